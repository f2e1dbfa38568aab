/*
 * Shows a fixed stack of fourteen icon layers whose frames follow the counts given to
 * setStockCounts; a top layer appears, animated, once none of those counts is zero. initMenu
 * builds the layer table, the counters and the buttons, and must run before paint or
 * setStockCounts. The two choice buttons send reward choice 0 or 1 to the server, and the close
 * button closes the menu.
 */
package unnamed;

/** Dialog drawing layered icon frames with two choice buttons. */
public final class ItemTableMenu extends ResultDialog {
    /**
     * Each row holds: [0] icon id, [1] frame count, [2] and [3] offsets from the anchor point used
     * in paint, [4] anchor.
     */
    private int[][] slotData;
    /**
     * Frame shown by each layer, indexed as slotData; index 0 is never written by setStockCounts,
     * so it stays at frame 0.
     */
    private int[] slotCounters;
    private Button leftButton;
    private Button rightButton;
    private boolean canCraft = false;

    /** Initializes the UI sub-state for this menu. */
    public final void initMenu() {
        // The panel is raised by half a button height to make room for the touch buttons placed
        // below it.
        width = 160;
        height = 150;
        left = Screen.centerX - width / 2;
        top = Screen.centerY - height / 2 - Button.buttonHeight / 2;
        // Layers are drawn in array order, so later rows cover earlier ones; the first and last
        // rows share the same offset and anchor.
        int[][] arr = new int[14][];
        arr[0] = new int[] {50, 1, 0, -8, 33, -1};
        arr[1] = new int[] {51, 2, 0, -103, 3, 0};
        arr[2] = new int[] {52, 2, -12, -74, 3, 0};
        arr[3] = new int[] {53, 2, 4, -58, 3, 0};
        arr[4] = new int[] {54, 2, -30, -28, 3, 0};
        arr[5] = new int[] {55, 2, 30, -28, 3, 0};
        arr[6] = new int[] {56, 2, 10, -83, 3, 1};
        arr[7] = new int[] {57, 2, 22, -53, 3, 1};
        arr[8] = new int[] {58, 2, -19, -47, 3, 1};
        arr[9] = new int[] {59, 2, 0, -25, 3, 1};
        arr[10] = new int[] {60, 2, -18, -8, 3, 2};
        arr[11] = new int[] {61, 2, 21, -12, 3, 2};
        arr[12] = new int[] {62, 2, 0, -120, 3, 3};
        arr[13] = new int[] {63, 3, 0, -8, 33, -1};
        slotData = arr;
        buttons.clear();
        slotCounters = new int[slotData.length];
        leftButton = new Button(Strings.giftLabel, 0, this);
        rightButton = new Button(Strings.giftLabel2, 1, this);
        okButton = new Button(Strings.closeLabel, -1, this);
        // In touch mode, the close button sits in the top-right corner and the choice buttons sit
        // side by side one button height below the panel; otherwise the buttons go to the left,
        // right and centre slots.
        if (Game.touchMode) {
            okButton.setPosition(left + width - 13, top + 13, Cursor.HAND, "");
            buttons.add(okButton);
            if (rightButton != null) {
                rightButton.setPosition(left + width / 2 - Button.buttonWidth / 2 - 2, top + height + Button.buttonHeight, null, rightButton.label);
                buttons.add(rightButton);
            }
            if (leftButton != null) {
                leftButton.setPosition(left + width / 2 + Button.buttonWidth / 2 + 2, top + height + Button.buttonHeight, null, leftButton.label);
                buttons.add(leftButton);
            }
            touchCenter = okButton;
            touchRight = rightButton;
            touchLeft = leftButton;
        } else {
            slotLeft = leftButton;
            slotRight = rightButton;
            slotCenter = okButton;
        }
    }

    @Override
    /** Dispatches an action by its event ID. */
    public final void performAction(int actionId, int param) {
        // -1 closes the menu; 0 and 1 send the matching reward choice.
        switch (actionId) {
            case -1:
                Game.closeMenu();
                return;
            case 0:
                NetworkClient.getInstance().sendRewardChoice((byte) 0);
                return;
            case 1:
                NetworkClient.getInstance().sendRewardChoice((byte) 1);
                break;
        }
    }

    @Override
    /** Renders the current frame. */
    public final void paint(Graphics g2) {
        Game.drawOverlay(g2);
        // Offsets are measured from a point 140 pixels below the top and centred horizontally,
        // which is why most y offsets in slotData are negative.
        int y1 = top + 140;
        int x1 = left + width / 2;
        drawPanel(g2, left - 5, top, targetHeight + 10, height, targetHeight + 10);
        for (int r = 0; r < slotData.length; ++r) {
            Animation2 anim;
            short s1 = (short)slotData[r][0];
            if ((anim = IconCache.get(s1, IconCache.sheet, (short)9000)) == null) continue;
            if (anim.image == null) continue;
            // The last layer stays hidden until canCraft is set, then cycles with Game.frameTick;
            // every other layer shows the frame stored in slotCounters, so counter 1 on a
            // two-frame layer selects its second frame.
            if (r == slotData.length - 1) {
                if (!canCraft) continue;
                int i1 = anim.width / slotData[r][1];
                g2.drawRegion(
                        anim.image,
                        0,
                        Game.frameTick % slotData[r][1] * i1,
                        anim.height,
                        i1,
                        0,
                        x1 + slotData[r][2],
                        y1 + slotData[r][3],
                        slotData[r][4]);
                continue;
            }
            int i1 = anim.width / slotData[r][1];
            g2.drawRegion(
                    anim.image,
                    0,
                    slotCounters[r] * i1,
                    anim.height,
                    i1,
                    0,
                    x1 + slotData[r][2],
                    y1 + slotData[r][3],
                    slotData[r][4]);
        }
        Game.drawOverlay(g2);
        if (buttons != null)
            for (int i1 = 0; i1 < buttons.size(); ++i1) {
                Button b2 = (Button)buttons.get(i1);
                b2.draw(g2, b2.x, b2.y);
            }
        super.paintBase(g2);
    }

    @Override
    /** Per-frame update. */
    public final void update() {
        super.update();
    }

    /** Sets the per-slot frame counts; the last layer shows only if none is zero. */
    public final void setStockCounts(byte[] counts) {
        // counts[i] drives layer i+1, and entries past the last layer are ignored; null or empty
        // input returns early and keeps the old state. For example, {1, 0, 1} sets layers 1 to 3
        // to frames 1, 0 and 1 and clears canCraft because of the zero.
        boolean allFull = true;
        if (counts == null || counts.length == 0) return;
        for (int i1 = 0; i1 < counts.length; ++i1) {
            if (i1 + 1 < slotCounters.length) slotCounters[i1 + 1] = counts[i1];
            if (counts[i1] == 0) allFull = false;
        }
        canCraft = allFull;
    }
}
