package unnamed;

public final class Monster extends Creature {
    public final void update() {
        // The base-class update runs first, so the movement, animation and timers below act on
        // state it has already advanced this frame.
        super.update();
        this.updateMovement();
        this.updateAnimation();
        this.updateTimers();
        // Anim state 4 is the death sequence: the body drifts on its velocity and despawns once
        // animTick reaches animLimit.
        if (this.animState == 4) {
            ++this.animTick;
            if (!this.dead) {
                this.posX += this.velX;
                this.posY += this.velY;
                if (this.bobTimer > 0) {
                    // bobTimer counts down by 3 per frame, and each bounce restarts it at a height
                    // 2 lower. Starting from bobAmount 10, the bounces are 8, 6, 4 and 2, then
                    // they stop because bobAmount must stay above 2.
                    this.bobTimer -= 3;
                    if (this.bobTimer <= 0 && this.bobAmount > 2) {
                        this.bobAmount -= 2;
                        this.bobTimer = this.bobAmount;
                        if (RandomUtil.abs(this.velX) > 1) {
                            // This subtracts the sign of the velocity, so each bounce moves it one
                            // step toward zero (-5 becomes -4). Speeds of magnitude 1 or 0 are
                            // left alone, which also avoids dividing by zero.
                            this.velX -= this.velX / RandomUtil.abs(this.velX);
                        }

                        if (RandomUtil.abs(this.velY) > 1) {
                            this.velY -= this.velY / RandomUtil.abs(this.velY);
                        }
                    }
                } else {
                    // With no bounce left, the arithmetic right shift halves the speed every
                    // frame. A negative speed settles at -1 rather than 0, because the shift
                    // rounds toward negative infinity.
                    this.velX >>= 1;
                    this.velY >>= 1;
                }

                // The effect is spawned only once, because setting dead stops this whole block
                // from running on later frames.
                if (this.animTick >= this.animLimit) {
                    GameScreen.spawnEffect((short) 92, 0, this.posX, this.posY - this.frameHeight / 2, (byte) this.direction, this);
                    this.dead = true;
                }
            }
        }

        this.setMoving(false);
        if (this.animState != 4) {
            if (this.specialMode > 0) {
                if (this.specialMode == 1) {
                    // Adding thinkTime offsets each monster's phase, so monsters spawned together
                    // do not emit in lockstep. The two effects alternate every 15 frames within
                    // each 30-frame cycle.
                    if ((Game.frameCounter + this.thinkTime) % 30 == 0) {
                        GameScreen.spawnEffect((short) 116, 0, this.posX, this.posY - this.frameHeight / 2, (byte) this.direction, this);
                    }

                    if ((Game.frameCounter + this.thinkTime) % 30 == 15) {
                        GameScreen.spawnEffect((short) 116, 1, this.posX, this.posY - this.frameHeight / 2, (byte) this.direction, this);
                    }
                } else if (this.specialMode == 2 && (this.animState == 1 || RandomUtil.randomInt(4) == 0) && RandomUtil.randomInt(2) == 0) {
                    GameScreen.spawnEffect((short) 117, 0, this.posX + RandomUtil.random(10), this.posY, (byte) this.direction, this);
                }
            }

            // Anim states 2 and 3 skip all AI, so whatever they are doing finishes undisturbed.
            if (this.animState != 3 && this.animState != 2) {
                if (this.delayTimer > 0) {
                    --this.delayTimer;
                    this.offsetX = 0;
                    this.offsetY = 0;
                } else if (this.state != 9 && this.state != 8 && this.state != 14 && this.state != 20) {
                    if (this.aggressive) {
                        // A positive maxLeash gives a simple idle/walk toggle toward or around
                        // `friend`. Otherwise the monster follows `pursuit`.
                        if (this.maxLeash > 0) {
                            ++this.actionTimer;
                            if (this.animState != 4) {
                                if (this.animState == 1) {
                                    // The 1 in 16 roll lets the walk end early, before the timer
                                    // runs out.
                                    if (this.actionTimer > this.thinkTime || RandomUtil.randomInt(16) == 0) {
                                        this.actionTimer = 0L;
                                        this.animState = 0;
                                        this.offsetX = 0;
                                        this.offsetY = 0;
                                        if (this.friend != null) {
                                            if (this.posX > this.friend.posX) {
                                                this.direction = 0;
                                            } else {
                                                this.direction = 2;
                                            }
                                        }
                                    }
                                } else if (this.animState == 0) {
                                    this.offsetX = 0;
                                    this.offsetY = 0;
                                    if (this.actionTimer > this.thinkTime / 2 || RandomUtil.randomInt(12) == 0) {
                                        this.actionTimer = 0L;
                                        this.animState = 1;
                                        // Directions are 0 left, 1 up, 2 right and 3 down. The
                                        // switch turns the chosen direction into an offset of
                                        // moveRange in that direction.
                                        this.direction = RandomUtil.randomInt(4);
                                        int range = this.moveRange;
                                        switch (this.direction) {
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
                                    // The target has gone, so the pursuit is dropped. Nothing
                                    // moves this frame.
                                    this.pursuit = null;
                                } else {
                                    this.targetX = this.pursuit.target.posX;
                                    this.targetY = this.pursuit.target.posY;
                                    if (Actor.distance(this.posX + this.offsetX, this.posY + this.offsetY, this.pursuit.target.posX, this.pursuit.target.posY) <= this.attackRange) {
                                        this.moveTo(this.pursuit.destination, this.pursuit.route);
                                    } else if (RandomUtil.abs(this.posX - this.targetX) >= 4 || RandomUtil.abs(this.posY - this.targetY) >= 4) {
                                        this.moveAlongPath();
                                    }
                                }
                            }
                        }
                    } else {
                        // The leash is 1.5 times aggroRange (90 with the default 60). Beyond it
                        // the monster teleports home if the spawn cell is free, or retargets spawn
                        // if it is not.
                        if (Actor.distance(this.posX, this.posY, this.spawnX, this.spawnY) > this.aggroRange + this.aggroRange / 2) {
                            if (!Actor.isBlocked(this) && !Actor.overlaps(this.spawnX, this.spawnY, this.frameWidth, this.frameHeight)) {
                                this.posX = this.spawnX;
                                this.posY = this.spawnY;
                                this.targetX = this.spawnX;
                                this.targetY = this.spawnY;
                            } else {
                                this.targetX = this.spawnX;
                                this.targetY = this.spawnY;
                                this.resetTarget();
                            }
                        } else if (!Actor.isBlocked(this) && !Actor.overlaps(this.spawnX, this.spawnY, this.frameWidth, this.frameHeight)) {
                            this.posX = this.spawnX;
                            this.posY = this.spawnY;
                            this.targetX = this.spawnX;
                            this.targetY = this.spawnY;
                        } else {
                            ++this.actionTimer;
                            if (this.animState != 4) {
                                // Each pause charge forces one frame of idling and consumes the
                                // charge. Wandering resumes only when the charges reach 0.
                                if (this.pauseCharges > 0L) {
                                    this.actionTimer = 0L;
                                    this.animState = 0;
                                    this.offsetX = 0;
                                    this.offsetY = 0;
                                    --this.pauseCharges;
                                } else if (Actor.distance(this.posX + this.offsetX, this.posY + this.offsetY, GameScreen.localPlayer.posX, GameScreen.localPlayer.posY) < 50) {
                                    // player is close: wander less and face the player
                                    if (this.animState == 1) {
                                        // A walk ends on a rare random roll once a third of
                                        // thinkTime has passed. It also always ends before the
                                        // next step could pass aggroRange minus moveRange from
                                        // spawn.
                                        if (this.actionTimer > this.thinkTime / 3 && RandomUtil.randomInt(20) == 0 || Actor.distance(this.posX + this.offsetX, this.posY + this.offsetY, this.spawnX, this.spawnY) >= this.aggroRange - this.moveRange) {
                                            this.actionTimer = 0L;
                                            this.animState = 0;
                                            this.offsetX = 0;
                                            this.offsetY = 0;
                                            if (this.posX > GameScreen.localPlayer.posX) {
                                                this.direction = 0;
                                            } else {
                                                this.direction = 2;
                                            }
                                        }
                                    } else if (this.animState == 0 || RandomUtil.randomInt(30) == 0) {
                                        this.offsetX = 0;
                                        this.offsetY = 0;
                                        if (this.actionTimer > this.thinkTime) {
                                            this.actionTimer = 0L;
                                            this.animState = 1;
                                            this.direction = RandomUtil.randomInt(4);
                                            // Near the player the step is 2 shorter than normal.
                                            // The facing is then overwritten below to look toward
                                            // the player, so the walk direction is used only by
                                            // startMove.
                                            this.startMove(this.moveRange - 2);
                                        }

                                        if (this.posX > GameScreen.localPlayer.posX) {
                                            this.direction = 0;
                                        } else {
                                            this.direction = 2;
                                        }
                                    }
                                } else if (this.animState == 1) {
                                    if (this.actionTimer > this.thinkTime / 2 && RandomUtil.randomInt(this.idleChance) == 0 || Actor.distance(this.posX + this.offsetX, this.posY + this.offsetY, this.spawnX, this.spawnY) >= this.aggroRange - this.moveRange) {
                                        this.actionTimer = 0L;
                                        this.animState = 0;
                                        this.offsetX = 0;
                                        this.offsetY = 0;
                                    }
                                } else if (this.animState == 0) {
                                    this.offsetX = 0;
                                    this.offsetY = 0;
                                    // Unlike the walk-stop check, this uses OR, so either a long
                                    // enough idle or a single lucky idleChance roll starts a walk.
                                    if (this.actionTimer > this.thinkTime / 2 || RandomUtil.randomInt(this.idleChance) == 0) {
                                        this.actionTimer = 0L;
                                        this.animState = 1;
                                        this.direction = RandomUtil.randomInt(4);
                                        this.startMove(this.moveRange);
                                    }
                                }

                                // too far from the spawn point: head back towards it
                                if (Actor.distance(this.posX, this.posY, this.spawnX, this.spawnY) > this.aggroRange) {
                                    // The monster steps along the dominant axis only. On a tie it
                                    // uses the vertical axis.
                                    if (RandomUtil.abs(this.posX - this.spawnX) > RandomUtil.abs(this.posY - this.spawnY)) {
                                        if (this.posX > this.spawnX) {
                                            this.direction = 0;
                                        } else {
                                            this.direction = 2;
                                        }
                                    } else if (this.posY > this.spawnY) {
                                        this.direction = 1;
                                    } else {
                                        this.direction = 3;
                                    }

                                    this.startMove(this.moveRange);
                                }
                            }
                        }
                    }
                } else {
                    if (this.pursuit != null) {
                        this.moveTo(this.pursuit.destination, this.pursuit.route);
                    }

                    // Stationary states are pinned to spawn every frame whenever the spawn cell is
                    // free.
                    if (!Actor.isBlocked(this) && !Actor.overlaps(this.spawnX, this.spawnY, this.frameWidth, this.frameHeight)) {
                        this.posX = this.spawnX;
                        this.posY = this.spawnY;
                    }
                }
            }
        }

        if (this.state != 9 && this.state != 8 && this.state != 14 && this.state != 20) {
            // State 19 never leaves its spawn point. The other stationary states are allowed to
            // drift up to 50 pixels before being reset.
            if (this.state == 19 && Actor.distance(this.posX, this.posY, this.spawnX, this.spawnY) != 0) {
                this.posX = this.spawnX;
                this.posY = this.spawnY;
            }
        } else if (Actor.distance(this.posX, this.posY, this.spawnX, this.spawnY) > 50) {
            this.posX = this.spawnX;
            this.posY = this.spawnY;
        }

        int tile = Game.tileMap.getTile(this.posX + this.offsetX, this.posY + this.offsetY);
        // The value is read before applyTile, which presumably can change lastDir. It is never
        // used afterwards, though.
        byte previousDir = this.lastDir;
        this.applyTile(tile);

        // age the footprint particles and drop the expired ones
        for (int i = 0; i < this.particles.size(); ++i) {
            Particle particle = (Particle) this.particles.get(i);
            ++particle.age;
            // age/2 is the particle's frame index for the renderer. The particle is removed once
            // that index would pass 2, so each lasts 6 updates.
            if (particle.age / 2 > 2) {
                this.particles.remove(particle);
                // The index is stepped back so the element that shifted into the removed slot is
                // not skipped.
                --i;
            }
        }

        // A footprint is dropped every third walk frame, and only in collision mode 4 with effects
        // on.
        if (Collision.mode == 4 && !Game.effectsDisabled && this.animState == 1 && this.frameIndex % 3 == 0) {
            Particle particle;
            (particle = new Particle(this.posX + this.offsetX, this.posY + this.offsetY)).flip = this.direction == 2 ? 2 : 0;
            this.particles.add(particle);
        }

        this.clampBounds();
    }

    public final void render(Graphics g) {
        if (!this.spriteReady) {
            g.drawImage(UiUtil.placeholderImage, this.posX, this.posY, 33);
        } else {
            int row;
            // An anim state with no row in frameTable falls back to row 0. State 4 is exempt, so
            // it must have a row.
            if ((row = this.animState) > this.frameTable.length - 1 && this.animState != 4) {
                row = 0;
            }

            // This clamps frameIndex when switching rows leaves it past the end of the shorter
            // row.
            if (this.frameIndex > this.frameTable[row].length - 1) {
                this.frameIndex = 0;
            }

            if (this.state == 19) {
                if (this.animState == 4) {
                    if (this.shadowSize >= 0) {
                        this.drawShadow(g, this.posX, this.drawOffsetY, this.shadowSize);
                    }

                    Animation2 anim;
                    if ((anim = IconCache.get(this.kind, IconCache.table, (short) 1000)) != null && anim.image != null) {
                        this.drawFrame(g, anim, row);
                    }
                }

                // State 19 clears the offset here, so it holds only if `charged` sets it again
                // below.
                this.frameOffset = 0;
            }

            if (!this.dead) {
                this.drawBody(g, -4);
                if (Collision.mode == 4 && !Game.effectsDisabled) {
                    for (int i = 0; i < this.particles.size(); ++i) {
                        Particle particle = (Particle) this.particles.get(i);
                        EffectRenderer.renderer.draw(particle.age / 2, particle.x, particle.y, particle.flip, 3, g);
                    }
                }

                Animation2 anim = IconCache.get(this.kind, IconCache.table, (short) 1000);
                if (this.charged) {
                    this.frameOffset = 30;
                }

                if (this.shadowSize >= 0) {
                    this.drawShadow(g, this.posX, this.drawOffsetY, this.shadowSize);
                }

                // `anim` is not null-checked here, unlike the lookup above. IconCache.get must
                // return an entry for any kind that reaches this point.
                if (anim.image != null) {
                    this.drawFrame(g, anim, row);
                    Animation2 hudAnim;
                    if (this.state == 19 && this.kind == 58 && GameScreen.hudOwner != null && (hudAnim = Animations.findAnim(GameScreen.hudOwner.hudKey)) != null && hudAnim.image != null) {
                        // A frameCount of -1 means the animation has not been loaded yet, so it is
                        // loaded lazily on first use.
                        if (hudAnim.frameCount == -1) {
                            hudAnim.load();
                        }

                        if (hudAnim.frameCount <= 1) {
                            g.drawImage(hudAnim.image, this.posX, this.posY - 30, 3);
                        } else {
                            // hold the last frame longer than the others
                            int delay;
                            // The comparison uses anim's frameCount while the frames drawn come
                            // from hudAnim, so both animations are assumed to have matching frame
                            // counts.
                            if (this.frameStep >= anim.frameCount - 1) {
                                delay = 15;
                            } else {
                                delay = 3;
                            }

                            // Using abs keeps the timer advancing even if frameCounter wraps or
                            // resets below lastStepTick.
                            if (RandomUtil.abs(Game.frameCounter - this.lastStepTick) > delay) {
                                ++this.frameStep;
                                if (this.frameStep >= anim.frameCount) {
                                    this.frameStep = 0;
                                }

                                this.lastStepTick = Game.frameCounter;
                            }

                            // The HUD sheet is a vertical strip of square frames, frameSize on
                            // each side.
                            g.drawRegion(hudAnim.image, 0, this.frameStep * hudAnim.frameSize, hudAnim.frameSize, hudAnim.frameSize, 0, this.posX, this.posY - 30, 3);
                        }
                    }
                }

                this.drawOverlay(g);
            }

        }
    }

    private void drawFrame(Graphics g, Animation2 anim, int row) {
        // A negative frameWidth (set to -1 in the constructor) means the size is not known yet.
        // The sprite sheet is split into doFrames equal rows, e.g. a 140-pixel-high image with
        // doFrames 7 gives 20-pixel frames.
        if (this.frameWidth < 0) {
            this.frameHeight = ImageLoader.getHeight(anim.image.handle) / this.doFrames;
            this.frameWidth = ImageLoader.getWidth(anim.image.handle);
        }

        int frame = this.frameTable[row][this.frameIndex];
        // Transform 2 mirrors the sprite horizontally, so a right-facing monster reuses the
        // left-facing art. State 19 is never mirrored.
        int transform = this.direction == 2 ? 2 : 0;
        if (this.isSpecialState()) {
            transform = 0;
        }

        // blink during the last frames of the death animation
        if (this.animState != 4 || this.animTick < this.animLimit - 6 || this.animTick % 2 == 0 || this.isSpecialState()) {
            // The sprite is raised by bobTimer, so the bouncing during death is visible.
            g.drawRegion(anim.image, 0, frame * this.frameHeight, this.frameWidth, this.frameHeight, transform, this.posX, this.posY - this.frameOffset - this.bobTimer, 33);
        }

    }

    public final boolean isSpecialState() {
        return this.state == 19;
    }

    private boolean charged = false;
    private byte specialMode = 0;
    private int lastStepTick = 0;
    private int frameStep = 0;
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
     * Frame size is left at -1 until the first draw, when the image dimensions become known.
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
        this.posX = spawnX;
        this.posY = spawnY;
        this.lastDir = 1;
        this.direction = 0;
        this.frameHeight = -1;
        this.frameWidth = -1;
        this.phaseLength = 5;
        this.yOffset = 0;
        if (Collision.mode == 4) {
            this.setSize(3, 3);
            this.yOffset = -12;
        } else {
            this.setSize(4, 4);
        }

        this.aggroRange = 60;
        // thinkTime is randomised per monster so a group of monsters does not act in sync.
        this.thinkTime = RandomUtil.randomRange(100, 150);
        this.idleChance = 80;
        this.chaseTimeout = 2000;
        this.attackRange = 30;
        if (info.hasData) {
            this.applySpawnData(info);
        }

        this.initStats();
    }

    public final void applySpawnData(SpawnInfo info) {
        this.state = info.state;
        this.kind = info.kind;
        this.variant = info.variant;
        this.group = info.group;
        this.spawnFlags = info.flags;
        this.tier = info.tier;
        this.extra = info.extra;
        // Type 75 always gets the raised shadow layout. For other types, membership in
        // GameScreen.pickupIds sets pickupFlag, and type 114 gets a flat shadow instead.
        if (info.typeId != 75) {
            int typeId = this.typeId;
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

        // doFrames must match the number of frame rows in the sheet for each state, because
        // drawFrame divides the image height by it. State 7 and any value above 21 set no
        // frameTable, so spriteReady would be true with a null table.
        switch (info.state) {
            case 0:
                this.doFrames = 5;
                this.frameTable = moveFrames;
                break;
            case 1:
                this.doFrames = 7;
                this.frameTable = walkFrames;
                break;
            case 2:
                this.doFrames = 8;
                this.frameTable = strikeFrames;
                break;
            case 3:
                this.doFrames = 5;
                this.frameTable = spawnFrames;
                break;
            case 4:
                this.doFrames = 7;
                this.frameTable = attackFrames;
                if (this.kind == 35) {
                    this.shadowSize = 2;
                    this.drawOffsetY = -5;
                    this.specialMode = 1;
                }
                break;
            case 5:
                this.doFrames = 6;
                this.frameTable = stunFrames;
                break;
            case 6:
                this.doFrames = 6;
                this.frameTable = dodgeFrames;
                break;
            case 8:
                this.doFrames = 2;
                this.frameTable = guardFrames;
                break;
            case 9:
                this.doFrames = 5;
                this.frameTable = fleeFrames;
                break;
            case 10:
                this.doFrames = 4;
                this.frameTable = castFrames;
                break;
            case 11:
                this.doFrames = 7;
                this.frameTable = shieldFrames;
                break;
            case 12:
                this.doFrames = 6;
                this.frameTable = stunFrames;
                this.charged = true;
                this.shadowSize = 0;
                break;
            case 14:
                this.doFrames = 4;
                this.frameTable = summonFrames;
                this.shadowSize = 2;
                this.drawOffsetY = -12;
                this.yOffset = -4;
                if (this.kind == 34) {
                    this.yOffset = 0;
                    this.shadowSize = 2;
                    this.drawOffsetY = -5;
                    this.specialMode = 2;
                } else if (this.kind == 59) {
                    this.shadowSize = 1;
                    this.drawOffsetY = -1;
                }
                break;
            case 15:
                this.doFrames = 9;
                this.frameTable = jumpFrames;
                this.drawOffsetY = -1;
                this.shadowSize = 1;
                break;
            case 16:
                this.doFrames = 6;
                this.frameTable = rollFrames;
                this.shadowSize = 3;
                this.yOffset = -5;
                break;
            case 17:
                this.doFrames = 4;
                this.frameTable = burrowFrames;
                this.shadowSize = 0;
                this.drawOffsetY = -1;
                if (this.typeId == 98) {
                    this.specialMode = 2;
                }
                break;
            case 18:
                this.doFrames = 4;
                this.frameTable = emergeFrames;
                this.shadowSize = 0;
                this.drawOffsetY = -1;
                if (this.typeId == 121) {
                    this.drawOffsetY = -6;
                    this.shadowSize = 2;
                }
                break;
            case 19:
                this.doFrames = 2;
                this.frameTable = hitFrames;
                this.shadowSize = 0;
                this.drawOffsetY = -1;
                if (this.kind == 58) {
                    this.shadowSize = 2;
                    this.drawOffsetY = -3;
                }
                break;
            case 20:
                this.doFrames = 1;
                this.frameTable = restFrames;
                this.shadowSize = 2;
                this.drawOffsetY = -12;
                this.yOffset = -4;
                break;
            case 21:
                // State 21 uses the shared effect sprite tables instead of the monster frame
                // tables.
                this.setSize(6, 6);
                this.frameTable = EffectSprite.frames;
                this.frameBase = EffectSprite.frames[0];
                this.shadowSize = 1;
                if (this.kind != 55 && this.kind != 56) {
                    this.doFrames = 5;
                    this.drawOffsetY = -2;
                } else {
                    this.doFrames = 7;
                    this.frameBase = EffectSprite.altFrames;
                    if (this.kind == 56) {
                        this.shadowSize = 0;
                    }
                }
        }

        // render draws the placeholder image until this flag is set.
        this.spriteReady = true;
    }

    static {
        // Each table has 5 rows indexed by anim state (0 idle, 1 walk, 4 death, and so on). Each
        // entry is a frame row in the sprite sheet, repeated to hold that frame for several ticks.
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
        hitFrames = new int[][]{new int[4], new int[4], new int[4], new int[4], {1, 1, 1, 1}};
        restFrames = new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4]};
        deathFrames = new int[][]{{1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}};
    }
}
