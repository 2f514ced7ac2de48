/*
 * A four-answer multiple-choice question panel. Until an answer is picked it paints a header and
 * one banner per answer button, highlighting the one at phase. After that it paints a correct or
 * wrong verdict frame. Answers come from a tap on a button rectangle or from keys that move phase
 * and confirm it. The first answer locks the panel and plays a sound. A correct answer also raises
 * a per-question count in SaveStore. Every answer is reported to the owner through answer(index,
 * correct).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ChoicePanel extends Question {

    protected ChoicePanel(int id, Problem owner, int x, int y) {
        super(id, owner, x, y);
    }

    protected ChoicePanel(int id, Problem owner, int x, int y, String setup, String[] arr) {
        super(id, owner, x, y);
        // The caller's array is changed in place: slot 0 gets setup before it reaches setChoices.
        arr[0] = setup;
        this.setChoices(arr);
    }

    protected ChoicePanel(int id, Problem owner, int x, int y, String setup, String label, String[] arr) {
        super(id, owner, x, y);
        arr[0] = setup;
        arr[1] = label;
        this.setChoices(arr);
    }

    @Override
    public void paintContent(Graphics graphics) {
        this.drawHeader(graphics);
        // Once selected is set or answered is true, the banners are replaced by the verdict.
        if (this.selected < 0 && !this.answered) {
            for (int i = 0; i < GameConstants.answerButtons.length; ++i) {
                this.drawBanner(graphics, i, i == this.phase, this.choices[i], this.weights[i]);
            }
        } else {
            // Frame row 0 is shown for a right answer and row 1 for a wrong one. It is drawn with
            // anchor 3 (HCENTER | VCENTER) at the screen centre and the second button's y.
            int[] region = GameConstants.animatedTextFrames[(this.selected == this.correct ? 0 : 1)];
            graphics.drawRegion(Asset.verdictImage.image, region[0], region[1],
                    region[2], region[3], 0, GameConstants.width / 2,
                    GameConstants.answerButtons[1][1], 3);
        }
    }

    protected void drawHeader(Graphics graphics) {
        // The value 2 is used by drawIndices as a divisor, so title and subtitle are centred on
        // questionFramePos[0].
        Asset.fontBold.model.drawString(graphics, this.title, GameConstants.questionFramePos[0],
                GameConstants.questionTitleY, 2);
        Asset.fontBold.model.drawString(graphics, this.subtitle, GameConstants.questionFramePos[0],
                GameConstants.questionSubtitleY, 2);
    }

    public final void paintCell(Graphics graphics, int n) {
        // A negative index is ignored, so nothing is highlighted for it.
        if (n < 0) {
            return;
        }
        this.drawBanner(graphics, n, true, this.choices[n], this.weights[n]);
    }

    public final void handlePointer(int x, int y) {
        if (this.answered || this.selected >= 0) {
            return;
        }
        for (int i = 0; i < GameConstants.answerButtons.length; ++i) {
            // Buttons are tested in order and the first rectangle holding the point wins. A tap
            // outside every rectangle does nothing.
            if (!Util.isInsideRect(x, y, GameConstants.answerButtons[i])) continue;
            if (i == this.correct) {
                Asset.correctSound.sound.play(true);
                int n = SaveStore.getInt("CORRECT_ANSWER_" + this.id);
                // SaveStore.getInt gives Integer.MIN_VALUE when there is no stored count, so the
                // first correct answer stores 1 and later ones add 1.
                SaveStore.putInt("CORRECT_ANSWER_" + this.id, (n == Integer.MIN_VALUE ? 1 : n + 1));
                this.owner.answer(i, true);
            } else {
                Asset.wrongSound.sound.play(true);
                this.owner.answer(i, false);
            }
            this.selected = i;
            break;
        }
    }

    public final void handleKey(int keyCode) {
        if (this.answered || this.selected >= 0) {
            return;
        }
        switch (BaseCanvas.mapKeyCode(keyCode)) {
            case 1: {
                // Adding 3 mod 4 moves back one button with wrap-around: from 0 it goes to 3.
                this.phase = (this.phase + 3) % 4;
                break;
            }
            case 6: {
                this.phase = (this.phase + 1) % 4;
                break;
            }
            case 8: {
                if (this.phase == this.correct) {
                    Asset.correctSound.sound.play(true);
                    int n = SaveStore.getInt("CORRECT_ANSWER_" + this.id);
                    SaveStore.putInt("CORRECT_ANSWER_" + this.id, (n == Integer.MIN_VALUE ? 1 : n + 1));
                    this.owner.answer(this.phase, true);
                } else {
                    Asset.wrongSound.sound.play(true);
                    this.owner.answer(this.phase, false);
                }
                // This runs for right and wrong answers alike, so later keys and taps are ignored.
                this.selected = this.phase;
            }
        }
    }
}
