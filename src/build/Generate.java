/*
 * Turns the data folder's text tables into binary tables and writes the image, font and sound
 * files named in Asset, all into the output folder. main parses each table with Parser into an
 * ordered map, and encode walks that map through depth and write. It then parses the English
 * constants again into the shared field c. images, shapes and font read c only through rows, row,
 * num and fit, so out and c must be set before any of them runs. flat and regions paint solid
 * rectangles, shapes draws filled figures, font puts a glyph width table ahead of a PNG strip, and
 * silentWav builds a WAV byte by byte.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Writes the game's data files into the build's classes folder (run by Maven before the jar is
 * made): each readable "*.constants.txt" and "*.texts.txt" under the data folder as the ".dat" table
 * that Util.readTable reads (a language with texts but no constants gets the English ones), then every file an Asset names: flat one-colour placeholder images sized
 * to the regions the English 240x320 constants cut from them, the shapes, the fonts' glyph strips and
 * a silent WAV per sound.
 *
 * Usage: java Generate.java DATA_FOLDER OUTPUT_FOLDER
 */
public class Generate {

    /**
     * Output folder, set first in main. Every writer resolves its file name against it.
     */
    private static Path out;
    /**
     * The parsed English constants. It is set before images and shapes run, and rows, row, num and
     * fit read it; calling them while it is still null throws NullPointerException.
     */
    private static Map<String, Object> c;

