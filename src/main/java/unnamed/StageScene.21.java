/*
 * Runs a staged combat action one phase at a time. Each update method reads the inherited phase
 * counter, and at chosen phase values it plays sounds, moves the shared world actor through lift,
 * drift, x and y, and adds Projectile or Particle objects to effects. It also calls triggerEffect
 * on target or on actors looked up from spawns. On every call each method advances the objects it
 * owns and drops expired ones. It calls finishAction once phase reaches endPhase (mostly only
 * after effects is empty) or once an isSideAlive check holds. Each method casts every effects
 * element to one type, so effects must hold only the type that the running method expects.
 */
package unnamed;

final public class StageScene extends Actor
{
	/**
	 * Index of the next spawns entry that updateWaveSpawnPhase aims at; the shown code only ever
	 * increments it.
	 */
	private int spawnIndex;
	/**
	 * Offset table; updateSpreadPhase2 reads starOffsets[4][0] as the x offset from this actor for
	 * its energy particle and effect line, so the table needs at least five rows.
	 */
	private int[][] starOffsets;
	/**
	 * Actor that the single-target phases aim at and pass to triggerEffect; its position, height
	 * and lift are used without null checks, so it must be set before those phases run.
	 */
	private Actor2 target;
	/**
	 * Shared list of live projectiles or particles for the current phase method; removals step the
	 * index back so that no element is skipped.
	 */
	private ObjectList effects;
	/**
	 * Trail particles left by updateHomingPhase, aged by hand and dropped after two updates.
	 */
	private ObjectList particles2;
	/**
	 * Anchor position that each jittered shot resets x and y to, so random offsets never pile up
	 * from shot to shot; updateSpawnPhase also uses it as the world's return point.
	 */
	private int phase_savedX2;
	private int phase_savedY2;

	/**
	 * At phase 10, fires two shots at each live spawn target from randomly jittered muzzle
	 * positions, then adds untargeted shots while effects holds fewer than 8; later calls fly the
	 * shots and land the hits.
	 */
	private void updateVolleyPhase()
	{
		SpawnEntry spawn;
		Actor2 fly;

		// Phase 2 fixes the anchor that every shot fired at phase 10 returns to.
		if (phase == 2) {
			x += phase_savedX2;
			phase_savedX2 = x;
			phase_savedY2 = y;
		}

		if (phase == 10) {
			playSound((byte)32);
			for (int k1 = 0; k1 < spawns.size(); ++k1) {
				spawn = (SpawnEntry)spawns.elementAt(k1);
				if (spawn == null) {
					continue;
				}

				// Null entries and actors that findActor cannot find are skipped, so a missing
				// target gets no shots and no hit.
				fly = Actor2.findActor((int)spawn.typeId, spawn.id);
				if (fly == null) {
					continue;
				}

				for (int j2 = 0; j2 < 2; ++j2) {
					Projectile fly2 = new Projectile();
					// Horizontal jitter moves forward for side 0 and backward for other sides;
					// vertical jitter uses nextSigned(25).
					if (side == 0) {
						x += RandomUtil.nextInt(10);
					} else {
						x -= RandomUtil.nextInt(10);
					}

					y += RandomUtil.nextSigned(25);
					// Aims at the target's vertical middle: its y minus half its height, taken
					// relative to the jittered muzzle.
					int i4 = fly.x - x;
					int j4 = fly.y - fly.height / 2 - y;

					Projectile projectile = launchProjectile(i4, j4, fly2);
					// The sprite frame is taken from the flight direction through angleOf and
					// toAngle, so the shot is drawn pointing along (i4, j4).
					projectile.frame = toAngle(RandomUtil.angleOf(i4, j4));

					GameScreen.spawnEffect((short)3, 0, x, y, side, mirror);

					// Only the first of each pair hits the target.
					if (j2 == 0) {
						projectile.target = fly;
					}

					effects.addElement(projectile);
					// Restores the anchor so the next shot's jitter starts from the same point.
					x = phase_savedX2;
					y = phase_savedY2;
				}
			}

			if (effects.size() < 8) {
				for (int i = 0; i < 8 - effects.size(); ++i) {
					Projectile fly1 = new Projectile();
					if (side == 0) {
						x += RandomUtil.nextInt(10);
					} else {
						x -= RandomUtil.nextInt(10);
					}

					y += RandomUtil.nextSigned(25);
					// Untargeted shots travel 120 plus a random spread sideways and a random
					// amount vertically; for side 0 the horizontal sign is flipped.
					int l2 = 120 + RandomUtil.nextSigned(30);
					int k4 = RandomUtil.nextSigned(50);
					if (side == 0) {
						l2 = -l2;
					}

					Projectile projectile = launchProjectile(l2, k4, fly1);

					projectile.frame = toAngle(RandomUtil.angleOf(l2, k4));

					GameScreen.spawnEffect((short)3, 0, x, y, side, mirror);

					effects.addElement(projectile);
					x = phase_savedX2;
					y = phase_savedY2;
				}
			}
		}

		/* Move projectiles. */
		for (int index = 0; index < effects.size(); ++index) {
			Projectile projectile = (Projectile)effects.elementAt(index);
			projectile.update();
			// The hit fires on the single update where age equals duration, so it happens once;
			// shots without a target only fly.
			if (projectile.age == projectile.duration && projectile.target != null) {
				GameScreen.spawnEffect((short)1, 0, projectile.x + RandomUtil.nextSigned(5), projectile.y + RandomUtil.nextSigned(5), side, mirror);
				triggerEffect(0, projectile.target);
			}

			// A shot stays in effects until its age passes duration + 10; with duration 6, for
			// example, it is removed at age 17, and this delays the finish check below.
			if (projectile.age > projectile.duration + 10) {
				effects.removeElement(projectile);
				// Stepping back is needed because removeElement shifts later elements down one
				// slot; without it the next shot would miss its update this call.
				--index;
			}
		}

		// Finishes only after endPhase once every shot has left effects.
		if (phase >= endPhase && effects.size() == 0) {
			finishAction();
		}
	}

