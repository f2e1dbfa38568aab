package unnamed;

/** An item offered in the shop, shown in the buy dialog with its icon and description. */
public class ShopItem {
    public short id;

    public short iconId;

    public String name = "";

    public String description = "";

    // The description as lines of Effects, made by layout for a dialog width.
    public ObjectList descLines = new ObjectList();

    // Wraps the description for a dialog width; the dialog draws it 12 pixels in from each side.
    public void layout(int width) {
        descLines.removeAllElements();
        String[] lines = Fonts.normal.wrap(description, width - 24);
        for (int i = 0; i < lines.length; i++)
            descLines.addElement(new Effects(lines[i]));
    }
}
