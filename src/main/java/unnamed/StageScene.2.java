/*
 * Sets up one staged action for a caster against a target, before any of its later ticks run.
 * updateState checks that both actors are present, decides whether optional sounds play, and
 * derives a horizontal sign from the facing. It then switches on actionId to load animations,
 * timers, positions, frame tables and per-target entries, often by calling a per-action init
 * helper. The results live in shared fields (posX/posY, timer, duration, animA to animE,
 * frameTable/frameTable2 and the projectile and particle lists) that later ticks read. After the
 * switch, a local player's action nudges nearby targets aside, and unless the action is finished
 * its effects are applied to the spawn list. Several actions return early and skip both of those
 * last steps.
 */
package unnamed;

/**
 * Holds per-action scratch state that updateState fills in. The arrays, lists and saved
 * coordinates below only mean something for the actionId that set them, and fields a case does not
 * touch keep their previous or default values.
 */
public final class StageScene extends Actor {
	private int[][] offsets;

	/**
	 * Rows of three ints set by cases 245/251 and 249/252. The first column runs 0 to 3 in groups
	 * of three, and the two tables differ only in the second column of every third row
	 * (25/20/30/30 against 35/30/40/40).
	 */
	private int[][] offsets2;

	/**
	 * Copy of timer taken in case 23 right after aimAt and before timer is raised to at least 5,
	 * so it can be smaller than timer.
	 */
	private int frameLimit = 0;

	/**
	 * Gates the optional start and end sounds in the switch. updateState only ever sets it to
	 * true, never back to false.
	 */
	private boolean soundEnabled = false;

	/**
	 * Must be non-null and not removed for updateState to proceed. Several cases copy its position
	 * into posX/posY.
	 */
	private Actor2 target;

	/**
	 * Receives one Particle per resolved spawn in cases 405, 407, 408 and 410. Cases 408 and 410
	 * empty it first, while 405 and 407 append to whatever it already holds.
	 */
	private ObjectList projectiles;

	/**
	 * Case 402 replaces this list with a new one before filling it, case 400 appends without
	 * clearing, and case 482 adds two mirrored spawned projectiles.
	 */
	private ObjectList particles;

	/**
	 * Read by case 10027, which places one effect 30 units above each Projectile it holds.
	 */
	private ObjectList particles2;

	private int[] offsetX;

	private int[] colOffsets;

	/**
	 * Pool of horizontal offsets that case 10028 samples at random to scatter targeted effects
	 * around posX.
	 */
	private short[] dataShorts;

	/**
	 * Case-specific saved x. It holds the caster's x in cases 219, 291, 292, 491 and 492, posX
	 * (already the caster's x) in 167, and posX plus 30 in the facing direction in 482.
	 */
	private int savedX2;

	/**
	 * Saved y. It holds the caster's y in 219, 291, 292, 491 and 492, posY (caster.y + 10) in 167,
	 * and the fixed value 240 in cases 169, 237 and 10028.
	 */
	private int savedY2;

	private int counter;

	private int auxCounter;

	private int count;

	/**
	 * Set by initAngle in case -1 and then passed to computeSlots, so initAngle has to run first.
	 */
	private int angle;

	private int[] angles;

	private int burstCount;

	private int burstDelay;

	private int burstStep;

	private int hitIndex;

	private int flashCount;

	private Projectile anchorA;

	private Projectile anchorB;

	private int anchorLayerA;

	private int anchorLayerB;

	private int bounceSpeed;

