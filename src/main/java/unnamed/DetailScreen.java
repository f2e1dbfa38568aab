/*
 * Shows the details of one Item in a panel sized from ItemListScreen.instance, so that instance
 * must exist before this screen is built. The constructor wraps each entry's text, adds a single
 * close button and sizes the ScrollBar from the entry count. Each frame, update clamps the scroll
 * offset and copies it to accentBar, and processInput moves the button selection and the scroll
 * row from keys. render then draws the header, the entries shifted and clipped to the view, and
 * the buttons. The close button sends action -1 to onScroll, which shows ItemListScreen.instance
 * again.
 */
package unnamed;

public final class DetailScreen extends ButtonRow {
	/**
	 * Set by ItemListScreen.onScroll each time a row's select action opens a detail screen.
	 */
	public static DetailScreen currentDetail;
	private ScrollBar scrollBar;
	private Item item;
	private Button closeButton;
	private ObjectList buttons;
	/**
	 * selectedIndex indexes buttons, and scrollRow is the entry the view centres on when scrolling
	 * by keys.
	 */
	private int selectedIndex, scrollRow, viewHeight, padding;
	private ScrollTrack accentBar;
	public DetailScreen(byte style, Item item) {
		super(style);
		this.buttons = new ObjectList();
		this.scrollRow = 0;
		this.accentBar = new ScrollTrack();
		this.item = item;
		// Wide lists leave a 20-pixel margin, so a width of 200 gives 180, while a width of 180
		// stays 180.
		if (ItemListScreen.instance.width > 180)
			this.width = ItemListScreen.instance.width - 20;
		else
			this.width = ItemListScreen.instance.width;
		this.height = ItemListScreen.instance.height;
		this.left = Screen.centerX - this.width / 2;
		this.top = Screen.centerY - this.height / 2;
		this.selectedIndex = 0;
		this.scrollRow = 0;
		this.rowSpacing = 29;
		this.padding = 5;
		// The 80 pixels cover the title bar, the level and hint lines and the gaps around the
		// entry box.
		this.viewHeight = this.height - 80 - Button.buttonHeight;
		this.closeButton = new Button(Strings.closeLabel, -1, this);
		this.buttons.clear();
		this.buttons.add(this.closeButton);
		layoutRow(0, buttons);
		// For 10 entries, rowSpacing 29, viewHeight 80 and padding 5, this is 290 - 80 + 10 = 220;
		// it is zero or negative when every entry fits.
		final int maxScroll = item.info.entryCount * this.rowSpacing - this.viewHeight + (this.padding << 1);
		this.scrollBar = new ScrollBar(this.left + 10, this.top + 68, this.width - 20 - this.padding, this.viewHeight, 0, 0, maxScroll, true);
		this.accentBar.setBounds(this.left + this.width - 10, this.top + 69, this.viewHeight, -7967666);
		for (int i = 0; i < item.info.entries.size(); i++) {
			final Entry entry = (Entry) item.info.entries.get(i);
			// Wrapping uses 70 pixels less than the panel width, which leaves room for the insets
			// and the accent bar.
			entry.text = Fonts.small.wrap(entry.label + " " + entry.value, this.width - 70);
		}
	}
	/**
	 * Action -1 comes from the close button; action 0 sends message 1 with the item id cast to a
	 * byte.
	 */
	public final void onScroll(int action, int id) {
		switch (action) {
		case -1:
			ItemListScreen.instance.showScreen(Game.BACK);
			return;
		case 0:
			NetworkClient.get().send((byte) 1, (byte) this.item.id);
			break;
		default:
			break;
		}
	}
	public final void render(Graphics graphics) {
		if (overlay != null)
			overlay.render(graphics);
		Game.prepare(graphics);
		final int x = this.left + 10;
		final int y = this.top + 38;
		drawFrame(graphics, this.left, this.top, this.width, this.height, 0);
		graphics.setColor(-805042);
		graphics.fillRoundRect(this.left + 10, this.top + 16, this.width - 20, 16, 4, 4);
		UiUtil.drawString(graphics, Strings.heading, this.left + this.width / 2, this.top + 18, 2, 6, 5);
		Fonts.body.draw(graphics, Strings.levelLabel + " " + Camera.format(this.item.info.value) + " ", x, y, 0);
		Fonts.body.draw(graphics, Strings.hint, x, y + 14, 0);
		// The box starts at top + 68, the same rectangle that the clip and the ScrollBar use.
		UiUtil.drawBox(graphics, x, y + 30, this.width - 20 - this.padding, this.viewHeight, (byte) 0, 4);
		Game.prepare(graphics);
		// clip to the entry area and shift it by the scroll offset
		graphics.setClip(this.left + 10, this.top + 68, this.width - 20 - this.padding, this.viewHeight);
		Graphics.pushState();
		Graphics.popState();
		// Entries are painted at fixed positions, so translating by the negative offset is what
		// scrolls them inside the clip.
		graphics.translate(0, -this.scrollBar.offset);
		paintItems(graphics, this.left + 10, this.top + 73);
		Game.prepare(graphics);
		Graphics.endClip();
		Graphics.endGroup();
		Game.prepare(graphics);
		// A range of zero or less means every entry fits, so no scroll indicator is drawn.
		if (this.scrollBar.range > 0)
			this.accentBar.render(graphics);
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); i++) {
				final Button button = (Button) this.buttons.get(i);
				button.render(graphics, button.left, button.top);
			}
		}
	}
	public final void update() {
		if (this.overlay != null)
			this.overlay.update();
		super.update();
		// The offset is clamped before accentBar copies it, so the indicator never shows a
		// position outside the range.
		this.scrollBar.clamp();
		this.accentBar.setRange(this.scrollBar.offset, this.scrollBar.range);
	}
	public final void processInput() {
		if (this.buttons != null) {
			final int count = this.buttons.size();
			if (Game.hasInput() && count > 0) {
				final int previous = this.selectedIndex;
				// Keys 0 and 2 move between buttons, and keys 1 and 3 below scroll the entries;
				// consuming each key stops it from being handled again.
				if (Game.isPressed(0)) {
					this.selectedIndex--;
					Game.consume(0);
				} else if (Game.isPressed(2)) {
					this.selectedIndex++;
					Game.consume(2);
				}
				this.selectedIndex = UiUtil.clamp(this.selectedIndex, count - 1, false);
				// The selected flags are rewritten only when the index has really changed.
				if (previous != this.selectedIndex && Game.hasInput()) {
					for (int i = 0; i < count; i++) {
						final Button button = (Button) this.buttons.get(i);
						if (i == this.selectedIndex)
							button.selected = true;
						else
							button.selected = false;
					}
				}
			}
		}
		// rowIndex only records whether a scroll key was pressed this frame.
		int rowIndex = 0;
		if (Game.isPressed(1)) {
			this.scrollRow--;
			Game.consume(1);
			rowIndex = 1;
		} else if (Game.isPressed(3)) {
			this.scrollRow++;
			Game.consume(3);
			rowIndex = 1;
		}
		if (rowIndex != 0) {
			this.scrollRow = UiUtil.clamp(this.scrollRow, this.item.info.entryCount - 1, false);
			// This centres the row in the view: scrollRow 3, rowSpacing 29 and viewHeight 80 give
			// 4 * 29 - 40 = 76.
			this.scrollBar.scrollTo((this.scrollRow + 1) * this.rowSpacing - this.viewHeight / 2);
		}
		// The key is released before the press, so holding it down fires the button only once.
		if (Game.keys[5]) {
			Game.releaseKey(5);
			if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
				((Button) this.buttons.get(this.selectedIndex)).press();
			}
		}
		handleClick();
	}
	public final void updateButtons() {
		super.updateButtons();
		this.scrollBar.update();
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); i++) {
				final Button button = (Button) this.buttons.get(i);
				button.update();
			}
		}
	}
	private void paintItems(Graphics graphics, int x, int y) {
		if (this.item == null)
			return;
		// Entries are counted by entryCount but read from entries, so entryCount must not exceed
		// entries.size().
		for (int i = 0; i < this.item.info.entryCount; i++) {
			final Entry entry = (Entry) this.item.info.entries.get(i);
			entry.render(graphics, x + this.padding, y);
			y += this.rowSpacing;
		}
	}
}
