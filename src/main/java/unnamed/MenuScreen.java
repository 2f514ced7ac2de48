/*
 * Shows a two-button confirmation popup as an overlay. It draws the panel, a quit or more-games
 * message and the two buttons, then reports the chosen button's index, 0 or 1, to its listener
 * through onEvent. On a touch device a tap picks a button directly; with keys, a highlight moves
 * between the two buttons and a key confirms the choice.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends Screen {
    /**
     * Set to -1 on pointer devices, so no button is highlighted and keyPressed ignores every key
     * except 4.
     */
    private int selectedIndex = BaseCanvas.hasPointer() ? -1 : 0;
    public final boolean alternateTexts;

    public static final Asset[] buttonSprites = {
        Asset.fontBold,
        Asset.font,
        Asset.clickSound,
        Asset.popupImage,
        Asset.buttonImages,
        Asset.backgroundTile
    };

    public MenuScreen(Listener listener) {
        super(listener);
        alternateTexts = false;
    }

    public MenuScreen(Listener listener, boolean alternateTexts) {
        super(listener);
        this.alternateTexts = alternateTexts;
    }

    private static void drawMenuButton(Graphics g, int index, boolean pressed) {
        int[] rect = GameConstants.quitButtons[index];
        // frames[1] is the pressed look and frames[0] the normal one.
        g.drawImage(pressed ? Asset.buttonImages.frames[1] : Asset.buttonImages.frames[0], rect[0], rect[1], Graphics.TOP | Graphics.LEFT);
        Asset.font.model.drawString(g, Texts.quitButtons[index], rect[0] + rect[2] / 2, rect[1] + GameConstants.menuButtonTextDy, 2);
    }

    public final void paint(Graphics g) {
        Util.drawBackground(g);
        Util.drawButton(g, GameConstants.popupFrame, Asset.popupImage);

        String[] lines = alternateTexts ? Texts.moreGamesMessage : Texts.quitMessage;
        for (int i = 0; i < lines.length; ++i) {
            Asset.fontBold.model.drawString(g, lines[i], GameConstants.width / 2, GameConstants.quitPosY[i], 2);
        }

        drawMenuButton(g, 0, selectedIndex == 0);
        drawMenuButton(g, 1, 1 == selectedIndex);
    }

    public final void pointerPressed(int px, int py) {
        // Only the first rectangle containing the touch is reported, and the pressed button is
        // flushed to the screen before the listener runs.
        for (int i = 0; i < GameConstants.quitButtons.length; ++i) {
            if (Util.isInsideRect(px, py, GameConstants.quitButtons[i])) {
                BaseCanvas canvas = BaseCanvas.getCurrent();
                drawMenuButton(BaseCanvas.getGraphics(), i, true);
                canvas.flushAndWait(true);
                listener.onEvent(this, i);
                return;
            }
        }
    }

    public final void keyPressed(int key) {
        if (selectedIndex >= 0) {
            BaseCanvas canvas = BaseCanvas.getCurrent();
            switch (BaseCanvas.mapKeyCode(key)) {
                case 2:
                case 5:
                    // Either mapped code toggles the highlight between the two buttons: 0 becomes
                    // 1 and 1 becomes 0.
                    selectedIndex = (selectedIndex + 1) % 2;
                    canvas.repaint();
                    return;
                case 8:
                    canvas.flushAndWait(true);
                    listener.onEvent(this, selectedIndex);
                    break;
                default:
                    break;
            }
            return;
        }

        // Key 4 reports button 1, which GameScreen treats as returning to play.
        if (key == 4) {
            listener.onEvent(this, 1);
        }
    }
}
