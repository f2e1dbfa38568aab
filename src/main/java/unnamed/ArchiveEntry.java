package unnamed;

/**
 * A daily achievement as the daily achievements' window lists it: its icon, state (0 under way),
 * title, progress (collected of required), and the line under it (detail), which scrolls when
 * period is above 0 (once in that many frames).
 */
public class ArchiveEntry {
    public static final byte STATE_CLAIMABLE = 1, STATE_CLAIMED = 2, STATE_LOCKED = 3;

    public short iconId;

    public byte state;

    public String title = "";

    public int collected, required, period;

    public String detail = "";
}
