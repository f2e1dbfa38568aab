package unnamed;

/** The title screens' background: sky, sea and the waves in front, the waves rolling slowly. */
public class Backdrop {
    private int waveOffset;

    public void reset() {
        waveOffset = 0;
    }

    public void drawFar(Graphics g) {
        g.setColor(0x3A78C8);
        g.fillRect(0, 0, Screen.width, Screen.height * 2 / 3);
    }

    public void drawMid(Graphics g) {
        g.setColor(0x1A4E90);
        g.fillRect(0, Screen.height * 2 / 3, Screen.width, Screen.height - Screen.height * 2 / 3);
    }

    public void update() {
        waveOffset = (waveOffset + 1) % 24;
    }

    public void drawNear(Graphics g) {
        g.setColor(0xD8E8F8);
        for (int x = waveOffset - 24; x < Screen.width; x += 24)
            g.fillRect(x, Screen.height * 2 / 3 + 4, 12, 2);
    }
}
