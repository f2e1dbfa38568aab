/*
 * Scripts timed attack sequences, one private update routine per sequence, each meant to be called
 * once per tick while the inherited timer counts up. At fixed timer values a routine plays sounds,
 * spawns screen effects, calls strike on actors, moves or pauses the world actor, or launches and
 * advances entries in the projectiles list. Many steps run only when isSideAlive(n) returns false
 * for a given n. Every routine ends by calling finish once timer reaches endTime, and some first
 * restore the world's position, pause flag or lift. The fields below carry state between calls, so
 * a routine expects the same instance to be ticked in order from timer 0 or 1.
 */
package unnamed;

/**
 * Each update routine reads timer, endTime, facing, variant, baseX/baseY, world and attackType
 * from Actor and changes them through strike, shake, finish and the world fields.
 */
public final class StageScene extends Actor {
	/**
	 * Position in spawnList of the next entry updateProjectiles will launch; it only grows, so
	 * each entry is tried at most once, even when its actor cannot be found.
	 */
	private int spawnIndex;
	/**
	 * Gates every Sound.play call, so turning it off silences all routines without changing their
	 * timing.
	 */
	private boolean soundEnabled;
	/**
	 * Actor aimed at by most routines; its x, y and height are read without a null check
	 * everywhere except the hit blocks of updateCameraPhase and updateSpecialPhase, so it must be
	 * set before those routines run.
	 */
	private Actor2 target;
	/**
	 * In-flight objects ticked each call; entries are removed during iteration, so every loop over
	 * it steps i1 back after a removal.
	 */
	private ObjectList projectiles;
	/**
	 * Short-lived trail particles used only by updateAttackPhase, each dropped once its age
	 * reaches 4.
	 */
	private ObjectList particles;

	/**
	 * Timeline: sounds at ticks 13 and 20, an effect on every resolvable spawn actor at 15, then
	 * launches from tick 21 on. Each shot strikes its target with strike(1) on arrival, then keeps
	 * it lifted for eight more ticks before it is removed.
	 */
	private void updateProjectiles() {
		if (this.timer == 13 || this.timer == 20) {
			if (this.soundEnabled) {
				float volume = Sound.volume;
				Sound.play();
			}
		}
		if (this.timer == 15) {
			for (int i1 = 0; i1 < this.spawnList.size(); i1++) {
				SpawnEntry entry;
				Actor2 actor;
				// Entries that are null, or whose entityId and entityType no longer resolve
				// through Actor2.find, are skipped without an effect.
				if ((entry = (SpawnEntry) this.spawnList.get(i1)) != null && (actor = Actor2.find((int) entry.entityId, entry.entityType))
						!= null) {
					Screen.spawnActorEffect((short) 24, 0, actor.x, actor.y, actor.frame, actor.team, (byte) 0, null);
				}
			}
		}
		// one spawn entry is launched every third tick
		if (this.timer > 20 && this.timer % 3 == 0 && this.spawnIndex < this.spawnList.size()) {
			// With three entries the launches happen at ticks 21, 24 and 27; the index grows
			// before the lookup, so an entry whose actor is gone is still used up.
			SpawnEntry entry = (SpawnEntry) this.spawnList.get(this.spawnIndex);
			this.spawnIndex++;
			Actor2 actor;
			Projectile shot;
			if (entry != null && (actor = Actor2.find((int) entry.entityId, entry.entityType)) != null) {
				// The launch point's y comes from the world actor instead of baseY when
				// isSideAlive(1) is false; x always stays baseX.
				int localY = this.baseY;
				if (!this.isSideAlive(1)) {
					localY = this.world.y;
				}
				(shot = this.aimBetween(actor.x - this.baseX, actor.y - localY, new Projectile(),
						this.baseX, localY, actor.x, actor.y)).target = actor;
				this.projectiles.add(shot);
			}
		}
		for (int i1 = 0; i1 < this.projectiles.size(); i1++) {
			Projectile shot;
			(shot = (Projectile) this.projectiles.get(i1)).tick();
			// Runs only on the exact arrival tick: the shot is stopped and snapped onto the target
			// so it stays on it for the trailing ticks below.
			if (shot.elapsed == shot.duration) {
				this.strike(1, shot.target);
				shot.velX = 0;
				shot.velY = 0;
				shot.x = shot.target.x;
				shot.y = shot.target.y;
			}
			// With duration 10: strike(1) at 10, strike(-1) at 11, 12 and 13, target lift
			// re-rolled with RandomUtil.range(20, 30) on each tick from 11, and removal at 18.
			if (shot.elapsed > shot.duration) {
				shot.target.lift = RandomUtil.range(20, 30);
				if (shot.elapsed < shot.duration + 4) {
					this.strike(-1, shot.target);
				}
				if (shot.elapsed >= shot.duration + 8) {
					this.projectiles.remove(shot);
					// Steps back so the element that shifted into slot i1 is not skipped.
					i1--;
				}
			}
		}
		// Finishes on time even if shots are still in the list.
		if (this.timer >= this.endTime) {
			this.finish();
		}
	}

