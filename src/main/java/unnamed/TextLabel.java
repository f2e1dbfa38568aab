package unnamed;

/** A block of wrapped text that appears a few letters a frame, as if typed. */
public class TextLabel {
    // Letters that appear each frame.
    private static final int STEP = 2;

    public boolean hidden;

    private String[] lines = new String[0];

    private int length;

    private int shown;

    private int x;

    private int y;

    private Fonts font;

    // Wraps text to width at (x, y); shown letters of it are out from the start.
    public void show(String text, int shown, int x, int y, int width, Fonts font) {
        this.font = font;
        this.lines = font.wrap(text, width);
        this.length = 0;
        for (int i = 0; i < lines.length; i++)
            length += lines[i].length();
        this.shown = shown;
        this.x = x;
        this.y = y;
    }

    public void advance() {
        if (shown < length)
            shown = Math.min(length, shown + STEP);
    }

    public boolean isFinished() {
        return shown >= length;
    }

    // The letters out so far, a line each Game.lineHeight, aligned as Fonts.drawString aligns.
    public void draw(Graphics g, int align) {
        if (hidden || font == null)
            return;
        int left = shown;
        for (int i = 0; i < lines.length && left > 0; i++) {
            String line = lines[i];
            font.drawString(g, left < line.length() ? line.substring(0, left) : line, x, y + i * Game.lineHeight, align);
            left -= line.length();
        }
    }
}
