/*
 * Configures and draws a multi-part stage actor whose behaviour is split into setup methods, one
 * per phase, each of which sets the animations, timer, hit width and vertical position from the
 * owning world. buildTargets, setupMoveSprites and setupSpawnSprites build Projectile objects
 * through aimProjectile and queue them on the two projectile lists, so both lists must exist
 * before those calls. setupAttackSprites and setupDeathSprites read target, so it must be set
 * first. drawParts then renders animA, animB and animC with the per-part offset arrays and three
 * skip flags.
 */
package unnamed;

public final class StageScene extends Actor {
    /**
     * Vertical offsets per drawn part, read at indices 0 to 3 by drawParts, so the array needs at
     * least four entries.
     */
    private int[] colOffsets;
    /**
     * Horizontal offsets per drawn part, indexed the same way as colOffsets.
     */
    private int[] offsetX;
    /**
     * Holds only 0, 90, 180 or 270 once initAngle has run.
     */
    private int angle;
    /**
     * Filled by buildTargets with one projectile per spawn entry that resolves to an actor.
     */
    private ObjectList projectiles;
    /**
     * Receives two projectiles per call of setupSpawnSprites, and per call of setupMoveSprites
     * only for typeId 301.
     */
    private ObjectList extraProjectiles;
    private int savedX;
    private int[][] offsets2;
    private boolean soundEnabled;
    /**
     * Read without a null check by setupAttackSprites and setupDeathSprites.
     */
    private Actor2 target;
    private int counter;
    private int auxCounter;

    /**
     * Picks one of four headings at random and resets scale, velocity and frame delay before
     * deriving counter and auxCounter from the heading. For example, if RandomUtil.cos returns
     * 1024 for angle 0, counter = 4096 * 1024 >> 10 = 4096.
     */
    private void initAngle() {
        switch (RandomUtil.nextInt(4)) {
            case 0: {
                this.angle = 90;
                break;
            }
            case 1: {
                this.angle = 270;
                break;
            }
            case 2: {
                this.angle = 180;
                break;
            }
            case 3: {
                this.angle = 0;
                break;
            }
            default:
                break;
        }
        this.scale = 4096;
        this.velX = 0;
        this.velY = 0;
        this.frameDelay = 0;
        // fixed-point components of the heading (10 fractional bits)
        this.counter = this.scale * RandomUtil.cos(this.angle) >> 10;
        this.auxCounter = this.scale * RandomUtil.sin(this.angle) >> 10;
    }

    /**
     * Stage 58 swaps the sprite and raises posY from 55 to 80 above the world. Null entries and
     * ids that Actor2.lookup cannot resolve are skipped without stopping the loop.
     */
    private void buildTargets() {
        this.hitWidth = 20;
        this.animA = new Animation(100, 15, 20);
        this.posY = this.world.posY - 55;
        if (this.world.stage == 58) {
            this.animA = new Animation(366, 15, 20);
            this.posY = this.world.posY - 80;
        }
        int i = 0;
        while (i < this.spawnList.size()) {
            SpawnEntry entry;
            Actor2 actor;
            Projectile projectile;
            if (((entry = (SpawnEntry) this.spawnList.get(i)) == null) || ((actor = Actor2.lookup((int) entry.id, entry.kind)) == null)) {
                ++i;
                continue;
            }
            projectile = new Projectile(this.posX, this.posY);
            // Aims at the actor's vertical middle: an actor at posY 200 with height 40 is aimed at
            // y 180.
            this.aimProjectile(actor.posX - this.posX, actor.posY - actor.height / 2 - this.posY, projectile, this.posX, this.posY, actor.posX, actor.posY - actor.height / 2);
            projectile.direction = 0;
            // direction stays 0 unless the actor lies to the right, where it becomes 2.
            if (actor.posX > this.posX) projectile.direction = 2;
            this.projectiles.add(projectile);
            ++i;
        }
    }

    private void setupAttackSprites() {
        this.animA = new Animation(356, 40, 80);
        this.animB = new Animation(183, 20, 54);
        // Takes a one-time copy of the target's height, so later target movement does not change
        // targetY.
        this.targetY = this.target.posY;
        this.timer = 22;
    }

