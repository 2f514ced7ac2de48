/*
 * Starts the game to its menu with false passed, then checks that sound is off and the saved
 * SOUND_ACTIVE value is 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsAsksForSoundAndReachesTheMainMenu() {
        Phone.startToMenu(false);
        assertFalse(SoundPlayer.isEnabled());
        assertEquals(0, SaveStore.getInt("SOUND_ACTIVE"));
    }
}
