/*
 * Holds one persisted unlocked flag for each of 21 achievement ids. The flags are loaded from the
 * save store under one key when the class initializes, and the whole set is rewritten after every
 * change. award checks the gate for ids 13 to 18 and grants any other id outright. unlock sets the
 * flag, appends the id as one byte to the caller's stream and saves. A caller can pass one stream
 * through several award calls and read all newly unlocked ids from it afterwards.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Achievements {
    /**
     * Indexed by achievement id, so valid ids are 0 to 20; any other id throws
     * ArrayIndexOutOfBoundsException in isUnlocked and unlock.
     */
    private static final boolean[] unlocked = new boolean[21];

    static {
        byte[] storedState = SaveStore.get("ACHIEVEMENTS");
        // With no stored record yet, everything starts locked and that state is written at once,
        // so the key exists from now on.
        if (storedState == null) {
            resetAll();
        } else {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(SaveStore.get("ACHIEVEMENTS")));
            try {
                // Reads one byte per flag in index order, matching the order save writes them.
                for (int i = 0; i < unlocked.length; ++i) {
                    unlocked[i] = in.readBoolean();
                }
            } catch (IOException e) {
                // A record shorter than 21 bytes ends in EOFException, which is an IOException, so
                // flags already read are discarded and everything is locked again.
                resetAll();
            }
        }
    }

    private static void resetAll() {
        for (int i = 0; i < unlocked.length; ++i) {
            unlocked[i] = false;
        }
        save();
    }

    private static void save() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(out);
            for (int i = 0; i < unlocked.length; ++i) {
                dataOut.writeBoolean(unlocked[i]);
            }
            dataOut.close();
            SaveStore.put("ACHIEVEMENTS", out.toByteArray());
        } catch (IOException ignored) {
        }
    }

    public static boolean isUnlocked(int achievementId) {
        return unlocked[achievementId];
    }

    /**
     * Only the first unlock of an id writes to the stream and saves; a repeated call returns false
     * and leaves both untouched. ByteArrayOutputStream.write keeps the low eight bits, which is
     * enough for ids up to 20.
     */
    private static boolean unlock(int achievementId, ByteArrayOutputStream outUnlocked) {
        if (!unlocked[achievementId]) {
            outUnlocked.write(achievementId);
            unlocked[achievementId] = true;
            save();
            return true;
        }
        return false;
    }

    /**
     * Returns true only when this call newly unlocks the id; an unmet gate or an already unlocked
     * id returns false.
     */
    public static boolean award(int achievementId, ByteArrayOutputStream outUnlocked) {
        switch (achievementId) {
            case 17:
                // Requires every game to have been completed at least once.
                if (SaveStore.get("GAME_COMPLETE_" + PuzzleScreen.class.getName()) != null
                    && SaveStore.get("GAME_COMPLETE_" + GameScreen2.class.getName()) != null
                    && SaveStore.get("GAME_COMPLETE_" + LevelScreen2.class.getName()) != null
                    && SaveStore.get("GAME_COMPLETE_" + SpontaneityScreen.class.getName()) != null
                    && SaveStore.get("GAME_COMPLETE_" + QuizScreen.class.getName()) != null
                    && SaveStore.get("GAME_COMPLETE_" + EndScreen.class.getName()) != null
                ) {
                    if (unlock(achievementId, outUnlocked)) {
                        return true;
                    }
                }
                return false;
            case 18:
                // Gated on six other achievements. Because unlock updates the array immediately,
                // one unlocked earlier in the same run of calls counts here, as when
                // SpontaneityScreen awards 12 before 18.
                if (unlocked[1]
                    && unlocked[4]
                    && unlocked[6]
                    && unlocked[8]
                    && unlocked[10]
                    && unlocked[12]
                ) {
                    if (unlock(achievementId, outUnlocked)) {
                        return true;
                    }
                }
                return false;
            case 13:
                // Ids 13 to 16 each need at least 15 in one counter; suffixes 2, 0, 1 and 3 map to
                // ids 13, 14, 15 and 16, so the order differs from the ids.
                if (SaveStore.getInt("CORRECT_ANSWER_2") >= 15) {
                    if (unlock(achievementId, outUnlocked)) {
                        return true;
                    }
                }
                return false;
            case 14:
                if (SaveStore.getInt("CORRECT_ANSWER_0") >= 15) {
                    if (unlock(achievementId, outUnlocked)) {
                        return true;
                    }
                }
                return false;
            case 15:
                if (SaveStore.getInt("CORRECT_ANSWER_1") >= 15) {
                    if (unlock(achievementId, outUnlocked)) {
                        return true;
                    }
                }
                return false;
            case 16:
                if (SaveStore.getInt("CORRECT_ANSWER_3") >= 15) {
                    if (unlock(achievementId, outUnlocked)) {
                        return true;
                    }
                }
                return false;
            // Ids without a gate, such as 11, 12 and 20 used by SpontaneityScreen, unlock on their
            // first call.
            default:
                return unlock(achievementId, outUnlocked);
        }
    }
}
