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

    // As a skill: its group (0 the class's, 1 devil, 2 haki), look (template, variant, frame),
    // experience to the next level (of 100) and cooldown; the highest level of every skill.
    public byte category;

    public short templateId;

    public short variantId;

    public int animationFrame;

    public int experience;

    public int cooldown;

    public static int maxLevel = 10;

    public void setAnimationFrame(int frame) {
        animationFrame = frame;
    }

    // A support or aura skill's line beside its level: what it does.
    public String getDetail() {
        return description;
    }

    // The skill page's buttons for the skill: raise it (the page's action 0) and put it on a
    // shortcut (the page's backButton), on the centre and left soft keys.
    public ObjectList createButtons() {
        ObjectList buttons = new ObjectList();
        buttons.addElement(UiUtil.placeSoftKey(new Button(Strings.ok, 0, ItemListMenu.backButton.owner), 0));
        buttons.addElement(UiUtil.placeSoftKey(ItemListMenu.backButton, 1));
        return buttons;
    }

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
