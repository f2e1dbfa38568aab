/*
 * A scrolling menu that lists the entries of Player2.listSkill in six groups, lets the player
 * select one by keys or pointer, and then either sends a learnSkill request or binds the entry to
 * a shortcut slot. rebuild fills the static sortedItems list and the static header row and index
 * tables. render, tick, handleInput, rowToItemIndex and headerRowsBefore all read these tables to
 * map between visual rows (the title row and group headers included) and item indices. Selection
 * flows through selectedRow into selectItem, which sets selectedItem, its buttons and the tooltip
 * text; handleAction then acts on selectedItem for button ids 0 to 4. Because the layout state is
 * static, all instances share it and the last rebuild wins.
 */
package unnamed;

public final class ItemListMenu extends Cursor {
	/**
	 * Null when nothing is selected; every handleAction branch except id 2 checks it before use.
	 */
	private ShopItem selectedItem;
	/**
	 * In full-keypad mode this holds the list from createButtons; otherwise setButtons leaves it
	 * empty and routes the first two buttons to okButton and secondButton.
	 */
	private ObjectList buttons = new ObjectList();
	public static Button backButton;
	/**
	 * Set by action 0 and read back by action 1 with subID 0 to get the typed amount.
	 */
	private InputDialog dialog;
	private ScrollBar scroller;
	private Tooltip tooltip = new Tooltip(0);
	private ScrollIndicator decorations = new ScrollIndicator();
	private static int itemCount = 0;
	/**
	 * Visual row of the header before groups two to six (headerOne belongs to group two, and so
	 * on). 0 means the group is empty; no real header can sit on row 0 because the title is always
	 * there.
	 */
	private static int headerOneRow;
	private static int headerTwoRow = 0;
	private static int headerThreeRow = 0;
	private static int headerFourRow = 0;
	private static int headerFiveRow = 0;
	/**
	 * Index in sortedItems of the first item of groups two to six. This is only meaningful when
	 * that group's count is above 0, and every reader checks the count first.
	 */
	private static int headerOneIndex = 0;
	private static int headerTwoIndex = 0;
	private static int headerThreeIndex = 0;
	private static int headerFourIndex = 0;
	private static int headerFiveIndex = 0;
	private static int countGroupOne = 0;
	private static int countGroupTwo = 0;
	private static int countGroupThree = 0;
	public static int countGroupFour = 0;
	private static int countGroupFive = 0;
	private static int countGroupSix = 0;
	private static ObjectList sortedItems = new ObjectList();

	/**
	 * The OK button fires action 0 and backButton fires action 3 into handleAction.
	 */
	public ItemListMenu(String title) {
		this.title = title;
		new Button(Strings.ok, 0, this);
		backButton = new Button(Strings.assignShortcut, 3, this);
		scroller = new ScrollBar();
		rowSpacing = 3;
		rowHeight = 32;
		if (wide) {
			rowHeight = 36;
		}

		// Width left for the name text to the right of the icon cell, with 3 pixels kept spare.
		tooltip = new Tooltip(width - rowHeight - (padding << 1) - 3);
	}

