/*
 * Lets the player choose one of five head types and a name, then sends them to the server to
 * create a character. enter builds a fresh preview actor, and every change of type goes through
 * applyCharType, which rewrites the actor's part ids in place. Type changes come from
 * performAction action 2, from keys 8 and 2 in update, or from a tap on the left column in
 * handleInput. charList holds one preview per type for that column, and draw highlights the row
 * whose type matches selectedChar. The screen is a lazily created singleton, so it lives between
 * visits and enter resets its preview and name.
 */
package unnamed;

public final class CharCreateScreen extends BaseScreen {
    /**
     * Single shared screen, created by getInstance on first use and reused after that.
     */
    public static CharCreateScreen instance;

    private TextField input;

    private Button okButton;

    private Button cancelButton;

    private int panelY;

    /**
     * Actor previewed in the middle of the screen; its headType, headId and hairId are what action
     * 0 sends, and enter replaces it with a new actor on each visit.
     */
    private PlayerShipActor selectedChar;

    /**
     * One preview actor per head type 1 to 5, drawn as a column of bordered rows at the left edge;
     * the constructor fills it only while it is empty.
     */
    private ObjectList charList = new ObjectList("CreateChar_Screen.vecHeadShow");

    /**
     * Height in pixels of each row in that column; draw and the tap test in handleInput both use
     * it, so rows are 30 pixels apart.
     */
    private int rowHeight = 30;

    // Candidate part ids, four rows per head type; one entry of a row is picked at random.
    private static short[][] headTable = { { 1, 41 }, { -1, 2, 42 }, { 3, 43 }, { 44, 4 }, { 45, 24 }, { -1, 46, 25 }, { 47, 26 }, { 48, 27 }, { 49, 28 }, { -1, 29, 50 }, { 30, 51 }, { 31, 52 }, { 32, 53 }, { -1, 33, 58 }, { 34, 55 }, { 35, 56 }, { 36, 57 }, { -1, 37 }, { 38, 59 }, { 39, 60 } };

    /**
     * Creates the screen on the first call only; later calls return the same object.
     */
    public static CharCreateScreen getInstance() {
        if (instance == null) {
            return instance = new CharCreateScreen();
        }
        return instance;
    }

    /**
     * Places the new preview actor at the horizontal centre, 10 pixels above the name field, gives
     * it a type from RandomUtil.range(1, 6), applies that type's default parts and clears the
     * name.
     */
    public final void enter(BaseScreen previous) {
        super.enter(previous);
        selectedChar = new PlayerShipActor((short) 0, (byte) 0, "", Screen.centerX, panelY - 10);
        selectedChar.headType = (byte) RandomUtil.range(1, 6);
        selectedChar = applyCharType(selectedChar, false);
        input.setText("");
    }

    public final void resetLayout() {
        Game.leftKeyMode = 2;
        Game.rightKeyMode = 2;
    }

    /**
     * Places the name field 55 pixels above the bottom edge and assigns the OK and back buttons to
     * soft keys, with a different key assignment and focus chain on touch devices.
     */
    public CharCreateScreen() {
        panelY = Screen.height - 55;
        int centerX = Screen.centerX;
        input = new TextField(Screen.centerX - 40, panelY, 80);
        input.setLabel(Strings.characterName);
        okButton = new Button(Strings.ok, 0, this);
        cancelButton = new Button(Strings.back, 1, this);
        if (!Game.touchMode) {
            cancelButton = UiUtil.placeSoftKey(cancelButton, 1);
            // focusCenter takes the button returned by the key-2 placement, and okButton then
            // holds the one returned by the key-0 placement, so these three lines must stay in
            // this order.
            okButton = UiUtil.placeSoftKey(okButton, 2);
            focusCenter = okButton;
            okButton = UiUtil.placeSoftKey(okButton, 0);
            focusDown = input.actionButton;
            focusUp = cancelButton;
        } else {
            cancelButton = UiUtil.placeSoftKey(cancelButton, 2);
            okButton = UiUtil.placeSoftKey(okButton, 1);
            focusUp = okButton;
            focusDown = cancelButton;
            initialFocus = cancelButton;
            focusLeft = okButton;
        }
        // On devices with a full keyboard, the name is typed through native input.
        if (Game.isFullKeyboard()) {
            input.setNativeInput(true);
        }
        // Builds the five preview rows, types 1 to 5, each with its default parts; selectedChar
        // serves only as a scratch variable here until enter replaces it.
        if (charList.size() == 0) {
            for (int i = 1; i < 6; i++) {
                selectedChar = new PlayerShipActor((short) 0, (byte) 0, "", 0, 0);
                selectedChar.headType = (byte) i;
                selectedChar = applyCharType(selectedChar, false);
                charList.add(selectedChar);
            }
            return;
        }
    }

