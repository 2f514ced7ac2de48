/*
 * Checks that setting DEBUG to 1 in the constants file makes the number keys pick the question.
 * The test patches a copy of the constants, runs main in a separate JVM against it, and looks for
 * the question line that main prints.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** With DEBUG 1 in the constants, the number keys choose the question's type, tier and seed. */
public class DebugTest {

    @Test
    public void numberKeysChooseTypeTierAndSeed() throws Exception {
        File data = Files.createTempDirectory("debug").toFile();
        byte[] constants = Files.readAllBytes(new File("target/classes/240x320.english.constants.dat").toPath());
        // A DataInputStream UTF key is a two-byte length followed by its bytes, so 0,5 comes
        // before the five letters. The trailing 0 is the tag of a single value, after which
        // readTable reads a big-endian int.
        byte[] key = {0, 5, 'D', 'E', 'B', 'U', 'G', 0};
        int at = indexOf(constants, key) + key.length;
        // Offset 3 is that int's lowest byte, so a stored 0 reads as 1.
        constants[at + 3] = 1;
        Files.write(new File(data, "240x320.english.constants.dat").toPath(), constants);
        List<String> output = Phone.runJvm(DebugTest.class, data);
        assertTrue(output.toString(), output.contains("QUESTION unnamed.DefaultQuestion tier=1 seed=1"));
    }

    /**
     * Returns the first index where part starts in data; for example, {2,3} in {1,2,3} gives 1.
     * The loop bound keeps data[i + j] in range.
     */
    private static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        throw new AssertionError("no DEBUG");
    }

    /** In a new JVM on the keypad phone: opens a game, sets the debug choice, asks for a question. */
    public static void main(String[] args) {
        try {
            Phone.startKeypad();
            Phone.sleep(2300);
            Phone.key(Phone.RIGHT_SOFT_KEY);
            Phone.waitFor(MenuScreen2.class);
            // On a keypad phone MenuScreen2 starts with button 0 selected, so FIRE opens Play.
            Phone.key(Phone.keyOf(Canvas.FIRE));
            Phone.waitFor(MainMenuScreen.class);
            Phone.key(Phone.keyOf(Canvas.FIRE));
            Phone.waitFor(LevelScreen.class);
            Phone.key(Phone.RIGHT_SOFT_KEY);
            GameScreen game = Phone.waitFor(GameScreen.class);
            for (int key : new int[] {Canvas.KEY_NUM1, Canvas.KEY_NUM4, Canvas.KEY_NUM6, Canvas.KEY_NUM9, Canvas.KEY_NUM0}) {
                Phone.key(key);
            }
            System.out.println("QUESTION " + game.brain.getClass().getName() + " tier=" + game.brain.width + " seed=" + game.brain.height);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        } finally {
            // Exiting in finally ends the child JVM even after a failure, whose stack trace went
            // to standard output for the test's assertion message.
            System.exit(0);
        }
    }
}
