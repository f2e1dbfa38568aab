/*
 * Runs the particles, projectiles, effects and hits of one staged action, with one update routine
 * for each style of action, all keyed to the inherited phase counter. Each routine first ages the
 * particles or projectiles it owns and drops expired ones, stepping the index back so the next
 * element is not skipped. It then spawns new objects or effects at specific phase values. Hits go
 * through applyStatus, aimed either at target or at actors found from spawnList positions with
 * Actor2.find. The routines share projectiles, shots, spawnIndex and the saved view fields, and
 * most call finishAction only once phase reaches finalPhase and projectiles is empty.
 */
package unnamed;

public final class StageScene extends Actor {
   private int[][] grid;
   private int counter;
   /**
    * Single actor aimed at by the one-target strikes and used to place the camera; only
    * updateDebris tests it for null before reading it.
    */
   private Actor2 target;
   /**
    * Secondary particle list for trails and rings; no finish condition looks at it, so entries
    * left here do not delay finishAction.
    */
   private ObjectList shots;
   /**
    * Main list that every routine ticks and prunes; depending on the routine it holds Particle or
    * Projectile objects and is cast to that type, so one action's list must hold only one kind.
    */
   private ObjectList       projectiles;

   /**
    * The fill-up loops also read this count and top the volley up to five shots from it.
    */
   private int spawnIndex;   // index into spawnList for sequential attacks
   private int frameLimit;   // phase at which updateTimer spawns its effect
   /**
    * When set, phase 4 of updateShots replays the current sound.
    */
   private boolean sound;

   private int    savedX2;         // saved world position; updateTrail reuses them as offsets
   private int    savedY2;

   /**
    * Shards fade in, hold and fade out by frame. For age below 4 the frame is age/2 (0 or 1), then
    * 2 through lifetime-2, then lifetime-age. With lifetime 35, age 33 shows frame 2, age 34 shows
    * 1, and age 35 shows 0 and is removed in the same pass.
    */
   private void updateDebris() {
      for (int i = 0; i < projectiles.size(); i++) {
         Particle shard = (Particle) projectiles.get(i);
         shard.tick();
         if (shard.age < 4) {
            shard.frame = shard.age / 2;
         } else if (shard.age >= 4 && shard.age <= shard.lifetime - 2) {
            shard.frame = 2;
         } else {
            shard.frame = shard.lifetime - shard.age;
         }
         if (shard.age >= shard.lifetime) {
            // Stepping i back after removeAt keeps the element that slid into slot i from being
            // skipped.
            projectiles.removeAt(i);
            i--;
         }
      }
      // Phase 2 is the only spawn point: one split shard under each located spawn actor plus four
      // shards scattered around target.
      if (phase == 2) {
         for (int i = 0; i < spawnList.size(); i++) {
            SpawnEntry s = (SpawnEntry) spawnList.get(i);
            if (s == null) {
               continue;
            }
            // Spawn entries hold a position; the actor is looked up at that spot and skipped if
            // none is found there.
            Actor2 u = Actor2.find((int) s.x, s.y);
            if (u == null) {
               continue;
            }
            Particle split = new Particle();
            split.x = u.x;
            split.y = u.y + 4;
            split.lifetime = 30 + RandomUtil.randomInt(12);
            Effects.spawnEffect((short) 10, 0, u.x, u.y - u.topOffset - u.height / 2, side, owner);
            projectiles.add(split);
         }
         if (target != null) {
            for (int i = 0; i < 4; i++) {
               Particle shard = new Particle();
               shard.x = target.x + RandomUtil.randomOffset(160);
               shard.y = target.y + 4 + RandomUtil.randomOffset(80);
               shard.lifetime = 30 + RandomUtil.randomInt(12);
               projectiles.add(shard);
            }
         }
      }
      // Waits for every shard to expire, so the action ends at least one shard lifetime after
      // phase 2.
      if (phase >= finalPhase) {
         if (projectiles.size() == 0) {
            finishAction();
         }
      }
   }