	public final void rebuild() {
		// All layout tables are zeroed because a group that is now empty must not keep its old
		// header row.
		selectedItem = null;
		ItemListMenu.headerOneRow = 0;
		ItemListMenu.headerTwoRow = 0;
		ItemListMenu.headerThreeRow = 0;
		ItemListMenu.headerFourRow = 0;
		ItemListMenu.headerFiveRow = 0;
		ItemListMenu.headerOneIndex = 0;
		ItemListMenu.headerTwoIndex = 0;
		ItemListMenu.headerThreeIndex = 0;
		ItemListMenu.headerFourIndex = 0;
		ItemListMenu.headerFiveIndex = 0;
		ItemListMenu.countGroupOne = 0;
		ItemListMenu.countGroupTwo = 0;
		ItemListMenu.countGroupThree = 0;
		ItemListMenu.countGroupFour = 0;
		ItemListMenu.countGroupFive = 0;
		ItemListMenu.countGroupSix = 0;
		ObjectList groupOne = new ObjectList();
		ObjectList groupTwo = new ObjectList();
		ObjectList groupThree = new ObjectList();
		ObjectList groupFour = new ObjectList();
		ObjectList groupFive = new ObjectList();
		ObjectList groupSix = new ObjectList();
		sortedItems.clear();

		// Category is tested before type, so every category 1 or 2 entry goes to group two or five
		// whatever its type. Type 6, 2 and 3 only decide the group for the other categories, and
		// entries matching no test are dropped. Entries with level -1 are never listed.
		for (int i = 0; i < Player2.listSkill.size(); i++) {
			ShopItem item;
			if ((item = (ShopItem) Player2.listSkill.get(i)).level != -1) {
				if (item.category == 0 && (item.type == 1 || item.type == 4)) {
					groupOne.add(item);
					countGroupOne++;
				} else if (item.category == 1) {
					groupTwo.add(item);
					countGroupTwo++;
				} else if (item.category == 2) {
					groupFive.add(item);
					countGroupFive++;
				} else if (item.type == 6) {
					groupSix.add(item);
					countGroupSix++;
				} else if (item.type == 2) {
					groupThree.add(item);
					countGroupThree++;
				} else if (item.type == 3) {
					groupFour.add(item);
					countGroupFour++;
				}
			}
		}

		// Items are laid out group by group; every group after the first gets a header row
		int itemsIndex = 0;
		// groupIndex counts non-empty groups, group one included. itemsIndex counts list
		// positions. itemsVirtualIndex counts visual rows and starts at 1 because row 0 is the
		// title.
		int groupIndex = 0;
		int itemsVirtualIndex = 1;
		if (countGroupOne > 0) {

			for (int i = 0; i < countGroupOne; i++) {
				ShopItem item = (ShopItem) groupOne.get(i);
				sortedItems.add(item);
			}

			itemsIndex = countGroupOne;
			itemsVirtualIndex = countGroupOne + 1;
			groupIndex++;
		}

		if (countGroupTwo > 0) {

			for (int i = 0; i < countGroupTwo; i++) {
				ShopItem item = (ShopItem) groupTwo.get(i);
				sortedItems.add(item);
			}

			ItemListMenu.headerOneIndex = itemsIndex;
			itemsIndex = itemsIndex + countGroupTwo;
			// For example, with 3 items in group one and 2 in group two, headerOneIndex is 3 and
			// headerOneRow is 4. Those two items then sit on rows 5 and 6, and the next header
			// goes on row 7.
			ItemListMenu.headerOneRow = itemsVirtualIndex;
			itemsVirtualIndex = itemsVirtualIndex + countGroupTwo + 1;
			groupIndex++;
		}

		if (countGroupThree > 0) {

			for (int i = 0; i < countGroupThree; i++) {
				ShopItem item = (ShopItem) groupThree.get(i);
				sortedItems.add(item);
			}

			ItemListMenu.headerTwoIndex = itemsIndex;
			itemsIndex = itemsIndex + countGroupThree;
			ItemListMenu.headerTwoRow = itemsVirtualIndex;
			itemsVirtualIndex = itemsVirtualIndex + countGroupThree + 1;
			groupIndex++;
		}

		if (countGroupFour > 0) {

			for (int i = 0; i < countGroupFour; i++) {
				ShopItem item = (ShopItem) groupFour.get(i);
				sortedItems.add(item);
			}

			ItemListMenu.headerThreeIndex = itemsIndex;
			itemsIndex = itemsIndex + countGroupFour;
			ItemListMenu.headerThreeRow = itemsVirtualIndex;
			itemsVirtualIndex = itemsVirtualIndex + countGroupFour + 1;
			groupIndex++;
		}

		if (countGroupFive > 0) {

			for (int i = 0; i < countGroupFive; i++) {
				ShopItem item = (ShopItem) groupFive.get(i);
				sortedItems.add(item);
			}

			ItemListMenu.headerFourIndex = itemsIndex;
			itemsIndex = itemsIndex + countGroupFive;
			ItemListMenu.headerFourRow = itemsVirtualIndex;
			itemsVirtualIndex = itemsVirtualIndex + countGroupFive + 1;
			groupIndex++;
		}

		if (countGroupSix > 0) {

			for (int i = 0; i < countGroupSix; i++) {
				ShopItem item = (ShopItem) groupSix.get(i);
				sortedItems.add(item);
			}

			ItemListMenu.headerFiveIndex = itemsIndex;
			ItemListMenu.headerFiveRow = itemsVirtualIndex;
			groupIndex++;
		}

		itemCount = sortedItems.size();
		// When group one is non-empty, groupIndex equals the title row plus the header rows, so
		// this is the total content height minus the visible height, plus padding.
		int maxy = ((itemCount + groupIndex) * rowHeight) - height + (padding * 3);
		scroller = new ScrollBar(x, y, width, height, 0, 0, maxy, true);
		decorations.setBounds(x + width + padding, y + (padding / 2), height - (padding << 1), 8809550);
		needsRefresh = false;
		// Under key navigation the first entry is selected at once; otherwise nothing is selected
		// until a pointer tap.
		if (Game.keyNavigation()) {
			selectedRow = 0;
			selectItem();
		} else {
			selectedRow = -1;
			setButtons(null);
		}
	}

