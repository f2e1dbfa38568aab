/*
 * Shows another player's character on the local client. The constructor sizes the actor by
 * Collision.mode and sets its current, last and safe positions to the spawn point. update moves
 * the actor, asks for a sync while it is hidden, takes queued events one at a time from effects,
 * can jump to a pending spawn position, and snaps back to the safe spot when the overlap checks
 * fail. paint and paintWithOverlay pick a label tint from party data, then draw a marker, a status
 * plate or the ship frames through drawLocalBody. onInteract, onRelease and onButton turn taps and
 * buttons into menus, prompts or actions for the local player.
 */
package unnamed;

// Another player's character as seen by the local client.
public final class PlayerShipActor extends Actor2 {

    public PlayerShipActor(short id, byte type, String playerName, int x, int y) {
        new ObjectList("Other_Player.vecEffShip");
        // Mode 4 uses a 4x3 size and a frame height of 100; every other mode uses 7x7 and 26.
        frameWidth = 52;
        if (Collision.mode == 4) {
            setSize(4, 3);
            frameHeight = 100;
        } else {
            setSize(7, 7);
            frameHeight = 26;
        }
        this.type = type;
        this.playerName = playerName;
        this.id = id;
        this.x = x;
        this.y = y;
        lastX = x;
        lastY = y;
        safeX = x;
        safeY = y;
        spawnDelay = 0;
        // Each actor starts at a random index below animFrames.length, so actors created together
        // do not animate in step.
        frameIndex = RandomUtil.nextInt(animFrames.length);
        state = 0;
        labelColor = 5;
        initState();
    }

    // Picks the frame table and frame count for the given animation kind.
    public final void setAnimation(byte kind) {
        // Setting frameHeight to 0 makes drawLocalBody measure the frame size again from the new
        // strip.
        frameHeight = 0;
        animKind = kind;

        // Only kinds 17 and 19 reset effectFrame to 0; any kind with no case, such as 3, gets the
        // spawn frames with 5 frames.
        switch (kind) {
            case 0:
                frameCount = 5;
                frames = Monster.moveFrames;
                break;
            case 1:
                frameCount = 7;
                frames = Monster.walkFrames;
                break;
            case 2:
                frameCount = 8;
                frames = Monster.chargeFrames;
                break;
            case 4:
                frameCount = 7;
                frames = Monster.attackFrames;
                break;
            case 13:
                frameCount = 9;
                frames = EffectSprite.burstFrames;
                break;
            case 17:
                frameCount = 4;
                frames = Monster.deathFrames;
                effectFrame = 0;
                break;
            case 19:
                frameCount = 2;
                frames = Monster.hitFrames;
                effectFrame = 0;
                break;
            default:
                frameCount = 5;
                frames = Monster.spawnFrames;
                break;
        }
    }

    public final void paint(Graphics g) {
        if (!visible)
            return;

        // The tint is 4 when the name matches a party entry, and 6 when the id is in memberIds;
        // the id check runs second, so a player in both lists gets 6.
        byte labelTint = labelColor;
        if (Player2.party.size() > 0) {
            Item member;
            for (int i = 0; i < Player2.party.size(); i++) {
                if ((member = (Item) Player2.party.get(i)).name
                        .compareTo(playerName) == 0) {
                    labelTint = 4;
                    break;
                }
            }
        }
        if (Player2.memberIds.length > 0) {
            for (int i = 0; i < Player2.memberIds.length; i++) {
                if (id == Player2.memberIds[i])
                    labelTint = 6;
            }
        }

        // When highlighted in state 4, the row comes from frameIndex / 5 mod the sheet's frame
        // count, so each sheet frame lasts 5 ticks; for example, frameIndex 12 with 4 frames gives
        // 2.
        if (isVisibleNow()) {
            if (state == 4) {
                if (!highlighted) {
                    g.drawImage(SHADOW_SPRITE, markX + 1, markY, 3);
                    drawMark(g, markX, markY - markHeight);
                } else {
                    if (Collision.mode != 4)
                        drawPlain(g, x);
                    g.drawRegion(UiUtil.spriteSheet.image, 0,
                            frameIndex / 5
                                    % UiUtil.spriteSheet.frameCount
                                    * UiUtil.spriteSheet.frameWidth, UiUtil.spriteSheet.frameHeight,
                            UiUtil.spriteSheet.frameWidth - 2 + heightOffset / 10, 0, x - 4,
                            y - hoverOffset, 36);
                }
            } else {
                drawStatus(g, 0);
            }
        } else {
            // For animKind 19, hoverOffset is cleared on every call, and the ship frame is drawn
            // only in state 4.
            if (animKind == 19) {
                if (state == 4) {
                    if (effectFrame >= 0)
                        drawEffect(g, x, 0, effectFrame);
                    Animation2 ship;
                    if ((ship = IconCache.load(spriteId, IconCache.defaultSet, (short) 1000)) != null
                            && ship.image != null)
                        g.drawRegion(ship.image, 0, frames[state][frameIndex] * frameWidth,
                                frameHeight, frameWidth, facing == 2 ? 2 : 0,
                                x, y - hoverOffset, 33);
                }
                hoverOffset = 0;
            }
            if (state != 4)
                drawLocalBody(g);
        }

        drawLabel(g, labelTint, 0);
    }

