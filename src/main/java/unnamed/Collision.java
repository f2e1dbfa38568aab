package unnamed;

/** Shared game rules; here the text of a span of time that quests and timers show. */
public class Collision {
    // The kind of map: 4 is the sea, where ships sail.
    public static int mode;

    // How hard the screen shakes after a hit, as StageScene's actions set it (the world screen
    // reads it). The three names come from separate pieces of StageScene; Screen.shakeAmount is the same.
    public static int shakeLevel;

    public static int shake;

    // Set beside the shake's rolls and in their range (10, or 6 to 12): the shake once more, it seems.
    public static int damage;

    // The sound of the dust that some actions raise every fourth frame (105; no sound ships).
    public static int soundId;

    public static int effectCode;

    // A tile of that kind (TileMap.tileAt) stops a move.
    public static boolean isBlocked(int tile) {
        return tile == TileMap.BLOCKED;
    }

    // Seconds as "mm:ss", or "h:mm:ss" from an hour up; for example 3725 gives "1:02:05".
    public static String format(int seconds) {
        if (seconds < 0)
            seconds = 0;
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        StringBuffer text = new StringBuffer();
        if (hours > 0)
            text.append(hours).append(':');
        if (minutes < 10)
            text.append('0');
        text.append(minutes).append(':');
        if (seconds % 60 < 10)
            text.append('0');
        return text.append(seconds % 60).toString();
    }
}
