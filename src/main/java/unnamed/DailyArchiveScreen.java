/*
 * Shows a scrollable list of archive entries in a centred dialog and lets the player claim entries
 * whose state is claimable. open lays the dialog out around the shared static list, paint draws
 * each row with its icon, progress count and a state badge, and update runs the scroller, pointer
 * and key handling each frame. The field scrollOffset holds the selected row index, or -1 for no
 * selection on touch screens. A tap on a claimable row and the claim button both send
 * sendArchiveRequest with that index, and reloadEntries must run after each selection change so
 * the claim button is offered only for a claimable row.
 */
package unnamed;

public final class DailyArchiveScreen extends ResultDialog
{
    /**
     * Static, so the list handed to open is shared by every instance and read by paint, input and
     * hit testing.
     */
    public static ObjectList m_vecArchi = new ObjectList("MsgArchiDaily.vecArchi");
    /**
     * Created in open with action 13; reloadEntries adds it to buttons only while the selected
     * entry is claimable.
     */
    private Button m_btnClaim;

    public final void open(final String title, final ObjectList vecArchi) {
        // The previously held list is emptied before the new one is stored; the new list is kept
        // by reference.
        m_vecArchi.clear();
        m_vecArchi = vecArchi;
        this.width = 260;
        this.height = 180;
        if (this.width > Screen.screenWidth) {
            this.width = Screen.screenWidth;
        }
        // The check and the clamp both use the screen height, leaving 26 px for the title.
        if (this.height > Screen.screenHeight - 26) {
            this.height = Screen.screenHeight - 26;
        }
        // Centres the box horizontally; the +13 on top is half of the 26 px title allowance, so
        // box and title are centred together.
        this.left = Screen.screenWidth / 2 - this.width / 2;
        this.top = Screen.screenHeight / 2 - this.height / 2 + 13;
        this.rowHeight = 46;
        this.title = title;
        // Scroll range is the total list height minus the visible band: 5 entries at rowHeight 46
        // with height 180 give 230 - 120 = 110 px, and a short list gives a negative range.
        this.scroller = new ScrollBar(this.left, this.top + 38, this.width, this.height - 40, 0, 0, m_vecArchi.size() * this.rowHeight - (this.height - 60), false);
        this.m_btnClaim = new Button(Strings.claimLabel, 13, this);
        this.m_btnClaim = UiUtil.placeButton(this.m_btnClaim, 0);
        this.okButton = new Button(Strings.closeLabel, -1, this);
        // Keypad mode selects the first row and builds the button list at once; touch mode selects
        // nothing without focus and places the close button near the top-right corner instead.
        if (!Game.isTouchMode) {
            this.scrollOffset = 0;
            this.lastButton = this.okButton;
            this.okButton = UiUtil.placeButton(this.okButton, 2);
            this.reloadEntries();
        }
        else {
            if (Game.hasFocus()) {
                this.scrollOffset = 0;
            }
            else {
                this.scrollOffset = -1;
            }
            this.okButton.place(this.left + this.width / 2 + 72, this.top - 14, SessionEntry.anchor, "");
            // Without a title icon the title is drawn lower, so the close button moves down 19 px
            // to match paint.
            if (UiUtil.titleIcon == null) {
                final Button okButton = this.okButton;
                okButton.y += 19;
            }
        }
        this.focusedButton = this.okButton;
        // In keypad mode reloadEntries has already added the close button.
        if (Game.isTouchMode) this.buttons.add(this.okButton);
    }
    
    public final void performAction(final int n, final int n2) {
        switch (n) {
            case -1: {
                Game.goBack();
                break;
            }
            // The claim button sends the selected row index, cast to a byte, together with the
            // value 1.
            case 13: {
                NetworkClient.instance().sendArchiveRequest((byte)this.scrollOffset, (byte)1);
                return;
            }
            default: {}
        }
    }
    
