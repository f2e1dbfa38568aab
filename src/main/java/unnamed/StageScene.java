/*
 * Runs a timed skill effect on an Actor. The constructors fix the caster, target, start and end
 * points, and the private load and per-tick methods play two effect sequences. loadSkillOne must
 * run before skillOneInit, because it resets the frame counters and builds the animations and
 * offset pairs that skillOneInit reads. In the same way, loadSkillTwo must come before
 * skillTwoWait: it locks player input, and only skillTwoWait releases it. Progress lives in
 * inherited tick, frame, loop and flash fields, and both sequences end by calling finishAction.
 */
package unnamed;

public final class StageScene extends Actor
{

    private int[][] cellTable;
    private int mdfPower;
    private int dttyRate;
    private int dttyMaxRate;
    private int cfmMaxRate;
    private int[][] amSlot;
    private int[][] bwPoint;
    private int cfmRate;
    private Animation[] activeMdfSlot;
    private boolean mdfPlaying;
    private ObjectList mdfLink;
    private ObjectList weapon;
    private ObjectList mdfTarget;
    /**
     * Paired x and y offsets, one pair per star of skill one, set by loadSkillOne; skillOneInit
     * may change the y entries in place.
     */
    private int[] offsetX;
    private int[] offsetY;
    private short[] sAnchor;
    private int arrowX;
    private int lockX;
    private int crossboltSubRate;
    private int m_aCount;
    private int m_oCount;
    private int m_tCount;
    /**
     * Twelve evenly spaced values, 30 apart, from 0 to 330; angleOffset below is half that
     * spacing.
     */
    private int[] angleTable;
    private int angleOffset;
    private int m_tableIdx;
    private int m_stepIdx;
    private int frameCount;
    private int frameLimit;
    private PathPoint fromPoint;
    private PathPoint toPoint;
    private int moveX;
    private int moveY;
    private int moveStep;
    /*
     * State that the pieces share and that none of them declares: tables, anchor points, counts
     * and flags of the running action.
     */
    private int[] frameTable;
    private int baseX;
    private int centerX;
    private int baseY;
    private int centerY;
    private int[] frameTable2;
    private int stageId;
    private int variant;
    private int speedScale;
    private int secondaryDuration;
    private int slotCount;
    private int spacing;
    private int[] marks;
    private int colorVariant;
    private int frameStep = 2;
    private int attackFlag;
    private int tileBase;
    private int partCount;
    private int swingSpeed;
    private int tier;
    private int spriteId;
    private int mode;
    private int length;
    private int verticalStep;
    private int[] phaseCounts;
    private int[] frameSequence;
    private ObjectList cursor;
    private int destX;
    private int element;
    private int chaseSpeed;
    private int yAnchor;
    private int xAnchor;
    private int speedX;
    private int aimAngle;
    private int delay;
    private int drawLayer;
    private int multiplier;
    private int direction_h;
    private int timer;
    private int destY;
    private int spriteDirection;
    private int sideSign;
    private int range;
    private int swingSpeedB;
    private int pulseCounter;
    private int repeatCount;
    private int hudX;
    private int hudY;
    private int[] spriteTable;
    private int chaseTicks;
    private int animationMode;
    private int sideMode;
    private int scale;
    private int lastX;
    private int dataTier;
    private ObjectList layout;
    private int paletteBase;
    private int iconId;
    private int limit;
    private int startTick;
    private int waitTicks;
    private int level;
    private int windBase;
    private int shotAcc;
    private int subCounter;
    private int directionIndex;
    private int jumpSpeed;
    private int speedXMilli;
    private int speedY;
    private int drawMode;
    private int aimDir;
    private int stopDistance;
    private int[] delays;
    private int groundY;
    private int stageNumber;
    private int cooldown;
    private int velX;
    private int velY;
    private long endTime;
    private int rate = 2;
    private int homeX;
    private int homeY;
    private int liftStep;
    private int liftValue;
    private int hitWidth;
    private int lastY;
    private int stepX;
    private int stepY;
    private int spriteA;
    private int spriteB;
    private int spriteC;
    private int spriteD;
    private int power;
    private int xOffset;
    private int[] spriteMap;
    private int pushX;
    private int swingSpeedA;
    private int spawnCount;
    private boolean skipEventA;
    private boolean skipEventB;
    private boolean skipEventC;
    private byte halfDuration;
    private int dragX;
    private int dragY;
    private int savedSpectate;
    private int secondary;
    private int gravity;
    private int magnitude;
    private int vectorX;
    private int vectorY;
    private int rotation;

    /**
     * Builds the effect from a SkillInfo, and the given target also becomes the caster. The end
     * point is the first PathPoint of mdfTarget, or the start point itself when that list is null
     * or empty. The mdfTarget argument replaces the empty list made below, so passing null leaves
     * the field null.
     */
    public StageScene(SkillInfo skillInfo, Actor2 target, int startX, int startY, ObjectList mdfTarget)
    {
        int[][][] slots = new int[][][] {
                {{4, -26, -23}, {1, -10, 20}},
                {{3, -15, -43}, {1, 5, -26}, {3, -28, -4}, {4, -28, 10}},
                {{0, -27, -90}, {3, -27, -76}, {4, -22, -58}, {2, -10, -30}, {1, 0, -14}},
                {{3, -44, -70}, {0, -44, -45}, {4, -36, -21}, {3, -24, 0}},
        };
        cellTable = new int[][] {
				{3, -15, -35}, {4, -25, -32}, {5, -25, -27}, {0, -30, -20}, {1, -30, -20}, {2, -30, -20},
        };
        dttyRate = 0;
        cfmRate = 0;
        mdfPlaying = false;
        mdfLink = new ObjectList();
        weapon = new ObjectList();
        this.mdfTarget = new ObjectList();
        new ObjectList();
        sAnchor = new short[] {
				0, 50, 75, 100, 20, 110, 30
        };
        angleTable = new int[] { 0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330 };
        angleOffset = 15;
        frameCount = 0;
        moveStep = 0;
        dttyRate = 0;
        phase = 0;
        // Without Settings.UNSTABLE the object keeps only these defaults, and no endpoints,
        // caster, skill id or timing are set.
        if(!Settings.UNSTABLE)
        {
            return;
        }
        this.startX = startX;
        this.startY = startY;
        this.mdfTarget = mdfTarget;
        startTime = skillInfo.startTime;
        if(this.mdfTarget != null && this.mdfTarget.size() > 0)
        {
            // Only the first entry is read, and the cast requires mdfTarget to hold PathPoint
            // objects.
            PathPoint point = (PathPoint) this.mdfTarget.get(0);
            endX = point.x;
            endY = point.y;
        } else
        {
            endX = startX;
            endY = startY;
        }
        stepIndex = -1;
        this.target = target;
        finished = false;
        hidden = false;
        tick = -1;
        skillId = skillInfo.skillId;
        actionId = type = typeId = skillId;
        mdfPower = skillInfo.level;
        effectId = skillInfo.effectId;
        effectLevel = skillInfo.effectLevel;
        world = target;
        showEffect = true;
        drawLayer = 1;
    }

    /**
     * Builds an instance with only the shared tables, empty lists and counters; phase, caster and
     * endpoints are not set here.
     */
    public StageScene()
    {
        int[][][] slots = new int[][][] {
                {{4, -26, -23}, {1, -10, 20}},
                {{3, -15, -43}, {1, 5, -26}, {3, -28, -4}, {4, -28, 10}},
                {{0, -27, -90}, {3, -27, -76}, {4, -22, -58}, {2, -10, -30}, {1, 0, -14}},
                {{3, -44, -70}, {0, -44, -45}, {4, -36, -21}, {3, -24, 0}},
        };
        cellTable = new int[][] {
				{3, -15, -35}, {4, -25, -32}, {5, -25, -27}, {0, -30, -20}, {1, -30, -20}, {2, -30, -20},
        };
        dttyRate = 0;
        cfmRate = 0;
        mdfPlaying = false;
        mdfLink = new ObjectList();
        weapon = new ObjectList();
        mdfTarget = new ObjectList();
        new ObjectList();
        sAnchor = new short[] {
				0, 50, 75, 100, 20, 110, 30
        };
        angleTable = new int[] { 0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330 };
        angleOffset = 15;
        frameCount = 0;
        moveStep = 0;
    }

    /**
     * Builds the effect from a list of TargetRef entries, starting at the caster's vertical centre
     * and ending at the target's.
     */
    public StageScene(int actionId, int mdfPower, Actor2 world, ObjectList spawnList)
    {
        int[][][] slots = new int[][][] {
                {{4, -26, -23}, {1, -10, 20}},
                {{3, -15, -43}, {1, 5, -26}, {3, -28, -4}, {4, -28, 10}},
                {{0, -27, -90}, {3, -27, -76}, {4, -22, -58}, {2, -10, -30}, {1, 0, -14}},
                {{3, -44, -70}, {0, -44, -45}, {4, -36, -21}, {3, -24, 0}},
        };
        cellTable = new int[][] {
				{3, -15, -35}, {4, -25, -32}, {5, -25, -27}, {0, -30, -20}, {1, -30, -20}, {2, -30, -20},
        };
        dttyRate = 0;
        cfmRate = 0;
        mdfPlaying = false;
        mdfLink = new ObjectList();
        weapon = new ObjectList();
        mdfTarget = new ObjectList();
        new ObjectList();
        sAnchor = new short[] {
				0, 50, 75, 100, 20, 110, 30
        };
        angleTable = new int[] { 0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330 };
        angleOffset = 15;
        frameCount = 0;
        moveStep = 0;
        dttyRate = 0;
        phase = 0;
        if(!Settings.UNSTABLE)
        {
            return;
        }
        stepIndex = -1;
        target = null;
        this.mdfPower = mdfPower;
        finished = false;
        hidden = false;
        // A null or empty target list leaves no skill id, caster or endpoints set, and target
        // stays null.
        if(spawnList != null && spawnList.size() != 0)
        {
            this.spawnList = spawnList;
            tick = -1;
            this.actionId = actionId;
            skillId = type = typeId = actionId;
            effectId = Game.defaultEffect;
            this.world = world;
            SpawnEntry targetRef;
            // Only the first TargetRef selects the target, and Entity.find resolves it by id and
            // type. If the lookup returns null, no endpoints or layer are set.
            if((targetRef = (SpawnEntry) this.spawnList.get(0)) != null)
            {
                target = Actor2.find((int) targetRef.targetId, targetRef.targetType);
            }
            if(target != null && this.world != null)
            {
                showEffect = false;
                // The effect is shown only for the local player's own cast, and never when
                // Camera.viewMode is 3.
                if(this.world == GameScreen.localPlayer && Camera.viewMode != 3)
                {
                    showEffect = true;
                }
                drawLayer = 1;
                startX = this.world.x;
                // Uses the vertical middle of each entity: a caster at y 200 with height 40 starts
                // at y 180, and integer division makes height 41 give 180 too.
                startY = this.world.y - this.world.height / 2;
                endX = target.x;
                endY = target.y - target.height / 2;
                // A self-cast skips initPath and leaves the caster's hit and action times
                // unchanged.
                if(this.world != target)
                {
                    initPath();
                    this.world.lastHitTime = startTime;
                    this.world.lastActionTime = startTime;
                }
                return;
            }
            return;
        }
    }

    /**
     * Same flow as the previous constructor, but the start point comes from the arguments, not the
     * caster's centre. mdfPower is always set to 0, and power is not stored.
     */
    public StageScene(int actionId, int power, Actor2 world, ObjectList spawnList, int startX, int startY)
    {
        int[][][] slots = new int[][][] {
                {{4, -26, -23}, {1, -10, 20}},
                {{3, -15, -43}, {1, 5, -26}, {3, -28, -4}, {4, -28, 10}},
                {{0, -27, -90}, {3, -27, -76}, {4, -22, -58}, {2, -10, -30}, {1, 0, -14}},
                {{3, -44, -70}, {0, -44, -45}, {4, -36, -21}, {3, -24, 0}},
        };
        cellTable = new int[][] {
				{3, -15, -35}, {4, -25, -32}, {5, -25, -27}, {0, -30, -20}, {1, -30, -20}, {2, -30, -20},
        };
        dttyRate = 0;
        cfmRate = 0;
        mdfPlaying = false;
        mdfLink = new ObjectList();
        weapon = new ObjectList();
        mdfTarget = new ObjectList();
        new ObjectList();
        sAnchor = new short[] {
				0, 50, 75, 100, 20, 110, 30
        };
        angleTable = new int[] { 0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330 };
        angleOffset = 15;
        frameCount = 0;
        moveStep = 0;
        dttyRate = 0;
        phase = 0;
        if(!Settings.UNSTABLE)
        {
            return;
        }
        stepIndex = -1;
        target = null;
        mdfPower = 0;
        finished = false;
        hidden = false;
        if(spawnList != null && spawnList.size() != 0)
        {
            this.spawnList = spawnList;
            tick = -1;
            this.actionId = actionId;
            skillId = type = typeId = actionId;
            effectId = Game.defaultEffect;
            this.world = world;
            SpawnEntry targetRef;
            if((targetRef = (SpawnEntry) this.spawnList.get(0)) != null)
            {
                target = Actor2.find((int) targetRef.targetId, targetRef.targetType);
            }
            if(target != null && this.world != null)
            {
                showEffect = false;
                if(this.world == GameScreen.localPlayer && Camera.viewMode != 3)
                {
                    showEffect = true;
                }
                drawLayer = 1;
                this.startX = startX;
                this.startY = startY;
                endX = target.x;
                endY = target.y - target.height / 2;
                if(this.world != target)
                {
                    initPath();
                    this.world.lastHitTime = startTime;
                    this.world.lastActionTime = startTime;
                }
                return;
            }
            return;
        }
    }

    /**
     * Prepares skill two at the local player's position with an 18-frame animation. loop1 is reset
     * so skillTwoWait can count one full pass, and the sound plays only when mdfPlaying is set.
     * frame1 is not reset here.
     */
    private void loadSkillTwo()
    {
        if(mdfPlaying)
        {
            Sound.play();
        }
        loop1 = 0;
        anim1 = new Animation(ImageLoader.load("/test_eff/skill2/eff.png"), 18);
        startX = GameScreen.localPlayer.x;
        startY = GameScreen.localPlayer.y;
        // Released only in skillTwoWait, so input stays locked until that method reaches its first
        // completed loop.
        Player.inputLocked = true;
    }

    /**
     * Prepares skill one around the target, which must be non-null here. All three frame counters
     * start at -1, so each animation's first cycle takes one extra advance.
     */
    private void loadSkillOne()
    {
        loop1 = 0;
        frame1 = -1;
        frame3 = -1;
        frame2 = -1;
        frameDelay = 24;
        anim1 = new Animation(ImageLoader.load("/test_eff/skill1/eff1.png"), 4);
        anim2 = new Animation(ImageLoader.load("/test_eff/skill1/eff2.png"), 4);
        anim3 = new Animation(ImageLoader.load("/test_eff/skill1/eff3.png"), 4);
        startX = target.x;
        startY = target.y;
        offsetX = new int[] {-50, 70, 55, -30};
        offsetY = new int[] {-30, -20, 30, 20};
        if(mdfPlaying)
        {
            Sound.play();
        }
    }

    /**
     * Called per tick: frame1 advances on ticks divisible by 3 unless flash1 is set, and going
     * past 18 wraps it to 0 and counts a loop. For example, starting from 0, nineteen advances
     * reach 19, about 57 calls if tick rises by one per call. The first completed loop unlocks
     * input and finishes the action.
     */
    private void updateAction2000()
    {
        if(tick % 3 == 0 && !flash1)
            frame1++;
        if(frame1 > 18)
        {
            frame1 = 0;
            loop1++;
        }
        if(loop1 > 0)
        {
            Player.inputLocked = false;
            finishAction();
        }
    }

    /**
     * Advances the three skill-one animations and their flashes, and finishes the action once all
     * of them have completed their cycle counts.
     */
    private void updateAction1998()
    {
        // Re-read on every call so the stars follow a moving target.
        startX = target.x;
        startY = target.y;
        // The flip is stored back into offsetY, so a point still blocked after flipping flips
        // again on the next call. For example, offsetY -30 with a random 15 becomes 45.
        for(int i = 0; i < offsetX.length; i++)
        {
            int collision;
            // bounce the star off a blocked cell
            if((collision = Game.world.collisionAt(startX + offsetX[i], startY + offsetY[i])) == 1)
                offsetY[i] = (-offsetY[i]) + RandomUtil.between(10, 20);
        }

        // The first animation runs five cycles, and each cycle end starts a 300 ms flash during
        // which frame1 is frozen. From -1 the first cycle takes five advances; later cycles take
        // four, since frame1 restarts at 0.
        if(loop1 < 5)
        {
            if(tick % 3 == 0 && !flash1)
                frame1++;
            if(frame1 > 3)
            {
                flashTime1 = System.currentTimeMillis();
                flash1 = true;
                frame1 = 0;
                loop1++;
            }
            // Effects 63 and 59 are added on every call while the flash lasts, not once per flash.
            if(flash1)
            {
                GameScreen.addEffect((short) 63, 0, startX, startY, startTime, drawOrder);
                GameScreen.addEffect((short) 59, 0, startX, startY, startTime, drawOrder);
                if(System.currentTimeMillis() - flashTime1 >= 300L)
                    flash1 = false;
            }
        }
        // The second and third animations wait until the first has completed one cycle. Each then
        // runs four cycles with the same freeze-and-flash pattern.
        if(loop2 < 4)
        {
            if(tick % 3 == 0 && !flash2 && loop1 > 0)
                frame2++;
            if(frame2 > 3)
            {
                flashTime2 = System.currentTimeMillis();
                flash2 = true;
                frame2 = 0;
                loop2++;
            }
            if(flash2 && System.currentTimeMillis() - flashTime2 >= 300L)
                flash2 = false;
        }
        if(loop3 < 4)
        {
            if(tick % 3 == 0 && !flash3 && loop1 > 0)
                frame3++;
            if(frame3 > 3)
            {
                flashTime3 = System.currentTimeMillis();
                flash3 = true;
                frame3 = 0;
                loop3++;
            }
            if(flash3 && System.currentTimeMillis() - flashTime3 >= 300L)
                flash3 = false;
        }
        // Each block stops counting at its limit, so loop1 ends at exactly 5 and loop2 and loop3
        // at 4, which makes this equality test reachable.
        if(loop1 == 5 && loop2 == 4 && loop3 == 4)
        {
            finishAction();
        }
    }


    // ---- from StageScene.2 ----
    /*
     * Sets up one staged action for a caster against a target, before any of its later ticks run.
     * updateState checks that both actors are present, decides whether optional sounds play, and
     * derives a horizontal sign from the facing. It then switches on actionId to load animations,
     * timers, positions, frame tables and per-target entries, often by calling a per-action init
     * helper. The results live in shared fields (posX/posY, timer, duration, animA to animE,
     * frameTable/frameTable2 and the projectile and particle lists) that later ticks read. After the
     * switch, a local player's action nudges nearby targets aside, and unless the action is finished
     * its effects are applied to the spawn list. Several actions return early and skip both of those
     * last steps.
     */
    /**
     * Holds per-action scratch state that updateState fills in. The arrays, lists and saved
     * coordinates below only mean something for the actionId that set them, and fields a case does not
     * touch keep their previous or default values.
     */
	private int[][] offsets;

	/**
	 * Rows of three ints set by cases 245/251 and 249/252. The first column runs 0 to 3 in groups
	 * of three, and the two tables differ only in the second column of every third row
	 * (25/20/30/30 against 35/30/40/40).
	 */
	private int[][] offsets2;

	/**
	 * Copy of timer taken in case 23 right after aimAt and before timer is raised to at least 5,
	 * so it can be smaller than timer.
	 */

	/**
	 * Gates the optional start and end sounds in the switch. updateState only ever sets it to
	 * true, never back to false.
	 */
	private boolean soundEnabled = false;

	// Sound under the name that some pieces read it by (its members are static).
	private static Sound sound;

	/**
	 * Must be non-null and not removed for updateState to proceed. Several cases copy its position
	 * into posX/posY.
	 */
	private Actor2 target;

	/**
	 * Receives one Particle per resolved spawn in cases 405, 407, 408 and 410. Cases 408 and 410
	 * empty it first, while 405 and 407 append to whatever it already holds.
	 */
	private ObjectList projectiles;

	/**
	 * Case 402 replaces this list with a new one before filling it, case 400 appends without
	 * clearing, and case 482 adds two mirrored spawned projectiles.
	 */
	private ObjectList particles;

	/**
	 * Read by case 10027, which places one effect 30 units above each Projectile it holds.
	 */
	private ObjectList particles2;


	private int[] colOffsets;

	/**
	 * Pool of horizontal offsets that case 10028 samples at random to scatter targeted effects
	 * around posX.
	 */
	private short[] dataShorts;

	/**
	 * Case-specific saved x. It holds the caster's x in cases 219, 291, 292, 491 and 492, posX
	 * (already the caster's x) in 167, and posX plus 30 in the facing direction in 482.
	 */
	private int savedX2;

	/**
	 * Saved y. It holds the caster's y in 219, 291, 292, 491 and 492, posY (caster.y + 10) in 167,
	 * and the fixed value 240 in cases 169, 237 and 10028.
	 */
	private int savedY2;

	private int counter;

	private int auxCounter;

	private int count;

	/**
	 * Set by initAngle in case -1 and then passed to computeSlots, so initAngle has to run first.
	 */
	private int angle;

	private int[] angles;

	private int burstCount;

	private int burstDelay;

	private int burstStep;

	private int hitIndex;

	private int flashCount;

	private Projectile anchorA;

	private Projectile anchorB;

	private int anchorLayerA;

	private int anchorLayerB;

	private int bounceSpeed;

	/**
	 * Prepares the current actionId once and reports whether the action goes on. It returns false
	 * when the caster or target is missing or removed, or when applying effects leaves no spawns.
	 * It returns true otherwise, including the early exits that end the action through
	 * finishAction.
	 */
	public final boolean updateState() {
		if (world == null || target == null) {
			return false;
		}
		if (world.isRemoved() || target.isRemoved()) {
			return false;
		}

		// The local player's actions always play their optional sounds. Any other caster's action
		// does so only when RandomUtil.nextInt(3) comes out 0.
		if (world == GameScreen.localPlayer) {
			soundEnabled = true;
		} else if (RandomUtil.nextInt(3) == 0) {
			soundEnabled = true;
		}

		// stage is the actor that timed effects are tied to and that the 400-range cases start
		// animations on; here it is always the caster. dir is the horizontal sign used by the
		// offsets below: -1 unless facing is 2, in which case it is 1.
		own(world);
		dir = -1;

		// With Game.boats set, another caster's action is dropped when it happens more than 120
		// units from the local player, or when GameScreen already holds over 30 firing objects.
		// finishAction is called and true returned before the switch, so neither setup nor the
		// effect step runs.
		if (Game.boats && world != GameScreen.localPlayer) {
			if (Actor2.distance(GameScreen.localPlayer.x, GameScreen.localPlayer.y, world.x, world.y) > 120) {
				finishAction();
				return true;
			}
			if (GameScreen.firingObjects.size() > 30) {
				finishAction();
				return true;
			}
		}

		// This must run before the switch, because cases such as 173, 197, 245 and 249 shift posX
		// by dir times a fixed amount. For example, with posX 100, case 173 gives 130 when facing
		// is 2 and 70 otherwise.
		if (facing == 2) {
			dir = 1;
		}
		// Each case prepares one action or a group of ids sharing a setup. Cases that only assign
		// timer just fix how long the action lasts. Ids not listed fall to default, get no setup,
		// and still reach the push-aside and effect steps.
		switch (actionId) {
			case -1 :
				// Both animation slots are loaded from the same image, and duration is set far
				// above any other case here.
				duration = 60;
				config = new Animation(ImageLoader.load("/eff/n1.png"), 14, 15);
				levelConfig = new Animation(ImageLoader.load("/eff/n1.png"), 14, 15);
				speed = 16000;
				initAngle();
				slotCount = computeSlots(angle);
				break;
			// Cases 17, 46, 165 and 166 mark the action finished and return at once, so they skip
			// the push-aside step and applyEffects. Each also records the caster's current
			// position as its anchor.
			case 17 :
				finished = true;
				facing = (byte) world.facing;
				playStartSound();
				y = world.y;
				world.anchorX = world.x;
				world.anchorY = world.y;
				config = new Animation(101, 40, 47);
				duration = 20;
				return true;
			case 46 :
				playStartSound();
				world.anchorX = world.x;
				world.anchorY = world.y;
				if (world.attachedEffect != null) {
					world.attachedEffect = null;
				}
				GameScreen.addTimedEffect((short) 85, 0, x, y, 500, facing, stage);
				finished = true;
				duration = 1;
				return true;
			case 0 :
				initOrientation();
				break;
			case 1 :
			case 37 :
				initMultiHit();
				break;
			case 2 :
			case 228 :
			case 259 :
			case 260 :
			case 261 :
				initSkill2();
				break;
			case 3 :
			case 229 :
			case 262 :
			case 263 :
			case 264 :
				initSkill3();
				break;
			case 4 :
			case 230 :
				initSkill4();
				break;
			case 5 :
			case 231 :
				initSpinAttack();
				break;
			case 6 :
			case 232 :
				initSpawnA();
				break;
			case 7 :
				initShot();
				break;
			case 9 :
			case 53 :
			case 163 :
				initShield();
				break;
			case 10 :
			case 234 :
				initSpawnB();
				break;
			case 12 :
			case 49 :
			case 50 :
			case 188 :
			case 220 :
			case 293 :
				initRage();
				break;
			case 13 :
			case 258 :
				initFlyA();
				break;
			case 16 :
			case 51 :
				initSkill16();
				break;
			case 18 :
				initFlyB();
				break;
			case 19 :
				initSkill19();
				break;
			case 20 :
				// The timed effect is placed at half the caster's height above caster.y, using
				// posX as it stands. posY is then moved 20 units past caster.y.
				duration = 24;
				attackFlag = -1;
				
				config = new Animation(171, 153, 84, 100, 54);
				GameScreen.addTimedEffect((short) 30, 0, x, world.y - world.height / 2, 600, facing, stage);

				y = world.y + 20;
				break;
			case 21 :
			case 33 :
			case 176 :
				duration = 8;
				break;
			case 23 :
				duration = 3;
				// The shot starts 5 up and 10 ahead in the facing direction (facing 0 moves left).
				// It then aims at the target point from there and emits the effect, so both use
				// the shifted position.
				config = new Animation(20, 10, 10);
				speed = 18;
				y -= 5;
				if (facing == 0) {
					x -= 10;
				} else {
					x += 10;
				}
				aimProjectile(targetX - x, targetY - y, null);

				GameScreen.addEffect((short) 3, 0, x, y, facing, stage);
				// frameLimit keeps timer as it stands after aimAt, and timer itself is then raised
				// to at least 5. If timer is still 3 at this point, frameLimit is 3 and timer
				// becomes 5.
				frameLimit = duration;
				if (duration < 5) {
					duration = 5;
				}
				break;
			case 25 :
			case 235 :
				initSkill25();
				break;
			case 26 :
			case 236 :
				// posY snaps to the caster's y after the random value update, and the start sound
				// plays only when soundEnabled.
				updateRandomValue(10, 5, 10, true);
				duration = 20;
				config = new Animation(99, 32, 32);
				y = world.y;
				if (soundEnabled) {
					playStartSound();
				}
				break;
			case 28 :
				initSkill28();
				break;
			case 29 :
				initSkill29();
				break;
			case 30 :
				initSkill30();
				break;
			case 31 :
			case 55 :
			case 56 :
			case 191 :
			case 223 :
			case 313 :
				setupDiveAttack();
				break;
			case 34 :
			case 35 :
				setupDashStart();
				break;
			case 63 :
			case 190 :
			case 222 :
			case 312 :
				initVolley();
				break;
			case 65 :
			case 70 :
			case 107 :
				setupLeapBack();
				break;
			case 67 :
			case 68 :
			case 69 :
			case 194 :
			case 226 :
				initBurst();
				break;
			case 71 :
			case 145 :
			case 146 :
			case 147 :
			case 148 :
				setupHurtState();
				break;
			case 72 :
			case 92 :
				setupSlamAttack();
				break;
			case 73 :
			case 74 :
				setupRetreat();
				break;
			case 75 :
				setupFloatState();
				break;
			case 76 :
				setupRecoil();
				break;
			case 77 :
				setupFlingAttack();
				break;
			case 81 :
			case 143 :
			case 149 :
				setupDashSideways();
				break;
			case 82 :
			case 144 :
				setupKnockback();
				break;
			case 165 :
				// playStartSound is called twice, and the same timed effect is placed twice at
				// posX, posY before posY moves to the caster. Like case 17, this case returns
				// before the shared end steps.
				playStartSound();
				finished = true;
				facing = (byte) world.facing;
				playStartSound();
				GameScreen.addTimedEffect((short) 85, 0, x, y, 900, facing, stage);
				GameScreen.addTimedEffect((short) 85, 0, x, y, 900, facing, stage);
				y = world.y;
				world.anchorX = world.x;
				world.anchorY = world.y;
				config = new Animation(101, 40, 47);
				duration = 40;
				return true;
			case 204 :
				duration = 26;
				levelConfig = new Animation(297, 83, 47);
				effectSheet = new Animation(272, 50, 24);
				break;
			case 123 :
			case 185 :
			case 217 :
			case 283 :
				initSkill123();
				break;
			case 125 :
			case 187 :
				initSkill125();
				break;
			case 127 :
			case 193 :
			case 225 :
			case 302 :
				initSkill127();
				break;
			case 132 :
				duration = 10;
				break;
			case 133 :
				config = new Animation(193, 25, 15);
				levelConfig = new Animation(68, 28, 44);
				duration = 15;
				speed = 18;
				break;
			case 134 :
			case 135 :
				config = new Animation(193, 25, 15);
				levelConfig = new Animation(68, 28, 44);
				effectSheet = new Animation(194, 48, 34, 1);
				if (actionId == 135) {
					quaternaryAnimation = new Animation(30, 38, 38);
				}
				duration = 20;
				speed = 18;
				break;
			case 136 :
				config = new Animation(183, 20, 54);
				levelConfig = new Animation(8, 40, 47, 40, 47);
				duration = 15;
				y = world.y;
				break;
			case 137 :
			case 138 :
				config = new Animation(183, 20, 54);
				levelConfig = new Animation(8, 40, 47, 40, 47);
				duration = 20;
				y = world.y;
				break;
			case 139 :
				duration = 20;
				initSpecialB();
				break;
			case 140 :
				duration = 40;
				initSweep();
				break;
			case 141 :
				initSpecialA();
				break;
			case 142 :
				initGuard();
				break;
			case 164 :
			case 227 :
				initSkill164();
				break;
			case 167 :
				config = new Animation(152, 25, 21);
				levelConfig = new Animation(201, 64, 50, 45, 35);
				effectSheet = new Animation(217, 39, 18);
				quaternaryAnimation = new Animation(92, 64, 126, 45, 89, 1);
				hudSheet = new Animation(218, 64, 64);
				x = world.x;
				y = world.y + 10;
				duration = 30;
				savedX2 = x;
				savedY2 = y;
				attackFlag = -1;
				break;
			case 171 :
			case 239 :
				y = target.y;
				x = target.x;
				config = new Animation(118, 62, 64, 47, 48);
				levelConfig = new Animation(174, 40, 40);
				effectSheet = new Animation(247, 49, 28);
				quaternaryAnimation = new Animation(254, 30, 40);
				speed = 16;
				duration = 24;
				break;
			case 154 :
				initDash();
				break;
			case 155 :
				initCharge();
				break;
			case 157 :
				initSkill157();
				break;
			case 158 :
			case 177 :
				initSkill158();
				break;
			case 159 :
				initSkill159();
				break;
			case 166 :
				finished = true;
				facing = (byte) world.facing;
				playStartSound();
				y = world.y;
				world.anchorX = world.x;
				world.anchorY = world.y;
				config = new Animation(101, 40, 47);
				duration = 20;
				return true;
			case 169 :
			case 237 :
				config = new Animation(240, 30, 73, 1);
				levelConfig = new Animation(241, 40, 27, 2);
				effectSheet = new Animation(104, 30, 30);
				quaternaryAnimation = new Animation(242, 49, 28, 2);
				hudSheet = new Animation(243, 36, 39);
				duration = 33;
				x = target.x;
				y = target.y;
				savedY2 = 240;
				break;
			case 170 :
			case 238 :
				config = new Animation(244, 20, 37, 3);
				levelConfig = new Animation(152, 25, 21);
				hudSheet = new Animation(243, 36, 39);
				effectSheet = new Animation(240, 30, 73, 1);
				quaternaryAnimation = new Animation(241, 40, 27, 2);
				duration = 43;
				speed = 30;
				if (soundEnabled) {
					playEndSound();
				}
				break;
			case 172 :
			case 240 :
				duration = 24;
				config = new Animation(254, 30, 40);
				if (soundEnabled) {
					playEndSound();
				}
				break;
			case 168 :
				duration = 10;
				config = new Animation(255, 42, 50, 3);
				y = world.y;
				break;
			case 160 :
				initSkill160();
				break;
			case 161 :
				initSkill161();
				break;
			case 162 :
				initSkill162();
				break;
			case 173 :
				duration = 8;
				config = new Animation(257, 15, 51);
				levelConfig = new Animation(3, 30, 50);
				speed = 12;
				x += dir * 30;
				break;
			case 174 :
				duration = 12;
				config = new Animation(219, 47, 7);
				speed = 7;
				break;
			case 175 :
				attackFlag = -1;
				duration = 8;
				config = new Animation(258, 35, 28);
				break;
			case 178 :
				config = new Animation(266, 80, 100, 64, 80, 2);
				levelConfig = new Animation(201, 64, 50, 45, 35);
				duration = 35;
				GameScreen.addTimedEffect((short) 30, 0, x, world.y - world.height, 200, facing, stage);
				x -= dir * 15;
				y = world.y;
				speed = 10;
				slotCount = -1;
				break;
			case 179 :
			case 241 :
				duration = 26;
				// Scans the caster's equipment for an item whose itemId is 2037. The first match
				// picks the alternate animation set and slotCount 1, and its break leaves only the
				// for loop. With no match, or with null equipment, the fallback below applies.
				if (world.equipment != null) {
					for (int i = 0; i < world.equipment.size(); i++) {
						ItemData itemData = (ItemData) world.equipment.elementAt(i);
						if (itemData.itemId == 2037) {
							config = new Animation(267, 46, 53);
							levelConfig = new Animation(270, 80, 47);
							effectSheet = new Animation(271, 130, 80, 3);
							quaternaryAnimation = new Animation(272, 50, 24);
							if (actionId == 241) {
								hudSheet = new Animation(224, 22, 28);
							}
							slotCount = 1;
							break;
						}
					}
				}
				// The fallback runs only when animA is still null at this point and gives the
				// plain animation set with slotCount 0. Id 241 also gets animE in the matched
				// branch, and dataTier 1 either way.
				if (config == null) {
					config = new Animation(10, 40, 47);
					levelConfig = new Animation(260, 54, 54, 1);
					slotCount = 0;
				}
				if (actionId == 241) {
					dataTier = 1;
				}
				break;
			case 180 :
				duration = 20;
				// facing collapses to 0 or 2 from the caster's facingDir: 0 stays 0 and any other
				// value becomes 2. dir was computed before the switch, so it still reflects the
				// facing that held on entry. Cases 212, 83, 271 and 471 behave the same way.
				if (world.facing == 0) {
					facing = 0;
				} else {
					facing = 2;
				}
				break;
			case 212 :
				duration = 20;
				if (world.facing == 0) {
					facing = 0;
				} else {
					facing = 2;
				}
				config = new Animation(61, 24, 30);
				break;
			case 108 :
				initSkill108();
				break;
			case 109 :
				initSkill109();
				break;
			case 110 :
				initSkill110();
				break;
			case 111 :
				initSkill111();
				break;
			case 195 :
				config = new Animation(238, 30, 73);
				levelConfig = new Animation(195, 40, 27);
				duration = 20;
				GameScreen.addTimedEffect((short) 30, 0, x - dir * 20, world.y - world.height / 2 - 5, 300, facing, stage);
				break;
			case 196 :
				config = new Animation(225, 24, 32);
				levelConfig = new Animation(286, 50, 100);
				effectSheet = new Animation(98, 78, 70);
				GameScreen.addTimedEffect((short) 30, 0, x, world.y - world.height / 2, 800, facing, stage);
				duration = 25;
				break;
			case 197 :
				config = new Animation(287, 76, 27);
				duration = 8;
				x += dir * 20;
				y -= 10;
				break;
			case 198 :
				config = new Animation(288, 30, 30);
				duration = 20;
				speed = 12;
				x += dir * 25;
				break;
			case 199 :
				config = new Animation(291, 47, 48);
				duration = 16;
				y = stage.y;
				break;
			case 200 :
				// Unlike 180 and 212, this case recomputes dir after copying the caster's facing.
				// The 30-unit offset below therefore follows the new facing.
				facing = (byte) world.facing;
				dir = -1;
				if (facing == 2) {
					dir = 1;
				}
				config = new Animation(292, 78, 24);
				levelConfig = new Animation(293, 50, 14);
				duration = 16;
				speed = 10;
				world.moving = false;
				x += dir * 30;
				y -= 5;
				GameScreen.addTimedEffect((short) 30, 0, x, y, 800, facing, stage);
				break;
			case 201 :
				duration = 16;
				speed = 10;
				GameScreen.addTimedEffect((short) 30, 0, x, y, 400, facing, stage);
				y = world.y;
				break;
			case 202 :
				config = new Animation(295, 34, 24);
				speed = 12;
				GameScreen.addTimedEffect((short) 30, 0, x, world.y - world.height - 10, 400, facing, stage);
				duration = 16;
				break;
			case 203 :
				config = new Animation(296, 36, 63);
				duration = 16;
				y = stage.y;
				break;
			case 205 :
				config = new Animation(224, 22, 28);
				levelConfig = new Animation(32, 45, 45);
				duration = 60;
				break;
			case 206 :
			case 207 :
			case 64 :
			case 66 :
			case 57 :
				initSummon();
				break;
			case 58 :
				initSkill58();
				break;
			case 208 :
				setupIdleSprites();
				break;
			case 209 :
			case 242 :
				setupStateSprites();
				break;
			case 210 :
			case 243 :
				setupChargeSprites();
				break;
			case 211 :
			case 244 :
				setupFireSprites();
				break;
			case 59 :
			case 60 :
				initSkill59();
				break;
			case 219 :
				config = new Animation(323, 92, 64);
				levelConfig = new Animation(183, 20, 54);
				duration = 26;
				GameScreen.addTimedEffect((short) 30, 0, x + dir * 15, y, 200, facing, stage);
				// 22 entries in total. Indices 5 and 6 are never written and keep Java's default
				// 0, and the rest hold -1 or small positive values.
				frameTable = new int[22];
				frameTable[0] = -1;
				frameTable[1] = -1;
				frameTable[2] = -1;
				frameTable[3] = -1;
				frameTable[4] = -1;
				frameTable[7] = 1;
				frameTable[8] = 1;
				frameTable[9] = -1;
				frameTable[10] = 2;
				frameTable[11] = 2;
				frameTable[12] = 2;
				frameTable[13] = 4;
				frameTable[14] = 4;
				frameTable[15] = 5;
				frameTable[16] = 5;
				frameTable[17] = -1;
				frameTable[18] = 6;
				frameTable[19] = 6;
				frameTable[20] = 7;
				frameTable[21] = -1;
				savedX2 = world.x;
				savedY2 = world.y;
				break;
			case 224 :
			case 301 :
				initSkill224();
				break;
			case 233 :
				config = new Animation(107, 50, 54);
				duration = 20;
				break;
			case 245 :
			case 251 :
				config = new Animation(357, 100, 100, 2);
				levelConfig = new Animation(358, 51, 22);
				duration = 22;
				x += dir * 30;
				offsets2 = new int[][]{{0, 0, 0}, {0, 10, 0}, {0, 25, 0},
						{1, 0, -15}, {1, 10, -5}, {1, 20, 5},
						{2, 10, 0}, {2, 15, 5}, {2, 30, 15}, {3, 0, 0},
						{3, 10, 0}, {3, 30, 0}};
				break;
			case 246 :
			case 253 :
				config = new Animation(351, 35, 62);
				levelConfig = new Animation(354, 40, 47);
				duration = 26;
				if (soundEnabled) {
					playEndSound();
				}
				GameScreen.addTimedEffect((short) 30, 0, x, y, 400, facing, stage);
				break;
			case 249 :
			case 252 :
				config = new Animation(357, 100, 100, 2);
				levelConfig = new Animation(359, 64, 64);
				effectSheet = new Animation(183, 20, 54);
				duration = 22;
				x += dir * 30;
				playEndSound();
				// Same triple layout as the table in case 245, with larger second-column values in
				// rows three, six, nine and twelve.
				offsets2 = new int[][]{{0, 0, 0}, {0, 10, 0}, {0, 35, 0},
						{1, 0, -15}, {1, 10, -5}, {1, 30, 5},
						{2, 10, 0}, {2, 15, 5}, {2, 40, 15}, {3, 0, 0},
						{3, 10, 0}, {3, 40, 0}};
				break;
			case 247 :
			case 254 :
				// posY starts 8 units below the top of the caster (caster.y minus its height, plus
				// 8).
				y = world.y - world.height + 8;
				config = new Animation(352, 52, 15);
				levelConfig = new Animation(353, 9, 7);
				effectSheet = new Animation(355, 9, 10);
				quaternaryAnimation = new Animation(224, 22, 28);
				duration = 24;
				GameScreen.addTimedEffect((short) 30, 0, x, y, 400, facing, stage);
				speed = 140;
				// When caster and target are less than 32 apart horizontally, the caster itself
				// moves 32 units (dir << 5) against the facing direction. For example, dir 1 and
				// caster.x 100 give 68.
				if (RandomUtil.abs(world.x - target.x) < 32) {
					world.x -= (dir << 5);
				}
				break;
			case 250 :
				setupSweep();
				break;
			case 248 :
			case 255 :
				setupAttackSprites();
				break;
			case 11 :
				duration = 15;
				initSpecialB();
				break;
			case 14 :
			case 44 :
				duration = 9;
				break;
			case 15 :
			case 38 :
				setupChargeState();
				break;
			case 22 :
			case 98 :
				initSkill22();
				break;
			case 24 :
			case 80 :
				duration = 14;
				break;
			case 27 :
				initSkill27();
				break;
			case 32 :
				initSkill32();
				break;
			case 36 :
				initSkill36();
				break;
			case 39 :
				initSkill39();
				break;
			case 40 :
				initSkill40();
				break;
			case 41 :
				initSkill41();
				break;
			case 42 :
				duration = 15;
				setupWaitState();
				break;
			case 43 :
				duration = 20;
				setupWaitState();
				break;
			case 45 :
				initSkill45();
				break;
			case 47 :
			case 48 :
				setupHitSprites();
				break;
			case 52 :
			case 189 :
			case 221 :
			case 311 :
				setupSpitAttack();
				break;
			case 54 :
				initSkill54();
				break;
			case 61 :
				setupRecoilSprites();
				break;
			case 62 :
				setupDeathSprites();
				break;
			case 78 :
				duration = 6;
				break;
			case 79 :
				duration = 8;
				break;
			case 83 :
				duration = 16;
				if (world.facing == 0) {
					facing = 0;
				} else {
					facing = 2;
				}
				break;
			case 84 :
			case 181 :
			case 213 :
			case 272 :
				setupPounce();
				break;
			case 85 :
			case 182 :
			case 214 :
			case 273 :
				setupChargeInit();
				break;
			case 86 :
			case 183 :
			case 215 :
				setupRiseState();
				break;
			case 87 :
			case 184 :
			case 216 :
				setupRoarState();
				break;
			case 88 :
				GameScreen.addTimedEffect((short) 30, 0, x, y - 30, 300, facing, stage);
				duration = 8;
				playSound((byte) 3);
				break;
			case 89 :
				setupBlast();
				break;
			case 90 :
			case 91 :
				duration = 1;
				break;
			case 93 :
				targetY = target.y;
				duration = 32;
				config = new Animation(8, 40, 47, 40, 47);
				break;
			case 94 :
				initSkill94();
				break;
			case 95 :
				initSkill95();
				break;
			case 96 :
				initSkill96();
				break;
			case 97 :
				initSkill97();
				break;
			case 99 :
				initSkill99();
				break;
			case 100 :
				initSkill100();
				break;
			case 101 :
				initSkill101();
				break;
			case 102 :
				initSkill102();
				break;
			case 103 :
				initSkill103();
				break;
			case 104 :
				initSkill104();
				break;
			case 105 :
				initSkill105();
				break;
			case 106 :
				initSkill106();
				break;
			case 112 :
				variant = 2;
				config = new Animation(140, 70, 70);
				if (facing == 0) {
					x -= 20;
				} else {
					x += 20;
				}
				duration = 15;
				break;
			case 113 :
			case 150 :
			case 151 :
			case 152 :
			case 153 :
				initSkill113();
				break;
			case 114 :
				initSkill114();
				break;
			case 115 :
				initSkill115();
				break;
			case 116 :
				initSkill116();
				break;
			case 117 :
				initSkill117();
				break;
			case 118 :
				initSkill118();
				break;
			case 119 :
				initSkill119();
				break;
			case 120 :
				initSkill120();
				break;
			case 121 :
				initSkill121();
				break;
			case 122 :
				initSkill122();
				break;
			case 124 :
			case 186 :
			case 218 :
				initSkill124();
				break;
			case 126 :
			case 192 :
				initSkill126();
				break;
			case 128 :
				duration = 10;
				break;
			case 129 :
			case 130 :
				duration = 16;
				break;
			case 131 :
				duration = 6;
				break;
			case 156 :
				duration = 33;
				break;
			case 266 :
				initSkill266();
				break;
			case 267 :
				initSkill267();
				break;
			case 268 :
			case 269 :
				initSkill268();
				break;
			case 270 :
				variant = 2;
				config = new Animation(427, 4);
				if (facing == 0) {
					x -= 20;
				} else {
					x += 20;
				}
				duration = 15;
				break;
			case 271 :
				duration = 15;
				if (world.facing == 0) {
					facing = 0;
				} else {
					facing = 2;
				}
				config = new Animation(61, 24, 30);
				break;
			case 274 :
			case 275 :
				duration = 15;
				config = new Animation(431, 2);
				break;
			case 276 :
			case 277 :
				initSkill276();
				break;
			case 278 :
			case 279 :
				initSkill278();
				break;
			case 280 : {
				// Aims at a point 200 ahead and 30 above the caster, with the aim raised by up to
				// 20 more at random through nextInt(20). castDir 2 is written onto the caster.
				config = new Animation(ImageLoader.load("/eff/khungthanh.png"), 1);
				levelConfig = new Animation(ImageLoader.load("/eff/ball.png"), 4);
				x = world.x;
				y = world.y;
				targetX = x + 200;
				targetY = y - 30;
				velocityX = 5;
				velocityY = -1;
				speed = 10;
				aimProjectile(targetX - x, targetY - y - RandomUtil.nextInt(20), null);
				duration = 40;
				world.castDir = 2;
				break;
			}
			case 281 :
				initSkill281();
				break;
			case 282 :
				duration = 34;
				speed = 12;
				config = new Animation(413, 91, 73);
				if (soundEnabled) {
					Sound.play();
				}
				GameScreen.addTimedEffect((short) 30, 0, x, y, 300, facing, stage);
				levelConfig = new Animation(415, 3);
				break;
			case 291 :
				config = new Animation(323, 92, 64);
				levelConfig = new Animation(183, 20, 54);
				duration = 18;
				GameScreen.addTimedEffect((short) 30, 0, x + dir * 15, y, 200, facing, stage);
				// The table alternates 4,4,5,5 four times, then 6,6,6, and ends with -1. Case 491
				// reuses it with a 29-tick timer and an extra animC.
				frameTable = new int[]{4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5, 6, 6, 6, -1};
				savedX2 = world.x;
				savedY2 = world.y;
				break;
			case 292 : {
				config = new Animation(323, 92, 64);
				levelConfig = new Animation(183, 20, 54);
				duration = 26;
				GameScreen.addTimedEffect((short) 30, 0, x + dir * 15, y, 200, facing, stage);
				// Holds 4/5 pairs up to index 11 and 6 at 12 and 13. Indices 14 to 19 keep the
				// default 0, and 20 to 25 hold 1. Case 492 builds the same table.
				frameTable = new int[26];
				frameTable[0] = 4;
				frameTable[1] = 4;
				frameTable[2] = 5;
				frameTable[3] = 5;
				frameTable[4] = 4;
				frameTable[5] = 4;
				frameTable[6] = 5;
				frameTable[7] = 5;
				frameTable[8] = 4;
				frameTable[9] = 4;
				frameTable[10] = 5;
				frameTable[11] = 5;
				frameTable[12] = 6;
				frameTable[13] = 6;
				frameTable[20] = 1;
				frameTable[21] = 1;
				frameTable[22] = 1;
				frameTable[23] = 1;
				frameTable[24] = 1;
				frameTable[25] = 1;
				savedX2 = world.x;
				savedY2 = world.y;
				break;
			}
			case 303 :
				initSkill303();
				break;
			case 471 :
				duration = 21;
				if (world.facing == 0) {
					facing = 0;
				} else {
					facing = 2;
				}
				config = new Animation(61, 24, 30);
				break;
			case 501 : {
				initSkill501();
				break;
			}
			case 502 : {
				initSkill502();
				break;
			}
			case 503 : {
				initTripleBurst();
				break;
			}
			case 472 : {
				initSkill472();
				break;
			}
			case 473 : {
				initSkill473();
				break;
			}
			case 481 : {
				initSkill481();
				break;
			}
			case 482 : {
				duration = 42;
				speed = 12;
				config = new Animation(413, 91, 73);
				// After six leading -2 entries, the table repeats a 9-step cycle from index 6: 0,
				// 1, 2, -1, -1 and then four -2. Indices 6, 15, 24 and 33 are never written and
				// stay 0.
				frameTable = new int[42];
				delays = frameTable;
				frameTable[0] = -2;
				frameTable[1] = -2;
				frameTable[2] = -2;
				frameTable[3] = -2;
				frameTable[4] = -2;
				frameTable[5] = -2;

				frameTable[7] = 1;
				frameTable[8] = 2;
				frameTable[9] = -1;
				frameTable[10] = -1;
				frameTable[11] = -2;
				frameTable[12] = -2;
				frameTable[13] = -2;
				frameTable[14] = -2;

				frameTable[16] = 1;
				frameTable[17] = 2;
				frameTable[18] = -1;
				frameTable[19] = -1;
				frameTable[20] = -2;
				frameTable[21] = -2;
				frameTable[22] = -2;
				frameTable[23] = -2;

				frameTable[25] = 1;
				frameTable[26] = 2;
				frameTable[27] = -1;
				frameTable[28] = -1;
				frameTable[29] = -2;
				frameTable[30] = -2;
				frameTable[31] = -2;
				frameTable[32] = -2;

				frameTable[34] = 1;
				frameTable[35] = 2;
				frameTable[36] = -1;
				frameTable[37] = -1;
				frameTable[38] = -2;
				frameTable[39] = -2;
				frameTable[40] = -2;
				frameTable[41] = -2;
				levelConfig = new Animation(440, 12);
				// Runs in parallel over the same 42 slots. Indices 0 and 1 stay 0, values climb
				// from 1 to 11 with -1 gaps, and 9, 10, 11 repeat near the end.
				frameTable2 = new int[42];
				frameTable2[2] = 1;
				frameTable2[3] = 1;
				frameTable2[4] = 2;
				frameTable2[5] = 2;
				frameTable2[6] = -1;
				frameTable2[7] = -1;
				frameTable2[8] = -1;

				frameTable2[9] = 3;
				frameTable2[10] = 3;
				frameTable2[11] = 4;
				frameTable2[12] = 4;
				frameTable2[13] = 5;
				frameTable2[14] = 5;
				frameTable2[15] = -1;
				frameTable2[16] = -1;
				frameTable2[17] = -1;
				frameTable2[18] = 6;
				frameTable2[19] = -1;

				frameTable2[20] = 7;
				frameTable2[21] = -1;
				frameTable2[22] = 8;
				frameTable2[23] = 8;
				frameTable2[24] = -1;
				frameTable2[25] = -1;
				frameTable2[26] = -1;
				frameTable2[27] = 9;
				frameTable2[28] = -1;
				frameTable2[29] = 10;
				frameTable2[30] = -1;
				frameTable2[31] = 11;
				frameTable2[32] = 11;
				frameTable2[33] = -1;
				frameTable2[34] = -1;
				frameTable2[35] = -1;
				frameTable2[36] = 9;
				frameTable2[37] = -1;
				frameTable2[38] = 10;
				frameTable2[39] = -1;
				frameTable2[40] = 11;
				frameTable2[41] = 11;
				// savedX2 sits 30 units ahead, so dx is 30 * dir. The two spawned projectiles get
				// +dx and -dx, mirroring each other about posX, and both start a third of the
				// caster's height above posY.
				savedX2 = x + 30 * dir;
				int dx = savedX2 - x;
				particles.addElement(aimProjectile(dx, 0, new Projectile(), x, y - world.height / 3, targetX, targetY));
				particles.addElement(aimProjectile(-dx, 0, new Projectile(), x, y - world.height / 3, targetX, targetY));
				if (soundEnabled) {
					Sound.play();
				}
				GameScreen.addTimedEffect((short) 30, 0, x, y, 300, facing, stage);
				break;
			}
			case 483 : {
				initSkill483();
				break;
			}
			case 491 : {
				config = new Animation(323, 92, 64);
				effectSheet = new Animation(460, 13);
				levelConfig = new Animation(183, 20, 54);
				duration = 29;
				GameScreen.addTimedEffect((short) 30, 0, x + dir * 15, y, 200, facing, stage);
				frameTable = new int[]{4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5, 6, 6, 6, -1};
				savedX2 = world.x;
				savedY2 = world.y;
				break;
			}
			case 492 : {
				config = new Animation(323, 92, 64);
				levelConfig = new Animation(183, 20, 54);
				effectSheet = new Animation(468, 6);
				duration = 26;
				GameScreen.addTimedEffect((short) 30, 0, x + dir * 15, y, 200, facing, stage);
				frameTable = new int[26];
				frameTable[0] = 4;
				frameTable[1] = 4;
				frameTable[2] = 5;
				frameTable[3] = 5;
				frameTable[4] = 4;
				frameTable[5] = 4;
				frameTable[6] = 5;
				frameTable[7] = 5;
				frameTable[8] = 4;
				frameTable[9] = 4;
				frameTable[10] = 5;
				frameTable[11] = 5;
				frameTable[12] = 6;
				frameTable[13] = 6;
				frameTable[20] = 1;
				frameTable[21] = 1;
				frameTable[22] = 1;
				frameTable[23] = 1;
				frameTable[24] = 1;
				frameTable[25] = 1;
				savedX2 = world.x;
				savedY2 = world.y;
				break;
			}
			case 493 : {
				initSkill493();
				break;
			}
			case 511 : {
				setupLeapAttack();
				break;
			}
			case 513 : {
				setupBombDrop();
				break;
			}
			case 512 : {
				initSkill512();
				break;
			}
			case 1999 :
			case 1998 : {
				loadSkillOne();
				break;
			}
			case 2000 : {
				loadSkillTwo();
				break;
			}
			// The 10000-range cases mostly reset posX/posY to the caster, often raised by half or
			// a quarter of its height. Several also copy this action's facing into caster.castDir.
			case 10001 :
				config = new Animation(173, 70, 42, 50, 30);
				levelConfig = new Animation(172, 60, 43);
				x = world.x;
				y = world.y - world.height / 2;
				attackFlag = -1;
				break;
			case 10002 :
				config = new Animation(76, 32, 70);
				levelConfig = new Animation(129, 40, 80);
				x = world.x;
				y = world.y;
				duration = 22;
				break;
			case 10003 :
				config = new Animation(77, 64, 75, 43, 50);
				x = world.x;
				y = world.y - world.height / 4;
				break;
			case 10004 :
				config = new Animation(174, 40, 40);
				levelConfig = new Animation(26, 40, 40);
				x = world.x;
				y = world.y;
				duration = 30;
				break;
			case 10005 :
				world.castDir = facing;
				x = world.x;
				y = world.y - world.height / 2;
				break;
			case 10006 :
			case 10011 :
				levelConfig = new Animation(172, 60, 43);
				attackFlag = -1;
				break;
			case 10007 :
				config = new Animation(118, 62, 64, 47, 48);
				levelConfig = new Animation(173, 70, 42, 50, 30);
				break;
			case 10008 :
				attackFlag = -1;
				config = new Animation(175, 13, 11);
				world.castDir = facing;
				x = world.x;
				y = world.y - world.height / 2;
				break;
			case 10009 :
				world.castDir = facing;
				duration = 30;
				break;
			case 10010 :
			case 10013 :
				x = world.x;
				y = world.y - world.height / 2;
				config = new Animation(178, 70, 65);
				variant = 2;
				break;
			case 10012 :
				initSkill10012();
				break;
			case 10015 :
				initSkill10015();
				break;
			case 10017 :
				world.castDir = facing;
				x = world.x;
				y = world.y - world.height / 4;
				config = new Animation(180, 32, 63);
				variant = 3;
				break;
			case 10018 :
				world.castDir = facing;
				x = world.x;
				y = world.y;
				config = new Animation(8, 40, 47, 40, 47);
				break;
			case 10019 :
				world.castDir = facing;
				x = world.x;
				y = world.y;
				duration = 8;
				break;
			case 10020 :
				world.castDir = facing;
				x = world.x;
				y = world.y - world.height / 2;
				config = new Animation(189, 37, 62);
				variant = 3;
				attackFlag = -1;
				break;
			case 10021 :
			case 10022 :
				world.castDir = facing;
				x = world.x;
				y = world.y - world.height / 2;
				config = new Animation(181, 47, 63, 38, 51);
				variant = 3;
				attackFlag = -1;
				break;
			case 10023 :
				duration = 4;
				break;
			case 10024 :
				prepareEffect();
				world.castDir = facing;
				x = world.x;
				y = world.y - world.height / 2;
				config = new Animation(181, 47, 63, 38, 51);
				levelConfig = new Animation(172, 60, 43);
				variant = 3;
				attackFlag = -1;
				break;
			case 10025 :
				prepareEffect();
				world.castDir = facing;
				initSkill10025();
				break;
			case 10026 :
				x = world.x;
				y = world.y - world.height / 2;
				config = new Animation(182, 56, 80, 40, 57);
				variant = 2;
				attackFlag = -1;
				break;
			case 10027 :
				// One actor effect per projectile, 30 units above it, carrying the caster's id,
				// type and castDir.
				for (int i = 0; i < particles2.size(); i++) {
					Projectile shot = (Projectile) particles2.elementAt(i);
					GameScreen.addActorEffect((short) 22, 0, shot.x, shot.y - 30, world.id, world.type, (byte) world.castDir, stage);
				}
				duration = 10;
				break;
			case 10028 :
				dataShorts = sAnchor;
				quaternaryAnimation = new Animation(242, 49, 28, 2);
				duration = 33;
				x = target.x;
				y = target.y;
				savedY2 = 240;
				savedY = savedY2;
				// Each non-null spawn entry yields three targeted effects about 200 above posY.
				// Each gets its own random x offset taken from dataShorts and a y jitter from
				// nextBetween(-10, 10).
				for (int i = 0; i < spawnList.size(); i++) {
					SpawnEntry sHero = (SpawnEntry) spawnList.elementAt(i);
					if (sHero == null) {
						continue;
					}
					GameScreen.addTargetedEffect((short) -1, world, sHero, x + dataShorts[RandomUtil.nextInt(dataShorts.length - 1)], y - 200 + RandomUtil.nextBetween(-10, 10));
					GameScreen.addTargetedEffect((short) -1, world, sHero, x + dataShorts[RandomUtil.nextInt(dataShorts.length - 1)], y - 200 + RandomUtil.nextBetween(-10, 10));
					GameScreen.addTargetedEffect((short) -1, world, sHero, x + dataShorts[RandomUtil.nextInt(dataShorts.length - 1)], y - 200 + RandomUtil.nextBetween(-10, 10));
				}
				GameScreen.addEffect((short) 112, 0, x, y + 10, facing, stage);
				break;
			case 10030 :
				angles = angleTable;
				initSkill10030();
				break;
			case 404 : {
				// timer is the frame count of animation data 16. frameTable[0] is that count minus
				// data 17's length, so 30 and 12 frames give timer 30 and frameTable[0] 18. Four
				// animations are then started on stage, two of them with 2000 as the second
				// argument.
				duration = new AnimationData((short) 16, 0).frames.length;
				AnimationData mr = new AnimationData((short) 17, 0);
				frameTable = new int[1];
				marks = frameTable;
				frameTable[0] = this.duration - mr.frames.length;
				stage.startAnimation((short) 14, 2000);
				stage.startAnimation((short) 15, 2000);
				stage.startAnimation((short) 16, 0);
				stage.startAnimation((short) 13, 0);
				// The shake level is drawn from nextInRange(6, 20) here and in the other large
				// cases, and from nextInRange(1, 5) in cases 401 and 403.
				Collision.shakeLevel = RandomUtil.nextInRange(6, 20);
				GameScreen.addEffect((short) 112, 0, stage.x, stage.y,
						facing, stage);
				break;
			}
			case 400 : {
				// Skips spawn entries that are null or whose target Actor2.find cannot resolve.
				// Each found hero gets a marker, a shake, an effect, and a Particle at its
				// position appended to particles without clearing earlier entries.
				for (int i = 0; i < spawnList.size(); i++) {
					SpawnEntry sHero = (SpawnEntry) spawnList.elementAt(i);
					if (sHero == null) {
						continue;
					}
					Actor2 hero = Actor2.find((int) sHero.targetId, sHero.targetType);
					if (hero == null) {
						continue;
					}
					GameScreen.addMarker((short) 2, hero.x, hero.y);
					Collision.shakeLevel = RandomUtil.nextInRange(6, 20);
					GameScreen.addEffect((short) 112, 0, hero.x, hero.y,
							facing, stage);
					particles.addElement(new Particle(hero.x, hero.y));
				}
				break;
			}
			case 401 : {
				// Resolves on the spot at the target's position and calls finishAction. It uses
				// break rather than return, so it still reaches the push-aside and applyEffects
				// steps.
				attackFlag = 1;
				x = target.x;
				y = target.y;
				GameScreen.addMarker((short) 4, x, y);
				GameScreen.addEffect((short) 63, 0, x, y, facing, stage);
				GameScreen.addEffect((short) 110, 0, x, y, facing, stage);
				Collision.shakeLevel = RandomUtil.nextInRange(1, 5);
				finishAction();
				break;
			}
			case 402 : {
				// Unlike 400, this case starts from a fresh particles list. Afterwards it loads
				// animA with repeatCount 4 and sets a 30-tick timer.
				particles = new ObjectList();
				for (int i = 0; i < spawnList.size(); i++) {
					SpawnEntry sHero = (SpawnEntry) spawnList.elementAt(i);
					if (sHero == null) {
						continue;
					}
					Actor2 hero = Actor2.find((int) sHero.targetId, sHero.targetType);
					if (hero == null) {
						continue;
					}
					GameScreen.addMarker((short) 2, hero.x, hero.y);
					Collision.shakeLevel = RandomUtil.nextInRange(6, 20);
					GameScreen.addEffect((short) 112, 0, hero.x, hero.y,
							facing, stage);
					particles.addElement(new Particle(hero.x, hero.y));
				}
				repeatCount = 4;
				config = new Animation(32, 45, 45, (byte) 5, repeatCount);
				duration = 30;
				speed = 12;
				y = world.y;
				break;
			}
			case 405 : {
				slotCount = 5;
				partCount = slotCount;
				// frameTable holds running start offsets for animation data 19 to 22, with one
				// spare tick between each: frameTable[i] = length of data i+18 + frameTable[i-1] +
				// 1. For example, lengths 10, 8, 6 and 4 give 0, 11, 20, 27 and 32.
				frameTable = new int[slotCount];
				marks = frameTable;
				frameTable[0] = 0;
				for (short i = 1; i < 5; i++) {
					AnimationData mr = new AnimationData(
							(short) (i + 18), 0);
					frameTable[i] = mr.frames.length + frameTable[i - 1] + 1;
				}
				for (int i = 0; i < spawnList.size(); i++) {
					SpawnEntry sHero = (SpawnEntry) spawnList.elementAt(i);
					if (sHero == null) {
						continue;
					}
					Actor2 hero = Actor2.find((int) sHero.targetId, sHero.targetType);
					if (hero == null) {
						continue;
					}
					Particle pp = new Particle();
					pp.victim = hero;
					pp.target = hero;
					pp.order = i;
					// Each delay is -5 times the spawn index, so successive targets start 5 ticks
					// apart, and the index counts skipped entries too. lifetime is the last
					// offset, 32 in the example above.
					pp.delay = 0 - i * 5;
					pp.age = pp.delay;
					pp.lifetime = frameTable[slotCount - 1];
					projectiles.addElement(pp);
				}
				break;
			}
			case 403 : {
				attackFlag = 1;
				x = target.x;
				y = target.y;
				GameScreen.addMarker((short) 8, x, y);
				GameScreen.addEffect((short) 63, 0, x, y, facing, stage);
				GameScreen.addEffect((short) 110, 0, x, y, facing, stage);
				Collision.shakeLevel = RandomUtil.nextInRange(1, 5);
				finishAction();
				break;
			}
			case 407 : {
				slotCount = 5;
				partCount = slotCount;
				// Same layout as case 405, but the lengths come from animation data 46 to 49.
				frameTable = new int[slotCount];
				marks = frameTable;
				frameTable[0] = 0;
				for (short i = 1; i < 5; i++) {
					AnimationData mr = new AnimationData(
							(short) (i + 45), 0);
					frameTable[i] = mr.frames.length + frameTable[i - 1] + 1;
				}
				for (int i = 0; i < spawnList.size(); i++) {
					SpawnEntry sHero = (SpawnEntry) spawnList.elementAt(i);
					if (sHero == null) {
						continue;
					}
					Actor2 hero = Actor2.find((int) sHero.targetId, sHero.targetType);
					if (hero == null) {
						continue;
					}
					Particle pp = new Particle();
					pp.victim = hero;
					pp.target = hero;
					pp.order = i;
					pp.delay = 0 - i * 5;
					pp.age = pp.delay;
					pp.lifetime = frameTable[slotCount - 1];
					projectiles.addElement(pp);
				}
				break;
			}
			case 406 : {
				duration = new AnimationData((short) 37, 0).frames.length;
				AnimationData mr = new AnimationData((short) 17, 0);
				// Computes three start points counted back from T, the length of data 37.
				// frameTable[0] is T minus the lengths of data 17, 38 and 40, [1] is T minus 38
				// and 40, and [2] is T minus 40. For example, T 60 with lengths 10, 8 and 6 gives
				// 36, 46 and 54.
				frameTable = new int[3];
				marks = frameTable;
				frameTable[0] = this.duration - mr.frames.length;
				AnimationData lantian1 = new AnimationData((short) 38, 0);
				frameTable[0] -= lantian1.frames.length;
				frameTable[1] = this.duration - lantian1.frames.length;
				AnimationData lantian = new AnimationData((short) 40, 0);
				frameTable[0] -= lantian.frames.length;
				frameTable[1] -= lantian.frames.length;
				frameTable[2] = this.duration - lantian.frames.length;
				stage.startAnimation((short) 14, 2000);
				stage.startAnimation((short) 15, 2000);
				stage.startAnimation((short) 37, 0);
				stage.startAnimation((short) 13, 0);
				Collision.shakeLevel = RandomUtil.nextInRange(6, 20);
				GameScreen.addEffect((short) 112, 0, stage.x, stage.y,
						facing, stage);
				break;
			}
			case 409 : {
				// timer starts at 1 and is carried through the loop: frameTable[i] = length of
				// data i+29 + timer + 1, and timer then takes that value. Lengths 5 and 7 give 7
				// and 15. Data 33's length, say 4, is added afterwards, making timer 19.
				slotCount = 2;
				partCount = slotCount;
				duration = 1;
				frameTable = new int[slotCount];
				marks = frameTable;
				for (short i = 0; i < slotCount; i++) {
					AnimationData mr = new AnimationData(
							(short) (i + 29), 0);
					frameTable[i] = mr.frames.length + duration + 1;
					duration = frameTable[i];
				}
				AnimationData mr = new AnimationData((short) 33, 0);
				duration += mr.frames.length;
				stage.startAnimation((short) 29, 0);
				break;
			}
			case 411 : {
				// Same chain as case 409, using data 41 and 42 for the table and adding data 45's
				// length at the end.
				slotCount = 2;
				partCount = slotCount;
				duration = 1;
				frameTable = new int[slotCount];
				marks = frameTable;
				for (short i = 0; i < slotCount; i++) {
					AnimationData mr = new AnimationData(
							(short) (i + 41), 0);
					frameTable[i] = mr.frames.length + duration + 1;
					duration = frameTable[i];
				}
				AnimationData mr = new AnimationData((short) 45, 0);
				duration += mr.frames.length;
				stage.startAnimation((short) 41, 0);
				break;
			}
			case 408 : {
				// slotCount is half the frame count of data 26, and projectiles is emptied before
				// one Particle per spawn entry is added.
				slotCount = new AnimationData((short) 26, 0).frames.length / 2;
				partCount = slotCount;
				projectiles.removeAllElements();
				AnimationData mr = new AnimationData((short) 35, 0);
				Actor2 hero = null;
				int maxTime = 0;
				for (int i = 0; i < spawnList.size(); i++) {
					SpawnEntry sHero = (SpawnEntry) spawnList.elementAt(i);
					if (sHero == null) {
						continue;
					}
					hero = Actor2.find((int) sHero.targetId, sHero.targetType);
					if (hero == null) {
						continue;
					}
					if (hero != null) {
						// maxTime is 3 plus one per whole 18 units of gap between stage and hero.
						// When the hero is to the right, the gap is measured from stage's right
						// edge. For example, stage.x 20, width 40 and hero.x 200 give 3 + 140 / 18
						// = 10.
						if (stage.x < hero.x) {
							maxTime = 3 + (hero.x
									- stage.x - stage.width) / 18;
						} else {
							maxTime = 3 + (stage.x - hero.x) / 18;
						}
					}
					Particle pp = new Particle(stage.x,
							stage.y);
					pp.lifetime = maxTime;
					// direction is 2 for a hero to the right of stage and 0 otherwise, and
					// slotIndex keeps the spawn index.
					pp.direction = stage.x < hero.x ? 2 : 0;
					pp.heading = pp.direction;
					pp.slotIndex = i;
					pp.side = pp.slotIndex;
					projectiles.addElement(pp);
				}
				mr = new AnimationData((short) 28, 0);
				// maxTime here is the value left by the last spawn entry whose hero was found. For
				// example, slotCount 6, maxTime 10 and an 8-frame data 28 give timer 27.
				this.duration = this.slotCount + maxTime + 3
						+ mr.frames.length;
				stage.startAnimation((short) 25, 0);
				stage.startAnimation((short) 26, 0);
				stage.startAnimation((short) 27, 0);
				Collision.shakeLevel = RandomUtil.nextInRange(6, 20);
				GameScreen.addEffect((short) 112, 0, stage.x, stage.y,
						facing, stage);
				break;
			}
			case 410 : {
				slotCount = new AnimationData((short) 26, 0).frames.length / 2;
				partCount = slotCount;
				projectiles.removeAllElements();
				AnimationData mr = new AnimationData((short) 35, 0);
				Actor2 hero = null;
				int maxTime = 0;
				for (int i = 0; i < spawnList.size(); i++) {
					SpawnEntry sHero = (SpawnEntry) spawnList.elementAt(i);
					if (sHero == null) {
						continue;
					}
					hero = Actor2.find((int) sHero.targetId, sHero.targetType);
					if (hero == null) {
						continue;
					}
					if (hero != null) {
						if (stage.x < hero.x) {
							maxTime = 3 + (hero.x
									- stage.x - stage.width) / 18;
						} else {
							maxTime = 3 + (stage.x - hero.x) / 18;
						}
					}
					// Same as case 408, except each Particle starts at the hero's position instead
					// of at stage.
					Particle pp = new Particle(hero.x, hero.y);
					pp.lifetime = maxTime;
					pp.direction = stage.x < hero.x ? 2 : 0;
					pp.heading = pp.direction;
					pp.slotIndex = i;
					pp.side = pp.slotIndex;
					projectiles.addElement(pp);
				}
				mr = new AnimationData((short) 28, 0);
				this.duration = this.slotCount + maxTime + 3
						+ mr.frames.length;
				stage.startAnimation((short) 25, 0);
				stage.startAnimation((short) 26, 0);
				stage.startAnimation((short) 27, 0);
				Collision.shakeLevel = RandomUtil.nextInRange(6, 20);
				GameScreen.addEffect((short) 112, 0, stage.x, stage.y,
						facing, stage);
				break;
			}
			default :
				break;
		}
		// Runs only for the local player's actions and only after the switch, so any spawn changes
		// made by a case are already in place.
		if (world == GameScreen.localPlayer) {
			// push targets standing close to the local player aside
			for (int count = 0; count < spawnList.size(); count++) {
				SpawnEntry sHero = (SpawnEntry) spawnList.elementAt(count);
				if (sHero == null) {
					continue;
				}
				// With shakeMode 1, every found target is only flagged struck. Otherwise only
				// targets of actorType 1 within 32 units of the caster horizontally are moved.
				if (GameScreen.shakeMode == 1) {
					Actor2 hero = Actor2.find((int) sHero.targetId, sHero.targetType);
					if (hero != null) {
						hero.struck = true;
					}
				} else {
					Actor2 hero = Actor2.find((int) sHero.targetId, sHero.targetType);
					if (hero != null && hero.type == 1) {
						int d = RandomUtil.abs(world.x - hero.x);
						if (d < 32) {
							// The target moves by dir * (d - 22) and gets knockback (54 - d) / 2 *
							// dir. With dir 1, d 10 moves it 12 left with knockback 22, while d 30
							// moves it 8 right with knockback 12.
							hero.x += dir * (d - 32 + 10);
							hero.knockback = (54 - d) / 2 * dir;
							// A target not in state 4 or 2 and with hp above 0 is put into state
							// 3, with its state timer reset and its state refreshed. Otherwise its
							// knockback and vertical speed are zeroed, though the x shift above
							// still stands.
							if (hero.state != 4 && hero.state != 2&& hero.hp > 0) {
								hero.state = 3;
								hero.stateTimer = 0;
								hero.refreshState();
							} else {
								hero.knockback = 0;
								hero.verticalSpeed = 0;
							}
						}
					}
				}
			}
		}
		// Effects on spawns are applied only while the action is not finished. If that leaves the
		// spawn list empty, the scene is marked dead and false is returned.
		if (!finished) {
			applyEffects(spawnList, world, false);
			if (spawnList.size() == 0) {
				dead = true;
				return false;
			}
		}
		return true;
	}


    // ---- from StageScene.3 ----
    /*
     * Configures and draws a multi-part stage actor whose behaviour is split into setup methods, one
     * per phase, each of which sets the animations, timer, hit width and vertical position from the
     * owning world. buildTargets, setupMoveSprites and setupSpawnSprites build Projectile objects
     * through aimProjectile and queue them on the two projectile lists, so both lists must exist
     * before those calls. setupAttackSprites and setupDeathSprites read target, so it must be set
     * first. drawParts then renders animA, animB and animC with the per-part offset arrays and three
     * skip flags.
     */
    /**
     * Vertical offsets per drawn part, read at indices 0 to 3 by drawParts, so the array needs at
     * least four entries.
     */
    /**
     * Horizontal offsets per drawn part, indexed the same way as colOffsets.
     */
    /**
     * Holds only 0, 90, 180 or 270 once initAngle has run.
     */
    /**
     * Filled by buildTargets with one projectile per spawn entry that resolves to an actor.
     */
    /**
     * Receives two projectiles per call of setupSpawnSprites, and per call of setupMoveSprites
     * only for typeId 301.
     */
    private ObjectList extraProjectiles;
    private int savedX;
    /**
     * Read without a null check by setupAttackSprites and setupDeathSprites.
     */

    /**
     * Picks one of four headings at random and resets scale, velocity and frame delay before
     * deriving counter and auxCounter from the heading. For example, if RandomUtil.cos returns
     * 1024 for angle 0, counter = 4096 * 1024 >> 10 = 4096.
     */
    private void initAngle() {
        switch (RandomUtil.nextInt(4)) {
            case 0: {
                this.angle = 90;
                break;
            }
            case 1: {
                this.angle = 270;
                break;
            }
            case 2: {
                this.angle = 180;
                break;
            }
            case 3: {
                this.angle = 0;
                break;
            }
            default:
                break;
        }
        this.scale = 4096;
        this.velX = 0;
        this.velY = 0;
        this.frameDelay = 0;
        // fixed-point components of the heading (10 fractional bits)
        this.counter = this.scale * RandomUtil.cos(this.angle) >> 10;
        this.auxCounter = this.scale * RandomUtil.sin(this.angle) >> 10;
    }

    /**
     * Stage 58 swaps the sprite and raises posY from 55 to 80 above the world. Null entries and
     * ids that Actor2.lookup cannot resolve are skipped without stopping the loop.
     */
    private void setupSweep() {
        this.hitWidth = 20;
        this.config = new Animation(100, 15, 20);
        this.y = this.world.y - 55;
        if (this.world.stage == 58) {
            this.config = new Animation(366, 15, 20);
            this.y = this.world.y - 80;
        }
        int i = 0;
        while (i < this.spawnList.size()) {
            SpawnEntry entry;
            Actor2 actor;
            Projectile projectile;
            if (((entry = (SpawnEntry) this.spawnList.get(i)) == null) || ((actor = Actor2.lookup((int) entry.targetId, entry.targetType)) == null)) {
                ++i;
                continue;
            }
            projectile = new Projectile(this.x, this.y);
            // Aims at the actor's vertical middle: an actor at posY 200 with height 40 is aimed at
            // y 180.
            this.aimProjectile(actor.x - this.x, actor.y - actor.height / 2 - this.y, projectile, this.x, this.y, actor.x, actor.y - actor.height / 2);
            projectile.direction = 0;
            // direction stays 0 unless the actor lies to the right, where it becomes 2.
            if (actor.x > this.x) projectile.direction = 2;
            this.projectiles.add(projectile);
            ++i;
        }
    }

    private void setupAttackSprites() {
        this.config = new Animation(356, 40, 80);
        this.levelConfig = new Animation(183, 20, 54);
        // Takes a one-time copy of the target's height, so later target movement does not change
        // targetY.
        this.targetY = this.target.y;
        this.duration = 22;
    }

    /**
     * Raises the world's bossAlert flag, and plays a sound only when soundEnabled is set. typeId
     * 235 widens the hit box to 120 and adds a second animation.
     */
    private void initSkill25() {
        this.duration = 20;
        this.y = this.world.y;
        this.config = new Animation(200, 54, 70, 40, 52);
        this.world.bossAlert = true;
        if (this.soundEnabled) {
            Sound.play();
        }
        if (this.typeId == 235) {
            this.hitWidth = 120;
            this.levelConfig = new Animation(118, 62, 64);
        }
    }

    /**
     * Matches setupSpawnSprites, except that animC and the two projectiles are set up only for
     * typeId 301.
     */
    private void initSkill224() {
        this.config = new Animation(183, 20, 54);
        this.levelConfig = new Animation(330, 46, 49);
        this.offsets2 = new int[][]{{-5, -15}, {5, 15}, {15, -5}, {-15, 5}, {-10, -10}, {10, 10}};
        this.y = this.world.y;
        this.duration = 18;
        this.hitWidth = 24;
        if (this.typeId == 301) {
            // spawnX below works out to dir * 30, so dir -1 gives -30. The projectiles start three
            // quarters and one half of world.height above posY and are aimed at targetX and
            // targetY.
            this.savedX = this.x + this.dir * 30;
            int randomValue0 = this.savedX;
            this.effectSheet = new Animation(416, 4);
            int spawnX = randomValue0 - this.x;
            this.extraProjectiles.add(this.aimProjectile(spawnX, 0, new Projectile(), this.x, this.y - this.world.height / 4 * 3, this.targetX, this.targetY));
            this.extraProjectiles.add(this.aimProjectile(spawnX, 0, new Projectile(), this.x, this.y - this.world.height / 2, this.targetX, this.targetY));
        }
    }

    /**
     * Always assigns animC and always queues two projectiles, using the same offsets as
     * setupMoveSprites.
     */
    private void initSkill501() {
        this.config = new Animation(183, 20, 54);
        this.levelConfig = new Animation(330, 46, 49);
        this.offsets2 = new int[][]{{-5, -15}, {5, 15}, {15, -5}, {-15, 5}, {-10, -10}, {10, 10}};
        this.y = this.world.y;
        this.duration = 18;
        this.hitWidth = 24;
        this.savedX = this.x + this.dir * 30;
        int randomValue0 = this.savedX;
        this.effectSheet = new Animation(453, 4);
        int spawnX = randomValue0 - this.x;
        this.extraProjectiles.add(this.aimProjectile(spawnX, 0, new Projectile(), this.x, this.y - this.world.height / 4 * 3, this.targetX, this.targetY));
        this.extraProjectiles.add(this.aimProjectile(spawnX, 0, new Projectile(), this.x, this.y - this.world.height / 2, this.targetX, this.targetY));
    }

    private void setupFireSprites() {
        this.config = new Animation(118, 62, 64);
        if (this.typeId == 244) {
            this.levelConfig = new Animation(138, 62, 64);
        }
        this.duration = 30;
        // The two effects sit 10 units either side of posX at half the world's height. They use
        // world.posY, so setting posY afterwards does not move them.
        GameScreen.spawnEffect((short) 30, 0, this.x + 10, this.world.y - this.world.height / 2, 600, this.ownerA, this.ownerB);
        GameScreen.spawnEffect((short) 30, 0, this.x - 10, this.world.y - this.world.height / 2, 600, this.ownerA, this.ownerB);
        this.y = this.world.y;
        if (this.soundEnabled) this.playEndSound();
    }

    private void setupChargeSprites() {
        this.config = new Animation(310, 73, 59);
        this.levelConfig = new Animation(311, 149, 179);
        GameScreen.spawnEffect((short) 30, 0, this.x + 10, this.world.y - this.world.height / 2, 400, this.ownerA, this.ownerB);
        GameScreen.spawnEffect((short) 30, 0, this.x - 10, this.world.y - this.world.height / 2, 400, this.ownerA, this.ownerB);
        this.duration = 50;
        // Holds 20 frames longer when this actor's world is the local player.
        if (this.world == GameScreen.localPlayer) this.duration = 70;
        if (this.soundEnabled) this.playEndSound();
    }

    /**
     * Launches forward at dir * 12. The effect is placed 20 ahead of the original x, and then posX
     * is pulled back 24: posX 100 with dir 1 gives the effect at 120 and posX 76.
     */
    private void setupStateSprites() {
        this.config = new Animation(274, 23, 74, 3);
        this.variant = 0;
        this.velX = this.dir * 12;
        this.savedX = this.x;
        GameScreen.spawnEffect((short) 30, 0, this.x + this.dir * 20, this.world.y - this.world.height / 2, 400, this.ownerA, this.ownerB);
        this.x = this.savedX - this.dir * 24;
        this.duration = 20;
        if (this.soundEnabled) {
            Sound.play();
            this.playEndSound();
        }
        // The first matching item decides the variant. With no list or no match, variant stays 0.
        if (this.world.items != null) {
            for (int i = 0; i < this.world.items.size(); ++i) {
                ItemData data;
                if (((data = (ItemData) this.world.items.get(i)).itemId == 2040 || data.itemId == 2064)) {
                    this.levelConfig = new Animation(273, 24, 24, 4);
                    this.variant = 1;
                    break;
                } else if (data.itemId == 2061) {
                    this.levelConfig = new Animation(273, 24, 24, 4);
                    this.variant = 3;
                    break;
                }
            }
        }
        // Variant 0 uses a 23-step map that reaches frame 2, while the other variants use a
        // 20-step map that reaches frame 4.
        if (this.variant == 0) {
            this.spriteMap = new int[]{0x1, 0x0, 0x1, 0x0, 0x1, 0x0, 0x0, 0x1, 0x1, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2};
        } else {
            this.spriteMap = new int[]{0x1, 0x0, 0x1, 0x0, 0x1, 0x0, 0x0, 0x1, 0x2, 0x2, 0x3, 0x3, 0x4, 0x4, 0x4, 0x4, 0x4, 0x4, 0x4, 0x4};
        }
        if (this.actionId == 242) GameScreen.spawnEffect((short) 147, (byte) this.variant, this.x + this.dir * 120, this.world.y - this.world.height / 2, 400, this.ownerA, this.ownerB);
    }

    /**
     * Uses the same sprite, hit width and height as the default in buildTargets, then aims from
     * here toward targetX and targetY.
     */
    private void setupIdleSprites() {
        this.config = new Animation(100, 15, 20);
        this.hitWidth = 20;
        this.y = this.world.y - 55;
        this.aimProjectile(this.targetX - this.x, this.targetY - this.y, null);
    }

    private void setupDeathSprites() {
        this.config = new Animation(118, 62, 64, 47, 48);
        // Aims five units below the target's current posY.
        this.targetY = this.target.y + 5;
        this.spawnCount = 2;
        this.duration = 8;
    }

    private void setupRecoilSprites() {
        this.hitWidth = 16;
        this.config = new Animation(213, 15, 15);
        this.aimProjectile(this.targetX - this.x, this.targetY - this.y, null);
    }

    /**
     * Each skip flag hides one group of parts. animA is drawn only for typeId 1999, and animC is
     * drawn with no offset. animC must be non-null whenever skipEventA is false.
     */
    private void drawState1998(final Graphics g) {
        if (!this.skipEventA) {
            if (this.actionId == 1999) this.config.draw(this.spriteA, this.x + this.offsetX[0], this.y + this.colOffsets[0], 0, 33, g);
            this.effectSheet.draw(this.spriteA, this.x, this.y, 0, 33, g);
            this.levelConfig.draw(this.spriteA, this.x + this.offsetX[1], this.y + this.colOffsets[1], 0, 33, g);
        }
        if (!this.skipEventB && this.actionId == 1999) this.config.draw(this.spriteC, this.x + this.offsetX[2], this.y + this.colOffsets[2], 0, 33, g);
        if (!this.skipEventC) this.levelConfig.draw(this.spriteD, this.x + this.offsetX[3], this.y + this.colOffsets[3], 0, 33, g);
    }

    // ---- from StageScene.4 ----
    /*
     * Draws one frame of a staged visual effect onto the supplied graphics context, choosing a drawing
     * recipe by the integer `state` and advancing it through the `frame` counter. Each recipe combines
     * sprite sheets (`config`, `levelConfig`, `effectSheet`, `stage`, `hudSheet`, `effectSprites`)
     * with positions taken from the actor itself, from `world`, from `target`, from the saved point
     * `savedX2`/`savedY2`, or from the entries of the `projectiles`, `particles` and `particles2`
     * lists. drawFrame only reads these lists and fields and never adds, removes or reassigns
     * anything, so whatever fills them must do so before the frame is drawn. The whole dispatch sits
     * in a try block, so an exception ends that frame's drawing quietly.
     */
    /**
     * Holds the per-effect tables, lists and saved positions that drawFrame reads. drawFrame never
     * assigns any of these fields; each state reads only the subset it needs, so a field a state does
     * not use may stay null without harm, while one it does use must be ready or that state's drawing
     * stops at the first exception.
     */
    /**
     * Read only by state 168, as `cellTable[frame / 2][1]` and `[2]` for the x and y offsets of
     * the drawn tile; since that state draws only while frame is below 12, rows 0 to 5 are used,
     * so the table needs at least six rows of at least three entries each. Column 0 is never read
     * here.
     */
    /**
     * Rows of `{dx, dy}` offsets from the actor position. State 5 uses rows 0 to 2 and multiplies
     * dx by `facing` so the offsets mirror with direction; state 120 uses rows 0 to 4 and adds dx
     * unscaled, so it needs at least five rows.
     */
    /**
     * Read by three families of states in different shapes: 224, 301 and 501 read `{dx, dy}` at
     * row `(frame - 2) / 2`; 245 and 251 read `{tile, dx, dy}` at row `frame - 8`; 249 and 252
     * read `{tile, dx, dy}` at row `(step + kind) % offsets2.length`, which wraps within the
     * table.
     */
    /**
     * Exclusive upper bound on frame for the single-tile states 23, 57, 64, 66 and the first layer
     * of 206 and 207; at or past it those states draw nothing of the actor, though 206 and 207
     * keep drawing their projectiles.
     */
    /**
     * Used only by state 140, which indexes entries 0, 1 and 2, so the array must hold at least
     * three sprites for that state.
     */
    /**
     * Supplies the anchor point for states that draw on another fighter (59, 60, 140, 278, 279,
     * 291, 491, 511); its posX, posY and height are read fresh every frame, so the effect follows
     * the target as it moves.
     */
    /**
     * Each state casts this list's entries to either Particle or Projectile, so the list must hold
     * the type its current state expects; a mismatch throws ClassCastException, which the catch
     * absorbs and the rest of that frame's effect is skipped.
     */
    /**
     * Second effect list, cast per state like projectiles; states 106, 281, 301, 481, 482 and 501
     * treat its entries as Projectile, most others as Particle.
     */
    /**
     * Read only by states 10006, 10007, 10011 and 10024, always as Projectile entries.
     */
    /**
     * Saved x used as a second anchor: an absolute position in several states, the far end of the
     * stripe in 40, a horizontal offset added to the actor or world x in 101 and 116, and a value
     * in thousandths (divided by 1000) in 205 and 10012.
     */
    /**
     * Saved y paired with savedX2; besides an absolute position it is the lift of the column in
     * 169 and 10028, the stripe height in 171, and a thousandths offset in 205, while 10012 uses
     * it unscaled.
     */
    /**
     * Extra anchor read only by states 303 and 503, which draw one more copy of the animation at
     * its x and y; it must be non-null once those states reach frame 10.
     */
    /**
     * Layer passed to drawAnim for the copy at anchorA; anchorLayerB plays the same role for
     * anchorB.
     */

    /**
     * Renders the current state's visuals for this tick. Every case ends with either return or
     * break, and because nothing follows the switch both simply end the method; a case that breaks
     * has merely found nothing more to draw at this frame. Within a case the calls run in order,
     * so later tiles paint over earlier ones and the order of loops sets the layering. States with
     * no case fall to default and draw nothing.
     */
    public final void drawFrame(Graphics graphics) {
        try {
            // Several states share one body; where a shared body must still tell them apart it
            // tests state again inside, as 9 against 53 and 163, 13 against 258, 222 and 312
            // against their siblings, or 302 within its group.
            switch (actionId) {
                // Each Particle shows levelConfig tile `step / 2 % cellCount`, so the animation
                // advances every second step and wraps; with step 7 and cellCount 3 the tile is 7
                // / 2 = 3, and 3 % 3 = 0.
                case -1:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                // The plain single-tile recipe: tile `frame / frameStep % cellCount` at the actor
                // position. With frame 10, frameStep 3 and cellCount 2 this gives 10 / 3 = 3 and 3
                // % 2 = 1; a frameStep of 0 would throw ArithmeticException and nothing would be
                // drawn.
                case 0:
                case 36:
                case 61:
                case 71:
                case 76:
                case 81:
                case 143:
                case 145:
                case 146:
                case 148:
                    config.drawTile(frame / frameStep % config.cellCount, x, y, flip, 3, graphics);
                    return;
                // Draws the actor tile first and then each particle on top of it, using the
                // actor's flip for the particles too so they mirror with the actor; particle tiles
                // advance every step rather than every second step.
                case 1:
                case 37:
                    config.drawTile(frame / frameStep % config.cellCount, x, y, flip, 3, graphics);
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        levelConfig.drawTile(particle.step % levelConfig.cellCount, particle.x, particle.y, flip, 3, graphics);
                    }
                    return;
                // The particle's kind is used directly as the wide-tile index, so kind chooses the
                // picture and does not animate.
                case 2:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        config.drawTileWide(particle.kind, particle.x, particle.y, 0, 33, graphics);
                    }
                    return;
                // Projectiles and particles use different coordinate scales here: projectile x and
                // y are divided by 1000 before drawing, while particle x and y are drawn as they
                // are.
                case 3:
                case 229:
                case 262:
                case 263:
                case 264:
                    // particle coordinates are stored in thousandths of a pixel
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        if (particle.kind == 0) {
                            int tile;
                            // Until the last three steps of its lifetime (`group` being the step
                            // count), a kind 0 particle alternates tiles 0 and 1; in the last
                            // three it takes `columns - (group - step)`, the final three columns.
                            // With group 10 and columns 6, step 6 gives 6 % 2 = 0, step 7 gives 6
                            // - 3 = 3 and step 9 gives 6 - 1 = 5.
                            if (particle.step < particle.group - 3) {
                                tile = particle.step % 2;
                            } else {
                                tile = levelConfig.columns - (particle.group - particle.step);
                            }
                            levelConfig.drawTileAlt(tile, particle.x / 1000, particle.y / 1000, 0, 3, graphics);
                        } else {
                            int offset = 0;
                            int tile;
                            if (particle.step < particle.group - 3) {
                                // Other kinds cycle three tiles offset by `tier`, so particles of
                                // different tiers run out of phase; step 4 with tier 1 gives 5 % 3
                                // = 2. The fade-out uses the same last-three-columns rule as kind
                                // 0, on config.
                                tile = (particle.step + particle.tier) % 3;
                            } else {
                                tile = config.columns - (particle.group - particle.step);
                            }
                            config.drawTileAlt(tile, particle.x / 1000, particle.y / 1000, 0, 3, graphics);
                        }
                    }
                    // Kind 0 particles cycle every step through levelConfig's columns, kind 1
                    // cycle every second step through three effectSheet tiles, and any other kind
                    // is skipped.
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        if (particle.kind == 0) {
                            levelConfig.drawTileAlt(particle.step % levelConfig.columns, particle.x, particle.y, 0, 3, graphics);
                        } else if (particle.kind == 1) {
                            effectSheet.drawTileAlt(particle.step / 2 % 3, particle.x, particle.y, 0, 33, graphics);
                        }
                    }
                    // The actor overlay depends on the frame window: frames 13 to 23 draw the
                    // stage tile 8 pixels lower and return, so the wider config window 8 to 28
                    // only shows on frames 8 to 12 and 24 to 28. Frame 15 gives stage tile 15 / 2
                    // % 3 = 1; frames outside both windows add nothing.
                    if (frame >= 13 && frame <= 23) {
                        quaternaryAnimation.drawTileAlt(frame / 2 % 3, x, y + 8, 0, 33, graphics);
                        return;
                    }
                    if (frame >= 8 && frame <= 28) {
                        config.drawTileAlt(frame % 5, x, y + 3, 0, 33, graphics);
                        return;
                    }
                    break;
                case 4:
                case 230:
                    // The bounds check keeps frame inside frameTable, so frames beyond the table
                    // just omit this tile instead of throwing and cutting off the particles and
                    // projectiles drawn below.
                    if (frame >= 0 && frame < frameTable.length) {
                        effectSheet.drawTile(frameTable[frame], x, y + 4, 0, 33, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        quaternaryAnimation.drawTile(particle.step / 2 % quaternaryAnimation.cellCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // A projectile stays hidden until its step reaches its tier, which
                        // staggers when entries appear. Kind 0 draws config tile 0; kind 1 draws a
                        // piece from the top of config's image whose height is `cellHeight -
                        // shade`, so a larger shade shortens the piece; other kinds draw nothing.
                        if (particle.step >= particle.tier) {
                            if (particle.kind == 0) {
                                config.drawTile(0, particle.x, particle.y, 0, 3, graphics);
                            } else if (particle.kind == 1 && config.getImage() != null) {
                                graphics.drawRegion(config.getImage(), 0, 0, config.cellWidth, config.cellHeight - particle.shade, 0, particle.x, particle.y, 33);
                            }
                        }
                    }
                    return;
                // Particles are drawn first, then actor tiles picked by frame window and placed at
                // offsets rows whose dx is multiplied by facing so they mirror. In the last window
                // `(frame - 18) / 3` gives tile 0 for frames 18 to 20, 1 for 21 to 23 and 2 for 24
                // to 26.
                case 5:
                case 231:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        quaternaryAnimation.drawTile(particle.step / 2 % quaternaryAnimation.cellCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    if (frame >= 10 && frame <= 15) {
                        config.drawTile(0, x + offsets[0][0] * dir, y + offsets[0][1], flip, 3, graphics);
                    }
                    if (frame > 15 && frame <= 17) {
                        config.drawTile(1, x + offsets[1][0] * dir, y + offsets[1][1], flip, 3, graphics);
                    }
                    if (frame > 17 && frame <= 26) {
                        levelConfig.drawTile((frame - 18) / 3, x + offsets[2][0] * dir, y + offsets[2][1], flip, 3, graphics);
                        return;
                    }
                    break;
                case 6:
                case 232:
                    if (frame >= 20 && frame <= 24) {
                        config.drawTile((frame - 30) / 2, x, y, flip, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Kind 1 particles use stage tiles 3 to 5 via `3 + step % 3`; every other
                        // kind cycles through all of effectSheet's cells.
                        if (particle.kind == 1) {
                            quaternaryAnimation.drawTile(3 + particle.step % 3, particle.x, particle.y, 0, 3, graphics);
                        } else {
                            effectSheet.drawTile(particle.step % effectSheet.cellCount, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Projectiles draw levelConfig tile `spriteIndex / 2` with the actor's
                        // flip, so their spriteIndex sets the picture directly.
                        levelConfig.drawTile(projectile.spriteIndex / 2, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    return;
                // Each projectile is handed to drawAnim with its spriteIndex as the layer, so the
                // look of these states lives entirely in drawAnim.
                case 7:
                case 141:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        drawAnim(graphics, config, projectile.spriteIndex, projectile.x, projectile.y);
                    }
                    return;
                case 9:
                case 53:
                case 163:
                    // The first three frames show actor tiles 0, 1 and 2 and return before any
                    // projectile is drawn, so projectiles appear from frame 3 onward.
                    if (frame < 3) {
                        config.drawTile(frame, x, y, flip, 3, graphics);
                        return;
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Projectiles animate along row tileBase of levelConfig: `tileBase *
                        // columns + age % columns`. With tileBase 2, columns 4 and age 5 the tile
                        // is 8 + 1 = 9.
                        levelConfig.drawTileWide(tileBase * levelConfig.columns + projectile.age % levelConfig.columns, projectile.x, projectile.y, 0, 3, graphics);
                        // Only 53 and 163 add a random effectSheet tile on each projectile, a
                        // different one each frame; 9 shows the row animation alone.
                        if (actionId != 9) {
                            effectSheet.drawTile(RandomUtil.nextInt(effectSheet.cellCount), projectile.x, projectile.y, 0, 3, graphics);
                        }
                    }
                    return;
                case 10:
                case 234:
                    // When side 1 is not alive the hit visuals are drawn on `world` rather than on
                    // this actor, with the levelConfig flash raised by focusOffset and lowered 5
                    // pixels.
                    if (!isSideAlive(1)) {
                        if (frame >= 7) {
                            config.drawTile((frame - 7) / 2, world.x, world.y, flip, 33, graphics);
                        }
                        if (frame >= 7 && frame <= 16) {
                            levelConfig.drawTile((frame - 11) / 2 % levelConfig.cellCount, world.x, world.y - world.focusOffset + 5, flip, 33, graphics);
                        }
                        if (frame >= 24 && frame <= 29) {
                            // This window counts the tile down as frame rises: frame 24 gives (2 +
                            // 10) / 2 = 6 and frame 29 gives (2 + 5) / 2 = 3, each then wrapped by
                            // cellCount.
                            levelConfig.drawTile((2 - (frame - 34)) / 2 % levelConfig.cellCount, world.x, world.y - world.focusOffset + 5, flip, 33, graphics);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Kind 1 particles take hudSheet tiles 3 to 5 via `3 + step % 3`; all
                        // others cycle through stage's cells every step.
                        if (particle.kind == 1) {
                            hudSheet.drawTile(3 + particle.step % 3, particle.x, particle.y, 0, 3, graphics);
                        } else {
                            quaternaryAnimation.drawTile(particle.step % quaternaryAnimation.cellCount, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        effectSheet.drawTile(projectile.age / 2 % effectSheet.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    return;
                case 11:
                    // Frames 4 to 11 draw a burst: an animated wide tile from row tileBase of
                    // effectSheet and a random stage tile at centerX and centerY, plus a
                    // levelConfig tile at the actor position.
                    if (frame > 3 && frame < 12) {
                        effectSheet.drawTileWide(tileBase * effectSheet.columns + frame % effectSheet.columns, centerX, centerY, flip, 3, graphics);
                        quaternaryAnimation.drawTile(RandomUtil.nextInt(quaternaryAnimation.cellCount), centerX, centerY, flip, 3, graphics);
                        levelConfig.drawTile(frame % levelConfig.cellCount, x, y, 0, 33, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Projectiles cycle config's cells by their own age, so entries spawned at
                        // different times animate out of phase.
                        config.drawTile(projectile.age % config.cellCount, projectile.x, projectile.y, 0, 33, graphics);
                    }
                    return;
                // These states delegate all drawing to drawMainPass.
                case 12:
                case 49:
                case 50:
                case 188:
                case 220:
                case 293:
                    drawMainPass(graphics);
                    return;
                case 13:
                case 258:
                    // Same world-targeted pattern as state 10: frames 7 to 12 show config tiles 0
                    // to 2 at the world position, and two raised levelConfig flashes run at frames
                    // 9 to 11 counting up and 18 to 20 counting down (frame 18 gives 2, frame 20
                    // gives 0).
                    if (!isSideAlive(1)) {
                        if (frame >= 7 && frame <= 12) {
                            config.drawTile((frame - 7) / 2, world.x, world.y, flip, 33, graphics);
                        }
                        if (frame >= 9 && frame <= 11) {
                            levelConfig.drawTile((frame - 9) % levelConfig.cellCount, world.x, world.y - world.focusOffset + 5, flip, 33, graphics);
                        }
                        if (frame >= 18 && frame <= 20) {
                            levelConfig.drawTile((2 - (frame - 18)) % levelConfig.cellCount, world.x, world.y - world.focusOffset + 5, flip, 33, graphics);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // State 13 draws effectSheet tile 0 on each projectile; 258 instead draws
                        // a piece of effectSheet's image 62 pixels high, and only when the image
                        // exists.
                        if (actionId == 13) {
                            effectSheet.drawTile(0, projectile.x, projectile.y, flip, 3, graphics);
                        } else if (effectSheet.getImage() != null) {
                            graphics.drawRegion(effectSheet.getImage(), 0, 0, effectSheet.cellWidth, 62, 0, projectile.x, projectile.y, 33);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        quaternaryAnimation.drawTile(particle.step % quaternaryAnimation.cellCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 16:
                case 51:
                    // Only before frameCount: the animated levelConfig row plus, when config is
                    // present, a random column of config's row tileBase, so that layer flickers
                    // every frame. With config null only the levelConfig tile is drawn.
                    if (frame < frameCount) {
                        levelConfig.drawTileWide(tileBase * levelConfig.columns + frame % levelConfig.columns, x, y, flip, 3, graphics);
                        if (config != null) {
                            config.drawTileWide(tileBase * config.columns + RandomUtil.nextInt(config.columns), x, y, flip, 3, graphics);
                            return;
                        }
                    }
                    break;
                case 18:
                    // Particles advance every second step; projectiles all draw config tile 0 but
                    // use `variant` as the transform instead of the actor's flip.
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x, particle.y, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        config.drawTile(0, projectile.x, projectile.y, variant, 3, graphics);
                    }
                    return;
                case 19:
                    // Drawn on world only while side 1 is not alive and frame is 1 to 12, tile
                    // `frame / 2` wrapped by cellCount.
                    if (!isSideAlive(1) && frame > 0 && frame <= 12) {
                        config.drawTile(frame / 2 % config.cellCount, world.x, world.y, 0, 33, graphics);
                        return;
                    }
                    break;
                case 20:
                    // Frames 17 to 24 give tiles 0 to 3, two frames each.
                    if (frame >= 17 && frame <= 24) {
                        config.drawTile((frame - 17) / 2, x, y, flip, 33, graphics);
                        return;
                    }
                    break;
                case 22:
                case 98:
                    // World-targeted again, raised by focusOffset: levelConfig cycles for frames 0
                    // to 4, config for frames 10 to 14; nothing is drawn when side 1 is alive.
                    if (!isSideAlive(1)) {
                        if (frame < 5) {
                            levelConfig.drawTile(frame % levelConfig.cellCount, world.x, world.y - world.focusOffset, 0, 33, graphics);
                        }
                        if (frame >= 10 && frame <= 14) {
                            config.drawTile(frame % config.cellCount, world.x, world.y - world.focusOffset, 0, 33, graphics);
                            return;
                        }
                    }
                    break;
                case 23:
                    // Holds fixed tile 3 at the actor position until frameLimit.
                    if (frame < frameLimit) {
                        config.drawTile(3, x, y, 0, 3, graphics);
                        return;
                    }
                    break;
                case 25:
                case 235:
                    // Delegates to drawCells; states 26 and 236 delegate to drawOverlay in the
                    // same way.
                    drawCells(graphics);
                    return;
                case 26:
                case 236:
                    drawOverlay(graphics);
                    return;
                case 27:
                    // Alternates sheets every two frames with the same layer: frame % 4 of 0 or 1
                    // uses config, 2 or 3 uses levelConfig. Frame 5 gives 1, config; frame 6 gives
                    // 2, levelConfig.
                    if (frame % 4 < 2) {
                        drawAnim(graphics, config, variant, x, y);
                        return;
                    }
                    drawAnim(graphics, levelConfig, variant, x, y);
                    return;
                case 28:
                    // Tile advances every second frame, unmirrored, at the actor position.
                    config.drawTile(frame / 2 % config.cellCount, x, y, 0, 3, graphics);
                    return;
                case 29:
                    // Drawn at the world position lowered 5 pixels, one tile per frame.
                    config.drawTile(frame % config.cellCount, world.x, world.y + 5, flip, 33, graphics);
                    return;
                case 30:
                    // For frames 0 to 2 the actor animates; from frame 3 a single levelConfig tile
                    // sits at the saved point instead.
                    if (frame < 3) {
                        config.drawTile(frame / frameStep % config.cellCount, x, y, flip, 3, graphics);
                        return;
                    }
                    levelConfig.drawTile(0, savedX2, savedY2, flip, 3, graphics);
                    return;
                case 31:
                case 55:
                case 56:
                case 191:
                case 223:
                case 313:
                    // While frame is below frameCount the animated levelConfig row is drawn with,
                    // when effectSheet exists, an effectSheet tile whose index wraps by
                    // levelConfig's cellCount. Projectiles always draw, each layering an
                    // effectSheet tile over its config tile when that sheet exists.
                    if (frame < frameCount) {
                        levelConfig.drawTileWide(tileBase * levelConfig.columns + frame % levelConfig.columns, x, y, flip, 3, graphics);
                        if (effectSheet != null) {
                            effectSheet.drawTile(frame % levelConfig.cellCount, x, y, flip, 3, graphics);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        config.drawTile(projectile.age % config.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                        if (effectSheet != null) {
                            effectSheet.drawTile(projectile.age % effectSheet.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                        }
                    }
                    return;
                case 32:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Kind 0 particles show fixed config tile 0; every other kind animates
                        // through levelConfig every second step.
                        if (particle.kind == 0) {
                            config.drawTile(0, particle.x, particle.y, flip, 33, graphics);
                        } else {
                            levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x, particle.y, flip, 33, graphics);
                        }
                    }
                    return;
                case 34:
                    // Needs world; frame 0 draws at the actor x and half the world height below
                    // the actor y, frame 1 at the world position.
                    if (frame <= 1 && world != null) {
                        if (frame == 0) {
                            levelConfig.drawTile(frame, x, y + world.height / 2, flip, 33, graphics);
                        } else {
                            levelConfig.drawTile(frame, world.x, world.y, flip, 33, graphics);
                        }
                    }
                    // From frame 7 a config tile sits beside world, at its vertical middle plus 2
                    // pixels, 16 pixels to the left when flip is 0 and 16 to the right otherwise.
                    if (frame >= 7 && world != null) {
                        int shift = 16;
                        if (flip == 0) {
                            shift = -16;
                        }
                        config.drawTile(2, world.x + shift, world.y - world.height / 2 + 2, flip, 3, graphics);
                        return;
                    }
                    break;
                case 35:
                    // Like 34 with shorter timing: the levelConfig tile only on frame 0, the side
                    // tile from frame 5, and particles drawn every frame after.
                    if (frame == 0 && world != null) {
                        levelConfig.drawTile(0, x, y + world.height / 2, flip, 33, graphics);
                    }
                    if (frame >= 5 && world != null) {
                        int shift = 16;
                        if (flip == 0) {
                            shift = -16;
                        }
                        config.drawTile(2, world.x + shift, world.y - world.height / 2 + 2, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        levelConfig.drawTile(particle.step / 2, particle.x, particle.y, flip, 33, graphics);
                    }
                    return;
                case 39:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Every projectile shows fixed config tile 2 with the actor's flip.
                        config.drawTile(2, projectile.x, projectile.y, flip, 33, graphics);
                    }
                    return;
                case 40:
                    // beam drawn as three nested colour stripes
                    if (flip == 0) {
                        // Three filled bands share one vertical centre at y: 6 pixels tall from y
                        // - 3, then 4 from y - 2, then 2 from y - 1. With flip 0 they start at x
                        // with width savedX2 - x; otherwise they start at savedX2 with width x.
                        graphics.setColor(-820712);
                        graphics.fillRect(x, y - 3, savedX2 - x, 6);
                        graphics.setColor(-791797);
                        graphics.fillRect(x, y - 2, savedX2 - x, 4);
                        graphics.setColor(-1);
                        graphics.fillRect(x, y - 1, savedX2 - x, 2);
                        return;
                    }
                    graphics.setColor(-820712);
                    graphics.fillRect(savedX2, y - 3, x, 6);
                    graphics.setColor(-791797);
                    graphics.fillRect(savedX2, y - 2, x, 4);
                    graphics.setColor(-1);
                    graphics.fillRect(savedX2, y - 1, x, 2);
                    return;
                case 45:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Projectiles use their own flip here, so each can face independently of
                        // the actor.
                        config.drawTile(1, projectile.x, projectile.y, projectile.flip, 3, graphics);
                    }
                    return;
                case 52:
                case 189:
                case 221:
                case 311:
                    // While frame is below frameCount the actor row animates and a random config
                    // tile from 12 to 11 + columns is laid on it; with columns 4 that is 12 to 15.
                    // In 221 and 311 it drops by 4 half the time, giving 8 to 11.
                    if (frame < frameCount) {
                        levelConfig.drawTileWide(tileBase * levelConfig.columns + frame % levelConfig.columns, x, y, flip, 3, graphics);
                        int tile = 12 + RandomUtil.nextInt(config.columns);
                        if ((actionId == 221 || actionId == 311) && RandomUtil.nextInt(2) == 0) {
                            tile -= 4;
                        }
                        config.drawTileWide(tile, x, y, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Particle tile `12 - kind * 4 + step`: kind 0 starts at 12 and kind 1 at
                        // 8, each advancing by step; kind 1 at step 2 gives 10.
                        config.drawTileWide(12 - (particle.kind << 2) + particle.step, particle.x, particle.y, flip, 3, graphics);
                    }
                    return;
                case 54:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // spriteIndex 0 marks a static config tile; any other value animates
                        // through three effectSheet tiles every second age.
                        if (projectile.spriteIndex == 0) {
                            config.drawTile(0, projectile.x, projectile.y, projectile.flip, 3, graphics);
                        } else {
                            effectSheet.drawTile(projectile.age / 2 % 3, projectile.x, projectile.y, projectile.flip, 3, graphics);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // These particles follow their owner live, sitting at the owner's vertical
                        // middle, and are skipped once the owner is null or dead; shade serves as
                        // the transform.
                        if (particle.owner != null && !particle.owner.dead) {
                            if (particle.kind == 0) {
                                config.drawTile(2, particle.owner.x, particle.owner.y - particle.owner.height / 2, particle.shade, 3, graphics);
                            } else if (particle.kind == 1) {
                                levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.owner.x, particle.owner.y - particle.owner.height / 2 + 5, particle.shade, 33, graphics);
                            }
                        }
                    }
                    return;
                case 57:
                case 64:
                case 66:
                    // Fixed config tile 0 until frameLimit.
                    if (frame < frameLimit) {
                        config.drawTile(0, x, y, 0, 3, graphics);
                        return;
                    }
                    break;
                case 58:
                    // Always config tile 2 at the actor position.
                    config.drawTile(2, x, y, 0, 3, graphics);
                    return;
                case 59:
                    // Drawn at the target's vertical middle only when side 2 is not alive: frames
                    // 0 to 5 show tiles 0 to 2, after which tile 3 blinks, shown when frame % 4 is
                    // 0 or 1.
                    if (!isSideAlive(2)) {
                        if (frame < 6) {
                            config.drawTile(frame / 2, target.x, target.y - target.height / 2, 0, 3, graphics);
                            return;
                        }
                        if (frame % 4 < 2) {
                            config.drawTile(3, target.x, target.y - target.height / 2, 0, 3, graphics);
                            return;
                        }
                    }
                    break;
                case 60:
                    // Same target placement with other tiles: frames 0 to 8 show tiles 4 to 6 via
                    // `4 + frame / 3`, after which tile 7 shows on three frames of every four.
                    if (!isSideAlive(2)) {
                        if (frame < 9) {
                            config.drawTile(4 + frame / 3, target.x, target.y - target.height / 2, 0, 3, graphics);
                            return;
                        }
                        if (frame % 4 < 3) {
                            config.drawTile(7, target.x, target.y - target.height / 2, 0, 3, graphics);
                            return;
                        }
                    }
                    break;
                case 62:
                    // Uses hudX and hudY instead of the actor position, unmirrored.
                    config.drawTile(frame / frameStep % config.cellCount, hudX, hudY, 0, 33, graphics);
                    return;
                case 63:
                case 190:
                case 222:
                case 312:
                    // Frames 10 to 12 and 20 to 22 show tiles frame % 10, that is 0, 1, 2 both
                    // times.
                    if (frame >= 20 && frame < 23 || frame >= 10 && frame < 13) {
                        config.drawTile(frame % 10, x, y, flip, 3, graphics);
                    }
                    // Only 222 and 312 add the particle layer.
                    if (actionId == 222 || actionId == 312) {
                        for (int i = 0; i < particles.size(); i++) {
                            Particle particle = (Particle) particles.get(i);
                            quaternaryAnimation.drawTile(particle.step / 2, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Each projectile animates along row tileBase by its age and gets a random
                        // effectSheet tile on top every frame.
                        levelConfig.drawTileWide(tileBase * levelConfig.columns + projectile.age % levelConfig.columns, projectile.x, projectile.y, 0, 3, graphics);
                        effectSheet.drawTile(RandomUtil.nextInt(effectSheet.cellCount), projectile.x, projectile.y, 0, 3, graphics);
                    }
                    return;
                case 65:
                case 107:
                    // Frames 0 to 3 give tiles 0 and 1; nothing after.
                    if (frame < 4) {
                        config.drawTile(frame / 2, x, y, flip, 33, graphics);
                        return;
                    }
                    break;
                case 67:
                case 68:
                case 69:
                case 194:
                case 226:
                    // From frame 10 up to and including frameCount, the actor is drawn through
                    // drawAnim with `variant` as the layer.
                    if (frame >= 10 && frame <= frameCount) {
                        Animation sprite = config;
                        int layer = variant;
                        int drawX = x;
                        int drawY = y;
                        drawAnim(graphics, sprite, layer, drawX, drawY);
                        return;
                    }
                    break;
                case 70:
                    // Frames 0 to 3 show config tiles 0 and 1; from then on levelConfig cycles
                    // every frame.
                    if (frame < 4) {
                        config.drawTile(frame / 2, x, y, flip, 33, graphics);
                        return;
                    }
                    levelConfig.drawTile(frame % levelConfig.cellCount, x, y, flip, 33, graphics);
                    return;
                case 72:
                case 92:
                    // Fixed config tile 3 with the actor's flip.
                    config.drawTile(3, x, y, flip, 3, graphics);
                    return;
                case 73:
                case 74:
                    // Config tile 0 only on frames 0 and 1.
                    if (frame < 2) {
                        config.drawTile(0, x, y, flip, 3, graphics);
                        return;
                    }
                    break;
                case 75:
                    // For frames 0 and 1 a levelConfig tile also marks the saved point; the actor
                    // always shows the config tile chosen by variant.
                    if (frame < 2) {
                        levelConfig.drawTile(0, savedX2, savedY2, flip, 3, graphics);
                    }
                    config.drawTile(variant, x, y, flip, 3, graphics);
                    return;
                case 77:
                    {
                        int drawX = x;
                        int drawY = y;
                        // After frame 7 a config tile is drawn with a levelConfig tile 15 pixels
                        // below it.
                        if (frame > 7) {
                            config.drawTile(0, drawX, drawY, flip, 3, graphics);
                            drawY += 15;
                            levelConfig.drawTile(0, drawX, drawY, flip, 3, graphics);
                            return;
                        }
                        break;
                    }
                case 82:
                case 144:
                    // The plain frameStep animation, but bounded by frameCount inclusive.
                    if (frame <= frameCount) {
                        config.drawTile(frame / frameStep % config.cellCount, x, y, flip, 3, graphics);
                        return;
                    }
                    break;
                case 84:
                case 181:
                case 213:
                case 272:
                    // Delegates to drawOverlay2; the next group delegates to drawWeaponsA.
                    drawOverlay2(graphics);
                    return;
                case 85:
                case 182:
                case 214:
                case 273:
                    drawWeaponsA(graphics);
                    return;
                case 86:
                case 157:
                case 183:
                case 215:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // The visible height grows by a third of a cell per age and is capped at
                        // the full cell; with cellHeight 30, ages 0 to 3 give 10, 20, 30 and 40
                        // capped to 30.
                        int height = projectile.age * config.cellHeight / 3 + config.cellHeight / 3;
                        if (height > config.cellHeight) {
                            height = config.cellHeight;
                        }
                        if (config.getImage() != null) {
                            // The source top is `cellHeight - height + (age % cellCount) *
                            // cellHeight`, so the piece is the bottom part of the current cell.
                            // With cellHeight 30, cellCount 2 and age 1 it starts at 30 - 20 + 30
                            // = 40, the lower 20 rows of cell 1.
                            graphics.drawRegion(config.getImage(), 0, config.cellHeight - height + projectile.age % config.cellCount * config.cellHeight, config.cellWidth, height, 0, projectile.x, projectile.y, 33);
                        }
                    }
                    return;
                case 87:
                case 184:
                case 216:
                    // Four two-frame flashes at the world position 10 pixels up, each showing
                    // tiles 0 and 1: frames 13 to 14, 23 to 24, 29 to 30 and 35 to 36.
                    if (frame > 12 && frame < 15) {
                        config.drawTile(frame - 13, world.x, world.y - 10, flip, 33, graphics);
                        return;
                    }
                    if (frame > 22 && frame < 25) {
                        config.drawTile(frame - 23, world.x, world.y - 10, flip, 33, graphics);
                        return;
                    }
                    if (frame > 28 && frame < 31) {
                        config.drawTile(frame - 29, world.x, world.y - 10, flip, 33, graphics);
                        return;
                    }
                    if (frame > 34 && frame < 37) {
                        config.drawTile(frame - 35, world.x, world.y - 10, flip, 33, graphics);
                        return;
                    }
                    break;
                case 93:
                    // Frames 3 to 5 count tiles up 0 to 2, frames 9 to 11 count them back down via
                    // `11 - frame`, and frames 27 to 28 show tiles 0 and 1.
                    if (frame > 2 && frame < 6) {
                        config.drawTile(frame - 3, world.x, world.y - 10, flip, 33, graphics);
                    }
                    if (frame > 8 && frame < 12) {
                        config.drawTile(11 - frame, world.x, world.y - 10, flip, 33, graphics);
                    }
                    if (frame > 26 && frame < 29) {
                        config.drawTile(frame - 27, world.x, world.y - 10, flip, 33, graphics);
                        return;
                    }
                    break;
                case 94:
                    // Frames 0 to 3 show tiles 0 and 1 with the actor's flip; frames 4 to 7 show
                    // the same tiles mirrored, since flip 0 becomes 2 and any other flip becomes
                    // 0.
                    if (frame <= 3) {
                        config.drawTile(frame / 2, x, y, flip, 33, graphics);
                    }
                    if (frame > 3 && frame <= 7) {
                        config.drawTile((frame - 4) / 2, x, y, flip == 0 ? 2 : 0, 33, graphics);
                        return;
                    }
                    break;
                case 95:
                    // The actor shows tiles 0 and 1 on its first two frames, 3 pixels lower;
                    // projectiles choose their tile by spriteIndex.
                    if (frame < 2) {
                        config.drawTile(frame, x, y + 3, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        config.drawTile(projectile.spriteIndex, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    return;
                case 96:
                    drawState96(graphics);
                    return;
                case 97:
                    // spriteIndex 0 picks config, anything else levelConfig, and all projectiles
                    // animate in step with frame rather than their own age.
                    if (frame < 4) {
                        effectSheet.drawTile(frame, x, y, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        if (projectile.spriteIndex == 0) {
                            config.drawTile(frame % config.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                        } else {
                            levelConfig.drawTile(frame % levelConfig.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                        }
                    }
                    return;
                case 99:
                    {
                        // frame % 4 is always below 4, so only frame < 8 limits this. The tile is
                        // drawn twice, the second 20 pixels higher with transform 1, or 3 when
                        // flip is 2, and both rise 2 pixels per tile index: tile 3 sits at y - 1
                        // and y - 21.
                        int tile = frame % 4;
                        if (tile < 4 && frame < 8) {
                            config.drawTile(tile, x, y - (tile << 1) + 5, flip, 3, graphics);
                            int mirrored = 1;
                            if (flip == 2) {
                                mirrored = 3;
                            }
                            config.drawTile(tile, x, y - (tile << 1) - 15, mirrored, 3, graphics);
                            return;
                        }
                        break;
                    }
                case 100:
                    if (frame >= 5 && frame <= 11) {
                        // Config tile 0 at the world position for frames 5 to 11.
                        config.drawTile(0, world.x, world.y, flip, 33, graphics);
                        return;
                    }
                    break;
                case 101:
                    if (frame >= 6 && frame <= 15) {
                        // Like state 99 but on world at its vertical middle, shifted by savedX2:
                        // `(frame - 2) % 4` gives tile 0 at frame 6 and 1 at frame 15.
                        int tile = (frame - 2) % 4;
                        config.drawTile(tile, world.x + savedX2, world.y - world.height / 2 - (tile << 1) + 5, flip, 3, graphics);
                        int mirrored = 1;
                        if (flip == 2) {
                            mirrored = 3;
                        }
                        config.drawTile(tile, world.x + savedX2, world.y - world.height / 2 - (tile << 1) - 15, mirrored, 3, graphics);
                        return;
                    }
                    break;
                case 102:
                    // The actor shows effectSheet tiles 0 to 3 on its first four frames;
                    // projectiles animate by age and particles by step offset by kind.
                    if (frame < 4) {
                        effectSheet.drawTile(frame, x, y, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        config.drawTile(projectile.age % config.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        levelConfig.drawTile((particle.step + particle.kind) % levelConfig.cellCount, particle.x, particle.y, flip, 3, graphics);
                    }
                    return;
                case 103:
                    if (frame < 4) {
                        levelConfig.drawTile(0, x, y, flip, 33, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Each particle's kind is its tile; kind 2 uses transform 5 in place of
                        // the actor's flip.
                        byte transform = flip;
                        if (particle.kind == 2) {
                            transform = 5;
                        }
                        config.drawTile(particle.kind, particle.x, particle.y, transform, 3, graphics);
                    }
                    return;
                case 104:
                    // The actor tile blinks on frames 1, 3, 5 and 7 only.
                    if (frame < 8 && frame % 2 == 1) {
                        levelConfig.drawTile(0, x, y, flip, 33, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Kind 4 draws levelConfig tile 0; other kinds draw config tile kind with
                        // shade as transform, except kind 2 takes transform 5 and kind 3 borrows
                        // tile 2.
                        if (particle.kind == 4) {
                            levelConfig.drawTile(0, particle.x, particle.y, flip, 33, graphics);
                        } else {
                            int transform = particle.shade;
                            int tile = particle.kind;
                            if (particle.kind == 2) {
                                transform = 5;
                            } else if (particle.kind == 3) {
                                tile = 2;
                            }
                            config.drawTile(tile, particle.x, particle.y, transform, 3, graphics);
                        }
                    }
                    return;
                case 106:
                    // For the first 10 frames projectiles always draw; after that only when frame
                    // % 4 is 2 or 3, so they blink.
                    if (frame < 10 || frame % 4 > 1) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            Particle particle = (Particle) projectiles.get(i);
                            config.drawTile((frame / 2 + particle.kind) % 3, particle.x, particle.y, flip, 3, graphics);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        // particles holds Projectile entries here; each shows a config tile 4
                        // pixels up and, on even ages only, a levelConfig tile 4 pixels down.
                        Projectile projectile = (Projectile) particles.get(i);
                        config.drawTile((frame + projectile.spriteIndex) % 3, projectile.x, projectile.y - 4, flip, 3, graphics);
                        if (projectile.age % 2 == 0) {
                            levelConfig.drawTile(0, projectile.x, projectile.y + 4, flip, 3, graphics);
                        }
                    }
                    return;
                case 108:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // shade divides frame, so it sets each particle's animation speed; kind 1,
                        // frame 9 and shade 3 give 1 + 3 = 4 before the cellCount wrap. A shade of
                        // 0 throws and ends the frame's drawing.
                        config.drawTile((particle.kind + frame / particle.shade) % config.cellCount, particle.x, particle.y, flip, 3, graphics);
                    }
                    return;
                case 109:
                    // States 109, 110 and 111 hand off to drawTargetsAlt, drawTargets and
                    // drawState111.
                    drawTargetsAlt(graphics);
                    return;
                case 110:
                    drawTargets(graphics);
                    return;
                case 111:
                    drawState111(graphics);
                    return;
                case 112:
                case 270:
                    // The plain frameStep recipe again, for these states.
                    config.drawTile(frame / frameStep % config.cellCount, x, y, flip, 3, graphics);
                    return;
                case 113:
                case 150:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Every projectile shows the same frame-driven config tile, so they
                        // animate together.
                        config.drawTile(frame % config.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    return;
                case 114:
                case 115:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Every projectile shows fixed config tile 4.
                        config.drawTile(4, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    return;
                case 116:
                    // Two windows at the actor offset by savedX2: frames 11 to 13 and 26 to 28
                    // give tile 0, frames 14 to 16 and 29 to 31 give tile 1.
                    if (frame >= 11 && frame <= 16) {
                        config.drawTile((frame - 11) / 3, x + savedX2, y, flip, 3, graphics);
                        return;
                    }
                    if (frame >= 26 && frame <= 31) {
                        config.drawTile((frame - 26) / 3, x + savedX2, y, flip, 3, graphics);
                        return;
                    }
                    break;
                case 117:
                    drawState117(graphics);
                    return;
                case 118:
                    // With more than one entry in layout the particles are drawn with their own
                    // step and shade; otherwise only the actor's frame / 2 tile.
                    if (layout.size() > 1) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            Particle particle = (Particle) projectiles.get(i);
                            config.drawTile(particle.step / 2, particle.x, particle.y, particle.shade, 3, graphics);
                        }
                        return;
                    }
                    config.drawTile(frame / 2, x, y, flip, 3, graphics);
                    return;
                case 119:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Each projectile has a levelConfig tile 30 pixels below it and, on even
                        // frames, a random effectSheet tile 25 pixels behind it: to the left and
                        // unmirrored for flip 0, to the right and mirrored for flip 2; other flips
                        // get none.
                        config.drawTile(0, projectile.x, projectile.y, projectile.flip, 3, graphics);
                        levelConfig.drawTile(0, projectile.x, projectile.y + 30, projectile.flip, 3, graphics);
                        if (frame % 2 == 0) {
                            if (projectile.flip == 0) {
                                effectSheet.drawTile(RandomUtil.nextInt(2), projectile.x - 25, projectile.y, 0, 3, graphics);
                            } else if (projectile.flip == 2) {
                                effectSheet.drawTile(RandomUtil.nextInt(2), projectile.x + 25, projectile.y, 2, 3, graphics);
                            }
                        }
                    }
                    return;
                case 120:
                    // offsets rows are added without facing here: frame up to 9 uses row 2, frames
                    // 10 to 11 rows 0 and 3, frames 12 to 13 rows 1 and 4, and later frames draw
                    // no actor layer at all.
                    if (frame <= 9) {
                        levelConfig.drawTile(0, x + offsets[2][0], y + offsets[2][1], flip, 3, graphics);
                    } else if (frame >= 10 && frame <= 11) {
                        config.drawTile(0, x + offsets[0][0], y + offsets[0][1], flip, 3, graphics);
                        levelConfig.drawTile(1, x + offsets[3][0], y + offsets[3][1], flip, 3, graphics);
                    } else if (frame >= 12 && frame <= 13) {
                        config.drawTile(1, x + offsets[1][0], y + offsets[1][1], flip, 3, graphics);
                        levelConfig.drawTile(2, x + offsets[4][0], y + offsets[4][1], flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Particle kind is the effectSheet tile index.
                        effectSheet.drawTile(particle.kind, particle.x, particle.y, flip, 33, graphics);
                    }
                    return;
                case 121:
                    // From frame 13 the actor animates every second frame.
                    if (frame >= 13) {
                        config.drawTile(frame / 2 % config.cellCount, x, y, flip, 3, graphics);
                        return;
                    }
                    break;
                case 122:
                    // From frame 16 the actor animates, and a levelConfig tile at the saved point
                    // toggles between 0 and 1 every two frames.
                    if (frame >= 16) {
                        config.drawTile(frame / 2 % config.cellCount, x, y, flip, 3, graphics);
                        levelConfig.drawTile(frame / 2 % 2, savedX2, savedY2, flip, 0, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        effectSheet.drawTile(projectile.age % effectSheet.cellCount, projectile.x, projectile.y, flip, 33, graphics);
                    }
                    return;
                case 123:
                case 185:
                case 217:
                case 283:
                    // hudSheet tile 0 flashes on world at frames 9 to 11 and 24 to 26.
                    if (frame >= 9 && frame <= 11 || frame >= 24 && frame <= 26) {
                        hudSheet.drawTile(0, world.x, world.y, flip, 33, graphics);
                    }
                    // The actor shows on frames up to 11 and from 26, hidden between. 185, 217 and
                    // 283 draw a wide tile 5 pixels ahead in facing, and 217 and 283 shift the
                    // tile index by 2.
                    if (frame <= 11 || frame >= 26) {
                        if (actionId != 185 && actionId != 217 && actionId != 283) {
                            config.drawTile(frame / 2 % config.cellCount, x, y, flip, 3, graphics);
                        } else {
                            int tile = frame / 2 % config.cellCount;
                            if (actionId == 217 || actionId == 283) {
                                tile += 2;
                            }
                            config.drawTileWide(tile, x + dir * 5, y, flip, 3, graphics);
                        }
                        levelConfig.drawTile(frame / 2 % 2, savedX2, savedY2, flip, 0, graphics);
                    }
                    // 283 draws its projectiles as animated Projectile entries and returns; the
                    // others continue to the Particle layer.
                    if (actionId == 283) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            Projectile projectile = (Projectile) projectiles.get(i);
                            effectSheet.drawTile(projectile.age % effectSheet.cellCount, projectile.x, projectile.y, flip, 33, graphics);
                        }
                        return;
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Each particle has two staggered layers: stage tiles 0 to 2 for steps 0
                        // to 5, and effectSheet tiles 0 to 2 for steps 3 to 8. Step 4 gives stage
                        // tile 2 and effect tile 0.
                        if (particle.step >= 3 && (particle.step - 3) / 2 < 3) {
                            effectSheet.drawTile((particle.step - 3) / 2, particle.x, particle.y, flip, 3, graphics);
                        }
                        if (particle.step / 2 < 3) {
                            quaternaryAnimation.drawTile(particle.step / 2, particle.x, particle.y, flip, 3, graphics);
                        }
                    }
                    return;
                case 124:
                case 186:
                case 218:
                    // Config tile 0 on world, raised by focusOffset, for frames 0 to 5.
                    if (frame >= 0 && frame <= 5) {
                        config.drawTile(0, world.x, world.y - world.focusOffset, flip, 33, graphics);
                        return;
                    }
                    break;
                case 125:
                case 162:
                case 187:
                    // These states draw on world only while world.enabled is set.
                    if (world.enabled) {
                        config.drawTile(0, world.x, world.y - world.focusOffset, flip, 33, graphics);
                        return;
                    }
                    break;
                case 126:
                case 159:
                case 192:
                    // Config tile 2 is drawn at the actor position once per projectile, so every
                    // copy lands on the same spot.
                    for (int i = 0; i < projectiles.size(); i++) {
                        config.drawTile(2, x, y, 0, 3, graphics);
                    }
                    if (world.enabled) {
                        levelConfig.drawTile(0, world.x, world.y - world.focusOffset, flip, 33, graphics);
                        return;
                    }
                    break;
                case 127:
                case 193:
                case 225:
                case 302:
                    // 302 adds a stage tile on the first projectile, so the list must be
                    // non-empty; the index `frame / 3` stops at the last cell, so frame 14 with
                    // cellCount 3 gives 4, clamped to 2. `flip ^ 2` swaps flips 0 and 2.
                    if (actionId == 302 && frame > 2 && frame < 15) {
                        Projectile first = (Projectile) projectiles.get(0);
                        quaternaryAnimation.drawTile(frame / 3 < quaternaryAnimation.cellCount ? frame / 3 : quaternaryAnimation.cellCount - 1, first.x, first.y, flip ^ 2, 3, graphics);
                    }
                    // Frames 7 to 15 show config at world's vertical middle minus 10, 40 pixels
                    // ahead in facing.
                    if (frame >= 7 && frame <= 15) {
                        config.drawTile(frame / 2 % config.cellCount, world.x + dir * 40, world.y - world.height / 2 - 10, flip, 3, graphics);
                    }
                    // From frame 15 an effectSheet tile sits 50 pixels below the actor and a
                    // levelConfig tile is picked from frameTable, wrapping by its length.
                    if (frame >= 15) {
                        effectSheet.drawTile(0, x, y + 50, flip, 3, graphics);
                        levelConfig.drawTile(frameTable[frame / 2 % frameTable.length], x, y, flip, 3, graphics);
                        return;
                    }
                    break;
                case 133:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Each projectile jitters by a fresh nextSigned(3) offset on both axes
                        // every frame.
                        config.drawTile((projectile.spriteIndex + projectile.age / 2) % config.cellCount, projectile.x + RandomUtil.nextSigned(3), projectile.y + RandomUtil.nextSigned(3), projectile.flip, 3, graphics);
                    }
                    if (frame >= 2 && frame <= 4) {
                        // levelConfig tiles are drawn 17 pixels ahead in facing and mirrored
                        // against the actor: flip 2 gives 0, anything else gives 2.
                        levelConfig.drawTile(frame - 7, x + dir * 17, y, flip == 2 ? 0 : 2, 3, graphics);
                    }
                    if (frame >= 10 && frame <= 12) {
                        levelConfig.drawTile(frame - 15, x + dir * 17, y, flip == 2 ? 0 : 2, 3, graphics);
                        return;
                    }
                    break;
                case 134:
                case 135:
                    // The particle layer is skipped when stage is null.
                    if (quaternaryAnimation != null) {
                        for (int i = 0; i < particles.size(); i++) {
                            Particle particle = (Particle) particles.get(i);
                            quaternaryAnimation.drawTile(1 + particle.step / 2, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // A clip of 1 picks a wide effectSheet tile; other projectiles animate
                        // through config; both jitter by nextSigned(5).
                        if (projectile.clip == 1) {
                            effectSheet.drawTileWide(projectile.spriteIndex % effectSheet.cellCount, projectile.x + RandomUtil.nextSigned(5), projectile.y + RandomUtil.nextSigned(5), projectile.flip, 3, graphics);
                        } else {
                            config.drawTile((projectile.spriteIndex + projectile.age / 2) % config.cellCount, projectile.x + RandomUtil.nextSigned(5), projectile.y + RandomUtil.nextSigned(5), projectile.flip, 3, graphics);
                        }
                    }
                    if (frame >= 2 && frame <= 4) {
                        levelConfig.drawTile(frame - 7, x + dir * 17, y, flip == 2 ? 0 : 2, 3, graphics);
                    }
                    if (frame >= 5 && frame <= 7) {
                        levelConfig.drawTile(frame - 15, x + dir * 17, y, flip == 2 ? 0 : 2, 3, graphics);
                    }
                    // With side 1 not alive, frames 10 to 13 add the same mirrored tile, raised by
                    // focusOffset.
                    if (!isSideAlive(1) && frame >= 10 && frame <= 13) {
                        levelConfig.drawTile(frame - 15, x + dir * 17, y - world.focusOffset, flip == 2 ? 0 : 2, 3, graphics);
                        return;
                    }
                    break;
                case 136:
                    // Frames 4, 10 and 14 show a levelConfig tile on world; frames 1, 3, 11 and 13
                    // show config tile 0 and return; other frames end here.
                    if (frame == 4 || frame == 10 || frame == 14) {
                        levelConfig.drawTile(0, world.x, world.y, flip, 33, graphics);
                    }
                    if (frame != 1 && frame != 3 && frame != 11 && frame != 13) {
                        break;
                    }
                    config.drawTile(0, world.x, world.y, 0, 33, graphics);
                    return;
                case 137:
                case 138:
                    // Same flash pattern with other frames: levelConfig on 2, 13 and 18, config on
                    // 3, 12 and 19.
                    if (frame == 2 || frame == 13 || frame == 18) {
                        levelConfig.drawTile(0, world.x, world.y, flip, 33, graphics);
                    }
                    if (frame != 3 && frame != 12 && frame != 19) {
                        break;
                    }
                    config.drawTile(0, world.x, world.y, 0, 33, graphics);
                    return;
                case 139:
                    // A longer burst window, frames 3 to 15, than state 11.
                    if (frame > 2 && frame < 16) {
                        effectSheet.drawTileWide(tileBase * effectSheet.columns + frame % effectSheet.columns, centerX, centerY, flip, 3, graphics);
                        quaternaryAnimation.drawTile(RandomUtil.nextInt(quaternaryAnimation.cellCount), centerX, centerY, flip, 3, graphics);
                        levelConfig.drawTile(frame % levelConfig.cellCount, x, y, 0, 33, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        config.drawTile(projectile.age % config.cellCount, projectile.x, projectile.y, 0, 33, graphics);
                        // Each projectile also gets a random stage tile offset sideways by
                        // nextSigned(10) and raised by nextInt(10).
                        quaternaryAnimation.drawTile(RandomUtil.nextInt(quaternaryAnimation.cellCount), projectile.x + RandomUtil.nextSigned(10), projectile.y - RandomUtil.nextInt(10), 0, 33, graphics);
                    }
                    return;
                case 140:
                    // Burst for frames 3 to 17; projectiles use effectSprites[2], animated by age.
                    if (frame > 2 && frame < 18) {
                        effectSheet.drawTileWide(tileBase * effectSheet.columns + frame % effectSheet.columns, centerX, centerY, flip, 3, graphics);
                        quaternaryAnimation.drawTile(RandomUtil.nextInt(quaternaryAnimation.cellCount), centerX, centerY, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        effectSprites[2].drawTile(projectile.age % effectSprites[2].cellCount, projectile.x, projectile.y, 0, 3, graphics);
                    }
                    // For frames 32 to 36, with side 2 not alive, on three frames in four on
                    // average, nextBetween(1, 5) random sparks are drawn 70 pixels above the
                    // target, each shifted by nextRange(0, 25).
                    if (frame >= 32 && frame <= 36 && !isSideAlive(2) && RandomUtil.nextInt(4) != 0) {
                        int count = RandomUtil.nextBetween(1, 5);
                        for (int i = 0; i < count; i++) {
                            int sparkX = RandomUtil.nextRange(0, 25) + target.x;
                            effectSprites[1].drawTile(RandomUtil.nextInt(effectSprites[1].cellCount), sparkX, target.y - 70, 0, 0, graphics);
                        }
                    }
                    // The marker 60 pixels above the target shows tile 0 for frames 20 to 23, tile
                    // 1 for 24 to 27, tile 2 for 28 to 35, and tile 0 again for 36 to 38.
                    if (frame >= 20 && frame <= 38) {
                        if (frame >= 24 && frame < 36) {
                            if (frame < 28) {
                                effectSprites[0].drawTile(1, target.x, target.y - 60, 0, 33, graphics);
                                return;
                            }
                            if (frame < 36) {
                                effectSprites[0].drawTile(2, target.x, target.y - 60, 0, 33, graphics);
                                return;
                            }
                            break;
                        }
                        effectSprites[0].drawTile(0, target.x, target.y - 60, 0, 33, graphics);
                        return;
                    }
                    break;
                case 142:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Projectile coordinates are in tenths of a pixel here, and tiles advance
                        // with frame offset by spriteIndex.
                        config.drawTile((projectile.spriteIndex + frame) % config.cellCount, projectile.x / 10, projectile.y / 10, projectile.flip, 3, graphics);
                    }
                    return;
                case 147:
                    // Fixed config tile 5.
                    config.drawTile(5, x, y, flip, 3, graphics);
                    return;
                case 149:
                    {
                        // The tile follows frame and then holds at 2, so frames 0, 1 and 2 animate
                        // and later frames freeze on tile 2.
                        int tile = frame;
                        if (tile > 2) {
                            tile = 2;
                        }
                        config.drawTile(tile, x, y, flip, 3, graphics);
                        return;
                    }
                case 151:
                case 152:
                case 153:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Each variant owns a block of three tiles and alternates its first two
                        // every two frames: variant 2 gives tiles 6 and 7.
                        config.drawTile(variant * 3 + frame / 2 % 2, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    return;
                case 154:
                    config.drawTile(frame % config.cellCount, x, y, flip, 3, graphics);
                    return;
                case 155:
                    // The config tile shows on frames 0, 1 and from 6, shifted by centerX; frames
                    // 2 to 5 show levelConfig `(frame + (frame > 3 ? 1 : 0)) % 2`, which gives 0,
                    // 1, 1, 0.
                    if (frame < 2 || frame > 5) {
                        config.drawTile(frame % config.cellCount, x + centerX, y, flip, 3, graphics);
                    }
                    if (frame < 6 && frame > 1) {
                        levelConfig.drawTile((frame + (frame > 3 ? 1 : 0)) % 2, x + centerX, y, 0, 3, graphics);
                        return;
                    }
                    break;
                case 158:
                case 177:
                    if (frame >= 20 && frame <= 25) {
                        // Config tile 0 on world, raised by focusOffset, for frames 20 to 25.
                        config.drawTile(0, world.x, world.y - world.focusOffset, flip, 33, graphics);
                        return;
                    }
                    break;
                case 160:
                    // States 160 and 161 delegate to drawState160 and drawStatusIcon.
                    drawState160(graphics);
                    return;
                case 161:
                    drawStatusIcon(graphics);
                    return;
                case 164:
                case 227:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // shade chooses the sheet: 0 uses config, anything else levelConfig, with
                        // kind as the tile.
                        if (particle.shade == 0) {
                            config.drawTile(particle.kind, particle.x, particle.y, flip, 3, graphics);
                        } else {
                            levelConfig.drawTile(particle.kind, particle.x, particle.y, flip, 3, graphics);
                        }
                    }
                    return;
                case 165:
                case 166:
                    {
                        // `frame / 2 % 6` cycles 0 to 5 and only 0 and 1 are drawn, so the tile
                        // shows on frames 0 to 3 of every 12.
                        int tile = frame / 2 % 6;
                        if (tile < 2) {
                            config.drawTile(tile, x, y, flip, 33, graphics);
                            return;
                        }
                        break;
                    }
                case 167:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        effectSheet.drawTile(particle.kind, particle.x, particle.y, 0, 33, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        quaternaryAnimation.drawTileWide(particle.step / 3, particle.x, particle.y, 0, 33, graphics);
                    }
                    if (frame >= 4 && frame <= 5) {
                        // On frames 4 and 5 hudSheet's image is drawn at the saved point at height
                        // `cellHeight / (frame - 3)`: full on frame 4, half on frame 5.
                        graphics.drawRegion(hudSheet.getImage(), 0, 0, hudSheet.cellWidth, hudSheet.cellHeight / (frame - 3), 0, savedX2, savedY2, 33);
                    }
                    if (frame > 4) {
                        // After frame 4 effectSheet holds tile 3 until the last three frames,
                        // which count down: frameCount - 3 gives 3, down to frameCount giving 0.
                        if (frame > frameCount - 4) {
                            effectSheet.drawTile(frameCount - frame, savedX2, savedY2, 0, 33, graphics);
                        } else {
                            effectSheet.drawTile(3, savedX2, savedY2, 0, 33, graphics);
                        }
                    }
                    if (frame < 8) {
                        // For frames 0 to 7 a levelConfig tile `frame / 2` (0 to 3) is also drawn
                        // at the saved point.
                        levelConfig.drawTile(frame / 2, savedX2, savedY2, 0, 33, graphics);
                        return;
                    }
                    break;
                case 168:
                    if (frame < 12) {
                        int offsetX = cellTable[frame / 2][1];
                        int offsetY = cellTable[frame / 2][2];
                        int transform = 0;
                        // When side 1 is not alive and world.flipMode is 2, the tile is mirrored
                        // and its x offset negated so it stays on the correct side.
                        if (!isSideAlive(1) && world.flipMode == 2) {
                            transform = 2;
                            offsetX = -cellTable[frame / 2][1];
                        }
                        config.drawTileWide(frame / 2 % config.cellCount, x + offsetX, y + offsetY, transform, 3, graphics);
                        return;
                    }
                    break;
                case 169:
                case 237:
                    if (frame <= 20 && !isSideAlive(1)) {
                        hudSheet.drawTile(RandomUtil.nextInt(hudSheet.cellCount), world.x, world.y - world.height / 2 + 3, 0, 3, graphics);
                    }
                    // odd-indexed columns are drawn behind the beam, even-indexed ones in front
                    for (int i = 0; i < particles.size(); i++) {
                        if (i % 2 == 1) {
                            Particle particle = (Particle) particles.get(i);
                            // Particle coordinates are in tenths of a pixel; each column is an
                            // animated base tile on row kind plus four stacked tiles 73 pixels
                            // apart, each randomly mirrored every frame.
                            levelConfig.drawTileWide(particle.kind * levelConfig.columns + Game.frameCounter / 2 % levelConfig.columns, particle.x / 10, particle.y / 10, 0, 3, graphics);
                            for (int j = 0; j < 4; j++) {
                                config.drawTileWide(particle.kind * config.columns, particle.x / 10, particle.y / 10 - j * 73, RandomUtil.nextInt(2) == 0 ? 0 : 2, 33, graphics);
                            }
                        }
                    }
                    if (frame > 16) {
                        // shimmer alternates 0 and 2 with the global frame counter. `x - 20 - -4`
                        // is x - 16, so the outer band spans x - 16 to x + 16; the inner three
                        // shift right by shimmer and shrink by twice it, staying centred. Each
                        // band starts 350 pixels above y, raised further by savedY2, and is 360
                        // pixels tall.
                        int shimmer = Game.frameCounter % 2 << 1;
                        // The base tile at y + 7 is drawn only while the column is not lifted.
                        if (savedY2 == 0) {
                            quaternaryAnimation.drawTileWide(Game.frameCounter / 3 % quaternaryAnimation.cellCount, x, y + 7, 0, 3, graphics);
                        }
                        graphics.setColor(-16369695);
                        graphics.fillRect(x - 20 - -4, y - 350 - savedY2, 32, 360);
                        graphics.setColor(-16745233);
                        graphics.fillRect(x - 18 - -4, y - 350 - savedY2, 28, 360);
                        graphics.setColor(-5116164);
                        graphics.fillRect(x - 16 - -4, y - 350 - savedY2, 24, 360);
                        graphics.setColor(-16745233);
                        graphics.fillRect(x - 14 - -4 + shimmer, y - 350 - savedY2, 20 - (shimmer << 1), 360);
                        graphics.setColor(-5116164);
                        graphics.fillRect(x - 12 - -4 + shimmer, y - 350 - savedY2, 16 - (shimmer << 1), 360);
                        graphics.setColor(-262402);
                        graphics.fillRect(x - 10 - -4 + shimmer, y - 350 - savedY2, 12 - (shimmer << 1), 360);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        effectSheet.drawTile(particle.step / 2, particle.x, particle.y, 0, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        if (i % 2 == 0) {
                            Particle particle = (Particle) particles.get(i);
                            levelConfig.drawTileWide(particle.kind * levelConfig.columns + Game.frameCounter / 2 % levelConfig.columns, particle.x / 10, particle.y / 10, 0, 3, graphics);
                            for (int j = 0; j < 4; j++) {
                                config.drawTileWide(particle.kind * config.columns, particle.x / 10, particle.y / 10 - j * 73, RandomUtil.nextInt(2) == 0 ? 0 : 2, 33, graphics);
                            }
                        }
                    }
                    return;
                case 170:
                case 238:
                    if (frame <= 20 && !isSideAlive(1)) {
                        hudSheet.drawTile(RandomUtil.nextInt(hudSheet.cellCount), world.x, world.y - world.height / 2 + 3, 0, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        int transform = 0;
                        if (flip == 2) {
                            transform = 2;
                        }
                        // From startAge a piece clip pixels high is cut from the cell at column
                        // and spriteIndex, for eight ages only; before startAge the full wide tile
                        // shows. Both skip ages where age % 5 is 2, which makes them flicker.
                        if (projectile.age >= projectile.startAge) {
                            if (config.getImage() != null && projectile.age % 5 != 2 && projectile.age < projectile.startAge + 8) {
                                graphics.drawRegion(config.getImage(), projectile.column * config.cellWidth, projectile.spriteIndex * config.cellHeight, config.cellWidth, projectile.clip, transform, projectile.x, projectile.y, 33);
                            }
                        } else if (projectile.age % 5 != 2) {
                            config.drawTileWide(projectile.column * config.columns + projectile.spriteIndex, projectile.x, projectile.y, transform, 3, graphics);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Same stacked column as 169's, but from stage and effectSheet, drawn
                        // after the projectiles.
                        quaternaryAnimation.drawTileWide(particle.kind * quaternaryAnimation.columns + Game.frameCounter / 2 % quaternaryAnimation.columns, particle.x / 10, particle.y / 10, 0, 3, graphics);
                        for (int j = 0; j < 4; j++) {
                            effectSheet.drawTileWide(particle.kind * effectSheet.columns, particle.x / 10, particle.y / 10 - j * 73, RandomUtil.nextInt(2) == 0 ? 0 : 2, 33, graphics);
                        }
                    }
                    return;
                case 171:
                case 239:
                    if (frame < 20 && !isSideAlive(1) && (frame <= 8 || frame >= 13)) {
                        // While side 1 is not alive the stage tile sits on world for frames below
                        // 20, skipping frames 9 to 12.
                        quaternaryAnimation.drawTile(frame / 2 % quaternaryAnimation.cellCount, world.x, world.y + world.focusOffset, flip, 33, graphics);
                    }
                    // Both passes walk the list backwards; this first pass draws only kind 0 with
                    // tier 2 or more and kind 1 with tier 3, so they sit behind the band, and the
                    // second pass draws the rest in front. Coordinates are in thousandths.
                    for (int i = projectiles.size() - 1; i >= 0; i--) {
                        Particle particle = (Particle) projectiles.get(i);
                        if (particle.kind == 0 && particle.tier >= 2) {
                            config.drawTile(particle.step / 2 % config.cellCount, particle.x / 1000, particle.y / 1000, 0, 33, graphics);
                        } else if (particle.kind == 1 && particle.tier == 3) {
                            levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x / 1000, particle.y / 1000, 0, 33, graphics);
                        }
                    }
                    if (frame > 6 && frame < frameCount) {
                        // The band's height is savedY2, rising from y, with the same six
                        // narrowing, shimmering layers as state 169.
                        int shimmer = Game.frameCounter % 2 << 1;
                        effectSheet.drawTile(Game.frameCounter / 3 % effectSheet.cellCount, x, y - 3, 0, 3, graphics);
                        graphics.setColor(-54784);
                        graphics.fillRect(x - 20 - -4, y - savedY2, 32, savedY2);
                        graphics.setColor(-31744);
                        graphics.fillRect(x - 18 - -4, y - savedY2, 28, savedY2);
                        graphics.setColor(-12032);
                        graphics.fillRect(x - 16 - -4, y - savedY2, 24, savedY2);
                        graphics.setColor(-31744);
                        graphics.fillRect(x - 14 - -4 + shimmer, y - savedY2, 20 - (shimmer << 1), savedY2);
                        graphics.setColor(-12032);
                        graphics.fillRect(x - 12 - -4 + shimmer, y - savedY2, 16 - (shimmer << 1), savedY2);
                        graphics.setColor(-131);
                        graphics.fillRect(x - 10 - -4 + shimmer, y - savedY2, 12 - (shimmer << 1), savedY2);
                    }
                    for (int i = projectiles.size() - 1; i >= 0; i--) {
                        Particle particle = (Particle) projectiles.get(i);
                        if (particle.kind == 0 && particle.tier < 2) {
                            config.drawTile(particle.step / 2 % config.cellCount, particle.x / 1000, particle.y / 1000, 0, 33, graphics);
                        } else if (particle.kind == 1 && particle.tier != 3) {
                            levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x / 1000, particle.y / 1000, 0, 33, graphics);
                        }
                    }
                    return;
                case 172:
                case 240:
                    if (frame < 20 && !isSideAlive(1) && (frame <= 8 || frame >= 13)) {
                        // Config tile on world, lowered by focusOffset, for frames below 20 except
                        // 9 to 12.
                        config.drawTile(frame / 2 % config.cellCount, world.x, world.y + world.focusOffset, flip, 33, graphics);
                        return;
                    }
                    break;
                case 173:
                    drawState173(graphics);
                    return;
                case 174:
                    // Tile 0 for frames 4 and 5 and tile 1 after, placed 36 pixels ahead of world
                    // in facing, up to frameCount inclusive.
                    if (frame >= 4 && frame <= frameCount && !isSideAlive(1)) {
                        int tile = 1;
                        if (frame < 6) {
                            tile = 0;
                        }
                        config.drawTile(tile, world.x + dir * 36, world.y - 25, world.drawFlip, 3, graphics);
                        return;
                    }
                    break;
                case 175:
                    drawState175(graphics);
                    return;
                case 178:
                    drawState178(graphics);
                    return;
                case 179:
                case 241:
                    // The actor tile shows on frames 1 to 2 and 24 to 25, 5 pixels ahead in
                    // facing.
                    if (frame > 0 && frame <= 2 || frame >= 24 && frame <= 25) {
                        config.drawTile(0, x + dir * 5, y, flip, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Kind 0 particles go under the projectiles and kind 1 over them; kind 1
                        // is drawn only for variant 1.
                        if (particle.kind == 0) {
                            if (variant == 1) {
                                hudSheet.drawTileWide(particle.step / 2 % hudSheet.cellCount, particle.x, particle.y, particle.shade, 3, graphics);
                            } else {
                                levelConfig.drawTileWide((particle.step + particle.kind) % levelConfig.cellCount, particle.x, particle.y, particle.shade, 3, graphics);
                            }
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Variant 1 layers a stage tile 60 pixels below each particle and, on even
                        // steps, an effectSheet tile from row paletteBase 10 pixels ahead in
                        // facing.
                        if (variant == 1) {
                            levelConfig.drawTile(particle.step % levelConfig.cellCount, particle.x, particle.y, particle.shade, 3, graphics);
                            quaternaryAnimation.drawTile(0, particle.x, particle.y + 60, particle.shade, 3, graphics);
                            if (particle.step % 2 == 0) {
                                effectSheet.drawTileWide(paletteBase * effectSheet.columns + particle.step / 3 % effectSheet.columns, particle.x + dir * 10, particle.y + 5, particle.shade, 3, graphics);
                            }
                        } else {
                            levelConfig.drawTileWide(particle.step % levelConfig.cellCount, particle.x, particle.y, particle.shade, 3, graphics);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        if (particle.kind == 1 && variant == 1) {
                            hudSheet.drawTileWide(particle.step / 2 % hudSheet.cellCount, particle.x, particle.y, particle.shade, 3, graphics);
                        }
                    }
                    return;
                case 195:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        for (int j = 0; j < 4; j++) {
                            // Coordinates are in tenths; four config tiles are stacked 73 pixels
                            // apart starting 73 above the particle, each randomly unmirrored or
                            // mirrored since `nextInt(2) << 1` yields 0 or 2.
                            config.drawTile(0, particle.x / 10, particle.y / 10 - 73 - j * 73, RandomUtil.nextInt(2) << 1, 0, graphics);
                        }
                        levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x / 10 + 15, particle.y / 10 + 4, RandomUtil.nextInt(2) << 1, 33, graphics);
                    }
                    return;
                case 196:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        config.drawTile(particle.step % config.cellCount, particle.x, particle.y, flip, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Kind 0 particles cycle effectSheet; other kinds draw a pair 50 pixels
                        // up, one 50 pixels to the left unmirrored and one at the particle's x
                        // mirrored.
                        if (particle.kind == 0) {
                            effectSheet.drawTile(particle.step % effectSheet.cellCount, particle.x, particle.y, flip, 3, graphics);
                        } else {
                            levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x - 50, particle.y - 50, 0, 0, graphics);
                            levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x, particle.y - 50, 2, 0, graphics);
                        }
                    }
                    return;
                case 197:
                    {
                        // The width grows 15 pixels every two frames from 30 and caps at 76: frame
                        // 0 gives 30, frame 6 gives 75, frame 8 gives 90, capped to 76.
                        int width = 30 + frame / 2 * 15;
                        int shift = 0;
                        if (width > 76) {
                            width = 76;
                        }
                        // With flip 0 the piece is moved left by its own width so it extends
                        // leftward from x; otherwise it extends right. It is 27 pixels tall,
                        // starting 13 above y.
                        if (flip == 0) {
                            shift = width;
                        }
                        if (config.getImage() != null) {
                            graphics.drawRegion(config.getImage(), 0, 0, width, 27, flip, x - shift, y - 13, 0);
                            return;
                        }
                        break;
                    }
                case 198:
                    if (frame < 8) {
                        // Frames 0 to 7 show tiles 0 and 1, four frames each.
                        config.drawTile(frame / 4, x, y, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        config.drawTile(projectile.spriteIndex, projectile.x, projectile.y, 0, 3, graphics);
                    }
                    return;
                case 199:
                    if (!isSideAlive(1) && world.enabled) {
                        config.drawTile(0, x, y, flip, 33, graphics);
                        return;
                    }
                    break;
                case 200:
                    if (frame < 20) {
                        // The tile bobs with frame: frame % 4 of 0 or 1 places it at y + 2, 2 or 3
                        // at y - 1, 4 pixels ahead in facing.
                        levelConfig.drawTile(frame / 2 % levelConfig.cellCount, x + 4 * dir, y - frame % 4 / 2 * 3 + 2, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        config.drawTile((projectile.spriteIndex + projectile.age) % config.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    return;
                case 202:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        config.drawTile(projectile.age / 2 % 2, projectile.x, projectile.y, 0, 3, graphics);
                    }
                    // With side 1 not alive, frames 0 to 9 show tiles 0 to 4 above world, and
                    // frames 10 to 11 tile 2 ahead of it.
                    if (!isSideAlive(1)) {
                        if (frame < 10) {
                            config.drawTile(frame / 2, x, world.y - world.height - 15, 0, 3, graphics);
                            return;
                        }
                        if (frame < 12) {
                            config.drawTile(2, x + dir * 20, world.y - world.height / 2 - 20, 0, 3, graphics);
                            return;
                        }
                    }
                    break;
                case 203:
                    // Config tile 0 at the actor position only while side 1 is not alive and world
                    // is enabled.
                    if (!isSideAlive(1) && world.enabled) {
                        config.drawTile(0, x, y, flip, 33, graphics);
                        return;
                    }
                    break;
                case 204:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Each particle has a levelConfig tile with an effectSheet tile 60 pixels
                        // below, both using shade as transform.
                        levelConfig.drawTile(particle.step % levelConfig.cellCount, particle.x, particle.y, particle.shade, 3, graphics);
                        effectSheet.drawTile(0, particle.x, particle.y + 60, particle.shade, 3, graphics);
                    }
                    return;
                case 205:
                    if (frame > 10 && frame <= frameCount) {
                        // savedX2 and savedY2 are offsets in thousandths from the actor, shown
                        // from frame 11 up to frameCount.
                        config.drawTile(0, x + savedX2 / 1000, y + savedY2 / 1000, 0, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        config.drawTile(1 + particle.step / 3, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 206:
                    if (frame < frameLimit) {
                        // The actor draws through drawAnim until frameLimit, then only the
                        // particles remain; 207 does the same with fixed tile 3.
                        drawAnim(graphics, config, variant, x, y);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 207:
                    if (frame < frameLimit) {
                        config.drawTile(3, x, y, 0, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 208:
                    // Delegates to drawBorderLayer.
                    drawBorderLayer(graphics);
                    return;
                case 209:
                case 242:
                    // For its first 11 frames 242 also draws world's panel 120 pixels ahead in
                    // facing, mirrored against world's drawFlip.
                    if (actionId == 242 && world != null && frame < 11) {
                        world.drawPanel(graphics, world.x + dir * 120, world.y, world.spriteId, world.drawFlip == 0 ? 2 : 0, true);
                    }
                    if (variant == 1) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            Particle particle = (Particle) projectiles.get(i);
                            // With variant 1 each particle first gets a random levelConfig tile,
                            // but only when levelConfig and its overlay exist.
                            if (levelConfig != null && levelConfig.overlay != null) {
                                levelConfig.drawTileWide(RandomUtil.nextInt(levelConfig.columns), particle.x, particle.y, 0, 3, graphics);
                            }
                            config.drawTileWide(6 + particle.kind, particle.x, particle.y, 0, 3, graphics);
                        }
                    } else {
                        for (int i = 0; i < projectiles.size(); i++) {
                            Particle particle = (Particle) projectiles.get(i);
                            config.drawTileWide(6 + particle.kind, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    if (frame < frameCount) {
                        // The actor's tile comes from frameTable offset by 6, so frameTable must
                        // cover every frame below frameCount.
                        config.drawTileWide(6 + frameTable[frame], x, y, flip, 3, graphics);
                        return;
                    }
                    break;
                case 210:
                case 243:
                    drawHudIcons(graphics);
                    return;
                case 211:
                case 244:
                    drawBlockTiles(graphics);
                    return;
                case 212:
                case 271:
                case 274:
                case 275:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Each particle cycles config's cells every step.
                        config.drawTile(particle.step % config.cellCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 219:
                case 292:
                    if (frame == 4) {
                        levelConfig.drawTile(0, x, y, flip, 3, graphics);
                    }
                    if (frame == 24) {
                        levelConfig.drawTile(0, savedX2, savedY2, flip, 33, graphics);
                    }
                    // A negative frameTable entry means no actor tile on that frame; the table
                    // must cover every frame the state reaches.
                    if (frameTable[frame] >= 0) {
                        config.drawTile(frameTable[frame], x, y + 5, flip, 33, graphics);
                        return;
                    }
                    break;
                case 224:
                    if (frame == 1 || frame == 15) {
                        config.drawTile(0, x, y, 0, 33, graphics);
                    }
                    if (world.enabled) {
                        // Row `(frame - 2) / 2` pairs frames; Java division truncates toward zero,
                        // so frame 1 also maps to row 0, as do frames 2 and 3.
                        levelConfig.drawTile(frame / 2 % levelConfig.cellCount, x + offsets2[(frame - 2) / 2][0], y + offsets2[(frame - 2) / 2][1],
                                flip, 33, graphics);
                        return;
                    }
                    break;
                case 228:
                case 259:
                case 260:
                case 261:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // These states use drawTileAlt throughout, with step and kind as the tile
                        // indices.
                        effectSheet.drawTileAlt(particle.step, particle.x, particle.y, 0, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        config.drawTileAlt(particle.kind, particle.x, particle.y, 0, 33, graphics);
                    }
                    if (!isSideAlive(1) && frame >= 4 && frame <= 12) {
                        // With side 1 not alive, frames 4 to 12 place an animated tile behind
                        // world by 20 pixels, raised by focusOffset plus 15.
                        levelConfig.drawTileAlt(frame % levelConfig.columns, world.x - dir * 20, world.y - world.focusOffset - 15, world.drawFlip, 3, graphics);
                        return;
                    }
                    break;
                case 233:
                    return;
                case 245:
                case 251:
                    // The length check keeps frame - 8 inside offsets2; each row gives the tile,
                    // an x offset that is increased by 20 and scaled by facing, and a y offset
                    // above world's middle.
                    if (!isSideAlive(1) && frame >= 8 && frame <= 19 && frame - 8 < offsets2.length) {
                        config.drawTileWide(offsets2[frame - 8][0], world.x + dir * (offsets2[frame - 8][1] + 20),
                                world.y - world.height / 2 - offsets2[frame - 8][2] - world.focusOffset, world.drawFlip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x, particle.y, particle.shade, 3, graphics);
                    }
                    return;
                case 246:
                case 253:
                    // The actor tile shows from frame 10 to four frames before frameCount,
                    // skipping frames where frame % 3 is 2.
                    if (frame >= 10 && frame <= frameCount - 4 && frame % 3 != 2) {
                        levelConfig.drawTile(frame / 2 % levelConfig.cellCount, x, y + 3, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        if (particle.kind == 0) {
                            config.drawTile(0, particle.x, particle.y, 0, 3, graphics);
                        } else if (particle.kind == 1) {
                            if (config.getImage() != null) {
                                graphics.drawRegion(config.getImage(), 0, 0, config.cellWidth, config.cellHeight - particle.shade, 0, particle.x, particle.y, 33);
                            }
                        } else if ((particle.kind == 2 || particle.kind == 3) && config.getImage() != null) {
                            // Kinds 2 and 3 draw shortened pieces from cell rows 1 and 2, since
                            // the source top is `(kind - 1) * cellHeight`.
                            graphics.drawRegion(config.getImage(), 0, (particle.kind - 1) * config.cellHeight, config.cellWidth, config.cellHeight - particle.shade, 0, particle.x, particle.y, 33);
                        }
                    }
                    return;
                case 247:
                case 254:
                    if (frame >= 5 && frame <= 7) {
                        if (config.getImage() != null) {
                            // On frames 5 to 7 config's image is revealed in quarter widths: one,
                            // two, then three quarters of cellWidth.
                            graphics.drawRegion(config.getImage(), 0, 0, config.cellWidth / 4 * (frame - 4), config.cellHeight, flip, x, y, 3);
                        }
                        if (!isSideAlive(1)) {
                            effectSheet.drawTile(0, x - dir * 10, world.y - world.height + 10, flip, 3, graphics);
                        }
                    }
                    if (frame == 7 || frame == 8 || frame == 14 || frame == 15) {
                        config.drawTile(frame / 2 % config.cellCount, x - dir * 14, y, flip, 3, graphics);
                        if (!isSideAlive(1)) {
                            effectSheet.drawTile(0, x - dir * 10, world.y - world.height + 10, flip, 3, graphics);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Projectile coordinates are in tenths; 254 adds random stage sparks ahead
                        // of each projectile, each on about half the frames.
                        if (actionId == 254 && RandomUtil.nextInt(2) == 0) {
                            quaternaryAnimation.drawTile(RandomUtil.nextInt(5), projectile.x / 10 + RandomUtil.nextSigned(5) + dir * 5, projectile.y / 10 - 8, projectile.tint, 3, graphics);
                        }
                        config.drawTile(projectile.age / 2 % config.cellCount, projectile.x / 10, projectile.y / 10, projectile.tint, 3, graphics);
                        if (actionId == 254 && RandomUtil.nextInt(2) == 0) {
                            quaternaryAnimation.drawTile(RandomUtil.nextInt(5), projectile.x / 10 + RandomUtil.nextSigned(5) + dir * 20, projectile.y / 10 - 8, projectile.tint, 3, graphics);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Particles with group 5 use stage; all others levelConfig.
                        if (particle.group == 5) {
                            quaternaryAnimation.drawTile(particle.step % quaternaryAnimation.cellCount, particle.x, particle.y, 0, 3, graphics);
                        } else {
                            levelConfig.drawTile(particle.step % levelConfig.cellCount, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    return;
                case 248:
                case 255:
                    if (!isSideAlive(1)) {
                        // With side 1 not alive, single flashes on frames 5, 6, 10, 11 and 14 and
                        // an animated tile on frames 15 to 19, all raised by focusOffset.
                        if (frame == 5 || frame == 6 || frame == 10 || frame == 11 || frame == 14) {
                            levelConfig.drawTile(0, world.x, world.y - world.focusOffset, 0, 33, graphics);
                        }
                        if (frame >= 15 && frame <= 19) {
                            config.drawTile(frame / 2 % config.cellCount, world.x, world.y - world.focusOffset, 0, 33, graphics);
                            return;
                        }
                    }
                    break;
                case 249:
                case 252:
                    // An effectSheet flash on world at frames 6, 8, 19 and 21 when side 1 is not
                    // alive.
                    if (!isSideAlive(1) && (frame == 6 || frame == 8 || frame == 19 || frame == 21)) {
                        effectSheet.drawTile(0, world.x, world.y, 0, 33, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // row wraps within offsets2; lift raises both tiles, and tier scales the x
                        // offset plus 20, so the sign of tier sets which side the second tile
                        // lands on.
                        int row = (particle.step + particle.kind) % offsets2.length;
                        levelConfig.drawTileWide(particle.step % levelConfig.cellCount, particle.x, particle.y - particle.lift, particle.shade, 3, graphics);
                        config.drawTileWide(offsets2[row][0], particle.x + particle.tier * (offsets2[row][1] + 20), particle.y - offsets2[row][2] - particle.lift, particle.shade, 3, graphics);
                    }
                    return;
                case 250:
                    drawFirstLayer(graphics);
                    return;
                case 266:
                    for (int i = 0; i < projectiles.size(); i++) {
                        // Projectiles appear one by one: entry i shows once frame passes 3 + 4 i,
                        // so entry 0 from frame 4 and entry 1 from frame 8.
                        if (frame > 3 + (i << 2)) {
                            Projectile projectile = (Projectile) projectiles.get(i);
                            int transform = 0;
                            if (flip == 2) {
                                transform = 2;
                            }
                            config.drawTile(0, projectile.x, projectile.y, transform, 3, graphics);
                        }
                    }
                    return;
                case 267:
                    // After frame 2 every projectile shows tile 0, 5 pixels up.
                    if (frame > 2) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            Projectile projectile = (Projectile) projectiles.get(i);
                            int transform = 0;
                            if (flip == 2) {
                                transform = 2;
                            }
                            config.drawTile(0, projectile.x, projectile.y - 5, transform, 3, graphics);
                        }
                        return;
                    }
                    break;
                case 268:
                    if (frame >= 2 && frame <= 11 || frame >= 16 && frame <= 25) {
                        // Tile toggles between 0 and 1 with Game.tickCounter, drawn at savedX2 and
                        // 3 pixels below the actor, on frames 2 to 11 and 16 to 25.
                        config.drawTile(Game.tickCounter % 2, savedX2, y + 3, 0, 3, graphics);
                        return;
                    }
                    break;
                case 269:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Same tickCounter toggle on every particle.
                        config.drawTile(Game.tickCounter % 2, particle.x, particle.y, flip, 3, graphics);
                    }
                    return;
                case 276:
                case 277:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Each projectile animates by spriteIndex plus age.
                        config.drawTile((projectile.spriteIndex + projectile.age) % config.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    return;
                case 278:
                case 279:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Positions are relative to the target's x and the actor's y; projectiles
                        // use tile `kind + shade * 5`, particles `kind + shade * 4`.
                        config.drawTileWide(particle.kind + particle.shade * 5, target.x + particle.x, y + particle.y, 0, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        levelConfig.drawTileWide(particle.kind + (particle.shade << 2), target.x + particle.x, y + particle.y, 0, 3, graphics);
                    }
                    return;
                case 280:
                    // levelConfig animates at the actor while config tile 0 sits at hudX and hudY.
                    levelConfig.drawTile(frame % levelConfig.cellCount, x, y, 0, 3, graphics);
                    config.drawTile(0, hudX, hudY, 0, 3, graphics);
                    return;
                case 281:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Same growing reveal as state 86; particles then appear staggered as
                        // frame passes 8 + 4 i, drawing effectSheet at Projectile positions.
                        int height = projectile.age * config.cellHeight / 3 + config.cellHeight / 3;
                        if (height > config.cellHeight) {
                            height = config.cellHeight;
                        }
                        if (config.getImage() != null) {
                            graphics.drawRegion(config.getImage(), 0, config.cellHeight - height + projectile.age % config.cellCount * config.cellHeight, config.cellWidth, height, 0, projectile.x, projectile.y, 33);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        if (frame > 8 + (i << 2)) {
                            Projectile projectile = (Projectile) particles.get(i);
                            int transform = 0;
                            if (flip == 2) {
                                transform = 2;
                            }
                            effectSheet.drawTile(frame % effectSheet.cellCount, projectile.x, projectile.y, transform, 3, graphics);
                        }
                    }
                    return;
                case 282:
                    // The same four two-frame flashes as 87, chained with else-if so drawing
                    // continues to the particles.
                    if (frame > 12 && frame < 15) {
                        config.drawTile(frame - 13, world.x, world.y - 10, flip, 33, graphics);
                    } else if (frame > 22 && frame < 25) {
                        config.drawTile(frame - 23, world.x, world.y - 10, flip, 33, graphics);
                    } else if (frame > 28 && frame < 31) {
                        config.drawTile(frame - 29, world.x, world.y - 10, flip, 33, graphics);
                    } else if (frame > 34 && frame < 37) {
                        config.drawTile(frame - 35, world.x, world.y - 10, flip, 33, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        int transform = particle.shade;
                        int tile = particle.kind;
                        if (particle.kind == 2) {
                            transform = 5;
                        } else if (particle.kind == 3) {
                            tile = 2;
                        }
                        levelConfig.drawTile(tile, particle.x, particle.y, transform, 3, graphics);
                    }
                    return;
                case 291:
                    // Frame 4 marks the saved point; the frameTable tile is drawn 30 pixels behind
                    // the target in facing and 5 pixels lower, and a negative entry draws nothing.
                    if (frame == 4) {
                        levelConfig.drawTile(0, savedX2, savedY2, flip, 33, graphics);
                    }
                    if (frameTable[frame] >= 0) {
                        config.drawTile(frameTable[frame], target.x - dir * 30, target.y + 5, flip, 33, graphics);
                        return;
                    }
                    break;
                case 301:
                    // Same flashes and offsets2 rows as 224; particles then appear as frame passes
                    // 4 i, mirrored when flip is 0.
                    if (frame == 1 || frame == 15) {
                        config.drawTile(0, x, y, 0, 33, graphics);
                    }
                    if (world.enabled) {
                        levelConfig.drawTile(frame / 2 % levelConfig.cellCount, x + offsets2[(frame - 2) / 2][0], y + offsets2[(frame - 2) / 2][1],
                                flip, 33, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        if (frame > i << 2) {
                            Projectile projectile = (Projectile) particles.get(i);
                            int transform = 0;
                            if (flip == 0) {
                                transform = 2;
                            }
                            effectSheet.drawTile(frame % effectSheet.cellCount, projectile.x, projectile.y, transform, 3, graphics);
                        }
                    }
                    return;
                case 303:
                case 503:
                    // From frame 10 up to frameCount the animation is drawn three times: at the
                    // actor with variant, and at anchorA and anchorB with their own layers.
                    if (frame >= 10 && frame <= frameCount) {
                        drawAnim(graphics, config, variant, x, y);
                        drawAnim(graphics, config, anchorLayerA, anchorA.x, anchorA.y);
                        drawAnim(graphics, config, anchorLayerB, anchorB.x, anchorB.y);
                        return;
                    }
                    break;
                case 401:
                    // 401 draws nothing.
                    return;
                case 402:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Repeats the kind-other-than-0 branch of state 3 alone: coordinates in
                        // thousandths, three-tile cycle offset by tier, then the last three
                        // columns.
                        if (particle.kind != 0) {
                            int tile;
                            if (particle.step < particle.group - 3) {
                                tile = (particle.step + particle.tier) % 3;
                            } else {
                                tile = config.columns - (particle.group - particle.step);
                            }
                            config.drawTileAlt(tile, particle.x / 1000, particle.y / 1000, 0, 3, graphics);
                        }
                    }
                    return;
                case 471:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Each particle cycles config's cells every step.
                        config.drawTile(particle.step % config.cellCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 472:
                    drawOverlayAll(graphics);
                    return;
                case 473:
                    drawWeaponsB(graphics);
                    return;
                case 481:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Like state 86 but growing by one cellCount-th of the cell per age and
                        // drawn at the actor position: with cellHeight 40 and cellCount 4, age 0
                        // gives 10 and age 3 gives 40.
                        int height = projectile.age * config.cellHeight / config.cellCount + config.cellHeight / config.cellCount;
                        if (height > config.cellHeight) {
                            height = config.cellHeight;
                        }
                        if (config.getImage() != null) {
                            graphics.drawRegion(config.getImage(), 0, config.cellHeight - height + projectile.age % config.cellCount * config.cellHeight, config.cellWidth, height, 0, x, y, 33);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Projectile projectile = (Projectile) particles.get(i);
                        int transform = 2;
                        if (flip == 2) {
                            transform = 0;
                        }
                        // After frame 8 each particle cycles effectSheet at frameStep speed 5
                        // pixels lower, mirrored against the actor.
                        if (frame > 8) {
                            effectSheet.drawTile((frame - 8) / frameStep % effectSheet.cellCount, projectile.x, projectile.y + 5, transform, 3, graphics);
                        }
                    }
                    return;
                case 482:
                    // frameTable and spriteTable entries below 0 mean nothing is drawn for that
                    // frame or step.
                    if (frameTable[frame] >= 0) {
                        config.drawTile(frameTable[frame], world.x, world.y - 10, flip, 33, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        if (spriteTable[particle.step] >= 0) {
                            levelConfig.drawTile(spriteTable[particle.step], particle.x, particle.y, flip == 2 ? 0 : 2, 3, graphics);
                        }
                    }
                    // After frame 30 the first two particles show tile 7 mirrored against each
                    // other, which one mirrored depending on flip.
                    if (frame > 30) {
                        for (int i = 0; i < particles.size(); i++) {
                            Projectile projectile = (Projectile) particles.get(i);
                            if (flip == 2) {
                                levelConfig.drawTile(7, projectile.x, projectile.y, i == 0 ? 2 : 0, 3, graphics);
                            } else {
                                levelConfig.drawTile(7, projectile.x, projectile.y, i == 0 ? 0 : 2, 3, graphics);
                            }
                        }
                        return;
                    }
                    break;
                case 483:
                    if (frame >= 9 && frame <= 11 || frame >= 24 && frame <= 26) {
                        hudSheet.drawTile(0, world.x, world.y, flip, 33, graphics);
                    }
                    // Same hud flashes and hidden frames as 123, with the wide tile mirrored
                    // against the actor and a levelConfig tile 20 pixels below world every frame.
                    if (frame <= 11 || frame >= 26) {
                        config.drawTileWide(frame / frameStep % config.cellCount, x + dir * 5, y, flip == 0 ? 2 : 0, 3, graphics);
                    }
                    levelConfig.drawTile(frame % levelConfig.cellCount, world.x, world.y + 20, flip == 0 ? 2 : 0, 33, graphics);
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        effectSheet.drawTile(projectile.age / frameStep % effectSheet.cellCount, projectile.x, projectile.y, flip, 33, graphics);
                    }
                    return;
                case 491:
                    if (frame == 4) {
                        levelConfig.drawTile(0, savedX2, savedY2, flip, 33, graphics);
                    }
                    // Between frame 5 and frameCount an effectSheet tile animates 30 pixels behind
                    // the target.
                    if (frame > 4 && frame < frameCount) {
                        effectSheet.drawTile((frame - 5) / 2 % effectSheet.cellCount, target.x - dir * 30, target.y, flip, 33, graphics);
                    }
                    if (frameTable[frame] >= 0) {
                        config.drawTile(frameTable[frame], target.x - dir * 30, target.y + 5, flip, 33, graphics);
                        return;
                    }
                    break;
                case 492:
                    if (frame == 4) {
                        levelConfig.drawTile(0, x, y, flip, 3, graphics);
                    }
                    if (frame == 24) {
                        levelConfig.drawTile(0, savedX2, savedY2, flip, 33, graphics);
                    }
                    // Same as 219: single marks on frames 4 and 24, then the frameTable tile when
                    // it is not negative.
                    if (frameTable[frame] >= 0) {
                        config.drawTile(frameTable[frame], x, y + 5, flip, 33, graphics);
                        return;
                    }
                    break;
                case 493:
                    drawState493(graphics);
                    return;
                case 501:
                    if (frame == 1 || frame == 15) {
                        config.drawTile(0, x, y, 0, 33, graphics);
                    }
                    if (world.enabled) {
                        levelConfig.drawTile(frame / 2 % levelConfig.cellCount, x + offsets2[(frame - 2) / 2][0], y + offsets2[(frame - 2) / 2][1],
                                flip, 33, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        // Particles appear as frame passes 4 i and keep the actor's flip, unlike
                        // 301.
                        if (frame > i << 2) {
                            Projectile projectile = (Projectile) particles.get(i);
                            effectSheet.drawTile(frame % effectSheet.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                        }
                    }
                    return;
                case 502:
                    if (frame > 2 && frame < 15) {
                        Projectile first = (Projectile) projectiles.get(0);
                        quaternaryAnimation.drawTile(frame / 3 < quaternaryAnimation.cellCount ? frame / 3 : quaternaryAnimation.cellCount - 1, first.x, first.y, flip ^ 2, 3, graphics);
                    }
                    if (frame >= 7 && frame <= 15) {
                        config.drawTile(frame / 2 % config.cellCount, world.x + dir * 40, world.y - world.height / 2 - 10, flip, 3, graphics);
                    }
                    // From frame 15 the pair is drawn twice, the second copy 20 pixels up and 40
                    // pixels aside: right for flip other than 2, left for flip 2.
                    if (frame >= 15) {
                        int shift = 40;
                        if (flip == 2) {
                            shift = -40;
                        }
                        effectSheet.drawTile(0, x, y + 50, flip, 3, graphics);
                        levelConfig.drawTile(frameTable[frame / 2 % frameTable.length], x, y, flip, 3, graphics);
                        effectSheet.drawTile(0, x + shift, y - 20 + 50, flip, 3, graphics);
                        levelConfig.drawTile(frameTable[frame / 2 % frameTable.length], x + shift, y - 20, flip, 3, graphics);
                        return;
                    }
                    break;
                case 511:
                    if (frame < frameCount) {
                        levelConfig.drawTileWide(tileBase * levelConfig.columns + frame % levelConfig.columns, x, y, flip, 3, graphics);
                        int tile = 12 + RandomUtil.nextInt(config.columns);
                        // Like 221 but the random tile drops by 4 on every state, and it adds
                        // target-side effects: an effectSheet tile from frame 5 and a stage tile
                        // on every fourth frame after 5.
                        if (RandomUtil.nextInt(2) == 0) {
                            tile -= 4;
                        }
                        config.drawTileWide(tile, x, y, flip, 3, graphics);
                    }
                    if (frame >= 5 && frame < frameCount) {
                        effectSheet.drawTile((frame - 5) / 2 % effectSheet.cellCount, target.x - dir * 30, target.y, flip, 33, graphics);
                    }
                    if (frame > 5 && frame % 4 == 0) {
                        quaternaryAnimation.drawTileWide(frame % quaternaryAnimation.cellCount, target.x - dir * 30, target.y, flip, 33, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        config.drawTileWide(12 - (particle.kind << 2) + particle.step, particle.x, particle.y, flip, 3, graphics);
                    }
                    return;
                case 512:
                    if (frame >= 20 && frame < 23 || frame >= 10 && frame < 13) {
                        config.drawTile(frame % 10, x, y, flip, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Like 222 but the particle layer is always drawn.
                        quaternaryAnimation.drawTile(particle.step / 2, particle.x, particle.y, 0, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        levelConfig.drawTileWide(tileBase * levelConfig.columns + projectile.age % levelConfig.columns, projectile.x, projectile.y, 0, 3, graphics);
                        effectSheet.drawTile(RandomUtil.nextInt(effectSheet.cellCount), projectile.x, projectile.y, 0, 3, graphics);
                    }
                    return;
                case 513:
                    if (frame < frameCount) {
                        // Same as 31.
                        levelConfig.drawTileWide(tileBase * levelConfig.columns + frame % levelConfig.columns, x, y, flip, 3, graphics);
                        if (effectSheet != null) {
                            effectSheet.drawTile(frame % levelConfig.cellCount, x, y, flip, 3, graphics);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        config.drawTile(projectile.age % config.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                        if (effectSheet != null) {
                            effectSheet.drawTile(projectile.age % effectSheet.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                        }
                    }
                    return;
                case 1998:
                case 1999:
                    // States 1998 and 1999 delegate to drawState1998.
                    drawState1998(graphics);
                    return;
                case 2000:
                    // Draws config tile iconId 22 pixels above the actor.
                    config.drawTile(iconId, x, y - 22, 0, 3, graphics);
                    return;
                case 10001:
                    drawState10001(graphics);
                    return;
                case 10002:
                    // Config tile near the actor for frames 0 to 5 and levelConfig on world for
                    // frames 13 to 18, both raised by focusOffset.
                    if (frame < 6) {
                        config.drawTile(frame % config.cellCount, x, y - world.focusOffset, flip, 33, graphics);
                    }
                    if (frame >= 13 && frame <= 18) {
                        levelConfig.drawTile(frame % levelConfig.cellCount, world.x, world.y - world.focusOffset, flip, 33, graphics);
                        return;
                    }
                    break;
                case 10003:
                    drawState10003(graphics);
                    return;
                case 10004:
                    if (frame < 4) {
                        // levelConfig tiles 0 and 1 on frames 0 to 3, and particles animated every
                        // second step.
                        levelConfig.drawTile(frame / 2 % levelConfig.cellCount, x, y, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        config.drawTile(particle.step / 2 % config.cellCount, particle.x, particle.y, flip, 33, graphics);
                    }
                    return;
                case 10006:
                case 10011:
                    // one tile drawn in four mirrored quadrants around each point
                    for (int i = 0; i < particles2.size(); i++) {
                        Projectile projectile = (Projectile) particles2.get(i);
                        // Each point gets the same tile four times with transforms 0, 2, 1 and 3
                        // and a different anchor value each, toggling every three ages from
                        // spriteIndex.
                        levelConfig.drawTile(projectile.spriteIndex + projectile.age / 3 % 2, projectile.x, projectile.y, 0, 40, graphics);
                        levelConfig.drawTile(projectile.spriteIndex + projectile.age / 3 % 2, projectile.x, projectile.y, 2, 36, graphics);
                        levelConfig.drawTile(projectile.spriteIndex + projectile.age / 3 % 2, projectile.x, projectile.y, 1, 24, graphics);
                        levelConfig.drawTile(projectile.spriteIndex + projectile.age / 3 % 2, projectile.x, projectile.y, 3, 0, graphics);
                        // A 3 by 3 square in colour 0 centred on the point, from x - 1 to x + 1.
                        graphics.setColor(0);
                        graphics.fillRect(projectile.x - 1, projectile.y - 1, 3, 3);
                    }
                    return;
                case 10007:
                    for (int i = 0; i < particles2.size(); i++) {
                        Projectile projectile = (Projectile) particles2.get(i);
                        // config and levelConfig tiles are layered on each point, both advancing
                        // every second age.
                        config.drawTile(projectile.age / 2 % config.cellCount, projectile.x, projectile.y, flip, 33, graphics);
                        levelConfig.drawTile(projectile.age / 2 % levelConfig.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    return;
                case 10008:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Particle kind is the tile.
                        config.drawTile(particle.kind, particle.x, particle.y, flip, 3, graphics);
                    }
                    return;
                case 10010:
                case 10013:
                    // Animated by the global Game.frameCounter rather than frame, so it keeps
                    // running regardless of the state's frame, at world's vertical middle.
                    config.drawTile(Game.frameCounter / frameStep % config.cellCount, world.x, world.y - world.height / 2, flip, 3, graphics);
                    return;
                case 10012:
                    if (frame <= frameCount) {
                        // savedX2 is divided by 1000 but savedY2 is used as is; each particle then
                        // draws with its own renderer.
                        config.drawTile(1, savedX2 / 1000, savedY2, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        particle.renderer.drawTile(particle.step / 2, particle.x, particle.y, flip, 3, graphics);
                    }
                    return;
                case 10015:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Each particle is drawn at world's x with its y added to world's y, kind
                        // as tile.
                        config.drawTile(particle.kind, world.x, world.y + particle.y, flip, 33, graphics);
                    }
                    return;
                case 10017:
                    // Same global-counter animation as 10010, but a quarter of world's height up.
                    config.drawTile(Game.frameCounter / frameStep % config.cellCount, world.x, world.y - world.height / 4, flip, 3, graphics);
                    return;
                case 10018:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        config.drawTile(particle.kind, particle.x, particle.y, flip, 33, graphics);
                    }
                    return;
                case 10020:
                case 10021:
                case 10022:
                case 10026:
                    // Same global-counter animation for these states.
                    config.drawTile(Game.frameCounter / frameStep % config.cellCount, world.x, world.y - world.height / 2, flip, 3, graphics);
                    return;
                case 10024:
                    // The global-counter tile plus the four-way mirrored points of particles2,
                    // without the centre square.
                    config.drawTile(Game.frameCounter / frameStep % config.cellCount, world.x, world.y - world.height / 2, flip, 3, graphics);
                    for (int i = 0; i < particles2.size(); i++) {
                        Projectile projectile = (Projectile) particles2.get(i);
                        levelConfig.drawTile(projectile.spriteIndex + projectile.age / 3 % 2, projectile.x, projectile.y, 0, 40, graphics);
                        levelConfig.drawTile(projectile.spriteIndex + projectile.age / 3 % 2, projectile.x, projectile.y, 2, 36, graphics);
                        levelConfig.drawTile(projectile.spriteIndex + projectile.age / 3 % 2, projectile.x, projectile.y, 1, 24, graphics);
                        levelConfig.drawTile(projectile.spriteIndex + projectile.age / 3 % 2, projectile.x, projectile.y, 3, 0, graphics);
                    }
                    return;
                case 10025:
                    // Animates every second frame at the actor position.
                    config.drawTile(frame / 2 % config.cellCount, x, y, flip, 3, graphics);
                    return;
                case 10028:
                    // After frame 16 the same column as 169 in other colours, without particles.
                    if (frame > 16) {
                        int shimmer = Game.frameCounter % 2 << 1;
                        if (savedY2 == 0) {
                            quaternaryAnimation.drawTileWide(Game.frameCounter / 3 % quaternaryAnimation.cellCount, x, y + 7, 0, 3, graphics);
                        }
                        graphics.setColor(-15263716);
                        graphics.fillRect(x - 20 - -4, y - 350 - savedY2, 32, 360);
                        graphics.setColor(-14868960);
                        graphics.fillRect(x - 18 - -4, y - 350 - savedY2, 28, 360);
                        graphics.setColor(-9736336);
                        graphics.fillRect(x - 16 - -4, y - 350 - savedY2, 24, 360);
                        graphics.setColor(-14276565);
                        graphics.fillRect(x - 14 - -4 + shimmer, y - 350 - savedY2, 20 - (shimmer << 1), 360);
                        graphics.setColor(-7236459);
                        graphics.fillRect(x - 12 - -4 + shimmer, y - 350 - savedY2, 16 - (shimmer << 1), 360);
                        graphics.setColor(-262402);
                        graphics.fillRect(x - 10 - -4 + shimmer, y - 350 - savedY2, 12 - (shimmer << 1), 360);
                        return;
                    }
                    break;
                // 10030 and all states without a case draw nothing.
                case 10030:
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            // a failed draw skips the rest of this frame's effect
        }
    }

    // ---- from StageScene.5 ----
    /*
     * Private paint routines for a scene actor, each drawing one layer onto the given Graphics from
     * the shared projectiles and particles lists plus the actor's phase, base position, flip and
     * spacing. None of them changes any field, so each only reads state. Many branches test phase
     * windows to play short frame runs or reveal images step by step. Whatever is drawn later paints
     * over what was drawn before.
     */
    /**
     * Draws the stage layers.
     */

	/**
	 * Used as the draw position, relative to Resources.anchor, of the LargeTileSheet image in
	 * drawHudIcons; nothing shown here sets it.
	 */


	private void drawFirstLayer(Graphics g) {

		// Projectiles
		for (int i = 0, len = projectiles.size(); i < len; ++i) {
			Projectile projectile = (Projectile) projectiles.get(i);
			config.drawFrame(0, projectile.x, projectile.y, 
					0, 3, g);
		}

		// Particles
		for (int i = 0, len = particles.size(); i < len; ++i) {
			Particle particle = (Particle) particles.get(i);
			config.drawFrame(particle.frame, particle.x, particle.y, 
					0, 3, g);
		}

	}

	private void drawBlockTiles(Graphics g) {

		for (int i = 0, len = particles.size(); i < len; ++i) {

			Particle particle = (Particle) particles.get(i);

			// Variant 244 draws kind 0 with the large tiles
			if (particle.kind == 0 && variant == 244) {

				// Dividing by 3 holds each tile for three frame counts before advancing, and the
				// modulo wraps it. For example, frame 7 with frameCount 2 gives 7/3 = 2, and 2 % 2
				// = 0.
				levelConfig.drawTile(((particle.frame / 3) % levelConfig.frameCount), 
						particle.x, particle.y, flip, 
						33, g);

			} else {

				config.drawTile(((particle.frame / 3) % config.frameCount), 
						particle.x, particle.y, flip, 
						33, g);

			}

		}

	}

	private void drawHudIcons(Graphics g) {

		// Nothing is drawn before phase 21 or while the TileSheet image is null.
		if (phase > 20 && config.getImage() != null) {
			int parts, width, x = 0;
			// Reveal the images in thirds, then halves, then whole
			if (phase < 23 + 1) {
				parts = 3;
				width = config.width / parts;
				x = (config.width / 2) - (width / 2);
			} else if (phase < 26 + 1) {
				parts = 2;
				width = config.width / parts;
				x = (config.width / 2) - (width / 2);
			} else {
				// Full image
				parts = 1;
				width = config.width / parts;
				x = 0 ;
			}
			g.drawRegion(
					config.getImage(),
					x, 
					0, 
					width,
					config.height,
					0, 
					Resources.anchor.x + baseX, 
					Resources.anchor.y + baseY,
					3);
			
			// The same reveal steps, applied to the LargeTileSheet image at the savedX2/savedY2
			// offset.
			if (phase < 23 + 1) {
				parts = 3;
				width = levelConfig.width / parts;
				x = (levelConfig.width / 2) - (width / 2);
			} else if (phase < 26 + 1) {
				parts = 2;
				width = levelConfig.width / parts;
				x = (levelConfig.width / 2) - (width / 2);
			} else {
				parts = 1;
				width = levelConfig.width / parts;
				x = 0 ;
			}
			g.drawRegion(
					levelConfig.getImage(),
					x, 
					0, 
					width,
					levelConfig.height,
					0, 
					Resources.anchor.x + savedX2,
					Resources.anchor.y + savedY2,
					3);
		} 

	}

	private void drawBorderLayer(Graphics g) {

		// Base frame until the phase limit is passed
		if (phase <= limit) {
			config.drawFrame(0, baseX, baseY, 
					0, 3, g);
		}

		for (int i = 0, len = projectiles.size(); i < len; ++i) {
			Particle particle = (Particle) projectiles.get(i);
			config.drawFrame(particle.frame, particle.x, particle.y, 
					0, 3, g);
		}

	}

	private void drawState178(Graphics g) {

		// Effect placement depends on the mode
		if (mode == 0) {
			// With spacing 2 the four tiles sit at x offsets -8, +8, +16 and +24. Their y offsets
			// are baseY+2, +4, +6 and +8, so they form a slope that falls by 2 per tile.
			config.drawTile(4, baseX - (spacing << 2),
					baseY + 14 - 4 - 8, flip, 33, g);

			config.drawTile(4, baseX + (spacing << 2),
					baseY + 14 - 2 - 8, flip, 33, g);

			config.drawTile(5, baseX + (spacing << 3),
					baseY + 14 - 8, flip, 33, g);

			config.drawTile(5, baseX + spacing * 12,
					baseY + 14 + 2 - 8, flip, 33, g);

		} else if (mode == 1) {

			config.drawTile(2, baseX - spacing * 5,
					baseY - 6 - 24, flip, 33, g);

			config.drawTile(2, baseX + spacing * 5,
					baseY - 3 - 16, flip, 33, g);

			config.drawTile(3, baseX + spacing * 15,
					baseY + 2 - 10, flip, 33, g);

			config.drawTile(3, baseX + spacing * 25,
					baseY + 13 - 10, flip, 33, g);

		} else if (mode == 2) {

			config.drawTile(0, baseX - spacing * 5,
					baseY - 6 - 24, flip, 33, g);

			config.drawTile(0, baseX + spacing * 5,
					baseY - 3 - 6 - 10, flip, 33, g);

			config.drawTile(0, baseX + spacing * 15,
					baseY + 2 - 10, flip, 33, g);

			config.drawTile(0, baseX + spacing * 25,
					baseY + 13 - 10, flip, 33, g);
		}

		// Short effect while side 1 is gone
		if (phase >= 10 && phase < 14) {
			if (!isSideAlive(1)) {
				levelConfig.drawTile(2 + (phase - 10) / 2,
						(Screen.refPixelX + spacing * 20), (Screen.refPixelY) - 50, flip,
						3, g);
			}
		} 

	}

	private void drawState175(Graphics g) {

		// Walking the list backwards means the earlier entries are painted last, so they end up on
		// top.
		for (int i = projectiles.size() - 1; i >= 0; --i) {
			Particle particle = (Particle) projectiles.get(i);
			config.drawFrame(particle.kind, particle.x, particle.y, 
					flip, 33, g);
		}

	}

	private void drawState173(Graphics g) {

		// Marker
		int flipFlag = 0;

		// The marker gets flip value 2 only when side 1 is gone and Screen.displayMode is 2.
		// Otherwise it uses 0, not the actor's flip.
		if (!isSideAlive(1) && Screen.displayMode == 2) {
			flipFlag = 2;
		}

		// Draw marker.
		if (phase < 6) {
			levelConfig.drawTile((phase / 2) % levelConfig.frameCount, baseX - 10 * spacing, baseY, 
					flipFlag, 3, g);
		}

		for (int i = projectiles.size() - 1; i >= 0; --i) {
			Projectile projectile = (Projectile) projectiles.get(i);
			config.drawFrame((projectile.ticks / 2) % config.frameCount, projectile.x, projectile.y, 
					flip, 3, g);
		}

	}

	private void drawOverlay(Graphics g) {

		for (int i = 0, len = projectiles.size(); i < len; ++i) {
			Particle particle = (Particle) projectiles.get(i);
			config.drawFrame(2 + (particle.frame % 3), particle.x, particle.y,
					flip, 33, g);
		}

	}

	private void drawCells(Graphics g) {

		for (int i = 0, len = particles.size(); i < len; ++i) {
			Particle particle = (Particle) particles.get(i);
			// Particle positions are divided by 10 before drawing, and integer division truncates
			// them. For example, x = 235 draws at 23.
			levelConfig.drawFrame(particle.frame % levelConfig.frameCount, particle.x / 10, particle.y / 10, 
					0, 33 , g);
		}

		// Opening frames
		if (phase <= 2) {
			config.drawFrame(phase, baseX, baseY, 
					0, 33 , g);
		}

		// Same frames played backwards
		if (phase >= 10 && phase <= 12) {
			config.drawFrame(12 - phase, baseX, baseY, 
					0, 33 , g);
		}

	}

	private void drawStatusIcon(Graphics g) {

		// There are three windows of two phases each: 3 to 4, 13 to 14 and 19 to 20. Each
		// subtracts its own offset from phase to pick the frame, and all of them draw 10 pixels
		// above the screen reference point.
		if (phase > 2 && phase < 5) {
			config.drawFrame(phase - 13,
					(Screen.refPixelX), (Screen.refPixelY) - 10, flip,
					33 , g);
		} 

		else if (phase > 12 && phase < 15) {
			config.drawFrame(phase - 23,
					(Screen.refPixelX), (Screen.refPixelY) - 10, flip,
					33 , g);
		} 

		else if (phase > 18 && phase < 21) {
			config.drawFrame(phase - 29,
					(Screen.refPixelX), (Screen.refPixelY) - 10, flip,
					33 , g);
		}

	}


    // ---- from StageScene.6 ----
    /*
     * Advances one actor's scripted action by one frame. The numeric action id picks the behaviour,
     * and the frame counter is compared against duration. Most ids hand off to a dedicated update
     * method. The ids handled inline spawn effects, move this actor, move or lock the world object,
     * and call hitActor on chosen frames. They end with finishAction once frame reaches duration,
     * sometimes only after a list of spawned particles has emptied. The projectiles and particles
     * lists, the target, and world flags such as inputLocked and lift keep their values across frames,
     * so an action must clear or restore anything it set before it finishes.
     */
    /**
     * Fields here keep their values from one frame to the next, so whatever one frame of an action
     * writes, such as list contents or a saved world position, is still there on its later frames.
     */
    /**
     * Variant number handed to the linked effect that id 28 spawns when it ends.
     */
    private int effectVariant;
    private int spawnIndex;
    private int originX;
    private int originY;
    private int[][] extraOffsets;
    private int spawnState;
    private Animation[] effectSprites;
    /**
     * When false, branches skip their sound calls but still spawn their visual effects and land
     * their hits.
     */
    /**
     * Actor that most inline branches aim at. They read its x, y, height, lift and hit point, so
     * it must be non-null while any such action runs.
     */
    /**
     * Objects owned by the running action. Most branches cast its entries to Particle, but ids 247
     * and 254 cast them to Projectile, so the list must hold only the type the current action
     * expects or the cast fails.
     */
    /**
     * Trail particles emitted by the projectiles of ids 247 and 254. They are aged in their own
     * loop and dropped at their lifetime of 4 frames, sometimes 5 for id 254.
     */
    private ObjectList trails;
    /**
     * Together with savedY, written back into the world position on frame 24 of id 219, which
     * undoes the snaps onto the target made on earlier frames.
     */
    private int savedY;
    /**
     * Passed to computePartCount on each frame of action -1 that is still before its duration.
     */
    private int partKind;

    // Per-frame update: dispatches on the current action id.
    @Override
    public final void step() {
        // This test comes before super.step(). When the world reports finished, or has phase 4,
        // the action ends at once, and neither the base update nor any branch runs this frame. A
        // null world skips the test, but many branches below dereference world and still need it.
        if (world != null && (world.isFinished() || world.phase == 4)) {
            finishAction();
            return;
        }
        // The base step runs before the dispatch, so every branch reads the frame and position
        // values it leaves behind.
        super.step();
        // Arrow cases never fall through: each id runs only its own block or method, and break
        // inside a block just leaves the switch.
        switch (actionId) {
            // While frame is below duration, pending work is updated and partCount is recomputed
            // each frame. Each projectile gains one age per frame and is dropped once age / 2
            // exceeds 3. With integer division, age 7 gives 3 and the particle stays, while age 8
            // gives 4 and it goes, so each one lives eight frames.
            case -1 -> {
                if (frame < duration) {
                    updatePending();
                    partCount = computePartCount(partKind);
                }
                // The end test runs before this frame's aging pass. A particle removed below
                // therefore ends the action on the next frame, and only once frame has passed
                // duration.
                if (projectiles.size() == 0 && frame > duration) {
                    finishAction();
                }
                for (int i = 0; i < projectiles.size(); i++) {
                    Particle particle = (Particle) projectiles.get(i);
                    particle.age++;
                    if (particle.age / 2 > 3) {
                        projectiles.remove(particle);
                        // Removing an item shifts the later items down by one. Stepping i back
                        // keeps the item that moved into slot i from being skipped, and the same
                        // pattern recurs in the loops below.
                        i--;
                    }
                }
                // Only the frame equal to duration spawns this effect, placed 10 units below posY.
                // The return only leaves step, because nothing follows the switch.
                if (frame == duration) {
                    GameScreen.spawnEffect((short) 108, 0, x, y + 10, facing, boss);
                    return;
                }
            }
            // Calls hitActor on the target every frame; this branch has no end test of its own.
            case 0 -> hitActor(0, target);
            case 1, 37 -> updateAction1();
            case 2 -> updateAction2();
            case 3, 229, 262, 263, 264 -> updateAction3();
            case 4, 230 -> updateAction4();
            case 5, 231 -> updateAction5();
            case 6, 232 -> updateAction6();
            case 7 -> updateAction7();
            case 9, 53, 163 -> updateAction9();
            case 10, 234 -> updateAction10();
            case 11 -> updateAction11();
            case 12, 188, 220, 293 -> updateAction12();
            case 13, 258 -> updateAction13();
            case 14, 44 -> updateAction14();
            case 15, 38 -> updateAction15();
            case 16, 51 -> updateAction16();
            // Ends at duration. Before finishing it releases the world input lock, unless
            // isSideAlive(1) reports true.
            case 17, 165, 166 -> {
                if (frame >= duration) {
                    if (!isSideAlive(1)) {
                        world.inputLocked = false;
                    }
                    finishAction();
                }
            }
            case 18 -> updateAction18();
            case 19 -> updateAction19();
            case 20 -> updateAction20();
            case 21, 33, 176 -> updateAction21();
            case 22, 98 -> updateAction22();
            case 23 -> updateAction23();
            case 24, 80 -> {
                // Spark frames are 2, 7 and 12. Each spark sits at the start point, moved by
                // randSigned(15) on both axes. hitFlash is raised only when isSideAlive(1) is
                // false.
                if (frame == 7 || frame == 2 || frame == 12) {
                    if (!isSideAlive(1)) {
                        world.hitFlash = true;
                    }
                    Effects.spawnEffect((short) 1, 0, startX + Rng.randSigned(15), startY + Rng.randSigned(15), facing, boss);
                    if (actionId == 24 && !isSideAlive(2)) {
                        // target.height / 4 * 3 divides first, so a height of 50 gives 12 * 3 =
                        // 36, not 37. The effect then rises randRange(0, 36) plus 10 above
                        // target.y. Only id 24 adds it, and only when isSideAlive(2) is false.
                        Effects.spawnEffect((short) 4, 0, target.x + Rng.randSigned(15),
                                target.y - Rng.randRange(0, target.height / 4 * 3) - 10, facing, boss);
                    }
                }
                if (frame >= duration) {
                    finishAction();
                }
            }
            case 25, 235 -> updateAction25();
            case 26, 236 -> updateAction26();
            // At the end it hits the target and puts effect 36 at half the target's height. Both
            // are skipped when isSideAlive(2) is true, but the action still finishes.
            case 27 -> {
                if (frame >= duration) {
                    if (!isSideAlive(2)) {
                        hitActor(0, target);
                        Effects.spawnEffect((short) 36, 0, target.x, target.y - target.height / 2, facing, boss);
                    }
                    finishAction();
                }
            }
            // At the end it hits the target and spawns a linked effect running from the start
            // point to the target's hitX/hitY, using effectVariant. Both are skipped when
            // isSideAlive(2) is true.
            case 28 -> {
                if (frame >= duration) {
                    if (!isSideAlive(2)) {
                        hitActor(0, target);
                        Effects.spawnLinkedEffect((short) 102, effectVariant, startX, startY, target.hitX, target.hitY, facing, null);
                    }
                    finishAction();
                }
            }
            case 29 -> updateAction29();
            // Spawns its closing effect at this actor's current position rather than at the start
            // point.
            case 30 -> {
                if (frame >= duration) {
                    GameScreen.spawnEffect((short) 3, 0, x, y, facing, boss);
                    finishAction();
                }
            }
            case 31, 55, 56, 191, 223 -> updateAction31();
            case 32 -> updateAction32();
            case 34 -> updateAction34();
            case 35 -> updateAction35();
            // A single hit on the last frame, then it finishes.
            case 36 -> {
                if (frame >= duration) {
                    hitActor(1, target);
                    finishAction();
                }
            }
            case 39 -> updateAction39();
            case 40 -> updateAction40();
            case 41 -> updateAction41();
            case 42 -> updateAction42();
            case 43 -> updateAction43();
            case 45 -> updateAction45();
            case 46 -> {
                if (frame >= duration) {
                    finishAction();
                }
            }
            case 47, 48 -> updateAction47();
            case 49, 50 -> updateAction49();
            case 52, 189, 221, 311 -> updateAction52();
            case 54 -> updateAction54();
            case 57 -> updateAction57();
            case 58 -> updateAction58();
            // Pure timing: these ids do nothing but wait for frame to reach duration.
            case 59, 60, 62 -> {
                if (frame >= duration) {
                    finishAction();
                }
            }
            case 61 -> {
                if (frame >= duration) {
                    Effects.spawnEffect((short) 60, 2, startX, startY, facing, boss);
                    finishAction();
                }
            }
            case 63, 190, 222, 312 -> updateAction63();
            case 64, 66 -> updateAction64();
            // All of its work happens on the final frame, in this order: sound 5, speed lines,
            // three effects at the start point, a hit on the target, then finish.
            case 65 -> {
                if (frame >= duration) {
                    playSound((byte) 5);
                    spawnSpeedLines(3, 5, 10, false);
                    Effects.spawnEffect((short) 35, 0, startX, startY, facing, boss);
                    Effects.spawnEffect((short) 21, 0, startX, startY, facing, boss);
                    Effects.spawnEffect((short) 107, 0, startX, startY, facing, boss);
                    hitActor(2, target);
                    finishAction();
                }
            }
            case 67, 68, 69, 194 -> updateAction67();
            // On frame 4 the actor jumps 20 units forward and 10 up, is steered back toward the
            // start point, and duration grows by 4. Frame equals 4 only once, so the extension
            // applies once. A duration of 10 becomes 14, and the action ends on frame 14.
            case 70 -> {
                if (frame == 4) {
                    x += dir * 20;
                    y -= 10;
                    aimProjectile(startX - x, startY - y, null);
                    duration += 4;
                }
                if (frame >= duration) {
                    Effects.spawnEffect((short) 4, 0, startX + Rng.randSigned(15), startY + Rng.randSigned(15), facing, boss);
                    finishAction();
                }
            }
            // One spark at the start point on the last frame. hitFlash is set only when
            // isSideAlive(1) is false.
            case 71, 72, 75, 92, 145, 146, 147, 148 -> {
                if (frame >= duration) {
                    if (!isSideAlive(1)) {
                        world.hitFlash = true;
                    }
                    Effects.spawnEffect((short) 1, 0, startX + Rng.randSigned(15), startY + Rng.randSigned(15), facing, boss);
                    finishAction();
                }
            }
            // Sparks on frames 0 and 5, the same pattern as id 79 below, which uses frames 0 and
            // 6.
            case 73, 78 -> {
                if (frame == 5 || frame == 0) {
                    if (!isSideAlive(1)) {
                        world.hitFlash = true;
                    }
                    Effects.spawnEffect((short) 1, 0, startX + Rng.randSigned(15), startY + Rng.randSigned(15), facing, boss);
                }
                if (frame >= duration) {
                    finishAction();
                }
            }
            case 74 -> updateAction74();
            case 76 -> {
                if (frame >= duration) {
                    Effects.spawnEffect((short) 8, 0, startX, startY, facing, boss);
                    finishAction();
                }
            }
            case 77 -> updateAction77();
            case 79 -> {
                if (frame == 6 || frame == 0) {
                    if (!isSideAlive(1)) {
                        world.hitFlash = true;
                    }
                    Effects.spawnEffect((short) 1, 0, startX + Rng.randSigned(15), startY + Rng.randSigned(15), facing, boss);
                }
                if (frame >= duration) {
                    finishAction();
                }
            }
            case 81, 143, 149 -> updateAction81();
            case 82, 144 -> updateAction82();
            case 83, 180, 212 -> updateAction83();
            case 84, 181, 213, 272 -> updateAction84();
            case 85, 182 -> updateAction85();
            case 86, 183, 215 -> updateAction86();
            case 87, 184, 216 -> updateAction87();
            case 88 -> updateAction88();
            case 89 -> updateAction89();
            // Uses frame > duration, so it ends one frame later than the >= branches. With a
            // duration of 10 it finishes on frame 11.
            case 90, 91 -> {
                if (frame > duration) {
                    playSound((byte) 2);
                    Effects.spawnEffect((short) 3, 0, startX, startY, facing, boss);
                    finishAction();
                }
            }
            case 93 -> updateAction93();
            case 94 -> updateAction94();
            case 95 -> updateAction95();
            case 96 -> updateAction96();
            case 97 -> updateAction97();
            // The sound plays only on frame 2, and the effect on frames 2 and 8. The hit and the
            // finish wait until frame passes duration.
            case 99 -> {
                if (frame == 2) {
                    playSound((byte) 10);
                }
                if (frame == 2 || frame == 8) {
                    Effects.spawnEffect((short) 3, 0, startX, startY, facing, boss);
                }
                if (frame > duration) {
                    hitActor(0, target);
                    finishAction();
                }
            }
            case 100 -> updateAction100();
            case 101 -> updateAction101();
            case 102 -> updateAction102();
            case 103 -> updateAction103();
            case 104 -> updateAction104();
            // Like id 65, but it uses sound 14, places its single effect at posX/posY, and passes
            // 1 as the first argument to hitActor.
            case 105, 107 -> {
                if (frame >= duration) {
                    playSound((byte) 14);
                    spawnSpeedLines(3, 5, 10, false);
                    GameScreen.spawnEffect((short) 35, 0, x, y, facing, boss);
                    hitActor(1, target);
                    finishAction();
                }
            }
            case 106 -> updateAction106();
            case 108 -> updateAction108();
            case 109 -> updateAction109();
            case 110 -> updateAction110();
            case 111 -> updateAction111();
            case 112, 270 -> updateAction112();
            case 113, 150, 151, 152, 153 -> updateAction113();
            case 114 -> updateAction114();
            case 115 -> updateAction115();
            case 116 -> updateAction116();
            case 117 -> updateAction117();
            case 118 -> updateAction118();
            case 119 -> updateAction119();
            case 120 -> updateAction120();
            case 121 -> updateAction121();
            case 122 -> updateAction122();
            case 123, 185, 217 -> updateAction123();
            case 124, 186, 218 -> updateAction124();
            case 125, 187 -> updateAction125();
            case 126, 192 -> updateAction126();
            case 127, 193, 225 -> updateAction127();
            // Effects on frames 0 and 8, each moved by randSigned(15). Ids 129 and 130 below add
            // frame 14.
            case 128 -> {
                if (frame == 0 || frame == 8) {
                    Effects.spawnEffect((short) 8, 0, startX + Rng.randSigned(15), startY + Rng.randSigned(15), facing, boss);
                }
                if (frame >= duration) {
                    finishAction();
                }
            }
            case 129, 130 -> {
                if (frame == 0 || frame == 8 || frame == 14) {
                    Effects.spawnEffect((short) 8, 0, startX + Rng.randSigned(15), startY + Rng.randSigned(15), facing, boss);
                }
                if (frame >= duration) {
                    finishAction();
                }
            }
            case 131, 132 -> updateAction131();
            case 133 -> updateAction133();
            case 134, 135 -> updateAction134();
            case 136 -> updateAction136();
            case 137, 138 -> updateAction137();
            case 139 -> updateAction139();
            case 140 -> updateAction140();
            case 141 -> updateAction141();
            case 142 -> updateAction142();
            case 154 -> updateAction154();
            case 155 -> updateAction155();
            case 156 -> updateAction156();
            case 157 -> updateAction157();
            case 158, 177 -> updateAction158();
            case 159 -> updateAction159();
            case 160 -> updateAction160();
            case 161 -> updateAction161();
            case 162 -> updateAction162();
            // Streams particles toward the target and lands random hits as they expire. The action
            // ends only after emitting has stopped and every particle has expired.
            case 164, 227 -> {
                for (int i = 0; i < projectiles.size(); i++) {
                    Particle particle = (Particle) projectiles.get(i);
                    particle.update();
                    // state counts up by one per frame and wraps to 0 at a limit. Kind 0 uses
                    // gameConfig.limit and the other kind uses levelConfig.limit, so with a limit
                    // of 4 state cycles 0, 1, 2, 3, 0.
                    particle.state++;
                    if (particle.kind == 0) {
                        if (particle.state >= config.limit) {
                            particle.state = 0;
                        }
                    } else if (particle.state >= levelConfig.limit) {
                        particle.state = 0;
                    }
                    // Expired particles are removed whether or not the random test lands a hit, so
                    // the number of hits varies from run to run.
                    if (particle.age >= particle.lifetime) {
                        // 1/2 chance
                        if (Rng.randIndex(2) == 1) {
                            hitActor(0, target);
                        }
                        projectiles.remove(particle);
                        i--;
                    }
                }
                // Emits on every third frame while at least five frames remain. With a duration of
                // 20, frames 0, 3, 6, 9, 12 and 15 each emit one particle, six in all. Frame 15
                // qualifies because 15 <= 20 - 5.
                if (frame <= duration - 5 && frame % 3 == 0) {
                    Particle particle = new Particle();
                    // The particle starts 15 units ahead on the dir side at posY. Its horizontal
                    // speed is dir * (5 + randIndex(2)), with a small randSigned(2) vertical
                    // drift, and it lives 6 + randIndex(3) frames.
                    particle.x = x + dir * 15;
                    particle.y = y;
                    particle.vx = dir * (5 + Rng.randIndex(2));
                    if (actionId == 227) {
                        particle.vx = dir * (5 + Rng.randIndex(2));
                    }
                    particle.vy = Rng.randSigned(2);
                    particle.lifetime = 6 + Rng.randIndex(3);
                    // Kind 0 is chosen only when randIndex(3) returns 0, otherwise kind 1. Kind
                    // decides which limit wraps the particle's state above.
                    particle.kind = Rng.randIndex(3) == 0 ? 0 : 1;
                    projectiles.add(particle);
                    // 1/2 chance
                    if (Rng.randIndex(2) == 0) {
                        playSound((byte) 4);
                        if (!isSideAlive(2)) {
                            Effects.spawnEffect((short) 108, 1,
                                    target.x, target.y - target.height / 2,
                                    facing, boss);
                        }
                    }
                }
                // Both conditions are needed. Emitting stops five frames before duration, and the
                // particles still in flight must expire before the action may end.
                if (frame >= duration && projectiles.size() == 0) {
                    finishAction();
                }
            }
            case 167 -> updateAction167();
            case 168 -> updateAction168();
            case 169, 237 -> updateAction169();
            case 170, 238 -> updateAction170();
            case 171, 239 -> updateAction171();
            case 172, 240 -> updateAction172();
            case 173 -> updateAction173();
            case 174 -> updateAction174();
            case 175 -> updateAction175();
            case 178 -> updateAction178();
            case 179, 241 -> updateAction179();
            case 195 -> updateAction195();
            case 196 -> updateAction196();
            case 197 -> updateAction197();
            case 198 -> updateAction198();
            case 199 -> updateAction199();
            case 200 -> updateAction200();
            case 201 -> updateAction201();
            case 202 -> updateAction202();
            case 203 -> updateAction203();
            case 204 -> updateAction204();
            case 205 -> updateAction205();
            case 206, 207 -> updateAction206();
            case 208 -> updateAction208();
            case 209, 242 -> updateAction209();
            case 210, 243 -> updateAction210();
            case 211, 244 -> updateAction211();
            case 214, 273 -> updateAction214();
            // The end test runs first but does not return. On the finishing frame the placement
            // and hit blocks below still run when their frame matches.
            case 219 -> {
                if (frame >= duration || isSideAlive(3)) {
                    world.inputLocked = false;
                    finishAction();
                }
                // On frames 5 and 14 the world is snapped onto the target only when it is within
                // 160 units. Input is then locked and facing copied. This actor is placed 30 units
                // to the dir side: facing 2 gives dir 1 and posX = target.x + 30, any other facing
                // gives target.x - 30.
                if (frame == 5 || frame == 14) {
                    if (Actor2.distance(world.x, world.y, target.x, target.y) < 160) {
                        world.x = target.x;
                        world.y = target.y;
                    }
                    world.inputLocked = true;
                    alignWithTarget();
                    dir = -1;
                    if (facing == 2) {
                        dir = 1;
                    }
                    world.facing = facing;
                    x = target.x + dir * 30;
                    y = target.y;
                }
                // Frames 9 and 19 repeat the lock and placement without moving the world, keeping
                // this actor beside a target that may have moved.
                if (frame == 9 || frame == 19) {
                    world.inputLocked = true;
                    alignWithTarget();
                    dir = -1;
                    if (facing == 2) {
                        dir = 1;
                    }
                    world.facing = facing;
                    x = target.x + dir * 30;
                    y = target.y;
                }
                // Hits land on frames 6, 11, 15 and 20. Only 6 and 15 use variant 1 of effect 36
                // and touch the sound. Each effect sits 5 units back toward this actor, at the
                // target's mid-height moved by randSigned(10).
                if (frame == 6 || frame == 11 || frame == 15 || frame == 20) {
                    int variant = 0;
                    if (frame == 6 || frame == 15) {
                        if (soundEnabled) {
                            sound.reset();
                        }
                        variant = 1;
                    }
                    Effects.spawnEffect((short) 108, 7, target.x - dir * 5, target.y - target.height / 2 + Rng.randSigned(10), facing, boss);
                    spawnSpeedLines(5, 5, 10, true);
                    Effects.spawnEffect((short) 36, variant, target.x - dir * 5, target.y - target.height / 2 + Rng.randSigned(10), facing, boss);
                    Effects.spawnEffect((short) 25, 4, target.x - dir * 5, target.y - target.height / 2 + Rng.randSigned(10), facing, boss);
                    hitActor(1, target);
                }
                // Frame 24 unlocks input and puts the world back at savedX/savedY. Without this,
                // the world would stay where the snaps on frames 5 and 14 left it.
                if (frame == 24) {
                    world.inputLocked = false;
                    world.x = savedX;
                    world.y = savedY;
                    return;
                }
            }
            case 224, 301 -> updateAction224();
            case 226 -> updateAction226();
            case 228, 259, 260, 261 -> updateAction228();
            // No per-frame work for this id.
            case 233 -> {
            }
            // Ids 245 and 251 move the world across the target and land two hits. Id 251 also
            // lifts the target while the hits play.
            case 245, 251 -> {
                for (int i = 0; i < projectiles.size(); i++) {
                    Particle particle = (Particle) projectiles.get(i);
                    particle.age++;
                    if (particle.age >= particle.lifetime) {
                        projectiles.removeAt(i);
                        i--;
                    }
                }
                // On frame 6, when isSideAlive(1) is false, input is locked. A six-frame particle
                // of the world's projKind is then placed 30 units ahead of the world at its
                // mid-height.
                if (frame == 6 && !isSideAlive(1)) {
                    world.inputLocked = true;
                    Particle particle = new Particle(world.x + dir * 30, world.y - world.height / 2);
                    particle.lifetime = 6;
                    particle.kind = world.projKind;
                    projectiles.add(particle);
                }
                // On frame 7 the world moves to target.x - dir * 30, on the side away from dir,
                // and a matching particle is left 30 further back. This needs the boss within 260
                // units of the target and isSideAlive(3) false.
                if (frame == 7 && Actor2.distance(boss.x, boss.y, target.x, target.y) < 260 && !isSideAlive(3)) {
                    world.x = target.x - dir * 30;
                    world.y = target.y;
                    Particle particle = new Particle(world.x - dir * 30, world.y - world.height / 2);
                    particle.lifetime = 6;
                    particle.kind = world.projKind;
                    projectiles.add(particle);
                }
                // Frame 8 releases the lock taken on frame 6, under the same isSideAlive(1)
                // condition.
                if (frame == 8 && !isSideAlive(1)) {
                    world.inputLocked = false;
                }
                // Only id 251, from frame 8 to 20. (frame - 8) / 3 * 12 gives 0 for frames 8 to
                // 10, 12 for 11 to 13, then 24 and 36, and 48 on frame 20. The target's lift is
                // copied from the world's each frame.
                if (actionId == 251 && frame >= 8 && frame <= 20 && !isSideAlive(3)) {
                    world.lift = (frame - 8) / 3 * 12;
                    target.lift = world.lift;
                }
                // Effects appear on frames 9, 12, 15 and 18, raised by the target's current lift,
                // but hits land only on 9 and 15. All of it is skipped when isSideAlive(2) is
                // true.
                if (!isSideAlive(2) && (frame == 9 || frame == 12 || frame == 15 || frame == 18)) {
                    if (soundEnabled) {
                        sound.reset();
                    }
                    Effects.spawnEffect((short) 10, 0, target.x, target.y - target.lift - target.height / 2, facing, boss);
                    if (frame == 9 || frame == 15) {
                        hitActor(1, target);
                    }
                }
                if (frame >= duration && projectiles.size() == 0) {
                    finishAction();
                }
            }
            // Ids 246 and 253 drop falling particles onto each listed actor and near the target.
            // Each particle runs through four states before it is removed.
            case 246, 253 -> {
                for (int i = 0; i < projectiles.size(); i++) {
                    Particle particle = (Particle) projectiles.get(i);
                    particle.update();
                    // State 0 ends when age equals lifetime. The particle stops, spawns two impact
                    // effects and hits its own target, if it has one. Every state change tests age
                    // for equality, so age has to pass through exactly that value.
                    if (particle.state == 0 && particle.age == particle.lifetime) {
                        particle.state = 1;
                        particle.vx = 0;
                        particle.vy = 0;
                        particle.extra = Rng.randRange(16, 24);
                        Effects.spawnEffect((short) 133, 1, particle.x, particle.y, facing, boss);
                        Effects.spawnEffect((short) 59, 0, particle.x, particle.y + 5, facing, boss);
                        if (particle.target != null) {
                            hitActor(1, particle.target);
                        }
                    }
                    // In state 1 the particle rests in place for a further extra frames,
                    // randRange(16, 24), then moves to state 2 with age reset. State 2 lasts 4
                    // ages and state 3 lasts 2 before removal.
                    if (particle.state == 1 && particle.age == particle.lifetime + particle.extra) {
                        particle.state = 2;
                        particle.age = 0;
                    }
                    if (particle.state == 2 && particle.age == 4) {
                        particle.state = 3;
                        particle.age = 0;
                    }
                    if (particle.state == 3 && particle.age == 2) {
                        projectiles.remove(particle);
                        i--;
                    }
                }
                // On frame 12, each entry that Actor2.find resolves gets one falling particle;
                // null entries and unresolved ids are skipped. lifetime = i + 4 staggers the
                // impacts: the first entry lands at 4, the second at 5, and so on.
                if (frame == 12) {
                    if (soundEnabled) {
                        playSound((byte) 14);
                    }
                    for (int i = 0; i < spawnList.size(); i++) {
                        SpawnEntry entry = (SpawnEntry) spawnList.get(i);
                        Actor2 actor;
                        if (entry != null && (actor = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
                            Particle particle = new Particle();
                            particle.vy = Rng.randRange(30, 40);
                            particle.kind = Rng.randRange(14, 26);
                            particle.lifetime = i + 4;
                            particle.x = actor.x;
                            particle.y = actor.y + Rng.randIndex(5);
                            if (actionId == 253) {
                                // Id 253 adds two side particles, 25 units left and right of the
                                // actor, with kind + 10. They land one and two frames after the
                                // main particle.
                                for (int j = 0; j < 2; j++) {
                                    Particle side = new Particle();
                                    side.vy = Rng.randRange(30, 40);
                                    side.kind = particle.kind + 10;
                                    side.lifetime = i + 5 + j;
                                    side.x = actor.x - 25 + j * 50;
                                    // This uses particle.y before the main particle is raised
                                    // further down, so each side particle starts from the same
                                    // ground point as the main one. It is then lifted by its own
                                    // vy × lifetime.
                                    side.y = particle.y - side.vy * side.lifetime;
                                    side.state = 0;
                                    projectiles.add(side);
                                }
                            }
                            // The start is raised by vy × lifetime. With vy 35 and lifetime 5, the
                            // particle begins 175 units above its landing y.
                            particle.y += -particle.vy * particle.lifetime;
                            particle.state = 0;
                            particle.target = actor;
                            projectiles.add(particle);
                        }
                    }
                    // One to three extra particles are scattered within randSigned(100)
                    // horizontally and randSigned(80) vertically of the target. Each is kept only
                    // where Game.map.blockAt returns 0. Their lifetime, 4 + entries.size() + i,
                    // makes them land after every entry particle.
                    if (!isSideAlive(1)) {
                        int count = Rng.randRange(1, 3);
                        for (int i = 0; i < count; i++) {
                            Particle particle = new Particle();
                            particle.vy = Rng.randRange(30, 40);
                            particle.kind = Rng.randRange(14, 26);
                            particle.lifetime = 4 + spawnList.size() + i;
                            particle.x = target.x + Rng.randSigned(100);
                            particle.y = target.y + Rng.randSigned(80);
                            particle.state = 0;
                            if (Game.map.blockAt(particle.x, particle.y) == 0) {
                                particle.y += -(particle.vy * particle.lifetime) + Rng.randIndex(5);
                                projectiles.add(particle);
                            }
                        }
                    }
                }
                if (frame >= duration && projectiles.size() == 0) {
                    finishAction();
                }
            }
            // Ids 247 and 254 launch projectiles at the target on frames 10 and 15. Each
            // projectile leaves a trail of short particles and hits when its age reaches its
            // duration.
            case 247, 254 -> {
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.age++;
                    if (particle.age >= particle.lifetime) {
                        particles.remove(particle);
                    }
                }
                for (int i = 0; i < projectiles.size(); i++) {
                    Projectile projectile = (Projectile) projectiles.get(i);
                    projectile.update();
                    // Projectile coordinates are stored in tenths, so x10 = 1234 gives x = 123.
                    // Subtracting vx10 / 10 places each trail particle one velocity step behind
                    // the head. Trails are emitted until age reaches duration + 10, and then the
                    // projectile is removed.
                    if (projectile.age < projectile.duration + 10) {
                        int count = Rng.randRange(1, 4);
                        for (int j = 0; j < count; j++) {
                            Particle particle = new Particle(
                                    projectile.x10 / 10 + Rng.randSigned(4) - projectile.vx10 / 10,
                                    projectile.y10 / 10 + Rng.randSigned(4) - projectile.vy10 / 10);
                            particle.lifetime = 4;
                            if (actionId == 254 && j == 0 && Rng.randIndex(3) == 0) {
                                particle.lifetime = 5;
                            }
                            particles.add(particle);
                        }
                    } else {
                        projectiles.remove(projectile);
                    }
                    // The hit fires only on the frame where age equals duration exactly, and only
                    // when isSideAlive(2) is false. Id 254 adds a second effect at the same point.
                    if (projectile.age == projectile.duration && !isSideAlive(2)) {
                        hitActor(1, target);
                        Effects.spawnEffect((short) 8, 0, projectile.x10 / 10, projectile.y10 / 10, facing, boss);
                        if (actionId == 254) {
                            Effects.spawnEffect((short) 108, 1, projectile.x10 / 10, projectile.y10 / 10 + Rng.randSigned(10), facing, boss);
                        }
                    }
                }
                // Frames 10 and 15 launch a projectile, scaling every coordinate by 10 into
                // tenths. It aims from posX/posY to the target's mid-height. The sound still plays
                // when isSideAlive(2) blocks the launch.
                if (frame == 10 || frame == 15) {
                    if (soundEnabled) {
                        playSound((byte) 18);
                    }
                    Projectile origin = new Projectile(x * 10, y * 10);
                    if (!isSideAlive(2)) {
                        int dx = target.x - x;
                        Projectile projectile = aimProjectile(dx * 10, (target.y - target.height / 2 - y) * 10, origin,
                                x * 10, y * 10, target.x * 10, (target.y - target.height / 2) * 10);
                        projectile.mode = 0;
                        // mode becomes 2 when the target is to the right (dx > 0) and stays 0
                        // otherwise, including dx = 0.
                        if (dx > 0) {
                            projectile.mode = 2;
                        }
                        projectiles.add(projectile);
                    }
                }
                if (frame >= duration && projectiles.size() == 0) {
                    finishAction();
                }
            }
            // Ids 248 and 255 lift the world high above the target and drop it back down for a
            // single hit. All of it is skipped while isSideAlive(1) is true, but the end test
            // still runs.
            case 248, 255 -> {
                if (!isSideAlive(1)) {
                    if (frame == 6 || frame == 11) {
                        world.inputLocked = true;
                    }
                    if (frame == 7) {
                        world.inputLocked = false;
                    }
                    // On frame 12, if the world is within 260 units of the target, it is placed 5
                    // units below the target's y with lift 400.
                    if (frame == 12) {
                        if (soundEnabled) {
                            playSound((byte) 51);
                        }
                        if (Actor2.distance(world.x, world.y, target.x, target.y) < 260) {
                            world.x = target.x;
                            world.y = target.y + 5;
                            world.lift = 400;
                        }
                    }
                    // Frame 14 sets lift to 400 again, whatever the distance test on frame 12
                    // decided.
                    if (frame == 14) {
                        world.inputLocked = false;
                        world.lift = 400;
                    }
                    // On frames 15 to 19, lift drops by 80 per frame while it is still at least 0:
                    // 400, 320, 240, 160, 80, and 0 after frame 19. Id 255 also draws two effects
                    // along that column each frame.
                    if (frame >= 15 && frame <= 19) {
                        if (actionId == 255) {
                            Effects.spawnEffect((short) 108, 5, world.x, world.y - world.lift, facing, boss);
                            Effects.spawnEffect((short) 108, 5, world.x, world.y - world.lift + 40, facing, boss);
                        }
                        if (world.lift >= 0) {
                            world.lift -= 80;
                        }
                    }
                    // Frame 19 forces lift to 0 before the landing hit and effects, so a lift that
                    // did not start at 400 still lands at ground level.
                    if (frame == 19) {
                        if (soundEnabled) {
                            playSound((byte) 5);
                        }
                        world.lift = 0;
                        hitActor(1, target);
                        Effects.spawnEffect((short) 148, 0, world.x, world.y, facing, boss);
                        if (actionId == 255) {
                            Effects.spawnEffect((short) 54, 12, world.x, world.y, facing, boss);
                        }
                        Effects.spawnEffect((short) 45, 0, world.x, world.y + 25, facing, boss);
                    }
                }
                // Ends one frame after duration, because the test is a strict >.
                if (frame > duration) {
                    finishAction();
                }
            }
            // Ids 249 and 252 attach one particle to each listed actor. Each particle then times
            // effects and hits on that actor.
            case 249, 252 -> {
                for (int i = 0; i < projectiles.size(); i++) {
                    Particle particle = (Particle) projectiles.get(i);
                    particle.age++;
                    if (actionId == 252) {
                        // Only id 252. (age - 1) / 3 * 12 gives lift 0 at age 1, 12 at 4, 24 at 7
                        // and 36 at 10, and the value is written straight into the particle
                        // target's lift.
                        particle.frame = (particle.age - 1) / 3 * 12;
                        particle.target.lift = particle.frame;
                    }
                    // Effects appear at ages 1, 4, 7 and 10, but hits land only at ages 1 and 7.
                    // These go to each particle's own target rather than to the main target.
                    if (particle.age == 1 || particle.age == 4 || particle.age == 7 || particle.age == 10) {
                        Effects.spawnEffect((short) 10, 0, particle.target.x,
                                particle.target.y - particle.target.lift - particle.target.height / 2, facing, boss);
                        if (particle.age == 1 || particle.age == 7) {
                            hitActor(1, particle.target);
                        }
                    }
                    if (particle.age >= particle.lifetime) {
                        projectiles.removeAt(i);
                        i--;
                    }
                }
                if (frame == 7 && !isSideAlive(1)) {
                    world.inputLocked = true;
                }
                // On frame 8, each resolved entry gets a particle. kind is 0 or 2 from the shift,
                // extra is -1 for kind 0 and 1 for kind 2, so x is actor.x + 30 or actor.x - 30.
                // lifetime is offsets2.length, and state is one of 0, 3, 6 or 9.
                if (frame == 8) {
                    for (int i = 0; i < spawnList.size(); i++) {
                        SpawnEntry entry = (SpawnEntry) spawnList.get(i);
                        Actor2 actor;
                        if (entry != null && (actor = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
                            Particle particle = new Particle();
                            particle.kind = Rng.randIndex(2) << 1;
                            particle.extra = -1;
                            if (particle.kind == 2) {
                                particle.extra = 1;
                            }
                            int offset = 30 * particle.extra;
                            particle.x = actor.x - offset;
                            particle.lifetime = offsets2.length;
                            particle.y = actor.y - actor.height / 2;
                            particle.state = Rng.randIndex(4) * 3;
                            particle.target = actor;
                            projectiles.add(particle);
                        }
                    }
                }
                if (!isSideAlive(2) && (frame == 9 || frame == 12 || frame == 15 || frame == 18)) {
                    if (soundEnabled) {
                        sound.reset();
                    }
                    // 1/2 chance
                    if (Rng.randIndex(2) == 0) {
                        sound.reset();
                    }
                }
                // Frame 20 releases the input lock taken on frame 7, under the same isSideAlive(1)
                // condition.
                if (frame == 20 && !isSideAlive(1)) {
                    world.inputLocked = false;
                }
                if (frame >= duration && projectiles.size() == 0) {
                    finishAction();
                }
            }
            case 250 -> updateAction250();
            case 266 -> updateAction266();
            case 267 -> updateAction267();
            case 268 -> updateAction268();
            case 269 -> updateAction269();
            case 271 -> updateAction271();
            case 274, 275 -> updateAction274();
            case 276 -> updateAction276();
            case 277 -> updateAction277();
            case 278, 279 -> updateAction278();
            // While posX is past startX it is clamped back to startX, and posY sinks 5 per frame
            // until it is 20 below startY. Nothing moves posY once posX is at or behind startX.
            case 280 -> {
                if (x > startX) {
                    x = startX;
                    if (y < startY + 20) {
                        y += 5;
                    }
                }
                if (frame == 15) {
                    Effects.spawnEffect((short) 178, 0, startX, startY - 55, facing, boss);
                }
                if (frame == 10) {
                    Effects.spawnEffect((short) 119, 4, world.x + 20, world.y - world.height / 2 + 2, facing, boss);
                }
                if (frame >= duration) {
                    finishAction();
                }
            }
            case 281 -> updateAction281();
            case 282 -> updateAction282();
            case 283 -> updateAction283();
            // A four-hit combo that keeps this actor 30 units to the facing side of the target. It
            // ends at duration, or as soon as isSideAlive(3) reports true, releasing the input
            // lock either way.
            case 291 -> {
                if (frame >= duration || isSideAlive(3)) {
                    world.inputLocked = false;
                    finishAction();
                }
                if (frame == 0 || frame == 8 || frame == 15 || frame == 25) {
                    world.inputLocked = true;
                    dir = -1;
                    if (facing == 2) {
                        dir = 1;
                    }
                    world.facing = facing;
                    x = target.x + dir * 30;
                    y = target.y;
                    if (frame == 8 || frame == 15) {
                        Effects.spawnEffect((short) 119, 4, target.x + dir * 10, target.y - target.height / 2 - 5, facing, boss);
                    }
                }
                // break leaves the switch on frames without a hit. Frame 15 is both a placement
                // frame and a hit frame, so the placement runs first and the hit is taken from the
                // new position.
                if (frame != 6 && frame != 11 && frame != 15 && frame != 20) {
                    break;
                }
                int variant = 0;
                if (frame == 6 || frame == 15) {
                    if (soundEnabled) {
                        sound.reset();
                    }
                    variant = 1;
                }
                Effects.spawnEffect((short) 108, 7, target.x - dir * 5, target.y - target.height / 2 + Rng.randSigned(10), facing, boss);
                spawnSpeedLines(5, 5, 10, true);
                Effects.spawnEffect((short) 36, variant, target.x - dir * 5, target.y - target.height / 2 + Rng.randSigned(10), facing, boss);
                Effects.spawnEffect((short) 25, 4, target.x - dir * 5, target.y - target.height / 2 + Rng.randSigned(10), facing, boss);
                hitActor(1, target);
            }
            // Like id 291, but it snaps the world onto a target within 160 units, and this actor
            // hops over frames 15 to 24.
            case 292 -> {
                if (frame >= duration || isSideAlive(3)) {
                    world.inputLocked = false;
                    finishAction();
                }
                if (frame == 0 || frame == 8 || frame == 15 || frame == 25) {
                    if (Actor2.distance(world.x, world.y, target.x, target.y) < 160) {
                        world.x = target.x;
                        world.y = target.y;
                    }
                    world.inputLocked = true;
                    alignWithTarget();
                    dir = -1;
                    if (facing == 2) {
                        dir = 1;
                    }
                    world.facing = facing;
                    x = target.x + dir * 30;
                    y = target.y;
                }
                // On frames 15 to 19, posY falls by 12, 24, 36, 48 and 60, a total of 180 above
                // target.y, since frame 15 first reset posY to target.y. Frames 20 to 24 add the
                // same 180 back, so the hop returns to target.y.
                if (frame >= 15 && frame <= 19) {
                    y -= 12 * (frame - 14);
                    world.inputLocked = true;
                }
                if (frame >= 20 && frame <= 24) {
                    y += 12 * (frame - 19);
                    world.inputLocked = true;
                }
                if (frame == 25) {
                    GameScreen.spawnEffect((short) 172, 0, target.x, y + 5, facing, boss);
                }
                if (frame != 6 && frame != 11 && frame != 15 && frame != 20) {
                    break;
                }
                int variant = 0;
                if (frame == 6 || frame == 15) {
                    if (soundEnabled) {
                        sound.reset();
                    }
                    variant = 1;
                }
                Effects.spawnEffect((short) 108, 7, target.x - dir * 5, target.y - target.height / 2 + Rng.randSigned(10), facing, boss);
                spawnSpeedLines(5, 5, 10, true);
                Effects.spawnEffect((short) 36, variant, target.x - dir * 5, target.y - target.height / 2 + Rng.randSigned(10), facing, boss);
                Effects.spawnEffect((short) 25, 4, target.x - dir * 5, target.y - target.height / 2 + Rng.randSigned(10), facing, boss);
                hitActor(1, target);
            }
            case 302 -> updateAction302();
            case 303 -> updateAction303();
            case 313 -> updateAction313();
            case 401 -> {
            }
            case 402 -> updateAction402();
            // On the frame equal to marks[0], sequences 17 and 18 play at the target.
            case 404 -> {
                if (frame > duration) {
                    finishAction();
                }
                if (frame == marks[0]) {
                    for (short s = 17; s < 19; s++) {
                        Effects.spawnSequence(s, target.x, target.y);
                    }
                }
                // On every frame after marks[0] + 6, an effect is moved by randSigned(60) and up
                // to randIndex(30) upward. The shake is also set anew to randRange(6, 20) each
                // frame, so it keeps shaking until the action ends.
                if (frame > marks[0] + 6) {
                    Effects.spawnEffect((short) 108, 5, target.x + Rng.randSigned(60), target.y - Rng.randIndex(30), facing, target);
                    Screen.shakeAmount = Rng.randRange(6, 20);
                    Effects.spawnEffect((short) 112, 0, target.x, target.y, facing, target);
                }
                if (soundEnabled) {
                    sound.reset();
                }
            }
            // Each particle plays sequence s + 19 when its age equals marks[s], for s from 0 to
            // partCount - 2. Mark 1 adds a light shake of 1 to 5, and mark 3 a heavy shake of 6 to
            // 20.
            case 405 -> {
                for (int i = 0; i < projectiles.size(); i++) {
                    Particle particle = (Particle) projectiles.get(i);
                    for (short s = 0; s < partCount - 1; s++) {
                        if (particle.age == marks[s]) {
                            Effects.spawnSequence((short) (s + 19), particle.target.x, particle.target.y);
                            if (s == 1) {
                                Effects.spawnEffect((short) 110, 0, particle.target.x + Rng.randSigned(15), particle.target.y + Rng.randSigned(5), facing, particle.target);
                                Effects.spawnEffect((short) 112, 0, particle.target.x, particle.target.y, facing, particle.target);
                                Screen.shakeAmount = Rng.randRange(1, 5);
                            }
                            if (s == 3) {
                                Screen.shakeAmount = Rng.randRange(6, 20);
                                Effects.spawnEffect((short) 112, 0, particle.target.x, particle.target.y, facing, particle.target);
                            }
                        }
                    }
                    // This reads marks[1] and marks[partCount - 2], so it needs partCount of at
                    // least 2 and marks with at least two entries. After mark 1, every third age
                    // spawns an effect up to 240 above the target. From four ages past the last
                    // mark, a spread effect appears every frame.
                    if (particle.age > marks[1]) {
                        if (particle.age % 3 == 0) {
                            Effects.spawnEffect((short) 108, 5, particle.target.x + Rng.randSigned(10), particle.target.y - Rng.randIndex(240), facing, particle.target);
                            sound.reset();
                        }
                        if (particle.age > marks[partCount - 2] + 4) {
                            Effects.spawnEffect((short) 108, 5, particle.target.x + Rng.randSigned(60), particle.target.y - Rng.randIndex(30), facing, particle.target);
                        }
                    }
                    // Age advances after all the checks, so a particle created at age 0 can match
                    // a marks value of 0 on its first frame.
                    particle.age++;
                    if (particle.age >= particle.lifetime) {
                        projectiles.removeAt(i);
                        i--;
                    }
                }
                // It ends once every target's timeline has run out.
                if (projectiles.size() == 0) {
                    finishAction();
                }
            }
            case 406 -> {
                if (frame > duration) {
                    finishAction();
                }
                if (frame == marks[0]) {
                    for (short s = 17; s < 19; s++) {
                        Effects.spawnSequence(s, target.x, target.y);
                    }
                }
                if (frame == marks[1]) {
                    Effects.spawnSequence((short) 38, target.x, target.y);
                }
                if (frame == marks[2]) {
                    Effects.spawnSequence((short) 39, target.x, target.y);
                    Effects.spawnSequence((short) 40, target.x, target.y);
                }
                if (frame > marks[0] + 6) {
                    Effects.spawnEffect((short) 108, 5, target.x + Rng.randSigned(60), target.y - Rng.randIndex(30), facing, target);
                    Screen.shakeAmount = Rng.randRange(6, 20);
                    Effects.spawnEffect((short) 112, 0, target.x, target.y, facing, target);
                }
                if (soundEnabled) {
                    sound.reset();
                }
            }
            // Same timeline as id 405, but its per-mark sequences start at id 46 instead of 19.
            case 407 -> {
                for (int i = 0; i < projectiles.size(); i++) {
                    Particle particle = (Particle) projectiles.get(i);
                    for (short s = 0; s < partCount - 1; s++) {
                        if (particle.age == marks[s]) {
                            Effects.spawnSequence((short) (s + 46), particle.target.x, particle.target.y);
                            if (s == 1) {
                                Effects.spawnEffect((short) 110, 0, particle.target.x + Rng.randSigned(15), particle.target.y + Rng.randSigned(5), facing, particle.target);
                                Effects.spawnEffect((short) 112, 0, particle.target.x, particle.target.y, facing, particle.target);
                                Screen.shakeAmount = Rng.randRange(1, 5);
                            }
                            if (s == 3) {
                                Screen.shakeAmount = Rng.randRange(6, 20);
                                Effects.spawnEffect((short) 112, 0, particle.target.x, particle.target.y, facing, particle.target);
                            }
                        }
                    }
                    if (particle.age > marks[1]) {
                        if (particle.age % 3 == 0) {
                            Effects.spawnEffect((short) 108, 5, particle.target.x + Rng.randSigned(10), particle.target.y - Rng.randIndex(240), facing, particle.target);
                            sound.reset();
                        }
                        if (particle.age > marks[partCount - 2] + 4) {
                            Effects.spawnEffect((short) 108, 5, particle.target.x + Rng.randSigned(60), particle.target.y - Rng.randIndex(30), facing, particle.target);
                        }
                    }
                    particle.age++;
                    if (particle.age >= particle.lifetime) {
                        projectiles.removeAt(i);
                        i--;
                    }
                }
                if (projectiles.size() == 0) {
                    finishAction();
                }
            }
            // Each particle sweeps sideways and, two ages before it ends, drags and hits the
            // listed actor whose index equals its side. Nothing moves until frame passes
            // partCount.
            case 408 -> {
                if (frame > duration) {
                    finishAction();
                }
                if (frame > partCount) {
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // heading - 1 gives -1, 0 or 1 for heading 0, 1 or 2, so the particle
                        // moves -20, 0 or +20 per frame. Headings above 0 play the sequence
                        // unmirrored, and heading 0 plays it mirrored.
                        particle.x = particle.x + (particle.heading - 1) * 20;
                        if (particle.heading > 0) {
                            Effects.spawnSequence((short) (particle.side == 0 ? 36 : 34), particle.x, particle.y);
                        } else {
                            Effects.spawnSequenceMirrored((short) (particle.side == 0 ? 36 : 34), particle.x, particle.y, true);
                        }
                        // At age lifetime - 2, only the entry whose index equals particle.side is
                        // moved, to 10 units ahead of the particle, and hit. The other entries are
                        // untouched.
                        if (particle.age == particle.lifetime - 2) {
                            for (int j = 0; j < spawnList.size(); j++) {
                                SpawnEntry entry = (SpawnEntry) spawnList.get(j);
                                Actor2 actor;
                                if (entry != null && (actor = Actor2.find((int) entry.targetId, entry.targetType)) != null
                                        && particle.side == j) {
                                    actor.x = particle.x + (particle.heading - 1) * 10;
                                    Effects.spawnSequence((short) 33, actor.x, actor.y);
                                    Effects.spawnEffect((short) 112, 0, actor.x, actor.y, facing, actor);
                                    hitActor(2, actor);
                                }
                            }
                        }
                        // On its final age the particle bursts twice, 40 units apart vertically,
                        // and is removed. The age++ that follows then acts only on the removed
                        // object.
                        if (particle.age == particle.lifetime) {
                            Effects.spawnSequence((short) 28, particle.x, particle.y - 40);
                            Effects.spawnSequence((short) 28, particle.x, particle.y);
                            projectiles.removeAt(i);
                            i--;
                        }
                        particle.age++;
                    }
                }
                if (soundEnabled) {
                    sound.reset();
                }
            }
            // For each s where frame equals marks[s], the boss plays animation 30 + s.
            case 409 -> {
                if (frame > duration) {
                    finishAction();
                }
                for (short s = 0; s < partCount; s++) {
                    if (frame == marks[s]) {
                        boss.startAnimation((short) (s + 30), 0);
                        // The first mark sets dir from the boss's facing (2 gives +1), then
                        // shakes, sparks, pushes every resolved entry 20 units along dir, and hits
                        // each one.
                        if (s == 0) {
                            Screen.shakeAmount = Rng.randRange(1, 5);
                            Effects.spawnEffect((short) 112, 0, boss.x, boss.y, facing, boss);
                            dir = boss.facing == 2 ? 1 : -1;
                            for (int i = 0; i < spawnList.size(); i++) {
                                SpawnEntry entry = (SpawnEntry) spawnList.get(i);
                                Actor2 actor;
                                if (entry != null && (actor = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
                                    Effects.spawnSequence((short) 33, actor.x, actor.y);
                                    Effects.spawnEffect((short) 112, 0, actor.x, actor.y, facing, actor);
                                    actor.x += dir * 20;
                                    hitActor(2, actor);
                                }
                            }
                        }
                        // The last mark then overrides its animation with 32. With partCount 1,
                        // the first and last mark are the same frame, so both blocks run together.
                        if (s == partCount - 1) {
                            boss.startAnimation((short) 32, 0);
                            Screen.shakeAmount = Rng.randRange(1, 5);
                        }
                    }
                }
            }
            // Same sweep as id 408, using sequences 35 and 36. It ends with four bursts, the extra
            // two placed 15 units along heading, above and below.
            case 410 -> {
                if (frame > duration) {
                    finishAction();
                }
                if (frame > partCount) {
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        particle.x = particle.x + (particle.heading - 1) * 20;
                        if (particle.heading > 0) {
                            Effects.spawnSequence((short) (particle.side == 0 ? 35 : 36), particle.x, particle.y);
                        } else {
                            Effects.spawnSequenceMirrored((short) (particle.side == 0 ? 35 : 36), particle.x, particle.y, true);
                        }
                        if (particle.age == particle.lifetime - 2) {
                            for (int j = 0; j < spawnList.size(); j++) {
                                SpawnEntry entry = (SpawnEntry) spawnList.get(j);
                                Actor2 actor;
                                if (entry != null && (actor = Actor2.find((int) entry.targetId, entry.targetType)) != null
                                        && particle.side == j) {
                                    actor.x = particle.x + (particle.heading - 1) * 10;
                                    Effects.spawnSequence((short) 33, actor.x, actor.y);
                                    Effects.spawnEffect((short) 112, 0, actor.x, actor.y, facing, actor);
                                    hitActor(2, actor);
                                }
                            }
                        }
                        if (particle.age == particle.lifetime) {
                            Effects.spawnSequence((short) 28, particle.x, particle.y - 40);
                            Effects.spawnSequence((short) 28, particle.x, particle.y);
                            Effects.spawnSequence((short) 28, particle.x + (particle.heading - 1) * 15, particle.y - 60);
                            Effects.spawnSequence((short) 28, particle.x + (particle.heading - 1) * 15, particle.y + 20);
                            projectiles.removeAt(i);
                            i--;
                        }
                        particle.age++;
                    }
                }
                if (soundEnabled) {
                    sound.reset();
                }
            }
            // Same timeline as id 409, but the animations run from 42 + s with 44 on the last
            // mark, and the first mark uses sequence 45 on each actor.
            case 411 -> {
                if (frame > duration) {
                    finishAction();
                }
                for (short s = 0; s < partCount; s++) {
                    if (frame == marks[s]) {
                        boss.startAnimation((short) (s + 42), 0);
                        if (s == 0) {
                            Screen.shakeAmount = Rng.randRange(1, 5);
                            Effects.spawnEffect((short) 112, 0, boss.x, boss.y, facing, boss);
                            dir = boss.facing == 2 ? 1 : -1;
                            for (int i = 0; i < spawnList.size(); i++) {
                                SpawnEntry entry = (SpawnEntry) spawnList.get(i);
                                Actor2 actor;
                                if (entry != null && (actor = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
                                    Effects.spawnSequence((short) 45, actor.x, actor.y);
                                    Effects.spawnEffect((short) 112, 0, actor.x, actor.y, facing, actor);
                                    actor.x += dir * 20;
                                    hitActor(2, actor);
                                }
                            }
                        }
                        if (s == partCount - 1) {
                            boss.startAnimation((short) 44, 0);
                            Screen.shakeAmount = Rng.randRange(1, 5);
                        }
                    }
                }
            }
            case 471 -> updateAction471();
            case 472 -> updateAction472();
            case 473 -> updateAction473();
            case 481 -> updateAction481();
            case 482 -> updateAction482();
            case 483 -> updateAction483();
            // Like id 291, but every placement frame also calls hitActor with 2. Each hit frame
            // shoves the target 18 units along dir, so the four hit frames move it 72 units over
            // the combo.
            case 491 -> {
                if (frame >= duration || isSideAlive(3)) {
                    world.inputLocked = false;
                    finishAction();
                }
                if (frame == 0 || frame == 8 || frame == 15 || frame == 25) {
                    world.inputLocked = true;
                    dir = -1;
                    if (facing == 2) {
                        dir = 1;
                    }
                    world.facing = facing;
                    x = target.x + dir * 30;
                    y = target.y;
                    hitActor(2, target);
                    if (frame == 8 || frame == 15) {
                        Effects.spawnEffect((short) 119, 4, target.x + dir * 15, target.y - target.height / 2 - 5, facing, boss);
                    }
                }
                if (frame != 6 && frame != 11 && frame != 15 && frame != 20) {
                    break;
                }
                int variant = 0;
                if (frame == 6 || frame == 15) {
                    if (soundEnabled) {
                        sound.reset();
                    }
                    variant = 1;
                }
                Effects.spawnEffect((short) 108, 7, target.x - dir * 5, target.y - target.height / 2 + Rng.randSigned(10), facing, boss);
                spawnSpeedLines(3, 5, 10, true);
                // Effect 36 is placed 35 units back toward this actor instead of 5.
                Effects.spawnEffect((short) 36, variant, target.x - dir * 35, target.y - target.height / 2 + Rng.randSigned(10), facing, boss);
                Effects.spawnEffect((short) 25, 4, target.x - dir * 5, target.y - target.height / 2 + Rng.randSigned(10), facing, boss);
                target.x = target.x + dir * 18;
                hitActor(2, target);
            }
            // Like id 292, adding a second effect on frame 25 at the world position, moved back by
            // world.shiftX and placed 10 below.
            case 492 -> {
                if (frame >= duration || isSideAlive(3)) {
                    world.inputLocked = false;
                    finishAction();
                }
                if (frame == 0 || frame == 8 || frame == 15 || frame == 25) {
                    if (Actor2.distance(world.x, world.y, target.x, target.y) < 160) {
                        world.x = target.x;
                        world.y = target.y;
                    }
                    world.inputLocked = true;
                    alignWithTarget();
                    dir = -1;
                    if (facing == 2) {
                        dir = 1;
                    }
                    world.facing = facing;
                    x = target.x + dir * 30;
                    y = target.y;
                }
                if (frame >= 15 && frame <= 19) {
                    y -= 12 * (frame - 14);
                    world.inputLocked = true;
                }
                if (frame >= 20 && frame <= 24) {
                    y += 12 * (frame - 19);
                    world.inputLocked = true;
                }
                if (frame == 25) {
                    GameScreen.spawnEffect((short) 172, 1, target.x, y + 5, facing, boss);
                    Effects.spawnEffect((short) 112, 2, world.x - world.shiftX, world.y + 10, facing, world);
                }
                if (frame != 6 && frame != 11 && frame != 15 && frame != 20) {
                    break;
                }
                int variant = 0;
                if (frame == 6 || frame == 15) {
                    if (soundEnabled) {
                        sound.reset();
                    }
                    variant = 1;
                }
                Effects.spawnEffect((short) 108, 7, target.x - dir * 5, target.y - target.height / 2 + Rng.randSigned(10), facing, boss);
                spawnSpeedLines(5, 5, 10, true);
                Effects.spawnEffect((short) 36, variant, target.x - dir * 5, target.y - target.height / 2 + Rng.randSigned(10), facing, boss);
                Effects.spawnEffect((short) 25, 4, target.x - dir * 5, target.y - target.height / 2 + Rng.randSigned(10), facing, boss);
                hitActor(1, target);
            }
            case 493 -> updateAction493();
            case 501 -> updateAction501();
            case 502 -> updateAction502();
            case 503 -> updateAction503();
            case 511 -> updateAction511();
            case 512 -> updateAction512();
            case 513 -> updateAction513();
            case 1998, 1999 -> updateAction1998();
            case 2000 -> updateAction2000();
            case 10001 -> updateAction10001();
            case 10002 -> updateAction10002();
            // These ids wait on the global tick instead of the frame counter. With startTick 100
            // and waitTicks 30, the action ends once Game.tick reaches 130, however many frames
            // have passed.
            case 10003, 10017, 10020, 10021, 10022, 10026 -> {
                if (Game.tick - startTick >= waitTicks) {
                    finishAction();
                }
            }
            case 10004 -> updateAction10004();
            case 10005 -> updateAction10005();
            case 10006 -> updateAction10006();
            case 10007 -> updateAction10007();
            case 10008 -> updateAction10008();
            case 10009 -> updateAction10009();
            case 10010, 10013 -> updateAction10010();
            case 10011, 10024 -> updateAction10011();
            case 10012 -> updateAction10012();
            case 10015 -> updateAction10015();
            case 10018 -> updateAction10018();
            // While isSideAlive(1) is false, the world drifts 15 units per frame along dir. The
            // drift is reset to 0 at the end so it does not carry on after this action.
            case 10019 -> {
                if (!isSideAlive(1)) {
                    world.driftX = dir * 15;
                }
                if (frame >= duration) {
                    if (!isSideAlive(1)) {
                        world.driftX = 0;
                    }
                    finishAction();
                }
            }
            case 10023 -> updateAction10023();
            // Spawns its closing effect at the start point on the final frame.
            case 10025 -> {
                if (frame >= duration) {
                    Effects.spawnEffect((short) 57, 0, startX, startY, facing, boss);
                    finishAction();
                }
            }
            case 10027 -> {
                if (frame >= duration) {
                    finishAction();
                }
            }
            case 10028 -> updateAction10028();
            case 10030 -> updateAction10030();
            // Ids without a branch do nothing beyond the base step.
            default -> {
            }
        }
    }

    // ---- from StageScene.7 ----
    /*
     * Runs the per-tick visual sequences of a scene actor. Each private routine reads the inherited
     * tick counter, advances the entries in two shared ObjectLists (projectiles for moving drops or
     * spokes, effectBursts for short sparks and trails), spawns screen effects, steers the shared
     * camera and calls finishAction once its end condition holds. Update loops remove expired entries
     * and step the index back, then tick-gated blocks add new entries. updateHoming instead moves the
     * actor's own x and y toward player and forces tick to duration when the chase ends, which lets
     * the tick >= duration checks elsewhere see it as done.
     */
    /**
     * Read only in runPhaseTwo2, where it gates Sound.play on every fourth tick.
     */
    /**
     * Homing target; it is also the source of the drop anchor at tick 14 and the unit passed to
     * applyTargetEffect(0, ...) in phases three and four.
     */
    /**
     * Main moving entries of each sequence; the routines add, age and remove them and check for an
     * empty list before finishing.
     */
    /**
     * Short-lived sparks and trail marks; in runPhaseSix they also serve as the emitter points of
     * the rings.
     */
    private ObjectList effectBursts;
    /**
     * Holds camera.x as captured at tick 14 together with the drop anchor.
     */
    private int greenPos;
    /**
     * Holds camera.y as captured at tick 14 together with the drop anchor.
     */
    private int bluePos;
    /**
     * Product of chaseSpeed and cos(heading), divided by 1024 with a shift, recomputed on every
     * homing call.
     */
    private int velocityX;
    /**
     * Same as velocityX but built from sin(heading).
     */
    private int velocityY;
    /**
     * Direction of the homing mover in degrees; it changes by at most 15 per call and is wrapped
     * by normalizeAngle.
     */
    private int heading;
    /**
     * Per-spoke angles in runPhaseSeven; each one advances 15 degrees on every even step.
     */
    /**
     * Radius of the runPhaseSeven spokes; it grows by 5 on every call.
     */
    /**
     * Counts runPhaseSeven calls; finishAction fires whenever the count reaches a multiple of 5.
     */
    /**
     * Its parity decides which runPhaseSeven calls spawn effects, so they spawn on every second
     * call.
     */

    /** Steers towards the target, turning at most 15 degrees per tick, until it is reached or time runs out. */
    private void updatePending()
    {
        // With stageId -1 the trail particle is dropped at the position before the move and on
        // every call, even after the chase has ended; other stages drop it after the move instead.
        if (stageId == -1)
        {
            Particle particle = new Particle();
            particle.x = x;
            particle.y = y;
            projectiles.add(particle);
        }

        // The chase runs only while the player exists, isn't removed and tick is below duration.
        // In any other case control falls to the end of the method, which sets tick to duration.
        if (this.target != null && !this.target.isRemoved() && tick < duration)
        {
            int dx = this.target.x - x;
            // Aims at the player's vertical midpoint. For example, height 40 aims 20 units above
            // player.y.
            int dy = this.target.y - (this.target.height >> 1) - y;
            // chaseTicks counts homing calls and serves as a second cutoff against duration,
            // separate from tick.
            chaseTicks++;

            // Because && binds tighter than ||, the target counts as reached when both offsets are
            // under 16, or the chase stops once chaseTicks exceeds duration. Setting tick to
            // duration ends the sequence.
            if (RandomUtil.abs(dx) < 16 && RandomUtil.abs(dy) < 16 || chaseTicks > duration)
            {
                tick = duration;
                return;
            }

            int angle = RandomUtil.angleTo(dx, dy);

            // The heading changes only when the target lies within 90 degrees of it or is farther
            // than 64 units (4096 is 64 squared). A near target behind the mover leaves the
            // heading as it is.
            if (RandomUtil.abs(angle - heading) < 90 || dx * dx + dy * dy > 4096)
            {
                // A gap under 15 degrees snaps straight to the target angle; otherwise the heading
                // turns 15 degrees the short way round.
                if (RandomUtil.abs(angle - heading) < 15)
                {
                    heading = angle;
                }
                else if (angle - heading >= 0 && angle - heading < 180 || angle - heading < -180)
                {
                    heading = RandomUtil.normalizeAngle(heading + 15);
                }
                else
                {
                    heading = RandomUtil.normalizeAngle(heading - 15);
                }
            }

            // Speed ramps up by 3096 per call while it is below 8192. Starting from 0 it goes
            // 3096, 6192, 9288 and then stops growing.
            if (chaseSpeed < 8192)
            {
                chaseSpeed += 3096;
            }

            // The shift right by 10 divides each product by 1024.
            velocityX = chaseSpeed * RandomUtil.cos(heading) >> 10;
            velocityY = chaseSpeed * RandomUtil.sin(heading) >> 10;

            // Since + binds tighter than >>, the step is (dx + velocityX) >> 10, so the remaining
            // offset and the velocity are summed before scaling. For example, dx 2048 with
            // velocityX 0 moves 2 units.
            int stepX = dx + velocityX >> 10;
            x += stepX;
            int stepY = dy + velocityY >> 10;
            y += stepY;

            if (stageId != -1)
            {
                Particle particle = new Particle();
                particle.x = x;
                particle.y = y;
                projectiles.add(particle);
            }

            return;
        }

        tick = duration;
    }

    private void updateAction250()
    {
        // Ages the trail marks and removes each one at its lifetime; i-- revisits the slot that
        // the next element shifted into.
        for (int i = 0; i < effectBursts.size(); i++)
        {
            Particle particle = (Particle) effectBursts.get(i);
            particle.age++;

            if (particle.age >= particle.lifetime)
            {
                effectBursts.removeAt(i);
                i--;
            }
        }

        // Each projectile is updated. When elapsed reaches duration it spawns effect 25 with its
        // own type and is removed; otherwise it leaves a 5-tick trail mark at its current
        // position.
        for (int i = 0; i < projectiles.size(); i++)
        {
            Projectile proj = (Projectile) projectiles.get(i);
            proj.update();

            if (proj.elapsed >= proj.duration)
            {
                GameScreen.spawnEffect((short) 25, 4, proj.x, proj.y, (byte) proj.type, layer);
                projectiles.removeAt(i);
                i--;
            }
            else
            {
                Particle particle = new Particle(proj.x, proj.y);
                particle.lifetime = 5;
                effectBursts.add(particle);
            }
        }

        // Finishes only after the trail marks have all expired, so the last trails fade before the
        // action ends.
        if (tick >= duration && effectBursts.size() == 0)
        {
            finishAction();
        }
    }

    private void updateAction211()
    {
        Particle particle;
        int radius;
        int step;
        int i;
        int radius_;
        int count;
        int begin;

        // kind 1 marks switch to kind 0 with their age reset at age 6. kind 0 marks go at age 12
        // (age / 3 >= 4), so a kind 1 mark lasts 18 calls in all.
        for (i = 0; i < effectBursts.size(); i++)
        {
            particle = (Particle) effectBursts.get(i);
            particle.age++;

            if (particle.kind == 1 && particle.age >= 6)
            {
                particle.kind = 0;
                particle.age = 0;
            }

            if (particle.age / 3 >= 4)
            {
                effectBursts.remove(particle);
                i--;
            }

        }

        // count first holds the starting tick 12, then the ring index, then a tile value; it is
        // not read again after the tile check in this call.
        count = 12;
        // Rings spawn on even ticks from 12 to 30, and the ring index is (tick - 12) / 4. For
        // example, tick 20 gives index 2, 6 particles, radius 100 and 16 degrees of spacing (100 /
        // 6).
        if (tick >= count && tick % 2 == 0 && tick <= 30)
        {
            count = (tick - count) / 4;
            step = 4 + count;
            radius = 30 + 35 * count;
            radius_ = 100 / step;
            // On ticks divisible by 4 the arc is centred on 180 and walks downward. With 6
            // particles at 16 degrees it starts at 228 and goes 212, 196 and on down to 148.
            if (tick % 4 == 0)
            {
                begin = 180 + step * radius_ / 2;

                // The loop header only moves the angle; i advances at the end of the body.
                for (i = 0; i < step; begin -= radius_)
                {
                    particle = new Particle();
                    particle.x = x + RandomUtil.cos(RandomUtil.normalizeAngle(begin)) * radius / 1000;
                    particle.y = y + RandomUtil.sin(RandomUtil.normalizeAngle(begin)) * radius / 1000;

                    if (stageId == 244)
                    {
                        particle.kind = 1;
                    }

                    // A point is kept only where getTile returns 0 or 2, so points on other tiles
                    // are dropped but still use up their slot and angle.
                    if ((count = Game.world.getTile(particle.x, particle.y)) == 0 || count == 2)
                    {
                        effectBursts.add(particle);

                        // Even slots add effect 110, and every kept point adds effect 63 five
                        // units lower.
                        if (i % 2 == 0)
                        {
                            GameScreen.spawnEffect((short) 110, 0, particle.x, particle.y, facing, layer);
                        }

                        GameScreen.spawnEffect((short) 63, 0, particle.x, particle.y + 5, facing, layer);
                    }

                    ++i;
                }
            }

            // Ticks with remainder 2 draw a second arc 15 units farther out, centred on 360 and
            // walking upward. This arc and the first never fire on the same tick.
            if (tick % 4 == 2)
            {
                radius += 15;
                begin = 360 - step * radius_ / 2;

                for (i = 0; i < step; begin += radius_)
                {
                    particle = new Particle();
                    particle.x = x + RandomUtil.cos(RandomUtil.normalizeAngle(begin)) * radius / 1000;
                    particle.y = y + RandomUtil.sin(RandomUtil.normalizeAngle(begin)) * radius / 1000;

                    if (stageId == 244)
                    {
                        particle.kind = 1;
                    }

                    if ((count = Game.world.getTile(particle.x, particle.y)) == 0 || count == 2)
                    {
                        effectBursts.add(particle);

                        if (i % 2 == 0)
                        {
                            GameScreen.spawnEffect((short) 110, 0, particle.x, particle.y, facing, layer);
                        }

                        GameScreen.spawnEffect((short) 63, 0, particle.x, particle.y + 5, facing, layer);
                    }

                    ++i;
                }
            }

            if (soundEnabled && tick % 4 == 0)
            {
                Sound.play();
            }
        }

        // Waits for every mark to expire, so the sequence can outlast duration.
        if (tick >= duration && effectBursts.size() == 0)
        {
            finishAction();
        }
    }

    private void updateAction2()
    {
        // Falling drops. On expiry each one has a 1 in 2 chance of sound 5, always spawns effect
        // 2, and has a 1 in 4 chance of effects 110 and 63.
        for (int i = 0; i < projectiles.size(); i++)
        {
            Particle p = (Particle) projectiles.get(i);
            p.update();

            if (p.age >= p.lifetime)
            {
                if (RandomUtil.randomBelow(2) == 0)
                {
                    playSound((byte) 5);
                }

                projectiles.remove(p);
                GameScreen.spawnEffect((short) 2, 0, p.x, p.y, facing, layer);

                if (RandomUtil.randomBelow(4) == 0)
                {
                    GameScreen.spawnEffect((short) 110, 1, p.x, p.y, facing, layer);
                    GameScreen.spawnEffect((short) 63, 0, p.x, p.y + 5, facing, layer);
                }

                i--;
            }
        }

        // From tick 7 to 12 the camera speeds up by 30 per tick, from 30 to 180, unless side 1 is
        // alive.
        if (tick >= 7 && tick <= 12 && !isSideAlive(1))
        {
            camera.speed = (tick - 6) * 30;
        }

        if (tick >= 14 && tick <= 26)
        {
            // The drop anchor and camera position are captured once at tick 14. If side 3 is alive
            // they keep their earlier values.
            if (tick == 14 && !isSideAlive(3))
            {
                yAnchor = target.y;
                xAnchor = target.x;
                greenPos = camera.x;
                bluePos = camera.y;
            }

            if (!isSideAlive(1))
            {
                camera.cameraLocked = true;
            }

            // Within this window the sound plays on ticks 20 and 25.
            if (tick > 15 && tick < 26 && tick % 5 == 0)
            {
                playSound((byte) 15);
            }

            // On odd ticks 17 to 25 a random number of drops spawns near the anchor. Each starts
            // vy * 3 above it (vy 30 gives 90), adjusted by randomRange and 5, and lives 3 ticks.
            if (tick > 15 && tick % 2 == 1 && tick <= 25)
            {
                int count = RandomUtil.randomBetween(2, 4);

                for (int i = 0; i < count; i++)
                {
                    Particle p = new Particle();
                    p.vy = RandomUtil.randomBetween(25, 35);
                    p.x = xAnchor + RandomUtil.randomRange(0, 50);
                    p.y = yAnchor - p.vy * 3 + RandomUtil.randomRange(0, 20) + 5;
                    p.kind = RandomUtil.randomBelow(config.variantCount);
                    p.lifetime = 3;
                    projectiles.add(p);
                }
            }

            // Fires on ticks 19 and 25 within the window.
            if (tick % 6 == 1)
            {
                hitActor(0, target);
                updateRandomValue(1, 6, 12, false);
            }
        }

        // At tick 27 the camera is unlocked at speed 80, which then drops by 20 per tick to 20 at
        // tick 30.
        if (tick == 27 && !isSideAlive(1))
        {
            camera.speed = 80;
            camera.cameraLocked = false;
        }

        if (tick > 27 && tick <= 30 && !isSideAlive(1))
        {
            camera.speed = 80 - (tick - 27) * 20;
        }

        // Finishes at duration even if drops are still in the list, and unlocks the camera when
        // side 1 isn't alive.
        if (tick >= duration)
        {
            if (!isSideAlive(1))
            {
                camera.cameraLocked = false;
            }

            finishAction();
        }
    }

    private void updateAction228()
    {
        // These marks drift by their own vy each tick and expire at Tuning.particleLife rather
        // than at a per-mark lifetime.
        for (int i = 0; i < effectBursts.size(); i++)
        {
            Particle particle = (Particle) effectBursts.get(i);
            particle.age++;
            particle.y += particle.vy;

            if (particle.age >= effectSheet.particleLife)
            {
                effectBursts.removeAt(i);
                i--;
            }
        }

        // Every live drop adds a rising mark (vy -4) 30 units above itself on each tick before it
        // is updated.
        for (int i = 0; i < projectiles.size(); i++)
        {
            Particle p = (Particle) projectiles.get(i);
            Particle particle = new Particle(p.x, p.y - 30);

            particle.vy = -4;
            effectBursts.add(particle);

            p.update();

            if (p.age >= p.lifetime)
            {
                if (RandomUtil.randomBelow(2) == 0)
                {
                    playSound((byte) 5);
                }

                projectiles.remove(p);

                // On expiry there is a 1 in 2 chance of effect 141 with level + 1 (0 for stage
                // 228) and otherwise effect 2, plus a separate 1 in 2 chance of effects 110 and
                // 63.
                if (RandomUtil.randomBelow(2) == 0)
                {
                    byte b = (byte) (level + 1);
                    if (stageId == 228)
                    {
                        b = 0;
                    }

                    GameScreen.spawnEffect((short) 141, b, p.x, p.y, facing, layer);
                }
                else
                {
                    GameScreen.spawnEffect((short) 2, 0, p.x, p.y, facing, layer);
                }

                if (RandomUtil.randomBelow(2) == 0)
                {
                    GameScreen.spawnEffect((short) 110, 1, p.x, p.y, facing, layer);
                    GameScreen.spawnEffect((short) 63, 0, p.x, p.y + 5, facing, layer);
                }

                i--;
            }
        }

        // The camera is hidden from tick 4 to 26; visibility comes back only together with the
        // tick-27 release below.
        if (tick >= 4 && tick <= 26)
        {
            camera.visible = false;
        }

        if (tick >= 7 && tick <= 12 && !isSideAlive(1))
        {
            // The speed ramp is steeper than in runPhaseThree2: 40 per tick, giving 40 to 240.
            camera.speed = (tick - 6) * 40;
        }

        if (tick >= 14 && tick <= 26)
        {
            if (tick == 14 && !isSideAlive(3))
            {
                yAnchor = target.y;
                xAnchor = target.x;
                greenPos = camera.x;
                bluePos = camera.y;
            }

            if (!isSideAlive(1))
            {
                camera.cameraLocked = true;
            }

            if (tick > 15 && tick < 26 && tick % 5 == 0)
            {
                playSound((byte) 15);
            }

            if (tick > 15 && tick % 2 == 1 && tick <= 25)
            {
                // vel holds the number of drops spawned on this tick.
                int vel = RandomUtil.randomBetween(2, 4);

                for (int i = 0; i < vel; i++)
                {
                    Particle p = new Particle();
                    p.vy = RandomUtil.randomBetween(25, 35);
                    p.x = xAnchor + RandomUtil.randomRange(0, 50);
                    p.y = yAnchor - p.vy * 3 + RandomUtil.randomRange(0, 20) + 5;
                    p.kind = RandomUtil.randomBelow(config.variantCount);
                    p.lifetime = 3;
                    projectiles.add(p);
                }
            }

            if (tick % 6 == 1)
            {
                hitActor(0, target);
                updateRandomValue(1, 6, 12, false);
            }
        }

        if (tick == 27 && !isSideAlive(1))
        {
            camera.speed = 80;
            camera.cameraLocked = false;
            camera.visible = true;
        }

        if (tick > 27 && tick <= 30 && !isSideAlive(1))
        {
            camera.speed = 80 - (tick - 27) * 20;
        }

        if (tick >= duration)
        {
            if (!isSideAlive(1))
            {
                camera.cameraLocked = false;
            }

            finishAction();
        }
    }

    private void updateAction3()
    {
        // kind 0 sparks expire at age 10 (age / 2 >= 5); other kinds expire at their lifetime.
        for (int i = 0; i < effectBursts.size(); i++)
        {
            Particle p = (Particle) effectBursts.get(i);
            p.update();

            if (p.kind == 0)
            {
                if (p.age / 2 >= 5)
                {
                    effectBursts.remove(p);
                    i--;
                }
            }
            else if (p.age >= p.lifetime)
            {
                effectBursts.remove(p);
                i--;
            }
        }

        // Spokes keep positions scaled by 1000, since they are created at x * 1000, y * 1000.
        for (int i = 0; i < projectiles.size(); i++)
        {
            Particle p = (Particle) projectiles.get(i);
            p.update();

            // Every fourth tick a kind 1 spoke drops a spark at its unscaled position. The spark's
            // start age of 0 to 2 is added to its lifetime, so it still lives randomBetween(8, 10)
            // more ticks.
            if (p.kind == 1 && tick % 4 == 0)
            {
                Particle particle = new Particle();
                particle.x = p.x / 1000;
                particle.y = p.y / 1000;
                particle.kind = 1;
                particle.lifetime = RandomUtil.randomBetween(8, 10);
                particle.age = RandomUtil.randomBelow(3);
                particle.lifetime += particle.age;
                effectBursts.add(particle);
            }

            if (p.age >= p.lifetime)
            {
                playSound((byte) 15);
                projectiles.remove(p);
                i--;
            }
        }

        // During the first 10 ticks there is a 1 in 2 chance per tick of a rising spark near the
        // actor: x within randomSigned(10), starting 10 to 10 plus randomBelow(20) units up.
        if (tick <= 10 && RandomUtil.randomBelow(2) == 0)
        {
            Particle particle = new Particle();
            particle.x = x + RandomUtil.randomSigned(10);
            particle.y = y - 10 - RandomUtil.randomBelow(20);
            particle.vx = RandomUtil.randomSigned(3);
            particle.vy = -RandomUtil.randomBetween(3, 7);
            effectBursts.add(particle);
        }

        // First ring, of kind 0 spokes: 12 for stage 3, else 16. The spacing is the integer 360 /
        // n, so 16 spokes step by 22 degrees and end at 330.
        if (tick == 15)
        {
            playSound((byte) 15);
            int n = 12;

            if (stageId != 3)
            {
                n = 16;
            }

            int vel = 0;

            for (int i = 0; i < n; i++)
            {
                vel %= 360;
                Particle projectile = new Particle(x * 1000, y * 1000);
                projectile.vx = RandomUtil.cos(vel) * speedScale;
                // Halving speedScale for vy flattens the ring vertically into an ellipse.
                projectile.vy = RandomUtil.sin(vel) * (speedScale / 2);
                projectile.lifetime = 7;
                projectile.kind = 0;
                projectiles.add(projectile);
                vel += 360 / n;
            }
        }

        // Second ring: it starts at 15 degrees, has 16 or 20 kind 1 spokes (20 gives an 18-degree
        // spacing), lives 12 ticks and gets a random variant.
        if (tick == 20)
        {
            playSound((byte) 15);
            updateRandomValue(1, 6, 12, true);
            int vel = 15;
            int n = 16;

            if (stageId != 3)
            {
                n = 20;
            }

            for (int i = 0; i < n; i++)
            {
                vel %= 360;
                Particle projectile = new Particle(x * 1000, y * 1000);
                projectile.vx = RandomUtil.cos(vel) * speedScale;
                projectile.vy = RandomUtil.sin(vel) * (speedScale / 2);
                projectile.lifetime = 12;
                projectile.variant = RandomUtil.randomBelow(config.variantCount);
                projectile.kind = 1;
                projectiles.add(projectile);
                vel += 360 / n;
            }
        }

        // Third ring, only when stageId isn't 3: 24 spokes every 15 degrees starting at 30,
        // lasting 16 ticks.
        if (stageId != 3 && tick == 23)
        {
            playSound((byte) 15);
            updateRandomValue(1, 6, 12, true);
            int vel = 30;

            for (int i = 0; i < 24; i++)
            {
                vel %= 360;
                Particle projectile = new Particle(x * 1000, y * 1000);
                projectile.vx = RandomUtil.cos(vel) * speedScale;
                projectile.vy = RandomUtil.sin(vel) * (speedScale / 2);
                projectile.lifetime = 16;
                projectile.variant = RandomUtil.randomBelow(config.variantCount);
                projectile.kind = 1;
                projectiles.add(projectile);
                vel += 15;
            }
        }

        // Applies effect 1 to the unit at each spawn entry's position; null entries are skipped.
        if (tick == 26)
        {
            for (int j = 0; j < spawnList.size(); j++)
            {
                SpawnEntry entry = (SpawnEntry) spawnList.get(j);

                if (entry != null)
                {
                    hitActor(1, Actor2.findAt((int) entry.targetId, entry.targetType));
                }
            }
        }

        // Needs both lists empty as well as tick >= duration, so the last spokes and sparks play
        // out before the action finishes.
        if (tick >= duration && projectiles.size() == 0 && effectBursts.size() == 0)
        {
            if (!isSideAlive(1))
            {
                camera.cameraLocked = false;
            }

            finishAction();
        }
    }


    private void updateAction402()
    {
        // The existing sparks are not updated here; they stay put as ring emitters while only the
        // spokes move.
        for (int i = 0; i < projectiles.size(); i++)
        {
            Particle p = (Particle) projectiles.get(i);
            p.update();

            if (p.age >= p.lifetime)
            {
                playSound((byte) 15);
                projectiles.remove(p);
                i--;
            }
        }

        if (tick == 7)
        {
            playSound((byte) 15);
            int vel = 0;
            int api;
            int n = 12;

            if (stageId != 3)
            {
                n = 16;
            }

            // vel carries from one emitter to the next. 12 spokes of 30 degrees close the full
            // circle, but 16 spokes of 22 degrees leave the next emitter starting at 352.
            for (int i = 0; i < effectBursts.size(); i++)
            {
                Particle particle = (Particle) effectBursts.get(i);

                for (int j = 0; j < n; j++)
                {
                    api = vel % 360;
                    Particle projectile = new Particle(particle.x * 1000, particle.y * 1000);
                    projectile.vx = RandomUtil.cos(api) * speedScale;
                    projectile.vy = RandomUtil.sin(api) * (speedScale / 2);
                    projectile.lifetime = 7;
                    projectile.kind = 0;
                    projectiles.add(projectile);
                    vel = api + 360 / n;
                }
            }
        }

        if (tick == 12)
        {
            playSound((byte) 15);
            updateRandomValue(1, 6, 12, true);
            int vel = 15;
            int n = 16;

            if (stageId != 3)
            {
                n = 20;
            }

            // Starting at 15 with 16 spokes, each emitter advances 352, so the next one starts at
            // 367 % 360 = 7. With 20 spokes each emitter closes the circle.
            for (int i = 0; i < effectBursts.size(); i++)
            {
                Particle particle = (Particle) effectBursts.get(i);

                for (int j = 0; j < n; j++)
                {
                    int api = vel % 360;
                    Particle projectile = new Particle(particle.x * 1000, particle.y * 1000);
                    projectile.vx = RandomUtil.cos(api) * speedScale;
                    projectile.vy = RandomUtil.sin(api) * (speedScale / 2);
                    projectile.lifetime = 12;
                    projectile.variant = RandomUtil.randomBelow(config.variantCount);
                    projectile.kind = 1;
                    projectiles.add(projectile);
                    vel = api + 360 / n;
                }
            }
        }

        if (tick == 26)
        {
            for (int j = 0; j < spawnList.size(); j++)
            {
                SpawnEntry entry = (SpawnEntry) spawnList.get(j);

                if (entry != null)
                {
                    hitActor(1, Actor2.findAt((int) entry.targetId, entry.targetType));
                }
            }
        }

        // Only the spokes must be gone; leftover sparks don't hold up the finish.
        if (tick >= duration && projectiles.size() == 0)
        {
            if (!isSideAlive(1))
            {
                camera.cameraLocked = false;
            }

            finishAction();
        }
    }

    private void updateAction10030()
    {
        burstCount += 5;
        burstStep++;

        if (burstStep % 2 == 0)
        {
            for (int j = 0; j < angles.length; j++)
            {
                // The spokes lie on an ellipse twice as wide as it is tall, because the cos term
                // is doubled. For example, burstCount 20 at angle 0 puts the effect about 2 * 20
                // units right of x if cos is scaled by 1024.
                GameScreen.spawnEffect((short) 166, 0, 2 * (RandomUtil.cos(angles[j]) * burstCount) / 1024 + x, RandomUtil
                        .sin(angles[j]) * burstCount / 1024 + y, facing, layer);
                angles[j] += 15;

                if (angles[j] > 360)
                {
                    angles[j] = angles[j] = 360;
                }
            }
        }

        burstDelay++;

        if (burstDelay % 5 == 0)
        {
            finishAction();
        }
    }

    private void updateAction4()
    {
        // Sparks and trail marks move through update and go at their lifetime.
        for (int i = 0; i < effectBursts.size(); i++)
        {
            Particle particle = (Particle) effectBursts.get(i);
            particle.update();

            if (particle.age >= particle.lifetime)
            {
                effectBursts.remove(particle);
                i--;
            }
        }

        for (int i = 0; i < projectiles.size(); i++)
        {
            Particle particle = (Particle) projectiles.get(i);

            // Each drop waits for its delay before it starts falling.
            if (particle.age >= particle.variant)
            {
                // Stage 230 drops that are actively falling leave a rising mark 25 units above
                // themselves, with a random start age of 0 to 1.
                if (stageId == 230)
                {
                    Particle p = new Particle(particle.x, particle.y - 25);
                    p.vy = -4;
                    p.age = RandomUtil.randomBelow(2);
                    p.lifetime = 6;
                    effectBursts.add(p);
                }

                particle.update();
            }
            else
            {
                particle.age++;
            }

            // A kind 0 drop lands when its age, which includes its delay ticks, reaches lifetime.
            // It then stops vertically, becomes kind 1 with a new lifetime of 10 to 12 and age 0,
            // and spawns its landing effects.
            if (particle.kind == 0)
            {
                if (particle.age >= particle.lifetime)
                {
                    particle.vy = 0;
                    particle.kind = 1;
                    particle.lifetime = RandomUtil.randomBetween(10, 12);
                    particle.age = 0;
                    GameScreen.spawnEffect((short) 17, RandomUtil.randomBetween(20, 30), particle.x, particle.y, facing, layer);

                    if (RandomUtil.randomBelow(2) == 0)
                    {
                        GameScreen.spawnEffect((short) 110, 2, particle.x, particle.y, facing, layer);
                    }
                }
            }
            else
            {
                // A landed drop is removed when age equals lifetime exactly and spawns effect 14.
                // After the age reset, a drop with a nonzero variant goes back through the plain
                // age++ branch.
                if (particle.kind == 1 && particle.age == particle.lifetime)
                {
                    GameScreen.spawnEffect((short) 14, 0, particle.x, particle.y, facing, layer);
                    projectiles.remove(particle);
                    i--;
                }
            }
        }

        // Through tick 25 there is a 1 in 4 chance per tick of a rising spark near the actor that
        // lasts 10 ticks.
        if (tick <= 25 && RandomUtil.randomBelow(4) == 0)
        {
            Particle particle = new Particle();
            particle.x = x + RandomUtil.randomSigned(15);
            particle.y = y - RandomUtil.randomBelow(20);
            particle.vx = RandomUtil.randomSigned(3);
            particle.vy = -RandomUtil.randomBetween(3, 7);
            particle.lifetime = 10;
            effectBursts.add(particle);
        }

        if (stageId == 230)
        {
            // On ticks 16 to 19 one drop per tick spawns over the screen width around camera.x,
            // with a 10-tick delay. Its lifetime is 15 to 17, so it falls for 5 to 7 ticks.
            if (tick >= 16 && tick < 20)
            {
                Particle p = new Particle();
                p.vy = RandomUtil.randomBetween(30, 40);
                p.size = RandomUtil.randomBetween(25, 35);
                p.variant = 10;
                p.x = camera.x + RandomUtil.randomSigned(Screen.width / 2);
                p.y = camera.y - (p.vy << 2) - 60;
                p.kind = 0;
                p.lifetime = 5 + p.variant + RandomUtil.randomBelow(3);
                projectiles.add(p);
            }
        }

        // At tick 20 a drop spawns over each unit found at a spawn entry, starting vy * 4 above it
        // (vy 35 gives 140) with a lifetime of 4.
        if (tick == 20)
        {
            playSound((byte) 15);

            for (int i = 0; i < spawnList.size(); i++)
            {
                SpawnEntry entry = (SpawnEntry) spawnList.get(i);

                if (entry != null)
                {
                    Actor2 actor = Actor2.findAt((int) entry.targetId, entry.targetType);

                    if (actor != null)
                    {
                        Particle p = new Particle();
                        p.vy = RandomUtil.randomBetween(30, 40);
                        p.size = RandomUtil.randomBetween(25, 35);
                        p.lifetime = 4;
                        p.x = actor.x;
                        p.y = actor.y - p.vy * p.lifetime + RandomUtil.randomBelow(5);
                        p.kind = 0;
                        projectiles.add(p);
                    }
                }
            }

            // When side 1 isn't alive, five more drops fall across the screen with delays of 0, 3,
            // 6, 9 and 12 ticks, and each lifetime includes its delay.
            if (!isSideAlive(1))
            {
                for (int i = 0; i < 5; i++)
                {
                    Particle p = new Particle();
                    p.vy = RandomUtil.randomBetween(30, 40);
                    p.size = RandomUtil.randomBetween(25, 35);
                    p.variant = i * 3;
                    p.x = camera.x + RandomUtil.randomSigned(Screen.width / 2);
                    p.y = camera.y - (p.vy << 2) - 60;
                    p.kind = 0;
                    p.lifetime = 5 + p.variant + RandomUtil.randomBelow(3);
                    projectiles.add(p);
                }
            }
        }

        // At tick 24, after the drops from tick 20, effect 1 is applied to the units at the spawn
        // entries.
        if (tick == 24)
        {
            updateRandomValue(1, 6, 12, true);

            for (int i = 0; i < spawnList.size(); i++)
            {
                SpawnEntry entry = (SpawnEntry) spawnList.get(i);

                if (entry != null)
                {
                    hitActor(1, Actor2.findAt((int) entry.targetId, entry.targetType));
                }
            }
        }

        // Waits only for the drops; sparks still in effectBursts don't delay the finish.
        if (tick >= duration && projectiles.size() == 0)
        {
            finishAction();
        }
    }


    // ---- from StageScene.8 ----
    /*
     * Runs the scripted per-tick steps of one scene action, with a separate update routine for each
     * kind of action. Each routine reads tickCount, does its work on fixed ticks or tick patterns, and
     * ends with finishAction once tickCount reaches endTick and, for most routines, once the
     * projectiles and particles lists are empty. Receivers are looked up again from spawnShots through
     * Actor2.find on every use, so null entries and actors that are no longer found are skipped rather
     * than failing. GameWorld flags are changed only when isSideAlive(1) is false, and a routine that
     * changes them on one tick restores them on a later tick.
     */
	/**
	 * Index of the next spawnShots entry that updateEnemySpawns handles; it only ever grows, so
	 * each entry is handled at most once.
	 */
	private int spawnShotsCount;
	/**
	 * Gates only the extra Sound.play calls in updateSuperAttack and updateShockwave; playSound
	 * calls elsewhere ignore it.
	 */
	/**
	 * Main actor, used directly for effect positions and shots, unlike the receivers resolved from
	 * spawnShots.
	 */
	/**
	 * In-flight items that are advanced once per update; removal inside the loops is followed by
	 * --i so the element that shifts into slot i is not skipped. updateShockwave stores its
	 * Particle objects here and casts them back.
	 */
	/**
	 * Short-lived visual particles, aged or updated each tick and removed when they expire.
	 */

	/**
	 * Gives every found receiver one shot on each fourth tick until endTick, with an optional hit
	 * effect.
	 */
	private void updateAction23()
	{
		// The end check comes first, so no shots fire on or after endTick.
		if(tickCount >= duration)
		{
			finishAction();
			return;
		}
		
		// Only ticks divisible by 4 continue; with endTick 13, pulses happen on ticks 4, 8 and 12
		// (and 0 if it is reached).
		if(tickCount % 4 != 0) return;
		
		SpawnEntry tmpCast;
		Actor2 spawnShotOwner;
		
		for(int i = 0; i < spawnList.size(); ++i)
		{
			//Spawn shot receivers...
			tmpCast = (SpawnEntry)spawnList.get(i);
			
			//Receiver found and its not empty (deleted)?
			if(tmpCast != null && (spawnShotOwner = Actor2.find((int)tmpCast.targetId, tmpCast.targetType)) != null)
			{
				addShot(1, spawnShotOwner);
				
				// The effect is placed around the receiver's vertical middle (y minus half its
				// height), jittered by a spread of 10 on both axes.
				if(!isSideAlive(2))GameScreen.spawnEffect((short)1, 0, spawnShotOwner.x + RandomUtil.spread(10), spawnShotOwner.y - (spawnShotOwner.height / 2) + RandomUtil.spread(10), facing, layer);
			}
		}
	}	
	
	/**
	 * Launches one projectile from the centre to each receiver on tick 2, attacks on arrival, and
	 * keeps each projectile alive for a few steps after the hit.
	 */
	private void updateAction45()
	{
		Projectile tmpCast;
		// Projectiles linger this many steps past arrival; with stepCount 10 the hit happens at
		// step 10 and removal at step 16.
		final int maxDistance = 6;
		for(int i = 0; i < projectiles.size(); ++i)
		{
			tmpCast = (Projectile)projectiles.get(i);
			tmpCast.update();
			
			// The == test makes the effect and shot happen only on the update where step equals
			// stepCount, not on the lingering steps after it.
			if(tmpCast.step == tmpCast.stepCount)
			{
				// Create effect...
				GameScreen.spawnEffect((short)1, 0, tmpCast.x + RandomUtil.spread(10), tmpCast.y + RandomUtil.spread(10), facing, layer);
				
				// Attack target...
				addShot(1, tmpCast.targetActor);
			}
			
			if(tmpCast.step >= tmpCast.stepCount + maxDistance)
			{
				// Remove projectile...
				projectiles.remove(tmpCast);
				--i;
			}
		}
		
		// The projectiles are created after the update loop, so they first move on the next call.
		if(tickCount == 2)
		{
			SpawnEntry tmpCast2;
			Actor2 spawnShotOwner;
			
			// Init data...
			for(int i = 0; i < spawnList.size(); ++i)
			{
				// Spawn shot receivers...
				tmpCast2 = (SpawnEntry)spawnList.get(i);
				if(tmpCast2 != null && (spawnShotOwner = Actor2.find((int)tmpCast2.targetId, tmpCast2.targetType)) != null)
				{
					tmpCast = new Projectile();
					tmpCast.x = centerX;
					tmpCast.y = centerY;
					
					// The delta runs from the centre to the receiver's mid-height, and the
					// returned projectile replaces the seeded one.
					tmpCast = spawnProjectile(spawnShotOwner.x - tmpCast.x, (spawnShotOwner.y - (spawnShotOwner.height / 2)) - tmpCast.y, tmpCast);
					tmpCast.targetActor = spawnShotOwner;
					tmpCast.direction = 0;
					
					// direction stays 0 unless the receiver is to the right of the centre, in
					// which case it is 2.
					if(centerX < spawnShotOwner.x) tmpCast.direction = 2;
					
					projectiles.add(tmpCast);
				}
			}
		}
		
		// Waits for the lingering projectiles to drain, so the action may run past endTick.
		if(tickCount >= duration && projectiles.size() == 0)
		{
			finishAction();
		}
	}

	/**
	 * Shifts the ground horizontally for a short window and, at the end, spawns an effect on the
	 * target.
	 */
	private void updateAction19()
	{
		// Move ground...
		if(!isSideAlive(1))
		{
			// The offset is applied on ticks 4 to 10 inclusive and reset to 0 on every other tick;
			// with windBase 3 and sign -1 it is -3.
			if(tickCount >= 4 && tickCount <= 10)world.offsetX = windBase * sign;
			else world.offsetX = 0;
		}

		// Finish?
		if(tickCount >= duration)
		{
			// The effect sits at the target's middle, after subtracting both offsetY and half the
			// height.
			if(!isSideAlive(2))GameScreen.spawnEffect((short)10, 0, target.x, target.y - target.offsetY - (target.height / 2), facing, layer);

			finishAction();
		}
	}

	/**
	 * Dust rises near the centre, the world is hidden and marked busy, and then a volley falls on
	 * every receiver from above on tick 15; the world is restored on tick 18.
	 */
	private void updateAction13()
	{
		Particle tmpCast;
		Projectile tmpCast3;

		// Particles are aged before any new ones are added this tick, so fresh dust is not updated
		// on the tick it is made.
		for(int i = 0; i < particles.size(); ++i)
		{
			tmpCast = (Particle)particles.get(i);
			tmpCast.update();
			if(tmpCast.age >= tmpCast.lifetime)
			{
				particles.remove(tmpCast);
				--i;
			}
		}

		for(int i = 0; i < projectiles.size(); ++i)
		{
			tmpCast3 = (Projectile)projectiles.get(i);
			tmpCast3.update();

			// Dust...
			tmpCast = new Particle();
			tmpCast.x = tmpCast3.x;
			tmpCast.y = tmpCast3.y;
			tmpCast.speedX = 0;
			// Each update leaves a trail particle at every projectile, rising 1 to 3 with a
			// lifetime of 3 to 6.
			tmpCast.speedY = -RandomUtil.between(1, 3);
			tmpCast.lifetime = RandomUtil.between(3, 6);

			particles.add(tmpCast);

			// Reach target?
			if(tmpCast3.step >= tmpCast3.stepCount)
			{
				// Arrival uses >= so that a step count overshooting stepCount still counts as a
				// hit.
				playSound((byte)5);
				updateRandomValue(5, 5, 10, false);

				// Create effect...
				GameScreen.spawnEffect((short)18, 0, tmpCast3.x, tmpCast3.y, facing, layer);

				// Remove projectile...
				projectiles.remove(tmpCast3);
				--i;
			}
		}

		// Ambient dust appears only on ticks up to 7, and only when RandomUtil.next(4) returns 0.
		if(tickCount <= 7)
		{
			// Create dust...
			if(RandomUtil.next(4) == 0)
			{
				tmpCast = new Particle();
				tmpCast.x = centerX + RandomUtil.spread(15);
				tmpCast.y = centerY + RandomUtil.next(20);
				tmpCast.speedX = RandomUtil.spread(3);
				tmpCast.speedY = -RandomUtil.between(3, 7);
				tmpCast.lifetime = RandomUtil.between(6, 10);

				particles.add(tmpCast);
			}
		}

		if(tickCount == 9)
		{
			// Hiding on tick 9 and busy on tick 11 are undone together on tick 18.
			if(!isSideAlive(1))world.visible = false;
		}

		if(tickCount == 11)
		{
			playSound((byte)3);
			if(!isSideAlive(1))world.busy = true;
		}

		if(tickCount == 15)
		{
			Actor2 spawnShotOwner;
			SpawnEntry tmpCast2;

			// Launch projectiles at targets from above...
			int originY = centerY - 160 + RandomUtil.spread(20);
			// One originY, 160 above centerY with a spread of 20, is shared by every projectile in
			// this volley.
			for(int i = 0; i < spawnList.size(); ++i)
			{
				tmpCast2 = (SpawnEntry)spawnList.get(i);
				if(tmpCast2 != null && (spawnShotOwner = Actor2.find((int)tmpCast2.targetId, tmpCast2.targetType)) != null)
				{
					tmpCast3 = new Projectile();

					// Add a bit of randomness
					int spreadX = RandomUtil.spread(15);
					int spreadY = RandomUtil.spread(10);

					// The start x is the receiver's own x, so the fall is vertical apart from
					// spreadX. A receiver at (100,200) with centerY 150 and zero spreads gives a
					// start of (100,-10), an end of (100,200) and a delta of (0,210).
					tmpCast3 = spawnProjectile(spawnShotOwner.x + spreadX - spawnShotOwner.x, (spawnShotOwner.y + spreadY) - originY, tmpCast3, spawnShotOwner.x, originY, spawnShotOwner.x + spreadX, spawnShotOwner.y + spreadY);
					projectiles.add(tmpCast3);
				}
			}
		}

		if(tickCount == 18)
		{
			if(!isSideAlive(1))
			{
				world.offsetY = 0;
				world.busy = false;
				world.visible = true;
			}
		}
		
		// The action ends only after both lists have emptied, which can be well after endTick.
		if(tickCount >= duration && projectiles.size() == 0 && particles.size() == 0) finishAction();
	}

	/**
	 * Fires one projectile from the centre to each receiver on tick 8, dropping stationary
	 * particles along the path.
	 */
	private void updateAction18()
	{
		Particle tmpCast;
		
		for(int i = 0; i < particles.size(); ++i)
		{
			tmpCast = (Particle)particles.get(i);
			++tmpCast.age;
			// These particles only age and never move; one is removed when age/2 reaches
			// LevelConfig.frameCount, so with frameCount 4 it is removed at age 8.
			if(tmpCast.age / 2 >= levelConfig.frameCount)
			{
				particles.remove(tmpCast);
				--i;
			}
		}

		Projectile tmpCast3;

		for(int i = 0; i < projectiles.size(); ++i)
		{
			tmpCast3 = (Projectile)projectiles.get(i);
			tmpCast3.update();

			// Spawn particles...
			if((tickCount % 2) == 0)
			{
				// On even ticks a particle with no speed is left at the projectile's current
				// position.
				tmpCast = new Particle();
				tmpCast.x = tmpCast3.x;
				tmpCast.y = tmpCast3.y;
					
				particles.add(tmpCast);
			}

			// Reach target?
			if(tmpCast3.step == tmpCast3.stepCount)
			{
				// Arrival is tested with ==, so a projectile whose step passes stepCount without
				// equalling it is never removed here.
				playSound((byte)14);

				// Create effect...
				GameScreen.spawnEffect((short)18, 0, tmpCast3.x, tmpCast3.y, facing, layer);

				// Remove projectile...
				projectiles.remove(tmpCast3);
				--i;
			}
		}

		if(tickCount == 8)
		{
			playSound((byte)19);
				
			Actor2 spawnShotOwner;
			SpawnEntry tmpCast2;

			// Spawn shot receivers...
			for(int i = 0; i < spawnList.size(); ++i)
			{
				tmpCast2 = (SpawnEntry)spawnList.get(i);
				if(tmpCast2 != null && (spawnShotOwner = Actor2.find((int)tmpCast2.targetId, tmpCast2.targetType)) != null)
				{
					tmpCast3 = new Projectile();
					// The path starts at the centre and ends at the receiver's mid-height.
					tmpCast3 = spawnProjectile(spawnShotOwner.x - centerX, (spawnShotOwner.y - (spawnShotOwner.height / 2)) - centerY, tmpCast3, centerX, centerY, spawnShotOwner.x, spawnShotOwner.y - (spawnShotOwner.height / 2));
					projectiles.add(tmpCast3);
				}
			}
		}

		if(tickCount >= duration && projectiles.size() == 0 && particles.size() == 0) finishAction();
	}

	/**
	 * Spawns a world-level effect on tick 3 and, at endTick, marks the world done and hits near
	 * targetX/targetY.
	 */
	private void updateAction74()
	{
		if(tickCount == 3)
		{
			if(!isSideAlive(1))
			{
				int xOff = 20;

				// The effect is offset 20 ahead of the centre, mirrored to -20 when facing is 0.
				if(facing == 0)xOff = -20;

				GameScreen.spawnEffect((short)72, 2, centerX + xOff, world.y - world.height / 2, facing, layer);
			}
		}
			
		if(tickCount >= duration)
		{
			if(!isSideAlive(1))world.done = true;

			// Create effect...
			GameScreen.spawnEffect((short)1, 0, targetX + RandomUtil.spread(15), targetY + RandomUtil.spread(15), facing, layer);

			finishAction();
		}
	}

	/**
	 * On tick 16 every found receiver gets effects and one shot, after which Collision.damage and
	 * GameWorld.y are adjusted once.
	 */
	private void updateAction20()
	{
		Actor2 spawnShotOwner;
		SpawnEntry tmpCast2;

		if(tickCount == 16)
		{
			for(int i = 0; i < spawnList.size(); ++i)
			{
				// Spawn shot receivers...
				tmpCast2 = (SpawnEntry)spawnList.get(i);
				if(tmpCast2 != null && (spawnShotOwner = Actor2.find((int)tmpCast2.targetId, tmpCast2.targetType)) != null)
				{	
					// Spawn particles...
					GameScreen.spawnEffect((short)63, 0, spawnShotOwner.x, spawnShotOwner.y, facing, layer);
					GameScreen.spawnEffect((short)59, 0, spawnShotOwner.x, spawnShotOwner.y, facing, layer);
																
					// Attack...
					addShot(1, spawnShotOwner);
				}
			}

			// Set after the loop, so every shot this tick has already been added before the value
			// changes.
			Collision.damage = 10;
			
			if(!isSideAlive(1))
			{
				// Runs only on tick 16, so the world moves down by exactly 4 per action.
				world.y += 4;
			}
		}

		if(tickCount >= duration)finishAction();
	}

	/**
	 * Does nothing until endTick, then finishes and hits every receiver in that same call.
	 */
	private void updateAction89()
	{
		if(tickCount < duration) return;

		// finishAction is called before the loop, so the effects and shots below still run in this
		// call.
		finishAction();

		// Create effects...
		Actor2 tmpCast2;
		SpawnEntry tmpCast;
		// w is the horizontal jitter and h an extra upward shift; for a height of 40 the effect y
		// is the receiver's y minus 0 to 30, minus 10.
		int w = 15;
		int h = -10;
		for(int i = 0; i < spawnList.size(); ++i)
		{
			tmpCast = (SpawnEntry)spawnList.get(i);
			if(tmpCast != null && (tmpCast2 = Actor2.find((int)tmpCast.targetId, tmpCast.targetType)) != null)
			{
				// Create effect...
				GameScreen.spawnEffect((short)4, 0, tmpCast2.x + RandomUtil.spread(w), tmpCast2.y - RandomUtil.between(0, ((tmpCast2.height / 4) * 3)) + h, facing, layer);

				// Attack...
				addShot(1, tmpCast2);
			}
		}
	}
	
	/**
	 * Teleports the world next to the target on tick 9, optionally leaving a scaled trail, then
	 * attacks on tick 15 and clears busy on tick 12 and at the end.
	 */
	private void updateAction25()
	{
		// Move effect...
		Projectile tmpCast3;
		Particle tmpCast;

		for(int i = 0; i < particles.size(); ++i)
		{
			tmpCast = (Particle)particles.get(i);
			tmpCast.update();
			if(tmpCast.age >= tmpCast.lifetime)
			{
				// Removal here is by index, matching the index held by the loop.
				particles.removeAt(i);
				--i;
			}
		}
		
		for(int i = 0; i < projectiles.size(); ++i)
		{
			tmpCast3 = (Projectile)projectiles.get(i);
			tmpCast3.update();
				
			// Spawn particles...
			if((tmpCast3.step % 2) == 0)
			{
				// A particle with lifetime 4 is dropped on every even step of each projectile.
				tmpCast = new Particle(tmpCast3.x, tmpCast3.y);
				tmpCast.lifetime = 4;
					
				particles.add(tmpCast);
			}
			
			// Reach target?
			if(tmpCast3.step >= tmpCast3.stepCount)
			{
				// Remove projectile...
				projectiles.removeAt(i);
				--i;
			}
		}
			
		if(tickCount == 9)
		{
			if(!isSideAlive(2))
			{
				// Teleport to target...
				if(actionId == 235 && !Game.paused)
				{
					// The destination is 48 units from the target on the side given by sign, and
					// the distance is measured from the world's current position.
					int distX = (target.x - sign * 48) - world.x;
					int distY = target.y - (world.y);

					// Trail coordinates are scaled by 10
					tmpCast3 = new Projectile(world.x * 10, (world.y) * 10);
					aimProjectile(distX * 10, distY * 10, tmpCast3, world.x * 10, (world.y) * 10, (target.x - sign * 48) * 10, target.y);
						
					projectiles.add(tmpCast3);
				}

				// The move happens whether or not a trail was created, and after the trail has
				// read the old position.
				world.x = target.x - sign * 48;
				world.y = target.y;
			}
		}

		if(tickCount == 12)
		{
			if(!isSideAlive(1))world.busy = false;
		}

		// The addShot(2, target) at the end of this block runs on tick 15 whether or not side 2 is
		// alive.
		if(tickCount == 15)
		{
			// Attack targets...
			if(!isSideAlive(2))
			{
				// Play sound effect...
				if(soundEnabled)
				{
					Sound.play();
				}

				updateRandomValue(10, 5, 10, true);
					
				Actor2 spawnShotOwner;
				SpawnEntry tmpCast2;

				// Spawn shots...
				if(spawnList.size() > 1)
				{
					// With more than one receiver, each one gets its own effects and shot; with
					// one or none, only effects are placed at the target and no addShot(1) is
					// made.
					for(int i = 0; i < spawnList.size(); ++i)
					{
						tmpCast2 = (SpawnEntry)spawnList.get(i);
						if(tmpCast2 != null && (spawnShotOwner = Actor2.find((int)tmpCast2.targetId, tmpCast2.targetType)) != null)
						{
							// Spawn particles...
							GameScreen.spawnEffect((short)63, 0, spawnShotOwner.x + 10, spawnShotOwner.y, facing, spawnShotOwner);
							GameScreen.spawnEffect((short)98, 0, spawnShotOwner.x, spawnShotOwner.y + 5, facing, spawnShotOwner);
							GameScreen.spawnEffect((short)110, 0, spawnShotOwner.x, spawnShotOwner.y + 5, facing, spawnShotOwner);
							GameScreen.spawnEffect((short)108, 5, spawnShotOwner.x, spawnShotOwner.y - (spawnShotOwner.height / 2), facing, spawnShotOwner);

							// Add shot...
							addShot(1, spawnShotOwner);
						}
					}
				}
				else
				{
					// Create effects...
					GameScreen.spawnEffect((short)63, 0, target.x, target.y, facing, layer);
					GameScreen.spawnEffect((short)63, 0, target.x - 10, target.y, facing, layer);
					GameScreen.spawnEffect((short)63, 0, target.x + 10, target.y, facing, layer);
					GameScreen.spawnEffect((short)98, 0, target.x, target.y + 5, facing, layer);
					GameScreen.spawnEffect((short)59, 0, target.x, target.y + 5, facing, layer);
					GameScreen.spawnEffect((short)110, 0, target.x, target.y + 5, facing, layer);
					GameScreen.spawnEffect((short)108, 5, target.x, target.y - (target.height / 2), facing, layer);
				}

				if(actionId == 235 && !Game.paused)
				{
					GameScreen.spawnEffect((short)54, 10, target.x, target.y, facing, layer);
				}
			}

			// Attack...
			addShot(2, target);
		}

		// busy is cleared again here in case tick 12 was skipped.
		if(tickCount >= duration)
		{
			if(!isSideAlive(1))world.busy = false;
				
			finishAction();
		}
	}
	
	/**
	 * Emits rising particles into the projectiles list, shows a world effect on tick 13, hits the
	 * receivers on tick 15 and plays optional sounds.
	 */
	private void updateAction26()
	{
		Particle tmpCast;
		
		// Spawn particles...
		if(tickCount % 2 == 0 && tickCount <= duration - 3)
		{
			// Emission runs on even ticks up to endTick - 3, which leaves three ticks for the last
			// particles to age out.
			tmpCast = new Particle(centerX + RandomUtil.spread(10), (centerY + 10) + RandomUtil.spread(10));
			tmpCast.speedX = RandomUtil.spread(3);
			tmpCast.speedY = -RandomUtil.between(3, 5);
			tmpCast.lifetime = RandomUtil.between(10, 14);
			projectiles.add(tmpCast);
		}
	
		// The check does not return, so the move loop and tick checks below still run on the tick
		// the action finishes.
		if(tickCount >= duration && projectiles.size() == 0)finishAction();

		for(int i = 0; i < projectiles.size(); ++i)
		{
			// Move particles...
			tmpCast = (Particle)projectiles.get(i);
			tmpCast.update();
			if(tmpCast.age >= tmpCast.lifetime)
			{
				projectiles.remove(tmpCast);
				--i;
			}
		}
		
		if(tickCount == 13)
		{
			if(!isSideAlive(1))
			{
				int procAnim = 1;
				
				// The animation argument is 11 for action 236 when the game is not paused,
				// otherwise 1.
				if(actionId == 236 && !Game.paused)procAnim = 11;
				
				GameScreen.spawnEffect((short)54, procAnim, world.x, world.y - (world.height / 2), facing, layer);
			}
		}
		
		if(tickCount == 15)
		{
			Actor2 spawnShotOwner;
			SpawnEntry tmpCast2;
			
			for(int i = 0; i < spawnList.size(); ++i)
			{
				tmpCast2 = (SpawnEntry)spawnList.get(i);
				if(tmpCast2 != null && (spawnShotOwner = Actor2.find((int)tmpCast2.targetId, tmpCast2.targetType)) != null)
				{
					// Spawn particles...
					GameScreen.spawnEffect((short)63, 0, target.x, target.y, facing, layer);
					GameScreen.spawnEffect((short)99, 0, spawnShotOwner.x, spawnShotOwner.y, facing, layer);
					GameScreen.spawnEffect((short)59, 0, spawnShotOwner.x, spawnShotOwner.y, facing, layer);
																
					// Attack...
					addShot(1, spawnShotOwner);
				}
			}
		}

		if(soundEnabled)
		{
			// Three extra plays, three ticks apart.
			if(tickCount == 14 || tickCount == 17 || tickCount == 20)
			{
				Sound.play();
			}
		}
	}

	
	/**
	 * Hits the target once on tick 5 and resets shotAcc on tick 8.
	 */
	private void updateAction174()
	{
		if(tickCount == 5)
		{
			if(!isSideAlive(2))
			{
				// Create effects...
				GameScreen.spawnEffect((short)57, 0, target.x, target.y - (target.height / 2), facing, layer);

				// Attack target...
				addShot(1, target);
			}
		}
		
		if(tickCount == 8)shotAcc = 0;

		if(tickCount >= duration) finishAction();
	}

	/**
	 * After tick 10, every third tick handles the next receiver in order; once all are handled, it
	 * places random effects around the target instead.
	 */
	private void updateAction172()
	{
		if(tickCount > 10 && tickCount % 3 == 0)
		{
			// Spawn receivers...
			Actor2 tmpCast2;
			SpawnEntry tmpCast;
				
			int xOff = 0;

			// xOff is passed as the effect's second argument, 1 for action 240 and 0 otherwise.
			if(actionId == 240)xOff = 1;

			if(spawnShotsCount < spawnList.size())
			{
				tmpCast = (SpawnEntry)spawnList.get(spawnShotsCount);
				// The index advances before the null and find checks, so a missing receiver still
				// uses up its turn; ticks 12, 15 and 18 handle entries 0, 1 and 2.
				++spawnShotsCount;
				if(tmpCast != null && (tmpCast2 = Actor2.find((int)tmpCast.targetId, tmpCast.targetType)) != null)
				{
					// Create effect...
					GameScreen.spawnEffect((short)113, xOff, tmpCast2.x, tmpCast2.y, facing, layer);
					
					// Attack...
					addShot(2, tmpCast2);
				}
			}
			// Every receiver handled: random effects around the target...
			else if(RandomUtil.next(2) == 0)
			{
				GameScreen.spawnEffect((short)113, xOff, target.x + RandomUtil.spread(160), target.y + RandomUtil.spread(80), facing, layer);
			}

			// Only every other step plays the sound, since both 3 and 6 must divide the tick (12,
			// 18, 24...).
			if(tickCount % 6 == 0)playSound((byte)15);
				
			updateRandomValue(3, 5, 10, false);
		}
		
		if(tickCount >= duration) finishAction();
	}
	
	/**
	 * Launches one projectile at the target on tick 18 that trails dust, and on arrival shoots the
	 * target and spawns impact effects.
	 */
	private void updateAction5()
	{
		Particle tmpCast;

		for(int i = 0; i < particles.size(); ++i)
		{
			tmpCast = (Particle)particles.get(i);
			tmpCast.update();
			// Removal ignores lifetime and happens at age 10, when age/2 reaches 5.
			if(tmpCast.age / 2 >= 5)
			{
				particles.remove(tmpCast);
				--i;
			}
		}

		Projectile tmpCast3;

		for(int i = 0; i < projectiles.size(); ++i)
		{
			tmpCast3 = (Projectile)projectiles.get(i);
			tmpCast3.update();

			// Dust...
			tmpCast = new Particle(tmpCast3.x, tmpCast3.y);
			tmpCast.speedX = RandomUtil.spread(3);
			tmpCast.speedY = -RandomUtil.between(3, 7);

			particles.add(tmpCast);

			// Reach target?
			if(tmpCast3.step == tmpCast3.stepCount)
			{
				if(!isSideAlive(2))
				{
					// Attack...
					addShot(1, target);
				}
					
				if(actionId == 231)
				{
					// For action 231, a world within 60 of the target gets two effects on either
					// side of the impact point instead of the trailing pair.
					if(!isSideAlive(3) && Actor2.distance(world.x, world.y, target.x, target.y) < 60)
					{
						GameScreen.spawnEffect((short)142, 1, tmpCast3.x - 30, tmpCast3.y + 8, facing, layer);
						GameScreen.spawnEffect((short)142, 1, tmpCast3.x + 30, tmpCast3.y + 8, facing, layer);
					}
					else
					{
						// The trailing pair is placed behind the impact against the travel
						// direction; with sign 1 and dy > 0 the effects land at x-40, y-7 and
						// x-20, y+1.
						int fsdXoffset = sign;
						int fsdYoffset = 1;

						// Vertical offset follows the direction of the projectile's y movement
						if(tmpCast3.dy < 0)fsdYoffset = -1;
						else if(tmpCast3.dy == 0)fsdYoffset = 0;

						GameScreen.spawnEffect((short)142, 0, tmpCast3.x - (fsdXoffset * 40), tmpCast3.y + 8 - (fsdYoffset * 15), facing, layer);
						GameScreen.spawnEffect((short)142, 1, tmpCast3.x - (fsdXoffset * 20), tmpCast3.y + 8 - (fsdYoffset * 7), facing, layer);
					}
				}
					
				// Create effect...
				GameScreen.spawnEffect((short)88, 0, tmpCast3.x, tmpCast3.y + 8, facing, layer);
					
				updateRandomValue(2, 6, 12, true);

				// Remove projectile...
				projectiles.remove(tmpCast3);
				--i;
			}
		}

		if(tickCount <= 15)
		{
			// Create dust...
			if(RandomUtil.next(4) == 0)
			{
				tmpCast = new Particle();
				tmpCast.x = centerX + RandomUtil.spread(15);
				tmpCast.y = centerY - RandomUtil.next(20);
				tmpCast.speedX = RandomUtil.spread(3);
				tmpCast.speedY = -RandomUtil.between(3, 7);

				particles.add(tmpCast);
			}
		}

		if(tickCount == 18)
		{
			// targetX and targetY are refreshed only when side 2 is not alive; otherwise the
			// values stored earlier are used.
			if(!isSideAlive(2))
			{
				targetX = target.x;
				targetY = target.y;
			}
					
			// Launch projectile...
			tmpCast3 = new Projectile();
				
			// The launch point is 75 ahead of the centre along sign.
			tmpCast3 = spawnProjectile(targetX - (centerX + (sign * 75)), targetY - centerY, tmpCast3, centerX + (sign * 75), centerY, targetX, targetY);
				
			projectiles.add(tmpCast3);

			updateRandomValue(2, 6, 12, true);
				
			GameScreen.spawnEffect((short)110, 2, tmpCast3.x, tmpCast3.y, facing, layer);
			GameScreen.spawnEffect((short)110, 2, tmpCast3.x, tmpCast3.y, facing, layer);
		}
		
		// Only the particle list is checked here, so the action can finish while a projectile is
		// still travelling.
		if(tickCount >= duration && particles.size() == 0) finishAction();
	}

	/**
	 * Fires a projectile at the target's mid-height on tick 24 with dust and trail particles; it
	 * hits once the projectile has arrived and its frame count has passed LevelConfig.frameCount.
	 */
	private void updateAction6()
	{
		Particle tmpCast;

		for(int i = 0; i < particles.size(); ++i)
		{
			tmpCast = (Particle)particles.get(i);
			tmpCast.update();
			if(tmpCast.age >= tmpCast.lifetime)
			{
				particles.remove(tmpCast);
				--i;
			}
		}

		Projectile tmpCast3;

		for(int i = 0; i < projectiles.size(); ++i)
		{
			tmpCast3 = (Projectile)projectiles.get(i);
			tmpCast3.update();

			if(actionId == 232 && tickCount % 2 == 0 && !Game.paused)
			{
				tmpCast = new Particle();
				tmpCast.x = tmpCast3.x;
				tmpCast.y = tmpCast3.y;
				tmpCast.lifetime = 7;
				tmpCast.kind = 1;

				particles.add(tmpCast);
			}

			// Dust...
			tmpCast = new Particle();
			tmpCast.x = tmpCast3.x + RandomUtil.spread(5);
			tmpCast.y = tmpCast3.y;
			tmpCast.speedX = 0;
			tmpCast.speedY = -RandomUtil.between(1, 4);
			tmpCast.lifetime = RandomUtil.between(4, 7);

			particles.add(tmpCast);

			// While travelling, frame is clamped to (frameCount - 1) << 1; with frameCount 5 that
			// is 8, which already meets the >= frameCount test used once the projectile arrives.
			++tmpCast3.frame;

			if(tmpCast3.step >= tmpCast3.stepCount)
			{
				// Stay at the start position once the target is reached...
				tmpCast3.dx = 0;
				tmpCast3.dy = 0;
				tmpCast3.x = tmpCast3.startX;
				tmpCast3.y = tmpCast3.startY;
			}
			else if(tmpCast3.frame / 2 > levelConfig.frameCount - 1)
			{
				// Hold the last animation frame...
				tmpCast3.frame = (levelConfig.frameCount - 1) << 1;
			}

			// Reach target and animation finished?
			if(tmpCast3.step >= tmpCast3.stepCount && tmpCast3.frame >= levelConfig.frameCount)
			{
				// The shot is guarded by isSideAlive(2), but the sound and effects below always
				// play.
				if(!isSideAlive(2))
				{
					addShot(2, target);
				}

				playSound((byte)15);

				// Create effects...
				GameScreen.spawnEffect((short)18, 0, tmpCast3.x, tmpCast3.y, facing, layer);
				GameScreen.spawnEffect((short)108, 4, tmpCast3.x, tmpCast3.y, facing, layer);
				GameScreen.spawnEffect((short)54, 3, targetX, targetY, facing, layer);

				if(actionId == 232)
				{
					GameScreen.spawnEffect((short)146, 0, targetX, targetY, facing, layer);
				}

				// Remove projectile...
				projectiles.remove(tmpCast3);
				--i;
			}
		}

		// Ticks 11 to 20 spawn larger dust half the time, ticks from 26 spawn none, and ticks up
		// to 10 and 21 to 25 take the else branch with smaller dust one time in four.
		if(tickCount > 10 && (tickCount <= 20 || tickCount >= 26))
		{
			if(tickCount <= 20 && RandomUtil.next(2) == 0)
			{
				tmpCast = new Particle();
				tmpCast.x = centerX + RandomUtil.spread(15) - sign * 10;
				tmpCast.y = centerY + RandomUtil.next(20);
				tmpCast.speedX = RandomUtil.spread(4);
				tmpCast.speedY = -RandomUtil.between(4, 8);
				tmpCast.lifetime = RandomUtil.between(8, 14);

				particles.add(tmpCast);
			}
		}
		else if(RandomUtil.next(4) == 0)
		{
			tmpCast = new Particle();
			tmpCast.x = centerX + RandomUtil.spread(15);
			tmpCast.y = centerY + RandomUtil.next(20);
			tmpCast.speedX = RandomUtil.spread(3);
			tmpCast.speedY = -RandomUtil.between(3, 7);
			tmpCast.lifetime = RandomUtil.between(6, 10);

			particles.add(tmpCast);
		}

		if(tickCount == 24)
		{
			playSound((byte)32);

			if(!isSideAlive(2))
			{
				targetX = target.x;
				// The aim point is the target's mid-height, and the previous targetX/targetY are
				// kept when side 2 is alive.
				targetY = target.y - target.height / 2;
			}

			// Launch projectile...
			tmpCast3 = new Projectile();

			tmpCast3 = spawnProjectile(targetX - centerX, targetY - centerY, tmpCast3, centerX, centerY, targetX, targetY);

			projectiles.add(tmpCast3);

			updateRandomValue(5, 6, 12, true);
		}

		if(tickCount >= duration && projectiles.size() == 0 && particles.size() == 0) finishAction();
	}

	/**
	 * Hides the world and marks it busy, then drops volleys from above onto every receiver and
	 * restores the world on tick 26.
	 */
	private void updateAction10()
	{
		Particle tmpCast;

		for(int i = 0; i < particles.size(); ++i)
		{
			tmpCast = (Particle)particles.get(i);
			tmpCast.update();
			if(tmpCast.age >= tmpCast.lifetime)
			{
				particles.remove(tmpCast);
				--i;
			}
		}

		Projectile tmpCast3;

		for(int i = 0; i < projectiles.size(); ++i)
		{
			tmpCast3 = (Projectile)projectiles.get(i);
			tmpCast3.update();

			if(actionId == 234 && !Game.paused)
			{
				tmpCast = new Particle();
				tmpCast.x = tmpCast3.x;
				tmpCast.y = tmpCast3.y;
				tmpCast.lifetime = 3;
				tmpCast.kind = 1;

				particles.add(tmpCast);
			}

			// Dust...
			tmpCast = new Particle();
			tmpCast.x = tmpCast3.x;
			tmpCast.y = tmpCast3.y;
			tmpCast.speedX = 0;
			tmpCast.speedY = -RandomUtil.between(1, 3);
			tmpCast.lifetime = RandomUtil.between(3, 6);

			particles.add(tmpCast);

			// Reach target?
			if(tmpCast3.step >= tmpCast3.stepCount)
			{
				updateRandomValue(5, 6, 12, true);
				// Each arrival overwrites the damage with a new random value from 6 to 12, so the
				// last arrival in a tick decides it.
				Collision.damage = RandomUtil.between(6, 12);

				// Create effects...
				GameScreen.spawnEffect((short)18, 0, tmpCast3.x, tmpCast3.y, facing, layer);
				GameScreen.spawnEffect((short)63, 0, tmpCast3.x, tmpCast3.y, facing, layer);
				GameScreen.spawnEffect((short)110, 0, tmpCast3.x, tmpCast3.y, facing, layer);

				// Remove projectile...
				projectiles.remove(tmpCast3);
				--i;
			}
		}

		if(tickCount <= 5 && RandomUtil.next(3) == 0)
		{
			tmpCast = new Particle();
			tmpCast.x = centerX + RandomUtil.spread(15);
			tmpCast.y = centerY + RandomUtil.next(20);
			tmpCast.speedX = RandomUtil.spread(3);
			tmpCast.speedY = -RandomUtil.between(3, 7);
			tmpCast.lifetime = RandomUtil.between(6, 10);

			particles.add(tmpCast);
		}

		if(tickCount == 8 && !isSideAlive(1))
		{
			world.visible = false;
		}

		if(tickCount == 10 && !isSideAlive(1))
		{
			world.busy = true;
		}

		// Extra volleys at ticks 12 and 17 for action 234...
		if(tickCount == 15 || tickCount == 20 || (tickCount == 12 || tickCount == 17) && actionId == 234 && !Game.paused)
		{
			// Ticks 15 and 20 always reach this block; because && binds tighter than ||, ticks 12
			// and 17 need action 234 with the game not paused.
			playSound((byte)15);

			// Each volley has one origin, 40 behind the centre along sign and 160 above, with
			// random jitter.
			int originX = centerX - sign * 40 + RandomUtil.spread(30);
			int originY = centerY - 160 + RandomUtil.spread(20);

			Actor2 spawnShotOwner;
			SpawnEntry tmpCast2;

			// Launch projectiles at targets...
			for(int i = 0; i < spawnList.size(); ++i)
			{
				tmpCast2 = (SpawnEntry)spawnList.get(i);
				if(tmpCast2 != null && (spawnShotOwner = Actor2.find((int)tmpCast2.targetId, tmpCast2.targetType)) != null)
				{
					tmpCast3 = new Projectile();

					// Add a bit of randomness
					int spreadX = RandomUtil.spread(15);
					int spreadY = RandomUtil.spread(10);

					// A receiver at (200,100), an origin of (120,-60) and zero spreads give a
					// delta of (80,160).
					tmpCast3 = spawnProjectile(spawnShotOwner.x + spreadX - originX, spawnShotOwner.y + spreadY - originY, tmpCast3, originX, originY, spawnShotOwner.x + spreadX, spawnShotOwner.y + spreadY);
					projectiles.add(tmpCast3);
				}
			}
		}

		// This undoes the hide on tick 8 and the busy flag on tick 10.
		if(tickCount == 26 && !isSideAlive(1))
		{
			world.offsetY = 0;
			world.busy = false;
			world.visible = true;
		}

		// The action ends only when both lists are empty, so it can finish after endTick.
		if(tickCount >= duration && projectiles.size() == 0 && particles.size() == 0) finishAction();
	}

    // ---- from StageScene.9 ----
    /*
     * Runs the particles, projectiles, effects and hits of one staged action, with one update routine
     * for each style of action, all keyed to the inherited phase counter. Each routine first ages the
     * particles or projectiles it owns and drops expired ones, stepping the index back so the next
     * element is not skipped. It then spawns new objects or effects at specific phase values. Hits go
     * through applyStatus, aimed either at target or at actors found from spawnList positions with
     * Actor2.find. The routines share projectiles, shots, spawnIndex and the saved view fields, and
     * most call finishAction only once phase reaches finalPhase and projectiles is empty.
     */
   private int[][] grid;
   /**
    * Single actor aimed at by the one-target strikes and used to place the camera; only
    * updateDebris tests it for null before reading it.
    */
   /**
    * Secondary particle list for trails and rings; no finish condition looks at it, so entries
    * left here do not delay finishAction.
    */
   private ObjectList shots;
   /**
    * Main list that every routine ticks and prunes; depending on the routine it holds Particle or
    * Projectile objects and is cast to that type, so one action's list must hold only one kind.
    */

   /**
    * The fill-up loops also read this count and top the volley up to five shots from it.
    */
   /**
    * When set, phase 4 of updateShots replays the current sound.
    */
   private boolean replaySound;


   /**
    * Shards fade in, hold and fade out by frame. For age below 4 the frame is age/2 (0 or 1), then
    * 2 through lifetime-2, then lifetime-age. With lifetime 35, age 33 shows frame 2, age 34 shows
    * 1, and age 35 shows 0 and is removed in the same pass.
    */
   private void updateAction175() {
      for (int i = 0; i < projectiles.size(); i++) {
         Particle shard = (Particle) projectiles.get(i);
         shard.tick();
         if (shard.age < 4) {
            shard.frame = shard.age / 2;
         } else if (shard.age >= 4 && shard.age <= shard.lifetime - 2) {
            shard.frame = 2;
         } else {
            shard.frame = shard.lifetime - shard.age;
         }
         if (shard.age >= shard.lifetime) {
            // Stepping i back after removeAt keeps the element that slid into slot i from being
            // skipped.
            projectiles.removeAt(i);
            i--;
         }
      }
      // Phase 2 is the only spawn point: one split shard under each located spawn actor plus four
      // shards scattered around target.
      if (phase == 2) {
         for (int i = 0; i < spawnList.size(); i++) {
            SpawnEntry s = (SpawnEntry) spawnList.get(i);
            if (s == null) {
               continue;
            }
            // Spawn entries hold a position; the actor is looked up at that spot and skipped if
            // none is found there.
            Actor2 u = Actor2.find((int) s.targetId, s.targetType);
            if (u == null) {
               continue;
            }
            Particle split = new Particle();
            split.x = u.x;
            split.y = u.y + 4;
            split.lifetime = 30 + RandomUtil.randomInt(12);
            Effects.spawnEffect((short) 10, 0, u.x, u.y - u.topOffset - u.height / 2, side, owner);
            projectiles.add(split);
         }
         if (target != null) {
            for (int i = 0; i < 4; i++) {
               Particle shard = new Particle();
               shard.x = target.x + RandomUtil.randomOffset(160);
               shard.y = target.y + 4 + RandomUtil.randomOffset(80);
               shard.lifetime = 30 + RandomUtil.randomInt(12);
               projectiles.add(shard);
            }
         }
      }
      // Waits for every shard to expire, so the action ends at least one shard lifetime after
      // phase 2.
      if (phase >= duration) {
         if (projectiles.size() == 0) {
            finishAction();
         }
      }
   }

   /**
    * Works only from phase, with no particle list of its own. It sets length at phase 10 and fires
    * four beams at phase 15. It then recomputes tier from phase and applies the status to all
    * spawn actors once finalPhase is reached.
    */
   private void updateAction178() {
      if (phase == 10 && !isSideAlive(2)) {
         // Only when side 2 is gone; otherwise length keeps its earlier value, which the phase-15
         // beams use as their end point.
         length = unit * multiplier;
      }
      if (phase == 15) {
         // Four staggered beams: start x steps by 10 units and y rises from -30 to 0, while all
         // end at centerX + length*20. For example, with length 5 each beam ends 100 pixels from
         // centerX.
         Effects.spawnEffect((short) 62, 0, centerX, centerY - 30, centerX + length * 20, centerY - 30, side, owner);
         Effects.spawnEffect((short) 62, 0, centerX + 10 * unit, centerY - 20, centerX + length * 20, centerY - 20, side, owner);
         Effects.spawnEffect((short) 62, 0, centerX + 20 * unit, centerY - 10, centerX + length * 20, centerY - 10, side, owner);
         Effects.spawnEffect((short) 62, 0, centerX + 30 * unit, centerY, centerX + length * 20, centerY, side, owner);
      }
      // Phase bands: below 10 gives -1, 10-13 gives 0, 14-29 gives 1 and 30-34 gives 2; from 35
      // on, tier keeps whatever it last held.
      if (phase < 10) {
         tier = -1;
      } else if (phase < 14) {
         tier = 0;
      } else if (phase < 30) {
         tier = 1;
      } else if (phase < 35) {
         tier = 2;
      }
      if (phase >= duration) {
         finishAction();
         for (int i = 0; i < spawnList.size(); i++) {
            SpawnEntry s = (SpawnEntry) spawnList.get(i);
            if (s == null) {
               continue;
            }
            Actor2 u = Actor2.find((int) s.targetId, s.targetType);
            if (u == null) {
               continue;
            }
            applyStatus(2, u);
         }
      }
   }

   /**
    * Arcing shot attack. Input is locked for phases 2 to 25. Shots launched at phase 4 fall under
    * growing downward velocity and deliver their hit when they reach age 10.
    */
   private void updateAction179() {
      if (phase > 1 && phase < 26) {
         world.lockInput = true;
      } else {
         world.lockInput = false;
      }
      for (int i = 0; i < shots.size(); i++) {
         Particle trail;
         (trail = (Particle) shots.get(i)).tick();
         // In tier 1, trail particles flicker by taking a random frame on each tick.
         if (tier == 1) {
            trail.frame = RandomUtil.randomInt(2);
         }

         if (trail.age >= trail.lifetime) {
            shots.remove(trail);
            i--;
         }
      }

      for (int i = 0; i < projectiles.size(); i++) {
         Particle arrow;
         (arrow = (Particle) projectiles.get(i)).tick();
         // Action 241 leaves a trail behind each shot: in tier 1 two rising particles with
         // lifetime 10, otherwise one short-lived particle with lifetime 3 and a random frame.
         if (actionId == 241) {
            Particle orb = new Particle(arrow.x, arrow.y);
            if (tier == 1) {
               Particle ember;
               orb.x = arrow.x + arrow.velX + RandomUtil.randomOffset(5);
               orb.y = arrow.y + arrow.velY + 5 + RandomUtil.randomOffset(15);
               orb.lifetime = 10;
               orb.velX = RandomUtil.randomOffset(2);
               orb.velY = -RandomUtil.randomBetween(2, 5);
               (ember = new Particle(arrow.x + arrow.velX + RandomUtil.randomOffset(5),
                     arrow.y + arrow.velY + 5 + RandomUtil.randomOffset(15))).lifetime = 10;
               ember.velX = RandomUtil.randomOffset(2);
               ember.velY = -RandomUtil.randomBetween(2, 5);
               shots.add(ember);
            } else {
               orb.lifetime = 3;
               orb.frame = RandomUtil.randomInt(3);
            }
            shots.add(orb);
         }
         // velY drops by 1 per tick up to age 10 and by 2 after that. Starting from 9 it reaches
         // -1 at age 10 and keeps falling faster.
         if (arrow.age > 10) {
            arrow.velY -= 2;
         } else {
            arrow.velY--;
         }

         // The hit lands at exactly age 10, and only when side 2 is gone; otherwise the shot just
         // flies out its lifetime.
         if (arrow.age == 10 && !isSideAlive(2)) {
            if (tier == 1) {
               Effects.spawnEffect((short) 118, 0, target.x, target.y - target.height / 2, side, owner);
               Effects.spawnEffect((short) 54, 0, target.x, target.y - target.height / 2, side, owner);
            } else {
               Effects.spawnEffect((short) 1, 0, target.x, target.y - target.height / 2, side, owner);
            }

            applyStatus(2, target);
         }

         if (arrow.age >= arrow.lifetime) {
            projectiles.remove(arrow);
            i--;
         }
      }

      if (phase == 4) {
         if (replaySound) {
            if (tier == 0) {
               Sound.replay();
            } else {
               Sound.replay();
            }
         }

         Particle impactOrder = new Particle();
         int aimX = anchorX;
         int aimY = anchorY;
         // Aims at anchorX/anchorY unless side 2 is gone, in which case it aims at target's
         // middle.
         if (!isSideAlive(2)) {
            aimX = target.x;
            aimY = target.y - target.height / 2;
         }

         // The start is 240*unit behind the aim point, which is exactly ten steps of velX =
         // 24*unit, the same count as the age-10 hit check.
         impactOrder.x = aimX - unit * 240;
         impactOrder.velX = 24 * unit;
         impactOrder.y = aimY - 55;
         impactOrder.velY = 9;
         impactOrder.facing = side;
         impactOrder.lifetime = 20;
         projectiles.add(impactOrder);
      }
      if (phase >= duration) {
         if (projectiles.size() == 0) {
            finishAction();
         }
      }
   }

   /**
    * Burst attack on even phases strictly between 10 and finalPhase. Spawn actors are hit while
    * spawnIndex is still inside spawnList, and random ribs are scattered around target after that.
    * Positions and velocities of these particles are kept at ten times pixel scale.
    */
   private void updateAction195() {
      for (int i = 0; i < projectiles.size(); i++) {
         Particle part;
         (part = (Particle) projectiles.get(i)).tick();
         if (part.age >= part.lifetime) {
            projectiles.removeAt(i);
            i--;
         }
      }
      // For example, with finalPhase 20 this fires on phases 12, 14, 16 and 18.
      if (phase > 10 && phase < duration && phase % 2 == 0) {
         if (spawnIndex >= spawnList.size()) {
            Particle rib = new Particle();
            rib.x = (target.x + RandomUtil.randomOffset(100)) * 10;
            rib.y = (target.y + RandomUtil.randomOffset(80)) * 10;
            rib.velX = RandomUtil.randomOffset(30);
            rib.velY = RandomUtil.randomOffset(30);
            rib.lifetime = 10 + RandomUtil.randomInt(6);
            projectiles.add(rib);
         } else {
            for (int i = 0; i < spawnList.size(); i++) {
               // Reads entries by spawnIndex rather than i. Starting from 0, one call walks the
               // whole list and leaves spawnIndex equal to its size, so later even phases take the
               // random-rib branch.
               SpawnEntry host = (SpawnEntry) spawnList.get(spawnIndex);
               if (host != null) {
                  Actor2 hot = Actor2.find((int) host.targetId, host.targetType);
                  if (hot != null) {
                     Particle chunk;
                     (chunk = new Particle()).x = hot.x * 10;
                     chunk.y = (hot.y + 4) * 10;
                     chunk.velX = RandomUtil.randomOffset(30);
                     chunk.velY = RandomUtil.randomOffset(30);
                     chunk.lifetime = 15 + RandomUtil.randomInt(6);
                     Effects.spawnEffect((short) 10, 0, hot.x, hot.y - hot.topOffset - hot.height / 2, side, owner);
                     applyStatus(2, hot);
                     projectiles.add(chunk);
                  }
               }

               spawnIndex++;
            }
         }
      }

      if (phase >= duration) {
         if (projectiles.size() == 0) {
            finishAction();
         }
      }
   }

   /**
    * Expanding rings of short-lived points. Unlike the others, this routine calls finishAction as
    * soon as finalPhase is reached, without waiting for its particles to expire.
    */
   private void updateAction196() {
      if (phase >= duration) {
         finishAction();
      }

      Particle splash;
      // Ring points are aged directly rather than ticked and last three updates; shots entries use
      // their own lifetime.
      for (int i = 0; i < projectiles.size(); i++) {
         splash = (Particle) projectiles.get(i);
         splash.age++;
         if (splash.age >= 3) {
            projectiles.remove(splash);
            i--;
         }
      }

      for (int i = 0; i < shots.size(); i++) {
         splash = (Particle) shots.get(i);
         splash.age++;
         if (splash.age >= splash.lifetime) {
            shots.remove(splash);
            i--;
         }
      }
      int angle;
      if (phase == 0 || phase == 9) {
         angle = 0;

         // Eight points 45 degrees apart on an ellipse 30 wide and 25 high; the trig results are
         // divided by 1000 to bring them back to pixels.
         for (int n = 0; n < 8; n++) {
            Particle point = new Particle(centerX + RandomUtil.cos(angle) * 30 / 1000, centerY + RandomUtil.sin(angle) * 25 / 1000);
            projectiles.add(point);
            angle += 45;
         }
      }

      if (phase == 3 || phase == 12) {
         angle = 0;

         // Twelve points 30 degrees apart on a wider 40 by 30 ellipse.
         for (int n = 0; n < 12; n++) {
            Particle point = new Particle(centerX + RandomUtil.cos(angle) * 40 / 1000, centerY + RandomUtil.sin(angle) * 30 / 1000);
            projectiles.add(point);
            angle += 30;
         }
      }

      if (phase == 15) {
         angle = 0;

         // Sixteen points at 22-degree steps cover 0 to 330 degrees on a 55 by 35 ellipse, plus a
         // ring with frame 0 in shots.
         for (int n = 0; n < 16; n++) {
            Particle point = new Particle(centerX + RandomUtil.cos(angle) * 55 / 1000, centerY + RandomUtil.sin(angle) * 35 / 1000);
            projectiles.add(point);
            angle += 22;
         }

         Particle ring;
         (ring = new Particle(centerX, centerY)).frame = 0;
         ring.lifetime = 4;
         shots.add(ring);
      }

      if (phase == 18) {
         Particle ring;
         (ring = new Particle(centerX, centerY)).frame = 1;
         ring.lifetime = 4;
         shots.add(ring);
      }

      if (phase == 22) {
         // At phase 22 every non-null spawn entry's actor gets the status, followed by one central
         // effect.
         for (int i = 0; i < spawnList.size(); i++) {
            SpawnEntry entry;
            if ((entry = (SpawnEntry) spawnList.get(i)) != null) {
               hitActor(2, Actor2.find((int) entry.targetId, entry.targetType));
            }
         }

         Effects.spawnEffect((short) 121, 0, centerX, centerY, side, owner);
      }
   }

   /**
    * Charge action: at phase 4 it sets length to eight units and marks every located spawn actor
    * with the status and an effect owned by that actor. It finishes as soon as phase reaches
    * finalPhase.
    */
   private void updateAction197() {
      if (phase == 4) {
         // Shifting left by 3 multiplies by 8, so unit 1 gives 8 and unit -1 gives -8.
         length = unit << 3;

         for (int i = 0; i < spawnList.size(); i++) {
            SpawnEntry entry;
            Actor2 u;
            if ((entry = (SpawnEntry) spawnList.get(i)) != null && (u = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
               applyStatus(2, u);
               Effects.spawnEffect((short) 42, 0, u.x, u.y, side, u);
            }
         }
      }
      if (phase >= duration) {
         finishAction();
      }
   }

   /**
    * Missile volley launched at phase 8 from centerX/centerY. Each missile bursts with effect 122
    * when its elapsed time reaches its duration.
    */
   private void updateAction198() {
      Projectile bullet;
      for (int i = 0; i < projectiles.size(); i++) {
         (bullet = (Projectile) projectiles.get(i)).tick();
         // Speed alternates between 2 and 3 with the parity of elapsed.
         bullet.speed = 2 + bullet.elapsed % 2;
         if (bullet.elapsed >= bullet.duration) {
            Effects.spawnEffect((short) 122, 0, bullet.x, bullet.y, side, owner);
            projectiles.removeAt(i);
            i--;
         }
      }
      if (phase == 8) {
         for (int i = 0; i < spawnList.size(); i++) {
            SpawnEntry s = (SpawnEntry) spawnList.get(i);
            Actor2 u;
            if (s != null && (u = Actor2.find((int) s.targetId, s.targetType)) != null) {
               Projectile origin = new Projectile();
               origin.x = centerX;
               origin.y = centerY;
               // Aim vector runs from the launch point to the middle of the actor, its height
               // halved above its base.
               bullet = launchProjectile(u.x - origin.x, u.y - u.height / 2 - origin.y, origin);
               bullet.target = u;
               bullet.speed = 1;
               // Duration is held to at least 3 so even a point-blank target gets a short flight.
               if (bullet.duration < 3) {
                  bullet.duration = 3;
               }
               projectiles.add(bullet);
            }
            // Counts every entry, null or not, so the filler loop below sees how many slots the
            // spawn list used.
            spawnIndex++;
         }
         // Tops the volley up to five missiles. For example, three entries leave two untargeted
         // missiles aimed about 110 units ahead; five or more entries leave none.
         for (int i = spawnIndex; i < 5; i++) {
            Projectile origin = new Projectile();
            origin.x = centerX;
            origin.y = centerY;
            bullet = launchProjectile(110 * unit + RandomUtil.randomOffset(50), RandomUtil.randomOffset(40), origin);
            bullet.target = null;
            bullet.speed = 1;
            if (bullet.duration < 3) {
               bullet.duration = 3;
            }
            projectiles.add(bullet);
         }
      }
      if (phase >= duration && projectiles.size() == 0) {
         finishAction();
      }
   }

   /**
    * Camera pan attack. Input is locked before phase 4 and during phases 9-12. At phase 2 the view
    * moves to the target and at phase 11 it moves back, with the hit landing at phase 7 in
    * between.
    */
   private void updateAction199() {
      if (phase < 4 || phase >= 9 && phase < 13) {
         world.lockInput = true;
      } else {
         world.lockInput = false;
      }

      // Saves the view into savedX2/savedY2 and centres the view 30 units before target. Both
      // moves need side 3 gone.
      if (phase == 2 && !isSideAlive(3)) {
         savedX2 = world.x;
         savedY2 = world.y;
         world.x = target.x - unit * 30;
         world.y = target.y;
         centerX = world.x;
         centerY = world.y;
      }

      // Restores from savedX2/savedY2, so it relies on the phase-2 save having run earlier in the
      // same action.
      if (phase == 11 && !isSideAlive(3)) {
         world.x = savedX2;
         world.y = savedY2;
         centerX = world.x;
         centerY = world.y;
      }

      if (phase == 7) {
         Effects.spawnEffect((short) 123, 1, target.x + RandomUtil.randomOffset(15), target.y - target.height / 2 - 10 + RandomUtil.randomOffset(15),
               side, owner);
         applyStatus(2, target);
      }

      if (phase >= duration) {
         finishAction();
      }
   }

   /**
    * Homing lobs launched on even phases 10-18. Each lands on its target when elapsed equals
    * duration and is removed three updates later.
    */
   private void updateAction200() {
      for (int i = 0; i < projectiles.size(); i++) {
         Projectile shot;
         (shot = (Projectile) projectiles.get(i)).tick();
         // Uses equality, so the hit fires exactly once per shot, on the update where elapsed
         // equals duration.
         if (shot.elapsed == shot.duration) {
            if (shot.target != null) {
               Effects.spawnEffect((short) 123, 3, shot.x, shot.y, side, owner);
               applyStatus(2, shot.target);
            }
         }
         if (shot.elapsed >= shot.duration + 3) {
            projectiles.removeAt(i);
            i--;
         }
      }
      if (phase >= 10 && phase % 2 == 0 && phase < 20) {
         // Once spawnIndex reaches the list size, each even phase launches one random untargeted
         // lob about 150 units ahead with five extra updates of flight.
         if (spawnIndex >= spawnList.size()) {
            Projectile origin = new Projectile();
            origin.x = centerX;
            origin.y = centerY;
            Projectile lob = launchProjectile(150 * unit + RandomUtil.randomOffset(50), RandomUtil.randomOffset(40), origin);
            lob.target = null;
            lob.speed = RandomUtil.randomInt(4);
            lob.duration += 5;
            projectiles.add(lob);
         } else {
            for (int i = 0; i < spawnList.size(); i++) {
               SpawnEntry s = (SpawnEntry) spawnList.get(i);
               if (s != null) {
                  Actor2 u = Actor2.find((int) s.targetId, s.targetType);
                  if (u != null) {
                     Projectile origin = new Projectile();
                     origin.x = centerX;
                     origin.y = centerY;
                     Projectile homing = launchProjectile(u.x - origin.x, u.y - u.height / 2 - origin.y, origin);
                     homing.target = u;
                     homing.speed = RandomUtil.randomInt(4);
                     projectiles.add(homing);
                  }
                  // Only non-null entries advance spawnIndex here, so the random branch starts
                  // only once that count reaches spawnList.size().
                  spawnIndex++;
               }
            }
         }
      }
      // Sets the world finale flag at phase 20 and never clears it.
      if (phase == 20) {
         world.finale = true;
      }
      if (phase >= duration && projectiles.size() == 0) {
         finishAction();
      }
   }

   /**
    * Shell barrage fired at phase 10. Shells leave effect 66 on odd elapsed values and explode
    * when elapsed equals duration.
    */
   private void updateAction201() {
      for (int i = 0; i < projectiles.size(); i++) {
         Projectile shot;
         (shot = (Projectile) projectiles.get(i)).tick();
         if (shot.elapsed % 2 == 1) {
            Effects.spawnEffect((short) 66, 0, shot.x, shot.y, side, owner);
         }

         if (shot.elapsed == shot.duration) {
            int cell;
            // Ground impact effects appear only when the world cell under the shell is 0 or 2; the
            // status is applied whatever the cell.
            if ((cell = Game.world.cellAt(shot.x, shot.y)) == 0 || cell == 2) {
               Effects.spawnEffect((short) 124, 0, shot.x, shot.y, side, owner);
               Effects.spawnEffect((short) 125, 0, shot.x, shot.y + 8, side, owner);
            }

            if (shot.target != null) {
               applyStatus(2, shot.target);
            }

            projectiles.removeAt(i);
            i--;
         }
      }
      if (phase == 10) {
         for (int i = 0; i < spawnList.size(); i++) {
            SpawnEntry s;
            Actor2 u;
            if ((s = (SpawnEntry) spawnList.get(i)) != null && (u = Actor2.find((int) s.targetId, s.targetType)) != null) {
               Projectile origin = new Projectile();
               origin.x = centerX;
               origin.y = centerY;
               Projectile shell = launchProjectile(u.x - origin.x, u.y - u.height / 2 - origin.y, origin);
               shell.target = u;
               shell.speed = 1;
               if (shell.duration < 3) {
                  shell.duration = 3;
               }

               projectiles.add(shell);
            }

            spawnIndex++;
         }

         // Filler shells use offsets 60-140 without the unit factor, so they always head toward
         // positive x.
         for (int i = spawnIndex; i < 5; i++) {
            Projectile origin = new Projectile();
            origin.x = centerX;
            origin.y = centerY;
            Projectile shell = launchProjectile(RandomUtil.randomBetween(60, 140), RandomUtil.randomOffset(60), origin);
            shell.target = null;
            shell.speed = 1;
            if (shell.duration < 3) {
               shell.duration = 3;
            }

            projectiles.add(shell);
         }
      }
      if (phase >= duration) {
         if (projectiles.size() == 0) {
            finishAction();
         }
      }
   }

   /**
    * Chain attack launched at phase 11 from above the view. Targeted links fly to their actor,
    * lock onto it and strike after five more updates; untargeted links vanish on arrival.
    */
   private void updateAction202() {
      Projectile link;
      for (int i = 0; i < projectiles.size(); i++) {
         (link = (Projectile) projectiles.get(i)).tick();
         // Past duration, a link follows its target every update, so it stays attached while the
         // actor moves.
         if (link.elapsed > link.duration) {
            if (link.target != null) {
               link.x = link.target.x;
               link.y = link.target.y - link.target.height / 2;
            }
         }
         // The strike and the arrival removal cannot both happen for one link, since elapsed
         // cannot be both above duration+5 and equal to duration.
         if (link.elapsed > link.duration + 5) {
            Effects.spawnEffect((short) 123, 0, link.x, link.y, side, owner);
            applyStatus(2, link.target);
            projectiles.removeAt(i);
            i--;
         }
         if (link.elapsed == link.duration) {
            if (link.target == null) {
               Effects.spawnEffect((short) 123, 0, link.x, link.y, side, owner);
               projectiles.removeAt(i);
               i--;
            } else {
               // On arrival a targeted link's velocity is zeroed and it snaps to the actor's
               // middle.
               link.velX = 0;
               link.velY = 0;
               link.x = link.target.x;
               link.y = link.target.y - link.target.height / 2;
            }
         }
      }
      if (phase == 11 && !isSideAlive(1)) {
         for (int i = 0; i < spawnList.size(); i++) {
            SpawnEntry s = (SpawnEntry) spawnList.get(i);
            Actor2 u;
            if (s != null && (u = Actor2.find((int) s.targetId, s.targetType)) != null) {
               Projectile chain = new Projectile();
               // The chains start 30 units ahead of the view and 10 pixels above its top edge.
               chain.x = world.x + unit * 30;
               chain.y = world.y - world.viewHeight / 2 - 10;
               link = launchProjectile(u.x - chain.x, u.y - u.height / 2 - chain.y, chain);
               link.target = u;
               link.speed = 1;
               projectiles.add(link);
            }
            spawnIndex++;
         }
         for (int i = spawnIndex; i < 5; i++) {
            Projectile chain = new Projectile();
            chain.x = world.x + unit * 30;
            chain.y = world.y - world.viewHeight / 2 - 10;
            link = launchProjectile(RandomUtil.randomBetween(60, 140), RandomUtil.randomOffset(60), chain);
            link.target = null;
            // Filler links get speed 0 and at least 3 updates of flight, then disappear with an
            // effect on arrival.
            link.speed = 0;
            if (link.duration < 3) {
               link.duration = 3;
            }
            projectiles.add(link);
         }
      }
      if (phase >= duration && projectiles.size() == 0) {
         finishAction();
      }
   }

   /**
    * Barrier action. Input is locked before phase 4, and at phase 2 the view is saved, the camera
    * may move to target and the barrier effect appears. The strike on target lands at phase 14.
    */
   private void updateAction203() {
      if (phase < 4) {
         world.lockInput = true;
      } else {
         world.lockInput = false;
      }

      if (phase == 2 && !isSideAlive(3)) {
         savedX2 = world.x;
         savedY2 = world.y;
         // The camera moves only if side 2 is also gone; otherwise centerX/centerY keep their old
         // values for the effect below.
         if (!isSideAlive(2)) {
            world.x = target.x - unit * 30;
            world.y = target.y;
            centerX = world.x;
            centerY = world.y;
         }

         // The barrier effect is placed 10 pixels above the top of the view, with 140 as its extra
         // argument.
         Effects.spawnEffect((short) 30, 0, centerX, centerY - world.viewHeight / 2 - 10, 140, side, owner);
      }

      if (phase == 14) {
         Effects.spawnEffect((short) 123, 0, target.x + RandomUtil.randomOffset(15), target.y - target.height / 2 - 15 + RandomUtil.randomOffset(15),
               side, owner);
         applyStatus(2, target);
      }

      if (phase >= duration) {
         finishAction();
      }
   }

   /**
    * Single arcing strike. It uses the same launch numbers and age-10 hit rule as updateShots but
    * launches at phase 10 and plays one effect.
    */
   private void updateAction204() {
      for (int i = 0; i < projectiles.size(); i++) {
         Particle cinder;
         (cinder = (Particle) projectiles.get(i)).tick();
         if (cinder.age > 10) {
            cinder.velY -= 2;
         } else {
            cinder.velY--;
         }

         if (cinder.age == 10 && !isSideAlive(2)) {
            Effects.spawnEffect((short) 123, 0, target.x, target.y - target.height / 2, side, owner);
            applyStatus(2, target);
         }

         if (cinder.age >= cinder.lifetime) {
            projectiles.remove(cinder);
            i--;
         }
      }

      if (phase == 10) {
         Particle cinder = new Particle();
         int aimX = anchorX;
         int aimY = anchorY;
         if (!isSideAlive(2)) {
            aimX = target.x;
            aimY = target.y - target.height / 2;
         }

         cinder.x = aimX - unit * 240;
         cinder.velX = 24 * unit;
         cinder.y = aimY - 55;
         cinder.velY = 9;
         cinder.facing = side;
         cinder.lifetime = 20;
         projectiles.add(cinder);
      }

      if (phase >= duration) {
         if (projectiles.size() == 0) {
            finishAction();
         }
      }
   }

   /**
    * Spiral of footprints around a shifted centre. Phase 10 moves the centre forward and sets
    * length. Each later phase drops one footprint on a widening ellipse that steps 30 degrees per
    * phase.
    */
   private void updateAction205() {
      Particle footprint;
      for (int i = 0; i < projectiles.size(); i++) {
         footprint = (Particle) projectiles.get(i);
         footprint.age++;
         if (footprint.age >= footprint.lifetime) {
            projectiles.removeAt(i);
            i--;
         }
      }

      if (phase == 10) {
         // The centre moves forward by 20 units; side 0 pulls it back a further 30 pixels.
         centerX += unit * 20;
         if (side == 0) {
            centerX -= 30;
         }

         multiplier = 5;
         length = unit * multiplier;
      }

      if (phase > 10) {
         // The angle steps down 30 degrees per phase: phase 11 gives 30, phase 12 gives 360, phase
         // 13 gives 330. The radius grows by 3 every four phases, so phase 11 gives 32 and phase
         // 16 gives 38.
         int angle = 360 - phase % 12 * 30;
         int radius = 26 + phase / 4 * 3;
         // savedX2/savedY2 hold offsets here, not view positions. The x radius is two thirds of
         // radius, so at phase 11 it is 21.
         savedX2 = RandomUtil.cos(RandomUtil.toRadians(angle)) * ((radius << 1) / 3);
         savedY2 = RandomUtil.sin(RandomUtil.toRadians(angle)) * radius;
         if (phase < duration) {
            (footprint = new Particle(centerX + savedX2 / 1000, centerY + savedY2 / 1000)).lifetime = 12;
            projectiles.add(footprint);
         }
      }

      if (phase == 20) {
         for (int i = 0; i < spawnList.size(); i++) {
            SpawnEntry entry;
            Actor2 u;
            if ((entry = (SpawnEntry) spawnList.get(i)) != null && (u = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
               // Status 1 here rather than the 2 the other routines apply.
               applyStatus(1, u);
            }
         }
      }
      if (phase >= duration) {
         if (projectiles.size() == 0) {
            finishAction();
         }
      }
   }

   /**
    * Gauge that emits one particle per phase before frameLimit, one jittered effect near the
    * anchor when phase equals frameLimit, and nothing after that.
    */
   private void updateAction206() {
      for (int i = 0; i < projectiles.size(); i++) {
         Particle tap;
         (tap = (Particle) projectiles.get(i)).tick();
         if (tap.age >= tap.lifetime) {
            projectiles.removeAt(i);
            i--;
         }
      }

      if (phase == frameLimit) {
         // Jittered by up to 12 pixels on each axis around anchorX/anchorY.
         Effects.spawnEffect((short) 1, 0, anchorX + RandomUtil.randomOffset(12), anchorY + RandomUtil.randomOffset(12), side, owner);
      } else if (phase < frameLimit) {
         Particle gauge;
         (gauge = new Particle()).x = centerX;
         gauge.y = centerY;
         gauge.lifetime = 6;
         projectiles.add(gauge);
      }
      if (phase >= duration) {
         if (projectiles.size() == 0) {
            finishAction();
         }
      }
   }

   /**
    * Emits a dust particle at the centre on each phase before finalPhase and plays one effect at
    * exactly finalPhase. Because dust lasts five updates, the last particle keeps the action alive
    * for five more calls after it is spawned.
    */
   private void updateAction208() {
      Particle dust;
      for (int i = 0; i < projectiles.size(); i++) {
         dust = (Particle) projectiles.get(i);
         dust.age++;
         if (dust.age >= dust.lifetime) {
            projectiles.removeAt(i);
            i--;
         }
      }

      if (phase < duration) {
         (dust = new Particle(centerX, centerY)).lifetime = 5;
         projectiles.add(dust);
      }

      if (phase == duration) {
         Effects.spawnEffect((short) 25, 4, anchorX, anchorY, side, owner);
      }
      if (phase >= duration) {
         if (projectiles.size() == 0) {
            finishAction();
         }
      }
   }

    // ---- from StageScene.10 ----
    /*
     * Runs the per-frame logic of several scripted stage actions, one private update method per
     * action, each keyed off the inherited phase counter and endPhase. Each method follows the same
     * pattern. At chosen phases it emits effects or adds entries to the projectiles and particles
     * lists. It then advances every entry and removes expired ones. It calls finishAction once phase
     * has reached endPhase and, in most methods, the lists have drained. Targets come from spawnList
     * entries resolved through Actor2.find, and spawnIndex records how many entries earlier calls have
     * consumed. Camera fields on caster are changed only while isSideAlive(1) is false.
     */
    /**
     * Fields used without a declaration here, such as phase, endPhase, posX, posY, side, owner,
     * caster, spawnList and timer, are inherited from Actor.
     */

    /**
     * spawnIndex is a cursor into spawnList that only ever increases in the code shown. hitIndex
     * counts the rings fired in updateSpiralShots, so consecutive rings get alternating parity.
     * flashCount caps the phase-16 flash in updateSparks at two.
     */
    private SceneElement[] elements;
    /**
     * Holds horizontal offsets from posX. updateSparks reads one at a random index for each spark
     * effect it spawns.
     */
    /**
     * Gates every Sound.update call in the methods below.
     */
    /**
     * The single Actor2 that is bound and aimed at when the per-entry spawnList targets are not
     * used.
     */
    /**
     * projectiles holds Particle objects in some methods and Projectile objects in others, and
     * every loop casts without a check. Entries left over from one action would therefore fail the
     * cast in another.
     */

    /**
     * Runs a short recoil and vertical particle burst. Particles are spawned each frame until
     * endPhase, and the action finishes only after the last one has expired.
     */
    private void updateAction209() {
        // On phases 2, 4 and 6, posX is set 24 px behind savedX against the facing direction. For
        // example, savedX 100 with direction_h 1 gives 76.
        if (phase == 2 || phase == 4 || phase == 6)
            x = savedX - direction_h * 24;

        // Timer moves by twice direction_h per frame from phase 7 onward while it is at most 20.
        // With direction_h 1 it rises 2 per frame until it passes 20. With direction_h -1 it keeps
        // falling, because the condition stays true.
        if (phase >= 7 && timer <= 20)
            timer += direction_h << 1;

        // Sound is updated once on phase 6, or twice when mode is 1.
        if (phase == 6 && soundEnabled) {
            Sound.update();
            if (mode == 1) {
                Sound.update();
            }
        }

        // The effect is placed 10 px ahead of posX in the facing direction, and 5 px above the
        // caster's vertical midpoint.
        if (phase == 8) {
            bindTarget(2, target);
            Effects.spawnEffect((short) 132, (byte) mode,
                           x + direction_h * 10, world.y - world.height / 2 - 5,
                           0, side, owner);
        }

        // The index is decremented after a removal so that the element which shifts into slot i is
        // not skipped.
        for (int i = 0; i < projectiles.size(); i++) {
            Particle p = (Particle) projectiles.get(i);
            p.update();
            // In mode 0 a particle's kind is forced to 0 once it reaches age 2.
            if (mode == 0 && p.age == 2)
                p.kind = 0;
            if (p.age >= p.lifetime) {
                projectiles.remove(p);
                --i;
            }
        }

        if (phase < duration) {
            if (mode == 1) {
                // The loop is inclusive, so it creates phaseCounts[phase] + 1 particles spaced 20
                // px apart and centred on posY. For a count of 2 they sit at posY - 20, posY and
                // posY + 20.
                for (int n = 0; n <= phaseCounts[phase]; ++n) {
                    Particle particle = new Particle();
                    particle.x = x;
                    particle.y = y - phaseCounts[phase] * 10 + n * 20;

                    // Centre particles live longer than the outer ones. With count 2, n = 1 gets 4
                    // and the others 2. With count 3, n = 1 and 2 get 4, while 0 and 3 get 2. With
                    // a count of 4 or more, n = 2 gets 6, n = 1 and 3 get 4, and the rest get 2.
                    // Counts of 0 or 1 give 2.
                    if (phaseCounts[phase] >= 2) {
                        if (phaseCounts[phase] == 2) {
                            if (n == 1) {
                                particle.lifetime = 4;
                            } else {
                                particle.lifetime = 2;
                            }
                        } else if (phaseCounts[phase] == 3) {
                            if (n != 1 && n != 2) {
                                particle.lifetime = 2;
                            } else {
                                particle.lifetime = 4;
                            }
                        } else if (n == 2) {
                            particle.lifetime = 6;
                        } else if (n == 1 || n == 3) {
                            particle.lifetime = 4;
                        } else {
                            particle.lifetime = 2;
                        }
                    } else {
                        particle.lifetime = 2;
                    }

                    projectiles.add(particle);
                }
            } else if (phaseCounts[phase] == 2) {
                Particle particle = new Particle();
                particle.x = x;
                particle.y = y;
                particle.kind = 1;
                particle.lifetime = 4;
                projectiles.add(particle);
            }
        }

        // Finishing waits until spawning has stopped and every particle has expired.
        if (phase >= duration && projectiles.size() == 0)
            finishAction();

    }

    /**
     * Strikes a series of targets. At phase 15 it repositions relative to the screen, and on even
     * phases from 22 to 32 it hits spawnList actors or random points.
     */
    private void updateAction210() {
        if (phase >= 2 && phase <= 22)
            updateRandomValue(2, 5, 12, true);

        // posX and posY are tied to the screen centre, shifted by the caster's offset from the
        // local player with the vertical part halved. For example, a caster 40 px right of and 20
        // px below the player gives posX = centerX + 70 plus jitter, and posY = centerY + 10 plus
        // jitter. savedX is set about 90 px left of that.
        if (phase == 15) {
            if (soundEnabled) {
                Sound.update();
                Sound.update();
            }
            int offsetX = world.x - GameScreen.localPlayer.x;
            int offsetY = (world.y - GameScreen.localPlayer.y) / 2;
            x = Screen.centerX + 30 + RandomUtil.randomOffset(10) + offsetX;
            y = Screen.centerY + RandomUtil.randomOffset(10) + offsetY;
            savedX = x - 90 + RandomUtil.randomOffset(10);
            savedY = y + RandomUtil.randomOffset(10);
        }

        // The second effect is added only for variant 243. The caster is nudged 3 px down once.
        if (phase == 22) {
            GameScreen.spawnEffect((short) 133, 0, world.x, world.y, side, owner);
            if (variant == 243)
                GameScreen.spawnEffect((short) 113, 2, world.x, world.y, side, owner);
            world.y += 3;
        }

        // This is reset on every call. Once set to 1 inside the loop, it stays 1 for the remaining
        // entries of that call.
        int effectVariant = 0;

        // Fires on phases 22, 24, 26, 28, 30 and 32, which is six pulses.
        if (phase >= 22 && phase % 2 == 0 && phase <= 32) {
            // While unconsumed entries remain, each actor that is found is bound and gets an
            // effect at its position. spawnIndex advances on every pass, even when the entry or
            // its actor is missing.
            if (spawnIndex < spawnList.size())
                for (int n = 0; n < spawnList.size(); ++n) {
                    SpawnEntry entry = (SpawnEntry) spawnList.get(spawnIndex);
                    if (variant == 243 && MathUtil.random(2) == 0)
                        effectVariant = 1;

                    Actor2 actor;
                    if (entry != null && (actor = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
                        bindTarget(2, actor);
                        Effects.spawnEffect((short) 134, effectVariant, actor.x, actor.y,
                                       side, owner);
                    }

                    ++spawnIndex;
                }
            else {
                if (variant == 243 && MathUtil.random(2) == 0)
                    effectVariant = 1;

                Effects.spawnEffect((short) 134, effectVariant,
                               world.x + RandomUtil.randomBetween(110, 140),
                               world.y + RandomUtil.randomBetween(10, 40), side, owner);
            }
        }

        // Nothing is added to projectiles here, so this succeeds as soon as phase reaches endPhase
        // and whatever the list already held is gone.
        if (phase >= duration && projectiles.size() == 0)
            finishAction();

    }

    /**
     * Fires rings of four particles in two stages. Rings close in during phases 0–6, then open
     * outward on odd phases 7–19. Each particle is checked against the world tile once, when it is
     * first processed.
     */
    private void updateAction171() {
        int i;

        // particle positions here are scaled by 1000
        for (i = 0; i < projectiles.size(); ++i) {
            // Age is incremented here directly instead of through update().
            Particle particle = (Particle) projectiles.get(i);
            particle.age++;
            // Only on the first frame, and only for parity-0 particles, is the tile under the
            // particle checked. Any tile other than 0 or 2 marks it dead. Otherwise an effect is
            // spawned whose variant depends on kind.
            if (particle.age == 1) {
                if (particle.parity == 0) {
                    int tile = Game.world.getTile(particle.x / 1000, particle.y / 1000);
                    if (tile != 0 && tile != 2) {
                        particle.dead = true;
                    } else {
                        if (particle.kind == 0)
                            Effects.spawnEffect((short) 63, 0,
                                           particle.x / 1000, particle.y / 1000,
                                           side, owner);
                        if (particle.kind == 1)
                            Effects.spawnEffect((short) 63, 3,
                                           particle.x / 1000, particle.y / 1000,
                                           side, owner);
                    }
                }
                // When MathUtil.random(6) returns 0, an extra effect tinted by kind is spawned at
                // the particle.
                if (MathUtil.random(6) == 0)
                    Effects.spawnEffect((short) 110, particle.kind,
                                   particle.x / 1000, particle.y / 1000, side, owner);
            }
            // Because of integer division, a particle lasts 2 * GameConfig.particleLife frames.
            // For example, particleLife 5 removes it at age 10. Particles marked dead are removed
            // immediately.
            if (particle.age / 2 >= config.particleLife || particle.dead) {
                projectiles.remove(particle);
                --i;
            }
        }

        // Each ring sits on an ellipse with horizontal radius (6 - phase) * speedScale and
        // vertical radius (6 - phase) * (speedScale - 4), in thousandths. Phase 2 gives four times
        // each factor, and phase 6 collapses all four particles onto the centre. Variant 239
        // rotates the ring 10 degrees per phase.
        if (phase < 7) {
            int angleOffset = 0;
            if (variant == 239)
                angleOffset = phase * 10;

            Particle first;
            (first = new Particle()).x = x * 1000 + RandomUtil.cos(angleOffset + 35) * (6 - phase) * speedScale;
            first.y = y * 1000 + RandomUtil.sin(angleOffset + 35) * (6 - phase) * (speedScale - 4);
            first.parity = phase % 2;
            first.variant = 0;
            projectiles.add(first);

            Particle second;
            (second = new Particle()).x = x * 1000 + RandomUtil.cos(angleOffset + 145) * (6 - phase) * speedScale;
            second.y = y * 1000 + RandomUtil.sin(angleOffset + 145) * (6 - phase) * (speedScale - 4);
            second.parity = phase % 2;
            second.variant = 1;
            projectiles.add(second);

            Particle third;
            (third = new Particle()).x = x * 1000 + RandomUtil.cos(angleOffset + 215) * (6 - phase) * speedScale;
            third.y = y * 1000 + RandomUtil.sin(angleOffset + 215) * (6 - phase) * (speedScale - 4);
            third.parity = phase % 2;
            third.variant = 2;
            projectiles.add(third);

            Particle fourth;
            (fourth = new Particle()).x = x * 1000 + RandomUtil.cos(RandomUtil.normalizeAngle(angleOffset + 325)) * (6 - phase) * speedScale;
            fourth.y = y * 1000 + RandomUtil.sin(RandomUtil.normalizeAngle(angleOffset + 325)) * (6 - phase) * (speedScale - 4);
            fourth.parity = phase % 2;
            fourth.variant = 3;
            projectiles.add(fourth);

            if (first.age % 2 == 1) {
                int tile = Game.world.getTile(first.x / 10, first.y / 10);
                if (tile == 0 || tile == 2)
                    Effects.spawnEffect((short) 63, 0, first.x / 10, first.y / 10,
                                   side, owner);
            }

            // This is true on phases 2 and 6 only.
            if (phase % 4 == 2 && soundEnabled) {
                Sound.update();
            }
        } else if (phase < 20) {
            // The main target is bound once, at the start of the outward stage.
            if (phase == 7 && !isSideAlive(2)) {
                bindTarget(2, target);
                if (soundEnabled) {
                    Sound.update();
                }
            }

            // The effect rises to a random height of up to 240 px above posY.
            GameScreen.spawnEffect((short) 108, 7, x, y - RandomUtil.random(240), side,
                           owner);
            if (MathUtil.random(3) == 0)
                GameScreen.spawnEffect((short) 110, 1, x, y, side, owner);
            // savedY climbs 60 per frame and is capped at 480, so it saturates after 8 frames when
            // it starts from 0.
            savedY += 60;
            if (savedY > 480)
                savedY = 480;
            // On odd phases the ring grows. The radius factor (phase - 5) / 2 runs 1, 2, … 7 for
            // phases 7, 9, … 19. Variant 239 rotates each ring by a further 5 degrees, reaching 30
            // at phase 19. Incrementing hitIndex first alternates parity between rings.
            if (phase % 2 == 1) {
                int angleOffset = 0;
                if (variant == 239)
                    angleOffset = (phase - 7) / 2 * 5;

                ++hitIndex;
                Particle first;
                (first = new Particle()).x = x * 1000 + RandomUtil.cos(RandomUtil.normalizeAngle(angleOffset + 0)) * ((phase - 5) / 2) * speedScale;
                first.y = y * 1000 + RandomUtil.sin(RandomUtil.normalizeAngle(angleOffset + 0)) * ((phase - 5) / 2) * (speedScale - 4);
                first.kind = 1;
                first.parity = hitIndex % 2;
                first.variant = 0;
                projectiles.add(first);

                Particle second;
                (second = new Particle()).x = x * 1000 + RandomUtil.cos(angleOffset + 90) * ((phase - 5) / 2) * speedScale;
                second.y = y * 1000 + RandomUtil.sin(angleOffset + 90) * ((phase - 5) / 2) * (speedScale - 4);
                second.kind = 1;
                second.variant = 1;
                second.parity = hitIndex % 2;
                projectiles.add(second);

                Particle third;
                (third = new Particle()).x = x * 1000 + RandomUtil.cos(angleOffset + 180) * ((phase - 5) / 2) * speedScale;
                third.y = y * 1000 + RandomUtil.sin(angleOffset + 180) * ((phase - 5) / 2) * (speedScale - 4);
                third.kind = 1;
                third.parity = hitIndex % 2;
                third.variant = 2;
                projectiles.add(third);

                Particle fourth;
                (fourth = new Particle()).x = x * 1000 + RandomUtil.cos(RandomUtil.normalizeAngle(angleOffset + 270)) * ((phase - 5) / 2) * speedScale;
                fourth.y = y * 1000 + RandomUtil.sin(RandomUtil.normalizeAngle(angleOffset + 270)) * ((phase - 5) / 2) * (speedScale - 4);
                fourth.kind = 1;
                fourth.variant = 3;
                fourth.parity = hitIndex % 2;
                projectiles.add(fourth);
            }
        }

        // The target is bound and marked five phases before the end.
        if (phase == duration - 5) {
            bindTarget(2, target);
            GameScreen.spawnEffect((short) 112, 1, x, y, side, owner);
        }

        // This action ends at endPhase without waiting for its particles to expire.
        if (phase >= duration) {
            finishAction();
        } else {
            // On every fourth phase before the end, Collision.soundId is set and a dust effect is
            // dropped near posX.
            if (phase % 4 == 0) {
                Collision.soundId = 105;
                GameScreen.spawnEffect((short) 59, 0, x + RandomUtil.randomOffset(15),
                               y + 5 + RandomUtil.randomOffset(5), side, owner);
            }

        }
    }

    /**
     * Moves the caster along with posX and posY while a trail is left behind. At endPhase it
     * restores the camera and marks the landing point.
     */
    private void updateAction32() {
        if (phase < duration) {
            // The caster and camera are touched only while side 1 is not alive. cameraShift 4 is
            // applied here and reset to 0 at endPhase.
            if (!isSideAlive(1)) {
                world.x = x;
                world.y = y;
                world.cameraShift = 4;
            }

            Particle particle;
            // A trail particle is added on every odd phase.
            if (phase % 2 == 1) {
                (particle = new Particle(x, y)).kind = 0;
                projectiles.add(particle);
            }
        }

        // Trail particles are removed at age 4.
        for (int i = 0; i < projectiles.size(); i++) {
            Particle particle = (Particle) projectiles.get(i);
            particle.age += 1;
            if (particle.age >= 4) {
                projectiles.remove(particle);
                --i;
            }
        }

        // The landing particle is added on the endPhase frame. Finishing therefore waits at least
        // four more calls, until it ages out.
        if (phase == duration) {
            world.audio.play((byte) 0);
            timer = 0;
            subCounter = 0;
            if (!isSideAlive(1))
                world.cameraShift = 0;

            Particle particle;
            (particle = new Particle(targetX, targetY - 24)).kind = 1;
            projectiles.add(particle);
        }

        if (phase >= duration && projectiles.size() == 0) {
            finishAction();
        }
    }

    /**
     * Fires one aimed projectile every third phase, taking targets from spawnList in order. Once
     * the entries run out, it fires random shots instead.
     */
    private void updateAction39() {
        if (phase == 4)
            GameScreen.spawnEffect((short) 30, 0, x, y, 200, side, owner);

        // For endPhase 18, shots go out on phases 9, 12, 15 and 18, because the check is inclusive
        // of endPhase.
        if (phase >= 9 && phase <= duration && phase % 3 == 0) {
            // Each pulse consumes one entry and aims at the actor's vertical midpoint relative to
            // posX and posY. If the entry or actor is missing, nothing is fired, but the entry is
            // still used up.
            if (spawnIndex < spawnList.size()) {
                SpawnEntry entry = (SpawnEntry) spawnList.get(spawnIndex);
                ++spawnIndex;
                Actor2 actor;
                if (entry != null && (actor = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
                    Projectile template = new Projectile();
                    Projectile shot = aimProjectile(actor.x - x, actor.y - actor.height / 2 - y, template);
                    projectiles.add(shot);
                }
            } else {
                // The fallback shot goes about 120 px sideways, mirrored to the left when side is
                // 0, with a random vertical spread.
                Projectile template = new Projectile();
                int dx = 120 + MathUtil.randomOffset(30);
                int dy = MathUtil.randomOffset(50);
                if (side == 0)
                    dx = -dx;

                Projectile shot = makeProjectile(dx, dy, template);
                projectiles.add(shot);
            }
        }

        // Expired shots leave an effect at their startX and startY before they are removed.
        for (int i = 0; i < projectiles.size(); i++) {
            Projectile shot = (Projectile) projectiles.get(i);
            shot.update();
            if (shot.elapsed >= shot.lifetime) {
                Effects.spawnEffect((short) 57, 0, shot.startX, shot.startY, side, owner);
                projectiles.remove(shot);
                --i;
            }
        }

        if (phase >= duration && projectiles.size() == 0) {
            finishAction();
        }
    }

    /**
     * Launches shots on phase 9, either one homing shot per spawnList actor or a single shot at
     * target, and lands hits as each one expires.
     */
    private void updateAction40() {
        int i;

        for (i = 0; i < projectiles.size(); i++) {
            Projectile shot = (Projectile) projectiles.get(i);
            shot.update();
            // On expiry, the hit effect is attached to the shot's own target, and that target is
            // passed as the owner argument.
            if (shot.elapsed >= shot.lifetime) {
                Effects.spawnEffect((short) 103, 0, shot.drawX, shot.drawY, side, owner);
                if (shot.target != null) {
                    bindTarget(2, shot.target);
                    Effects.spawnEffect((short) 8, 0, shot.target.x, shot.target.y - shot.target.height / 2, side, shot.target);
                }

                projectiles.remove(shot);
                --i;
            }
        }

        // This runs only on phase 9 and only when side 2 is not alive. In any other case no shot
        // is fired and endPhase is left as it was.
        if (phase == 9 && !isSideAlive(2))
            if (spawnList.size() > 1) {
                // With several entries, the action is fixed to end at phase 25. Homing shots aim
                // at each actor's x and y without the height adjustment.
                duration = 25;

                for (i = 0; i < spawnList.size(); i++) {
                    SpawnEntry entry = (SpawnEntry) spawnList.get(i);
                    Actor2 actor;
                    if (entry != null && (actor = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
                        Projectile template = new Projectile();
                        Projectile shot;
                        (shot = aimProjectile(actor.x - x, actor.y - y, template, x, y, actor.x, actor.y)).dir = side;
                        shot.target = actor;
                        projectiles.add(shot);
                    }
                }
            } else {
                // The single shot aims 10 px to the side of target, toward positive x when side is
                // 0 and negative x otherwise, and 5 px below target.y.
                if (side == 0)
                    targetX = target.x + 10;
                else
                    targetX = target.x - 10;

                targetY = target.y + 5;
                Projectile shot;
                (shot = aimProjectile(targetX - x, targetY - y, new Projectile())).dir = side;
                shot.target = target;
                projectiles.add(shot);
                // endPhase is stretched to cover the shot's flight. For example, a lifetime of 8
                // ends the action at phase 23.
                duration = 15 + shot.lifetime;
            }

        // This ends at endPhase even if shots are still in flight.
        if (phase >= duration)
            finishAction();

    }

    /**
     * Fires two volleys at every spawnList actor, on phase 1 and phase 10. Each arriving shot
     * becomes a lingering particle tied to its target.
     */
    private void updateAction54() {
        Projectile projectile;
        // The target is set on the Projectile passed into makeProjectile. The volley number is
        // then recorded in kind, 0 for the first volley and 1 for the second.
        if (phase == 1 || phase == 10) {
            for (int n = 0; n < spawnList.size(); n++) {
                SpawnEntry entry = (SpawnEntry) spawnList.get(n);
                Actor2 actor;
                if (entry != null && (actor = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
                    (projectile = new Projectile()).target = actor;
                    Projectile shot = aimProjectile(actor.x - x, actor.y - actor.height / 2 - y, projectile);
                    if (phase == 1)
                        shot.kind = 0;
                    if (phase == 10)
                        shot.kind = 1;
                    projectiles.add(shot);
                }
            }
        }

        // On phase 6 a hint is shown, and only while side 1 is not alive.
        if (phase == 6 && !isSideAlive(1)) {
            world.showPrompt(Strings.hintKey, true);
        }

        int index;
        for (index = 0; index < projectiles.size(); index++) {
            projectile = (Projectile) projectiles.get(index);
            projectile.update();
            // First-volley particles linger for twice the shot's lifetime plus 10 frames, so
            // lifetime 6 gives 22. Second-volley particles get a random lifetime from
            // randomRange(12, 20).
            if (projectile.elapsed >= projectile.lifetime) {
                Particle particle;
                if (projectile.kind == 0) {
                    (particle = new Particle()).kind = projectile.kind;
                    particle.lifetime = (projectile.lifetime << 1) + 10;
                    particle.owner = projectile.target;
                    particles.add(particle);
                } else {
                    (particle = new Particle()).kind = projectile.kind;
                    particle.lifetime = MathUtil.randomRange(12, 20);
                    particle.owner = projectile.target;
                    particles.add(particle);
                }

                projectiles.remove(projectile);
                --index;
            }
        }

        for (index = 0; index < particles.size(); index++) {
            Particle particle = (Particle) particles.get(index);
            particle.update();
            if (particle.age >= particle.lifetime) {
                particles.remove(particle);
                --index;
            }
        }

        // Both lists must be empty before the action can finish.
        if (phase >= duration && projectiles.size() == 0 && particles.size() == 0)
            finishAction();

    }

    /**
     * Steps the camera during phases 30–33 and locks it during phases 2–29. Every fifth phase from
     * 10 it marks the next spawnList actor.
     */
    private void updateAction167() {
        // The cameraShift values for phases 30–33 are -20, -10, 10 and 20, with invertCamera
        // switched on from phase 32. Later phases leave the camera as it is.
        if (phase >= 30) {
            if (!isSideAlive(1) && phase == 30) {
                world.lockCamera = false;
                world.invertCamera = false;
                world.cameraShift = -20;
            }

            if (!isSideAlive(1) && phase == 31) {
                world.lockCamera = false;
                world.invertCamera = false;
                world.cameraShift = -10;
            }

            if (!isSideAlive(1) && phase == 32) {
                world.lockCamera = false;
                world.invertCamera = true;
                world.cameraShift = 10;
            }

            if (!isSideAlive(1) && phase == 33) {
                world.lockCamera = false;
                world.invertCamera = true;
                world.cameraShift = 20;
            }
        } else {
            if (phase >= 2 && phase < 30 && !isSideAlive(1))
                world.lockCamera = true;

        }

        // The first pulse is on phase 10, because phase 8 is not a multiple of 5. The sound plays
        // and an entry is consumed even if its actor cannot be found.
        if (phase >= 8 && phase % 5 == 0 && spawnIndex < spawnList.size()) {
            playSound((byte) 15);
            SpawnEntry entry = (SpawnEntry) spawnList.get(spawnIndex);
            ++spawnIndex;
            Actor2 actor;
            if (entry != null && (actor = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
                // A 12-frame mark goes into projectiles, and a 20-frame glow 10 px lower goes into
                // particles.
                Particle mark;
                (mark = new Particle()).x = actor.x;
                mark.y = actor.y;
                mark.lifetime = 12;
                projectiles.add(mark);

                Particle glow;
                (glow = new Particle()).x = actor.x;
                glow.y = actor.y + 10;
                glow.lifetime = 20;
                particles.add(glow);

                bindTarget(2, actor);
            }

            updateRandomValue(3, 5, 10, false);
        }

        int index;
        for (index = 0; index < projectiles.size(); index++) {
            Particle mark = (Particle) projectiles.get(index);
            mark.update();
            if (mark.age >= mark.lifetime) {
                projectiles.remove(mark);
                --index;
            }
        }

        for (index = 0; index < particles.size(); index++) {
            Particle glow = (Particle) particles.get(index);
            glow.update();
            // fade in over the first frames and out over the last ones
            if (glow.age < 3)
                glow.kind = glow.age;

            // For lifetime 20, age 18 gives kind 2 and age 19 gives kind 1. Ages between 3 and 17
            // keep the value last set.
            if (glow.age > glow.lifetime - 3)
                glow.kind = glow.lifetime - glow.age;

            if (glow.age >= glow.lifetime) {
                particles.remove(glow);
                --index;
            }
        }

        // The action ends without waiting for marks or glows, and the camera lock set during
        // phases 2–29 is released.
        if (phase >= duration) {
            if (!isSideAlive(1)) {
                world.lockCamera = false;
            }

            finishAction();
        }
    }

    /**
     * Emits spawnList effects on a timer and flashes on phase 16. It bursts sparks on phases 10
     * and 16, then sinks savedY and scatters dust after phase 16.
     */
    private void updateAction10028() {
        // This is driven by the global Game.frame counter, not by phase. Every 20th frame, each
        // non-null entry gets two effects about 200 px above posY.
        if (Game.frame % 20 == 0)
            for (int i = 0; i < spawnList.size(); ++i) {
                SpawnEntry entry = (SpawnEntry) spawnList.get(i);
                if (entry != null) {
                    GameScreen.spawnEffect((short) -1, world, entry,
                                   x + dataShorts[RandomUtil.random(dataShorts.length - 1)],
                                   y - 200 + RandomUtil.randomBetween(-10, 10));
                    GameScreen.spawnEffect((short) -1, world, entry,
                                   x + dataShorts[RandomUtil.random(dataShorts.length - 1)],
                                   y - 200 + RandomUtil.randomBetween(-10, 10));
                }
            }

        // flashCount stops at 2, so the flash can fire at most twice while phase stays 16.
        if (phase == 16 && flashCount <= 1) {
            ++flashCount;
            GameScreen.spawnEffect((short) 164, 0, x, y, side, owner);
        }

        if (phase == 10 || phase == 16) {
            // The sparks start left, above, below and right of posX and posY, in tenths of a
            // pixel. Their velocities run left to down-right, top to down-left, bottom to up-right
            // and right to up-left.
            for (int i = 0; i < 4; ++i) {
                Particle spark = new Particle();
                if (i == 0) {
                    spark.x = (x - 80) * 10;
                    spark.y = y * 10;
                    spark.vx = MathUtil.randomRange(30, 50);
                    spark.vy = MathUtil.randomRange(30, 50);
                } else if (i == 1) {
                    spark.x = x * 10;
                    spark.y = (y - 40) * 10;
                    spark.vx = -MathUtil.randomRange(40, 60);
                    spark.vy = MathUtil.randomRange(20, 40);
                } else if (i == 2) {
                    spark.x = x * 10;
                    spark.y = (y + 40) * 10;
                    spark.vx = MathUtil.randomRange(40, 60);
                    spark.vy = -MathUtil.randomRange(25, 45);
                } else if (i == 3) {
                    spark.x = (x + 80) * 10;
                    spark.y = y * 10;
                    spark.vx = -MathUtil.randomRange(30, 50);
                    spark.vy = -MathUtil.randomRange(30, 50);
                }

                // Because && binds tighter than ||, the top and bottom sparks get kind 1 on phase
                // 10, and the left and right sparks get it on phase 16.
                if (i % 2 == 1 && phase == 10 || i % 2 == 0 && phase == 16) {
                    spark.kind = 1;
                }

                spark.lifetime = 22;
                particles.add(spark);
            }
        }

        // The finish check runs before the cull below. A list that empties on this frame therefore
        // finishes on the next call.
        if (phase >= duration && projectiles.size() == 0) {
            finishAction();
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Particle particle = (Particle) projectiles.get(i);
            particle.age += 1;
            // Dust particles are removed at age 6.
            if (particle.age >= 6) {
                projectiles.remove(particle);
                --i;
            }
        }

        if (phase > 16) {
            // savedY drops by 120 per frame down to 0. From 480 it goes 360, 240, 120, 0 over four
            // frames.
            if (savedY > 0) {
                savedY -= 120;
                if (savedY < 0) {
                    savedY = 0;
                }
                savedY2 = savedY;
            }

            // Dust particles are added only after savedY reaches 0 and while phase is still before
            // endPhase.
            if (savedY == 0 && phase < duration) {
                if (MathUtil.random(2) == 0) {
                    Particle particle = new Particle(x + RandomUtil.randomOffset(20), y + 5 + RandomUtil.randomOffset(10));
                    projectiles.add(particle);
                }

                // Collision.soundId is set on every fourth phase while dust is being scattered.
                if (phase % 4 == 0) {
                    Collision.soundId = 105;
                }
            }
        }

    }



    // ---- from StageScene.11 ----
    /*
     * Drives the visuals and the final damage step of one skill effect, as an Actor subclass that
     * advances the inherited tick counter. Each init method sets the animations, duration, speed,
     * layer and a start offset from the caster for one kind of effect. The per-tick methods
     * updateDebris, updateSpawns and playSequence create, age and remove entries in the projectiles
     * and particles lists and spawn screen effects at fixed ticks. Once tick reaches duration and the
     * relevant lists have drained, they call finish. finish applies every hit entry to its victim,
     * shows the damage numbers, empties both lists and marks the scene finished with tick set to -1.
     */
    private int style;
    /**
     * Index of the next hitEntries element that updateSpawns turns into strikes; it moves forward
     * once per tick in the spawn window, including for null entries and for victims that cannot be
     * found.
     */
    private int[][] pointTable;
    /**
     * Duration as it stands right after aimProjectile in initSummon, kept before the lower bound
     * of 5 is applied.
     */
    private int baseDuration;
    /**
     * Three animations, filled only by initSweep.
     */
    /**
     * Every SoundPlayer.play call in this class is gated on this flag.
     */
    /**
     * Reference combatant for playSequence, initDash and initCharge, and the aim centre for
     * updateSpawns once the hit entries are used up.
     */
    /**
     * updateDebris casts its entries to Particle (smoke puffs) and updateSpawns casts them to
     * Projectile, so what goes in must match the update method this scene runs.
     */
    private ObjectList effects;
    private int[] offsetsX;
    private int[] offsetsY;
    private short[] frameIds;
    /**
     * Set to the caster's position by initRage and initFinisher; updateDebris then uses originY as
     * a countdown.
     */
    private int stepCount;
    private int stepIndex;
    private int phaseTimer;
    private int[] phaseValues;
    private int hitCount;
    private int hitTimer;
    private int waveCount;
    private int waveTimer;
    private int waveIndex;
    private Projectile leadProjectile;
    private Projectile tailProjectile;
    private int markX;
    private int markY;
    private int markTimer;

    private void updateAction169()
    {
        int i2;
        // The && binds tighter than ||, so the burst fires at tick 10 for every skill and again at
        // tick 16 only for skill 237.
        if (tick == 10 || tick == 16 && skillId == 237)
        {
            // Four particles start left, above, below and right of the scene, each moving roughly
            // toward the opposite side; positions are kept ×10 and divided by 10 again for tile
            // lookups.
            for (i2 = 0; i2 < 4; i2++)
            {
                Particle particle = new Particle();

                if (i2 == 0)
                {
                    particle.x = 10 * (x - 80);
                    particle.y = 10 * y;
                    particle.vx = RandomUtil.range(30, 50);
                    particle.vy = RandomUtil.range(30, 50);
                }
                else if (i2 == 1)
                {
                    particle.x = 10 * x;
                    particle.y = 10 * (y - 40);
                    particle.vx = -RandomUtil.range(40, 60);
                    particle.vy = RandomUtil.range(20, 40);
                }
                else if (i2 == 2)
                {
                    particle.x = 10 * x;
                    particle.y = 10 * (y + 40);
                    particle.vx = RandomUtil.range(40, 60);
                    particle.vy = -RandomUtil.range(25, 45);
                }
                else if (i2 == 3)
                {
                    particle.x = 10 * (x + 80);
                    particle.y = 10 * y;
                    particle.vx = -RandomUtil.range(30, 50);
                    particle.vy = -RandomUtil.range(30, 50);
                }

                // For skill 237, the tick-10 burst marks the odd-indexed particles as variant 1
                // and the tick-16 burst marks the even-indexed ones, so the two bursts alternate.
                if (skillId == 237 && (
                            i2 % 2 == 1 && tick == 10 ||
                            i2 % 2 == 0 && tick == 16
                        ))
                {
                    particle.variant = 1;
                }

                particle.lifetime = 22;
                particles.addElement(particle);
            }

            if (soundEnabled)
            {
                SoundPlayer.play();
            }
        }

        // Fires once, five ticks before the end; with duration 60 that is tick 55.
        if (tick == duration - 5)
        {
            notifyTarget(2, target);
            GameScreen.spawnEffect((short) 112, 0, x, y + 10, direction, effectOwner);
        }

        // Only the smoke list has to be empty here, so the scene may run past duration while smoke
        // fades; leftover particles are cleared by finish.
        if (tick >= duration && projectiles.size() == 0)
            finish();

        // Smoke entries only age. Removing one shifts the rest down, so i2-- makes the same index
        // be checked again.
        for (i2 = 0; i2 < projectiles.size(); i2++)
        {
            Particle smoke = (Particle)projectiles.elementAt(i2);
            Particle current = smoke;
            smoke.age++;

            // Smoke lasts twice the hit animation's frame count; with 8 frames a puff is removed
            // at age 16.
            if (current.age >= effectSheet.frames << 1)
            {
                projectiles.removeElement(current);
                i2--;
            }
        }

        for (i2 = 0; i2 < particles.size(); i2++)
        {
            Particle particle1;
            (particle1 = (Particle)particles.elementAt(i2)).update();

            // Checks the tile under the particle on every fifth age step rather than every tick.
            if (particle1.age % 5 == 0)
            {
                int tile;

                // scorch marks only on tile types 0 and 2
                if ((tile = Game.terrain.tileAt(particle1.x / 10, particle1.y / 10)) == 0 || tile == 2)
                    GameScreen.spawnEffect((short) 63, 0, particle1.x / 10, particle1.y / 10, direction, effectOwner);
            }

            if (particle1.age >= particle1.lifetime)
            {
                particles.removeElement(particle1);
                i2--;
            }
        }

        if (tick == 16 && soundEnabled)
        {
            SoundPlayer.play();
        }

        if (tick > 16)
        {
            // After tick 16, originY counts down by 120 per tick and clamps at 0; starting from
            // 300 it reads 180, 60, then 0 at tick 19, when the looping effects below begin.
            if (originY > 0)
            {
                originY -= 120;

                if (originY < 0)
                    originY = 0;
            }

            // While the countdown is done and tick is below duration, each tick spawns an effect
            // up to 240 above the scene, adds smoke on roughly half the ticks and, every fourth
            // tick, sets Collision.effectCode before the extra spawn.
            if (originY == 0 && tick < duration)
            {
                GameScreen.spawnEffect((short) 108, 6, x, y - RandomUtil.nextInt(240), direction, effectOwner);

                if (RandomUtil.nextInt(2) == 0)
                {
                    Particle smoke = new Particle(x + RandomUtil.spread(20), y + 5 + RandomUtil.spread(10));
                    projectiles.addElement(smoke);
                }

                if (tick % 4 == 0)
                {
                    Collision.effectCode = 105;
                    GameScreen.spawnEffect((short) 110, 0, x + RandomUtil.spread(15), y + 5 + RandomUtil.spread(5), direction, effectOwner);
                }
            }
        }
    }

    private void updateAction170()
    {
        // Strikes are created only from tick 10 to 20 inclusive, 11 ticks in all, with a sound on
        // ticks 12, 15 and 18.
        if (tick >= 10 && tick <= 20)
        {
            if (soundEnabled && tick % 3 == 0)
            {
                SoundPlayer.play();
            }

            // One hit entry is used per tick. After all entries are used, the else branch below
            // drops strikes around the target instead.
            if (spawnIndex < spawnList.size())
            {
                SpawnEntry entry = (SpawnEntry)spawnList.elementAt(spawnIndex);
                spawnIndex++;
                Actor2 victim;

                if (entry != null && (victim = Actor2.find((int)entry.targetId, entry.targetType)) != null)
                {
                    // Each victim gets one or two strikes.
                    int count = 1 + RandomUtil.nextInt(2);

                    for (int j = 0; j < count; j++)
                    {
                        Projectile start;
                        (start = new Projectile()).x = victim.x + 300;

                        if (direction == 2)
                            start.x = victim.x - 300;

                        start.y = victim.y - 400;
                        // Landing points scatter slightly around the victim, by spread(20)
                        // horizontally and spread(10) vertically.
                        start.targetX = victim.x + RandomUtil.spread(20);
                        start.targetY = victim.y + RandomUtil.spread(10);
                        Projectile projectile;
                        (projectile = aimProjectile(start.targetX - start.x, start.targetY - start.y, start, start.x, start.y, start.targetX, start.targetY)).lingerTime = RandomUtil.range(16, 30);
                        projectile.speed = RandomUtil.range(10, 25);
                        projectile.frame = RandomUtil.nextInt(config.frames);

                        // The first strike per victim is marked primary, which always gives it an
                        // impact particle on landing.
                        if (j == 0)
                            projectile.primary = 1;

                        if (skillId == 238 && RandomUtil.nextInt(2) == 0)
                            projectile.variant = 1;

                        projectiles.addElement(projectile);
                    }
                }
            }
            else if (!checkMode(2))
            {
                // Integer division by 3 leaves 1 only when the draw is 3 or more, so usually one
                // ambient strike and occasionally two.
                int count = 1 + RandomUtil.nextInt(4) / 3;

                for (int j = 0; j < count; j++)
                {
                    Projectile start;
                    (start = new Projectile()).x = target.x + 300;

                    if (direction == 2)
                        start.x = target.x - 300;

                    start.y = target.y - 400;
                    // Ambient strikes scatter far wider than aimed ones, spread(160) by spread(80)
                    // around the target.
                    start.targetX = target.x + RandomUtil.spread(160);
                    start.targetY = target.y + RandomUtil.spread(80);
                    Projectile projectile;
                    (projectile = aimProjectile(start.targetX - start.x, start.targetY - start.y, start, start.x, start.y, start.targetX, start.targetY)).lingerTime = RandomUtil.range(16, 30);
                    projectile.speed = RandomUtil.range(10, 25);
                    projectile.frame = RandomUtil.nextInt(config.frames);

                    if (skillId == 238 && RandomUtil.nextInt(2) == 0)
                        projectile.variant = 1;

                    projectiles.addElement(projectile);
                }
            }
        }

        for (int i2 = 0; i2 < projectiles.size(); i2++)
        {
            Projectile projectile;
            (projectile = (Projectile)projectiles.elementAt(i2)).update();

            // the projectile has just reached its target point
            if (projectile.elapsed == projectile.travelTime)
            {
                // Snaps exactly onto the target and zeroes velocity so the strike rests there
                // during its linger time.
                projectile.vx = 0;
                projectile.vy = 0;
                projectile.x = projectile.targetX;
                projectile.y = projectile.targetY;

                // Impact particles appear for primary strikes and for about a third of the others,
                // taking the strike's variant.
                if (RandomUtil.nextInt(3) == 0 || projectile.primary == 1)
                {
                    Particle particle;
                    (particle = new Particle()).x = projectile.x * 10;
                    particle.y = projectile.y * 10;
                    particle.vx = RandomUtil.spread(30);
                    particle.vy = RandomUtil.spread(30);
                    particle.lifetime = 14 + RandomUtil.nextInt(6);
                    particle.variant = projectile.variant;
                    particles.addElement(particle);
                    GameScreen.spawnEffect((short) 59, 0, projectile.x, projectile.y, direction, effectOwner);
                }

                int tile;

                // A tileAt result of -1 removes the strike at once; any other tile gets a ground
                // effect and lets the strike linger.
                if ((tile = Game.terrain.tileAt(projectile.x, projectile.y)) == -1)
                {
                    projectile.removed = true;
                }
                else
                {
                    GameScreen.spawnEffect((short) 63, 0, projectile.x, projectile.y, direction, effectOwner);
                }
            }

            // The strike's animation frame advances on every second elapsed tick and wraps at
            // loopFrames.
            if (projectile.elapsed % 2 == 0)
            {
                projectile.frame++;

                if (projectile.frame >= config.loopFrames)
                    projectile.frame = 0;
            }

            // Removes a strike once travel plus linger time has passed or once it was flagged
            // removed; i2-- keeps the loop from skipping the next element.
            if (projectile.elapsed >= projectile.travelTime + projectile.lingerTime || projectile.removed)
            {
                projectiles.removeElement(projectile);
                i2--;
            }
        }

        for (int i2 = 0; i2 < particles.size(); i2++)
        {
            Particle particle;
            (particle = (Particle)particles.elementAt(i2)).update();
            int tile;

            // Every eighth age step, a particle over tile 0 or 2 leaves a ground effect.
            if (particle.age % 8 == 0 && ((tile = Game.terrain.tileAt(particle.x / 10, particle.y / 10)) == 0 || tile == 2))
                GameScreen.spawnEffect((short) 63, 0, particle.x / 10, particle.y / 10, direction, effectOwner);

            if (particle.age >= particle.lifetime)
            {
                particles.removeElement(particle);
                i2--;
            }
        }

        // Unlike updateDebris, finishing here waits for both lists to empty.
        if (tick >= duration && projectiles.size() == 0 && particles.size() == 0)
            finish();
    }

    /**
     * Fixed timeline: caster effects at ticks 1 and 4, target effects at ticks 2 and 5 facing
     * directions 0 and 2, then finish once duration is reached.
     */
    private void updateAction58()
    {
        if (tick == 1)
        {
            if (soundEnabled)
            {
                SoundPlayer.play();
            }
            GameScreen.spawnEffect((short) 16, 0, world.x, world.y - world.elevation - world.height / 2, direction, effectOwner);
        }

        if (tick == 2)
            GameScreen.spawnEffect((short) 26, 1, target.x, target.y, (byte) 0, effectOwner);

        if (tick == 4)
        {
            if (soundEnabled)
            {
                SoundPlayer.play();
            }

            // The second caster effect is shifted 10 along the facing: -10 for direction 0, +10
            // otherwise.
            int dx = 10;

            if (direction == 0)
            {
                dx = -10;
            }
            GameScreen.spawnEffect((short) 16, 1, world.x + dx, world.y - world.elevation - world.height / 2, direction, effectOwner);
        }

        if (tick == 5)
            GameScreen.spawnEffect((short) 26, 1, target.x, target.y, (byte) 2, effectOwner);

        if (tick >= duration)
            finish();
    }

    public final void stop()
    {
        finish();
    }

    // finish() under the name that most pieces call it by.
    public final void finishAction() { finish(); }

    public final void finish()
    {
        // Screen shake is stopped only for the local player's own effects and only in shake mode
        // 1.
        if (world == GameScreen.localPlayer && GameScreen.shakeMode == 1)
            GameScreen.stopShake();

        // When noDamage is set, no hits or numbers are applied, but the lists are still cleared
        // and the scene still ends.
        if (!noDamage)
        {
            ObjectList entries = this.spawnList;
            StageScene scene = this;

            if (entries != null && entries.size() != 0)
            {
                for (int i2 = 0; i2 < entries.size(); i2++)
                {
                    SpawnEntry entry;
                    Actor2 victim;

                    // Entries whose victim cannot be found or has been removed are skipped.
                    if ((victim = Actor2.find((int)(entry = (SpawnEntry)entries.elementAt(i2)).targetId, entry.targetType)) != null && !victim.isRemoved())
                    {
                        boolean critical = applyEffect(entry, victim, scene.world, scene.effectOwner);

                        // Death is triggered only when hp is at or below 0 and the victim's state
                        // is not already 4.
                        if (victim.hp <= 0 && victim.state != 4)
                            victim.die(scene.world);

                        // Number style: 15 by default, 13 for the local caster unless
                        // checkMode(1), 14 with the value negated when the caster's healMode is 1,
                        // 16 for a critical hit, and 17 for zero damage.
                        int numberStyle = 15;

                        if (!scene.checkMode(1) && scene.world == GameScreen.localPlayer)
                            numberStyle = 13;

                        int damage = entry.amount;

                        if (scene.world.healMode == 1)
                        {
                            numberStyle = 14;
                            damage = -damage;
                        }

                        // Numbers are shown only when the local player is the caster or the
                        // victim, or when the game is offline.
                        if (scene.world == GameScreen.localPlayer || victim == GameScreen.localPlayer || !Game.isOnline)
                        {
                            // The zero test reads entry.amount, not the possibly negated copy, so
                            // zero always takes style 17 whatever the heal or critical state.
                            if (entry.amount == 0)
                            {
                                GameScreen.showNumber(damage, entry.kind, victim.x, victim.y - victim.height, (byte) 17);
                            }
                            else
                            {
                                if (critical)
                                    numberStyle = 16;
                                GameScreen.showNumber(damage, entry.kind, victim.x, victim.y - victim.height, (byte)numberStyle);
                            }

                            Actor2 owner = scene.effectOwner;
                            int effectIndex = -1;

                            // effect code 1058 shows a marker and a second number
                            if (entry != null && victim != null && scene.world != null)
                            {
                                // Only the first 1058 in the effect list counts; its index picks
                                // the matching effectValues entry.
                                for (int j = 0; j < entry.types.length; j++)
                                {
                                    if (entry.types[j] == 1058)
                                    {
                                        GameScreen.spawnEffect((short) 20, 0, victim.x, victim.y - victim.height / 2, (byte)victim.facing, owner);
                                        effectIndex = j;
                                        break;
                                    }
                                }
                            }

                            // The second number appears only for a positive value.
                            if (effectIndex >= 0 && entry.values[effectIndex] > 0)
                            {
                                GameScreen.showNumber(entry.values[effectIndex], entry.kind, victim.x, victim.y - victim.height, (byte) 25);
                            }
                        }
                    }
                }

                // Checked once after all entries: a non-local caster at 0 hp or below dies, with
                // itself as the killer.
                if (scene.world != GameScreen.localPlayer && scene.world.hp <= 0 && scene.world.state != 4)
                    scene.world.die(scene.world);
            }
        }

        projectiles.removeAllElements();
        particles.removeAllElements();
        finished = true;
        // tick is set to -1 after finished so that no tick-based trigger can fire again.
        tick = -1;
    }

    private void initOrientation()
    {
        duration = 60;

        // Only style 0 sets an animation; any other style keeps the current mainAnimation.
        switch (style)
        {
            case 0:
                config = new Animation(0, 14, 14);
                break;
            default:
                break;
        }

        speed = 8000;
        drawLayer = 2;
        Actor2 owner = world;
        StageScene actor = this;

        if (owner != null)
        {
            // Caster facing maps to angle as 0 to 180, 1 to 270, 2 to 0 and 3 to 90; other facings
            // keep the previous angle.
            switch (owner.facing)
            {
                case 0:
                    actor.angle = 180;
                    break;

                case 1:
                    actor.angle = 270;
                    break;

                case 2:
                    actor.angle = 0;
                    break;

                case 3:
                    actor.angle = 90;
                    break;

                default:
                    break;
            }
        }
        else
        {
            actor.angle = 0;
        }
        actor.magnitude = 4096;
        actor.velocityX = 0;
        actor.velocityY = 0;
        actor.rotation = 0;
        // The >> 10 divides the product by 1024, turning magnitude 4096 times the trig value from
        // RandomUtil into a direction vector.
        actor.vectorX = actor.magnitude * RandomUtil.cos(actor.angle) >> 10;
        actor.vectorY = actor.magnitude * RandomUtil.sin(actor.angle) >> 10;
    }

    private void initBurst()
    {
        // Raises the start point by 6 and moves it 30 ahead of the caster: left for direction 0,
        // right otherwise.
        y -= 6;

        if (direction == 0)
            x -= 30;
        else
            x += 30;
        duration = 20;
        speed = 10;
        drawLayer = 2;
        config = new Animation(111, 40, 30, 40, 30);
        // The launch effect sits at the caster's mid-height minus 3.
        GameScreen.spawnEffect((short) 30, 0, x, world.y - world.height / 2 - 3, 300, direction, effectOwner);

        if (soundEnabled)
        {
            SoundPlayer.play();
        }
    }

    private void initSkill303()
    {
        y -= 6;
        // facingSign replaces the direction branch used in initBurst and gives the same 30-pixel
        // forward shift.
        x += 30 * facingSign;
        duration = 20;
        speed = 10;
        drawLayer = 2;
        config = new Animation(418, 6);
        GameScreen.spawnEffect((short) 53, 0, x, world.y - world.height / 2 - 3, 300, direction, effectOwner);
        GameScreen.spawnEffect((short) 30, 0, x, world.y - world.height / 2 - 3, 300, direction, effectOwner);

        if (soundEnabled)
        {
            SoundPlayer.play();
        }
    }

    private void initTripleBurst()
    {
        y -= 6;
        x += 30 * facingSign;
        duration = 20;
        speed = 10;
        drawLayer = 2;
        config = new Animation(418, 6);
        // Matches initDoubleBurst except for the extra sub animation.
        levelConfig = new Animation(456, 10);
        GameScreen.spawnEffect((short) 53, 0, x, world.y - world.height / 2 - 3, 300, direction, effectOwner);
        GameScreen.spawnEffect((short) 30, 0, x, world.y - world.height / 2 - 3, 300, direction, effectOwner);

        if (soundEnabled)
        {
            SoundPlayer.play();
        }
    }

    private void initMultiHit()
    {
        // Three ticks per hit entry plus 6, at least 12: one entry gives 9, raised to 12; four
        // entries give 18.
        duration = 3 * spawnList.size() + 6;

        if (duration < 12)
            duration = 12;

        config = new Animation(1, 80, 40);

        if (skillId == 37)
        {
            levelConfig = new Animation(27, 24, 32);
        }

        if (direction == 0)
            x -= 20;
        else
            x += 20;

        if (soundEnabled)
        {
            SoundPlayer.play();
        }
    }

    private void setupHitSprites()
    {
        // Aligns the scene vertically with the caster and runs it for 12 ticks.
        y = world.y;
        duration = 12;
    }

    private void initDash()
    {
        config = new Animation(10, 40, 47);
        int distance;

        // Beyond 50 apart, the dash takes 5 ticks and covers the gap minus 24: a distance of 124
        // gives velocity 20. Between 25 and 50 it moves 5 per tick: a distance of 49 takes 5
        // ticks. At 24 or less it stays still for one tick.
        if (RandomUtil.abs(distance = world.x - target.x) > 50)
        {
            duration = 5;
            velocityX = (RandomUtil.abs(distance) - 24) / 5;
        }
        else if (RandomUtil.abs(distance) > 24)
        {
            velocityX = 5;
            duration = (RandomUtil.abs(distance) - 24) / 5;
        }
        else
        {
            duration = 1;
            velocityX = 0;
        }

        // For direction 0 the velocity is negated and the anchor is on the +20 side; otherwise the
        // anchor is at -20.
        if (direction == 0)
        {
            anchorX = 20;
            velocityX = -velocityX;
            return;
        }
        anchorX = -20;
    }

    private void initCharge()
    {
        config = new Animation(10, 40, 47);
        levelConfig = new Animation(11, 40, 50);
        duration = 7;
        // Anchors at half the target's height.
        anchorY = target.height / 2;

        if (world != null)
        {
            // Locks the caster and sets its controller state to 1 while the charge runs.
            world.locked = true;

            if (world.controller != null)
                world.controller.setState((byte) 1);
        }

        // Pulls destX back 30 toward the caster's side: +30 for direction 0, -30 otherwise.
        if (direction == 0)
        {
            destX += 30;
            return;
        }
        destX -= 30;
    }

    private void initShot()
    {
        config = new Animation(12, 15, 15);
        speed = 24;
        duration = 15;
        y -= 6;

        if (direction == 0)
            x -= 20;
        else
            x += 20;
        // The launch effect sits at the caster's mid-height, after the 20-pixel forward shift.
        GameScreen.spawnEffect((short) 30, 0, x, world.y - world.height / 2, 300, direction, effectOwner);
    }

    private void initGuard()
    {
        // Same shift pattern as initShot, but with no launch effect and a 20-tick duration.
        config = new Animation(196, 15, 15);
        speed = 24;
        duration = 20;
        y -= 6;

        if (direction == 0)
        {
            x -= 20;
            return;
        }
        x += 20;
    }

    private void initSpecialA()
    {
        config = new Animation(197, 15, 10);
        // Direction is taken from the caster's look direction before the forward shift, so the
        // shift follows where the caster looks.
        direction = (byte)world.facing;
        speed = 12;
        duration = 20;
        y -= 6;

        if (direction == 0)
            x -= 20;
        else
            x += 20;
        GameScreen.spawnEffect((short) 30, 0, x, world.y - world.height / 2, 600, direction, effectOwner);
    }

    private void initSummon()
    {
        config = new Animation(20, 10, 10);
        speed = 24;

        // Skills 206 and 207 first run prepareProjectile, then replace the animations and slow the
        // speed to 16.
        if (skillId == 206)
        {
            prepareProjectile();
            config = new Animation(305, 16, 12);
            levelConfig = new Animation(304, 10, 7);
            speed = 16;
        }
        else if (skillId == 207)
        {
            prepareProjectile();
            config = new Animation(20, 10, 10);
            levelConfig = new Animation(304, 10, 7);
            speed = 16;
        }
        duration = 5;
        y -= 6;

        if (direction == 0)
            x -= 30;
        else
            x += 30;

        // The aim vector runs from the shifted start point to destX and destY.
        int dx = destX - x;
        int dy = destY - y;
        aimProjectile(dx, dy, null);

        if (skillId == 206)
        {
            // Only skill 206 converts the aim angle to a direction index.
            directionIndex = directionOf(RandomUtil.angle(dx, dy));
        }
        GameScreen.spawnEffect((short) 3, 0, x, y, direction, effectOwner);
        baseDuration = duration;

        // Keeps the scene alive at least 5 ticks even when the aimed duration is shorter.
        if (duration < 5)
        {
            duration = 5;
        }
    }

    private void initSkill19()
    {
        config = new Animation(53, 9, 9);
        levelConfig = new Animation(20, 10, 10);
        speed = 24;
        duration = 5;
        y -= 6;

        if (direction == 0)
            x -= 30;
        else
            x += 30;
        int dx = destX - x;
        int dy = destY - y;
        Projectile projectile;
        (projectile = aimProjectile(dx, dy, new Projectile())).frame = 1;
        GameScreen.spawnEffect((short) 1, 0, x, y, direction, effectOwner);
        projectiles.addElement(projectile);
    }

    private void initShield()
    {
        config = new Animation(22, 70, 50);
        levelConfig = new Animation(298, 24, 24, 6);
        duration = 10;

        // Skills 53 and 163 add a hit animation.
        if (skillId == 53 || skillId == 163)
        {
            effectSheet = new Animation(27, 24, 24);
        }
        element = world.element;
        speed = 12;
        // Starts 5 lower and aims one projectile from there at destX and destY.
        y += 5;
        Projectile projectile;
        (projectile = aimProjectile(destX - x, destY - y, new Projectile())).frame = 0;
        projectiles.addElement(projectile);

        if (soundEnabled)
        {
            SoundPlayer.play();
        }
    }

    private void initVolley()
    {
        config = new Animation(22, 70, 50);
        levelConfig = new Animation(298, 24, 24, 6);
        // Skills 190, 222 and 312 swap in a different sub animation; 222 and 312 also replace the
        // main animation and add a trail.
        if (skillId == 190 || skillId == 222 || skillId == 312)
        {
            levelConfig = new Animation(299, 26, 26, 2);

            if (skillId == 222 || skillId == 312)
            {
                config = new Animation(324, 70, 50);
                quaternaryAnimation = new Animation(326, 26, 26, 3);
            }
        }
        element = world.element;
        duration = 24;
        effectSheet = new Animation(27, 24, 24);
        speed = 12;

        if (soundEnabled)
        {
            SoundPlayer.play();
        }
        int offset;

        // The effect offset is +15 for direction 0 and -15 otherwise, the opposite sign of the
        // forward shifts used elsewhere.
        if (direction == 0)
        {
            offset = 15;
        }
        else
        {
            offset = -15;
        }
        GameScreen.spawnEffect((short) 30, 0, x + offset, world.y - world.height / 2, 500, direction, effectOwner);
    }

    private void initSkill512()
    {
        // Always uses the animation set that initVolley gives skills 222 and 312.
        config = new Animation(324, 70, 50);
        levelConfig = new Animation(299, 26, 26, 2);
        quaternaryAnimation = new Animation(326, 26, 26, 3);
        element = world.element;
        duration = 24;
        effectSheet = new Animation(27, 24, 24);
        speed = 12;

        if (soundEnabled)
        {
            SoundPlayer.play();
        }
        int offset;

        if (direction == 0)
        {
            offset = 15;
        }
        else
        {
            offset = -15;
        }
        GameScreen.spawnEffect((short) 30, 0, x + offset, world.y - world.height / 2, 500, direction, effectOwner);
    }

    private void initSpecialB()
    {
        // anchorY keeps the original posY before posY drops by half the caster's height.
        anchorY = y;
        y += world.height / 2;
        speed = 12;
        config = new Animation(28, 46, 50, 46, 50);
        levelConfig = new Animation(29, 28, 30, 28, 30);
        effectSheet = new Animation(298, 24, 24, 6);
        element = world.element;

        // The anchor sits 20 ahead and the start point 30 ahead, both toward the facing side.
        if (direction == 0)
            anchorX = x - 20;
        else
            anchorX = x + 20;

        if (direction == 0)
            x -= 30;
        else
            x += 30;

        // Skill 139 gets a different trail and a launch effect at speed 500 instead of 300.
        if (skillId == 139)
        {
            quaternaryAnimation = new Animation(27, 24, 24);
            GameScreen.spawnEffect((short) 30, 0, x, world.y - world.height / 2, 500, direction, effectOwner);
        }
        else
        {
            quaternaryAnimation = new Animation(13, 24, 24);
            GameScreen.spawnEffect((short) 30, 0, x, world.y - world.height / 2, 300, direction, effectOwner);
        }

        if (soundEnabled)
        {
            SoundPlayer.play();
        }
    }

    private void initSweep()
    {
        anchorY = y;
        y += world.height / 2;
        speed = 12;
        effectSheet = new Animation(298, 24, 24, 6);
        element = world.element;

        if (direction == 0)
            anchorX = x - 20;
        else
            anchorX = x + 20;

        if (direction == 0)
            x -= 30;
        else
            x += 30;

        if (soundEnabled)
        {
            SoundPlayer.play();
        }
        quaternaryAnimation = new Animation(27, 24, 24);
        GameScreen.spawnEffect((short) 30, 0, x, world.y - world.height / 2, 500, direction, effectOwner);
        // Three extra animations that only this init creates.
        effectSprites = new Animation[3];
        effectSprites[0] = new Animation(25, 80, 40, 60, 30);
        effectSprites[1] = new Animation(24, 15, 60);
        effectSprites[2] = new Animation(81, 24, 24);
    }

    private void initRage()
    {
        drawLayer = 2;
        speed = 16;
        duration = 16;
        config = new Animation(31, 70, 70);
        direction = (byte)world.facing;
        int effectSpeed = 300;

        // Skill 12 and the 188, 220 and 293 group lengthen the duration to 24 and double the
        // effect speed to 600; 49 and 50 only change animations.
        if (skillId == 12)
        {
            levelConfig = new Animation(77, 64, 75, 43, 50);
            effectSheet = new Animation(224, 22, 28);
            quaternaryAnimation = new Animation(78, 22, 28);
            duration = 24;
            effectSpeed = 600;
        }
        else if (skillId == 188 || skillId == 220 || skillId == 293)
        {
            levelConfig = new Animation(282, 64, 75);
            if (skillId == 293)
            {
                effectSheet = new Animation(406, 42, 34);
                hudSheet = new Animation(283, 22, 28);
                levelConfig = new Animation(412, 64, 75);
            }
            else if (skillId == 220)
            {
                effectSheet = new Animation(325, 32, 31);
                hudSheet = new Animation(224, 22, 28);
            }
            else
            {
                effectSheet = new Animation(224, 22, 28);
            }
            quaternaryAnimation = new Animation(283, 22, 28);
            config = new Animation(284, 70, 70);
            duration = 24;
            effectSpeed = 600;
        }
        else if (skillId == 49)
        {
            levelConfig = new Animation(78, 22, 28);
            effectSheet = new Animation(102, 35, 19);
        }
        else if (skillId == 50)
        {
            effectSheet = new Animation(103, 35, 19, 35, 19);
            levelConfig = new Animation(78, 22, 28);
        }
        // Seeds originX and originY, which updateDebris counts down on originY.
        originX = x;
        originY = world.y;

        if (direction == 0)
            x -= 16;
        else
            x += 16;

        if (soundEnabled)
        {
            SoundPlayer.play();
        }
        // The effect height is two thirds of the caster's height above its feet: (height / 3) << 1
        // gives 40 for a height of 60.
        GameScreen.spawnEffect((short) 30, 0, x, world.y - (world.height / 3 << 1), effectSpeed, direction, effectOwner);
    }

    private void initSkill493()
    {
        drawLayer = 2;
        speed = 16;
        config = new Animation(31, 70, 70);
        direction = (byte)world.facing;
        // Uses one fixed set close to the skill 293 branch of initRage, with its own sub animation
        // and an effect speed of 600.
        config = new Animation(284, 70, 70);
        levelConfig = new Animation(470, 12);
        effectSheet = new Animation(406, 42, 34);
        quaternaryAnimation = new Animation(283, 22, 28);
        hudSheet = new Animation(283, 22, 28);
        duration = 24;
        originX = x;
        originY = world.y;

        if (direction == 0)
            x -= 16;
        else
            x += 16;

        if (soundEnabled)
        {
            SoundPlayer.play();
        }
        GameScreen.spawnEffect((short) 30, 0, x, world.y - (world.height / 3 << 1), 600, direction, effectOwner);
    }


    // ---- from StageScene.12 ----
    /*
     * Sets up one skill animation actor, one configuration at a time. Each private init method fills
     * in fields inherited from Actor: speed, duration, direction, velocity, layer and up to four
     * Animation slots. It also places the actor relative to its owner `world` and, for some skills,
     * its `target`. Child particles and projectiles go into `effects` or `overheadEffects`, while
     * `GameScreen.spawnEffect` adds independent effects to the wider scene. Several methods also write
     * into the owner (position, `frozen`, `canMove`, `linkedEffect` state), and the ones that read
     * `target` need it set before they run.
     */
	/**
	 * Written only by initSpearVariant, after its horizontal and vertical shifts, so it holds the
	 * shifted start point rather than the raw spawn position.
	 */
	/**
	 * Pairs of {dx, dy} hit points filled by initTwinHit; index 1's x is mirrored from -28 to 28
	 * when direction is 2.
	 */
	private int[][] hitOffsets;
	private int[][] secondaryOffsets;
	/**
	 * Gates every Sound.play() call in the init methods; when false, those setups stay silent but
	 * otherwise behave the same.
	 */
	private boolean playSound;
	/**
	 * Read for its x/y by the dash, warp, ambush, ground rush and rising strike setups; those
	 * methods dereference it without a null check, so it must be assigned first.
	 */
	/**
	 * Child objects owned by this scene: Projectiles from initProjectile and Particles from the
	 * storm, slash, ambush and orb setups are appended here.
	 */
	/**
	 * Receives the two stacked projectiles created above the owner's head by the pillar-with-orbs
	 * setups, kept apart from `effects`.
	 */
	private ObjectList overheadEffects;
	/**
	 * Means different things per setup: an absolute x point in front of the actor (shots, swings,
	 * pillars) or a signed relative offset of ±15/±30 (initSlide, initUppercut, initSpear).
	 */
	private int anchorX;
	private int anchorY;
	/**
	 * Number of particles initParticleStorm creates; set there before the loop and not changed
	 * afterwards in this code.
	 */
	private int particleCount;

	/**
	 * Spawns three projectiles from the same origin and aim, passing 0, -7 and 7 as the second
	 * initProjectile argument so they fan out. The anchor is 30 units ahead in the `sign`
	 * direction, so `distance` is always 30 * sign.
	 */
	private void initSkill266() {
		this.speed = 16;
		this.duration = 22;
		this.direction = (byte) this.world.facing;
		this.config = new Animation(428, 1);
		this.anchorX = this.x + 30 * sign;
		int distance = this.anchorX - this.x;
		this.effects.add(this.initProjectile(distance, 0, new Projectile(), this.x, this.y, this.targetX, this.targetY));
		this.effects.add(this.initProjectile(distance, -7, new Projectile(), this.x, this.y, this.targetX, this.targetY));
		this.effects.add(this.initProjectile(distance, 7, new Projectile(), this.x, this.y, this.targetX, this.targetY));
	}

	/**
	 * Skill 277 swaps the animation after the default is built, so the later assignment wins.
	 */
	private void initSkill276() {
		this.speed = 12;
		this.duration = 20;
		this.direction = (byte) this.world.facing;
		this.config = new Animation(429, 4);
		if (this.skillId == 277) {
			this.config = new Animation(430, 4);
		}
	}

	/**
	 * Fires one projectile like the triple shot, then spawns effect 30 at 15 units ahead of the
	 * actor. Its height is the owner's y minus two thirds of the owner's height: for height 90, 90
	 * / 3 = 30, shifted left once gives 60, so the effect sits at world.y - 60.
	 */
	private void initSkill267() {
		this.speed = 17;
		this.duration = 14;
		this.direction = (byte) this.world.facing;
		this.config = new Animation(75, 1);
		this.anchorX = this.x + 30 * sign;
		int distance = this.anchorX - this.x;
		this.effects.add(this.initProjectile(distance, 0, new Projectile(), this.x, this.y, this.targetX, this.targetY));
		GameScreen.spawnEffect((short) 30, 0, this.x + 15 * sign, this.world.y - (this.world.height / 3 << 1), 200, this.direction, this.source);
	}

	private void initSkill268() {
		this.duration = 26;
		this.config = new Animation(426, 2);
		// A layer of -1 is also set by initBigImpact and initKick; initBigImpactVariant uses 0
		// instead.
		this.drawLayer = -1;
	}

	/**
	 * Builds the particle cloud. Skill 279 doubles the count to 60, but the low-quality check
	 * comes after and overrides any skill to 10, so it must stay last.
	 */
	private void initSkill278() {
		this.duration = 20;
		this.config = new Animation(176, 3, 25, 1);
		this.levelConfig = new Animation(220, 9, 9, 4);
		this.particleCount = 30;
		if (this.skillId == 279) {
			this.particleCount = 60;
		}

		if (Game.isLowQuality()) {
			this.particleCount = 10;
		}

		for (int i = 0; i < this.particleCount; ++i) {
			Particle particle = new Particle();
			this.randomizeParticle(particle);
			// Set after randomizeParticle, so every storm particle starts with the same vertical
			// speed whatever the random fields are.
			particle.vy = 20;
			this.effects.add(particle);
		}
	}

	/**
	 * Fills a particle in place and returns the same object. Skill 279 gets a wider horizontal
	 * spread (nextSigned(60) versus 40) and a random style; every other skill uses style 2.
	 * Vertical placement is -10 minus nextInt(60) in both branches.
	 */
	private Particle randomizeParticle(Particle particle) {
		particle.kind = RandomUtil.nextInt(5);
		if (this.skillId == 279) {
			particle.x = RandomUtil.nextSigned(60);
			particle.y = -10 - RandomUtil.nextInt(60);
			particle.style = RandomUtil.nextInt(6);
		} else {
			particle.x = RandomUtil.nextSigned(40);
			particle.y = -10 - RandomUtil.nextInt(60);
			particle.style = 2;
		}

		return particle;
	}

	/**
	 * Only skill 15 gets the longer 15-tick timer.
	 */
	private void setupChargeState() {
		this.duration = 12;
		if (this.skillId == 15) {
			this.duration = 15;
		}
	}

	private void initSkill41() {
		this.effectSheet = new Animation(71, 64, 25);
		this.config = new Animation(88, 32, 70);
		this.duration = 20;
		this.speed = 12;
	}

	/**
	 * Places the actor 5 units below the owner's y and leaves x and duration as they were.
	 */
	private void setupWaitState() {
		this.speed = 12;
		this.y = this.world.y + 5;
	}

	/**
	 * Freezes the owner and sets its linked effect to state 1, then builds a straight dash. The
	 * dash starts at the owner's position, points toward the target and is capped at 90 units.
	 * Trig values from RandomUtil are divided by 1000, so they are treated as thousandths.
	 */
	private void initSkill29() {
		this.config = new Animation(8, 40, 47, 40, 47);
		this.world.frozen = true;
		if (this.world.linkedEffect != null) {
			this.world.linkedEffect.setState((byte) 1);
		}

		this.x = this.world.x;
		this.y = this.world.y;
		this.targetX = this.target.x;
		this.targetY = this.target.y;
		this.speed = 20;
		// limit the dash to 90 units in the target's direction
		int angle = RandomUtil.angle(this.targetX - this.x, this.targetY - this.y);
		this.targetX = this.x + 90 * RandomUtil.cos(angle) / 1000;
		this.targetY = this.y + 90 * RandomUtil.sin(angle) / 1000;
		int dx = this.targetX - this.x;
		int dy;
		// A zero component is bumped to 1 so neither axis of the offset is exactly zero.
		if ((dy = this.targetY - this.y) == 0) {
			dy = 1;
		}

		if (dx == 0) {
			dx = 1;
		}

		int steps;
		// Number of ticks to cover the offset at `speed` 20; at least 1. For example, a distance
		// of 90 gives 90 / 20 = 4 steps.
		if ((steps = Actor2.distance(dx, dy) / this.speed) == 0) {
			steps = 1;
		}

		// Per-tick velocity by integer division. Continuing the example with dx = 90 and dy = 1
		// over 4 steps, this gives stepX = 22 and stepY = 0, so truncation ends the dash slightly
		// short.
		int stepX = dx / steps;
		int stepY = dy / steps;
		// Keeps a single step from exceeding the whole offset on either axis.
		if (RandomUtil.abs(stepX) > RandomUtil.abs(dx)) {
			stepX = dx;
		}

		if (RandomUtil.abs(stepY) > RandomUtil.abs(dy)) {
			stepY = dy;
		}

		this.velX = stepX;
		this.velY = stepY;
		// The dash lasts exactly `steps` ticks, and halfDuration marks its midpoint: 2 for 4
		// steps.
		this.duration = steps;
		if (this.duration > 0) {
			this.halfDuration = (byte) (this.duration / 2);
		}
	}

	/**
	 * Teleports the owner next to the target unless state 3 is set, and shakes the screen only for
	 * the local player.
	 */
	private void setupDashStart() {
		if (this.world == GameScreen.localPlayer) {
			GameScreen.setShake(true);
		}

		this.duration = 11;
		if (!this.hasState(3)) {
			// Puts the owner 21 units (3 * 7) beside the target along facingSign; direction 2 puts
			// it on the opposite side.
			this.world.x = this.target.x + this.world.facingSign * 3 * 7;
			if (this.direction == 2) {
				this.world.x = this.target.x - this.world.facingSign * 3 * 7;
			}

			this.world.y = this.target.y;
		}

		this.config = new Animation(4, 20, 20);
		this.levelConfig = new Animation(8, 40, 47, 40, 47);
	}

	/**
	 * Drops two particles around the actor. Their vertical scatter is half the owner's height, or
	 * 25 when the height is 1 or less.
	 */
	private void setupSpitAttack() {
		this.direction = (byte) this.world.facing;

		for (int i = 0; i < 2; ++i) {
			int spread = 25;
			if (this.world.height > 1) {
				spread = this.world.height / 2;
			}

			Particle particle = new Particle(this.x + RandomUtil.nextSigned(20), this.y + RandomUtil.nextSigned(spread));
			this.effects.add(particle);
		}

		this.duration = 16;
		// Direction 0 moves the slash 20 units toward negative x; any other direction moves it 20
		// units toward positive x.
		if (this.direction == 0) {
			this.x -= 20;
		} else {
			this.x += 20;
		}

		this.levelConfig = new Animation(299, 26, 26, 2);
		this.config = new Animation(273, 24, 24, 4);
		// Copies the owner's power into this actor at setup time.
		this.power = this.world.power;
		if (this.playSound) {
			Sound.play();
		}
	}

	/**
	 * Same particle and offset setup as initSlash, but with a longer 25-tick duration and two
	 * extra animation layers. The main and second animation assignments are swapped in order
	 * relative to initSlash, with the same values.
	 */
	private void setupLeapAttack() {
		this.direction = (byte) this.world.facing;

		for (int i = 0; i < 2; ++i) {
			int spread = 25;
			if (this.world.height > 1) {
				spread = this.world.height / 2;
			}

			Particle particle = new Particle(this.x + RandomUtil.nextSigned(20), this.y + RandomUtil.nextSigned(spread));
			this.effects.add(particle);
		}

		this.duration = 25;
		if (this.direction == 0) {
			this.x -= 20;
		} else {
			this.x += 20;
		}

		this.config = new Animation(273, 24, 24, 4);
		this.levelConfig = new Animation(299, 26, 26, 2);
		this.effectSheet = new Animation(446, 10);
		this.quaternaryAnimation = new Animation(411, 3);
		if (this.playSound) {
			Sound.play();
		}
	}

	/**
	 * Offset follows the owner's `facing` rather than this actor's `direction`; anchorX keeps the
	 * position from before the shift.
	 */
	private void setupDiveAttack() {
		this.duration = 20;
		this.speed = 10;
		this.anchorX = this.x;
		if (this.world.facing == 0) {
			this.x -= 20;
		} else {
			this.x += 20;
		}

		this.power = this.world.power;
		// Skill 31 uses a small weapon animation. Skills 55, 56, 191, 223 and 313 share three
		// layers, and all of them except 55 also spawn effect 30 and extend the duration from 20
		// to 26.
		if (this.skillId == 31) {
			this.config = new Animation(83, 14, 14);
			this.levelConfig = new Animation(298, 24, 24, 6);
		} else if (this.skillId == 55 || this.skillId == 56 || this.skillId == 191 || this.skillId == 223 || this.skillId == 313) {
			this.config = new Animation(81, 24, 24);
			this.levelConfig = new Animation(299, 26, 26, 2);
			this.effectSheet = new Animation(27, 24, 24);
			if (this.skillId == 56 || this.skillId == 191 || this.skillId == 223 || this.skillId == 313) {
				GameScreen.spawnEffect((short) 30, 0, this.x, this.world.y - (this.world.height / 3 << 1), 1000, this.direction, this.source);
				this.duration = 26;
			}
		}

		if (this.playSound) {
			Sound.play();
		}
	}

	/**
	 * Same as the extended branch of initWeaponSwing for those skills, but without a skill check,
	 * so it always spawns the effect and always lasts 26 ticks.
	 */
	private void setupBombDrop() {
		this.speed = 10;
		this.anchorX = this.x;
		if (this.world.facing == 0) {
			this.x -= 20;
		} else {
			this.x += 20;
		}

		this.power = this.world.power;
		this.config = new Animation(81, 24, 24);
		this.levelConfig = new Animation(299, 26, 26, 2);
		this.effectSheet = new Animation(27, 24, 24);
		GameScreen.spawnEffect((short) 30, 0, this.x, this.world.y - (this.world.height / 3 << 1), 1000, this.direction, this.source);
		this.duration = 26;
		if (this.playSound) {
			Sound.play();
		}
	}

	/**
	 * Only skill 51 gets a main animation here; for other skills mainAnim is left as it was before
	 * this call.
	 */
	private void initSkill16() {
		this.duration = 16;
		if (this.direction == 0) {
			this.x -= 20;
		} else {
			this.x += 20;
		}

		this.power = this.world.power;
		this.levelConfig = new Animation(298, 24, 24, 6);
		if (this.skillId == 51) {
			this.config = new Animation(299, 26, 26, 2);
		}

		if (this.playSound) {
			Sound.play();
		}
	}

	/**
	 * The actor moves 30 units forward and 15 up. The spawned effect is placed 45 units back
	 * toward the owner from the new x, so it ends up 15 units behind the original x.
	 */
	private void setupFlingAttack() {
		if (this.direction == 0) {
			this.x -= 30;
		} else {
			this.x += 30;
		}

		this.y -= 15;
		this.config = new Animation(116, 38, 53);
		this.levelConfig = new Animation(117, 38, 22);
		this.duration = 10;
		int effectX = this.x;
		if (this.direction == 0) {
			effectX += 45;
		} else {
			effectX -= 45;
		}

		GameScreen.spawnEffect((short) 30, 0, effectX, this.y - 30, 300, this.direction, this.source);
	}

	/**
	 * A 2-tick strike that switches straight to phase 2 after its offset.
	 */
	private void setupRecoil() {
		if (this.direction == 0) {
			this.x -= 26;
		} else {
			this.x += 26;
		}

		this.y -= 15;
		this.config = new Animation(116, 38, 53);
		this.duration = 2;
		this.setPhase((byte) 2);
	}

	/**
	 * Skill 73 picks a different main animation of the same size.
	 */
	private void setupRetreat() {
		if (this.direction == 0) {
			this.x -= 14;
		} else {
			this.x += 14;
		}

		this.y -= 10;
		this.duration = 6;
		if (this.skillId == 73) {
			this.config = new Animation(115, 34, 27);
		} else {
			this.config = new Animation(35, 34, 27);
		}
	}

	/**
	 * anchorX/anchorY record the launch point (10 above the actor) after the 14-unit shift. aimAt
	 * then points the blade from there toward the target.
	 */
	private void setupFloatState() {
		if (this.direction == 0) {
			this.x -= 14;
		} else {
			this.x += 14;
		}

		this.anchorX = this.x;
		this.anchorY = this.y - 10;
		this.speed = 14;
		this.config = new Animation(47, 41, 14);
		this.levelConfig = new Animation(35, 34, 27);
		this.aimAt(this.targetX - this.x, this.targetY - this.y, null);
		// Starts the second animation on a random frame so repeated throws don't look identical.
		this.frame = RandomUtil.nextInt(this.levelConfig.frameCount);
	}

	/**
	 * The short effect spawns at the shifted launch position, not the original one.
	 */
	private void setupSlamAttack() {
		if (this.direction == 0) {
			this.x -= 25;
		} else {
			this.x += 25;
		}

		this.speed = 14;
		this.config = new Animation(20, 10, 10);
		this.aimAt(this.targetX - this.x, this.targetY - this.y, null);
		GameScreen.spawnShortEffect((short) 3, 0, this.x, this.y, this.direction, this.source);
	}

	/**
	 * Each of skills 145 to 148 picks its own projectile sprite, and 148 also sets variant 2 and a
	 * faster speed of 14. Any other skill falls back to sprite 114. The owner is blocked from
	 * moving for every skill.
	 */
	private void setupHurtState() {
		this.speed = 12;
		if (this.skillId == 145) {
			this.config = new Animation(60, 15, 15);
		} else if (this.skillId == 146) {
			this.config = new Animation(59, 23, 23);
		} else if (this.skillId == 147) {
			this.config = new Animation(20, 10, 10);
		} else if (this.skillId == 148) {
			this.config = new Animation(73, 20, 20);
			this.variant = 2;
			this.speed = 14;
		} else {
			this.config = new Animation(114, 21, 14);
		}

		this.aimAt(this.targetX - this.x, this.targetY - this.y, null);
		this.world.canMove = false;
	}

	private void setupRoarState() {
		this.duration = 44;
		this.speed = 12;
		this.config = new Animation(8, 40, 47, 40, 47);
		if (this.playSound) {
			Sound.play();
		}

		GameScreen.spawnEffect((short) 30, 0, this.x, this.y, 300, this.direction, this.source);
	}

	/**
	 * Pinned to the owner's y; x is left as it is.
	 */
	private void initSkill157() {
		this.duration = 50;
		this.speed = 12;
		this.config = new Animation(88, 32, 70);
		this.y = this.world.y;
	}

	/**
	 * Skills 183 and 215 last 18 ticks instead of 16, and 215 also uses its own sprite.
	 */
	private void setupRiseState() {
		this.duration = 16;
		if (this.skillId == 183 || this.skillId == 215) {
			this.duration = 18;
		}

		this.speed = 12;
		this.config = new Animation(88, 32, 70);
		if (this.skillId == 215) {
			this.config = new Animation(319, 32, 70);
		}

		this.y = this.world.y;
	}

	/**
	 * Like the pillar, but also stacks two projectiles above the owner's head, at height + 20 and
	 * height + 15 above its feet. The locals `anchor` and `anchorCopy` are assigned and not read
	 * in this method.
	 */
	private void initSkill281() {
		this.duration = 20;
		this.speed = 18;
		this.config = new Animation(422, 32, 70);
		this.y = this.world.y;
		this.anchorX = this.x + 30 * sign;
		this.effectSheet = new Animation(417, 3);
		int distance = this.anchorX - this.x;
		this.overheadEffects.add(this.initProjectile(distance, 0, new Projectile(), this.x, this.y - this.world.height - 20, this.targetX, this.targetY));
		this.overheadEffects.add(this.initProjectile(distance, 0, new Projectile(), this.x, this.y - this.world.height - 15, this.targetX, this.targetY));
	}

	/**
	 * Same stacking as initPillarWithOrbs with different sprites and a longer duration, and it
	 * also sets variant 3.
	 */
	private void initSkill481() {
		this.duration = 32;
		this.speed = 18;
		this.config = new Animation(467, 3);
		this.y = this.world.y;
		this.anchorX = this.x + 30 * sign;
		this.effectSheet = new Animation(441, 7);
		this.variant = 3;
		int distance = this.anchorX - this.x;
		this.overheadEffects.add(this.initProjectile(distance, 0, new Projectile(), this.x, this.y - this.world.height - 20, this.targetX, this.targetY));
		this.overheadEffects.add(this.initProjectile(distance, 0, new Projectile(), this.x, this.y - this.world.height - 15, this.targetX, this.targetY));
	}

	/**
	 * Skill 182 gets its own large sprite. Skills 214 and 273 share sprite 317 and draw on layer
	 * 0; all others use layer -1.
	 */
	private void setupChargeInit() {
		this.drawLayer = -1;
		this.duration = 30;
		if (this.skillId == 182) {
			this.config = new Animation(276, 90, 50);
		} else if (this.skillId == 214 || this.skillId == 273) {
			this.config = new Animation(317, 90, 50);
			this.drawLayer = 0;
		} else {
			this.config = new Animation(1, 80, 40);
		}

		this.levelConfig = new Animation(27, 24, 32);
		this.effectSheet = new Animation(8, 40, 47, 40, 47);
		this.direction = (byte) this.world.facing;
	}

	private void initSkill473() {
		this.duration = 30;
		this.drawLayer = 0;
		this.config = new Animation(317, 90, 50);
		this.levelConfig = new Animation(27, 24, 32);
		this.effectSheet = new Animation(8, 40, 47, 40, 47);
		this.direction = (byte) this.world.facing;
	}

	/**
	 * Warps the owner 30 units to one side of the target unless state 3 is set. The effect is
	 * offset 15 units, with positive x only when direction is 0.
	 */
	private void initSkill160() {
		if (this.world == GameScreen.localPlayer) {
			GameScreen.setShake(true);
		}

		if (!this.hasState(3)) {
			if (this.direction == 2) {
				this.world.x = this.target.x - 30;
			} else {
				this.world.x = this.target.x + 30;
			}

			this.world.y = this.target.y;
		}

		int shift = -15;
		if (this.direction == 0) {
			shift = 15;
		}

		GameScreen.spawnEffect((short) 30, 0, this.x + shift, this.y, 300, this.direction, this.source);
		this.config = new Animation(4, 20, 20);
		this.levelConfig = new Animation(8, 40, 47, 40, 47);
		this.effectSheet = new Animation(11, 40, 50);
		this.duration = 34;
	}

	/**
	 * Same warp as initWarpStrike, but without the spawned effect and with a 24-tick duration.
	 * Skills 213 and 272 add a fourth animation layer.
	 */
	private void setupPounce() {
		if (this.world == GameScreen.localPlayer) {
			GameScreen.setShake(true);
		}

		if (!this.hasState(3)) {
			if (this.direction == 2) {
				this.world.x = this.target.x - 30;
			} else {
				this.world.x = this.target.x + 30;
			}

			this.world.y = this.target.y;
		}

		this.config = new Animation(4, 20, 20);
		this.levelConfig = new Animation(8, 40, 47, 40, 47);
		this.effectSheet = new Animation(11, 40, 50);
		if (this.skillId == 213 || this.skillId == 272) {
			this.quaternaryAnimation = new Animation(316, 44, 47);
		}

		this.duration = 24;
	}

	/**
	 * initWarpCombo with the fourth layer always set, whatever the skill.
	 */
	private void initSkill472() {
		if (this.world == GameScreen.localPlayer) {
			GameScreen.setShake(true);
		}

		if (!this.hasState(3)) {
			if (this.direction == 2) {
				this.world.x = this.target.x - 30;
			} else {
				this.world.x = this.target.x + 30;
			}

			this.world.y = this.target.y;
		}

		this.config = new Animation(4, 20, 20);
		this.levelConfig = new Animation(8, 40, 47, 40, 47);
		this.effectSheet = new Animation(11, 40, 50);
		this.quaternaryAnimation = new Animation(316, 44, 47);
		this.duration = 24;
	}

	/**
	 * anchorX is 10 ahead and the actor 20 ahead in the facing direction. anchorY is 12 above, and
	 * the actor drifts at 3 * sign per tick.
	 */
	private void initSkill161() {
		if (this.direction == 0) {
			this.anchorX = this.x - 10;
			this.x -= 20;
		} else {
			this.anchorX = this.x + 10;
			this.x += 20;
		}

		this.anchorY = this.y - 12;
		this.config = new Animation(114, 16, 13);
		this.levelConfig = new Animation(35, 34, 27);
		this.duration = 6;
		this.velX = 3 * sign;
	}

	/**
	 * Skills 143 and 149 each override the default sprite. The 10-unit shift and the ±8 velocity
	 * both follow direction 0 versus any other direction.
	 */
	private void setupDashSideways() {
		this.duration = 5;
		this.config = new Animation(120, 50, 25);
		if (this.skillId == 143) {
			this.config = new Animation(2, 53, 29);
		}

		if (this.skillId == 149) {
			this.config = new Animation(68, 28, 44);
		}

		this.variant = 1;
		if (this.direction == 0) {
			this.x -= 10;
		} else {
			this.x += 10;
		}

		if (this.direction == 0) {
			this.velX = -8;
		} else {
			this.velX = 8;
		}
	}

	/**
	 * Uses pushX ±12 instead of a velocity, and aims from the shifted position toward the target.
	 */
	private void setupKnockback() {
		this.variant = 1;
		if (this.direction == 0) {
			this.x -= 10;
		} else {
			this.x += 10;
		}

		if (this.direction == 0) {
			this.pushX = -12;
		} else {
			this.pushX = 12;
		}

		this.speed = 12;
		this.config = new Animation(120, 50, 25);
		if (this.skillId == 144) {
			this.config = new Animation(2, 53, 29);
		}

		this.aimAt(this.targetX - this.x, this.targetY - this.y, null);
	}

	private void initSkill164() {
		this.duration = 26;
		if (this.skillId == 227) {
			this.config = new Animation(317, 90, 50);
			this.levelConfig = new Animation(334, 75, 42);
		} else {
			this.config = new Animation(1, 80, 40);
			this.levelConfig = new Animation(62, 48, 34);
		}

		// Unless state 3 is set, places the owner 48 units behind the target against `sign`. The
		// actor is moved to the owner's x and to half the owner's height above its feet.
		if (!this.hasState(3)) {
			this.world.x = this.target.x - sign * 48;
			this.world.y = this.target.y;
			this.x = this.world.x;
			this.y = this.world.y - this.world.height / 2;
		}

		// Two sparks start 15 units ahead, move forward at 5 plus nextInt(2) per tick and live 6
		// plus nextInt(3) ticks. They get style 0 when nextInt(3) returns 0, and style 1
		// otherwise.
		for (int i = 0; i < 2; ++i) {
			Particle particle;
			(particle = new Particle()).x = this.x + sign * 15;
			particle.y = this.y;
			particle.vx = sign * (5 + RandomUtil.nextInt(2));
			particle.vy = RandomUtil.nextSigned(2);
			particle.life = 6 + RandomUtil.nextInt(3);
			particle.style = RandomUtil.nextInt(3) == 0 ? 0 : 1;
			this.effects.add(particle);
		}
	}

	/**
	 * Spawns the effect 20 units forward, or backward for direction 2, then moves straight to
	 * phase 7 for 8 ticks.
	 */
	private void setupBlast() {
		int shift = 20;
		if (this.direction == 2) {
			shift = -20;
		}

		GameScreen.spawnEffect((short) 30, 0, this.x + shift, this.y, 300, this.direction, this.source);
		this.duration = 8;
		this.setPhase((byte) 7);
	}

	/**
	 * The shift is -14 unless direction is 2, the opposite sign convention from the `direction ==
	 * 0` checks used in other setups.
	 */
	private void initSkill97() {
		this.duration = 5;
		this.config = new Animation(186, 19, 22);
		this.levelConfig = new Animation(187, 20, 20);
		this.effectSheet = new Animation(120, 50, 25);
		this.speed = 14;
		int shift = -14;
		if (this.direction == 2) {
			shift = 14;
		}

		this.x += shift;
	}

	/**
	 * The anchor sits 14 units sideways and 14 below the actor. The actor itself is not moved.
	 */
	private void initSkill96() {
		this.config = new Animation(125, 60, 44, 60, 44);
		this.levelConfig = new Animation(126, 45, 45);
		this.effectSheet = new Animation(3, 30, 50);
		this.quaternaryAnimation = new Animation(128, 16, 16);
		this.speed = 24;
		int shift = -14;
		if (this.direction == 2) {
			shift = 14;
		}

		this.anchorX = this.x + shift;
		this.anchorY = this.y + 14;
		this.duration = 49;
	}

	private void initSkill95() {
		this.duration = 5;
		int shift = -25;
		if (this.direction == 2) {
			shift = 25;
		}

		this.x += shift;
		this.config = new Animation(124, 27, 22);
		this.speed = 10;
	}

	private void initSkill99() {
		this.duration = 8;
		this.config = new Animation(120, 50, 25);
		int shift = -25;
		if (this.direction == 2) {
			shift = 25;
		}

		this.x += shift;
		this.y += 10;
	}

	/**
	 * Freezes the owner and takes the target's y as targetY; x is not aimed here.
	 */
	private void initSkill100() {
		this.config = new Animation(45, 80, 25);
		this.levelConfig = new Animation(8, 40, 47, 40, 47);
		this.duration = 18;
		this.world.frozen = true;
		this.targetY = this.target.y;
		this.y = this.world.y;
	}

	private void initSkill102() {
		this.duration = 5;
		this.config = new Animation(131, 20, 10);
		this.levelConfig = new Animation(27, 12, 12);
		this.effectSheet = new Animation(120, 50, 25);
		this.speed = 14;
		int shift = -14;
		if (this.direction == 2) {
			shift = 14;
		}

		this.x += shift;
	}

	/**
	 * Closes the gap to the target over about five ticks, from a point 15 units to the side. For
	 * example, targetX 100, x 40 and anchorX -15 give (100 - 25) / 5 = 15 per tick, truncated
	 * toward zero.
	 */
	private void initSkill101() {
		this.config = new Animation(120, 50, 25);
		this.duration = 27;
		this.anchorX = -15;
		if (this.direction == 2) {
			this.anchorX = 15;
		}

		this.velX = (this.targetX - (this.x + this.anchorX)) / 5;
	}

	/**
	 * Same one-fifth rule without an offset: for targetX 100 and x 40, velX is 12.
	 */
	private void initSkill103() {
		this.config = new Animation(130, 48, 39);
		this.duration = 12;
		this.velX = (this.targetX - this.x) / 5;
	}

	private void initSkill94() {
		this.duration = 10;
		this.config = new Animation(120, 50, 25);
		int shift = -14;
		if (this.direction == 2) {
			shift = 14;
		}

		this.x += shift;
	}

	private void initSkill22() {
		this.config = new Animation(129, 40, 80);
		this.levelConfig = new Animation(76, 32, 70);
		this.targetY = this.target.y;
		this.duration = 15;
	}

	/**
	 * anchorX is a relative ±30 here; the effect spawns before any horizontal shift, at the raised
	 * y.
	 */
	private void initSkill116() {
		this.duration = 32;
		this.config = new Animation(144, 37, 55);
		this.anchorX = -30;
		if (this.direction == 2) {
			this.anchorX = 30;
		}

		this.y -= 5;
		GameScreen.spawnEffect((short) 30, 0, this.x, this.y, 300, this.direction, this.source);
	}

	/**
	 * Same orb, raise and shift as initOrbShot, but it lasts 40 ticks and spawns an effect at the
	 * shifted position.
	 */
	private void initSkill115() {
		this.speed = 14;
		this.config = new Animation(20, 10, 10);
		this.duration = 40;
		this.y -= 5;
		int shift = 10;
		if (this.direction == 2) {
			shift = -10;
		}

		this.x += shift;
		GameScreen.spawnEffect((short) 30, 0, this.x, this.y, 300, this.direction, this.source);
	}

	private void initSkill114() {
		this.speed = 14;
		this.config = new Animation(20, 10, 10);
		this.duration = 20;
		this.y -= 5;
		int shift = 10;
		if (this.direction == 2) {
			shift = -10;
		}

		this.x += shift;
	}

	/**
	 * Skills 151 to 153 share sprite 80 and differ only by the starting frame 0, 1 or 2. Only
	 * skill 113 keeps the 24-tick, speed-14 settings and spawns an effect; every other skill
	 * becomes an 8-tick, speed-16 throw. The method ends in phase 32.
	 */
	private void initSkill113() {
		this.speed = 14;
		this.config = new Animation(81, 24, 24);
		if (this.skillId == 150) {
			this.config = new Animation(83, 14, 14);
		} else if (this.skillId == 151) {
			this.config = new Animation(80, 30, 15);
			this.frame = 0;
		} else if (this.skillId == 152) {
			this.config = new Animation(80, 30, 15);
			this.frame = 1;
		} else if (this.skillId == 153) {
			this.config = new Animation(80, 30, 15);
			this.frame = 2;
		}

		this.duration = 24;
		this.y -= 10;
		int shift = 10;
		if (this.direction == 2) {
			shift = -10;
		}

		if (this.skillId == 113) {
			GameScreen.spawnEffect((short) 30, 0, this.x, this.y, 600, this.direction, this.source);
		} else {
			this.duration = 8;
			this.speed = 16;
		}

		this.x += shift;
		this.setPhase((byte) 32);
	}

	/**
	 * Allocates fresh hit offsets each call: (0, -37) above and (-28, -28) diagonally behind.
	 * Direction 2 mirrors the second point and the effect offset.
	 */
	private void initSkill111() {
		this.duration = 30;
		this.config = new Animation(137, 75, 65);
		this.hitOffsets = new int[2][];
		this.hitOffsets[0] = new int[2];
		this.hitOffsets[1] = new int[2];
		this.hitOffsets[0][0] = 0;
		this.hitOffsets[0][1] = -37;
		this.hitOffsets[1][0] = -28;
		this.hitOffsets[1][1] = -28;
		int shift = 25;
		if (this.direction == 2) {
			this.hitOffsets[1][0] = 28;
			shift = -25;
		}

		GameScreen.spawnEffect((short) 30, 0, this.x + shift, this.y, 300, this.direction, this.source);
	}

	/**
	 * anchorX and xOffset always have opposite signs: 15 and -10 by default, -15 and 10 for
	 * direction 0.
	 */
	private void initSkill109() {
		this.config = new Animation(134, 30, 42);
		this.levelConfig = new Animation(135, 20, 20);
		this.speed = 12;
		int shift = 10;
		this.anchorX = 15;
		this.xOffset = -10;
		if (this.direction == 0) {
			shift = -10;
			this.anchorX = -15;
			this.xOffset = 10;
		}

		this.x += shift;
		this.y -= 5;
		this.duration = 22;
	}

	private void initSkill110() {
		this.config = new Animation(134, 30, 42);
		this.levelConfig = new Animation(136, 16, 12);
		this.effectSheet = new Animation(131, 20, 10);
		this.speed = 8;
		int shift = 10;
		this.anchorX = 15;
		this.xOffset = -10;
		if (this.direction == 0) {
			shift = -10;
			this.anchorX = -15;
			this.xOffset = 10;
		}

		this.x += shift;
		this.y -= 5;
		this.duration = 22;
		this.savedX = this.x;
		this.savedY = this.y;
	}

	/**
	 * Stops the owner moving and slides at 8 per tick. It adds two particles 30 units apart whose
	 * vertical offsets mirror each other by ±3.
	 */
	private void initSkill108() {
		this.world.canMove = false;
		this.duration = 30;
		this.config = new Animation(133, 36, 44);
		int shift = 3;
		this.velX = -8;
		if (this.direction == 2) {
			shift = -3;
			this.velX = 8;
		}

		Particle first;
		(first = new Particle(this.x - 15, this.y + shift)).kind = 0;
		first.style = 4;
		this.effects.add(first);
		Particle second;
		(second = new Particle(this.x + 15, this.y - shift)).kind = 1;
		second.style = 4;
		this.effects.add(second);
	}

	/**
	 * Skills 65 and 70 use a larger sprite with a 28/13 offset on layer -1 instead of 25/10; skill
	 * 70 also adds a second animation and speed 16.
	 */
	private void setupLeapBack() {
		this.config = new Animation(132, 60, 35);
		int shiftX = 25;
		int shiftY = 10;
		if (this.direction == 0) {
			shiftX = -25;
		}

		if (this.skillId == 65 || this.skillId == 70) {
			this.config = new Animation(215, 60, 35);
			if (this.skillId == 70) {
				this.speed = 16;
				this.levelConfig = new Animation(216, 18, 18);
			}

			shiftX = 28;
			if (this.direction == 0) {
				shiftX = -28;
			}

			shiftY = 13;
			this.drawLayer = -1;
		}

		this.duration = 6;
		this.x += shiftX;
		this.y += shiftY;
	}

	/**
	 * Both particles sit 10 above the actor, 18 to either side, with an independently random kind.
	 */
	private void initSkill106() {
		this.duration = 34;
		this.speed = 12;
		this.config = new Animation(78, 22, 28);
		this.levelConfig = new Animation(20, 10, 10);
		Particle left;
		(left = new Particle(this.x - 18, this.y - 10)).kind = RandomUtil.nextInt(3);
		this.effects.add(left);
		Particle right;
		(right = new Particle(this.x + 18, this.y - 10)).kind = RandomUtil.nextInt(3);
		this.effects.add(right);
	}

	/**
	 * The effect spawns on the opposite side from where the actor then moves, so the two end up 30
	 * units apart.
	 */
	private void initSkill105() {
		this.duration = 10;
		int shift = 15;
		if (this.direction == 0) {
			shift = -15;
		}

		GameScreen.spawnEffect((short) 30, 0, this.x - shift, this.y, 300, this.direction, this.source);
		this.x += shift;
	}

	/**
	 * Records the actor's spot, at the owner's y, as the anchor for its 38-tick duration.
	 */
	private void initSkill104() {
		this.config = new Animation(45, 80, 25);
		this.levelConfig = new Animation(8, 40, 47, 40, 47);
		this.duration = 38;
		this.y = this.world.y;
		this.anchorX = this.x;
		this.anchorY = this.y;
	}

    // ---- from StageScene.13 ----
    /*
     * Runs the phases of an actor's skill animation. Each init method sets the animations,
     * durationFrames, secondaryDuration and start offsets for one phase. Each update method runs once
     * per frame and calls finish() once frame reaches durationFrames. Positions come from the
     * inherited x, y, targetX and targetY, from GameWorld (the actor whose position and control lock
     * get changed) and from target (the other actor). direction 0 places offsets toward negative x and
     * direction 2 mirrors them to positive x. An init method must run before its update method,
     * because the updates read the speeds, offsets and saved points that the init methods set.
     */
		
	/**
	 * Shared list for the particles and projectiles that the init methods create. updateSpawnQueue
	 * casts every entry to Particle and waits for the list to empty before finishing, so in that
	 * phase it may hold only Particle objects.
	 */
	/**
	 * The second actor; callers check isSideAlive(2) before reading its fields.
	 */
	
	/**
	 * Per-phase [x, y] pixel offsets from x and y: initPatternA fills five pairs,
	 * initTornadoAttack three.
	 */
	/**
	 * savedX/savedY hold GameWorld's position when a phase starts. savedX2/savedY2 hold a
	 * phase-specific anchor, which initFallingArc stores as x times 1000.
	 */
	/**
	 * Records the side initRandomShot moved the aim to: 0 for +6 px, 1 for -6 px.
	 */
	private int attackType;
	/**
	 * Index of the next targetList entry updateSpawnQueue releases; it only grows, so each entry
	 * is released at most once.
	 */
	/**
	 * Angles of drawOrbitTrail's effect points, passed to RandomUtil.cos and sin.
	 */
	/**
	 * Size multiplier for drawOrbitTrail's ring of points.
	 */
	/**
	 * When false, the jump and charge phases skip Sound.play().
	 */
    
    private void initSkill120() {
        config = new Animation(148, 104, 85);
		levelConfig = new Animation(149, 73, 73);
		effectSheet = new Animation(150, 66, 70, 42, 45);

        world.controlLocked = false;
		
		offsets = new int[5][];
		offsets[0] = new int[2];
		offsets[1] = new int[2];
		offsets[2] = new int[2];
		offsets[3] = new int[2];
		offsets[4] = new int[2];

		offsets[0][0] = -15;
		offsets[0][1] = -30;
		offsets[1][0] = -30;
		offsets[1][1] = 10;
		offsets[2][0] = 38;
		offsets[2][1] = -30;
		offsets[3][0] = -30;
		offsets[3][1] = -20;
		offsets[4][0] = -20;
		offsets[4][1] = 20;

		// mirror the offsets when facing the other way
		if(direction == 2) {
			// Only the x component is negated, so with direction 2 offsets[2] becomes (-38, -30)
			// and the effect below spawns 38 px left of x.
			for(int i=0; i<offsets.length; i++) offsets[i][0] *= -1;
		}

		GameScreen.spawnTimedEffect((short) 30, 0, x + offsets[2][0], y + offsets[2][1], 350, direction, ownerTag);
		
        duration = 20;
    }

    private void initSkill119() {
        config = new Animation(146, 96, 24);
		levelConfig = new Animation(147, 48, 12);
		effectSheet = new Animation(256, 80, 40);

        world.controlLocked = false;

		duration = 40;
		secondaryDuration = 30;
    }
	
	private void initSkill118()
	{
		Actor2 unit;
		SpawnEntry unitSpawn;

		config = new Animation(145, 80, 80, 60, 60);
        duration = 12;
        world.controlLocked = false;

		// With more than one entry, each entry that Actor2.lookup resolves gets one particle at
		// the unit's mid-body; null or unresolved entries are skipped.
		if(spawnList.size() > 1)
		{
			for(int i=0; i<spawnList.size(); i++)
			{
				if((unitSpawn = (SpawnEntry) spawnList.get(i)) != null) {
					if((unit = Actor2.lookup((int) unitSpawn.targetId, unitSpawn.targetType)) != null) {
						Particle fx = new Particle(unit.x, unit.y - unit.bodyHeight/2);
						// facing is 2 when the particle lies right of x, otherwise 0.
						if(x < fx.originX) fx.facing = 2;
						else fx.facing = 0;
						projectiles.add(fx);
					}
				}
			}
		}
		else
		{
			// With one entry or none, no particles are made and the actor is nudged 15 px toward
			// its facing side and 10 px up.
			int dir = -15;
			if(direction == 2) dir = 15;

			x += dir;
			y += -10;
		}
	}

    private void initSkill117() {
        config = new Animation(144, 37, 55);
        duration = 30;
		
		savedX2 = -25;
		savedY2 = -25;
		
		if(direction == 2) {
			savedX2 = 25;
		}
		
		// Covers the gap from the shifted start to the target in five frames, truncated by integer
		// division: x 100, direction 0, targetX 175 gives (175 - 75)/5 = 20.
		speedX = (targetX - (x + savedX2))/5;

		GameScreen.spawnTimedEffect((short) 30, 0, x, y, 300, direction, ownerTag);
    }
	
	private void initSkill10015()
	{
		duration = 40;
		config = new Animation(179, 54, 25);
		Particle chunk;
		
		// Each chunk gets its own random upward start offset, fall speed and shape, so the five
		// scatter instead of moving together.
		for(int i=0; i<5; i++)
		{
			chunk = new Particle();
			chunk.offsetY = -RandomUtil.nextInt(30);
			chunk.speed = RandomUtil.range(3, 8);
			chunk.shape = RandomUtil.nextInt(3);
			projectiles.add(chunk);
		}
	}

    private void initSkill10012() {
		verticalStep = 4;
		stepCount = 6;

		// sub becomes the total rise of a jump whose step shrinks each frame: with verticalStep 4
		// and stepCount 6 it is -(4+8+...+24) = -84.
		int sub = 0;
		for(int i=1; i<=stepCount; i++)
		{
			sub -= i * verticalStep;
		}

		config = new Animation(83, 14, 14);
		levelConfig = new Animation(51, 9, 9);
		effectSheet = new Animation(52, 5, 5);
		x = world.x;
		y = world.y - world.bodyHeight/2;
		// Kept in thousandths so that speedXMilli can move x by fractions of a pixel per frame.
		savedX2 = x * 1000;
		savedY2 = y;

		// count the frames the arc needs to come back down to the target height
		int remain = sub - (targetY - y);
		// duration starts at stepCount-1 = 5 for the rise, and the loop adds falling frames until
		// the drop cancels remain. With targetY equal to y, remain is -84 and the running sum 4,
		// 12, ..., 84 reaches it at i = 6, giving 11 frames. If the target is 84 px or more above,
		// or 59 steps are not enough, duration stays 5, so the division below never sees zero.
		int duration = stepCount-1;
		if(remain < 0)
		{
			for(int i=1; i<60; i++)
			{
				remain += i * verticalStep;
				if(remain >= 0)
				{
					duration += i;
					break;
				}
			}
		}

		// Start speed equals the first rising step, -24 here.
		jumpSpeed = -(verticalStep * stepCount);
		// Spreads the horizontal distance evenly over the computed frames, in thousandths: 110 px
		// over 11 frames gives 10000.
		speedXMilli = ((targetX - x) * 1000)/duration;
		this.duration = duration;
	}

	private void initSkill122()
	{
		config = new Animation(165, 27, 50);
		levelConfig = new Animation(167, 78, 22);
		effectSheet = new Animation(166, 50, 60);
		duration = 36;
		secondaryDuration = 12;
		if(soundEnabled) {
			Sound.play();
		}
		GameScreen.spawnTimedEffect((short) 30, 0, x, y, 500, direction, ownerTag);

		int dir = -15;
		// Anchor taken before x moves: 15 px right of the start, or 63 px left for direction 2,
		// and 22 px above GameWorld.posY.
		savedX2 = x + 15;
		savedY2 = world.y - 22;
		if(direction == 2) {
			dir = 15;
			savedX2 = x - 63;
		}
		
		x += dir;
		y += -5;
	}

	private void initSkill121()
	{
		config = new Animation(165, 27, 50);
		duration = 30;
		if(soundEnabled) {
			Sound.play();
		}
		GameScreen.spawnTimedEffect((short) 30, 0, x, y, 400, direction, ownerTag);

		int dir = -15;
		if(direction == 2) {
			dir = 15;
		}
		
		x += dir;
		y += -5;
	}

	private void initSkill36()
	{
		config = new Animation(188, 9, 16);
		secondaryDuration = 12;

		// The height mixes GameWorld's y with half of target's body height; x then steps 15 px
		// toward the facing side before aiming.
		y = world.y - target.bodyHeight/2;
		if(direction == 0) x -= 15;
		else x += 15;
		aimProjectile(targetX - x, targetY - y, null);
	}
	
	private void initSkill127()
	{
		secondaryDuration = 12;
		duration = 34;
		GameScreen.spawnTimedEffect((short) 30, 0, x + facingSign * 25, y - 5, 400, direction, ownerTag);

		config = new Animation(185, 55, 25);

		// Skill ids choose the art. Skill 302 also fires the same horizontal projectile as
		// initShootBullets, and every branch then shares one tertiaryAnimation.
		if(skillId == 193) {
			levelConfig = new Animation(285, 111, 90);
			frameSequence = new int[] {0, 1, 2, 1};

		}
		else if(skillId == 225) {
			duration = 40;
			config = new Animation(333, 55, 25);
			levelConfig = new Animation(332, 111, 90);
			frameSequence = new int[] {0, 1, 2, 1};
		}
		else if(skillId == 302) {
			config = new Animation(419, 2);
			levelConfig = new Animation(404, 3);
			frameSequence = new int[] {0, 1, 2, 1};

			quaternaryAnimation = new Animation(405, 3);
			
			// The aim point is 50 px against facingSign at the same height, so dy is always zero.
			int tx = x - 50 * facingSign;
			int dx = tx - x;
			int dy = y - y;
			projectiles.add(aimProjectileBetween(dx, dy, new Projectile(), x, y, tx, y));
		}
		else {
			levelConfig = new Animation(184, 111, 70, 79, 50);
			frameSequence = new int[] {0, 1};
		}
		effectSheet = new Animation(251, 52, 21);
	}

	private void initSkill502()
	{
		secondaryDuration = 12;
		duration = 34;
		GameScreen.spawnTimedEffect((short) 30, 0, x + facingSign * 25, y - 5, 400, direction, ownerTag);

		config = new Animation(419, 2);
		levelConfig = new Animation(404, 3);
		effectSheet = new Animation(251, 52, 21);
		quaternaryAnimation = new Animation(405, 3);
		
		frameSequence = new int[] {0, 1, 2, 1};
		
		// Same aim as the skill 302 branch of initRainFire: 50 px against facingSign, with dy
		// zero, so the shot travels horizontally.
		int tx = x - 50 * facingSign;
		int dx = tx - x;
		int dy = y - y;
		projectiles.add(aimProjectileBetween(dx, dy, new Projectile(), x, y, tx, y));
	}
	
	private void initSkill159()
	{
		config = new Animation(53, 9, 9);
		levelConfig = new Animation(183, 20, 54);
		secondaryDuration = 24;

		duration = 25;
		y += -6;
		if(direction == 0) x -= 30;
		else x += 30;

		// The shot starts 30 px ahead and 6 px up and is aimed from there at targetX/targetY;
		// trackMode is set after aiming.
		Projectile fx = new Projectile();
		fx = aimProjectile(targetX - x, targetY - y, fx);
		fx.trackMode = 1;
		GameScreen.spawnEffect((short) 1, 0, x, y, direction, ownerTag);
		projectiles.add(fx);

		// GameWorld's position at the moment of the throw.
		savedX = world.x;
		savedY = world.y;
	}

	private void initSkill126()
	{
		config = new Animation(53, 9, 9);
		levelConfig = new Animation(183, 20, 54);
		secondaryDuration = 24;
		
		// Same as initThrowEvil1 except that the phase lasts 16 frames instead of 25.
		duration = 16;
		y += -6;
		if(direction == 0) x -= 30;
		else x += 30;

		Projectile fx = new Projectile();
		fx = aimProjectile(targetX - x, targetY - y, fx);
		fx.trackMode = 1;
		GameScreen.spawnEffect((short) 1, 0, x, y, direction, ownerTag);
		projectiles.add(fx);

		savedX = world.x;
		savedY = world.y;
	}


	private void initSkill162()
	{
		y = world.y;
		config = new Animation(183, 20, 54);
		duration = 44;
		GameScreen.spawnTimedEffect((short) 30, 0, x, y - world.bodyHeight/2, 300, direction, ownerTag);
	}

	private void initSkill125()
	{
		y = world.y;
		config = new Animation(183, 20, 54);
		duration = 24;
	}

	private void initSkill158()
	{
		config = new Animation(183, 20, 54);
		// Skill 177 replaces the default art right after it is made.
		if(actionId == 177) config = new Animation(265, 20, 54);
		duration = 50;
		GameScreen.spawnTimedEffect((short) 30, 0, x, y, 300, direction, ownerTag);
	}

	private void initSkill124()
	{
		config = new Animation(183, 20, 54);
		duration = 16;
	}
	
	// side 1 checks the player, side 2 the target, side 3 either of them
	private boolean isSideAlive(int side)
	{
		// Returns true when the checked actor is null or removed, so callers test !isSideAlive(n)
		// before they touch GameWorld or target. Any other side value returns false.
		if(side == 1 && (world == null || world.isRemoved())) {
			return true;
		}
		else if(side == 2 && (target == null || target.isRemoved())) {
			return true;
		}
		else if(side == 3 && (world == null || world.isRemoved() || target == null || target.isRemoved())){
			return true;
		}
		else {
			return false;
		}
	}

	private void initSkill2()
	{
		playStartSound();
		
		// Skills 259–261 map to colour variants 1–3 for all three animations. Skill 228 gets the
		// extra two animations with no variant, and other skills get only the primary one.
		if(skillId == 259 || skillId == 260 || skillId == 261) {
			if(skillId == 259) colorVariant = 1;
			else if(skillId == 260) colorVariant = 2;
			else if(skillId == 261) colorVariant = 3;

			levelConfig = new Animation(336, 74, 30, (byte) 3, colorVariant);
			effectSheet = new Animation(78, 22, 28, (byte) 5, colorVariant);
			config = new Animation(7, 34, 64, (byte) 2, colorVariant);
		}
		else {
			config = new Animation(7, 34, 64, 2);
			if(skillId == 228) {
				levelConfig = new Animation(336, 74, 30, 3);
				effectSheet = new Animation(78, 22, 28, 5);
			}
		}
		duration = 30;
		GameScreen.spawnTimedEffect((short) 30, 0, x, y, 250, direction, ownerTag);
		// targetY is refreshed from target's current position, so target must be non-null here.
		targetY = target.y;
	}

	private void initSkill3()
	{
		playStartSound();
		
		// Reset first so that skills other than 262–264 draw variant 0 rather than a value set
		// earlier, such as by initFlameCycle1.
		colorVariant = 0;
		
		if(skillId == 262) colorVariant = 1;
		else if(skillId == 263) colorVariant = 2;
		else if(skillId == 264) colorVariant = 3;
	
		config = new Animation(32, 45, 45, (byte) 5, colorVariant);
		levelConfig = new Animation(78, 22, 28, (byte) 5, colorVariant);
		effectSheet = new Animation(224, 22, 28, (byte) 5, colorVariant);
		quaternaryAnimation = new Animation(38, 50, 80, (byte) 3, colorVariant);
		duration = 30;
		secondaryDuration = 12;
		y = world.y;
		GameScreen.spawnTimedEffect((short) 30, 0, x, y - world.bodyHeight/2, 1200, direction, ownerTag);
	}

		
	private void initSkill10030()
	{
		Actor2 unit;
		SpawnEntry unitSpawn;
		// Expects targetList to hold at least one entry. If that entry resolves to a unit, the
		// ring centres on it; otherwise it stays on the current x, y.
		if((unitSpawn = (SpawnEntry) spawnList.get(0)) != null) {
			if((unit = Actor2.lookup((int) unitSpawn.targetId, unitSpawn.targetType)) != null) {
				x = unit.x;
				y = unit.y;
			}
		}
		for(int i=0; i<angles.length; i++) {
			// The x term is doubled, so the points lie on an ellipse twice as wide as tall, scaled
			// by burstCount.
			GameScreen.spawnEffect((short) 166, 0, x + (2 * (RandomUtil.cos(angles[i])*burstCount)/1024), y + (RandomUtil.sin(angles[i])*burstCount)/1024, direction, ownerTag);
		}
	}
	private void initSkill4()
	{
		playStartSound();
		config = new Animation(37, 31, 74);
		effectSheet = new Animation(40, 63, 20);
		quaternaryAnimation = new Animation(41, 40, 40);
		y = world.y;
		GameScreen.spawnTimedEffect((short) 30, 0, x, y - world.bodyHeight/2, 1200, direction, ownerTag);
		// 41 entries: four of -1, four each of 0, 1 and 2, fifteen of 3, then a shorter ramp back
		// down through 2, 1 and 0.
		frameSequence = new int[] {-1, -1, -1, -1, 0, 0, 0, 0,
					1, 1, 1, 1, 2, 2, 2, 2,
					3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
					2, 2, 2, 2, 1, 1, 1, 0, 0, 0};
		duration = 30;
	}

	private void initSpinAttack()
	{
		playStartSound();
		config = new Animation(5, 80, 50);
		quaternaryAnimation = new Animation(41, 40, 40);
		levelConfig = new Animation(43, 84, 110);
		
		offsets = new int[3][];
		offsets[0] = new int[2];
		offsets[1] = new int[2];
		offsets[2] = new int[2];
		
		offsets[0][0] = -40;
		// Only the outer two points follow GameWorld.bodyOffsetY; the middle one stays at -67.
		offsets[0][1] = -35 + world.bodyOffsetY;
		offsets[1][0] = 20;
		offsets[1][1] = -67;
		offsets[2][0] = 47;
		offsets[2][1] = -50 + world.bodyOffsetY;
		
		duration = 30;
		secondaryDuration = 10;
		y = world.y;
		GameScreen.spawnTimedEffect((short) 30, 0, x, y - world.bodyHeight/2, 1200, direction, ownerTag);
	}
	
	private void initSpawnA()
	{
		playStartSound();
		config = new Animation(58, 40, 27);
		levelConfig = new Animation(57, 42, 50, 32, 38);
		effectSheet = new Animation(61, 24, 30);
		if(skillId == 232) quaternaryAnimation = new Animation(85, 34, 34, 28, 28);
		duration = 30;
		secondaryDuration = 12;
	}

	private void initSpawnB()
	{
		playStartSound();
		config = new Animation(64, 50, 45);
		levelConfig = new Animation(63, 71, 60, 50, 40);
		effectSheet = new Animation(65, 59, 65);
		quaternaryAnimation = new Animation(61, 24, 30);
		if(actionId == 234) hudSheet = new Animation(85, 34, 34, 28, 28);
		duration = 30;
		secondaryDuration = 26;
	}

	private void initFlyA()
	{
		config = new Animation(64, 50, 45);
		levelConfig = new Animation(63, 71, 60, 51, 43);
		effectSheet = new Animation(86, 32, 79);
		quaternaryAnimation = new Animation(61, 24, 30);

		GameScreen.spawnTimedEffect((short) 30, 0, x, y, 100, direction, ownerTag);
		duration = 20;
		secondaryDuration = 26;
	}

	private void initFlyB()
	{
		config = new Animation(86, 32, 79);
		levelConfig = new Animation(87, 35, 35, 28, 28);
		GameScreen.spawnTimedEffect((short) 30, 0, x, y, 100, direction, ownerTag);
		// spriteDirection is 5, or 6 when facing direction 2.
		spriteDirection = 5;
		if(direction == 2) spriteDirection = 6;
		duration = 20;
		secondaryDuration = 14;
	}

	private void initSkill59()
	{
		duration = 6;
	}

	private void initSkill58()
	{
		config = new Animation(212, 33, 24);
		duration = 24;
	}

	private void initSkill54()
	{
		config = new Animation(211, 35, 22);
		levelConfig = new Animation(32, 45, 45, 34, 34);
		effectSheet = new Animation(160, 9, 14);
		duration = 20;
		secondaryDuration = 16;
	}

	private void initSkill45()
	{
		config = new Animation(211, 35, 22);
		GameScreen.spawnTimedEffect((short) 30, 0, x, y, 300, direction, ownerTag);
		duration = 20;
		secondaryDuration = 16;
	}

	private void updateAction1()
	{
		// every third frame release the next queued unit
		if(target != null && frame %3 == 0) {
			// Stops once every entry has been used; a null or unresolved entry still takes its
			// slot.
			if(spawnIndex < spawnList.size()) {
				SpawnEntry unitSpawn = (SpawnEntry) spawnList.get(spawnIndex);
				spawnIndex++;
				Actor2 unit;
				if(unitSpawn != null) {
					if((unit = Actor2.lookup((int) unitSpawn.targetId, unitSpawn.targetType)) != null) {
						byte dir = 0;
						// dir is 2 when the unit is right of GameWorld.
						if(world.x < unit.x) dir = 2;
						
						int spawnOffsetX = 12;

						if(direction == 0) spawnOffsetX = -12;
						
						int spawnType = 0;
						if(skillId == 37) spawnType = 2;
						
						// The division binds before the shift: with bodyHeight 60 and heightOffset
						// 0, y is posY - 40 + 10 = posY - 30.
						GameScreen.spawnTargetedEffect((short) 13, spawnType, world.x + spawnOffsetX, 
							world.y - world.heightOffset - (world.bodyHeight/3 << 1) + 10, 
							unit.kindId, unit.uniqueId, dir, ownerTag);
					}
				}
			}
		}

		// Ends only after durationFrames and once every particle has expired, so the phase can run
		// a few frames past its duration.
		if(frame >= duration) {
			if(projectiles.size() == 0) finish();
		} else {
			// Skill 37 adds a jittered particle on every other frame while the phase runs.
			if(skillId == 37) {
				if(frame %2 == 0) {
					Particle z = new Particle(x + RandomUtil.spread(15), y + RandomUtil.spread(20));
					projectiles.add(z);
				}
			}
		}
		
		for(int i=0; i<projectiles.size(); i++) {
			Particle z = (Particle) projectiles.get(i);
			z.age++;

			// Each particle lives three updates. Removing by object and stepping i back keeps the
			// entry that slides into slot i from being skipped.
			if(z.age >= 3) {
				projectiles.remove(z);
				i--;
			}
		}
	}

	private void initSkill40()
	{
		config = new Animation(20, 10, 10);
		if(direction == 0) {
			x -= 25;
			speedX = -48;
		}
		else {
			x += 25;
			speedX = 48;
		}
		y += 7;
		// The start x is recorded after the 25 px shift.
		savedX2 = x;
		duration = 20;
	}

	private void initSkill39()
	{
		config = new Animation(20, 10, 10);
		if(direction == 0) x -= 5;
		else x += 5;
		y += 7;
		duration = 25;
		secondaryDuration = 14;
	}

	private void initSkill30()
	{
		config = new Animation(209, 32, 46);
		if(direction == 0) x -= 10;
		else x += 10;
		y += -5;
		// Mode 2 with speedY -3 lifts the actor briefly over four frames.
		animationMode = 2;
		speedY = -3;
		duration = 4;
	}

	private void initSkill32()
	{
		// The attachment goes to state 1 here; updateDash returns it to 0 when it ends with
		// GameWorld present.
		drawMode = -1;
		config = new Animation(208, 50, 57);
		levelConfig = new Animation(144, 37, 55);
		secondaryDuration = 14;
		y = world.y;
		targetY = target.y;
		if(world.attachment != null) world.attachment.setState((byte) 1);
		aimProjectile(targetX - x, targetY - y, null);
	}

	private void initSkill28()
	{
		config = new Animation(207, 14, 14);
		secondaryDuration = 14;
		if(direction == 0) x -= 5;
		else x += 5;
		y -= 20;

		// shift the aim point to a random side
		if(RandomUtil.nextInt(2) == 0) {
			// The aim moves 6 px to a random side, and attackType keeps which one.
			attackType = 0;
			targetX += 6;
		}
		else {
			attackType = 1;
			targetX -= 6;
		}

		// When target is present, targetY is first reset to its mid-body; the +14 applies in
		// either case.
		if(!isSideAlive(2)) targetY = target.y - target.bodyHeight/2;
		targetY += 14;
		aimProjectile(targetX - x, targetY - y, null);
	}

	private void initSkill27()
	{
		config = new Animation(205, 20, 20);
		levelConfig = new Animation(206, 20, 20);
		secondaryDuration = 18;
		if(direction == 0) x -= 10;
		else x += 10;
		y -= 10;

		int dx = targetX - x;
		int dy = targetY - y;
		int angle = RandomUtil.angle(dx, dy);
		aimProjectile(dx, dy, null);
		// The sprite direction follows the angle from the shifted start to the target.
		spriteDirection = directionOf(angle);
	}

	private void updateAction47()
	{
		// Frame 1 plays the sound and spawns a charge effect 15 px ahead at mid-body height.
		if(frame == 1) {
			if(soundEnabled) {
				Sound.play();
			}
			
			int dir = 15;
			if(direction == 0) dir = -15;
			
			GameScreen.spawnTimedEffect((short) 30, 0, x + dir, y - world.bodyHeight/2, 300, direction, ownerTag);
		}

		// Frame 8 releases the targeted effect, only for skill 47 (type 0) and skill 48 (type 1),
		// and only when target is present.
		if(frame == 8 && world != null) {
			int offsetX = 27;
			if(direction == 0) offsetX = -27;
			
			if(skillId == 47 || skillId == 48) {
				int spawnType = 0;
				if(skillId == 48) spawnType = 1;
				if(!isSideAlive(2)) {
					GameScreen.spawnTargetedEffect((short) 37, spawnType, x + offsetX, y - world.bodyHeight/2, target.kindId, target.uniqueId, direction, ownerTag);
				}
			}
		}

		if(frame >= duration) {
			// pendingAction is cleared before finish().
			world.pendingAction = 0;
			finish();
		}
	}

	private void initSkill123()
	{
		direction = (byte) world.facing;
		if(actionId == 185 || actionId == 217) config = new Animation(280, 50, 74, 2);
		else config = new Animation(165, 27, 50);
		levelConfig = new Animation(167, 78, 22);
		effectSheet = new Animation(16, 55, 55);
		quaternaryAnimation = new Animation(17, 55, 55);
		hudSheet = new Animation(8, 40, 47, 40, 47);

		duration = 30;
		secondaryDuration = 12;
		
		// Checked after the defaults, so skill 283 overrides the primary and tertiary art.
		if(skillId == 283) {
			config = new Animation(421, 50, 74, 2);
			effectSheet = new Animation(409, 4);
		}
		
		int dir = -15;
		savedX = world.x;
		savedY = world.y;
		savedX2 = x - 5;
		savedY2 = world.y - 22;
		// GameWorld's height offset is reset to 0 for the entry.
		world.heightOffset = 0;

		if(direction == 2) {
			dir = 15;
			savedX2 = x - 73;
		}
		
		x += dir;
		y += -5;
	}
	
	private void initSkill483()
	{
		direction = (byte) world.facing;
		config = new Animation(440, 12);

		levelConfig = new Animation(442, 14);
		effectSheet = new Animation(445, 9);
		quaternaryAnimation = new Animation(17, 55, 55);
		hudSheet = new Animation(8, 40, 47, 40, 47);
		duration = 30;
		secondaryDuration = 12;
		animationMode = 2;

		int dir = -15;
		savedX = world.x;
		savedY = world.y;
		savedX2 = x - 5;
		savedY2 = world.y - 22;
		world.heightOffset = 0;

		if(direction == 2) {
			dir = 15;
			savedX2 = x - 73;
		}

		x += dir;
		y += -5;
	}

	private void initSettle()
	{
		duration = 24;
		secondaryDuration = 12;
		config = new Animation(8, 40, 47, 40, 47);
	}

	private void updateAction154() {
		// While GameWorld is present, it is re-locked each frame and pushed at this phase's
		// speedX, so it is carried along until the end.
		if(!isSideAlive(1)) {
			world.controlLocked = true;
			world.moveState = 2;
			world.pushSpeed = speedX;
		}
		if(frame >= duration) {
			if(!isSideAlive(1)) {
				world.controlLocked = false;
				world.moveState = 0;
			}
			// Effect 86 spawns 20 px behind the facing side, and effect 9 spawns 25 px below the
			// target point.
			GameScreen.spawnEffect((short) 86, 0, x + (direction == 0? 20:-20), y, direction, ownerTag);
			GameScreen.spawnEffect((short) 9, 0, targetX, targetY + 25, direction, ownerTag);
			finish();
		}
	}
	
	private void updateAction155() {
		
		// verticalStep is -3 on frame 0 and 0 from frame 1 to 6, then drops 3 per frame: -3 on
		// frame 7, -6 on frame 8.
		if(frame <2) verticalStep = -3 + (frame * 3);
		if(frame == 4) {
			if(!isSideAlive(1) && world == GameScreen.localPlayer) {
				// The destination y adds half the primary frame height to targetY.
				final int x1 = x, x2 = targetX, y1 = y, y2 = targetY + config.frameHeight/2;
				if(world == GameScreen.localPlayer) {
					// Within 30 px, the player is snapped to the destination first.
					if(Actor2.distance(x1, y1, x2, y2) <= 30) {
						world.x = x2;
						world.y = y2;
					}

					// move the player to the destination in short steps, reporting each one
					final int dx = x2 - x1, dy = y2 - y1;
					// The step count is the larger axis distance divided by 20, with a minimum of
					// 1. dx 90 and dy -30 give 4 steps of (22, -7), which end 2 px short on each
					// axis; the final assignment corrects that.
					int movementSteps = RandomUtil.abs(dx);
					if (movementSteps < RandomUtil.abs(dy)) {
						movementSteps = RandomUtil.abs(dy);
					}
					int step1 = 20;
					movementSteps /= step1;
					
					if(movementSteps == 0) {
						movementSteps = 1;
					}
					final int stepX = dx / movementSteps;
					final int stepY = (y2 - y1) / movementSteps;
					
					for(int i=0; i<movementSteps; i++) {
						world.x += stepX;
						world.y += stepY;
						// Every intermediate position is sent within the same frame, so the server
						// receives the path in steps of about 20 px.
						NetworkClient.getInstance().sendPosition((short) world.x, (short) world.y);
					}

					world.x = x2;
					world.y = y2;
					
					// The exact destination is sent once more after the steps.
					NetworkClient.getInstance().sendPosition((short) world.x, (short) world.y);
				}
				else {
					world.x = x2;
					world.y = y2;
				}
			}
			
			verticalStep = 0;
			// From frame 4, this actor's own position jumps to the target.
			x = targetX;
			y = targetY;
		}
		if(frame > 5) verticalStep = 3 - ((frame-5) * 3);
        if(frame >= duration) {
			if(!isSideAlive(1)) {
				world.controlLocked = false;
				// Returns the attachment to state 0, matching the state 1 set in initAttachedShot.
				if(world.attachment != null) world.attachment.setState((byte) 0);
			}
			if(!isSideAlive(2)) {
				GameScreen.spawnEffect((short) 9, 0, target.x, target.y + 25, direction, ownerTag);
			}
            GameScreen.spawnEffect((short) 86, 0, x + (direction == 0? -10:10), y - 25, direction, ownerTag);
            finish();
        }
    }

    // ---- from StageScene.14 ----
    /*
     * Runs the per-phase beats of several skill animations on top of the inherited phase counter. Each
     * update method is called repeatedly and checks phase against fixed values to play sounds, aim and
     * create Projectile objects in the projectiles list, and spawn Effects at origin or impact points.
     * Every method then advances the projectiles it holds and drops those whose elapsed time has run
     * out, stepping the loop index back after each removal. The trail variants also record Particle
     * entries and age them against stage.lifetime. Most methods call finishAction only once phase has
     * reached phaseEnd and their list has emptied, so the last shots land before the action ends.
     */
    /**
     * Plays the animation beats of skills: spawns projectiles and trails and the effects they leave behind.
     */
    /**
     * Read position into spawnList for the two spawn methods; it only grows, also on skipped
     * entries and random shots, and its parity or remainder picks each shot's kind.
     */

    /**
     * Every Sound.play call in this class sits behind this flag, so clearing it silences the beats
     * without changing their timing.
     */

    /**
     * Actor aimed at. Its x, y and height give the hit point, usually y minus half the height,
     * e.g. y 100 and height 40 give 80.
     */

    /**
     * Holds Projectile objects, cast back on every get. All loops over it step the index back
     * after a removal so that the element sliding into the freed slot is not skipped.
     */

    /**
     * Trail entries recorded from projectile positions. They are aged once per call and removed
     * when their age reaches the lifetime limit of the method in use.
     */

    /**
     * Fires three aimed shots at phases 10, 13 and 15, each leaving an impact effect where it
     * expires. The method ends the action once phase reaches phaseEnd and the last shot is gone.
     */
    private void updateAction7() {
        // Sound beats sit at phases 8 and 12, ahead of the firing phases.
        if (phase == 8 || phase == 12) {
            if (soundEnabled) {
                Sound.play();
            }
        }

        // The list shrinks while it is walked. With size 3 and the shot at index 1 removed, the
        // old index 2 moves to 1, and --index followed by ++index visits it next.
        for (int index = 0; index < projectiles.size(); ++index) {
            Projectile projectile;
            (projectile = (Projectile) projectiles.get(index)).update();
            // The impact effect uses the shot's own pixel position, so it appears where the shot
            // ended rather than at targetX/targetY.
            if (projectile.elapsed >= projectile.duration) {
                projectiles.remove(projectile);
                Effects.spawn((short) 1, 0, projectile.pixelX, projectile.pixelY, side, owner);
                --index;
            }
        }

        // Each firing phase re-aims, so the three shots can land on different points when the
        // target moves.
        if (phase == 10 || phase == 13 || phase == 15) {
            // The aim point is refreshed from the target only when isSideAlive(2) is false.
            // Otherwise the targetX/targetY already held are kept and passed to updateTarget.
            if (!isSideAlive(2)) {
                targetX = target.x;
                targetY = target.y - target.height / 2 + RandomUtil.nextInt(8);
            }

            updateTarget();

            if (!isSideAlive(1)) {
                world.playerIndex = side;
            }

            // The same delta places the shot and gives the angle for its kind, so the picture and
            // the path agree.
            int dx = targetX - originX;
            int dy = targetY - originY;

            int angle = RandomUtil.angle(dx, dy);

            // directionOf maps the angle from RandomUtil.angle to the kind stored on the placed
            // shot.
            Projectile projectile;
            (projectile = placeProjectile(dx, dy, new Projectile())).kind = directionOf(angle);
            projectiles.add(projectile);

            Effects.spawn((short) 3, 0, originX, originY, side, owner);

            Effects.spawn((short) 93, 2, originX, originY, side, owner);
        }

        // Both conditions must hold. At phaseEnd with a shot still in flight, the method runs
        // again on later calls until the list is empty.
        if (phase >= duration) {
            if (projectiles.size() == 0) {
                finishAction();
            }
        }
    }

    /**
     * Fires from a point beside the world at phases 4, 9, 14 and 19, two shots on 9 and 19. Each
     * expiring shot leaves two effects.
     */
    private void updateAction141() {
        if (phase == 8 || phase == 12) {
            if (soundEnabled) {
                Sound.play();
            }
        }

        for (int index = 0; index < projectiles.size(); ++index) {
            Projectile projectile;
            (projectile = (Projectile) projectiles.get(index)).update();
            // Both effects read pixelX/pixelY before the shot is removed, so this order keeps the
            // position available.
            if (projectile.elapsed >= projectile.duration) {
                Effects.spawn((short) 81, 0, projectile.pixelX, projectile.pixelY, side, owner);

                Effects.spawn((short) 1, 0, projectile.pixelX, projectile.pixelY, side, owner);

                projectiles.remove(projectile);

                --index;
            }
        }

        // Four firing phases with one or two shots each give six shots per run: 1, 2, 1 and 2.
        if (phase == 4 || phase == 9 || phase == 14 || phase == 19) {
            if (!isSideAlive(3)) {
                targetX = target.x;
                targetY = target.y - target.height / 2 + RandomUtil.nextInt(8);
                // The origin is set above the world centre by half its height plus 6 and 22 units
                // to one side. For example world.y 200 and height 60 give originY 164, and side 0
                // gives world.x - 22.
                originY = world.y - world.height / 2 - 6;
                if (side == 0) {
                    originX = world.x - 22;
                } else {
                    originX = world.x + 22;
                }
            }

            Effects.spawn((short) 3, 0, originX, originY, side, owner);

            updateTarget();

            if (!isSideAlive(1)) {
                world.playerIndex = side;
            }

            // Only phases 9 and 19 fire a pair.
            int count = 1;
            if (phase == 9 || phase == 19) {
                count = 2;
            }
            for (int shot = 0; shot < count; ++shot) {
                // The second shot of a pair starts 10 units off the first in y. originY keeps that
                // shift until the block above rewrites it at the next firing phase.
                if (shot == 1) {
                    originY -= 10;
                }

                int dx = targetX - originX;
                int dy = targetY - originY;

                int angle = RandomUtil.angle(dx, dy);

                Projectile projectile;
                (projectile = placeProjectile(dx, dy, new Projectile())).kind = directionOf(angle);
                projectiles.add(projectile);
            }
        }

        if (phase >= duration) {
            if (projectiles.size() == 0) {
                finishAction();
            }
        }
    }

    /**
     * Throws fans of shards from the origin every third phase from 6 to 18. On double beats it
     * plays two sounds.
     */
    private void updateAction142() {
        if (phase == 4 || phase == 8 || phase == 12 || phase == 16) {
            if (soundEnabled) {
                Sound.play();
                // Phases 8 and 16 play a second sound straight after the first.
                if (phase == 8 || phase == 16) {
                    Sound.play();
                }
            }
        }

        // A single effect is placed at the target's mid-height at phase 10, apart from any shard.
        if (phase == 10 && !isSideAlive(2)) {
            Effects.spawn((short) 108, 1, target.x, target.y - target.height / 2, side, owner);
        }

        // Expired shards vanish without an impact effect. Only the volley itself spawns effects in
        // this method.
        for (int index = 0; index < projectiles.size(); ++index) {
            Projectile projectile;
            (projectile = (Projectile) projectiles.get(index)).update();
            if (projectile.elapsed >= projectile.duration) {
                projectiles.remove(projectile);
                --index;
            }
        }

        // phase > 4, divisible by 3 and at most 19 gives phases 6, 9, 12, 15 and 18: five volleys.
        if (phase > 4 && phase % 3 == 0) {
            if (phase <= 19) {
                Effects.spawn((short) 3, 0, originX, originY, side, owner);

                // Each volley draws its own shard count from RandomUtil.rangeInt(6, 9).
                int shardCount = RandomUtil.rangeInt(6, 9);
                for (int shard = 0; shard < shardCount; ++shard) {
                    Projectile projectile;
                    (projectile = new Projectile()).scaledX = originX * 10;
                    // Shards are set up in scaled coordinates, ten times the pixel origin. For
                    // example originX 50 gives scaledX 500.
                    projectile.scaledY = originY * 10;
                    // Horizontal speed follows aimDir and sideSign, so the fan opens toward the
                    // facing side, with a small random spread added.
                    projectile.vx = aimDir * 10 * sideSign + RandomUtil.nextInt(7);
                    // Vertical speeds step by 13 from a negative start to make a fan. With 6
                    // shards the start is -39, giving -39, -26, -13, 0, 13, 26.
                    projectile.vy = -(shardCount * 13) / 2 + shard * 13;
                    projectile.kind = 0;
                    // A fixed lifetime of 16 updates, so every shard of a volley expires on the
                    // same call.
                    projectile.duration = 16;
                    projectile.side = side;
                    projectiles.add(projectile);
                }

                // Called once per volley with the arguments the other beats also use.
                updateRandomValue(5, 5, 10, true);
            }
        }

        // The last volley is at phase 18, so the shards thrown then must expire before the action
        // can finish.
        if (phase >= duration) {
            if (projectiles.size() == 0) {
                finishAction();
            }
        }
    }

    /**
     * Uses no projectiles. Its effects are timed against phaseEnd, with a pair two phases early
     * and another pair on the final phase.
     */
    private void updateAction57() {
        if (phase == 3) {
            Effects.spawn((short) 3, 0, originX, originY, side, owner);
        }

        // Sounds play at phases 0 and 3, and phase 3 also places the origin effect.
        if (phase == 0 || phase == 3) {
            if (soundEnabled) {
                Sound.play();
            }
        }

        // With phaseEnd 20 this pair appears at phase 18. The second pair at phase 20 shows each
        // burst twice at jittered points.
        if (phase == duration - 2) {
            Effects.spawn((short) 1, 0, targetX + RandomUtil.nextInt(12), targetY + RandomUtil.nextInt(12), side, owner);

            Effects.spawn((short) 93, 1, targetX + RandomUtil.nextInt(12), targetY + RandomUtil.nextInt(12), side, owner);
        }

        // Finishes right away at phaseEnd, since there is nothing in flight to wait for.
        if (phase >= duration) {
            Effects.spawn((short) 1, 0, targetX + RandomUtil.nextInt(12), targetY + RandomUtil.nextInt(12), side, owner);

            Effects.spawn((short) 93, 1, targetX + RandomUtil.nextInt(12), targetY + RandomUtil.nextInt(12), side, owner);

            finishAction();
        }
    }

    /**
     * Uses no projectiles. It places the origin effect at phase 1, a sound at 3, and settles at
     * phaseEnd with effects chosen by skillId.
     */
    private void updateAction64() {
        if (phase == 3) {
            if (soundEnabled) {
                Sound.play();
            }
        }

        if (phase == 1) {
            Effects.spawn((short) 5, 0, originX, originY, side, owner);
        }

        // The first and last effects appear for every skill. Only the middle part depends on
        // skillId.
        if (phase >= duration) {
            Effects.spawn((short) 1, 0, targetX + RandomUtil.nextInt(12), targetY + RandomUtil.nextInt(12), side, owner);

            // Only 0x42 calls damageTarget here. 0x40 gets its own sound and effect without
            // damage, and any other id gets neither.
            if (skillId == 0x40) {
                if (soundEnabled) {
                    Sound.play();
                }

                Effects.spawn((short) 12, 1, targetX + RandomUtil.nextInt(12), targetY + RandomUtil.nextInt(12), side, owner);
            } else if (skillId == 0x42) {
                if (soundEnabled) {
                    Sound.play();
                }

                damageTarget(1, this.target);
                Effects.spawn((short) 4, 2, targetX + RandomUtil.nextInt(12), targetY + RandomUtil.nextInt(12), side, owner);
            }

            Effects.spawn((short) 93, 2, targetX + RandomUtil.nextInt(12), targetY + RandomUtil.nextInt(12), side, owner);

            finishAction();
        }
    }

    /**
     * Moves shots placed before this method runs. Each expiry damages the target and spawns
     * effects chosen by skillId.
     */
    private void updateAction9() {
        // Phases 0 and 1 are skipped entirely, so neither the shots nor the finish check move
        // before phase 2.
        if (phase <= 1) {
            return;
        }

        // The impact point is targetX/targetY, not the shot's position, so every hit shows at the
        // same place.
        for (int index = 0; index < projectiles.size(); ++index) {
            Projectile projectile;
            (projectile = (Projectile) projectiles.get(index)).update();
            if (projectile.elapsed >= projectile.duration) {
                if (soundEnabled) {
                    Sound.play();
                }

                damageTarget(1, this.target);
                // mode is passed to the shared effect below: 0 by default and 1 for 0x35 and 0xA3.
                int mode = 0;
                if (skillId == 9) {
                    Effects.spawn((short) 3, 0, targetX, targetY, side, owner);
                } else if (skillId == 0x35) {
                    Effects.spawn((short) 38, 1, targetX, targetY, side, owner);
                    mode = 1;
                } else if (skillId == 0xA3) {
                    if (soundEnabled) {
                        Sound.play();
                    }

                    // Only 0xA3 plays an extra sound and calls updateRandomValue on each hit.
                    updateRandomValue(5, 5, 10, true);

                    Effects.spawn((short) 42, 0, targetX, targetY, side, owner);
                    mode = 1;
                }

                Effects.spawn((short) 6, mode, targetX, targetY, side, owner);

                Effects.spawn((short) 93, 1, targetX, targetY, side, owner);

                projectiles.remove(projectile);
                --index;
            }
        }

        // Unlike its siblings this needs no phaseEnd check. If no shot is in the list at phase 2,
        // the action finishes on that call.
        if (projectiles.size() == 0) {
            finishAction();
        }
    }

    /**
     * Fires two shots, at phases 12 and 22, the second of kind 1, and for skills 0xDE and 0x138
     * leaves trail particles behind each shot.
     */
    private void updateAction63() {
        if (phase == 12 || phase == 22) {
            // originY is shifted by 5 at each firing and never restored, so the phase 22 shot
            // starts 10 past the original origin.
            originY += 5;

            Projectile projectile = placeProjectile(targetX - originX, targetY - originY, new Projectile());

            // kind 1 marks the second shot, which takes the extra-effect branch on impact.
            if (phase == 22) {
                projectile.kind = 1;
            }

            projectiles.add(projectile);

            if (soundEnabled) {
                Sound.play();
            }
        }

        // Particles are aged only for 0xDE and 0x138, the only skills that add them below. They
        // live until age / 2 reaches the lifetime; with lifetime 6 a particle goes at age 12.
        if (skillId == 0xDE || skillId == 0x138) {
            for (int index = 0; index < particles.size(); ++index) {
                Particle particle;
                (particle = (Particle) particles.get(index)).age++;
                if (particle.age / 2 >= quaternaryAnimation.lifetime) {
                    particles.removeAt(index);
                    --index;
                }
            }
        }

        // Shots start moving at phase 2, the same gate updateBulletCleanup uses.
        if (phase > 1) {
            for (int index = 0; index < projectiles.size(); ++index) {
                Projectile projectile = (Projectile) projectiles.get(index);
                // The particle takes the shot's scaled position before update, so it marks where
                // the shot was on the previous step.
                if ((skillId == 0xDE || skillId == 0x138) && !Game.muted) {
                    Particle particle = new Particle(projectile.scaledX, projectile.scaledY);
                    particles.add(particle);
                }
                projectile.update();
                // The test is strictly greater, so a shot with duration 10 expires when elapsed
                // reaches 11.
                if (projectile.elapsed > projectile.duration) {
                    if (soundEnabled) {
                        Sound.play();
                    }

                    damageTarget(1, target);

                    // mode feeds the shared impact effect: 1 by default, 2 for 0xBE, 3 for 0xDE
                    // and 0x138.
                    int mode = 1;
                    if (skillId == 0xBE) {
                        mode = 2;
                    } else if (skillId == 0xDE || skillId == 0x138) {
                        mode = 3;
                    }
                    if (soundEnabled) {
                        Sound.play();
                    }
                    updateRandomValue(5, 5, 10, true);

                    // kind 1 hits get effect 54, with mode 8 and an extra effect for 0xBE, 0xDE
                    // and 0x138, otherwise mode 2. Other hits add a skill-specific effect only
                    // when Game.muted is false.
                    if (projectile.kind == 1) {
                        int trailEffect = 2;
                        if (skillId == 0xBE || skillId == 0xDE || skillId == 0x138) {
                            trailEffect = 8;
                            Effects.spawn((short) 108, 3, targetX, targetY, side, owner);
                        }
                        Effects.spawn((short) 54, trailEffect, targetX, targetY, side, owner);
                    } else if (!Game.muted) {
                        if (skillId == 0xDE) {
                            Effects.spawn((short) 139, 0, targetX, targetY, side, owner);
                        }

                        if (skillId == 0x138) {
                            Effects.spawn((short) 139, 1, target.x, target.y, side, owner);
                        }
                    }

                    Effects.spawn((short) 42, 0, targetX, targetY, side, owner);

                    Effects.spawn((short) 6, mode, targetX, targetY, side, owner);

                    Effects.spawn((short) 108, 8, targetX, targetY, side, owner);

                    projectiles.remove(projectile);
                    --index;
                }
            }
        }

        // Trail particles are not checked here, so the action can finish while some are still
        // aging.
        if (phase >= duration) {
            if (projectiles.size() == 0) {
                finishAction();
            }
        }
    }

    /**
     * Follows updateWaveTrails with the skill checks removed. Particles are always aged and added,
     * and impact effects use fixed modes.
     */
    private void updateAction512() {
        if (phase == 12 || phase == 22) {
            originY += 5;

            Projectile projectile = placeProjectile(targetX - originX, targetY - originY, new Projectile());

            if (phase == 22) {
                projectile.kind = 1;
            }

            projectiles.add(projectile);

            if (soundEnabled) {
                Sound.play();
            }
        }

        // Particles are aged on every call, even before phase 2 when no shot moves. The halved age
        // doubles their life as in updateWaveTrails.
        for (int index = 0; index < particles.size(); ++index) {
            Particle particle;
            (particle = (Particle) particles.get(index)).age++;
            if (particle.age / 2 >= quaternaryAnimation.lifetime) {
                particles.removeAt(index);
                --index;
            }
        }

        // One particle per shot per call while Game.muted is false, taken before the shot moves.
        if (phase > 1) {
            for (int index = 0; index < projectiles.size(); ++index) {
                Projectile projectile = (Projectile) projectiles.get(index);
                if (!Game.muted) {
                    Particle particle = new Particle(projectile.scaledX, projectile.scaledY);
                    particles.add(particle);
                }
                projectile.update();
                if (projectile.elapsed > projectile.duration) {
                    if (soundEnabled) {
                        Sound.play();
                    }

                    damageTarget(1, target);

                    if (soundEnabled) {
                        Sound.play();
                    }
                    updateRandomValue(5, 5, 10, true);

                    // kind 1 impacts get mode 3 and 8 effects at targetX/targetY. Others get an
                    // effect at the target's raw x/y, and only when not muted.
                    if (projectile.kind == 1) {
                        Effects.spawn((short) 108, 3, targetX, targetY, side, owner);

                        Effects.spawn((short) 54, 8, targetX, targetY, side, owner);
                    } else if (!Game.muted) {
                        Effects.spawn((short) 184, 0, target.x, target.y, side, owner);
                    }

                    Effects.spawn((short) 42, 0, targetX, targetY, side, owner);

                    Effects.spawn((short) 6, 3, targetX, targetY, side, owner);

                    Effects.spawn((short) 108, 8, targetX, targetY, side, owner);

                    projectiles.remove(projectile);
                    --index;
                }
            }
        }

        if (phase >= duration) {
            if (projectiles.size() == 0) {
                finishAction();
            }
        }
    }

    /**
     * Sends one shot to the target at phase 10. Once it has expired at or after phaseEnd, it
     * places the closing effects at the target's mid-height.
     */
    private void updateAction11() {
        if (phase == 4) {
            if (soundEnabled) {
                Sound.play();
            }
        }

        // Aims at target.x/target.y directly, not at the mid-height used for the closing effects.
        if (phase == 10 && !isSideAlive(2)) {
            Projectile projectile = placeProjectile(target.x - originX, target.y - originY, new Projectile());
            projectiles.add(projectile);
        }

        for (int index = 0; index < projectiles.size(); ++index) {
            Projectile p;
            (p = (Projectile) projectiles.get(index)).update();
            if (p.elapsed >= p.duration) {
                projectiles.remove(p);
                --index;
            }
        }

        // The closing sound and effects, like the shot, depend on isSideAlive(2) being false. The
        // action finishes either way.
        if (phase >= duration) {
            if (projectiles.size() == 0) {
                if (!isSideAlive(2)) {
                    if (soundEnabled) {
                        Sound.play();
                    }

                    Effects.spawn((short) 8, 0, target.x, target.y - target.height / 2, side, owner);

                    Effects.spawn((short) 93, 1, target.x, target.y - target.height / 2, side, owner);
                }

                finishAction();
            }
        }
    }

    /**
     * Holds world.paused true outside phases 2 to 16, sends one shot at phase 14, and closes with
     * effects at the target's mid-height.
     */
    private void updateAction139() {
        if (phase == 8) {
            if (soundEnabled) {
                Sound.play();
            }
        }

        // For example phases 0, 1 and 17 force paused true, while phases 2 to 16 clear it only
        // when isSideAlive(1) is false. Otherwise the flag is left as it was.
        if (phase < 2 || phase > 16) {
            world.paused = true;
        } else {
            if (!isSideAlive(1)) {
                world.paused = false;
            }
        }

        // The shot is created late, at 14, so phaseEnd must leave it time to expire before the
        // closing check passes.
        if (phase == 14 && !isSideAlive(2)) {
            Projectile projectile = placeProjectile(target.x - originX, target.y - originY, new Projectile());
            projectiles.add(projectile);
        }

        for (int index = 0; index < projectiles.size(); ++index) {
            Projectile p;
            (p = (Projectile) projectiles.get(index)).update();
            if (p.elapsed >= p.duration) {
                projectiles.remove(p);
                --index;
            }
        }

        if (phase >= duration) {
            if (projectiles.size() == 0) {
                if (!isSideAlive(2)) {
                    if (soundEnabled) {
                        Sound.play();
                    }

                    Effects.spawn((short) 41, 0, target.x, target.y - target.height / 2, side, owner);

                    Effects.spawn((short) 8, 0, target.x, target.y - target.height / 2, side, owner);
                }

                finishAction();
            }
        }
    }

    /**
     * Pauses the world outside phases 2 to 16 and lobs arc shots at phases 10 and 16. It scatters
     * random bursts above the target from phase 24 to 34, then closes with effects at the target.
     */
    private void updateAction140() {
        if (phase == 2) {
            if (soundEnabled) {
                Sound.play();
            }
        }

        if (phase < 2 || phase > 16) {
            world.paused = true;
        } else {
            if (!isSideAlive(1)) {
                world.paused = false;
            }
        }

        // Each phase from 24 to 34 has a roll check, and a passing roll spawns one to three
        // bursts, so the count differs from run to run.
        if (phase >= 24 && phase <= 34 && !isSideAlive(2) && RandomUtil.roll(4) != 0) {
            int count = RandomUtil.rangeInt(1, 3);
            for (int burst = 0; burst < count; ++burst) {
                // Bursts are spread along x from the target and sit 10 units above its y.
                Effects.spawn((short) 90, 1, RandomUtil.between(0, 25) + target.x, target.y - 10, side, owner);
            }
        }

        for (int index = 0; index < projectiles.size(); ++index) {
            Projectile p;
            (p = (Projectile) projectiles.get(index)).update();
            if (p.elapsed >= p.duration) {
                projectiles.remove(p);
                --index;
            }
        }

        // The arc starts at originX at the world's top edge and ends 70 above the target. The
        // delta aims 60 above it, and the shot is marked kind 1.
        if (phase == 10 || phase == 16) {
            if (!isSideAlive(3)) {
                Projectile projectile;
                (projectile = placeArcProjectile(target.x - originX, target.y - 60 - originY,
                        new Projectile(), originX, world.y - world.height / 2, target.x,
                        target.y - 70)).kind = 1;

                projectiles.add(projectile);
            }
        }

        // The arc shots must expire before the closing sound, updateRandomValue and effects run.
        if (phase >= duration) {
            if (projectiles.size() == 0) {
                if (!isSideAlive(2)) {
                    if (soundEnabled) {
                        Sound.play();
                    }

                    updateRandomValue(5, 5, 10, true);

                    Effects.spawn((short) 41, 0, target.x, target.y - target.height / 2, side, owner);

                    Effects.spawn((short) 8, 0, target.x, target.y - target.height / 2, side, owner);

                    Effects.spawn((short) 108, 8, target.x, target.y - target.height / 2, side, owner);
                }

                finishAction();
            }
        }
    }

    /**
     * Fires at the entries of spawnList one by one every third phase. Once the list is spent, it
     * fires random shots while not muted. Each shot leaves trail particles, and the action ends
     * when the particles, not the shots, have died out.
     */
    private void updateAction12() {
        if (phase == 4) {
            updateRandomValue(5, 5, 10, true);
        }

        // Shots are fired only from phase 6 up to phaseEnd, so the last volley can land on
        // phaseEnd itself.
        if (phase >= 6 && phase <= duration) {
            if (!isSideAlive(1)) {
                if (RandomUtil.roll(2) == 0) {
                    // The random side mode is written to the world and copied locally, so both
                    // read the same value until the finish resets the world copy.
                    world.sideMode = RandomUtil.nextInt(2);
                    sideMode = world.sideMode;
                }
            }

            // Every third phase fires one shot, e.g. phases 6, 9, 12 and 15.
            if (phase % 3 == 0) {
                if (soundEnabled) {
                    Sound.play();
                }

                // spawnIndex advances before the lookup result is checked, so a null entry or an
                // actor findActor does not return still uses up its turn.
                if (spawnIndex < spawnList.size()) {
                    SpawnEntry spawn = (SpawnEntry) spawnList.get(spawnIndex);
                    ++spawnIndex;

                    Actor2 otherActor;
                    if (spawn != null && (otherActor = Actor2.find((int) spawn.targetId, spawn.targetType)) != null) {
                        int dx = otherActor.x - originX;
                        // dy aims at the other actor's y less half the world's height, not half
                        // the actor's own height.
                        int dy = otherActor.y - world.height / 2 - originY;

                        Projectile fresh = new Projectile();
                        // the projectile starts from a jittered height, the origin itself is restored afterwards
                        int savedOriginY = originY;
                        originY += RandomUtil.nextInt(15);

                        Projectile p = placeProjectile(dx, dy, fresh);
                        originY = savedOriginY;

                        // side 1 marks shots aimed at a listed actor. Only these trigger the
                        // impact effects in the loop below.
                        p.side = 1;
                        p.fadeDelay = 0;

                        // fadeDelay keeps the shot alive five more updates after it reaches its
                        // duration, but only for 0xDC and 0x125.
                        if (skillId == 0xDC || skillId == 0x125) {
                            p.fadeDelay = 5;
                        }

                        // spawnIndex has already been incremented, so the first shot gets kind 1,
                        // the second kind 0, and so on.
                        p.kind = spawnIndex % 2;
                        projectiles.add(p);
                    }
                } else if (!Game.muted) {
                    ++spawnIndex;

                    // Random shots go about 140 units toward sideSign plus random jitter, at a
                    // random y offset, with no actor aimed at.
                    int dx = sideSign * 140 + RandomUtil.nextInt(20);
                    int dy = RandomUtil.nextInt(80);

                    Projectile fresh = new Projectile();
                    int savedOriginY = originY;
                    originY += RandomUtil.nextInt(15);

                    Projectile p = placeProjectile(dx, dy, fresh);
                    originY = savedOriginY;

                    // side 0 means this shot reaches its end without impact effects. fadeDelay
                    // stays at the Projectile default except for the two skills below.
                    p.side = 0;
                    if (skillId == 0xDC || skillId == 0x125) {
                        p.fadeDelay = 5;
                    }

                    p.kind = spawnIndex % 2;
                    projectiles.add(p);
                }
            }
        }

        // The finish waits on the particle list. Shots still alive keep adding particles below, so
        // the list empties only after they are gone.
        if (phase >= duration) {
            if (particles.size() == 0) {
                if (!isSideAlive(1)) {
                    world.sideMode = 0;
                }

                finishAction();
            }
        }

        // Particles here die at the plain lifetime, unlike the halved age used in the wave
        // methods.
        for (int index = 0; index < particles.size(); ++index) {
            Particle particle;
            (particle = (Particle) particles.get(index)).age++;
            if (particle.age >= quaternaryAnimation.lifetime) {
                particles.remove(particle);
                --index;
            }
        }

        // Every live shot adds a particle each call, including during its fade delay, and the
        // particle takes the shot's kind.
        for (int index = 0; index < projectiles.size(); ++index) {
            Projectile projectile;
            (projectile = (Projectile) projectiles.get(index)).update();

            Particle trail;
            (trail = new Particle(projectile.scaledX, projectile.scaledY)).kind = projectile.kind;
            particles.add(trail);

            // Testing equality makes the impact fire once, on the step the duration is reached,
            // even while the shot lingers for its fade delay.
            if (projectile.elapsed == projectile.duration && projectile.side == 1) {
                Effects.spawn((short) 35, 0, projectile.scaledX, projectile.scaledY, side, owner);

                int sparkleMode = 7;
                if (skillId == 0x125) {
                    sparkleMode = 0;
                }
                Effects.spawn((short) 108, sparkleMode, projectile.scaledX, projectile.scaledY, side, owner);
            }

            // For example duration 10 with fadeDelay 5 removes the shot when elapsed reaches 15.
            if (projectile.elapsed >= projectile.duration + projectile.fadeDelay) {
                projectiles.remove(projectile);
                --index;
            }
        }
    }

    /**
     * Works like updateSpawnLeft, but every shot has a twin placed with dx negated. Kinds cycle
     * through four values, and each pair takes opposite variants so the two halves can be told
     * apart.
     */
    private void updateAction493() {
        if (phase == 4) {
            updateRandomValue(5, 5, 10, true);
        }

        if (phase >= 6 && phase <= duration) {
            if (!isSideAlive(1)) {
                if (RandomUtil.roll(2) == 0) {
                    world.sideMode = RandomUtil.nextInt(2);
                    sideMode = world.sideMode;
                }
            }

            if (phase % 3 == 0) {
                if (soundEnabled) {
                    Sound.play();
                }

                if (spawnIndex < spawnList.size()) {
                    SpawnEntry spawn = (SpawnEntry) spawnList.get(spawnIndex);
                    ++spawnIndex;

                    Actor2 otherActor;
                    if (spawn != null && (otherActor = Actor2.find((int) spawn.targetId, spawn.targetType)) != null) {
                        int dx = otherActor.x - originX;
                        int dy = otherActor.y - world.height / 2 - originY;

                        Projectile fresh = new Projectile();
                        int savedOriginY = originY;
                        originY += RandomUtil.nextInt(15);

                        Projectile p = placeProjectile(dx, dy, fresh);
                        originY = savedOriginY;

                        p.side = 1;
                        p.fadeDelay = 0;

                        p.fadeDelay = 5;

                        // Four kinds cycle with spawnIndex. The twin below takes the same kind, so
                        // both halves of a pair match.
                        p.kind = spawnIndex % 4;
                        // side 2 gives the main shot variant 2 and the twin variant 0; any other
                        // side swaps them.
                        if (side == 2) {
                            p.variant = 2;
                        } else {
                            p.variant = 0;
                        }
                        projectiles.add(p);

                        // mirrored twin on the other side
                        Projectile mirror;
                        (mirror = placeProjectile(-dx, dy, new Projectile())).side = 1;
                        // The twin is placed after originY has been restored, so it starts from
                        // the origin without the jitter its partner got.
                        mirror.fadeDelay = 5;

                        mirror.kind = spawnIndex % 4;
                        if (side == 2) {
                            mirror.variant = 0;
                        } else {
                            mirror.variant = 2;
                        }
                        projectiles.add(mirror);
                    }
                } else if (!Game.muted) {
                    ++spawnIndex;

                    int dx = sideSign * 140 + RandomUtil.nextInt(20);
                    int dy = RandomUtil.nextInt(80);

                    Projectile fresh = new Projectile();
                    int savedOriginY = originY;
                    originY += RandomUtil.nextInt(15);

                    Projectile p = placeProjectile(dx, dy, fresh);
                    originY = savedOriginY;

                    p.side = 0;
                    p.fadeDelay = 5;

                    p.kind = spawnIndex % 4;
                    if (side == 2) {
                        p.variant = 2;
                    } else {
                        p.variant = 0;
                    }

                    projectiles.add(p);

                    // Here kind, side and fadeDelay are set before placeProjectile and the variant
                    // afterward, on the object it returns.
                    Projectile mirror;
                    (mirror = new Projectile()).side = 0;
                    mirror.fadeDelay = 5;

                    mirror.kind = spawnIndex % 4;
                    Projectile placed = placeProjectile(-dx, dy, mirror);

                    if (side == 2) {
                        placed.variant = 0;
                    } else {
                        placed.variant = 2;
                    }

                    projectiles.add(placed);
                }
            }
        }

        // As in updateSpawnLeft, the finish waits for the particle list and resets the world's
        // side mode only when isSideAlive(1) is false.
        if (phase >= duration) {
            if (particles.size() == 0) {
                if (!isSideAlive(1)) {
                    world.sideMode = 0;
                }

                finishAction();
            }
        }

        for (int index = 0; index < particles.size(); ++index) {
            Particle particle;
            (particle = (Particle) particles.get(index)).age++;
            if (particle.age >= quaternaryAnimation.lifetime) {
                particles.remove(particle);
                --index;
            }
        }

        for (int index = 0; index < projectiles.size(); ++index) {
            Projectile projectile;
            (projectile = (Projectile) projectiles.get(index)).update();

            Particle field;
            (field = new Particle(projectile.scaledX, projectile.scaledY)).kind = projectile.kind;
            // The particle copies kind and variant so that each half of a pair draws its own
            // trail.
            field.variant = projectile.variant;
            particles.add(field);

            // The impact effects use mode 0 for every skill, where updateSpawnLeft picks the mode
            // by skillId.
            if (projectile.elapsed == projectile.duration && projectile.side == 1) {
                Effects.spawn((short) 35, 0, projectile.scaledX, projectile.scaledY, side, owner);

                Effects.spawn((short) 108, 0, projectile.scaledX, projectile.scaledY, side, owner);
            }

            if (projectile.elapsed >= projectile.duration + projectile.fadeDelay) {
                projectiles.remove(projectile);
                --index;
            }
        }
    }

    /**
     * Adds no projectiles. It starts the ones already in the list four phases apart and lets each
     * run 15 updates past its duration; only the first one spawns impact effects.
     */
    private void updateAction266() {
        // From phase 3 on a sound plays on every call, not on a single beat.
        if (phase >= 3) {
            if (soundEnabled) {
                Sound.play();
            }
        }

        // Index i moves only once phase exceeds 3 + 4 * i: index 0 from phase 4, index 1 from 8,
        // index 2 from 12. The threshold follows the current index, so removing the head lets the
        // others start sooner.
        for (int index = 0; index < projectiles.size(); ++index) {
            // each projectile starts four phases after the previous one
            if (phase <= 3 + (index << 2)) {
                continue;
            }

            Projectile projectile;
            (projectile = (Projectile) projectiles.get(index)).update();

            // Only the shot at index 0 spawns effects, and only on the exact step its duration is
            // reached.
            if ((index == 0) & (projectile.elapsed == projectile.duration)) {
                Effects.spawn((short) 19, 0, projectile.pixelX, projectile.pixelY, side, owner);

                Effects.spawn((short) 108, 8, projectile.pixelX, projectile.pixelY, side, owner);
            }

            // Shots linger 15 updates past their duration. With duration 10 one is removed at
            // elapsed 25.
            if (projectile.elapsed >= projectile.duration + 15) {
                projectiles.removeAt(index);
                --index;
            }
        }

        // The closing effect goes at targetX/targetY once the last staggered shot has been
        // removed.
        if (phase >= duration) {
            if (projectiles.size() == 0) {
                Effects.spawn((short) 1, 0, targetX, targetY, side, owner);

                finishAction();
            }
        }
    }


    // ---- from StageScene.15 ----
    /*
     * Runs the per-frame steps of a set of scripted actions: each update routine reads the inherited
     * phase counter, fires sounds and GameWorld effects on exact phase values, moves, lifts or hides
     * the caster, and calls finishAction once phase reaches endPhase. Items in flight live in
     * projectiles and are advanced every call until they expire, and several routines wait for that
     * list to empty before finishing. The projectiles list holds Projectile objects in some routines
     * and Particle objects in others, so each routine must only read what it or its own helpers put
     * there. savedX and spawnIndex carry state between calls of the same action.
     */

    /**
     * Unit the effects aim at; updateTargetShots is the only routine that tests it for null and a
     * positive height before reading it.
     */
    // number of falling particles in updateDebris3 that turn into debris instead of just vanishing
    private int         projectileCount;
    /**
     * Cursor into spawnList advanced by updateSpawnEnemies; every entry is consumed exactly once,
     * including entries that resolve to no unit.
     */
    /**
     * Holds Projectile objects in the fire, hit-flash, spawn and blast routines, but Particle
     * objects in updateDebris3, updateBurst and updateDrop, so a cast fails if items from one
     * routine are left for another.
     */
    /**
     * Short-lived marks created by updateDebris3, each dropped once its age reaches maxAge.
     */
    /**
     * An x position remembered across frames: the launch point in the fire routines, the reappear
     * point in updateFollowState, and the anchor baseX is rebuilt from in the spawn and blast
     * routines.
     */

    /**
     * Fires two projectiles at phase 2, at vertical offsets -8 and +8, and a straight one at phase
     * 4, all from a point 30 units ahead of baseX. It then advances every projectile each call and
     * ends only when phase has reached endPhase and the list is empty.
     */
    private void updateAction276() {
        if (phase >= 2 && soundEnabled) {
            sound.play();
        }

        // For example, with baseX 100 and direction -1 the shots start at x 70, so the horizontal
        // offset i below is -30.
        savedX = baseX + 30 * direction;
        int i = savedX - baseX;

        if (phase == 2) {
            Projectile projectile1 = launchProjectileFrom(i, -8, new Projectile(), savedX, baseY, endX, endY);
            projectiles.add(projectile1);
            projectile1 = launchProjectileFrom(i, 8, new Projectile(), savedX, baseY, endX, endY);
            projectiles.add(projectile1);
        }

        if (phase == 4) {
            Projectile projectile1 = launchProjectileFrom(i, 0, new Projectile(), savedX, baseY, endX, endY);
            projectiles.add(projectile1);
        }

        for (int i1 = 0; i1 < projectiles.size(); i1++) {
            Projectile projectile1 = (Projectile) projectiles.get(i1);
            projectile1.update();
            // Only the item at index 0 triggers the impact effects, and only on the exact frame
            // equal to its duration. Once an earlier projectile is removed, the next one shifts
            // into index 0 and can trigger its own impact.
            if (i1 == 0 & projectile1.frame == projectile1.duration) {
                GameWorld.spawnEffect((short) 123, 3, projectile1.x, projectile1.y, facing, owner);
                GameWorld.spawnEffect((short) 108, 3, projectile1.x, projectile1.y, facing, owner);
            }
            // Each projectile stays 25 frames past its duration before removal, which also holds
            // off the finish check. The index is stepped back so the element that shifts into this
            // slot is not skipped.
            if (projectile1.frame >= projectile1.duration + 25) {
                projectiles.removeAt(i1);
                i1--;
            }
        }
        // Because of the 25-frame tail, the action can run well past endPhase, until the last
        // shot's duration plus 25 frames.
        if (phase >= duration && projectiles.size() == 0) {
            GameWorld.spawnEffect((short) 1, 0, endX, endY, facing, owner);
            finishAction();
        }
    }

    /**
     * Uses the same launch, update and finish pattern as fireTripleShot, but fires a narrowing fan
     * of five: offsets -14 and +14 at phase 2, -8 and +8 at phase 4, and 0 at phase 6, with
     * different impact effects.
     */
    private void updateAction277() {
        if (phase >= 2 && soundEnabled) {
            sound.play();
        }

        savedX = baseX + 30 * direction;

        int i = savedX - baseX;
        if (phase == 2) {
            Projectile projectile1 = launchProjectileFrom(i, -14, new Projectile(), savedX, baseY, endX, endY);
            projectiles.add(projectile1);
            projectile1 = launchProjectileFrom(i, 14, new Projectile(), savedX, baseY, endX, endY);
            projectiles.add(projectile1);
        }

        if (phase == 4) {
            Projectile projectile1 = launchProjectileFrom(i, -8, new Projectile(), savedX, baseY, endX, endY);
            projectiles.add(projectile1);
            projectile1 = launchProjectileFrom(i, 8, new Projectile(), savedX, baseY, endX, endY);
            projectiles.add(projectile1);
        }

        if (phase == 6) {
            Projectile projectile1 = launchProjectileFrom(i, 0, new Projectile(), savedX, baseY, endX, endY);
            projectiles.add(projectile1);
        }

        for (int i1 = 0; i1 < projectiles.size(); i1++) {
            Projectile projectile1 = (Projectile) projectiles.get(i1);
            projectile1.update();
            if (i1 == 0 & projectile1.frame == projectile1.duration) {
                GameWorld.spawnEffect((short) 19, 0, projectile1.x, projectile1.y, facing, owner);
                GameWorld.spawnEffect((short) 108, 7, projectile1.x, projectile1.y, facing, owner);
            }
            if (projectile1.frame >= projectile1.duration + 25) {
                projectiles.removeAt(i1);
                i1--;
            }
        }
        if (phase >= duration && projectiles.size() == 0) {
            GameWorld.spawnEffect((short) 1, 0, endX, endY, facing, owner);
            finishAction();
        }
    }

    /**
     * Moves every Particle already in projectiles by its dx/dy each call. Once one reaches y 40,
     * it either vanishes or produces debris plus a short-lived mark, depending on its index. The
     * marks in particles age one step per call and expire after maxAge.
     */
    private void updateAction278() {
        if (phase >= 4 && soundEnabled) {
            sound.play();
        }

        if (phase == 5) {
            GameWorld.spawnEffect((short) 19, 0, this.target.x, this.target.y - this.target.height / 2, facing, owner);
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Particle particle1 = (Particle) projectiles.get(i);
            particle1.x += particle1.dx;
            particle1.y += particle1.dy;
            // A particle at or past y 40 with an index below projectileCount is not removed, so it
            // calls spawnDebris and adds a mark on every call while it stays there.
            if (particle1.y >= 40) {

                // Removals happen only at index projectileCount or higher, so the particles below
                // that index never shift and keep their debris role.
                if (i >= projectileCount) {
                    projectiles.removeAt(i);
                    i--;
                    continue;
                }
                spawnDebris(particle1);
                Particle particle2 = new Particle();
                particle2.x = RandomUtil.random(40);
                particle2.y = RandomUtil.random(30);
                particle2.type = 5;
                // Action 279 replaces the fixed type 5 with a random type from
                // RandomUtil.randomInt(10).
                if (actionId == 279)
                    particle2.type = RandomUtil.randomInt(10);
                particle2.age = 0;
                // The mark is aged in the same call that adds it, so its age goes 1, 2 and then 3,
                // and it is removed in the second call after its creation.
                particle2.maxAge = 3;
                particles.add(particle2);
            }
        }
        for (int j = 0; j < particles.size(); j++) {
            Particle particle1 = (Particle) particles.get(j);
            particle1.age++;
            if (particle1.age >= particle1.maxAge) {
                particles.removeAt(j);
                j--;
            }
        }

        if (phase >= duration)
            finishAction();
    }

    /**
     * After phase 2 it advances the projectile list, spawns hit effects at phase 4, and finishes
     * on endPhase.
     */
    private void updateAction267() {
        if (phase > 2) {

            for (int i = 0; i < this.projectiles.size(); i++) {
                Projectile projectile1;

                (projectile1 = (Projectile) projectiles.get(0)).update();
                if (phase == 4) {
                    GameWorld.spawnEffect((short) 35, 0, projectile1.x, projectile1.y, facing, owner);
                    GameWorld.spawnEffect((short) 108, 5, projectile1.x, projectile1.y, facing, owner);
                }
            }
        }
        // Unlike the fire routines, this does not wait for the projectile list to empty before
        // finishing.
        if (phase >= duration) {
            GameWorld.spawnEffect((short) 1, 0, endX, endY, facing, owner);
            finishAction();
        }
    }

    /**
     * Hides the caster at phase 6, moves it to savedX at phase 20, turns it around and shows it
     * again, then strikes the target's spot at phase 23.
     */
    private void updateAction268() {
        if (phase == 1) savedX = baseX;

        // savedX is captured at phase 15, so the caster reappears beside where the target stood
        // then, not where it stands at phase 20. For example, target.x 200 with direction -1 gives
        // 160.
        if (phase == 15) savedX = target.x + 40 * direction;

        if (phase == 6) {
            world.hidden = true;
            GameScreen.spawnEffect((short) 80, 0, world.x, baseY, facing, owner);
        }

        if (phase == 20) {
            world.x = savedX;
            turnAround();
            world.facing = facing;
            GameScreen.spawnEffect((short) 80, 0, world.x, baseY, facing, owner);
            world.hidden = false;
        }

        if (phase == 23) GameWorld.spawnEffect((short) 123, 2, target.x, baseY, facing, owner);

        if (phase >= duration) finishAction();
    }

    /**
     * Records a position as a bare Particle in projectiles; updateBurst reads these back by index
     * to decide where the caster blinks.
     */
    private void addShot(int x, int y) {
        Particle particle1 = new Particle();
        particle1.x = x;
        particle1.y = y;
        projectiles.add(particle1);
    }

    /**
     * Records six blink points around the target between phases 2 and 20, blinks the caster
     * through them every fourth phase, and finally places it beside the target at phase 25.
     */
    private void updateAction269() {
        if (phase >= 2 && phase <= 20) {
            if (phase == 2) addShot(baseX, baseY);
            if (phase == 6) addShot(target.x + 90 * direction, baseY - 60);
            if (phase == 8) addShot(target.x - 90 * direction, baseY - 60);
            if (phase == 12) addShot(target.x + 90 * direction, baseY + 60);
            if (phase == 16) addShot(target.x - 90 * direction, baseY + 60);
            if (phase == 20) addShot(target.x + 40 * direction, baseY);
        }

        // every fourth frame the caster blinks to the next recorded shot position
        if (phase >= 4 && phase <= 25 && (phase - 4) % 4 == 0) {
            // The index (phase-4)/4 maps phases 4, 8, 12, 16, 20 and 24 to entries 0 to 5. Each
            // entry is added at phase 2, 6, 8, 12, 16 or 20, and the add happens earlier in the
            // same call, so the entry exists before it is read. Entry 2 is added at phase 8, when
            // entry 1 is read, so it is already there by phase 12.
            Particle particle1 = (Particle) projectiles.get((phase - 4) / 4);
            world.hidden = true;
            GameWorld.spawnEffect((short) 80, 0, particle1.x, particle1.y, facing, owner);
        }
        if (phase == 25) {
            // The final position ignores the recorded points and uses target.x + 40 * direction,
            // like updateFollowState.
            world.x = target.x + 40 * direction;
            turnAround();
            world.facing = facing;
            world.hidden = false;

            GameScreen.spawnEffect((short) 80, 0, world.x, baseY, facing, owner);
        }
        if (phase == 23) GameWorld.spawnEffect((short) 123, 2, target.x, baseY, facing, owner);

        if (phase >= duration) finishAction();
    }

    /**
     * While the target exists and has height, hits it every fourth phase with scattered effects,
     * and action-specific extras for actions 14 and 44.
     */
    private void updateAction14() {
        if (target != null && target.height > 0) {
            if (phase == 1 && soundEnabled) {
                sound.play();
            }

            if (phase % 4 == 0) {
                if (actionId == 14) setTargetState(0, target);

                if (!isSideAlive(2)) {
                    // The scatter height uses integer math: a target height of 50 gives 50/4*3 =
                    // 36, not 37, as the upper bound of the vertical spread.
                    GameWorld.spawnEffect((short) 1, 0, target.x + RandomUtil.random(15), target.y - RandomUtil.randomRange(0, target.height / 4 * 3), facing, owner);
                    GameWorld.spawnEffect((short) 93, 2, target.x + RandomUtil.random(15), target.y - RandomUtil.randomRange(0, target.height / 4 * 3), facing, owner);
                }
                if (actionId == 44) {
                    setTargetState(1, target);
                    if (!isSideAlive(2)) GameWorld.spawnEffect((short) 1, 0, target.x + RandomUtil.random(15), target.y - RandomUtil.randomRange(0, target.height / 4 * 3), facing, owner);
                    int i = 25;
                    if (facing == 0) i = -25;
                    // The height is caster.height/3 shifted left by one, which is two thirds; a
                    // height of 60 puts the effect 40 above the caster's feet less jumpHeight,
                    // plus 10.
                    if (!isSideAlive(1)) GameScreen.spawnEffect((short) 35, 0, world.x + i, world.y - world.jumpHeight - (world.height / 3 << 1) + 10, facing, owner);
                }
            }
        }
        if (phase >= duration) finishAction();

    }

    /**
     * Lifts the caster, fires two volleys at the target while it hovers, brings it back down, and
     * finishes once the projectile list is empty.
     */
    private void updateAction41() {
        if ((phase == 4 || phase == 10) && !isSideAlive(1)) GameScreen.spawnTimedEffect((short) 30, 0, world.x, world.y - world.height / 2, 200, facing, owner);

        // caster rises, hovers and comes back down
        if (phase > 0 && phase <= 4 && !isSideAlive(1)) world.jumpHeight = phase * 14;

        if (phase >= 5 && phase <= 13 && !isSideAlive(1)) world.jumpHeight = 56;

        if (phase >= 14 && phase <= 17 && !isSideAlive(1)) world.jumpHeight = (17 - phase) * 14;

        if (phase == 5 || phase == 11) {

            if (soundEnabled) {
                sound.play();
            }
            // The side offset is mirrored by facing, so the second effect sits 20 units ahead of
            // baseX.
            int j = 20;
            if (facing == 0) j = -20;
            if (!isSideAlive(1)) {
                GameScreen.spawnEffect((short) 16, 0, baseX, world.y - world.height / 2 - 10 - world.jumpHeight, facing, owner);
                GameScreen.spawnEffect((short) 16, 1, baseX + j, world.y - world.height / 2 - 10 - world.jumpHeight, facing, owner);
            }
        }

        if (!isSideAlive(3) && (phase == 6 || phase == 12)) {

            // The visual effects for each volley come one phase before its aimed effect: phases 5
            // and 6, then 11 and 12.
            updateRandomValue(5, 5, 10, true);
            int j = 0;
            // The byte passed below is 2 when the caster is left of the target and 0 otherwise.
            if (world.x < target.x) j = 2;
            int k = 18;

            if (facing == 0) k = -18;
            GameScreen.spawnEffectAt((short) 27, 2, world.x + k, world.y - world.jumpHeight - world.height / 2, target.typeId, target.instanceId, (byte) j, owner);
        }

        if (phase >= duration && projectiles.size() == 0) {
            // jumpHeight is reset under the same isSideAlive(1) test that governs where it was
            // raised.
            if (!isSideAlive(1))
                world.jumpHeight = 0;
            GameWorld.spawnEffect((short) 1, 0, endX, endY, facing, owner);
            finishAction();
        }
    }

    /**
     * Does one shot like updateBombing without lifting the caster: a timed effect at phase 1,
     * visuals at phase 11 and the aimed effect at phase 12.
     */
    private void updateAction42() {
        if (phase == 1 && !isSideAlive(1)) GameScreen.spawnTimedEffect((short) 30, 0, world.x, world.y - world.height / 2, 300, facing, owner);

        if (phase == 11) {
            if (soundEnabled) {
                sound.play();
            }
            int j = 20;
            if (facing == 0) j = -20;
            if (!isSideAlive(1)) {
                GameScreen.spawnEffect((short) 16, 0, baseX, world.y - world.height / 2 - 10, facing, owner);
                GameScreen.spawnEffect((short) 16, 1, baseX + j, world.y - world.height / 2 - 10, facing, owner);
            }
        }
        if (!isSideAlive(3) && phase == 12) {
            int j = 0;
            if (world.x < target.x) j = 2;
            int k = 18;
            if (facing == 0) k = -18;
            GameScreen.spawnEffectAt((short) 27, 0, world.x + k, world.y - world.jumpHeight - world.height / 2, this.target.typeId, this.target.instanceId, (byte) j, owner);
        }

        if (phase >= duration && projectiles.size() == 0) {
            GameWorld.spawnEffect((short) 1, 0, endX, endY, facing, owner);
            finishAction();
        }
    }

    /**
     * Does two shots like updateBombing without lifting the caster: visuals at phases 4 and 16,
     * aimed effects at phases 5 and 17, and a timed effect at phase 7.
     */
    private void updateAction43() {
        if (phase == 7 && !isSideAlive(1)) GameScreen.spawnTimedEffect((short) 30, 0, world.x, world.y - world.height, 250, facing, owner);

        if (phase == 4 || phase == 16) {

            if (soundEnabled) {
                sound.play();
            }
            if (!isSideAlive(1)) {
                int j = 20;
                if (facing == 0) j = -20;
                if (!isSideAlive(1)) {
                    GameScreen.spawnEffect((short) 16, 0, baseX, world.y - world.height / 2 - 10, facing, owner);
                    GameScreen.spawnEffect((short) 16, 1, baseX + j, world.y - world.height / 2 - 10, facing, owner);
                }
            }
        }

        if (!isSideAlive(3) && (phase == 5 || phase == 17)) {
            int j = 0;
            if (world.x < target.x) j = 2;
            int k = 18;
            if (facing == 0) k = -18;
            GameScreen.spawnEffectAt((short) 27, 1, world.x + k, world.y - world.jumpHeight - world.height / 2, target.typeId, target.instanceId, (byte) j, owner);
        }

        if (phase >= duration && projectiles.size() == 0) {
            GameWorld.spawnEffect((short) 1, 0, endX, endY, facing, owner);
            finishAction();
        }
    }

    /**
     * Lands three hits on the target at phases 5, 10 and 15. The first two use target state 0 with
     * effect 10, and the third uses state 1 with effect 19. Each hit plays the sound and puts an
     * effect beside the caster.
     */
    private void updateAction15() {
        if (phase == 5) {

            if (soundEnabled) {
                sound.play();
            }
            int j = 20;
            if (facing == 0) j = -20;
            setTargetState(0, target);
            if (!isSideAlive(2)) {
                GameWorld.spawnEffect((short) 10, 0, target.x, target.y - target.height / 2, facing, owner);
                GameWorld.spawnEffect((short) 93, 0, target.x, target.y - target.height / 2, facing, owner);
            }
            // The vertical term -10 + 5 nets to 5 above the caster's midpoint, while the phase 10
            // hit uses 5 below it.
            if (!isSideAlive(1)) GameScreen.spawnEffect((short) 16, 1, baseX + j, world.y - world.height / 2 - 10 + 5, facing, owner);
        }
        if (phase == 10) {

            if (soundEnabled) {
                sound.play();
            }
            int j = 30;
            if (facing == 0) j = -30;
            setTargetState(0, target);
            if (!isSideAlive(2)) {
                GameWorld.spawnEffect((short) 10, 0, target.x, target.y - target.height / 2, facing, owner);
                GameWorld.spawnEffect((short) 93, 0, target.x, target.y - target.height / 2, facing, owner);
            }
            if (!isSideAlive(1)) GameScreen.spawnEffect((short) 16, 2, baseX + j, world.y - world.height / 2 + 5, facing, owner);
        }
        if (phase == 15) {

            if (soundEnabled) {
                sound.play();
            }
            int j = 20;
            if (facing == 0) j = -20;
            setTargetState(1, target);
            if (!isSideAlive(2)) {
                GameWorld.spawnEffect((short) 19, 0, target.x, target.y - target.height / 2, facing, owner);
                GameWorld.spawnEffect((short) 93, 0, target.x, target.y - target.height / 2, facing, owner);
            }
            if (!isSideAlive(1)) GameScreen.spawnEffect((short) 16, 1, baseX + j, world.y - world.height / 2 - 10 + 5, facing, owner);
        }
        if (phase >= duration) finishAction();
    }

    /**
     * Dashes the caster forward at three times its speed for phases 0 to 6, stops it from phase 7
     * on, and strikes the target at phase 7.
     */
    private void updateAction34() {
        // finishAction does not return here, so the velocity and phase 7 steps below still run in
        // the same call.
        if (phase >= duration || isSideAlive(1)) {
            finishAction();
            if (world == GameScreen.localPlayer) GameScreen.setActive(false);
        }
        if (phase < 7) {
            if (facing == 0)
                world.velocityX = -world.speed * 3;
            else
                world.velocityX = world.speed * 3;
        } else {
            world.velocityX = 0;
        }

        if (phase == 7) {
            setTargetState(1, target);
            int j = 20;
            if (facing == 0) j = -20;
            GameWorld.spawnEffect((short) 1, 0, target.x + RandomUtil.random(15), target.y - RandomUtil.randomRange(0, target.height / 4 * 3), facing, owner);

            if (soundEnabled) {
                sound.play();
            }
            GameWorld.spawnEffect((short) 93, 0, target.x + RandomUtil.random(15), target.y - RandomUtil.randomRange(0, target.height / 4 * 3), facing, owner);
            GameScreen.spawnEffect((short) 0, 0, world.x + j, world.y - world.height / 2 + 2, facing, owner);
        }
    }

    /**
     * While phase is below endPhase and isSideAlive(1) is false, dashes the caster for phases 0 to
     * 5 and leaves a fading trail, then stops and strikes the target at phase 6. Otherwise it
     * finishes.
     */
    private void updateAction472() {
        if (phase < duration && !isSideAlive(1)) {
            if (phase < 6) {
                if (facing == 0) {
                    world.velocityX = -world.speed * 3;
                } else {
                    world.velocityX = world.speed * 3;
                }

                // leave a trail behind the moving caster
                if (phase % 2 == 1) {
                    // The trail point sits half a step behind the caster: at speed 4 facing right
                    // the velocity is 12, so the point is at caster.x - 6.
                    Particle particle1 = new Particle(world.x - world.velocityX / 2, world.y);
                    projectiles.add(particle1);
                }
            } else {
                world.velocityX = 0;
            }

            for (int i = 0; i < projectiles.size(); i++) {
                Particle particle1 = (Particle) projectiles.get(i);
                particle1.ticks++;
                // With integer division, ticks/2 first reaches 3 at ticks 6, so each trail point
                // lasts six calls.
                if (particle1.ticks / 2 >= 3) {
                    projectiles.remove(particle1);
                    i--;
                }
            }

            if (phase == 6) {
                if (soundEnabled) {
                    sound.play();
                }
                setTargetState(2, target);
                int j = 20;
                if (facing == 0) j = -20;
                GameScreen.spawnEffect((short) 8, 0, target.x, target.y - world.height / 2, facing, owner);
                GameScreen.spawnEffect((short) 0, 0, world.x + j, world.y - world.height / 2 + 2, facing, owner);
            }
        } else {
            finishAction();
            if (world == GameScreen.localPlayer) GameScreen.setActive(false);
        }
    }

    /**
     * Sends one projectile at each unit in spawnList, one per launch phase, and plays an impact
     * chosen by actionId as each projectile lands. It finishes after endPhase once none are left.
     */
    private void updateAction31() {
        if (!isSideAlive(1)) {
            // baseX is rebuilt from savedX every call, 20 units behind or ahead according to the
            // caster's facing.
            if (world.facing == 0)
                baseX = savedX - 20;
            else
                baseX = savedX + 20;
        }
        // Launches happen on every third phase from phase 6 for actions 55 and 31 (6, 9, 12 and so
        // on) and from phase 12 for the others (12, 15, 18 and so on), up to and including
        // endPhase.
        if (phase > 5 && (actionId == 55 || actionId == 31 || phase >= 10) && phase % 3 == 0 && phase <= duration) {

            Projectile projectile1;
            if (spawnIndex < spawnList.size()) {

                SpawnEntry spawnEntry;
                Actor2 unit;
                spawnEntry = (SpawnEntry) spawnList.get(spawnIndex);
                spawnIndex++;
                // An empty entry or one whose unit is no longer found still uses up the launch
                // phase, because spawnIndex has already advanced.
                if (spawnEntry == null || (unit = Actor2.find((int) spawnEntry.targetId, spawnEntry.targetType)) == null) {}

                else {
                    int i = unit.height / 2;
                    // Actions 56, 191 and 223 aim 20 above the unit's head instead of at its
                    // middle.
                    if (actionId == 56 || actionId == 191 || actionId == 223) i = unit.height + 20;
                    (projectile1 = launchProjectile(unit.x - baseX, unit.y - i - baseY, new Projectile())).target = unit;
                    projectiles.add(projectile1);
                }
            } else if (actionId == 223 && !Game.lowQuality) {
                projectile1 = launchProjectile(RandomUtil.random(100), -50 + RandomUtil.random(60), new Projectile());
                projectiles.add(projectile1);
            }
        }
        for (int k = 0; k < projectiles.size(); k++) {
            Projectile projectile1;
            (projectile1 = (Projectile) projectiles.get(k)).update();
            if (projectile1.frame >= projectile1.duration) {

                if (soundEnabled) {
                    sound.play();
                }
                if (actionId == 31) {
                    GameWorld.spawnEffect((short) 38, 0, projectile1.hitX, projectile1.hitY, facing, owner);
                } else if (actionId == 55) {
                    GameWorld.spawnEffect((short) 41, 0, projectile1.hitX, projectile1.hitY, facing, owner);
                } else if (actionId == 56 || actionId == 191 || actionId == 191 || actionId == 223) {
                    if (soundEnabled) {
                        sound.play();
                    }
                    updateRandomValue(5, 5, 10, true);
                    int i;
                    // Chooses variant 1 for action 191, 2 for action 223 and 0 for action 56.
                    i = !(actionId == 191) ? ((actionId == 223) ? 2 : 0) : 1;
                    // Filler shots have no target, so they burst at hitX/hitY; targeted shots
                    // follow their unit and burst above its head.
                    if (projectile1.target == null) {
                        GameWorld.spawnEffect((short) 39, i, projectile1.hitX, projectile1.hitY, facing, owner);
                    } else {
                        GameWorld.spawnEffectAt((short) 39, i, projectile1.target.x, projectile1.target.y - projectile1.target.height - 20, projectile1.target.typeId, projectile1.target.instanceId, (byte) 0, owner);
                    }
                }
                GameWorld.spawnEffect((short) 93, 1, projectile1.hitX, projectile1.hitY, facing, owner);
                projectiles.remove(projectile1);
                k--;
            }
        }
        // The strict test finishes one phase after the last possible launch phase, and only when
        // every projectile has landed.
        if (phase > duration && projectiles.size() == 0) {
            finishAction();
            return;
        }
    }

    /**
     * Launches one projectile straight up at phase 10 and a ring of ten more above the caster over
     * phases 10 to 19. When all have landed after endPhase, it plays burst effects on every unit
     * in spawnList and finishes.
     */
    private void updateAction313() {
        if (!isSideAlive(1)) if (world.facing == 0) {
            baseX = savedX - 20;
        } else {
            baseX = savedX + 20;
        }
        if (phase == 10) {
            int j = world.height + 50;
            Projectile projectile1 = launchProjectile(0, -j, new Projectile());
            projectiles.add(projectile1);
        }

        // one projectile per frame along an ellipse above the caster
        if (phase >= 10 && phase <= 19) {
            int j = world.height + 50;
            // The angle steps 36 degrees per phase, so phase 12 uses 72, with horizontal radius
            // 100 and vertical radius 30 around a centre caster.height + 50 above the base.
            int i = 100 * RandomUtil.cos((phase - 10) * 360 / 10) / 1000;
            int i1 = -j + 30 * RandomUtil.sin((phase - 10) * 360 / 10) / 1000;
            Projectile projectile1 = launchProjectileFrom(i, i1, new Projectile(), baseX, baseY, i - baseX, i1 - baseY);

            // Ring shots carry the caster as target, so they land with variant 2. Only the phase
            // 10 central shot has no target and uses variant 3.
            projectile1.target = world;
            projectiles.add(projectile1);
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Projectile projectile1;
            (projectile1 = (Projectile) projectiles.get(i)).update();
            if (projectile1.frame >= projectile1.duration) {

                if (soundEnabled) {
                    sound.play();
                }
                if (soundEnabled) {
                    sound.play();
                }
                updateRandomValue(5, 5, 10, true);
                int k = 2;
                if (projectile1.target == null) {
                    k = 3;
                }
                GameWorld.spawnEffect((short) 39, k, projectile1.hitX, projectile1.hitY, facing, owner);
                GameWorld.spawnEffect((short) 93, 1, projectile1.hitX, projectile1.hitY, facing, owner);
                projectiles.remove(projectile1);
                i--;
            }
        }

        if (phase > duration && projectiles.size() == 0) {
            for (int k = 0; k < this.spawnList.size(); k++) {
                SpawnEntry spawnEntry;
                Actor2 unit;
                if ((spawnEntry = (SpawnEntry) spawnList.get(k)) == null || (unit = Actor2.find((int) spawnEntry.targetId, spawnEntry.targetType)) == null) ;

                else {
                    // These effects are owned by each resolved unit rather than by owner; entries
                    // that are empty or unresolved are skipped.
                    GameWorld.spawnEffect((short) 42, 0, unit.x, unit.y - unit.height / 2, facing, unit);
                    GameWorld.spawnEffect((short) 41, 0, unit.x, unit.y - unit.height / 2, facing, unit);
                    GameWorld.spawnEffect((short) 8, 0, unit.x, unit.y - unit.height / 2, facing, unit);
                    GameWorld.spawnEffect((short) 108, 8, unit.x, unit.y - unit.height / 2, facing, unit);
                }
            }
            finishAction();
            return;
        }
    }

    // ---- from StageScene.16 ----
    /*
     * Runs the per-frame steps of scripted skill animations: each private update method reads the
     * shared phase counter, spawns projectiles or particles at fixed phases, advances and retires
     * them, places visual effects at launch and impact points, and calls finishAction once the phase
     * reaches phaseEnd, usually only after the in-flight list has emptied. The caster is world, the
     * struck actor is target, and originX/originY is the launch point that several methods recompute
     * after moving the caster. Some methods set world.lockInput at one phase and clear it at a later
     * one, and move the caster away before putting it back at savedX/savedY. Checks on isSideAlive
     * with arguments 1 to 3 end an action early or suppress shots and hits.
     */
    /**
     * Index of the next spawnList entry that updateSpawnTargets fires at. It advances even when
     * the entry is null or does not resolve, so each entry is tried at most once per action.
     */
    /**
     * Position that updateBlast2 (phase 17) and updateSpellShot (phase 15) copy back into
     * world.x/world.y, undoing the phase-7 displacement.
     */
    /**
     * Per-shot launch offsets for the wave methods, indexed by column = (phase - 2) / 2. Only
     * element [column][0] is read, and it is added to both the x and the y of the launch point.
     */
    /**
     * Gates every SoundPlayer.play call in this class; when false the actions still run but make
     * no sound.
     */
    /**
     * In-flight objects of the current action. The projectile methods cast entries to Projectile
     * and the spark methods cast them to Particle, so one action must only ever put one of these
     * types in it or the casts throw ClassCastException.
     */
    /**
     * Secondary objects that only the wave methods advance, each starting four phases after the
     * one before it.
     */
    /**
     * Anchor x for updateShots2, which places originX 20 to one side of it depending on
     * world.playerIndex.
     */

    /**
     * Draws two rings of projectiles above the caster over phases 10 to 19 and bursts each one
     * when its time runs out. Once the phase is past phaseEnd and no projectile remains, it marks
     * every spawn entry that resolves with effects and finishes the action.
     */
    private void updateAction513() {
        // Runs on every call while isSideAlive(1) is false. For example, savedX2 = 100 gives
        // originX = 80 for playerIndex 0 and 120 for any other index.
        if (!this.isSideAlive(1)) {
            if (this.world.playerIndex == 0) {
                this.originX = this.savedX2 - 20;
            } else {
                this.originX = this.savedX2 + 20;
            }
        }
        if (this.phase == 10) {
            int rise;
            // Extra projectile sent straight up by the caster's height plus 50. It never gets a
            // source, so the impact code below uses shot value 3 for it instead of 2.
            Projectile projectile = this.spawnProjectile(0, -(rise = this.world.height + 50), new Projectile());
            this.projectiles.add(projectile);
        }
        // each phase adds one projectile on an inner and one on an outer ellipse above the caster
        if (this.phase >= 10 && this.phase <= 19) {
            int base = this.world.height + 25;
            // The angle steps 36 degrees per phase ((phase - 10) * 360 / 10), so phases 10 to 19
            // cover 0 to 324 degrees, one lap. Dividing by 1000 reads the cos/sin results as
            // thousandths. For example, at phase 10, if cos(0) gives 1000, then dx = 100.
            int dx = 100 * RandomUtil.cos((this.phase - 10) * 360 / 10) / 1000;
            // The horizontal radius is 100 and the vertical radius is 30, centred height + 25
            // above the caster. The result is a flat ellipse, not a circle.
            int dy = -base + 30 * RandomUtil.sin((this.phase - 10) * 360 / 10) / 1000;
            // The trailing arguments give the launch point (originX, originY) and the vector from
            // it to (dx, dy). Setting source to the caster selects shot value 2 on impact.
            Projectile projectile;
            (projectile = this.spawnProjectile(dx, dy, new Projectile(), this.originX, this.originY, dx - this.originX, dy - this.originY)).source = this.world;
            projectile.kind = 0;
            this.projectiles.add(projectile);
            // The outer ring sits 25 further up, at height + 50, and is wider, with a horizontal
            // radius of 150 against 100 for the inner one.
            base += 25;
            int ex = 150 * RandomUtil.cos((this.phase - 10) * 360 / 10) / 1000;
            int ey = -base + 30 * RandomUtil.sin((this.phase - 10) * 360 / 10) / 1000;
            Projectile projectile2;
            (projectile2 = this.spawnProjectile(ex, ey, new Projectile(), this.originX, this.originY, ex - this.originX, ey - this.originY)).kind = 1;
            projectile2.source = this.world;
            this.projectiles.add(projectile2);
        }
        // Every projectile advances once per call. A finished one is removed and idx is stepped
        // back, so the element that shifts into its slot is not skipped.
        for (int idx = 0; idx < this.projectiles.size(); idx++) {
            Projectile projectile;
            (projectile = (Projectile) this.projectiles.get(idx)).update();
            if (projectile.elapsed >= projectile.duration) {
                if (this.soundEnabled) {
                    SoundPlayer.play();
                }
                if (this.soundEnabled) {
                    SoundPlayer.play();
                }
                this.updateRandomValue(5, 5, 10, true);
                int shot = 2;
                if (projectile.source == null) {
                    shot = 3;
                }
                // The ring a projectile came from picks its impact effect: kind 0 is the inner
                // ring and kind 1 the outer.
                if (projectile.kind == 0) {
                    GameScreen.spawnEffect((short) 39, shot, projectile.x, projectile.y, this.facing, this.anchor);
                } else {
                    GameScreen.spawnEffect((short) 185, shot, projectile.x, projectile.y, this.facing, this.anchor);
                }
                GameScreen.spawnEffect((short) 93, 1, projectile.x, projectile.y, this.facing, this.anchor);
                this.projectiles.remove(projectile);
                idx--;
            }
        }
        // Both conditions are needed: with the phase alone, rings still in flight would lose their
        // impact effects when the action ends.
        if (this.phase > this.duration && this.projectiles.size() == 0) {
            for (int idx = 0; idx < this.spawnList.size(); idx++) {
                SpawnEntry spawn;
                Actor2 entity;
                if ((spawn = (SpawnEntry) this.spawnList.get(idx)) != null && (entity = Actor2.find((int) spawn.targetId, spawn.targetType)) != null) {
                    // Each effect is centred at the entity's mid-height (y - height / 2) and
                    // passes the entity itself as the anchor rather than this.anchor.
                    GameScreen.spawnEffect((short) 42, 0, entity.x, entity.y - entity.height / 2, this.facing, entity);
                    GameScreen.spawnEffect((short) 41, 0, entity.x, entity.y - entity.height / 2, this.facing, entity);
                    GameScreen.spawnEffect((short) 8, 0, entity.x, entity.y - entity.height / 2, this.facing, entity);
                    GameScreen.spawnEffect((short) 108, 8, entity.x, entity.y - entity.height / 2, this.facing, entity);
                }
            }
            this.finishAction();
            return;
        }
    }

    /**
     * A repeated hit on the target: a sound at phase 8, then one hit every fifth phase from 5
     * until phaseEnd.
     */
    private void updateAction16() {
        if (this.phase == 8 && this.soundEnabled) {
            SoundPlayer.play();
        }
        // This check comes before the hit branch, so no hit lands on the phase equal to phaseEnd.
        if (this.phase >= this.duration) {
            this.finishAction();
            return;
        }
        // Fires at phases 5, 10, 15 and so on, but only while isSideAlive(2) is false.
        if (this.phase > 4 && this.phase % 5 == 0 && !this.isSideAlive(2)) {
            // Only actionIds 16 and 51 call setTarget, with 0 and 1 respectively. Any other
            // actionId still gets the shared effect below, but no setTarget call.
            if (this.actionId == 16) {
                this.setTarget(0, this.target);
                // The vertical jitter stays within the lower three quarters of the target. With
                // height 50, height / 4 * 3 is 12 * 3 = 36, so y ranges from target.y up to
                // target.y - 36. The integer division comes first, which is why 50 gives 36 and
                // not 37.
                GameScreen.spawnEffect((short) 3, 0, this.target.x + RandomUtil.randomOffset(15), this.target.y - RandomUtil.randomRange(0, this.target.height / 4 * 3), this.facing, this.anchor);
            } else if (this.actionId == 51) {
                this.setTarget(1, this.target);
                GameScreen.spawnEffect((short) 1, 0, this.target.x + RandomUtil.randomOffset(15), this.target.y - RandomUtil.randomRange(0, this.target.height / 4 * 3), this.facing, this.anchor);
            }
            GameScreen.spawnEffect((short) 93, 1, this.target.x + RandomUtil.randomOffset(15), this.target.y - RandomUtil.randomRange(0, this.target.height / 4 * 3), this.facing, this.anchor);
        }
    }

    /**
     * While the action runs, it pushes the caster by dragX/dragY each call. On the first call
     * where the phase reaches phaseEnd or isSideAlive(1) is true, it releases the caster, applies
     * the hit and finishes.
     */
    private void updateAction29() {
        if (this.phase < this.duration && !this.isSideAlive(1)) {
            this.world.shiftX = this.dragX;
            this.world.shiftY = this.dragY;
            // The shift is tested against the tile at the shifted position. If that tile is
            // blocked, the shift is cancelled for this call and the caster stays put.
            if (Collision.isBlocked(Game.world.tileAt(this.world.x + this.world.shiftX, this.world.y + this.world.shiftY))) {
                this.world.shiftX = 0;
                this.world.shiftY = 0;
            }
            return;
        }
        // Zeroing the shift and clearing lockInput hands control back before finishAction. These
        // steps are skipped when the action ends through isSideAlive(1).
        if (!this.isSideAlive(1)) {
            this.world.shiftX = 0;
            this.world.shiftY = 0;
            this.world.lockInput = false;
            if (this.world.ambient != null) {
                this.world.ambient.setState((byte) 0);
            }
        }
        // Puts the hit point 30 in front of the caster. With facing 0 it is on the left: world.x =
        // 200 puts the effect at x = 170.
        int offset = 30;
        if (this.facing == 0) {
            offset = -30;
        }
        if (!this.isSideAlive(1)) {
            if (this.soundEnabled) {
                SoundPlayer.play();
            }
            // actionId 29 calls setTarget(2) and places its effect on the target itself. Every
            // other actionId places the effect in front of the caster and then calls setTarget(1).
            if (this.actionId == 29) {
                this.setTarget(2, this.target);
                GameScreen.spawnEffect((short) 26, 0, this.target.x, this.target.y, this.facing, this.anchor);
            } else {
                GameScreen.spawnEffect((short) 19, 0, this.world.x + offset, this.world.y - this.world.height / 2, this.facing, this.anchor);
                this.setTarget(1, this.target);
            }
            GameScreen.spawnEffect((short) 93, 0, this.world.x + offset, this.world.y - this.world.height / 2, this.facing, this.anchor);
        }
        // Reached on every call that skipped the early return, so this method always ends the
        // action on its second branch.
        this.finishAction();
    }

    /**
     * A single shot: sounds at phases 0 and 3, one kind-1 projectile launched at phase 3, and its
     * impact effects placed at targetX/targetY rather than at the projectile's own position.
     */
    private void updateAction173() {
        // finishAction does not return here, so the update and spawn steps below still run during
        // this call.
        if (this.phase >= this.duration && this.projectiles.size() == 0) {
            this.finishAction();
        }
        if ((this.phase == 0 || this.phase == 3) && this.soundEnabled) {
            SoundPlayer.play();
        }
        for (int idx = 0; idx < this.projectiles.size(); idx++) {
            Projectile projectile;
            (projectile = (Projectile) this.projectiles.get(idx)).update();
            if (projectile.elapsed >= projectile.duration) {
                if (this.soundEnabled) {
                    SoundPlayer.play();
                }
                // Both kinds produce the same pair of effects, with the first one jittered by
                // randomOffset(20) around the target point.
                if (projectile.kind == 0) {
                    GameScreen.spawnEffect((short) 1, 0, this.targetX + RandomUtil.randomOffset(20), this.targetY + RandomUtil.randomOffset(20), this.facing, this.anchor);
                    GameScreen.spawnEffect((short) 35, 0, this.targetX, this.targetY, this.facing, this.anchor);
                } else if (projectile.kind == 1) {
                    GameScreen.spawnEffect((short) 1, 0, this.targetX + RandomUtil.randomOffset(20), this.targetY + RandomUtil.randomOffset(20), this.facing, this.anchor);
                    GameScreen.spawnEffect((short) 35, 0, this.targetX, this.targetY, this.facing, this.anchor);
                }
                this.projectiles.remove(projectile);
                idx--;
            }
        }
        if (this.phase == 3) {
            Projectile projectile;
            (projectile = this.spawnProjectile(this.targetX - this.originX, this.targetY - this.originY, new Projectile())).kind = 1;
            GameScreen.spawnEffect((short) 1, 0, this.originX, this.originY, this.facing, this.anchor);
            this.projectiles.add(projectile);
        }
    }

    /**
     * Fires up to four shots at the target while moving the caster away at phase 7 and back at
     * phase 17, with input locked over phases 5 to 9 and 15 to 19. It ends when the phase has
     * reached phaseEnd with no shot in flight, or as soon as isSideAlive(1) is true.
     */
    private void updateAction159() {
        if (this.phase >= this.duration && this.projectiles.size() == 0 || this.isSideAlive(1)) {
            this.finishAction();
        }
        if ((this.phase == 0 || this.phase == 3 || this.phase == 10 || this.phase == 13 || this.phase == 20 || this.phase == 23) && this.soundEnabled) {
            SoundPlayer.play();
        }
        for (int idx = 0; idx < this.projectiles.size(); idx++) {
            Projectile projectile;
            (projectile = (Projectile) this.projectiles.get(idx)).update();
            if (projectile.elapsed >= projectile.duration) {
                this.updateRandomValue(5, 5, 10, true);
                // Impact effects are placed at hitX/hitY, which the projectile supplies, not at
                // its current x/y.
                if (projectile.kind == 0) {
                    GameScreen.spawnEffect((short) 1, 0, projectile.hitX + RandomUtil.randomOffset(20), projectile.hitY + RandomUtil.randomOffset(20), this.facing, this.anchor);
                    GameScreen.spawnEffect((short) 35, 0, projectile.hitX, projectile.hitY, this.facing, this.anchor);
                } else if (projectile.kind == 1) {
                    GameScreen.spawnEffect((short) 1, 0, projectile.hitX + RandomUtil.randomOffset(20), projectile.hitY + RandomUtil.randomOffset(20), this.facing, this.anchor);
                    GameScreen.spawnEffect((short) 35, 0, projectile.hitX, projectile.hitY, this.facing, this.anchor);
                }
                this.projectiles.remove(projectile);
                idx--;
            }
        }
        // The lock must be set before the phase-7 move and released after it (phase 9, or 19 for
        // the second window). If an action ends between these phases, this method leaves
        // world.lockInput set.
        if (this.phase == 5 || this.phase == 15) {
            this.world.lockInput = true;
        }
        if (this.phase == 7) {
            // Moves the caster 10 against dir and down by randomBetween(1, 2) * 20, which is 20 or
            // 40 if that call returns 1 or 2.
            this.world.x -= this.dir * 10;
            this.world.y += RandomUtil.randomBetween(1, 2) * 20;
            // The launch point is rebuilt from the new position: mid-height minus 6, and 30 to the
            // side chosen by facing. For example, x 200, y 300, height 40 and facing 1 give origin
            // (230, 274).
            this.originY = this.world.y - this.world.height / 2;
            this.originX = this.world.x;
            this.originY -= 6;
            if (this.facing == 0) {
                this.originX -= 30;
            } else {
                this.originX += 30;
            }
        }
        if (this.phase == 9 || this.phase == 19) {
            this.world.lockInput = false;
        }
        if (this.phase == 17) {
            // Puts the caster back at savedX/savedY and rebuilds the launch point the same way as
            // at phase 7.
            this.world.x = this.savedX;
            this.world.y = this.savedY;
            this.originY = this.world.y - this.world.height / 2;
            this.originX = this.world.x;
            this.originY -= 6;
            if (this.facing == 0) {
                this.originX -= 30;
            } else {
                this.originX += 30;
            }
        }
        // Shots fire at phases 3, 10, 13 and 20 unless isSideAlive(3) is true.
        if ((this.phase == 3 || this.phase == 10 || this.phase == 13 || this.phase == 20 || this.phase == 13) && !this.isSideAlive(3)) {
            int offset = 30;
            if (this.facing == 0) {
                offset = -30;
            }
            Projectile projectile;
            (projectile = this.spawnProjectile(this.target.x - (this.world.x + offset), this.target.y - this.target.height / 2 - (this.world.y - this.world.height / 2), new Projectile(), this.world.x + offset, this.world.y - this.world.height / 2, this.target.x, this.target.y - this.target.height / 2)).kind = 1;
            // The muzzle effect uses originX/originY, which can differ from the launch point
            // computed just above.
            GameScreen.spawnEffect((short) 1, 0, this.originX, this.originY, this.facing, this.anchor);
            this.projectiles.add(projectile);
        }
    }

    /**
     * Works like updateBlast2 with a shorter script: shots at phases 3, 10 and 13, a move away at
     * phase 7, and a return plus input release at phase 15.
     */
    private void updateAction126() {
        if (this.phase >= this.duration && this.projectiles.size() == 0 || this.isSideAlive(1)) {
            this.finishAction();
        }
        if ((this.phase == 0 || this.phase == 3 || this.phase == 10 || this.phase == 13) && this.soundEnabled) {
            SoundPlayer.play();
        }
        for (int idx = 0; idx < this.projectiles.size(); idx++) {
            Projectile projectile;
            (projectile = (Projectile) this.projectiles.get(idx)).update();
            if (projectile.elapsed >= projectile.duration) {
                this.updateRandomValue(5, 5, 10, true);
                // actionId 192 replaces the jittered effect 1 with its own pair of impact effects.
                // For other actions, a kind-2 projectile adds one extra effect.
                if (this.actionId == 192) {
                    GameScreen.spawnEffect((short) 25, 4, projectile.hitX + RandomUtil.randomOffset(20), projectile.hitY + RandomUtil.randomOffset(20), this.facing, this.anchor);
                    GameScreen.spawnEffect((short) 108, 7, projectile.hitX, projectile.hitY, this.facing, this.anchor);
                } else {
                    GameScreen.spawnEffect((short) 1, 0, projectile.hitX + RandomUtil.randomOffset(20), projectile.hitY + RandomUtil.randomOffset(20), this.facing, this.anchor);
                    if (projectile.kind == 2) {
                        GameScreen.spawnEffect((short) 108, 5, projectile.hitX, projectile.hitY, this.facing, this.anchor);
                    }
                }
                GameScreen.spawnEffect((short) 35, 0, projectile.hitX, projectile.hitY, this.facing, this.anchor);
                this.projectiles.remove(projectile);
                idx--;
            }
        }
        // Input stays locked over phases 5 to 9 and again from phase 14, until the release at
        // phase 15.
        if (this.phase == 5 || this.phase == 14) {
            this.world.lockInput = true;
        }
        if (this.phase == 7) {
            this.world.x -= this.dir * 10;
            this.world.y += RandomUtil.randomBetween(1, 2) * 20;
            this.originY = this.world.y - this.world.height / 2;
            this.originX = this.world.x;
            this.originY -= 6;
            if (this.facing == 0) {
                this.originX -= 30;
            } else {
                this.originX += 30;
            }
        }
        if (this.phase == 15) {
            this.world.x = this.savedX;
            this.world.y = this.savedY;
            this.originY = this.world.y - this.world.height / 2;
            this.originX = this.world.x;
            this.originY -= 6;
            if (this.facing == 0) {
                this.originX -= 30;
            } else {
                this.originX += 30;
            }
        }
        // Phase 15 both restores savedX/savedY above and unlocks input here, so the second lock
        // window lasts only phases 14 and 15.
        if (this.phase == 9 || this.phase == 15) {
            this.world.lockInput = false;
        }
        if ((this.phase == 3 || this.phase == 10 || this.phase == 13) && !this.isSideAlive(3)) {
            int offset = 30;
            if (this.facing == 0) {
                offset = -30;
            }
            Projectile projectile;
            (projectile = this.spawnProjectile(this.target.x - (this.world.x + offset), this.target.y - this.target.height / 2 - (this.world.y - this.world.height / 2), new Projectile(), this.world.x + offset, this.world.y - this.world.height / 2, this.target.x, this.target.y - this.target.height / 2)).kind = 1;
            // The middle shot (phase 10) is marked kind 2 so its impact adds the extra effect.
            if (this.phase == 10) {
                projectile.kind = 2;
            }
            GameScreen.spawnEffect((short) 1, 0, this.originX, this.originY, this.facing, this.anchor);
            this.projectiles.add(projectile);
        }
    }

    /**
     * Fires one shot per even phase from 4, each launched from an offsets2 column near the caster
     * and aimed at the target's mid-height. Input is locked at phase 2 and released at phase 15 or
     * when the action ends. For actionId 301 it also advances particles.
     */
    private void updateAction224() {
        if (this.phase >= this.duration && this.projectiles.size() == 0 || this.isSideAlive(1)) {
            // Ending here also clears lockInput, so an early end through isSideAlive(1) does not
            // leave input locked.
            if (this.world != null) {
                this.world.lockInput = false;
            }
            this.finishAction();
        }
        if ((this.phase == 2 || this.phase == 6 || this.phase == 10 || this.phase == 14) && this.soundEnabled) {
            SoundPlayer.play();
        }
        for (int idx = 0; idx < this.projectiles.size(); idx++) {
            Projectile projectile;
            (projectile = (Projectile) this.projectiles.get(idx)).update();
            if (projectile.elapsed >= projectile.duration) {
                this.updateRandomValue(5, 5, 10, true);
                // A kind-2 projectile (fired at phases 8 and 14) uses variant 3 of the impact
                // effect instead of variant 4.
                int kindIndex = 4;
                if (projectile.kind == 2) {
                    kindIndex = 3;
                }
                GameScreen.spawnEffect((short) 25, kindIndex, projectile.hitX + RandomUtil.randomOffset(20), projectile.hitY + RandomUtil.randomOffset(20), this.facing, this.anchor);
                GameScreen.spawnEffect((short) 108, 7, projectile.hitX, projectile.hitY, this.facing, this.anchor);
                GameScreen.spawnEffect((short) 35, 0, projectile.hitX, projectile.hitY, this.facing, this.anchor);
                this.projectiles.remove(projectile);
                idx--;
            }
        }
        if (this.phase == 2) {
            this.world.lockInput = true;
        } else if (this.phase == 15) {
            this.world.lockInput = false;
        }
        // Shots fire only on even phases above 3, and only while isSideAlive(3) is false.
        if (this.phase > 3 && this.phase % 2 == 0 && !this.isSideAlive(3)) {
            int offset = 25;
            int column;
            // Phase 4 maps to column 1, phase 6 to column 2, and so on, so column 0 is never used.
            // With offsets2.length 4, phases 4, 6 and 8 fire and phase 10 returns. That return
            // also skips the particle step below for that call.
            if ((column = (this.phase - 2) / 2) >= this.offsets2.length) {
                return;
            }
            if (this.facing == 0) {
                offset = -25;
            }
            Projectile projectile;
            (projectile = this.spawnProjectile(this.world.x + this.offsets2[column][0] - this.target.x + offset, this.world.y - this.world.height / 2 + this.offsets2[column][0] - (this.target.y - this.target.height / 2), new Projectile(), this.world.x + this.offsets2[column][0] + offset, this.world.y - this.world.height / 2 + this.offsets2[column][0], this.target.x, this.target.y - this.target.height / 2)).kind = 1;
            if (this.phase == 8 || this.phase == 14) {
                projectile.kind = 2;
            }
            // The muzzle effect is drawn 10 above the launch point.
            GameScreen.spawnEffect((short) 1, 0, this.world.x + this.offsets2[column][0] + offset, this.world.y - this.world.height / 2 + this.offsets2[column][0] - 10, this.facing, this.anchor);
            this.projectiles.add(projectile);
        }
        if (this.actionId == 301) {
            for (int idx = 0; idx < this.particles.size(); idx++) {
                // idx << 2 is idx * 4, so particle 0 starts once the phase passes 0, particle 1
                // once it passes 4, and particle 2 once it passes 8.
                if (this.phase > idx << 2) {
                    Projectile projectile;
                    (projectile = (Projectile) this.particles.get(idx)).update();
                }
            }
            return;
        }
    }

    /**
     * Identical to updateWaveShots except that the particle step runs for every actionId. It still
     * runs only when the column bound check does not return first.
     */
    private void updateAction501() {
        if (this.phase >= this.duration && this.projectiles.size() == 0 || this.isSideAlive(1)) {
            if (this.world != null) {
                this.world.lockInput = false;
            }
            this.finishAction();
        }
        if ((this.phase == 2 || this.phase == 6 || this.phase == 10 || this.phase == 14) && this.soundEnabled) {
            SoundPlayer.play();
        }
        for (int idx = 0; idx < this.projectiles.size(); idx++) {
            Projectile projectile;
            (projectile = (Projectile) this.projectiles.get(idx)).update();
            if (projectile.elapsed >= projectile.duration) {
                this.updateRandomValue(5, 5, 10, true);
                int kindIndex = 4;
                if (projectile.kind == 2) {
                    kindIndex = 3;
                }
                GameScreen.spawnEffect((short) 25, kindIndex, projectile.hitX + RandomUtil.randomOffset(20), projectile.hitY + RandomUtil.randomOffset(20), this.facing, this.anchor);
                GameScreen.spawnEffect((short) 108, 7, projectile.hitX, projectile.hitY, this.facing, this.anchor);
                GameScreen.spawnEffect((short) 35, 0, projectile.hitX, projectile.hitY, this.facing, this.anchor);
                this.projectiles.remove(projectile);
                idx--;
            }
        }
        if (this.phase == 2) {
            this.world.lockInput = true;
        } else if (this.phase == 15) {
            this.world.lockInput = false;
        }
        // The same column rule applies: with offsets2.length n, only phases 4 through 2n fire, and
        // later even phases return before the particle step.
        if (this.phase > 3 && this.phase % 2 == 0 && !this.isSideAlive(3)) {
            int offset = 25;
            int column;
            if ((column = (this.phase - 2) / 2) >= this.offsets2.length) {
                return;
            }
            if (this.facing == 0) {
                offset = -25;
            }
            Projectile projectile;
            (projectile = this.spawnProjectile(this.world.x + this.offsets2[column][0] - this.target.x + offset, this.world.y - this.world.height / 2 + this.offsets2[column][0] - (this.target.y - this.target.height / 2), new Projectile(), this.world.x + this.offsets2[column][0] + offset, this.world.y - this.world.height / 2 + this.offsets2[column][0], this.target.x, this.target.y - this.target.height / 2)).kind = 1;
            if (this.phase == 8 || this.phase == 14) {
                projectile.kind = 2;
            }
            GameScreen.spawnEffect((short) 1, 0, this.world.x + this.offsets2[column][0] + offset, this.world.y - this.world.height / 2 + this.offsets2[column][0] - 10, this.facing, this.anchor);
            this.projectiles.add(projectile);
        }
        // Staggered start: particle idx advances only once the phase exceeds 4 * idx.
        for (int idx = 0; idx < this.particles.size(); idx++) {
            if (this.phase > idx << 2) {
                Projectile projectile;
                (projectile = (Projectile) this.particles.get(idx)).update();
            }
        }
    }

    /**
     * Repeated hits on the target until phaseEnd, plus one short-lived Particle near the caster on
     * each unpaused call. After phaseEnd, only the aging loop runs, so leftover particles drain
     * within four calls.
     */
    private void updateAction52() {
        if (this.phase >= this.duration) {
            this.finishAction();
        } else {
            if (this.soundEnabled && this.phase == 8) {
                SoundPlayer.play();
            }
            if ((this.phase == 5 || this.phase == 15) && this.soundEnabled) {
                SoundPlayer.play();
            }
            // Only actionId 311 places this opening effect, anchored to the target.
            if (this.phase == 5 && this.actionId == 311) {
                GameScreen.spawnEffect((short) 174, 0, this.target.x, this.target.y, this.facing, this.target);
            }
            // Hits land at phases 5, 10, 15 and so on while a target is set. The second effect
            // appears at phase 10 for every action, and on every hit for actionIds 221 and 311,
            // where each random choice has a 1 in 2 chance of switching variants.
            if (this.phase > 4 && this.phase % 5 == 0 && this.target != null) {
                this.updateRandomValue(5, 5, 10, true);
                this.setTarget(1, this.target);
                int kind = 1;
                if ((this.actionId == 221 || this.actionId == 311) && RandomUtil.nextInt(2) == 0) {
                    kind = 3;
                }
                GameScreen.spawnEffect((short) 38, kind, this.target.x + RandomUtil.randomOffset(15), this.target.y - RandomUtil.randomRange(0, this.target.height / 4 * 3), this.facing, this.anchor);
                if (this.phase == 10 || this.actionId == 221 || this.actionId == 311) {
                    int kind2 = 3;
                    if ((this.actionId == 221 || this.actionId == 311) && RandomUtil.nextInt(2) == 0) {
                        kind2 = 8;
                    }
                    GameScreen.spawnEffect((short) 108, kind2, this.target.x + RandomUtil.randomOffset(15), this.target.y - RandomUtil.randomRange(0, this.target.height / 4 * 3), this.facing, this.anchor);
                }
            }
            // For actionIds 189, 221 and 311 only, extra sparks appear at phases 6, 9, 12, 15 and
            // so on, so phase 15 produces both a hit and a spark.
            if ((this.actionId == 189 || this.actionId == 221 || this.actionId == 311) && this.phase > 4 && this.phase % 3 == 0 && this.target != null) {
                int effect = 38;
                if ((this.actionId == 221 || this.actionId == 311) && RandomUtil.nextInt(2) == 0) {
                    effect = 138;
                }
                GameScreen.spawnEffect((short) effect, 2, this.target.x + RandomUtil.randomOffset(15), this.target.y - RandomUtil.randomRange(0, this.target.height / 4 * 3), this.facing, this.anchor);
            }
            if (this.world != null && !Game.paused) {
                // The particle sits 20 to the side opposite the ±30 launch offset used elsewhere:
                // +20 for facing 0 and -20 otherwise.
                int px = this.originX - 20;
                if (this.facing == 0) {
                    px = this.originX + 20;
                }
                // Vertical spread is half the caster's height, falling back to 25 when the height
                // is 0 or 1.
                int py = 25;
                if (this.world.height > 1) {
                    py = this.world.height / 2;
                }
                Particle particle = new Particle(px + RandomUtil.randomOffset(20), this.originY + RandomUtil.randomOffset(py));
                if ((this.actionId == 221 || this.actionId == 311) && RandomUtil.nextInt(2) == 0) {
                    particle.style = 1;
                }
                this.projectiles.add(particle);
            }
        }
        // Every particle ages once per call and is dropped when its age reaches 4, so each one
        // lives four calls. This loop also runs after the action finishes.
        for (int idx = 0; idx < this.projectiles.size(); idx++) {
            Particle particle = (Particle) this.projectiles.get(idx);
            Particle particle2 = particle;
            particle.age++;
            if (particle2.age >= 4) {
                this.projectiles.remove(particle2);
                idx--;
            }
        }
    }

    /**
     * A fixed variant of updateSparks2: the 1 in 2 effect choices apply to every actionId, phases
     * 1 to 4 place a set sequence of opening effects on the target, and the target is pushed at
     * set phases.
     */
    private void updateAction511() {
        if (this.phase >= this.duration) {
            this.finishAction();
        } else {
            if (this.soundEnabled && this.phase == 8) {
                SoundPlayer.play();
            }
            if ((this.phase == 5 || this.phase == 15) && this.soundEnabled) {
                SoundPlayer.play();
            }
            if (this.phase == 4) {
                GameScreen.spawnEffect((short) 138, 0, this.target.x, this.target.y, this.facing, this.target);
            } else if (this.phase == 3) {
                GameScreen.spawnEffect((short) 38, 2, this.target.x, this.target.y, this.facing, this.target);
            } else if (this.phase == 2) {
                GameScreen.spawnEffect((short) 38, 1, this.target.x, this.target.y, this.facing, this.target);
            } else if (this.phase == 1) {
                GameScreen.spawnEffect((short) 38, 3, this.target.x, this.target.y, this.facing, this.target);
            } else if (this.phase == 6 || this.phase == 10 || this.phase == 14 || this.phase == 18) {
                this.target.x = this.target.x + this.dir * 18;
                this.setTarget(2, this.target);
            }
            if (this.phase > 4 && this.phase % 5 == 0 && this.target != null) {
                this.updateRandomValue(5, 5, 10, true);
                // Unlike updateSparks2, every hit here calls setTarget(2).
                this.setTarget(2, this.target);
                int kind = 1;
                if (RandomUtil.nextInt(2) == 0) {
                    kind = 3;
                }
                GameScreen.spawnEffect((short) 38, kind, this.target.x + RandomUtil.randomOffset(15), this.target.y - RandomUtil.randomRange(0, this.target.height / 4 * 3), this.facing, this.anchor);
                int kind2 = 3;
                if (RandomUtil.nextInt(2) == 0) {
                    kind2 = 8;
                }
                GameScreen.spawnEffect((short) 108, kind2, this.target.x + RandomUtil.randomOffset(15), this.target.y - RandomUtil.randomRange(0, this.target.height / 4 * 3), this.facing, this.anchor);
            }
            // Sparks at phases 6, 9, 12 and so on, for every actionId and with no actionId filter.
            if (this.phase > 4 && this.phase % 3 == 0 && this.target != null) {
                int effect = 38;
                if (RandomUtil.nextInt(2) == 0) {
                    effect = 138;
                }
                GameScreen.spawnEffect((short) effect, 2, this.target.x + RandomUtil.randomOffset(15), this.target.y - RandomUtil.randomRange(0, this.target.height / 4 * 3), this.facing, this.anchor);
            }
            if (this.world != null && !Game.paused) {
                int px = this.originX - 20;
                if (this.facing == 0) {
                    px = this.originX + 20;
                }
                int py = 25;
                if (this.world.height > 1) {
                    py = this.world.height / 2;
                }
                // Same placement and spread as in updateSparks2, but the particle style is
                // switched to 1 with a 1 in 2 chance regardless of actionId.
                Particle particle = new Particle(px + RandomUtil.randomOffset(20), this.originY + RandomUtil.randomOffset(py));
                if (RandomUtil.nextInt(2) == 0) {
                    particle.style = 1;
                }
                this.projectiles.add(particle);
            }
        }
        for (int idx = 0; idx < this.projectiles.size(); idx++) {
            Particle particle = (Particle) this.projectiles.get(idx);
            Particle particle2 = particle;
            particle.age++;
            if (particle2.age >= 4) {
                this.projectiles.remove(particle2);
                idx--;
            }
        }
    }

    /**
     * From phase 4 onward, fires one projectile at each spawnList entry on every even phase, one
     * entry at a time. It finishes once phaseEnd is reached and every projectile has landed.
     */
    private void updateAction49() {
        if (this.phase >= 4) {
            if (this.soundEnabled) {
                SoundPlayer.play();
            }
            // The 1 in 2 spectating change is copied into savedSpectate so that both fields stay
            // in step. The end-of-action branch resets only world.spectating.
            if (this.world != null && RandomUtil.nextInt(2) == 0) {
                this.world.spectating = RandomUtil.randomOffset(2);
                this.savedSpectate = this.world.spectating;
            }
            // every other phase, fire at the next listed target
            if (this.phase % 2 == 0 && this.spawnIndex < this.spawnList.size()) {
                SpawnEntry spawn = (SpawnEntry) this.spawnList.get(this.spawnIndex);
                this.spawnIndex++;
                Actor2 entity;
                // A null entry, or one that Actor2.find cannot resolve, still uses up its turn
                // because spawnIndex has already advanced. For example, with three entries, phases
                // 4, 6 and 8 try them and later phases fire nothing.
                if (spawn != null && (entity = Actor2.find((int) spawn.targetId, spawn.targetType)) != null) {
                    Projectile projectile;
                    (projectile = this.spawnProjectile(entity.x - this.originX, entity.y - this.world.height / 2 - this.originY, new Projectile())).kind = RandomUtil.nextInt(6);
                    this.projectiles.add(projectile);
                }
            }
        }
        // finishAction does not return here, so the update loop below still runs during this call.
        if (this.phase >= this.duration && this.projectiles.size() == 0) {
            if (this.world != null) {
                this.world.spectating = 0;
            }
            this.finishAction();
        }
        for (int idx = 0; idx < this.projectiles.size(); idx++) {
            Projectile projectile;
            (projectile = (Projectile) this.projectiles.get(idx)).update();
            if (projectile.elapsed >= projectile.duration) {
                // actionIds 49 and 50 each add their own impact effect, and every actionId gets
                // effect 93 variant 2 at the projectile's current x/y.
                if (this.actionId == 49) {
                    GameScreen.spawnEffect((short) 1, 0, projectile.x, projectile.y, this.facing, this.anchor);
                } else if (this.actionId == 50) {
                    GameScreen.spawnEffect((short) 35, 0, projectile.x, projectile.y, this.facing, this.anchor);
                }
                GameScreen.spawnEffect((short) 93, 2, projectile.x, projectile.y, this.facing, this.anchor);
                this.projectiles.remove(projectile);
                idx--;
            }
        }
    }

    // ---- from StageScene.17 ----
    /*
     * Plays one staged attack on a single target, frame by frame: each private method is a timeline
     * keyed on the inherited frame counter that fires sounds, screen effects and target hits at fixed
     * frames, then calls finishAction once its end condition holds. The methods share target, the
     * world actor's position, lift and facing, the particles list and bounceSpeed, and several of them
     * branch on the inherited type value to vary effects and timing. Each strike pairs applyTarget
     * with effects at the target, shown when isSideAlive(2) is false, and effects at the attacker,
     * shown when isSideAlive(1) is false. Particle phases update and prune their list every frame and
     * finish only after duration has passed and the list is empty, so updating must go on after
     * spawning stops. animateFinale also moves the world actor through raised lifts and side toggles,
     * then swaps center and origin to start a curved return.
     */
    /*
     * 무대 연출씬 클래스
     */

    // 사운드 작동 여부

    // 대상자

    // 파티클 리스트

    // 타겟이 높이 뛰었을때 점점 느려지게 설정하기 위해 사용한다

    /*
     * 장면 1: 5프레임 간격의 연속 타격
     */
    private void updateAction21() {
        // 대상이 존재하고 높이가 있으면 5프레임 간격으로 처리한다
        if (target != null && target.height > 0) {
            // While the target has positive height, a strike fires on frames 0, 5, 10 and so on;
            // with duration 20, that gives strikes on frames 0, 5, 10, 15 and 20, because the end
            // check below runs in the same call.
            if (frame % 5 == 0) {
                int sideNumber = 0;

                // Only type 0x21 passes side 2 to applyTarget and adds the effect at the target;
                // every other type passes side 0 and gets no target effect here.
                if (actionId == 0x21) {
                    sideNumber = 2;

                    if (isSideAlive(2) == false) {
                        GameScreen.addEffect((short) 0x08, 0, target.x, target.y - target.height / 2, facing, layer);
                    }
                }

                applyTarget(sideNumber, target);

                // Everything from here down is drawn at the attacker, so it is skipped whenever
                // isSideAlive(1) returns true, even though the hit above was still applied.
                if (isSideAlive(1) == false) {
                    /*
                     * 방향값 계산
                     */
                    int offsetX = 28;

                    // In this phase the horizontal offset follows world.facing; the other phases
                    // take the sign from this.facing.
                    if (world.facing == 0) {
                        offsetX = -28;
                    }

                    /*
                     * 해당 이펙트의 좌표값 계산
                     */
                    int x = world.x + offsetX;
                    // The point sits two thirds of the body height above the lifted feet, plus 10;
                    // for example, y 100, lift 0 and height 60 give 60/3 = 20, shifted left by one
                    // to 40, so 100 - 0 - 40 + 10 = 70.
                    int y = world.y - world.lift - ((world.height / 3) << 1) + 10;

                    // Every sound in this class is guarded by soundEnabled in the same way, so
                    // turning the flag off silences all phases while leaving every effect in
                    // place.
                    if (soundEnabled == true) {

                        Sound.play();
                    }

                    // Type 0xb0 moves the attacker effect back by scale << 3, which is scale times
                    // 8 (16 for scale 2), and puts it 5 lower than the default point instead of
                    // 10.
                    if (this.type == 0xb0) {
                        x = world.x + offsetX - (this.scale << 3);
                        y = world.y - world.lift - ((world.height / 3) << 1) + 5;

                        GameScreen.addEffect((short) 0x72, 0, x, y, (byte) world.facing, layer);

                        //
                        //맞음
                        //
                        x = target.x;

                        // The hit point is half the target's height above its lifted feet, so it
                        // rises with target.lift.
                        y = target.y - target.lift - target.height / 2;

                        GameScreen.addEffect((short) 0x0a, 0, x, y, facing, layer);

                    } else {
                        // All types other than 0xb0 draw two effects at the same point, and the
                        // first takes sideNumber as its variant, so type 0x21 gets variant 2 and
                        // the rest get variant 0.
                        GameScreen.addEffect((short) 0x19, sideNumber, x, y, facing, layer);

                        GameScreen.addEffect((short) 0x5d, 0, x, y, facing, layer);
                    }

                }
            }

        }

        /*
         * 종료 조건에 도달하면 액션을 끝낸다
         */
        if (this.frame >= duration) {
            // When the scene ends, type 0xb0 adds one last hit effect at the target, but only when
            // the attacker-side check passes.
            if (this.type == 0xb0 && isSideAlive(1) == false) {
                //
                //피격
                //
                int y = target.y - target.lift - target.height / 2;
                int x = target.x;

                GameScreen.addEffect((short) 0x0a, 0, x, y, this.facing,
                        layer);
            }

            // No return follows, so this runs on the frame where frame first reaches duration,
            // after that frame's strike.
            finishAction();
        }
    }

    /*
     * 장면 2 - 적에 대한 피격: 집중 공격
     */
    private void updateAction156() {
        /*
         * 20프레임 전까지 5프레임 간격으로 공격을 처리한다
         */
        if (this.frame < 20) {
            // Before frame 20 this gives pulses on frames 0, 5, 10 and 15, each with sound, a
            // status change on the target and an attacker effect.
            if ((frame % 5) == 0) {
                if (soundEnabled == true) {

                    Sound.play();
                }

                int offsetX = 28;

                if (this.facing == 0) {
                    offsetX = -28;
                }

                // The status call and the mode change share this check, so when isSideAlive(2) is
                // true the target keeps its status and mode.
                if (isSideAlive(2) == false) {
                    Actor.hitActor(-6, this.target);

                    // Mode is set to 3 only when state is 1, and an existing mode 4 is kept.
                    if (this.target.state == 1 && this.target.mode != 4) {
                        this.target.mode = 3;
                    }

                    //데미지
                    GameScreen.addEffect((short) 0x8, 0, this.target.x, this.target.y - world.height / 2, facing, layer);
                }

                if (isSideAlive(1) == false) {
                    GameScreen.addEffect((short) 0x19, 2, world.x + offsetX, world.y - world.lift - ((world.height / 3) << 1) + 10, facing, layer);
                }
            }
        }

        // The offset here has the opposite sign to the ±28 strike offset: -15 for a nonzero facing
        // and +15 for facing 0, measured from originX.
        if (this.frame == 20) {
            if (soundEnabled == true) {

                Sound.play();
            }

            int offsetX = -15;

            if (facing == 0) {
                offsetX = 15;
            }

            int x = this.originX + offsetX;
            int y = this.originY;

            // The local named type hides the type field inside this block; 450 is passed straight
            // to addTimedEffect.
            int type = 450;

            GameScreen.addTimedEffect((short) 171, 0, x, y, type, facing, this.layer);
        }

        // The closing strike on frame 32 is the only call to applyTarget in this phase; the
        // earlier pulses act on the target only through applyStatus.
        if (this.frame == 32) {
            if (this.soundEnabled == true) {

                Sound.play();
            }

            int sideNumber = 2;

            // In most strikes of this class, updateRandomValue is called just before applyTarget.
            updateRandomValue(5, 5, 10, true);

            int x = 0;

            applyTarget(sideNumber, target);

            int offsetX = 28;

            if (facing == 0) {
                offsetX = -28;
            }

            int y = 0;

            if (isSideAlive(2) == false) {
                GameScreen.addEffect((short) 0x08, 0, this.target.x, this.target.y - world.height / 2, facing, layer);
            }

            // The attacker point uses the same two-thirds-height formula as the pulses, and it is
            // worked out even when the effect below is skipped.
            x = world.x + offsetX;

            y = world.y - world.lift - ((world.height / 3) << 1) + 10;

            if (isSideAlive(1) == false) {
                GameScreen.addEffect((short) 0x36, 2, x, y, facing, layer);
            }

        }

        // This phase ends on duration alone and does not wait on particles.
        if (this.frame >= duration) {
            finishAction();
        }
    }

    /*
     * 장면 3: 타입별 연속 공격
     */
    private void updateAction83() {

        // Frame 4 gives the opening pulse for every type: a status change and an effect on the
        // target, plus an attacker effect.
        if (this.frame == 4) {
            if (soundEnabled == true) {

                Sound.play();
            }

            int offsetX = 28;

            if (facing == 0) {
                offsetX = -28;
            }

            if (isSideAlive(2) == false) {
                Actor.hitActor(-6, this.target);

                if (this.target.state == 1 && this.target.mode != 4) {
                    this.target.mode = 3;
                }

                //데미지
                GameScreen.addEffect((short) 0x8, 0, this.target.x, this.target.y - world.height / 2, facing, layer);
            }

            int x = world.x + offsetX;

            int y = world.y - world.lift - ((world.height / 3) << 1) + 10;

            if (isSideAlive(1) == false) {

                GameScreen.addEffect((short) 0x19, 2, x, y, facing, layer);
            }

        }

        // On frame 5 a timed effect appears at the origin and gets 150 as its value, a third of
        // the 450 used in the other phases.
        if (this.frame == 5) {
            if (this.soundEnabled == true) {

                Sound.play();
            }

            int offsetX = -15;

            if (facing == 0) {
                offsetX = 15;
            }

            int x = this.originX + offsetX;
            int y = this.originY;

            int type = 150;

            GameScreen.addTimedEffect((short) 0x1e, 0, x, y, type, facing, this.layer);
        }

        // Type 0xb4 strikes on frames 13 and 17. Type 0xd4 strikes on the same frames and also
        // runs particles. Type 0x53 is tested in a separate if below, so it never depends on this
        // chain.
        if (this.type == 0xb4) {
            // 13, 17 프레임에서 타격
            if (this.frame == 13 || this.frame == 17) {
                if (this.soundEnabled == true) {

                    Sound.play();
                }

                int sideNumber = 2;

                updateRandomValue(5, 5, 10, true);

                int x = 0;

                applyTarget(sideNumber, target);

                int offsetX = 28;

                if (facing == 0) {
                    offsetX = -28;
                }

                int y = 0;

                if (isSideAlive(2) == false) {
                    GameScreen.addEffect((short) 0x08, 0, this.target.x, this.target.y - world.height / 2, facing, layer);
                    GameScreen.addEffect((short) 108, 0, target.x, target.y - world.height / 2, facing, layer);
                }

                x = world.x + offsetX;

                y = world.y - world.lift - ((world.height / 3) << 1) + 10;

                if (isSideAlive(1) == false) {
                    GameScreen.addEffect((short) 0x19, 2, x, y, facing, layer);
                    // The second attacker effect uses variant 7 on frame 13 and variant 6 on frame
                    // 17; type 0xd4 uses 9 instead of 6.
                    if (this.frame == 13) {
                        GameScreen.addEffect((short) 0x36, 7, x, y, facing, layer);
                    } else {
                        GameScreen.addEffect((short) 0x36, 6, x, y, facing, layer);
                    }

                }

            }

        } else if (this.type == 0xd4) {
            /*
             * 파티클을 갱신하고 수명이 다한 것은 제거한다
             */
            for (int i = 0; i < this.particles.size(); i++) {
                Particle particle = (Particle) this.particles.get(i);

                particle.update();

                if (particle.age >= particle.life) {
                    //remove from list
                    this.particles.remove(particle);

                    i--;
                }

            }

            /*
             * 매 3프레임 간격으로 파티클을 생성한다
             */
            if (this.frame < duration) {
                // While frame is below duration, one particle spawns every third frame, and none
                // spawn while Game.effectsDisabled is true; any particles already alive keep updating
                // either way.
                if (this.frame % 3 == 0) {
                    if (Game.effectsDisabled == false) {
                        Particle particle = new Particle();

                        particle.x = originX + RandomUtil.next(15);
                        // The spawn point sits 15 or more below originY, and the negative vy moves
                        // the particle toward smaller y, which this class treats as up, since it
                        // raises points by subtracting height.
                        particle.y = originY + 15 + RandomUtil.next(5);

                        particle.vx = RandomUtil.next(2);
                        particle.vy = -RandomUtil.between(1, 4);

                        // life caps age, so each particle is updated and removed by the loop above
                        // once age reaches it.
                        particle.life = RandomUtil.between(10, 14);

                        particles.add(particle);
                    }

                }

            }

            /*
             * 13, 17 프레임에서 타격
             */

            if (this.frame == 13 || this.frame == 17) {
                if (this.soundEnabled == true) {

                    Sound.play();
                }

                int sideNumber = 2;

                updateRandomValue(5, 5, 10, true);

                int x = 0;

                applyTarget(sideNumber, target);

                int offsetX = 28;

                if (facing == 0) {
                    offsetX = -28;
                }

                int y = 0;

                if (isSideAlive(2) == false) {
                    GameScreen.addEffect((short) 0x08, 0, this.target.x, this.target.y - world.height / 2, facing, layer);
                    GameScreen.addEffect((short) 108, 0, target.x, target.y - world.height / 2, facing, layer);
                }

                x = world.x + offsetX;

                y = world.y - world.lift - ((world.height / 3) << 1) + 10;

                if (isSideAlive(1) == false) {
                    GameScreen.addEffect((short) 0x19, 2, x, y, facing, layer);
                    if (this.frame == 13) {
                        GameScreen.addEffect((short) 0x36, 7, x, y, facing, layer);
                    } else {
                        GameScreen.addEffect((short) 0x36, 9, x, y, facing, layer);
                    }

                }

            }

        }

        /*
         * 15 프레임에서 타격
         */
        if (this.type == 0x53) {
            // Type 0x53 has one strike, on frame 15, and both of its attacker effects use the base
            // variants 2 and 0.
            if (this.frame == 15) {
                if (this.soundEnabled == true) {

                    Sound.play();
                }

                int sideNumber = 2;

                updateRandomValue(5, 5, 10, true);

                int x = 0;

                applyTarget(sideNumber, target);

                int offsetX = 28;

                if (facing == 0) {
                    offsetX = -28;
                }

                int y = 0;

                if (isSideAlive(2) == false) {
                    GameScreen.addEffect((short) 0x08, 0, this.target.x, this.target.y - world.height / 2, facing, layer);
                    GameScreen.addEffect((short) 108, 0, target.x, target.y - world.height / 2, facing, layer);
                }

                x = world.x + offsetX;

                y = world.y - world.lift - ((world.height / 3) << 1) + 10;

                if (isSideAlive(1) == false) {
                    GameScreen.addEffect((short) 0x19, 2, x, y, facing, layer);
                    GameScreen.addEffect((short) 0x36, 0, x, y, facing, layer);
                }

            }

        }

        //--------------------------------------------------
        //
        //Action END
        //
        //--------------------------------------------------
        if (this.frame >= duration) {

            // Type 0xd4 waits past duration until its particles have run out. Spawning has stopped
            // by then, so the list empties within at most one particle life. Every other type ends
            // on the first frame at duration.
            if (this.type != 0xd4 || particles.size() == 0) {
                finishAction();
            }
        }

    }

    /*
     * 장면 4
     */
    private void updateAction271() {
        /*
         * 시간이 다 되고 파티클이 모두 사라지면 종료한다
         */
        if (this.frame >= duration) {
            // This end check runs before the particles update, so it sees the list left by the
            // previous frame, and the rest of the body still runs in the same call because no
            // return follows.
            if (particles.size() == 0) {
                finishAction();
            }

        }

        // Frame 1 gives the timed effect at the origin, with the same mirrored ±15 offset and
        // value 450 as the second phase.
        if (this.frame == 1) {
            if (this.soundEnabled == true) {

                Sound.play();
            }

            int offsetX = -15;

            if (facing == 0) {
                offsetX = 15;
            }

            int x = this.originX + offsetX;
            int y = this.originY;

            int type = 450;

            GameScreen.addTimedEffect((short) 171, 0, x, y, type, facing, this.layer);
        }

        // The one strike falls on frame 10. It uses variant 5 for the extra target effect and for
        // the attacker effect, then adds one more effect beside the attacker.
        if (this.frame == 10) {
            if (this.soundEnabled == true) {

                Sound.play();
            }

            int sideNumber = 2;

            updateRandomValue(5, 5, 10, true);

            int x = 0;

            applyTarget(sideNumber, target);

            int offsetX = 28;

            if (facing == 0) {
                offsetX = -28;
            }

            int y = 0;

            if (isSideAlive(2) == false) {
                GameScreen.addEffect((short) 0x08, 0, this.target.x, this.target.y - world.height / 2, facing, layer);
                GameScreen.addEffect((short) 108, 5, target.x, target.y - world.height / 2, facing, layer);
            }

            x = world.x + offsetX;

            y = world.y - world.lift - ((world.height / 3) << 1) + 10;

            if (isSideAlive(1) == false) {
                GameScreen.addEffect((short) 0x36, 5, x, y, facing, layer);
            }

            // This x uses 20 * scale in place of a facing-based sign; for example, scale 1 and
            // world.x 100 give 120. The y below ignores world.lift.
            x = world.x + 20 * scale;

            y = world.y - world.height / 2 + 2;

            GameScreen.addEffect((short) 0x77, 3, x, y, facing, layer);
        }

        // Frame 14 adds a second attacker effect with variant 6 and applies no hit.
        if (this.frame == 14) {
            int offsetX = 28;

            if (facing == 0) {
                offsetX = -28;
            }

            int x = world.x + offsetX;
            int y = world.y - world.lift - ((world.height / 3) << 1) + 10;

            if (isSideAlive(1) == false) {
                GameScreen.addEffect((short) 0x36, 6, x, y, facing, layer);
            }

        }

        // 파티클을 갱신하고 수명이 다한 것은 제거한다
        for (int i = 0; i < this.particles.size(); i++) {
            Particle particle = (Particle) this.particles.get(i);

            particle.update();

            if (particle.age >= particle.life) {
                //remove from list
                this.particles.remove(particle);

                i--;
            }

        }

        /*
         * 매 3프레임 간격으로 파티클을 생성한다
         */
        if (this.frame < duration) {
            // Particles spawn every third frame until duration, starting from the end check above,
            // which runs first; the list then drains before the phase can end.
            if (this.frame % 3 == 0) {
                if (Game.effectsDisabled == false) {
                    Particle particle = new Particle();

                    particle.x = originX + RandomUtil.next(15);
                    particle.y = originY + 15 + RandomUtil.next(5);

                    particle.vx = RandomUtil.next(2);
                    particle.vy = -RandomUtil.between(1, 4);

                    particle.life = RandomUtil.between(10, 14);

                    particles.add(particle);
                }

            }

        }

    }

    /*
     * 장면 5
     */
    private void updateAction471() {
        /*
         * 시간이 다 되고 파티클이 모두 사라지면 종료한다
         */
        if (this.frame >= duration) {
            // The phase ends only when frame has passed duration and no particles remain, checked
            // before this frame's update.
            if (particles.size() == 0) {
                finishAction();
            }

        }

        // The timed effect fires on frame 0 here, one frame earlier than in the fourth phase, and
        // uses variant 1; apart from that, the two timelines match.
        if (this.frame == 0) {
            if (this.soundEnabled == true) {

                Sound.play();
            }

            int offsetX = -15;

            if (facing == 0) {
                offsetX = 15;
            }

            int x = this.originX + offsetX;
            int y = this.originY;

            int type = 450;

            GameScreen.addTimedEffect((short) 171, 1, x, y, type, facing, this.layer);
        }

        if (this.frame == 10) {
            if (this.soundEnabled == true) {

                Sound.play();
            }

            int sideNumber = 2;

            updateRandomValue(5, 5, 10, true);

            int x = 0;

            applyTarget(sideNumber, target);

            int offsetX = 28;

            if (facing == 0) {
                offsetX = -28;
            }

            int y = 0;

            // The target gets the same pair of effects as in the fourth phase, including variant 5
            // for the second one.
            if (isSideAlive(2) == false) {
                GameScreen.addEffect((short) 0x08, 0, this.target.x, this.target.y - world.height / 2, facing, layer);
                GameScreen.addEffect((short) 108, 5, target.x, target.y - world.height / 2, facing, layer);
            }

            x = world.x + offsetX;

            y = world.y - world.lift - ((world.height / 3) << 1) + 10;

            if (isSideAlive(1) == false) {
                GameScreen.addEffect((short) 0x36, 5, x, y, facing, layer);
            }

            x = world.x + 20 * scale;

            y = world.y - world.height / 2 + 2;

            // The frame-10 strike matches the fourth phase except for this side effect, which uses
            // 0xb6 instead of 0x77 at the same scale-based point.
            GameScreen.addEffect((short) 0xb6, 3, x, y, facing, layer);
        }

        if (this.frame == 14) {
            int offsetX = 28;

            if (facing == 0) {
                offsetX = -28;
            }

            int x = world.x + offsetX;
            int y = world.y - world.lift - ((world.height / 3) << 1) + 10;

            // On frame 14 the attacker effect with variant 6 plays only when the attacker-side
            // check passes, and no hit is applied.
            if (isSideAlive(1) == false) {
                GameScreen.addEffect((short) 0x36, 6, x, y, facing, layer);
            }

        }

        // 파티클을 갱신하고 수명이 다한 것은 제거한다
        for (int i = 0; i < this.particles.size(); i++) {
            Particle particle = (Particle) this.particles.get(i);

            particle.update();

            if (particle.age >= particle.life) {
                //remove from list
                this.particles.remove(particle);

                i--;
            }

        }

        /*
         * 매 3프레임 간격으로 파티클을 생성한다
         */
        if (this.frame < duration) {
            // The same every-third-frame spawn as the other particle phases, using the same random
            // ranges around the origin.
            if (this.frame % 3 == 0) {
                if (Game.effectsDisabled == false) {
                    Particle particle = new Particle();

                    particle.x = originX + RandomUtil.next(15);
                    particle.y = originY + 15 + RandomUtil.next(5);

                    particle.vx = RandomUtil.next(2);
                    particle.vy = -RandomUtil.between(1, 4);

                    particle.life = RandomUtil.between(10, 14);

                    particles.add(particle);
                }

            }

        }

    }

    /*
     * 파티클 이동: 수명이 다한 파티클 자리에 이펙트를 남긴다
     */
    private void updateAction274() {
        /*
         * 시간이 다 되고 파티클이 모두 사라지면 종료한다
         */
        if (this.frame >= duration) {
            // The end test comes first, so finishAction waits for the frame after the last
            // particle has been removed.
            if (particles.size() == 0) {
                finishAction();
            }

        }

        for (int i = 0; i < this.particles.size(); i++) {
            Particle particle = (Particle) this.particles.get(i);

            particle.update();

            if (particle.age >= particle.life) {
                // Each expiring particle leaves an effect behind: nextInt(3) + 1 picks a variant,
                // and type 0x112 always forces variant 2.
                int number = RandomUtil.nextInt(3) + 1;

                if (this.type == 0x112) {
                    number = 2;
                }

                // Variant 2 draws effect 0x47. The other variants draw 0x26 with the number as its
                // variant, and a spark is added when nextInt(4) returns 0; that spark uses variant
                // 3 after variant 1 and variant 8 otherwise.
                if (number == 2) {
                    GameScreen.addEffect((short) 0x47, 0, particle.x, particle.y, facing, this.layer);

                    if (RandomUtil.nextInt(4) == 0) {
                        GameScreen.addEffect((short) 0x6c, 4, particle.x, particle.y, facing, this.layer);
                    }

                } else {
                    GameScreen.addEffect((short) 0x26, number, particle.x, particle.y, facing, this.layer);

                    if (RandomUtil.nextInt(4) == 0) {
                        if (number == 1) {
                            GameScreen.addEffect((short) 0x6c, 3, particle.x, particle.y, facing, this.layer);
                        } else {
                            GameScreen.addEffect((short) 0x6c, 8, particle.x, particle.y, facing, this.layer);
                        }

                    }

                }

                //remove from list
                this.particles.remove(particle);

                // Stepping i back after the removal keeps the next particle from being skipped,
                // the same as in the other loops.
                i--;
            }

        }

        /*
         * 매 프레임마다 대상 주변에 파티클 2개를 생성한다
         */
        if (this.frame < duration) {
            // Unlike the other phases, this one spawns two particles every frame, placed around
            // the target's mid-height, not around the origin.
            if (Game.effectsDisabled == false) {
                for (int i = 0; i < 2; i++) {
                    Particle particle = new Particle();

                    particle.x = target.x + RandomUtil.next(15);
                    particle.y = target.y - target.height / 2 + RandomUtil.next(10);

                    particle.vx = RandomUtil.next(4);
                    // The velocities here are both non-negative, while the spawn in the other
                    // phases uses a negative vy.
                    particle.vy = RandomUtil.next(5);

                    particle.life = RandomUtil.between(10, 14);

                    particles.add(particle);
                }

            }

        }

    }

    /*
     * 승리 포즈
     */
    private void updateAction77() {
        // All of this runs once, on the frame where frame reaches duration, and finishAction
        // closes the scene in the same call.
        if (frame >= duration) {
            if (this.isSideAlive(1) == false) {
                int x = 0;

                // Three effects are set 20, 13 and 5 from world.x, mirrored by facing, all 10
                // above mid-body; for world.x 100 and facing 1, that gives x = 120, 113 and 105.
                x = world.x + ((facing == 0) ? -20 : 20);
                int y = world.y - world.lift - world.height / 2 - 10;
                GameScreen.addEffect((short) 0x10, 1, x, y, facing, layer);

                x = world.x + ((facing == 0) ? -13 : 13);
                y = world.y - world.lift - world.height / 2 - 10;
                GameScreen.addEffect((short) 0x10, 1, x, y, facing, layer);

                x = world.x + ((facing == 0) ? -5 : 5);
                y = world.y - world.lift - world.height / 2 - 10;
                GameScreen.addEffect((short) 0x10, 1, x, y, facing, layer);
            }

            //데미지
            if (isSideAlive(2) == false) {
                // The victory hit calls updateRandomValue with 3 and false, not the 5 and true
                // used by the strikes, and then applies side 1.
                updateRandomValue(3, 5, 10, false);

                applyTarget(1, target);

                GameScreen.addEffect((short) 0x0a, 0, target.x, target.y - target.lift - target.height / 2, facing, layer);
            }

            finishAction();
        }

    }

    /*
     * 패배 포즈
     */
    private void updateAction112() {
        if (frame >= duration) {
            if (this.isSideAlive(1) == false) {
                int x = 0;

                // The defeat offsets are not mirrored: facing 0 gives -20, -13 and -5, while any
                // other facing gives 20, 15 and 10, and each effect sits 3 lower than the one
                // before.
                x = world.x + ((facing == 0) ? -20 : 20);
                int y = world.y - world.lift - world.height / 2 - 10;
                GameScreen.addEffect((short) 0x10, 0, x, y, facing, layer);

                x = world.x + ((facing == 0) ? -13 : 15);
                y = world.y - world.lift - world.height / 2 - 10 + 3;
                GameScreen.addEffect((short) 0x10, 0, x, y, facing, layer);

                x = world.x + ((facing == 0) ? -5 : 10);
                y = world.y - world.lift - world.height / 2 - 10 + 6;
                GameScreen.addEffect((short) 0x10, 0, x, y, facing, layer);
            }

            //데미지
            if (isSideAlive(2) == false) {
                // The defeat hit applies side 1 with no updateRandomValue call before it.
                applyTarget(1, target);

                GameScreen.addEffect((short) 0x0a, 0, target.x, target.y - target.lift - target.height / 2, facing, layer);
            }

            finishAction();
        }

    }

    /*
     * 마지막 장면: 대상을 띄워 연속 타격한 뒤 곡선 이동으로 돌아온다
     */
    private void updateAction87() {
        // The finale ends at duration, or sooner on any frame where isSideAlive(3) returns true.
        if (frame >= duration || this.isSideAlive(3) == true) {

            if (this.soundEnabled == true) {

                Sound.play();
            }

            // The closing hit applies side 2 and draws an effect at the target's current lifted
            // position.
            if (this.isSideAlive(2) == false) {
                this.applyTarget(2, target);

                GameScreen.addEffect((short) 0x13, 0, target.x, target.y - target.lift - target.height / 2, facing, layer);
            }

            if (this.isSideAlive(1) == false) {

                // The variant is 2 for type 0xb8, 3 for type 0xd8 and 0 for any other type.
                int eventId = (this.type == 0xb8) ? 2 : (this.type == 0xd8) ? 3 : 0;

                GameScreen.addEffect((short) 0x1a, eventId, target.x, target.y, facing, layer);

                // 이동을 멈춘다
                this.world.savedX = 0;

                this.world.savedY = 0;

                this.world.targetX = this.world.x;
                this.world.targetY = this.world.y;

                this.world.barrierActive = false;
            }

            finishAction();
        } else {
            // The bounds are exclusive, so the barrier is on for frames 13–19, 23–25, 29–31 and
            // 35–37 and off between the strikes on frames 20, 26 and 32.
            if ((frame > 12 && frame < 20)
                    || (frame > 22 && frame < 26)
                    || (frame > 28 && frame < 32)
                    || (frame > 34 && frame < 38)) {
                world.barrierActive = true;
            } else {
                world.barrierActive = false;
            }

            // Frame 17 snaps the world actor to the target's y and seeds bounceSpeed; the block
            // below then uses that value in the same call.
            if (frame == 17) {
                this.world.y = target.y;

                this.bounceSpeed = 8;
            }

            // 17~19 프레임에는 대상이 점점 느려지며 떠오른다
            if (frame < 20) {
                // On frames 17, 18 and 19 the target's lift grows by 8, 4 and then 2, 14 in all,
                // and bounceSpeed halves each time, ending at 1.
                if (frame >= 17) {
                    this.target.lift += this.bounceSpeed;

                    this.bounceSpeed /= 2;
                }

            } else if (frame >= 20 && frame < 26) {
                // Frames 20 to 25 override the bounce with fixed lifts of 20 for the target and 15
                // for the world actor.
                this.bounceSpeed = 0;
                this.target.lift = 20;
                this.world.lift = 15;
            }

            if (this.frame == 20) {
                if (this.soundEnabled == true) {

                    Sound.play();
                }

                updateRandomValue(5, 5, 10, true);

                int anf = 2;

                if (this.facing == 0) {
                    anf = -2;
                }

                // The world actor is placed anf before centerX, 2 to the left of it for a nonzero
                // facing, and half the target's height below centerY.
                this.world.x = this.centerX - anf;
                this.world.y = this.centerY + this.target.height / 2;

                applyTarget(0, target);

                //impact
                GameScreen.addEffect((short) 0x0a, 0, target.x, target.y - target.lift - target.height / 2, facing, layer);

                // Types 0xb8 and 0xd8 use the negative variant -1 and move the effect 10 along
                // facing instead of 2.
                int eventId = 1;

                if (this.type == 0xb8 || this.type == 0xd8) {
                    eventId = -1;

                    anf = 10;

                    if (this.facing == 0) {
                        anf = -10;
                    }

                }

                int x = world.x + anf;
                // For example, world.y 100, lift 15 and height 60 give 100 - 15 - 30 - 10 + 5 =
                // 40.
                int y = world.y - world.lift - world.height / 2 - 10 + 5;

                GameScreen.addEffect((short) 0x10, eventId, x, y, facing, layer);

                if (this.type == 0xd8) {
                    GameScreen.addEffect((short) 0x88, 0, x, y, facing, layer);
                }

            }

            // Frames 26 to 31 hold lifts of 30 and 25. The frame-26 strike below runs after this,
            // so it already draws at the higher lift.
            if (frame >= 26 && frame < 32) {
                this.target.lift = 30;
                this.world.lift = 25;
            }

            if (this.frame == 26) {
                if (this.soundEnabled == true) {

                    Sound.play();
                }

                updateRandomValue(5, 5, 10, true);

                // world.facing is copied from facing right after toggleSide, so the world actor
                // and this scene agree before the offsets are chosen.
                toggleSide();

                this.world.facing = this.facing;

                int anf = 30;

                if (this.facing == 0) {
                    anf = -30;
                }

                // The second strike puts the world actor 30 from center instead of 2, and its
                // effect drops the extra -10 used in the other strikes.
                this.world.x = this.centerX - anf;
                this.world.y = this.centerY + this.target.height / 2;

                applyTarget(0, target);

                //impact
                GameScreen.addEffect((short) 0x0a, 0, target.x, target.y - target.lift - target.height / 2, facing, layer);

                // The variant is 2, or -2 with an offset of 15 for types 0xb8 and 0xd8.
                int eventId = 2;

                if (this.type == 0xb8 || this.type == 0xd8) {
                    eventId = -2;

                    anf = 15;

                    if (this.facing == 0) {
                        anf = -15;
                    }

                }

                int x = world.x + anf;
                int y = world.y - world.lift - world.height / 2 + 5;

                GameScreen.addEffect((short) 0x10, eventId, x, y, facing, layer);
            }

            // The third strike comes after another toggleSide and has no updateRandomValue call
            // before applyTarget.
            if (this.frame == 32) {
                if (this.soundEnabled == true) {

                    Sound.play();
                }

                toggleSide();

                this.world.facing = this.facing;

                int anf = 20;

                if (this.facing == 0) {
                    anf = -20;
                }

                this.world.x = this.centerX - anf;
                this.world.y = this.centerY + this.target.height / 2;

                applyTarget(0, target);

                // The lifts are raised after applyTarget and before the effect, so the 0x13 effect
                // is drawn at lift 40.
                this.target.lift = 40;
                this.world.lift = 35;

                GameScreen.addEffect((short) 0x13, 0, target.x, target.y - target.lift - target.height / 2, facing, layer);

                int eventId = 1;

                if (this.type == 0xb8 || this.type == 0xd8) {
                    eventId = -1;

                    anf = 10;

                    if (this.facing == 0) {
                        anf = -10;
                    }

                }

                int x = world.x + anf;
                int y = world.y - world.lift - world.height / 2 - 10 + 5;

                GameScreen.addEffect((short) 0x10, eventId, x, y, facing, layer);
            }

            /*
             * 중심 좌표와 기준 좌표를 맞바꾸고 곡선 이동값을 산출한다
             */
            if (this.frame == 38) {
                // Frame 38 swaps center and origin, so the world actor sits anf before the old
                // center, and the curve is aimed toward the old origin.
                toggleSide();

                this.world.facing = this.facing;

                CircleEffect circle = new CircleEffect();

                int anf = 20;

                if (this.facing == 0) {
                    anf = -20;
                }

                int temp;

                temp = this.centerX;
                this.centerX = this.originX;
                this.originX = temp;

                temp = this.centerY;
                this.centerY = this.originY;
                this.originY = temp;

                // For example, origin (50, 80), center (150, 80) and facing 1 (anf 20) become
                // center 50 and origin 150 after the swap, so anfX = 50 - 130 = -80, anfY = 0, and
                // world.x = 130.
                int anfX = this.centerX - (this.originX - anf);
                int anfY = this.centerY - this.originY;

                this.world.x = this.originX - anf;
                this.world.y = this.originY;

                // Both lifts drop to 0 so the return path starts on the ground.
                this.world.lift = 0;

                this.target.lift = 0;

                // calculateCurve fills circle; its step becomes the saved per-frame movement, with
                // y negated, and its end point becomes the movement target.
                calculateCurve(anfX, anfY, circle);

                this.world.savedX = circle.stepX;
                this.world.savedY = -circle.stepY;

                this.world.targetX = circle.endX;
                this.world.targetY = circle.endY;
            }

            if (frame > 38) {
                // From frame 39 onward the distance to the target point is checked on every frame
                // until the finale ends.
                int dist = Actor2.distance(this.world.x, this.world.y, this.world.targetX, this.world.targetY);

                // Inside stopDistance the movement stops as it does at the end: the steps are
                // zeroed and the target point is set to the current position.
                if (dist < stopDistance) {
                    // 목표에 가까워지면 이동을 멈춘다
                    this.world.savedX = 0;
                    this.world.savedY = 0;

                    this.world.targetX = this.world.x;
                    this.world.targetY = this.world.y;
                }

            }
        }

    }


    // ---- from StageScene.18 ----
    /*
     * Scripts six phase-driven sequences for two actors, `world` and `target`. Each private routine is
     * meant to run once per tick. It reads the inherited `phase` counter to decide that tick's work:
     * positioning and lifting the actors, spawning GameScreen effects, playing sounds, and launching
     * or ticking Projectile objects. None of the routines advances `phase` itself, so state that spans
     * ticks lives in fields: `bounceSpeed` carries a shrinking lift step, `projectiles` and
     * `particles` are aged in place, and `startX`/`targetX` can be swapped mid-script. Every routine
     * begins with the same exit test, `phase` reaching `phaseCount` or `isSideAlive(3)`; it tidies the
     * world actor and calls `finishAction`, and nothing after it runs that tick.
     */
    /**
     * Gates every Sound.play call; when false the sequences run silently but are otherwise
     * unchanged.
     */
    /**
     * Partner actor that the sequences lift, spawn effects over and pass to setPhase; the world
     * actor is placed relative to it or to startX/startY.
     */
    /**
     * Entries are updated every tick by the routines and removed in place once their age passes
     * that routine's limit; routines four to six add to it on their launch phase.
     */
    /**
     * Only updated here, never removed; routine two ticks every entry after phase 30, and routine
     * six starts the entries one by one.
     */
    /**
     * Lift step carried between ticks. Routines one to three set 8 and halve it each tick (8, 4,
     * 2: total 14); routines four to six set 12 and subtract 2 (12, 10, 8, 6, 4, 2: total 42).
     */

    /**
     * Sequence one runs these beats: an entrance at phase 10, a side switch at 16, a high lift at
     * 22, then at 28 a swap of start and target that sends the world actor back along a launched
     * path. The arrival check and the projectiles tick run on every phase.
     */
    private void updateAction282() {
        // Exit path, taken when the script runs out or isSideAlive(3) holds; everything below is
        // skipped that tick.
        if (phase >= duration || isSideAlive(3)) {
            if (soundEnabled) {
                Sound.play();
            }
            // Puts target into phase 2 and spawns an effect at target's head height: y minus lift
            // minus half its size.
            if (!isSideAlive(2)) {
                setPhase(2, target);
                GameScreen.spawnEffect((short) 19, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            }
            // Zeroes the world actor's velocity and moves its look point onto its own position, so
            // no travel goal remains. It also clears the overlay, which the phase ranges below
            // would otherwise leave in its last state.
            if (!isSideAlive(1)) {
                GameScreen.spawnEffect((short) 26, 4, target.x, target.y, direction, mirrored);
                world.velX = 0;
                world.velY = 0;
                world.lookX = world.x;
                world.lookY = world.y;
                world.overlayOn = false;
            }
            finishAction();
            return;
        }
        // Overlay is on during phases 13–19, 23–25, 29–31 and 35–37 (bounds exclusive) and off
        // otherwise; it is recomputed each tick.
        if ((phase > 12 && phase < 20) || ((phase > 22 && phase < 26) || ((phase > 28 && phase < 32) || (phase > 34 && phase < 38)))) {
            world.overlayOn = true;
        } else {
            world.overlayOn = false;
        }
        // Phase 17 drops the world actor to target's row and primes the halving bounce: 8 at 17, 4
        // at 18, 2 at 19.
        if (phase == 17) {
            world.y = target.y;
            bounceSpeed = 8;
        }
        // Adds the current step, then halves it; integer division reaches 0 after 1. The phases
        // 16–21 block further down runs later in the same call and assigns target.lift = 30, so 30
        // is the value left at the end of these ticks.
        if (phase < 20 && phase >= 17) {
            target.lift += bounceSpeed;
            bounceSpeed /= 2;
        }
        // Fixed heights of 20/15 for phases 20–25. For 20–21 the later block sets 30/25, and phase
        // 22 sets 40/35, so 20/15 remains only in 23–25.
        if (phase >= 20 && phase < 26) {
            bounceSpeed = 0;
            target.lift = 20;
            world.lift = 15;
        }
        // Entrance: places the world actor 20 units from startX on the side given by direction,
        // and half target's size below startY. Example: startX 100 gives world.x 80 when direction
        // is nonzero and 120 when it is 0.
        if (phase == 10) {
            if (soundEnabled) {
                Sound.play();
            }
            updateRandomValue(5, 5, 10, true);
            int offset = 20;
            if (direction == 0) {
                offset = -20;
            }
            world.x = startX - offset;
            world.y = startY + target.size / 2;
            setPhase(0, target);
            GameScreen.spawnEffect((short) 10, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            // Variant 1 pair pattern at a random x jitter from startX, 20 units above startY.
            spawnPairPattern(1, startX + RandomUtil.randomInt(5), startY - 20, 2);
        }
        if (phase >= 16 && phase < 22) {
            target.lift = 30;
            world.lift = 25;
        }
        // Second beat: toggleSide flips direction, which is then copied into world.facing. The
        // offset sign is read after the toggle, and the distance is 30 instead of 20.
        if (phase == 16) {
            if (soundEnabled) {
                Sound.play();
            }
            updateRandomValue(5, 5, 10, true);
            toggleSide();
            world.facing = direction;
            int offset2 = 30;
            if (direction == 0) {
                offset2 = -30;
            }
            world.x = startX - offset2;
            world.y = startY + target.size / 2;
            setPhase(0, target);
            GameScreen.spawnEffect((short) 10, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            spawnPairPattern(0, startX + RandomUtil.randomInt(5), startY - 20, 2);
        }
        // Third beat, with a 20-unit offset. Lifts are set to 40/35 before the effect spawns, so
        // its y, target.y − 40 − size/2, sits higher to match.
        if (phase == 22) {
            if (soundEnabled) {
                Sound.play();
            }
            toggleSide();
            world.facing = direction;
            int offset3 = 20;
            if (direction == 0) {
                offset3 = -20;
            }
            world.x = startX - offset3;
            world.y = startY + target.size / 2;
            setPhase(0, target);
            target.lift = 40;
            world.lift = 35;
            GameScreen.spawnEffect((short) 19, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            spawnPairPattern(1, startX + RandomUtil.randomInt(5), startY - 20, 2);
        }
        // Return leg: toggles side, swaps the start and target points, and places the world actor
        // offset from the new target point. It then launches a projectile whose velocity and end
        // point the world actor copies.
        if (phase == 28) {
            toggleSide();
            world.facing = direction;
            Projectile projectile = new Projectile();
            int offset4 = 20;
            if (direction == 0) {
                offset4 = -20;
            }
            // swap start and target positions
            int lx = startX;
            int ly = startY;
            startX = targetX;
            startY = targetY;
            targetX = lx;
            targetY = ly;
            // Vector from the world actor's new spot to the new start. Example: start 100 and
            // target 200 before the swap, direction nonzero. After the swap startX is 200 and
            // targetX 100, so world.x is 80 and velX is 120.
            int velX = startX - (targetX - offset4);
            int velY = startY - targetY;
            world.x = targetX - offset4;
            world.y = targetY;
            world.lift = 0;
            target.lift = 0;
            // launchProjectile fills the passed Projectile. Only its velocity and end point are
            // used, with velocityY negated for the world actor, and it is not added to
            // projectiles.
            launchProjectile(velX, velY, projectile);
            world.velX = projectile.velocityX;
            world.velY = -projectile.velocityY;
            world.lookX = projectile.endX;
            world.lookY = projectile.endY;
        }
        // From phase 29 the world actor stops once it is within range of its look point: velocity
        // is zeroed and the look point is pinned to its current spot.
        if (phase > 28 && Actor2.distance(world.x, world.y, world.lookX, world.lookY) < range) {
            world.velX = 0;
            world.velY = 0;
            world.lookX = world.x;
            world.lookY = world.y;
        }
        // Ages every entry and removes finished ones; after a removal the index steps back so the
        // entry shifting into slot i is still visited.
        for (int i = 0; i < projectiles.size(); i++) {
            Particle particle = (Particle) projectiles.get(i);
            particle.update();
            if (particle.age >= particle.lifetime) {
                projectiles.remove(particle);
                i--;
            }
        }
    }

    /**
     * Sequence two has the same beats as sequence one, with four differences: the overlay follows
     * the delays table, the bounce starts at phase 14, the exit effect uses variant 5, and
     * particles begin updating after phase 30.
     */
    private void updateAction482() {
        if (phase >= duration || isSideAlive(3)) {
            if (soundEnabled) {
                Sound.play();
            }
            if (!isSideAlive(2)) {
                setPhase(2, target);
                GameScreen.spawnEffect((short) 19, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            }
            if (!isSideAlive(1)) {
                GameScreen.spawnEffect((short) 26, 5, target.x, target.y, direction, mirrored);
                world.velX = 0;
                world.velY = 0;
                world.lookX = world.x;
                world.lookY = world.y;
                world.overlayOn = false;
            }
            finishAction();
            return;
        }
        // Overlay is driven per phase by delays, where any entry above -2 turns it on; delays must
        // hold an entry for every phase below phaseCount.
        if (delays[phase] > -2) {
            world.overlayOn = true;
        } else {
            world.overlayOn = false;
        }
        // Bounce begins at 14, with steps 8, 4, 2, 1 across phases 14–17; each result is then
        // replaced by 30 in the phases 14–21 block below.
        if (phase == 14) {
            world.y = target.y;
            bounceSpeed = 8;
        }
        if (phase < 18 && phase >= 14) {
            target.lift += bounceSpeed;
            bounceSpeed /= 2;
        }
        // Phases 18–25 set 20/15, but 18–21 get 30/25 and 22 gets 40/35 later in the call, so
        // 20/15 remains only for 23–25.
        if (phase >= 18 && phase < 26) {
            bounceSpeed = 0;
            target.lift = 20;
            world.lift = 15;
        }
        if (phase == 10) {
            if (soundEnabled) {
                Sound.play();
            }
            updateRandomValue(5, 5, 10, true);
            int offset = 20;
            if (direction == 0) {
                offset = -20;
            }
            world.x = startX - offset;
            world.y = startY + target.size / 2;
            setPhase(0, target);
            GameScreen.spawnEffect((short) 10, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            spawnPairPattern(1, startX + RandomUtil.randomInt(5), startY - 20, 2);
        }
        if (phase >= 14 && phase < 22) {
            target.lift = 30;
            world.lift = 25;
        }
        if (phase == 16) {
            if (soundEnabled) {
                Sound.play();
            }
            updateRandomValue(5, 5, 10, true);
            toggleSide();
            world.facing = direction;
            int offset2 = 30;
            if (direction == 0) {
                offset2 = -30;
            }
            world.x = startX - offset2;
            world.y = startY + target.size / 2;
            setPhase(0, target);
            GameScreen.spawnEffect((short) 10, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            spawnPairPattern(0, startX + RandomUtil.randomInt(5), startY - 20, 2);
        }
        if (phase == 22) {
            if (soundEnabled) {
                Sound.play();
            }
            toggleSide();
            world.facing = direction;
            int offset3 = 20;
            if (direction == 0) {
                offset3 = -20;
            }
            world.x = startX - offset3;
            world.y = startY + target.size / 2;
            setPhase(0, target);
            target.lift = 40;
            world.lift = 35;
            GameScreen.spawnEffect((short) 19, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            spawnPairPattern(1, startX + RandomUtil.randomInt(5), startY - 20, 2);
        }
        if (phase == 28) {
            toggleSide();
            world.facing = direction;
            Projectile projectile = new Projectile();
            int offset4 = 20;
            if (direction == 0) {
                offset4 = -20;
            }
            // swap start and target positions
            int lx = startX;
            int ly = startY;
            startX = targetX;
            startY = targetY;
            targetX = lx;
            targetY = ly;
            int velX = startX - (targetX - offset4);
            int velY = startY - targetY;
            world.x = targetX - offset4;
            world.y = targetY;
            world.lift = 0;
            target.lift = 0;
            launchProjectile(velX, velY, projectile);
            world.velX = projectile.velocityX;
            world.velY = -projectile.velocityY;
            world.lookX = projectile.endX;
            world.lookY = projectile.endY;
        }
        if (phase > 28 && Actor2.distance(world.x, world.y, world.lookX, world.lookY) < range) {
            world.velX = 0;
            world.velY = 0;
            world.lookX = world.x;
            world.lookY = world.y;
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Particle particle = (Particle) projectiles.get(i);
            particle.update();
            if (particle.age >= particle.lifetime) {
                projectiles.remove(particle);
                i--;
            }
        }
        // Particles start ticking only after phase 30, two phases after the phase-28 launch, and
        // are never removed here.
        if (phase > 30) {
            for (int i2 = 0; i2 < particles.size(); i2++) {
                ((Projectile) particles.get(i2)).update();
            }
        }
    }

    /**
     * Sequence three runs a bounce at 7, an entrance at 10, a side switch at 16, and a high lift
     * at 22 that adds a second sound and an optional target phase change. It marks the world actor
     * with effect 16 instead of spawnPairPattern and has no phase-28 launch.
     */
    private void updateAction161() {
        if (phase >= duration || isSideAlive(3)) {
            // Exit effects use variant st, which is 0, or 2 or 5 for the two spriteId values
            // checked. It spawns beside the world actor and on the target, with a third effect 30
            // units higher near the world actor. This exit path plays no sound.
            if (!isSideAlive(1)) {
                int offX = 30;
                if (direction == 0) {
                    offX = -30;
                }
                int st = 0;
                if (spriteId == 184) {
                    st = 2;
                }
                if (spriteId == 482) {
                    st = 5;
                }
                GameScreen.spawnEffect((short) 26, st, world.x + offX, world.y - 5, direction, mirrored);
                GameScreen.spawnEffect((short) 26, st, target.x, target.y, direction, mirrored);
                GameScreen.spawnEffect((short) 108, 3, world.x + offX, world.y - 35, direction, mirrored);
                world.velX = 0;
                world.velY = 0;
                world.lookX = world.x;
                world.lookY = world.y;
                world.overlayOn = false;
            }
            finishAction();
            return;
        }
        // Overlay is on for phases 3–9, 13–15 and 19–21.
        if ((phase > 2 && phase < 10) || ((phase > 12 && phase < 16) || (phase > 18 && phase < 22))) {
            world.overlayOn = true;
        } else {
            world.overlayOn = false;
        }
        // Bounce of 8, 4, 2 over phases 7–9; nothing overwrites the lift until phase 10.
        if (phase == 7) {
            world.y = target.y;
            bounceSpeed = 8;
        }
        if (phase < 10 && phase >= 7) {
            target.lift += bounceSpeed;
            bounceSpeed /= 2;
        }
        // Phases 10–15 hold 20/15; at phase 10 this runs before the entrance block, so its effects
        // use lift 15.
        if (phase >= 10 && phase < 16) {
            bounceSpeed = 0;
            target.lift = 20;
            world.lift = 15;
        }
        if (phase == 10) {
            if (soundEnabled) {
                Sound.play();
            }
            updateRandomValue(5, 5, 10, true);
            int offset = 20;
            if (direction == 0) {
                offset = -20;
            }
            world.x = startX - offset;
            world.y = startY + target.size / 2;
            setPhase(0, target);
            GameScreen.spawnEffect((short) 10, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            // Effect 16 sits offset from the world actor, 5 above its head (−10 + 5). Example:
            // world.y 100, lift 15, size 40 gives y = 100 − 15 − 20 − 5 = 60.
            GameScreen.spawnEffect((short) 16, 1, world.x + offset, world.y - world.lift - world.size / 2 - 10 + 5, direction, mirrored);
        }
        if (phase >= 16 && phase < 22) {
            target.lift = 30;
            world.lift = 25;
        }
        if (phase == 16) {
            if (soundEnabled) {
                Sound.play();
            }
            updateRandomValue(5, 5, 10, true);
            toggleSide();
            world.facing = direction;
            int offset2 = 30;
            if (direction == 0) {
                offset2 = -30;
            }
            world.x = startX - offset2;
            world.y = startY + target.size / 2;
            setPhase(0, target);
            GameScreen.spawnEffect((short) 10, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            // This effect sits 5 units lower than the one at phase 10 (+5 instead of −5).
            GameScreen.spawnEffect((short) 16, 2, world.x + offset2, world.y - world.lift - world.size / 2 + 5, direction, mirrored);
        }
        if (phase == 22) {
            if (soundEnabled) {
                Sound.play();
            }
            toggleSide();
            world.facing = direction;
            int offset3 = 20;
            if (direction == 0) {
                offset3 = -20;
            }
            world.x = startX - offset3;
            world.y = startY + target.size / 2;
            setPhase(0, target);
            target.lift = 40;
            world.lift = 35;
            GameScreen.spawnEffect((short) 19, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            GameScreen.spawnEffect((short) 16, 1, world.x + offset3, world.y - world.lift - world.size / 2 - 10 + 5, direction, mirrored);
            // Second sound in the same tick. The target phase change mirrors the exit path of
            // routines one and two.
            if (soundEnabled) {
                Sound.play();
            }
            if (!isSideAlive(2)) {
                setPhase(2, target);
                GameScreen.spawnEffect((short) 19, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            }
        }
        // Stop check from phase 24 on; this routine sets no velocity itself, so the check acts on
        // whatever velocity the world actor already has.
        if (phase > 23 && Actor2.distance(world.x, world.y, world.lookX, world.lookY) < range) {
            world.velX = 0;
            world.velY = 0;
            world.lookX = world.x;
            world.lookY = world.y;
        }
    }

    /**
     * Sequence four is a long script with paired effect beats (5/37, 10/42, 47) and a timed effect
     * at 12. At 22 it launches a projectile, followed by a rising bounce through 26 that ends with
     * fixed heights.
     */
    private void updateAction157() {
        if (phase >= duration || isSideAlive(3)) {
            if (!isSideAlive(1)) {
                world.velX = 0;
                world.lift = 0;
            }
            finishAction();
            return;
        }
        // Each projectile moves for one tick after startTick, is then frozen on the target, and is
        // removed once age passes startTick + 10, so it rests there for about nine ticks.
        for (int i = 0; i < projectiles.size(); i++) {
            Projectile projectile = (Projectile) projectiles.get(i);
            projectile.update();
            if (projectile.age == projectile.startTick + 1) {
                projectile.velocityX = 0;
                projectile.velocityY = 0;
                projectile.x = target.x;
                projectile.y = target.y;
            }
            if (projectile.age > projectile.startTick + 10) {
                projectiles.remove(projectile);
                i--;
            }
        }
        if (phase <= duration) {
            // Bounce primed at 21 with 12 and decreasing by 2: lift gains 12, 10, 8, 6, 4, 2 over
            // phases 21–26, 42 in total.
            if (phase == 21) {
                bounceSpeed = 12;
            }
            if (phase >= 21 && phase <= 26) {
                target.lift += bounceSpeed;
                bounceSpeed -= 2;
            }
            // From phase 27 on, heights are fixed at 40/45 and the world actor drops to target's
            // row each tick; setPhase(-1) is reapplied every such tick.
            if (phase > 26) {
                bounceSpeed = 0;
                setPhase(-1, target);
                world.y = target.y;
                world.velX = 0;
                world.lift = 40;
                target.lift = 45;
            } else if (phase == 24) {
                setPhase(-1, target);
                int endx = target.x - 10;
                if (direction == 0) {
                    endx = target.x + 10;
                }
                int velX = endx - world.x;
                world.velX = velX / 4;
            } else if (phase >= 22) {
                setPhase(-1, target);
            }
        }
        // Each beat appears twice in the script; setPhase(0) is applied only on the first
        // occurrence (5 or 10), and the repeat replays only the sound and effects.
        if (phase == 5 || phase == 37) {
            if (soundEnabled) {
                Sound.play();
            }
            updateRandomValue(5, 5, 10, true);
            if (phase == 5) {
                setPhase(0, target);
            }
            int offset = 20;
            if (direction == 0) {
                offset = -20;
            }
            GameScreen.spawnEffect((short) 10, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            GameScreen.spawnEffect((short) 16, 1, world.x + offset, world.y - world.lift - world.size / 2 - 10 + 5, direction, mirrored);
        }
        if (phase == 10 || phase == 42) {
            if (soundEnabled) {
                Sound.play();
            }
            if (phase == 10) {
                setPhase(0, target);
            }
            int offset2 = 30;
            if (direction == 0) {
                offset2 = -30;
            }
            GameScreen.spawnEffect((short) 10, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            GameScreen.spawnEffect((short) 16, 2, world.x + offset2, world.y - world.lift - world.size / 2 + 5, direction, mirrored);
        }
        if (phase == 47) {
            if (soundEnabled) {
                Sound.play();
            }
            int offset3 = 20;
            if (direction == 0) {
                offset3 = -20;
            }
            GameScreen.spawnEffect((short) 19, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            GameScreen.spawnEffect((short) 16, 1, world.x + offset3, world.y - world.lift - world.size / 2 - 10 + 5, direction, mirrored);
        }
        if (phase == 12) {
            // Timed effect at the world actor's mid-height, passing 300 as its extra argument.
            GameScreen.spawnTimedEffect((short) 30, 0, world.x, world.y - world.size / 2, 300, direction, mirrored);
        }
        // Two sounds in a row when sound is on. The launch vector runs from the (targetX, targetY)
        // point to target.
        if (phase == 22) {
            if (soundEnabled) {
                Sound.play();
                Sound.play();
            }
            updateRandomValue(5, 5, 10, true);
            int offset4 = 20;
            if (direction == 0) {
                offset4 = -20;
            }
            setPhase(0, target);
            GameScreen.spawnEffect((short) 19, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            GameScreen.spawnEffect((short) 16, 1, targetX + offset4, world.y - world.lift - world.size / 2 - 10 + 5, direction, mirrored);
            // launchProjectile returns the Projectile it filled, which is kept in projectiles; it
            // is added after this tick's loop, so it is first updated next tick.
            Projectile projectile2 = launchProjectile(target.x - targetX, target.y - targetY, new Projectile());
            projectiles.add(projectile2);
        }
    }

    /**
     * Sequence five launches a projectile at phase 1, bounces through 6, takes a quarter-distance
     * step at 4, and holds fixed heights from 7 to 14, with beats at 8 and 12. spriteId selects
     * the projectile motion and effect variants.
     */
    private void updateAction86() {
        if (phase >= duration || isSideAlive(3)) {
            if (!isSideAlive(1)) {
                world.velX = 0;
                world.lift = 0;
            }
            finishAction();
            return;
        }
        // Same freeze-on-target step as sequence four. For spriteId 183 or 215 the projectile then
        // rises at 4 per tick and lives until startTick + 7; others end after startTick + 5.
        for (int i = 0; i < projectiles.size(); i++) {
            Projectile projectile = (Projectile) projectiles.get(i);
            projectile.update();
            if (projectile.age == projectile.startTick + 1) {
                projectile.velocityX = 0;
                projectile.velocityY = 0;
                if (spriteId == 183 || spriteId == 215) {
                    projectile.velocityY = -4;
                }
                projectile.x = target.x;
                projectile.y = target.y;
            }
            if (spriteId == 183 || spriteId == 215) {
                if (projectile.age > projectile.startTick + 7) {
                    projectiles.remove(projectile);
                    i--;
                }
            } else if (projectile.age > projectile.startTick + 5) {
                projectiles.remove(projectile);
                i--;
            }
        }
        // Bounce of 12 down to 2 over phases 1–6 (lift +42); phases 7–14 then hold 40/45, and
        // beyond 14 this block is skipped.
        if (phase <= 14) {
            if (phase == 1) {
                bounceSpeed = 12;
            }
            if (phase > 0 && phase <= 6) {
                target.lift += bounceSpeed;
                bounceSpeed -= 2;
            }
            if (phase > 6) {
                bounceSpeed = 0;
                setPhase(-1, target);
                world.y = target.y;
                world.velX = 0;
                world.lift = 40;
                target.lift = 45;
            } else if (phase == 4) {
                setPhase(-1, target);
                int endx = target.x - 10;
                if (direction == 0) {
                    endx = target.x + 10;
                }
                int velX = endx - world.x;
                world.velX = velX / 4;
            } else if (phase >= 2) {
                setPhase(-1, target);
            }
        }
        // Uses setPhase(1) here rather than 0. st is −1 for spriteId 183 and 1 otherwise; for 215
        // effect 135 replaces effect 16 and sits 5 units lower.
        if (phase == 8 || phase == 12) {
            if (soundEnabled) {
                Sound.play();
            }
            updateRandomValue(5, 5, 10, true);
            setPhase(1, target);
            int offset = 20;
            if (direction == 0) {
                offset = -20;
            }
            int st = 1;
            if (spriteId == 183) {
                st = -1;
            }
            GameScreen.spawnEffect((short) 10, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            GameScreen.spawnEffect((short) 108, 2, world.x + offset, world.y - world.lift - world.size / 2 - 10 + 5, direction, mirrored);
            if (spriteId == 215) {
                GameScreen.spawnEffect((short) 135, 0, world.x + offset, world.y - world.lift - world.size / 2 - 5 + 5, direction, mirrored);
            } else {
                GameScreen.spawnEffect((short) 16, st, world.x + offset, world.y - world.lift - world.size / 2 - 10 + 5, direction, mirrored);
            }
        }
        if (phase == 1) {
            // Launched after the projectile loop, so its first update comes at phase 2.
            Projectile projectile2 = launchProjectile(target.x - targetX, target.y - targetY, new Projectile());
            projectiles.add(projectile2);
        }
    }

    /**
     * Sequence six works like five, except that its projectile is placed on target and launched
     * with no x component, and its particles start one at a time.
     */
    private void updateAction281() {
        if (phase >= duration || isSideAlive(3)) {
            if (!isSideAlive(1)) {
                world.velX = 0;
                world.lift = 0;
                world.overlayOn = false;
            }
            finishAction();
            return;
        }
        // Projectiles are not moved here: they are placed at launch, given velocity (0, −4) after
        // one tick, and removed past startTick + 7.
        for (int i = 0; i < projectiles.size(); i++) {
            Projectile projectile = (Projectile) projectiles.get(i);
            projectile.update();
            if (projectile.age == projectile.startTick + 1) {
                projectile.velocityX = 0;
                projectile.velocityY = -4;
            }
            if (projectile.age > projectile.startTick + 7) {
                projectiles.remove(projectile);
                i--;
            }
        }
        if (phase <= 14) {
            if (phase == 1) {
                bounceSpeed = 12;
            }
            if (phase > 0 && phase <= 6) {
                target.lift += bounceSpeed;
                bounceSpeed -= 2;
            }
            // Phases 7–14 hold the same fixed heights as sequence five.
            if (phase > 6) {
                bounceSpeed = 0;
                setPhase(-1, target);
                world.y = target.y;
                world.velX = 0;
                world.lift = 40;
                target.lift = 45;
            } else if (phase == 4) {
                setPhase(-1, target);
                if (direction == 0) {
                }
            } else if (phase >= 2) {
                setPhase(-1, target);
            }
        }
        // Beats at 8 and 12 without the effect 16 that sequence five adds.
        if (phase == 8 || phase == 12) {
            if (soundEnabled) {
                Sound.play();
            }
            updateRandomValue(5, 5, 10, true);
            setPhase(1, target);
            int offset = 20;
            if (direction == 0) {
                offset = -20;
            }
            GameScreen.spawnEffect((short) 10, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            GameScreen.spawnEffect((short) 108, 2, world.x + offset, world.y - world.lift - world.size / 2 - 10 + 5, direction, mirrored);
        }
        if (phase == 1) {
            Projectile projectile2 = launchProjectile(0, target.y - targetY, new Projectile());
            projectile2.x = target.x;
            projectile2.y = target.y;
            projectiles.add(projectile2);
            // Effect 170 is offset 5 units with the sign opposite to the 20-unit offsets
            // elsewhere: positive when direction is 0.
            int offX = direction == 0 ? 5 : -5;
            GameScreen.spawnEffect((short) 170, 0, world.x + offX, world.y + 22, direction, mirrored);
        }
        // Staggered start: entry i2 updates only after phase 8 + 4·i2, so entry 0 starts after 8,
        // entry 1 after 12 and entry 2 after 16; entries are never removed.
        for (int i2 = 0; i2 < particles.size(); i2++) {
            if (phase > 8 + (i2 << 2)) {
                Projectile particle = (Projectile) particles.get(i2);
                particle.update();
            }
        }
    }

    // ---- from StageScene.19 ----
    /*
     * Runs the frame-by-frame phases of a scripted sequence between the acting actor `world` and
     * `target`, one private method per phase, each driven by the inherited `phaseTime` counter and
     * ended through `finishAction`. Each phase first checks its exit conditions (reaching `phaseEnd`,
     * `isSideAlive` results, leftover entries), then fires effects, movement and spawns keyed to exact
     * frame numbers. State shared across calls lives in the fields: `projectiles` and `particles` hold
     * short-lived objects that are aged and pruned every frame, `spawnIndex` walks the `cursor` list,
     * and `soundEnabled` gates every `Sound.play`.
     */

	/**
	 * Read position in `cursor`; phases two to four advance it by one on every third frame from
	 * frame 18, and once it passes `cursor.size()` they switch to randomized effects instead.
	 */
	/**
	 * Checked before every `Sound.play` call in all phases.
	 */
	/**
	 * Actor that receives `applyAction` and `knockback`; its position anchors the hit effects.
	 */
	/**
	 * Phase one stores `Projectile` objects here, while the other phases store `Particle` objects
	 * that they age and drop after a few frames; phases two to four keep running past `phaseEnd`
	 * until this list is empty.
	 */
	/**
	 * Anchor points that each emit an extra copy of the phase's effects; phase one reads its
	 * entries as `Projectile`.
	 */
	/**
	 * Falling step for lifting the target in phase one: 12, 10, 8, 6, 4, 2 over frames 1 to 6, a
	 * total rise of 42.
	 */

	/**
	 * Lifts the target over the first frames, holds it up, and strikes it on frames 8 and 12 while
	 * the spawned projectile climbs.
	 */
	private void updateAction481() {
		if (phaseTime >= duration || isSideAlive(3)) {
			// 次へ
			if (!isSideAlive(1)) {
				// World movement and invulnerability are reset only when side 1 is not alive;
				// otherwise they are left for whatever runs next.
				world.velX = 0;
				world.offsetY = 0;
				world.invulnerable = false;
			}
			finishAction();
			return;
		}
		// プロジェクタイルの更新
		for (int i = 0; i < projectiles.size(); i++) {
			Projectile projectile = (Projectile)projectiles.get(i);
			projectile.update();
			// One frame after its start age the projectile turns straight up at 4 per frame, and
			// it is dropped after start age + 7, so it climbs for about six frames.
			if (projectile.age == projectile.startAge + 1) {
				// 方向をかえる
				projectile.vx = 0;
				projectile.vy = -4;
			}
			if (projectile.age > projectile.startAge + 7) {
				projectiles.remove(projectile);
				--i;
			}
		}
		// The target is controlled only during frames 0 to 14.
		if (phaseTime <= 14) {
			if (phaseTime == 1) {
				bounceSpeed = 12;
			}
			// Frame 1 sets the step to 12 and then adds it, so offsetY grows by 12, 10, 8, 6, 4, 2
			// over frames 1 to 6.
			if (phaseTime > 0 && phaseTime <= 6) {
				target.offsetY += bounceSpeed;
				bounceSpeed -= 2;
			}
			// From frame 7 to 14, action -1 is applied again each frame and both actors are
			// pinned: the world takes the target's y, stops, and the offsets are fixed at 40 and
			// 45.
			if (phaseTime > 6) {
				bounceSpeed = 0;
				applyAction(-1, target);
				world.y = target.y;
				world.velX = 0;
				world.offsetY = 40;
				target.offsetY = 45;
			} else if (phaseTime == 4) {
				applyAction(-1, target);
				int posX;
				if (facing == 0) {
					posX = target.x;
				} else {
					posX = world.x;
				}
			} else if (phaseTime >= 2) {
				applyAction(-1, target);
			}
		}
		// The two strikes: each one applies action 1, puts an effect on the target's centre and
		// one at the world's front, 20 px ahead in the facing direction.
		if (phaseTime == 8 || phaseTime == 12) {
			if (soundEnabled) {
				Sound.play();
			}
			updateRandomValue(5, 5, 10, true);
			applyAction(1, target);
			int bulletOffset = 20;
			if (facing == 0) {
				bulletOffset = -20;
			}
			GameScreen.spawnEffect((short)10, 0, target.x, target.y - target.offsetY - target.height / 2, facing, depth);
			// Net y is world.posY - offsetY - height/2 - 5, since the -10 and +5 combine.
			GameScreen.spawnEffect((short)108, 2, world.x + bulletOffset, world.y - world.offsetY - world.height / 2 - 10 + 5, facing, depth);
		}
		// The only projectile is made on frame 1 at the target's feet, and its second argument is
		// the target's height above groundY.
		if (phaseTime == 1) {
			Projectile projectile = aimProjectile(0, target.y - groundY, new Projectile());
			projectile.posX = target.x;
			projectile.posY = target.y;
			projectiles.add(projectile);
			int bulletOffset = -5;
			if (facing == 0) {
				bulletOffset = 5;
			}
			GameScreen.spawnEffect((short)181, 0, world.x + bulletOffset, world.y + 22, facing, depth);
		}
		// Particle i starts updating only after frame 8 + 4i, so particle 0 moves from frame 9 and
		// particle 1 from frame 13.
		for (int i = 0; i < particles.size(); i++) {
			if (phaseTime > 8 + (i << 2)) {
				Projectile projectile = (Projectile)particles.get(i);
				projectile.update();
			}
		}
	}

	/**
	 * Adds up to three emitter anchors, then from frame 18 fires effects every third frame, either
	 * at the next `cursor` entry's actor or at random points once the list runs out.
	 */
	private void updateAction85() {
		// The phase keeps going past `phaseEnd` while `projectiles` still holds entries; if side 1
		// is alive it ends at once.
		if (phaseTime < duration || projectiles.size() != 0) {
			if (isSideAlive(1)) {
				finishAction();
				return;
			}
			// The anchors come in on frames 5, 10 and 15: one 30 px ahead at the world's height,
			// then two 10 px behind at 35 above and 35 below; facing 2 mirrors the offsets.
			if (phaseTime == 5) {
				int bulletOffset = 30;
				if (facing == 2) {
					bulletOffset = -30;
				}
				Particle ringParticle = new Particle(world.x + bulletOffset, world.y);
				particles.add(ringParticle);
			}
			if (phaseTime == 10) {
				int bulletOffset = -10;
				if (facing == 2) {
					bulletOffset = 10;
				}
				Particle ringParticle = new Particle(world.x + bulletOffset, world.y - 35);
				particles.add(ringParticle);
			}
			if (phaseTime == 15) {
				int bulletOffset = -10;
				if (facing == 2) {
					bulletOffset = 10;
				}
				Particle ringParticle = new Particle(world.x + bulletOffset, world.y + 35);
				particles.add(ringParticle);
			}
			if ((phaseTime == 22 || phaseTime == 25) && soundEnabled) {
				Sound.play();
			}
			// Frames 18, 21, 24 and so on emit; `updateRandomValue` below still runs on every
			// frame from 18.
			if (phaseTime >= 18) {
				if (phaseTime % 3 == 0) {
					// Fallback after `cursor` runs out: the world and each anchor fire on their
					// own whenever `roll(3)` returns 0, so a frame may fire none or all of them.
					if (spawnIndex >= cursor.size()) {
						int side = 12;
						if (facing == 0) {
							side = -12;
						}
						int section = 0;
						if (stageId == 182) {
							section = 3;
						}
						if (RandomUtil.roll(3) == 0) {
							// Example: world.posX 100, facing 2 so side 12, dir 1, range(20)
							// giving 5 -> 100 + 12 + 120 + 5 = 237.
							int targetX = world.x + side + dir * 120 + RandomUtil.range(20);
							// The start point is two thirds of the world's height up plus 10; the
							// target adds -height/2 and range(80), so for height 60 it lands from
							// 30 above to 50 below that point.
							int targetY = world.y - world.offsetY - (world.height / 3 << 1) + 10;
							targetY += -world.height / 2 + RandomUtil.range(80);
							GameScreen.spawnEffect((short)13, (byte)section, world.x + side, world.y - world.offsetY - (world.height / 3 << 1) + 10, targetX, targetY, facing, depth);
						}
						for (int i = 0; i < particles.size(); i++) {
							Particle particle = (Particle)particles.get(i);
							if (RandomUtil.roll(3) == 0) {
								int bulletOffset = -20;
								if (facing == 2) {
									bulletOffset = 20;
								}
								int targetX = particle.x + side + bulletOffset + dir * 120 + RandomUtil.range(20);
								int targetY = particle.y - world.height / 2 + RandomUtil.range(80);
								GameScreen.spawnEffect((short)13, (byte)section, particle.x + side + bulletOffset, particle.y - world.height / 2, targetX, targetY, facing, depth);
							}
						}
					} else {
						// `spawnIndex` moves on even when the entry is null or its actor is not
						// found, so such an entry just uses up one emit frame.
						SpawnEntry entry = (SpawnEntry)cursor.get(spawnIndex);
						++spawnIndex;
						if (entry != null) {
							Actor2 spawnTarget = Actor2.find((int)entry.targetId, entry.targetType);
							if (spawnTarget != null) {
								int side = 0;
								// Facing passed to the effect: 2 when the spawn target is right of
								// the world, otherwise 0.
								if (world.x < spawnTarget.x) {
									side = 2;
								}
								int bulletOffset = 12;
								if (facing == 0) {
									bulletOffset = -12;
								}
								int section = 2;
								if (stageId == 182) {
									section = 3;
								}
								// Unlike the fallback, this effect is aimed by the actor's type
								// and variant instead of by coordinates.
								GameScreen.spawnEffect((short)13, section, world.x + bulletOffset, world.y - world.offsetY - (world.height / 3 << 1) + 10, spawnTarget.type, spawnTarget.variant, (byte)side, depth);
								for (int i = 0; i < particles.size(); i++) {
									Particle particle = (Particle)particles.get(i);
									int dexterity = -20;
									if (facing == 2) {
										dexterity = 20;
									}
									GameScreen.spawnEffect((short)13, section, particle.x + bulletOffset + dexterity, particle.y - world.height / 2, spawnTarget.type, spawnTarget.variant, (byte)side, depth);
								}
							}
						}
					}
				}
				updateRandomValue(15, 5, 10, true);
			}
			// Anchors are aged here but never removed, so they keep emitting until the phase ends.
			for (int i = 0; i < particles.size(); i++) {
				Particle particle = (Particle)particles.get(i);
				++particle.age;
			}
			// Nothing in this method adds to `projectiles`, so this only drains leftover entries,
			// each dropped once its age reaches 3.
			for (int i = 0; i < projectiles.size(); i++) {
				Particle envParticle = (Particle)projectiles.get(i);
				++envParticle.age;
				if (envParticle.age >= 3) {
					projectiles.remove(envParticle);
					--i;
				}
			}
			return;
		}
		// 次へ
		finishAction();
	}

	/**
	 * Same emit scheme as phase two, but the world also hops back, hovers and lands, and stage 273
	 * gets paired anchors.
	 */
	private void updateAction214() {
		if (phaseTime < duration || projectiles.size() != 0) {
			if (isSideAlive(1)) {
				finishAction();
				return;
			}
			if (phaseTime < 4) {
				// Frames 0 to 3 push back at 7 per frame against `dir` and rise by 20, 17, 14, 11,
				// which is 62 from a start of 0.
				world.velX = -(dir * 7);
				world.offsetY += 20 - phaseTime * 3;
			} else if (phaseTime < duration - 3) {
				world.offsetY = 60;
				world.velX = 0;
			} else {
				// In the last three frames offsetY falls 60 -> 20 -> 6 -> 0: divide by 3 while
				// above 10, then snap to the ground.
				if (world.offsetY <= 10) {
					world.offsetY = 0;
				}
				// 戻す
				if (world.offsetY != 0) {
					world.offsetY /= 3;
				}
			}
			if (phaseTime == 5) {
				int bulletOffset = 40;
				if (facing == 2) {
					bulletOffset = -40;
				}
				Particle ringParticle = new Particle(world.x + bulletOffset, world.y - world.offsetY);
				particles.add(ringParticle);
			}
			// Stage 273 adds mirrored pairs 45 and 90 above and below the world; other stages add
			// one anchor above on frame 10 and one below on frame 15.
			if (stageId == 273) {
				if (phaseTime == 10) {
					int bulletOffset = 15;
					if (facing == 2) {
						bulletOffset = -15;
					}
					Particle ringParticle = new Particle(world.x + bulletOffset, world.y - world.offsetY - 45);
					particles.add(ringParticle);
					ringParticle = new Particle(world.x + bulletOffset, world.y - world.offsetY + 45);
					particles.add(ringParticle);
				}
				if (phaseTime == 15) {
					int bulletOffset = 40;
					if (facing == 2) {
						bulletOffset = -40;
					}
					Particle ringParticle = new Particle(world.x + bulletOffset, world.y - world.offsetY - 90);
					particles.add(ringParticle);
					ringParticle = new Particle(world.x + bulletOffset, world.y - world.offsetY + 90);
					particles.add(ringParticle);
				}
			} else {
				if (phaseTime == 10) {
					int bulletOffset = 15;
					if (facing == 2) {
						bulletOffset = -15;
					}
					Particle ringParticle = new Particle(world.x + bulletOffset, world.y - world.offsetY - 45);
					particles.add(ringParticle);
				}
				if (phaseTime == 15) {
					int bulletOffset = 15;
					if (facing == 2) {
						bulletOffset = -15;
					}
					Particle ringParticle = new Particle(world.x + bulletOffset, world.y - world.offsetY + 45);
					particles.add(ringParticle);
				}
			}
			if ((phaseTime == 22 || phaseTime == 25) && soundEnabled) {
				Sound.play();
			}
			if (phaseTime >= 18) {
				if (phaseTime % 3 == 0) {
					if (spawnIndex >= cursor.size()) {
						// In debug mode the fallback effects are not fired, but
						// `updateRandomValue` still runs.
						if (!Game.debugMode) {
							int side = 12;
							if (facing == 0) {
								side = -12;
							}
							// Effect section 4, or 5 for stage 273.
							int section = 4;
							if (stageId == 273) {
								section = 5;
							}
							if (RandomUtil.roll(3) == 0) {
								int targetX = world.x + side + dir * 120 + RandomUtil.range(20);
								int targetY = world.y - world.offsetY - (world.height / 3 << 1) + 10;
								targetY += -world.height / 2 + RandomUtil.range(80);
								GameScreen.spawnEffect((short)13, (byte)section, world.x + side, world.y - world.offsetY - (world.height / 3 << 1) + 10, targetX, targetY, facing, depth);
							}
							for (int i = 0; i < particles.size(); i++) {
								Particle particle = (Particle)particles.get(i);
								if (RandomUtil.roll(3) == 0) {
									int bulletOffset = -20;
									if (facing == 2) {
										bulletOffset = 20;
									}
									int targetX = particle.x + side + bulletOffset + dir * 120 + RandomUtil.range(20);
									int targetY = particle.y - world.height / 2 + RandomUtil.range(80);
									GameScreen.spawnEffect((short)13, (byte)section, particle.x + side + bulletOffset, particle.y - world.height / 2, targetX, targetY, facing, depth);
								}
							}
						}
					} else {
						SpawnEntry entry = (SpawnEntry)cursor.get(spawnIndex);
						++spawnIndex;
						if (entry != null) {
							Actor2 spawnTarget = Actor2.find((int)entry.targetId, entry.targetType);
							if (spawnTarget != null) {
								int side = 0;
								if (world.x < spawnTarget.x) {
									side = 2;
								}
								int bulletOffset = 12;
								if (facing == 0) {
									bulletOffset = -12;
								}
								int section = 4;
								if (stageId == 273) {
									section = 5;
								}
								GameScreen.spawnEffect((short)13, section, world.x + bulletOffset, world.y - world.offsetY - (world.height / 3 << 1) + 10, spawnTarget.type, spawnTarget.variant, (byte)side, depth);
								for (int i = 0; i < particles.size(); i++) {
									Particle particle = (Particle)particles.get(i);
									int dexterity = -20;
									if (facing == 2) {
										dexterity = 20;
									}
									GameScreen.spawnEffect((short)13, section, particle.x + bulletOffset + dexterity, particle.y - world.height / 2, spawnTarget.type, spawnTarget.variant, (byte)side, depth);
								}
							}
						}
					}
				}
				updateRandomValue(15, 5, 10, true);
			}
			for (int i = 0; i < particles.size(); i++) {
				Particle particle = (Particle)particles.get(i);
				++particle.age;
			}
			for (int i = 0; i < projectiles.size(); i++) {
				Particle envParticle = (Particle)projectiles.get(i);
				++envParticle.age;
				if (envParticle.age >= 3) {
					projectiles.remove(envParticle);
					--i;
				}
			}
			return;
		}
		// 次へ
		finishAction();
	}

	/**
	 * A mirrored form of phase three: every anchor and emitter has a twin 150 px away on the other
	 * side that faces the other way, and each anchor stores its own facing in `side`.
	 */
	private void updateAction473() {
		if (phaseTime < duration || projectiles.size() != 0) {
			if (isSideAlive(1)) {
				finishAction();
				return;
			}
			if (phaseTime < 4) {
				world.velX = -(dir * 7);
				world.offsetY += 20 - phaseTime * 3;
			} else if (phaseTime < duration - 3) {
				world.offsetY = 60;
				world.velX = 0;
			} else {
				if (world.offsetY <= 10) {
					world.offsetY = 0;
				}
				// 戻す
				if (world.offsetY != 0) {
					world.offsetY /= 3;
				}
			}
			// Frame 3 adds a single anchor 150 px behind the world, facing back toward it.
			if (phaseTime == 3) {
				int bulletOffset = -150;
				int side = 2;
				if (facing == 2) {
					bulletOffset = 150;
					side = 0;
				}
				Particle bullet = new Particle(world.x + bulletOffset, world.y - world.offsetY);
				bullet.side = side;
				particles.add(bullet);
			}
			if (phaseTime == 5) {
				int bulletOffset = 40;
				if (facing == 2) {
					bulletOffset = -40;
				}
				// The twin sits at posX - bulletOffset + bulletX: facing 0 gives 40 and -190,
				// facing 2 gives -40 and +190.
				int bulletX = -150;
				int side = 2;
				if (facing == 2) {
					bulletX = 150;
					side = 0;
				}
				Particle ringParticle = new Particle(world.x + bulletOffset, world.y - world.offsetY);
				ringParticle.side = facing;
				particles.add(ringParticle);
				ringParticle = new Particle(world.x - bulletOffset + bulletX, world.y - world.offsetY);
				ringParticle.side = side;
				particles.add(ringParticle);
			}
			if (phaseTime == 10) {
				int bulletOffset = 15;
				if (facing == 2) {
					bulletOffset = -15;
				}
				Particle ringParticle = new Particle(world.x + bulletOffset, world.y - world.offsetY - 45);
				ringParticle.side = facing;
				particles.add(ringParticle);
				ringParticle = new Particle(world.x + bulletOffset, world.y - world.offsetY + 45);
				ringParticle.side = facing;
				particles.add(ringParticle);
				int bulletX = -150;
				int side = 2;
				if (facing == 2) {
					bulletX = 150;
					side = 0;
				}
				ringParticle = new Particle(world.x - bulletOffset + bulletX, world.y - world.offsetY - 45);
				ringParticle.side = side;
				particles.add(ringParticle);
				ringParticle = new Particle(world.x - bulletOffset + bulletX, world.y - world.offsetY + 45);
				ringParticle.side = side;
				particles.add(ringParticle);
			}
			if ((phaseTime == 22 || phaseTime == 25) && soundEnabled) {
				Sound.play();
			}
			if (phaseTime >= 18) {
				if (phaseTime % 3 == 0) {
					if (spawnIndex >= cursor.size()) {
						if (!Game.debugMode) {
							// Fallback twin: the second emitter and its target are both shifted by
							// ±150 and use the opposite facing.
							int bulletOffset = -150;
							int side = 2;
							if (facing == 2) {
								bulletOffset = 150;
								side = 0;
							}
							int bulletX = 12;
							if (facing == 0) {
								bulletX = -12;
							}
							int section = 5;
							if (RandomUtil.roll(3) == 0) {
								int targetX = world.x + bulletX + dir * 120 + RandomUtil.range(20);
								int targetY = world.y - world.offsetY - (world.height / 3 << 1) + 10;
								targetY += -world.height / 2 + RandomUtil.range(80);
								GameScreen.spawnEffect((short)13, (byte)section, world.x + bulletX, world.y - world.offsetY - (world.height / 3 << 1) + 10, targetX, targetY, facing, depth);
								GameScreen.spawnEffect((short)13, (byte)section, world.x - bulletX + bulletOffset, world.y - world.offsetY - (world.height / 3 << 1) + 10, targetX + bulletOffset, targetY, (byte)side, depth);
							}
							for (int i = 0; i < particles.size(); i++) {
								Particle particle = (Particle)particles.get(i);
								if (RandomUtil.roll(3) == 0) {
									int dexterity = -20;
									if (facing == 2) {
										dexterity = 20;
									}
									int targetX = particle.x + bulletX + dexterity + dir * 120 + RandomUtil.range(20);
									int targetY = particle.y - world.height / 2 + RandomUtil.range(80);
									// Each anchor's effect uses the facing stored in it, so the
									// twin anchors fire back the other way.
									GameScreen.spawnEffect((short)13, (byte)section, particle.x + bulletX + dexterity + bulletOffset, particle.y - world.height / 2, targetX + bulletOffset, targetY, (byte)particle.side, depth);
								}
							}
						}
					} else {
						SpawnEntry entry = (SpawnEntry)cursor.get(spawnIndex);
						++spawnIndex;
						if (entry != null) {
							Actor2 spawnTarget = Actor2.find((int)entry.targetId, entry.targetType);
							if (spawnTarget != null) {
								// In this branch, `bulletOffset` holds the facing toward the spawn
								// target, `section` holds the ±12 x offset and `side` holds the
								// fixed effect section 5.
								int bulletOffset = 0;
								if (world.x < spawnTarget.x) {
									bulletOffset = 2;
								}
								int section = 12;
								if (facing == 0) {
									section = -12;
								}
								// The second emitter is 150 px to the side away from the spawn
								// target and faces the other way.
								int bulletX = -150;
								int dexterity = 2;
								if (bulletOffset == 2) {
									bulletX = 150;
									dexterity = 0;
								}
								int side = 5;
								GameScreen.spawnEffect((short)13, side, world.x + section, world.y - world.offsetY - (world.height / 3 << 1) + 10, spawnTarget.type, spawnTarget.variant, (byte)bulletOffset, depth);
								GameScreen.spawnEffect((short)13, side, world.x + section + bulletX, world.y - world.offsetY - (world.height / 3 << 1) + 10, spawnTarget.type, spawnTarget.variant, (byte)dexterity, depth);
								for (int i = 0; i < particles.size(); i++) {
									Particle particle = (Particle)particles.get(i);
									int flag = -20;
									if (facing == 2) {
										flag = 20;
									}
									GameScreen.spawnEffect((short)13, side, particle.x + section + flag, particle.y - world.height / 2, spawnTarget.type, spawnTarget.variant, (byte)particle.side, depth);
								}
							}
						}
					}
				}
				updateRandomValue(15, 5, 10, true);
			}
			for (int i = 0; i < particles.size(); i++) {
				Particle particle = (Particle)particles.get(i);
				++particle.age;
			}
			for (int i = 0; i < projectiles.size(); i++) {
				Particle envParticle = (Particle)projectiles.get(i);
				++envParticle.age;
				if (envParticle.age >= 3) {
					projectiles.remove(envParticle);
					--i;
				}
			}
			return;
		}
		// 次へ
		finishAction();
	}

	/**
	 * A dash strike: a knockback, a brief invulnerable window with a 120 px teleport and turn, a
	 * six-frame dash that leaves a trail, then a final hit on frame 29.
	 */
	private void updateAction160() {
		// When the phase ends for the local player, `GameScreen.setPaused(true)` is also called.
		if (phaseTime >= duration || isSideAlive(1)) {
			finishAction();
			if (world == GameScreen.localPlayer) {
				GameScreen.setPaused(true);
			}
			return;
		}
		// Invulnerable only during frames 12 to 20; the local player's controls are unlocked in
		// that window and locked again once the dash stops.
		if (phaseTime >= 12 && phaseTime <= 20) {
			world.invulnerable = true;
			if (world == GameScreen.localPlayer) {
				Player2.lockControls = false;
			}
		} else {
			world.invulnerable = false;
		}
		if (phaseTime == 16) {
			int bulletOffset = 120;
			if (facing == 0) {
				bulletOffset = -120;
			}
			world.x += bulletOffset;
			lastX = world.x;
			// Switches facing between 0 and 2; any value other than 0 becomes 0.
			facing = (byte)(facing == 0 ? 2 : 0);
			world.facing = facing;
		}
		if (phaseTime == 12) {
			Actor.knockback(-10, target);
			int i = 20;
			if (facing == 0) {
				i = -20;
			}
			GameScreen.spawnEffect((short)0, 0, world.x + i, world.y - world.height / 2 + 2, facing, depth);
			if (soundEnabled) {
				Sound.play();
			}
		}
		if (phaseTime == 29) {
			updateRandomValue(5, 5, 10, true);
			applyAction(2, target);
			int bulletOffset = 20;
			if (facing == 0) {
				bulletOffset = -20;
			}
			// The hit effect on the target shows only when side 2 is not alive.
			if (!isSideAlive(2)) {
				GameScreen.spawnEffect((short)8, 0, target.x, target.y - target.height / 2, facing, depth);
			}
			GameScreen.spawnEffect((short)0, 0, world.x + bulletOffset, world.y - world.height / 2 + 2, facing, depth);
			if (soundEnabled) {
				Sound.play();
			}
		}
		// Frames 21 to 26 dash at four times speed (shift by 2), toward -x when facing 0.
		if (phaseTime > 20) {
			if (phaseTime < 20 + 7) {
				if (facing == 0) {
					world.velX = -world.speed << 2;
				} else {
					world.velX = world.speed << 2;
				}
				// A trail particle every even frame (22, 24, 26), or every frame in stage 35,
				// placed half a step behind the world.
				if (phaseTime % 2 == 0 || stageId == 35) {
					Particle bullet = new Particle(world.x - world.velX / 2, world.y);
					projectiles.add(bullet);
				}
			} else {
				if (world == GameScreen.localPlayer) {
					Player2.lockControls = true;
				}
				world.velX = 0;
			}
			for (int i = 0; i < projectiles.size(); i++) {
				Particle envParticle = (Particle)projectiles.get(i);
				++envParticle.age;
				// Integer division means a trail particle lives until age 6.
				if (envParticle.age / 2 >= 3) {
					projectiles.remove(envParticle);
					--i;
				}
			}
			return;
		}
	}

	/**
	 * Same dash pattern as phase five but earlier: knockback on frame 3, invulnerable 4 to 11,
	 * teleport on 7, dash on 12 to 17, hit on 20, with extra effects for stages 181, 213 and 272.
	 */
	private void updateAction84() {
		// Past `phaseEnd`, stage 213 waits until `particles` is empty, and every other stage (272
		// included) ends at once; side 1 being alive always ends it.
		if (phaseTime >= duration && (stageId != 213 || stageId == 272 || particles.size() == 0) || isSideAlive(1)) {
			finishAction();
			if (world == GameScreen.localPlayer) {
				GameScreen.setPaused(true);
			}
			return;
		}
		if (phaseTime >= 4 && phaseTime <= 11) {
			world.invulnerable = true;
			if (world == GameScreen.localPlayer) {
				Player2.lockControls = false;
			}
		} else {
			world.invulnerable = false;
		}
		if (phaseTime == 7) {
			int bulletOffset = 120;
			if (facing == 0) {
				bulletOffset = -120;
			}
			world.x += bulletOffset;
			lastX = world.x;
			facing = (byte)(facing == 0 ? 2 : 0);
			world.facing = facing;
		}
		if (phaseTime == 3) {
			Actor.knockback(-10, target);
			int i = 20;
			if (facing == 0) {
				i = -20;
			}
			GameScreen.spawnEffect((short)0, 0, world.x + i, world.y - world.height / 2 + 2, facing, depth);
			if (soundEnabled) {
				Sound.play();
			}
		}
		if (phaseTime == 20) {
			updateRandomValue(5, 5, 10, true);
			applyAction(2, target);
			int bulletOffset = 20;
			if (facing == 0) {
				bulletOffset = -20;
			}
			// When side 2 is not alive, an effect 108 is added, with section 5 or 3 for stage 272.
			if (!isSideAlive(2)) {
				GameScreen.spawnEffect((short)8, 0, target.x, target.y - target.height / 2, facing, depth);
				int section = 5;
				if (stageId == 272) {
					section = 3;
				}
				GameScreen.spawnEffect((short)108, section, target.x, target.y - target.height / 2, facing, depth);
			}
			if (!isSideAlive(1)) {
				GameScreen.spawnEffect((short)0, 0, world.x + bulletOffset, world.y - world.height / 2 + 2, facing, depth);
				// Only these stages get effect 119, with section 0, 3 for 213, or 4 for 272.
				if (stageId == 181 || stageId == 213 || stageId == 272) {
					int i1 = 10;
					if (facing == 0) {
						i1 = -10;
					}
					int section = 0;
					if (stageId == 213) {
						section = 3;
					} else if (stageId == 272) {
						section = 4;
					}
					GameScreen.spawnEffect((short)119, section, world.x + i1, world.y - world.height / 2 + 2, facing, depth);
				}
			}
			if (soundEnabled) {
				Sound.play();
			}
		}
		if (phaseTime == 20 + 2 && stageId == 272) {
			int i1 = 10;
			if (facing == 0) {
				i1 = -10;
			}
			GameScreen.spawnEffect((short)173, 0, world.x + i1, world.y - world.height / 2 + 2, facing, depth);
		}
		if (phaseTime > 11) {
			if (phaseTime < 11 + 7) {
				if (facing == 0) {
					world.velX = -world.speed << 2;
				} else {
					world.velX = world.speed << 2;
				}
				if (phaseTime % 2 == 0 || stageId == 35) {
					Particle bullet = new Particle(world.x - world.velX / 2, world.y);
					projectiles.add(bullet);
				}
				if (!isSideAlive(1)) {
					GameScreen.spawnEffect((short)109, 0, world.x, world.y + 5, facing, depth);
				}
				// Afterimages for stages 213 and 272: frames 12 to 17 give index 0, 0, 1, 1, 2, 2,
				// capped at Stage.count - 1.
				if (stageId == 213 || stageId == 272) {
					Particle particle = new Particle(world.x, world.y);
					particle.index = (phaseTime - 12) / 2;
					if (particle.index >= quaternaryAnimation.count) {
						particle.index = quaternaryAnimation.count - 1;
					}
					particles.add(particle);
				}
			} else {
				if (world == GameScreen.localPlayer) {
					Player2.lockControls = true;
				}
				world.velX = 0;
			}
			for (int i = 0; i < projectiles.size(); i++) {
				Particle envParticle = (Particle)projectiles.get(i);
				++envParticle.age;
				if (envParticle.age / 2 >= 3) {
					projectiles.remove(envParticle);
					--i;
				}
			}
			// Only stages 213 and 272 age their afterimages; in other stages `particles` is left
			// untouched here.
			if (stageId != 213 && stageId != 272) {
				return;
			}
			for (int i = 0; i < particles.size(); i++) {
				Particle particle = (Particle)particles.get(i);
				++particle.age;
				// An afterimage is removed by index at age 5, and `--i` keeps the loop from
				// skipping the entry that moves into its place.
				if (particle.age >= 5) {
					particles.removeAt(i);
					--i;
				}
			}
			return;
		}
	}


    // ---- from StageScene.20 ----
    /*
     * Per-tick animation routines for combat actions, each driven by the inherited tick counter and
     * ending through finishAction once endTick is reached and, where used, its lists have drained. The
     * routines share the projectiles and particles lists, the offsets2 table with its spawnIndex
     * cursor, and the two anchor projectiles, so only one routine should drive an action at a time.
     * They spawn visuals through GameScreen.spawnEffect and apply damage through hitTarget, either on
     * target or on actors resolved from entries by typeId and instanceId, skipping null or unresolved
     * entries. Most steps fire on exact tick equality, so each routine assumes one call per tick with
     * tick rising by one; a skipped tick skips its step.
     */
	/**
	 * Single actor struck or pushed by the melee-style routines; its height also lowers the aim
	 * point of the ranged routines.
	 */
	/**
	 * Cursor into offsets2 for the trailing phase of the wave and bolt routines, and into entries
	 * for animateVolley; the wave and bolt routines reset it to zero at their impact tick.
	 */
	/**
	 * Holds Particle objects in animateJump but Projectile objects elsewhere, and each routine
	 * casts its elements to its own type, so the list must be empty when a routine of the other
	 * kind starts using it.
	 */
	/**
	 * Rows of {horizontal offset, vertical offset, effect variant}; the horizontal offset is
	 * applied once positive and once negated, giving a mirrored pair around originX.
	 */
	/**
	 * Side projectiles aimed 80 units left and right of posX at tick 10 of the bolt routines, then
	 * advanced each tick until endTick.
	 */
	/**
	 * Gates only the direct Sound.play calls; playSound calls run regardless.
	 */

	/**
	 * Jump over the target: the owner is hidden on ticks 4 to 11, lands 120 units across at tick 7
	 * facing the other way, dashes back on ticks 12 to 17 leaving trails and after-images, and
	 * strikes at tick 20.
	 */
	private void updateAction35() {
		// && binds tighter than ||, so the jump ends once tick reaches endTick with no
		// after-images left, or on any tick where isSideAlive(1) holds.
		if (tick >= duration && particles.size() == 0 || isSideAlive(1)) {
			finishAction();

			// Re-enables GameScreen for the local player when the action ends.
			if (owner == GameScreen.localPlayer)
				GameScreen.setActive(true);
			return;
		}
		if (tick >= 4 && tick <= 11)
		{
			owner.hidden = true;
			if (owner == GameScreen.localPlayer)
				Player2.guardDown = false;
		}
		else
			owner.hidden = false;
		// halfway through the jump the owner lands on the other side and turns around
		if (tick == 7)
		{
			// Example: facing 2 with owner.x 100 moves the owner to 220 and sets facing to 0;
			// originX follows so later effects use the landing spot.
			int offset = 120;
			if (facing == 0)
				offset = -120;
			owner.x += offset;
			originX = owner.x;
			// Toggles between 0 and 2; any other facing value becomes 0.
			facing = (byte) (facing == 0 ? 2 : 0);
			owner.facing = facing;
		}
		if (tick == 3)
		{
			hitActor(-10, target);
			int offset = 20;
			if (facing == 0)
				offset = -20;
			GameScreen.spawnEffect((short) 0, 1, owner.x + offset, (owner.y - owner.height / 2) + 2, facing, source);
			if (soundEnabled)
				Sound.play();
		}
		if (tick == 20) {
			updateRandomValue(5, 5, 10, true);
			hitTarget(2, target);
			int offset = 20;
			if (facing == 0)
				offset = -20;
			if (!isSideAlive(2)) {
				GameScreen.spawnEffect((short) 8, 0, target.x, target.y - target.height / 2, facing, source);
				GameScreen.spawnEffect((short) 108, 3, target.x, target.y - target.height / 2, facing, source);
			}
			if (!isSideAlive(1)) {
				GameScreen.spawnEffect((short) 0, 1, owner.x + offset, (owner.y - owner.height / 2) + 2, facing, source);
				offset = 10;
				if (facing == 0)
					offset = -10;
				GameScreen.spawnEffect((short) 119, 4, owner.x + offset, (owner.y - owner.height / 2) + 2, facing, source);
			}
			if (soundEnabled)
				Sound.play();
		}
		if (tick == 22) {
			int offset = 10;
			if (facing == 0)
				offset = -10;
			GameScreen.spawnEffect((short) 173, 1, owner.x + offset, (owner.y - owner.height / 2) + 2, facing, source);
		}
		if (tick > 11)
		{
			if (tick < 18)
			{
				// Dash speed is speed shifted left by two, four times speed, signed by facing;
				// speed 3 gives -12 when facing 0 and 12 otherwise.
				if (facing == 0)
					owner.velocityX = -owner.speed << 2;
				else
					owner.velocityX = owner.speed << 2;
				// A trail particle is dropped every even tick, or every tick for action 35, half a
				// step behind the owner: owner.x 200 with velocityX 12 places it at 194.
				if (tick % 2 == 0 || actionId == 35) {
					Particle p = new Particle(owner.x - owner.velocityX / 2, owner.y);
					projectiles.add(p);
				}
				if (!isSideAlive(1))
					GameScreen.spawnEffect((short) 109, 0, owner.x, owner.y + 5, facing, source);
				Particle p = new Particle(owner.x, owner.y);
				// Ticks 12 to 17 give frames 0, 0, 1, 1, 2, 2, clamped to the last frame of
				// stage.count.
				p.frame = (tick - 12) / 2;
				if (p.frame >= quaternaryAnimation.count)
					p.frame = quaternaryAnimation.count - 1;
				particles.add(p);
			}
			else
			{
				// From tick 18 the dash stops and the local player's guard comes back up.
				if (owner == GameScreen.localPlayer)
					Player2.guardDown = true;
				owner.velocityX = 0;
			}
			for (int i = 0; i < projectiles.size(); i++)
			{
				Particle p = (Particle) projectiles.get(i);
				p.age++;
				// A trail particle is dropped after six updates, when age/2 reaches 3; i-- keeps
				// the loop on the element that shifted into the removed slot.
				if (p.age / 2 >= 3)
				{
					projectiles.remove(p);
					i--;
				}
			}
			for (int i = 0; i < particles.size(); i++)
			{
				Particle p = (Particle) particles.get(i);
				p.age++;
				// After-images last five updates; the jump cannot end while any remain unless
				// isSideAlive(1) holds.
				if (p.age >= 5)
				{
					particles.removeAt(i);
					i--;
				}
			}
		}
	}

	/**
	 * Lunge and return: velocity is +swingSpeedA on ticks 0 and 1, reversed on ticks 2 to 4, then
	 * zero, unless isSideAlive(1) holds.
	 */
	private void updateAction82() {
		if (!isSideAlive(1))
		{
			if (this.tick < 2)
			{
				this.owner.velocityX = this.swingSpeedA;
			}
			else if (this.tick < 5)
			{
				this.owner.velocityX = -this.swingSpeedA;
			}
			else
				this.owner.velocityX = 0;
		}

		// Only action 144 applies hitTarget here; every other action gets the impact effect alone.
		if (this.tick == this.duration) {
			if (!isSideAlive(1))
				owner.velocityX = 0;
			if (actionId == 144) {
				GameScreen.spawnEffect((short) 11, 0, this.x + RandomUtil.randomTo(5), this.y + RandomUtil.randomTo(10), this.facing, this.source);
				hitTarget(0, target);
			}
			else
				GameScreen.spawnEffect((short) 1, 0, this.x + RandomUtil.randomTo(15), this.y + RandomUtil.randomTo(15), this.facing, this.source);
			// With endTick of 4 or more the action finishes on the impact tick; shorter swings
			// wait for tick 4 below so the return movement completes, e.g. endTick 2 plays the
			// impact at tick 2 and finishes at tick 4.
			if (this.duration >= 4) {
				if (!isSideAlive(1))
					owner.velocityX = 0;
				finishAction();
			}
		}
		if (this.duration < 4 && this.tick == 4)
		{
			if (!isSideAlive(1))
				owner.velocityX = 0;
			finishAction();
		}
	}

	/**
	 * Forward for two ticks, then backward on every later tick until the impact, with no
	 * stationary phase.
	 */
	private void updateAction81() {
		if (!isSideAlive(1))
		{
			if (tick < 2)
				owner.velocityX = this.swingSpeedB;
			else
				owner.velocityX = -this.swingSpeedB;
		}
		// Actions 149 and 143 hit the target with different impact effects; other actions only
		// show an effect.
		if (tick >= duration) {
			if (!isSideAlive(1))
				owner.velocityX = 0;
			if (actionId == 149) {
				GameScreen.spawnEffect((short) 8, 0, this.x + RandomUtil.randomTo(5), this.y + RandomUtil.randomTo(10), this.facing, this.source);
				hitTarget(0, target);
			}
			else if (actionId == 143) {
				GameScreen.spawnEffect((short) 11, 0, this.x + RandomUtil.randomTo(5), this.y + RandomUtil.randomTo(10), this.facing, this.source);
				hitTarget(0, target);
			}
			else
				GameScreen.spawnEffect((short) 1, 0, this.x + RandomUtil.randomTo(15), this.y + RandomUtil.randomTo(15), this.facing, this.source);
			finishAction();
		}
	}

	/**
	 * Charge then release: a single effect 15 units ahead of originX at tick 7, then at endTick
	 * effects on every resolved entry actor, with no hitTarget call.
	 */
	private void updateAction88() {
		if (this.tick == 7) {
			playSound((byte) 14);
			int y = originX;
			if (facing == 0) y += -15;
			else y += 15;
			GameScreen.spawnEffect((short) 89, 0, y, originY + 20, facing, source);
		}
		// From tick 7 onward pulseCounter is pinned at 6 on every call.
		if (this.tick >= 7) this.pulseCounter = 6;
		if (this.tick >= this.duration) {
			this.updateRandomValue(3, 5, 10, false);
			for (int i = 0; i < this.spawnList.size(); i++) {
				SpawnEntry entry = (SpawnEntry) this.spawnList.get(i);
				if (entry != null) {
					Actor2 actor = Actor2.findById((int) entry.targetId, entry.targetType);
					if (actor != null) {
						GameScreen.spawnEffect((short) 52, 0, actor.x, actor.y + 10, this.facing, this.source);
						GameScreen.spawnEffect((short) 8, 0, actor.x, actor.y - actor.height / 2, this.facing, this.source);
					}
				}
			}
			finishAction();
			return;
		}
	}

	/**
	 * Aims a projectile at tick 10, pushes endTick back by 10, shows impact effects at endTick,
	 * then plays one mirrored pair from offsets2 on each odd tick past endTick until the table
	 * runs out.
	 */
	private void updateAction226() {
		if (tick == 1) {
			// Built at tick 1 so it exists before the trailing phase indexes it.
			offsets2 = new int[][] { { 34, -30, 1 }, { 67, -44, 1 }, { 100, -42, 2 }, { 126, -17, 1 } };
		}
		if (tick == 10 && !isSideAlive(3)) {
			// Aim point sits above the target: posY 200, target height 40 and originY 100 give dy
			// = 200 - 40 - 100 - 50 = 10.
			int dx = this.x - this.originX, dy = (this.y - this.target.height) - this.originY - 50;
			spawnProjectile(dx, dy, null);
			aimAngle = quantizeAngle(RandomUtil.angleOf(dx, dy));
			// Extending endTick gives the projectile ten ticks of flight before the impact step.
			duration += 10;
		}
		if (tick == this.duration) {
			updateRandomValue(5, 5, 10, true);
			GameScreen.spawnEffect((short) 120, 0, this.originX, this.originY, this.facing, this.source);
			for (int i = 0; i < spawnList.size(); i++) {
				SpawnEntry entry = (SpawnEntry) spawnList.get(i);
				if (entry != null) {
					Actor2 actor = Actor2.findById((int) entry.targetId, entry.targetType);
					if (actor != null) {
						GameScreen.spawnEffect((short) 93, 2, actor.x + RandomUtil.randomTo(10), actor.y - actor.height + RandomUtil.randomTo(10), this.facing, this.source);
					}
				}
			}
			// Resetting spawnIndex here starts the trailing phase at the first row.
			spawnIndex = swingSpeedB = pulseCounter = 0;
		}
		// every other tick spawn one mirrored pair of effects from the offset table
		if (tick > duration && tick % 2 == 1) {
			// With reduced effects nothing is drawn, but spawnIndex still advances, so the action
			// ends on the same tick either way.
			if (!Game.effectsDisabled) {
				for (int i = 0; i < 2; i++) {
					GameScreen.spawnEffect((short) 120, offsets2[spawnIndex][2], originX + offsets2[spawnIndex][0] * (i == 0 ? 1 : -1), originY + offsets2[spawnIndex][1], facing, source);
				}
			}
			spawnIndex++;
			// Four rows mean the action finishes on the fourth odd tick after endTick.
			if (spawnIndex >= offsets2.length)
				finishAction();
		}
	}

	/**
	 * Same shape as animateWave with a different effect, plus two anchor projectiles flanking the
	 * main one.
	 */
	private void updateAction303() {
		if (tick == 1) {
			// Variants are rolled once per action at tick 1, so both sides of a pair share one
			// variant.
			offsets2 = new int[][] { { 40, -60, RandomUtil.randomRange(2, 4) }, { 80, -25, RandomUtil.randomRange(1, 3) }, { 120, -60, RandomUtil.randomRange(2, 4) }, { 160, -25, RandomUtil.randomRange(2, 4) } };
		}
		if (tick == 10 && !isSideAlive(3)) {
			int dx = this.x - this.originX, dy = (this.y - this.target.height) - this.originY - 50;
			spawnProjectile(dx, dy, null);
			aimAngle = quantizeAngle(RandomUtil.angleOf(dx, dy));
			duration += 10;
			// delay is set to 14 after the main projectile and before the two anchors are spawned.
			delay = 14;
			anchorA = aimProjectile(this.x + 80 - this.originX, dy, new Projectile());
			anchorB = aimProjectile(this.x - 80 - this.originX, dy, new Projectile());
			anchorLayerA = quantizeAngle(RandomUtil.angleOf(this.x + 80 - this.originX, dy));
			anchorLayerB = quantizeAngle(RandomUtil.angleOf(this.x - 80 - this.originX, dy));
		}
		// Anchors advance only strictly between tick 10 and endTick, so they stop on the impact
		// tick.
		if (tick > 10 && tick < duration) {
			anchorA.advance();
			anchorB.advance();
		}
		if (tick == duration) {
			updateRandomValue(5, 5, 10, true);
			GameScreen.spawnEffect((short) 168, 1, originX, originY, facing, source);
			for (int i = 0; i < spawnList.size(); i++) {
				SpawnEntry entry = (SpawnEntry) spawnList.get(i);
				if (entry != null) {
					Actor2 actor = Actor2.findById((int) entry.targetId, entry.targetType);
					if (actor != null) {
						GameScreen.spawnEffect((short) 93, 2, actor.x + RandomUtil.randomTo(10), actor.y - actor.height + RandomUtil.randomTo(10), facing, source);
					}
				}
			}
			spawnIndex = swingSpeedB = pulseCounter = 0;
		}
		if (tick > duration && tick % 2 == 1) {
			if (!Game.effectsDisabled) {
				for (int i = 0; i < 2; i++) {
					GameScreen.spawnEffect((short) 168, offsets2[spawnIndex][2], originX + offsets2[spawnIndex][0] * (i == 0 ? 1 : -1), originY + offsets2[spawnIndex][1], facing, source);
				}
			}
			spawnIndex++;
			if (spawnIndex >= offsets2.length) finishAction();
		}
	}

	/**
	 * Like animateBoltSpread, but the impact effects run at fixed tick 15 rather than at endTick,
	 * and endTick adds a separate effect on source.
	 */
	private void updateAction503() {
		if (tick == 1) {
			offsets2 = new int[][] { { 40, -60, RandomUtil.randomRange(2, 4) }, { 80, -25, RandomUtil.randomRange(1, 3) }, { 120, -60, RandomUtil.randomRange(2, 4) }, { 160, -25, RandomUtil.randomRange(2, 4) } };
		}
		if (tick == 10 && !isSideAlive(3)) {
			int dx = this.x - this.originX, dy = (this.y - this.target.height) - this.originY - 50;
			spawnProjectile(dx, dy, null);
			aimAngle = quantizeAngle(RandomUtil.angleOf(dx, dy));
			duration += 10;
			delay = 14;
			anchorA = aimProjectile(this.x + 80 - this.originX, dy, new Projectile());
			anchorB = aimProjectile(this.x - 80 - this.originX, dy, new Projectile());
			anchorLayerA = quantizeAngle(RandomUtil.angleOf(this.x + 80 - this.originX, dy));
			anchorLayerB = quantizeAngle(RandomUtil.angleOf(this.x - 80 - this.originX, dy));
		}
		if (tick > 10 && tick < duration) {
			anchorA.advance();
			anchorB.advance();
		}
		// Fires at tick 15 whatever endTick is, five ticks into the projectile's flight.
		if (tick == 15) {
			updateRandomValue(5, 5, 10, true);
			GameScreen.spawnEffect((short) 168, 1, originX, originY, facing, source);
			for (int i = 0; i < spawnList.size(); i++) {
				SpawnEntry entry = (SpawnEntry) spawnList.get(i);
				if (entry != null) {
					Actor2 actor = Actor2.findById((int) entry.targetId, entry.targetType);
					if (actor != null) {
						GameScreen.spawnEffect((short) 183, 0, actor.x, actor.y - actor.height / 3, facing, source);
						GameScreen.spawnEffect((short) 93, 2, actor.x + RandomUtil.randomTo(10), actor.y - actor.height + RandomUtil.randomTo(10), facing, source);
					}
				}
			}
			spawnIndex = swingSpeedB = pulseCounter = 0;
		}
		if (tick == duration)
			GameScreen.spawnEffect((short) 183, 1, source.x, source.y - source.height / 3, facing, source);
		if (tick > duration && tick % 2 == 1) {
			if (!Game.effectsDisabled) {
				for (int i = 0; i < 2; i++) {
					GameScreen.spawnEffect((short) 168, offsets2[spawnIndex][2], originX + offsets2[spawnIndex][0] * (i == 0 ? 1 : -1), originY + offsets2[spawnIndex][1], facing, source);
				}
			}
			spawnIndex++;
			if (spawnIndex >= offsets2.length) finishAction();
		}
	}

	private void updateAction67() {
		// Same aim as the wave routines but only 30 units above the target; actions 69 and 194
		// skip the launch effect.
		if (tick == 10 && !isSideAlive(3)) {
			int dx = this.x - this.originX, dy = (this.y - this.target.height) - this.originY - 30;
			spawnProjectile(dx, dy, null);
			aimAngle = quantizeAngle(RandomUtil.angleOf(dx, dy));
			if (actionId != 69 && actionId != 194)
				GameScreen.spawnEffect((short) 5, 0, this.originX, this.originY, this.facing, this.source);
			duration += 10;
		}
		if (tick >= duration) {
			// Impact variant: 1 for action 68, 2 for actions 69 and 194, 0 for everything else.
			int variant = 0;
			if (actionId == 68)
				variant = 1;
			else if (actionId == 69) {
				updateRandomValue(5, 5, 10, true);
				variant = 2;
				GameScreen.spawnEffect((short) 48, 0, this.originX - 30 + RandomUtil.randomTo(10), this.originY - 30 + RandomUtil.randomTo(10), this.facing, this.source);
				GameScreen.spawnEffect((short) 48, 0, this.originX + 30 + RandomUtil.randomTo(10), this.originY - 30 + RandomUtil.randomTo(10), this.facing, this.source);
			}
			else if (actionId == 194) {
				updateRandomValue(5, 5, 10, true);
				variant = 2;
				GameScreen.spawnEffect((short) 120, 0, this.originX - 30 + RandomUtil.randomTo(10), this.originY - 30 + RandomUtil.randomTo(10), this.facing, this.source);
				GameScreen.spawnEffect((short) 120, 0, this.originX + 30 + RandomUtil.randomTo(10), this.originY - 30 + RandomUtil.randomTo(10), this.facing, this.source);
				GameScreen.spawnEffect((short) 120, 0, this.originX - 60 + RandomUtil.randomTo(10), this.originY + RandomUtil.randomTo(10), this.facing, this.source);
				GameScreen.spawnEffect((short) 120, 0, this.originX + 60 + RandomUtil.randomTo(10), this.originY + RandomUtil.randomTo(10), this.facing, this.source);
			}
			GameScreen.spawnEffect((short) 48, variant, this.originX, this.originY, this.facing, this.source);
			// Per actor, 67 deals hitTarget 0, 68 deals hitTarget 1 with two scattered effects, 69
			// hits only entries[0], and 194 and other actions get only the common effect below.
			for (int i = 0; i < spawnList.size(); i++) {
				SpawnEntry entry = (SpawnEntry) spawnList.get(i);
				if (entry != null) {
					Actor2 actor = Actor2.findById((int) entry.targetId, entry.targetType);
					if (actor != null) {
						if (actionId == 67) {
							if (soundEnabled)
								Sound.play();
							hitTarget(0, actor);
							GameScreen.spawnEffect((short) 1, 0, actor.x, actor.y - actor.height / 2, this.facing, this.source);
						}
						else if (actionId == 68) {
							if (soundEnabled)
								Sound.play();
							hitTarget(1, actor);
							GameScreen.spawnEffect((short) 1, 0, actor.x + RandomUtil.randomTo(10), (actor.y - actor.height / 2 + RandomUtil.randomTo(10)), this.facing, this.source);
							GameScreen.spawnEffect((short) 1, 0, actor.x + RandomUtil.randomTo(10), (actor.y - actor.height / 2 + RandomUtil.randomTo(10)), this.facing, this.source);
						}
						else if (actionId == 69) {
							// The i == 0 test is on the entry index, so when the first entry is
							// null or unresolved no actor takes the action 69 hit.
							if (soundEnabled)
								Sound.play();
							// only the first entry takes the hit, the rest get a follow-up effect
							if (i == 0)
								hitTarget(2, actor);
							else
								GameScreen.spawnEffect((short) 49, 0, this.originX, this.originY, actor.shade, actor.colorIndex, this.facing, this.source);
						}
						GameScreen.spawnEffect((short) 93, 2, actor.x + RandomUtil.randomTo(10), actor.y - actor.height / 2 + RandomUtil.randomTo(10), this.facing, this.source);
					}
				}
			}
			finishAction();
			return;
		}
	}

	/**
	 * Vanishes, reappears 20 units in front of posX at tick 8, strikes at tick 20, and returns to
	 * origin at tick 30.
	 */
	private void updateAction93() {
		// An early end through isSideAlive(1) leaves owner.hidden as it was.
		if (this.tick >= duration || isSideAlive(1)) {
			if (!isSideAlive(1))
				owner.hidden = false;
			finishAction();
		} else {
			// Hidden on ticks 3 to 11 and 26 to 30, covering both the move out and the move back.
			if ((tick >= 3 && tick <= 11) || (tick >= 26 && tick <= 30))
				owner.hidden = true;
			else
				owner.hidden = false;
			// Facing 2 puts the owner at posX - 20, any other facing at posX + 20.
			if (tick == 8) {
				int offset = 20;
				if (facing == 2)
					offset *= -1;
				owner.x = this.x + offset;
				owner.y = this.y;
			}
			if (tick == 12 || tick == 16)
				playSound((byte) 7);
			if (tick == 12)
				GameScreen.spawnEffect((short) 1, 0, this.x + RandomUtil.randomTo(10), this.y - 5 + RandomUtil.randomTo(10), this.facing, this.source);
			if (tick == 20) {
				GameScreen.spawnEffect((short) 1, 0, this.x + RandomUtil.randomTo(10), this.y - 5 + RandomUtil.randomTo(10), this.facing, this.source);
				this.hitTarget(0, this.target);
			}
			if (tick == 30) {
				owner.x = originX;
				owner.y = originY;
			}
		}
	}

	/**
	 * Two strikes, at ticks 2 and 6, then finishes at endTick.
	 */
	private void updateAction94() {
		if (tick == 2) {
			playSound((byte) 7);
			GameScreen.spawnEffect((short) 1, 0, x + RandomUtil.randomTo(10), y + RandomUtil.randomTo(10), this.facing, this.source);
			this.hitTarget(0, this.target);
		}
		if (tick == 6) {
			GameScreen.spawnEffect((short) 1, 0, x + RandomUtil.randomTo(10), y + RandomUtil.randomTo(10), this.facing, this.source);
			this.hitTarget(0, this.target);
		}
		if (tick >= duration) finishAction();
	}

	/**
	 * An outbound projectile of kind 1 flies to posX, posY; on arrival it hits the target and
	 * launches a kind 2 projectile back along the reversed path, which is simply removed on
	 * arrival.
	 */
	private void updateAction95() {
		if (tick == 2) {
			playSound((byte) 19);
			if (!isSideAlive(1) && owner.stateEffect != null)
				owner.stateEffect.setState((byte) 1);
			Projectile proj = new Projectile();
			int dx = x - originX, dy = y - originY;
			proj.facing = facing;
			proj.kind = 1;
			spawnProjectile(dx, dy, proj);
			projectiles.add(proj);
		}
		// The return projectile is appended and the outbound one removed in the same pass, so
		// after i-- the loop reaches the new projectile and advances it on its creation tick.
		for (int i = 0; i < projectiles.size(); i++) {
			Projectile proj = (Projectile) projectiles.get(i);
			proj.advance();
			if (proj.elapsed >= proj.duration) {
				if (proj.kind == 1) {
					playSound((byte) 7);
					Projectile returnProj = new Projectile();
					GameScreen.spawnEffect((short) 1, 0, x, y, this.facing, this.source);
					this.hitTarget(1, this.target);
					// swap start and end points so the second projectile flies back
					int oldOriginX = originX, oldOriginY = originY;
					originX = x;
					originY = y;
					x = oldOriginX;
					y = oldOriginY;
					int dx = x - originX, dy = y - originY;
					returnProj.facing = facing;
					returnProj.kind = 2;
					spawnProjectile(dx, dy, returnProj);
					projectiles.add(returnProj);
				}
				projectiles.remove(proj);
				i--;
			}
		}
		// The owner's stateEffect is switched with 1 at launch and 0 here, only when
		// isSideAlive(1) does not hold.
		if (tick >= duration && projectiles.size() == 0) {
			if (!isSideAlive(1) && owner.stateEffect != null)
				owner.stateEffect.setState((byte) 0);
			finishAction();
		}
	}

	/**
	 * An effect at savedX2, savedY2 at tick 18, a projectile 260 units ahead at tick 28, then one
	 * entry actor hit on every even tick after 28.
	 */
	private void updateAction96() {
		if (tick == 18)
			GameScreen.spawnEffect((short) 30, 0, savedX2, savedY2, 300, facing, source);
		if (tick == 28) {
			playSound((byte) 15);
			updateRandomValue(2, 6, 10, false);
			Projectile proj = new Projectile();
			// -260 unless facing is 2; the projectile's y is then forced to savedY2.
			int offset = -260;
			if (facing == 2) offset *= -1;
			proj = spawnProjectile(offset, 0, proj);
			proj.y = savedY2;
			projectiles.add(proj);
		}
		// Tested before the list is advanced, so finishing happens the tick after the last
		// projectile is removed, and it does not wait for spawnIndex to pass every entry.
		if (tick >= duration && projectiles.size() == 0) finishAction();
		for (int i = 0; i < projectiles.size(); i++) {
			Projectile proj = (Projectile) projectiles.get(i);
			proj.advance();
			if (proj.elapsed >= proj.duration) {
				projectiles.remove(proj);
				i--;
			}
		}
		// playSound runs on every tick past 28, while hits come only on even ticks, one entry
		// each.
		if (tick > 28) {
			playSound((byte) 19);
			if (tick % 2 == 0 && spawnIndex < spawnList.size()) {
				SpawnEntry entry = (SpawnEntry) spawnList.get(spawnIndex);
				spawnIndex++;
				Actor2 actor;
				if (entry != null && (actor = Actor2.findById((int) entry.targetId, entry.targetType)) != null) {
					hitTarget(1, actor);
					GameScreen.spawnEffect((short) 48, 1, actor.x, actor.y - actor.height / 2, facing, source);
				}
			}
		}
	}

	/**
	 * At tick 2 one projectile is aimed at each resolved actor's mid-height; each arrival shows an
	 * effect at its target but calls no hitTarget.
	 */
	private void updateAction97() {
		// The advance loop runs before the tick-2 spawn, so new projectiles first advance on tick
		// 3.
		for (int i = 0; i < projectiles.size(); i++) {
			Projectile proj = (Projectile) projectiles.get(i);
			proj.advance();
			if (proj.elapsed >= proj.duration) {
				GameScreen.spawnEffect((short) 1, 0, proj.target.x + RandomUtil.randomTo(5), proj.target.y - proj.target.height / 2 + RandomUtil.randomTo(5), this.facing, this.source);
				projectiles.remove(proj);
				i--;
			}
		}
		if (tick == 2) {
			playSound((byte) 18);
			for (int i = 0; i < spawnList.size(); i++) {
				SpawnEntry entry = (SpawnEntry) spawnList.get(i);
				if (entry != null) {
					Actor2 actor = Actor2.findById((int) entry.targetId, entry.targetType);
					if (actor != null) {
						Projectile proj = new Projectile();
						proj = spawnProjectile(actor.x - originX, (actor.y - actor.height / 2) - originY, proj);
						proj.target = actor;
						// kind is taken from RandomUtil.randomBelow(2) for each projectile
						// separately.
						proj.kind = RandomUtil.randomBelow(2);
						projectiles.add(proj);
					}
				}
			}
		}
		if (tick >= duration && projectiles.size() == 0) finishAction();
	}

	/**
	 * An effect 45 units ahead at tick 18, then a pair of effects advancing outward on each odd
	 * tick from 19 to 27.
	 */
	private void updateAction111() {
		if (tick == 18) {
			playSound((byte) 15);
			int offset = -45;
			if (facing == 2) offset *= -1;
			GameScreen.spawnEffect((short) 57, 0, originX + offset, originY + 12, facing, source);
		}
		if (tick > 18 && tick < 28) {
			if (tick == 20 || tick == 26) {
				playSound((byte) 14);
			}
			if (tick % 2 == 1) {
				// tick 19 gives -70, 21 gives -100, 23 gives -130, 25 gives -160, 27 gives -190,
				// mirrored when facing is 2.
				int offset = -40 - ((tick - 18) / 2 + 1) * 30;
				if (facing == 2) offset *= -1;
				GameScreen.spawnEffect((short) 58, 0, originX + offset, originY + 30, facing, source);
				GameScreen.spawnEffect((short) 59, 0, originX + offset, originY + 30, facing, source);
				updateRandomValue(2, 5, 10, false);
			}
		}
		if (tick >= duration) finishAction();
	}

	/**
	 * A carrier projectile flies to the target at tick 10; where it lands it scatters targeted
	 * children at each entry actor plus untargeted filler, all kept in particles.
	 */
	private void updateAction110() {
		if (tick == 2)
			savedX += savedX2;
		// The carrier is launched only when isSideAlive(2) does not hold; otherwise the action
		// ends once tick reaches endTick.
		if (tick == 10) {
			playSound((byte) 32);
			if (!isSideAlive(2)) {
				updateRandomValue(3, 5, 10, false);
				Projectile proj = new Projectile();
				proj = spawnProjectile(target.x - originX, (target.y - target.height / 2) - originY, proj);
				GameScreen.spawnEffect((short) 12, 1, originX, originY, this.facing, this.source);
				projectiles.add(proj);
			}
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Projectile proj = (Projectile) projectiles.get(i);
			proj.advance();
			if (proj.elapsed >= proj.duration) {
				// the carrier projectile has landed: scatter child projectiles from its position
				originX = proj.x;
				// Moving originX and originY to the landing point makes every child start from
				// there.
				originY = proj.y;
				for (int j = 0; j < spawnList.size(); j++) {
					SpawnEntry entry = (SpawnEntry) spawnList.get(j);
					if (entry != null) {
						Actor2 actor = Actor2.findById((int) entry.targetId, entry.targetType);
						if (actor != null) {
							// Each child gets its own delay of 8 plus randomBelow(5), set just
							// before its spawnProjectile call.
							delay = 8 + RandomUtil.randomBelow(5);
							Projectile child = new Projectile();
							child = spawnProjectile(actor.x - originX, (actor.y - actor.height / 2) - originY, child);
							child.target = actor;
							particles.add(child);
						}
					}
				}
				GameScreen.spawnEffect((short) 57, 0, originX, originY, this.facing, this.source);
				// Filler children carry no target, so they only show a trail and never call
				// hitTarget.
				if (particles.size() < 8) {
					for (int j = 0; j < 8 - projectiles.size(); j++) {
						delay = 8 + RandomUtil.randomBelow(5);
						Projectile child = new Projectile();
						child = spawnProjectile(RandomUtil.randomTo(120), RandomUtil.randomTo(50), child);
						particles.add(child);
					}
				}
				projectiles.remove(proj);
				i--;
			}
		}
		for (int i = 0; i < particles.size(); i++) {
			Projectile proj = (Projectile) particles.get(i);
			proj.advance();
			// Equality means each targeted child hits exactly once, on the tick its flight
			// completes.
			if (proj.elapsed == proj.duration && proj.target != null) {
				GameScreen.spawnEffect((short) 1, 0, proj.x + RandomUtil.randomTo(5), proj.y + RandomUtil.randomTo(5), this.facing, this.source);
				hitTarget(0, proj.target);
			}
			// Children stay eight ticks past their duration before removal, which delays the
			// finish below.
			if (proj.elapsed > proj.duration + 8) {
				particles.remove(proj);
				i--;
			}
		}
		// The action ends only when tick has reached endTick and both the carrier list and the
		// child list are empty.
		if (tick >= duration && particles.size() == 0 && projectiles.size() == 0) finishAction();
	}

    // ---- from StageScene.21 ----
    /*
     * Runs a staged combat action one phase at a time. Each update method reads the inherited phase
     * counter, and at chosen phase values it plays sounds, moves the shared world actor through lift,
     * drift, x and y, and adds Projectile or Particle objects to effects. It also calls triggerEffect
     * on target or on actors looked up from spawns. On every call each method advances the objects it
     * owns and drops expired ones. It calls finishAction once phase reaches endPhase (mostly only
     * after effects is empty) or once an isSideAlive check holds. Each method casts every effects
     * element to one type, so effects must hold only the type that the running method expects.
     */
	/**
	 * Index of the next spawns entry that updateWaveSpawnPhase aims at; the shown code only ever
	 * increments it.
	 */
	/**
	 * Offset table; updateSpreadPhase2 reads starOffsets[4][0] as the x offset from this actor for
	 * its energy particle and effect line, so the table needs at least five rows.
	 */
	private int[][] starOffsets;
	/**
	 * Actor that the single-target phases aim at and pass to triggerEffect; its position, height
	 * and lift are used without null checks, so it must be set before those phases run.
	 */
	/**
	 * Shared list of live projectiles or particles for the current phase method; removals step the
	 * index back so that no element is skipped.
	 */
	/**
	 * Trail particles left by updateHomingPhase, aged by hand and dropped after two updates.
	 */
	/**
	 * Anchor position that each jittered shot resets x and y to, so random offsets never pile up
	 * from shot to shot; updateSpawnPhase also uses it as the world's return point.
	 */
	private int phase_savedX2;
	private int phase_savedY2;

	/**
	 * At phase 10, fires two shots at each live spawn target from randomly jittered muzzle
	 * positions, then adds untargeted shots while effects holds fewer than 8; later calls fly the
	 * shots and land the hits.
	 */
	private void updateAction109()
	{
		SpawnEntry spawn;
		Actor2 fly;

		// Phase 2 fixes the anchor that every shot fired at phase 10 returns to.
		if (phase == 2) {
			x += phase_savedX2;
			phase_savedX2 = x;
			phase_savedY2 = y;
		}

		if (phase == 10) {
			playSound((byte)32);
			for (int k1 = 0; k1 < spawnList.size(); ++k1) {
				spawn = (SpawnEntry)spawnList.elementAt(k1);
				if (spawn == null) {
					continue;
				}

				// Null entries and actors that findActor cannot find are skipped, so a missing
				// target gets no shots and no hit.
				fly = Actor2.find((int)spawn.targetId, spawn.targetType);
				if (fly == null) {
					continue;
				}

				for (int j2 = 0; j2 < 2; ++j2) {
					Projectile fly2 = new Projectile();
					// Horizontal jitter moves forward for side 0 and backward for other sides;
					// vertical jitter uses nextSigned(25).
					if (side == 0) {
						x += RandomUtil.nextInt(10);
					} else {
						x -= RandomUtil.nextInt(10);
					}

					y += RandomUtil.nextSigned(25);
					// Aims at the target's vertical middle: its y minus half its height, taken
					// relative to the jittered muzzle.
					int i4 = fly.x - x;
					int j4 = fly.y - fly.height / 2 - y;

					Projectile projectile = launchProjectile(i4, j4, fly2);
					// The sprite frame is taken from the flight direction through angleOf and
					// toAngle, so the shot is drawn pointing along (i4, j4).
					projectile.frame = directionOf(RandomUtil.angleOf(i4, j4));

					GameScreen.spawnEffect((short)3, 0, x, y, side, mirror);

					// Only the first of each pair hits the target.
					if (j2 == 0) {
						projectile.target = fly;
					}

					effects.addElement(projectile);
					// Restores the anchor so the next shot's jitter starts from the same point.
					x = phase_savedX2;
					y = phase_savedY2;
				}
			}

			if (effects.size() < 8) {
				for (int i = 0; i < 8 - effects.size(); ++i) {
					Projectile fly1 = new Projectile();
					if (side == 0) {
						x += RandomUtil.nextInt(10);
					} else {
						x -= RandomUtil.nextInt(10);
					}

					y += RandomUtil.nextSigned(25);
					// Untargeted shots travel 120 plus a random spread sideways and a random
					// amount vertically; for side 0 the horizontal sign is flipped.
					int l2 = 120 + RandomUtil.nextSigned(30);
					int k4 = RandomUtil.nextSigned(50);
					if (side == 0) {
						l2 = -l2;
					}

					Projectile projectile = launchProjectile(l2, k4, fly1);

					projectile.frame = directionOf(RandomUtil.angleOf(l2, k4));

					GameScreen.spawnEffect((short)3, 0, x, y, side, mirror);

					effects.addElement(projectile);
					x = phase_savedX2;
					y = phase_savedY2;
				}
			}
		}

		/* Move projectiles. */
		for (int index = 0; index < effects.size(); ++index) {
			Projectile projectile = (Projectile)effects.elementAt(index);
			projectile.update();
			// The hit fires on the single update where age equals duration, so it happens once;
			// shots without a target only fly.
			if (projectile.age == projectile.duration && projectile.target != null) {
				GameScreen.spawnEffect((short)1, 0, projectile.x + RandomUtil.nextSigned(5), projectile.y + RandomUtil.nextSigned(5), side, mirror);
				triggerEffect(0, projectile.target);
			}

			// A shot stays in effects until its age passes duration + 10; with duration 6, for
			// example, it is removed at age 17, and this delays the finish check below.
			if (projectile.age > projectile.duration + 10) {
				effects.removeElement(projectile);
				// Stepping back is needed because removeElement shifts later elements down one
				// slot; without it the next shot would miss its update this call.
				--index;
			}
		}

		// Finishes only after endPhase once every shot has left effects.
		if (phase >= duration && effects.size() == 0) {
			finishAction();
		}
	}

	private void updateAction104()
	{
		// Ends early when isSideAlive(1) holds; world.moving is cleared only on the normal ending.
		// Because the method does not return here, the rest of the update still runs this call.
		if ((phase >= duration && effects.size() == 0) || isSideAlive(1)) {
			if (!isSideAlive(1)) {
				world.moving = false;
			}

			finishAction();
		}

		if (phase == 10 || phase == 24) {
			playSound((byte)10);
		}

		if (phase == 32 || phase == 18) {
			playSound((byte)7);
		}

		// Phases 0 to 8 shake the world by 3 units around x: phases 0 and 4 shift it right, phases
		// 2 and 8 shift it left, and other phases leave it.
		if (phase <= 8) {
			if (phase == 0 || phase == 4) {
				world.x = x + 3;
			}

			if (phase == 2 || phase == 8) {
				world.x = x - 3;
			}
		} else if (phase < duration) {
			// Phase 10 always uses line mode 0; after that, every phase divisible by 4 picks a
			// mode from nextInt(4) and a particle count from nextRange(2, 5), and hits target.
			if (phase == 10) {
				spawnLinePattern(0, baseX + RandomUtil.nextSigned(30), baseY - 10 + RandomUtil.nextSigned(30), RandomUtil.nextRange(2, 5));
				triggerEffect(0, target);
			} else if (phase % 4 == 0) {
				spawnLinePattern(RandomUtil.nextInt(4), baseX + RandomUtil.nextSigned(30), baseY - 10 + RandomUtil.nextSigned(30), RandomUtil.nextRange(2, 5));
				triggerEffect(0, target);
			}

			// While the world is moving it stops when nextInt(5) returns 0; while it is still it
			// starts again when nextInt(3) returns 0 and jumps to a random spot around baseX and
			// baseY.
			if (world.moving) {
				if (RandomUtil.nextInt(5) == 0) {
					world.moving = false;
				}
			} else if (RandomUtil.nextInt(3) == 0) {
				world.moving = true;
				world.x = baseX + RandomUtil.nextSigned(30);
				world.y = baseY + RandomUtil.nextSigned(30);
			}

			if (RandomUtil.nextInt(5) == 0) {
				Particle particle2 = new Particle();
				particle2.x = baseX + RandomUtil.nextSigned(30);
				particle2.y = baseY + RandomUtil.nextSigned(30);
				particle2.frame = 4;
				particle2.lifetime = 3;
				particle2.variant = RandomUtil.nextInt(2) == 0 ? 0 : 2;
				effects.addElement(particle2);
				updateRandomValue(3, 5, 10, false);
			}
		}

		// Two phases before the end, a particle marks the anchor the world returns to at endPhase.
		if (phase == duration - 2) {
			Particle particle1 = new Particle();
			particle1.x = phase_savedX2;
			particle1.y = phase_savedY2;
			particle1.frame = 4;
			particle1.lifetime = 2;
			particle1.variant = side;
			effects.addElement(particle1);
		}

		if (phase == duration) {
			world.moving = false;
			world.x = phase_savedX2;
			world.y = phase_savedY2;
		}

		// Particles advance by update() and are removed once age reaches lifetime.
		for (int index = 0; index < effects.size(); ++index) {
			Particle particle = (Particle)effects.elementAt(index);
			particle.update();
			if (particle.age >= particle.lifetime) {
				effects.removeElement(particle);
				--index;
			}
		}
	}

	// Spawns a row or column of particles; the mode picks the layout, movement and frame.
	private void spawnLinePattern(int a_mode, int originX, int originY, int count)
	{
		// Mode 0 lays particles 7 apart in a row, running right for side 2 and left otherwise, all
		// rising at dy -7. Modes 1 to 3 stack them 7 apart downward and move them sideways. Any
		// other mode adds nothing.
		if (a_mode == 0) {
			for (int i = 0; i < count; ++i) {
				Particle part = new Particle();
				part.y = originY;
				if (side == 2) {
					part.x = originX + i * 7;
				} else {
					part.x = originX - i * 7;
				}
				part.dy = -7;
				part.frame = 2;
				part.lifetime = 5;
				part.variant = RandomUtil.nextInt(2) == 0 ? 0 : 2;
				effects.addElement(part);
			}

		} else if (a_mode == 1) {
			for (int i = 0; i < count; ++i) {
				Particle part = new Particle();
				part.y = originY + i * 7;
				part.x = originX;
				part.dx = -5;
				part.frame = 3;
				part.lifetime = 5;
				part.variant = RandomUtil.nextInt(2) == 0 ? 0 : 2;
				effects.addElement(part);
			}

		} else if (a_mode == 2) {
			for (int i = 0; i < count; ++i) {
				Particle part = new Particle();
				part.y = originY + i * 7;
				part.x = originX;
				part.dx = -3;
				// Modes 2 and 3 move right for side 0 and left otherwise; mode 1 always moves left
				// at dx -5.
				if (side == 0) {
					part.dx = 3;
				}

				part.frame = 0;
				part.lifetime = 4;
				part.variant = RandomUtil.nextInt(2) == 0 ? 0 : 2;
				effects.addElement(part);
			}

		} else if (a_mode == 3) {
			for (int i = 0; i < count; ++i) {
				Particle part = new Particle();
				part.y = originY + i * 7;
				part.x = originX;
				part.dx = -3;
				if (side == 0) {
					part.dx = 3;
				}

				part.frame = 1;
				part.lifetime = 4;
				part.variant = RandomUtil.nextInt(2) == 0 ? 0 : 2;
				effects.addElement(part);
			}

		}
	}

	/**
	 * Two-particle form of line modes 0 and 1, with 15-unit spacing and lifetime 4; it always adds
	 * exactly two particles, whatever count is.
	 */
	private void spawnPairPattern(int a_mode, int originX, int originY, int count)
	{
		if (a_mode == 0) {
			for (int i = 0; i < 2; ++i) {
				Particle part = new Particle();
				part.y = originY;
				if (side == 2) {
					part.x = originX + i * 15;
				} else {
					part.x = originX - i * 15;
				}
				part.dy = -7;
				part.frame = 2;
				part.lifetime = 4;
				part.variant = RandomUtil.nextInt(2) == 0 ? 0 : 2;
				effects.addElement(part);
			}

		} else if (a_mode == 1) {
			for (int i = 0; i < 2; ++i) {
				Particle part = new Particle();
				part.y = originY + i * 15;
				part.x = originX;
				part.dx = -5;
				part.frame = 3;
				part.lifetime = 4;
				part.variant = RandomUtil.nextInt(2) == 0 ? 0 : 2;
				effects.addElement(part);
			}

		}
	}

	private void updateAction103()
	{
		// Phase 2 puts this actor 14 units right of baseX (left for side 2) and half the world's
		// height above baseY, and moves the world under it at baseY.
		if (phase == 2) {
			int dx = 14;
			if (side == 2) {
				dx = -14;
			}

			x = baseX + dx;
			y = baseY - world.height / 2;
			world.x = x;
			world.y = baseY;
		}

		if (phase == 4) {
			world.moving = false;
		}

		// Phase 5 steps back by the same 14 units and sends up three particles spaced 7 apart from
		// the new spot.
		if (phase == 5) {
			int dx = -14;
			if (side == 2) {
				dx = 14;
			}

			x += dx;
			for (int sx = 0; sx < 3; ++sx) {
				Particle header = new Particle();
				header.y = y;
				if (side == 2) {
					header.x = x + sx * 7;
				} else {
					header.x = x - sx * 7;
				}

				header.dy = -10;
				header.frame = 2;
				header.lifetime = 5;
				effects.addElement(header);
			}

		}

		// Phases 6 to 10 raise world lift by 10 and target lift by 12 per phase, so phase 8 gives
		// 20 and 24. Phases 11 to 14 hold them at 50 and 60, with drift +5 for side 0 and -5
		// otherwise.
		if (phase > 5) {
			if (phase < 11) {
				world.lift = 10 * (phase - 6);
				target.lift = 12 * (phase - 6);
			} else if (phase < 15) {
				world.lift = 50;
				target.lift = 60;
				world.drift = -5;
				if (side == 0) {
					world.drift = 5;
				}
			}
		}

		if (phase == 8) {
			playSound((byte)7);
			triggerEffect(0, target);
		}

		for (int index = 0; index < effects.size(); ++index) {
			Particle particle = (Particle)effects.elementAt(index);
			particle.update();
			if (particle.age >= particle.lifetime) {
				effects.removeElement(particle);
				--index;
			}
		}

		// The phase-13 particles start at y - world.lift, which is 50 at this phase, so they
		// appear at the raised height.
		if (phase == 13) {
			playSound((byte)7);
			triggerEffect(1, target);
			for (int i = 0; i < 3; ++i) {
				Particle header = new Particle();
				header.y = y - world.lift + i * 7;
				header.x = x;
				header.dx = -3;
				if (side == 0) {
					header.dx = 3;
				}

				header.frame = 0;
				header.lifetime = 4;
				effects.addElement(header);
			}

		}

		// Lift is zeroed before finishing so the world is not left in the air.
		if (phase >= duration && effects.size() == 0) {
			updateRandomValue(3, 5, 10, false);
			world.lift = 0;
			finishAction();
		}
	}

	private void updateAction100()
	{
		// The return keeps finishAction from running while the rush is under way; the rush is cut
		// short once isSideAlive(1) holds.
		if (phase <= duration && !isSideAlive(1)) {
			if (phase == 1) {
				playSound((byte)3);
			}

			// Phases 0 to 4 raise lift by 40 per phase (160 at phase 4) while drifting at
			// swingSpeed; phases 5 to 7 set world.moving.
			if (phase < 5) {
				world.lift = 40 * phase;
				world.drift = swingSpeed;
			} else if (phase < 8) {
				world.moving = true;
			}

			// Phase 5 snaps the world back to baseX and holds it at lift 100, ready for the
			// phase-6 impact.
			if (phase == 5) {
				world.x = baseX;
				world.drift = 0;
				world.lift = 100;
			}

			if (phase == 6) {
				playSound((byte)14);
				updateRandomValue(2, 5, 10, false);
				world.lift = 0;
				triggerEffect(1, target);
				GameScreen.spawnEffect((short)1, 0, baseX + RandomUtil.nextSigned(5), target.y - target.height / 2 + RandomUtil.nextSigned(5), side, mirror);
				GameScreen.spawnEffect((short)90, 0, baseX, target.y + 10, side, mirror);
			}
			return;
		}

		// After the rush, homeX records the current x unless side 1 is alive; triggerEffect and
		// finishAction run on every call that reaches here.
		if (!isSideAlive(1)) {
			world.homeX = x;
			world.moving = false;
			world.lift = 0;
		}

		triggerEffect(0, target);

		finishAction();
	}

	private void updateAction101()
	{
		// Finishes once phase passes endPhase or isSideAlive(1) holds; the method does not return,
		// so the arcs below still update this call.
		if (phase > duration || isSideAlive(1)) {
			if (!isSideAlive(1)) {
				world.homeX = x;
				world.lift = 0;
				world.drift = 0;
			}

			finishAction();
		}

		// First arc: lift is 0, 10, 20 for phases 0 to 2 and 30, 20, 10 for phases 3 to 5, then
		// lands at phase 6.
		if (phase < 3) {
			world.lift = 10 * phase;
			world.drift = swingSpeed;
		} else if (phase < 6) {
			world.lift = 10 * (6 - phase);
			world.drift = swingSpeed;
		}

		if (phase == 6) {
			world.lift = 0;
			world.drift = 0;
		}

		// Phase 17 turns the world around and sets swingSpeed to +20 when the new facing is 2 and
		// -20 when it is 0, so the second arc drifts the new way.
		if (phase == 17) {
			world.facing = world.facing == 0 ? 2 : 0;
			swingSpeed = 20;
			if (world.facing == 0) {
				swingSpeed = -20;
			}

			triggerEffect(0, target);
		}

		if (phase == 8 || phase == 13) {
			playSound((byte)7);
			GameScreen.spawnEffect((short)1, 0, baseX + RandomUtil.nextSigned(5), target.y - target.height / 2 + RandomUtil.nextSigned(5), side, mirror);
		}

		// Second arc: lift 5 to 20 over phases 18 to 21, then 15 down to 0 over phases 22 to 25.
		if (phase > 17) {
			if (phase < 22) {
				world.lift = 5 * (phase - 17);
				world.drift = swingSpeed;
			} else if (phase < 26) {
				world.lift = 5 * (25 - phase);
				world.drift = swingSpeed;
			}
		}
	}

	private void updateAction102()
	{
		Projectile head;
		Particle particle;

		for (int index = 0; index < effects.size(); ++index) {
			head = (Projectile)effects.elementAt(index);
			// Leave a short-lived trail particle behind each missile.
			particles2.addElement(particle = new Particle(head.x, head.y));
			// Each trail particle shows a random frame from effectSprite.
			particle.frame = RandomUtil.nextInt(levelConfig.frameCount);
			head.update();
			// head.target is used without a check; every missile added here is given a target at
			// phase 2.
			if (head.age >= head.duration) {
				GameScreen.spawnEffect((short)1, 0, head.target.x + RandomUtil.nextSigned(5), head.target.y - head.target.height / 2 + RandomUtil.nextSigned(5), side, mirror);

				effects.removeElement(head);
				--index;
			}

		}

		// Trail particles are aged by hand instead of by update(), so they stay where they were
		// dropped and disappear after two updates.
		for (int index = 0; index < particles2.size(); ++index) {
			particle = (Particle)particles2.elementAt(index);
			particle.age++;
			if (particle.age >= 2) {
				particles2.removeElement(particle);
				--index;
			}
		}

		// Phase 2 launches one homing missile at each live spawn target, skipping null entries and
		// actors that cannot be found.
		if (phase == 2) {
			playSound((byte)18);
			for (int index = 0; index < spawnList.size(); ++index) {
				SpawnEntry spawn = (SpawnEntry)spawnList.elementAt(index);
				if (spawn == null) {
					continue;
				}

				Actor2 fly = Actor2.find((int)spawn.targetId, spawn.targetType);
				if (fly == null) {
					continue;
				}

				head = new Projectile();

				head = launchProjectile(
											fly.x - x,
											fly.y - fly.height / 2 - y,
											head
											);

				head.target = fly;
				effects.addElement(head);
			}

		}

		if (phase >= duration && effects.size() == 0) {
			finishAction();
		}
	}

	private void updateAction22()
	{
		// Unlike updateRushPhase, this uses a strict phase < endPhase, so finishAction can run on
		// the endPhase call itself.
		if (phase < duration && !isSideAlive(1)) {
			if (phase == 1) {
				playSound((byte)3);
			}

			// Lift rises by 70 per phase to 280 at phase 4, holds at 330 through phase 10, then
			// falls by 110 per phase: 220, 110, then 0 at phase 13.
			if (phase < 5) {
				world.lift = 70 * phase;
			} else if (phase >= 5 && phase <= 10) {
				world.lift = 330;
			} else if (phase <= 13) {
				world.lift = (13 - phase) * 110;
			}

			if (phase == 10) {
				world.x = baseX;
				world.y = baseY;
			}

			// Phase 13 is the landing: it zeroes lift and spawns the impact effects, and adds the
			// hit spark on target only when side 2 is not alive.
			if (phase == 13) {
				playSound((byte)15);
				updateRandomValue(3, 5, 10, false);
				world.lift = 0;
				if (!isSideAlive(2)) {
					GameScreen.spawnEffect((short)1, 0, baseX + RandomUtil.nextSigned(5), target.y - target.height / 2 + RandomUtil.nextSigned(5), side, mirror);
				}

				GameScreen.spawnEffect((short)9, 0, baseX, baseY, side, mirror);
				triggerEffect(2, target);
				if (stageNumber == 22) {
					GameScreen.spawnEffect((short)45, 0, baseX, baseY + 20, side, mirror);
				}
			}
			return;
		}

		if (!isSideAlive(1)) {
			world.homeX = x;
		}

		finishAction();
	}

	private void updateAction120()
	{
		Particle energy;

		if (phase == 12) {
			playSound((byte)15);
			// With more than one spawn entry, every live spawn actor is hit; otherwise only target
			// is hit.
			if (spawnList.size() > 1) {
				for (int index = 0; index < spawnList.size(); ++index) {
					SpawnEntry spawn = (SpawnEntry)spawnList.elementAt(index);
					if (spawn == null) {
						continue;
					}

					Actor2 fly = Actor2.find((int)spawn.targetId, spawn.targetType);
					if (fly == null) {
						continue;
					}

					triggerEffect(1, fly);
				}

			} else {
				triggerEffect(1, target);
			}

			GameScreen.spawnEffect((short)8, 0, baseX, baseY, side, mirror);
			// The energy particle starts at starOffsets[4][0] from x and 30 below y, moves 10 per
			// update away from side 2's facing, and lasts 12 updates.
			effects.addElement(energy = new Particle(x + starOffsets[4][0], y + 30));
			energy.dx = -10;
			if (side == 2) {
				energy.dx = 10;
			}

			energy.lifetime = 12;
		}

		if (phase == 18 || phase == 22) {
			playSound((byte)14);
		}

		if (phase == 13) {
			updateRandomValue(1, 6, 12, false);
			int direction = -10;
			if (side == 2) {
				direction = 10;
			}

			// The effect line runs 12 steps of 10 units, so it spans 120 units from the energy
			// particle's start.
			GameScreen.spawnEffectLine((short)62, 0, x + starOffsets[4][0], y + 30, x + starOffsets[4][0] + direction * 12, y + 30, side, mirror);
		}

		for (int index = 0; index < effects.size(); ++index) {
			energy = (Particle)effects.elementAt(index);
			energy.update();
			// The frame flickers between 0 and 1 until the last two updates, then shows frame 2;
			// with lifetime 12 that starts at age 10.
			if (energy.age < energy.lifetime - 2) {
				energy.frame = RandomUtil.nextInt(2);
			} else {
				energy.frame = 2;
			}

			// A trail effect is left every third phase at the particle's position.
			if (phase % 3 == 0) {
				GameScreen.spawnEffect((short)59, 0, energy.x, energy.y, side, mirror);
			}

			if (energy.age >= energy.lifetime) {
				effects.removeElement(energy);
				--index;
			}
		}

		if (phase >= duration && effects.size() == 0) {
			finishAction();
			return;
		}
	}

	private void updateAction119()
	{
		// Finishes on isSideAlive(3) or once all legs are done, and deactivates the attachment
		// unless side 1 is alive; execution continues past finishAction this call.
		if ((phase >= duration && effects.size() == 0) || isSideAlive(3)) {
			if (!isSideAlive(1) && world.attachment != null) {
				world.attachment.setState((byte)0);
			}

			finishAction();
		}

		if (phase == 2 || phase == 12 || phase == 22) {
			playSound((byte)19);
		}

		// Phase 2 starts the world moving, activates the attachment if there is one, and fires the
		// outbound shot at the target's middle.
		if (phase == 2) {
			updateRandomValue(3, 5, 10, false);
			world.moving = true;
			if (world.attachment != null) {
				world.attachment.setState((byte)1);
			}

			Projectile head = new Projectile();
			int dx = target.x - x;
			int dy = target.y - target.height / 2 - y;
			head.target = target;

			head = launchProjectile(
				dx,
				dy,
				head
				);

			head.frame = 0;
			head.facing = side;
			effects.addElement(head);
		}

		// Outbound shot (frame 0), return leg (frame 1), final leg back to this actor (frame 2).
		for (int index = 0; index < effects.size(); ++index) {
			Projectile head = (Projectile)effects.elementAt(index);
			head.update();
			// For frame 0 and 1 legs, the hit lands once, when age equals duration; a frame 2 leg
			// that reaches duration stops the world, deactivates the attachment and is removed.
			if (head.age >= head.duration) {
				if (head.frame == 2) {
					world.moving = false;
					if (world.attachment != null) {
						world.attachment.setState((byte)0);
					}

					effects.removeElement(head);
					--index;
				} else if (head.age == head.duration) {
					GameScreen.spawnEffect((short)8, 0, baseX, baseY, side, mirror);
					triggerEffect(1, target);
				}
			}

			// At age 8 the outbound shot is replaced by a homing leg from its current spot to the
			// target's middle, facing the other way.
			if (head.frame == 0 && head.age >= 8) {
				Projectile head2 = new Projectile();
				int dx = target.x - head.x;
				int dy = target.y - target.height / 2 - head.y;
				head2.target = target;

				head2 = launchHomingProjectile(
													dx,
													dy,
													head2,
													head.x,
													head.y,
													target.x,
													target.y - target.height / 2
													);

				head2.frame = 1;
				head2.facing = side == 0 ? 2 : 0;
				effects.addElement(head2);
				effects.removeElement(head);
				--index;
			} else if (head.age >= 22 && head.frame == 1) {
				cooldown = 20;
				Projectile head2 = new Projectile();

				head2 = launchHomingProjectile(
													x - head.x,
													y - head.y,
													head2,
													head.x,
													head.y,
													x,
													y
													);

				head2.frame = 2;
				head2.facing = side;
				effects.addElement(head2);
				effects.removeElement(head);
				--index;
			}

		}

	}

	private void updateAction118()
	{
		Particle header;

		// The particles here are only aged, never moved, and nothing is removed from effects.
		for (int index = 0; index < effects.size(); ++index) {
			header = (Particle)effects.elementAt(index);
			++header.age;
		}

		if (phase == 6) {
			playSound((byte)33);
			updateRandomValue(3, 5, 10, false);
			// Phase 6 hits every live spawn actor at its middle when there is more than one entry,
			// and otherwise hits target at baseX and baseY.
			if (spawnList.size() > 1) {
				for (int index = 0; index < spawnList.size(); ++index) {
					SpawnEntry spawn = (SpawnEntry)spawnList.elementAt(index);
					if (spawn == null) {
						continue;
					}

					Actor2 liquid = Actor2.find((int)spawn.targetId, spawn.targetType);
					if (liquid == null) {
						continue;
					}

					GameScreen.spawnEffect((short)8, 0, liquid.x, liquid.y - liquid.height / 2, side, mirror);
					triggerEffect(1, liquid);
				}

			} else {
				GameScreen.spawnEffect((short)8, 0, baseX, baseY, side, mirror);
				triggerEffect(1, target);
			}
		}

		if (phase >= duration) {
			finishAction();
		}
	}

	private void updateAction117()
	{
		if (phase < duration && !isSideAlive(1)) {
			// 0xA..0x10
			if ((phase >= 10) && (phase <= 16)) {
				// Phases 10 to 12 raise lift to 0, 10, 20 and phases 13 to 15 lower it through 30,
				// 20, 10, all drifting at swingSpeed.
				if (phase < 13) {
					world.lift = 10 * (phase - 10);
					world.drift = swingSpeed;
				} else if (phase < 16) {
					world.lift = 10 * (16 - phase);
					world.drift = swingSpeed;
				}

				if (phase == 16) {
					if (!isSideAlive(2)) {
						// The effect sits two thirds of the target's height above its feet plus
						// 10; for height 30 that is y - 20 + 10 = y - 10.
						GameScreen.spawnEffect((short)25, 0, target.x, target.y - ((target.height / 3) << 1) + 10, side, mirror);
					}

					world.lift = 0;
					world.drift = 0;
					triggerEffect(1, target);
				}
			}

			// 0x12
			if (phase == 18) GameScreen.spawnEffectTimed((short)30, 0, x, y + 10, 200, side, mirror);

			// 0x1A
			if (phase == 26) {
				playSound((byte)5);
				if (!isSideAlive(2)) {
					updateRandomValue(2, 5, 10, false);
					GameScreen.spawnEffect((short)25, 0, target.x, target.y - ((target.height / 3) << 1) + 5, side, mirror);
				}

				world.lift = 0;
				world.drift = 0;
				triggerEffect(1, target);
			}
			// Returning here means finishAction runs only once phase reaches endPhase or side 1 is
			// alive.
			return;
		}

		finishAction();
	}

	private void updateAction116()
	{
		// 0xC
		// 0x1B
		if ((phase == 12) || (phase == 27)) {
			playSound((byte)13);
			// The hit and its effects apply only while side 2 is not alive, but the sound plays
			// either way.
			if (!isSideAlive(2)) {
				updateRandomValue(2, 5, 10, false);
				GameScreen.spawnEffect((short)25, 0, target.x, target.y - ((target.height / 3) << 1) + 10, side, mirror);
				triggerEffect(0, target);
			}
		}

		// 0xF
		if (phase == 15) GameScreen.spawnEffectTimed((short)30, 0, x, y, 300, side, mirror);

		if ((phase >= duration) && (effects.size() == 0)) {
			finishAction();
			return;
		}
	}

	private void updateAction115()
	{
		// The first phase that fires is 12, because 10 is not a multiple of 4; phases 16 and 24
		// aim at spawns, while 12, 20 and 28 fire strays.
		if ((10 <= phase) && (phase < duration) && (phase % 4) == 0)
		{
			// Every 8th phase aims at the next spawned target while any remain; otherwise fire stray shots.
			if ((phase % 8) == 0 && spawnIndex < spawnList.size()) {
				playSound((byte)21);
				// spawnIndex moves on even when the entry is null or its actor is missing, so such
				// an entry uses up its turn without a shot.
				SpawnEntry spawn = (SpawnEntry)spawnList.elementAt(spawnIndex++);

				Actor2 owner;
				if (spawn != null) {
					if ((owner = Actor2.find((int)spawn.targetId, spawn.targetType)) != null) {
						Projectile fly = new Projectile();
						int offsetX = owner.x - x;
						int offsetY = owner.y - owner.height / 2 - y;
						fly.target = owner;

						fly = launchProjectile(
																offsetX,
																offsetY,
																fly
																);

						effects.addElement(fly);
					}
				}

				updateRandomValue(3, 5, 10, false);
			} else {
				for (int i = 0; i < 2; ++i) {
					Projectile projectile = new Projectile();
					// Each stray shot travels 120 plus a random spread sideways and a random
					// vertical amount, flipped horizontally for side 0, and has no target.
					int offsetX = 120 + RandomUtil.nextSigned(30);
					int offsetY = RandomUtil.nextSigned(50);
					if (side == 0) {
						offsetX = -offsetX;
					}
					Projectile phase_projectileTemp = launchProjectile(offsetX, offsetY, projectile);
					effects.addElement(phase_projectileTemp);
				}
			}
		}

		/* Move projectiles. */
		for (int index = 0; index < effects.size(); ++index) {
			Projectile projectile = (Projectile)effects.elementAt(index);
			projectile.update();
			// Every shot leaves an impact effect when it lands, but only targeted shots call
			// triggerEffect.
			if (projectile.age >= projectile.duration) {
				GameScreen.spawnEffect((short)61, 0, projectile.x, projectile.y, side, mirror);
				if (projectile.target != null) triggerEffect(0, projectile.target);

				effects.removeElement(projectile);
				--index;
			}
		}

		if ((phase >= duration) && (effects.size() == 0)) {
			finishAction();
			return;
		}
	}

	private void updateAction114()
	{
		// 0xA
		// 0xE
		// 0x12
		if ((phase == 10) || (phase == 14) || (phase == 18)) {
			// Three shots at phases 10, 14 and 18 aim at the target's middle; each is fired only
			// while side 2 is not alive.
			playSound((byte)21);
			if (!isSideAlive(2)) {
				Projectile projectile = new Projectile();

				projectile = launchProjectile(
				target.x - x,
				target.y - target.height / 2 - y,
				projectile
				);

				effects.addElement(projectile);
			}
		}

		/* Move projectiles. */
		for (int index = 0; index < effects.size(); ++index) {
			Projectile projectile = (Projectile)effects.elementAt(index);
			projectile.update();
			if (projectile.age < projectile.duration) continue;

			GameScreen.spawnEffect((short)61, 0, projectile.x, projectile.y, side, mirror);
			// A landing shot hits target only when nextInt(3) returns 0.
			if (RandomUtil.nextInt(3) == 0) triggerEffect(0, target);

			effects.removeElement(projectile);
			--index;
		}

		if ((phase >= duration) && (effects.size() == 0)) {
			finishAction();
			return;
		}
	}

    // ---- from StageScene.22 ----
    /*
     * Drives a stage scene's timed attack actions one frame at a time. Each update method reads the
     * shared phaseTime and phaseLength, or the game-time window from startTime to endTime. It spawns
     * screen effects on fixed frames, advances its own list of projectiles or particles, and calls
     * finishAction once its ending condition holds. The lists, spawnIndex and the saved coordinates
     * are shared by every routine, so each routine assumes it owns them while its action runs. Many
     * branches check isSideAlive(1) or isSideAlive(2) to skip moving the world or spawning.
     */
    // Timed attack sequences of a stage scene and the per-frame updates that drive them.
	/**
	 * Main working list for most routines; depending on the routine it holds Projectile or
	 * Particle objects, and each routine casts elements to the type it adds.
	 */
	/**
	 * Accumulated with speed in the sequences; updateFalling keeps x here in thousandths,
	 * resetting it to homeX * 1000 and dividing by 1000 when placing particles.
	 */
	/**
	 * When true, the closing branch of each sequence calls Sound.stop before finishing.
	 */
	/**
	 * Secondary list: shots launched by updateSpawner and trail particles left by
	 * updateWaveAttack.
	 */
	/**
	 * Cursor into spawnList for the spawner and the sequences, and into screen.players for
	 * updateTargeting.
	 */
	/**
	 * Together with savedY, the position the world is moved back to at frame 24 of each sequence.
	 */
	/**
	 * Holds Projectile entries whose elapsed counters updateFlashes, updateSparkDelay and
	 * updateFadeOut advance.
	 */

	/**
	 * Spawns one bomb aimed at target four frames before phaseLength, only when side 2 is not
	 * alive. It then advances every bomb, and a bomb whose elapsed reaches its duration spawns its
	 * impact effects and is removed. The action ends only once phaseLength is reached and the list
	 * has drained, so a bomb still in flight lands before finishAction.
	 */
	private void updateAction113() {
		if (this.phaseTime == this.duration - 4 && !this.isSideAlive(2)) {
			Projectile blank = new Projectile();
			// Offsets are relative to centerX/centerY and aim at the target's vertical middle, its
			// y minus half its height.
			Projectile bomb = this.spawnProjectile(this.target.x - this.centerX, this.target.y - this.target.height / 2 - this.centerY, blank);
			this.projectiles.add(bomb);
		}

		for (int i = 0; i < this.projectiles.size(); ++i) {
			Projectile bomb;
			(bomb = (Projectile) this.projectiles.get(i)).advance();
			// Variant 150 maps to effect variant 1 and variant 113 to 0; any other variant gives
			// 2, which switches to the two-effect impact below.
			int effectVariant = 0;
			if (this.variant == 150) {
				effectVariant = 1;
			} else if (this.variant != 113) {
				effectVariant = 2;
			}

			if (bomb.elapsed >= bomb.duration) {
				if (effectVariant < 2) {
					GameScreen.spawnEffect((short) 60, effectVariant, bomb.x, bomb.y, this.side, this.owner);
				} else {
					GameScreen.spawnEffect((short) 34, 0, bomb.x, bomb.y, this.side, this.owner);
					GameScreen.spawnEffect((short) 87, this.secondary, bomb.x, bomb.y, this.side, this.owner);
				}

				this.projectiles.remove(bomb);
				// Stepping i back after the removal keeps the element that shifted into slot i
				// from being skipped.
				--i;
			}
		}

		if (this.phaseTime >= this.duration && this.projectiles.size() == 0) {
			this.finishAction();
		}

	}

	/**
	 * Frame 1 plays a sound. On frames below 10 that divide by 3 (3, 6, 9, and 0 if reached) it
	 * adds a shot at target, a hit effect jittered by nextOffset(15) around home, and a 1-in-3
	 * shake roll.
	 */
	private void updateAction168() {
		if (this.phaseTime == 1) {
			this.playSound((byte) 4);
		}

		if (this.phaseTime < 10 && this.phaseTime % 3 == 0) {
			this.addShot(0, this.target);
			GameScreen.spawnEffect((short) 1, 0, this.homeX + RandomUtil.nextOffset(15), this.homeY + RandomUtil.nextOffset(15), this.side, this.owner);
			this.updateRandomValue(3, 5, 10, false);
		}

		if (this.phaseTime >= this.duration) {
			this.finishAction();
		}

	}

	/**
	 * Expects projectiles to already hold Particle entries. Frame 4 sets every state to 2. Frame
	 * 12 lines them up in a column 4 apart, starting 28 above world.y, with vx set to speed. Every
	 * frame they update, and on every fourth frame the first particle within 30 of target in x
	 * triggers a hit on target.
	 */
	private void updateAction108() {
		if (this.phaseTime == 1 || this.phaseTime == 8) {
			this.playSound((byte) 10);
		}

		if (this.phaseTime == 4) {
			for (int i = 0; i < this.projectiles.size(); ++i) {
				Particle particle;
				(particle = (Particle) this.projectiles.get(i)).state = 2;
			}
		}

		int i;
		if (this.phaseTime == 12) {
			for (i = 0; i < this.projectiles.size(); ++i) {
				Particle particle;
				(particle = (Particle) this.projectiles.get(i)).x = !this.isSideAlive(1) ? (this.side == 0 ? this.world.x + 20 : this.world.x - 20) : this.centerX;
				particle.y = this.world.y - 28 + i * 4;
				particle.vx = this.speed;
			}
		}

		for (i = 0; i < this.projectiles.size(); ++i) {
			Particle particle;
			(particle = (Particle) this.projectiles.get(i)).update();
			// Only index 0 is tested, so at most one hit is added per qualifying frame.
			if (!this.isSideAlive(2) && i == 0 && this.phaseTime % 4 == 0 && RandomUtil.absValue(particle.x - this.target.x) < 30) {
				GameScreen.spawnEffect((short) 1, 0, this.target.x + RandomUtil.nextOffset(5), this.target.y - this.target.height / 2 + RandomUtil.nextOffset(5), this.side, this.owner);
				this.addShot(0, this.target);
			}
		}

		// When the action ends with side 1 not alive, the world is marked finished and stopped.
		if (this.phaseTime >= this.duration) {
			if (!this.isSideAlive(1)) {
				this.world.finished = true;
				this.world.moveSpeed = 0;
			}

			this.finishAction();
		} else if (this.phaseTime >= 12 && !this.isSideAlive(1)) {
			this.world.moveSpeed = this.speed;
		}

	}

	/**
	 * Between frame 11 and phaseLength, every fourth frame (the first is 12) plays a sound and
	 * launches one shot. While entries remain, the shot aims at the next spawnList actor; after
	 * that, if side 2 is not alive, at a point within nextOffset(30) of target. A null entry still
	 * uses up its slot but launches nothing. The action ends once phaseLength is reached and every
	 * shot has landed.
	 */
	private void updateAction106() {
		if (this.phaseTime > 10 && this.phaseTime < this.duration && this.phaseTime % 4 == 0) {
			this.playSound((byte) 19);
			if (this.spawnIndex < this.spawnList.size()) {
				SpawnEntry entry = (SpawnEntry) this.spawnList.get(this.spawnIndex);
				++this.spawnIndex;
				if (entry != null) {
					Actor2 actor = Actor2.find((int) entry.targetId, entry.targetType);
					if (actor != null) {
						Projectile shot;
						(shot = this.spawnProjectile(actor.x - this.centerX, actor.y - actor.height / 2 - this.centerY, new Projectile())).delay = RandomUtil.nextInt(3);
						shot.target = actor;
						this.particles.add(shot);
					}
				}
			}
			else if (!this.isSideAlive(2)) {
				Projectile shot;
				(shot = this.spawnProjectile(this.target.x + RandomUtil.nextOffset(30) - this.centerX, this.target.y + RandomUtil.nextOffset(30) - this.target.height / 2 - this.centerY, new Projectile())).delay = RandomUtil.nextInt(3);
				this.particles.add(shot);
			}
		}

		for (int i = 0; i < this.particles.size(); ++i) {
			Projectile shot;
			(shot = (Projectile) this.particles.get(i)).advance();
			if (shot.elapsed >= shot.duration) {
				// A shot tied to an actor places effect 55 at the actor's current position with
				// its sheet and frame, so the effect follows the actor even if it moved.
				if (shot.target != null) {
					GameScreen.spawnEffect((short) 55, 0, shot.target.x, shot.target.y - shot.target.height / 2, shot.target.sheet, shot.target.frame, this.side, this.owner);
				} else {
					GameScreen.spawnEffect((short) 55, 0, shot.x, shot.y, this.side, this.owner);
				}

				this.particles.remove(shot);
				--i;
			}
		}

		if (this.phaseTime >= this.duration && this.particles.size() == 0) {
			this.finishAction();
		}

	}

	/**
	 * Bounces each particle's y between 0 and -30: one moving with positive vy reverses once y
	 * reaches 0, and one with negative vy reverses at -30 or beyond. For example, y -28 and vy -4
	 * gives -32, and the next frame flips vy to 4 and returns y to -28.
	 */
	private void updateAction10015() {
		for (int i = 0; i < this.projectiles.size(); ++i) {
			Particle particle;
			if ((particle = (Particle) this.projectiles.get(i)).vy > 0 && particle.y >= 0 || particle.vy < 0 && particle.y <= -30) {
				particle.vy = -particle.vy;
			}

			particle.y += particle.vy;
		}

		// At frame 30, with side 1 not alive, the world snaps back to home.
		if (this.phaseTime == 30 && !this.isSideAlive(1)) {
			this.world.x = this.homeX;
			this.world.y = this.homeY;
		}

		if (this.phaseTime >= this.duration) {
			this.finishAction();
		}

	}

	/**
	 * Adds gravity to velocityY, moves the saved point by the velocities, and drops one trail
	 * particle there each frame while phaseTime is below phaseLength. Each particle lives 8
	 * frames. At phaseLength the point resets to home and an effect fires 10 below home. The
	 * action ends on a later frame, once phaseTime is past the spawning range and all trail
	 * particles have expired.
	 */
	private void updateAction10012() {
		this.velocityY += this.gravity;
		this.savedX2 += this.velocityX;
		this.savedY2 += this.velocityY;
		if (this.phaseTime == this.duration) {
			this.savedX2 = this.homeX * 1000;
			this.savedY2 = this.homeY;
			GameScreen.spawnEffect((short) 68, 0, this.homeX, this.homeY + 10, this.side, this.owner);
		}

		int i;
		Particle particle;
		if (this.phaseTime < this.duration) {
			// The loop body runs exactly once, giving one particle per frame.
			for (i = 0; i <= 0; ++i) {
				(particle = new Particle()).x = this.savedX2 / 1000;
				particle.y = this.savedY2;
				if (RandomUtil.nextInt(3) == 0) {
					particle.sprite = this.spriteA;
				} else {
					particle.sprite = this.spriteB;
				}

				this.projectiles.add(particle);
			}
		} else if (this.projectiles.size() == 0) {
			this.finishAction();
		}

		for (i = 0; i < this.projectiles.size(); ++i) {
			particle = (Particle) this.projectiles.get(i);
			++particle.age;
			if (particle.age >= 8) {
				this.projectiles.remove(particle);
				--i;
			}
		}

	}

	/**
	 * After frame 10 it counts up elapsed on every particles2 entry without removing any. The end
	 * is set by game time: once game.time - startTime reaches endTime.
	 */
	private void updateAction10006() {
		int i;
		if (this.phaseTime > 10) {
			for (i = 0; i < this.particles2.size(); ++i) {
				Projectile spark = (Projectile) this.particles2.get(i);
				++spark.elapsed;
			}
		}

		if (Game.currentTime - this.startTime >= this.endTime) {
			this.finishAction();
		}

	}

	/**
	 * At frame 5, with side 1 not alive, effect 30 receives the remaining time minus 200, narrowed
	 * to a short. For example, endTime 3000 with 500 elapsed passes 2300. The end is set by game
	 * time, not by phaseTime.
	 */
	private void updateAction10010() {
		if (this.phaseTime == 5 && !this.isSideAlive(1)) {
			GameScreen.spawnEffect((short) 30, 2, this.world.x, this.world.y - this.world.height / 2, (short) ((int) (this.endTime - (Game.currentTime - this.startTime) - 200L)), this.side, this.owner);
		}

		if (Game.currentTime - this.startTime >= this.endTime) {
			this.finishAction();
		}

	}

	/**
	 * At frame 5 this shows the same timer effect as updateBurstTimer and pins centerX/centerY to
	 * the world. Frames 20 and 40 launch a column of four waves 20 apart, starting 30 above
	 * centerY, placed dir*20 ahead with vx dir*40. A wave leaves a trail particle and then steps
	 * whenever its age is 1 more than a multiple of 3, and is dropped past age 13. A trail's stage
	 * rises on each even age above 6, and the trail is removed once stage exceeds 2.
	 */
	private void updateAction10008() {
		int i;
		Particle current;
		if (this.phaseTime == 5 && !this.isSideAlive(1)) {
			GameScreen.spawnEffect((short) 30, 2, this.world.x, this.world.y - this.world.height / 2, (short) ((int) (this.endTime - (Game.currentTime - this.startTime) - 200L)), this.side, this.owner);
			this.centerX = this.world.x;
			this.centerY = this.world.y;
		}

		Particle wave;
		if (this.phaseTime == 20 || this.phaseTime == 40) {
			for (i = 0; i < 4; ++i) {
				(wave = new Particle()).x = this.centerX + this.dir * 20;
				wave.y = this.centerY - 30 + i * 20;
				wave.vx = this.dir * 40;
				this.projectiles.add(wave);
			}
		}

		for (i = 0; i < this.particles.size(); ++i) {
			current = (Particle) this.particles.get(i);
			wave = current;
			++current.age;
			if (wave.age > 6 && wave.age % 2 == 0) {
				++wave.stage;
			}

			if (wave.stage > 2) {
				this.particles.remove(wave);
				--i;
			}
		}

		for (i = 0; i < this.projectiles.size(); ++i) {
			current = (Particle) this.projectiles.get(i);
			(wave = current).age++;
			if (wave.age % 3 == 1) {
				Particle trail;
				(trail = new Particle()).x = wave.x;
				trail.y = wave.y;
				this.particles.add(trail);
				wave.x += wave.vx;
			}

			if (wave.age > 13) {
				this.projectiles.remove(wave);
			}
		}

		if (Game.currentTime - this.startTime >= this.endTime) {
			this.finishAction();
		}

	}

	/**
	 * Pulses on frames 3, 9, 15, 21 and 27 (below 30 and 3 mod 6), each with a shake roll and a
	 * column of four effects. The column moves 40 further out per pulse: phaseTime / 6 runs from 0
	 * at frame 3 to 4 at frame 27, so the x offset goes from dir*20 to dir*180.
	 */
	private void updateAction10009() {
		int i;
		if (this.phaseTime < 30 && this.phaseTime % 6 == 3) {
			this.updateRandomValue(3, 5, 10, false);

			for (i = 0; i < 4; ++i) {
				GameScreen.spawnEffect((short) 52, 0, this.centerX + this.dir * 20 + this.dir * (this.phaseTime / 6) * 40, this.centerY - 30 + i * 20, this.side, this.owner);
			}
		}

		if (this.phaseTime >= this.duration) {
			this.finishAction();
		}

	}

	/**
	 * A flash fires its two effects and a shake roll while its elapsed is still 0, then counts up
	 * and is removed at 8, so each flash lasts 8 calls. The action ends once phaseLength is
	 * reached and no flashes remain.
	 */
	private void updateAction10007() {
		int i;
		Projectile flash;
		for (i = 0; i < this.particles2.size(); ++i) {
			if ((flash = (Projectile) this.particles2.get(i)).elapsed == 0) {
				this.updateRandomValue(2, 6, 10, false);
				GameScreen.spawnEffect((short) 63, 0, flash.x, flash.y, this.side, this.owner);
				GameScreen.spawnEffect((short) 59, 0, flash.x, flash.y, this.side, this.owner);
			}

			++flash.elapsed;
			if (flash.elapsed >= 8) {
				this.particles2.remove(flash);
				--i;
			}
		}

		if (this.phaseTime >= this.duration && this.particles2.size() == 0) {
			this.finishAction();
		}

	}

	/**
	 * Same as updateSparkDelay, except the counters start only after frame 25.
	 */
	private void updateAction10011() {
		int i;
		Projectile fading;
		if (this.phaseTime > 25) {
			for (i = 0; i < this.particles2.size(); ++i) {
				fading = (Projectile) this.particles2.get(i);
				++fading.elapsed;
			}
		}

		if (Game.currentTime - this.startTime >= this.endTime) {
			this.finishAction();
		}

	}

	/**
	 * Frame 5 shows the remaining-time effect. On frames where nextInt(6) returns 0, it scans
	 * screen.players from spawnIndex for the first other player within 220 of the world. It marks
	 * that player with effect 22, using the world's sheet and frame, and moves spawnIndex past it,
	 * wrapping to 0. Repeated picks therefore rotate through nearby players. The action ends by
	 * game time, or as soon as side 1 is alive.
	 */
	private void updateAction10005() {
		if (this.phaseTime == 5) {
			GameScreen.spawnEffect((short) 30, 2, this.world.x, this.world.y - this.world.height / 2, (short) ((int) (this.endTime - (Game.currentTime - this.startTime) - 200L)), this.side, this.owner);
		}

		if (RandomUtil.nextInt(6) == 0) {
			for (int index = this.spawnIndex; index < GameScreen.players.size(); ++index) {
				Actor2 player = (Actor2) GameScreen.players.get(index);
				if (this.spawnIndex == GameScreen.players.size() - 1) {
					this.spawnIndex = 0;
				}

				if (player != this.world && Actor2.distance(this.world.x, this.world.y, player.x, player.y) <= 220) {
					this.spawnIndex = index + 1;
					if (this.spawnIndex >= GameScreen.players.size()) {
						this.spawnIndex = 0;
					}

					GameScreen.spawnEffect((short) 22, 0, player.x, player.y - player.height / 2, this.world.sheet, this.world.frame, (byte) this.world.playerIndex, this.owner);
					break;
				}
			}
		}

		if (Game.currentTime - this.startTime >= this.endTime || this.isSideAlive(1)) {
			this.finishAction();
		}

	}

	/**
	 * Spawns three elliptical rings on frames 2, 8 and 14, each point living 8 frames. The rings
	 * are 8 points 45 degrees apart with factors 43 and 23, then 12 points from 22 degrees in
	 * 30-degree steps with 65 and 40, then 16 points from 45 degrees in 22-degree steps with 100
	 * and 65. Each factor multiplies the RandomUtil cos or sin result, which is then divided by
	 * 1000.
	 */
	private void updateAction10004() {
		int i;
		Particle particle;
		int angle;
		if (this.phaseTime == 2) {
			angle = 0;

			for (int j = 0; j < 8; ++j) {
				angle %= 360;
				particle = new Particle(this.centerX + RandomUtil.cos(angle) * 43 / 1000, this.centerY + RandomUtil.sin(angle) * 23 / 1000);
				this.projectiles.add(particle);
				GameScreen.spawnEffect((short) 66, 0, particle.x, particle.y, this.side, this.owner);
				angle += 45;
			}
		}

		if (this.phaseTime == 8) {
			angle = 22;

			for (i = 0; i < 12; ++i) {
				angle %= 360;
				particle = new Particle(this.centerX + RandomUtil.cos(angle) * 65 / 1000, this.centerY + RandomUtil.sin(angle) * 40 / 1000);
				this.projectiles.add(particle);
				GameScreen.spawnEffect((short) 66, 0, particle.x, particle.y, this.side, this.owner);
				angle += 30;
			}
		}

		if (this.phaseTime == 14) {
			angle = 45;
			this.updateRandomValue(2, 6, 12, false);

			for (i = 0; i < 16; ++i) {
				// The modulo keeps angles below 360; the last point of this ring uses 375 % 360 =
				// 15.
				angle %= 360;
				particle = new Particle(this.centerX + RandomUtil.cos(angle) * 100 / 1000, this.centerY + RandomUtil.sin(angle) * 65 / 1000);
				this.projectiles.add(particle);
				GameScreen.spawnEffect((short) 66, 0, particle.x, particle.y, this.side, this.owner);
				angle += 22;
			}
		}

		for (i = 0; i < this.projectiles.size(); ++i) {
			particle = (Particle) this.projectiles.get(i);
			++particle.age;
			if (particle.age >= 8) {
				this.projectiles.remove(particle);
				--i;
			}
		}

		if (this.phaseTime >= this.duration) {
			this.finishAction();
		}

	}

	/**
	 * Scripts the world's bobOffset. It rises 40 per frame to 200 at frame 5, holds at 480 with
	 * the world frozen for frames 6 to 12, and at 13 the world unfreezes and returns home. It then
	 * falls as (17 - t) * 120, from 360 at frame 14 to 0 at 17, and stays at 0. Frame 18 adds
	 * landing effects and a shake roll. The action ends at phaseLength, or as soon as side 1 is
	 * alive.
	 */
	private void updateAction10002() {
		if (this.phaseTime < this.duration && !this.isSideAlive(1)) {
			if (this.phaseTime < 6) {
				this.world.bobOffset = this.phaseTime * 40;
			}

			if (this.phaseTime >= 6 && this.phaseTime <= 12) {
				this.world.bobOffset = 480;
				this.world.frozen = true;
			}

			if (this.phaseTime == 13) {
				this.world.frozen = false;
				this.world.x = this.homeX;
				this.world.y = this.homeY;
			}

			if (this.phaseTime > 13 && this.phaseTime < 18) {
				this.world.bobOffset = (17 - this.phaseTime) * 120;
			}

			if (this.phaseTime >= 18) {
				this.world.bobOffset = 0;
			}

			if (this.phaseTime == 18) {
				this.updateRandomValue(2, 6, 10, false);
				GameScreen.spawnEffect((short) 65, 0, this.world.x, this.world.y + 22, this.side, this.owner);
				GameScreen.spawnEffect((short) 59, 0, this.world.x + RandomUtil.nextOffset(10), this.world.y, this.side, this.owner);
				GameScreen.spawnEffect((short) 59, 0, this.world.x + RandomUtil.nextOffset(10), this.world.y, this.side, this.owner);
			}

		} else {
			this.finishAction();
		}
	}

	/**
	 * Adds a particle at home on frame 15 and a stage-2 one on frame 17. On frames 19 and 21, any
	 * particle at stage 2 or 4 moves up two stages, so the second particle goes 2 to 4 to 6. From
	 * frame 26 every particle ages instead. The end test uses game time and does not depend on
	 * these frames.
	 */
	private void updateAction10018() {
		if (this.phaseTime == 15) {
			Particle first = new Particle(this.homeX, this.homeY);
			this.projectiles.add(first);
		}

		if (Game.currentTime - this.startTime >= this.endTime) {
			this.finishAction();
		}

		if (this.phaseTime == 17) {
			Particle second;
			(second = new Particle(this.homeX, this.homeY)).stage = 2;
			this.projectiles.add(second);
		}

		if (this.phaseTime == 19 || this.phaseTime == 21 || this.phaseTime > 25) {
			for (int i = 0; i < this.projectiles.size(); ++i) {
				Particle particle = (Particle) this.projectiles.get(i);
				if (this.phaseTime >= 25) {
					++particle.age;
				} else if (particle.stage == 2 || particle.stage == 4) {
					particle.stage += 2;
				}
			}

		}
	}

	/**
	 * Runs while phaseTime is below phaseLength and side 1 is not alive. At frame 6 the world
	 * starts moving at 8 (-8 when side is 0), and at 14 it stops and freezes. Frame 20 flags every
	 * listed actor, frame 24 swaps side and returns the world to savedX/savedY, and frame 26
	 * unfreezes it. The closing branch runs once: it stops sound if enabled, rolls a local-only
	 * shake, detonates each mark on its actor with effect 64 and a hit, and finishes.
	 */
	private void updateAction123() {
		if (this.phaseTime < this.duration && !this.isSideAlive(1)) {
			this.savedX2 += this.speed;
			if (this.phaseTime == 6) {
				this.speed = 8;
				if (this.side == 0) {
					this.speed = -8;
				}

				this.world.moveSpeed = this.speed;
			}

			if (this.phaseTime == 10) {
				if (this.variant == 217 && !Game.muted) {
					GameScreen.spawnEffect((short) 137, 0, this.world.x, this.world.y + 10, this.side, this.owner);
				}
			}

			if (this.phaseTime == 12) {
				this.world.frozen = true;
			}

			if (this.phaseTime == 14) {
				this.speed = 0;
				this.world.moveSpeed = this.speed;
				this.world.frozen = true;
			}

			int i;
			SpawnEntry entry;
			if (this.phaseTime == 20) {
				for (i = 0; i < this.spawnList.size(); ++i) {
					Actor2 actor;
					if ((entry = (SpawnEntry) this.spawnList.get(i)) != null && (actor = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
						GameScreen.spawnEffect((short) 108, 1, actor.x, actor.y - actor.height / 2, this.side, this.owner);
						GameScreen.spawnEffect((short) 24, 0, actor.x, actor.y, actor.sheet, actor.frame, (byte) 0, null);
					}
				}
			}

			Actor2 owner;
			Particle particle;
			// Marks start at frame 18, the first multiple of 3 from 16. Each such frame uses up
			// one spawnList slot, even when the entry is null or its actor is not found.
			if (this.phaseTime >= 16 && this.phaseTime % 3 == 0 && this.spawnIndex < this.spawnList.size()) {
				entry = (SpawnEntry) this.spawnList.get(this.spawnIndex);
				++this.spawnIndex;
				if (entry != null && (owner = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
					(particle = new Particle(owner.x, owner.y - owner.height / 2)).owner = owner;
					this.projectiles.add(particle);
				}
			}

			// Marks follow the actors they were attached to.
			for (i = 0; i < this.projectiles.size(); ++i) {
				particle = (Particle) this.projectiles.get(i);
				++particle.age;
				particle.x = particle.owner.x;
				particle.y = particle.owner.y - particle.owner.height / 2;
			}

			// Re-anchors the center on the world's new position. For example, world at (100, 200)
			// with height 40, after toggling from 0 to 2, gives centerX 115, centerY 175, savedX2
			// 37 and savedY2 178.
			if (this.phaseTime == 24) {
				this.toggleSide();
				this.world.playerIndex = this.side;
				this.world.x = this.savedX;
				this.world.y = this.savedY;
				this.centerX = this.world.x;
				this.centerY = this.world.y - this.world.height / 2;
				this.savedX2 = this.centerX - 15;
				this.savedY2 = this.world.y - 22;
				int offset = -15;
				if (this.side == 2) {
					offset = 15;
					this.savedX2 = this.centerX - 63;
				}

				this.centerX += offset;
				this.centerY -= 5;
			}

			if (this.phaseTime == 26) {
				this.world.frozen = false;
			}

		} else {
			if (this.soundEnabled) {
				Sound.stop();
			}

			this.updateRandomValue(10, 5, 10, true);

			for (int i = 0; i < this.projectiles.size(); ++i) {
				Particle particle = (Particle) this.projectiles.get(i);
				int effectVariant = 0;
				if (this.variant == 185) {
					effectVariant = 1;
				}

				GameScreen.spawnEffect((short) 64, effectVariant, particle.x, particle.y, this.side, this.owner);
				this.addShot(1, particle.owner);
			}

			this.finishAction();
		}
	}

	/**
	 * Follows the same timeline as runSequenceOne, but effect 137 at frame 10 ignores variant.
	 * From frame 12, every third frame fires a Projectile at the next listed actor. It starts from
	 * the center, or vertically from world.y when side 1 is not alive. A shot hits when elapsed
	 * equals duration and pins to the actor. For the next three frames it jolts the actor's
	 * bobOffset with nextRange(20, 30) and adds a -1 shot.
	 */
	private void updateAction283() {
		if (this.phaseTime < this.duration && !this.isSideAlive(1)) {
			this.savedX2 += this.speed;
			if (this.phaseTime == 6) {
				this.speed = 8;
				if (this.side == 0) {
					this.speed = -8;
				}

				this.world.moveSpeed = this.speed;
			}

			if (this.phaseTime == 10) {
				if (!Game.muted) {
					GameScreen.spawnEffect((short) 137, 1, this.world.x, this.world.y + 10, this.side, this.owner);
				}
			}

			if (this.phaseTime == 12) {
				this.world.frozen = true;
			}

			if (this.phaseTime == 14) {
				this.speed = 0;
				this.world.moveSpeed = this.speed;
				this.world.frozen = true;
			}

			int i;
			SpawnEntry entry;
			if (this.phaseTime == 20) {
				for (i = 0; i < this.spawnList.size(); ++i) {
					Actor2 actor;
					if ((entry = (SpawnEntry) this.spawnList.get(i)) != null && (actor = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
						GameScreen.spawnEffect((short) 108, 1, actor.x, actor.y - actor.height / 2, this.side, this.owner);
					}
				}
			}

			Projectile shot;
			if (this.phaseTime >= 10 && this.phaseTime % 3 == 0 && this.spawnIndex < this.spawnList.size()) {
				entry = (SpawnEntry) this.spawnList.get(this.spawnIndex);
				++this.spawnIndex;
				Actor2 actor;
				if (entry != null && (actor = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
					Projectile blank = new Projectile();
					int originY = this.centerY;
					if (!this.isSideAlive(1)) {
						originY = this.world.y;
					}

					shot = this.spawnProjectile(actor.x - this.centerX, actor.y - originY, blank, this.centerX, originY, actor.x, actor.y);
					shot.target = actor;
					this.projectiles.add(shot);
				}
			}

			for (i = 0; i < this.projectiles.size(); ++i) {
				(shot = (Projectile) this.projectiles.get(i)).advance();
				// The equality test makes the +1 hit and the pinning happen exactly once per shot.
				if (shot.elapsed == shot.duration) {
					this.addShot(1, shot.target);
					shot.vx = 0;
					shot.vy = 0;
					shot.x = shot.target.x;
					shot.y = shot.target.y;
				}

				if (shot.elapsed > shot.duration) {
					shot.target.bobOffset = RandomUtil.nextRange(20, 30);
					if (shot.elapsed < shot.duration + 4) {
						this.addShot(-1, shot.target);
					}
				}
			}

			if (this.phaseTime == 24) {
				this.toggleSide();
				this.world.playerIndex = this.side;
				this.world.x = this.savedX;
				this.world.y = this.savedY;
				this.centerX = this.world.x;
				this.centerY = this.world.y - this.world.height / 2;
				this.savedX2 = this.centerX - 15;
				this.savedY2 = this.world.y - 22;
				int offset = -15;
				if (this.side == 2) {
					offset = 15;
					this.savedX2 = this.centerX - 63;
				}

				this.centerX += offset;
				this.centerY -= 5;
			}

			if (this.phaseTime == 26) {
				this.world.frozen = false;
			}

		} else {
			if (this.soundEnabled) {
				Sound.stop();
			}

			this.updateRandomValue(10, 5, 10, true);

			for (int i = 0; i < this.projectiles.size(); ++i) {
				Projectile shot = (Projectile) this.projectiles.get(i);
				// The shot was pinned to the target's feet, so subtracting half the target's
				// height centers the effect on it.
				GameScreen.spawnEffect((short) 64, 2, shot.x, shot.y - shot.target.height / 2, this.side, this.owner);
				this.addShot(1, shot.target);
			}

			this.finishAction();
		}
	}

	/**
	 * Identical to runSequenceTwo except that the frame-10 and closing effects use variants 2 and
	 * 3.
	 */
	private void updateAction483() {
		if (this.phaseTime < this.duration && !this.isSideAlive(1)) {
			this.savedX2 += this.speed;
			if (this.phaseTime == 6) {
				this.speed = 8;
				if (this.side == 0) {
					this.speed = -8;
				}

				this.world.moveSpeed = this.speed;
			}

			if (this.phaseTime == 10) {
				if (!Game.muted) {
					GameScreen.spawnEffect((short) 137, 2, this.world.x, this.world.y + 10, this.side, this.owner);
				}
			}

			if (this.phaseTime == 12) {
				this.world.frozen = true;
			}

			if (this.phaseTime == 14) {
				this.speed = 0;
				this.world.moveSpeed = this.speed;
				this.world.frozen = true;
			}

			int i;
			SpawnEntry entry;
			if (this.phaseTime == 20) {
				for (i = 0; i < this.spawnList.size(); ++i) {
					Actor2 actor;
					if ((entry = (SpawnEntry) this.spawnList.get(i)) != null && (actor = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
						GameScreen.spawnEffect((short) 108, 1, actor.x, actor.y - actor.height / 2, this.side, this.owner);
					}
				}
			}

			Projectile shot;
			if (this.phaseTime >= 10 && this.phaseTime % 3 == 0 && this.spawnIndex < this.spawnList.size()) {
				entry = (SpawnEntry) this.spawnList.get(this.spawnIndex);
				++this.spawnIndex;
				Actor2 actor;
				if (entry != null && (actor = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
					Projectile blank = new Projectile();
					int originY = this.centerY;
					if (!this.isSideAlive(1)) {
						originY = this.world.y;
					}

					shot = this.spawnProjectile(actor.x - this.centerX, actor.y - originY, blank, this.centerX, originY, actor.x, actor.y);
					shot.target = actor;
					this.projectiles.add(shot);
				}
			}

			for (i = 0; i < this.projectiles.size(); ++i) {
				(shot = (Projectile) this.projectiles.get(i)).advance();
				if (shot.elapsed == shot.duration) {
					this.addShot(1, shot.target);
					shot.vx = 0;
					shot.vy = 0;
					shot.x = shot.target.x;
					shot.y = shot.target.y;
				}

				if (shot.elapsed > shot.duration) {
					shot.target.bobOffset = RandomUtil.nextRange(20, 30);
					if (shot.elapsed < shot.duration + 4) {
						this.addShot(-1, shot.target);
					}
				}
			}

			if (this.phaseTime == 24) {
				this.toggleSide();
				this.world.playerIndex = this.side;
				this.world.x = this.savedX;
				this.world.y = this.savedY;
				this.centerX = this.world.x;
				this.centerY = this.world.y - this.world.height / 2;
				this.savedX2 = this.centerX - 15;
				this.savedY2 = this.world.y - 22;
				int offset = -15;
				if (this.side == 2) {
					offset = 15;
					this.savedX2 = this.centerX - 63;
				}

				this.centerX += offset;
				this.centerY -= 5;
			}

			if (this.phaseTime == 26) {
				this.world.frozen = false;
			}

		} else {
			if (this.soundEnabled) {
				Sound.stop();
			}

			this.updateRandomValue(10, 5, 10, true);

			for (int i = 0; i < this.projectiles.size(); ++i) {
				Projectile shot = (Projectile) this.projectiles.get(i);
				GameScreen.spawnEffect((short) 64, 3, shot.x, shot.y - shot.target.height / 2, this.side, this.owner);
				this.addShot(1, shot.target);
			}

			this.finishAction();
		}
	}

	/**
	 * Maps 2 to 0 and every other side, including 1, to 2.
	 */
	private void toggleSide() {
		this.side = (byte) (this.side == 2 ? 0 : 2);
	}

	// With a 1-in-chance roll, sets the screen shake to a random value in [min, max].
	private void updateRandomValue(int chance, int min, int max, boolean localOnly) {
		// With localOnly false the roll always happens; with it true, only when side 1 is not
		// alive and the world is the screen's local player.
		if ((!localOnly || !this.isSideAlive(1) && this.world == GameScreen.localPlayer) && RandomUtil.nextInt(chance) == 0) {
			Collision.shake = RandomUtil.nextRange(min, max);
		}

	}

    // ---- from StageScene.23 ----
    /*
     * Scripts timed attack sequences, one private update routine per sequence, each meant to be called
     * once per tick while the inherited timer counts up. At fixed timer values a routine plays sounds,
     * spawns screen effects, calls strike on actors, moves or pauses the world actor, or launches and
     * advances entries in the projectiles list. Many steps run only when isSideAlive(n) returns false
     * for a given n. Every routine ends by calling finish once timer reaches endTime, and some first
     * restore the world's position, pause flag or lift. The fields below carry state between calls, so
     * a routine expects the same instance to be ticked in order from timer 0 or 1.
     */
    /**
     * Each update routine reads timer, endTime, facing, variant, baseX/baseY, world and attackType
     * from Actor and changes them through strike, shake, finish and the world fields.
     */
	/**
	 * Position in spawnList of the next entry updateProjectiles will launch; it only grows, so
	 * each entry is tried at most once, even when its actor cannot be found.
	 */
	/**
	 * Gates every Sound.play call, so turning it off silences all routines without changing their
	 * timing.
	 */
	/**
	 * Actor aimed at by most routines; its x, y and height are read without a null check
	 * everywhere except the hit blocks of updateCameraPhase and updateSpecialPhase, so it must be
	 * set before those routines run.
	 */
	/**
	 * In-flight objects ticked each call; entries are removed during iteration, so every loop over
	 * it steps i1 back after a removal.
	 */
	/**
	 * Short-lived trail particles used only by updateAttackPhase, each dropped once its age
	 * reaches 4.
	 */

	/**
	 * Timeline: sounds at ticks 13 and 20, an effect on every resolvable spawn actor at 15, then
	 * launches from tick 21 on. Each shot strikes its target with strike(1) on arrival, then keeps
	 * it lifted for eight more ticks before it is removed.
	 */
	private void updateAction122() {
		if (this.frame == 13 || this.frame == 20) {
			if (this.soundEnabled) {
				Sound.play();
			}
		}
		if (this.frame == 15) {
			for (int i1 = 0; i1 < this.spawnList.size(); i1++) {
				SpawnEntry entry;
				Actor2 actor;
				// Entries that are null, or whose entityId and entityType no longer resolve
				// through Actor2.find, are skipped without an effect.
				if ((entry = (SpawnEntry) this.spawnList.get(i1)) != null && (actor = Actor2.find((int) entry.targetId, entry.targetType))
						!= null) {
					GameScreen.addActorEffect((short) 24, 0, actor.x, actor.y, actor.frame, actor.team, (byte) 0, null);
				}
			}
		}
		// one spawn entry is launched every third tick
		if (this.frame > 20 && this.frame % 3 == 0 && this.spawnIndex < this.spawnList.size()) {
			// With three entries the launches happen at ticks 21, 24 and 27; the index grows
			// before the lookup, so an entry whose actor is gone is still used up.
			SpawnEntry entry = (SpawnEntry) this.spawnList.get(this.spawnIndex);
			this.spawnIndex++;
			Actor2 actor;
			Projectile shot;
			if (entry != null && (actor = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
				// The launch point's y comes from the world actor instead of baseY when
				// isSideAlive(1) is false; x always stays baseX.
				int localY = this.baseY;
				if (!this.isSideAlive(1)) {
					localY = this.world.y;
				}
				(shot = this.aimBetween(actor.x - this.baseX, actor.y - localY, new Projectile(),
						this.baseX, localY, actor.x, actor.y)).target = actor;
				this.projectiles.add(shot);
			}
		}
		for (int i1 = 0; i1 < this.projectiles.size(); i1++) {
			Projectile shot;
			(shot = (Projectile) this.projectiles.get(i1)).tick();
			// Runs only on the exact arrival tick: the shot is stopped and snapped onto the target
			// so it stays on it for the trailing ticks below.
			if (shot.elapsed == shot.duration) {
				this.strike(1, shot.target);
				shot.velX = 0;
				shot.velY = 0;
				shot.x = shot.target.x;
				shot.y = shot.target.y;
			}
			// With duration 10: strike(1) at 10, strike(-1) at 11, 12 and 13, target lift
			// re-rolled with RandomUtil.range(20, 30) on each tick from 11, and removal at 18.
			if (shot.elapsed > shot.duration) {
				shot.target.lift = RandomUtil.range(20, 30);
				if (shot.elapsed < shot.duration + 4) {
					this.strike(-1, shot.target);
				}
				if (shot.elapsed >= shot.duration + 8) {
					this.projectiles.remove(shot);
					// Steps back so the element that shifted into slot i1 is not skipped.
					i1--;
				}
			}
		}
		// Finishes on time even if shots are still in the list.
		if (this.frame >= this.duration) {
			this.finish();
		}
	}

	/**
	 * Shares the sound and effect ticks 13, 15 and 20 with updateProjectiles but launches nothing;
	 * instead, at tick 23 it hits every resolvable spawn actor once with strike(0).
	 */
	private void updateAction121() {
		if (this.frame == 13 || this.frame == 20) {
			if (this.soundEnabled) {
				Sound.play();
			}
		}
		if (this.frame == 15) {
			for (int i1 = 0; i1 < this.spawnList.size(); i1++) {
				SpawnEntry entry;
				Actor2 actor;
				if ((entry = (SpawnEntry) this.spawnList.get(i1)) != null && (actor = Actor2.find((int) entry.targetId, entry.targetType)) != null) {
					GameScreen.addActorEffect((short) 24, 0, actor.x, actor.y, actor.frame, actor.team, (byte) 0, null);
				}
			}
		}
		if (this.frame == 23) {
			for (int i1 = 0; i1 < this.spawnList.size(); i1++) {
				SpawnEntry entry;
				Actor2 actor;
				if ((entry = (SpawnEntry) this.spawnList.get(i1)) == null || (actor = Actor2.find((int) entry.targetId, entry.targetType)) == null) {
					continue;
				}
				// The effect sits at the actor's mid-height, y minus half its height, with the
				// routine's facing and variant.
				GameScreen.spawnEffect((short) 11, 0, actor.x, actor.y - actor.height / 2,
						this.facing, this.owner);
				this.strike(0, actor);
			}
		}
		if (this.frame >= this.duration) {
			this.finish();
		}
	}

	/**
	 * Pulses three times, at ticks 1, 5 and 10; each pulse calls strike(0) on the target before
	 * any effect is spawned.
	 */
	private void updateAction131() {
		if (this.frame == 1 || this.frame == 5 || this.frame == 10) {
			int i1 = 20;
			// The marker sits 20 units to the right of baseX, or to the left when facing is 0.
			if (this.facing == 0) {
				i1 = -20;
			}
			this.strike(0, this.target);
			if (!this.isSideAlive(2)) {
				GameScreen.spawnEffect((short) 35, 0, this.target.x, this.target.y
						- this.target.height / 2, this.facing, this.owner);
			}
			if (!this.isSideAlive(1)) {
				// The second effect argument is 2 on the middle pulse (tick 5) and 1 on the other
				// two.
				GameScreen.spawnEffect((short) 72, this.frame == 5 ? 2 : 1, this.baseX + i1,
						this.world.y - this.world.height / 2,
						this.facing, this.owner);
			}
		}
		if (this.frame >= this.duration) {
			this.finish();
		}
	}

	/**
	 * Existing shots are ticked before new ones are added, so a shot launched at tick 3 first
	 * moves on the next call. Each shot spawns two effects where it lands and is then removed.
	 */
	private void updateAction133() {
		Projectile shot;
		Projectile shot2;
		for (int i1 = 0; i1 < this.projectiles.size(); i1++) {
			(shot = (Projectile) this.projectiles.get(i1)).tick();
			if (shot.elapsed >= shot.duration) {
				GameScreen.spawnEffect((short) 93, 0, shot.x, shot.y, this.facing, this.owner);
				GameScreen.spawnEffect((short) 8, 0, shot.x, shot.y, this.facing, this.owner);
				this.projectiles.remove(shot);
				i1--;
			}
		}
		if (this.frame == 3 || this.frame == 11) {
			if (this.soundEnabled) {
				Sound.play();
			}
			if (!this.isSideAlive(2)) {
				// Two shots per volley at ticks 3 and 11, both from (baseX, baseY) toward the
				// target's mid-height, each with its own RandomUtil.nextInt(3) kind.
				for (int i1 = 0; i1 < 2; i1++) {
					(shot2 = this.aim(this.target.x - this.baseX,
									  this.target.y - this.target.height / 2 - this.baseY,
									  shot = new Projectile(this.baseX, this.baseY))).kind = RandomUtil.nextInt(3);
					shot2.facing = this.facing;
					this.projectiles.add(shot2);
				}
			}
		}
		// Waits for both endTime and an empty list, so the routine can run past endTime until the
		// last shot lands.
		if (this.frame >= this.duration && this.projectiles.size() == 0) {
			this.finish();
		}
	}

	/**
	 * Combines volleys at ticks 3 and 6, a raise and lower of the world actor over ticks 10 to 20,
	 * and one tall shot at tick 15 fired from the raised position. When attackType is 0x87 each
	 * live shot leaves a particle every tick.
	 */
	private void updateAction134() {
		Projectile shot;
		Particle part;
		Projectile shot2;
		for (int i1 = 0; i1 < this.projectiles.size(); i1++) {
			(shot = (Projectile) this.projectiles.get(i1)).tick();
			if (shot.elapsed >= shot.duration) {
				GameScreen.spawnEffect((short) 8, 0, shot.x, shot.y, this.facing, this.owner);
				GameScreen.spawnEffect((short) 108, 4, shot.x, shot.y, this.facing, this.owner);
				this.projectiles.remove(shot);
				i1--;
			} else if (this.actionId == 0x87) {
				part = new Particle(shot.x, shot.y);
				this.particles.add(part);
			}
		}
		for (int i1 = 0; i1 < this.particles.size(); i1++) {
			(part = (Particle) this.particles.get(i1)).age++;
			// Particles are removed once age reaches 4, so each one lasts only a few calls.
			if (part.age >= 4) {
				this.particles.remove(part);
				i1--;
			}
		}
		if (this.frame >= 10 && this.frame <= 13 && !this.isSideAlive(1)) {
			// Shift binds looser than minus, so this is (timer - 9) << 3: lift 8, 16, 24, 32 on
			// ticks 10 to 13.
			this.world.lift = this.frame - 9 << 3;
		}
		if (this.frame >= 14 && this.frame <= 16 && !this.isSideAlive(1)) {
			// Held at 32 for ticks 14 to 16, which is the value the tick 15 shot uses.
			this.world.lift = 32;
		}
		if (this.frame >= 17 && this.frame <= 20 && !this.isSideAlive(1)) {
			// Mirror of the rise, (20 - timer) << 3: 24, 16, 8, 0 on ticks 17 to 20.
			this.world.lift = 20 - this.frame << 3;
		}
		if (this.frame == 3 || this.frame == 6) {
			if (this.soundEnabled) {
				Sound.play();
			}
			if (!this.isSideAlive(2)) {
				for (int i1 = 0; i1 < 2; i1++) {
					(shot2 = this.aim(this.target.x - this.baseX,
									  this.target.y - this.target.height / 2 - this.baseY,
									  shot = new Projectile(this.baseX, this.baseY))).kind = RandomUtil.nextInt(3);
					shot2.facing = this.facing;
					if (this.actionId == 0x87) {
						shot2.tall = 1;
					}
					this.projectiles.add(shot2);
				}
			}
		}
		if (this.frame == 12) {
			if (this.soundEnabled) {
				Sound.play();
			}
		}
		// aimBetween gets both endpoints: the start is baseY minus the current world lift (32 at
		// this tick), and the end is the target's mid-height.
		if (this.frame == 15 && !this.isSideAlive(3)) {
			(shot2 = this.aimBetween(this.target.x - this.baseX,
							  this.target.y - this.target.height / 2 - (this.baseY - this.world.lift),
							  (shot = new Projectile(this.baseX, this.baseY)), this.baseX, this.baseY
							  - this.world.lift, this.target.x, this.target.y - this.target.height / 2)).tall = 1;
			shot2.kind = RandomUtil.nextInt(4);
			shot2.facing = this.facing;
			this.projectiles.add(shot2);
		}
		if (this.frame >= this.duration && this.projectiles.size() == 0) {
			// Clears the lift once all shots are gone, in case the ramp left it raised.
			if (!this.isSideAlive(1)) {
				this.world.lift = 0;
			}
			this.finish();
		}
	}

	/**
	 * With isSideAlive(1) false, the world is paused on ticks up to 4 and from 11 to 15 and
	 * unpaused otherwise. It is moved beside the target at tick 2 and back to base at tick 12.
	 */
	private void updateAction136() {
		if (this.frame > 4
				&& (this.frame < 11
				|| this.frame > 15)) {
			if (!this.isSideAlive(1)) {
				this.world.paused = false;
			}
		} else if (!this.isSideAlive(1)) {
			this.world.paused = true;
		}
		int i1;
		if (this.frame == 2 && !this.isSideAlive(3)) {
			// Stands 20 units left of the target, or 20 right when facing is 0.
			i1 = this.target.x - 20;
			if (this.facing == 0) {
				i1 = this.target.x + 20;
			}
			this.world.x = i1;
			this.world.y = this.target.y;
		}
		if (this.frame == 12 && !this.isSideAlive(1)) {
			this.world.x = this.baseX;
			this.world.y = this.baseY;
		}
		// Hits on ticks 6 and 9 with a sound only on 6. height / 4 * 3 uses integer division:
		// height 50 gives 12 * 3 = 36, so the effects go at RandomUtil.range(0, 36) above the
		// target's feet.
		if (this.target != null && this.target.height > 0 && (this.frame == 6 || this.frame == 9)) {
			if (this.soundEnabled && this.frame == 6) {
				Sound.play();
			}
			if (!this.isSideAlive(2)) {
				GameScreen.spawnEffect((short) 1, 0, this.target.x + RandomUtil.offset(15),
						this.target.y - RandomUtil.range(0, this.target.height / 4 * 3),
						this.facing, this.owner);
				GameScreen.spawnEffect((short) 93, 2, this.target.x + RandomUtil.offset(15),
						this.target.y - RandomUtil.range(0, this.target.height / 4 * 3),
						this.facing, this.owner);
			}
		}
		if (this.frame >= this.duration) {
			// Puts the world actor back at base before finishing, even if tick 12 already did.
			if (!this.isSideAlive(1)) {
				this.world.x = this.baseX;
				this.world.y = this.baseY;
			}
			this.finish();
		}
	}

	/**
	 * Paused on ticks up to 4, from 8 to 13 and on tick 19. The world moves to one side of the
	 * target at tick 2 and to the other side at tick 12, flipping playerIndex, then goes back to
	 * base at tick 19.
	 */
	private void updateAction137() {
		if (this.frame > 4
				&& (this.frame < 8
				|| this.frame > 13)
				&& this.frame != 19) {
			if (!this.isSideAlive(1)) {
				this.world.paused = false;
			}
		} else if (!this.isSideAlive(1)) {
			this.world.paused = true;
		}
		int i1;
		if (this.frame == 2 && !this.isSideAlive(3)) {
			i1 = this.target.x - 20;
			if (this.facing == 0) {
				i1 = this.target.x + 20;
			}
			this.world.x = i1;
			this.world.y = this.target.y;
			this.world.playerIndex = this.facing;
		}
		// Mirrors tick 2: the x offset is reversed, and playerIndex becomes 2 when facing is 0,
		// otherwise 0.
		if (this.frame == 12 && !this.isSideAlive(3)) {
			i1 = this.target.x + 20;
			if (this.facing == 0) {
				i1 = this.target.x - 20;
			}
			this.world.x = i1;
			this.world.y = this.target.y;
			this.world.playerIndex = this.facing == 0 ? 2 : 0;
		}
		if (this.frame == 19 && !this.isSideAlive(1)) {
			this.world.x = this.baseX;
			this.world.y = this.baseY;
			this.world.playerIndex = this.facing;
		}
		// Hits on ticks 4, 6, 14 and 16, with sound on the first of each pair.
		if (this.target != null && this.target.height > 0 && (this.frame == 4 || this.frame == 6 || this.frame == 14 || this.frame == 16)) {
			if (this.soundEnabled && (this.frame == 4 || this.frame == 14)) {
				Sound.play();
			}
			if (!this.isSideAlive(3)) {
				if (this.world.height > 0) {
					// The offset follows playerIndex, not facing, so the effect flips along with
					// the tick 12 side switch; with height 60 its y is world.y - lift - 40 + 10.
					i1 = 25;
					if (this.world.playerIndex == 0) {
						i1 = -25;
					}
					GameScreen.spawnEffect((short) 36, 0, this.world.x + i1,
							this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10,
							this.facing, this.owner);
				}
				// attackType 0x89 gets effect 1 only; every other type gets effect 4 raised by 10
				// plus a shake.
				if (this.actionId == 0x89) {
					GameScreen.spawnEffect((short) 1, 0, this.target.x + RandomUtil.offset(15),
							this.target.y - RandomUtil.range(0, this.target.height / 4 * 3),
							this.facing, this.owner);
				} else {
					GameScreen.spawnEffect((short) 4, 0, this.target.x + RandomUtil.offset(15),
							this.target.y - RandomUtil.range(0, this.target.height / 4 * 3) - 10,
							this.facing, this.owner);
					this.shake(5, 5, 10, true);
				}
			}
		}
		if (this.frame >= this.duration) {
			// Restores position, playerIndex and the pause flag together, so the world is not left
			// facing the flipped side or frozen.
			if (!this.isSideAlive(1)) {
				this.world.x = this.baseX;
				this.world.y = this.baseY;
				this.world.playerIndex = this.facing;
				this.world.paused = false;
			}
			this.finish();
		}
	}

	/**
	 * Runs its effect only at tick 1: every player with team 0 within distance 60 (inclusive) of
	 * the world actor's position gets strike(-1) and an effect at mid-height.
	 */
	private void updateAction10023() {
		if (this.frame == 1 && !this.isSideAlive(1)) {
			for (int i1 = 0; i1 < GameScreen.players.size(); i1++) {
				Actor2 actor;
				if ((actor = (Actor2) GameScreen.players.get(i1)).team == 0
						&& Actor2.distance(actor.x, actor.y,
							this.world.x, this.world.y) <= 60) {
					this.strike(-1, actor);
					GameScreen.spawnEffect((short) 3, 0, actor.x, actor.y - actor.height / 2,
							this.facing, this.owner);
				}
			}
		}
		if (this.frame >= this.duration) {
			this.finish();
		}
	}

	private void updateAction127() {
		// Checked first and returns, so no hit or effect runs on or after the finishing tick.
		if (this.frame >= this.duration) {
			this.finish();
			return;
		}
		if (this.frame == 15) {
			if (this.soundEnabled) {
				Sound.play();
			}
			// At tick 15 the target's mid-height point is captured in lastX/lastY; the base moves
			// up 6 and 30 units toward facing (left when facing is 0). stepX is ±12 and stepY ±2
			// toward the captured point. Example: baseX 100, facing 1 becomes 130, and target.x
			// 200 gives stepX 12.
			this.lastX = this.target.x;
			this.lastY = this.target.y - this.target.height / 2;
			this.baseY -= 6;
			if (this.facing == 0) {
				this.baseX -= 30;
			} else {
				this.baseX += 30;
			}
			if (this.lastX > this.baseX) {
				this.stepX = 12;
			} else {
				this.stepX = -12;
			}
			if (this.lastY > this.baseY) {
				this.stepY = 2;
			} else {
				this.stepY = -2;
			}
			this.startMotion();
			GameScreen.spawnEffect((short) 57, 0, this.baseX, this.baseY, this.facing, this.owner);
			this.shake(5, 5, 10, true);
		}
		// The trail is spawned every tick after 15 only for attackType 225, and not in low-detail
		// mode.
		if (this.frame > 15
				&& this.frame < this.duration
				&& this.actionId == 225
				&& !Game.lowDetail) {
			GameScreen.spawnEffect((short) 140, 0, this.baseX, this.baseY + 40, this.facing, this.owner);
		}
		// One hit: endTime - 10 normally, endTime - 16 for type 225; with endTime 40 that is tick
		// 30 or tick 24.
		if ((this.actionId != 225 && this.frame == this.duration - 10)
				|| (this.actionId == 225 && this.frame == this.duration - 16)) {
			this.strike(2, this.target);
			if (!this.isSideAlive(2)) {
				GameScreen.spawnEffect((short) 4, 2, this.target.x + RandomUtil.offset(12),
						this.target.y - this.target.height / 2 + RandomUtil.offset(12),
						this.facing, this.owner);
				GameScreen.spawnEffect((short) 108, 7, this.target.x, this.target.y
						- this.target.height / 2, this.facing, this.owner);
			}
		}
	}

	/**
	 * Same launch at tick 15 as updateBeamAttack but with effects 168/167 for every type. It hits
	 * twice, at endTime - 16 and endTime - 10, and holds the world paused from tick 3 to 14.
	 */
	private void updateAction302() {
		if (this.frame >= this.duration) {
			this.world.paused = false;
			this.finish();
			return;
		}
		if (this.frame == 15) {
			if (this.soundEnabled) {
				Sound.play();
			}
			this.lastX = this.target.x;
			this.lastY = this.target.y - this.target.height / 2;
			this.baseY -= 6;
			if (this.facing == 0) {
				this.baseX -= 30;
			} else {
				this.baseX += 30;
			}
			if (this.lastX > this.baseX) {
				this.stepX = 12;
			} else {
				this.stepX = -12;
			}
			if (this.lastY > this.baseY) {
				this.stepY = 2;
			} else {
				this.stepY = -2;
			}
			this.startMotion();
			GameScreen.spawnEffect((short) 168, 2, this.baseX, this.baseY, this.facing, this.owner);
			this.shake(5, 5, 10, true);
		}
		if (this.frame > 15
				&& this.frame < this.duration
				&& !Game.lowDetail) {
			GameScreen.spawnEffect((short) 167, 0, this.baseX, this.baseY + 40, this.facing, this.owner);
		}
		if (this.frame == this.duration - 10 || this.frame == this.duration - 16) {
			this.strike(2, this.target);
			if (!this.isSideAlive(2)) {
				GameScreen.spawnEffect((short) 4, 2, this.target.x + RandomUtil.offset(12),
						this.target.y - this.target.height / 2 + RandomUtil.offset(12),
						this.facing, this.owner);
				GameScreen.spawnEffect((short) 108, 7, this.target.x, this.target.y
						- this.target.height / 2, this.facing, this.owner);
			}
		}
		Projectile shot;
		// Advances the first list entry on ticks 3 to 5, so the list must already hold at least
		// one Projectile when the routine starts.
		if (this.frame > 2 && this.frame < 6) {
			(shot = (Projectile) this.projectiles.get(0)).advance();
		}
		// Set at the end of every call, so this range decides the pause state for the tick, and
		// every other tick unpauses.
		if (this.frame > 2 && this.frame < 15) {
			this.world.paused = true;
		} else {
			this.world.paused = false;
		}
	}

	/**
	 * updateWaveAttack2 with a second source 40 units ahead and 20 units higher, each getting its
	 * own launch effect and trail.
	 */
	private void updateAction502() {
		int i1;
		if (this.frame >= this.duration) {
			this.world.paused = false;
			this.finish();
			return;
		}
		if (this.frame == 15) {
			if (this.soundEnabled) {
				Sound.play();
			}
			this.lastX = this.target.x;
			this.lastY = this.target.y - this.target.height / 2;
			this.baseY -= 6;
			if (this.facing == 0) {
				this.baseX -= 30;
			} else {
				this.baseX += 30;
			}
			if (this.lastX > this.baseX) {
				this.stepX = 12;
			} else {
				this.stepX = -12;
			}
			if (this.lastY > this.baseY) {
				this.stepY = 2;
			} else {
				this.stepY = -2;
			}
			this.startMotion();
			// The second source is offset +40, or -40 when facing is 2 (the other routines test
			// facing 0 here).
			i1 = 40;
			if (this.facing == 2) {
				i1 = -40;
			}
			GameScreen.spawnEffect((short) 168, 2, this.baseX, this.baseY, this.facing, this.owner);
			GameScreen.spawnEffect((short) 168, 2, this.baseX + i1, this.baseY - 20, this.facing, this.owner);
			this.shake(5, 5, 10, true);
		}
		if (this.frame > 15
				&& this.frame < this.duration
				&& !Game.lowDetail) {
			i1 = 40;
			if (this.facing == 2) {
				i1 = -40;
			}
			GameScreen.spawnEffect((short) 167, 0, this.baseX, this.baseY + 40, this.facing, this.owner);
			// Placed 40 below the second source, matching the +40 the first trail uses relative to
			// the base.
			GameScreen.spawnEffect((short) 167, 0, this.baseX + i1, this.baseY - 20 + 40, this.facing, this.owner);
		}
		if (this.frame == this.duration - 10 || this.frame == this.duration - 16) {
			this.strike(2, this.target);
			if (!this.isSideAlive(2)) {
				GameScreen.spawnEffect((short) 4, 2, this.target.x + RandomUtil.offset(12), this.target.y
						- this.target.height / 2 + RandomUtil.offset(12), this.facing, this.owner);
				GameScreen.spawnEffect((short) 108, 7, this.target.x, this.target.y
						- this.target.height / 2, this.facing, this.owner);
			}
		}
		Projectile shot;
		if (this.frame > 2 && this.frame < 6) {
			(shot = (Projectile) this.projectiles.get(0)).advance();
		}
		if (this.frame > 2 && this.frame < 15) {
			this.world.paused = true;
		} else {
			this.world.paused = false;
		}
	}

	/**
	 * Finishes on elapsed Game.tick since startTick against duration, not on timer and endTime. It
	 * spawns a particle on timer 24, 36, 48 and so on.
	 */
	private void updateAction10001() {
		Particle part;
		if (this.frame > 12 && this.frame % 12 == 0) {
			(part = new Particle()).spread = this.dir * 15;
			if (!this.isSideAlive(1)) {
				part.y = this.world.y;
				part.x = this.world.x + part.spread;
			} else {
				part.y = this.baseY;
				part.x = this.baseX + part.spread;
			}
			this.projectiles.add(part);
		}
		for (int i1 = 0; i1 < this.projectiles.size(); i1++) {
			(part = (Particle) this.projectiles.get(i1)).update();
			// Once age passes 6, frames grows by one per call, and the particle is dropped when
			// frames reaches 3.
			if (part.age > 6) {
				part.frames++;
			}
			if (part.frames >= 3) {
				this.projectiles.remove(part);
				i1--;
			}
		}
		if (Game.tick - this.startTick >= this.duration) {
			this.finish();
		}
	}

	private void updateAction162() {
		// Runs while timer is below endTime and isSideAlive(3) is false; otherwise it unpauses
		// (when isSideAlive(1) is false) and finishes.
		if (this.frame < this.duration && !this.isSideAlive(3)) {
			// timer % 10 is never above 9, so this pauses on ticks ending in 0 or 1 between 6 and
			// 34, such as 10, 11, 20, 21, 30 and 31.
			if ((this.frame % 10 > 9 || this.frame % 10 <= 1)
					&& this.frame > 5 && this.frame < 35) {
				this.world.paused = true;
			} else {
				this.world.paused = false;
			}
			if (this.frame == 10 || this.frame == 20 || this.frame == 30) {
				// At tick 10 the current dir is used as-is; at 20 and 30 the pose is reset and dir
				// recomputed first (-1, or 1 when facing is 2).
				if (this.frame > 10) {
					this.resetPose();
					this.dir = -1;
					if (this.facing == 2) {
						this.dir = 1;
					}
					this.world.playerIndex = this.facing;
				}
				// Places the world 30 units behind the target on the dir side: target.x 200 with
				// dir -1 gives world.x 230.
				this.world.x = this.target.x - this.dir * 30;
				this.world.y = this.target.y;
			}
			// Six hits, at 12, 17, 22, 27, 32 and 37, with sound on 12, 22 and 32.
			if (this.frame < 40 && this.frame >= 10 && (this.frame % 10 == 2 || this.frame % 10 == 7)) {
				if (this.soundEnabled && this.frame % 10 == 2) {
					Sound.play();
				}
				this.shake(5, 5, 10, true);
				GameScreen.spawnEffect((short) 36, 0, this.world.x + this.dir * 25,
						this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10,
						this.facing, this.owner);
				GameScreen.spawnEffect((short) 25, 0, this.target.x - this.dir * 5, this.target.y
						- this.target.height / 2 + RandomUtil.offset(10), this.facing, this.owner);
				this.strike(0, this.target);
			}
			// After the last hit, the pose is reset and the world returns to base, left paused
			// until the finishing call.
			if (this.frame == 42) {
				this.world.paused = true;
				this.resetPose();
				this.dir = -1;
				if (this.facing == 2) {
					this.dir = 1;
				}
				this.world.playerIndex = this.facing;
				this.world.x = this.baseX;
				this.world.y = this.baseY;
			}
		} else {
			if (!this.isSideAlive(1)) {
				this.world.paused = false;
			}
			this.finish();
		}
	}

	/**
	 * Follows updateRotatingAttack but compressed: repositioning at ticks 1, 10 and 20 and hits at
	 * 2, 7, 12, 17 and 22. attackType 0xbb adds extra effects to every hit.
	 */
	private void updateAction125() {
		int i1;
		if (this.frame < this.duration && !this.isSideAlive(3)) {
			if ((this.frame % 10 > 9 || this.frame % 10 <= 1)
					&& this.frame > 5 && this.frame < 25) {
				this.world.paused = true;
			} else {
				this.world.paused = false;
			}
			if (this.frame == 1 || this.frame == 10 || this.frame == 20) {
				this.resetPose();
				this.dir = -1;
				if (this.facing == 2) {
					this.dir = 1;
				}
				this.world.playerIndex = this.facing;
				this.world.x = this.target.x - this.dir * 30;
				this.world.y = this.target.y;
			}
			// On tick 22 this hit block runs before the tick 22 return-to-base block below, so the
			// last hit still uses the world's position next to the target.
			if (this.frame < 24 && (this.frame % 10 == 2 || this.frame % 10 == 7)) {
				if (this.soundEnabled && this.frame % 10 == 2) {
					Sound.play();
				}
				// Effect 108 goes out on every hit for type 0xbb, otherwise only on ticks ending
				// in 2.
				if (this.frame % 10 == 2 || this.actionId == 0xbb) {
					GameScreen.spawnEffect((short) 108, 7, this.target.x - this.dir * 5,
							this.target.y - this.target.height / 2 + RandomUtil.offset(10),
							this.facing, this.owner);
				}
				this.shake(5, 5, 10, true);
				GameScreen.spawnEffect((short) 36, 0, this.world.x + this.dir * 25,
						this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10,
						this.facing, this.owner);
				i1 = 0;
				if (this.actionId == 0xbb) {
					i1 = 4;
				}
				GameScreen.spawnEffect((short) 25, i1, this.target.x - this.dir * 5, this.target.y
						- this.target.height / 2 + RandomUtil.offset(10), this.facing, this.owner);
				if (this.actionId == 0xbb) {
					// This effect takes the world's playerIndex as its facing byte instead of the
					// routine's facing.
					GameScreen.spawnEffect((short) 119, 2, this.world.x + this.dir * 25, this.world.y
							- this.world.height / 2 + 2, (byte) this.world.playerIndex,
							this.owner);
				}
				this.strike(0, this.target);
			}
			if (this.frame == 22) {
				this.world.paused = true;
				this.resetPose();
				this.dir = -1;
				if (this.facing == 2) {
					this.dir = 1;
				}
				this.world.playerIndex = this.facing;
				this.world.x = this.baseX;
				this.world.y = this.baseY;
			}
		} else {
			if (!this.isSideAlive(1)) {
				this.world.paused = false;
			}
			this.finish();
		}
	}

	private void updateAction158() {
		if (this.frame < this.duration && !this.isSideAlive(3)) {
			// Uses dir as it stands at tick 10; dir is only recomputed at tick 23.
			if (this.frame == 10) {
				this.world.x = this.target.x - this.dir * 30;
				this.world.y = this.target.y;
			}
			if (this.frame == 12 || this.frame == 17) {
				if (this.soundEnabled) {
					Sound.play();
				}
				// Ticks 12 and 17 spawn effects only; no strike is called until the lift phase.
				if (this.actionId == 0xb1) {
					GameScreen.spawnEffect((short) 19, 0, this.world.x + this.dir * 25,
							this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10,
							this.facing, this.owner);
					GameScreen.spawnEffect((short) 108, 1, this.world.x + this.dir * 25,
							this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10,
							this.facing, this.owner);
				} else {
					GameScreen.spawnEffect((short) 36, 0, this.world.x + this.dir * 25,
							this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10,
							this.facing, this.owner);
				}
				GameScreen.spawnEffect((short) 25, 0, this.target.x - this.dir * 5, this.target.y
						- this.target.height / 2 + RandomUtil.offset(10), this.facing, this.owner);
			}
			if (this.frame == 20) {
				this.liftStep = 35;
				this.world.paused = true;
			}
			// the target is thrown upwards, slowing down each tick
			if (this.frame >= 20
					&& this.frame <= 27) {
				// lift is set before the step is added, so with the steps 35, 30, 25, 20, 15, 10,
				// 5, 0 the target sits 0, 35, 65, 90, 110, 125, 135 and 140 above its starting
				// liftValue on ticks 20 to 27.
				this.target.lift = this.liftValue;
				this.liftValue += this.liftStep;
				if (this.liftStep > 0) {
					this.liftStep -= 5;
				}
				this.strike(-1, this.target);
			}
			// Unpauses the world two ticks after the lift began at tick 20.
			if (this.frame == 25) {
				this.world.paused = false;
			}
			if (this.frame == 23) {
				// The world actor is raised to 105 and placed 30 units behind the target; the
				// timed effect's y subtracts that lift so it follows the raised world.
				this.world.lift = 105;
				this.resetPose();
				this.dir = -1;
				if (this.facing == 2) {
					this.dir = 1;
				}
				this.world.playerIndex = this.facing;
				this.world.x = this.target.x - this.dir * 30;
				GameScreen.spawnTimedEffect((short) 30, 0, this.world.x - this.dir * 5, this.world.y
						- this.world.height / 2 - this.world.lift, 400, this.facing, this.owner);
			}
			if (this.frame >= 23
					&& this.frame <= 40) {
				this.world.lift = 105;
				// From tick 27 this overwrites the value set in the upward block on the same tick,
				// pinning the target at 105 until 40.
				if (this.frame >= 27) {
					this.target.lift = 105;
				}
				this.strike(-1, this.target);
			}
			if (this.frame == 40) {
				if (this.soundEnabled) {
					Sound.play();
				}
				this.shake(5, 5, 10, true);
				if (this.actionId == 0xb1) {
					GameScreen.spawnEffect((short) 19, 0, this.world.x + this.dir * 25,
							this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10,
							this.facing, this.owner);
					GameScreen.spawnEffect((short) 108, 1, this.world.x + this.dir * 25,
							this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10,
							this.facing, this.owner);
				} else {
					GameScreen.spawnEffect((short) 36, 0, this.world.x + this.dir * 25,
							this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10,
							this.facing, this.owner);
					GameScreen.spawnEffect((short) 35, 0, this.target.x - this.dir * 5, this.target.y
							- this.target.lift - this.target.height / 2, this.facing, this.owner);
				}
				// Resets the fall: the target starts from 120, and each tick removes a step that
				// grows by 5.
				this.liftStep = 10;
				this.liftValue = 120;
			}
			// the target falls back down and is knocked away
			if (this.frame >= 41
					&& this.frame <= 46) {
				// From 120: 110, 95, 75, 50, 20, then -15 on tick 46, which the clamp turns into
				// 0.
				this.liftValue -= this.liftStep;
				this.target.lift = this.liftValue;
				this.liftStep += 5;
				if (this.target.lift < 0) {
					this.target.lift = 0;
				}
				this.target.velX = this.dir * 15;
				this.world.applyVelocity();
			}
			// velX stays at dir * 15 through tick 47 and is zeroed from tick 48.
			if (this.frame > 47) {
				this.target.velX = 0;
			}
		} else {
			// The end-of-sequence reset here depends on isSideAlive(3) rather than isSideAlive(1)
			// and also clears the target's horizontal velocity.
			if (!this.isSideAlive(3)) {
				this.world.paused = false;
				this.target.velX = 0;
			}
			this.finish();
		}
	}

    // ---- from StageScene.24 ----
    /*
     * Drives and draws a fighter's scripted attack animations, keyed by the inherited frame counter,
     * frameLimit and actionId. updateAttack runs the melee hit. On frame 1 it moves the world position
     * next to target, on frames 7, 10 and 13 it spawns flash and hit effects, and it ends the action
     * when the frames run out or side 3 is alive. Each draw method renders one layer of an attack from
     * shared state: savedX, the savedX2/savedY2 anchor, offsets, and the projectiles and particles
     * lists. mergeEffects, applyEffects and applyEffect handle damage entries: merging updates stored
     * entries by entity id, and applying caps each victim's hp, shows numbers and status effects and
     * triggers death.
     */
	/**
	 * Anchor pairs that drawMidFx reads as [row][0] for x and [row][1] for y; it needs at least
	 * two rows.
	 */
	/**
	 * The actor being struck: updateAttack reads its position and height, and resets its idleTimer
	 * when the action ends by frameLimit.
	 */
	/**
	 * Holds Projectile or Particle objects depending on which draw method reads it; every drawer
	 * casts without checking, so the element type must match the drawer used for the action.
	 */

	/**
	 * Avança o ataque corpo a corpo: nos quadros de impacto cria os efeitos no atacante e no alvo;
	 * ao fim da animação encerra a ação.
	 */
	private void updateAction124()
	{
		// The action ends at frameLimit or as soon as isSideAlive(3) is true; world.busy and the
		// target's idle timer are reset only when side 3 is not alive, and finishAction runs in
		// both cases.
		if (this.frame >= this.duration || this.isSideAlive(3))
		{
			if (!this.isSideAlive(3))
			{
				this.world.busy = false;
				this.target.idleTimer = 0;
			}

			this.finishAction();
			return;
		}

		if (this.frame == 1)
		{
			// Places the world position 30 pixels from the target against dir, at the same height;
			// with target.x 200 and dir 1 it becomes 170.
			this.world.x = this.target.x - this.dir * 30;
			this.world.y = this.target.y;
		}

		// Only frames 7, 10 and 13 are impact frames, so a full animation adds exactly three shots
		// and three sparks.
		if (this.frame != 7 && this.frame != 10 && this.frame != 13)
		{
			return;
		}

		if (this.soundEnabled)
		{
			Sound._stop();
		}

		this.addShot(0, this.target);
		// flashIndex stays 1 only for action 218 on frames 7 and 13; other actions, and frame 10
		// of action 218, use 0.
		int flashIndex = 1;
		if (this.actionId != 218 || this.frame == 10)
		{
			flashIndex = 0;
		}

		// The flash sits 25 pixels ahead along dir, two thirds of the height up, minus lift, then
		// 10 lower; with height 60 and lift 0 that is y - 40 + 10 = y - 30.
		GameScreen.addEffect((short)36, flashIndex, this.world.x + this.dir * 25, this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10, this.side, this.owner);
		int hitIndex = 0;
		if (this.actionId == 186)
		{
			hitIndex = 4;
		}

		// The spark lands 5 pixels in front of the target at half its height, plus a random
		// vertical offset.
		GameScreen.addEffect((short)25, hitIndex, this.target.x - this.dir * 5, this.target.y - this.target.height / 2 + RandomUtil.nextInt(10), this.side, this.owner);
		// Frame 10 is the middle impact and adds an extra burst, plus an action-specific effect
		// for 186 and for 218.
		if (this.frame == 10)
		{
			GameScreen.addEffect((short)108, 7, this.world.x + this.dir * 25, this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10, this.side, this.owner);
			if (this.actionId == 186)
			{
				GameScreen.addEffect((short)119, 1, this.world.x + this.dir * 25, this.world.y - this.world.height / 2 + 2, this.side, this.owner);
			}

			if (this.actionId == 218)
			{
				GameScreen.addEffect((short)119, 4, this.world.x + this.dir * 20, this.world.y - this.world.height / 2 + 2, this.side, this.owner);
			}
		}
	}

	private void playSound(final byte sound)
	{
		if (this.soundEnabled)
		{
			Sound._stop();
		}
	}

	private void playStartSound()
	{
		// Maps world.phase 1 to 5 to a sound id; any other phase plays nothing.
		if (this.world.phase == 1)
		{
			this.playSound((byte)6);
		}
		else if (this.world.phase == 2)
		{
			this.playSound((byte)8);
		}
		else if (this.world.phase == 3)
		{
			this.playSound((byte)16);
		}
		else if (this.world.phase == 4)
		{
			this.playSound((byte)22);
		}
		else if (this.world.phase == 5)
		{
			this.playSound((byte)34);
		}
	}

	private void playEndSound()
	{
		// Phases 4 and 5 reuse the start sound ids; only phases 1 to 3 have their own end sounds.
		if (this.world.phase == 1)
		{
			this.playSound((byte)44);
		}
		else if (this.world.phase == 2)
		{
			this.playSound((byte)45);
		}
		else if (this.world.phase == 3)
		{
			this.playSound((byte)46);
		}
		else if (this.world.phase == 4)
		{
			this.playSound((byte)22);
		}
		else if (this.world.phase == 5)
		{
			this.playSound((byte)34);
		}
	}

	private void drawState117(final Graphics g)
	{
		// Two six-frame windows pick a sprite by dividing by 3: frame 15 gives (15-11)/3 = 1 and
		// frame 20 gives 3; frame 25 gives 0 and frame 30 gives 1, drawn 10 pixels lower.
		if (this.frame >= 15 && this.frame <= 20)
		{
			config.draw((this.frame - 11) / 3, this.world.x + this.savedX2, this.world.y + this.savedY2, this.side, 3, g);
		}
		else if (this.frame >= 25 && this.frame <= 30)
		{
			config.draw((this.frame - 25) / 3, this.world.x + this.savedX2, this.world.y + this.savedY2 + 10, this.side, 3, g);
		}
	}

	private void drawState111(final Graphics g)
	{
		// Frames 11 and 12 draw sprite 0 at offsets[0]; frames 13 to 17 draw sprite 1 at
		// offsets[1].
		if (this.frame > 10 && this.frame < 18)
		{
			int drawX = this.x + this.offsets[1][0];
			int drawY = this.y + this.offsets[1][1];
			int sprite = 1;
			if (this.frame < 13)
			{
				drawY = this.y + this.offsets[0][1];
				sprite = 0;
				drawX = this.x + this.offsets[0][0];
			}

			config.draw(sprite, drawX, drawY, this.side, 3, g);
		}
	}

	private void drawTargets(final Graphics g)
	{
		int drawX;
		int sprite;
	    int i;
	    Projectile projectile;
		// Sprite is frame/2 for frames 0 to 3, held at 2 for frames 4 to 16, then counts down as
		// 22 - frame, so frame 17 gives 5 and frame 21 gives 1.
		if (this.frame < this.duration)
		{
			drawX = this.savedX;
			sprite = this.frame / 2;
			if (this.frame > 16)
			{
				sprite = 22 - this.frame;
				if (this.frame > 20)
				{
					// Past frame 20 the pose moves two spacings from savedX, on frames 19 and 20
					// one spacing.
					drawX = this.savedX + (this.spacing << 1);
				}
				else if (this.frame > 18)
				{
					drawX = this.savedX + this.spacing;
				}
			}
			else if (this.frame >= 4)
			{
				sprite = 2;
			}

			// Sprite 2 always becomes 3, so both the held pose and frame 20 show sprite 3;
			// drawTargetsAlt has no such swap.
			if (sprite == 2)
			{
				sprite = 3;
			}

			if (this.frame >= 10 && this.frame <= 12)
			{
				drawX = this.savedX + this.spacing;
			}

			config.draw(sprite, drawX, this.y, this.side, 3, g);
		}

		// Projectiles and particles are drawn even after frameLimit, when the pose itself is no
		// longer drawn.
		for (i = 0; i < this.projectiles.size(); ++i)
		{
			projectile = (Projectile)this.projectiles.get(i);
			levelConfig.draw(0, projectile.x, projectile.y, this.side, 3, g);
		}

		for (i = 0; i < this.particles.size(); ++i)
		{
			projectile = (Projectile)this.particles.get(i);
			// Particles are read as Projectile here and their sprite wraps at EffectSheet.count.
			effectSheet.draw(projectile.frame % effectSheet.count, projectile.x, projectile.y, this.side, 3, g);
		}
	}

	private void drawTargetsAlt(final Graphics g)
	{
		int i;
		Projectile projectile;
		if (this.frame < this.duration)
		{
			// Same timing as drawTargets, but anchored at the actor's own x instead of savedX.
			int drawX = this.x;
			int sprite = this.frame / 2;
			if (this.frame > 16)
			{
				sprite = 22 - this.frame;
				if (this.frame > 20)
				{
					drawX = this.x + (this.spacing << 1);
				}
				else if (this.frame > 18)
				{
					drawX = this.x + this.spacing;
				}
			}
			else if (this.frame >= 4)
			{
				sprite = 2;
			}

			if (this.frame >= 10 && this.frame <= 12)
			{
				drawX = this.x + this.spacing;
			}

			config.draw(sprite, drawX, this.y, this.side, 3, g);
		}

		for (i = 0; i < this.projectiles.size(); ++i)
		{
			projectile = (Projectile)this.projectiles.get(i);
			// Each projectile picks its sprite by kind instead of a fixed index.
			this.drawAnim(g, this.levelConfig, projectile.kind, projectile.x, projectile.y);
		}
	}

	/**
	 * Desenha o feixe entre o ponto de origem e cada projétil e a animação do ator.
	 */
	private void drawState96(final Graphics g)
	{
		int offsetY = 0;
		int padding = 5;
		// padding is 0 before frame 28, 5 on frame 28 (which also lifts the emitter by 6) and 10
		// afterwards.
		if (this.frame == 28)
		{
			offsetY = -6;
		}
		else if (this.frame > 28)
		{
			padding = 10;
		}
		else
		{
			padding = 0;
		}

		// Feixe em três faixas de cor, do ponto de origem até o projétil
		for (int i = 0; i < this.projectiles.size(); ++i)
		{
			final Projectile projectile = (Projectile)this.projectiles.get(i);
			// For side 2 the bars run rightward from savedX2 - padding to the projectile;
			// otherwise they start at the projectile and end at savedX2 + padding. The heights 14,
			// 12 and 8 are all centred on savedY2.
			if (this.side == 2)
			{
				g.setColor(-820712);
				g.fillRect(this.savedX2 - padding, this.savedY2 - 7, RandomUtil.abs(projectile.x - this.savedX2) + padding, 14);
				g.setColor(-791797);
				g.fillRect(this.savedX2 - padding, this.savedY2 - 6, RandomUtil.abs(projectile.x - this.savedX2) + padding, 12);
				g.setColor(-131587);
				g.fillRect(this.savedX2 - padding, this.savedY2 - 4, RandomUtil.abs(projectile.x - this.savedX2) + padding, 8);
			}
			else
			{
				g.setColor(-820712);
				g.fillRect(this.savedX2 - RandomUtil.abs(projectile.x - this.savedX2), this.savedY2 - 7, RandomUtil.abs(projectile.x - this.savedX2) + padding, 14);
				g.setColor(-791797);
				g.fillRect(this.savedX2 - RandomUtil.abs(projectile.x - this.savedX2), this.savedY2 - 6, RandomUtil.abs(projectile.x - this.savedX2) + padding, 12);
				g.setColor(-131587);
				g.fillRect(this.savedX2 - RandomUtil.abs(projectile.x - this.savedX2), this.savedY2 - 4, RandomUtil.abs(projectile.x - this.savedX2) + padding, 8);
			}

			quaternaryAnimation.draw(0, projectile.x, projectile.y, this.side, 3, g);
		}

		// Frames 9 to 41 draw the emitter: sprite 2 before frame 16, 1 on frames 16 and 17, then
		// 0, shifted by padding, negated for side 2.
		if (this.frame > 8 && this.frame < 42)
		{
			int shift = padding;
			if (this.side == 2)
			{
				shift = -padding;
			}

			int sprite = 0;
			if (this.frame < 16)
			{
				sprite = 2;
			}
			else if (this.frame == 16 || this.frame == 17)
			{
				sprite = 1;
			}

			levelConfig.draw(sprite, this.x + shift, this.y + 38 + offsetY, this.side, 33, g);
		}

		if (this.frame >= 18 && this.frame <= 20)
		{
			effectSheet.draw(this.frame % effectSheet.count, this.savedX2, this.savedY2, this.side, 3, g);
		}

		int sprite;
		// The pose alternates sprites 1 and 2 every two frames on frames 2 to 9 and 41 to 46,
		// rests on 0 next to those spans, and is not drawn on frames 12 to 40.
		if (this.frame < 12)
		{
			sprite = 1 + this.frame / 2 % 2;
			if (this.frame < 2 || this.frame > 9)
			{
				sprite = 0;
			}

			config.draw(sprite, this.x, this.y, this.side, 17, g);
		}

		if (this.frame > 40)
		{
			sprite = 1 + this.frame / 2 % 2;
			if (this.frame > 46)
			{
				sprite = 0;
			}

			config.draw(sprite, this.x, this.y, this.side, 17, g);
		}
	}

	private void drawWeaponsA(final Graphics g)
	{
		for (int i = 0; i < this.particles.size(); ++i)
		{
		    Particle particle;
			// A particle's first three frames play EffectSheet sprites backward, 2 then 1 then 0;
			// from frame 3 it becomes a world tile in the world's shade and team.
			if ((particle = (Particle)this.particles.get(i)).frame < 3)
			{
				effectSheet.draw(2 - particle.frame, particle.x, particle.y, this.side, 33, g);
			}
			else
			{
				this.world.drawTile(g, particle.x, particle.y, this.world.shade, this.world.team, true);
			}

			// The trail sits 20 pixels left of each particle, right for side 2, and half the world
			// height above it.
			int offsetX = -20;
			if (this.side == 2)
			{
				offsetX = 20;
			}

			if (this.frame > 20)
			{
			    // The animation advances one sprite every rate frames and wraps at the sheet
			    // count; rate must be nonzero or the division throws.
			    config.draw(this.frame / this.rate % config.count, particle.x + offsetX, particle.y - this.world.height / 2, this.side, 3, g);
			}
		}

		if (this.frame > 20)
		{
		    config.draw(this.frame / this.rate % config.count, this.x, this.y, this.side, 3, g);
		}
	}

	private void drawWeaponsB(final Graphics g)
	{
		Particle particle;
		for (int i = 0; i < this.particles.size(); ++i)
		{
			if ((particle = (Particle)this.particles.get(i)).frame < 3)
			{
				// Differs from drawWeaponsA only in that each particle's palette replaces side for
				// its burst, tile and trail; the actor's own animation still uses side.
				effectSheet.draw(2 - particle.frame, particle.x, particle.y, particle.palette, 33, g);
			}
			else
			{
				this.world.drawTile(g, particle.x, particle.y, this.world.shade, particle.palette, true);
			}

			int offsetX = -20;
			if (this.side == 2)
			{
				offsetX = 20;
			}

			if (this.frame > 20)
			{
			    config.draw(this.frame / this.rate % config.count, particle.x + offsetX, particle.y - this.world.height / 2, particle.palette, 3, g);
			}
		}

		if (this.frame > 20)
		{
		    config.draw(this.frame / this.rate % config.count, this.x, this.y, this.side, 3, g);
		}
	}

	/**
	 * Desenha os efeitos do ataque conforme o quadro atual e os projéteis ativos.
	 */
	private void drawState160(final Graphics g)
	{
		// Only the first two effects need world; the later ones draw at the actor's position.
		if (this.world != null)
		{
			if (this.frame == 1)
			{
				this.levelConfig.draw(0, this.x, this.y + this.world.height / 2, this.side, 33, g);
			}

			// Frames 9 to 11 and 26 to 32 show a flash 16 pixels from world.x, left for side 0 and
			// right otherwise.
			if (this.frame >= 9 && this.frame <= 11 || this.frame > 25 && this.frame < 33)
			{
				int offsetX = 16;
				if (this.side == 0)
				{
					offsetX = -16;
				}

				config.draw(2, this.world.x + offsetX, this.world.y - this.world.height / 2 + 2, this.side, 3, g);
			}
		}

		if (this.frame >= 12 && this.frame <= 15)
		{
			// Frames 12 to 15 map to sprites 0, 0, 1, 1, and frames 17 to 20 below do the same on
			// EffectSheet.
			this.levelConfig.draw((this.frame - 12) / 2, this.x, this.y, this.side, 3, g);
		}

		if (this.frame >= 17 && this.frame <= 20)
		{
			effectSheet.draw((this.frame - 17) / 2, this.x, this.y, this.side, 3, g);
		}

		for (int i = 0; i < this.projectiles.size(); ++i)
		{
			Particle particle = (Particle)this.projectiles.get(i);
			// A projectile advances one sprite every two of its own frames.
			this.levelConfig.draw(particle.frame / 2, particle.x, particle.y, this.side, 33, g);
		}
	}

	/**
	 * Desenha os efeitos do ataque e os projéteis; as partículas só nas ações 213 e 272.
	 */
	private void drawOverlay2(final Graphics g)
	{
		int i;
	    Particle particle;
		// Unlike drawTopLayer this flash also subtracts world.lift, so it rises with a lifted
		// character.
		if (this.world != null && (this.frame >= 2 && this.frame <= 3 || this.frame > 16 && this.frame < 22))
		{
			i = 16;
			if (this.side == 0)
			{
				i = -16;
			}

			config.draw(2, this.world.x + i, this.world.y - this.world.height / 2 + 2 - this.world.lift, this.side, 3, g);
		}

		if (this.frame >= 3 && this.frame <= 6)
		{
			this.levelConfig.draw((this.frame - 12) / 2, this.x, this.y, this.side, 3, g);
		}

		if (this.frame >= 8 && this.frame <= 11)
		{
			effectSheet.draw((this.frame - 17) / 2, this.x, this.y, this.side, 3, g);
		}

		for (i = 0; i < this.projectiles.size(); ++i)
		{
			particle = (Particle)this.projectiles.get(i);
			this.levelConfig.draw(particle.frame / 2, particle.x, particle.y, this.side, 33, g);
		}

		// Only actions 213 and 272 draw particles; drawOverlayAll is the same routine without this
		// filter.
		if (this.actionId != 213 && this.actionId != 272)
		{
			return;
		}

		for (i = 0; i < this.particles.size(); ++i)
		{
			particle = (Particle)this.particles.get(i);
			quaternaryAnimation.draw(particle.kind, particle.x, particle.y, this.side, 33, g);
		}
	}

	/**
	 * Desenha os efeitos do ataque, os projéteis e as partículas.
	 */
	private void drawOverlayAll(final Graphics g)
	{
		int i;
	    Particle particle;
		if (this.world != null && (this.frame >= 2 && this.frame <= 3 || this.frame > 16 && this.frame < 22))
		{
			i = 16;
			if (this.side == 0)
			{
				i = -16;
			}

			config.draw(2, this.world.x + i, this.world.y - this.world.height / 2 + 2 - this.world.lift, this.side, 3, g);
		}

		if (this.frame >= 3 && this.frame <= 6)
		{
			this.levelConfig.draw((this.frame - 12) / 2, this.x, this.y, this.side, 3, g);
		}

		if (this.frame >= 8 && this.frame <= 11)
		{
			effectSheet.draw((this.frame - 17) / 2, this.x, this.y, this.side, 3, g);
		}

		for (i = 0; i < this.projectiles.size(); ++i)
		{
			particle = (Particle)this.projectiles.get(i);
			this.levelConfig.draw(particle.frame / 2, particle.x, particle.y, this.side, 33, g);
		}

		for (i = 0; i < this.particles.size(); ++i)
		{
			particle = (Particle)this.particles.get(i);
			quaternaryAnimation.draw(particle.kind, particle.x, particle.y, this.side, 33, g);
		}
	}

	/**
	 * Desenha a animação do ator e, conforme a ação, as partículas ou os projéteis.
	 */
	private void drawMainPass(final Graphics g)
	{
	    Particle particle;
		// The pose starts at frame 4, so its first sprite is 0, and is drawn one spacing left of
		// x.
		if (this.frame >= 4 && this.frame < this.duration)
		{
			config.draw((this.frame - 4) / this.rate % config.count, this.x - this.spacing, this.y, this.side, 3, g);
		}

		// Three layouts: actions 49 and 50 draw projectiles only, 220 and 293 draw particles on
		// kind-based sheets, and all others draw particles by frame.
		if (this.actionId != 49 && this.actionId != 50)
		{
			if (this.actionId != 220 && this.actionId != 293)
			{
				// The anchored loop runs from frame 2 to frameLimit - 2, 5 pixels below the saved
				// anchor, and is skipped while LevelConfig is null.
				if (this.frame > 1 && this.frame < this.duration - 1 && this.levelConfig != null)
				{
					this.levelConfig.draw(this.frame / 2 % this.levelConfig.count, this.savedX2, this.savedY2 + 5, this.side, 33, g);
				}

				for (int i = 0; i < this.particles.size(); ++i)
				{
					// A particle's frame 0 uses EffectSheet sprite 0; later frames use the Stage
					// sprite of that number.
					if ((particle = (Particle)this.particles.get(i)).frame == 0)
					{
						effectSheet.draw(particle.frame, particle.x, particle.y, this.side, 3, g);
					}
					else
					{
						quaternaryAnimation.draw(particle.frame, particle.x, particle.y, this.side, 3, g);
					}
				}

				return;
			}

			if (this.frame > 1 && this.frame < this.duration - 1 && this.levelConfig != null)
			{
				this.levelConfig.draw(this.frame / 2 % this.levelConfig.count, this.savedX2, this.savedY2 + 5, this.side, 33, g);
			}

			for (int i = 0; i < this.particles.size(); ++i)
			{
				// A new particle uses EffectSheet by kind, moved 5 pixels along dir and 4 down;
				// later frames go to Stage for kind 0 and to ShadowSheet for any other kind.
				if ((particle = (Particle)this.particles.get(i)).frame == 0)
				{
					effectSheet.draw(particle.kind, particle.x + this.dir * 5, particle.y + 4, this.side, 3, g);
				}
				else if (particle.kind == 0)
				{
					quaternaryAnimation.draw(particle.frame, particle.x, particle.y, this.side, 3, g);
				}
				else
				{
					hudSheet.draw(particle.frame, particle.x, particle.y, this.side, 3, g);
				}
			}

			return;
		}

		// Each projectile gets two layers; the EffectSheet layer is shifted by the projectile's
		// kind, so projectiles of different kinds show different sprites on the same frame.
		for (int i = 0; i < this.projectiles.size(); ++i)
		{
			Projectile projectile = (Projectile)this.projectiles.get(i);
			if (this.levelConfig != null)
			{
				this.levelConfig.draw(projectile.frame % this.levelConfig.count, projectile.x, projectile.y, this.side, 3, g);
			}

			effectSheet.draw((projectile.frame + projectile.kind) % effectSheet.count, projectile.x, projectile.y, this.side, 3, g);
		}
	}

	/**
	 * Desenha a animação do ator e as partículas, cada uma com sua própria orientação.
	 */
	private void drawState493(final Graphics g)
	{
	    Particle particle;
		if (this.frame >= 4 && this.frame < this.duration)
		{
			config.draw((this.frame - 4) / this.rate % config.count, this.x - this.spacing, this.y, this.side, 3, g);
		}

		if (this.frame > 1 && this.frame < this.duration - 1 && this.levelConfig != null)
		{
			this.levelConfig.draw(this.frame / 2 % this.levelConfig.count, this.savedX2, this.savedY2 + 5, this.side, 33, g);
		}

		for (int i = 0; i < this.particles.size(); ++i)
		{
			if ((particle = (Particle)this.particles.get(i)).frame == 0)
			{
				// Matches the 220/293 branch of drawMainPass, except the new particle's burst uses
				// its own orientation in place of side.
				effectSheet.draw(particle.kind, particle.x + this.dir * 5, particle.y + 4, particle.orientation, 3, g);
			}
			else if (particle.kind == 0)
			{
				quaternaryAnimation.draw(particle.frame, particle.x, particle.y, this.side, 3, g);
			}
			else
			{
				hudSheet.draw(particle.frame, particle.x, particle.y, this.side, 3, g);
			}
		}
	}

	/**
	 * Desenha a animação sobre o personagem; após o quadro 40 usa todos os quadros, em ritmo mais rápido.
	 */
	private void drawState10003(final Graphics g)
	{
		int frameCount = 2;
		// rate is stored on the object, so other drawers that divide by it use 4 up to frame 40
		// and 2 afterwards.
		this.rate = 4;
		if (this.frame > 40)
		{
			frameCount = config.count;
			this.rate = 2;
		}

		// Up to frame 40 the sprite alternates 0 and 1 every four frames; at frame 50 it is 25
		// modulo the sheet count.
		config.draw(this.frame / this.rate % frameCount, this.world.x, this.world.y - this.world.height / 2, this.side, 3, g);
	}

	/**
	 * Desenha a animação sobre o personagem e cada projétil nas quatro orientações.
	 */
	private void drawState10001(final Graphics g)
	{
		int frameCount = 3;
		// Up to frame 20 only the first three sprites cycle, one step every two frames; afterwards
		// the whole sheet cycles.
		if (this.frame > 20)
		{
			frameCount = config.count;
		}

		config.draw(this.frame / 2 % frameCount, this.world.x, this.world.y, this.side, 3, g);

		for (int i = 0; i < this.projectiles.size(); ++i)
		{
			Particle particle = (Particle)this.projectiles.get(i);
			// Each projectile is drawn four times with different orientation and anchor pairs,
			// switching between sprite kind and kind + 1 every three of its frames.
			this.levelConfig.draw(particle.kind + particle.frame / 3 % 2, particle.x, particle.y, 0, 40, g);
			this.levelConfig.draw(particle.kind + particle.frame / 3 % 2, particle.x, particle.y, 2, 36, g);
			this.levelConfig.draw(particle.kind + particle.frame / 3 % 2, particle.x, particle.y, 1, 24, g);
			this.levelConfig.draw(particle.kind + particle.frame / 3 % 2, particle.x, particle.y, 3, 0, g);
		}
	}

	/**
	 * Funde as entradas de dano recebidas na lista de efeitos atual.
	 * Entradas com IDs coincidentes são atualizadas no lugar.
	 */
	public final void mergeEffects(final ObjectList incoming)
	{
		// For each stored entry, the first incoming entry with the same entityId replaces its
		// values. Later duplicates are ignored because of the break. Null entries and unmatched
		// stored entries are left as they are.
		for (int i = 0; i < this.spawnList.size(); ++i)
		{
			SpawnEntry current;
			if ((current = (SpawnEntry)this.spawnList.get(i)) != null)
			{
				for (int j = 0; j < incoming.size(); ++j)
				{
					SpawnEntry update;
					if ((update = (SpawnEntry)incoming.get(j)) != null && current.targetId == update.targetId)
					{
						// The printed amount is the value from before this update.
						if (GameScreen.showDamage)
						{
							Game.console.print(Strings.damageTag, "+DAM: ", "" + current.amount, (byte)1, false);
						}

						current.amount = update.amount;
						current.kind = update.kind;
						// All three arrays are new and copied element by element, so the stored
						// entry shares no array with the update; update.values and update.extras
						// must be at least as long as update.types.
						current.types = new int[update.types.length];
						current.values = new int[update.types.length];
						current.extras = new int[update.types.length];

						for (int k = 0; k < current.types.length; ++k)
						{
							current.types[k] = update.types[k];
							current.values[k] = update.values[k];
							current.extras[k] = update.extras[k];
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Aplica as entradas de dano aos atores atingidos, mostra o dano e solicita a morte quando o HP chega a zero.
	 * Entradas cujo ator não existe mais são removidas da lista.
	 */
	public static void applyEffects(final ObjectList entries, final Actor2 source, final boolean notify)
	{
		for (int i = 0; i < entries.size(); ++i)
		{
			SpawnEntry entry;
			Actor2 victim;
			// An entry whose actor no longer resolves is removed, and i steps back so the element
			// shifted into this slot is not skipped.
			if ((victim = Actor2.find((int)(entry = (SpawnEntry)entries.get(i)).targetId, entry.targetType)) == null)
			{
				entries.remove(entry);
				--i;
			}
			else if (victim.state != 4)
			{
				// hp can only go down here: with hp 80, delay 50 sets it to 50, while delay 90
				// leaves it at 80.
				if (entry.delay < victim.hp)
				{
					victim.hp = entry.delay;
				}

				// With notify false, hp is still capped but no effect, number or death follows.
				if (notify)
				{
					boolean special = applyEffect(entry, victim, source, source);
					// Style is 15 by default, 13 when the source is the local player, and 14 with
					// a negated amount when the source faces 1, overriding 13.
					int style = 15;
					int shownAmount = entry.amount;
					if (source == GameScreen.localPlayer)
					{
						style = 13;
					}

					if (source.facing == 1)
					{
						style = 14;
						shownAmount = -shownAmount;
					}

					if (source == GameScreen.localPlayer && GameScreen.showDamage)
					{
						Game.console.print(Strings.damageTag, "+DAM: ", "" + entry.amount, (byte)1, false);
					}

					// Numbers show whenever the local player is source or victim, and for everyone
					// else only when hideHits is off.
					if (source == GameScreen.localPlayer || victim == GameScreen.localPlayer || !Game.hideHits)
					{
						// A zero amount always uses style 17 and ignores the special flag.
						if (entry.amount == 0)
						{
							GameScreen.addEffect(shownAmount, entry.kind, victim.x, victim.y - victim.height, (byte)17);
						}
						else
						{
							if (special)
							{
								style = 16;
							}

							GameScreen.addEffect(shownAmount, entry.kind, victim.x, victim.y - victim.height, (byte)style);
						}
					}

					// Death can only be triggered inside the notify branch.
					if (victim.hp <= 0)
					{
						victim.onDeath(source);
					}
				}
			}
		}
	}

	/**
	 * Aplica ao alvo os efeitos de status da entrada e cria os efeitos visuais correspondentes.
	 * Retorna true quando o efeito 1010 foi aplicado.
	 */
	private static boolean applyEffect(final SpawnEntry entry, final Actor2 target, final Actor2 source, final Actor2 owner)
	{
		// Returns false if entry, target or source is null; owner is only passed on to the
		// effects.
		if (entry != null && target != null && source != null)
		{
			boolean special = false;

			for (int i = 0; i < entry.types.length; ++i)
			{
				// Type codes not listed below are skipped.
				switch (entry.types[i])
				{
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 15:
					case 16:
					case 17:
						// These status codes pass the code and its matching extra value to the
						// target.
						target.applyStat((short)entry.types[i], (short)entry.extras[i]);
						break;
					case 12:
						GameScreen.addEffect(entry.amount + Strings.damageSuffix, target.x, target.y - target.height, (byte)11);
						break;
					case 1010:
						// An amount of 1 or less ends the whole loop with false, so any later
						// types in the entry are not applied.
						if (entry.amount <= 1)
						{
							return false;
						}

						GameScreen.addEffect((short)20, 0, target.x, target.y - target.height / 2, (byte)target.team, owner);
						special = true;
						break;
					case 1013:
						GameScreen.addEffect((short)21, 0, target.x, target.y - target.height / 2, (byte)target.team, owner);
						break;
					case 1014:
						GameScreen.addEffect((short)23, 0, target.x, target.y - target.height / 2, source.x, source.y - source.height / 2, (byte)target.team, owner);
						break;
					case 1021:
					case 1022:
						// 1021 gives variant 1 and 1022 gives 0; the effect uses the source's
						// targetX and facing.
						GameScreen.addEffect((short)22, (byte)(entry.types[i] == 1021 ? 1 : 0), target.x, target.y - target.height / 2, source.targetX, source.facing, (byte)source.team, owner);
				}
			}

			// true only when a 1010 code with an amount above 1 was reached.
			return special;
		}
		else
		{
			return false;
		}
	}


    // ---- helpers the pieces call ----

    // The action's lists start empty for every constructor.
    {
        projectiles = new ObjectList();
        particles = new ObjectList();
        particles2 = new ObjectList();
        effects = new ObjectList();
        effectBursts = new ObjectList();
        extraProjectiles = new ObjectList();
        overheadEffects = new ObjectList();
        shots = new ObjectList();
        trails = new ObjectList();
        cursor = new ObjectList();
        layout = new ObjectList();
    }

    /**
     * Aims shot along (dx, dy) at speed a frame, or the scene itself when shot is null: sets the
     * velocity and the frames the flight takes (its duration), at least one. Returns shot.
     */
    private Projectile aimProjectile(int dx, int dy, Projectile shot) {
        int frames = Actor2.distance(dx, dy) / (speed > 0 ? speed : 10);
        if (frames < 1)
            frames = 1;
        if (shot == null) {
            velX = dx / frames;
            velY = dy / frames;
            duration = frames;
            return null;
        }
        shot.dx = dx / frames;
        shot.dy = dy / frames;
        shot.duration = frames;
        shot.targetX = shot.x + dx;
        shot.targetY = shot.y + dy;
        return shot;
    }

    /** As above, with the shot placed at (fromX, fromY) and ending at (toX, toY). */
    private Projectile aimProjectile(int dx, int dy, Projectile shot, int fromX, int fromY, int toX, int toY) {
        if (shot != null) {
            shot.x = fromX;
            shot.y = fromY;
        }
        aimProjectile(dx, dy, shot);
        if (shot != null) {
            shot.targetX = toX;
            shot.targetY = toY;
        }
        return shot;
    }

    // The aim helper under the other names that the pieces call it by.
    private Projectile spawnProjectile(int dx, int dy, Projectile shot) { return aimProjectile(dx, dy, shot); }
    private Projectile launchProjectile(int dx, int dy, Projectile shot) { return aimProjectile(dx, dy, shot); }
    private Projectile placeProjectile(int dx, int dy, Projectile shot) { return aimProjectile(dx, dy, shot); }
    private Projectile makeProjectile(int dx, int dy, Projectile shot) { return aimProjectile(dx, dy, shot); }
    private Projectile aimAt(int dx, int dy, Projectile shot) { return aimProjectile(dx, dy, shot); }
    private Projectile aimTowards(int dx, int dy, Projectile shot) { return aimProjectile(dx, dy, shot); }
    private Projectile moveToward(int dx, int dy, Projectile shot) { return aimProjectile(dx, dy, shot); }
    private Projectile aim(int dx, int dy, Projectile shot) { return aimProjectile(dx, dy, shot); }
    private Projectile spawnProjectile(int dx, int dy, Projectile shot, int fromX, int fromY, int toX, int toY) { return aimProjectile(dx, dy, shot, fromX, fromY, toX, toY); }
    private Projectile launchProjectileFrom(int dx, int dy, Projectile shot, int fromX, int fromY, int toX, int toY) { return aimProjectile(dx, dy, shot, fromX, fromY, toX, toY); }
    private Projectile initProjectile(int dx, int dy, Projectile shot, int fromX, int fromY, int toX, int toY) { return aimProjectile(dx, dy, shot, fromX, fromY, toX, toY); }
    private Projectile makeHomingProjectile(int dx, int dy, Projectile shot, int fromX, int fromY, int toX, int toY) { return aimProjectile(dx, dy, shot, fromX, fromY, toX, toY); }
    private Projectile aimProjectileBetween(int dx, int dy, Projectile shot, int fromX, int fromY, int toX, int toY) { return aimProjectile(dx, dy, shot, fromX, fromY, toX, toY); }
    private Projectile aimBetween(int dx, int dy, Projectile shot, int fromX, int fromY, int toX, int toY) { return aimProjectile(dx, dy, shot, fromX, fromY, toX, toY); }
    private Projectile launchHomingProjectile(int dx, int dy, Projectile shot, int fromX, int fromY, int toX, int toY) { return aimProjectile(dx, dy, shot, fromX, fromY, toX, toY); }
    private Projectile placeArcProjectile(int dx, int dy, Projectile shot, int fromX, int fromY, int toX, int toY) { return aimProjectile(dx, dy, shot, fromX, fromY, toX, toY); }
    private Projectile aim(int dx, int dy, Projectile shot, int fromX, int fromY, int toX, int toY) { return aimProjectile(dx, dy, shot, fromX, fromY, toX, toY); }
    private Projectile launchProjectile(int dx, int dy, Projectile shot, int fromX, int fromY, int toX, int toY) { return aimProjectile(dx, dy, shot, fromX, fromY, toX, toY); }

    /** The scene's path from its start point to its end point. */
    private void initPath() {
        aimProjectile(endX - startX, endY - startY, null);
    }

    /** Aims the scene again at targetX, targetY. */
    private void updateTarget() {
        aimProjectile(targetX - x, targetY - y, null);
    }

    /** Turns the caster to face the target. */
    private void alignWithTarget() {
        face(target.x >= world.x ? 2 : 0);
    }

    private void turnAround() {
        face(facing == 2 ? 0 : 2);
    }

    /** Starts the action with empty shot and particle lists. */
    private void prepareProjectile() {
        projectiles = new ObjectList();
        particles = new ObjectList();
    }

    private void prepareEffect() {
        prepareProjectile();
        alignWithTarget();
    }

    /** The nearest of the eight directions to an angle in degrees: 0 is +x, 2 is +y. */
    private int directionOf(int angle) {
        return (RandomUtil.normalizeAngle(angle) + 22) / 45 % 8;
    }

    /** An angle rounded to the nearest multiple of 45 degrees. */
    private int quantizeAngle(int angle) {
        return directionOf(angle) * 45;
    }

    /** The 30-degree slots that an angle covers from 0. */
    private int computeSlots(int angle) {
        return RandomUtil.normalizeAngle(angle) / 30 + 1;
    }

    /** How many parts of the given kind are in flight. */
    private int computePartCount(int kind) {
        int count = 0;
        for (int i = 0; i < projectiles.size(); i++) {
            Object part = projectiles.get(i);
            if (part instanceof Particle && ((Particle) part).kind == kind)
                count++;
        }
        return count;
    }

    /** True when the screen shows effects in the given view mode. */
    private boolean checkMode(int mode) {
        return Camera.viewMode == mode;
    }

    /** Short lines that streak from the caster: count of them, length frames long, speed a frame. */
    private void spawnSpeedLines(int count, int length, int speed, boolean reversed) {
        for (int i = 0; i < count; i++) {
            Particle line = new Particle(world.x, world.y - world.height / 2 + RandomUtil.spread(world.height / 2));
            line.vx = (reversed ? dir : -dir) * speed;
            line.lifetime = length;
            particles.add(line);
        }
    }

    /** Debris thrown up where a particle lands. */
    private void spawnDebris(Particle particle) {
        GameScreen.spawnEffect((short) 93, 2, particle.x, particle.y, facing, owner);
    }

    private void drawAnim(Graphics g, Animation sheet, int cell, int x, int y) {
        if (sheet != null)
            sheet.drawTile(cell, x, y, flip, 3, g);
    }

    /** Fills circle with the step that moves (0, 0) to (dx, dy) in 10 frames, and the end point. */
    private void calculateCurve(int dx, int dy, CircleEffect circle) {
        circle.stepX = dx / 10;
        circle.stepY = dy / 10;
        circle.endX = world.x + dx;
        circle.endY = world.y + dy;
    }

    /** Sets the caster's action phase (phase 4 ends the action). */
    private void setPhase(byte phase) {
        world.phase = phase;
    }

    private boolean hasState(int state) {
        return world.state == state;
    }

    /** Shakes the screen between from and to, for the local player only when localOnly. */
    private void shake(int from, int level, int to, boolean localOnly) {
        if (localOnly && world != GameScreen.localPlayer)
            return;
        Screen.shakeAmount = RandomUtil.between(from, to);
        GameScreen.shakeMode = 1;
    }

    /** The caster's pose starts again. */
    private void resetPose() {
        world.refreshState();
    }

    /** The caster moves by stepX, stepY a frame. */
    private void startMotion() {
        world.velX = stepX;
        world.velY = stepY;
    }

    private void initSkill10025() {
        x = world.x;
        y = world.y - world.height / 2;
        attackFlag = -1;
    }
}
