/*
 * Drives the game's auto-play features through the real menus and key presses, with a second
 * logged-in client watching the server's messages to see what the local player casts. saveMode
 * stores the auto attack's options through the settings dialog, nextCast reads the second client's
 * stream for the local player's next cast, and onThePvpMap with rivalIndex moves both players onto
 * the PvP map on opposite teams. Several tests change static settings
 * (PercentSettingsMenu.healthPercent, Player.autoFlag) and put them back at the end so that later
 * tests start from the same values.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.InterruptedIOException;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

/** The auto-play options take effect; the super-boss follower and the auto PK start from the menus. */
public class AutoPlayTest extends InTheWorld {

    // The auto attack's options: the mode (0 all skills, 1 the basic skill, 2 off), saved.
    private static void saveMode(int mode, boolean revive) {
        GameScreen.instance.performAction(30, 0);
        Phone.waitFor(() -> Game.dialog instanceof SettingsScreen);
        // The three presses of 4 come before the one-press-per-step 6s, so the count of 6s sets
        // the mode whatever was saved before.
        for (int i = 0; i < 3; i++)
            Phone.key(Canvas.KEY_NUM4);
        for (int i = 0; i < mode; i++)
            Phone.key(Canvas.KEY_NUM6);
        // Only pressed when the wanted revive setting differs from Player.autoFlag, because these
        // presses flip the option rather than set it.
        if (revive != (Player.autoFlag == 1)) {
            Phone.key(Canvas.KEY_NUM8);
            Phone.key(Canvas.KEY_NUM8);
            Phone.key(Canvas.KEY_NUM6);
        }
        Game.dialog.performAction(9, 0);
        Phone.waitFor(() -> Game.dialog == null);
    }

