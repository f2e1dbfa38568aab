/*
 * Runs one kind of game creature: a per-tick update that moves it, picks what it does next and
 * records footprint particles, and a paint step that draws the sprite-sheet frame the update
 * selected. The constructor sets default ranges and timers and, when the spawn info carries data,
 * calls applySpawnData; that call picks the per-state frame table and frame count and is the only
 * place in this class that sets spriteReady. Until it has run, paint draws a placeholder.
 * animState drives everything: 0 stands still, 1 moves by an offset, 2 and 3 are left to other
 * code, and 4 drifts, bobs and blinks until the creature is marked dead. update and paint share
 * the particle list, the frame index and the frame size, which drawFrame measures lazily on its
 * first draw.
 */
package unnamed;

/**
 * Most fields used here (position, offsets, state, animState, facing, timers) are inherited from
 * Creature. The fields declared below cover the charged lift, the extra-effect mode and the
 * stepping of the HUD strip.
 */
public final class Monster extends Creature {
    /**
     * The inherited motion, animation and timer steps run first, so the AI below sees this tick's
     * values. clampPosition runs last so that every position change made during the tick is
     * clamped.
     */
    public final void update() {
        super.update();
        this.updateMotion();
        this.updateAnimation();
        this.tickTimers();
        // State 4: animTick counts ticks toward animLimit while the creature drifts by its
        // velocity and bobs.
        if (this.animState == 4) {
            ++this.animTick;
            if (!this.dead) {
                this.x += this.velX;
                this.y += this.velY;
                // The bob decays in steps. With bobAmount 8 and bobTimer 8 the timer goes 8, 5, 2,
                // -1, then restarts at 6 and goes 6, 3, 0, then restarts at 4 and goes 4, 1, -2,
                // then restarts at 2 and goes 2, -1. At that point bobAmount is 2 and no longer
                // restarts it, so from the next tick the else branch halves the velocity.
                // drawFrame subtracts bobTimer from y, so a positive timer lifts the sprite.
                if (this.bobTimer > 0) {
                    this.bobTimer -= 3;
                    if (this.bobTimer <= 0 && this.bobAmount > 2) {
                        this.bobAmount -= 2;
                        this.bobTimer = this.bobAmount;
                        if (RandomUtil.abs(this.velX) > 1) {
                            // velX / abs(velX) is the sign, so -4 becomes -3 and 4 becomes 3. A
                            // magnitude of 1 or 0 fails the test above, which also keeps the
                            // division away from zero.
                            this.velX -= this.velX / RandomUtil.abs(this.velX);
                        }

                        if (RandomUtil.abs(this.velY) > 1) {
                            this.velY -= this.velY / RandomUtil.abs(this.velY);
                        }
                    }
                } else {
                    // The arithmetic shift rounds toward negative infinity: 5 becomes 2, but -5
                    // becomes -3 and -1 stays -1.
                    this.velX >>= 1;
                    this.velY >>= 1;
                }

                // The effect spawns at half the frame height above the feet. Before drawFrame has
                // measured the frame, frameHeight is -1, and -1 / 2 is 0 in integer division, so
                // the offset is then zero.
                if (this.animTick >= this.animLimit) {
                    GameScreen.spawnEffect((short) 92, 0, this.x, this.y - this.frameHeight / 2, (byte) this.facing, this);
                    this.dead = true;
                }
            }
        }

        this.setActive(false);
        if (this.animState != 4) {
            if (this.specialMode > 0) {
                if (this.specialMode == 1) {
                    // specialMode 1 uses a 30-tick cycle: variant 0 fires at phase 0 and variant 1
                    // fires fifteen ticks later. thinkTime shifts the phase per creature. For
                    // example, frameCounter 185 plus thinkTime 115 is 300, and 300 % 30 == 0, so
                    // variant 0 fires.
                    if ((Game.frameCounter + this.thinkTime) % 30 == 0) {
                        GameScreen.spawnEffect((short) 116, 0, this.x, this.y - this.frameHeight / 2, (byte) this.facing, this);
                    }

                    if ((Game.frameCounter + this.thinkTime) % 30 == 15) {
                        GameScreen.spawnEffect((short) 116, 1, this.x, this.y - this.frameHeight / 2, (byte) this.facing, this);
                    }
                } else if (this.specialMode == 2 && (this.animState == 1 || RandomUtil.nextInt(4) == 0) && RandomUtil.nextInt(2) == 0) {
                    GameScreen.spawnEffect((short) 117, 0, this.x + RandomUtil.randomOffset(10), this.y, (byte) this.facing, this);
                }
            }

            // animStates 2 and 3 skip all of the decision logic below.
            if (this.animState != 3 && this.animState != 2) {
                // While delayTimer runs, the creature holds still with its offsets cleared.
                if (this.delayTimer > 0) {
                    --this.delayTimer;
                    this.offsetX = 0;
                    this.offsetY = 0;
                } else if (this.state != 9 && this.state != 8 && this.state != 14 && this.state != 20) {
                    // An aggressive creature with a positive maxLeash wanders by offsets. With
                    // maxLeash of 0 or less it follows its pursuit instead.
                    if (this.aggressive) {
                        if (this.maxLeash > 0) {
                            ++this.actionTimer;
                            if (this.animState != 4) {
                                if (this.animState == 1) {
                                    // Movement stops after thinkTime ticks, or at any tick with a
                                    // 1-in-16 chance. The creature then faces its friend
                                    // horizontally: facing 0 when it stands to the right of the
                                    // friend, 2 otherwise.
                                    if (this.actionTimer > this.thinkTime || RandomUtil.nextInt(16) == 0) {
                                        this.actionTimer = 0L;
                                        this.animState = 0;
                                        this.offsetX = 0;
                                        this.offsetY = 0;
                                        if (this.friend != null) {
                                            if (this.x > this.friend.x) {
                                                this.facing = 0;
                                            } else {
                                                this.facing = 2;
                                            }
                                        }
                                    }
                                } else if (this.animState == 0) {
                                    this.offsetX = 0;
                                    this.offsetY = 0;
                                    // Movement starts after half of thinkTime, or at any tick with
                                    // a 1-in-12 chance. Each facing maps to an offset of
                                    // moveRange: 0 to -x, 1 to -y, 2 to +x, 3 to +y. For example,
                                    // with moveRange 8, facing 3 gives offsetY 8.
                                    if (this.actionTimer > this.thinkTime / 2 || RandomUtil.nextInt(12) == 0) {
                                        this.actionTimer = 0L;
                                        this.animState = 1;
                                        this.facing = RandomUtil.nextInt(4);
                                        int range = this.moveRange;
                                        switch (this.facing) {
                                            case 0:
                                                this.offsetY = 0;
                                                this.offsetX = -range;
                                                break;
                                            case 1:
                                                this.offsetY = -range;
                                                this.offsetX = 0;
                                                break;
                                            case 2:
                                                this.offsetY = 0;
                                                this.offsetX = range;
                                                break;
                                            case 3:
                                                this.offsetY = range;
                                                this.offsetX = 0;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (this.pursuit != null) {
                                // give up the chase after the timeout
                                if (Game.currentTime - this.pauseTime > this.chaseTimeout) {
                                    this.pursuit.destination = this.pursuitTarget;
                                    this.moveTo(this.pursuit.destination, this.pursuit.route);
                                } else if (this.pursuit.target == null) {
                                    this.pursuit = null;
                                } else {
                                    // Distance is measured from the offset position. Within
                                    // attackRange (30 by default) the creature moves to the
                                    // pursuit destination. Otherwise it steps along the path, but
                                    // only while it is at least 4 pixels off on some axis, so a
                                    // gap of 3 on both axes leaves it still.
                                    this.targetX = this.pursuit.target.x;
                                    this.targetY = this.pursuit.target.y;
                                    if (distance(this.x + this.offsetX, this.y + this.offsetY, this.pursuit.target.x, this.pursuit.target.y) <= this.attackRange) {
                                        this.moveTo(this.pursuit.destination, this.pursuit.route);
                                    } else if (RandomUtil.abs(this.x - this.targetX) >= 4 || RandomUtil.abs(this.y - this.targetY) >= 4) {
                                        this.moveAlongPath();
                                    }
                                }
                            }
                        }
                    } else {
                        // The outer limit is 1.5 × aggroRange, for example 60 + 30 = 90. Beyond it
                        // the creature jumps home if it is not blocked and its box fits at the
                        // spawn point; otherwise it aims at the spawn point and resets its target.
                        if (distance(this.x, this.y, this.spawnX, this.spawnY) > this.aggroRange + this.aggroRange / 2) {
                            if (!isBlocked(this) && !overlaps(this.spawnX, this.spawnY, this.frameWidth, this.frameHeight)) {
                                this.x = this.spawnX;
                                this.y = this.spawnY;
                                this.targetX = this.spawnX;
                                this.targetY = this.spawnY;
                            } else {
                                this.targetX = this.spawnX;
                                this.targetY = this.spawnY;
                                this.resetTarget();
                            }
                        } else if (!isBlocked(this) && !overlaps(this.spawnX, this.spawnY, this.frameWidth, this.frameHeight)) {
                            this.x = this.spawnX;
                            this.y = this.spawnY;
                            this.targetX = this.spawnX;
                            this.targetY = this.spawnY;
                        } else {
                            ++this.actionTimer;
                            if (this.animState != 4) {
                                // Each remaining pause charge holds the creature idle for one tick
                                // and is then spent.
                                if (this.pauseCharges > 0L) {
                                    this.actionTimer = 0L;
                                    this.animState = 0;
                                    this.offsetX = 0;
                                    this.offsetY = 0;
                                    --this.pauseCharges;
                                } else if (distance(this.x + this.offsetX, this.y + this.offsetY, GameScreen.localPlayer.x, GameScreen.localPlayer.y) < 50) {
                                    // player is close: wander less and face the player
                                    if (this.animState == 1) {
                                        // The && binds tighter than ||. Movement stops either
                                        // after thinkTime/3 with a 1-in-20 chance, or as soon as
                                        // the offset position is within moveRange of the aggro
                                        // edge, for example at 60 - 8 = 52 from spawn.
                                        if (this.actionTimer > this.thinkTime / 3 && RandomUtil.nextInt(20) == 0 || distance(this.x + this.offsetX, this.y + this.offsetY, this.spawnX, this.spawnY) >= this.aggroRange - this.moveRange) {
                                            this.actionTimer = 0L;
                                            this.animState = 0;
                                            this.offsetX = 0;
                                            this.offsetY = 0;
                                            if (this.x > GameScreen.localPlayer.x) {
                                                this.facing = 0;
                                            } else {
                                                this.facing = 2;
                                            }
                                        }
                                    } else if (this.animState == 0 || RandomUtil.nextInt(30) == 0) {
                                        this.offsetX = 0;
                                        this.offsetY = 0;
                                        if (this.actionTimer > this.thinkTime) {
                                            this.actionTimer = 0L;
                                            this.animState = 1;
                                            this.facing = RandomUtil.nextInt(4);
                                            // The step here is two pixels shorter than a normal
                                            // one. The facing set below overrides the random one,
                                            // so the creature ends the tick facing the player
                                            // horizontally.
                                            this.startMove(this.moveRange - 2);
                                        }

                                        if (this.x > GameScreen.localPlayer.x) {
                                            this.facing = 0;
                                        } else {
                                            this.facing = 2;
                                        }
                                    }
                                } else if (this.animState == 1) {
                                    // This is the same stop rule as near the player, but with
                                    // idleChance (80 by default) as the odds and half of thinkTime
                                    // as the wait.
                                    if (this.actionTimer > this.thinkTime / 2 && RandomUtil.nextInt(this.idleChance) == 0 || distance(this.x + this.offsetX, this.y + this.offsetY, this.spawnX, this.spawnY) >= this.aggroRange - this.moveRange) {
                                        this.actionTimer = 0L;
                                        this.animState = 0;
                                        this.offsetX = 0;
                                        this.offsetY = 0;
                                    }
                                } else if (this.animState == 0) {
                                    this.offsetX = 0;
                                    this.offsetY = 0;
                                    // Movement starts after half of thinkTime, or with a
                                    // 1-in-idleChance chance at any tick.
                                    if (this.actionTimer > this.thinkTime / 2 || RandomUtil.nextInt(this.idleChance) == 0) {
                                        this.actionTimer = 0L;
                                        this.animState = 1;
                                        this.facing = RandomUtil.nextInt(4);
                                        this.startMove(this.moveRange);
                                    }
                                }

                                // too far from the spawn point: head back towards it
                                if (distance(this.x, this.y, this.spawnX, this.spawnY) > this.aggroRange) {
                                    // The axis with the larger gap sets the facing, and a tie goes
                                    // to the vertical axis. For example, x 100, spawnX 40, y 50,
                                    // spawnY 30 gives 60 > 20 with x greater than spawnX, so
                                    // facing becomes 0, which is the -x direction.
                                    if (RandomUtil.abs(this.x - this.spawnX) > RandomUtil.abs(this.y - this.spawnY)) {
                                        if (this.x > this.spawnX) {
                                            this.facing = 0;
                                        } else {
                                            this.facing = 2;
                                        }
                                    } else if (this.y > this.spawnY) {
                                        this.facing = 1;
                                    } else {
                                        this.facing = 3;
                                    }

                                    // This runs after any wander decision above, so the homeward
                                    // move replaces it on the same tick.
                                    this.startMove(this.moveRange);
                                }
                            }
                        }
                    }
                } else {
                    // States 8, 9, 14 and 20 finish any pursuit move and then jump home when they
                    // are not blocked and the spawn area is free.
                    if (this.pursuit != null) {
                        this.moveTo(this.pursuit.destination, this.pursuit.route);
                    }

                    if (!isBlocked(this) && !overlaps(this.spawnX, this.spawnY, this.frameWidth, this.frameHeight)) {
                        this.x = this.spawnX;
                        this.y = this.spawnY;
                    }
                }
            }
        }

        // Snap-back after the AI: states 8, 9, 14 and 20 return home once they are more than 50
        // away, and state 19 returns whenever it is off its spawn point at all.
        if (this.state != 9 && this.state != 8 && this.state != 14 && this.state != 20) {
            if (this.state == 19 && distance(this.x, this.y, this.spawnX, this.spawnY) != 0) {
                this.x = this.spawnX;
                this.y = this.spawnY;
            }
        } else if (distance(this.x, this.y, this.spawnX, this.spawnY) > 50) {
            this.x = this.spawnX;
            this.y = this.spawnY;
        }

        // The tile is sampled under the offset position, not under the base x and y.
        int tile = Game.world.tileAt(this.x + this.offsetX, this.y + this.offsetY);
        this.drawSprite(tile);

        // age the footprint particles and drop the expired ones
        for (int i = 0; i < this.particles.size(); ++i) {
            Particle particle = (Particle) this.particles.get(i);
            ++particle.age;
            // age / 2 > 2 first holds at age 6, so a particle survives at ages up to 5 and paint
            // draws frames 0 to 2. The --i compensates for the shift after removal, so the next
            // particle is not skipped.
            if (particle.age / 2 > 2) {
                this.particles.remove(particle);
                --i;
            }
        }

        // A footprint is added on every third frameIndex while moving. Its flip follows the same
        // rule as the sprite transform in drawFrame.
        if (Collision.mode == 4 && !Game.effectsDisabled && this.animState == 1 && this.frameIndex % 3 == 0) {
            Particle particle;
            (particle = new Particle(this.x + this.offsetX, this.y + this.offsetY)).flip = this.facing == 2 ? 2 : 0;
            this.particles.add(particle);
        }

        this.clampPosition();
    }

    /**
     * Both the placeholder and the sprite frames are drawn with anchor 33 at the creature's x and
     * y.
     */
    public final void paint(Graphics g) {
        if (!this.spriteReady) {
            g.drawImage(UiUtil.placeholderImage, this.x, this.y, 33);
        } else {
            int row;
            // An anim state with no row in frames falls back to row 0. State 4 is exempt, so
            // it must have a row.
            if ((row = this.animState) > this.frames.length - 1 && this.animState != 4) {
                row = 0;
            }

            // Rows of one table differ in length (spawnFrames rows have 6, 6, 8, 10 and 6
            // entries), so a change of animState can leave frameIndex past the end of the new row.
            if (this.frameIndex > this.frames[row].length - 1) {
                this.frameIndex = 0;
            }

            // A state-19 creature in animState 4 is drawn here whether or not it is dead.
            // frameOffset is then reset to 0, so the charged lift does not reach that frame.
            if (this.state == 19) {
                if (this.animState == 4) {
                    if (this.shadowSize >= 0) {
                        this.drawEffect(g, this.x, this.drawOffsetY, this.shadowSize);
                    }

                    Animation2 anim;
                    if ((anim = IconCache.get(this.spriteId, IconCache.defaultSet, (short) 1000)) != null && anim.image != null) {
                        this.drawFrame(g, anim, row);
                    }
                }

                this.frameOffset = 0;
            }

            // Items are drawn in this order: body, footprints, shadow, frame, HUD strip, overlay.
            // Each later draw lands on top of the earlier ones.
            if (!this.dead) {
                this.drawBody(g, -4);
                if (Collision.mode == 4 && !Game.effectsDisabled) {
                    for (int i = 0; i < this.particles.size(); ++i) {
                        Particle particle = (Particle) this.particles.get(i);
                        // The footprint frame is age / 2, which stays between 0 and 2 because
                        // update removes particles at age 6.
                        UiUtil.effectSprites.drawFrame(particle.age / 2, particle.x, particle.y, particle.flip, 3, g);
                    }
                }

                Animation2 anim = IconCache.get(this.spriteId, IconCache.defaultSet, (short) 1000);
                // drawFrame draws at y - frameOffset, so a charged creature (state 12) is lifted
                // 30 pixels.
                if (this.charged) {
                    this.frameOffset = 30;
                }

                if (this.shadowSize >= 0) {
                    this.drawEffect(g, this.x, this.drawOffsetY, this.shadowSize);
                }

                if (anim.image != null) {
                    this.drawFrame(g, anim, row);
                    Animation2 hudAnim;
                    // The HUD strip is drawn only for a state-19 creature with sprite 58, and only
                    // while a HUD owner exists and its animation has an image.
                    if (this.state == 19 && this.spriteId == 58 && GameScreen.hudOwner != null && (hudAnim = Animations.get(GameScreen.hudOwner.hudKey)) != null && hudAnim.image != null) {
                        // A frameCount of -1 means the frames have not been computed yet, so they
                        // are computed on first use.
                        if (hudAnim.frameCount == -1) {
                            hudAnim.computeFrames();
                        }

                        // A strip of one frame (or none) is drawn whole, centred 30 pixels above
                        // the creature.
                        if (hudAnim.frameCount <= 1) {
                            g.drawImage(hudAnim.image, this.x, this.y - 30, 3);
                        } else {
                            // hold the last frame longer than the others
                            int delay;
                            // The comparison uses hudAnim's frameCount, the same strip the frames
                            // are drawn from.
                            if (this.frameStep >= hudAnim.frameCount - 1) {
                                delay = 15;
                            } else {
                                delay = 3;
                            }

                            // The absolute difference still advances the frame if the counter has
                            // moved backwards. With frameCount 4, frames 0 to 2 each last until
                            // more than 3 ticks have passed, frame 3 lasts more than 15, and then
                            // the strip wraps to 0.
                            if (RandomUtil.abs(Game.frameCounter - this.lastStepTick) > delay) {
                                ++this.frameStep;
                                if (this.frameStep >= hudAnim.frameCount) {
                                    this.frameStep = 0;
                                }

                                this.lastStepTick = Game.frameCounter;
                            }

                            // The frames are squares of frameHeight stacked vertically. With
                            // 16-pixel frames, step 2 reads from source y 32.
                            g.drawRegion(hudAnim.image, 0, this.frameStep * hudAnim.frameHeight, hudAnim.frameHeight, hudAnim.frameHeight, 0, this.x, this.y - 30, 3);
                        }
                    }
                }

                this.drawOverlay(g);
            }

        }
    }

    private void drawFrame(Graphics g, Animation2 anim, int row) {
        // A negative frameWidth (set to -1 in the constructor) means the size is not known yet.
        // The sprite sheet is split into frameCount equal rows, e.g. a 140-pixel-high image with
        // frameCount 7 gives 20-pixel frames.
        if (this.frameWidth < 0) {
            this.frameHeight = anim.image.getHeight() / this.frameCount;
            this.frameWidth = anim.image.getWidth();
        }

        // The table entry is a row of the sheet: with 20-pixel frames, entry 3 reads from source y
        // 60.
        int frame = this.frames[row][this.frameIndex];
        // Only facing 2 gets transform 2; facings 0, 1 and 3 all draw untransformed. State 19
        // always draws untransformed.
        int transform = this.facing == 2 ? 2 : 0;
        if (this.isSpecialState()) {
            transform = 0;
        }

        // blink during the last frames of the death animation
        if (this.animState != 4 || this.animTick < this.animLimit - 6 || this.animTick % 2 == 0 || this.isSpecialState()) {
            // The draw y is lifted by frameOffset and bobTimer. With animLimit 30, ticks below 24
            // always draw, and from 24 on only even ticks draw. State 19 never blinks.
            g.drawRegion(anim.image, 0, frame * this.frameHeight, this.frameWidth, this.frameHeight, transform, this.x, this.y - this.frameOffset - this.bobTimer, 33);
        }

    }

    public final boolean isSpecialState() {
        return this.state == 19;
    }

    /**
     * Set only by state 12 in this class; when true, paint lifts the frame by 30 pixels.
     */
    private boolean charged = false;
    /**
     * 0 spawns no extra effects, 1 spawns the timed pair of effect 116, and 2 spawns effect 117 at
     * random.
     */
    private byte specialMode = 0;
    /**
     * lastStepTick and frameStep advance the HUD strip in paint.
     */
    private int lastStepTick = 0;
    private int frameStep = 0;
    /**
     * Each table has five rows, indexed by animState, with row 4 used while dying. The entries are
     * sheet rows, and in every table applySpawnData pairs with a frameCount, the highest entry is
     * exactly that frameCount minus 1; for walkFrames that is 6 with frameCount 7.
     */
    public static int[][] spawnFrames;
    public static int[][] walkFrames;
    public static int[][] moveFrames;
    private static int[][] strikeFrames;
    public static int[][] chargeFrames;
    public static int[][] attackFrames;
    private static int[][] stunFrames;
    private static int[][] dodgeFrames;
    private static int[][] fleeFrames;
    private static int[][] guardFrames;
    private static int[][] castFrames;
    private static int[][] shieldFrames;
    private static int[][] summonFrames;
    public static int[][] jumpFrames;
    private static int[][] rollFrames;
    private static int[][] burrowFrames;
    private static int[][] emergeFrames;
    public static int[][] hitFrames;
    private static int[][] restFrames;
    public static int[][] deathFrames;

    /**
     * Defaults are set before applySpawnData so that spawn data can override them. initStats runs
     * last, after both.
     */
    public Monster(short id, int spawnX, int spawnY, SpawnInfo info) {
        super(id, spawnX, spawnY);
        this.spawnTick = Game.currentTime;
        this.walkSpeed = 1;
        this.runSpeed = 6;
        this.typeId = info.typeId;
        this.id = id;
        this.spawnX = spawnX;
        this.spawnY = spawnY;
        this.x = spawnX;
        this.y = spawnY;
        this.lastDir = 1;
        this.facing = 0;
        // -1 makes drawFrame measure the sheet on its first draw.
        this.frameHeight = -1;
        this.frameWidth = -1;
        this.phaseLength = 5;
        this.yOffset = 0;
        // In Collision mode 4 the creature gets a 3×3 box and a yOffset of -12 instead of a 4×4
        // box. That mode also enables footprints in update and paint.
        if (Collision.mode == 4) {
            this.setSize(3, 3);
            this.yOffset = -12;
        } else {
            this.setSize(4, 4);
        }

        this.aggroRange = 60;
        // The random thinkTime gives each creature its own wander timing and its own effect phase.
        this.thinkTime = RandomUtil.range(100, 150);
        this.idleChance = 80;
        this.chaseTimeout = 2000;
        this.attackRange = 30;
        if (info.hasData) {
            this.applySpawnData(info);
        }

        this.initStats();
    }

    /**
     * The typeId checks run before the state switch, so the switch wins where both set a field.
     * For example, typeId 114 sets shadowSize 0, but state 14 then sets it to 2.
     */
    public final void applySpawnData(SpawnInfo info) {
        this.state = info.state;
        this.spriteId = info.kind;
        this.variant = info.variant;
        this.group = info.group;
        this.spawnFlags = info.flags;
        this.tier = info.tier;
        this.extra = info.extra;
        if (info.typeId != 75) {
            int typeId = this.typeId;
            // A linear search of pickupIds; an empty array leaves isPickup false.
            int[] pickupIds = GameScreen.pickupIds;
            int count = pickupIds.length;
            int index = 0;
            boolean isPickup;

            while (true) {
                if (index >= count) {
                    isPickup = false;
                    break;
                }

                if (typeId == pickupIds[index]) {
                    isPickup = true;
                    break;
                }

                ++index;
            }

            if (isPickup) {
                this.pickupFlag = 1;
            } else if (this.typeId == 114) {
                this.drawOffsetY = -2;
                this.shadowSize = 0;
            }
        } else {
            this.shadowSize = 2;
            this.drawOffsetY = -12;
            this.yOffset = -4;
        }

        // frameCount must match the number of frame rows in the sheet for each state, because
        // drawFrame divides the image height by it. State 7 and any value above 21 set no
        // frames, so spriteReady would be true with a null table.
        switch (info.state) {
            // moveFrames serves state 0 and walkFrames serves state 1; the fixed pairs of
            // frameCount and table must stay together.
            case 0:
                this.frameCount = 5;
                this.frames = moveFrames;
                break;
            case 1:
                this.frameCount = 7;
                this.frames = walkFrames;
                break;
            case 2:
                this.frameCount = 8;
                this.frames = strikeFrames;
                break;
            case 3:
                this.frameCount = 5;
                this.frames = spawnFrames;
                break;
            case 4:
                this.frameCount = 7;
                this.frames = attackFrames;
                // Only sprite 35 in state 4 gets specialMode 1 and its own shadow values.
                if (this.spriteId == 35) {
                    this.shadowSize = 2;
                    this.drawOffsetY = -5;
                    this.specialMode = 1;
                }
                break;
            case 5:
                this.frameCount = 6;
                this.frames = stunFrames;
                break;
            case 6:
                this.frameCount = 6;
                this.frames = dodgeFrames;
                break;
            case 8:
                this.frameCount = 2;
                this.frames = guardFrames;
                break;
            case 9:
                this.frameCount = 5;
                this.frames = fleeFrames;
                break;
            case 10:
                this.frameCount = 4;
                this.frames = castFrames;
                break;
            case 11:
                this.frameCount = 7;
                this.frames = shieldFrames;
                break;
            case 12:
                this.frameCount = 6;
                this.frames = stunFrames;
                // State 12 reuses the stun table but is drawn lifted and with shadowSize 0.
                this.charged = true;
                this.shadowSize = 0;
                break;
            case 14:
                this.frameCount = 4;
                this.frames = summonFrames;
                this.shadowSize = 2;
                this.drawOffsetY = -12;
                this.yOffset = -4;
                // For sprite 34 the yOffset is set back to 0, overriding the -4 set just above,
                // and specialMode becomes 2.
                if (this.spriteId == 34) {
                    this.yOffset = 0;
                    this.shadowSize = 2;
                    this.drawOffsetY = -5;
                    this.specialMode = 2;
                } else if (this.spriteId == 59) {
                    this.shadowSize = 1;
                    this.drawOffsetY = -1;
                }
                break;
            case 15:
                this.frameCount = 9;
                this.frames = jumpFrames;
                this.drawOffsetY = -1;
                this.shadowSize = 1;
                break;
            case 16:
                this.frameCount = 6;
                this.frames = rollFrames;
                this.shadowSize = 3;
                this.yOffset = -5;
                break;
            case 17:
                this.frameCount = 4;
                this.frames = burrowFrames;
                this.shadowSize = 0;
                this.drawOffsetY = -1;
                if (this.typeId == 98) {
                    this.specialMode = 2;
                }
                break;
            case 18:
                this.frameCount = 4;
                this.frames = emergeFrames;
                this.shadowSize = 0;
                this.drawOffsetY = -1;
                if (this.typeId == 121) {
                    this.drawOffsetY = -6;
                    this.shadowSize = 2;
                }
                break;
            case 19:
                this.frameCount = 2;
                this.frames = hitFrames;
                this.shadowSize = 0;
                this.drawOffsetY = -1;
                if (this.spriteId == 58) {
                    this.shadowSize = 2;
                    this.drawOffsetY = -3;
                }
                break;
            case 20:
                this.frameCount = 1;
                this.frames = restFrames;
                this.shadowSize = 2;
                this.drawOffsetY = -12;
                this.yOffset = -4;
                break;
            case 21:
                // State 21 takes a 6×6 box and its frames from EffectSprite. Sprites 55 and 56 use
                // seven frames and fadeSeq; all other sprites use five frames and ring row 0.
                this.setSize(6, 6);
                this.frames = EffectSprite.ringFrames;
                this.seq = EffectSprite.ringFrames[0];
                this.shadowSize = 1;
                if (this.spriteId != 55 && this.spriteId != 56) {
                    this.frameCount = 5;
                    this.drawOffsetY = -2;
                } else {
                    this.frameCount = 7;
                    this.seq = EffectSprite.fadeSeq;
                    if (this.spriteId == 56) {
                        this.shadowSize = 0;
                    }
                }
        }

        // This is set even for a state that matched no case, in which case frames keeps its
        // previous value.
        this.spriteReady = true;
    }

    static {
        // Arrays from new int[n] start as all zeros, so only the non-zero entries are set. For
        // example, spawnFrames row 0 becomes {0, 0, 0, 0, 1, 1}.
        int[][] table = new int[5][];
        int[] row = new int[6];
        row[4] = 1;
        row[5] = 1;
        table[0] = row;
        row = new int[6];
        row[0] = 1;
        row[1] = 1;
        row[4] = 2;
        row[5] = 2;
        table[1] = row;
        table[2] = new int[]{3, 3, 3, 3, 2, 2, 2, 2};
        table[3] = new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
        table[4] = new int[]{4, 4, 4, 4, 4, 4};
        spawnFrames = table;
        table = new int[5][];
        row = new int[8];
        row[5] = 1;
        row[6] = 1;
        row[7] = 1;
        table[0] = row;
        table[1] = new int[]{2, 2, 3, 3, 4, 4};
        table[2] = new int[]{5, 5, 5, 5, 4, 4, 4, 4};
        table[3] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        table[4] = new int[]{6, 6, 6, 6, 6, 6};
        walkFrames = table;
        table = new int[5][];
        row = new int[10];
        row[7] = 1;
        row[8] = 1;
        row[9] = 1;
        table[0] = row;
        table[1] = new int[]{1, 1, 1, 2, 2, 2};
        table[2] = new int[]{3, 3, 3, 3, 2, 2, 2, 2};
        table[3] = new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
        table[4] = new int[]{4, 4, 4, 4, 4, 4};
        moveFrames = table;
        table = new int[5][];
        row = new int[8];
        row[5] = 1;
        row[6] = 1;
        row[7] = 1;
        table[0] = row;
        table[1] = new int[]{2, 2, 3, 3, 4, 4, 5, 5};
        table[2] = new int[]{6, 6, 6, 6, 5, 5, 5, 5};
        table[3] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
        table[4] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
        strikeFrames = table;
        table = new int[5][];
        row = new int[12];
        row[7] = 1;
        row[8] = 1;
        row[9] = 1;
        row[10] = 1;
        row[11] = 1;
        table[0] = row;
        table[1] = new int[]{2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5};
        table[2] = new int[]{6, 6, 6, 6, 5, 5, 5, 5};
        table[3] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
        table[4] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
        chargeFrames = table;
        table = new int[5][];
        row = new int[10];
        row[7] = 1;
        row[8] = 1;
        row[9] = 1;
        table[0] = row;
        table[1] = new int[]{2, 2, 2, 3, 3, 3, 4, 4, 4, 1, 1, 1};
        table[2] = new int[]{5, 5, 5, 5, 4, 4, 4, 4};
        table[3] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        table[4] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        attackFrames = table;
        table = new int[5][];
        row = new int[10];
        row[7] = 1;
        row[8] = 1;
        row[9] = 1;
        table[0] = row;
        table[1] = new int[]{3, 3, 3, 3, 2, 2, 2, 2};
        table[2] = new int[]{3, 3, 3, 3, 4, 4, 4, 4};
        table[3] = new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
        table[4] = new int[]{5, 5, 5, 5, 5, 5};
        stunFrames = table;
        table = new int[5][];
        row = new int[6];
        row[4] = 1;
        row[5] = 1;
        table[0] = row;
        table[1] = new int[]{3, 3, 2, 2, 1, 1};
        table[2] = new int[]{3, 3, 3, 3, 4, 4, 4, 4};
        table[3] = new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
        table[4] = new int[]{5, 5, 5, 5, 5, 5};
        dodgeFrames = table;
        table = new int[5][];
        row = new int[12];
        row[8] = 1;
        row[9] = 1;
        row[10] = 1;
        row[11] = 1;
        table[0] = row;
        row = new int[6];
        row[4] = 1;
        row[5] = 1;
        table[1] = row;
        table[2] = new int[]{2, 2, 2, 3, 3, 3, 3};
        table[3] = new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
        table[4] = new int[]{4, 4, 4, 4, 4, 4};
        fleeFrames = table;
        // guardFrames rows 0 to 2 are six zeros, and rows 3 and 4 are six ones.
        guardFrames = new int[][]{new int[6], new int[6], new int[6], {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}};
        table = new int[5][];
        table[0] = new int[6];
        row = new int[6];
        row[4] = 1;
        row[5] = 1;
        table[1] = row;
        table[2] = new int[]{1, 1, 1, 2, 2, 2};
        table[3] = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
        table[4] = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
        castFrames = table;
        table = new int[5][];
        row = new int[8];
        row[5] = 1;
        row[6] = 1;
        row[7] = 1;
        table[0] = row;
        table[1] = new int[]{2, 2, 3, 3, 4, 4, 3, 3};
        table[2] = new int[]{5, 5, 5, 5, 4, 4, 4, 4};
        table[3] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        table[4] = new int[]{6, 6, 6, 6, 6, 6};
        shieldFrames = table;
        table = new int[5][];
        // All five summonFrames rows are the same sequence: 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2,
        // 2, 1, 1.
        row = new int[16];
        row[4] = 1;
        row[5] = 1;
        row[6] = 1;
        row[7] = 1;
        row[8] = 2;
        row[9] = 2;
        row[10] = 3;
        row[11] = 3;
        row[12] = 2;
        row[13] = 2;
        row[14] = 1;
        row[15] = 1;
        table[0] = row;
        row = new int[16];
        row[4] = 1;
        row[5] = 1;
        row[6] = 1;
        row[7] = 1;
        row[8] = 2;
        row[9] = 2;
        row[10] = 3;
        row[11] = 3;
        row[12] = 2;
        row[13] = 2;
        row[14] = 1;
        row[15] = 1;
        table[1] = row;
        row = new int[16];
        row[4] = 1;
        row[5] = 1;
        row[6] = 1;
        row[7] = 1;
        row[8] = 2;
        row[9] = 2;
        row[10] = 3;
        row[11] = 3;
        row[12] = 2;
        row[13] = 2;
        row[14] = 1;
        row[15] = 1;
        table[2] = row;
        row = new int[16];
        row[4] = 1;
        row[5] = 1;
        row[6] = 1;
        row[7] = 1;
        row[8] = 2;
        row[9] = 2;
        row[10] = 3;
        row[11] = 3;
        row[12] = 2;
        row[13] = 2;
        row[14] = 1;
        row[15] = 1;
        table[3] = row;
        row = new int[16];
        row[4] = 1;
        row[5] = 1;
        row[6] = 1;
        row[7] = 1;
        row[8] = 2;
        row[9] = 2;
        row[10] = 3;
        row[11] = 3;
        row[12] = 2;
        row[13] = 2;
        row[14] = 1;
        row[15] = 1;
        table[4] = row;
        summonFrames = table;
        table = new int[5][];
        row = new int[8];
        row[5] = 1;
        row[6] = 1;
        row[7] = 1;
        table[0] = row;
        table[1] = new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2};
        table[2] = new int[]{4, 4, 5, 5, 5, 6, 6, 7, 7, 7};
        table[3] = new int[]{8, 8, 8, 8, 8, 8, 8, 8, 8};
        table[4] = new int[]{8, 8, 8, 8, 8, 8, 8, 8, 8};
        jumpFrames = table;
        rollFrames = new int[][]{new int[8], {1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2}, {3, 3, 3, 4, 4, 4, 4, 4}, {5, 5, 5, 5, 5, 5, 5, 5}, {5, 5, 5, 5, 5, 5, 5, 5}};
        table = new int[5][];
        row = new int[8];
        row[4] = 2;
        row[5] = 2;
        row[6] = 2;
        row[7] = 2;
        table[0] = row;
        table[1] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
        table[2] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
        table[3] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
        table[4] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
        burrowFrames = table;
        table = new int[5][];
        row = new int[8];
        row[4] = 1;
        row[5] = 1;
        row[6] = 1;
        row[7] = 1;
        table[0] = row;
        table[1] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
        table[2] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
        table[3] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
        table[4] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
        emergeFrames = table;
        // Only row 4 of hitFrames is non-zero, and every row of restFrames is zero, matching a
        // frameCount of 1 for state 20.
        hitFrames = new int[][]{new int[4], new int[4], new int[4], new int[4], {1, 1, 1, 1}};
        restFrames = new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4]};
        // All five deathFrames rows repeat the same twelve-step cycle through rows 1 to 3.
        deathFrames = new int[][]{{1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}};
    }
}
