package unnamed;

/** An item offered in the shop, shown in the buy dialog with its icon and description. */
public class ShopItem {
    public short id;

    public short iconId;

    public String name = "";

    public String description = "";

    // The description as lines of TextLine, made by layout for a dialog width.
    public ObjectList descLines = new ObjectList();

    // As a skill of Player.listSkill: its level (-1 not learned) and its type (1 attack,
    // 2 support, 3 aura, 4 sea attack: Strings.skillTypeNames).
    public byte level = -1;

    public byte type;

    // As an attribute: its bonus from equipment and the values it gives (EntryData lines).
    public int bonus;

    public EntryData[] entryIds = new EntryData[0];

    // The skill of Player.listSkill with that id, or null.
    public static ShopItem find(short id) {
        for (int i = 0; i < Player.listSkill.size(); i++) {
            ShopItem skill = (ShopItem) Player.listSkill.elementAt(i);
            if (skill.id == id)
                return skill;
        }
        return null;
    }

    // No art ships: the icon is a dark 24-pixel square centred on (x, y) with the name's first letter.
    public void drawIcon(Graphics g, int x, int y) {
        g.setColor(0x303848);
        g.fillRect(x - 12, y - 12, 24, 24);
        Fonts.small.drawString(g, name.length() > 0 ? name.substring(0, 1) : "?", x, y - Game.lineHeight / 2, 2);
    }

    // Wraps the description for a dialog width; the dialog draws it 12 pixels in from each side.
    public void layout(int width) {
        descLines.removeAllElements();
        String[] lines = Fonts.normal.wrap(description, width - 24);
        for (int i = 0; i < lines.length; i++)
            descLines.addElement(new TextLine(lines[i]));
    }
}
