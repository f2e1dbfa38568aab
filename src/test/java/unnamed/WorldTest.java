package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import javax.microedition.lcdui.Canvas;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WorldTest extends InTheWorld {

    private static Actor2 find(Class kind) {
        for (int i = 0; i < GameScreen.players.size(); i++)
            if (kind.isInstance(GameScreen.players.elementAt(i)))
                return (Actor2) GameScreen.players.elementAt(i);
        return null;
    }

    @Test
    public void theLocalPlayerWalksByATap() {
        Player hero = GameScreen.localPlayer;
        int startX = hero.x;
        Phone.tap(Screen.centerX + 48, Screen.centerY);
        Phone.waitFor(() -> hero.x == startX + 48);
    }

    @Test
    public void anotherPlayerAppearsWalksOpensItsMenuAndLeaves() throws Exception {
        DataInputStream seen = secondClient("Sanji");
        Phone.waitFor(() -> find(PlayerShipActor.class) != null);
        PlayerShipActor sanji = (PlayerShipActor) find(PlayerShipActor.class);
        assertEquals("Sanji", sanji.playerName);
        sendRaw(13, new byte[] {0, (byte) 250, 0, (byte) 210});
        Phone.waitFor(() -> sanji.x == 250 && sanji.y == 210);
        Phone.tap(sanji.x - Camera.originX, sanji.y - 10 - Camera.originY);
        assertNotNull("selecting it opens its menu", Game.popup);
        Button trade = null;
        for (int i = 0; i < Game.popup.buttons.size(); i++)
            if (((Button) Game.popup.buttons.elementAt(i)).label.equals(Strings.trade))
                trade = (Button) Game.popup.buttons.elementAt(i);
        assertNotNull("trade is offered in game mode 0", trade);
        trade.press();
        assertNull(Game.popup);
        // The second client hears of the request.
        assertTrue(readUntil(seen, -26).readUTF().startsWith("Usopp sent you a request"));
        other.close();
        Phone.waitFor(() -> find(PlayerShipActor.class) == null);
    }

    @Test
    public void monstersComeFromTheirSpawnRecordsAndDieOfTheirWounds() {
        Phone.waitFor(() -> find(Monster.class) != null);
        Monster monster = (Monster) find(Monster.class);
        assertEquals(30, monster.hp);
        Player hero = GameScreen.localPlayer;
        Phone.key(Canvas.KEY_NUM5);
        Phone.waitFor(() -> Actor2.distance(hero.x, hero.y, monster.x, monster.y) <= 40 || monster.hp < 30);
        // A skill can carry the hero off: the key walks it back, the next press strikes again.
        for (int i = 0; i < 40 && monster.hp > 0; i++) {
            Phone.key(Canvas.KEY_NUM5);
            Phone.frames(20);
        }
        Phone.waitFor(() -> monster.animState == 4);
        Phone.waitFor(() -> !GameScreen.players.contains(monster));
    }

    @Test
    public void aPetAppearsWithItsOwnerAndFollowsIt() {
        Phone.waitFor(() -> find(EffectSprite.class) != null);
        EffectSprite pet = (EffectSprite) find(EffectSprite.class);
        assertSame(GameScreen.localPlayer, pet.owner);
        Player hero = GameScreen.localPlayer;
        hero.moveTo(hero.x + 96, hero.y);
        Phone.waitFor(() -> hero.x == hero.targetX || hero.targetX < 0);
        Phone.waitFor(() -> Actor2.distance(pet.x, pet.y, hero.x, hero.y) < 80);
    }

    // A monster of the world's code, taken off the world so that only the test steps it.
    private static Monster monsterAt(int x, int y) {
        SpawnInfo info = new SpawnInfo((short) 900, (byte) 1, x, y);
        info.hasData = true;
        return new Monster((short) 900, x, y, info);
    }

    @Test
    public void aPassiveMonsterWandersWithinItsLeashAndIsSentHomePastIt() {
        Player hero = GameScreen.localPlayer;
        Monster monster = monsterAt(hero.x + 200, hero.y + 150);
        boolean moved = false;
        for (int frame = 0; frame < 3000; frame++) {
            monster.update();
            moved |= monster.x != monster.spawnX || monster.y != monster.spawnY;
            assertTrue("it stays near its spawn", Actor2.distance(monster.x, monster.y, monster.spawnX, monster.spawnY) <= monster.aggroRange);
        }
        assertTrue("it wanders", moved);
        monster.x = monster.spawnX + monster.aggroRange * 2;
        for (int frame = 0; frame < 20; frame++)
            monster.update();
        assertTrue("past 1.5 x its range it walks home", monster.x < monster.spawnX + monster.aggroRange * 2);
    }

    @Test
    public void anAggressiveMonsterChasesThenGivesUpAndWalksHome() {
        Player hero = GameScreen.localPlayer;
        Monster monster = monsterAt(hero.x + 200, hero.y);
        int[] home = {monster.spawnX, monster.spawnY};
        monster.aggressive = true;
        monster.startPursuit(hero, home, null, home);
        int before = Actor2.distance(monster.x, monster.y, hero.x, hero.y);
        for (int frame = 0; frame < 20; frame++)
            monster.update();
        assertTrue("it runs at the player", Actor2.distance(monster.x, monster.y, hero.x, hero.y) < before);
        monster.pauseTime -= monster.chaseTimeout + 1;
        int away = Actor2.distance(monster.x, monster.y, monster.spawnX, monster.spawnY);
        for (int frame = 0; frame < 20; frame++)
            monster.update();
        assertTrue("after its chase time it walks home", Actor2.distance(monster.x, monster.y, monster.spawnX, monster.spawnY) < away);
    }

    @Test
    public void aPetFindsAFreeTileBesideItsOwner() {
        Phone.waitFor(() -> find(EffectSprite.class) != null);
        EffectSprite pet = (EffectSprite) find(EffectSprite.class);
        GameScreen.players.removeElement(pet);
        Actor2 owner = pet.owner;
        GameScreen.players.removeElement(owner);
        owner.x = Game.world.width - 54;
        owner.y = 200;
        for (int tries = 0; tries < 20; tries++) {
            pet.x = 100;
            pet.y = 100;
            pet.state = 0;
            pet.update();
            assertEquals("the pet's spot is open ground", TileMap.OPEN, Game.world.tileAt(pet.lastX, pet.lastY));
        }
    }

    private static PlayerShipActor rival(short id, int dx, byte team) {
        PlayerShipActor rival = new PlayerShipActor(id, (byte) 0, "rival" + id, GameScreen.localPlayer.x + dx, GameScreen.localPlayer.y);
        rival.team = team;
        rival.netId = id;
        rival.hp = 100;
        return rival;
    }

    @Test
    public void theAutoPvpTargetPicksANearRivalOnlyOnPvpMaps() {
        GameScreen.localPlayer.team = 1;
        Game.mapInfo.mapId = 1;
        AutoFight.start();
        assertTrue("off the PvP maps it stays off", !GameScreen.autoSkillThreeOn);
        assertEquals(Strings.autoFightStopped, shown());
        Game.closeDialog();
        PlayerShipActor far = rival((short) 71, 200, (byte) 2);
        PlayerShipActor friend = rival((short) 72, 30, (byte) 1);
        PlayerShipActor near = rival((short) 73, 60, (byte) 2);
        GameScreen.players.addElement(far);
        GameScreen.players.addElement(friend);
        GameScreen.players.addElement(near);
        Game.mapInfo.mapId = 161;
        AutoFight.start();
        AutoFight.enabled = true;
        Phone.waitFor(() -> !AutoFight.enabled);
        assertSame("a rival under 140 comes before a farther one, a team mate never", near, GameScreen.target);
        AutoFight.stop();
    }

    @Test
    public void theTutorialWelcomesAndLeadsStepByStepToItsEnd() throws Exception {
        assertEquals("the welcome", Strings.tutorialTexts[0].substring(0, 10), Game.popup.lines[0].substring(0, 10));
        Phone.tap((Button) Game.popup.buttons.elementAt(0));
        Phone.waitFor(() -> Game.popup != null && Game.popup.buttons.size() == 2);
        Button guide = (Button) Game.popup.buttons.elementAt(0);
        assertEquals(Strings.guide, guide.label);
        guide.press();
        Phone.waitFor(() -> GameScreen.targetIndex == 1);
        Phone.frames(40);
        Phone.key(Canvas.KEY_NUM5);
        Phone.waitFor(() -> GameScreen.targetIndex == 3);
        // "Touch to move here" stands by the hero on the screen.
        assertOnScreen(bubble());
        int x = (Integer) Phone.field(bubble(), "x") - (GameScreen.localPlayer.x - Camera.originX);
        int y = (Integer) Phone.field(bubble(), "y") - (GameScreen.localPlayer.y - Camera.originY);
        assertTrue(x + ", " + y, Math.abs(x) < 40 && Math.abs(y) < 60);
        Phone.frames(40);
        Phone.key(Canvas.KEY_NUM5);
        Phone.waitFor(() -> GameScreen.targetIndex == 2 && bubble() != null);
        Phone.frames(40);
        Phone.key(Canvas.KEY_NUM5);
        // The server answers the step's value: the skill step's second bubble, on the screen.
        Phone.waitFor(() -> bubble() != null && (Integer) Phone.field(bubble(), "option") == 1);
        assertOnScreen(bubble());
        Phone.frames(40);
        GameScreen.target = null;
        Phone.key(Canvas.KEY_NUM5);
        Phone.waitFor(() -> GameScreen.menuButtons.size() == 0);
        Phone.frames(10);
        assertNull("the press that closed the bubble attacks nothing", GameScreen.target);
        // A skill used on a monster ends the step: the next bubble follows.
        for (int i = 0; i < 40 && GameScreen.targetIndex == 2; i++) {
            Phone.key(Canvas.KEY_NUM5);
            Phone.frames(10);
        }
        next(4, 0);
        next(5, 0);
        next(6, 0);
        next(7, 0);
        Phone.key(Canvas.KEY_STAR);
        Phone.waitFor(() -> bubble() != null && (Integer) Phone.field(bubble(), "type") == 8);
        Phone.key(-6);
        // The item step leaves fire to the world: it strikes a crab until it falls and leaves an
        // item, at which the bubble points; fire then takes it into the bag.
        int potions = item("Red potion").count;
        for (int i = 0; i < 60 && groundItem() == null; i++) {
            Phone.key(Canvas.KEY_NUM5);
            Phone.frames(10);
        }
        Phone.waitFor(() -> bubble().selected);
        Phone.key(Canvas.KEY_NUM5);
        Phone.waitFor(() -> item("Red potion").count == potions + 1 && groundItem() == null);
        next(9, 0);
        // The bar's Inventory: the bag's steps show over the window.
        openCharacterWindow();
        next(10, 0);
        next(10, 1);
        next(11, 0);
        next(11, 1);
        next(11, 2);
        Phone.tap(Game.effectTab.focusButton);
        // To the Quest Master; the quest bot takes its quest, then the window shows it.
        Actor2 master = null;
        for (int i = 0; i < GameScreen.players.size(); i++)
            if (((Actor2) GameScreen.players.elementAt(i)).kind == 2)
                master = (Actor2) GameScreen.players.elementAt(i);
        // A tap that the closing window took is tapped again.
        for (int i = 0; i < 3 && (bubble() == null || (Integer) Phone.field(bubble(), "type") != 14); i++) {
            Phone.tap(master.x - Camera.originX, master.y - Camera.originY);
            Phone.frames(150);
        }
        next(14, 0);
        Game.speed = 900;
        GameScreen.instance.performAction(34, 0);
        Phone.waitFor(() -> bubble() != null && (Integer) Phone.field(bubble(), "option") == 1);
        GameScreen.instance.performAction(34, 0);
        next(14, 1);
        openCharacterWindow();
        next(14, 2);
        next(14, 3);
        Phone.tap(Game.effectTab.focusButton);
        // The quest bot hunts and hands the quest in: the strength, the skills and the stat points.
        // The pick-up choices (all) mark the items that its crabs leave: it takes them.
        ResourceSelectMenu.selectedIndices = new int[3];
        openOption(2).performAction(6, 0);
        Phone.waitFor(() -> Game.dialog == null);
        int held = item("Red potion").count;
        GameScreen.instance.performAction(34, 0);
        Phone.waitFor(() -> item("Red potion").count > held);
        Phone.waitFor(() -> bubble() != null && (Integer) Phone.field(bubble(), "type") == 13);
        GameScreen.instance.performAction(34, 0);
        next(13, 0);
        openCharacterWindow();
        next(15, 0);
        next(15, 1);
        next(12, 0);
        next(12, 1);
        next(12, 2);
        next(12, 3);
        // The stat points' page, its attributes (its header), a point on the first.
        Phone.tap(Game.effectTab.originX + 22, Layout.topY + 36 + 3 * Layout.rowHeight);
        ShopScreen page = (ShopScreen) Game.effectTab.currentTab;
        Phone.tap(Layout.layoutX + 22 + (Layout.layoutWidth - 22) / 2, Layout.layoutY + 10);
        Phone.tap(page.x + 20, page.y + page.padding + Game.lineHeight * 3 / 2 + 5);
        press("+1");
        Phone.tap(Game.effectTab.focusButton);
        // The last bubble points at the bar's other functions: the bar ends the guide.
        next(16, 1);
        Phone.key(-6);
        assertEquals(-1, GameScreen.targetIndex);
        Phone.frames(10);
        assertEquals(0, GameScreen.menuButtons.size());
    }

    // How many bubbles of that type and option are shown.
    private static int bubbles(int type, int option) throws Exception {
        int count = 0;
        for (int i = 0; i < GameScreen.menuButtons.size(); i++)
            if ((Integer) Phone.field(GameScreen.menuButtons.elementAt(i), "type") == type && (Integer) Phone.field(GameScreen.menuButtons.elementAt(i), "option") == option)
                count++;
        return count;
    }

    @Test
    public void theGuidesQuestBubblesComeOnceWhileTheQuestBotRepeatsItsQuest() throws Exception {
        // The guide's steps up to the Quest Master (the tutorial's test takes them) are done.
        GameScreen.sendAction(11, 2);
        next(11, 2);
        Game.speed = 900;
        int held = Player2.inventory.size();
        GameScreen.instance.performAction(34, 0);
        // The second quest is taken (after the first one's shell) while the guide is still at
        // step 14.
        Phone.waitFor(() -> Player2.inventory.size() > held);
        Phone.waitFor(() -> quest().type == 1);
        GameScreen.instance.performAction(34, 0);
        assertEquals(1, bubbles(14, 1));
        // A press takes every bubble whose text shows whole: the quest's too.
        next(14, 0);
        openCharacterWindow();
        next(14, 2);
        next(14, 3);
        Phone.tap(Game.effectTab.focusButton);
        // Step 13 is done at a hand-in; the next hand-in brings no second bubble.
        GameScreen.instance.performAction(34, 0);
        Phone.waitFor(() -> bubbles(13, 0) == 1);
        Phone.waitFor(() -> quest().type == 1);
        // The third quest's hand-in brings its shell.
        int shells = Player2.inventory.size();
        Phone.waitFor(() -> Player2.inventory.size() > shells);
        assertEquals(1, bubbles(13, 0));
    }

    @Test
    public void theCharacterWindowOpenedAgainAtItsStepSendsTheStepOnce() throws Exception {
        // The guide's steps up to the quests' step (the tutorial's test takes them) are done.
        GameScreen.sendAction(11, 2);
        next(11, 2);
        openCharacterWindow();
        Phone.waitFor(() -> bubbles(14, 2) == 1);
        Phone.tap(Game.effectTab.focusButton);
        Phone.waitFor(() -> Game.currentScreen instanceof GameScreen);
        openCharacterWindow();
        Phone.frames(40);
        assertEquals(1, bubbles(14, 2));
        next(14, 2);
        Phone.waitFor(() -> bubbles(14, 3) > 0);
        Phone.frames(40);
        assertEquals(1, bubbles(14, 3));
    }

    private static void assertOnScreen(MenuButton bubble) throws Exception {
        int left = (Integer) Phone.field(bubble, "drawX");
        int top = (Integer) Phone.field(bubble, "drawY");
        assertTrue(left + ", " + top, left >= 0 && top >= 0 && left < Screen.width && top < Screen.height);
    }

    // An item on the ground: an object of the world of type 3, 4 or 7 (the item step's).
    private static Actor2 groundItem() {
        for (int i = 0; i < GameScreen.players.size(); i++) {
            Actor2 actor = (Actor2) GameScreen.players.elementAt(i);
            if (actor.type == 3 || actor.type == 4 || actor.type == 7)
                return actor;
        }
        return null;
    }

    private static MenuButton bubble() {
        return GameScreen.menuButtons.size() == 0 ? null : (MenuButton) GameScreen.menuButtons.elementAt(0);
    }

    // Waits for the bubble of that type and option and, once its text shows whole, presses fire
    // in the world or taps the bubble over a window (where fire is the window's).
    private static void next(int type, int option) throws Exception {
        Phone.waitFor(() -> bubble() != null && (Integer) Phone.field(bubble(), "type") == type && (Integer) Phone.field(bubble(), "option") == option);
        Phone.frames(40);
        MenuButton shown = bubble();
        // A press that a dialog took (the quest bot's comes and goes) is pressed again.
        for (int i = 0; i < 5 && GameScreen.menuButtons.contains(shown); i++) {
            closeMessages();
            if (Game.currentScreen instanceof GameScreen)
                Phone.key(Canvas.KEY_NUM5);
            else
                Phone.tap((Integer) Phone.field(shown, "drawX") + 5, (Integer) Phone.field(shown, "drawY") + 5);
            Phone.frames(5);
        }
        assertFalse(GameScreen.menuButtons.contains(shown));
    }

    // Closes the messages over the world by their OK (the quest bot's dialog closes by itself).
    private static void closeMessages() {
        Phone.waitFor(() -> {
            ResultDialog shown = Game.dialog;
            if (shown != null && shown.buttons.size() > 0 && Strings.ok.equals(((Button) shown.buttons.elementAt(0)).label))
                ((Button) shown.buttons.elementAt(0)).press();
            return Game.dialog == null;
        });
    }

    private static void openCharacterWindow() {
        bar(2);
        Phone.waitFor(() -> Game.currentScreen instanceof EffectTabScreen);
    }

    @Test
    public void skippingTheGuideEndsTheTutorial() {
        ((Button) Game.popup.buttons.elementAt(0)).press();
        Phone.waitFor(() -> Game.popup != null && Game.popup.buttons.size() == 2);
        ((Button) Game.popup.buttons.elementAt(1)).press();
        assertEquals(-1, GameScreen.targetIndex);
        Phone.frames(5);
        assertEquals("no bubble follows", 0, GameScreen.menuButtons.size());
    }

    // Opens one of the auto-play options through the world's bar (left soft key) and its Auto.
    private static ResultDialog openOption(int index) {
        Phone.key(-6);
        Phone.waitFor(() -> Game.popup != null);
        ((Button) Game.popup.buttons.elementAt(0)).press();
        Phone.waitFor(() -> Game.popup != null);
        ((Button) Game.popup.buttons.elementAt(index)).press();
        Phone.waitFor(() -> Game.dialog != null);
        return Game.dialog;
    }

    @Test
    public void theAutoFightOptionsChangeWithKeysAndSave() {
        ResultDialog options = openOption(0);
        assertTrue(options instanceof SettingsScreen);
        Phone.key(Canvas.KEY_NUM6);
        Phone.tap((Button) options.buttons.elementAt(options.buttons.size() - 1));
        assertEquals("the second mode, only basic skills", 2, Player.combatMode);
        Phone.waitFor(() -> Game.dialog == null);
        options = openOption(0);
        Phone.key(Canvas.KEY_NUM6);
        Phone.key(Canvas.KEY_NUM6);
        options.performAction(9, 0);
        assertEquals("the third mode turns the auto fight off", -1, Player.combatMode);
        Player.combatMode = Player.attackMode = 1;
    }

    @Test
    public void theAutoPotionThresholdsMoveInStepsOfTenWithKeysAndTaps() {
        PercentSettingsMenu.healthPercent = 30;
        PercentSettingsMenu.attackPercent = 30;
        ResultDialog options = openOption(1);
        Phone.key(Canvas.KEY_NUM6);
        assertEquals(40, PercentSettingsMenu.healthPercent);
        for (int i = 0; i < 8; i++)
            Phone.key(Canvas.KEY_NUM6);
        assertEquals("at most 90", 90, PercentSettingsMenu.healthPercent);
        Phone.key(Canvas.KEY_NUM8);
        Phone.key(Canvas.KEY_NUM4);
        assertEquals(20, PercentSettingsMenu.attackPercent);
        options.performAction(4, 0);
        Phone.waitFor(() -> Game.dialog == null);
        assertEquals("kept after closing", 90, PercentSettingsMenu.healthPercent);
    }

    @Test
    public void thePickUpChoicesChangeWithKeysAndAreKept() {
        ResourceSelectMenu.selectedIndices = new int[3];
        ResultDialog options = openOption(2);
        Phone.key(Canvas.KEY_NUM6);
        assertEquals(1, ResourceSelectMenu.selectedIndices[0]);
        Phone.key(Canvas.KEY_NUM8);
        Phone.key(Canvas.KEY_NUM6);
        assertEquals(1, ResourceSelectMenu.selectedIndices[1]);
        options.performAction(6, 0);
        Phone.waitFor(() -> Game.dialog == null);
        assertEquals(1, ResourceSelectMenu.selectedIndices[0]);
    }

    private static AutoPathNode quest() {
        return Player2.quest.size() == 0 ? null : (AutoPathNode) Player2.quest.elementAt(0);
    }

    @Test
    public void theQuestBotTakesHuntsAndHandsInItsQuest() {
        Game.speed = 900;
        Phone.waitFor(() -> quest() != null && quest().type == 0 && Player2.inventory.size() > 0);
        int held = Player2.inventory.size();
        GameScreen.instance.performAction(34, 0);
        assertTrue(GameScreen.autoSkillOn);
        Phone.waitFor(() -> quest() != null && quest().type == 1);
        // The hand-in brings a shell (state 2 can last two frames by the Quest Master).
        Phone.waitFor(() -> Player2.inventory.size() == held + 1);
    }

    @Test
    public void theQuestBotSetsTheWalkingHeroDownBesideAFarCrabAndAttacksIt() {
        Game.speed = 900;
        GameScreen.instance.performAction(34, 0);
        Phone.waitFor(() -> quest().type == 1);
        Phone.frames(30);
        // The hero walks off near the point left of the first crab as the bot's search by name
        // takes that crab afresh: set down there, the hero stays, and the bot attacks.
        Player hero = GameScreen.localPlayer;
        Actor2 crab = find(Monster.class);
        int full = crab.hp;
        hero.x = crab.x - 150;
        hero.y = crab.y;
        hero.moveTo(hero.x, hero.y + 100);
        AutoBot.target = null;
        Phone.waitFor(() -> crab.hp < full);
    }

    @Test
    public void theQuestBotStopsWithAFullBag() {
        Game.speed = 900;
        Phone.waitFor(() -> quest() != null);
        // The bag fills to one free place before the bot starts: each Gift box opened is a shell.
        short box = item("Gift box").key;
        for (int i = Player2.inventory.size(); i < Player2.savedCount - 1; i++)
            NetworkClient.instance().sendSellItem(box);
        Phone.waitFor(() -> Player2.inventory.size() == Player2.savedCount - 1);
        GameScreen.instance.performAction(34, 0);
        Phone.waitFor(() -> !GameScreen.autoSkillOn && Strings.autoQuestNeedSlots.equals(shown()));
    }

    @Test
    public void aQuestBotLeftHuntingStartsAtTheQuestMasterInTheNextEntry() throws Exception {
        Game.speed = 900;
        Phone.waitFor(() -> quest() != null);
        GameScreen.instance.performAction(34, 0);
        Phone.waitFor(() -> quest().type == 1);
        // The five stages have run: the bot hunts when the world is left.
        Phone.frames(30);
        Game.returnToLogin();
        Phone.newAccount("kim");
        Phone.createCharacter("Nami");
        Phone.waitFor(() -> GameScreen.localPlayer.playerName.equals("Nami"));
        Phone.skipTutorial();
        GameScreen.instance.performAction(34, 0);
        Phone.waitFor(() -> Strings.questTitle.equals(shown()));
    }

    // The scene that caster's skill or action plays on the world now, if any.
    private static StageScene scene(Actor2 caster) {
        for (int i = 0; i < GameScreen.firingObjects.size(); i++) {
            StageScene scene = (StageScene) GameScreen.firingObjects.elementAt(i);
            if (scene.world == caster)
                return scene;
        }
        return null;
    }

    @Test
    public void theAttackKeyCastsTheHerosSkillAndTheMonsterLosesWhatTheServerComputed() {
        Phone.waitFor(() -> find(Monster.class) != null);
        Monster monster = (Monster) find(Monster.class);
        Player hero = GameScreen.localPlayer;
        for (int i = 0; i < 20 && scene(hero) == null; i++) {
            Phone.key(Canvas.KEY_NUM5);
            Phone.frames(10);
        }
        StageScene skill = scene(hero);
        SpawnEntry hit = (SpawnEntry) skill.spawnList.elementAt(0);
        assertEquals(monster.id, hit.targetId);
        Phone.waitFor(() -> !GameScreen.firingObjects.contains(skill));
        assertTrue(skill.finished);
        assertEquals(30 - hit.amount, monster.hp);
        assertEquals(hit.delay, monster.hp);
    }

    @Test
    public void anotherPlayersSkillPlaysWhereThatPlayerStandsAndItWalksOn() throws Exception {
        secondClient("Zoro");
        Phone.waitFor(() -> find(PlayerShipActor.class) != null);
        PlayerShipActor zoro = (PlayerShipActor) find(PlayerShipActor.class);
        sendRaw(13, new byte[] {1, 44, 0, (byte) 200});
        Phone.waitFor(() -> zoro.x == 300);
        sendRaw(14, new byte[] {1, (byte) 244});
        Phone.waitFor(() -> scene(zoro) != null);
        StageScene skill = scene(zoro);
        assertEquals(300, skill.startX);
        Phone.waitFor(() -> !GameScreen.firingObjects.contains(skill));
        // It entered with its hit points (-23): the cast leaves it alive, and it walks on.
        sendRaw(13, new byte[] {0, (byte) 200, 0, (byte) 200});
        Phone.waitFor(() -> zoro.x == 200);
    }

    // Nami's account is made on the third server of the list (index 2): the PvP map.
    private static Player enterAsNewOnThePvpServer() throws Exception {
        Game.returnToLogin();
        Game.serverIndex = 2;
        Phone.newAccount("nami");
        Game.serverIndex = 0;
        Phone.createCharacter("Nami");
        Phone.waitFor(() -> Game.currentScreen instanceof GameScreen && Game.mapInfo.mapId == 157);
        return GameScreen.localPlayer;
    }

    @Test
    public void aCharacterMadeOnTheThirdServerEntersThePvpMap() throws Exception {
        enterAsNewOnThePvpServer();
    }

    @Test
    public void aRevivedCharacterWalksAndIsHitAgain() throws Exception {
        Player nami = enterAsNewOnThePvpServer();
        Phone.skipTutorial();
        secondClient("Zed");
        send(1, "Zed", "pw");
        // Zed, of the other team, strikes Nami till she falls; her revive item brings her back.
        for (int i = 0; i < 10 && nami.hp > 0; i++) {
            sendRaw(14, new byte[] {0, (byte) nami.id, 1});
            Phone.frames(5);
        }
        Phone.waitFor(() -> nami.state == 4);
        item("Revive").use();
        Phone.waitFor(() -> nami.hp == 100);
        int startX = nami.x;
        Phone.key(Canvas.KEY_NUM6);
        Phone.waitFor(() -> nami.x == startX + TileMap.TILE);
        sendRaw(14, new byte[] {0, (byte) nami.id, 1});
        Phone.waitFor(() -> nami.hp == 88);
    }

    @Test
    public void theAggressiveMonstersBossActionPlaysItsPhasesAndEnds() {
        Phone.waitFor(() -> find(Monster.class) != null);
        Player hero = GameScreen.localPlayer;
        int hp = hero.hp;
        Phone.tap(Screen.centerX + 48, Screen.centerY);
        Phone.waitFor(() -> GameScreen.firingObjects.size() > 0);
        StageScene boss = (StageScene) GameScreen.firingObjects.elementAt(0);
        assertEquals(282, boss.actionId);
        assertTrue(boss.world instanceof Monster);
        Phone.waitFor(() -> boss.phase >= 20);
        Phone.waitFor(() -> !GameScreen.firingObjects.contains(boss));
        assertTrue(hero.struck);
        assertEquals(hp - 6, hero.hp);
    }

    // An entry of the hits on that actor, which leaves it at hp - 1.
    private static SpawnEntry hitOn(Actor2 actor) {
        SpawnEntry hit = new SpawnEntry();
        hit.targetType = (byte) actor.type;
        hit.targetId = actor.id;
        hit.delay = actor.hp - 1;
        hit.types = hit.values = hit.extras = new int[0];
        return hit;
    }

    // Plays the action of the hero on those hits till it ends.
    private static StageScene play(int id, Object... hits) {
        ObjectList list = new ObjectList();
        for (Object hit : hits)
            list.addElement(hit);
        StageScene action = new StageScene(id, 0, GameScreen.localPlayer, list);
        action.face(2);
        GameScreen.firingObjects.addElement(action);
        Phone.waitFor(() -> !GameScreen.firingObjects.contains(action));
        assertTrue(id + " ends", action.finished);
        return action;
    }

    // Actions of several pieces run from their setup to their end and strike their target, also
    // past an entry whose actor is gone; a sweep drags it on the side it stood. Those that only
    // play end too.
    @Test
    public void actionsOfSeveralPiecesRunToTheirEndAndStrike() {
        Phone.waitFor(() -> find(Monster.class) != null);
        Monster monster = (Monster) find(Monster.class);
        Player hero = GameScreen.localPlayer;
        SpawnEntry gone = hitOn(hero);
        gone.targetId = 999;
        for (int id : new int[] {16, 25, 63, 87, 35, 282, 408, 409, 410, 411, 482}) {
            monster.struck = false;
            if (id == 408 || id == 410)
                monster.x = hero.x + 60;
            SpawnEntry hit = hitOn(monster);
            play(id, hit, gone);
            assertTrue(id + " strikes", monster.struck);
            assertEquals(hit.delay, monster.hp);
            assertTrue(id + " leaves it on the side it stood", monster.x > hero.x || id != 408 && id != 410);
        }
        for (int id : new int[] {404, 405, 406, 407, 10028, 10030}) {
            SpawnEntry hit = hitOn(monster);
            play(id, hit);
            assertEquals(hit.delay, monster.hp);
        }
    }

    // A volley passes over a target that left before its shot, and ends.
    @Test
    public void aVolleyPassesOverATargetThatLeftOnTheWay() throws Exception {
        secondClient("Zed");
        Phone.waitFor(() -> find(PlayerShipActor.class) != null && find(Monster.class) != null);
        Actor2 zed = find(PlayerShipActor.class);
        ObjectList hits = new ObjectList();
        hits.addElement(hitOn(find(Monster.class)));
        hits.addElement(hitOn(zed));
        StageScene volley = new StageScene(106, 0, GameScreen.localPlayer, hits);
        GameScreen.firingObjects.addElement(volley);
        Phone.waitFor(() -> volley.tick >= 0);
        other.close();
        Phone.waitFor(() -> !GameScreen.players.contains(zed));
        Phone.waitFor(() -> !GameScreen.firingObjects.contains(volley));
        assertTrue(volley.finished);
    }

    // The basic attack draws its sheet.
    @Test
    public void theBasicAttackIsDrawn() {
        Phone.waitFor(() -> find(Monster.class) != null);
        ObjectList hits = new ObjectList();
        hits.addElement(hitOn(find(Monster.class)));
        StageScene attack = new StageScene(1, 0, GameScreen.localPlayer, hits);
        int[] drawn = {0};
        Graphics counting = new Graphics();
        counting.g = new javax.microedition.lcdui.Graphics() {
            public void drawRegion(javax.microedition.lcdui.Image image, int x, int y, int w, int h, int transform, int toX, int toY, int anchor) {
                drawn[0]++;
            }
        };
        GameScreen.firingObjects.addElement(attack);
        Phone.waitFor(() -> attack.tick >= 0);
        attack.drawFrame(counting);
        assertTrue(drawn[0] > 0);
    }
}
