/*
 * Runs the frame-by-frame phases of a scripted sequence between the acting actor `world` and
 * `target`, one private method per phase, each driven by the inherited `phaseTime` counter and
 * ended through `finishAction`. Each phase first checks its exit conditions (reaching `phaseEnd`,
 * `isSideAlive` results, leftover entries), then fires effects, movement and spawns keyed to exact
 * frame numbers. State shared across calls lives in the fields: `projectiles` and `particles` hold
 * short-lived objects that are aged and pruned every frame, `spawnIndex` walks the `cursor` list,
 * and `soundEnabled` gates every `Sound.play`.
 */
package unnamed;

public final class StageScene extends Actor {

	/**
	 * Read position in `cursor`; phases two to four advance it by one on every third frame from
	 * frame 18, and once it passes `cursor.size()` they switch to randomized effects instead.
	 */
	private int spawnIndex;
	/**
	 * Checked before every `Sound.play` call in all phases.
	 */
	private boolean soundEnabled;
	/**
	 * Actor that receives `applyAction` and `knockback`; its position anchors the hit effects.
	 */
	private Actor2 target;
	/**
	 * Phase one stores `Projectile` objects here, while the other phases store `Particle` objects
	 * that they age and drop after a few frames; phases two to four keep running past `phaseEnd`
	 * until this list is empty.
	 */
	private ObjectList projectiles;
	/**
	 * Anchor points that each emit an extra copy of the phase's effects; phase one reads its
	 * entries as `Projectile`.
	 */
	private ObjectList particles;
	/**
	 * Falling step for lifting the target in phase one: 12, 10, 8, 6, 4, 2 over frames 1 to 6, a
	 * total rise of 42.
	 */
	private int bounceSpeed;

	/**
	 * Lifts the target over the first frames, holds it up, and strikes it on frames 8 and 12 while
	 * the spawned projectile climbs.
	 */
	private void runPhaseOne() {
		if (phaseTime >= phaseEnd || isSideAlive(3)) {
			// 次へ
			if (!isSideAlive(1)) {
				// World movement and invulnerability are reset only when side 1 is not alive;
				// otherwise they are left for whatever runs next.
				world.velX = 0;
				world.offsetY = 0;
				world.invulnerable = false;
			}
			finishAction();
			return;
		}
		// プロジェクタイルの更新
		for (int i = 0; i < projectiles.size(); i++) {
			Projectile projectile = (Projectile)projectiles.get(i);
			projectile.update();
			// One frame after its start age the projectile turns straight up at 4 per frame, and
			// it is dropped after start age + 7, so it climbs for about six frames.
			if (projectile.age == projectile.startAge + 1) {
				// 方向をかえる
				projectile.vx = 0;
				projectile.vy = -4;
			}
			if (projectile.age > projectile.startAge + 7) {
				projectiles.remove(projectile);
				--i;
			}
		}
		// The target is controlled only during frames 0 to 14.
		if (phaseTime <= 14) {
			if (phaseTime == 1) {
				bounceSpeed = 12;
			}
			// Frame 1 sets the step to 12 and then adds it, so offsetY grows by 12, 10, 8, 6, 4, 2
			// over frames 1 to 6.
			if (phaseTime > 0 && phaseTime <= 6) {
				target.offsetY += bounceSpeed;
				bounceSpeed -= 2;
			}
			// From frame 7 to 14, action -1 is applied again each frame and both actors are
			// pinned: the world takes the target's y, stops, and the offsets are fixed at 40 and
			// 45.
			if (phaseTime > 6) {
				bounceSpeed = 0;
				applyAction(-1, target);
				world.posY = target.posY;
				world.velX = 0;
				world.offsetY = 40;
				target.offsetY = 45;
			} else if (phaseTime == 4) {
				applyAction(-1, target);
				int side = target.posX;
				int posX;
				if (facing == 0) {
					posX = target.posX;
				} else {
					posX = world.posX;
				}
			} else if (phaseTime >= 2) {
				applyAction(-1, target);
			}
		}
		// The two strikes: each one applies action 1, puts an effect on the target's centre and
		// one at the world's front, 20 px ahead in the facing direction.
		if (phaseTime == 8 || phaseTime == 12) {
			if (soundEnabled) {
				float volume = Sound.volume;
				Sound.play();
			}
			updateRandomValue(5, 5, 10, true);
			applyAction(1, target);
			int bulletOffset = 20;
			if (facing == 0) {
				bulletOffset = -20;
			}
			GameScreen.spawnEffect((short)10, 0, target.posX, target.posY - target.offsetY - target.height / 2, facing, depth);
			// Net y is world.posY - offsetY - height/2 - 5, since the -10 and +5 combine.
			GameScreen.spawnEffect((short)108, 2, world.posX + bulletOffset, world.posY - world.offsetY - world.height / 2 - 10 + 5, facing, depth);
		}
		// The only projectile is made on frame 1 at the target's feet, and its second argument is
		// the target's height above groundY.
		if (phaseTime == 1) {
			Projectile projectile = spawnProjectile(0, target.posY - groundY, new Projectile());
			projectile.posX = target.posX;
			projectile.posY = target.posY;
			projectiles.add(projectile);
			int bulletOffset = -5;
			if (facing == 0) {
				bulletOffset = 5;
			}
			GameScreen.spawnEffect((short)181, 0, world.posX + bulletOffset, world.posY + 22, facing, depth);
		}
		// Particle i starts updating only after frame 8 + 4i, so particle 0 moves from frame 9 and
		// particle 1 from frame 13.
		for (int i = 0; i < particles.size(); i++) {
			if (phaseTime > 8 + (i << 2)) {
				Projectile projectile = (Projectile)particles.get(i);
				projectile.update();
			}
		}
	}

