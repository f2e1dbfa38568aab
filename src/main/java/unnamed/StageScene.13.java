/*
 * Runs the phases of an actor's skill animation. Each init method sets the animations,
 * durationFrames, secondaryDuration and start offsets for one phase. Each update method runs once
 * per frame and calls finish() once frame reaches durationFrames. Positions come from the
 * inherited x, y, targetX and targetY, from GameWorld (the actor whose position and control lock
 * get changed) and from target (the other actor). direction 0 places offsets toward negative x and
 * direction 2 mirrors them to positive x. An init method must run before its update method,
 * because the updates read the speeds, offsets and saved points that the init methods set.
 */
package unnamed;

public final class StageScene extends Actor { 
		
	/**
	 * Shared list for the particles and projectiles that the init methods create. updateSpawnQueue
	 * casts every entry to Particle and waits for the list to empty before finishing, so in that
	 * phase it may hold only Particle objects.
	 */
	private ObjectList projectiles;
	/**
	 * The second actor; callers check isSideAlive(2) before reading its fields.
	 */
	private Actor2 target;
	
	/**
	 * Per-phase [x, y] pixel offsets from x and y: initPatternA fills five pairs,
	 * initTornadoAttack three.
	 */
	private int[][] offsets;
	/**
	 * savedX/savedY hold GameWorld's position when a phase starts. savedX2/savedY2 hold a
	 * phase-specific anchor, which initFallingArc stores as x times 1000.
	 */
	private int savedX, savedY, savedX2, savedY2;
	/**
	 * Records the side initRandomShot moved the aim to: 0 for +6 px, 1 for -6 px.
	 */
	private int attackType;
	/**
	 * Index of the next targetList entry updateSpawnQueue releases; it only grows, so each entry
	 * is released at most once.
	 */
	private int spawnIndex;
	/**
	 * Angles of drawOrbitTrail's effect points, passed to RandomUtil.cos and sin.
	 */
	private int[] angles;
	/**
	 * Size multiplier for drawOrbitTrail's ring of points.
	 */
	private int burstCount;
	/**
	 * When false, the jump and charge phases skip Sound.play().
	 */
	private boolean soundEnabled;
    
    private void initPatternA() {
        primaryAnimation = new Animation(148, 104, 85);
		secondaryAnimation = new Animation(149, 73, 73);
		tertiaryAnimation = new Animation(150, 66, 70, 42, 45);

        GameWorld.controlLocked = false;
		
		offsets = new int[5][];
		offsets[0] = new int[2];
		offsets[1] = new int[2];
		offsets[2] = new int[2];
		offsets[3] = new int[2];
		offsets[4] = new int[2];

		offsets[0][0] = -15;
		offsets[0][1] = -30;
		offsets[1][0] = -30;
		offsets[1][1] = 10;
		offsets[2][0] = 38;
		offsets[2][1] = -30;
		offsets[3][0] = -30;
		offsets[3][1] = -20;
		offsets[4][0] = -20;
		offsets[4][1] = 20;

		// mirror the offsets when facing the other way
		if(direction == 2) {
			// Only the x component is negated, so with direction 2 offsets[2] becomes (-38, -30)
			// and the effect below spawns 38 px left of x.
			for(int i=0; i<offsets.length; i++) offsets[i][0] *= -1;
		}

		GameScreen.spawnTimedEffect((short) 30, 0, x + offsets[2][0], y + offsets[2][1], 350, direction, ownerTag);
		
        durationFrames = 20;
    }

    private void initPatternB() {
        primaryAnimation = new Animation(146, 96, 24);
		secondaryAnimation = new Animation(147, 48, 12);
		tertiaryAnimation = new Animation(256, 80, 40);

        GameWorld.controlLocked = false;

		durationFrames = 40;
		secondaryDuration = 30;
    }
	
	private void initMinionPrep()
	{
		Actor2 unit;
		SpawnEntry unitSpawn;

		primaryAnimation = new Animation(145, 80, 80, 60, 60);
        durationFrames = 12;
        GameWorld.controlLocked = false;

		// With more than one entry, each entry that Actor2.lookup resolves gets one particle at
		// the unit's mid-body; null or unresolved entries are skipped.
		if(targetList.size() > 1)
		{
			for(int i=0; i<targetList.size(); i++)
			{
				if((unitSpawn = (SpawnEntry) targetList.get(i)) != null) {
					if((unit = Actor2.lookup((int) unitSpawn.kind, unitSpawn.id)) != null) {
						Particle fx = new Particle(unit.posX, unit.posY - unit.bodyHeight/2);
						// facing is 2 when the particle lies right of x, otherwise 0.
						if(x < fx.originX) fx.facing = 2;
						else fx.facing = 0;
						projectiles.add(fx);
					}
				}
			}
		}
		else
		{
			// With one entry or none, no particles are made and the actor is nudged 15 px toward
			// its facing side and 10 px up.
			int dir = -15;
			if(direction == 2) dir = 15;

			x += dir;
			y += -10;
		}
	}

