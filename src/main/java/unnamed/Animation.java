package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A sprite sheet: cells of one size in columns side by side, each column read top to bottom, drawn
 * one at a time. A sheet of one column is a plain strip of frames; in a sheet of several columns a
 * column is one run of the animation (or one colour of it).
 */
public class Animation {
    public Image image;

    /** The image again, under the name that StageScene tests against null. */
    public Image overlay;

    /** The whole image's size. */
    public int width;

    public int height;

    public int frameWidth;

    public int frameHeight;

    /** Cells in one column, that is, frames in one run of the animation. */
    public int frameCount;

    public int cellWidth;

    public int cellHeight;

    /** All cells on the sheet: the columns that fit in the image times the cells in each. */
    public int cellCount;

    /**
     * Cells in each column (the fourth argument of the sheet-id constructors): cell i of
     * drawTileWide sits in column i / columns, row i % columns.
     */
    public int columns;

    /** The column that drawTileAlt reads: the colour variant of a sheet whose columns are colours. */
    public int variant;

    /** Frames in one run, under the names that StageScene's pieces use. */
    public int frames;

    public int loopFrames;

    public int limit;

    public int count;

    public int variantCount;

    public int lifetime;

    public int particleLife;

    public Animation(Image image, int frameWidth, int frameHeight) {
        setCells(image, frameWidth, frameHeight, image.getHeight() / frameHeight, 0);
    }

    /** An image of count cells stacked top to bottom, each as wide as the image. */
    public Animation(Image image, int count) {
        setCells(image, image.getWidth(), count > 0 ? image.getHeight() / count : 0, count, 0);
    }

    /** Sheet id's image of count cells stacked top to bottom. */
    public Animation(int id, int count) {
        this(load(id), count);
    }

    /** Sheet id cut into cellWidth x cellHeight cells, one column as tall as the image. */
    public Animation(int id, int cellWidth, int cellHeight) {
        this(load(id), cellWidth, cellHeight);
    }

    /** Sheet id cut into cellWidth x cellHeight cells, columns cells to a column. */
    public Animation(int id, int cellWidth, int cellHeight, int columns) {
        Image sheet = load(id);
        setCells(sheet, cellWidth, cellHeight, columns, 0);
    }

    /** As the four-argument sheet, with drawTileAlt reading column variant. */
    public Animation(int id, int cellWidth, int cellHeight, byte columns, int variant) {
        Image sheet = load(id);
        setCells(sheet, cellWidth, cellHeight, columns, variant);
    }

    /**
     * Sheet id with cellWidth x cellHeight cells, shrunk (or grown) so that each cell is drawn
     * drawWidth x drawHeight; one column as tall as the image.
     */
    public Animation(int id, int cellWidth, int cellHeight, int drawWidth, int drawHeight) {
        Image sheet = scale(load(id), cellWidth, cellHeight, drawWidth, drawHeight);
        setCells(sheet, drawWidth, drawHeight, drawHeight > 0 ? sheet.getHeight() / drawHeight : 0, 0);
    }

    /** As the five-argument sheet, columns cells to a column. */
    public Animation(int id, int cellWidth, int cellHeight, int drawWidth, int drawHeight, int columns) {
        Image sheet = scale(load(id), cellWidth, cellHeight, drawWidth, drawHeight);
        setCells(sheet, drawWidth, drawHeight, columns, 0);
    }

    private static Image load(int id) {
        return ImageLoader.load("/eff/" + id + ".png");
    }

    // Resizes the image so that a cellWidth x cellHeight cell becomes drawWidth x drawHeight,
    // picking the nearest source pixel for each new one.
    private static Image scale(Image source, int cellWidth, int cellHeight, int drawWidth, int drawHeight) {
        if (source == null || (cellWidth == drawWidth && cellHeight == drawHeight)
                || cellWidth <= 0 || cellHeight <= 0 || drawWidth <= 0 || drawHeight <= 0)
            return source;
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int newWidth = sourceWidth * drawWidth / cellWidth;
        int newHeight = sourceHeight * drawHeight / cellHeight;
        if (newWidth <= 0 || newHeight <= 0)
            return source;
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[newWidth * newHeight];
        for (int y = 0; y < newHeight; y++) {
            int sourceRow = y * cellHeight / drawHeight * sourceWidth;
            for (int x = 0; x < newWidth; x++)
                pixels[y * newWidth + x] = sourcePixels[sourceRow + x * cellWidth / drawWidth];
        }
        return Image.createRGBImage(pixels, newWidth, newHeight, true);
    }

    private void setCells(Image image, int cellWidth, int cellHeight, int columns, int variant) {
        this.image = image;
        overlay = image;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        frameWidth = cellWidth;
        frameHeight = cellHeight;
        this.columns = columns;
        frameCount = columns;
        frames = columns;
        loopFrames = columns;
        limit = columns;
        count = columns;
        variantCount = columns;
        lifetime = columns;
        particleLife = columns;
        this.variant = variant;
        width = image != null ? image.getWidth() : 0;
        height = image != null ? image.getHeight() : 0;
        cellCount = cellWidth > 0 ? width / cellWidth * columns : 0;
    }

    public Image getImage() {
        return image;
    }

    // Draws frame number frame (counted round the sheet) at (x, y) with an lcdui transform and anchor.
    public void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        if (image == null || frameCount <= 0)
            return;
        g.g.drawRegion(image, 0, frame % frameCount * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
    }

    /** Draws cell index, counted down the first column and on into the next ones. */
    public void drawTile(int index, int x, int y, int transform, int anchor, Graphics g) {
        if (columns > 0 && index >= 0)
            drawCell(index / columns, index % columns, x, y, transform, anchor, g);
    }

    /** Draws cell index of a sheet of several columns: column index / columns, row index % columns. */
    public void drawTileWide(int index, int x, int y, int transform, int anchor, Graphics g) {
        drawTile(index, x, y, transform, anchor, g);
    }

    /** Draws cell index of the variant's column. */
    public void drawTileAlt(int index, int x, int y, int transform, int anchor, Graphics g) {
        drawCell(variant, index, x, y, transform, anchor, g);
    }

    public void draw(int index, int x, int y, int transform, int anchor, Graphics g) {
        drawTile(index, x, y, transform, anchor, g);
    }

    // A cell that lies outside the image (an index past the sheet) draws nothing.
    private void drawCell(int column, int row, int x, int y, int transform, int anchor, Graphics g) {
        if (image == null || cellWidth <= 0 || cellHeight <= 0 || column < 0 || row < 0)
            return;
        int left = column * cellWidth;
        int top = row * cellHeight;
        if (left + cellWidth > image.getWidth() || top + cellHeight > image.getHeight())
            return;
        g.g.drawRegion(image, left, top, cellWidth, cellHeight, transform, x, y, anchor);
    }
}
