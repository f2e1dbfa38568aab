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

    /** The action played: StageScene's dispatchers switch on it. */
    public int actionId;

    // The action id under the other names that some pieces read it by (set with it).
    public int skillId;

    public int type;

    public int typeId;

    /** The hit entries (SpawnEntry) of the action: who is hit, for how much. */
    public ObjectList spawnList;

    /**
     * The caster's facing (0 left, 2 right), set by face(); the pieces read it as facing, flip,
     * side, direction or ownerA.
     */
    public byte facing;

    public byte flip;

    public byte side;

    public byte direction;

    public byte ownerA;

    /** The facing as a sign, -1 left and 1 right, read as dir, sign, facingSign or unit. */
    public int dir;

    public int sign;

    public int facingSign;

    public int unit;

    /**
     * The actor the action's effects belong to: StageScene.updateState sets it to the caster, and
     * the pieces read it as stage, boss, layer, owner, effectOwner, source, ownerTag, anchor,
     * mirrored, depth, mirror or ownerB (and one piece reads the caster itself as camera).
     */
    public Actor2 stage;

    public Actor2 boss;

    public Actor2 layer;

    public Actor2 owner;

    public Actor2 effectOwner;

    public Actor2 source;

    public Actor2 ownerTag;

    public Actor2 anchor;

    public Actor2 mirrored;

    public Actor2 depth;

    public Actor2 mirror;

    public Actor2 ownerB;

    public Actor2 camera;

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

    /** An attached effect's state: switched on (1) and off (0) by an action. */
    public byte state;

    public void setState(byte state) {
        this.state = state;
    }

    /**
     * Strikes victim: a live victim that is not down is flagged struck and its pose starts again
     * (kind: which strike, as the actions number them).
     */
    public static void hitActor(int kind, Actor2 victim) {
        if (victim == null || victim.state == 4 || victim.hp <= 0)
            return;
        victim.struck = true;
        victim.stateTimer = 0;
        victim.refreshState();
    }

    // The hit helper under the other names that the pieces call it by.
    public static void setPhase(int kind, Actor2 victim) { hitActor(kind, victim); }
    public static void triggerEffect(int kind, Actor2 victim) { hitActor(kind, victim); }
    public static void applyStatus(int kind, Actor2 victim) { hitActor(kind, victim); }
    public static void applyTarget(int kind, Actor2 victim) { hitActor(kind, victim); }
    public static void strike(int kind, Actor2 victim) { hitActor(kind, victim); }
    public static void addShot(int kind, Actor2 victim) { hitActor(kind, victim); }
    public static void hitTarget(int kind, Actor2 victim) { hitActor(kind, victim); }
    public static void setTargetState(int kind, Actor2 victim) { hitActor(kind, victim); }
    public static void setTarget(int kind, Actor2 victim) { hitActor(kind, victim); }
    public static void bindTarget(int kind, Actor2 victim) { hitActor(kind, victim); }
    public static void applyAction(int kind, Actor2 victim) { hitActor(kind, victim); }
    public static void applyTargetEffect(int kind, Actor2 victim) { hitActor(kind, victim); }
    public static void damageTarget(int kind, Actor2 victim) { hitActor(kind, victim); }
    public static void notifyTarget(int kind, Actor2 victim) { hitActor(kind, victim); }

    /** Pushes victim by distance pixels along x. */
    public static void knockback(int distance, Actor2 victim) {
        if (victim != null && victim.state != 4)
            victim.x += distance;
    }

    public void update() {
    }

    public void paint(Graphics g) {
    }

    // update and paint under the names that the character window calls them by.
    public void tick() { update(); }

    public void draw(Graphics g) { paint(g); }

    /** Turns the action the way the caster faces, under each name its pieces read. */
    public void face(int facing) {
        this.facing = flip = side = direction = ownerA = (byte) facing;
        dir = sign = facingSign = unit = facing == 2 ? 1 : -1;
    }

    /** Ties the action's effects to their owner, under each name its pieces read. */
    public void own(Actor2 owner) {
        stage = boss = layer = this.owner = effectOwner = source = ownerTag = anchor = mirrored = depth = mirror = ownerB = camera = owner;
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
