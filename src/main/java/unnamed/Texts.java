/*
 * Loads every localized text from one table file, chosen by the resolution and language prefixes,
 * and exposes each entry as a typed static field. Static initializers run in textual order: the
 * first block fills the table, the field initializers read from it, and the last block empties it
 * and puts the version into the help texts. That last step calls BaseCanvas.getAppProperty, so
 * this class must first be used after BaseCanvas.start has set the MIDlet.
 */
package unnamed;

import java.util.Hashtable;

// Table of all game texts and UI strings, loaded from the localized texts.dat
public final class Texts {

    private static final Hashtable texts;

    static {
        texts = new Hashtable();
        // Load resource text table for current resolution/language
        Util.readTable(Texts.texts, Util.getResource(
                "/" + SaveStore.resolutionPrefix + SaveStore.languagePrefix + "texts.dat"));
    }

    public static final String soundPrompt =
        Texts.texts.get("SPLASH_SOUND").toString();

    public static final String[] menuButtons =
        (String[]) Texts.texts.get("MENU_BUTTONS");

    public static final String[] ingameButtons =
        (String[]) Texts.texts.get("INGAME_BUTTONS");

    public static final String[] quitMessage =
        (String[]) Texts.texts.get("QUIT_MESSAGE");

    public static final String[] quitButtons =
        (String[]) Texts.texts.get("QUIT_BUTTONS");

    public static final String[] moreGamesMessage =
        (String[]) Texts.texts.get("MORE_GAMES_MESSAGE");

    public static final String[][][] summaryTexts =
        (String[][][]) Texts.texts.get("SUMMARY_TEXTS");

    public static final String[][] helpTexts =
        (String[][]) Texts.texts.get("HELP_TEXTS");

    public static final String[][] achievementsTexts =
        (String[][]) Texts.texts.get("ACHIEVEMENTS_TEXTS");

    public static final String[] achievementNames =
        (String[]) Texts.texts.get("ACHIEVEMENTS_TITLES");

    public static final String[] resultTitles =
        (String[]) Texts.texts.get("MACHINE_TITLES");

    public static final String[] resultLabels =
        (String[]) Texts.texts.get("MACHINE_TEXTS");

    public static final String[][] shapesTexts =
        (String[][]) Texts.texts.get("SHAPES_TEXTS");

    public static final String[] shapesColors =
        (String[]) Texts.texts.get("SHAPES_COLORS");

    public static final String[] shapesShapes =
        (String[]) Texts.texts.get("SHAPES_SHAPES");

    public static final String[] mathTexts =
        (String[]) Texts.texts.get("MATH_TEXTS");

    public static final String[] rhymesTexts =
        (String[]) Texts.texts.get("RHYMES_TEXTS");

    public static final String[][][] rhymesQuestions =
        (String[][][]) Texts.texts.get("RHYMES_QUESTIONS");

    public static final String[] spellingTexts =
        (String[]) Texts.texts.get("SPELLING_TEXTS");

    public static final String[][][] spellingQuestions =
        (String[][][]) Texts.texts.get("SPELLING_QUESTIONS");

    // Clear the table after loading to free memory
    static {
        // Runs after every field above has been read. Each field keeps its own reference, so
        // clearing drops only the table's references.
        Texts.texts.clear();

        // Inject version into any help text that contains "VERSION"
        for (int i = 0; i < Texts.helpTexts.length; i++) {
            for (int j = 0; j < Texts.helpTexts[i].length; j++) {
                // Only the first "VERSION" in each string is replaced, and 7 is its length. If the
                // version is V, "Build VERSION" becomes "Build V". The arrays are changed in
                // place.
                int index = Texts.helpTexts[i][j].indexOf("VERSION");
                if (index >= 0) {
                    Texts.helpTexts[i][j] =
                        Texts.helpTexts[i][j].substring(0, index)
                        + BaseCanvas.getAppProperty("MIDlet-Version")
                        + Texts.helpTexts[i][j].substring(index + 7);
                }
            }
        }
    }
}
