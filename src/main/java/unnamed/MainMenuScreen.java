/*
 * Level chooser drawn from ballSet frames placed by brainImages rows. Frame 0 is always drawn as
 * the base, with the selected frame (index 1 or more) on top. Each row holds x, y, width and
 * height. Columns 4 to 7 give the next selection for each of the four direction codes, and column
 * 8 is a hit radius. Choosing image i opens LevelScreen for level i - 1, and the right soft key
 * returns to MenuScreen2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class MainMenuScreen extends BaseCanvas
{
	private static final Asset[][] sprites =
	{
		{
			Asset.titles, Asset.backgroundTile, Asset.background, Asset.ballSet,
			Asset.iconSheet, Asset.cables, Asset.clickSound,
		},
	};

	/**
	 * With a pointer nothing starts selected (-1), which turns off key navigation and leaves only
	 * key codes 82 and 4; otherwise image 1 starts selected.
	 */
	private int selection = hasPointer() ? -1 : 1;

	protected final Asset[][] getResourceTable()
	{
		return (sprites);
	}

	protected final void paint(final Graphics g)
	{
		g.drawImage(Asset.background.image, 0, 0, Graphics.LEFT | Graphics.TOP);
		
		g.drawRegion(Asset.titles.image, GameConstants.titlesFrames[1][0], GameConstants.titlesFrames[1][1], GameConstants.titlesFrames[1][2], GameConstants.titlesFrames[1][3], Sprite.TRANS_NONE, GameConstants.brainTitleX, GameConstants.titleY, Graphics.HCENTER | Graphics.VCENTER);
		
		drawCables(g, GameConstants.brainCables);
		
		g.drawImage(Asset.ballSet.frames[0], GameConstants.brainImages[0][0], GameConstants.brainImages[0][1], Graphics.LEFT | Graphics.TOP);
		if (selection > 0)
		{
			g.drawImage(Asset.ballSet.frames[selection], GameConstants.brainImages[selection][0], GameConstants.brainImages[selection][1], Graphics.LEFT | Graphics.TOP);
		}

		drawSoftKey(g, GameConstants.softKeys[1][0] + (GameConstants.softKeys[1][2] / 2), GameConstants.softKeys[1][1] + (GameConstants.softKeys[1][3] / 2), 6, 0, false);
	}

	protected final void pointerPressed(int x, int y)
	{
		// Tested from the last index down to 1, so the higher index wins where circles overlap;
		// the base image 0 is never hit-tested.
		for (int i = GameConstants.brainImages.length - 1; i > 0; i--)
		{
			if (Util.isInsideCircle(x, y, GameConstants.brainImages[i][0] + (GameConstants.brainImages[i][2] / 2), GameConstants.brainImages[i][1] + (GameConstants.brainImages[i][3] / 2), GameConstants.brainImages[i][8]))
			{
				// Draws the hit image at once as press feedback before activate waits.
				getGraphics().drawImage(Asset.ballSet.frames[i], GameConstants.brainImages[i][0], GameConstants.brainImages[i][1], Graphics.LEFT | Graphics.TOP);
				activate(i);
				return;
			}
		}
		
		if (Util.isInsideRect(x, y, GameConstants.softKeys[1]))
		{
			activate(-1);
		}
	}

	protected final void keyPressed(int keyCode)
	{
		if (selection >= 0)
		{
			// Direction codes map to columns: 1 to 6, 2 to 4, 5 to 5, 6 to 7; code 8 activates the
			// current selection.
			switch (mapKeyCode(keyCode))
			{
			case 1:
			{
				selection = GameConstants.brainImages[selection][6];
				repaint();
				break;
			}
			case 2:
			{
				selection = GameConstants.brainImages[selection][4];
				repaint();
				break;
			}
			case 5:
			{
				selection = GameConstants.brainImages[selection][5];
				repaint();
				break;
			}
			case 6:
			{
				selection = GameConstants.brainImages[selection][7];
				repaint();
				break;
			}
			case 8:
			{
				activate(selection);
				break;
			}
			default:
			{
				if (isRightSoftKey(keyCode))
				{
					activate(-1);
				}
			}
			}
		}
		else if (keyCode == 82 || keyCode == 4)
		{
			show(new MenuScreen2());
		}
	}

	/**
	 * -1 stands for the soft key; any other value i opens LevelScreen(i - 1), so image 1 is level
	 * 0.
	 */
	private void activate(final int selection)
	{
		switch (selection)
		{
		case -1:
		{
			// back option
			drawSoftKey(getGraphics(), GameConstants.softKeys[1][0] + (GameConstants.softKeys[1][2] / 2), GameConstants.softKeys[1][1] + (GameConstants.softKeys[1][3] / 2), 6, 0, true);
			flushAndWait(true);
			show(new MenuScreen2());
			break;
		}
		default:
		{
			// select a level
			flushAndWait(true);
			show(new LevelScreen(selection - 1));
		}
		}
	}
}
