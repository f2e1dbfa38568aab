/*
 * Shows one tab of a tabbed trade window: a scrolling list of entries for one trade type, with
 * soft-key and tap buttons that send trade requests. Until setItems supplies a list, items is null
 * and only a load button shows. Rows are chosen with keys 1 and 3 or by tapping; updateSelection
 * then picks the entry, builds its preview and, for type 3, chooses buttons by the entry's status.
 * After the selection rests for five ticks, updateHoldTimer shows the tooltip through showTooltip
 * and placeInfo. update ticks each entry's timer, and an expired entry in status 1 moves to status
 * 3.
 */
package unnamed;

public final class ItemTradeScreen extends Layout
{
	/**
	 * The buttons drawn and updated; createButtons and updateTradeButtons rebuild them.
	 */
	private ObjectList buttonList = new ObjectList();
	/**
	 * Lines drawn inside the selected item's tooltip.
	 */
	private ObjectList previewList = new ObjectList();
	/**
	 * The entry at index selected, or null when no row is chosen.
	 */
	private Entry selectedItem;
	
	private EffectTabScreen owner;
	
	private Button buyButton;
	private Button sellButton;
	private Button plusButton;
	private Button minusButton;
	private Button okButton;
	private Button maxButton;

	private ScrollBar scrollBar;
	
	private Button tooltip;
	
	/**
	 * Null means nothing is loaded yet and only the load button is shown.
	 */
	private ObjectList items;

	/**
	 * Field initializers run before this body, so wide, left and header are already set here.
	 * Types 0–6 map to icons 9, 10, 11, 7, 0, 12, 13; any other type keeps icon 0.
	 */
	public ItemTradeScreen(String title, ObjectList itemList, EffectTabScreen screen, byte tradeType)
	{
		owner = screen;
		this.title = title;
		items = null;				
		type = tradeType;
		tabType = tradeType;
		
		if(type == 0	)
			iconIndex = 9;
		else
		if(type == 1)
			iconIndex = 10;
		else
		if(type == 2)
			iconIndex = 11;
		else
		if(type == 3)
			iconIndex = 7;
		else if (type == 4)
			iconIndex = 0;
		else if (type == 5)
			iconIndex = 12;
		else if (type == 6)
			iconIndex = 13;
		
		iconSize = 28;
		
		if(wide)
			iconSize = 32;
		
		rowHeight = 44;
		
		int itemCount;
		
		if(items == null) { itemCount = 0; }
		else { itemCount = items.size(); }
		
		// The height the list can scroll. With no items it is 0 - height + 30, which is usually
		// negative.
		int viewHeight = itemCount * rowHeight - height + header * 3;		
		     
		scrollBar = new ScrollBar(left, top, width, height, 0, 0, viewHeight, true);
		
		// left is moved after the scroll bar is built, so the bar keeps the earlier left until
		// setItems builds a new one.
		left = screen.originX + columnWidth / 2 - width / 2 + 10;
		refresh();
		
		// Buttons
		createButtons();
	}

	// Create tab buttons
	private void createButtons()
	{
		tooltip = new Button(Strings.levelHint, 8, this);
		
		buttonList.clear();
		
		if (items == null) {
			okButton = new Button(Strings.loadItems, 2, this);
			UiUtil.setButtonSide(okButton, 0);
			
			buttonList.add(okButton);
			
			
			if (!Game.touchMode) {
				leftKeyButton = okButton;
			}
			leftActionButton = okButton;
			return;
		}
	
		if(type == 3) { // Merchant buttons
			
			minusButton = new Button(Strings.purchase, 3, this);
			UiUtil.setButtonSide(minusButton, 0);
			
			plusButton = new Button(Strings.exchange, 6, this);
			UiUtil.setButtonSide(plusButton, 1);
			
			maxButton = new Button(Strings.skipWait, 5, this);
			UiUtil.setButtonSide(maxButton, 1);

			return;
		}
		
		// Trade buttons
		else {
			buyButton = new Button(Strings.trade, 0, this);
			UiUtil.setButtonSide(buyButton, 0);
			
			sellButton = new Button(Strings.refreshList, 1, this);
			UiUtil.setButtonSide(sellButton, 1);
			

			buttonList.add(buyButton);
			buttonList.add(sellButton);
			
			if (!Game.touchMode) {
				rightKeyButton = sellButton;
				leftKeyButton = buyButton;
			}
			rightActionButton = sellButton;
			leftActionButton =  buyButton;			
		}
		
	}
	