	/**
	 * Action 0 opens learning, 1 sends the learn request, 2 asks for a one-point confirmation, 3
	 * opens the shortcut slot menu, and 4 binds the chosen slot.
	 */
	public final void handleAction(int id, int subID) {
		switch (id) {
		case 0:
			if (selectedItem != null) {
				// At max level the learn flow stops, and the item's buttons are rebuilt straight
				// into the buttons field, bypassing setButtons.
				if (Player2.skillLevels[selectedItem.id] >= ShopItem.maxLevel) {
					Game.showMessage(Strings.maxLevelReached);
					buttons = selectedItem.createButtons();
					return;
				}

				// With more than one point an amount dialog is shown; with exactly one, action 2
				// asks for confirmation instead. With zero or fewer points nothing happens.
				if (Player2.skillPoints > 1) {
					dialog = Game.showInputDialog(Strings.enterAmount, new Button(Strings.confirm, 1, 0, this), true,
							Strings.ok);
					Game.activeDialog = dialog;
				} else if (Player2.skillPoints == 1) {
					handleAction(2, 0);
				}
			}
			break;
		case 1:
			if (selectedItem != null) {
				if (subID == 0) {
					int amount = 0;

					try {
						// Negative or unparsable input becomes 1. Zero is passed through
						// unchanged, and the value is capped at the short range when sent.
						amount = Integer.parseInt(dialog.input.getText());
						// For example, 40000 is sent as 32767 and -5 is sent as 1.
						if (amount < 0) {
							amount = 1;
						}
					} catch (Exception e) {
						amount = 1;
					}
					NetworkClient.getInstance().learnSkill(selectedItem.id, (short) Math.min(amount, Short.MAX_VALUE));
					Game.closeDialog();
				} else {
					NetworkClient.getInstance().learnSkill(selectedItem.id, (short) 1);
					Game.closeDialog();
				}
			}
			break;
		case 2:
			// The confirm button re-enters this method as action 1 with subID 1, which sends an
			// amount of 1.
			Game.showConfirmDialog(Strings.confirmLearn, new Button(Strings.ok, 1, 1, this), true);
			break;
		case 3:
			if (selectedItem != null && selectedItem.level > 0) {
				// Type 1 entries cannot be bound when Collision.mode is 4, and type 4 entries
				// cannot be bound in any other mode.
				if (selectedItem != null && (Collision.mode == 4 && selectedItem.type == 1
						|| Collision.mode != 4 && selectedItem.type == 4)) {
					Game.showMessage(Strings.cannotAssignShortcut);
					break;
				}

				ObjectList shortcutButtons = new ObjectList();

				// Slot 2 is always skipped, and slot 5 only exists on a full keypad. Without a
				// touch screen or full keypad, the labels show (i << 1) + 1, so slots 0, 1, 3 and
				// 4 read 1, 3, 7 and 9.
				for (int i = 0; i < 6; ++i) {
					if (i != 2 && (Game.fullKeypad || i != 5)) {
						Button button;
						if (Game.fullKeypad) {
							button = new Button(new StringBuffer(String.valueOf(Strings.shortcutKey)).append(" ").append(i + 1)
									.toString(), 4, i, this);
						} else if (Platform.touchMode) {
							button = new Button(new StringBuffer(String.valueOf(Strings.shortcutKey)).append(" ")
									.append(Strings.keyNames[i]).toString(), 4, i, this);
						} else {
							button = new Button(new StringBuffer(String.valueOf(Strings.shortcutKey)).append(" ")
									.append((i << 1) + 1).toString(), 4, i, this);
						}

						shortcutButtons.add(button);
					}
				}

				Game.popupMenu.show(shortcutButtons, 2, Strings.assignShortcut);
			}
			break;
		case 4:
			if (selectedItem != null) {
				GameContext gameContext;
				(gameContext = new GameContext(selectedItem.templateId, (short) -1)).skillId = selectedItem.id;
				gameContext.variantId = selectedItem.variantId;
				gameContext.alternate = selectedItem.type == 2;
				Player2.assignShortcut(subID, gameContext, null);
				Camera.flashTimer = 100;
			}
		}
	}

