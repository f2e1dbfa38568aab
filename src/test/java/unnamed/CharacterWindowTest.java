/*
 * Checks the character window that the bar opens. It covers the bag's item menus and what Use,
 * Equip, Sell, Throw away, Sell many, Open quick and Chest do, plus the compare button, the
 * equipment page and uniforms, stat and skill points, and another player's card. Every test except
 * the last opens the bag through openBag. The tests then tap at positions computed from the
 * window's layout fields and use Phone.waitFor to wait for conditions on Player2 or the screen.
 * menuOf finds an item's cell from its position in Player2.inventory, so the grid must follow that
 * order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

/** The character window: its bag, equipment and stat points, against the stand-in's new character. */
public class CharacterWindowTest extends InTheWorld {

    /**
     * Set by openBag; menuOf reads its anchorX and anchorY as the grid's top-left corner.
     */
    private InventoryTab bag;

    // The bar's Inventory opens the window on the bag, once the server's items are in it.
    private void openBag() {
        // The bag is opened only once the inventory has entries, since menuOf indexes into it.
        Phone.waitFor(() -> Player2.inventory.size() > 0);
        bar(2);
        Phone.waitFor(() -> Game.currentScreen instanceof EffectTabScreen);
        bag = Game.inventoryTab;
        Phone.frames(3);
    }

    // Taps the window's tab of that row: its page.
    private static Layout tab(int row) {
        // The tabs run down the window's left side and the list starts half a row above topY + 36.
        // With a rowHeight of 20, row 1's centre is topY + 26 + 20 + 10 = topY + 56.
        int listY = Layout.topY + 36 - Layout.rowHeight / 2;
        Phone.tap(Game.effectTab.originX + 22, listY + row * Layout.rowHeight + Layout.rowHeight / 2);
        return Game.effectTab.currentTab;
    }

    private static int indexOf(String name) {
        for (int i = 0; i < Player2.inventory.size(); i++)
            if (((Entry) Player2.inventory.elementAt(i)).name.equals(name))
                return i;
        return -1;
    }

    // Taps the item's cell twice: the first chooses it, the second opens its menu.
    private String menuOf(String name) {
        int index = indexOf(name);
        // Waits until no popup is open, so that both taps reach the grid instead of a menu.
        Phone.waitFor(() -> Game.popup == null);
        // Cells fill row by row. With 5 columns and 20-pixel cells, index 7 is column 2, row 1, so
        // its centre is anchorX + 50, anchorY + 30.
        int x = bag.anchorX + index % Grid.columnCount * Layout.cellHeight + Layout.cellHeight / 2;
        int y = bag.anchorY + index / Grid.columnCount * Layout.cellHeight + Layout.cellHeight / 2;
        Phone.tap(x, y);
        Phone.tap(x, y);
        Phone.waitFor(() -> Game.popup != null);
        return labels(Game.popup);
    }

    private static String labels(ResultDialog shown) {
        StringBuilder labels = new StringBuilder();
        // Labels are joined by commas with none after the last, giving strings such as
        // Use,Sell,Ok.
        for (int i = 0; i < shown.buttons.size(); i++)
            labels.append(((Button) shown.buttons.elementAt(i)).label).append(i + 1 < shown.buttons.size() ? "," : "");
        return labels.toString();
    }

    private static String dialogText() {
        // Wrapped dialog lines are joined with spaces and trimmed, so a phrase split across lines
        // still matches.
        return String.join(" ", Game.dialog.lines).trim();
    }

    @Test
    public void theBagShowsTheServersItemsWithTheMenuOfTheirKind() {
        openBag();
        assertTrue(Game.effectTab.currentTab == bag);
        Entry potion = item("Red potion");
        assertEquals(5, potion.maxCount);
        assertEquals(1, item("Sword").state);
        assertEquals("Use,Equip,Sell,Throw away,Ok", menuOf("Red potion"));
        press("Ok");
        // The bag's Equip takes a healing potion alone.
        assertEquals("Use,Sell,Throw away,Ok", menuOf("Blue potion"));
        press("Ok");
        // Equipment, unlike the potions, adds Sell many, which the bulk sale test uses.
        assertEquals("Use,Sell,Throw away,Sell many,Ok", menuOf("Hat"));
        press("Ok");
        // A material has no Use or Equip but offers Open quick and Chest.
        assertEquals("Sell,Throw away,Open quick,Chest,Ok", menuOf("Herb"));
    }

