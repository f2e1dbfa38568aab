/*
 * Shows a two-mode screen whose content slides sideways: mode 0 lists the local player's inventory
 * entries with modifiers summed from item groups and extras, and mode 1 lists Player2.shopItems
 * with gold, levels and buy markers. Each mode has its own Scroller and ScrollBar, sized in
 * setupLayout from its content height. update advances the active scroller and moves currentOffset
 * toward targetOffset by a growing step. handleInput and handleTouch change mode, selection and
 * scroll position, and paint reads that state each frame. onButtonPress turns a selection into
 * either a dialog of bulk amounts or a purchase request sent through NetworkClient.
 */
package unnamed;

public final class ShopScreen extends Layout
{
	private Button itemButton;
	/**
	 * scrollA scrolls the inventory list in mode 0 and scrollB scrolls the shop list in mode 1.
	 */
	private Scroller scrollA;
	private Scroller scrollB;

	/**
	 * Keeps the inventory scroll target so setupLayout can restore it when it rebuilds scrollA.
	 */
	private int savedScroll = 0;
	private ScrollBar scrollBarA = new ScrollBar();
	private ScrollBar scrollBarB = new ScrollBar();

	/**
	 * paint translates by -currentOffset, and update moves it toward targetOffset by scrollStep,
	 * which grows by 10 each frame: 20, 30, 40 and so on.
	 */
	private int targetOffset;
	private int currentOffset;
	private int scrollStep = 20;
	private int rowHeight;
	/**
	 * Counts frames after a row tap during which that row's check sprite shows frame 1;
	 * handleTouch sets it to 5 and update counts it down.
	 */
	private int selectCooldown;
	/**
	 * Cleared while setItems swaps the array; paint draws no shop rows while it is false.
	 */
	private static boolean itemsReady = true;

	public ShopScreen(String title)
	{
		this.title = title;

		buildItemButton();

		// This is a placeholder; setupLayout replaces it with a scroller sized to the content.
		scrollA = new Scroller();
		order = 2;
	}

	public final void setupLayout()
	{
		// Scroll length is all rows times lineHeight, minus the visible height, plus padding at
		// top and bottom. With 10 items, lineHeight 16, height 120 and padding 8 this is 160 - 120
		// + 16 = 56. When the list fits, the value is zero or negative, and paint draws the bar
		// only when the scroller's length is positive.
		int contentHeight = ((GameScreen.localPlayer.inventory.size() * Game.lineHeight) - this.height) + (this.padding << 1);

		scrollA = new Scroller(this.x, this.y, this.width, this.height, 0, 0, contentHeight, true);
		scrollBarA.setup(this.x + this.width + this.padding, this.y + (this.padding / 2), this.height - (this.padding << 1), -7967666);

		scrollA.offset = savedScroll;
		scrollA.targetPosition = savedScroll;

		// Each shop row spans four text lines; the extra 1.5 lines below leave room for the gold
		// header above the rows.
		rowHeight = Game.lineHeight << 2;
		int shopHeight = ((Player2.shopItems.length * rowHeight) - this.height) + (this.padding << 1) + (Game.lineHeight * 3 / 2);

		scrollB = new Scroller(this.x, this.y, this.width, this.height, 0, 0, shopHeight, true);
		scrollBarB.setup(this.x + this.width + this.padding, this.y + (this.padding / 2), this.height - (this.padding << 1), -7967666);
	}

