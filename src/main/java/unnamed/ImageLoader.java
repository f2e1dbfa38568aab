package unnamed;

import javax.microedition.lcdui.Image;

/** Loads the game's pictures. No art ships, so every picture is one shared blank, transparent image. */
public class ImageLoader {
    // Big enough for every region the callers cut: icons, the hand pointer, effect frames.
    private static final int SIZE = 1024;

    private static Image blank;

    // An image as the player card holds it.
    public Image image;

    public ImageLoader(Image image) {
        this.image = image;
    }

    public static Image load(String path) {
        if (blank == null)
            blank = Image.createRGBImage(new int[SIZE * SIZE], SIZE, SIZE, true);
        return blank;
    }

    public static Image loadImage(String path) { return load(path); }
}
