package unnamed;

/** A market listing's time left (Entry.timer): seconds counted down from its arrival, drawn as h:mm:ss. */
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

    public void draw(Graphics g, Fonts font, int x, int y, int align) {
        int minutes = remaining / 60 % 60;
        int seconds = remaining % 60;
        font.drawString(g, new StringBuffer().append(remaining / 3600).append(minutes < 10 ? ":0" : ":").append(minutes).append(seconds < 10 ? ":0" : ":").append(seconds).toString(), x, y, align);
    }
}