   /**
    * Works only from phase, with no particle list of its own. It sets length at phase 10 and fires
    * four beams at phase 15. It then recomputes tier from phase and applies the status to all
    * spawn actors once finalPhase is reached.
    */
   private void advancePhase() {
      if (phase == 10 && !isSideAlive(2)) {
         // Only when side 2 is gone; otherwise length keeps its earlier value, which the phase-15
         // beams use as their end point.
         length = unit * multiplier;
      }
      if (phase == 15) {
         // Four staggered beams: start x steps by 10 units and y rises from -30 to 0, while all
         // end at centerX + length*20. For example, with length 5 each beam ends 100 pixels from
         // centerX.
         Effects.spawnEffect((short) 62, 0, centerX, centerY - 30, centerX + length * 20, centerY - 30, side, owner);
         Effects.spawnEffect((short) 62, 0, centerX + 10 * unit, centerY - 20, centerX + length * 20, centerY - 20, side, owner);
         Effects.spawnEffect((short) 62, 0, centerX + 20 * unit, centerY - 10, centerX + length * 20, centerY - 10, side, owner);
         Effects.spawnEffect((short) 62, 0, centerX + 30 * unit, centerY, centerX + length * 20, centerY, side, owner);
      }
      // Phase bands: below 10 gives -1, 10-13 gives 0, 14-29 gives 1 and 30-34 gives 2; from 35
      // on, tier keeps whatever it last held.
      if (phase < 10) {
         tier = -1;
      } else if (phase < 14) {
         tier = 0;
      } else if (phase < 30) {
         tier = 1;
      } else if (phase < 35) {
         tier = 2;
      }
      if (phase >= finalPhase) {
         finishAction();
         for (int i = 0; i < spawnList.size(); i++) {
            SpawnEntry s = (SpawnEntry) spawnList.get(i);
            if (s == null) {
               continue;
            }
            Actor2 u = Actor2.find((int) s.x, s.y);
            if (u == null) {
               continue;
            }
            applyStatus(2, u);
         }
      }
   }

   /**
    * Arcing shot attack. Input is locked for phases 2 to 25. Shots launched at phase 4 fall under
    * growing downward velocity and deliver their hit when they reach age 10.
    */
   private void updateShots() {
      if (phase > 1 && phase < 26) {
         world.lockInput = true;
      } else {
         world.lockInput = false;
      }
      for (int i = 0; i < shots.size(); i++) {
         Particle trail;
         (trail = (Particle) shots.get(i)).tick();
         // In tier 1, trail particles flicker by taking a random frame on each tick.
         if (tier == 1) {
            trail.frame = RandomUtil.randomInt(2);
         }

         if (trail.age >= trail.lifetime) {
            shots.remove(trail);
            i--;
         }
      }

      for (int i = 0; i < projectiles.size(); i++) {
         Particle arrow;
         (arrow = (Particle) projectiles.get(i)).tick();
         // Action 241 leaves a trail behind each shot: in tier 1 two rising particles with
         // lifetime 10, otherwise one short-lived particle with lifetime 3 and a random frame.
         if (actionId == 241) {
            Particle orb = new Particle(arrow.x, arrow.y);
            if (tier == 1) {
               Particle ember;
               orb.x = arrow.x + arrow.velX + RandomUtil.randomOffset(5);
               orb.y = arrow.y + arrow.velY + 5 + RandomUtil.randomOffset(15);
               orb.lifetime = 10;
               orb.velX = RandomUtil.randomOffset(2);
               orb.velY = -RandomUtil.randomBetween(2, 5);
               (ember = new Particle(arrow.x + arrow.velX + RandomUtil.randomOffset(5),
                     arrow.y + arrow.velY + 5 + RandomUtil.randomOffset(15))).lifetime = 10;
               ember.velX = RandomUtil.randomOffset(2);
               ember.velY = -RandomUtil.randomBetween(2, 5);
               shots.add(ember);
            } else {
               orb.lifetime = 3;
               orb.frame = RandomUtil.randomInt(3);
            }
            shots.add(orb);
         }
         // velY drops by 1 per tick up to age 10 and by 2 after that. Starting from 9 it reaches
         // -1 at age 10 and keeps falling faster.
         if (arrow.age > 10) {
            arrow.velY -= 2;
         } else {
            arrow.velY--;
         }

         // The hit lands at exactly age 10, and only when side 2 is gone; otherwise the shot just
         // flies out its lifetime.
         if (arrow.age == 10 && !isSideAlive(2)) {
            if (tier == 1) {
               Effects.spawnEffect((short) 118, 0, target.x, target.y - target.height / 2, side, owner);
               Effects.spawnEffect((short) 54, 0, target.x, target.y - target.height / 2, side, owner);
            } else {
               Effects.spawnEffect((short) 1, 0, target.x, target.y - target.height / 2, side, owner);
            }

            applyStatus(2, target);
         }

         if (arrow.age >= arrow.lifetime) {
            projectiles.remove(arrow);
            i--;
         }
      }

      if (phase == 4) {
         if (sound) {
            if (tier == 0) {
               float level = Sound.volume;
               Sound.replay();
            } else {
               float level = Sound.volume;
               Sound.replay();
            }
         }

         Particle impactOrder = new Particle();
         int aimX = anchorX;
         int aimY = anchorY;
         // Aims at anchorX/anchorY unless side 2 is gone, in which case it aims at target's
         // middle.
         if (!isSideAlive(2)) {
            aimX = target.x;
            aimY = target.y - target.height / 2;
         }

         // The start is 240*unit behind the aim point, which is exactly ten steps of velX =
         // 24*unit, the same count as the age-10 hit check.
         impactOrder.x = aimX - unit * 240;
         impactOrder.velX = 24 * unit;
         impactOrder.y = aimY - 55;
         impactOrder.velY = 9;
         impactOrder.facing = side;
         impactOrder.lifetime = 20;
         projectiles.add(impactOrder);
      }
      if (phase >= finalPhase) {
         if (projectiles.size() == 0) {
            finishAction();
         }
      }
   }

