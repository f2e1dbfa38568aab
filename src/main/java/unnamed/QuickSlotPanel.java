package unnamed;

public final class QuickSlotPanel extends ResultDialog {

    /**
     * Actor whose name, level, bars, equipment slots, info and stats are drawn; if null, the
     * constructor returns before any layout is computed.
     */
    private Actor2 player;
    /**
     * Width of the rounded name label above the panel; paint centres it on the panel, and touch
     * mode places the close button half this width right of centre.
     */
    private int labelWidth;
    /**
     * Counts update calls since the selection last changed; the tooltip appears once this reaches
     * 10, and any change of selected slot resets it to 0.
     */
    private int hoverTicks;
    /**
     * Top-left corner of each equipment slot as {x, y}, indexed by slot number and shared by
     * paint, the tooltip placement and the pointer hit test.
     */
    private int[][] slotPositions;
    /**
     * Equipment entry of the selected slot, looked up by the slot number as a decimal string key;
     * null when nothing is selected or the slot is empty.
     */
    private Entry tooltip;
    /**
     * Tooltip corner computed in update, clamped to the screen with an 8-pixel margin, and read by
     * paint.
     */
    private int tipX;
    private int tipY;
    /**
     * Extra offset added in the first update, 15 for each badge index that is zero or more.
     */
    private int bonus;
    /**
     * Vertical offset added to the info and stats rows in paint: sprite height above 52, plus 15
     * for a positive rank, later raised to the badge offset if that is larger.
     */
    private int extraHeight;
    private boolean tipShown;
    /**
     * False until the first update copies badge data from the matching live player, so that lookup
     * runs once per panel.
     */
    private boolean initialized;
    /**
     * Item shared by all panels; the item action button is offered only when its owner name equals
     * the shown player's name, and actions 0 and 1 clear it.
     */
    public static Item selectedItem = null;
    /**
     * Holds the item action button (action 2) when one was created, otherwise null.
     */
    private Button badge;
    /**
     * Game.tick of the last emblem frame change; paint compares the current tick with it to time
     * the animation.
     */
    private int lastItemTick;
    private int animFrame;

