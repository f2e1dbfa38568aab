package unnamed;

/**
 * A quest of the local player, as the server lists it in Player2.quest: its NPC, its step (type 0
 * take it at the NPC, 1 do its parts, 2 hand it in at the NPC) and its parts.
 */
public class AutoPathNode {
    public byte type;

    // The NPC that gives the quest and the one it is handed to, and the NPC's name.
    public short ownerId;

    public short targetId;

    public String ownerName = "";

    // The reward, and 0 until the quest is taken.
    public int amount;

    public byte sub;

    public String description = "";

    public ObjectList parts = new ObjectList();

    public String describe() {
        return " " + description;
    }

    // The quest of the NPC of that name, or null.
    public static AutoPathNode find(String ownerName) {
        for (int i = 0; i < Player2.quest.size(); i++) {
            AutoPathNode node = (AutoPathNode) Player2.quest.elementAt(i);
            if (node.ownerName.equals(ownerName))
                return node;
        }
        return null;
    }

    // Puts the quest's NPC in view.
    public void apply(short npcId) {
        Actor2 npc = Creature.findActor(npcId, (byte) 2);
        if (npc != null)
            GameScreen.target = npc;
    }
}
