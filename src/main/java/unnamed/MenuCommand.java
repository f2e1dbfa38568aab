package unnamed;

/** A command that a dialog offers as a button: pressing it calls the listener's performAction(id). */
public class MenuCommand {
    public String label;

    public int id;

    public UiUtil listener;

    public MenuCommand(String label, int id, UiUtil listener) {
        this.label = label;
        this.id = id;
        this.listener = listener;
    }
}
