/*
 * Runs a crafting-style screen: an inventory grid on the left and a set of item slots on the
 * right, laid out either as a ring around a centre slot or as columns feeding one result slot.
 * Taps, keys and buttons become action codes for performAction, which sends most requests through
 * NetworkClient. update ticks the tooltip timer, effects, shake, the result animation and the
 * repeat loops for auto upgrade, auto merge and batch combining. The static slots array is shared
 * by every instance, and layoutSlots replaces it. The constructor must compute panel and grid
 * sizes before calling layoutSlots, because the slot positions are derived from them.
 */
package unnamed;

/**
 * Builds on BaseScreen's soft-key commands (leftCommand, rightCommand, centerCommand), touch
 * shortcuts and previousScreen chain; this class fills those in per screen type.
 */
public class UpgradeScreen extends BaseScreen
{
    public int panelWidth;
    public int panelHeight;
    public int cellSize;
    public int panelX;
    public int panelY;
    public int margin;
    /**
     * Index into inventory of the highlighted cell, or -1 for none. Type 22 starts at -1, so
     * layoutSlots skips the initial refreshSelection for it.
     */
    public int selectedIndex = 0;
    public int gridX;
    public int gridY;
    public int gridWidth;
    public int gridHeight;
    public int columns;
    private int popupX;
    private int popupY;
    /**
     * One {x, y} pair per slot, giving the top-left corner of its cell. In the ring layout entry 0
     * is the centre slot. In the column layout the last entry is the result slot.
     */
    public int[][] slotPositions;
    /**
     * Becomes true once the selection and the scroll have stayed still for Cursor.tooltipDelay
     * ticks. paint draws the item tooltip only while it is set.
     */
    public boolean idleTimeout;
    public ScrollBar scrollBar;
    /**
     * Buttons drawn and touch-updated on top of the screen. In touch mode setButtons may replace
     * this list with the one it is given.
     */
    public ObjectList buttons = new ObjectList();
    public Entry selectedEntry;
    public Button actionButton;
    public Button closeButton;
    public Button confirmButton;
    private Button autoButton;
    public Button stopAutoButton;
    private Button autoStepButton;
    public Button extraButton;
    private Button upgradeButton;
    public Button menuButton;
    /**
     * Static, so a new screen inherits the previous screen's contents until layoutSlots or
     * setItems replaces them. Its length always matches slotPositions after layoutSlots.
     */
    public static Entry[] slots = null;
    /**
     * Indexed by slots[0].level in buildIngredients, so it needs an entry for every level an item
     * in slot 0 can have.
     */
    public static UpgradeRecipe[] recipes = null;
    public ObjectList effects = new ObjectList("ScreenUpgrade.vecEff");
    public String title = "";
    public String resultMessage = "";
    /**
     * Animation phase. 0 shows the grid and accepts selection. updateAnimation treats 1 and 2 as
     * rolling and 3 as the closing pause. updateEnchantAnimation rolls in 1 and 3 and pauses in 2
     * and 4.
     */
    public int state = 0;
    /**
     * Ticks spent in the current state. It is compared against stepDelayEnd and against fixed
     * counts such as 20 and 50.
     */
    public int stateTimer = 0;
    /**
     * Any nonzero value hides the selection rectangle in paintGrid.
     */
    public int selectionLocked = 0;
    public int infoX;
    public byte type;
    /**
     * Indexed by slots[0].level. paintUpgradeInfo divides each value by 10 to show a percentage,
     * so an entry of 450 shows as 45%.
     */
    public static short[] successRates = null;
    public static short[] extraRates = null;
    /**
     * Static copy of the type of the most recently constructed screen.
     */
    public static byte lastType = -1;
    public Animation upgradeAnimation;
    public static UpgradeScreen instance;
    public byte filterMode = 0;
    private Dialog inputDialog;
    public ObjectList inventory = new ObjectList();
    public int autoBoxX = 0;
    public int autoBoxY = 0;
    public int autoBoxWidth = 0;
    public int autoBoxHeight = 0;
    /**
     * Six entries for the auto-merge loop. Index 0 holds the main item and indexes 1 to 3 hold
     * materials. resetMergeFlags swaps in a fresh empty array.
     */
    public static Entry[] mergeSlots = new Entry[6];
    public static boolean autoSpecial = false;
    public static boolean spareFlag = false;
    public static boolean spareFlag2 = false;
    public long timestamp;
    public String extraText = "";
    private int autoCheckX = 0;
    private int autoCheckY = 0;
    private int autoCheckWidth = 0;
    private int autoCheckHeight = 0;
    public static boolean autoUpgrade = false;
    /**
     * Set when a roll ends with auto upgrade on. update then waits for the delay and sends the
     * next request.
     */
    private static boolean autoUpgradePending = false;
    public static boolean autoUpgradeStop = false;
    /**
     * Time a roll finished. The next auto upgrade fires once the speed-scaled delay has passed
     * since this moment.
     */
    private long autoUpgradeTime;
    /**
     * Shared by the auto-upgrade and auto-merge loops. -1 means unset; auto upgrade only sends
     * when it is 1 or 2. Either reset method clears it.
     */
    public static byte autoParam = -1;
    public static boolean autoMerge = false;
    private static boolean autoMergePending = false;
    public static boolean autoMergeStop = false;
    private long autoMergeTime;
    /**
     * Batch combining state for type 20. batchActive turns the loop on. batchStepPending asks
     * update to fire one step. batchTarget and batchDone count the requested and finished steps.
     */
    private static boolean batchActive = false;
    public static boolean batchAvailable = false;
    private static boolean batchStepPending = false;
    private static short batchTarget = 0;
    private static short batchDone = 0;
    /**
     * Divisor for the bonus rate shown when slot 1 is filled. Starting at 1 keeps that division
     * defined before any other value is set.
     */
    public static int bonusDivisor = 1;
    /**
     * Static chance shown for types 15 and 18, recomputed by selectEntry from the filled slots.
     */
    private static int successChance = 0;
    public int chanceReduction = 0;
    public int extraValue = 0;
    public javax.microedition.lcdui.Image cornerImage;
    public javax.microedition.lcdui.Image ringImage;
    /**
     * Frame counter of the current shake burst. It also picks the frame of upgradeAnimation, so
     * that animation advances only while a burst runs.
     */
    public int shakeFrame = 0;
    private int shakeDuration = 0;
    private boolean shaking = false;
    /**
     * Ticks the selection has been still. It is compared against Cursor.tooltipDelay.
     */
    private byte idleTicks = 0;
    /**
     * Index of the next slot to fly into the target during a roll; slots below it have already
     * been animated.
     */
    public int revealedCount = 1;
    /**
     * Value of stateTimer at which the current step ends.
     */
    public int stepDelayEnd;
    /**
     * Set together by setCosts and drawn by paintUpgradeInfo for types 18 and 20.
     */
    public static int combineRate = 0;
    public int baseChance = 0;
    public static int price1 = 0;
    public static int price2 = 0;
    public static int price3 = 0;

    public UpgradeScreen() {
    }

    /**
     * The sizes depend on one another. With the default 290 px panel and 24 px cells, gridWidth is
     * 145 trimmed to 144 (a whole number of cells), giving 6 columns. With 28 px touch cells it is
     * 145 - 5 = 140, giving 5 columns. gridHeight is 185 - 30 - 5 = 150.
     */
    public UpgradeScreen(final byte type, final int count) {
        this.type = type;
        // The grid shows Player2.inventory directly, so changes to that list appear on the next
        // paint.
        this.inventory = Player2.inventory;
        lastType = this.type;
        this.state = 0;
        this.margin = 10;
        this.panelWidth = 290;
        this.panelHeight = 185;
        this.cellSize = 24;
        if (Game.touchMode) {
            this.cellSize = 28;
        }
        if (this.panelWidth > Screen.width) {
            this.panelWidth = Screen.width;
        }
        // Leaves room for a soft-key bar above and below the panel; the shift doubles
        // softKeyHeight.
        if (this.panelHeight > Screen.height - (Game.softKeyHeight << 1)) {
            this.panelHeight = Screen.height - (Game.softKeyHeight << 1);
        }
        this.panelX = Screen.centerX - this.panelWidth / 2;
        this.panelY = Screen.centerY - this.panelHeight / 2 + 5;
        this.gridWidth = this.panelWidth / 2;
        this.gridWidth -= this.gridWidth % this.cellSize;
        this.gridHeight = this.panelHeight - this.margin * 3 - 5;
        this.columns = this.gridWidth / this.cellSize;
        this.gridX = this.panelX + this.panelWidth / 4 - this.gridWidth / 2 + 15;
        this.gridY = this.panelY + this.panelHeight / 2 - this.gridHeight / 2;
        // Full height of all inventory rows minus the visible height. For example, 60 items in 6
        // columns is 10 rows, so 240 - 150 = 90 px of scroll. With few items the result can be
        // zero or negative.
        final int maxScroll = ((Player2.inventorySize - 1) / this.columns + 1) * this.cellSize - this.gridHeight;
        this.scrollBar = new ScrollBar(this.gridX, this.gridY, this.gridWidth, this.gridHeight, 0, 0, maxScroll, true);
        // The second number of each Button is the action code it passes to performAction; -1
        // closes the screen.
        this.closeButton = new Button(Strings.textClose, -1, this);
        this.upgradeButton = new Button(Strings.textExtraAction, 2, this);
        this.menuButton = new Button(Strings.textMenu, 3, this);
        this.autoButton = new Button(new StringBuffer(String.valueOf(Strings.textCombine)).append(Strings.textBatchSuffix).toString(), 22, this);
        this.stopAutoButton = new Button(new StringBuffer(String.valueOf(Strings.textStop)).append(Strings.textCombine).toString(), 24, this);
        this.autoStepButton = new Button(Strings.textCombine, 25, this);
        if (Game.touchMode) {
            this.closeButton.setPosition(this.panelX + this.panelWidth / 2 + 60, this.panelY - 15 + 10 + 8, Cursor.closeIcon, "");
            this.buttons.add(this.closeButton);
            // Types 18 and 22 get no extra-action button. Types 6 and 21 have it styled but not
            // added, so it is not drawn.
            if (type != 18 && type != 22) {
                UiUtil.styleButton(this.upgradeButton, 2);
                if (type != 6 && type != 21) {
                    this.buttons.add(this.upgradeButton);
                }
                if (Game.hasPointer()) {
                    this.shortcutClose = this.closeButton;
                    this.shortcutPrimary = this.confirmButton;
                }
            }
            else {
                if (Game.hasPointer()) {
                    this.shortcutClose = this.closeButton;
                    this.shortcutPrimary = this.confirmButton;
                }
            }
        }
        else {
            // Without touch the close button is reached through the menu opened by menuButton, so
            // its label gets the action text appended.
            this.closeButton.label = new StringBuffer(String.valueOf(Strings.textClose)).append(" ").append(Strings.textAction).toString();
            this.leftCommand = this.menuButton;
            this.rightCommand = this.confirmButton;
        }
        // Info text such as rates starts 4 px right of the grid.
        this.infoX = this.gridX + this.gridWidth + 4;
        // layoutSlots creates actionButton and confirmButton, so code that uses them must run
        // after this call.
        this.layoutSlots(type, count);
        // batchAvailable is static and may still be set from setItems, so type 20 can show the
        // batch button at once.
        if (type == 20) {
            this.confirmButton.label = Strings.textCombine;
            if (batchAvailable) {
                this.centerCommand = this.autoButton;
            }
        }
    }