   /**
    * Burst attack on even phases strictly between 10 and finalPhase. Spawn actors are hit while
    * spawnIndex is still inside spawnList, and random ribs are scattered around target after that.
    * Positions and velocities of these particles are kept at ten times pixel scale.
    */
   private void spawnBursts() {
      for (int i = 0; i < projectiles.size(); i++) {
         Particle part;
         (part = (Particle) projectiles.get(i)).tick();
         if (part.age >= part.lifetime) {
            projectiles.removeAt(i);
            i--;
         }
      }
      // For example, with finalPhase 20 this fires on phases 12, 14, 16 and 18.
      if (phase > 10 && phase < finalPhase && phase % 2 == 0) {
         if (spawnIndex >= spawnList.size()) {
            Particle rib = new Particle();
            rib.x = (target.x + RandomUtil.randomOffset(100)) * 10;
            rib.y = (target.y + RandomUtil.randomOffset(80)) * 10;
            rib.velX = RandomUtil.randomOffset(30);
            rib.velY = RandomUtil.randomOffset(30);
            rib.lifetime = 10 + RandomUtil.randomInt(6);
            projectiles.add(rib);
         } else {
            for (int i = 0; i < spawnList.size(); i++) {
               // Reads entries by spawnIndex rather than i. Starting from 0, one call walks the
               // whole list and leaves spawnIndex equal to its size, so later even phases take the
               // random-rib branch.
               SpawnEntry host = (SpawnEntry) spawnList.get(spawnIndex);
               if (host != null) {
                  Actor2 hot = Actor2.find((int) host.x, host.y);
                  if (hot != null) {
                     Particle chunk;
                     (chunk = new Particle()).x = hot.x * 10;
                     chunk.y = (hot.y + 4) * 10;
                     chunk.velX = RandomUtil.randomOffset(30);
                     chunk.velY = RandomUtil.randomOffset(30);
                     chunk.lifetime = 15 + RandomUtil.randomInt(6);
                     Effects.spawnEffect((short) 10, 0, hot.x, hot.y - hot.topOffset - hot.height / 2, side, owner);
                     applyStatus(2, hot);
                     projectiles.add(chunk);
                  }
               }

               spawnIndex++;
            }
         }
      }

      if (phase >= finalPhase) {
         if (projectiles.size() == 0) {
            finishAction();
         }
      }
   }