	public final void onAction(int actionId, int optionId)
	{
		switch (actionId) {

			case 8: // Tooltip control events
				if (selectedItem != null) {
					// The equipment map is keyed by the baseId as text, e.g. baseId 57 looks up
					// "57".
					Entry item = (Entry) GameScreen.localPlayer.equipment.get(new StringBuffer().append(selectedItem.baseId).toString());
					
					if(optionId == 0) {
						InventoryTab.selectedIndex = item.level;
						
						previewList = Entry.buildPreviewAtLevel(selectedItem, InventoryTab.selectedIndex);
						// The badge names the level the next tap switches to: option 0 previews
						// the equipped level and labels the item's own level, and option 1 does
						// the reverse.
						tooltip.label = new StringBuffer("  +").append(selectedItem.level).toString();
						tooltip.mode = 1;
					}
					else if(optionId == 1) {
						InventoryTab.selectedIndex = 0;
						
						previewList = Entry.buildPreview(selectedItem);
						tooltip.label = new StringBuffer("  +").append(item.level).toString();
						tooltip.mode = 0;
					}
				}
				break;
	
			case 0:
				if (selectedItem == null) return;
				// Action ids map to request codes: 0→0x00, 1→0x08, 2→0x09, 3→0x05, 4→0x07, 5→0x06,
				// 6→0x0B. Each request sends a quantity of 1.
				NetworkClient.getInstance().sendTrade((byte) 0x00, type, selectedItem.slot, selectedItem.type, (short) 1);
				break;
			

			case 1:				
				NetworkClient.getInstance().sendTrade((byte) 0x08, type, (short) 0, (byte) 0, (short) 1);
				break;

			case 2:
				NetworkClient.getInstance().sendTrade((byte) 0x09, type, (short) 0, (byte) 0, (short) 1);
				break;

			case 5:
				if (selectedItem == null) return;
				NetworkClient.getInstance().sendTrade((byte) 0x06, type, selectedItem.slot, selectedItem.type, (short) 1);
				break;
				
			case 6:
				if (selectedItem == null) return;
				// Exchange applies only to type-3 entries; others show a message instead of a
				// request.
				if(selectedItem.type == 3){
				
				NetworkClient.getInstance().sendTrade((byte) 0x0B, type, selectedItem.slot, selectedItem.type, (short) 1);
				}
				else {
					Game.showMessage(Strings.cannotExchange);
				}
				break;
			

			case 3: 				
				if (selectedItem == null) return;
				NetworkClient.getInstance().sendTrade((byte) 0x05, type, selectedItem.slot, selectedItem.type, (short) 1);
				break;

			case 4:
				if (selectedItem == null) return;
				
				NetworkClient.getInstance().sendTrade((byte) 0x07, type, selectedItem.slot, selectedItem.type, (short) 1);
				break;

		}
	}
	
	/**
	 * With a keypad the first row is selected at once; on touch screens nothing is selected.
	 */
	public final void refresh()
	{
		createButtons();
		
		if (Game.hasKeypad()) {
			selected = 0;
			updateSelection();
		}
		else selected = -1;
	}
	
