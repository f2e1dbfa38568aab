/*
 * Runs the scripted per-tick steps of one scene action, with a separate update routine for each
 * kind of action. Each routine reads tickCount, does its work on fixed ticks or tick patterns, and
 * ends with finishAction once tickCount reaches endTick and, for most routines, once the
 * projectiles and particles lists are empty. Receivers are looked up again from spawnShots through
 * Actor2.find on every use, so null entries and actors that are no longer found are skipped rather
 * than failing. GameWorld flags are changed only when isSideAlive(1) is false, and a routine that
 * changes them on one tick restores them on a later tick.
 */
package unnamed;

public final class StageScene extends Actor
{
	/**
	 * Index of the next spawnShots entry that updateEnemySpawns handles; it only ever grows, so
	 * each entry is handled at most once.
	 */
	private int spawnShotsCount;
	/**
	 * Gates only the extra Sound.play calls in updateSuperAttack and updateShockwave; playSound
	 * calls elsewhere ignore it.
	 */
	private boolean soundEnabled;
	/**
	 * Main actor, used directly for effect positions and shots, unlike the receivers resolved from
	 * spawnShots.
	 */
	private Actor2 target;
	/**
	 * In-flight items that are advanced once per update; removal inside the loops is followed by
	 * --i so the element that shifts into slot i is not skipped. updateShockwave stores its
	 * Particle objects here and casts them back.
	 */
	private ObjectList projectiles;
	/**
	 * Short-lived visual particles, aged or updated each tick and removed when they expire.
	 */
	private ObjectList particles;

	/**
	 * Gives every found receiver one shot on each fourth tick until endTick, with an optional hit
	 * effect.
	 */
	private void updatePulseEffect()
	{
		// The end check comes first, so no shots fire on or after endTick.
		if(tickCount >= endTick)
		{
			finishAction();
			return;
		}
		
		// Only ticks divisible by 4 continue; with endTick 13, pulses happen on ticks 4, 8 and 12
		// (and 0 if it is reached).
		if(tickCount % 4 != 0) return;
		
		BehaviorData tmpCast;
		Actor2 spawnShotOwner;
		
		for(int i = 0; i < spawnShots.size(); ++i)
		{
			//Spawn shot receivers...
			tmpCast = (BehaviorData)spawnShots.get(i);
			
			//Receiver found and its not empty (deleted)?
			if(tmpCast != null && (spawnShotOwner = Actor2.find((int)tmpCast.id, tmpCast.side)) != null)
			{
				addShot(1, spawnShotOwner);
				
				// The effect is placed around the receiver's vertical middle (y minus half its
				// height), jittered by a spread of 10 on both axes.
				if(!isSideAlive(2))GameScreen.spawnEffect((short)1, 0, spawnShotOwner.x + RandomUtil.spread(10), spawnShotOwner.y - (spawnShotOwner.height / 2) + RandomUtil.spread(10), facing, layer);
			}
		}
	}	
	
	/**
	 * Launches one projectile from the centre to each receiver on tick 2, attacks on arrival, and
	 * keeps each projectile alive for a few steps after the hit.
	 */
	private void updateHomingShots()
	{
		Projectile tmpCast;
		// Projectiles linger this many steps past arrival; with stepCount 10 the hit happens at
		// step 10 and removal at step 16.
		final int maxDistance = 6;
		for(int i = 0; i < projectiles.size(); ++i)
		{
			tmpCast = (Projectile)projectiles.get(i);
			tmpCast.update();
			
			// The == test makes the effect and shot happen only on the update where step equals
			// stepCount, not on the lingering steps after it.
			if(tmpCast.step == tmpCast.stepCount)
			{
				// Create effect...
				GameScreen.spawnEffect((short)1, 0, tmpCast.x + RandomUtil.spread(10), tmpCast.y + RandomUtil.spread(10), facing, layer);
				
				// Attack target...
				addShot(1, tmpCast.targetActor);
			}
			
			if(tmpCast.step >= tmpCast.stepCount + maxDistance)
			{
				// Remove projectile...
				projectiles.remove(tmpCast);
				--i;
			}
		}
		
		// The projectiles are created after the update loop, so they first move on the next call.
		if(tickCount == 2)
		{
			BehaviorData tmpCast2;
			Actor2 spawnShotOwner;
			
			// Init data...
			for(int i = 0; i < spawnShots.size(); ++i)
			{
				// Spawn shot receivers...
				tmpCast2 = (BehaviorData)spawnShots.get(i);
				if(tmpCast2 != null && (spawnShotOwner = Actor2.find((int)tmpCast2.id, tmpCast2.side)) != null)
				{
					tmpCast = new Projectile();
					tmpCast.x = centerX;
					tmpCast.y = centerY;
					
					// The delta runs from the centre to the receiver's mid-height, and the
					// returned projectile replaces the seeded one.
					tmpCast = spawnProjectile(spawnShotOwner.x - tmpCast.x, (spawnShotOwner.y - (spawnShotOwner.height / 2)) - tmpCast.y, tmpCast);
					tmpCast.targetActor = spawnShotOwner;
					tmpCast.direction = 0;
					
					// direction stays 0 unless the receiver is to the right of the centre, in
					// which case it is 2.
					if(centerX < spawnShotOwner.x) tmpCast.direction = 2;
					
					projectiles.add(tmpCast);
				}
			}
		}
		
		// Waits for the lingering projectiles to drain, so the action may run past endTick.
		if(tickCount >= endTick && projectiles.size() == 0)
		{
			finishAction();
		}
	}

