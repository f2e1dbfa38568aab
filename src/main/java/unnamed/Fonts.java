package unnamed;

import javax.microedition.lcdui.Font;

/** A text face: one of the phone's fonts in one colour, which measures, wraps and draws text. */
public class Fonts {
    public static final Fonts normal = new Fonts(Font.STYLE_PLAIN, 0xFFFFFF);

    public static final Fonts bold = new Fonts(Font.STYLE_BOLD, 0xFFFFFF);

    public static final Fonts highlight = new Fonts(Font.STYLE_BOLD, 0xFFE080);

    public static final Fonts small = new Fonts(Font.STYLE_PLAIN, 0xC8C8C8);

    // bold under the name that the chat window uses.
    public static final Fonts medium = bold;

    public static final Fonts value = new Fonts(Font.STYLE_PLAIN, 0x80FF80);

    // The colour of the names in front of values.
    public static final Fonts icons = new Fonts(Font.STYLE_PLAIN, 0xA0C8FF);

    // The faces under the names that the stat-point page draws by.
    public static final Fonts labelFont = small, headerFont = highlight, rowFont = normal, bonusFont = value, valueFont = icons, listFont = normal;

    public static final Fonts negativeFont = new Fonts(Font.STYLE_PLAIN, 0xFF6060);

    // And as the skill page names them; gray for what is not learned.
    public static final Fonts regular = normal, whiteFont = normal, smallFont = small, tooltipFont = normal;

    // And as the clan window's tabs and the list windows name them.
    public static final Fonts boldFont = bold, normalFont = normal, accentFont = highlight, tinyFont = small, tiny = small, title = highlight, titleFont = highlight;

    public static final Fonts grayFont = new Fonts(Font.STYLE_PLAIN, 0x808080);

    public Font font;

    public int color;

    public Fonts(int style, int color) {
        // All faces are the small size, so that every face fits Game.lineHeight.
        this.font = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_SMALL);
        this.color = color;
    }

    public int stringWidth(String text) {
        return font.stringWidth(text);
    }

    public int measureWidth(String text) { return stringWidth(text); }

    // Draws text with its top at y; align 0 puts its left at x, 1 its right, 2 its centre.
    public void drawString(Graphics g, String text, int x, int y, int align) {
        int anchor = javax.microedition.lcdui.Graphics.LEFT;
        if (align == 1)
            anchor = javax.microedition.lcdui.Graphics.RIGHT;
        else if (align == 2)
            anchor = javax.microedition.lcdui.Graphics.HCENTER;
        g.g.setFont(font);
        g.g.setColor(color);
        g.g.drawString(text, x, y, anchor | javax.microedition.lcdui.Graphics.TOP);
    }

    // drawString under the other names that the screens call it by.
    public void draw(Graphics g, String text, int x, int y, int align) { drawString(g, text, x, y, align); }
    public void drawText(Graphics g, String text, int x, int y, int align) { drawString(g, text, x, y, align); }

    // Splits text into lines no wider than width: at each "\n", and at spaces where a line is too
    // long; a word wider than the width is broken between letters.
    public String[] wrap(String text, int width) {
        if (text == null)
            text = "";
        ObjectList lines = new ObjectList();
        int start = 0;
        while (true) {
            int end = text.indexOf('\n', start);
            if (end < 0)
                end = text.length();
            String line = text.substring(start, end);
            while (line.length() > 1 && font.stringWidth(line) > width) {
                int cut = line.length() - 1;
                while (cut > 1 && font.substringWidth(line, 0, cut) > width)
                    cut--;
                int space = line.lastIndexOf(' ', cut);
                if (space > 0) {
                    lines.addElement(line.substring(0, space));
                    line = line.substring(space + 1);
                } else {
                    lines.addElement(line.substring(0, cut));
                    line = line.substring(cut);
                }
            }
            lines.addElement(line);
            if (end >= text.length())
                break;
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    // The faces as the daily achievements name them.
    public static final Fonts fontTitle = highlight, fontBody = normal, fontButton = bold, fontSmall = small;

    // The market page's price line and its note over an empty list.
    public static final Fonts detail = small, notice = highlight;

    // The faces under the names that the merge screen and the dice table draw by.
    public static final Fonts body = normal, amountFont = highlight;

    // The upgrade screen's names: a line's height and a text's width, the prices' fonts and the
    // name of a player with a status.
    public int getHeight() { return font.getHeight(); }
    public int getWidth(String text) { return stringWidth(text); }
    public String[] split(String text, int width) { return wrap(text, width); }
    public static final Fonts accent1 = highlight, accent2 = value, accent3 = icons, highlighted = highlight;
}
