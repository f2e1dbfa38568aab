package unnamed;

/** A session that the player can take part in: its entries by key, and the key of the current one. */
public class Session {
    public ObjectMap sessions = new ObjectMap();

    public Object currentKey;
}