	/**
	 * Shifts the ground horizontally for a short window and, at the end, spawns an effect on the
	 * target.
	 */
	private void updateShieldRegen()
	{
		// Move ground...
		if(!isSideAlive(1))
		{
			// The offset is applied on ticks 4 to 10 inclusive and reset to 0 on every other tick;
			// with windBase 3 and sign -1 it is -3.
			if(tickCount >= 4 && tickCount <= 10)GameWorld.offsetX = windBase * sign;
			else GameWorld.offsetX = 0;
		}

		// Finish?
		if(tickCount >= endTick)
		{
			// The effect sits at the target's middle, after subtracting both offsetY and half the
			// height.
			if(!isSideAlive(2))GameScreen.spawnEffect((short)10, 0, target.x, target.y - target.offsetY - (target.height / 2), facing, layer);

			finishAction();
		}
	}

	/**
	 * Dust rises near the centre, the world is hidden and marked busy, and then a volley falls on
	 * every receiver from above on tick 15; the world is restored on tick 18.
	 */
	private void updateSummonAttack()
	{
		Particle tmpCast;
		Projectile tmpCast3;

		// Particles are aged before any new ones are added this tick, so fresh dust is not updated
		// on the tick it is made.
		for(int i = 0; i < particles.size(); ++i)
		{
			tmpCast = (Particle)particles.get(i);
			tmpCast.update();
			if(tmpCast.age >= tmpCast.lifetime)
			{
				particles.remove(tmpCast);
				--i;
			}
		}

		for(int i = 0; i < projectiles.size(); ++i)
		{
			tmpCast3 = (Projectile)projectiles.get(i);
			tmpCast3.update();

			// Dust...
			tmpCast = new Particle();
			tmpCast.x = tmpCast3.x;
			tmpCast.y = tmpCast3.y;
			tmpCast.speedX = 0;
			// Each update leaves a trail particle at every projectile, rising 1 to 3 with a
			// lifetime of 3 to 6.
			tmpCast.speedY = -RandomUtil.between(1, 3);
			tmpCast.lifetime = RandomUtil.between(3, 6);

			particles.add(tmpCast);

			// Reach target?
			if(tmpCast3.step >= tmpCast3.stepCount)
			{
				// Arrival uses >= so that a step count overshooting stepCount still counts as a
				// hit.
				playSound((byte)5);
				updateRandomValue(5, 5, 10, false);

				// Create effect...
				GameScreen.spawnEffect((short)18, 0, tmpCast3.x, tmpCast3.y, facing, layer);

				// Remove projectile...
				projectiles.remove(tmpCast3);
				--i;
			}
		}

		// Ambient dust appears only on ticks up to 7, and only when RandomUtil.next(4) returns 0.
		if(tickCount <= 7)
		{
			// Create dust...
			if(RandomUtil.next(4) == 0)
			{
				tmpCast = new Particle();
				tmpCast.x = centerX + RandomUtil.spread(15);
				tmpCast.y = centerY + RandomUtil.next(20);
				tmpCast.speedX = RandomUtil.spread(3);
				tmpCast.speedY = -RandomUtil.between(3, 7);
				tmpCast.lifetime = RandomUtil.between(6, 10);

				particles.add(tmpCast);
			}
		}

		if(tickCount == 9)
		{
			// Hiding on tick 9 and busy on tick 11 are undone together on tick 18.
			if(!isSideAlive(1))GameWorld.visible = false;
		}

		if(tickCount == 11)
		{
			playSound((byte)3);
			if(!isSideAlive(1))GameWorld.busy = true;
		}

		if(tickCount == 15)
		{
			Actor2 spawnShotOwner;
			BehaviorData tmpCast2;

			// Launch projectiles at targets from above...
			int originY = centerY - 160 + RandomUtil.spread(20);
			// One originY, 160 above centerY with a spread of 20, is shared by every projectile in
			// this volley.
			for(int i = 0; i < spawnShots.size(); ++i)
			{
				tmpCast2 = (BehaviorData)spawnShots.get(i);
				if(tmpCast2 != null && (spawnShotOwner = Actor2.find((int)tmpCast2.id, tmpCast2.side)) != null)
				{
					tmpCast3 = new Projectile();

					// Add a bit of randomness
					int spreadX = RandomUtil.spread(15);
					int spreadY = RandomUtil.spread(10);

					// The start x is the receiver's own x, so the fall is vertical apart from
					// spreadX. A receiver at (100,200) with centerY 150 and zero spreads gives a
					// start of (100,-10), an end of (100,200) and a delta of (0,210).
					tmpCast3 = spawnProjectile(spawnShotOwner.x + spreadX - spawnShotOwner.x, (spawnShotOwner.y + spreadY) - originY, tmpCast3, spawnShotOwner.x, originY, spawnShotOwner.x + spreadX, spawnShotOwner.y + spreadY);
					projectiles.add(tmpCast3);
				}
			}
		}

		if(tickCount == 18)
		{
			if(!isSideAlive(1))
			{
				GameWorld.offsetY = 0;
				GameWorld.busy = false;
				GameWorld.visible = true;
			}
		}
		
		// The action ends only after both lists have emptied, which can be well after endTick.
		if(tickCount >= endTick && projectiles.size() == 0 && particles.size() == 0) finishAction();
	}

