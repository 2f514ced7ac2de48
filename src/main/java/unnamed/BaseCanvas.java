/*
 * Base for game scenes: static fields hold the MIDlet, the shared full-screen canvas and the
 * current scene, set by start and replaced by show. Canvas input is not handled at once; it is
 * wrapped into int arrays and queued on one static Timer as a ScreenTimerTask addressed to the
 * current scene. Building a scene loads the asset table its subclass supplies and fixes the player
 * level from the saved global score. start must run before anything that reads midlet or canvas,
 * such as repaint, getAppProperty or mapKeyCode.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import com.c2m.GameScreen;

public abstract class BaseCanvas {

    // === FIELDS & CONSTANTS ===
    private static BaseCanvas instance = null;
    private static MIDlet midlet;
    private static GameScreen canvas;
    /**
     * Optional screen that repaint draws after the scene, so it appears on top.
     */
    protected Screen overlay = null;
    protected final int level;
    /**
     * Per-scene object that wake sends as its message and getLock exposes.
     */
    private final Object lock;
    /**
     * One timer thread is shared by all scenes, so queued tasks run one at a time.
     */
    private static final Timer timer;

    // === STATIC INITIALIZATION ===
    static {
        timer = new Timer();
        // Integer.MIN_VALUE is treated as no stored score, so the first run starts at 0.
        if (SaveStore.getInt("GLOBAL_SCORE") == Integer.MIN_VALUE) {
			SaveStore.putInt("GLOBAL_SCORE", 0);
		}
    }

    // === CONSTRUCTION ===
    protected BaseCanvas() {
        lock = new Object();
        // Runs inside the base constructor, before the subclass field initializers, so
        // getResourceTable must not depend on instance fields; PuzzleScreen returns a static
        // table.
        initResources();
        // The level is fixed when the scene is built; later score changes in the same scene do not
        // alter it.
        level = levelOf(SaveStore.getInt("GLOBAL_SCORE"));
    }

    // === RESOURCE MANAGEMENT ===
    protected final void initResources() {
        try {
            Asset[][] resourceTable = getResourceTable();
            for (int i = 0; i < resourceTable.length; i++) {
                for (int j = 0; j < resourceTable[i].length; j++) {
					resourceTable[i][j].load();
				}
            }
        } catch (IOException e) {
            // A load failure is rethrown unchecked with only its message, which aborts building
            // the scene.
            throw new RuntimeException(e.getMessage());
        }
        Asset.finishLoading();
    }

    protected abstract Asset[][] getResourceTable();

    // === RENDERING ===
    protected abstract void paint(Graphics g);

    // === INPUT HANDLING ===
    protected abstract void pointerPressed(int x, int y);

    protected abstract void keyPressed(int key);

    protected void onShow() {
        repaint();
    }

    protected void onStart() {}

    public final void repaint() {
        // Nothing is visible until flushGraphics copies the buffer to the screen.
        final Graphics g = canvas.getGraphics();
        paint(g);
        if (overlay != null) {
            overlay.paint(g);
        }
        canvas.flushGraphics();
    }

    public static void flushScreen() {
        canvas.flushGraphics();
    }

    public static boolean hasPointer() {
        return canvas.hasPointerEvents();
    }

    public final void wake() {
        // The target is this scene, not whichever scene is current, and the message is the lock
        // object.
        scheduleTask(this, lock, 0L);
    }

    public static void applyM600Fix() {
        // Acts only when the descriptor property X-M600 is "true" and sound is on; turning sound
        // off and on again stops every player and rewrites SOUND_ACTIVE as 0, then 1.
        if (midlet.getAppProperty("X-M600") != null && midlet.getAppProperty("X-M600").equals("true") && SoundPlayer.isEnabled()) {
            SoundPlayer.setEnabled(false);
            SoundPlayer.setEnabled(true);
        }
    }

    public final void handlePointer(int x, int y) {
        // Pointer input becomes a two-element {x, y} message and key input a one-element {key}
        // message, both delivered with no delay.
        schedule(new int[]{x, y}, 0L);
    }

    public final void handleKey(int key) {
        schedule(new int[]{key}, 0L);
    }

    // === GAME FLOW ===
    public static void start(MIDlet midlet, GameScreen canvas, BaseCanvas firstScene) {
        // Both statics must be set before show, because onShow repaints through canvas.
        BaseCanvas.midlet = midlet;
        BaseCanvas.canvas = canvas;
        Display.getDisplay(midlet).setCurrent(canvas);
        show(firstScene);
    }

    public static void show(BaseCanvas instance) {
        BaseCanvas.instance = instance;
        BaseCanvas.instance.onShow();
    }

    protected static boolean platformRequest(String uri) {
        try {
            return midlet.platformRequest(uri);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getAppProperty(String key) {
        return midlet.getAppProperty(key);
    }

    public static BaseCanvas getCurrent() {
        return instance;
    }

    // === TIMER SCHEDULING ===
    public final void schedule(Object message, long delayMs) {
        // Addressed to the scene that is current when scheduled, which may differ from this.
        scheduleTask(BaseCanvas.instance, message, delayMs);
    }

    private void scheduleTask(BaseCanvas target, Object message, long delayMs) {
        timer.schedule(new ScreenTimerTask(this, target, message), delayMs);
    }

    // === LIFECYCLE CALLBACKS ===
    protected static void destroy() {
        midlet.notifyDestroyed();
    }

    // === UTILITIES ===
    public final void flushAndWait(boolean playSound) {
        canvas.flushGraphics();
        if (playSound) {
			Asset.clickSound.sound.play(true);
		}
        // Blocks the calling thread for 100 ms after the flush, so the drawn state stays visible.
        sleep(100);
    }

    public static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {}
    }

    public static Graphics getGraphics() {
        return canvas.getGraphics();
    }

    protected static void drawSoftKey(Graphics g, int x, int y, int index, int transform, boolean twoFrame) {
        // Frame 5 or 4 is the key background and is drawn first; the frame at index is the icon,
        // drawn over it with transform and shifted by that frame's fifth and sixth entries. Anchor
        // 3 centres both on x, y.
        final int[] firstFrame = GameConstants.softKeysFrames[twoFrame ? 5 : 4];
        final int[] secondFrame = GameConstants.softKeysFrames[index];
        g.drawRegion(Asset.iconSheet.image, firstFrame[0], firstFrame[1], firstFrame[2], firstFrame[3], 0, x, y, 3);
        g.drawRegion(Asset.iconSheet.image, secondFrame[0], secondFrame[1], secondFrame[2], secondFrame[3], transform, x + secondFrame[4], y + secondFrame[5], 3);
    }

    public static boolean isLeftSoftKey(int key) {
        return (key == -6 || key == -21);
    }

    public static boolean isRightSoftKey(int key) {
        return (key == -7 || key == -22);
    }

    public static int mapKeyCode(int keyCode) {
        // When X-E61 is "true", a different set of codes is remapped. Each listed code goes
        // through getKeyCode of a fixed game action (1 UP, 2 LEFT, 5 RIGHT, 6 DOWN, 8 FIRE) and
        // back through getGameAction, so callers always get a game action; any other code uses the
        // device's own mapping.
        if (midlet.getAppProperty("X-E61") != null && midlet.getAppProperty("X-E61").equals("true")) {
            switch (keyCode) {
                case 98:
                    return canvas.getGameAction(canvas.getKeyCode(6));
                case 116:
                    return canvas.getGameAction(canvas.getKeyCode(1));
                case 104:
                    return canvas.getGameAction(canvas.getKeyCode(5));
                case 102:
                    return canvas.getGameAction(canvas.getKeyCode(2));
                case 103:
                    return canvas.getGameAction(canvas.getKeyCode(8));
                default:
                    return canvas.getGameAction(keyCode);
            }
        } else {
            switch (keyCode) {
                // Number keys 2, 4, 6, 8 and 5 (codes 50, 52, 54, 56, 53) become UP, LEFT, RIGHT,
                // DOWN and FIRE.
                case 50:
                    return canvas.getGameAction(canvas.getKeyCode(1));
                case 52:
                    return canvas.getGameAction(canvas.getKeyCode(2));
                case 54:
                    return canvas.getGameAction(canvas.getKeyCode(5));
                case 56:
                    return canvas.getGameAction(canvas.getKeyCode(6));
                case 53:
                    return canvas.getGameAction(canvas.getKeyCode(8));
                default:
                    return canvas.getGameAction(keyCode);
            }
        }
    }

    protected final void drawCables(Graphics g, int[][] entries) {
        for (int i = 0; i < entries.length; i++) {
            // Each entry is {frame, x, y, transform} and is drawn centred on x, y; transform 0
            // uses the plain drawImage path.
            int frame = entries[i][0], x = entries[i][1], y = entries[i][2], transform = entries[i][3];
            if (transform == 0) {
                g.drawImage(Asset.cables.frames[frame], x, y, 3);
            } else {
                g.drawRegion(Asset.cables.frames[frame], 0, 0, Asset.cables.frames[frame].getWidth(), Asset.cables.frames[frame].getHeight(), transform, x, y, 3);
            }
        }
    }

    protected static int getScore() {
        return SaveStore.getInt("GLOBAL_SCORE");
    }

    public static void setScore(int score) {
        // Clamps the score to 0 through the last brainSizeSteps value before storing it, so -3 is
        // stored as 0.
        if (score < 0) {
			score = 0;
		} else if (score > GameConstants.brainSizeSteps[GameConstants.brainSizeSteps.length - 1]) {
			score = GameConstants.brainSizeSteps[GameConstants.brainSizeSteps.length - 1];
		}
        SaveStore.putInt("GLOBAL_SCORE", score);
    }

    protected static int levelOf(int score) {
        int l;
        // Counts up from index 1 while the score exceeds the step. With steps {0, 10, 20}, a score
        // of 15 passes 10 and stops at 20, giving 2. Scores clamped by setScore never exceed the
        // last step, so the loop stops by the last index.
        for (l = 1; score > GameConstants.brainSizeSteps[l] && l < GameConstants.brainSizeSteps.length; l++) {
        }
        return l;
    }

    // === STATIC ACCESSORS ===
    static Object getLock(BaseCanvas g) {
        return g.lock;
    }
}
