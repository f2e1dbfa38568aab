package unnamed;

/** Text typed ahead for an input line: its length and its text, drawn in a font. */
public class InputText {
    public int length;

    public String text = "";

    public void draw(Graphics g, Fonts font, int x, int y, int align) {
        font.drawString(g, text, x, y, align);
    }
}
