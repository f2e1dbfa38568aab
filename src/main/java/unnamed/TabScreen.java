/*
 * Builds a centred panel with a strip of tab headers above one content area, fills tabList with a
 * ListTab and a TradePanel, and sends requests 2 and 3 through NetworkClient as soon as it is
 * built. Keys 4 and 6 in update, or a click on the strip in handleInput, change the chosen tab.
 * Both paths go through selectTab, which sets selectedTab, rebuilds the button list and resets
 * that tab's timer. tick, update and handleInput pass on to selectedTab, and draw paints it after
 * the strip. The ChatPanel and ChatListWidget get the same bounds but are not put in tabList.
 */
package unnamed;

public final class TabScreen extends ChatTabScreen {

   private ScreenData screenData;
   private ChatPanel infoPanel;
   /**
    * Static, so each new TabScreen replaces the button created by the previous one.
    */
   private static Button toggleButton;
   private ListTab listTab;
   private TradePanel contentTab;
   private ChatListWidget sidePanel;
   private ObjectList buttons = new ObjectList();

   public TabScreen(ScreenData data) {
      this.screenData = data;
      // Defaults to 240 by 220, shrunk to the screen width and to the height left under the top
      // bar minus 10.
      this.panelWidth = 240;
      this.panelHeight = 220;
      this.selectedIndex = 0;
      if(this.panelWidth > Screen.width) {
         this.panelWidth = Screen.width;
      }

      if(this.panelHeight > Screen.height - Game.topBarHeight - 10) {
         this.panelHeight = Screen.height - Game.topBarHeight - 10;
      }

      this.panelLeft = Screen.centerX - this.panelWidth / 2;
      if(Game.compactLayout) {
         this.panelTop = Screen.centerY - this.panelHeight / 2;
      } else {
         // In the wide layout the panel moves up by half the top bar so it centres in the area
         // below it.
         this.panelTop = Screen.centerY - this.panelHeight / 2 - Game.topBarHeight / 2;
      }

      this.tabSize = 24;
      this.contentX = this.panelLeft + this.tabSize + this.padding;
      this.contentY = this.panelTop + this.tabSize + this.padding;
      // Leaves room for the tab strip on top and for three paddings.
      this.contentHeight = this.panelHeight - this.tabSize - this.padding - (this.padding << 1);
      this.contentWidth = this.panelWidth - (this.tabSize << 1) - (this.padding << 1);
      // The slot width does not depend on padding. With panelWidth 240, contentWidth + 2 * padding
      // is 240 - 48 = 192, so rowHeight is 48. contentWidth is then reset to 4 * 48 - 2 * padding,
      // so four slots exactly span the content plus its padding.
      this.rowHeight = (this.contentWidth + (this.padding << 1)) / 4;
      this.contentWidth = (this.rowHeight << 2) - (this.padding << 1);
      // visibleCount is the number of Game.rowUnit rows that fit in the content height, plus two.
      this.visibleCount = this.contentHeight / Game.rowUnit + 2;
      this.infoPanel = new ChatPanel(Strings.chatLabel, (byte)3);
      this.infoPanel.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleCount);
      this.listTab = new ListTab(Strings.listLabel, (byte)4);
      this.listTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleCount);
      this.tabList.clear();
      this.tabList.add(this.listTab);
      this.contentTab = new TradePanel(Strings.tradeLabel, (byte)5, Player2.inventory);
      this.contentTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleCount);
      this.tabList.add(this.contentTab);
      this.sidePanel = new ChatListWidget(Strings.tradeLabel, (byte)5);
      this.sidePanel.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleCount);
      this.tabList.size();
      this.tabList.size();
      this.selectedIndex = 0;
      toggleButton = new Button(Strings.backLabel, 5, this);
      // The compact layout puts the toggle button 13 pixels inside the panel's top-right corner.
      // The wide layout wraps it and gives it focus.
      if(Game.compactLayout) {
         toggleButton.place(this.panelLeft + this.panelWidth - 13, this.panelTop + 13, Layout.font, "");
      } else {
         toggleButton = UiUtil.wrapButton(toggleButton, 2);
         this.focusButton = toggleButton;
      }

      this.resetTabs((Button)null, (byte)-1);
      TabScreen self = this;
      // Saved screen data restores each tab's starting index and becomes the trade panel's owner.
      if(this.screenData != null) {
         self.listTab.initialIndex = self.screenData.listIndex;
         self.contentTab.owner = self.screenData;
         self.infoPanel.initialIndex = self.screenData.chatIndex;
         self.sidePanel.initialIndex = self.screenData.sideIndex;
      }

      this.fallbackButton = toggleButton;
      NetworkClient.getInstance().send((byte)2);
      NetworkClient.getInstance().send((byte)3);
   }

   public final void handleAction(int action, int param) {
      switch(action) {
      case 5:
         // Action 5 comes from the toggle button; it refreshes the side bar and leaves this screen
         // as it is.
         Game.sideBar.refresh();
      default:
      }
   }

   public final void draw(Graphics g) {
      if(this.subScreen != null) {
         this.subScreen.draw(g);
      }

      Game.draw(g);
      Layout.drawBackground(g, this.panelLeft, this.panelTop, this.panelWidth, this.panelHeight);
      UiUtil.drawPanel(g, this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1) - 1, this.contentHeight + (this.padding << 1), (byte)0, 4);
      g.clipRect(this.panelLeft + this.tabSize / 2, this.panelTop, this.panelWidth - this.tabSize, this.tabSize + (this.padding << 1));
      Graphics.pushState();
      Graphics.popState();

      for(int tab = 0; tab < this.tabList.size(); ++tab) {
         Widget widget = (Widget)this.tabList.get(tab);
         int selected = 0;
    	  if(tab == this.selectedIndex) {
            selected = 1;
         }

    	  // Each header is a 25 by 19 cap from tabImage, drawn at both ends of its slot. The image
    	  // row at y 19 is used for the selected tab.
    	  g.drawImage(UiUtil.tabImage, 0, selected * 19, 25, 19, 0, this.contentX - this.padding + tab * this.rowHeight, this.panelTop + this.tabSize - 18, 0);
    	  g.drawImage(UiUtil.tabImage, 0, selected * 19, 25, 19, 2, this.contentX - this.padding + tab * this.rowHeight + this.rowHeight - 25, this.panelTop + this.tabSize - 18, 0);
         // Tab 1 uses icon frames 8 and 9. Other tabs use (tab + 1) * 2 plus the selected flag, so
         // tab 0 shows frame 2 or 3.
         if(tab == 1) {
        	 UiUtil.tabIcons.drawFrame(selected + 8, this.contentX - this.padding + tab * this.rowHeight + this.rowHeight / 2, this.panelTop + this.tabSize / 2 + 3, 0, 3, g);
         } else {
        	 UiUtil.tabIcons.drawFrame((tab + 1 << 1) + selected, this.contentX - this.padding + tab * this.rowHeight + this.rowHeight / 2, this.panelTop + this.tabSize / 2 + 3, 0, 3, g);
         }

         // The notice marker goes in the slot's top-left corner. tick clears notice on the
         // selected tab, so the marker stays only on tabs not being viewed.
         if(widget.notice) {
        	 g.drawImage(IconSet.noticeIcon, this.contentX - this.padding + tab * this.rowHeight + 5, this.panelTop + 7, 0);
         }
      }

      Graphics.popClip();
      Graphics.pushClip();
      Game.draw(g);
      if(this.selectedTab != null) {
         Game.draw(g);
         this.selectedTab.draw(g);
      }

      // Buttons are hidden while a dialog is open.
      if(!Game.isDialogOpen()) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            Button button;
            (button = (Button)this.buttons.get(i)).draw(g, button.posX, button.posY);
         }
      }
   }

   public final void tick() {
      if(this.subScreen != null) {
         this.subScreen.tick();
      }

      if(this.selectedTab != null) {
         this.selectedTab.tick();
         if(this.selectedTab.notice) {
            this.selectedTab.notice = false;
         }
      }

      Layout.ticker.update();
   }

   public final void update() {
      int previous = this.selectedIndex;
      // Keys 4 and 6 move left and right without wrapping.
      if(Game.keyStates[4]) {
         Game.consumeKey(4);
         if(this.selectedIndex > 0) {
            --this.selectedIndex;
         }
      } else if(Game.keyStates[6]) {
         Game.consumeKey(6);
         if(this.selectedIndex < this.tabList.size() - 1) {
            ++this.selectedIndex;
         }
      }

      if(previous != this.selectedIndex) {
         this.selectTab(this.selectedIndex);
      }

      if(this.selectedTab != null) {
         this.selectedTab.update();
      }

      this.processInputDefault();
      this.clampScroll();
   }

   public final void handleInput() {
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            Button button;
            (button = (Button)this.buttons.get(i)).tick();
         }
      }

      if(this.selectedTab != null) {
         this.selectedTab.handleInput();
      }

      // a click on the tab strip selects the tab under the pointer
      if(Game.clicked && Game.isInside(this.contentX - this.padding, this.panelTop + this.tabSize - 24, this.contentWidth + (this.padding << 1), 28)) {
         int tab;
         // The strip area starts at panelTop, because tabSize is 24, and is 28 pixels tall. The
         // column is (mouseX - strip left) / rowHeight. A point 100 pixels in with rowHeight 48
         // gives 2, which is out of range with two tabs and selects nothing, while the click is
         // consumed either way.
         if((tab = (Game.mouseX - (this.contentX - this.padding)) / this.rowHeight) >= 0 && tab < this.tabList.size()) {
            String message = new StringBuffer("click tab ").append(tab).append(" vecTabChat.size() ").append(this.tabList.size()).toString();
            System.out.println(message);
            this.selectedIndex = tab;
            this.selectTab(this.selectedIndex);
         }

         Game.clicked = false;
      }

   }

   public final void selectTab(int index) {
      this.selectedIndex = index;
      // Each selection rebuilds the button list and resets the new tab's timer, so a ListTab
      // spinner stops once its tab is selected again.
      if(index >= 0 && index <= this.tabList.size()) {
         this.selectedTab = (Widget)this.tabList.get(index);
         this.resetTabs((Button)null, (byte)-1);
         this.selectedTab.resetTimer();
      }
   }

   private void resetTabs(Button button, byte mode) {
      // Rebuilt from scratch, holding only the toggle button. handleInput ticks the buttons in
      // this list and draw paints them.
      this.buttons.clear();
      this.buttons.add(toggleButton);
   }
}
