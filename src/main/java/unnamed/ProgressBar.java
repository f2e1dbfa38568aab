package unnamed;

/** A countdown of whole seconds, shown as minutes and seconds; its owner ticks it every frame. */
public class ProgressBar {
    // Seconds left; 0 once the countdown has run out.
    public int count;

    private long endTime;

    public void start(int seconds) {
        count = seconds > 0 ? seconds : 0;
        endTime = System.currentTimeMillis() + count * 1000L;
    }

    public void tick() {
        if (count > 0) {
            long left = endTime - System.currentTimeMillis();
            count = left > 0 ? (int) ((left + 999) / 1000) : 0;
        }
    }

    // The time left as text at (x, y), aligned as Fonts.drawString aligns.
    public void drawBar(Graphics g, Fonts font, int x, int y, int align) {
        font.drawString(g, Collision.format(count), x, y, align);
    }
}
