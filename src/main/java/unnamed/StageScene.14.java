/*
 * Runs the per-phase beats of several skill animations on top of the inherited phase counter. Each
 * update method is called repeatedly and checks phase against fixed values to play sounds, aim and
 * create Projectile objects in the projectiles list, and spawn Effects at origin or impact points.
 * Every method then advances the projectiles it holds and drops those whose elapsed time has run
 * out, stepping the loop index back after each removal. The trail variants also record Particle
 * entries and age them against stage.lifetime. Most methods call finishAction only once phase has
 * reached phaseEnd and their list has emptied, so the last shots land before the action ends.
 */
package unnamed;

/**
 * Plays the animation beats of skills: spawns projectiles and trails and the effects they leave behind.
 */
public final class StageScene extends Actor {
    /**
     * Read position into spawnList for the two spawn methods; it only grows, also on skipped
     * entries and random shots, and its parity or remainder picks each shot's kind.
     */
    private int spawnIndex;

    /**
     * Every Sound.play call in this class sits behind this flag, so clearing it silences the beats
     * without changing their timing.
     */
    private boolean soundEnabled;

    /**
     * Actor aimed at. Its x, y and height give the hit point, usually y minus half the height,
     * e.g. y 100 and height 40 give 80.
     */
    private Actor2 target;

    /**
     * Holds Projectile objects, cast back on every get. All loops over it step the index back
     * after a removal so that the element sliding into the freed slot is not skipped.
     */
    private ObjectList projectiles;

    /**
     * Trail entries recorded from projectile positions. They are aged once per call and removed
     * when their age reaches the lifetime limit of the method in use.
     */
    private ObjectList particles;

