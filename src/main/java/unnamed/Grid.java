package unnamed;

/**
 * A page of item cells (the bag): its entries in rows of columnCount cells, a cursor that the keys
 * or a tap move, the chosen entry's tooltip (preview) over its cell and its menu, which the info
 * button (fire, or a second tap on the cell) opens. The page that extends it builds its buttons
 * and answers their actions.
 */
public class Grid extends Cursor {
    // Cells a row (columnCount is the bag's name for it).
    public static int columns;

    public static int columnCount;

    // The tooltip's lines of the chosen entry.
    public static ObjectList preview;

    public ObjectList entries;

    public int capacity;

    public int cursor;

    public Entry selected;

    public Button infoButton;

    public Button bonusButton;

    public InputDialog inputDialog;

    // Whose stock a listing changes (the market's).
    public short ownerKey;

    // The first cell's corner, and the entries that the layout counts.
    public int anchorX;

    public int anchorY;

    public int itemCount;

    public ScrollPane scrollPane;

    // The scroll's indicator, right of the cells.
    public ScrollBar panel = new ScrollBar();

    public boolean changed;

    // The chosen entry's menu.
    public ObjectList list;

    public Grid(String title, ObjectList entries, int capacity, int type) {
        this.title = title;
        this.entries = entries;
        this.capacity = capacity;
        tabType = (byte) type;
        columns = columnCount = Math.max(1, (width - 2 * pad) / cellHeight);
    }

    // Builds the page's buttons; showAll is the name that a window calls it by.
    public void showAll() {
        buildButtons();
    }

    public void buildButtons() {
    }

    // The page is shown or its entries changed: the cursor stays within them.
    public void reset() {
        updateLayout(entries.size());
        cursor = Math.max(0, Math.min(cursor, entries.size() - 1));
        choose();
        focus = hover = infoButton;
        if (infoButton != null && infoButton.x == 0)
            UiUtil.placeSoftKey(infoButton, 0);
    }

    public void updateLayout(int itemCount) {
        this.itemCount = itemCount;
    }

    // The entry under the cursor becomes the chosen one; the page returns its menu.
    public ObjectList selectCurrentItem() {
        return null;
    }

    public void updateTooltip() {
    }

    public void setList(ObjectList list) {
        this.list = list;
    }

    private void choose() {
        selected = null;
        preview = null;
        if (cursor < entries.size()) {
            Entry entry = (Entry) entries.elementAt(cursor);
            entry.posX = cursor % columnCount * cellHeight + cellHeight / 2;
            entry.baseY = cursor / columnCount * cellHeight;
            entry.heightOffset = Entry.buildTooltip(entry).size() * Game.lineHeight + 8;
            setList(selectCurrentItem());
        }
        changed = false;
        updateTooltip();
        if (scrollPane != null) {
            int top = cursor / columnCount * cellHeight;
            if (top < scrollPane.target)
                scrollPane.scrollTo(top);
            else if (top + cellHeight > scrollPane.target + height)
                scrollPane.scrollTo(top + cellHeight - height + pad);
        }
    }

    public void paint(Graphics g) {
        anchorX = x + (width - columnCount * cellHeight) / 2;
        anchorY = y + pad - (scrollPane != null ? scrollPane.offset : 0);
        g.setClip(x, y, width, height);
        int cells = Math.max(capacity, entries.size());
        for (int i = 0; i < cells; i++) {
            int centerX = anchorX + i % columnCount * cellHeight + cellHeight / 2;
            int centerY = anchorY + i / columnCount * cellHeight + cellHeight / 2;
            UiUtil.drawFrame(g, centerX - cellHeight / 2 + 1, centerY - cellHeight / 2 + 1, cellHeight - 2, cellHeight - 2, (byte) (i == cursor ? 1 : 0), 1);
            if (i < entries.size()) {
                Entry entry = (Entry) entries.elementAt(i);
                entry.drawIcon(g, centerX, centerY, cellHeight - 6);
                entry.drawBorder(g, centerX, centerY, cellHeight - 4, 1);
                Fonts.small.drawString(g, entry.maxCount > 1 ? "" + entry.maxCount : entry.marked ? "*" : "", centerX + cellHeight / 2 - 3, centerY + cellHeight / 2 - Game.lineHeight - 1, 1);
            }
        }
        Game.resetGraphics(g);
        if (scrollPane != null) {
            panel.setRange(scrollPane.offset, scrollPane.max);
            panel.draw(g);
        }
        if (selected != null && preview != null) {
            int tipX = Math.max(2, Math.min(anchorX + selected.posX - selected.width / 2, Screen.width - selected.width - 2));
            int tipY = anchorY + selected.baseY - selected.heightOffset;
            if (tipY < y)
                tipY = anchorY + selected.baseY + cellHeight;
            Layout.drawTooltip(g, selected, preview, (byte) 0, tipX, tipY, selected.width, selected.height, false, GameScreen.localPlayer, 0);
        }
        if (bonusButton != null && bonusButton.label.length() > 0 && bonusButton.x > 0)
            bonusButton.draw(g, bonusButton.x, bonusButton.y);
        super.paint(g);
    }

    public void updateScroll() {
        if (scrollPane != null) {
            scrollPane.handleInput();
            scrollPane.update();
        }
    }

    // The keys move the cursor; left from the first column gives the focus back to the tabs.
    public void updateInput() {
        int moved = cursor;
        if (Game.isKeyDown(0)) {
            Game.consumeKey(0);
            if (cursor % columnCount == 0)
                BaseScreen.setFocus((byte) 0);
            else
                cursor--;
        } else if (Game.isKeyDown(2)) {
            Game.consumeKey(2);
            cursor++;
        } else if (Game.isKeyDown(1)) {
            Game.consumeKey(1);
            cursor -= columnCount;
        } else if (Game.isKeyDown(3)) {
            Game.consumeKey(3);
            cursor += columnCount;
        }
        if (moved != cursor && cursor >= 0 && cursor < entries.size())
            choose();
        else
            cursor = moved;
        super.updateInput();
    }

    // A tap on a cell chooses its entry; a tap on the chosen one opens its menu.
    public void handleTouch() {
        if (bonusButton != null && bonusButton.label.length() > 0)
            bonusButton.update();
        if (Game.pointerPressed && Game.isPointerIn(x, y, width, height) && Game.pointerX >= anchorX) {
            int column = (Game.pointerX - anchorX) / cellHeight;
            int index = (Game.pointerY - anchorY) / cellHeight * columnCount + column;
            if (column < columnCount && index < entries.size()) {
                Game.pointerPressed = false;
                if (index == cursor && selected != null) {
                    infoButton.press();
                } else {
                    cursor = index;
                    choose();
                }
            }
        }
        super.handleTouch();
    }
}
