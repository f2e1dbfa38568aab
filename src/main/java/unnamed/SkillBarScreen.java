/*
 * Centred tabbed panel drawn over the previous screen, with four tabs and a close button that
 * returns to the world screen. The constructor sizes the panel to the screen, gives the four tabs
 * equal widths, and points their entry lists at the owner's lists, so the tabs read the owner's
 * data by reference. update and handleInput move between tabs by key or by a tap on the tab strip,
 * and selectTab makes the chosen tab current. Static helpers search and edit the friends list of
 * the current game screen's player.
 */
package unnamed;

public final class SkillBarScreen extends ChatTabScreen {
    /**
     * Close button (action 5); it is static, so each new instance replaces it.
     */
    private static Button bottomBar;
    private PlayerInfo owner;
    public ChatChannelTab leftPanel;
    public FriendsListWidget centerPanel;
    public ClanPanel rightPanel;
    public ChatListWidget bottomPanel;
    /**
     * Set by selectChild and not cleared anywhere in this class.
     */
    public static boolean itemSelected = false;
    /**
     * Buttons drawn and given input on top of the tab; refreshWidgets reduces it to the close
     * button.
     */
    private ObjectList widgets = new ObjectList();

    public SkillBarScreen(PlayerInfo owner) {
        this.owner = owner;
        // The panel starts at 240 by 220 and is shrunk to the screen width and to the height above
        // the command bar, less a 10 pixel margin.
        this.panelWidth = 240;
        panelHeight = 220;
        selectedIndex = 0;
        if (this.panelWidth > Screen.width) {
            this.panelWidth = Screen.width;
        }
        if (panelHeight > Screen.height - Game.commandBarHeight - 10) {
            panelHeight = Screen.height - Game.commandBarHeight - 10;
        }
        this.panelLeft = Screen.centerX - this.panelWidth / 2;
        if (Game.touchMode) {
            panelTop = Screen.centerY - panelHeight / 2;
        } else {
            // With soft keys, the panel moves up by half the command bar height so that it stays
            // centred in the area above the bar.
            panelTop = Screen.centerY - panelHeight / 2 - Game.commandBarHeight / 2;
        }
        tabSize = 24;
        contentX = this.panelLeft + tabSize + padding;
        contentY = panelTop + tabSize + padding;
        contentHeight = panelHeight - tabSize - padding - (padding << 1);
        contentWidth = this.panelWidth - (tabSize << 1) - (padding << 1);
        // rowHeight is the width of one of the four tabs. contentWidth + 2 * padding equals
        // panelWidth - 2 * tabSize, so a 240 pixel panel gives 192 / 4 = 48. contentWidth is then
        // recomputed as 4 * rowHeight - 2 * padding, so the tab strip spans the content frame
        // exactly even when the division rounds down.
        rowHeight = (contentWidth + (padding << 1)) / 4;
        contentWidth = (rowHeight << 2) - (padding << 1);
        // Two rows more than fit in the content height.
        visibleCount = contentHeight / Game.lineHeight + 2;
        leftPanel = new ChatChannelTab(Strings.chatTab, (byte) 3);
        leftPanel.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleCount);
        tabList.clear();
        tabList.add(leftPanel);
        centerPanel = new FriendsListWidget(Strings.friendsTab, (byte) 4);
        centerPanel.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleCount);
        tabList.add(centerPanel);
        rightPanel = new ClanPanel(Strings.clanTab, (byte) 5, GameScreen.instance.playerInfo);
        rightPanel.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleCount);
        tabList.add(rightPanel);
        bottomPanel = new ChatListWidget(Strings.clanTab, (byte) 5);
        bottomPanel.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleCount);
        tabList.add(bottomPanel);
        tabList.size();
        tabList.size();
        selectedIndex = 0;
        bottomBar = new Button(Strings.close, 5, this);
        // On touch devices the close button is a close icon 13 pixels in from the panel's
        // top-right corner; otherwise it goes on soft key 2 and is reached by moving focus down.
        if (Game.touchMode) {
            bottomBar.layout(this.panelLeft + this.panelWidth - 13, panelTop + 13, Layout.closeIcon, "");
        } else {
            bottomBar = UiUtil.placeSoftKey(bottomBar, 2);
            focusDown = bottomBar;
        }
        refreshWidgets(null, (byte) -1);
        SkillBarScreen screen = this;
        // The tabs share the owner's list objects rather than copies.
        screen.centerPanel.entries = screen.owner.friends;
        screen.rightPanel.owner = screen.owner;
        screen.leftPanel.entries = screen.owner.channelMessages;
        screen.bottomPanel.entries = screen.owner.chatMessages;
        initialFocus = bottomBar;
        // The chat window's own soft keys (close a tab, leave) do not serve this one.
        centerCommand = leftSoftCommand = rightSoftCommand = null;
    }

    /**
     * Only the close action is handled; other actions are ignored and not passed to the base
     * class.
     */
    public final void onButton(int action, int param) {
        switch (action) {
            case 5:
                Game.worldScreen.show();
                break;
            default:
                break;
        }
    }

    public final void draw(Graphics g) {
        // The previous screen is drawn first so that the panel appears over it.
        if (previousScreen != null) {
            previousScreen.draw(g);
        }
        Game.resetClip(g);
        Layout.drawPanel(g, this.panelLeft, this.panelTop, this.panelWidth, panelHeight);
        UiUtil.drawFrame(g, contentX - this.padding, contentY - this.padding, contentWidth + (this.padding << 1) - 1, this.contentHeight + (this.padding << 1), (byte) 0, 4);
        // Clips to the tab strip, which runs across the panel minus half a tab at each side.
        g.setClip(this.panelLeft + this.tabSize / 2, this.panelTop, this.panelWidth - this.tabSize, this.tabSize + (this.padding << 1));
        Graphics.save();
        int tab = this.tabSize;
        Graphics.clearClip();
        for (int i = 0; i < tabList.size(); i++) {
            Widget widget = (Widget) tabList.get(i);
            int frame = 0;
            if (i == selectedIndex) {
                frame = 1;
            }
            // Each tab spans rowHeight pixels: one 25 by 19 region at its left edge and another
            // ending at its right edge, both taken from image row 1 when the tab is selected and
            // row 0 otherwise.
            g.drawRegion(UiUtil.tabImage, 0, frame * 19, 25, 19, 0, contentX - padding + i * rowHeight, panelTop + tabSize - 18, 0);
            g.drawRegion(UiUtil.tabImage, 0, frame * 19, 25, 19, 2, contentX - padding + i * rowHeight + rowHeight - 25, panelTop + tabSize - 18, 0);
            // Tab icons have two frames per tab, plain then selected, so a selected tab 2 uses
            // frame 5.
            UiUtil.tabIcons.drawFrame((i << 1) + frame, contentX - padding + i * rowHeight + rowHeight / 2, panelTop + tabSize / 2 + 3, 0, 3, g);
            if (widget.hasNew) {
                g.drawImage(IconSet.newIcon, contentX - padding + i * rowHeight + 5, panelTop + 7, 0);
            }
        }
        Graphics.restoreClip();
        Graphics.restore();
        Game.resetClip(g);
        if (currentTab != null) {
            Game.resetClip(g);
            currentTab.draw(g);
        }
        // The close button is hidden while a menu is open.
        if (!Game.isMenuOpen()) {
            for (int i = 0; i < widgets.size(); i++) {
                Button button;
                (button = (Button) widgets.get(i)).draw(g, button.x, button.y);
            }
            return;
        }
    }

    public final void unload() {
        if (previousScreen != null) {
            previousScreen.unload();
        }
        if (currentTab != null) {
            currentTab.unload();
            // The tab that was shown counts as seen, so its new marker is cleared.
            if (currentTab.hasNew) {
                currentTab.hasNew = false;
            }
        }
        Layout.scroller.reset();
    }

    public final void update() {
        int oldIndex = selectedIndex;
        // Keys 4 and 6 step between tabs without wrapping, stopping at the first and the last tab;
        // the tab is switched only when the index changed.
        if (Game.keys[4]) {
            Game.clearKey(4);
            if (selectedIndex > 0) {
                selectedIndex--;
            }
        } else if (Game.keys[6]) {
            Game.clearKey(6);
            if (selectedIndex < tabList.size() - 1) {
                selectedIndex++;
            }
        }
        if (oldIndex != selectedIndex) {
            selectTab(selectedIndex);
        }
        if (currentTab != null) {
            currentTab.update();
        }
        updateScroll();
        updateCommands();
    }

    public final void handleInput() {
        if (widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                Button button;
                (button = (Button) widgets.get(i)).handleInput();
            }
        }
        if (currentTab != null) {
            currentTab.handleInput();
        }
        // A press in the tab strip, which starts at the content frame's left edge and is 28 pixels
        // tall, selects the tab under the pointer; the press is consumed even when it falls
        // outside every tab.
        if (Game.pointerPressed && Game.isPointerIn(contentX - padding, panelTop + tabSize - 24, contentWidth + (padding << 1), 28)) {
            int index;
            if ((index = Game.indexAt(Game.pointerX - (contentX - padding), rowHeight)) >= 0 && index < tabList.size()) {
                selectedIndex = index;
                selectTab(selectedIndex);
            }
            Game.pointerPressed = false;
        }
    }

    public final void selectTab(int index) {
        // The index is stored before the range check, so an out-of-range index leaves currentTab
        // unchanged.
        selectedIndex = index;
        if (index < 0 || index >= tabList.size()) {
            return;
        }
        currentTab = (Widget) tabList.get(index);
        refreshWidgets(null, (byte) -1);
        currentTab.onSelect();
    }

    private void refreshWidgets(Button button, byte flag) {
        widgets.clear();
        widgets.add(bottomBar);
    }

    /**
     * Returns the first friends entry with this id, or null when there is no player; entries with
     * id -1 never match, so asking for -1 returns null.
     */
    public static Item findItemById(short id) {
        if (GameScreen.instance.playerInfo == null) {
            return null;
        }
        for (int i = 0; i < GameScreen.instance.playerInfo.friends.size(); i++) {
            Item item;
            if ((item = (Item) GameScreen.instance.playerInfo.friends.get(i)).id != -1 && item.id == id) {
                return item;
            }
        }
        return null;
    }

    public static Item findItemByName(String name) {
        if (GameScreen.instance.playerInfo == null) {
            return null;
        }
        for (int i = 0; i < GameScreen.instance.playerInfo.friends.size(); i++) {
            Item item = (Item) GameScreen.instance.playerInfo.friends.get(i);
            // Exact, case-sensitive match; a null name throws from compareTo.
            if (name.compareTo(item.name) == 0) {
                return item;
            }
        }
        return null;
    }

    /**
     * Removes only the first entry with the given name.
     */
    public static void removeItemByName(String name) {
        if (GameScreen.instance.playerInfo == null) {
            return;
        }
        for (int i = 0; i < GameScreen.instance.playerInfo.friends.size(); i++) {
            Item item;
            if ((item = (Item) GameScreen.instance.playerInfo.friends.get(i)).name.compareTo(name) == 0) {
                GameScreen.instance.playerInfo.friends.remove(i);
                return;
            }
        }
    }

    // Flags a tab other than the shown one as having new content.
    public final void selectChild(Widget widget) {
        // With no current tab nothing is marked, but itemSelected is still set.
        if (currentTab != null && currentTab != widget) {
            Widget other = widget;
            widget.hasNew = true;
        }
        itemSelected = true;
    }
}
