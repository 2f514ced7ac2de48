package unnamed;

/**
 * Receives the result an overlay reports.
 */
public interface Listener {
    void onEvent(Screen source, int result);
}