	/**
	 * Fires one projectile from the centre to each receiver on tick 8, dropping stationary
	 * particles along the path.
	 */
	private void updateSpikeAttack()
	{
		Particle tmpCast;
		
		for(int i = 0; i < particles.size(); ++i)
		{
			tmpCast = (Particle)particles.get(i);
			++tmpCast.age;
			// These particles only age and never move; one is removed when age/2 reaches
			// LevelConfig.frameCount, so with frameCount 4 it is removed at age 8.
			if(tmpCast.age / 2 >= LevelConfig.frameCount)
			{
				particles.remove(tmpCast);
				--i;
			}
		}

		Projectile tmpCast3;

		for(int i = 0; i < projectiles.size(); ++i)
		{
			tmpCast3 = (Projectile)projectiles.get(i);
			tmpCast3.update();

			// Spawn particles...
			if((tickCount % 2) == 0)
			{
				// On even ticks a particle with no speed is left at the projectile's current
				// position.
				tmpCast = new Particle();
				tmpCast.x = tmpCast3.x;
				tmpCast.y = tmpCast3.y;
					
				particles.add(tmpCast);
			}

			// Reach target?
			if(tmpCast3.step == tmpCast3.stepCount)
			{
				// Arrival is tested with ==, so a projectile whose step passes stepCount without
				// equalling it is never removed here.
				playSound((byte)14);

				// Create effect...
				GameScreen.spawnEffect((short)18, 0, tmpCast3.x, tmpCast3.y, facing, layer);

				// Remove projectile...
				projectiles.remove(tmpCast3);
				--i;
			}
		}

		if(tickCount == 8)
		{
			playSound((byte)19);
				
			Actor2 spawnShotOwner;
			BehaviorData tmpCast2;

			// Spawn shot receivers...
			for(int i = 0; i < spawnShots.size(); ++i)
			{
				tmpCast2 = (BehaviorData)spawnShots.get(i);
				if(tmpCast2 != null && (spawnShotOwner = Actor2.find((int)tmpCast2.id, tmpCast2.side)) != null)
				{
					tmpCast3 = new Projectile();
					// The path starts at the centre and ends at the receiver's mid-height.
					tmpCast3 = spawnProjectile(spawnShotOwner.x - centerX, (spawnShotOwner.y - (spawnShotOwner.height / 2)) - centerY, tmpCast3, centerX, centerY, spawnShotOwner.x, spawnShotOwner.y - (spawnShotOwner.height / 2));
					projectiles.add(tmpCast3);
				}
			}
		}

		if(tickCount >= endTick && projectiles.size() == 0 && particles.size() == 0) finishAction();
	}

	/**
	 * Spawns a world-level effect on tick 3 and, at endTick, marks the world done and hits near
	 * targetX/targetY.
	 */
	private void updateFinalBlast()
	{
		if(tickCount == 3)
		{
			if(!isSideAlive(1))
			{
				int xOff = 20;

				// The effect is offset 20 ahead of the centre, mirrored to -20 when facing is 0.
				if(facing == 0)xOff = -20;

				GameScreen.spawnEffect((short)72, 2, centerX + xOff, GameWorld.y - GameWorld.height / 2, facing, layer);
			}
		}
			
		if(tickCount >= endTick)
		{
			if(!isSideAlive(1))GameWorld.done = true;

			// Create effect...
			GameScreen.spawnEffect((short)1, 0, targetX + RandomUtil.spread(15), targetY + RandomUtil.spread(15), facing, layer);

			finishAction();
		}
	}

	/**
	 * On tick 16 every found receiver gets effects and one shot, after which Collision.damage and
	 * GameWorld.y are adjusted once.
	 */
	private void updateHealWave()
	{
		Actor2 spawnShotOwner;
		BehaviorData tmpCast2;

		if(tickCount == 16)
		{
			for(int i = 0; i < spawnShots.size(); ++i)
			{
				// Spawn shot receivers...
				tmpCast2 = (BehaviorData)spawnShots.get(i);
				if(tmpCast2 != null && (spawnShotOwner = Actor2.find((int)tmpCast2.id, tmpCast2.side)) != null)
				{	
					// Spawn particles...
					GameScreen.spawnEffect((short)63, 0, spawnShotOwner.x, spawnShotOwner.y, facing, layer);
					GameScreen.spawnEffect((short)59, 0, spawnShotOwner.x, spawnShotOwner.y, facing, layer);
																
					// Attack...
					addShot(1, spawnShotOwner);
				}
			}

			// Set after the loop, so every shot this tick has already been added before the value
			// changes.
			Collision.damage = 10;
			
			if(!isSideAlive(1))
			{
				// Runs only on tick 16, so the world moves down by exactly 4 per action.
				GameWorld.y += 4;
			}
		}

		if(tickCount >= endTick)finishAction();
	}