   /**
    * Expanding rings of short-lived points. Unlike the others, this routine calls finishAction as
    * soon as finalPhase is reached, without waiting for its particles to expire.
    */
   private void updateWaves() {
      if (phase >= finalPhase) {
         finishAction();
      }

      Particle splash;
      // Ring points are aged directly rather than ticked and last three updates; shots entries use
      // their own lifetime.
      for (int i = 0; i < projectiles.size(); i++) {
         splash = (Particle) projectiles.get(i);
         splash.age++;
         if (splash.age >= 3) {
            projectiles.remove(splash);
            i--;
         }
      }

      for (int i = 0; i < shots.size(); i++) {
         splash = (Particle) shots.get(i);
         splash.age++;
         if (splash.age >= splash.lifetime) {
            shots.remove(splash);
            i--;
         }
      }
      int angle;
      if (phase == 0 || phase == 9) {
         angle = 0;

         // Eight points 45 degrees apart on an ellipse 30 wide and 25 high; the trig results are
         // divided by 1000 to bring them back to pixels.
         for (int n = 0; n < 8; n++) {
            Particle point = new Particle(centerX + RandomUtil.cos(angle) * 30 / 1000, centerY + RandomUtil.sin(angle) * 25 / 1000);
            projectiles.add(point);
            angle += 45;
         }
      }

      if (phase == 3 || phase == 12) {
         angle = 0;

         // Twelve points 30 degrees apart on a wider 40 by 30 ellipse.
         for (int n = 0; n < 12; n++) {
            Particle point = new Particle(centerX + RandomUtil.cos(angle) * 40 / 1000, centerY + RandomUtil.sin(angle) * 30 / 1000);
            projectiles.add(point);
            angle += 30;
         }
      }

      if (phase == 15) {
         angle = 0;

         // Sixteen points at 22-degree steps cover 0 to 330 degrees on a 55 by 35 ellipse, plus a
         // ring with frame 0 in shots.
         for (int n = 0; n < 16; n++) {
            Particle point = new Particle(centerX + RandomUtil.cos(angle) * 55 / 1000, centerY + RandomUtil.sin(angle) * 35 / 1000);
            projectiles.add(point);
            angle += 22;
         }

         Particle ring;
         (ring = new Particle(centerX, centerY)).frame = 0;
         ring.lifetime = 4;
         shots.add(ring);
      }

      if (phase == 18) {
         Particle ring;
         (ring = new Particle(centerX, centerY)).frame = 1;
         ring.lifetime = 4;
         shots.add(ring);
      }

      if (phase == 22) {
         // At phase 22 every non-null spawn entry's actor gets the status, followed by one central
         // effect.
         for (int i = 0; i < spawnList.size(); i++) {
            SpawnEntry entry;
            if ((entry = (SpawnEntry) spawnList.get(i)) != null) {
               applyStatus(2, Actor2.find((int) entry.x, entry.y));
            }
         }

         Effects.spawnEffect((short) 121, 0, centerX, centerY, side, owner);
      }
   }

   /**
    * Charge action: at phase 4 it sets length to eight units and marks every located spawn actor
    * with the status and an effect owned by that actor. It finishes as soon as phase reaches
    * finalPhase.
    */
   private void startCharge() {
      if (phase == 4) {
         // Shifting left by 3 multiplies by 8, so unit 1 gives 8 and unit -1 gives -8.
         length = unit << 3;

         for (int i = 0; i < spawnList.size(); i++) {
            SpawnEntry entry;
            Actor2 u;
            if ((entry = (SpawnEntry) spawnList.get(i)) != null && (u = Actor2.find((int) entry.x, entry.y)) != null) {
               applyStatus(2, u);
               Effects.spawnEffect((short) 42, 0, u.x, u.y, side, u);
            }
         }
      }
      if (phase >= finalPhase) {
         finishAction();
      }
   }

