/*
 * Shows a merge as a panel: slot 0 holds the result on the right, and the other slots hold the
 * ingredients in a column on the left. open lays out the panel and its buttons. The player opens
 * an amount dialog (action 3), which confirms through action 2; action 1 then sends the combine
 * request. setItem stores a result, scales the ingredient quantities and switches state from 0
 * (input) to 1 (animating). While state is 1, update freezes input and buttons, flies effects from
 * each ingredient to the result, then bursts on the result and enters state 2 with finish and
 * close buttons.
 */
package unnamed;

public final class ItemMergeScreen extends BaseScreen {
	
	/**
	 * Index 0 is the result slot and every later index is an ingredient. The caller's array is
	 * stored, not copied, so setItem's changes show in the caller's entries.
	 */
	private Entry[] items;
	
	private int rowHeight;	
	/**
	 * One {x, y} pair per item, giving the top-left corner of that item's slot box.
	 */
	private int[][] slotPositions;
	
	private InputDialog inputDialog;
	
	private ObjectList buttons;
	private ObjectList effects = new ObjectList("ScreenJoinItem.vecEff");
	
	private Button closeButton;	
	private Button rightButton;
	private Button leftButton;
	private Button actionButton;
	
	private int panelWidth;
	private int slotSize;	
	private int panelHeight;
	private int panelX;
	private int panelY;
	
	/**
	 * Index into buttons of the button that keypad navigation focuses and the fire key presses.
	 */
	private int selectedIndex;
	
	private String[] lines;
	
	/**
	 * Amount entered in the dialog; drawPanel multiplies the shown quantities by it, so it
	 * previews the totals.
	 */
	private short multiplier = 1;	
	public static ItemMergeScreen instance;
	
	/**
	 * 0 waits for input, 1 runs the merge animation, 2 shows the finished result.
	 */
	private int state = 0;

	private int animTimer = 0;
	/**
	 * While animEnd is 0 the flying effects have not been spawned; after that it is the tick on
	 * which the final burst fires.
	 */
	private int animEnd = 0;
	
	/**
	 * A null or empty array leaves the screen unchanged. actionButton is built here but only joins
	 * buttons when the animation ends.
	 */
	public final void open(String title, Entry[] itemArray) {
		if (itemArray == null || itemArray.length == 0){
			return;
		}
		this.items = itemArray;
		this.buttons = new ObjectList();
		
		this.leftButton = new Button(Strings.inputAmount, 3, this);
		this.buttons.add(this.leftButton);
		
		this.rightButton = new Button(Strings.combine, 1, this);
		this.buttons.add(this.rightButton);
		
		this.closeButton = new Button( Strings.close, 0, this);
		this.buttons.add(this.closeButton);
		
		this.actionButton = new Button(Strings.finish, 4, this);

		// The width is clamped to 190..210. A 240-pixel screen gives 210 with 28-pixel slots, and
		// a 200-pixel screen gives 200 with 20-pixel slots.
		this.panelWidth = Screen.width;
		if (this.panelWidth > 210){
			this.panelWidth = 210;
		}
		if (this.panelWidth < 190) {
			this.panelWidth = 190;
		}
		
		this.rowHeight = 40;
		this.slotSize = 28;
		if (this.panelWidth < 210) {
			this.slotSize = 20;
		}
		lines = Fonts.body.wrap(title, panelWidth -5-5 - 10);
		
		// Height covers the title plus wrapped lines, one row gap between ingredients, a button
		// and a margin: 2 lines and 3 items give 3·lineHeight + 80 + Button.defaultHeight + 40.
		this.panelHeight = (lines.length+1) * Game.lineHeight + (itemArray.length - 1) * this.rowHeight +  Button.defaultHeight + 40;
		if (Game.hasKeypad()){
			this.panelHeight += Button.defaultHeight;
		}
		this.panelX = Screen.centerX - this.panelWidth / 2;
		this.panelY = Screen.centerY - this.panelHeight / 2 - 5;
		
		int centerX = this.panelX + this.panelWidth / 2;
		int startY = this.panelY + (lines.length + 1) * Game.lineHeight + 15;
		this.slotPositions = TimedEntry.newPairArray(itemArray.length, 2);
		
		// The result sits at three quarters of the panel width, centred on the ingredient column.
		// With 3 items the ingredients are at startY+20 and startY+60 and the result at startY+40.
		this.slotPositions[0][0] = centerX + this.panelWidth / 4 - this.slotSize / 2;
		this.slotPositions[0][1] = startY + (itemArray.length - 1) * this.rowHeight / 2;
		
		for(int i = 1; i < itemArray.length; i++){
			this.slotPositions[i][0] = centerX - this.panelWidth / 4 - this.slotSize / 2;
			this.slotPositions[i][1] = startY + (i - 1) * this.rowHeight + this.rowHeight / 2;
		}
		
		this.selectedIndex = 0;
		
		// On touch screens the close button is an icon in the top-right corner. With a keypad, the
		// two buttons move up one button height and close becomes a text button centred below
		// them.
		if(!Game.hasKeypad()){
			this.leftButton.place(	this.panelX + this.panelWidth / 2 - Button.defaultWidth / 2 -10, this.panelY + this.panelHeight - Button.defaultHeight / 2 -5, null ,this.leftButton.label);
			this.rightButton.place( this.panelX + this.panelWidth / 2 + Button.defaultWidth / 2 +10, this.panelY + this.panelHeight - Button.defaultHeight / 2 -5, null ,this.rightButton.label);
			
			this.closeButton.place(	this.panelX + this.panelWidth - 10 , this.panelY + 20, Layout.closeImage, "");
		}else{
			this.leftButton.place(	this.panelX + this.panelWidth / 2 - Button.defaultWidth / 2 -10, this.panelY + this.panelHeight - Button.defaultHeight / 2 -10 - Button.defaultHeight, null ,this.leftButton.label);
			this.leftButton.focused = true;
			this.rightButton.place( this.panelX + this.panelWidth / 2 + Button.defaultWidth / 2 +10, this.panelY + this.panelHeight - Button.defaultHeight / 2 -10 - Button.defaultHeight, null ,this.rightButton.label);
			
			this.closeButton.place(	this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight + Button.defaultHeight / 2 -10 - Button.defaultHeight, null, this.closeButton.label);
			this.leftButton.focused = true;
			
			// The close button becomes the screen's centerButton.
			centerButton= this.closeButton;
		}
		
		// Reopening always starts in the input state with an amount of 1.
		this.state = 0;
		this.multiplier = 1;		
	}
	
	
	// mode 0 scales the other quantities by the result's quantity, any other mode by the multiplier.
	public final void setItem(Entry item, byte mode){
		// The result is hidden so that only its empty box shows until update reveals it at the end
		// of the animation. Example: an ingredient of 3 with multiplier 5 becomes 15.
		if (this.items != null && this.items.length > 0) {
			this.items[0] = item;
			this.items[0].hidden = true;
			
			for (int i = 1; i < this.items.length; i++) {
				if ( mode == 0){
					// The product is capped at the short maximum, so large quantities saturate
					// rather than wrap around.
					this.items[i].quantity = clampQuantity(this.items[i].quantity * this.items[0].quantity);
				}else{
					this.items[i].quantity = clampQuantity(this.items[i].quantity * multiplier);
				}
			}
		}
		
		// The state becomes 1 even when there are no items, so the animation still runs.
		state = 1;
	}
	
