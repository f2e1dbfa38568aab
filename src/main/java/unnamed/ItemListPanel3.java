/*
 * Shows a list of items, one card per row. Each card has a count caption, an animated meter drawn
 * by the item's info, and a per-row button whose label and action depend on the item's state. Row
 * buttons carry action 7 to open an ItemDialog for that row, and actions 8 and 9 to send item
 * command 1 to the server. Other action codes fall through to ListPanel.onScroll. render borrows
 * ListPanel.paintFrame for its clip and translation, and paintEntry may pop and re-push that
 * frame. handleClick moves the row buttons to follow the scroll offset, and update animates every
 * item and keeps the side bar in step.
 */
package unnamed;

public final class ItemListPanel3 extends ListPanel {
    /**
     * Shown by paintHeader as a formatted number beside the count unit label.
     */
    private int category = 0;
    /**
     * Holds one button per item, indexed like items; markSelected, onConfirm, paintEntry and
     * handleClick all look them up by row index.
     */
    private ObjectList buttons2 = new ObjectList();
    /**
     * Holds the width of the first row button, despite its name. paintEntry subtracts it from the
     * meter space in touch mode.
     */
    private int firstButtonY = 0;
    private Bar bar = new Bar();
    /**
     * Width in pixels of the meter area that item.info.draw fills inside each card.
     */
    private int entryWidth = 93;

    public static ItemListPanel3 current;
    
    public ItemListPanel3(ObjectList items, int category) {

        super((byte) 0, items, Strings.rubiesMilestones, 200, 180);

        this.category = category;

        // With keys rather than touch, the window is capped at 160 px and re-centred horizontally.
        if (!Game.touchMode) {

            if (this.width > 160) {
                this.width = 160;
            }

            this.left = Screen.centerX - this.width / 2;
        }

        this.rowHeight = 55;
        this.gap = 53;
        // Rows start rowHeight px below the top, and 10 px is left at the bottom.
        this.listHeight = this.height - this.rowHeight - 10;

        this.buttons.clear();
        if (!Game.touchMode) {
            this.buttons.add(this.cancelButton);
        }

        // In touch mode OK becomes a close icon at the top right instead of joining the bottom
        // row; cancel is left out of the row entirely.
        if (Game.touchMode) {
            okButton.configure(this.left + 20 + this.width - 36, this.top + 16 + 8,
                    Layout.closeIcon, "");
        } else {
            this.buttons.add(this.okButton);
        }

        // Action 7 with index -1 makes onScroll keep the current selectedIndex, which is how the
        // popup from activate opens the selected item.
        actionButton.action = 7;
        actionButton.index = -1;

        for (int i = 0; i < items.size(); ++i) {
            Button button;
            Item item;
            // State 0 gets a manage button (action 7), state 1 gets a primary-styled input button
            // (action 8), and every other state gets a secondary-styled remove button (action 9).
            // Each button stores its row index.
            if ((item = (Item) items.get(i)).info.state == 0) {
                button = new Button(Strings.manageLabel,
                        7, i, this);
            } else if (item.info.state == 1) {
                button = new Button(Strings.manageInputLabel,
                        8, i, this);
                button.applyPrimaryStyle();
            } else {
                button = new Button(Strings.removeLabel,
                        9, i, this);
                button.applySecondaryStyle();
            }

            // Buttons sit 28 px down inside their row. handleClick applies the same formula minus
            // the scroll offset, so buttons follow the list as it scrolls.
            button.configure(this.left + 150, top + this.rowHeight
                    + this.gap * i + 28, UiUtil.buttonImage, button.label);
            this.buttons2.add(button);
            // Only the first nonzero width is kept; later buttons do not change it.
            if (this.firstButtonY == 0) {
                this.firstButtonY = button.width;
            }
        }

        this.layoutCentered(this.buttons);

        this.bar.init(this.left + this.width - 20 + this.margin,
                this.top + this.rowHeight - 1, this.listHeight - this.margin,
                -7967666);
    }

