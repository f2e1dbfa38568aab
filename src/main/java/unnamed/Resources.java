package unnamed;

/** Shared drawing resources: the point that screen-fixed effects are drawn relative to. */
public class Resources {
    public static PathPoint anchor = new PathPoint();
}
