package unnamed;

/** An action that the server reported for a world object, played when the object gets to it. */
public class EventEntry {
    public boolean done;

    public void consume() {
        done = true;
    }
}