    /**
     * Fires three aimed shots at phases 10, 13 and 15, each leaving an impact effect where it
     * expires. The method ends the action once phase reaches phaseEnd and the last shot is gone.
     */
    private void updateShootPhase() {
        // Sound beats sit at phases 8 and 12, ahead of the firing phases.
        if (phase == 8 || phase == 12) {
            if (soundEnabled) {
                float volume = Sound.volume;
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
        if (phase >= phaseEnd) {
            if (projectiles.size() == 0) {
                finishAction();
            }
        }
    }

    /**
     * Fires from a point beside the world at phases 4, 9, 14 and 19, two shots on 9 and 19. Each
     * expiring shot leaves two effects.
     */
    private void updateBurstPhase() {
        if (phase == 8 || phase == 12) {
            if (soundEnabled) {
                float volume = Sound.volume;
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

        if (phase >= phaseEnd) {
            if (projectiles.size() == 0) {
                finishAction();
            }
        }
    }

    /**
     * Throws fans of shards from the origin every third phase from 6 to 18. On double beats it
     * plays two sounds.
     */
    private void updateSpreadPhase() {
        if (phase == 4 || phase == 8 || phase == 12 || phase == 16) {
            if (soundEnabled) {
                float volume = Sound.volume;
                Sound.play();
                // Phases 8 and 16 play a second sound straight after the first.
                if (phase == 8 || phase == 16) {
                    float secondVolume = Sound.volume;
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
        if (phase >= phaseEnd) {
            if (projectiles.size() == 0) {
                finishAction();
            }
        }
    }

    /**
     * Uses no projectiles. Its effects are timed against phaseEnd, with a pair two phases early
     * and another pair on the final phase.
     */
    private void updateFinalPhase() {
        if (phase == 3) {
            Effects.spawn((short) 3, 0, originX, originY, side, owner);
        }

        // Sounds play at phases 0 and 3, and phase 3 also places the origin effect.
        if (phase == 0 || phase == 3) {
            if (soundEnabled) {
                float volume = Sound.volume;
                Sound.play();
            }
        }

        // With phaseEnd 20 this pair appears at phase 18. The second pair at phase 20 shows each
        // burst twice at jittered points.
        if (phase == phaseEnd - 2) {
            Effects.spawn((short) 1, 0, targetX + RandomUtil.nextInt(12), targetY + RandomUtil.nextInt(12), side, owner);

            Effects.spawn((short) 93, 1, targetX + RandomUtil.nextInt(12), targetY + RandomUtil.nextInt(12), side, owner);
        }

        // Finishes right away at phaseEnd, since there is nothing in flight to wait for.
        if (phase >= phaseEnd) {
            Effects.spawn((short) 1, 0, targetX + RandomUtil.nextInt(12), targetY + RandomUtil.nextInt(12), side, owner);

            Effects.spawn((short) 93, 1, targetX + RandomUtil.nextInt(12), targetY + RandomUtil.nextInt(12), side, owner);

            finishAction();
        }
    }

    /**
     * Uses no projectiles. It places the origin effect at phase 1, a sound at 3, and settles at
     * phaseEnd with effects chosen by skillId.
     */
    private void updateDropPhase() {
        if (phase == 3) {
            if (soundEnabled) {
                float volume = Sound.volume;
                Sound.play();
            }
        }

        if (phase == 1) {
            Effects.spawn((short) 5, 0, originX, originY, side, owner);
        }

        // The first and last effects appear for every skill. Only the middle part depends on
        // skillId.
        if (phase >= phaseEnd) {
            Effects.spawn((short) 1, 0, targetX + RandomUtil.nextInt(12), targetY + RandomUtil.nextInt(12), side, owner);

            // Only 0x42 calls damageTarget here. 0x40 gets its own sound and effect without
            // damage, and any other id gets neither.
            if (skillId == 0x40) {
                if (soundEnabled) {
                    float volume = Sound.volume;
                    Sound.play();
                }

                Effects.spawn((short) 12, 1, targetX + RandomUtil.nextInt(12), targetY + RandomUtil.nextInt(12), side, owner);
            } else if (skillId == 0x42) {
                if (soundEnabled) {
                    float volume = Sound.volume;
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
    private void updateBulletCleanup() {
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
                    float volume = Sound.volume;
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
                        float volume = Sound.volume;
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
    private void updateWaveTrails() {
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
                float volume = Sound.volume;
                Sound.play();
            }
        }

        // Particles are aged only for 0xDE and 0x138, the only skills that add them below. They
        // live until age / 2 reaches the lifetime; with lifetime 6 a particle goes at age 12.
        if (skillId == 0xDE || skillId == 0x138) {
            for (int index = 0; index < particles.size(); ++index) {
                Particle particle;
                (particle = (Particle) particles.get(index)).age++;
                if (particle.age / 2 >= stage.lifetime) {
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
                        float volume = Sound.volume;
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
                        float volume = Sound.volume;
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
        if (phase >= phaseEnd) {
            if (projectiles.size() == 0) {
                finishAction();
            }
        }
    }

    /**
     * Follows updateWaveTrails with the skill checks removed. Particles are always aged and added,
     * and impact effects use fixed modes.
     */
    private void updateWaveBullets() {
        if (phase == 12 || phase == 22) {
            originY += 5;

            Projectile projectile = placeProjectile(targetX - originX, targetY - originY, new Projectile());

            if (phase == 22) {
                projectile.kind = 1;
            }

            projectiles.add(projectile);

            if (soundEnabled) {
                float volume = Sound.volume;
                Sound.play();
            }
        }

        // Particles are aged on every call, even before phase 2 when no shot moves. The halved age
        // doubles their life as in updateWaveTrails.
        for (int index = 0; index < particles.size(); ++index) {
            Particle particle;
            (particle = (Particle) particles.get(index)).age++;
            if (particle.age / 2 >= stage.lifetime) {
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
                        float volume = Sound.volume;
                        Sound.play();
                    }

                    damageTarget(1, target);

                    if (soundEnabled) {
                        float volume = Sound.volume;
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

        if (phase >= phaseEnd) {
            if (projectiles.size() == 0) {
                finishAction();
            }
        }
    }

    /**
     * Sends one shot to the target at phase 10. Once it has expired at or after phaseEnd, it
     * places the closing effects at the target's mid-height.
     */
    private void updateSummonPhase() {
        if (phase == 4) {
            if (soundEnabled) {
                float volume = Sound.volume;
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
        if (phase >= phaseEnd) {
            if (projectiles.size() == 0) {
                if (!isSideAlive(2)) {
                    if (soundEnabled) {
                        float volume = Sound.volume;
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
    private void updateShieldPhase() {
        if (phase == 8) {
            if (soundEnabled) {
                float volume = Sound.volume;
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

        if (phase >= phaseEnd) {
            if (projectiles.size() == 0) {
                if (!isSideAlive(2)) {
                    if (soundEnabled) {
                        float volume = Sound.volume;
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
    private void updateEnemyWavePhase() {
        if (phase == 2) {
            if (soundEnabled) {
                float volume = Sound.volume;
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
        if (phase >= phaseEnd) {
            if (projectiles.size() == 0) {
                if (!isSideAlive(2)) {
                    if (soundEnabled) {
                        float volume = Sound.volume;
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
    private void updateSpawnLeft() {
        if (phase == 4) {
            updateRandomValue(5, 5, 10, true);
        }

        // Shots are fired only from phase 6 up to phaseEnd, so the last volley can land on
        // phaseEnd itself.
        if (phase >= 6 && phase <= phaseEnd) {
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
                    float volume = Sound.volume;
                    Sound.play();
                }

                // spawnIndex advances before the lookup result is checked, so a null entry or an
                // actor findActor does not return still uses up its turn.
                if (spawnIndex < spawnList.size()) {
                    SpawnEntry spawn = (SpawnEntry) spawnList.get(spawnIndex);
                    ++spawnIndex;

                    Actor2 otherActor;
                    if (spawn != null && (otherActor = Actor2.findActor((int) spawn.id, spawn.kind)) != null) {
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
        if (phase >= phaseEnd) {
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
            if (particle.age >= stage.lifetime) {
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
    private void updateSpawnMirror() {
        if (phase == 4) {
            updateRandomValue(5, 5, 10, true);
        }

        if (phase >= 6 && phase <= phaseEnd) {
            if (!isSideAlive(1)) {
                if (RandomUtil.roll(2) == 0) {
                    world.sideMode = RandomUtil.nextInt(2);
                    sideMode = world.sideMode;
                }
            }

            if (phase % 3 == 0) {
                if (soundEnabled) {
                    float volume = Sound.volume;
                    Sound.play();
                }

                if (spawnIndex < spawnList.size()) {
                    SpawnEntry spawn = (SpawnEntry) spawnList.get(spawnIndex);
                    ++spawnIndex;

                    Actor2 otherActor;
                    if (spawn != null && (otherActor = Actor2.findActor((int) spawn.id, spawn.kind)) != null) {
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
        if (phase >= phaseEnd) {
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
            if (particle.age >= stage.lifetime) {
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
    private void updateExplosionPhase() {
        // From phase 3 on a sound plays on every call, not on a single beat.
        if (phase >= 3) {
            if (soundEnabled) {
                float volume = Sound.volume;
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
        if (phase >= phaseEnd) {
            if (projectiles.size() == 0) {
                Effects.spawn((short) 1, 0, targetX, targetY, side, owner);

                finishAction();
            }
        }
    }

}