    /**
     * Action 0 creates the character, 1 goes back and 2 steps to the next type; every action,
     * these three included, is passed on to super.performAction afterwards.
     */
    public final void performAction(int action, int param) {
        switch (action) {
            case 0:
                // An empty name is refused with a message and nothing is sent.
                if (input.getText().length() > 0) {
                    NetworkClient.getInstance().createCharacter(input.getText(), selectedChar.headType, selectedChar.headId, selectedChar.hairId);
                    break;
                } else {
                    Game.showMessage(Strings.characterNameRequired);
                    break;
                }
            case 1:
                // Back re-enters the previous screen with that screen's own previous screen, which
                // keeps the chain intact; with no previous screen the login form is shown.
                if (previousScreen != null) {
                    previousScreen.enter(previousScreen.previousScreen);
                    break;
                } else {
                    Game.loginForm.show();
                    break;
                }
            case 2:
                // Steps the type forward and wraps 5 to 1, so the cycle runs 1, 2, 3, 4, 5, 1.
                selectedChar.headType++;
                if (selectedChar.headType > 5) {
                    selectedChar.headType = 1;
                }
                selectedChar = applyCharType(selectedChar, false);
                break;
            default:
                break;
        }
        super.performAction(action, param);
    }

    public final void draw(Graphics g) {
        if (Game.backdrop != null) {
            Game.backdrop.drawFar(g);
            Game.backdrop.drawMid(g);
            Game.backdrop.drawNear(g);
        }
        for (int i = 0; i < charList.size(); i++) {
            Actor2 actor = (PlayerShipActor) charList.get(i);
            int frame = 0;
            // The row of the selected type gets border frame 1 and the other rows get frame 0.
            if (actor.headType == selectedChar.headType)
                frame = 1;
            // The shared border animation is loaded on first need; in the pass that loads it, that
            // row's border is skipped, and borders appear from the next row on.
            if (UiUtil.border == null) {
                UiUtil.border = new Animation(ImageLoader.load("/interface/border.png"), 26, 26);
            } else {
                // Row i is centred at y = 15 + 30 * i + topOffset, so row 2 sits at 75 +
                // topOffset.
                UiUtil.border.drawFrame(frame, rowHeight / 2, rowHeight / 2 + i * rowHeight + GameScreen.topOffset, 0, 3, g);
            }
            // The head is drawn 2 pixels right of the border centre and 37 pixels below it, so row
            // 2's head is at y = 112 + topOffset.
            Actor2.drawHead(g, actor.headId, actor.hairId, actor.faceId, rowHeight / 2 + 2, rowHeight / 2 + i * rowHeight + 37 + GameScreen.topOffset, 2);
        }
        // Resets the graphics state left by the column before the name field and the preview are
        // drawn.
        Game.resetGraphics(g);
        input.draw(g);
        // The shadow goes first so the actor covers it; any effect on the actor is painted over
        // the actor, and super.draw comes last, over everything.
        selectedChar.drawShadow(g, selectedChar.x);
        selectedChar.draw(g, selectedChar.x, selectedChar.y, true);
        if (selectedChar.effect != null) {
            selectedChar.effect.paint(g);
        }
        super.draw(g);
    }

    public final void unload() {
        input.unload();
        selectedChar.animate(10);
        if (Game.backdrop != null) {
            Game.backdrop.update();
        }
    }

    /**
     * The type is read into an int before super.update so that a key step can go past 5 or below 1
     * and be wrapped here; the actor is rebuilt only when the value changed.
     */
    public final void update() {
        int headType = selectedChar.headType;
        super.update();
        if (Game.keys[8]) {
            Game.clearKey(8);
            headType++;
        } else if (Game.keys[2]) {
            Game.clearKey(2);
            headType--;
        }
        // Wraps in both directions: 5 plus one becomes 1, and 1 minus one, which is 0, becomes 5.
        if (headType != selectedChar.headType) {
            if (headType > 5) {
                selectedChar.headType = 1;
            } else if (headType <= 0) {
                selectedChar.headType = 5;
            } else {
                selectedChar.headType = (byte) headType;
            }
            selectedChar = applyCharType(selectedChar, false);
        }
    }

    public final void handleInput() {
        input.handleInput();
        // A press anywhere in the column that starts at topOffset, 30 pixels wide and 150 tall
        // (five rows), picks a row.
        if (Game.pressedIn(0, 0 + GameScreen.topOffset, rowHeight, rowHeight * 5)) {
            int i;
            // The row is the pointer's offset below topOffset divided by 30, capped at 4; an
            // offset of 75 gives row 2 and therefore type 3.
            if ((i = (Game.pointerY - GameScreen.topOffset) / rowHeight) > 4)
                i = 4;
            selectedChar.headType = (byte) (i + 1);
            selectedChar = applyCharType(selectedChar, false);
            // Consumes the press so that super.handleInput does not act on it again.
            Game.pointerPressed = false;
        }
        super.handleInput();
    }

