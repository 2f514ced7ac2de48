package com.c2m;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

import unnamed.BaseCanvas;
import unnamed.BoardScreen;
import unnamed.SaveStore;

/**
 * Entry point. The game is started once from startApp, and the pause and destroy callbacks do no
 * work.
 */
public class C2MMIDlet extends MIDlet {

    // === LIFECYCLE ===
    private static boolean firstStart = true;

    protected void startApp() {
        // startApp runs again each time the app resumes from pause. This guard makes setup and
        // GameBase.start happen only on the first call. The flag is cleared only after start
        // returns, so an exception on the way leaves it set.
        if (!firstStart) {
            return;
        }

        System.out.println("BRAIN GAMES: VERSION " + getAppProperty("MIDlet-Version"));

        // Resolution and language prefixes are only set when the bundled 240x320 English data is present
        // The prefixes keep their defaults unless this resource exists. The height is rounded up
        // to an even number: 319 gives 320, and 320 stays 320.
        InputStream constants = C2MMIDlet.class.getResourceAsStream("/240x320.english.constants.dat");
        if (constants != null) {
            try {
                constants.close();
            } catch (IOException e) {}
            GameCanvas splashCanvas = new GameScreen();
            SaveStore.resolutionPrefix = "" + splashCanvas.getWidth() + "x" + (((splashCanvas.getHeight() + 1) / 2) << 1) + ".";
            String lang = System.getProperty("microedition.locale");
            // A device may report no locale. Treating it as empty sends it to the English branch.
            if (lang == null) {
                lang = "";
            }
            if (lang.startsWith("fr-")) {
                SaveStore.languagePrefix = "french.";
            } else if (lang.startsWith("de-")) {
                SaveStore.languagePrefix = "german.";
            } else if (lang.startsWith("pt-")) {
                SaveStore.languagePrefix = "portugese.";
            } else if (lang.startsWith("es-")) {
                SaveStore.languagePrefix = "spanish.";
            } else {
				SaveStore.languagePrefix = "english.";
			}
        }

        BaseCanvas.start(this, new GameScreen(), new BoardScreen());
        firstStart = false;
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean isDest) {
    }
}
