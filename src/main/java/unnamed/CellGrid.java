/*
 * Runs a panel with ten equipment slots in two columns, a column of status readouts and a grid of
 * stat values. The constructor derives every size from the panel and stores the slot coordinates
 * in the static slotPositions. Key and pointer input keep selectedIndex and selectedEntry in step,
 * and slots 8 and 9 can only be reached while occupied. The buttons send command ids to
 * performAction: 0 lists matching inventory entries, 1 opens a menu whose items send 2 with their
 * index, and 3 clears the uniform records.
 */
package unnamed;

public final class CellGrid extends Cursor{
	/**
	 * The default item level of each slot
	 */
	private byte[] levels= {0, 1, 2, 3, 4, 5, 6, 7, 8};
	/**
	 * A third of the panel height and a fifth of its width
	 */
	private int gridH, cellW;
	/**
	 * The value list layout and the slot row step
	 */
	private int rowsPerColumn, stepSize, pageCount;
	/**
	 * The slot grid origin and the value list position
	 */
	private int gridTop, gridLeft, labelX, labelY, rowSpacing;
	/**
	 * Not used
	 */
	private int pendingIndex= 0;
	/**
	 * The entry in the selected slot
	 */
	private Entry selectedEntry= null;
	/**
	 * The main, list and back buttons
	 */
	private Button mainButton, listButton, backButton;
	/**
	 * The positions of the slots
	 */
	public static int[][] slotPositions;
	/**
	 * The line height of the status text
	 */
	private int lineHeight= 0;
	public static int slotCount= 10;
	private int slotOffset= 0;
	
	/**
	 * Creates the panel with the given title
	 */
	public CellGrid(String title){
		this.title= title;
		
		// In touch mode nothing starts selected, so command 0 does nothing until a slot is tapped;
		// with keys, slot 0 starts selected.
		if (Game.touchMode){
			selectedIndex= -1;
		} else selectedIndex= 0;
		
		cellSize= DEFAULT_CELL;
		
		if (Game.touchMode){
			if (wide) cellSize= 32;
			else cellSize= 28;
		}
		
		gridH= height / 3;
		cellW= width / 5;
		lineHeight= Game.lineHeight;
		
		int gap= margin;
		
		// Caps the cell at a sixth of the height plus one, so a 120 pixel panel gives at most 21.
		// In touch mode the minimum of 23 then wins over this cap.
		if (cellSize > height / 6 + 1) cellSize= height / 6 + 1;
		
		if (Game.touchMode && cellSize < 23){
			Game.adjustLayout();
			cellSize= 23;
			slotOffset= 3;
		}
		
		// Forces an odd size: 32 becomes 31 and 28 becomes 27, while 23 stays 23.
		if (cellSize % 2 == 0) cellSize--;
		
		rowSpacing= Game.lineHeight;
		
		if (Game.smallScreen){
			gap= 2;
			rowSpacing= Game.lineHeight - 4;
			slotOffset= 2;
		}
		
		labelX= x + gap;
		labelY= y + gridH * 2 + gap;
		slotCount= 10;
		
		// Keeps the division in the next line away from zero.
		if (rowSpacing == 0) rowSpacing= 1;
		rowsPerColumn= gridH / rowSpacing;
		pageCount= (Player2.values.length - 1) / rowsPerColumn + 1;
		
		if (pageCount <= 0) pageCount= 1;
		
		// Slots run in two columns: an even index is the left column, an odd index the right, and
		// index/2 is the row, so moving a row is a step of 2.
		stepSize= 2;
		int count= slotCount;
		
		// Only the first eight slots (four rows) count toward vertical centring. With count 8,
		// (9/2-1) gives 3 cell steps, and gridLeft = y + (2*gridH - 3*cellSize)/2 - 2.
		if (count > 8) count= 8;
		
		gridLeft= y + (gridH * 2 - ((count + 1) / 2 - 1) * cellSize) / 2 - 2;
		gridTop= x + cellW / 2 - cellSize / 2;
		mode= 1;
		
		slotPositions= TimedEntry.newPairArray(slotCount, 2);
		
		// Element 0 holds the x-based coordinate (from gridTop) and element 1 the y-based one
		// (from gridLeft). Odd slots shift right by cellW*4+3. Slots 8 and 9 fall on row 4, raised
		// by (cellSize*5)/4 and moved inward by the same amount, which is 33 for a cellSize of 27.
		for (int i= 0; i < slotPositions.length; i++){
			if (i == 8){
				slotPositions[i][0]= (gridTop + (i % 2) * (cellW * 4 + 3) + ((cellSize * 5) / 4));
				slotPositions[i][1]= (gridLeft + (i / 2) * cellSize - cellSize / 2 - ((cellSize * 5) / 4) - slotOffset);
			} else if (i == 9){
				slotPositions[i][0]= (gridTop + (i % 2) * (cellW * 4 + 3) - ((cellSize * 5) / 4));
				slotPositions[i][1]= (gridLeft + (i / 2) * cellSize - cellSize / 2 - ((cellSize * 5) / 4) - slotOffset);
			} else {
				slotPositions[i][0]= (gridTop + (i % 2) * (cellW * 4 + 3));
				slotPositions[i][1]= (gridLeft + (i / 2) * cellSize - cellSize / 2 - slotOffset);
			}
		}
		
		// The command ids 0, 1 and 3 match the cases of performAction. Only the first two buttons
		// become soft keys; backButton is appended to the menu in case 1.
		mainButton= new Button(Strings.select, 0, this);
		mainButton= UiUtil.placeSoftKey(mainButton, 0);
		listButton= new Button(Strings.list, 1, this);
		listButton= UiUtil.placeSoftKey(listButton, 1);
		backButton= new Button(Strings.reset, 3, this);
	}
	
