/*
 * Timer task that delivers deferred work to a screen. A Runnable payload is run, a one-int array
 * is replayed as a key press, and a two-int array as a pointer press at x,y. Input goes to the
 * screen's overlay when one is set. Any other payload calls onStart only if it is the lock
 * BaseCanvas.getLock returns for owner. Nothing happens if the screen is no longer current, and
 * exceptions are printed instead of escaping to the Timer thread.
 */
package unnamed;

import java.util.TimerTask;

final class ScreenTimerTask extends TimerTask
{
	private final BaseCanvas screen, owner;
	private final Object payload;

	ScreenTimerTask(final BaseCanvas owner, final BaseCanvas screen, final Object payload)
	{
		this.owner = owner;
		this.screen = screen;
		this.payload = payload;
	}

	public final void run()
	{
		try
		{
			if (BaseCanvas.getCurrent() != screen)
			{
				// the screen is no longer shown
				return;
			}

			// A Runnable is not an int[], so after running it still reaches the else branch and
			// its lock comparison.
			if (payload instanceof Runnable)
			{
				((Runnable)payload).run();
			}

			if (payload instanceof int[])
			{
				final int[] data;
				if ((data = (int[])payload).length == 1)
				{
					if (screen.overlay == null)
					{
						screen.keyPressed(data[0]);
					}
					else
					{
						screen.overlay.keyPressed(data[0]);
					}
				}
				else if (data.length == 2)
				{
					if (screen.overlay == null)
					{
						screen.pointerPressed(data[0], data[1]);
					}
					else
					{
						screen.overlay.pointerPressed(data[0], data[1]);
					}
				}
			}
			else
			{
				if (payload == BaseCanvas.getLock(owner))
				{
					screen.onStart();
				}
			}
		}
		catch (final Exception x)
		{
			x.printStackTrace();
		}
	}
}
