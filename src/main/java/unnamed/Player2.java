package unnamed;

/** The local player's numbers and lists, as the server last sent them. */
public class Player2 {
    // The text of a new message that has not been seen; the world's channel tab clears it.
    public static String pendingText = "";

    public static int hp;

    public static int maxHp;

    public static int mp;

    public static int maxMp;

    public static int sp;

    public static int maxSp;

    // The stat values, in the order of their labels.
    public static int[] values = new int[0];

    // The bag: Entry objects.
    public static ObjectList inventory = new ObjectList();

    // The uniform choices: Record objects, at most one a slot.
    public static ObjectList uniform = new ObjectList();

    public static ObjectList quest = new ObjectList();

    // The local player's party (Item entries; entryList as the party list names it) and the ids of its crew's members.
    public static ObjectList party = new ObjectList(), entryList = party;

    public static short[] memberIds = new short[0];

    // Frames the auto-play helpers waited, and an attack they asked for that waits.
    public static int idleTicks;

    public static int pendingAttack;

    // The quest bot's stock: bread (it needs 3), the bag's size, and the NPC it last handed in to.
    public static int actionCount;

    public static int savedCount;

    public static short lastTargetId;

    // The world object the player has picked, and the id it was picked by (-1 none).
    public static Actor2 selected;

    public static int selectedId = -1;

    public static int state;

    // Two dash skills of StageScene clear this for the local player while the dash carries it and
    // set it again when the dash stops, so true is the resting value. guardDown is the same flag
    // under the name of the other dash's piece.
    public static boolean lockControls = true;

    public static boolean guardDown = true;

    // The bag's size (gameTime is the bag's name for it) and the character's money.
    public static int gameTime;

    public static int money;

    // The skills (ShopItem; the same list as Player's), each one's level by its id, the unspent skill
    // points and how many aura skills may be learned.
    public static ObjectList listSkill = Player.listSkill;

    public static int[] skillLevels = new int[0];

    public static int skillPoints;

    public static int typeThreeLimit;

    // The character's role in its crew (0 captain, 1 officer, 2 navigator, 3 pirate; -1 none), and
    // the rank that the member card reads (1 may kick, 2 may leave).
    public static byte clanRole = -1;

    public static byte sudoRank;

    // The crew's bag, and which amounts the member card offers (0: 1, 2, 10; 1: 2, 10).
    public static ObjectList invenClan = new ObjectList();

    public static byte sellMode;

    // The attributes that stat points raise (ShopItem), and the unspent points (gold).
    public static ShopItem[] shopItems = new ShopItem[0];

    public static int gold;

    // The materials that go into the chest by themselves: 1 the ingredients, 2 the mosaic stones,
    // 3 both, 0 none.
    public static byte partyMode;

    // The kind of the mosaic stones; the ingredients' is the one that switchMode is given.
    public static final byte MOSAIC_STONES = 9;

    // Puts all of the bag's items of that kind into the chest (the server moves them).
    public static void switchMode(byte kind) {
        NetworkClient.instance().sendMove((byte) 5, kind, (short) 0);
    }

    public static void useInventoryItems() {
        switchMode(MOSAIC_STONES);
    }

    // Puts the bag's item, or a skill (GameContext), on the world's shortcut slot (slot 0 to 5,
    // keys 1, 3, 5, 7, 9); assignShortcut is the skill page's name for it.
    public static void applyItem(int slot, Object skill, Entry item) {
        while (GameScreen.quickPotionList.size() <= slot)
            GameScreen.quickPotionList.addElement(new QuickSlot());
        QuickSlot quick = (QuickSlot) GameScreen.quickPotionList.elementAt(slot);
        quick.skill = (GameContext) skill;
        quick.key = item != null ? item.key : -1;
        quick.kind = item != null ? item.kind : 0;
    }

    public static void assignShortcut(int slot, Object skill, Entry item) {
        applyItem(slot, skill, item);
    }

    // The bag's size (gameTime), as the upgrade screen reads it.
    public static int inventorySize;
}
