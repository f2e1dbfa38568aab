package unnamed;

/** Shared game rules; here the text of a span of time that quests and timers show. */
public class Collision {
    // The kind of map: 4 is the sea, where ships sail.
    public static int mode;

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
