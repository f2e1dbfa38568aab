package unnamed;

/** RandomUtil under the name that some skill effects (StageScene) call it by. */
public class MathUtil extends RandomUtil {
}
