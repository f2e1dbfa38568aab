/*
 * Shows one member's figure, name, online state, level and score in a centred dialog, with buttons
 * that run the actions for that member. The constructor builds the buttons. For another member,
 * only the primary button is visible, and the rest are kept in fields for the popup that action 2
 * builds. For the local player, a sudo button is added only at sudo rank 2. performAction
 * dispatches integer codes, and some codes open a confirmation whose button sends another code
 * back here: 10 leads to 3, 11 to 9, and 15 to 16. update routes keys and pointer input to the
 * buttons.
 */
package unnamed;

/**
 * Member info panel showing name, role, level and score,
 * along with the actions available for that member.
 */
public final class PlayerMenu extends ResultDialog
{
    /** member shown in the panel */
    private Item member;
    
    /** width of title frame */
    private int titleWidth;
    
    /** button opening the actions menu */
    private Button primaryButton;
    
    /** button asking for confirmation before action 3 */
    private Button chatButton;
    
    /** actions menu button (action 5) */
    private Button kickButton;
    
    /** actions menu button (action 6) */
    private Button promoteButton;
    
    /** actions menu button (action 7) */
    private Button demoteButton;
    
    /** sudo button */
    private Button sudoButton;
    
    /** text input dialog */
    private Dialog confirmDialog;

    /**
     * Creates the panel for the given member
     * 
     * @param selected The Item info to view and perform actions on
     */
    public PlayerMenu(Item selected)
    {
        // Used by paint to centre the title strip: with width 160 the strip starts at x + 20.
        titleWidth = 120;
        member = selected;
        // With no member, the constructor stops before the buttons and size are built.
        if (member == null)
        {
            return;
        }
        
        // The list is emptied so that only the buttons added below are laid out, navigated by keys
        // and drawn.
        buttons.clear();
        okButton = new Button(Strings.CLOSE, 1, this);
        
        // Names are compared as strings; a result other than zero means this member is not the
        // local player.
        if (member.name.compareTo(GameScreen.localPlayer.name) != 0)
        {	// not the player
            // These buttons stay out of the visible list; action 2 later places the kick, promote,
            // demote and confirm buttons in a popup menu.
            primaryButton = new Button(Strings.PRIMARY, 2, this);
            chatButton = new Button(Strings.CONFIRM, 10, this);
            new Button(Strings.ACTION_4, 4, this);
            kickButton = new Button(Strings.ACTION_5, 5, this);
            promoteButton = new Button(Strings.ACTION_6, 6, this);
            demoteButton = new Button(Strings.ACTION_7, 7, this);
            new Button(Strings.ACTION_8, 8, this);

            // Only the primary button is visible for another member, so the actions are reached
            // through its popup.
            buttons.add(primaryButton);
        }
        else
        {	// is the player
            // Prints the local sudo rank and the member's role to standard output.
            String s = "Player.ChucInSudo " + Player2.sudoRank + " mem.chucInSudo " + member.role;
            System.out.println(s);
            // The first test is implied by the second, so the sudo button appears only when
            // sudoRank is 2.
            if (Player2.sudoRank != 1 && Player2.sudoRank == 2)
            {
                sudoButton = new Button(Strings.SUDO, 11, this);
                buttons.add(sudoButton);
            }
        }
        
        // In non-compact mode the close button joins the list before layout, so layoutButtons
        // places it; compact mode adds it afterwards and positions it by hand.
        if (!Game.compact)
        {
            buttons.add(okButton);
        }
        
        width = 160;
        height = 140;
        if (!Game.compact)
        {
        	// Adds room for the close button's row: with lineHeight 14, height becomes 164.
        	height += (Game.lineHeight + 10);
        }
        // Centres the panel; a width of 160 gives x = centerX - 80.
        x = Screen.centerX - (width / 2);
        y = Screen.centerY - (height / 2);
        rowHeight = 27;

        layoutButtons(15, false);
        
        if (Game.compact)
        {
        	buttons.add(okButton);
            // Puts the compact close button near the top edge, at centerX + 55 ((160 - 50) / 2),
            // half a line above y.
            okButton.configure(Screen.centerX + ((width - 50) / 2), y - (Game.lineHeight / 2), Layout.compactButtonStyle, "");
        }
        // Keyboard focus starts on the close button.
        focus = okButton;
    }