	private void updateSpawnPhase()
	{
		// Ends early when isSideAlive(1) holds; world.moving is cleared only on the normal ending.
		// Because the method does not return here, the rest of the update still runs this call.
		if ((phase >= endPhase && effects.size() == 0) || isSideAlive(1)) {
			if (!isSideAlive(1)) {
				world.moving = false;
			}

			finishAction();
		}

		if (phase == 10 || phase == 24) {
			playSound((byte)10);
		}

		if (phase == 32 || phase == 18) {
			playSound((byte)7);
		}

		// Phases 0 to 8 shake the world by 3 units around x: phases 0 and 4 shift it right, phases
		// 2 and 8 shift it left, and other phases leave it.
		if (phase <= 8) {
			if (phase == 0 || phase == 4) {
				world.x = x + 3;
			}

			if (phase == 2 || phase == 8) {
				world.x = x - 3;
			}
		} else if (phase < endPhase) {
			// Phase 10 always uses line mode 0; after that, every phase divisible by 4 picks a
			// mode from nextInt(4) and a particle count from nextRange(2, 5), and hits target.
			if (phase == 10) {
				spawnLinePattern(0, baseX + RandomUtil.nextSigned(30), baseY - 10 + RandomUtil.nextSigned(30), RandomUtil.nextRange(2, 5));
				triggerEffect(0, target);
			} else if (phase % 4 == 0) {
				spawnLinePattern(RandomUtil.nextInt(4), baseX + RandomUtil.nextSigned(30), baseY - 10 + RandomUtil.nextSigned(30), RandomUtil.nextRange(2, 5));
				triggerEffect(0, target);
			}

			// While the world is moving it stops when nextInt(5) returns 0; while it is still it
			// starts again when nextInt(3) returns 0 and jumps to a random spot around baseX and
			// baseY.
			if (world.moving) {
				if (RandomUtil.nextInt(5) == 0) {
					world.moving = false;
				}
			} else if (RandomUtil.nextInt(3) == 0) {
				world.moving = true;
				world.x = baseX + RandomUtil.nextSigned(30);
				world.y = baseY + RandomUtil.nextSigned(30);
			}

			if (RandomUtil.nextInt(5) == 0) {
				Particle particle2 = new Particle();
				particle2.x = baseX + RandomUtil.nextSigned(30);
				particle2.y = baseY + RandomUtil.nextSigned(30);
				particle2.frame = 4;
				particle2.lifetime = 3;
				particle2.variant = RandomUtil.nextInt(2) == 0 ? 0 : 2;
				effects.addElement(particle2);
				updateRandomValue(3, 5, 10, false);
			}
		}

		// Two phases before the end, a particle marks the anchor the world returns to at endPhase.
		if (phase == endPhase - 2) {
			Particle particle1 = new Particle();
			particle1.x = phase_savedX2;
			particle1.y = phase_savedY2;
			particle1.frame = 4;
			particle1.lifetime = 2;
			particle1.variant = side;
			effects.addElement(particle1);
		}

		if (phase == endPhase) {
			world.moving = false;
			world.x = phase_savedX2;
			world.y = phase_savedY2;
		}

		// Particles advance by update() and are removed once age reaches lifetime.
		for (int index = 0; index < effects.size(); ++index) {
			Particle particle = (Particle)effects.elementAt(index);
			particle.update();
			if (particle.age >= particle.lifetime) {
				effects.removeElement(particle);
				--index;
			}
		}
	}

