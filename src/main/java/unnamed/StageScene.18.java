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
package unnamed;

public final class StageScene extends Actor {
    /**
     * Gates every Sound.play call; when false the sequences run silently but are otherwise
     * unchanged.
     */
    private boolean soundEnabled;
    /**
     * Partner actor that the sequences lift, spawn effects over and pass to setPhase; the world
     * actor is placed relative to it or to startX/startY.
     */
    private GameActor target;
    /**
     * Entries are updated every tick by the routines and removed in place once their age passes
     * that routine's limit; routines four to six add to it on their launch phase.
     */
    private ObjectList projectiles;
    /**
     * Only updated here, never removed; routine two ticks every entry after phase 30, and routine
     * six starts the entries one by one.
     */
    private ObjectList particles;
    /**
     * Lift step carried between ticks. Routines one to three set 8 and halve it each tick (8, 4,
     * 2: total 14); routines four to six set 12 and subtract 2 (12, 10, 8, 6, 4, 2: total 42).
     */
    private int bounceSpeed;

    /**
     * Sequence one runs these beats: an entrance at phase 10, a side switch at 16, a high lift at
     * 22, then at 28 a swap of start and target that sends the world actor back along a launched
     * path. The arrival check and the projectiles tick run on every phase.
     */
    private void attackPatternOne() {
        // Exit path, taken when the script runs out or isSideAlive(3) holds; everything below is
        // skipped that tick.
        if (phase >= phaseCount || isSideAlive(3)) {
            if (soundEnabled) {
                float f = Sound.volume;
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
                byte tempDir = direction;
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
                float f2 = Sound.volume;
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
                float f3 = Sound.volume;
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
                float f4 = Sound.volume;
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
        if (phase > 28 && GameActor.distance(world.x, world.y, world.lookX, world.lookY) < range) {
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
    private void attackPatternTwo() {
        if (phase >= phaseCount || isSideAlive(3)) {
            if (soundEnabled) {
                float f = Sound.volume;
                Sound.play();
            }
            if (!isSideAlive(2)) {
                setPhase(2, target);
                GameScreen.spawnEffect((short) 19, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            }
            if (!isSideAlive(1)) {
                byte tempDir = direction;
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
                float f2 = Sound.volume;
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
                float f3 = Sound.volume;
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
                float f4 = Sound.volume;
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
        if (phase > 28 && GameActor.distance(world.x, world.y, world.lookX, world.lookY) < range) {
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
    private void attackPatternThree() {
        if (phase >= phaseCount || isSideAlive(3)) {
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
                float f = Sound.volume;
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
                float f2 = Sound.volume;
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
                float f3 = Sound.volume;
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
                float f4 = Sound.volume;
                Sound.play();
            }
            if (!isSideAlive(2)) {
                setPhase(2, target);
                GameScreen.spawnEffect((short) 19, 0, target.x, target.y - target.lift - target.size / 2, direction, mirrored);
            }
        }
        // Stop check from phase 24 on; this routine sets no velocity itself, so the check acts on
        // whatever velocity the world actor already has.
        if (phase > 23 && GameActor.distance(world.x, world.y, world.lookX, world.lookY) < range) {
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
    private void attackPatternFour() {
        if (phase >= phaseCount || isSideAlive(3)) {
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
        if (phase <= phaseCount) {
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
                float f = Sound.volume;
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
                float f2 = Sound.volume;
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
                float f3 = Sound.volume;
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
                float f4 = Sound.volume;
                Sound.play();
                float f5 = Sound.volume;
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
    private void attackPatternFive() {
        if (phase >= phaseCount || isSideAlive(3)) {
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
                float f = Sound.volume;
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
    private void attackPatternSix() {
        if (phase >= phaseCount || isSideAlive(3)) {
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
                int endx = target.x;
                if (direction == 0) {
                    int velX = target.x;
                }
                int velX = world.x;
            } else if (phase >= 2) {
                setPhase(-1, target);
            }
        }
        // Beats at 8 and 12 without the effect 16 that sequence five adds.
        if (phase == 8 || phase == 12) {
            if (soundEnabled) {
                float f = Sound.volume;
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
}
