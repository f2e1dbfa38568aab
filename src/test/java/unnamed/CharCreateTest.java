package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import server.GameServer;

public class CharCreateTest {
    private GameServer server;

    @Before
    public void start() throws Exception {
        Phone.start();
        Phone.waitFor(() -> (server = new GameServer(19000).start()) != null);
        Game.returnToLogin();
    }

    @After
    public void stop() throws Exception {
        server.stop();
        Game.returnToLogin();
    }

    private static void newAccount(String name) {
        Game.loginForm.performAction(1, 0);
        Phone.waitFor(() -> Game.currentScreen == Game.accountForm);
        LoginScreen.accountList.inputs[0].setText(name);
        LoginScreen.accountList.inputs[1].setText("pw");
        LoginScreen.backButton.press();
        Phone.waitFor(() -> Game.currentScreen == CharCreateScreen.instance);
    }

    private static PlayerShipActor preview() throws Exception {
        return (PlayerShipActor) Phone.field(CharCreateScreen.instance, "selectedChar");
    }

    private static void create(String name) throws Exception {
        ((TextField) Phone.field(CharCreateScreen.instance, "input")).setText(name);
        CharCreateScreen.instance.performAction(0, 0);
    }

    @Test
    public void aCreatedCharacterEntersTheWorld() throws Exception {
        newAccount("fay");
        create("Nami");
        Phone.waitFor(() -> Game.currentScreen instanceof GameScreen);
        assertEquals("Nami", GameScreen.localPlayer.playerName);
        assertTrue(GameScreen.players.contains(GameScreen.localPlayer));
    }

    @Test
    public void theClassIsChosenWithKeysOrATapAndAnEmptyNameIsRefused() throws Exception {
        newAccount("gus");
        int type = preview().headType;
        Phone.key(Canvas.KEY_NUM8);
        assertEquals(type % 5 + 1, preview().headType);
        Phone.tap(5, 2 * 30 + 5 + GameScreen.topOffset);
        assertEquals("a tap on the third row picks class 3", 3, preview().headType);
        create("");
        assertEquals(Strings.characterNameRequired, Game.dialog.lines[0] + (Game.dialog.lines.length > 1 ? " " + Game.dialog.lines[1] : ""));
        Game.closeDialog();
        Button back = (Button) Phone.field(CharCreateScreen.instance, "cancelButton");
        back.press();
        assertSame("back returns to the form it came from", Game.accountForm, Game.currentScreen);
    }

    @Test
    public void aTakenNameIsRefusedAndTheWalkReachesTheServer() throws Exception {
        newAccount("hal");
        create("Zoro");
        Phone.waitFor(() -> Game.currentScreen instanceof GameScreen);
        int startX = GameScreen.localPlayer.x;
        Phone.key(Canvas.KEY_NUM6);
        Phone.waitFor(() -> GameScreen.localPlayer.x == startX + TileMap.TILE);
        Game.returnToLogin();
        newAccount("ivy");
        create("Zoro");
        Phone.waitFor(() -> Game.dialog != null && Game.dialog.lines[0].startsWith("The name Zoro"));
        Game.returnToLogin();
        Game.loginForm.open(true, (byte) 0, "hal", "pw");
        Phone.waitFor(() -> Game.currentScreen instanceof GameScreen);
        assertEquals("the server kept where the player walked", startX + TileMap.TILE, GameScreen.localPlayer.x);
    }
}