	/**
	 * Shares the sound and effect ticks 13, 15 and 20 with updateProjectiles but launches nothing;
	 * instead, at tick 23 it hits every resolvable spawn actor once with strike(0).
	 */
	private void updateEffectsPhase() {
		if (this.timer == 13 || this.timer == 20) {
			if (this.soundEnabled) {
				float volume = Sound.volume;
				Sound.play();
			}
		}
		if (this.timer == 15) {
			for (int i1 = 0; i1 < this.spawnList.size(); i1++) {
				SpawnEntry entry;
				Actor2 actor;
				if ((entry = (SpawnEntry) this.spawnList.get(i1)) != null && (actor = Actor2.find((int) entry.entityId, entry.entityType)) != null) {
					Screen.spawnActorEffect((short) 24, 0, actor.x, actor.y, actor.frame, actor.team, (byte) 0, null);
				}
			}
		}
		if (this.timer == 23) {
			for (int i1 = 0; i1 < this.spawnList.size(); i1++) {
				SpawnEntry entry;
				Actor2 actor;
				if ((entry = (SpawnEntry) this.spawnList.get(i1)) == null || (actor = Actor2.find((int) entry.entityId, entry.entityType)) == null) {
					continue;
				}
				// The effect sits at the actor's mid-height, y minus half its height, with the
				// routine's facing and variant.
				Screen.spawnEffect((short) 11, 0, actor.x, actor.y - actor.height / 2,
						this.facing, this.variant);
				this.strike(0, actor);
			}
		}
		if (this.timer >= this.endTime) {
			this.finish();
		}
	}

	/**
	 * Pulses three times, at ticks 1, 5 and 10; each pulse calls strike(0) on the target before
	 * any effect is spawned.
	 */
	private void drawStartMarkers() {
		if (this.timer == 1 || this.timer == 5 || this.timer == 10) {
			int i1 = 20;
			// The marker sits 20 units to the right of baseX, or to the left when facing is 0.
			if (this.facing == 0) {
				i1 = -20;
			}
			this.strike(0, this.target);
			if (!this.isSideAlive(2)) {
				Screen.spawnEffect((short) 35, 0, this.target.x, this.target.y
						- this.target.height / 2, this.facing, this.variant);
			}
			if (!this.isSideAlive(1)) {
				// The second effect argument is 2 on the middle pulse (tick 5) and 1 on the other
				// two.
				Screen.spawnEffect((short) 72, this.timer == 5 ? 2 : 1, this.baseX + i1,
						this.world.y - this.world.height / 2,
						this.facing, this.variant);
			}
		}
		if (this.timer >= this.endTime) {
			this.finish();
		}
	}

	/**
	 * Existing shots are ticked before new ones are added, so a shot launched at tick 3 first
	 * moves on the next call. Each shot spawns two effects where it lands and is then removed.
	 */
	private void updateShots3() {
		Projectile shot;
		Projectile shot2;
		for (int i1 = 0; i1 < this.projectiles.size(); i1++) {
			(shot = (Projectile) this.projectiles.get(i1)).tick();
			if (shot.elapsed >= shot.duration) {
				Screen.spawnEffect((short) 93, 0, shot.x, shot.y, this.facing, this.variant);
				Screen.spawnEffect((short) 8, 0, shot.x, shot.y, this.facing, this.variant);
				this.projectiles.remove(shot);
				i1--;
			}
		}
		if (this.timer == 3 || this.timer == 11) {
			if (this.soundEnabled) {
				float volume = Sound.volume;
				Sound.play();
			}
			if (!this.isSideAlive(2)) {
				// Two shots per volley at ticks 3 and 11, both from (baseX, baseY) toward the
				// target's mid-height, each with its own RandomUtil.nextInt(3) kind.
				for (int i1 = 0; i1 < 2; i1++) {
					(shot2 = this.aim(this.target.x - this.baseX,
									  this.target.y - this.target.height / 2 - this.baseY,
									  shot = new Projectile(this.baseX, this.baseY))).kind = RandomUtil.nextInt(3);
					shot2.facing = this.facing;
					this.projectiles.add(shot2);
				}
			}
		}
		// Waits for both endTime and an empty list, so the routine can run past endTime until the
		// last shot lands.
		if (this.timer >= this.endTime && this.projectiles.size() == 0) {
			this.finish();
		}
	}

