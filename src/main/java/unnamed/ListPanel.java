/*
 * Base for scrolling list windows. It sizes and centres itself on the screen, owns a bottom row of
 * cancel and OK buttons plus action, message and request buttons, and maps their action codes to
 * network requests, dialogs or navigation in onScroll. onEnter runs the onOpen hook and then
 * refreshSelection, which builds the scroll bar through layoutList. render draws the header, then
 * a clipped and translated list through paintEntry and paintSelection, then the buttons. Keys move
 * button focus and the selected row, and taps pick rows. Subclasses fill in paintEntry, activate,
 * onConfirm, onOpen and onEntryAction.
 */
package unnamed;

public class ListPanel extends ButtonRow {

    public String emptyText = "";
    public int listHeight = 0;
    public ObjectList buttons = new ObjectList();
    public ScrollBar scrollBar;
    public Item selectedItem;
    /**
     * Set to 5 by a tap and counted down in update, so the selection highlight shows briefly after
     * touch input.
     */
    private int flashTimer = 0;

    public int margin = 5;
    public int selectedIndex = 0;
    public int buttonIndex;
    public ObjectList items;
    public String title = "";
    public Button cancelButton;
    public Button okButton;
    public Button actionButton;
    public Button secondButton;
    public Button thirdButton;
    public Button hiddenButton;
    public Button closeButton;
    public int rowHeight;
    public boolean loading = false;
    public boolean multiSelect = false;
    /**
     * Records the y of the first painted row in list coordinates, set on each render.
     */
    public int firstRowY;

    // The profile and message buttons and the row's height, as the party list names them.
    public Button detailButton;
    public Button messageButton;
    public int entryHeight;

    public ListPanel(byte style, ObjectList items, String title, int width,
            int height) {
        
        super(style);

        this.items = items;
        this.emptyText = Strings.emptyListText;
        this.title = title;

        // Width is the smaller of the screen width less 30 and the requested width. Height is
        // capped to the screen less the bar, and the window is centred.
        this.width = Screen.width - 30;
        this.gap = 34;

        if (this.width > width) {
            this.width = width;
        }

        this.height = height;
        if (this.height > Screen.height - Game.barHeight) {
            this.height = Screen.height - Game.barHeight;
        }

        this.left = Screen.centerX - this.width / 2;
        this.top = Screen.centerY - this.height / 2;

        // The list fills the height left after the title bar, a 10 px margin and one button row.
        this.listHeight = this.height - Game.barHeight - 10 - Button.defaultHeight;

        // Action codes: cancel 0 (onConfirm), OK 2 (back), hidden -1 (details request), close 100
        // (activate). onScroll dispatches on these.
        this.cancelButton = new Button(Strings.cancelLabel, 0, 0, this);
        this.okButton = new Button(Strings.okLabel, 2, 0, this);
        this.hiddenButton = new Button(Strings.hiddenLabel, -1, 0, this);
        this.closeButton = new Button(Strings.closeLabel, 100, 0, this);

        this.buttons.clear();
        this.buttons.add(this.cancelButton);
        // In touch mode OK becomes a top-right close icon bound to the right soft key, and only
        // cancel stays in the bottom row.
        if (Game.touchMode) {
            this.okButton.configure(this.left + 20 + this.width - 40,
                    this.top + Game.barHeight / 2 - 2 + 8,
                    Layout.closeIcon, "");
            
            this.rightSoftButton = this.okButton;
        } else {
            this.buttons.add(this.okButton);
        }

        this.buttonIndex = 0;
        this.scrollBar = new ScrollBar();
        this.layoutRow(0, this.buttons);

        this.actionButton = new Button(Strings.actionLabel, 4, 0, this);
        this.secondButton = new Button(Strings.messageLabel, 5, 0, this);
        this.thirdButton = new Button(Strings.requestLabel, 6, 0, this);
        // The aliases point at the same Button objects, so changes through either name affect
        // both.
        this.detailButton = this.actionButton;
        this.messageButton = this.secondButton;
        this.entryHeight = this.gap;

        // Back maps to OK, select to close and options to cancel.
        this.backKeyButton = this.okButton;
        this.selectKeyButton = this.closeButton;
        this.optionsKeyButton = this.cancelButton;

    }

