package unnamed;

/** Moves the player between the parts of a session: back to the world after a dialog. */
public class SessionFlow {
    public static void resume() {
        if (Game.mainScreen != null)
            Game.mainScreen.show();
    }
}
