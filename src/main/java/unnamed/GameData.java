package unnamed;

/** The game's data that the server sends after a login; a new login starts from none. */
public class GameData {
    private static GameData instance;

    public static GameData getInstance() {
        if (instance == null)
            instance = new GameData();
        return instance;
    }

    public void reset() {
        instance = null;
    }
}