    /**
     * args[0] is the data folder and args[1] the output folder. The steps run in this order: the
     * tables, then the English constants into c, the fallback constants, images, shapes, fonts and
     * sounds.
     */
    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args[0]);
        out = Paths.get(args[1]);
        Files.createDirectories(out);
        File[] sources = data.toFile().listFiles();
        for (File source : sources) {
            String name = source.getName();
            // Only these two suffixes are converted; any other file in the folder is passed over
            // here. The texts flag makes encode require strings at every leaf, and constants
            // require numbers.
            if (name.endsWith(".constants.txt") || name.endsWith(".texts.txt")) {
                Map<String, Object> table = new Parser(new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8)).table();
                // replace swaps every ".txt" in the name, so "240x320.english.texts.txt" becomes
                // "240x320.english.texts.dat".
                Files.write(out.resolve(name.replace(".txt", ".dat")), encode(table, name.endsWith(".texts.txt")));
            }
        }
        // The English constants file must exist, or readAllBytes throws and nothing after this is
        // written.
        c = new Parser(new String(Files.readAllBytes(data.resolve("240x320.english.constants.txt")), StandardCharsets.UTF_8)).table();
        // A language without constants of its own takes the English layout.
        for (File source : sources) {
            // For "a.german.texts.txt" this gives "a.german.constants.txt". For a constants file
            // or any other name the replace changes nothing, so the equals test skips it.
            String constants = source.getName().replace(".texts.txt", ".constants.txt");
            if (!constants.equals(source.getName()) && !new File(data.toFile(), constants).exists()) {
                // The English table is written as numbers (strings flag false), under the missing
                // language's own name.
                Files.write(out.resolve(constants.replace(".txt", ".dat")), encode(c, false));
            }
        }
        images();
        shapes();
        // Bold glyphs are one point larger: 12 against 11.
        font("font.bin", "DejaVuSans.ttf", 11f);
        font("font_bold.bin", "DejaVuSans-Bold.ttf", 12f);
        // Each name gets the same silent clip, and each one matches a sound path in Asset.
        for (String sound : new String[] {"click", "next_question", "start", "correct", "wrong", "timeout", "countdown3",
                "countdown2", "countdown1", "result", "achievement", "bar_up", "bar_down", "level_up", "level_down",
                "machine_up", "machine_down", "machine_same"}) {
            Files.write(out.resolve(sound + ".wav"), silentWav());
        }
    }

    // === TABLES ===

    /** Util.readTable's format: strings flag, entry count, then key, tag (depth) and values. */
    static byte[] encode(Map<String, Object> table, boolean strings) throws IOException {
        // Layout: one byte for the strings flag, a short for the entry count, then for each entry
        // a writeUTF key, one depth byte and the values. "A = [1, 2]" as constants gives 00, 00
        // 01, 00 01 41, 01, 00 02, 00 00 00 01, 00 00 00 02.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bytes);
        dos.writeBoolean(strings);
        // writeShort keeps only the low 16 bits, so the count must stay below 65536.
        dos.writeShort(table.size());
        for (Map.Entry<String, Object> e : table.entrySet()) {
            // Depth is worked out once per entry and used for every element. All branches must
            // therefore be equally deep: in [1, [2]] the 1 would be cast to a List and throw.
            int depth = depth(e.getValue());
            dos.writeUTF(e.getKey());
            dos.write(depth);
            write(dos, e.getValue(), depth, strings, e.getKey());
        }
        return bytes.toByteArray();
    }

    /**
     * A scalar is 0 and a list is one more than its deepest element. [[1, 2], [3]] gives 2, and an
     * empty list gives 1.
     */
    static int depth(Object value) {
        if (!(value instanceof List)) {
            return 0;
        }
        int d = 0;
        for (Object o : (List<?>) value) {
            d = Math.max(d, depth(o));
        }
        return d + 1;
    }

    static void write(DataOutputStream dos, Object value, int depth, boolean strings, String key) throws IOException {
        if (depth == 0) {
            // A number in a texts table or a string in a constants table throws, and the message
            // names the key.
            if (strings != (value instanceof String)) {
                throw new IOException(key + ": " + value + " is not a " + (strings ? "string" : "number"));
            }
            if (strings) {
                dos.writeUTF((String) value);
            } else {
                dos.writeInt((Integer) value);
            }
            return;
        }
        List<?> list = (List<?>) value;
        // Each list level is prefixed by its size as a short, then its elements follow one level
        // shallower.
        dos.writeShort(list.size());
        for (Object o : list) {
            write(dos, o, depth - 1, strings, key);
        }
    }

    /** KEY = value, where a value is a number, a "string" or a [list, of, values]; // comments. */
    static final class Parser {
        private final String s;
        /**
         * Cursor shared by every method. It only moves forward, so each call continues where the
         * last one stopped.
         */
        private int i;

        Parser(String s) {
            this.s = s;
        }

        /**
         * A LinkedHashMap keeps entries in file order, and encode writes them in that order. A
         * repeated key keeps its first position but takes the later value.
         */
        Map<String, Object> table() {
            Map<String, Object> table = new LinkedHashMap<>();
            while (skip() < s.length()) {
                int start = i;
                while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) {
                    i++;
                }
                String key = s.substring(start, i);
                skip();
                expect('=');
                table.put(key, value());
            }
            return table;
        }

        /**
         * Skips whitespace and whole // comments. A comment stops at '\n', which the next pass
         * consumes as whitespace. It returns the cursor so callers can compare it with the length.
         */
        int skip() {
            while (i < s.length()) {
                if (Character.isWhitespace(s.charAt(i))) {
                    i++;
                } else if (s.startsWith("//", i)) {
                    while (i < s.length() && s.charAt(i) != '\n') {
                        i++;
                    }
                } else {
                    break;
                }
            }
            return i;
        }

        /**
         * It skips first, so whitespace or comments may come before the expected character. The
         * error message shows the position and up to 30 following characters.
         */
        void expect(char ch) {
            if (skip() >= s.length() || s.charAt(i) != ch) {
                throw new IllegalArgumentException("'" + ch + "' expected at " + i + ": " + s.substring(i, Math.min(s.length(), i + 30)));
            }
            i++;
        }

        /**
         * The first character chooses the kind: '[' starts a list, '"' a string, and anything else
         * is read as a number.
         */
        Object value() {
            skip();
            char ch = s.charAt(i);
            if (ch == '[') {
                i++;
                List<Object> list = new ArrayList<>();
                while (skip() < s.length() && s.charAt(i) != ']') {
                    list.add(value());
                    // Commas are optional separators, so "[1, 2,]" and "[1 2]" both give two
                    // elements.
                    if (skip() < s.length() && s.charAt(i) == ',') {
                        i++;
                    }
                }
                expect(']');
                return list;
            }
            if (ch == '"') {
                StringBuilder sb = new StringBuilder();
                // A backslash takes the next character as written, so \" gives a quote and \n
                // gives the letter n. A string with no closing quote runs past the end and throws
                // StringIndexOutOfBoundsException.
                for (i++; s.charAt(i) != '"'; i++) {
                    sb.append(s.charAt(i) == '\\' ? s.charAt(++i) : s.charAt(i));
                }
                i++;
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '-')) {
                i++;
            }
            String number = s.substring(start, i);
            // "0x" selects base 16, so "0x1F" is 31 and "-5" is -5. Integer.parseInt rejects hex
            // above 7FFFFFFF, so "0xFFFFFFFF" throws NumberFormatException.
            return number.startsWith("0x") ? Integer.parseInt(number.substring(2), 16) : Integer.parseInt(number);
        }
    }

    // === IMAGES ===

    static int[][] rows(String key) {
        Object v = c.get(key);
        if (v == null) {
            throw new IllegalArgumentException("no constant " + key);
        }
        List<?> list = (List<?>) v;
        int[][] rows = new int[list.size()][];
        for (int r = 0; r < rows.length; r++) {
            List<?> row = (List<?>) list.get(r);
            rows[r] = new int[row.size()];
            for (int k = 0; k < rows[r].length; k++) {
                rows[r][k] = (Integer) row.get(k);
            }
        }
        return rows;
    }

    /**
     * Reads a flat list of numbers. A missing key reaches list.size() as null and throws
     * NullPointerException.
     */
    static int[] row(String key) {
        List<?> list = (List<?>) c.get(key);
        int[] row = new int[list.size()];
        for (int k = 0; k < row.length; k++) {
            row[k] = (Integer) list.get(k);
        }
        return row;
    }

    /**
     * A missing key unboxes null and throws NullPointerException.
     */
    static int num(String key) {
        return (Integer) c.get(key);
    }

    /** The smallest size that holds every {x, y, w, h, ...} region of the tables. */
    static int[] fit(String... keys) {
        int[] size = {1, 1};
        for (String key : keys) {
            for (int[] r : rows(key)) {
                size[0] = Math.max(size[0], r[0] + r[2]);
                size[1] = Math.max(size[1], r[1] + r[3]);
            }
        }
        return size;
    }

    /**
     * new Color(rgb) ignores the top byte, so the fill is opaque.
     */
    static void flat(String name, int w, int h, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ImageIO.write(image, "png", out.resolve(name).toFile());
    }

    static void flat(String name, int[] size, int rgb) throws IOException {
        flat(name, size[0], size[1], rgb);
    }

    /** A sheet whose regions tell states apart: each region of the table in its own flat colour. */
    static void regions(String name, String key, int... colours) throws IOException {
        int[] size = fit(key);
        BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        int[][] rows = rows(key);
        for (int r = 0; r < rows.length; r++) {
            g.setColor(new Color(colours[Math.min(r, colours.length - 1)]));
            g.fillRect(rows[r][0], rows[r][1], rows[r][2], rows[r][3]);
        }
        g.dispose();
        ImageIO.write(image, "png", out.resolve(name).toFile());
    }

    static void images() throws IOException {
        int w = num("WIDTH"), h = num("HEIGHT");
        flat("background.png", w, h, 0xB8CCE0);
        flat("background_tile.png", 16, 16, 0x506070);
        flat("titles.png", fit("TITLES_FRAMES"), 0x8098C0);
        regions("badges.png", "BADGE_FRAMES", 0x909090, 0xD0A020);
        flat("machine.png", fit("MACHINE_ANIMATION_FRAMES"), 0x909090);
        flat("result_background.png", w, h, 0xB8CCE0);
        flat("result_overlay.png", w, 6, 0x8098C0);
        flat("brain_size_elements.png", fit("BRAIN_SIZE_ELEMENTS_FRAMES"), 0xE0A0B0);
        flat("progress_bar.png", 4 * 160, 16, 0x60A060);
        flat("soft_keys.png", fit("SOFT_KEYS_FRAMES"), 0x707880);
        regions("animated_texts.png", "ANIMATED_TEXT_FRAMES", 0x40B040, 0xD04040, 0xF0C040);
        flat("logo.png", 120, 20, 0x8098C0);
        flat("question_frame.png", 224, 96, 0xF4F0E0);
        regions("pips.png", "PIPS_FRAMES", 0x506070, 0xD04040, 0x40B040, 0xF0C040);
        regions("bombs.png", "BOMBS_FRAMES", 0x40B040, 0xF0C040, 0x506070, 0xFF8000, 0xD04040);
        flat("spontaneity_background.png", 200, 24, 0x98B0D0);
        flat("game_background.png", 200, 20, 0x98B0D0);
        flat("game_overlay.png", 8, 8, 0x98B0D0);
        flat("level_background.png", 200, 20, 0x98B0D0);
        flat("quiz_background.png", 200, 24, 0x98B0D0);
        flat("quiz_sprites.png", 8, 8, 0x98B0D0);
        flat("side_decoration.png", 12, 24, 0x98B0D0);
        flat("puzzle.png", 8, 8, 0x98B0D0);
        // In each of these rows, [2] and [3] are taken as width and height.
        int[] strip0 = row("TIMER0_STRIP_POS"), strip1 = row("TIMER1_STRIP_POS"), anim = row("TIMER1_ANIMATION_POS");
        int frames = 0;
        // The width counts frames up to the highest index used: {0, 1, 2, 1} gives 3.
        for (int f : row("TIMER1_ANIMATION_FRAMES")) {
            frames = Math.max(frames, f + 1);
        }
        // The +8 makes the framed images 8 pixels wider and taller than one strip cell.
        flat("timer0.png", strip0[2] + 8, strip0[3] + 8, 0x506070);
        flat("timer0_strip.png", num("TIMER0_FRAMES") * strip0[2], strip0[3], 0x60C060);
        flat("timer1.png", strip1[2] + 8, strip1[3] + 8, 0x506070);
        flat("timer1_strip.png", num("TIMER1_FRAMES") * strip1[2], strip1[3], 0x60C060);
        flat("timer1_frame_a.png", strip1[2] + 8, 2, 0x303030);
        flat("timer1_frame_b.png", strip1[2] + 8, strip1[3] + 8, 0xC04040);
        flat("timer1_animation.png", frames * anim[2], anim[3], 0x60C060);
        // Image sequences: name0.png, name1.png, ...
        int[][] cables = {{6, 40}, {40, 6}, {20, 20}};
        for (int f = 0; f < cables.length; f++) {
            flat("cable" + f + ".png", cables[f], 0x405060);
        }
        int[][] splash = {{200, 40}, {160, 60}, {140, 24}, {100, 30}, {140, 24}, {180, 80}};
        int[] splashColours = {0x8098C0, 0xE0A0B0, 0x8098C0, 0xC07080, 0x8098C0, 0x8098C0};
        for (int f = 0; f < splash.length; f++) {
            flat("splash" + f + ".png", splash[f], splashColours[f]);
        }
        // One image per BRAIN_IMAGES row, sized by its [2] and [3]. Only brain0 gets the lighter
        // colour.
        int[][] brains = rows("BRAIN_IMAGES");
        for (int f = 0; f < brains.length; f++) {
            flat("brain" + f + ".png", brains[f][2], brains[f][3], f == 0 ? 0xE8D8E0 : 0xE07090);
        }
        for (int f = 0; f < 4; f++) {
            flat("help_corner" + f + ".png", 12, 12, 0x8098C0);
            flat("popup_corner" + f + ".png", 12, 12, 0x8098C0);
        }
        // menu_button is sized to hold every MENU_BUTTONS_FRAMES region, while quit_button uses
        // only the first QUIT_BUTTONS row. answer_button is 40 wide and as tall as the first
        // ANSWER_BUTTONS row. Frame 0 of each pair is the plain colour and frame 1 the yellow one.
        int[] menu = fit("MENU_BUTTONS_FRAMES"), quit = rows("QUIT_BUTTONS")[0];
        for (int f = 0; f < 2; f++) {
            flat("menu_button" + f + ".png", menu, f == 0 ? 0xF4F0E0 : 0xF0C040);
            flat("quit_button" + f + ".png", quit[2], quit[3], f == 0 ? 0xF4F0E0 : 0xF0C040);
            flat("answer_button" + f + ".png", 40, rows("ANSWER_BUTTONS")[0][3], f == 0 ? 0xFFFFFF : 0xF0C040);
        }
    }

    /** One cell per shape kind (rows: circle, square, triangle, diamond) and colour (columns). */
    static void shapes() throws IOException {
        int[] colours = {0xE02020, 0x20A020, 0x2040E0, 0xE0C000, 0x9020B0};
        int[][] frames = rows("SHAPES_FRAMES");
        int[] size = fit("SHAPES_FRAMES");
        BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        for (int r = 0; r < frames.length; r++) {
            // Each cell is inset 2 pixels on every side, and squares by one more.
            int x = frames[r][0] + 2, y = frames[r][1] + 2, w = frames[r][2] - 4, h = frames[r][3] - 4;
            g.setColor(new Color(colours[r % colours.length]));
            // The column is r % 5 and the row is r / 5. Frame 7 gives colour index 2 and shape row
            // 1, a square. Rows 3 and above all take the default case, a diamond.
            switch (r / colours.length) {
                case 0:
                    g.fillOval(x, y, w, h);
                    break;
                case 1:
                    g.fillRect(x + 1, y + 1, w - 2, h - 2);
                    break;
                case 2:
                    // The apex is at the top centre and the base along the bottom edge.
                    g.fillPolygon(new Polygon(new int[] {x + w / 2, x + w, x}, new int[] {y, y + h, y + h}, 3));
                    break;
                default:
                    // Vertices at the midpoints of the top, right, bottom and left edges.
                    g.fillPolygon(new Polygon(new int[] {x + w / 2, x + w, x + w / 2, x}, new int[] {y, y + h / 2, y + h, y + h / 2}, 4));
            }
        }
        g.dispose();
        ImageIO.write(image, "png", out.resolve("shapes.png").toFile());
    }

    // === FONTS ===

    /** BitmapFont: glyph count, per glyph a char and a width, spacing, one skipped byte, the PNG strip. */
    static void font(String name, String file, float points) throws Exception {
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/" + file)).deriveFont(points);
        // A 1x1 image exists only to give FontMetrics, since the strip's size is not yet known.
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D pg = probe.createGraphics();
        pg.setFont(font);
        FontMetrics m = pg.getFontMetrics();
        StringBuilder chars = new StringBuilder();
        // Covers 32 to 255 without 127 to 160 and any character the font cannot show. That is at
        // most 190 glyphs, so the count fits the single byte written below.
        for (char ch = 32; ch < 256; ch++) {
            if ((ch < 127 || ch > 160) && font.canDisplay(ch)) {
                chars.append(ch);
            }
        }
        int total = 0;
        for (int k = 0; k < chars.length(); k++) {
            total += m.charWidth(chars.charAt(k));
        }
        // The strip is as wide as all advance widths together and as tall as ascent plus descent,
        // with every glyph on one baseline.
        BufferedImage strip = new BufferedImage(total, m.getAscent() + m.getDescent(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = strip.createGraphics();
        g.setFont(font);
        g.setColor(new Color(0x202020));
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bytes);
        dos.write(chars.length());
        int x = 0;
        for (int k = 0; k < chars.length(); k++) {
            char ch = chars.charAt(k);
            // Glyph k starts at the sum of the widths before it, so a reader can rebuild each
            // glyph's x from the width table alone.
            g.drawString(String.valueOf(ch), x, m.getAscent());
            x += m.charWidth(ch);
            dos.writeChar(ch);
            // write(int) keeps the low 8 bits, so each width takes one byte after the 2-byte
            // big-endian char.
            dos.write(m.charWidth(ch));
        }
        g.dispose();
        pg.dispose();
        // Two zero bytes: the spacing, then the byte the reader skips.
        dos.write(0);
        dos.write(0);
        // The PNG goes into the same stream right after the header. flush comes before toByteArray
        // so that no bytes are left behind in dos.
        ImageIO.write(strip, "png", dos);
        dos.flush();
        Files.write(out.resolve(name), bytes.toByteArray());
    }

    // === SOUNDS ===

    /** A tenth of a second of silence: 8 kHz, 8 bit, mono. */
    static byte[] silentWav() throws IOException {
        // 800 samples at 8000 per second make 0.1 s. The 44-byte header's RIFF size is total minus
        // 8: 36 + 800 = 836.
        int samples = 800;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(bytes, 36 + samples, 4);
        bytes.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(bytes, 16, 4);
        le(bytes, 1, 2);
        le(bytes, 1, 2);
        // Sample rate, then byte rate. At one 8-bit channel the byte rate equals the rate.
        le(bytes, 8000, 4);
        le(bytes, 8000, 4);
        le(bytes, 1, 2);
        le(bytes, 8, 2);
        bytes.write("data".getBytes(StandardCharsets.US_ASCII));
        le(bytes, samples, 4);
        for (int k = 0; k < samples; k++) {
            // Unsigned 8-bit PCM is centred on 0x80, so every sample sits at the midpoint, which
            // is silence.
            bytes.write(0x80);
        }
        return bytes.toByteArray();
    }

    /**
     * Writes count bytes low byte first. write(int) keeps the low 8 bits, so 8000 (0x1F40) with
     * count 4 gives 40 1F 00 00.
     */
    static void le(ByteArrayOutputStream bytes, int value, int count) {
        for (int k = 0; k < count; k++) {
            bytes.write(value >> (8 * k));
        }
    }
}
