package unnamed;

/** A shortcut slot of the world: the bag's item that its key uses (key -1 none), or a skill. */
public class QuickSlot {
    public short key = -1;

    public GameContext skill;

    public byte kind;
}
