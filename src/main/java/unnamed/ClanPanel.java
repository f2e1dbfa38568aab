/*
 * Shows one clan's details in four stacked sections, general info, level, stats and description,
 * drawn in a single scrolled and clipped column. setBounds must run before draw or input handling:
 * it measures label widths, wraps the description and builds the scroller whose range covers all
 * rows. Keyboard input moves selectedIndex between the sections, or selectedRow between stat rows,
 * and picks which button acts as primary, while taps hit-test the same sections by row offsets.
 * Buttons route back through onButton, which sends the matching requests through NetworkClient or
 * opens a dialog for a new description. Raising stats and levelling up are offered only when
 * Player2.clanRole is 0, editing the description also when it is 1.
 */
package unnamed;

public final class ClanPanel extends Widget {

    /**
     * Pixel width of each field label in smallFont, used as the x offset where that field's value
     * starts.
     */
    private int[] columnWidths;
    private static Fonts smallFont;
    private static Fonts boldFont;
    public PlayerInfo clan;
    /**
     * The description wrapped to the panel width less 6; stays null when setBounds finds no clan.
     */
    private String[] wrappedLines;
    private Button joinButton;
    private Button inviteButton;
    private Button leaveButton;
    /**
     * Index of the highlighted stat row, sent as the stat to raise when button 1 fires.
     */
    private int selectedRow = 0;
    private Dialog inputPanel;
    /**
     * Rows reserved for the description: its wrapped line count, but never fewer than 2; setBounds
     * adds them to the scroll range.
     */
    private int visibleRows = 2;
    /**
     * Tick of the last emblem frame change and the frame now shown; draw advances both.
     */
    private int lastBlinkTick = 0;
    private int blinkFrame = 0;
    /**
     * Top row, in units of rowHeight, of the section for each selectedIndex value, used by
     * scrollToSelection; index 0 keeps its default of 0.
     */
    private int rowOffsets[] = new int[6];

    public ClanPanel(String title, byte kind, PlayerInfo clan) {
        super(title, (byte) 5);
        this.rowOffsets[1] = 4;
        this.rowOffsets[2] = 8;
        this.rowOffsets[3] = 16;
        this.rowOffsets[4] = 20;
        this.rowOffsets[5] = 20;
        this.clan = clan;
    }

    /**
     * Button ids: 1 raises the stat at selectedRow with request 6, 2 opens a text dialog whose
     * confirm button returns here as id 4, 3 sends request 13, and 4 sends the typed description
     * with request 5.
     */
    public final void onButton(int buttonId, int arg) {
        switch(buttonId) {
        case 1:
            NetworkClient.getInstance().sendRequest((byte) 6, "", 1, (byte) this.selectedRow);
            return;
        case 2:
            this.inputPanel = new Dialog();
            this.inputPanel.setup(Strings.descriptionTitle, new Button(Strings.changeLabel, 4, this), false, Strings.descriptionPrompt);
            Game.showDialog(this.inputPanel);
            return;
        case 3:
            NetworkClient.getInstance().sendRequest((byte) 13, "", 0, (byte) 0);
            return;
        case 4:
            String text;
            // Empty input sends nothing, but the dialog closes either way.
            if((text = this.inputPanel.input.getText()).length() > 0) {
                NetworkClient.getInstance().sendRequest((byte) 5, text, 0, (byte) 0);
            }

            Game.closeDialog();
        default:
        }
    }

    public final void setBounds(int x, int y, int width, int height, int margin, int gap) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.margin = margin;
        this.gap = gap;
        // Rows are 4 pixels taller than a text line.
        this.rowHeight = Game.lineHeight + 4;
        // The fonts live in static fields shared by every panel and are only set here, so draw
        // depends on setBounds having run.
        smallFont = Fonts.smallFont;
        boldFont = Fonts.boldFont;
        this.columnWidths = new int[Strings.clanFieldLabels.length];

        for(int i = 0; i < Strings.clanFieldLabels.length; ++i) {
            this.columnWidths[i] = smallFont.stringWidth(Strings.clanFieldLabels[i]);
        }

        this.wrappedLines = null;
        if(this.clan != null) {
            this.wrapText(this.clan.description, width - 6);
        }

