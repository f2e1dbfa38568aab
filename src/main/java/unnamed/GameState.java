package unnamed;

/** The local player under the name that the upgrade screen reads it by (GameScreen.localPlayer). */
public class GameState {
    public static Player player;
}