	/**
	 * Does nothing until endTick, then finishes and hits every receiver in that same call.
	 */
	private void updateChargeBlast()
	{
		if(tickCount < endTick) return;

		// finishAction is called before the loop, so the effects and shots below still run in this
		// call.
		finishAction();

		// Create effects...
		Actor2 tmpCast2;
		BehaviorData tmpCast;
		// w is the horizontal jitter and h an extra upward shift; for a height of 40 the effect y
		// is the receiver's y minus 0 to 30, minus 10.
		int w = 15;
		int h = -10;
		for(int i = 0; i < spawnShots.size(); ++i)
		{
			tmpCast = (BehaviorData)spawnShots.get(i);
			if(tmpCast != null && (tmpCast2 = Actor2.find((int)tmpCast.id, tmpCast.side)) != null)
			{
				// Create effect...
				GameScreen.spawnEffect((short)4, 0, tmpCast2.x + RandomUtil.spread(w), tmpCast2.y - RandomUtil.between(0, ((tmpCast2.height / 4) * 3)) + h, facing, layer);

				// Attack...
				addShot(1, tmpCast2);
			}
		}
	}
	
	/**
	 * Teleports the world next to the target on tick 9, optionally leaving a scaled trail, then
	 * attacks on tick 15 and clears busy on tick 12 and at the end.
	 */
	private void updateSuperAttack()
	{
		// Move effect...
		Projectile tmpCast3;
		Particle tmpCast;

		for(int i = 0; i < particles.size(); ++i)
		{
			tmpCast = (Particle)particles.get(i);
			tmpCast.update();
			if(tmpCast.age >= tmpCast.lifetime)
			{
				// Removal here is by index, matching the index held by the loop.
				particles.removeAt(i);
				--i;
			}
		}
		
		for(int i = 0; i < projectiles.size(); ++i)
		{
			tmpCast3 = (Projectile)projectiles.get(i);
			tmpCast3.update();
				
			// Spawn particles...
			if((tmpCast3.step % 2) == 0)
			{
				// A particle with lifetime 4 is dropped on every even step of each projectile.
				tmpCast = new Particle(tmpCast3.x, tmpCast3.y);
				tmpCast.lifetime = 4;
					
				particles.add(tmpCast);
			}
			
			// Reach target?
			if(tmpCast3.step >= tmpCast3.stepCount)
			{
				// Remove projectile...
				projectiles.removeAt(i);
				--i;
			}
		}
			
		if(tickCount == 9)
		{
			if(!isSideAlive(2))
			{
				// Teleport to target...
				if(actionId == 235 && !Game.paused)
				{
					// The destination is 48 units from the target on the side given by sign, and
					// the distance is measured from the world's current position.
					int distX = (target.x - sign * 48) - GameWorld.x;
					int distY = target.y - (GameWorld.y);

					// Trail coordinates are scaled by 10
					tmpCast3 = new Projectile(GameWorld.x * 10, (GameWorld.y) * 10);
					spawnProjectile(distX * 10, distY * 10, tmpCast3, GameWorld.x * 10, (GameWorld.y) * 10, (target.x - sign * 48) * 10, target.y);
						
					projectiles.add(tmpCast3);
				}

				// The move happens whether or not a trail was created, and after the trail has
				// read the old position.
				GameWorld.x = target.x - sign * 48;
				GameWorld.y = target.y;
			}
		}

		if(tickCount == 12)
		{
			if(!isSideAlive(1))GameWorld.busy = false;
		}

		// The addShot(2, target) at the end of this block runs on tick 15 whether or not side 2 is
		// alive.
		if(tickCount == 15)
		{
			// Attack targets...
			if(!isSideAlive(2))
			{
				// Play sound effect...
				if(soundEnabled)
				{
					float volume = Sound.volume;
					Sound.play();
				}

				updateRandomValue(10, 5, 10, true);
					
				Actor2 spawnShotOwner;
				BehaviorData tmpCast2;

				// Spawn shots...
				if(spawnShots.size() > 1)
				{
					// With more than one receiver, each one gets its own effects and shot; with
					// one or none, only effects are placed at the target and no addShot(1) is
					// made.
					for(int i = 0; i < spawnShots.size(); ++i)
					{
						tmpCast2 = (BehaviorData)spawnShots.get(i);
						if(tmpCast2 != null && (spawnShotOwner = Actor2.find((int)tmpCast2.id, tmpCast2.side)) != null)
						{
							// Spawn particles...
							GameScreen.spawnEffect((short)63, 0, spawnShotOwner.x + 10, spawnShotOwner.y, facing, spawnShotOwner);
							GameScreen.spawnEffect((short)98, 0, spawnShotOwner.x, spawnShotOwner.y + 5, facing, spawnShotOwner);
							GameScreen.spawnEffect((short)110, 0, spawnShotOwner.x, spawnShotOwner.y + 5, facing, spawnShotOwner);
							GameScreen.spawnEffect((short)108, 5, spawnShotOwner.x, spawnShotOwner.y - (spawnShotOwner.height / 2), facing, spawnShotOwner);

							// Add shot...
							addShot(1, spawnShotOwner);
						}
					}
				}
				else
				{
					// Create effects...
					GameScreen.spawnEffect((short)63, 0, target.x, target.y, facing, layer);
					GameScreen.spawnEffect((short)63, 0, target.x - 10, target.y, facing, layer);
					GameScreen.spawnEffect((short)63, 0, target.x + 10, target.y, facing, layer);
					GameScreen.spawnEffect((short)98, 0, target.x, target.y + 5, facing, layer);
					GameScreen.spawnEffect((short)59, 0, target.x, target.y + 5, facing, layer);
					GameScreen.spawnEffect((short)110, 0, target.x, target.y + 5, facing, layer);
					GameScreen.spawnEffect((short)108, 5, target.x, target.y - (target.height / 2), facing, layer);
				}

				if(actionId == 235 && !Game.paused)
				{
					GameScreen.spawnEffect((short)54, 10, target.x, target.y, facing, layer);
				}
			}

			// Attack...
			addShot(2, target);
		}

		// busy is cleared again here in case tick 12 was skipped.
		if(tickCount >= endTick)
		{
			if(!isSideAlive(1))GameWorld.busy = false;
				
			finishAction();
		}
	}
	
