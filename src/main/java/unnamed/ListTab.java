/*
 * Shows the shared static entries as a scrolling list of Item rows spaced 48 pixels apart, with a
 * confirm and a cancel button. Confirm (action 0) opens a PlayerMenu on the selected item. Cancel
 * (action 1) sends request 2 through NetworkClient and starts flashTimer, during which draw shows
 * only a spinner. Pulling the list down past one row while no request is pending also presses
 * cancel. tick counts flashTimer down and refits the scroll range to the entry count.
 */
package unnamed;

public final class ListTab extends Widget {

   public static ObjectList entries;
   /**
    * Static, so a refresh started in one instance shows the spinner in every instance. It reaches
    * 0 forty ticks after a cancel, unless resetTimer clears it first.
    */
   private static int flashTimer;
   private Button confirmButton;
   private Button cancelButton;


   public ListTab(String title, byte kind) {
      super(title, (byte)4);
   }

   public final void setBounds(int x, int y, int width, int height, int padding, int gap) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.padding = padding;
      this.gap = gap;
      this.rowHeight = 48;
      // Scroll range is entries.size() * 48 - height and goes negative when the rows fit inside
      // the area; tick keeps it to the number of entries.
      this.scrollBar = new ScrollBar(x, y, width, height, this.rowHeight, 0, entries.size() * this.rowHeight - height, true);
      this.confirmButton = new Button(Strings.confirmLabel, 0, this);
      this.cancelButton = new Button(Strings.cancelLabel, 1, this);
      // The two buttons become the soft keys only in the wide layout. Confirm is the initial
      // button in both layouts.
      if(!Game.compactLayout) {
         this.rightButton = this.confirmButton;
         this.leftButton = this.cancelButton;
      }

      this.initialButton = this.confirmButton;
   }

   public final void resetTimer() {
      flashTimer = 0;
   }

   public final void handleAction(int action, int param) {
      switch(action) {
      case 0:
          ListTab self = this;
    	  // The range check keeps an index left over from a longer list from reaching entries.get.
    	  if(this.selectedIndex >= 0 && self.selectedIndex < entries.size()) {
            Item item = (Item)entries.get(self.selectedIndex);
            PlayerMenu menu;
            Game.openScreen(menu = new PlayerMenu(item));
         }

         return;
      case 1:
         NetworkClient.getInstance().send((byte)2);
         flashTimer = 40;
      default:
      }
   }

   public final void draw(Graphics g) {
      g.clipRect(this.x - this.padding, this.y - 2, this.width + (this.padding << 1), this.height + 2);
      Graphics.pushState();
      Graphics.popState();
      g.translate(0, -this.scrollBar.offset);
      if(entries != null) {
         entries.size();
      }

      // while a refresh is pending only the spinner is shown; the clip and the parent are closed
      // and drawn as after the rows
      if(flashTimer > 0) {
         ResultDialog.spinner.drawFrame(Game.frameCount / 6 % ResultDialog.spinner.frameCount, this.x + this.width / 2, this.y + this.height / 2, 0, 3, g);
         Graphics.popClip();
         Graphics.pushClip();
         super.draw(g);
      } else {
         for(int row = 0; row < entries.size(); ++row) {
            // Each row starts 48 pixels below the previous one, but its panel is 40 tall, leaving
            // an 8-pixel gap.
            int rowY = this.y + row * this.rowHeight;
            int rowX = this.x - 2;
            int rowWidth = this.width + 4;
            int itemY = rowY;
            int itemWidth = rowWidth;
            int itemX = rowX;
            Item entry = (Item)entries.get(row);
            Item item = (Item)entry;
            Graphics target = g;
            if(entry != null) {
               UiUtil.drawPanel(g, itemX, itemY, itemWidth - 1, 40, (byte)1, 3);
               UiUtil.drawPanel(target, itemX + 45, itemY + 2, itemWidth - 42 - 10, 14, (byte)1, 1);
               Fonts.titleFont.drawText(target, item.name, itemX + 45 + (itemWidth - 52) / 2, itemY + 3, 2);
               Fonts.smallFont.drawText(target, item.status, itemX + 45 + (itemWidth - 52) / 2, itemY + 22, 2);
               target.drawImage(UiUtil.slotFrameImage, itemX + 4 + 16, itemY + 4 + 16, 3);
               Actor2.drawStats(target, item.attr1, item.attr2, item.attr3, itemX + 2 + 16, itemY + 54, 0);
               UiUtil.itemIcons.drawFrame(item.iconId, itemX + 45 + (itemWidth - 52) / 10, itemY + 22 + 6, 0, 3, target);
               // The count sits at four fifths of the text area. With itemWidth 200, (200 - 52) /
               // 5 is 29, and shifted left by 2 that gives 116, so the icon lands at itemX + 166
               // and the number at itemX + 179.
               target.drawImage(UiUtil.countIconImage, itemX + 45 + ((itemWidth - 52) / 5 << 2) + 5, itemY + 22 - 5, 0);
               Fonts.smallFont.drawText(target, new StringBuffer(String.valueOf(item.count)).toString(), itemX + 45 + ((itemWidth - 52) / 5 << 2) + 18, itemY + 22 + 2, 2);
            }
         }

         Graphics.popClip();
         Graphics.pushClip();
         super.draw(g);
      }
   }

   public final void tick() {
      // Recomputed every tick because entries can change between ticks. With 3 entries and height
      // 200 it is 144 - 200 = -56.
      this.scrollBar.maxPosition = entries.size() * this.rowHeight - this.height;
      this.scrollBar.tick();
      if(flashTimer > 0) {
         --flashTimer;
      }

   }

   public final void update() {
      int previous = this.selectedIndex;
      // Keys 2 and 8 step up and down, stopping at the ends rather than wrapping.
      if(Game.keyStates[2]) {
         Game.consumeKey(2);
         if(this.selectedIndex > 0) {
            --this.selectedIndex;
         }
      } else if(Game.keyStates[8]) {
         Game.consumeKey(8);
         if(this.selectedIndex < entries.size() - 1) {
            ++this.selectedIndex;
         }
      }

      if(previous != this.selectedIndex) {
          ListTab self = this;
          // Scrolls so the selected row sits a quarter of the height below the top. Index 3 with
          // height 200 gives 144 - 50 = 94.
          self.scrollBar.setOffset(this.selectedIndex * this.rowHeight - this.height / 4);
      }

      super.update();
      this.clampScroll();
   }

   public final void handleInput() {
      this.scrollBar.update();
      int row;
      if(Game.clicked && entries.size() > 0 && Game.isHovered(this.x, this.y, this.width, this.height)) {
         Game.clicked = false;
         // The scroll offset is added back to map the pointer onto a row. A pointer 30 below y
         // with offset 100 gives 130 / 48 = 2. A click both selects and confirms, so one tap opens
         // the menu.
         if((row = (Game.mouseY - this.y + this.scrollBar.offset) / this.rowHeight) >= 0 && row < entries.size()) {
            this.selectedIndex = row;
            this.confirmButton.press();
         }
      }

      // Pulling more than one row above the top starts a refresh. The flashTimer check keeps it
      // from repeating while the spinner shows.
      if(Game.pullDown && this.scrollBar.offset < -this.rowHeight && flashTimer <= 0) {
         this.cancelButton.press();
         Game.pullDown = false;
      }

   }

   static {
      entries = new ObjectList();
      flashTimer = 0;
   }
}
