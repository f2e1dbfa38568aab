/*
 * Advances one actor's scripted action by one frame. The numeric action id picks the behaviour,
 * and the frame counter is compared against duration. Most ids hand off to a dedicated update
 * method. The ids handled inline spawn effects, move this actor, move or lock the world object,
 * and call hitActor on chosen frames. They end with finishAction once frame reaches duration,
 * sometimes only after a list of spawned particles has emptied. The projectiles and particles
 * lists, the target, and world flags such as inputLocked and lift keep their values across frames,
 * so an action must clear or restore anything it set before it finishes.
 */
package unnamed;

/**
 * Fields here keep their values from one frame to the next, so whatever one frame of an action
 * writes, such as list contents or a saved world position, is still there on its later frames.
 */
public final class StageScene extends Actor {
    private int[][] offsets;
    /**
     * Variant number handed to the linked effect that id 28 spawns when it ends.
     */
    private int effectVariant;
    private int spawnIndex;
    private int originX;
    private int originY;
    private int[][] extraOffsets;
    private int[][] offsets2;
    private int spawnState;
    private Animation[] effectSprites;
    /**
     * When false, branches skip their sound calls but still spawn their visual effects and land
     * their hits.
     */
    private boolean soundEnabled;
    /**
     * Actor that most inline branches aim at. They read its x, y, height, lift and hit point, so
     * it must be non-null while any such action runs.
     */
    private Actor2 target;
    /**
     * Objects owned by the running action. Most branches cast its entries to Particle, but ids 247
     * and 254 cast them to Projectile, so the list must hold only the type the current action
     * expects or the cast fails.
     */
    private ObjectList projectiles;
    /**
     * Trail particles emitted by the projectiles of ids 247 and 254. They are aged in their own
     * loop and dropped at their lifetime of 4 frames, sometimes 5 for id 254.
     */
    private ObjectList particles;
    private ObjectList trails;
    private int[] cellTable;
    /**
     * Together with savedY, written back into the world position on frame 24 of id 219, which
     * undoes the snaps onto the target made on earlier frames.
     */
    private int savedX;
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
                    Effects.spawnEffect((short) 108, 0, posX, posY + 10, facing, boss);
                    return;
                }
            }
            // Calls strikeActor on the target every frame; this branch has no end test of its own.
            case 0 -> strikeActor(target, 0);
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
                    Effects.spawnEffect((short) 3, 0, posX, posY, facing, boss);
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
                    posX += dir * 20;
                    posY -= 10;
                    moveToward(startX - posX, startY - posY, null);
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
                    Effects.spawnEffect((short) 35, 0, posX, posY, facing, boss);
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
                        if (particle.state >= gameConfig.limit) {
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
                    particle.x = posX + dir * 15;
                    particle.y = posY;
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
                    posX = target.x + dir * 30;
                    posY = target.y;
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
                    posX = target.x + dir * 30;
                    posY = target.y;
                }
                // Hits land on frames 6, 11, 15 and 20. Only 6 and 15 use variant 1 of effect 36
                // and touch the sound. Each effect sits 5 units back toward this actor, at the
                // target's mid-height moved by randSigned(10).
                if (frame == 6 || frame == 11 || frame == 15 || frame == 20) {
                    int variant = 0;
                    if (frame == 6 || frame == 15) {
                        if (soundEnabled) {
                            float volume = sound.volume;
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
                        float volume = sound.volume;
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
                    for (int i = 0; i < entries.size(); i++) {
                        SpawnEntry entry = (SpawnEntry) entries.get(i);
                        Actor2 actor;
                        if (entry != null && (actor = Actor2.find((int) entry.spawnId, entry.slot)) != null) {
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
                            particle.lifetime = 4 + entries.size() + i;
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
                    Projectile origin = new Projectile(posX * 10, posY * 10);
                    if (!isSideAlive(2)) {
                        int dx = target.x - posX;
                        Projectile projectile = spawnProjectile(dx * 10, (target.y - target.height / 2 - posY) * 10, origin,
                                posX * 10, posY * 10, target.x * 10, (target.y - target.height / 2) * 10);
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
                    for (int i = 0; i < entries.size(); i++) {
                        SpawnEntry entry = (SpawnEntry) entries.get(i);
                        Actor2 actor;
                        if (entry != null && (actor = Actor2.find((int) entry.spawnId, entry.slot)) != null) {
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
                        float volume = sound.volume;
                        sound.reset();
                    }
                    // 1/2 chance
                    if (Rng.randIndex(2) == 0) {
                        float volume = sound.volume;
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
                if (posX > startX) {
                    posX = startX;
                    if (posY < startY + 20) {
                        posY += 5;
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
                    posX = target.x + dir * 30;
                    posY = target.y;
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
                        float volume = sound.volume;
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
                    posX = target.x + dir * 30;
                    posY = target.y;
                }
                // On frames 15 to 19, posY falls by 12, 24, 36, 48 and 60, a total of 180 above
                // target.y, since frame 15 first reset posY to target.y. Frames 20 to 24 add the
                // same 180 back, so the hop returns to target.y.
                if (frame >= 15 && frame <= 19) {
                    posY -= 12 * (frame - 14);
                    world.inputLocked = true;
                }
                if (frame >= 20 && frame <= 24) {
                    posY += 12 * (frame - 19);
                    world.inputLocked = true;
                }
                if (frame == 25) {
                    Effects.spawnEffect((short) 172, 0, target.x, posY + 5, facing, boss);
                }
                if (frame != 6 && frame != 11 && frame != 15 && frame != 20) {
                    break;
                }
                int variant = 0;
                if (frame == 6 || frame == 15) {
                    if (soundEnabled) {
                        float volume = sound.volume;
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
                    float volume = sound.volume;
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
                            float volume = sound.volume;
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
                    float volume = sound.volume;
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
                            float volume = sound.volume;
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
                            for (int j = 0; j < entries.size(); j++) {
                                SpawnEntry entry = (SpawnEntry) entries.get(j);
                                Actor2 actor;
                                if (entry != null && (actor = Actor2.find((int) entry.spawnId, entry.slot)) != null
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
                    float volume = sound.volume;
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
                        boss.playAnim((short) (s + 30), 0);
                        // The first mark sets dir from the boss's facing (2 gives +1), then
                        // shakes, sparks, pushes every resolved entry 20 units along dir, and hits
                        // each one.
                        if (s == 0) {
                            Screen.shakeAmount = Rng.randRange(1, 5);
                            Effects.spawnEffect((short) 112, 0, boss.x, boss.y, facing, boss);
                            dir = boss.facing == 2 ? 1 : -1;
                            for (int i = 0; i < entries.size(); i++) {
                                SpawnEntry entry = (SpawnEntry) entries.get(i);
                                Actor2 actor;
                                if (entry != null && (actor = Actor2.find((int) entry.spawnId, entry.slot)) != null) {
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
                            boss.playAnim((short) 32, 0);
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
                            for (int j = 0; j < entries.size(); j++) {
                                SpawnEntry entry = (SpawnEntry) entries.get(j);
                                Actor2 actor;
                                if (entry != null && (actor = Actor2.find((int) entry.spawnId, entry.slot)) != null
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
                    float volume = sound.volume;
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
                        boss.playAnim((short) (s + 42), 0);
                        if (s == 0) {
                            Screen.shakeAmount = Rng.randRange(1, 5);
                            Effects.spawnEffect((short) 112, 0, boss.x, boss.y, facing, boss);
                            dir = boss.facing == 2 ? 1 : -1;
                            for (int i = 0; i < entries.size(); i++) {
                                SpawnEntry entry = (SpawnEntry) entries.get(i);
                                Actor2 actor;
                                if (entry != null && (actor = Actor2.find((int) entry.spawnId, entry.slot)) != null) {
                                    Effects.spawnSequence((short) 45, actor.x, actor.y);
                                    Effects.spawnEffect((short) 112, 0, actor.x, actor.y, facing, actor);
                                    actor.x += dir * 20;
                                    hitActor(2, actor);
                                }
                            }
                        }
                        if (s == partCount - 1) {
                            boss.playAnim((short) 44, 0);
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
                    posX = target.x + dir * 30;
                    posY = target.y;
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
                        float volume = sound.volume;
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
                    posX = target.x + dir * 30;
                    posY = target.y;
                }
                if (frame >= 15 && frame <= 19) {
                    posY -= 12 * (frame - 14);
                    world.inputLocked = true;
                }
                if (frame >= 20 && frame <= 24) {
                    posY += 12 * (frame - 19);
                    world.inputLocked = true;
                }
                if (frame == 25) {
                    Effects.spawnEffect((short) 172, 1, target.x, posY + 5, facing, boss);
                    Effects.spawnEffect((short) 112, 2, world.x - world.shiftX, world.y + 10, facing, world);
                }
                if (frame != 6 && frame != 11 && frame != 15 && frame != 20) {
                    break;
                }
                int variant = 0;
                if (frame == 6 || frame == 15) {
                    if (soundEnabled) {
                        float volume = sound.volume;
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
}
