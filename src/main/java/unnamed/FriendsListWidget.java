/*
 * Lists friends as 30 pixel rows with name, status, rank, level and portrait, scrolled and clipped
 * to the widget. A tap or the view button opens a PlayerMenu for the selected row, and the refresh
 * button, or pulling the list down more than a row, sends request 17 and starts the static
 * flashTimer. While flashTimer is above zero, draw shows only a loading sprite and a pull cannot
 * refresh again; update counts it down by one per call.
 */
package unnamed;

public final class FriendsListWidget extends Widget {

    private Button playButton;
    private Button removeButton;
    private int unusedCounter;
    private int entryCount;
    /**
     * Updates left in the loading display, set to 40 by a refresh and shared by every instance.
     */
    public static int flashTimer = 0;

    public FriendsListWidget(String title, byte kind) {
        super(title, (byte) 4);
    }

    public final void setBounds(int x, int y, int width, int height, int margin, int gap) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.margin = margin;
        this.gap = gap;
        this.rowHeight = 30;
        // The first scroll range is content height minus view height and is negative for a short
        // list; updateScrollLimit clamps it to zero.
        this.scroller = new ScrollBar(x, y, width, height, this.rowHeight, 0, this.items.size() * this.rowHeight - height, true);
        this.playButton = new Button(Strings.viewLabel, 0, this);
        this.removeButton = new Button(Strings.refreshLabel, 1, this);
        // In touch mode the buttons are not bound as primary and secondary, but the view button
        // stays the default action.
        if(!Game.touchMode) {
            this.primaryButton = this.playButton;
            this.secondaryButton = this.removeButton;
        }

