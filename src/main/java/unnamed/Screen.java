package unnamed;

/** The size of the phone's screen, set once by the canvas. */
public class Screen {
    public static int width;

    public static int height;

    public static int centerX;

    public static int centerY;

    // The bottom of the world's view, above the command bar.
    public static int bottomY;

    static void setSize(int w, int h) {
        width = w;
        height = h;
        centerX = w / 2;
        centerY = h / 2;
        bottomY = h - Game.barHeight;
    }
}
