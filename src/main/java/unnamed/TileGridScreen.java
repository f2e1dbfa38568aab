/*
 * Shows a numbered grid of tiles, each label coloured by its tile type, and sends the chosen tile
 * index to the server. init sizes the grid from the tile array and caps the visible height at 140
 * px, with a scroller for the rest, and paint draws the tiles in scrolled coordinates. The field
 * scrollOffset holds the selected tile index, or -1 for none on touch screens. Keys move it with
 * wrapping, holding the pointer on a tile selects it, and releasing on a tile or pressing fire
 * triggers the pick button, which sends sendTileChoice in mode 0 or sendTileUse in mode 1 and then
 * leaves the screen.
 */
package unnamed;

public final class TileGridScreen extends ResultDialog
{
    /**
     * One entry per tile; values 1, 2 and 3 select label colours 3, 6 and 2, and any other value
     * colour 1.
     */
    private byte[] tileTypes;
    private int columns;
    /**
     * Vertical pitch of tile rows; rowHeight serves as the horizontal pitch, both 30 px.
     */
    private int rowSpacing;
    /**
     * Drawn size of each tile, smaller than the 30 px pitch so tiles are separated.
     */
    private int tileSize;
    /**
     * Width of the title band, at most the dialog width minus 20.
     */
    private int minWidth;
    private Button pickButton;
    /**
     * Chooses the request sent on pick: 0 a tile choice, 1 a tile use.
     */
    private byte mode;
    /**
     * Frames left before a touch selection is cleared; reset to 10 while the pointer is held on a
     * tile.
     */
    private int hoverFrames;
    
    public TileGridScreen() {
        this.columns = 0;
        this.mode = 0;
        this.hoverFrames = 0;
    }
    
    public final void init(final byte[] tileTypes, final byte mode) {
        this.tileTypes = tileTypes;
        this.mode = mode;
        this.title = Strings.tileGridTitle;
        if (mode == 1) {
            this.title = Strings.tileGridTitleAlt;
        }
        this.font = Fonts.fontBody;
        this.reset();
        this.animHeight = 5;
        this.rowHeight = 30;
        this.rowSpacing = 30;
        this.tileSize = 24;
        this.minWidth = 120;
        // Narrows the grid to the tile count when there are fewer than 5 tiles, keeping at least
        // one column so the divisions below stay valid.
        if ((this.columns = 5) > tileTypes.length) {
            this.columns = Math.max(1, tileTypes.length);
        }
        this.scroller = new ScrollBar(this.left, this.top, this.width, this.height, 0, 0, 0, true);
        int width;
        // Width is columns * 30 but at least 120, and the title band shrinks to fit: 3 tiles give
        // 90, raised to 120, so minWidth becomes 100.
        if ((width = this.columns * this.rowHeight) < 120) {
            width = 120;
        }
        if (this.minWidth > width - 20) {
            this.minWidth = width - 20;
        }
        this.width = (this.targetHeight = width);
        this.left = Screen.centerX - width / 2;
        // Height is rows * 30 with rows = (length - 1) / columns + 1; 12 tiles in 5 columns give 3
        // rows and 90 px, and an empty array gives 0.
        this.height = ((tileTypes.length - 1) / this.columns + 1) * this.rowSpacing;
        this.pickButton = new Button(Strings.pickLabel, 0, this);
        this.okButton = new Button(Strings.closeLabel, 1, this);
        // Past 140 px the visible height is capped and the rest becomes scroll range: 27 tiles
        // give 6 rows, 180 px, and a range of 40.
        if (this.height > 140) {
            final int height = this.height;
            this.height = 140;
            this.top = Screen.centerY - this.height / 2 - 5;
            this.scroller = new ScrollBar(this.left, this.top, this.width, 140, 0, 0, height - 140, true);
        }
        else {
            this.top = Screen.centerY - this.height / 2 - 5;
        }
        // Keypad mode sets the first and last buttons; touch mode selects tile 0 only with focus
        // and places the close button at the right end of the title band.
        if (!Game.isTouchMode) {
            this.lastButton = this.okButton;
            this.firstButton = this.pickButton;
        }
        else {
            if (Game.hasFocus()) {
                this.scrollOffset = 0;
            }
            else {
                this.scrollOffset = -1;
            }
            this.okButton.place(this.left + this.targetHeight / 2 + this.minWidth / 2, this.top - 20 + 8, SessionEntry.anchor, "");
        }
        this.focusedButton = this.okButton;
        this.defaultButton = this.pickButton;
        // Clears any pending press so it is not taken as a tap on the new grid.
        Game.pointerPressed = false;
    }
    
    public final void performAction(final int n, final int n2) {
        switch (n) {
            case 0: {
                // Only a valid selection sends a request; the screen closes in either case.
                if (this.scrollOffset >= 0 && this.scrollOffset < this.tileTypes.length) {
                    if (this.mode == 0) {
                        NetworkClient.instance().sendTileChoice((byte)0, (byte)this.scrollOffset);
                    }
                    else if (this.mode == 1) {
                        byte m_ushSlot = -1;
                        // The slot comes from the current session entry only when the active
                        // player is the active session; otherwise -1 is sent.
                        if (Game.activePlayer == Game.activeSession) {
                            m_ushSlot = ((SessionEntry)Game.activeSession.sessions.get(Game.activeSession.currentKey)).m_ushSlot;
                        }
                        NetworkClient.instance().sendTileUse((byte)1, m_ushSlot, (short)this.scrollOffset, (byte)0, (short)1);
                    }
                }
                Game.goBack();
                break;
            }
            case 1: {
                Game.goBack();
                break;
            }
            default: {}
        }
        // super.performAction runs for every action, after goBack.
        super.performAction(n, n2);
    }
    
