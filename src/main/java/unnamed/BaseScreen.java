package unnamed;

/** A full screen of the game: the canvas updates, draws and feeds input to the current one. */
public class BaseScreen extends UiUtil {
    // The screen that this one was opened over, under both names the screens read it by.
    public BaseScreen previousScreen;

    public BaseScreen parentScreen;

    public BaseScreen subScreen;

    // The same, as the list windows read it.
    public BaseScreen parent;

    // The screen's soft-key buttons: fire presses the centre one (or the first focus), the left
    // soft key the up one and the right soft key the down one.
    public Button focusCenter;

    public Button focusUp;

    public Button focusDown;

    public Button focusLeft;

    public Button focusRight;

    public Button initialFocus;

    // Which part of a screen of parts has the keys' focus: 0 the tabs, 1 the content.
    private static byte focusPart;

    // In the character window the part is its own (travelTargetIndex): a page gives the focus
    // back to the tab list by setting part 0.
    public static boolean isFocused(byte part) {
        if (Game.currentScreen instanceof EffectTabScreen)
            return ((EffectTabScreen) Game.currentScreen).travelTargetIndex == part;
        return focusPart == part;
    }

    public static void setFocus(byte part) {
        focusPart = part;
        if (Game.currentScreen instanceof EffectTabScreen)
            ((EffectTabScreen) Game.currentScreen).travelTargetIndex = part;
    }

    public static boolean isBlocked(byte part) { return isFocused(part); }

    public static boolean hasFlag(byte part) { return isFocused(part); }

    public static boolean isFlagSet(byte part) { return isFocused(part); }

    public static void clearFlag(byte part) { setFocus(part); }

    public static void toggle(byte part) { setFocus(part); }

    public static void switchTab(byte part) { setFocus(part); }

    public static void block(byte part) { setFocus(part); }

    public void show() {
        if (Game.currentScreen != null && Game.currentScreen != this)
            Game.currentScreen.unload();
        resetLayout();
        Game.currentScreen = Game.activeScreen = this;
    }

    // Shows this screen; back leads to the previous one.
    public void enter(BaseScreen previous) {
        previousScreen = parentScreen = subScreen = parent = previous;
        show();
    }

    public void onShow(BaseScreen previous) {
        enter(previous);
    }

    public void onEnter(BaseScreen previous) {
        enter(previous);
    }

    // Command 46, of the dialog that a lost connection shows, leads back to the title screen.
    public void performAction(int action, int index) {
        if (action == 46)
            Game.returnToLogin();
        super.performAction(action, index);
    }

    // The soft keys' modes of a screen that is shown, under each name that a screen sets them by.
    public void resetLayout() {
        applyDefaults();
    }

    public void applyDefaults() {
        resetInputState();
    }

    public void resetInputState() {
    }

    // Called when another screen takes the place of this one.
    public void unload() {
    }

    // A frame of the current screen: its keys, then the rest of its frame.
    public void update() {
        processInput();
        tick();
    }

    // What a screen does each frame besides its keys, also while a window is open over it (tick
    // and onUpdate are the names that screens take it by).
    public void tick() {
        onUpdate();
    }

    public void onUpdate() {
    }

    // The soft keys: fire presses the centre one, the left and the right soft key theirs.
    public void processInput() {
        handleSoftKeys();
    }

    // Last come the buttons that a screen laid out for taps names as its keys' shortcuts.
    public void handleSoftKeys() {
        Button center = focusCenter != null ? focusCenter : initialFocus != null ? initialFocus : shortcutSecondary;
        Button[] sides = sides();
        Button left = sides[0] != null ? sides[0] : focusUp != null ? focusUp : shortcutPrimary;
        Button right = sides[1] != null ? sides[1] : focusDown != null ? focusDown : shortcutClose;
        pressSoftKeys(center, left, right);
    }

    // A scroll of the phone's wheel or joystick by that many rows (the emulated phone has none).
    public void onScroll(int rows) {
    }

    // The soft-key buttons that the screen draws itself (a text field draws its own). Of the left
    // and the right names, leftCommand and rightCommand come first; one with no place of its own
    // sits on its key.
    private Button[] sides() {
        Button left = leftCommand != null ? leftCommand : leftSoftCommand != null ? leftSoftCommand : leftButton;
        Button right = rightCommand != null ? rightCommand : rightSoftCommand != null ? rightSoftCommand : rightButton != null ? rightButton : focusButton;
        return new Button[] {left, right};
    }

    private Button[] softKeys() {
        Button[] sides = sides();
        for (int i = 0; i < sides.length; i++)
            if (sides[i] != null && sides[i].x == 0 && sides[i].y == 0)
                UiUtil.placeSoftKey(sides[i], i + 1);
        if (centerCommand != null && centerCommand.x == 0 && centerCommand.y == 0)
            UiUtil.placeSoftKey(centerCommand, 0);
        Button[] all = {focusCenter, focusUp, focusDown, focusLeft, initialFocus, sides[0], sides[1], centerCommand};
        for (int i = 0; i < all.length; i++)
            for (int j = 0; j <= i; j++)
                if (j < i && all[i] == all[j] || all[i] != null && all[i].owner instanceof TextField)
                    all[i] = null;
        return all;
    }

    // The soft keys' step, under the name that the windows which take their own keys call it by.
    public void updateCommands() {
        handleSoftKeys();
    }

    public void clampScroll() { updateCommands(); }

    // The taps of the current screen.
    public void handleInput() {
        handleTouch();
    }

    public void handleClick() {
        Button[] buttons = softKeys();
        for (int i = 0; i < buttons.length; i++)
            if (buttons[i] != null)
                buttons[i].update();
    }

    // draw under the names that the list windows draw the screen under them by.
    public void render(Graphics g) {
        draw(g);
    }

    public void paint(Graphics g) {
        drawPanel(g);
    }

    public void draw(Graphics g) {
        Button[] buttons = softKeys();
        for (int i = 0; i < buttons.length; i++)
            if (buttons[i] != null)
                buttons[i].draw(g, buttons[i].x, buttons[i].y);
    }

    // isFocused as the market page calls it.
    public static boolean hasFocus(byte part) { return isFocused(part); }

    // The names that the merge screen and the dice table call these by: go to a screen over its
    // parent; draw a screen (the canvas calls paint, which comes to drawPanel, then to draw); the
    // soft keys' step; the button on the centre soft key.
    public void showWithParent(BaseScreen previous) { enter(previous); }

    public void switchTo(BaseScreen previous) { enter(previous); }

    public void drawPanel(Graphics g) { draw(g); }

    public void finishInput() { handleSoftKeys(); }

    public Button centerButton;

    // The upgrade screen's names (UpgradeScreen): show over a screen, the buttons that its taps'
    // shortcuts stand for, a framed panel, its soft keys' step and its taps (handleInput's).
    public void show(BaseScreen previous) { enter(previous); }
    public Button shortcutClose, shortcutPrimary, shortcutSecondary;
    public void paintFrame(Graphics g, int x, int y, int w, int h, int style) { drawFrame(g, x, y, w, h, style); }
    public void processCommands() { finishInput(); }
    public void handleTouch() { handleClick(); }
}
