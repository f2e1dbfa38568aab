/*
 * Runs one step of a guided prompt sequence. The constructor reads type and option and picks a
 * label text, an anchor point, an alignment code and, in most cases, a bouncing hand cursor; it
 * then usually writes GameScreen.targetIndex and calls Game.navigator.apply(). Types 0 and 18 open
 * a button menu instead, whose buttons are handed this object, and mark themselves finished at
 * once. Each tick, update() polls input through onTickPress and onTickRelease, advances the label
 * and animates the cursor, while activate() sends the GameScreen action for the type and option
 * and sets finished. The static removeByType and handleBack work on the shared
 * GameScreen.menuButtons list and on targetIndex.
 */
package unnamed;

public final class MenuButton extends UiUtil {

    /** X position */
    private int x;

    /** Y position */
    private int y;

    /** Width */
    private int width;

    /** Height */
    private int height;

    /** Type */
    private int type;

    /** Option */
    private int option;

    /** Draw x */
    private int drawX;

    /** Draw y */
    private int drawY;

    /** Alignment */
    private int alignment;

    /** Text */
    private String text;

    /** Lines */
    private String[] lines;
    
    /** Enabled */
    public boolean enabled;
    
    /** Finished */
    public boolean finished;

    /** Selected */
    public boolean selected;

    /** Button */
    private Button button;

    /** Font */
    private Fonts font;

    /** Cursor */
    private Projectile cursor;

    /** Text label */
    private TextLabel label;

