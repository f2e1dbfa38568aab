package unnamed;

/**
 * A dialog with a text field over its box for an amount: a tap on the field opens the phone's
 * editor; the dialog's button reads inputField when it is pressed.
 */
public class InputDialog extends ResultDialog {
    // The field, under both names that the pages read it by.
    public TextField inputField;

    public TextField input;

    public void paint(Graphics g) {
        super.paint(g);
        inputField.draw(g);
    }

    public void updateButtons() {
        inputField.handleInput();
        super.updateButtons();
    }
}
