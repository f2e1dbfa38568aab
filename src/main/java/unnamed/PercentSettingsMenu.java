/*
 * Lets the player set two percentages and a two-way priority mode, stored in static fields so they
 * outlast the menu. Up and down keys move a highlighted row and left and right change it; the
 * pointer can also set the bars or pick a mode directly. After initMenu, update grows the box each
 * frame until the back button sets closing, then shrinks it. Closing also clears the local
 * player's trade state and returns to the main screen.
 */
package unnamed;

/** Percentage settings menu with two sliders and a two-way mode choice. */
public final class PercentSettingsMenu extends ResultDialog {

    /**
     * Both values stay between 0 and 90, in steps of 10, when changed by keys.
     */
    public static int attackPercent = 30;
    public static int healthPercent = 30;
    /** Mode cycle (0-1). */
    public static int modeIndex = 0;

    @Override
    /** Dispatches an action by its event ID. */
    public final void performAction(int actionId, int param) {
        switch (actionId) {
            // Action 4 belongs to the only button, back; once it sets closing, update only shrinks
            // the box.
            case 4:
                GameFlags.percentMenuClosed = true;
                closing = true;
                GameScreen.localPlayer.tradeTarget = null;
                GameScreen.localPlayer.tradeOffer = null;
                Game.navigator.openMain();
                break;
        }
    }

    /** Initializes the UI sub-state for this menu. */
    public final void initMenu() {
        // animHeight starts at 5 and is changed each frame by growHeight or shrinkHeight; paint
        // sizes and clips the box to it around the screen centre, so the contents show only within
        // its current width.
        font = Fonts.small;
        reset();
        buttons = new ObjectList();
        Button closeBtn = new Button(Strings.back, 4, this);
        buttons.add(closeBtn);
        touchRight = closeBtn;
        width = 160;
        targetHeight = width;
        animHeight = 5;
        // rowHeight is the vertical step shared by paint, the keyboard highlight and the pointer
        // hit boxes in updateButtons.
        rowHeight = 28;
        boxHeight = 160;
        left = Screen.centerX - width / 2;
        top = Screen.centerY - boxHeight / 2 - 5;
        layoutButtons(-2, false);
    }

    @Override
    /** Renders the current frame. */
    public final void paint(Graphics g2) {
        Game.resetGraphics(g2);
        int y1 = top;
        int x1 = left + 30;
        drawAnimatedDialogBox(g2, Screen.centerX - animHeight / 2, top, animHeight, boxHeight, 0);
        g2.setClip(Screen.centerX - animHeight / 2, 0, animHeight, Screen.height);
        Graphics.pushClip();
        y1 += 12;
        g2.setColor(-805042);
        g2.fillRoundRect(left + 10, y1, width - 20, 16, 4, 4);
        y1 += 3;
        UiUtil.drawLabel(g2, Strings.autoHeal, left + width / 2, y1, 2, 6, 5);
        y1 += rowHeight;
        // While interacting, a band is drawn behind the row chosen by scrollOffset: 0 for health,
        // 1 for attack, 2 for mode.
        if (Game.isInteracting()) {
            int y2 = y1 - rowHeight / 4 - 1;
            int x2 = x1;
            int w1 = 100 + rowHeight;
            g2.setColor(-2458);
            g2.fillRect(
                    x2 - rowHeight / 2 + margin / 2,
                    y2 + scrollOffset * rowHeight,
                    w1 - margin / 2,
                    rowHeight);
        }
        // Health uses the first 10-pixel icon and bar type 1, and attack uses the second icon and
        // bar type 2; both bars are 90 pixels wide on a scale of 100.
        g2.drawRegion(Camera.iconSheet, 0, 0, 10, 10, 0, x1 + 4, y1 + 6, 3);
        Camera.drawBar(g2, (byte) 1, healthPercent, 100, x1 + 10, y1, 0, 12, 90, 1, false, 0, false, 0);
        y1 += rowHeight;
        g2.drawRegion(Camera.iconSheet, 0, 10, 10, 10, 0, x1 + 4, y1 + 6, 3);
        Camera.drawBar(g2, (byte) 2, attackPercent, 100, x1 + 10, y1, 0, 12, 90, 1, false, 0, false, 0);
        y1 += rowHeight;
        Fonts.normal.drawString(g2, Strings.priority, x1, y1, 0);
        // The arrow marks the chosen mode at x1+55 or x1+85, the same spots as the two badge
        // frames.
        g2.drawImage(UiUtil.arrowIcon, x1 + 55 + 30 * modeIndex, y1 + 6, 3);
        // The badge sheet is loaded on the first paint and first drawn on the next one.
        if (badgeAnim == null)
            badgeAnim = new Animation(ImageLoader.loadImage("/interface/automphp.png"), 20, 20);
        else {
            badgeAnim.drawFrame(0, x1 + 55, y1 + 6, 0, 3, g2);
            badgeAnim.drawFrame(1, x1 + 85, y1 + 6, 0, 3, g2);
        }
        paintTip(g2);
        if (buttons != null)
            for (int i1 = 0; i1 < buttons.size(); ++i1) {
                Button b2 = (Button)buttons.get(i1);
                b2.draw(g2, b2.x, b2.y);
            }
        Graphics.endClip();
    }

