package unnamed;

/** A full screen of the game: the canvas updates, draws and feeds input to the current one. */
public class BaseScreen extends UiUtil {
    public BaseScreen previousScreen;

    // The screen's soft-key buttons: fire presses the centre one (or the first focus), the left
    // soft key the up one and the right soft key the down one.
    public Button focusCenter;

    public Button focusUp;

    public Button focusDown;

    public Button focusLeft;

    public Button initialFocus;

    // Which part of a screen of parts has the keys' focus: 0 the tabs, 1 the content.
    private static byte focusPart;

    public static boolean isFocused(byte part) {
        return focusPart == part;
    }

    public static void setFocus(byte part) {
        focusPart = part;
    }

    public void show() {
        if (Game.currentScreen != null && Game.currentScreen != this)
            Game.currentScreen.unload();
        resetLayout();
        Game.currentScreen = this;
    }

    // Shows this screen; back leads to the previous one.
    public void enter(BaseScreen previous) {
        previousScreen = previous;
        show();
    }

    // Command 46, of the dialog that a lost connection shows, leads back to the title screen.
    public void performAction(int action, int index) {
        if (action == 46)
            Game.returnToLogin();
    }

    public void resetLayout() {
    }

    // Called when another screen takes the place of this one.
    public void unload() {
    }

    public void update() {
        Button center = focusCenter != null ? focusCenter : initialFocus;
        if (Game.keys[5] && center != null) {
            Game.clearKey(5);
            center.press();
        } else if (Game.keys[12] && focusUp != null) {
            Game.clearKey(12);
            focusUp.press();
        } else if (Game.keys[13] && focusDown != null) {
            Game.clearKey(13);
            focusDown.press();
        }
    }

    // The soft-key buttons that the screen draws itself (a text field draws its own).
    private Button[] softKeys() {
        Button[] all = {focusCenter, focusUp, focusDown, focusLeft, initialFocus};
        for (int i = 0; i < all.length; i++)
            for (int j = 0; j < i; j++)
                if (all[i] == all[j] || all[i] != null && all[i].owner instanceof TextField)
                    all[i] = null;
        return all;
    }

    public void updateCommands() {
    }

    public void handleInput() {
        Button[] buttons = softKeys();
        for (int i = 0; i < buttons.length; i++)
            if (buttons[i] != null)
                buttons[i].update();
    }

    public void draw(Graphics g) {
        Button[] buttons = softKeys();
        for (int i = 0; i < buttons.length; i++)
            if (buttons[i] != null)
                buttons[i].draw(g, buttons[i].x, buttons[i].y);
    }
}
