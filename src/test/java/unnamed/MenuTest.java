/*
 * Starts the game once with sound on and works the menu by tapping the centres of GameConstants
 * rectangles. The menu scene is kept in a static field; each test must come back to the menu, and
 * one that returns through a new menu scene stores it again. Tests check the scene reached,
 * private fields of help scenes, the menu's overlay and, for achievements, pixels read from the
 * canvas's buffer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.c2m.C2MMIDlet;

/** The main menu, each of its buttons and both popups; each test starts and ends on the menu. */
public class MenuTest {

    private static MenuScreen2 menu;

    @BeforeClass
    public static void start() {
        // Sound chosen on must show in SoundPlayer and in the stored SOUND_ACTIVE value 1.
        menu = Phone.startToMenu(true);
        assertTrue(SoundPlayer.isEnabled());
        assertEquals(1, SaveStore.getInt("SOUND_ACTIVE"));
    }

    @Test
    public void playOpensTheLevelSelectAndItsBackKeyReturns() {
        Phone.tap(GameConstants.menuButtons[0]);
        Phone.waitFor(MainMenuScreen.class);
        // The right soft key of the level select returns to a new menu scene.
        Phone.tap(GameConstants.softKeys[1]);
        menu = Phone.waitFor(MenuScreen2.class);
    }

    @Test
    public void helpPagesTurnBothWaysAndLeaveToTheMenu() throws Exception {
        Phone.tap(GameConstants.menuButtons[1]);
        HelpScreen help = Phone.waitFor(HelpScreen.class);
        assertSame(Texts.helpTexts, Phone.field(help, "pages"));
        // Two right soft key taps go from page 0 to page 2; one left tap goes back to page 1.
        Phone.tap(GameConstants.softKeys[1]);
        Phone.tap(GameConstants.softKeys[1]);
        assertEquals(2, Phone.field(help, "page"));
        Phone.tap(GameConstants.softKeys[0]);
        assertEquals(1, Phone.field(help, "page"));
        // The key with code 82 leaves the help from page 1, not only from page 0.
        Phone.key(82);
        menu = Phone.waitFor(MenuScreen2.class);
        Phone.tap(GameConstants.menuButtons[1]);
        Phone.waitFor(HelpScreen.class);
        // The left soft key on the first page returns to the same menu scene.
        Phone.tap(GameConstants.softKeys[0]);
        assertSame(menu, Phone.waitFor(MenuScreen2.class));
    }

    @Test
    public void anAchievementWonShowsItsBadgeUnlocked() throws Exception {
        // Only the width and height of this frame are read, to find badge centres.
        int[] locked = GameConstants.badgeFrames[0];
        // Achievement 7 is awarded with a throwaway stream, so the page must show it as won.
        Achievements.award(7, new ByteArrayOutputStream());
        Phone.tap(GameConstants.menuButtons[2]);
        HelpScreen page = Phone.waitFor(HelpScreen.class);
        assertSame(Texts.achievementsTexts, Phone.field(page, "pages"));
        // The first page lists 7 (won), then 8 (not won), one title row and two rows each apart.
        int x = GameConstants.width - GameConstants.helpMargin - locked[2] / 2;
        int y = GameConstants.helpTextsY + GameConstants.helpTextsDy + locked[3] / 2;
        int won = Phone.pixel(x, y);
        int notWon = Phone.pixel(x, y + 2 * GameConstants.helpTextsDy);
        // The two badges must differ in colour at that pixel, which is all the test asks of won
        // and not won.
        assertTrue(won != notWon);
        Phone.tap(GameConstants.softKeys[0]);
        Phone.waitFor(MenuScreen2.class);
    }

    @Test
    public void moreGamesAsksAndNoOrAFailedRequestClosesThePopup() {
        Phone.tap(GameConstants.menuButtons[3]);
        // Button 3 opens the popup with alternate texts; quitButtons[1] answers no and closes it.
        assertTrue(((MenuScreen) menu.overlay).alternateTexts);
        Phone.tap(GameConstants.quitButtons[1]);
        assertNull(menu.overlay);
        Phone.tap(GameConstants.menuButtons[3]);
        // Started by class name the MIDlet has no MIDlet-Info-URL, so the request fails.
        Phone.tap(GameConstants.quitButtons[0]);
        assertNull(menu.overlay);
        // After the failed request the same MIDlet is still the current one.
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof C2MMIDlet);
    }

    @Test
    public void exitAsksAndNoKeepsTheGame() {
        Phone.tap(GameConstants.menuButtons[4]);
        assertFalse(((MenuScreen) menu.overlay).alternateTexts);
        Phone.tap(GameConstants.quitButtons[1]);
        assertNull(menu.overlay);
        // The key with code 4 opens the exit popup, and pressed again closes it.
        Phone.key(4);
        assertFalse(((MenuScreen) menu.overlay).alternateTexts);
        Phone.key(4);
        assertNull(menu.overlay);
    }
}