	/**
	 * Only the upper bound is enforced; negative values pass through. A product of two shorts (at
	 * most 32767·32767) always fits in an int, so only the clamp is needed; for example 200·200 =
	 * 40000 gives 32767.
	 */
	private static short clampQuantity(int value) {
		return (short) Math.min(value, Short.MAX_VALUE);
	}
	
	/**
	 * The ids match the buttons built in open: 0 close, 1 combine, 3 enter amount, 4 finish. Id 2
	 * comes from the dialog's confirm button.
	 */
	public final void onAction(int id, int sub_id) {
		switch (id) {
			case 0:
				
				if (parentScreen != null) {
					// Passing the parent's own parent keeps the chain of screens intact when going
					// back.
					parentScreen.showWithParent(parentScreen.parentScreen);
				} else {
					Game.homeScreen.show();
				}
				return;
			case 1:
				// Confirm
				if (multiplier <= 0){
					Game.showMessage(Strings.invalidAmount);
					return;
				}
				
				Game.closeDialog();
				
				Game.showProgress(Strings.pleaseWait, true);
				// Only the result slot's id and type go with the amount; ingredients are not sent.
				NetworkClient.getInstance().sendCombine((byte) 1, (byte) 1, items[0].id, items[0].type, multiplier);
				
				return;
			case 2:
				// Read the amount entered in the input dialog
				{
					if(items[0] == null)
						return;
					
					short stackSize;
					try {
						// Anything that fails to parse, or parses to zero or less, becomes 1.
						// Values above 32767 are rejected as an invalid amount.
						int parsed = Integer.parseInt(inputDialog.input.getText());
						if (parsed > Short.MAX_VALUE) {
							Game.showMessage(Strings.invalidAmount);
							return;
						}
						stackSize = (short) parsed;
						if(stackSize <= 0) stackSize = 1;
					} catch (Exception i) {
						stackSize = 1;
					}
					multiplier = stackSize;
					Game.closeDialog();			
				}
				return;
			case 3:
				// Open the amount input dialog
				inputDialog = Game.createInputDialog(Strings.amountPrompt, new Button(Strings.confirm, 2, 0, this), true, Strings.combineTitle);
				Game.dialog = inputDialog;
				
				return;
			
			case 4:
				Game.closeDialog();
				
				// Finishing sends zeros for the id, type and amount.
				NetworkClient.getInstance().sendCombine((byte) 1, (byte) 4, (short) 0, (byte) 0, (short) 0);
				return;

			default:
				super.onAction(id, sub_id);
				return;
		}
	}
	