    @Override
    /**
     * Performs the specified action
     * 
     * @param action The action to perform
     * @param data Data associated with the action
     */
    public final void performAction(int action, int data)
    {
        ObjectList list = null;
        Button b;

        switch (action)
        {
            case 1:
                Game.closeMenu();
                break;
                
            // The popup reuses the buttons made in the constructor; the confirm button is offered
            // only at sudo rank 1, and the member's name is the popup title.
            case 2:	// actions menu
            	 list = new ObjectList();
                 list.add(kickButton);
                 list.add(promoteButton);
                 list.add(demoteButton);
                 if (Player2.sudoRank == 1)
                 {    
                 	list.add(chatButton);
                 }
                 Game.popups.showMenu(list, 2, member.name);
                break;
                
            case 3:	// confirmed from action 10
                // The member id is narrowed to short for the message; closeDialog then dismisses
                // the confirmation that issued action 3.
                NetworkClient.instance().sendText((byte)16, member.name, (short)member.id, (byte) 0);
                Game.closeDialog();
                break;
            	
            case 4:
            	NetworkClient.instance().send((byte)2, member.name, (short)member.id, (byte) 0);
            	break;
            
            case 5:
            	GameScreen.sendChat(member.name);
            	break;
                
            case 6:
            	GameScreen.sendPrivateMessage(member.name);
            	break;
                
            case 7:
            	NetworkClient.instance().send((byte)0, member.id);
            	break;
            
            // Sell mode 0 offers three choices and mode 1 offers two; any other mode shows an
            // empty menu. Each button carries action 13, with 1, 2 or 10 as its data.
            case 8:	// choice menu depending on sell mode
            	list = new ObjectList();
            	if (Player2.sellMode == 0)
            	{
            		Button show1 = new Button(Strings.FILTER_ALL, 13, 1, this);
            		Button show2 = new Button(Strings.FILTER_SELL, 13, 2, this);
            		Button show10 = new Button(Strings.FILTER_TEN, 13, 10, this);
            		list.add(show1);
            		list.add(show2);
            		list.add(show10);
            	}
            	if (Player2.sellMode == 1)
            	{
            		Button show = new Button(Strings.FILTER_SELL, 13, 2, this);
            		Button show10 = new Button(Strings.FILTER_TEN, 13, 10, this);
            		list.add(show);
            		list.add(show10);
            	}
            	Game.popups.showMenu(list, 2, member.name);
            	break;
            
            case 9:	// confirmed from action 11
            	NetworkClient.instance().sendText((byte)17, "", (short)member.id, (byte) 0);
                Game.closeDialog();
            	break;
            
            case 10:	// confirm before action 3
                // The confirm button carries action 3, so accepting the dialog comes back to case
                // 3.
                b = new Button(Strings.CONFIRM, 3, this);
                Game.showConfirm(Strings.MESSAGE_PREFIX + member.name + " " + Strings.MESSAGE_SUFFIX, b, true);
                break;
            
            case 11:	// confirm before action 9
                // The question shows in the dialog slot, under the card: the card closes first.
                Game.closeMenu();
                b = new Button(Strings.SUDO, 9, this);
                Game.showConfirm(Strings.MESSAGE_PREFIX + Strings.MESSAGE_SUFFIX, b, true);
                break;
            
            case 12:
            	NetworkClient.instance().send((byte)15, (String)"", (int)0, (byte) 0);
                Game.closeMenu();
            	break;
            
            case 13:	// data holds the chosen value
            	// The value chosen in the action 8 menu is sent narrowed to a byte.
            	NetworkClient.instance().send((byte)3, member.name, (short) member.id, (byte)data);
            	break;
            
            case 14:
            	Game.closeMenu();
            	Game.effectTab = new EffectTabScreen(Layout.contentArea, (byte)0);
            	// The tab list is set before index 0 is selected and selectCurrentTab runs, so
            	// index 0 refers to the inventory tab added here.
            	ObjectList lst = new ObjectList();
            	Game.effectTab.scrolled = true;
            	Game.inventoryTab = new InventoryTab(Strings.INVENTORY_TITLE, Player2.invenClan, (byte)4, Layout.contentArea);
            	Game.inventoryTab.showAll();
            	lst.add(Game.inventoryTab);
            	Game.effectTab.setTabs(lst);
            	Game.effectTab.selectedIndex = 0;
            	Game.effectTab.onEnter(Game.parentTab);
            	Game.effectTab.mode = 1;
            	Game.effectTab.selectCurrentTab();
            	break;
            	
            case 15:	// text input dialog, reused once created
            	// The dialog and its button are built once; later opens clear the input text and
            	// show the same dialog.
            	if (confirmDialog == null)
            	{
            		confirmDialog = new Dialog();
                    b = new Button(Strings.DIALOG_TITLE, 16, this);
                    confirmDialog.showTextDialog(Strings.DIALOG_HEADER, b, false, Strings.DIALOG_TEXT);
                }
                else
                {
                    confirmDialog.input.setText("");
                }
                Game.openDialog(confirmDialog);
            	break;
            	
            case 16:
            	// The button carrying action 16 is made only in case 15, together with
            	// confirmDialog, so the dialog already exists here.
            	NetworkClient.instance().send((byte)1, confirmDialog.input.getText());
            	Game.closeMenu();
            	break;
            	
            case 17:
            	NetworkClient.instance().flag((byte)-95, (byte)1);
            	break;

            default:
                break;
        }
    }