	/**
	 * Emits rising particles into the projectiles list, shows a world effect on tick 13, hits the
	 * receivers on tick 15 and plays optional sounds.
	 */
	private void updateShockwave()
	{
		Particle tmpCast;
		
		// Spawn particles...
		if(tickCount % 2 == 0 && tickCount <= endTick - 3)
		{
			// Emission runs on even ticks up to endTick - 3, which leaves three ticks for the last
			// particles to age out.
			tmpCast = new Particle(centerX + RandomUtil.spread(10), (centerY + 10) + RandomUtil.spread(10));
			tmpCast.speedX = RandomUtil.spread(3);
			tmpCast.speedY = -RandomUtil.between(3, 5);
			tmpCast.lifetime = RandomUtil.between(10, 14);
			projectiles.add(tmpCast);
		}
	
		// The check does not return, so the move loop and tick checks below still run on the tick
		// the action finishes.
		if(tickCount >= endTick && projectiles.size() == 0)finishAction();

		for(int i = 0; i < projectiles.size(); ++i)
		{
			// Move particles...
			tmpCast = (Particle)projectiles.get(i);
			tmpCast.update();
			if(tmpCast.age >= tmpCast.lifetime)
			{
				projectiles.remove(tmpCast);
				--i;
			}
		}
		
		if(tickCount == 13)
		{
			if(!isSideAlive(1))
			{
				int procAnim = 1;
				
				// The animation argument is 11 for action 236 when the game is not paused,
				// otherwise 1.
				if(actionId == 236 && !Game.paused)procAnim = 11;
				
				GameScreen.spawnEffect((short)54, procAnim, GameWorld.x, GameWorld.y - (GameWorld.height / 2), facing, layer);
			}
		}
		
		if(tickCount == 15)
		{
			Actor2 spawnShotOwner;
			BehaviorData tmpCast2;
			
			for(int i = 0; i < spawnShots.size(); ++i)
			{
				tmpCast2 = (BehaviorData)spawnShots.get(i);
				if(tmpCast2 != null && (spawnShotOwner = Actor2.find((int)tmpCast2.id, tmpCast2.side)) != null)
				{
					// Spawn particles...
					GameScreen.spawnEffect((short)63, 0, target.x, target.y, facing, layer);
					GameScreen.spawnEffect((short)99, 0, spawnShotOwner.x, spawnShotOwner.y, facing, layer);
					GameScreen.spawnEffect((short)59, 0, spawnShotOwner.x, spawnShotOwner.y, facing, layer);
																
					// Attack...
					addShot(1, spawnShotOwner);
				}
			}
		}

		if(soundEnabled)
		{
			// Three extra plays, three ticks apart.
			if(tickCount == 14 || tickCount == 17 || tickCount == 20)
			{
				float volume = Sound.volume;
				Sound.play();
			}
		}
	}

	
	/**
	 * Hits the target once on tick 5 and resets shotAcc on tick 8.
	 */
	private void updateTaunt()
	{
		if(tickCount == 5)
		{
			if(!isSideAlive(2))
			{
				// Create effects...
				GameScreen.spawnEffect((short)57, 0, target.x, target.y - (target.height / 2), facing, layer);

				// Attack target...
				addShot(1, target);
			}
		}
		
		if(tickCount == 8)shotAcc = 0;

		if(tickCount >= endTick) finishAction();
	}