    public final void resetInputState() {
        Game.leftKeyMode = 2;
        Game.rightKeyMode = 2;
    }

    /**
     * A negative count selects the ring layout: slot 0 in the centre and the others on a circle.
     * Zero or more selects columns of count input slots plus one result slot. Either way slots is
     * reallocated, which empties it.
     */
    public void layoutSlots(final byte type, final int count) {
        // Middle of the space to the right of the grid. With the defaults that space is 290 - 30 -
        // 144 = 116 px, so centerX = panelX + 144 + 58 + 10 = panelX + 212.
        final int centerX = this.panelX + this.gridWidth + (this.panelWidth - this.margin * 3 - this.gridWidth) / 2 + 10;
        int centerY = this.panelY + this.panelHeight / 2 - this.cellSize / 2 - 10;
        if (count < 0) {
            int angle = 270;
            int radius;
            // With the defaults the radius is 58 - 20 = 38. Narrow screens are held to at least
            // one cell size so the ring slots do not overlap the centre.
            if ((radius = (this.panelWidth - this.margin * 3 - this.gridWidth) / 2 - 20) < this.cellSize) {
                radius = this.cellSize;
            }
            this.title = Strings.titleUpgrade;
            // The default ring has the centre plus four slots. Types 15, 18 and 22 use six or
            // seven entries and move the centre down a quarter cell.
            this.slotPositions = TimedEntry.newPairArray(5, 2);
            if (type == 15) {
                this.slotPositions = TimedEntry.newPairArray(6, 2);
                centerY += this.cellSize / 4;
                this.title = Strings.titleType15;
            }
            if (type == 18) {
                this.slotPositions = TimedEntry.newPairArray(7, 2);
                centerY += this.cellSize / 4;
                this.title = Strings.titleType18;
            }
            if (type == 22) {
                this.slotPositions = TimedEntry.newPairArray(6, 2);
                centerY += this.cellSize / 4;
                this.title = Strings.titleType22;
                this.filterMode = 1;
                this.selectedIndex = -1;
            }
            this.slotPositions[0][0] = centerX;
            this.slotPositions[0][1] = centerY;
            if (type == 22) {
                angle = 180;
            }
            // Each step divides the product by 1000, so the trig helpers' results are treated as
            // thousandths. Starting at 270 with four ring slots (90° steps), the first slot sits
            // directly above the centre and the rest follow around at 90° apart.
            for (int j = 1; j < this.slotPositions.length; ++j) {
                if (type != 18 && type != 22) {
                    this.slotPositions[j][0] = centerX + RandomUtil.cos(RandomUtil.normalizeAngle(angle)) * radius / 1000;
                    this.slotPositions[j][1] = centerY + RandomUtil.sin(RandomUtil.normalizeAngle(angle)) * radius / 1000;
                }
                else {
                    this.slotPositions[j][0] = centerX + RandomUtil.sin(RandomUtil.normalizeAngle(angle)) * radius / 1000;
                    this.slotPositions[j][1] = centerY + RandomUtil.cos(RandomUtil.normalizeAngle(angle)) * radius / 1000;
                }
                // The step is integer division: 4 ring slots give 90°, 5 give 72°, 6 give 60°.
                angle += 360 / (this.slotPositions.length - 1);
            }
            // Each ring type has its own pair of action codes: 0/1 by default, 4/5 for 15, 11/12
            // for 18 and 13/14 for 22. performAction sends a different request family for each
            // pair.
            this.actionButton = new Button(Strings.textChoose, 0, this);
            this.confirmButton = new Button(Strings.textAction, 1, this);
            if (type == 15) {
                this.actionButton = new Button(Strings.textChoose, 4, this);
                this.confirmButton = new Button(Strings.textAction, 5, this);
            }
            if (type == 18) {
                this.actionButton = new Button(Strings.textChoose, 11, this);
                this.confirmButton = new Button(Strings.textAction, 12, this);
            }
            if (type == 22) {
                this.actionButton = new Button(Strings.textChoose, 13, this);
                this.confirmButton = new Button(Strings.textAction, 14, this);
            }
            // In touch mode the confirm button sits centred under slot 0 at the bottom of the
            // panel, except for types 18 and 22.
            if (type != 18 && type != 22 && Game.touchMode) {
                this.confirmButton.setPosition(this.slotPositions[0][0] + this.cellSize / 2, this.panelY + this.panelHeight - Button.buttonHeight / 2 - 10, null, this.confirmButton.label);
                this.buttons.add(this.confirmButton);
            }
            if (!Game.touchMode) {
                this.leftCommand = this.menuButton;
                this.rightCommand = this.confirmButton;
            }
        }
        else {
            // Column layout starts one sixth of the free width right of the grid. With the
            // defaults that is 116 / 6 = 19, so x = panelX + 144 + 19 + 5.
            final int startX = this.panelX + this.gridWidth + (this.panelWidth - this.margin * 3 - this.gridWidth) / 6 + 5;
            final int middleY = this.panelY + this.panelHeight / 2 - this.cellSize / 2 - 5;
            int column = 0;
            // count inputs plus one result entry. Positions fill three per column.
            this.slotPositions = TimedEntry.newPairArray(count + 1, 2);
            final int parity = count % 2;
            int startY;
            // Up to three inputs fit in one column, centred vertically; even and odd counts centre
            // differently. With more than three, the first column starts one step (cellSize *
            // 1.25, 30 px for 24 px cells) above the middle.
            if (count <= 3) {
                if (parity == 0) {
                    startY = this.panelY + this.panelHeight / 2 - 5 - count / 2 * (this.cellSize + this.cellSize / 4);
                }
                else {
                    startY = middleY - count / 2 * (this.cellSize + this.cellSize / 4);
                }
            }
            else {
                startY = middleY - (this.cellSize + this.cellSize / 4);
            }
            for (int k = 0; k < this.slotPositions.length; ++k) {
                // k / 3 picks the column and k % 3 the row. With 24 px cells, k = 4 lands at
                // column 1, row 1: 30 px right and 30 px down from the start.
                this.slotPositions[k][0] = startX + k / 3 * (this.cellSize + this.cellSize / 4);
                this.slotPositions[k][1] = startY + k % 3 * (this.cellSize + this.cellSize / 4);
                // The last entry is moved out of the grid pattern to the result position: four
                // sixths of the free width right of startX (4 * 19 = 76 with the defaults), at the
                // vertical middle.
                if (k == this.slotPositions.length - 1) {
                    this.slotPositions[this.slotPositions.length - 1][0] = startX + ((this.panelWidth - this.margin * 3 - this.gridWidth) / 6 << 2);
                    this.slotPositions[this.slotPositions.length - 1][1] = middleY;
                }
            }
            // Action 10 asks for the result in the last slot after checking the owned limit.
            this.confirmButton = new Button(Strings.textAction, 10, this);
            this.rightCommand = this.confirmButton;
        }
        // Replaces the shared static array, so every instance now sees empty slots of the new
        // size.
        UpgradeScreen.slots = new Entry[this.slotPositions.length];
        // Type 22 starts with no selection, so it skips the refresh that would select a cell.
        if (this.selectedIndex >= 0) {
            this.refreshSelection();
        }
    }
    