	public final void drawPanel(Graphics g)
	{
		Game.resetGraphics(g);
		
		// Draw panel background
		UiUtil.drawBox(g, left, top, width, height - header, (byte) 0, 4);
		
		// Draw buttons if the screen has focus or in touch mode
		int i = header;
		
		if(buttonList != null && Game.showsButtons()) {
			if (BaseScreen.hasFocus((byte) 1) || Game.touchMode) {
				for(int j = 0; j < buttonList.size(); j++) {
					Button cb = (Button)buttonList.get(j);
					cb.draw(g, cb.x, cb.y);
				}
			}
		}
		
		if(items != null) { // Draw item list
			Game.resetGraphics(g);
			g.setClip(left + 2, top + 1, width - 4, height - 1 - header - 1);
			Graphics.saveState();
			Graphics.applyState();
			
			g.translate(left, top);
			
			g.translate(0, -scrollBar.offset);
			
			// One row above and three below the visible span are drawn. With offset 100, rowHeight
			// 44 and height 200, rows 1 through 7 are drawn if present, starting at y = header +
			// 44.
			int itemIndex = scrollBar.offset / rowHeight - 1;
			int lastItemIndex = itemIndex + height / rowHeight + 3;
			
			// y is in list coordinates; the earlier translate by -offset moves it to screen
			// position.
			int y = i + itemIndex * rowHeight;
			
			for(int j = itemIndex; j < lastItemIndex; j++) {
				if((j >= 0) && (j < items.size())) {
					// Draw row background, highlighted if the item is selected
					g.setColor(-2701384);
					g.fillRect(2,y + 1, width - 5,rowHeight - 2);
					
					if ((selected == j) && (BaseScreen.hasFocus((byte) 1))) {
						g.setColor(-1);
						g.fillRect(2+1,y + 2,width - 7,rowHeight - 4);
					}
						
					Entry item = (Entry)items.get(j);
										
					item.draw(g, 2 + iconSize / 2, y + iconSize / 2 + 1, iconSize);
	
					// Type-3 entries show only the name; others show "quantity x name", with an M
					// after the quantity for type 4, id 0, e.g. "5M x name".
					if (item.type == 3){
						UiUtil.fontFor(item.quality).drawString(g,
								item.name , 
								2 + iconSize + 2, 
								y + iconSize /2 -3, 
								0);						
					} else {
						
						
						String equipLevelString = new StringBuffer(String.valueOf(item.quantity)).toString();
						if (item.type == 4 && item.id == 0){
							equipLevelString = new StringBuffer(String.valueOf(equipLevelString)).append("M").toString();
						}
						
						UiUtil.fontFor(item.quality).drawString(g,
								new StringBuffer(String.valueOf(equipLevelString)).append(" x ").append(item.name).toString(),
								2 + iconSize + 2, 
								y + iconSize /2 -3, 
								0);
					}
					
					Fonts.detail.drawString(g, new StringBuffer(String.valueOf(Strings.priceLabel)).append(" ").append(UiUtil.formatNumber(item.price)).toString(), 2 + header, y + iconSize, 0);
					
					// Merchant rows not in status 1 show a right-aligned status name, and statuses
					// outside statusNames draw nothing. Other rows show the entry's timer.
					if (type == 3 && item.status != 1) {
						if (item.status >= 0 && item.status < Strings.statusNames.length) {
							Fonts.detail.drawString(g, Strings.statusNames[item.status], 2 + width - 6, y + iconSize, 1);
						}
					} else {
						item.timer.draw(g, Fonts.small, 2 + width - 32, y + iconSize, 0);
					}
				}
				
				y += rowHeight;
			}
			
			Graphics.resetTranslate();
		
			Graphics.restoreState();
	
			// Draw the preview of the selected item
			Game.resetGraphics(g);
			// The tooltip needs all three: the hold delay has passed, the list has focus and an
			// entry is chosen.
			if (infoVisible && BaseScreen.hasFocus((byte) 1) && (selectedItem != null)) {
				drawInfo(g, selectedItem, previewList, (byte) 0, infoX, infoY, false, null, InventoryTab.selectedIndex);
				if(tooltip != null) tooltip.drawLabel(g, tooltip.x, tooltip.y);
				
			}
		} else {
			// Draw the text shown when there is no item list
			Fonts.notice.drawString(g, Strings.emptyList, 2 + width / 2, i + iconSize + 2, 2);
			
			Game.resetGraphics(g);
		}
		
		// Draw button hints
		Format.drawHints(g, 
				Screen.centerX - Format.width / 2,
				0 + GameScreen.hintOffsetY, 
				false, 
				0);
	}
	
	public final void update()  
	{	
		if(items != null) {
			for(int i = 0; i < items.size(); i++) { // Update item timers and states
				Entry item = (Entry)items.get(i);
				item.timer.tick();
				// An expired status-1 entry becomes status 3. If it is selected, its buttons swap
				// from skip-wait to purchase and, for type 3, exchange.
				if (item.timer.remaining <= 0 && item.status == 1) {
					item.status = 3;
					if (item == selectedItem) updateTradeButtons();
				}
			}
		}
		
		scrollBar.update();
		
		if (selectedItem != null)
		{
			updateHoldTimer();
			
			// Drop the selection once the selected item is hidden
			if (selectedItem.hidden) {
				selectedItem = null;
				selected = -1;
				infoVisible = false;
				updateTradeButtons();
			}
		}
	}
	
	/**
	 * Calls are counted while the tooltip is hidden, and the fifth shows it. The next call sees it
	 * visible and resets the count to 0.
	 */
	public final void updateHoldTimer() 
	{
		if (!infoVisible) {
			holdTicks++;
			
			if (holdTicks >= 5) {
				infoVisible = true;
				
				showTooltip();
				return;
			}
		}
		else {
			holdTicks = 0;
		}
	}
	
