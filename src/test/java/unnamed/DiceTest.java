/*
 * Drives the client's merge screen and dice table against a running server by typing slash
 * commands into the chat, tapping buttons and polling screen fields that Phone.field reads by
 * name. For the dice tests, the server's round length, its random source and the table's effects
 * list are replaced so the roll is fixed and the effect ids are recorded, and restoreTheTable puts
 * them back after every test. A second client speaking the raw protocol places a bet beside the
 * phone's own. Assertions follow the bag, the money and the table's state from the countdown
 * through the roll to the payout.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import org.junit.After;
import org.junit.Test;
import server.GameServer;

/** The windows that the server opens on /combine and /dice: the merge screen and the dice table. */
public class DiceTest extends InTheWorld {

    /**
     * Runs after each test so that later tests get a thirty-second round, a fresh Random and a
     * plain effects list, whatever overrides this test made.
     */
    @After
    public void restoreTheTable() {
        GameServer.roundSeconds = 30;
        GameServer.random = new java.util.Random();
        RoundTableScreen.effects = new ObjectList();
    }

    /**
     * Adds up maxCount over every bag entry of that name, so stacks of one item split over several
     * entries are counted together; the result is zero when there are none.
     */
    private static int inBag(String name) {
        int count = 0;
        for (int i = 0; i < Player2.inventory.size(); i++)
            if (((Entry) Player2.inventory.elementAt(i)).name.equals(name))
                count += ((Entry) Player2.inventory.elementAt(i)).maxCount;
        return count;
    }

    @Test
    public void theMergeScreenCombinesTheAmountTypedAndShowsWhatItMade() throws Exception {
        write("/combine");
        Phone.waitFor(() -> Game.currentScreen instanceof ItemMergeScreen);
        ItemMergeScreen screen = ItemMergeScreen.instance;
        Phone.frames(2);
        // The left button asks for an amount in an InputDialog, and the right button performs the
        // merge with the amount confirmed there.
        Phone.tap((Button) Phone.field(screen, "leftButton"));
        Phone.waitFor(() -> Game.dialog instanceof InputDialog);
        ((InputDialog) Game.dialog).input.setText("2");
        press(Strings.confirm);
        Phone.tap((Button) Phone.field(screen, "rightButton"));
        // Two Elixirs of two potions of each kind; the screen shows them, then Done shows the
        // recipe again.
        Phone.waitFor(() -> (Integer) Phone.field(screen, "state") == 2);
        Entry[] items = (Entry[]) Phone.field(screen, "items");
        assertEquals("Elixir", items[0].name);
        assertEquals(2, items[0].quantity);
        assertEquals(2, items[1].quantity);
        assertEquals(2, inBag("Elixir"));
        assertEquals(3, inBag("Red potion"));
        Phone.frames(2);
        Phone.tap((Button) Phone.field(screen, "actionButton"));
        // After Done, waits for the screen to go back to state 0 with the second slot showing a
        // quantity of one again.
        Phone.waitFor(() -> (Integer) Phone.field(screen, "state") == 0 && ((Entry[]) Phone.field(screen, "items"))[1].quantity == 1);
    }

    // A typed bet on over (the custom amount's dialog).
    private static void typedBet(TaiXiuPanel table, String amount) throws Exception {
        Phone.tap((Button) Phone.field(table, "taiButton"));
        // This label opens the custom-amount dialog, and pressing the plain over label afterwards
        // submits whatever was typed into it.
        press(Strings.taiName + " " + Strings.mainText);
        Phone.waitFor(() -> Game.dialog instanceof InputDialog);
        ((InputDialog) Game.dialog).inputField.setText(amount);
        press(Strings.taiName);
    }

