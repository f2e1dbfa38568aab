package unnamed;

/** The world screen, current while a character plays. */
public class GameScreen extends BaseScreen {
    public static GameScreen instance;

    // The skill and world effects that play on the world.
    public static ObjectList effects = new ObjectList();
}
