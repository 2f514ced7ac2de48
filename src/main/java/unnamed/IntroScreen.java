/*
 * Countdown display that first plays a short animation, one frame per draw call, walking
 * timer1AnimationFrames from its end back to its start. It then shows the logo with a strip frame
 * picked by elapsed time. After endTime it draws the closing frames and schedules itself once on
 * the current canvas. tick restores the animation count and clears finished, so each tick replays
 * the sequence.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class IntroScreen extends CountdownTimer
{
	public static final Asset[] sprites =
	{
		Asset.introLogo, Asset.introFrameA, Asset.introFrameB,
		Asset.introStrip, Asset.introAnim,
	};

	/**
	 * Animation frames still to draw; draw decrements it first, so indices run from length - 1
	 * down to 0.
	 */
	private int stepsLeft = GameConstants.timer1AnimationFrames.length;

	protected IntroScreen(Drawable next, int itemCount)
	{
		super(next, itemCount, GameConstants.timer1Frames);
	}

	public final void tick()
	{
		super.tick();
		stepsLeft = GameConstants.timer1AnimationFrames.length;
		finished = false;
	}

	public final void draw(Graphics g)
	{
		// While paused, time is frozen at the pause moment, so the strip frame stops advancing.
		final long now = (pauseStart == 0 ? System.currentTimeMillis() : pauseStart);

		if (stepsLeft > 0)
		{
			stepsLeft--;
			g.drawRegion(Asset.introAnim.image, GameConstants.timer1AnimationPos[2] * GameConstants.timer1AnimationFrames[stepsLeft], 0, GameConstants.timer1AnimationPos[2], GameConstants.timer1AnimationPos[3], GameConstants.timer1AnimationTransform[stepsLeft], GameConstants.timer1AnimationPos[0], GameConstants.timer1AnimationPos[1], Graphics.HCENTER | Graphics.VCENTER);
		}
		else
		{
			if (now < endTime)
			{
				// Scales the elapsed fraction by index; for example, index 8 at a quarter of the
				// span gives frame 2.
				final int frame = (int)(index * (now - startTime) / (endTime - startTime));
				g.drawImage(Asset.introLogo.image, GameConstants.timer1Pos[0], GameConstants.timer1Pos[1], Graphics.HCENTER | Graphics.VCENTER);
				g.drawRegion(Asset.introStrip.image, frame * GameConstants.timer1StripPos[2], 0, GameConstants.timer1StripPos[2], GameConstants.timer1StripPos[3], Sprite.TRANS_NONE, GameConstants.timer1StripPos[0], GameConstants.timer1StripPos[1], Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(Asset.introFrameA.image, GameConstants.timer1Pos[0], GameConstants.timer1Pos[1], Graphics.HCENTER | Graphics.VCENTER);
			}
			else
			{
				g.drawImage(Asset.introFrameB.image, GameConstants.timer1Pos[0], GameConstants.timer1Pos[1], Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(Asset.introFrameA.image, GameConstants.timer1Pos[0], GameConstants.timer1Pos[1], Graphics.HCENTER | Graphics.VCENTER);
				// finished makes the schedule happen once per expiry even though draw keeps being
				// called.
				if (!finished)
				{
					finished = true;
					BaseCanvas.getCurrent().schedule(this, 0);
				}
			}
		}
	}
}
