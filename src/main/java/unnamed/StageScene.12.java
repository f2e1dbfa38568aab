/*
 * Sets up one skill animation actor, one configuration at a time. Each private init method fills
 * in fields inherited from Actor: speed, duration, direction, velocity, layer and up to four
 * Animation slots. It also places the actor relative to its owner `world` and, for some skills,
 * its `target`. Child particles and projectiles go into `effects` or `overheadEffects`, while
 * `GameScreen.spawnEffect` adds independent effects to the wider scene. Several methods also write
 * into the owner (position, `frozen`, `canMove`, `linkedEffect` state), and the ones that read
 * `target` need it set before they run.
 */
package unnamed;

public final class StageScene extends Actor {
	/**
	 * Written only by initSpearVariant, after its horizontal and vertical shifts, so it holds the
	 * shifted start point rather than the raw spawn position.
	 */
	private int savedX;
	private int savedY;
	/**
	 * Pairs of {dx, dy} hit points filled by initTwinHit; index 1's x is mirrored from -28 to 28
	 * when direction is 2.
	 */
	private int[][] hitOffsets;
	private int[][] secondaryOffsets;
	/**
	 * Gates every Sound.play() call in the init methods; when false, those setups stay silent but
	 * otherwise behave the same.
	 */
	private boolean playSound;
	/**
	 * Read for its x/y by the dash, warp, ambush, ground rush and rising strike setups; those
	 * methods dereference it without a null check, so it must be assigned first.
	 */
	private Actor2 target;
	/**
	 * Child objects owned by this scene: Projectiles from initProjectile and Particles from the
	 * storm, slash, ambush and orb setups are appended here.
	 */
	private ObjectList effects;
	/**
	 * Receives the two stacked projectiles created above the owner's head by the pillar-with-orbs
	 * setups, kept apart from `effects`.
	 */
	private ObjectList overheadEffects;
	/**
	 * Means different things per setup: an absolute x point in front of the actor (shots, swings,
	 * pillars) or a signed relative offset of ±15/±30 (initSlide, initUppercut, initSpear).
	 */
	private int anchorX;
	private int anchorY;
	/**
	 * Number of particles initParticleStorm creates; set there before the loop and not changed
	 * afterwards in this code.
	 */
	private int particleCount;

	/**
	 * Spawns three projectiles from the same origin and aim, passing 0, -7 and 7 as the second
	 * initProjectile argument so they fan out. The anchor is 30 units ahead in the `sign`
	 * direction, so `distance` is always 30 * sign.
	 */
	private void initTripleShot() {
		this.speed = 16;
		this.duration = 22;
		this.direction = (byte) this.world.direction;
		this.mainAnim = new Animation(428, 1);
		this.anchorX = this.x + 30 * sign;
		int distance = this.anchorX - this.x;
		this.effects.add(this.initProjectile(distance, 0, new Projectile(), this.x, this.y, this.targetX, this.targetY));
		this.effects.add(this.initProjectile(distance, -7, new Projectile(), this.x, this.y, this.targetX, this.targetY));
		this.effects.add(this.initProjectile(distance, 7, new Projectile(), this.x, this.y, this.targetX, this.targetY));
	}

	/**
	 * Skill 277 swaps the animation after the default is built, so the later assignment wins.
	 */
	private void initCastAnimation() {
		this.speed = 12;
		this.duration = 20;
		this.direction = (byte) this.world.direction;
		this.mainAnim = new Animation(429, 4);
		if (this.skillId == 277) {
			this.mainAnim = new Animation(430, 4);
		}
	}

	/**
	 * Fires one projectile like the triple shot, then spawns effect 30 at 15 units ahead of the
	 * actor. Its height is the owner's y minus two thirds of the owner's height: for height 90, 90
	 * / 3 = 30, shifted left once gives 60, so the effect sits at world.y - 60.
	 */
	private void initSingleShot() {
		this.speed = 17;
		this.duration = 14;
		this.direction = (byte) this.world.direction;
		this.mainAnim = new Animation(75, 1);
		this.anchorX = this.x + 30 * sign;
		int distance = this.anchorX - this.x;
		this.effects.add(this.initProjectile(distance, 0, new Projectile(), this.x, this.y, this.targetX, this.targetY));
		GameScreen.spawnEffect((short) 30, 0, this.x + 15 * sign, this.world.y - (this.world.height / 3 << 1), 200, this.direction, this.source);
	}

	private void initBurst() {
		this.duration = 26;
		this.mainAnim = new Animation(426, 2);
		// A layer of -1 is also set by initBigImpact and initKick; initBigImpactVariant uses 0
		// instead.
		this.layer = -1;
	}

