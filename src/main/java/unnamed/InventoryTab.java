/*
 * Drives an item grid's buttons and the multi-step dialogs they open, and sends the resulting
 * requests through NetworkClient. buildButtons creates Buttons, each given an action number and
 * this tab, and handleAction switches on those same numbers. Many flows chain through
 * handleAction: 26, then 8, then 9 prompts, shows a quantity and price confirm, then sends; 36
 * then 37 starts a SellLoopTask thread. Many actions work on the selected field, which
 * selectCurrentItem or selectByKey set from the cursor, so one of them must run first. Static
 * fields hold state shared by every tab: the collected sell list, the sell quantity, and the
 * pending count and key that the SellLoopTask thread reads.
 */
package unnamed;

public final class InventoryTab extends Grid {

   /**
    * Picks the button set in buildButtons. selectCurrentItem also reads it: 0 builds a preview and
    * 5 appends extraButton. selectByKey matches by key in mode 7 and by itemId otherwise.
    */
   private byte mode;
   public Button primaryButton;
   public Button secondaryButton;
   public Button tertiaryButton;
   public Button optionOneButton;
   public Button optionTwoButton;
   public Button quantityButton;
   public Button quantityAllButton;
   public Button sellAllButton;
   private Button confirmButton;
   private Button filterButtonA;
   public Button stackButton;
   public Button headerButton;
   public Button footerButton;
   public Button dropButton;
   private Button filterButtonB;
   private Button extraButton;
   public Button upgradeButton;
   public static Button sellFilterOne;
   public static Button sellFilterTwo;
   private static Button sellConfirmButton;
   /**
    * Price factors for the sell confirm in action 8. Kind 3 items use sellRateLow, capped by
    * sellCapLow; other kinds multiply the quantity by sellRate.
    */
   public static short sellRateLow;
   public static short sellCapLow;
   public static short sellRate;
   public Button sellItemButton;
   /**
    * Written by action 37 and read by the SellLoopTask thread. pendingSellCount counts down by one
    * per request, and a sellItemKey of -1 stops the loop.
    */
   public static int pendingSellCount = 0;
   public static int sellCountLimit = -1;
   public static short sellItemKey = -1;
   /**
    * Set by action 8 and read by action 9, so the confirm sends the quantity parsed when it was
    * shown. Being static, it is shared by every tab.
    */
   private static short sellQuantity = 1;
   /**
    * Filled by collectSellable or collectSellableAlt, each of which clears it first, and sent by
    * sellAllItems.
    */
   private static ObjectList sellList = new ObjectList("TabInventory.vecsell");
   /**
    * Bonus index passed to Entry.makePreviewAt in action 31. updateTooltip and the arg 1 branch of
    * action 31 reset it to 0.
    */
   public static int selectedIndex = 0;


   public InventoryTab(String title, ObjectList items, byte mode, int type) {
      super(title, items, Player2.gameTime, type);
      this.mode = mode;
      this.rowLimit = 0;
   }

   public final void setMode(byte mode) {
      this.mode = mode;
   }

