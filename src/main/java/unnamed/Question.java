/*
 * Abstract base for one question: it holds a title, subtitle and four answer choices with their
 * measured text widths, the index of the correct choice, and input state (phase, selected,
 * answered). create picks a subclass by type. For types 0 and 1 it draws a text row from
 * per-character tables through pickA/pickB, which skip rows already used until every row of that
 * character has been shown. Subclasses paint and handle input. timeOut reports an unanswered
 * question to the owning Problem as answer(-1, false). drawBanner draws answer buttons of any
 * width from one button image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Question {

    protected final int id;
    protected boolean answered;
    protected Problem owner;
    protected int phase;
    /**
     * Debugging feature: If <b>true</b>, the type of question and the character will be up to the developer.
     */
    public static boolean fixedChoice = false;
    /**
     * Debugging feature: The chosen question type.
     */
    public static int savedType = 0;
    /**
     * Debugging feature: The chosen character.
     */
    public static int savedX = 0;
    /**
     * Debugging feature: The chosen seed.
     */
    public static int savedSeed = 0;
    protected final int width, height;
    protected String title;
    protected String subtitle;
    /**
     * choices and weights are parallel arrays, so every reorder must swap both at the same index,
     * as swapChoices does.
     */
    protected String[] choices = new String[4];
    protected int[] weights = new int[4];
    protected int correct;
    protected int selected;
    /**
     * One set of used row indices per character, static so it persists across all questions for
     * the whole run.
     */
    private static final ObjectSet[] usedA = new ObjectSet[Texts.rhymesQuestions.length];
    private static final ObjectSet[] usedB = new ObjectSet[Texts.spellingQuestions.length];
    /**
     * One last-picked index per table, shared by all characters.
     */
    private static int lastIndexA, lastIndexB;
    /**
     * Size of the plain answer button frame, read in the static initializer, so that asset must be
     * loaded before this class is first used.
     */
    private final static int cellWidth, cellHeight;

    static {
        lastIndexA = 0;
        lastIndexB = 0;
        int i = 0;
        while (i < usedA.length)
        {
            usedA[i] = new ObjectSet();
            i++;
        }
        i = 0;
        while (i < usedB.length)
        {
            usedB[i] = new ObjectSet();
            i++;
        }
        cellWidth = Asset.answerButton.frames[0].getWidth();
        cellHeight = Asset.answerButton.frames[0].getHeight();
    }

    public abstract void paintCell(Graphics g, int lx);

    public abstract void paintContent(Graphics g);

    public abstract void handlePointer(int x, int y);

    public abstract void handleKey(int key);

    public final void reset() {
        // Pointer devices start at phase -1, key devices at 0, the same as in the constructor.
        phase = (BaseCanvas.hasPointer() ? -1 : 0);
        selected = -1;
        answered = false;
    }

    protected Question(int id, Problem owner, int width, int height) {
        this.id = id;
        this.owner = owner;
        this.phase = (BaseCanvas.hasPointer() ? -1 : 0);
        this.selected = -1;
        this.answered = false;
        this.width = width;
        this.height = height;
    }

    /**
     * clauses holds title, subtitle, then four choices, and clauses[2] is taken as the correct
     * one. It starts at index 0 and is tracked through every swap.
     */
    protected final void setChoices(String[] clauses) {

        title = clauses[0];
        subtitle = clauses[1];
        System.arraycopy(clauses, 2, choices, 0, choices.length);
        int i = 0;
        while (i < choices.length)
        {
            weights[i] = Asset.font.model.measure(choices[i]);
            i++;
        }
        int correct1 = 0;
        i = 0;
        // Forty random swaps; a2 is a1 plus 1 to 3 modulo 4, so the two slots always differ, e.g.
        // a1 = 3 with offset 2 gives a2 = 1.
        while (i < choices.length * 10)
        {
            int a1 = Util.nextInt(choices.length);
            int a2 = (a1 + Util.nextInt((choices.length - 1)))%choices.length;
            correct1 = this.swapChoices(a1, a2, correct1);
            i++;
        }
        // The last slot is the bottom button, which must fit answerBottomButtonMaxWidth with a
        // margin on both sides. If it does not, it is swapped with the first choice that fits.
        if (this.weights[(choices.length - 1)]
                + (GameConstants.answerButtonMargin << 1) > GameConstants.answerBottomButtonMaxWidth)
        {
            i = 0;
            while (i < choices.length - 1)
            {
                if (this.weights[i]
                        + (GameConstants.answerButtonMargin << 1) <= GameConstants.answerBottomButtonMaxWidth)
                {
                    correct1 = this.swapChoices((choices.length - 1), i, correct1);
                    break;
                }
                i++;
            }
        }
        // When no choice fits, this pass leaves the narrowest choice in the last slot. Weights [5,
        // 3, 8, 10] become [10, 3, 8, 5], then [10, 5, 8, 3].
        if (this.weights[(choices.length - 1)]
                + (GameConstants.answerButtonMargin << 1) > GameConstants.answerBottomButtonMaxWidth)
        {
            i = 0;
            while (i < choices.length - 1)
            {
                if (this.weights[(choices.length - 1)] > this.weights[i])
                {
                    correct1 = this.swapChoices((choices.length - 1), i, correct1);
                }
                i++;
            }
        }
        this.correct = correct1;
    }

    public final void timeOut() {
        // Only reports when nothing was selected, so a timeout after an answer has no effect.
        if (selected < 0)
        {
            Asset.timeoutSound.sound.play(true);
            answered = true;
            owner.answer(-1, false);
        }
    }

    /**
     * Returns the correct index after the swap: if the correct choice was at a1 it is now at a2,
     * and the other way round.
     */
    private int swapChoices(int a1, int a2, int correct) {
        String string = choices[a1];
        choices[a1] = choices[a2];
        choices[a2] = string;
        int n = weights[a1];
        weights[a1] = weights[a2];
        weights[a2] = n;
        return correct == a1 ? a2 : (correct == a2 ? a1 : correct);
    }

    public final int getId() {
        return id;
    }

    public static Question create(Problem owner, int type, int characterId) {
        int seed;

        // Debug path: when debug is 1 and fixedChoice is set, the saved type, character and seed
        // replace the given ones.
        if (GameConstants.debug == 1 && fixedChoice == true)
        {
            type = savedType;
            characterId = savedX;
            seed = savedSeed;
        }
        else
        {
            seed = Util.nextInt(2147483647);
        }

        // Type 0 uses the rhymes tables, 1 the spelling tables with two header texts, 2
        // MathQuestion, and any other value DefaultQuestion. The random seed also serves as the
        // starting row for pickA/pickB.
        switch (type)
        {
            case 0:
                return new ChoicePanel(type, owner, characterId, seed, Texts.rhymesTexts[0], pickA(characterId, seed));
            case 1:
                return new ChoicePanel(type, owner, characterId, seed, Texts.spellingTexts[0], Texts.spellingTexts[1], pickB(characterId, seed));
            case 2:
                return new MathQuestion(type, owner, characterId, seed);
            default:
                return new DefaultQuestion(type, owner, characterId, seed);
        }
    }

    /**
     * Takes the seed modulo the row count and steps forward to the next unused row. With 3 rows,
     * rows 0 and 2 used, and seed 5, it tries 2, then 0, and returns row 1. When every row is
     * used, the set is cleared. The start row is taken unless it equals the last pick, in which
     * case it steps once, so the same row is not shown twice in a row across a reset.
     */
    private static String[] pickA(int characterId, int index) {
        Integer index1;
        while (true)
        {
            index %= Texts.rhymesQuestions[characterId].length;
            index1 = new Integer(index);
            if (usedA[characterId].size() == Texts.rhymesQuestions[characterId].length)
            {
                // every entry has been used: start over, skipping the last one picked
                usedA[characterId].clear();
                if (index == lastIndexA)
                {
                    index++;
                    continue;
                }
            }
            else if (usedA[characterId].contains(index1))
            {
                index++;
                continue;
            }
            break;
        }
        usedA[characterId].add(index1);
        lastIndexA = index;
        return Texts.rhymesQuestions[characterId][index];
    }

    /**
     * Same selection as pickA, applied to the spelling tables with usedB and lastIndexB.
     */
    private static String[] pickB(int characterId, int index) {
        Integer index1;
        while (true)
        {
            index %= Texts.spellingQuestions[characterId].length;
            index1 = new Integer(index);
            if (usedB[characterId].size() == Texts.spellingQuestions[characterId].length)
            {
                // every entry has been used: start over, skipping the last one picked
                usedB[characterId].clear();
                if (index == lastIndexB)
                {
                    index++;
                    continue;
                }
            }
            else if (usedB[characterId].contains(index1))
            {
                index++;
                continue;
            }
            break;
        }
        usedB[characterId].add(index1);
        lastIndexB = index;
        return Texts.spellingQuestions[characterId][index];
    }

    protected static void drawBanner(Graphics g, int lx, boolean silhouette, String name, int w) {
        // w grows from the text width to the button width, and x0 centres it. Text width 100 with
        // margin 10 on a 240-wide screen gives w = 120 and x0 = 60. The margin-wide edges of the
        // image become the corners, the middle part is tiled, and a last partial slice fills up to
        // the right corner.
        w += (GameConstants.answerButtonMargin << 1);
        int x0 = (GameConstants.width - w) / 2;
        Image image = silhouette ? Asset.answerButton.frames[1] : Asset.answerButton.frames[0];
        // left corner
        g.drawRegion(image, 0, 0, GameConstants.answerButtonMargin, cellHeight, 0, x0, GameConstants.answerButtons[lx][1], Graphics.TOP | Graphics.LEFT);
        // right corner
        g.drawRegion(image, cellWidth - GameConstants.answerButtonMargin, 0, GameConstants.answerButtonMargin, cellHeight, 0, x0 + w - GameConstants.answerButtonMargin, GameConstants.answerButtons[lx][1], Graphics.TOP | Graphics.LEFT);
        // central blocks
        int x = x0 + GameConstants.answerButtonMargin;
        while (x < x0 + w + GameConstants.answerButtonMargin - cellWidth)
        {
            g.drawRegion(image, GameConstants.answerButtonMargin, 0, cellWidth - 2 * GameConstants.answerButtonMargin, cellHeight, 0, x, GameConstants.answerButtons[lx][1], Graphics.TOP | Graphics.LEFT);
            x += cellWidth - 2 * GameConstants.answerButtonMargin;
        }
        // final central blocks
        g.drawRegion(image, GameConstants.answerButtonMargin, 0, x0 + w - GameConstants.answerButtonMargin - x, cellHeight, 0, x, GameConstants.answerButtons[lx][1], Graphics.TOP | Graphics.LEFT);
        // text centered at button
        Asset.font.model.drawString(g, name, GameConstants.answerButtons[lx][0] + GameConstants.answerButtons[lx][2] / 2, GameConstants.answerButtons[lx][1] + GameConstants.answerButtons[lx][3] / 2 + GameConstants.answerButtonTextDy, 2);
    }

    public static int randomIn(int characterId) {
        // Adds Util.nextInt(max - min + 1) to the character's minimum level, e.g. min 2 and max 5
        // use nextInt(4).
        return GameConstants.brainSizeQuestionsMinLevel[characterId] + Util.nextInt((GameConstants.brainSizeQuestionsMaxLevel[characterId] - GameConstants.brainSizeQuestionsMinLevel[characterId]) + 1);
    }
}