    @Test
    public void aPotionUsedIsOneFewerAndHeals() {
        openBag();
        int hp = Player2.hp;
        menuOf("Red potion");
        press("Use");
        // The use counts once the stack falls from 5 to 4; hit points must then be 30 above the
        // value read before.
        Phone.waitFor(() -> item("Red potion").maxCount == 4);
        assertEquals(hp + 30, Player2.hp);
    }

    @Test
    public void aHealingPotionOnShortcutSlotFourIsUsedByItsKey() {
        openBag();
        menuOf("Red potion");
        press("Equip");
        // Equip answers with a three-button chooser. Its second button puts the potion in
        // quickPotionList slot 4, the slot that KEY_NUM9 then uses.
        Phone.waitFor(() -> Game.popup != null && Game.popup.buttons.size() == 3);
        Phone.tap((Button) Game.popup.buttons.elementAt(1));
        assertEquals(item("Red potion").key, ((QuickSlot) GameScreen.quickPotionList.elementAt(4)).key);
        Phone.tap(Game.effectTab.focusButton);
        Phone.key(Canvas.KEY_NUM9);
        Phone.waitFor(() -> item("Red potion").maxCount == 4);
    }

    @Test
    public void sellingAsksTheAmountAndConfirmsThePriceAndThrowingAway() {
        openBag();
        menuOf("Red potion");
        press("Sell");
        Game.activeInput.inputField.setText("99");
        // The first dialog button submits the amount; a confirmation with the total price follows.
        Phone.tap((Button) Game.dialog.buttons.elementAt(0));
        // More than the bag holds sells what it holds, at the usable items' rate.
        assertTrue(dialogText(), dialogText().contains("sell 5 Red potion") && dialogText().contains(" 25 Beri?"));
        Phone.tap((Button) Game.dialog.buttons.elementAt(0));
        Phone.waitFor(() -> item("Red potion") == null);
        // An amount of 0 sells nothing: after it, a throw away of one leaves four.
        int money = Player2.money;
        menuOf("Blue potion");
        press("Sell");
        Game.activeInput.inputField.setText("0");
        Phone.tap((Button) Game.dialog.buttons.elementAt(0));
        assertTrue(dialogText(), dialogText().contains("sell 0 Blue potion") && dialogText().contains(" 0 Beri?"));
        // This confirms the zero sale; the money read before must be unchanged at the end.
        Phone.tap((Button) Game.dialog.buttons.elementAt(0));
        menuOf("Blue potion");
        press("Throw away");
        Game.activeInput.inputField.setText("1");
        Phone.tap((Button) Game.dialog.buttons.elementAt(0));
        Phone.tap((Button) Game.dialog.buttons.elementAt(0));
        Phone.waitFor(() -> item("Blue potion").maxCount < 5);
        Phone.frames(5);
        assertEquals(4, item("Blue potion").maxCount);
        assertEquals(money, Player2.money);
        // Equipment asks no amount; its price follows quality and tier (30 + (2 + 1 + 1) x 10).
        menuOf("Sword");
        press("Sell");
        assertTrue(dialogText(), dialogText().contains("Sword with Price:") && dialogText().contains("60 Beri"));
        Game.closeDialog();
        menuOf("Sword");
        press("Throw away");
        // Equipment is thrown away one at a time, so no amount is asked and the question names 1.
        assertEquals("Do you want to throw 1 Sword away?", dialogText());
        Phone.tap((Button) Game.dialog.buttons.elementAt(0));
        Phone.waitFor(() -> item("Sword") == null);
    }

    @Test
    public void bulkSaleTakesTheWhiteEquipmentOnly() {
        openBag();
        menuOf("Hat");
        press("Sell many");
        press("White");
        // The prompt text is swapped for a fixed English phrase so the check does not depend on
        // Strings.sellPrompt; the count of 2 is the white hat and boots.
        assertEquals("Do you want to sell 2 items White?", dialogText().replace(Strings.sellPrompt, "Do you want to sell "));
        Phone.tap((Button) Game.dialog.buttons.elementAt(0));
        Phone.waitFor(() -> item("Hat") == null && item("Boots") == null);
        assertTrue("green and blue stay", item("Coat") != null);
    }

