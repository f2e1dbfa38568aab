package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/** The drawing surface that the screens draw on: the phone's Graphics that the canvas hands in. */
public class Graphics {
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public javax.microedition.lcdui.Graphics g;

    // The surface being painted, for the static clip and translation stack; Game.paint sets it.
    private static javax.microedition.lcdui.Graphics current;

    private static int[] clips = new int[64];

    private static int clipDepth;

    private static int[] translations = new int[32];

    private static int translateDepth;

    static void begin(javax.microedition.lcdui.Graphics g) {
        current = g;
        clipDepth = 0;
        translateDepth = 0;
    }

    // Keeps the clip just set, so that endClip can come back to the one before it.
    public static void pushClip() {
        if (clipDepth + 4 > clips.length)
            return;
        clips[clipDepth++] = current.getClipX();
        clips[clipDepth++] = current.getClipY();
        clips[clipDepth++] = current.getClipWidth();
        clips[clipDepth++] = current.getClipHeight();
    }

    // Drops the clip of the last pushClip and sets the one kept before it, or the whole screen.
    public static void endClip() {
        if (clipDepth >= 4)
            clipDepth -= 4;
        if (clipDepth >= 4)
            current.setClip(clips[clipDepth - 4], clips[clipDepth - 3], clips[clipDepth - 2], clips[clipDepth - 1]);
        else
            current.setClip(-current.getTranslateX(), -current.getTranslateY(), Screen.width, Screen.height);
    }

    // Keeps the translation, for endTranslate to come back to.
    public static void pushTranslate() {
        if (translateDepth + 2 > translations.length)
            return;
        translations[translateDepth++] = current.getTranslateX();
        translations[translateDepth++] = current.getTranslateY();
    }

    // The clip stack's calls under the names that the stat-point page calls them by, in its order:
    // keep the clip, keep the translation, back to the kept translation, back to the kept clip.
    public static void save() { pushClip(); }

    public static void saveClip() { pushClip(); }

    public static void clearClip() { pushTranslate(); }

    public static void beginClip() { pushClip(); }

    public static void beginTranslate() { pushTranslate(); }

    public static void saveTranslate() { pushTranslate(); }

    public static void restoreClip() { endClip(); }

    public static void resetClip() { endTranslate(); }

    public static void restore() { pushTranslate(); }

    public static void flush() { endTranslate(); }

    public static void finish() { endClip(); }

    // The clip stack's calls under the names that the chat window calls them by.
    public static void commitClip() { pushTranslate(); }

    public static void popClip() { endClip(); }

    public static void endSave() { endClip(); }

    public static void restoreTranslate() { endTranslate(); }

    public static void popTranslate() { endTranslate(); }

    // As the list window calls them: keep the clip just set, then the translation.
    public static void pushState() { pushClip(); }

    public static void popState() { pushTranslate(); }

    // As the pickers call them.
    public static void applyClip() { pushClip(); }

    public static void saveState() { pushClip(); }

    public static void restoreState() { endClip(); }

    // The whole screen as the clip (a row of a list drawn past the list's clip).
    public static void setClip() {
        current.setClip(-current.getTranslateX(), -current.getTranslateY(), Screen.width, Screen.height);
    }

    public static void endTranslate() {
        int x = 0;
        int y = 0;
        if (translateDepth >= 2) {
            translateDepth -= 2;
            x = translations[translateDepth];
            y = translations[translateDepth + 1];
        }
        current.translate(x - current.getTranslateX(), y - current.getTranslateY());
    }

    public void setColor(int rgb) {
        g.setColor(rgb);
    }

    public void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public void fillBox(int x, int y, int w, int h) {
        fillRect(x, y, w, h);
    }

    public void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
        g.fillRoundRect(x, y, w, h, arcW, arcH);
    }

    public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
        g.drawRoundRect(x, y, w, h, arcW, arcH);
    }

    public void clipRect(int x, int y, int w, int h) {
        g.clipRect(x, y, w, h);
    }

    public void drawImage(ImageLoader image, int x, int y, int anchor) {
        drawImage(image.image, x, y, anchor);
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor);
    }

    public void drawRegion(Image image, int srcX, int srcY, int w, int h, int transform, int x, int y, int anchor) {
        g.drawRegion(image, srcX, srcY, w, h, transform, x, y, anchor);
    }

    public void drawImage(Image image, int srcX, int srcY, int w, int h, int transform, int x, int y, int anchor) {
        drawRegion(image, srcX, srcY, w, h, transform, x, y, anchor);
    }

    public void drawString(String text, int x, int y, int anchor) {
        g.setFont(font);
        g.drawString(text, x, y, anchor);
    }

    public void setClip(int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public void translate(int x, int y) {
        g.translate(x, y);
    }

    public int getTranslateX() {
        return g.getTranslateX();
    }

    public int getTranslateY() {
        return g.getTranslateY();
    }

    // The clip stack as the market page calls it, in its order (saveState and restoreState above).
    public static void applyState() { pushTranslate(); }

    public static void resetTranslate() { endTranslate(); }

    // pushTranslate and endTranslate under the upgrade screen's names.
    public static void saveTranslation() { pushTranslate(); }
    public static void restoreTranslation() { endTranslate(); }
}