    public final void paint(final Graphics graphics) {
        UiUtil.drawFrame(graphics, this.left, this.top, this.width, this.height, 0);
        if (UiUtil.titleIcon == null) {
            UiUtil.drawLabel(graphics, this.title, this.left + this.width / 2, this.top, 2, 0, (byte)8);
        }
        else {
            UiUtil.drawLabel(graphics, this.title, this.left + this.width / 2, this.top - 19, 2, 0, (byte)8);
        }
        // The row area is inset 30 px on each side and starts 38 px below the box top; row
        // coordinates below are in list space, shifted by drawClipFrame's translate.
        int left = this.left + 30;
        int top = this.top + 38;
        final int n = this.width - 60;
        Graphics.saveState();
        final int height = this.height;
        Graphics.beginClip();
        this.drawClipFrame(graphics);
        for (int i = 0; i < m_vecArchi.size(); ++i) {
            graphics.setColor(-6124184);
            // The selected row gets a 1 px border in a second colour and a lighter fill.
            if (this.scrollOffset == i) {
                graphics.setColor(-4948685);
                graphics.fillRect(left - 1, top + 5 - 1, n + 2, this.rowHeight - 10 + 2);
                graphics.setColor(-2044008);
            }
            graphics.fillRect(left, top + 5, n, this.rowHeight - 10);
            graphics.drawImage(UiUtil.bulletIcon, left + 2 + 16, top + this.rowHeight / 2, 3);
            final ArchiveEntry archiveEntry = (ArchiveEntry)m_vecArchi.get(i);
            short n2 = archiveEntry.iconId;
            // locked entries always show the same icon
            if (archiveEntry.state == ArchiveEntry.STATE_LOCKED) {
                n2 = 19;
            }
            final Animation2 value;
            // The icon is drawn only when the cached animation has a non-null image.
            if ((value = IconCache.get(n2, IconCache.cache, (short)9000)).image != null) {
                graphics.drawImage(value.image, left + 2 + 16, top + this.rowHeight / 2, 3);
            }
            graphics.setColor(-3561096);
            if (this.scrollOffset == i) {
                graphics.setColor(-595792);
            }
            graphics.fillRect(left + 40, top + 5 + 4, n - 44, 12);
            // Locked entries hide their title and progress; the others show the title on the left
            // and collected/required right-aligned, e.g. 3/10.
            if (archiveEntry.state == ArchiveEntry.STATE_LOCKED) {
                Fonts.fontTitle.drawText(graphics, Strings.emptyLabel, left + 42, top + 9, 0);
            }
            else {
                Fonts.fontTitle.drawText(graphics, archiveEntry.title, left + 42, top + 9, 0);
                Fonts.fontBody.drawText(graphics, new StringBuffer(String.valueOf(archiveEntry.collected)).append("/").append(archiveEntry.required).toString(), left + n - 6, top + 9, 1);
            }
            // The detail line is drawn only when its baseline, top + 24 shifted by the scroll
            // offset, falls inside the band that starts 2 px above the list top and is height - 70
            // px tall.
            if (-this.scroller.offset + top + 12 + 12 > this.top + 38 - 2 && -this.scroller.offset + top + 12 + 12 < this.top + 38 - 2 + this.height - 70) {
                // State 0 with a positive period scrolls the detail text as a marquee: x starts at
                // left + 55 and moves back by Game.animTick % period, jumping back each time
                // animTick passes a multiple of period. The band is clipped while drawing, then
                // drawClipFrame restores the list clip.
                if (archiveEntry.period > 0 && archiveEntry.state == 0) {
                    graphics.clipRect(left + 40, top + 5 + 12, n - 44, 20);
                    Fonts.fontBody.drawText(graphics, archiveEntry.detail, left + 55 - Game.animTick % archiveEntry.period, top + 12 + 12, 0);
                    this.drawClipFrame(graphics);
                }
                else if (archiveEntry.state == ArchiveEntry.STATE_CLAIMABLE) {
                    // Claimable, claimed and locked rows each draw a 28x15 badge from the button
                    // sheet, taken from y 0, 15 and 30 respectively, with its label next to it.
                    graphics.drawRegion(UiUtil.buttonSheet, 0, 0, 28, 15, 0, left + n - 20, top + 30, 3);
                    Fonts.fontButton.drawText(graphics, Strings.claimLabel, left + n - 30, top + 25, 1);
                }
                else if (archiveEntry.state == ArchiveEntry.STATE_CLAIMED) {
                    graphics.drawRegion(UiUtil.buttonSheet, 0, 15, 28, 15, 0, left + n - 20, top + 30, 3);
                    Fonts.fontSmall.drawText(graphics, Strings.claimedLabel, left + n - 30, top + 25, 1);
                }
                else if (archiveEntry.state == ArchiveEntry.STATE_LOCKED) {
                    graphics.drawRegion(UiUtil.buttonSheet, 0, 30, 28, 15, 0, left + n - 20, top + 30, 3);
                    Fonts.fontSmall.drawText(graphics, Strings.lockedLabel, left + n - 30, top + 25, 1);
                }
                else {
                    Fonts.fontBody.drawText(graphics, archiveEntry.detail, left + 42, top + 12 + 12, 0);
                }
            }
            top += this.rowHeight;
            // Separators go between rows only, none after the last.
            if (i < m_vecArchi.size() - 1) {
                graphics.setColor(-2573687);
                graphics.fillRect(left + 6, top - 1, n - 12, 2);
            }
        }
        Graphics.endClip();
        Graphics.restoreState();
        // Buttons are drawn after the clip and saved state are restored, so the list clip and
        // scroll shift do not apply to them.
        Game.drawBackdrop(graphics);
        if (this.buttons != null) {
            for (int j = 0; j < this.buttons.size(); ++j) {
                final Button button;
                (button = (Button)this.buttons.get(j)).draw(graphics, button.x, button.y);
            }
        }
    }
    
