package unnamed;

/** A shortcut slot of the world: the bag's item that its key uses. */
public class QuickSlot {
    public short key = -1;

    public byte kind;
}
