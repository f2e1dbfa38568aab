package unnamed;

/** The world screen's effects, under the name that some skill effects (StageScene) call them by. */
public class GameWorld extends GameScreen {
    private GameWorld() {
        super(null);
    }
}
