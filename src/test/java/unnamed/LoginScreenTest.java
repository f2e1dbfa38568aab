/*
 * Checks the title screen's three buttons, the way keys and taps move the focus and fire the
 * buttons, and the server chooser. It also checks how the Continue action fills the login form
 * from the MAIN_frist_login and MAIN_user_last records. Before every test the phone starts, both
 * records are deleted, the server index is set to 0 and a new LoginScreen is shown, so each test
 * begins with no saved user. Records are built by firstLogin as a UTF name, optionally followed by
 * a server byte, and the screen's private buttons list is read by name through Phone.field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import org.junit.Before;
import org.junit.Test;

public class LoginScreenTest {
    @Before
    public void title() throws Exception {
        Phone.start();
        // With both records gone, a new title screen has no last user and picks the last server
        // itself.
        Phone.deleteRecord("MAIN_frist_login");
        Phone.deleteRecord("MAIN_user_last");
        Game.serverIndex = 0;
        Game.loginScreen = new LoginScreen();
        Game.loginScreen.show();
        Phone.frames(2);
    }

    private ObjectList buttons() throws Exception {
        return (ObjectList) Phone.field(Game.loginScreen, "buttons");
    }

    private Button button(int index) throws Exception {
        return (Button) buttons().get(index);
    }

    /**
     * A negative server writes no server byte, which makes a record that holds only the name.
     */
    private static byte[] firstLogin(String name, int server) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(name);
        if (server >= 0)
            out.writeByte(server);
        return bytes.toByteArray();
    }

    @Test
    public void startsOnTheTitleWithItsButtonsAndServer() throws Exception {
        assertSame(Game.loginScreen, Game.currentScreen);
        assertEquals(3, buttons().size());
        assertEquals(Strings.login, button(0).label);
        assertEquals(Strings.register, button(1).label);
        // The label shows the index plus one: the last of three servers, index 2, reads "Sv\n3".
        assertEquals("with no last user the last server is chosen", "Sv\n3", button(2).label);
    }

    @Test
    public void keysMoveTheFocusAndFirePresses() throws Exception {
        Phone.key(Canvas.KEY_NUM6);
        assertTrue(button(1).focused);
        assertFalse(button(0).focused);
        // From Register, the first 4 moves the focus to Login and the second wraps round to the
        // server button at the end.
        Phone.key(Canvas.KEY_NUM4);
        Phone.key(Canvas.KEY_NUM4);
        assertTrue("the focus comes round to the last button", button(2).focused);
        Phone.key(Canvas.KEY_NUM4);
        // One more 4 brings the focus back to Register, and 5 fires it, which opens the form.
        Phone.key(Canvas.KEY_NUM5);
        assertSame(Game.loginForm, Game.currentScreen);
    }

    @Test
    public void aTapPressesAButton() throws Exception {
        Phone.tap(button(1));
        assertSame(Game.loginForm, Game.currentScreen);
    }

    @Test
    public void theServerButtonListsTheServersAndShowsTheChosenOne() throws Exception {
        Phone.tap(button(2));
        // The chooser replaces the title's buttons with one button per server, still three in all,
        // and choosing one puts the title's buttons back.
        assertEquals(3, buttons().size());
        assertEquals("Sv\n2", button(1).label);
        Phone.tap(button(1));
        assertEquals(1, Game.serverIndex);
        assertEquals(Strings.login, button(0).label);
        assertEquals("Sv\n2", button(2).label);
    }

    @Test
    public void loginRegisterAndContinueOpenTheForm() throws Exception {
        Game.loginForm.userField.setText("typed");
        Phone.tap(button(1));
        assertSame(Game.loginForm, Game.currentScreen);
        assertEquals("register keeps what the form held", "typed", Game.loginForm.userField.getText());
        Game.loginScreen.show();
        Phone.tap(button(0));
        assertSame(Game.loginForm, Game.currentScreen);
        assertEquals("", Game.loginForm.userField.getText());
        // performAction(0, 0) acts as Continue; with no record it opens the form with an empty
        // name.
        Game.loginScreen.performAction(0, 0);
        assertEquals("continue with no record opens an empty name", "", Game.loginForm.userField.getText());
        Phone.saveRecord("MAIN_frist_login", firstLogin("sailor", -1));
        Game.loginScreen.performAction(0, 0);
        assertEquals("sailor", Game.loginForm.userField.getText());
        // The server stays at 2, the index picked when the screen was built, because the record
        // has no server byte to change it.
        assertEquals("with no server byte the server stays", 2, Game.serverIndex);
    }

    @Test
    public void theFirstLoginRecordMayCarryTheServer() throws Exception {
        Phone.saveRecord("MAIN_frist_login", firstLogin("mate", 1));
        Game.loginScreen.performAction(0, 0);
        assertEquals("mate", Game.loginForm.userField.getText());
        assertEquals(1, Game.serverIndex);
        // The first two bytes give a UTF length of 9, but only one byte follows, so the name
        // cannot be read and the form gets an empty name.
        Phone.saveRecord("MAIN_frist_login", new byte[] {0, 9, 'x'});
        Game.loginScreen.performAction(0, 0);
        assertEquals("a broken record gives an empty name", "", Game.loginForm.userField.getText());
    }

    @Test
    public void aStoredServerIndexPastTheListIsClamped() throws Exception {
        Game.serverIndex = 7;
        // Index 7 is past the three servers and is clamped to 2, the last one.
        Game.loginScreen.performAction(5, 7);
        assertEquals(2, Game.serverIndex);
        // A last-user record with server 9 is clamped the same way when the screen is built, its
        // name is kept in Navigator.savedName, and the title shows four buttons instead of three.
        Phone.saveRecord("MAIN_user_last", firstLogin("captain", 9));
        LoginScreen screen = new LoginScreen();
        assertEquals(2, Game.serverIndex);
        assertEquals("captain", Navigator.savedName);
        assertEquals(4, ((ObjectList) Phone.field(screen, "buttons")).size());
    }

    @Test
    public void textCanBeTypedIntoTheFields() throws Exception {
        Game.loginForm.open(true, (byte) 1, "", "");
        Phone.frames(2);
        // The field's action button hands the typing over to a native TextBox; the test then fires
        // the field's okCommand on that box to bring the text back and return the display to the
        // game.
        Phone.tap(Game.loginForm.passwordField.actionButton);
        Display display = Display.getDisplay(GameMidlet.instance);
        Phone.waitFor(() -> display.getCurrent() instanceof TextBox);
        TextBox box = (TextBox) display.getCurrent();
        box.setString("secret");
        Game.loginForm.passwordField.commandAction((javax.microedition.lcdui.Command) Phone.field(Game.loginForm.passwordField, "okCommand"), box);
        assertEquals("secret", Game.loginForm.passwordField.getText());
        Phone.waitFor(() -> display.getCurrent() == Game.instance);
    }
}