    /**
     * Turns the given row's button into a remove button with action 9, matching what the
     * constructor builds for states other than 0 and 1.
     */
    public final void markSelected(byte item) {
        Button button;
        (button = (Button) this.buttons2.get(item)).label = Strings.removeLabel;
        button.action = 9;
        button.applySecondaryStyle();
    }

    public final void onScroll(int scrollButton, int index) {
        Item item;
        switch (scrollButton) {
        // For index -1 the current selection is used. Either way a new ItemDialog is stored in
        // ItemDialog.current and entered on the main screen.
        case 7:
            if (index != -1) {
                this.selectedIndex = index;
            }
            item = (Item) this.items.get(this.selectedIndex);

            ItemDialog dialog = new ItemDialog(style, item);
            (ItemDialog.current = dialog)
                    .onEnter(Game.mainScreen);
            break;
        // Actions 8 and 9 both select the tapped row and send item command 1 with the item id
        // narrowed to a byte.
        case 8:
            this.selectedIndex = index;

            item = (Item) this.items.get(this.selectedIndex);
            NetworkClient.getInstance().sendItemCommand((byte) 1, (byte) item.id);
            break;
        case 9:

            this.selectedIndex = index;

            item = (Item) this.items.get(this.selectedIndex);
            NetworkClient.getInstance().sendItemCommand((byte) 1, (byte) item.id);
            break;
        }

        // Runs for every code. ListPanel.onScroll has no case for 7, 8 or 9, so it only acts on
        // the base codes.
        super.onScroll(scrollButton, index);
    }

    /**
     * With an empty list nothing happens. Otherwise the selected item is recorded and a popup
     * offers the action button.
     */
    public final void activate() {
        ObjectList buttons;
        if (this.items.size() == 0) {
            return;
        }

        this.selectedItem = (Item) this.items.get(this.selectedIndex);
        if (this.selectedItem != null) {

            (buttons = new ObjectList()).add(this.actionButton);
            Game.popupMenu.show(buttons, 2, Strings.actionLabel);

        }
    }

    /**
     * The popup always opens. With keys it lists the selected row's button; in touch mode, or with
     * no items, it holds no buttons and only the close label.
     */
    public final void onConfirm() {
        ObjectList buttons = new ObjectList();
        String closeStr = Strings.closeLabel;
        if (this.items.size() > 0) {
            this.selectedItem = (Item) this.items.get(this.selectedIndex);
            if (this.selectedItem != null && !Game.touchMode) {
                buttons.add((Button) this.buttons2.get(this.selectedIndex));
            }
        }

        Game.popupMenu.show(buttons, 2, closeStr);
    }