    /**
     * Forwards the key to the name field.
     */
    public final void selectRow(int key) {
        input.keyPressed(key);
    }

    /**
     * Sets the actor's part ids for its headType and returns the same actor, changed in place.
     * Types 1 to 4 get fixed hair, body and leg ids and no face (-1) when random is false, and
     * take those four parts from the headTable rows of type minus one when it is true. Types 5 and
     * 6 always get fixed parts, and any other type keeps its old parts. Weapon and icon ids never
     * depend on random.
     */
    public static PlayerShipActor applyCharType(PlayerShipActor actor, boolean random) {
        switch (actor.headType) {
            case 1:
                actor.headId = 0;
                if (random) {
                    actor.hairId = randomHeadPart(0, 0);
                } else {
                    actor.hairId = 1;
                }
                if (random) {
                    actor.faceId = randomHeadPart(0, 1);
                } else {
                    actor.faceId = -1;
                }
                if (random) {
                    actor.bodyId = randomHeadPart(0, 2);
                } else {
                    actor.bodyId = 3;
                }
                if (random) {
                    actor.legId = randomHeadPart(0, 3);
                } else {
                    actor.legId = 4;
                }
                actor.weaponId = -1;
                actor.iconId = 33;
                break;
            case 2:
                actor.headId = 0;
                if (random) {
                    actor.hairId = randomHeadPart(1, 0);
                } else {
                    actor.hairId = 24;
                }
                if (random) {
                    actor.faceId = randomHeadPart(1, 1);
                } else {
                    actor.faceId = -1;
                }
                if (random) {
                    actor.bodyId = randomHeadPart(1, 2);
                } else {
                    actor.bodyId = 26;
                }
                if (random) {
                    actor.legId = randomHeadPart(1, 3);
                } else {
                    actor.legId = 27;
                }
                actor.weaponId = 5;
                actor.iconId = 15;
                break;
            case 3:
                actor.headId = 0;
                if (random) {
                    actor.hairId = randomHeadPart(2, 0);
                } else {
                    actor.hairId = 28;
                }
                if (random) {
                    actor.faceId = randomHeadPart(2, 1);
                } else {
                    actor.faceId = -1;
                }
                if (random) {
                    actor.bodyId = randomHeadPart(2, 2);
                } else {
                    actor.bodyId = 30;
                }
                if (random) {
                    actor.legId = randomHeadPart(2, 3);
                } else {
                    actor.legId = 31;
                }
                actor.weaponId = 180;
                actor.iconId = 44;
                break;
            case 4:
                actor.headId = 0;
                if (random) {
                    actor.hairId = randomHeadPart(3, 0);
                } else {
                    actor.hairId = 32;
                }
                if (random) {
                    actor.faceId = randomHeadPart(3, 1);
                } else {
                    actor.faceId = -1;
                }
                if (random) {
                    actor.bodyId = randomHeadPart(3, 2);
                } else {
                    actor.bodyId = 34;
                }
                if (random) {
                    actor.legId = randomHeadPart(3, 3);
                } else {
                    actor.legId = 35;
                }
                actor.weaponId = 6;
                actor.iconId = 51;
                break;
            case 5:
                actor.headId = 0;
                actor.hairId = 36;
                actor.faceId = -1;
                actor.bodyId = 38;
                actor.legId = 39;
                actor.weaponId = 7;
                actor.iconId = 7;
                break;
            // Type 6 is the only one with a non-zero headId and a face part; the type steps on
            // this screen stop at 5.
            case 6:
                actor.headId = 8;
                actor.hairId = -1;
                actor.faceId = 11;
                actor.bodyId = 9;
                actor.legId = 10;
                actor.weaponId = -1;
                actor.iconId = 7;
                break;
        }
        // A type beyond the end of classNames keeps the actor's previous typeName.
        if (actor.headType < Strings.classNames.length) {
            actor.typeName = Strings.classNames[actor.headType];
        }
        return actor;
    }

    /**
     * Reads row 4 * type + part, so type 0 uses rows 0 to 3 and type 4 uses rows 16 to 19. The
     * column range comes from the length of the type's first row, not of the row being read: type
     * 1, part 1 reads row 5 {-1, 46, 25} with a range taken from row 4, which has two entries.
     */
    private static short randomHeadPart(int type, int part) {
        return headTable[(type << 2) + part][RandomUtil.nextInt(headTable[type << 2].length)];
    }
}