    private void initShootSide() {
        primaryAnimation = new Animation(144, 37, 55);
        durationFrames = 30;
		
		savedX2 = -25;
		savedY2 = -25;
		
		if(direction == 2) {
			savedX2 = 25;
		}
		
		// Covers the gap from the shifted start to the target in five frames, truncated by integer
		// division: x 100, direction 0, targetX 175 gives (175 - 75)/5 = 20.
		speedX = (targetX - (x + savedX2))/5;

		GameScreen.spawnTimedEffect((short) 30, 0, x, y, 300, direction, ownerTag);
    }
	
	private void initDebrisFall()
	{
		durationFrames = 40;
		primaryAnimation = new Animation(179, 54, 25);
		Particle chunk;
		
		// Each chunk gets its own random upward start offset, fall speed and shape, so the five
		// scatter instead of moving together.
		for(int i=0; i<5; i++)
		{
			chunk = new Particle();
			chunk.offsetY = -RandomUtil.nextInt(30);
			chunk.speed = RandomUtil.range(3, 8);
			chunk.shape = RandomUtil.nextInt(3);
			projectiles.add(chunk);
		}
	}

    private void initFallingArc() {
		verticalStep = 4;
		stepCount = 6;

		// sub becomes the total rise of a jump whose step shrinks each frame: with verticalStep 4
		// and stepCount 6 it is -(4+8+...+24) = -84.
		int sub = 0;
		for(int i=1; i<=stepCount; i++)
		{
			sub -= i * verticalStep;
		}

		primaryAnimation = new Animation(83, 14, 14);
		secondaryAnimation = new Animation(51, 9, 9);
		tertiaryAnimation = new Animation(52, 5, 5);
		x = GameWorld.posX;
		y = GameWorld.posY - GameWorld.bodyHeight/2;
		// Kept in thousandths so that speedXMilli can move x by fractions of a pixel per frame.
		savedX2 = x * 1000;
		savedY2 = y;

		// count the frames the arc needs to come back down to the target height
		int remain = sub - (targetY - y);
		// duration starts at stepCount-1 = 5 for the rise, and the loop adds falling frames until
		// the drop cancels remain. With targetY equal to y, remain is -84 and the running sum 4,
		// 12, ..., 84 reaches it at i = 6, giving 11 frames. If the target is 84 px or more above,
		// or 59 steps are not enough, duration stays 5, so the division below never sees zero.
		int duration = stepCount-1;
		if(remain < 0)
		{
			for(int i=1; i<60; i++)
			{
				remain += i * verticalStep;
				if(remain >= 0)
				{
					duration += i;
					break;
				}
			}
		}

		// Start speed equals the first rising step, -24 here.
		jumpSpeed = -(verticalStep * stepCount);
		// Spreads the horizontal distance evenly over the computed frames, in thousandths: 110 px
		// over 11 frames gives 10000.
		speedXMilli = ((targetX - x) * 1000)/duration;
		durationFrames = duration;
	}

	private void initJumpInitiation()
	{
		primaryAnimation = new Animation(165, 27, 50);
		secondaryAnimation = new Animation(167, 78, 22);
		tertiaryAnimation = new Animation(166, 50, 60);
		durationFrames = 36;
		secondaryDuration = 12;
		if(soundEnabled) {
			float level = Sound.level;
			Sound.play();
		}
		GameScreen.spawnTimedEffect((short) 30, 0, x, y, 500, direction, ownerTag);

		int dir = -15;
		// Anchor taken before x moves: 15 px right of the start, or 63 px left for direction 2,
		// and 22 px above GameWorld.posY.
		savedX2 = x + 15;
		savedY2 = GameWorld.posY - 22;
		if(direction == 2) {
			dir = 15;
			savedX2 = x - 63;
		}
		
		x += dir;
		y += -5;
	}