   /**
    * Missile volley launched at phase 8 from centerX/centerY. Each missile bursts with effect 122
    * when its elapsed time reaches its duration.
    */
   private void updateMissiles() {
      Projectile bullet;
      for (int i = 0; i < projectiles.size(); i++) {
         (bullet = (Projectile) projectiles.get(i)).tick();
         // Speed alternates between 2 and 3 with the parity of elapsed.
         bullet.speed = 2 + bullet.elapsed % 2;
         if (bullet.elapsed >= bullet.duration) {
            Effects.spawnEffect((short) 122, 0, bullet.x, bullet.y, side, owner);
            projectiles.removeAt(i);
            i--;
         }
      }
      if (phase == 8) {
         for (int i = 0; i < spawnList.size(); i++) {
            SpawnEntry s = (SpawnEntry) spawnList.get(i);
            Actor2 u;
            if (s != null && (u = Actor2.find((int) s.x, s.y)) != null) {
               Projectile origin = new Projectile();
               origin.x = centerX;
               origin.y = centerY;
               // Aim vector runs from the launch point to the middle of the actor, its height
               // halved above its base.
               bullet = launchProjectile(u.x - origin.x, u.y - u.height / 2 - origin.y, origin);
               bullet.target = u;
               bullet.speed = 1;
               // Duration is held to at least 3 so even a point-blank target gets a short flight.
               if (bullet.duration < 3) {
                  bullet.duration = 3;
               }
               projectiles.add(bullet);
            }
            // Counts every entry, null or not, so the filler loop below sees how many slots the
            // spawn list used.
            spawnIndex++;
         }
         // Tops the volley up to five missiles. For example, three entries leave two untargeted
         // missiles aimed about 110 units ahead; five or more entries leave none.
         for (int i = spawnIndex; i < 5; i++) {
            Projectile origin = new Projectile();
            origin.x = centerX;
            origin.y = centerY;
            bullet = launchProjectile(110 * unit + RandomUtil.randomOffset(50), RandomUtil.randomOffset(40), origin);
            bullet.target = null;
            bullet.speed = 1;
            if (bullet.duration < 3) {
               bullet.duration = 3;
            }
            projectiles.add(bullet);
         }
      }
      if (phase >= finalPhase && projectiles.size() == 0) {
         finishAction();
      }
   }

   /**
    * Camera pan attack. Input is locked before phase 4 and during phases 9-12. At phase 2 the view
    * moves to the target and at phase 11 it moves back, with the hit landing at phase 7 in
    * between.
    */
   private void updateCamera() {
      if (phase < 4 || phase >= 9 && phase < 13) {
         world.lockInput = true;
      } else {
         world.lockInput = false;
      }

      // Saves the view into savedX2/savedY2 and centres the view 30 units before target. Both
      // moves need side 3 gone.
      if (phase == 2 && !isSideAlive(3)) {
         savedX2 = world.viewX;
         savedY2 = world.viewY;
         world.viewX = target.x - unit * 30;
         world.viewY = target.y;
         centerX = world.viewX;
         centerY = world.viewY;
      }

      // Restores from savedX2/savedY2, so it relies on the phase-2 save having run earlier in the
      // same action.
      if (phase == 11 && !isSideAlive(3)) {
         world.viewX = savedX2;
         world.viewY = savedY2;
         centerX = world.viewX;
         centerY = world.viewY;
      }

      if (phase == 7) {
         Effects.spawnEffect((short) 123, 1, target.x + RandomUtil.randomOffset(15), target.y - target.height / 2 - 10 + RandomUtil.randomOffset(15),
               side, owner);
         applyStatus(2, target);
      }

      if (phase >= finalPhase) {
         finishAction();
      }
   }

   /**
    * Homing lobs launched on even phases 10-18. Each lands on its target when elapsed equals
    * duration and is removed three updates later.
    */
   private void updateHomingShots() {
      for (int i = 0; i < projectiles.size(); i++) {
         Projectile shot;
         (shot = (Projectile) projectiles.get(i)).tick();
         // Uses equality, so the hit fires exactly once per shot, on the update where elapsed
         // equals duration.
         if (shot.elapsed == shot.duration) {
            if (shot.target != null) {
               Effects.spawnEffect((short) 123, 3, shot.x, shot.y, side, owner);
               applyStatus(2, shot.target);
            }
         }
         if (shot.elapsed >= shot.duration + 3) {
            projectiles.removeAt(i);
            i--;
         }
      }
      if (phase >= 10 && phase % 2 == 0 && phase < 20) {
         // Once spawnIndex reaches the list size, each even phase launches one random untargeted
         // lob about 150 units ahead with five extra updates of flight.
         if (spawnIndex >= spawnList.size()) {
            Projectile origin = new Projectile();
            origin.x = centerX;
            origin.y = centerY;
            Projectile lob = launchProjectile(150 * unit + RandomUtil.randomOffset(50), RandomUtil.randomOffset(40), origin);
            lob.target = null;
            lob.speed = RandomUtil.randomInt(4);
            lob.duration += 5;
            projectiles.add(lob);
         } else {
            for (int i = 0; i < spawnList.size(); i++) {
               SpawnEntry s = (SpawnEntry) spawnList.get(i);
               if (s != null) {
                  Actor2 u = Actor2.find((int) s.x, s.y);
                  if (u != null) {
                     Projectile origin = new Projectile();
                     origin.x = centerX;
                     origin.y = centerY;
                     Projectile homing = launchProjectile(u.x - origin.x, u.y - u.height / 2 - origin.y, origin);
                     homing.target = u;
                     homing.speed = RandomUtil.randomInt(4);
                     projectiles.add(homing);
                  }
                  // Only non-null entries advance spawnIndex here, so the random branch starts
                  // only once that count reaches spawnList.size().
                  spawnIndex++;
               }
            }
         }
      }
      // Sets the world finale flag at phase 20 and never clears it.
      if (phase == 20) {
         world.finale = true;
      }
      if (phase >= finalPhase && projectiles.size() == 0) {
         finishAction();
      }
   }