	public final void onButtonPress(int actionId, int payload)
	{
		switch (actionId)
		{
			case 0:
				if (selectedIndex < 0 || selectedIndex >= Player2.shopItems.length)
				{
					return;
				}

				if (Player2.shopItems[selectedIndex].level >= 80)
				{
					return;
				}

				// With more than one gold a choice dialog opens, with exactly one gold a single
				// unit is bought at once, and with none a message is shown.
				if (Player2.gold > 1)
				{
					ObjectList options = new ObjectList();
					int lastAmount = 0;

					// Each bulk amount is clamped to the gold on hand and to the levels left below
					// 80. A button is added only when its amount differs from the one just before
					// it. Example: gold 3 and level 70 give 1 and 2, then 10 clamps to 3 and the
					// loop stops. At level 79 every amount clamps to 1, so only one button
					// appears.
					for (int i = 0; i < bulkAmounts.length; i++)
					{
						int amount = bulkAmounts[i];

						if (amount > Player2.gold)
						{
							amount = Player2.gold;
						}

						if (amount > 80 - Player2.shopItems[selectedIndex].level)
						{
							amount = 80 - Player2.shopItems[selectedIndex].level;
						}

						// Action 2 carries the amount as its payload, and case 2 sends it as the
						// quantity.
						Button button = new Button(new StringBuffer("+").append(amount).toString(), 2, amount, this);

						if (Game.compact)
						{
							button.variant = 3;
						}

						if (lastAmount != amount)
						{
							lastAmount = amount;
							options.add(button);
						}

						if (bulkAmounts[i] >= Player2.gold)
						{
							break;
						}
					}

					Game.showOptionDialog(new StringBuffer(String.valueOf(Strings.questionPrefix)).append(Strings.itemNames[selectedIndex]).append("?").toString(), options, true, Strings.okLabel);

					return;
				}

				if (Player2.gold == 1)
				{
					NetworkClient.getInstance().sendPurchase((byte)selectedIndex, (short)1);
					return;
				}

				Game.showMessage(Strings.noGoldMessage);
				break;

			case 1:
				// No input dialog is attached here, so reading it fails and the amount falls back to 1
				InputDialog inputDialog = null;
				int amount = 0;
				try
				{
					amount = Integer.parseInt(inputDialog.inputField.getText());
					// A negative amount becomes 1, while zero is sent as it is.
					if (amount < 0) amount = 1;
				}
				catch (Exception e)
				{
					amount = 1;
				}

				NetworkClient.getInstance().sendPurchase((byte)selectedIndex, (short)amount);
				Game.closeDialog();
				break;

			case 2:
				NetworkClient.getInstance().sendPurchase((byte)selectedIndex, (short)payload);
				Game.closeDialog();
				break;
		}
	}

	private void buildItemButton()
	{
		itemButton = new Button(Strings.shopTitle, 0, this);
		itemButton.place(Screen.width, Screen.height - (Button.buttonHeight / 2), null, itemButton.alignment);

		// The button gets focus only in mode 1 on touch devices. Mode 1 without touch leaves focus
		// unchanged, and any other mode clears it.
		if (mode == 1)
		{
			if (Game.isTouchEnabled())
			{
				activeButton = itemButton;
				lastButton = activeButton;
			}
		}
		else
		{
			activeButton = null;
			lastButton = null;
		}
	}