    /**
     * Dispatches button action codes; n carries an extra argument from the caller. Most cases
     * return after sending one request. Cases that find nothing to do fall out of the switch.
     */
    public void performAction(final int action, final int n) {
        switch (action) {
            case -1: {
                // Sound started by the auto option is stopped on close.
                if (UpgradeScreen.autoSpecial) {
                    SoundManager.stop();
                }
                // Reopens the previous screen with its own previous screen as the back target.
                // Without one, the main screen is activated.
                if (this.previousScreen != null) {
                    this.previousScreen.show(this.previousScreen.previousScreen);
                }
                else {
                    Game.mainScreen.activate();
                }
                // Cleared so the next screen does not start with the batch button from this one.
                batchAvailable = false;
                return;
            }
            case 0: {
                // The first byte picks the request from the selected item's kind: 4 for type 3
                // entries, 5 for upgrade materials, 6 for category-3 items of type 7. Other items
                // send nothing.
                if (this.selectedEntry != null) {
                    if (this.selectedEntry.type == 3) {
                        NetworkClient.getInstance().sendUpgrade((byte)4, this.selectedEntry.id, (byte)0);
                        return;
                    }
                    if (this.selectedEntry.type == 7 && this.selectedEntry.isUpgradeMaterial()) {
                        NetworkClient.getInstance().sendUpgrade((byte)5, this.selectedEntry.id, (byte)n);
                        return;
                    }
                    if (this.selectedEntry.type == 7 && this.selectedEntry.category == 3) {
                        NetworkClient.getInstance().sendUpgrade((byte)6, this.selectedEntry.id, (byte)n);
                        return;
                    }
                    break;
                }
                break;
            }
            case 1: {
                // Starting needs a main item in slot 0; otherwise a message is shown and nothing
                // is sent.
                if (UpgradeScreen.slots[0] == null) {
                    Game.showMessage(Strings.msgNoItem);
                    return;
                }
                NetworkClient.getInstance().sendUpgrade((byte)1, UpgradeScreen.slots[0].id, (byte)0);
                return;
            }
            case 2: {
                NetworkClient.getInstance().sendUpgrade((byte)8, (short)0, (byte)0);
                return;
            }
            case 3: {
                // Keypad-only menu that offers the extra action and closing.
                final ObjectList menu;
                (menu = new ObjectList()).add(this.upgradeButton);
                menu.add(this.closeButton);
                Game.menu.open(menu, 2, Strings.textAction);
                return;
            }
            case 4: {
                if (this.selectedEntry != null) {
                    if (this.selectedEntry.type == 3) {
                        NetworkClient.getInstance().sendMerge((byte)4, this.selectedEntry.id, (byte)0, (byte)0);
                        return;
                    }
                    if (this.selectedEntry.type == 7 && this.selectedEntry.isUpgradeMaterial()) {
                        NetworkClient.getInstance().sendMerge((byte)5, this.selectedEntry.id, (byte)n, (byte)1);
                        return;
                    }
                    if (this.selectedEntry.type == 7 && this.selectedEntry.category == 3) {
                        // With n == 0 the category-3 material is sent straight away. Otherwise an
                        // amount dialog opens, and its button runs action 6 with the typed number.
                        if (n == 0) {
                            NetworkClient.getInstance().sendMerge((byte)6, this.selectedEntry.id, (byte)0, (byte)0);
                            return;
                        }
                        this.inputDialog = new Dialog();
                        final Button button = new Button(Strings.textChoose, 6, this);
                        this.inputDialog.setup(Strings.textAmount, button, false, this.selectedEntry.name);
                        Game.openDialog(this.inputDialog);
                        return;
                    }
                    else if (this.selectedEntry.type == 7 && this.selectedEntry.category == 7) {
                        NetworkClient.getInstance().sendMerge((byte)14, this.selectedEntry.id, (byte)n, (byte)1);
                        return;
                    }
                    break;
                }
                break;
            }
            case 5: {
                if (UpgradeScreen.slots[0] == null) {
                    Game.showMessage(Strings.msgNoItem);
                    return;
                }
                NetworkClient.getInstance().sendMerge((byte)1, UpgradeScreen.slots[0].id, (byte)0, (byte)0);
                return;
            }
            case 6:
            case 7:
            case 8: {
                if (this.selectedEntry != null) {
                    // Shared by the three amount dialogs. Text that fails to parse or is negative
                    // becomes 1, while 0 stays 0. For example, "300" becomes 127 after the cap
                    // below.
                    int amount = 0;
                    try {
                        if ((amount = Integer.parseInt(this.inputDialog.textField.getText())) < 0) {
                            amount = 1;
                        }
                    }
                    catch (Exception ex) {
                        amount = 1;
                    }
                    // The amount is sent as a byte, so it is capped at the byte range.
                    amount = Math.min(amount, Byte.MAX_VALUE);
                    if (action == 6) {
                        NetworkClient.getInstance().sendMerge((byte)6, this.selectedEntry.id, (byte)1, (byte)amount);
                    }
                    else if (action == 7) {
                        NetworkClient.getInstance().sendUpgradeAmount((byte)5, this.selectedEntry.id, (byte)1, (byte)amount);
                    }
                    else if (action == 8) {
                        NetworkClient.getInstance().sendUpgradeAmount((byte)6, this.selectedEntry.id, (byte)1, (byte)amount);
                    }
                }
                // Closes the dialog even when no entry is selected, so it never stays open.
                Game.closeDialog();
                return;
            }
            case 10: {
                // Refuses once more than 999 of the result are owned; isAtLimit shows the message.
                if (this.isAtLimit()) {
                    break;
                }
                NetworkClient.getInstance().sendItemAction((byte)20, UpgradeScreen.slots[UpgradeScreen.slots.length - 1].id, UpgradeScreen.slots[UpgradeScreen.slots.length - 1].type, (short)0);
                return;
            }
            case 11: {
                if (this.selectedEntry != null) {
                    if (this.selectedEntry.type == 3) {
                        NetworkClient.getInstance().sendUpgradeAmount((byte)4, this.selectedEntry.id, (byte)0, (byte)0);
                        return;
                    }
                    if (this.selectedEntry.type == 7 && this.selectedEntry.isUpgradeMaterial()) {
                        // Same pattern as action 4: n == 0 sends directly, otherwise an amount
                        // dialog opens whose button maps to action 7 or 8.
                        if (n == 0) {
                            NetworkClient.getInstance().sendUpgradeAmount((byte)5, this.selectedEntry.id, (byte)0, (byte)0);
                            return;
                        }
                        this.inputDialog = new Dialog();
                        final Button button = new Button(Strings.textChoose, 7, this);
                        this.inputDialog.setup(Strings.textAmount, button, false, this.selectedEntry.name);
                        Game.openDialog(this.inputDialog);
                        return;
                    }
                    else if (this.selectedEntry.type == 7 && this.selectedEntry.category == 3) {
                        if (n == 0) {
                            NetworkClient.getInstance().sendUpgradeAmount((byte)6, this.selectedEntry.id, (byte)0, (byte)0);
                            return;
                        }
                        this.inputDialog = new Dialog();
                        final Button button = new Button(Strings.textChoose, 8, this);
                        this.inputDialog.setup(Strings.textAmount, button, false, this.selectedEntry.name);
                        Game.openDialog(this.inputDialog);
                        return;
                    }
                    else if (this.selectedEntry.type == 7 && this.selectedEntry.category == 7) {
                        NetworkClient.getInstance().sendUpgradeAmount((byte)14, this.selectedEntry.id, (byte)n, (byte)1);
                        return;
                    }
                    break;
                }
                break;
            }
            case 12: {
                if (UpgradeScreen.slots[0] == null) {
                    Game.showMessage(Strings.msgNoItem);
                    return;
                }
                NetworkClient.getInstance().sendUpgradeAmount((byte)1, UpgradeScreen.slots[0].id, (byte)0, (byte)0);
                return;
            }
            case 22: {
                if (this.isAtLimit()) {
                    break;
                }
                (this.inputDialog = new Dialog()).setup(UpgradeScreen.slots[UpgradeScreen.slots.length - 1].name, new Button(Strings.textOk, 23, this), true, Strings.textEnterCount);
                Game.pendingDialog = this.inputDialog;
                return;
            }
            case 23: {
                Game.closeInput();
                // A non-numeric entry gives -1, which starts nothing. Numbers are capped at
                // Short.MAX_VALUE before the cast so the short does not wrap.
                batchTarget = (RandomUtil.isNumber(this.inputDialog.textField.getText()) ? ((short)Math.min(Integer.parseInt(this.inputDialog.textField.getText()), Short.MAX_VALUE)) : (short)-1);
                final Entry owned = Game.findItem(UpgradeScreen.slots[UpgradeScreen.slots.length - 1].id);
                // Keeps owned plus planned at no more than 1000. With 950 owned and 100 requested,
                // the target becomes 50. With 1000 or more owned it is zero or below and the batch
                // does not start.
                if (owned != null && batchTarget + owned.count > 1000) {
                    batchTarget = (short)(1000 - owned.count);
                }
                if (batchTarget > 0) {
                    // update sees batchStepPending on the next tick and clicks autoStepButton,
                    // which starts the first step.
                    batchActive = true;
                    batchStepPending = true;
                    batchDone = 0;
                    this.centerCommand = this.stopAutoButton;
                    return;
                }
                break;
            }
            case 24: {
                // Stops the batch and resets the counters, so a later batch starts from zero.
                batchActive = false;
                batchStepPending = false;
                batchTarget = 0;
                batchDone = 0;
                this.centerCommand = this.autoButton;
                return;
            }
            case 25: {
                // One batch step sends the same request as action 10 but skips the limit check,
                // since action 23 already capped the target.
                NetworkClient.getInstance().sendItemAction((byte)20, UpgradeScreen.slots[UpgradeScreen.slots.length - 1].id, UpgradeScreen.slots[UpgradeScreen.slots.length - 1].type, (short)0);
                break;
            }
        }
    }
    