    /**
     * Unlike ListPanel.render, the list frame comes from paintFrame starting at rowHeight, and
     * only rows near the visible window are painted.
     */
    public final void render(Graphics g) {
        
        if (this.parent != null) {
            this.parent.render(g);
        }
        // While the message dialog is up, only the parent is drawn.
        if (Game.activeDialog == Game.messageDialog) {
            return;
        }
        Game.resetGraphics(g);

        this.paintHeader(g);
        this.okButton.draw(g, this.okButton.x, this.okButton.y);
        int x = this.left + 20;
        int y = this.top + this.rowHeight;
        // Pushes the clip and translation that the pops after the loop undo; paintEntry may
        // re-push them in between.
        this.paintFrame(g);
        if (!this.loading) {
            if (this.selectedIndex >= 0) {
                this.paintSelection(g, x, y - 1, this.width - 40);
            }

            for (int i = 0; i < this.items.size(); ++i) {

                // A row is drawn only if it lies within one gap of the window after scrolling, so
                // off-screen cards cost nothing.
                if ((y - this.scrollBar.offset + this.gap >= this.rowHeight + this.top)
                        && (y - this.scrollBar.offset - this.gap <= this.rowHeight
                                + this.listHeight + this.top))
                    this.paintEntry(g, (Item) this.items.get(i), x, y, i,
                            this.width - 40);

                y += this.gap;
            }
        } else {
            ResultDialog.spinner.drawFrame(Game.frameCounter / 6 % ResultDialog.spinner.frameCount, this.left
                    + this.width / 2, y + this.gap, 0, 3, g);
        }

        Graphics.popTranslate();
        Graphics.popClip();
        Game.resetGraphics(g);
        if (this.scrollBar.maxOffset > 0) {
            this.bar.drawBar(g);
        }

        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                Button button;
                (button = (Button) this.buttons.get(i)).draw(g, button.x, button.y);
            }
        }

        if (this.rightSoftButton != null) {
            this.rightSoftButton.draw(g, this.rightSoftButton.x, this.rightSoftButton.y);
        }

    }

    public final void paintEntry(Graphics g, Item item, int x, int y, int index, int w) {

        if (item == null) {
            return;
        }
        g.setColor(-2573687);
        g.fillRect(x, y, w, 48);
        g.setColor(-5271191);
        g.fillRect(x + 2, y + 2, w - 4, 11);

        UiUtil.drawCaption(
                g,
                Strings.countPrefix + " " + Camera.format(item.info.count) + " "
                        + Strings.countUnit, x + w / 2, y + 2,
                2, (byte) 5);

        int dMeterVisible = 0;
        if (Game.touchMode) {
            Button button;
            Button target = button = (Button) this.buttons2.get(index);
            target.paint(g);
        }

        if (Game.touchMode) {
            // The meter is centred in the space left beside it. For example, w = 120 without touch
            // gives (120 − 93) / 2 = 13 px of inset; in touch mode the row button's width and 5 px
            // are taken away first.
            w = w - this.entryWidth - this.firstButtonY - 5;
            dMeterVisible = w / 2;
        } else {
            w = w - this.entryWidth;
            dMeterVisible = w / 2;
        }

        if (dMeterVisible < 0) {
            dMeterVisible = 0;
        }

        // The highlighted meter is drawn only when the selected row lies fully inside the list
        // window, at least 16 px below its top and 29 px clear of its bottom margin.
        if (this.selectedIndex == index
                && (y - this.scrollBar.offset + 16 > this.top + this.rowHeight)
                && (y - this.scrollBar.offset + 16 + 29 < this.top
                        + this.rowHeight + this.listHeight - this.margin)) {
            
            // This clip is set while the frame's translation is active, so it confines the meter
            // to its own cell.
            g.setClip(x + dMeterVisible, y, this.entryWidth + 1, this.gap);
            Graphics.pushClip();
            Graphics.pushTranslate();

            item.info.selected = true;
            item.info.draw(g, x + dMeterVisible, y + 2 + 14);
            // The clip and translation pushed here are popped, and so is render's frame;
            // paintFrame then pushes again, and that is undone by the pops at the end of render.
            Graphics.popTranslate();
            Graphics.popClip();
            Graphics.popTranslate();
            Graphics.popClip();
            this.paintFrame(g);
        } else {
            item.info.selected = false;
            item.info.draw(g, x + dMeterVisible, y + 2 + 14);
        }
    }

    /**
     * Outlines the selected card, 49 px tall, one gap per index below the first row.
     */
    public final void paintSelection(Graphics g, int x, int y, int w) {
        g.setColor(-4840926);
        g.drawRect(x - 1, y + this.selectedIndex * this.gap, w + 1, 49);
    }

    /**
     * Draws the panel, the title strip and title, then the count unit label just left of centre
     * with the category value just right of it.
     */
    public final void paintHeader(Graphics g) {

        int frameX = this.left;
        int frameY = this.top;
        int frameTitleH = this.width;
        int frameMargin = this.height;

        drawPanel(g, frameX, frameY, frameTitleH,
                frameMargin, 0);

        g.setColor(-805042);
        g.fillRoundRect(this.left + 20, this.top + 16,
                this.width - 40, 16, 4, 4);
        UiUtil.drawTitle(g, this.title,
                this.left + this.width / 2, this.top + 18, 2, 6, 5);
        UiUtil.drawTitle(
                g,
                Strings.countUnit + " :", this.left
                        + this.width / 2 - 2, this.top + 37, 1, 1,
                7);
        Fonts.bold.draw(g, Camera.format(category),
                this.left + this.width / 2 + 2, this.top + 38, 0);
    }

    /**
     * Does not call ListPanel.handleClick; the soft keys, bottom buttons, row buttons and list
     * taps are all handled here.
     */
    public final void handleClick() {
        this.scrollBar.handleDrag();
        if (Game.touchMode) {
            if (this.leftSoftButton != null) {
                // A soft button already pressed keeps getting pointer updates. Otherwise a touch
                // in its bar zone, 2 × softKeyWidth wide and reaching 5 px above the bar, presses
                // it.
                if (this.leftSoftButton.isPressed()) {
                    this.leftSoftButton.handlePointer();
                } else if (Game.isPointerOver(0,
                        Screen.height - Game.barHeight - 5, Game.softKeyWidth << 1,
                        Game.barHeight + 10)) {
                    this.leftSoftButton.press();
                }
            }

            if (this.rightSoftButton != null) {
                if (this.rightSoftButton.isPressed()) {
                    this.rightSoftButton.handlePointer();
                } else if (Game.isPointerOver(Screen.width
                        - (Game.softKeyWidth << 1), Screen.height - Game.barHeight - 5,
                        Game.softKeyWidth << 1, Game.barHeight + 10)) {
                    this.rightSoftButton.press();
                }
            }

            if (this.centerSoftButton != null) {
                if (this.centerSoftButton.isPressed())
                    this.centerSoftButton.handlePointer();
                else if (Game.isPointerOver(Screen.centerX - Game.softKeyWidth,
                        Screen.height - Game.barHeight - 5, Game.softKeyWidth << 1,
                        Game.barHeight + 10)) {
                    this.centerSoftButton.press();
                }
            }
        }

        Button button;
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                (button = (Button) this.buttons.get(i)).handlePointer();
            }
        }

        // The row buttons are repositioned on every click pass so their hit areas match the
        // scrolled card positions.
        for (int i = 0; i < this.buttons2.size(); ++i) {
            int y = this.top + this.rowHeight + this.gap * i + 28 - this.scrollBar.offset;
            button = (Button) this.buttons2.get(i);
            button.moveTo(this.left + 150, y);
        }
        
        if (Game.pointerPressed && this.items.size() > 0
                && Game.isPointerIn(this.left, this.top + this.rowHeight, this.width,
                        this.listHeight)) {
            Game.pointerPressed = false;
            int y;
            // Converts the tap to a row index. For example, a tap 70 px into the list with 40 px
            // of scroll gives (70 + 40) / 53 = row 2.
            if ((y = (Game.pointerY
                    - (this.top + this.rowHeight) + this.scrollBar.offset)
                    / this.gap) >= 0
                    && y < this.items.size()) {

                // The first tap on a row only selects it; a second tap on the same row opens the
                // action popup.
                if (this.selectedIndex != y) {
                    this.selectedIndex = y;
                    return;
                }
                this.activate();
            }
        }

    }

    /**
     * ListPanel.update runs the scroll bar and flash timer first, then each item's meter is
     * animated.
     */
    public final void update() {

        super.update();

        for (int i = 0; i < this.items.size(); ++i) {
            Item item;
            (item = (Item) this.items.get(i)).info.animate();
        }
        this.bar.sync(this.scrollBar.offset, this.scrollBar.maxOffset);
    }

    public final void layoutList() {
        // The scroll range is the total card height minus the visible height plus 2 px.
        int maxItemsHeight = this.items.size() * this.gap - this.listHeight + 2;
        this.scrollBar = new ScrollBar(this.left + 20, this.top + Game.barHeight, this.width - 40, this.listHeight, 0, 0, maxItemsHeight, true);
        // Called from refreshSelection before it adjusts selectedIndex, so it centres on the index
        // held at that moment.
        this.scrollBar.scrollTo((this.selectedIndex + 1) * this.gap - this.listHeight / 2);
    }
}