	/**
	 * Builds the particle cloud. Skill 279 doubles the count to 60, but the low-quality check
	 * comes after and overrides any skill to 10, so it must stay last.
	 */
	private void initParticleStorm() {
		this.duration = 20;
		this.mainAnim = new Animation(176, 3, 25, 1);
		this.secondAnim = new Animation(220, 9, 9, 4);
		this.particleCount = 30;
		if (this.skillId == 279) {
			this.particleCount = 60;
		}

		if (Game.isLowQuality()) {
			this.particleCount = 10;
		}

		for (int i = 0; i < this.particleCount; ++i) {
			Particle particle = new Particle();
			this.randomizeParticle(particle);
			// Set after randomizeParticle, so every storm particle starts with the same vertical
			// speed whatever the random fields are.
			particle.vy = 20;
			this.effects.add(particle);
		}
	}

	/**
	 * Fills a particle in place and returns the same object. Skill 279 gets a wider horizontal
	 * spread (nextSigned(60) versus 40) and a random style; every other skill uses style 2.
	 * Vertical placement is -10 minus nextInt(60) in both branches.
	 */
	private Particle randomizeParticle(Particle particle) {
		particle.kind = RandomUtil.nextInt(5);
		if (this.skillId == 279) {
			particle.x = RandomUtil.nextSigned(60);
			particle.y = -10 - RandomUtil.nextInt(60);
			particle.style = RandomUtil.nextInt(6);
		} else {
			particle.x = RandomUtil.nextSigned(40);
			particle.y = -10 - RandomUtil.nextInt(60);
			particle.style = 2;
		}

		return particle;
	}

	/**
	 * Only skill 15 gets the longer 15-tick timer.
	 */
	private void initShortTimer() {
		this.duration = 12;
		if (this.skillId == 15) {
			this.duration = 15;
		}
	}

	private void initGroundWave() {
		this.thirdAnim = new Animation(71, 64, 25);
		this.mainAnim = new Animation(88, 32, 70);
		this.duration = 20;
		this.speed = 12;
	}

	/**
	 * Places the actor 5 units below the owner's y and leaves x and duration as they were.
	 */
	private void initAtOwnerFeet() {
		this.speed = 12;
		this.y = this.world.y + 5;
	}

	/**
	 * Freezes the owner and sets its linked effect to state 1, then builds a straight dash. The
	 * dash starts at the owner's position, points toward the target and is capped at 90 units.
	 * Trig values from RandomUtil are divided by 1000, so they are treated as thousandths.
	 */
	private void initDashTowardTarget() {
		this.mainAnim = new Animation(8, 40, 47, 40, 47);
		this.world.frozen = true;
		if (this.world.linkedEffect != null) {
			this.world.linkedEffect.setState((byte) 1);
		}

		this.x = this.world.x;
		this.y = this.world.y;
		this.targetX = this.target.x;
		this.targetY = this.target.y;
		this.speed = 20;
		// limit the dash to 90 units in the target's direction
		int angle = RandomUtil.angle(this.targetX - this.x, this.targetY - this.y);
		this.targetX = this.x + 90 * RandomUtil.cos(angle) / 1000;
		this.targetY = this.y + 90 * RandomUtil.sin(angle) / 1000;
		int dx = this.targetX - this.x;
		int dy;
		// A zero component is bumped to 1 so neither axis of the offset is exactly zero.
		if ((dy = this.targetY - this.y) == 0) {
			dy = 1;
		}

		if (dx == 0) {
			dx = 1;
		}

		int steps;
		// Number of ticks to cover the offset at `speed` 20; at least 1. For example, a distance
		// of 90 gives 90 / 20 = 4 steps.
		if ((steps = Actor2.distance(dx, dy) / this.speed) == 0) {
			steps = 1;
		}

		// Per-tick velocity by integer division. Continuing the example with dx = 90 and dy = 1
		// over 4 steps, this gives stepX = 22 and stepY = 0, so truncation ends the dash slightly
		// short.
		int stepX = dx / steps;
		int stepY = dy / steps;
		// Keeps a single step from exceeding the whole offset on either axis.
		if (RandomUtil.abs(stepX) > RandomUtil.abs(dx)) {
			stepX = dx;
		}

		if (RandomUtil.abs(stepY) > RandomUtil.abs(dy)) {
			stepY = dy;
		}

		this.velX = stepX;
		this.velY = stepY;
		// The dash lasts exactly `steps` ticks, and halfDuration marks its midpoint: 2 for 4
		// steps.
		this.duration = steps;
		if (this.duration > 0) {
			this.halfDuration = (byte) (this.duration / 2);
		}
	}

	/**
	 * Teleports the owner next to the target unless state 3 is set, and shakes the screen only for
	 * the local player.
	 */
	private void initWarpToTarget() {
		if (this.world == GameScreen.localPlayer) {
			GameScreen.setShake(true);
		}

		this.duration = 11;
		if (!this.hasState(3)) {
			// Puts the owner 21 units (3 * 7) beside the target along facingSign; direction 2 puts
			// it on the opposite side.
			this.world.x = this.target.x + this.world.facingSign * 3 * 7;
			if (this.direction == 2) {
				this.world.x = this.target.x - this.world.facingSign * 3 * 7;
			}

			this.world.y = this.target.y;
		}

		this.mainAnim = new Animation(4, 20, 20);
		this.secondAnim = new Animation(8, 40, 47, 40, 47);
	}