	public final void render(Graphics g) {
		Game.resetClip(g);
		UiUtil.drawPanel(g, x, y, width, height - padding, (byte) 0, 4);
		Graphics.saveClip();
		Graphics.saveTranslate();
		applyClip(g);
		int cellSize = rowHeight;
		int x1 = padding;
		// Row 0 of the list content is the title; items and headers start one row below it.
		UiUtil.drawText(g, Strings.activeSkill, x1, (cellSize / 2) - 2, 0);
		int drawY = cellSize;
		if (selectedRow >= 0 && selectedRow < ItemListMenu.itemCount && BaseScreen.isFocused((byte) 1)) {
			// The frame's top is one row for the title plus one row for each header drawn before
			// the selected item, then selectedRow rows more.
			int translateY = rowHeight;

			{
				if (ItemListMenu.countGroupTwo > 0 && selectedRow >= ItemListMenu.headerOneIndex) {
					translateY += rowHeight;
				}

				if (ItemListMenu.countGroupThree > 0 && selectedRow >= ItemListMenu.headerTwoIndex) {
					translateY += rowHeight;
				}

				if (ItemListMenu.countGroupFour > 0 && selectedRow >= ItemListMenu.headerThreeIndex) {
					translateY += rowHeight;
				}

				if (ItemListMenu.countGroupFive > 0 && selectedRow >= ItemListMenu.headerFourIndex) {
					translateY += rowHeight;
				}

				if (ItemListMenu.countGroupSix > 0 && selectedRow >= ItemListMenu.headerFiveIndex) {
					translateY += rowHeight;
				}
			}

			// Four 1-pixel rectangles form the frame: left edge, right edge, top line and bottom
			// line.
			g.setColor(-330796);
			g.fillRect(padding / 2, translateY + selectedRow * rowHeight, 1, rowHeight);
			g.fillRect(width - padding / 2 - 1, translateY + selectedRow * rowHeight, 1, rowHeight);
			g.fillRect(padding / 2 + 1, translateY + selectedRow * rowHeight - 1, width - padding - 1, 1);
			g.fillRect(padding / 2 + 1, translateY + selectedRow * rowHeight + rowHeight, width - padding - 1, 1);
		}

		// Only the visible item range gets its icon and text drawn. With rowHeight 32 and offset
		// 100, startRow is 3, which rowToItemIndex turns into an item index.
		int startRow = scroller.offset / rowHeight;
		int endRow = startRow + height / rowHeight + 1;
		int startItem = rowToItemIndex(startRow);
		int endItem = rowToItemIndex(endRow);

		// Every header is still drawn and drawY still advances for every item, so rows below the
		// visible range stay correctly placed.
		for (int i = 0; i < ItemListMenu.itemCount; ++i) {
			if (ItemListMenu.countGroupTwo > 0 && i == ItemListMenu.headerOneIndex) {
				UiUtil.drawText(g, Strings.groupTwoHeader, x1, drawY + (cellSize / 2) - 6, 0);
				drawY += cellSize;
			}

			if (ItemListMenu.countGroupThree > 0 && i == ItemListMenu.headerTwoIndex) {
				UiUtil.drawText(g, Strings.groupThreeHeader, x1, drawY + (cellSize / 2) - 6, 0);
				drawY += cellSize;
			}

			if (ItemListMenu.countGroupFour > 0 && i == ItemListMenu.headerThreeIndex) {
				UiUtil.drawText(g, new StringBuffer(String.valueOf(Strings.groupFourHeader)).append(": ")
						.append(ItemListMenu.countGroupFour).append("/").append(Player2.typeThreeLimit).toString(), x1,
						drawY + (cellSize / 2) - 6, 0);
				drawY += cellSize;
			}

			if (ItemListMenu.countGroupFive > 0 && i == ItemListMenu.headerFourIndex) {
				UiUtil.drawText(g, Strings.groupFiveHeader, x1, drawY + (cellSize / 2) - 6, 0);
				drawY += cellSize;
			}

			if (ItemListMenu.countGroupSix > 0 && i == ItemListMenu.headerFiveIndex) {
				UiUtil.drawText(g, Strings.groupSixHeader, x1, drawY + (cellSize / 2) - 6, 0);
				drawY += cellSize;
			}

			if (i >= startItem && i <= endItem) {
				ShopItem item;
				String label;
				item = (ShopItem) ItemListMenu.sortedItems.get(i);
				label = item.name;
				item.drawIcon(g, x1 + (cellSize / 2), drawY + (cellSize / 2));
				if (item.level == ShopItem.maxLevel) {
					label = new StringBuffer(String.valueOf(item.name)).append(" ").append(Strings.maxSuffix).toString();
				}

				// Negative levels draw gray. For the selected row, a scrolling tooltip shifts the
				// name left by tooltip.offset inside a cell-wide clip, and applyClip then restores
				// the list clip.
				if (item.level < 0) {
					Fonts.grayFont.drawString(g, label, x1 + cellSize + padding, drawY + (padding / 2) + 1, 0);
				} else if (selectedRow == i && BaseScreen.isFocused((byte) 1) && tooltip.scrolling) {
					int cellDrawX = x1 + cellSize + padding;
					g.clipRect(cellDrawX, drawY, tooltip.width - 1, cellSize);
					Fonts.whiteFont.drawString(g, label, (cellDrawX - tooltip.offset), drawY + (padding / 2) + 1, 0);
					applyClip(g);
				} else {
					Fonts.whiteFont.drawString(g, label, x1 + cellSize + padding, drawY + (padding / 2) + 1, 0);
				}

				// The second line is chosen in order: a category note for categories 1 and 2, then
				// level plus detail for types 2 and 3, then the max label, then level plus
				// experience text, or else level with an experience bar out of 100.
				if (item.category == 1) {
					String note;
					if (item.type == 1) {
						note = Strings.groupTwoTypeOneNote;
					} else if (item.type == 3) {
						note = Strings.groupTwoTypeThreeNote;
					} else {
						note = Strings.groupTwoOtherNote;
					}

					Fonts.smallFont.drawString(g, note, x1 + cellSize + padding, drawY + (padding / 2) + Game.lineHeight + 1, 0);
				} else if (item.category == 2) {
					String note;
					if (item.type == 1) {
						note = Strings.groupFiveTypeOneNote;
					} else if (item.type == 3) {
						note = Strings.groupFiveTypeThreeNote;
					} else {
						note = Strings.groupFiveOtherNote;
					}

					Fonts.smallFont.drawString(g, note, x1 + cellSize + padding, drawY + (padding / 2) + Game.lineHeight + 1, 0);
				} else if (item.type == 3 || item.type == 2) {
					Fonts.smallFont.drawString(g, new StringBuffer(String.valueOf(Strings.level)).append(": ")
							.append(item.level).append(" ").append(item.getDetail()).toString(), x1 + cellSize + padding,
							drawY + (padding / 2) + Game.lineHeight + 1, 0);
				} else if (item.level >= ShopItem.maxLevel) {
					Fonts.smallFont.drawString(g, Strings.maxLevelLabel, x1 + cellSize + padding,
							drawY + (padding / 2) + Game.lineHeight + 1, 0);
				} else if (Game.showExperienceNumbers) {
					Fonts.smallFont.drawString(g,
							new StringBuffer(String.valueOf(Strings.level)).append(": ").append(item.level).append("+")
									.append(Entry.formatNumber(item.experience, (byte) 1)).toString(), x1 + cellSize + padding,
							drawY + (padding / 2) + Game.lineHeight + 1, 0);
				} else {
					Fonts.smallFont.drawString(g, new StringBuffer(String.valueOf(Strings.level)).append(": ")
							.append(item.level).toString(), x1 + cellSize + padding,
							drawY + (padding / 2) + Game.lineHeight + 1, 0);
					Camera.drawProgressBar(g, (byte) 3, item.experience, 100, x1 + (cellSize << 1),
							drawY + (padding / 2) + Game.lineHeight + 1, 0, padding << 1, width / 2, 1, false, 0, false, 0);
				}

				if (item.cooldown > 0) {
					int barY = drawY + (cellSize / 2);
					// The overlay is at most 22 pixels tall and shows its bottom barHeight pixels.
					// A cooldown of 50 gives 11 pixels, 99 gives 20, and 100 or more gives 22.
					int barHeight = (item.cooldown / 5);
					if (barHeight < 20) {
						++barHeight;
					} else if (barHeight == 20) {
						barHeight += 2;
					} else {
						barHeight = 22;
					}

					g.drawRegion(UiUtil.cooldownOverlay, 0, 22 - barHeight, 22, barHeight, 0, x1 + (cellSize / 2), barY + 11,
							33);
				}
			}

			drawY += cellSize;
		}

		Graphics.restoreClip();
		Graphics.restoreTranslate();
		Game.resetClip(g);
		if (BaseScreen.isFocused((byte) 1)) {
			if (scroller.maxOffset > 0) {
				decorations.draw(g);
			}

			// needsRefresh is cleared whenever the list scrolls or the selection moves, which
			// hides this info panel.
			if (needsRefresh && selectedItem != null) {
				boolean primaryType = false;
				if (selectedItem.type == 1 || selectedItem.type == 4) {
					primaryType = true;
				}

				drawItemInfo(g, selectedItem, null, (byte) 0, pointerX, pointerY, primaryType, null, 0);
			}

			if (buttons != null && Game.buttonsVisible()) {
				for (int i = 0; i < buttons.size(); ++i) {
					Button button;
					(button = (Button) buttons.get(i)).draw(g, button.posX, button.posY);
				}
			}

			super.render(g);
		}
	}