	private void initJumpInitiation2()
	{
		primaryAnimation = new Animation(165, 27, 50);
		durationFrames = 30;
		if(soundEnabled) {
			float level = Sound.level;
			Sound.play();
		}
		GameScreen.spawnTimedEffect((short) 30, 0, x, y, 400, direction, ownerTag);

		int dir = -15;
		if(direction == 2) {
			dir = 15;
		}
		
		x += dir;
		y += -5;
	}

	private void initWalkRetreat()
	{
		primaryAnimation = new Animation(188, 9, 16);
		secondaryDuration = 12;

		// The height mixes GameWorld's y with half of target's body height; x then steps 15 px
		// toward the facing side before aiming.
		y = GameWorld.posY - target.bodyHeight/2;
		if(direction == 0) x -= 15;
		else x += 15;
		aimProjectile(targetX - x, targetY - y, null);
	}
	
	private void initRainFire()
	{
		secondaryDuration = 12;
		durationFrames = 34;
		GameScreen.spawnTimedEffect((short) 30, 0, x + facingSign * 25, y - 5, 400, direction, ownerTag);

		primaryAnimation = new Animation(185, 55, 25);

		// Skill ids choose the art. Skill 302 also fires the same horizontal projectile as
		// initShootBullets, and every branch then shares one tertiaryAnimation.
		if(skillId == 193) {
			secondaryAnimation = new Animation(285, 111, 90);
			frameSequence = new int[] {0, 1, 2, 1};

		}
		else if(skillId == 225) {
			durationFrames = 40;
			primaryAnimation = new Animation(333, 55, 25);
			secondaryAnimation = new Animation(332, 111, 90);
			frameSequence = new int[] {0, 1, 2, 1};
		}
		else if(skillId == 302) {
			primaryAnimation = new Animation(419, 2);
			secondaryAnimation = new Animation(404, 3);
			frameSequence = new int[] {0, 1, 2, 1};

			quaternaryAnimation = new Animation(405, 3);
			
			// The aim point is 50 px against facingSign at the same height, so dy is always zero.
			int tx = x - 50 * facingSign;
			int dx = tx - x;
			int dy = y - y;
			projectiles.add(aimProjectileBetween(dx, dy, new Projectile(), x, y, tx, y));
		}
		else {
			secondaryAnimation = new Animation(184, 111, 70, 79, 50);
			frameSequence = new int[] {0, 1};
		}
		tertiaryAnimation = new Animation(251, 52, 21);
	}

	private void initShootBullets()
	{
		secondaryDuration = 12;
		durationFrames = 34;
		GameScreen.spawnTimedEffect((short) 30, 0, x + facingSign * 25, y - 5, 400, direction, ownerTag);

		primaryAnimation = new Animation(419, 2);
		secondaryAnimation = new Animation(404, 3);
		tertiaryAnimation = new Animation(251, 52, 21);
		quaternaryAnimation = new Animation(405, 3);
		
		frameSequence = new int[] {0, 1, 2, 1};
		
		// Same aim as the skill 302 branch of initRainFire: 50 px against facingSign, with dy
		// zero, so the shot travels horizontally.
		int tx = x - 50 * facingSign;
		int dx = tx - x;
		int dy = y - y;
		projectiles.add(aimProjectileBetween(dx, dy, new Projectile(), x, y, tx, y));
	}
	
	private void initThrowEvil1()
	{
		primaryAnimation = new Animation(53, 9, 9);
		secondaryAnimation = new Animation(183, 20, 54);
		secondaryDuration = 24;

		durationFrames = 25;
		y += -6;
		if(direction == 0) x -= 30;
		else x += 30;

		// The shot starts 30 px ahead and 6 px up and is aimed from there at targetX/targetY;
		// trackMode is set after aiming.
		Projectile fx = new Projectile();
		fx = aimProjectile(targetX - x, targetY - y, fx);
		fx.trackMode = 1;
		GameScreen.spawnEffect((short) 1, 0, x, y, direction, ownerTag);
		projectiles.add(fx);

		// GameWorld's position at the moment of the throw.
		savedX = GameWorld.posX;
		savedY = GameWorld.posY;
	}