	// Spawns a row or column of particles; the mode picks the layout, movement and frame.
	private void spawnLinePattern(int a_mode, int originX, int originY, int count)
	{
		// Mode 0 lays particles 7 apart in a row, running right for side 2 and left otherwise, all
		// rising at dy -7. Modes 1 to 3 stack them 7 apart downward and move them sideways. Any
		// other mode adds nothing.
		if (a_mode == 0) {
			for (int i = 0; i < count; ++i) {
				Particle part = new Particle();
				part.y = originY;
				if (side == 2) {
					part.x = originX + i * 7;
				} else {
					part.x = originX - i * 7;
				}
				part.dy = -7;
				part.frame = 2;
				part.lifetime = 5;
				part.variant = RandomUtil.nextInt(2) == 0 ? 0 : 2;
				effects.addElement(part);
			}

		} else if (a_mode == 1) {
			for (int i = 0; i < count; ++i) {
				Particle part = new Particle();
				part.y = originY + i * 7;
				part.x = originX;
				part.dx = -5;
				part.frame = 3;
				part.lifetime = 5;
				part.variant = RandomUtil.nextInt(2) == 0 ? 0 : 2;
				effects.addElement(part);
			}

		} else if (a_mode == 2) {
			for (int i = 0; i < count; ++i) {
				Particle part = new Particle();
				part.y = originY + i * 7;
				part.x = originX;
				part.dx = -3;
				// Modes 2 and 3 move right for side 0 and left otherwise; mode 1 always moves left
				// at dx -5.
				if (side == 0) {
					part.dx = 3;
				}

				part.frame = 0;
				part.lifetime = 4;
				part.variant = RandomUtil.nextInt(2) == 0 ? 0 : 2;
				effects.addElement(part);
			}

		} else if (a_mode == 3) {
			for (int i = 0; i < count; ++i) {
				Particle part = new Particle();
				part.y = originY + i * 7;
				part.x = originX;
				part.dx = -3;
				if (side == 0) {
					part.dx = 3;
				}

				part.frame = 1;
				part.lifetime = 4;
				part.variant = RandomUtil.nextInt(2) == 0 ? 0 : 2;
				effects.addElement(part);
			}

		}
	}

	/**
	 * Two-particle form of line modes 0 and 1, with 15-unit spacing and lifetime 4; it always adds
	 * exactly two particles, whatever count is.
	 */
	private void spawnPairPattern(int a_mode, int originX, int originY, int count)
	{
		if (a_mode == 0) {
			for (int i = 0; i < 2; ++i) {
				Particle part = new Particle();
				part.y = originY;
				if (side == 2) {
					part.x = originX + i * 15;
				} else {
					part.x = originX - i * 15;
				}
				part.dy = -7;
				part.frame = 2;
				part.lifetime = 4;
				part.variant = RandomUtil.nextInt(2) == 0 ? 0 : 2;
				effects.addElement(part);
			}

		} else if (a_mode == 1) {
			for (int i = 0; i < 2; ++i) {
				Particle part = new Particle();
				part.y = originY + i * 15;
				part.x = originX;
				part.dx = -5;
				part.frame = 3;
				part.lifetime = 4;
				part.variant = RandomUtil.nextInt(2) == 0 ? 0 : 2;
				effects.addElement(part);
			}

		}
	}