	/**
	 * Drops two particles around the actor. Their vertical scatter is half the owner's height, or
	 * 25 when the height is 1 or less.
	 */
	private void initSlash() {
		this.direction = (byte) this.world.direction;

		for (int i = 0; i < 2; ++i) {
			int spread = 25;
			if (this.world.height > 1) {
				spread = this.world.height / 2;
			}

			Particle particle = new Particle(this.x + RandomUtil.nextSigned(20), this.y + RandomUtil.nextSigned(spread));
			this.effects.add(particle);
		}

		this.duration = 16;
		// Direction 0 moves the slash 20 units toward negative x; any other direction moves it 20
		// units toward positive x.
		if (this.direction == 0) {
			this.x -= 20;
		} else {
			this.x += 20;
		}

		this.secondAnim = new Animation(299, 26, 26, 2);
		this.mainAnim = new Animation(273, 24, 24, 4);
		// Copies the owner's power into this actor at setup time.
		this.power = this.world.power;
		if (this.playSound) {
			float volume = Sound.volume;
			Sound.play();
		}
	}

	/**
	 * Same particle and offset setup as initSlash, but with a longer 25-tick duration and two
	 * extra animation layers. The main and second animation assignments are swapped in order
	 * relative to initSlash, with the same values.
	 */
	private void initHeavySlash() {
		this.direction = (byte) this.world.direction;

		for (int i = 0; i < 2; ++i) {
			int spread = 25;
			if (this.world.height > 1) {
				spread = this.world.height / 2;
			}

			Particle particle = new Particle(this.x + RandomUtil.nextSigned(20), this.y + RandomUtil.nextSigned(spread));
			this.effects.add(particle);
		}

		this.duration = 25;
		if (this.direction == 0) {
			this.x -= 20;
		} else {
			this.x += 20;
		}

		this.mainAnim = new Animation(273, 24, 24, 4);
		this.secondAnim = new Animation(299, 26, 26, 2);
		this.thirdAnim = new Animation(446, 10);
		this.fourthAnim = new Animation(411, 3);
		if (this.playSound) {
			float volume = Sound.volume;
			Sound.play();
		}
	}

	/**
	 * Offset follows the owner's `facing` rather than this actor's `direction`; anchorX keeps the
	 * position from before the shift.
	 */
	private void initWeaponSwing() {
		this.duration = 20;
		this.speed = 10;
		this.anchorX = this.x;
		if (this.world.facing == 0) {
			this.x -= 20;
		} else {
			this.x += 20;
		}

		this.power = this.world.power;
		// Skill 31 uses a small weapon animation. Skills 55, 56, 191, 223 and 313 share three
		// layers, and all of them except 55 also spawn effect 30 and extend the duration from 20
		// to 26.
		if (this.skillId == 31) {
			this.mainAnim = new Animation(83, 14, 14);
			this.secondAnim = new Animation(298, 24, 24, 6);
		} else if (this.skillId == 55 || this.skillId == 56 || this.skillId == 191 || this.skillId == 223 || this.skillId == 313) {
			this.mainAnim = new Animation(81, 24, 24);
			this.secondAnim = new Animation(299, 26, 26, 2);
			this.thirdAnim = new Animation(27, 24, 24);
			if (this.skillId == 56 || this.skillId == 191 || this.skillId == 223 || this.skillId == 313) {
				GameScreen.spawnEffect((short) 30, 0, this.x, this.world.y - (this.world.height / 3 << 1), 1000, this.direction, this.source);
				this.duration = 26;
			}
		}

		if (this.playSound) {
			float volume = Sound.volume;
			Sound.play();
		}
	}

	/**
	 * Same as the extended branch of initWeaponSwing for those skills, but without a skill check,
	 * so it always spawns the effect and always lasts 26 ticks.
	 */
	private void initWeaponSwingWithEffect() {
		this.speed = 10;
		this.anchorX = this.x;
		if (this.world.facing == 0) {
			this.x -= 20;
		} else {
			this.x += 20;
		}

		this.power = this.world.power;
		this.mainAnim = new Animation(81, 24, 24);
		this.secondAnim = new Animation(299, 26, 26, 2);
		this.thirdAnim = new Animation(27, 24, 24);
		GameScreen.spawnEffect((short) 30, 0, this.x, this.world.y - (this.world.height / 3 << 1), 1000, this.direction, this.source);
		this.duration = 26;
		if (this.playSound) {
			float volume = Sound.volume;
			Sound.play();
		}
	}

	/**
	 * Only skill 51 gets a main animation here; for other skills mainAnim is left as it was before
	 * this call.
	 */
	private void initQuickSlash() {
		this.duration = 16;
		if (this.direction == 0) {
			this.x -= 20;
		} else {
			this.x += 20;
		}

		this.power = this.world.power;
		this.secondAnim = new Animation(298, 24, 24, 6);
		if (this.skillId == 51) {
			this.mainAnim = new Animation(299, 26, 26, 2);
		}

		if (this.playSound) {
			float volume = Sound.volume;
			Sound.play();
		}
	}

