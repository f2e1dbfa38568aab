package unnamed;

import javax.microedition.lcdui.Image;

/** An icon cut from one image of square frames stacked top to bottom; one frame is a still icon. */
public class Animation2 {
    public Image image;

    // -1 until computeFrames has measured the image.
    public int frameCount = -1;

    // A frame's side: the image's width.
    public int frameHeight;

    public Animation2(Image image) {
        this.image = image;
        width = image.getHeight();
        height = image.getWidth();
    }

    // The strip as the pickers cut it: width its length (the frames stacked top to bottom),
    // height a frame's breadth.
    public int width, height;

    // The frame's side as the player card reads it; load measures the frames as computeFrames.
    public int frameSize;

    public void load() {
        computeFrames();
    }

    public void loadFrames() {
        computeFrames();
    }

    public void computeFrames() {
        frameHeight = frameSize = image.getWidth();
        frameCount = frameHeight > 0 ? image.getHeight() / frameHeight : 0;
    }
}
