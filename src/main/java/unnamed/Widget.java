package unnamed;

/**
 * A tab of a tabbed window (the chat window): its name and titles, its lines (TimedEntry), the
 * input line that writes in it and the indicator of where its lines are scrolled to. A tab of
 * type 0 is a chat tab: the world's channel or the talk with one character, named after it.
 */
public class Widget extends UiUtil {
    public String name;

    public String title;

    // The title in the narrow box of a tab that is not selected.
    public String shortTitle;

    public byte type;

    public ObjectList entries = new ObjectList();

    public ObjectList items = entries;

    public TextPanel inputPanel;

    public ScrollBar scrollIndicator = new ScrollBar();

    // A tab with lines not seen yet blinks, each at its own phase.
    public boolean blinking;

    public int blinkPhase = RandomUtil.nextInt(8);

    // As a tab of the clan window: its place (setBounds), inner gap (padding and margin are one),
    // the rows it shows (gap, visibleRows) and their height, the chosen row, and the scroll of its
    // content (scrollRange how far it goes).
    public int x, y, width, height, padding, margin, gap, visibleRows, rowHeight, selectedIndex, scrollRange;

    public ScrollBar scroller = new ScrollBar();

    // The same scroller as the request log and the list window name it, and how far its rows go.
    public ScrollBar scroll = scroller, scrollBar = scroller;

    public int scrollMax;

    // Its soft keys: primary on the right one, secondary on the left one, default on fire.
    public Button primaryButton, secondaryButton, defaultButton;

    // Something new since it was last shown; an input line of its own (child); whose data it shows.
    public boolean hasNew, notice;

    // The row that the list window restores, and the soft key fire presses in its tabs (the
    // left and right ones are leftButton and rightButton).
    public int initialIndex;

    public Button initialButton;

    public TextPanel child;

    public PlayerInfo owner;

    public Widget(String name, byte type) {
        this.name = title = name;
        shortTitle = name.length() > 4 ? name.substring(0, 4) : name;
        this.type = type;
        ChatTabScreen window = Game.chatScreen;
        if (type == 0 && window != null) {
            inputPanel = new TextPanel(window.contentX, window.contentY + window.contentHeight - TextPanel.preferredHeight(), window.contentWidth);
            scrollIndicator = new ScrollBar(window.contentX + window.contentWidth + 1, window.contentY, 3, window.contentHeight - inputPanel.height, 0, 0, 0, true);
        }
    }

    // Its place; an input line it made sends through it.
    public void setBounds(int x, int y, int width, int height, int padding, int rows) {
        setLayout(x, y, width, height, padding, rows);
        if (inputPanel != null)
            inputPanel.sendButton.owner = this;
    }

