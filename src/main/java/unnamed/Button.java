package unnamed;

/**
 * A labelled button centred on (x, y). Pressing it, by the fire key while it has the focus or by
 * a tap, calls its owner's performAction with its action and index.
 */
public class Button {
    // The size of a standard button, for the layouts that place buttons in rows.
    public static int buttonWidth = 60;

    public static int buttonHeight = 20, defaultHeight = buttonHeight;

    public String label;

    public int x;

    public int y;

    // x and y under the names that the character window reads them by (place sets both).
    public int posX;

    public int posY;

    public int width;

    public int height;

    public boolean focused;

    public int action;

    // The action as the lists read it (set with it), and the group of a row's button.
    public int id;

    public int group;

    // A hidden button is neither drawn nor pressed.
    public boolean hidden;

    public int index;

    public UiUtil owner;

    // How the button is drawn; null is the plain framed label.
    public Object style;

    // 1 while the button is lit as chosen; its drawing variant; its label as place takes it.
    public byte highlight;

    // Chosen by keys in a member card (drawn as the focus).
    public boolean highlighted;

    public int variant;

    public String alignment;

    // The label's line count: 1 keeps a label on one line.
    public int lines;

    public Button(String label, int action, UiUtil owner) {
        this(label, action, 0, owner);
    }

    public Button(String label, int action, int index, UiUtil owner) {
        this.label = alignment = label;
        this.action = id = action;
        this.index = index;
        this.owner = owner;
    }

    public void place(int x, int y, Object style, String label) {
        this.x = posX = x;
        this.y = posY = y;
        this.style = style;
        boolean relabelled = width != 0 && !label.equals(this.label);
        this.label = label;
        if (relabelled)
            measure();
    }

    // Sizes the button to its label, one row a line.
    public void measure() {
        int lines = 1;
        int widest = 0;
        int start = 0;
        for (int end = 0; end <= label.length(); end++) {
            if (end == label.length() || label.charAt(end) == '\n') {
                widest = Math.max(widest, Graphics.font.substringWidth(label, start, end - start));
                if (end < label.length())
                    lines++;
                start = end + 1;
            }
        }
        width = widest + 10;
        height = lines * Graphics.font.getHeight() + 6;
    }

    public void draw(Graphics g, int x, int y) {
        if (hidden)
            return;
        if (width == 0)
            measure();
        g.setColor(focused ? 0xF0C040 : 0x806020);
        g.fillRoundRect(x - width / 2, y - height / 2, width, height, 8, 8);
        g.setColor(focused ? 0 : 0xFFFFFF);
        // A close icon (no art ships) is drawn as an x.
        String label = style == Layout.closeIcon && this.label.length() == 0 ? "x" : this.label;
        int lineY = y - height / 2 + 3;
        int start = 0;
        for (int end = 0; end <= label.length(); end++) {
            if (end == label.length() || label.charAt(end) == '\n') {
                g.drawString(label.substring(start, end), x, lineY, 17);
                lineY += Graphics.font.getHeight();
                start = end + 1;
            }
        }
    }

    // As the page of buttons draws a row's button: centred (align 2) at (x, y), not lit.
    public void draw(Graphics g, int x, int y, int align, boolean lit) {
        draw(g, x, y);
    }

    // place and update under the names that the clan window calls them by.
    public void layout(int x, int y, Object style, String label) {
        place(x, y, style, label);
    }

    public void handleInput() {
        update();
    }

    public void tick() {
        update();
    }

    public void activate() {
        press();
    }

    public void configure(int x, int y, Object style, String label) {
        place(x, y, style, label);
    }

    public void paint(Graphics g, int x, int y) {
        draw(g, x, y);
    }

    // A locked button is drawn lit.
    public void lock() {
        focused = true;
    }

    public void hide() {
        hidden = true;
    }

    public void setPosition(int x, int y) {
        this.x = posX = x;
        this.y = posY = y;
    }

    public void setPosition(int x, int y, Object style, String label) { place(x, y, style, label); }

    public void render(Graphics g) {
        draw(g, x, y);
    }

    // The pointer is held down on the button.
    public boolean isPressed() {
        return Game.pointerDown && Game.isHovered(x - width / 2, y - height / 2, width, height);
    }

    public void handleClick() {
        press();
    }

    public void handlePointer() {
        update();
    }

    public void press() {
        owner.performAction(action, index);
    }

    // A tap on the button presses it.
    public void update() {
        if (!hidden && Game.pressedIn(x - width / 2, y - height / 2, width, height)) {
            Game.pointerPressed = Game.clicked = Game.pressed = Game.touchPending = false;
            press();
        }
    }

    // As the milestone rewards call them: the row button of a reward to take (primary) or taken
    // (secondary), drawn the same; a row's button follows its row and takes a tap there; draw.
    public void applyPrimaryStyle() { variant = 1; }

    public void applySecondaryStyle() { variant = 2; }

    public void moveTo(int x, int y) {
        setPosition(x, y);
        update();
    }

    public void paint(Graphics g) { draw(g, x, y); }

    // The market page's level badge: drawn where it is placed; mode 1 while it shows the owned level.
    public int mode;

    public void drawLabel(Graphics g, int x, int y) {
        draw(g, x, y);
    }

    // buttonWidth as the merge screen reads it.
    public static int defaultWidth = buttonWidth;

    // The upgrade screen's names: a press by the program, a tap's step, and whether the button
    // may be pressed (1) or undoes a choice (0).
    public void click() { press(); }
    public void updateTouch() { update(); }
    public int state;
}
