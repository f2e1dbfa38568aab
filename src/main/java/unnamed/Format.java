package unnamed;

/** The windows' shared pictures (blank art): the connection's state icons, 16x16 each. */
public class Format {
    public static Animation statusIcons = new Animation(ImageLoader.load("/interface/status.png"), 16, 16);

    // The upgrade screen's corner ornament and header strip (blank art: nothing shows), where they
    // sit, the header's width and the price box's padding.
    public static int offsetX, offsetY, padding = 4, width = 150;
    public static void drawPanel(Graphics g, int x, int y) {
    }
    public static void drawHeader(Graphics g, int x, int y, boolean centered, int style) {
    }
}
