/*
 * Builds and runs one modal dialog that can take several layouts: a wrapped message with a row of
 * buttons, a link, a titled list of entries, a quest or item sheet, a scrollable shop item, a
 * plain entry list and a player card. Each show method calls reset, sets dialogType, gathers
 * buttons (often adding OK with action 2), sizes the box from the screen and the wrapped text, and
 * places the buttons, usually through layoutButtons. Each frame, update runs the timers and the
 * open animation for the current dialogType, then key focus, soft keys and button updates, and
 * paint switches on the same dialogType. performAction handles the action ids the show methods
 * give their buttons. Action 2 sets closing, so update shrinks the box until hideDialog clears
 * Game.dialog or Game.popup. The effects list and its anchor point are static, so every instance
 * shares them.
 */
package unnamed;

public class ResultDialog extends BaseWidget
{
	/**
	 * Index into buttons of the button focused by keys; layoutButtons sets it and updateInput
	 * moves it, wrapping it to the range 0 to size-1.
	 */
	public int selectedIndex;

	public ObjectList buttons = new ObjectList();

	public Button okButton;

	public Button secondButton;

	// The button that the right soft key presses (a dialog's close or back button).
	public Button touchRight;

	/**
	 * The font used for the wrapped lines; showList switches it to Fonts.small and the item and
	 * shop dialogs set it back to normal.
	 */
	public Fonts font = Fonts.normal;

	public static Animation spinner;
	// The same, as the friends tab names it.
	public static Animation loadingSprite;

	public static Animation badgeAnim;

	/**
	 * Update count used by the timeout of types 1 and 8, the chat press of type 9 and the spinner
	 * frame.
	 */
	private int frameCounter = 0;

	public int rowHeight;

	public int scrollOffset;

	/**
	 * Extra height added to most box heights; being static, one value serves every dialog.
	 */
	public static int padding;

	private ItemInfo itemInfo;

	public boolean closing = false;

	private boolean showTitle = false;

	public ScrollBar scroller = new ScrollBar();

	public String title = "";

	/**
	 * Where addEffect puts new effects; set by showTextDialog and showPlayerInfo and kept between
	 * dialogs.
	 */
	private static int anchorX, anchorY;

	private String tipText = "";

	private int tipWidth = 0;

	/**
	 * Updates left before the tip disappears; setTip starts it at 100.
	 */
	private int tipTimer = 0;

	private ProgressBar progressBar;

	private ObjectList items;

	public static boolean waitingForServer = false;

	private PlayerInfo playerInfo;

	private String url = "";

	/**
	 * Used as the box's drawn width: paint centres the box on Screen.centerX with this extent and
	 * clips to it, so content is revealed as it grows toward targetHeight.
	 */
	public int animHeight;

	public int targetHeight = 160;

	/**
	 * Step of the open and close animation; it grows by 15 per update up to 100.
	 */
	private int animSpeed = 6;

	private ShopItem shopItem;

	/**
	 * Pixel width of each info label in the normal font, so each value can start right after its
	 * label.
	 */
	private int[] labelWidths;

	/**
	 * Centre x of the left button column, computed by layoutButtons.
	 */
	private int iconX;

	private int gap;

	public int margin = 5;

	/**
	 * Game.frameCounter value at the last icon frame change on the player card.
	 */
	private int lastFrameTick = 0;

	private int animFrame = 0;

	/**
	 * Every action plays the click first, including ids that fall to default and do nothing else.
	 */
	public void performAction(int actionId, int value) {
		Game.playClick();
		switch (actionId) {
			case 0: {
				if (url.length() > 0) {
					GameMidlet.openUrl(url);
				}
				break;
			}
			case 1: {
				// Without a stored item the action does nothing further and the dialog stays open.
				if (itemInfo == null) {
					return;
				}
				// Sends the item request with code 2 and the item's id, then closes at once
				// without the shrink animation.
				NetworkClient.getInstance().sendItemRequest((byte) 2, itemInfo.id);
				Game.closeDialog();
				break;
			}
			case 5: {
				if (shopItem == null) {
					return;
				}
				// Same pattern as the item request, with code 0 and the shop item's id.
				NetworkClient.getInstance().sendShopRequest((byte) 0, shopItem.id);
				Game.closeDialog();
				break;
			}
			case 2: {
				// OK does not close immediately: closing makes update run shrinkHeight each frame
				// until the box is small enough for hideDialog.
				closing = true;
				if (dialogType == 2 && GameScreen.targetIndex == 18) {
					MenuButton.handleBack(false);
				}
				break;
			}
			case -1: {
				Game.closeDialog();
				break;
			}
			case 15: {
				Game.closeDialog();
				SessionFlow.resume();
				break;
			}
			case 10: {
				Game.closeMenu();
				// The cancel only runs when the stored selection still matches selectedId; the
				// main screen then loses its target and selectedId is reset to -1 so it won't
				// match again.
				if (Player2.selected != null && Player2.selectedId == Player2.selected.id) {
					Game.mainScreen.active = false;
					Game.mainScreen.target = null;
					Player2.selected.cancel((short) Player2.selected.id);
					Player2.selectedId = -1;
				}
				break;
			}
			case 11: {
				// The accept goes out only when a request is pending, but the dialog closes either
				// way.
				if (Player.pendingRequest != null) {
					NetworkClient.getInstance().sendAccept(Player.pendingRequest.requestId);
				}
				Game.closeDialog();
				break;
			}
			case 14: {
				// The dialog stays open; the cast keeps only the low eight bits of value, so 200
				// would be sent as -56.
				NetworkClient.getInstance().sendChoice((byte) value);
				break;
			}
			default: {
				break;
			}
		}
	}

	/**
	 * Only clears interaction state and the lists; geometry, title, lines and selectedIndex keep
	 * their old values until the show method sets them.
	 */
	public final void reset() {
		pressedButton = null;
		hoveredButton = null;
		selectedButton = null;
		showTitle = false;
		// The show methods adopt the caller's list as buttons, so a later reset empties that same
		// list object.
		buttons.removeAllElements();
		// effects is static, so showing any dialog drops the effects of every dialog.
		effects.removeAllElements();
		if (GameScreen.localPlayer != null)
			GameScreen.localPlayer.refresh();
	}