    /**
     * Dispatches on a button's action code; any code without a case is ignored.
     */
    public void onScroll(int scroll, int state) {

        switch (scroll) {
        case 0:
            this.onConfirm();
            break;

        case -1:

            if (this.selectedItem != null) {
                NetworkClient.getInstance().requestDetails(this.selectedItem.id);
            }

            break;
        case 4:

            if (this.selectedItem != null) {

                GameScreen screen = Game.mainScreen;
                GameScreen.openProfile(this.selectedItem.name);
            }

            break;
        case 5:

            if (this.selectedItem != null) {

                Game.messageDialog.prepare(this.selectedItem.name, "", "",
                        (byte) 0, true);
                Game.messageDialog.onEnter(
                        Game.mainScreen);
            }

            break;
        case 6:

            if (this.selectedItem != null) {
                NetworkClient.getInstance().sendRequest((byte) 0,
                        this.selectedItem.id);
            }

            break;

        case 1:
            this.activate();
            break;

        // Returns to the parent screen, restoring its own parent, or resumes the main screen when
        // there is no parent.
        case 2:
            if (this.parent != null) {
                this.parent.onEnter(this.parent.parent);
            } else {
                Game.mainScreen.resume();
            }

            break;
        case 100:
            this.activate();
            break;
        }

    }

    public void layoutList() {
        // The scroll range is the total row height minus the visible height plus both margins. It
        // is zero or negative when every row fits.
        int maxItemsHeight = this.items.size() * this.gap - this.listHeight + (this.margin << 1);
        this.scrollBar = new ScrollBar(this.left, this.top + Game.barHeight, this.width, this.listHeight, 0, 0, maxItemsHeight, true);
    }

    /**
     * onOpen runs first, so any change it makes to items is reflected in the scroll bar built by
     * refreshSelection.
     */
    public final void onEnter(BaseScreen screen) {

        super.onEnter(screen);
        this.onOpen();
        this.refreshSelection();
    }

    /** 화면이 열릴 때 호출되는 함수 */
    public void onOpen() {
    }

