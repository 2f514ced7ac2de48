package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * The main menu: Play, Help, Achievements, More games and Exit, in the order of Texts.menuButtons.
 * More games and Exit ask first in a MenuScreen popup.
 */
public final class MenuScreen2 extends BaseCanvas implements Listener
{
	private static final Asset[][] sprites =
	{
		{
			Asset.background, Asset.cables, Asset.toggleSet, Asset.font,
			Asset.clickSound,
		},
		MenuScreen.buttonSprites,
	};

	/**
	 * -1 on pointer devices: no button is highlighted and only key 4 is handled, opening the exit
	 * popup.
	 */
	private int selected = (hasPointer() ? -1 : 0);

	protected final Asset[][] getResourceTable()
	{
		return (sprites);
	}

	private static void drawCell(final Graphics g, final int id, final boolean sel)
	{
		final int[] cell = GameConstants.menuButtons[id];
		final int[] frame = GameConstants.menuButtonsFrames[cell[4]];
		g.drawRegion((sel ? Asset.toggleSet.frames[1] : Asset.toggleSet.frames[0]), frame[0], frame[1], frame[2], frame[3], Sprite.TRANS_NONE, cell[0] + (cell[2] / 2), cell[1] + (cell[3] / 2), Graphics.HCENTER | Graphics.VCENTER);
		Asset.font.model.drawString(g, Texts.menuButtons[id], cell[0] + (cell[2] / 2), cell[1] + (GameConstants.menuButtonTextDy), 2);
	}

	protected final void paint(final Graphics g)
	{
		g.drawImage(Asset.background.image, 0, 0, Graphics.LEFT | Graphics.TOP);
		drawCables(g, GameConstants.menuCables);

		for (int i = 0; i < GameConstants.menuButtons.length; i++)
		{
			drawCell(g, i, (i == selected));
		}
	}

	protected final void pointerPressed(final int x, final int y)
	{
		for (int i = 0; i < GameConstants.menuButtons.length; i++)
		{
			if (Util.isInsideRect(x, y, GameConstants.menuButtons[i]))
			{
				select(i);
				return;
			}
		}
	}

	protected final void keyPressed(final int keyCode)
	{
		if (selected >= 0)
		{
			switch (mapKeyCode(keyCode))
			{
			case 1:
			{
				selected = (selected + GameConstants.menuButtons.length - 1) % GameConstants.menuButtons.length;
				repaint();
				break;
			}
			case 6:
			{
				selected = (selected + 1) % GameConstants.menuButtons.length;
				repaint();
				break;
			}
			case 8:
			{
				select(selected);
				break;
			}
			}
		}
		else if (keyCode == 4)
		{
			overlay = new MenuScreen(this);
			repaint();
		}
	}

	/**
	 * The chosen button is drawn pressed and the click plays before the next screen or popup.
	 */
	private void select(final int id)
	{
		drawCell(getGraphics(), id, true);
		flushAndWait(true);

		switch (id)
		{
		case 0:
		{
			show(new MainMenuScreen());
			break;
		}
		case 1:
		{
			show(new HelpScreen(this, Texts.helpTexts));
			break;
		}
		case 2:
		{
			show(new HelpScreen(this, Texts.achievementsTexts));
			break;
		}
		case 3:
		{
			overlay = new MenuScreen(this, true);
			repaint();
			break;
		}
		default:
		{
			overlay = new MenuScreen(this);
			repaint();
		}
		}
	}

	/**
	 * Yes (0) in the More games popup opens the info URL and ends the MIDlet when the phone asks
	 * for it; Yes in the Exit popup ends the MIDlet. Anything else closes the popup.
	 */
	public final void onEvent(final Screen source, final int result)
	{
		if (result == 0)
		{
			if (!((MenuScreen) source).alternateTexts)
			{
				destroy();
				return;
			}
			if (platformRequest(getAppProperty("MIDlet-Info-URL")))
			{
				destroy();
				return;
			}
		}
		overlay = null;
		repaint();
	}
}
