package unnamed;

/** One part of a quest: a count of something to do, as "label: current/required". */
public class EventPart {
    // 1 items to collect, 2 targets to defeat.
    public byte kind;

    public String label = "";

    public int current;

    public int required;

    // A collected item whose name the server left out is shown by the generic quest-item name.
    public void loadLabel() {
        label = Strings.questItem;
    }
}
