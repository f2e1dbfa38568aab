package unnamed;

/** A market listing's time left (Entry.timer): seconds counted down from its arrival, drawn as h:mm (m:ss under an hour). */
public class Countdown {
    public int remaining;

    private final long end;

    public Countdown(int seconds) {
        remaining = seconds;
        end = System.currentTimeMillis() + seconds * 1000L;
    }

    public void tick() {
        remaining = (int) Math.max(0, (end - System.currentTimeMillis() + 999) / 1000);
    }

    // Hours and minutes, or under an hour minutes and seconds.
    public void draw(Graphics g, Fonts font, int x, int y, int align) {
        int high = remaining >= 3600 ? remaining / 3600 : remaining / 60;
        int low = remaining >= 3600 ? remaining / 60 % 60 : remaining % 60;
        font.drawString(g, new StringBuffer().append(high).append(low < 10 ? ":0" : ":").append(low).toString(), x, y, align);
    }
}
