/*
 * Draws one frame of a staged visual effect onto the supplied graphics context, choosing a drawing
 * recipe by the integer `state` and advancing it through the `frame` counter. Each recipe combines
 * sprite sheets (`config`, `levelConfig`, `effectSheet`, `stage`, `hudSheet`, `effectSprites`)
 * with positions taken from the actor itself, from `world`, from `target`, from the saved point
 * `savedX2`/`savedY2`, or from the entries of the `projectiles`, `particles` and `particles2`
 * lists. drawFrame only reads these lists and fields and never adds, removes or reassigns
 * anything, so whatever fills them must do so before the frame is drawn. The whole dispatch sits
 * in a try block, so an exception ends that frame's drawing quietly.
 */
package unnamed;

/**
 * Holds the per-effect tables, lists and saved positions that drawFrame reads. drawFrame never
 * assigns any of these fields; each state reads only the subset it needs, so a field a state does
 * not use may stay null without harm, while one it does use must be ready or that state's drawing
 * stops at the first exception.
 */
public final class StageScene extends Actor {
    /**
     * Read only by state 168, as `cellTable[frame / 2][1]` and `[2]` for the x and y offsets of
     * the drawn tile; since that state draws only while frame is below 12, rows 0 to 5 are used,
     * so the table needs at least six rows of at least three entries each. Column 0 is never read
     * here.
     */
    private int[][] cellTable;
    /**
     * Rows of `{dx, dy}` offsets from the actor position. State 5 uses rows 0 to 2 and multiplies
     * dx by `facing` so the offsets mirror with direction; state 120 uses rows 0 to 4 and adds dx
     * unscaled, so it needs at least five rows.
     */
    private int[][] offsets;
    /**
     * Read by three families of states in different shapes: 224, 301 and 501 read `{dx, dy}` at
     * row `(frame - 2) / 2`; 245 and 251 read `{tile, dx, dy}` at row `frame - 8`; 249 and 252
     * read `{tile, dx, dy}` at row `(step + kind) % offsets2.length`, which wraps within the
     * table.
     */
    private int[][] offsets2;
    /**
     * Exclusive upper bound on frame for the single-tile states 23, 57, 64, 66 and the first layer
     * of 206 and 207; at or past it those states draw nothing of the actor, though 206 and 207
     * keep drawing their projectiles.
     */
    private int frameLimit;
    /**
     * Used only by state 140, which indexes entries 0, 1 and 2, so the array must hold at least
     * three sprites for that state.
     */
    private Sprite[] effectSprites;
    /**
     * Supplies the anchor point for states that draw on another fighter (59, 60, 140, 278, 279,
     * 291, 491, 511); its posX, posY and height are read fresh every frame, so the effect follows
     * the target as it moves.
     */
    private Fighter target;
    /**
     * Each state casts this list's entries to either Particle or Projectile, so the list must hold
     * the type its current state expects; a mismatch throws ClassCastException, which the catch
     * absorbs and the rest of that frame's effect is skipped.
     */
    private ObjectList projectiles;
    /**
     * Second effect list, cast per state like projectiles; states 106, 281, 301, 481, 482 and 501
     * treat its entries as Projectile, most others as Particle.
     */
    private ObjectList particles;
    /**
     * Read only by states 10006, 10007, 10011 and 10024, always as Projectile entries.
     */
    private ObjectList particles2;
    /**
     * Saved x used as a second anchor: an absolute position in several states, the far end of the
     * stripe in 40, a horizontal offset added to the actor or world x in 101 and 116, and a value
     * in thousandths (divided by 1000) in 205 and 10012.
     */
    private int savedX2;
    /**
     * Saved y paired with savedX2; besides an absolute position it is the lift of the column in
     * 169 and 10028, the stripe height in 171, and a thousandths offset in 205, while 10012 uses
     * it unscaled.
     */
    private int savedY2;
    /**
     * Extra anchor read only by states 303 and 503, which draw one more copy of the animation at
     * its x and y; it must be non-null once those states reach frame 10.
     */
    private Projectile anchorA;
    private Projectile anchorB;
    /**
     * Layer passed to drawAnim for the copy at anchorA; anchorLayerB plays the same role for
     * anchorB.
     */
    private int anchorLayerA;
    private int anchorLayerB;

