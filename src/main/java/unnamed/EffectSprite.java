/*
 * Draws a small animated sprite that stays near another actor, its owner, and labels it with the
 * owner's name. The constructor stores the owner id first, because init looks the owner up from
 * it, picks frame tables by variant and snaps onto the owner once one is found. update retries the
 * owner lookup while it is missing, sets or clears an idle flash, and calls followOwner to pick a
 * new target spot near the owner or the owner's partner. paint reads the same state, frameIndex,
 * frames and seq fields to pick a strip frame, and triggerHit moves the sprite into state 2.
 */
package unnamed;

// Small sprite that follows its owner around and draws the owner's name.
public final class EffectSprite extends Creature {

    /**
     * ownerId has to be set before init runs, because init resolves owner from it.
     */
    public EffectSprite(short id, short owner, short effect, byte grid) {
        ownerId = owner;
        init(id, effect, grid);
    }

    public final void init(short id, short effect, byte grid) {
        this.id = id;
        variant = grid;
        spriteId = effect;
        // A negative size means the frame size is unknown, so paint measures it from the loaded
        // image the first time it draws.
        frameWidth = -1;
        frameHeight = -1;
        labelColor = 5;
        // The owner can still be null at this point; update then retries the lookup every 100
        // ticks.
        this.owner = findActor(ownerId, (byte) 0);

        frameIndex = 0;
        type = 10;
        state = 0;
        setSize(5, 5);
        effectFrame = 1;
        ownerYOffset = 0;
        // A variant that matches no case here keeps whatever frames, seq and frameCount it already
        // had.
        switch (variant) {
            case 0:
                frames = burstFrames;
                seq = idleSeq;
                frameCount = 9;
                break;
            case 1:
                frames = Monster.jumpFrames;
                seq = Monster.jumpFrames[0];
                frameCount = 9;
                break;
            case 2:
                frames = sparkFrames;
                seq = sparkFrames[0];
                frameCount = 5;
                break;
            // Variants 3 and 5 set effectFrame to -1, which turns off drawEffect in paint, and
            // raise the snap point 10 units above the owner.
            case 3:
            case 5:
                frames = flashFrames;
                seq = flashFrames[0];
                frameCount = 6;
                setSize(3, 3);
                baseOffset = 3;
                effectFrame = -1;
                ownerYOffset = 10;
                break;
            case 4:
                frames = trailFrames;
                seq = trailFrames[0];
                frameCount = 3;
                baseOffset = 20;
                ownerYOffset = 15;
                break;
            case 21:
                setSize(6, 6);
                frames = ringFrames;
                seq = ringFrames[0];
                // Effects 55 and 56 play fadeSeq across a 7-frame strip, and effect 56 also draws
                // effect frame 0 instead of 1.
                if (effect == 55 || effect == 56) {
                    frameCount = 7;
                    seq = fadeSeq;
                    if (effect == 56)
                        effectFrame = 0;
                } else {
                    frameCount = 5;
                }
                break;
        }

        if (owner != null)
            snapToOwner();
    }

    public final void paint(Graphics g) {
        Animation2 ani = IconCache.load(spriteId, IconCache.defaultSet, (short) 1000);

        // The effect is drawn before the owner check, so it still appears while no owner has been
        // found.
        if (Collision.mode != 4 && effectFrame >= 0)
            drawEffect(g, x, -3, effectFrame);

        if (owner == null)
            return;

        if (Collision.mode == 4 && owner.state == 4)
            return;

        // A state with no row in the table falls back to row 0; every table here has five rows,
        // one for each state from 0 to 4.
        int row = state;
        if (row > frames.length - 1)
            row = 0;

        // While flashing in the idle state the single sequence drives the
        // frames instead of the per-state table.
        if (flashing && state == 0) {
            // frameIndex is only wrapped back to 0 here; it is advanced somewhere other than this
            // method.
            if (frameIndex > seq.length - 1)
                frameIndex = 0;
        } else if (frameIndex > frames[row].length - 1) {
            frameIndex = 0;
        }

        if (ani.image != null) {
            // Frame width is the strip width divided by the frame count; the
            // height is the image's own height.
            if (frameHeight < 0) {
                // Integer division gives the frame width; for example, a 90-pixel strip with
                // frameCount 9 gives 10-pixel frames.
                frameWidth = ani.image.getWidth() / frameCount;
                frameHeight = ani.image.getHeight();
            }

            int frame;
            if (flashing && state == 0)
                frame = seq[frameIndex];
            else
                frame = frames[row][frameIndex];

            // In state 4 the sprite frame is skipped, but the label below is still drawn.
            if (state != 4)
                g.drawRegion(ani.image, frame * frameWidth, 0, frameWidth,
                        frameHeight, facing == 2 ? 2 : 0,
                        x, y - baseOffset - owner.heightOffset / 10, 33);
        }

        // The label sits above the frame; with y 100, baseOffset 3 and frameWidth 10 it is drawn
        // at y 86.
        if (Collision.mode != 4)
            UiUtil.drawText(g, owner.playerName, x, y - baseOffset - 1 - frameWidth - 10,
                    2, labelColor);
    }