	/**
	 * Combines volleys at ticks 3 and 6, a raise and lower of the world actor over ticks 10 to 20,
	 * and one tall shot at tick 15 fired from the raised position. When attackType is 0x87 each
	 * live shot leaves a particle every tick.
	 */
	private void updateAttackPhase() {
		Projectile shot;
		Particle part;
		Projectile shot2;
		for (int i1 = 0; i1 < this.projectiles.size(); i1++) {
			(shot = (Projectile) this.projectiles.get(i1)).tick();
			if (shot.elapsed >= shot.duration) {
				Screen.spawnEffect((short) 8, 0, shot.x, shot.y, this.facing, this.variant);
				Screen.spawnEffect((short) 108, 4, shot.x, shot.y, this.facing, this.variant);
				this.projectiles.remove(shot);
				i1--;
			} else if (this.attackType == 0x87) {
				part = new Particle(shot.x, shot.y);
				this.particles.add(part);
			}
		}
		for (int i1 = 0; i1 < this.particles.size(); i1++) {
			(part = (Particle) this.particles.get(i1)).age++;
			// Particles are removed once age reaches 4, so each one lasts only a few calls.
			if (part.age >= 4) {
				this.particles.remove(part);
				i1--;
			}
		}
		if (this.timer >= 10 && this.timer <= 13 && !this.isSideAlive(1)) {
			// Shift binds looser than minus, so this is (timer - 9) << 3: lift 8, 16, 24, 32 on
			// ticks 10 to 13.
			this.world.lift = this.timer - 9 << 3;
		}
		if (this.timer >= 14 && this.timer <= 16 && !this.isSideAlive(1)) {
			// Held at 32 for ticks 14 to 16, which is the value the tick 15 shot uses.
			this.world.lift = 32;
		}
		if (this.timer >= 17 && this.timer <= 20 && !this.isSideAlive(1)) {
			// Mirror of the rise, (20 - timer) << 3: 24, 16, 8, 0 on ticks 17 to 20.
			this.world.lift = 20 - this.timer << 3;
		}
		if (this.timer == 3 || this.timer == 6) {
			if (this.soundEnabled) {
				float volume = Sound.volume;
				Sound.play();
			}
			if (!this.isSideAlive(2)) {
				for (int i1 = 0; i1 < 2; i1++) {
					(shot2 = this.aim(this.target.x - this.baseX,
									  this.target.y - this.target.height / 2 - this.baseY,
									  shot = new Projectile(this.baseX, this.baseY))).kind = RandomUtil.nextInt(3);
					shot2.facing = this.facing;
					if (this.attackType == 0x87) {
						shot2.tall = 1;
					}
					this.projectiles.add(shot2);
				}
			}
		}
		if (this.timer == 12) {
			if (this.soundEnabled) {
				float volume = Sound.volume;
				Sound.play();
			}
		}
		// aimBetween gets both endpoints: the start is baseY minus the current world lift (32 at
		// this tick), and the end is the target's mid-height.
		if (this.timer == 15 && !this.isSideAlive(3)) {
			(shot2 = this.aimBetween(this.target.x - this.baseX,
							  this.target.y - this.target.height / 2 - (this.baseY - this.world.lift),
							  (shot = new Projectile(this.baseX, this.baseY)), this.baseX, this.baseY
							  - this.world.lift, this.target.x, this.target.y - this.target.height / 2)).tall = 1;
			shot2.kind = RandomUtil.nextInt(4);
			shot2.facing = this.facing;
			this.projectiles.add(shot2);
		}
		if (this.timer >= this.endTime && this.projectiles.size() == 0) {
			// Clears the lift once all shots are gone, in case the ramp left it raised.
			if (!this.isSideAlive(1)) {
				this.world.lift = 0;
			}
			this.finish();
		}
	}

	/**
	 * With isSideAlive(1) false, the world is paused on ticks up to 4 and from 11 to 15 and
	 * unpaused otherwise. It is moved beside the target at tick 2 and back to base at tick 12.
	 */
	private void updateCameraPhase() {
		if (this.timer > 4
				&& (this.timer < 11
				|| this.timer > 15)) {
			if (!this.isSideAlive(1)) {
				this.world.paused = false;
			}
		} else if (!this.isSideAlive(1)) {
			this.world.paused = true;
		}
		int i1;
		if (this.timer == 2 && !this.isSideAlive(3)) {
			// Stands 20 units left of the target, or 20 right when facing is 0.
			i1 = this.target.x - 20;
			if (this.facing == 0) {
				i1 = this.target.x + 20;
			}
			this.world.x = i1;
			this.world.y = this.target.y;
		}
		if (this.timer == 12 && !this.isSideAlive(1)) {
			this.world.x = this.baseX;
			this.world.y = this.baseY;
		}
		// Hits on ticks 6 and 9 with a sound only on 6. height / 4 * 3 uses integer division:
		// height 50 gives 12 * 3 = 36, so the effects go at RandomUtil.range(0, 36) above the
		// target's feet.
		if (this.target != null && this.target.height > 0 && (this.timer == 6 || this.timer == 9)) {
			if (this.soundEnabled && this.timer == 6) {
				float volume = Sound.volume;
				Sound.play();
			}
			if (!this.isSideAlive(2)) {
				Screen.spawnEffect((short) 1, 0, this.target.x + RandomUtil.offset(15),
						this.target.y - RandomUtil.range(0, this.target.height / 4 * 3),
						this.facing, this.variant);
				Screen.spawnEffect((short) 93, 2, this.target.x + RandomUtil.offset(15),
						this.target.y - RandomUtil.range(0, this.target.height / 4 * 3),
						this.facing, this.variant);
			}
		}
		if (this.timer >= this.endTime) {
			// Puts the world actor back at base before finishing, even if tick 12 already did.
			if (!this.isSideAlive(1)) {
				this.world.x = this.baseX;
				this.world.y = this.baseY;
			}
			this.finish();
		}
	}