    /**
     * Example: spriteHeight 70 and rank 1 give extraHeight 18 + 15 = 33 and height 140 + (33 - 15)
     * = 158, plus 10 outside touch mode, i.e. 168.
     */
    public QuickSlotPanel(final Actor2 actor) {
        this.labelWidth = 120;
        this.extraHeight = 0;
        this.tipShown = false;
        this.initialized = false;
        this.lastItemTick = 0;
        this.animFrame = 0;
        this.player = actor;
        this.badge = null;
        // With no actor only the defaults above are assigned; buttons, size and slot positions
        // stay as the superclass left them.
        if (actor == null) {
            return;
        }
        this.buttons.removeAll();
        this.okButton = new Button(Strings.closeLabel, 1, this);
        this.okButton = UiUtil.withStyle(this.okButton, 2);
        // compareTo returning 0 means the item owner's name and the player's name are equal
        // strings.
        if (QuickSlotPanel.selectedItem != null && QuickSlotPanel.selectedItem.ownerName.compareTo(this.player.name) == 0) {
            this.badge = new Button(Strings.itemActionLabel, 2, this);
            this.badge = UiUtil.withStyle(this.badge, 0);
            this.badge = UiUtil.withStyle(this.badge, 1);
            this.selectButton = this.badge;
        }
        this.defaultButton = this.okButton;
        this.width = 160;
        this.extraHeight = 0;
        if (actor.spriteHeight > 52) {
            this.extraHeight += actor.spriteHeight - 52;
        }
        if (this.player.rank > 0) {
            this.extraHeight += 15;
        }
        this.height = 140;
        if (this.extraHeight > 15) {
            this.height += this.extraHeight - 15;
        }
        this.panelX = Screen.centerX - this.width / 2;
        this.panelY = Screen.centerY - this.height / 2;
        this.slotSize = 27;
        this.slotPositions = new int[CellGrid.slotCount][];
        // Base y for the slot rows: panelY + 27 - 7 + 15 = panelY + 35.
        int i = this.panelY + this.slotSize - 7 + 15;
        // Left column x: panelX + 160 / 6 - 13 = panelX + 13.
        final int startX = this.panelX + this.width / 6 - this.slotSize / 2;
        for (int slot = 0; slot < this.slotPositions.length; ++slot) {
            (this.slotPositions[slot] = new int[2])[0] = startX + slot % 2 * (2 + (this.width / 3 << 1));
            // Slots 8 and 9 are pulled 33 pixels towards the middle and both sit on one row 6
            // pixels below the row of slots 6 and 7 (panelY + 109 against panelY + 103), instead
            // of a fifth full row.
            if (slot == 8) {
                final int[] posX = this.slotPositions[slot];
                final int xIndex = 0;
                posX[xIndex] += this.slotSize * 5 / 4;
                final int[] posY = this.slotPositions[slot];
                final int yIndex = 1;
                posY[yIndex] += i - this.slotSize / 2 + slot / 2 * this.slotSize - this.slotSize + (this.slotSize / 4);
            }
            else if (slot == 9) {
                final int[] posX = this.slotPositions[slot];
                final int xIndex = 0;
                posX[xIndex] -= this.slotSize * 5 / 4;
                final int[] posY = this.slotPositions[slot];
                final int yIndex = 1;
                posY[yIndex] += i - this.slotSize / 2 + slot / 2 * this.slotSize - this.slotSize + (this.slotSize / 4);
            }
            else {
                final int[] posY = this.slotPositions[slot];
                final int yIndex = 1;
                // Ordinary slots step down 27 pixels per pair: slots 0 and 1 at panelY + 22, slots
                // 2 and 3 at panelY + 49, and so on.
                posY[yIndex] += i - this.slotSize / 2 + slot / 2 * this.slotSize;
            }
        }
        if (Game.touchMode) {
            // Touch mode starts with no slot selected, so no highlight or tooltip until a slot is
            // tapped.
            this.selectedIndex = -1;
            // Puts the close button on the title row, right of the name label.
            this.okButton.place(this.panelX + this.dialogWidth / 2 + this.labelWidth / 2, this.panelY - 20 + 8, Layout.buttonSkin, "");
            this.buttons.addElement(this.okButton);
            if (this.badge != null) {
                this.badge = UiUtil.withStyle(this.badge, 0);
                this.buttons.addElement(this.badge);
            }
        }
        else {
            this.height += 10;
            this.tipShown = false;
            // Keyboard mode preloads the tooltip for the current selection; hoverTicks is still 0,
            // so it shows after 10 updates.
            this.tooltip = (Entry)actor.equipment.get(new StringBuffer().append(this.selectedIndex).toString());
        }
        this.focusButton = this.okButton;
        this.initialized = false;
    }

    /**
     * Actions 0 and 1 clear the shared selected item and pass on to the superclass; action 2
     * returns without calling the superclass, so the dialog stays open.
     */
    public final void performAction(final int action, final int value) {
        switch (action) {
            case 0: {
                QuickSlotPanel.selectedItem = null;
                break;
            }
            case 1: {
                Game.closeDialog();
                QuickSlotPanel.selectedItem = null;
                break;
            }
            case 2: {
                if (QuickSlotPanel.selectedItem != null) {
                    // Sends the item command with the item id narrowed to a short, then drops the
                    // same object from the hero's item list; the match is by reference, not by id.
                    NetworkClient.getInstance().sendItemCommand((byte)1, (short)QuickSlotPanel.selectedItem.id, (byte)0);
                    if (Game.hero.items != null) {
                        for (int idx = 0; idx < Game.hero.items.size(); ++idx) {
                            final Item item;
                            if ((item = (Item)Game.hero.items.elementAt(idx)) == QuickSlotPanel.selectedItem) {
                                Game.hero.items.removeElement(item);
                                return;
                            }
                        }
                        return;
                    }
                }
                return;
            }
            default: {
                break;
            }
        }
        super.performAction(action, value);
    }

