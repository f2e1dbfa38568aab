/*
 * Per-tick animation routines for combat actions, each driven by the inherited tick counter and
 * ending through finishAction once endTick is reached and, where used, its lists have drained. The
 * routines share the projectiles and particles lists, the offsets2 table with its spawnIndex
 * cursor, and the two anchor projectiles, so only one routine should drive an action at a time.
 * They spawn visuals through GameScreen.spawnEffect and apply damage through hitTarget, either on
 * target or on actors resolved from entries by typeId and instanceId, skipping null or unresolved
 * entries. Most steps fire on exact tick equality, so each routine assumes one call per tick with
 * tick rising by one; a skipped tick skips its step.
 */
package unnamed;

public final class StageScene extends Actor {
	/**
	 * Single actor struck or pushed by the melee-style routines; its height also lowers the aim
	 * point of the ranged routines.
	 */
	private Actor2 target;
	private int savedX, savedY2;
	/**
	 * Cursor into offsets2 for the trailing phase of the wave and bolt routines, and into entries
	 * for animateVolley; the wave and bolt routines reset it to zero at their impact tick.
	 */
	private int spawnIndex;
	/**
	 * Holds Particle objects in animateJump but Projectile objects elsewhere, and each routine
	 * casts its elements to its own type, so the list must be empty when a routine of the other
	 * kind starts using it.
	 */
	private ObjectList projectiles;
	/**
	 * Rows of {horizontal offset, vertical offset, effect variant}; the horizontal offset is
	 * applied once positive and once negated, giving a mirrored pair around originX.
	 */
	private int[][] offsets2;
	private ObjectList particles;
	/**
	 * Side projectiles aimed 80 units left and right of posX at tick 10 of the bolt routines, then
	 * advanced each tick until endTick.
	 */
	private Projectile anchorA, anchorB;
	private int anchorLayerA, anchorLayerB;
	private int savedX2;
	/**
	 * Gates only the direct Sound.play calls; playSound calls run regardless.
	 */
	private boolean soundEnabled;