	/**
	 * After tick 10, every third tick handles the next receiver in order; once all are handled, it
	 * places random effects around the target instead.
	 */
	private void updateEnemySpawns()
	{
		if(tickCount > 10 && tickCount % 3 == 0)
		{
			// Spawn receivers...
			Actor2 tmpCast2;
			BehaviorData tmpCast;
				
			int xOff = 0;

			// xOff is passed as the effect's second argument, 1 for action 240 and 0 otherwise.
			if(actionId == 240)xOff = 1;

			if(spawnShotsCount < spawnShots.size())
			{
				tmpCast = (BehaviorData)spawnShots.get(spawnShotsCount);
				// The index advances before the null and find checks, so a missing receiver still
				// uses up its turn; ticks 12, 15 and 18 handle entries 0, 1 and 2.
				++spawnShotsCount;
				if(tmpCast != null && (tmpCast2 = Actor2.find((int)tmpCast.id, tmpCast.side)) != null)
				{
					// Create effect...
					GameScreen.spawnEffect((short)113, xOff, tmpCast2.x, tmpCast2.y, facing, layer);
					
					// Attack...
					addShot(2, tmpCast2);
				}
			}
			// Every receiver handled: random effects around the target...
			else if(RandomUtil.next(2) == 0)
			{
				GameScreen.spawnEffect((short)113, xOff, target.x + RandomUtil.spread(160), target.y + RandomUtil.spread(80), facing, layer);
			}

			// Only every other step plays the sound, since both 3 and 6 must divide the tick (12,
			// 18, 24...).
			if(tickCount % 6 == 0)playSound((byte)15);
				
			updateRandomValue(3, 5, 10, false);
		}
		
		if(tickCount >= endTick) finishAction();
	}
	
	/**
	 * Launches one projectile at the target on tick 18 that trails dust, and on arrival shoots the
	 * target and spawns impact effects.
	 */
	private void updateAirAttack()
	{
		Particle tmpCast;

		for(int i = 0; i < particles.size(); ++i)
		{
			tmpCast = (Particle)particles.get(i);
			tmpCast.update();
			// Removal ignores lifetime and happens at age 10, when age/2 reaches 5.
			if(tmpCast.age / 2 >= 5)
			{
				particles.remove(tmpCast);
				--i;
			}
		}

		Projectile tmpCast3;

		for(int i = 0; i < projectiles.size(); ++i)
		{
			tmpCast3 = (Projectile)projectiles.get(i);
			tmpCast3.update();

			// Dust...
			tmpCast = new Particle(tmpCast3.x, tmpCast3.y);
			tmpCast.speedX = RandomUtil.spread(3);
			tmpCast.speedY = -RandomUtil.between(3, 7);

			particles.add(tmpCast);

			// Reach target?
			if(tmpCast3.step == tmpCast3.stepCount)
			{
				if(!isSideAlive(2))
				{
					// Attack...
					addShot(1, target);
				}
					
				if(actionId == 231)
				{
					// For action 231, a world within 60 of the target gets two effects on either
					// side of the impact point instead of the trailing pair.
					if(!isSideAlive(3) && Actor2.distance(GameWorld.x, GameWorld.y, target.x, target.y) < 60)
					{
						GameScreen.spawnEffect((short)142, 1, tmpCast3.x - 30, tmpCast3.y + 8, facing, layer);
						GameScreen.spawnEffect((short)142, 1, tmpCast3.x + 30, tmpCast3.y + 8, facing, layer);
					}
					else
					{
						// The trailing pair is placed behind the impact against the travel
						// direction; with sign 1 and dy > 0 the effects land at x-40, y-7 and
						// x-20, y+1.
						int fsdXoffset = sign;
						int fsdYoffset = 1;

						// Vertical offset follows the direction of the projectile's y movement
						if(tmpCast3.dy < 0)fsdYoffset = -1;
						else if(tmpCast3.dy == 0)fsdYoffset = 0;

						GameScreen.spawnEffect((short)142, 0, tmpCast3.x - (fsdXoffset * 40), tmpCast3.y + 8 - (fsdYoffset * 15), facing, layer);
						GameScreen.spawnEffect((short)142, 1, tmpCast3.x - (fsdXoffset * 20), tmpCast3.y + 8 - (fsdYoffset * 7), facing, layer);
					}
				}
					
				// Create effect...
				GameScreen.spawnEffect((short)88, 0, tmpCast3.x, tmpCast3.y + 8, facing, layer);
					
				updateRandomValue(2, 6, 12, true);

				// Remove projectile...
				projectiles.remove(tmpCast3);
				--i;
			}
		}

		if(tickCount <= 15)
		{
			// Create dust...
			if(RandomUtil.next(4) == 0)
			{
				tmpCast = new Particle();
				tmpCast.x = centerX + RandomUtil.spread(15);
				tmpCast.y = centerY - RandomUtil.next(20);
				tmpCast.speedX = RandomUtil.spread(3);
				tmpCast.speedY = -RandomUtil.between(3, 7);

				particles.add(tmpCast);
			}
		}

		if(tickCount == 18)
		{
			// targetX and targetY are refreshed only when side 2 is not alive; otherwise the
			// values stored earlier are used.
			if(!isSideAlive(2))
			{
				targetX = target.x;
				targetY = target.y;
			}
					
			// Launch projectile...
			tmpCast3 = new Projectile();
				
			// The launch point is 75 ahead of the centre along sign.
			tmpCast3 = spawnProjectile(targetX - (centerX + (sign * 75)), targetY - centerY, tmpCast3, centerX + (sign * 75), centerY, targetX, targetY);
				
			projectiles.add(tmpCast3);

			updateRandomValue(2, 6, 12, true);
				
			GameScreen.spawnEffect((short)110, 2, tmpCast3.x, tmpCast3.y, facing, layer);
			GameScreen.spawnEffect((short)110, 2, tmpCast3.x, tmpCast3.y, facing, layer);
		}
		
		// Only the particle list is checked here, so the action can finish while a projectile is
		// still travelling.
		if(tickCount >= endTick && particles.size() == 0) finishAction();
	}