    /**
     * Draws, top to bottom: frame and name label, then inside a clip the emblem, level icon and
     * HP/MP bars, level text and progress track, equipment slots, info and stats, and after the
     * clip the buttons, overlay and tooltip.
     */
    public final void paint(final Graphics graphics) {
        Game.resetClip(graphics);
        int itemIconY = this.panelY + 4;
        final int centerX = this.panelX + this.width / 2;
        drawPanel(graphics, this.panelX - 5, this.panelY - 32, this.dialogWidth + 10, this.height + 44, this.dialogWidth + 10);
        graphics.setColor(-805042);
        graphics.fillRoundRect(this.panelX + this.width / 2 - this.labelWidth / 2, this.panelY - 20, this.labelWidth, 16, 4, 4);
        UiUtil.drawLabel(graphics, this.player.name, this.panelX + this.dialogWidth / 2, this.panelY - 18, 2, 6, 5);
        graphics.setClip(Screen.centerX - this.dialogWidth / 2, this.panelY, this.dialogWidth, this.height);
        Graphics.pushClip();
        Graphics.commitClip();
        itemIconY += 4;
        if (this.player.emblem != null) {
            final Animation2 animation;
            if ((animation = Animations.get(this.player.emblem.animationId)) != null && animation.image != null) {
                final int dx = -Fonts.small.stringWidth(this.player.emblem.title) / 2;
                // A frameCount of -1 triggers load() before the frame count is used.
                if (animation.frameCount == -1) {
                    animation.load();
                }
                if (animation.frameCount <= 1) {
                    graphics.drawImage(animation.image, this.panelX + this.width / 2 + dx, itemIconY, 3);
                }
                else {
                    int frameDelay;
                    // The last frame is held for more than 15 ticks and every other frame for more
                    // than 3, giving a pause before the loop restarts at frame 0.
                    if (this.animFrame >= animation.frameCount - 1) {
                        frameDelay = 15;
                    }
                    else {
                        frameDelay = 3;
                    }
                    // The absolute tick difference is compared, so the test also passes when
                    // Game.tick is below lastItemTick.
                    if (RandomUtil.abs(Game.tick - this.lastItemTick) > frameDelay) {
                        ++this.animFrame;
                        if (this.animFrame >= animation.frameCount) {
                            this.animFrame = 0;
                        }
                        this.lastItemTick = Game.tick;
                    }
                    // Frames are stacked vertically in the image, each frameSize square, so frame
                    // n starts at y = n * frameSize.
                    graphics.drawRegion(animation.image, 0, this.animFrame * animation.frameSize, animation.frameSize, animation.frameSize, 0, this.panelX + this.width / 2 + dx, itemIconY, 3);
                }
                Fonts.small.drawString(graphics, this.player.emblem.title, this.panelX + this.width / 2 + 9, itemIconY - 6, 2);
            }
        }
        itemIconY += 15;
        ImageLoader imageLoader;
        if (this.player.level == 100) {
            imageLoader = Camera.maxLevelIcon;
        }
        else {
            imageLoader = Camera.levelIcon;
        }
        graphics.drawImage(imageLoader, centerX - 47 + 7, itemIconY, 0);
        Camera.drawBar(graphics, (byte)1, this.player.hp, this.player.maxHp, centerX - 47 + 18, itemIconY, 0, 9, 66, 0, false, 0, false, this.player.hpBonus);
        Camera.drawBar(graphics, (byte)2, this.player.mp, this.player.maxMp, centerX - 47 + 18, itemIconY + 11, 0, 9, 66, 0, false, 0, false, 0);
        itemIconY += 20;
        int barWidth;
        if (this.player.level == 100) {
            // Progress is kept in tenths of a percent: 457 prints as "level + 45,7%" and gives a
            // bar of 457 / 10 * 70 / 100 = 31 pixels.
            Fonts.regular.drawString(graphics, new StringBuffer().append(this.player.masteryLevel).append(" + ").append(this.player.masteryProgress / 10).append(",").append(this.player.masteryProgress % 10).append("%").toString(), centerX - 47 + 20, itemIconY, 0);
            barWidth = 10;
            itemIconY += barWidth;
            barWidth = this.player.masteryProgress / 10 * 70 / 100;
        }
        else {
            Fonts.regular.drawString(graphics, new StringBuffer().append(this.player.level).append(" + ").append(this.player.levelProgress / 10).append(",").append(this.player.levelProgress % 10).append("%").toString(), centerX - 47 + 20, itemIconY, 0);
            barWidth = 10;
            itemIconY += barWidth;
            barWidth = this.player.levelProgress / 10 * 70 / 100;
        }
        graphics.setColor(-15519213);
        graphics.fillRect(centerX - 47 + 18, itemIconY, 65, 2);
        if (barWidth > 0) {
            graphics.setColor(-13263058);
            graphics.fillRect(centerX - 47 + 18, itemIconY, barWidth, 2);
        }
        // Four white marks at 13-pixel steps split the 65-pixel track into five equal parts.
        for (int idx2 = 1; idx2 < 5; ++idx2) {
            graphics.setColor(-1);
            graphics.fillRect(centerX - 47 + 18 + 13 * idx2, itemIconY, 1, 2);
        }
        for (int idx3 = 0; idx3 < CellGrid.slotCount; ++idx3) {
            Entry entry;
            // Only slots below 8 get a drawn frame; slots 8 and 9 show just their item icon.
            if (idx3 < 8) {
                UiUtil.drawFrame(graphics, this.slotPositions[idx3][0] - 1, this.slotPositions[idx3][1] - 1, this.slotSize - 2, this.slotSize - 2, (byte)0, 3);
            }
            if ((entry = (Entry)this.player.equipment.get(new StringBuffer().append(idx3).toString())) != null) {
                entry.drawIcon(graphics, this.slotPositions[idx3][0] + this.slotSize / 2 - 1, this.slotPositions[idx3][1] + this.slotSize / 2 - 1, this.slotSize - 3);
                entry.drawDecoration(graphics, this.slotPositions[idx3][0] + this.slotSize / 2 - 1, this.slotPositions[idx3][1] + this.slotSize / 2 - 1, this.slotSize, 1);
            }
            if (this.selectedIndex == idx3) {
                graphics.setColor(-1);
                graphics.drawRect(this.slotPositions[idx3][0], this.slotPositions[idx3][1], this.slotSize - 4, this.slotSize - 4);
                graphics.drawRect(this.slotPositions[idx3][0] + 1, this.slotPositions[idx3][1] + 1, this.slotSize - 6, this.slotSize - 6);
            }
        }
        // Info and stats start below the progress track, pushed down by extraHeight, which update
        // may have raised after construction.
        this.player.paintInfo(graphics, itemIconY + 26 + this.extraHeight, this.panelX + this.width / 2);
        this.player.paintStats(graphics, this.panelX + this.width / 2, itemIconY + (50 + this.extraHeight), true);
        Graphics.popClip();
        Graphics.resetClip();
        Game.resetClip(graphics);
        if (this.buttons != null) {
            for (int idx4 = 0; idx4 < this.buttons.size(); ++idx4) {
                final Button button;
                (button = (Button)this.buttons.elementAt(idx4)).paint(graphics, button.x, button.y);
            }
        }
        super.paintOverlay(graphics);
        if (this.tipShown && this.tooltip != null) {
            Layout.drawTooltip(graphics, this.tooltip, null, (byte)0, this.tipX, this.tipY, this.tooltip.tipWidth, this.tooltip.tipHeight, false, this.player, 0);
        }
    }