    /**
     * Works like paint, except that an unhighlighted state-4 actor gets only its shadow, and the
     * other visible case draws the plate together with either the partner's layers or the actor's
     * own body.
     */
    public final void paintWithOverlay(Graphics g) {
        if (!visible)
            return;

        byte labelTint = labelColor;
        if (Player2.party.size() > 0) {
            Item member;
            for (int i = 0; i < Player2.party.size(); i++) {
                if ((member = (Item) Player2.party.get(i)).name
                        .compareTo(playerName) == 0) {
                    labelTint = 4;
                    break;
                }
            }
        }
        if (Player2.memberIds.length > 0) {
            for (int i = 0; i < Player2.memberIds.length; i++) {
                if (id == Player2.memberIds[i])
                    labelTint = 6;
            }
        }

        if (isVisibleNow()) {
            if (state == 4) {
                if (!highlighted) {
                    g.drawImage(SHADOW_SPRITE, markX + 1, markY, 3);
                } else {
                    if (Collision.mode != 4)
                        drawPlain(g, x);
                    g.drawRegion(UiUtil.spriteSheet.image, 0,
                            frameIndex / 5
                                    % UiUtil.spriteSheet.frameCount
                                    * UiUtil.spriteSheet.frameWidth, UiUtil.spriteSheet.frameHeight,
                            UiUtil.spriteSheet.frameWidth - 2 + heightOffset / 10, 0, x - 4,
                            y - hoverOffset, 36);
                }
            } else {
                drawPlate(g, 0);

                // savedHover is assigned but never read back in this method.
                int savedHover = hoverOffset;

                // The partner's layers take the place of the body only when the partner's id
                // equals this actor's id.
                if (hasPartner() && partner != null && partner.id == id) {
                    partner.drawBack(g);
                    if (hoverOffset == 0)
                        savedHover = y + heightOffset;
                    partner.drawFront(g);
                } else if (!hidden) {
                    // Type 1 draws effect frame 0 at baseY; every other type is drawn plainly,
                    // shifted by offsetX.
                    if (type == 1)
                        drawEffect(g, x - offsetX, baseY, 0);
                    else
                        drawPlain(g, x - offsetX);
                }

                if (hasPartner() && partner != null && partner.id == id)
                    partner.drawOverlay(g);
            }
        } else {
            if (animKind == 19) {
                if (state == 4) {
                    if (effectFrame >= 0)
                        drawEffect(g, x, 0, effectFrame);
                    Animation2 ship;
                    if ((ship = IconCache.load(spriteId, IconCache.defaultSet, (short) 1000)) != null
                            && ship.image != null)
                        g.drawRegion(ship.image, 0, frames[state][frameIndex] * frameWidth,
                                frameHeight, frameWidth, facing == 2 ? 2 : 0,
                                x, y - hoverOffset, 33);
                }
                hoverOffset = 0;
            }
            if (state != 4)
                drawLocalBody(g);
        }

        drawLabel(g, labelTint, 0);
    }

