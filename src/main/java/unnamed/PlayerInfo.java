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

    // As the clan window reads the same: the captain (leaderName = title), flag (emblemId =
    // iconId), members (memberCount = currentValue, maxMembers = maxValue) and ranking (treasury
    // = points); then what it alone shows.
    public String leaderName = "";

    public short emblemId;

    public int memberCount, maxMembers, treasury;

    public int experience, experienceNeeded, rank, wins, reputation, honor, statPoints, maxStat;

    // 1 the crew may level up, 2 also shown instead of its experience.
    public byte levelUpState;

    public int[] stats = new int[6];

    public String description = "";

    // Whether the requests' accept boxes work: while the character is in the world.
    public static boolean isActive() {
        return GameScreen.localPlayer != null;
    }

    // The clan window's lists: the members (Item), the requests' log and the crew's chat (TimedEntry).
    public ObjectList friends = new ObjectList();

    public ObjectList channelMessages = new ObjectList();

    public ObjectList chatMessages = new ObjectList();
}