    /**
     * Raises the world's bossAlert flag, and plays a sound only when soundEnabled is set. typeId
     * 235 widens the hit box to 120 and adds a second animation.
     */
    private void setupHitSprites() {
        this.timer = 20;
        this.posY = this.world.posY;
        this.animA = new Animation(200, 54, 70, 40, 52);
        this.world.bossAlert = true;
        if (this.soundEnabled) {
            float volume = Sound.volume;
            Sound.play();
        }
        if (this.typeId == 235) {
            this.hitWidth = 120;
            this.animB = new Animation(118, 62, 64);
        }
    }

    /**
     * Matches setupSpawnSprites, except that animC and the two projectiles are set up only for
     * typeId 301.
     */
    private void setupMoveSprites() {
        this.animA = new Animation(183, 20, 54);
        this.animB = new Animation(330, 46, 49);
        this.offsets2 = new int[][]{{-5, -15}, {5, 15}, {15, -5}, {-15, 5}, {-10, -10}, {10, 10}};
        this.posY = this.world.posY;
        this.timer = 18;
        this.hitWidth = 24;
        if (this.typeId == 301) {
            // spawnX below works out to dir * 30, so dir -1 gives -30. The projectiles start three
            // quarters and one half of world.height above posY and are aimed at targetX and
            // targetY.
            this.savedX = this.posX + this.dir * 30;
            int randomValue0 = this.savedX;
            int savedX2 = this.savedX;
            this.animC = new Animation(416, 4);
            int spawnX = randomValue0 - this.posX;
            this.extraProjectiles.add(this.aimProjectile(spawnX, 0, new Projectile(), this.posX, this.posY - this.world.height / 4 * 3, this.targetX, this.targetY));
            this.extraProjectiles.add(this.aimProjectile(spawnX, 0, new Projectile(), this.posX, this.posY - this.world.height / 2, this.targetX, this.targetY));
        }
    }

    /**
     * Always assigns animC and always queues two projectiles, using the same offsets as
     * setupMoveSprites.
     */
    private void setupSpawnSprites() {
        this.animA = new Animation(183, 20, 54);
        this.animB = new Animation(330, 46, 49);
        this.offsets2 = new int[][]{{-5, -15}, {5, 15}, {15, -5}, {-15, 5}, {-10, -10}, {10, 10}};
        this.posY = this.world.posY;
        this.timer = 18;
        this.hitWidth = 24;
        this.savedX = this.posX + this.dir * 30;
        int randomValue0 = this.savedX;
        int savedX2 = this.savedX;
        this.animC = new Animation(453, 4);
        int spawnX = randomValue0 - this.posX;
        this.extraProjectiles.add(this.aimProjectile(spawnX, 0, new Projectile(), this.posX, this.posY - this.world.height / 4 * 3, this.targetX, this.targetY));
        this.extraProjectiles.add(this.aimProjectile(spawnX, 0, new Projectile(), this.posX, this.posY - this.world.height / 2, this.targetX, this.targetY));
    }

    private void setupFireSprites() {
        this.animA = new Animation(118, 62, 64);
        if (this.typeId == 244) {
            this.animB = new Animation(138, 62, 64);
        }
        this.timer = 30;
        // The two effects sit 10 units either side of posX at half the world's height. They use
        // world.posY, so setting posY afterwards does not move them.
        GameScreen.spawnEffect((short) 30, 0, this.posX + 10, this.world.posY - this.world.height / 2, 600, this.ownerA, this.ownerB);
        GameScreen.spawnEffect((short) 30, 0, this.posX - 10, this.world.posY - this.world.height / 2, 600, this.ownerA, this.ownerB);
        this.posY = this.world.posY;
        if (this.soundEnabled) this.playEndSound();
    }

    private void setupChargeSprites() {
        this.animA = new Animation(310, 73, 59);
        this.animB = new Animation(311, 149, 179);
        GameScreen.spawnEffect((short) 30, 0, this.posX + 10, this.world.posY - this.world.height / 2, 400, this.ownerA, this.ownerB);
        GameScreen.spawnEffect((short) 30, 0, this.posX - 10, this.world.posY - this.world.height / 2, 400, this.ownerA, this.ownerB);
        this.timer = 50;
        // Holds 20 frames longer when this actor's world is the local player.
        if (this.world == GameScreen.localPlayer) this.timer = 70;
        if (this.soundEnabled) this.playEndSound();
    }