	/**
	 * The link is kept for action 0; the dialog is an Open button followed by OK, shown as type 0
	 * through showDialog on every screen kind.
	 */
	public final void showUrlDialog(String message, String linkUrl) {
		url = linkUrl;
		ObjectList buttonList;
		(buttonList = new ObjectList()).addElement(new Button(Strings.open, 0, this));
		showDialog(message, buttonList, true, (byte) 0);
	}

	/**
	 * Width is the screen less 30, capped at 200: on a 240 wide screen, 210 becomes 200. Buttons
	 * sit two per row, so n buttons take (n-1)/2+1 rows; three buttons take two rows of
	 * Button.buttonHeight+5 each. The box is bottom-aligned, ending five pixels above two bars.
	 */
	public final void showDialog(String message, ObjectList buttonList, boolean showOk, byte dialogType) {
		reset();
		this.dialogType = dialogType;
		// The static flag lets a type 9 dialog press the chat button every 500 updates; it is only
		// ever set here.
		if (dialogType == 9 && Player2.state != 6) {
			waitingForServer = true;
		}
		if (!takeButtons(buttonList, showOk))
			return;
		width = Screen.width - 30;
		if (width > 200) {
			width = 200;
		}
		targetHeight = width;
		// When another dialog is already up, the new one appears at full size instead of growing
		// from 5.
		animHeight = Game.dialog != null ? targetHeight : 5;
		int n = buttons.size();
		lines = font.wrap(message, width - 20);
		boxHeight = lines.length * Game.lineHeight + padding + ((n - 1) / 2 + 1) * (Button.buttonHeight + 5);
		left = Screen.centerX - width / 2;
		top = Screen.height - (Game.barHeight << 1) - boxHeight - 5;
		layoutButtons(0, false);
	}

	// The caller's buttons (or none), with OK after them where asked; false, with the dialog
	// closed, when that leaves no button.
	private boolean takeButtons(ObjectList buttonList, boolean showOk) {
		buttons = buttonList != null ? buttonList : new ObjectList();
		if (showOk) {
			okButton = new Button(Strings.ok, 2, this);
			buttons.addElement(okButton);
			focusedButton = okButton;
		}
		// closeDialog runs before any size is set, which is why the callers stop when this returns
		// false.
		if (buttons.size() == 0)
			Game.closeDialog();
		return buttons.size() > 0;
	}

	/**
	 * messageList must be non-null and non-empty: its first entry is drawn as the title bar and
	 * only the rest count as 22 pixel rows in the height.
	 */
	public final void showItemDialog(String title, ObjectList messageList, ObjectList buttonList, boolean showOk) {
		reset();
		dialogType = 7;
		showTitle = true;
		items = messageList;
		if (!takeButtons(buttonList, showOk))
			return;
		rowHeight = 22;
		width = Screen.width - 30;
		if (width > 180) {
			width = 180;
		}
		targetHeight = width;
		animHeight = Game.dialog != null ? targetHeight : 5;
		int n = buttons.size();
		lines = font.wrap(title, width - 20);
		// The extra 5 leaves space under the last button row.
		boxHeight = lines.length * Game.lineHeight + (items.size() - 1) * rowHeight
				+ (((n - 1) / 2 + 1) * (Button.buttonHeight + 5) + 5);
		left = Screen.centerX - width / 2;
		top = Screen.height - (Game.barHeight << 1) - boxHeight - 5;
		layoutButtons(0, false);
	}

	public final void showTextDialog(String message, ObjectList buttonList, boolean showOk, String title) {
		// Only touch screens get this titled layout; other screens fall back to showDialog as type
		// 0, where the title is not stored.
		if (Game.touchScreen) {
			reset();
			showTitle = true;
			this.title = title;
			dialogType = 0;
			if (buttonList != null) {
				buttons = buttonList;
			} else {
				buttons = new ObjectList();
			}
			width = Screen.width - 30;
			if (width > 200) {
				width = 200;
			}
			targetHeight = width;
			animHeight = Game.dialog != null ? targetHeight : 5;
			int n = buttons.size();

			lines = font.wrap(message, width - 20);
			// Height always allows for one button row, whatever the number of buttons.
			boxHeight = lines.length * Game.lineHeight + padding + (Button.buttonHeight + 5);
			left = Screen.centerX - width / 2;
			top = Screen.height - (Game.barHeight << 1) - boxHeight - 5;
			int distanceBetweenButtons = Button.buttonWidth;
			int su = 0;
			// an even number of buttons is shifted by half a button to stay centred
			if (n % 2 == 0) {
				su = distanceBetweenButtons / 2;
			}
			// With button width 60, two buttons get su 30 and land at centerX-30 and centerX+30,
			// while three get su 0 and land at centerX-60, centerX and centerX+60; the size/2 is
			// integer division.
			for (int i = 0; i < n; i++) {
				Button nb = (Button) buttons.elementAt(i);
				nb.focused = false;
				nb.place(Screen.centerX - buttons.size() / 2 * distanceBetweenButtons
						+ distanceBetweenButtons * i + su, top + boxHeight - Game.barHeight, null, nb.label);
				if (i == 0 && Game.useKeys()) {
					nb.focused = true;
				}
			}
			// OK is placed as a close icon at the box's top right and added after the row is laid
			// out, so it takes no slot in the row.
			if (showOk) {
				okButton = new Button(Strings.ok, 2, this);
				okButton.place(Screen.centerX + (width - 50) / 2, top - Game.barHeight / 2 + 7, Layout.closeIcon, "");
				buttons.addElement(okButton);
				focusedButton = okButton;
			}
		} else {
			showDialog(message, buttonList, showOk, (byte) 0);
		}
		// Both branches end here, so effects added later start near the bottom centre of whichever
		// box was built.
		anchorX = left + width / 2;
		anchorY = top + boxHeight - Game.barHeight * 3;
	}

