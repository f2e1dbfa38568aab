package unnamed;

/** A crew as its info dialog shows it, and the crew of a pending request. */
public class PlayerInfo {
    public String name = "";

    // The captain's name.
    public String title = "";

    // The flag's icon.
    public short iconId;

    public int level;

    // Members, and the most it may have.
    public int currentValue;

    public int maxValue;

    // The ranking.
    public int points;

    // The id to answer when this crew's request is accepted.
    public int requestId;
}
