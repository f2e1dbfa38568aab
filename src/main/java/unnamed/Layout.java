package unnamed;

/** The tab pages' shared layout: the content area and sizes that the tab screen sets, and the item tooltip. */
public class Layout {
    // The area the tab pages draw in.
    public static int left;

    public static int top;

    public static int width;

    public static int height;

    // A row of the tab list.
    public static int rowHeight;

    // A cell of the bag's grid.
    public static int cellW;

    // The Button style of a small close icon in a dialog's corner.
    public static final Object closeIcon = new Object();

    // The chat window's close icon, the same style.
    public static final Object headerIcon = closeIcon;

    // A window's frame: its panel and border.
    public static void drawFrame(Graphics g, int x, int y, int w, int h) {
        UiUtil.drawFrame(g, x, y, w, h, (byte) 0, 2);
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
}
