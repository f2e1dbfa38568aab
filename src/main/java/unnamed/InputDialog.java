package unnamed;

/**
 * A dialog with a text field over its box for an amount: a tap on the field opens the phone's
 * editor; the dialog's button reads inputField when it is pressed.
 */
public class InputDialog extends ResultDialog {
    // The field, under both names that the pages read it by.
    public TextField inputField;

    public TextField input;

    // As a list member's private message (Game.messageDialog): the chat window opens on the
    // member's tab with the phone's editor on its line.
    private String to;

    public void prepare(String name, String timestamp, String text, byte alertMode, boolean select) {
        to = name;
    }

    public void onEnter(BaseScreen screen) {
        GameScreen.sendPrivateMessage(to);
    }

    public void paint(Graphics g) {
        super.paint(g);
        inputField.draw(g);
    }

    public void updateButtons() {
        inputField.handleInput();
        super.updateButtons();
    }
}
