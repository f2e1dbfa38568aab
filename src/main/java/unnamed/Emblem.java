package unnamed;

/** A player's emblem: its animation (Animations) and its title. */
public class Emblem {
    public short animationId;

    public String title = "";
}