    /**
     * Creates a new menu button.
     * 
     * @param type the type
     * @param option the option
     */
    public MenuButton(int type, int option) {

        // Sets the basic properties
        label = new TextLabel();
        // type and option are kept because onTickPress, onTickRelease and activate switch on them
        // again after construction, and removeByType matches on type.
        this.type = type;
        this.option = option;
        enabled = true;
        // Default wrap width; several branches widen it to 140 before the shared wrap after the
        // switch.
        width = 100;
        font = Fonts.normal;

        // Each case sets text, x, y and alignment, and most also call setCursor; the wrap, frame
        // placement and label.show after the switch use whatever the chosen branch left in these
        // fields.
        switch (type) {

            case 0:

                // Type 0 shows no prompt of its own: it opens a one-button menu that is handed
                // this object, and is finished at once.
                button = new Button(Strings.close, 2, this);
                Game.openMenu(Strings.labels[0], button, false);
                finished = true;
                break;

            case 1:

                text = Strings.labels[2];
                x = 100;
                y = 5;
                alignment = 0;
                // Places the hand 20 below the anchor; cursor type 0 starts it sliding left.
                setCursor(x, y + 20, 0);
                // targetIndex records the current step; handleBack later switches on it to decide
                // which action to send.
                GameScreen.targetIndex = type;
                Game.navigator.apply();
                break;

            case 2:

                // Option 0 has one text, and option 1 chooses between two texts by member status.
                if (option == 0) {

                    text = Strings.labels[3];

                } else if (option == 1) {

                    if (Game.member) {

                        text = (Strings.labels[5]);

                    } else {

                        text = (Strings.labels[4]);
                    }
                }

                // Wrapped early here because the member branch below needs height to put the
                // cursor at the bottom edge of the box.
                lines = font.wrap(text, width);
                height = lines.length * Game.lineHeight;

                // Members outside view mode 1 get a box whose right edge is at the anchor
                // (alignment 1), with the cursor at its bottom edge. Otherwise the box is centred
                // above the anchor (alignment 33). Example: anchor (200,100) gives y=70; with
                // width 100 and three lines of height 10, the first branch draws at (100,70) with
                // the cursor at (200,100).
                if (Game.member && Camera.viewMode != 1) {

                    x = Camera.positions[1][0];
                    y = Camera.positions[1][1] - 30;
                    alignment = 1;
                    setCursor(x, y + height, 5);

                } else {

                    x = Camera.positions[2][0];
                    y = Camera.positions[2][1] - 30;
                    alignment = 33;
                    setCursor(x, y, 5);
                }

                GameScreen.targetIndex = this.type;
                Game.navigator.apply();
                break;

            case 3:

                // Members in view mode 1 and non-members get a bottom-centre box with no cursor;
                // other members get a box beside the camera position with a hand pointing down at
                // it.
                if (Game.member) {

                    if (Camera.viewMode == 1) {

                        text = Strings.labels[8];
                        x = Screen.centerX;
                        // gap << 1 is twice the gap. With alignment 33 the box's bottom edge sits
                        // here, centred on centerX. Example: bottomY 300 and gap 8 give y=284.
                        y = Screen.bottomY - ((Game.gap << 1));
                        alignment = 33;

                    } else {

                        text = Strings.labels[7];
                        x = Camera.posX + 15;
                        y = Camera.posY - 45;
                        alignment = 0;
                        // Wrapped here because setCursor needs height to place the hand below the
                        // text.
                        lines = font.wrap(text, width);
                        height = lines.length * Game.lineHeight;
                        setCursor(x, y + height, 3);
                    }

                } else {

                    text = Strings.labels[6];
                    x = Screen.centerX;
                    y = Screen.bottomY - ((Game.gap << 1));
                    alignment = 33;
                }

                GameScreen.targetIndex = this.type;
                Game.navigator.apply();
                break;

            case 4:

                if (Game.member) {

                    if (Camera.viewMode == 1) {

                        text = Strings.labels[8];
                        x = Screen.centerX;
                        y = Screen.bottomY - ((Game.gap << 1));
                        alignment = 33;

                    } else {

                        text = Strings.labels[10];
                        // With alignment 1 the box ends 15 pixels left of the anchor, and cursor
                        // type 1 slides the hand to the right.
                        x = Camera.anchors[3][0] - 15;
                        y = Camera.anchors[3][1];
                        alignment = 1;
                        setCursor(x, y + 20, 1);
                    }

                } else {

                    text = Strings.labels[9];
                    x = Screen.centerX;
                    y = Screen.bottomY - ((Game.gap << 1));
                    alignment = 33;
                }

                GameScreen.targetIndex = type;
                Game.navigator.apply();
                break;

            case 5:

                if (Game.member) {

                    text = Strings.labels[18];
                    x = Camera.anchors[2][0] - 15;
                    y = Camera.anchors[2][1] + 20;
                    // Alignment -1 puts the box's bottom-right corner at (x, y), so the box sits
                    // above and to the left of this point.
                    alignment = -1;
                    setCursor(x, y - 5, 1);

                } else {

                    text = Strings.labels[17];
                    x = Screen.centerX;
                    y = Screen.bottomY - ((Game.gap << 1));
                    alignment = 33;
                }

                GameScreen.targetIndex = type;
                Game.navigator.apply();
                break;

            case 6:

                if (Game.member) {

                    text = Strings.labels[13];
                    // The box starts 35 pixels right of the anchor, and the hand slides left from
                    // 15 below its top.
                    x = Camera.anchors[1][0] + 35;
                    y = Camera.anchors[1][1];
                    alignment = 0;
                    setCursor(x, y + 15, 0);

                } else {

                    text = Strings.labels[12];
                    x = Screen.centerX;
                    y = Screen.bottomY - ((Game.gap << 1));
                    alignment = 33;
                }

                GameScreen.targetIndex = type;
                Game.navigator.apply();
                break;

            case 7:

                // Both branches use the same position and cursor; only the text differs.
                if (Game.member) {

                    text = Strings.labels[15];
                    x = Camera.hudX + 35;
                    y = Camera.hudY;
                    alignment = 0;
                    setCursor(x, y + 15, 0);

                } else {

                    text = Strings.labels[14];
                    x = Camera.hudX + 35;
                    y = Camera.hudY;
                    alignment = 0;
                    setCursor(x, y + 15, 0);
                }

                GameScreen.targetIndex = type;
                Game.navigator.apply();
                break;

            case 8:

                if (Game.member) {

                    text = Strings.labels[20];

                } else {

                    text = Strings.labels[19];
                }

                // Points at the first player whose type is 3, 4 or 7 and sets selected. If none
                // matches, x, y and alignment stay 0, so the box is drawn at (0,0) with no cursor.
                for (int i = 0; i < GameScreen.players.size(); i++) {

                    Actor2 player = (Actor2) GameScreen.players.get(i);

                    if (player.type == 3 || player.type == 4 || player.type == 7) {

                        x = player.x;
                        y = player.y - 40;
                        alignment = 33;
                        setCursor(x, y, 3);
                        selected = true;
                        break;
                    }
                }

                // Step 9 rather than 8: handleBack for step 9 sends action 9 and removes the
                // type-8 buttons.
                GameScreen.targetIndex = 9;
                Game.navigator.apply();
                break;

            case 9:

                if (Game.member) {

                    text = Strings.labels[22];
                    x = 100;
                    y = 5;
                    alignment = 0;
                    setCursor(x, y + 20, 0);

                } else {

                    text = Strings.labels[21];
                    // Alignment 2 puts the box's bottom-left corner at (20, bottomY - 30), and the
                    // hand slides down from that point.
                    x = 20;
                    y = Screen.bottomY - 30;
                    alignment = 2;
                    setCursor(x, y, 3);
                }

                GameScreen.targetIndex = 10;
                Game.navigator.apply();
                break;

            case 10:

                // This bottom-centre placement is shared by types 10 to 16 and 19 to 21; their
                // cursors point into the Layout panel instead of at the text.
                x = Screen.centerX;
                y = Screen.bottomY - ((Game.gap << 1));
                alignment = 33;

                if (option == 0) {

                    width = 140;
                    text = Strings.labels[23];
                    GameScreen.targetIndex = 10;
                    Game.navigator.apply();
                    // Targets the first row of Layout, at top + 36. Types 11, 12, 15, 14 and 16
                    // add 1, 2, 3, 4 and 5 row heights, so each step points one row lower.
                    setCursor(Layout.left + 22 + 20, Layout.top + 36, 0);

                } else if (option == 1) {

                    text = Strings.labels[24];
                    // startX centres a row of Grid.columns cells, each cellW wide, inside the
                    // Layout panel, then shifts it 10 to the right.
                    int startX = Layout.left + Layout.width / 2 - Layout.cellW * Grid.columns / 2 + 10;
                    int startY = Layout.top + 32;

                    // Points at the cell of the first inventory entry whose state is 4. Example:
                    // with 4 columns and cellW 30, i=5 is column 1, row 1, so the cursor is at
                    // (startX+59, startY+45). If no entry has that state, no cursor is made.
                    for (int i = 0; i < Player2.inventory.size(); i++) {

                        Entry entry = (Entry) Player2.inventory.get(i);

                        if (entry.state == 4) {

                            setCursor(
                                startX + ((i % Grid.columns) * Layout.cellW) + Layout.cellW / 2 + 14,
                                startY + ((i / Grid.columns) * Layout.cellW) + Layout.cellW / 2,
                                10);
                            break;
                        }
                    }
                }

                break;

            case 11:

                x = Screen.centerX;
                y = Screen.bottomY - ((Game.gap << 1));
                alignment = 33;
                width = 140;

                if (option == 0) {

                    // The cursor menu is switched only when it is the active menu. Types 11, 12,
                    // 15 and 16 use modes 1, 2, 3 and 5, and handleBack uses 4.
                    if (Game.activeMenu == Game.cursorMenu) {

                        Game.cursorMenu.mode = 1;
                        Game.cursorMenu.apply();
                        Game.cursorMenu.handler.reset();
                    }

                    text = Strings.labels[25];
                    setCursor(Layout.left + 22 + 20, Layout.top + 36 + Layout.rowHeight, 0);

                } else if (option == 1) {

                    text = Strings.labels[26];
                    // Cursor type 10 slides the hand left by 3 pixels at first, not 5.
                    setCursor(CellGrid.slotPositions[1][0] + 20 + 12, CellGrid.slotPositions[1][1] + 12, 10);

                } else if (option == 2) {

                    text = Strings.labels[27];
                }

                break;

            case 12:

                x = Screen.centerX;
                y = Screen.bottomY - ((Game.gap << 1));
                alignment = 33;

                if (option == 0) {

                    width = 140;
                    text = Strings.labels[36];
                    // rowHeight << 1 is two rows below the first.
                    setCursor(Layout.left + 22 + 20, Layout.top + 36 + (Layout.rowHeight << 1), 0);

                    if (Game.activeMenu == Game.cursorMenu) {

                        Game.cursorMenu.mode = 2;
                        Game.cursorMenu.apply();
                        Game.cursorMenu.handler.reset();
                    }

                } else if (option == 1) {

                    width = 140;
                    text = Strings.labels[37];
                    // Example: with Layout.left 0 and width 200, x = 100 - 65 + 10 + 44 = 89.
                    // Option 2 below adds three quarters instead, 132, giving 177.
                    setCursor(Layout.left + Layout.width / 2 - ((Layout.width - 70) / 2) + 10 + ((Layout.width - 22) / 4),
                        Layout.top + 20, 0);

                } else if (option == 2) {

                    width = 140;
                    text = Strings.labels[38];
                    setCursor(
                        Layout.left + Layout.width / 2 - ((Layout.width - 70) / 2)
                                + 10 + ((Layout.width - 22) / 4) * 3,
                        Layout.top + 20, 0);

                    if (Game.activeMenu == Game.cursorMenu) {

                        // Opening the cursor menu's handler also depends on that menu being
                        // active.
                        Game.cursorMenu.handler.open();
                    }

                } else if (option == 3) {

                    width = 140;
                    text = Strings.labels[39];
                }

                break;

            case 13:

                x = Screen.centerX;
                // Type 13 shows text only, with no cursor and no navigator change.
                y = Screen.bottomY - ((Game.gap << 1));
                alignment = 33;
                width = 140;
                text = Strings.labels[32];
                break;

            case 14:

                x = Screen.centerX;
                y = Screen.bottomY - ((Game.gap << 1));
                alignment = 33;

                if (option == 0) {

                    width = 140;
                    text = Strings.labels[28];
                    // Only option 0 moves the navigator to step 14.
                    GameScreen.targetIndex = 14;
                    Game.navigator.apply();

                } else if (option == 1) {

                    text = Strings.labels[29];
                    // Option 1 replaces the bottom-centre placement with the top-left anchor used
                    // by type 1.
                    x = 100;
                    y = 5;
                    alignment = 0;
                    setCursor(x, y + 20, 0);

                } else if (option == 2) {

                    text = Strings.labels[30];
                    // rowHeight << 2 is four rows below the first.
                    setCursor(Layout.left + 22 + 20, Layout.top + 36 + (Layout.rowHeight << 2), 0);

                } else if (option == 3) {

                    text = Strings.labels[31];
                }

                break;

            case 15:

                x = Screen.centerX;
                y = Screen.bottomY - ((Game.gap << 1));
                alignment = 33;

                if (option == 0) {

                    width = 140;
                    text = Strings.labels[33];
                    // Three rows below the first row of the panel.
                    setCursor(Layout.left + 22 + 20, Layout.top + 36 + (Layout.rowHeight * 3), 0);

                    if (Game.activeMenu == Game.cursorMenu) {

                        Game.cursorMenu.mode = 3;
                        Game.cursorMenu.apply();
                        Game.cursorMenu.handler.reset();
                    }

                } else if (option == 1) {

                    width = 140;
                    text = Strings.labels[34];
                    // Simplifies to left + width/2 - (width-70)/2 + 70.
                    setCursor(Layout.left + Layout.width / 2 - (Layout.width - 70) / 2 + 10
                            + 40 + 20, Layout.top + (32) + 24, 0);
                }

                break;

            case 16:

                x = Screen.centerX;
                y = Screen.bottomY - ((Game.gap << 1));
                alignment = 33;
                // The navigator moves to step 17 for every option, before the option branch.
                GameScreen.targetIndex = 17;
                Game.navigator.apply();

                if (option == 0) {

                    // For a member with option 0, or a non-member with option 1, text stays null,
                    // so nothing is drawn and the prompt ends at once.
                    if (Game.member) {

                        finished = true;

                    } else {

                        width = 140;
                        text = Strings.labels[40];
                        setCursor(Layout.left + 22 + 20, Layout.top + 36 + (Layout.rowHeight * 5), 0);

                        if (Game.activeMenu == Game.cursorMenu) {

                            Game.cursorMenu.mode = 5;
                            Game.cursorMenu.apply();
                            Game.cursorMenu.handler.reset();
                        }
                    }

                } else if (option == 1) {

                    if (Game.member) {

                        width = 140;
                        text = Strings.labels[41];
                        alignment = 0;
                        // The anchor and the hand share one point 35 right and 35 below
                        // anchors[4].
                        x = Camera.anchors[4][0] + 35;
                        y = Camera.anchors[4][1] + 35;
                        setCursor(x, y, 0);

                    } else {

                        finished = true;
                    }
                }

                break;

            case 17:

                // Type 17 only marks itself finished.
                finished = true;
                break;

            case 18:

                // Opens the same yes/no menu as action 0 in performAction; the buttons carry 1 and
                // 0, which action 1 tells apart.
                ObjectList components = new ObjectList();
                components.add(new Button(Strings.yesLabel, 1, 1, this));
                components.add(new Button(Strings.noLabel, 1, 0, this));
                Game.openMenu(Strings.labels[1], components, false);
                finished = true;
                break;

            case 19:

                // Types 19 to 21 show bottom-centre text only, with no cursor and no navigator
                // change.
                width = 140;
                x = Screen.centerX;
                y = Screen.bottomY - ((Game.gap << 1));
                alignment = 33;
                text = Strings.labels[42];
                break;

            case 20:

                width = 140;
                x = Screen.centerX;
                y = Screen.bottomY - ((Game.gap << 1));
                alignment = 33;
                text = Strings.labels[43];
                break;

            case 21:

                width = 140;
                x = Screen.centerX;
                y = Screen.bottomY - ((Game.gap << 1));
                alignment = 33;
                text = Strings.labels[44];
                break;

            // Unknown types leave text null and alignment 0, so only the redraw below happens.
            default:
                break;
        }

        // While text is null, lines is not set here, and paint skips the frame.
        if (text != null) {

            lines = font.wrap(text, width);
            height = lines.length * Game.lineHeight;
        }

        // Resolves the frame position from the alignment code
        if (alignment == 0) {

            this.drawX = x;
            this.drawY = y;

        } else if (alignment == 1) {

            // Alignment 1: the box's top-right corner is at (x, y).
            this.drawX = x - width;
            this.drawY = y;

        } else if (alignment == 33) {

            // Alignment 33: bottom-centre. Example: x=120, y=284, width 140 and height 30 give a
            // frame at (50,254).
            this.drawX = x - (width / 2);
            this.drawY = y - height;

        } else if (alignment == 3) {

            this.drawX = x - (width / 2);
            this.drawY = y - (height / 2);

        } else if (alignment == -1) {

            this.drawX = x - width;
            this.drawY = y - height;

        } else if (alignment == 2) {

            this.drawX = x;
            this.drawY = y - height;
        }

        if (text != null) {

            // The text is inset 3 pixels inside the frame, which paint draws width + 3 wide.
            label.show(text, 0, drawX + 3, drawY + 3, width,
                font);
        }

        Game.redraw();
    }

