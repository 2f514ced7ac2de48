/*
 * Countdown display that always draws the background. It first steps the strip through
 * timer0Frames frames, one per draw call, then picks the strip frame by elapsed time until
 * endTime. After that it schedules itself once on the current canvas. tick resets the frame count
 * and finished so the sequence replays.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class SplashScreen extends CountdownTimer
{
	public static final Asset[] sprites =
	{
		Asset.splashBg, Asset.splashStrip,
	};

	private int framesLeft = GameConstants.timer0Frames;

	protected SplashScreen(Drawable next, int itemCount)
	{
		super(next, itemCount, GameConstants.timer0Frames);
	}

	public final void tick()
	{
		super.tick();
		framesLeft = GameConstants.timer0Frames;
		finished = false;
	}

	public final void draw(Graphics g)
	{
		// While paused, time is frozen at the pause moment.
		final long now = (pauseStart == 0 ? System.currentTimeMillis() : pauseStart);

		g.drawImage(Asset.splashBg.image, GameConstants.timer0Pos[0], GameConstants.timer0Pos[1], Graphics.HCENTER | Graphics.VCENTER);
		if (framesLeft > 0)
		{
			framesLeft--;
			// Decremented before drawing, so frames timer0Frames - 1 down to 0 are shown in
			// reverse order.
			g.drawRegion(Asset.splashStrip.image, framesLeft * GameConstants.timer0StripPos[2], 0, GameConstants.timer0StripPos[2], GameConstants.timer0StripPos[3], Sprite.TRANS_NONE, GameConstants.timer0StripPos[0], GameConstants.timer0StripPos[1], Graphics.HCENTER | Graphics.VCENTER);
		}
		else
		{
			if (now < endTime)
			{
				final int frame = (int)(index * (now - startTime) / (endTime - startTime));
				g.drawRegion(Asset.splashStrip.image, frame * GameConstants.timer0StripPos[2], 0, GameConstants.timer0StripPos[2], GameConstants.timer0StripPos[3], Sprite.TRANS_NONE, GameConstants.timer0StripPos[0], GameConstants.timer0StripPos[1], Graphics.HCENTER | Graphics.VCENTER);
			}
			else if (!finished)
			{
				finished = true;
				BaseCanvas.getCurrent().schedule(this, 0);
			}
		}
	}
}
