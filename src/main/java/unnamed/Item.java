package unnamed;

/** A member of the local player's party or crew, as the server lists it. */
public class Item {
    public String name = "";
}
