/*
 * Plays a sequence of question rounds, each shown as a pip drawn at a position from
 * determinationPips. The stars array keeps one bombsFrames index per pip: 1 for the current round,
 * 2 for rounds not yet reached, 0 after a correct answer and 4 after a wrong one. nextRound ends
 * play at the last pip or after a wrong answer, otherwise it asks a new Question. answer records
 * the outcome. finish awards achievements, updates the stored best score and hands everything to
 * ResultScreen.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class LevelScreen2 extends GameScreen {

    /**
     * determinationPips stores x,y pairs, so half its length is the number of rounds; 10 entries
     * give 5 pips.
     */
    private final int[] stars = new int[GameConstants.determinationPips.length >> 1];
    private int round = 0;
    private int score = 0;
    private int bestScore = 0;

    public LevelScreen2() {
        // The first pip starts as the current round; all others start as not reached.
        stars[0] = 1;
        int i = 1;
        while (i < stars.length)
        {
            stars[i] = 2;
            ++i;
        }
    }

    protected final CountdownTimer createTimer() {
        return CountdownTimer.createOther(this, GameConstants.spontaneityTimer);
    }

    protected final void paintContent(Graphics g) {
        g.drawImage(Asset.levelBackground.image, GameConstants.determinationBgElementX, GameConstants.determinationBgElementY, Graphics.LEFT | Graphics.TOP);
        drawCables(g, GameConstants.perfectionismCables);
        int i = 0;
        while (i < GameConstants.determinationPips.length)
        {
            // i >> 1 turns the index of a coordinate pair into its pip index.
            drawStar(g, GameConstants.determinationPips[i], GameConstants.determinationPips[i + 1], stars[i >> 1]);
            i += 2;
        }
    }

    private static final Asset[][] buttonsLayout = {
                                                       {
                                                           Asset.levelBackground, Asset.bombs
                                                       }, GameScreen.backgroundSprites, IntroScreen.sprites, OptionsScreen.toggleSprites, MenuScreen.buttonSprites
                                                   };

    protected final Asset[][] getResourceTable() {
        return buttonsLayout;
    }

    protected final void nextRound() {
        timer.tick();
        // The last round is pip count minus one; reaching it ends the game, e.g. with 5 pips after
        // round 4.
        if (round >= GameConstants.determinationPips.length / 2 - 1)
        {
            finished = true;
        }
        else if (stars != null && stars[round] == 4)
        {
            finished = true;
        }
        else
        {
            Asset.nextQuestionSound.sound.play(true);
            // The next question type is the previous one plus 1 to 3, modulo 4, so a type never
            // repeats twice in a row. With rotation 2 the result is 3, 0 or 1. The count of
            // correct answers is passed as create's characterId argument.
            brain = Question.create(this, (rotation + 1 + Util.nextInt(3)) % 4, score);
            rotation = brain.getId();
            if (stars != null)
            {
                // Advance to the next pip and mark it as the current round.
                stars[++round] = 1;
            }
        }
    }

    public final void onTimeout() {
        brain.timeOut();
    }

    public final void answer(int index, boolean victory) {
        // The chosen cell is painted and flushed at once so the choice shows before the timer
        // pauses.
        brain.paintCell(getGraphics(), index);
        flushAndWait(false);
        repaint();
        timer.pause();
        if (victory)
        {
            anyCorrect = true;
            setScore(getScore() + 1);
            score++;
            stars[round] = 0;
            // bestScore keeps the largest timer.elapsed() value over correct answers; finish
            // awards achievement 3 only when it is 2000 or less.
            bestScore = Math.max(bestScore, (int) timer.elapsed());
        }
        else
        {
            noMistakes = false;
            setScore(getScore() - 1);
            // A wrong answer is drawn at once with frame 3 and then stored as 4, which makes
            // nextRound end the game.
            drawStar(getGraphics(), GameConstants.determinationPips[round << 1], GameConstants.determinationPips[(round << 1) + 1], 3);
            flushAndWait(false);
            stars[round] = 4;
        }
        countdown = GameConstants.questionNextCountdown;
    }

    /**
     * Achievements are only awarded after a run with no mistakes and at least one correct answer.
     * When loadBestScore returns Integer.MIN_VALUE, the current score is stored as the record, so
     * no bonus is given on that first run. Later, a score above the record, e.g. 9 against 7, adds
     * breakingRecordBonus, tries award 4 (and 20 when that returns false) and saves the new
     * record. Whatever the award calls write to out becomes ResultScreen's replayData.
     */
    public final void finish(boolean timeUp) {
        saveCompletion();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (noMistakes && anyCorrect)
        {
            if (bestScore <= 2000)
            {
                Achievements.award(3, out);
            }
            Achievements.award(2, out);
        }
        int recordAfter = loadBestScore();
        if (recordAfter == Integer.MIN_VALUE)
        {
            recordAfter = score;
            saveBestScore(recordAfter);
        }
        if (score > recordAfter)
        {
            setScore(getScore() + GameConstants.breakingRecordBonus);
            if (!Achievements.award(4, out))
            {
                Achievements.award(20, out);
            }
            saveBestScore(score);
        }
        Achievements.award(18, out);
        Achievements.award(17, out);
        Achievements.award(13, out);
        Achievements.award(14, out);
        Achievements.award(15, out);
        Achievements.award(16, out);
        show(new ResultScreen(startScore, false, score, recordAfter, out.toByteArray(), timeUp));
    }

    /**
     * s selects a source rectangle {x, y, w, h} in bombsFrames, drawn centred on (x, y).
     */
    private static void drawStar(Graphics g, int x, int y, int s) {
        g.drawRegion(Asset.bombs.image, GameConstants.bombsFrames[s][0], GameConstants.bombsFrames[s][1], GameConstants.bombsFrames[s][2], GameConstants.bombsFrames[s][3], Sprite.TRANS_NONE, x, y, Graphics.VCENTER | Graphics.HCENTER);
    }
}
