/*
 * Shows a scrollable list of entries, one row per item, each with a per-row button whose label and
 * state come from the item's status. The constructor fixes the geometry (row offset, spacing, list
 * height) and builds the row buttons. layoutList turns that geometry into a scroll range. Each
 * frame, handleClick repositions the row buttons to follow the scroll offset and turns taps into a
 * selection or an activation. render and paintEntry draw only the rows near the visible window.
 * updateScroll mirrors the main scroll pane's offset into the second scroll bar.
 */
package unnamed;

public final class PlayerListPanel extends ListPanel {

    /**
     * Static slot for a shared panel reference; nothing in this class assigns it.
     */
    public static PlayerListPanel instance;
    /**
     * One button per item, in item order, so index i here matches row i in items.
     */
    private ObjectList rowButtons = new ObjectList();
    /**
     * Holds the id of the first row button with a non-zero id; on touch it also narrows the entry
     * padding in paintEntry.
     */
    private int selectedId = 0;
    private ScrollBar scrollBar2 = new ScrollBar();
    /**
     * Width of the drawn entry box; the horizontal padding centres it inside the row.
     */
    private int rowContentWidth = 93;

    public PlayerListPanel(ObjectList itemList) {
        // On non-touch screens the width is capped at 160 and the panel is re-centred on the
        // screen.
        super((byte) 0, itemList, Strings.listTitle, 200, 180);
        if (!Game.isTouch) {
            if (width > 160) {
                width = 160;
            }
            left = Screen.centerX - width / 2;
        }
        // rowHeight is the offset from top to the first row; rowSpacing is the pitch between rows.
        rowHeight = 35;
        rowSpacing = 53;
        // With a height of 180, the list area is 180 - 35 - 10 = 135 pixels.
        listHeight = (height - rowHeight) - 10;
        buttons.clear();
        if (!Game.isTouch) {
            buttons.add(cancelButton);
        }
        if (Game.isTouch) {
            // On touch, the OK control sits at the header's right end instead of in the bottom
            // button row.
            okButton.place(left + 20 + width - 36, top + 16 + 8, Cursor.HAND, "");
        } else {
            buttons.add(okButton);
        }
        actionButton.style = 7;
        actionButton.group = -1;
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.get(i);
            Button button;
            // Status 0 gives an active button with action 7, status 1 a locked one with action 8,
            // and any other status a hidden one with action 9.
            if (item.info.status == 0) {
                button = new Button(Strings.inviteLabel, 7, i, this);
            } else if (item.info.status == 1) {
                button = new Button(Strings.readyLabel, 8, i, this);
                button.lock();
            } else {
                button = new Button(Strings.waitLabel, 9, i, this);
                button.hide();
            }
            // Initial y is the row top plus 39; handleClick later resets it to the row top plus 28
            // minus the scroll offset.
            button.place(left + 150, top + rowHeight + (rowSpacing * i) + 28 + 11, UiUtil.buttonSkin, button.label);
            rowButtons.add(button);
            if (selectedId == 0) {
                selectedId = button.id;
            }
        }
        layoutCentered(buttons);
        scrollBar2.setup(left + width - 20 + margin, top + rowHeight - 1, listHeight - margin, -7967666);

    }

    /**
     * Action 8 selects the row given by id and sends that item's bet to the server before the base
     * handling runs.
     */
    public final void onScroll(int i, int id) {
        Item selected_player;
        switch (i) {
            case 8:
                selectedIndex = id;
                selected_player = ((Item) items.get(selectedIndex));
                NetworkClient.getInstance().sendSelect((byte) 1, (short) selected_player.info.bet);
                break;

            default:
                break;
        }
        super.onScroll(i, id);
    }

    /**
     * Does nothing on an empty list; otherwise it offers the action button in a dialog titled with
     * the action title.
     */
    public final void activate() {
        if (items.size() == 0) {
            return;
        }
        selectedItem = (Item) items.get(selectedIndex);
        if (selectedItem != null) {
            ObjectList vector;
            (vector = new ObjectList()).add(actionButton);
            Game.dialogs.showButtons(vector, 2, Strings.actionTitle);
        }
    }

    /**
     * On touch, or with no items, the dialog opens with an empty button list.
     */
    public final void onConfirm() {
        ObjectList vector = new ObjectList();
        String s = Strings.defaultTitle;
        if (items.size() > 0) {
            selectedItem = (Item) items.get(selectedIndex);
            if (selectedItem != null && !Game.isTouch) {
                vector.add((Button) rowButtons.get(selectedIndex));
            }
        }
        Game.dialogs.showButtons(vector, 2, s);
    }

    public final void render(Graphics g) {
        if (parent != null) {
            parent.paint(g);
        }
        // While the game screen is current, only the parent is drawn.
        if (Game.currentScreen == Game.gameScreen) {
            return;
        }
        Game.drawBackground(g);
        paintHeader(g);
        okButton.paint(g, okButton.x, okButton.y);
        int i = left + 20;
        int j = top + rowHeight;
        paintFrame(g);
        if (!loading) {
            if (selectedIndex >= 0) {
                paintSelection(g, i, j - 1, width - 40);
            }
            for (int k = 0; k < items.size(); k++) {
                // A row is drawn when its scrolled y lies within one rowSpacing of the list's top
                // or bottom edge, so partly visible rows still appear.
                if (((j - scrollBar.offset) + rowSpacing >= rowHeight + top) && ((j - scrollBar.offset) - rowSpacing <= rowHeight + listHeight + top)) {
                    Item item = (Item) items.get(k);
                    paintEntry(g, item, i, j, k, width - 40);
                }
                j += rowSpacing;
            }
        } else {
            // Advances the spinner one frame every 6 frames, wrapping at its frame count.
            ResultDialog.spinner.draw((Game.frameCounter / 6) % ResultDialog.spinner.frameCount, left + width / 2, j + rowSpacing, 0, 3, g);
        }
        Graphics.pushClip();
        Graphics.popClip();
        Game.drawBackground(g);
        // The second scroll bar is drawn only when there is something to scroll.
        if (scrollBar.range > 0) {
            scrollBar2.paint(g);
        }
        if (buttons != null) {
            for (int l = 0; l < buttons.size(); l++) {
                Button button = (Button) buttons.get(l);
                button.paint(g, button.x, button.y);
            }
        }
        if (rightButton != null) {
            rightButton.paint(g, rightButton.x, rightButton.y);
        }
    }

    public final void paintEntry(Graphics g, Item item, int x, int y, int index, int width) {
        Button inviteBtn;
        int padding;
        // Null entries are skipped without drawing.
        if (item == null) {
            return;
        }
        g.setColor(-2573687);
        g.fillRect(x, y, width, 59);
        g.setColor(-5271191);
        g.fillRect(x + 2, y + 2, width - 4, 22);
        UiUtil.drawText(g, new StringBuffer().append(Strings.betLabel).append(" :").toString(), left + this.width / 2 - 2, y + 2, 1, 1, 7);
        Fonts.smallFont.draw(g, new StringBuffer().append(Camera.format(item.info.gold)).append("K").toString(), left + this.width / 2 + 2, y + 2, 0);
        y += 11;
        UiUtil.drawLabel(g, new StringBuffer().append(Strings.totalLabel).append(" ").append(Camera.format(item.info.bet)).append("K").append(" ").append(Strings.betLabel).toString(), x + width / 2, y + 2, 2, (byte) 5);
        if (Game.isTouch) {
            // The row button's stored y already has the scroll offset subtracted, so the offset is
            // added back here.
            inviteBtn = (Button) rowButtons.get(index);
            inviteBtn.paint(g, inviteBtn.x, inviteBtn.y + scrollBar.offset);
        }
        if (Game.isTouch) {
            padding = (width - rowContentWidth - selectedId - 5) / 2;
        } else {
            padding = (width - rowContentWidth) / 2;
        }
        // The padding is clamped to 0 so a narrow row never shifts the entry box left of x.
        if (padding < 0) {
            padding = 0;
        }

        // The selected style applies only when the entry's box lies fully inside the list area;
        // otherwise the entry is drawn unselected.
        if ((selectedIndex == index) && (y - scrollBar.offset + 16 > top + rowHeight) && (y - scrollBar.offset + 16 + 29 < (top + rowHeight + listHeight) - margin)) {
            g.drawRect(x + padding, y, rowContentWidth + 1, rowSpacing);
            Graphics.saveClip();
            Graphics.setClip();
            item.info.selected = true;
            item.info.draw(g, x + padding, y + 2 + 14);
            Graphics.popClip();
            // The list's clip and translation are popped too, as paintFrame pushes them again.
            Graphics.popTranslate();
            Graphics.popClip();
            paintFrame(g);
            return;
        } else {
            item.info.selected = false;
            item.info.draw(g, x + padding, y + 2 + 14);
        }
    }

    public final void paintSelection(Graphics g, int i, int j, int k) {
        g.setColor(-4840926);
        // The highlight box is 60 pixels tall at row selectedIndex. For example, selectedIndex 2
        // puts it 106 pixels below j.
        g.fillBox((i - 1), j + selectedIndex*(rowSpacing), (k + 1), 60);
    }

    public final void paintHeader(Graphics g) {
        drawFrame(g, left, top, width, height, 0);
        g.setColor(-805042);
        g.fillRoundRect(left + 20, top + 16, width - 40, 16, 4, 4);
        UiUtil.drawText(g, title, left + width / 2, top + 18, 2, 6, 5);
    }

    public final void handleClick() {
        scrollBar.update();
        if (Game.isTouch) {
            if (leftButton != null) {
                if (leftButton.isPressed()) {
                    leftButton.update();
                } else if (Game.hitTest(0, Screen.height - Game.buttonHeight - 5, Game.buttonWidth << 1, Game.buttonHeight + 10)) {
                    leftButton.handleClick();
                }
            }
            if (rightButton != null) {
                if (rightButton.isPressed()) {
                    rightButton.update();
                } else if (Game.hitTest(Screen.width - (Game.buttonWidth << 1), Screen.height - Game.buttonHeight - 5, Game.buttonWidth << 1, Game.buttonHeight + 10)) {
                    rightButton.handleClick();
                }
            }
            if (centerButton != null) {
                if (centerButton.isPressed()) {
                    centerButton.update();
                } else if (Game.hitTest(Screen.centerX - Game.buttonWidth, Screen.height - Game.buttonHeight - 5, Game.buttonWidth << 1, Game.buttonHeight + 10)) {
                    centerButton.handleClick();
                }
            }
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Button button = (Button) buttons.get(i);
                button.update();
            }
        }
        for (int j = 0; j < rowButtons.size(); j++) {
            // Row buttons are repositioned every call so their hit areas follow the scroll offset.
            int y = (top + rowHeight + (rowSpacing * j)) + 28 - scrollBar.offset;
            Button button = (Button) rowButtons.get(j);
            button.setPosition(left + 150, y);
            button.update();
        }
        // Clearing touchPending consumes the tap so no other handler sees it.
        if (Game.touchPending && items.size() > 0 && Game.inRegion(left, top + rowHeight, width, listHeight)) {
            Game.touchPending = false;
            int k;
            // Maps the tap to a row index. With top 40, rowHeight 35, offset 20 and touchY 150, k
            // = (150 - 75 + 20) / 53 = 1.
            if ((k = ((Game.touchY - (top + rowHeight)) + scrollBar.offset) / (rowSpacing))<items.size() && k >= 0) {
                // A first tap on a row selects it; a second tap on the already selected row
                // activates it.
                if (selectedIndex != k) {
                    selectedIndex = k;
                } else {
                    activate();
                }
            }
        }
    }

    public final void updateScroll() {
        super.updateScroll();
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.get(i);
            item.info.update();
        }
        // Keeps the second scroll bar in step with the main pane after the base update.
        scrollBar2.setScroll(scrollBar.offset, scrollBar.range);
    }

    public final void layoutList() {
        // With 5 items and listHeight 135, range = 265 - 135 + 2 = 132; with few items the range
        // is negative or zero.
        int range = items.size() * rowSpacing - listHeight + 2;
        scrollBar = new ScrollPane(left + 20, top + Game.buttonHeight, width - 40, listHeight, 0, 0, range, true);
        // Scrolls so the selected row sits near the middle. For selectedIndex 2 that is 3 * 53 -
        // 67 = 92.
        scrollBar.scrollTo((selectedIndex + 1) * rowSpacing - listHeight / 2);
    }
}
