package unnamed;

/**
 * The server's record of one object of the world: which object it is (id, type) and where it
 * stood last (x, y), and, for a monster, its spawn data: the monster type, its behaviour state
 * (0..21, the frame table and AI that Monster picks), the art kind, variant, group, flags, tier
 * and an extra value. hasData is false while only the position is known.
 */
public class SpawnInfo {
    // The object this record belongs to.
    public short id;

    public byte type;

    // The position the server reported last.
    public int x;

    public int y;

    // The monster type (its template id).
    public short typeId;

    // The behaviour state, 0..21.
    public byte state;

    // The art kind: the key of its sprite strip.
    public byte kind;

    public byte variant;

    public byte group;

    public byte flags;

    public byte tier;

    public short extra;

    // Whether the spawn data above has arrived.
    public boolean hasData;

    public SpawnInfo() {
    }

    public SpawnInfo(short id, byte type, int x, int y) {
        this.id = id;
        this.type = type;
        this.x = x;
        this.y = y;
    }
}
