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
    private Entity target;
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

    /**
     * Builds the effect from a SkillInfo, and the given target also becomes the caster. The end
     * point is the first PathPoint of mdfTarget, or the start point itself when that list is null
     * or empty. The mdfTarget argument replaces the empty list made below, so passing null leaves
     * the field null.
     */
    public StageScene(SkillInfo skillInfo, Entity target, int startX, int startY, ObjectList mdfTarget)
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
        mdfPower = skillInfo.level;
        effectId = skillInfo.effectId;
        effectLevel = skillInfo.effectLevel;
        caster = target;
        showEffect = true;
        layer = 1;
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
    public StageScene(int skillId, int mdfPower, Entity caster, ObjectList targets)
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
        if(targets != null && targets.size() != 0)
        {
            this.targets = targets;
            tick = -1;
            this.skillId = skillId;
            effectId = Game.defaultEffect;
            this.caster = caster;
            TargetRef targetRef;
            // Only the first TargetRef selects the target, and Entity.find resolves it by id and
            // type. If the lookup returns null, no endpoints or layer are set.
            if((targetRef = (TargetRef) this.targets.get(0)) != null)
            {
                target = Entity.find((int) targetRef.id, targetRef.type);
            }
            if(target != null && this.caster != null)
            {
                showEffect = false;
                // The effect is shown only for the local player's own cast, and never when
                // Config.viewMode is 3.
                if(this.caster == GameScreen.localPlayer && Config.viewMode != 3)
                {
                    showEffect = true;
                }
                layer = 1;
                startX = this.caster.x;
                // Uses the vertical middle of each entity: a caster at y 200 with height 40 starts
                // at y 180, and integer division makes height 41 give 180 too.
                startY = this.caster.y - this.caster.height / 2;
                endX = target.x;
                endY = target.y - target.height / 2;
                // A self-cast skips initPath and leaves the caster's hit and action times
                // unchanged.
                if(this.caster != target)
                {
                    initPath();
                    this.caster.lastHitTime = startTime;
                    this.caster.lastActionTime = startTime;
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
    public StageScene(int skillId, int power, Entity caster, ObjectList targets, int startX, int startY)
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
        if(targets != null && targets.size() != 0)
        {
            this.targets = targets;
            tick = -1;
            this.skillId = skillId;
            effectId = Game.defaultEffect;
            this.caster = caster;
            TargetRef targetRef;
            if((targetRef = (TargetRef) this.targets.get(0)) != null)
            {
                target = Entity.find((int) targetRef.id, targetRef.type);
            }
            if(target != null && this.caster != null)
            {
                showEffect = false;
                if(this.caster == GameScreen.localPlayer && Config.viewMode != 3)
                {
                    showEffect = true;
                }
                layer = 1;
                this.startX = startX;
                this.startY = startY;
                endX = target.x;
                endY = target.y - target.height / 2;
                if(this.caster != target)
                {
                    initPath();
                    this.caster.lastHitTime = startTime;
                    this.caster.lastActionTime = startTime;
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
            float volume = Sound.volume;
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
            float volume = Sound.volume;
            Sound.play();
        }
    }

    /**
     * Called per tick: frame1 advances on ticks divisible by 3 unless flash1 is set, and going
     * past 18 wraps it to 0 and counts a loop. For example, starting from 0, nineteen advances
     * reach 19, about 57 calls if tick rises by one per call. The first completed loop unlocks
     * input and finishes the action.
     */
    private void skillTwoWait()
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
    private void skillOneInit()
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
                offsetY[i] = (-offsetY[i]) + Rand.between(10, 20);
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

}