	/**
	 * Jump over the target: the owner is hidden on ticks 4 to 11, lands 120 units across at tick 7
	 * facing the other way, dashes back on ticks 12 to 17 leaving trails and after-images, and
	 * strikes at tick 20.
	 */
	private void animateJump() {
		// && binds tighter than ||, so the jump ends once tick reaches endTick with no
		// after-images left, or on any tick where isSideAlive(1) holds.
		if (tick >= endTick && particles.size() == 0 || isSideAlive(1)) {
			finishAction();

			// Re-enables GameScreen for the local player when the action ends.
			if (owner == GameScreen.localPlayer)
				GameScreen.setActive(true);
			return;
		}
		if (tick >= 4 && tick <= 11)
		{
			owner.hidden = true;
			if (owner == GameScreen.localPlayer)
				Player2.guardDown = false;
		}
		else
			owner.hidden = false;
		// halfway through the jump the owner lands on the other side and turns around
		if (tick == 7)
		{
			// Example: facing 2 with owner.x 100 moves the owner to 220 and sets facing to 0;
			// originX follows so later effects use the landing spot.
			int offset = 120;
			if (facing == 0)
				offset = -120;
			owner.x += offset;
			originX = owner.x;
			// Toggles between 0 and 2; any other facing value becomes 0.
			facing = (byte) (facing == 0 ? 2 : 0);
			owner.direction = facing;
		}
		if (tick == 3)
		{
			pushTarget(-10, target);
			int offset = 20;
			if (facing == 0)
				offset = -20;
			GameScreen.spawnEffect((short) 0, 1, owner.x + offset, (owner.y - owner.height / 2) + 2, facing, source);
			if (soundEnabled)
				Sound.play();
		}
		if (tick == 20) {
			updateRandomValue(5, 5, 10, true);
			hitTarget(2, target);
			int offset = 20;
			if (facing == 0)
				offset = -20;
			if (!isSideAlive(2)) {
				GameScreen.spawnEffect((short) 8, 0, target.x, target.y - target.height / 2, facing, source);
				GameScreen.spawnEffect((short) 108, 3, target.x, target.y - target.height / 2, facing, source);
			}
			if (!isSideAlive(1)) {
				GameScreen.spawnEffect((short) 0, 1, owner.x + offset, (owner.y - owner.height / 2) + 2, facing, source);
				offset = 10;
				if (facing == 0)
					offset = -10;
				GameScreen.spawnEffect((short) 119, 4, owner.x + offset, (owner.y - owner.height / 2) + 2, facing, source);
			}
			if (soundEnabled)
				Sound.play();
		}
		if (tick == 22) {
			int offset = 10;
			if (facing == 0)
				offset = -10;
			GameScreen.spawnEffect((short) 173, 1, owner.x + offset, (owner.y - owner.height / 2) + 2, facing, source);
		}
		if (tick > 11)
		{
			if (tick < 18)
			{
				// Dash speed is speed shifted left by two, four times speed, signed by facing;
				// speed 3 gives -12 when facing 0 and 12 otherwise.
				if (facing == 0)
					owner.velocityX = -owner.speed << 2;
				else
					owner.velocityX = owner.speed << 2;
				// A trail particle is dropped every even tick, or every tick for action 35, half a
				// step behind the owner: owner.x 200 with velocityX 12 places it at 194.
				if (tick % 2 == 0 || actionId == 35) {
					Particle p = new Particle(owner.x - owner.velocityX / 2, owner.y);
					projectiles.add(p);
				}
				if (!isSideAlive(1))
					GameScreen.spawnEffect((short) 109, 0, owner.x, owner.y + 5, facing, source);
				Particle p = new Particle(owner.x, owner.y);
				// Ticks 12 to 17 give frames 0, 0, 1, 1, 2, 2, clamped to the last frame of
				// stage.count.
				p.frame = (tick - 12) / 2;
				if (p.frame >= stage.count)
					p.frame = stage.count - 1;
				particles.add(p);
			}
			else
			{
				// From tick 18 the dash stops and the local player's guard comes back up.
				if (owner == GameScreen.localPlayer)
					Player2.guardDown = true;
				owner.velocityX = 0;
			}
			for (int i = 0; i < projectiles.size(); i++)
			{
				Particle p = (Particle) projectiles.get(i);
				p.age++;
				// A trail particle is dropped after six updates, when age/2 reaches 3; i-- keeps
				// the loop on the element that shifted into the removed slot.
				if (p.age / 2 >= 3)
				{
					projectiles.remove(p);
					i--;
				}
			}
			for (int i = 0; i < particles.size(); i++)
			{
				Particle p = (Particle) particles.get(i);
				p.age++;
				// After-images last five updates; the jump cannot end while any remain unless
				// isSideAlive(1) holds.
				if (p.age >= 5)
				{
					particles.removeAt(i);
					i--;
				}
			}
		}
	}

	/**
	 * Lunge and return: velocity is +swingSpeedA on ticks 0 and 1, reversed on ticks 2 to 4, then
	 * zero, unless isSideAlive(1) holds.
	 */
	private void animateSwingA() {
		if (!isSideAlive(1))
		{
			if (this.tick < 2)
			{
				this.owner.velocityX = this.swingSpeedA;
			}
			else if (this.tick < 5)
			{
				this.owner.velocityX = -this.swingSpeedA;
			}
			else
				this.owner.velocityX = 0;
		}

		// Only action 144 applies hitTarget here; every other action gets the impact effect alone.
		if (this.tick == this.endTick) {
			if (!isSideAlive(1))
				owner.velocityX = 0;
			if (actionId == 144) {
				GameScreen.spawnEffect((short) 11, 0, this.posX + RandomUtil.randomTo(5), this.posY + RandomUtil.randomTo(10), this.facing, this.source);
				hitTarget(0, target);
			}
			else
				GameScreen.spawnEffect((short) 1, 0, this.posX + RandomUtil.randomTo(15), this.posY + RandomUtil.randomTo(15), this.facing, this.source);
			// With endTick of 4 or more the action finishes on the impact tick; shorter swings
			// wait for tick 4 below so the return movement completes, e.g. endTick 2 plays the
			// impact at tick 2 and finishes at tick 4.
			if (this.endTick >= 4) {
				if (!isSideAlive(1))
					owner.velocityX = 0;
				finishAction();
			}
		}
		if (this.endTick < 4 && this.tick == 4)
		{
			if (!isSideAlive(1))
				owner.velocityX = 0;
			finishAction();
		}
	}

