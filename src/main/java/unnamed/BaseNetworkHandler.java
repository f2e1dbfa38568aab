package unnamed;

/** What the network client tells about its connection, besides the packets. */
public abstract class BaseNetworkHandler implements PacketListener {
    // The connection is open.
    public abstract void reset();

    // The connection could not be opened.
    public abstract void connect();

    // The open connection was closed.
    public abstract void disconnect();
}