	/**
	 * Prepares the current actionId once and reports whether the action goes on. It returns false
	 * when the caster or target is missing or removed, or when applying effects leaves no spawns.
	 * It returns true otherwise, including the early exits that end the action through
	 * finishAction.
	 */
	public final boolean updateState() {
		if (caster == null || target == null) {
			return false;
		}
		if (caster.isRemoved() || target.isRemoved()) {
			return false;
		}

		// The local player's actions always play their optional sounds. Any other caster's action
		// does so only when RandomUtil.nextInt(3) comes out 0.
		if (caster == GameScreen.localPlayer) {
			soundEnabled = true;
		} else if (RandomUtil.nextInt(3) == 0) {
			soundEnabled = true;
		}

		// stage is the actor that timed effects are tied to and that the 400-range cases start
		// animations on; here it is always the caster. dir is the horizontal sign used by the
		// offsets below: -1 unless facing is 2, in which case it is 1.
		stage = caster;
		dir = -1;

		// With Game.boats set, another caster's action is dropped when it happens more than 120
		// units from the local player, or when GameScreen already holds over 30 firing objects.
		// finishAction is called and true returned before the switch, so neither setup nor the
		// effect step runs.
		if (Game.boats && caster != GameScreen.localPlayer) {
			if (Actor2.distance(GameScreen.localPlayer.x, GameScreen.localPlayer.y, caster.x, caster.y) > 120) {
				finishAction();
				return true;
			}
			if (GameScreen.firingObjects.size() > 30) {
				finishAction();
				return true;
			}
		}

		// This must run before the switch, because cases such as 173, 197, 245 and 249 shift posX
		// by dir times a fixed amount. For example, with posX 100, case 173 gives 130 when facing
		// is 2 and 70 otherwise.
		if (facing == 2) {
			dir = 1;
		}
		// Each case prepares one action or a group of ids sharing a setup. Cases that only assign
		// timer just fix how long the action lasts. Ids not listed fall to default, get no setup,
		// and still reach the push-aside and effect steps.
		switch (actionId) {
			case -1 :
				// Both animation slots are loaded from the same image, and duration is set far
				// above any other case here.
				timer = 60;
				animA = new Animation(ImageLoader.load("/eff/n1.png"), 14, 15);
				animB = new Animation(ImageLoader.load("/eff/n1.png"), 14, 15);
				duration = 16000;
				initAngle();
				slotCount = computeSlots(angle);
				break;
			// Cases 17, 46, 165 and 166 mark the action finished and return at once, so they skip
			// the push-aside step and applyEffects. Each also records the caster's current
			// position as its anchor.
			case 17 :
				finished = true;
				facing = (byte) caster.facingDir;
				playStartSound();
				posY = caster.y;
				caster.anchorX = caster.x;
				caster.anchorY = caster.y;
				animA = new Animation(101, 40, 47);
				timer = 20;
				return true;
			case 46 :
				playStartSound();
				caster.anchorX = caster.x;
				caster.anchorY = caster.y;
				if (caster.attachedEffect != null) {
					caster.attachedEffect = null;
				}
				GameScreen.addTimedEffect((short) 85, 0, posX, posY, 500, facing, stage);
				finished = true;
				timer = 1;
				return true;
			case 0 :
				initOrientation();
				break;
			case 1 :
			case 37 :
				initMultiHit();
				break;
			case 2 :
			case 228 :
			case 259 :
			case 260 :
			case 261 :
				initSkill2();
				break;
			case 3 :
			case 229 :
			case 262 :
			case 263 :
			case 264 :
				initSkill3();
				break;
			case 4 :
			case 230 :
				initSkill4();
				break;
			case 5 :
			case 231 :
				initSpinAttack();
				break;
			case 6 :
			case 232 :
				initSpawnA();
				break;
			case 7 :
				initShot();
				break;
			case 9 :
			case 53 :
			case 163 :
				initShield();
				break;
			case 10 :
			case 234 :
				initSpawnB();
				break;
			case 12 :
			case 49 :
			case 50 :
			case 188 :
			case 220 :
			case 293 :
				initRage();
				break;
			case 13 :
			case 258 :
				initFlyA();
				break;
			case 16 :
			case 51 :
				initSkill16();
				break;
			case 18 :
				initFlyB();
				break;
			case 19 :
				initSkill19();
				break;
			case 20 :
				// The timed effect is placed at half the caster's height above caster.y, using
				// posX as it stands. posY is then moved 20 units past caster.y.
				timer = 24;
				attackFlag = -1;
				
				animA = new Animation(171, 153, 84, 100, 54);
				GameScreen.addTimedEffect((short) 30, 0, posX, caster.y - caster.height / 2, 600, facing, stage);

				posY = caster.y + 20;
				break;
			case 21 :
			case 33 :
			case 176 :
				timer = 8;
				break;
			case 23 :
				timer = 3;
				// The shot starts 5 up and 10 ahead in the facing direction (facing 0 moves left).
				// It then aims at the target point from there and emits the effect, so both use
				// the shifted position.
				animA = new Animation(20, 10, 10);
				duration = 18;
				posY -= 5;
				if (facing == 0) {
					posX -= 10;
				} else {
					posX += 10;
				}
				aimAt(targetX - posX, targetY - posY, null);

				GameScreen.addEffect((short) 3, 0, posX, posY, facing, stage);
				// frameLimit keeps timer as it stands after aimAt, and timer itself is then raised
				// to at least 5. If timer is still 3 at this point, frameLimit is 3 and timer
				// becomes 5.
				frameLimit = timer;
				if (timer < 5) {
					timer = 5;
				}
				break;
			case 25 :
			case 235 :
				initSkill25();
				break;
			case 26 :
			case 236 :
				// posY snaps to the caster's y after the random value update, and the start sound
				// plays only when soundEnabled.
				updateRandomValue(10, 5, 10, true);
				timer = 20;
				animA = new Animation(99, 32, 32);
				posY = caster.y;
				if (soundEnabled) {
					playStartSound();
				}
				break;
			case 28 :
				initSkill28();
				break;
			case 29 :
				initSkill29();
				break;
			case 30 :
				initSkill30();
				break;
			case 31 :
			case 55 :
			case 56 :
			case 191 :
			case 223 :
			case 313 :
				setupDiveAttack();
				break;
			case 34 :
			case 35 :
				setupDashStart();
				break;
			case 63 :
			case 190 :
			case 222 :
			case 312 :
				initVolley();
				break;
			case 65 :
			case 70 :
			case 107 :
				setupLeapBack();
				break;
			case 67 :
			case 68 :
			case 69 :
			case 194 :
			case 226 :
				initBurst();
				break;
			case 71 :
			case 145 :
			case 146 :
			case 147 :
			case 148 :
				setupHurtState();
				break;
			case 72 :
			case 92 :
				setupSlamAttack();
				break;
			case 73 :
			case 74 :
				setupRetreat();
				break;
			case 75 :
				setupFloatState();
				break;
			case 76 :
				setupRecoil();
				break;
			case 77 :
				setupFlingAttack();
				break;
			case 81 :
			case 143 :
			case 149 :
				setupDashSideways();
				break;
			case 82 :
			case 144 :
				setupKnockback();
				break;
			case 165 :
				// playStartSound is called twice, and the same timed effect is placed twice at
				// posX, posY before posY moves to the caster. Like case 17, this case returns
				// before the shared end steps.
				playStartSound();
				finished = true;
				facing = (byte) caster.facingDir;
				playStartSound();
				GameScreen.addTimedEffect((short) 85, 0, posX, posY, 900, facing, stage);
				GameScreen.addTimedEffect((short) 85, 0, posX, posY, 900, facing, stage);
				posY = caster.y;
				caster.anchorX = caster.x;
				caster.anchorY = caster.y;
				animA = new Animation(101, 40, 47);
				timer = 40;
				return true;
			case 204 :
				timer = 26;
				animB = new Animation(297, 83, 47);
				animC = new Animation(272, 50, 24);
				break;
			case 123 :
			case 185 :
			case 217 :
			case 283 :
				initSkill123();
				break;
			case 125 :
			case 187 :
				initSkill125();
				break;
			case 127 :
			case 193 :
			case 225 :
			case 302 :
				initSkill127();
				break;
			case 132 :
				timer = 10;
				break;
			case 133 :
				animA = new Animation(193, 25, 15);
				animB = new Animation(68, 28, 44);
				timer = 15;
				duration = 18;
				break;
			case 134 :
			case 135 :
				animA = new Animation(193, 25, 15);
				animB = new Animation(68, 28, 44);
				animC = new Animation(194, 48, 34, 1);
				if (actionId == 135) {
					animD = new Animation(30, 38, 38);
				}
				timer = 20;
				duration = 18;
				break;
			case 136 :
				animA = new Animation(183, 20, 54);
				animB = new Animation(8, 40, 47, 40, 47);
				timer = 15;
				posY = caster.y;
				break;
			case 137 :
			case 138 :
				animA = new Animation(183, 20, 54);
				animB = new Animation(8, 40, 47, 40, 47);
				timer = 20;
				posY = caster.y;
				break;
			case 139 :
				timer = 20;
				initSpecialB();
				break;
			case 140 :
				timer = 40;
				initSweep();
				break;
			case 141 :
				initSpecialA();
				break;
			case 142 :
				initGuard();
				break;
			case 164 :
			case 227 :
				initSkill164();
				break;
			case 167 :
				animA = new Animation(152, 25, 21);
				animB = new Animation(201, 64, 50, 45, 35);
				animC = new Animation(217, 39, 18);
				animD = new Animation(92, 64, 126, 45, 89, 1);
				animE = new Animation(218, 64, 64);
				posX = caster.x;
				posY = caster.y + 10;
				timer = 30;
				savedX2 = posX;
				savedY2 = posY;
				attackFlag = -1;
				break;
			case 171 :
			case 239 :
				posY = target.y;
				posX = target.x;
				animA = new Animation(118, 62, 64, 47, 48);
				animB = new Animation(174, 40, 40);
				animC = new Animation(247, 49, 28);
				animD = new Animation(254, 30, 40);
				duration = 16;
				timer = 24;
				break;
			case 154 :
				initDash();
				break;
			case 155 :
				initCharge();
				break;
			case 157 :
				initSkill157();
				break;
			case 158 :
			case 177 :
				initSkill158();
				break;
			case 159 :
				initSkill159();
				break;
			case 166 :
				finished = true;
				facing = (byte) caster.facingDir;
				playStartSound();
				posY = caster.y;
				caster.anchorX = caster.x;
				caster.anchorY = caster.y;
				animA = new Animation(101, 40, 47);
				timer = 20;
				return true;
			case 169 :
			case 237 :
				animA = new Animation(240, 30, 73, 1);
				animB = new Animation(241, 40, 27, 2);
				animC = new Animation(104, 30, 30);
				animD = new Animation(242, 49, 28, 2);
				animE = new Animation(243, 36, 39);
				timer = 33;
				posX = target.x;
				posY = target.y;
				savedY2 = 240;
				break;
			case 170 :
			case 238 :
				animA = new Animation(244, 20, 37, 3);
				animB = new Animation(152, 25, 21);
				animE = new Animation(243, 36, 39);
				animC = new Animation(240, 30, 73, 1);
				animD = new Animation(241, 40, 27, 2);
				timer = 43;
				duration = 30;
				if (soundEnabled) {
					playEndSound();
				}
				break;
			case 172 :
			case 240 :
				timer = 24;
				animA = new Animation(254, 30, 40);
				if (soundEnabled) {
					playEndSound();
				}
				break;
			case 168 :
				timer = 10;
				animA = new Animation(255, 42, 50, 3);
				posY = caster.y;
				break;
			case 160 :
				initSkill160();
				break;
			case 161 :
				initSkill161();
				break;
			case 162 :
				initSkill162();
				break;
			case 173 :
				timer = 8;
				animA = new Animation(257, 15, 51);
				animB = new Animation(3, 30, 50);
				duration = 12;
				posX += dir * 30;
				break;
			case 174 :
				timer = 12;
				animA = new Animation(219, 47, 7);
				duration = 7;
				break;
			case 175 :
				attackFlag = -1;
				timer = 8;
				animA = new Animation(258, 35, 28);
				break;
			case 178 :
				animA = new Animation(266, 80, 100, 64, 80, 2);
				animB = new Animation(201, 64, 50, 45, 35);
				timer = 35;
				GameScreen.addTimedEffect((short) 30, 0, posX, caster.y - caster.height, 200, facing, stage);
				posX -= dir * 15;
				posY = caster.y;
				duration = 10;
				slotCount = -1;
				break;
			case 179 :
			case 241 :
				timer = 26;
				// Scans the caster's equipment for an item whose itemId is 2037. The first match
				// picks the alternate animation set and slotCount 1, and its break leaves only the
				// for loop. With no match, or with null equipment, the fallback below applies.
				if (caster.equipment != null) {
					for (int i = 0; i < caster.equipment.size(); i++) {
						ItemData itemData = (ItemData) caster.equipment.elementAt(i);
						if (itemData.itemId == 2037) {
							animA = new Animation(267, 46, 53);
							animB = new Animation(270, 80, 47);
							animC = new Animation(271, 130, 80, 3);
							animD = new Animation(272, 50, 24);
							if (actionId == 241) {
								animE = new Animation(224, 22, 28);
							}
							slotCount = 1;
							break;
						}
					}
				}
				// The fallback runs only when animA is still null at this point and gives the
				// plain animation set with slotCount 0. Id 241 also gets animE in the matched
				// branch, and dataTier 1 either way.
				if (animA == null) {
					animA = new Animation(10, 40, 47);
					animB = new Animation(260, 54, 54, 1);
					slotCount = 0;
				}
				if (actionId == 241) {
					dataTier = 1;
				}
				break;
			case 180 :
				timer = 20;
				// facing collapses to 0 or 2 from the caster's facingDir: 0 stays 0 and any other
				// value becomes 2. dir was computed before the switch, so it still reflects the
				// facing that held on entry. Cases 212, 83, 271 and 471 behave the same way.
				if (caster.facingDir == 0) {
					facing = 0;
				} else {
					facing = 2;
				}
				break;
			case 212 :
				timer = 20;
				if (caster.facingDir == 0) {
					facing = 0;
				} else {
					facing = 2;
				}
				animA = new Animation(61, 24, 30);
				break;
			case 108 :
				initSkill108();
				break;
			case 109 :
				initSkill109();
				break;
			case 110 :
				initSkill110();
				break;
			case 111 :
				initSkill111();
				break;
			case 195 :
				animA = new Animation(238, 30, 73);
				animB = new Animation(195, 40, 27);
				timer = 20;
				GameScreen.addTimedEffect((short) 30, 0, posX - dir * 20, caster.y - caster.height / 2 - 5, 300, facing, stage);
				break;
			case 196 :
				animA = new Animation(225, 24, 32);
				animB = new Animation(286, 50, 100);
				animC = new Animation(98, 78, 70);
				GameScreen.addTimedEffect((short) 30, 0, posX, caster.y - caster.height / 2, 800, facing, stage);
				timer = 25;
				break;
			case 197 :
				animA = new Animation(287, 76, 27);
				timer = 8;
				posX += dir * 20;
				posY -= 10;
				break;
			case 198 :
				animA = new Animation(288, 30, 30);
				timer = 20;
				duration = 12;
				posX += dir * 25;
				break;
			case 199 :
				animA = new Animation(291, 47, 48);
				timer = 16;
				posY = stage.y;
				break;
			case 200 :
				// Unlike 180 and 212, this case recomputes dir after copying the caster's facing.
				// The 30-unit offset below therefore follows the new facing.
				facing = (byte) caster.facingDir;
				dir = -1;
				if (facing == 2) {
					dir = 1;
				}
				animA = new Animation(292, 78, 24);
				animB = new Animation(293, 50, 14);
				timer = 16;
				duration = 10;
				caster.moving = false;
				posX += dir * 30;
				posY -= 5;
				GameScreen.addTimedEffect((short) 30, 0, posX, posY, 800, facing, stage);
				break;
			case 201 :
				timer = 16;
				duration = 10;
				GameScreen.addTimedEffect((short) 30, 0, posX, posY, 400, facing, stage);
				posY = caster.y;
				break;
			case 202 :
				animA = new Animation(295, 34, 24);
				duration = 12;
				GameScreen.addTimedEffect((short) 30, 0, posX, caster.y - caster.height - 10, 400, facing, stage);
				timer = 16;
				break;
			case 203 :
				animA = new Animation(296, 36, 63);
				timer = 16;
				posY = stage.y;
				break;
			case 205 :
				animA = new Animation(224, 22, 28);
				animB = new Animation(32, 45, 45);
				timer = 60;
				break;
			case 206 :
			case 207 :
			case 64 :
			case 66 :
			case 57 :
				initSummon();
				break;
			case 58 :
				initSkill58();
				break;
			case 208 :
				setupIdleSprites();
				break;
			case 209 :
			case 242 :
				setupStateSprites();
				break;
			case 210 :
			case 243 :
				setupChargeSprites();
				break;
			case 211 :
			case 244 :
				setupFireSprites();
				break;
			case 59 :
			case 60 :
				initSkill59();
				break;
			case 219 :
				animA = new Animation(323, 92, 64);
				animB = new Animation(183, 20, 54);
				timer = 26;
				GameScreen.addTimedEffect((short) 30, 0, posX + dir * 15, posY, 200, facing, stage);
				// 22 entries in total. Indices 5 and 6 are never written and keep Java's default
				// 0, and the rest hold -1 or small positive values.
				frameTable = new int[22];
				frameTable[0] = -1;
				frameTable[1] = -1;
				frameTable[2] = -1;
				frameTable[3] = -1;
				frameTable[4] = -1;
				frameTable[7] = 1;
				frameTable[8] = 1;
				frameTable[9] = -1;
				frameTable[10] = 2;
				frameTable[11] = 2;
				frameTable[12] = 2;
				frameTable[13] = 4;
				frameTable[14] = 4;
				frameTable[15] = 5;
				frameTable[16] = 5;
				frameTable[17] = -1;
				frameTable[18] = 6;
				frameTable[19] = 6;
				frameTable[20] = 7;
				frameTable[21] = -1;
				savedX2 = caster.x;
				savedY2 = caster.y;
				break;
			case 224 :
			case 301 :
				initSkill224();
				break;
			case 233 :
				animA = new Animation(107, 50, 54);
				timer = 20;
				break;
			case 245 :
			case 251 :
				animA = new Animation(357, 100, 100, 2);
				animB = new Animation(358, 51, 22);
				timer = 22;
				posX += dir * 30;
				offsets2 = new int[][]{{0, 0, 0}, {0, 10, 0}, {0, 25, 0},
						{1, 0, -15}, {1, 10, -5}, {1, 20, 5},
						{2, 10, 0}, {2, 15, 5}, {2, 30, 15}, {3, 0, 0},
						{3, 10, 0}, {3, 30, 0}};
				break;
			case 246 :
			case 253 :
				animA = new Animation(351, 35, 62);
				animB = new Animation(354, 40, 47);
				timer = 26;
				if (soundEnabled) {
					playEndSound();
				}
				GameScreen.addTimedEffect((short) 30, 0, posX, posY, 400, facing, stage);
				break;
			case 249 :
			case 252 :
				animA = new Animation(357, 100, 100, 2);
				animB = new Animation(359, 64, 64);
				animC = new Animation(183, 20, 54);
				timer = 22;
				posX += dir * 30;
				playEndSound();
				// Same triple layout as the table in case 245, with larger second-column values in
				// rows three, six, nine and twelve.
				offsets2 = new int[][]{{0, 0, 0}, {0, 10, 0}, {0, 35, 0},
						{1, 0, -15}, {1, 10, -5}, {1, 30, 5},
						{2, 10, 0}, {2, 15, 5}, {2, 40, 15}, {3, 0, 0},
						{3, 10, 0}, {3, 40, 0}};
				break;
			case 247 :
			case 254 :
				// posY starts 8 units below the top of the caster (caster.y minus its height, plus
				// 8).
				posY = caster.y - caster.height + 8;
				animA = new Animation(352, 52, 15);
				animB = new Animation(353, 9, 7);
				animC = new Animation(355, 9, 10);
				animD = new Animation(224, 22, 28);
				timer = 24;
				GameScreen.addTimedEffect((short) 30, 0, posX, posY, 400, facing, stage);
				duration = 140;
				// When caster and target are less than 32 apart horizontally, the caster itself
				// moves 32 units (dir << 5) against the facing direction. For example, dir 1 and
				// caster.x 100 give 68.
				if (RandomUtil.abs(caster.x - target.x) < 32) {
					caster.x -= (dir << 5);
				}
				break;
			case 250 :
				setupSweep();
				break;
			case 248 :
			case 255 :
				setupAttackSprites();
				break;
			case 11 :
				timer = 15;
				initSpecialB();
				break;
			case 14 :
			case 44 :
				timer = 9;
				break;
			case 15 :
			case 38 :
				setupChargeState();
				break;
			case 22 :
			case 98 :
				initSkill22();
				break;
			case 24 :
			case 80 :
				timer = 14;
				break;
			case 27 :
				initSkill27();
				break;
			case 32 :
				initSkill32();
				break;
			case 36 :
				initSkill36();
				break;
			case 39 :
				initSkill39();
				break;
			case 40 :
				initSkill40();
				break;
			case 41 :
				initSkill41();
				break;
			case 42 :
				timer = 15;
				setupWaitState();
				break;
			case 43 :
				timer = 20;
				setupWaitState();
				break;
			case 45 :
				initSkill45();
				break;
			case 47 :
			case 48 :
				setupHitSprites();
				break;
			case 52 :
			case 189 :
			case 221 :
			case 311 :
				setupSpitAttack();
				break;
			case 54 :
				initSkill54();
				break;
			case 61 :
				setupRecoilSprites();
				break;
			case 62 :
				setupDeathSprites();
				break;
			case 78 :
				timer = 6;
				break;
			case 79 :
				timer = 8;
				break;
			case 83 :
				timer = 16;
				if (caster.facingDir == 0) {
					facing = 0;
				} else {
					facing = 2;
				}
				break;
			case 84 :
			case 181 :
			case 213 :
			case 272 :
				setupPounce();
				break;
			case 85 :
			case 182 :
			case 214 :
			case 273 :
				setupChargeInit();
				break;
			case 86 :
			case 183 :
			case 215 :
				setupRiseState();
				break;
			case 87 :
			case 184 :
			case 216 :
				setupRoarState();
				break;
			case 88 :
				GameScreen.addTimedEffect((short) 30, 0, posX, posY - 30, 300, facing, stage);
				timer = 8;
				playSound((byte) 3);
				break;
			case 89 :
				setupBlast();
				break;
			case 90 :
			case 91 :
				timer = 1;
				break;
			case 93 :
				targetY = target.y;
				timer = 32;
				animA = new Animation(8, 40, 47, 40, 47);
				break;
			case 94 :
				initSkill94();
				break;
			case 95 :
				initSkill95();
				break;
			case 96 :
				initSkill96();
				break;
			case 97 :
				initSkill97();
				break;
			case 99 :
				initSkill99();
				break;
			case 100 :
				initSkill100();
				break;
			case 101 :
				initSkill101();
				break;
			case 102 :
				initSkill102();
				break;
			case 103 :
				initSkill103();
				break;
			case 104 :
				initSkill104();
				break;
			case 105 :
				initSkill105();
				break;
			case 106 :
				initSkill106();
				break;
			case 112 :
				variant = 2;
				animA = new Animation(140, 70, 70);
				if (facing == 0) {
					posX -= 20;
				} else {
					posX += 20;
				}
				timer = 15;
				break;
			case 113 :
			case 150 :
			case 151 :
			case 152 :
			case 153 :
				initSkill113();
				break;
			case 114 :
				initSkill114();
				break;
			case 115 :
				initSkill115();
				break;
			case 116 :
				initSkill116();
				break;
			case 117 :
				initSkill117();
				break;
			case 118 :
				initSkill118();
				break;
			case 119 :
				initSkill119();
				break;
			case 120 :
				initSkill120();
				break;
			case 121 :
				initSkill121();
				break;
			case 122 :
				initSkill122();
				break;
			case 124 :
			case 186 :
			case 218 :
				initSkill124();
				break;
			case 126 :
			case 192 :
				initSkill126();
				break;
			case 128 :
				timer = 10;
				break;
			case 129 :
			case 130 :
				timer = 16;
				break;
			case 131 :
				timer = 6;
				break;
			case 156 :
				timer = 33;
				break;
			case 266 :
				initSkill266();
				break;
			case 267 :
				initSkill267();
				break;
			case 268 :
			case 269 :
				initSkill268();
				break;
			case 270 :
				variant = 2;
				animA = new Animation(427, 4);
				if (facing == 0) {
					posX -= 20;
				} else {
					posX += 20;
				}
				timer = 15;
				break;
			case 271 :
				timer = 15;
				if (caster.facingDir == 0) {
					facing = 0;
				} else {
					facing = 2;
				}
				animA = new Animation(61, 24, 30);
				break;
			case 274 :
			case 275 :
				timer = 15;
				animA = new Animation(431, 2);
				break;
			case 276 :
			case 277 :
				initSkill276();
				break;
			case 278 :
			case 279 :
				initSkill278();
				break;
			case 280 : {
				// Aims at a point 200 ahead and 30 above the caster, with the aim raised by up to
				// 20 more at random through nextInt(20). castDir 2 is written onto the caster.
				animA = new Animation(ImageLoader.load("/eff/khungthanh.png"), 1);
				animB = new Animation(ImageLoader.load("/eff/ball.png"), 4);
				posX = caster.x;
				posY = caster.y;
				targetX = posX + 200;
				targetY = posY - 30;
				velocityX = 5;
				velocityY = -1;
				duration = 10;
				aimAt(targetX - posX, targetY - posY - RandomUtil.nextInt(20), null);
				timer = 40;
				caster.castDir = 2;
				break;
			}
			case 281 :
				initSkill281();
				break;
			case 282 :
				timer = 34;
				duration = 12;
				animA = new Animation(413, 91, 73);
				if (soundEnabled) {
					float volume = Sound.volume;
					Sound.play();
				}
				GameScreen.addTimedEffect((short) 30, 0, posX, posY, 300, facing, stage);
				animB = new Animation(415, 3);
				break;
			case 291 :
				animA = new Animation(323, 92, 64);
				animB = new Animation(183, 20, 54);
				timer = 18;
				GameScreen.addTimedEffect((short) 30, 0, posX + dir * 15, posY, 200, facing, stage);
				// The table alternates 4,4,5,5 four times, then 6,6,6, and ends with -1. Case 491
				// reuses it with a 29-tick timer and an extra animC.
				frameTable = new int[]{4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5, 6, 6, 6, -1};
				savedX2 = caster.x;
				savedY2 = caster.y;
				break;
			case 292 : {
				animA = new Animation(323, 92, 64);
				animB = new Animation(183, 20, 54);
				timer = 26;
				GameScreen.addTimedEffect((short) 30, 0, posX + dir * 15, posY, 200, facing, stage);
				// Holds 4/5 pairs up to index 11 and 6 at 12 and 13. Indices 14 to 19 keep the
				// default 0, and 20 to 25 hold 1. Case 492 builds the same table.
				frameTable = new int[26];
				frameTable[0] = 4;
				frameTable[1] = 4;
				frameTable[2] = 5;
				frameTable[3] = 5;
				frameTable[4] = 4;
				frameTable[5] = 4;
				frameTable[6] = 5;
				frameTable[7] = 5;
				frameTable[8] = 4;
				frameTable[9] = 4;
				frameTable[10] = 5;
				frameTable[11] = 5;
				frameTable[12] = 6;
				frameTable[13] = 6;
				frameTable[20] = 1;
				frameTable[21] = 1;
				frameTable[22] = 1;
				frameTable[23] = 1;
				frameTable[24] = 1;
				frameTable[25] = 1;
				savedX2 = caster.x;
				savedY2 = caster.y;
				break;
			}
			case 303 :
				initSkill303();
				break;
			case 471 :
				timer = 21;
				if (caster.facingDir == 0) {
					facing = 0;
				} else {
					facing = 2;
				}
				animA = new Animation(61, 24, 30);
				break;
			case 501 : {
				initSkill501();
				break;
			}
			case 502 : {
				initSkill502();
				break;
			}
			case 503 : {
				initTripleBurst();
				break;
			}
			case 472 : {
				initSkill472();
				break;
			}
			case 473 : {
				initSkill473();
				break;
			}
			case 481 : {
				initSkill481();
				break;
			}
			case 482 : {
				timer = 42;
				duration = 12;
				animA = new Animation(413, 91, 73);
				// After six leading -2 entries, the table repeats a 9-step cycle from index 6: 0,
				// 1, 2, -1, -1 and then four -2. Indices 6, 15, 24 and 33 are never written and
				// stay 0.
				frameTable = new int[42];
				frameTable[0] = -2;
				frameTable[1] = -2;
				frameTable[2] = -2;
				frameTable[3] = -2;
				frameTable[4] = -2;
				frameTable[5] = -2;

				frameTable[7] = 1;
				frameTable[8] = 2;
				frameTable[9] = -1;
				frameTable[10] = -1;
				frameTable[11] = -2;
				frameTable[12] = -2;
				frameTable[13] = -2;
				frameTable[14] = -2;

				frameTable[16] = 1;
				frameTable[17] = 2;
				frameTable[18] = -1;
				frameTable[19] = -1;
				frameTable[20] = -2;
				frameTable[21] = -2;
				frameTable[22] = -2;
				frameTable[23] = -2;

				frameTable[25] = 1;
				frameTable[26] = 2;
				frameTable[27] = -1;
				frameTable[28] = -1;
				frameTable[29] = -2;
				frameTable[30] = -2;
				frameTable[31] = -2;
				frameTable[32] = -2;

				frameTable[34] = 1;
				frameTable[35] = 2;
				frameTable[36] = -1;
				frameTable[37] = -1;
				frameTable[38] = -2;
				frameTable[39] = -2;
				frameTable[40] = -2;
				frameTable[41] = -2;
				animB = new Animation(440, 12);
				// Runs in parallel over the same 42 slots. Indices 0 and 1 stay 0, values climb
				// from 1 to 11 with -1 gaps, and 9, 10, 11 repeat near the end.
				frameTable2 = new int[42];
				frameTable2[2] = 1;
				frameTable2[3] = 1;
				frameTable2[4] = 2;
				frameTable2[5] = 2;
				frameTable2[6] = -1;
				frameTable2[7] = -1;
				frameTable2[8] = -1;

				frameTable2[9] = 3;
				frameTable2[10] = 3;
				frameTable2[11] = 4;
				frameTable2[12] = 4;
				frameTable2[13] = 5;
				frameTable2[14] = 5;
				frameTable2[15] = -1;
				frameTable2[16] = -1;
				frameTable2[17] = -1;
				frameTable2[18] = 6;
				frameTable2[19] = -1;

				frameTable2[20] = 7;
				frameTable2[21] = -1;
				frameTable2[22] = 8;
				frameTable2[23] = 8;
				frameTable2[24] = -1;
				frameTable2[25] = -1;
				frameTable2[26] = -1;
				frameTable2[27] = 9;
				frameTable2[28] = -1;
				frameTable2[29] = 10;
				frameTable2[30] = -1;
				frameTable2[31] = 11;
				frameTable2[32] = 11;
				frameTable2[33] = -1;
				frameTable2[34] = -1;
				frameTable2[35] = -1;
				frameTable2[36] = 9;
				frameTable2[37] = -1;
				frameTable2[38] = 10;
				frameTable2[39] = -1;
				frameTable2[40] = 11;
				frameTable2[41] = 11;
				// savedX2 sits 30 units ahead, so dx is 30 * dir. The two spawned projectiles get
				// +dx and -dx, mirroring each other about posX, and both start a third of the
				// caster's height above posY.
				savedX2 = posX + 30 * dir;
				int dx = savedX2 - posX;
				particles.addElement(spawnProjectile(dx, 0, new Projectile(), posX, posY - caster.height / 3, targetX, targetY));
				particles.addElement(spawnProjectile(-dx, 0, new Projectile(), posX, posY - caster.height / 3, targetX, targetY));
				if (soundEnabled) {
					float volume = Sound.volume;
					Sound.play();
				}
				GameScreen.addTimedEffect((short) 30, 0, posX, posY, 300, facing, stage);
				break;
			}
			case 483 : {
				initSkill483();
				break;
			}
			case 491 : {
				animA = new Animation(323, 92, 64);
				animC = new Animation(460, 13);
				animB = new Animation(183, 20, 54);
				timer = 29;
				GameScreen.addTimedEffect((short) 30, 0, posX + dir * 15, posY, 200, facing, stage);
				frameTable = new int[]{4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5, 6, 6, 6, -1};
				savedX2 = caster.x;
				savedY2 = caster.y;
				break;
			}
			case 492 : {
				animA = new Animation(323, 92, 64);
				animB = new Animation(183, 20, 54);
				animC = new Animation(468, 6);
				timer = 26;
				GameScreen.addTimedEffect((short) 30, 0, posX + dir * 15, posY, 200, facing, stage);
				frameTable = new int[26];
				frameTable[0] = 4;
				frameTable[1] = 4;
				frameTable[2] = 5;
				frameTable[3] = 5;
				frameTable[4] = 4;
				frameTable[5] = 4;
				frameTable[6] = 5;
				frameTable[7] = 5;
				frameTable[8] = 4;
				frameTable[9] = 4;
				frameTable[10] = 5;
				frameTable[11] = 5;
				frameTable[12] = 6;
				frameTable[13] = 6;
				frameTable[20] = 1;
				frameTable[21] = 1;
				frameTable[22] = 1;
				frameTable[23] = 1;
				frameTable[24] = 1;
				frameTable[25] = 1;
				savedX2 = caster.x;
				savedY2 = caster.y;
				break;
			}
			case 493 : {
				initSkill493();
				break;
			}
			case 511 : {
				setupLeapAttack();
				break;
			}
			case 513 : {
				setupBombDrop();
				break;
			}
			case 512 : {
				initSkill512();
				break;
			}
			case 1999 :
			case 1998 : {
				loadSkillOne();
				break;
			}
			case 2000 : {
				loadSkillTwo();
				break;
			}
			// The 10000-range cases mostly reset posX/posY to the caster, often raised by half or
			// a quarter of its height. Several also copy this action's facing into caster.castDir.
			case 10001 :
				animA = new Animation(173, 70, 42, 50, 30);
				animB = new Animation(172, 60, 43);
				posX = caster.x;
				posY = caster.y - caster.height / 2;
				attackFlag = -1;
				break;
			case 10002 :
				animA = new Animation(76, 32, 70);
				animB = new Animation(129, 40, 80);
				posX = caster.x;
				posY = caster.y;
				timer = 22;
				break;
			case 10003 :
				animA = new Animation(77, 64, 75, 43, 50);
				posX = caster.x;
				posY = caster.y - caster.height / 4;
				break;
			case 10004 :
				animA = new Animation(174, 40, 40);
				animB = new Animation(26, 40, 40);
				posX = caster.x;
				posY = caster.y;
				timer = 30;
				break;
			case 10005 :
				caster.castDir = facing;
				posX = caster.x;
				posY = caster.y - caster.height / 2;
				break;
			case 10006 :
			case 10011 :
				animB = new Animation(172, 60, 43);
				attackFlag = -1;
				break;
			case 10007 :
				animA = new Animation(118, 62, 64, 47, 48);
				animB = new Animation(173, 70, 42, 50, 30);
				break;
			case 10008 :
				attackFlag = -1;
				animA = new Animation(175, 13, 11);
				caster.castDir = facing;
				posX = caster.x;
				posY = caster.y - caster.height / 2;
				break;
			case 10009 :
				caster.castDir = facing;
				timer = 30;
				break;
			case 10010 :
			case 10013 :
				posX = caster.x;
				posY = caster.y - caster.height / 2;
				animA = new Animation(178, 70, 65);
				variant = 2;
				break;
			case 10012 :
				initSkill10012();
				break;
			case 10015 :
				initSkill10015();
				break;
			case 10017 :
				caster.castDir = facing;
				posX = caster.x;
				posY = caster.y - caster.height / 4;
				animA = new Animation(180, 32, 63);
				variant = 3;
				break;
			case 10018 :
				caster.castDir = facing;
				posX = caster.x;
				posY = caster.y;
				animA = new Animation(8, 40, 47, 40, 47);
				break;
			case 10019 :
				caster.castDir = facing;
				posX = caster.x;
				posY = caster.y;
				timer = 8;
				break;
			case 10020 :
				caster.castDir = facing;
				posX = caster.x;
				posY = caster.y - caster.height / 2;
				animA = new Animation(189, 37, 62);
				variant = 3;
				attackFlag = -1;
				break;
			case 10021 :
			case 10022 :
				caster.castDir = facing;
				posX = caster.x;
				posY = caster.y - caster.height / 2;
				animA = new Animation(181, 47, 63, 38, 51);
				variant = 3;
				attackFlag = -1;
				break;
			case 10023 :
				timer = 4;
				break;
			case 10024 :
				prepareEffect();
				caster.castDir = facing;
				posX = caster.x;
				posY = caster.y - caster.height / 2;
				animA = new Animation(181, 47, 63, 38, 51);
				animB = new Animation(172, 60, 43);
				variant = 3;
				attackFlag = -1;
				break;
			case 10025 :
				prepareEffect();
				caster.castDir = facing;
				initSkill10025();
				break;
			case 10026 :
				posX = caster.x;
				posY = caster.y - caster.height / 2;
				animA = new Animation(182, 56, 80, 40, 57);
				variant = 2;
				attackFlag = -1;
				break;
			case 10027 :
				// One actor effect per projectile, 30 units above it, carrying the caster's id,
				// type and castDir.
				for (int i = 0; i < particles2.size(); i++) {
					Projectile shot = (Projectile) particles2.elementAt(i);
					GameScreen.addActorEffect((short) 22, 0, shot.x, shot.y - 30, caster.charId, caster.actorType, (byte) caster.castDir, stage);
				}
				timer = 10;
				break;
			case 10028 :
				animD = new Animation(242, 49, 28, 2);
				timer = 33;
				posX = target.x;
				posY = target.y;
				savedY2 = 240;
				// Each non-null spawn entry yields three targeted effects about 200 above posY.
				// Each gets its own random x offset taken from dataShorts and a y jitter from
				// nextBetween(-10, 10).
				for (int i = 0; i < spawns.size(); i++) {
					SpawnEntry sHero = (SpawnEntry) spawns.elementAt(i);
					if (sHero == null) {
						continue;
					}
					GameScreen.addTargetedEffect((short) -1, caster, sHero, posX + dataShorts[RandomUtil.nextInt(dataShorts.length - 1)], posY - 200 + RandomUtil.nextBetween(-10, 10));
					GameScreen.addTargetedEffect((short) -1, caster, sHero, posX + dataShorts[RandomUtil.nextInt(dataShorts.length - 1)], posY - 200 + RandomUtil.nextBetween(-10, 10));
					GameScreen.addTargetedEffect((short) -1, caster, sHero, posX + dataShorts[RandomUtil.nextInt(dataShorts.length - 1)], posY - 200 + RandomUtil.nextBetween(-10, 10));
				}
				GameScreen.addEffect((short) 112, 0, posX, posY + 10, facing, stage);
				break;
			case 10030 :
				initSkill10030();
				break;
			case 404 : {
				// timer is the frame count of animation data 16. frameTable[0] is that count minus
				// data 17's length, so 30 and 12 frames give timer 30 and frameTable[0] 18. Four
				// animations are then started on stage, two of them with 2000 as the second
				// argument.
				timer = new AnimationData((short) 16, 0).frames.length;
				AnimationData mr = new AnimationData((short) 17, 0);
				frameTable = new int[1];
				frameTable[0] = this.timer - mr.frames.length;
				stage.startAnimation((short) 14, 2000);
				stage.startAnimation((short) 15, 2000);
				stage.startAnimation((short) 16, 0);
				stage.startAnimation((short) 13, 0);
				// The shake level is drawn from nextInRange(6, 20) here and in the other large
				// cases, and from nextInRange(1, 5) in cases 401 and 403.
				Collision.shakeLevel = RandomUtil.nextInRange(6, 20);
				GameScreen.addEffect((short) 112, 0, stage.x, stage.y,
						facing, stage);
				break;
			}
			case 400 : {
				// Skips spawn entries that are null or whose target Actor2.find cannot resolve.
				// Each found hero gets a marker, a shake, an effect, and a Particle at its
				// position appended to particles without clearing earlier entries.
				for (int i = 0; i < spawns.size(); i++) {
					SpawnEntry sHero = (SpawnEntry) spawns.elementAt(i);
					if (sHero == null) {
						continue;
					}
					Actor2 hero = Actor2.find((int) sHero.targetId, sHero.targetType);
					if (hero == null) {
						continue;
					}
					GameScreen.addMarker((short) 2, hero.x, hero.y);
					Collision.shakeLevel = RandomUtil.nextInRange(6, 20);
					GameScreen.addEffect((short) 112, 0, hero.x, hero.y,
							facing, stage);
					particles.addElement(new Particle(hero.x, hero.y));
				}
				break;
			}
			case 401 : {
				// Resolves on the spot at the target's position and calls finishAction. It uses
				// break rather than return, so it still reaches the push-aside and applyEffects
				// steps.
				attackFlag = 1;
				posX = target.x;
				posY = target.y;
				GameScreen.addMarker((short) 4, posX, posY);
				GameScreen.addEffect((short) 63, 0, posX, posY, facing, stage);
				GameScreen.addEffect((short) 110, 0, posX, posY, facing, stage);
				Collision.shakeLevel = RandomUtil.nextInRange(1, 5);
				finishAction();
				break;
			}
			case 402 : {
				// Unlike 400, this case starts from a fresh particles list. Afterwards it loads
				// animA with repeatCount 4 and sets a 30-tick timer.
				particles = new ObjectList();
				for (int i = 0; i < spawns.size(); i++) {
					SpawnEntry sHero = (SpawnEntry) spawns.elementAt(i);
					if (sHero == null) {
						continue;
					}
					Actor2 hero = Actor2.find((int) sHero.targetId, sHero.targetType);
					if (hero == null) {
						continue;
					}
					GameScreen.addMarker((short) 2, hero.x, hero.y);
					Collision.shakeLevel = RandomUtil.nextInRange(6, 20);
					GameScreen.addEffect((short) 112, 0, hero.x, hero.y,
							facing, stage);
					particles.addElement(new Particle(hero.x, hero.y));
				}
				repeatCount = 4;
				animA = new Animation(32, 45, 45, (byte) 5, repeatCount);
				timer = 30;
				duration = 12;
				posY = caster.y;
				break;
			}
			case 405 : {
				slotCount = 5;
				// frameTable holds running start offsets for animation data 19 to 22, with one
				// spare tick between each: frameTable[i] = length of data i+18 + frameTable[i-1] +
				// 1. For example, lengths 10, 8, 6 and 4 give 0, 11, 20, 27 and 32.
				frameTable = new int[slotCount];
				frameTable[0] = 0;
				for (short i = 1; i < 5; i++) {
					AnimationData mr = new AnimationData(
							(short) (i + 18), 0);
					frameTable[i] = mr.frames.length + frameTable[i - 1] + 1;
				}
				for (int i = 0; i < spawns.size(); i++) {
					SpawnEntry sHero = (SpawnEntry) spawns.elementAt(i);
					if (sHero == null) {
						continue;
					}
					Actor2 hero = Actor2.find((int) sHero.targetId, sHero.targetType);
					if (hero == null) {
						continue;
					}
					Particle pp = new Particle();
					pp.victim = hero;
					pp.order = i;
					// Each delay is -5 times the spawn index, so successive targets start 5 ticks
					// apart, and the index counts skipped entries too. lifetime is the last
					// offset, 32 in the example above.
					pp.delay = 0 - i * 5;
					pp.lifetime = frameTable[slotCount - 1];
					projectiles.addElement(pp);
				}
				break;
			}
			case 403 : {
				attackFlag = 1;
				posX = target.x;
				posY = target.y;
				GameScreen.addMarker((short) 8, posX, posY);
				GameScreen.addEffect((short) 63, 0, posX, posY, facing, stage);
				GameScreen.addEffect((short) 110, 0, posX, posY, facing, stage);
				Collision.shakeLevel = RandomUtil.nextInRange(1, 5);
				finishAction();
				break;
			}
			case 407 : {
				slotCount = 5;
				// Same layout as case 405, but the lengths come from animation data 46 to 49.
				frameTable = new int[slotCount];
				frameTable[0] = 0;
				for (short i = 1; i < 5; i++) {
					AnimationData mr = new AnimationData(
							(short) (i + 45), 0);
					frameTable[i] = mr.frames.length + frameTable[i - 1] + 1;
				}
				for (int i = 0; i < spawns.size(); i++) {
					SpawnEntry sHero = (SpawnEntry) spawns.elementAt(i);
					if (sHero == null) {
						continue;
					}
					Actor2 hero = Actor2.find((int) sHero.targetId, sHero.targetType);
					if (hero == null) {
						continue;
					}
					Particle pp = new Particle();
					pp.victim = hero;
					pp.order = i;
					pp.delay = 0 - i * 5;
					pp.lifetime = frameTable[slotCount - 1];
					projectiles.addElement(pp);
				}
				break;
			}
			case 406 : {
				timer = new AnimationData((short) 37, 0).frames.length;
				AnimationData mr = new AnimationData((short) 17, 0);
				// Computes three start points counted back from T, the length of data 37.
				// frameTable[0] is T minus the lengths of data 17, 38 and 40, [1] is T minus 38
				// and 40, and [2] is T minus 40. For example, T 60 with lengths 10, 8 and 6 gives
				// 36, 46 and 54.
				frameTable = new int[3];
				frameTable[0] = this.timer - mr.frames.length;
				AnimationData lantian1 = new AnimationData((short) 38, 0);
				frameTable[0] -= lantian1.frames.length;
				frameTable[1] = this.timer - lantian1.frames.length;
				AnimationData lantian = new AnimationData((short) 40, 0);
				frameTable[0] -= lantian.frames.length;
				frameTable[1] -= lantian.frames.length;
				frameTable[2] = this.timer - lantian.frames.length;
				stage.startAnimation((short) 14, 2000);
				stage.startAnimation((short) 15, 2000);
				stage.startAnimation((short) 37, 0);
				stage.startAnimation((short) 13, 0);
				Collision.shakeLevel = RandomUtil.nextInRange(6, 20);
				GameScreen.addEffect((short) 112, 0, stage.x, stage.y,
						facing, stage);
				break;
			}
			case 409 : {
				// timer starts at 1 and is carried through the loop: frameTable[i] = length of
				// data i+29 + timer + 1, and timer then takes that value. Lengths 5 and 7 give 7
				// and 15. Data 33's length, say 4, is added afterwards, making timer 19.
				slotCount = 2;
				timer = 1;
				frameTable = new int[slotCount];
				for (short i = 0; i < slotCount; i++) {
					AnimationData mr = new AnimationData(
							(short) (i + 29), 0);
					frameTable[i] = mr.frames.length + timer + 1;
					timer = frameTable[i];
				}
				AnimationData mr = new AnimationData((short) 33, 0);
				timer += mr.frames.length;
				stage.startAnimation((short) 29, 0);
				break;
			}
			case 411 : {
				// Same chain as case 409, using data 41 and 42 for the table and adding data 45's
				// length at the end.
				slotCount = 2;
				timer = 1;
				frameTable = new int[slotCount];
				for (short i = 0; i < slotCount; i++) {
					AnimationData mr = new AnimationData(
							(short) (i + 41), 0);
					frameTable[i] = mr.frames.length + timer + 1;
					timer = frameTable[i];
				}
				AnimationData mr = new AnimationData((short) 45, 0);
				timer += mr.frames.length;
				stage.startAnimation((short) 41, 0);
				break;
			}
			case 408 : {
				// slotCount is half the frame count of data 26, and projectiles is emptied before
				// one Particle per spawn entry is added.
				slotCount = new AnimationData((short) 26, 0).frames.length / 2;
				projectiles.removeAllElements();
				AnimationData mr = new AnimationData((short) 35, 0);
				Actor2 hero = null;
				int maxTime = 0;
				for (int i = 0; i < spawns.size(); i++) {
					SpawnEntry sHero = (SpawnEntry) spawns.elementAt(i);
					if (sHero == null) {
						continue;
					}
					hero = Actor2.find((int) sHero.targetId, sHero.targetType);
					if (hero != null) {
						// maxTime is 3 plus one per whole 18 units of gap between stage and hero.
						// When the hero is to the right, the gap is measured from stage's right
						// edge. For example, stage.x 20, width 40 and hero.x 200 give 3 + 140 / 18
						// = 10.
						if (stage.x < hero.x) {
							maxTime = 3 + (hero.x
									- stage.x - stage.width) / 18;
						} else {
							maxTime = 3 + (stage.x - hero.x) / 18;
						}
					}
					Particle pp = new Particle(stage.x,
							stage.y);
					pp.lifetime = maxTime;
					// direction is 2 for a hero to the right of stage and 0 otherwise, and
					// slotIndex keeps the spawn index.
					pp.direction = stage.x < hero.x ? 2 : 0;
					pp.slotIndex = i;
					projectiles.addElement(pp);
				}
				mr = new AnimationData((short) 28, 0);
				// maxTime here is the value left by the last spawn entry whose hero was found. For
				// example, slotCount 6, maxTime 10 and an 8-frame data 28 give timer 27.
				this.timer = this.slotCount + maxTime + 3
						+ mr.frames.length;
				stage.startAnimation((short) 25, 0);
				stage.startAnimation((short) 26, 0);
				stage.startAnimation((short) 27, 0);
				Collision.shakeLevel = RandomUtil.nextInRange(6, 20);
				GameScreen.addEffect((short) 112, 0, stage.x, stage.y,
						facing, stage);
				break;
			}
			case 410 : {
				slotCount = new AnimationData((short) 26, 0).frames.length / 2;
				projectiles.removeAllElements();
				AnimationData mr = new AnimationData((short) 35, 0);
				Actor2 hero = null;
				int maxTime = 0;
				for (int i = 0; i < spawns.size(); i++) {
					SpawnEntry sHero = (SpawnEntry) spawns.elementAt(i);
					if (sHero == null) {
						continue;
					}
					hero = Actor2.find((int) sHero.targetId, sHero.targetType);
					if (hero != null) {
						if (stage.x < hero.x) {
							maxTime = 3 + (hero.x
									- stage.x - stage.width) / 18;
						} else {
							maxTime = 3 + (stage.x - hero.x) / 18;
						}
					}
					// Same as case 408, except each Particle starts at the hero's position instead
					// of at stage.
					Particle pp = new Particle(hero.x, hero.y);
					pp.lifetime = maxTime;
					pp.direction = stage.x < hero.x ? 2 : 0;
					pp.slotIndex = i;
					projectiles.addElement(pp);
				}
				mr = new AnimationData((short) 28, 0);
				this.timer = this.slotCount + maxTime + 3
						+ mr.frames.length;
				stage.startAnimation((short) 25, 0);
				stage.startAnimation((short) 26, 0);
				stage.startAnimation((short) 27, 0);
				Collision.shakeLevel = RandomUtil.nextInRange(6, 20);
				GameScreen.addEffect((short) 112, 0, stage.x, stage.y,
						facing, stage);
				break;
			}
			default :
				break;
		}
		// Runs only for the local player's actions and only after the switch, so any spawn changes
		// made by a case are already in place.
		if (caster == GameScreen.localPlayer) {
			// push targets standing close to the local player aside
			for (int count = 0; count < spawns.size(); count++) {
				SpawnEntry sHero = (SpawnEntry) spawns.elementAt(count);
				if (sHero == null) {
					continue;
				}
				// With shakeMode 1, every found target is only flagged struck. Otherwise only
				// targets of actorType 1 within 32 units of the caster horizontally are moved.
				if (GameScreen.shakeMode == 1) {
					Actor2 hero = Actor2.find((int) sHero.targetId, sHero.targetType);
					if (hero != null) {
						hero.struck = true;
					}
				} else {
					Actor2 hero = Actor2.find((int) sHero.targetId, sHero.targetType);
					if (hero != null && hero.actorType == 1) {
						int d = RandomUtil.abs(caster.x - hero.x);
						if (d < 32) {
							// The target moves by dir * (d - 22) and gets knockback (54 - d) / 2 *
							// dir. With dir 1, d 10 moves it 12 left with knockback 22, while d 30
							// moves it 8 right with knockback 12.
							hero.x += dir * (d - 32 + 10);
							hero.knockback = (54 - d) / 2 * dir;
							// A target not in state 4 or 2 and with hp above 0 is put into state
							// 3, with its state timer reset and its state refreshed. Otherwise its
							// knockback and vertical speed are zeroed, though the x shift above
							// still stands.
							if (hero.state != 4 && hero.state != 2&& hero.hp > 0) {
								hero.state = 3;
								hero.stateTimer = 0;
								hero.refreshState();
							} else {
								hero.knockback = 0;
								hero.verticalSpeed = 0;
							}
						}
					}
				}
			}
		}
		// Effects on spawns are applied only while the action is not finished. If that leaves the
		// spawn list empty, the scene is marked dead and false is returned.
		if (!finished) {
			applyEffects(spawns, caster, false);
			if (spawns.size() == 0) {
				dead = true;
				return false;
			}
		}
		return true;
	}

}
