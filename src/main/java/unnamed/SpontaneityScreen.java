/*
 * Runs the Spontaneity game, where each pip is one step. A correct answer moves to the next pip, a
 * wrong one steps back by one, and the game ends once the last pip is passed. Its own score adds
 * the timer's elapsed value for each correct answer and the full timer length for each wrong one,
 * so lower is better. At the end it marks the game complete, checks that score against the stored
 * record, awards achievements and passes the newly unlocked ids to ResultScreen.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

public class SpontaneityScreen extends GameScreen {
    /**
     * One state per pip, used as the pipsFrames row: 3 current, 0 next, 2 answered correctly, 1
     * answered wrongly.
     */
    private final int[] pipStates = new int[GameConstants.spontaneityPips.length / 2];
    private int pipIndex = 0;
    /**
     * Time score used for the record; it is separate from the value kept through getScore and
     * setScore.
     */
    private int score = 0;

    private static final Asset[][] buttonGroups = {
        {Asset.spontaneityBackground, Asset.pips},
        GameScreen.backgroundSprites,
        IntroScreen.sprites,
        OptionsScreen.toggleSprites,
        MenuScreen.buttonSprites
    };

    public SpontaneityScreen() {
       // pipStates is still null when the base constructor calls nextRound for the first round, so
       // the first pip is marked current here.
       pipStates[0] = 3;
    }

    protected final CountdownTimer createTimer() {
        return CountdownTimer.createOther(this, GameConstants.spontaneityTimer);
    }

    protected final void paintContent(Graphics g) {
        g.drawImage(Asset.spontaneityBackground.image, GameConstants.width / 2, GameConstants.spontaneityBgElementY, Graphics.HCENTER | Graphics.VCENTER);

        drawCables(g, GameConstants.spontaneityCables);

        for (int i = 0; i < GameConstants.spontaneityPips.length; i += 2) {
            drawFrame(g, GameConstants.spontaneityPips[i], GameConstants.spontaneityPips[i + 1], pipStates[i / 2]);
        }
    }

    protected final Asset[][] getResourceTable() {
        return buttonGroups;
    }

    protected final void nextRound() {
        timer.tick();

        if (pipIndex >= GameConstants.spontaneityPips.length / 2) {
            finished = true;
        } else {
            Asset.nextQuestionSound.sound.play(true);
            // Picks a type other than the previous one: with rotation 2, offsets 1 to 3 give types
            // 3, 0 or 1.
            brain = Question.create(this, (rotation + 1 + Util.nextInt(3)) % 4, pipIndex);
            rotation = brain.getId();
            // The null check covers the first call, which comes from the base constructor before
            // pipStates exists.
            if (pipStates != null) {
                pipStates[pipIndex] = 3;
                if (pipIndex + 1 < pipStates.length) {
                    pipStates[pipIndex + 1] = 0;
                }
            }
        }
    }

    public final void onTimeout() {
        brain.timeOut();
    }

    public final void answer(int cell, boolean isCorrect) {
        brain.paintCell(getGraphics(), cell);
        flushAndWait(false);
        repaint();
        timer.pause();

        if (isCorrect) {
            setScore(getScore() + 1);
            pipStates[pipIndex] = 2;
            ++pipIndex;
            score += timer.elapsed();
        } else {
            // Worked case: a wrong answer on pip 2 marks it 1 and moves back to pip 1. The next
            // round marks pip 1 current and pip 2 next again, so the wrong mark shows only during
            // the countdown. On pip 0 the index stays 0.
            pipStates[pipIndex] = 1;
            if (pipIndex > 0) {
                --pipIndex;
            }
            noMistakes = false;
            setScore(getScore() - 1);
            score += GameConstants.spontaneityTimer;
        }

        countdown = GameConstants.questionNextCountdown;
    }

    public final void finish(boolean timeUp) {
        saveCompletion();

        ByteArrayOutputStream unlocks = new ByteArrayOutputStream();

        // Checks for a net gain of 10 in this session, counting +1 per correct and -1 per wrong
        // answer.
        if (getScore() - startScore == 10) {
            Achievements.award(11, unlocks);
        }

        int previousRecord = loadBestScore();
        // With no stored record, the first finish stores its own score; it cannot beat itself, so
        // no bonus is given.
        if (previousRecord == Integer.MIN_VALUE) {
            previousRecord = score;
            saveBestScore(previousRecord);
        }

        // A lower score beats the stored record.
        if (score < previousRecord) {
            setScore(getScore() + GameConstants.breakingRecordBonus);
            // award returns false when 12 is already unlocked, so a repeat record earns 20
            // instead.
            if (!Achievements.award(12, unlocks)) {
                Achievements.award(20, unlocks);
            }
            saveBestScore(score);
        }

        // Awarded after 12 and after saveCompletion, so this finish counts toward both gates.
        Achievements.award(18, unlocks);
        Achievements.award(17, unlocks);
        Achievements.award(13, unlocks);
        Achievements.award(14, unlocks);
        Achievements.award(15, unlocks);
        Achievements.award(16, unlocks);

        show(new ResultScreen(startScore, true, score, previousRecord, unlocks.toByteArray(), timeUp));
    }
}
