package unnamed;

/** A point on an effect's path. */
public class PathPoint {
    public int x;

    public int y;
}
