/*
 * Checks the clan window that the bar's fourth button opens, with a second client named Zed
 * sending requests over the server. The log shows requests, which Accept or Decline answers.
 * Accepting a crew request makes Zed a friend and Usopp a crew member, and the helpers memberOfZed
 * and captainOfZed set up Usopp as a member or as captain for the later tests. Those tests cover
 * the crew chat, friend cards with invite, kick and leave, the captain's stat points and
 * announcement, crew level-ups, and the crew page keeping its scroll position.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

/** The clan window: its tabs, the requests' log, the friends and the crew, against the stand-in. */
public class ClanWindowTest extends InTheWorld {

    private static SkillBarScreen openWindow() {
        // -6 opens the bar, and its button at index 3 opens this window.
        Phone.key(-6);
        Phone.waitFor(() -> Game.popup != null);
        Phone.tap((Button) Game.popup.buttons.elementAt(3));
        Phone.waitFor(() -> Game.currentScreen instanceof SkillBarScreen);
        return (SkillBarScreen) Game.currentScreen;
    }

    // The second client's request about a character: action, name, id, value (15).
    private void request(int action, String name) throws Exception {
        // Builds the body in memory so sendRaw can send it as one message; the int and the last
        // byte are 0 in every call here.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(action);
        out.writeUTF(name);
        out.writeInt(0);
        out.writeByte(0);
        sendRaw(15, bytes.toByteArray());
    }

    @Test
    public void theBarOpensTheClanWindowWhoseTabsSwitchByKeysAndTapsAndWhoseCloseGoesBack() throws Exception {
        SkillBarScreen window = openWindow();
        // The window opens on its left panel, the log; KEY_NUM6 moves one tab to the right.
        assertSame(window.leftPanel, window.currentTab);
        Phone.key(Canvas.KEY_NUM6);
        assertSame(window.centerPanel, window.currentTab);
        // The x of 2 * rowHeight + 5 past contentX - padding falls inside the third tab, and y
        // sits 10 pixels above panelTop + tabSize; the tap must select rightPanel.
        Phone.tap(window.contentX - window.padding + 2 * window.rowHeight + 5, window.panelTop + window.tabSize - 10);
        assertSame(window.rightPanel, window.currentTab);
        Phone.tap((Button) Phone.field(window, "bottomBar"));
        assertTrue(Game.currentScreen instanceof GameScreen);
    }

    // The request of the log's last message: a tap on its row opens its answers.
    private static void answer(SkillBarScreen window, String choice) {
        ChatChannelTab log = window.leftPanel;
        int head = log.entries.size() - 1;
        // Walks back from the last entry past entries whose lineCount is 0, so the tapped row is
        // the last entry that has lines.
        while (((TimedEntry) log.entries.elementAt(head)).lineCount == 0)
            head--;
        int row = head;
        // Waits for the log's scroll to settle, so the row's on-screen y of row * rowPitch -
        // offset is final. With rowPitch 20, offset 40 and row 3, the tap is at y + 22.
        Phone.waitFor(() -> log.scroll.offset == log.scroll.target);
        Phone.tap(log.x + 5, log.y + row * Game.rowPitch - log.scroll.offset + 2);
        Phone.waitFor(() -> Game.popup != null);
        for (int i = 0; i < Game.popup.buttons.size(); i++)
            if (((Button) Game.popup.buttons.elementAt(i)).label.equals(choice)) {
                ((Button) Game.popup.buttons.elementAt(i)).press();
                return;
            }
        // An answer that is not among the popup's buttons fails the test.
        throw new AssertionError("no " + choice);
    }

    @Test
    public void aRequestShowsInTheLogWhereAcceptMakesFriendsAndCrewAndRefuseTellsTheSender() throws Exception {
        DataInputStream zed = secondClient("Zed");
        Phone.waitFor(() -> Game.mainScreen.players.size() > 1);
        request(26, "Usopp");
        Phone.waitFor(() -> Game.clanWindow != null && Game.clanWindow.leftPanel.entries.size() > 0);
        SkillBarScreen window = openWindow();
        TimedEntry head = (TimedEntry) window.leftPanel.entries.elementAt(0);
        assertEquals("Zed", head.sender);
        assertEquals(1, head.action);
        answer(window, Strings.accept);
        // Accepting gives two friends with Zed first, and makes Usopp a member: the crew's name is
        // set, Zed is leader and clanRole is 3.
        Phone.waitFor(() -> GameScreen.instance.playerInfo.friends.size() == 2);
        assertEquals("Zed", ((Item) GameScreen.instance.playerInfo.friends.elementAt(0)).name);
        // The answered request leaves the log.
        Phone.waitFor(() -> window.leftPanel.entries.size() == 0);
        Phone.waitFor(() -> "Straw Hats".equals(GameScreen.instance.playerInfo.name) && Player2.clanRole == 3);
        assertEquals("Zed", GameScreen.instance.playerInfo.leaderName);
        // The friends tab lists Zed, then the character itself.
        Phone.key(Canvas.KEY_NUM6);
        assertEquals(2, window.centerPanel.items.size());
        Phone.key(Canvas.KEY_NUM4);
        request(27, "Usopp");
        int rows = window.leftPanel.entries.size();
        // Counts the rows before the second request so that the wait can see it arrive.
        Phone.waitFor(() -> window.leftPanel.entries.size() > rows);
        answer(window, Strings.decline);
        // Declining sends Zed a message of type -26 whose text names the one who refused.
        DataInputStream told = readUntil(zed, -26);
        assertEquals("Usopp refused.", told.readUTF());
    }

