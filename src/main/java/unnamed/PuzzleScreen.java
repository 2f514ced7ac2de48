package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

public class PuzzleScreen extends Screen {

    /**
     * This order is shared by all instances and reshuffled in finishLevel, so each played level
     * gets a new order.
     */
    private static int[] shuffleOrder = GameUtils.shuffleInts(new int[]{
        0, 1, 2, 3
    });

    /**
     * starPositions holds x,y pairs, so there is one star per round. For example, 10 values give 5
     * rounds.
     */
    private final int[] roundStars = new int[Layout.starPositions.length / 2];
    private int currentRound = 0;

    /**
     * This works because the superclass constructor has already loaded the resources before these
     * field initializers run.
     */
    private final int imageWidth = Resource.sideDecoration.image.getWidth();
    private final int imageHeight = Resource.sideDecoration.image.getHeight();

    private static final Resource[][] resourceTable;

    static {
        // GameBase's constructor reads this table before any instance field is set, which is why
        // it must be static.
        resourceTable = new Resource[][]{
            new Resource[]{Resource.sideDecoration, Resource.puzzleAsset}, Screen.resources,
            Hud.resources, Board.resources, Controls.resources
        };
    }

    // === CONSTRUCTION ===
    public PuzzleScreen() {
        // 3 marks the round being played and 2 marks a round answered correctly.
        roundStars[0] = 3;
    }

    protected final Panel createPanel() {
        return Panel.create(this, Layout.maxTime);
    }

    protected final void paintContent(Graphics g) {
        g.drawImage(Resource.sideDecoration.image, Layout.decorationX, Layout.decorationY, 20);

        // Mirrored copy at the opposite side
        g.drawRegion(Resource.sideDecoration.image, 0, 0, imageWidth, imageHeight, 2,
                    Layout.screenWidth - Layout.decorationX, Layout.decorationY, 24);

        drawImages(g, Layout.puzzleImages);

        for (int i = 0; i < Layout.starPositions.length; i += 2) {
            drawStar(g, Layout.starPositions[i], Layout.starPositions[i + 1], roundStars[i / 2]);
        }
    }

    protected final Resource[][] getResourceTable() {
        return resourceTable;
    }

    protected final void nextRound() {
        clock.start();

        // The level ends once every star slot has been played.
        if (currentRound >= Layout.starPositions.length / 2) {
            finished = true;
        } else {
            Resource.roundSound.sound.play(true);
            // Each question type covers 5 rounds: rounds 0-4 use shuffleOrder[0], rounds 5-9 use
            // shuffleOrder[1]. More than 20 rounds would index past the 4 entries.
            question = Question.create(this, shuffleOrder[currentRound / 5], Question.difficultyFor(level));
        }
    }

    public final void retry() {
        finishLevel(true);
    }

    public final void answer(int index, boolean correct) {
        question.showAnswer(getGraphics(), index);

        // Shows the chosen answer on screen for 100 ms before the scene repaints.
        flushAndWait(false);
        render();

        clock.stop();
        if (correct) {
            anyCorrect = true;
            setScore(getScore() + 1);
            roundStars[currentRound] = 2;
            // Checking the bound first keeps the last correct answer from writing past the array.
            if (++currentRound < roundStars.length) {
				roundStars[currentRound] = 3;
			}
        } else {
            // A wrong answer does not advance the round. It adds a time penalty instead. setScore
            // keeps the score from going below 0.
            noMistakes = false;
            setScore(getScore() - 1);
            clock.addPenalty(Layout.timePenalty);
        }

        delay = Layout.answerDelay;
    }

    public final void finishLevel(boolean failed) {
        endRound();

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        if (noMistakes && anyCorrect) {
			Achievements.unlock(7, out);
		}

        GameUtils.shuffleInts(shuffleOrder);

        int previousBest = getBestTime();
        // The time is capped at maxTime before it is compared with the best time.
        int time = (int) clock.getTime();
        if (time > Layout.maxTime) {
			time = Layout.maxTime;
		}

        // MIN_VALUE means no best time is stored. The first finish records its time, so the check
        // below fails and no record bonus is given.
        if (previousBest == Integer.MIN_VALUE) {
            setBestTime(previousBest = time);
        }

        if (time < previousBest) {
            setScore(getScore() + Layout.recordBonus);

            // Achievement 20 is tried only when unlocking 8 returns false.
            if (!Achievements.unlock(8, out)) {
				Achievements.unlock(20, out);
			}

            setBestTime(time);
        }

        // Only times strictly between 0 and 5000 ms qualify.
        if (clock.getMillis() < 5000L && clock.getMillis() > 0L) {
			Achievements.unlock(19, out);
		}

        Achievements.unlock(18, out);
        Achievements.unlock(13, out);
        Achievements.unlock(14, out);
        Achievements.unlock(15, out);
        Achievements.unlock(16, out);

        // Every achievement written to out is handed to the summary as bytes.
        launch(new SummaryScreen(gameIndex, true, time, previousBest, out.toByteArray(), failed));
    }
}