    @Test
    public void openingOneItemNTimesStopsNearTheBagsSize() {
        // Game.latency is set high for this run and put back to 0 as its last step.
        Game.latency = 100000;
        openBag();
        menuOf("Gift box");
        press("Open quick");
        Game.activeInput.inputField.setText("3");
        Phone.tap((Button) Game.dialog.buttons.elementAt(0));
        // Three opens must leave 7 boxes; the test also waits for pendingSellCount to return to 0
        // before the second run.
        Phone.waitFor(() -> item("Gift box").maxCount == 7 && InventoryTab.pendingSellCount == 0);
        // With the bag two from full, the run stops with its message.
        int size = Player2.inventory.size();
        // Setting gameTime to the bag's size plus two makes the three opens asked stop with
        // Strings.bagThreeSlots, with no box opened.
        Player2.gameTime = size + 2;
        menuOf("Gift box");
        press("Open quick");
        Game.activeInput.inputField.setText("3");
        Phone.tap((Button) Game.dialog.buttons.elementAt(0));
        Phone.waitFor(() -> Game.dialog != null && dialogText().equals(Strings.bagThreeSlots));
        assertEquals(7, item("Gift box").maxCount);
        Game.latency = 0;
    }

    @Test
    public void theCompareButtonShowsTheItemAtTheEquippedUpgradeAndKeepsItsRecord() {
        // Deletes the SUB_SSITEM record first, so the value checked below comes from this run.
        Phone.deleteRecord("SUB_SSITEM");
        openBag();
        menuOf("Sword");
        press("Ok");
        // Waits until the chosen sword's compare button shows +2 and the menu has closed.
        Phone.waitFor(() -> bag.bonusButton.label.equals("  +2") && Game.popup == null);
        Phone.tap(bag.bonusButton);
        assertEquals(Strings.compareItemIndex, dialogText());
        // After the tap, the record's first value is 1 and the preview names the sword at +2.
        assertEquals(1, RandomUtil.loadRecord("SUB_SSITEM")[0]);
        assertEquals("Sword +2", ((TextLine) Grid.preview.elementAt(0)).text);
    }

    @Test
    public void theChestSettingsPutTheMaterialsAway() {
        openBag();
        menuOf("Herb");
        press("Chest");
        press("Put all mosaic stones into chest");
        Phone.waitFor(() -> item("Mosaic stone") == null);
        menuOf("Herb");
        press("Chest");
        // The second route confirms and then picks the ingredient category, which sets partyMode
        // to 1 and removes the herb.
        press(Strings.confirm);
        press(Strings.ingredient);
        assertEquals(1, Player2.partyMode);
        Phone.waitFor(() -> item("Herb") == null);
        assertNull("the choice closes its list", Game.dialog);
    }

    @Test
    public void theEquipmentPagePutsOnAnItemOfTheBagAndKeepsTheUniformChoices() throws Exception {
        openBag();
        CellGrid page = (CellGrid) tab(1);
        // The page is read once the server's equipment has arrived, with the knife in slot 0.
        Phone.waitFor(() -> GameScreen.localPlayer.equipment.get("0") != null);
        assertEquals("Knife", ((Entry) GameScreen.localPlayer.equipment.get("0")).name);
        // Two taps on slot 0, as on the bag's cells: the first selects, the second opens the list
        // of bag items for that slot.
        Phone.tap(CellGrid.slotPositions[0][0] + 5, CellGrid.slotPositions[0][1] + 5);
        Phone.tap(CellGrid.slotPositions[0][0] + 5, CellGrid.slotPositions[0][1] + 5);
        Phone.waitFor(() -> Game.popup instanceof ItemListPanel);
        // A tap chooses the row, a second one puts it on.
        Phone.tap(Game.popup.left + 5, Game.popup.top + 5);
        Phone.tap(Game.popup.left + 5, Game.popup.top + 5);
        Phone.waitFor(() -> ((Entry) GameScreen.localPlayer.equipment.get("0")).name.equals("Sword"));
        // Putting the sword on swaps it with the knife, which goes back to the bag.
        assertTrue("the bag takes the knife back", item("Knife") != null && item("Sword") == null);
        // The uniform: a choice is kept once a slot, the reset clears them.
        page.performAction(1, 0);
        press("Red uniform");
        // A second pick of the same uniform must not add a second entry.
        press("Red uniform");
        assertEquals(1, Player2.uniform.size());
        page.performAction(1, 0);
        press(Strings.reset);
        assertEquals(0, Player2.uniform.size());
    }