	public final void drawPanel(Graphics g)  {

		if (parentScreen != null) {
			// The parent is drawn first so this panel overlays it.
			parentScreen.drawPanel(g);
		}
		Game.resetGraphics(g);
		
		int y = panelY;
		
		// Panel background
		drawFrame(g, Screen.centerX - panelWidth / 2, y, panelWidth, panelHeight, 0);
		Format.drawBackground(g, -Format.offsetX + 8, -Format.offsetY + 3);
		
		// Drawing is clipped to the panel's column over the full screen height.
		g.setClip(Screen.centerX - panelWidth / 2, 0, panelWidth, Screen.height);
		Graphics.saveState();
		Graphics.applyState();
		
		// Title bar
		y += 12;
		
		g.setColor(-2573687);
		g.fillRoundRect(panelX + 10, y, panelWidth - 20, 16, 4, 4);
		y += 3;
		
		Fonts.title.drawString(g, Strings.combineTitle, panelX + panelWidth / 2, y, 2);
		
		int lineY = y + Game.lineHeight;
		
		for (int line = 0; line < lines.length; line++) {
			Fonts.body.drawString(g, lines[line], Screen.width / 2,  lineY + 10, 2);
			
			lineY += Game.lineHeight;
		}
		
		
		if (state == 0){
			// The arrow appears only in state 0. The first frame only loads the image, so drawing
			// starts on the next frame.
			if (UiUtil.arrowImage == null)
				UiUtil.arrowImage = ResourceLoader.loadImage("/interface/muiten.png");			
			else
				g.drawImage(UiUtil.arrowImage, panelX + panelWidth/2 , slotPositions[0][1] + slotSize/2, 3);			
		}
		
		// Every slot gets a box. Contents are skipped while hidden, and the drawn count previews
		// the total, e.g. 3 per merge × 5 = 15.
		for (int i = 0; i < slotPositions.length; i++) {
			
		UiUtil.drawBox(g, slotPositions[i][0], slotPositions[i][1],
				slotSize, slotSize, (byte) 1, 3);
		
		if ( items[i] != null) {
			
			if ( items[i].hidden != true) {// Skip items hidden during the merge
				// Item image
				items[i].drawIcon(g, slotPositions[i][0] + slotSize/2, slotPositions[i][1] + slotSize/2, slotSize - 1);
				
				// Quantity
				items[i].drawQuantity(g, slotPositions[i][0] + slotSize/2, slotPositions[i][1] + slotSize/2, slotSize, 0, items[i].quality,(short) ( items[i].quantity * multiplier ) );
			}
		}
		}
		
		// Draw buttons.
		if (buttons != null) {
		// Buttons draw at the positions given by place; during the animation the list is empty.
		for(int i = 0; i < buttons.size(); i++) {
			Button button = (Button)buttons.get(i);
			button.draw(g, button.x, button.y);
		}
		}

		Graphics.restoreState();
		
		// Effects are drawn after the state is restored, so the panel clip does not cut them.
		// Frames below zero are not drawn.
		Game.resetGraphics(g);
		for (int i = 0; i < effects.size(); i++) {
			Actor e = (Actor) effects.get(i);				
			if (e.frame >= 0) {
				e.draw(g);
			}
		}	
	}
	