	private void updateEntrancePhase()
	{
		// Phase 2 puts this actor 14 units right of baseX (left for side 2) and half the world's
		// height above baseY, and moves the world under it at baseY.
		if (phase == 2) {
			int dx = 14;
			if (side == 2) {
				dx = -14;
			}

			x = baseX + dx;
			y = baseY - world.height / 2;
			world.x = x;
			world.y = baseY;
		}

		if (phase == 4) {
			world.moving = false;
		}

		// Phase 5 steps back by the same 14 units and sends up three particles spaced 7 apart from
		// the new spot.
		if (phase == 5) {
			int dx = -14;
			if (side == 2) {
				dx = 14;
			}

			x += dx;
			for (int sx = 0; sx < 3; ++sx) {
				Particle header = new Particle();
				header.y = y;
				if (side == 2) {
					header.x = x + sx * 7;
				} else {
					header.x = x - sx * 7;
				}

				header.dy = -10;
				header.frame = 2;
				header.lifetime = 5;
				effects.addElement(header);
			}

		}

		// Phases 6 to 10 raise world lift by 10 and target lift by 12 per phase, so phase 8 gives
		// 20 and 24. Phases 11 to 14 hold them at 50 and 60, with drift +5 for side 0 and -5
		// otherwise.
		if (phase > 5) {
			if (phase < 11) {
				world.lift = 10 * (phase - 6);
				target.lift = 12 * (phase - 6);
			} else if (phase < 15) {
				world.lift = 50;
				target.lift = 60;
				world.drift = -5;
				if (side == 0) {
					world.drift = 5;
				}
			}
		}

		if (phase == 8) {
			playSound((byte)7);
			triggerEffect(0, target);
		}

		for (int index = 0; index < effects.size(); ++index) {
			Particle particle = (Particle)effects.elementAt(index);
			particle.update();
			if (particle.age >= particle.lifetime) {
				effects.removeElement(particle);
				--index;
			}
		}

		// The phase-13 particles start at y - world.lift, which is 50 at this phase, so they
		// appear at the raised height.
		if (phase == 13) {
			playSound((byte)7);
			triggerEffect(1, target);
			for (int i = 0; i < 3; ++i) {
				Particle header = new Particle();
				header.y = y - world.lift + i * 7;
				header.x = x;
				header.dx = -3;
				if (side == 0) {
					header.dx = 3;
				}

				header.frame = 0;
				header.lifetime = 4;
				effects.addElement(header);
			}

		}

		// Lift is zeroed before finishing so the world is not left in the air.
		if (phase >= endPhase && effects.size() == 0) {
			updateRandomValue(3, 5, 10, false);
			world.lift = 0;
			finishAction();
		}
	}

	private void updateRushPhase()
	{
		// The return keeps finishAction from running while the rush is under way; the rush is cut
		// short once isSideAlive(1) holds.
		if (phase <= endPhase && !isSideAlive(1)) {
			if (phase == 1) {
				playSound((byte)3);
			}

			// Phases 0 to 4 raise lift by 40 per phase (160 at phase 4) while drifting at
			// swingSpeed; phases 5 to 7 set world.moving.
			if (phase < 5) {
				world.lift = 40 * phase;
				world.drift = swingSpeed;
			} else if (phase < 8) {
				world.moving = true;
			}

			// Phase 5 snaps the world back to baseX and holds it at lift 100, ready for the
			// phase-6 impact.
			if (phase == 5) {
				world.x = baseX;
				world.drift = 0;
				world.lift = 100;
			}

			if (phase == 6) {
				playSound((byte)14);
				updateRandomValue(2, 5, 10, false);
				world.lift = 0;
				triggerEffect(1, target);
				GameScreen.spawnEffect((short)1, 0, baseX + RandomUtil.nextSigned(5), target.y - target.height / 2 + RandomUtil.nextSigned(5), side, mirror);
				GameScreen.spawnEffect((short)90, 0, baseX, target.y + 10, side, mirror);
			}
			return;
		}

		// After the rush, homeX records the current x unless side 1 is alive; triggerEffect and
		// finishAction run on every call that reaches here.
		if (!isSideAlive(1)) {
			world.homeX = x;
			world.moving = false;
			world.lift = 0;
		}

		triggerEffect(0, target);

		finishAction();
	}

