package unnamed;

import javax.microedition.lcdui.Image;

/** The base of every part of the interface that owns buttons, and the interface's shared helpers. */
public class UiUtil {
    // Blank art: no image ships, so these stay placeholders from ImageLoader.
    public static Image handImage;

    // The small icons of the values (HP, MP, ...) and of the empty equipment slots, 16x16.
    public static Animation slotIcons = new Animation(ImageLoader.load("/interface/icons.png"), 16, 16);

    public static Animation slotIcons2 = new Animation(ImageLoader.load("/interface/slots.png"), 16, 16);

    // The Button style of the bag's compare button.
    public static final Object tipColor = new Object();

    // The stat-point page's tab arrow and its add mark (frames: can add, pressed, cannot).
    public static Animation arrowSprite = slotIcons;

    public static Animation checkSprite = slotIcons2;

    // Drawn over a skill's icon while it cools down (blank art, 22 by 22).
    public static Image cooldownOverlay = Image.createImage(22, 22);

    // The clan window's tab (two halves of 25 by 19, idle and chosen) and its icons (blank art).
    public static Image tabImage = ImageLoader.load("/interface/tab.png");

    public static Animation tabIcons = slotIcons;

    // The clan window's marks (blank art): a member's rank and level, a section's header strip
    // (three of 51 by 20), the add mark (two of 12 by 12), the member's icon, the clan's level-up
    // strip (loaded when first drawn) and the input line's icon.
    public static Image rankBadge = ImageLoader.load("/interface/rank.png"), levelBadge = rankBadge, sectionHeader = rankBadge, upgradeIcon = rankBadge, inputIcon = rankBadge;

    public static Animation iconSprite = slotIcons, icons = slotIcons, itemIcons = slotIcons;

    // The Button style of a small close icon in a dialog's corner, and of a list row's button.
    public static final Object closeIcon = new Object(), buttonSkin = closeIcon;

    public static Animation clanLevelUpSprite;

    public static Image placeholderImage = ImageLoader.load("/interface/placeholder.png"), slotFrameImage = placeholderImage, countIconImage = placeholderImage;

    public static Image MARKER = ImageLoader.load("/interface/marker.png");

    public static Image NAME_SPRITE = ImageLoader.load("/interface/name.png");

    // Loaded on first use.
    public static Animation border;

    public static Animation effectSprites = new Animation(ImageLoader.load("/interface/effects.png"), 16, 16);

    public static Animation spriteSheet = new Animation(ImageLoader.load("/interface/sheet.png"), 16, 16);

    // The arrow under a chosen option, the empty checkbox, the check marks (frame 2 a tick) and
    // the mark over a skill turned off (frame 0).
    public static Image arrowIcon = ImageLoader.load("/interface/arrow.png");

    public static Image checkboxImage = ImageLoader.load("/interface/checkbox.png");

    public static Animation checkMarks = new Animation(ImageLoader.load("/interface/check.png"), 16, 16);

    public static Animation dotSprite = new Animation(ImageLoader.load("/interface/dot.png"), 16, 16);

    // The buttons that the keys' focus goes to: the one focused now, the first, second and last
    // of the row, and the one under the pointer.
    public Button focus;

    public Button firstFocus;

    public Button secondFocus;

    public Button lastFocus;

    public Button hover;

    // The soft keys under the names that the screens and their tabs set them by: the left (leftCommand,
    // leftSoftCommand), the right (rightCommand, rightSoftCommand) and the centre one; the fire
    // key presses fireCommand in the screens that read it.
    public Button leftCommand;

    public Button leftSoftCommand;

    public Button rightCommand;

    public Button rightSoftCommand;

    public Button centerCommand;

    public Button fireCommand;

    // The same keys as the character window names them: focusButton the right one, leftButton
    // and rightButton, and the fallback that goes back.
    public Button focusButton;

    public Button fallbackButton;

    public Button leftButton;

    public Button rightButton;

