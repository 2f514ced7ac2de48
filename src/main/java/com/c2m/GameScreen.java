/*
 * Full-screen GameCanvas that passes pointer presses, key presses and visibility changes to
 * whichever BaseCanvas scene is current; the scenes draw into its off-screen buffer through
 * getGraphics.
 */
package com.c2m;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.BaseCanvas;

public final class GameScreen extends GameCanvas {

    // === CONSTRUCTION ===
    protected GameScreen() {
        // Passing false keeps game-key presses flowing to keyPressed instead of suppressing them.
        super(false);
        setFullScreenMode(true);
    }

    // === GRAPHICS ===
    public final Graphics getGraphics() {
        // Made public because GameCanvas.getGraphics is protected, and BaseCanvas in another
        // package draws through it.
        return super.getGraphics();
    }

    // === INPUT HANDLING ===
    public final void pointerPressed(int x, int y) {
        BaseCanvas.getCurrent().handlePointer(x, y);
    }

    public final void keyPressed(int keyCode) {
        BaseCanvas.getCurrent().handleKey(keyCode);
    }

    // === LIFECYCLE CALLBACKS ===
    public final void hideNotify() {
        BaseCanvas.getCurrent().wake();
    }

    public final void showNotify() {
        // BaseCanvas.start sets the canvas on the display before showing the first scene, so this
        // can fire while no scene exists yet.
        if (BaseCanvas.getCurrent() != null) {
            BaseCanvas.applyM600Fix();
        }
    }
}
