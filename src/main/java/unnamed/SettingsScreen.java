/*
 * Edits auto-combat settings, namely a combat mode, per-skill on/off toggles and one flag shown as
 * a checkbox, and writes them to Player when Save is pressed. initMenu builds the skill table and
 * reads the current Player values, paint draws the four rows, and update widens the box and
 * handles keys and taps until Save sets closing. The field scrollOffset is the focused row: 0
 * mode, 1 skills, 2 checkbox, 3 the save button. skillToggles is static, so toggles survive
 * between openings and are matched back to skills by item id.
 */
package unnamed;

public final class SettingsScreen extends ResultDialog
{
    /**
     * Vertical pitch between setting rows, 28 px after initMenu.
     */
    private int lineSpacing;
    /**
     * Index into Strings.modeNames; on save 0 maps to combatMode 1, 1 to combatMode 2, and any
     * other value to -1.
     */
    private int modeIndex;
    /**
     * 0 or 1; drawn as the checkbox and copied into Player.autoFlag on save.
     */
    private int optionFlag;
    // per skill: [0] item id, [1] 1 when enabled
    public static short[][] skillToggles;
    /**
     * Pixel widths of the two row labels, measured in initMenu so values and icons are drawn just
     * after the labels.
     */
    private int modeLabelWidth;
    private int skillLabelWidth;
    /**
     * Keypad cursor into skillToggles, used only while row 1 has focus.
     */
    private int skillCursor;
    private Button saveButton;
    
    public SettingsScreen() {
        this.modeIndex = 0;
        this.optionFlag = 0;
        this.skillCursor = 0;
    }
    
    public final void performAction(final int n, final int n2) {
        switch (n) {
            // Save applies the chosen mode and forces attackMode to match: mode 0 switches attack
            // 2 (or off) to 1, mode 1 switches 1 (or off) to 2, and any other mode disables both (-1).
            case 9: {
                // closing makes update call shrinkHeight instead of growHeight and stops input
                // handling.
                this.closing = true;
                if (this.modeIndex == 0) {
                    Player.combatMode = 1;
                    if (Player.attackMode == 2 || Player.attackMode == -1) {
                        Player.attackMode = 1;
                    }
                }
                else if (this.modeIndex == 1) {
                    Player.combatMode = 2;
                    if (Player.attackMode == 1 || Player.attackMode == -1) {
                        Player.attackMode = 2;
                    }
                }
                else {
                    Player.combatMode = -1;
                    Player.attackMode = -1;
                }
                // skillsEnabled becomes 1 if any toggle is on and 0 if all are off; with no skill
                // table it keeps its previous value.
                if (SettingsScreen.skillToggles != null) {
                    Player.skillsEnabled = 0;
                    for (int i = 0; i < SettingsScreen.skillToggles.length; ++i) {
                        if (SettingsScreen.skillToggles[i][1] == 1) {
                            Player.skillsEnabled = 1;
                        }
                    }
                }
                Player.autoFlag = (byte)this.optionFlag;
                Game.navigator.refresh();
                break;
            }
            default: {}
        }
    }
    
    public final void initMenu() {
        this.font = Fonts.bold;
        this.reset();
        this.buttons = new ObjectList();
        this.saveButton = new Button(Strings.saveLabel, 9, this);
        this.buttons.add(this.saveButton);
        // Width is the screen width capped at 180; targetHeight takes the same value and
        // animHeight starts at 5, and paint uses animHeight as the currently drawn width.
        this.width = Screen.width;
        if (this.width > 180) {
            this.width = 180;
        }
        this.targetHeight = this.width;
        this.animHeight = 5;
        this.lineSpacing = 28;
        this.rowHeight = 24;
        this.boxHeight = 160;
        int count = 0;
        // Collects ids of skills with level >= 0 and type 2; the array is sized for every skill
        // but only its first count slots are filled.
        final short[] array = new short[Player.listSkill.size()];
        for (int i = 0; i < Player.listSkill.size(); ++i) {
            final ShopItem shopItem;
            if ((shopItem = (ShopItem)Player.listSkill.get(i)).level >= 0 && shopItem.type == 2) {
                array[count] = shopItem.id;
                ++count;
            }
        }
        // Rebuilds the static table: a skill found in the old table keeps its on/off value, a new
        // one starts on, and with no qualifying skills the table stays null.
        final short[][] old = SettingsScreen.skillToggles; SettingsScreen.skillToggles = null; if (count > 0) {
            SettingsScreen.skillToggles = new short[count][];
            for (int j = 0; j < SettingsScreen.skillToggles.length; ++j) {
                SettingsScreen.skillToggles[j] = new short[2];
                SettingsScreen.skillToggles[j][0] = array[j];
                SettingsScreen.skillToggles[j][1] = 1; for (int k = 0; old != null && k < old.length; ++k) { if (old[k][0] == array[j]) { SettingsScreen.skillToggles[j][1] = old[k][1]; } }
            }
        }
        // Skills wrap 3 per row, so each row beyond the first adds one line of height.
        if (count > 3) {
            // For example 7 skills give (7 - 1) / 3 = 2 extra rows, so boxHeight becomes 160 + 56
            // = 216.
            this.boxHeight += this.lineSpacing * ((count - 1) / 3);
        }
        this.left = Screen.centerX - this.width / 2;
        this.top = Screen.centerY - this.boxHeight / 2 - 5;
        this.skillCursor = 0;
        // Mode is read back from Player.combatMode: 1 gives index 0, 2 gives 1, anything else 2.
        this.optionFlag = Player.autoFlag; this.modeIndex = Player.combatMode == 1 ? 0 : (Player.combatMode == 2 ? 1 : 2);
        this.modeLabelWidth = this.font.stringWidth(Strings.skillLabel);
        this.skillLabelWidth = this.font.stringWidth(Strings.skillTypeNames[2]);
        this.layoutButtons(-2, false);
    }
    