    public void render(Graphics g) {
        
        if (this.parent != null) {
            this.parent.render(g);
        }

        // While the message dialog is up, only the parent is drawn.
        if (Game.activeDialog == Game.messageDialog) {
            return;
        }

        Game.resetGraphics(g);

        this.paintHeader(g);

        int frameHeight = this.listHeight - this.margin;

        // The clip is 30 px narrower than the window and starts one margin below the bar. Rows are
        // drawn in scrolled coordinates until the pops below.
        g.setClip(this.left, this.top + Game.barHeight + this.margin, this.width - 30, frameHeight);
        Graphics.pushClip();

        Graphics.pushTranslate();
        g.translate(0, -this.scrollBar.offset);

        int x = this.left + 30;
        int y = this.top + Game.barHeight + 10;

        if (this.loading) {
            ResultDialog.spinner.drawFrame(Game.frameCounter / 6 % ResultDialog.spinner.frameCount, this.left + this.width / 2, y + this.gap, 0, 3, g);

        } else if (this.items.size() != 0) {
            // The highlight shows only during key navigation or while the tap flash lasts.
            if (this.selectedIndex >= 0 && (Game.isKeyNavigation() || this.flashTimer > 0)) {
                this.paintSelection(g, x, y - 2, this.width - 40);
            }

            for (int i = 0; i < this.items.size(); ++i) {
                Item item = (Item) this.items.get(i);
                if (i == 0) {
                    this.firstRowY = y;
                }
                this.paintEntry(g, item, x, y, i, this.width - 60);
                y += this.gap;
            }

        } else {
            Fonts.regular.draw(
                    g,
                    this.emptyText,
                    this.left + this.width / 2, this.top + this.height / 2, 2);
        }

        Graphics.popTranslate();
        Graphics.popClip();
        Game.resetGraphics(g);

        Button button;
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                (button = (Button) this.buttons.get(i)).draw(g, button.x, button.y);
            }
        }

        if (this.rightSoftButton != null) {
            this.rightSoftButton.draw(g, this.rightSoftButton.x, this.rightSoftButton.y);
        }

    }

    public void paintEntry(Graphics g, Item item, int x, int y, int index, int w) {

    }

    public void paintSelection(Graphics g, int x, int y, int w) {
        // Shifts 10 px left of the row x, then fills one full gap-high band at the selected row's
        // offset.
        x -= 10;
        g.setColor(-4147789);
        g.fillRect(x + this.margin / 2, y + this.selectedIndex * this.gap, w - this.margin / 2, this.gap);
    }

    public void onEntryAction(Item item) {
    }

    public void update() {
        this.scrollBar.updateScroll();

        if (this.parent != null) {
            this.parent.update();
        }

        // The flash only counts down when no text input or popup is pending, so it outlasts those
        // interruptions.
        if (!Game.textInput.active && Game.pendingPopup == null && this.flashTimer > 0) {
            --this.flashTimer;
        }

    }

    /**
     * Key codes 0 and 2 move focus across the bottom buttons and codes 1 and 3 move the selected
     * row. Key 5 presses the focused button, and soft keys are handled last.
     */
    public void processInput() {
        
        if (this.buttons != null) {
            int buttonCount;
            if ((buttonCount = this.buttons.size()) > 0 && Game.isKeyNavigation()) {
                int prevSelection = this.buttonIndex;
                if (Game.isKeyDown(0)) {
                    --this.buttonIndex;
                    Game.consumeKey(0);
                } else if (Game.isKeyDown(2)) {
                    ++this.buttonIndex;
                    Game.consumeKey(2);
                }

                this.buttonIndex = UiUtil.clamp(this.buttonIndex, buttonCount - 1, false);
                if (prevSelection != this.buttonIndex && Game.isKeyNavigation()) {
                    Button button;
                    for (int i = 0; i < buttonCount; ++i) {
                        if (i == this.buttonIndex) {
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
            --this.selectedIndex;
            Game.consumeKey(1);
            scrolled = true;
        } else if (Game.isKeyDown(3)) {
            ++this.selectedIndex;
            Game.consumeKey(3);
            scrolled = true;
        }

        if (scrolled) {
            this.selectedIndex = UiUtil.clamp(this.selectedIndex, this.items.size() - 1, false);
            // Centres the selected row. For example, index 3 with a 100 px list gives (3+1)×34 −
            // 50 = 86.
            this.scrollBar.scrollTo((this.selectedIndex + 1) * this.gap - this.listHeight / 2);
        }

        if (Game.keyStates[5]) {
            Game.clearKeyState(5);
            if (this.buttons != null && this.buttonIndex < this.buttons.size()) {
                ((Button) this.buttons.get(this.buttonIndex)).press();
            }
        }

        this.handleSoftKeys();
    }

    public void handleClick() {
        this.scrollBar.handleDrag();
        super.handleClick();

        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                Button button;
                (button = (Button) this.buttons.get(i)).handlePointer();
            }
        }

        if (Game.pointerPressed && this.items.size() > 0 && Game.isPointerIn(this.left, this.top + Game.barHeight, this.width, this.listHeight)) {
            Game.pointerPressed = false;
            int y;
            // The tap row is measured from the top of the list window plus the scroll offset.
            if ((y = (Game.pointerY - (this.top + Game.barHeight) + this.scrollBar.offset) / this.gap) >= 0 && y < this.items.size()) {
                if (this.multiSelect) {
                    // In multi-select lists, a tap within 15 px of the row's right edge on any row
                    // but the first triggers onEntryAction instead of selecting it.
                    if (Game.pointerX < this.left + 30 + (this.width - 60) + 15
                            && Game.pointerX > this.left + 30 + (this.width - 60) - 15
                            && y > 0) {
                        this.onEntryAction((Item) this.items.get(y));
                        return;
                    }
                    this.selectedIndex = y;
                    this.activate();
                    this.flashTimer = 5;
                    return;
                }
                this.selectedIndex = y;
                this.activate();
                this.flashTimer = 5;
            }
        }
    }

    /**
     * Rebuilds the scroll bar first. Then, only with keys, an empty list gets selection -1 and an
     * index past the end resets to 0.
     */
    public final void refreshSelection() {
        this.layoutList();
        if (!Game.touchMode) {
            if (this.items.size() == 0) {
                this.selectedIndex = -1;
            }
            if (this.selectedIndex >= this.items.size()) {
                this.selectedIndex = 0;
            }
        }
    }

    public void activate() {
    }

    public void onConfirm() {
    }

    public void paintHeader(Graphics g) {

        drawWindow(g, this.left,
                this.top, this.width, this.height,
                this.height);

        g.setColor(-805042);
        g.fillRoundRect(this.left + 20, this.top + Game.barHeight / 2 - 2,
                this.width - 40, 16, 4, 4);
        Fonts.title.draw(g, this.title,
                this.left + this.width / 2, this.top + Game.barHeight / 2, 2);
    }

    /**
     * Leaves a clip and a translation pushed; the caller must pop both, as ItemListPanel3.render
     * does.
     */
    public final void paintFrame(Graphics g) {

        Game.resetGraphics(g);

        g.setClip(this.left, this.top + this.rowHeight - 1, this.width, this.listHeight - this.margin);

        Graphics.pushClip();

        Graphics.pushTranslate();
        g.translate(0, -this.scrollBar.offset);
    }
}