   public final void buildButtons() {
      if(this.mode == 7) {
         // Mode 7 wires use and upgrade to actions 34 and 35, which act on the cursor entry by
         // key.
         this.primaryButton = new Button(Strings.use, 34, this);
         this.upgradeButton = new Button(Strings.upgrade, 35, this);
         this.infoButton = new Button(Strings.info, 10, this);
      } else if(this.mode == 6) {
         // Mode 6 uses actions 32 and 33, which send the cursor entry's itemId instead.
         this.primaryButton = new Button(Strings.use, 32, this);
         this.upgradeButton = new Button(Strings.upgrade, 33, this);
         this.infoButton = new Button(Strings.info, 10, this);
      } else if(this.mode == 4) {
         this.primaryButton = new Button(Strings.use, 0, this);
         this.infoButton = new Button(Strings.info, 10, this);
      } else if(this.mode == 5) {
         // Mode 5 gets actions 27 and 29, which end in sendStockChange either directly or through
         // action 30.
         this.dropButton = new Button(Strings.yes, 27, this);
         this.infoButton = new Button(Strings.info, 10, this);
         this.extraButton = new Button(Strings.extra, 29, this);
      } else {
         // Every mode other than 4 to 7 takes this branch, which builds the full set of sell,
         // quantity, sort and filter buttons.
         this.primaryButton = new Button(Strings.use, 0, this);
         this.secondaryButton = new Button(Strings.equip, 1, this);
         this.tertiaryButton = new Button(Strings.use, 7, this);
         this.optionTwoButton = new Button(Strings.yes, 26, 0, this);
         this.optionOneButton = new Button(Strings.no, 26, 1, this);
         this.sellAllButton = new Button(Strings.sellAll, 17, this);
         this.quantityButton = new Button(Strings.quantity, 11, 0, this);
         this.quantityAllButton = new Button(Strings.quantity, 21, 0, this);
         this.infoButton = new Button(Strings.info, 10, this);
         new Button(Strings.bulk, 18, this);
         this.confirmButton = new Button(Strings.confirm, 19, this);
         this.filterButtonA = new Button(Strings.filterA, 28, 0, this);
         this.filterButtonB = new Button(Strings.filterB, 28, 1, this);
         this.stackButton = new Button(Strings.stack, 23, this);
         this.headerButton = new Button(Strings.info, 24, this);
         this.footerButton = new Button(Strings.info, 25, this);
         // These three fields are static, so each build here replaces the buttons that every tab
         // shares. sellConfirmButton carries action 16, which runs sellAllItems.
         this.sellFilterOne = new Button(Strings.sellFilterOne, 14, this);
         this.sellFilterTwo = new Button(Strings.sellFilterTwo, 15, this);
         this.sellConfirmButton = new Button(Strings.yes, 16, this);
         this.bonusButton = new Button(Strings.bonus, 31, this);
         this.sellItemButton = new Button(Strings.sellItem, 36, 10, this);
      }

   }