    public final void paint(final Graphics graphics) {
        Game.resetGraphics(graphics);
        int top = this.top;
        final int n = this.left + 15;
        // The frame is animHeight wide around the screen centre, and the clip below hides content
        // outside that width, so contents appear as the frame widens.
        final int frameLeft = Screen.centerX - this.animHeight / 2;
        final int animHeight0 = this.animHeight;
        final int height0 = this.boxHeight;
        drawAnimatedDialogBox(graphics, frameLeft, top, animHeight0, height0, 0);
        graphics.clipRect(Screen.centerX - this.animHeight / 2, 0, this.animHeight, Screen.height);
        Graphics.pushClip();
        final int animHeight = this.animHeight;
        top += 12;
        graphics.setColor(-805042);
        graphics.fillRoundRect(this.left + 10, top, this.width - 20, 16, 4, 4);
        top += 3;
        UiUtil.drawLabel(graphics, Strings.autoAttack, this.left + this.width / 2, top, 2, 6, (byte)5);
        int n4;
        // n4 counts skill rows beyond the first, at three icons per row, and pushes every row
        // below the skills down.
        if (SettingsScreen.skillToggles == null) {
            n4 = 0;
        }
        else {
            n4 = (SettingsScreen.skillToggles.length - 1) / 3;
        }
        final int modeTop = top + this.lineSpacing;
        // With focus a highlight panel is drawn behind the focused row; for row 1 it covers every
        // skill row, and row 2's panel sits below them. With 5 skills n4 is 1, so row 2's panel
        // starts at modeTop - 8 + 3 * 28.
        if (Game.hasFocus() && this.scrollOffset < 3) {
            int panelHeight = this.lineSpacing;
            int n5 = modeTop - this.lineSpacing / 4 - 1 + this.scrollOffset * this.lineSpacing;
            if (this.scrollOffset == 1) {
                panelHeight = this.lineSpacing * (n4 + 1);
            }
            if (this.scrollOffset == 2) {
                n5 = modeTop - this.lineSpacing / 4 - 1 + (this.scrollOffset + n4) * this.lineSpacing;
            }
            this.drawPanel(graphics, this.left, n5, this.width, panelHeight);
        }
        Fonts.icons.drawString(graphics, Strings.skillLabel, n, modeTop, 0);
        UiUtil.drawLabel(graphics, new StringBuffer(" ").append(Strings.modeNames[this.modeIndex]).toString(), n + this.modeLabelWidth, modeTop, 0, (byte)0, (byte)7);
        final int skillTop = modeTop + this.lineSpacing;
        Fonts.icons.drawString(graphics, Strings.skillTypeNames[2], n, skillTop, 0);
        if (SettingsScreen.skillToggles != null) {
            for (int i = 0; i < SettingsScreen.skillToggles.length; ++i) {
                final ShopItem entry = ShopItem.find(SettingsScreen.skillToggles[i][0]);
                // Icons sit on a three-column grid 32 px apart (rowHeight + 8) after the label,
                // each further grid row one lineSpacing lower.
                final int n6 = n + this.skillLabelWidth + this.rowHeight / 2 + (this.rowHeight + 8) * (i % 3);
                final int n7 = skillTop + this.rowHeight / 4 + i / 3 * this.lineSpacing;
                // The keypad cursor is a white outline with a black one inside, drawn only while
                // the skills row has focus.
                if (this.scrollOffset == 1 && this.skillCursor == i) {
                    graphics.setColor(-1);
                    graphics.drawRect(n6 - this.lineSpacing / 2 - 1, n7 - this.lineSpacing / 2 - 1, this.lineSpacing + 1, this.lineSpacing);
                    graphics.setColor(0);
                    graphics.drawRect(n6 - this.lineSpacing / 2, n7 - this.lineSpacing / 2, this.lineSpacing - 2 + 1, this.lineSpacing - 2);
                }
                entry.drawIcon(graphics, n6, n7);
                // Disabled skills get a dot overlay on their icon.
                if (SettingsScreen.skillToggles[i][1] == 0) {
                    UiUtil.dotSprite.drawFrame(0, n6, n7, 0, 3, graphics);
                }
            }
        }
        else {
            Fonts.normal.drawString(graphics, new StringBuffer(" ").append(Strings.emptyList).toString(), n + this.skillLabelWidth, skillTop, 0);
        }
        // The checkbox row sits below the last skill row, e.g. with n4 = 1 it is 2 * 28 below
        // skillTop.
        final int n8 = skillTop + this.lineSpacing * (n4 + 1);
        graphics.drawImage(UiUtil.checkboxImage, n + 5, n8 + 5, 3);
        if (this.optionFlag == 1) {
            UiUtil.checkMarks.drawFrame(2, n + 5, n8 + 5, 0, 3, graphics);
        }
        Fonts.icons.drawString(graphics, Strings.autoUseReviveItem, n + 15, n8, 0);
        this.paintTip(graphics);
        if (this.buttons != null) {
            for (int j = 0; j < this.buttons.size(); ++j) {
                final Button button;
                (button = (Button)this.buttons.get(j)).draw(graphics, button.x, button.y);
            }
        }
        Graphics.endClip();
    }
    