    /**
     * Paints back to front: the screen underneath, the panel, the grid or the roll animation, slot
     * contents, info text, buttons, the tooltip, BaseScreen's layer, the header, and top-layer
     * effects last.
     */
    public void paint(final Graphics graphics) {
        if (this.previousScreen != null) {
            this.previousScreen.paint(graphics);
        }
        Game.paint(graphics);
        this.paintBackground(graphics);
        // While a roll runs, the grid is replaced by the upgrade animation, except for type 22,
        // which shows nothing there. The 58x50 sheet is loaded on first use.
        if (this.state == 0) {
            this.paintGrid(graphics);
        }
        else if (this.type != 22) {
            if (this.upgradeAnimation == null) {
                this.upgradeAnimation = new Animation(ImageLoader.load("/interface/effupgrade.png"), 58, 50);
            }
            this.upgradeAnimation.drawFrame(this.shakeFrame % this.upgradeAnimation.frameCount, this.gridX + this.gridWidth / 2 + 10, this.gridY + this.gridHeight / 2, 0, 3, graphics);
        }
        Game.paint(graphics);
        Format.drawPanel(graphics, -Format.offsetX + 8, -Format.offsetY + 3);
        // Draws only effects of layer -1, so they sit under the slots. The call at the end draws
        // those again together with every effect of layer 0 or above.
        this.paintEffects(graphics, -1);
        this.paintOverlay(graphics);
        this.paintSlots(graphics);
        this.paintUpgradeInfo(graphics);
        if (this.buttons != null && Game.buttonsVisible()) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                final Button button;
                (button = (Button)this.buttons.get(i)).paint(graphics, button.x, button.y);
            }
        }
        // The tooltip is shown only while idle, in state 0, with an item selected.
        if (this.idleTimeout && this.state == 0 && this.selectedEntry != null) {
            Cursor.drawTooltip(graphics, this.selectedEntry, null, (byte)0, this.popupX, this.popupY, this.selectedEntry.tooltipWidth, this.selectedEntry.tooltipHeight, false, null, 0);
        }
        super.paint(graphics);
        Format.drawHeader(graphics, Screen.centerX - Format.width / 2, 0 + GameScreen.topOffset, true, 0);
        this.paintForeground(graphics);
        this.paintEffects(graphics, 0);
    }
    
    /**
     * Shows rate and cost information by screen type. Type 20 shows combineRate, type 18 shows
     * successChance, and both show three costs. Type 15 shows successChance once slot 0 is filled.
     * The others read successRates by the main item's level.
     */
    public void paintUpgradeInfo(final Graphics graphics) {
        if (this.type == 20) {
            Fonts.regular.draw(graphics, new StringBuffer(String.valueOf(Strings.textRate)).append(UpgradeScreen.combineRate).append("%").toString(), this.infoX, this.gridY, 0);
            final int n = this.gridX + this.gridWidth + 20;
            final int n2 = this.gridY + this.gridHeight - 20;
            // Cost box near the grid's lower right. Icon frames 0 and 1 share the top row 48 px
            // apart and frame 7 sits below the first; each price is drawn to the right of its
            // icon.
            UiUtil.drawBox(graphics, n, n2, Format.width - 50, 30, (byte)1, 4);
            final int n3 = n2 + 9;
            UiUtil.currencyIcons.drawFrame(0, n + Format.padding + UiUtil.currencyIcons.frameWidth / 2 - 3, n3, 0, 3, graphics);
            UiUtil.currencyIcons.drawFrame(1, n + Format.padding + UiUtil.currencyIcons.frameWidth / 2 + 45, n3, 0, 3, graphics);
            UiUtil.currencyIcons.drawFrame(7, n + Format.padding + UiUtil.currencyIcons.frameWidth / 2 - 3, n3 + 15, 0, 3, graphics);
            Fonts.accent1.draw(graphics, new StringBuffer(" ").append(UiUtil.formatAmount(UpgradeScreen.price1)).toString(), n + Format.padding + UiUtil.currencyIcons.frameWidth - 4, n3 - 5, 0);
            Fonts.accent2.draw(graphics, new StringBuffer(" ").append(UiUtil.formatCompact(UpgradeScreen.price2)).toString(), n + Format.padding + UiUtil.currencyIcons.frameWidth + 45, n3 - 5, 0);
            Fonts.accent3.draw(graphics, new StringBuffer(" ").append(UiUtil.formatAmount(UpgradeScreen.price3)).toString(), n + Format.padding + UiUtil.currencyIcons.frameWidth - 4, n3 - 5 + 15, 0);
        }
        else if (this.type == 18) {
            Fonts.regular.draw(graphics, new StringBuffer(String.valueOf(Strings.textSuccessRate)).append(UpgradeScreen.successChance).append("%").toString(), this.infoX, this.gridY, 0);
            final int n4 = this.gridX + this.gridWidth + 20;
            final int n5 = this.gridY + this.gridHeight - 20;
            UiUtil.drawBox(graphics, n4, n5, Format.width - 50, 30, (byte)1, 4);
            final int n6 = n5 + 9;
            UiUtil.currencyIcons.drawFrame(0, n4 + Format.padding + UiUtil.currencyIcons.frameWidth / 2 - 3, n6, 0, 3, graphics);
            UiUtil.currencyIcons.drawFrame(1, n4 + Format.padding + UiUtil.currencyIcons.frameWidth / 2 + 45, n6, 0, 3, graphics);
            UiUtil.currencyIcons.drawFrame(7, n4 + Format.padding + UiUtil.currencyIcons.frameWidth / 2 - 3, n6 + 15, 0, 3, graphics);
            Fonts.accent1.draw(graphics, new StringBuffer(" ").append(UiUtil.formatAmount(UpgradeScreen.price1)).toString(), n4 + Format.padding + UiUtil.currencyIcons.frameWidth - 4, n6 - 5, 0);
            Fonts.accent2.draw(graphics, new StringBuffer(" ").append(UiUtil.formatCompact(UpgradeScreen.price2)).toString(), n4 + Format.padding + UiUtil.currencyIcons.frameWidth + 45, n6 - 5, 0);
            Fonts.accent3.draw(graphics, new StringBuffer(" ").append(UiUtil.formatAmount(UpgradeScreen.price3)).toString(), n4 + Format.padding + UiUtil.currencyIcons.frameWidth - 4, n6 - 5 + 15, 0);
        }
        else if (this.type == 15 && UpgradeScreen.slots[0] != null) {
            Fonts.regular.draw(graphics, new StringBuffer(String.valueOf(Strings.textSuccessRate)).append(UpgradeScreen.successChance).append("%").toString(), this.infoX, this.gridY, 0);
        }
        else if (UpgradeScreen.slots[0] != null && UpgradeScreen.slots[0].level < UpgradeScreen.successRates.length) {
            if (UpgradeScreen.slots[1] != null) {
                // With a material in slot 1 a bonus is added, computed with bonusDivisor instead
                // of 10. An entry of 450 with bonusDivisor 5 shows "45% + 90%".
                Fonts.regular.draw(graphics, new StringBuffer(String.valueOf(Strings.textRate)).append(UpgradeScreen.successRates[UpgradeScreen.slots[0].level] / 10).append("% + ").append(UpgradeScreen.successRates[UpgradeScreen.slots[0].level] / UpgradeScreen.bonusDivisor).append("%").toString(), this.infoX, this.gridY, 0);
            }
            else {
                Fonts.regular.draw(graphics, new StringBuffer(String.valueOf(Strings.textRate)).append(UpgradeScreen.successRates[UpgradeScreen.slots[0].level] / 10).append("%").toString(), this.infoX, this.gridY, 0);
            }
        }
    }
    
    /**
     * Empty here; a subclass can override it to draw between the effects under the slots and the
     * slots themselves.
     */
    public void paintOverlay(final Graphics graphics) {
    }
    
    /**
     * Empty here; a subclass can override it to draw above the header and below the top effects.
     */
    public void paintForeground(final Graphics graphics) {
    }
    
    public void paintBackground(final Graphics graphics) {
        // The frame starts 17 px above the panel to include the title strip.
        this.paintFrame(graphics, this.panelX, this.panelY - 17, this.panelWidth, this.panelHeight + 17, 0);
        UiUtil.drawBox(graphics, this.gridX, this.gridY, this.gridWidth, this.gridHeight, (byte)0, 3);
        graphics.setColor(-2573687);
        // Rounded title plate 120 px wide, centred on the panel, with the title outlined on top.
        graphics.fillRoundRect(this.panelX + this.panelWidth / 2 - 60, this.panelY - 15 + 10, 120, 16, 4, 4);
        UiUtil.drawOutlinedText(graphics, this.title, this.panelX + this.panelWidth / 2, this.panelY - 15 + 12, 2, 6, 5);
        // Ring-style types load the corner ornament and ring images on first use. The 35 px
        // ornament is drawn once per corner with transform values 0 to 3, and the ring is centred
        // on slot 0.
        if (this.type == 15 || this.type == 18 || this.type == 22) {
            if (this.cornerImage == null) {
                this.cornerImage = ImageLoader.load("/interface/u_hoavan.png");
                this.ringImage = ImageLoader.load("/interface/u_tron.png");
            }
            graphics.drawRegion(this.cornerImage, 0, 0, 35, 35, 0, this.panelX + this.panelWidth - 35 - 10, this.panelY + this.panelHeight - 35 - 10, 0);
            graphics.drawRegion(this.cornerImage, 0, 0, 35, 35, 1, this.panelX + this.panelWidth - 35 - 10, this.panelY - 5, 0);
            graphics.drawRegion(this.cornerImage, 0, 0, 35, 35, 2, this.panelX + 10, this.panelY + this.panelHeight - 35 - 10, 0);
            graphics.drawRegion(this.cornerImage, 0, 0, 35, 35, 3, this.panelX + 10, this.panelY - 5, 0);
            graphics.drawImage(this.ringImage, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, 3);
        }
        if (this.type == 21) {
            final Animation2 icon;
            // Type 21 shows the player's icon anchored above slot 0 when it is cached, with the
            // name under it.
            if ((icon = IconCache.get(GameState.player.iconId, (short)0)) != null && icon.image != null) {
                graphics.drawImage(icon.image, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] - this.cellSize / 6, 33);
            }
            // A player with any status entry gets the highlighted font for the name.
            if (GameState.player.statusList.size() > 0) {
                Fonts.highlighted.draw(graphics, GameState.player.name, this.slotPositions[0][0] + this.cellSize / 2, this.gridY, 2);
            }
            else {
                Fonts.regular.draw(graphics, GameState.player.name, this.slotPositions[0][0] + this.cellSize / 2, this.gridY, 2);
            }
            if (UpgradeScreen.slots[0] != null && UpgradeScreen.slots[0].description != null) {
                final String[] lines;
                // The description wraps at 120 px. One line is drawn centred below slot 0; with
                // more lines only the first two are drawn, 10 px apart.
                if ((lines = Fonts.small.split(UpgradeScreen.slots[0].description, 120)).length == 1) {
                    Fonts.small.draw(graphics, UpgradeScreen.slots[0].description, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4, 2);
                }
                else if (lines.length > 1) {
                    Fonts.small.draw(graphics, lines[0], this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4 - 5, 2);
                    Fonts.small.draw(graphics, lines[1], this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4 + 5, 2);
                }
            }
        }
    }
    
    /**
     * Draws every slot box, then each filled slot's item. Slots flagged hidden are skipped because
     * the roll animation has already pulled them into the target.
     */
    public void paintSlots(final Graphics graphics) {
        for (int i = 0; i < this.slotPositions.length; ++i) {
            UiUtil.drawBox(graphics, this.slotPositions[i][0], this.slotPositions[i][1], this.cellSize, this.cellSize, (byte)1, 3);
            // Type 22's Auto checkbox sits by slot 1, and its tap area is recorded as a side
            // effect of painting.
            if (this.type == 22) {
                this.autoBoxX = this.slotPositions[1][0] + 10;
                this.autoBoxY = this.slotPositions[1][1] - 10;
                graphics.drawImage(UiUtil.checkboxImage, this.autoBoxX, this.autoBoxY, 3);
                final Fonts font = Fonts.regular;
                final String label = "Auto";
                final int textHeight = font.getHeight();
                final int textWidth = font.getWidth(label);
                font.draw(graphics, label, this.autoBoxX + 10, this.autoBoxY - 5, 0);
                this.autoBoxHeight = textHeight;
                this.autoBoxWidth = textWidth + 20;
                if (UpgradeScreen.autoSpecial) {
                    UiUtil.checkMarks.drawFrame(2, this.autoBoxX, this.autoBoxY, 0, 3, graphics);
                }
            }
            else if (this.type == 5 || this.type == 15) {
                this.autoCheckX = this.slotPositions[1][0] + 40;
                this.autoCheckY = this.slotPositions[1][1] - 15;
                graphics.drawImage(UiUtil.checkboxImage, this.autoCheckX, this.autoCheckY, 3);
                final Fonts font = Fonts.regular;
                final String label = "Auto";
                final int textHeight = font.getHeight();
                final int textWidth = font.getWidth(label);
                font.draw(graphics, label, this.autoCheckX + 10, this.autoCheckY - 5, 0);
                this.autoCheckHeight = textHeight;
                this.autoCheckWidth = textWidth + 20;
                if (UpgradeScreen.autoUpgrade && this.type == 5) {
                    UiUtil.checkMarks.drawFrame(2, this.autoCheckX, this.autoCheckY, 0, 3, graphics);
                }
                if (UpgradeScreen.autoMerge && this.type == 15) {
                    UiUtil.checkMarks.drawFrame(2, this.autoCheckX, this.autoCheckY, 0, 3, graphics);
                }
            }
            if (UpgradeScreen.slots[i] == null || UpgradeScreen.slots[i].hidden) continue;
            UpgradeScreen.slots[i].paintBackground(graphics, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.cellSize - 1);
            // Type 20 shows counts, and only while an entry is marked shown; updateAnimation
            // clears that flag as the item flies into the result. The other types show the item
            // with its grade.
            if (this.type == 20) {
                if (UpgradeScreen.slots[i].shown) {
                    UpgradeScreen.slots[i].paintWithCount(graphics, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.cellSize, 0, UpgradeScreen.slots[i].variant, UpgradeScreen.slots[i].count);
                }
            }
            else {
                UpgradeScreen.slots[i].paintWithGrade(graphics, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.cellSize, 0, UpgradeScreen.slots[i].variant);
            }
        }
        this.paintFooter(graphics);
    }
    
    /**
     * Empty here; called after the slots so a subclass can draw beneath the info text.
     */
    public void paintFooter(final Graphics graphics) {
    }
    
    /**
     * layer -1 draws only effects whose own layer is -1. layer 0 draws those plus all effects with
     * layer 0 or above. Effects below -1 are not drawn by either call.
     */
    public final void paintEffects(final Graphics graphics, final int layer) {
        for (int i = 0; i < this.effects.size(); ++i) {
            final Effect actor = (Effect)this.effects.get(i);
            if (layer == 0 && actor.layer >= 0) {
                actor.paint(graphics);
            }
            else if (actor.layer == -1) {
                actor.paint(graphics);
            }
        }
    }
    
    /**
     * Checks all slots except the last two and draws the in-slot mark on an inventory cell whose
     * item, matched by id and type, is in one of them.
     */
    public void paintSelectedMark(final Graphics graphics, final int x, final int y, final Entry entry) {
        for (int i = 0; i < UpgradeScreen.slots.length - 2; ++i) {
            if (UpgradeScreen.slots[i] != null && UpgradeScreen.slots[i].id == entry.id && UpgradeScreen.slots[i].type == entry.type) {
                graphics.drawImage(UiUtil.inSlotMark, x, y, 36);
            }
        }
    }
    
    /**
     * Clips to the grid, then shifts the origin to the grid corner and up by the scroll offset, so
     * cells are drawn at plain grid coordinates. Item i is drawn in column i % columns, row i /
     * columns: with 6 columns and 24 px cells, i = 13 is centred at (36, 60).
     */
    public void paintGrid(final Graphics clip) {
        clip.setClip(this.gridX - 1, this.gridY + 1, this.gridWidth + 2, this.gridHeight - 1);
        Graphics.saveClip();
        Graphics.saveTranslation();
        clip.translate(this.gridX, this.gridY);
        clip.translate(0, -this.scrollBar.offset);
        for (int i = 0; i < this.inventory.size(); ++i) {
            Entry entry;
            // Only type 3 entries get a background behind the icon.
            if ((entry = (Entry)this.inventory.get(i)).type == 3) {
                entry.paintBackground(clip, i % this.columns * this.cellSize + this.cellSize / 2, i / this.columns * this.cellSize + this.cellSize / 2, this.cellSize);
            }
            entry.paintIcon(clip, i % this.columns * this.cellSize + this.cellSize / 2, i / this.columns * this.cellSize + this.cellSize / 2, this.cellSize);
            this.paintSelectedMark(clip, i % this.columns * this.cellSize + 3, i / this.columns * this.cellSize + this.cellSize - 2, entry);
            this.paintItemExtra(clip, entry, i % this.columns * this.cellSize + this.cellSize / 2, i / this.columns * this.cellSize + this.cellSize / 2);
            final int cellX = i % this.columns * this.cellSize + this.cellSize / 2;
            final int cellY = i / this.columns * this.cellSize + this.cellSize / 2;
            // items the current filter mode does not accept are dimmed
            boolean disabled = false;
            // Filter modes 1 to 5 each accept a different set of types and id ranges; type -8
            // entries stay enabled in modes 1 to 3. In mode 2 the subKind check runs last and
            // re-enables matching items whatever the checks above decided.
            if (this.filterMode == 1) {
                if (entry.type == -8) {
                    disabled = false;
                }
                else if (entry.type != 4 || entry.id < 44 || entry.id > 79 && entry.id < 221 || entry.id > 226 && entry.id < 241
                        || entry.id > 270 && entry.id < 362 || entry.id > 373 && entry.id < 493 || entry.id > 517) {
                    disabled = true;
                }
            }
            else if (this.filterMode == 2) {
                if (entry.type == -8) {
                    disabled = false;
                }
                else if (entry.type == 4) {
                    if (entry.id < 44 || entry.id > 79 && entry.id < 221 || entry.id > 226 && entry.id < 241
                            || entry.id > 270 && entry.id < 362 && entry.id != 324 && entry.id != 325 && entry.id != 326 || entry.id > 373) {
                        disabled = true;
                    }
                }
                else if (entry.type != 3) {
                    disabled = true;
                }
                if (entry.subKind == -18 || entry.subKind == 66 || entry.subKind == 12) {
                    disabled = false;
                }
            }
            else if (this.filterMode == 3) {
                if (entry.type == -8) {
                    disabled = false;
                }
                else if (entry.type != 3) {
                    disabled = true;
                }
            }
            else if (this.filterMode == 4) {
                if (entry.type != 3 && (entry.type != 4 || entry.id != 323 && entry.id != 339)) {
                    disabled = true;
                }
            }
            else if (this.filterMode == 5 && entry.type != 3 && (entry.type != 4 || entry.id != 457)) {
                disabled = true;
            }
            if (disabled) {
                clip.drawRegion(UiUtil.lockedCellImage, 0, 0, this.cellSize, this.cellSize, 0, cellX, cellY, 3);
            }
            // Uses a double white border on larger screens and a single one on small screens.
            if (this.selectedIndex == i && this.selectionLocked == 0) {
                clip.setColor(-1);
                clip.drawRect(i % this.columns * this.cellSize + 1, i / this.columns * this.cellSize + 1, this.cellSize - 2, this.cellSize - 2);
                if (!Game.smallScreen) {
                    clip.drawRect(i % this.columns * this.cellSize + 2, i / this.columns * this.cellSize + 2, this.cellSize - 4, this.cellSize - 4);
                }
            }
        }
        // Locks the unused cells after the last inventory slot in the final row. With 40 slots in
        // 6 columns, 40 % 6 = 4, so cells 40 and 41 are locked.
        if (Player2.inventorySize % this.columns != 0) {
            for (int j = Player2.inventorySize; j < Player2.inventorySize + (this.columns - Player2.inventorySize % this.columns); ++j) {
                clip.drawRegion(UiUtil.lockedCellImage, 0, 0, this.cellSize - 1, this.cellSize - 1, 0, j % this.columns * this.cellSize + 1, j / this.columns * this.cellSize + 1, 0);
            }
        }
        clip.setColor(-2701384);
        // Column separators span every row of capacity, not just the visible ones.
        for (int k = 0; k < this.columns - 1; ++k) {
            clip.fillRect(this.cellSize + k * this.cellSize, 1, 1, this.cellSize * ((Player2.inventorySize - 1) / this.columns + 1));
        }
        // Draws one more horizontal line than there are rows, so the last row is closed at the
        // bottom.
        for (int l = 0; l <= (Player2.inventorySize - 1) / this.columns + 1; ++l) {
            clip.fillRect(1, l * this.cellSize, this.gridWidth - 1, 1);
        }
        // Restored in reverse order of saving, so the clip and translation are back to their
        // values before this method.
        Graphics.restoreTranslation();
        Graphics.restoreClip();
    }
    
    public void paintItemExtra(final Graphics graphics, final Entry entry, final int x, final int y) {
    }
    
    /**
     * Runs once per tick. It updates the screen underneath, scroll and tooltip timing, effects,
     * shake, the roll animation, then the auto and batch loops, in that order.
     */
    public void update() {
        if (this.previousScreen != null) {
            this.previousScreen.update();
        }
        final int offset = this.scrollBar.offset;
        this.scrollBar.update();
        // The idle count grows only while nothing scrolls and an item is selected. Any scroll
        // movement hides the tooltip.
        if (this.scrollBar.offset == offset && !this.scrollBar.moving) {
            if (this.selectedEntry != null) {
                if (!this.idleTimeout) {
                    ++this.idleTicks;
                    if (this.idleTicks >= Cursor.tooltipDelay) {
                        this.idleTimeout = true;
                        this.refreshPopup();
                    }
                }
                else {
                    this.idleTicks = 0;
                }
            }
        }
        else {
            this.idleTimeout = false;
        }
        // Finished effects are removed in place. Stepping i back keeps the next effect from being
        // skipped.
        for (int i = 0; i < this.effects.size(); ++i) {
            final Actor actor;
            (actor = (Actor)this.effects.get(i)).update();
            if (actor.finished) {
                this.effects.remove(actor);
                --i;
            }
        }
        // During a roll, a shake burst may start whenever none is running. It lasts a random
        // multiple of 3 frames, and shakeFrame drives the animation frame.
        if (this.state != 0) {
            if (this.shakeFrame == 0 && RandomUtil.random(7) < 3) {
                this.shaking = true;
                this.shakeDuration = (1 + RandomUtil.random(2)) * 3;
            }
            if (this.shaking) {
                ++this.shakeFrame;
            }
            if (this.shakeFrame >= this.shakeDuration) {
                this.shaking = false;
                this.shakeFrame = 0;
            }
        }
        super.update();
        this.updateAnimation();
        if (UpgradeScreen.autoUpgradePending && UpgradeScreen.autoUpgrade) {
            final long currentTimeMillis = System.currentTimeMillis();
            // The 800 ms pause shortens with speedBonus. At 60 it is 800 / 1.6 = 500 ms; at 0 it
            // stays 800.
            final int delay = (int)(800.0 / (1.0 + Game.speedBonus / 100.0));
            if (currentTimeMillis - this.autoUpgradeTime >= delay) {
                // Only autoParam 1 or 2 continues the loop; any other value, including the reset
                // value -1, turns auto upgrade off.
                if (autoParam != 1 && autoParam != 2) {
                    resetAutoFlags();
                }
                else {
                    NetworkClient.getInstance().sendUpgrade((byte)2, PacketHandlers.currentItemId, autoParam);
                    autoUpgradePending = false;
                }
            }
        }
        if (UpgradeScreen.autoMergePending && UpgradeScreen.autoMerge) {
            final long currentTimeMillis2 = System.currentTimeMillis();
            final int delay = (int)(800.0 / (1.0 + Game.speedBonus / 100.0));
            if (currentTimeMillis2 - this.autoMergeTime >= delay) {
                // Checks each material slot: 0 means enough is owned, 1 means short, -1 means the
                // slot is empty. Slots 1 and 3 need one unit and slot 2 needs its stored count.
                final int[] array = new int[3];
                if (UpgradeScreen.mergeSlots[1] != null) {
                    array[0] = hasMaterial(UpgradeScreen.mergeSlots[1].id, 1) ? 0 : 1;
                }
                else {
                    array[0] = -1;
                }
                if (UpgradeScreen.mergeSlots[2] != null) {
                    array[1] = hasMaterial(UpgradeScreen.mergeSlots[2].id, UpgradeScreen.mergeSlots[2].count) ? 0 : 1;
                }
                else {
                    array[1] = -1;
                }
                if (UpgradeScreen.mergeSlots[3] != null) {
                    array[2] = hasMaterial(UpgradeScreen.mergeSlots[3].id, 1) ? 0 : 1;
                }
                else {
                    array[2] = -1;
                }
                final int[] array2 = array;
                String string = "";
                // Collects the names of missing materials, joined by the separator string, for the
                // error message.
                for (int i = 0; i < array2.length; ++i) {
                    if (array2[i] == 1) {
                        if (i == 0) {
                            string = Strings.materialFirst;
                        }
                        if (i == 1) {
                            if (!string.equals("")) {
                                string = new StringBuffer(String.valueOf(string)).append(Strings.textSeparator).append(Strings.materialSecond).toString();
                            }
                            else {
                                string = Strings.materialSecond;
                            }
                        }
                        if (i == 2) {
                            if (!string.equals("")) {
                                string = new StringBuffer(String.valueOf(string)).append(Strings.textSeparator).append(Strings.materialThird).toString();
                            }
                            else {
                                string = Strings.materialThird;
                            }
                        }
                    }
                }
                final String missing = string;
                if (string.equals("")) {
                    // When everything is owned, each filled material slot (indexes 1 to 3) is
                    // selected again before the merge request; the same request codes are used as
                    // for manual selection.
                    for (int j = 1; j < UpgradeScreen.mergeSlots.length; ++j) {
                        if (UpgradeScreen.mergeSlots[j] != null) {
                            if (j == 1) {
                                NetworkClient.getInstance().sendMerge((byte)5, UpgradeScreen.mergeSlots[j].id, (byte)1, (byte)1);
                            }
                            else if (j == 2) {
                                NetworkClient.getInstance().sendMerge((byte)6, UpgradeScreen.mergeSlots[j].id, (byte)1, (byte)UpgradeScreen.mergeSlots[j].count);
                            }
                            else if (j == 3) {
                                NetworkClient.getInstance().sendMerge((byte)14, UpgradeScreen.mergeSlots[j].id, (byte)1, (byte)1);
                            }
                        }
                    }
                    // The merge is only requested when a main item and an autoParam are set;
                    // otherwise the loop stops.
                    if (UpgradeScreen.mergeSlots[0] != null && UpgradeScreen.autoParam != -1) {
                        NetworkClient.getInstance().sendMerge((byte)2, UpgradeScreen.mergeSlots[0].id, UpgradeScreen.autoParam, (byte)0);
                    }
                    else {
                        resetMergeFlags();
                    }
                }
                else {
                    resetMergeFlags();
                    Game.showMessage(new StringBuffer(String.valueOf(missing)).append(Strings.msgNotEnough).toString());
                }
                // Cleared whatever the outcome, so only one attempt is made per finished roll
                // until updateAnimation sets it again.
                UpgradeScreen.autoMergePending = false;
            }
        }
        // The pending flag is cleared before the click, so each finished roll fires exactly one
        // step. Pending input is dropped so the click is not followed by stale key input.
        if (UpgradeScreen.batchActive && UpgradeScreen.batchStepPending) {
            UpgradeScreen.batchStepPending = false;
            this.autoStepButton.click();
            Game.pendingInput = null;
        }
    }
    
    /**
     * Anchors the tooltip one row below the selected cell's row, adjusted for scroll. It is
     * centred on the grid's left edge and then pushed back on screen by positionPopup.
     */
    public void refreshPopup() {
        this.positionPopup(this.selectedEntry, this.gridX, this.gridY + (this.selectedIndex / this.columns + 1) * this.cellSize - this.scrollBar.offset + 4);
    }
    
    /**
     * Centres a box on x and keeps it 8 px inside the screen. The bottom limit also leaves the
     * soft-key bar clear. A null entry uses 100x50. For example, on a 240 px screen with a 120 px
     * tooltip and x = 200, popupX is first 140, then becomes 112 because 260 > 232.
     */
    public final void positionPopup(final Entry entry, final int x, final int y) {
        int n3 = 100;
        int n4 = 50;
        if (entry != null) {
            n3 = entry.tooltipWidth;
            n4 = entry.tooltipHeight;
        }
        this.popupX = x - n3 / 2;
        if (this.popupX + n3 > Screen.width - 8) {
            this.popupX = Screen.width - n3 - 8;
        }
        if (this.popupX < 8) {
            this.popupX = 8;
        }
        this.popupY = y;
        if (this.popupY + n4 > Screen.height - Game.softKeyHeight - 8) {
            this.popupY = Screen.height - Game.softKeyHeight - n4 - 8;
        }
        if (this.popupY < 8) {
            this.popupY = 8;
        }
    }
    
    /**
     * Lets a subclass that overrides paint reach BaseScreen's paint without running this class's
     * version.
     */
    public final void paintBase(final Graphics graphics) {
        super.paint(graphics);
    }
    
    /**
     * Keys move the selection; the new index is only checked in refreshSelection.
     */
    public void handleInput() {
        if (this.state != 0) {
            // Its taps' Stop ends a batch while a combine rolls.
            this.handleTouch();
            return;
        }
        boolean moved = false;
        // Key 0 and key 2 step back and forward one cell. The result may fall outside the list
        // until refreshSelection bounds it.
        if (Game.isKeyPressed(0)) {
            --this.selectedIndex;
            Game.clearKey(0);
            moved = true;
        }
        else if (Game.isKeyPressed(2)) {
            ++this.selectedIndex;
            Game.clearKey(2);
            moved = true;
        }
        else if (Game.isKeyPressed(1)) {
            // Row moves happen only when the target row exists, so the index stays inside the
            // list.
            if (this.selectedIndex >= this.columns) {
                this.selectedIndex -= this.columns;
            }
            Game.clearKey(1);
            moved = true;
        }
        else if (Game.isKeyPressed(3)) {
            if (this.selectedIndex < this.inventory.size() - this.columns) {
                this.selectedIndex += this.columns;
            }
            Game.clearKey(3);
            moved = true;
        }
        if (moved) {
            this.refreshSelection();
        }
        super.handleInput();
        // Runs after BaseScreen input so soft-key presses made this tick become commands.
        this.processCommands();
    }
    
    /**
     * Lets a subclass reach BaseScreen's key handling directly.
     */
    public final void handleBaseInput() {
        super.handleInput();
    }
    
    /**
     * Handles taps in order: the Auto checkbox, the batch stop, then (only in state 0) the scroll
     * bar, grid cells and buttons. Each handled tap clears pointerPressed so later checks ignore
     * it.
     */
    public void handleTouch() {
        if (Game.pointerPressed && this.type == 5) {
            // The tap area extends 10 px left and 12 px above the checkbox. Turning auto off also
            // clears any pending step and autoParam.
            if (Game.isTapped(this.autoCheckX - 10, this.autoCheckY - 12, this.autoCheckWidth, this.autoCheckHeight + 10)) {
                if (!(UpgradeScreen.autoUpgrade = !UpgradeScreen.autoUpgrade)) {
                    resetAutoFlags();
                }
                Game.pointerPressed = false;
            }
        }
        if (Game.pointerPressed && this.type == 15) {
            if (Game.isTapped(this.autoCheckX - 10, this.autoCheckY - 12, this.autoCheckWidth, this.autoCheckHeight + 10)) {
                if (!(UpgradeScreen.autoMerge = !UpgradeScreen.autoMerge)) {
                    resetMergeFlags();
                }
                Game.pointerPressed = false;
            }
        }
        if (Game.pointerPressed && this.type == 20) {
            if (UpgradeScreen.batchActive && this.centerCommand != null && this.centerCommand == this.stopAutoButton) {
                this.stopAutoButton.click();
                Game.pointerPressed = false;
            }
        }
        if (this.state != 0) {
            return;
        }
        this.scrollBar.handleTouch();
        if (Game.isPointerIn(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
            // Maps the tap to an inventory index. With 24 px cells, 6 columns and a 24 px scroll,
            // a tap 50 px right and 70 px down from the grid corner gives 50 / 24 = 2 and (70 +
            // 24) / 24 = 3, so index 2 + 18 = 20.
            final int index = (Game.pointerX - this.gridX) / this.cellSize + (Game.pointerY - this.gridY + this.scrollBar.offset) / this.cellSize * this.columns;
            final int count = this.inventory.size();
            if (index >= 0 && index < count) {
                Game.pointerPressed = false;
                // A second tap on the selected cell works like pressing Choose, but only for item
                // kinds the slots accept.
                if (index == this.selectedIndex) {
                    if (this.selectedEntry != null && (this.selectedEntry.type == 3 || (this.selectedEntry.type == 7 && (this.selectedEntry.isUpgradeMaterial() || this.selectedEntry.category == 3 || this.selectedEntry.category == 7)) || (this.selectedEntry.type == 4 && (this.selectedEntry.id == 457 || this.selectedEntry.id == 323 || this.selectedEntry.id == 339))) && this.actionButton != null) {
                        this.actionButton.click();
                    }
                }
                else {
                    this.idleTimeout = false;
                    this.selectedIndex = index;
                    this.setButtons(this.selectEntry());
                }
            }
            else {
                // A tap on an empty cell clears the selection and its buttons.
                this.idleTimeout = false;
                this.selectedIndex = -1;
                this.setButtons((ObjectList)null);
            }
        }
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((Button)this.buttons.get(i)).updateTouch();
            }
        }
        super.handleTouch();
    }
    
    /**
     * Bounds the index against the last inventory index through UiUtil.clampIndex. On pointer
     * devices it then scrolls so the selected row sits near mid-panel; row 5 with 24 px cells in a
     * 185 px panel scrolls to 144 - 92 = 52.
     */
    public void refreshSelection() {
        this.idleTimeout = false;
        this.selectedIndex = UiUtil.clampIndex(this.selectedIndex, this.inventory.size() - 1, false);
        if (Game.hasPointer()) {
            this.scrollBar.scrollTo((this.selectedIndex / this.columns + 1) * this.cellSize - this.panelHeight / 2);
        }
        if (this.selectedIndex >= 0) {
            this.setButtons(this.selectEntry());
        }
    }
    
    /**
     * Records the selected item and sets the action button to Choose or Remove, depending on
     * whether the item is already in a slot. Types 15 and 18 also recompute successChance. It
     * returns the item's own action buttons, or null for type 20.
     */
    public ObjectList selectEntry() {
        ObjectList actions = null;
        final Entry entry;
        if ((entry = (Entry)this.inventory.get(this.selectedIndex)) != null) {
            if (this.type == 20) {
                // Type 20 only records the item; items are not picked into its slots from the
                // grid.
                this.selectedEntry = entry;
                return null;
            }
            this.selectedEntry = entry;
            this.actionButton.label = Strings.textChoose;
            this.actionButton.state = 1;
            if (this.containsItem(this.selectedEntry.id, this.selectedEntry.type)) {
                this.actionButton.label = Strings.textRemove;
                this.actionButton.state = 0;
            }
        }
        if (this.selectedEntry != null) {
            actions = this.selectedEntry.getActions();
        }
        if (this.type == 15 || this.type == 18) {
            // At level 10, or at level 0 for type 18, the chance is shown as 0.
            if (UpgradeScreen.slots[0] != null && (UpgradeScreen.slots[0].level == 10 || (this.type == 18 && UpgradeScreen.slots[0].level == 0))) {
                UpgradeScreen.successChance = 0;
            }
            else if (this.type == 18) {
                // Type 18 loses a further 20 points when slot 3 holds an item.
                UpgradeScreen.successChance = this.baseChance - this.chanceReduction;
                if (UpgradeScreen.slots[3] != null) {
                    UpgradeScreen.successChance -= 20;
                }
            }
            else {
                // Type 15 starts at 80 and loses 15 per unit in slot 2 and 20 for slot 3, with the
                // loss capped at 80. Three units plus slot 3 give 45 + 20 = 65, so 15%; six units
                // reach the cap, so 0%.
                int n = 0;
                if (UpgradeScreen.slots[2] != null) {
                    n = UpgradeScreen.slots[2].count * 15;
                }
                if (UpgradeScreen.slots[3] != null) {
                    n += 20;
                }
                if (n > 80) {
                    n = 80;
                }
                UpgradeScreen.successChance = 80 - n;
            }
        }
        return actions;
    }
    
    /**
     * Rebuilds the commands for the current selection. Right and centre commands are cleared
     * first, then the item's actions are placed, then the screen's fixed buttons are added by
     * type.
     */
    public void setButtons(final ObjectList list) {
        this.rightCommand = null;
        this.centerCommand = null;
        this.buttons.clear();
        if (list != null) {
            if (Game.touchMode) {
                // In touch mode the given list itself becomes this.buttons, so the adds below also
                // change the caller's list.
                this.buttons = list;
                for (int i = 0; i < this.buttons.size(); ++i) {
                    Button button = (Button)this.buttons.get(i);
                    // The first action is styled as primary and the second as the close shortcut.
                    if (i == 0) {
                        button = UiUtil.styleButton(button, 1);
                        this.shortcutPrimary = button;
                    }
                    if (i == 1) {
                        this.shortcutClose = UiUtil.styleButton(button, 2);
                    }
                }
            }
            else {
                // On keypads, the first action goes to the centre key and the second to the right
                // key.
                for (int j = 0; j < list.size(); ++j) {
                    final Button button2 = (Button)list.get(j);
                    if (j == 0) {
                        this.centerCommand = button2;
                    }
                    if (j == 1) {
                        this.rightCommand = button2;
                    }
                }
            }
        }
        if (Game.touchMode) {
            // Type 20 keeps Close and Confirm, plus the batch button when batchAvailable is set.
            if (this.type == 20) {
                this.buttons.add(this.closeButton);
                this.rightCommand = this.confirmButton;
                if (batchAvailable) {
                    this.centerCommand = this.autoButton;
                }
                if (Game.hasPointer()) {
                    this.shortcutClose = this.closeButton;
                    this.shortcutSecondary = this.confirmButton;
                }
            }
            else if (this.type != 18 && this.type != 22) {
                // A second action (the merge's Amount) goes to the bar's middle: Enhance is on the right.
                if (list != null && list.size() > 1) {
                    UiUtil.placeSoftKey((Button)list.get(1), 0);
                }
                this.buttons.add(this.closeButton);
                this.buttons.add(this.confirmButton);
                final Button extra;
                if ((extra = this.getUpgradeButton()) != null) {
                    this.buttons.add(extra);
                }
                if (Game.hasPointer()) {
                    this.shortcutClose = this.closeButton;
                    this.shortcutSecondary = this.confirmButton;
                }
            }
            else {
                // The item's first action goes to the bar's middle: the left is the confirm button's.
                if (list != null && list.size() > 0) {
                    UiUtil.placeSoftKey((Button)list.get(0), 0);
                }
                this.buttons.add(this.closeButton);
                this.leftCommand = this.confirmButton;
                if (Game.hasPointer()) {
                    this.shortcutClose = this.closeButton;
                    this.shortcutSecondary = this.confirmButton;
                }
            }
        }
        else if (this.type == 20) {
            this.rightCommand = this.confirmButton;
            if (batchAvailable) {
                this.centerCommand = this.autoButton;
            }
        }
        else {
            this.leftCommand = this.menuButton;
            this.rightCommand = this.confirmButton;
        }
    }
    
    /**
     * Subclasses can override this to supply a different extra button, or null to leave it out.
     */
    public Button getUpgradeButton() {
        return this.upgradeButton;
    }
    
    /**
     * Starts at 1, so the main item in slot 0 never counts. Both id and type must match.
     */
    public boolean containsItem(final short id, final byte type) {
        for (int i = 1; i < UpgradeScreen.slots.length; ++i) {
            if (UpgradeScreen.slots[i] != null && UpgradeScreen.slots[i].id == id && UpgradeScreen.slots[i].type == type) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Reselects the materials from slots 1 and 2 after a roll if they are still owned, and empties
     * any slot whose material ran out. During auto upgrade a shortage stops the loop and names the
     * missing material(s).
     */
    public void applyUpgrade() {
        int secondMissing = 0;
        int firstMissing = 0;
        this.idleTimeout = false;
        this.refreshSelection();
        if (UpgradeScreen.slots[1] != null) {
            final Entry entry;
            if ((entry = Entry.find((byte)7, UpgradeScreen.slots[1].id, this.inventory)) != null && entry.count > 0) {
                NetworkClient.getInstance().sendUpgrade((byte)5, entry.id, (byte)1);
                firstMissing = 0;
            }
            else {
                UpgradeScreen.slots[1] = null;
                firstMissing = 1;
            }
        }
        if (UpgradeScreen.slots[2] != null) {
            final Entry entry2;
            if ((entry2 = Entry.find((byte)7, UpgradeScreen.slots[2].id, this.inventory)) != null && entry2.count > 0) {
                NetworkClient.getInstance().sendUpgrade((byte)6, entry2.id, (byte)1);
                secondMissing = 0;
            }
            else {
                UpgradeScreen.slots[2] = null;
                secondMissing = 1;
            }
        }
        if (UpgradeScreen.autoUpgradePending && (firstMissing != 0 || secondMissing != 0)) {
            resetAutoFlags();
            if (firstMissing != 0 && secondMissing != 0) {
                Game.showMessage(new StringBuffer(String.valueOf(Strings.materialFirst)).append(" và ").append(Strings.materialSecond).append(Strings.msgNotEnough).toString());
            }
            else if (firstMissing != 0) {
                Game.showMessage(new StringBuffer(String.valueOf(Strings.materialFirst)).append(Strings.msgNotEnough).toString());
            }
            else if (secondMissing != 0) {
                Game.showMessage(new StringBuffer(String.valueOf(Strings.materialSecond)).append(Strings.msgNotEnough).toString());
            }
        }
    }
    
    /**
     * Fills slots 3 onward with the ingredients of the recipe for slot 0's level. Each ingredient
     * row is read as id, amount and variant, where variant -1 accepts any main item. Earlier
     * ingredient slots are cleared first.
     */
    public final void buildIngredients() {
        if (UpgradeScreen.slots[0] == null) {
            return;
        }
        final UpgradeRecipe upgradeRecipe = UpgradeScreen.recipes[UpgradeScreen.slots[0].level];
        for (int i = 3; i < UpgradeScreen.slots.length; ++i) {
            UpgradeScreen.slots[i] = null;
        }
        int n = 3;
        for (int j = 0; j < upgradeRecipe.ingredients.length; ++j) {
            final Entry template = (ItemDef)Entry.templates.get(new StringBuffer().append(upgradeRecipe.ingredients[j][0]).toString());
            if (UpgradeScreen.slots[0].variant == upgradeRecipe.ingredients[j][2] || upgradeRecipe.ingredients[j][2] == -1) {
                // Slot state 5 marks an ingredient owned in the needed amount and 6 one that is
                // short; the check looks at a single inventory stack.
                int slotState = 5;
                final Entry entry;
                if ((entry = Entry.find((byte)7, upgradeRecipe.ingredients[j][0], this.inventory)) == null || entry.count < upgradeRecipe.ingredients[j][1]) {
                    slotState = 6;
                }
                final Entry entry2 = new Entry((byte)7, template.id, template.iconId, upgradeRecipe.ingredients[j][1], (byte)slotState, (byte)0);
                UpgradeScreen.slots[n] = entry2;
                n++;
            }
        }
    }
    
    /**
     * Drives a roll. In states 1 and 2 it pulls filled slots one by one into the target, then
     * plays the outcome effects and moves to state 3. State 3 waits stepDelayEnd ticks, returns to
     * 0 and decides what follows.
     */
    public void updateAnimation() {
        if (this.state != 1 && this.state != 2) {
            if (this.state == 3) {
                ++this.stateTimer;
                if (this.stateTimer >= this.stepDelayEnd) {
                    this.state = 0;
                    this.stepDelayEnd = 0;
                    this.stateTimer = 0;
                    this.revealedCount = 1;
                    // autoUpgradePending is set before applyUpgrade runs below, so a material
                    // shortage there can stop the loop.
                    if (this.type == 5 && UpgradeScreen.autoUpgrade) {
                        if (UpgradeScreen.autoUpgradeStop) {
                            resetAutoFlags();
                        }
                        else {
                            UpgradeScreen.autoUpgradePending = true;
                            this.autoUpgradeTime = System.currentTimeMillis();
                        }
                    }
                    if (this.type == 15 && UpgradeScreen.autoMerge) {
                        if (UpgradeScreen.autoMergeStop) {
                            resetMergeFlags();
                        }
                        else {
                            UpgradeScreen.autoMergePending = true;
                            this.autoMergeTime = System.currentTimeMillis();
                        }
                    }
                    // The result message is skipped while a repeat is queued, so auto loops do not
                    // stack messages.
                    if (!UpgradeScreen.autoUpgradePending && !UpgradeScreen.autoMergePending) {
                        Game.showMessage(this.resultMessage);
                    }
                    // Type 20 refreshes each input's count from the inventory, shows it again and
                    // counts the step. update only acts on batchStepPending while batchActive is
                    // set.
                    if (this.type == 20) {
                        this.revealedCount = 0;
                        ++UpgradeScreen.batchDone;
                        for (int n6 = 0; n6 < UpgradeScreen.slots.length - 1; ++n6) {
                            final Entry find;
                            if ((find = Entry.find(UpgradeScreen.slots[n6].type, UpgradeScreen.slots[n6].id, this.inventory)) != null) {
                                UpgradeScreen.slots[n6].count = find.count;
                            }
                            else {
                                UpgradeScreen.slots[n6].count = 0;
                            }
                            UpgradeScreen.slots[n6].shown = true;
                        }
                        // Reaching the target clicks Stop, which resets the batch state.
                        if (UpgradeScreen.batchTarget == UpgradeScreen.batchDone) {
                            this.stopAutoButton.click();
                            return;
                        }
                        UpgradeScreen.batchStepPending = true;
                        return;
                    }
                    // Types 18 and 15 send code 4 for the main item so it is picked again, then
                    // empty all slots.
                    if (this.type == 18) {
                        NetworkClient.getInstance().sendUpgradeAmount((byte)4, UpgradeScreen.slots[0].id, (byte)0, (byte)0);
                        for (int n7 = 0; n7 < UpgradeScreen.slots.length; ++n7) {
                            UpgradeScreen.slots[n7] = null;
                        }
                        return;
                    }
                    if (this.type == 15) {
                        NetworkClient.getInstance().sendMerge((byte)4, UpgradeScreen.slots[0].id, (byte)0, (byte)0);
                        for (int n8 = 0; n8 < UpgradeScreen.slots.length; ++n8) {
                            UpgradeScreen.slots[n8] = null;
                        }
                        return;
                    }
                    if (this.type != 12) {
                        NetworkClient.getInstance().sendUpgrade((byte)4, UpgradeScreen.slots[0].id, (byte)0);
                        this.applyUpgrade();
                    }
                }
            }
        }
        else {
            // A sound plays every 15 ticks, starting on the first tick.
            if (this.stateTimer % 15 == 0) {
                Sound.play();
            }
            ++this.stateTimer;
            this.playSparks();
            // Steps happen on multiples of 5 ticks. After tick 50 every slot counts as revealed,
            // so a roll whose remaining slots are empty reaches the outcome at tick 60: tick 55
            // marks them all and tick 60 passes the check below.
            if (this.stateTimer % 5 == 0) {
                if (this.revealedCount < UpgradeScreen.slots.length) {
                    if (this.stateTimer > 50) {
                        this.revealedCount = UpgradeScreen.slots.length;
                    }
                    // Type 20 pulls inputs toward the last slot and leaves that result slot out.
                    // The other types pull every later slot into slot 0 and hide it.
                    if (this.type == 20) {
                        for (int n = this.revealedCount; n < UpgradeScreen.slots.length - 1; ++n) {
                            if (UpgradeScreen.slots[n] != null) {
                                this.spawnEffect((short)75, 0, this.slotPositions[n][0] + this.cellSize / 2, this.slotPositions[n][1] + this.cellSize / 2, this.slotPositions[UpgradeScreen.slots.length - 1][0] + this.cellSize / 2, this.slotPositions[UpgradeScreen.slots.length - 1][1] + this.cellSize / 2);
                                UpgradeScreen.slots[n].shown = false;
                                this.revealedCount = n + 1;
                                // The next step waits 11 ticks plus one fifth of the flight
                                // distance. With the defaults that is 11 + (58 - 15) / 5 = 19
                                // ticks.
                                this.stepDelayEnd = this.stateTimer + 11 + ((this.panelWidth - this.margin * 3 - this.gridWidth) / 2 - 15) / 5;
                                return;
                            }
                        }
                        return;
                    }
                    for (int n2 = this.revealedCount; n2 < UpgradeScreen.slots.length; ++n2) {
                        if (UpgradeScreen.slots[n2] != null) {
                            this.spawnEffect((short)75, 0, this.slotPositions[n2][0] + this.cellSize / 2, this.slotPositions[n2][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                            UpgradeScreen.slots[n2].hidden = true;
                            this.revealedCount = n2 + 1;
                            this.stepDelayEnd = this.stateTimer + 11 + ((this.panelWidth - this.margin * 3 - this.gridWidth) / 2 - 15) / 5;
                            return;
                        }
                    }
                    return;
                }
                // The outcome plays only once the last flight has landed. State 1 and state 2 use
                // different effect sets, and graphicsMode 1 picks other variants of effect 79.
                if (this.stateTimer >= this.stepDelayEnd) {
                    if (this.state == 1) {
                        Sound.play();
                        final int n3 = (Game.graphicsMode == 1) ? 2 : 0;
                        if (this.type == 20) {
                            this.spawnEffect((short)79, n3, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                            this.spawnEffect((short)76, 0, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                        }
                        else {
                            this.spawnEffect((short)79, n3, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                            this.spawnEffect((short)76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                        }
                        this.spawnEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    }
                    else if (this.state == 2) {
                        Sound.play();
                        final int n5 = (Game.graphicsMode == 1) ? 3 : 1;
                        if (this.type == 20) {
                            this.spawnEffect((short)79, n5, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                            this.spawnEffect((short)77, 0, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                        }
                        else {
                            this.spawnEffect((short)79, n5, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                            this.spawnEffect((short)77, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                        }
                    }
                    // Enters the 20-tick closing pause handled above.
                    this.state = 3;
                    this.stateTimer = 0;
                    this.stepDelayEnd = 20;
                }
            }
        }
    }
    
    /**
     * Spawns looping sparks during a roll. Types 15, 18 and 22 spark at the centre twice per 15
     * frames. Other ring types send two effects from each ring slot to the next, with the last
     * wrapping to slot 1, forming a loop. Type 20 has none.
     */
    public final void playSparks() {
        if (this.type == 20) {
            return;
        }
        if (this.type == 15 || this.type == 18 || this.type == 22) {
            if (Game.frameCount % 15 == 0 || Game.frameCount % 15 == 5) {
                this.spawnEffect((short)154, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
            }
            return;
        }
        if (Game.frameCount % 15 == 0) {
            for (int i = 1; i < this.slotPositions.length; ++i) {
                if (i == this.slotPositions.length - 1) {
                    this.spawnEffect((short)73, i - 1, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                }
                else {
                    this.spawnEffect((short)73, i - 1, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.slotPositions[i + 1][0] + this.cellSize / 2, this.slotPositions[i + 1][1] + this.cellSize / 2);
                }
            }
        }
        if (Game.frameCount % 15 == 5) {
            for (int j = 1; j < this.slotPositions.length; ++j) {
                if (j == this.slotPositions.length - 1) {
                    this.spawnEffect((short)74, j - 1, this.slotPositions[j][0] + this.cellSize / 2, this.slotPositions[j][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                }
                else {
                    this.spawnEffect((short)74, j - 1, this.slotPositions[j][0] + this.cellSize / 2, this.slotPositions[j][1] + this.cellSize / 2, this.slotPositions[j + 1][0] + this.cellSize / 2, this.slotPositions[j + 1][1] + this.cellSize / 2);
                }
            }
        }
    }
    
    /**
     * Call sites pass an effect id, a variant byte, then a source point and a target point.
     */
    public final void spawnEffect(final short n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        final Effect effect = new Effect(n, (byte)n2, n3, n4, n5, n6, (byte)0, null);
        this.effects.add(effect);
    }
    
    /**
     * Second roll sequence. States 1 and 3 roll, then move to 2 and 4 for a 20-tick pause. On the
     * first rolling tick, slot 1 flies into slot 0 and is cleared.
     */
    public final void updateEnchantAnimation() {
        if (this.state != 1 && this.state != 3) {
            if (this.state == 2 || this.state == 4) {
                ++this.stateTimer;
                if (this.stateTimer >= 20) {
                    final int finishedState = this.state;
                    this.state = 0;
                    this.stateTimer = 0;
                    this.stepDelayEnd = 0;
                    Game.showMessage(this.resultMessage);
                    // After the pause, types 8 and 13 clear both slots. Type 9 reselects
                    // materials, sends item action 9 for the main item, then clears both slots.
                    if (this.type == 8 || this.type == 13) {
                        UpgradeScreen.slots[0] = null;
                        UpgradeScreen.slots[1] = null;
                        return;
                    }
                    if (this.type == 9) {
                        this.applyUpgrade();
                        if (UpgradeScreen.slots[0] != null) {
                            NetworkClient.getInstance().sendItemAction((byte)9, UpgradeScreen.slots[0].id, UpgradeScreen.slots[0].type, (short)1);
                        }
                        UpgradeScreen.slots[0] = null;
                        UpgradeScreen.slots[1] = null;
                        return;
                    }
                    if (UpgradeScreen.slots[0] != null) {
                        final Entry find = Entry.find(UpgradeScreen.slots[0].type, UpgradeScreen.slots[0].id, this.inventory);
                        // Types 10 and 11 repeat only when the item is still owned and the roll
                        // ran through state 3 (pause state 4); otherwise the main slot is cleared.
                        if (this.type == 10 || this.type == 11) {
                            if (find != null && finishedState == 4) {
                                NetworkClient.getInstance().sendEnchant(this.type, (byte)1, UpgradeScreen.slots[0].id, UpgradeScreen.slots[0].type, (short)1);
                                return;
                            }
                            UpgradeScreen.slots[0] = null;
                            return;
                        }
                        // Other types repeat while the owned item still has room for another
                        // socket (socketLimit above its socket count); otherwise the main slot is
                        // cleared.
                        if (find != null && find.sockets != null && find.socketLimit > find.sockets.length) {
                            NetworkClient.getInstance().sendEnchant(this.type, (byte)1, UpgradeScreen.slots[0].id, UpgradeScreen.slots[0].type, (short)1);
                            return;
                        }
                        UpgradeScreen.slots[0] = null;
                    }
                }
            }
        }
        else {
            ++this.stateTimer;
            if (this.stepDelayEnd == 0) {
                Sound.play();
                Sound.play();
                final int centerX = this.slotPositions[0][0] + this.cellSize / 2;
                final int centerY = this.slotPositions[0][1] + this.cellSize / 2;
                final Effect effect = new Effect((short)30, (byte)0, centerX, centerY, 1000, (byte)0, null);
                this.effects.add(effect);
                this.spawnEffect((short)75, 0, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                UpgradeScreen.slots[1] = null;
                // With the defaults, 116 / 6 = 19, shifted left twice to 76, divided by 5 gives
                // 15. Since stateTimer is 1 here, the outcome plays at tick 27.
                this.stepDelayEnd = this.stateTimer + 11 + ((this.panelWidth - this.margin * 3 - this.gridWidth) / 6 << 2) / 5;
                return;
            }
            if (this.stateTimer >= this.stepDelayEnd) {
                // Types other than 8, 9 and 13 only spark at the centre; those three play outcome
                // effects that depend on the rolling state.
                if (this.type != 8 && this.type != 9 && this.type != 13) {
                    Sound.play();
                    this.spawnEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                }
                else if (this.state == 1) {
                    Sound.play();
                    final int n8 = (Game.graphicsMode == 1) ? 2 : 0;
                    this.spawnEffect((short)79, n8, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    this.spawnEffect((short)76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    this.spawnEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                }
                else if (this.state == 3) {
                    Sound.play();
                    final int n8 = (Game.graphicsMode == 1) ? 3 : 1;
                    this.spawnEffect((short)79, n8, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    this.spawnEffect((short)77, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                }
                // State 3 leads to 4 and state 1 leads to 2, which the pause branch uses to tell
                // them apart.
                this.state = (this.state == 3) ? 4 : 2;
                this.stateTimer = 0;
                this.stepDelayEnd = 0;
            }
        }
    }
    
    /**
     * Lets a subclass reach BaseScreen's touch handling directly.
     */
    public final void handleBaseTouch() {
        super.handleTouch();
    }
    
    /**
     * Stores the rate and three costs that paintUpgradeInfo shows for types 18 and 20.
     */
    public static void setCosts(final int rate, final int first, final int second, final int third) {
        UpgradeScreen.combineRate = rate;
        UpgradeScreen.price1 = first;
        UpgradeScreen.price2 = second;
        UpgradeScreen.price3 = third;
    }
    
    /**
     * Replaces the shared slots with the given items. If the last item's id appears in
     * GameScreen.batchItemIds, the batch button is enabled. A non-matching id leaves
     * batchAvailable as it was, and items must be non-empty since the last entry is read.
     */
    public final void setItems(final Entry[] items) {
        UpgradeScreen.slots = items;
        this.revealedCount = 0;
        if (UpgradeScreen.slots != null) {
            final short id = UpgradeScreen.slots[UpgradeScreen.slots.length - 1].id;
            final int length = GameScreen.batchItemIds.length;
            boolean b = false;
            for (int i = 0; i < length; ++i) {
                if (GameScreen.batchItemIds[i] == id) {
                    b = true;
                    break;
                }
            }
            if (b) {
                UpgradeScreen.batchAvailable = true;
                this.centerCommand = this.autoButton;
            }
        }
    }
    
    /**
     * Stops auto upgrade; autoParam is cleared too, which also affects auto merge.
     */
    public static void resetAutoFlags() {
        UpgradeScreen.autoUpgrade = false;
        UpgradeScreen.autoUpgradePending = false;
        UpgradeScreen.autoParam = -1;
    }
    
    /**
     * Stops auto merge and replaces mergeSlots with a fresh empty array of six.
     */
    public static void resetMergeFlags() {
        UpgradeScreen.autoMerge = false;
        UpgradeScreen.autoMergePending = false;
        UpgradeScreen.autoParam = -1;
        UpgradeScreen.mergeSlots = new Entry[6];
    }
    
    /**
     * Searches Player2.inventory, not the screen's list, for one type 7 stack of the id holding at
     * least amount units. Stacks are not added together.
     */
    private static boolean hasMaterial(final short id, final int amount) {
        for (int i = 0; i < Player2.inventory.size(); ++i) {
            final Entry entry;
            if ((entry = (Entry)Player2.inventory.get(i)) != null && entry.id == id && entry.type == 7 && entry.count >= amount) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * More than 999 owned of the result item counts as the limit. This matches the cap of 1000 in
     * action 23.
     */
    private boolean isAtLimit() {
        final Entry find;
        if ((find = Entry.find(UpgradeScreen.slots[UpgradeScreen.slots.length - 1].type, UpgradeScreen.slots[UpgradeScreen.slots.length - 1].id, this.inventory)) != null && find.count > 999) {
            Game.showMessage(new StringBuffer(String.valueOf(Strings.textAmount)).append(find.name).append(Strings.textLimitSuffix).toString());
            return true;
        }
        return false;
    }
}