    /**
     * Called when an action occurs.
     * 
     * @param action the action
     * @param value the action value
     */
    public final void performAction(int action, int value) {

        // Actions come from the menus built by types 0 and 18 and by action 0. Every action,
        // handled or not, also goes to super.performAction at the end.
        switch (action) {

            case 1:

                Game.closeMenus();
                
                // Value 1 (yes) moves to step 2 and sends action 1. Any other value sets -1, which
                // makes handleBack return without sending.
                if (value == 1) {

                    GameScreen.targetIndex = 2;
                    GameScreen.sendAction(1, 0);
                    
                } else {
                    
                    GameScreen.targetIndex = -1;
                }

                Game.navigator.apply();
                break;


            case 2:

                // Closes the menus, moves to step 18, and logs out through the NetworkClient
                // singleton.
                Game.closeMenus();
                GameScreen.targetIndex = 18;
                Game.navigator.apply();
                NetworkClient.getInstance().logout();
                break;

            case 0:

                // Reopens the same yes/no menu that type 18 opens in the constructor.
                ObjectList components = new ObjectList();
                components.add(new Button(Strings.yesLabel, 1, 1, this));
                components.add(new Button(Strings.noLabel, 1, 0, this));
                Game.openMenu(Strings.labels[1], components, false);
                break;

            default:
                break;
        }

        super.performAction(action, value);
    }