	public final void paint(Graphics g)
	{
		g.setColor(-2573687);

		int alignMode = 0;

		// With flag 1 set, a rounded highlight sits under the active tab label. alignMode chooses
		// the arrow frame: 2 in mode 1, 1 in mode 0, and 0 without the flag.
		if (BaseScreen.hasFlag((byte)1))
		{
			if (mode == 1)
			{
				g.fillRoundRect(layoutX + 22 + ((layoutWidth - 22) / 2) - ((layoutWidth / 4 * 3) / 2), layoutY + 7, layoutWidth / 4 * 3 / 2, 16, 4, 4);
				alignMode = 2;
				UiUtil.drawLabel(g, Strings.potential, layoutX + 22 + ((layoutWidth - 22) / 2) + 15, layoutY + 9, 0, 6, 5);
				Fonts.labelFont.drawText(g, Strings.personal, layoutX + 22 + ((layoutWidth - 22) / 2) - 15, layoutY + 9, 1);
			}
			else if (mode == 0)
			{
				g.fillRoundRect(layoutX + 22 + ((layoutWidth - 22) / 2), layoutY + 7, layoutWidth / 4 * 3 / 2, 16, 4, 4);
				alignMode = 1;
				Fonts.labelFont.drawText(g, Strings.potential, layoutX + 22 + ((layoutWidth - 22) / 2) + 15, layoutY + 9, 0);
				UiUtil.drawLabel(g, Strings.personal, layoutX + 22 + ((layoutWidth - 22) / 2) - 15, layoutY + 9, 1, 6, 5);
			}
		}
		else
		{
			Fonts.labelFont.drawText(g, Strings.potential, layoutX + 22 + ((layoutWidth - 22) / 2) + 15, layoutY + 9, 0);
			Fonts.labelFont.drawText(g, Strings.personal, layoutX + 22 + ((layoutWidth - 22) / 2) - 15, layoutY + 9, 1);
		}

		UiUtil.arrowSprite.drawFrame(alignMode, layoutX + 22 + ((layoutWidth - 22) / 2), layoutY + 9 + (12 / 2), 0, 3, g);

		// The coin icon blinks, showing in 8 of every 10 frames while gold is positive.
		if ((Player2.gold > 0) && (Game.frameCounter % 10) < 8)
		{
			g.drawImage(IconSet.coinIcon, layoutX + 22 + ((layoutWidth - 22) / 2) + 9, layoutY + 9, 3);
		}

		Game.drawOverlay(g);

		UiUtil.drawPanel(g, x, y, width, height - padding, (byte)0, 4);
		g.setClip(x - 1, y + 1, width + 1 + 1, (height - 1) - padding - 1);

		Graphics.save();
		int saveX = x; int saveY = y; int saveWidth = width; int saveHeight = height; int savePadding = padding;
		Graphics.restore();

		g.translate(x, y);

		// Shop content is drawn starting at x = width and inventory content at x = padding. The
		// shop therefore comes into view as currentOffset reaches width, and the inventory as it
		// returns to 0.
		if (mode == 1)
		{
			g.translate(-currentOffset, -scrollB.offset);

			Graphics g2 = g;
			ShopScreen ctx = this;

			if (Game.isTouchEnabled())
			{
				Graphics gfx = g2;
				ShopScreen layoutRef = ctx;
				int alignX = layoutRef.padding / 2;
				int alignY = alignX + (Game.lineHeight * 3 / 2);
				int localX = layoutRef.width;

				gfx.setColor(-330796);
				// Draws four one-pixel lines around the selected row, but only on touch devices.
				gfx.fillRect(alignX + localX, alignY + (layoutRef.selectedIndex * layoutRef.rowHeight), 1, layoutRef.rowHeight);
				gfx.fillRect(localX + layoutRef.width - alignX - 1, alignY + (layoutRef.selectedIndex * layoutRef.rowHeight), 1, layoutRef.rowHeight);
				gfx.fillRect(localX + alignX + 1, alignY + (layoutRef.selectedIndex * layoutRef.rowHeight) - 1, layoutRef.width - layoutRef.padding - 1, 1);
				gfx.fillRect(localX + alignX + 1, alignY + (layoutRef.selectedIndex * layoutRef.rowHeight) + layoutRef.rowHeight, layoutRef.width - layoutRef.padding - 1, 1);
			}

			int startY = padding;
			int colX = width;

			Fonts.headerFont.drawText(g2, new StringBuffer(String.valueOf(Strings.goldLabel)).append(": ").append(Player2.gold).toString(), colX + padding, startY, 0);

			int rowY = startY + (Game.lineHeight + (Game.lineHeight / 2));

			if (itemsReady)
			{
				for (int rowIndex = 0; rowIndex < Player2.shopItems.length; rowIndex++)
				{
					ShopItem shopItem = Player2.shopItems[rowIndex];
					Fonts.rowFont.drawText(g2, new StringBuffer(String.valueOf(shopItem.name)).append(": ").append(shopItem.level).toString(), colX + padding, rowY, 0);

					if (shopItem.bonus > 0)
					{
						// The trailing space in the measured text places the bonus one space after
						// the level.
						int nameWidth = Fonts.rowFont.measureWidth(new StringBuffer(String.valueOf(shopItem.name)).append(": ").append(shopItem.level).append(" ").toString());

						Fonts.bonusFont.drawText(g2, new StringBuffer("+").append(shopItem.bonus).toString(), colX + padding + nameWidth, rowY, 0);
					}

					for (int modIndex = 0; modIndex < shopItem.entryIds.length; modIndex++)
					{
						String entryLabel = Entry.describe(shopItem.entryIds[modIndex]);

						// Entry lines stack under the item name, each lineHeight - 2 pixels lower
						// than the last.
						Fonts.valueFont.drawText(g2, entryLabel, colX + (padding << 1), rowY + ((Game.lineHeight - 2) * (modIndex + 1)), 0);
					}

					if (!Game.disabled && !Game.hidden)
					{
						int frameIndex = 0;

						// Frame 2 marks a row that can't be bought (no gold, or level 80 or more),
						// frame 1 marks a row just tapped, and frame 0 is the default.
						if (Player2.gold <= 0 || Player2.shopItems[rowIndex].level >= 80)
						{
							frameIndex = 2;
						}
						else if (selectCooldown > 0 && rowIndex == selectedIndex)
						{
							frameIndex = 1;
						}

						UiUtil.checkSprite.drawFrame(frameIndex, colX + width - (UiUtil.checkSprite.frameHeight / 2) - (((Game.lineHeight * 3) - (UiUtil.checkSprite.frameWidth / 2)) / 2), rowY + (Game.lineHeight * 3 / 2) - (padding / 2), 0, 3, g2);
					}

					rowY += rowHeight;
				}
			}

			if (BaseScreen.hasFlag((byte)1))
			{
				super.paint(g2);

				if (scrollB.length > 0)
				{
					scrollBarB.draw(g2);
				}
			}
		}
		else if (mode == 0)
		{
			g.translate(-currentOffset, -scrollA.offset);
			drawItemList(g);
		}

		Graphics.flush();
		Graphics.finish();
	}

