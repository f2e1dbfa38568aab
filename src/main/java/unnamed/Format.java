package unnamed;

/** The windows' shared pictures (blank art): the connection's state icons, 16x16 each. */
public class Format {
    public static Animation statusIcons = new Animation(ImageLoader.load("/interface/status.png"), 16, 16);

    // A panel's corner picture (blank art, so nothing shows) at x, y, and how far the panels are
    // drawn off their place (never: 0).
    public static int offsetX, offsetY;

    public static void drawBackground(Graphics g, int x, int y) {
    }
}
