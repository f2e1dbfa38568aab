package unnamed;

/** Scrolls a view over content taller than it: eases toward a target offset and follows a drag. */
public class ScrollBar {
    public int x;

    public int y;

    public int width;

    public int height;

    // The size of one row of the content.
    public int step;

    // How far the content is scrolled, from 0 to max.
    public int offset;

    public int max;

    // Where offset is heading.
    public int target;

    public boolean vertical;

    // The pointer position at the last frame of a drag, -1 when no drag is under way.
    private int dragFrom = -1;

    public ScrollBar() {
    }

    public ScrollBar(int x, int y, int width, int height, int step, int offset, int max, boolean vertical) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.step = step;
        this.max = max;
        this.vertical = vertical;
        this.offset = this.target = clamp(offset);
    }

    private int clamp(int value) {
        if (value > max)
            value = max;
        return value < 0 ? 0 : value;
    }

    public void scrollTo(int value) {
        target = clamp(value);
    }

    // Moves offset a half of the way to the target each frame, at least one pixel.
    public void update() {
        int distance = target - offset;
        if (distance != 0) {
            int move = distance / 2;
            offset += move != 0 ? move : (distance > 0 ? 1 : -1);
        }
    }

    // A pointer held down in the view drags the content with it.
    public void handleInput() {
        if (max <= 0)
            return;
        int position = vertical ? Game.pointerY : Game.pointerX;
        if (Game.pointerDown && (dragFrom >= 0 || Game.isPointerIn(x, y, width, height))) {
            if (dragFrom >= 0)
                offset = target = clamp(offset + dragFrom - position);
            dragFrom = position;
        } else {
            dragFrom = -1;
        }
    }
}
