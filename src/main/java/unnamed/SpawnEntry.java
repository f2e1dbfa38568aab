package unnamed;

/** A hit on one actor: who is hit (id and type, as Actor2.find takes them), the damage and the status codes it brings. */
public class SpawnEntry {
    public long targetId;

    public byte targetType;

    public int amount;

    public byte kind;

    /** The victim's hp after the hit: applying the entry lowers the victim's hp to it. */
    public int delay;

    public int[] types;

    public int[] values;

    public int[] extras;
}
