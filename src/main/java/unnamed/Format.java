package unnamed;

import javax.microedition.lcdui.Image;

/** The windows' shared pictures (blank art): the connection's state icons, 16x16 each. */
public class Format {
    public static Animation statusIcons = new Animation(ImageLoader.load("/interface/status.png"), 16, 16);

    // The windows' header strip (blank art), centred by its width, under the market page's name.
    public static Image header = ImageLoader.load("/interface/header.png");

    public static int width = header.getWidth();

    public static void drawHints(Graphics g, int x, int y, boolean flip, int anchor) {
        g.drawImage(header, x, y, 20);
    }

    // A panel's corner picture (blank art, so nothing shows) at x, y, and how far the panels are
    // drawn off their place (never: 0).
    public static int offsetX, offsetY;

    public static void drawBackground(Graphics g, int x, int y) {
    }

    // The upgrade screen's names: its corner ornament (drawBackground's) and the price box's
    // padding, and the header strip.
    public static int padding = 4;
    public static void drawPanel(Graphics g, int x, int y) { drawBackground(g, x, y); }
    public static void drawHeader(Graphics g, int x, int y, boolean flip, int anchor) { drawHints(g, x, y, flip, anchor); }
}