    // The soft keys of a frame: fire presses center, the left and right soft keys theirs.
    public static void pressSoftKeys(Button center, Button left, Button right) {
        if (Game.keys[5] && center != null) {
            Game.clearKey(5);
            center.press();
        } else if (Game.keys[12] && left != null) {
            Game.clearKey(12);
            left.press();
        } else if (Game.keys[13] && right != null) {
            Game.clearKey(13);
            right.press();
        }
    }

    // Called by a pressed button with its action and index.
    public void performAction(int action, int index) {
        handleCommand(action, index);
    }

    // The same, under each name that the windows, their tabs and pages take it by.
    public void handleCommand(int action, int index) {
        handleAction(action, index);
    }

    public void handleAction(int action, int index) {
        onButton(action, index);
    }

    public void onButton(int action, int index) {
        onButtonPress(action, index);
    }

    public void onButtonPress(int action, int index) {
        onAction(action, index);
    }

    public void onAction(int action, int index) {
    }

    // Keeps an index in 0..max: past either end it stops there (clamp) or comes round to the other.
    public static int wrapIndex(int index, int max, boolean clamp) {
        if (index < 0)
            return clamp ? 0 : max;
        if (index > max)
            return clamp ? max : 0;
        return index;
    }

    // Puts a button on a soft key: slot 0 the centre, 1 the left, 2 the right of the bottom bar.
    public static Button placeSoftKey(Button button, int slot) {
        int x = Screen.centerX;
        if (slot == 1)
            x = Button.buttonWidth / 2 + 2;
        else if (slot == 2)
            x = Screen.width - Button.buttonWidth / 2 - 2;
        button.place(x, Screen.height - Button.buttonHeight / 2 - 2, null, button.label);
        button.measure();
        return button;
    }

    public static void drawFrame(Graphics g, int x, int y, int w, int h, int style) {
        drawFrame(g, x, y, w, h, (byte) style, 2);
    }

