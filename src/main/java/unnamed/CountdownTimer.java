/*
 * A wall-clock countdown between startTime and endTime. Pausing and resuming moves the whole
 * window forward, so elapsed() and remaining() leave out the paused time. shift(n) takes n ms off
 * the remaining time. run() hands the timeout to the owner's onTimeout.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class CountdownTimer implements Runnable {

    protected long startTime;
    protected long endTime;
    /**
     * 0 means not paused. resume() does nothing unless pause() set this first.
     */
    protected long pauseStart;

    protected final int index;
    private Drawable owner;
    protected boolean finished = false;

    protected CountdownTimer(Drawable owner, int duration, int index) {
        this.owner = owner;
        this.startTime = System.currentTimeMillis();
        this.endTime = this.startTime + duration;
        this.index = index;
        this.pauseStart = 0;
    }

    public abstract void draw(Graphics graphics);

    public final void pause() {
        this.pauseStart = System.currentTimeMillis();
    }

    public final void resume() {
        if (this.pauseStart > 0) {
            final long elapsedTime = System.currentTimeMillis() - this.pauseStart;
            // After a pause from t=1000 to t=4000, start and end both move 3000 ms later.
            this.startTime += elapsedTime;
            this.endTime += elapsedTime;
            this.pauseStart = 0;
        }
    }

    public void tick() {
        long elapsedTime = System.currentTimeMillis() - this.startTime;
        // Moves startTime to now and endTime forward by the same amount, and clears any pause.
        this.startTime += elapsedTime;
        this.endTime += elapsedTime;
        this.pauseStart = 0;
    }

    public final void shift(int n) {
        // Moving both ends back by n adds n to elapsed() and takes n from remaining().
        this.startTime -= n;
        this.endTime -= n;
    }

    public final long elapsed() {
        return System.currentTimeMillis() - this.startTime;
    }

    public final long remaining() {
        return this.endTime - System.currentTimeMillis();
    }

    public static CountdownTimer create(Drawable screen, int n) {
        return new SplashScreen(screen, n);
    }

    public static CountdownTimer createOther(Drawable screen, int n) {
        return new IntroScreen(screen, n);
    }

    public final void run() {
        this.owner.onTimeout();
    }
}
