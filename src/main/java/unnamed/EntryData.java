package unnamed;

/** One row of a plain list dialog: a name and its number. */
public class EntryData {
    public String name = "";

    public int value;
}