	private void drawItemList(Graphics g)
	{
		for (int i = 0; i < GameScreen.localPlayer.inventory.size(); i++)
		{
			ItemEntry entry = (ItemEntry)GameScreen.localPlayer.inventory.get(i);
			String label = Entry.describe(entry);

			Fonts.listFont.drawText(g, label, padding, padding + (i * Game.lineHeight), 0);

			if (GameScreen.localPlayer.itemGroups.size() > 0 || GameScreen.localPlayer.extras.size() > 0)
			{
				byte typeId = entry.id;
				int rowY = padding + (i * Game.lineHeight);
				String itemName = label;

				int modifierTotal = 0;

				// From each item group only the first entry with a matching id is counted; extras
				// are added the same way, and the results are summed.
				for (int p = 0; p < GameScreen.localPlayer.itemGroups.size(); p++)
				{
					Item groupItem = (Item)GameScreen.localPlayer.itemGroups.get(p);

					if (groupItem.entries.size() <= 0) continue;

					for (int q = 0; q < groupItem.entries.size(); q++)
					{
						ItemEntry entryMatch = (ItemEntry)groupItem.entries.get(q);

						if (entryMatch.id != typeId) continue;

						modifierTotal += entryMatch.count;
						break;
					}
				}

				for (int r = 0; r < GameScreen.localPlayer.extras.size(); r++)
				{
					ItemEntry extra = (ItemEntry)GameScreen.localPlayer.extras.get(r);

					if (extra.id != typeId) continue;

					modifierTotal += extra.count;
					break;
				}

				if (modifierTotal != 0)
				{
					int nameWidth = Fonts.listFont.measureWidth(itemName);
					String totalText = new StringBuffer().append(Entry.format(modifierTotal, Entry.entryTypes[(int)typeId].formatType)).toString();

					// A positive total gets an explicit "+" and valueFont; any other non-zero
					// total is drawn with negativeFont.
					if (modifierTotal > 0)
					{
						String bonusText = new StringBuffer("+").append(Entry.format(modifierTotal, Entry.entryTypes[(int)typeId].formatType)).toString();

						Fonts.valueFont.drawText(g, bonusText, nameWidth + (padding << 1), rowY, 0);
					}
					else
					{
						Fonts.negativeFont.drawText(g, totalText, nameWidth + (padding << 1), rowY, 0);
					}
				}
			}
		}

		if (BaseScreen.hasFlag((byte)1))
		{
			super.paint(g);

			if (scrollA.length > 0)
			{
				scrollBarA.draw(g);
			}
		}
	}

	public final void update()
	{
		if (mode == 0)
		{
			scrollA.update();
			scrollBarA.setScroll(scrollA.offset, scrollA.length);
		}
		else if (mode == 1)
		{
			scrollB.update();
			scrollBarB.setScroll(scrollB.offset, scrollB.length);
		}

		if (selectCooldown > 0)
		{
			selectCooldown--;
		}

		// Sliding right happens only in mode 1 and sliding left only in mode 0, and each clamp
		// stops overshoot. With width 200 the offsets run 20, 50, 90, 140, 200.
		if (currentOffset < targetOffset && mode == 1)
		{
			currentOffset += scrollStep;
			scrollStep += 10;

			if (currentOffset > targetOffset)
			{
				currentOffset = targetOffset;
			}
		}

		if (currentOffset > targetOffset && mode == 0)
		{
			currentOffset -= scrollStep;
			scrollStep += 10;

			if (currentOffset < targetOffset)
			{
				currentOffset = targetOffset;
			}
		}
	}

