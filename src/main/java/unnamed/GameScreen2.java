/*
 * Runs a timed question round that lights one pip per question. Each answer marks the pip of the
 * current question. nextRound then either activates the next pip with a fresh Question or ends the
 * round at the last pip, and a timeout ends it at once. finish saves completion, compares
 * rightAnswers with the stored best score, and collects achievement awards into one byte stream.
 * It then passes everything to ResultScreen.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

public class GameScreen2 extends GameScreen
{
	private static final Asset[][] sprites =
	{
		{
			Asset.gameBackground, Asset.gameOverlay,
		},
		GameScreen.backgroundSprites,
		SplashScreen.sprites,
		OptionsScreen.toggleSprites,
		MenuScreen.buttonSprites,
	};

	/**
	 * One slot per pip, since determinationPips holds x,y pairs and its length is halved. Each
	 * value is the frame index drawFrame uses: 3 for the active pip, 2 after a right answer, 1
	 * after a wrong one, and the array default 0 for pips not yet reached.
	 */
	private final int[] bullets = new int[GameConstants.determinationPips.length / 2];

	private int bulletId = 0;
	// number of correct answers
	private int rightAnswers = 0;

	public GameScreen2()
	{
		// The first question's pip starts active; nextRound activates each later one.
		bullets[0] = 3;
	}

	protected final CountdownTimer createTimer()
	{
		return (CountdownTimer.create(this, GameConstants.perfectionismTimer));
	}

	protected final Asset[][] getResourceTable()
	{
		return (sprites);
	}

	protected final void paintContent(Graphics g)
	{
		g.drawImage(Asset.gameBackground.image, GameConstants.determinationBgElementX, GameConstants.determinationBgElementY, Graphics.LEFT | Graphics.TOP);
		drawCables(g, GameConstants.menuCables);
		for (int i = 0; i < GameConstants.determinationPips.length; i += 2)
		{
			drawFrame(g, GameConstants.determinationPips[i], GameConstants.determinationPips[i + 1], bullets[i / 2]);
		}
	}

	protected final void nextRound()
	{
		timer.resume();

		// Example: 10 coordinates make 5 pips, so once bulletId has reached 4 the next call sets
		// finished instead of making a question.
		if (bulletId >= GameConstants.determinationPips.length / 2 - 1)
		{
			finished = true;
		}
		else
		{
			Asset.nextQuestionSound.sound.play(true);

			// Adds 1 plus Util.nextInt(3) to the current rotation modulo 4; for example, rotation
			// 3 with nextInt giving 0 yields 0. The rotation is then taken back from the created
			// question's id.
			brain = Question.create(this, ((rotation + 1 + Util.nextInt(3)) % 4), rightAnswers);
			rotation = brain.getId();

			if (bullets != null)
			{
				// The pre-increment moves to the next pip before marking it active, so bulletId
				// always names the pip being answered.
				bullets[++bulletId] = 3;
			}
		}
	}

	public final void onTimeout()
	{
		finish(true);
	}

	public final void answer(final int id, final boolean gotIt)
	{
		brain.paintCell(getGraphics(), id);
		flushAndWait(false);
		repaint();

		// Paused while the answer is shown; nextRound resumes it.
		timer.pause();

		if (gotIt)
		{
			anyCorrect = true;

			setScore(getScore() + 1);

			bullets[bulletId] = 2;

			rightAnswers++;
		}
		else
		{
			noMistakes = false;

			setScore(getScore() - 1);

			bullets[bulletId] = 1;
		}

		countdown = GameConstants.questionNextCountdown;
	}

	public final void finish(final boolean timeUp)
	{
		saveCompletion();

		final ByteArrayOutputStream stream = new ByteArrayOutputStream();

		if (noMistakes && anyCorrect)
		{
			Achievements.award(9, stream);
		}

		int record;
		// MIN_VALUE means no best score is stored. The current count is then saved and used as the
		// record, so a first finished round never counts as breaking it.
		if ((record = loadBestScore()) == Integer.MIN_VALUE)
		{
			record = rightAnswers;
			saveBestScore(record);
		}
		if (rightAnswers > record)
		{
			setScore(getScore() + GameConstants.breakingRecordBonus);
			// Award 20 is tried only when award 10 reports false.
			if (!Achievements.award(10, stream))
			{
				Achievements.award(20, stream);
			}
			saveBestScore(rightAnswers);
		}
		// Needs some time left but under 5000 ms, so a timeout with nothing left does not qualify.
		if (timer.remaining() < 5000L && timer.remaining() > 0)
		{
			Achievements.award(19, stream);
		}

		Achievements.award(18, stream);
		Achievements.award(17, stream);

		Achievements.award(13, stream);
		Achievements.award(14, stream);
		Achievements.award(15, stream);
		Achievements.award(16, stream);

		// The stream holds whatever bytes the award calls above wrote, in call order.
		show(new ResultScreen(startScore, false, rightAnswers, record, stream.toByteArray(), timeUp));
	}
}
