/*
 * Shows the details of one list item as a centred dialog sized from the open ItemListPanel3. The
 * dialog has a single OK button and a scrolling list of the item's entries. The constructor lays
 * out the list height, scroll bar and side bar from the panel's size and the entry count, and
 * wraps each entry's text once. render clips and translates the list by the scroll bar's offset.
 * update keeps the side bar in step with that offset. processInput and handleClick route keys and
 * taps to the button and the list. onScroll turns button codes into either a return to the list
 * panel or an item command to the server.
 */
package unnamed;

public final class ItemDialog extends ButtonRow {
    private ScrollBar scrollBar;
    private Item item;
    private Button acceptButton;
    private ObjectList buttons = new ObjectList();
    private int selectedIndex;
    private int scrollOffset = 0;
    private int listHeight;
    private int padding;
    private Bar bar = new Bar();
    
    public static ItemDialog current;

    public ItemDialog(byte style, Item item) {

        super(style);

        this.item = item;
        // Panels wider than 180 px leave a 10 px border on each side, so a 200 px panel gives a
        // 180 px dialog; narrower panels are matched exactly.
        if (ItemListPanel3.current.width > 180) {
            this.width = ItemListPanel3.current.width - 20;
        } else {
            this.width = ItemListPanel3.current.width;
        }

        this.height = ItemListPanel3.current.height;

        this.left = Screen.centerX - this.width / 2;
        this.top = Screen.centerY - this.height / 2;
        this.selectedIndex = 0;
        this.scrollOffset = 0;

        this.gap = 29;

        this.padding = 5;
        // The list area is what remains after 80 px of title and count text and one button row,
        // and it feeds both the scroll bar and the clip in render.
        this.listHeight = this.height - 80 - Button.defaultHeight;

        // Action code -1 reaches onScroll, which hands control back to ItemListPanel3.current, so
        // OK closes the dialog.
        this.acceptButton = new Button(Strings.okLabel, -1, this);
        this.buttons.clear();
        this.buttons.add(this.acceptButton);

        layoutRow(0, this.buttons);

        // This is the scroll range: total row height minus the visible height plus top and bottom
        // padding. For example, 5 entries × 29 − 100 + 10 gives 55 px of scroll. A negative result
        // means everything fits.
        int contentHeight = item.info.entryCount * this.gap - this.listHeight + (this.padding << 1);
        this.scrollBar = new ScrollBar(this.left + 10, this.top + 68, this.width - 20 - this.padding, this.listHeight, 0, 0, contentHeight, true);
        // The side bar sits just inside the right edge and is re-synced from scrollBar on every
        // update.
        this.bar.init(this.left + this.width - 10, this.top + 69, this.listHeight, -7967666);

        // wrap each entry's text to the dialog width
        for (int idx = 0; idx < this.item.info.entries.size(); ++idx) {
            EntryRow row = (EntryRow) this.item.info.entries.get(idx);
            Entry entry = row;
            row.lines = Fonts.small.wrap(entry.label + " " + entry.value, this.width - 70);
        }
    }

    /**
     * Code -1 (the OK button) re-enters the list panel; code 0 sends item command 1 with the item
     * id narrowed to a byte. Any other code is ignored.
     */
    public final void onScroll(int action, int index) {
        switch (action) {
        case -1:
            ItemListPanel3.current.onEnter(Game.mainScreen);
            break;
        case 0:
            NetworkClient.getInstance().sendItemCommand((byte) 1, (byte) this.item.id);
        }
    }

