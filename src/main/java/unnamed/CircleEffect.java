package unnamed;

/** A curved move: the step a frame and the end point (StageScene.calculateCurve fills it). */
public class CircleEffect {
    public int stepX;

    public int stepY;

    public int endX;

    public int endY;
}
