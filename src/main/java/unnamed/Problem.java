package unnamed;

/**
 * Owner of a question: told which answer was chosen and whether it was right (-1 on time-out).
 */
public interface Problem {
    void answer(int index, boolean correct);
}
