package unnamed;

/** A scroller under the name that the bag takes it by. */
public class ScrollPane extends ScrollBar {
    public ScrollPane(int x, int y, int width, int height, int step, int offset, int max, boolean vertical) {
        super(x, y, width, height, step, offset, max, vertical);
    }
}