	/**
	 * Forward for two ticks, then backward on every later tick until the impact, with no
	 * stationary phase.
	 */
	private void animateSwingB() {
		if (!isSideAlive(1))
		{
			if (tick < 2)
				owner.velocityX = this.swingSpeedB;
			else
				owner.velocityX = -this.swingSpeedB;
		}
		// Actions 149 and 143 hit the target with different impact effects; other actions only
		// show an effect.
		if (tick >= endTick) {
			if (!isSideAlive(1))
				owner.velocityX = 0;
			if (actionId == 149) {
				GameScreen.spawnEffect((short) 8, 0, this.posX + RandomUtil.randomTo(5), this.posY + RandomUtil.randomTo(10), this.facing, this.source);
				hitTarget(0, target);
			}
			else if (actionId == 143) {
				GameScreen.spawnEffect((short) 11, 0, this.posX + RandomUtil.randomTo(5), this.posY + RandomUtil.randomTo(10), this.facing, this.source);
				hitTarget(0, target);
			}
			else
				GameScreen.spawnEffect((short) 1, 0, this.posX + RandomUtil.randomTo(15), this.posY + RandomUtil.randomTo(15), this.facing, this.source);
			finishAction();
		}
	}

	/**
	 * Charge then release: a single effect 15 units ahead of originX at tick 7, then at endTick
	 * effects on every resolved entry actor, with no hitTarget call.
	 */
	private void animateBurst() {
		if (this.tick == 7) {
			playSound((byte) 14);
			int y = originX;
			if (facing == 0) y += -15;
			else y += 15;
			GameScreen.spawnEffect((short) 89, 0, y, originY + 20, facing, source);
		}
		// From tick 7 onward pulseCounter is pinned at 6 on every call.
		if (this.tick >= 7) this.pulseCounter = 6;
		if (this.tick >= this.endTick) {
			this.updateRandomValue(3, 5, 10, false);
			for (int i = 0; i < this.entries.size(); i++) {
				SpawnEntry entry = (SpawnEntry) this.entries.get(i);
				if (entry != null) {
					Actor2 actor = Actor2.findById((int) entry.typeId, entry.instanceId);
					if (actor != null) {
						GameScreen.spawnEffect((short) 52, 0, actor.x, actor.y + 10, this.facing, this.source);
						GameScreen.spawnEffect((short) 8, 0, actor.x, actor.y - actor.height / 2, this.facing, this.source);
					}
				}
			}
			finishAction();
			return;
		}
	}

	/**
	 * Aims a projectile at tick 10, pushes endTick back by 10, shows impact effects at endTick,
	 * then plays one mirrored pair from offsets2 on each odd tick past endTick until the table
	 * runs out.
	 */
	private void animateWave() {
		if (tick == 1) {
			// Built at tick 1 so it exists before the trailing phase indexes it.
			offsets2 = new int[][] { { 34, -30, 1 }, { 67, -44, 1 }, { 100, -42, 2 }, { 126, -17, 1 } };
		}
		if (tick == 10 && !isSideAlive(3)) {
			// Aim point sits above the target: posY 200, target height 40 and originY 100 give dy
			// = 200 - 40 - 100 - 50 = 10.
			int dx = this.posX - this.originX, dy = (this.posY - this.target.height) - this.originY - 50;
			spawnProjectile(dx, dy, null);
			aimAngle = quantizeAngle(RandomUtil.angleOf(dx, dy));
			// Extending endTick gives the projectile ten ticks of flight before the impact step.
			endTick += 10;
		}
		if (tick == this.endTick) {
			updateRandomValue(5, 5, 10, true);
			GameScreen.spawnEffect((short) 120, 0, this.originX, this.originY, this.facing, this.source);
			for (int i = 0; i < entries.size(); i++) {
				SpawnEntry entry = (SpawnEntry) entries.get(i);
				if (entry != null) {
					Actor2 actor = Actor2.findById((int) entry.typeId, entry.instanceId);
					if (actor != null) {
						GameScreen.spawnEffect((short) 93, 2, actor.x + RandomUtil.randomTo(10), actor.y - actor.height + RandomUtil.randomTo(10), this.facing, this.source);
					}
				}
			}
			// Resetting spawnIndex here starts the trailing phase at the first row.
			spawnIndex = swingSpeedB = pulseCounter = 0;
		}
		// every other tick spawn one mirrored pair of effects from the offset table
		if (tick > endTick && tick % 2 == 1) {
			// With reduced effects nothing is drawn, but spawnIndex still advances, so the action
			// ends on the same tick either way.
			if (!Config.reducedEffects) {
				for (int i = 0; i < 2; i++) {
					GameScreen.spawnEffect((short) 120, offsets2[spawnIndex][2], originX + offsets2[spawnIndex][0] * (i == 0 ? 1 : -1), originY + offsets2[spawnIndex][1], facing, source);
				}
			}
			spawnIndex++;
			// Four rows mean the action finishes on the fourth odd tick after endTick.
			if (spawnIndex >= offsets2.length)
				finishAction();
		}
	}

