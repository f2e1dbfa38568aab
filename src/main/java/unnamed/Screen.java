package unnamed;

/** The size of the phone's screen, set once by the canvas. */
public class Screen {
    public static int width;

    public static int height;

    public static int centerX;

    public static int centerY;

    // The bottom of the world's view, above the command bar.
    public static int bottomY;

    // How far the screen shakes, as the skill effects set it after a hit (the world screen reads
    // it; Collision.shakeLevel is the same value).
    public static int shakeAmount;

    // The point that some boss effects draw at, in world pixels (nothing sets it yet).
    public static int refPixelX;

    public static int refPixelY;

    // The boss effects draw a marker mirrored while this is 2.
    public static int displayMode;

    // The size again under the names that the crafting panel reads it by.
    public static int maxWidth, viewHeight;

    static void setSize(int w, int h) {
        width = screenWidth = w;
        height = screenHeight = Game.gameHeight = h;
        centerX = w / 2;
        centerY = h / 2;
        bottomY = h - Game.barHeight;
        maxWidth = w;
        viewHeight = h;
        Game.maxX = w - Button.buttonWidth / 2 + 1;
    }

    // width and height as the daily achievements read them.
    public static int screenWidth, screenHeight;
}
