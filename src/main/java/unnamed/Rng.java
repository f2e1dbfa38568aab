package unnamed;

/** RandomUtil under the name that some skill effects (StageScene) call it by. */
public class Rng extends RandomUtil {
}
