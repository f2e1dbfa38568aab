/*
 * Shows the entries of Player2.entryList as a list panel and turns the player's choices into popup
 * menus and server requests. ListPanel supplies the list, the selection and the inherited detail,
 * message, hidden, OK and cancel buttons; this screen adds use and delete buttons and handles
 * their actions 10 and 11 in onButton. activate and onConfirm build the popup menus, and
 * paintEntry draws each row. It is a lazily created singleton bound to that one list.
 */
package unnamed;

public final class ItemInfoScreen extends ListPanel {
    public static boolean active = false;

    private Button useButton = new Button(Strings.useLabel, 10, this);

    private Button deleteButton = new Button(Strings.deleteLabel, 11, this);

    private static ItemInfoScreen instance;

    /**
     * Creates the screen on the first call only; later calls return the same object.
     */
    public static ItemInfoScreen getInstance() {
        if (instance == null) {
            return instance = new ItemInfoScreen((byte) -2, Player2.entryList);
        }
        return instance;
    }

    private ItemInfoScreen(byte kind, ObjectList items) {
        super((byte)-2, items, Strings.itemListTitle, 200, 180);
        // Replaces the inherited button row: cancel and then OK on key devices, and only delete on
        // touch devices, where OK is reached by moving focus down instead.
        buttons.clear();
        if (!Game.touchMode) {
            buttons.add(cancelButton);
        } else {
            buttons.add(deleteButton);
        }
        if (Game.touchMode) {
            focusDown = okButton;
        } else {
            buttons.add(okButton);
        }
        initialFocus = okButton;
        focusRight = cancelButton;
        focusLeft = cancelButton;
        buttonIndex = 0;
        onScroll(0, buttons);
    }

    /**
     * Use sends request 1 with the selected entry's id, and only once an entry has been chosen;
     * delete sends request 2 with 0 whatever the selection. All other actions go to ListPanel.
     */
    public final void onButton(int action, int param) {
        switch (action) {
            case 10:
                if (selectedItem != null)
                    NetworkClient.getInstance().requestAction((byte) 1, selectedItem.id);
                return;
            case 11:
                NetworkClient.getInstance().requestAction((byte) 2, 0);
                return;
            default:
                super.onButton(action, param);
                return;
        }
    }

    /**
     * Opens the entry menu for the row at selectedIndex; nothing happens when the list is empty,
     * the index is out of range, or the entry's id equals GameScreen.instance.charId.
     */
    public final void activate() {
        if (items.size() == 0)
            return;
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            selectedItem = (Item) items.get(selectedIndex);
            if (selectedItem != null &&
                    selectedItem.id != GameScreen.instance.charId) {
                ObjectList menu;
                (menu = new ObjectList()).add(detailButton);
                menu.add(messageButton);
                menu.add(useButton);
                menu.add(hiddenButton);
                Game.popupMenu.show(menu, 2, selectedItem.name);
            }
        }
    }

    /**
     * Unlike activate, this always opens a menu. A valid selection adds the entry actions under
     * the entry's name, and delete is appended in every case, so with no selection the menu holds
     * only delete under Strings.emptyTitle.
     */
    public final void onConfirm() {
        ObjectList menu = new ObjectList();
        String title = Strings.emptyTitle;
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            this.selectedItem = (Item) items.get(selectedIndex);
            if (this.selectedItem != null) {
                menu.add(detailButton);
                menu.add(messageButton);
                menu.add(useButton);
                menu.add(hiddenButton);
                title = this.selectedItem.name;
            }
        }
        menu.add(deleteButton);
        Game.popupMenu.show(menu, 2, title);
    }

    public final void paintEntry(Graphics g, Item item, int x, int y, int width, int height) {
        if (item == null) {
            return;
        }
        String label = item.name;
        // Entries with a level of 0 or more get it appended: level 3 gives the name, " - ",
        // Strings.level, a space and 3.
        if (item.level >= 0)
            label = new StringBuffer(String.valueOf(label)).append(" - ").append(Strings.level).append(" ").append(item.level).toString();
        UiUtil.icons.drawFrame(item.icon, x + 25, y + 5, 0, 3, g);
        Fonts.bold.drawString(g, label, x + 30, y, 0);
        Fonts.small.drawString(g, item.status, x + 25, y + Game.lineHeight, 0);
        // The head sits 10 pixels in from the row's left edge and 32 pixels below the row's
        // middle.
        Actor2.drawHead(g, item.headId, item.hairId, item.faceId, x + 10, y + entryHeight / 2 + 32, 0);
    }
}
