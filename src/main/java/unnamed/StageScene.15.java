/*
 * Runs the per-frame steps of a set of scripted actions: each update routine reads the inherited
 * phase counter, fires sounds and GameWorld effects on exact phase values, moves, lifts or hides
 * the caster, and calls finishAction once phase reaches endPhase. Items in flight live in
 * projectiles and are advanced every call until they expire, and several routines wait for that
 * list to empty before finishing. The projectiles list holds Projectile objects in some routines
 * and Particle objects in others, so each routine must only read what it or its own helpers put
 * there. savedX and spawnIndex carry state between calls of the same action.
 */
package unnamed;

public final class StageScene extends Actor {

    /**
     * Unit the effects aim at; updateTargetShots is the only routine that tests it for null and a
     * positive height before reading it.
     */
    private Unit        target;
    // number of falling particles in updateDebris3 that turn into debris instead of just vanishing
    private int         projectileCount;
    /**
     * Cursor into spawnList advanced by updateSpawnEnemies; every entry is consumed exactly once,
     * including entries that resolve to no unit.
     */
    private int         spawnIndex;
    /**
     * Holds Projectile objects in the fire, hit-flash, spawn and blast routines, but Particle
     * objects in updateDebris3, updateBurst and updateDrop, so a cast fails if items from one
     * routine are left for another.
     */
    private ObjectList  projectiles;
    /**
     * Short-lived marks created by updateDebris3, each dropped once its age reaches maxAge.
     */
    private ObjectList  particles;
    /**
     * An x position remembered across frames: the launch point in the fire routines, the reappear
     * point in updateFollowState, and the anchor baseX is rebuilt from in the spawn and blast
     * routines.
     */
    private int         savedX;
    private boolean     soundEnabled;

