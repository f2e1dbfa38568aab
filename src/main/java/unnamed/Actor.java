package unnamed;

/** The base of the effects that play on the world and in dialogs: placed at x, y until finished. */
public class Actor {
    public int x;

    public int y;

    public boolean finished;

    public void update() {
    }

    public void paint(Graphics g) {
    }
}