   /**
    * Shell barrage fired at phase 10. Shells leave effect 66 on odd elapsed values and explode
    * when elapsed equals duration.
    */
   private void updateExplosions() {
      for (int i = 0; i < projectiles.size(); i++) {
         Projectile shot;
         (shot = (Projectile) projectiles.get(i)).tick();
         if (shot.elapsed % 2 == 1) {
            Effects.spawnEffect((short) 66, 0, shot.x, shot.y, side, owner);
         }

         if (shot.elapsed == shot.duration) {
            int cell;
            // Ground impact effects appear only when the world cell under the shell is 0 or 2; the
            // status is applied whatever the cell.
            if ((cell = Game.world.cellAt(shot.x, shot.y)) == 0 || cell == 2) {
               Effects.spawnEffect((short) 124, 0, shot.x, shot.y, side, owner);
               Effects.spawnEffect((short) 125, 0, shot.x, shot.y + 8, side, owner);
            }

            if (shot.target != null) {
               applyStatus(2, shot.target);
            }

            projectiles.removeAt(i);
            i--;
         }
      }
      if (phase == 10) {
         for (int i = 0; i < spawnList.size(); i++) {
            SpawnEntry s;
            Actor2 u;
            if ((s = (SpawnEntry) spawnList.get(i)) != null && (u = Actor2.find((int) s.x, s.y)) != null) {
               Projectile origin = new Projectile();
               origin.x = centerX;
               origin.y = centerY;
               Projectile shell = launchProjectile(u.x - origin.x, u.y - u.height / 2 - origin.y, origin);
               shell.target = u;
               shell.speed = 1;
               if (shell.duration < 3) {
                  shell.duration = 3;
               }

               projectiles.add(shell);
            }

            spawnIndex++;
         }

         // Filler shells use offsets 60-140 without the unit factor, so they always head toward
         // positive x.
         for (int i = spawnIndex; i < 5; i++) {
            Projectile origin = new Projectile();
            origin.x = centerX;
            origin.y = centerY;
            Projectile shell = launchProjectile(RandomUtil.randomBetween(60, 140), RandomUtil.randomOffset(60), origin);
            shell.target = null;
            shell.speed = 1;
            if (shell.duration < 3) {
               shell.duration = 3;
            }

            projectiles.add(shell);
         }
      }
      if (phase >= finalPhase) {
         if (projectiles.size() == 0) {
            finishAction();
         }
      }
   }

