/*
 * Runs the per-tick visual sequences of a scene actor. Each private routine reads the inherited
 * tick counter, advances the entries in two shared ObjectLists (projectiles for moving drops or
 * spokes, effectBursts for short sparks and trails), spawns screen effects, steers the shared
 * camera and calls finishAction once its end condition holds. Update loops remove expired entries
 * and step the index back, then tick-gated blocks add new entries. updateHoming instead moves the
 * actor's own x and y toward player and forces tick to duration when the chase ends, which lets
 * the tick >= duration checks elsewhere see it as done.
 */
package unnamed;

public final class StageScene extends Actor
{
    /**
     * Read only in runPhaseTwo2, where it gates Sound.play on every fourth tick.
     */
    private boolean soundEnabled;
    /**
     * Homing target; it is also the source of the drop anchor at tick 14 and the unit passed to
     * applyTargetEffect(0, ...) in phases three and four.
     */
    private Unit player;
    /**
     * Main moving entries of each sequence; the routines add, age and remove them and check for an
     * empty list before finishing.
     */
    private ObjectList projectiles;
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
    private int[] angles;
    /**
     * Radius of the runPhaseSeven spokes; it grows by 5 on every call.
     */
    private int burstCount;
    /**
     * Counts runPhaseSeven calls; finishAction fires whenever the count reaches a multiple of 5.
     */
    private int burstDelay;
    /**
     * Its parity decides which runPhaseSeven calls spawn effects, so they spawn on every second
     * call.
     */
    private int burstStep;

    /** Steers towards the target, turning at most 15 degrees per tick, until it is reached or time runs out. */
    private void updateHoming()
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
        if (this.player != null && !this.player.removed && tick < duration)
        {
            int dx = this.player.x - x;
            // Aims at the player's vertical midpoint. For example, height 40 aims 20 units above
            // player.y.
            int dy = this.player.y - (this.player.height >> 1) - y;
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

    private void runPhaseOne2()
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

    private void runPhaseTwo2()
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
                            GameScreen.spawnEffect((short) 110, 0, particle.x, particle.y, owner, layer);
                        }

                        GameScreen.spawnEffect((short) 63, 0, particle.x, particle.y + 5, owner, layer);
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
                            GameScreen.spawnEffect((short) 110, 0, particle.x, particle.y, owner, layer);
                        }

                        GameScreen.spawnEffect((short) 63, 0, particle.x, particle.y + 5, owner, layer);
                    }

                    ++i;
                }
            }

            if (soundEnabled && tick % 4 == 0)
            {
                float volume = Sound.volume;
                Sound.play();
            }
        }

        // Waits for every mark to expire, so the sequence can outlast duration.
        if (tick >= duration && effectBursts.size() == 0)
        {
            finishAction();
        }
    }

    private void runPhaseThree2()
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
                GameScreen.spawnEffect((short) 2, 0, p.x, p.y, owner, layer);

                if (RandomUtil.randomBelow(4) == 0)
                {
                    GameScreen.spawnEffect((short) 110, 1, p.x, p.y, owner, layer);
                    GameScreen.spawnEffect((short) 63, 0, p.x, p.y + 5, owner, layer);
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
                yAnchor = player.y;
                xAnchor = player.x;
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
                    p.kind = RandomUtil.randomBelow(GameConfig.variantCount);
                    p.lifetime = 3;
                    projectiles.add(p);
                }
            }

            // Fires on ticks 19 and 25 within the window.
            if (tick % 6 == 1)
            {
                applyTargetEffect(0, player);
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

    private void runPhaseFour2()
    {
        // These marks drift by their own vy each tick and expire at Tuning.particleLife rather
        // than at a per-mark lifetime.
        for (int i = 0; i < effectBursts.size(); i++)
        {
            Particle particle = (Particle) effectBursts.get(i);
            particle.age++;
            particle.y += particle.vy;

            if (particle.age >= Tuning.particleLife)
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

                    GameScreen.spawnEffect((short) 141, b, p.x, p.y, owner, layer);
                }
                else
                {
                    GameScreen.spawnEffect((short) 2, 0, p.x, p.y, owner, layer);
                }

                if (RandomUtil.randomBelow(2) == 0)
                {
                    GameScreen.spawnEffect((short) 110, 1, p.x, p.y, owner, layer);
                    GameScreen.spawnEffect((short) 63, 0, p.x, p.y + 5, owner, layer);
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
                yAnchor = player.y;
                xAnchor = player.x;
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
                    p.kind = RandomUtil.randomBelow(GameConfig.variantCount);
                    p.lifetime = 3;
                    projectiles.add(p);
                }
            }

            if (tick % 6 == 1)
            {
                applyTargetEffect(0, player);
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

    private void runPhaseFive()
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
                projectile.variant = RandomUtil.randomBelow(GameConfig.variantCount);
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
                projectile.variant = RandomUtil.randomBelow(GameConfig.variantCount);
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
                    applyTargetEffect(1, Unit.findAt((int) entry.x, entry.y));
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


    private void runPhaseSix()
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
                    projectile.variant = RandomUtil.randomBelow(GameConfig.variantCount);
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
                    applyTargetEffect(1, Unit.findAt((int) entry.x, entry.y));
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

    private void runPhaseSeven()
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
                        .sin(angles[j]) * burstCount / 1024 + y, owner, layer);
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

    private void updateRing()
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
                    GameScreen.spawnEffect((short) 17, RandomUtil.randomBetween(20, 30), particle.x, particle.y, owner, layer);

                    if (RandomUtil.randomBelow(2) == 0)
                    {
                        GameScreen.spawnEffect((short) 110, 2, particle.x, particle.y, owner, layer);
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
                    GameScreen.spawnEffect((short) 14, 0, particle.x, particle.y, owner, layer);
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
                    Unit actor = Unit.findAt((int) entry.x, entry.y);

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
                    applyTargetEffect(1, Unit.findAt((int) entry.x, entry.y));
                }
            }
        }

        // Waits only for the drops; sparks still in effectBursts don't delay the finish.
        if (tick >= duration && projectiles.size() == 0)
        {
            finishAction();
        }
    }

}
