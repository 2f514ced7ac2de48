/*
 * Shared helpers: a reader for the binary key/value tables that hold the texts, hit tests for
 * rectangles and circles, tiled background and button drawing, and in-place random shuffles driven
 * by one static Random. The table readers nest: a cube is a count of matrices, a matrix a count of
 * arrays, and an array a count of values, each count a short.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

import com.c2m.C2MMIDlet;

public class Util {

    private static final Random random = new Random();

    // === RESOURCE PARSING ===
    public static void readTable(Hashtable table, InputStream in) {
        DataInputStream dis = new DataInputStream(in);

        try {
            // Layout: a boolean that picks strings (readUTF) or ints (readInt) for every value in
            // the file, then a short entry count, then for each entry a UTF key, a tag byte and
            // the value.
            boolean useStrings = dis.readBoolean();
            short size = dis.readShort();

            for (int i = 0; i < size; i++) {
                String key = dis.readUTF();
                Object val;

                // Tag 0 is a single value, 1 an array, 2 a matrix and any other value a cube.
                switch (dis.read()) {
                    case 0: // primitive (int or string)
                        val = useStrings ? (Object) dis.readUTF()
                                         : (Object) new Integer(dis.readInt());
                        break;
                    case 1: // array
                        val = readArray(dis, useStrings);
                        break;
                    case 2: // matrix
                        val = readMatrix(dis, useStrings);
                        break;
                    default: // cube
                        val = readCube(dis, useStrings);
                        break;
                }

                // If an IOException occurs, loading stops without an error and the entries read so
                // far stay in the table.
                table.put(key, val);
            }
        } catch (IOException ignored) {
        } finally {
            try {
                // Closed whether or not reading succeeded.
                in.close();
            } catch (IOException ignored) {}
        }
    }

    private static Object readArray(DataInputStream dis, boolean useStrings) throws IOException {
        // The length prefix is a signed short, so an array holds at most 32767 values.
        short len = dis.readShort();
        if (useStrings) {
            String[] arr = new String[len];
            for (int i = 0; i < len; i++) arr[i] = dis.readUTF();
            return arr;
        } else {
            int[] arr = new int[len];
            for (int i = 0; i < len; i++) arr[i] = dis.readInt();
            return arr;
        }
    }

    private static Object readMatrix(DataInputStream dis, boolean useStrings) throws IOException {
        short len = dis.readShort();
        if (useStrings) {
            String[][] matrix = new String[len][];
            for (int i = 0; i < len; i++) {
                matrix[i] = (String[]) readArray(dis, useStrings);
            }
            return matrix;
        } else {
            int[][] matrix = new int[len][];
            for (int i = 0; i < len; i++) {
                matrix[i] = (int[]) readArray(dis, useStrings);
            }
            return matrix;
        }
    }

    private static Object readCube(DataInputStream dis, boolean useStrings) throws IOException {
        short len = dis.readShort();
        if (useStrings) {
            String[][][] cube = new String[len][][];
            for (int i = 0; i < len; i++) {
                cube[i] = (String[][]) readMatrix(dis, useStrings);
            }
            return cube;
        } else {
            int[][][] cube = new int[len][][];
            for (int i = 0; i < len; i++) {
                cube[i] = (int[][]) readMatrix(dis, useStrings);
            }
            return cube;
        }
    }

    // === COLLISION DETECTION ===
    public static boolean isInsideRect(int x, int y, int[] rect) {
        // rect is {x, y, width, height} and its edges count as outside. For {10, 10, 20, 20}, x =
        // 10 and x = 30 are outside, while 11 to 29 are inside.
        return (x > rect[0] && x < (rect[0] + rect[2]) &&
                y > rect[1] && y < (rect[1] + rect[3]));
    }

    public static boolean isInsideCircle(int x, int y, int cx, int cy, int r) {
        int dx = x - cx;
        int dy = y - cy;
        // Compares squared distances, so no square root is needed. A point exactly r away counts
        // as outside: offset (3, 4) with r = 5 gives 25 < 25, which is false.
        return (dx * dx + dy * dy) < (r * r);
    }

    // === RESOURCE STREAM LOADER ===
    public static InputStream getResource(String path) {
        // Absolute paths such as "/texts.dat" resolve from
        // the root of the JAR.
        return C2MMIDlet.class.getResourceAsStream(path);
    }

    // === DRAWING ===
    public static void drawButton(Graphics g, int[] btn, ImageSequence icons) {
        // btn is {x, y, width, height, color, then an x, y pair for each of four icons}. i << 1 is
        // 2i, so icon 2 goes at btn[9], btn[10] with anchor 20 (top left). icons needs at least
        // four loaded frames.
        g.setColor(btn[4]);
        g.fillRect(btn[0], btn[1], btn[2], btn[3]);

        for (int i = 0; i < 4; i++) {
            g.drawImage(icons.frames[i], btn[5 + (i << 1)], btn[6 + (i << 1)], 20);
        }
    }

    public static void drawBackground(Graphics g) {
        int w = Asset.backgroundTile.image.getWidth();
        int h = Asset.backgroundTile.image.getHeight();

        // Tiles cover the GameConstants area from the top left; the last row and column can extend
        // past the edge.
        for (int y = 0; y < GameConstants.height; y += h) {
            for (int x = 0; x < GameConstants.width; x += w) {
                g.drawImage(Asset.backgroundTile.image, x, y, 20);
            }
        }
    }

    // === RANDOMIZATION ===
    public static int nextInt(int max) {
        // max must be positive; a max of 0 makes the remainder throw ArithmeticException.
        return Math.abs(random.nextInt()) % max;
    }

    public static Object[] shuffle(Object[] arr) {
        for (int i = 0; i < arr.length * 10; i++) {
            // Makes 10 swaps per element. b is a plus an offset of 0 to length - 2, wrapped
            // around, so for length 4 and a = 1, b is 1, 2 or 3; an offset of 0 swaps an element
            // with itself. Length must be at least 2, since nextInt(0) throws.
            int a = nextInt(arr.length);
            int b = (a + nextInt(arr.length - 1)) % arr.length;

            Object temp = arr[a];
            arr[a] = arr[b];
            arr[b] = temp;
        }
        return arr;
    }

    public static int[] shuffleInts(int[] arr) {
        // Same steps as shuffle, for int arrays. The array is changed in place and returned;
        // PuzzleScreen relies on this when it reshuffles its static order and ignores the result.
        for (int i = 0; i < arr.length * 10; i++) {
            int a = nextInt(arr.length);
            int b = (a + nextInt(arr.length - 1)) % arr.length;

            int temp = arr[a];
            arr[a] = arr[b];
            arr[b] = temp;
        }
        return arr;
    }
}