	/**
	 * The actor moves 30 units forward and 15 up. The spawned effect is placed 45 units back
	 * toward the owner from the new x, so it ends up 15 units behind the original x.
	 */
	private void initOverheadStrike() {
		if (this.direction == 0) {
			this.x -= 30;
		} else {
			this.x += 30;
		}

		this.y -= 15;
		this.mainAnim = new Animation(116, 38, 53);
		this.secondAnim = new Animation(117, 38, 22);
		this.duration = 10;
		int effectX = this.x;
		if (this.direction == 0) {
			effectX += 45;
		} else {
			effectX -= 45;
		}

		GameScreen.spawnEffect((short) 30, 0, effectX, this.y - 30, 300, this.direction, this.source);
	}

	/**
	 * A 2-tick strike that switches straight to phase 2 after its offset.
	 */
	private void initShortStrike() {
		if (this.direction == 0) {
			this.x -= 26;
		} else {
			this.x += 26;
		}

		this.y -= 15;
		this.mainAnim = new Animation(116, 38, 53);
		this.duration = 2;
		this.setPhase((byte) 2);
	}

	/**
	 * Skill 73 picks a different main animation of the same size.
	 */
	private void initThrust() {
		if (this.direction == 0) {
			this.x -= 14;
		} else {
			this.x += 14;
		}

		this.y -= 10;
		this.duration = 6;
		if (this.skillId == 73) {
			this.mainAnim = new Animation(115, 34, 27);
		} else {
			this.mainAnim = new Animation(35, 34, 27);
		}
	}

	/**
	 * anchorX/anchorY record the launch point (10 above the actor) after the 14-unit shift. aimAt
	 * then points the blade from there toward the target.
	 */
	private void initThrownBlade() {
		if (this.direction == 0) {
			this.x -= 14;
		} else {
			this.x += 14;
		}

		this.anchorX = this.x;
		this.anchorY = this.y - 10;
		this.speed = 14;
		this.mainAnim = new Animation(47, 41, 14);
		this.secondAnim = new Animation(35, 34, 27);
		this.aimAt(this.targetX - this.x, this.targetY - this.y, null);
		// Starts the second animation on a random frame so repeated throws don't look identical.
		this.frame = RandomUtil.nextInt(this.secondAnim.frameCount);
	}

	/**
	 * The short effect spawns at the shifted launch position, not the original one.
	 */
	private void initThrownOrb() {
		if (this.direction == 0) {
			this.x -= 25;
		} else {
			this.x += 25;
		}

		this.speed = 14;
		this.mainAnim = new Animation(20, 10, 10);
		this.aimAt(this.targetX - this.x, this.targetY - this.y, null);
		GameScreen.spawnShortEffect((short) 3, 0, this.x, this.y, this.direction, this.source);
	}

	/**
	 * Each of skills 145 to 148 picks its own projectile sprite, and 148 also sets variant 2 and a
	 * faster speed of 14. Any other skill falls back to sprite 114. The owner is blocked from
	 * moving for every skill.
	 */
	private void initProjectileBySkill() {
		this.speed = 12;
		if (this.skillId == 145) {
			this.mainAnim = new Animation(60, 15, 15);
		} else if (this.skillId == 146) {
			this.mainAnim = new Animation(59, 23, 23);
		} else if (this.skillId == 147) {
			this.mainAnim = new Animation(20, 10, 10);
		} else if (this.skillId == 148) {
			this.mainAnim = new Animation(73, 20, 20);
			this.variant = 2;
			this.speed = 14;
		} else {
			this.mainAnim = new Animation(114, 21, 14);
		}

		this.aimAt(this.targetX - this.x, this.targetY - this.y, null);
		this.world.canMove = false;
	}

	private void initShockwave() {
		this.duration = 44;
		this.speed = 12;
		this.mainAnim = new Animation(8, 40, 47, 40, 47);
		if (this.playSound) {
			float volume = Sound.volume;
			Sound.play();
		}

		GameScreen.spawnEffect((short) 30, 0, this.x, this.y, 300, this.direction, this.source);
	}

	/**
	 * Pinned to the owner's y; x is left as it is.
	 */
	private void initPillar() {
		this.duration = 50;
		this.speed = 12;
		this.mainAnim = new Animation(88, 32, 70);
		this.y = this.world.y;
	}

	/**
	 * Skills 183 and 215 last 18 ticks instead of 16, and 215 also uses its own sprite.
	 */
	private void initShortPillar() {
		this.duration = 16;
		if (this.skillId == 183 || this.skillId == 215) {
			this.duration = 18;
		}

		this.speed = 12;
		this.mainAnim = new Animation(88, 32, 70);
		if (this.skillId == 215) {
			this.mainAnim = new Animation(319, 32, 70);
		}

		this.y = this.world.y;
	}