    /**
     * Runs the tooltip delay and placement, then on the first call syncs badges from the live
     * player list.
     */
    public final void update() {
        if (this.tooltip != null && !this.tipShown) {
            ++this.hoverTicks;
            if (this.hoverTicks >= 10) {
                this.tipShown = true;
                final Entry current = this.tooltip;
                final int slotX = this.slotPositions[this.selectedIndex][0];
                final int slotSize = this.slotSize;
                final int tipBaseY = this.slotPositions[this.selectedIndex][1] + this.slotSize;
                final int halfSlot = slotSize / 2;
                final QuickSlotPanel quickSlotPanel = this;
                final Entry entry = current;
                int w = 100;
                int h = 40;
                if (entry != null) {
                    w = entry.tipWidth;
                    h = entry.tipHeight;
                }
                // Centres the tooltip under the slot, then clamps it: slot x 200, half slot 13 and
                // width 100 give 163; on a 240-wide screen 163 + 100 exceeds 232, so x becomes
                // 132. The left clamp runs last and wins if the tooltip is wider than the screen
                // minus 16.
                quickSlotPanel.tipX = slotX + halfSlot - w / 2;
                if (quickSlotPanel.tipX + w > Screen.width - 8) {
                    quickSlotPanel.tipX = Screen.width - w - 8;
                }
                if (quickSlotPanel.tipX < 8) {
                    quickSlotPanel.tipX = 8;
                }
                quickSlotPanel.tipY = tipBaseY;
                // Keeps the tooltip above the soft key bar with an 8-pixel gap; if it is taller
                // than the space, the top clamp to 8 wins.
                if (quickSlotPanel.tipY + h > Screen.height - Game.softkeyHeight - 8) {
                    quickSlotPanel.tipY = Screen.height - Game.softkeyHeight - h - 8;
                }
                if (quickSlotPanel.tipY < 8) {
                    quickSlotPanel.tipY = 8;
                }
            }
        }
        if (!this.initialized) {
            this.initialized = true;
            for (int idx = 0; idx < GameScreen.players.size(); ++idx) {
                final Actor2 actor;
                // The live copy must be in the player list, not removed, have status 0 and the
                // same name; only the first match is used.
                if ((actor = (Actor2)GameScreen.players.elementAt(idx)) != null && !actor.removed && actor.status == 0 && actor.name.compareTo(this.player.name) == 0) {
                    this.player.firstBadge = actor.firstBadge;
                    this.player.secondBadge = actor.secondBadge;
                    if (this.player.firstBadge >= 0) {
                        this.bonus += 15;
                    }
                    if (this.player.secondBadge >= 0) {
                        this.bonus += 15;
                    }
                    // Both badges give bonus 30, so an extraHeight of 15 becomes 30; height itself
                    // is not recomputed.
                    if (this.bonus > this.extraHeight) {
                        this.extraHeight = this.bonus;
                    }
                    // Returning here skips the superclass update on the frame when a match is
                    // found.
                    return;
                }
            }
        }
        super.update();
    }

