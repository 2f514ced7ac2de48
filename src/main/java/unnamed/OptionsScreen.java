/*
 * In-game options popup: it draws one button per ingameButtons row, tracks a keyboard selection,
 * and reports the chosen index to the listener. Index 2 is handled here instead and toggles sound.
 * Button 2's caption is swapped between the last two entries of Texts.ingameButtons to show the
 * sound state. The constructor and each toggle rewrite that caption.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class OptionsScreen extends Screen
{
	/**
	 * Public because GameScreen2 includes this list in its resource table.
	 */
	public static final Asset[] toggleSprites =
		{
			Asset.toggleSet, Asset.font, Asset.backgroundTile, Asset.popupImage,
			Asset.clickSound,
		};

	/**
	 * Pointer devices start with nothing highlighted, which turns off key navigation; the key code
	 * 4 then sends event 0.
	 */
	private int selected = (BaseCanvas.hasPointer() ? -1 : 0);

	public OptionsScreen(final Listener l)
	{
		super(l);
		Texts.ingameButtons[2] = (SoundPlayer.isEnabled() ? Texts.ingameButtons[Texts.ingameButtons.length - 2] : Texts.ingameButtons[Texts.ingameButtons.length - 1]);
	}

	private static void drawCell(final Graphics g, final int id, final boolean sel)
	{
		final int[] cell = GameConstants.ingameButtons[id];
		// cell[4] picks the button frame; toggleSet frame 1 is the selected look and frame 0 the
		// normal one.
		final int[] frame = GameConstants.menuButtonsFrames[cell[4]];
		g.drawRegion((sel ? Asset.toggleSet.frames[1] : Asset.toggleSet.frames[0]), frame[0], frame[1], frame[2], frame[3], Sprite.TRANS_NONE, cell[0] + (cell[2] / 2), cell[1] + (cell[3] / 2), Graphics.HCENTER | Graphics.VCENTER);
		Asset.font.model.drawString(g, Texts.ingameButtons[id], cell[0] + (cell[2] / 2), cell[1] + (GameConstants.menuButtonTextDy), 2);
	}

	public final void paint(final Graphics g)
	{
		Util.drawBackground(g);
		Util.drawButton(g, GameConstants.popupFrame, Asset.popupImage);
		
		for (int i = 0; i < GameConstants.ingameButtons.length; i++)
		{
			drawCell(g, i, (i == selected));
		}
	}

	public final void pointerPressed(final int x, final int y)
	{
		for (int i = 0; i < GameConstants.ingameButtons.length; i++)
		{
			if (Util.isInsideRect(x, y, GameConstants.ingameButtons[i]))
			{
				drawCell(BaseCanvas.getGraphics(), i, true);

				select(i);
				
				return;
			}
		}
	}

	public final void keyPressed(final int keyCode)
	{
		if (selected >= 0)
		{
			final BaseCanvas screen = BaseCanvas.getCurrent();
			switch (BaseCanvas.mapKeyCode(keyCode))
			{
			case 1:
			{
				// Adding length - 1 before the modulo wraps backwards without going negative; with
				// 4 buttons, 0 becomes 3.
				selected = (selected + GameConstants.ingameButtons.length - 1) % GameConstants.ingameButtons.length;
				screen.repaint();
				break;
			}
			case 6:
			{
				selected++;
				selected %= GameConstants.ingameButtons.length;
				screen.repaint();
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
			listener.onEvent(this, 0);
		}
	}

	private void select(final int selected)
	{
		// Flushes first so the pressed look drawn by the caller is shown before acting.
		BaseCanvas.getCurrent().flushAndWait(true);

		if (selected == 2)
		{
			SoundPlayer.setEnabled(!SoundPlayer.isEnabled());

			Texts.ingameButtons[2] = (SoundPlayer.isEnabled() ? Texts.ingameButtons[Texts.ingameButtons.length - 2] : Texts.ingameButtons[Texts.ingameButtons.length - 1]);

			BaseCanvas.getCurrent().repaint();
			
			return;
		}
		
		// Index 2 never reaches the listener; the key code 4 path also sends 0, the same as
		// selecting button 0.
		listener.onEvent(this, selected);
	}
}
