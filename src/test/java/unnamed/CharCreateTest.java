/*
 * Creates characters on fresh accounts through the Phone input helpers and checks both the screens
 * and what the server answers. A new character must join the world's players. The class must
 * follow keys and taps, and its head must be drawn in the tapped row. An empty name and a taken
 * name must both be refused, and a one-tile walk must still hold after a new login.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class CharCreateTest extends WithServer {

    /**
     * The previewed actor's headType is the class on show; it is read through Phone.field from the
     * screen's selectedChar.
     */
    private static PlayerShipActor preview() throws Exception {
        return (PlayerShipActor) Phone.field(CharCreateScreen.instance, "selectedChar");
    }

    @Test
    public void aCreatedCharacterEntersTheWorld() throws Exception {
        Phone.newAccount("fay");
        Phone.createCharacter("Nami");
        Phone.waitFor(() -> Game.currentScreen instanceof GameScreen);
        assertEquals("Nami", GameScreen.localPlayer.playerName);
        assertTrue(GameScreen.players.contains(GameScreen.localPlayer));
    }

    @Test
    public void theClassIsChosenWithKeysOrATapAndAnEmptyNameIsRefused() throws Exception {
        Phone.newAccount("gus");
        int type = preview().headType;
        Phone.key(Canvas.KEY_NUM8);
        // KEY_NUM8 is expected to step the class up by one and wrap after 5: from type 2 it
        // expects 3, and from type 5 it expects 5 % 5 + 1 = 1.
        assertEquals(type % 5 + 1, preview().headType);
        // Rows are 30 pixels tall below GameScreen.topOffset, so y = 65 + topOffset lands 5 pixels
        // into the third row.
        Phone.tap(5, 2 * 30 + 5 + GameScreen.topOffset);
        assertEquals("a tap on the third row picks class 3", 3, preview().headType);
        // The third class's head is drawn on the third row, where the tap landed.
        javax.microedition.lcdui.Image shot = javax.microedition.lcdui.Image.createImage(Screen.width, Screen.height);
        Graphics g = new Graphics();
        g.g = shot.getGraphics();
        CharCreateScreen.instance.draw(g);
        int[] pixel = new int[1];
        // Samples one pixel at x 17, 15 pixels into the third row; alpha is masked off before the
        // colour is compared.
        shot.getRGB(pixel, 0, 1, 17, 2 * 30 + 15 + GameScreen.topOffset, 1, 1);
        assertEquals("a face's colour", 0xF0C090, pixel[0] & 0xFFFFFF);
        Phone.createCharacter("");
        // The refusal may wrap onto two dialog lines, so the lines are joined with a space to
        // rebuild the full string.
        assertEquals(Strings.characterNameRequired, Game.dialog.lines[0] + (Game.dialog.lines.length > 1 ? " " + Game.dialog.lines[1] : ""));
        Game.closeDialog();
        Button back = (Button) Phone.field(CharCreateScreen.instance, "cancelButton");
        back.press();
        assertSame("back returns to the form it came from", Game.accountForm, Game.currentScreen);
    }

    @Test
    public void aTakenNameIsRefusedAndTheWalkReachesTheServer() throws Exception {
        Phone.newAccount("hal");
        Phone.createCharacter("Zoro");
        Phone.waitFor(() -> Game.currentScreen instanceof GameScreen);
        Phone.skipTutorial();
        int startX = GameScreen.localPlayer.x;
        Phone.key(Canvas.KEY_NUM6);
        Phone.waitFor(() -> GameScreen.localPlayer.x == startX + TileMap.TILE);
        Game.returnToLogin();
        Phone.newAccount("ivy");
        Phone.createCharacter("Zoro");
        Phone.waitFor(() -> Game.dialog != null && Game.dialog.lines[0].startsWith("The name Zoro"));
        Game.returnToLogin();
        // Logging back in as hal loads the x position from the server, so matching it shows the
        // one-tile step was stored.
        Game.loginForm.open(true, (byte) 0, "hal", "pw");
        Phone.waitFor(() -> Game.currentScreen instanceof GameScreen);
        assertEquals("the server kept where the player walked", startX + TileMap.TILE, GameScreen.localPlayer.x);
    }
}