    /**
     * Paints the component.
     * 
     * @param graphics the graphics
     */
    public final void paint(Graphics graphics) {

        // The frame is drawn only when lines was set, and its height matches the wrapped lines.
        if (lines != null) {

            UiUtil.drawFrame(graphics, drawX, drawY, width + 3,
                height, (byte) 1, 4);

            if (label != null) {

                label.draw(graphics, 0);
            }
        }

        if (cursor != null) {

            // The hand image is loaded once into a static field shared by all buttons. The paint
            // that loads it returns without drawing the hand, so the hand first shows on the next
            // paint.
            if (UiUtil.handImage == null) {

                UiUtil.handImage = ImageLoader.load("/interface/hand.png");
                return;
            }

            // Draws a 14 by 16 region of the hand image at the animated position, passing the
            // anchor that setCursor chose.
            graphics.drawRegion(UiUtil.handImage, 0, 0, 14, 16, cursor.anchor, cursor.x, cursor.y,
                3);
        }
    }

    /**
     * Updates the component.
     */
    public final void update() {

        // Input is ignored while a popup, dialog or enabled overlay is up, but the label and
        // cursor animation keep running.
        if (Game.popup == null && Game.dialog == null && !Game.overlay.enabled) {

            onTickPress();
            onTickRelease();
        }

        if (label != null) {

            label.advance();
        }

        if (cursor != null) {

            // Animation cycle of 15 ticks: for ages 1 to 9 the hand moves by dx and dy, and each
            // speed shrinks by 1 toward zero; ages 10 to 14 hold still; at 15 it resets. Example:
            // dx -5 moves -5, -4, -3, -2, -1, which is 15 pixels left in total.
            cursor.age++;

            if (cursor.age < 10) {

                cursor.x += cursor.dx;
                cursor.y += cursor.dy;

                if (cursor.dx > 0) {

                    cursor.dx--;
                }

                if (cursor.dx < 0) {

                    cursor.dx++;
                }

                if (cursor.dy > 0) {

                    cursor.dy--;
                }

                if (cursor.dy < 0) {

                    cursor.dy++;
                }

            } else if (cursor.age == 15) {

                // Restores the position and the saved starting speeds, because the speeds decayed
                // to zero during the cycle.
                cursor.x = cursor.startX;
                cursor.y = cursor.startY;
                cursor.dx = cursor.startDx;
                cursor.dy = cursor.startDy;
                cursor.age = 0;
            }
        }
    }