    // Zed invites Usopp to the crew and Usopp accepts in the open clan window: Usopp is a member.
    private SkillBarScreen memberOfZed() throws Exception {
        secondClient("Zed");
        Phone.waitFor(() -> Game.mainScreen.players.size() > 1);
        request(26, "Usopp");
        Phone.waitFor(() -> Game.clanWindow != null && Game.clanWindow.leftPanel.entries.size() > 0);
        SkillBarScreen window = openWindow();
        answer(window, Strings.accept);
        Phone.waitFor(() -> GameScreen.instance.playerInfo.friends.size() == 2 && Player2.clanRole == 3);
        return window;
    }

    @Test
    public void aFriendsCardChatsToItAndTheLogsSendReachesTheCrewsChatWithItsAge() throws Exception {
        SkillBarScreen window = memberOfZed();
        // The log's Send: the crew's chat shows the line, signed, with its age.
        window.leftPanel.inputPanel.field.setText("ahoy crew");
        Phone.tap(window.leftPanel.inputPanel.sendButton);
        // The crew chat lists sender, text and age as separate items, so the line has arrived once
        // there are more than two.
        Phone.waitFor(() -> window.bottomPanel.items.size() > 2);
        assertEquals("Usopp", ((TimedEntry) window.bottomPanel.items.elementAt(0)).name);
        assertEquals("ahoy crew", ((TimedEntry) window.bottomPanel.items.elementAt(1)).name);
        // A fresh line shows its age as 1 followed by Strings.minutesUnit.
        assertEquals(1 + Strings.minutesUnit, ((TimedEntry) window.bottomPanel.items.elementAt(2)).ageText);
        // The friend's card: Function, then Chat opens the chat window on Zed.
        Phone.key(Canvas.KEY_NUM6);
        FriendsListWidget friends = window.centerPanel;
        Phone.tap(friends.x + 10, friends.y + 10);
        Phone.waitFor(() -> Game.popup instanceof PlayerMenu);
        press(Strings.function);
        press(Strings.chat);
        Phone.waitFor(() -> Game.currentScreen == Game.chatScreen);
        assertEquals("Zed", Game.chatScreen.selectedTab.name);
    }

    // Zed comes into the world; Usopp invites Zed from the other-player menu and Zed accepts:
    // Usopp is the captain. Zed's messages.
    private DataInputStream captainOfZed() throws Exception {
        DataInputStream zed = secondClient("Zed");
        Phone.waitFor(() -> Game.mainScreen.players.size() > 1);
        tapPlayer("Zed");
        press(Strings.inviteToCrew);
        accept(zed, "Usopp");
        // clanRole 0 and three stat points mark Usopp as captain of the new crew.
        Phone.waitFor(() -> Player2.clanRole == 0 && GameScreen.instance.playerInfo.statPoints == 3);
        return zed;
    }

    @Test
    public void theCaptainSpendsAStatPointChangesTheAnnouncementButNotToAnEmptyOneAndLevelsUp() throws Exception {
        captainOfZed();
        PlayerInfo crew = GameScreen.instance.playerInfo;
        SkillBarScreen window = openWindow();
        Phone.key(Canvas.KEY_NUM6);
        Phone.key(Canvas.KEY_NUM6);
        assertSame(window.rightPanel, window.currentTab);
        assertEquals("Straw Hats", crew.name);
        Phone.key(Canvas.KEY_NUM8);
        Phone.key(Canvas.KEY_NUM8);
        // -7 acts on the selected row: two presses of 8 select the first stat, which takes one of
        // the three points.
        Phone.key(-7);
        Phone.waitFor(() -> crew.statPoints == 2 && crew.stats[0] == 2);
        // Down past the six stat rows to the announcement.
        for (int i = 0; i < 12 && window.rightPanel.selectedIndex != 3; i++)
            Phone.key(Canvas.KEY_NUM8);
        // Row 3 is the announcement, and -7 opens its input dialog.
        Phone.key(-7);
        Phone.waitFor(() -> Game.dialog instanceof InputDialog);
        ((InputDialog) Game.dialog).input.setText("Set sail");
        ((Button) Game.dialog.buttons.elementAt(0)).press();
        Phone.waitFor(() -> "Set sail".equals(crew.description));
        Phone.key(-7);
        Phone.waitFor(() -> Game.dialog instanceof InputDialog);
        ((Button) Game.dialog.buttons.elementAt(0)).press();
        // An empty text was just submitted; after ten frames the announcement must still read Set
        // sail.
        Phone.frames(10);
        assertEquals("Set sail", crew.description);
        // Up to the level's rows, where a tap levels the crew up, as its experience allows.
        ClanPanel panel = window.rightPanel;
        for (int i = 0; i < 12 && panel.selectedIndex != 1; i++)
            Phone.key(Canvas.KEY_NUM2);
        Phone.waitFor(() -> panel.scroller.offset == panel.scroller.target);
        // The level row is tapped 5 row heights down, minus the scrolled position, once the scroll
        // has settled.
        Phone.tap(panel.x + 5, panel.y + 5 * panel.rowHeight - panel.scroller.position);
        Phone.waitFor(() -> crew.level == 2 && crew.levelUpState == 0);
    }