	/**
	 * Paused on ticks up to 4, from 8 to 13 and on tick 19. The world moves to one side of the
	 * target at tick 2 and to the other side at tick 12, flipping playerIndex, then goes back to
	 * base at tick 19.
	 */
	private void updateSpecialPhase() {
		if (this.timer > 4
				&& (this.timer < 8
				|| this.timer > 13)
				&& this.timer != 19) {
			if (!this.isSideAlive(1)) {
				this.world.paused = false;
			}
		} else if (!this.isSideAlive(1)) {
			this.world.paused = true;
		}
		int i1;
		if (this.timer == 2 && !this.isSideAlive(3)) {
			i1 = this.target.x - 20;
			if (this.facing == 0) {
				i1 = this.target.x + 20;
			}
			this.world.x = i1;
			this.world.y = this.target.y;
			this.world.playerIndex = this.facing;
		}
		// Mirrors tick 2: the x offset is reversed, and playerIndex becomes 2 when facing is 0,
		// otherwise 0.
		if (this.timer == 12 && !this.isSideAlive(3)) {
			i1 = this.target.x + 20;
			if (this.facing == 0) {
				i1 = this.target.x - 20;
			}
			this.world.x = i1;
			this.world.y = this.target.y;
			this.world.playerIndex = this.facing == 0 ? 2 : 0;
		}
		if (this.timer == 19 && !this.isSideAlive(1)) {
			this.world.x = this.baseX;
			this.world.y = this.baseY;
			this.world.playerIndex = this.facing;
		}
		// Hits on ticks 4, 6, 14 and 16, with sound on the first of each pair.
		if (this.target != null && this.target.height > 0 && (this.timer == 4 || this.timer == 6 || this.timer == 14 || this.timer == 16)) {
			if (this.soundEnabled && (this.timer == 4 || this.timer == 14)) {
				float volume = Sound.volume;
				Sound.play();
			}
			if (!this.isSideAlive(3)) {
				if (this.world.height > 0) {
					// The offset follows playerIndex, not facing, so the effect flips along with
					// the tick 12 side switch; with height 60 its y is world.y - lift - 40 + 10.
					i1 = 25;
					if (this.world.playerIndex == 0) {
						i1 = -25;
					}
					Screen.spawnEffect((short) 36, 0, this.world.x + i1,
							this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10,
							this.facing, this.variant);
				}
				// attackType 0x89 gets effect 1 only; every other type gets effect 4 raised by 10
				// plus a shake.
				if (this.attackType == 0x89) {
					Screen.spawnEffect((short) 1, 0, this.target.x + RandomUtil.offset(15),
							this.target.y - RandomUtil.range(0, this.target.height / 4 * 3),
							this.facing, this.variant);
				} else {
					Screen.spawnEffect((short) 4, 0, this.target.x + RandomUtil.offset(15),
							this.target.y - RandomUtil.range(0, this.target.height / 4 * 3) - 10,
							this.facing, this.variant);
					this.shake(5, 5, 10, true);
				}
			}
		}
		if (this.timer >= this.endTime) {
			// Restores position, playerIndex and the pause flag together, so the world is not left
			// facing the flipped side or frozen.
			if (!this.isSideAlive(1)) {
				this.world.x = this.baseX;
				this.world.y = this.baseY;
				this.world.playerIndex = this.facing;
				this.world.paused = false;
			}
			this.finish();
		}
	}

	/**
	 * Runs its effect only at tick 1: every player with team 0 within distance 60 (inclusive) of
	 * the world actor's position gets strike(-1) and an effect at mid-height.
	 */
	private void updateTargetSelection() {
		if (this.timer == 1 && !this.isSideAlive(1)) {
			for (int i1 = 0; i1 < Screen.players.size(); i1++) {
				Actor2 actor;
				if ((actor = (Actor2) Screen.players.get(i1)).team == 0
						&& Actor2.distance(actor.x, actor.y,
							this.world.x, this.world.y) <= 60) {
					this.strike(-1, actor);
					Screen.spawnEffect((short) 3, 0, actor.x, actor.y - actor.height / 2,
							this.facing, this.variant);
				}
			}
		}
		if (this.timer >= this.endTime) {
			this.finish();
		}
	}

