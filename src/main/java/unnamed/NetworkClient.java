package unnamed;

/** The connection to the game's server and the requests the client sends on it. */
public class NetworkClient {
    private static NetworkClient instance;

    public static NetworkClient getInstance() {
        if (instance == null)
            instance = new NetworkClient();
        return instance;
    }

    // Sends the filled fields of a form that the server sent.
    public void submitForm(String[] fields) {
    }
}