    public final void paintShadow(Graphics g) {
        g.drawImage(SHADOW_SPRITE, x, y, 3);
        g.drawImage(UiUtil.MARKER, x, y, 33);
    }

    private void drawLocalBody(Graphics g) {
        if (frames == null)
            return;

        Animation2 ship = IconCache.load(spriteId, IconCache.defaultSet, (short) 1000);
        int anim = state;
        // In mode 4, or while busy with a partner, a moving actor in state 1 uses row 0.
        if ((Collision.mode == 4 || busyTimer != 0)
                && partner != null && state == 1)
            anim = 0;
        if (anim > frames.length - 1)
            anim = 0;
        if (frameIndex > frames[anim].length - 1)
            frameIndex = 0;

        // The name marker is drawn before the image check, so it still shows while the ship image
        // is not loaded.
        if (spriteId != 999)
            g.drawImage(UiUtil.NAME_SPRITE, x, y - 3, 3);

        // As in the paint paths, the returned ship and its image are tested before use.
        if (ship == null || ship.image == null)
            return;

        // For example, a 260-pixel strip with frameCount 5 gives a frameWidth of 52.
        if (frameHeight <= 0 || frameWidth <= 0) {
            // Frame width is the strip width divided by the frame count; the
            // height is the image's own height.
            frameWidth = ship.image.getWidth() / frameCount;
            frameHeight = ship.image.getHeight();
        }

        int drawY = y - hoverOffset;

        if ((Collision.mode == 4 || busyTimer != 0) && partner != null
                && partner.id == id) {
            partner.drawBack(g);
            if (hoverOffset == 0)
                drawY = y + heightOffset;
            partner.drawExtra(g);
            partner.drawFront(g);
            partner.drawOverlay(g);
        } else {
            g.drawRegion(ship.image, 0, frames[anim][frameIndex] * frameWidth,
                    frameHeight, frameWidth, drawFlags,
                    x, drawY, 33);

            // Kind 1 draws on the left, kind 2 on the right and kind 3 on both sides, using frames
            // 0 and 1; kind 4 draws frame 2 on the left, on the right and above.
            if (hitEffectKind > 0) {
                if (hitEffectKind == 1 || hitEffectKind == 3)
                    UiUtil.effectSprites.drawFrame(0, x - 20, drawY - frameWidth / 2 - 5, 0, 3, g);
                if (hitEffectKind == 2 || hitEffectKind == 3)
                    UiUtil.effectSprites.drawFrame(1, x + 20, drawY - frameWidth / 2 - 5, 0, 3, g);
                if (hitEffectKind == 4) {
                    UiUtil.effectSprites.drawFrame(2, x - 20, drawY - frameWidth / 2 - 5, 0, 3, g);
                    UiUtil.effectSprites.drawFrame(2, x + 20, drawY - frameWidth / 2 - 5, 0, 3, g);
                    UiUtil.effectSprites.drawFrame(2, x, drawY - frameWidth / 2 - 20, 0, 3, g);
                }
            }
        }
    }