	public final void showDialogWithIcon(String message, ObjectList buttonList, boolean showOk, byte dialogType,
			int iconId) {
		reset();
		this.dialogType = dialogType;
		if (buttonList != null) {
			buttons = buttonList;
		} else {
			buttons = new ObjectList();
		}
		if (showOk) {
			okButton = new Button(Strings.ok, 2, this);
			buttons.addElement(okButton);
			focusedButton = okButton;
		}
		width = Screen.width - 30;
		if (width > 200) {
			width = 200;
		}
		targetHeight = width;
		// This dialog starts at full size and does not play the grow animation.
		animHeight = targetHeight;

		lines = font.wrap(message, width - 20);
		// OK adds one button height only when asked for; the 28 leaves room for the button row and
		// spinner.
		boxHeight = lines.length * Game.lineHeight + (showOk ? Button.buttonHeight : 0) + 28 + padding;

		// A positive iconId adds 24 pixels and starts a progress bar; paint shows it for type 6,
		// and update closes a type 6 dialog once its count reaches zero.
		if (iconId > 0) {
			boxHeight += 24;
			progressBar = new ProgressBar();
			progressBar.start(iconId);
		}

		left = Screen.centerX - width / 2;
		top = Screen.height - (Game.barHeight << 1) - boxHeight - 5;

		int n = buttons.size();
		int buttonDistance = Button.buttonWidth;
		int su = 0;
		if (n % 2 == 0) {
			su = buttonDistance / 2;
		}
		for (int i = 0; i < n; i++) {
			Button nb = (Button) buttons.elementAt(i);
			nb.focused = false;
			nb.place(Screen.centerX - buttons.size() / 2 * buttonDistance
					+ buttonDistance * i + su, top + boxHeight - Game.barHeight, null, nb.label);
			if (i == 0 && Game.useKeys()) {
				nb.focused = true;
			}
		}
		// layoutButtons places the buttons once more in its two-column grid and sets key focus on
		// the first.
		layoutButtons(0, false);
	}

	public final void showItemInfo(ItemInfo itemInfo, boolean viewOnly) {
		// Stored before reset, which does not touch it, so actions 1 and paint can use it.
		this.itemInfo = itemInfo;
		font = Fonts.normal;
		reset();
		dialogType = 2;
		buttons = new ObjectList();
		okButton = new Button(Strings.ok, 2, this);
		okButton.lines = 1;
		// Equip (action 1) is offered only for a non-zero type and status and when not just
		// viewing, and it goes before OK.
		if (itemInfo.type != 0 && itemInfo.status != 0 && !viewOnly) {
			Button equipButton;
			(equipButton = new Button(Strings.equip, 1, this)).lines = 1;
			buttons.addElement(equipButton);
		}
		buttons.addElement(okButton);
		focusedButton = okButton;
		width = Screen.width - 30;
		if (width > 160) {
			width = 160;
		}
		targetHeight = width;
		animHeight = Game.dialog != null ? targetHeight : 5;

		int n = buttons.size();
		title = Strings.questTitle;
		String s4;
		// Status 0 is a new offer, status 2 a finished entry listing its reward, and any other
		// status lists progress per part.
		if (itemInfo.status != 0) {
			if (itemInfo.status == 2) {
				s4 = new StringBuffer(String.valueOf(itemInfo.name)).append("\n").append(itemInfo.description).toString();
				int n3 = 0;
				// Only the first part of kind 1 or 2 matters here: it adds the done line and the
				// loop stops.
				for (int j = 0; j < itemInfo.parts.size(); j++) {
					EventPart part;
					if ((part = (EventPart) itemInfo.parts.elementAt(j)).kind == 2
							|| part.kind == 1) {
						s4 = new StringBuffer(String.valueOf(s4)).append("\n ").append(Strings.done)
								.toString();
						n3 = 1;
						break;
					}
				}
				if (n3 != 0) {
					s4 = new StringBuffer(String.valueOf(s4)).append("\n ").append(Strings.reward)
							.append(itemInfo.reward).toString();
				}
			} else {
				s4 = new StringBuffer(String.valueOf(itemInfo.name)).append("\n")
						.append(itemInfo.description).toString();
				int n3 = 0;

				for (int j = 0; j < itemInfo.parts.size(); j++) {
					EventPart part;
					if ((part = (EventPart) itemInfo.parts.elementAt(j)).kind == 2
							|| part.kind == 1) {
						// The deadline and the progress heading are written once, before the first
						// counted part; the deadline follows the description directly, without a
						// line break, and is left out for types 2 and 3.
						if (n3 == 0) {
							if (itemInfo.type != 2
									&& itemInfo.type != 3) {
								s4 = new StringBuffer(String.valueOf(s4)).append("(")
										.append(Collision.format(itemInfo.deadline)).append(")")
										.toString();
							}
							s4 = new StringBuffer(String.valueOf(s4)).append("\n ").append(Strings.progressLabel)
									.toString();
							n3 = 1;
						}
						if (part.kind == 2) {
							s4 = new StringBuffer(String.valueOf(s4)).append("\n  ").append(part.label)
									.append(": ").append(part.current).append("/").append(part.required).toString();
						}
						if (part.kind == 1) {
							// A kind 1 part with an empty label loads it before use; each counted
							// part then adds a line such as "Wood: 3/10" for current 3 and
							// required 10.
							if (part.label != null && part.label.length() == 0)
								part.loadLabel();
							s4 = new StringBuffer(String.valueOf(s4)).append("\n  ").append(part.label)
									.append(": ").append(part.current).append("/").append(part.required).toString();
						}
					}
				}
			}
		} else {
			// Only type 0 adds its suffix to the title.
			title = new StringBuffer(String.valueOf(Strings.newQuest)).append(
					(itemInfo.type == 0) ? itemInfo.getSuffix() : "")
					.toString();
			s4 = GameMidlet.format(Strings.newQuestFormat, itemInfo.reward);
		}
		lines = font.wrap(s4, width - 20);
		boxHeight = lines.length * Game.lineHeight + padding + ((n - 1) / 2 + 1) * (Button.buttonHeight + 5);
		// The extra bar height holds the title strip drawn at the top.
		boxHeight += Game.barHeight;
		left = Screen.centerX - this.width / 2;
		top = Screen.height / 2 - boxHeight / 2;

		// Passing true focuses the last button, which is OK, for key users.
		layoutButtons(0, true);
	}

