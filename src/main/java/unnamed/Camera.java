package unnamed;

import javax.microedition.lcdui.Image;

/** Where the world view and its HUD sit on the screen; the world screen sets these as it lays out. */
public class Camera {
    // 1 when the world is shown from the second view.
    public static int viewMode;

    // A number as the lists write it.
    public static String format(int value) {
        return Entry.format(value, (byte) 0);
    }

    // A scene holds the camera: the world's bar is not refreshed meanwhile.
    public static boolean paused;

    // Frames that an item (delay) or a skill (flashTimer) put on a shortcut holds the camera.
    public static int delay;

    public static int flashTimer;

    // The level's icon on a player card, and past level 100 (blank art).
    public static ImageLoader levelIcon = new ImageLoader(ImageLoader.load("/interface/level.png"));

    public static ImageLoader maxLevelIcon = levelIcon;

    // drawBar under the name that the skill page calls it by.
    public static void drawProgressBar(Graphics g, byte type, int value, int max, int x, int y, int anchor, int height, int width, int style, boolean showText, int textColor, boolean asPercent, int bonus) {
        drawBar(g, type, value, max, x, y, anchor, height, width, style, showText, textColor, asPercent, bonus);
    }

    // The hero's point on the screen (the move bubble stands by it), and the world's point at the
    // screen's top left corner; the world screen sets them each frame.
    public static int posX, originX, originY;

    // The character window's pages slide in from the right: they are drawn 8 - viewOffset px to
    // the left, 0 at rest (nothing slides them yet).
    public static int viewOffset = 8;

    public static void translateView(Graphics g, int dx, int dy) {
        g.translate(dx, dy);
    }

    public static int posY;

    public static int hudX;

    public static int hudY;

    // The screen points of the HUD's parts, each {x, y}, that the tutorial points at.
    public static int[][] positions = new int[3][2];

    public static int[][] anchors = new int[5][2];

    // The small HUD icons, 10x10 each, stacked: HP at y 0, MP at y 10 (blank art).
    public static Image iconSheet = ImageLoader.load("/interface/hpmp.png");

    // A bar width x height with its left top at (x, y) (anchor 0, the only one the callers use):
    // value of max filled in the colour of its type (1 HP red, 2 MP blue, others yellow), then
    // bonus in white; style 1 adds a frame; showText writes "value/max" (asPercent: "n%") over it
    // in palette colour textColor.
    public static void drawBar(Graphics g, byte type, int value, int max, int x, int y, int anchor, int height, int width,
            int style, boolean showText, int textColor, boolean asPercent, int bonus) {
        int shown = Math.max(0, Math.min(value, max));
        int fill = max <= 0 ? 0 : shown * width / max;
        int extra = max <= 0 ? 0 : Math.max(0, Math.min(bonus, max - shown)) * width / max;
        g.setColor(0x101018);
        g.fillRect(x, y, width, height);
        g.setColor(type == 1 ? 0xE03030 : type == 2 ? 0x3060E0 : 0xE0C040);
        g.fillRect(x, y, fill, height);
        if (extra > 0) {
            g.setColor(0xF0F0F0);
            g.fillRect(x + fill, y, extra, height);
        }
        if (style == 1) {
            g.setColor(0xC0A060);
            g.drawRect(x - 1, y - 1, width + 1, height + 1);
        }
        if (showText) {
            String text = asPercent ? (max <= 0 ? 0 : value * 100 / max) + "%" : value + "/" + max;
            UiUtil.drawText(g, text, x + width / 2, y + (height - Game.lineHeight) / 2, 2, textColor);
        }
    }

    // The box of a one-line tip, width wide, centred on centerX with its top at y.
    public static void drawTipBox(Graphics g, int centerX, int y, int width) {
        g.setColor(0x202838);
        g.fillRoundRect(centerX - width / 2, y, width, Game.lineHeight + 10, 6, 6);
        g.setColor(0xC0A060);
        g.drawRoundRect(centerX - width / 2, y, width - 1, Game.lineHeight + 9, 6, 6);
    }
}
