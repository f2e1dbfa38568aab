package unnamed;

/**
 * An effect that a window plays over itself rather than on the world: the pictures of effectId
 * from x, y, travelling to toX, toY where that is another point, else played once there.
 */
public class Effect extends GameScreen.WorldEffect {
    public Effect(short effectId, byte variant, int x, int y, int toX, int toY, byte facing, Actor2 owner) {
        this.effectId = effectId;
        this.variant = variant;
        this.x = startX = x;
        this.y = startY = y;
        this.facing = facing;
        world = owner;
        speed = GameScreen.EFFECT_SPEED;
        startTime = System.currentTimeMillis();
        duration = GameScreen.sheet(effectId).frameCount * GameScreen.FRAME_TICKS;
        targetX = endX = toX;
        targetY = endY = toY;
        moving = toX != x || toY != y;
    }
}