	public final void showShopItem(ShopItem itemInfo) {
		shopItem = itemInfo;
		font = Fonts.normal;
		reset();
		dialogType = 4;
		buttons = new ObjectList();

		Button getButton = new Button(Strings.buy, 5, this);
		getButton.lines = 1;
		buttons.addElement(getButton);

		// OK here uses action -1, which closes at once instead of shrinking.
		okButton = new Button(Strings.ok, -1, this);
		okButton.lines = 1;
		buttons.addElement(okButton);

		focusedButton = okButton;

		this.width = Screen.width - 30;
		if (this.width > 160) {
			this.width = 160;
		}
		targetHeight = this.width;

		int n = buttons.size();
		// layout fills descLines from the given width, and those lines set the height.
		itemInfo.layout(this.width);
		boxHeight = itemInfo.descLines.size() * Game.lineHeight + padding + ((n - 1) / 2 + 1) * (Button.buttonHeight + 5);
		boxHeight += Game.barHeight;
		// text taller than the screen becomes scrollable
		int n3 = 0;
		// With a 320 high screen and 20 pixel bars the limit is 280; a box of 330 is cut to 280
		// and the 50 pixels left over become the scroll range.
		if (boxHeight > Screen.height - (Game.barHeight << 1)) {
			n3 = boxHeight - (Screen.height - (Game.barHeight << 1));
			boxHeight = Screen.height - (Game.barHeight << 1);
		}
		left = Screen.centerX - this.width / 2;
		top = Screen.centerY - boxHeight / 2;

		if (n3 > 0) {
			scroller = new ScrollBar(left, top, this.width, boxHeight, 0, 0, n3, true);
		}
		animHeight = targetHeight;

		layoutButtons(0, false);
		// Set after layoutButtons so that OK becomes the default button.
		defaultButton = okButton;
	}

	public final void showList(ObjectList list) {
		// A null or empty list leaves the current dialog as it is.
		if (list == null || list.size() == 0) {
			return;
		}
		reset();
		font = Fonts.small;
		title = Strings.list;
		dialogType = 5;

		okButton = new Button(Strings.ok, 2, this);
		buttons.addElement(okButton);
		focusedButton = okButton;
		width = Screen.width - 30;
		if (width > 160) {
			width = 160;
		}
		targetHeight = width;
		animHeight = Game.dialog != null ? targetHeight : 5;
		int n = buttons.size();
		lines = new String[list.size()];
		for (int j = 0; j < list.size(); j++) {
			EntryData entry = (EntryData) list.elementAt(j);
			// One line per entry; these lines are not wrapped to the width.
			lines[j] = Entry.describe(entry);
		}
		boxHeight = lines.length * Game.lineHeight + padding + ((n - 1) / 2 + 1) * (Button.buttonHeight + 15);
		// On touch screens the button row is replaced by a close icon, so only 20 pixels are
		// added.
		if (Game.touchScreen) {
			boxHeight = lines.length * Game.lineHeight + padding + 20;
		}
		left = Screen.centerX - this.width / 2;
		top = Screen.centerY - boxHeight / 2;
		if (Game.touchScreen) {
			okButton.place(left + width - 25, top + 4 + 8, Layout.closeIcon, "");
			// Returning here skips layoutButtons, so the close icon keeps its top-right place.
			return;
		}
		layoutButtons(0, false);
	}

	public final void showPlayerInfo(PlayerInfo playerInfo) {
		this.playerInfo = playerInfo;
		// Label widths are measured with the normal font, and each value is drawn right after its
		// label.
		labelWidths = new int[Strings.infoLabels.length];
		// Each info row is one text line plus four pixels.
		rowHeight = Game.lineHeight + 4;

		for (int i = 0; i < Strings.infoLabels.length; i++) {
			labelWidths[i] = Fonts.normal.stringWidth(Strings.infoLabels[i]);
		}

		reset();
		showTitle = true;
		title = new StringBuffer(String.valueOf(Strings.crew))
				.append(" ")
				.append(this.playerInfo.name)
				.toString();
		dialogType = 10;

		buttons = new ObjectList();

		width = Screen.width - 30;
		if (width > 180) {
			width = 180;
		}
		targetHeight = width;
		animHeight = Game.dialog != null ? targetHeight : 5;

		// A fixed height fits the title bar and the five info rows drawn by paint.
		boxHeight = 120;

		left = Screen.centerX - this.width / 2;
		top = Screen.height / 2 - boxHeight / 2 - 5;

		okButton = new Button(Strings.ok, 2, this);
		if (Game.touchScreen) {
			okButton.place(Screen.centerX + (this.width - 50) / 2, top + 4 + 7,
					Layout.closeIcon, "");
		} else {
			// Without touch, OK becomes the soft key built by UiUtil.placeSoftKey instead of a
			// close icon.
			okButton = UiUtil.placeSoftKey(okButton, 2);
		}
		buttons.addElement(okButton);
		focusedButton = okButton;

		// No layoutButtons call: the single OK was placed above.
		anchorX = left + width / 2;
		anchorY = top + boxHeight - Game.barHeight * 3;
	}