	/**
	 * Like the pillar, but also stacks two projectiles above the owner's head, at height + 20 and
	 * height + 15 above its feet. The locals `anchor` and `anchorCopy` are assigned and not read
	 * in this method.
	 */
	private void initPillarWithOrbs() {
		this.duration = 20;
		this.speed = 18;
		this.mainAnim = new Animation(422, 32, 70);
		this.y = this.world.y;
		this.anchorX = this.x + 30 * sign;
		int anchor = this.anchorX;
		int anchorCopy = this.anchorX;
		this.thirdAnim = new Animation(417, 3);
		int distance = this.anchorX - this.x;
		this.overheadEffects.add(this.initProjectile(distance, 0, new Projectile(), this.x, this.y - this.world.height - 20, this.targetX, this.targetY));
		this.overheadEffects.add(this.initProjectile(distance, 0, new Projectile(), this.x, this.y - this.world.height - 15, this.targetX, this.targetY));
	}

	/**
	 * Same stacking as initPillarWithOrbs with different sprites and a longer duration, and it
	 * also sets variant 3.
	 */
	private void initPillarVariant() {
		this.duration = 32;
		this.speed = 18;
		this.mainAnim = new Animation(467, 3);
		this.y = this.world.y;
		this.anchorX = this.x + 30 * sign;
		int anchor = this.anchorX;
		int anchorCopy = this.anchorX;
		this.thirdAnim = new Animation(441, 7);
		this.variant = 3;
		int distance = this.anchorX - this.x;
		this.overheadEffects.add(this.initProjectile(distance, 0, new Projectile(), this.x, this.y - this.world.height - 20, this.targetX, this.targetY));
		this.overheadEffects.add(this.initProjectile(distance, 0, new Projectile(), this.x, this.y - this.world.height - 15, this.targetX, this.targetY));
	}

	/**
	 * Skill 182 gets its own large sprite. Skills 214 and 273 share sprite 317 and draw on layer
	 * 0; all others use layer -1.
	 */
	private void initBigImpact() {
		this.layer = -1;
		this.duration = 30;
		if (this.skillId == 182) {
			this.mainAnim = new Animation(276, 90, 50);
		} else if (this.skillId == 214 || this.skillId == 273) {
			this.mainAnim = new Animation(317, 90, 50);
			this.layer = 0;
		} else {
			this.mainAnim = new Animation(1, 80, 40);
		}

		this.secondAnim = new Animation(27, 24, 32);
		this.thirdAnim = new Animation(8, 40, 47, 40, 47);
		this.direction = (byte) this.world.direction;
	}

	private void initBigImpactVariant() {
		this.duration = 30;
		this.layer = 0;
		this.mainAnim = new Animation(317, 90, 50);
		this.secondAnim = new Animation(27, 24, 32);
		this.thirdAnim = new Animation(8, 40, 47, 40, 47);
		this.direction = (byte) this.world.direction;
	}

	/**
	 * Warps the owner 30 units to one side of the target unless state 3 is set. The effect is
	 * offset 15 units, with positive x only when direction is 0.
	 */
	private void initWarpStrike() {
		if (this.world == GameScreen.localPlayer) {
			GameScreen.setShake(true);
		}

		if (!this.hasState(3)) {
			if (this.direction == 2) {
				this.world.x = this.target.x - 30;
			} else {
				this.world.x = this.target.x + 30;
			}

			this.world.y = this.target.y;
		}

		int shift = -15;
		if (this.direction == 0) {
			shift = 15;
		}

		GameScreen.spawnEffect((short) 30, 0, this.x + shift, this.y, 300, this.direction, this.source);
		this.mainAnim = new Animation(4, 20, 20);
		this.secondAnim = new Animation(8, 40, 47, 40, 47);
		this.thirdAnim = new Animation(11, 40, 50);
		this.duration = 34;
	}

	/**
	 * Same warp as initWarpStrike, but without the spawned effect and with a 24-tick duration.
	 * Skills 213 and 272 add a fourth animation layer.
	 */
	private void initWarpCombo() {
		if (this.world == GameScreen.localPlayer) {
			GameScreen.setShake(true);
		}

		if (!this.hasState(3)) {
			if (this.direction == 2) {
				this.world.x = this.target.x - 30;
			} else {
				this.world.x = this.target.x + 30;
			}

			this.world.y = this.target.y;
		}

		this.mainAnim = new Animation(4, 20, 20);
		this.secondAnim = new Animation(8, 40, 47, 40, 47);
		this.thirdAnim = new Animation(11, 40, 50);
		if (this.skillId == 213 || this.skillId == 272) {
			this.fourthAnim = new Animation(316, 44, 47);
		}

		this.duration = 24;
	}

	/**
	 * initWarpCombo with the fourth layer always set, whatever the skill.
	 */
	private void initWarpComboVariant() {
		if (this.world == GameScreen.localPlayer) {
			GameScreen.setShake(true);
		}

		if (!this.hasState(3)) {
			if (this.direction == 2) {
				this.world.x = this.target.x - 30;
			} else {
				this.world.x = this.target.x + 30;
			}

			this.world.y = this.target.y;
		}

		this.mainAnim = new Animation(4, 20, 20);
		this.secondAnim = new Animation(8, 40, 47, 40, 47);
		this.thirdAnim = new Animation(11, 40, 50);
		this.fourthAnim = new Animation(316, 44, 47);
		this.duration = 24;
	}