    public final void paint(final Graphics graphics) {
        Game.drawBackdrop(graphics);
        final int top = this.top + 4;
        final int left = this.left + 4;
        // The frame extends 5 px past the grid on each side and 32 px above it to hold the title
        // band.
        final int left2 = this.left - 5;
        final int top2 = this.top - 32;
        final int n = this.targetHeight + 10;
        final int n2 = this.height + 44;
        final int targetHeight = this.targetHeight;
        this.drawFrame(graphics, left2, top2, n, n2, 0);
        graphics.setColor(-805042);
        graphics.fillRoundRect(this.left + this.targetHeight / 2 - this.minWidth / 2, this.top - 20, this.minWidth, 16, 4, 4);
        UiUtil.drawLabel(graphics, this.title, this.left + this.targetHeight / 2, this.top - 18, 2, 6, (byte)5);
        // Tiles are clipped to the grid area and drawn shifted up by the scroll offset.
        graphics.clipRect(Screen.centerX - this.targetHeight / 2, this.top, this.targetHeight, this.height);
        Graphics.saveState();
        Graphics.beginClip();
        graphics.translate(0, -this.scroller.offset);
        for (int i = 0; i < this.tileTypes.length; ++i) {
            // Tile i sits at column i % columns and row i / columns: with 5 columns tile 7 is 60
            // px right of and 30 px below the first; the selected tile is drawn with flag 1.
            UiUtil.drawTile(graphics, left + i % this.columns * this.rowHeight, top + i / this.columns * this.rowSpacing, this.tileSize, this.tileSize, (byte)((this.scrollOffset == i) ? 1 : 0));
            // label colour depends on the tile type
            byte b = 1;
            if (this.tileTypes[i] == 1) {
                b = 3;
            }
            else if (this.tileTypes[i] == 2) {
                b = 6;
            }
            else if (this.tileTypes[i] == 3) {
                b = 2;
            }
            // Labels are numbered from 1.
            UiUtil.drawLabel(graphics, new StringBuffer().append(i + 1).toString(), left + i % this.columns * this.rowHeight + this.tileSize / 2, top + i / this.columns * this.rowSpacing + Game.lineHeight / 2, 2, b, (byte)7);
        }
        Graphics.endClip();
        Graphics.restoreState();
        Game.drawBackdrop(graphics);
        this.drawOverlay(graphics);
        // In touch mode the close button is drawn here as well.
        if (Game.isTouchMode) {
            this.okButton.draw(graphics, this.okButton.x, this.okButton.y);
        }
    }
    
    public final void update() {
        this.scroller.step();
        this.updateInput();
        this.updateButtons();
        // Once the pointer stops holding a tile, the countdown runs out after 10 updates and on
        // touch screens clears the selection.
        if (this.hoverFrames > 0) {
            --this.hoverFrames;
            if (Game.isTouchMode && this.hoverFrames == 0) {
                this.scrollOffset = -1;
            }
        }
    }
    
    public final void updateInput() {
        byte b = 0;
        // Keys 2 and 0 step one tile; keys 3 and 1 step a whole row of columns.
        if (Game.isKeyDown(2)) {
            ++this.scrollOffset;
            Game.consumeKey(2);
            b = 1;
        }
        else if (Game.isKeyDown(0)) {
            --this.scrollOffset;
            Game.consumeKey(0);
            b = 1;
        }
        else if (Game.isKeyDown(3)) {
            this.scrollOffset += this.columns;
            Game.consumeKey(3);
            b = 1;
        }
        else if (Game.isKeyDown(1)) {
            this.scrollOffset -= this.columns;
            Game.consumeKey(1);
            b = 1;
        }
        else if (Game.keys[5]) {
            // Fire presses the pick button directly.
            this.pickButton.press();
            Game.clearKey(5);
        }
        // After a move the index is wrapped into 0..length-1 and the scroller aims to centre the
        // selected row: row 4 at pitch 30 in a 140 px view gives 120 - 70 = 50.
        if (b != 0) {
            this.scrollOffset = UiUtil.wrapIndex(this.scrollOffset, this.tileTypes.length - 1, true);
            this.scroller.setOffset(this.scrollOffset / this.columns * this.rowSpacing - this.height / 2);
        }
        super.updateInput();
    }
    
    public final void updateButtons() {
        this.okButton.update();
        // While the pointer is down in the grid, the tile under it is selected: index = (x - left)
        // / 30 + ((y - top + offset) / 30) * columns, e.g. an x offset of 65 and a y offset of 100
        // in 5 columns give 2 + 3 * 5 = 17.
        if (Game.pointerDown && Game.pressedIn(this.left, this.top, this.width, this.height)) {
            final int n;
            if ((n = (Game.pointerX - this.left) / this.rowHeight + (Game.pointerY - this.top + this.scroller.offset) / this.rowSpacing * this.columns) >= 0 && n < this.tileTypes.length) {
                this.scrollOffset = n;
                this.hoverFrames = 10;
            }
        }
        // A reset request clears both the selection and the countdown.
        if (Game.resetRequested) {
            this.hoverFrames = 0;
            this.scrollOffset = -1;
        }
        // Releasing over a valid tile presses the pick button, and a release anywhere in the grid
        // is consumed.
        if (Game.releasedIn(this.left, this.top, this.width, this.height)) {
            final int n2;
            if ((n2 = (Game.pointerX - this.left) / this.rowHeight + (Game.pointerY - this.top + this.scroller.offset) / this.rowSpacing * this.columns) >= 0 && n2 < this.tileTypes.length) {
                this.pickButton.press();
            }
            Game.pointerPressed = false;
        }
        this.scroller.handleInput();
        super.updateButtons();
    }
}