    // The next cast of this character that the second client sees: its action and damage; none
    // within the time (null).
    private static int[] nextCast(DataInputStream in, short caster, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            DataInputStream cast;
            // The second client's socket timeout (500 ms in the tests) makes readUntil throw here
            // when no message comes, so the loop keeps trying until the deadline.
            try {
                cast = readUntil(in, -13);
            } catch (InterruptedIOException e) {
                continue;
            }
            // The caster is read only when the first byte is 0; otherwise the message is skipped
            // and the next one is read.
            if (cast.readByte() == 0 && cast.readShort() == caster) {
                short action = cast.readShort();
                // Two bytes and a short lie between the action and the damage and are skipped.
                cast.readByte();
                cast.readByte();
                cast.readShort();
                return new int[] {action, cast.readInt()};
            }
        }
        return null;
    }

    @Test
    public void theQuestBotsHuntAttacksWithTheBasicSkillWithAllSkillsOrNot() throws Exception {
        DataInputStream zed = secondClient("Zed");
        other.setSoTimeout(500);
        short usopp = GameScreen.localPlayer.id;
        Game.speed = 900;
        saveMode(1, false);
        // The saved mode and Player.attackMode count differently: saved mode 1 gives attackMode 2,
        // and saved mode 0 gives 1, as checked below.
        assertEquals(2, Player.attackMode);
        GameScreen.instance.performAction(34, 0);
        // With the basic skill only, the first cast must be action 1 with damage 5.
        assertArrayEquals(new int[] {1, 5}, nextCast(zed, usopp, 20000));
        saveMode(2, false);
        // Drains casts already in flight until a 500 ms window passes with none, so the
        // three-second check below sees only casts made after the bot was turned off.
        while (nextCast(zed, usopp, 500) != null)
            ;
        assertEquals("off: no attack", null, nextCast(zed, usopp, 3000));
        saveMode(0, false);
        assertEquals("all skills again", 1, Player.attackMode);
        int[] skill = nextCast(zed, usopp, 20000);
        // Any skill but the basic one, with more damage than its 5.
        assertTrue(skill[0] != 1 && skill[1] > 5);
        // The quest bot's entry turns it off while it runs.
        GameScreen.instance.performAction(34, 0);
        assertEquals(Strings.autoQuestOff, shown());
        assertTrue(!GameScreen.autoSkillOn);
    }

    @Test
    public void theQuestBotsEntryStopsTheStagesItHasScheduled() {
        Phone.waitFor(() -> Player2.quest.size() > 0);
        // The action count taken before the bot starts shows whether any of its scheduled stages
        // ran after it was turned off.
        int bread = Player2.actionCount;
        GameScreen.instance.performAction(34, 0);
        // At the Quest Master the bot shows the quest and schedules its stages (1 s to 10 s).
        Phone.waitFor(() -> Strings.questTitle.equals(shown()));
        GameScreen.instance.performAction(34, 0);
        assertEquals(Strings.autoQuestOff, shown());
        // Sixty frames give the scheduled stages time to fire if they were still pending.
        Phone.frames(60);
        assertEquals("the quest is not taken", bread, Player2.actionCount);
    }

    @Test
    public void aQuestDialogClosedBeforeTheBotAnswersItHaltsTheStagesWithoutAFault() throws Exception {
        Phone.waitFor(() -> Player2.quest.size() > 0);
        Throwable[] fault = new Throwable[1];
        // Faults thrown on other threads would not fail the test by themselves, so the default
        // handler catches them for the check below.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> fault[0] = e);
        GameScreen.instance.performAction(34, 0);
        Phone.waitFor(() -> Strings.questTitle.equals(shown()));
        Game.closeDialog();
        // Four seconds lie inside the one-to-ten-second window in which the stages are scheduled
        // to run.
        Thread.sleep(4000);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(null, fault[0]);
        GameScreen.instance.performAction(34, 0);
        assertTrue(!GameScreen.autoSkillOn);
    }

    @Test
    public void hitPointsBelowTheAutoHealsPercentageUseAPotion() {
        Phone.waitFor(() -> Player2.inventory.size() > 0 && GameScreen.localPlayer.hp == 70);
        // The threshold starts at 30 before the dialog opens, and the six presses of 6 raise it to
        // the 90 % that the check below relies on.
        PercentSettingsMenu.healthPercent = 30;
        GameScreen.instance.performAction(31, 0);
        Phone.waitFor(() -> Game.dialog instanceof PercentSettingsMenu);
        for (int i = 0; i < 6; i++)
            Phone.key(Canvas.KEY_NUM6);
        Game.dialog.performAction(4, 0);
        Phone.waitFor(() -> Player2.quest.size() > 0);
        GameScreen.instance.performAction(34, 0);
        // 70 of 100 is below 90 %: a red potion (30 back).
        Phone.waitFor(() -> ((Entry) Player2.inventory.elementAt(0)).maxCount == 4 && GameScreen.localPlayer.hp > 70);
        // Reset so that the bot and the threshold are back to their starting state for the other
        // tests.
        AutoBot.reset();
        PercentSettingsMenu.healthPercent = 30;
    }

    @Test
    public void aPickUpChoiceReachesThePickUpIds() {
        // All three choices start at index 0, so the two key presses alone decide the ids checked
        // below.
        ResourceSelectMenu.selectedIndices = new int[3];
        GameScreen.instance.performAction(32, 0);
        Phone.waitFor(() -> Game.dialog instanceof ResourceSelectMenu);
        Phone.key(Canvas.KEY_NUM8);
        Phone.key(Canvas.KEY_NUM6);
        Game.dialog.performAction(6, 0);
        assertArrayEquals(new int[] {5, 1, 5}, GameScreen.pickupIds);
    }

    private static void superBoss() {
        GameScreen.instance.performAction(37, 0);
    }

    @Test
    public void theSuperBossFollowerWalksToTheBossAndAttacksTillItFalls() {
        saveMode(0, false);
        Phone.waitFor(() -> GameScreen.players.size() > 4);
        superBoss();
        Phone.waitFor(() -> Strings.autoSuperBossPrompt.equals(shown()));
        press(Strings.start);
        assertTrue(GameScreen.autoSkillTwoOn);
        assertEquals(Strings.autoSuperBossOn, shown());
        // Off while it runs.
        superBoss();
        assertEquals(Strings.autoSuperBossOff, shown());
        assertTrue(!GameScreen.autoSkillTwoOn);
        // Started again, it runs until the boss falls and then turns itself off.
        superBoss();
        press(Strings.start);
        Phone.waitFor(() -> Strings.superBossKilled.equals(shown()));
        assertTrue(!GameScreen.autoSkillTwoOn);
        superBoss();
        press(Strings.start);
        // With the boss gone, a fresh start finds none.
        Phone.waitFor(() -> Strings.superBossNotFound.equals(shown()));
    }

    @Test
    public void theAutoPkAttacksTheOtherTeamOnThePvpMapAndADeathUsesTheReviveItem() throws Exception {
        // A threshold of 0 keeps the auto heal from using potions while the second client strikes
        // back.
        PercentSettingsMenu.healthPercent = 0;
        // PK off the PvP map: it refuses.
        Phone.key(-6);
        press("PK");
        assertEquals(Strings.autoFightStopped, shown());
        assertTrue(!GameScreen.autoSkillThreeOn);
        Game.closeDialog();
        // Turns the revive option on before the fight, since the death below must use the revive
        // item; the test clears Player.autoFlag at its end.
        saveMode(0, true);
        DataInputStream zed = onThePvpMap();
        Phone.key(-6);
        press("PK");
        assertEquals(Strings.autoFightStarted, shown());
        Game.closeDialog();
        int[] hit = nextCast(zed, GameScreen.localPlayer.id, 10000);
        assertTrue(hit != null);
        // Zed strikes back till Usopp falls: the revive item brings Usopp back.
        for (int i = 0; i < 10 && GameScreen.localPlayer.hp > 0; i++) {
            // Up to ten strikes, five frames apart, stopping as soon as the local player's hit
            // points reach 0.
            sendRaw(14, new byte[] {0, (byte) GameScreen.localPlayer.id, 1});
            Phone.frames(5);
        }
        Phone.waitFor(() -> Strings.autoReviveUsed.equals(shown()) && GameScreen.localPlayer.hp > 0);
        Game.closeDialog();
        // Off while it runs.
        Phone.key(-6);
        press("PK");
        assertTrue(!GameScreen.autoSkillThreeOn);
        Player.autoFlag = 0;
    }

    @Test
    public void theAutoPkWalksToARivalOutOfReachAndAttacksItThere() throws Exception {
        DataInputStream zed = onThePvpMap();
        Actor2 rival = (Actor2) GameScreen.players.elementAt(rivalIndex());
        // The second client's character moves to (400, 300), sent as two big-endian shorts, until
        // it is out of the local player's range.
        sendRaw(13, java.nio.ByteBuffer.allocate(4).putShort((short) 400).putShort((short) 300).array());
        Phone.waitFor(() -> Actor2.distance(GameScreen.localPlayer.x, GameScreen.localPlayer.y, rival.x, rival.y) > GameScreen.localPlayer.range);
        Phone.key(-6);
        press("PK");
        Game.closeDialog();
        assertTrue("attacks once it is there", nextCast(zed, GameScreen.localPlayer.id, 6000) != null);
        Phone.key(-6);
        press("PK");
    }

    @Test
    public void aRivalThatThePkLaidDownStandsAgainOnceRevivedAndWalks() throws Exception {
        DataInputStream zed = onThePvpMap();
        Phone.key(-6);
        press("PK");
        Game.closeDialog();
        // State 4 is the state the rival stays in after the PK brings it down, and it must leave
        // it once revived.
        Phone.waitFor(() -> ((Actor2) GameScreen.players.elementAt(rivalIndex())).state == 4);
        Phone.key(-6);
        press("PK");
        // Zed asks for its bag again (15, op 3) and uses its revive item (18).
        sendRaw(15, new byte[] {3, 0, 0, 0, 0, 0, 0, 0});
        other.setSoTimeout(10000);
        // The ten-second timeout replaces the 500 ms one because the bag reply is awaited once
        // rather than polled.
        DataInputStream bag = readUntil(zed, 20);
        bag.skipBytes(7);
        short revive = 0;
        // Each bag item is a key, a short, a type byte (6 marks the revive item), 11 more bytes
        // and a name; the last revive item's key is kept.
        for (int i = bag.readByte(); i > 0; i--) {
            short key = bag.readShort();
            bag.readShort();
            if (bag.readByte() == 6)
                revive = key;
            bag.skipBytes(11);
            bag.readUTF();
        }
        // The revive item's key goes high byte first, then type 6.
        sendRaw(18, new byte[] {(byte) (revive >> 8), (byte) revive, 6});
        Phone.waitFor(() -> rivalIndex() >= 0 && ((Actor2) GameScreen.players.elementAt(rivalIndex())).state != 4);
        Actor2 rival = (Actor2) GameScreen.players.elementAt(rivalIndex());
        assertEquals(100, rival.hp);
        sendRaw(13, java.nio.ByteBuffer.allocate(4).putShort((short) 400).putShort((short) 300).array());
        Phone.waitFor(() -> Actor2.distance(rival.x, rival.y, 400, 300) < 8);
    }

    // The other team's Zed in the world's list, or -1.
    private static int rivalIndex() {
        for (int i = 0; i < GameScreen.players.size(); i++) {
            Actor2 rival = (Actor2) GameScreen.players.elementAt(i);
            // The rival must be on a team (above 0) and not on the local player's.
            if ("Zed".equals(rival.playerName) && rival.team > 0 && rival.team != GameScreen.localPlayer.team)
                return i;
        }
        return -1;
    }

    // Usopp and Zed come back on the PvP server's map, in two teams: Zed's messages.
    private DataInputStream onThePvpMap() throws Exception {
        Game.returnToLogin();
        // The login goes to server 2; the index is put back to 0 straight after so that other
        // logins use the first server.
        Game.serverIndex = 2;
        Game.loginForm.open(true, (byte) 1, "jan", "pw");
        Game.loginForm.performAction(0, 0);
        Game.serverIndex = 0;
        Phone.waitFor(() -> Game.currentScreen instanceof GameScreen && Game.mapInfo.mapId == 157);
        Phone.skipTutorial();
        DataInputStream zed = secondClient("Zed");
        other.setSoTimeout(500);
        // Logs the second client's character in, then waits until the world's list holds it as a
        // rival.
        send(1, "Zed", "pw");
        Phone.waitFor(() -> rivalIndex() >= 0);
        return zed;
    }
}
