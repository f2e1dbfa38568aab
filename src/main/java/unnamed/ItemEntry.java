package unnamed;

/** A line of the character's values: which value (id), its name and number, and a bonus count. */
public class ItemEntry extends EntryData {
    public byte id;

    public int count;

    // How its number is written (Entry.format): 1 as a percentage.
    public byte formatType;
}
