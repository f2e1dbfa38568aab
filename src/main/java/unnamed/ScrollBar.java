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

    // The same, as the skill page (maxOffset) and the clan window's tabs (maxPosition) read it; the
    // offset as they read it (position), and their speed of a fling (none here: velocity); true
    // while the pointer drags the content.
    public int maxOffset, maxPosition, position, velocity, range;

    // position and maxPosition as the last frame left them: a list that writes them between
    // frames moves the offset or sets the range.
    private int syncedPosition, syncedMax;

    private void takeWrites() {
        if (maxPosition != syncedMax) {
            max = maxOffset = range = maxPosition;
            offset = clamp(offset);
            target = clamp(target);
        }
        if (position != syncedPosition)
            offset = target = clamp(position);
    }

    private void keepWrites() {
        position = syncedPosition = offset;
        maxPosition = syncedMax = max;
    }

    public boolean dragging;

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
        this.max = maxOffset = maxPosition = range = max;
        this.vertical = vertical;
        this.offset = this.target = clamp(offset);
        keepWrites();
    }

    private int clamp(int value) {
        if (value > max)
            value = max;
        return value < 0 ? 0 : value;
    }

    public void reset() {
        offset = target = 0;
        keepWrites();
    }

    public void scrollTo(int value) {
        target = clamp(value);
    }

    // Moves offset a half of the way to the target each frame, at least one pixel.
    public void update() {
        takeWrites();
        int distance = target - offset;
        if (distance != 0) {
            int move = distance / 2;
            offset += move != 0 ? move : (distance > 0 ? 1 : -1);
        }
        keepWrites();
    }

    // A pointer held down in the view drags the content with it.
    public void handleInput() {
        drag(vertical);
    }

    public void handlePointer() { handleInput(); }

    public void handleDrag() { handleInput(); }

    public void updateScroll() { update(); }

    public void tick() { update(); }

    public void step() { update(); }

    public void setOffset(int value) { scrollTo(value); }

    public void paint(Graphics g) { draw(g); }

    public void handleClick() { handleInput(); }

    public void dragVertical() { drag(true); }

    public void dragHorizontal() { drag(false); }

    private void drag(boolean vertical) {
        takeWrites();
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
        dragging = moving = dragFrom >= 0;
        keepWrites();
    }

    // As an indicator of another view: where it is scrolled to, of how far it goes.
    public void setRange(int offset, int max) {
        this.offset = offset;
        this.max = maxOffset = maxPosition = range = max;
        keepWrites();
    }

    // Sets the indicator's place: at x, y, height high (its colour is the bar's own).
    public void fill(int x, int y, int height, int color) {
        this.x = x;
        this.y = y;
        this.width = 3;
        this.height = height;
    }

    public void setup(int x, int y, int height, int color) { fill(x, y, height, color); }

    public void setScroll(int offset, int max) { setRange(offset, max); }

    // The indicator: a thumb along the bar's height at the offset's place, on the screen whatever
    // the content it is drawn with is moved by.
    public void draw(Graphics g) {
        int thumb = Math.max(8, height * height / (height + max));
        g.setColor(0xC0A060);
        g.fillRect(x - g.g.getTranslateX(), y - g.g.getTranslateY() + (max <= 0 ? 0 : offset * (height - thumb) / max), width, thumb);
    }

    // The upgrade screen's names: a drag of the view, and whether the view is being dragged.
    public void handleTouch() { handleInput(); }
    public boolean moving;
}
