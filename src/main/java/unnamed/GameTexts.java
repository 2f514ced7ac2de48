package unnamed;

import java.util.Hashtable;

// Table of all game texts and UI strings, loaded from the localized texts.dat
public final class GameTexts {

    private static final Hashtable texts;

    static {
        // This block must stay above the field initializers. Java runs static blocks and
        // initializers in textual order, so the fields below read the table filled here.
        texts = new Hashtable();
        // Load resource text table for current resolution/language
        GameUtils.readTable(GameTexts.texts, GameUtils.getResource(
                "/" + Settings.resolutionPrefix + Settings.languagePrefix + "texts.dat"));
    }

    // === Static Constants Extracted from Hashtable ===

    public static final String splashSound =
        GameTexts.texts.get("SPLASH_SOUND").toString();

    /**
     * A missing key leaves a field null. A value stored with a different array shape makes the
     * cast throw during class initialization.
     */
    public static final String[] menuButtons =
        (String[]) GameTexts.texts.get("MENU_BUTTONS");

    public static final String[] ingameButtons =
        (String[]) GameTexts.texts.get("INGAME_BUTTONS");

    public static final String[] quitMessage =
        (String[]) GameTexts.texts.get("QUIT_MESSAGE");

    public static final String[] quitButtons =
        (String[]) GameTexts.texts.get("QUIT_BUTTONS");

    public static final String[] moreGamesMessage =
        (String[]) GameTexts.texts.get("MORE_GAMES_MESSAGE");

    public static final String[][][] summaryTexts =
        (String[][][]) GameTexts.texts.get("SUMMARY_TEXTS");

    public static final String[][] helpTexts =
        (String[][]) GameTexts.texts.get("HELP_TEXTS");

    public static final String[][] achievementsTexts =
        (String[][]) GameTexts.texts.get("ACHIEVEMENTS_TEXTS");

    public static final String[] achievementsTitles =
        (String[]) GameTexts.texts.get("ACHIEVEMENTS_TITLES");

    public static final String[] machineTitles =
        (String[]) GameTexts.texts.get("MACHINE_TITLES");

    public static final String[] machineTexts =
        (String[]) GameTexts.texts.get("MACHINE_TEXTS");

    public static final String[][] shapesTexts =
        (String[][]) GameTexts.texts.get("SHAPES_TEXTS");

    public static final String[] shapesColors =
        (String[]) GameTexts.texts.get("SHAPES_COLORS");

    public static final String[] shapesShapes =
        (String[]) GameTexts.texts.get("SHAPES_SHAPES");

    public static final String[] mathTexts =
        (String[]) GameTexts.texts.get("MATH_TEXTS");

    public static final String[] rhymesTexts =
        (String[]) GameTexts.texts.get("RHYMES_TEXTS");

    public static final String[][][] rhymesQuestions =
        (String[][][]) GameTexts.texts.get("RHYMES_QUESTIONS");

    public static final String[] spellingTexts =
        (String[]) GameTexts.texts.get("SPELLING_TEXTS");

    public static final String[][][] spellingQuestions =
        (String[][][]) GameTexts.texts.get("SPELLING_QUESTIONS");

    // Clear the table after loading to free memory
    static {
        // This block runs after every field above has taken its value. Clearing the table drops
        // only its own references, so this block must stay last.
        GameTexts.texts.clear();

        // Inject version into any help text that contains "VERSION"
        for (int i = 0; i < GameTexts.helpTexts.length; i++) {
            for (int j = 0; j < GameTexts.helpTexts[i].length; j++) {
                // Only the first "VERSION" in each string is replaced, and 7 is its length.
                // GameBase.start must have run first, since getAppProperty reads the stored
                // MIDlet.
                int index = GameTexts.helpTexts[i][j].indexOf("VERSION");
                if (index >= 0) {
                    GameTexts.helpTexts[i][j] =
                        GameTexts.helpTexts[i][j].substring(0, index)
                        + GameBase.getAppProperty("MIDlet-Version")
                        + GameTexts.helpTexts[i][j].substring(index + 7);
                }
            }
        }
    }
}
