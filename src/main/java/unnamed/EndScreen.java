package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

/**
 * The sixth game: one question per pip, each against its own timer. The record is the most right
 * answers in one run.
 */
public class EndScreen extends GameScreen {

    private static final Asset[][] sprites = {
        {Asset.gameBackground},
        GameScreen.backgroundSprites,
        IntroScreen.sprites,
        OptionsScreen.toggleSprites,
        MenuScreen.buttonSprites
    };

    /**
     * One state per pip: 3 current, 2 right, 1 wrong, 0 not reached.
     */
    private final int[] pipStates = new int[GameConstants.determinationPips.length / 2];
    private int pipIndex = 0;
    private int rightAnswers = 0;

    public EndScreen() {
        // The first nextRound() runs from the GameScreen constructor, before this array exists.
        pipStates[0] = 3;
    }

    protected final CountdownTimer createTimer() {
        return CountdownTimer.createOther(this, GameConstants.spontaneityTimer);
    }

    protected final Asset[][] getResourceTable() {
        return sprites;
    }

    protected final void paintContent(Graphics g) {
        g.drawImage(Asset.gameBackground.image, GameConstants.determinationBgElementX, GameConstants.determinationBgElementY, Graphics.LEFT | Graphics.TOP);
        drawCables(g, GameConstants.menuCables);
        for (int i = 0; i < GameConstants.determinationPips.length; i += 2) {
            drawFrame(g, GameConstants.determinationPips[i], GameConstants.determinationPips[i + 1], pipStates[i / 2]);
        }
    }

    protected final void nextRound() {
        timer.tick();

        // The game ends once the last pip has been played.
        if (pipIndex >= GameConstants.determinationPips.length / 2 - 1) {
            finished = true;
        } else {
            Asset.nextQuestionSound.sound.play(true);
            brain = Question.create(this, (rotation + 1 + Util.nextInt(3)) % 4, Question.randomIn(level));
            rotation = brain.getId();
            if (pipStates != null) {
                pipStates[++pipIndex] = 3;
            }
        }
    }

    public final void onTimeout() {
        brain.timeOut();
    }

    public final void answer(int index, boolean correct) {
        brain.paintCell(getGraphics(), index);
        flushAndWait(false);
        repaint();
        timer.pause();

        if (correct) {
            anyCorrect = true;
            setScore(getScore() + 1);
            pipStates[pipIndex] = 2;
            rightAnswers++;
        } else {
            noMistakes = false;
            setScore(getScore() - 1);
            pipStates[pipIndex] = 1;
        }

        countdown = GameConstants.questionNextCountdown;
    }

    public final void finish(boolean timeUp) {
        saveCompletion();

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        if (noMistakes && anyCorrect) {
            Achievements.award(5, out);
        }

        // With no stored record the first run stores its own count, so it cannot beat it.
        int record = loadBestScore();
        if (record == Integer.MIN_VALUE) {
            record = rightAnswers;
            saveBestScore(record);
        }
        if (rightAnswers > record) {
            setScore(getScore() + GameConstants.breakingRecordBonus);
            if (!Achievements.award(6, out)) {
                Achievements.award(20, out);
            }
            saveBestScore(rightAnswers);
        }

        Achievements.award(18, out);
        Achievements.award(17, out);
        Achievements.award(13, out);
        Achievements.award(14, out);
        Achievements.award(15, out);
        Achievements.award(16, out);

        show(new ResultScreen(startScore, false, rightAnswers, record, out.toByteArray(), timeUp));
    }
}
