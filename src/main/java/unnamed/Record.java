package unnamed;

/** One uniform choice that the player made on the equipment tab; Player2.uniform keeps them. */
public class Record {
    public byte slot;

    // Set when the choices change, for whoever saves or sends them; cleared tells that all were removed.
    public static boolean changed;

    public static boolean cleared;

    public void setUniform(byte slot) {
        this.slot = slot;
    }

    public static void markChanged(boolean cleared) {
        changed = true;
        Record.cleared = cleared;
    }
}
