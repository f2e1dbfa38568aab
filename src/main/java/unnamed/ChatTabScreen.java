/*
 * Shows chat conversations as a strip of tabs above a scrolling list of message rows, inside a
 * centred panel. addMessage (reached through openTab and openTabAtEnd) finds or creates the tab
 * with the sender's name and appends the line. selectTab makes a tab current, marks its inbox item
 * read and resets the vertical scroll to the newest line through updateScrollRange. processInput
 * and handleClick change the selection and the scroll targets, onUpdate advances both scroll bars
 * each frame, and draw lays out the strip and the visible rows. Tab positions in draw, handleClick
 * and the strip's scroll range all come from the same tab width of rowHeight / 2.
 */
package unnamed;

public class ChatTabScreen extends BaseScreen
{
    public int panelLeft;
    public int panelTop;
    /**
     * Default panel size in pixels; the constructor shrinks it to the screen width and to the
     * screen height less the HUD height and 10.
     */
    public int panelWidth = 225;
    public int panelHeight= 194;
    // The window's width, as the crew's chat wraps its lines to it.
    public int width = panelWidth;
    public int padding = 5;
    /**
     * contentX to contentHeight describe the message area inside the frame, derived once in the
     * constructor from the panel, tabSize and padding.
     */
    public int contentX;
    public int contentY;
    public int contentWidth;
    public int contentHeight;
    public int tabSize;
    public int visibleCount;
    /**
     * Width of the selected tab in the strip; the other tabs are rowHeight / 2 wide, which is 30
     * pixels with the value set in the constructor.
     */
    public int rowHeight;
    
    /**
     * Open tabs in display order; command 2 never removes index 0 and leaves the screen instead.
     */
    public ObjectList tabList = new ObjectList("ChatTabScreen.vecTabChat");
    public Widget selectedTab;

    // The tab shown, as the windows built on this one name it (they set it in their selectTab).
    public Widget currentTab;
    public int selectedIndex = 0;
    
    /**
     * Vertical scroll of the message rows, in pixels; keys move it one Game.rowPitch at a time.
     */
    private ScrollBar scrollBar;
    /**
     * Horizontal scroll of the tab strip, whose maximum is set in addMessage and initListScroll.
     */
    private ScrollBar listScroll;
    
    private Button headerButton;
    private Button countButton;
    private Button backButton;
    
    /**
     * Range of entry indexes drawn in the last frame, recomputed in draw from the vertical offset.
     */
    private int firstRow;
    private int lastRow;

    public ChatTabScreen()
    {
        if (panelWidth > Screen.width)
        {
            panelWidth = Screen.width;
        }
        if (panelHeight > Screen.height - Game.hudHeight - 10)
        {
            panelHeight = (Screen.height - Game.hudHeight - 10);
        }
        // Centres the panel; outside compact mode it is raised by half the HUD height.
        panelLeft = Screen.centerX - panelWidth / 2;
        if (Game.compactMode)
        {
            panelTop = Screen.centerY - panelHeight / 2;
        }
        else
        {
            panelTop = Screen.centerY - panelHeight / 2 - Game.hudHeight / 2;
        }
        this.tabSize = 24;
        // With the default 225 x 194 panel, tabSize 24 and padding 5, the message area starts 29
        // pixels in from the left and top, and is 225 - 48 - 10 = 167 wide and 194 - 24 - 5 - 10 =
        // 155 high.
        this.contentX = panelLeft + tabSize + padding;
        this.contentY = panelTop + tabSize + padding;
        this.contentHeight = panelHeight - tabSize - padding - (padding << 1);
        this.contentWidth = panelWidth - (tabSize << 1) - (padding << 1);
        // Rows that fit in the content height plus two spare, used by draw as the count after
        // firstRow.
        this.visibleCount = contentHeight / Game.rowPitch + 2;
        this.scrollBar = new ScrollBar();
        this.listScroll = new ScrollBar();
        this.rowHeight = 60;
        
        // The ids given to the buttons choose the case in handleCommand: 0 header, 1 leave, 2
        // close tab, 3 send.
        this.headerButton = new Button(Strings.chatText, 0, this);
        if(Game.compactMode)
        {
            this.headerButton.place(panelLeft + panelWidth - tabSize/2, panelTop + tabSize/10 + padding / 2 + ((tabSize/5) << 1), Layout.headerIcon, "");
        }else{
            this.headerButton = UiUtil.toSoftButton(headerButton, 1);
        }
        // The header button is both the centre and the left soft command, so pressing it runs
        // command 0, which presses the leave button in turn.
        this.centerCommand = headerButton;
        this.leftSoftCommand = centerCommand;
        
        this.countButton = new Button(Strings.chatText + " " + Strings.leaveText, 1, this);
        this.rightSoftCommand = new Button(Strings.chatText + " " + Strings.closeTabText, 2, this);
        this.backButton = new Button(Strings.closeText, 3, this);
    }

