/*
 * Drives the upgrade window through its modes, each opened by a chat line naming it, such as
 * /upgrade 5, 15, 18 or 20. Items go into the slots by taps on the bag's cells or through the
 * Amount dialog. GameServer.upgradeDraws is swapped for a Random whose nextInt always gives one
 * number, so each round's success or failure is fixed in advance. Because the draws and the auto
 * and merge flags are static, the After method puts a fresh Random back and clears both flags, so
 * one test's setting never reaches the next. waitRounds stretches the usual wait, since rounds
 * play an animation.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import server.GameServer;

public class UpgradeTest extends InTheWorld {

    @After
    public void drawAgain() {
        GameServer.upgradeDraws = new java.util.Random();
        UpgradeScreen.resetAutoFlags();
        UpgradeScreen.resetMergeFlags();
    }

    // The stand-in's draws all come out as that number (0-99).
    private static void draws(int value) {
        // Only nextInt(int) is overridden, and it ignores the bound; the other Random methods
        // still draw freely.
        GameServer.upgradeDraws = new java.util.Random() {
            public int nextInt(int bound) {
                return value;
            }
        };
    }

    // A line to everyone from the chat window: the stand-in opens the window that it names.
    private static UpgradeScreen open(String line) {
        write(line);
        Phone.waitFor(() -> Game.currentScreen instanceof UpgradeScreen);
        return (UpgradeScreen) Game.currentScreen;
    }

    // Taps the bag's cell of the item twice: the first chooses it, the second puts it in.
    private static void putIn(UpgradeScreen screen, String name) {
        int i = Player2.inventory.indexOf(item(name));
        int x = screen.gridX + i % screen.columns * screen.cellSize + screen.cellSize / 2;
        // The index maps to column i % columns and row i / columns (with 4 columns, index 6 is
        // column 2, row 1); the scroll offset is subtracted so the tap hits the scrolled grid.
        int y = screen.gridY + i / screen.columns * screen.cellSize + screen.cellSize / 2 - screen.scrollBar.offset;
        Phone.tap(x, y);
        Phone.tap(x, y);
        // The wait ends when containsItem with 7 reports the item, or when slot 0 carries its
        // name, which covers the item that goes into the first slot.
        Phone.waitFor(() -> screen.containsItem(item(name).id, (byte) 7) || UpgradeScreen.slots[0] != null && UpgradeScreen.slots[0].name.equals(name));
    }

    // Waits for a condition that takes rounds of the animation (some seconds each).
    private static void waitRounds(Phone.Condition condition) {
        // Each pass is a full Phone.waitFor of up to thirty seconds; the fourth failure rethrows,
        // so a condition gets about two minutes.
        for (int i = 0; ; i++)
            try {
                Phone.waitFor(condition);
                return;
            } catch (AssertionError e) {
                if (i == 3)
                    throw e;
            }
    }

    @Test
    public void anUpgradeDrawsFromTheSentChanceAndRaisesTheItemWithItsEffect() {
        UpgradeScreen screen = open("/upgrade 5");
        Phone.tap(screen.confirmButton);
        // Confirming with an empty slot answers with a message and starts no round.
        assertEquals("no item in the slot", Strings.msgNoItem, shown());
        Game.closeDialog();
        putIn(screen, "Sword");
        putIn(screen, "Lucky star");
        // +5 with the material: 20% and 200 / 50 = 4% more.
        assertEquals(5, UpgradeScreen.slots[0].level);
        // The sum is built from the screen's own fields, so a change to successRates or
        // bonusDivisor shows up here.
        assertEquals(24, UpgradeScreen.successRates[5] / 10 + UpgradeScreen.successRates[5] / UpgradeScreen.bonusDivisor);
        java.util.List<Integer> effects = new java.util.Vector<>();
        // The effects list is replaced before the confirm tap, so every effect added during the
        // round has its id recorded.
        screen.effects = new ObjectList() {
            public synchronized boolean add(Object effect) {
                effects.add(((Effect) effect).effectId);
                return super.add(effect);
            }
        };
        // A draw of 23 lies below the rate of 24, so the round succeeds.
        draws(23);
        Phone.tap(screen.confirmButton);
        // state leaves 0 while a round runs; later tests wait for 0 to know it has ended.
        Phone.waitFor(() -> screen.state == 1);
        waitRounds(() -> shown() != null);
        assertTrue("the success effect", effects.contains(76));
        assertFalse(effects.contains(77));
        assertEquals("Sword +6", shown());
        assertEquals(6, item("Sword").bonus);
        assertEquals(2, item("Lucky star").count);
        // The item and the material go back in their slots for the next round.
        Phone.waitFor(() -> UpgradeScreen.slots[0].level == 6 && UpgradeScreen.slots[1] != null);
    }

    @Test
    public void autoUpgradeRepeatsUntilTheMaterialRunsOut() {
        UpgradeScreen screen = open("/upgrade 5");
        putIn(screen, "Sword");
        putIn(screen, "Lucky star");
        draws(24);
        // The tap 40 to the right of and 20 above slot 1's position turns auto upgrade on.
        Phone.tap(screen.slotPositions[1][0] + 40, screen.slotPositions[1][1] - 20);
        assertTrue(UpgradeScreen.autoUpgrade);
        Phone.tap(screen.confirmButton);
        waitRounds(() -> shown() != null);
        // A draw of 24 is not below the rate of 24, so every round fails and the Sword stays at +5
        // until the Lucky stars are used up, which also clears the flag and empties slot 1.
        assertFalse(UpgradeScreen.autoUpgrade);
        assertEquals(Strings.materialFirst + Strings.msgNotEnough, shown());
        assertNull(item("Lucky star"));
        assertEquals(5, item("Sword").bonus);
        assertNull(UpgradeScreen.slots[1]);
    }

    // Chooses the material's cell, then its Amount button: the amount dialog opens; its field
    // takes the amount and its button puts that many in.
    private static void putAmount(UpgradeScreen screen, String name, String amount) {
        choose(screen, name);
        // The chosen item's second button is its Amount button.
        Phone.tap((Button) screen.buttons.elementAt(1));
        Phone.waitFor(() -> Game.dialog instanceof InputDialog);
        ((InputDialog) Game.dialog).input.setText(amount);
        press(Strings.textChoose);
        Phone.waitFor(() -> Game.dialog == null && screen.containsItem(item(name).id, (byte) 7));
    }

    @Test
    public void aMergeTakesAnAmountAndAutoMergeRepeatsItUntilACharmIsShort() {
        UpgradeScreen screen = open("/upgrade 15");
        putIn(screen, "Sword");
        putIn(screen, "Lucky star");
        putAmount(screen, "Turtle shell", "2");
        assertEquals(2, UpgradeScreen.slots[2].count);
        // 80% less 15 a charm: 50%.
        draws(49);
        // In this mode the same tap above slot 1 turns auto merge on, which the end of the rounds
        // clears.
        Phone.tap(screen.slotPositions[1][0] + 40, screen.slotPositions[1][1] - 20);
        Phone.tap(screen.confirmButton);
        waitRounds(() -> shown() != null);
        assertFalse(UpgradeScreen.autoMerge);
        assertEquals(Strings.materialSecond + Strings.msgNotEnough, shown());
        assertEquals(7, item("Sword").bonus);
        assertEquals(1, item("Lucky star").count);
        assertEquals(1, item("Turtle shell").count);
        // The upgrade by amounts takes the material's amount too: 70% less 10, drawn 59.
        Game.closeDialog();
        Phone.tap(screen.closeButton);
        screen = open("/upgrade 18");
        putIn(screen, "Sword");
        putAmount(screen, "Lucky star", "1");
        draws(59);
        // The round is started from the keypad instead of the confirm button.
        Phone.key(-6);
        // screen was reassigned above, so the lambda needs this copy of it.
        UpgradeScreen upgrade = screen;
        waitRounds(() -> upgrade.state == 0 && shown() != null);
        assertEquals("Sword +8", shown());
        assertNull(item("Lucky star"));
    }

    private static void batch(UpgradeScreen screen, String count) {
        Game.closeDialog();
        // centerCommand asks for the batch's number in an input dialog, which OK then accepts.
        Phone.tap(screen.centerCommand);
        ((InputDialog) Game.dialog).input.setText(count);
        press(Strings.textOk);
    }

    @Test
    public void aCombineMakesOneAndABatchCombinesUntilItsNumberOrItsStop() {
        UpgradeScreen screen = open("/upgrade 20");
        // In this mode the server fills the slots itself, so nothing is put in.
        Phone.waitFor(() -> UpgradeScreen.slots[1] != null);
        assertEquals(3, UpgradeScreen.slots[0].count);
        draws(0);
        Phone.tap(screen.rightCommand);
        waitRounds(() -> shown() != null);
        assertEquals("1 Herb tonic made.", shown());
        assertEquals(1, item("Herb tonic").count);
        assertEquals(2, UpgradeScreen.slots[0].count);
        // A batch ends at its number; one of 5 with the last herb is refused there and Stop ends it.
        batch(screen, "1");
        // A batch has ended once centerCommand is no longer the Stop button.
        waitRounds(() -> item("Herb tonic").count == 2 && screen.centerCommand != screen.stopAutoButton);
        batch(screen, "5");
        waitRounds(() -> "Not enough Herb.".equals(shown()));
        assertEquals(3, item("Herb tonic").count);
        assertEquals("the result's slot: a combine makes one", 1, UpgradeScreen.slots[1].count);
        assertNull(item("Herb"));
        // A refused batch keeps Stop showing until it is tapped.
        assertTrue(screen.centerCommand == screen.stopAutoButton);
        Game.closeDialog();
        Phone.tap(screen.centerCommand);
        assertFalse(screen.centerCommand == screen.stopAutoButton);
        assertNull("the tap on Stop asks for no new number", Game.dialog);
    }

    @Test
    public void stopTappedWhileACombineRollsEndsTheBatchAfterIt() {
        UpgradeScreen screen = open("/upgrade 20");
        Phone.waitFor(() -> UpgradeScreen.slots[1] != null);
        draws(0);
        batch(screen, "5");
        // Stop is tapped only once a round is running, so it lands during the first combine.
        Phone.waitFor(() -> screen.state != 0);
        Phone.tap(screen.centerCommand);
        waitRounds(() -> screen.state == 0 && shown() != null);
        // The extra frames leave time for a second combine to start if Stop had not taken hold.
        Phone.frames(20);
        assertEquals(1, item("Herb tonic").count);
        assertFalse(screen.centerCommand == screen.stopAutoButton);
    }

    // A tap on the bag's cell chooses the item: its buttons show on the bar.
    private static void choose(UpgradeScreen screen, String name) {
        int i = Player2.inventory.indexOf(item(name));
        Phone.tap(screen.gridX + i % screen.columns * screen.cellSize + screen.cellSize / 2, screen.gridY + i / screen.columns * screen.cellSize + screen.cellSize / 2 - screen.scrollBar.offset);
        // selectedEntry is compared by identity with the bag's item.
        Phone.waitFor(() -> screen.selectedEntry == item(name));
    }

    @Test
    public void theUpgradeByAmountsStartsFromTheBarWhileAnItemIsChosen() {
        UpgradeScreen screen = open("/upgrade 18");
        putIn(screen, "Sword");
        choose(screen, "Lucky star");
        draws(0);
        // Confirming while the Lucky star is only chosen, not put in, still runs the upgrade.
        Phone.tap(screen.confirmButton);
        waitRounds(() -> shown() != null);
        assertEquals("Sword +6", shown());
        assertEquals(3, item("Lucky star").count);
    }

    @Test
    public void aTapOnTheMergesEnhanceOpensNoAmountWhileACharmIsChosen() {
        UpgradeScreen screen = open("/upgrade 15");
        choose(screen, "Turtle shell");
        // The enhance button is tapped while the Turtle shell is only chosen; the test expects no
        // dialog to open.
        Phone.tap(screen.getUpgradeButton());
        assertNull("no Amount dialog", Game.dialog);
    }
}
