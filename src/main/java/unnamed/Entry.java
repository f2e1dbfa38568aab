package unnamed;

/** An item in the bag or in an equipment slot: what it is, its icon and its tooltip. */
public class Entry extends ItemData {
    // The key the server knows this item by (key is the bag's name for it), and what item it is.
    public short id;

    public short key;

    // How many the bag holds of it.
    public short maxCount = 1;

    // True while it is on a shortcut slot.
    public boolean marked;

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

    public byte tier;

    // The name, under each name that the pages read it by.
    public String name = "";

    public String label = "";

    public String title = "";

    // Where the bag drew it: its cell's centre and top, from the grid's corner; and the height of
    // its tooltip above the cell.
    public int posX;

    public int baseY;

    public int heightOffset;

    // The tooltip's size, set by buildTooltip (tipWidth and tipHeight are the card's names).
    public int width;

    public int height;

    public int tipWidth;

    public int tipHeight;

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

    // The upgrade and the quality border together (drawDecoration is the player card's name).
    public void drawBadge(Graphics g, int centerX, int centerY, int size, int thickness) {
        drawLabel(g, centerX, centerY, size, thickness);
        drawBorder(g, centerX, centerY, size, thickness);
    }

    public void drawDecoration(Graphics g, int centerX, int centerY, int size, int thickness) {
        drawBadge(g, centerX, centerY, size, thickness);
    }

    // The tooltip's lines (TextLine): the name with its upgrade; sizes the entry's tooltip box to fit.
    public static ObjectList buildTooltip(Entry entry) {
        ObjectList lines = new ObjectList();
        lines.addElement(new TextLine(entry.bonus > 0 ? entry.name + " +" + entry.bonus : entry.name));
        int widest = 0;
        for (int i = 0; i < lines.size(); i++)
            widest = Math.max(widest, Fonts.normal.stringWidth(((TextLine) lines.elementAt(i)).text));
        entry.width = entry.tipWidth = entry.infoWidth = entry.tooltipWidth = widest + 8;
        entry.height = entry.tipHeight = entry.infoHeight = entry.tooltipHeight = lines.size() * Game.lineHeight + 8;
        return lines;
    }

    // Reads an item as the server sends it: key, item, kind, slot, level, quality, tier, upgrade,
    // owner, count, name.
    public static Entry read(Packet packet) throws java.io.IOException {
        Entry entry = new Entry();
        entry.id = entry.key = packet.readShort();
        entry.itemId = entry.iconId = packet.readShort();
        entry.kind = entry.type = packet.readByte();
        entry.slot = entry.category = packet.readByte();
        entry.level = packet.readByte();
        entry.state = entry.quality = packet.readByte();
        entry.tier = packet.readByte();
        entry.bonus = packet.readByte();
        entry.ownerId = packet.readInt();
        entry.maxCount = entry.quantity = entry.count = packet.readShort();
        entry.name = entry.label = entry.title = packet.readUTF();
        return entry;
    }

    // Uses the item (equipment is put on): the server applies it.
    public void use() {
        NetworkClient.instance().sendInfo(key, kind);
    }

    // The bag's menu of this item (Game.inventoryTab's buttons): what its kind offers. The compare
    // button stands on the bag by itself.
    public ObjectList buildMenu(byte mode) {
        InventoryTab tab = Game.inventoryTab;
        Button[] buttons;
        if (mode == 5)
            buttons = new Button[] {tab.dropButton};
        else if (mode != 0)
            buttons = new Button[] {tab.primaryButton};
        else if (kind == 4 || kind == 8)
            buttons = new Button[] {tab.primaryButton, kind == 4 ? tab.secondaryButton : null, tab.optionTwoButton, tab.optionOneButton};
        else if (kind == 3)
            buttons = new Button[] {tab.tertiaryButton, tab.optionTwoButton, tab.optionOneButton, tab.sellAllButton};
        else
            buttons = new Button[] {tab.optionTwoButton, tab.optionOneButton, tab.sellItemButton, tab.stackButton};
        ObjectList menu = new ObjectList();
        for (int i = 0; i < buttons.length; i++)
            if (buttons[i] != null)
                menu.addElement(buttons[i]);
        return menu;
    }

    // The entry of that kind and key in the list, or null.
    public static Entry find(byte kind, short key, ObjectList list) {
        for (int i = 0; i < list.size(); i++) {
            Entry entry = (Entry) list.elementAt(i);
            if (entry.kind == kind && entry.key == key)
                return entry;
        }
        return null;
    }

    // The tooltip's lines of the item, and of the item as it would be at another upgrade.
    public static ObjectList makePreview(Entry entry) {
        return buildTooltip(entry);
    }

    public static ObjectList makePreviewAt(Entry entry, int bonus) {
        int own = entry.bonus;
        entry.bonus = bonus;
        ObjectList lines = buildTooltip(entry);
        entry.bonus = own;
        return lines;
    }

    // How each value is written (by ItemEntry.id), and a number written so: 1 as a percentage.
    public static ItemEntry[] entryTypes = new ItemEntry[0];

