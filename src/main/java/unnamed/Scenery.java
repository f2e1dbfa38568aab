package unnamed;

/**
 * The title scene: clouds that drift over the backdrop while it runs, and the game's logo (blank:
 * no art ships). The mode says which scene plays; 0 is none chosen yet.
 */
public class Scenery {
    public static int defaultMode = 1;

    public static int mode;

    private static boolean running;

    private static int frame;

    public static void start() {
        running = true;
    }

    public static void stop() {
        running = false;
        frame = 0;
    }

    public static void setMode(int newMode) {
        mode = newMode;
    }

    public static void update() {
        if (running)
            frame++;
    }

    public static void drawBackground(Graphics g) {
        if (mode == 0)
            return;
        g.setColor(0xF0F4FF);
        for (int i = 0; i < 3; i++)
            g.fillRoundRect((frame / 2 + i * 70) % (Screen.width + 40) - 40, 12 + i * 17, 40, 12, 12, 12);
    }

    // The logo's place at the top centre; its image is a blank placeholder.
    public static void drawTitle(Graphics g, int centerX) {
        g.setColor(0x204060);
        g.drawRect(centerX - 50, 20, 100, 30);
    }
}
