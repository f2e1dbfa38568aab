package unnamed;

/**
 * A member of the local player's party or crew, as the server lists it; also a notice of a new
 * message (Item.post), of a kind (2 a chat line) and read or not.
 */
public class Item {
    public String name = "";

    // As another player's item: its id and the player it belongs to.
    public short id;

    public String ownerName = "";

    // As a member row (a friend, a crew member): look (head, hair, face; bodyId, colorId and
    // skinR/G/B, attr1-3 are the same three as other lists name them), role in the crew, rank,
    // level (count as the list window shows it), score and icon (iconFrame, icon, iconId).
    public short headId, hairId, faceId, bodyId, colorId, skinR, skinG, skinB, attr1, attr2, attr3;

    public byte role, iconFrame, icon, iconId;

    // The line under a member's name (its crew role's name).
    public String status = "";

    // As a row of the challenge list: the challenger, its bet and gold.
    public ItemInfo info;

    public int rank, level, score, count;

    public Item() {
    }

    public Item(short id) {
        this.id = id;
    }

    public static String statusText(String status) {
        return status;
    }

    // A crew role's name.
    public static String roleText(int role) {
        return role == 0 ? Strings.captainTitle : role == 1 ? Strings.officer : role == 2 ? Strings.navigator : Strings.pirateTitle;
    }

    public byte kind;

    public String text;

    public boolean unread;

    // As a group of value lines that add to the character's values (ItemEntry).
    public ObjectList entries = new ObjectList();

    // Adds the notice of a message of that kind from name to Game.inbox, or renews the one that is
    // there (id and the two values as the caller numbers them; the chat window passes -1, 0, 0).
    public static void post(int id, byte kind, String name, String text, int value, int extra) {
        Item notice = null;
        for (int i = 0; i < Game.inbox.items.size() && notice == null; i++) {
            Item item = (Item) Game.inbox.items.elementAt(i);
            if (item.kind == kind && item.name.equals(name))
                notice = item;
        }
        if (notice == null) {
            notice = new Item();
            notice.name = name;
            notice.kind = kind;
            Game.inbox.items.addElement(notice);
        }
        notice.text = text;
        notice.unread = true;
    }
}
