/*
 * Runs the per-frame logic of several scripted stage actions, one private update method per
 * action, each keyed off the inherited phase counter and endPhase. Each method follows the same
 * pattern. At chosen phases it emits effects or adds entries to the projectiles and particles
 * lists. It then advances every entry and removes expired ones. It calls finishAction once phase
 * has reached endPhase and, in most methods, the lists have drained. Targets come from spawnList
 * entries resolved through Actor2.find, and spawnIndex records how many entries earlier calls have
 * consumed. Camera fields on caster are changed only while isSideAlive(1) is false.
 */
package unnamed;

/**
 * Fields used without a declaration here, such as phase, endPhase, posX, posY, side, owner,
 * caster, spawnList and timer, are inherited from Actor.
 */
public final class StageScene extends Actor {

    /**
     * spawnIndex is a cursor into spawnList that only ever increases in the code shown. hitIndex
     * counts the rings fired in updateSpiralShots, so consecutive rings get alternating parity.
     * flashCount caps the phase-16 flash in updateSparks at two.
     */
    private int spawnIndex, savedX, savedY, hitIndex, flashCount;
    private int[][] offsets;
    private int[][] extraOffsets;
    private SceneElement[] elements;
    /**
     * Holds horizontal offsets from posX. updateSparks reads one at a random index for each spark
     * effect it spawns.
     */
    private short[] dataShorts;
    /**
     * Gates every Sound.update call in the methods below.
     */
    private boolean soundEnabled;
    /**
     * The single Actor2 that is bound and aimed at when the per-entry spawnList targets are not
     * used.
     */
    private Actor2 target;
    private int savedX2, savedY2, frameLimit;
    /**
     * projectiles holds Particle objects in some methods and Projectile objects in others, and
     * every loop casts without a check. Entries left over from one action would therefore fail the
     * cast in another.
     */
    private ObjectList projectiles, particles;

