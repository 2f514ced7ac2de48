/*
 * Checks that saved state survives a restart by running two child JVMs with the same temporary
 * user.home and a file record store. The first, with -Dplay, turns sound off, plays the sixth game
 * with half as many right answers as there are determination pips and leaves its result; the
 * second only starts. Each prints one STATE line of score, record, achievement 5, sound and four
 * answer counters, and the two lines must be equal.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** What the game keeps in the phone's record store is there again at the next start. */
public class PersistenceTest {

    @Test
    public void brainSizeRecordsAchievementsSoundAndCountersSurviveARestart() throws Exception {
        File home = Files.createTempDirectory("phone").toFile();
        // Both children share the same home folder, so the second reads the store the first wrote.
        String played = state(Phone.runJvm(PersistenceTest.class, null, "-Duser.home=" + home, "-Dplay=true"));
        String restarted = state(Phone.runJvm(PersistenceTest.class, null, "-Duser.home=" + home));
        // The first run must also show sound off and achievement 5 won, so an equal second line
        // cannot just be the defaults.
        assertTrue(played, played.contains("sound=false") && played.contains("achievement5=true"));
        assertEquals(played, restarted);
    }

    /**
     * Returns the first line starting with "STATE "; without one, the assertion carries the whole
     * output, child stack trace included.
     */
    private static String state(List<String> output) {
        for (String line : output) {
            if (line.startsWith("STATE ")) {
                return line;
            }
        }
        throw new AssertionError(output.toString());
    }

    /** In a new JVM: with -Dplay, turns sound off and plays the sixth game; prints what is kept. */
    public static void main(String[] args) {
        try {
            Phone.start("file");
            if (Boolean.getBoolean("play")) {
                Phone.sleep(2300);
                // The right soft key answers the sound question with sound off.
                Phone.tap(GameConstants.softKeys[1]);
                Phone.waitFor(MenuScreen2.class);
                Phone.tap(GameConstants.menuButtons[0]);
                Phone.waitFor(MainMenuScreen.class);
                Phone.playLevel(5);
                // With ten determination pips this gives five right answers.
                for (int i = 0; i < GameConstants.determinationPips.length / 2; i++) {
                    Phone.answer(true);
                }
                Phone.leaveResult();
            }
            // The record key is built from the full class name of EndScreen, the sixth game.
            System.out.println("STATE score=" + BaseCanvas.getScore() + " record=" + SaveStore.getInt("GAME_RECORD_" + EndScreen.class.getName())
                + " achievement5=" + Achievements.isUnlocked(5) + " sound=" + SoundPlayer.isEnabled() + " answers="
                + SaveStore.getInt("CORRECT_ANSWER_0") + "," + SaveStore.getInt("CORRECT_ANSWER_1") + ","
                + SaveStore.getInt("CORRECT_ANSWER_2") + "," + SaveStore.getInt("CORRECT_ANSWER_3"));
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        } finally {
            System.exit(0);
        }
    }
}