	public final void reload(){
		// paint draws the tooltip only while dirty is set, so clearing it hides any stale tip.
		dirty= false;
		
		if (Game.hasKeyFocus()){
			selectedIndex= 0;
			// Equipment is keyed by the slot index as a string, "0" to "9".
			selectedEntry= (Entry) GameScreen.localPlayer.equipment.get("" + selectedIndex);
		} else{
			selectedIndex= -1;
			selectedEntry= null;
		}
		
		focus= mainButton;
		pageCount= (Player2.values.length - 1) / rowsPerColumn + 1;
		
		if (pageCount <= 0) pageCount= 1;
		
		hover= listButton;
	}
	
	public final void performAction(int command, int arg){
		switch (command){
			case 0:// list the matching items for the selected slot
				if (selectedIndex < 0) return;
				
				ObjectList boundList= new ObjectList();
				// Matches the level of the equipped entry, or the default level for the slot when
				// it is empty.
				byte boundPrefix= selectedEntry != null ? selectedEntry.level : levels[selectedIndex];
				
				if (selectedEntry != null) boundPrefix= selectedEntry.level;
				
				for (int i= 0; i < Player2.inventory.size(); i++){
					Entry entry;
					
					// Keeps entries of kind 3 with that level whose ownerId is 0 or the local
					// player's id.
					if ((entry= (Entry) Player2.inventory.get(i)).kind == 3 && 
						entry.level == boundPrefix && 
						(entry.ownerId == 0 || entry.ownerId == GameScreen.localPlayer.playerId)){
						boundList.add(entry);
					}
				}
				
				ObjectList items= boundList;
				
				if (boundList.size() == 0){
					Game.showMessage(Strings.emptyList);
				} else{
					ItemListPanel panel= new ItemListPanel();
					// Anchors the list at the slot. The last argument is 2 for a left-column slot
					// and 0 for a right-column one.
					panel.setItems(items, slotPositions[selectedIndex][0], slotPositions[selectedIndex][1] + rowHeight / 2, cellSize, selectedIndex % 2 == 0 ? 2 : 0);
					Game.showPanel(panel);
				}
				
				return;
			
			case 1:// show the option menu
				ObjectList levelList= new ObjectList();
				
				// Each name becomes a button sending command 2 with its index as arg.
				for (int i= 0; i < Strings.uniformNames.length; i++){
					levelList.add(new Button(Strings.uniformNames[i], 2, i, this));
				}
				
				levelList.add(backButton);
				Game.openMenu(Strings.list, levelList, false);
				return;
			
			case 2:// set the chosen option
				// Updates the first record whose slot equals arg and stops there; only when none
				// matches is a new record appended.
				for (int i= 0; i < Player2.uniform.size(); i++){
					Record record;
					
					if ((record= (Record) Player2.uniform.get(i)).slot == arg){
						record.setUniform((byte) arg);
						Record.markChanged(false);
						Game.navigator.refresh();
						return;
					}
				}
				
				Record record;
				
				(record= new Record()).setUniform((byte) arg);
				Player2.uniform.add(record);
				Record.markChanged(false);
				Game.navigator.refresh();
				return;
			
			case 3:// clear all options
				Player2.uniform.clear();
				Game.navigator.refresh();
				Record.markChanged(true);
		}
	}
	
