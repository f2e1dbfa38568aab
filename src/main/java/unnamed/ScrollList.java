package unnamed;

/**
 * The rows of buttons that a page of buttons (ItemListPanel2) scrolls: a ScrollBar over rows of
 * rowHeight from contentY, with the chosen row (-1 none), the first row shown and how many show.
 * Up and down choose a row and scroll to it, fire or a tap on a row presses its button; active
 * holds while the keys choose.
 */
public class ScrollList extends ScrollBar {
    public int rowHeight, contentY, selectedRow, topRow, scrollOffset, visibleCount, active;

    public ObjectList items = new ObjectList();

    public ScrollList() {
        vertical = true;
    }

    public void setItems(ObjectList items) {
        this.items = items;
        visibleCount = height / rowHeight;
        maxPosition = Math.max(0, items.size() * rowHeight - height);
    }

    // A scroll that the page set (scrollOffset) is taken, then the offset eases and is given back.
    public void tick() {
        if (scrollOffset != offset)
            position = scrollOffset;
        super.tick();
        scrollOffset = offset;
        topRow = offset / rowHeight;
    }

    // A tap presses a row unless a drag was under way before it; then the drag follows the pointer.
    public void handleInput() {
        for (int direction = 1; direction <= 3; direction += 2)
            if (Game.isKeyDown(direction) && items.size() > 0) {
                Game.consumeKey(direction);
                active = 1;
                selectedRow = Math.max(0, Math.min(items.size() - 1, selectedRow + direction - 2));
                scrollTo(Math.max(selectedRow * rowHeight + rowHeight - height, Math.min(target, selectedRow * rowHeight)));
            }
        int row = (Game.pointerY - contentY + offset) / rowHeight;
        if (!dragging && Game.pressedIn(x, y, width, height) && row < items.size()) {
            active = 0;
            selectedRow = row;
            ((Button) items.elementAt(row)).press();
        } else if (Game.keys[5] && selectedRow >= 0 && selectedRow < items.size()) {
            Game.clearKey(5);
            ((Button) items.elementAt(selectedRow)).press();
        }
        super.handleInput();
        scrollOffset = offset;
    }
}
