/*
 * Shows a crafting panel whose icon rows come from the table passed to setRequirements, and tracks
 * how many of each required item the player holds. applyItems fills currentCounts and sets
 * canCraft once every row is satisfied. While canCraft is set, paint shows a different set of rows
 * and update spawns sparkle effects into particles. setRequirements must run before paint or
 * applyItems, because both read requirements and currentCounts. The two choice buttons send the
 * panel type and the chosen side to the server, and the close button closes the menu.
 */
package unnamed;

/** Crafting recipe panel with icon slots and a particle swarm once complete. */
public final class CraftingMenu extends ResultDialog {
    /**
     * Panel type that paint draws with drawPanel instead of the tiled border and inner frame.
     */
    private static byte PANEL_TYPE_LARGE = 4;
    /**
     * Set by the one-argument constructor and sent with each craft choice; the no-argument
     * constructor leaves it at 0.
     */
    private byte panelType = 0;
    /**
     * Each row holds: [0] icon id, [1] frame count, [2] and [3] offsets from the panel centre, [4]
     * anchor, [5] required count, [6] and [7] offsets of the count text from the icon.
     */
    private short[][] requirements;
    /**
     * Items that applyItems credits to each row, indexed the same as requirements.
     */
    private byte[] currentCounts;
    private Button leftButton;
    private Button rightButton;
    /**
     * Set only when applyItems finds every row at or above its required count; it switches which
     * rows are drawn, shows the pulse icons and starts sparkle spawning.
     */
    private boolean canCraft = false;
    private ObjectList particles = new ObjectList();

    public CraftingMenu() {}

    public CraftingMenu(byte type) { this.panelType = type; }

