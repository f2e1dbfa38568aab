package unnamed;

/** The world screen's effects, under the name that some skill effects (StageScene) call them by. */
public class Effects extends GameScreen {
    private Effects() {
        super(null);
    }
}