   /**
    * Chain attack launched at phase 11 from above the view. Targeted links fly to their actor,
    * lock onto it and strike after five more updates; untargeted links vanish on arrival.
    */
   private void updateChains() {
      Projectile link;
      for (int i = 0; i < projectiles.size(); i++) {
         (link = (Projectile) projectiles.get(i)).tick();
         // Past duration, a link follows its target every update, so it stays attached while the
         // actor moves.
         if (link.elapsed > link.duration) {
            if (link.target != null) {
               link.x = link.target.x;
               link.y = link.target.y - link.target.height / 2;
            }
         }
         // The strike and the arrival removal cannot both happen for one link, since elapsed
         // cannot be both above duration+5 and equal to duration.
         if (link.elapsed > link.duration + 5) {
            Effects.spawnEffect((short) 123, 0, link.x, link.y, side, owner);
            applyStatus(2, link.target);
            projectiles.removeAt(i);
            i--;
         }
         if (link.elapsed == link.duration) {
            if (link.target == null) {
               Effects.spawnEffect((short) 123, 0, link.x, link.y, side, owner);
               projectiles.removeAt(i);
               i--;
            } else {
               // On arrival a targeted link's velocity is zeroed and it snaps to the actor's
               // middle.
               link.velX = 0;
               link.velY = 0;
               link.x = link.target.x;
               link.y = link.target.y - link.target.height / 2;
            }
         }
      }
      if (phase == 11 && !isSideAlive(1)) {
         for (int i = 0; i < spawnList.size(); i++) {
            SpawnEntry s = (SpawnEntry) spawnList.get(i);
            Actor2 u;
            if (s != null && (u = Actor2.find((int) s.x, s.y)) != null) {
               Projectile chain = new Projectile();
               // The chains start 30 units ahead of the view and 10 pixels above its top edge.
               chain.x = world.viewX + unit * 30;
               chain.y = world.viewY - world.viewHeight / 2 - 10;
               link = launchProjectile(u.x - chain.x, u.y - u.height / 2 - chain.y, chain);
               link.target = u;
               link.speed = 1;
               projectiles.add(link);
            }
            spawnIndex++;
         }
         for (int i = spawnIndex; i < 5; i++) {
            Projectile chain = new Projectile();
            chain.x = world.viewX + unit * 30;
            chain.y = world.viewY - world.viewHeight / 2 - 10;
            link = launchProjectile(RandomUtil.randomBetween(60, 140), RandomUtil.randomOffset(60), chain);
            link.target = null;
            // Filler links get speed 0 and at least 3 updates of flight, then disappear with an
            // effect on arrival.
            link.speed = 0;
            if (link.duration < 3) {
               link.duration = 3;
            }
            projectiles.add(link);
         }
      }
      if (phase >= finalPhase && projectiles.size() == 0) {
         finishAction();
      }
   }

   /**
    * Barrier action. Input is locked before phase 4, and at phase 2 the view is saved, the camera
    * may move to target and the barrier effect appears. The strike on target lands at phase 14.
    */
   private void updateBarrier() {
      if (phase < 4) {
         world.lockInput = true;
      } else {
         world.lockInput = false;
      }

      if (phase == 2 && !isSideAlive(3)) {
         savedX2 = world.viewX;
         savedY2 = world.viewY;
         // The camera moves only if side 2 is also gone; otherwise centerX/centerY keep their old
         // values for the effect below.
         if (!isSideAlive(2)) {
            world.viewX = target.x - unit * 30;
            world.viewY = target.y;
            centerX = world.viewX;
            centerY = world.viewY;
         }

         // The barrier effect is placed 10 pixels above the top of the view, with 140 as its extra
         // argument.
         Effects.spawnEffect((short) 30, 0, centerX, centerY - world.viewHeight / 2 - 10, 140, side, owner);
      }

      if (phase == 14) {
         Effects.spawnEffect((short) 123, 0, target.x + RandomUtil.randomOffset(15), target.y - target.height / 2 - 15 + RandomUtil.randomOffset(15),
               side, owner);
         applyStatus(2, target);
      }

      if (phase >= finalPhase) {
         finishAction();
      }
   }

   /**
    * Single arcing strike. It uses the same launch numbers and age-10 hit rule as updateShots but
    * launches at phase 10 and plays one effect.
    */
   private void updateStrikes() {
      for (int i = 0; i < projectiles.size(); i++) {
         Particle cinder;
         (cinder = (Particle) projectiles.get(i)).tick();
         if (cinder.age > 10) {
            cinder.velY -= 2;
         } else {
            cinder.velY--;
         }

         if (cinder.age == 10 && !isSideAlive(2)) {
            Effects.spawnEffect((short) 123, 0, target.x, target.y - target.height / 2, side, owner);
            applyStatus(2, target);
         }

         if (cinder.age >= cinder.lifetime) {
            projectiles.remove(cinder);
            i--;
         }
      }

      if (phase == 10) {
         Particle cinder = new Particle();
         int aimX = anchorX;
         int aimY = anchorY;
         if (!isSideAlive(2)) {
            aimX = target.x;
            aimY = target.y - target.height / 2;
         }

         cinder.x = aimX - unit * 240;
         cinder.velX = 24 * unit;
         cinder.y = aimY - 55;
         cinder.velY = 9;
         cinder.facing = side;
         cinder.lifetime = 20;
         projectiles.add(cinder);
      }

      if (phase >= finalPhase) {
         if (projectiles.size() == 0) {
            finishAction();
         }
      }
   }