        // Rows cover every field label, three more section headers and each stat, plus the
        // description rows added below.
        int totalRows = Strings.clanFieldLabels.length + 3 + Strings.clanStatNames.length;
        this.visibleRows = 2;
        if(this.wrappedLines != null) {
            this.visibleRows = this.wrappedLines.length;
        }

        if(this.visibleRows < 2) {
            this.visibleRows = 2;
        }

        totalRows += this.visibleRows;
        // Maximum scroll is the total content height plus 5 minus the view height; 17 rows of 20
        // pixels in a 200 pixel view give 145.
        this.scroller = new ScrollBar(x, y, width, height, this.rowHeight, 0, totalRows * this.rowHeight + 5 - height, true);
        this.selectedIndex = 0;
        // Each button's id picks its branch in onButton: 1 raises a stat, 2 edits the description,
        // 3 sends request 13.
        this.inviteButton = new Button(Strings.upgradeLabel, 1, this);
        this.joinButton = new Button(Strings.changeLabel, 2, this);
        this.leaveButton = new Button(Strings.levelUpLabel, 3, this);
    }

    public final void wrapText(String text, int width) {
        this.wrappedLines = boldFont.wrap(text, width);
    }

    public final void draw(Graphics g) {
        g.setClip(this.x - this.margin, this.y - 2, this.width + (this.margin << 1), this.height + 2);
        Graphics.beginClip();
        Graphics.beginTranslate();
        g.translate(0, -this.scroller.position);
        int yOff = this.y;
        int xOff = this.x + 2;
        int columnIndex;
        // The first section spans four rows, its header and three fields, and is highlighted while
        // selected.
        drawSection(g, (byte) 3, (byte) -1, 0, this.rowHeight << 2, yOff, this.selectedIndex == 0);
        // Each header ornament is a 51 by 20 region drawn left of centre and again with transform
        // 2 right of centre; region row 0 serves this section, row 20 the level and stats
        // sections, row 40 the description.
        g.drawRegion(UiUtil.sectionHeader, 0, 0, 51, 20, 0, this.x + this.width / 2 - 51, yOff + 1, 0);
        g.drawRegion(UiUtil.sectionHeader, 0, 0, 51, 20, 2, this.x + this.width / 2, yOff + 1, 0);
        Fonts.normalFont.drawString(g, Strings.clanInfoTitle, xOff + this.width / 2, yOff + 3, 2);
        yOff += this.rowHeight + 2;

        for(columnIndex = 0; columnIndex < 3; ++columnIndex) {
            smallFont.drawString(g, Strings.clanFieldLabels[columnIndex], xOff, yOff, 0);
            if(columnIndex == 0) {
                boldFont.drawString(g, this.clan.name, xOff + this.columnWidths[columnIndex], yOff, 0);
            } else if(columnIndex == 1) {
                boldFont.drawString(g, this.clan.leaderName, xOff + this.columnWidths[columnIndex], yOff, 0);
            } else {
                Animation2 animation;
                if(columnIndex == 2 && (animation = Animations.get(this.clan.emblemId)) != null && animation.image != null) {
                    // A frameCount of -1 means the frames are not loaded yet, so they are loaded
                    // on first draw.
                    if(animation.frameCount == -1) {
                        animation.loadFrames();
                    }

                    if(animation.frameCount <= 1) {
                        g.drawImage(animation.image, xOff + this.columnWidths[columnIndex] + 11, yOff + 4, 3);
                    } else {
                        // the last frame is held longer than the others
                        byte center = this.blinkFrame >= animation.frameCount - 1?(byte) 15:(byte) 3;
                        // The frame advances once more than 3 ticks have passed since the last
                        // change, or more than 15 while the last frame is shown, and wraps back to
                        // frame 0.
                        if(RandomUtil.abs(Game.tick - this.lastBlinkTick) > center) {
                            ++this.blinkFrame;
                            if(this.blinkFrame >= animation.frameCount) {
                                this.blinkFrame = 0;
                            }

                            this.lastBlinkTick = Game.tick;
                        }

                        // Frames are stacked vertically as frameSize squares, so frame n starts at
                        // n * frameSize.
                        g.drawRegion(animation.image, 0, this.blinkFrame * animation.frameSize, animation.frameSize, animation.frameSize, 0, xOff + this.columnWidths[columnIndex] + 11, yOff + 4, 3);
                    }
                }
            }

            yOff += this.rowHeight;
        }

        drawSection(g, (byte) 0, (byte) -1, 0, this.rowHeight * 5, yOff, this.selectedIndex == 1);
        g.drawRegion(UiUtil.sectionHeader, 0, 20, 51, 20, 0, this.x + this.width / 2 - 51, yOff + 1, 0);
        g.drawRegion(UiUtil.sectionHeader, 0, 20, 51, 20, 2, this.x + this.width / 2, yOff + 1, 0);
        Fonts.normalFont.drawString(g, Strings.clanLevelTitle, xOff + this.width / 2, yOff + 3, 2);
        yOff += this.rowHeight + 2;
        int yPos;
        // A pending level up is marked with an animated sprite only for clanRole 0; the sprite is
        // loaded on first need and steps one frame every 3 ticks.
        if(this.clan.levelUpState > 0 && Player2.clanRole == 0) {
            if(UiUtil.clanLevelUpSprite == null) {
                UiUtil.clanLevelUpSprite = SpriteSheet.load("/interface/clanlevelup.png", 12, 12);
            }

            yPos = Game.tick / 3 % UiUtil.clanLevelUpSprite.frameCount;
            UiUtil.clanLevelUpSprite.drawFrame(yPos, xOff + (this.width / 5 << 1) - 8, yOff + 5, 0, 3, g);
        }

        for(columnIndex = 3; columnIndex < 7; ++columnIndex) {
            smallFont.drawString(g, Strings.clanFieldLabels[columnIndex], xOff, yOff, 0);
            if(columnIndex == 3) {
                if(this.clan.levelUpState == 2 && Player2.clanRole == 0) {
                    // With levelUpState 2 for clanRole 0 the ready text replaces the experience
                    // figures. Second column items start at width / 5 << 1, two fifths of the
                    // width, which is 80 for width 200.
                    boldFont.drawString(g, Strings.levelUpReadyText, xOff + (this.width / 5 << 1), yOff, 0);
                } else {
                    smallFont.drawString(g, Strings.experienceLabel, xOff + (this.width / 5 << 1), yOff, 0);
                    // The figures follow the label, so their x adds the label's measured width.
                    yPos = smallFont.stringWidth(Strings.experienceLabel);
                    boldFont.drawString(g, new StringBuffer(String.valueOf(this.clan.experience)).append("/").append(this.clan.experienceNeeded).toString(), xOff + (this.width / 5 << 1) + yPos, yOff, 0);
                }

                boldFont.drawString(g, new StringBuffer().append(this.clan.level).toString(), xOff + this.columnWidths[columnIndex], yOff, 0);
            } else if(columnIndex == 4) {
                boldFont.drawString(g, new StringBuffer(String.valueOf(this.clan.memberCount)).append("/").append(this.clan.maxMembers).toString(), xOff + this.columnWidths[columnIndex], yOff, 0);
                smallFont.drawString(g, Strings.rankLabel, xOff + (this.width / 5 << 1), yOff, 0);
                yPos = smallFont.stringWidth(Strings.rankLabel);
                boldFont.drawString(g, new StringBuffer(String.valueOf(this.clan.rank)).toString(), xOff + (this.width / 5 << 1) + yPos, yOff, 0);
            } else if(columnIndex == 5) {
                smallFont.drawString(g, Strings.winsLabel, xOff + (this.width / 5 << 1), yOff, 0);
                yPos = smallFont.stringWidth(Strings.winsLabel);
                boldFont.drawString(g, new StringBuffer(String.valueOf(this.clan.wins)).toString(), xOff + (this.width / 5 << 1) + yPos, yOff, 0);
                boldFont.drawString(g, new StringBuffer().append(this.clan.treasury).toString(), xOff + this.columnWidths[columnIndex], yOff, 0);
            } else if(columnIndex == 6) {
                boldFont.drawString(g, new StringBuffer(String.valueOf(this.clan.reputation)).toString(), xOff + this.columnWidths[columnIndex], yOff, 0);
                smallFont.drawString(g, new StringBuffer(String.valueOf(Strings.honorLabel)).append(": ").toString(), xOff + (this.width / 5 << 1), yOff, 0);
                yPos = smallFont.stringWidth(new StringBuffer(String.valueOf(Strings.honorLabel)).append(": ").toString());
                boldFont.drawString(g, new StringBuffer(String.valueOf(this.clan.honor)).toString(), xOff + (this.width / 5 << 1) + yPos, yOff, 0);
            }

            yOff += this.rowHeight;
        }

        drawSection(g, (byte) 0, (byte) -1, 0, this.rowHeight * (Strings.clanStatNames.length + 1), yOff, this.selectedIndex == 2);
        g.drawRegion(UiUtil.sectionHeader, 0, 20, 51, 20, 0, this.x + this.width / 2 - 51, yOff + 1, 0);
        g.drawRegion(UiUtil.sectionHeader, 0, 20, 51, 20, 2, this.x + this.width / 2, yOff + 1, 0);
        Fonts.normalFont.drawString(g, Strings.clanStatsTitle, xOff + this.width / 2, yOff + 3, 2);
        int permissionY = 0;
        // With unspent points the header shows +N and permissionY switches the upgrade icon to its
        // second 12 pixel row.
        if(this.clan.statPoints > 0) {
            Fonts.accentFont.drawString(g, new StringBuffer("+").append(this.clan.statPoints).toString(), xOff + this.width - 2, yOff + 3, 1);
            permissionY = 1;
        }

        yOff += this.rowHeight + 2;

        for(yPos = 0; yPos < Strings.clanStatNames.length; ++yPos) {
            smallFont.drawString(g, Strings.clanStatNames[yPos], xOff + 55, yOff, 1);
            Camera.drawBar(g, (byte) 103, this.clan.stats[yPos], this.clan.maxStat, xOff + 59, yOff + 1, 0, 10, this.width - 80, 0, false, 0, false, 0);
            if(Player2.clanRole == 0) {
                g.drawRegion(UiUtil.upgradeIcon, 0, permissionY * 12, 12, 12, 0, xOff + this.width - 10, yOff + 6, 3);
                // The selected stat row blinks by overdrawing icon row 0 on 3 of every 10 ticks.
                if(this.selectedIndex == 2 && Game.tick % 10 > 6 && yPos == this.selectedRow) {
                    g.drawRegion(UiUtil.upgradeIcon, 0, 0, 12, 12, 0, xOff + this.width - 10, yOff + 6, 3);
                }
            }

            yOff += this.rowHeight;
        }

        // The description section is visibleRows plus its header, so it is at least 3 rows tall
        // even for a short text.
        drawSection(g, (byte) 1, (byte) -1, 0, this.rowHeight * (this.visibleRows + 1), yOff, this.selectedIndex == 3);
        g.drawRegion(UiUtil.sectionHeader, 0, 40, 51, 20, 0, this.x + this.width / 2 - 51, yOff + 1, 0);
        g.drawRegion(UiUtil.sectionHeader, 0, 40, 51, 20, 2, this.x + this.width / 2, yOff + 1, 0);
        Fonts.normalFont.drawString(g, Strings.clanFieldLabels[7], xOff + this.width / 2, yOff + 3, 2);
        yOff += this.rowHeight + 3;
        if(this.wrappedLines != null) {
            for(yPos = 0; yPos < this.wrappedLines.length; ++yPos) {
                boldFont.drawString(g, this.wrappedLines[yPos], xOff, yOff, 0);
                yOff += this.rowHeight;
            }
        }

        Graphics.endTranslate();
        Graphics.endClip();
        // The parent draws after the scroll translate and clip of the content have been ended.
        super.draw(g);
    }

    public final void update() {
        this.scroller.update();
    }

    // Its scroll limit is its sections', set in setBounds: it has no rows of entries.
    public final void updateScrollLimit() {
    }

    public final void handleClick() {
        this.scroller.handleClick();
        if(Game.pointerPressed && Game.isPointerIn(this.x, this.y, this.width, this.height)) {
            // Hit regions are in content coordinates; subtracting the scroll position and adding y
            // maps them to the screen. This first region is the description section, which
            // activates the description editor for clanRole 0 or 1.
            int regionTop = (Strings.clanFieldLabels.length + 1 + Strings.clanStatNames.length + 1) * this.rowHeight;
            if(Game.hitTest(this.x, regionTop - this.scroller.position + this.y, this.width, (this.visibleRows + 1) * this.rowHeight) && (Player2.clanRole == 0 || Player2.clanRole == 1)) {
                this.joinButton.activate();
                Game.pointerPressed = false;
            }

            // The level region, 5 rows tall from row 4, activates button 3 when the local player's
            // clan has a pending level up.
            regionTop = 4 * this.rowHeight;
            if(Game.hitTest(this.x, regionTop - this.scroller.position + this.y, this.width, 5 * this.rowHeight) && Player2.clanRole == 0 && GameScreen.localPlayer.clanInfo.levelUpState > 0) {
                this.leaveButton.activate();
                Game.pointerPressed = false;
            }

            // Stat rows start after the field labels plus two rows, and are hit only while points
            // are unspent and clanRole is 0.
            regionTop = (Strings.clanFieldLabels.length + 2) * this.rowHeight;
            if(Game.hitTest(this.x, regionTop - this.scroller.position + this.y, this.width, Strings.clanStatNames.length * this.rowHeight) && GameScreen.localPlayer.clanInfo.statPoints > 0 && Player2.clanRole == 0) {
                int yOff;
                // The tapped stat is the pointer's offset below the region top divided by
                // rowHeight, so 45 pixels below with rowHeight 20 is stat 2; request 6 is sent
                // directly, and the press is consumed even when the index falls outside the stats.
                if((yOff = (Game.pointerY - (regionTop - this.scroller.position + this.y)) / this.rowHeight) >= 0 && yOff < Strings.clanStatNames.length) {
                    NetworkClient.getInstance().sendRequest((byte) 6, "", 1, (byte) yOff);
                }

                Game.pointerPressed = false;
            }
        }

    }

    public final void handleInput() {
        int previousIndex = this.selectedIndex;
        // Inside the stats section, while points can be spent, up and down walk the stat rows and
        // only leave the section past the first or last row.
        if(this.selectedIndex == 2 && Player2.clanRole == 0 && this.clan.statPoints > 0) {
            if(Game.keyPressed[2]) {
                Game.releaseKey(2);
                if(this.selectedRow > 0) {
                    --this.selectedRow;
                } else {
                    --this.selectedIndex;
                    this.scrollToSelection();
                }
            } else if(Game.keyPressed[8]) {
                Game.releaseKey(8);
                if(this.selectedRow < Strings.clanStatNames.length - 1) {
                    ++this.selectedRow;
                } else {
                    ++this.selectedIndex;
                    this.scrollToSelection();
                }
            }
        } else {
            // Elsewhere up and down step between the four sections, 0 to 3.
            if(Game.keyPressed[2]) {
                Game.releaseKey(2);
                if(this.selectedIndex > 0) {
                    --this.selectedIndex;
                }
            } else if(Game.keyPressed[8]) {
                Game.releaseKey(8);
                if(this.selectedIndex < 3) {
                    ++this.selectedIndex;
                }
            }

            if(previousIndex != this.selectedIndex) {
                this.scrollToSelection();
            }
        }

        // On a section change the primary button is cleared and then set only where that section's
        // action is allowed: raising stats, levelling up or editing the description.
        if(previousIndex != this.selectedIndex) {
            this.primaryButton = null;
            ClanPanel panel = this;
            if(this.selectedIndex == 2 && GameScreen.localPlayer.clanInfo.statPoints > 0 && Player2.clanRole == 0) {
                panel.primaryButton = panel.inviteButton;
            } else if(panel.selectedIndex == 1 && GameScreen.localPlayer.clanInfo.levelUpState > 0 && Player2.clanRole == 0) {
                panel.primaryButton = panel.leaveButton;
            } else if(panel.selectedIndex == 3 && (Player2.clanRole == 0 || Player2.clanRole == 1)) {
                panel.primaryButton = panel.joinButton;
            }
        }

        super.handleInput();
    }

    private void scrollToSelection() {
        int target = 0;
        if(this.selectedIndex >= 0 && this.selectedIndex < this.rowOffsets.length) {
            // A section is scrolled to sit a quarter of the view below the top; stats at row 8
            // with rowHeight 20 and height 160 give 8 * 20 - 40 = 120.
            target = this.rowOffsets[this.selectedIndex] * this.rowHeight - this.height / 4;
        }

        // The first section always scrolls to the top and the description to the bottom.
        if(this.selectedIndex == 0) {
            target = 0;
        }

        if(this.selectedIndex == 3) {
            target = this.scroller.maxPosition;
        }

        this.scroller.scrollTo(target);
    }
}
