package unnamed;

/** A point that moves by a step each frame; the tutorial's hand pointer nudges with one. */
public class Projectile {
    public int x;

    public int y;

    public int dx;

    public int dy;

    public int startX;

    public int startY;

    public int startDx;

    public int startDy;

    // Frames since it last started over.
    public int age;

    // The transform it is drawn with (a Sprite.TRANS_ value); 0 draws it as it is.
    public int anchor;

    public Projectile(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
