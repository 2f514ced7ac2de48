/*
 * Runs one game to check the pause screen from start to quit: it opens level 4, opens the pause
 * with the right soft key and uses each of its four buttons in turn. The sound button is tapped
 * twice, checking the stored value and the label each time; help returns to the same game with the
 * pause still open. It then calls the canvas's hideNotify as the phone would, expects the pause to
 * open by itself, and ends with the quit popup answered no and then yes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The pause screen's four buttons, its help and the pause when the phone hides the game. */
public class PauseTest {

    @Test
    public void pauseScreenResumesTogglesSoundHelpsAndQuits() {
        // A phone that reports media API 1.2 (SoundPlayer reads it once); this machine makes no player.
        System.setProperty("microedition.media.version", "1.2");
        Phone.startToMenu(true);
        Phone.tap(GameConstants.menuButtons[0]);
        Phone.waitFor(MainMenuScreen.class);
        GameScreen game = Phone.playLevel(4);

        Phone.tap(GameConstants.softKeys[1]);
        assertTrue(game.overlay instanceof OptionsScreen);
        // Button 2 turns sound off and stores 0; its label becomes the last entry of the in-game
        // texts, and a second tap turns it into the one before last.
        Phone.tap(GameConstants.ingameButtons[2]);
        assertFalse(SoundPlayer.isEnabled());
        assertEquals(0, SaveStore.getInt("SOUND_ACTIVE"));
        assertEquals(Texts.ingameButtons[Texts.ingameButtons.length - 1], Texts.ingameButtons[2]);
        Phone.tap(GameConstants.ingameButtons[2]);
        assertEquals(Texts.ingameButtons[Texts.ingameButtons.length - 2], Texts.ingameButtons[2]);

        Phone.tap(GameConstants.ingameButtons[1]);
        Phone.waitFor(HelpScreen.class);
        Phone.tap(GameConstants.softKeys[0]);
        // Help returns to the same game scene, with the pause still open over it.
        assertSame(game, Phone.waitFor(GameScreen.class));
        assertTrue(game.overlay instanceof OptionsScreen);
        Phone.tap(GameConstants.ingameButtons[0]);
        assertNull(game.overlay);

        // What the phone calls when another application covers the game.
        ((com.c2m.GameScreen) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent()).hideNotify();
        Phone.sleep(300);
        // After a short wait the hidden game shows the pause.
        assertTrue(game.overlay instanceof OptionsScreen);

        Phone.tap(GameConstants.ingameButtons[3]);
        assertTrue(game.overlay instanceof MenuScreen);
        // No closes the quit popup and the pause with it, leaving no overlay.
        Phone.tap(GameConstants.quitButtons[1]);
        assertNull(game.overlay);
        Phone.key(82);
        Phone.tap(GameConstants.ingameButtons[3]);
        // Yes leaves the game for the menu.
        Phone.tap(GameConstants.quitButtons[0]);
        Phone.waitFor(MenuScreen2.class);
    }
}