	public final void paint(Graphics g){
		// On small screens the frame and the status column shift 3 pixels left.
		int offset= 0;
		
		if (Game.smallScreen) offset= 3;
		
		UiUtil.drawFrame(g, x + width / 2 - cellW * 3 / 2 - offset, y + margin - slotOffset, cellW * 3, 2 * gridH - 2 * margin + slotOffset, (byte) 0, 3);
		
		int cx= x + width / 2 - cellW * 3 / 2 - offset + 3 + 14;
		int cy= y + margin + 4 - slotOffset;
		
		UiUtil.slotIcons.drawFrame(2, cx - 8, cy + 5, 0, 3, g);
		
		// update sets frameTick to frameCounter % 120, so an active bar shows on ticks 60 to 119
		// and the plain numbers on 0 to 59. The time readout below shows its bar whenever its
		// count is positive.
		if (hpBar.count > 0 && Cursor.frameTick >= 60) hpBar.drawBar(g, Fonts.bold, cx, cy, 0);
		else Fonts.normal.draw(g, Player2.hp + "/" + Player2.maxHp, cx, cy, 0);
		
		UiUtil.slotIcons.drawFrame(4, cx - 8, cy + lineHeight + 5, 0, 3, g);
		
		if (mpBar.count > 0 && Cursor.frameTick >= 60) mpBar.drawBar(g, Fonts.bold, cx, cy + lineHeight, 0);
		else Fonts.normal.draw(g, Player2.mp + "/" + Player2.maxMp, cx, cy + lineHeight, 0);
		
		UiUtil.slotIcons.drawFrame(3, cx - 8, cy + lineHeight * 2 + 5, 0, 3, g);
		
		if (xpBar.count > 0 && Cursor.frameTick >= 60) xpBar.drawBar(g, Fonts.bold, cx, cy + lineHeight * 2, 0);
		else Fonts.normal.draw(g, Player2.sp + "/" + Player2.maxSp, cx, cy + lineHeight * 2, 0);
		
		UiUtil.slotIcons.drawFrame(6, cx - 8, cy + lineHeight * 3 + 5, 0, 3, g);
		
		if (timeBar.count > 0){
			timeBar.drawBar(g, Fonts.bold, cx, cy + lineHeight * 3, 0);
		} else Fonts.normal.draw(g, "00:00", cx, cy + lineHeight * 3, 0);
		
		UiUtil.slotIcons.drawFrame(5, cx - 8, cy + 5 + lineHeight * 4, 0, 3, g);
		Fonts.normal.draw(g, GameScreen.localPlayer.shakeMode + "", cx, cy + lineHeight * 4, 0);
		
		for (int i= 0; i < slotCount; i++){
			// Only slots 0 to 7 get a frame. Slots 8 and 9 draw just their entry, and an empty
			// slot draws placeholder frame i if slotIcons2 is loaded.
			if (i < 8) UiUtil.drawFrame(g, slotPositions[i][0] - 1, slotPositions[i][1] - 1, cellSize - 2, cellSize - 2, (byte) 0, 3);
			
			Entry entry;
			
			if ((entry= (Entry) GameScreen.localPlayer.equipment.get("" + i)) != null){
				entry.drawIcon(g, slotPositions[i][0] + cellSize / 2 - 1, slotPositions[i][1] + cellSize / 2 - 1, cellSize - 3);
				entry.drawBadge(g, slotPositions[i][0] + cellSize / 2 - 1, slotPositions[i][1] + cellSize / 2 - 1, cellSize, 1);
			} else if (UiUtil.slotIcons2 != null) UiUtil.slotIcons2.drawFrame(i, slotPositions[i][0] + cellSize / 2 - 1, slotPositions[i][1] + cellSize / 2 - 1, 0, 3, g);
			
			if (selectedIndex == i && BaseScreen.isFocused((byte) 1)){
				g.setColor(-1);
				g.drawRect(slotPositions[i][0], slotPositions[i][1], cellSize - 4, cellSize - 4);
				g.drawRect(slotPositions[i][0] + 1, slotPositions[i][1] + 1, cellSize - 6, cellSize - 6);
			}
		}
		
		g.drawImage(UiUtil.arrowIcon, x + width / 5 * 3 + 1 - offset, y + gridH + GameScreen.localPlayer.hudOffset / 4, 3);
		GameScreen.localPlayer.drawStatus(g, x + width / 5 * 3 - offset, y + gridH + GameScreen.localPlayer.hudOffset / 4, true);
		UiUtil.drawFrame(g, x, y + gridH * 2, width, gridH - margin, (byte) 0, 4);
		
		// The column is i/rowsPerColumn and the row is i%rowsPerColumn. With 3 rows, 3 pages and
		// width 240, i=4 goes 80 pixels right in row 1, and its value is drawn 25 pixels past its
		// abbreviation.
		if (!Game.smallScreen && rowsPerColumn != 2){
			for (int i= 0; i < Player2.values.length; i++){
				Fonts.icons.drawString(g, Strings.statAbbreviations[i], labelX + (i / rowsPerColumn) * width / pageCount, labelY + (i % rowsPerColumn) * rowSpacing, 0);
				Fonts.normal.draw(g, Player2.values[i] + "", labelX + (i / rowsPerColumn) * width / pageCount + 25, labelY + (i % rowsPerColumn) * rowSpacing, 0);
			}
		} else{
			if (!Game.smallScreen) Game.adjustLayout();
			for (int i= 0; i < Player2.values.length; i++){
				// Each 60-frame cycle shows the labels for 20 frames and the values for 40.
				if (Game.frameCounter % 60 < 20){
					Fonts.normal.draw(g, Strings.valueLabels[i], labelX + (i / rowsPerColumn) * width / pageCount, labelY + (i % rowsPerColumn) * rowSpacing, 0);
				} else Fonts.normal.draw(g, Player2.values[i] + "", labelX + (i / rowsPerColumn) * width / pageCount, labelY + (i % rowsPerColumn) * rowSpacing, 0);
			}
		}
		
		Game.resetGraphics(g);
		
		// The tooltip and super.paint need focus area 1, no popup or dialog, and a selected slot.
		if (BaseScreen.isFocused((byte) 1) && Game.popup == null && Game.dialog == null && selectedIndex >= 0){
			if (dirty && selectedEntry != null) Layout.drawTooltip(g, selectedEntry, null, (byte) 0, tipX, tipY, selectedEntry.width, selectedEntry.height, false, GameScreen.localPlayer, 0);
			
			super.paint(g);
		}
	}
	