	/**
	 * Adds up to three emitter anchors, then from frame 18 fires effects every third frame, either
	 * at the next `cursor` entry's actor or at random points once the list runs out.
	 */
	private void runPhaseTwo() {
		// The phase keeps going past `phaseEnd` while `projectiles` still holds entries; if side 1
		// is alive it ends at once.
		if (phaseTime < phaseEnd || projectiles.size() != 0) {
			if (isSideAlive(1)) {
				finishAction();
				return;
			}
			// The anchors come in on frames 5, 10 and 15: one 30 px ahead at the world's height,
			// then two 10 px behind at 35 above and 35 below; facing 2 mirrors the offsets.
			if (phaseTime == 5) {
				int bulletOffset = 30;
				if (facing == 2) {
					bulletOffset = -30;
				}
				Particle ringParticle = new Particle(world.posX + bulletOffset, world.posY);
				particles.add(ringParticle);
			}
			if (phaseTime == 10) {
				int bulletOffset = -10;
				if (facing == 2) {
					bulletOffset = 10;
				}
				Particle ringParticle = new Particle(world.posX + bulletOffset, world.posY - 35);
				particles.add(ringParticle);
			}
			if (phaseTime == 15) {
				int bulletOffset = -10;
				if (facing == 2) {
					bulletOffset = 10;
				}
				Particle ringParticle = new Particle(world.posX + bulletOffset, world.posY + 35);
				particles.add(ringParticle);
			}
			if ((phaseTime == 22 || phaseTime == 25) && soundEnabled) {
				float volume = Sound.volume;
				Sound.play();
			}
			// Frames 18, 21, 24 and so on emit; `updateRandomValue` below still runs on every
			// frame from 18.
			if (phaseTime >= 18) {
				if (phaseTime % 3 == 0) {
					// Fallback after `cursor` runs out: the world and each anchor fire on their
					// own whenever `roll(3)` returns 0, so a frame may fire none or all of them.
					if (spawnIndex >= cursor.size()) {
						int side = 12;
						if (facing == 0) {
							side = -12;
						}
						int section = 0;
						if (stageId == 182) {
							section = 3;
						}
						if (RandomUtil.roll(3) == 0) {
							// Example: world.posX 100, facing 2 so side 12, dir 1, range(20)
							// giving 5 -> 100 + 12 + 120 + 5 = 237.
							int targetX = world.posX + side + dir * 120 + RandomUtil.range(20);
							// The start point is two thirds of the world's height up plus 10; the
							// target adds -height/2 and range(80), so for height 60 it lands from
							// 30 above to 50 below that point.
							int targetY = world.posY - world.offsetY - (world.height / 3 << 1) + 10;
							targetY += -world.height / 2 + RandomUtil.range(80);
							GameScreen.spawnEffect((short)13, (byte)section, world.posX + side, world.posY - world.offsetY - (world.height / 3 << 1) + 10, targetX, targetY, facing, depth);
						}
						for (int i = 0; i < particles.size(); i++) {
							Particle particle = (Particle)particles.get(i);
							if (RandomUtil.roll(3) == 0) {
								int bulletOffset = -20;
								if (facing == 2) {
									bulletOffset = 20;
								}
								int targetX = particle.x + side + bulletOffset + dir * 120 + RandomUtil.range(20);
								int targetY = particle.y - world.height / 2 + RandomUtil.range(80);
								GameScreen.spawnEffect((short)13, (byte)section, particle.x + side + bulletOffset, particle.y - world.height / 2, targetX, targetY, facing, depth);
							}
						}
					} else {
						// `spawnIndex` moves on even when the entry is null or its actor is not
						// found, so such an entry just uses up one emit frame.
						SpawnEntry entry = (SpawnEntry)cursor.get(spawnIndex);
						++spawnIndex;
						if (entry != null) {
							Actor2 spawnTarget = Actor2.findActor((int)entry.typeId, entry.variant);
							if (spawnTarget != null) {
								int side = 0;
								// Facing passed to the effect: 2 when the spawn target is right of
								// the world, otherwise 0.
								if (world.posX < spawnTarget.posX) {
									side = 2;
								}
								int bulletOffset = 12;
								if (facing == 0) {
									bulletOffset = -12;
								}
								int section = 2;
								if (stageId == 182) {
									section = 3;
								}
								// Unlike the fallback, this effect is aimed by the actor's type
								// and variant instead of by coordinates.
								GameScreen.spawnEffect((short)13, section, world.posX + bulletOffset, world.posY - world.offsetY - (world.height / 3 << 1) + 10, spawnTarget.type, spawnTarget.variant, (byte)side, depth);
								for (int i = 0; i < particles.size(); i++) {
									Particle particle = (Particle)particles.get(i);
									int dexterity = -20;
									if (facing == 2) {
										dexterity = 20;
									}
									GameScreen.spawnEffect((short)13, section, particle.x + bulletOffset + dexterity, particle.y - world.height / 2, spawnTarget.type, spawnTarget.variant, (byte)side, depth);
								}
							}
						}
					}
				}
				updateRandomValue(15, 5, 10, true);
			}
			// Anchors are aged here but never removed, so they keep emitting until the phase ends.
			for (int i = 0; i < particles.size(); i++) {
				Particle particle = (Particle)particles.get(i);
				++particle.age;
			}
			// Nothing in this method adds to `projectiles`, so this only drains leftover entries,
			// each dropped once its age reaches 3.
			for (int i = 0; i < projectiles.size(); i++) {
				Particle envParticle = (Particle)projectiles.get(i);
				++envParticle.age;
				if (envParticle.age >= 3) {
					projectiles.remove(envParticle);
					--i;
				}
			}
			return;
		}
		// 次へ
		finishAction();
	}

