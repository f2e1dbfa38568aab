package unnamed;

/** One line of text in a description or tooltip. */
public class Effects {
    public String text;

    public Effects(String text) {
        this.text = text;
    }
}