	private void updateSwingPhase()
	{
		// Finishes once phase passes endPhase or isSideAlive(1) holds; the method does not return,
		// so the arcs below still update this call.
		if (phase > endPhase || isSideAlive(1)) {
			if (!isSideAlive(1)) {
				world.homeX = x;
				world.lift = 0;
				world.drift = 0;
			}

			finishAction();
		}

		// First arc: lift is 0, 10, 20 for phases 0 to 2 and 30, 20, 10 for phases 3 to 5, then
		// lands at phase 6.
		if (phase < 3) {
			world.lift = 10 * phase;
			world.drift = swingSpeed;
		} else if (phase < 6) {
			world.lift = 10 * (6 - phase);
			world.drift = swingSpeed;
		}

		if (phase == 6) {
			world.lift = 0;
			world.drift = 0;
		}

		// Phase 17 turns the world around and sets swingSpeed to +20 when the new facing is 2 and
		// -20 when it is 0, so the second arc drifts the new way.
		if (phase == 17) {
			world.facing = world.facing == 0 ? 2 : 0;
			swingSpeed = 20;
			if (world.facing == 0) {
				swingSpeed = -20;
			}

			triggerEffect(0, target);
		}

		if (phase == 8 || phase == 13) {
			playSound((byte)7);
			GameScreen.spawnEffect((short)1, 0, baseX + RandomUtil.nextSigned(5), target.y - target.height / 2 + RandomUtil.nextSigned(5), side, mirror);
		}

		// Second arc: lift 5 to 20 over phases 18 to 21, then 15 down to 0 over phases 22 to 25.
		if (phase > 17) {
			if (phase < 22) {
				world.lift = 5 * (phase - 17);
				world.drift = swingSpeed;
			} else if (phase < 26) {
				world.lift = 5 * (25 - phase);
				world.drift = swingSpeed;
			}
		}
	}

	private void updateHomingPhase()
	{
		Projectile head;
		Particle particle;

		for (int index = 0; index < effects.size(); ++index) {
			head = (Projectile)effects.elementAt(index);
			// Leave a short-lived trail particle behind each missile.
			particles2.addElement(particle = new Particle(head.x, head.y));
			// Each trail particle shows a random frame from effectSprite.
			particle.frame = RandomUtil.nextInt(effectSprite.frameCount);
			head.update();
			// head.target is used without a check; every missile added here is given a target at
			// phase 2.
			if (head.age >= head.duration) {
				GameScreen.spawnEffect((short)1, 0, head.target.x + RandomUtil.nextSigned(5), head.target.y - head.target.height / 2 + RandomUtil.nextSigned(5), side, mirror);

				effects.removeElement(head);
				--index;
			}

		}

		// Trail particles are aged by hand instead of by update(), so they stay where they were
		// dropped and disappear after two updates.
		for (int index = 0; index < particles2.size(); ++index) {
			particle = (Particle)particles2.elementAt(index);
			particle.age++;
			if (particle.age >= 2) {
				particles2.removeElement(particle);
				--index;
			}
		}

		// Phase 2 launches one homing missile at each live spawn target, skipping null entries and
		// actors that cannot be found.
		if (phase == 2) {
			playSound((byte)18);
			for (int index = 0; index < spawns.size(); ++index) {
				SpawnEntry spawn = (SpawnEntry)spawns.elementAt(index);
				if (spawn == null) {
					continue;
				}

				Actor2 fly = Actor2.findActor((int)spawn.typeId, spawn.id);
				if (fly == null) {
					continue;
				}

				head = new Projectile();

				head = launchProjectile(
											fly.x - x,
											fly.y - fly.height / 2 - y,
											head
											);

				head.target = fly;
				effects.addElement(head);
			}

		}

		if (phase >= endPhase && effects.size() == 0) {
			finishAction();
		}
	}

	private void updateChargePhase()
	{
		// Unlike updateRushPhase, this uses a strict phase < endPhase, so finishAction can run on
		// the endPhase call itself.
		if (phase < endPhase && !isSideAlive(1)) {
			if (phase == 1) {
				playSound((byte)3);
			}

			// Lift rises by 70 per phase to 280 at phase 4, holds at 330 through phase 10, then
			// falls by 110 per phase: 220, 110, then 0 at phase 13.
			if (phase < 5) {
				world.lift = 70 * phase;
			} else if (phase >= 5 && phase <= 10) {
				world.lift = 330;
			} else if (phase <= 13) {
				world.lift = (13 - phase) * 110;
			}

			if (phase == 10) {
				world.x = baseX;
				world.y = baseY;
			}

			// Phase 13 is the landing: it zeroes lift and spawns the impact effects, and adds the
			// hit spark on target only when side 2 is not alive.
			if (phase == 13) {
				playSound((byte)15);
				updateRandomValue(3, 5, 10, false);
				world.lift = 0;
				if (!isSideAlive(2)) {
					GameScreen.spawnEffect((short)1, 0, baseX + RandomUtil.nextSigned(5), target.y - target.height / 2 + RandomUtil.nextSigned(5), side, mirror);
				}

				GameScreen.spawnEffect((short)9, 0, baseX, baseY, side, mirror);
				triggerEffect(2, target);
				if (stageNumber == 22) {
					GameScreen.spawnEffect((short)45, 0, baseX, baseY + 20, side, mirror);
				}
			}
			return;
		}

		if (!isSideAlive(1)) {
			world.homeX = x;
		}

		finishAction();
	}

