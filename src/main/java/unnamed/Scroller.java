package unnamed;

/**
 * A scroller under the names that the stat-point page takes it by: targetPosition is where it
 * heads (the bar's target, which the page may set), length how far it goes, handleTouch its drag.
 */
public class Scroller extends ScrollBar {
    public int targetPosition;

    public int length;

    public Scroller() {
    }

    public Scroller(int x, int y, int width, int height, int step, int offset, int max, boolean vertical) {
        super(x, y, width, height, step, offset, max, vertical);
        length = max;
    }

    public void scrollTo(int value) {
        super.scrollTo(value);
        targetPosition = target;
    }

    public void update() {
        target = targetPosition;
        super.update();
    }

    public void handleTouch() {
        handleInput();
        targetPosition = target;
    }
}