	public final void update() {
		// update parent screen
		if (parentScreen != null) {
			parentScreen.update();
		}
		
		// buttons
		if (Game.dialog == null){
			this.handleInput();

			this.updateButtons();
		}
		
		ItemMergeScreen sc = this;
		
		if (sc.state == 1) {
			sc.animTimer++;
			
			// In the first phase buttons are cleared and multiplier drops to 1, so the scaled
			// stored quantities show unmultiplied. Because the timer is incremented first, effects
			// spawn on tick 10.
			if (sc.animEnd == 0) {
				sc.buttons.clear();
				sc.multiplier = 1;
				
				if (sc.animTimer % 10 == 0) {
					
					Sound.play();
					Sound.play();
					
					for (int i = 1; i < sc.slotPositions.length; i++) {
						// Effect 78 runs from each ingredient's centre to the result's centre, and
						// the ingredient is hidden as its effect starts.
						sc.effects.add(GameScreen.createEffect((short) 78, 0,
									sc.slotPositions[i][0] + sc.slotSize / 2,
									sc.slotPositions[i][1] + sc.slotSize / 2, 
									sc.slotPositions[0][0] + sc.slotSize / 2,
									sc.slotPositions[0][1] + sc.slotSize / 2
								));
					sc.items[i].hidden = true;
					}

					// The burst waits for travel time derived from the panel width: 210 gives 10 +
					// 11 + 13, ending on tick 34.
					sc.animEnd = sc.animTimer + 10 + 1 + (sc.panelWidth / 2 / 8);
				}
			} else if (sc.animTimer >= sc.animEnd) {
				
				Sound.play();
				
				// The burst effect starts and ends at the result's centre.
				sc.effects.add(GameScreen.createEffect((short) 53, 0,	
							sc.slotPositions[0][0] + sc.slotSize / 2,
							sc.slotPositions[0][1] + sc.slotSize / 2,
							sc.slotPositions[0][0] + sc.slotSize / 2,
							sc.slotPositions[0][1] + sc.slotSize / 2 ));					
				
				
				sc.state = 2;
				sc.animTimer = 0;
				sc.animEnd = 0;
				sc.multiplier = 1;
					
				if (sc.items != null && sc.items.length > 0) {
					sc.items[0].hidden = false;
				}
				
				// Finish and close are the only buttons now; index 0 focuses finish.
				sc.buttons.clear();
				sc.buttons.add(sc.actionButton);
				sc.buttons.add(sc.closeButton);
				
				sc.selectedIndex = 0;
				
				// On touch screens finish is centred and close keeps the icon position from open;
				// with a keypad the two sit side by side.
				if(!Game.hasKeypad()){
					
					sc.actionButton.place(
										sc.panelX + sc.panelWidth / 2,
										sc.panelY + sc.panelHeight - Button.defaultHeight / 2 - 5,
										null,										 
										sc.actionButton.label);
				
				}else{

				sc.actionButton.place(sc.panelX + sc.panelWidth / 2 - Button.defaultWidth / 2 -10, 
						sc.panelY + sc.panelHeight -10 - Button.defaultHeight,
						null,										 
						sc.actionButton.label);
				sc.actionButton.focused = true;
				
				sc.closeButton.place(sc.panelX + sc.panelWidth / 2 +  Button.defaultWidth / 2 +10 ,  
									sc.panelY + sc.panelHeight - 10 - Button.defaultHeight,
									null,    
									sc.closeButton.label);
				}
			}
		}

		// Update item effect objects
		for (int i = 0; i < effects.size(); i++) {
			Actor e = (Actor) effects.get(i);
			e.update();
			if (e.finished) {
				// Stepping i back keeps the element that shifts into slot i from being skipped.
				effects.remove(e);
				i--;
			}
		}
	}
	
	public final void handleInput() {
		// All input, including the fire key, is ignored during the animation.
		if(state == 1) return;
		if (this.buttons != null) {
		    int i = this.buttons.size();
			if ( Game.hasKeypad() && i > 0) {
				int selection = selectedIndex;
				
				if (Game.isKeyPressed(0)) {
					selectedIndex--;
					Game.consumeKey(0);
				}

				else if (Game.isKeyPressed(2)) {
					selectedIndex++;
					Game.consumeKey(2);
				}
				
				// The index is passed to UiUtil.wrapIndex with the last index, size - 1.
				selectedIndex = UiUtil.wrapIndex(selectedIndex, i - 1, false);

				Button btn = ((Button) this.buttons.get(selectedIndex));
				
				// A button with an empty label, the close icon on touch layouts, cannot take
				// focus, so the selection falls back to index 0.
				if (btn.label.length() == 0){
					selectedIndex = 0;
				}
				
				// After a change exactly one button is focused, the selected one.
				if ( selection != selectedIndex ) {					
					if (Game.hasKeypad()){
						for(int curAltar =  0; curAltar < i; curAltar++){
							Button altarBtn = ((Button) this.buttons.get(curAltar));
							
							if (curAltar == selectedIndex){
								altarBtn.focused = true;
							}else{
								altarBtn.focused = false;
							}
						}
					}
				}
			}
		}
		if (Game.keyStates[5]) {
			Game.resetKeyState(5);
		    // The bounds check matters because the list shrinks from three buttons to two when the
		    // animation ends.
		    if(this.buttons != null && this.selectedIndex < this.buttons.size()) {
		    	((Button)this.buttons.get(this.selectedIndex)).press();
		    }
		}
		finishInput();
	}
	
	public final void updateButtons()
	{	
		// Buttons do not update during the animation.
		if (this.state == 1){
			return;
		}
		if (this.buttons != null) {
		    for(int i = 0; i < this.buttons.size(); i++) {
		    	((Button)this.buttons.get(i)).update();
		    }
		}
	}	
}
