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
package unnamed;

public final class StageScene extends Actor {
    /**
     * Index of the next spawnList entry that updateSpawnTargets fires at. It advances even when
     * the entry is null or does not resolve, so each entry is tried at most once per action.
     */
    private int spawnIndex;
    /**
     * Position that updateBlast2 (phase 17) and updateSpellShot (phase 15) copy back into
     * world.x/world.y, undoing the phase-7 displacement.
     */
    private int savedX;
    private int savedY;
    /**
     * Per-shot launch offsets for the wave methods, indexed by column = (phase - 2) / 2. Only
     * element [column][0] is read, and it is added to both the x and the y of the launch point.
     */
    private int[][] offsets2;
    /**
     * Gates every SoundPlayer.play call in this class; when false the actions still run but make
     * no sound.
     */
    private boolean soundEnabled;
    private Actor2 target;
    /**
     * In-flight objects of the current action. The projectile methods cast entries to Projectile
     * and the spark methods cast them to Particle, so one action must only ever put one of these
     * types in it or the casts throw ClassCastException.
     */
    private ObjectList projectiles;
    /**
     * Secondary objects that only the wave methods advance, each starting four phases after the
     * one before it.
     */
    private ObjectList particles;
    /**
     * Anchor x for updateShots2, which places originX 20 to one side of it depending on
     * world.playerIndex.
     */
    private int savedX2;

    /**
     * Draws two rings of projectiles above the caster over phases 10 to 19 and bursts each one
     * when its time runs out. Once the phase is past phaseEnd and no projectile remains, it marks
     * every spawn entry that resolves with effects and finishes the action.
     */
    private void updateShots2() {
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
                    float volume = SoundPlayer.volume;
                    SoundPlayer.play();
                }
                if (this.soundEnabled) {
                    float volume = SoundPlayer.volume;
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
        if (this.phase > this.phaseEnd && this.projectiles.size() == 0) {
            for (int idx = 0; idx < this.spawnList.size(); idx++) {
                SpawnEntry spawn;
                Actor2 entity;
                if ((spawn = (SpawnEntry) this.spawnList.get(idx)) != null && (entity = Actor2.find((int) spawn.id, spawn.level)) != null) {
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
    private void updateSpecialHit() {
        if (this.phase == 8 && this.soundEnabled) {
            float volume = SoundPlayer.volume;
            SoundPlayer.play();
        }
        // This check comes before the hit branch, so no hit lands on the phase equal to phaseEnd.
        if (this.phase >= this.phaseEnd) {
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
    private void updateReturnMove() {
        if (this.phase < this.phaseEnd && !this.isSideAlive(1)) {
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
                float volume = SoundPlayer.volume;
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
    private void updateBeam() {
        // finishAction does not return here, so the update and spawn steps below still run during
        // this call.
        if (this.phase >= this.phaseEnd && this.projectiles.size() == 0) {
            this.finishAction();
        }
        if ((this.phase == 0 || this.phase == 3) && this.soundEnabled) {
            float volume = SoundPlayer.volume;
            SoundPlayer.play();
        }
        for (int idx = 0; idx < this.projectiles.size(); idx++) {
            Projectile projectile;
            (projectile = (Projectile) this.projectiles.get(idx)).update();
            if (projectile.elapsed >= projectile.duration) {
                if (this.soundEnabled) {
                    float volume = SoundPlayer.volume;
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
    private void updateBlast2() {
        if (this.phase >= this.phaseEnd && this.projectiles.size() == 0 || this.isSideAlive(1)) {
            this.finishAction();
        }
        if ((this.phase == 0 || this.phase == 3 || this.phase == 10 || this.phase == 13 || this.phase == 20 || this.phase == 23) && this.soundEnabled) {
            float volume = SoundPlayer.volume;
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
    private void updateSpellShot() {
        if (this.phase >= this.phaseEnd && this.projectiles.size() == 0 || this.isSideAlive(1)) {
            this.finishAction();
        }
        if ((this.phase == 0 || this.phase == 3 || this.phase == 10 || this.phase == 13) && this.soundEnabled) {
            float volume = SoundPlayer.volume;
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
    private void updateWaveShots() {
        if (this.phase >= this.phaseEnd && this.projectiles.size() == 0 || this.isSideAlive(1)) {
            // Ending here also clears lockInput, so an early end through isSideAlive(1) does not
            // leave input locked.
            if (this.world != null) {
                this.world.lockInput = false;
            }
            this.finishAction();
        }
        if ((this.phase == 2 || this.phase == 6 || this.phase == 10 || this.phase == 14) && this.soundEnabled) {
            float volume = SoundPlayer.volume;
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
    private void updateWaveShotsTrail() {
        if (this.phase >= this.phaseEnd && this.projectiles.size() == 0 || this.isSideAlive(1)) {
            if (this.world != null) {
                this.world.lockInput = false;
            }
            this.finishAction();
        }
        if ((this.phase == 2 || this.phase == 6 || this.phase == 10 || this.phase == 14) && this.soundEnabled) {
            float volume = SoundPlayer.volume;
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
    private void updateSparks2() {
        if (this.phase >= this.phaseEnd) {
            this.finishAction();
        } else {
            if (this.soundEnabled && this.phase == 8) {
                float volume = SoundPlayer.volume;
                SoundPlayer.play();
            }
            if ((this.phase == 5 || this.phase == 15) && this.soundEnabled) {
                float volume = SoundPlayer.volume;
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
    private void updateSparksAlt() {
        if (this.phase >= this.phaseEnd) {
            this.finishAction();
        } else {
            if (this.soundEnabled && this.phase == 8) {
                float volume = SoundPlayer.volume;
                SoundPlayer.play();
            }
            if ((this.phase == 5 || this.phase == 15) && this.soundEnabled) {
                float volume = SoundPlayer.volume;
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
    private void updateSpawnTargets() {
        if (this.phase >= 4) {
            if (this.soundEnabled) {
                float volume = SoundPlayer.volume;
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
                if (spawn != null && (entity = Actor2.find((int) spawn.id, spawn.level)) != null) {
                    Projectile projectile;
                    (projectile = this.spawnProjectile(entity.x - this.originX, entity.y - this.world.height / 2 - this.originY, new Projectile())).kind = RandomUtil.nextInt(6);
                    this.projectiles.add(projectile);
                }
            }
        }
        // finishAction does not return here, so the update loop below still runs during this call.
        if (this.phase >= this.phaseEnd && this.projectiles.size() == 0) {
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
}