    // A framed panel; style 1 is the lighter one, border the frame's thickness.
    public static void drawFrame(Graphics g, int x, int y, int w, int h, byte style, int border) {
        g.setColor(style == 1 ? 0x384860 : 0x202838);
        g.fillRect(x, y, w, h);
        g.setColor(0xC0A060);
        for (int i = 0; i < border && i < 2; i++)
            g.drawRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i);
    }

    // Plain text: align 0 left, 1 right, 2 centred; colour indexes the palette of drawLabel.
    public static void drawText(Graphics g, String text, int x, int y, int align, int color) {
        g.setColor(PALETTE[color % PALETTE.length]);
        g.drawString(text, x, y, align == 2 ? 17 : align == 1 ? 24 : 20);
    }

    // Text with a one-pixel outline: align 0 left, 1 right, 2 centred; colour and outline index a palette.
    public static void drawLabel(Graphics g, String text, int x, int y, int align, int color, int outline) {
        int anchor = align == 2 ? 17 : align == 1 ? 24 : 20;
        g.setColor(PALETTE[outline % PALETTE.length]);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(PALETTE[color % PALETTE.length]);
        g.drawString(text, x, y, anchor);
    }

    public static void drawLabel(Graphics g, String text, int x, int y, int align, int color) { drawText(g, text, x, y, align, color); }

    public static void drawText(Graphics g, String text, int x, int y, int align) { Fonts.normal.drawString(g, text, x, y, align); }

    public static Button softkeyButton(Button button, int side) { return placeSoftKey(button, side); }

    // The crafting panel's frame pieces (blank: no art ships).
    public static Image[] tiles = new Image[17];

    static {
        for (int i = 0; i < tiles.length; i++)
            tiles[i] = placeholderImage;
    }

    // A tile of a grid, lit (the lighter style, a thicker border) while chosen (state 1).
    public static void drawTile(Graphics g, int x, int y, int w, int h, byte state) { drawFrame(g, x, y, w, h, state, 1 + state); }

    public static Button wrapButton(Button button, int side) { return placeSoftKey(button, side); }

    public static Button withStyle(Button button, int side) { return placeSoftKey(button, side); }

    public static Fonts altFontFor(int color) { return fontFor(color); }

    public static void drawText(Graphics g, String text, int x, int y, int align, int color, int outline) { drawLabel(g, text, x, y, align, color, outline); }

    public static void drawColoredText(Graphics g, String text, int x, int y, int align, int color, int outline) { drawLabel(g, text, x, y, align, color, outline); }

    public static void drawName(Graphics g, String text, int x, int y, int align, int color, int outline) { drawLabel(g, text, x, y, align, color, outline); }

    public static void drawPanel(Graphics g, int x, int y, int w, int h, byte style, int border) { drawFrame(g, x, y, w, h, style, border); }

    public static void drawBox(Graphics g, int x, int y, int w, int h, byte style, int border) { drawFrame(g, x, y, w, h, style, border); }

    public static Button toSoftButton(Button button, int slot) { return placeSoftKey(button, slot); }

    public static int clamp(int index, int max, boolean clamp) { return wrapIndex(index, max, clamp); }

    // The font of a chat line's colour: 1 the player's own, 4 the player's name, others plain.
    public static Fonts fontFor(int color) {
        return color == 1 || color == 4 ? Fonts.highlight : Fonts.normal;
    }

    public static void drawOutlinedText(Graphics g, String text, int x, int y, int align, int color, int outline) { drawLabel(g, text, x, y, align, color, outline); }

    private static final int[] PALETTE = {0xFFFFFF, 0xFF4040, 0x40FF40, 0xFFFF40, 0x40C0FF, 0x000000, 0xFFE080, 0xC080FF, 0xFF80C0};

    public static final int[] palette = PALETTE;

    // As the milestone rewards and the daily achievements call them: the row button's style, a
    // caption, a title, a frame, a soft key's place; the title's icon (none: no art ships, so the
    // titles stand where an icon would not push them), a row's bullet and the sheet of the claim
    // marks (blank art).
    public static final Object buttonImage = buttonSkin;

    public static Image titleIcon, bulletIcon = placeholderImage, buttonSheet = placeholderImage;

    public static void drawCaption(Graphics g, String text, int x, int y, int align, byte color) { drawText(g, text, x, y, align, color); }

    public static void drawTitle(Graphics g, String text, int x, int y, int align, int color, int outline) { drawLabel(g, text, x, y, align, color, outline); }

    public static void drawPanel(Graphics g, int x, int y, int w, int h, int style) { drawFrame(g, x, y, w, h, style); }

    public static Button placeButton(Button button, int slot) { return placeSoftKey(button, slot); }

    // The market page's names: a soft key's place, and the art of its level badge (blank).
    public static Button setButtonSide(Button button, int slot) { return placeSoftKey(button, slot); }

    public static Image badgeImage = placeholderImage;

    public static String formatNumber(int value) { return Camera.format(value); }

    // The merge screen's arrow (loaded when first drawn).
    public static Image arrowImage;

    // An amount with a dot between each group of three digits (1.600.000).
    public static String formatAmount(int amount) {
        String digits = String.valueOf(Math.abs(amount));
        StringBuffer out = new StringBuffer(amount < 0 ? "-" : "");
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0)
                out.append('.');
            out.append(digits.charAt(i));
        }
        return out.toString();
    }

    // An amount in millions, with the tenths where there are any (1.6M, 20M).
    public static String formatMillions(int amount) {
        int tenths = amount / 100000;
        return tenths % 10 == 0 ? tenths / 10 + "M" : tenths / 10 + "." + tenths % 10 + "M";
    }

    // The upgrade screen's helpers: a clamped index, an amount as the lists write it (formatNumber's),
    // a button made a soft key (1 the left, 2 the right), the currencies' icons, the mark of an item
    // in a slot and the cell of a locked bag place (blank art).
    public static int clampIndex(int index, int max, boolean wrap) { return wrapIndex(index, max, !wrap); }
    public static String formatCompact(int value) { return formatNumber(value); }
    public static Button styleButton(Button button, int side) { return placeSoftKey(button, side); }
    public static Animation currencyIcons = slotIcons;
    public static Image inSlotMark = placeholderImage, lockedCellImage = placeholderImage;
}
