package unnamed;

/**
 * The base of a tab page with a selection: its area, its two soft-key buttons, the player's timers
 * that the page shows, and the tooltip of the selected item, which opens after a short rest.
 */
public class Cursor extends Layout {
    public static final int DEFAULT_CELL = 24;

    // Frames the selection rests before its tooltip opens.
    private static final int TIP_DELAY = 10;

    // The frame within a 120-frame cycle, for pages that alternate what they show.
    public static int frameTick;

    // The player's running timers.
    public static ProgressBar hpBar = new ProgressBar();

    public static ProgressBar mpBar = new ProgressBar();

    public static ProgressBar xpBar = new ProgressBar();

    public static ProgressBar timeBar = new ProgressBar();

    public int width;

    public int height;

    public boolean wide;

    public int margin = 4;

    public int rowHeight;

    public int cellSize;



    // True while the tooltip is placed at (tipX, tipY) and shown.
    public boolean dirty;

    public int tipX;

    public int tipY;

    // Where a wide screen centres the tooltip, from the page's left.
    public int labelOffset;

    private int tipTimer;

    // The skill page's selection: its row; its info box, shown at (pointerX, pointerY) while
    // needsRefresh holds; the rows' gap; where a row's text starts.
    public int selectedRow;

    public boolean needsRefresh;

    public int pointerX;

    public int pointerY;

    public int rowSpacing;

    public static int textOffset = 40;

    // The page takes the area that the tab screen set in Layout, or the whole screen before that.
    public Cursor() {
        width = Layout.width;
        height = Layout.height;
        if (width <= 0 || height <= 0) {
            x = 0;
            y = 0;
            width = Screen.width;
            height = Screen.height;
        }
        rowHeight = Layout.rowHeight;
        wide = Screen.width >= 320;
        labelOffset = width * 3 / 4;
    }

    // Counts the selection's rest; when it is long enough, places the tooltip by drawSelectedLabel.
    public void updateTip() {
        if (dirty) {
            tipTimer = 0;
        } else if (++tipTimer >= TIP_DELAY) {
            tipTimer = 0;
            drawSelectedLabel();
        }
    }

    // Places the selected item's tooltip; a page with a selection says where.
    public void drawSelectedLabel() {
    }

    // The selection came to rest: its info box is placed again, where drawCursor says.
    public void activateSelected() {
        drawCursor();
    }

    public void drawCursor() {
    }

    public void placeCursor(ShopItem item, int x, int y) {
        pointerX = x;
        pointerY = y;
        needsRefresh = true;
    }

    // A skill's info box at (x, y), kept on the screen: its name, level and description. The other
    // arguments are the ones that every caller passes as they are.
    public static void drawItemInfo(Graphics g, ShopItem item, ObjectList lines, byte mode, int x, int y, boolean primary, Object owner, int extra) {
        lines = new ObjectList();
        lines.addElement(new TextLine(item.name));
        lines.addElement(new TextLine(Strings.level + ": " + item.level + "/" + ShopItem.maxLevel));
        if (item.description.length() > 0)
            lines.addElement(new TextLine(item.description));
        int width = 0;
        for (int i = 0; i < lines.size(); i++)
            width = Math.max(width, Fonts.normal.stringWidth(((TextLine) lines.elementAt(i)).text) + 8);
        int height = lines.size() * Game.lineHeight + 8;
        Layout.drawTooltip(g, null, lines, mode, Math.max(2, Math.min(x, Screen.width - width - 2)), Math.max(2, Math.min(y, Screen.height - height - 2)), width, height, false, null, 0);
    }

    // Shows the entry's tooltip centred on centerX with its top at y, kept on the screen.
    public void showTip(Entry entry, int centerX, int y) {
        Entry.buildTooltip(entry);
        tipX = Math.max(2, Math.min(centerX - entry.width / 2, Screen.width - entry.width - 2));
        tipY = Math.max(2, Math.min(y, Screen.height - entry.height - 2));
        dirty = true;
    }

    // The character's money in a box 74 wide with its left at x and its top at y (compact: in
    // millions).
    public static void draw(Graphics g, int x, int y, boolean compact) {
        UiUtil.drawFrame(g, x, y, 74, Game.lineHeight + 2, (byte) 1, 1);
        Fonts.highlight.drawString(g, compact ? UiUtil.formatMillions(Player2.money) : UiUtil.formatAmount(Player2.money), x + 70, y + 1, 1);
    }

    // The frames that a chosen cell of the upgrade screen waits before its tooltip opens.
    public static int tooltipDelay = 10;
}