    @Override
    /** Per-frame update. */
    public final void update() {
        updateTip();
        if (closing) {
            shrinkHeight();
            return;
        }
        growHeight();
        if (Game.isInteracting()) updateInput();
        updateButtons();
    }

    /** Updates keyboard input. */
    public final void updateInput() {
        // Only one key is handled per frame: 1 and 3 move the highlighted row within 0 to 2, 0 and
        // 2 change that row, and 5 presses the selected button.
        if (Game.isKeyDown(1)) {
            if (scrollOffset > 0) --scrollOffset;
            Game.consumeKey(1);
        } else if (Game.isKeyDown(3)) {
            if (scrollOffset < 2) ++scrollOffset;
            Game.consumeKey(3);
        }
        else if (Game.isKeyDown(0)) {
            adjustValue(-1);
            Game.consumeKey(0);
        }
        else if (Game.isKeyDown(2)) {
            adjustValue(1);
            Game.consumeKey(2);
        }
        else if (Game.keys[5]) {
            Game.clearKey(5);
            if (buttons != null && selectedIndex < buttons.size())
                ((Button)buttons.get(selectedIndex)).press();
        }
        postInput();
    }

    /** Adjusts the relevant value. */
    private void adjustValue(int d1) {
        // Percentages move by 10 and are clamped, so 90 plus 10 stays 90; the mode row ignores the
        // direction and toggles between 0 and 1.
        if (scrollOffset == 0) {
            healthPercent += d1 * 10;
            if (healthPercent > 90) healthPercent = 90;
            if (healthPercent < 0) healthPercent = 0;
            setTip(Strings.percentLabels[0] + healthPercent + "%");
        }
        else if (scrollOffset == 1) {
            attackPercent += d1 * 10;
            if (attackPercent > 90) attackPercent = 90;
            if (attackPercent < 0) attackPercent = 0;
            setTip(Strings.percentLabels[1] + attackPercent + "%");
        }
        else if (scrollOffset == 2) {
            ++modeIndex;
            if (modeIndex > 1) modeIndex = 0;
            setTip(Strings.percentLabels[2 + modeIndex]);
        }
    }

    /** Updates button hover/click state. */
    public final void updateButtons() {
        // Hit boxes line up with the rows in paint: with rowHeight 28, the boxes start at top+36,
        // top+64 and top+92.
        int y1 = top;
        int x1 = left + 30;
        y1 += 15;
        y1 += rowHeight - rowHeight / 4;
        if (Game.isHovered(x1 + 10, y1, 90, rowHeight)) {
            if (Game.pointerDown || Game.pointerPressed) {
                // Because pointerDown also counts, dragging across a bar updates its value on
                // every frame.
                healthPercent = UiUtil.wrapIndex(Game.readSlider(Game.pointerX - (x1 + 10) + 5, 9) * 10, 90, true);
                setTip(Strings.percentLabels[0] + healthPercent + "%");
            }
        } else if (Game.isHovered(x1 + 10, y1 + rowHeight, 90, rowHeight)) {
            if (Game.pointerDown || Game.pointerPressed) {
                attackPercent = UiUtil.wrapIndex(Game.readSlider(Game.pointerX - (x1 + 10) + 5, 9) * 10, 90, true);
                setTip(Strings.percentLabels[1] + attackPercent + "%");
            }
        } else if (Game.pressedIn(x1 + 55 - 15, y1 + (rowHeight << 1), 60, rowHeight)) {
            // The mode box is 60 pixels wide, starting 15 pixels left of the first badge; its left
            // half picks mode 0 and its right half mode 1, and clearing pointerPressed consumes
            // the press.
            if (Game.pointerX < x1 + 55 + 15) modeIndex = 0;
            else modeIndex = 1;
            Game.pointerPressed = false;
            setTip(Strings.percentLabels[2 + modeIndex]);
        }
        super.updateButtons();
    }
}
