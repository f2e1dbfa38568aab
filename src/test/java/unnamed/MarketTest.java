package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import server.GameServer;

/** The market (the bar's Auction): its pages by trade type, the own listings and the bag that lists. */
public class MarketTest extends InTheWorld {

    // The market's sums start from a character with no money.
    @BeforeClass
    public static void noMoney() {
        GameServer.startingMoney = 0;
    }

    @AfterClass
    public static void money() {
        GameServer.startingMoney = GameServer.STARTING_MONEY;
    }

    private InventoryTab bag;

    // The bar's last entry, Auction, opens the market on its first page.
    private void openMarket() {
        Phone.waitFor(() -> Player2.inventory.size() > 0);
        bar(9);
        Phone.waitFor(() -> Game.currentScreen instanceof EffectTabScreen);
        bag = Game.inventoryTab;
        Phone.frames(3);
    }

    // Taps the window's tab of that row (the trade type's page; the bag is the last): its six tabs
    // are taller than the window, which centres them; a page loads its list by its one button.
    private static void tab(int row) {
        int listY = Layout.topY + Layout.height / 2 - 3 * Layout.rowHeight;
        Phone.tap(Game.effectTab.originX + 22, listY + row * Layout.rowHeight + Layout.rowHeight / 2);
    }

    private static ItemTradeScreen page(int row) throws Exception {
        Phone.waitFor(() -> Game.popup == null && Game.dialog == null);
        tab(row);
        ItemTradeScreen page = (ItemTradeScreen) Game.effectTab.currentTab;
        if (Phone.field(page, "items") == null)
            Phone.tap((Button) Phone.field(page, "okButton"));
        Phone.waitFor(() -> Phone.field(page, "items") != null);
        return page;
    }

    // Taps the lower part of the page's first row (drawn from 10 below its top, 44 high): its
    // buttons follow the listing's status.
    private static Entry firstRow(ItemTradeScreen page) throws Exception {
        Phone.tap((Integer) Phone.field(page, "left") + 40, (Integer) Phone.field(page, "top") + 50);
        return (Entry) Phone.field(page, "selectedItem");
    }

    // Opens the menu of the bag's item and presses that button (Sell: equipment is listed at once,
    // another item asks how many; Sell Beri asks how many million); the server's message follows.
    private void menu(String name, String button, String count) {
        tab(5);
        Phone.waitFor(() -> Game.popup == null);
        int index = Player2.inventory.indexOf(item(name));
        int x = bag.anchorX + index % Grid.columnCount * Layout.cellHeight + Layout.cellHeight / 2;
        int y = bag.anchorY + index / Grid.columnCount * Layout.cellHeight + Layout.cellHeight / 2;
        Phone.tap(x, y);
        Phone.tap(x, y);
        press(button);
        if (count != null) {
            Game.activeInput.inputField.setText(count);
            Phone.tap((Button) Game.dialog.buttons.elementAt(0));
        }
    }

    private static void message(String text) {
        Phone.waitFor(() -> String.join(" ", Game.dialog.lines).contains(text));
        Phone.tap((Button) Game.dialog.buttons.elementAt(0));
        Phone.waitFor(() -> Game.dialog == null);
    }

    // Lists the item; the message tells its price.
    private void list(String name, String count, String price) {
        menu(name, Strings.yes, count);
        message(" at " + price + " Beri.");
    }

