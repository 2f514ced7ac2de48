package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Builds a shapes question. Width picks the tier 0..9, which sets how many shapes are shown, in how
 * many colours, turned or shaking; height picks the question kind by modulo: 0 counts every shape,
 * 1 the shapes of one colour, 2 the shapes of one kind.
 */
public final class DefaultQuestion extends ChoicePanel {

    private static final int[] TRANSFORMS = {
        Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270
    };

    final int[] kinds;
    final int[] colours;
    private final int[] transforms;
    private final boolean shaking;

    protected DefaultQuestion(int id, Problem owner, int x, int y) {
        super(id, owner, x, y);

        int count = GameConstants.shapeLevelShapes[x];
        kinds = new int[count];
        colours = new int[count];
        transforms = new int[count];
        for (int i = 0; i < count; i++) {
            kinds[i] = Util.nextInt(Texts.shapesShapes.length);
            colours[i] = Util.nextInt(GameConstants.shapeLevelColors[x]);
            transforms[i] = GameConstants.shapeLevelRotations[x] == 1 ? TRANSFORMS[Util.nextInt(4)] : Sprite.TRANS_NONE;
        }
        shaking = GameConstants.shapeLevelShaking[x] == 1;

        int min = GameConstants.shapeLevelMinQuestionType[x];
        int kind = min + y % (GameConstants.shapeLevelMaxQuestionType[x] - min + 1);
        String subtitle = Texts.shapesTexts[kind][1];
        int answer = count;
        if (kind != 0) {
            // The colour or shape asked about may be missing from the row, so 0 is an answer too.
            int asked = Util.nextInt(kind == 1 ? GameConstants.shapeLevelColors[x] : Texts.shapesShapes.length);
            int[] values = kind == 1 ? colours : kinds;
            answer = 0;
            for (int i = 0; i < count; i++) {
                if (values[i] == asked) {
                    answer++;
                }
            }
            int mark = subtitle.indexOf('%');
            if (mark >= 0) {
                subtitle = subtitle.substring(0, mark) + (kind == 1 ? Texts.shapesColors[asked] : Texts.shapesShapes[asked]) + subtitle.substring(mark + 1);
            }
        }

        // Wrong answers are other counts within 3 of the right one, never negative.
        String[] near = new String[answer < 3 ? 3 + answer : 6];
        int n = 0;
        for (int i = Math.max(0, answer - 3); i <= answer + 3; i++) {
            if (i != answer) {
                near[n++] = "" + i;
            }
        }
        Util.shuffle(near);
        this.setChoices(new String[]{Texts.shapesTexts[kind][0], subtitle, "" + answer, near[0], near[1], near[2]});
    }

    /**
     * Draws the title and subtitle, then the row of shapes spread evenly between the margins.
     */
    protected void drawHeader(Graphics graphics) {
        Asset.fontBold.model.drawString(graphics, this.title, GameConstants.questionFramePos[0],
                GameConstants.shapeQuestionTitleY, 2);
        Asset.fontBold.model.drawString(graphics, this.subtitle, GameConstants.questionFramePos[0],
                GameConstants.shapeQuestionSubtitleY, 2);
        int span = GameConstants.width - GameConstants.shapeRightMargin - GameConstants.shapeLeftMargin;
        for (int i = 0; i < kinds.length; i++) {
            int[] region = GameConstants.shapesFrames[kinds[i] * Texts.shapesColors.length + colours[i]];
            int x = GameConstants.shapeLeftMargin + span * (2 * i + 1) / (2 * kinds.length);
            int y = GameConstants.shapeY;
            if (shaking) {
                x += Util.nextInt(5) - 2;
                y += Util.nextInt(5) - 2;
            }
            graphics.drawRegion(Asset.shapes.image, region[0], region[1], region[2], region[3], transforms[i], x, y,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