    /**
     * Runs a short recoil and vertical particle burst. Particles are spawned each frame until
     * endPhase, and the action finishes only after the last one has expired.
     */
    private void updateIntroPhase() {
        // On phases 2, 4 and 6, posX is set 24 px behind savedX against the facing direction. For
        // example, savedX 100 with direction_h 1 gives 76.
        if (phase == 2 || phase == 4 || phase == 6)
            posX = savedX - direction_h * 24;

        // Timer moves by twice direction_h per frame from phase 7 onward while it is at most 20.
        // With direction_h 1 it rises 2 per frame until it passes 20. With direction_h -1 it keeps
        // falling, because the condition stays true.
        if (phase >= 7 && timer <= 20)
            timer += direction_h << 1;

        // Sound is updated once on phase 6, or twice when mode is 1.
        if (phase == 6 && soundEnabled) {
            float currentVolume = Sound.volume;
            Sound.update();
            if (mode == 1) {
                float nextVolume = Sound.volume;
                Sound.update();
            }
        }

        // The effect is placed 10 px ahead of posX in the facing direction, and 5 px above the
        // caster's vertical midpoint.
        if (phase == 8) {
            bindTarget(2, target);
            Effects.spawnEffect((short) 132, (byte) mode,
                           posX + direction_h * 10, caster.y - caster.height / 2 - 5,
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

        if (phase < endPhase) {
            if (mode == 1) {
                // The loop is inclusive, so it creates phaseCounts[phase] + 1 particles spaced 20
                // px apart and centred on posY. For a count of 2 they sit at posY - 20, posY and
                // posY + 20.
                for (int n = 0; n <= phaseCounts[phase]; ++n) {
                    Particle particle = new Particle();
                    particle.x = posX;
                    particle.y = posY - phaseCounts[phase] * 10 + n * 20;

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
                particle.x = posX;
                particle.y = posY;
                particle.kind = 1;
                particle.lifetime = 4;
                projectiles.add(particle);
            }
        }

        // Finishing waits until spawning has stopped and every particle has expired.
        if (phase >= endPhase && projectiles.size() == 0)
            finishAction();

    }

    /**
     * Strikes a series of targets. At phase 15 it repositions relative to the screen, and on even
     * phases from 22 to 32 it hits spawnList actors or random points.
     */
    private void updateSpawnWave() {
        if (phase >= 2 && phase <= 22)
            updateRandomValue(2, 5, 12, true);

        // posX and posY are tied to the screen centre, shifted by the caster's offset from the
        // local player with the vertical part halved. For example, a caster 40 px right of and 20
        // px below the player gives posX = centerX + 70 plus jitter, and posY = centerY + 10 plus
        // jitter. savedX is set about 90 px left of that.
        if (phase == 15) {
            if (soundEnabled) {
                float firstVolume = Sound.volume;
                Sound.update();
                float secondVolume = Sound.volume;
                Sound.update();
            }
            int offsetX = caster.x - Effects.localPlayer.x;
            int offsetY = (caster.y - Effects.localPlayer.y) / 2;
            posX = Screen.centerX + 30 + MathUtil.randomOffset(10) + offsetX;
            posY = Screen.centerY + MathUtil.randomOffset(10) + offsetY;
            savedX = posX - 90 + MathUtil.randomOffset(10);
            savedY = posY + MathUtil.randomOffset(10);
        }

        // The second effect is added only for variant 243. The caster is nudged 3 px down once.
        if (phase == 22) {
            Effects.spawnEffect((short) 133, 0, caster.x, caster.y, side, owner);
            if (variant == 243)
                Effects.spawnEffect((short) 113, 2, caster.x, caster.y, side, owner);
            caster.y += 3;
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
                    if (entry != null && (actor = Actor2.find((int) entry.typeId, entry.id)) != null) {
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
                               caster.x + MathUtil.randomBetween(110, 140),
                               caster.y + MathUtil.randomBetween(10, 40), side, owner);
            }
        }

        // Nothing is added to projectiles here, so this succeeds as soon as phase reaches endPhase
        // and whatever the list already held is gone.
        if (phase >= endPhase && projectiles.size() == 0)
            finishAction();

    }

    /**
     * Fires rings of four particles in two stages. Rings close in during phases 0–6, then open
     * outward on odd phases 7–19. Each particle is checked against the world tile once, when it is
     * first processed.
     */
    private void updateSpiralShots() {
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
            if (particle.age / 2 >= GameConfig.particleLife || particle.dead) {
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
            (first = new Particle()).x = posX * 1000 + MathUtil.cos(angleOffset + 35) * (6 - phase) * speedScale;
            first.y = posY * 1000 + MathUtil.sin(angleOffset + 35) * (6 - phase) * (speedScale - 4);
            first.parity = phase % 2;
            first.variant = 0;
            projectiles.add(first);

            Particle second;
            (second = new Particle()).x = posX * 1000 + MathUtil.cos(angleOffset + 145) * (6 - phase) * speedScale;
            second.y = posY * 1000 + MathUtil.sin(angleOffset + 145) * (6 - phase) * (speedScale - 4);
            second.parity = phase % 2;
            second.variant = 1;
            projectiles.add(second);

            Particle third;
            (third = new Particle()).x = posX * 1000 + MathUtil.cos(angleOffset + 215) * (6 - phase) * speedScale;
            third.y = posY * 1000 + MathUtil.sin(angleOffset + 215) * (6 - phase) * (speedScale - 4);
            third.parity = phase % 2;
            third.variant = 2;
            projectiles.add(third);

            Particle fourth;
            (fourth = new Particle()).x = posX * 1000 + MathUtil.cos(MathUtil.normalizeAngle(angleOffset + 325)) * (6 - phase) * speedScale;
            fourth.y = posY * 1000 + MathUtil.sin(MathUtil.normalizeAngle(angleOffset + 325)) * (6 - phase) * (speedScale - 4);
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
                float currentVolume = Sound.volume;
                Sound.update();
            }
        } else if (phase < 20) {
            // The main target is bound once, at the start of the outward stage.
            if (phase == 7 && !isSideAlive(2)) {
                bindTarget(2, target);
                if (soundEnabled) {
                    float currentVolume = Sound.volume;
                    Sound.update();
                }
            }

            // The effect rises to a random height of up to 240 px above posY.
            Effects.spawnEffect((short) 108, 7, posX, posY - MathUtil.random(240), side,
                           owner);
            if (MathUtil.random(3) == 0)
                Effects.spawnEffect((short) 110, 1, posX, posY, side, owner);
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
                (first = new Particle()).x = posX * 1000 + MathUtil.cos(MathUtil.normalizeAngle(angleOffset + 0)) * ((phase - 5) / 2) * speedScale;
                first.y = posY * 1000 + MathUtil.sin(MathUtil.normalizeAngle(angleOffset + 0)) * ((phase - 5) / 2) * (speedScale - 4);
                first.kind = 1;
                first.parity = hitIndex % 2;
                first.variant = 0;
                projectiles.add(first);

                Particle second;
                (second = new Particle()).x = posX * 1000 + MathUtil.cos(angleOffset + 90) * ((phase - 5) / 2) * speedScale;
                second.y = posY * 1000 + MathUtil.sin(angleOffset + 90) * ((phase - 5) / 2) * (speedScale - 4);
                second.kind = 1;
                second.variant = 1;
                second.parity = hitIndex % 2;
                projectiles.add(second);

                Particle third;
                (third = new Particle()).x = posX * 1000 + MathUtil.cos(angleOffset + 180) * ((phase - 5) / 2) * speedScale;
                third.y = posY * 1000 + MathUtil.sin(angleOffset + 180) * ((phase - 5) / 2) * (speedScale - 4);
                third.kind = 1;
                third.parity = hitIndex % 2;
                third.variant = 2;
                projectiles.add(third);

                Particle fourth;
                (fourth = new Particle()).x = posX * 1000 + MathUtil.cos(MathUtil.normalizeAngle(angleOffset + 270)) * ((phase - 5) / 2) * speedScale;
                fourth.y = posY * 1000 + MathUtil.sin(MathUtil.normalizeAngle(angleOffset + 270)) * ((phase - 5) / 2) * (speedScale - 4);
                fourth.kind = 1;
                fourth.variant = 3;
                fourth.parity = hitIndex % 2;
                projectiles.add(fourth);
            }
        }

        // The target is bound and marked five phases before the end.
        if (phase == endPhase - 5) {
            bindTarget(2, target);
            Effects.spawnEffect((short) 112, 1, posX, posY, side, owner);
        }

        // This action ends at endPhase without waiting for its particles to expire.
        if (phase >= endPhase) {
            finishAction();
        } else {
            // On every fourth phase before the end, Collision.soundId is set and a dust effect is
            // dropped near posX.
            if (phase % 4 == 0) {
                Collision.soundId = 105;
                Effects.spawnEffect((short) 59, 0, posX + MathUtil.randomOffset(15),
                               posY + 5 + MathUtil.randomOffset(5), side, owner);
            }

        }
    }

