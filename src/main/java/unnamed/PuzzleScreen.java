/*
 * Timed question screen. Each correct answer moves a row of pips forward, and each wrong answer
 * costs a point and shifts the timer. nextRound starts each question or marks the session
 * finished, and answer records each result. finish runs on timeout; it stores the best time,
 * collects achievement output and shows ResultScreen. A static shuffled order, shared by all
 * instances, picks the question types.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

public class PuzzleScreen extends GameScreen {

    /**
     * Shuffled in place once at class load and again at every finish, so the order carries over
     * between sessions.
     */
    private static int[] shuffleOrder = Util.shuffleInts(new int[]{
        0, 1, 2, 3
    });

    /**
     * One state per pip: flexibilityPips holds x, y pairs, so 8 entries give 4 pips. Pip 0 starts
     * at 3, the value that marks the pip in play.
     */
    private final int[] roundStars = new int[GameConstants.flexibilityPips.length / 2];
    private int currentRound = 0;

    /**
     * Evaluated after the BaseCanvas constructor has loaded the resource table, which includes
     * sideDecoration.
     */
    private final int imageWidth = Asset.sideDecoration.image.getWidth();
    private final int imageHeight = Asset.sideDecoration.image.getHeight();

    private static final Asset[][] resourceTable;

    static {
        resourceTable = new Asset[][]{
            new Asset[]{Asset.sideDecoration, Asset.puzzleAsset}, GameScreen.backgroundSprites,
            SplashScreen.sprites, OptionsScreen.toggleSprites, MenuScreen.buttonSprites
        };
    }

    // === CONSTRUCTION ===
    public PuzzleScreen() {
        roundStars[0] = 3;
    }

    protected final CountdownTimer createTimer() {
        return CountdownTimer.create(this, GameConstants.perfectionismTimer);
    }

    protected final void paintContent(Graphics g) {
        g.drawImage(Asset.sideDecoration.image, GameConstants.flexibilityBgElementX, GameConstants.flexibilityBgElementY, 20);

        // Mirrored copy at the opposite side
        g.drawRegion(Asset.sideDecoration.image, 0, 0, imageWidth, imageHeight, 2,
                    GameConstants.width - GameConstants.flexibilityBgElementX, GameConstants.flexibilityBgElementY, 24);

        drawCables(g, GameConstants.flexibilityCables);

        for (int i = 0; i < GameConstants.flexibilityPips.length; i += 2) {
            // i / 2 turns the pair index into the pip index; for example, entries 4 and 5 draw pip
            // 2.
            drawFrame(g, GameConstants.flexibilityPips[i], GameConstants.flexibilityPips[i + 1], roundStars[i / 2]);
        }
    }

    protected final Asset[][] getResourceTable() {
        return resourceTable;
    }

    protected final void nextRound() {
        timer.resume();

        // Once every pip has been used, the session is flagged finished instead of asking a new
        // question.
        if (currentRound >= GameConstants.flexibilityPips.length / 2) {
            finished = true;
        } else {
            Asset.nextQuestionSound.sound.play(true);
            // Rounds come in groups of five: rounds 0 to 4 use shuffleOrder[0], and rounds 5 to 9
            // use shuffleOrder[1].
            brain = Question.create(this, shuffleOrder[currentRound / 5], Question.randomIn(level));
        }
    }

    public final void onTimeout() {
        finish(true);
    }

    public final void answer(int index, boolean correct) {
        brain.paintCell(getGraphics(), index);

        // Shows the answered cell for 100 ms with no click sound before the full redraw.
        flushAndWait(false);
        repaint();

        // Paused between questions; nextRound resumes it.
        timer.pause();
        if (correct) {
            anyCorrect = true;
            setScore(getScore() + 1);
            // The current pip becomes 2 and, unless it was the last, the next pip becomes 3.
            roundStars[currentRound] = 2;
            if (++currentRound < roundStars.length) {
				roundStars[currentRound] = 3;
			}
        } else {
            noMistakes = false;
            // setScore clamps the result, so a wrong answer at a score of 0 stays at 0.
            setScore(getScore() - 1);
            timer.shift(GameConstants.perfectionismPenalty);
        }

        countdown = GameConstants.questionNextCountdown;
    }

    public final void finish(boolean timeUp) {
        saveCompletion();

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        if (noMistakes && anyCorrect) {
			Achievements.award(7, out);
		}

        Util.shuffleInts(shuffleOrder);

        // Lower times are better. With no stored best, the current time is saved first, so a first
        // session never counts as a record, because time < time is false.
        int previousBest = loadBestScore();
        int time = (int) timer.elapsed();
        if (time > GameConstants.perfectionismTimer) {
			time = GameConstants.perfectionismTimer;
		}

        if (previousBest == Integer.MIN_VALUE) {
            saveBestScore(previousBest = time);
        }

        // For example, a best of 40000 and a time of 35000 add the bonus and save 35000 as the new
        // best.
        if (time < previousBest) {
            setScore(getScore() + GameConstants.breakingRecordBonus);

            // Achievement 20 is tried only when award(8) returns false.
            if (!Achievements.award(8, out)) {
				Achievements.award(20, out);
			}

            saveBestScore(time);
        }

        // Awarded only when more than 0 and less than 5000 ms remained.
        if (timer.remaining() < 5000L && timer.remaining() > 0L) {
			Achievements.award(19, out);
		}

        Achievements.award(18, out);
        Achievements.award(17, out);
        Achievements.award(13, out);
        Achievements.award(14, out);
        Achievements.award(15, out);
        Achievements.award(16, out);

        // previousBest still holds the old best after a record, so the result screen gets both
        // times and the collected award bytes.
        show(new ResultScreen(startScore, true, time, previousBest, out.toByteArray(), timeUp));
    }
}
