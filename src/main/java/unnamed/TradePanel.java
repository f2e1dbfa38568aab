package unnamed;

/** The list window's trade tab: the bag's items (Entry), a row each with its name and count. */
public class TradePanel extends Widget {
    // The place the window's data keeps for it.
    public ScreenData owner;

    public TradePanel(String title, byte type, ObjectList items) {
        super(title, type);
        entries = this.items = items;
    }

    public void setBounds(int x, int y, int width, int height, int padding, int rows) {
        super.setBounds(x, y, width, height, padding, rows);
        rowHeight = Game.lineHeight;
    }

    public void draw(Graphics g) {
        Game.resetGraphics(g);
        g.setClip(x, y, width, height);
        for (int i = 0; i < items.size(); i++) {
            Entry entry = (Entry) items.get(i);
            Fonts.normal.drawString(g, entry.name, x + 2, y + i * rowHeight, 0);
            Fonts.small.drawString(g, "x" + entry.maxCount, x + width - 2, y + i * rowHeight, 1);
        }
        Game.resetGraphics(g);
        super.draw(g);
    }
}