	/**
	 * Same shape as animateWave with a different effect, plus two anchor projectiles flanking the
	 * main one.
	 */
	private void animateBoltSpread() {
		if (tick == 1) {
			// Variants are rolled once per action at tick 1, so both sides of a pair share one
			// variant.
			offsets2 = new int[][] { { 40, -60, RandomUtil.randomRange(2, 4) }, { 80, -25, RandomUtil.randomRange(1, 3) }, { 120, -60, RandomUtil.randomRange(2, 4) }, { 160, -25, RandomUtil.randomRange(2, 4) } };
		}
		if (tick == 10 && !isSideAlive(3)) {
			int dx = this.posX - this.originX, dy = (this.posY - this.target.height) - this.originY - 50;
			spawnProjectile(dx, dy, null);
			aimAngle = quantizeAngle(RandomUtil.angleOf(dx, dy));
			endTick += 10;
			// delay is set to 14 after the main projectile and before the two anchors are spawned.
			delay = 14;
			anchorA = spawnProjectile(this.posX + 80 - this.originX, dy, new Projectile());
			anchorB = spawnProjectile(this.posX - 80 - this.originX, dy, new Projectile());
			anchorLayerA = quantizeAngle(RandomUtil.angleOf(this.posX + 80 - this.originX, dy));
			anchorLayerB = quantizeAngle(RandomUtil.angleOf(this.posX - 80 - this.originX, dy));
		}
		// Anchors advance only strictly between tick 10 and endTick, so they stop on the impact
		// tick.
		if (tick > 10 && tick < endTick) {
			anchorA.advance();
			anchorB.advance();
		}
		if (tick == endTick) {
			updateRandomValue(5, 5, 10, true);
			GameScreen.spawnEffect((short) 168, 1, originX, originY, facing, source);
			for (int i = 0; i < entries.size(); i++) {
				SpawnEntry entry = (SpawnEntry) entries.get(i);
				if (entry != null) {
					Actor2 actor = Actor2.findById((int) entry.typeId, entry.instanceId);
					if (actor != null) {
						GameScreen.spawnEffect((short) 93, 2, actor.x + RandomUtil.randomTo(10), actor.y - actor.height + RandomUtil.randomTo(10), facing, source);
					}
				}
			}
			spawnIndex = swingSpeedB = pulseCounter = 0;
		}
		if (tick > endTick && tick % 2 == 1) {
			if (!Config.reducedEffects) {
				for (int i = 0; i < 2; i++) {
					GameScreen.spawnEffect((short) 168, offsets2[spawnIndex][2], originX + offsets2[spawnIndex][0] * (i == 0 ? 1 : -1), originY + offsets2[spawnIndex][1], facing, source);
				}
			}
			spawnIndex++;
			if (spawnIndex >= offsets2.length) finishAction();
		}
	}

