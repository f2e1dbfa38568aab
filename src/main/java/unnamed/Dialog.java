package unnamed;

/**
 * A form of text fields and buttons, one above the other: the keys move the focus up and down
 * and fire presses it; a tap presses a field or a button.
 */
public class Dialog extends BaseScreen {
    public String title = "";

    public TextField[] inputs = new TextField[0];

    public ObjectList buttons = new ObjectList();

    // As a question with a field (a crew's announcement, a card's text): the dialog that asks it
    // in the dialog slot, and its field.
    public InputDialog prompt;

    public TextField input;

    public void setup(String title, Button button, boolean showOk, String text) {
        prompt = Game.showPrompt(text, button, showOk, title);
        input = textField = prompt.input;
    }

    public void showTextDialog(String title, Button button, boolean showOk, String text) {
        setup(title, button, showOk, text);
    }

    private int focusIndex;

    // Lays the fields out from the top and the buttons in a row at the bottom.
    public void setInputs(String[] labels) {
        inputs = new TextField[labels.length];
        for (int i = 0; i < labels.length; i++) {
            inputs[i] = new TextField(Screen.centerX - 60, 40 + i * 36, 120);
            inputs[i].setLabel(labels[i]);
        }
    }

    public void addButton(Button button) {
        buttons.addElement(button);
        int spacing = Screen.width / buttons.size();
        for (int i = 0; i < buttons.size(); i++) {
            Button placed = (Button) buttons.elementAt(i);
            placed.place(spacing / 2 + i * spacing, Screen.height - 20, null, placed.label);
            placed.measure();
        }
    }

    public void show() {
        focusIndex = 0;
        super.show();
    }

    private Button focusable(int index) {
        return index < inputs.length ? inputs[index].actionButton : (Button) buttons.elementAt(index - inputs.length);
    }

    public void update() {
        int count = inputs.length + buttons.size();
        if (Game.isKeyDown(1)) {
            Game.consumeKey(1);
            focusIndex--;
        } else if (Game.isKeyDown(3)) {
            Game.consumeKey(3);
            focusIndex++;
        }
        focusIndex = wrapIndex(focusIndex, count - 1, false);
        for (int i = 0; i < count; i++)
            focusable(i).focused = Game.useKeys() && i == focusIndex;
        if (Game.keys[5]) {
            Game.clearKey(5);
            focusable(focusIndex).press();
        }
    }

    public void handleInput() {
        for (int i = inputs.length + buttons.size() - 1; i >= 0; i--)
            focusable(i).update();
    }

    public void draw(Graphics g) {
        if (Game.backdrop != null) {
            Game.backdrop.drawFar(g);
            Game.backdrop.drawMid(g);
        }
        g.setColor(0xFFFFFF);
        g.drawString(title, Screen.centerX, 4, 17);
        for (int i = 0; i < inputs.length; i++)
            inputs[i].draw(g);
        for (int i = 0; i < buttons.size(); i++) {
            Button button = (Button) buttons.elementAt(i);
            button.draw(g, button.x, button.y);
        }
    }

    // input under the name that the upgrade screen reads it by.
    public TextField textField;
}