    @Test
    public void statPointsAddToAnAttributeAndTheUnspentFall() {
        openBag();
        ShopScreen page = (ShopScreen) tab(3);
        // Waits for the five attributes and the 12 unspent points from the server.
        Phone.waitFor(() -> Player2.shopItems.length == 5 && Player2.gold == 12);
        // The header switches from the values to the attributes.
        Phone.tap(Layout.layoutX + 22 + (Layout.layoutWidth - 22) / 2, Layout.layoutY + 10);
        assertEquals(1, page.mode);
        // Attribute rows start a line and a half below the page's padding and are four lines tall.
        // With a lineHeight of 10, the third row starts at y + padding + 15 + 80, and the tap
        // lands 5 pixels below that.
        int rowTop = page.y + page.padding + Game.lineHeight * 3 / 2;
        int row = 4 * Game.lineHeight;
        Phone.tap(page.x + 20, rowTop + 2 * row + 5);
        assertEquals("+1,+2,+10,Ok", labels(Game.dialog));
        press("+10");
        // +10 leaves 12 - 10 = 2 points and raises the third attribute to 15, which describe
        // renders as Max HP: 150.
        Phone.waitFor(() -> Player2.gold == 2 && Player2.shopItems[2].level == 15);
        assertEquals("Max HP: 150", Entry.describe(Player2.shopItems[2].entryIds[0]));
        Phone.tap(page.x + 20, rowTop + 5);
        press("+2");
        Phone.waitFor(() -> Player2.gold == 0 && Player2.shopItems[0].level == 7);
        // With none left, a row offers nothing.
        Phone.tap(page.x + 20, rowTop + 5);
        assertNull(Game.dialog);
    }

    @Test
    public void aSkillIsRaisedByItsPointsAndPutOnAShortcut() {
        openBag();
        ItemListMenu page = (ItemListMenu) tab(2);
        Phone.waitFor(() -> Player2.listSkill.size() == 3 && Player2.skillPoints == 3);
        // Rows: the title, Strike, Whirl.
        Phone.tap(page.x + 40, page.y + 2 * page.rowHeight + 10);
        // okButton on the chosen row asks for an amount; 2 of the 3 points take skill 40 to level
        // 2, leaving 1.
        Phone.tap(page.okButton);
        ((InputDialog) Game.activeDialog).input.setText("2");
        press(Strings.confirm);
        Phone.waitFor(() -> Player2.skillPoints == 1 && ShopItem.find((short) 40).level == 2);
        // The last point asks once more, without an amount.
        Phone.tap(page.x + 40, page.y + 2 * page.rowHeight + 10);
        Phone.tap(page.okButton);
        assertEquals(Strings.addOnePointPrompt, dialogText());
        press("Ok");
        Phone.waitFor(() -> Player2.skillPoints == 0 && ShopItem.find((short) 40).level == 3);
        // With none left, nothing is asked or sent.
        Phone.tap(page.x + 40, page.y + 2 * page.rowHeight + 10);
        Phone.tap(page.okButton);
        assertNull(Game.dialog);
        // Strike on the shortcut of key 1.
        Phone.tap(page.x + 40, page.y + page.rowHeight + 10);
        // secondButton opens the shortcut chooser; its first button is the slot of key 1,
        // quickPotionList index 0.
        Phone.tap(page.secondButton);
        Phone.waitFor(() -> Game.popup != null);
        ((Button) Game.popup.buttons.elementAt(0)).press();
        Phone.frames(2);
        // The slot holds a GameContext whose skillId must be that of the first skill in listSkill.
        GameContext skill = ((QuickSlot) GameScreen.quickPotionList.elementAt(0)).skill;
        assertEquals(((ShopItem) Player2.listSkill.elementAt(0)).id, skill.skillId);
    }

    @Test
    public void anotherPlayersCardShowsItsLevelHitPointsAndWhatItWears() throws Exception {
        secondClient("Nami");
        // tapPlayer opens the other-player menu, and Information shows that player's card.
        Actor2 nami = tapPlayer("Nami");
        Phone.waitFor(() -> Game.popup != null);
        press(Strings.information);
        Phone.waitFor(() -> Game.dialog instanceof QuickSlotPanel);
        assertEquals(10, nami.level);
        assertEquals(70, nami.hp);
        assertEquals("Knife", ((Entry) nami.equipment.get("0")).name);
        // The close icon in its header.
        Phone.tap(Game.dialog.okButton);
        assertNull(Game.dialog);
    }
}
