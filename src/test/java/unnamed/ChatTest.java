/*
 * Checks the chat window against the server. The bar and soft keys must open and close it, and the
 * bar's Quit must go back to the title after a question. Sent lines must show locally and reach
 * another client with the sender's name, and keys the window takes must not walk the hero. Private
 * lines must open a blinking tab for their sender, which can be closed, switched by keys and taps,
 * answered privately and scrolled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class ChatTest extends InTheWorld {

    private static ChatTabScreen chat() {
        return Game.chatScreen;
    }

    private static String line(Widget tab, int index) {
        // Tab lines are TimedEntry objects, and only their text is compared.
        return ((TimedEntry) tab.entries.elementAt(index)).text;
    }

    @Test
    public void theBarOpensTheChatWindowWhichGoesBackAndQuitsToTheTitle() {
        Phone.tap(GameScreen.chatButton);
        assertSame(chat(), Game.currentScreen);
        // Key code -6 works as the left soft key: in the window it goes back, and in the world,
        // next, it opens the bar.
        Phone.key(-6);
        assertTrue("the left soft key goes back", Game.currentScreen instanceof GameScreen);
        Phone.key(-6);
        Phone.waitFor(() -> Game.popup != null);
        // The bar's second button opens Chat, and its ninth, pressed below, is Quit.
        Phone.tap((Button) Game.popup.buttons.elementAt(1));
        assertSame("the bar's Chat", chat(), Game.currentScreen);
        Phone.tap(chat().centerCommand);
        assertTrue("the close icon goes back", Game.currentScreen instanceof GameScreen);
        // The bar's Quit asks, then goes back to the title.
        Phone.key(-6);
        Phone.waitFor(() -> Game.popup != null);
        ((Button) Game.popup.buttons.elementAt(8)).press();
        assertEquals(Strings.exitToLoginPrompt, String.join(" ", Game.dialog.lines).trim());
        ((Button) Game.dialog.buttons.elementAt(0)).press();
        assertSame(Game.loginScreen, Game.currentScreen);
    }

    @Test
    public void aSentLineShowsAndReachesTheOthersWithItsSender() throws Exception {
        DataInputStream zed = secondClient("Zed");
        Phone.waitFor(() -> Game.mainScreen.players.size() > 1);
        Phone.key(Canvas.KEY_STAR);
        Widget world = chat().selectedTab;
        // An empty line adds nothing here and sends nothing there.
        int lines = world.entries.size();
        // Sending with the field empty must leave the line count unchanged, which the lines + 1
        // check after the real send confirms.
        Phone.tap(world.inputPanel.sendButton);
        world.inputPanel.field.setText("ahoy");
        Phone.tap(world.inputPanel.sendButton);
        assertEquals(lines + 1, world.entries.size());
        assertEquals("Usopp: ahoy", line(world, lines));
        // readUntil skips the second client's messages until one of type -4 arrives; its first
        // byte is 0 for this world line and 1 for the private answer below.
        DataInputStream heard = readUntil(zed, -4);
        assertEquals(0, heard.readByte());
        assertEquals("Usopp", heard.readUTF());
        assertEquals("ahoy", heard.readUTF());
    }

    @Test
    public void theKeysThatTheWindowTakesDoNotWalkTheHeroOnceItCloses() {
        Player hero = GameScreen.localPlayer;
        int x = hero.x;
        int y = hero.y;
        Phone.key(Canvas.KEY_STAR);
        Phone.key(Canvas.KEY_NUM2);
        Phone.key(Canvas.KEY_NUM6);
        Phone.key(-6);
        assertTrue(Game.currentScreen instanceof GameScreen);
        // Ten frames give any queued move time to happen before the position is compared.
        Phone.frames(10);
        assertEquals(x, hero.x);
        assertEquals(y, hero.y);
    }

    private void sendChat(String to, String text) throws Exception {
        // Message 17 from the second client carries a target name and a text; an empty target
        // reaches the world tab, as the thirty lines below show.
        send(17, to, text);
    }

    @Test
    public void aPrivateLineOpensItsSendersTabWhichClosesSwitchesAndScrolls() throws Exception {
        DataInputStream zed = secondClient("Zed");
        Phone.waitFor(() -> Game.mainScreen.players.size() > 1);
        sendChat("Usopp", "psst");
        Phone.waitFor(() -> chat().tabList.size() == 2);
        Widget first = (Widget) chat().tabList.elementAt(1);
        assertEquals("Zed", first.name);
        assertEquals("Zed: psst", line(first, 0));
        assertTrue("a tab not shown blinks", first.blinking);
        // With taps, the right soft key closes the tab shown.
        Phone.tap(GameScreen.chatButton);
        // A tap 70 pixels into the tab strip lands on the second tab.
        Phone.tap(chat().contentX + 70, chat().panelTop + 10);
        assertSame(first, chat().selectedTab);
        // The right soft command closes the tab on show, leaving only the world tab.
        Phone.tap(chat().rightSoftCommand);
        assertEquals(1, chat().tabList.size());
        Phone.key(-6);
        sendChat("Usopp", "psst");
        Phone.waitFor(() -> chat().tabList.size() == 2);
        Widget tab = (Widget) chat().tabList.elementAt(1);
        // A step to the left in the world leaves no key behind for the tabs.
        Phone.key(Canvas.KEY_NUM4);
        // # must jump to the tab with an unseen line, which shows the earlier KEY_NUM4 walked the
        // hero instead of switching tabs.
        Phone.key(Canvas.KEY_POUND);
        assertSame("# opens the tab of the line not seen", tab, chat().selectedTab);
        // The answer goes to Zed alone, as a private line.
        tab.inputPanel.field.setText("who?");
        Phone.tap(tab.inputPanel.sendButton);
        DataInputStream heard = readUntil(zed, -4);
        assertEquals(1, heard.readByte());
        Phone.key(Canvas.KEY_NUM4);
        assertEquals(0, chat().selectedIndex);
        Phone.key(Canvas.KEY_NUM6);
        assertEquals(1, chat().selectedIndex);
        Phone.tap(chat().contentX + 5, chat().panelTop + 10);
        assertEquals("a tap on the first tab", 0, chat().selectedIndex);
        for (int i = 0; i < 30; i++)
            sendChat("", "line " + i);
        Phone.waitFor(() -> chat().selectedTab.entries.size() >= 30);
        Phone.frames(10);
        // scrollBar's target is the offset the list moves to; after thirty lines and ten frames it
        // sits at the bottom, above 0.
        int bottom = ((ScrollBar) Phone.field(chat(), "scrollBar")).target;
        assertTrue(bottom > 0);
        Phone.key(Canvas.KEY_NUM2);
        // Each KEY_NUM2 lowers the target by one rowPitch.
        assertEquals("2 scrolls up a row", bottom - Game.rowPitch, ((ScrollBar) Phone.field(chat(), "scrollBar")).target);
    }
}
