/*
 * Loads the layout and tuning values for the current resolution and language from a single
 * resource table and copies each entry into a typed public static final field, so the rest of the
 * program reads them as plain constants. All of this happens once, in the static initializer, when
 * the class is first used, and the table is cleared afterwards. Scalar entries are stored as
 * Integer and unboxed; array entries are cast to int[] or int[][]. The rectangles the screens use,
 * such as soft keys, popup buttons and pip frames, are {x, y, width, height} arrays.
 */
package unnamed;

import java.util.Hashtable;

public final class GameConstants {
    /**
     * Only needed while the static initializer runs; it is emptied at the end.
     */
    private static final Hashtable constants;
    /**
     * A value of 1 turns on the number-key debug controls in GameScreen.keyPressed; any other
     * value leaves them off.
     */
    public static final int debug;
    public static final int[] splashDelay;
    /**
     * Screen width in pixels; the screens use width / 2 as the horizontal centre for the logo,
     * backgrounds and message lines.
     */
    public static final int width;
    public static final int height;
    public static final int[] splashPositions;
    public static final int[][] menuButtons;
    public static final int[][] menuButtonsFrames;
    /**
     * Vertical offset of a popup button's label from the button's top edge.
     */
    public static final int menuButtonTextDy;
    public static final int[][] menuCables;
    /**
     * Soft key rectangles; entry 1 is the one GameScreen draws during play, centred at x + width /
     * 2 and y + height / 2, and hit-tests to open the pause overlay.
     */
    public static final int[][] softKeys;
    public static final int[][] softKeysFrames;
    public static final int[][] ingameButtons;
    /**
     * One y position per line of the popup message, so it needs at least as many entries as the
     * longest message has lines, or MenuScreen.paint throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] quitPosY;
    /**
     * Rectangles of the two popup buttons, entries 0 and 1; MenuScreen draws each from its
     * top-left corner, centres the label at x + width / 2 and hit-tests touches against the whole
     * rectangle.
     */
    public static final int[][] quitButtons;
    public static final int[][] titlesFrames;
    public static final int titleY;
    public static final int animatedTextY;
    public static final int[][] animatedTextFrames;
    public static final int[][] brainImages;
    public static final int[][] brainCables;
    public static final int brainTitleX;
    public static final int[] helpFrame;
    /**
     * Rectangle passed to Util.drawButton as the panel behind the MenuScreen popup.
     */
    public static final int[] popupFrame;
    public static final int helpTextsY;
    public static final int helpTextsDy;
    public static final int helpMargin;
    public static final int[][] helpCables;
    public static final int summaryTextsY;
    public static final int[][] badgeFrames;
    /**
     * Centre y of the logo drawn on every game screen.
     */
    public static final int gameBgElementsY;
    /**
     * Source regions in the pips image, one {x, y, width, height} row per pip state.
     * GameScreen.drawFrame picks the row by the state value, so every state value a screen stores
     * must have a row here.
     */
    public static final int[][] pipsFrames;
    public static final int[][] bombsFrames;
    /**
     * Length given to the Spontaneity countdown timer; the same value is also added to that game's
     * time score for each wrong answer.
     */
    public static final int spontaneityTimer;
    /**
     * Centre y of the Spontaneity background picture.
     */
    public static final int spontaneityBgElementY;
    /**
     * Pip centres as a flat list of x, y pairs, so the length must be even and length / 2 is the
     * number of pips in a Spontaneity game; for example, eight values give four pips.
     */
    public static final int[] spontaneityPips;
    /**
     * Cable layout drawn on the Spontaneity screen through drawCables.
     */
    public static final int[][] spontaneityCables;
    public static final int perfectionismTimer;
    public static final int perfectionismPenalty;
    public static final int perfectionismBgElementY;
    public static final int[] perfectionismPips;
    public static final int[][] perfectionismCables;
    public static final int determinationBgElementX;
    public static final int determinationBgElementY;
    public static final int[] determinationPips;
    public static final int flexibilityBgElementX;
    public static final int flexibilityBgElementY;
    public static final int[] flexibilityPips;
    public static final int[][] flexibilityCables;
    /**
     * Number of run-loop ticks between an answer and the next round. GameScreen.run starts the
     * round when it finds the counter at exactly zero, so a value of N waits N + 1 ticks of 25 ms;
     * for example, 40 gives about one second.
     */
    public static final int questionNextCountdown;
    /**
     * Centre {x, y} of the question frame drawn on every game screen.
     */
    public static final int[] questionFramePos;
    public static final int questionTitleY;
    public static final int questionSubtitleY;
    public static final int answerButtonTextDy;
    public static final int[][] answerButtons;
    public static final int answerBottomButtonMaxWidth;
    public static final int answerButtonMargin;
    public static final int[][] shapesFrames;
    public static final int shapeY;
    public static final int shapeLeftMargin;
    public static final int shapeRightMargin;
    public static final int shapeQuestionTitleY;
    public static final int shapeQuestionSubtitleY;
    public static final int[] shapeLevelColors;
    public static final int[] shapeLevelShapes;
    public static final int[] shapeLevelRotations;
    public static final int[] shapeLevelShaking;
    public static final int[] shapeLevelMinQuestionType;
    public static final int[] shapeLevelMaxQuestionType;
    public static final int[] timer0Pos;
    public static final int[] timer0StripPos;
    public static final int timer0Frames;
    public static final int[] timer1Pos;
    public static final int[] timer1StripPos;
    public static final int timer1Frames;
    public static final int[] timer1AnimationPos;
    public static final int[] timer1AnimationFrames;
    public static final int[] timer1AnimationTransform;
    public static final int machineTextY0;
    public static final int machineTextY1;
    public static final int machineDy;
    public static final int machineBarPosY;
    public static final int machineSmallBrainSizeX;
    public static final int machineSmallBrainSizeY;
    public static final int machinePercentY;
    public static final int machineBrainSizeY;
    public static final int machineBrainSizeDy;
    /**
     * Read from the MACHINE_ACHIEVEMENTS_HEIGHT key, although the field name does not follow that
     * key.
     */
    public static final int achievementBarHeight;
    public static final int[][] machineAnimationFrames;
    public static final int[][] brainSizeElementsFrames;
    public static final int[] brainSizeQuestionsMinLevel;
    public static final int[] brainSizeQuestionsMaxLevel;
    public static final int[] brainSizeSteps;
    /**
     * Added to the running score when a game ends with a new best record.
     */
    public static final int breakingRecordBonus;

