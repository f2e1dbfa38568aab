package unnamed;

/** The game's log: lines printed to a tab (the damage log, for one), kept in order. */
public class Console {
    public ObjectList lines = new ObjectList();

    public void print(String tab, String prefix, String text, byte mode, boolean select) {
        lines.addElement(tab + ": " + prefix + text);
    }
}