	public final void layoutButtons(int offsetY, boolean selectLast) {
		// A member card keeps its box as x, y and height: the buttons are laid out in it.
		if (left == 0 && top == 0 && boxHeight == 0) {
			left = x;
			top = y;
			boxHeight = height;
		}
		selectedIndex = 0;
		if (buttons.size() > 0) {
			int itemCount;
			if ((itemCount = buttons.size()) == 1) {
				// A single button is centred. With more, the left column centre is half a gap and
				// half a button left of the middle; for left 20, width 200, button width 60 and
				// gap 10 it is 85, the right column 155, centred on 120.
				iconX = left + width / 2;
				gap = 0;
			} else {
				gap = 10;
				iconX = left + width / 2 - gap / 2 - Button.buttonWidth / 2;
			}
			for (int i = 0; i < itemCount; i++) {
				Button button;
				(button = (Button) buttons.elementAt(i)).focused = false;
				// Rows are i/2 and columns i%2, counted up from the box bottom by (n-1)/2 rows;
				// for two buttons both sit at top+boxHeight-buttonHeight/2-6+offsetY.
				if (itemCount == 3 && i == 2) {
					// the third button goes centred on its own row
					button.place(left + width / 2,
							top + boxHeight - Button.buttonHeight - (itemCount - 1) / 2 * (Button.buttonHeight + 5)
									+ Button.buttonHeight / 2 + 2 + i / 2 * (Button.buttonHeight + 5) + offsetY - 8,
							null, button.label);
				} else {
					button.place(iconX + i % 2 * (Button.buttonWidth + gap),
							top + boxHeight - Button.buttonHeight / 2 - (itemCount - 1) / 2 * (Button.buttonHeight + 5)
									+ 2 + i / 2 * (Button.buttonHeight + 5) + offsetY - 8,
							null, button.label);
				}
				// Key focus goes to the last button when selectLast is true, otherwise to the
				// first, and only when keys are in use.
				if (selectLast) {
					if (i == itemCount - 1 && Game.useKeys()) {
						button.focused = true;
						selectedIndex = i;
					}
				} else if (i == 0 && Game.useKeys()) {
					button.focused = true;
					selectedIndex = 0;
				}
			}
		}
	}