    public final void update() {
        if (owner == null) {
            // retry finding the owner every 100 ticks
            if (Game.frameCounter % 100 == 0) {
                owner = findActor(ownerId, (byte) 0);
                if (owner != null)
                    snapToOwner();
            }
            return;
        }

        // The flash choice is only made when an idle cycle starts again; it is on only when
        // nextInt(6) returns 0.
        if (frameIndex == 0 && state == 0) {
            if (RandomUtil.nextInt(6) == 0)
                flashing = true;
            else
                flashing = false;
        }

        x += velX;
        y += velY;
        setActive(true);
        tickTimers();

        if (event == null)
            updateMotion();

        if (state == 0) {
            followOwner();
        } else if (state == 1) {
            // While in state 1, following resumes only once the sprite is within 24 units of its
            // last target spot.
            int distance = distance(x, y, lastX, lastY);
            if (distance <= 24)
                followOwner();
        }

        // flashing only applies to the idle state
        if (state != 0 && flashing)
            flashing = false;
    }

    private void followOwner() {
        if (owner.busyTimer != 0)
            return;

        // In mode 4 the sprite stands 30 units to the side of the owner's partner, on the side set
        // by the partner's facing, takes the partner's facing, and drops state 1 back to idle.
        if (Collision.mode == 4) {
            if (owner.partner != null) {
                if (owner.partner.facing == 0)
                    x = owner.partner.x + 30;
                else
                    x = owner.partner.x - 30;

                y = owner.partner.y + 1;
                hoverOffset = 5;
                lastX = x;
                lastY = y;
                facing = owner.partner.facing;
            }

            if (state == 1)
                state = 0;
        } else {
            // The first test that matches sets the size and triggers a move: distance over 250
            // gives size 14, over 150 gives 8, over 100 gives attackRange; closer than that, r
            // below 2, or distance over 48 with r below 25. For example, distance 60 and r 20
            // moves; distance 40 and r 20 does not.
            boolean relocate = false;
            int distance = distance(x, y, owner.x, owner.y);

            int r = RandomUtil.nextInt(100);
            if (distance > 250) {
                relocate = true;
                setSize(14, 14);
            }

            if (!relocate && distance > 150) {
                relocate = true;
                setSize(8, 8);
            }

            if (!relocate && distance > 100) {
                relocate = true;
                setSize(attackRange, attackRange);
            }

            if (!relocate && r < 2) {
                relocate = true;
                setSize(attackRange, attackRange);
            }

            if (!relocate && distance > 48 && r < 25) {
                relocate = true;
                setSize(attackRange, attackRange);
            }

            if (relocate) {
                int attemptCount = 0;

                // pick a random spot near the owner until it lands on tile 0
                // or 2, giving up after ten tries; while moving, the first
                // four tries sit above the owner and the rest below.
                do {
                    attemptCount++;
                    // Only the target lastX/lastY is set in this loop; x and y move toward it
                    // elsewhere.
                    int nx = owner.x + RandomUtil.range(12, 48);
                    int ny = owner.y + RandomUtil.range(12, 24);

                    if (state == 1) {
                        if (attemptCount < 5)
                            ny = owner.y - 12;
                        else
                            ny = owner.y + 12;
                    }

                    int tile = Game.world.tileAt(nx, ny);
                    // From the tenth try on, the spot is accepted whatever its tile is, so the
                    // loop always ends.
                    if (tile == 0 || tile == 2 || attemptCount >= 10) {
                        lastX = nx;
                        lastY = ny;
                        break;
                    }
                } while (true);
            }
        }
    }

    /**
     * Marks the owner as attached and gives the local player's label color 0.
     */
    private void snapToOwner() {
        x = owner.x; // snap onto owner
        y = owner.y - ownerYOffset;
        lastX = owner.x;
        lastY = owner.y - ownerYOffset;
        owner.attached = true;
        if (owner == GameScreen.localPlayer)
            labelColor = 0;
    }

    public final void triggerHit() {
        // A hit does not restart an animation that is already in state 2 or state 4.
        if (state != 2 && state != 4) {
            state = 2;
            frameIndex = 0;
        }
    }

    /**
     * Each frame table has one row per state; an entry is the strip frame shown at that
     * frameIndex, so a repeated number holds that frame for more ticks.
     */
    public static int[][] burstFrames;

    private static int[][] sparkFrames;

    private static int[][] flashFrames;

    private static int[][] trailFrames;

    public static int[][] ringFrames;

    private static int[] idleSeq;

    public static int[] fadeSeq;

    static {
        burstFrames = new int[][] {
                { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 },
                { 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6 }, { 7, 7, 7, 7, 7, 8, 8, 8 },
                { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
                { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 } };

        sparkFrames = new int[][] {
                { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, { 1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 3, 3 },
                { 1, 1, 4, 4, 4, 4, 4, 4 }, { 1, 1, 1, 1, 1, 1, 1, 1 },
                { 1, 1, 1, 1, 1, 1, 1, 1 } };

        flashFrames = new int[][] {
                { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1 },
                { 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5 },
                { 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1 },
                { 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1 },
                { 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1 } };

        trailFrames = new int[][] {
                { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2 },
                { 0, 0, 0, 1, 1, 1, 2, 2, 2 }, { 0, 0, 0, 1, 1, 1, 2, 2, 2 },
                { 0, 0, 0, 1, 1, 1, 2, 2, 2 }, { 0, 0, 0, 1, 1, 1, 2, 2, 2 } };

        ringFrames = new int[][] {
                { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, { 2, 2, 3, 3, 4, 4 }, { 2, 2, 3, 3, 4, 4 },
                { 2, 2, 3, 3, 4, 4 }, { 2, 2, 3, 3, 4, 4 } };

        // idleSeq is the single flash sequence that variant 0 plays while idle.
        idleSeq = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 2, 2 };

        // sequence used by sprites 55 and 56
        fadeSeq = new int[] { 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6,
                5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6,
                5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6 };
    };
}
