package unnamed;

/** A text that floats up over the character window for a number of frames, then ends. */
public class EffectEntry extends Actor {
    public String text;

    public int frames;

    public Animation animation;

    public int color;

    public EffectEntry(String text, int x, int y, int frames, Animation animation, int color) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.frames = frames;
        this.animation = animation;
        this.color = color;
    }

    public void update() {
        y--;
        if (--frames <= 0)
            dead = true;
    }

    public void paint(Graphics g) {
        if (animation != null)
            animation.drawFrame(0, x, y, 0, 3, g);
        UiUtil.drawText(g, text, x, y, 2, color);
    }
}