    static {
        constants = new Hashtable();
        // The path is "/" + resolution prefix + language prefix + "constants.dat", so each
        // resolution and language pair reads its own file. Because this runs only once, the
        // SaveStore prefixes must already hold their final values when GameConstants is first
        // touched.
        Util.readTable(constants, Util.getResource("/" + SaveStore.resolutionPrefix + SaveStore.languagePrefix + "constants.dat"));
        // A missing scalar key makes the (Integer) unboxing throw NullPointerException, which
        // fails class initialization with ExceptionInInitializerError. A missing array key only
        // leaves that field null until code indexes it. A value of the wrong type fails with
        // ClassCastException.
        debug = (Integer) constants.get("DEBUG");
        splashDelay = (int[]) constants.get("SPLASH_DELAY");
        width = (Integer) constants.get("WIDTH");
        height = (Integer) constants.get("HEIGHT");
        splashPositions = (int[]) constants.get("SPLASH_POSITIONS");
        menuButtons = (int[][]) constants.get("MENU_BUTTONS");
        menuButtonsFrames = (int[][]) constants.get("MENU_BUTTONS_FRAMES");
        menuButtonTextDy = (Integer) constants.get("MENU_BUTTON_TEXT_DY");
        menuCables = (int[][]) constants.get("MENU_CABLES");
        softKeys = (int[][]) constants.get("SOFT_KEYS");
        softKeysFrames = (int[][]) constants.get("SOFT_KEYS_FRAMES");
        ingameButtons = (int[][]) constants.get("INGAME_BUTTONS");
        quitPosY = (int[]) constants.get("QUIT_POSY");
        quitButtons = (int[][]) constants.get("QUIT_BUTTONS");
        titlesFrames = (int[][]) constants.get("TITLES_FRAMES");
        titleY = (Integer) constants.get("TITLE_Y");
        animatedTextY = (Integer) constants.get("ANIMATED_TEXT_Y");
        animatedTextFrames = (int[][]) constants.get("ANIMATED_TEXT_FRAMES");
        brainImages = (int[][]) constants.get("BRAIN_IMAGES");
        brainCables = (int[][]) constants.get("BRAIN_CABLES");
        brainTitleX = (Integer) constants.get("BRAIN_TITLE_X");
        helpFrame = (int[]) constants.get("HELP_FRAME");
        popupFrame = (int[]) constants.get("POPUP_FRAME");
        helpTextsY = (Integer) constants.get("HELP_TEXTS_Y");
        helpTextsDy = (Integer) constants.get("HELP_TEXTS_DY");
        helpMargin = (Integer) constants.get("HELP_MARGIN");
        helpCables = (int[][]) constants.get("HELP_CABLES");
        summaryTextsY = (Integer) constants.get("SUMMARY_TEXTS_Y");
        badgeFrames = (int[][]) constants.get("BADGE_FRAMES");
        gameBgElementsY = (Integer) constants.get("GAME_BG_ELEMENTS_Y");
        pipsFrames = (int[][]) constants.get("PIPS_FRAMES");
        bombsFrames = (int[][]) constants.get("BOMBS_FRAMES");
        spontaneityTimer = (Integer) constants.get("SPONTANEITY_TIMER");
        spontaneityBgElementY = (Integer) constants.get("SPONTANEITY_BG_ELEMENT_Y");
        spontaneityPips = (int[]) constants.get("SPONTANEITY_PIPS");
        spontaneityCables = (int[][]) constants.get("SPONTANEITY_CABLES");
        perfectionismTimer = (Integer) constants.get("PERFECTIONISM_TIMER");
        perfectionismPenalty = (Integer) constants.get("PERFECTIONISM_PENALTY");
        perfectionismBgElementY = (Integer) constants.get("PERFECTIONISM_BG_ELEMENT_Y");
        perfectionismPips = (int[]) constants.get("PERFECTIONISM_PIPS");
        perfectionismCables = (int[][]) constants.get("PERFECTIONISM_CABLES");
        determinationBgElementX = (Integer) constants.get("DETERMINATION_BG_ELEMENT_X");
        determinationBgElementY = (Integer) constants.get("DETERMINATION_BG_ELEMENT_Y");
        determinationPips = (int[]) constants.get("DETERMINATION_PIPS");
        flexibilityBgElementX = (Integer) constants.get("FLEXIBILITY_BG_ELEMENT_X");
        flexibilityBgElementY = (Integer) constants.get("FLEXIBILITY_BG_ELEMENT_Y");
        flexibilityPips = (int[]) constants.get("FLEXIBILITY_PIPS");
        flexibilityCables = (int[][]) constants.get("FLEXIBILITY_CABLES");
        questionNextCountdown = (Integer) constants.get("QUESTION_NEXT_COUNTDOWN");
        questionFramePos = (int[]) constants.get("QUESTION_FRAME_POS");
        questionTitleY = (Integer) constants.get("QUESTION_TITLE_Y");
        questionSubtitleY = (Integer) constants.get("QUESTION_SUBTITLE_Y");
        answerButtonTextDy = (Integer) constants.get("ANSWER_BUTTON_TEXT_DY");
        answerButtons = (int[][]) constants.get("ANSWER_BUTTONS");
        answerBottomButtonMaxWidth = (Integer) constants.get("ANSWER_BOTTOM_BUTTON_MAX_WIDTH");
        answerButtonMargin = (Integer) constants.get("ANSWER_BUTTON_MARGIN");
        shapesFrames = (int[][]) constants.get("SHAPES_FRAMES");
        shapeY = (Integer) constants.get("SHAPE_Y");
        shapeLeftMargin = (Integer) constants.get("SHAPE_LEFT_MARGIN");
        shapeRightMargin = (Integer) constants.get("SHAPE_RIGHT_MARGIN");
        shapeQuestionTitleY = (Integer) constants.get("SHAPE_QUESTION_TITLE_Y");
        shapeQuestionSubtitleY = (Integer) constants.get("SHAPE_QUESTION_SUBTITLE_Y");
        shapeLevelColors = (int[]) constants.get("SHAPE_LEVEL_COLORS");
        shapeLevelShapes = (int[]) constants.get("SHAPE_LEVEL_SHAPES");
        shapeLevelRotations = (int[]) constants.get("SHAPE_LEVEL_ROTATIONS");
        constants.get("SHAPE_LEVEL_SWAP");
        shapeLevelShaking = (int[]) constants.get("SHAPE_LEVEL_SHAKING");
        constants.get("SHAPE_LEVEL_ROTATE_ON_SWAP");
        shapeLevelMinQuestionType = (int[]) constants.get("SHAPE_LEVEL_MIN_QUESTION_TYPE");
        shapeLevelMaxQuestionType = (int[]) constants.get("SHAPE_LEVEL_MAX_QUESTION_TYPE");
        timer0Pos = (int[]) constants.get("TIMER0_POS");
        timer0StripPos = (int[]) constants.get("TIMER0_STRIP_POS");
        timer0Frames = (Integer) constants.get("TIMER0_FRAMES");
        timer1Pos = (int[]) constants.get("TIMER1_POS");
        timer1StripPos = (int[]) constants.get("TIMER1_STRIP_POS");
        timer1Frames = (Integer) constants.get("TIMER1_FRAMES");
        timer1AnimationPos = (int[]) constants.get("TIMER1_ANIMATION_POS");
        timer1AnimationFrames = (int[]) constants.get("TIMER1_ANIMATION_FRAMES");
        timer1AnimationTransform = (int[]) constants.get("TIMER1_ANIMATION_TRANSFORM");
        machineTextY0 = (Integer) constants.get("MACHINE_TEXT_Y0");
        machineTextY1 = (Integer) constants.get("MACHINE_TEXT_Y1");
        machineDy = (Integer) constants.get("MACHINE_DY");
        machineBarPosY = (Integer) constants.get("MACHINE_BAR_POS_Y");
        machineSmallBrainSizeX = (Integer) constants.get("MACHINE_SMALL_BRAIN_SIZE_X");
        machineSmallBrainSizeY = (Integer) constants.get("MACHINE_SMALL_BRAIN_SIZE_Y");
        machinePercentY = (Integer) constants.get("MACHINE_PERCENT_Y");
        machineBrainSizeY = (Integer) constants.get("MACHINE_BRAIN_SIZE_Y");
        machineBrainSizeDy = (Integer) constants.get("MACHINE_BRAIN_SIZE_DY");
        achievementBarHeight = (Integer) constants.get("MACHINE_ACHIEVEMENTS_HEIGHT");
        machineAnimationFrames = (int[][]) constants.get("MACHINE_ANIMATION_FRAMES");
        brainSizeElementsFrames = (int[][]) constants.get("BRAIN_SIZE_ELEMENTS_FRAMES");
        brainSizeQuestionsMinLevel = (int[]) constants.get("BRAIN_SIZE_QUESTIONS_MIN_LEVEL");
        brainSizeQuestionsMaxLevel = (int[]) constants.get("BRAIN_SIZE_QUESTIONS_MAX_LEVEL");
        brainSizeSteps = (int[]) constants.get("BRAIN_SIZE_STEPS");
        breakingRecordBonus = (Integer) constants.get("BREAKING_RECORD_BONUS");
        // Drops the table's references once every value has been copied; the arrays stay reachable
        // through the fields.
        constants.clear();
    }
}