	private void initThrowEvil2()
	{
		primaryAnimation = new Animation(53, 9, 9);
		secondaryAnimation = new Animation(183, 20, 54);
		secondaryDuration = 24;
		
		// Same as initThrowEvil1 except that the phase lasts 16 frames instead of 25.
		durationFrames = 16;
		y += -6;
		if(direction == 0) x -= 30;
		else x += 30;

		Projectile fx = new Projectile();
		fx = aimProjectile(targetX - x, targetY - y, fx);
		fx.trackMode = 1;
		GameScreen.spawnEffect((short) 1, 0, x, y, direction, ownerTag);
		projectiles.add(fx);

		savedX = GameWorld.posX;
		savedY = GameWorld.posY;
	}


	private void initWait1()
	{
		y = GameWorld.posY;
		primaryAnimation = new Animation(183, 20, 54);
		durationFrames = 44;
		GameScreen.spawnTimedEffect((short) 30, 0, x, y - GameWorld.bodyHeight/2, 300, direction, ownerTag);
	}

	private void initWait2()
	{
		y = GameWorld.posY;
		primaryAnimation = new Animation(183, 20, 54);
		durationFrames = 24;
	}

	private void initWait3()
	{
		primaryAnimation = new Animation(183, 20, 54);
		// Skill 177 replaces the default art right after it is made.
		if(skillId == 177) primaryAnimation = new Animation(265, 20, 54);
		durationFrames = 50;
		GameScreen.spawnTimedEffect((short) 30, 0, x, y, 300, direction, ownerTag);
	}

	private void initWait4()
	{
		primaryAnimation = new Animation(183, 20, 54);
		durationFrames = 16;
	}
	
	// side 1 checks the player, side 2 the target, side 3 either of them
	private boolean isSideAlive(int side)
	{
		// Returns true when the checked actor is null or removed, so callers test !isSideAlive(n)
		// before they touch GameWorld or target. Any other side value returns false.
		if(side == 1 && (GameWorld == null || GameWorld.isRemoved())) {
			return true;
		}
		else if(side == 2 && (target == null || target.isRemoved())) {
			return true;
		}
		else if(side == 3 && (GameWorld == null || GameWorld.isRemoved() || target == null || target.isRemoved())){
			return true;
		}
		else {
			return false;
		}
	}

	private void initFlameCycle1()
	{
		playStartSound();
		
		// Skills 259–261 map to colour variants 1–3 for all three animations. Skill 228 gets the
		// extra two animations with no variant, and other skills get only the primary one.
		if(skillId == 259 || skillId == 260 || skillId == 261) {
			if(skillId == 259) colorVariant = 1;
			else if(skillId == 260) colorVariant = 2;
			else if(skillId == 261) colorVariant = 3;

			secondaryAnimation = new Animation(336, 74, 30, (byte) 3, colorVariant);
			tertiaryAnimation = new Animation(78, 22, 28, (byte) 5, colorVariant);
			primaryAnimation = new Animation(7, 34, 64, (byte) 2, colorVariant);
		}
		else {
			primaryAnimation = new Animation(7, 34, 64, 2);
			if(skillId == 228) {
				secondaryAnimation = new Animation(336, 74, 30, 3);
				tertiaryAnimation = new Animation(78, 22, 28, 5);
			}
		}
		durationFrames = 30;
		GameScreen.spawnTimedEffect((short) 30, 0, x, y, 250, direction, ownerTag);
		// targetY is refreshed from target's current position, so target must be non-null here.
		targetY = target.posY;
	}