   public final void handleAction(int action, int arg) {
      switch(action) {
      case 0:
         // Only kinds 4 and 8 can be used; any other kind, or no selection, is ignored.
         if(this.selected == null || this.selected.kind != 4 && this.selected.kind != 8) {
            return;
         }

         this.selected.use();
         return;
      case 1: {
         InventoryTab tab = this;
         ObjectList menu = new ObjectList();

         // Offers slots 3 and 4 only, and each button carries action 2 with the slot as its arg.
         // Labels differ by platform: compact shows slot + 1 (4, 5), touch reads Strings.ranges,
         // and the rest show (slot << 1) + 1 (7, 9).
         for(int slot = 3; slot < 5; ++slot) {
            Button button;
            if(Game.compact) {
               button = new Button(new StringBuffer(String.valueOf(Strings.slot)).append(" ").append(slot + 1).toString(), 2, slot, tab);
            } else if(Platform.touch) {
               button = new Button(new StringBuffer(String.valueOf(Strings.slot)).append(" ").append(Strings.ranges[slot]).toString(), 2, slot, tab);
            } else {
               button = new Button(new StringBuffer(String.valueOf(Strings.slot)).append(" ").append((slot << 1) + 1).toString(), 2, slot, tab);
            }

            menu.add(button);
         }

         Game.dialogs.showMenu(menu, 2, Strings.equip);
         return;
      }
      case 2:
         // Only kind 4 is applied, to the slot chosen in the menu from action 1.
         if(this.selected != null && this.selected.kind == 4) {
            Player2.applyItem(arg, (Entry)null, this.selected);
            Camera.delay = 100;
            return;
         }

         return;
      case 7:
         if(this.selected == null) {
            return;
         }

         NetworkClient.instance().sendInfo(this.selected.key, this.selected.kind);
         return;
      case 8:
         if(this.selected == null) {
            return;
         }

         // Reset first so that kind 3, which skips the input, always uses 1.
         this.sellQuantity = 1;
         if(this.selected.kind != 3 && this.inputDialog != null) {
            try {
               // Inputs above the short range are capped at its top before the checks below.
               this.sellQuantity = (short)Math.min(Integer.parseInt(this.inputDialog.inputField.getValue()), Short.MAX_VALUE);
               // Negative or unparsable input becomes 1, and anything above maxCount becomes
               // maxCount; for example "500" with maxCount 20 gives 20. Zero passes through
               // unchanged.
               if(this.sellQuantity < 0) {
                  this.sellQuantity = 1;
               }
            } catch (Exception e) {
               this.sellQuantity = 1;
            }

            if(this.sellQuantity > this.selected.maxCount) {
               this.sellQuantity = this.selected.maxCount;
            }
         }

         // Arg 0 shows the price confirm, whose button calls action 9 with arg 0. Any other arg
         // shows the throw confirm with arg 1. That arg becomes the first byte sent by sendSell.
         if(arg == 0) {
            int price;
            if(this.selected.kind == 3) {
               // For example, state 1, tier 25 and sellRateLow 10 give 30 + (2 + 2 + 1) * 10 = 80,
               // lowered to sellCapLow if that is smaller. For other kinds, 5 items at sellRate 20
               // give 100.
               price = 30 + ((this.selected.state << 1) + this.selected.tier / 10 + 1) * this.sellRateLow;
               price = price > this.sellCapLow?this.sellCapLow:price;
            } else {
               price = this.sellQuantity * this.sellRate;
            }

            Game.showConfirm(GameMidlet.format(Strings.confirmFormat, new String[]{(new StringBuffer(String.valueOf(this.sellQuantity))).toString(), this.selected.label, (new StringBuffer(String.valueOf(price))).toString(), Strings.unit}), new Button(Strings.yes, 9, 0, this), true);
            return;
         }

         Game.showConfirm(GameMidlet.format(Strings.throwFormat, new String[]{(new StringBuffer()).append(this.sellQuantity).toString(), this.selected.label}), new Button(Strings.no, 9, 1, this), true);
         return;
      case 9:
         if(this.selected == null) {
            return;
         }

         // Sends the sellQuantity left by action 8, so this confirm depends on that step having
         // run.
         NetworkClient.instance().sendSell((byte)arg, this.selected.key, this.selected.kind, this.sellQuantity);
         Game.closeDialog();
         return;
      case 10: {
         ObjectList menu;
         // With no entry under the cursor, selectCurrentItem returns null and no menu opens.
         if((menu = this.selectCurrentItem()) != null) {
            Game.dialogs.showMenu(menu, 2, Strings.close);
            return;
         }
         break;
      }
      case 11:
         if(this.selected == null) {
            return;
         }

         NetworkClient.instance().sendOrder((byte)1, this.selected.key, this.selected.kind, 1);
         return;
      case 12:
         Game.closeDialog();
         if(this.selected == null) {
            return;
         }

         // Single items are ordered at once. Larger stacks prompt for an amount, which is
         // confirmed through action 13.
         if(this.selected.maxCount == 1) {
            NetworkClient.instance().sendOrder((byte)1, this.selected.key, this.selected.kind, 1);
         } else {
            this.inputDialog = Game.showPrompt(Strings.amountPrompt, new Button(Strings.quantity, 13, 0, this), true, this.selected.title);
         }

         Game.activeInput = this.inputDialog;
         return;
      case 13: {
         if(this.selected == null) {
            return;
         }

         int amount;

         try {
            // Negative or unparsable input becomes 1 and is then capped at the maxCount of the
            // matching entry in Player2.inventory. If no such entry exists, nothing is sent and
            // the prompt stays open.
            amount = Integer.parseInt(this.inputDialog.inputField.getValue());
            if(amount < 0) {
               amount = 1;
            }
         } catch (Exception e) {
            amount = 1;
         }

         Entry stored;
         if((stored = Entry.find(this.selected.kind, this.selected.key, Player2.inventory)) != null) {
            if(amount > stored.maxCount) {
               amount = stored.maxCount;
            }

            Game.closeDialog();
            NetworkClient.instance().sendOrder((byte)1, this.selected.key, this.selected.kind, amount);
            return;
         }
         break;
      }
      case 14:
         // Actions 14 and 15 differ only in their filter: the second also accepts state 1.
         collectSellable(this.entries);
         return;
      case 15:
         collectSellableAlt(this.entries);
         return;
      case 16:
         sellAllItems();
         return;
      case 17: {
         ObjectList menu;
         (menu = new ObjectList()).add(sellFilterOne);
         menu.add(sellFilterTwo);
         Game.dialogs.showMenu(menu, 2, Strings.sellAll);
         return;
      }
      case 18:
         if(this.selected == null) {
            return;
         }

         NetworkClient.instance().sendDrop((byte)1, this.selected.key, (byte)0);
         return;
      case 19: {
         ObjectList menu;
         (menu = new ObjectList()).add(new Button(Strings.sortOne, 20, 1, this));
         menu.add(new Button(Strings.sortTwo, 20, 2, this));
         menu.add(new Button(Strings.sortThree, 20, 3, this));
         menu.add(new Button(Strings.sortFour, 20, 4, this));
         Game.showList(Strings.sortTitle, menu, false);
         return;
      }
      case 20:
         // Arg 4 only resets partyMode to 0. Arg 1 switches mode to 7, arg 2 uses inventory items,
         // and arg 3 does both. Every branch clears the navigator stack and closes the dialog.
         if(arg == 4) {
            Player2.partyMode = 0;
            Game.navigator.clearStack();
            Game.closeDialog();
            return;
         }

         Player2.partyMode = (byte)arg;
         Game.navigator.clearStack();
         if(Player2.partyMode == 1 || Player2.partyMode == 3) {
            Player2.switchMode((byte)7);
         }

         if(Player2.partyMode == 2 || Player2.partyMode == 3) {
            Player2.useInventoryItems();
         }

         Game.closeDialog();
         return;
      case 21: {
         if(this.selected == null) {
            return;
         }

         // One-item stacks are ordered directly. Larger stacks get a choice of all (action 22) or
         // a typed amount (action 12).
         if(this.selected.maxCount == 1) {
            NetworkClient.instance().sendOrder((byte)1, this.selected.key, this.selected.kind, 1);
            return;
         }

         ObjectList menu = new ObjectList();
         menu.add(new Button(Strings.allLabel, 22, 0, this));
         menu.add(new Button(Strings.oneLabel, 12, 0, this));
         Game.showListDialog(new StringBuffer(String.valueOf(Strings.sellTitle)).append(this.selected.title).toString(), menu, true, this.selected.label);
         return;
      }
      case 22:
         if(this.selected == null) {
            return;
         }

         // Arg 0 sells the whole stack in one request; any other arg only closes the dialog.
         if(arg == 0) {
            NetworkClient.instance().sendSell((byte)1, this.selected.key, this.selected.kind, this.selected.maxCount);
         }

         Game.closeDialog();
         return;
      case 23: {
         ObjectList menu;
         (menu = new ObjectList()).add(this.filterButtonA);
         menu.add(this.filterButtonB);
         menu.add(this.confirmButton);
         Game.dialogs.showMenu(menu, 2, Strings.close);
         return;
      }
      case 24: {
         ObjectList menu;
         (menu = new ObjectList()).add(this.optionOneButton);
         Game.dialogs.showMenu(menu, 2, Strings.close);
         return;
      }
      case 25: {
         ObjectList menu;
         (menu = new ObjectList()).add(this.optionTwoButton);
         Game.dialogs.showMenu(menu, 2, Strings.close);
         return;
      }
      case 26:
         // This branch returns when nothing is selected. Kind 3 skips the amount prompt and goes
         // straight to the sell confirm.
         if(this.selected == null) {
            return;
         }

         if(this.selected.kind == 3) {
            this.handleAction(8, arg);
         } else {
            if(arg == 0) {
               // The prompt's button calls action 8 with the same arg, which parses the typed
               // amount and shows the matching confirm.
               this.inputDialog = Game.showPrompt(Strings.amountPrompt, new Button(Strings.yes, 8, 0, this), true, this.selected.title);
            } else {
               this.inputDialog = Game.showPrompt(Strings.amountPrompt, new Button(Strings.no, 8, 1, this), true, this.selected.title);
            }

            Game.activeInput = this.inputDialog;
            return;
         }

         return;
      case 27:
         if(this.selected == null) {
            return;
         }

         if(this.selected.kind == 3) {
            // Kind 3 sends a stock change of one at once. Other kinds prompt, then send the typed
            // amount through action 30 with arg 1.
            NetworkClient.instance().sendStockChange((byte)10, this.ownerKey, this.selected.key, this.selected.kind, (short)1);
         } else {
            this.inputDialog = Game.showPrompt(Strings.amountPrompt, new Button(Strings.yes, 30, 1, this), true, this.selected.title);
            Game.activeInput = this.inputDialog;
         }

         return;
      case 28:
         // Arg 0 switches mode to 7 and arg 1 uses inventory items; other args do nothing.
         if(arg == 0) {
            Player2.switchMode((byte)7);
         }

         if(arg == 1) {
            Player2.useInventoryItems();
            return;
         }
         break;
      case 29:
         // The prompt's button calls action 30 with arg 0.
         this.inputDialog = Game.showPrompt(Strings.sellPrompt, new Button(Strings.yes, 30, 0, this), true, Strings.unit);
         Game.activeInput = this.inputDialog;
         return;
      case 30: {
         int amount;

         try {
            // Negative or unparsable input becomes 1.
            amount = Integer.parseInt(this.inputDialog.inputField.getValue());
            if(amount < 0) {
               amount = 1;
            }
         } catch (Exception e) {
            amount = 1;
         }

         if(amount > Short.MAX_VALUE) {
            amount = Short.MAX_VALUE;
         }

         if(arg == 0) {
            // Arg 0 sends key 0 and kind 4 with the typed amount, without a selected item. Note
            // that large amounts are capped to the short range above.
            NetworkClient.instance().sendStockChange((byte)10, this.ownerKey, (short)0, (byte)4, (short)amount);
         } else {
            if(this.selected == null) {
               return;
            }

            NetworkClient.instance().sendStockChange((byte)10, this.ownerKey, this.selected.key, this.selected.kind, (short)amount);
         }

         return;
      }
      case 31:
         // The message and the RandomUtil.send call happen once, guarded by Game.sellTipShown. A
         // failing send is printed, and the flag is still set.
         if(Game.sellTipShown == 0) {
            Game.showMessage(Strings.message);

            try {
               RandomUtil.send("SUB_SSITEM", new byte[]{1});
            } catch (Exception e) {
               e.printStackTrace();
            }

            Game.sellTipShown = 1;
         }

         if(this.selected != null) {
            // The lookup expects an entry equipped in the same slot. If none is, nothing more
            // happens.
            Entry equipped = (Entry)GameScreen.localPlayer.equipment.get((new StringBuffer()).append(this.selected.slot).toString());
            if(equipped == null) {
               return;
            }

            // Arg 0 previews the selected item at the equipped bonus and labels the button with
            // the selected bonus, highlighted. Arg 1 resets the index to 0 and shows the equipped
            // bonus unhighlighted, so the two args toggle between views.
            if(arg == 0) {
               this.selectedIndex = equipped.bonus;
               preview = Entry.makePreviewAt(this.selected, this.selectedIndex);
               this.bonusButton.label = (new StringBuffer("  +")).append(this.selected.bonus).toString();
               this.bonusButton.highlight = (byte)1;
               return;
            }

            if(arg == 1) {
               this.selectedIndex = 0;
               preview = Entry.makePreview(this.selected);
               this.bonusButton.label = (new StringBuffer("  +")).append(equipped.bonus).toString();
               this.bonusButton.highlight = (byte)0;
               return;
            }
         }
         break;
      case 32: {
         // Actions 32 to 35 read the entry under the cursor directly rather than selected. 32 and
         // 33 send its itemId with flag 1 or 0, and 34 and 35 send its key.
         Entry entry = (Entry)this.entries.get(this.cursor);
         NetworkClient.instance().sendUse((byte)2, (byte)1, entry.itemId);
         return;
      }
      case 33: {
         Entry entry = (Entry)this.entries.get(this.cursor);
         NetworkClient.instance().sendUse((byte)2, (byte)0, entry.itemId);
         return;
      }
      case 34: {
         Entry entry = (Entry)this.entries.get(this.cursor);
         NetworkClient.instance().sendMove((byte)4, (byte)1, entry.key);
         return;
      }
      case 35: {
         Entry entry = (Entry)this.entries.get(this.cursor);
         NetworkClient.instance().sendMove((byte)4, (byte)0, entry.key);
         return;
      }
      case 36:
         // The prompt's button calls action 37 with arg 1.
         this.inputDialog = Game.showPrompt(Strings.amountPrompt, new Button(Strings.quantityLabel, 37, 1, this), true, this.selected.title);
         Game.activeInput = this.inputDialog;
         return;
      case 37: {
         Game.closeDialog();

         // Non-numeric input becomes -1, which re-prompts. Numbers are capped at the short range
         // and at maxCount.
         sellCountLimit = RandomUtil.isNumber(this.inputDialog.inputField.getValue())?Math.min(Integer.parseInt(this.inputDialog.inputField.getValue()), Short.MAX_VALUE):-1;
         // For example, "50" with maxCount 20 gives 20, while "abc" gives -1 and re-prompts.
         if(sellCountLimit > this.selected.maxCount) {
            sellCountLimit = this.selected.maxCount;
         }

         if(sellCountLimit < 0) {
            Game.showMessage(Strings.invalidAmount);
            this.inputDialog = Game.showPrompt(Strings.amountPrompt, new Button(Strings.quantityLabel, 37, 1, this), true, this.selected.title);
            Game.activeInput = this.inputDialog;
            return;
         }

         // Both statics are set before the thread starts, since it reads them from its first pass.
         // A limit of 0 leaves pendingSellCount at 0, so the thread ends at once.
         pendingSellCount = sellCountLimit;
         sellItemKey = this.selected.key;
         // The sell requests are sent one by one from a background thread
         Thread sellThread;
         (sellThread = new Thread(new SellLoopTask(this))).start();
         break;
      }
      default:
         break;
      }

   }

