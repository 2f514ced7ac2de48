/*
 * Loads a bitmap font from a resource stream and draws or measures text with it. The stream holds
 * a glyph count byte, then for each glyph a char and a width byte, then a spacing byte, one
 * skipped byte and the image data. All glyphs sit side by side in one image strip. charOffsets
 * holds running sums of the widths, so glyph i spans columns charOffsets[i] up to
 * charOffsets[i+1]. Text is turned into glyph indices by encode, measured with measureRange and
 * drawn one region at a time by drawChar.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont {

    /**
     * One entry longer than chars: entry 0 is 0 and entry i+1 is the right edge of glyph i. For
     * widths 3 and 5 it holds 0, 3, 8.
     */
    private final short[] charOffsets;
    private final Character[] chars;
    /**
     * Maps each glyph Character to its Integer index in chars, the reverse of that array.
     */
    private final Hashtable charIndex;
    private final Image image;
    private byte spacing = 1;

    public BitmapFont(String src) {
        this(Util.getResource(src));
    }

    private BitmapFont(InputStream source) {
        DataInputStream inputStream;
        try {
            inputStream = new DataInputStream(source);
            this.charIndex = new Hashtable(256);
            // The count is one unsigned byte, so a font holds at most 255 glyphs.
            this.chars = new Character[inputStream.read()];
            charOffsets = new short[chars.length + 1];
            for (int i = 0; i < this.chars.length; ++i) {
                this.chars[i] = new Character(inputStream.readChar());
                this.charIndex.put(this.chars[i], new Integer(i));
                charOffsets[i + 1] = (short) (charOffsets[i] + inputStream.read());
            }
            this.spacing = inputStream.readByte();
            inputStream.readByte();
            // available() may report 0 on streams that cannot tell how much is left, so the image
            // is then read straight from the stream.
            if (inputStream.available() <= 1) {
                this.image = Image.createImage(inputStream);
                return;
            }
            byte[] bytes = new byte[inputStream.available()];
            inputStream.readFully(bytes);
            this.image = Image.createImage(bytes, 0, bytes.length);
        } catch (Throwable throwable) {
            // rethrow lets checked exceptions such as IOException leave the constructor
            // undeclared. Because it is a throw, the compiler sees that the final fields need no
            // assignment on this path.
            throw rethrow(throwable);
        } finally {
            try {
                source.close();
            } catch (Throwable throwable) {}
        }
    }

    public int[] encode(String str) {
        int[] result = new int[str.length()];
        for (int i = 0; i < result.length; ++i) {
            result[i] = this.indexOf(str.charAt(i));
        }
        return result;
    }

    /**
     * Characters missing from the font are drawn with the '?' glyph.
     */
    public int indexOf(char c) {
        Integer index = (Integer) this.charIndex.get(new Character(c));
        if (index == null) {
            return this.indexOf('?');
        }
        return index;
    }

    public int drawChar(Graphics graphics, int i, int x, int y) {
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so (x, y) is the glyph's top-left corner. The
        // glyph is the full image height.
        graphics.drawRegion(this.image, charOffsets[i], 0, charOffsets[i + 1] - charOffsets[i],
                this.image.getHeight(), 0, x, y, 20);
        // The returned advance is the glyph width plus spacing, which the caller adds to x for the
        // next glyph.
        return charOffsets[i + 1] - charOffsets[i] + this.spacing;
    }

    public void drawString(Graphics graphics, String content, int x, int y, int anchor) {
        this.drawIndices(graphics, this.encode(content), x, y, anchor);
    }

    public void drawIndices(Graphics graphics, int[] arr, int x, int y, int divisor) {
        if (arr == null || arr.length == 0) {
            return;
        }
        // a non-zero divisor shifts the text left by that fraction of its width
        if (divisor != 0) {
            // With divisor 2 and a width of 10, x moves left by 5 and the text is centred on the
            // given x. A divisor of 1 right-aligns it.
            x -= this.measureRange(arr, 0, arr.length) / divisor;
        }
        for (int i = 0; i < arr.length; ++i) {
            x += this.drawChar(graphics, arr[i], x, y);
        }
    }

    public int measure(String str) {
        return this.measureIndices(this.encode(str));
    }

    public int measureIndices(int[] arr) {
        return this.measureRange(arr, 0, arr.length);
    }

    public int measureRange(int[] arr, int start, int count) {
        if (arr == null || arr.length == 0) {
            return 0;
        }
        int width = 0;
        int end = count + start;
        for (int i = start; i < end; ++i) {
            // Every glyph counts its spacing, including the last. With widths 3 and 5 and spacing
            // 1 the total is 4 + 6 = 10.
            width += charOffsets[arr[i] + 1] - charOffsets[arr[i]] + this.spacing;
        }
        return width;
    }

    public int getHeight() {
        return this.image.getHeight();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
