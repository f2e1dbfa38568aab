package unnamed;

/**
 * A page of the character window (EffectTabScreen), and the pages' shared layout: the content area
 * and sizes that the window sets, and the item tooltip. The window draws its page, moves it on each
 * frame, gives it the keys while it has the focus and the taps always; a page takes each of these
 * under one of the names that the pages use, chained here so that its own runs.
 */
public class Layout extends UiUtil {
    // The area the tab pages draw in.
    public static int left;

    public static int top;

    public static int width;

    public static int height;

    // A row of the tab list.
    public static int rowHeight;

    // A cell of the bag's grid, under both names.
    public static int cellW;

    public static int cellHeight;

    // The chat window's close icon, the same style.
    public static final Object headerIcon = closeIcon;

    // Where the character window stands: its corner at contentArea, topY (the same as left, top),
    // unit wide; its tab list down the left, under a header; the pages width by height right of
    // the list.
    public static int contentArea;

    public static int topY;

    public static int unit;

    // The same, as the stat-point page names them; and the rows a key scrolls by.
    public static int layoutX;

    public static int layoutY;

    public static int layoutWidth;

    public static int scrollAmount;

    // The text typed ahead for the request log's input line (nothing types ahead here: empty).
    public static InputText inputField = new InputText();

    // The scroll that a window leaves behind it (reset when the clan window closes).
    public static ScrollBar scroller = new ScrollBar(), ticker = scroller;

    // The style of the window's back icon, and the frames that a page has been shown for.
    public static final Object font = closeIcon, compactButtonStyle = closeIcon, HAND = closeIcon;

    public static int tickCount;

    // The page's place and title, its inner gap (under the names the pages read it by), what it
    // shows (mode) and which of its rows is chosen.
    public String title;

    public int x;

    public int y;

    public int padding = 4, pad = 4;

    // A page of rows (ItemListPanel2): their height and how many it shows.
    public int lineHeight, rowLimit;

    public int mode;

    public int selectedIndex;

    // Which data the page shows (EffectTabScreen.updateTab finds it by this), and 2 while it has
    // an open part of its own that the window's back button closes.
    public byte tabType = -1;

    public int state;

    // The page's place among the window's pages (set, not read), and the soft key's button of a
    // page that names it activeButton (lastButton the one before).
    public int order;

    public Button activeButton;

    public Button lastButton;

    // The skill page's two buttons of its selection (fire presses okButton when there is no focus),
    // and the same on a full keypad.
    public Button okButton;

    public Button secondButton;

    public Button firstItemButton;

    public Button secondItemButton;

    public Layout() {
        x = left + 22 + rowHeight / 2 + 4;
        y = top + 30;
    }

    public void draw(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        drawPanel(g);
    }

    // The page's buttons, under each name that a page keeps them by.
    private Button[] buttons() {
        return new Button[] {focus, hover, activeButton, okButton, secondButton};
    }

    public void render(Graphics g) {
        Button[] buttons = buttons();
        for (int i = 0; i < buttons.length; i++)
            if (buttons[i] != null)
                buttons[i].draw(g, buttons[i].x, buttons[i].y);
    }

    // A frame of the page.
    public void update() {
        updateScroll();
    }

    public void updateScroll() {
    }

    // The keys, while the page has the focus: fire presses its button.
    public void handleInput() {
        updateInput();
    }

    public void updateInput() {
        Button fire = focus != null ? focus : okButton;
        if (fire != null && Game.keys[5]) {
            Game.clearKey(5);
            fire.press();
        }
    }

    // The taps: on the page's buttons.
    public void updateButtons() {
        handleTouch();
    }

    public void handleTouch() {
        updateControls();
    }

    public void tick() {
        Button[] buttons = buttons();
        for (int i = 0; i < buttons.length; i++)
            if (buttons[i] != null)
                buttons[i].update();
    }

    // The page is shown: it takes its data again, under each name that a page calls it by.
    public void activate() {
        reload();
    }

    public void reload() {
        rebuild();
    }

    public void rebuild() {
        setupLayout();
    }

    public void setupLayout() {
        reset();
    }

    // The page lays itself out again after its keys.
    public void refreshLayout() {
        setupLayout();
    }

    public void reset() {
    }

    // Its data changed (EffectTabScreen.rebuild).
    public void finish() {
        activate();
    }

    // The button that the window puts on its left soft key (fire presses focus).
    public Button getButton() {
        return hover;
    }

    public void setItems(ObjectList items) {
    }

    // A window's frame: its panel and border (drawPanel is the clan window's name, drawBackground
    // the list window's).
    public static void drawFrame(Graphics g, int x, int y, int w, int h) {
        UiUtil.drawFrame(g, x, y, w, h, (byte) 0, 2);
    }

    public static void drawPanel(Graphics g, int x, int y, int w, int h) {
        drawFrame(g, x, y, w, h);
    }

    public static void drawBackground(Graphics g, int x, int y, int w, int h) {
        drawFrame(g, x, y, w, h);
    }

    // The character window's frame, from its corner at x, topY.
    public static void drawFrame(Graphics g, int x, boolean scrolled, byte type) {
        drawFrame(g, x, topY, unit, top + 30 + height + 4 - topY);
    }

    // The window's tabs, one above the other in a column unit wide at x: each a box with its
    // title's first letters, the selected one lit.
    public static void drawList(Graphics g, int x, ObjectList tabs, int selectedIndex) {
        int listY = topY + 36 - rowHeight / 2;
        if (listY + tabs.size() * rowHeight > topY + height)
            listY = topY + height / 2 - tabs.size() * rowHeight / 2;
        for (int i = 0; i < tabs.size(); i++) {
            Layout tab = (Layout) tabs.elementAt(i);
            UiUtil.drawFrame(g, x + 22 - rowHeight / 2, listY + i * rowHeight, rowHeight, rowHeight - 2, (byte) (i == selectedIndex ? 1 : 0), 1);
            String name = tab.title.length() > 4 ? tab.title.substring(0, 4) : tab.title;
            (i == selectedIndex ? Fonts.highlight : Fonts.small).drawString(g, name, x + 22, listY + i * rowHeight + rowHeight / 2 - Game.lineHeight / 2, 2);
        }
    }

    // An item's tooltip in a w by h box at (x, y): lines of TextLine, or the entry's own when null.
    // The player is whose view the item is seen from; mode, compare and extra are 0, false and 0 at
    // every caller.
    public static void drawTooltip(Graphics g, Entry entry, ObjectList lines, byte mode, int x, int y, int w, int h, boolean compare, Actor2 player, int extra) {
        if (lines == null)
            lines = Entry.buildTooltip(entry);
        UiUtil.drawFrame(g, x, y, w, h, (byte) 1, 1);
        for (int i = 0; i < lines.size(); i++) {
            TextLine line = (TextLine) lines.elementAt(i);
            (i == 0 ? Fonts.highlight : Fonts.normal).drawString(g, line.text, x + 4, y + 4 + i * Game.lineHeight, 0);
        }
    }

    // The market page's names of the drawing and the taps (ItemTradeScreen).
    public void drawPanel(Graphics g) {
        render(g);
    }

    public void updateControls() {
        tick();
    }

    // The close icon's style as the merge screen names it.
    public static final Object closeImage = closeIcon;
}