	/**
	 * Like animateBoltSpread, but the impact effects run at fixed tick 15 rather than at endTick,
	 * and endTick adds a separate effect on source.
	 */
	private void animateBoltDrop() {
		if (tick == 1) {
			offsets2 = new int[][] { { 40, -60, RandomUtil.randomRange(2, 4) }, { 80, -25, RandomUtil.randomRange(1, 3) }, { 120, -60, RandomUtil.randomRange(2, 4) }, { 160, -25, RandomUtil.randomRange(2, 4) } };
		}
		if (tick == 10 && !isSideAlive(3)) {
			int dx = this.posX - this.originX, dy = (this.posY - this.target.height) - this.originY - 50;
			spawnProjectile(dx, dy, null);
			aimAngle = quantizeAngle(RandomUtil.angleOf(dx, dy));
			endTick += 10;
			delay = 14;
			anchorA = spawnProjectile(this.posX + 80 - this.originX, dy, new Projectile());
			anchorB = spawnProjectile(this.posX - 80 - this.originX, dy, new Projectile());
			anchorLayerA = quantizeAngle(RandomUtil.angleOf(this.posX + 80 - this.originX, dy));
			anchorLayerB = quantizeAngle(RandomUtil.angleOf(this.posX - 80 - this.originX, dy));
		}
		if (tick > 10 && tick < endTick) {
			anchorA.advance();
			anchorB.advance();
		}
		// Fires at tick 15 whatever endTick is, five ticks into the projectile's flight.
		if (tick == 15) {
			updateRandomValue(5, 5, 10, true);
			GameScreen.spawnEffect((short) 168, 1, originX, originY, facing, source);
			for (int i = 0; i < entries.size(); i++) {
				SpawnEntry entry = (SpawnEntry) entries.get(i);
				if (entry != null) {
					Actor2 actor = Actor2.findById((int) entry.typeId, entry.instanceId);
					if (actor != null) {
						GameScreen.spawnEffect((short) 183, 0, actor.x, actor.y - actor.height / 3, facing, source);
						GameScreen.spawnEffect((short) 93, 2, actor.x + RandomUtil.randomTo(10), actor.y - actor.height + RandomUtil.randomTo(10), facing, source);
					}
				}
			}
			spawnIndex = swingSpeedB = pulseCounter = 0;
		}
		if (tick == endTick)
			GameScreen.spawnEffect((short) 183, 1, source.x, source.y - source.height / 3, facing, source);
		if (tick > endTick && tick % 2 == 1) {
			if (!Config.reducedEffects) {
				for (int i = 0; i < 2; i++) {
					GameScreen.spawnEffect((short) 168, offsets2[spawnIndex][2], originX + offsets2[spawnIndex][0] * (i == 0 ? 1 : -1), originY + offsets2[spawnIndex][1], facing, source);
				}
			}
			spawnIndex++;
			if (spawnIndex >= offsets2.length) finishAction();
		}
	}

	private void animateBlast() {
		// Same aim as the wave routines but only 30 units above the target; actions 69 and 194
		// skip the launch effect.
		if (tick == 10 && !isSideAlive(3)) {
			int dx = this.posX - this.originX, dy = (this.posY - this.target.height) - this.originY - 30;
			spawnProjectile(dx, dy, null);
			aimAngle = quantizeAngle(RandomUtil.angleOf(dx, dy));
			if (actionId != 69 && actionId != 194)
				GameScreen.spawnEffect((short) 5, 0, this.originX, this.originY, this.facing, this.source);
			endTick += 10;
		}
		if (tick >= endTick) {
			// Impact variant: 1 for action 68, 2 for actions 69 and 194, 0 for everything else.
			int variant = 0;
			if (actionId == 68)
				variant = 1;
			else if (actionId == 69) {
				updateRandomValue(5, 5, 10, true);
				variant = 2;
				GameScreen.spawnEffect((short) 48, 0, this.originX - 30 + RandomUtil.randomTo(10), this.originY - 30 + RandomUtil.randomTo(10), this.facing, this.source);
				GameScreen.spawnEffect((short) 48, 0, this.originX + 30 + RandomUtil.randomTo(10), this.originY - 30 + RandomUtil.randomTo(10), this.facing, this.source);
			}
			else if (actionId == 194) {
				updateRandomValue(5, 5, 10, true);
				variant = 2;
				GameScreen.spawnEffect((short) 120, 0, this.originX - 30 + RandomUtil.randomTo(10), this.originY - 30 + RandomUtil.randomTo(10), this.facing, this.source);
				GameScreen.spawnEffect((short) 120, 0, this.originX + 30 + RandomUtil.randomTo(10), this.originY - 30 + RandomUtil.randomTo(10), this.facing, this.source);
				GameScreen.spawnEffect((short) 120, 0, this.originX - 60 + RandomUtil.randomTo(10), this.originY + RandomUtil.randomTo(10), this.facing, this.source);
				GameScreen.spawnEffect((short) 120, 0, this.originX + 60 + RandomUtil.randomTo(10), this.originY + RandomUtil.randomTo(10), this.facing, this.source);
			}
			GameScreen.spawnEffect((short) 48, variant, this.originX, this.originY, this.facing, this.source);
			// Per actor, 67 deals hitTarget 0, 68 deals hitTarget 1 with two scattered effects, 69
			// hits only entries[0], and 194 and other actions get only the common effect below.
			for (int i = 0; i < entries.size(); i++) {
				SpawnEntry entry = (SpawnEntry) entries.get(i);
				if (entry != null) {
					Actor2 actor = Actor2.findById((int) entry.typeId, entry.instanceId);
					if (actor != null) {
						if (actionId == 67) {
							if (soundEnabled)
								Sound.play();
							hitTarget(0, actor);
							GameScreen.spawnEffect((short) 1, 0, actor.x, actor.y - actor.height / 2, this.facing, this.source);
						}
						else if (actionId == 68) {
							if (soundEnabled)
								Sound.play();
							hitTarget(1, actor);
							GameScreen.spawnEffect((short) 1, 0, actor.x + RandomUtil.randomTo(10), (actor.y - actor.height / 2 + RandomUtil.randomTo(10)), this.facing, this.source);
							GameScreen.spawnEffect((short) 1, 0, actor.x + RandomUtil.randomTo(10), (actor.y - actor.height / 2 + RandomUtil.randomTo(10)), this.facing, this.source);
						}
						else if (actionId == 69) {
							// The i == 0 test is on the entry index, so when the first entry is
							// null or unresolved no actor takes the action 69 hit.
							if (soundEnabled)
								Sound.play();
							// only the first entry takes the hit, the rest get a follow-up effect
							if (i == 0)
								hitTarget(2, actor);
							else
								GameScreen.spawnEffect((short) 49, 0, this.originX, this.originY, actor.shade, actor.colorIndex, this.facing, this.source);
						}
						GameScreen.spawnEffect((short) 93, 2, actor.x + RandomUtil.randomTo(10), actor.y - actor.height / 2 + RandomUtil.randomTo(10), this.facing, this.source);
					}
				}
			}
			finishAction();
			return;
		}
	}