   /**
    * Spiral of footprints around a shifted centre. Phase 10 moves the centre forward and sets
    * length. Each later phase drops one footprint on a widening ellipse that steps 30 degrees per
    * phase.
    */
   private void updateTrail() {
      Particle footprint;
      for (int i = 0; i < projectiles.size(); i++) {
         footprint = (Particle) projectiles.get(i);
         footprint.age++;
         if (footprint.age >= footprint.lifetime) {
            projectiles.removeAt(i);
            i--;
         }
      }

      if (phase == 10) {
         // The centre moves forward by 20 units; side 0 pulls it back a further 30 pixels.
         centerX += unit * 20;
         if (side == 0) {
            centerX -= 30;
         }

         multiplier = 5;
         length = unit * multiplier;
      }

      if (phase > 10) {
         // The angle steps down 30 degrees per phase: phase 11 gives 30, phase 12 gives 360, phase
         // 13 gives 330. The radius grows by 3 every four phases, so phase 11 gives 32 and phase
         // 16 gives 38.
         int angle = 360 - phase % 12 * 30;
         int radius = 26 + phase / 4 * 3;
         // savedX2/savedY2 hold offsets here, not view positions. The x radius is two thirds of
         // radius, so at phase 11 it is 21.
         savedX2 = RandomUtil.cos(RandomUtil.toRadians(angle)) * ((radius << 1) / 3);
         savedY2 = RandomUtil.sin(RandomUtil.toRadians(angle)) * radius;
         if (phase < finalPhase) {
            (footprint = new Particle(centerX + savedX2 / 1000, centerY + savedY2 / 1000)).lifetime = 12;
            projectiles.add(footprint);
         }
      }

      if (phase == 20) {
         for (int i = 0; i < spawnList.size(); i++) {
            SpawnEntry entry;
            Actor2 u;
            if ((entry = (SpawnEntry) spawnList.get(i)) != null && (u = Actor2.find((int) entry.x, entry.y)) != null) {
               // Status 1 here rather than the 2 the other routines apply.
               applyStatus(1, u);
            }
         }
      }
      if (phase >= finalPhase) {
         if (projectiles.size() == 0) {
            finishAction();
         }
      }
   }

   /**
    * Gauge that emits one particle per phase before frameLimit, one jittered effect near the
    * anchor when phase equals frameLimit, and nothing after that.
    */
   private void updateTimer() {
      for (int i = 0; i < projectiles.size(); i++) {
         Particle tap;
         (tap = (Particle) projectiles.get(i)).tick();
         if (tap.age >= tap.lifetime) {
            projectiles.removeAt(i);
            i--;
         }
      }

      if (phase == frameLimit) {
         // Jittered by up to 12 pixels on each axis around anchorX/anchorY.
         Effects.spawnEffect((short) 1, 0, anchorX + RandomUtil.randomOffset(12), anchorY + RandomUtil.randomOffset(12), side, owner);
      } else if (phase < frameLimit) {
         Particle gauge;
         (gauge = new Particle()).x = centerX;
         gauge.y = centerY;
         gauge.lifetime = 6;
         projectiles.add(gauge);
      }
      if (phase >= finalPhase) {
         if (projectiles.size() == 0) {
            finishAction();
         }
      }
   }

   /**
    * Emits a dust particle at the centre on each phase before finalPhase and plays one effect at
    * exactly finalPhase. Because dust lasts five updates, the last particle keeps the action alive
    * for five more calls after it is spawned.
    */
   private void updateFinale() {
      Particle dust;
      for (int i = 0; i < projectiles.size(); i++) {
         dust = (Particle) projectiles.get(i);
         dust.age++;
         if (dust.age >= dust.lifetime) {
            projectiles.removeAt(i);
            i--;
         }
      }

      if (phase < finalPhase) {
         (dust = new Particle(centerX, centerY)).lifetime = 5;
         projectiles.add(dust);
      }

      if (phase == finalPhase) {
         Effects.spawnEffect((short) 25, 4, anchorX, anchorY, side, owner);
      }
      if (phase >= finalPhase) {
         if (projectiles.size() == 0) {
            finishAction();
         }
      }
   }
}