   /**
    * Sends one request per collected entry, each with arg 0 and quantity 1, from the list the last
    * collect call left. The list is not cleared here.
    */
   private static void sellAllItems() {
      for(int i = 0; i < sellList.size(); ++i) {
         Entry entry = (Entry)sellList.get(i);
         NetworkClient.instance().sendSell((byte)0, entry.key, entry.kind, (short)1);
      }

      Game.closeDialog();
   }

   /**
    * Keeps kind 3 entries with state 0 and slot 0 to 5. It then asks for confirmation through
    * sellConfirmButton, showing the count, or shows a message when none match.
    */
   private static void collectSellable(ObjectList items) {
      sellList.clear();

      for(int i = 0; i < items.size(); ++i) {
         Entry entry;
         if((entry = (Entry)items.get(i)).kind == 3 && entry.state == 0 && entry.slot >= 0 && entry.slot <= 5) {
            sellList.add(entry);
         }
      }

      if(sellList.size() > 0) {
         Game.showConfirm((new StringBuffer(String.valueOf(Strings.sellCountPrefix))).append(sellList.size()).append(" ").append(Strings.items).append(" ").append(Strings.sellFilterOne).append("?").toString(), sellConfirmButton, true);
      } else {
         Game.showMessage(Strings.noSellableOne);
      }
   }