	private void updateSpreadPhase2()
	{
		Particle energy;

		if (phase == 12) {
			playSound((byte)15);
			// With more than one spawn entry, every live spawn actor is hit; otherwise only target
			// is hit.
			if (spawns.size() > 1) {
				for (int index = 0; index < spawns.size(); ++index) {
					SpawnEntry spawn = (SpawnEntry)spawns.elementAt(index);
					if (spawn == null) {
						continue;
					}

					Actor2 fly = Actor2.findActor((int)spawn.typeId, spawn.id);
					if (fly == null) {
						continue;
					}

					triggerEffect(1, fly);
				}

			} else {
				triggerEffect(1, target);
			}

			GameScreen.spawnEffect((short)8, 0, baseX, baseY, side, mirror);
			// The energy particle starts at starOffsets[4][0] from x and 30 below y, moves 10 per
			// update away from side 2's facing, and lasts 12 updates.
			effects.addElement(energy = new Particle(x + starOffsets[4][0], y + 30));
			energy.dx = -10;
			if (side == 2) {
				energy.dx = 10;
			}

			energy.lifetime = 12;
		}

		if (phase == 18 || phase == 22) {
			playSound((byte)14);
		}

		if (phase == 13) {
			updateRandomValue(1, 6, 12, false);
			int direction = -10;
			if (side == 2) {
				direction = 10;
			}

			// The effect line runs 12 steps of 10 units, so it spans 120 units from the energy
			// particle's start.
			GameScreen.spawnEffectLine((short)62, 0, x + starOffsets[4][0], y + 30, x + starOffsets[4][0] + direction * 12, y + 30, side, mirror);
		}

		for (int index = 0; index < effects.size(); ++index) {
			energy = (Particle)effects.elementAt(index);
			energy.update();
			// The frame flickers between 0 and 1 until the last two updates, then shows frame 2;
			// with lifetime 12 that starts at age 10.
			if (energy.age < energy.lifetime - 2) {
				energy.frame = RandomUtil.nextInt(2);
			} else {
				energy.frame = 2;
			}

			// A trail effect is left every third phase at the particle's position.
			if (phase % 3 == 0) {
				GameScreen.spawnEffect((short)59, 0, energy.x, energy.y, side, mirror);
			}

			if (energy.age >= energy.lifetime) {
				effects.removeElement(energy);
				--index;
			}
		}

		if (phase >= endPhase && effects.size() == 0) {
			finishAction();
			return;
		}
	}