	/**
	 * Vanishes, reappears 20 units in front of posX at tick 8, strikes at tick 20, and returns to
	 * origin at tick 30.
	 */
	private void animateApproach() {
		// An early end through isSideAlive(1) leaves owner.hidden as it was.
		if (this.tick >= endTick || isSideAlive(1)) {
			if (!isSideAlive(1))
				owner.hidden = false;
			finishAction();
		} else {
			// Hidden on ticks 3 to 11 and 26 to 30, covering both the move out and the move back.
			if ((tick >= 3 && tick <= 11) || (tick >= 26 && tick <= 30))
				owner.hidden = true;
			else
				owner.hidden = false;
			// Facing 2 puts the owner at posX - 20, any other facing at posX + 20.
			if (tick == 8) {
				int offset = 20;
				if (facing == 2)
					offset *= -1;
				owner.x = this.posX + offset;
				owner.y = this.posY;
			}
			if (tick == 12 || tick == 16)
				playSound((byte) 7);
			if (tick == 12)
				GameScreen.spawnEffect((short) 1, 0, this.posX + RandomUtil.randomTo(10), this.posY - 5 + RandomUtil.randomTo(10), this.facing, this.source);
			if (tick == 20) {
				GameScreen.spawnEffect((short) 1, 0, this.posX + RandomUtil.randomTo(10), this.posY - 5 + RandomUtil.randomTo(10), this.facing, this.source);
				this.hitTarget(0, this.target);
			}
			if (tick == 30) {
				owner.x = originX;
				owner.y = originY;
			}
		}
	}

	/**
	 * Two strikes, at ticks 2 and 6, then finishes at endTick.
	 */
	private void animateShout() {
		if (tick == 2) {
			playSound((byte) 7);
			GameScreen.spawnEffect((short) 1, 0, posX + RandomUtil.randomTo(10), posY + RandomUtil.randomTo(10), this.facing, this.source);
			this.hitTarget(0, this.target);
		}
		if (tick == 6) {
			GameScreen.spawnEffect((short) 1, 0, posX + RandomUtil.randomTo(10), posY + RandomUtil.randomTo(10), this.facing, this.source);
			this.hitTarget(0, this.target);
		}
		if (tick >= endTick) finishAction();
	}