    /**
     * Fires two projectiles at phase 2, at vertical offsets -8 and +8, and a straight one at phase
     * 4, all from a point 30 units ahead of baseX. It then advances every projectile each call and
     * ends only when phase has reached endPhase and the list is empty.
     */
    private void fireTripleShot() {
        if (phase >= 2 && soundEnabled) {
            float volume = sound.volume;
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
        if (phase >= endPhase && projectiles.size() == 0) {
            GameWorld.spawnEffect((short) 1, 0, endX, endY, facing, owner);
            finishAction();
        }
    }

    /**
     * Uses the same launch, update and finish pattern as fireTripleShot, but fires a narrowing fan
     * of five: offsets -14 and +14 at phase 2, -8 and +8 at phase 4, and 0 at phase 6, with
     * different impact effects.
     */
    private void fireWideSpread() {
        if (phase >= 2 && soundEnabled) {
            float volume = sound.volume;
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
        if (phase >= endPhase && projectiles.size() == 0) {
            GameWorld.spawnEffect((short) 1, 0, endX, endY, facing, owner);
            finishAction();
        }
    }

    /**
     * Moves every Particle already in projectiles by its dx/dy each call. Once one reaches y 40,
     * it either vanishes or produces debris plus a short-lived mark, depending on its index. The
     * marks in particles age one step per call and expire after maxAge.
     */
    private void updateDebris3() {
        if (phase >= 4 && soundEnabled) {
            float volume = sound.volume;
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

        if (phase >= endPhase)
            finishAction();
    }

    /**
     * After phase 2 it advances the projectile list, spawns hit effects at phase 4, and finishes
     * on endPhase.
     */
    private void updateHitFlash() {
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
        if (phase >= endPhase) {
            GameWorld.spawnEffect((short) 1, 0, endX, endY, facing, owner);
            finishAction();
        }
    }

    /**
     * Hides the caster at phase 6, moves it to savedX at phase 20, turns it around and shows it
     * again, then strikes the target's spot at phase 23.
     */
    private void updateFollowState() {
        if (phase == 1) savedX = baseX;

        // savedX is captured at phase 15, so the caster reappears beside where the target stood
        // then, not where it stands at phase 20. For example, target.x 200 with direction -1 gives
        // 160.
        if (phase == 15) savedX = target.x + 40 * direction;

        if (phase == 6) {
            caster.invisible = true;
            GameWorld.spawnEffect((short) 80, 0, caster.x, baseY, facing, owner);
        }

        if (phase == 20) {
            caster.x = savedX;
            turnAround();
            caster.facing = facing;
            GameWorld.spawnEffect((short) 80, 0, caster.x, baseY, facing, owner);
            caster.invisible = false;
        }

        if (phase == 23) GameWorld.spawnEffect((short) 123, 2, target.x, baseY, facing, owner);

        if (phase >= endPhase) finishAction();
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
    private void updateBurst() {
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
            caster.invisible = true;
            GameWorld.spawnEffect((short) 80, 0, particle1.x, particle1.y, facing, owner);
        }
        if (phase == 25) {
            // The final position ignores the recorded points and uses target.x + 40 * direction,
            // like updateFollowState.
            caster.x = target.x + 40 * direction;
            turnAround();
            caster.facing = facing;
            caster.invisible = false;

            GameWorld.spawnEffect((short) 80, 0, caster.x, baseY, facing, owner);
        }
        if (phase == 23) GameWorld.spawnEffect((short) 123, 2, target.x, baseY, facing, owner);

        if (phase >= endPhase) finishAction();
    }

    /**
     * While the target exists and has height, hits it every fourth phase with scattered effects,
     * and action-specific extras for actions 14 and 44.
     */
    private void updateTargetShots() {
        if (target != null && target.height > 0) {
            if (phase == 1 && soundEnabled) {
                float volume = sound.volume;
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
                    if (!isSideAlive(1)) GameWorld.spawnEffect((short) 35, 0, caster.x + i, caster.y - caster.jumpHeight - (caster.height / 3 << 1) + 10, facing, owner);
                }
            }
        }
        if (phase >= endPhase) finishAction();

    }

    /**
     * Lifts the caster, fires two volleys at the target while it hovers, brings it back down, and
     * finishes once the projectile list is empty.
     */
    private void updateBombing() {
        if ((phase == 4 || phase == 10) && !isSideAlive(1)) GameWorld.spawnTimedEffect((short) 30, 0, caster.x, caster.y - caster.height / 2, 200, facing, owner);

        // caster rises, hovers and comes back down
        if (phase > 0 && phase <= 4 && !isSideAlive(1)) caster.jumpHeight = phase * 14;

        if (phase >= 5 && phase <= 13 && !isSideAlive(1)) caster.jumpHeight = 56;

        if (phase >= 14 && phase <= 17 && !isSideAlive(1)) caster.jumpHeight = (17 - phase) * 14;

        if (phase == 5 || phase == 11) {

            if (soundEnabled) {
                float volume = sound.volume;
                sound.play();
            }
            // The side offset is mirrored by facing, so the second effect sits 20 units ahead of
            // baseX.
            int j = 20;
            if (facing == 0) j = -20;
            if (!isSideAlive(1)) {
                GameWorld.spawnEffect((short) 16, 0, baseX, caster.y - caster.height / 2 - 10 - caster.jumpHeight, facing, owner);
                GameWorld.spawnEffect((short) 16, 1, baseX + j, caster.y - caster.height / 2 - 10 - caster.jumpHeight, facing, owner);
            }
        }

        if (!isSideAlive(3) && (phase == 6 || phase == 12)) {

            // The visual effects for each volley come one phase before its aimed effect: phases 5
            // and 6, then 11 and 12.
            updateRandomValue(5, 5, 10, true);
            int j = 0;
            // The byte passed below is 2 when the caster is left of the target and 0 otherwise.
            if (caster.x < target.x) j = 2;
            int k = 18;

            if (facing == 0) k = -18;
            GameWorld.spawnEffectAt((short) 27, 2, caster.x + k, caster.y - caster.jumpHeight - caster.height / 2, target.typeId, target.instanceId, (byte) j, owner);
        }

        if (phase >= endPhase && projectiles.size() == 0) {
            // jumpHeight is reset under the same isSideAlive(1) test that governs where it was
            // raised.
            if (!isSideAlive(1))
                caster.jumpHeight = 0;
            GameWorld.spawnEffect((short) 1, 0, endX, endY, facing, owner);
            finishAction();
        }
    }

    /**
     * Does one shot like updateBombing without lifting the caster: a timed effect at phase 1,
     * visuals at phase 11 and the aimed effect at phase 12.
     */
    private void updateDiveAttack() {
        if (phase == 1 && !isSideAlive(1)) GameWorld.spawnTimedEffect((short) 30, 0, caster.x, caster.y - caster.height / 2, 300, facing, owner);

        if (phase == 11) {
            if (soundEnabled) {
                float volume = sound.volume;
                sound.play();
            }
            int j = 20;
            if (facing == 0) j = -20;
            if (!isSideAlive(1)) {
                GameWorld.spawnEffect((short) 16, 0, baseX, caster.y - caster.height / 2 - 10, facing, owner);
                GameWorld.spawnEffect((short) 16, 1, baseX + j, caster.y - caster.height / 2 - 10, facing, owner);
            }
        }
        if (!isSideAlive(3) && phase == 12) {
            int j = 0;
            if (caster.x < target.x) j = 2;
            int k = 18;
            if (facing == 0) k = -18;
            GameWorld.spawnEffectAt((short) 27, 0, caster.x + k, caster.y - caster.jumpHeight - caster.height / 2, this.target.typeId, this.target.instanceId, (byte) j, owner);
        }

        if (phase >= endPhase && projectiles.size() == 0) {
            GameWorld.spawnEffect((short) 1, 0, endX, endY, facing, owner);
            finishAction();
        }
    }

    /**
     * Does two shots like updateBombing without lifting the caster: visuals at phases 4 and 16,
     * aimed effects at phases 5 and 17, and a timed effect at phase 7.
     */
    private void updateSweep() {
        if (phase == 7 && !isSideAlive(1)) GameWorld.spawnTimedEffect((short) 30, 0, caster.x, caster.y - caster.height, 250, facing, owner);

        if (phase == 4 || phase == 16) {

            if (soundEnabled) {
                float volume = sound.volume;
                sound.play();
            }
            if (!isSideAlive(1)) {
                int j = 20;
                if (facing == 0) j = -20;
                if (!isSideAlive(1)) {
                    GameWorld.spawnEffect((short) 16, 0, baseX, caster.y - caster.height / 2 - 10, facing, owner);
                    GameWorld.spawnEffect((short) 16, 1, baseX + j, caster.y - caster.height / 2 - 10, facing, owner);
                }
            }
        }

        if (!isSideAlive(3) && (phase == 5 || phase == 17)) {
            int j = 0;
            if (caster.x < target.x) j = 2;
            int k = 18;
            if (facing == 0) k = -18;
            GameWorld.spawnEffectAt((short) 27, 1, caster.x + k, caster.y - caster.jumpHeight - caster.height / 2, target.typeId, target.instanceId, (byte) j, owner);
        }

        if (phase >= endPhase && projectiles.size() == 0) {
            GameWorld.spawnEffect((short) 1, 0, endX, endY, facing, owner);
            finishAction();
        }
    }

    /**
     * Lands three hits on the target at phases 5, 10 and 15. The first two use target state 0 with
     * effect 10, and the third uses state 1 with effect 19. Each hit plays the sound and puts an
     * effect beside the caster.
     */
    private void updateChargeAttack() {
        if (phase == 5) {

            if (soundEnabled) {
                float volume = sound.volume;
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
            if (!isSideAlive(1)) GameWorld.spawnEffect((short) 16, 1, baseX + j, caster.y - caster.height / 2 - 10 + 5, facing, owner);
        }
        if (phase == 10) {

            if (soundEnabled) {
                float volume = sound.volume;
                sound.play();
            }
            int j = 30;
            if (facing == 0) j = -30;
            setTargetState(0, target);
            if (!isSideAlive(2)) {
                GameWorld.spawnEffect((short) 10, 0, target.x, target.y - target.height / 2, facing, owner);
                GameWorld.spawnEffect((short) 93, 0, target.x, target.y - target.height / 2, facing, owner);
            }
            if (!isSideAlive(1)) GameWorld.spawnEffect((short) 16, 2, baseX + j, caster.y - caster.height / 2 + 5, facing, owner);
        }
        if (phase == 15) {

            if (soundEnabled) {
                float volume = sound.volume;
                sound.play();
            }
            int j = 20;
            if (facing == 0) j = -20;
            setTargetState(1, target);
            if (!isSideAlive(2)) {
                GameWorld.spawnEffect((short) 19, 0, target.x, target.y - target.height / 2, facing, owner);
                GameWorld.spawnEffect((short) 93, 0, target.x, target.y - target.height / 2, facing, owner);
            }
            if (!isSideAlive(1)) GameWorld.spawnEffect((short) 16, 1, baseX + j, caster.y - caster.height / 2 - 10 + 5, facing, owner);
        }
        if (phase >= endPhase) finishAction();
    }

    /**
     * Dashes the caster forward at three times its speed for phases 0 to 6, stops it from phase 7
     * on, and strikes the target at phase 7.
     */
    private void updateRetreat() {
        // finishAction does not return here, so the velocity and phase 7 steps below still run in
        // the same call.
        if (phase >= endPhase || isSideAlive(1)) {
            finishAction();
            if (caster == GameWorld.localPlayer) GameWorld.setActive(false);
        }
        if (phase < 7) {
            if (facing == 0)
                caster.velocityX = -caster.speed * 3;
            else
                caster.velocityX = caster.speed * 3;
        } else {
            caster.velocityX = 0;
        }

        if (phase == 7) {
            setTargetState(1, target);
            int j = 20;
            if (facing == 0) j = -20;
            GameWorld.spawnEffect((short) 1, 0, target.x + RandomUtil.random(15), target.y - RandomUtil.randomRange(0, target.height / 4 * 3), facing, owner);

            if (soundEnabled) {
                float volume = sound.volume;
                sound.play();
            }
            GameWorld.spawnEffect((short) 93, 0, target.x + RandomUtil.random(15), target.y - RandomUtil.randomRange(0, target.height / 4 * 3), facing, owner);
            GameWorld.spawnEffect((short) 0, 0, caster.x + j, caster.y - caster.height / 2 + 2, facing, owner);
        }
    }

    /**
     * While phase is below endPhase and isSideAlive(1) is false, dashes the caster for phases 0 to
     * 5 and leaves a fading trail, then stops and strikes the target at phase 6. Otherwise it
     * finishes.
     */
    private void updateDrop() {
        if (phase < endPhase && !isSideAlive(1)) {
            if (phase < 6) {
                if (facing == 0) {
                    caster.velocityX = -caster.speed * 3;
                } else {
                    caster.velocityX = caster.speed * 3;
                }

                // leave a trail behind the moving caster
                if (phase % 2 == 1) {
                    // The trail point sits half a step behind the caster: at speed 4 facing right
                    // the velocity is 12, so the point is at caster.x - 6.
                    Particle particle1 = new Particle(caster.x - caster.velocityX / 2, caster.y);
                    projectiles.add(particle1);
                }
            } else {
                caster.velocityX = 0;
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
                    float volume = sound.volume;
                    sound.play();
                }
                setTargetState(2, target);
                int j = 20;
                if (facing == 0) j = -20;
                GameWorld.spawnEffect((short) 8, 0, target.x, target.y - caster.height / 2, facing, owner);
                GameWorld.spawnEffect((short) 0, 0, caster.x + j, caster.y - caster.height / 2 + 2, facing, owner);
            }
        } else {
            finishAction();
            if (caster == GameWorld.localPlayer) GameWorld.setActive(false);
        }
    }

    /**
     * Sends one projectile at each unit in spawnList, one per launch phase, and plays an impact
     * chosen by actionId as each projectile lands. It finishes after endPhase once none are left.
     */
    private void updateSpawnEnemies() {
        if (!isSideAlive(1)) {
            // baseX is rebuilt from savedX every call, 20 units behind or ahead according to the
            // caster's facing.
            if (caster.facing == 0)
                baseX = savedX - 20;
            else
                baseX = savedX + 20;
        }
        // Launches happen on every third phase from phase 6 for actions 55 and 31 (6, 9, 12 and so
        // on) and from phase 12 for the others (12, 15, 18 and so on), up to and including
        // endPhase.
        if (phase > 5 && (actionId == 55 || actionId == 31 || phase >= 10) && phase % 3 == 0 && phase <= endPhase) {

            Projectile projectile1;
            if (spawnIndex < spawnList.size()) {

                SpawnEntry spawnEntry;
                Unit unit;
                spawnEntry = (SpawnEntry) spawnList.get(spawnIndex);
                spawnIndex++;
                // An empty entry or one whose unit is no longer found still uses up the launch
                // phase, because spawnIndex has already advanced.
                if (spawnEntry == null || (unit = Unit.find((int) spawnEntry.kind, spawnEntry.id)) == null) {}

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
                    float volume = sound.volume;
                    sound.play();
                }
                if (actionId == 31) {
                    GameWorld.spawnEffect((short) 38, 0, projectile1.hitX, projectile1.hitY, facing, owner);
                } else if (actionId == 55) {
                    GameWorld.spawnEffect((short) 41, 0, projectile1.hitX, projectile1.hitY, facing, owner);
                } else if (actionId == 56 || actionId == 191 || actionId == 191 || actionId == 223) {
                    if (soundEnabled) {
                        float volume = sound.volume;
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
        if (phase > endPhase && projectiles.size() == 0) {
            finishAction();
            return;
        }
    }

    /**
     * Launches one projectile straight up at phase 10 and a ring of ten more above the caster over
     * phases 10 to 19. When all have landed after endPhase, it plays burst effects on every unit
     * in spawnList and finishes.
     */
    private void updateBlast() {
        if (!isSideAlive(1)) if (caster.facing == 0) {
            baseX = savedX - 20;
        } else {
            baseX = savedX + 20;
        }
        if (phase == 10) {
            int j = caster.height + 50;
            Projectile projectile1 = launchProjectile(0, -j, new Projectile());
            projectiles.add(projectile1);
        }

        // one projectile per frame along an ellipse above the caster
        if (phase >= 10 && phase <= 19) {
            int j = caster.height + 50;
            // The angle steps 36 degrees per phase, so phase 12 uses 72, with horizontal radius
            // 100 and vertical radius 30 around a centre caster.height + 50 above the base.
            int i = 100 * RandomUtil.cos((phase - 10) * 360 / 10) / 1000;
            int i1 = -j + 30 * RandomUtil.sin((phase - 10) * 360 / 10) / 1000;
            Projectile projectile1 = launchProjectileFrom(i, i1, new Projectile(), baseX, baseY, i - baseX, i1 - baseY);

            // Ring shots carry the caster as target, so they land with variant 2. Only the phase
            // 10 central shot has no target and uses variant 3.
            projectile1.target = caster;
            projectiles.add(projectile1);
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Projectile projectile1;
            (projectile1 = (Projectile) projectiles.get(i)).update();
            if (projectile1.frame >= projectile1.duration) {

                if (soundEnabled) {
                    float volume = sound.volume;
                    sound.play();
                }
                if (soundEnabled) {
                    float volume = sound.volume;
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

        if (phase > endPhase && projectiles.size() == 0) {
            for (int k = 0; k < this.spawnList.size(); k++) {
                SpawnEntry spawnEntry;
                Unit unit;
                if ((spawnEntry = (SpawnEntry) spawnList.get(k)) == null || (unit = Unit.find((int) spawnEntry.kind, spawnEntry.id)) == null) ;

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
}