	private void updateBeamAttack() {
		// Checked first and returns, so no hit or effect runs on or after the finishing tick.
		if (this.timer >= this.endTime) {
			this.finish();
			return;
		}
		if (this.timer == 15) {
			if (this.soundEnabled) {
				float volume = Sound.volume;
				Sound.play();
			}
			// At tick 15 the target's mid-height point is captured in lastX/lastY; the base moves
			// up 6 and 30 units toward facing (left when facing is 0). stepX is ±12 and stepY ±2
			// toward the captured point. Example: baseX 100, facing 1 becomes 130, and target.x
			// 200 gives stepX 12.
			this.lastX = this.target.x;
			this.lastY = this.target.y - this.target.height / 2;
			this.baseY -= 6;
			if (this.facing == 0) {
				this.baseX -= 30;
			} else {
				this.baseX += 30;
			}
			if (this.lastX > this.baseX) {
				this.stepX = 12;
			} else {
				this.stepX = -12;
			}
			if (this.lastY > this.baseY) {
				this.stepY = 2;
			} else {
				this.stepY = -2;
			}
			this.startMotion();
			Screen.spawnEffect((short) 57, 0, this.baseX, this.baseY, this.facing, this.variant);
			this.shake(5, 5, 10, true);
		}
		// The trail is spawned every tick after 15 only for attackType 225, and not in low-detail
		// mode.
		if (this.timer > 15
				&& this.timer < this.endTime
				&& this.attackType == 225
				&& !Game.lowDetail) {
			Screen.spawnEffect((short) 140, 0, this.baseX, this.baseY + 40, this.facing, this.variant);
		}
		// One hit: endTime - 10 normally, endTime - 16 for type 225; with endTime 40 that is tick
		// 30 or tick 24.
		if ((this.attackType != 225 && this.timer == this.endTime - 10)
				|| (this.attackType == 225 && this.timer == this.endTime - 16)) {
			this.strike(2, this.target);
			if (!this.isSideAlive(2)) {
				Screen.spawnEffect((short) 4, 2, this.target.x + RandomUtil.offset(12),
						this.target.y - this.target.height / 2 + RandomUtil.offset(12),
						this.facing, this.variant);
				Screen.spawnEffect((short) 108, 7, this.target.x, this.target.y
						- this.target.height / 2, this.facing, this.variant);
			}
		}
	}

	/**
	 * Same launch at tick 15 as updateBeamAttack but with effects 168/167 for every type. It hits
	 * twice, at endTime - 16 and endTime - 10, and holds the world paused from tick 3 to 14.
	 */
	private void updateWaveAttack2() {
		if (this.timer >= this.endTime) {
			this.world.paused = false;
			this.finish();
			return;
		}
		if (this.timer == 15) {
			if (this.soundEnabled) {
				float volume = Sound.volume;
				Sound.play();
			}
			this.lastX = this.target.x;
			this.lastY = this.target.y - this.target.height / 2;
			this.baseY -= 6;
			if (this.facing == 0) {
				this.baseX -= 30;
			} else {
				this.baseX += 30;
			}
			if (this.lastX > this.baseX) {
				this.stepX = 12;
			} else {
				this.stepX = -12;
			}
			if (this.lastY > this.baseY) {
				this.stepY = 2;
			} else {
				this.stepY = -2;
			}
			this.startMotion();
			Screen.spawnEffect((short) 168, 2, this.baseX, this.baseY, this.facing, this.variant);
			this.shake(5, 5, 10, true);
		}
		if (this.timer > 15
				&& this.timer < this.endTime
				&& !Game.lowDetail) {
			Screen.spawnEffect((short) 167, 0, this.baseX, this.baseY + 40, this.facing, this.variant);
		}
		if (this.timer == this.endTime - 10 || this.timer == this.endTime - 16) {
			this.strike(2, this.target);
			if (!this.isSideAlive(2)) {
				Screen.spawnEffect((short) 4, 2, this.target.x + RandomUtil.offset(12),
						this.target.y - this.target.height / 2 + RandomUtil.offset(12),
						this.facing, this.variant);
				Screen.spawnEffect((short) 108, 7, this.target.x, this.target.y
						- this.target.height / 2, this.facing, this.variant);
			}
		}
		Projectile shot;
		// Advances the first list entry on ticks 3 to 5, so the list must already hold at least
		// one Projectile when the routine starts.
		if (this.timer > 2 && this.timer < 6) {
			(shot = (Projectile) this.projectiles.get(0)).advance();
		}
		// Set at the end of every call, so this range decides the pause state for the tick, and
		// every other tick unpauses.
		if (this.timer > 2 && this.timer < 15) {
			this.world.paused = true;
		} else {
			this.world.paused = false;
		}
	}

