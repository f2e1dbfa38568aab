package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The canvas and the game loop: it keeps the current screen, turns the phone's keys and taps
 * into the key and pointer states that the screens read, and draws the current screen.
 */
public class Game extends Canvas implements Runnable {
    public static Game instance;

    public static boolean running;

    public static BaseScreen currentScreen;

    public static LoginScreen loginScreen;

    public static LoginForm loginForm;

    // The form that the server sends for a new account, while it is shown.
    public static BaseScreen accountForm;

    public static Navigator navigator;

    public static Backdrop backdrop;

    // Server names by group, from the MIDlet property Server-Names ("a,b;c" gives two groups).
    public static String[][] serverNames;

    public static int serverGroup;

    public static int serverIndex;

    public static boolean touchMode;

    // Set by a key press and cleared by a tap: the focus is then moved and drawn by keys.
    private static boolean keyNavigation;

    // Keypad keys by digit (2 up, 4 left, 5 fire, 6 right, 8 down), then * and #.
    public static boolean[] keys = new boolean[12];

    // Directions: 0 left, 1 up, 2 right, 3 down.
    private static boolean[] directions = new boolean[4];

    public static boolean pointerPressed;

    // A tap that came in since the last frame; the frame turns it into pointerPressed.
    private static boolean tapPending;

    public static int pointerX;

    public static int pointerY;

    public static int leftKeyMode;

    public static int rightKeyMode;

    private Graphics graphics = new Graphics();

    public Game() {
        instance = this;
        setFullScreenMode(true);
        Screen.setSize(getWidth(), getHeight());
        touchMode = hasPointerEvents();
        String names = GameMidlet.instance.getAppProperty("Server-Names");
        String[] groups = split(names == null ? "1" : names, ';');
        serverNames = new String[groups.length][];
        for (int i = 0; i < groups.length; i++)
            serverNames[i] = split(groups[i], ',');
    }

    private static String[] split(String text, char separator) {
        ObjectList parts = new ObjectList();
        int start = 0;
        for (int end; (end = text.indexOf(separator, start)) >= 0; start = end + 1)
            parts.add(text.substring(start, end).trim());
        parts.add(text.substring(start).trim());
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public final void start() {
        loginScreen = new LoginScreen();
        loginForm = new LoginForm();
        loginScreen.show();
        loginScreen.autoLogin();
        running = true;
        new Thread(this).start();
    }

    public final void run() {
        while (running) {
            long frameStart = System.currentTimeMillis();
            pointerPressed = tapPending;
            tapPending = false;
            BaseScreen screen = currentScreen;
            if (screen != null) {
                screen.handleInput();
                screen.update();
            }
            Scenery.update();
            repaint();
            serviceRepaints();
            long rest = 50 - (System.currentTimeMillis() - frameStart);
            try {
                Thread.sleep(rest > 5 ? rest : 5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected final void paint(javax.microedition.lcdui.Graphics g) {
        graphics.g = g;
        resetGraphics(graphics);
        graphics.setColor(0);
        graphics.fillRect(0, 0, Screen.width, Screen.height);
        if (currentScreen != null)
            currentScreen.draw(graphics);
    }

    // Undoes the clip and translation that a screen left behind.
    public static void resetGraphics(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Screen.width, Screen.height);
    }

    public static boolean useKeys() {
        return keyNavigation;
    }

    public static boolean isKeyDown(int direction) {
        return directions[direction];
    }

    public static void consumeKey(int direction) {
        directions[direction] = false;
    }

    public static void clearKey(int key) {
        keys[key] = false;
    }

    protected final void keyPressed(int keyCode) {
        keyNavigation = true;
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
            keys[keyCode - KEY_NUM0] = true;
        else if (keyCode == KEY_STAR)
            keys[10] = true;
        else if (keyCode == KEY_POUND)
            keys[11] = true;
        int action = 0;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            // a key with no game action
        }
        // The arrows and the keypad's 4, 2, 6, 8 both walk; fire and 5 both select.
        if (action == LEFT || keyCode == KEY_NUM4)
            directions[0] = keys[4] = true;
        else if (action == UP || keyCode == KEY_NUM2)
            directions[1] = keys[2] = true;
        else if (action == RIGHT || keyCode == KEY_NUM6)
            directions[2] = keys[6] = true;
        else if (action == DOWN || keyCode == KEY_NUM8)
            directions[3] = keys[8] = true;
        else if (action == FIRE)
            keys[5] = true;
    }

    protected final void pointerPressed(int x, int y) {
        keyNavigation = false;
        pointerX = x;
        pointerY = y;
        tapPending = true;
    }

    public static boolean isPointerIn(int x, int y, int w, int h) {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }
}
