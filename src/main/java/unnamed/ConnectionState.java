package unnamed;

/** The state of the connection that a network handler watches. */
public class ConnectionState {
}
