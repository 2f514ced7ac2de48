/*
 * Intro screen for one level: it shows the level's title, reveals its summary blocks step by step,
 * and then opens the level. run is the stepper: onShow schedules it, and each call increments
 * step, repaints and reschedules itself 1000 ms later. Steps 2 and 3 play a click and steps 4 to 6
 * a countdown sound. Any later step shows the screen for level. The left soft key goes back to the
 * main menu, while the right one jumps ahead and opens the level at once.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class LevelScreen extends BaseCanvas implements Runnable
{
	private static final Asset[][] sprites =
	{
		{
			Asset.background, Asset.helpImage,
			Asset.font,
			Asset.cables, Asset.titles,
			Asset.verdictImage,
			Asset.iconSheet, Asset.clickSound,
			Asset.countdownA, Asset.countdownB, Asset.countdownC,
		},
	};

	/**
	 * Indexed by step - 4 in run, so array order is play order.
	 */
	private static final ResourceEntry[] timerSprites =
	{
		Asset.countdownA, Asset.countdownB, Asset.countdownC,
	};

	private final int level;

	/**
	 * Drives both run and paint: paint shows the first min(step, n) summary blocks and a verdict
	 * frame once step passes 3.
	 */
	private int step = 0;
	
	public LevelScreen(final int level)
	{
		this.level = level;
	}

	protected final void onShow()
	{
		repaint();
		schedule(this, 0);
	}

	protected final Asset[][] getResourceTable()
	{
		return (sprites);
	}

	protected final void paint(Graphics g)
	{
		g.drawImage(Asset.background.image, 0, 0, Graphics.LEFT | Graphics.TOP);
		
		Util.drawButton(g, GameConstants.helpFrame, Asset.helpImage);
		drawCables(g, GameConstants.helpCables);
		
		g.drawRegion(Asset.titles.image, GameConstants.titlesFrames[2 + level][0], GameConstants.titlesFrames[2 + level][1], GameConstants.titlesFrames[2 + level][2], GameConstants.titlesFrames[2 + level][3], Sprite.TRANS_NONE, GameConstants.width / 2, GameConstants.titleY, Graphics.HCENTER | Graphics.VCENTER);
		
		int y = GameConstants.summaryTextsY;
		// For example, step 2 with 4 blocks draws two blocks. Each line moves y by helpTextsDy,
		// and each block adds one more gap.
		for (int i = 0; i < Math.min(step, Texts.summaryTexts[level].length); i++)
		{
			for (int j = 0; j < Texts.summaryTexts[level][i].length; j++)
			{
				Asset.font.model.drawString(g, Texts.summaryTexts[level][i][j], GameConstants.width / 2, y, 2);
				y += GameConstants.helpTextsDy;
			}
			y += GameConstants.helpTextsDy;
		}

		drawSoftKey(g, GameConstants.softKeys[0][0] + (GameConstants.softKeys[0][2] / 2), GameConstants.softKeys[0][1] + (GameConstants.softKeys[0][3] / 2), 3, 0, false);
		drawSoftKey(g, GameConstants.softKeys[1][0] + (GameConstants.softKeys[1][2] / 2), GameConstants.softKeys[1][1] + (GameConstants.softKeys[1][3] / 2), 1, 0, false);
		// Steps 4 to 6 draw animatedTextFrames 2 to 4 while the matching countdown sound plays.
		if (step > 3)
		{
			final int[] frame = GameConstants.animatedTextFrames[step - 2];
			g.drawRegion(Asset.verdictImage.image, frame[0], frame[1], frame[2], frame[3], Sprite.TRANS_NONE, GameConstants.width / 2, GameConstants.animatedTextY, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	protected final void pointerPressed(int x, int y)
	{
		for (int i = 0; i < 2; i++)
		{
			if (Util.isInsideRect(x, y, GameConstants.softKeys[i]))
			{
				choose(i);
			}
		}
	}

	protected final void keyPressed(int keyCode)
	{
		if (!hasPointer())
		{
			if (isLeftSoftKey(keyCode))
			{
				choose(0);
			}
			else if (isRightSoftKey(keyCode))
			{
				choose(1);
			}
		}
		else
		{
			if (keyCode == 82)
			{
				show(new MenuScreen2());
			}
			else if (keyCode == 4)
			{
				show(new MainMenuScreen());
			}
		}
	}

	private void choose(final int offset)
	{
		// Same states paint uses for these keys (3 left, 1 right), now drawn as pressed.
		final int state = (offset == 0 ? 3 : 1);
		drawSoftKey(getGraphics(), GameConstants.softKeys[offset][0] + (GameConstants.softKeys[offset][2] / 2), GameConstants.softKeys[offset][1] + (GameConstants.softKeys[offset][3] / 2), state, 0, true);

		flushAndWait(true);
		if (offset == 0)
		{
			show(new MainMenuScreen());
		}
		else
		{
			// skip straight to the level
			step = 10;
			// run's increment turns 10 into 11, past every numbered case, so the default branch
			// opens the level immediately.
			run();
		}
	}

	protected final void onStart()
	{
		show(new MainMenuScreen());
	}

	public final void run()
	{
		switch (++step)
		{
		case 1:
		{
			break;
		}
		case 2:
		case 3:
		{
			Asset.clickSound.sound.play(true);
			break;
		}
		case 4:
		case 5:
		case 6:
		{
			timerSprites[step - 4].sound.play(true);
			repaint();
			schedule(this, 1000);
			return;
		}
		default:
		{
			// Level 5 leaves through break and then return, which has the same effect; a level
			// outside 0 to 5 shows nothing and stops rescheduling.
			switch (level)
			{
			case 0:
			{
				show(new PuzzleScreen());
				return;
			}
			case 1:
			{
				show(new SpontaneityScreen());
				return;
			}
			case 2:
			{
				show(new GameScreen2());
				return;
			}
			case 3:
			{
				show(new LevelScreen2());
				return;
			}
			case 4:
			{
				show(new QuizScreen());
				return;
			}
			case 5:
			{
				show(new EndScreen());
				break;
			}
			}
			return;
		}
		}
		// Only steps 1 to 3 reach here; steps 4 to 6 reschedule inside their case.
		repaint();
		schedule(this, 1000);
	}
}
