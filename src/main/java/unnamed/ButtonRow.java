package unnamed;

/**
 * A window over the screen that opened it (parent), at left, top, width by height, with a row of
 * buttons along its foot: the base of the list windows. A button's press comes to onButton, then
 * onScroll, with its action and index. The soft keys: fire the select key's button, the left soft
 * key the options key's, the right soft key the back key's.
 */
public class ButtonRow extends BaseScreen {
    public int left, top, width, height;

    // The distance between rows (a list's row pitch, as rowSpacing by the bet list).
    public int gap, rowSpacing;

    public byte style;

    public Button backKeyButton, selectKeyButton, optionsKeyButton, rightSoftButton;

    public ButtonRow(byte style) {
        this.style = style;
    }

    // Sets the buttons side by side, centred, above the window's foot (index: the focused one).
    public void layoutRow(int index, ObjectList buttons) {
        int count = buttons.size();
        for (int i = 0; i < count; i++) {
            Button button = (Button) buttons.get(i);
            button.place(Screen.centerX + (2 * i - count + 1) * (Button.buttonWidth + 4) / 2, top + height - Button.buttonHeight / 2 - 6, button.style, button.label);
            button.focused = i == index && Game.isKeyNavigation();
        }
    }

    public void onScroll(int index, ObjectList buttons) {
        layoutRow(index, buttons);
    }

    public void layoutCentered(ObjectList buttons) {
        layoutRow(0, buttons);
    }

    public static void drawWindow(Graphics g, int x, int y, int w, int h, int inner) {
        drawFrame(g, x, y, w, h, (byte) 0, 2);
    }

    public void enter(BaseScreen previous) {
        parent = previous;
        super.enter(previous);
    }

    public void performAction(int action, int index) {
        onButton(action, index);
    }

    public void onButton(int action, int index) {
        onScroll(action, index);
    }

    public void onScroll(int action, int index) {
    }

    // The frame: update (its scroll, the screen under it) is the window's own; the keys and the
    // taps come in the loop's turn for them, when no dialog is over the window.
    public void handleInput() {
        processInput();
        handleClick();
        updateScroll();
    }

    public void updateScroll() {
    }

    public void handleSoftKeys() {
        pressSoftKeys(selectKeyButton, optionsKeyButton, backKeyButton);
    }

    public void handleClick() {
        if (rightSoftButton != null)
            rightSoftButton.update();
    }

    public void draw(Graphics g) {
        render(g);
    }

    // The left and the centre soft key's buttons, as the milestone rewards read them (none there).
    public Button leftSoftButton, centerSoftButton;
}
