package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

/** The milestone rewards and the daily achievements, which the server opens (/rewards, /daily). */
public class RewardsTest extends InTheWorld {

    private static Button rowButton(ItemListPanel3 list, int row) throws Exception {
        return (Button) ((ObjectList) Phone.field(list, "buttons2")).elementAt(row);
    }

    private static byte state(int row) {
        return ((ArchiveEntry) DailyArchiveScreen.m_vecArchi.elementAt(row)).state;
    }

    @Test
    public void aReachedMilestoneIsTakenAndADetailsOpenAndClose() throws Exception {
        // A crab defeated is a ruby of the milestones (1, 3, 5).
        Monster crab = null;
        for (int i = 0; i < GameScreen.players.size(); i++)
            if (GameScreen.players.elementAt(i) instanceof Monster && crab == null)
                crab = (Monster) GameScreen.players.elementAt(i);
        for (int i = 0; i < 40 && crab.hp > 0; i++) {
            Phone.key(Canvas.KEY_NUM5);
            Phone.frames(20);
        }
        write("/rewards");
        Phone.waitFor(() -> Game.currentScreen instanceof ItemListPanel3);
        ItemListPanel3 list = ItemListPanel3.current;
        assertEquals(3, list.items.size());
        ItemInfo first = ((Item) list.items.elementAt(0)).info;
        assertEquals(1, first.count);
        assertEquals(1, first.state);
        assertEquals(0, ((Item) list.items.elementAt(1)).info.state);
        assertEquals(Strings.manageInputLabel, rowButton(list, 0).label);
        int money = Player2.money;
        Phone.tap(rowButton(list, 0));
        Phone.waitFor(() -> Strings.removeLabel.equals(rowButton(list, 0).label));
        Phone.waitFor(() -> Player2.money == money + 100);
        // A milestone not reached shows its details, whose OK goes back to the list.
        assertEquals(Strings.manageLabel, rowButton(list, 1).label);
        Phone.tap(rowButton(list, 1));
        Phone.waitFor(() -> Game.currentScreen instanceof ItemDialog);
        assertEquals("300", ((Entry) ((Item) list.items.elementAt(1)).info.entries.elementAt(0)).value);
        Phone.tap((Button) Phone.field(ItemDialog.current, "acceptButton"));
        assertSame(list, Game.currentScreen);
    }

    @Test
    public void dailyAchievementsAreTakenByTheCommandOrATapButNotWhenLocked() throws Exception {
        write("/daily");
        Phone.waitFor(() -> Game.dialog instanceof DailyArchiveScreen);
        // Entering the world and the line written are done; the crabs not; the last is locked.
        assertEquals(4, DailyArchiveScreen.m_vecArchi.size());
        assertEquals(ArchiveEntry.STATE_CLAIMABLE, state(0));
        assertEquals(ArchiveEntry.STATE_CLAIMABLE, state(1));
        assertEquals(0, state(2));
        assertEquals(2, ((ArchiveEntry) DailyArchiveScreen.m_vecArchi.elementAt(2)).required);
        assertEquals(ArchiveEntry.STATE_LOCKED, state(3));
        int money = Player2.money;
        // The keys choose the first, fire takes it (the claim button).
        ResultDialog shown = Game.dialog;
        Phone.key(Canvas.KEY_NUM8);
        Phone.key(Canvas.KEY_NUM5);
        Phone.waitFor(() -> Game.dialog != shown && state(0) == ArchiveEntry.STATE_CLAIMED);
        Phone.waitFor(() -> Player2.money == money + 50);
        // A tap takes the second.
        DailyArchiveScreen daily = (DailyArchiveScreen) Game.dialog;
        Phone.tap(daily.left + 40, daily.top + 38 + 46 + 10);
        Phone.waitFor(() -> state(1) == ArchiveEntry.STATE_CLAIMED);
        // The locked one offers no claim, and a tap on it asks for nothing.
        daily = (DailyArchiveScreen) Game.dialog;
        for (int i = 0; i < 4; i++)
            Phone.key(Canvas.KEY_NUM8);
        assertEquals(1, daily.buttons.size());
        Phone.key(Canvas.KEY_NUM5);
        Phone.tap(daily.left + 40, daily.top + 38 + 3 * 46 + 10 - daily.scroller.offset);
        Phone.frames(10);
        assertSame(daily, Game.dialog);
        assertEquals(ArchiveEntry.STATE_LOCKED, state(3));
        assertEquals(money + 130, Player2.money);
    }
}