	public void paint(Graphics g) {
		Game.resetGraphics(g);
		switch (dialogType) {
			case 10: {
				int entityTop = top;
				int entityHeight = boxHeight;
				drawAnimatedDialogBox(g, Screen.centerX - (animHeight >> 1), entityTop - margin,
						animHeight, entityHeight + (margin << 1), 0);
				// The clip follows the growing box width, so content outside it stays hidden until
				// the box has grown.
				g.setClip(Screen.centerX - (animHeight >> 1), 0, animHeight, Screen.height);
				Graphics.pushClip();
				g.setColor(-805042);
				g.fillRoundRect(left + 25, top + 4, width - 50, 16, 4, 4);
				UiUtil.drawOutlinedText(g, title, left + width / 2, top + 7, 2, 6, 5);
				int textY = top + 10 + Game.lineHeight;
				int labelLeft = left + 10;
				// Label 0 is not drawn here; rows 1 to 5 each add rowHeight.
				for (int i = 1; i < 6; i++) {
					Fonts.normal.drawString(g, Strings.infoLabels[i], labelLeft, textY, 0);
					if (i == 1) {
						Fonts.value.drawString(g, playerInfo.title, labelLeft + labelWidths[i], textY, 0);
					} else if (i == 2) {
						Animation2 anim;
						if ((anim = Animations.get(playerInfo.iconId)) != null) {
							if (anim.image != null) {
								// A frame count of -1 means the frames have not been computed yet,
								// so they are computed on first draw.
								if (anim.frameCount == -1) {
									anim.computeFrames();
								}
								if (anim.frameCount <= 1) {
									g.drawImage(anim.image, labelLeft + labelWidths[i] + 14, textY + 4, 3);
								} else {
									// the last frame is held longer than the others
									int maxFrames;
									// On the last frame, 15 ticks must pass before advancing
									// instead of 3. The abs() keeps the step working if Game.frameCounter
									// wraps or goes backwards.
									if (animFrame >= anim.frameCount - 1) {
										maxFrames = 15;
									} else {
										maxFrames = 3;
									}
									if (RandomUtil.abs(Game.frameCounter - lastFrameTick) > maxFrames) {
										animFrame++;
										if (animFrame >= anim.frameCount) {
											animFrame = 0;
										}
										lastFrameTick = Game.frameCounter;
									}
									// Frames are stacked down the image as squares of frameHeight,
									// and animFrame picks the row.
									g.drawRegion(anim.image, 0, animFrame * anim.frameHeight, anim.frameHeight,
											anim.frameHeight, 0, labelLeft + labelWidths[i] + 14,
											textY + 4, 3);
								}
							}
						}
					} else if (i == 3) {
						Fonts.value.drawString(g, new StringBuffer()
								.append(playerInfo.level).toString(), labelLeft + labelWidths[3],
								textY, 0);
					} else if (i == 4) {
						Fonts.value.drawString(g, new StringBuffer()
								.append(playerInfo.currentValue)
								.append("/")
								.append(playerInfo.maxValue)
								.toString(), labelLeft + labelWidths[4], textY, 0);
					} else if (i == 5) {
						Fonts.value.drawString(g, new StringBuffer()
								.append(playerInfo.points).toString(),
								labelLeft + labelWidths[5], textY, 0);
					}

					textY += rowHeight;
				}
				if (buttons != null) {
					for (int i = 0; i < buttons.size(); i++) {
						Button b;
						(b = (Button) buttons.elementAt(i)).draw(g, b.x, b.y);
					}
				}
				Graphics.endClip();
				break;
			}
			case 8:
			case 6:
			case 1: {
				int entityTop = top;
				int entityHeight = boxHeight;
				drawAnimatedDialogBox(g, Screen.centerX - (animHeight >> 1), entityTop - margin,
						animHeight, entityHeight + (margin << 1), 0);
				g.setClip(Screen.centerX - (animHeight >> 1), 0, animHeight, Screen.height);
				Graphics.pushClip();

				for (int i = 0; i < lines.length; i++) {
					font.drawString(g, lines[i], Screen.width / 2, top + 10 + i * Game.lineHeight, 2);
				}
				if (dialogType != 1 && dialogType != 8) {
					// Type 6 draws the progress bar under the text, while types 1 and 8 draw a
					// spinner whose frame advances every second update.
					if (dialogType == 6 && progressBar != null) {
						progressBar.drawBar(g, Fonts.highlight, Screen.centerX, top + 12 + lines.length * Game.lineHeight, 2);
					}
				} else {
					spinner.drawFrame(frameCounter / 2 % spinner.frameCount, Screen.centerX,
							top + 22 + lines.length * Game.lineHeight, 0, 3, g);
				}
				if (buttons != null) {
					for (int i = 0; i < buttons.size(); i++) {
						Button b2;
						(b2 = (Button) buttons.elementAt(i)).draw(g, b2.x, b2.y);
					}
				}
				Graphics.endClip();
				break;
			}
			case 0:
			case 9: {
				int libHeight = 0;
				// With a title the box is drawn one bar taller, reaching above top, and the title
				// strip sits in that extra space.
				if (showTitle) {
					libHeight = Game.barHeight;
				}
				int entityTop = top;
				int entityHeight = boxHeight;
				drawAnimatedDialogBox(g, Screen.centerX - (animHeight >> 1), entityTop - margin - libHeight,
						animHeight, entityHeight + (margin << 1) + libHeight,
						0);
				g.setClip(Screen.centerX - (animHeight >> 1), 0, animHeight, Screen.height);
				Graphics.pushClip();
				if (showTitle) {
					g.setColor(-805042);
					g.fillRoundRect(left + 25, top - libHeight + 12, width - 50, 16, 4, 4);
					UiUtil.drawOutlinedText(g, title, left + width / 2, top + 15 - libHeight, 2, 6, 5);
				}
				for (int i = 0; i < lines.length; i++) {
					font.drawString(g, lines[i], Screen.width / 2, top + 10 + i * Game.lineHeight, 2);
				}
				// The shared effects are drawn inside the dialog's clip.
				for (int i = 0; i < effects.size(); i++) {
					Actor effect;
					(effect = (Actor) effects.elementAt(i)).paint(g);
				}
				if (buttons != null) {
					for (int i = 0; i < buttons.size(); i++) {
						Button b3;
						(b3 = (Button) buttons.elementAt(i)).draw(g, b3.x, b3.y);
					}
				}
				Graphics.endClip();
				break;
			}
			case 4: {
				drawAnimatedDialogBox(g, Screen.centerX - (animHeight >> 1), top, animHeight, boxHeight,
						0);
				g.setColor(-2573687);
				g.fillRoundRect(left + 10, top + 12, width - 20, 16, 4, 4);
				if (shopItem != null) {
					short iconId = shopItem.iconId;
					String imageName = shopItem.name;
					int textOffset = 0;
					Animation2 animIcon;
					if ((animIcon = Animations.get(iconId)) != null && animIcon.image != null) {
						int imgWidth = animIcon.image.getWidth();
						int textWidth = Fonts.highlight.stringWidth(imageName);

						// The icon sits left of the centred name, and the name is pushed right by
						// half the icon width plus one.
						textOffset = imgWidth / 2 + 1;
						g.drawImage(animIcon.image, left + width / 2 - textWidth / 2 - 2,
								top + 15 + 5, 3);
					}
					UiUtil.drawOutlinedText(g, imageName, left + width / 2 + textOffset, top + 15, 2,
							3, 5);
					// The description is clipped to the band between the title bar and the buttons
					// and moved up by the scroll offset.
					g.setClip(left, top + Game.barHeight + 10, width, boxHeight
							- (Game.barHeight + Button.buttonHeight + 20));
					Graphics.pushClip();
					if (scroller != null) {
						g.translate(0, -scroller.offset);
					}
					for (int i = 0; i < shopItem.descLines.size(); i++) {
						TextLine line = (TextLine) shopItem.descLines.elementAt(i);
						font.drawString(g, line.text, left + 12, top + Game.barHeight + 10 + i * Game.lineHeight, 0);
					}
					Graphics.endTranslate();
					Graphics.endClip();
				}
				// Resetting here keeps the buttons from being clipped or scrolled with the text.
				Game.resetGraphics(g);
				if (buttons != null) {
					for (int i = 0; i < buttons.size(); i++) {
						Button b4;
						(b4 = (Button) buttons.elementAt(i)).draw(g, b4.x, b4.y);
					}
				}
				break;
			}
			case 5: {
				// This type uses a plain frame instead of the animated box; its lines are
				// left-aligned below the title strip.
				UiUtil.drawFrame(g, Screen.centerX - (animHeight >> 1), top - margin, animHeight,
						boxHeight + (margin << 1) - 5, (byte) 1, 4);
				g.setClip(Screen.centerX - (animHeight >> 1), 0, animHeight, Screen.height);
				Graphics.pushClip();
				g.setColor(-805042);
				g.fillRoundRect(left + 25, top + 4, width - 50, 16, 4, 4);
				UiUtil.drawOutlinedText(g, title, left + width / 2, top + 7, 2, 6, 5);
				for (int i = 0; i < lines.length; i++) {
					font.drawString(g, lines[i], left + 4, top + 27 + i * Game.lineHeight, 0);
				}
				if (buttons != null) {
					for (int i = 0; i < buttons.size(); i++) {
						Button b5;
						(b5 = (Button) buttons.elementAt(i)).draw(g, b5.x, b5.y);
					}
				}
				Graphics.endClip();
				break;
			}
			case 7: {
				int libHeight = 0;
				if (showTitle) {
					libHeight = Game.barHeight;
				}
				int entityTop = top;
				int entityHeight = boxHeight;
				drawAnimatedDialogBox(g, Screen.centerX - (animHeight >> 1), entityTop - margin - libHeight,
						animHeight, entityHeight + (margin << 1) + libHeight,
						0);
				g.setClip(Screen.centerX - (animHeight >> 1), 0, animHeight, Screen.height);
				Graphics.pushClip();
				if (items != null) {
					if (showTitle) {
						g.setColor(-805042);
						g.fillRoundRect(left + 25, top - libHeight + 10, width - 50, 20,
								4, 4);
						// The first item is the title row, drawn as an icon with its name.
						Entry entry = (Entry) items.elementAt(0);
						int textWidth = Fonts.highlight.stringWidth(entry.name);
						entry.drawIcon(g, left + width / 2 - textWidth / 2,
								top + 9 + rowHeight / 2 - libHeight, rowHeight);
						UiUtil.drawOutlinedText(g, entry.name, left + width / 2 + rowHeight / 2,
								top + 15 - libHeight, 2, 6, 5);
					}
					// yPos runs past the wrapped lines so the item rows start just below them.
					int yPos = top + 10;
					for (int i = 0; i < lines.length; i++) {
						font.drawString(g, lines[i], Screen.width / 2, yPos, 2);
						yPos += Game.lineHeight;
					}
					// Rows begin at item 1 and step by rowHeight.
					for (int i = 1; i < items.size(); i++) {
						Entry entry;
						(entry = (Entry) items.elementAt(i)).drawIcon(g, left + 10 + rowHeight / 2,
								yPos + 5 + (i - 1) * rowHeight, rowHeight);
						Fonts.highlight.drawString(g, entry.name, left + 11 + rowHeight, yPos + (i - 1) * rowHeight, 0);
					}
				}
				if (buttons != null) {
					for (int i = 0; i < buttons.size(); i++) {
						Button b6;
						(b6 = (Button) buttons.elementAt(i)).draw(g, b6.x, b6.y);
					}
				}
				Graphics.endClip();
				break;
			}
			case 2: {
				drawAnimatedDialogBox(g, Screen.centerX - (animHeight >> 1), top, animHeight,
						boxHeight, 0);
				Game.resetGraphics(g);
				g.setClip(Screen.centerX - (animHeight >> 1), 0, animHeight, Screen.height);
				Graphics.pushClip();
				g.setColor(-805042);
				g.fillRoundRect(left + 10, top + 12, width - 20, 16, 4, 4);
				if (itemInfo != null) {
					UiUtil.drawOutlinedText(g, title, left + width / 2, top + 15, 2, 6, 5);
				}
				for (int i = 0; i < lines.length; i++) {
					// When status is not 0 the first wrapped line, which starts with the item
					// name, is centred in the highlight font; the rest are left-aligned.
					if (i == 0 && itemInfo.status != 0) {
						Fonts.highlight.drawString(g, lines[i], Screen.width / 2, top + Game.barHeight + 10 + i * Game.lineHeight, 2);
					} else {
						font.drawString(g, lines[i], left + 10, top + Game.barHeight + 10 + i * Game.lineHeight, 0);
					}
				}
				if (buttons != null) {
					for (int i = 0; i < buttons.size(); i++) {
						Button b7;
						(b7 = (Button) buttons.elementAt(i)).draw(g, b7.x, b7.y);
					}
				}
				Graphics.endClip();
				break;
			}
			default: {
				break;
			}
		}
	}

