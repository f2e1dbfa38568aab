package unnamed;

/**
 * The base of the effects that play on the world and in dialogs: placed at x, y until finished.
 * StageScene plays a skill or boss action on it: the caster is world, and step() advances the
 * frame counter, which the action's pieces read as frame, tick, tickCount, phase or phaseTime.
 */
public class Actor {
    public int x;

    public int y;

    public boolean finished;

    /** The actor that casts the action. */
    public Actor2 world;

    public int frame;

    public int tick;

    public int tickCount;

    public int phase;

    public int phaseTime;

    /** The frame the action ends at. */
    public int duration;

    public int speed;

    public int startX;

    public int startY;

    public int endX;

    public int endY;

    public int targetX;

    public int targetY;

    public long startTime;

    public int stepIndex;

    public int effectId;

    public int effectLevel;

    public int drawOrder;

    public boolean hidden;

    public boolean dead;

    public boolean showEffect;

    public boolean noDamage;

    /** The action's sprite sheets, built when it starts and drawn each frame. */
    public Animation config;

    public Animation levelConfig;

    public Animation effectSheet;

    public Animation quaternaryAnimation;

    public Animation hudSheet;

    /** Skill effects one and two: their animations, frames, loops and flashes. */
    public Animation anim1;

    public Animation anim2;

    public Animation anim3;

    public int frame1;

    public int frame2;

    public int frame3;

    public int frameDelay;

    public int loop1;

    public int loop2;

    public int loop3;

    public boolean flash1;

    public boolean flash2;

    public boolean flash3;

    public long flashTime1;

    public long flashTime2;

    public long flashTime3;

    public void update() {
    }

    public void paint(Graphics g) {
    }

    /** One frame of the action: the counter moves on under each name its readers use. */
    public void step() {
        frame++;
        tick++;
        tickCount++;
        phase++;
        phaseTime++;
    }
}