   /**
    * Same as collectSellable, but also accepts state 1 and uses its own wording.
    */
   private static void collectSellableAlt(ObjectList items) {
      sellList.clear();

      for(int i = 0; i < items.size(); ++i) {
         Entry entry;
         if((entry = (Entry)items.get(i)).kind == 3 && (entry.state == 0 || entry.state == 1) && entry.slot >= 0 && entry.slot <= 5) {
            sellList.add(entry);
         }
      }

      if(sellList.size() > 0) {
         Game.showConfirm((new StringBuffer(String.valueOf(Strings.sellCountPrefix))).append(sellList.size()).append(" ").append(Strings.items).append(" ").append(Strings.sellFilterTwo).append("?").toString(), sellConfirmButton, true);
      } else {
         Game.showMessage(Strings.noSellableTwo);
      }
   }

   public final ObjectList selectCurrentItem() {
      ObjectList menu = null;
      Entry entry = (Entry)this.entries.get(this.cursor);

      // Marks the cursor entry when its key matches any quick slot. Marks are only set here, never
      // cleared.
      for(int i = 0; i < GameScreen.quickPotionList.size(); ++i) {
         QuickSlot quickSlot = (QuickSlot)GameScreen.quickPotionList.get(i);
         if(entry != null && entry.key == quickSlot.key) {
            // Only reached when the cursor has an entry.
            entry.marked = true;
         }
      }

      // With no cursor entry, selected keeps its old value and null is returned.
      if(entry != null) {
         this.selected = entry;
         menu = this.selected.buildMenu(this.mode);
         if(this.mode == 0) {
            preview = Entry.makePreview(this.selected);
         }

         // Mode 5 always gets extraButton, even when buildMenu returned null.
         if(this.mode == 5) {
            if(menu == null) {
               menu = new ObjectList();
            }

            menu.add(this.extraButton);
         }
      }

      return menu;
   }