    /**
     * The parent is painted first so the dialog overlays it. After that come the frame, the title
     * strip, the count lines, the list box, the clipped list, the side bar and the buttons.
     */
    public final void render(Graphics g) {
        
        if (this.parent != null) {
            this.parent.render(g);
        }
        Game.resetGraphics(g);
        
        int textLeft = this.left + 10;
        int textTop = this.top + 38;
        int textX = textLeft;
        Graphics frameGraphics = g;
        ItemDialog dialog = this;
        int selfLeft = this.left;
        int selfTop = this.top;
        int selfWidth = this.width;
        int selfHeight = this.height;
        drawPanel(frameGraphics, selfLeft, selfTop, selfWidth, selfHeight, 0);

        frameGraphics.setColor(-805042);
        frameGraphics.fillRoundRect(dialog.left + 10, dialog.top + 16, dialog.width - 20, 16, 4, 4);
        UiUtil.drawTitle(frameGraphics, Strings.itemDialogTitle, dialog.left + dialog.width / 2, dialog.top + 18, 2, 6, 5);
        
        Fonts.regular.draw(frameGraphics, Strings.countPrefix + " " + Camera.format(dialog.item.info.count) + " " + Strings.countUnit, textX, textTop, 0);
        Fonts.regular.draw(frameGraphics, Strings.itemDialogText, textX, textTop + 14, 0);
 

        UiUtil.drawBox(frameGraphics, textX, textTop + 30, this.width - 20 - this.padding, this.listHeight, (byte) 0, 4);

        Graphics listGraphics = g;
        ItemDialog listDialog = this;
        Game.resetGraphics(g);
        // The clip and translation are pushed together and popped in reverse order below. Without
        // the pops, later drawing would stay clipped to the list and shifted by the scroll offset.
        listGraphics.setClip(listDialog.left + 10, listDialog.top + 68, listDialog.width - 20 - listDialog.padding, listDialog.listHeight);
        Graphics.pushClip();
        Graphics.pushTranslate();
        listGraphics.translate(0, -listDialog.scrollBar.offset);
        // Rows start 5 px below the clip top, so the first row is never flush against the box
        // edge.
        this.paintItems(g, this.left + 10, this.top + 73);
        Game.resetGraphics(g);
        Graphics.popTranslate();
        Graphics.popClip();

        Game.resetGraphics(g);
        // The side bar is hidden when all entries fit, which is when the range computed in the
        // constructor is not positive.
        if (this.scrollBar.maxOffset > 0) {
            this.bar.drawBar(g);
        }

        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                Button button;
                (button = (Button) this.buttons.get(i)).draw(g, button.x, button.y);
            }
            return;
        }
    }

    /**
     * Each row advances by the fixed gap of 29 px whatever its wrapped line count, and the loop
     * runs to info.entryCount.
     */
    private void paintItems(Graphics g, int x, int y) {
        if (this.item != null) {
            for (int i = 0; i < this.item.info.entryCount; ++i) {
                EntryRow row = (EntryRow) this.item.info.entries.get(i);
                row.draw(g, x + this.padding, y);
                y += this.gap;
            }

        }
    }

    public final void update() {

        if (this.parent != null) {
            this.parent.update();
        }

        super.update();

        this.scrollBar.updateScroll();
        this.bar.sync(this.scrollBar.offset, this.scrollBar.maxOffset);
    }

    /**
     * Key codes 0 and 2 move button focus, codes 1 and 3 scroll the entry list, and key 5 presses
     * the focused button. Soft keys are handled last.
     */
    public final void processInput() {

        if (this.buttons != null) {
            int buttonCount;
            if ((buttonCount = this.buttons.size()) > 0 && Game.isKeyNavigation()) {
                int previousIndex = this.selectedIndex;
                if (Game.isKeyDown(0)) {
                    --this.selectedIndex;
                    Game.consumeKey(0);
                } else if (Game.isKeyDown(2)) {
                    ++this.selectedIndex;
                    Game.consumeKey(2);
                }

                // The index is clamped to the button range, so with the single OK button it stays
                // at 0.
                this.selectedIndex = UiUtil.clamp(this.selectedIndex, buttonCount - 1, false);
                if (previousIndex != this.selectedIndex && Game.isKeyNavigation()) {
                    for (int i = 0; i < buttonCount; ++i) {
                        Button button;
                        if (i == this.selectedIndex) {
                            button = (Button) this.buttons.get(i);
                            button.focused = true;
                        } else {
                            (button = (Button) this.buttons.get(i)).focused = false;
                        }
                    }
                }
            }
        }

        boolean scrolled = false;
        if (Game.isKeyDown(1)) {
            --this.scrollOffset;
            Game.consumeKey(1);
            scrolled = true;
        } else if (Game.isKeyDown(3)) {
            ++this.scrollOffset;
            Game.consumeKey(3);
            scrolled = true;
        }

        if (scrolled) {
            // The row index is clamped to the entries, then the scroll is aimed so that row sits
            // mid-list. For example, row 3 with a 100 px list gives (3+1)×29 − 50 = 66.
            this.scrollOffset = UiUtil.clamp(this.scrollOffset, this.item.info.entryCount - 1, false);
            this.scrollBar.scrollTo((this.scrollOffset + 1) * this.gap - this.listHeight / 2);
        }

        // The key state is cleared before the press so the same key is not acted on again in the
        // next frame.
        if (Game.keyStates[5]) {
            Game.clearKeyState(5);
            if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
                ((Button) this.buttons.get(this.selectedIndex)).press();
            }
        }
        this.handleSoftKeys();
    }

    /**
     * The base class handles its own pointer logic first. The scroll bar then takes drags, and
     * each button tests the pointer on its own.
     */
    public final void handleClick() {

        super.handleClick();

        this.scrollBar.handleDrag();

        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                Button button;
                (button = (Button) this.buttons.get(i)).handlePointer();
            }
            return;
        }

    }
}