	/**
	 * anchorX is 10 ahead and the actor 20 ahead in the facing direction. anchorY is 12 above, and
	 * the actor drifts at 3 * sign per tick.
	 */
	private void initChargeStart() {
		if (this.direction == 0) {
			this.anchorX = this.x - 10;
			this.x -= 20;
		} else {
			this.anchorX = this.x + 10;
			this.x += 20;
		}

		this.anchorY = this.y - 12;
		this.mainAnim = new Animation(114, 16, 13);
		this.secondAnim = new Animation(35, 34, 27);
		this.duration = 6;
		this.velX = 3 * sign;
	}

	/**
	 * Skills 143 and 149 each override the default sprite. The 10-unit shift and the ±8 velocity
	 * both follow direction 0 versus any other direction.
	 */
	private void initLunge() {
		this.duration = 5;
		this.mainAnim = new Animation(120, 50, 25);
		if (this.skillId == 143) {
			this.mainAnim = new Animation(2, 53, 29);
		}

		if (this.skillId == 149) {
			this.mainAnim = new Animation(68, 28, 44);
		}

		this.variant = 1;
		if (this.direction == 0) {
			this.x -= 10;
		} else {
			this.x += 10;
		}

		if (this.direction == 0) {
			this.velX = -8;
		} else {
			this.velX = 8;
		}
	}

	/**
	 * Uses pushX ±12 instead of a velocity, and aims from the shifted position toward the target.
	 */
	private void initLungeShot() {
		this.variant = 1;
		if (this.direction == 0) {
			this.x -= 10;
		} else {
			this.x += 10;
		}

		if (this.direction == 0) {
			this.pushX = -12;
		} else {
			this.pushX = 12;
		}

		this.speed = 12;
		this.mainAnim = new Animation(120, 50, 25);
		if (this.skillId == 144) {
			this.mainAnim = new Animation(2, 53, 29);
		}

		this.aimAt(this.targetX - this.x, this.targetY - this.y, null);
	}

	private void initAmbush() {
		this.duration = 26;
		if (this.skillId == 227) {
			this.mainAnim = new Animation(317, 90, 50);
			this.secondAnim = new Animation(334, 75, 42);
		} else {
			this.mainAnim = new Animation(1, 80, 40);
			this.secondAnim = new Animation(62, 48, 34);
		}

		// Unless state 3 is set, places the owner 48 units behind the target against `sign`. The
		// actor is moved to the owner's x and to half the owner's height above its feet.
		if (!this.hasState(3)) {
			this.world.x = this.target.x - sign * 48;
			this.world.y = this.target.y;
			this.x = this.world.x;
			this.y = this.world.y - this.world.height / 2;
		}

		// Two sparks start 15 units ahead, move forward at 5 plus nextInt(2) per tick and live 6
		// plus nextInt(3) ticks. They get style 0 when nextInt(3) returns 0, and style 1
		// otherwise.
		for (int i = 0; i < 2; ++i) {
			Particle particle;
			(particle = new Particle()).x = this.x + sign * 15;
			particle.y = this.y;
			particle.vx = sign * (5 + RandomUtil.nextInt(2));
			particle.vy = RandomUtil.nextSigned(2);
			particle.life = 6 + RandomUtil.nextInt(3);
			particle.style = RandomUtil.nextInt(3) == 0 ? 0 : 1;
			this.effects.add(particle);
		}
	}

	/**
	 * Spawns the effect 20 units forward, or backward for direction 2, then moves straight to
	 * phase 7 for 8 ticks.
	 */
	private void initImpactPhase() {
		int shift = 20;
		if (this.direction == 2) {
			shift = -20;
		}

		GameScreen.spawnEffect((short) 30, 0, this.x + shift, this.y, 300, this.direction, this.source);
		this.duration = 8;
		this.setPhase((byte) 7);
	}

	/**
	 * The shift is -14 unless direction is 2, the opposite sign convention from the `direction ==
	 * 0` checks used in other setups.
	 */
	private void initSpinAttack() {
		this.duration = 5;
		this.mainAnim = new Animation(186, 19, 22);
		this.secondAnim = new Animation(187, 20, 20);
		this.thirdAnim = new Animation(120, 50, 25);
		this.speed = 14;
		int shift = -14;
		if (this.direction == 2) {
			shift = 14;
		}

		this.x += shift;
	}

	/**
	 * The anchor sits 14 units sideways and 14 below the actor. The actor itself is not moved.
	 */
	private void initWhirlwind() {
		this.mainAnim = new Animation(125, 60, 44, 60, 44);
		this.secondAnim = new Animation(126, 45, 45);
		this.thirdAnim = new Animation(3, 30, 50);
		this.fourthAnim = new Animation(128, 16, 16);
		this.speed = 24;
		int shift = -14;
		if (this.direction == 2) {
			shift = 14;
		}

		this.anchorX = this.x + shift;
		this.anchorY = this.y + 14;
		this.duration = 49;
	}

