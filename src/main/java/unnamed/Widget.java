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
        inputPanel.clear();
        NetworkClient.getInstance().sendChat(name.equals(Strings.worldChannel) ? "" : name, text);
        Game.chatScreen.addMessage(name, playerName + ": ", text, (byte) 0, false, -1);
    }
}