    /** Activates the button when select is pressed. */
    public final void onTickPress() {

        // Types 0, 8, 17 and 18 are not listed, so key input never activates them.
        switch (type) {

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 19:
            case 20:
            case 21:

                if (Game.keys[5]) {

                    activate();
                }

                break;

            default:
                break;
        }
    }

    /** Activates the button when select is tapped. */
    public final void onTickRelease() {

        switch (type) {

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 19:
            case 20:
            case 21:

                // The same types respond to a pointer press.
                if (Game.pointerPressed) {

                    activate();
                }

                break;

            default:
                break;
        }
    }

    /**
     * While the label reports it is not finished, activation only requests a redraw. Cases that
     * break reach finished = true below. Cases that return leave finished as it is, except types 7
     * and 9, which set it themselves.
     */
    private void activate() {

        if (label != null && !label.isFinished()) {

            Game.redraw();
            return;
        }

        switch (type) {

            case 1:

                GameScreen.sendAction(3, 0);
                break;

            case 2:

                // Option 1 breaks out of the switch, so it sends nothing but still finishes.
                // Options other than 0 and 1 return without finishing.
                if (option == 0) {

                    GameScreen.sendAction(2, 1);

                } else if (option == 1) {

                    // Do nothing
                    break;

                } else {

                    return;
                }

                break;

            case 3:

                GameScreen.sendAction(2, 0);
                break;

            case 4:

                GameScreen.sendAction(5, 0);
                break;

            case 5:

                GameScreen.sendAction(6, 0);
                break;

            case 6:

                GameScreen.sendAction(7, 0);
                // After action 7 is sent, a message is shown as well.
                Game.showMessage(Strings.dialogMessage);
                break;

            case 7:

                // Sets finished and returns before the shared line, having moved the navigator to
                // step 8.
                finished = true;
                GameScreen.targetIndex = 8;
                Game.navigator.apply();
                return;

            case 9:

                finished = true;
                return;

            case 10:

                if (option == 0) {

                    GameScreen.sendAction(10, 1);

                } else if (option == 1) {

                    GameScreen.sendAction(11, 0);

                } else {

                    return;
                }

                break;

            case 11:

                if (option == 0) {

                    GameScreen.sendAction(11, 1);

                } else if (option == 1) {

                    GameScreen.sendAction(11, 2);

                } else if (option == 2) {

                    GameScreen.targetIndex = 14;
                    Game.navigator.apply();

                } else {

                    return;
                }

                break;

            case 12:

                if (option == 0) {

                    GameScreen.sendAction(12, 1);

                } else if (option == 1) {

                    GameScreen.sendAction(12, 2);

                } else if (option == 2) {

                    GameScreen.sendAction(12, 3);

                } else if (option == 3) {

                    GameScreen.targetIndex = 16;
                    Game.navigator.apply();

                } else {

                    return;
                }

                break;

            case 13:

                if (option == 0) {

                    GameScreen.targetIndex = 15;
                    Game.navigator.apply();

                } else {

                    return;
                }

                break;

            case 14:

                // Options 0 and 1 send nothing but still finish. Option 2 sends (14,3), and option
                // 3 moves to step 13.
                if (option != 0 && option != 1) {

                    if (option == 2) {

                        GameScreen.sendAction(14, 3);

                    } else if (option == 3) {

                        GameScreen.targetIndex = 13;
                        Game.navigator.apply();

                    } else {

                        return;
                    }
                }

                break;

            case 15:

                if (option == 0) {

                    GameScreen.sendAction(15, 1);

                } else if (option == 1) {

                    // Option 1 sends action 12, not 15.
                    GameScreen.sendAction(12, 0);

                } else {

                    return;
                }

                break;

            case 16:

                // Options 0 and 1 finish with no action; others return.
                if (option != 0 && option != 1) {

                    return;
                }

                break;

            // Types 19 to 21 only finish.
            case 19:
            case 20:
            case 21:
                break;

            default:
                return;
        }

        // Close the button after an action
        finished = true;
    }