    /**
     * Launches forward at dir * 12. The effect is placed 20 ahead of the original x, and then posX
     * is pulled back 24: posX 100 with dir 1 gives the effect at 120 and posX 76.
     */
    private void setupStateSprites() {
        this.animA = new Animation(274, 23, 74, 3);
        this.variant = 0;
        this.velX = this.dir * 12;
        this.savedX = this.posX;
        GameScreen.spawnEffect((short) 30, 0, this.posX + this.dir * 20, this.world.posY - this.world.height / 2, 400, this.ownerA, this.ownerB);
        this.posX = this.savedX - this.dir * 24;
        this.timer = 20;
        if (this.soundEnabled) {
            float volume = Sound.volume;
            Sound.play();
            this.playEndSound();
        }
        // The first matching item decides the variant. With no list or no match, variant stays 0.
        if (this.world.items != null) {
            for (int i = 0; i < this.world.items.size(); ++i) {
                ItemData data;
                if (((data = (ItemData) this.world.items.get(i)).itemId == 2040 || data.itemId == 2064)) {
                    this.animB = new Animation(273, 24, 24, 4);
                    this.variant = 1;
                    break;
                } else if (data.itemId == 2061) {
                    this.animB = new Animation(273, 24, 24, 4);
                    this.variant = 3;
                    break;
                }
            }
        }
        // Variant 0 uses a 23-step map that reaches frame 2, while the other variants use a
        // 20-step map that reaches frame 4.
        if (this.variant == 0) {
            this.spriteMap = new int[]{0x1, 0x0, 0x1, 0x0, 0x1, 0x0, 0x0, 0x1, 0x1, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2};
        } else {
            this.spriteMap = new int[]{0x1, 0x0, 0x1, 0x0, 0x1, 0x0, 0x0, 0x1, 0x2, 0x2, 0x3, 0x3, 0x4, 0x4, 0x4, 0x4, 0x4, 0x4, 0x4, 0x4};
        }
        if (this.typeId == 242) GameScreen.spawnEffect((short) 147, (byte) this.variant, this.posX + this.dir * 120, this.world.posY - this.world.height / 2, 400, this.ownerA, this.ownerB);
    }

    /**
     * Uses the same sprite, hit width and height as the default in buildTargets, then aims from
     * here toward targetX and targetY.
     */
    private void setupIdleSprites() {
        this.animA = new Animation(100, 15, 20);
        this.hitWidth = 20;
        this.posY = this.world.posY - 55;
        this.aimTowards(this.targetX - this.posX, this.targetY - this.posY, null);
    }

    private void setupDeathSprites() {
        this.animA = new Animation(118, 62, 64, 47, 48);
        // Aims five units below the target's current posY.
        this.targetY = this.target.posY + 5;
        this.spawnCount = 2;
        this.timer = 8;
    }

    private void setupRecoilSprites() {
        this.hitWidth = 16;
        this.animA = new Animation(213, 15, 15);
        this.aimTowards(this.targetX - this.posX, this.targetY - this.posY, null);
    }

    /**
     * Each skip flag hides one group of parts. animA is drawn only for typeId 1999, and animC is
     * drawn with no offset. animC must be non-null whenever skipEventA is false.
     */
    private void drawParts(final Graphics g) {
        if (!this.skipEventA) {
            if (this.typeId == 1999) this.animA.draw(this.spriteA, this.posX + this.offsetX[0], this.posY + this.colOffsets[0], 0, 33, g);
            this.animC.draw(this.spriteA, this.posX, this.posY, 0, 33, g);
            this.animB.draw(this.spriteA, this.posX + this.offsetX[1], this.posY + this.colOffsets[1], 0, 33, g);
        }
        if (!this.skipEventB && this.typeId == 1999) this.animA.draw(this.spriteC, this.posX + this.offsetX[2], this.posY + this.colOffsets[2], 0, 33, g);
        if (!this.skipEventC) this.animB.draw(this.spriteD, this.posX + this.offsetX[3], this.posY + this.colOffsets[3], 0, 33, g);
    }
}