	/**
	 * Same emit scheme as phase two, but the world also hops back, hovers and lands, and stage 273
	 * gets paired anchors.
	 */
	private void runPhaseThree() {
		if (phaseTime < phaseEnd || projectiles.size() != 0) {
			if (isSideAlive(1)) {
				finishAction();
				return;
			}
			if (phaseTime < 4) {
				// Frames 0 to 3 push back at 7 per frame against `dir` and rise by 20, 17, 14, 11,
				// which is 62 from a start of 0.
				world.velX = -(dir * 7);
				world.offsetY += 20 - phaseTime * 3;
			} else if (phaseTime < phaseEnd - 3) {
				world.offsetY = 60;
				world.velX = 0;
			} else {
				// In the last three frames offsetY falls 60 -> 20 -> 6 -> 0: divide by 3 while
				// above 10, then snap to the ground.
				if (world.offsetY <= 10) {
					world.offsetY = 0;
				}
				// 戻す
				if (world.offsetY != 0) {
					world.offsetY /= 3;
				}
			}
			if (phaseTime == 5) {
				int bulletOffset = 40;
				if (facing == 2) {
					bulletOffset = -40;
				}
				Particle ringParticle = new Particle(world.posX + bulletOffset, world.posY - world.offsetY);
				particles.add(ringParticle);
			}
			// Stage 273 adds mirrored pairs 45 and 90 above and below the world; other stages add
			// one anchor above on frame 10 and one below on frame 15.
			if (stageId == 273) {
				if (phaseTime == 10) {
					int bulletOffset = 15;
					if (facing == 2) {
						bulletOffset = -15;
					}
					Particle ringParticle = new Particle(world.posX + bulletOffset, world.posY - world.offsetY - 45);
					particles.add(ringParticle);
					ringParticle = new Particle(world.posX + bulletOffset, world.posY - world.offsetY + 45);
					particles.add(ringParticle);
				}
				if (phaseTime == 15) {
					int bulletOffset = 40;
					if (facing == 2) {
						bulletOffset = -40;
					}
					Particle ringParticle = new Particle(world.posX + bulletOffset, world.posY - world.offsetY - 90);
					particles.add(ringParticle);
					ringParticle = new Particle(world.posX + bulletOffset, world.posY - world.offsetY + 90);
					particles.add(ringParticle);
				}
			} else {
				if (phaseTime == 10) {
					int bulletOffset = 15;
					if (facing == 2) {
						bulletOffset = -15;
					}
					Particle ringParticle = new Particle(world.posX + bulletOffset, world.posY - world.offsetY - 45);
					particles.add(ringParticle);
				}
				if (phaseTime == 15) {
					int bulletOffset = 15;
					if (facing == 2) {
						bulletOffset = -15;
					}
					Particle ringParticle = new Particle(world.posX + bulletOffset, world.posY - world.offsetY + 45);
					particles.add(ringParticle);
				}
			}
			if ((phaseTime == 22 || phaseTime == 25) && soundEnabled) {
				float volume = Sound.volume;
				Sound.play();
			}
			if (phaseTime >= 18) {
				if (phaseTime % 3 == 0) {
					if (spawnIndex >= cursor.size()) {
						// In debug mode the fallback effects are not fired, but
						// `updateRandomValue` still runs.
						if (!Game.debugMode) {
							int side = 12;
							if (facing == 0) {
								side = -12;
							}
							// Effect section 4, or 5 for stage 273.
							int section = 4;
							if (stageId == 273) {
								section = 5;
							}
							if (RandomUtil.roll(3) == 0) {
								int targetX = world.posX + side + dir * 120 + RandomUtil.range(20);
								int targetY = world.posY - world.offsetY - (world.height / 3 << 1) + 10;
								targetY += -world.height / 2 + RandomUtil.range(80);
								GameScreen.spawnEffect((short)13, (byte)section, world.posX + side, world.posY - world.offsetY - (world.height / 3 << 1) + 10, targetX, targetY, facing, depth);
							}
							for (int i = 0; i < particles.size(); i++) {
								Particle particle = (Particle)particles.get(i);
								if (RandomUtil.roll(3) == 0) {
									int bulletOffset = -20;
									if (facing == 2) {
										bulletOffset = 20;
									}
									int targetX = particle.x + side + bulletOffset + dir * 120 + RandomUtil.range(20);
									int targetY = particle.y - world.height / 2 + RandomUtil.range(80);
									GameScreen.spawnEffect((short)13, (byte)section, particle.x + side + bulletOffset, particle.y - world.height / 2, targetX, targetY, facing, depth);
								}
							}
						}
					} else {
						SpawnEntry entry = (SpawnEntry)cursor.get(spawnIndex);
						++spawnIndex;
						if (entry != null) {
							Actor2 spawnTarget = Actor2.findActor((int)entry.typeId, entry.variant);
							if (spawnTarget != null) {
								int side = 0;
								if (world.posX < spawnTarget.posX) {
									side = 2;
								}
								int bulletOffset = 12;
								if (facing == 0) {
									bulletOffset = -12;
								}
								int section = 4;
								if (stageId == 273) {
									section = 5;
								}
								GameScreen.spawnEffect((short)13, section, world.posX + bulletOffset, world.posY - world.offsetY - (world.height / 3 << 1) + 10, spawnTarget.type, spawnTarget.variant, (byte)side, depth);
								for (int i = 0; i < particles.size(); i++) {
									Particle particle = (Particle)particles.get(i);
									int dexterity = -20;
									if (facing == 2) {
										dexterity = 20;
									}
									GameScreen.spawnEffect((short)13, section, particle.x + bulletOffset + dexterity, particle.y - world.height / 2, spawnTarget.type, spawnTarget.variant, (byte)side, depth);
								}
							}
						}
					}
				}
				updateRandomValue(15, 5, 10, true);
			}
			for (int i = 0; i < particles.size(); i++) {
				Particle particle = (Particle)particles.get(i);
				++particle.age;
			}
			for (int i = 0; i < projectiles.size(); i++) {
				Particle envParticle = (Particle)projectiles.get(i);
				++envParticle.age;
				if (envParticle.age >= 3) {
					projectiles.remove(envParticle);
					--i;
				}
			}
			return;
		}
		// 次へ
		finishAction();
	}

