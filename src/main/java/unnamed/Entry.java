package unnamed;

/** An item in the bag or in an equipment slot: what it is, its icon and its tooltip. */
public class Entry {
    // The key the server knows this item by.
    public short id;

    // 3 equipment, 4 and 8 usable.
    public byte kind;

    // For equipment, the slot kind it goes in.
    public byte level;

    public byte slot;

    // The quality, 0 the plainest; it colours the border.
    public byte state;

    // The player it is bound to, 0 none.
    public int ownerId;

    // The upgrade, drawn as "+N".
    public int bonus;

    public String name = "";

    // The tooltip's size, set by buildTooltip.
    public int width;

    public int height;

    private static final int[] QUALITY_COLORS = {0xFFFFFF, 0x40FF40, 0x40A0FF, 0xC060FF, 0xFFA020, 0xFF4040};

    // No art ships: the icon is a dark square of the given side with the name's first letter.
    public void drawIcon(Graphics g, int centerX, int centerY, int size) {
        g.setColor(0x303848);
        g.fillRect(centerX - size / 2, centerY - size / 2, size, size);
        Fonts.small.drawString(g, name.length() > 0 ? name.substring(0, 1) : "?", centerX, centerY - Game.lineHeight / 2, 2);
    }

    // The quality border, thickness pixels wide, round a cell of the given side.
    public void drawBorder(Graphics g, int centerX, int centerY, int size, int thickness) {
        g.setColor(QUALITY_COLORS[state >= 0 && state < QUALITY_COLORS.length ? state : 0]);
        for (int i = 0; i < thickness; i++)
            g.drawRect(centerX - size / 2 + i, centerY - size / 2 + i, size - 1 - 2 * i, size - 1 - 2 * i);
    }

    // The upgrade "+N" in the cell's lower right corner, inside a border of the given thickness.
    public void drawLabel(Graphics g, int centerX, int centerY, int size, int thickness) {
        if (bonus > 0)
            Fonts.highlight.drawString(g, "+" + bonus, centerX + size / 2 - thickness, centerY + size / 2 - thickness - Game.lineHeight, 1);
    }

    // The upgrade and the quality border together.
    public void drawBadge(Graphics g, int centerX, int centerY, int size, int thickness) {
        drawLabel(g, centerX, centerY, size, thickness);
        drawBorder(g, centerX, centerY, size, thickness);
    }

    // The tooltip's lines (TextLine): the name with its upgrade; sizes the entry's tooltip box to fit.
    public static ObjectList buildTooltip(Entry entry) {
        ObjectList lines = new ObjectList();
        lines.addElement(new TextLine(entry.bonus > 0 ? entry.name + " +" + entry.bonus : entry.name));
        int widest = 0;
        for (int i = 0; i < lines.size(); i++)
            widest = Math.max(widest, Fonts.normal.stringWidth(((TextLine) lines.elementAt(i)).text));
        entry.width = widest + 8;
        entry.height = lines.size() * Game.lineHeight + 8;
        return lines;
    }

    // A list row's text: "name: value".
    public static String describe(EntryData data) {
        return data.name + ": " + data.value;
    }
}
