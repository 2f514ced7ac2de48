package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The keypad phone started from the suite's JAD, as a phone installs it (run by Maven after the
 * jar and the JAD are made): X-E61 in the JAD turns on the E61's letter keys.
 */
public class KeypadJadIT {

    @Test
    public void aJadWithXE61MovesAndChoosesWithTheE61Keys() throws Exception {
        File jad = File.createTempFile("e61", ".jad");
        String text = new String(Files.readAllBytes(new File("target/C2MMIDlet.jad").toPath()), "UTF-8");
        text = text.replace("MIDlet-Jar-URL: C2MMIDlet.jar", "MIDlet-Jar-URL: " + new File("target/C2MMIDlet.jar").toURI());
        Files.write(jad.toPath(), (text + "X-E61: true\n").getBytes("UTF-8"));
        List<String> output = Phone.runJvm(KeypadJadIT.class, new File("target/stubs"), "-Djad=" + jad.toURI());
        assertTrue(output.toString(), output.contains("E61 1 0 unnamed.MainMenuScreen"));
    }

    /**
     * In a new JVM: starts the suite from a JAD (its classes in the emulator's own class loader,
     * reached by reflection), answers the sound question and presses the E61 keys b, t and g.
     */
    public static void main(String[] args) {
        try {
            Headless.main(new String[] {"--rms", "memory", "--device", "org/microemu/device/default/keypad.xml", System.getProperty("jad")});
            Class<?> base = null;
            for (int i = 0; i < 200 && base == null; i++) {
                Phone.sleep(50);
                Object midlet = MIDletBridge.getCurrentMIDlet();
                base = midlet != null && midlet.getClass().getName().equals("com.c2m.C2MMIDlet")
                    ? midlet.getClass().getClassLoader().loadClass("unnamed.BaseCanvas") : null;
            }
            Method current = base.getMethod("getCurrent");
            Method key = base.getMethod("handleKey", int.class);
            Phone.sleep(2500);
            key.invoke(current.invoke(null), Phone.RIGHT_SOFT_KEY);
            Phone.sleep(2500);
            Object menu = current.invoke(null);
            StringBuilder seen = new StringBuilder("E61");
            for (int code : new int[] {98, 116}) {
                key.invoke(menu, code);
                Phone.sleep(400);
                seen.append(' ').append(Phone.field(menu, "selected"));
            }
            key.invoke(menu, 103);
            Phone.sleep(1500);
            System.out.println(seen + " " + current.invoke(null).getClass().getName());
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        } finally {
            System.exit(0);
        }
    }
}