   public final void updateTooltip() {
      // The bonus button is rebuilt next to the item only for a kind 3 item owned by the local
      // player or with ownerId <= 0, and only when the entry equipped in its slot has a different
      // bonus. Otherwise the button is moved to -50, -50 with an empty label.
      this.selectedIndex = 0;
      if(this.selected != null && this.selected.kind == 3 && (this.selected.ownerId == GameScreen.localPlayer.playerId || this.selected.ownerId <= 0)) {
         Entry equipped = (Entry)GameScreen.localPlayer.equipment.get((new StringBuffer()).append(this.selected.slot).toString());
         if(this.selected != null && equipped != null && this.selected.bonus != equipped.bonus) {
            this.bonusButton = new Button(Strings.bonus, 31, 0, this);
            // The button is placed at anchorX + posX - 10 across and anchorY + baseY -
            // heightOffset - 10 down.
            int offsetY = this.selected.baseY - this.selected.heightOffset;
            this.bonusButton.place(this.anchorX + this.selected.posX - 10, this.anchorY + offsetY - 10, UiUtil.tipColor, (new StringBuffer("  +")).append(equipped.bonus).toString());
         } else if(this.bonusButton != null) {
            this.bonusButton.place(-50, -50, UiUtil.tipColor, "");
         }
      } else if(this.bonusButton != null) {
         this.bonusButton.place(-50, -50, UiUtil.tipColor, "");
      }

   }