	private void initFlameCycle2()
	{
		playStartSound();
		
		// Reset first so that skills other than 262–264 draw variant 0 rather than a value set
		// earlier, such as by initFlameCycle1.
		colorVariant = 0;
		
		if(skillId == 262) colorVariant = 1;
		else if(skillId == 263) colorVariant = 2;
		else if(skillId == 264) colorVariant = 3;
	
		primaryAnimation = new Animation(32, 45, 45, (byte) 5, colorVariant);
		secondaryAnimation = new Animation(78, 22, 28, (byte) 5, colorVariant);
		tertiaryAnimation = new Animation(224, 22, 28, (byte) 5, colorVariant);
		quaternaryAnimation = new Animation(38, 50, 80, (byte) 3, colorVariant);
		durationFrames = 30;
		secondaryDuration = 12;
		y = GameWorld.posY;
		GameScreen.spawnTimedEffect((short) 30, 0, x, y - GameWorld.bodyHeight/2, 1200, direction, ownerTag);
	}

		
	private void drawOrbitTrail()
	{
		Actor2 unit;
		SpawnEntry unitSpawn;
		// Expects targetList to hold at least one entry. If that entry resolves to a unit, the
		// ring centres on it; otherwise it stays on the current x, y.
		if((unitSpawn = (SpawnEntry) targetList.get(0)) != null) {
			if((unit = Actor2.lookup((int) unitSpawn.kind, unitSpawn.id)) != null) {
				x = unit.posX;
				y = unit.posY;
			}
		}
		for(int i=0; i<angles.length; i++) {
			// The x term is doubled, so the points lie on an ellipse twice as wide as tall, scaled
			// by burstCount.
			GameScreen.spawnEffect((short) 166, 0, x + (2 * (RandomUtil.cos(angles[i])*burstCount)/1024), y + (RandomUtil.sin(angles[i])*burstCount)/1024, direction, ownerTag);
		}
	}
	private void initWaterAttack()
	{
		playStartSound();
		primaryAnimation = new Animation(37, 31, 74);
		tertiaryAnimation = new Animation(40, 63, 20);
		quaternaryAnimation = new Animation(41, 40, 40);
		y = GameWorld.posY;
		GameScreen.spawnTimedEffect((short) 30, 0, x, y - GameWorld.bodyHeight/2, 1200, direction, ownerTag);
		// 41 entries: four of -1, four each of 0, 1 and 2, fifteen of 3, then a shorter ramp back
		// down through 2, 1 and 0.
		frameSequence = new int[] {-1, -1, -1, -1, 0, 0, 0, 0,
					1, 1, 1, 1, 2, 2, 2, 2,
					3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
					2, 2, 2, 2, 1, 1, 1, 0, 0, 0};
		durationFrames = 30;
	}

	private void initTornadoAttack()
	{
		playStartSound();
		primaryAnimation = new Animation(5, 80, 50);
		quaternaryAnimation = new Animation(41, 40, 40);
		secondaryAnimation = new Animation(43, 84, 110);
		
		offsets = new int[3][];
		offsets[0] = new int[2];
		offsets[1] = new int[2];
		offsets[2] = new int[2];
		
		offsets[0][0] = -40;
		// Only the outer two points follow GameWorld.bodyOffsetY; the middle one stays at -67.
		offsets[0][1] = -35 + GameWorld.bodyOffsetY;
		offsets[1][0] = 20;
		offsets[1][1] = -67;
		offsets[2][0] = 47;
		offsets[2][1] = -50 + GameWorld.bodyOffsetY;
		
		durationFrames = 30;
		secondaryDuration = 10;
		y = GameWorld.posY;
		GameScreen.spawnTimedEffect((short) 30, 0, x, y - GameWorld.bodyHeight/2, 1200, direction, ownerTag);
	}
	
	private void initSpawnWaves1()
	{
		playStartSound();
		primaryAnimation = new Animation(58, 40, 27);
		secondaryAnimation = new Animation(57, 42, 50, 32, 38);
		tertiaryAnimation = new Animation(61, 24, 30);
		if(skillId == 232) quaternaryAnimation = new Animation(85, 34, 34, 28, 28);
		durationFrames = 30;
		secondaryDuration = 12;
	}

	private void initSpawnWaves2()
	{
		playStartSound();
		primaryAnimation = new Animation(64, 50, 45);
		secondaryAnimation = new Animation(63, 71, 60, 50, 40);
		tertiaryAnimation = new Animation(65, 59, 65);
		quaternaryAnimation = new Animation(61, 24, 30);
		if(skillId == 234) quinaryAnimation = new Animation(85, 34, 34, 28, 28);
		durationFrames = 30;
		secondaryDuration = 26;
	}

	private void initDarkSpawn1()
	{
		primaryAnimation = new Animation(64, 50, 45);
		secondaryAnimation = new Animation(63, 71, 60, 51, 43);
		tertiaryAnimation = new Animation(86, 32, 79);
		quaternaryAnimation = new Animation(61, 24, 30);

		GameScreen.spawnTimedEffect((short) 30, 0, x, y, 100, direction, ownerTag);
		durationFrames = 20;
		secondaryDuration = 26;
	}

	private void initDarkSpawn2()
	{
		primaryAnimation = new Animation(86, 32, 79);
		secondaryAnimation = new Animation(87, 35, 35, 28, 28);
		GameScreen.spawnTimedEffect((short) 30, 0, x, y, 100, direction, ownerTag);
		// spriteDirection is 5, or 6 when facing direction 2.
		spriteDirection = 5;
		if(direction == 2) spriteDirection = 6;
		durationFrames = 20;
		secondaryDuration = 14;
	}

