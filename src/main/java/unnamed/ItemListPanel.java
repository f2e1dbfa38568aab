package unnamed;

/**
 * An item list panel with item descriptions for each item in the list of objects
 */
public final class ItemListPanel extends ResultDialog
{
    /** list of object entries */
    private ObjectList items2;

    /** selected Entry */
    private Entry selected;

    /** tooltip object */
    private ObjectList selectedTip;

    /** selected tooltip x-position */
    private int tipX;

    /** selected tooltip y-position */
    private int tipY;

    /** tooltip width */
    private int tipWidth2;

    /** tooltip height */
    private int tipHeight;

    /** anchor side: 0 = left, otherwise right */
    private int anchorSide;

    /**
     * Creates a new itemisation list panel
     */
    public ItemListPanel()
    {
        // Default tooltip size; refreshSelection uses these only when no entry is selected.
        tipWidth2 = 100;
        tipHeight = 40;
    }

    @Override
    /** Handles list actions */
    public final void performAction(int action, int data)
    {
        Entry item;

        switch (action)
        { 
            case 3:	// send selected entry
            {
                // Action 3 sends the selected entry; since the selection index doubles as the list
                // index, a -1 (nothing selected) sends nothing.
                if (scrollOffset >= 0 && (item = (Entry)items2.get(scrollOffset)) != null)
                {
                    NetworkClient.instance().sendTarget(item.id, item.slot);
                    Game.closeMenu();
                }
            }
            break;
            
            default:
                super.performAction(action, data);
                break;
        }
    }

    /**
     * Initialises the items to be listed, setting the x- and y-positions of the panel, width of rows and anchor side of the menu
     * 
     * @param list The list of items
     * @param ax The x-position to position the menu
     * @param ay The y-position to position the menu
     * @param rowWidth The width of the rows in pixels
     * @param side The anchor side for the menu (0 - left, otherwise right)
     */
    public final void setItems(ObjectList list, int ax, int ay, int rowWidth, int side)
    {
        anchorSide = side;
        items2 = list;
        
        // An empty or null list returns before buttons, size and scroller are set, so the panel
        // should not be painted or updated then.
        if (items2 == null || items2.size() == 0)
        {
            return;
        }
        
        okButton = new Button(Strings.close, -1, this);
        okButton = UiUtil.placeSoftKey(okButton, 2);
        secondButton = new Button(Strings.select, 3, this);
        secondButton = UiUtil.placeSoftKey(secondButton, 0);
        
        width = rowWidth;
        // Rows are square, rowWidth on each side; height is capped at five rows, for example
        // rowWidth 30 and 8 items gives 150.
        boxHeight = items2.size() * rowWidth;

        if (boxHeight > rowWidth * 5)
        {
            boxHeight = rowWidth * 5;
        }

        // By default the panel sits to the right of the anchor point; side 0 puts it to the left,
        // with a 4 pixel gap.
        left = ax + rowWidth + 2;
        
        if (side == 0)
        {   // left side
            left = ax - rowWidth - 4;
        }
        
        top = ay - (boxHeight / 2);
        // Clamping the top before the bottom means a panel taller than the screen ends up aligned
        // to the bottom.
        if (top < 2)
        {   // top of screen
            top = 2;
        }
        if (top + boxHeight + 2 > Screen.height - Game.lineHeight)
        {   // bottom of screen
            top = Screen.height - boxHeight - 2 - Game.lineHeight;
        }

        // The scroll range is the full list height minus the visible part: 8 rows of 30 gives 240
        // - 150 = 90.
        scroller = new ScrollBar(left, top, width, boxHeight, 0, 0, (items2.size() * rowWidth) - boxHeight, true);
        rowHeight = rowWidth;
        
        // With keyboard input pending, the first row is preselected; otherwise -1 means nothing is
        // selected until the user clicks.
        if (Game.hasPendingInput())
        {
            scrollOffset = 0;
            refreshSelection();
            firstFocus = okButton;
            secondFocus = secondButton;
            focus = firstFocus;
            lastFocus = secondButton;
        }
        else
        {
            scrollOffset = -1;
        }
    }