        this.defaultButton = this.playButton;
    }

    public final void reset() {
        flashTimer = 0;
    }

    public final void onButton(int buttonId, int arg) {
        switch(buttonId) {
        case 0:
            // An out-of-range selection, as on an empty list, opens nothing.
            if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                PlayerMenu screen = new PlayerMenu((Item)this.items.get(this.selectedIndex));
                Game.showScreen(screen);
            }

        default:
            break;
        case 1:
            NetworkClient.getInstance().sendRequest((byte) 17, "", 0, (byte) 0);
            // 40 updates of loading display, counted down in update.
            flashTimer = 40;
        }
    }

    public final void draw(Graphics g) {
        g.setClip(this.x - this.margin, this.y - 2, this.width + (this.margin << 1), this.height + 2);
        Graphics.beginClip();
        Graphics.beginTranslate();
        g.translate(0, -this.scroller.position);
        this.unusedCounter = 0;
        this.entryCount = 0;
        if(this.items != null) {
            this.entryCount = this.items.size();
        }

        if(flashTimer > 0) {
            // loading animation while a refresh is pending
            ResultDialog.loadingSprite.drawFrame(Game.tick / 6 % ResultDialog.loadingSprite.frameCount, this.x + this.width / 2, this.y + this.height / 2, 0, 3, g);
            // While loading it closes the translate and clip started above and draws the parent
            // before returning.
            Graphics.endTranslate();
            Graphics.endClip();
            super.draw(g);
            return;
        } else {
            // i runs to entryCount inclusive; the size check skips the index one past the end.
            for(int i = 0; i <= this.entryCount; ++i) {
                if(i < this.items.size() && i >= 0) {
                    Item item = (Item)this.items.get(i);
                    int yPos = this.y + i * this.rowHeight;
                    // the local player's own row uses a different style
                    byte color = (byte) (item.name.compareTo(GameScreen.localPlayer.name) == 0?5:4);
                    drawSection(g, color, (byte) -1, 0, this.rowHeight - 2, yPos, i == this.selectedIndex);
                    // xPos is the right edge plus 2; the rank badge, its colour strip and the
                    // level badge sit at fixed offsets to its left.
                    int xPos = this.x - 2 + this.width + 4;
                    g.drawImage(UiUtil.rankBadge, xPos - 47, yPos - 1 + 2, 0);
                    int fillColor;
                    // The strip colour follows the row style, which is 5 only for the local
                    // player's row.
                    switch(color) {
                    case 4:
                        fillColor = -6790581;
                        break;
                    case 5:
                        fillColor = -12537804;
                        break;
                    default:
                        fillColor = -6790581;
                    }

                    g.setColor(fillColor);
                    g.fillRect(xPos - 51, yPos - 1 + 17, 22, 9);
                    g.drawImage(UiUtil.levelBadge, xPos - 28, yPos - 1 + 1, 0);
                    UiUtil.drawName(g, item.name, this.x + (this.margin << 1) + 16, yPos + this.margin / 2, 0, 0, 7);
                    Fonts.normalFont.drawString(g, Item.statusText(item.status), this.x + (this.margin << 1) + 16 + 6, yPos + Game.lineHeight - 1, 0);
                    Fonts.smallFont.drawString(g, new StringBuffer(String.valueOf(item.rank)).toString(), this.x - 2 + this.width + 4 - 40, yPos + 15, 2);
                    Fonts.boldFont.drawString(g, new StringBuffer(String.valueOf(item.level)).toString(), this.x - 2 + this.width + 4 - 15, yPos + 7, 2);
                    Actor2.drawPortrait(g, item.headId, item.bodyId, item.colorId, this.x + (this.margin << 1) + 2, yPos + this.margin + 45, 2);
                    UiUtil.iconSprite.drawFrame(item.iconFrame, this.x + (this.margin << 1) + 16 + 1, yPos + this.margin + Game.lineHeight, 0, 3, g);
                }
            }
        }

        Graphics.endTranslate();
        Graphics.endClip();
        super.draw(g);
    }

    public final void update() {
        this.scroller.update();
        if(flashTimer > 0) {
            --flashTimer;
        }

    }

    public final void handleInput() {
        int previousIndex = this.selectedIndex;
        if(Game.keyPressed[2]) {
            Game.releaseKey(2);
            if(this.selectedIndex > 0) {
                --this.selectedIndex;
            }
        } else if(Game.keyPressed[8]) {
            Game.releaseKey(8);
            if(this.selectedIndex < this.items.size() - 1) {
                ++this.selectedIndex;
            }
        }

        if(previousIndex != this.selectedIndex) {
            FriendsListWidget self = this;
            // The target keeps the selected row a quarter of the view below the top: index 5 with
            // height 120 gives 150 - 30 = 120.
            int target = this.selectedIndex * this.rowHeight - this.height / 4;
            self.scroller.scrollTo(target);
        }

        super.handleInput();
        this.clampScroll();
    }

    public final void handleClick() {
        this.scroller.handleClick();
        // Any tap inside the list consumes the press, even one below the last row.
        if(Game.pointerPressed && this.items.size() > 0 && Game.isPointerIn(this.x, this.y, this.width, this.height)) {
            Game.pointerPressed = false;
            int index;
            // The row is the pointer's offset in content coordinates divided by rowHeight;
            // pointerY 70 below y with position 30 gives 100 / 30 = row 3, which is selected and
            // opened at once.
            if((index = (Game.pointerY - this.y + this.scroller.position) / this.rowHeight) >= 0 && index < this.items.size()) {
                this.selectedIndex = index;
                this.playButton.activate();
            }
        }

        // pulling the list down past one row triggers a refresh
        if(Game.pointerReleased && this.scroller.position < -this.rowHeight && flashTimer <= 0) {
            this.removeButton.activate();
            // The release is consumed so nothing else reacts to it.
            Game.pointerReleased = false;
        }

    }

    public final void updateScrollLimit() {
        // Five rows of 30 in a 120 pixel view give a limit of 30.
        int limit = this.items.size() * this.rowHeight - this.height;
        // The limit follows the content when it overflows the view, and is zero when the list fits.
        if(limit > 0) {
            this.scroller.maxPosition = limit;
        } else {
            this.scroller.maxPosition = 0;
        }

    }
}