    public void setLayout(int x, int y, int width, int height, int padding, int rows) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.padding = margin = padding;
        gap = visibleRows = rows;
    }

    // Its lines, one TimedEntry each.
    public static TimedEntry[] createEntries(String[] lines, byte kind) {
        TimedEntry[] entries = new TimedEntry[lines.length];
        for (int i = 0; i < lines.length; i++) {
            entries[i] = new TimedEntry(lines[i], kind);
            entries[i].text = lines[i];
        }
        return entries;
    }

    // How far its lines scroll (scrollMax, scrollRange): all of them under its height, less its
    // input line.
    public int computeScrollMax() {
        return scrollMax = scrollRange = entries.size() * Game.lineHeight - height + margin + (inputPanel != null ? inputPanel.height : 0);
    }

    // Takes the new scroll range over its area; mode 1 goes to the end (setScroll is the other
    // name).
    public void updateScrollRange(int added, byte mode) {
        computeScrollMax();
        scroller.x = x;
        scroller.y = y;
        scroller.width = width;
        scroller.height = height;
        scroller.vertical = true;
        scroller.max = scroller.maxOffset = scroller.maxPosition = Math.max(0, scrollRange);
        if (mode == 1)
            scroller.scrollTo(scrollRange);
    }

    public void setScroll(int added, byte mode) {
        updateScrollRange(added, mode);
    }

    // A row or a section's box across the tab at y, h high (icon -1: none).
    public void drawSection(Graphics g, byte style, byte icon, int dx, int h, int y, boolean selected) {
        UiUtil.drawBox(g, x + dx, y, width, h, style, selected ? 2 : 1);
    }

    // A message's box in the request log: its kind's look and style 1 or 2 (framed as selected).
    public void drawEntryBackground(Graphics g, byte kind, byte style, int dx, int h, int y, boolean selected) {
        drawSection(g, style, kind, dx, h, y, selected);
    }

    // Its soft keys, each on its key when it has no place of its own.
    public void draw(Graphics g) {
        Button[] keys = softKeys();
        for (int i = 0; i < keys.length; i++)
            if (keys[i] != null) {
                if (keys[i].x == 0 && keys[i].y == 0)
                    UiUtil.placeSoftKey(keys[i], 2 - i);
                keys[i].draw(g, keys[i].x, keys[i].y);
            }
    }

    // A frame of the tab (onUpdate), its keys (processInput, then its soft keys: updateCommands,
    // clampScroll) and its taps (handleClick), under each name that the tabs take them by.
    public void update() {
        onUpdate();
    }

    public void onUpdate() {
    }

    public void tick() {
        onUpdate();
    }

    public void handleInput() {
        processInput();
        handleClick();
    }

    public void processInput() {
        updateCommands();
    }

    public void clampScroll() {
        updateCommands();
    }

    public void updateCommands() {
        Button fire = defaultButton != null ? defaultButton : initialButton != null ? initialButton : centerCommand != null ? centerCommand : primaryButton;
        Button[] keys = softKeys();
        pressSoftKeys(fire, keys[1] != null ? keys[1] : leftCommand, keys[0] != null ? keys[0] : rightCommand);
    }

    // The right and the left soft key's buttons, under either pair of names.
    private Button[] softKeys() {
        return new Button[] {primaryButton != null ? primaryButton : rightButton, secondaryButton != null ? secondaryButton : leftButton};
    }

    public void handleClick() {
        Button[] keys = softKeys();
        for (int i = 0; i < keys.length; i++)
            if (keys[i] != null)
                keys[i].update();
    }

    // The tab is shown (its list may have been handed in under entries): onSelect, reset,
    // refresh and resetTimer are the names that the tabs take it by.
    public void onSelect() {
        items = entries;
        updateScrollLimit();
        reset();
    }

    public void reset() {
        refresh();
    }

    public void refresh() {
        computeScrollMax();
        resetTimer();
    }

    public void resetTimer() {
    }

    public void updateScrollLimit() {
        updateScrollRange(0, (byte) 0);
    }

    // The window closes.
    public void unload() {
    }

    // The request log's Send: its input line goes to the crew (request 18, the text).
    public void closeButtonPressed() {
        String text = inputPanel.getText();
        inputPanel.clear();
        if (text.length() > 0)
            NetworkClient.getInstance().send((byte) 18, text);
    }

    // Adds a line at index (at the end for -1), wrapped to the chat window's width: the player's
    // own lines in their colour. A tab that is not shown blinks; the shown one scrolls to it.
    public void addLine(String text, String tabName, int index) {
        ChatTabScreen window = Game.chatScreen;
        int color = text.startsWith(GameScreen.instance.playerName + ": ") ? 1 : 0;
        String[] lines = UiUtil.fontFor(color).wrap(text, window.contentWidth);
        for (int i = 0; i < lines.length; i++) {
            TimedEntry line = new TimedEntry(lines[i], (byte) 0);
            line.text = lines[i];
            line.color = color;
            if (index < 0 || index > entries.size())
                entries.addElement(line);
            else
                entries.insertElementAt(line, index++);
        }
        if (window.selectedTab == this && window == Game.currentScreen)
            window.updateScrollRange(lines.length, (byte) 1);
        else if (window.selectedTab != this)
            blinking = true;
    }

    // Sends the input line to this tab: the world's channel to every character, another tab to
    // the character it is named after. It shows here signed with the player's name.
    public void sendInput(String playerName) {
        String text = inputPanel.getText();
        if (text.length() == 0)
            return;
        inputPanel.clear();
        NetworkClient.getInstance().sendChat(name.equals(Strings.worldChannel) ? "" : name, text);
        Game.chatScreen.addMessage(name, playerName + ": ", text, (byte) 0, false, -1);
    }
}
