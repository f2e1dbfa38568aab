package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * A one-line text field drawn on the canvas. Pressing it (its action button, or a tap) opens the
 * phone's text editor; OK there keeps the typed text, Back leaves the text as it was.
 */
public class TextField extends UiUtil implements CommandListener {
    public int x;

    public int y;

    public int width;

    public String label = "";

    public Button actionButton;

    // The phone's input constraints for the editor, such as javax.microedition.lcdui.TextField.PASSWORD.
    public int constraints = javax.microedition.lcdui.TextField.ANY;

    private String text = "";

    private boolean nativeInput;

    private TextBox editor;

    private Command okCommand;

    // True while the phone's editor of this field is open (Game.textInput: the field last opened).
    public boolean active;

    public TextField(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
        actionButton = new Button("", 0, this);
        actionButton.x = x + width / 2;
        actionButton.y = y + 8;
        actionButton.width = width;
        actionButton.height = 16;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    // With a full keyboard the editor opens with the phone's own input mode chosen.
    public void setNativeInput(boolean nativeInput) {
        this.nativeInput = nativeInput;
    }

    public void performAction(int action, int index) {
        Game.textInput = this;
        active = true;
        editor = new TextBox(label, text, 64, constraints);
        if (nativeInput)
            editor.setInitialInputMode("UCB_BASIC_LATIN");
        editor.addCommand(okCommand = new Command(Strings.ok, Command.OK, 1));
        editor.addCommand(new Command(Strings.back, Command.BACK, 2));
        editor.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(editor);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == okCommand)
            text = editor.getString();
        editor = null;
        active = false;
        Display.getDisplay(GameMidlet.instance).setCurrent(Game.instance);
    }

    // A tap on the field opens its editor.
    public void handleInput() {
        actionButton.update();
    }

    // A key typed while the field has the focus: a digit or letter goes to the end of the text.
    public void keyPressed(int key) {
        if (key >= 32 && key < 127 && text.length() < 64)
            text = text + (char) key;
    }

    // Closes the editor that is open, keeping the text as it was.
    public void unload() {
        if (editor != null)
            commandAction(null, editor);
    }

    public void draw(Graphics g) {
        g.setColor(0xFFFFFF);
        g.drawString(label, x, y - Graphics.font.getHeight(), 20);
        g.fillRect(x, y, width, 16);
        g.setColor(actionButton.focused ? 0xF0C040 : 0x806020);
        g.drawRect(x, y, width, 16);
        g.setColor(0);
        String shown = text;
        if (constraints == javax.microedition.lcdui.TextField.PASSWORD)
            shown = "**************************************************************".substring(0, Math.min(text.length(), 62));
        g.drawString(shown, x + 3, y + 2, 20);
    }
}
