/*
 * Taps Exit on the main menu, then Yes in its popup, and expects the MIDlet to have ended.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.c2m.C2MMIDlet;

public class ExitTest {

    @Test
    public void exitYesEndsTheMidlet() {
        Phone.startToMenu(false);
        Phone.tap(GameConstants.menuButtons[4]);
        Phone.tap(GameConstants.quitButtons[0]);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof C2MMIDlet);
    }
}
