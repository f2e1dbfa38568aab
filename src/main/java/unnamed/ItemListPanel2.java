/*
 * Shows a vertically scrolling list of Buttons, one per row, inside a Layout panel. The
 * constructor sizes a ScrollList to the panel and fills it, and reset rewinds the list and reloads
 * its items from Game.itemSource. paint draws separators, a highlight behind the selected row and
 * only the rows near the scroll position. update and updateInput pass ticks and key input to the
 * list before the Layout base handles them.
 */
package unnamed;

public final class ItemListPanel2 extends Layout {

   private ScrollList list;


   public ItemListPanel2(String title, ObjectList items) {
      this.list = new ScrollList();
      this.title = title;
      this.lineHeight = Game.lineHeight;
      if(Game.compact) {
         this.lineHeight = 32;
      }

      this.list.x = this.x;
      this.list.width = this.width;
      this.list.height = this.height - this.pad * 3;
      this.list.rowHeight = this.lineHeight;
      this.list.y = this.y;
      this.list.contentY = this.list.y;
      this.list.setItems(items);
      if(Game.compact) {
         // Compact mode starts with no row selected; otherwise the first row is selected.
         this.list.selectedRow = -1;
      } else {
         this.list.selectedRow = 0;
      }

      this.rowLimit = 6;
   }

   public final void reset() {
      if(Game.compact) {
         this.list.selectedRow = -1;
      } else {
         this.list.selectedRow = 0;
      }

      this.list.topRow = 0;
      this.list.scrollOffset = 0;
      this.list.setItems(Game.itemSource.getValue());
   }

   public final void paint(Graphics g) {
      Game.drawBackground(g);
      g.setClip(this.x - 1, this.y + 1, this.width + 2, this.height - 1 - this.pad - 1);
      GameGraphics.save();
      GameGraphics.restore();
      g.translate(0, -this.list.scrollOffset);

      // Separator lines between rows
      for(int row = 0; row < this.list.items.size() - 1; ++row) {
         int line = row;
         Graphics target = g;
         ItemListPanel2 panel = this;
         target.setColor(UiUtil.palette[4]);
         target.fillRect(panel.list.x + 8, panel.list.y + 3 + panel.list.rowHeight + line * panel.list.rowHeight - 1, panel.list.width - 16, 2);
         target.fillRect(panel.list.x + 8 + 1, panel.list.y + 3 + panel.list.rowHeight + line * panel.list.rowHeight - 2, panel.list.width - 16 - 2, 4);
      }

      // Draws only the rows around the scroll position. For example, offset 100 with row height 40
      // and 5 visible rows gives rows 1 to 7. Near the end, the window is moved back to keep its
      // size.
      int first = this.list.scrollOffset / this.list.rowHeight - 1;
      if(first < 0) {
         first = 0;
      }

      int last = first + this.list.visibleCount + 2;
      if(last > this.list.items.size()) {
         last = this.list.items.size();
         if((first = last - this.list.visibleCount - 2) < 0) {
            first = 0;
         }
      }

      if(BaseScreen.isFlagSet((byte)1) && this.list.selectedRow >= 0) {
         // In compact mode the highlight also needs the list to be active.
         if(!Game.compact || this.list.active > 0) {
            drawPanel(g, this.list.x + 10, this.list.y + 7 + this.list.selectedRow * this.list.rowHeight, this.list.width - 20, this.list.rowHeight - 8);
         }
      }

      for(int i = first; i < last; ++i) {
         Button button = (Button)this.list.items.get(i);
         button.draw(g, this.list.x + this.list.width / 2, this.list.y + 4 + this.list.rowHeight / 4 + i * this.list.rowHeight, 2, false);
      }

      GameGraphics.endSave();
      GameGraphics.endTranslate();
      super.paint(g);
   }

   public final void update() {
      this.list.tick();
      super.update();
   }

   public final void updateInput() {
      // Keys 0 and 2 are consumed and flag 0 is cleared before the list reads input.
      if(Game.isPressed(0) || Game.isPressed(2)) {
         BaseScreen.clearFlag((byte)0);
         Game.clearKey(0);
         Game.clearKey(2);
      }

      this.list.handleInput();
      super.updateInput();
   }

   public final void updateButtons() {
      super.updateButtons();
   }
}
