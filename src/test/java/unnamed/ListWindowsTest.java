package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

/** The party list, the list window and the challenge list, opened from the bar. */
public class ListWindowsTest extends InTheWorld {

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
        // Its money in thousands, as the row draws it (a new character's 5,000,000 beri).
        assertEquals(5000, row.info.gold);
        assertEquals(1, row.info.status);
        // The Ready of Zed's row.
        Phone.tap(list.left + 150, list.top + list.rowHeight + list.rowSpacing * zedRow + 28);
        assertEquals("Usopp and Zed fight for 5K.", readUntil(zed, -26).readUTF());
        Phone.waitFor(() -> Game.currentScreen != list && ((Item) PlayerListPanel.instance.items.elementAt(zedRow)).info.status == 2);
    }

    @Test
    public void aScrolledChallengeListDrawsEachReadyWhereItTakesTheTap() throws Exception {
        secondClient("Nami");
        java.net.Socket nami = other;
        secondClient("Zed");
        Phone.waitFor(() -> Game.mainScreen.players.size() > 2);
        bar(6);
        Phone.waitFor(() -> Game.currentScreen instanceof PlayerListPanel);
        PlayerListPanel list = (PlayerListPanel) Game.currentScreen;
        // Down to the last row: the list scrolls to its end.
        Phone.key(Canvas.KEY_NUM8);
        Phone.key(Canvas.KEY_NUM8);
        Phone.waitFor(() -> list.scrollBar.offset > 0 && list.scrollBar.offset == list.scrollBar.max);
        int last = ((Item) list.items.elementAt(2)).name.equals("Usopp") ? 1 : 2;
        Button ready = (Button) ((ObjectList) Phone.field(list, "rowButtons")).elementAt(last);
        javax.microedition.lcdui.Image shot = javax.microedition.lcdui.Image.createImage(Screen.width, Screen.height);
        Graphics g = new Graphics();
        g.g = shot.getGraphics();
        list.paint(g);
        int[] pixel = new int[1];
        // Inside the button, left of and below its label (the list's clip cuts its right part).
        shot.getRGB(pixel, 0, 1, ready.x - ready.width / 2 + 5, ready.y + ready.height / 2 - 2, 1, 1);
        assertEquals("the Ready's colour where it takes the tap", 0xF0C040, pixel[0] & 0xFFFFFF);
        Phone.tap(ready);
        Phone.waitFor(() -> PlayerListPanel.instance != list);
        nami.close();
    }

    @Test
    public void aReadyElsewhereOpensNoChallengeListOverTheWorldOfOthers() throws Exception {
        DataInputStream zed = secondClient("Zed");
        Phone.waitFor(() -> Game.mainScreen.players.size() > 1);
        // Zed asks for the list, then is ready with a bet that no one waits with: its list comes
        // again, and Usopp, who never asked, stays in the world.
        sendRaw(30, new byte[] {0, 0, 0});
        readUntil(zed, 33);
        sendRaw(30, new byte[] {1, 0, 7});
        readUntil(zed, 33);
        Phone.frames(10);
        assertTrue(Game.currentScreen instanceof GameScreen);
    }
}
