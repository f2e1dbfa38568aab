package unnamed;

/**
 * An effect that a screen or a dialog plays for itself, not on the world (UpgradeScreen.effects,
 * the pickers' dialogs, the dice table): a world effect that its owner updates and draws, at its
 * draw layer (below 0 under the slots); dead once finished.
 */
public class Effect extends GameScreen.WorldEffect {
    public int layer;

    // Effect effectId travelling from x, y to toX, toY.
    public Effect(short effectId, byte variant, int x, int y, int toX, int toY, byte facing, Actor2 owner) {
        this(effectId, variant, x, y, 0, facing, owner);
        travel(toX, toY);
    }

    // Effect effectId at x, y, played over and over for millis ms (0: its pictures once).
    public Effect(short effectId, byte variant, int x, int y, int millis, byte facing, Actor2 owner) {
        start(effectId, variant, x, y, facing, owner);
        this.millis = millis;
    }

    // Effect effectId at x, y: its pictures once.
    public Effect(short effectId, byte variant, int x, int y, byte facing) {
        this(effectId, variant, x, y, 0, facing, null);
    }

    public void update() {
        super.update();
        dead = finished;
    }
}
