/*
 * Shows a vertical list of Layout tabs beside the content of the chosen tab, with short-lived
 * effect actors painted on top. Focus is held in travelTargetIndex. At 0 the up and down keys or a
 * click on the list pick a tab, and at 1 input goes to the current tab, where the back action
 * returns focus to the list. After selectedIndex changes, selectCurrentTab and refreshTabs run
 * together so the current tab and the soft buttons follow it. The static effects list and the
 * rebuild flag are shared by every instance; tick advances them and draw paints them.
 */
package unnamed;

public final class EffectTabScreen extends BaseScreen {

   /**
    * Set from outside. The next tick that has a current tab clears it and calls finish on that tab
    * once. It stays set while there is no current tab.
    */
   public static boolean rebuild = false;
   public ObjectList tabs = new ObjectList("TabScreen.vecTabs");
   /**
    * Static, so every instance shares one list. Entries may be null, and draw and tick skip null,
    * hidden or dead actors.
    */
   private static ObjectList effects = new ObjectList("TabScreen.vecEff");
   public Layout currentTab = null;
   private Button backButton;
   /**
    * 0 while the tab list has focus, 1 while the current tab has it.
    */
   public byte travelTargetIndex = 0;
   private byte travelTargetType;
   public int selectedIndex = 0;
   public boolean scrolled = false;
   public int originX = 0;
   // 1 once a window over the crew's bag is shown (set by the member card, not read).
   public int mode;

   public EffectTabScreen(int originX, byte mode) {
      this.originX = originX;
      int[] order = new int[6];
      order[1] = 1;
      order[2] = 2;
      order[3] = 5;
      order[4] = 3;
      order[5] = 4;
      this.travelTargetType = 0;
      this.backButton = new Button(Strings.backLabel, 0, this);
      // Horizontal position of the back button. With Layout.unit 40 it works out to originX + 22 +
      // 9 - 15 + 30 = originX + 46. The button is placed only in the compact layout.
      int buttonX = originX + 22 + (Layout.unit - 22) / 2 - Layout.unit / 4 * 3 / 2 + Layout.unit / 4 * 3;
      if(Game.compactLayout) {
         this.backButton.place(buttonX, Layout.topY + 7 + 8, Layout.font, "");
      }

      this.focusButton = this.backButton;
      this.fallbackButton = this.backButton;
   }

   public final void onEnter(BaseScreen previous) {
      if(!Game.compactLayout) {
         // The wide layout starts with focus on the tab list. The compact one goes straight into
         // the tab at selectedIndex.
         this.travelTargetIndex = 0;
         this.selectCurrentTab();
         this.refreshTabs();
      } else {
         this.travelTargetIndex = 1;
         this.selectCurrentTab();
         this.currentTab.activate();
      }

      super.onEnter(previous);
   }

   public final void resetInputState() {
      Game.menuMode = 2;
      Game.menuState = 2;
   }

   public final void handleAction(int action, int param) {
      switch(action) {
      case 0:
         if(Game.compactLayout) {
        	 // The compact layout has no list focus, so back leaves this screen for the one below
        	 // it. When GameScreen.targetIndex is 16, option 16 is also set to 1.
        	 this.subScreen.onEnter(this.subScreen.subScreen);
            if(GameScreen.targetIndex == 16) {
               GameScreen.setOption(16, 1);
               return;
            }
            break;
         }

         if(this.travelTargetIndex == 0) {
        	 this.subScreen.onEnter(this.subScreen.subScreen);
            return;
         }

         // Back from inside a tab returns focus to the list. The else branch of update then sees 0
         // and calls refreshTabs.
         if(this.travelTargetIndex == 1) {
        	 this.travelTargetIndex = 0;
         }
      default:
      }
   }

   public final void setTabs(ObjectList tabs) {
      this.tabs = tabs;
      // Fills currentTab only when none is set. A screen that already has a tab keeps it, along
      // with its selectedIndex, when the list is replaced.
      if(this.currentTab == null && this.tabs.size() > 0) {
         this.currentTab = (Layout)this.tabs.get(0);
         this.selectedIndex = 0;
      }

   }

   public final void draw(Graphics g) {
      // Painted back to front: the screen underneath, then the frame and tab list, the current
      // tab, the compact back button while the tab's state is 2, and last the effects.
      if(this.subScreen != null) {
         this.subScreen.draw(g);
      }

      Game.draw(g);
      Layout.drawFrame(g, this.originX, this.scrolled, this.travelTargetType);
      Layout.drawList(g, this.originX, this.tabs, this.selectedIndex);
      Camera.translateView(g, -Camera.viewOffset + 8, 0);
      super.draw(g);
      if(this.currentTab != null) {
         this.currentTab.draw(g);
         if(this.currentTab.state == 2 && Game.compactLayout) {
            this.backButton.draw(g, this.backButton.posX, this.backButton.posY);
         }
      }

      for(int i = 0; i < effects.size(); ++i) {
         Actor effect;
         if((effect = (Actor)effects.get(i)) != null && !effect.hidden && !effect.dead) {
            effect.draw(g);
         }
      }

      // The tutorial's bubbles of this window's steps stand over it.
      GameScreen.paintBubbles(g, false);
   }

