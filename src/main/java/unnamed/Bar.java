package unnamed;

/** The scroll indicator as the milestone rewards name it: its place, drawing and position. */
public class Bar extends ScrollIndicator {
    public void init(int x, int y, int height, int color) { setBounds(x, y, height, color); }

    public void drawBar(Graphics g) { draw(g); }

    public void sync(int offset, int max) { update(offset, max); }
}