	/**
	 * A mirrored form of phase three: every anchor and emitter has a twin 150 px away on the other
	 * side that faces the other way, and each anchor stores its own facing in `side`.
	 */
	private void runPhaseFour() {
		if (phaseTime < phaseEnd || projectiles.size() != 0) {
			if (isSideAlive(1)) {
				finishAction();
				return;
			}
			if (phaseTime < 4) {
				world.velX = -(dir * 7);
				world.offsetY += 20 - phaseTime * 3;
			} else if (phaseTime < phaseEnd - 3) {
				world.offsetY = 60;
				world.velX = 0;
			} else {
				if (world.offsetY <= 10) {
					world.offsetY = 0;
				}
				// 戻す
				if (world.offsetY != 0) {
					world.offsetY /= 3;
				}
			}
			// Frame 3 adds a single anchor 150 px behind the world, facing back toward it.
			if (phaseTime == 3) {
				int bulletOffset = -150;
				int side = 2;
				if (facing == 2) {
					bulletOffset = 150;
					side = 0;
				}
				Particle bullet = new Particle(world.posX + bulletOffset, world.posY - world.offsetY);
				bullet.side = side;
				particles.add(bullet);
			}
			if (phaseTime == 5) {
				int bulletOffset = 40;
				if (facing == 2) {
					bulletOffset = -40;
				}
				// The twin sits at posX - bulletOffset + bulletX: facing 0 gives 40 and -190,
				// facing 2 gives -40 and +190.
				int bulletX = -150;
				int side = 2;
				if (facing == 2) {
					bulletX = 150;
					side = 0;
				}
				Particle ringParticle = new Particle(world.posX + bulletOffset, world.posY - world.offsetY);
				ringParticle.side = facing;
				particles.add(ringParticle);
				ringParticle = new Particle(world.posX - bulletOffset + bulletX, world.posY - world.offsetY);
				ringParticle.side = side;
				particles.add(ringParticle);
			}
			if (phaseTime == 10) {
				int bulletOffset = 15;
				if (facing == 2) {
					bulletOffset = -15;
				}
				Particle ringParticle = new Particle(world.posX + bulletOffset, world.posY - world.offsetY - 45);
				ringParticle.side = facing;
				particles.add(ringParticle);
				ringParticle = new Particle(world.posX + bulletOffset, world.posY - world.offsetY + 45);
				ringParticle.side = facing;
				particles.add(ringParticle);
				int bulletX = -150;
				int side = 2;
				if (facing == 2) {
					bulletX = 150;
					side = 0;
				}
				ringParticle = new Particle(world.posX - bulletOffset + bulletX, world.posY - world.offsetY - 45);
				ringParticle.side = side;
				particles.add(ringParticle);
				ringParticle = new Particle(world.posX - bulletOffset + bulletX, world.posY - world.offsetY + 45);
				ringParticle.side = side;
				particles.add(ringParticle);
			}
			if ((phaseTime == 22 || phaseTime == 25) && soundEnabled) {
				float volume = Sound.volume;
				Sound.play();
			}
			if (phaseTime >= 18) {
				if (phaseTime % 3 == 0) {
					if (spawnIndex >= cursor.size()) {
						if (!Game.debugMode) {
							// Fallback twin: the second emitter and its target are both shifted by
							// ±150 and use the opposite facing.
							int bulletOffset = -150;
							int side = 2;
							if (facing == 2) {
								bulletOffset = 150;
								side = 0;
							}
							int bulletX = 12;
							if (facing == 0) {
								bulletX = -12;
							}
							int section = 5;
							if (RandomUtil.roll(3) == 0) {
								int targetX = world.posX + bulletX + dir * 120 + RandomUtil.range(20);
								int targetY = world.posY - world.offsetY - (world.height / 3 << 1) + 10;
								targetY += -world.height / 2 + RandomUtil.range(80);
								GameScreen.spawnEffect((short)13, (byte)section, world.posX + bulletX, world.posY - world.offsetY - (world.height / 3 << 1) + 10, targetX, targetY, facing, depth);
								GameScreen.spawnEffect((short)13, (byte)section, world.posX - bulletX + bulletOffset, world.posY - world.offsetY - (world.height / 3 << 1) + 10, targetX + bulletOffset, targetY, (byte)side, depth);
							}
							for (int i = 0; i < particles.size(); i++) {
								Particle particle = (Particle)particles.get(i);
								if (RandomUtil.roll(3) == 0) {
									int dexterity = -20;
									if (facing == 2) {
										dexterity = 20;
									}
									int targetX = particle.x + bulletX + dexterity + dir * 120 + RandomUtil.range(20);
									int targetY = particle.y - world.height / 2 + RandomUtil.range(80);
									// Each anchor's effect uses the facing stored in it, so the
									// twin anchors fire back the other way.
									GameScreen.spawnEffect((short)13, (byte)section, particle.x + bulletX + dexterity + bulletOffset, particle.y - world.height / 2, targetX + bulletOffset, targetY, (byte)particle.side, depth);
								}
							}
						}
					} else {
						SpawnEntry entry = (SpawnEntry)cursor.get(spawnIndex);
						++spawnIndex;
						if (entry != null) {
							Actor2 spawnTarget = Actor2.findActor((int)entry.typeId, entry.variant);
							if (spawnTarget != null) {
								// In this branch, `bulletOffset` holds the facing toward the spawn
								// target, `section` holds the ±12 x offset and `side` holds the
								// fixed effect section 5.
								int bulletOffset = 0;
								if (world.posX < spawnTarget.posX) {
									bulletOffset = 2;
								}
								int section = 12;
								if (facing == 0) {
									section = -12;
								}
								// The second emitter is 150 px to the side away from the spawn
								// target and faces the other way.
								int bulletX = -150;
								int dexterity = 2;
								if (bulletOffset == 2) {
									bulletX = 150;
									dexterity = 0;
								}
								int side = 5;
								GameScreen.spawnEffect((short)13, side, world.posX + section, world.posY - world.offsetY - (world.height / 3 << 1) + 10, spawnTarget.type, spawnTarget.variant, (byte)bulletOffset, depth);
								GameScreen.spawnEffect((short)13, side, world.posX + section + bulletX, world.posY - world.offsetY - (world.height / 3 << 1) + 10, spawnTarget.type, spawnTarget.variant, (byte)dexterity, depth);
								for (int i = 0; i < particles.size(); i++) {
									Particle particle = (Particle)particles.get(i);
									int flag = -20;
									if (facing == 2) {
										flag = 20;
									}
									GameScreen.spawnEffect((short)13, side, particle.x + section + flag, particle.y - world.height / 2, spawnTarget.type, spawnTarget.variant, (byte)particle.side, depth);
								}
							}
						}
					}
				}
				updateRandomValue(15, 5, 10, true);
			}
			for (int i = 0; i < particles.size(); i++) {
				Particle particle = (Particle)particles.get(i);
				++particle.age;
			}
			for (int i = 0; i < projectiles.size(); i++) {
				Particle envParticle = (Particle)projectiles.get(i);
				++envParticle.age;
				if (envParticle.age >= 3) {
					projectiles.remove(envParticle);
					--i;
				}
			}
			return;
		}
		// 次へ
		finishAction();
	}

