package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the overlays (MenuScreen, OptionsScreen) drawn over a scene. Input reaches the overlay
 * instead of the scene while it is set, and the overlay reports its result to its listener.
 */
public abstract class Screen {

    protected final Listener listener;

    protected Screen(Listener listener) {
        this.listener = listener;
    }

    public abstract void paint(Graphics g);

    public abstract void pointerPressed(int x, int y);

    public abstract void keyPressed(int key);
}
