/*
 * Drives the visuals and the final damage step of one skill effect, as an Actor subclass that
 * advances the inherited tick counter. Each init method sets the animations, duration, speed,
 * layer and a start offset from the caster for one kind of effect. The per-tick methods
 * updateDebris, updateSpawns and playSequence create, age and remove entries in the projectiles
 * and particles lists and spawn screen effects at fixed ticks. Once tick reaches duration and the
 * relevant lists have drained, they call finish. finish applies every hit entry to its victim,
 * shows the damage numbers, empties both lists and marks the scene finished with tick set to -1.
 */
package unnamed;

public final class StageScene extends Actor
{
    private int style;
    /**
     * Index of the next hitEntries element that updateSpawns turns into strikes; it moves forward
     * once per tick in the spawn window, including for null entries and for victims that cannot be
     * found.
     */
    private int spawnIndex;
    private int[][] pointTable;
    /**
     * Duration as it stands right after aimProjectile in initSummon, kept before the lower bound
     * of 5 is applied.
     */
    private int baseDuration;
    /**
     * Three animations, filled only by initSweep.
     */
    private Animation[] extraAnimations;
    /**
     * Every SoundPlayer.play call in this class is gated on this flag.
     */
    private boolean soundEnabled;
    /**
     * Reference combatant for playSequence, initDash and initCharge, and the aim centre for
     * updateSpawns once the hit entries are used up.
     */
    private Combatant target;
    /**
     * updateDebris casts its entries to Particle (smoke puffs) and updateSpawns casts them to
     * Projectile, so what goes in must match the update method this scene runs.
     */
    private ObjectList projectiles;
    private ObjectList particles;
    private ObjectList effects;
    private int[] offsetsX;
    private int[] offsetsY;
    private short[] frameIds;
    /**
     * Set to the caster's position by initRage and initFinisher; updateDebris then uses originY as
     * a countdown.
     */
    private int originX;
    private int originY;
    private int stepCount;
    private int stepIndex;
    private int phase;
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

