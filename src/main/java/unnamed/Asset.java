/*
 * Declares the game's images, image sequences, fonts and sounds as static fields, each built from
 * a resource path, and tracks which of them the current scene holds. Two Vectors drive unloading
 * between scenes: registry collects the assets of the scene being loaded. finishLoading unloads
 * each asset in loaded that registry lacks, then makes registry the new loaded set and starts an
 * empty one. All loads of a scene must therefore come before its finishLoading call. Every file
 * name here is one that Generate writes.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Base of every resource: an image, a sequence of images, a font or a sound, read from the file at
 * path. A scene loads the resources of its table, each registering itself, and finishLoading then
 * unloads whatever the scene before had loaded and this one did not register.
 */
public abstract class Asset {

    /**
     * MIME type string for the WAV sound files.
     */
    public static final String audioType = "audio/x-wav";

    /**
     * Declared before the asset fields, so both Vectors already exist when those fields are built
     * during static initialisation.
     */
    private static Vector registry = new Vector();
    /**
     * Assets kept after the last finishLoading. It is compared with the next scene's registry.
     */
    private static Vector loaded = new Vector();

    /**
     * Resource path, fixed at construction.
     */
    protected final String path;

    protected Asset(String path) {
        this.path = path;
    }

    /**
     * Failure is reported as IOException.
     */
    public abstract void load() throws IOException;

    protected abstract void unload();

    /**
     * Returns the live Vector, not a copy. finishLoading replaces it with a new one, so a
     * reference kept across that call goes stale.
     */
    static Vector registry() {
        return registry;
    }

    /**
     * contains compares with equals. With loaded {A, B} and registry {B, C}, only A is unloaded,
     * loaded becomes {B, C} and registry is emptied.
     */
    static void finishLoading() {
        for (int i = 0; i < loaded.size(); i++) {
            Asset asset = (Asset) loaded.elementAt(i);
            if (!registry.contains(asset)) {
                asset.unload();
            }
        }
        // The swap comes after the loop, which still needs the old loaded set to find what to
        // unload.
        loaded = registry;
        registry = new Vector();
    }

    // === IMAGES ===
    public static final ImageAsset background = new ImageAsset("/background.png");
    public static final ImageAsset backgroundTile = new ImageAsset("/background_tile.png");
    public static final ImageAsset titles = new ImageAsset("/titles.png");
    public static final ImageAsset badges = new ImageAsset("/badges.png");
    public static final ImageAsset machine = new ImageAsset("/machine.png");
    public static final ImageAsset resultBackground = new ImageAsset("/result_background.png");
    public static final ImageAsset resultOverlay = new ImageAsset("/result_overlay.png");
    public static final ImageAsset brainSizeElements = new ImageAsset("/brain_size_elements.png");
    public static final ImageAsset progressBar = new ImageAsset("/progress_bar.png");
    public static final ImageAsset iconSheet = new ImageAsset("/soft_keys.png");
    public static final ImageAsset verdictImage = new ImageAsset("/animated_texts.png");
    public static final ImageAsset logo = new ImageAsset("/logo.png");
    public static final ImageAsset frame = new ImageAsset("/question_frame.png");
    public static final ImageAsset pips = new ImageAsset("/pips.png");
    public static final ImageAsset bombs = new ImageAsset("/bombs.png");
    public static final ImageAsset shapes = new ImageAsset("/shapes.png");
    public static final ImageAsset spontaneityBackground = new ImageAsset("/spontaneity_background.png");
    public static final ImageAsset gameBackground = new ImageAsset("/game_background.png");
    public static final ImageAsset gameOverlay = new ImageAsset("/game_overlay.png");
    public static final ImageAsset levelBackground = new ImageAsset("/level_background.png");
    public static final ImageAsset quizBackground = new ImageAsset("/quiz_background.png");
    public static final ImageAsset quizSprites = new ImageAsset("/quiz_sprites.png");
    public static final ImageAsset sideDecoration = new ImageAsset("/side_decoration.png");
    public static final ImageAsset puzzleAsset = new ImageAsset("/puzzle.png");
    /**
     * These five read the timer0 and timer1 files, which Generate sizes from the TIMER constants.
     */
    public static final ImageAsset splashBg = new ImageAsset("/timer0.png");
    public static final ImageAsset splashStrip = new ImageAsset("/timer0_strip.png");
    public static final ImageAsset introLogo = new ImageAsset("/timer1.png");
    public static final ImageAsset introFrameA = new ImageAsset("/timer1_frame_a.png");
    public static final ImageAsset introFrameB = new ImageAsset("/timer1_frame_b.png");
    public static final ImageAsset introStrip = new ImageAsset("/timer1_strip.png");
    public static final ImageAsset introAnim = new ImageAsset("/timer1_animation.png");

    // === IMAGE SEQUENCES (name0.png, name1.png, ...) ===
    public static final ImageSequence cables = new ImageSequence("/cable.png", 3);
    /**
     * The count is the number of numbered files, from name0.png up. Generate writes 4 of each
     * corner and 2 of each button state.
     */
    public static final ImageSequence splash = new ImageSequence("/splash.png", 6);
    public static final ImageSequence ballSet = new ImageSequence("/brain.png", 7);
    public static final ImageSequence helpImage = new ImageSequence("/help_corner.png", 4);
    public static final ImageSequence popupImage = new ImageSequence("/popup_corner.png", 4);
    public static final ImageSequence toggleSet = new ImageSequence("/menu_button.png", 2);
    public static final ImageSequence buttonImages = new ImageSequence("/quit_button.png", 2);
    public static final ImageSequence answerButton = new ImageSequence("/answer_button.png", 2);

    // === FONTS ===
    public static final ModelAsset font = new ModelAsset("/font.bin");
    /**
     * Both are in the BitmapFont layout that Generate's font method writes: a glyph width table
     * followed by a PNG strip.
     */
    public static final ModelAsset fontBold = new ModelAsset("/font_bold.bin");

    // === SOUNDS ===
    public static final ResourceEntry clickSound = new ResourceEntry("/click.wav");
    /**
     * Each path matches a name in Generate's sound list.
     */
    public static final ResourceEntry nextQuestionSound = new ResourceEntry("/next_question.wav");
    public static final ResourceEntry startSound = new ResourceEntry("/start.wav");
    public static final ResourceEntry correctSound = new ResourceEntry("/correct.wav");
    public static final ResourceEntry wrongSound = new ResourceEntry("/wrong.wav");
    public static final ResourceEntry timeoutSound = new ResourceEntry("/timeout.wav");
    public static final ResourceEntry countdownA = new ResourceEntry("/countdown3.wav");
    public static final ResourceEntry countdownB = new ResourceEntry("/countdown2.wav");
    public static final ResourceEntry countdownC = new ResourceEntry("/countdown1.wav");
    public static final ResourceEntry resultSound = new ResourceEntry("/result.wav");
    public static final ResourceEntry achievementSound = new ResourceEntry("/achievement.wav");
    public static final ResourceEntry barUpSound = new ResourceEntry("/bar_up.wav");
    public static final ResourceEntry barDownSound = new ResourceEntry("/bar_down.wav");
    public static final ResourceEntry levelUpSound = new ResourceEntry("/level_up.wav");
    public static final ResourceEntry levelDownSound = new ResourceEntry("/level_down.wav");
    public static final ResourceEntry machineUpSound = new ResourceEntry("/machine_up.wav");
    public static final ResourceEntry machineDownSound = new ResourceEntry("/machine_down.wav");
    public static final ResourceEntry machineSameSound = new ResourceEntry("/machine_same.wav");
}
