/*
 * Checks the game's rules by calling its classes directly inside a game started once with a record
 * store in memory. All tests share that store, so what one saves stays for the rest of the run.
 * Questions are made with OWNER as their owner and checked on their subtitle, choices and right
 * answer; Calculator evaluates a maths question's expression, and asks matches a shapes question's
 * wording. Other tests cover the score's clamp and levels, the store's keys and the table format
 * Util.readTable reads.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the games rest on, run in the started MIDlet (its record store, data and fonts). */
public class RulesTest {

    /**
     * A Problem that ignores each (index, correct) call, so making questions here sets off nothing
     * else.
     */
    private static final Problem OWNER = (index, correct) -> { };

    @BeforeClass
    public static void start() throws Exception {
        Phone.start("memory");
        // What a game scene loads before its questions.
        Asset.answerButton.load();
        Asset.font.load();
    }

    @Test
    public void achievementsNeedTheirConditionsAndAreWonOnce() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Ids 1, 4, 6, 8 and 10 are awarded; 18 is refused until 12 is won and then awarded once.
        // Each award writes its id as one byte, so the stream lists exactly the seven wins in
        // order.
        for (int id : new int[] {1, 4, 6, 8, 10}) {
            assertTrue(Achievements.award(id, out));
        }
        assertFalse(Achievements.award(18, out));
        assertTrue(Achievements.award(12, out));
        assertTrue(Achievements.award(18, out));
        assertFalse(Achievements.award(18, out));
        assertArrayEquals(new byte[] {1, 4, 6, 8, 10, 12, 18}, out.toByteArray());

        Class<?>[] games = {PuzzleScreen.class, SpontaneityScreen.class, GameScreen2.class, LevelScreen2.class,
            QuizScreen.class, EndScreen.class};
        // Achievement 17 is checked before each save, so it is refused with none up to five of the
        // six games complete and awarded only after the sixth.
        for (Class<?> game : games) {
            assertFalse(Achievements.award(17, out));
            SaveStore.put("GAME_COMPLETE_" + game.getName(), new byte[] {0});
        }
        assertTrue(Achievements.award(17, out));

