/*
 * Plays every game through one shared phone session, which start leaves on MainMenuScreen. Each
 * test returns there, so the next test can call playLevel. answerRight also checks the per-kind
 * correct-answer counter, and assertCompleted checks the completion entry each game saves.
 * Outcomes are checked through the score, saved records and unlocked achievements.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each of the six games from the level select: skip the intro, answer right and wrong, let the
 * time run out, play to the end and step through the result screen back to the level select.
 */
public class GamesTest {

    @BeforeClass
    public static void start() {
        Phone.startToMenu(false);
        Phone.tap(GameConstants.menuButtons[0]);
        Phone.waitFor(MainMenuScreen.class);
    }

    /** Answers right and checks that the question kind's stored counter grew. */
    private static void answerRight() {
        String counter = "CORRECT_ANSWER_" + ((GameScreen) Phone.scene()).brain.getId();
        int before = SaveStore.getInt(counter);
        Phone.answer(true);
        // An unset counter reads Integer.MIN_VALUE, so the first right answer must store 1 rather
        // than MIN_VALUE + 1.
        assertEquals(before == Integer.MIN_VALUE ? 1 : before + 1, SaveStore.getInt(counter));
    }

    private static void assertCompleted(Class<?> game) {
        assertNotNull(SaveStore.get("GAME_COMPLETE_" + game.getName()));
    }

    @Test
    public void theIntroGoesBackOrCountsDownToItsGame() {
        int[] brain = GameConstants.brainImages[1];
        // Taps the centre of the second brain image. Soft key 0 goes back. On the second tap no
        // key follows, so PuzzleScreen must start by itself.
        Phone.tap(brain[0] + brain[2] / 2, brain[1] + brain[3] / 2);
        Phone.waitFor(LevelScreen.class);
        Phone.tap(GameConstants.softKeys[0]);
        Phone.waitFor(MainMenuScreen.class);
        Phone.tap(brain[0] + brain[2] / 2, brain[1] + brain[3] / 2);
        Phone.waitFor(LevelScreen.class);
        Phone.waitFor(PuzzleScreen.class);
        Phone.tap(GameConstants.softKeys[1]);
        // The fourth in-game button and then Yes lead out to MenuScreen2, and Play returns to
        // MainMenuScreen for the next test.
        Phone.tap(GameConstants.ingameButtons[3]);
        Phone.tap(GameConstants.quitButtons[0]);
        Phone.waitFor(MenuScreen2.class);
        Phone.tap(GameConstants.menuButtons[0]);
        Phone.waitFor(MainMenuScreen.class);
    }

    @Test
    public void flexibilityEndsWhenItsTimeRunsOutAndTheBrainChangesLevel() {
        // Starting at brainSizeSteps[1], two right answers and one wrong leave the score one above
        // it, and the result screen must show level 2.
        BaseCanvas.setScore(GameConstants.brainSizeSteps[1]);
        Phone.playLevel(0);
        answerRight();
        answerRight();
        Phone.answer(false);
        Phone.timeOut();
        ResultScreen result = Phone.waitFor(ResultScreen.class);
        assertEquals(GameConstants.brainSizeSteps[1] + 1, BaseCanvas.getScore());
        assertEquals(2, result.level);
        assertCompleted(PuzzleScreen.class);
        Phone.leaveResult();
    }

    @Test
    public void spontaneityEndsOnTheLastPipAndTheSixthGameCompletedWinsAllRounder() {
        // With a completion entry stored for the five other games, this run becomes the sixth game
        // completed, which achievement 17 checks.
        for (Class<?> game : new Class<?>[] {PuzzleScreen.class, GameScreen2.class, LevelScreen2.class, QuizScreen.class, EndScreen.class}) {
            SaveStore.put("GAME_COMPLETE_" + game.getName(), new byte[] {0});
        }
        Phone.playLevel(1);
        answerRight();
        Phone.answer(false);
        answerRight();
        // The time-out does not end this game, and the following right answers keep it going until
        // its last pip.
        Phone.timeOut();
        for (int i = 0; i < GameConstants.spontaneityPips.length / 2; i++) {
            answerRight();
        }
        Phone.waitFor(ResultScreen.class);
        assertCompleted(SpontaneityScreen.class);
        // Each wrong answer stepped back a pip, so the game ended ten above where it started.
        assertTrue(Achievements.isUnlocked(11));
        assertTrue(Achievements.isUnlocked(17));
        Phone.leaveResult();
    }

    @Test
    public void determinationEndsWhenItsTimeRunsOut() {
        Phone.playLevel(2);
        answerRight();
        Phone.answer(false);
        Phone.timeOut();
        Phone.waitFor(ResultScreen.class);
        assertCompleted(GameScreen2.class);
        Phone.leaveResult();
    }

    @Test
    public void courageEndsOnAWrongAnswerOrATimeOut() {
        Phone.playLevel(3);
        answerRight();
        // A wrong answer ends this game, so leaveResult follows it directly.
        Phone.answer(false);
        Phone.leaveResult();
        Phone.playLevel(3);
        Phone.timeOut();
        Phone.waitFor(ResultScreen.class);
        assertCompleted(LevelScreen2.class);
        Phone.leaveResult();
    }

    @Test
    public void perfectionismAsksEachPipOnceAndEndsWhenItsTimeRunsOut() {
        // The first slot is drawn at random; two games of right answers make a mixed-up slot show.
        for (int game = 0; game < 2; game++) {
            Phone.playLevel(4);
            Set<Question> shown = new HashSet<>();
            for (int i = 0; i < GameConstants.perfectionismPips.length / 2; i++) {
                // add returns false if a question equal to one already shown comes back, which
                // fails the test.
                assertTrue(shown.add(((QuizScreen) Phone.scene()).brain));
                answerRight();
            }
            Phone.leaveResult();
        }
        Phone.playLevel(4);
        answerRight();
        Phone.answer(false);
        Phone.timeOut();
        Phone.waitFor(ResultScreen.class);
        assertCompleted(QuizScreen.class);
        Phone.leaveResult();
    }

    @Test
    public void enduranceKeepsItsRecordAndABetterRunWinsIt() {
        int rounds = GameConstants.determinationPips.length / 2;
        Phone.playLevel(5);
        answerRight();
        Phone.answer(false);
        Phone.timeOut();
        // Starting at 3 accounts for the right, wrong and timed-out questions already played. With
        // 10 pips the run gets 1 + 7 = 8 right, which is rounds - 2, and this becomes the record
        // because none was stored.
        for (int i = 3; i < rounds; i++) {
            answerRight();
        }
        Phone.waitFor(ResultScreen.class);
        assertEquals(rounds - 2, SaveStore.getInt("GAME_RECORD_" + EndScreen.class.getName()));
        assertCompleted(EndScreen.class);
        Phone.leaveResult();

        Phone.playLevel(5);
        // Answering every pip right beats rounds - 2, so finish stores rounds as the record and
        // unlocks achievement 6, and with no mistakes it unlocks 5 as well.
        for (int i = 0; i < rounds; i++) {
            answerRight();
        }
        Phone.waitFor(ResultScreen.class);
        assertEquals(rounds, SaveStore.getInt("GAME_RECORD_" + EndScreen.class.getName()));
        assertTrue(Achievements.isUnlocked(5));
        assertTrue(Achievements.isUnlocked(6));
        Phone.leaveResult();
    }
}