   public final void tick() {
      ++Layout.tickCount;
      if(this.subScreen != null) {
         this.subScreen.tick();
      }

      if(!Game.compactLayout) {
         if(this.travelTargetIndex == 0) {
            // The label follows focus in the wide layout: back while on the list, close while
            // inside a tab.
            if(this.backButton.label != Strings.backLabel) {
               this.backButton.label = Strings.backLabel;
            }
         } else if(this.travelTargetIndex == 1 && this.backButton.label != Strings.closeLabel) {
            this.backButton.label = Strings.closeLabel;
         }
      }

      if(this.currentTab != null) {
         this.currentTab.update();
         if(rebuild) {
            rebuild = false;
            this.currentTab.finish();
         }
      }

      for(int i = 0; i < effects.size(); ++i) {
         Actor effect;
         if((effect = (Actor)effects.get(i)) != null && !effect.hidden && !effect.dead) {
            effect.tick();
         }
      }

   }

   public final void update() {
      if(this.travelTargetIndex == 0) {
         int previous = this.selectedIndex;
         // Keys 1 and 3 step the selection, and keys 0 and 2 move focus into the current tab. Both
         // paths expect currentTab to be set.
         if(Game.isKeyDown(1)) {
            --this.selectedIndex;
            Game.consumeKey(1);
         } else if(Game.isKeyDown(3)) {
            ++this.selectedIndex;
            Game.consumeKey(3);
         }

         if(Game.isKeyDown(0) || Game.isKeyDown(2)) {
            this.travelTargetIndex = 1;
        	 this.currentTab.activate();
            Game.consumeKey(0);
            Game.consumeKey(2);
         }

         if(previous != this.selectedIndex) {
            Layout.tickCount = 0;
            // Runs only after a change, passing the index through UiUtil.clamp with the last index
            // as bound before selectCurrentTab reads the list.
            this.selectedIndex = UiUtil.clamp(this.selectedIndex, this.tabs.size() - 1, true);
            this.selectCurrentTab();
            this.refreshTabs();
            this.currentTab.activate();
         }
      } else {
         if(this.currentTab != null) {
            this.currentTab.handleInput();
         }

         if(this.travelTargetIndex == 0) {
            this.refreshTabs();
         }
      }

      super.update();
      this.clampScroll();
   }

   public final void handleInput() {
      int listX = this.originX + 22 - Layout.rowHeight / 2;
      int listY;
      // center the tab list vertically when it does not fit below the top
      if(((listY = Layout.topY + 36 - Layout.rowHeight / 2) + this.tabs.size() * Layout.rowHeight > Layout.topY + Layout.height)) {
    	  // Example: with topY 0, rowHeight 20, height 100 and five tabs, listY starts at 26.
    	  // Since 26 + 100 exceeds 100, listY becomes 50 - 50 = 0.
    	  listY = Layout.topY + Layout.height / 2 - this.tabs.size() * Layout.rowHeight / 2;
      }

      // The hit area is one row wide. The row under the pointer is (mouseY - listY) / rowHeight. A
      // hit consumes the click and blocks the active screen with 1 if it is not blocked already.
      if(Game.isPointInArea(listX, listY, Layout.rowHeight, Layout.rowHeight * this.tabs.size())) {
         int row;
         int count;
         if((row = (Game.mouseY - listY) / Layout.rowHeight) >= 0 && row < (count = this.tabs.size())) {
            Game.clicked = false;
            if(row != this.selectedIndex) {
               this.selectedIndex = row;
               this.selectCurrentTab();
               this.refreshTabs();
               this.currentTab.activate();
            }

            if(!Game.activeScreen.isBlocked((byte)1)) {
               Game.activeScreen.block((byte)1);
            }
         }
      }

      if(this.currentTab != null) {
         this.currentTab.updateButtons();
      }

      super.handleInput();
   }

   public final void selectCurrentTab() {
	   // Reads tabs without a bounds check, so selectedIndex must already be a valid index.
	   currentTab = (Layout)tabs.get(selectedIndex);
   }

   private void refreshTabs() {
	   // Clears both soft buttons and returns focus to the back button, then takes the left button
	   // from the current tab.
	   leftButton = null;
	   rightButton = null;
	   focusButton = backButton;
      if(this.currentTab != null) {
    	  leftButton = this.currentTab.getButton();
      }

   }

   public static void addEffect(String text, int x, int y, byte kind, Animation animation, int color) {
      EffectEntry entry = new EffectEntry(text, x, y, 10, animation, color);
      int slot;
      // When firstFreeSlot returns the list size there is no free slot, so the entry is appended.
      // Otherwise it goes into the slot found.
      if((slot = GameScreen.firstFreeSlot(effects)) == effects.size()) {
         effects.add(entry);
      } else {
         effects.add(entry, slot);
      }

   }

   public final void updateTab(byte tabType, ObjectList items) {
      // Only tab types from 0 to tabs.size() - 1 are looked up. The first tab whose tabType
      // matches gets the items, and later matches are left alone.
      if(tabType >= 0 && tabType < this.tabs.size()) {
         for(int i = 0; i < this.tabs.size(); ++i) {
            Layout tab;
            if((tab = (Layout)this.tabs.get(i)).tabType == tabType) {
               tab.setItems(items);
               return;
            }
         }

      }
   }

}