	/**
	 * An outbound projectile of kind 1 flies to posX, posY; on arrival it hits the target and
	 * launches a kind 2 projectile back along the reversed path, which is simply removed on
	 * arrival.
	 */
	private void animateTeleportStrike() {
		if (tick == 2) {
			playSound((byte) 19);
			if (!isSideAlive(1) && owner.stateEffect != null)
				owner.stateEffect.trigger((byte) 1);
			Projectile proj = new Projectile();
			int dx = posX - originX, dy = posY - originY;
			proj.facing = facing;
			proj.kind = 1;
			spawnProjectile(dx, dy, proj);
			projectiles.add(proj);
		}
		// The return projectile is appended and the outbound one removed in the same pass, so
		// after i-- the loop reaches the new projectile and advances it on its creation tick.
		for (int i = 0; i < projectiles.size(); i++) {
			Projectile proj = (Projectile) projectiles.get(i);
			proj.advance();
			if (proj.elapsed >= proj.duration) {
				if (proj.kind == 1) {
					playSound((byte) 7);
					Projectile returnProj = new Projectile();
					GameScreen.spawnEffect((short) 1, 0, posX, posY, this.facing, this.source);
					this.hitTarget(1, this.target);
					// swap start and end points so the second projectile flies back
					int oldOriginX = originX, oldOriginY = originY;
					originX = posX;
					originY = posY;
					posX = oldOriginX;
					posY = oldOriginY;
					int dx = posX - originX, dy = posY - originY;
					returnProj.facing = facing;
					returnProj.kind = 2;
					spawnProjectile(dx, dy, returnProj);
					projectiles.add(returnProj);
				}
				projectiles.remove(proj);
				i--;
			}
		}
		// The owner's stateEffect is switched with 1 at launch and 0 here, only when
		// isSideAlive(1) does not hold.
		if (tick >= endTick && projectiles.size() == 0) {
			if (!isSideAlive(1) && owner.stateEffect != null)
				owner.stateEffect.trigger((byte) 0);
			finishAction();
		}
	}

	/**
	 * An effect at savedX2, savedY2 at tick 18, a projectile 260 units ahead at tick 28, then one
	 * entry actor hit on every even tick after 28.
	 */
	private void animateVolley() {
		if (tick == 18)
			GameScreen.spawnEffect((short) 30, 0, savedX2, savedY2, 300, facing, source);
		if (tick == 28) {
			playSound((byte) 15);
			updateRandomValue(2, 6, 10, false);
			Projectile proj = new Projectile();
			// -260 unless facing is 2; the projectile's y is then forced to savedY2.
			int offset = -260;
			if (facing == 2) offset *= -1;
			proj = spawnProjectile(offset, 0, proj);
			proj.y = savedY2;
			projectiles.add(proj);
		}
		// Tested before the list is advanced, so finishing happens the tick after the last
		// projectile is removed, and it does not wait for spawnIndex to pass every entry.
		if (tick >= endTick && projectiles.size() == 0) finishAction();
		for (int i = 0; i < projectiles.size(); i++) {
			Projectile proj = (Projectile) projectiles.get(i);
			proj.advance();
			if (proj.elapsed >= proj.duration) {
				projectiles.remove(proj);
				i--;
			}
		}
		// playSound runs on every tick past 28, while hits come only on even ticks, one entry
		// each.
		if (tick > 28) {
			playSound((byte) 19);
			if (tick % 2 == 0 && spawnIndex < entries.size()) {
				SpawnEntry entry = (SpawnEntry) entries.get(spawnIndex);
				spawnIndex++;
				Actor2 actor;
				if (entry != null && (actor = Actor2.findById((int) entry.typeId, entry.instanceId)) != null) {
					hitTarget(1, actor);
					GameScreen.spawnEffect((short) 48, 1, actor.x, actor.y - actor.height / 2, facing, source);
				}
			}
		}
	}

	/**
	 * At tick 2 one projectile is aimed at each resolved actor's mid-height; each arrival shows an
	 * effect at its target but calls no hitTarget.
	 */
	private void animateMarkTargets() {
		// The advance loop runs before the tick-2 spawn, so new projectiles first advance on tick
		// 3.
		for (int i = 0; i < projectiles.size(); i++) {
			Projectile proj = (Projectile) projectiles.get(i);
			proj.advance();
			if (proj.elapsed >= proj.duration) {
				GameScreen.spawnEffect((short) 1, 0, proj.target.x + RandomUtil.randomTo(5), proj.target.y - proj.target.height / 2 + RandomUtil.randomTo(5), this.facing, this.source);
				projectiles.remove(proj);
				i--;
			}
		}
		if (tick == 2) {
			playSound((byte) 18);
			for (int i = 0; i < entries.size(); i++) {
				SpawnEntry entry = (SpawnEntry) entries.get(i);
				if (entry != null) {
					Actor2 actor = Actor2.findById((int) entry.typeId, entry.instanceId);
					if (actor != null) {
						Projectile proj = new Projectile();
						proj = spawnProjectile(actor.x - originX, (actor.y - actor.height / 2) - originY, proj);
						proj.target = actor;
						// kind is taken from RandomUtil.randomBelow(2) for each projectile
						// separately.
						proj.kind = RandomUtil.randomBelow(2);
						projectiles.add(proj);
					}
				}
			}
		}
		if (tick >= endTick && projectiles.size() == 0) finishAction();
	}