	/**
	 * Clips to the panel interior and moves the origin to the panel corner, shifted up by the
	 * scroll offset. Row coordinates in render can then be plain content positions.
	 */
	private void applyClip(Graphics g) {
		Game.resetClip(g);
		g.clipRect(x + 2, y + 1, width - 4, height - 1 - padding - 1);
		g.translate(x, y);
		g.translate(0, -scroller.offset);
	}

	public final void updateScroll() {
		int previousOffset;
		previousOffset = scroller.offset;
		scroller.update();
		decorations.update(scroller.offset, scroller.maxOffset);
		// While scrolling or dragging, the info panel is hidden; once the list is still, the
		// selected item is activated again.
		if (scroller.offset != previousOffset || scroller.dragging) {
			needsRefresh = false;
		} else if (selectedItem != null) {
			activateSelected();
		}

		tooltip.update();
	}

	public final void handleInput() {
		boolean moved = false;
		if (Game.isKeyDown(1)) {
			selectedRow--;
			Game.clearKey(1);
			moved = true;
		} else if (Game.isKeyDown(3)) {
			selectedRow++;
			Game.clearKey(3);
			moved = true;
		}

		// Left and right keys leave this list by switching to tab 0.
		if (Game.isKeyDown(0) || Game.isKeyDown(2)) {
			BaseScreen.switchTab((byte) 0);
			Game.clearKey(0);
			Game.clearKey(2);
		}

		if (moved) {
			selectedRow = UiUtil.wrapIndex(selectedRow, ItemListMenu.itemCount - 1, false);
			if (selectedRow >= 0) {
				if (Game.keyNavigation()) {
					// A selected row's top lies at (selectedRow + 1 + headers) * rowHeight, so
					// selectedRow + 2 targets its bottom edge. Subtracting half the height puts
					// that edge near the vertical middle.
					int i = (selectedRow + 2) * rowHeight - height / 2;
					if (ItemListMenu.countGroupTwo > 0 && selectedRow >= ItemListMenu.headerOneIndex) {
						i += rowHeight;
					}

					if (ItemListMenu.countGroupThree > 0 && selectedRow >= ItemListMenu.headerTwoIndex) {
						i += rowHeight;
					}

					if (ItemListMenu.countGroupFour > 0 && selectedRow >= ItemListMenu.headerThreeIndex) {
						i += rowHeight;
					}

					if (ItemListMenu.countGroupFive > 0 && selectedRow >= ItemListMenu.headerFourIndex) {
						i += rowHeight;
					}

					if (ItemListMenu.countGroupSix > 0 && selectedRow >= ItemListMenu.headerFiveIndex) {
						i += rowHeight;
					}

					scroller.scrollTo(i);
				}

				selectItem();
				needsRefresh = false;
			} else {
				selectedItem = null;
			}
		}

		super.handleInput();
		refreshLayout();
	}