    /**
     * Moves the caster along with posX and posY while a trail is left behind. At endPhase it
     * restores the camera and marks the landing point.
     */
    private void updateReturnToPlayer() {
        if (phase < endPhase) {
            // The caster and camera are touched only while side 1 is not alive. cameraShift 4 is
            // applied here and reset to 0 at endPhase.
            if (!isSideAlive(1)) {
                caster.x = posX;
                caster.y = posY;
                caster.cameraShift = 4;
            }

            Particle particle;
            // A trail particle is added on every odd phase.
            if (phase % 2 == 1) {
                (particle = new Particle(posX, posY)).kind = 0;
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
        if (phase == endPhase) {
            caster.audio.play((byte) 0);
            timer = 0;
            subCounter = 0;
            if (!isSideAlive(1))
                caster.cameraShift = 0;

            Particle particle;
            (particle = new Particle(targetX, targetY - 24)).kind = 1;
            projectiles.add(particle);
        }

        if (phase >= endPhase && projectiles.size() == 0) {
            finishAction();
        }
    }

    /**
     * Fires one aimed projectile every third phase, taking targets from spawnList in order. Once
     * the entries run out, it fires random shots instead.
     */
    private void updateAimedShots() {
        if (phase == 4)
            Effects.spawnEffect((short) 30, 0, posX, posY, 200, side, owner);

        // For endPhase 18, shots go out on phases 9, 12, 15 and 18, because the check is inclusive
        // of endPhase.
        if (phase >= 9 && phase <= endPhase && phase % 3 == 0) {
            // Each pulse consumes one entry and aims at the actor's vertical midpoint relative to
            // posX and posY. If the entry or actor is missing, nothing is fired, but the entry is
            // still used up.
            if (spawnIndex < spawnList.size()) {
                SpawnEntry entry = (SpawnEntry) spawnList.get(spawnIndex);
                ++spawnIndex;
                Actor2 actor;
                if (entry != null && (actor = Actor2.find((int) entry.typeId, entry.id)) != null) {
                    Projectile template = new Projectile();
                    Projectile shot = makeProjectile(actor.x - posX, actor.y - actor.height / 2 - posY, template);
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

        if (phase >= endPhase && projectiles.size() == 0) {
            finishAction();
        }
    }

    /**
     * Launches shots on phase 9, either one homing shot per spawnList actor or a single shot at
     * target, and lands hits as each one expires.
     */
    private void updateTargetedShots() {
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
                endPhase = 25;

                for (i = 0; i < spawnList.size(); i++) {
                    SpawnEntry entry = (SpawnEntry) spawnList.get(i);
                    Actor2 actor;
                    if (entry != null && (actor = Actor2.find((int) entry.typeId, entry.id)) != null) {
                        Projectile template = new Projectile();
                        Projectile shot;
                        (shot = makeHomingProjectile(actor.x - posX, actor.y - posY, template, posX, posY, actor.x, actor.y)).dir = side;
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
                (shot = makeProjectile(targetX - posX, targetY - posY, new Projectile())).dir = side;
                shot.target = target;
                projectiles.add(shot);
                // endPhase is stretched to cover the shot's flight. For example, a lifetime of 8
                // ends the action at phase 23.
                endPhase = 15 + shot.lifetime;
            }

        // This ends at endPhase even if shots are still in flight.
        if (phase >= endPhase)
            finishAction();

    }

    /**
     * Fires two volleys at every spawnList actor, on phase 1 and phase 10. Each arriving shot
     * becomes a lingering particle tied to its target.
     */
    private void updateBurstShots() {
        Projectile projectile;
        // The target is set on the Projectile passed into makeProjectile. The volley number is
        // then recorded in kind, 0 for the first volley and 1 for the second.
        if (phase == 1 || phase == 10) {
            for (int n = 0; n < spawnList.size(); n++) {
                SpawnEntry entry = (SpawnEntry) spawnList.get(n);
                Actor2 actor;
                if (entry != null && (actor = Actor2.find((int) entry.typeId, entry.id)) != null) {
                    (projectile = new Projectile()).target = actor;
                    Projectile shot = makeProjectile(actor.x - posX, actor.y - actor.height / 2 - posY, projectile);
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
            caster.setHint(Strings.hintKey, true);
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
        if (phase >= endPhase && projectiles.size() == 0 && particles.size() == 0)
            finishAction();

    }

    /**
     * Steps the camera during phases 30–33 and locks it during phases 2–29. Every fifth phase from
     * 10 it marks the next spawnList actor.
     */
    private void updateWaveSpawner() {
        // The cameraShift values for phases 30–33 are -20, -10, 10 and 20, with invertCamera
        // switched on from phase 32. Later phases leave the camera as it is.
        if (phase >= 30) {
            if (!isSideAlive(1) && phase == 30) {
                caster.lockCamera = false;
                caster.invertCamera = false;
                caster.cameraShift = -20;
            }

            if (!isSideAlive(1) && phase == 31) {
                caster.lockCamera = false;
                caster.invertCamera = false;
                caster.cameraShift = -10;
            }

            if (!isSideAlive(1) && phase == 32) {
                caster.lockCamera = false;
                caster.invertCamera = true;
                caster.cameraShift = 10;
            }

            if (!isSideAlive(1) && phase == 33) {
                caster.lockCamera = false;
                caster.invertCamera = true;
                caster.cameraShift = 20;
            }
        } else {
            if (phase >= 2 && phase < 30 && !isSideAlive(1))
                caster.lockCamera = true;

        }

        // The first pulse is on phase 10, because phase 8 is not a multiple of 5. The sound plays
        // and an entry is consumed even if its actor cannot be found.
        if (phase >= 8 && phase % 5 == 0 && spawnIndex < spawnList.size()) {
            playSound((byte) 15);
            SpawnEntry entry = (SpawnEntry) spawnList.get(spawnIndex);
            ++spawnIndex;
            Actor2 actor;
            if (entry != null && (actor = Actor2.find((int) entry.typeId, entry.id)) != null) {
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
        if (phase >= endPhase) {
            if (!isSideAlive(1)) {
                caster.lockCamera = false;
            }

            finishAction();
        }
    }

    /**
     * Emits spawnList effects on a timer and flashes on phase 16. It bursts sparks on phases 10
     * and 16, then sinks savedY and scatters dust after phase 16.
     */
    private void updateSparks() {
        // This is driven by the global Game.frame counter, not by phase. Every 20th frame, each
        // non-null entry gets two effects about 200 px above posY.
        if (Game.frame % 20 == 0)
            for (int i = 0; i < spawnList.size(); ++i) {
                SpawnEntry entry = (SpawnEntry) spawnList.get(i);
                if (entry != null) {
                    Effects.spawnEffect((short) -1, caster, entry,
                                   posX + dataShorts[MathUtil.random(dataShorts.length - 1)],
                                   posY - 200 + MathUtil.randomBetween(-10, 10));
                    Effects.spawnEffect((short) -1, caster, entry,
                                   posX + dataShorts[MathUtil.random(dataShorts.length - 1)],
                                   posY - 200 + MathUtil.randomBetween(-10, 10));
                }
            }

        // flashCount stops at 2, so the flash can fire at most twice while phase stays 16.
        if (phase == 16 && flashCount <= 1) {
            ++flashCount;
            Effects.spawnEffect((short) 164, 0, posX, posY, side, owner);
        }

        if (phase == 10 || phase == 16) {
            // The sparks start left, above, below and right of posX and posY, in tenths of a
            // pixel. Their velocities run left to down-right, top to down-left, bottom to up-right
            // and right to up-left.
            for (int i = 0; i < 4; ++i) {
                Particle spark = new Particle();
                if (i == 0) {
                    spark.x = (posX - 80) * 10;
                    spark.y = posY * 10;
                    spark.vx = MathUtil.randomRange(30, 50);
                    spark.vy = MathUtil.randomRange(30, 50);
                } else if (i == 1) {
                    spark.x = posX * 10;
                    spark.y = (posY - 40) * 10;
                    spark.vx = -MathUtil.randomRange(40, 60);
                    spark.vy = MathUtil.randomRange(20, 40);
                } else if (i == 2) {
                    spark.x = posX * 10;
                    spark.y = (posY + 40) * 10;
                    spark.vx = MathUtil.randomRange(40, 60);
                    spark.vy = -MathUtil.randomRange(25, 45);
                } else if (i == 3) {
                    spark.x = (posX + 80) * 10;
                    spark.y = posY * 10;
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
        if (phase >= endPhase && projectiles.size() == 0) {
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
            }

            // Dust particles are added only after savedY reaches 0 and while phase is still before
            // endPhase.
            if (savedY == 0 && phase < endPhase) {
                if (MathUtil.random(2) == 0) {
                    Particle particle = new Particle(posX + MathUtil.randomOffset(20), posY + 5 + MathUtil.randomOffset(10));
                    projectiles.add(particle);
                }

                // Collision.soundId is set on every fourth phase while dust is being scattered.
                if (phase % 4 == 0) {
                    Collision.soundId = 105;
                }
            }
        }

    }


}
