/*
 * Lists items as rows, each with an action button chosen by the item's kind, under a header that
 * shows a value, in a scrollable area. The constructor builds those row buttons and the bottom
 * buttons, and the layout differs between touch and key modes. Each frame, updateButtons moves the
 * row buttons by the scroll offset and turns taps into selection or activation. onScroll then acts
 * on the chosen row: action 7 opens a DetailScreen, and actions 8 and 9 send the item id over
 * NetworkClient. DetailScreen reads the static instance for its size and returns to it when
 * closed.
 */
package unnamed;

public final class ItemListScreen extends ListPanel {
	public static ItemListScreen instance;
	private int value;
	/**
	 * One button per item, in the same order as items, so an index into items also indexes rows.
	 */
	private ObjectList rows;
	private int firstButtonId;
	private ScrollTrack divider;
	/**
	 * Width reserved for an item's info text when centring it in a row.
	 */
	private int itemTextWidth;
	public ItemListScreen(final ObjectList items, int value) {
		super((byte)0, items, Strings.levelLabel, 200, 180);
		this.rows = new ObjectList();
		this.firstButtonId = 0;
		this.divider = new ScrollTrack();
		this.itemTextWidth = 93;
		this.value = value;
		// In key mode the panel is no wider than 160 and is centred again around Screen.centerX.
		if (!Game.touchLayout) {
			if (this.width > 160)  this.width = 160;
			this.left = Screen.centerX - this.width / 2;
		}
		this.rowHeight = 55;
		this.rowSpacing = 53;
		// For example, a height of 180 leaves 180 - 55 - 10 = 115 pixels for the rows.
		this.listHeight = height - this.rowHeight - 10;
		this.buttons.clear();
		if (!Game.touchLayout) {
			this.buttons.add(cancelButton);
		}
		// On touch, the ok button sits in the header's top-right corner at left + width - 16, and
		// the bottom row holds neither button.
		if (Game.touchLayout) {
			okButton.place(left + 20 + this.width - 36, top + 16 + 8, Layout.closeStyle, "");
		} else {
			this.buttons.add(okButton);
		}
		// An index of -1 makes case 7 in onScroll keep the current selectedIndex, so the shared
		// action opens whichever row is selected.
		this.actionButton.kind = 7;
		this.actionButton.index = -1;
		for (int i = 0; i < this.items.size(); i++) {
			final Item item = (Item) this.items.get(i);
			Button button;
			// one row button per item, chosen by the item's kind
			if (item.info.kind == 0) {
				button = new Button(Strings.selectLabel, 7, i, this);
			} else if (item.info.kind == 1) {
				button = new Button(Strings.buyLabel, 8, i, this);
				button.asBuy();
			} else {
				button = new Button(Strings.sellLabel, 9, i, this);
				button.asSell();
			}
			// Row i's button starts at top + rowHeight + rowSpacing * i + 28, so row 2 sits at top
			// + 189; updateButtons applies the same formula minus the scroll offset.
			button.place(this.left + 150, this.top + this.rowHeight + this.rowSpacing * i + 28, UiUtil.buttonStyle, button.label);
			this.rows.add(button);
			// Despite its name, this keeps the first row button's width, which paintEntry reserves
			// beside the item text.
			if (this.firstButtonId == 0)
				this.firstButtonId = button.width;
		}
		layoutCentered(buttons);
		this.divider.setBounds(this.left + this.width - 20 + this.margin, this.top + this.rowHeight - 1, this.listHeight - this.margin, -7967666);
	}
	/**
	 * kind is used as a row index: that row's button switches to the sell label and to action 9.
	 */
	public final void markButton(byte kind) {
		final Button button = (Button) this.rows.get(kind);
		button.label = Strings.sellLabel;
		button.kind = 9;
		button.asSell();
	}
	public final void onScroll(int action, int id) {
		switch (action) {
		case 7: {
			if (id != -1) {
				this.selectedIndex = id;
			}
			final Item item = (Item) this.items.get(this.selectedIndex);
			// The DetailScreen constructor reads ItemListScreen.instance for its size, so instance
			// must already be set.
			DetailScreen.currentDetail = new DetailScreen(this.style, item);
			DetailScreen.currentDetail.showScreen(Game.BACK);
			break;
		}
		case 8: {
			this.selectedIndex = id;
			final Item item = (Item) this.items.get(this.selectedIndex);
			NetworkClient.get().send((byte) 1, (byte) item.id);
			break;
		}
		case 9: {
			this.selectedIndex = id;
			final Item item = (Item) this.items.get(this.selectedIndex);
			NetworkClient.get().send((byte) 1, (byte) item.id);
			break;
		}
		default:
			break;
		}
		// The parent class's onScroll runs after every action, including the three handled above.
		super.onScroll(action, id);
	}
	public final void activate() {
		// With no items there is nothing to select, so no menu is shown.
		if (this.items.size() == 0)
			return;
		this.selectedItem = (Item) this.items.get(this.selectedIndex);
		if (this.selectedItem != null) {
			final ObjectList menu = new ObjectList();
			menu.add(this.actionButton);
			Game.menu.showMenu(menu, 2, Strings.itemMenuTitle);
		}
	}
	public final void onConfirm() {
		final ObjectList menu = new ObjectList();
		String title = Strings.optionsTitle;
		// Only in key layout does the menu hold the selected row's button; on touch it opens with
		// just the title.
		if (this.items.size() > 0) {
			this.selectedItem = (Item) this.items.get(this.selectedIndex);
			if (this.selectedItem != null && !Game.touchLayout) {
				menu.add((Button) this.rows.get(this.selectedIndex));
			}
		}
		Game.menu.showMenu(menu, 2, title);
	}
	public final void render(Graphics graphics) {
		if (overlay != null)
			overlay.render(graphics);
		if (Game.state == Game.stateClosed)
			return;
		Game.prepare(graphics);
		paintHeader(graphics);
		okButton.render(graphics, okButton.left, okButton.top);
		final int x = this.left + 20;
		int y = this.top + this.rowHeight;
		paintFrame(graphics);
		if (!this.loading) {
			if (this.selectedIndex >= 0) {
				paintSelection(graphics, x, y - 1, this.width - 40);
			}
			for (int i = 0; i < this.items.size(); i++) {
				// only rows that are at least partly visible are painted
				if (y - this.scrollBar.offset + this.rowSpacing >= this.rowHeight + this.top && y - this.scrollBar.offset - this.rowSpacing <= this.rowHeight + this.listHeight + this.top) {
					paintEntry(graphics, (Item) this.items.get(i), x, y, i, this.width - 40);
				}
				y += this.rowSpacing;
			}
		} else {
			// The spinner advances one frame every six ticks and wraps around at its frame count.
			ResultDialog.spinner.draw(Game.frameCounter / 6 % ResultDialog.spinner.count, this.left + this.width / 2, y + this.rowSpacing, 0, 3, graphics);
		}
		Graphics.endClip();
		Graphics.endGroup();
		Game.prepare(graphics);
		if (this.scrollBar.range > 0) {
			divider.render(graphics);
		}
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); i++) {
				final Button button = (Button) this.buttons.get(i);
				button.render(graphics, button.left, button.top);
			}
		}
		if (this.rightSoftkey != null) {
			this.rightSoftkey.render(graphics, this.rightSoftkey.left, this.rightSoftkey.top);
		}
	}
	/**
	 * Each row is 48 pixels tall: a background, an 11-pixel title strip with the level text, then
	 * the item's info centred below it.
	 */
	public final void paintEntry(final Graphics graphics, final Item item, final int x, final int y, final int index, final int rowWidth) {
		if (item == null)
			return;
		graphics.setColor(-2573687);
		graphics.fillRect(x, y, rowWidth, 48);
		graphics.setColor(-5271191);
		graphics.fillRect(x + 2, y + 2, rowWidth - 4, 11);
		UiUtil.drawString(graphics, Strings.levelLabel + " " + Camera.format(item.info.value) + " " + Strings.suffix, x + rowWidth / 2, y + 2, 2, (byte) 5);
		if (Game.touchLayout) {
			final Button button = (Button) this.rows.get(index);
			button.render(graphics);
		}
		int offsetX;
		// For rowWidth 120 and itemTextWidth 93, key mode gives (120 - 93) / 2 = 13; on touch, a
		// 40-pixel button gives -9, which the clamp below raises to 0.
		if (Game.touchLayout)
			offsetX = (rowWidth - itemTextWidth - firstButtonId - 5) / 2;
		else
			offsetX = (rowWidth - itemTextWidth) / 2;
		if (offsetX < 0)
			offsetX = 0;
		// Only a selected row whose text band lies fully inside the list area is drawn highlighted
		// and clipped to its text column; every other row resets the flag.
		if (this.selectedIndex == index && y - this.scrollBar.offset + 16 > this.top + this.rowHeight && y - this.scrollBar.offset + 16 + 29 < this.top + this.rowHeight + this.listHeight - this.margin) {
			graphics.setClip(x + offsetX, y, itemTextWidth + 1, this.rowSpacing);
			Graphics.pushState();
			Graphics.popState();
			item.info.highlighted = true;
			item.info.render(graphics, x + offsetX, y + 2 + 14);
			Graphics.endGroup();
			paintFrame(graphics);
			return;
		}
		item.info.highlighted = false;
		item.info.render(graphics, x + offsetX, y + 2 + 14);
	}
	public final void paintSelection(Graphics graphics, int x, int y, int rowWidth) {
		graphics.setColor(-4840926);
		// The 49-pixel-high outline surrounds the 48-pixel row background, offset by the selected
		// row's position.
		graphics.drawRect(x - 1, y + this.selectedIndex * this.rowSpacing, rowWidth + 1, 49);
	}
	public final void paintHeader(Graphics graphics) {
		drawFrame(graphics, this.left, this.top, this.width, this.height, 0);
		graphics.setColor(-805042);
		graphics.fillRoundRect(this.left + 20, this.top + 16, this.width - 40, 16, 4, 4);
		UiUtil.drawString(graphics, this.title, this.left + this.width / 2, this.top + 18, 2, 6, 5);
		// The suffix label and the formatted value are drawn on either side of the horizontal
		// centre, 2 pixels from it.
		UiUtil.drawString(graphics, Strings.suffix + " :", this.left + this.width / 2 - 2, this.top + 37, 1, 1, 7);
		Fonts.label.draw(graphics, Camera.format(this.value), this.left + this.width / 2 + 2, this.top + 38, 0);
	}
	public final void update() {
		super.update();
		for (int i = 0; i < this.items.size(); i++) {
			final Item item = (Item) this.items.get(i);
			item.info.update();
		}
		// The divider mirrors the scroll offset and range each frame, just as DetailScreen's
		// accentBar does.
		this.divider.setRange(this.scrollBar.offset, this.scrollBar.range);
	}
	public final void updateButtons() {
		this.scrollBar.update();
		// On touch, each softkey keeps updating while it is active; otherwise a hit in its strip
		// at the bottom of the screen (left corner, right corner or centre) presses it.
		if (Game.touchLayout) {
			if (this.leftSoftkey != null) {
				if (this.leftSoftkey.isActive()) {
					this.leftSoftkey.update();
				} else if (Game.hitRect(0, Screen.height - Game.controlHeight - 5, Game.controlWidth << 1, Game.controlHeight + 10)) {
					this.leftSoftkey.press();
				}
			}
			if (this.rightSoftkey != null) {
				if (this.rightSoftkey.isActive()) {
					this.rightSoftkey.update();
				} else if (Game.hitRect(Screen.width - (Game.controlWidth << 1), Screen.height - Game.controlHeight - 5, Game.controlWidth << 1, Game.controlHeight + 10)) {
					this.rightSoftkey.press();
				}
			}
			if (this.centerSoftkey != null) {
				if (this.centerSoftkey.isActive()) {
					this.centerSoftkey.update();
				} else if (Game.hitRect(Screen.centerX - Game.controlWidth, Screen.height - Game.controlHeight - 5, Game.controlWidth << 1, Game.controlHeight + 10)) {
					this.centerSoftkey.press();
				}
			}
		}
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); i++) {
				final Button button = (Button) this.buttons.get(i);
				button.update();
			}
		}
		// Row buttons are moved every frame so they follow the scroll offset.
		for (int i = 0; i < this.rows.size(); i++) {
			final int rowTop = this.top + this.rowHeight + this.rowSpacing * i + 28 - this.scrollBar.offset;
			final Button button = (Button) this.rows.get(i);
			button.moveTo(this.left + 150, rowTop);
		}
		if (Game.tapped && this.items.size() > 0 && Game.tapRect(this.left, this.top + this.rowHeight, this.width, this.listHeight)) {
			Game.tapped = false;
			// first tap selects a row, a second tap on it activates it
			final int tappedRow = (Game.touchY - (this.top + this.rowHeight) + this.scrollBar.offset) / this.rowSpacing;
			if (tappedRow >= 0 && tappedRow < this.items.size()) {
				if (this.selectedIndex != tappedRow) {
					this.selectedIndex = tappedRow;
					return;
				}
				this.activate();
			}
		}
	}
	public final void layoutList() {
		// With 5 items, rowSpacing 53 and listHeight 115, the range is 265 - 115 + 2 = 152.
		final int maxScroll = this.items.size() * this.rowSpacing - this.listHeight + 2;
		this.scrollBar = new ScrollBar(this.left + 20, this.top + Game.controlHeight, this.width - 40, this.listHeight, 0, 0, maxScroll, true);
		// This centres the selection: selectedIndex 2 scrolls to 3 * 53 - 57 = 102.
		this.scrollBar.scrollTo((this.selectedIndex + 1) * this.rowSpacing - this.listHeight / 2);
	}
}
