/*
 * Drives a stage scene's timed attack actions one frame at a time. Each update method reads the
 * shared phaseTime and phaseLength, or the game-time window from startTime to endTime. It spawns
 * screen effects on fixed frames, advances its own list of projectiles or particles, and calls
 * finishAction once its ending condition holds. The lists, spawnIndex and the saved coordinates
 * are shared by every routine, so each routine assumes it owns them while its action runs. Many
 * branches check isSideAlive(1) or isSideAlive(2) to skip moving the world or spawning.
 */
package unnamed;

// Timed attack sequences of a stage scene and the per-frame updates that drive them.
public final class StageScene extends Map {
	/**
	 * Main working list for most routines; depending on the routine it holds Projectile or
	 * Particle objects, and each routine casts elements to the type it adds.
	 */
	private ObjectList projectiles;
	/**
	 * Accumulated with speed in the sequences; updateFalling keeps x here in thousandths,
	 * resetting it to homeX * 1000 and dividing by 1000 when placing particles.
	 */
	private int savedX2;
	private int savedY2;
	/**
	 * When true, the closing branch of each sequence calls Sound.stop before finishing.
	 */
	private boolean soundEnabled;
	/**
	 * Secondary list: shots launched by updateSpawner and trail particles left by
	 * updateWaveAttack.
	 */
	private ObjectList particles;
	/**
	 * Cursor into spawnList for the spawner and the sequences, and into screen.players for
	 * updateTargeting.
	 */
	private int spawnIndex;
	/**
	 * Together with savedY, the position the world is moved back to at frame 24 of each sequence.
	 */
	private int savedX;
	private int savedY;
	private Actor target;
	/**
	 * Holds Projectile entries whose elapsed counters updateFlashes, updateSparkDelay and
	 * updateFadeOut advance.
	 */
	private ObjectList particles2;

