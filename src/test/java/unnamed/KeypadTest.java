/*
 * Drives the game on the keypad phone, which has no pointer, through every screen with key codes
 * alone. The @BeforeClass start reads this phone's codes for up, down, right and fire, waits out
 * the opening, answers the sound question with the left soft key and keeps the menu scene in a
 * static field. All tests share that field and one running MIDlet, so each test must end on the
 * menu, and a test that comes back through a new menu scene stores it again. choose and openLevel
 * reach a target only by repeated key presses, checked against the scene's private fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** On a phone without pointer every screen is used with keys alone; each test ends on the menu. */
public class KeypadTest {

    /**
     * Each code comes from the canvas's getKeyCode for a game action, so the tests use whatever
     * this phone maps rather than fixed numbers.
     */
    private static int up;
    private static int down;
    private static int right;
    private static int fire;
    /**
     * The menu scene that choose reads and presses; tests that leave and come back through a new
     * menu scene assign it again.
     */
    private static MenuScreen2 menu;

    @BeforeClass
    public static void start() {
        Phone.startKeypad();
        assertFalse(BaseCanvas.hasPointer());
        up = Phone.keyOf(Canvas.UP);
        down = Phone.keyOf(Canvas.DOWN);
        right = Phone.keyOf(Canvas.RIGHT);
        fire = Phone.keyOf(Canvas.FIRE);
        // The pause lets the opening reach the sound question before the left soft key answers it
        // with sound on.
        Phone.sleep(2300);
        Phone.key(Phone.LEFT_SOFT_KEY);
        menu = Phone.waitFor(MenuScreen2.class);
        assertTrue(SoundPlayer.isEnabled());
    }

    /** Moves the menu's selection down to a button and chooses it. */
    private static void choose(int button) throws Exception {
        // Reads the private selected index after each down press; the loop stops only when it
        // equals button, so button must be an index that down presses reach.
        while ((Integer) Phone.field(menu, "selected") != button) {
            Phone.key(down);
        }
        Phone.key(fire);
    }

    /** Moves the level select from the first brain to a level's brain: 1 2 / 3 4 / 5 6. */
    private static void openLevel(int level) throws Exception {
        choose(0);
        Phone.waitFor(MainMenuScreen.class);
        // Level 5 gives 5 / 2 = 2 down presses to the third row and, as 5 % 2 is 1, one right
        // press to its second brain; level 4 gives two down presses and no right.
        for (int i = 0; i < level / 2; i++) {
            Phone.key(down);
        }
        if (level % 2 == 1) {
            Phone.key(right);
        }
        Phone.key(fire);
        // The level screen must show the same level before the right soft key skips its intro into
        // the game.
        assertEquals(level, Phone.field(Phone.waitFor(LevelScreen.class), "level"));
        Phone.key(Phone.RIGHT_SOFT_KEY);
    }

    @Test
    public void popupsAnswerWithLeftRightAndFire() throws Exception {
        // Button 4 opens the popup without alternate texts; right then fire answers it and closes
        // it.
        choose(4);
        assertFalse(((MenuScreen) menu.overlay).alternateTexts);
        Phone.key(right);
        Phone.key(fire);
        assertNull(menu.overlay);
        // Up moves to button 3, whose popup has the alternate texts; fire in it closes it, and the
        // selection stays on 3, so up then reaches 2.
        Phone.key(up);
        Phone.key(fire);
        assertTrue(((MenuScreen) menu.overlay).alternateTexts);
        Phone.key(fire);
        assertNull(menu.overlay);
        assertEquals(3, Phone.field(menu, "selected"));
        Phone.key(up);
        assertEquals(2, Phone.field(menu, "selected"));
    }

    @Test
    public void helpAndAchievementPagesTurnWithTheSoftKeys() throws Exception {
        choose(1);
        HelpScreen help = Phone.waitFor(HelpScreen.class);
        Phone.key(Phone.RIGHT_SOFT_KEY);
        assertEquals(1, Phone.field(help, "page"));
        // The first left soft key turns back to page 0, the second leaves the help for the same
        // menu scene.
        Phone.key(Phone.LEFT_SOFT_KEY);
        Phone.key(Phone.LEFT_SOFT_KEY);
        assertSame(menu, Phone.waitFor(MenuScreen2.class));
        choose(2);
        // The achievements button opens the same help screen class, with the achievement texts as
        // its pages.
        assertSame(Texts.achievementsTexts, Phone.field(Phone.waitFor(HelpScreen.class), "pages"));
        Phone.key(Phone.LEFT_SOFT_KEY);
        Phone.waitFor(MenuScreen2.class);
    }

    @Test
    public void everyGameIsAnsweredPausedAndQuitWithKeys() throws Exception {
        for (int level = 0; level < 6; level++) {
            openLevel(level);
            GameScreen game = Phone.waitFor(GameScreen.class);
            Question q = game.brain;
            // The selection starts on the first answer, so q.correct down presses reach the right
            // one; correct 2 gives two presses.
            for (int i = 0; i < q.correct; i++) {
                Phone.key(down);
            }
            Phone.key(fire);
            assertEquals(q.correct, q.selected);
            Phone.settle();
            // The right soft key opens the pause; up then fire opens a quit popup, and fire in it
            // returns to a new menu scene.
            Phone.key(Phone.RIGHT_SOFT_KEY);
            assertTrue(game.overlay instanceof OptionsScreen);
            Phone.key(up);
            Phone.key(fire);
            assertTrue(game.overlay instanceof MenuScreen);
            Phone.key(fire);
            menu = Phone.waitFor(MenuScreen2.class);
        }
    }

    @Test
    public void theResultScreenStepsWithTheRightSoftKey() throws Exception {
        openLevel(3);
        Question q = Phone.waitFor(LevelScreen2.class).brain;
        // When the right answer is the first, one down press moves off it; otherwise fire on the
        // first answer is already wrong, and the result screen follows.
        if (q.correct == 0) {
            Phone.key(down);
        }
        Phone.key(fire);
        Phone.waitFor(ResultScreen.class);
        // At most 60 presses, stopping as soon as the level select is the scene.
        for (int i = 0; i < 60 && !(Phone.scene() instanceof MainMenuScreen); i++) {
            Phone.key(Phone.RIGHT_SOFT_KEY);
        }
        Phone.waitFor(MainMenuScreen.class);
        // The right soft key on the level select goes back to the menu.
        Phone.key(Phone.RIGHT_SOFT_KEY);
        menu = Phone.waitFor(MenuScreen2.class);
    }
}