    @Test
    public void aDiceRoundTakesPresetAndTypedBetsRollsAndPaysTheWinningSide() throws Exception {
        // Three sixes: over (side 1) wins.
        GameServer.roundSeconds = 8;
        // Returns 5 for any bound, which the assertions below see as a six on every die.
        GameServer.random = new java.util.Random() {
            public int nextInt(int bound) {
                return 5;
            }
        };
        java.util.List<Integer> played = new java.util.ArrayList<>();
        // Records each added effect's id in the order it is added, and still stores the effect, so
        // the test can check which effects the result plays.
        RoundTableScreen.effects = new ObjectList() {
            public synchronized void addElement(Object effect) {
                played.add(((Actor) effect).effectId);
                super.addElement(effect);
            }
        };
        secondClient("Zed");
        // Zed sends command 17 carrying an empty string and "/dice", the same line the phone
        // writes next, so both clients are at the table.
        send(17, "", "/dice");
        write("/dice");
        Phone.waitFor(() -> Game.currentScreen instanceof TaiXiuPanel);
        TaiXiuPanel table = TaiXiuPanel.instance;
        Phone.frames(2);
        // A preset on under.
        Phone.tap((Button) Phone.field(table, "xiuButton"));
        press(Strings.xiuName + " " + Strings.altText);
        press(Strings.xiuName + " " + Strings.altText + " 1M");
        Phone.waitFor(() -> (Integer) Phone.field(table, "xiuBetAmount") == 1000000);
        // A typed amount on over: not whole thousands is refused; 2000 is taken.
        typedBet(table, "2500");
        assertEquals(Strings.invalidAmountMessage, String.join(" ", Game.dialog.lines).trim());
        press(Strings.ok);
        typedBet(table, "2000");
        // The phone starts with 5,000,000: 5,000,000 − 1,000,000 on under − 2000 on over =
        // 3,998,000.
        Phone.waitFor(() -> (Integer) Phone.field(table, "taiBetAmount") == 2000 && Player2.money == 3998000);
        // Zed bets 3000 on over; the table's next request for the amounts shows it.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Command 48's payload is a byte of 0, side 1 (over), the amount as an int (3000), then
        // the bytes 1 and 0.
        out.writeByte(0);
        out.writeByte(1);
        out.writeInt(3000);
        out.writeByte(1);
        out.writeByte(0);
        sendRaw(48, bytes.toByteArray());
        // The table's over total is the phone's 2000 plus Zed's 3000, that is 5000.
        Phone.waitFor(() -> (Integer) Phone.field(table, "taiBetAmount") == 5000);
        // The countdown ends, the dice roll and show three sixes: the bet on over wins twice its
        // amount.
        Phone.waitFor(() -> (Short) Phone.field(table, "countdown") == 0);
        // Waits for state 1 and then state 4, so the test sees the roll start and the result
        // arrive, in that order.
        Phone.waitFor(() -> table.state == 1);
        Phone.waitFor(() -> table.state == 4);
        assertEquals(6, (byte) (Byte) Phone.field(table, "dice1Result"));
        // 3,998,000 + 2 × 2000 = 4,002,000; the lost 1,000,000 on under is not returned.
        assertEquals(4002000, Player2.money);
        Phone.waitFor(() -> played.size() == 2);
        assertEquals(java.util.Arrays.asList(177, 76), played);
    }

    @Test
    public void aBetAsTheCountdownEndsIsRefusedAndTheEndedRoundIsNotJudgedWithIt() throws Exception {
        // A three-second round lets the countdown reach zero quickly, so the bet below is made
        // only after it has ended.
        GameServer.roundSeconds = 3;
        write("/dice");
        Phone.waitFor(() -> Game.currentScreen instanceof TaiXiuPanel);
        TaiXiuPanel table = TaiXiuPanel.instance;
        Phone.waitFor(() -> (Short) Phone.field(table, "countdown") == 0);
        Phone.tap((Button) Phone.field(table, "xiuButton"));
        press(Strings.xiuName + " " + Strings.altText);
        press(Strings.xiuName + " " + Strings.altText + " 1M");
        Phone.waitFor(() -> table.state == 1);
        Phone.waitFor(() -> table.state == 4);
        // A side of −1 means no bet was kept, and the money is still the new character's full
        // 5,000,000.
        assertEquals(-1, (byte) (Byte) Phone.field(table, "selectedBetSide"));
        assertEquals(5000000, Player2.money);
    }
}
