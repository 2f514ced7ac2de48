package unnamed;

/**
 * Owner of a CountdownTimer, told when its time has run out.
 */
public interface Drawable {
    void onTimeout();
}