    @Override
    /** Render the panel */
    public final void paint(Graphics g)
    {
        Game.resetGraphics(g);
        
        UiUtil.drawFrame(g, left - 2, top - 2, width + 2, boxHeight + 2, (byte) 1, 2);
        
        // draw items
        g.clipRect(left, top, width, boxHeight);
       
        Graphics.pushClip();
        Graphics.pushTranslate();
        g.translate(0, -scroller.offset);
        
        // Drawing starts one row above the first visible one and ends two rows past the last, so
        // partly visible rows are covered.
        int r = scroller.offset / rowHeight;
        r -= 1;
        int end = r + (boxHeight / rowHeight) + 2;

        for (int i = r; i < end; i++)
        {
            if (i >= 0 && i < items2.size())
            {
                Entry item = (Entry)items2.get(i);
                item.drawIcon(g, left + (rowHeight / 2), top + (rowHeight / 2) + (i * rowHeight), rowHeight - 3);
                item.drawLabel(g, left + (rowHeight / 2), top + (rowHeight / 2) + (i * rowHeight), rowHeight - 2, 1);
                item.drawBorder(g, left + (rowHeight / 2), top + (rowHeight / 2) + (i * rowHeight), rowHeight - 2, 1);
            	
            	// item box with cut corners
            	int boxX = left + 1;
            	// The two half-row terms cancel, so each box's top is one pixel below its row's
            	// top.
            	int boxY = top + 1 + (rowHeight / 2) - (rowHeight / 2) + (i * rowHeight);
            	int boxW = rowHeight - 3;
            	int boxH = rowHeight - 3;
            	g.setColor(0xFFFAF3D4);
            	// Edges are inset by one pixel and the corners are drawn separately, giving the
            	// box cut corners.
            	g.fillRect(boxX + 1, boxY - 1, boxW - 2, 1);
            	g.fillRect(boxX + 1, boxY + boxH, boxW - 2, 1);
            	g.fillRect(boxX - 1, boxY + 1, 1, boxH - 2);
            	g.fillRect(boxX + boxW, boxY + 1, 1, boxH - 2);
            	g.fillRect(boxX, boxY, 1, 1);
            	g.fillRect(boxX + boxW - 1, boxY, 1, 1);
            	g.fillRect(boxX, boxY + boxH - 1, 1, 1);
            	g.fillRect(boxX + boxW - 1, boxY + boxH - 1, 1, 1);
            	
                if (i == scrollOffset)
                {
                    g.setColor(0xffffffff);
                    g.drawRect(left + 1, top + ((rowHeight / 2) - (rowHeight / 2)) + 1 + (i * rowHeight), rowHeight - 4, rowHeight - 4);
                    g.setColor(0xFFDB0432);	// selected item
                	g.drawRect(left, top + ((rowHeight / 2) - (rowHeight / 2)) + (i * rowHeight), rowHeight - 2, rowHeight - 2);
                }
            }
        }

        Graphics.endClip();
        Graphics.endTranslate();
        
        // Draws the background again after the clip ends, before the tooltip and buttons.
        Game.resetGraphics(g);
        
        // draw tooltip if present
        if (selected != null)
        {
            Layout.drawTooltip(g, selected, selectedTip, (byte) 0, tipX, tipY, tipWidth2, tipHeight, false, null, 0);
        }

        if (!Game.tooltips.hidden)
        {
            paintTip(g);
        }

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
    /** Updates panel and scroller */
    public final void update()
    {
        if (scroller != null)
        {
            scroller.update();
        }
        updateInput();
        updateButtons();
    }

    @Override
    /** Updates input firing */
    public final void updateInput()
    {
    	boolean used = false;
    	
        if (Game.isKeyDown(1))
        {
            // Key codes 1 and 3 change the selection by one; the result is clamped below.
            scrollOffset--;
            Game.releaseKey(1);
            used = true;
        }
        else if (Game.isKeyDown(3))
        {
            scrollOffset++;
            Game.releaseKey(3);
            used = true;
        }
        
        if (used)
        {
            // Clamps the selection to the last item; the scroll target keeps the selected row near
            // the panel's middle.
            scrollOffset = UiUtil.wrapIndex(scrollOffset, items2.size() - 1, false);
            refreshSelection();
            scroller.scrollTo(((scrollOffset + 1) * rowHeight) - (boxHeight / 2));
        }

        super.updateInput();
        refreshSelection();
    }

    @Override
    /** Updates mouse input */
    public final void updateButtons()
    {
        scroller.handleInput();
        
        if (Game.isPointerIn(left, top, width, boxHeight))
        {
            // Converts the mouse position to a row index, adding the scroll offset.
            int i = (Game.pointerY - top + scroller.offset) / rowHeight;
            // Clicking the row that is already selected confirms it through the select button;
            // clicking any other row only selects it.
            if (i == scrollOffset)
            {
                secondButton.press();
            }
            else if (i >= 0 && i < items2.size())
            {
                scrollOffset = i;
                refreshSelection();
            }
            // A click inside the panel is cleared here, so the close check below does not fire for
            // it.
            Game.pointerPressed = false;
        }
        
        // A click outside the panel closes it.
        if (Game.pointerPressed && !Game.isPointerIn(left, top, width, boxHeight))
        {
        	okButton.press();
        }
    }

    // adjust point relative to anchor side
    private void refreshSelection()
    {
        if (scrollOffset >= 0 && scrollOffset < items2.size())
        {
            Entry item = (Entry)items2.get(scrollOffset);
            if (item != null)
            {
                selected = item;
                selectedTip = Entry.buildTooltip(selected);

                // On the right, the tooltip centre is two rows to the right of the panel; on the
                // left it is half a tooltip plus 2 pixels further left.
                int i = (rowHeight << 1) + tipWidth2 / 2;
                if (anchorSide == 0)
                {   // Move left side
                    i = -rowHeight - tipWidth2 / 2 - 2;
                }

                Entry b = selected;
                int px = left + i;
                int py = top;

			    // get real width & height
			    int objectWidth = tipWidth2;
			    int objectHeight = tipHeight;
			    if (b != null)
			    {
			        // The entry's own size replaces the defaults for positioning.
			        objectWidth = b.width;
			        objectHeight = b.height;
			    }
				tipX = px - (objectWidth / 2);
				// tooltip right of screen
				if (tipX + objectWidth > Screen.width - 8)
				{
					tipX = Screen.width - objectWidth - 8;
				}
				// tooltip left of screen
				if (tipX < 8)
				{
					tipX = 8;
				}
				tipY = py;
				// tooltip below screen
				if (tipY + objectHeight > Screen.height - Game.lineHeight - 8)
				{
					tipY = Screen.height - Game.lineHeight - objectHeight - 8;
				}
				// tooltip above screen
				if (tipY < 8)
				{
					tipY = 8;
				}
            }
        }
        else
        {
            // An out-of-range index clears the tooltip.
            selected = null;
        }
    }
}