    /** Sets up the slot grid. */
    public final void setRequirements(short[][] slots) {
        // Fixes a 220 by 200 panel centred on screen, keeps the table by reference and creates an
        // all-zero currentCounts of the same length. Action ids 0, 1 and -1 match the cases in
        // performAction. In touch mode the close button sits at the top-right corner and the
        // choice buttons near the bottom of the view; otherwise the buttons are bound to the left,
        // right and centre slots.
        width = 220;
        height = 200;
        left = Screen.centerX - width / 2;
        top = Screen.centerY - height / 2;
        requirements = slots;
        buttons.clear();
        currentCounts = new byte[requirements.length];
        leftButton = new Button(Strings.giftLabel, 0, this);
        rightButton = new Button(Strings.giftLabel2, 1, this);
        okButton = new Button(Strings.closeLabel, -1, this);
        if (Game.touchMode) {
            okButton.setPosition(left + width - 13, top + 11, Cursor.HAND, "");
            buttons.add(okButton);
            if (rightButton != null) {
                rightButton.setPosition(Game.maxX - 3, Screen.viewHeight - Button.buttonHeight / 2 + 2, null, rightButton.label);
                buttons.add(rightButton);
            }
            if (leftButton != null) {
                leftButton.setPosition(Screen.maxWidth - Game.maxX + 3, Screen.viewHeight - Button.buttonHeight / 2 + 2, null, leftButton.label);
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
        // Clears the sparkles and the complete state, so a reused menu does not start with the
        // previous recipe shown as complete.
        particles.clear();
        canCraft = false;
    }

    @Override
    /** Dispatches an action by its event ID. */
    public final void performAction(int actionId, int param) {
        // -1 is the close button; 0 and 1 send the left or right choice together with panelType.
        switch (actionId) {
            case -1:
                Game.closeMenu();
                return;
            case 0: NetworkClient.getInstance().sendCraftChoice(panelType, (byte) 0); return;
            case 1: NetworkClient.getInstance().sendCraftChoice(panelType, (byte) 1); return;
        }
    }

    @Override
    /** Renders the current frame. */
    public final void paint(Graphics g2) {
        Game.drawOverlay(g2);
        // Centre of the panel; every icon offset in requirements and both pulse positions are
        // measured from this point.
        int y1 = top + height / 2;
        int x1 = left + width / 2;
        if (panelType != PANEL_TYPE_LARGE) {
            // Standard bordered panel.
            g2.translate(left, top);
            // The border uses 25-pixel tiles, stepping from 25 up to width-25 and height-25, and
            // the corners are drawn over the ends; for width 220 the top and bottom edge tiles
            // land at x = 25 to 175 and the right edge at 195.
            int i1 = width - 25;
            int j1 = height - 25;
            for (int a1 = 25; a1 < i1; a1 += 25) {
                g2.drawImage(UiUtil.tiles[6], a1, j1, 0);
                g2.drawImage(UiUtil.tiles[1], a1, 0, 0);
            }
            for (int a1 = 25; a1 < j1; a1 += 25) {
                g2.drawImage(UiUtil.tiles[3], 0, a1, 0);
                g2.drawImage(UiUtil.tiles[4], i1, a1, 0);
            }
            g2.drawImage(UiUtil.tiles[7], i1, j1, 0);
            g2.drawImage(UiUtil.tiles[5], 0, j1, 0);
            g2.drawImage(UiUtil.tiles[2], i1, 0, 0);
            g2.drawImage(UiUtil.tiles[0], 0, 0, 0);
            int w2 = width - 20;
            int h2 = height - 20;
            // The 36-pixel background tiles are clipped to the inner area so the last partial tile
            // stays off the border; for 220 by 200 the clip is 180 by 160 at 20,20.
            g2.setClip(20, 20, w2 - 20, h2 - 20);
            Graphics.applyClip();
            Graphics.beginClip();
            for (int y2 = 20; y2 < h2; y2 += 36) {
                for (int x2 = 20; x2 < w2; x2 += 36)
                    g2.drawImage(UiUtil.tiles[8], x2, y2, 0);
            }
            Graphics.endClip();
            Game.drawOverlay(g2);
            g2.translate(left, top);
            // The inner frame uses 40-pixel tiles inset by 25; for 220 by 200 its corners fall at
            // x 25 and 155 and at y 25 and 135.
            int i2 = width - 25 - 40;
            int j2 = height - 25 - 40;
            for (int a2 = 65; a2 < i2; a2 += 40) {
                g2.drawImage(UiUtil.tiles[15], a2, j2, 0);
                g2.drawImage(UiUtil.tiles[10], a2, 25, 0);
            }
            for (int a2 = 65; a2 < j2; a2 += 40) {
                g2.drawImage(UiUtil.tiles[12], 25, a2, 0);
                g2.drawImage(UiUtil.tiles[13], i2, a2, 0);
            }
            g2.drawImage(UiUtil.tiles[16], i2, j2, 0);
            g2.drawImage(UiUtil.tiles[14], 25, j2, 0);
            g2.drawImage(UiUtil.tiles[11], i2, 25, 0);
            g2.drawImage(UiUtil.tiles[9], 25, 25, 0);
            // Restores the origin so the icons below are placed in screen coordinates.
            g2.translate(-left, -top);
        } else {
            // Type-4 wide panel.
            drawPanel(g2, left, top, width, height, width);
        }
        if (canCraft) {
            // Animated sparkle swarm.
            for (int a1 = 0; a1 < particles.size(); ++a1) {
                Effect e2 = (Effect)particles.get(a1);
                e2.draw(g2);
            }
        }
        // Rows are drawn from last to first, so row 0 ends up on top.
        for (int a1 = requirements.length - 1; a1 >= 0; --a1) {
            Animation2 anim;
            if ((anim = IconCache.get(requirements[a1][0], IconCache.sheet, (short)9000)) == null) continue;
            if (anim.image == null) continue;
            if (canCraft && requirements[a1][5] < 0) {
                // Ready state: entries with a negative count show only when complete.
                int i2 = anim.width / requirements[a1][1];
                g2.drawRegion(
                        anim.image,
                        0,
                        Game.frameTick % requirements[a1][1] * i2,
                        anim.height,
                        i2,
                        0,
                        x1 + requirements[a1][2],
                        y1 + requirements[a1][3],
                        requirements[a1][4]);
                continue;
            }
            // Before completion, only rows with a count of zero or more are drawn, so the two row
            // sets never appear together.
            if (!canCraft && requirements[a1][5] >= 0) {
                if (requirements[a1][1] > 2) {
                    int i2 = anim.width / requirements[a1][1];
                    g2.drawRegion(
                            anim.image,
                            0,
                            Game.frameTick % requirements[a1][1] * i2,
                            anim.height,
                            i2,
                            0,
                            x1 + requirements[a1][2],
                            y1 + requirements[a1][3],
                            requirements[a1][4]);
                    continue;
                }
                // One- and two-frame rows are static; a two-frame row switches to frame 1 once its
                // held count equals the required count.
                int i2 = anim.width / requirements[a1][1];
                int j2 = 0;
                if (requirements[a1][1] == 2 && currentCounts[a1] == requirements[a1][5]) j2 = 1;
                g2.drawRegion(
                        anim.image,
                        0,
                        j2 * i2,
                        anim.height,
                        i2,
                        0,
                        x1 + requirements[a1][2],
                        y1 + requirements[a1][3],
                        requirements[a1][4]);
                // The held/required text appears only for rows needing more than one item that are
                // still short; for example, 2 of 5 shows "2/5".
                if (requirements[a1][5] > 1 && currentCounts[a1] < requirements[a1][5]) {
                    Fonts.normal.drawText(
                            g2,
                            new StringBuffer()
                            .append(currentCounts[a1]).append("/").append((int)requirements[a1][5]).toString(),
                            x1 + requirements[a1][2] + requirements[a1][6],
                            y1 + requirements[a1][3] + requirements[a1][7],
                            2);
                }
            }
        }
        // Two side pulse effects.
        Animation2 anim2;
        // While complete, two copies of icon 192 from sheet2 flank the centre at x -71 and +70 and
        // switch frames every two ticks.
        if (canCraft && (anim2 = IconCache.get((short)192, IconCache.sheet2, (short)24000)) != null) {
            if (anim2.image != null) {
                int i2 = anim2.width / 2;
                g2.drawRegion(
                        anim2.image,
                        0,
                        Game.frameTick / 2 % 2 * i2,
                        anim2.height,
                        i2,
                        0,
                        x1 - 71,
                        y1 - 58,
                        3);
                g2.drawRegion(
                        anim2.image,
                        0,
                        Game.frameTick / 2 % 2 * i2,
                        anim2.height,
                        i2,
                        0,
                        x1 + 70,
                        y1 - 58,
                        3);
            }
        }
        Game.drawOverlay(g2);
        if (buttons != null)
            for (int a1 = 0; a1 < buttons.size(); ++a1) {
                Button b2 = (Button)buttons.get(a1);
                b2.draw(g2, b2.x, b2.y);
            }
        super.paintBase(g2);
    }

    @Override
    /** Per-frame update. */
    public final void update() {
        super.update();
        // Every sixth slowTick while complete, RandomUtil.nextInt(5) new sparkles are placed at
        // random within 50 pixels of the panel edges.
        if (canCraft && Game.slowTick % 6 == 0) {
            int j1 = RandomUtil.nextInt(5);
            for (int a1 = 0; a1 < j1; ++a1) {
                int x1 = RandomUtil.range(left + 50, left + width - 50);
                // The vertical range uses height so sparkles stay inside the bottom margin.
                int y1 = RandomUtil.range(top + 50, top + height - 50);
                particles.add(new Effect((short)169, (byte)0, x1, y1, (byte)0));
            }
        }
        // When a dead sparkle is removed, the index steps back so the element that moves into its
        // place is not skipped.
        for (int a1 = 0; a1 < particles.size(); ++a1) {
            Effect e2 = (Effect)particles.get(a1);
            Actor a2 = e2;
            e2.update();
            if (a2.dead) {
                particles.remove(a2);
                --a1;
            }
        }
    }

    /** Applies the current item counts. */
    public final void applyItems(short[] types, byte[] counts) {
        // A null or empty list clears canCraft and leaves currentCounts as they were.
        if (types == null || types.length == 0) {
            canCraft = false;
            return;
        }
        // For each held type, all rows needing that type are first reset, then the held count is
        // shared out over them in order, each capped at its required count. This reduces the
        // caller's counts array. For example, type 7 held 5 times, with rows needing 3 and 4,
        // gives counts of 3 and 2.
        for (int i1 = 0; i1 < types.length; ++i1) {
            for (int j1 = 0; j1 < requirements.length; ++j1)
                if (requirements[j1][0] == types[i1]) currentCounts[j1] = 0;
            for (int j1 = 0; j1 < requirements.length; ++j1) {
                if (requirements[j1][0] == types[i1]) {
                    if (counts[i1] > requirements[j1][5]) currentCounts[j1] = (byte)requirements[j1][5];
                    else currentCounts[j1] = counts[i1];
                    counts[i1] -= currentCounts[j1];
                    if (counts[i1] == 0) break;
                }
            }
        }
        // Rows with a negative requirement always pass this test, so only rows with a count of
        // zero or more decide canCraft.
        boolean allFull = true;
        for (int i1 = 0; i1 < requirements.length; ++i1) {
            if (currentCounts[i1] >= requirements[i1][5]) continue;
            allFull = false;
            break;
        }
        canCraft = allFull;
    }
}