	private void updateTrackingPhase()
	{
		// Finishes on isSideAlive(3) or once all legs are done, and deactivates the attachment
		// unless side 1 is alive; execution continues past finishAction this call.
		if ((phase >= endPhase && effects.size() == 0) || isSideAlive(3)) {
			if (!isSideAlive(1) && world.attachment != null) {
				world.attachment.setActive((byte)0);
			}

			finishAction();
		}

		if (phase == 2 || phase == 12 || phase == 22) {
			playSound((byte)19);
		}

		// Phase 2 starts the world moving, activates the attachment if there is one, and fires the
		// outbound shot at the target's middle.
		if (phase == 2) {
			updateRandomValue(3, 5, 10, false);
			world.moving = true;
			if (world.attachment != null) {
				world.attachment.setActive((byte)1);
			}

			Projectile head = new Projectile();
			int dx = target.x - x;
			int dy = target.y - target.height / 2 - y;
			head.target = target;

			head = launchProjectile(
				dx,
				dy,
				head
				);

			head.frame = 0;
			head.facing = side;
			effects.addElement(head);
		}

		// Outbound shot (frame 0), return leg (frame 1), final leg back to this actor (frame 2).
		for (int index = 0; index < effects.size(); ++index) {
			Projectile head = (Projectile)effects.elementAt(index);
			head.update();
			// For frame 0 and 1 legs, the hit lands once, when age equals duration; a frame 2 leg
			// that reaches duration stops the world, deactivates the attachment and is removed.
			if (head.age >= head.duration) {
				if (head.frame == 2) {
					world.moving = false;
					if (world.attachment != null) {
						world.attachment.setActive((byte)0);
					}

					effects.removeElement(head);
					--index;
				} else if (head.age == head.duration) {
					GameScreen.spawnEffect((short)8, 0, baseX, baseY, side, mirror);
					triggerEffect(1, target);
				}
			}

			// At age 8 the outbound shot is replaced by a homing leg from its current spot to the
			// target's middle, facing the other way.
			if (head.frame == 0 && head.age >= 8) {
				Projectile head2 = new Projectile();
				int dx = target.x - head.x;
				int dy = target.y - target.height / 2 - head.y;
				head2.target = target;

				head2 = launchHomingProjectile(
													dx,
													dy,
													head2,
													head.x,
													head.y,
													target.x,
													target.y - target.height / 2
													);

				head2.frame = 1;
				head2.facing = side == 0 ? 2 : 0;
				effects.addElement(head2);
				effects.removeElement(head);
				--index;
			} else if (head.age >= 22 && head.frame == 1) {
				cooldown = 20;
				Projectile head2 = new Projectile();

				head2 = launchHomingProjectile(
													x - head.x,
													y - head.y,
													head2,
													head.x,
													head.y,
													x,
													y
													);

				head2.frame = 2;
				head2.facing = side;
				effects.addElement(head2);
				effects.removeElement(head);
				--index;
			}

		}

	}

	private void updateAreaPhase()
	{
		Particle header;

		// The particles here are only aged, never moved, and nothing is removed from effects.
		for (int index = 0; index < effects.size(); ++index) {
			header = (Particle)effects.elementAt(index);
			++header.age;
		}

		if (phase == 6) {
			playSound((byte)33);
			updateRandomValue(3, 5, 10, false);
			// Phase 6 hits every live spawn actor at its middle when there is more than one entry,
			// and otherwise hits target at baseX and baseY.
			if (spawns.size() > 1) {
				for (int index = 0; index < spawns.size(); ++index) {
					SpawnEntry spawn = (SpawnEntry)spawns.elementAt(index);
					if (spawn == null) {
						continue;
					}

					Actor2 liquid = Actor2.findActor((int)spawn.typeId, spawn.id);
					if (liquid == null) {
						continue;
					}

					GameScreen.spawnEffect((short)8, 0, liquid.x, liquid.y - liquid.height / 2, side, mirror);
					triggerEffect(1, liquid);
				}

			} else {
				GameScreen.spawnEffect((short)8, 0, baseX, baseY, side, mirror);
				triggerEffect(1, target);
			}
		}

		if (phase >= endPhase) {
			finishAction();
		}
	}

	private void updateHealPhase()
	{
		if (phase < endPhase && !isSideAlive(1)) {
			// 0xA..0x10
			if ((phase >= 10) && (phase <= 16)) {
				// Phases 10 to 12 raise lift to 0, 10, 20 and phases 13 to 15 lower it through 30,
				// 20, 10, all drifting at swingSpeed.
				if (phase < 13) {
					world.lift = 10 * (phase - 10);
					world.drift = swingSpeed;
				} else if (phase < 16) {
					world.lift = 10 * (16 - phase);
					world.drift = swingSpeed;
				}

				if (phase == 16) {
					if (!isSideAlive(2)) {
						// The effect sits two thirds of the target's height above its feet plus
						// 10; for height 30 that is y - 20 + 10 = y - 10.
						GameScreen.spawnEffect((short)25, 0, target.x, target.y - ((target.height / 3) << 1) + 10, side, mirror);
					}

					world.lift = 0;
					world.drift = 0;
					triggerEffect(1, target);
				}
			}

			// 0x12
			if (phase == 18) GameScreen.spawnEffectTimed((short)30, 0, x, y + 10, 200, side, mirror);

			// 0x1A
			if (phase == 26) {
				playSound((byte)5);
				if (!isSideAlive(2)) {
					updateRandomValue(2, 5, 10, false);
					GameScreen.spawnEffect((short)25, 0, target.x, target.y - ((target.height / 3) << 1) + 5, side, mirror);
				}

				world.lift = 0;
				world.drift = 0;
				triggerEffect(1, target);
			}
			// Returning here means finishAction runs only once phase reaches endPhase or side 1 is
			// alive.
			return;
		}

		finishAction();
	}