        // Achievement 16 needs the fourth answer counter at 15: 14 is refused, 15 awarded.
        SaveStore.putInt("CORRECT_ANSWER_3", 14);
        assertFalse(Achievements.award(16, out));
        SaveStore.putInt("CORRECT_ANSWER_3", 15);
        assertTrue(Achievements.award(16, out));
    }

    @Test
    public void theScoreIsClampedAndItsLevelFollowsTheSteps() {
        // setScore clamps into 0 to the last step. levelOf puts 0 and steps[1] in level 1 and
        // steps[1] + 1 in level 2, so a score equal to a step stays in the lower level.
        int[] steps = GameConstants.brainSizeSteps;
        BaseCanvas.setScore(-5);
        assertEquals(0, BaseCanvas.getScore());
        BaseCanvas.setScore(steps[steps.length - 1] + 5);
        assertEquals(steps[steps.length - 1], BaseCanvas.getScore());
        assertEquals(1, BaseCanvas.levelOf(0));
        assertEquals(1, BaseCanvas.levelOf(steps[1]));
        assertEquals(2, BaseCanvas.levelOf(steps[1] + 1));
        assertEquals(steps.length - 1, BaseCanvas.levelOf(steps[steps.length - 1]));
    }

    @Test
    public void rhymesAndSpellingDoNotRepeatUntilTheirPoolIsUsed() {
        // Type 0 is rhymes and type 1 spelling; the pool size is the length of the first row of
        // its question table.
        for (int type = 0; type < 2; type++) {
            int size = (type == 0 ? Texts.rhymesQuestions : Texts.spellingQuestions)[0].length;
            Set<String> seen = new HashSet<>();
            String last = null;
            for (int i = 0; i < size; i++) {
                last = key(Question.create(OWNER, type, 0));
                assertTrue(seen.add(last));
            }
            // After size distinct questions the pool starts again, and the next question still
            // differs from the last one.
            assertNotEquals(last, key(Question.create(OWNER, type, 0)));
        }
    }

    /**
     * Subtitle and right choice together tell questions apart.
     */
    private static String key(Question q) {
        return q.subtitle + q.choices[q.correct];
    }

    @Test
    public void mathsQuestionsOfferTheRightResultOnce() {
        // Ten tiers of 60 seeds each; the text before '=' in the subtitle must evaluate to the
        // right choice, and the four choices must all differ.
        for (int tier = 0; tier < 10; tier++) {
            for (int seed = 0; seed < 60; seed++) {
                MathQuestion q = new MathQuestion(2, OWNER, tier, seed);
                String expression = q.subtitle.substring(0, q.subtitle.indexOf('='));
                assertEquals(q.subtitle, "" + new Calculator(expression).sum(), q.choices[q.correct]);
                assertEquals(4, new HashSet<>(Arrays.asList(q.choices)).size());
            }
        }
    }

    /** Reads the +, -, *, / and brackets of a maths question. */
    private static final class Calculator {
        /**
         * s has its spaces removed; i is the read position that sum, product and atom all move
         * forward.
         */
        private final String s;
        private int i;

        Calculator(String s) {
            this.s = s.replace(" ", "");
        }

        /**
         * Adds and subtracts products left to right: "8-3-2" gives 5, then 3.
         */
        int sum() {
            int v = product();
            while (i < s.length() && (s.charAt(i) == '+' || s.charAt(i) == '-')) {
                v = s.charAt(i++) == '+' ? v + product() : v - product();
            }
            return v;
        }

        /**
         * Multiplication and division bind tighter than + and -; division is Java int division, so
         * "7/2" gives 3.
         */
        int product() {
            int v = atom();
            while (i < s.length() && (s.charAt(i) == '*' || s.charAt(i) == '/')) {
                v = s.charAt(i++) == '*' ? v * atom() : v / atom();
            }
            return v;
        }

        /**
         * An opening bracket is skipped, the inner sum read and the closing bracket skipped;
         * otherwise a run of digits is read, so a leading minus leaves an empty run and parseInt
         * throws.
         */
        int atom() {
            if (s.charAt(i) == '(') {
                i++;
                int v = sum();
                i++;
                return v;
            }
            int start = i;
            while (i < s.length() && Character.isDigit(s.charAt(i))) {
                i++;
            }
            return Integer.parseInt(s.substring(start, i));
        }
    }

    @Test
    public void shapesQuestionsAnswerWithTheCountOfWhatTheyAsk() {
        // Ten tiers of 30 seeds each. A shape counts when the subtitle asks for its colour or its
        // kind, or when the subtitle is shapesTexts[0][1], which counts every shape; the right
        // choice must be that count.
        for (int tier = 0; tier < 10; tier++) {
            for (int seed = 0; seed < 30; seed++) {
                DefaultQuestion q = new DefaultQuestion(3, OWNER, tier, seed);
                int count = 0;
                for (int i = 0; i < q.kinds.length; i++) {
                    count += asks(q, Texts.shapesColors, q.colours[i]) || asks(q, Texts.shapesShapes, q.kinds[i])
                        || q.subtitle.equals(Texts.shapesTexts[0][1]) ? 1 : 0;
                }
                assertEquals(q.subtitle, "" + count, q.choices[q.correct]);
                // The four choices must differ, and none may be negative.
                assertEquals(4, new HashSet<>(Arrays.asList(q.choices)).size());
                for (String choice : q.choices) {
                    assertTrue(Integer.parseInt(choice) >= 0);
                }
            }
        }
    }

    /**
     * A colour is matched as " name?" and a kind as " names " with an s and a following space.
     */
    private static boolean asks(Question q, String[] names, int index) {
        return q.subtitle.contains(" " + names[index] + (names == Texts.shapesShapes ? "s " : "?"));
    }

    @Test
    public void theRecordStoreKeepsOneValuePerKey() {
        // "ab" and "abc" stay apart, and a second putInt on "n" replaces 5 with 7.
        SaveStore.put("ab", new byte[] {1, 2});
        SaveStore.put("abc", new byte[] {3});
        SaveStore.putInt("n", 5);
        SaveStore.putInt("n", 7);
        assertArrayEquals(new byte[] {1, 2}, SaveStore.get("ab"));
        assertArrayEquals(new byte[] {3}, SaveStore.get("abc"));
        assertEquals(7, SaveStore.getInt("n"));
        // getInt gives Integer.MIN_VALUE for a key whose value is not an int and for a missing
        // key; get gives null for "a", which is only a prefix of saved keys.
        assertEquals(Integer.MIN_VALUE, SaveStore.getInt("ab"));
        assertEquals(Integer.MIN_VALUE, SaveStore.getInt("missing"));
        assertNull(SaveStore.get("a"));
    }

    @Test
    public void readTableReadsEachTag() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBoolean(false);
        out.writeShort(4);
        out.writeUTF("V");
        out.write(0);
        out.writeInt(7);
        out.writeUTF("A");
        out.write(1);
        out.writeShort(2);
        out.writeInt(1);
        out.writeInt(2);
        out.writeUTF("M");
        out.write(2);
        out.writeShort(1);
        out.writeShort(1);
        out.writeInt(3);
        out.writeUTF("C");
        out.write(3);
        out.writeShort(1);
        out.writeShort(1);
        out.writeShort(1);
        out.writeInt(4);
        Hashtable table = new Hashtable();
        Util.readTable(table, new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(7, table.get("V"));
        assertArrayEquals(new int[] {1, 2}, (int[]) table.get("A"));
        assertEquals(3, ((int[][]) table.get("M"))[0][0]);
        assertEquals(4, ((int[][][]) table.get("C"))[0][0][0]);

        // Resetting the byte stream lets the same DataOutputStream write a second table into the
        // same Hashtable.
        bytes.reset();
        // With the flag true values are strings: tag 0 is one UTF string, tag 1 a short count
        // followed by that many strings.
        out.writeBoolean(true);
        out.writeShort(2);
        out.writeUTF("S");
        out.write(0);
        out.writeUTF("text");
        out.writeUTF("L");
        out.write(1);
        out.writeShort(1);
        out.writeUTF("line");
        Util.readTable(table, new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals("text", table.get("S"));
        assertArrayEquals(new String[] {"line"}, (String[]) table.get("L"));
    }
}
