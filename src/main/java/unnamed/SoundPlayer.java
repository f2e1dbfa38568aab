package unnamed;

/** Sound under the name that some skill effects (StageScene) call it by. */
public class SoundPlayer extends Sound {
}