    /**
     * Sets the list clip, 2 px larger than the row area on the left and top and 4 px wider, and
     * shifts drawing up by the scroll offset; paint calls it before the rows and after each
     * marquee clip.
     */
    private void drawClipFrame(final Graphics graphics) {
        Game.drawBackdrop(graphics);
        graphics.clipRect(this.left + 30 - 2, this.top + 38 - 2, this.width - 60 + 4, this.height - 60);
        graphics.translate(0, -this.scroller.offset);
    }
    
    public final void update() {
        this.scroller.step();
        this.updateButtons();
        this.updateInput();
        // On touch screens a reset request drops the selection to -1, so no row is highlighted.
        if (Game.isTouchMode && Game.resetRequested && this.scrollOffset != -1) {
            this.scrollOffset = -1;
        }
    }
    
    public final void updateButtons() {
        this.scroller.handleInput();
        // A press inside the row area selects the row under it: index = (pointerY - top + offset)
        // / rowHeight, e.g. top 100, offset 50 and pointerY 180 give 130 / 46 = 2.
        if (Game.pointerPressed && m_vecArchi.size() > 0) {
            final int left = this.left + 30;
            final int top = this.top + 38;
            if (Game.pressedIn(left, top, this.width - 60, this.height - 60)) {
                int n;
                if ((n = (Game.pointerY - top + this.scroller.offset) / this.rowHeight) >= 0 && n < m_vecArchi.size()) {
                    final ArchiveEntry archiveEntry;
                    // Tapping a claimable row sends the claim request immediately, without the
                    // claim button.
                    if ((archiveEntry = (ArchiveEntry)m_vecArchi.get(n)).state == ArchiveEntry.STATE_CLAIMABLE) {
                        NetworkClient.instance().sendArchiveRequest((byte)n, (byte)1);
                    }
                    this.scrollOffset = n;
                }
                // The press is consumed even below the last row, so super.updateButtons does not
                // see it.
                Game.pointerPressed = false;
            }
        }
        super.updateButtons();
    }
    
    public final void updateInput() {
        byte b = 0;
        if (Game.isKeyDown(1)) {
            --this.scrollOffset;
            Game.consumeKey(1);
            b = 1;
        }
        else if (Game.isKeyDown(3)) {
            ++this.scrollOffset;
            Game.consumeKey(3);
            b = 1;
        }
        if (b != 0) {
            // The selection is brought into 0..size-1 by wrapIndex, the buttons are rebuilt, and
            // with focus the list scrolls to centre the row: row 3 at rowHeight 46 and height 180
            // gives 4 * 46 - 60 = 124.
            this.scrollOffset = UiUtil.wrapIndex(this.scrollOffset, m_vecArchi.size() - 1, false);
            this.reloadEntries();
            if (Game.hasFocus()) {
                this.scroller.setOffset((this.scrollOffset + 1) * this.rowHeight - (this.height - 60) / 2);
            }
        }
        this.handleScroll();
        // updateBase runs only in keypad mode.
        if (!Game.isTouchMode) {
            this.updateBase();
        }
    }
    
    private void reloadEntries() {
        // Rebuilds buttons from scratch with the claim button first and the close button last;
        // with no valid selection bottomButton and defaultButton keep their previous values.
        this.buttons.clear();
        if (this.scrollOffset >= 0 && this.scrollOffset < m_vecArchi.size()) {
            final ArchiveEntry archiveEntry;
            if ((archiveEntry = (ArchiveEntry)m_vecArchi.get(this.scrollOffset)).state == ArchiveEntry.STATE_CLAIMABLE) {
                this.bottomButton = this.m_btnClaim;
                this.defaultButton = this.m_btnClaim;
                this.buttons.add(this.m_btnClaim);
            }
            else {
                this.bottomButton = null;
                this.defaultButton = null;
            }
        }
        this.buttons.add(this.okButton);
    }
}