    // A request of the second client: each value a byte, short or int.
    private void zed(int command, Object... values) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object value : values)
            if (value instanceof Byte)
                out.writeByte((Byte) value);
            else if (value instanceof Short)
                out.writeShort((Short) value);
            else
                out.writeInt((Integer) value);
        sendRaw(command, bytes.toByteArray());
    }

    // The second client's market request (46): op, page, listing.
    private void trade(int op, int type, int id) throws Exception {
        zed(46, (byte) op, (byte) type, (short) id, (byte) 0, (short) 1);
    }

    // How many of the item the bag (20) that the second client is sent holds.
    private static int countIn(DataInputStream bag, String name) throws Exception {
        bag.skipBytes(7);
        for (int i = bag.readByte(); i > 0; i--) {
            bag.skipBytes(14);
            int count = bag.readShort();
            if (bag.readUTF().equals(name))
                return count;
        }
        return 0;
    }

    @Test
    public void aListedItemIsBoughtByAnotherCharacterItsSellerGetsTheMoneyAndBuysInTurn() throws Exception {
        DataInputStream zed = secondClient("Zed");
        openMarket();
        list("Red potion", "2", "20");
        Phone.waitFor(() -> item("Red potion").maxCount == 3);
        // Zed sells its Hat (60 Beri) and buys the two potions from the page of other items (4) at
        // twice the shop's price, 20.
        zed(19, (byte) 0, (short) 4, (byte) 3, (short) 1);
        trade(9, 4, 0);
        DataInputStream listed = readUntil(zed, 79);
        assertEquals(4, listed.readByte());
        assertEquals(1, listed.readByte());
        trade(0, 4, listed.readByte());
        assertEquals(7, countIn(readUntil(zed, 20), "Red potion"));
        // The own page (3) shows it sold; Get takes the money.
        ItemTradeScreen own = page(3);
        Phone.waitFor(() -> firstRow(own).status == 2);
        Phone.tap((Button) Phone.field(own, "minusButton"));
        Phone.waitFor(() -> Player2.money == 20);
        // Zed lists a Blue potion, which the seller buys with the Trade of that page.
        zed(23, (byte) 10, (short) 0, (short) 2, (byte) 8, (short) 1);
        readUntil(zed, 79);
        ItemTradeScreen items = page(4);
        assertEquals("Blue potion", firstRow(items).name);
        Phone.tap((Button) Phone.field(items, "buyButton"));
        Phone.waitFor(() -> item("Blue potion").maxCount == 6);
        assertEquals(10, Player2.money);
    }

    @Test
    public void theOwnPageStopsASaleThenExchangesTheEquipmentOrTakesTheItemBack() throws Exception {
        openMarket();
        list("Sword", null, "120");
        Phone.waitFor(() -> item("Sword") == null);
        list("Herb", "1", "10");
        Phone.waitFor(() -> item("Herb").maxCount == 2);
        ItemTradeScreen own = page(3);
        // A tap below the last row keeps the row chosen.
        int left = (Integer) Phone.field(own, "left"), top = (Integer) Phone.field(own, "top");
        Phone.tap(left + 40, top + 94);
        Phone.tap(left + 40, top + 138);
        assertEquals("Herb", ((Entry) Phone.field(own, "selectedItem")).name);
        assertEquals("Sword", firstRow(own).name);
        // Selling offers Stop selling only.
        Phone.tap((Button) Phone.field(own, "maxButton"));
        Phone.waitFor(() -> firstRow(own).status == 3);
        // Stopped equipment offers Get and Exchange: Exchange brings the shop's price (60).
        Phone.tap((Button) Phone.field(own, "plusButton"));
        Phone.waitFor(() -> Player2.money == 60);
        // A stopped Herb offers Get alone, which takes it back.
        Phone.waitFor(() -> firstRow(own).name.equals("Herb"));
        Phone.tap((Button) Phone.field(own, "maxButton"));
        Phone.waitFor(() -> firstRow(own).status == 3);
        Phone.tap((Button) Phone.field(own, "minusButton"));
        Phone.waitFor(() -> item("Herb").maxCount == 3);
    }

    @Test
    public void anAmountAboveTheShortRangeListsAllThatIsHeld() {
        openMarket();
        list("Herb", "40000", "30");
    }

    // Zed lists its Hat (page 0), for a slot that Usopp wears nothing in.
    private void zedListsItsHat() throws Exception {
        DataInputStream zed = secondClient("Zed");
        zed(23, (byte) 10, (short) 0, (short) 4, (byte) 3, (short) 1);
        readUntil(zed, 79);
    }

    @Test
    public void aPageLoadedAgainHasNoRowChosenSoItsTradeBuysNothing() throws Exception {
        zedListsItsHat();
        openMarket();
        ItemTradeScreen weapons = page(0);
        assertEquals("Hat", firstRow(weapons).name);
        Object shown = Phone.field(weapons, "items");
        Phone.tap((Button) Phone.field(weapons, "sellButton"));
        Phone.waitFor(() -> Phone.field(weapons, "items") != shown);
        Phone.tap((Button) Phone.field(weapons, "buyButton"));
        Phone.frames(10);
        assertNull("no message: nothing was bought", Game.dialog);
    }

    @Test
    public void theWindowsCloseIconOverAPagesFirstRowClosesTheMarket() throws Exception {
        zedListsItsHat();
        openMarket();
        page(0);
        Phone.tap((Button) Phone.field(Game.effectTab, "backButton"));
        Phone.waitFor(() -> Game.currentScreen instanceof GameScreen);
    }

    @Test
    public void buyingWithTooLittleMoneyIsRefused() throws Exception {
        zedListsItsHat();
        openMarket();
        ItemTradeScreen weapons = page(0);
        assertEquals("Hat", firstRow(weapons).name);
        Phone.tap((Button) Phone.field(weapons, "buyButton"));
        message("Not enough Beri.");
        assertEquals(0, Player2.money);
        // Nor can it list a million Beri (the bag's Sell Beri) that it has not.
        menu("Herb", Strings.extra, "1");
        message("Not enough Beri.");
    }
}