	/**
	 * Spawns one bomb aimed at target four frames before phaseLength, only when side 2 is not
	 * alive. It then advances every bomb, and a bomb whose elapsed reaches its duration spawns its
	 * impact effects and is removed. The action ends only once phaseLength is reached and the list
	 * has drained, so a bomb still in flight lands before finishAction.
	 */
	private void updateBombs() {
		if (this.phaseTime == this.phaseLength - 4 && !this.isSideAlive(2)) {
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
					this.screen.spawnEffect((short) 60, effectVariant, bomb.x, bomb.y, this.side, this.level);
				} else {
					this.screen.spawnEffect((short) 34, 0, bomb.x, bomb.y, this.side, this.level);
					this.screen.spawnEffect((short) 87, this.secondary, bomb.x, bomb.y, this.side, this.level);
				}

				this.projectiles.remove(bomb);
				// Stepping i back after the removal keeps the element that shifted into slot i
				// from being skipped.
				--i;
			}
		}

		if (this.phaseTime >= this.phaseLength && this.projectiles.size() == 0) {
			this.finishAction();
		}

	}

	/**
	 * Frame 1 plays a sound. On frames below 10 that divide by 3 (3, 6, 9, and 0 if reached) it
	 * adds a shot at target, a hit effect jittered by nextOffset(15) around home, and a 1-in-3
	 * shake roll.
	 */
	private void updateIntro() {
		if (this.phaseTime == 1) {
			this.playSound((byte) 4);
		}

		if (this.phaseTime < 10 && this.phaseTime % 3 == 0) {
			this.addShot(0, this.target);
			this.screen.spawnEffect((short) 1, 0, this.homeX + RandomUtil.nextOffset(15), this.homeY + RandomUtil.nextOffset(15), this.side, this.level);
			this.updateRandomValue(3, 5, 10, false);
		}

		if (this.phaseTime >= this.phaseLength) {
			this.finishAction();
		}

	}

	/**
	 * Expects projectiles to already hold Particle entries. Frame 4 sets every state to 2. Frame
	 * 12 lines them up in a column 4 apart, starting 28 above world.y, with vx set to speed. Every
	 * frame they update, and on every fourth frame the first particle within 30 of target in x
	 * triggers a hit on target.
	 */
	private void updateHomingShots2() {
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
				this.screen.spawnEffect((short) 1, 0, this.target.x + RandomUtil.nextOffset(5), this.target.y - this.target.height / 2 + RandomUtil.nextOffset(5), this.side, this.level);
				this.addShot(0, this.target);
			}
		}

		// When the action ends with side 1 not alive, the world is marked finished and stopped.
		if (this.phaseTime >= this.phaseLength) {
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
	private void updateSpawner() {
		if (this.phaseTime > 10 && this.phaseTime < this.phaseLength && this.phaseTime % 4 == 0) {
			this.playSound((byte) 19);
			if (this.spawnIndex < this.spawnList.size()) {
				SpawnEntry entry = (SpawnEntry) this.spawnList.get(this.spawnIndex);
				++this.spawnIndex;
				if (entry != null) {
					Actor actor = Actor.find((int) entry.actorId, entry.slot);
					Projectile shot;
					(shot = this.spawnProjectile(actor.x - this.centerX, actor.y - actor.height / 2 - this.centerY, new Projectile())).delay = RandomUtil.nextInt(3);
					shot.target = actor;
					this.particles.add(shot);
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
					this.screen.spawnEffect((short) 55, 0, shot.target.x, shot.target.y - shot.target.height / 2, shot.target.sheet, shot.target.frame, this.side, this.level);
				} else {
					this.screen.spawnEffect((short) 55, 0, shot.x, shot.y, this.side, this.level);
				}

				this.particles.remove(shot);
				--i;
			}
		}

		if (this.phaseTime >= this.phaseLength && this.particles.size() == 0) {
			this.finishAction();
		}

	}

	/**
	 * Bounces each particle's y between 0 and -30: one moving with positive vy reverses once y
	 * reaches 0, and one with negative vy reverses at -30 or beyond. For example, y -28 and vy -4
	 * gives -32, and the next frame flips vy to 4 and returns y to -28.
	 */
	private void updateBouncing() {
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

		if (this.phaseTime >= this.phaseLength) {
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
	private void updateFalling() {
		this.velocityY += this.gravity;
		this.savedX2 += this.velocityX;
		this.savedY2 += this.velocityY;
		if (this.phaseTime == this.phaseLength) {
			this.savedX2 = this.homeX * 1000;
			this.savedY2 = this.homeY;
			this.screen.spawnEffect((short) 68, 0, this.homeX, this.homeY + 10, this.side, this.level);
		}

		int i;
		Particle particle;
		if (this.phaseTime < this.phaseLength) {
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
	private void updateSparkDelay() {
		int i;
		if (this.phaseTime > 10) {
			for (i = 0; i < this.particles2.size(); ++i) {
				Projectile spark = (Projectile) this.particles2.get(i);
				++spark.elapsed;
			}
		}

		if (this.game.time - this.startTime >= this.endTime) {
			this.finishAction();
		}

	}

	/**
	 * At frame 5, with side 1 not alive, effect 30 receives the remaining time minus 200, narrowed
	 * to a short. For example, endTime 3000 with 500 elapsed passes 2300. The end is set by game
	 * time, not by phaseTime.
	 */
	private void updateBurstTimer() {
		if (this.phaseTime == 5 && !this.isSideAlive(1)) {
			this.screen.spawnEffect((short) 30, 2, this.world.x, this.world.y - this.world.height / 2, (short) ((int) (this.endTime - (this.game.time - this.startTime) - 200L)), this.side, this.level);
		}

		if (this.game.time - this.startTime >= this.endTime) {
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
	private void updateWaveAttack() {
		int i;
		Particle current;
		if (this.phaseTime == 5 && !this.isSideAlive(1)) {
			this.screen.spawnEffect((short) 30, 2, this.world.x, this.world.y - this.world.height / 2, (short) ((int) (this.endTime - (this.game.time - this.startTime) - 200L)), this.side, this.level);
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

		if (this.game.time - this.startTime >= this.endTime) {
			this.finishAction();
		}

	}

	/**
	 * Pulses on frames 3, 9, 15, 21 and 27 (below 30 and 3 mod 6), each with a shake roll and a
	 * column of four effects. The column moves 40 further out per pulse: phaseTime / 6 runs from 0
	 * at frame 3 to 4 at frame 27, so the x offset goes from dir*20 to dir*180.
	 */
	private void updateRingPulse() {
		int i;
		if (this.phaseTime < 30 && this.phaseTime % 6 == 3) {
			this.updateRandomValue(3, 5, 10, false);

			for (i = 0; i < 4; ++i) {
				this.screen.spawnEffect((short) 52, 0, this.centerX + this.dir * 20 + this.dir * (this.phaseTime / 6) * 40, this.centerY - 30 + i * 20, this.side, this.level);
			}
		}

		if (this.phaseTime >= this.phaseLength) {
			this.finishAction();
		}

	}

	/**
	 * A flash fires its two effects and a shake roll while its elapsed is still 0, then counts up
	 * and is removed at 8, so each flash lasts 8 calls. The action ends once phaseLength is
	 * reached and no flashes remain.
	 */
	private void updateFlashes() {
		int i;
		Projectile flash;
		for (i = 0; i < this.particles2.size(); ++i) {
			if ((flash = (Projectile) this.particles2.get(i)).elapsed == 0) {
				this.updateRandomValue(2, 6, 10, false);
				this.screen.spawnEffect((short) 63, 0, flash.x, flash.y, this.side, this.level);
				this.screen.spawnEffect((short) 59, 0, flash.x, flash.y, this.side, this.level);
			}

			++flash.elapsed;
			if (flash.elapsed >= 8) {
				this.particles2.remove(flash);
				--i;
			}
		}

		if (this.phaseTime >= this.phaseLength && this.particles2.size() == 0) {
			this.finishAction();
		}

	}

	/**
	 * Same as updateSparkDelay, except the counters start only after frame 25.
	 */
	private void updateFadeOut() {
		int i;
		Projectile fading;
		if (this.phaseTime > 25) {
			for (i = 0; i < this.particles2.size(); ++i) {
				fading = (Projectile) this.particles2.get(i);
				++fading.elapsed;
			}
		}

		if (this.game.time - this.startTime >= this.endTime) {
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
	private void updateTargeting() {
		if (this.phaseTime == 5) {
			this.screen.spawnEffect((short) 30, 2, this.world.x, this.world.y - this.world.height / 2, (short) ((int) (this.endTime - (this.game.time - this.startTime) - 200L)), this.side, this.level);
		}

		if (RandomUtil.nextInt(6) == 0) {
			for (int index = this.spawnIndex; index < this.screen.players.size(); ++index) {
				Actor player = (Actor) this.screen.players.get(index);
				if (this.spawnIndex == this.screen.players.size() - 1) {
					this.spawnIndex = 0;
				}

				if (player != this.world && Actor.distance(this.world.x, this.world.y, player.x, player.y) <= 220) {
					this.spawnIndex = index + 1;
					if (this.spawnIndex >= this.screen.players.size()) {
						this.spawnIndex = 0;
					}

					this.screen.spawnEffect((short) 22, 0, player.x, player.y - player.height / 2, this.world.sheet, this.world.frame, (byte) this.world.playerIndex, this.level);
					break;
				}
			}
		}

		if (this.game.time - this.startTime >= this.endTime || this.isSideAlive(1)) {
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
	private void updateRingBurst() {
		int i;
		Particle particle;
		int angle;
		if (this.phaseTime == 2) {
			angle = 0;

			for (int j = 0; j < 8; ++j) {
				angle %= 360;
				particle = new Particle(this.centerX + RandomUtil.cos(angle) * 43 / 1000, this.centerY + RandomUtil.sin(angle) * 23 / 1000);
				this.projectiles.add(particle);
				this.screen.spawnEffect((short) 66, 0, particle.x, particle.y, this.side, this.level);
				angle += 45;
			}
		}

		if (this.phaseTime == 8) {
			angle = 22;

			for (i = 0; i < 12; ++i) {
				angle %= 360;
				particle = new Particle(this.centerX + RandomUtil.cos(angle) * 65 / 1000, this.centerY + RandomUtil.sin(angle) * 40 / 1000);
				this.projectiles.add(particle);
				this.screen.spawnEffect((short) 66, 0, particle.x, particle.y, this.side, this.level);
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
				this.screen.spawnEffect((short) 66, 0, particle.x, particle.y, this.side, this.level);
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

		if (this.phaseTime >= this.phaseLength) {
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
	private void updateEntrance() {
		if (this.phaseTime < this.phaseLength && !this.isSideAlive(1)) {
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
				this.screen.spawnEffect((short) 65, 0, this.world.x, this.world.y + 22, this.side, this.level);
				this.screen.spawnEffect((short) 59, 0, this.world.x + RandomUtil.nextOffset(10), this.world.y, this.side, this.level);
				this.screen.spawnEffect((short) 59, 0, this.world.x + RandomUtil.nextOffset(10), this.world.y, this.side, this.level);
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
	private void updateRise() {
		if (this.phaseTime == 15) {
			Particle first = new Particle(this.homeX, this.homeY);
			this.projectiles.add(first);
		}

		if (this.game.time - this.startTime >= this.endTime) {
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
	private void runSequenceOne() {
		if (this.phaseTime < this.phaseLength && !this.isSideAlive(1)) {
			this.savedX2 += this.speed;
			if (this.phaseTime == 6) {
				this.speed = 8;
				if (this.side == 0) {
					this.speed = -8;
				}

				this.world.moveSpeed = this.speed;
			}

			if (this.phaseTime == 10) {
				if (this.variant == 217 && !this.game.muted) {
					this.screen.spawnEffect((short) 137, 0, this.world.x, this.world.y + 10, this.side, this.level);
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
					Actor actor;
					if ((entry = (SpawnEntry) this.spawnList.get(i)) != null && (actor = Actor.find((int) entry.actorId, entry.slot)) != null) {
						this.screen.spawnEffect((short) 108, 1, actor.x, actor.y - actor.height / 2, this.side, this.level);
						this.screen.spawnEffect((short) 24, 0, actor.x, actor.y, actor.sheet, actor.frame, (byte) 0, null);
					}
				}
			}

			Actor owner;
			Particle particle;
			// Marks start at frame 18, the first multiple of 3 from 16. Each such frame uses up
			// one spawnList slot, even when the entry is null or its actor is not found.
			if (this.phaseTime >= 16 && this.phaseTime % 3 == 0 && this.spawnIndex < this.spawnList.size()) {
				entry = (SpawnEntry) this.spawnList.get(this.spawnIndex);
				++this.spawnIndex;
				if (entry != null && (owner = Actor.find((int) entry.actorId, entry.slot)) != null) {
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
				float volume = Sound.volume;
				Sound.stop();
			}

			this.updateRandomValue(10, 5, 10, true);

			for (int i = 0; i < this.projectiles.size(); ++i) {
				Particle particle = (Particle) this.projectiles.get(i);
				int effectVariant = 0;
				if (this.variant == 185) {
					effectVariant = 1;
				}

				this.screen.spawnEffect((short) 64, effectVariant, particle.x, particle.y, this.side, this.level);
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
	private void runSequenceTwo() {
		if (this.phaseTime < this.phaseLength && !this.isSideAlive(1)) {
			this.savedX2 += this.speed;
			if (this.phaseTime == 6) {
				this.speed = 8;
				if (this.side == 0) {
					this.speed = -8;
				}

				this.world.moveSpeed = this.speed;
			}

			if (this.phaseTime == 10) {
				if (!this.game.muted) {
					this.screen.spawnEffect((short) 137, 1, this.world.x, this.world.y + 10, this.side, this.level);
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
					Actor actor;
					if ((entry = (SpawnEntry) this.spawnList.get(i)) != null && (actor = Actor.find((int) entry.actorId, entry.slot)) != null) {
						this.screen.spawnEffect((short) 108, 1, actor.x, actor.y - actor.height / 2, this.side, this.level);
					}
				}
			}

			Projectile shot;
			if (this.phaseTime >= 10 && this.phaseTime % 3 == 0 && this.spawnIndex < this.spawnList.size()) {
				entry = (SpawnEntry) this.spawnList.get(this.spawnIndex);
				++this.spawnIndex;
				Actor actor;
				if (entry != null && (actor = Actor.find((int) entry.actorId, entry.slot)) != null) {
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
				float volume = Sound.volume;
				Sound.stop();
			}

			this.updateRandomValue(10, 5, 10, true);

			for (int i = 0; i < this.projectiles.size(); ++i) {
				Projectile shot = (Projectile) this.projectiles.get(i);
				// The shot was pinned to the target's feet, so subtracting half the target's
				// height centers the effect on it.
				this.screen.spawnEffect((short) 64, 2, shot.x, shot.y - shot.target.height / 2, this.side, this.level);
				this.addShot(1, shot.target);
			}

			this.finishAction();
		}
	}

	/**
	 * Identical to runSequenceTwo except that the frame-10 and closing effects use variants 2 and
	 * 3.
	 */
	private void runSequenceThree() {
		if (this.phaseTime < this.phaseLength && !this.isSideAlive(1)) {
			this.savedX2 += this.speed;
			if (this.phaseTime == 6) {
				this.speed = 8;
				if (this.side == 0) {
					this.speed = -8;
				}

				this.world.moveSpeed = this.speed;
			}

			if (this.phaseTime == 10) {
				if (!this.game.muted) {
					this.screen.spawnEffect((short) 137, 2, this.world.x, this.world.y + 10, this.side, this.level);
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
					Actor actor;
					if ((entry = (SpawnEntry) this.spawnList.get(i)) != null && (actor = Actor.find((int) entry.actorId, entry.slot)) != null) {
						this.screen.spawnEffect((short) 108, 1, actor.x, actor.y - actor.height / 2, this.side, this.level);
					}
				}
			}

			Projectile shot;
			if (this.phaseTime >= 10 && this.phaseTime % 3 == 0 && this.spawnIndex < this.spawnList.size()) {
				entry = (SpawnEntry) this.spawnList.get(this.spawnIndex);
				++this.spawnIndex;
				Actor actor;
				if (entry != null && (actor = Actor.find((int) entry.actorId, entry.slot)) != null) {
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
				float volume = Sound.volume;
				Sound.stop();
			}

			this.updateRandomValue(10, 5, 10, true);

			for (int i = 0; i < this.projectiles.size(); ++i) {
				Projectile shot = (Projectile) this.projectiles.get(i);
				this.screen.spawnEffect((short) 64, 3, shot.x, shot.y - shot.target.height / 2, this.side, this.level);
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
		if ((!localOnly || !this.isSideAlive(1) && this.world == this.screen.localPlayer) && RandomUtil.nextInt(chance) == 0) {
			Collision.shake = RandomUtil.nextRange(min, max);
		}

	}
}
