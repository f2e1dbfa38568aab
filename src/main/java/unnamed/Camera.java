package unnamed;

/** Where the world view and its HUD sit on the screen; the world screen sets these as it lays out. */
public class Camera {
    // 1 when the world is shown from the second view.
    public static int viewMode;

    // A scene holds the camera: the world's bar is not refreshed meanwhile.
    public static boolean paused;

    public static int posX;

    public static int posY;

    public static int hudX;

    public static int hudY;

    // The screen points of the HUD's parts, each {x, y}, that the tutorial points at.
    public static int[][] positions = new int[3][2];

    public static int[][] anchors = new int[5][2];

    // The box of a one-line tip, width wide, centred on centerX with its top at y.
    public static void drawTipBox(Graphics g, int centerX, int y, int width) {
        g.setColor(0x202838);
        g.fillRoundRect(centerX - width / 2, y, width, Game.lineHeight + 10, 6, 6);
        g.setColor(0xC0A060);
        g.drawRoundRect(centerX - width / 2, y, width - 1, Game.lineHeight + 9, 6, 6);
    }
}
