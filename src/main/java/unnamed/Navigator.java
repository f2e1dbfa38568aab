package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * The world's bar (Game.navigator): the entries of Strings.menuLabels that open what the client
 * holds for them, shown as a menu by the world's left soft key. A Navigator is also a menu of the
 * bar (its mode and the part that takes its choices). It keeps the name of the last account that
 * logged in, which the title screen offers to continue.
 */
public class Navigator extends UiUtil {
    public static String savedName = "";

    // The entries of the bar, by their index in Strings.menuLabels.
    public static final int AUTO = 2;

    public static final int CHAT = 7;

    public static final int QUIT = 8;

    public static final int CREW = 10;

    public static final int LIST = 0;

    public static final int ENEMIES = 1;

    public static final int PK = 3;

    public static final int PARTY = 6;

    public static final int AUCTION = 13;

    // The character window has no label of its own among them: it is the bag's ("Inventory").
    public static final int CHARACTER = -1;

    private static final int[] ENTRIES = {AUTO, CHAT, CHARACTER, CREW, LIST, PARTY, ENEMIES, PK, QUIT, AUCTION};

    // A choice of a page's menu, and that menu's buttons.
    private static final int CHOICE = 100;

    private ObjectList choices;

    // The tutorial's step at the character window's last opening (-1: none since the world was
    // entered).
    public static int openedStep = -1;

    public int mode;

    public boolean enabled;

    // The part of the menu that takes its choices.
    public Navigator handler;

    // Shows the bar again after a tutorial step or a change: it is drawn from its entries when
    // opened, so nothing is kept to redo.
    public void apply() {
    }

    public void refresh() {
    }

    public void reset() {
    }

    public void openMain() { refresh(); }

    public void clearStack() { refresh(); }

    public void show(ObjectList buttons, int mode, String title) {
        showMenu(buttons, mode, title);
    }

    public void showButtons(ObjectList buttons, int mode, String title) {
        showMenu(buttons, mode, title);
    }

    // A page's menu of buttons under the title: a choice closes the menu, then presses its button.
    public void showMenu(ObjectList buttons, int mode, String title) {
        this.mode = mode;
        choices = buttons;
        ObjectList shown = new ObjectList();
        for (int i = 0; i < buttons.size(); i++)
            shown.addElement(new Button(((Button) buttons.elementAt(i)).label, CHOICE, i, this));
        Game.openMenu(title, shown, true);
    }

    public void openLobby() { refresh(); }

    // Opens the bar over the world: a menu of its entries.
    public void open() {
        // The tutorial's last step, that points at the other functions, is done: it ends.
        if (GameScreen.targetIndex == 17) {
            MenuButton.handleBack(true);
            GameScreen.targetIndex = -1;
        }
        ObjectList entries = new ObjectList();
        for (int i = 0; i < ENTRIES.length; i++)
            entries.addElement(new Button(ENTRIES[i] == CHARACTER ? Strings.inventory : Strings.menuLabels[ENTRIES[i]], ENTRIES[i], this));
        Game.openMenu(Strings.menu, entries, true);
    }

    public void performAction(int action, int index) {
        Game.closeMenu();
        if (action == CHOICE) {
            ((Button) choices.elementAt(index)).press();
        } else if (action == AUTO) {
            GameScreen.instance.performAction(33, 0);
        } else if (action == CHARACTER) {
            GameScreen.instance.openCharacter();
            // The tutorial's steps that ask to open it (the bag 10, the quests 14, the strength 15)
            // are done by its first opening at the step.
            if (GameScreen.targetIndex != openedStep && (GameScreen.targetIndex == 10 || GameScreen.targetIndex == 14 || GameScreen.targetIndex == 15))
                MenuButton.handleBack(true);
            openedStep = GameScreen.targetIndex;
        } else if (action == CREW) {
            PacketHandlers.clanWindow().onShow(GameScreen.instance);
        } else if (action == LIST) {
            new TabScreen(null).onShow(GameScreen.instance);
        } else if (action == PK && GameScreen.autoSkillThreeOn) {
            AutoFight.stop();
            Game.showMessage(Strings.autoFightStopped);
        } else if (action == PK) {
            AutoFight.start();
            AutoFight.enabled = true;
        } else if (action == ENEMIES) {
            NetworkClient.getInstance().sendSelect((byte) 0, (short) 0);
        } else if (action == PARTY) {
            ItemInfoScreen.getInstance().onEnter(GameScreen.instance);
        } else if (action == CHAT) {
            GameScreen.instance.openChat();
        } else if (action == AUCTION) {
            GameScreen.instance.openMarket();
        } else if (action == QUIT) {
            Game.showDialog(Strings.exitToLoginPrompt, new MenuCommand(Strings.exit, 46, Game.commandListener), true);
        }
    }

    // Reads record "MAIN_user_last": the UTF name, optionally followed by the server index byte.
    public static void loadSaved() {
        try {
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(RandomUtil.loadRecord("MAIN_user_last")));
            savedName = input.readUTF();
            if (input.available() > 0)
                Game.serverIndex = input.readByte();
        } catch (Exception e) {
            savedName = "";
        }
    }

    // show under the name that the upgrade screen opens its menu by (Game.menu).
    public void open(ObjectList buttons, int mode, String title) { show(buttons, mode, title); }
}