	public final void handleInput()
	{
		if (mode == 0)
		{
			if (Game.isKeyPressed(1))
			{
				Game.consumeKey(1);
				// The scroll target is saved after each move so a later setupLayout keeps the
				// position.
				scrollA.scrollTo(scrollA.targetPosition - Layout.scrollAmount);
				savedScroll = scrollA.targetPosition;
			}
			else if (Game.isKeyPressed(3))
			{
				scrollA.scrollTo(scrollA.targetPosition + Layout.scrollAmount);
				savedScroll = scrollA.targetPosition;
				Game.consumeKey(3);
			}
			else if (Game.isKeyPressed(0))
			{
				BaseScreen.toggle((byte)0);
				Game.consumeKey(0);
			}
			else if (Game.isKeyPressed(2))
			{
				Game.consumeKey(2);
				// Starts the slide from 0 toward width with a fresh step of 20.
				mode = 1;
				targetOffset = width;
				scrollStep = 20;
				currentOffset = 0;
				buildItemButton();
			}
		}
		else if (mode == 1)
		{
			boolean moved = false;

			if (Game.isKeyPressed(1))
			{
				Game.consumeKey(1);
				selectedIndex--;
				moved = true;
			}
			else if (Game.isKeyPressed(3))
			{
				Game.consumeKey(3);
				selectedIndex++;
				moved = true;
			}
			else if (Game.isKeyPressed(0))
			{
				Game.consumeKey(0);
				targetOffset = 0;
				scrollStep = 20;
				currentOffset = width;
				mode = 0;
				buildItemButton();
			}

			if (moved)
			{
				// Uses the last valid index as the upper bound for the new selection.
				selectedIndex = UiUtil.wrapIndex(selectedIndex, Player2.shopItems.length - 1, true);

				if (Game.isTouchEnabled())
				{
					// Centres the selected row: index 2, rowHeight 64 and height 120 give 192 - 60
					// = 132.
					scrollB.scrollTo(((selectedIndex + 1) * rowHeight) - (height / 2));
				}
			}
		}

		super.handleInput();
		refreshLayout();
	}

	public final void handleTouch()
	{
		// Handles a tap on the tab strip; clearing Game.pressed keeps the same tap from also
		// selecting a row below.
		if (Game.isTapped(layoutX + 22 + ((layoutWidth - 22) / 2) - ((layoutWidth / 4 * 3) / 2) - 6, layoutY + 7, (layoutWidth / 4 * 3) - 20, 22 + 6))
		{
			Game.pressed = false;

			if (mode == 0)
			{
				mode = 1;
				targetOffset = width;
				currentOffset = 0;
			}
			else if (mode == 1)
			{
				mode = 0;
				targetOffset = 0;
				currentOffset = width;
			}

			scrollStep = 20;
			buildItemButton();
		}

		if (mode == 0)
		{
			scrollA.handleTouch();
		}
		else if (mode == 1)
		{
			scrollB.handleTouch();

			if (Game.pressed && Game.isTouchInside(x, y, width, height))
			{
				// Adding rowHeight before the division and subtracting 1 after it makes taps just
				// above the first row yield -1 rather than 0, because integer division truncates
				// toward zero. Example: y 40, padding 8, lineHeight 16, touchY 100 and offset 0
				// give (28 + 64) / 64 - 1 = 0.
				int index = ((Game.touchY - (y + padding + (Game.lineHeight * 3 / 2)) + scrollB.offset + rowHeight) / rowHeight) - 1;

				if (index >= 0 && index < Player2.shopItems.length)
				{
					selectedIndex = index;
					selectCooldown = 5;

					if (Player2.gold > 0)
					{
						// One tap both selects the row and presses itemButton, but only while gold
						// is positive.
						itemButton.press();
					}
				}

				Game.pressed = false;
			}
		}

		super.handleTouch();
	}

	public static void setItems(ShopItem[] shopItems)
	{
		// paint skips the rows while the flag is false, so it never draws during the swap.
		itemsReady = false;
		Player2.shopItems = shopItems;
		itemsReady = true;
	}

	public final void toggleMode()
	{
		if (mode == 0)
		{
			mode = 1;
		}
		else
		{
			mode = 0;
		}

		// Unlike handleTouch, this always starts the slide at 0 with width as the target,
		// whichever mode results.
		targetOffset = width;
		scrollStep = 20;
		currentOffset = 0;
		buildItemButton();
	}

	/**
	 * Amounts must be ascending, because the loop in onButtonPress stops at the first amount that
	 * reaches the gold on hand.
	 */
	private int[] bulkAmounts = { 1, 2, 10 };
}
