package unnamed;

/**
 * Channel tab. Each message is stored as a head row (lineCount > 0), then continuation rows, then
 * a trailing time row, all sharing one messageId.
 */
public class ChatChannelTab extends Widget
{
    private Button acceptButton;
    private Button declineButton;
    private Button blockButton;
    private Button closeButton;
    private Item selectedEntry;
    private TimedEntry selectedItem;
    private int firstVisible;
    private int lastVisible;

    public ChatChannelTab(String channelName, byte type)
    {
        // The type is always 3; the argument is not used.
        super(channelName, (byte) 3);
    }

    public final void setLayout(int x, int y, int w, int h, int pad, int rows)
    {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        this.padding = pad;
        this.visibleRows = rows;
        // The input panel sits along the bottom, to the right of a 60 px label box.
        this.inputPanel = new TextPanel(x + 60, y + h - TextPanel.preferredHeight(), w - 60);
        this.inputPanel.setPrompt(Strings.leaveText);
        this.inputPanel.setActive(true);
        updateScrollRange(0, (byte) 0);
        acceptButton = new Button(Strings.acceptText, 0, this);
        declineButton = new Button(Strings.declineText, 1, this);
        blockButton = new Button(Strings.blockText, 2, this);
        closeButton = new Button(Strings.closeText, 3, this);
        if (!Game.compactMode)
        {
            this.rightCommand = closeButton;
        }
    }

    public final void handleCommand(int cmd, int arg)
    {
        switch (cmd)
        {
            case 0:
                // Accept opens a menu offering decline or block for the selected sender.
                if(selectedEntry != null)
                {
                    ObjectList bt = new ObjectList();
                    bt.addElement(declineButton);
                    bt.addElement(blockButton);
                    Game.showMenu(new StringBuffer(String.valueOf(selectedEntry.name)).append(Strings.requestSuffix).toString(), bt, true);
                }
                return;
            case 1:
                Game.closePopup();
                if (selectedEntry != null)
                {
                    // Decline sends request type 7; block (case 2) sends 16. Both send the
                    // selected sender's name and message id.
                    NetworkClient.getInstance().send((byte) 7, selectedEntry.name, (short) selectedEntry.id, (byte) 0);
                }
                return;
            case 2:
                Game.closePopup();
                if (selectedEntry != null)
                {
                    NetworkClient.getInstance().send((byte) 16, selectedEntry.name, (short) selectedEntry.id, (byte) 0);
                }
                return;
            case 3:
                closeButtonPressed();
                return;
        }
    }

    public final void refresh()
    {
        // Select the last head row. If there is none the index stays on the last entry, which is
        // -1 when the list is empty.
        this.selectedIndex = (entries.size() - 1);
        for (int i = selectedIndex; i >= 0; i--)
        {
            TimedEntry tn;
            tn = ((TimedEntry) entries.elementAt(i));
            if (tn.lineCount > 0)
            {
                this.selectedIndex = i;
                break;
            }
        }
        trimMessages();
        updateScrollPosition();
        resetItemTimers();
    }

