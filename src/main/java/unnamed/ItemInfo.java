package unnamed;

/** A quest as its info dialog shows it: name, description, parts to do, reward and time limit. */
public class ItemInfo {
    public short id;

    // 0 main, 1 sub, otherwise repeatable.
    public byte type;

    // 0 new (not taken), 2 done, otherwise under way.
    public byte status;

    public String name = "";

    public String description = "";

    public String reward = "";

    // Seconds left to finish it.
    public int deadline;

    public ObjectList parts = new ObjectList();

    // As a row of the challenge list: its bet and gold, its name drawn lit while its row is chosen.
    public int bet, gold;

    public boolean selected;

    public void draw(Graphics g, int x, int y) {
        (selected ? Fonts.highlight : Fonts.normal).drawString(g, name, x + 46, y + 8, 2);
    }

    public void update() {
    }

    // The text put after a quest's name for its type.
    public String getSuffix() {
        if (type == 0)
            return Strings.mainSuffix;
        if (type == 1)
            return Strings.subSuffix;
        return Strings.repeatSuffix;
    }

    // As a milestone reward: its state (0 not reached, 1 to take, 2 taken), the count that reaches
    // it, and the lines of its details (EntryRow, entryCount of them).
    public byte state;

    public int count, entryCount;

    public ObjectList entries = new ObjectList();

    public void animate() { update(); }
}