	private void initJab() {
		this.duration = 5;
		int shift = -25;
		if (this.direction == 2) {
			shift = 25;
		}

		this.x += shift;
		this.mainAnim = new Animation(124, 27, 22);
		this.speed = 10;
	}

	private void initLowSweep() {
		this.duration = 8;
		this.mainAnim = new Animation(120, 50, 25);
		int shift = -25;
		if (this.direction == 2) {
			shift = 25;
		}

		this.x += shift;
		this.y += 10;
	}

	/**
	 * Freezes the owner and takes the target's y as targetY; x is not aimed here.
	 */
	private void initGroundRush() {
		this.mainAnim = new Animation(45, 80, 25);
		this.secondAnim = new Animation(8, 40, 47, 40, 47);
		this.duration = 18;
		this.world.frozen = true;
		this.targetY = this.target.y;
		this.y = this.world.y;
	}

	private void initFlurry() {
		this.duration = 5;
		this.mainAnim = new Animation(131, 20, 10);
		this.secondAnim = new Animation(27, 12, 12);
		this.thirdAnim = new Animation(120, 50, 25);
		this.speed = 14;
		int shift = -14;
		if (this.direction == 2) {
			shift = 14;
		}

		this.x += shift;
	}

	/**
	 * Closes the gap to the target over about five ticks, from a point 15 units to the side. For
	 * example, targetX 100, x 40 and anchorX -15 give (100 - 25) / 5 = 15 per tick, truncated
	 * toward zero.
	 */
	private void initSlide() {
		this.mainAnim = new Animation(120, 50, 25);
		this.duration = 27;
		this.anchorX = -15;
		if (this.direction == 2) {
			this.anchorX = 15;
		}

		this.velX = (this.targetX - (this.x + this.anchorX)) / 5;
	}

	/**
	 * Same one-fifth rule without an offset: for targetX 100 and x 40, velX is 12.
	 */
	private void initCharge() {
		this.mainAnim = new Animation(130, 48, 39);
		this.duration = 12;
		this.velX = (this.targetX - this.x) / 5;
	}

	private void initSwipe() {
		this.duration = 10;
		this.mainAnim = new Animation(120, 50, 25);
		int shift = -14;
		if (this.direction == 2) {
			shift = 14;
		}

		this.x += shift;
	}

	private void initRisingStrike() {
		this.mainAnim = new Animation(129, 40, 80);
		this.secondAnim = new Animation(76, 32, 70);
		this.targetY = this.target.y;
		this.duration = 15;
	}

	/**
	 * anchorX is a relative ±30 here; the effect spawns before any horizontal shift, at the raised
	 * y.
	 */
	private void initUppercut() {
		this.duration = 32;
		this.mainAnim = new Animation(144, 37, 55);
		this.anchorX = -30;
		if (this.direction == 2) {
			this.anchorX = 30;
		}

		this.y -= 5;
		GameScreen.spawnEffect((short) 30, 0, this.x, this.y, 300, this.direction, this.source);
	}

	/**
	 * Same orb, raise and shift as initOrbShot, but it lasts 40 ticks and spawns an effect at the
	 * shifted position.
	 */
	private void initOrbBurst() {
		this.speed = 14;
		this.mainAnim = new Animation(20, 10, 10);
		this.duration = 40;
		this.y -= 5;
		int shift = 10;
		if (this.direction == 2) {
			shift = -10;
		}

		this.x += shift;
		GameScreen.spawnEffect((short) 30, 0, this.x, this.y, 300, this.direction, this.source);
	}

	private void initOrbShot() {
		this.speed = 14;
		this.mainAnim = new Animation(20, 10, 10);
		this.duration = 20;
		this.y -= 5;
		int shift = 10;
		if (this.direction == 2) {
			shift = -10;
		}

		this.x += shift;
	}

	/**
	 * Skills 151 to 153 share sprite 80 and differ only by the starting frame 0, 1 or 2. Only
	 * skill 113 keeps the 24-tick, speed-14 settings and spawns an effect; every other skill
	 * becomes an 8-tick, speed-16 throw. The method ends in phase 32.
	 */
	private void initThrowBySkill() {
		this.speed = 14;
		this.mainAnim = new Animation(81, 24, 24);
		if (this.skillId == 150) {
			this.mainAnim = new Animation(83, 14, 14);
		} else if (this.skillId == 151) {
			this.mainAnim = new Animation(80, 30, 15);
			this.frame = 0;
		} else if (this.skillId == 152) {
			this.mainAnim = new Animation(80, 30, 15);
			this.frame = 1;
		} else if (this.skillId == 153) {
			this.mainAnim = new Animation(80, 30, 15);
			this.frame = 2;
		}

		this.duration = 24;
		this.y -= 10;
		int shift = 10;
		if (this.direction == 2) {
			shift = -10;
		}

		if (this.skillId == 113) {
			GameScreen.spawnEffect((short) 30, 0, this.x, this.y, 600, this.direction, this.source);
		} else {
			this.duration = 8;
			this.speed = 16;
		}

		this.x += shift;
		this.setPhase((byte) 32);
	}