	/**
	 * From animHeight 5 toward 200 the steps are 6, 21, 36, 51, 66, then 81, which overshoots and
	 * is clamped, so the box opens in six updates. The speed is then set to 15 and the raise below
	 * makes it 30 for the next animation.
	 */
	public final void growHeight() {
		if (animHeight < targetHeight) {
			animHeight += animSpeed;
			if (animHeight > targetHeight) {
				animHeight = targetHeight;
				animSpeed = 15;
			}
			if (animSpeed < 100) {
				animSpeed += 15;
				if (animSpeed > 100) {
					animSpeed = 100;
				}
			}
		}
	}

	public final void shrinkHeight() {
		if (animHeight > 0) {
			// The dialog is hidden once animHeight is already at 5 or less when a call begins; the
			// floor of 5 below ensures this happens on the call after the floor is reached.
			if (animHeight <= 5) {
				hideDialog();
			}
			animHeight -= animSpeed;
			if (animHeight < 5) {
				animHeight = 5;
				animSpeed = 15;
			}
			if (animSpeed < 100) {
				animSpeed += 15;
				if (animSpeed > 100) {
					animSpeed = 100;
				}
			}
		}
	}

	public void update() {
		// While closing, only the shrink runs: no timers, input or effects.
		if (closing) {
			shrinkHeight();
			return;
		}
		if (dialogType == 1 || dialogType == 8) {
			frameCounter++;
			// After 1200 updates the dialog closes; with no connection, or on the login or server
			// screen, the game goes back to login, otherwise a connection failure message is
			// shown.
			if (frameCounter > 1200) {
				hideDialog();
				if (!NetworkClient.getInstance().isConnected() || Game.currentScreen == Game.loginScreen
						|| Game.currentScreen == Game.serverScreen) {
					System.out.println("disconect MsgDialog");
					Game.returnToLogin();
				} else {
					Game.showMessage(Strings.connectionFail);
				}
			}
		} else if (dialogType == 6) {
			// A type 6 dialog lives only while its progress bar has a positive count, and closes
			// at once without one.
			if (progressBar != null) {
				progressBar.tick();
				if (progressBar.count <= 0) {
					hideDialog();
				}
			} else {
				hideDialog();
			}
		} else if (dialogType == 9) {
			frameCounter++;
			// Every 500 updates while waitingForServer is set, the chat button is pressed and the
			// count starts over.
			if (frameCounter >= 500 && waitingForServer) {
				GameScreen.chatButton.press();
				frameCounter = 0;
			}
		}
		// The shop dialog opened at full size, so it updates its scroll bar instead of growing.
		if (dialogType == 4) {
			if (scroller != null) {
				scroller.update();
			}
		} else {
			growHeight();
		}
		updateInput();
		updateButtons();
		// After a finished effect is removed, i is stepped back so the next effect, now at the
		// same index, is not skipped.
		for (int i = 0; i < effects.size(); i++) {
			Actor effect;
			(effect = (Actor) effects.elementAt(i)).update();
			if (effect.finished) {
				effects.removeElement(effect);
				i--;
			}
		}
	}

