package unnamed;

/**
 * A short-lived point: a footprint that a walking monster leaves, or one spark, drop, mark or trail
 * point of a StageScene skill effect. update() (also tick()) counts one frame and moves it by its
 * velocity; the action that owns it reads age against its lifetime and removes it.
 *
 * StageScene's pieces were renamed one by one, so one value of a particle often has several names
 * below (the velocity is vx, velX, speedX or dx; the frame count is age or step). Each name a piece
 * uses is declared; update() moves by whichever velocity name the action set and leaves the frame
 * count under both age and step.
 */
public class Particle {
    public int x;

    public int y;

    // Updates since it was dropped; the renderer shows frame age / 2.
    public int age;

    // The transform it is drawn with: 2 mirrors it, 0 does not.
    public int flip;

    /** Frames since it was made, as the drawing code names it; update() keeps it equal to age. */
    public int step;

    /** The x it was made at. */
    public int originX;

    /** The vertical offset it starts at, relative to the point the action draws it from. */
    public int offsetY;

    /** The step added to x and y each update. */
    public int vx;

    public int vy;

    /** The step added to x and y each update, under the names of other pieces; see vx. */
    public int velX;

    public int velY;

    public int speedX;

    public int speedY;

    public int dx;

    public int dy;

    /** A speed an action keeps on it and applies itself. */
    public int speed;

    /** The age at which the action removes it. */
    public int lifetime;

    /** The age at which the action removes it, under the names of other pieces; see lifetime. */
    public int life;

    public int maxAge;

    /** The lifetime as the drawing code names it: the last three steps before it show the fade. */
    public int group;

    /** Frames a particle waits before it starts; set negative to start it later. */
    public int delay;

    /** A count the action keeps on it by itself, beside age. */
    public int ticks;

    public int frames;

    /** What the particle is: picks its picture, its sheet or how the action treats it. */
    public int kind;

    public int type;

    public int shape;

    public int style;

    /** A second picture choice or a delay, as the action uses it. */
    public int variant;

    /** The picture drawn for it, as the action sets it. */
    public int frame;

    public int index;

    /** The phase the action's own state machine keeps on it. */
    public int state;

    public int stage;

    /** A value the action draws it with: a transform, a sheet choice or a row, as each case reads it. */
    public int shade;

    /** A value the action draws it with: a phase offset, a start step or an x scale. */
    public int tier;

    /** Frames the particle rests, or the side (-1 or 1) its offset lies on. */
    public int extra;

    /** 0 or 1: every second particle of a ring. */
    public int parity;

    public int size;

    /** The horizontal offset from the point it is placed at. */
    public int spread;

    /** How far it is drawn raised above y. */
    public int lift;

    /** The transform or side it is drawn with (2 mirrors it, 0 does not). */
    public int facing;

    public int direction;

    public int orientation;

    public int palette;

    /** A side: the caster's side or the index of the entry it belongs to, as the action uses it. */
    public int side;

    /** Its sideways direction: 0 left, 1 still, 2 right. */
    public int heading;

    /** The index of the spawn entry it was made for. */
    public int slotIndex;

    public int order;

    /** Set when the action drops it early. */
    public boolean dead;

    /** The actor it lands on or hits. */
    public Actor2 target;

    /** The actor it lands on, as another piece names it; see target. */
    public Actor2 victim;

    /** The actor it follows. */
    public Actor2 owner;

    /** The sheet it is drawn from. */
    public Animation renderer;

    /** The sheet it is drawn from, as another piece names it; see renderer. */
    public int sprite;

    public Particle() {
    }

    public Particle(int x, int y) {
        this.x = x;
        this.y = y;
        this.originX = x;
    }

    /** Counts one frame and moves it by its velocity. */
    public void update() {
        x += firstSet(vx, velX, speedX, dx);
        y += firstSet(vy, velY, speedY, dy);
        age++;
        step = age;
    }

    public void tick() {
        update();
    }

    /** The first of a value's names that an action set (non-zero), else 0. */
    private static int firstSet(int a, int b, int c, int d) {
        if (a != 0) {
            return a;
        }
        if (b != 0) {
            return b;
        }
        if (c != 0) {
            return c;
        }
        return d;
    }
}
