package unnamed;

/**
 * A point that moves by a step each frame; the tutorial's hand pointer nudges with one, and
 * StageScene's skill and boss actions fly their shots with it: update() (also tick() and advance())
 * counts a frame and moves the shot by its velocity. The velocity is not stopped at arrival: an
 * action that lets a shot rest on its target zeroes the velocity itself.
 *
 * StageScene's pieces name one value differently (the frame count is age, elapsed, step or ticks).
 * Each group of names below holds one value: update() takes the name that the caller changed since
 * the last update and leaves the result under every name of the group.
 */
public class Projectile {
    /** The position; an action that keeps tenths of a pixel stores tenths here. */
    public int x;

    public int y;

    /** The position under the names of StageScene's pieces; see x. */
    public int x10;

    public int y10;

    public int scaledX;

    public int scaledY;

    public int pixelX;

    public int pixelY;

    public int posX;

    public int posY;

    public int drawX;

    public int drawY;

    /** The step added to x and y each update, in the unit of x and y. */
    public int dx;

    public int dy;

    /** The step under the names of StageScene's pieces; see dx. */
    public int vx;

    public int vy;

    public int velX;

    public int velY;

    public int velocityX;

    public int velocityY;

    public int vx10;

    public int vy10;

    public int startX;

    public int startY;

    public int startDx;

    public int startDy;

    /** The point the shot flies to. */
    public int targetX;

    public int targetY;

    /** The point the shot flies to, under the names of StageScene's pieces; see targetX. */
    public int endX;

    public int endY;

    public int hitX;

    public int hitY;

    // Frames since it last started over; update() adds one.
    public int age;

    /** Frames since launch, under the names of StageScene's pieces; see age. */
    public int elapsed;

    public int step;

    public int ticks;

    /** The frame count at which the shot arrives. */
    public int duration;

    /** The arrival frame under the names of StageScene's pieces; see duration. */
    public int stepCount;

    public int travelTime;

    public int lifetime;

    public int startTick;

    public int startAge;

    /** Frames a strike rests after it arrives. */
    public int lingerTime;

    /** Frames a shot stays after it arrives before it fades. */
    public int fadeDelay;

    /** Frames before the shot's picture shows. */
    public int delay;

    // The transform it is drawn with (a Sprite.TRANS_ value); 0 draws it as it is.
    public int anchor;

    /** The transform it is drawn with (a Sprite.TRANS_ value), as the drawing names it. */
    public int flip;

    /** The transform set when it is launched: 2 (mirrored) when the target lies to the right, else 0. */
    public int mode;

    /** The transform, as the drawing of the shots that set mode names it; see mode. */
    public int tint;

    /** The transform set when it is launched, as other pieces name it; see mode. */
    public int direction;

    /** The side or facing of the caster that launched it, as each action copies it. */
    public int dir;

    public int facing;

    public int side;

    /** What the shot is: picks its picture or its impact. */
    public int kind;

    public int type;

    public int variant;

    /** The cell drawn for it. */
    public int spriteIndex;

    /** The column of the cell drawn for it. */
    public int column;

    /** The height of the piece of its cell drawn once it has arrived. */
    public int clip;

    /** Its animation frame or the picture of its heading, as each action uses it. */
    public int frame;

    /** A value an action keeps on the shot: the cell it shows or the height of its strike. */
    public int speed;

    /** 1 when the shot always leaves an impact particle. */
    public int primary;

    /** 1 when the shot follows its target. */
    public int trackMode;

    /** 1 when the shot is drawn tall. */
    public int tall;

    public boolean removed;

    /** The actor the shot hits. */
    public Actor2 target;

    public Actor2 targetActor;

    /** The caster the shot came from; null for a shot without one. */
    public Actor2 source;

    /** What update() last left in each group of names: a name that differs was set since. */
    private int lastX;

    private int lastY;

    private int lastVx;

    private int lastVy;

    private int lastTargetX;

    private int lastTargetY;

    private int lastAge;

    private int lastDuration;

    private int lastMode;

    public Projectile() {
    }

    public Projectile(int x, int y) {
        this.x = x;
        this.y = y;
        share();
    }

    /** Counts one frame and moves the shot by its step. */
    public void update() {
        age = changed(lastAge, age, elapsed, step, ticks, age, age) + 1;
        duration = changed(lastDuration, duration, stepCount, travelTime, lifetime, startTick, startAge);
        vx = changed(lastVx, vx, dx, velX, velocityX, vx10, vx);
        vy = changed(lastVy, vy, dy, velY, velocityY, vy10, vy);
        x = changed(lastX, x, x10, scaledX, pixelX, posX, drawX) + vx;
        y = changed(lastY, y, y10, scaledY, pixelY, posY, drawY) + vy;
        targetX = changed(lastTargetX, targetX, endX, hitX, targetX, targetX, targetX);
        targetY = changed(lastTargetY, targetY, endY, hitY, targetY, targetY, targetY);
        mode = changed(lastMode, mode, tint, mode, mode, mode, mode);
        share();
    }

    public void tick() {
        update();
    }

    public void advance() {
        update();
    }

    /** The first of a group's names that differs from what update() last left, else that value. */
    private static int changed(int last, int a, int b, int c, int d, int e, int f) {
        if (a != last) {
            return a;
        }
        if (b != last) {
            return b;
        }
        if (c != last) {
            return c;
        }
        if (d != last) {
            return d;
        }
        if (e != last) {
            return e;
        }
        if (f != last) {
            return f;
        }
        return last;
    }

    /** Leaves each group's value under all of its names. */
    private void share() {
        x10 = scaledX = pixelX = posX = drawX = lastX = x;
        y10 = scaledY = pixelY = posY = drawY = lastY = y;
        dx = velX = velocityX = vx10 = lastVx = vx;
        dy = velY = velocityY = vy10 = lastVy = vy;
        endX = hitX = lastTargetX = targetX;
        endY = hitY = lastTargetY = targetY;
        elapsed = step = ticks = lastAge = age;
        stepCount = travelTime = lifetime = startTick = startAge = lastDuration = duration;
        tint = lastMode = mode;
    }
}
