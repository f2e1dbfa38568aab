package unnamed;

/** A dialog with text fields to fill in. */
public class Dialog {
    public TextField[] inputs;
}