    /**
     * Sets the cursor.
     * 
     * @param x the x-coordinate
     * @param y the y-coordinate
     * @param type the direction type
     */
    private void setCursor(int x, int y, int type) {

        // A new Projectile holds the hand's animation state. Start values are saved so update can
        // restart the loop. Types 0 and 10 leave anchor unset, and types other than 0, 1, 2, 3, 5
        // and 10 leave dx and dy as the Projectile constructor sets them.
        cursor = new Projectile(x, y);
        cursor.startX = cursor.x;
        cursor.startY = cursor.y;

        if (type == 0) {

            cursor.dx = -5;
            cursor.dy = 0;

        } else if (type == 1) {

            cursor.dx = 5;
            cursor.dy = 0;
            cursor.anchor = 2;

        } else if (type == 2) {

            cursor.dx = 0;
            cursor.dy = -5;
            cursor.anchor = 5;

        } else if (type == 3 || type == 5) {

            cursor.dx = 0;
            cursor.dy = 5;
            
            if (type == 3) {
                
                cursor.anchor = 6;
                
            } else {
                
                cursor.anchor = 7;
            }

        } else if (type == 10) {

            cursor.dx = -3;
            cursor.dy = 0;
        }

        // Saved after the branch so that a reset restores the initial speed after update has
        // decayed it.
        cursor.startDx = cursor.dx;
        cursor.startDy = cursor.dy;
    }

