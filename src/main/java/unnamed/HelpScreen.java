/*
 * Pages through help text. pages is an array of pages, each an array of lines, and paint lays out
 * the current page under a title picked by which text set was passed. A line's first character
 * picks how it is drawn: '#' bold at the margin, '$' bold centred, and '@' plus a number draws
 * that achievement's badge on the same row as the next line. Any other line is drawn in the plain
 * font. The two soft keys turn pages back and forward. On the first or last page the same key
 * instead returns to the parent screen after reloading its resources.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class HelpScreen extends BaseCanvas
{
	private static final Asset[][] sprites =
	{
		{
			Asset.background, Asset.helpImage,
			Asset.font, Asset.fontBold, Asset.badges, Asset.cables,
			Asset.titles,
			Asset.iconSheet, Asset.clickSound,
		},
	};

	/**
	 * Index into pages, kept within 0 to pages.length - 1 by moveSelection.
	 */
	private int page = 0;

	private final String[][] pages;
	private final BaseCanvas parent;

	public HelpScreen(BaseCanvas paused, String[][] pages)
	{
		this.parent = paused;
		this.pages = pages;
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

		// Identity comparison: only the very Texts.helpTexts array gets title frame 0, and any
		// other page set gets frame 8.
		final int title_id = (pages == Texts.helpTexts ? 0 : 8);
		g.drawRegion(Asset.titles.image, GameConstants.titlesFrames[title_id][0], GameConstants.titlesFrames[title_id][1], GameConstants.titlesFrames[title_id][2], GameConstants.titlesFrames[title_id][3], Sprite.TRANS_NONE, GameConstants.width / 2, GameConstants.titleY, Graphics.HCENTER | Graphics.VCENTER);

		int y = GameConstants.helpTextsY;
		for (int i = 0; i < pages[page].length; i++)
		{
			final String val;
			// Null and empty lines draw nothing but still advance y at the loop end, leaving a
			// blank row.
			if ((val = pages[page][i]) != null)
			{
				if (val.length() > 0)
				{
					switch (val.charAt(0))
					{
					case '#':
					{
						Asset.fontBold.model.drawString(g, val.substring(1), GameConstants.helpMargin, y, 0);
						break;
					}
					case '$':
					{
						Asset.fontBold.model.drawString(g, val.substring(1), GameConstants.width / 2, y, 2);
						break;
					}
					case '@':
					{
						// For example, "@12" looks up achievement 12; text after '@' that is not a
						// number makes parseInt throw.
						final int id = Integer.parseInt(val.substring(1));
						final int[] frame = GameConstants.badgeFrames[(Achievements.isUnlocked(id) ? 1 : 0)];
						g.drawRegion(Asset.badges.image, frame[0], frame[1], frame[2], frame[3], Sprite.TRANS_NONE, GameConstants.width - GameConstants.helpMargin, y, Graphics.TOP | Graphics.RIGHT);
					
						// Cancels the advance at the loop end, so the next line is drawn at the
						// same y and the right-aligned badge sits beside it.
						y -= GameConstants.helpTextsDy;
						break;
					}
					default:
					{
						Asset.font.model.drawString(g, val, GameConstants.helpMargin, y, 0);
					}
					}
				}
			}
			
			y += GameConstants.helpTextsDy;
		}

		// Must match moveSelection: state 6 where a key leaves the help screen, state 2 where it
		// turns a page, and style 2 only on the back key.
		if (page == 0)
		{
			drawSoftKey(g, GameConstants.softKeys[0][0] + (GameConstants.softKeys[0][2] / 2), GameConstants.softKeys[0][1] + (GameConstants.softKeys[0][3] / 2), 6, 0, false);
		}
		else
		{
			drawSoftKey(g, GameConstants.softKeys[0][0] + (GameConstants.softKeys[0][2] / 2), GameConstants.softKeys[0][1] + (GameConstants.softKeys[0][3] / 2), 2, 2, false);
		}
		if (page == pages.length - 1)
		{
			drawSoftKey(g, GameConstants.softKeys[1][0] + (GameConstants.softKeys[1][2] / 2), GameConstants.softKeys[1][1] + (GameConstants.softKeys[1][3] / 2), 6, 0, false);
		}
		else
		{
			drawSoftKey(g, GameConstants.softKeys[1][0] + (GameConstants.softKeys[1][2] / 2), GameConstants.softKeys[1][1] + (GameConstants.softKeys[1][3] / 2), 2, 0, false);
		}
	}

	protected final void pointerPressed(final int x, final int y)
	{
		for (int i = 0; i < GameConstants.softKeys.length; i++)
		{
			// Every soft-key rectangle containing the point triggers its own moveSelection.
			if (Util.isInsideRect(x, y, GameConstants.softKeys[i]))
			{
				moveSelection(i);
			}
		}
	}

	protected final void keyPressed(final int keyCode)
	{
		if (!hasPointer())
		{
			if (isLeftSoftKey(keyCode))
			{
				moveSelection(0);
			}
			else if (isRightSoftKey(keyCode))
			{
				moveSelection(1);
			}
		}
		else
		{
			// With a pointer, soft keys are handled by pointerPressed, so key codes 82 and 4
			// instead jump to MenuScreen2.
			if (keyCode == 82 || keyCode == 4)
			{
				show(new MenuScreen2());
			}
		}
	}

	private void moveSelection(final int offset)
	{
		final int state, style;
	
		// Offset 0 is the left key (back a page), 1 the right key (forward). With 3 pages on page
		// 2, right leaves with state 6 and left goes to page 1 with state 2.
		if (offset == 0)
		{
			if (page == 0)
			{
				state = 6;
				style = 0;
			}
			else
			{
				state = 2;
				style = 2;
				page--;
			}
		}
		else
		{
			if (page == pages.length - 1)
			{
				state = 6;
				style = 0;
			}
			else
			{
				state = 2;
				style = 0;
				page++;
			}
		}
		// Draws the pressed key straight onto the live graphics; flushAndWait shows it before the
		// screen changes.
		drawSoftKey(getGraphics(), GameConstants.softKeys[offset][0] + (GameConstants.softKeys[offset][2] / 2), GameConstants.softKeys[offset][1] + (GameConstants.softKeys[offset][3] / 2), state, style, true);
	
		flushAndWait(true);
		if (state == 6)
		{
			// The parent's resources are loaded again before it is shown and repainted.
			parent.initResources();
			show(parent);
			parent.repaint();
		}
		else
		{
			repaint();
		}
	}
}
