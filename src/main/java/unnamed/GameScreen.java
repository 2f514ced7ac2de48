/*
 * Base for a timed question game. A subclass supplies the timer, the round logic, its own drawing
 * and the end-of-game handling. This class runs a 25 ms tick loop, draws the common screen, routes
 * input to the current question and manages the pause overlay. The loop reschedules itself only
 * while overlay is null, so setting a pause or menu overlay halts it; closing the overlay resumes
 * the timer and schedules the loop again. Best scores and completion markers are stored under keys
 * built from the concrete class name.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public abstract class GameScreen extends BaseCanvas implements Problem, Runnable, Listener, Drawable {
    protected boolean noMistakes = true;
    protected boolean anyCorrect = false;
    /**
     * Set to -1 on pointer devices, which limits keyPressed to the raw pause codes; 0 otherwise.
     */
    private int phase = BaseCanvas.hasPointer() ? -1 : 0;
    /**
     * Below zero no round change is pending, since run acts only when it finds exactly 0; an
     * answer sets the wait length.
     */
    protected int countdown = -1;
    /**
     * Question type of the first round, 0 to 3; subclasses replace it with each new question's id.
     */
    protected int rotation = Util.nextInt(4);
    protected Question brain;
    protected final CountdownTimer timer;
    protected boolean finished = false;
    /**
     * Captured at construction so finish can work out the points gained in this session.
     */
    protected final int startScore = getScore();

    public static final Asset[] backgroundSprites = {
        Asset.background,
        Asset.iconSheet,
        Asset.frame,
        Asset.answerButton,
        Asset.verdictImage,
        Asset.cables,
        Asset.logo,
        Asset.shapes,
        Asset.pips,
        Asset.bombs,
        Asset.nextQuestionSound, Asset.correctSound, Asset.wrongSound, Asset.timeoutSound
    };

    /**
     * Only the presence of the GAME_COMPLETE_ key is checked, so the byte content does not matter.
     */
    private static final byte[] completeMarker = {0};

    protected abstract void paintContent(Graphics g);

    protected abstract CountdownTimer createTimer();

    protected abstract void nextRound();

    protected abstract void finish(boolean timeUp);

    public GameScreen() {
        // The subclass's field initializers have not run yet here, so createTimer and nextRound
        // see its fields at default values. timer is assigned first because nextRound uses it.
        timer = createTimer();
        nextRound();
    }

    protected final void onShow() {
        schedule(this, 0L);
    }

    /**
     * Draws back to front: background, logo, question frame, subclass content, question, pause
     * soft key, then timer.
     */
    protected final void paint(Graphics g) {
        g.drawImage(Asset.background.image, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(Asset.logo.image, GameConstants.width / 2, GameConstants.gameBgElementsY, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(Asset.frame.image, GameConstants.questionFramePos[0], GameConstants.questionFramePos[1], Graphics.HCENTER | Graphics.VCENTER);

        paintContent(g);
        brain.paintContent(g);

        drawSoftKey(
            g,
            GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
            GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2,
            0,
            0,
            false
        );
        timer.draw(g);
    }

    /**
     * frameIndex selects a row of pipsFrames, and the region is drawn centred on x, y.
     */
    protected static void drawFrame(Graphics g, int x, int y, int frameIndex) {
        g.drawRegion(
            Asset.pips.image,
            GameConstants.pipsFrames[frameIndex][0],
            GameConstants.pipsFrames[frameIndex][1],
            GameConstants.pipsFrames[frameIndex][2],
            GameConstants.pipsFrames[frameIndex][3],
            Sprite.TRANS_NONE,
            x,
            y,
            Graphics.HCENTER | Graphics.VCENTER
        );
    }

    public final void run() {
        if (overlay == null) {
            // finish is called once and the loop is not rescheduled after it.
            if (finished) {
                finish(false);
            } else {
                // Post-decrement: a countdown of 2 reaches nextRound on the third tick and then
                // drops to -1, so no further round starts until an answer sets it again.
                if (countdown-- == 0) {
                    nextRound();
                }
                repaint();
                schedule(this, 25L);
            }
        }
    }

    protected final void pointerPressed(int x, int y) {
        // The pause soft key takes precedence over the question area.
        if (Util.isInsideRect(x, y, GameConstants.softKeys[1])) {
            openPauseScreen();
        } else {
            brain.handlePointer(x, y);
        }
    }

    private void openPauseScreen() {
        // The pressed soft key is drawn and flushed straight to the screen so the press shows
        // before the overlay appears. Setting overlay then stops run from rescheduling, which
        // freezes rounds and the countdown until onEvent clears it.
        drawSoftKey(
            getGraphics(),
            GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
            GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2,
            0,
            0,
            true
        );
        flushAndWait(true);
        timer.pause();
        overlay = new OptionsScreen(this);
        repaint();
    }

    public final void onEvent(Screen source, int result) {
        if (source instanceof MenuScreen) {
            // Button 0 of the confirmation popup leaves the game; any other result, including key
            // 4 in MenuScreen, returns to play.
            if (result == 0) {
                show(new MenuScreen2());
            } else {
                overlay = null;
                timer.resume();
                repaint();
                schedule(this, 0L);
            }
        } else if (source instanceof OptionsScreen) {
            switch (result) {
                case 0:
                    overlay = null;
                    timer.resume();
                    repaint();
                    schedule(this, 0L);
                    break;
                case 1:
                    BaseCanvas.show(new HelpScreen(this, Texts.helpTexts));
                    break;
                // Any other options result opens the confirmation popup over the game.
                default:
                    overlay = new MenuScreen(this);
                    repaint();
            }
        }
    }

    protected final void keyPressed(int key) {
        if (phase >= 0) {
            // Mapped codes 1, 6 and 8 go to the current question. The right soft key breaks out to
            // openPauseScreen after the switch, and all other keys return without effect.
            switch (mapKeyCode(key)) {
                case 1:
                case 6:
                case 8:
                    brain.handleKey(key);
                    repaint();
                    return;
                default:
                    if (GameConstants.debug == 1) {
                        boolean handled = true;

                        switch (key) {
                            case Canvas.KEY_NUM0:
                                timer.tick();
                                brain = Question.create(this, 0, 0);
                                break;
                            case Canvas.KEY_NUM1:
                                // Adding 3 modulo 4 steps back by one: 0 becomes 3 and 2 becomes
                                // 1. The other pairs below step savedX through 0 to 9 and
                                // savedSeed through 0 to 5 the same way.
                                Question.savedType = (Question.savedType + 3) % 4;
                                break;
                            case Canvas.KEY_NUM2:
                                Question.savedType = (Question.savedType + 1) % 4;
                                break;
                            case Canvas.KEY_NUM3:
                                Question.savedX = (Question.savedX + 9) % 10;
                                break;
                            case Canvas.KEY_NUM4:
                                Question.savedX = (Question.savedX + 1) % 10;
                                break;
                            case Canvas.KEY_NUM5:
                                Question.savedSeed = (Question.savedSeed + 5) % 6;
                                break;
                            case Canvas.KEY_NUM6:
                                Question.savedSeed = (Question.savedSeed + 1) % 6;
                                break;
                            case Canvas.KEY_NUM7:
                            case Canvas.KEY_NUM8:
                                break;
                            case Canvas.KEY_NUM9:
                                Question.fixedChoice = !Question.fixedChoice;
                                break;
                            default:
                                handled = false;
                        }

                        if (handled) {
                            // Writes the current debug settings at the top left and flushes them
                            // straight away, without waiting for paint.
                            Graphics g = getGraphics();
                            g.drawString(
                                "" + Question.fixedChoice + ", T:" + Question.savedType + ", L:" + Question.savedX + ", QT:" + Question.savedSeed,
                                0,
                                0,
                                Graphics.TOP | Graphics.LEFT
                            );
                            flushScreen();
                        }
                    }

                    if (isRightSoftKey(key)) {
                        break;
                    }
                    return;
            }
        } else if (key != 82 && key != 4) {
            return;
        }

        openPauseScreen();
    }

    protected final void onStart() {
        // Skipped when an overlay is already up, so a second call does not replace the current
        // popup.
        if (overlay == null) {
            openPauseScreen();
        }
    }

    protected final int loadBestScore() {
        // The key includes the concrete class name, so each game keeps its own record.
        // SpontaneityScreen treats Integer.MIN_VALUE as no stored record.
        return SaveStore.getInt("GAME_RECORD_" + getClass().getName());
    }

    protected final void saveBestScore(int score) {
        SaveStore.putInt("GAME_RECORD_" + getClass().getName(), score);
    }

    protected final void saveCompletion() {
        SaveStore.put("GAME_COMPLETE_" + getClass().getName(), completeMarker);
    }
}
