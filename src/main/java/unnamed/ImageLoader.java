package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads the game's pictures. No art ships, so every picture is one shared blank, transparent image,
 * but the dice table's two strips, drawn as plain shapes.
 */
public class ImageLoader {
    // Big enough for every region the callers cut: icons, the hand pointer, effect frames.
    private static final int SIZE = 1024;

    private static Image blank;

    // An image as the player card holds it.
    public Image image;

    public ImageLoader(Image image) {
        this.image = image;
    }

    public static Image load(String path) {
        if (path.equals("/interface/xucxac.png") || path.equals("/interface/taixiu.png"))
            return drawDiceTable(path);
        if (blank == null)
            blank = Image.createRGBImage(new int[SIZE * SIZE], SIZE, SIZE, true);
        return blank;
    }

    public static Image loadImage(String path) { return load(path); }

    // The dice table's strips, drawn as plain shapes so that its round can be followed: the dice
    // (six faces of 16 by 16, one to six pips, top to bottom) and its sides' names (over, over lit,
    // under, under lit; 44 by 16 each).
    private static final int[] PIPS = {0x10, 0x44, 0x54, 0x145, 0x155, 0x16D};

    private static Image drawDiceTable(String path) {
        boolean dice = path.equals("/interface/xucxac.png");
        Image strip = Image.createImage(dice ? 16 : 44, dice ? 96 : 64);
        javax.microedition.lcdui.Graphics g = strip.getGraphics();
        for (int cell = 0; cell < (dice ? 6 : 4); cell++) {
            int top = cell * 16;
            g.setColor(dice ? 0xFFFFFF : cell % 2 == 1 ? 0xF0C040 : 0x404858);
            g.fillRect(0, top, dice ? 16 : 44, 16);
            g.setColor(dice ? 0xC02020 : cell % 2 == 1 ? 0 : 0xFFFFFF);
            for (int pip = 0; dice && pip < 9; pip++)
                if ((PIPS[cell] >> pip & 1) != 0)
                    g.fillRect(2 + pip % 3 * 5, top + 2 + pip / 3 * 5, 3, 3);
            if (!dice)
                g.drawString(cell < 2 ? Strings.mainText : Strings.altText, 22, top + 1, javax.microedition.lcdui.Graphics.HCENTER | javax.microedition.lcdui.Graphics.TOP);
        }
        return strip;
    }
}