	/**
	 * Fires a projectile at the target's mid-height on tick 24 with dust and trail particles; it
	 * hits once the projectile has arrived and its frame count has passed LevelConfig.frameCount.
	 */
	private void updateSingleShot()
	{
		Particle tmpCast;

		for(int i = 0; i < particles.size(); ++i)
		{
			tmpCast = (Particle)particles.get(i);
			tmpCast.update();
			if(tmpCast.age >= tmpCast.lifetime)
			{
				particles.remove(tmpCast);
				--i;
			}
		}

		Projectile tmpCast3;

		for(int i = 0; i < projectiles.size(); ++i)
		{
			tmpCast3 = (Projectile)projectiles.get(i);
			tmpCast3.update();

			if(actionId == 232 && tickCount % 2 == 0 && !Game.paused)
			{
				tmpCast = new Particle();
				tmpCast.x = tmpCast3.x;
				tmpCast.y = tmpCast3.y;
				tmpCast.lifetime = 7;
				tmpCast.kind = 1;

				particles.add(tmpCast);
			}

			// Dust...
			tmpCast = new Particle();
			tmpCast.x = tmpCast3.x + RandomUtil.spread(5);
			tmpCast.y = tmpCast3.y;
			tmpCast.speedX = 0;
			tmpCast.speedY = -RandomUtil.between(1, 4);
			tmpCast.lifetime = RandomUtil.between(4, 7);

			particles.add(tmpCast);

			// While travelling, frame is clamped to (frameCount - 1) << 1; with frameCount 5 that
			// is 8, which already meets the >= frameCount test used once the projectile arrives.
			++tmpCast3.frame;

			if(tmpCast3.step >= tmpCast3.stepCount)
			{
				// Stay at the start position once the target is reached...
				tmpCast3.dx = 0;
				tmpCast3.dy = 0;
				tmpCast3.x = tmpCast3.startX;
				tmpCast3.y = tmpCast3.startY;
			}
			else if(tmpCast3.frame / 2 > LevelConfig.frameCount - 1)
			{
				// Hold the last animation frame...
				tmpCast3.frame = (LevelConfig.frameCount - 1) << 1;
			}

			// Reach target and animation finished?
			if(tmpCast3.step >= tmpCast3.stepCount && tmpCast3.frame >= LevelConfig.frameCount)
			{
				// The shot is guarded by isSideAlive(2), but the sound and effects below always
				// play.
				if(!isSideAlive(2))
				{
					addShot(2, target);
				}

				playSound((byte)15);

				// Create effects...
				GameScreen.spawnEffect((short)18, 0, tmpCast3.x, tmpCast3.y, facing, layer);
				GameScreen.spawnEffect((short)108, 4, tmpCast3.x, tmpCast3.y, facing, layer);
				GameScreen.spawnEffect((short)54, 3, targetX, targetY, facing, layer);

				if(actionId == 232)
				{
					GameScreen.spawnEffect((short)146, 0, targetX, targetY, facing, layer);
				}

				// Remove projectile...
				projectiles.remove(tmpCast3);
				--i;
			}
		}

		// Ticks 11 to 20 spawn larger dust half the time, ticks from 26 spawn none, and ticks up
		// to 10 and 21 to 25 take the else branch with smaller dust one time in four.
		if(tickCount > 10 && (tickCount <= 20 || tickCount >= 26))
		{
			if(tickCount <= 20 && RandomUtil.next(2) == 0)
			{
				tmpCast = new Particle();
				tmpCast.x = centerX + RandomUtil.spread(15) - sign * 10;
				tmpCast.y = centerY + RandomUtil.next(20);
				tmpCast.speedX = RandomUtil.spread(4);
				tmpCast.speedY = -RandomUtil.between(4, 8);
				tmpCast.lifetime = RandomUtil.between(8, 14);

				particles.add(tmpCast);
			}
		}
		else if(RandomUtil.next(4) == 0)
		{
			tmpCast = new Particle();
			tmpCast.x = centerX + RandomUtil.spread(15);
			tmpCast.y = centerY + RandomUtil.next(20);
			tmpCast.speedX = RandomUtil.spread(3);
			tmpCast.speedY = -RandomUtil.between(3, 7);
			tmpCast.lifetime = RandomUtil.between(6, 10);

			particles.add(tmpCast);
		}

		if(tickCount == 24)
		{
			playSound((byte)32);

			if(!isSideAlive(2))
			{
				targetX = target.x;
				// The aim point is the target's mid-height, and the previous targetX/targetY are
				// kept when side 2 is alive.
				targetY = target.y - target.height / 2;
			}

			// Launch projectile...
			tmpCast3 = new Projectile();

			tmpCast3 = spawnProjectile(targetX - centerX, targetY - centerY, tmpCast3, centerX, centerY, targetX, targetY);

			projectiles.add(tmpCast3);

			updateRandomValue(5, 6, 12, true);
		}

		if(tickCount >= endTick && projectiles.size() == 0 && particles.size() == 0) finishAction();
	}

