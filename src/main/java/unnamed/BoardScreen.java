/*
 * Runs a timed splash sequence: a first splash, a prompt asking whether to turn sound on, and a
 * second splash, then moves on to MenuScreen2. The field state drives both painting and the
 * scheduled run callback: onShow schedules run after 2000 ms, which moves state 0 to the prompt.
 * While state is 1, a tap on a soft-key rectangle or a left/right soft-key press calls
 * selectOption. selectOption applies the choice, sets state 2 and schedules run again, and run in
 * state 2 shows the next screen. Input in any other state is ignored.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BoardScreen extends BaseCanvas implements Runnable {
    // 0: first splash, 1: waiting for the sound choice, 2: second splash
    private int state = 0;
    /**
     * Single resource group returned by getResourceTable: the splash frames, the icon sheet, the
     * start sound and the font used by the prompt.
     */
    private static final Asset[][] buttons = {
                                                {
                                                    Asset.splash, Asset.iconSheet, Asset.startSound, Asset.font
                                                }
                                            };

    protected final void onShow() {
        repaint();
        schedule(this, 2000L);
    }

    protected final Asset[][] getResourceTable() {
        return buttons;
    }

    protected final void paint(Graphics g) {
        // The screen is cleared to white every time because each state draws a different subset of
        // splash frames, and leftovers from the previous state would remain otherwise.
        g.setColor(0xffffff);
        g.fillRect(0, 0, GameConstants.width, GameConstants.height);
        switch (state)
        {
            case 0:
                drawSprite(g, 5);
                break;
            case 1:
                drawSprite(g, 1);
                drawSprite(g, 3);
                // A soft key is drawn at the centre of its softKeys rectangle {x, y, w, h}, e.g.
                // {0, 300, 60, 20} gives (30, 310). Icon 7 is the left key and 8 the right,
                // matching 7 + selected in selectOption.
                drawSoftKey(g, GameConstants.softKeys[0][0] + GameConstants.softKeys[0][2] / 2, GameConstants.softKeys[0][1] + GameConstants.softKeys[0][3] / 2, 7, 0, false);
                drawSoftKey(g, GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
                        GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2, 8, 0, false);
                // Entries 12 and 13 are the x,y pair after the six sprite pairs, used for the
                // prompt text.
                Asset.font.model.drawString(g, Texts.soundPrompt, GameConstants.splashPositions[12], GameConstants.splashPositions[13], 2);
                break;

            case 2:
                drawSprite(g, 0);
                drawSprite(g, 1);
                drawSprite(g, 2);
                drawSprite(g, 4);
                break;
        }
    }

    /**
     * splashPositions holds x,y pairs, so frame i is centred at entries 2i and 2i+1; frame 3 uses
     * entries 6 and 7.
     */
    private static void drawSprite(Graphics g, int index) {
        g.drawImage(Asset.splash.frames[index], GameConstants.splashPositions[index << 1],
                GameConstants.splashPositions[(index << 1) + 1],
                Graphics.VCENTER | Graphics.HCENTER);
    }

    protected final void pointerPressed(int px, int py) {
        if (state == 1)
        {
            // The index of the rectangle that was hit is the option: 0 turns sound on, 1 turns it
            // off.
            for (int i = 0; i < GameConstants.softKeys.length; i++)
            {
                if (Util.isInsideRect(px, py, GameConstants.softKeys[i]))
                    selectOption(i);
            }
        }
    }

    protected final void keyPressed(int key) {
        // Keys are only honoured on devices without a pointer, where the soft keys cannot be
        // tapped.
        if (state == 1 && !hasPointer())
        {
            if (isLeftSoftKey(key))
            {
                selectOption(0);
            }
            else
            {
                if (isRightSoftKey(key))
                    selectOption(1);
            }
        }
    }

    /**
     * Draws the chosen soft key in its pressed form straight onto the screen and flushes it before
     * the state changes, so the press is visible. The delay until the menu appears depends on the
     * choice through splashDelay[selected].
     */
    private void selectOption(int selected) {
        if (selected == 0)
        {
            SoundPlayer.setEnabled(true);
            Asset.startSound.sound.play(true);
        }
        else
        {
            SoundPlayer.setEnabled(false);
        }
        drawSoftKey(getGraphics(), GameConstants.softKeys[selected][0] + GameConstants.softKeys[selected][2] / 2,
                GameConstants.softKeys[selected][1] + GameConstants.softKeys[selected][3] / 2, 7 + selected, 0, true
        );
        flushAndWait(false);
        state = 2;
        repaint();
        schedule(this, GameConstants.splashDelay[selected]);
    }

    /**
     * State 1 has no case because leaving it depends on input, not on time.
     */
    public final void run() {
        switch (state)
        {
            case 0:
                state = 1;
                repaint();
                break;

            case 2:
                show(new MenuScreen2());
                break;
        }
    }
}
