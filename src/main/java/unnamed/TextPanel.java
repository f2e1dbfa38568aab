package unnamed;

/**
 * A window's input line along its bottom: a text field that opens the phone's editor when pressed
 * (a tap, or fire while the panel is active) and a button that sends what it holds: command 3 of
 * the chat window.
 */
public class TextPanel {
    public int x;

    public int y;

    public int width;

    public int height;

    public TextField field;

    public Button sendButton;

    // The keys go to the panel: fire opens its editor.
    public boolean active;

    public TextPanel(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
        height = preferredHeight();
        field = new TextField(x, y + 4, width - 46);
        sendButton = new Button(Strings.sendLabel, 3, Game.chatScreen);
        sendButton.place(x + width - 22, y + height / 2, null, sendButton.label);
        sendButton.measure();
    }

    public static int preferredHeight() {
        return 24;
    }

    // The title of the phone's editor.
    public void setPrompt(String prompt) {
        field.setLabel(prompt);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getText() {
        return field.getText();
    }

    public void clear() {
        field.setText("");
    }

    public void draw(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(field.x, field.y, field.width, 16);
        g.setColor(active ? 0xF0C040 : 0x806020);
        g.drawRect(field.x, field.y, field.width, 16);
        g.setColor(0);
        g.drawString(field.getText(), field.x + 3, field.y + 2, 20);
        sendButton.draw(g, sendButton.x, sendButton.y);
    }

    public void update() {
        if (active && Game.keys[5]) {
            Game.clearKey(5);
            field.performAction(0, 0);
        }
    }

    // A tap on the field opens its editor; one on the button sends.
    public void handleClick() {
        handlePointer();
    }

    public void handlePointer() {
        field.handleInput();
        sendButton.update();
    }

    // The line is one row: a scroll moves nothing.
    public void scroll(int rows) {
    }
}