    public final void draw(Graphics g)
    {
        if (inputPanel != null)
        {
            inputPanel.draw(g);
        }
        Game.resetClip(g);

        // Label box to the left of the input panel, 60 px minus padding wide.
        UiUtil.drawBox(g, this.x, this.y + this.height - TextPanel.preferredHeight(), 60 - this.padding, TextPanel.preferredHeight() + 1, (byte) 0, 1);
        if (Game.compactMode)
        {
            g.drawImage(UiUtil.inputIcon, this.x + 30 - this.padding / 2, this.y + this.height - TextPanel.preferredHeight() + 2 + 7, 3);
            if (Layout.inputField.length <= 0)
            {
                Fonts.small.drawString(g, Strings.emptyInputText, this.x + 30 - this.padding / 2, this.y + this.height - TextPanel.preferredHeight() + 17, 2);
            } else {
                Layout.inputField.draw(g, Fonts.small, this.x + 18 - this.padding / 2, this.y + this.height - TextPanel.preferredHeight() + 17, 0);
            }
        } else {
            if (Layout.inputField.length <= 0)
            {
                g.drawImage(UiUtil.inputIcon, this.x + 10 - this.padding / 2, this.y + this.height - TextPanel.preferredHeight() + 2 + 10, 3);
                Fonts.small.drawString(g, Strings.emptyInputText, this.x + 37 - this.padding / 2, (this.y + this.height - TextPanel.preferredHeight() + 17) - 12, 2);
            } else {
                g.drawImage(UiUtil.inputIcon, this.x + 16 - this.padding / 2, this.y + this.height - TextPanel.preferredHeight() + 2 + 10, 3);
                Layout.inputField.draw(g, Fonts.small, this.x + 39 - this.padding / 2, (this.y + this.height - TextPanel.preferredHeight() + 17) - 11, 0);
            }
        }
        Game.resetClip(g);
        g.setClip(this.x - this.padding, this.y - 2, this.width + (this.padding << 1), this.height - (inputPanel != null ? inputPanel.height : -this.padding) + 2);
        Graphics.pushClip();
        if (inputPanel != null)
        {
        }
        else
        {
        }
        Graphics.commitClip();
        g.translate(0, -this.scroll.offset);
        // Start four rows above the view so a message whose head row has scrolled off still gets
        // its background drawn.
        this.firstVisible = (this.scroll.offset / Game.rowPitch) - 4;
        if (this.firstVisible < 0)
        {
            this.firstVisible = 0;
        }
        this.lastVisible = this.firstVisible + this.visibleRows;
        for (int i = this.firstVisible; i <= this.lastVisible; i++)
        {
            if (i < entries.size() && i >= 0)
            {
                TimedEntry tn2;
                tn2 = ((TimedEntry) this.entries.elementAt(i));
                if (tn2.lineCount > 0)
                {
                    // The background spans every row of the message except 2 px, and is
                    // highlighted when this head is selected.
                    drawEntryBackground(g, tn2.kind, tn2.style, this.padding, (tn2.lineCount * Game.rowPitch) - 2, this.y + (i * Game.rowPitch), i == this.selectedIndex);
                    if (tn2.kind == 2)
                    {
                        UiUtil.altFontFor(tn2.color).drawString(g, tn2.text, this.x + this.padding + 2, this.y + (i * Game.rowPitch), 0);
                    }else{
                        UiUtil.drawColoredText(g, tn2.text, this.x + this.padding + 2, (this.y + (i * Game.rowPitch)) + 1, 0, tn2.color, 7);
                    }
                    
                    // An accept box is drawn on the message's last row when it has an action and
                    // the player is active.
                    if (tn2.action >= 0 && PlayerInfo.isActive())
                    {
                        UiUtil.drawBox(g, this.x + this.padding + 2, (this.y + (i * Game.rowPitch)) + ((tn2.lineCount - 1) * Game.rowPitch) - 2, 30, Game.rowPitch - 5, (byte) 3, 1);
                        Fonts.small.drawString(g, Strings.acceptText, (this.x + this.padding + 2) + 15, (this.y + (i * Game.rowPitch)) + ((tn2.lineCount - 1) * Game.rowPitch) - 2, 2);
                    }
                    
                } else {
                    // Non-head rows with an expiry are time rows, right-aligned and slightly
                    // raised.
                    if (tn2.expiry > -1L)
                    {
                        Fonts.tiny.drawString(g, tn2.timeText, (this.x - this.padding) + this.width, (this.y + (i * Game.rowPitch)) - 2, 1);
                    } else {
                        UiUtil.altFontFor(tn2.color).drawString(g, tn2.text, this.x + this.padding + 2, this.y + (i * Game.rowPitch), 0);
                    }
                }
                if(tn2.tag.length() > 0)
                {
                    Fonts.small.drawString(g, tn2.tag, (this.x + this.width) - this.padding, (this.y + (i * Game.rowPitch)) + 1, 1);
                }
            }
        }
        Graphics.popClip();
        Graphics.restoreTranslate();
        Game.resetClip(g);
        super.draw(g);
    }

    public final void onUpdate()
    {
        this.scroll.update();
        if (inputPanel != null)
        {
            inputPanel.update();
        }
        // Every 500 frames, refresh time text. Old messages are trimmed only when the view is at
        // the bottom, so a reader scrolled up does not see it jump.
        if (Game.frameCounter % 500 == 0)
        {
            resetItemTimers();
            if (this.scroll.offset == this.scroll.max)
            {
                trimMessages();
            }
        }
    }