    /**
     * Key 0 decrements the slot, key 2 increments it, key 1 moves back one row (two slots) and key
     * 3 forward one row; slots 8 and 9 are reachable only when filled.
     */
    public final void updateInput() {
        int moved = 0;
        // Previous selection, kept to undo a move onto empty slots and to tell whether the tooltip
        // must be reset.
        final int selectedIndex = this.selectedIndex;
        // From no selection, any of the four keys selects slot 0 first.
        if (this.selectedIndex == -1 && (Game.isKeyDown(0) || Game.isKeyDown(2) || Game.isKeyDown(1) || Game.isKeyDown(3))) {
            this.selectedIndex = 0;
            Game.clearKeys();
            moved = 1;
        }
        if (Game.isKeyDown(0)) {
            --this.selectedIndex;
            Game.releaseKey(0);
            moved = 1;
        }
        else if (Game.isKeyDown(2)) {
            ++this.selectedIndex;
            Game.releaseKey(2);
            moved = 1;
        }
        else if (Game.isKeyDown(1)) {
            if (this.selectedIndex >= 2) {
                this.selectedIndex -= 2;
            }
            Game.releaseKey(1);
            moved = 1;
        }
        else if (Game.isKeyDown(3)) {
            if (this.selectedIndex < CellGrid.slotCount - 2) {
                this.selectedIndex += 2;
            }
            Game.releaseKey(3);
            moved = 1;
        }
        if (moved != 0) {
            // Landing on an empty slot 8 jumps to slot 9 if that is filled; if both are empty the
            // move is undone and the method returns without calling the superclass. Example: from
            // slot 6 the row key gives 8, and with only 9 filled the selection becomes 9.
            if (this.selectedIndex == 8) {
                Entry entry;
                if ((entry = (Entry)this.player.equipment.get(new StringBuffer().append(this.selectedIndex).toString())) == null) {
                    if ((entry = (Entry)this.player.equipment.get("9")) == null) {
                        this.selectedIndex = selectedIndex;
                        return;
                    }
                    this.selectedIndex = 9;
                }
            }
            else if (this.selectedIndex == 9) {
                Entry entry2;
                if ((entry2 = (Entry)this.player.equipment.get(new StringBuffer().append(this.selectedIndex).toString())) == null) {
                    if ((entry2 = (Entry)this.player.equipment.get("8")) == null) {
                        this.selectedIndex = selectedIndex;
                        return;
                    }
                    this.selectedIndex = 8;
                }
            }
            // Moving off either end, e.g. decrementing from slot 0 to -1, clears the selection and
            // tooltip.
            if (this.selectedIndex < 0 || this.selectedIndex >= CellGrid.slotCount) {
                this.selectedIndex = -1;
                this.tipShown = false;
                this.tooltip = null;
            }
            else if (selectedIndex != this.selectedIndex) {
                this.tipShown = false;
                this.hoverTicks = 0;
                this.tooltip = (Entry)this.player.equipment.get(new StringBuffer().append(this.selectedIndex).toString());
            }
        }
        super.updateInput();
    }

