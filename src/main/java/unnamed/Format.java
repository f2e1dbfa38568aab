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

    // The upgrade screen's names: its corner ornament (blank art: nothing shows) and where it
    // sits, the price box's padding, and the header strip.
    public static int offsetX, offsetY, padding = 4;
    public static void drawPanel(Graphics g, int x, int y) {
    }
    public static void drawHeader(Graphics g, int x, int y, boolean flip, int anchor) { drawHints(g, x, y, flip, anchor); }
}
