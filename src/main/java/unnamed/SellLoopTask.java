/*
 * Runs on its own thread, started by action 37 in InventoryTab, and sends one sendSellItem request
 * per pass for InventoryTab.sellItemKey while counting down the static pendingSellCount. It stops
 * when the count reaches 0, when the key is -1, or when isNearLimit turns true, which also zeroes
 * the count and shows a message.
 */
package unnamed;

final class SellLoopTask implements Runnable {

   private InventoryTab owner;


   SellLoopTask(InventoryTab owner) {
      this.owner = owner;
   }

   public final void run() {
      while(InventoryTab.pendingSellCount > 0) {
         if(InventoryTab.isNearLimit()) {
            InventoryTab.pendingSellCount = 0;
            Game.showMessage(Strings.sellDone);
            return;
         }

         if(InventoryTab.sellItemKey == -1) {
            return;
         }

         if(!InventoryTab.isNearLimit()) {
            NetworkClient.instance().sendSellItem(InventoryTab.sellItemKey);
         }

         --InventoryTab.pendingSellCount;
         // Latency 100 makes the pause 1500 ms; latency 0 makes it 3000 ms.
         if(InventoryTab.pendingSellCount < InventoryTab.sellCountLimit) {
            try {
               // Pause between requests, shorter when latency is higher
               Thread.sleep((int)(3000.0D / (1.0D + (double)Game.latency / 100.0D)));
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

   }

}
