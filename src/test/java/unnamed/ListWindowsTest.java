package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

/** The party list, the list window and the challenge list, opened from the bar. */
public class ListWindowsTest extends InTheWorld {

    private static void bar(int entry) {
        Phone.key(-6);
        Phone.waitFor(() -> Game.popup != null);
        Phone.tap((Button) Game.popup.buttons.elementAt(entry));
    }

    // Usopp invites Zed to the party from the other-player menu (its entry is the leader's name)
    // and Zed accepts.
    private void inviteZed(DataInputStream zed) throws Exception {
        tapPlayer("Zed");
        press("Usopp");
        accept(zed, "Usopp");
        Phone.waitFor(() -> Player2.entryList.size() == 2);
    }

    private static ItemInfoScreen openParty() {
        bar(5);
        Phone.waitFor(() -> Game.currentScreen instanceof ItemInfoScreen);
        return (ItemInfoScreen) Game.currentScreen;
    }

    // A tap on Zed's row (the second) opens its menu.
    private static void tapZed(ListPanel list) {
        Phone.tap(list.left + 40, list.top + Game.barHeight + list.gap + 5);
        Phone.waitFor(() -> Game.popup != null);
    }

    @Test
    public void thePartyListKicksAMemberAndItsLeaderLeaves() throws Exception {
        DataInputStream zed = secondClient("Zed");
        inviteZed(zed);
        ItemInfoScreen party = openParty();
        assertEquals("Zed", ((Item) party.items.elementAt(1)).name);
        tapZed(party);
        press(Strings.useLabel);
        Phone.waitFor(() -> Player2.entryList.size() == 1);
        // Its close goes back to the world.
        Phone.tap(party.okButton);
        assertTrue(Game.currentScreen instanceof GameScreen);
        inviteZed(zed);
        // Leave: the party goes to Zed, and Usopp is alone.
        Phone.tap((Button) openParty().buttons.elementAt(0));
        Phone.waitFor(() -> Player2.entryList.size() == 1);
        assertEquals("Usopp", PacketHandlers.partyLeader);
    }

    @Test
    public void aMembersProfileAndDetailsShowItsCardAndMessageOpensTheChatOnIt() throws Exception {
        inviteZed(secondClient("Zed"));
        ItemInfoScreen party = openParty();
        tapZed(party);
        press(Strings.actionLabel);
        Phone.waitFor(() -> Game.dialog instanceof QuickSlotPanel);
        Game.closeDialog();
        tapZed(party);
        press(Strings.hiddenLabel);
        Phone.waitFor(() -> Game.dialog instanceof QuickSlotPanel);
        Game.closeDialog();
        tapZed(party);
        press(Strings.messageLabel);
        Phone.waitFor(() -> Game.currentScreen == Game.chatScreen);
        assertEquals("Zed", Game.chatScreen.selectedTab.name);
        // The phone's editor is open on its line; Back closes it.
        assertTrue(Game.textInput.active);
        Game.textInput.unload();
    }

    @Test
    public void theListWindowListsTheCharactersOpensTheirCardsAndShowsTheBagInItsTradeTab() throws Exception {
        secondClient("Zed");
        Phone.waitFor(() -> Game.mainScreen.players.size() > 1);
        bar(4);
        Phone.waitFor(() -> Game.currentScreen instanceof TabScreen && ListTab.entries.size() == 1);
        TabScreen window = (TabScreen) Game.currentScreen;
        assertEquals("Zed", ((Item) ListTab.entries.elementAt(0)).name);
        Widget list = window.selectedTab;
        Phone.tap(list.x + 10, list.y + 10);
        Phone.waitFor(() -> Game.popup instanceof PlayerMenu);
        Game.closeMenu();
        Phone.key(Canvas.KEY_NUM6);
        assertTrue(window.selectedTab instanceof TradePanel);
        assertSame(Player2.inventory, window.selectedTab.items);
        assertEquals("Red potion", ((Entry) Player2.inventory.elementAt(0)).name);
        Phone.tap(window.fallbackButton);
        assertTrue(Game.currentScreen instanceof GameScreen);
    }

    @Test
    public void theChallengeListShowsTheBetsAndItsReadyMatchesTheTwo() throws Exception {
        DataInputStream zed = secondClient("Zed");
        Phone.waitFor(() -> Game.mainScreen.players.size() > 1);
        bar(6);
        Phone.waitFor(() -> Game.currentScreen instanceof PlayerListPanel);
        PlayerListPanel list = (PlayerListPanel) Game.currentScreen;
        assertEquals(2, list.items.size());
        int zedRow = ((Item) list.items.elementAt(0)).name.equals("Zed") ? 0 : 1;
        Item row = (Item) list.items.elementAt(zedRow);
        assertEquals("Zed", row.name);
        assertEquals(5, row.info.bet);
        assertEquals(1, row.info.status);
        // The Ready of Zed's row.
        Phone.tap(list.left + 150, list.top + list.rowHeight + list.rowSpacing * zedRow + 28);
        assertEquals("Usopp and Zed fight for 5K.", readUntil(zed, -26).readUTF());
        Phone.waitFor(() -> Game.currentScreen != list && ((Item) PlayerListPanel.instance.items.elementAt(zedRow)).info.status == 2);
    }
}