    /**
     * Fills the row band between the dialog margins, narrowing the passed width by margin on both
     * sides.
     */
    public final void drawPanel(Graphics graphics, final int n, int n2, int n3, int n4) {
        graphics.setColor(-2458);
        graphics.fillRect(n + this.margin, n2, n3 - (this.margin << 1), n4);
    }
    
    public final void update() {
        this.updateTip();
        if (this.closing) {
            this.shrinkHeight();
        }
        else {
            this.growHeight();
            // Keys are read only with focus, and the save button is then marked focused exactly
            // when row 3 has focus.
            if (Game.hasFocus()) {
                this.updateInput();
            }
            this.updateButtons();
            if (Game.hasFocus()) {
                if (this.scrollOffset == 3) {
                    this.saveButton.focused = true;
                }
                else {
                    this.saveButton.focused = false;
                }
            }
        }
    }
    
    public final void updateInput() {
        // Up and down move focus between rows 0 and 3 and stop at the ends instead of wrapping.
        if (Game.isKeyDown(1)) {
            if (this.scrollOffset > 0) {
                --this.scrollOffset;
            }
            Game.consumeKey(1);
        }
        else if (Game.isKeyDown(3)) {
            if (this.scrollOffset < 3) {
                ++this.scrollOffset;
            }
            Game.consumeKey(3);
        }
        else if (Game.isKeyDown(0)) {
            // Left and right change the value in the focused row through moveSelection.
            this.moveSelection(-1);
            Game.consumeKey(0);
        }
        else if (Game.isKeyDown(2)) {
            this.moveSelection(1);
            Game.consumeKey(2);
        }
        else if (Game.keys[5]) {
            // Fire on row 1 flips the focused skill and shows a tip of skillUseOptions[3] or [4],
            // chosen by the new state, plus the skill name; on row 3 it presses the selected
            // button, and rows 0 and 2 ignore it.
            Game.clearKey(5);
            if (this.scrollOffset == 1) {
                if (SettingsScreen.skillToggles != null) {
                    if (SettingsScreen.skillToggles[this.skillCursor][1] == 0) {
                        SettingsScreen.skillToggles[this.skillCursor][1] = 1;
                    }
                    else {
                        SettingsScreen.skillToggles[this.skillCursor][1] = 0;
                    }
                    final ShopItem entry;
                    if ((entry = ShopItem.find(SettingsScreen.skillToggles[this.skillCursor][0])) != null) {
                        this.setTip(new StringBuffer(String.valueOf(Strings.skillUseOptions[3 + SettingsScreen.skillToggles[this.skillCursor][1]])).append(entry.name).toString());
                    }
                }
            }
            else if (this.scrollOffset == 3 && this.buttons != null && this.selectedIndex < this.buttons.size()) {
                ((Button)this.buttons.get(this.selectedIndex)).press();
            }
        }
        this.postInput();
    }
    
