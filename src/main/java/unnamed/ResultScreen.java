/*
 * End-of-game result screen: it plays a sound, waits, then shows a summary. After a confirm press
 * it animates a machine that moves a progress bar from the starting value to the current score and
 * shows any level change and earned achievements. phase drives painting and the self-rescheduling
 * run method: 0 summary, 1 machine animation, 2 bar moving one unit per run, 3 pause, 4 level
 * changed, 5 achievement banners. stage selects the soft key and what confirm does: 1 starts the
 * animation, 0 ignores presses while it runs, 2 returns to MainMenuScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class ResultScreen extends BaseCanvas implements Runnable {

    private int phase = 0;
    /**
     * The progress bar image holds four strips of equal width side by side, and the bar code uses
     * strips 0 to 3 at offsets of barWidth.
     */
    private final int barWidth = Asset.progressBar.image.getWidth() >> 2;
    private final int barHeight = Asset.progressBar.image.getHeight();
    /**
     * Score read at construction, the end value of the bar animation.
     */
    private final int total;
    private final boolean showTimes;
    private final boolean timeUp;
    private final int scoreA, scoreB;
    /**
     * targetLevel is the level of the starting value. direction is the sign of score minus start,
     * e.g. start 40 and score 55 give 1.
     */
    private final int targetLevel, direction, startLevel;
    /**
     * displayLevel moves one unit at a time from the start toward total, and displayIndex is its
     * level.
     */
    private int displayLevel, displayIndex;
    /**
     * Bytes used as indexes into Texts.achievementNames, one banner each in phase 5.
     */
    private final byte[] replayData;
    private int wordIndex = 0;
    private int stage = 1;
    /**
     * Number of run steps the phase 1 machine animation lasts.
     */
    private int countdown = 100;
    /**
     * Empty by default, so no info lines are drawn unless a phase sets them.
     */
    private final String[] lines = new String[0];

    public ResultScreen(int brainSizeAtStart, boolean showTimes, int scoreA, int scoreB, byte[] replayData, boolean timeUp) {
        int before = total = getScore();
        startLevel = brainSizeAtStart;
        targetLevel = levelOf(brainSizeAtStart);
        this.showTimes = showTimes;
        this.scoreA = scoreA;
        this.scoreB = scoreB;
        direction = brainSizeAtStart < before ? 1 : brainSizeAtStart > before ? -1 : 0;
        this.replayData = replayData;
        this.timeUp = timeUp;
        displayLevel = brainSizeAtStart;
        displayIndex = levelOf(displayLevel);
        Asset.resultSound.sound.play(true);
        // Blocks for 1500 ms after starting the result sound, before the screen is shown.
        sleep(1500);
    }

    protected final void onShow() {
        repaint();
    }

    private static final Asset[][] layout = {
                                                {
                                                    Asset.resultBackground, Asset.resultOverlay, Asset.iconSheet, Asset.machine, Asset.progressBar, Asset.brainSizeElements, Asset.font, Asset.fontBold, 
                                                    Asset.badges, Asset.achievementSound, Asset.barUpSound, Asset.barDownSound, Asset.levelDownSound, Asset.levelUpSound, Asset.machineDownSound, Asset.machineUpSound, Asset.machineSameSound,
                                                    Asset.resultSound, Asset.clickSound
                                                }
                                            };

    protected final void paint(Graphics g) {
        g.drawImage(Asset.resultBackground.image, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(Asset.resultOverlay.image, 0, 0, Graphics.TOP | Graphics.LEFT);
        String message = "";
        String[] info = lines;
        // Each machineAnimationFrames row is {srcX, srcY, w, h, destX, destY}. Row 5 is always
        // drawn, and the two dials use rows 3-4 and 0-2.
        int[] small = GameConstants.machineAnimationFrames[5];
        int[] dial0 = GameConstants.machineAnimationFrames[3];
        int[] dial1 = GameConstants.machineAnimationFrames[0];

        switch (phase)
        {
            case 0:
                message = timeUp ? Texts.resultTitles[1] : Texts.resultTitles[0];
                // Timed games show times, the others show counts. The comparison
                // chooses label pair 0/1 or 2/3, and equal values use 2/3.
                info = showTimes
                       ? (scoreA < scoreB
                          ? new String[]{Texts.resultLabels[0], formatTime(scoreA), Texts.resultLabels[1], formatTime(scoreB)}
                          : new String[]{Texts.resultLabels[2], formatTime(scoreA), Texts.resultLabels[3], formatTime(scoreB)})
                       : (scoreA > scoreB
                          ? new String[]{Texts.resultLabels[0], Texts.resultLabels[4] + " " + scoreA, Texts.resultLabels[1], Texts.resultLabels[4] + " " + scoreB}
                          : new String[]{Texts.resultLabels[2], Texts.resultLabels[4] + " " + scoreA, Texts.resultLabels[3], Texts.resultLabels[4] + " " + scoreB});
                dial0 = GameConstants.machineAnimationFrames[3];
                dial1 = GameConstants.machineAnimationFrames[0];
                break;
            case 1:
                message = Texts.resultTitles[2];
                // In phase 1 dial0 alternates rows 3 and 4 every 5 steps, and dial1 cycles rows 0
                // to 2 every 4 steps. At countdown 23 these are rows 3 and 2.
                dial0 = GameConstants.machineAnimationFrames[3 + ((countdown / 5) % 2)];
                dial1 = GameConstants.machineAnimationFrames[(countdown / 4) % 3];
                break;
            case 2:
            case 3:
            {
                // The bar is centred horizontally, using strip 0 as its empty frame.
                int x = (GameConstants.width - barWidth) / 2;
                int y = GameConstants.machineBarPosY;
                g.drawRegion(Asset.progressBar.image, 0, 0, barWidth, barHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
                // Percentage of displayLevel within its level's step range; with steps 40 and 60,
                // level 50 gives 50%.
                int p = percentFor(displayLevel);
                int sp;
                if (direction > 0)
                {
                    // Rising: strip 1 shows the current fill and strip 2 overlays the starting
                    // fill. That overlay is only shown while the bar is still in the starting
                    // level and is 0 once it has crossed into a new one.
                    sp = displayIndex == targetLevel ? percentFor(startLevel) : 0;
                    g.drawRegion(Asset.progressBar.image, barWidth, 0, (barWidth * p) / 100, barHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(Asset.progressBar.image, barWidth << 1, 0, (barWidth * sp) / 100, barHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
                }
                else if (direction < 0)
                {
                    // Falling: strip 3 shows the starting fill, or a full bar once the bar has
                    // left the starting level, and strip 2 overlays the current fill.
                    sp = displayIndex == targetLevel ? percentFor(startLevel) : 100;
                    g.drawRegion(Asset.progressBar.image, barWidth * 3, 0, (barWidth * sp) / 100, barHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(Asset.progressBar.image, barWidth << 1, 0, (barWidth * p) / 100, barHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    // No change: only strip 2 at the starting percentage.
                    sp = percentFor(startLevel);
                    g.drawRegion(Asset.progressBar.image, barWidth << 1, 0, (barWidth * sp) / 100, barHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
                }
                Asset.fontBold.model.drawString(g, "" + p + "%", GameConstants.width / 2, GameConstants.machinePercentY, 2);
                // Small level icons from frame 8 on: the current level on the left and the next
                // level on the right, at the mirrored x position.
                int aux = 8 + displayIndex;
                g.drawRegion(Asset.brainSizeElements.image, GameConstants.brainSizeElementsFrames[aux][0], GameConstants.brainSizeElementsFrames[aux][1],
                             GameConstants.brainSizeElementsFrames[aux][2], GameConstants.brainSizeElementsFrames[aux][3],
                             Sprite.TRANS_NONE, GameConstants.machineSmallBrainSizeX, GameConstants.machineSmallBrainSizeY,
                             Graphics.VCENTER | Graphics.HCENTER);
                aux = 8 + displayIndex + 1;
                g.drawRegion(Asset.brainSizeElements.image, GameConstants.brainSizeElementsFrames[aux][0], GameConstants.brainSizeElementsFrames[aux][1],
                             GameConstants.brainSizeElementsFrames[aux][2], GameConstants.brainSizeElementsFrames[aux][3],
                             Sprite.TRANS_NONE, GameConstants.width - GameConstants.machineSmallBrainSizeX, GameConstants.machineSmallBrainSizeY,
                             Graphics.VCENTER | Graphics.HCENTER);
                break;
            }
            default:
            {
                // Phases 4 and 5 show the rise title when direction is 1 and the other title
                // otherwise, with frame 0 and the frame for the current level stacked below it.
                message = Texts.resultTitles[direction == 1 ? 3 : 4];
                info = new String[]{Texts.resultLabels[9]};
                int aux = 0;
                g.drawRegion(Asset.brainSizeElements.image, GameConstants.brainSizeElementsFrames[aux][0], GameConstants.brainSizeElementsFrames[aux][1],
                             GameConstants.brainSizeElementsFrames[aux][2], GameConstants.brainSizeElementsFrames[aux][3],
                             Sprite.TRANS_NONE, GameConstants.width / 2, GameConstants.machineBrainSizeY,
                             Graphics.TOP | Graphics.HCENTER);
                aux = (1 + level);
                g.drawRegion(Asset.brainSizeElements.image, GameConstants.brainSizeElementsFrames[aux][0], GameConstants.brainSizeElementsFrames[aux][1],
                             GameConstants.brainSizeElementsFrames[aux][2], GameConstants.brainSizeElementsFrames[aux][3],
                             Sprite.TRANS_NONE, GameConstants.width / 2, GameConstants.machineBrainSizeY + GameConstants.machineBrainSizeDy,
                             Graphics.TOP | Graphics.HCENTER);
                break;
            }
        }
        // Stage 1 shows soft-key icon 2 and stage 2 icon 1; stage 0 shows none while the animation
        // runs.
        switch (stage)
        {
            case 1:
                drawSoftKey(g, GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
                  GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2, 2, 0, false);
                break;
            case 2:
                drawSoftKey(g, GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
                  GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2, 1, 0, false);
                break;
        }
        g.drawRegion(Asset.machine.image, small[0], small[1], small[2], small[3], Sprite.TRANS_NONE, small[4], small[5], Graphics.VCENTER | Graphics.HCENTER);
        g.drawRegion(Asset.machine.image, dial0[0], dial0[1], dial0[2], dial0[3], Sprite.TRANS_NONE, dial0[4], dial0[5], Graphics.VCENTER | Graphics.HCENTER);
        g.drawRegion(Asset.machine.image, dial1[0], dial1[1], dial1[2], dial1[3], Sprite.TRANS_NONE, dial1[4], dial1[5], Graphics.VCENTER | Graphics.HCENTER);

        // paint operation result
        Asset.fontBold.model.drawString(g, message, GameConstants.width / 2, GameConstants.machineTextY0, 2);
        for (int i = 0; i < info.length; i++)
        {
            // Info lines alternate fonts, regular on even lines and bold on odd ones, spaced
            // machineDy apart.
            BitmapFont font = i % 2 == 0 ? Asset.font.model : Asset.fontBold.model;
            font.drawString(g, info[i], GameConstants.width / 2, GameConstants.machineTextY1 + (i * GameConstants.machineDy), 2);
        }
    }

    public final void run() {
        if (phase == 1)
        {
            // Each phase 1 step decrements the countdown and reschedules at once. At zero the bar
            // phase starts with a sound chosen by direction, and no sound when the value is
            // unchanged.
            if (--countdown <= 0)
            {
                phase = 2;
                if (direction > 0)
                {
                    Asset.barUpSound.sound.play(true);
                }
                else if (direction < 0)
                {
                    Asset.barDownSound.sound.play(true);
                }
            }
            repaint();
            schedule(this, 0);
        }
        else if (phase == 2)
        {
            // direction moves displayLevel one unit toward total, so it lands exactly on it. When
            // direction is 0, start equals total and phase 3 follows straight away.
            if (displayLevel != total)
            {
                displayLevel += direction;
                displayIndex = levelOf(displayLevel);
                repaint();
                schedule(this, 0);
            }
            else
            {
                phase = 3;
                repaint();
                schedule(this, 1500);
            }
        }
        else if (phase == 3)
        {
            // level is compared with the starting level. On a change, phase 4 shows it; with no
            // achievements the leave key appears, otherwise banners follow after 3000 ms.
            if (level != targetLevel)
            {
                phase = 4;
                if (direction > 0)
                {
                    Asset.levelUpSound.sound.play(true);
                }
                else
                {
                    Asset.levelDownSound.sound.play(true);
                }
                if (replayData == null || replayData.length == 0)
                {
                    stage = 2;
                    repaint();
                }
                else
                {
                    repaint();
                    phase = 5;
                    schedule(this, 3000);
                }
            }
            else
            {
                // Level unchanged: phase 4 is skipped and banners, if any, follow after 1500 ms.
                if (replayData == null || replayData.length == 0)
                {
                    stage = 2;
                    repaint();
                }
                else
                {
                    phase = 5;
                    schedule(this, 1500);
                }
            }
        }
        else if (phase == 5)
        {
            Asset.achievementSound.sound.play(true);
            // Each banner is drawn straight onto the screen over the top achievementBarHeight
            // rows, without repaint, and one is shown every 2000 ms. After the last one, stage 2
            // and its soft key are drawn.
            Graphics g = getGraphics();
            g.setColor(0xff00);
            g.fillRect(0, 0, GameConstants.width, GameConstants.achievementBarHeight);
            g.setColor(0x8800);
            g.drawLine(0, GameConstants.achievementBarHeight, GameConstants.width, GameConstants.achievementBarHeight);
            // The two leading spaces are counted in w, so the badge plus text is centred as one
            // block.
            String s = ("  " + Texts.achievementNames[replayData[wordIndex]]);
            int w = Asset.fontBold.model.measure(s);
            int x = (GameConstants.width - (GameConstants.badgeFrames[1][2] + w)) / 2;
            g.drawRegion(Asset.badges.image, GameConstants.badgeFrames[1][0], GameConstants.badgeFrames[1][1], GameConstants.badgeFrames[1][2],
                         GameConstants.badgeFrames[1][3], Sprite.TRANS_NONE, x, GameConstants.achievementBarHeight / 2, Graphics.LEFT | Graphics.VCENTER);
            x += GameConstants.badgeFrames[1][2];
            Asset.fontBold.model.drawString(g, s, x, (GameConstants.achievementBarHeight / 2) - Asset.fontBold.model.getHeight() / 2, 0);
            wordIndex++;
            if (wordIndex == replayData.length)
            {
                stage = 2;
                drawSoftKey(g, GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
                  GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2, 1, 0, false
                );
            }
            else
            {
                schedule(this, 2000);
            }
            flushScreen();
        }
    }

    protected final Asset[][] getResourceTable() {
        return layout;
    }

    protected final void pointerPressed(int px, int py) {
        if (Util.isInsideRect(px, py, GameConstants.softKeys[1]))
        {
            confirm();
        }
    }

    /**
     * Key codes 82 and 4 leave only in phase 0, in phase 4, or in phase 3 when the level did not
     * change. 82 opens MenuScreen2 and 4 opens MainMenuScreen.
     */
    protected final void keyPressed(int key) {
        if (!hasPointer() && isRightSoftKey(key))
        {
            confirm();
        }
        else if ((key == 82 || key == 4) && (phase == 0 || phase == 4 || level == targetLevel && phase == 3))
        {
            show(key == 82 ? new MenuScreen2() : new MainMenuScreen());
        }
    }

    private void confirm() {
        switch (stage)
        {
            case 1:
                // Setting stage 0 makes further confirm presses do nothing until stage 2. The
                // pressed key is flushed before the animation starts 100 ms later.
                stage = 0;
                drawSoftKey(getGraphics(), GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
                  GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2, 2, 0, true
                );
                flushAndWait(false);
                phase = 1;
                if (direction > 0)
                {
                    Asset.machineUpSound.sound.play(true);
                }
                else if (direction < 0)
                {
                    Asset.machineDownSound.sound.play(true);
                }
                else
                {
                    Asset.machineSameSound.sound.play(true);
                }
                schedule(this, 100);
                break;
            case 2:
                drawSoftKey(getGraphics(), GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
                  GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2, 1, 0, true
                );
                // The pressed key is flushed before leaving for MainMenuScreen.
                flushAndWait(true);
                show(new MainMenuScreen());
                break;
        }
    }

    /**
     * Uses the step range of the current displayIndex for any value passed in, which is why the
     * start's fill is only drawn while displayIndex equals targetLevel.
     */
    private int percentFor(int lvl) {
        int s = GameConstants.brainSizeSteps[displayIndex - 1],
                n = GameConstants.brainSizeSteps[displayIndex];
        return ((lvl - s) * 100) / (n - s);
    }

    /**
     * Splits milliseconds into minutes and seconds with singular or plural labels, and leaves out
     * the minute part when it is zero. 125000 gives "2 " + label 5 + ", 5 " + label 7.
     */
    private static String formatTime(int time) {
        int seconds = (time / 1000) % 60;
        int minutes = (time / 1000) / 60;
        String minute = minutes == 0
                        ? ""
                        : ((minutes == 1 ? "1 " + Texts.resultLabels[6] : "" + minutes + " " + Texts.resultLabels[5]) + ", ");
        String second = "" + seconds + " " + (seconds == 1 ? Texts.resultLabels[8] : Texts.resultLabels[7]);
        return minute + second;
    }
}