    public final void updateButtons() {
        if (this.buttons != null) {
            for (int idx = 0; idx < this.buttons.size(); ++idx) {
                final Button button;
                (button = (Button)this.buttons.elementAt(idx)).update();
            }
        }
        // A press on a slot selects it and restarts the tooltip delay if it differs from the
        // current one; any press that selects no slot clears the selection.
        if (Game.pointerPressed) {
            int missed = 1;
            int selectedIndex = 0;
            while (selectedIndex < CellGrid.slotCount) {
                Entry entry;
                // The hit test scans slots in order and stops at the first empty slot 8 or 9,
                // consuming the press. A press on slot 9 while slot 8 is empty is then treated as
                // a miss. This check reads the shown player's equipment.
                if ((selectedIndex == 8 || selectedIndex == 9) && (entry = (Entry)this.player.equipment.get(new StringBuffer().append(selectedIndex).toString())) == null) {
                    Game.pointerPressed = false;
                    break;
                }
                // The hit box is slotSize square, starting 2 pixels up and left of the slot
                // corner, so it is offset from the frame drawn at corner minus 1.
                if (Game.isPointerIn(this.slotPositions[selectedIndex][0] - 2, this.slotPositions[selectedIndex][1] - 2, this.slotSize, this.slotSize)) {
                    missed = 0;
                    if (selectedIndex != this.selectedIndex) {
                        this.selectedIndex = selectedIndex;
                        this.tooltip = (Entry)this.player.equipment.get(new StringBuffer().append(this.selectedIndex).toString());
                        this.tipShown = false;
                        this.hoverTicks = 0;
                    }
                    Game.pointerPressed = false;
                    break;
                }
                ++selectedIndex;
            }
            if (missed != 0) {
                this.tooltip = null;
                this.tipShown = false;
                this.selectedIndex = -1;
            }
        }
        super.updateButtons();
    }
}
