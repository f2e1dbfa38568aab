package unnamed;

/** A full screen of the game: the canvas updates, draws and feeds input to the current one. */
public class BaseScreen extends UiUtil {
    public BaseScreen previousScreen;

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