	public final void tick() {
		int i = 0;
		scroller.handlePointer();
		if (Game.pointerPressed && ItemListMenu.itemCount > 0 && Game.isPointerInside(x, y, width, height)) {
			// Converts the tap to a visual row in content coordinates by adding the scroll offset.
			i = (Game.pointerY - y + scroller.offset) / rowHeight;
			// Taps on the title row or a header row select nothing. The press is still consumed
			// below, so it does not pass through.
			if (i != 0 && i != ItemListMenu.headerOneRow && i != ItemListMenu.headerTwoRow && i != ItemListMenu.headerThreeRow
					&& i != ItemListMenu.headerFourRow && i != ItemListMenu.headerFiveRow) {
				i = rowToItemIndex(i);
				if (i != this.selectedRow && i >= 0 && i < ItemListMenu.itemCount) {
					this.selectedRow = i;
					selectItem();
				}
			}

			Game.pointerPressed = false;
		}

		if (buttons != null) {
			for (i = 0; i < buttons.size(); ++i) {
				Button button;
				(button = (Button) buttons.get(i)).update();
			}
		}

		super.tick();
	}

	// Converts a visual row (title and group headers included) to an index into sortedItems
	private static int rowToItemIndex(int i) {
		// Subtracts the title row and every header row above i. With headerOneRow 4, row 5 gives 5
		// - 1 - 1 = 3, the first item of group two. A header row itself maps to the index of the
		// item before it, so callers filter header rows first.
		int j = i;
		--j;
		if (ItemListMenu.headerOneRow > 0 && i > ItemListMenu.headerOneRow) {
			--j;
		}

		if (ItemListMenu.headerTwoRow > 0 && i > ItemListMenu.headerTwoRow) {
			--j;
		}

		if (ItemListMenu.headerThreeRow > 0 && i > ItemListMenu.headerThreeRow) {
			--j;
		}

		if (ItemListMenu.headerFourRow > 0 && i > ItemListMenu.headerFourRow) {
			--j;
		}

		if (ItemListMenu.headerFiveRow > 0 && i > ItemListMenu.headerFiveRow) {
			--j;
		}

		return j;
	}