	public final void update(){
		if (selectedEntry != null) updateTip();
		frameTick= Game.frameCounter % 120;
		hpBar.tick();
		mpBar.tick();
		xpBar.tick();
		timeBar.tick();
	}
	
	public final void updateInput(){
		boolean moved= false;
		int originalIndex= selectedIndex;
		
		if (Game.isKeyPressed(0)){
			// The left key on a left-column slot hands focus to area 0. Slot 8 goes to 6 instead,
			// and right from slot 9 goes to 7.
			if (selectedIndex == 8) selectedIndex= 6;
			else if (selectedIndex % stepSize == 0) BaseScreen.setFocus((byte) 0);
			else selectedIndex--;
			Game.releaseKey(0);
			moved= true;
		} else if (Game.isKeyPressed(2)){
			if (selectedIndex == 9) selectedIndex= 7;
			else selectedIndex++;
			Game.releaseKey(2);
			moved= true;
		} else if (Game.isKeyPressed(1)){
			if (selectedIndex >= stepSize) selectedIndex-= stepSize;
			Game.releaseKey(1);
			moved= true;
		} else if (Game.isKeyPressed(3)){
			// Moves down only while a full row lies below, that is when the index is below
			// slotCount-2.
			if (selectedIndex < slotCount - stepSize) selectedIndex+= stepSize;
			Game.releaseKey(3);
			moved= true;
		}
		
		if (moved){
			dirty= false;
			selectedIndex= UiUtil.wrapIndex(selectedIndex, slotCount - 1, false);
			
			// slots 8 and 9 can only be selected when they hold an entry
			if (selectedIndex == 8){
				Entry entry;
				
				if ((entry= (Entry) GameScreen.localPlayer.equipment.get("" + selectedIndex)) == null){
					Entry alt;
					
					if ((alt= (Entry) GameScreen.localPlayer.equipment.get("9")) == null){
						selectedIndex= originalIndex;
						return;
					} else selectedIndex= 9;
				}
			} else if (selectedIndex == 9){
				Entry entry;
				
				if ((entry= (Entry) GameScreen.localPlayer.equipment.get("" + selectedIndex)) == null){
					Entry alt;
					
					if ((alt= (Entry) GameScreen.localPlayer.equipment.get("8")) == null){
						selectedIndex= originalIndex;
						return;
					} else selectedIndex= 8;
				}
			}
			
			selectedEntry= (Entry) GameScreen.localPlayer.equipment.get("" + selectedIndex);
		}
		
		super.updateInput();
	}
	
