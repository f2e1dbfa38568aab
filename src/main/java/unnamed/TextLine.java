package unnamed;

/** One line of text in a description or tooltip. */
public class TextLine {
    public String text;

    public TextLine(String text) {
        this.text = text;
    }
}