	/**
	 * A dash strike: a knockback, a brief invulnerable window with a 120 px teleport and turn, a
	 * six-frame dash that leaves a trail, then a final hit on frame 29.
	 */
	private void runPhaseFive2() {
		// When the phase ends for the local player, `GameScreen.setPaused(true)` is also called.
		if (phaseTime >= phaseEnd || isSideAlive(1)) {
			finishAction();
			if (world == GameScreen.localPlayer) {
				GameScreen.setPaused(true);
			}
			return;
		}
		// Invulnerable only during frames 12 to 20; the local player's controls are unlocked in
		// that window and locked again once the dash stops.
		if (phaseTime >= 12 && phaseTime <= 20) {
			world.invulnerable = true;
			if (world == GameScreen.localPlayer) {
				Player2.lockControls = false;
			}
		} else {
			world.invulnerable = false;
		}
		if (phaseTime == 16) {
			int bulletOffset = 120;
			if (facing == 0) {
				bulletOffset = -120;
			}
			world.posX += bulletOffset;
			lastX = world.posX;
			// Switches facing between 0 and 2; any value other than 0 becomes 0.
			facing = (byte)(facing == 0 ? 2 : 0);
			world.playerFacing = facing;
		}
		if (phaseTime == 12) {
			Actor.knockback(-10, target);
			int i = 20;
			if (facing == 0) {
				i = -20;
			}
			GameScreen.spawnEffect((short)0, 0, world.posX + i, world.posY - world.height / 2 + 2, facing, depth);
			if (soundEnabled) {
				float volume = Sound.volume;
				Sound.play();
			}
		}
		if (phaseTime == 29) {
			updateRandomValue(5, 5, 10, true);
			applyAction(2, target);
			int bulletOffset = 20;
			if (facing == 0) {
				bulletOffset = -20;
			}
			// The hit effect on the target shows only when side 2 is not alive.
			if (!isSideAlive(2)) {
				GameScreen.spawnEffect((short)8, 0, target.posX, target.posY - target.height / 2, facing, depth);
			}
			GameScreen.spawnEffect((short)0, 0, world.posX + bulletOffset, world.posY - world.height / 2 + 2, facing, depth);
			if (soundEnabled) {
				float volume = Sound.volume;
				Sound.play();
			}
		}
		// Frames 21 to 26 dash at four times speed (shift by 2), toward -x when facing 0.
		if (phaseTime > 20) {
			if (phaseTime < 20 + 7) {
				if (facing == 0) {
					world.velX = -world.speed << 2;
				} else {
					world.velX = world.speed << 2;
				}
				// A trail particle every even frame (22, 24, 26), or every frame in stage 35,
				// placed half a step behind the world.
				if (phaseTime % 2 == 0 || stageId == 35) {
					Particle bullet = new Particle(world.posX - world.velX / 2, world.posY);
					projectiles.add(bullet);
				}
			} else {
				if (world == GameScreen.localPlayer) {
					Player2.lockControls = true;
				}
				world.velX = 0;
			}
			for (int i = 0; i < projectiles.size(); i++) {
				Particle envParticle = (Particle)projectiles.get(i);
				++envParticle.age;
				// Integer division means a trail particle lives until age 6.
				if (envParticle.age / 2 >= 3) {
					projectiles.remove(envParticle);
					--i;
				}
			}
			return;
		}
	}