	private void updateSummonPhase2()
	{
		// 0xC
		// 0x1B
		if ((phase == 12) || (phase == 27)) {
			playSound((byte)13);
			// The hit and its effects apply only while side 2 is not alive, but the sound plays
			// either way.
			if (!isSideAlive(2)) {
				updateRandomValue(2, 5, 10, false);
				GameScreen.spawnEffect((short)25, 0, target.x, target.y - ((target.height / 3) << 1) + 10, side, mirror);
				triggerEffect(0, target);
			}
		}

		// 0xF
		if (phase == 15) GameScreen.spawnEffectTimed((short)30, 0, x, y, 300, side, mirror);

		if ((phase >= endPhase) && (effects.size() == 0)) {
			finishAction();
			return;
		}
	}

	private void updateWaveSpawnPhase()
	{
		// The first phase that fires is 12, because 10 is not a multiple of 4; phases 16 and 24
		// aim at spawns, while 12, 20 and 28 fire strays.
		if ((10 <= phase) && (phase < endPhase) && (phase % 4) == 0)
		{
			// Every 8th phase aims at the next spawned target while any remain; otherwise fire stray shots.
			if ((phase % 8) == 0 && spawnIndex < spawns.size()) {
				playSound((byte)21);
				// spawnIndex moves on even when the entry is null or its actor is missing, so such
				// an entry uses up its turn without a shot.
				SpawnEntry spawn = (SpawnEntry)spawns.elementAt(spawnIndex++);

				Actor2 owner;
				if (spawn != null) {
					if ((owner = Actor2.findActor((int)spawn.typeId, spawn.id)) != null) {
						Projectile fly = new Projectile();
						int offsetX = owner.x - x;
						int offsetY = owner.y - owner.height / 2 - y;
						fly.target = owner;

						fly = launchProjectile(
																offsetX,
																offsetY,
																fly
																);

						effects.addElement(fly);
					}
				}

				updateRandomValue(3, 5, 10, false);
			} else {
				for (int i = 0; i < 2; ++i) {
					Projectile projectile = new Projectile();
					// Each stray shot travels 120 plus a random spread sideways and a random
					// vertical amount, flipped horizontally for side 0, and has no target.
					int offsetX = 120 + RandomUtil.nextSigned(30);
					int offsetY = RandomUtil.nextSigned(50);
					if (side == 0) {
						offsetX = -offsetX;
					}
					Projectile phase_projectileTemp = launchProjectile(offsetX, offsetY, projectile);
					effects.addElement(phase_projectileTemp);
				}
			}
		}

		/* Move projectiles. */
		for (int index = 0; index < effects.size(); ++index) {
			Projectile projectile = (Projectile)effects.elementAt(index);
			projectile.update();
			// Every shot leaves an impact effect when it lands, but only targeted shots call
			// triggerEffect.
			if (projectile.age >= projectile.duration) {
				GameScreen.spawnEffect((short)61, 0, projectile.x, projectile.y, side, mirror);
				if (projectile.target != null) triggerEffect(0, projectile.target);

				effects.removeElement(projectile);
				--index;
			}
		}

		if ((phase >= endPhase) && (effects.size() == 0)) {
			finishAction();
			return;
		}
	}

	private void updateAimedShotPhase()
	{
		// 0xA
		// 0xE
		// 0x12
		if ((phase == 10) || (phase == 14) || (phase == 18)) {
			// Three shots at phases 10, 14 and 18 aim at the target's middle; each is fired only
			// while side 2 is not alive.
			playSound((byte)21);
			if (!isSideAlive(2)) {
				Projectile projectile = new Projectile();

				projectile = launchProjectile(
				target.x - x,
				target.y - target.height / 2 - y,
				projectile
				);

				effects.addElement(projectile);
			}
		}

		/* Move projectiles. */
		for (int index = 0; index < effects.size(); ++index) {
			Projectile projectile = (Projectile)effects.elementAt(index);
			projectile.update();
			if (projectile.age < projectile.duration) continue;

			GameScreen.spawnEffect((short)61, 0, projectile.x, projectile.y, side, mirror);
			// A landing shot hits target only when nextInt(3) returns 0.
			if (RandomUtil.nextInt(3) == 0) triggerEffect(0, target);

			effects.removeElement(projectile);
			--index;
		}

		if ((phase >= endPhase) && (effects.size() == 0)) {
			finishAction();
			return;
		}
	}
}