    private void resetItemTimers()
    {
        for (int i = 0; i < entries.size(); i++)
        {
            TimedEntry tn;
            tn = ((TimedEntry) entries.elementAt(i));
            if (tn.expiry > 0)
            {
                tn.updateTime();
            }
        }
    }

    /**
     * Up and down step one row, then snap to the nearest head row in the direction of travel. If
     * there is none, the stepped index stays.
     */
    public final void processInput()
    {
        int oldSelection = selectedIndex;
        if(Game.keys[2])
        {
            Game.clearKey(2);
            if(selectedIndex > 0)
            {
                selectedIndex--;
            }
        }else{
            if(Game.keys[8])
            {
                Game.clearKey(8);
                if(selectedIndex < entries.size() - 1)
                {
                    selectedIndex++;
                }
            }
        }
        if(oldSelection != selectedIndex)
        {
            // Move to the nearest message head in the direction of travel
            TimedEntry tn = null;
            if(selectedIndex < oldSelection)
            {
                for(int i = selectedIndex; i >= 0; i--)
                {
                    tn = ((TimedEntry) entries.elementAt(i));
                    if(tn.lineCount > 0)
                    {
                        selectedIndex = i;
                        break;
                    }
                }
            }else{
                for(int i = selectedIndex; i < entries.size(); i++)
                {
                    tn = ((TimedEntry) entries.elementAt(i));
                    if (tn.lineCount > 0)
                    {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            // tn is the last entry examined, which is not a head row when no head was found.
            selectedItem = tn;
            centerCommand = null;
            if (PlayerInfo.isActive())
            {
                ChatChannelTab chatChannel = this;
                if(selectedIndex >= 0 && selectedIndex < entries.size())
                {
                    int i;
                    TimedEntry tn2;
                    // Walk back to the head rows at or before the selection. A head with no action
                    // stops the search. Action 1 arms the accept command for that sender.
                    for(i = selectedIndex; i >= 0; i--)
                    {
                        tn2 = (TimedEntry) chatChannel.entries.elementAt(i);
                        if(tn2.lineCount > 0)
                        {
                            if(tn2.action < 0)
                            {
                                break;
                            }
                            if(tn2.action == 1)
                            {
                                chatChannel.selectedEntry = new Item(tn2.senderId);
                                chatChannel.selectedEntry.name = tn2.sender;
                                chatChannel.selectedEntry.id = tn2.messageId;
                                chatChannel.centerCommand = chatChannel.acceptButton;
                            }
                        }
                    }
                }
            }
            updateScrollPosition();
        }
        super.processInput();
    }

    private void updateScrollPosition()
    {
        int y = selectedIndex;
        if(selectedItem != null)
        {
            y += selectedItem.lineCount;
        }
        // Scroll so the end of the selected message sits a quarter of the height below the top.
        // With index 10, lineCount 3, pitch 15 and height 160: 13 × 15 - 40 = 155.
        y = (y * Game.rowPitch) - this.height / 4;
        this.scroll.scrollTo(y);
    }

    public final void handleClick()
    {
        int firstEntry;
        this.scroll.dragVertical();
        if(inputPanel != null)
        {
            inputPanel.handlePointer();
        }
        if (Game.pointerPressed && entries.size() > 0 && Game.isPointerIn(x, y, width, height))
        {
            Game.pointerPressed = false;
            // Row under the pointer, counted in list rows including the scroll offset.
            firstEntry = ((Game.pointerY - this.y) + this.scroll.offset) / Game.rowPitch;
            if(firstEntry >= 0 && firstEntry < entries.size())
            {
                selectedIndex = firstEntry;
                ChatChannelTab chatChannel = this;
                if(selectedIndex >= 0 && selectedIndex < entries.size())
                {
                    int i;
                    TimedEntry tn;
                    for (i = selectedIndex; i >= 0; i--)
                    {
                        tn = (TimedEntry) chatChannel.entries.elementAt(i);
                        if(tn.lineCount > 0)
                        {
                            chatChannel.selectedIndex = i;
                            if(tn.action >= 0)
                            {
                                if(tn.action == 1)
                                {
                                    if(PlayerInfo.isActive())
                                    {
                                        // Only player states 0, 1 and 2 accept directly from a
                                        // tap.
                                        if((Player2.state == 0 || Player2.state == 1) || Player2.state == 2)
                                        {
                                            chatChannel.selectedEntry = new Item(tn.senderId);
                                            chatChannel.selectedEntry.name = tn.sender;
                                            chatChannel.selectedEntry.id = tn.messageId;
                                            chatChannel.acceptButton.press();
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    public final void addWrappedMessage(short id, String message, String sender, String title, byte isSystem, byte rank, short level, long endTime)
    {
        if(message.length() <= 0)
        {
            return;
        }
        String text;
        // Non-system messages put the sender on its own line; type 2 keeps it inline. Style 1 or 2
        // marks head rows for types 1 and 0.
        if(isSystem != 2)
        {
            text = sender + "\n" + message;
        }else{
            text = sender + " " + message;
        }
        String[] lines = Fonts.medium.wrap(text, Game.chatScreen.contentWidth - 12);
        TimedEntry[] arr = Widget.createEntries(lines, (byte) 0);
        if(arr != null)
        {
            for(int i = 0; i < arr.length; i++)
            {
                if(i == 0)
                {
                    if(isSystem != 2)
                    {
                        arr[0].tag = title;
                        if(isSystem == 1)
                        {
                            arr[0].style = 1;
                        }
                        else if(isSystem == 0)
                        {
                            arr[0].style = 2;
                        }
                    }
                    // lineCount counts the time row too: two wrapped lines give 3.
                    arr[0].lineCount = (byte) (arr.length + 1);
                    arr[0].kind = isSystem;
                    arr[0].action = rank;
                    arr[0].sender = sender;
                    arr[0].senderId = level;
                    // A head row that is exactly the player's name is replaced by the own-name
                    // text in colour 4.
                    if(arr[0].text.compareTo(GameScreen.instance.playerName) == 0)
                    {
                        arr[0].text = Strings.ownNameText;
                        arr[0].color = 0x04;
                    }
                }
                arr[i].messageId = id;
                this.entries.addElement(arr[i]);
            }
            // Trailing row that shows the message time
            TimedEntry tn = new TimedEntry("",(byte) 0);
            tn.expiry = endTime;
            tn.updateTime();
            tn.messageId = id;
            this.entries.addElement(tn);
        }
        computeScrollMax();
        if(this.scrollMax > 0)
        {
            // Scroll mode 1 pushes the view down by the wrapped line count when it is near the
            // bottom.
            updateScrollRange(lines.length, (byte) 1);
        }
    }

    public final void removeMessages(short id)
    {
        int h = 0;
        // Removes only the first contiguous run of rows with this id. i-- revisits the index that
        // shifted down after each removal.
        for(int i = 0; i < entries.size(); i++)
        {
            TimedEntry tn;
            tn = (TimedEntry) entries.elementAt(i);
            if(tn.messageId == id)
            {
                entries.removeElementAt(i);
                i--;
                h = 1;
            }
            else if(h != 0)
            {
                break;
            }
        }
        int y = this.height;
        if(inputPanel != null)
        {
            y -= inputPanel.height;
        }
        this.scrollMax = (entries.size() * Game.rowPitch) - y;
        // The scrollbar max is changed only when the new value is positive.
        if(this.scrollMax > 0 && this.scrollMax != this.scroll.max)
        {
            this.scroll.max = this.scrollMax;
        }
    }

    private void trimMessages()
    {
        int numDisplayed = 0;
        TimedEntry tn;
        // Keep only the newest 30 messages
        for(int i = entries.size() - 1; i >= 0; i--)
        {
            tn = (TimedEntry) entries.elementAt(i);
            if(tn == null || numDisplayed > 30)
            {
                entries.removeElementAt(i);
            }else{
                if(tn.lineCount > 0)
                {
                    numDisplayed++;
                }
            }
        }
        // Scroll state is recomputed only when the count went past 30, which means older rows were
        // dropped.
        if(numDisplayed > 30)
        {
            computeScrollMax();
            if(this.scrollMax > 0)
            {
                updateScrollRange(0, (byte) 0);
            }
            updateScrollPosition();
        }
    }
}
