/*
 * Runs a timed round of questions, one per pair of coordinates in perfectionismPips, each shown as
 * a pip whose state sets its frame. nextRound first creates every slot's Question, then resumes
 * the timer and opens the next slot that is not asked yet or was answered wrong. When none is left
 * the round is marked finished. answer pauses the timer and updates score and pip state; a wrong
 * answer also takes the penalty off the timer. finish works out the capped time, compares it with
 * the stored best (lower is better), collects achievement awards in a byte buffer and shows a
 * ResultScreen.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

public class QuizScreen extends GameScreen {

    // Per slot: 0 = not asked yet, 1 = answered wrong, 2 = answered right, 3 = current
    private final int[] states = new int[GameConstants.perfectionismPips.length / 2];
    private int currentIndex = 0;

    private Question[] slots;

    private static final Asset[][] buttons = new Asset[][]{{Asset.quizBackground, Asset.quizSprites}, backgroundSprites, SplashScreen.sprites, OptionsScreen.toggleSprites, MenuScreen.buttonSprites};

    public QuizScreen() {
        // states is a field initializer and runs first, so every slot is 0 here and the scan
        // returns the random start slot.
        this.currentIndex = pickNextIndex();
        this.states[this.currentIndex] = 3;
        this.brain = this.slots[this.currentIndex];
    }

    protected final CountdownTimer createTimer() {
        return CountdownTimer.create(this, GameConstants.perfectionismTimer);
    }

    protected final void paintContent(Graphics graphics) {
        graphics.drawImage(Asset.quizBackground.image, GameConstants.width / 2, GameConstants.perfectionismBgElementY, 3);
        drawCables(graphics, GameConstants.perfectionismCables);
        for (int i = 0; i < GameConstants.perfectionismPips.length; i += 2) {
            drawFrame(graphics, GameConstants.perfectionismPips[i], GameConstants.perfectionismPips[i + 1], this.states[i / 2]);
        }
    }

    protected final Asset[][] getResourceTable() {
        return buttons;
    }

    protected final void nextRound() {
        if (this.slots == null) {
            this.slots = new Question[GameConstants.perfectionismPips.length / 2];
            for (int i = 0; i < this.slots.length; ++i) {
                // The type is rotation plus 1 to 3, mod 4, so it always differs from the current
                // rotation. With rotation 2 and a draw of 2 it gives 1.
                this.slots[i] = Question.create(this, (this.rotation + 1 + Util.nextInt(3)) % 4, Question.randomIn(this.level));
                this.rotation = this.slots[i].getId();
            }
        }
        // answer() paused the timer, so the next question runs on the clock again.
        this.timer.resume();
        this.currentIndex = this.pickNextIndex();
        if (this.currentIndex == -1) {
            this.finished = true;
            return;
        }
        Asset.nextQuestionSound.sound.play(true);
        this.brain = this.slots[this.currentIndex];
        this.brain.reset();
        if (this.states != null) this.states[this.currentIndex] = 3;
    }

    public final void onTimeout() {
        this.finish(true);
    }

    public final void answer(int choice, boolean correct) {
        this.brain.paintCell(this.getGraphics(), choice);
        this.flushAndWait(false);
        this.repaint();
        this.timer.pause();
        if (correct) {
            this.anyCorrect = true;
            this.setScore(this.getScore() + 1);
            this.states[this.currentIndex] = 2;
        } else {
            this.noMistakes = false;
            this.states[this.currentIndex] = 1;
            this.setScore(this.getScore() - 1);
            // The round's remaining time shrinks by the penalty in ms. The elapsed time used as
            // the result grows by the same amount.
            this.timer.shift(GameConstants.perfectionismPenalty);
        }
        this.countdown = GameConstants.questionNextCountdown;
    }

    public final void finish(boolean timeUp) {
        this.saveCompletion();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if(noMistakes && anyCorrect)
            Achievements.award(0, baos);

        int best = loadBestScore();
        int time;
        // The time is capped at the round length, so a penalised round that overran is not counted
        // as longer.
        if((time = (int) this.timer.elapsed()) > GameConstants.perfectionismTimer) time = GameConstants.perfectionismTimer;

        // MIN_VALUE means no stored best. The first finish stores its own time, so the record
        // check below fails on that run.
        if (best == Integer.MIN_VALUE) {
            best = time;
            saveBestScore(best);
        }

        if(time < best) {
            this.setScore(this.getScore() + GameConstants.breakingRecordBonus);
            // If award 1 returns false, award 20 is tried instead.
            if(!Achievements.award(1, baos))
                Achievements.award(20, baos);
            saveBestScore(time);
        }

        // Only a finish with under 5 s left, and some time still left, qualifies.
        if(timer.remaining() < 5000L && timer.remaining() > 0L)
            Achievements.award(19, baos);

        Achievements.award(18, baos);
        Achievements.award(17, baos);
        Achievements.award(13, baos);
        Achievements.award(14, baos);
        Achievements.award(15, baos);
        Achievements.award(16, baos);

        this.show(new ResultScreen(this.startScore, true, time, best,
                baos.toByteArray(), timeUp));
    }

    // Picks a random slot that is not asked yet or was answered wrong; -1 when none is left.
    private int pickNextIndex() {
        int n = Util.nextInt(GameConstants.perfectionismPips.length / 2);
        if (this.states == null) {
            return n;
        }
        for (int i = 0; i < this.states.length; ++i) {
            // With 5 slots and a start of 3, slots are checked in the order 3, 4, 0, 1, 2.
            int n2 = (i + n) % this.states.length;
            if (this.states[n2] != 0 && this.states[n2] != 1) continue;
            return n2;
        }
        return -1;
    }
}