	private void initBriefDelay()
	{
		durationFrames = 6;
	}

	private void initImpact()
	{
		primaryAnimation = new Animation(212, 33, 24);
		durationFrames = 24;
	}

	private void initImpactSequence()
	{
		primaryAnimation = new Animation(211, 35, 22);
		secondaryAnimation = new Animation(32, 45, 45, 34, 34);
		tertiaryAnimation = new Animation(160, 9, 14);
		durationFrames = 20;
		secondaryDuration = 16;
	}

	private void initImpactWithEffect()
	{
		primaryAnimation = new Animation(211, 35, 22);
		GameScreen.spawnTimedEffect((short) 30, 0, x, y, 300, direction, ownerTag);
		durationFrames = 20;
		secondaryDuration = 16;
	}

	private void updateSpawnQueue()
	{
		// every third frame release the next queued unit
		if(target != null && frame %3 == 0) {
			// Stops once every entry has been used; a null or unresolved entry still takes its
			// slot.
			if(spawnIndex < targetList.size()) {
				SpawnEntry unitSpawn = (SpawnEntry) targetList.get(spawnIndex);
				spawnIndex++;
				Actor2 unit;
				if(unitSpawn != null) {
					if((unit = Actor2.lookup((int) unitSpawn.kind, unitSpawn.id)) != null) {
						byte dir = 0;
						// dir is 2 when the unit is right of GameWorld.
						if(GameWorld.posX < unit.posX) dir = 2;
						
						int spawnOffsetX = 12;

						if(direction == 0) spawnOffsetX = -12;
						
						int spawnType = 0;
						if(skillId == 37) spawnType = 2;
						
						// The division binds before the shift: with bodyHeight 60 and heightOffset
						// 0, y is posY - 40 + 10 = posY - 30.
						GameScreen.spawnTargetedEffect((short) 13, spawnType, GameWorld.posX + spawnOffsetX, 
							GameWorld.posY - GameWorld.heightOffset - (GameWorld.bodyHeight/3 << 1) + 10, 
							unit.kindId, unit.uniqueId, dir, ownerTag);
					}
				}
			}
		}

		// Ends only after durationFrames and once every particle has expired, so the phase can run
		// a few frames past its duration.
		if(frame >= durationFrames) {
			if(projectiles.size() == 0) finish();
		} else {
			// Skill 37 adds a jittered particle on every other frame while the phase runs.
			if(skillId == 37) {
				if(frame %2 == 0) {
					Particle z = new Particle(x + RandomUtil.spread(15), y + RandomUtil.spread(20));
					projectiles.add(z);
				}
			}
		}
		
		for(int i=0; i<projectiles.size(); i++) {
			Particle z = (Particle) projectiles.get(i);
			z.age++;

			// Each particle lives three updates. Removing by object and stepping i back keeps the
			// entry that slides into slot i from being skipped.
			if(z.age >= 3) {
				projectiles.remove(z);
				i--;
			}
		}
	}

	private void initMoveRight()
	{
		primaryAnimation = new Animation(20, 10, 10);
		if(direction == 0) {
			x -= 25;
			speedX = -48;
		}
		else {
			x += 25;
			speedX = 48;
		}
		y += 7;
		// The start x is recorded after the 25 px shift.
		savedX2 = x;
		durationFrames = 20;
	}

	private void initMoveRight1()
	{
		primaryAnimation = new Animation(20, 10, 10);
		if(direction == 0) x -= 5;
		else x += 5;
		y += 7;
		durationFrames = 25;
		secondaryDuration = 14;
	}

	private void initMoveBack()
	{
		primaryAnimation = new Animation(209, 32, 46);
		if(direction == 0) x -= 10;
		else x += 10;
		y += -5;
		// Mode 2 with speedY -3 lifts the actor briefly over four frames.
		animationMode = 2;
		speedY = -3;
		durationFrames = 4;
	}

	private void initAttachedShot()
	{
		// The attachment goes to state 1 here; updateDash returns it to 0 when it ends with
		// GameWorld present.
		drawMode = -1;
		primaryAnimation = new Animation(208, 50, 57);
		secondaryAnimation = new Animation(144, 37, 55);
		secondaryDuration = 14;
		y = GameWorld.posY;
		targetY = target.posY;
		if(GameWorld.attachment != null) GameWorld.attachment.setState((byte) 1);
		aimProjectile(targetX - x, targetY - y, null);
	}

