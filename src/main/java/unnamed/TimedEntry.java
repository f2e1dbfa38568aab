package unnamed;

/**
 * An entry with a name and a start time whose age can be shown as text.
 */

public class TimedEntry {
	public String name;
	// The line as the chat window draws it, and its colour (UiUtil.fontFor).
	public String text;
	public int color;
	public String note;
	public String ageText; // Formatted age string, set by updateAgeText().
	public byte status;
	public String tag = "";
    public byte kind;
    public byte level;
    public byte rank;
    public byte flags;
    public long startTime; // The timestamp the age is measured from.
    public short count;
    public short index;

    public TimedEntry() {
    }

    /** Helper method to log errors */
    public static void logError(String message, Exception e) {
        System.out.println(message + e.getMessage());
        e.printStackTrace();
    }
    
    /** Allocates a new array of type [[I (two-dimensional integer array) */
    public static int[][] newPairArray(int count, int ignored) {
        return new int[count][2];
    }

    /**
     * Constructs a new TimedEntry.
     * 
     * @param name The base name for the entry.
     * @param kind The kind of the entry.
     */
    /**
     * As a head row of the request log: its rows, its action (-1 none, 1 a request that the
     * player answers), its sender and the message's id, and the box's style; a time row's moment
     * (expiry, as startTime) and its text (timeText, as ageText).
     */
    public int lineCount;
    public byte action = -1;
    public short messageId;
    public String sender = "";
    public short senderId;
    public byte style;
    public long expiry = -1L;
    public String timeText = "";

    public void updateTime() {
        startTime = expiry;
        updateAgeText();
        timeText = ageText;
    }

    public TimedEntry(String name, byte kind) {
        // Defaults for fields the caller leaves unset: status, startTime and index start at -1,
        // and note and ageText start empty.
        this.note = "";
        this.ageText = "";
        this.status = -1;
        this.flags = (byte)0;
        this.startTime = -1L;
        this.index = (short)-1;
        this.name = name;
        this.kind = kind;
    }

    /**
     * Updates the internal display time string based on seconds elapsed since startTime.
     */
    public void updateAgeText() {
        long elapsedSeconds;
        // Anything under 60 seconds shows as 1 minute, never 0. A startTime later than currentTime
        // also gives a negative value and lands here.
        if((elapsedSeconds = (Game.currentTime - this.startTime) / 1000L) < 60L) {
            this.ageText = 1 + Strings.minutesUnit;
        } else if(elapsedSeconds < 3600L) {
            this.ageText = elapsedSeconds / 60L + Strings.minutesUnit;
        } else if(elapsedSeconds < 86400L) {
            // For example, 5400 seconds gives 1 hour and 30 minutes.
            this.ageText = elapsedSeconds / 3600L + Strings.hoursSuffix + " " + elapsedSeconds % 3600L / 60L + Strings.minutesAgo;
        } else if(elapsedSeconds < 604800L) {
            // For example, 172800 seconds gives 2 days.
            this.ageText = elapsedSeconds / 86400L + " " + Strings.daysAgo;
        } else {
            // A week or more shows only the weeks unit, with no count.
            this.ageText = Strings.oneWeekAgo;
        }

    }

    /** Plays an effect over the dice table (the table's own list, which it draws and steps). */
    public static void add(Actor effect) {
        RoundTableScreen.effects.addElement(effect);
    }
}
