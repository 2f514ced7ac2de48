/*
 * Asset made of several numbered images that are loaded from one path pattern and kept in frames.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageSequence extends Asset {

    // === INTERNAL STATE ===
    private final int frameCount;
    public Image[] frames = null;

    // === CONSTRUCTOR ===
    ImageSequence(String path, int count) {
        super(path);
        frameCount = count;
    }

    // === RESOURCE MANAGEMENT ===

    /**
     * Load all image frames, inserting the frame index before the path's extension
     */
    public final void load() throws IOException {
        // The path must contain a dot. For example, "/cable.png" with a count of 3 loads
        // "/cable0.png", "/cable1.png" and "/cable2.png".
        String base = path.substring(0, path.lastIndexOf('.'));
        String ext = path.substring(path.lastIndexOf('.'));
        // Frames that are already loaded are kept; unload clears them so the next load reads them
        // again. The registry entry below is added on every call.
        if (frames == null) {
            frames = new Image[frameCount];
            for (int i = 0; i < frameCount; i++) {
                frames[i] = Image.createImage(base + i + ext);
            }
        }
        Asset.registry().addElement(this);
    }

    protected final void unload() {
        frames = null;
    }
}
