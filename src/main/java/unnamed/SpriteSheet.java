package unnamed;

/** Loads a strip of w by h frames (blank art). */
public class SpriteSheet {
    public static Animation load(String path, int w, int h) {
        return new Animation(ImageLoader.load(path), w, h);
    }
}