    /**
     * Renders the current state's visuals for this tick. Every case ends with either return or
     * break, and because nothing follows the switch both simply end the method; a case that breaks
     * has merely found nothing more to draw at this frame. Within a case the calls run in order,
     * so later tiles paint over earlier ones and the order of loops sets the layering. States with
     * no case fall to default and draw nothing.
     */
    public final void drawFrame(Graphics graphics) {
        try {
            // Several states share one body; where a shared body must still tell them apart it
            // tests state again inside, as 9 against 53 and 163, 13 against 258, 222 and 312
            // against their siblings, or 302 within its group.
            switch (state) {
                // Each Particle shows levelConfig tile `step / 2 % cellCount`, so the animation
                // advances every second step and wraps; with step 7 and cellCount 3 the tile is 7
                // / 2 = 3, and 3 % 3 = 0.
                case -1:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                // The plain single-tile recipe: tile `frame / frameStep % cellCount` at the actor
                // position. With frame 10, frameStep 3 and cellCount 2 this gives 10 / 3 = 3 and 3
                // % 2 = 1; a frameStep of 0 would throw ArithmeticException and nothing would be
                // drawn.
                case 0:
                case 36:
                case 61:
                case 71:
                case 76:
                case 81:
                case 143:
                case 145:
                case 146:
                case 148:
                    config.drawTile(frame / frameStep % config.cellCount, x, y, flip, 3, graphics);
                    return;
                // Draws the actor tile first and then each particle on top of it, using the
                // actor's flip for the particles too so they mirror with the actor; particle tiles
                // advance every step rather than every second step.
                case 1:
                case 37:
                    config.drawTile(frame / frameStep % config.cellCount, x, y, flip, 3, graphics);
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        levelConfig.drawTile(particle.step % levelConfig.cellCount, particle.x, particle.y, flip, 3, graphics);
                    }
                    return;
                // The particle's kind is used directly as the wide-tile index, so kind chooses the
                // picture and does not animate.
                case 2:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        config.drawTileWide(particle.kind, particle.x, particle.y, 0, 33, graphics);
                    }
                    return;
                // Projectiles and particles use different coordinate scales here: projectile x and
                // y are divided by 1000 before drawing, while particle x and y are drawn as they
                // are.
                case 3:
                case 229:
                case 262:
                case 263:
                case 264:
                    // particle coordinates are stored in thousandths of a pixel
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        if (particle.kind == 0) {
                            int offset = 0;
                            int tile;
                            // Until the last three steps of its lifetime (`group` being the step
                            // count), a kind 0 particle alternates tiles 0 and 1; in the last
                            // three it takes `columns - (group - step)`, the final three columns.
                            // With group 10 and columns 6, step 6 gives 6 % 2 = 0, step 7 gives 6
                            // - 3 = 3 and step 9 gives 6 - 1 = 5.
                            if (particle.step < particle.group - 3) {
                                tile = particle.step % 2;
                            } else {
                                tile = levelConfig.columns - (particle.group - particle.step);
                            }
                            levelConfig.drawTileAlt(tile, particle.x / 1000, particle.y / 1000, 0, 3, graphics);
                        } else {
                            int offset = 0;
                            int tile;
                            if (particle.step < particle.group - 3) {
                                // Other kinds cycle three tiles offset by `tier`, so particles of
                                // different tiers run out of phase; step 4 with tier 1 gives 5 % 3
                                // = 2. The fade-out uses the same last-three-columns rule as kind
                                // 0, on config.
                                tile = (particle.step + particle.tier) % 3;
                            } else {
                                tile = config.columns - (particle.group - particle.step);
                            }
                            config.drawTileAlt(tile, particle.x / 1000, particle.y / 1000, 0, 3, graphics);
                        }
                    }
                    // Kind 0 particles cycle every step through levelConfig's columns, kind 1
                    // cycle every second step through three effectSheet tiles, and any other kind
                    // is skipped.
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        if (particle.kind == 0) {
                            levelConfig.drawTileAlt(particle.step % levelConfig.columns, particle.x, particle.y, 0, 3, graphics);
                        } else if (particle.kind == 1) {
                            effectSheet.drawTileAlt(particle.step / 2 % 3, particle.x, particle.y, 0, 33, graphics);
                        }
                    }
                    // The actor overlay depends on the frame window: frames 13 to 23 draw the
                    // stage tile 8 pixels lower and return, so the wider config window 8 to 28
                    // only shows on frames 8 to 12 and 24 to 28. Frame 15 gives stage tile 15 / 2
                    // % 3 = 1; frames outside both windows add nothing.
                    if (frame >= 13 && frame <= 23) {
                        stage.drawTileAlt(frame / 2 % 3, x, y + 8, 0, 33, graphics);
                        return;
                    }
                    if (frame >= 8 && frame <= 28) {
                        config.drawTileAlt(frame % 5, x, y + 3, 0, 33, graphics);
                        return;
                    }
                    break;
                case 4:
                case 230:
                    // The bounds check keeps frame inside frameTable, so frames beyond the table
                    // just omit this tile instead of throwing and cutting off the particles and
                    // projectiles drawn below.
                    if (frame >= 0 && frame < frameTable.length) {
                        effectSheet.drawTile(frameTable[frame], x, y + 4, 0, 33, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        stage.drawTile(particle.step / 2 % stage.cellCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // A projectile stays hidden until its step reaches its tier, which
                        // staggers when entries appear. Kind 0 draws config tile 0; kind 1 draws a
                        // piece from the top of config's image whose height is `cellHeight -
                        // shade`, so a larger shade shortens the piece; other kinds draw nothing.
                        if (particle.step >= particle.tier) {
                            if (particle.kind == 0) {
                                config.drawTile(0, particle.x, particle.y, 0, 3, graphics);
                            } else if (particle.kind == 1 && config.getImage() != null) {
                                graphics.drawImage(config.getImage(), 0, 0, config.cellWidth, config.cellHeight - particle.shade, 0, particle.x, particle.y, 33);
                            }
                        }
                    }
                    return;
                // Particles are drawn first, then actor tiles picked by frame window and placed at
                // offsets rows whose dx is multiplied by facing so they mirror. In the last window
                // `(frame - 18) / 3` gives tile 0 for frames 18 to 20, 1 for 21 to 23 and 2 for 24
                // to 26.
                case 5:
                case 231:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        stage.drawTile(particle.step / 2 % stage.cellCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    if (frame >= 10 && frame <= 15) {
                        config.drawTile(0, x + offsets[0][0] * facing, y + offsets[0][1], flip, 3, graphics);
                    }
                    if (frame > 15 && frame <= 17) {
                        config.drawTile(1, x + offsets[1][0] * facing, y + offsets[1][1], flip, 3, graphics);
                    }
                    if (frame > 17 && frame <= 26) {
                        levelConfig.drawTile((frame - 18) / 3, x + offsets[2][0] * facing, y + offsets[2][1], flip, 3, graphics);
                        return;
                    }
                    break;
                case 6:
                case 232:
                    if (frame >= 20 && frame <= 24) {
                        config.drawTile((frame - 30) / 2, x, y, flip, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Kind 1 particles use stage tiles 3 to 5 via `3 + step % 3`; every other
                        // kind cycles through all of effectSheet's cells.
                        if (particle.kind == 1) {
                            stage.drawTile(3 + particle.step % 3, particle.x, particle.y, 0, 3, graphics);
                        } else {
                            effectSheet.drawTile(particle.step % effectSheet.cellCount, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Projectiles draw levelConfig tile `spriteIndex / 2` with the actor's
                        // flip, so their spriteIndex sets the picture directly.
                        levelConfig.drawTile(projectile.spriteIndex / 2, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    return;
                // Each projectile is handed to drawAnim with its spriteIndex as the layer, so the
                // look of these states lives entirely in drawAnim.
                case 7:
                case 141:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        drawAnim(graphics, config, projectile.spriteIndex, projectile.x, projectile.y);
                    }
                    return;
                case 9:
                case 53:
                case 163:
                    // The first three frames show actor tiles 0, 1 and 2 and return before any
                    // projectile is drawn, so projectiles appear from frame 3 onward.
                    if (frame < 3) {
                        config.drawTile(frame, x, y, flip, 3, graphics);
                        return;
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Projectiles animate along row tileBase of levelConfig: `tileBase *
                        // columns + age % columns`. With tileBase 2, columns 4 and age 5 the tile
                        // is 8 + 1 = 9.
                        levelConfig.drawTileWide(tileBase * levelConfig.columns + projectile.age % levelConfig.columns, projectile.x, projectile.y, 0, 3, graphics);
                        // Only 53 and 163 add a random effectSheet tile on each projectile, a
                        // different one each frame; 9 shows the row animation alone.
                        if (state != 9) {
                            effectSheet.drawTile(RandomUtil.nextInt(effectSheet.cellCount), projectile.x, projectile.y, 0, 3, graphics);
                        }
                    }
                    return;
                case 10:
                case 234:
                    // When side 1 is not alive the hit visuals are drawn on `world` rather than on
                    // this actor, with the levelConfig flash raised by focusOffset and lowered 5
                    // pixels.
                    if (!isSideAlive(1)) {
                        if (frame >= 7) {
                            config.drawTile((frame - 7) / 2, world.posX, world.posY, flip, 33, graphics);
                        }
                        if (frame >= 7 && frame <= 16) {
                            levelConfig.drawTile((frame - 11) / 2 % levelConfig.cellCount, world.posX, world.posY - world.focusOffset + 5, flip, 33, graphics);
                        }
                        if (frame >= 24 && frame <= 29) {
                            // This window counts the tile down as frame rises: frame 24 gives (2 +
                            // 10) / 2 = 6 and frame 29 gives (2 + 5) / 2 = 3, each then wrapped by
                            // cellCount.
                            levelConfig.drawTile((2 - (frame - 34)) / 2 % levelConfig.cellCount, world.posX, world.posY - world.focusOffset + 5, flip, 33, graphics);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Kind 1 particles take hudSheet tiles 3 to 5 via `3 + step % 3`; all
                        // others cycle through stage's cells every step.
                        if (particle.kind == 1) {
                            hudSheet.drawTile(3 + particle.step % 3, particle.x, particle.y, 0, 3, graphics);
                        } else {
                            stage.drawTile(particle.step % stage.cellCount, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        effectSheet.drawTile(projectile.age / 2 % effectSheet.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    return;
                case 11:
                    // Frames 4 to 11 draw a burst: an animated wide tile from row tileBase of
                    // effectSheet and a random stage tile at centerX and centerY, plus a
                    // levelConfig tile at the actor position.
                    if (frame > 3 && frame < 12) {
                        effectSheet.drawTileWide(tileBase * effectSheet.columns + frame % effectSheet.columns, centerX, centerY, flip, 3, graphics);
                        stage.drawTile(RandomUtil.nextInt(stage.cellCount), centerX, centerY, flip, 3, graphics);
                        levelConfig.drawTile(frame % levelConfig.cellCount, x, y, 0, 33, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Projectiles cycle config's cells by their own age, so entries spawned at
                        // different times animate out of phase.
                        config.drawTile(projectile.age % config.cellCount, projectile.x, projectile.y, 0, 33, graphics);
                    }
                    return;
                // These states delegate all drawing to drawMainPass.
                case 12:
                case 49:
                case 50:
                case 188:
                case 220:
                case 293:
                    drawMainPass(graphics);
                    return;
                case 13:
                case 258:
                    // Same world-targeted pattern as state 10: frames 7 to 12 show config tiles 0
                    // to 2 at the world position, and two raised levelConfig flashes run at frames
                    // 9 to 11 counting up and 18 to 20 counting down (frame 18 gives 2, frame 20
                    // gives 0).
                    if (!isSideAlive(1)) {
                        if (frame >= 7 && frame <= 12) {
                            config.drawTile((frame - 7) / 2, world.posX, world.posY, flip, 33, graphics);
                        }
                        if (frame >= 9 && frame <= 11) {
                            levelConfig.drawTile((frame - 9) % levelConfig.cellCount, world.posX, world.posY - world.focusOffset + 5, flip, 33, graphics);
                        }
                        if (frame >= 18 && frame <= 20) {
                            levelConfig.drawTile((2 - (frame - 18)) % levelConfig.cellCount, world.posX, world.posY - world.focusOffset + 5, flip, 33, graphics);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // State 13 draws effectSheet tile 0 on each projectile; 258 instead draws
                        // a piece of effectSheet's image 62 pixels high, and only when the image
                        // exists.
                        if (state == 13) {
                            effectSheet.drawTile(0, projectile.x, projectile.y, flip, 3, graphics);
                        } else if (effectSheet.getImage() != null) {
                            graphics.drawImage(effectSheet.getImage(), 0, 0, effectSheet.cellWidth, 62, 0, projectile.x, projectile.y, 33);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        stage.drawTile(particle.step % stage.cellCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 16:
                case 51:
                    // Only before frameCount: the animated levelConfig row plus, when config is
                    // present, a random column of config's row tileBase, so that layer flickers
                    // every frame. With config null only the levelConfig tile is drawn.
                    if (frame < frameCount) {
                        levelConfig.drawTileWide(tileBase * levelConfig.columns + frame % levelConfig.columns, x, y, flip, 3, graphics);
                        if (config != null) {
                            config.drawTileWide(tileBase * config.columns + RandomUtil.nextInt(config.columns), x, y, flip, 3, graphics);
                            return;
                        }
                    }
                    break;
                case 18:
                    // Particles advance every second step; projectiles all draw config tile 0 but
                    // use `variant` as the transform instead of the actor's flip.
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x, particle.y, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        config.drawTile(0, projectile.x, projectile.y, variant, 3, graphics);
                    }
                    return;
                case 19:
                    // Drawn on world only while side 1 is not alive and frame is 1 to 12, tile
                    // `frame / 2` wrapped by cellCount.
                    if (!isSideAlive(1) && frame > 0 && frame <= 12) {
                        config.drawTile(frame / 2 % config.cellCount, world.posX, world.posY, 0, 33, graphics);
                        return;
                    }
                    break;
                case 20:
                    // Frames 17 to 24 give tiles 0 to 3, two frames each.
                    if (frame >= 17 && frame <= 24) {
                        config.drawTile((frame - 17) / 2, x, y, flip, 33, graphics);
                        return;
                    }
                    break;
                case 22:
                case 98:
                    // World-targeted again, raised by focusOffset: levelConfig cycles for frames 0
                    // to 4, config for frames 10 to 14; nothing is drawn when side 1 is alive.
                    if (!isSideAlive(1)) {
                        if (frame < 5) {
                            levelConfig.drawTile(frame % levelConfig.cellCount, world.posX, world.posY - world.focusOffset, 0, 33, graphics);
                        }
                        if (frame >= 10 && frame <= 14) {
                            config.drawTile(frame % config.cellCount, world.posX, world.posY - world.focusOffset, 0, 33, graphics);
                            return;
                        }
                    }
                    break;
                case 23:
                    // Holds fixed tile 3 at the actor position until frameLimit.
                    if (frame < frameLimit) {
                        config.drawTile(3, x, y, 0, 3, graphics);
                        return;
                    }
                    break;
                case 25:
                case 235:
                    // Delegates to drawCells; states 26 and 236 delegate to drawOverlay in the
                    // same way.
                    drawCells(graphics);
                    return;
                case 26:
                case 236:
                    drawOverlay(graphics);
                    return;
                case 27:
                    // Alternates sheets every two frames with the same layer: frame % 4 of 0 or 1
                    // uses config, 2 or 3 uses levelConfig. Frame 5 gives 1, config; frame 6 gives
                    // 2, levelConfig.
                    if (frame % 4 < 2) {
                        drawAnim(graphics, config, variant, x, y);
                        return;
                    }
                    drawAnim(graphics, levelConfig, variant, x, y);
                    return;
                case 28:
                    // Tile advances every second frame, unmirrored, at the actor position.
                    config.drawTile(frame / 2 % config.cellCount, x, y, 0, 3, graphics);
                    return;
                case 29:
                    // Drawn at the world position lowered 5 pixels, one tile per frame.
                    config.drawTile(frame % config.cellCount, world.posX, world.posY + 5, flip, 33, graphics);
                    return;
                case 30:
                    // For frames 0 to 2 the actor animates; from frame 3 a single levelConfig tile
                    // sits at the saved point instead.
                    if (frame < 3) {
                        config.drawTile(frame / frameStep % config.cellCount, x, y, flip, 3, graphics);
                        return;
                    }
                    levelConfig.drawTile(0, savedX2, savedY2, flip, 3, graphics);
                    return;
                case 31:
                case 55:
                case 56:
                case 191:
                case 223:
                case 313:
                    // While frame is below frameCount the animated levelConfig row is drawn with,
                    // when effectSheet exists, an effectSheet tile whose index wraps by
                    // levelConfig's cellCount. Projectiles always draw, each layering an
                    // effectSheet tile over its config tile when that sheet exists.
                    if (frame < frameCount) {
                        levelConfig.drawTileWide(tileBase * levelConfig.columns + frame % levelConfig.columns, x, y, flip, 3, graphics);
                        if (effectSheet != null) {
                            effectSheet.drawTile(frame % levelConfig.cellCount, x, y, flip, 3, graphics);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        config.drawTile(projectile.age % config.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                        if (effectSheet != null) {
                            effectSheet.drawTile(projectile.age % effectSheet.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                        }
                    }
                    return;
                case 32:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Kind 0 particles show fixed config tile 0; every other kind animates
                        // through levelConfig every second step.
                        if (particle.kind == 0) {
                            config.drawTile(0, particle.x, particle.y, flip, 33, graphics);
                        } else {
                            levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x, particle.y, flip, 33, graphics);
                        }
                    }
                    return;
                case 34:
                    // Needs world; frame 0 draws at the actor x and half the world height below
                    // the actor y, frame 1 at the world position.
                    if (frame <= 1 && world != null) {
                        if (frame == 0) {
                            levelConfig.drawTile(frame, x, y + world.height / 2, flip, 33, graphics);
                        } else {
                            levelConfig.drawTile(frame, world.posX, world.posY, flip, 33, graphics);
                        }
                    }
                    // From frame 7 a config tile sits beside world, at its vertical middle plus 2
                    // pixels, 16 pixels to the left when flip is 0 and 16 to the right otherwise.
                    if (frame >= 7 && world != null) {
                        int shift = 16;
                        if (flip == 0) {
                            shift = -16;
                        }
                        config.drawTile(2, world.posX + shift, world.posY - world.height / 2 + 2, flip, 3, graphics);
                        return;
                    }
                    break;
                case 35:
                    // Like 34 with shorter timing: the levelConfig tile only on frame 0, the side
                    // tile from frame 5, and particles drawn every frame after.
                    if (frame == 0 && world != null) {
                        levelConfig.drawTile(0, x, y + world.height / 2, flip, 33, graphics);
                    }
                    if (frame >= 5 && world != null) {
                        int shift = 16;
                        if (flip == 0) {
                            shift = -16;
                        }
                        config.drawTile(2, world.posX + shift, world.posY - world.height / 2 + 2, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        levelConfig.drawTile(particle.step / 2, particle.x, particle.y, flip, 33, graphics);
                    }
                    return;
                case 39:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Every projectile shows fixed config tile 2 with the actor's flip.
                        config.drawTile(2, projectile.x, projectile.y, flip, 33, graphics);
                    }
                    return;
                case 40:
                    // beam drawn as three nested colour stripes
                    if (flip == 0) {
                        // Three filled bands share one vertical centre at y: 6 pixels tall from y
                        // - 3, then 4 from y - 2, then 2 from y - 1. With flip 0 they start at x
                        // with width savedX2 - x; otherwise they start at savedX2 with width x.
                        graphics.setColor(-820712);
                        graphics.fillRect(x, y - 3, savedX2 - x, 6);
                        graphics.setColor(-791797);
                        graphics.fillRect(x, y - 2, savedX2 - x, 4);
                        graphics.setColor(-1);
                        graphics.fillRect(x, y - 1, savedX2 - x, 2);
                        return;
                    }
                    graphics.setColor(-820712);
                    graphics.fillRect(savedX2, y - 3, x, 6);
                    graphics.setColor(-791797);
                    graphics.fillRect(savedX2, y - 2, x, 4);
                    graphics.setColor(-1);
                    graphics.fillRect(savedX2, y - 1, x, 2);
                    return;
                case 45:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Projectiles use their own flip here, so each can face independently of
                        // the actor.
                        config.drawTile(1, projectile.x, projectile.y, projectile.flip, 3, graphics);
                    }
                    return;
                case 52:
                case 189:
                case 221:
                case 311:
                    // While frame is below frameCount the actor row animates and a random config
                    // tile from 12 to 11 + columns is laid on it; with columns 4 that is 12 to 15.
                    // In 221 and 311 it drops by 4 half the time, giving 8 to 11.
                    if (frame < frameCount) {
                        levelConfig.drawTileWide(tileBase * levelConfig.columns + frame % levelConfig.columns, x, y, flip, 3, graphics);
                        int tile = 12 + RandomUtil.nextInt(config.columns);
                        if ((state == 221 || state == 311) && RandomUtil.nextInt(2) == 0) {
                            tile -= 4;
                        }
                        config.drawTileWide(tile, x, y, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Particle tile `12 - kind * 4 + step`: kind 0 starts at 12 and kind 1 at
                        // 8, each advancing by step; kind 1 at step 2 gives 10.
                        config.drawTileWide(12 - (particle.kind << 2) + particle.step, particle.x, particle.y, flip, 3, graphics);
                    }
                    return;
                case 54:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // spriteIndex 0 marks a static config tile; any other value animates
                        // through three effectSheet tiles every second age.
                        if (projectile.spriteIndex == 0) {
                            config.drawTile(0, projectile.x, projectile.y, projectile.flip, 3, graphics);
                        } else {
                            effectSheet.drawTile(projectile.age / 2 % 3, projectile.x, projectile.y, projectile.flip, 3, graphics);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // These particles follow their owner live, sitting at the owner's vertical
                        // middle, and are skipped once the owner is null or dead; shade serves as
                        // the transform.
                        if (particle.owner != null && !particle.owner.isDead()) {
                            if (particle.kind == 0) {
                                config.drawTile(2, particle.owner.posX, particle.owner.posY - particle.owner.height / 2, particle.shade, 3, graphics);
                            } else if (particle.kind == 1) {
                                levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.owner.posX, particle.owner.posY - particle.owner.height / 2 + 5, particle.shade, 33, graphics);
                            }
                        }
                    }
                    return;
                case 57:
                case 64:
                case 66:
                    // Fixed config tile 0 until frameLimit.
                    if (frame < frameLimit) {
                        config.drawTile(0, x, y, 0, 3, graphics);
                        return;
                    }
                    break;
                case 58:
                    // Always config tile 2 at the actor position.
                    config.drawTile(2, x, y, 0, 3, graphics);
                    return;
                case 59:
                    // Drawn at the target's vertical middle only when side 2 is not alive: frames
                    // 0 to 5 show tiles 0 to 2, after which tile 3 blinks, shown when frame % 4 is
                    // 0 or 1.
                    if (!isSideAlive(2)) {
                        if (frame < 6) {
                            config.drawTile(frame / 2, target.posX, target.posY - target.height / 2, 0, 3, graphics);
                            return;
                        }
                        if (frame % 4 < 2) {
                            config.drawTile(3, target.posX, target.posY - target.height / 2, 0, 3, graphics);
                            return;
                        }
                    }
                    break;
                case 60:
                    // Same target placement with other tiles: frames 0 to 8 show tiles 4 to 6 via
                    // `4 + frame / 3`, after which tile 7 shows on three frames of every four.
                    if (!isSideAlive(2)) {
                        if (frame < 9) {
                            config.drawTile(4 + frame / 3, target.posX, target.posY - target.height / 2, 0, 3, graphics);
                            return;
                        }
                        if (frame % 4 < 3) {
                            config.drawTile(7, target.posX, target.posY - target.height / 2, 0, 3, graphics);
                            return;
                        }
                    }
                    break;
                case 62:
                    // Uses hudX and hudY instead of the actor position, unmirrored.
                    config.drawTile(frame / frameStep % config.cellCount, hudX, hudY, 0, 33, graphics);
                    return;
                case 63:
                case 190:
                case 222:
                case 312:
                    // Frames 10 to 12 and 20 to 22 show tiles frame % 10, that is 0, 1, 2 both
                    // times.
                    if (frame >= 20 && frame < 23 || frame >= 10 && frame < 13) {
                        config.drawTile(frame % 10, x, y, flip, 3, graphics);
                    }
                    // Only 222 and 312 add the particle layer.
                    if (state == 222 || state == 312) {
                        for (int i = 0; i < particles.size(); i++) {
                            Particle particle = (Particle) particles.get(i);
                            stage.drawTile(particle.step / 2, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Each projectile animates along row tileBase by its age and gets a random
                        // effectSheet tile on top every frame.
                        levelConfig.drawTileWide(tileBase * levelConfig.columns + projectile.age % levelConfig.columns, projectile.x, projectile.y, 0, 3, graphics);
                        effectSheet.drawTile(RandomUtil.nextInt(effectSheet.cellCount), projectile.x, projectile.y, 0, 3, graphics);
                    }
                    return;
                case 65:
                case 107:
                    // Frames 0 to 3 give tiles 0 and 1; nothing after.
                    if (frame < 4) {
                        config.drawTile(frame / 2, x, y, flip, 33, graphics);
                        return;
                    }
                    break;
                case 67:
                case 68:
                case 69:
                case 194:
                case 226:
                    // From frame 10 up to and including frameCount, the actor is drawn through
                    // drawAnim with `variant` as the layer.
                    if (frame >= 10 && frame <= frameCount) {
                        Sprite sprite = config;
                        int layer = variant;
                        int drawX = x;
                        int drawY = y;
                        int current = frame;
                        drawAnim(graphics, sprite, layer, drawX, drawY);
                        return;
                    }
                    break;
                case 70:
                    // Frames 0 to 3 show config tiles 0 and 1; from then on levelConfig cycles
                    // every frame.
                    if (frame < 4) {
                        config.drawTile(frame / 2, x, y, flip, 33, graphics);
                        return;
                    }
                    levelConfig.drawTile(frame % levelConfig.cellCount, x, y, flip, 33, graphics);
                    return;
                case 72:
                case 92:
                    // Fixed config tile 3 with the actor's flip.
                    config.drawTile(3, x, y, flip, 3, graphics);
                    return;
                case 73:
                case 74:
                    // Config tile 0 only on frames 0 and 1.
                    if (frame < 2) {
                        config.drawTile(0, x, y, flip, 3, graphics);
                        return;
                    }
                    break;
                case 75:
                    // For frames 0 and 1 a levelConfig tile also marks the saved point; the actor
                    // always shows the config tile chosen by variant.
                    if (frame < 2) {
                        levelConfig.drawTile(0, savedX2, savedY2, flip, 3, graphics);
                    }
                    config.drawTile(variant, x, y, flip, 3, graphics);
                    return;
                case 77:
                    {
                        int drawX = x;
                        int drawY = y;
                        // After frame 7 a config tile is drawn with a levelConfig tile 15 pixels
                        // below it.
                        if (frame > 7) {
                            config.drawTile(0, drawX, drawY, flip, 3, graphics);
                            drawY += 15;
                            levelConfig.drawTile(0, drawX, drawY, flip, 3, graphics);
                            return;
                        }
                        break;
                    }
                case 82:
                case 144:
                    // The plain frameStep animation, but bounded by frameCount inclusive.
                    if (frame <= frameCount) {
                        config.drawTile(frame / frameStep % config.cellCount, x, y, flip, 3, graphics);
                        return;
                    }
                    break;
                case 84:
                case 181:
                case 213:
                case 272:
                    // Delegates to drawOverlay2; the next group delegates to drawWeaponsA.
                    drawOverlay2(graphics);
                    return;
                case 85:
                case 182:
                case 214:
                case 273:
                    drawWeaponsA(graphics);
                    return;
                case 86:
                case 157:
                case 183:
                case 215:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // The visible height grows by a third of a cell per age and is capped at
                        // the full cell; with cellHeight 30, ages 0 to 3 give 10, 20, 30 and 40
                        // capped to 30.
                        int height = projectile.age * config.cellHeight / 3 + config.cellHeight / 3;
                        if (height > config.cellHeight) {
                            height = config.cellHeight;
                        }
                        if (config.getImage() != null) {
                            // The source top is `cellHeight - height + (age % cellCount) *
                            // cellHeight`, so the piece is the bottom part of the current cell.
                            // With cellHeight 30, cellCount 2 and age 1 it starts at 30 - 20 + 30
                            // = 40, the lower 20 rows of cell 1.
                            graphics.drawImage(config.getImage(), 0, config.cellHeight - height + projectile.age % config.cellCount * config.cellHeight, config.cellWidth, height, 0, projectile.x, projectile.y, 33);
                        }
                    }
                    return;
                case 87:
                case 184:
                case 216:
                    // Four two-frame flashes at the world position 10 pixels up, each showing
                    // tiles 0 and 1: frames 13 to 14, 23 to 24, 29 to 30 and 35 to 36.
                    if (frame > 12 && frame < 15) {
                        config.drawTile(frame - 13, world.posX, world.posY - 10, flip, 33, graphics);
                        return;
                    }
                    if (frame > 22 && frame < 25) {
                        config.drawTile(frame - 23, world.posX, world.posY - 10, flip, 33, graphics);
                        return;
                    }
                    if (frame > 28 && frame < 31) {
                        config.drawTile(frame - 29, world.posX, world.posY - 10, flip, 33, graphics);
                        return;
                    }
                    if (frame > 34 && frame < 37) {
                        config.drawTile(frame - 35, world.posX, world.posY - 10, flip, 33, graphics);
                        return;
                    }
                    break;
                case 93:
                    // Frames 3 to 5 count tiles up 0 to 2, frames 9 to 11 count them back down via
                    // `11 - frame`, and frames 27 to 28 show tiles 0 and 1.
                    if (frame > 2 && frame < 6) {
                        config.drawTile(frame - 3, world.posX, world.posY - 10, flip, 33, graphics);
                    }
                    if (frame > 8 && frame < 12) {
                        config.drawTile(11 - frame, world.posX, world.posY - 10, flip, 33, graphics);
                    }
                    if (frame > 26 && frame < 29) {
                        config.drawTile(frame - 27, world.posX, world.posY - 10, flip, 33, graphics);
                        return;
                    }
                    break;
                case 94:
                    // Frames 0 to 3 show tiles 0 and 1 with the actor's flip; frames 4 to 7 show
                    // the same tiles mirrored, since flip 0 becomes 2 and any other flip becomes
                    // 0.
                    if (frame <= 3) {
                        config.drawTile(frame / 2, x, y, flip, 33, graphics);
                    }
                    if (frame > 3 && frame <= 7) {
                        config.drawTile((frame - 4) / 2, x, y, flip == 0 ? 2 : 0, 33, graphics);
                        return;
                    }
                    break;
                case 95:
                    // The actor shows tiles 0 and 1 on its first two frames, 3 pixels lower;
                    // projectiles choose their tile by spriteIndex.
                    if (frame < 2) {
                        config.drawTile(frame, x, y + 3, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        config.drawTile(projectile.spriteIndex, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    return;
                case 96:
                    drawState96(graphics);
                    return;
                case 97:
                    // spriteIndex 0 picks config, anything else levelConfig, and all projectiles
                    // animate in step with frame rather than their own age.
                    if (frame < 4) {
                        effectSheet.drawTile(frame, x, y, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        if (projectile.spriteIndex == 0) {
                            config.drawTile(frame % config.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                        } else {
                            levelConfig.drawTile(frame % levelConfig.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                        }
                    }
                    return;
                case 99:
                    {
                        // frame % 4 is always below 4, so only frame < 8 limits this. The tile is
                        // drawn twice, the second 20 pixels higher with transform 1, or 3 when
                        // flip is 2, and both rise 2 pixels per tile index: tile 3 sits at y - 1
                        // and y - 21.
                        int tile = frame % 4;
                        if (tile < 4 && frame < 8) {
                            config.drawTile(tile, x, y - (tile << 1) + 5, flip, 3, graphics);
                            int mirrored = 1;
                            if (flip == 2) {
                                mirrored = 3;
                            }
                            config.drawTile(tile, x, y - (tile << 1) - 15, mirrored, 3, graphics);
                            return;
                        }
                        break;
                    }
                case 100:
                    if (frame >= 5 && frame <= 11) {
                        // Config tile 0 at the world position for frames 5 to 11.
                        config.drawTile(0, world.posX, world.posY, flip, 33, graphics);
                        return;
                    }
                    break;
                case 101:
                    if (frame >= 6 && frame <= 15) {
                        // Like state 99 but on world at its vertical middle, shifted by savedX2:
                        // `(frame - 2) % 4` gives tile 0 at frame 6 and 1 at frame 15.
                        int tile = (frame - 2) % 4;
                        config.drawTile(tile, world.posX + savedX2, world.posY - world.height / 2 - (tile << 1) + 5, flip, 3, graphics);
                        int mirrored = 1;
                        if (flip == 2) {
                            mirrored = 3;
                        }
                        config.drawTile(tile, world.posX + savedX2, world.posY - world.height / 2 - (tile << 1) - 15, mirrored, 3, graphics);
                        return;
                    }
                    break;
                case 102:
                    // The actor shows effectSheet tiles 0 to 3 on its first four frames;
                    // projectiles animate by age and particles by step offset by kind.
                    if (frame < 4) {
                        effectSheet.drawTile(frame, x, y, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        config.drawTile(projectile.age % config.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        levelConfig.drawTile((particle.step + particle.kind) % levelConfig.cellCount, particle.x, particle.y, flip, 3, graphics);
                    }
                    return;
                case 103:
                    if (frame < 4) {
                        levelConfig.drawTile(0, x, y, flip, 33, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Each particle's kind is its tile; kind 2 uses transform 5 in place of
                        // the actor's flip.
                        byte transform = flip;
                        if (particle.kind == 2) {
                            transform = 5;
                        }
                        config.drawTile(particle.kind, particle.x, particle.y, transform, 3, graphics);
                    }
                    return;
                case 104:
                    // The actor tile blinks on frames 1, 3, 5 and 7 only.
                    if (frame < 8 && frame % 2 == 1) {
                        levelConfig.drawTile(0, x, y, flip, 33, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Kind 4 draws levelConfig tile 0; other kinds draw config tile kind with
                        // shade as transform, except kind 2 takes transform 5 and kind 3 borrows
                        // tile 2.
                        if (particle.kind == 4) {
                            levelConfig.drawTile(0, particle.x, particle.y, flip, 33, graphics);
                        } else {
                            int transform = particle.shade;
                            int tile = particle.kind;
                            if (particle.kind == 2) {
                                transform = 5;
                            } else if (particle.kind == 3) {
                                tile = 2;
                            }
                            config.drawTile(tile, particle.x, particle.y, transform, 3, graphics);
                        }
                    }
                    return;
                case 106:
                    // For the first 10 frames projectiles always draw; after that only when frame
                    // % 4 is 2 or 3, so they blink.
                    if (frame < 10 || frame % 4 > 1) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            Particle particle = (Particle) projectiles.get(i);
                            config.drawTile((frame / 2 + particle.kind) % 3, particle.x, particle.y, flip, 3, graphics);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        // particles holds Projectile entries here; each shows a config tile 4
                        // pixels up and, on even ages only, a levelConfig tile 4 pixels down.
                        Projectile projectile = (Projectile) particles.get(i);
                        config.drawTile((frame + projectile.spriteIndex) % 3, projectile.x, projectile.y - 4, flip, 3, graphics);
                        if (projectile.age % 2 == 0) {
                            levelConfig.drawTile(0, projectile.x, projectile.y + 4, flip, 3, graphics);
                        }
                    }
                    return;
                case 108:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // shade divides frame, so it sets each particle's animation speed; kind 1,
                        // frame 9 and shade 3 give 1 + 3 = 4 before the cellCount wrap. A shade of
                        // 0 throws and ends the frame's drawing.
                        config.drawTile((particle.kind + frame / particle.shade) % config.cellCount, particle.x, particle.y, flip, 3, graphics);
                    }
                    return;
                case 109:
                    // States 109, 110 and 111 hand off to drawTargetsAlt, drawTargets and
                    // drawState111.
                    drawTargetsAlt(graphics);
                    return;
                case 110:
                    drawTargets(graphics);
                    return;
                case 111:
                    drawState111(graphics);
                    return;
                case 112:
                case 270:
                    // The plain frameStep recipe again, for these states.
                    config.drawTile(frame / frameStep % config.cellCount, x, y, flip, 3, graphics);
                    return;
                case 113:
                case 150:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Every projectile shows the same frame-driven config tile, so they
                        // animate together.
                        config.drawTile(frame % config.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    return;
                case 114:
                case 115:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Every projectile shows fixed config tile 4.
                        config.drawTile(4, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    return;
                case 116:
                    // Two windows at the actor offset by savedX2: frames 11 to 13 and 26 to 28
                    // give tile 0, frames 14 to 16 and 29 to 31 give tile 1.
                    if (frame >= 11 && frame <= 16) {
                        config.drawTile((frame - 11) / 3, x + savedX2, y, flip, 3, graphics);
                        return;
                    }
                    if (frame >= 26 && frame <= 31) {
                        config.drawTile((frame - 26) / 3, x + savedX2, y, flip, 3, graphics);
                        return;
                    }
                    break;
                case 117:
                    drawState117(graphics);
                    return;
                case 118:
                    // With more than one entry in layout the particles are drawn with their own
                    // step and shade; otherwise only the actor's frame / 2 tile.
                    if (layout.size() > 1) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            Particle particle = (Particle) projectiles.get(i);
                            config.drawTile(particle.step / 2, particle.x, particle.y, particle.shade, 3, graphics);
                        }
                        return;
                    }
                    config.drawTile(frame / 2, x, y, flip, 3, graphics);
                    return;
                case 119:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Each projectile has a levelConfig tile 30 pixels below it and, on even
                        // frames, a random effectSheet tile 25 pixels behind it: to the left and
                        // unmirrored for flip 0, to the right and mirrored for flip 2; other flips
                        // get none.
                        config.drawTile(0, projectile.x, projectile.y, projectile.flip, 3, graphics);
                        levelConfig.drawTile(0, projectile.x, projectile.y + 30, projectile.flip, 3, graphics);
                        if (frame % 2 == 0) {
                            if (projectile.flip == 0) {
                                effectSheet.drawTile(RandomUtil.nextInt(2), projectile.x - 25, projectile.y, 0, 3, graphics);
                            } else if (projectile.flip == 2) {
                                effectSheet.drawTile(RandomUtil.nextInt(2), projectile.x + 25, projectile.y, 2, 3, graphics);
                            }
                        }
                    }
                    return;
                case 120:
                    // offsets rows are added without facing here: frame up to 9 uses row 2, frames
                    // 10 to 11 rows 0 and 3, frames 12 to 13 rows 1 and 4, and later frames draw
                    // no actor layer at all.
                    if (frame <= 9) {
                        levelConfig.drawTile(0, x + offsets[2][0], y + offsets[2][1], flip, 3, graphics);
                    } else if (frame >= 10 && frame <= 11) {
                        config.drawTile(0, x + offsets[0][0], y + offsets[0][1], flip, 3, graphics);
                        levelConfig.drawTile(1, x + offsets[3][0], y + offsets[3][1], flip, 3, graphics);
                    } else if (frame >= 12 && frame <= 13) {
                        config.drawTile(1, x + offsets[1][0], y + offsets[1][1], flip, 3, graphics);
                        levelConfig.drawTile(2, x + offsets[4][0], y + offsets[4][1], flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Particle kind is the effectSheet tile index.
                        effectSheet.drawTile(particle.kind, particle.x, particle.y, flip, 33, graphics);
                    }
                    return;
                case 121:
                    // From frame 13 the actor animates every second frame.
                    if (frame >= 13) {
                        config.drawTile(frame / 2 % config.cellCount, x, y, flip, 3, graphics);
                        return;
                    }
                    break;
                case 122:
                    // From frame 16 the actor animates, and a levelConfig tile at the saved point
                    // toggles between 0 and 1 every two frames.
                    if (frame >= 16) {
                        config.drawTile(frame / 2 % config.cellCount, x, y, flip, 3, graphics);
                        levelConfig.drawTile(frame / 2 % 2, savedX2, savedY2, flip, 0, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        effectSheet.drawTile(projectile.age % effectSheet.cellCount, projectile.x, projectile.y, flip, 33, graphics);
                    }
                    return;
                case 123:
                case 185:
                case 217:
                case 283:
                    // hudSheet tile 0 flashes on world at frames 9 to 11 and 24 to 26.
                    if (frame >= 9 && frame <= 11 || frame >= 24 && frame <= 26) {
                        hudSheet.drawTile(0, world.posX, world.posY, flip, 33, graphics);
                    }
                    // The actor shows on frames up to 11 and from 26, hidden between. 185, 217 and
                    // 283 draw a wide tile 5 pixels ahead in facing, and 217 and 283 shift the
                    // tile index by 2.
                    if (frame <= 11 || frame >= 26) {
                        if (state != 185 && state != 217 && state != 283) {
                            config.drawTile(frame / 2 % config.cellCount, x, y, flip, 3, graphics);
                        } else {
                            int tile = frame / 2 % config.cellCount;
                            if (state == 217 || state == 283) {
                                tile += 2;
                            }
                            config.drawTileWide(tile, x + facing * 5, y, flip, 3, graphics);
                        }
                        levelConfig.drawTile(frame / 2 % 2, savedX2, savedY2, flip, 0, graphics);
                    }
                    // 283 draws its projectiles as animated Projectile entries and returns; the
                    // others continue to the Particle layer.
                    if (state == 283) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            Projectile projectile = (Projectile) projectiles.get(i);
                            effectSheet.drawTile(projectile.age % effectSheet.cellCount, projectile.x, projectile.y, flip, 33, graphics);
                        }
                        return;
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Each particle has two staggered layers: stage tiles 0 to 2 for steps 0
                        // to 5, and effectSheet tiles 0 to 2 for steps 3 to 8. Step 4 gives stage
                        // tile 2 and effect tile 0.
                        if (particle.step >= 3 && (particle.step - 3) / 2 < 3) {
                            effectSheet.drawTile((particle.step - 3) / 2, particle.x, particle.y, flip, 3, graphics);
                        }
                        if (particle.step / 2 < 3) {
                            stage.drawTile(particle.step / 2, particle.x, particle.y, flip, 3, graphics);
                        }
                    }
                    return;
                case 124:
                case 186:
                case 218:
                    // Config tile 0 on world, raised by focusOffset, for frames 0 to 5.
                    if (frame >= 0 && frame <= 5) {
                        config.drawTile(0, world.posX, world.posY - world.focusOffset, flip, 33, graphics);
                        return;
                    }
                    break;
                case 125:
                case 162:
                case 187:
                    // These states draw on world only while world.enabled is set.
                    if (world.enabled) {
                        config.drawTile(0, world.posX, world.posY - world.focusOffset, flip, 33, graphics);
                        return;
                    }
                    break;
                case 126:
                case 159:
                case 192:
                    // Config tile 2 is drawn at the actor position once per projectile, so every
                    // copy lands on the same spot.
                    for (int i = 0; i < projectiles.size(); i++) {
                        config.drawTile(2, x, y, 0, 3, graphics);
                    }
                    if (world.enabled) {
                        levelConfig.drawTile(0, world.posX, world.posY - world.focusOffset, flip, 33, graphics);
                        return;
                    }
                    break;
                case 127:
                case 193:
                case 225:
                case 302:
                    // 302 adds a stage tile on the first projectile, so the list must be
                    // non-empty; the index `frame / 3` stops at the last cell, so frame 14 with
                    // cellCount 3 gives 4, clamped to 2. `flip ^ 2` swaps flips 0 and 2.
                    if (state == 302 && frame > 2 && frame < 15) {
                        Projectile first = (Projectile) projectiles.get(0);
                        stage.drawTile(frame / 3 < stage.cellCount ? frame / 3 : stage.cellCount - 1, first.x, first.y, flip ^ 2, 3, graphics);
                    }
                    // Frames 7 to 15 show config at world's vertical middle minus 10, 40 pixels
                    // ahead in facing.
                    if (frame >= 7 && frame <= 15) {
                        config.drawTile(frame / 2 % config.cellCount, world.posX + facing * 40, world.posY - world.height / 2 - 10, flip, 3, graphics);
                    }
                    // From frame 15 an effectSheet tile sits 50 pixels below the actor and a
                    // levelConfig tile is picked from frameTable, wrapping by its length.
                    if (frame >= 15) {
                        effectSheet.drawTile(0, x, y + 50, flip, 3, graphics);
                        levelConfig.drawTile(frameTable[frame / 2 % frameTable.length], x, y, flip, 3, graphics);
                        return;
                    }
                    break;
                case 133:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Each projectile jitters by a fresh nextSigned(3) offset on both axes
                        // every frame.
                        config.drawTile((projectile.spriteIndex + projectile.age / 2) % config.cellCount, projectile.x + RandomUtil.nextSigned(3), projectile.y + RandomUtil.nextSigned(3), projectile.flip, 3, graphics);
                    }
                    if (frame >= 2 && frame <= 4) {
                        // levelConfig tiles are drawn 17 pixels ahead in facing and mirrored
                        // against the actor: flip 2 gives 0, anything else gives 2.
                        levelConfig.drawTile(frame - 7, x + facing * 17, y, flip == 2 ? 0 : 2, 3, graphics);
                    }
                    if (frame >= 10 && frame <= 12) {
                        levelConfig.drawTile(frame - 15, x + facing * 17, y, flip == 2 ? 0 : 2, 3, graphics);
                        return;
                    }
                    break;
                case 134:
                case 135:
                    // The particle layer is skipped when stage is null.
                    if (stage != null) {
                        for (int i = 0; i < particles.size(); i++) {
                            Particle particle = (Particle) particles.get(i);
                            stage.drawTile(1 + particle.step / 2, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // A clip of 1 picks a wide effectSheet tile; other projectiles animate
                        // through config; both jitter by nextSigned(5).
                        if (projectile.clip == 1) {
                            effectSheet.drawTileWide(projectile.spriteIndex % effectSheet.cellCount, projectile.x + RandomUtil.nextSigned(5), projectile.y + RandomUtil.nextSigned(5), projectile.flip, 3, graphics);
                        } else {
                            config.drawTile((projectile.spriteIndex + projectile.age / 2) % config.cellCount, projectile.x + RandomUtil.nextSigned(5), projectile.y + RandomUtil.nextSigned(5), projectile.flip, 3, graphics);
                        }
                    }
                    if (frame >= 2 && frame <= 4) {
                        levelConfig.drawTile(frame - 7, x + facing * 17, y, flip == 2 ? 0 : 2, 3, graphics);
                    }
                    if (frame >= 5 && frame <= 7) {
                        levelConfig.drawTile(frame - 15, x + facing * 17, y, flip == 2 ? 0 : 2, 3, graphics);
                    }
                    // With side 1 not alive, frames 10 to 13 add the same mirrored tile, raised by
                    // focusOffset.
                    if (!isSideAlive(1) && frame >= 10 && frame <= 13) {
                        levelConfig.drawTile(frame - 15, x + facing * 17, y - world.focusOffset, flip == 2 ? 0 : 2, 3, graphics);
                        return;
                    }
                    break;
                case 136:
                    // Frames 4, 10 and 14 show a levelConfig tile on world; frames 1, 3, 11 and 13
                    // show config tile 0 and return; other frames end here.
                    if (frame == 4 || frame == 10 || frame == 14) {
                        levelConfig.drawTile(0, world.posX, world.posY, flip, 33, graphics);
                    }
                    if (frame != 1 && frame != 3 && frame != 11 && frame != 13) {
                        break;
                    }
                    config.drawTile(0, world.posX, world.posY, 0, 33, graphics);
                    return;
                case 137:
                case 138:
                    // Same flash pattern with other frames: levelConfig on 2, 13 and 18, config on
                    // 3, 12 and 19.
                    if (frame == 2 || frame == 13 || frame == 18) {
                        levelConfig.drawTile(0, world.posX, world.posY, flip, 33, graphics);
                    }
                    if (frame != 3 && frame != 12 && frame != 19) {
                        break;
                    }
                    config.drawTile(0, world.posX, world.posY, 0, 33, graphics);
                    return;
                case 139:
                    // A longer burst window, frames 3 to 15, than state 11.
                    if (frame > 2 && frame < 16) {
                        effectSheet.drawTileWide(tileBase * effectSheet.columns + frame % effectSheet.columns, centerX, centerY, flip, 3, graphics);
                        stage.drawTile(RandomUtil.nextInt(stage.cellCount), centerX, centerY, flip, 3, graphics);
                        levelConfig.drawTile(frame % levelConfig.cellCount, x, y, 0, 33, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        config.drawTile(projectile.age % config.cellCount, projectile.x, projectile.y, 0, 33, graphics);
                        // Each projectile also gets a random stage tile offset sideways by
                        // nextSigned(10) and raised by nextInt(10).
                        stage.drawTile(RandomUtil.nextInt(stage.cellCount), projectile.x + RandomUtil.nextSigned(10), projectile.y - RandomUtil.nextInt(10), 0, 33, graphics);
                    }
                    return;
                case 140:
                    // Burst for frames 3 to 17; projectiles use effectSprites[2], animated by age.
                    if (frame > 2 && frame < 18) {
                        effectSheet.drawTileWide(tileBase * effectSheet.columns + frame % effectSheet.columns, centerX, centerY, flip, 3, graphics);
                        stage.drawTile(RandomUtil.nextInt(stage.cellCount), centerX, centerY, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        effectSprites[2].drawTile(projectile.age % effectSprites[2].cellCount, projectile.x, projectile.y, 0, 3, graphics);
                    }
                    // For frames 32 to 36, with side 2 not alive, on three frames in four on
                    // average, nextBetween(1, 5) random sparks are drawn 70 pixels above the
                    // target, each shifted by nextRange(0, 25).
                    if (frame >= 32 && frame <= 36 && !isSideAlive(2) && RandomUtil.nextInt(4) != 0) {
                        int count = RandomUtil.nextBetween(1, 5);
                        for (int i = 0; i < count; i++) {
                            int sparkX = RandomUtil.nextRange(0, 25) + target.posX;
                            effectSprites[1].drawTile(RandomUtil.nextInt(effectSprites[1].cellCount), sparkX, target.posY - 70, 0, 0, graphics);
                        }
                    }
                    // The marker 60 pixels above the target shows tile 0 for frames 20 to 23, tile
                    // 1 for 24 to 27, tile 2 for 28 to 35, and tile 0 again for 36 to 38.
                    if (frame >= 20 && frame <= 38) {
                        if (frame >= 24 && frame < 36) {
                            if (frame < 28) {
                                effectSprites[0].drawTile(1, target.posX, target.posY - 60, 0, 33, graphics);
                                return;
                            }
                            if (frame < 36) {
                                effectSprites[0].drawTile(2, target.posX, target.posY - 60, 0, 33, graphics);
                                return;
                            }
                            break;
                        }
                        effectSprites[0].drawTile(0, target.posX, target.posY - 60, 0, 33, graphics);
                        return;
                    }
                    break;
                case 142:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Projectile coordinates are in tenths of a pixel here, and tiles advance
                        // with frame offset by spriteIndex.
                        config.drawTile((projectile.spriteIndex + frame) % config.cellCount, projectile.x / 10, projectile.y / 10, projectile.flip, 3, graphics);
                    }
                    return;
                case 147:
                    // Fixed config tile 5.
                    config.drawTile(5, x, y, flip, 3, graphics);
                    return;
                case 149:
                    {
                        // The tile follows frame and then holds at 2, so frames 0, 1 and 2 animate
                        // and later frames freeze on tile 2.
                        int tile = frame;
                        if (tile > 2) {
                            tile = 2;
                        }
                        config.drawTile(tile, x, y, flip, 3, graphics);
                        return;
                    }
                case 151:
                case 152:
                case 153:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Each variant owns a block of three tiles and alternates its first two
                        // every two frames: variant 2 gives tiles 6 and 7.
                        config.drawTile(variant * 3 + frame / 2 % 2, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    return;
                case 154:
                    config.drawTile(frame % config.cellCount, x, y, flip, 3, graphics);
                    return;
                case 155:
                    // The config tile shows on frames 0, 1 and from 6, shifted by centerX; frames
                    // 2 to 5 show levelConfig `(frame + (frame > 3 ? 1 : 0)) % 2`, which gives 0,
                    // 1, 1, 0.
                    if (frame < 2 || frame > 5) {
                        config.drawTile(frame % config.cellCount, x + centerX, y, flip, 3, graphics);
                    }
                    if (frame < 6 && frame > 1) {
                        levelConfig.drawTile((frame + (frame > 3 ? 1 : 0)) % 2, x + centerX, y, 0, 3, graphics);
                        return;
                    }
                    break;
                case 158:
                case 177:
                    if (frame >= 20 && frame <= 25) {
                        // Config tile 0 on world, raised by focusOffset, for frames 20 to 25.
                        config.drawTile(0, world.posX, world.posY - world.focusOffset, flip, 33, graphics);
                        return;
                    }
                    break;
                case 160:
                    // States 160 and 161 delegate to drawState160 and drawStatusIcon.
                    drawState160(graphics);
                    return;
                case 161:
                    drawStatusIcon(graphics);
                    return;
                case 164:
                case 227:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // shade chooses the sheet: 0 uses config, anything else levelConfig, with
                        // kind as the tile.
                        if (particle.shade == 0) {
                            config.drawTile(particle.kind, particle.x, particle.y, flip, 3, graphics);
                        } else {
                            levelConfig.drawTile(particle.kind, particle.x, particle.y, flip, 3, graphics);
                        }
                    }
                    return;
                case 165:
                case 166:
                    {
                        // `frame / 2 % 6` cycles 0 to 5 and only 0 and 1 are drawn, so the tile
                        // shows on frames 0 to 3 of every 12.
                        int tile = frame / 2 % 6;
                        if (tile < 2) {
                            config.drawTile(tile, x, y, flip, 33, graphics);
                            return;
                        }
                        break;
                    }
                case 167:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        effectSheet.drawTile(particle.kind, particle.x, particle.y, 0, 33, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        stage.drawTileWide(particle.step / 3, particle.x, particle.y, 0, 33, graphics);
                    }
                    if (frame >= 4 && frame <= 5) {
                        // On frames 4 and 5 hudSheet's image is drawn at the saved point at height
                        // `cellHeight / (frame - 3)`: full on frame 4, half on frame 5.
                        graphics.drawImage(hudSheet.getImage(), 0, 0, hudSheet.cellWidth, hudSheet.cellHeight / (frame - 3), 0, savedX2, savedY2, 33);
                    }
                    if (frame > 4) {
                        // After frame 4 effectSheet holds tile 3 until the last three frames,
                        // which count down: frameCount - 3 gives 3, down to frameCount giving 0.
                        if (frame > frameCount - 4) {
                            effectSheet.drawTile(frameCount - frame, savedX2, savedY2, 0, 33, graphics);
                        } else {
                            effectSheet.drawTile(3, savedX2, savedY2, 0, 33, graphics);
                        }
                    }
                    if (frame < 8) {
                        // For frames 0 to 7 a levelConfig tile `frame / 2` (0 to 3) is also drawn
                        // at the saved point.
                        levelConfig.drawTile(frame / 2, savedX2, savedY2, 0, 33, graphics);
                        return;
                    }
                    break;
                case 168:
                    if (frame < 12) {
                        int offsetX = cellTable[frame / 2][1];
                        int offsetY = cellTable[frame / 2][2];
                        int transform = 0;
                        // When side 1 is not alive and world.flipMode is 2, the tile is mirrored
                        // and its x offset negated so it stays on the correct side.
                        if (!isSideAlive(1) && world.flipMode == 2) {
                            transform = 2;
                            offsetX = -cellTable[frame / 2][1];
                        }
                        config.drawTileWide(frame / 2 % config.cellCount, x + offsetX, y + offsetY, transform, 3, graphics);
                        return;
                    }
                    break;
                case 169:
                case 237:
                    if (frame <= 20 && !isSideAlive(1)) {
                        hudSheet.drawTile(RandomUtil.nextInt(hudSheet.cellCount), world.posX, world.posY - world.height / 2 + 3, 0, 3, graphics);
                    }
                    // odd-indexed columns are drawn behind the beam, even-indexed ones in front
                    for (int i = 0; i < particles.size(); i++) {
                        if (i % 2 == 1) {
                            Particle particle = (Particle) particles.get(i);
                            // Particle coordinates are in tenths of a pixel; each column is an
                            // animated base tile on row kind plus four stacked tiles 73 pixels
                            // apart, each randomly mirrored every frame.
                            levelConfig.drawTileWide(particle.kind * levelConfig.columns + Game.frameCounter / 2 % levelConfig.columns, particle.x / 10, particle.y / 10, 0, 3, graphics);
                            for (int j = 0; j < 4; j++) {
                                config.drawTileWide(particle.kind * config.columns, particle.x / 10, particle.y / 10 - j * 73, RandomUtil.nextInt(2) == 0 ? 0 : 2, 33, graphics);
                            }
                        }
                    }
                    if (frame > 16) {
                        // shimmer alternates 0 and 2 with the global frame counter. `x - 20 - -4`
                        // is x - 16, so the outer band spans x - 16 to x + 16; the inner three
                        // shift right by shimmer and shrink by twice it, staying centred. Each
                        // band starts 350 pixels above y, raised further by savedY2, and is 360
                        // pixels tall.
                        int shimmer = Game.frameCounter % 2 << 1;
                        // The base tile at y + 7 is drawn only while the column is not lifted.
                        if (savedY2 == 0) {
                            stage.drawTileWide(Game.frameCounter / 3 % stage.cellCount, x, y + 7, 0, 3, graphics);
                        }
                        graphics.setColor(-16369695);
                        graphics.fillRect(x - 20 - -4, y - 350 - savedY2, 32, 360);
                        graphics.setColor(-16745233);
                        graphics.fillRect(x - 18 - -4, y - 350 - savedY2, 28, 360);
                        graphics.setColor(-5116164);
                        graphics.fillRect(x - 16 - -4, y - 350 - savedY2, 24, 360);
                        graphics.setColor(-16745233);
                        graphics.fillRect(x - 14 - -4 + shimmer, y - 350 - savedY2, 20 - (shimmer << 1), 360);
                        graphics.setColor(-5116164);
                        graphics.fillRect(x - 12 - -4 + shimmer, y - 350 - savedY2, 16 - (shimmer << 1), 360);
                        graphics.setColor(-262402);
                        graphics.fillRect(x - 10 - -4 + shimmer, y - 350 - savedY2, 12 - (shimmer << 1), 360);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        effectSheet.drawTile(particle.step / 2, particle.x, particle.y, 0, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        if (i % 2 == 0) {
                            Particle particle = (Particle) particles.get(i);
                            levelConfig.drawTileWide(particle.kind * levelConfig.columns + Game.frameCounter / 2 % levelConfig.columns, particle.x / 10, particle.y / 10, 0, 3, graphics);
                            for (int j = 0; j < 4; j++) {
                                config.drawTileWide(particle.kind * config.columns, particle.x / 10, particle.y / 10 - j * 73, RandomUtil.nextInt(2) == 0 ? 0 : 2, 33, graphics);
                            }
                        }
                    }
                    return;
                case 170:
                case 238:
                    if (frame <= 20 && !isSideAlive(1)) {
                        hudSheet.drawTile(RandomUtil.nextInt(hudSheet.cellCount), world.posX, world.posY - world.height / 2 + 3, 0, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        int transform = 0;
                        if (flip == 2) {
                            transform = 2;
                        }
                        // From startAge a piece clip pixels high is cut from the cell at column
                        // and spriteIndex, for eight ages only; before startAge the full wide tile
                        // shows. Both skip ages where age % 5 is 2, which makes them flicker.
                        if (projectile.age >= projectile.startAge) {
                            if (config.getImage() != null && projectile.age % 5 != 2 && projectile.age < projectile.startAge + 8) {
                                graphics.drawImage(config.getImage(), projectile.column * config.cellWidth, projectile.spriteIndex * config.cellHeight, config.cellWidth, projectile.clip, transform, projectile.x, projectile.y, 33);
                            }
                        } else if (projectile.age % 5 != 2) {
                            config.drawTileWide(projectile.column * config.columns + projectile.spriteIndex, projectile.x, projectile.y, transform, 3, graphics);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Same stacked column as 169's, but from stage and effectSheet, drawn
                        // after the projectiles.
                        stage.drawTileWide(particle.kind * stage.columns + Game.frameCounter / 2 % stage.columns, particle.x / 10, particle.y / 10, 0, 3, graphics);
                        for (int j = 0; j < 4; j++) {
                            effectSheet.drawTileWide(particle.kind * effectSheet.columns, particle.x / 10, particle.y / 10 - j * 73, RandomUtil.nextInt(2) == 0 ? 0 : 2, 33, graphics);
                        }
                    }
                    return;
                case 171:
                case 239:
                    if (frame < 20 && !isSideAlive(1) && (frame <= 8 || frame >= 13)) {
                        // While side 1 is not alive the stage tile sits on world for frames below
                        // 20, skipping frames 9 to 12.
                        stage.drawTile(frame / 2 % stage.cellCount, world.posX, world.posY + world.focusOffset, flip, 33, graphics);
                    }
                    // Both passes walk the list backwards; this first pass draws only kind 0 with
                    // tier 2 or more and kind 1 with tier 3, so they sit behind the band, and the
                    // second pass draws the rest in front. Coordinates are in thousandths.
                    for (int i = projectiles.size() - 1; i >= 0; i--) {
                        Particle particle = (Particle) projectiles.get(i);
                        if (particle.kind == 0 && particle.tier >= 2) {
                            config.drawTile(particle.step / 2 % config.cellCount, particle.x / 1000, particle.y / 1000, 0, 33, graphics);
                        } else if (particle.kind == 1 && particle.tier == 3) {
                            levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x / 1000, particle.y / 1000, 0, 33, graphics);
                        }
                    }
                    if (frame > 6 && frame < frameCount) {
                        // The band's height is savedY2, rising from y, with the same six
                        // narrowing, shimmering layers as state 169.
                        int shimmer = Game.frameCounter % 2 << 1;
                        effectSheet.drawTile(Game.frameCounter / 3 % effectSheet.cellCount, x, y - 3, 0, 3, graphics);
                        graphics.setColor(-54784);
                        graphics.fillRect(x - 20 - -4, y - savedY2, 32, savedY2);
                        graphics.setColor(-31744);
                        graphics.fillRect(x - 18 - -4, y - savedY2, 28, savedY2);
                        graphics.setColor(-12032);
                        graphics.fillRect(x - 16 - -4, y - savedY2, 24, savedY2);
                        graphics.setColor(-31744);
                        graphics.fillRect(x - 14 - -4 + shimmer, y - savedY2, 20 - (shimmer << 1), savedY2);
                        graphics.setColor(-12032);
                        graphics.fillRect(x - 12 - -4 + shimmer, y - savedY2, 16 - (shimmer << 1), savedY2);
                        graphics.setColor(-131);
                        graphics.fillRect(x - 10 - -4 + shimmer, y - savedY2, 12 - (shimmer << 1), savedY2);
                    }
                    for (int i = projectiles.size() - 1; i >= 0; i--) {
                        Particle particle = (Particle) projectiles.get(i);
                        if (particle.kind == 0 && particle.tier < 2) {
                            config.drawTile(particle.step / 2 % config.cellCount, particle.x / 1000, particle.y / 1000, 0, 33, graphics);
                        } else if (particle.kind == 1 && particle.tier != 3) {
                            levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x / 1000, particle.y / 1000, 0, 33, graphics);
                        }
                    }
                    return;
                case 172:
                case 240:
                    if (frame < 20 && !isSideAlive(1) && (frame <= 8 || frame >= 13)) {
                        // Config tile on world, lowered by focusOffset, for frames below 20 except
                        // 9 to 12.
                        config.drawTile(frame / 2 % config.cellCount, world.posX, world.posY + world.focusOffset, flip, 33, graphics);
                        return;
                    }
                    break;
                case 173:
                    drawState173(graphics);
                    return;
                case 174:
                    // Tile 0 for frames 4 and 5 and tile 1 after, placed 36 pixels ahead of world
                    // in facing, up to frameCount inclusive.
                    if (frame >= 4 && frame <= frameCount && !isSideAlive(1)) {
                        int tile = 1;
                        if (frame < 6) {
                            tile = 0;
                        }
                        config.drawTile(tile, world.posX + facing * 36, world.posY - 25, world.drawFlip, 3, graphics);
                        return;
                    }
                    break;
                case 175:
                    drawState175(graphics);
                    return;
                case 178:
                    drawState178(graphics);
                    return;
                case 179:
                case 241:
                    // The actor tile shows on frames 1 to 2 and 24 to 25, 5 pixels ahead in
                    // facing.
                    if (frame > 0 && frame <= 2 || frame >= 24 && frame <= 25) {
                        config.drawTile(0, x + facing * 5, y, flip, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Kind 0 particles go under the projectiles and kind 1 over them; kind 1
                        // is drawn only for variant 1.
                        if (particle.kind == 0) {
                            if (variant == 1) {
                                hudSheet.drawTileWide(particle.step / 2 % hudSheet.cellCount, particle.x, particle.y, particle.shade, 3, graphics);
                            } else {
                                levelConfig.drawTileWide((particle.step + particle.kind) % levelConfig.cellCount, particle.x, particle.y, particle.shade, 3, graphics);
                            }
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Variant 1 layers a stage tile 60 pixels below each particle and, on even
                        // steps, an effectSheet tile from row paletteBase 10 pixels ahead in
                        // facing.
                        if (variant == 1) {
                            levelConfig.drawTile(particle.step % levelConfig.cellCount, particle.x, particle.y, particle.shade, 3, graphics);
                            stage.drawTile(0, particle.x, particle.y + 60, particle.shade, 3, graphics);
                            if (particle.step % 2 == 0) {
                                effectSheet.drawTileWide(paletteBase * effectSheet.columns + particle.step / 3 % effectSheet.columns, particle.x + facing * 10, particle.y + 5, particle.shade, 3, graphics);
                            }
                        } else {
                            levelConfig.drawTileWide(particle.step % levelConfig.cellCount, particle.x, particle.y, particle.shade, 3, graphics);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        if (particle.kind == 1 && variant == 1) {
                            hudSheet.drawTileWide(particle.step / 2 % hudSheet.cellCount, particle.x, particle.y, particle.shade, 3, graphics);
                        }
                    }
                    return;
                case 195:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        for (int j = 0; j < 4; j++) {
                            // Coordinates are in tenths; four config tiles are stacked 73 pixels
                            // apart starting 73 above the particle, each randomly unmirrored or
                            // mirrored since `nextInt(2) << 1` yields 0 or 2.
                            config.drawTile(0, particle.x / 10, particle.y / 10 - 73 - j * 73, RandomUtil.nextInt(2) << 1, 0, graphics);
                        }
                        levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x / 10 + 15, particle.y / 10 + 4, RandomUtil.nextInt(2) << 1, 33, graphics);
                    }
                    return;
                case 196:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        config.drawTile(particle.step % config.cellCount, particle.x, particle.y, flip, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Kind 0 particles cycle effectSheet; other kinds draw a pair 50 pixels
                        // up, one 50 pixels to the left unmirrored and one at the particle's x
                        // mirrored.
                        if (particle.kind == 0) {
                            effectSheet.drawTile(particle.step % effectSheet.cellCount, particle.x, particle.y, flip, 3, graphics);
                        } else {
                            levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x - 50, particle.y - 50, 0, 0, graphics);
                            levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x, particle.y - 50, 2, 0, graphics);
                        }
                    }
                    return;
                case 197:
                    {
                        // The width grows 15 pixels every two frames from 30 and caps at 76: frame
                        // 0 gives 30, frame 6 gives 75, frame 8 gives 90, capped to 76.
                        int width = 30 + frame / 2 * 15;
                        int shift = 0;
                        if (width > 76) {
                            width = 76;
                        }
                        // With flip 0 the piece is moved left by its own width so it extends
                        // leftward from x; otherwise it extends right. It is 27 pixels tall,
                        // starting 13 above y.
                        if (flip == 0) {
                            shift = width;
                        }
                        if (config.getImage() != null) {
                            graphics.drawImage(config.getImage(), 0, 0, width, 27, flip, x - shift, y - 13, 0);
                            return;
                        }
                        break;
                    }
                case 198:
                    if (frame < 8) {
                        // Frames 0 to 7 show tiles 0 and 1, four frames each.
                        config.drawTile(frame / 4, x, y, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        config.drawTile(projectile.spriteIndex, projectile.x, projectile.y, 0, 3, graphics);
                    }
                    return;
                case 199:
                    if (!isSideAlive(1) && world.enabled) {
                        config.drawTile(0, x, y, flip, 33, graphics);
                        return;
                    }
                    break;
                case 200:
                    if (frame < 20) {
                        // The tile bobs with frame: frame % 4 of 0 or 1 places it at y + 2, 2 or 3
                        // at y - 1, 4 pixels ahead in facing.
                        levelConfig.drawTile(frame / 2 % levelConfig.cellCount, x + 4 * facing, y - frame % 4 / 2 * 3 + 2, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        config.drawTile((projectile.spriteIndex + projectile.age) % config.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    return;
                case 202:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        config.drawTile(projectile.age / 2 % 2, projectile.x, projectile.y, 0, 3, graphics);
                    }
                    // With side 1 not alive, frames 0 to 9 show tiles 0 to 4 above world, and
                    // frames 10 to 11 tile 2 ahead of it.
                    if (!isSideAlive(1)) {
                        if (frame < 10) {
                            config.drawTile(frame / 2, x, world.posY - world.height - 15, 0, 3, graphics);
                            return;
                        }
                        if (frame < 12) {
                            config.drawTile(2, x + facing * 20, world.posY - world.height / 2 - 20, 0, 3, graphics);
                            return;
                        }
                    }
                    break;
                case 203:
                    // Config tile 0 at the actor position only while side 1 is not alive and world
                    // is enabled.
                    if (!isSideAlive(1) && world.enabled) {
                        config.drawTile(0, x, y, flip, 33, graphics);
                        return;
                    }
                    break;
                case 204:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Each particle has a levelConfig tile with an effectSheet tile 60 pixels
                        // below, both using shade as transform.
                        levelConfig.drawTile(particle.step % levelConfig.cellCount, particle.x, particle.y, particle.shade, 3, graphics);
                        effectSheet.drawTile(0, particle.x, particle.y + 60, particle.shade, 3, graphics);
                    }
                    return;
                case 205:
                    if (frame > 10 && frame <= frameCount) {
                        // savedX2 and savedY2 are offsets in thousandths from the actor, shown
                        // from frame 11 up to frameCount.
                        config.drawTile(0, x + savedX2 / 1000, y + savedY2 / 1000, 0, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        config.drawTile(1 + particle.step / 3, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 206:
                    if (frame < frameLimit) {
                        // The actor draws through drawAnim until frameLimit, then only the
                        // particles remain; 207 does the same with fixed tile 3.
                        drawAnim(graphics, config, variant, x, y);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 207:
                    if (frame < frameLimit) {
                        config.drawTile(3, x, y, 0, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 208:
                    // Delegates to drawBorderLayer.
                    drawBorderLayer(graphics);
                    return;
                case 209:
                case 242:
                    // For its first 11 frames 242 also draws world's panel 120 pixels ahead in
                    // facing, mirrored against world's drawFlip.
                    if (state == 242 && world != null && frame < 11) {
                        world.drawPanel(graphics, world.posX + facing * 120, world.posY, world.spriteId, world.drawFlip == 0 ? 2 : 0, true);
                    }
                    if (variant == 1) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            Particle particle = (Particle) projectiles.get(i);
                            // With variant 1 each particle first gets a random levelConfig tile,
                            // but only when levelConfig and its overlay exist.
                            if (levelConfig != null && levelConfig.overlay != null) {
                                levelConfig.drawTileWide(RandomUtil.nextInt(levelConfig.columns), particle.x, particle.y, 0, 3, graphics);
                            }
                            config.drawTileWide(6 + particle.kind, particle.x, particle.y, 0, 3, graphics);
                        }
                    } else {
                        for (int i = 0; i < projectiles.size(); i++) {
                            Particle particle = (Particle) projectiles.get(i);
                            config.drawTileWide(6 + particle.kind, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    if (frame < frameCount) {
                        // The actor's tile comes from frameTable offset by 6, so frameTable must
                        // cover every frame below frameCount.
                        config.drawTileWide(6 + frameTable[frame], x, y, flip, 3, graphics);
                        return;
                    }
                    break;
                case 210:
                case 243:
                    drawHudIcons(graphics);
                    return;
                case 211:
                case 244:
                    drawBlockTiles(graphics);
                    return;
                case 212:
                case 271:
                case 274:
                case 275:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Each particle cycles config's cells every step.
                        config.drawTile(particle.step % config.cellCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 219:
                case 292:
                    if (frame == 4) {
                        levelConfig.drawTile(0, x, y, flip, 3, graphics);
                    }
                    if (frame == 24) {
                        levelConfig.drawTile(0, savedX2, savedY2, flip, 33, graphics);
                    }
                    // A negative frameTable entry means no actor tile on that frame; the table
                    // must cover every frame the state reaches.
                    if (frameTable[frame] >= 0) {
                        config.drawTile(frameTable[frame], x, y + 5, flip, 33, graphics);
                        return;
                    }
                    break;
                case 224:
                    if (frame == 1 || frame == 15) {
                        config.drawTile(0, x, y, 0, 33, graphics);
                    }
                    if (world.enabled) {
                        // Row `(frame - 2) / 2` pairs frames; Java division truncates toward zero,
                        // so frame 1 also maps to row 0, as do frames 2 and 3.
                        levelConfig.drawTile(frame / 2 % levelConfig.cellCount, x + offsets2[(frame - 2) / 2][0], y + offsets2[(frame - 2) / 2][1],
                                flip, 33, graphics);
                        return;
                    }
                    break;
                case 228:
                case 259:
                case 260:
                case 261:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // These states use drawTileAlt throughout, with step and kind as the tile
                        // indices.
                        effectSheet.drawTileAlt(particle.step, particle.x, particle.y, 0, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        config.drawTileAlt(particle.kind, particle.x, particle.y, 0, 33, graphics);
                    }
                    if (!isSideAlive(1) && frame >= 4 && frame <= 12) {
                        // With side 1 not alive, frames 4 to 12 place an animated tile behind
                        // world by 20 pixels, raised by focusOffset plus 15.
                        levelConfig.drawTileAlt(frame % levelConfig.columns, world.posX - facing * 20, world.posY - world.focusOffset - 15, world.drawFlip, 3, graphics);
                        return;
                    }
                    break;
                case 233:
                    return;
                case 245:
                case 251:
                    // The length check keeps frame - 8 inside offsets2; each row gives the tile,
                    // an x offset that is increased by 20 and scaled by facing, and a y offset
                    // above world's middle.
                    if (!isSideAlive(1) && frame >= 8 && frame <= 19 && frame - 8 < offsets2.length) {
                        config.drawTileWide(offsets2[frame - 8][0], world.posX + facing * (offsets2[frame - 8][1] + 20),
                                world.posY - world.height / 2 - offsets2[frame - 8][2] - world.focusOffset, world.drawFlip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        levelConfig.drawTile(particle.step / 2 % levelConfig.cellCount, particle.x, particle.y, particle.shade, 3, graphics);
                    }
                    return;
                case 246:
                case 253:
                    // The actor tile shows from frame 10 to four frames before frameCount,
                    // skipping frames where frame % 3 is 2.
                    if (frame >= 10 && frame <= frameCount - 4 && frame % 3 != 2) {
                        levelConfig.drawTile(frame / 2 % levelConfig.cellCount, x, y + 3, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        if (particle.kind == 0) {
                            config.drawTile(0, particle.x, particle.y, 0, 3, graphics);
                        } else if (particle.kind == 1) {
                            if (config.getImage() != null) {
                                graphics.drawImage(config.getImage(), 0, 0, config.cellWidth, config.cellHeight - particle.shade, 0, particle.x, particle.y, 33);
                            }
                        } else if ((particle.kind == 2 || particle.kind == 3) && config.getImage() != null) {
                            // Kinds 2 and 3 draw shortened pieces from cell rows 1 and 2, since
                            // the source top is `(kind - 1) * cellHeight`.
                            graphics.drawImage(config.getImage(), 0, (particle.kind - 1) * config.cellHeight, config.cellWidth, config.cellHeight - particle.shade, 0, particle.x, particle.y, 33);
                        }
                    }
                    return;
                case 247:
                case 254:
                    if (frame >= 5 && frame <= 7) {
                        if (config.getImage() != null) {
                            // On frames 5 to 7 config's image is revealed in quarter widths: one,
                            // two, then three quarters of cellWidth.
                            graphics.drawImage(config.getImage(), 0, 0, config.cellWidth / 4 * (frame - 4), config.cellHeight, flip, x, y, 3);
                        }
                        if (!isSideAlive(1)) {
                            effectSheet.drawTile(0, x - facing * 10, world.posY - world.height + 10, flip, 3, graphics);
                        }
                    }
                    if (frame == 7 || frame == 8 || frame == 14 || frame == 15) {
                        config.drawTile(frame / 2 % config.cellCount, x - facing * 14, y, flip, 3, graphics);
                        if (!isSideAlive(1)) {
                            effectSheet.drawTile(0, x - facing * 10, world.posY - world.height + 10, flip, 3, graphics);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Projectile coordinates are in tenths; 254 adds random stage sparks ahead
                        // of each projectile, each on about half the frames.
                        if (state == 254 && RandomUtil.nextInt(2) == 0) {
                            stage.drawTile(RandomUtil.nextInt(5), projectile.x / 10 + RandomUtil.nextSigned(5) + facing * 5, projectile.y / 10 - 8, projectile.tint, 3, graphics);
                        }
                        config.drawTile(projectile.age / 2 % config.cellCount, projectile.x / 10, projectile.y / 10, projectile.tint, 3, graphics);
                        if (state == 254 && RandomUtil.nextInt(2) == 0) {
                            stage.drawTile(RandomUtil.nextInt(5), projectile.x / 10 + RandomUtil.nextSigned(5) + facing * 20, projectile.y / 10 - 8, projectile.tint, 3, graphics);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Particles with group 5 use stage; all others levelConfig.
                        if (particle.group == 5) {
                            stage.drawTile(particle.step % stage.cellCount, particle.x, particle.y, 0, 3, graphics);
                        } else {
                            levelConfig.drawTile(particle.step % levelConfig.cellCount, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    return;
                case 248:
                case 255:
                    if (!isSideAlive(1)) {
                        // With side 1 not alive, single flashes on frames 5, 6, 10, 11 and 14 and
                        // an animated tile on frames 15 to 19, all raised by focusOffset.
                        if (frame == 5 || frame == 6 || frame == 10 || frame == 11 || frame == 14) {
                            levelConfig.drawTile(0, world.posX, world.posY - world.focusOffset, 0, 33, graphics);
                        }
                        if (frame >= 15 && frame <= 19) {
                            config.drawTile(frame / 2 % config.cellCount, world.posX, world.posY - world.focusOffset, 0, 33, graphics);
                            return;
                        }
                    }
                    break;
                case 249:
                case 252:
                    // An effectSheet flash on world at frames 6, 8, 19 and 21 when side 1 is not
                    // alive.
                    if (!isSideAlive(1) && (frame == 6 || frame == 8 || frame == 19 || frame == 21)) {
                        effectSheet.drawTile(0, world.posX, world.posY, 0, 33, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // row wraps within offsets2; lift raises both tiles, and tier scales the x
                        // offset plus 20, so the sign of tier sets which side the second tile
                        // lands on.
                        int row = (particle.step + particle.kind) % offsets2.length;
                        levelConfig.drawTileWide(particle.step % levelConfig.cellCount, particle.x, particle.y - particle.lift, particle.shade, 3, graphics);
                        config.drawTileWide(offsets2[row][0], particle.x + particle.tier * (offsets2[row][1] + 20), particle.y - offsets2[row][2] - particle.lift, particle.shade, 3, graphics);
                    }
                    return;
                case 250:
                    drawFirstLayer(graphics);
                    return;
                case 266:
                    for (int i = 0; i < projectiles.size(); i++) {
                        // Projectiles appear one by one: entry i shows once frame passes 3 + 4 i,
                        // so entry 0 from frame 4 and entry 1 from frame 8.
                        if (frame > 3 + (i << 2)) {
                            Projectile projectile = (Projectile) projectiles.get(i);
                            int transform = 0;
                            if (flip == 2) {
                                transform = 2;
                            }
                            config.drawTile(0, projectile.x, projectile.y, transform, 3, graphics);
                        }
                    }
                    return;
                case 267:
                    // After frame 2 every projectile shows tile 0, 5 pixels up.
                    if (frame > 2) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            Projectile projectile = (Projectile) projectiles.get(i);
                            int transform = 0;
                            if (flip == 2) {
                                transform = 2;
                            }
                            config.drawTile(0, projectile.x, projectile.y - 5, transform, 3, graphics);
                        }
                        return;
                    }
                    break;
                case 268:
                    if (frame >= 2 && frame <= 11 || frame >= 16 && frame <= 25) {
                        // Tile toggles between 0 and 1 with Game.tickCounter, drawn at savedX2 and
                        // 3 pixels below the actor, on frames 2 to 11 and 16 to 25.
                        config.drawTile(Game.tickCounter % 2, savedX2, y + 3, 0, 3, graphics);
                        return;
                    }
                    break;
                case 269:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Same tickCounter toggle on every particle.
                        config.drawTile(Game.tickCounter % 2, particle.x, particle.y, flip, 3, graphics);
                    }
                    return;
                case 276:
                case 277:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Each projectile animates by spriteIndex plus age.
                        config.drawTile((projectile.spriteIndex + projectile.age) % config.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    return;
                case 278:
                case 279:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Positions are relative to the target's x and the actor's y; projectiles
                        // use tile `kind + shade * 5`, particles `kind + shade * 4`.
                        config.drawTileWide(particle.kind + particle.shade * 5, target.posX + particle.x, y + particle.y, 0, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        levelConfig.drawTileWide(particle.kind + (particle.shade << 2), target.posX + particle.x, y + particle.y, 0, 3, graphics);
                    }
                    return;
                case 280:
                    // levelConfig animates at the actor while config tile 0 sits at hudX and hudY.
                    levelConfig.drawTile(frame % levelConfig.cellCount, x, y, 0, 3, graphics);
                    config.drawTile(0, hudX, hudY, 0, 3, graphics);
                    return;
                case 281:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Same growing reveal as state 86; particles then appear staggered as
                        // frame passes 8 + 4 i, drawing effectSheet at Projectile positions.
                        int height = projectile.age * config.cellHeight / 3 + config.cellHeight / 3;
                        if (height > config.cellHeight) {
                            height = config.cellHeight;
                        }
                        if (config.getImage() != null) {
                            graphics.drawImage(config.getImage(), 0, config.cellHeight - height + projectile.age % config.cellCount * config.cellHeight, config.cellWidth, height, 0, projectile.x, projectile.y, 33);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        if (frame > 8 + (i << 2)) {
                            Projectile projectile = (Projectile) particles.get(i);
                            int transform = 0;
                            if (flip == 2) {
                                transform = 2;
                            }
                            effectSheet.drawTile(frame % effectSheet.cellCount, projectile.x, projectile.y, transform, 3, graphics);
                        }
                    }
                    return;
                case 282:
                    // The same four two-frame flashes as 87, chained with else-if so drawing
                    // continues to the particles.
                    if (frame > 12 && frame < 15) {
                        config.drawTile(frame - 13, world.posX, world.posY - 10, flip, 33, graphics);
                    } else if (frame > 22 && frame < 25) {
                        config.drawTile(frame - 23, world.posX, world.posY - 10, flip, 33, graphics);
                    } else if (frame > 28 && frame < 31) {
                        config.drawTile(frame - 29, world.posX, world.posY - 10, flip, 33, graphics);
                    } else if (frame > 34 && frame < 37) {
                        config.drawTile(frame - 35, world.posX, world.posY - 10, flip, 33, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        int transform = particle.shade;
                        int tile = particle.kind;
                        if (particle.kind == 2) {
                            transform = 5;
                        } else if (particle.kind == 3) {
                            tile = 2;
                        }
                        levelConfig.drawTile(tile, particle.x, particle.y, transform, 3, graphics);
                    }
                    return;
                case 291:
                    // Frame 4 marks the saved point; the frameTable tile is drawn 30 pixels behind
                    // the target in facing and 5 pixels lower, and a negative entry draws nothing.
                    if (frame == 4) {
                        levelConfig.drawTile(0, savedX2, savedY2, flip, 33, graphics);
                    }
                    if (frameTable[frame] >= 0) {
                        config.drawTile(frameTable[frame], target.posX - facing * 30, target.posY + 5, flip, 33, graphics);
                        return;
                    }
                    break;
                case 301:
                    // Same flashes and offsets2 rows as 224; particles then appear as frame passes
                    // 4 i, mirrored when flip is 0.
                    if (frame == 1 || frame == 15) {
                        config.drawTile(0, x, y, 0, 33, graphics);
                    }
                    if (world.enabled) {
                        levelConfig.drawTile(frame / 2 % levelConfig.cellCount, x + offsets2[(frame - 2) / 2][0], y + offsets2[(frame - 2) / 2][1],
                                flip, 33, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        if (frame > i << 2) {
                            Projectile projectile = (Projectile) particles.get(i);
                            int transform = 0;
                            if (flip == 0) {
                                transform = 2;
                            }
                            effectSheet.drawTile(frame % effectSheet.cellCount, projectile.x, projectile.y, transform, 3, graphics);
                        }
                    }
                    return;
                case 303:
                case 503:
                    // From frame 10 up to frameCount the animation is drawn three times: at the
                    // actor with variant, and at anchorA and anchorB with their own layers.
                    if (frame >= 10 && frame <= frameCount) {
                        drawAnim(graphics, config, variant, x, y);
                        drawAnim(graphics, config, anchorLayerA, anchorA.x, anchorA.y);
                        drawAnim(graphics, config, anchorLayerB, anchorB.x, anchorB.y);
                        return;
                    }
                    break;
                case 401:
                    // 401 draws nothing.
                    return;
                case 402:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Repeats the kind-other-than-0 branch of state 3 alone: coordinates in
                        // thousandths, three-tile cycle offset by tier, then the last three
                        // columns.
                        if (particle.kind != 0) {
                            int offset = 0;
                            int tile;
                            if (particle.step < particle.group - 3) {
                                tile = (particle.step + particle.tier) % 3;
                            } else {
                                tile = config.columns - (particle.group - particle.step);
                            }
                            config.drawTileAlt(tile, particle.x / 1000, particle.y / 1000, 0, 3, graphics);
                        }
                    }
                    return;
                case 471:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Each particle cycles config's cells every step.
                        config.drawTile(particle.step % config.cellCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 472:
                    drawOverlayAll(graphics);
                    return;
                case 473:
                    drawWeaponsB(graphics);
                    return;
                case 481:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        // Like state 86 but growing by one cellCount-th of the cell per age and
                        // drawn at the actor position: with cellHeight 40 and cellCount 4, age 0
                        // gives 10 and age 3 gives 40.
                        int height = projectile.age * config.cellHeight / config.cellCount + config.cellHeight / config.cellCount;
                        if (height > config.cellHeight) {
                            height = config.cellHeight;
                        }
                        if (config.getImage() != null) {
                            graphics.drawImage(config.getImage(), 0, config.cellHeight - height + projectile.age % config.cellCount * config.cellHeight, config.cellWidth, height, 0, x, y, 33);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Projectile projectile = (Projectile) particles.get(i);
                        int transform = 2;
                        if (flip == 2) {
                            transform = 0;
                        }
                        // After frame 8 each particle cycles effectSheet at frameStep speed 5
                        // pixels lower, mirrored against the actor.
                        if (frame > 8) {
                            effectSheet.drawTile((frame - 8) / frameStep % effectSheet.cellCount, projectile.x, projectile.y + 5, transform, 3, graphics);
                        }
                    }
                    return;
                case 482:
                    // frameTable and spriteTable entries below 0 mean nothing is drawn for that
                    // frame or step.
                    if (frameTable[frame] >= 0) {
                        config.drawTile(frameTable[frame], world.posX, world.posY - 10, flip, 33, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        if (spriteTable[particle.step] >= 0) {
                            levelConfig.drawTile(spriteTable[particle.step], particle.x, particle.y, flip == 2 ? 0 : 2, 3, graphics);
                        }
                    }
                    // After frame 30 the first two particles show tile 7 mirrored against each
                    // other, which one mirrored depending on flip.
                    if (frame > 30) {
                        for (int i = 0; i < particles.size(); i++) {
                            Projectile projectile = (Projectile) particles.get(i);
                            if (flip == 2) {
                                levelConfig.drawTile(7, projectile.x, projectile.y, i == 0 ? 2 : 0, 3, graphics);
                            } else {
                                levelConfig.drawTile(7, projectile.x, projectile.y, i == 0 ? 0 : 2, 3, graphics);
                            }
                        }
                        return;
                    }
                    break;
                case 483:
                    if (frame >= 9 && frame <= 11 || frame >= 24 && frame <= 26) {
                        hudSheet.drawTile(0, world.posX, world.posY, flip, 33, graphics);
                    }
                    // Same hud flashes and hidden frames as 123, with the wide tile mirrored
                    // against the actor and a levelConfig tile 20 pixels below world every frame.
                    if (frame <= 11 || frame >= 26) {
                        config.drawTileWide(frame / frameStep % config.cellCount, x + facing * 5, y, flip == 0 ? 2 : 0, 3, graphics);
                    }
                    levelConfig.drawTile(frame % levelConfig.cellCount, world.posX, world.posY + 20, flip == 0 ? 2 : 0, 33, graphics);
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        effectSheet.drawTile(projectile.age / frameStep % effectSheet.cellCount, projectile.x, projectile.y, flip, 33, graphics);
                    }
                    return;
                case 491:
                    if (frame == 4) {
                        levelConfig.drawTile(0, savedX2, savedY2, flip, 33, graphics);
                    }
                    // Between frame 5 and frameCount an effectSheet tile animates 30 pixels behind
                    // the target.
                    if (frame > 4 && frame < frameCount) {
                        effectSheet.drawTile((frame - 5) / 2 % effectSheet.cellCount, target.posX - facing * 30, target.posY, flip, 33, graphics);
                    }
                    if (frameTable[frame] >= 0) {
                        config.drawTile(frameTable[frame], target.posX - facing * 30, target.posY + 5, flip, 33, graphics);
                        return;
                    }
                    break;
                case 492:
                    if (frame == 4) {
                        levelConfig.drawTile(0, x, y, flip, 3, graphics);
                    }
                    if (frame == 24) {
                        levelConfig.drawTile(0, savedX2, savedY2, flip, 33, graphics);
                    }
                    // Same as 219: single marks on frames 4 and 24, then the frameTable tile when
                    // it is not negative.
                    if (frameTable[frame] >= 0) {
                        config.drawTile(frameTable[frame], x, y + 5, flip, 33, graphics);
                        return;
                    }
                    break;
                case 493:
                    drawState493(graphics);
                    return;
                case 501:
                    if (frame == 1 || frame == 15) {
                        config.drawTile(0, x, y, 0, 33, graphics);
                    }
                    if (world.enabled) {
                        levelConfig.drawTile(frame / 2 % levelConfig.cellCount, x + offsets2[(frame - 2) / 2][0], y + offsets2[(frame - 2) / 2][1],
                                flip, 33, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        // Particles appear as frame passes 4 i and keep the actor's flip, unlike
                        // 301.
                        if (frame > i << 2) {
                            Projectile projectile = (Projectile) particles.get(i);
                            effectSheet.drawTile(frame % effectSheet.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                        }
                    }
                    return;
                case 502:
                    if (frame > 2 && frame < 15) {
                        Projectile first = (Projectile) projectiles.get(0);
                        stage.drawTile(frame / 3 < stage.cellCount ? frame / 3 : stage.cellCount - 1, first.x, first.y, flip ^ 2, 3, graphics);
                    }
                    if (frame >= 7 && frame <= 15) {
                        config.drawTile(frame / 2 % config.cellCount, world.posX + facing * 40, world.posY - world.height / 2 - 10, flip, 3, graphics);
                    }
                    // From frame 15 the pair is drawn twice, the second copy 20 pixels up and 40
                    // pixels aside: right for flip other than 2, left for flip 2.
                    if (frame >= 15) {
                        int shift = 40;
                        if (flip == 2) {
                            shift = -40;
                        }
                        effectSheet.drawTile(0, x, y + 50, flip, 3, graphics);
                        levelConfig.drawTile(frameTable[frame / 2 % frameTable.length], x, y, flip, 3, graphics);
                        effectSheet.drawTile(0, x + shift, y - 20 + 50, flip, 3, graphics);
                        levelConfig.drawTile(frameTable[frame / 2 % frameTable.length], x + shift, y - 20, flip, 3, graphics);
                        return;
                    }
                    break;
                case 511:
                    if (frame < frameCount) {
                        levelConfig.drawTileWide(tileBase * levelConfig.columns + frame % levelConfig.columns, x, y, flip, 3, graphics);
                        int tile = 12 + RandomUtil.nextInt(config.columns);
                        // Like 221 but the random tile drops by 4 on every state, and it adds
                        // target-side effects: an effectSheet tile from frame 5 and a stage tile
                        // on every fourth frame after 5.
                        if (RandomUtil.nextInt(2) == 0) {
                            tile -= 4;
                        }
                        config.drawTileWide(tile, x, y, flip, 3, graphics);
                    }
                    if (frame >= 5 && frame < frameCount) {
                        effectSheet.drawTile((frame - 5) / 2 % effectSheet.cellCount, target.posX - facing * 30, target.posY, flip, 33, graphics);
                    }
                    if (frame > 5 && frame % 4 == 0) {
                        stage.drawTileWide(frame % stage.cellCount, target.posX - facing * 30, target.posY, flip, 33, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        config.drawTileWide(12 - (particle.kind << 2) + particle.step, particle.x, particle.y, flip, 3, graphics);
                    }
                    return;
                case 512:
                    if (frame >= 20 && frame < 23 || frame >= 10 && frame < 13) {
                        config.drawTile(frame % 10, x, y, flip, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Like 222 but the particle layer is always drawn.
                        stage.drawTile(particle.step / 2, particle.x, particle.y, 0, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        levelConfig.drawTileWide(tileBase * levelConfig.columns + projectile.age % levelConfig.columns, projectile.x, projectile.y, 0, 3, graphics);
                        effectSheet.drawTile(RandomUtil.nextInt(effectSheet.cellCount), projectile.x, projectile.y, 0, 3, graphics);
                    }
                    return;
                case 513:
                    if (frame < frameCount) {
                        // Same as 31.
                        levelConfig.drawTileWide(tileBase * levelConfig.columns + frame % levelConfig.columns, x, y, flip, 3, graphics);
                        if (effectSheet != null) {
                            effectSheet.drawTile(frame % levelConfig.cellCount, x, y, flip, 3, graphics);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile projectile = (Projectile) projectiles.get(i);
                        config.drawTile(projectile.age % config.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                        if (effectSheet != null) {
                            effectSheet.drawTile(projectile.age % effectSheet.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                        }
                    }
                    return;
                case 1998:
                case 1999:
                    // States 1998 and 1999 delegate to drawState1998.
                    drawState1998(graphics);
                    return;
                case 2000:
                    // Draws config tile iconId 22 pixels above the actor.
                    config.drawTile(iconId, x, y - 22, 0, 3, graphics);
                    return;
                case 10001:
                    drawState10001(graphics);
                    return;
                case 10002:
                    // Config tile near the actor for frames 0 to 5 and levelConfig on world for
                    // frames 13 to 18, both raised by focusOffset.
                    if (frame < 6) {
                        config.drawTile(frame % config.cellCount, x, y - world.focusOffset, flip, 33, graphics);
                    }
                    if (frame >= 13 && frame <= 18) {
                        levelConfig.drawTile(frame % levelConfig.cellCount, world.posX, world.posY - world.focusOffset, flip, 33, graphics);
                        return;
                    }
                    break;
                case 10003:
                    drawState10003(graphics);
                    return;
                case 10004:
                    if (frame < 4) {
                        // levelConfig tiles 0 and 1 on frames 0 to 3, and particles animated every
                        // second step.
                        levelConfig.drawTile(frame / 2 % levelConfig.cellCount, x, y, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        config.drawTile(particle.step / 2 % config.cellCount, particle.x, particle.y, flip, 33, graphics);
                    }
                    return;
                case 10006:
                case 10011:
                    // one tile drawn in four mirrored quadrants around each point
                    for (int i = 0; i < particles2.size(); i++) {
                        Projectile projectile = (Projectile) particles2.get(i);
                        // Each point gets the same tile four times with transforms 0, 2, 1 and 3
                        // and a different anchor value each, toggling every three ages from
                        // spriteIndex.
                        levelConfig.drawTile(projectile.spriteIndex + projectile.age / 3 % 2, projectile.x, projectile.y, 0, 40, graphics);
                        levelConfig.drawTile(projectile.spriteIndex + projectile.age / 3 % 2, projectile.x, projectile.y, 2, 36, graphics);
                        levelConfig.drawTile(projectile.spriteIndex + projectile.age / 3 % 2, projectile.x, projectile.y, 1, 24, graphics);
                        levelConfig.drawTile(projectile.spriteIndex + projectile.age / 3 % 2, projectile.x, projectile.y, 3, 0, graphics);
                        // A 3 by 3 square in colour 0 centred on the point, from x - 1 to x + 1.
                        graphics.setColor(0);
                        graphics.fillRect(projectile.x - 1, projectile.y - 1, 3, 3);
                    }
                    return;
                case 10007:
                    for (int i = 0; i < particles2.size(); i++) {
                        Projectile projectile = (Projectile) particles2.get(i);
                        // config and levelConfig tiles are layered on each point, both advancing
                        // every second age.
                        config.drawTile(projectile.age / 2 % config.cellCount, projectile.x, projectile.y, flip, 33, graphics);
                        levelConfig.drawTile(projectile.age / 2 % levelConfig.cellCount, projectile.x, projectile.y, flip, 3, graphics);
                    }
                    return;
                case 10008:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Particle kind is the tile.
                        config.drawTile(particle.kind, particle.x, particle.y, flip, 3, graphics);
                    }
                    return;
                case 10010:
                case 10013:
                    // Animated by the global Game.frameCounter rather than frame, so it keeps
                    // running regardless of the state's frame, at world's vertical middle.
                    config.drawTile(Game.frameCounter / frameStep % config.cellCount, world.posX, world.posY - world.height / 2, flip, 3, graphics);
                    return;
                case 10012:
                    if (frame <= frameCount) {
                        // savedX2 is divided by 1000 but savedY2 is used as is; each particle then
                        // draws with its own renderer.
                        config.drawTile(1, savedX2 / 1000, savedY2, flip, 3, graphics);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        particle.renderer.drawTile(particle.step / 2, particle.x, particle.y, flip, 3, graphics);
                    }
                    return;
                case 10015:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Each particle is drawn at world's x with its y added to world's y, kind
                        // as tile.
                        config.drawTile(particle.kind, world.posX, world.posY + particle.y, flip, 33, graphics);
                    }
                    return;
                case 10017:
                    // Same global-counter animation as 10010, but a quarter of world's height up.
                    config.drawTile(Game.frameCounter / frameStep % config.cellCount, world.posX, world.posY - world.height / 4, flip, 3, graphics);
                    return;
                case 10018:
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        config.drawTile(particle.kind, particle.x, particle.y, flip, 33, graphics);
                    }
                    return;
                case 10020:
                case 10021:
                case 10022:
                case 10026:
                    // Same global-counter animation for these states.
                    config.drawTile(Game.frameCounter / frameStep % config.cellCount, world.posX, world.posY - world.height / 2, flip, 3, graphics);
                    return;
                case 10024:
                    // The global-counter tile plus the four-way mirrored points of particles2,
                    // without the centre square.
                    config.drawTile(Game.frameCounter / frameStep % config.cellCount, world.posX, world.posY - world.height / 2, flip, 3, graphics);
                    for (int i = 0; i < particles2.size(); i++) {
                        Projectile projectile = (Projectile) particles2.get(i);
                        levelConfig.drawTile(projectile.spriteIndex + projectile.age / 3 % 2, projectile.x, projectile.y, 0, 40, graphics);
                        levelConfig.drawTile(projectile.spriteIndex + projectile.age / 3 % 2, projectile.x, projectile.y, 2, 36, graphics);
                        levelConfig.drawTile(projectile.spriteIndex + projectile.age / 3 % 2, projectile.x, projectile.y, 1, 24, graphics);
                        levelConfig.drawTile(projectile.spriteIndex + projectile.age / 3 % 2, projectile.x, projectile.y, 3, 0, graphics);
                    }
                    return;
                case 10025:
                    // Animates every second frame at the actor position.
                    config.drawTile(frame / 2 % config.cellCount, x, y, flip, 3, graphics);
                    return;
                case 10028:
                    // After frame 16 the same column as 169 in other colours, without particles.
                    if (frame > 16) {
                        int offset = 0;
                        int shimmer = Game.frameCounter % 2 << 1;
                        if (savedY2 == 0) {
                            stage.drawTileWide(Game.frameCounter / 3 % stage.cellCount, x, y + 7, 0, 3, graphics);
                        }
                        graphics.setColor(-15263716);
                        graphics.fillRect(x - 20 - -4, y - 350 - savedY2, 32, 360);
                        graphics.setColor(-14868960);
                        graphics.fillRect(x - 18 - -4, y - 350 - savedY2, 28, 360);
                        graphics.setColor(-9736336);
                        graphics.fillRect(x - 16 - -4, y - 350 - savedY2, 24, 360);
                        graphics.setColor(-14276565);
                        graphics.fillRect(x - 14 - -4 + shimmer, y - 350 - savedY2, 20 - (shimmer << 1), 360);
                        graphics.setColor(-7236459);
                        graphics.fillRect(x - 12 - -4 + shimmer, y - 350 - savedY2, 16 - (shimmer << 1), 360);
                        graphics.setColor(-262402);
                        graphics.fillRect(x - 10 - -4 + shimmer, y - 350 - savedY2, 12 - (shimmer << 1), 360);
                        return;
                    }
                    break;
                // 10030 and all states without a case draw nothing.
                case 10030:
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            // a failed draw skips the rest of this frame's effect
        }
    }
}
