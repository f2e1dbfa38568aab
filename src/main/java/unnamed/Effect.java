package unnamed;

/** An effect that a dialog plays for itself (not the world's): its pictures once, then dead. */
public class Effect extends GameScreen.WorldEffect {
    public Effect(short effectId, byte variant, int x, int y, byte facing) {
        this.effectId = effectId;
        this.variant = variant;
        this.x = startX = x;
        this.y = startY = y;
        this.facing = facing;
        startTime = System.currentTimeMillis();
        duration = GameScreen.sheet(effectId).frameCount * GameScreen.FRAME_TICKS;
    }

    public void update() {
        super.update();
        dead = finished;
    }
}