    public final void update() {
        // In state 4 only the visible-state update runs before super.update.
        if (state == 4) {
            if (isVisibleNow())
                updateVisible();
        } else {
            if (busyTimer != 0) {
                // The chart and the timers only advance while busyTimer is set, and the timers are
                // skipped in state 5.
                tickChart();
                if (state != 5)
                    tickTimers();
            }

            updateMotion();

            if (Collision.mode == 3)
                moveAlongPath();

            // While not visible, ask again at most every ten seconds.
            if (!visible && Game.frameCounter % 20 == 0) {
                // Integer division means the elapsed time has to reach 11000 ms; 10999 ms gives
                // 10, which is not greater than 10.
                if ((Game.currentTime - lastSyncTime) / 1000L > 10L) {
                    lastSyncTime = Game.currentTime;
                    NetworkClient.instance().requestSync(id);
                }
            }

            if (isVisibleNow()) {
                updateVisible();
            } else {
                setActive(false);
                updatePath();
                // While in state 2, the target is left unchanged.
                if (state != 2)
                    updateTarget();
            }

            // Take the next queued event.
            if (event == null && effects.size() > 0) {
                // The head of the queue becomes the current event, and a spawn record found for
                // this id and type supplies the pending position.
                event = (EventEntry) effects.get(0);
                loadSprites();

                SpawnInfo record;
                if ((record = GameScreen.findEffect(id, type)) != null) {
                    pendingX = record.x;
                    pendingY = record.y;
                }

                effects.remove(0);
            }

            if (event != null) {
                if (event.done) {
                    event = null;
                } else if (RandomUtil.abs(x - lastX) < attackRange
                        && RandomUtil.abs(y - lastY) < attackRange) {
                    if (pendingX >= 0 && pendingY >= 0) {
                        // If the pending spot is more than 48 units away, effect 0x38 is spawned
                        // and the actor teleports there; -1 then marks the pending spot as used
                        // up.
                        if (distance(x, y, pendingX, pendingY) > 48) {
                            GameScreen.spawnEffect((short) 0x38, 0, x, y,
                                    (byte) facing, this);

                            // jump straight to the pending position
                            lastX = pendingX;
                            lastY = pendingY;
                            x = pendingX;
                            y = pendingY;
                        }
                        pendingX = -1;
                        pendingY = -1;
                    }
                    event.consume();
                }
            }

            // Snap back to the saved safe position.
            if (!isBlocked(this) && !overlaps(lastX, lastY, frameWidth, frameHeight)
                    && !overlaps(safeX, safeY, frameWidth, frameHeight)) {
                lastX = safeX;
                lastY = safeY;
                x = lastX;
                y = lastY;
                velX = 0;
                velY = 0;
                if (state != 4)
                    state = 0;
                return;
            }

            if (busyTimer == 0 && state != 2) {
                clampPosition();
                // drawSprite is given the tile the actor would reach after one more step of
                // velocity.
                drawSprite(Game.world.tileAt(x + velX, y + velY));
            }
        }

        super.update();
    }

    /**
     * Type 2 uses the alternate handler. For choice 0, the party entry is added only while partyId
     * is 0 or more, trade only in game mode 0, leave only when just the local player has a leader,
     * and kick only in the opposite case.
     */
    public final void onInteract() {
        if (type == 2) {
            interactAlt();
        } else if (menuChoice == 0) {
            GameScreen.menuTarget = GameScreen.target;

            ObjectList entries = new ObjectList();

            if (PacketHandlers.partyId >= 0) {
                Game.menus.partyMenu.label = PacketHandlers.partyLeader;
                entries.add(Game.menus.partyMenu);
            }

            entries.add(Game.menus.itemMenu);
            if (Game.gameMode == 0)
                entries.add(Game.menus.tradeMenu);

            entries.add(Game.menus.statusMenu);
            entries.add(Game.menus.skillMenu);
            entries.add(Game.menus.questMenu);
            entries.add(Game.menus.inviteMenu);
            entries.add(Game.menus.optionMenu);

            if (leaderRef == null && GameScreen.localPlayer.leaderRef != null)
                entries.add(Game.menus.leaveMenu);

            if (leaderRef != null && GameScreen.localPlayer.leaderRef == null)
                entries.add(Game.menus.kickMenu);

            entries.add(Game.menus.closeMenu);

            Game.openMenu(Strings.menuTitle, entries, false);
        } else if (menuChoice == 1) {
            showPrompt(Strings.exitToLoginPrompt, true);
        } else if (menuChoice == 2) {
            showPrompt(Strings.logOutPrompt, true);
        }
    }

    /**
     * The dialog closes either way; the auto skill runs only when the local player is targeted by
     * this actor.
     */
    public final void onRelease() {
        if (GameScreen.localPlayer.isTargetedBy(this)) {
            Game.inDialog = false;
            GameScreen.localPlayer.useAutoSkill();
        } else {
            Game.inDialog = false;
        }
    }

    /**
     * The parameter id hides the field id; the button becomes an action only when this actor
     * targets the local player and the world is not busy, and otherwise only button 2 opens the
     * interaction menu.
     */
    public final void onButton(int id) {
        if (GameScreen.localPlayer.isTargetedBy(this) && !Game.world.isBusy()) {
            GameScreen.localPlayer.setAction(id);
        } else {
            if (id == 2)
                onInteract();
        }
    }
}