    public final void applyDefaults()
    {
        Game.leftKeyMode = 2;
        Game.rightKeyMode = 2;
    }

    public final void onShow(BaseScreen screen)
    {
        ChatTabScreen chatTab = this;
        int i = 0;
        Widget widget;
        // Trims every tab's history except tabs of type 3 and 5 before the current tab is
        // reselected, so selectTab computes its scroll range from the shorter list.
        while (i < chatTab.tabList.size())
        {
            widget = ((Widget) chatTab.tabList.elementAt(i));
            if (widget.type != 3 && widget.type != 5)
            {
                // Cut long histories back to the last 30 lines
                if (widget.entries.size() > 40)
                {
                    // Removes from the front so the newest 30 lines remain; for example, 45
                    // entries lose their first 15.
                    int diff = widget.entries.size() - 30;
                    for (int j = 0; j < diff; j++)
                    {
                        widget.entries.removeElementAt(0);
                    }
                }
            }
            i++;
        }
        selectTab(selectedIndex);
        super.onShow(screen);
    }

    public void handleCommand(int cmd, int arg)
    {
        switch (cmd)
        {
            case 0:
                ChatTabScreen screen1 = this;
                // Forwards to the leave button, which raises command 1.
                screen1.countButton.press();
                return;
            case 1:
                // Returns to the parent by showing it again with its own parent, or opens the home
                // screen when there is no parent.
                if(parentScreen != null)
                {
                    parentScreen.onShow(parentScreen.parentScreen);
                }else{
                    Game.homeScreen.open();
                }
                return;
            case 2:
                // Tab 0 cannot be closed; closing it leaves the screen the same way command 1
                // does.
                if(selectedIndex == 0)
                {
                    countButton.press();
                    return;
                }
                if (selectedIndex >= 0 && selectedIndex < tabList.size())
                {
                    tabList.removeElementAt(selectedIndex);
                }
                // After the removal the index is clamped to the new last tab and that tab is
                // selected, which also rebuilds the vertical scroll range.
                selectedIndex = UiUtil.clamp(selectedIndex, tabList.size() - 1, false);
                selectTab(selectedIndex);
                if (tabList.size() == 1 && !Game.compactMode)
                {
                    headerButton.label = Strings.chatText;
                }
                return;
            case 3:
                // Sends the current tab's typed text with the player's name; a tab without an
                // input panel ignores the command.
                if(selectedTab != null)
                {
                    if(selectedTab.inputPanel != null)
                    {
                        selectedTab.sendInput(GameScreen.instance.playerName);
                    }
                }
                return;
        }
        super.handleCommand(cmd, arg);
    }

    // The end of a frame's keys: the soft keys, then the frame (tick), which the list window
    // (TabScreen) takes in its update by this name.
    public void clampScroll()
    {
        super.clampScroll();
        tick();
    }

    // The scrolls' step of a frame, which the windows built on this one take by this name.
    public void updateScroll()
    {
        listScroll.update();
        scrollBar.update();
    }

