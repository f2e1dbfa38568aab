package unnamed;

/** A line of a milestone reward's details (label and value), wrapped to the dialog's width. */
public class EntryRow extends Entry {
    public String[] lines = new String[0];

    public void draw(Graphics g, int x, int y) {
        for (int i = 0; i < lines.length; i++)
            Fonts.normal.drawString(g, lines[i], x, y + i * Game.lineHeight, 0);
    }
}