	/**
	 * updateWaveAttack2 with a second source 40 units ahead and 20 units higher, each getting its
	 * own launch effect and trail.
	 */
	private void updateDoubleWaveAttack() {
		int i1;
		if (this.timer >= this.endTime) {
			this.world.paused = false;
			this.finish();
			return;
		}
		if (this.timer == 15) {
			if (this.soundEnabled) {
				float volume = Sound.volume;
				Sound.play();
			}
			this.lastX = this.target.x;
			this.lastY = this.target.y - this.target.height / 2;
			this.baseY -= 6;
			if (this.facing == 0) {
				this.baseX -= 30;
			} else {
				this.baseX += 30;
			}
			if (this.lastX > this.baseX) {
				this.stepX = 12;
			} else {
				this.stepX = -12;
			}
			if (this.lastY > this.baseY) {
				this.stepY = 2;
			} else {
				this.stepY = -2;
			}
			this.startMotion();
			// The second source is offset +40, or -40 when facing is 2 (the other routines test
			// facing 0 here).
			i1 = 40;
			if (this.facing == 2) {
				i1 = -40;
			}
			Screen.spawnEffect((short) 168, 2, this.baseX, this.baseY, this.facing, this.variant);
			Screen.spawnEffect((short) 168, 2, this.baseX + i1, this.baseY - 20, this.facing, this.variant);
			this.shake(5, 5, 10, true);
		}
		if (this.timer > 15
				&& this.timer < this.endTime
				&& !Game.lowDetail) {
			i1 = 40;
			if (this.facing == 2) {
				i1 = -40;
			}
			Screen.spawnEffect((short) 167, 0, this.baseX, this.baseY + 40, this.facing, this.variant);
			// Placed 40 below the second source, matching the +40 the first trail uses relative to
			// the base.
			Screen.spawnEffect((short) 167, 0, this.baseX + i1, this.baseY - 20 + 40, this.facing, this.variant);
		}
		if (this.timer == this.endTime - 10 || this.timer == this.endTime - 16) {
			this.strike(2, this.target);
			if (!this.isSideAlive(2)) {
				Screen.spawnEffect((short) 4, 2, this.target.x + RandomUtil.offset(12), this.target.y
						- this.target.height / 2 + RandomUtil.offset(12), this.facing, this.variant);
				Screen.spawnEffect((short) 108, 7, this.target.x, this.target.y
						- this.target.height / 2, this.facing, this.variant);
			}
		}
		Projectile shot;
		if (this.timer > 2 && this.timer < 6) {
			(shot = (Projectile) this.projectiles.get(0)).advance();
		}
		if (this.timer > 2 && this.timer < 15) {
			this.world.paused = true;
		} else {
			this.world.paused = false;
		}
	}

	/**
	 * Finishes on elapsed Game.tick since startTick against duration, not on timer and endTime. It
	 * spawns a particle on timer 24, 36, 48 and so on.
	 */
	private void updateSparkTrail() {
		Particle part;
		if (this.timer > 12 && this.timer % 12 == 0) {
			(part = new Particle()).spread = this.dir * 15;
			if (!this.isSideAlive(1)) {
				part.y = this.world.y;
				part.x = this.world.x + part.spread;
			} else {
				part.y = this.baseY;
				part.x = this.baseX + part.spread;
			}
			this.projectiles.add(part);
		}
		for (int i1 = 0; i1 < this.projectiles.size(); i1++) {
			(part = (Particle) this.projectiles.get(i1)).update();
			// Once age passes 6, frames grows by one per call, and the particle is dropped when
			// frames reaches 3.
			if (part.age > 6) {
				part.frames++;
			}
			if (part.frames >= 3) {
				this.projectiles.remove(part);
				i1--;
			}
		}
		if (Game.tick - this.startTick >= this.duration) {
			this.finish();
		}
	}