	public final void handleInput()
	{	
		// Keys 0 and 2 hand focus to area 0 and are consumed.
		if(Game.isKeyPressed(0) || Game.isKeyPressed(2)) {
			BaseScreen.setFocus((byte) 0);
			
			Game.consumeKey(0);
			Game.consumeKey(2);
		}
		
		boolean move = false;
		int last = selected;
		
		if (Game.isKeyPressed(1)) {
			selected--;
			move = true;
			
			Game.consumeKey(1);
		}
		else if (Game.isKeyPressed(3)) {
			selected++;
			move = true;
			
			Game.consumeKey(3);
		}
		
		if(items == null) selected = -1;
		else {	
			if (move) {
				selected = UiUtil.wrapIndex(selected, items.size() - 1, false);
				
				if((last != selected) && (selected >= 0)) {
					if (Game.hasKeypad()) {
						// The chosen row is scrolled toward mid-view: row 5 with rowHeight 44 and
						// height 200 gives 220 - 100 + 22 = 142.
						int scroll = selected * rowHeight - height / 2;
					
						if(selected > 0) scroll += rowHeight / 2;
						scrollBar.scrollTo(scroll);
					}
					
					updateSelection();
					infoVisible = false;
				}
			}
		}
		
		super.handleInput();
		
    	finishInput();
	}
	
	public final void updateControls() 
	{
		// Update scrollbar
		scrollBar.handlePointer();
		
		// Update selection if clicked on one of the list items
		if (Game.pointerPressed && (items != null) && (items.size() > 0)) {
			if(Game.isPointerIn(left, top, width, height)) {
				// The row index comes from the pointer's y position plus the scroll offset. A tap
				// below the last row keeps the selection.
				int selection = (Game.pointerY - top - header + scrollBar.offset) / rowHeight;
				if (selection >= items.size()) selection = selected;
				
				if (selection == selected) {
					selected = selection;
				} else {
					selected = selection;
					
					updateSelection();
				}
				
				// The press is consumed so later handlers do not act on the same tap.
				Game.pointerPressed = false;
			}
		}
		
		// Update buttons
		if(buttonList != null) {
			for(int i = 0; i < buttonList.size(); i++) {
				Button cb = (Button)buttonList.get(i);
				cb.update();
			}
		}
		
		// The tooltip badge is updated only while the tooltip is shown.
		if (infoVisible && tooltip != null) tooltip.update();
		
		super.updateControls();
	}
	
	public final void showTooltip()
	{
		// The tooltip is placed to the right of the list column. On touch screens the level badge
		// is shown only when the conditions below hold; otherwise it is parked at (-50, -50).
		placeInfo(selectedItem, left + columnWidth + 24, top + 2);
		if(Game.touchMode) {
			InventoryTab.selectedIndex = 0;
			
			// An entry qualifies only if it is type 3 and its class requirement matches the
			// player's class or is 0 or below.
			if(selectedItem == null || selectedItem.type != 3 || selectedItem.requiredClass != GameScreen.localPlayer.classId && selectedItem.requiredClass > 0) {
				if(tooltip != null) {
					tooltip.place(-50, -50, UiUtil.badgeImage, "");
				}
				return;
			}
			
			Entry item = (Entry) GameScreen.localPlayer.equipment.get(new StringBuffer().append(selectedItem.baseId).toString());
			
			// The badge appears only when an equipped counterpart exists at a different level, and
			// it shows that counterpart's level.
			if(item != null && selectedItem.level != item.level) {
				tooltip = new Button(Strings.levelHint, 8, 0, this);
				int yPos = selectedItem.infoHeight - selectedItem.infoOffset;
				tooltip.place(infoX + selectedItem.infoWidth - 10, infoY + yPos - 10, UiUtil.badgeImage, new StringBuffer("  +").append(item.level).toString()); 
			}
			else tooltip.place(-50, -50, UiUtil.badgeImage, "");
		}
	}
	
	/**
	 * Switches selectedItem only when one is already chosen. It does not call updateSelection, so
	 * the preview and buttons stay as they were.
	 */
	public final void selectAtCursor()
	{
		if (items == null) return;
		
		Entry selection = (Entry) items.get(selected);
		
		if((selection != null) && (selectedItem != null)) {
			if (selection != selectedItem) {
				selectedItem = selection;
				infoVisible = false;
			}
		}
	}
	
