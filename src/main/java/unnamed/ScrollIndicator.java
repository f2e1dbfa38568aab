package unnamed;

/** A scroll bar as the skill page names it: where it stands, then how far its list is scrolled. */
public class ScrollIndicator extends ScrollBar {
    public void setBounds(int x, int y, int height, int color) {
        fill(x, y, height, color);
    }

    public void update(int offset, int max) {
        setRange(offset, max);
    }
}
