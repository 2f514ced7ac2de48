package unnamed;

import org.microemu.app.Headless;

/**
 * Runs the real MIDlet in MicroEmulator's headless mode inside the test's JVM (240x320, memory
 * record store), posts pointer presses and keys the way the canvas does, and waits for scenes.
 */
final class Phone {

    static final int LEFT_SOFT_KEY = -6;
    static final int RIGHT_SOFT_KEY = -7;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int FIRE = -5;

    private Phone() {
    }

    /** Starts the MIDlet and waits for its first scene. */
    static void start() {
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "--resizableDevice", "240", "320",
                "com.c2m.C2MMIDlet"});
        waitFor(BoardScreen.class);
    }

    /** Starts the MIDlet and answers the sound question (left: on, right: off). */
    static MenuScreen2 startToMenu(boolean sound) {
        start();
        sleep(2300);
        tap(GameConstants.softKeys[sound ? 0 : 1]);
        return waitFor(MenuScreen2.class);
    }

    static BaseCanvas scene() {
        return BaseCanvas.getCurrent();
    }

    /** Presses the centre of a {x, y, w, h} rectangle and lets the scene handle it. */
    static void tap(int[] rect) {
        tap(rect[0] + rect[2] / 2, rect[1] + rect[3] / 2);
    }

    static void tap(int x, int y) {
        scene().handlePointer(x, y);
        sleep(400);
    }

    static void key(int keyCode) {
        scene().handleKey(keyCode);
        sleep(400);
    }

    /** Waits up to 20 s for a scene of the class, and returns it. */
    static <T> T waitFor(Class<T> type) {
        for (int i = 0; i < 400; i++) {
            if (type.isInstance(scene())) {
                return type.cast(scene());
            }
            sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + ", the scene is " + scene());
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
