package unnamed;

import javax.microedition.lcdui.Image;

/** A sprite sheet: frames of one size stacked top to bottom in one image, drawn one at a time. */
public class Animation {
    public Image image;

    public int frameWidth;

    public int frameHeight;

    public int frameCount;


    public Animation(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        frameCount = image.getHeight() / frameHeight;
    }

    // Draws frame number frame (counted round the sheet) at (x, y) with an lcdui transform and anchor.
    public void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        if (image == null || frameCount <= 0)
            return;
        g.g.drawRegion(image, 0, frame % frameCount * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
    }
}
