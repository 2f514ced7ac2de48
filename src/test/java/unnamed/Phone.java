package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real MIDlet in MicroEmulator's headless mode inside the test's JVM (240x320), posts
 * pointer presses and keys the way the canvas does, and waits for scenes.
 */
final class Phone {

    static final int LEFT_SOFT_KEY = -6;
    static final int RIGHT_SOFT_KEY = -7;

    private Phone() {
    }

    /** Starts the MIDlet with a record store in memory ("memory") or in user.home ("file"). */
    static void start(String rms) {
        start(rms, "--resizableDevice", "240", "320");
    }

    /** Starts the MIDlet on the keypad phone of stubs/device (no pointer). */
    static void startKeypad() {
        start("memory", "--device", "org/microemu/device/default/keypad.xml");
    }

    static void start(String rms, String... device) {
        List<String> args = new ArrayList<>(Arrays.asList("--appclassloader", "system", "--rms", rms));
        args.addAll(Arrays.asList(device));
        args.add("com.c2m.C2MMIDlet");
        Headless.main(args.toArray(new String[0]));
        waitFor(BoardScreen.class);
    }

    /** Starts the MIDlet and answers the sound question (left: on, right: off). */
    static MenuScreen2 startToMenu(boolean sound) {
        start("memory");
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

    /** The key code of a game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE) on this phone. */
    static int keyOf(int gameAction) {
        return canvas().getKeyCode(gameAction);
    }

    static GameCanvas canvas() {
        return (GameCanvas) javax.microedition.lcdui.Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    static void key(int keyCode) {
        scene().handleKey(keyCode);
        sleep(400);
    }

    /** Opens the intro of a level from the level select, skips it and returns the game. */
    static GameScreen playLevel(int level) {
        int[] brain = GameConstants.brainImages[level + 1];
        tap(brain[0] + brain[2] / 2, brain[1] + brain[3] / 2);
        waitFor(LevelScreen.class);
        tap(GameConstants.softKeys[1]);
        return waitFor(GameScreen.class);
    }

    /** Taps the right or a wrong answer of the current question and waits for the next one. */
    static void answer(boolean right) {
        Question q = ((GameScreen) scene()).brain;
        tap(GameConstants.answerButtons[right ? q.correct : (q.correct + 1) % 4]);
        settle();
    }

    /** Lets the running timer run out. */
    static void timeOut() {
        ((GameScreen) scene()).timer.shift(600000);
        sleep(300);
        settle();
    }

    /** Waits until the game has moved to its next question, or has ended. */
    static void settle() {
        final BaseCanvas game = scene();
        waitUntil(() -> scene() != game || ((GameScreen) game).countdown < 0);
    }

    /** Steps through the result screen with its soft key until the level select opens. */
    static MainMenuScreen leaveResult() {
        waitFor(ResultScreen.class);
        for (int i = 0; i < 60 && !(scene() instanceof MainMenuScreen); i++) {
            tap(GameConstants.softKeys[1]);
        }
        return waitFor(MainMenuScreen.class);
    }

    /** Waits up to 20 s for a scene of the class, and returns it. */
    static <T> T waitFor(Class<T> type) {
        waitUntil(() -> type.isInstance(scene()));
        return type.cast(scene());
    }

    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(50);
        }
        throw new AssertionError("timed out; the scene is " + scene());
    }

    /** The colour of a pixel of the canvas's screen buffer. */
    static int pixel(int x, int y) throws Exception {
        GameCanvas canvas = canvas();
        Field buffer = GameCanvas.class.getDeclaredField("offscreenBuffer");
        buffer.setAccessible(true);
        int[] rgb = new int[1];
        ((Image) buffer.get(canvas)).getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** Reads a private field of a scene. */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Runs a class's main in a new JVM with this class path (after the given folders) and the
     * given system properties, and returns what it printed.
     */
    static List<String> runJvm(Class<?> main, File firstOnClassPath, String... properties) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + "/bin/java");
        command.add("-Djava.awt.headless=true");
        command.addAll(Arrays.asList(properties));
        command.add("-cp");
        command.add((firstOnClassPath == null ? "" : firstOnClassPath + File.pathSeparator) + System.getProperty("java.class.path"));
        command.add(main.getName());
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null;) {
                lines.add(line);
            }
        }
        process.waitFor();
        return lines;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
