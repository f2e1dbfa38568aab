package unnamed;

/** A line of text in a box width wide: a text wider than the box scrolls through it (offset). */
public class Tooltip {
    public int width;

    public int offset;

    public boolean scrolling;

    private int textWidth;

    public Tooltip(int width) {
        this.width = width;
    }

    public void setText(String text, Fonts font) {
        textWidth = font.stringWidth(text);
        scrolling = textWidth > width;
        offset = 0;
    }

    // A pixel a frame, and from the start again once the text's end has passed.
    public void update() {
        if (scrolling && ++offset > textWidth)
            offset = -width;
    }
}
