package unnamed;

/** The size of the phone's screen, set once by the canvas. */
public class Screen {
    public static int width;

    public static int height;

    public static int centerX;

    public static int centerY;

    static void setSize(int w, int h) {
        width = w;
        height = h;
        centerX = w / 2;
        centerY = h / 2;
    }
}