	private void updateRotatingAttack() {
		// Runs while timer is below endTime and isSideAlive(3) is false; otherwise it unpauses
		// (when isSideAlive(1) is false) and finishes.
		if (this.timer < this.endTime && !this.isSideAlive(3)) {
			// timer % 10 is never above 9, so this pauses on ticks ending in 0 or 1 between 6 and
			// 34, such as 10, 11, 20, 21, 30 and 31.
			if ((this.timer % 10 > 9 || this.timer % 10 <= 1)
					&& this.timer > 5 && this.timer < 35) {
				this.world.paused = true;
			} else {
				this.world.paused = false;
			}
			if (this.timer == 10 || this.timer == 20 || this.timer == 30) {
				// At tick 10 the current dir is used as-is; at 20 and 30 the pose is reset and dir
				// recomputed first (-1, or 1 when facing is 2).
				if (this.timer > 10) {
					this.resetPose();
					this.dir = -1;
					if (this.facing == 2) {
						this.dir = 1;
					}
					this.world.playerIndex = this.facing;
				}
				// Places the world 30 units behind the target on the dir side: target.x 200 with
				// dir -1 gives world.x 230.
				this.world.x = this.target.x - this.dir * 30;
				this.world.y = this.target.y;
			}
			// Six hits, at 12, 17, 22, 27, 32 and 37, with sound on 12, 22 and 32.
			if (this.timer < 40 && this.timer >= 10 && (this.timer % 10 == 2 || this.timer % 10 == 7)) {
				if (this.soundEnabled && this.timer % 10 == 2) {
					float volume = Sound.volume;
					Sound.play();
				}
				this.shake(5, 5, 10, true);
				Screen.spawnEffect((short) 36, 0, this.world.x + this.dir * 25,
						this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10,
						this.facing, this.variant);
				Screen.spawnEffect((short) 25, 0, this.target.x - this.dir * 5, this.target.y
						- this.target.height / 2 + RandomUtil.offset(10), this.facing, this.variant);
				this.strike(0, this.target);
			}
			// After the last hit, the pose is reset and the world returns to base, left paused
			// until the finishing call.
			if (this.timer == 42) {
				this.world.paused = true;
				this.resetPose();
				this.dir = -1;
				if (this.facing == 2) {
					this.dir = 1;
				}
				this.world.playerIndex = this.facing;
				this.world.x = this.baseX;
				this.world.y = this.baseY;
			}
		} else {
			if (!this.isSideAlive(1)) {
				this.world.paused = false;
			}
			this.finish();
		}
	}

	/**
	 * Follows updateRotatingAttack but compressed: repositioning at ticks 1, 10 and 20 and hits at
	 * 2, 7, 12, 17 and 22. attackType 0xbb adds extra effects to every hit.
	 */
	private void updateSummonAttack2() {
		int i1;
		if (this.timer < this.endTime && !this.isSideAlive(3)) {
			if ((this.timer % 10 > 9 || this.timer % 10 <= 1)
					&& this.timer > 5 && this.timer < 25) {
				this.world.paused = true;
			} else {
				this.world.paused = false;
			}
			if (this.timer == 1 || this.timer == 10 || this.timer == 20) {
				this.resetPose();
				this.dir = -1;
				if (this.facing == 2) {
					this.dir = 1;
				}
				this.world.playerIndex = this.facing;
				this.world.x = this.target.x - this.dir * 30;
				this.world.y = this.target.y;
			}
			// On tick 22 this hit block runs before the tick 22 return-to-base block below, so the
			// last hit still uses the world's position next to the target.
			if (this.timer < 24 && (this.timer % 10 == 2 || this.timer % 10 == 7)) {
				if (this.soundEnabled && this.timer % 10 == 2) {
					float volume = Sound.volume;
					Sound.play();
				}
				// Effect 108 goes out on every hit for type 0xbb, otherwise only on ticks ending
				// in 2.
				if (this.timer % 10 == 2 || this.attackType == 0xbb) {
					Screen.spawnEffect((short) 108, 7, this.target.x - this.dir * 5,
							this.target.y - this.target.height / 2 + RandomUtil.offset(10),
							this.facing, this.variant);
				}
				this.shake(5, 5, 10, true);
				Screen.spawnEffect((short) 36, 0, this.world.x + this.dir * 25,
						this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10,
						this.facing, this.variant);
				i1 = 0;
				if (this.attackType == 0xbb) {
					i1 = 4;
				}
				Screen.spawnEffect((short) 25, i1, this.target.x - this.dir * 5, this.target.y
						- this.target.height / 2 + RandomUtil.offset(10), this.facing, this.variant);
				if (this.attackType == 0xbb) {
					// This effect takes the world's playerIndex as its facing byte instead of the
					// routine's facing.
					Screen.spawnEffect((short) 119, 2, this.world.x + this.dir * 25, this.world.y
							- this.world.height / 2 + 2, (byte) this.world.playerIndex,
							this.variant);
				}
				this.strike(0, this.target);
			}
			if (this.timer == 22) {
				this.world.paused = true;
				this.resetPose();
				this.dir = -1;
				if (this.facing == 2) {
					this.dir = 1;
				}
				this.world.playerIndex = this.facing;
				this.world.x = this.baseX;
				this.world.y = this.baseY;
			}
		} else {
			if (!this.isSideAlive(1)) {
				this.world.paused = false;
			}
			this.finish();
		}
	}