	private void updateSelection()
	{
		if(items == null) return;

		infoVisible = false;
		
		// The index is passed to UiUtil.wrapIndex with the last index before the entry is fetched.
		// Hiding the info restarts the hold delay.
		selected = UiUtil.wrapIndex(selected, items.size() - 1, false);
		selectedItem = (Entry)items.get(selected);
		
		if(type == 3) updateTradeButtons();
		
		previewList = Entry.buildPreview(selectedItem);
	}
	
	
	/**
	 * For type 3 the buttons depend on status: 1 gives skip-wait on the right; 0, 3 and 4 give
	 * purchase on the left plus exchange for type-3 entries; 2 gives purchase only; other statuses
	 * give none. Key bindings are cleared first only in key mode, so the tap bindings keep earlier
	 * values unless overwritten.
	 */
	private void updateTradeButtons()
	{
		if (type != 3) return;
		
		buttonList.clear();
		
		if (!Game.touchMode) {
			leftKeyButton = null;
			rightKeyButton = null;
			centerKeyButton = null;
		}
		
		if (selectedItem == null) return;
		
		if(selectedItem.status == 1) {
			buttonList.add(maxButton);

			if (!Game.touchMode) {
				rightKeyButton = maxButton;
			}
			rightActionButton = maxButton;
		}
		if(selectedItem.status == 0 || selectedItem.status == 3 || selectedItem.status == 4) {
			buttonList.add(minusButton);
			if(selectedItem.type == 3){
				buttonList.add(plusButton);
			}
			
			if (!Game.touchMode) {
				if (selectedItem.type == 3) {
					rightKeyButton = plusButton;
				}
				leftKeyButton = minusButton;				
			}
			
			if (selectedItem.type == 3) {
				rightActionButton = plusButton;
			}
			
			leftActionButton = minusButton;
		}
		
		if (selectedItem.status == 2) {
			buttonList.add(minusButton);
			if (!Game.touchMode) {
				leftKeyButton = minusButton;
			}
			leftActionButton = minusButton;
		}
	}

	public final void setItems(ObjectList itemList)
	{
		items = itemList;
		selectedItem = null;
		selected = -1;
		
		int itemCount;
		
		if(items == null) { itemCount = 0; }
		else { itemCount = items.size(); }
		
		// Example: 10 items with rowHeight 44, height 300 and header 10 can scroll 440 - 300 + 30
		// = 170 pixels.
		int viewHeight = itemCount * rowHeight - height + header * 3;	
		
		scrollBar = new ScrollBar(left, top, width, height, 0, 0, viewHeight, true);

		createButtons();
		
		// Reset the selection when this tab is shown
		if(this == owner.currentTab) {
			refresh();
			updateTradeButtons();
		}
	}
	
	// The page's own area (from the window's, as Cursor takes it; the column that the list is
	// centred in puts it at the page's place, x), its rows and their icons, the trade type it
	// shows (the window finds it by tabType), the chosen row and how long it has rested, and where
	// the chosen item's tooltip stands. Its top is the page's, y: below the window's close icon.
	private int left = Layout.left, top = y, width = Layout.width, height = Layout.height;

	/**
	 * selected is -1 when no row is chosen. holdTicks counts the delay before the tooltip appears,
	 * and infoX and infoY are the tooltip's clamped corner.
	 */
	private int rowHeight, iconSize, iconIndex, selected = -1, holdTicks, infoX, infoY;

	private int header = 10, columnWidth = 2 * (x - Layout.contentArea - 10) + Layout.width;

	/**
	 * wide is fixed at construction for screens at least 320 pixels across, giving 32-pixel icons.
	 */
	private boolean wide = Screen.width >= 320, infoVisible;

	private byte type;

	// The soft keys' buttons with keys (the left, right and fire keys press them), and with taps.
	private Button leftKeyButton, rightKeyButton, centerKeyButton, leftActionButton, rightActionButton;

	/**
	 * Runs the soft-key bindings chosen by createButtons and updateTradeButtons.
	 */
	public final void finishInput()
	{
		UiUtil.pressSoftKeys(centerKeyButton, leftKeyButton, rightKeyButton);
	}

	// The chosen item's tooltip at (x, y), kept on the screen; and drawn there, sized as placed.
	public final void placeInfo(Entry entry, int x, int y)
	{
		Entry.buildTooltip(entry);
		// The corner is clamped so the box stays 2 pixels inside the screen: width 240, infoWidth
		// 150 and x 200 give 88.
		infoX = Math.max(2, Math.min(x, Screen.width - entry.infoWidth - 2));
		infoY = Math.max(2, Math.min(y, Screen.height - entry.infoHeight - 2));
	}

	public final void drawInfo(Graphics g, Entry entry, ObjectList lines, byte mode, int x, int y, boolean compare, Actor2 player, int extra)
	{
		Layout.drawTooltip(g, entry, lines, mode, x, y, entry.infoWidth, entry.infoHeight, compare, player, extra);
	}
}