	private void initRandomShot()
	{
		primaryAnimation = new Animation(207, 14, 14);
		secondaryDuration = 14;
		if(direction == 0) x -= 5;
		else x += 5;
		y -= 20;

		// shift the aim point to a random side
		if(RandomUtil.nextInt(2) == 0) {
			// The aim moves 6 px to a random side, and attackType keeps which one.
			attackType = 0;
			targetX += 6;
		}
		else {
			attackType = 1;
			targetX -= 6;
		}

		// When target is present, targetY is first reset to its mid-body; the +14 applies in
		// either case.
		if(!isSideAlive(2)) targetY = target.posY - target.bodyHeight/2;
		targetY += 14;
		aimProjectile(targetX - x, targetY - y, null);
	}

	private void initAimedShot()
	{
		primaryAnimation = new Animation(205, 20, 20);
		secondaryAnimation = new Animation(206, 20, 20);
		secondaryDuration = 18;
		if(direction == 0) x -= 10;
		else x += 10;
		y -= 10;

		int dx = targetX - x;
		int dy = targetY - y;
		int angle = RandomUtil.angle(dx, dy);
		aimProjectile(dx, dy, null);
		// The sprite direction follows the angle from the shifted start to the target.
		spriteDirection = directionForAngle(angle);
	}

	private void updateCharge()
	{
		// Frame 1 plays the sound and spawns a charge effect 15 px ahead at mid-body height.
		if(frame == 1) {
			if(soundEnabled) {
				float level = Sound.level;
				Sound.play();
			}
			
			int dir = 15;
			if(direction == 0) dir = -15;
			
			GameScreen.spawnTimedEffect((short) 30, 0, x + dir, y - GameWorld.bodyHeight/2, 300, direction, ownerTag);
		}

		// Frame 8 releases the targeted effect, only for skill 47 (type 0) and skill 48 (type 1),
		// and only when target is present.
		if(frame == 8 && GameWorld != null) {
			int offsetX = 27;
			if(direction == 0) offsetX = -27;
			
			if(skillId == 47 || skillId == 48) {
				int spawnType = 0;
				if(skillId == 48) spawnType = 1;
				if(!isSideAlive(2)) {
					GameScreen.spawnTargetedEffect((short) 37, spawnType, x + offsetX, y - GameWorld.bodyHeight/2, target.kindId, target.uniqueId, direction, ownerTag);
				}
			}
		}

		if(frame >= durationFrames) {
			// pendingAction is cleared before finish().
			GameWorld.pendingAction = 0;
			finish();
		}
	}

	private void initPlayerOnlyEntry()
	{
		direction = (byte) GameWorld.facingDirection;
		if(skillId == 185 || skillId == 217) primaryAnimation = new Animation(280, 50, 74, 2);
		else primaryAnimation = new Animation(165, 27, 50);
		secondaryAnimation = new Animation(167, 78, 22);
		tertiaryAnimation = new Animation(16, 55, 55);
		quaternaryAnimation = new Animation(17, 55, 55);
		quinaryAnimation = new Animation(8, 40, 47, 40, 47);

		durationFrames = 30;
		secondaryDuration = 12;
		
		// Checked after the defaults, so skill 283 overrides the primary and tertiary art.
		if(skillId == 283) {
			primaryAnimation = new Animation(421, 50, 74, 2);
			tertiaryAnimation = new Animation(409, 4);
		}
		
		int dir = -15;
		savedX = GameWorld.posX;
		savedY = GameWorld.posY;
		savedX2 = x - 5;
		savedY2 = GameWorld.posY - 22;
		// GameWorld's height offset is reset to 0 for the entry.
		GameWorld.heightOffset = 0;

		if(direction == 2) {
			dir = 15;
			savedX2 = x - 73;
		}
		
		x += dir;
		y += -5;
	}
	
	private void initEnterPlayer()
	{
		direction = (byte) GameWorld.facingDirection;
		primaryAnimation = new Animation(440, 12);

		secondaryAnimation = new Animation(442, 14);
		tertiaryAnimation = new Animation(445, 9);
		quaternaryAnimation = new Animation(17, 55, 55);
		quinaryAnimation = new Animation(8, 40, 47, 40, 47);
		durationFrames = 30;
		secondaryDuration = 12;
		animationMode = 2;

		int dir = -15;
		savedX = GameWorld.posX;
		savedY = GameWorld.posY;
		savedX2 = x - 5;
		savedY2 = GameWorld.posY - 22;
		GameWorld.heightOffset = 0;

		if(direction == 2) {
			dir = 15;
			savedX2 = x - 73;
		}

		x += dir;
		y += -5;
	}