	/**
	 * An effect 45 units ahead at tick 18, then a pair of effects advancing outward on each odd
	 * tick from 19 to 27.
	 */
	private void animateSummon() {
		if (tick == 18) {
			playSound((byte) 15);
			int offset = -45;
			if (facing == 2) offset *= -1;
			GameScreen.spawnEffect((short) 57, 0, originX + offset, originY + 12, facing, source);
		}
		if (tick > 18 && tick < 28) {
			if (tick == 20 || tick == 26) {
				playSound((byte) 14);
			}
			if (tick % 2 == 1) {
				// tick 19 gives -70, 21 gives -100, 23 gives -130, 25 gives -160, 27 gives -190,
				// mirrored when facing is 2.
				int offset = -40 - ((tick - 18) / 2 + 1) * 30;
				if (facing == 2) offset *= -1;
				GameScreen.spawnEffect((short) 58, 0, originX + offset, originY + 30, facing, source);
				GameScreen.spawnEffect((short) 59, 0, originX + offset, originY + 30, facing, source);
				updateRandomValue(2, 5, 10, false);
			}
		}
		if (tick >= endTick) finishAction();
	}

	/**
	 * A carrier projectile flies to the target at tick 10; where it lands it scatters targeted
	 * children at each entry actor plus untargeted filler, all kept in particles.
	 */
	private void animateRain() {
		if (tick == 2)
			savedX += savedX2;
		// The carrier is launched only when isSideAlive(2) does not hold; otherwise the action
		// ends once tick reaches endTick.
		if (tick == 10) {
			playSound((byte) 32);
			if (!isSideAlive(2)) {
				updateRandomValue(3, 5, 10, false);
				Projectile proj = new Projectile();
				proj = spawnProjectile(target.x - originX, (target.y - target.height / 2) - originY, proj);
				GameScreen.spawnEffect((short) 12, 1, originX, originY, this.facing, this.source);
				projectiles.add(proj);
			}
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Projectile proj = (Projectile) projectiles.get(i);
			proj.advance();
			if (proj.elapsed >= proj.duration) {
				// the carrier projectile has landed: scatter child projectiles from its position
				originX = proj.x;
				// Moving originX and originY to the landing point makes every child start from
				// there.
				originY = proj.y;
				for (int j = 0; j < entries.size(); j++) {
					SpawnEntry entry = (SpawnEntry) entries.get(j);
					if (entry != null) {
						Actor2 actor = Actor2.findById((int) entry.typeId, entry.instanceId);
						if (actor != null) {
							// Each child gets its own delay of 8 plus randomBelow(5), set just
							// before its spawnProjectile call.
							delay = 8 + RandomUtil.randomBelow(5);
							Projectile child = new Projectile();
							child = spawnProjectile(actor.x - originX, (actor.y - actor.height / 2) - originY, child);
							child.target = actor;
							particles.add(child);
						}
					}
				}
				GameScreen.spawnEffect((short) 57, 0, originX, originY, this.facing, this.source);
				// Filler children carry no target, so they only show a trail and never call
				// hitTarget.
				if (particles.size() < 8) {
					for (int j = 0; j < 8 - projectiles.size(); j++) {
						delay = 8 + RandomUtil.randomBelow(5);
						Projectile child = new Projectile();
						child = spawnProjectile(RandomUtil.randomTo(120), RandomUtil.randomTo(50), child);
						particles.add(child);
					}
				}
				projectiles.remove(proj);
				i--;
			}
		}
		for (int i = 0; i < particles.size(); i++) {
			Projectile proj = (Projectile) particles.get(i);
			proj.advance();
			// Equality means each targeted child hits exactly once, on the tick its flight
			// completes.
			if (proj.elapsed == proj.duration && proj.target != null) {
				GameScreen.spawnEffect((short) 1, 0, proj.x + RandomUtil.randomTo(5), proj.y + RandomUtil.randomTo(5), this.facing, this.source);
				hitTarget(0, proj.target);
			}
			// Children stay eight ticks past their duration before removal, which delays the
			// finish below.
			if (proj.elapsed > proj.duration + 8) {
				particles.remove(proj);
				i--;
			}
		}
		// The action ends only when tick has reached endTick and both the carrier list and the
		// child list are empty.
		if (tick >= endTick && particles.size() == 0 && projectiles.size() == 0) finishAction();
	}
}
