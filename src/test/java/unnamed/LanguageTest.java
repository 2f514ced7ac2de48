/*
 * Starts the game in a new JVM for each language, on a resizable device description named after
 * it, and checks the one line the child prints. That line holds the resolution and language
 * prefixes SaveStore settled on, the first menu button text and the first help text, so it shows
 * which language's constants and texts were read. assertChosen builds the expected line, which
 * must equal a whole printed line.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** The phone's locale chooses the language whose constants and texts the game reads. */
public class LanguageTest {

    /**
     * French expects "LANGUAGE 240x320.french. Jouer / $Comment jouer"; the two prefixes are
     * printed joined, so together they must read "240x320.french.".
     */
    private static void assertChosen(String language, String play, String help) throws Exception {
        List<String> output = Phone.runJvm(LanguageTest.class, null, "-Ddevice=org/microemu/device/resizable/" + language + ".xml");
        assertTrue(output.toString(), output.contains("LANGUAGE 240x320." + language + ". " + play + " / " + help));
    }

    @Test
    public void french() throws Exception {
        assertChosen("french", "Jouer", "$Comment jouer");
    }

    @Test
    public void german() throws Exception {
        assertChosen("german", "Spielen", "$So wird gespielt");
    }

    @Test
    public void portuguese() throws Exception {
        assertChosen("portugese", "Jogar", "$Como jogar");
    }

    @Test
    public void spanish() throws Exception {
        assertChosen("spanish", "Jugar", "$Cómo jugar");
    }

    /** In a new JVM on a language phone: reaches the main menu and prints what it reads. */
    public static void main(String[] args) {
        try {
            Phone.start("memory", "--device", System.getProperty("device"));
            Phone.sleep(2300);
            // The right soft key answers the sound question with sound off, and the menu follows.
            Phone.tap(GameConstants.softKeys[1]);
            Phone.waitFor(MenuScreen2.class);
            System.out.println("LANGUAGE " + SaveStore.resolutionPrefix + SaveStore.languagePrefix + " " + Texts.menuButtons[0] + " / "
                + Texts.helpTexts[0][0]);
        } catch (Throwable t) {
            // The trace goes to standard output so that it lands among the lines runJvm returns
            // and shows in the failed assertion's message.
            t.printStackTrace(System.out);
        } finally {
            // Exiting in finally ends the child on success or failure, so runJvm's read loop
            // reaches end of stream and returns.
            System.exit(0);
        }
    }
}