    /**
     * Removes a menu button by a specified type.
     * 
     * @param type the type
     */
    public static void removeByType(int type) {

        // With no list, there is nothing to remove.
        if (GameScreen.menuButtons == null) {

            return;
        }

        for (int i = 0; i < GameScreen.menuButtons.size(); i++) {

            MenuButton button = (MenuButton) GameScreen.menuButtons.get(i);

            if (button.type == type) {

                // Removing while iterating forward shifts the next element into index i, so the
                // index is stepped back to check that element too.
                GameScreen.menuButtons.remove(button);
                i--;
            }
        }
    }

    /**
     * Sends the action for the current target step.
     * 
     * @param accepted whether the step was accepted
     */
    public static void handleBack(boolean accepted) {

        // A negative step, such as the -1 set after a "no" answer, means there is no step and
        // nothing is sent.
        if (GameScreen.targetIndex < 0) {

            return;
        }

        switch (GameScreen.targetIndex) {

            case 2:

                // Step 2 sends action 4 and removes the type-2 prompt.
                GameScreen.sendAction(4, 0);
                removeByType(2);
                break;

            case 8:

                GameScreen.sendAction(8, 0);
                break;

            case 9:

                // Step 9, set by type 8, removes that type-8 prompt.
                GameScreen.sendAction(9, 0);
                removeByType(8);
                break;

            case 10:

                // Steps 10 and 15 send their action only when accepted.
                if (accepted) {

                    GameScreen.sendAction(10, 0);
                }

                break;

            case 14:

                if (accepted) {

                    // Step 14 sends (14,2) only when accepted and the quest list is non-empty, and
                    // then puts an active cursor menu in mode 4.
                    if (Player2.quest.size() > 0) {

                        GameScreen.sendAction(14, 2);

                        if (Game.activeMenu == Game.cursorMenu) {

                            Game.cursorMenu.mode = 4;
                            Game.cursorMenu.apply();
                            Game.cursorMenu.handler.reset();
                        }
                    }
                }

                break;

            case 15:

                if (accepted) {

                    GameScreen.sendAction(15, 0);
                }

                break;

            case 16:

                // Step 16 sends action 16 only when accepted and for non-members.
                if (accepted && !Game.member) {

                    GameScreen.sendAction(16, 0);
                }

                break;

            default:
                // Any other step sends an action with the same number and value 0, whether or not
                // it was accepted. Example: step 17 sends (17,0).
                GameScreen.sendAction(GameScreen.targetIndex, 0);
                break;
        }
    }
}