	/**
	 * Hides the world and marks it busy, then drops volleys from above onto every receiver and
	 * restores the world on tick 26.
	 */
	private void updateMultiShot()
	{
		Particle tmpCast;

		for(int i = 0; i < particles.size(); ++i)
		{
			tmpCast = (Particle)particles.get(i);
			tmpCast.update();
			if(tmpCast.age >= tmpCast.lifetime)
			{
				particles.remove(tmpCast);
				--i;
			}
		}

		Projectile tmpCast3;

		for(int i = 0; i < projectiles.size(); ++i)
		{
			tmpCast3 = (Projectile)projectiles.get(i);
			tmpCast3.update();

			if(actionId == 234 && !Game.paused)
			{
				tmpCast = new Particle();
				tmpCast.x = tmpCast3.x;
				tmpCast.y = tmpCast3.y;
				tmpCast.lifetime = 3;
				tmpCast.kind = 1;

				particles.add(tmpCast);
			}

			// Dust...
			tmpCast = new Particle();
			tmpCast.x = tmpCast3.x;
			tmpCast.y = tmpCast3.y;
			tmpCast.speedX = 0;
			tmpCast.speedY = -RandomUtil.between(1, 3);
			tmpCast.lifetime = RandomUtil.between(3, 6);

			particles.add(tmpCast);

			// Reach target?
			if(tmpCast3.step >= tmpCast3.stepCount)
			{
				updateRandomValue(5, 6, 12, true);
				// Each arrival overwrites the damage with a new random value from 6 to 12, so the
				// last arrival in a tick decides it.
				Collision.damage = RandomUtil.between(6, 12);

				// Create effects...
				GameScreen.spawnEffect((short)18, 0, tmpCast3.x, tmpCast3.y, facing, layer);
				GameScreen.spawnEffect((short)63, 0, tmpCast3.x, tmpCast3.y, facing, layer);
				GameScreen.spawnEffect((short)110, 0, tmpCast3.x, tmpCast3.y, facing, layer);

				// Remove projectile...
				projectiles.remove(tmpCast3);
				--i;
			}
		}

		if(tickCount <= 5 && RandomUtil.next(3) == 0)
		{
			tmpCast = new Particle();
			tmpCast.x = centerX + RandomUtil.spread(15);
			tmpCast.y = centerY + RandomUtil.next(20);
			tmpCast.speedX = RandomUtil.spread(3);
			tmpCast.speedY = -RandomUtil.between(3, 7);
			tmpCast.lifetime = RandomUtil.between(6, 10);

			particles.add(tmpCast);
		}

		if(tickCount == 8 && !isSideAlive(1))
		{
			GameWorld.visible = false;
		}

		if(tickCount == 10 && !isSideAlive(1))
		{
			GameWorld.busy = true;
		}

		// Extra volleys at ticks 12 and 17 for action 234...
		if(tickCount == 15 || tickCount == 20 || (tickCount == 12 || tickCount == 17) && actionId == 234 && !Game.paused)
		{
			// Ticks 15 and 20 always reach this block; because && binds tighter than ||, ticks 12
			// and 17 need action 234 with the game not paused.
			playSound((byte)15);

			// Each volley has one origin, 40 behind the centre along sign and 160 above, with
			// random jitter.
			int originX = centerX - sign * 40 + RandomUtil.spread(30);
			int originY = centerY - 160 + RandomUtil.spread(20);

			Actor2 spawnShotOwner;
			BehaviorData tmpCast2;

			// Launch projectiles at targets...
			for(int i = 0; i < spawnShots.size(); ++i)
			{
				tmpCast2 = (BehaviorData)spawnShots.get(i);
				if(tmpCast2 != null && (spawnShotOwner = Actor2.find((int)tmpCast2.id, tmpCast2.side)) != null)
				{
					tmpCast3 = new Projectile();

					// Add a bit of randomness
					int spreadX = RandomUtil.spread(15);
					int spreadY = RandomUtil.spread(10);

					// A receiver at (200,100), an origin of (120,-60) and zero spreads give a
					// delta of (80,160).
					tmpCast3 = spawnProjectile(spawnShotOwner.x + spreadX - originX, spawnShotOwner.y + spreadY - originY, tmpCast3, originX, originY, spawnShotOwner.x + spreadX, spawnShotOwner.y + spreadY);
					projectiles.add(tmpCast3);
				}
			}
		}

		// This undoes the hide on tick 8 and the busy flag on tick 10.
		if(tickCount == 26 && !isSideAlive(1))
		{
			GameWorld.offsetY = 0;
			GameWorld.busy = false;
			GameWorld.visible = true;
		}

		// The action ends only when both lists are empty, so it can finish after endTick.
		if(tickCount >= endTick && projectiles.size() == 0 && particles.size() == 0) finishAction();
	}
}