	/**
	 * Same dash pattern as phase five but earlier: knockback on frame 3, invulnerable 4 to 11,
	 * teleport on 7, dash on 12 to 17, hit on 20, with extra effects for stages 181, 213 and 272.
	 */
	private void runPhaseSix2() {
		// Past `phaseEnd`, stage 213 waits until `particles` is empty, and every other stage (272
		// included) ends at once; side 1 being alive always ends it.
		if (phaseTime >= phaseEnd && (stageId != 213 || stageId == 272 || particles.size() == 0) || isSideAlive(1)) {
			finishAction();
			if (world == GameScreen.localPlayer) {
				GameScreen.setPaused(true);
			}
			return;
		}
		if (phaseTime >= 4 && phaseTime <= 11) {
			world.invulnerable = true;
			if (world == GameScreen.localPlayer) {
				Player2.lockControls = false;
			}
		} else {
			world.invulnerable = false;
		}
		if (phaseTime == 7) {
			int bulletOffset = 120;
			if (facing == 0) {
				bulletOffset = -120;
			}
			world.posX += bulletOffset;
			lastX = world.posX;
			facing = (byte)(facing == 0 ? 2 : 0);
			world.playerFacing = facing;
		}
		if (phaseTime == 3) {
			Actor.knockback(-10, target);
			int i = 20;
			if (facing == 0) {
				i = -20;
			}
			GameScreen.spawnEffect((short)0, 0, world.posX + i, world.posY - world.height / 2 + 2, facing, depth);
			if (soundEnabled) {
				float volume = Sound.volume;
				Sound.play();
			}
		}
		if (phaseTime == 20) {
			updateRandomValue(5, 5, 10, true);
			applyAction(2, target);
			int bulletOffset = 20;
			if (facing == 0) {
				bulletOffset = -20;
			}
			// When side 2 is not alive, an effect 108 is added, with section 5 or 3 for stage 272.
			if (!isSideAlive(2)) {
				GameScreen.spawnEffect((short)8, 0, target.posX, target.posY - target.height / 2, facing, depth);
				int section = 5;
				if (stageId == 272) {
					section = 3;
				}
				GameScreen.spawnEffect((short)108, section, target.posX, target.posY - target.height / 2, facing, depth);
			}
			if (!isSideAlive(1)) {
				GameScreen.spawnEffect((short)0, 0, world.posX + bulletOffset, world.posY - world.height / 2 + 2, facing, depth);
				// Only these stages get effect 119, with section 0, 3 for 213, or 4 for 272.
				if (stageId == 181 || stageId == 213 || stageId == 272) {
					int i1 = 10;
					if (facing == 0) {
						i1 = -10;
					}
					int section = 0;
					if (stageId == 213) {
						section = 3;
					} else if (stageId == 272) {
						section = 4;
					}
					GameScreen.spawnEffect((short)119, section, world.posX + i1, world.posY - world.height / 2 + 2, facing, depth);
				}
			}
			if (soundEnabled) {
				float volume = Sound.volume;
				Sound.play();
			}
		}
		if (phaseTime == 20 + 2 && stageId == 272) {
			int i1 = 10;
			if (facing == 0) {
				i1 = -10;
			}
			GameScreen.spawnEffect((short)173, 0, world.posX + i1, world.posY - world.height / 2 + 2, facing, depth);
		}
		if (phaseTime > 11) {
			if (phaseTime < 11 + 7) {
				if (facing == 0) {
					world.velX = -world.speed << 2;
				} else {
					world.velX = world.speed << 2;
				}
				if (phaseTime % 2 == 0 || stageId == 35) {
					Particle bullet = new Particle(world.posX - world.velX / 2, world.posY);
					projectiles.add(bullet);
				}
				if (!isSideAlive(1)) {
					GameScreen.spawnEffect((short)109, 0, world.posX, world.posY + 5, facing, depth);
				}
				// Afterimages for stages 213 and 272: frames 12 to 17 give index 0, 0, 1, 1, 2, 2,
				// capped at Stage.count - 1.
				if (stageId == 213 || stageId == 272) {
					Particle particle = new Particle(world.posX, world.posY);
					particle.index = (phaseTime - 12) / 2;
					if (particle.index >= Stage.count) {
						particle.index = Stage.count - 1;
					}
					particles.add(particle);
				}
			} else {
				if (world == GameScreen.localPlayer) {
					Player2.lockControls = true;
				}
				world.velX = 0;
			}
			for (int i = 0; i < projectiles.size(); i++) {
				Particle envParticle = (Particle)projectiles.get(i);
				++envParticle.age;
				if (envParticle.age / 2 >= 3) {
					projectiles.remove(envParticle);
					--i;
				}
			}
			// Only stages 213 and 272 age their afterimages; in other stages `particles` is left
			// untouched here.
			if (stageId != 213 && stageId != 272) {
				return;
			}
			for (int i = 0; i < particles.size(); i++) {
				Particle particle = (Particle)particles.get(i);
				++particle.age;
				// An afterimage is removed by index at age 5, and `--i` keeps the loop from
				// skipping the entry that moves into its place.
				if (particle.age >= 5) {
					particles.removeAt(i);
					--i;
				}
			}
			return;
		}
	}

}