	public void updateInput() {
		if (closing) {
			return;
		}
		// In the shop dialog keys 1 and 3 scroll by one text line toward the scroller's target.
		if (dialogType == 4 && scroller != null) {
			if (Game.isKeyPressed(1)) {
				Game.consumeKey(1);
				scroller.scrollTo(scroller.target - Game.lineHeight);
			} else if (Game.isKeyPressed(3)) {
				Game.consumeKey(3);
				scroller.scrollTo(scroller.target + Game.lineHeight);
			}
		}
		if (buttons != null) {
			int i = buttons.size();
			if (Game.useKeys() && i > 0) {
				int j;
				j = selectedIndex;
				// Key 0 steps back one button and key 2 forward one.
				if (Game.isKeyPressed(0)) {
					selectedIndex--;
					Game.consumeKey(0);
				} else if (Game.isKeyPressed(2)) {
					selectedIndex++;
					Game.consumeKey(2);
				}
				// up and down move by a whole row unless the text scrolls
				if (scroller == null || scroller.max <= 0) {
					if (Game.isKeyPressed(1)) {
						Game.consumeKey(1);
						selectedIndex -= 2;
					} else if (Game.isKeyPressed(3)) {
						Game.consumeKey(3);
						selectedIndex += 2;
					}
				}
				// Keeps the index between 0 and size-1.
				selectedIndex = UiUtil.wrapIndex(selectedIndex, i - 1, false);
				if (j != selectedIndex && Game.useKeys()) {
					Button b3;
					// Buttons placed with an empty label, such as the close icons, are not
					// selected by keys: focus goes to the first button.
					if ((b3 = (Button) buttons.elementAt(selectedIndex)).label.length() == 0) {
						selectedIndex = 0;
					}
					for (int k = 0; k < i; k++) {
						Button b4 = (Button) buttons.elementAt(k);
						if (k == selectedIndex) {
							b4.focused = true;
						} else {
							b4.focused = false;
						}
					}
				}
			}
		}
		// Key 5 presses the focused button and the key is cleared so it fires once.
		if (Game.keys[5]) {
			if (buttons != null) {
				if (selectedIndex < buttons.size()) {
					((Button) buttons.elementAt(selectedIndex)).press();
					Game.clearKey(5);
				}
			}
		}
		// Soft keys, then the base widget's input, then postInput, run after the dialog's own key
		// handling.
		pressSoftKeys();
		super.updateInput();
		postInput();
	}

	public void updateButtons() {
		if (closing) {
			return;
		}
		if (dialogType == 4) {
			// A shop dialog must have a scroll bar here.
			scroller.handleInput();
		}
		if (touchRight != null && Game.keys[13]) {
			Game.clearKey(13);
			touchRight.press();
		}
		if (buttons != null) {
			for (int i = 0; i < buttons.size(); i++) {
				((Button) buttons.elementAt(i)).update();
			}
		}
	}

	/**
	 * Clears Game.dialog when one is set, otherwise Game.popup; when both are set only the dialog
	 * goes.
	 */
	public static void hideDialog() {
		if (Game.dialog != null) {
			Game.dialog = null;
		} else {
			Game.popup = null;
		}
	}

	/**
	 * A null effect is ignored; others start at the shared anchor from the last text or player
	 * dialog.
	 */
	public static void addEffect(Actor effect) {
		if (effect != null) {
			effect.x = anchorX;
			effect.y = anchorY;
			effects.addElement(effect);
		}
	}

	/**
	 * Static and shared by every instance, and emptied by any reset.
	 */
	private static ObjectList effects = new ObjectList(
			"MsgDialog.vecEff");

	public ObjectList giftEffects = new ObjectList(
			"MsgShowGift.vecEffUni");

	/**
	 * The tip box is six pixels wider than the text and stays for 100 calls to updateTip.
	 */
	public final void setTip(String text) {
		tipText = text;
		tipWidth = Fonts.small.stringWidth(text) + 6;
		tipTimer = 100;
	}

	// The focus drawn follows the button chosen by keys.
	public void updateSelection() {
		for (int i = 0; i < buttons.size(); i++)
			((Button) buttons.elementAt(i)).focused = i == selectedIndex;
	}

	/**
	 * The overlay is just the tip, when one is set.
	 */
	public final void paintOverlay(Graphics g) {
		paintTip(g);
	}

	/**
	 * The tip is drawn centred five pixels below the box.
	 */
	public final void paintTip(Graphics g) {
		if (tipText.length() > 0) {
			Camera.drawTipBox(g, left + width / 2, top + boxHeight + 5,
					tipWidth);
			Fonts.small.drawString(g, tipText, left + width / 2, top
					+ boxHeight + 10, 2);
		}
	}

	public final void updateTip() {
		if (tipText.length() > 0) {
			tipTimer--;
			// The count only runs while a tip is showing, so the text is cleared exactly when it
			// reaches zero.
			if (tipTimer == 0) {
				tipText = "";
			}
		}
	}

	/**
	 * Runs the base widget's input alone, without this dialog's focus, fire and soft-key handling.
	 */
	public final void updateBase() {
		super.updateInput();
	}

	// The buttons that the soft keys press, under the names that the pickers set them by: the
	// left (touchLeft, slotLeft, firstButton), the right (slotRight, BaseWidget's lastButton;
	// touchRight is pressed in updateButtons) and, when no row of buttons takes fire, the centre
	// (slotCenter; touchCenter is the row's first).
	public Button touchLeft, slotLeft, firstButton, slotRight, slotCenter, touchCenter;

	private void pressSoftKeys() {
		// The left soft key prefers touchLeft, then slotLeft, then firstButton; the right prefers
		// slotRight over lastButton.
		Button left = touchLeft != null ? touchLeft : slotLeft != null ? slotLeft : firstButton;
		Button right = slotRight != null ? slotRight : lastButton;
		pressSoftKeys(buttons.size() == 0 ? slotCenter : null, left, right);
	}

	// The tip over the pickers (paintBase, drawOverlay).
	public final void paintBase(Graphics g) {
		paintTip(g);
	}

	/**
	 * Same tip drawing as paintOverlay and paintBase.
	 */
	public final void drawOverlay(Graphics g) {
		paintTip(g);
	}
}
