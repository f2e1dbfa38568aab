package unnamed;

/** The world screen, current while a character plays. */
public class GameScreen extends BaseScreen {
    public static GameScreen instance;

    // The skill and world effects that play on the world.
    public static ObjectList effects = new ObjectList();

    // Every object of the world, the local player among them.
    public static ObjectList players = new ObjectList();

    public static Player localPlayer;

    // The tutorial's bubbles and the step they show (-1: the tutorial is over).
    public static ObjectList menuButtons = new ObjectList();

    public static int targetIndex = -1;

    // The command of the dialog that the connection's loss shows.
    public static MenuCommand dialogCommand;

    // The world's chat button, that a dialog waiting on the chat presses.
    public static Button chatButton;

    // The object that the local player has in view, and whether the world takes input.
    public static Actor2 target;

    public boolean active;

    // Tells the server that the tutorial reached a step.
    public static void sendAction(int step, int value) {
        NetworkClient client = NetworkClient.getInstance();
        try {
            java.io.DataOutputStream out = client.begin();
            out.writeByte(step);
            out.writeByte(value);
        } catch (java.io.IOException e) {
            // writes to memory do not fail
        }
        client.flush(5);
    }
}