	private void updateFinalAttack() {
		if (this.timer < this.endTime && !this.isSideAlive(3)) {
			// Uses dir as it stands at tick 10; dir is only recomputed at tick 23.
			if (this.timer == 10) {
				this.world.x = this.target.x - this.dir * 30;
				this.world.y = this.target.y;
			}
			if (this.timer == 12 || this.timer == 17) {
				if (this.soundEnabled) {
					float volume = Sound.volume;
					Sound.play();
				}
				// Ticks 12 and 17 spawn effects only; no strike is called until the lift phase.
				if (this.attackType == 0xb1) {
					Screen.spawnEffect((short) 19, 0, this.world.x + this.dir * 25,
							this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10,
							this.facing, this.variant);
					Screen.spawnEffect((short) 108, 1, this.world.x + this.dir * 25,
							this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10,
							this.facing, this.variant);
				} else {
					Screen.spawnEffect((short) 36, 0, this.world.x + this.dir * 25,
							this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10,
							this.facing, this.variant);
				}
				Screen.spawnEffect((short) 25, 0, this.target.x - this.dir * 5, this.target.y
						- this.target.height / 2 + RandomUtil.offset(10), this.facing, this.variant);
			}
			if (this.timer == 20) {
				this.liftStep = 35;
				this.world.paused = true;
			}
			// the target is thrown upwards, slowing down each tick
			if (this.timer >= 20
					&& this.timer <= 27) {
				// lift is set before the step is added, so with the steps 35, 30, 25, 20, 15, 10,
				// 5, 0 the target sits 0, 35, 65, 90, 110, 125, 135 and 140 above its starting
				// liftValue on ticks 20 to 27.
				this.target.lift = this.liftValue;
				this.liftValue += this.liftStep;
				if (this.liftStep > 0) {
					this.liftStep -= 5;
				}
				this.strike(-1, this.target);
			}
			// Unpauses the world two ticks after the lift began at tick 20.
			if (this.timer == 25) {
				this.world.paused = false;
			}
			if (this.timer == 23) {
				// The world actor is raised to 105 and placed 30 units behind the target; the
				// timed effect's y subtracts that lift so it follows the raised world.
				this.world.lift = 105;
				this.resetPose();
				this.dir = -1;
				if (this.facing == 2) {
					this.dir = 1;
				}
				this.world.playerIndex = this.facing;
				this.world.x = this.target.x - this.dir * 30;
				Screen.spawnTimedEffect((short) 30, 0, this.world.x - this.dir * 5, this.world.y
						- this.world.height / 2 - this.world.lift, 400, this.facing, this.variant);
			}
			if (this.timer >= 23
					&& this.timer <= 40) {
				this.world.lift = 105;
				// From tick 27 this overwrites the value set in the upward block on the same tick,
				// pinning the target at 105 until 40.
				if (this.timer >= 27) {
					this.target.lift = 105;
				}
				this.strike(-1, this.target);
			}
			if (this.timer == 40) {
				if (this.soundEnabled) {
					float volume = Sound.volume;
					Sound.play();
				}
				this.shake(5, 5, 10, true);
				if (this.attackType == 0xb1) {
					Screen.spawnEffect((short) 19, 0, this.world.x + this.dir * 25,
							this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10,
							this.facing, this.variant);
					Screen.spawnEffect((short) 108, 1, this.world.x + this.dir * 25,
							this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10,
							this.facing, this.variant);
				} else {
					Screen.spawnEffect((short) 36, 0, this.world.x + this.dir * 25,
							this.world.y - this.world.lift - (this.world.height / 3 << 1) + 10,
							this.facing, this.variant);
					Screen.spawnEffect((short) 35, 0, this.target.x - this.dir * 5, this.target.y
							- this.target.lift - this.target.height / 2, this.facing, this.variant);
				}
				// Resets the fall: the target starts from 120, and each tick removes a step that
				// grows by 5.
				this.liftStep = 10;
				this.liftValue = 120;
			}
			// the target falls back down and is knocked away
			if (this.timer >= 41
					&& this.timer <= 46) {
				// From 120: 110, 95, 75, 50, 20, then -15 on tick 46, which the clamp turns into
				// 0.
				this.liftValue -= this.liftStep;
				this.target.lift = this.liftValue;
				this.liftStep += 5;
				if (this.target.lift < 0) {
					this.target.lift = 0;
				}
				this.target.velX = this.dir * 15;
				this.world.applyVelocity();
			}
			// velX stays at dir * 15 through tick 47 and is zeroed from tick 48.
			if (this.timer > 47) {
				this.target.velX = 0;
			}
		} else {
			// The end-of-sequence reset here depends on isSideAlive(3) rather than isSideAlive(1)
			// and also clears the target's horizontal velocity.
			if (!this.isSideAlive(3)) {
				this.world.paused = false;
				this.target.velX = 0;
			}
			this.finish();
		}
	}
}