    private void updateDebris()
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
                    particle.x = 10 * (posX - 80);
                    particle.y = 10 * posY;
                    particle.vx = RandomUtil.range(30, 50);
                    particle.vy = RandomUtil.range(30, 50);
                }
                else if (i2 == 1)
                {
                    particle.x = 10 * posX;
                    particle.y = 10 * (posY - 40);
                    particle.vx = -RandomUtil.range(40, 60);
                    particle.vy = RandomUtil.range(20, 40);
                }
                else if (i2 == 2)
                {
                    particle.x = 10 * posX;
                    particle.y = 10 * (posY + 40);
                    particle.vx = RandomUtil.range(40, 60);
                    particle.vy = -RandomUtil.range(25, 45);
                }
                else if (i2 == 3)
                {
                    particle.x = 10 * (posX + 80);
                    particle.y = 10 * posY;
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
                float volume = SoundPlayer.volume;
                SoundPlayer.play();
            }
        }

        // Fires once, five ticks before the end; with duration 60 that is tick 55.
        if (tick == duration - 5)
        {
            notifyTarget(2, target);
            GameScreen.spawnEffect((short) 112, 0, posX, posY + 10, direction, effectOwner);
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
            if (current.age >= hitAnimation.frames << 1)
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
            float volume = SoundPlayer.volume;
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
                GameScreen.spawnEffect((short) 108, 6, posX, posY - RandomUtil.nextInt(240), direction, effectOwner);

                if (RandomUtil.nextInt(2) == 0)
                {
                    Particle smoke = new Particle(posX + RandomUtil.spread(20), posY + 5 + RandomUtil.spread(10));
                    projectiles.addElement(smoke);
                }

                if (tick % 4 == 0)
                {
                    Collision.effectCode = 105;
                    GameScreen.spawnEffect((short) 110, 0, posX + RandomUtil.spread(15), posY + 5 + RandomUtil.spread(5), direction, effectOwner);
                }
            }
        }
    }

    private void updateSpawns()
    {
        // Strikes are created only from tick 10 to 20 inclusive, 11 ticks in all, with a sound on
        // ticks 12, 15 and 18.
        if (tick >= 10 && tick <= 20)
        {
            if (soundEnabled && tick % 3 == 0)
            {
                float volume = SoundPlayer.volume;
                SoundPlayer.play();
            }

            // One hit entry is used per tick. After all entries are used, the else branch below
            // drops strikes around the target instead.
            if (spawnIndex < hitEntries.size())
            {
                SpawnEntry entry = (SpawnEntry)hitEntries.elementAt(spawnIndex);
                spawnIndex++;
                Combatant victim;

                if (entry != null && (victim = Combatant.find((int)entry.targetId, entry.targetKind)) != null)
                {
                    // Each victim gets one or two strikes.
                    int count = 1 + RandomUtil.nextInt(2);

                    for (int j = 0; j < count; j++)
                    {
                        Projectile start;
                        (start = new Projectile()).x = victim.posX + 300;

                        if (direction == 2)
                            start.x = victim.posX - 300;

                        start.y = victim.posY - 400;
                        // Landing points scatter slightly around the victim, by spread(20)
                        // horizontally and spread(10) vertically.
                        start.targetX = victim.posX + RandomUtil.spread(20);
                        start.targetY = victim.posY + RandomUtil.spread(10);
                        Projectile projectile;
                        (projectile = aimProjectile(start.targetX - start.x, start.targetY - start.y, start, start.x, start.y, start.targetX, start.targetY)).lingerTime = RandomUtil.range(16, 30);
                        projectile.speed = RandomUtil.range(10, 25);
                        projectile.frame = RandomUtil.nextInt(mainAnimation.frames);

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
                    (start = new Projectile()).x = target.posX + 300;

                    if (direction == 2)
                        start.x = target.posX - 300;

                    start.y = target.posY - 400;
                    // Ambient strikes scatter far wider than aimed ones, spread(160) by spread(80)
                    // around the target.
                    start.targetX = target.posX + RandomUtil.spread(160);
                    start.targetY = target.posY + RandomUtil.spread(80);
                    Projectile projectile;
                    (projectile = aimProjectile(start.targetX - start.x, start.targetY - start.y, start, start.x, start.y, start.targetX, start.targetY)).lingerTime = RandomUtil.range(16, 30);
                    projectile.speed = RandomUtil.range(10, 25);
                    projectile.frame = RandomUtil.nextInt(mainAnimation.frames);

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

                if (projectile.frame >= mainAnimation.loopFrames)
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
    private void playSequence()
    {
        if (tick == 1)
        {
            if (soundEnabled)
            {
                float volume = SoundPlayer.volume;
                SoundPlayer.play();
            }
            GameScreen.spawnEffect((short) 16, 0, caster.posX, caster.posY - caster.elevation - caster.height / 2, direction, effectOwner);
        }

        if (tick == 2)
            GameScreen.spawnEffect((short) 26, 1, target.posX, target.posY, (byte) 0, effectOwner);

        if (tick == 4)
        {
            if (soundEnabled)
            {
                float volume = SoundPlayer.volume;
                SoundPlayer.play();
            }

            // The second caster effect is shifted 10 along the facing: -10 for direction 0, +10
            // otherwise.
            int dx = 10;

            if (direction == 0)
            {
                dx = -10;
            }
            GameScreen.spawnEffect((short) 16, 1, caster.posX + dx, caster.posY - caster.elevation - caster.height / 2, direction, effectOwner);
        }

        if (tick == 5)
            GameScreen.spawnEffect((short) 26, 1, target.posX, target.posY, (byte) 2, effectOwner);

        if (tick >= duration)
            finish();
    }

    public final void stop()
    {
        finish();
    }

    public final void finish()
    {
        // Screen shake is stopped only for the local player's own effects and only in shake mode
        // 1.
        if (caster == GameScreen.localPlayer && GameScreen.shakeMode == 1)
            GameScreen.stopShake();

        // When noDamage is set, no hits or numbers are applied, but the lists are still cleared
        // and the scene still ends.
        if (!noDamage)
        {
            ObjectList entries = this.hitEntries;
            StageScene scene = this;

            if (entries != null && entries.size() != 0)
            {
                for (int i2 = 0; i2 < entries.size(); i2++)
                {
                    SpawnEntry entry;
                    Combatant victim;

                    // Entries whose victim cannot be found or has been removed are skipped.
                    if ((victim = Combatant.find((int)(entry = (SpawnEntry)entries.elementAt(i2)).targetId, entry.targetKind)) != null && !victim.isRemoved())
                    {
                        boolean critical = applyHit(entry, victim, scene.caster, scene.effectOwner);

                        // Death is triggered only when hp is at or below 0 and the victim's state
                        // is not already 4.
                        if (victim.hp <= 0 && victim.state != 4)
                            victim.die(scene.caster);

                        // Number style: 15 by default, 13 for the local caster unless
                        // checkMode(1), 14 with the value negated when the caster's healMode is 1,
                        // 16 for a critical hit, and 17 for zero damage.
                        int numberStyle = 15;

                        if (!scene.checkMode(1) && scene.caster == GameScreen.localPlayer)
                            numberStyle = 13;

                        int damage = entry.damage;

                        if (scene.caster.healMode == 1)
                        {
                            numberStyle = 14;
                            damage = -damage;
                        }

                        // Numbers are shown only when the local player is the caster or the
                        // victim, or when the game is offline.
                        if (scene.caster == GameScreen.localPlayer || victim == GameScreen.localPlayer || !Game.isOnline)
                        {
                            // The zero test reads entry.damage, not the possibly negated copy, so
                            // zero always takes style 17 whatever the heal or critical state.
                            if (entry.damage == 0)
                            {
                                GameScreen.showNumber(damage, entry.damageType, victim.posX, victim.posY - victim.height, (byte) 17);
                            }
                            else
                            {
                                if (critical)
                                    numberStyle = 16;
                                GameScreen.showNumber(damage, entry.damageType, victim.posX, victim.posY - victim.height, (byte)numberStyle);
                            }

                            Combatant owner = scene.effectOwner;
                            int effectIndex = -1;

                            // effect code 1058 shows a marker and a second number
                            if (entry != null && victim != null && scene.caster != null)
                            {
                                // Only the first 1058 in the effect list counts; its index picks
                                // the matching effectValues entry.
                                for (int j = 0; j < entry.effects.length; j++)
                                {
                                    if (entry.effects[j] == 1058)
                                    {
                                        GameScreen.spawnEffect((short) 20, 0, victim.posX, victim.posY - victim.height / 2, (byte)victim.facing, owner);
                                        effectIndex = j;
                                        break;
                                    }
                                }
                            }

                            // The second number appears only for a positive value.
                            if (effectIndex >= 0 && entry.effectValues[effectIndex] > 0)
                            {
                                GameScreen.showNumber(entry.effectValues[effectIndex], entry.damageType, victim.posX, victim.posY - victim.height, (byte) 25);
                            }
                        }
                    }
                }

                // Checked once after all entries: a non-local caster at 0 hp or below dies, with
                // itself as the killer.
                if (scene.caster != GameScreen.localPlayer && scene.caster.hp <= 0 && scene.caster.state != 4)
                    scene.caster.die(scene.caster);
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
                mainAnimation = new Animation(0, 14, 14);
                break;
            default:
                break;
        }

        speed = 8000;
        layer = 2;
        Combatant owner = caster;
        Actor actor = this;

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
        posY -= 6;

        if (direction == 0)
            posX -= 30;
        else
            posX += 30;
        duration = 20;
        speed = 10;
        layer = 2;
        mainAnimation = new Animation(111, 40, 30, 40, 30);
        // The launch effect sits at the caster's mid-height minus 3.
        GameScreen.spawnEffect((short) 30, 0, posX, caster.posY - caster.height / 2 - 3, 300, direction, effectOwner);

        if (soundEnabled)
        {
            float volume = SoundPlayer.volume;
            SoundPlayer.play();
        }
    }

    private void initDoubleBurst()
    {
        posY -= 6;
        // facingSign replaces the direction branch used in initBurst and gives the same 30-pixel
        // forward shift.
        posX += 30 * facingSign;
        duration = 20;
        speed = 10;
        layer = 2;
        mainAnimation = new Animation(418, 6);
        GameScreen.spawnEffect((short) 53, 0, posX, caster.posY - caster.height / 2 - 3, 300, direction, effectOwner);
        GameScreen.spawnEffect((short) 30, 0, posX, caster.posY - caster.height / 2 - 3, 300, direction, effectOwner);

        if (soundEnabled)
        {
            float volume = SoundPlayer.volume;
            SoundPlayer.play();
        }
    }

    private void initTripleBurst()
    {
        posY -= 6;
        posX += 30 * facingSign;
        duration = 20;
        speed = 10;
        layer = 2;
        mainAnimation = new Animation(418, 6);
        // Matches initDoubleBurst except for the extra sub animation.
        subAnimation = new Animation(456, 10);
        GameScreen.spawnEffect((short) 53, 0, posX, caster.posY - caster.height / 2 - 3, 300, direction, effectOwner);
        GameScreen.spawnEffect((short) 30, 0, posX, caster.posY - caster.height / 2 - 3, 300, direction, effectOwner);

        if (soundEnabled)
        {
            float volume = SoundPlayer.volume;
            SoundPlayer.play();
        }
    }

    private void initMultiHit()
    {
        // Three ticks per hit entry plus 6, at least 12: one entry gives 9, raised to 12; four
        // entries give 18.
        duration = 3 * hitEntries.size() + 6;

        if (duration < 12)
            duration = 12;

        mainAnimation = new Animation(1, 80, 40);

        if (skillId == 37)
        {
            subAnimation = new Animation(27, 24, 32);
        }

        if (direction == 0)
            posX -= 20;
        else
            posX += 20;

        if (soundEnabled)
        {
            float volume = SoundPlayer.volume;
            SoundPlayer.play();
        }
    }

    private void initGround()
    {
        // Aligns the scene vertically with the caster and runs it for 12 ticks.
        posY = caster.posY;
        duration = 12;
    }

    private void initDash()
    {
        mainAnimation = new Animation(10, 40, 47);
        int distance;

        // Beyond 50 apart, the dash takes 5 ticks and covers the gap minus 24: a distance of 124
        // gives velocity 20. Between 25 and 50 it moves 5 per tick: a distance of 49 takes 5
        // ticks. At 24 or less it stays still for one tick.
        if (RandomUtil.abs(distance = caster.posX - target.posX) > 50)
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
        mainAnimation = new Animation(10, 40, 47);
        subAnimation = new Animation(11, 40, 50);
        duration = 7;
        // Anchors at half the target's height.
        anchorY = target.height / 2;

        if (caster != null)
        {
            // Locks the caster and sets its controller state to 1 while the charge runs.
            caster.locked = true;

            if (caster.controller != null)
                caster.controller.setState((byte) 1);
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
        mainAnimation = new Animation(12, 15, 15);
        speed = 24;
        duration = 15;
        posY -= 6;

        if (direction == 0)
            posX -= 20;
        else
            posX += 20;
        // The launch effect sits at the caster's mid-height, after the 20-pixel forward shift.
        GameScreen.spawnEffect((short) 30, 0, posX, caster.posY - caster.height / 2, 300, direction, effectOwner);
    }

    private void initGuard()
    {
        // Same shift pattern as initShot, but with no launch effect and a 20-tick duration.
        mainAnimation = new Animation(196, 15, 15);
        speed = 24;
        duration = 20;
        posY -= 6;

        if (direction == 0)
        {
            posX -= 20;
            return;
        }
        posX += 20;
    }

    private void initSpecialA()
    {
        mainAnimation = new Animation(197, 15, 10);
        // Direction is taken from the caster's look direction before the forward shift, so the
        // shift follows where the caster looks.
        direction = (byte)caster.lookDirection;
        speed = 12;
        duration = 20;
        posY -= 6;

        if (direction == 0)
            posX -= 20;
        else
            posX += 20;
        GameScreen.spawnEffect((short) 30, 0, posX, caster.posY - caster.height / 2, 600, direction, effectOwner);
    }

    private void initSummon()
    {
        mainAnimation = new Animation(20, 10, 10);
        speed = 24;

        // Skills 206 and 207 first run prepareProjectile, then replace the animations and slow the
        // speed to 16.
        if (skillId == 206)
        {
            prepareProjectile();
            mainAnimation = new Animation(305, 16, 12);
            subAnimation = new Animation(304, 10, 7);
            speed = 16;
        }
        else if (skillId == 207)
        {
            prepareProjectile();
            mainAnimation = new Animation(20, 10, 10);
            subAnimation = new Animation(304, 10, 7);
            speed = 16;
        }
        duration = 5;
        posY -= 6;

        if (direction == 0)
            posX -= 30;
        else
            posX += 30;

        // The aim vector runs from the shifted start point to destX and destY.
        int dx = destX - posX;
        int dy = destY - posY;
        aimProjectile(dx, dy, null);

        if (skillId == 206)
        {
            // Only skill 206 converts the aim angle to a direction index.
            directionIndex = angleToDirection(RandomUtil.angle(dx, dy));
        }
        GameScreen.spawnEffect((short) 3, 0, posX, posY, direction, effectOwner);
        baseDuration = duration;

        // Keeps the scene alive at least 5 ticks even when the aimed duration is shorter.
        if (duration < 5)
        {
            duration = 5;
        }
    }

    private void initHoming()
    {
        mainAnimation = new Animation(53, 9, 9);
        subAnimation = new Animation(20, 10, 10);
        speed = 24;
        duration = 5;
        posY -= 6;

        if (direction == 0)
            posX -= 30;
        else
            posX += 30;
        int dx = destX - posX;
        int dy = destY - posY;
        Projectile projectile;
        (projectile = aimProjectile(dx, dy, new Projectile())).frame = 1;
        GameScreen.spawnEffect((short) 1, 0, posX, posY, direction, effectOwner);
        projectiles.addElement(projectile);
    }

    private void initShield()
    {
        mainAnimation = new Animation(22, 70, 50);
        subAnimation = new Animation(298, 24, 24, 6);
        duration = 10;

        // Skills 53 and 163 add a hit animation.
        if (skillId == 53 || skillId == 163)
        {
            hitAnimation = new Animation(27, 24, 24);
        }
        element = caster.element;
        speed = 12;
        // Starts 5 lower and aims one projectile from there at destX and destY.
        posY += 5;
        Projectile projectile;
        (projectile = aimProjectile(destX - posX, destY - posY, new Projectile())).frame = 0;
        projectiles.addElement(projectile);

        if (soundEnabled)
        {
            float volume = SoundPlayer.volume;
            SoundPlayer.play();
        }
    }

    private void initVolley()
    {
        mainAnimation = new Animation(22, 70, 50);
        subAnimation = new Animation(298, 24, 24, 6);
        // Skills 190, 222 and 312 swap in a different sub animation; 222 and 312 also replace the
        // main animation and add a trail.
        if (skillId == 190 || skillId == 222 || skillId == 312)
        {
            subAnimation = new Animation(299, 26, 26, 2);

            if (skillId == 222 || skillId == 312)
            {
                mainAnimation = new Animation(324, 70, 50);
                trailAnimation = new Animation(326, 26, 26, 3);
            }
        }
        element = caster.element;
        duration = 24;
        hitAnimation = new Animation(27, 24, 24);
        speed = 12;

        if (soundEnabled)
        {
            float volume = SoundPlayer.volume;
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
        GameScreen.spawnEffect((short) 30, 0, posX + offset, caster.posY - caster.height / 2, 500, direction, effectOwner);
    }

    private void initRapidVolley()
    {
        // Always uses the animation set that initVolley gives skills 222 and 312.
        mainAnimation = new Animation(324, 70, 50);
        subAnimation = new Animation(299, 26, 26, 2);
        trailAnimation = new Animation(326, 26, 26, 3);
        element = caster.element;
        duration = 24;
        hitAnimation = new Animation(27, 24, 24);
        speed = 12;

        if (soundEnabled)
        {
            float volume = SoundPlayer.volume;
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
        GameScreen.spawnEffect((short) 30, 0, posX + offset, caster.posY - caster.height / 2, 500, direction, effectOwner);
    }

    private void initSpecialB()
    {
        // anchorY keeps the original posY before posY drops by half the caster's height.
        anchorY = posY;
        posY += caster.height / 2;
        speed = 12;
        mainAnimation = new Animation(28, 46, 50, 46, 50);
        subAnimation = new Animation(29, 28, 30, 28, 30);
        hitAnimation = new Animation(298, 24, 24, 6);
        element = caster.element;

        // The anchor sits 20 ahead and the start point 30 ahead, both toward the facing side.
        if (direction == 0)
            anchorX = posX - 20;
        else
            anchorX = posX + 20;

        if (direction == 0)
            posX -= 30;
        else
            posX += 30;

        // Skill 139 gets a different trail and a launch effect at speed 500 instead of 300.
        if (skillId == 139)
        {
            trailAnimation = new Animation(27, 24, 24);
            GameScreen.spawnEffect((short) 30, 0, posX, caster.posY - caster.height / 2, 500, direction, effectOwner);
        }
        else
        {
            trailAnimation = new Animation(13, 24, 24);
            GameScreen.spawnEffect((short) 30, 0, posX, caster.posY - caster.height / 2, 300, direction, effectOwner);
        }

        if (soundEnabled)
        {
            float volume = SoundPlayer.volume;
            SoundPlayer.play();
        }
    }

    private void initSweep()
    {
        anchorY = posY;
        posY += caster.height / 2;
        speed = 12;
        hitAnimation = new Animation(298, 24, 24, 6);
        element = caster.element;

        if (direction == 0)
            anchorX = posX - 20;
        else
            anchorX = posX + 20;

        if (direction == 0)
            posX -= 30;
        else
            posX += 30;

        if (soundEnabled)
        {
            float volume = SoundPlayer.volume;
            SoundPlayer.play();
        }
        trailAnimation = new Animation(27, 24, 24);
        GameScreen.spawnEffect((short) 30, 0, posX, caster.posY - caster.height / 2, 500, direction, effectOwner);
        // Three extra animations that only this init creates.
        extraAnimations = new Animation[3];
        extraAnimations[0] = new Animation(25, 80, 40, 60, 30);
        extraAnimations[1] = new Animation(24, 15, 60);
        extraAnimations[2] = new Animation(81, 24, 24);
    }

    private void initRage()
    {
        layer = 2;
        speed = 16;
        duration = 16;
        mainAnimation = new Animation(31, 70, 70);
        direction = (byte)caster.lookDirection;
        int effectSpeed = 300;

        // Skill 12 and the 188, 220 and 293 group lengthen the duration to 24 and double the
        // effect speed to 600; 49 and 50 only change animations.
        if (skillId == 12)
        {
            subAnimation = new Animation(77, 64, 75, 43, 50);
            hitAnimation = new Animation(224, 22, 28);
            trailAnimation = new Animation(78, 22, 28);
            duration = 24;
            effectSpeed = 600;
        }
        else if (skillId == 188 || skillId == 220 || skillId == 293)
        {
            subAnimation = new Animation(282, 64, 75);
            if (skillId == 293)
            {
                hitAnimation = new Animation(406, 42, 34);
                extraAnimation = new Animation(283, 22, 28);
                subAnimation = new Animation(412, 64, 75);
            }
            else if (skillId == 220)
            {
                hitAnimation = new Animation(325, 32, 31);
                extraAnimation = new Animation(224, 22, 28);
            }
            else
            {
                hitAnimation = new Animation(224, 22, 28);
            }
            trailAnimation = new Animation(283, 22, 28);
            mainAnimation = new Animation(284, 70, 70);
            duration = 24;
            effectSpeed = 600;
        }
        else if (skillId == 49)
        {
            subAnimation = new Animation(78, 22, 28);
            hitAnimation = new Animation(102, 35, 19);
        }
        else if (skillId == 50)
        {
            hitAnimation = new Animation(103, 35, 19, 35, 19);
            subAnimation = new Animation(78, 22, 28);
        }
        // Seeds originX and originY, which updateDebris counts down on originY.
        originX = posX;
        originY = caster.posY;

        if (direction == 0)
            posX -= 16;
        else
            posX += 16;

        if (soundEnabled)
        {
            float volume = SoundPlayer.volume;
            SoundPlayer.play();
        }
        // The effect height is two thirds of the caster's height above its feet: (height / 3) << 1
        // gives 40 for a height of 60.
        GameScreen.spawnEffect((short) 30, 0, posX, caster.posY - (caster.height / 3 << 1), effectSpeed, direction, effectOwner);
    }

    private void initFinisher()
    {
        layer = 2;
        speed = 16;
        mainAnimation = new Animation(31, 70, 70);
        direction = (byte)caster.lookDirection;
        // Uses one fixed set close to the skill 293 branch of initRage, with its own sub animation
        // and an effect speed of 600.
        mainAnimation = new Animation(284, 70, 70);
        subAnimation = new Animation(470, 12);
        hitAnimation = new Animation(406, 42, 34);
        trailAnimation = new Animation(283, 22, 28);
        extraAnimation = new Animation(283, 22, 28);
        duration = 24;
        originX = posX;
        originY = caster.posY;

        if (direction == 0)
            posX -= 16;
        else
            posX += 16;

        if (soundEnabled)
        {
            float volume = SoundPlayer.volume;
            SoundPlayer.play();
        }
        GameScreen.spawnEffect((short) 30, 0, posX, caster.posY - (caster.height / 3 << 1), 600, direction, effectOwner);
    }

}