	public final void updateButtons(){
		if (Game.isPointerIn(x, y, width, height)){
			for (int i= 0; i < slotCount; i++){
				// Hit boxes start 2 pixels up and left of each slot. A tap on a new slot selects
				// it, and a tap on the already selected slot presses mainButton. A tap on an empty
				// 8 or 9 is consumed without effect.
				if (Game.isPointerIn(slotPositions[i][0] - 2, slotPositions[i][1] - 2, cellSize, cellSize)){
					Entry entry;
					
					if (!((i == 8 || i == 9) && (entry= (Entry) GameScreen.localPlayer.equipment.get("" + i)) == null)){
						if (i != selectedIndex){
							selectedIndex= i;
							selectedEntry= (Entry) GameScreen.localPlayer.equipment.get("" + selectedIndex);
							focus= mainButton;
							lastFocus= focus;
							dirty= false;
						} else mainButton.press();
						
						Game.pointerPressed= false;
					} else Game.pointerPressed= false;
					
					break;
				}
			}
		}
		
		super.updateButtons();
	}
	
	public final void drawSelectedLabel(){
		// Screens at least 400 wide place the tip at x+labelOffset on the slot's row. Otherwise
		// the tip goes right of a left-column slot and left of a right-column one, using
		// selectedEntry.width.
		if (Screen.width >= 400) showTip(selectedEntry, x + labelOffset, slotPositions[selectedIndex][1] + 1);
		else if (selectedIndex % 2 == 0) showTip(selectedEntry, slotPositions[selectedIndex][0] + cellSize + selectedEntry.width / 2 + 2, slotPositions[selectedIndex][1] + cellSize);
		else showTip(selectedEntry, slotPositions[selectedIndex][0] - selectedEntry.width / 2 - 6, slotPositions[selectedIndex][1] + cellSize);
	}
	
	public final void refreshSelected(){
		Entry entry;
		
		// Only a non-null entry that differs from the current one replaces it. If the slot is
		// emptied, selectedEntry keeps the old entry.
		if ((entry= (Entry) GameScreen.localPlayer.equipment.get("" + selectedIndex)) != null && entry != selectedEntry){
			selectedEntry= entry;
			dirty= false;
		}
	}
}
