package unnamed;

/** The base of the dialogs: a framed box with wrapped lines of text and buttons. */
public class BaseWidget extends UiUtil {
    // Which kind of dialog is shown: the paint and update of ResultDialog switch on it.
    public byte dialogType;

    public int width;

    public int left;

    public int top;

    public int boxHeight;

    public String[] lines = new String[0];

    public Button focusedButton;

    public Button defaultButton;

    // A player card's place and size (160 wide), its slots' side, and the button that acts on its
    // selection.
    public int panelX;

    public int panelY;

    public int height;

    public int dialogWidth = 160;

    public int slotSize;

    public Button selectButton;

    // A member card's corner.
    public int x, y;

    public Button pressedButton;

    public Button hoveredButton;

    public Button selectedButton;

    public static void drawPanel(Graphics g, int x, int y, int w, int h, int style) {
        drawAnimatedDialogBox(g, x, y, w, h, style);
    }

    // The dialog's frame: a dark box with a light border.
    public static void drawAnimatedDialogBox(Graphics g, int x, int y, int w, int h, int style) {
        g.setColor(0x202838);
        g.fillRoundRect(x, y, w, h, 10, 10);
        g.setColor(0xC0A060);
        g.drawRoundRect(x, y, w - 1, h - 1, 10, 10);
    }

    public void updateInput() {
    }

    // The dialog has taken this frame's keys: none is left for a later frame.
    public void postInput() {
        Game.clearKeys();
    }

    // The buttons that a dialog taking its own up and down (the daily achievements) puts on the
    // keys: fire presses defaultButton, the left soft key bottomButton and the right lastButton;
    // then the keys go no further.
    public Button lastButton, bottomButton;

    public void handleScroll() {
        pressSoftKeys(defaultButton, bottomButton, lastButton);
        postInput();
    }
}