   public final void updateLayout(int itemCount) {
      this.itemCount = itemCount;
      // Rows are (itemCount - 1) / columnCount + 1, so 10 items in 4 columns give 3 rows. 0 items
      // still give 1 row, since -1 / 4 is 0 in Java. The scroll range is the total row height,
      // less the visible height, plus pad.
      int contentHeight = ((this.itemCount - 1) / Grid.columnCount + 1) * Layout.cellHeight - this.height + this.pad;
      this.scrollPane = new ScrollPane(this.x, this.y, this.width, this.height, 0, 0, contentHeight, true);
      // Fills a strip just right of the grid, inset by pad at the top and bottom.
      this.panel.fill(this.x + this.width + this.pad, this.y + this.pad / 2, this.height - (this.pad << 1), -7967666);
   }

   public final void selectByKey(short key) {
      // Entries matching the key get state 1 and all others get 0. The cursor ends on the last
      // match and stays where it was if none match. Mode 7 compares key; other modes compare
      // itemId.
      for(int i = 0; i < this.entries.size(); ++i) {
         Entry entry = (Entry)this.entries.get(i);
         if(this.mode == 7) {
            if(entry.key == key) {
               this.cursor = i;
               entry.state = 1;
            } else {
               entry.state = 0;
            }
         } else if(entry.itemId == key) {
            this.cursor = i;
            entry.state = 1;
         } else {
            entry.state = 0;
         }
      }

      // The menu for the new cursor entry, which may be null, is handed to setList.
      this.changed = false;
      this.setList(this.selectCurrentItem());
   }

   // True when the inventory size is within two of Player2.gameTime
   public static boolean isNearLimit() {
      // For example, gameTime 40 with 38 items gives a difference of 2, so true; 37 items give
      // false. A size above gameTime also gives true, and any exception gives false.
      boolean nearLimit = false;

      try {
         int size = Player2.inventory.size();
         if(Player2.gameTime - size <= 2) {
            nearLimit = true;
         }

         return nearLimit;
      } catch (Exception e) {
         return false;
      }
   }

}