    @Test
    public void theCaptainsCardInvitesAndKicksAfterItsConfirmationWhichCanRefuse() throws Exception {
        DataInputStream zed = captainOfZed();
        PlayerInfo crew = GameScreen.instance.playerInfo;
        Phone.waitFor(() -> crew.memberCount == 2 && crew.friends.size() == 2);
        SkillBarScreen window = openWindow();
        Phone.key(Canvas.KEY_NUM6);
        Phone.tap(window.centerPanel.x + 10, window.centerPanel.y + 10);
        Phone.waitFor(() -> Game.popup instanceof PlayerMenu);
        press(Strings.function);
        press(Strings.inviteToCrew);
        // readUntil waits for Zed's message 27; after a short, it carries the inviter's name.
        DataInputStream invited = readUntil(zed, 27);
        invited.readShort();
        assertEquals("Usopp", invited.readUTF());
        Phone.tap(window.centerPanel.x + 10, window.centerPanel.y + 10);
        press(Strings.function);
        press(Strings.kick);
        assertEquals(Strings.doYouWantTo + "Zed " + Strings.leaveCrewPrompt, String.join(" ", Game.dialog.lines).trim());
        // Its close refuses: nothing is sent.
        Game.dialog.performAction(2, 0);
        Phone.frames(10);
        assertEquals(2, crew.memberCount);
        Phone.tap(window.centerPanel.x + 10, window.centerPanel.y + 10);
        press(Strings.function);
        press(Strings.kick);
        ((Button) Game.dialog.buttons.elementAt(0)).press();
        // The dialog must be gone as soon as the first button is pressed, before the server
        // answers.
        assertTrue("the question closes", Game.dialog == null);
        Phone.waitFor(() -> crew.memberCount == 1);
    }

    @Test
    public void theCaptainsStatPointReachesTheOtherMembers() throws Exception {
        memberOfZed();
        PlayerInfo crew = GameScreen.instance.playerInfo;
        // The crew leader's request with action 6 must reach this member as a spent point: 2
        // points left and stat 0 at 2.
        request(6, "");
        Phone.waitFor(() -> crew.statPoints == 2 && crew.stats[0] == 2);
    }

    @Test
    public void aMemberLeavesTheCrewByTheLeaveOfItsOwnCardInTheFriendsList() throws Exception {
        SkillBarScreen window = memberOfZed();
        // The friends end with the character's own card: its Leave, once confirmed, leaves.
        Phone.key(Canvas.KEY_NUM6);
        FriendsListWidget friends = window.centerPanel;
        // The second row, one rowHeight down, is the character's own card.
        Phone.tap(friends.x + 10, friends.y + friends.rowHeight + 10);
        Phone.waitFor(() -> Game.popup instanceof PlayerMenu);
        press(Strings.leaveCrew);
        ((Button) Game.dialog.buttons.elementAt(0)).press();
        // clanRole -1 means the character has left the crew.
        Phone.waitFor(() -> Player2.clanRole == -1);
    }

    @Test
    public void theCrewPageScrollsOnceOpenedAndStaysWhereItIsOverACrewUpdate() throws Exception {
        captainOfZed();
        PlayerInfo crew = GameScreen.instance.playerInfo;
        SkillBarScreen window = openWindow();
        Phone.key(Canvas.KEY_NUM6);
        Phone.key(Canvas.KEY_NUM6);
        // A drag up from the crew's information (a tap there does nothing).
        ClanPanel panel = window.rightPanel;
        // The drag starts 2 pixels above the fourth row's top and ends 2 pixels below the panel's
        // top, moving 4 * rowHeight - 4 pixels upward.
        Game.instance.pointerPressed(panel.x + 5, panel.y + 4 * panel.rowHeight - 2);
        Phone.frames(2);
        Game.instance.pointerDragged(panel.x + 5, panel.y + 2);
        Phone.frames(2);
        Game.instance.pointerReleased(panel.x + 5, panel.y + 2);
        Phone.frames(2);
        int scrolled = panel.scroller.position;
        assertTrue("it scrolls", scrolled > 0);
        // A tap on the first stat spends a point; the new crew leaves the page where it was.
        Phone.tap(panel.x + 5, panel.y + (Strings.clanFieldLabels.length + 2) * panel.rowHeight - scrolled + panel.rowHeight / 2);
        Phone.waitFor(() -> crew.statPoints == 2);
        Phone.frames(2);
        assertEquals(scrolled, panel.scroller.position);
    }
}