    public void draw(Graphics g)
    {
        int i;
        // The parent is drawn first so this panel is painted over it.
        if(parentScreen != null)
        {
            parentScreen.draw(g);
        }
        Game.resetClip(g);
        Layout.drawFrame(g, this.panelLeft, this.panelTop, this.panelWidth, panelHeight);
        UiUtil.drawBox(g, this.contentX - this.padding, this.contentY - this.padding,
                this.contentWidth + (this.padding << 1), this.contentHeight + (this.padding << 1),
                (byte) 0, 4);
        // Tab strip
        g.setClip(this.panelLeft + tabSize / 2, this.panelTop, this.panelWidth - tabSize, tabSize + (this.padding << 1));
        Graphics.pushClip();
        Graphics.commitClip();
        g.translate(-this.listScroll.offset, 0);
        // Tabs left of the selection start at contentX + i * 30, the selection is 60 wide at
        // contentX + 30 * selectedIndex, and tabs to its right start at contentX + 30 + i * 30;
        // with selectedIndex 2, tabs 0 and 1 start at +0 and +30, the selection spans +60 to +120
        // and tab 3 starts at +120.
        int buttonX = this.contentX;
        i = 0;
        while (i < selectedIndex && i < tabList.size())
        {
            Widget tab = ((Widget) tabList.elementAt(i));
            int id = 2;
            // Unread tabs blink
            if (tab.blinking)
            {
                // Box style 1 for four frames, then style 2 for four, giving an eight-frame cycle
                // offset per tab by blinkPhase.
                if (((tab.blinkPhase + Game.frameCounter) % 8) < 4)
                {
                    id = 1;
                }
            }
            UiUtil.drawBox(g, buttonX, this.panelTop + tabSize / 10 + padding / 2,
                    rowHeight / 2, ((tabSize / 5) << 2),
                    (byte) 1, id);
            Fonts.small.drawString(g, tab.shortTitle, buttonX + 2,
                    this.panelTop + tabSize / 10 + padding / 2 + 2, 0);
            buttonX += rowHeight / 2;
            i++;
        }
        // Tabs right of the selection are drawn from the last one backwards, each one pixel wider
        // than the tabs on the left.
        i = (tabList.size() - 1);
        while (i > selectedIndex && (i < tabList.size() && i >= 0))
        {
            Widget tab = ((Widget) tabList.elementAt(i));
            int id = 2;
            if (tab.blinking)
            {
                if (((tab.blinkPhase + Game.frameCounter) % 8) < 4)
                {
                    id = 1;
                }
            }
            UiUtil.drawBox(g, this.contentX + rowHeight / 2 + i * (rowHeight / 2),
                    this.panelTop + tabSize / 10 + padding / 2,
                    rowHeight / 2 + 1, ((tabSize / 5) << 2),
                    (byte) 1, id);
            Fonts.small.drawString(g, tab.shortTitle, (this.contentX + rowHeight / 2) + i * (rowHeight / 2) + 4,
                    this.panelTop + tabSize / 10 + padding / 2 + 2, 0);
            i--;
        }
        
        if (selectedTab != null)
        {
            // The selected tab is drawn after its neighbours and twice as wide, so it covers their
            // edges.
            UiUtil.drawBox(g, this.contentX + (rowHeight / 2) * selectedIndex,
                    this.panelTop + tabSize / 10 + padding / 2,
                    rowHeight, ((tabSize / 5) << 2),
                    (byte) 1, 4);
            int modifier = 0;
            if(selectedIndex == 0)
            {
                // Tab 0 also shows a status icon, and its title is pushed 9 pixels right to make
                // room for it.
                Game.refreshStatus();
                modifier = 9;
                int i2 = Game.statusLevel;
                // Frame 3 is drawn only when statusMode is not 0, so levels from 3 upward are
                // shifted by one; level 3 draws frame 4.
                if(Game.statusLevel >= 3)
                {
                    i2 = Game.statusLevel + 1;
                }
                Format.statusIcons.drawFrame((Game.statusMode == 0) ? i2 : 3, this.contentX + (rowHeight / 2) * selectedIndex + 9,
                        this.panelTop + tabSize / 10 + padding / 2 + 2 + 5,
                        0, 3, g);
            }
            Fonts.medium.drawString(g, selectedTab.title, (this.contentX + (rowHeight / 2) * selectedIndex) + (rowHeight / 2) + modifier,
                    this.panelTop + tabSize / 10 + padding / 2 + 2, 2);
            Graphics.popClip();
            Graphics.restoreTranslate();
            Game.resetClip(g);
            if(selectedTab.inputPanel != null)
            {
                selectedTab.inputPanel.draw(g);
            }
            // Message area, above the input panel if there is one
            g.setClip(this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1), this.contentHeight - (selectedTab.inputPanel != null ? selectedTab.inputPanel.height : -this.padding) + 2);
            // The clip set above is contentHeight + 2 high less the input panel's height, or
            // contentHeight + padding + 2 when the tab has no panel.
            Graphics.pushClip();
            int height = this.contentHeight;
            if(selectedTab.inputPanel != null)
            {
            }else{
            }
            Graphics.commitClip();
            // Rows are placed at their absolute y, contentY + i * rowPitch, and this translate by
            // the vertical offset brings the right ones into view.
            g.translate(0, -scrollBar.offset);
            // Drawing starts two rows above the first visible row and covers visibleCount more;
            // indexes outside the entry list are skipped by the check below.
            this.firstRow = (scrollBar.offset / Game.rowPitch) - 2;
            if (this.firstRow < 0)
            {
                this.firstRow = 0;
            }
            this.lastRow = this.firstRow + this.visibleCount;
            for (i = this.firstRow; i <= this.lastRow; i++)
            {
                if (i < selectedTab.entries.size() && i >= 0)
                {
                    TimedEntry tn;
                    tn = ((TimedEntry) selectedTab.entries.elementAt(i));
                    UiUtil.fontFor(tn.color).drawString(g, tn.text, this.contentX, this.contentY + i * Game.rowPitch, 0);
                }
            }
            Graphics.popClip();
            Graphics.restoreTranslate();
        }
        super.draw(g);
        if(selectedTab != null)
        {
            // The scroll indicator is drawn only when the messages are taller than the view.
            if(scrollBar.max > 0)
            {
                selectedTab.scrollIndicator.draw(g);
            }
        }
    }

    public void onUpdate()
    {
        // The parent is updated first, so it keeps running beneath this panel.
        if(parentScreen != null)
        {
            parentScreen.onUpdate();
        }
        listScroll.update();
        scrollBar.update();
        if (selectedTab != null)
        {
            // Gives the indicator the offset and maximum after this frame's scroll step, so it
            // agrees with what draw shows.
            selectedTab.scrollIndicator.setRange(scrollBar.offset, scrollBar.max);
        }
        if(selectedTab != null && selectedTab.inputPanel != null)
        {
            selectedTab.inputPanel.update();
        }
        super.onUpdate();
    }

    public void processInput()
    {
        // Only one of the four keys is handled per frame, in the order shown, and each is cleared
        // once taken.
        int oldSelection = selectedIndex;
        if(Game.keys[4])
        {
            Game.clearKey(4);
            if (selectedIndex > 0)
            {
                selectedIndex--;
            }
        }else{
            if(Game.keys[6])
            {
                Game.clearKey(6);
                if (selectedIndex < tabList.size() - 1)
                {
                    selectedIndex++;
                }
            }else{
                if(Game.keys[2])
                {
                    Game.clearKey(2);
                    // One key press moves the scroll target by one row, clamped between 0 and
                    // scrollBar.max.
                    scrollBar.target = scrollBar.target - Game.rowPitch;
                    if (scrollBar.target < 0)
                    {
                        scrollBar.target = 0;
                    }
                }else{
                    if(Game.keys[8])
                    {
                        Game.clearKey(8);
                        scrollBar.target = scrollBar.target + Game.rowPitch;
                        if (scrollBar.target > scrollBar.max)
                        {
                            scrollBar.target = scrollBar.max;
                        }
                    }
                }
            }
        }
        // A change of tab selects it and scrolls the strip to contentX + 30 * selectedIndex + 30 -
        // panelWidth / 2; for selectedIndex 3 on the default panel that is contentX + 120 - 112 =
        // contentX + 8.
        if (oldSelection != selectedIndex)
        {
            selectTab(selectedIndex);
            listScroll.scrollTo(contentX + (selectedIndex * rowHeight) / 2 + rowHeight / 2 - panelWidth / 2);
        }
        super.processInput();
        // Fire and soft key shortcuts
        UiUtil screen = this;
        // Fire takes priority over the soft keys, which apply only in compact mode. Each key is
        // cleared before the press so it does not fire again on the next frame.
        if (Game.keys[5])
        {
            if (screen.fireCommand != null)
            {
                Game.clearKey(5);
                screen.fireCommand.press();
                return;
            }
        }
        else if (Game.compactMode && Game.keys[12])
        {
            if (screen.leftSoftCommand != null)
            {
                Game.clearKey(12);
                screen.leftSoftCommand.press();
                return;
            }
        }
        else if (Game.compactMode && Game.keys[13] && screen.rightSoftCommand != null)
        {
            Game.clearKey(13);
            screen.rightSoftCommand.press();
        }
    }

    /**
     * Runs the base input handling without this screen's tab, scroll and shortcut keys.
     */
    public final void processInputDefault()
    {
        super.processInput();
    }

    public void handleClick()
    {
        int touch = 0;
        this.listScroll.dragHorizontal();
        this.scrollBar.dragVertical();

        if (Game.isTappedIn(this.panelLeft + (tabSize / 2), this.panelTop, this.panelWidth - tabSize, tabSize + (this.padding << 1)))
        {
            // The tapped column is (strip offset + pointer x - contentX) / 30, lowered by one past
            // the selection; with selectedIndex 2, a tap at +125 gives 4 and so tab 3, while a tap
            // at +95 gives 3 and so tab 2, the current one, which changes nothing.
            touch = Game.divide(this.listScroll.offset + Game.pointerX - this.contentX, rowHeight / 2);
            // The selected tab is twice as wide as the others
            if (touch > selectedIndex)
            {
                touch--;
            }
            if (touch >= 0 && touch < tabList.size() && touch != selectedIndex)
            {
                selectTab(touch);
            }
        }
        if(this.selectedTab.inputPanel != null)
        {
            this.selectedTab.inputPanel.handlePointer();
        }
        super.handleClick();
    }

    public final void onScroll(int i)
    {
        // Wheel input also goes to the input panel when the tab has one.
        if(selectedTab.inputPanel != null)
        {
            selectedTab.inputPanel.scroll(i);
        }
        super.onScroll(i);
    }

    public final void updateScrollRange(int trimDiff, byte updateMode)
    {
        // Visible height of the rows: contentHeight less the input panel's height when the tab has
        // a panel.
        int i = this.contentHeight;
        if (selectedTab.inputPanel != null)
        {
            i -= selectedTab.inputPanel.height;
        }
        if (selectedTab == null)
        {
            return;
        }
        int scrollPos;
        int scrollMode;
        if (updateMode == 1)
        {
            scrollPos = scrollBar.target;
            // From the old target: at the top or the bottom the view jumps to the new bottom; more
            // than contentHeight above the bottom it stays put; otherwise it moves by trimDiff
            // rows.
            if (scrollPos == 0 || scrollPos == scrollBar.max)
            {
                scrollMode = 0;
            }
            else if (scrollPos < scrollBar.max - this.contentHeight)
            {
                scrollMode = 1;
            }
            else
            {
                scrollMode = 2;
            }

            if (scrollBar == null)
            {
                scrollBar = new ScrollBar(this.contentX, this.contentY, this.contentWidth, i, 0, 0, selectedTab.entries.size() * Game.rowPitch - i, true);
            }
            else
            {
                // The maximum is the pixel height of all entries less the visible height, never
                // below 0; for example, with 20 entries, a rowPitch of 12 and 155 pixels visible
                // it is 240 - 155 = 85.
                scrollBar.max = (selectedTab.entries.size() * Game.rowPitch) - i;
                if (scrollBar.max < 0)
                {
                    scrollBar.max = 0;
                }
            }
            if (scrollMode == 0)
            {
                scrollBar.scrollTo(scrollBar.max);
                return;
            }
            if (scrollMode == 1)
            {
                scrollBar.scrollTo(scrollPos);
                // Setting the offset as well as the target applies the position at once.
                scrollBar.offset = scrollPos;
                return;
            }
            scrollBar.scrollTo(scrollPos + (trimDiff * Game.rowPitch));
        }
        else if (updateMode == 0)
        {
            // Mode 0, used on every selection, builds a new bar and sets both target and offset to
            // the bottom, so a newly shown tab opens at its newest line.
            scrollBar = new ScrollBar(this.contentX, this.contentY, this.contentWidth, i, 0, 0, selectedTab.entries.size() * Game.rowPitch - i, true);
            scrollBar.scrollTo(scrollBar.max);
            scrollBar.offset = scrollBar.max;
        }
    }

    public final void openTab(String tabName, String timestamp, String message, byte alertMode, boolean select)
    {
        int i2;
        // Restricted senders only reach tabs that are already open
        if (ChatFilter.isRestricted(2, tabName))
        {
            for (i2 = 0; i2 < tabList.size(); i2++)
            {
                Widget ww = (Widget) tabList.elementAt(i2);
                if (ww.name.compareTo(tabName) == 0)
                {
                    openTabAtEnd(tabName, timestamp, message, (byte) 0, false);
                    return;
                }
            }
            return;
        }
        openTabAtEnd(tabName, timestamp, message, (byte) 0, false);
    }

    public final void openTabAtEnd(String tabName, String timestamp, String message, byte alertMode, boolean select)
    {
        // Passes index -1 to addLine.
        addMessage(tabName, timestamp, message, alertMode, select, -1);
    }

    public final void addMessage(String tabName, String timestamp, String message, byte alertMode, boolean select, int index)
    {
        // A null message is dropped; an empty one posts nothing and adds no line, yet still
        // creates the tab if missing or selects it.
        if(message == null)
        {
            return;
        }
        if(message.length() > 0)
        {
            // Posts a one-line preview through Item.post: the first line wrapped to the viewport
            // width less 50, with "..." added when the text needed more lines.
            String[] lines = Fonts.small.wrap(message, Viewport.width - 50);
            String text = lines[0];
            if(lines.length > 1)
            {
                text = new StringBuffer().append(text).append("...").toString();
            }
            Item.post(-1, (byte) 2, tabName, text, 0, 0);
        }
        int i = 0;
        while (i < tabList.size())
        {
            Widget tw = (Widget) tabList.elementAt(i);
            // Tabs are matched by exact name; the first match gets the line as the timestamp
            // followed directly by the message.
            if (tw.name.compareTo(tabName) == 0)
            {
                if (select)
                {
                    selectedIndex = i;
                }
                if (message.length() > 0)
                {
                    tw.addLine(new StringBuffer().append(timestamp).append(message).toString(), tabName, index);
                }
                return;
            }
            i++;
        }
        // With no tab of that name, a new one is appended at the end of the strip.
        Widget tab = new Widget(tabName,(byte) alertMode);
        if (message.length() > 0)
        {
            tab.addLine(new StringBuffer().append(timestamp).append(message).toString(), tabName, index);
        }
        this.tabList.addElement(tab);
        if (select)
        {
            selectedIndex = tabList.size() - 1;
        }
        if (!Game.compactMode)
        {
            this.headerButton.label = Strings.chatText;
        }
        // Widens the strip's scroll range for the tabs plus the double-width selection: with 6
        // tabs on the default panel it is 7 * 30 - 167 = 43; when the tabs fit, the old maximum is
        // kept.
        int k = ((tabList.size() + 1) * rowHeight) / 2 - contentWidth;
        if (k > 0)
        {
            listScroll.max = k;
        }
    }

    public void selectTab(int index)
    {
        // The index is stored before the range check, so an out-of-range value leaves selectedTab
        // on the previous tab.
        selectedIndex = index;
        if (selectedIndex < 0 || selectedIndex >= tabList.size())
        {
            return;
        }
        selectedTab = (Widget) tabList.elementAt(selectedIndex);

        // Mark the matching notification as read
        if (Game.inbox != null)
        {
            if (Game.inbox.items != null)
            {
                // Only the first inbox item of kind 2 whose name equals the tab's name is marked
                // read.
                for (int i = 0; i < Game.inbox.items.size(); i++)
                {
                    Item item;
                    item = (Item) Game.inbox.items.elementAt(i);
                    if (item.name.compareTo(selectedTab.name) == 0 && item.kind == 2)
                    {
                        item.unread = false;
                        break;
                    }
                }
            }
        }
        
        selectedTab.blinking = false;
        // Resets the vertical scroll to the bottom of the newly selected tab.
        updateScrollRange(0, (byte) 0);
        // In command mode the commands follow the tab: with an input panel, the panel is
        // activated, the back button becomes the right command and, outside compact mode, the send
        // button the left; without a panel both are cleared.
        if (Game.isCommandMode())
        {
            ChatTabScreen chatTab = this;
            if (chatTab.selectedTab != null)
            {
                if (chatTab.selectedTab.inputPanel != null)
                {
                    if (!Game.compactMode)
                    {
                        chatTab.leftCommand = chatTab.selectedTab.inputPanel.sendButton;
                    }
                    chatTab.selectedTab.inputPanel.setActive(true);
                    chatTab.rightCommand = chatTab.backButton;
                }
                else
                {
                    chatTab.leftCommand = null;
                    chatTab.rightCommand = null;
                }
            }
        }
        // Selecting the tab whose name equals Strings.specialTabName clears Player2.pendingText.
        if(selectedTab.name.compareTo(Strings.specialTabName) == 0)
        {
            Player2.pendingText = "";
        }
    }
    
    public final void initListScroll()
    {
        // Uses the same strip range as addMessage, (tabs + 1) * 30 - contentWidth, but without its
        // check for a positive value.
        this.listScroll = new ScrollBar(this.panelLeft, this.panelTop, this.contentWidth, this.tabSize + (this.padding << 1), 0,0, ((tabList.size() + 1) * rowHeight) / 2 - this.contentWidth, true);
    }
}