    @Override
    /**
     * Draws information about the member
     * 
     * @param g The Graphics object to paint to
     */
    public final void paint(Graphics g)
    {
    	// Shifts the name and role text right, clear of the figure.
    	int offset = 16;
    	
        Game.drawBackground(g);
        
        // start pos
        int startX = y + 4;
        int startY = x + (margin * 3);
        
        // The panel starts 32 pixels above y so that it encloses the title strip drawn at y - 20.
        drawPanel(g, x - 5, y - 32, targetHeight + 10, height + 44, targetHeight + 10);

        // title bounding rect
        g.setColor(0xFFF3B74E);
        g.fillRoundRect(x + (width / 2) - (titleWidth / 2), y - 20, titleWidth, 16, 4, 4);
            
        UiUtil.drawText(g, Strings.TITLE, x + (targetHeight / 2), y - 18, 2, 6, 5);

        // draw figure
        Actor2.drawFigure(g, member.skinR, member.skinG, member.skinB, startY + (margin << 1), startX + margin + 45, 2);
        
        // draw name
        UiUtil.drawText(g, member.name, startY + (margin << 1) + offset, startX + (margin / 2), 0, 0, 7);

        // draw role
        byte role = member.role;
    	// A role of 1 shows as online; every other value shows as offline.
    	Fonts.regular.draw(g, role == 1 ? Strings.ONLINE : Strings.OFFLINE, startY + (margin << 1) + offset, startX + Game.lineSpacing - 1, 0);
        
        // draw level
        Fonts.regular.draw(g, Strings.LEVEL_LABEL + ": " + member.level, startY, startX + (Game.lineSpacing << 1) - 1, 0);

        // draw score
        Fonts.regular.draw(g, Strings.SCORE_LABEL + ": " + member.score, startY, startX + (Game.lineSpacing * 3) - 1, 0);
        
        if (buttons != null)
        {
            // Render all buttons
            for (int i = 0; i < buttons.size(); i++)
            {
            	Button b = (Button)buttons.get(i);
                b.draw(g, b.x, b.y);
            }
        }
    }

    @Override
    /** Performs main update - keyboard */
    public final void update()
    {
        // While closing, only the base update runs, so no key or button input is handled.
        if (closing)
        {
            updateBase();
            return;
        }
        updateTip();
        if (Game.hasPendingInput())
        {
            updateInput();
        }
        updateButtons();
    }

    @Override
    /** Updates key input */
    public final void updateInput()
    {   
        // Up and down wrap around: up from the first button selects the last, and down from the
        // last selects the first.
        if (Game.isKeyDown(0))
        {	// up
            if (selectedIndex > 0)
            {
                selectedIndex--;
            }
            else
            {
                selectedIndex = buttons.size() - 1;
            }
            Game.releaseKey(0);
        }
        else if (Game.isKeyDown(2))
        {	// down
            if (selectedIndex < buttons.size() - 1)
            {
                selectedIndex++;
            }
            else
            {
                selectedIndex = 0;
            }
            Game.releaseKey(2);
        }
        else if (Game.keys[5])
        {	// fire
            Game.clearKey(5);
            // Fire presses the selected button only when the index is within the list.
            if (buttons != null && selectedIndex < buttons.size())
            {	// press selected button
                Button b = (Button)buttons.get(selectedIndex);
                b.press();
            }
        }
        
        if (Game.hasPendingInput())
        {
            Button b = null;
            if (selectedIndex >= 0 && selectedIndex < buttons.size())
            {
                b = (Button)buttons.get(selectedIndex);
                // A selected button with an empty label sends the selection back to index 0 before
                // the highlights are refreshed.
                if (b.label.length() == 0)
                {
                    selectedIndex = 0;
                }
            }

            // Update selected button
            for (int i = 0; i < buttons.size(); i++)
            {
                // Exactly one button, the one at selectedIndex, ends up highlighted.
                b = (Button)buttons.get(i);
                if (i == selectedIndex)
                {
                    b.highlighted = true;
                }
                else
                {
                    b.highlighted = false;
                }
            }
        }
        
        updateSelection();
    }

    @Override
    /** Updates the buttons */
    public final void updateButtons()
    {
        // The base class handles its input first; then each listed button gets its own update.
        super.updateButtons();

        Button b;
        if (buttons != null)
        {
            for (int i = 0; i < buttons.size(); i++)
            {
                b = (Button)buttons.get(i);
                b.update();
            }
        }
    }
}