    private void moveSelection(final int n) {
        if (this.scrollOffset == 0) {
            // Key changes clamp at the first and last mode, whereas taps wrap.
            this.modeIndex += n;
            if (this.modeIndex < 0) {
                this.modeIndex = 0;
            }
            if (this.modeIndex >= Strings.modeNames.length) {
                this.modeIndex = Strings.modeNames.length - 1;
            }
            // The mode 1 tip appends the name of the first entry in Player.listSkill, whether or
            // not that entry is a type-2 skill.
            String s = Strings.toggleHints[this.modeIndex];
            ShopItem entry;
            if (this.modeIndex == 1 && Player.listSkill.size() > 0 && (entry = (ShopItem)Player.listSkill.get(0)) != null) {
                s = new StringBuffer(String.valueOf(s)).append(entry.name).toString();
            }
            this.setTip(s);
        }
        else if (this.scrollOffset == 1) {
            if (SettingsScreen.skillToggles != null) {
                this.skillCursor += n;
                if (this.skillCursor < 0) {
                    this.skillCursor = 0;
                }
                if (this.skillCursor >= SettingsScreen.skillToggles.length) {
                    this.skillCursor = SettingsScreen.skillToggles.length - 1;
                }
            }
        }
        else if (this.scrollOffset == 2) {
            // On the checkbox row either direction just flips the flag.
            if (this.optionFlag == 0) {
                this.optionFlag = 1;
            }
            else {
                this.optionFlag = 0;
            }
            this.setTip(new StringBuffer(this.optionFlag == 1 ? Strings.on : Strings.off).append(Strings.autoUseReviveItem).toString());
        }
    }
    
    public final void updateButtons() {
        final int top = this.top;
        final int n = this.left + 15;
        // Hit areas follow paint's rows: the mode row starts at top + 15 + 24 - 6 = top + 33, the
        // skill block one lineSpacing lower, and the checkbox row after the skill block's (n3 + 1)
        // lines.
        final int n2 = top + (15 + this.rowHeight - this.rowHeight / 4);
        if (Game.pointerPressed) {
            // Tapping the mode row cycles modeIndex, wrapping to 0 after the last name.
            if (Game.pressedIn(n + 10, n2, this.width, this.lineSpacing)) {
                ++this.modeIndex;
                if (this.modeIndex >= Strings.modeNames.length) {
                    this.modeIndex = 0;
                }
                String s = Strings.toggleHints[this.modeIndex];
                Game.pointerPressed = false;
                ShopItem entry;
                if (this.modeIndex == 1 && Player.listSkill.size() > 0 && (entry = (ShopItem)Player.listSkill.get(0)) != null) {
                    s = new StringBuffer(String.valueOf(s)).append(entry.name).toString();
                }
                this.setTip(s);
            }
            int n3;
            if (SettingsScreen.skillToggles == null) {
                n3 = 0;
            }
            else {
                n3 = (SettingsScreen.skillToggles.length - 1) / 3;
            }
            final int n4 = (n3 + 1) * this.lineSpacing;
            if (Game.pressedIn(n + 10, n2 + this.lineSpacing, this.width, n4) && SettingsScreen.skillToggles != null) {
                if (SettingsScreen.skillToggles != null) {
                    for (int i = 0; i < SettingsScreen.skillToggles.length; ++i) {
                        // Each skill hit box is as wide as the icon spacing (rowHeight + 8), so
                        // neighbouring boxes do not overlap.
                        if (Game.pressedIn(n + this.skillLabelWidth + (this.rowHeight + 8) * (i % 3) - 4, n2 + this.lineSpacing - this.rowHeight / 4 + i / 3 * this.lineSpacing, this.rowHeight + 8, this.lineSpacing)) {
                            if (SettingsScreen.skillToggles[i][1] == 0) {
                                SettingsScreen.skillToggles[i][1] = 1;
                            }
                            else {
                                SettingsScreen.skillToggles[i][1] = 0;
                            }
                            final ShopItem entry2;
                            if ((entry2 = ShopItem.find(SettingsScreen.skillToggles[i][0])) != null) {
                                this.setTip(new StringBuffer(String.valueOf(Strings.skillUseOptions[3 + SettingsScreen.skillToggles[i][1]])).append(entry2.name).toString());
                            }
                        }
                    }
                }
                // The tap is consumed anywhere in the skill block, even between icons.
                Game.pointerPressed = false;
            }
            // Tapping the checkbox row flips the flag and shows its tip.
            if (Game.pressedIn(n, n2 + this.lineSpacing + n4, this.width, this.lineSpacing)) {
                if (this.optionFlag == 0) {
                    this.optionFlag = 1;
                }
                else {
                    this.optionFlag = 0;
                }
                this.setTip(new StringBuffer(this.optionFlag == 1 ? Strings.on : Strings.off).append(Strings.autoUseReviveItem).toString());
                Game.pointerPressed = false;
            }
        }
        super.updateButtons();
    }
}