    public static String format(int value, byte formatType) {
        return formatType == 1 ? value + "%" : "" + value;
    }

    public static String formatNumber(int value, byte formatType) {
        return format(value, formatType);
    }

    // A list row's text: "name: value".
    public static String describe(EntryData data) {
        return data.name + ": " + data.value;
    }

    // A detail line's value, after its label (EntryRow).
    public String value = "";

    // A listing of the market (ItemTradeScreen): kind, quality and count under the page's names
    // (type 4 with id 0 is Beri, counted in millions); the equipment's slot (baseId, the slot
    // field carries the listing's id), its price, status (Strings.statusNames), time left and the
    // class it is for (0 any). The tooltip's size as the page reads it (its level badge stands
    // infoOffset above the tooltip's foot: 0, as nothing sets it).
    public byte type, quality, status, baseId;

    public short quantity;

    public int price, requiredClass, infoWidth, infoHeight, infoOffset;

    public boolean hidden;

    public Countdown timer = new Countdown(0);

    public void draw(Graphics g, int centerX, int centerY, int size) { drawIcon(g, centerX, centerY, size); }

    public static ObjectList buildPreview(Entry entry) { return makePreview(entry); }

    public static ObjectList buildPreviewAtLevel(Entry entry, int bonus) { return makePreviewAt(entry, bonus); }

    // A count in the lower right corner of a cell of the given side, inside a quality border of
    // that thickness (0: none; the border's colour is the entry's own quality).
    public void drawQuantity(Graphics g, int centerX, int centerY, int size, int thickness, byte quality, short count) {
        drawBorder(g, centerX, centerY, size, thickness);
        Fonts.small.drawString(g, "" + count, centerX + size / 2 - thickness - 1, centerY + size / 2 - thickness - Game.lineHeight, 1);
    }

    // The upgrade screen's names (UpgradeScreen): a material's category (the byte of an
    // equipment's slot), the count in the bag, the icon (the item's id) and the tooltip's size;
    // and what its slots draw: hidden (above) while it flies into the main slot, shown (a
    // combine's inputs) unless it flew.
    public byte category;

    public short count;

    public short iconId;

    public int tooltipWidth, tooltipHeight;

    public boolean shown = true;

    // Read by the screen's types that no job opens (enchant, sockets, the player's set): the
    // item's variant and sub-kind, its sockets and their most, its description.
    public int variant, subKind, socketLimit;

    public short[] sockets;

    public String description;

    // The items' descriptions by item id (ItemDef), for a recipe's ingredients.
    public static ObjectMap templates = new ObjectMap();

    public Entry() {
    }

    // A recipe's ingredient in a slot: kind, item, icon, count, quality (the slot's state) and upgrade.
    public Entry(byte kind, short id, short iconId, short count, byte state, byte bonus) {
        this.kind = type = kind;
        this.id = key = id;
        this.iconId = iconId;
        itemId = iconId;
        this.count = maxCount = quantity = count;
        this.state = quality = state;
        this.bonus = bonus;
    }

    // The material of an upgrade (a kind 7 item of category 1); category 3 is a charm with a
    // count, category 7 a protection.
    public boolean isUpgradeMaterial() {
        return type == 7 && category == 1;
    }

    // A cell's background (the quality border), its icon with its upgrade and count, and the
    // slots' pictures with the upgrade or the count.
    public void paintBackground(Graphics g, int centerX, int centerY, int size) {
        drawBorder(g, centerX, centerY, size, 1);
    }

    public void paintIcon(Graphics g, int centerX, int centerY, int size) {
        drawIcon(g, centerX, centerY, size - 4);
        drawLabel(g, centerX, centerY, size, 1);
        if (count > 1)
            Fonts.small.drawString(g, "" + count, centerX - size / 2 + 2, centerY + size / 2 - Game.lineHeight, 0);
    }

    public void paintWithGrade(Graphics g, int centerX, int centerY, int size, int frame, int variant) {
        drawIcon(g, centerX, centerY, size - 4);
        drawBadge(g, centerX, centerY, size, 1);
    }

    public void paintWithCount(Graphics g, int centerX, int centerY, int size, int frame, int variant, int count) {
        drawIcon(g, centerX, centerY, size - 4);
        Fonts.small.drawString(g, "" + count, centerX - size / 2 + 2, centerY + size / 2 - Game.lineHeight, 0);
    }

    // The upgrade screen's buttons for this item: its choose (or remove) button and, where its
    // action asks for an amount (a merge's charm, an upgrade by amounts' material or charm),
    // Amount (the same action with index 1).
    public ObjectList getActions() {
        ObjectList actions = new ObjectList();
        UpgradeScreen screen = UpgradeScreen.instance;
        if (screen == null || screen.actionButton == null)
            return actions;
        actions.add(screen.actionButton);
        if (type == 7 && (screen.type == 15 && category == 3 || screen.type == 18 && (isUpgradeMaterial() || category == 3)))
            actions.add(new Button(Strings.textAmount, screen.actionButton.action, 1, screen));
        return actions;
    }
}