	private void initSettle()
	{
		durationFrames = 24;
		secondaryDuration = 12;
		primaryAnimation = new Animation(8, 40, 47, 40, 47);
	}

	private void updateFinish() {
		// While GameWorld is present, it is re-locked each frame and pushed at this phase's
		// speedX, so it is carried along until the end.
		if(!isSideAlive(1)) {
			GameWorld.controlLocked = true;
			GameWorld.moveState = 2;
			GameWorld.pushSpeed = speedX;
		}
		if(frame >= durationFrames) {
			if(!isSideAlive(1)) {
				GameWorld.controlLocked = false;
				GameWorld.moveState = 0;
			}
			// Effect 86 spawns 20 px behind the facing side, and effect 9 spawns 25 px below the
			// target point.
			GameScreen.spawnEffect((short) 86, 0, x + (direction == 0? 20:-20), y, direction, ownerTag);
			GameScreen.spawnEffect((short) 9, 0, targetX, targetY + 25, direction, ownerTag);
			finish();
		}
	}
	
	private void updateDash() {
		
		// verticalStep is -3 on frame 0 and 0 from frame 1 to 6, then drops 3 per frame: -3 on
		// frame 7, -6 on frame 8.
		if(frame <2) verticalStep = -3 + (frame * 3);
		if(frame == 4) {
			if(!isSideAlive(1) && GameWorld == GameScreen.localPlayer) {
				// The destination y adds half the primary frame height to targetY.
				final int x1 = x, x2 = targetX, y1 = y, y2 = targetY + primaryAnimation.frameHeight/2;
				if(GameWorld == GameScreen.localPlayer) {
					// Within 30 px, the player is snapped to the destination first.
					if(Actor2.distance(x1, y1, x2, y2) <= 30) {
						GameWorld.posX = x2;
						GameWorld.posY = y2;
					}

					// move the player to the destination in short steps, reporting each one
					final int dx = x2 - x1, dy = y2 - y1;
					// The step count is the larger axis distance divided by 20, with a minimum of
					// 1. dx 90 and dy -30 give 4 steps of (22, -7), which end 2 px short on each
					// axis; the final assignment corrects that.
					int movementSteps = RandomUtil.abs(dx);
					if (movementSteps < RandomUtil.abs(dy)) {
						movementSteps = RandomUtil.abs(dy);
					}
					int step1 = 20;
					movementSteps /= step1;
					
					if(movementSteps == 0) {
						movementSteps = 1;
					}
					final int stepX = dx / movementSteps;
					final int stepY = (y2 - y1) / movementSteps;
					
					for(int i=0; i<movementSteps; i++) {
						GameWorld.posX += stepX;
						GameWorld.posY += stepY;
						// Every intermediate position is sent within the same frame, so the server
						// receives the path in steps of about 20 px.
						NetworkClient.getInstance().sendPosition((short) GameWorld.posX, (short) GameWorld.posY);
					}

					GameWorld.posX = x2;
					GameWorld.posY = y2;
					
					// The exact destination is sent once more after the steps.
					NetworkClient.getInstance().sendPosition((short) GameWorld.posX, (short) GameWorld.posY);
				}
				else {
					GameWorld.posX = x2;
					GameWorld.posY = y2;
				}
			}
			
			verticalStep = 0;
			// From frame 4, this actor's own position jumps to the target.
			x = targetX;
			y = targetY;
		}
		if(frame > 5) verticalStep = 3 - ((frame-5) * 3);
        if(frame >= durationFrames) {
			if(!isSideAlive(1)) {
				GameWorld.controlLocked = false;
				// Returns the attachment to state 0, matching the state 1 set in initAttachedShot.
				if(GameWorld.attachment != null) GameWorld.attachment.setState((byte) 0);
			}
			if(!isSideAlive(2)) {
				GameScreen.spawnEffect((short) 9, 0, target.posX, target.posY + 25, direction, ownerTag);
			}
            GameScreen.spawnEffect((short) 86, 0, x + (direction == 0? -10:10), y - 25, direction, ownerTag);
            finish();
        }
    }
}
