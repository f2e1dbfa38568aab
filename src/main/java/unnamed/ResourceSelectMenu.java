/*
 * Lets the player pick one option in each of three categories, storing the choices in the static
 * selectedIndices so they persist between openings. Choices are made with keys, where up and down
 * pick the row and left and right the option, or by pressing an option icon. Closing copies each
 * category's chosen id into GameScreen.pickupIds and opens the lobby while update shrinks the box.
 * initMenu must run first, because it sets optionIds.
 */
package unnamed;

/** Option picker: 3 categories with up to 4 icon options each. */
public final class ResourceSelectMenu extends ResultDialog {
    /**
     * One row per category; each id is both the badge frame drawn and the value stored on close.
     */
    private int[][] optionIds;
    public static int[] selectedIndices = new int[3]; // current choice per category
    /**
     * Vertical step between rows; rowHeight is reused as the horizontal step between options.
     */
    private int rowHeight3;

    @Override
    /** Dispatches an action by its event ID. */
    public final void performAction(int actionId, int param) {
        switch (actionId) {
            case 6:
            { // close
                GameFlags.exitRequested = true;
                closing = true;
                // For example, selections {1, 0, 1} give pickupIds {7, 5, 6}.
                GameScreen.pickupIds = new int[optionIds.length];
                for (int r = 0; r < optionIds.length; ++r)
                    GameScreen.pickupIds[r] = optionIds[r][selectedIndices[r]];
                Game.navigator.openLobby();
                break;
            }
        }
    }

    /** Initializes the UI sub-state for this menu. */
    public final void initMenu() {
        this.optionIds = new int[][] {{5, 7, 8, 6}, {5, 1, 2, 6}, {5, 6}};
        font = Fonts.small;
        reset();
        buttons = new ObjectList();
        Button closeBtn = new Button(Strings.back, 6, this);
        buttons.add(closeBtn);
        touchRight = closeBtn;
        // Width follows the screen but is clamped to 190 to 210; below 210, options are spaced 20
        // apart instead of 26.
        width = Screen.width;
        if (width > 210) width = 210;
        if (width < 190) width = 190;
        targetHeight = width;
        animHeight = 5;
        rowHeight3 = 28;
        rowHeight = 26;
        if (width < 210) rowHeight = 20;
        boxHeight = 160;
        left = Screen.centerX - width / 2;
        top = Screen.centerY - boxHeight / 2 - 5;
        if (Game.touchMode) margin = 28;
        layoutButtons(-2, false);
    }

    @Override
    /** Renders the current frame. */
    public final void paint(Graphics g2) {
        Game.resetGraphics(g2);
        int y1 = top;
        int x1 = left + 15;
        drawAnimatedDialogBox(g2, Screen.centerX - animHeight / 2, top, animHeight, boxHeight, 0);
        g2.setClip(Screen.centerX - animHeight / 2, 0, animHeight, Screen.height);
        Graphics.pushClip();
        y1 += 12;
        g2.setColor(-805042);
        g2.fillRoundRect(left + 10, y1, width - 20, 16, 4, 4);
        y1 += 3;
        UiUtil.drawLabel(g2, Strings.autoCollectItems, left + width / 2, y1, 2, 6, 5);
        y1 += rowHeight3;
        // The highlight band covers the row at scrollOffset and extends margin pixels past both
        // sides, which is 28 in touch mode.
        if (Game.isInteracting()) {
            int y2 = y1 - rowHeight3 / 4 - 1;
            int w2 = width - 36;
            int x2 = x1 + 3;
            g2.setColor(-2458);
            g2.fillRect(x2 - margin, y2 + scrollOffset * rowHeight3, w2 + (margin << 1), rowHeight3);
        }
        for (int r = 0; r < optionIds.length; ++r) {
            int x2 = x1 + 70;
            // Each category label sits 14 pixels left of its first option, and the arrow is drawn
            // over the selected option.
            Fonts.normal.drawString(g2, Strings.itemTypes[r], x2 - 14, y1, 1);
            for (int i1 = 0; i1 < optionIds[r].length; ++i1) {
                if (i1 == selectedIndices[r]) g2.drawImage(UiUtil.arrowIcon, x2, y1 + 6, 3);
                // The badge sheet loads lazily; the option being handled when it loads is skipped
                // that frame, and the rest are drawn.
                if (badgeAnim == null)
                    badgeAnim = new Animation(ImageLoader.loadImage("/interface/automphp.png"), 20, 20);
                else badgeAnim.drawFrame(optionIds[r][i1], x2, y1 + 6, 0, 3, g2);
                x2 += rowHeight;
            }
            y1 += rowHeight3;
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
        // Each branch returns, so only one key acts per frame; scrollOffset stays within 0 to 2,
        // matching the three categories it indexes.
        if (Game.isKeyDown(1)) {
            if (scrollOffset > 0) --scrollOffset;
            Game.consumeKey(1);
            return;
        }
        if (Game.isKeyDown(3)) {
            if (scrollOffset < 2) ++scrollOffset;
            Game.consumeKey(3);
            return;
        }
        if (Game.isKeyDown(0)) {
            adjustSelection(-1);
            Game.consumeKey(0);
            return;
        }
        if (Game.isKeyDown(2)) {
            adjustSelection(1);
            Game.consumeKey(2);
            return;
        }
        if (Game.keys[5]) {
            Game.clearKey(5);
            if (buttons != null && selectedIndex < buttons.size())
                ((Button)buttons.get(selectedIndex)).press();
        }
    }

    /** Adjusts the relevant value. */
    private void adjustSelection(int d1) {
        // The selection is clamped rather than wrapped; in the third category, which has two
        // options, pressing right at index 1 stays at 1.
        selectedIndices[scrollOffset] += d1;
        if (selectedIndices[scrollOffset] > optionIds[scrollOffset].length - 1)
            selectedIndices[scrollOffset] = optionIds[scrollOffset].length - 1;
        if (selectedIndices[scrollOffset] < 0) selectedIndices[scrollOffset] = 0;
        setTip(Strings.options[scrollOffset][selectedIndices[scrollOffset]]);
    }

    /** Updates button hover/click state. */
    public final void updateButtons() {
        // Hit boxes line up with the rows in paint: the first row is at top+43 in both, and each
        // box is one option step wide and one row tall around the icon's drawing point.
        int y1 = top;
        int x1 = left + 15;
        y1 += 15;
        y1 += rowHeight3;
        for (int r = 0; r < optionIds.length; ++r) {
            int x2 = x1 + 70;
            for (int a1 = 0; a1 < optionIds[r].length; ++a1) {
                if (Game.pressedIn(
                        x2 - rowHeight / 2, y1 + 6 - rowHeight3 / 2, rowHeight, rowHeight3)) {
                    selectedIndices[r] = a1;
                    Game.pointerPressed = false;
                    setTip(Strings.options[r][a1]);
                    // Returning after a hit skips super.updateButtons for that frame, and clearing
                    // pointerPressed consumes the press.
                    return;
                }
                x2 += rowHeight;
            }
            y1 += rowHeight3;
        }
        super.updateButtons();
    }
}
