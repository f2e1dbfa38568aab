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

    // The current screen under the name that the character window reads it by.
    public static BaseScreen activeScreen;

    public static LoginScreen loginScreen;

    public static LoginForm loginForm;

    // The form that the server sends for a new account, while it is shown.
    public static BaseScreen accountForm;

    public static Navigator navigator = new Navigator();

    public static Backdrop backdrop;

    // Server names by group, from the MIDlet property Server-Names ("a,b;c" gives two groups).
    public static String[][] serverNames;

    public static int serverGroup;

    public static int serverIndex;

    public static boolean touchMode;

    // touchMode as the challenge list reads it.
    public static boolean isTouch;

    // touchMode under the names that other screens read it by.
    public static boolean member;

    public static boolean touchScreen;

    public static boolean compactMode;

    public static boolean compactLayout;

    // The same, as the bag names it.
    public static boolean compact;

    // The buttons that a page of buttons (ItemListPanel2) reloads its rows from.
    public static ObjectList itemSource = new ObjectList();

    // Set by a key press and cleared by a tap: the focus is then moved and drawn by keys.
    private static boolean keyNavigation;

    // Keypad keys by digit (2 up, 4 left, 5 fire, 6 right, 8 down), then *, #, the left and
    // the right soft key.
    public static boolean[] keys = new boolean[14];

    // Directions: 0 left, 1 up, 2 right, 3 down.
    private static boolean[] directions = new boolean[4];

    public static boolean pointerPressed;

    // The tap of this frame under the name that the character window takes it by (set with
    // pointerPressed).
    public static boolean clicked, touchPending;

    // True while the pointer is held down, and in the frame that takes a press released already.
    public static boolean pointerDown;

    // From the canvas's press to its release.
    private static boolean held;

    // A tap that came in since the last frame; the frame turns it into pointerPressed.
    private static boolean tapPending;

    // A release of the pointer, this frame only (as tapPending is for a press).
    public static boolean pointerReleased, pullDown;

    private static boolean releasePending;

    // The keypad's keys under the name that the lists read them by (the same array).
    public static boolean[] keyPressed = keys, keyStates = keys;

    public static int pointerX, mouseX;

    public static int pointerY;

    public static int mouseY;

    // The tap of this frame and where it is, as the stat-point page names them; nothing there is
    // hidden or off.
    public static boolean pressed;

    public static int touchY;

    public static boolean disabled;

    public static boolean hidden;

    public static int leftKeyMode;

    // The same soft keys' modes, as the character window names them.
    public static int menuMode;

    public static int menuState;

    public static int rightKeyMode;

    // Frames since the start, and the clock at this frame's start.
    public static int frameCounter;

    public static long currentTime;

    // The frame count again, under the names that the skill effects (StageScene) read it by.
    public static int frame;

    public static int tick;

    public static int tickCounter, frameCount;

    // The dialog over the current screen, and the one over it: each takes the input while shown.
    public static ResultDialog dialog;

    public static ResultDialog popup;

    // The popup slot as the lists read it (each frame), and the phone's editor last opened.
    public static ResultDialog pendingPopup;

    public static TextField textInput = new TextField(0, 0, 0);

    // The private message of a list's member (the chat window opens on the member).
    public static InputDialog messageDialog = new InputDialog();

    // The menu open on the world's screen, and the cursor menu of the world's bar.
    public static Navigator activeMenu;

    public static Navigator cursorMenu = new Navigator();

    static {
        cursorMenu.handler = new Navigator();
    }

    // Shown over the world while it is enabled: the world's bubbles then take no input.
    public static Navigator overlay = new Navigator();

    public static TextLabel tooltips = new TextLabel();

    public static GameScreen mainScreen;

    // The world screen under the names that the windows go back to it by.
    public static GameScreen homeScreen;

    public static GameScreen worldScreen, gameScreen, sideBar;

    // The clan window (friends, the crew, the requests' log).
    public static SkillBarScreen clanWindow;

    // The character window, while it is open, and its bag.
    public static EffectTabScreen effectTab;

    public static InventoryTab inventoryTab;

    // The amount dialog that is open (activeDialog as the skill page names it); the menus of the
    // pages (dialogs, popupMenu).
    public static InputDialog activeInput;

    public static ResultDialog activeDialog;

    public static Navigator dialogs = cursorMenu;

    public static Navigator popupMenu = cursorMenu, popups = cursorMenu;

    // The screen that the crew bag's window goes back to (the world).
    public static BaseScreen parentTab;

    // A full keypad (keys 1 to 6 for the shortcuts) and the skills' experience as numbers: neither
    // here.
    public static boolean fullKeypad;

    public static boolean showExperienceNumbers;

    // The connection's delay in ms, which spaces repeated requests; and 1 once the compare tip has
    // shown.
    public static int latency;

    public static int sellTipShown;

    // The chat window of the character that plays, under both names its readers use.
    public static ChatTabScreen chatScreen;

    public static ChatTabScreen chatWindow;

    // The notices of new messages (Item.post): each an Item that the chat window marks read.
    public static Widget inbox;

    // The connection's state as the chat window's first tab shows it: statusLevel 0 to 4 while
    // statusMode is 0 (refreshStatus reads them).
    public static int statusLevel;

    public static int statusMode;

    // Who handles a dialog's command buttons (ServerConnection's command 46 returns to the title).
    public static UiUtil commandListener;

    // The login that is under way or done; null on the title screen.
    public static NetworkClient session;

    // A text that the server asked to show when the connection drops.
    public static String serverMessage;

    // The screen of the server list, when it is a screen of its own.
    public static BaseScreen serverScreen;

    public static PacketHandlers packetHandlers = new PacketHandlers();

    public static boolean smallScreen;

    // The map the local player is on.
    public static MapInfo mapInfo = new MapInfo();

    // The settings turned the world's small effects off.
    public static boolean effectsDisabled;

    // Switches that the skill effects (StageScene) read; nothing sets them yet. Each of them
    // drops only extras: trail particles and effects (paused, muted, lowDetail), a stray shot
    // (lowQuality), two thirds of a storm's particles (isLowQuality), fallback sparks (debugMode).
    public static boolean paused;

    public static boolean muted;

    public static Console console = new Console();

    public static boolean lowDetail;

    public static boolean lowQuality;

    public static boolean debugMode;

    // Another caster's effect is dropped when it is far from the local player or the world is
    // crowded.
    public static boolean boats;

    // While set, damage numbers show only for hits that the local player deals or takes; isOnline
    // is the same test in the other copy of the hit code.
    public static boolean hideHits;

    public static boolean isOnline;

    // The effect id of a skill effect that is started from a target list, without a SkillInfo.
    public static int defaultEffect;

    // The game's speed in percent over normal: the quest bot's stages come sooner.
    public static int speed;

    // The map of the world while a character plays.
    public static TileMap world;

    // The map of the world under the names that some skill effects read it by (GameScreen sets
    // them with world).
    public static TileMap terrain;

    public static TileMap map;

    // 0 lets players trade; other modes of the world do not.
    public static int gameMode;

    // A world object's dialog is open.
    public static boolean inDialog;

    // The menu entries of another player.
    public static Menus menus;

    public static int gap = 4;

    public static int lineHeight;

    public static int barHeight = 20;

    // The command bar's height under the names that the windows read it by.
    public static int hudHeight = barHeight;

    public static int commandBarHeight = barHeight;

    public static int softkeyHeight = barHeight, topBarHeight = barHeight;

    // The local player, as the player card names it.
    public static Actor2 hero;

    // lineHeight under the name that the chat window reads it by.
    public static int rowPitch, rowUnit;

    public static int lineSpacing;

    private Graphics graphics = new Graphics();

    public Game() {
        instance = this;
        setFullScreenMode(true);
        Screen.setSize(getWidth(), getHeight());
        touchMode = isTouchMode = isTouch = member = touchScreen = compactMode = compactLayout = compact = Platform.touch = Platform.touchMode = hasPointerEvents();
        smallScreen = Screen.width < 176;
        lineHeight = rowPitch = rowUnit = lineSpacing = Graphics.font.getHeight() + 1;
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
        commandListener = loginScreen;
        ServerConnection.instance = new ServerConnection();
        ResultDialog.spinner = ResultDialog.loadingSprite = new Animation(ImageLoader.load("/interface/loading.png"), 16, 16);
        ResultDialog.padding = lineHeight;
        loginScreen.show();
        loginScreen.autoLogin();
        running = true;
        new Thread(this).start();
    }

    public final void run() {
        while (running) {
            long frameStart = System.currentTimeMillis();
            synchronized (this) {
                pointerPressed = clicked = pressed = touchPending = tapPending;
                pointerDown = held || tapPending;
                tapPending = false;
                pointerReleased = pullDown = releasePending;
                releasePending = false;
            }
            frameCounter++;
            frame = tick = tickCounter = frameCount = frameTick = slowTick = animTick = frameCounter;
            currentTime = now = frameStart;
            NetworkClient.getInstance().update();
            BaseScreen screen = currentScreen;
            // A dialog takes the keys and its taps; the screen under it goes on.
            ResultDialog shown = popup != null ? popup : dialog;
            pendingPopup = popup;
            if (shown != null)
                shown.update();
            if (screen != null) {
                if (shown == null)
                    screen.handleInput();
                screen.update();
            }
            Scenery.update();
            if (backdrop != null)
                backdrop.update();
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
        Graphics.begin(g);
        resetGraphics(graphics);
        graphics.setColor(0);
        graphics.fillRect(0, 0, Screen.width, Screen.height);
        if (currentScreen != null)
            currentScreen.paint(graphics);
        if (dialog != null)
            dialog.paint(graphics);
        if (popup != null)
            popup.paint(graphics);
    }

    public static void showMessage(String text) {
        ResultDialog shown = new ResultDialog();
        shown.showDialog(text, null, true, (byte) 0);
        dialog = shown;
    }

    // A message with the command's button besides OK.
    public static void showDialog(String text, MenuCommand command, boolean showOk) {
        showConfirm(text, new Button(command.label, command.id, command.listener), showOk);
    }

    public static void showConfirm(String text, Button button, boolean showOk) {
        ObjectList buttons = new ObjectList();
        buttons.addElement(button);
        showList(text, buttons, showOk);
    }

    // A list of buttons in the dialog slot (closeDialog closes it).
    public static void showList(String title, ObjectList buttons, boolean showOk) {
        ResultDialog shown = new ResultDialog();
        shown.showDialog(title, buttons, showOk, (byte) 0);
        dialog = shown;
    }

    public static void showListDialog(String title, ObjectList buttons, boolean showOk, String label) {
        showList(title + " " + label, buttons, showOk);
    }

    // A question with its choices, under a heading.
    public static void showOptionDialog(String text, ObjectList buttons, boolean showOk, String heading) {
        showList(heading + ": " + text, buttons, showOk);
    }

    public static void showConfirmDialog(String text, Button button, boolean showOk) {
        showConfirm(text, button, showOk);
    }

    public static InputDialog showInputDialog(String prompt, Button button, boolean showOk, String title) {
        return showPrompt(prompt, button, showOk, title);
    }

    // A question about the item of that title, with a field for the amount over it.
    public static InputDialog showPrompt(String prompt, Button button, boolean showOk, String title) {
        InputDialog shown = new InputDialog();
        ObjectList buttons = new ObjectList();
        buttons.addElement(button);
        shown.showDialog(title + ": " + prompt, buttons, showOk, (byte) 0);
        shown.inputField = shown.input = new TextField(shown.left + 10, shown.top - 22, shown.width - 20);
        dialog = shown;
        return shown;
    }

    // A dialog that waits for the server, with no button; ResultDialog times it out.
    public static void showProgress(String text, boolean waiting) {
        ResultDialog shown = new ResultDialog();
        shown.showDialogWithIcon(text, null, false, waiting ? (byte) 1 : (byte) 0, 0);
        dialog = shown;
    }

    // A menu of buttons in the popup slot, over any dialog.
    public static void openMenu(String title, ObjectList buttons, boolean showOk) {
        ResultDialog shown = new ResultDialog();
        shown.showDialog(title, buttons, showOk, (byte) 0);
        popup = shown;
    }

    public static void showMenu(String title, ObjectList buttons, boolean showOk) {
        openMenu(title, buttons, showOk);
    }

    public static void openMenu(String title, Button button, boolean showOk) {
        ObjectList buttons = new ObjectList();
        buttons.addElement(button);
        openMenu(title, buttons, showOk);
    }

    public static void showPanel(ResultDialog panel) {
        popup = panel;
    }

    public static void closeMenu() {
        popup = null;
    }

    public static void closeMenus() { closeMenu(); }

    public static void closeDialog() {
        dialog = null;
    }

    // Closes the connection and every dialog and shows the title screen.
    public static void returnToLogin() {
        NetworkClient.getInstance().close();
        session = null;
        dialog = null;
        popup = null;
        loginScreen.show();
    }

    // Stops what the auto-play helpers were doing: no target, no walk asked for.
    public static void resetAuto() {
        GameScreen.target = null;
        if (GameScreen.localPlayer != null)
            GameScreen.localPlayer.pathPending = false;
    }

    // Switches to the compact layout, where labels and values take turns.
    public static void adjustLayout() {
        smallScreen = true;
    }

    // The sound of a press (silent: no sound ships).
    public static void playClick() {
    }

    public static void redraw() {
        instance.repaint();
    }

    public static void clearKeys() {
        for (int i = 0; i < keys.length; i++)
            keys[i] = false;
        for (int i = 0; i < directions.length; i++)
            directions[i] = false;
    }

    // Undoes the clip and translation that a screen left behind.
    public static void resetGraphics(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Screen.width, Screen.height);
    }

    public static void resetClip(Graphics g) { resetGraphics(g); }

    public static void draw(Graphics g) { resetGraphics(g); }

    public static void drawOverlay(Graphics g) { resetGraphics(g); }

    public static void drawBackground(Graphics g) { resetGraphics(g); }

    public static boolean isTouchEnabled() { return touchMode; }

    public static boolean isMenuOpen() { return popup != null; }

    public static boolean isDialogOpen() { return dialog != null || popup != null; }

    // A card opens in the popup slot (it closes itself by closeMenu); a form's prompt in the dialog slot.
    public static void showScreen(ResultDialog card) { showPanel(card); }

    public static void openScreen(ResultDialog card) { showPanel(card); }

    public static void showDialog(Dialog form) { dialog = form.prompt; }

    public static void openDialog(Dialog form) { dialog = form.prompt; }

    public static void closePopup() { closeMenu(); }

    public static int indexAt(int offset, int step) { return readSlider(offset, step); }

    public static boolean keyNavigation() { return keyNavigation; }

    public static boolean isKeyNavigation() { return keyNavigation; }

    public static void clearKeyState(int key) { clearKey(key); }

    public static boolean inRegion(int x, int y, int w, int h) { return pressedIn(x, y, w, h); }

    // The size of a soft key's button, as the challenge list reads it.
    public static int buttonWidth = Button.buttonWidth, buttonHeight = Button.buttonHeight;

    // The pages' own buttons show (the soft keys).
    public static boolean buttonsVisible() { return true; }

    public static boolean showsButtons() { return buttonsVisible(); }

    public static boolean isPointerInside(int x, int y, int w, int h) { return isPointerIn(x, y, w, h); }

    public static boolean isTouchInside(int x, int y, int w, int h) { return isHovered(x, y, w, h); }

    public static boolean isLowQuality() {
        return lowQuality;
    }

    // The emulated phone has a keypad, not a full keyboard.
    public static boolean isFullKeyboard() {
        return false;
    }

    // Keys rather than taps: the windows then put their commands on the soft keys.
    public static boolean isCommandMode() {
        return !touchMode || useKeys();
    }

    public static void refreshStatus() {
        statusLevel = NetworkClient.getInstance().isConnected() ? 2 : 0;
    }

    // a / b rounded down, also below 0.
    public static int divide(int a, int b) {
        return a >= 0 ? a / b : (a - b + 1) / b;
    }

    public static boolean useKeys() {
        return keyNavigation;
    }

    public static boolean isKeyDown(int direction) {
        return directions[direction];
    }

    // Takes a key: a direction (0-3) with the walking digit that its press also set, and the
    // keypad key of that number, which the lists also take by this name (a walking digit, 2, 4,
    // 6, 8, with its direction).
    public static void consumeKey(int key) {
        for (int direction = 0; direction < directions.length; direction++)
            if (direction == key)
                directions[direction] = keys[WALK_KEYS[direction]] = false;
        clearKey(key);
    }

    private static final int[] WALK_KEYS = {4, 2, 6, 8};

    // useKeys, isKeyDown and consumeKey under the other names that the screens call them by.
    public static boolean hasKeys() { return useKeys(); }
    public static boolean isInteracting() { return useKeys(); }
    public static boolean hasFocus() { return useKeys(); }
    public static boolean hasKeyFocus() { return useKeys(); }
    public static boolean hasPendingInput() { return useKeys(); }
    public static boolean isKeyPressed(int direction) { return isKeyDown(direction); }
    public static boolean isPressed(int direction) { return isKeyDown(direction); }
    public static boolean isDirectionDown(int direction) { return isKeyDown(direction); }
    public static void releaseKey(int key) { consumeKey(key); }
    public static void clearDirection(int direction) { consumeKey(direction); }

    public static void clearKey(int key) {
        keys[key] = false;
        // A walking digit that a window takes is gone for the world too.
        for (int direction = 0; direction < directions.length; direction++)
            if (WALK_KEYS[direction] == key)
                directions[direction] = false;
    }

    protected final void keyPressed(int keyCode) {
        keyNavigation = true;
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
            keys[keyCode - KEY_NUM0] = true;
        else if (keyCode == KEY_STAR)
            keys[10] = true;
        else if (keyCode == KEY_POUND)
            keys[11] = true;
        else if (keyCode == -6)
            keys[12] = true;
        else if (keyCode == -7)
            keys[13] = true;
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

    protected final synchronized void pointerPressed(int x, int y) {
        keyNavigation = false;
        pointerX = mouseX = x;
        pointerY = mouseY = touchY = y;
        tapPending = true;
        pointerDown = held = true;
    }

    protected final void pointerDragged(int x, int y) {
        pointerX = mouseX = x;
        pointerY = mouseY = touchY = y;
    }

    protected final synchronized void pointerReleased(int x, int y) {
        held = false;
        releasePending = true;
    }

    // Which step of a slider the pointer is on: offset pixels from the bar's left, step pixels a step.
    public static int readSlider(int offset, int step) {
        return offset <= 0 || step <= 0 ? 0 : offset / step;
    }

    // A tap of this frame landed in the area.
    public static boolean pressedIn(int x, int y, int w, int h) {
        return pointerPressed && isHovered(x, y, w, h);
    }

    public static boolean isTappedIn(int x, int y, int w, int h) { return pressedIn(x, y, w, h); }

    public static boolean isTapped(int x, int y, int w, int h) { return pressedIn(x, y, w, h); }

    public static boolean hitTest(int x, int y, int w, int h) { return pressedIn(x, y, w, h); }

    public static boolean isPointInArea(int x, int y, int w, int h) { return pressedIn(x, y, w, h); }

    // The pages' hit test is a tap's: the pointer rests where it was released, so a test of where
    // it is would take one tap on a row for two (choose, then confirm).
    public static boolean isPointerIn(int x, int y, int w, int h) { return pressedIn(x, y, w, h); }

    // The pointer is in the area, held or resting (a slider, a drag), under each name.
    public static boolean isHovered(int x, int y, int w, int h) {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    public static boolean isInside(int x, int y, int w, int h) { return isHovered(x, y, w, h); }
    public static boolean isOver(int x, int y, int w, int h) { return isHovered(x, y, w, h); }

    // The pickers' names: touchMode, the frame counter (frameTick, slowTick), resetGraphics.
    public static boolean isTouchMode;

    public static int frameTick, slowTick;

    public static void drawBackdrop(Graphics g) { resetGraphics(g); }

    // The right soft key's button stands at maxX - 3, the left one as far from the left edge
    // (Screen.setSize sets it).
    public static int maxX;

    // The tile grid's close (it is in the dialog slot).
    public static void goBack() { closeDialog(); }

    // A release of the pointer this frame in the area.
    public static boolean releasedIn(int x, int y, int w, int h) {
        return pointerReleased && isHovered(x, y, w, h);
    }

    // A request that the lists drop the row lit under the pointer (nothing asks for it yet).
    public static boolean resetRequested;

    // The session that the tile grid's use takes its slot from, and the player's own while it
    // takes part (none has started: the use then sends slot -1).
    public static Session activeSession = new Session(), activePlayer;

    // The milestone rewards' and the daily achievements' names: the frame count, the game area's
    // height (the whole screen) and the soft keys' half width.
    public static int animTick, gameHeight, softKeyWidth = Button.buttonWidth / 2;

    public static boolean isPointerOver(int x, int y, int w, int h) { return pressedIn(x, y, w, h); }

    // The market page: keys in use (it then chooses a row by keys).
    public static boolean hasKeypad() { return useKeys(); }

    // The clock at this frame's start as the dice table reads it; the menu of a window's choices;
    // the amount dialogs as the merge screen and the dice table open them (hasKeypad above is
    // theirs too).
    public static long now;

    public static Navigator menu = cursorMenu;

    public static void resetKeyState(int key) { clearKey(key); }

    public static InputDialog createInputDialog(String prompt, Button button, boolean showOk, String title) { return showPrompt(prompt, button, showOk, title); }

    public static InputDialog openDialog(String prompt, Button button, boolean showOk, String title) { return showPrompt(prompt, button, showOk, title); }

    // The upgrade screen's names (UpgradeScreen): the world's pointer, the soft keys' bar, the
    // speed bonus of its auto loops, the effects' detail (1 the larger), the
    // count prompt that a batch waits on, the item of that key in the bag.
    public static boolean hasPointer() { return touchMode; }
    public static int softKeyHeight = softkeyHeight;
    public static int speedBonus;
    public static int graphicsMode;
    public static Dialog pendingDialog;
    public static Object pendingInput;
    public static void closeInput() { closeDialog(); }
    public static void paint(Graphics g) { resetGraphics(g); }
    public static Entry findItem(short key) {
        for (int i = 0; i < Player2.inventory.size(); i++)
            if (((Entry) Player2.inventory.elementAt(i)).key == key)
                return (Entry) Player2.inventory.elementAt(i);
        return null;
    }
}