	/**
	 * Allocates fresh hit offsets each call: (0, -37) above and (-28, -28) diagonally behind.
	 * Direction 2 mirrors the second point and the effect offset.
	 */
	private void initTwinHit() {
		this.duration = 30;
		this.mainAnim = new Animation(137, 75, 65);
		this.hitOffsets = new int[2][];
		this.hitOffsets[0] = new int[2];
		this.hitOffsets[1] = new int[2];
		this.hitOffsets[0][0] = 0;
		this.hitOffsets[0][1] = -37;
		this.hitOffsets[1][0] = -28;
		this.hitOffsets[1][1] = -28;
		int shift = 25;
		if (this.direction == 2) {
			this.hitOffsets[1][0] = 28;
			shift = -25;
		}

		GameScreen.spawnEffect((short) 30, 0, this.x + shift, this.y, 300, this.direction, this.source);
	}

	/**
	 * anchorX and xOffset always have opposite signs: 15 and -10 by default, -15 and 10 for
	 * direction 0.
	 */
	private void initSpear() {
		this.mainAnim = new Animation(134, 30, 42);
		this.secondAnim = new Animation(135, 20, 20);
		this.speed = 12;
		int shift = 10;
		this.anchorX = 15;
		this.xOffset = -10;
		if (this.direction == 0) {
			shift = -10;
			this.anchorX = -15;
			this.xOffset = 10;
		}

		this.x += shift;
		this.y -= 5;
		this.duration = 22;
	}

	private void initSpearVariant() {
		this.mainAnim = new Animation(134, 30, 42);
		this.secondAnim = new Animation(136, 16, 12);
		this.thirdAnim = new Animation(131, 20, 10);
		this.speed = 8;
		int shift = 10;
		this.anchorX = 15;
		this.xOffset = -10;
		if (this.direction == 0) {
			shift = -10;
			this.anchorX = -15;
			this.xOffset = 10;
		}

		this.x += shift;
		this.y -= 5;
		this.duration = 22;
		this.savedX = this.x;
		this.savedY = this.y;
	}

	/**
	 * Stops the owner moving and slides at 8 per tick. It adds two particles 30 units apart whose
	 * vertical offsets mirror each other by ±3.
	 */
	private void initDualParticles() {
		this.world.canMove = false;
		this.duration = 30;
		this.mainAnim = new Animation(133, 36, 44);
		int shift = 3;
		this.velX = -8;
		if (this.direction == 2) {
			shift = -3;
			this.velX = 8;
		}

		Particle first;
		(first = new Particle(this.x - 15, this.y + shift)).kind = 0;
		first.style = 4;
		this.effects.add(first);
		Particle second;
		(second = new Particle(this.x + 15, this.y - shift)).kind = 1;
		second.style = 4;
		this.effects.add(second);
	}

	/**
	 * Skills 65 and 70 use a larger sprite with a 28/13 offset on layer -1 instead of 25/10; skill
	 * 70 also adds a second animation and speed 16.
	 */
	private void initKick() {
		this.mainAnim = new Animation(132, 60, 35);
		int shiftX = 25;
		int shiftY = 10;
		if (this.direction == 0) {
			shiftX = -25;
		}

		if (this.skillId == 65 || this.skillId == 70) {
			this.mainAnim = new Animation(215, 60, 35);
			if (this.skillId == 70) {
				this.speed = 16;
				this.secondAnim = new Animation(216, 18, 18);
			}

			shiftX = 28;
			if (this.direction == 0) {
				shiftX = -28;
			}

			shiftY = 13;
			this.layer = -1;
		}

		this.duration = 6;
		this.x += shiftX;
		this.y += shiftY;
	}

	/**
	 * Both particles sit 10 above the actor, 18 to either side, with an independently random kind.
	 */
	private void initTwinOrbs() {
		this.duration = 34;
		this.speed = 12;
		this.mainAnim = new Animation(78, 22, 28);
		this.secondAnim = new Animation(20, 10, 10);
		Particle left;
		(left = new Particle(this.x - 18, this.y - 10)).kind = RandomUtil.nextInt(3);
		this.effects.add(left);
		Particle right;
		(right = new Particle(this.x + 18, this.y - 10)).kind = RandomUtil.nextInt(3);
		this.effects.add(right);
	}

	/**
	 * The effect spawns on the opposite side from where the actor then moves, so the two end up 30
	 * units apart.
	 */
	private void initStomp() {
		this.duration = 10;
		int shift = 15;
		if (this.direction == 0) {
			shift = -15;
		}

		GameScreen.spawnEffect((short) 30, 0, this.x - shift, this.y, 300, this.direction, this.source);
		this.x += shift;
	}

	/**
	 * Records the actor's spot, at the owner's y, as the anchor for its 38-tick duration.
	 */
	private void initGroundTrap() {
		this.mainAnim = new Animation(45, 80, 25);
		this.secondAnim = new Animation(8, 40, 47, 40, 47);
		this.duration = 38;
		this.y = this.world.y;
		this.anchorX = this.x;
		this.anchorY = this.y;
	}
}
