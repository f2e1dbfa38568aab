package unnamed;

/** A full screen of the game: the canvas updates, draws and feeds input to the current one. */
public class BaseScreen extends UiUtil {
    public BaseScreen previousScreen;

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
    }

    public void updateCommands() {
    }

    public void handleInput() {
    }

    public void draw(Graphics g) {
    }
}