	private void selectItem() {
		ShopItem item;
		if (selectedRow >= 0 && selectedRow < ItemListMenu.itemCount) {
			if ((item = (ShopItem) ItemListMenu.sortedItems.get(selectedRow)).level == -1) {
				selectedItem = null;
			} else if (selectedItem == null || selectedItem != item) {
				selectedItem = item;
				if (selectedItem != null) {
					setButtons(selectedItem.createButtons());
				}

				tooltip.setText(item.name, Fonts.tooltipFont);
			}
		}

	}

	public final void drawCursor() {
		if (selectedItem == null || selectedItem.level == -1) {
			return;
		}
		// For example, with selectedRow 3, one header above it and rowHeight 32, the cursor row
		// top is 160 pixels into the content, before the scroll and padding corrections.
		if (selectedItem != null) {
			selectedItem.setAnimationFrame(selectedItem.animationFrame);
		}

		// The +1 on selectedRow skips the title row, and each header row before the selection
		// adds one more. The scroll offset is subtracted because this is drawn outside the
		// translated clip.
		placeCursor(selectedItem, x + Cursor.textOffset,
				y + ((selectedRow + 1 + headerRowsBefore(selectedRow)) * rowHeight) - scroller.offset + 1 + (padding << 1));
	}

	/**
	 * Counts the headers drawn at or before item index row. render and handleInput repeat this
	 * same count inline, so all three must stay in step with the header order rebuild uses.
	 */
	private static int headerRowsBefore(int row) {
		int n = 0;
		if (ItemListMenu.countGroupTwo > 0 && row >= ItemListMenu.headerOneIndex) {
			n++;
		}
		if (ItemListMenu.countGroupThree > 0 && row >= ItemListMenu.headerTwoIndex) {
			n++;
		}
		if (ItemListMenu.countGroupFour > 0 && row >= ItemListMenu.headerThreeIndex) {
			n++;
		}
		if (ItemListMenu.countGroupFive > 0 && row >= ItemListMenu.headerFourIndex) {
			n++;
		}
		if (ItemListMenu.countGroupSix > 0 && row >= ItemListMenu.headerFiveIndex) {
			n++;
		}
		return n;
	}

	/**
	 * The inherited okButton and secondButton are cleared first, so a null list leaves the item
	 * with no softkeys at all.
	 */
	private void setButtons(ObjectList list) {
		this.okButton = null;
		this.secondButton = null;
		buttons.clear();
		if (list == null) {
			return;
		}

		Button button;
		int i;
		// On a full keypad the list itself becomes buttons, and the first two softkey wrappers are
		// recorded in firstItemButton and secondItemButton.
		if (Game.fullKeypad) {
			this.buttons = list;

			for (i = 0; i < this.buttons.size(); ++i) {
				button = UiUtil.softkeyButton(button = (Button) this.buttons.get(i), i);
				if (i == 0) {
					this.firstItemButton = button;
				}

				if (i == 1) {
					this.secondItemButton = button;
				}
			}
		} else {
			// Without a full keypad, only the first two buttons are used, becoming the OK and
			// second softkeys; the rest are ignored.
			for (i = 0; i < list.size(); ++i) {
				button = (Button) list.get(i);
				if (i == 0) {
					this.okButton = button;
				}

				if (i == 1) {
					this.secondButton = button;
				}
			}

		}
	}
}
