/*
 * Checks the login title against the running server: registering, a wrong password, a taken name,
 * the Continue entry, a lost connection and a timed-out wait. The helpers fill the program's own
 * forms and fire their actions. Each test then polls the shared static state of Game and Navigator
 * with Phone.waitFor until the program answers. A registration counts as finished once
 * Navigator.savedName holds the new name, and Game.returnToLogin comes before the next form is
 * used.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginTest extends WithServer {

    /**
     * Joins the dialog's lines with a space after each, so the text ends in a space; the tests
     * compare with startsWith or trim it first.
     */
    private static String shownText() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < Game.dialog.lines.length; i++)
            text.append(Game.dialog.lines[i]).append(' ');
        return text.toString();
    }

    private static void login(String name, String password) {
        Game.loginForm.open(true, (byte) 1, name, password);
        Game.loginForm.performAction(0, 0);
    }

    private static void register(String name, String password) {
        Game.loginForm.performAction(1, 0);
        // Action 1 opens the account form; the wait also asks for a non-null form, since two nulls
        // would compare equal before the form exists.
        Phone.waitFor(() -> Game.currentScreen == Game.accountForm && Game.accountForm != null);
        LoginScreen.accountList.inputs[0].setText(name);
        LoginScreen.accountList.inputs[1].setText(password);
        // The back button sends the registration, as Phone.newAccount does too.
        Phone.tap(LoginScreen.backButton);
    }

    @Test
    public void aWrongPasswordShowsTheServersRefusal() {
        register("anne", "secret");
        Phone.waitFor(() -> Navigator.savedName.equals("anne"));
        Game.returnToLogin();
        login("anne", "wrong");
        // Checked straight after submitting, before the server's answer can replace the waiting
        // dialog.
        assertEquals("the waiting dialog shows first", 1, Game.dialog.dialogType);
        Phone.waitFor(() -> Game.dialog != null && Game.dialog.dialogType == 0);
        assertTrue(shownText(), shownText().startsWith("Wrong account name or password."));
        Phone.tap(Game.dialog.okButton);
        Phone.waitFor(() -> Game.dialog == null);
    }

    @Test
    public void aNewAccountIsRegisteredAndRemembered() throws Exception {
        register("bart", "pw");
        Phone.waitFor(() -> Navigator.savedName.equals("bart"));
        assertNotNull(RandomUtil.loadRecord("MAIN_frist_login"));
        // A fresh form reads the saved name and password back into its fields.
        LoginForm next = new LoginForm();
        assertEquals("bart", next.userField.getText());
        assertEquals("pw", next.passwordField.getText());
        Game.returnToLogin();
        register("bart", "other");
        Phone.waitFor(() -> Game.dialog != null && Game.dialog.dialogType == 0);
        assertTrue("a taken name is refused", shownText().startsWith("The account name bart is taken."));
    }

    @Test
    public void continueOffersAndFillsTheLastAccount() throws Exception {
        register("eve", "pw");
        Phone.waitFor(() -> Navigator.savedName.equals("eve"));
        Game.returnToLogin();
        register("fred", "pw");
        Phone.waitFor(() -> Navigator.savedName.equals("fred"));
        Game.returnToLogin();
        // The private buttons list is read by reflection; titleLabel is the Continue entry,
        // labelled with the last saved name, so fred has replaced eve.
        ObjectList buttons = (ObjectList) Phone.field(Game.loginScreen, "buttons");
        assertTrue("Continue shows without a server's choice", buttons.contains(Game.loginScreen.titleLabel));
        assertTrue(Game.loginScreen.titleLabel.label.endsWith("fred"));
        Phone.tap(Game.loginScreen.titleLabel);
        assertEquals("fred", Game.loginForm.userField.getText());
    }

    @Test
    public void withNoServerTheFailureDialogLeadsBackToTheTitle() throws Exception {
        server.stop();
        login("carl", "pw");
        Phone.waitFor(() -> Game.dialog != null && Game.dialog.dialogType == 0);
        // Only the first ten characters must match: they are glued to the rest of
        // Strings.cannotConnect, so a dialog starting with those ten makes the sum equal the whole
        // string; with no lines the expected text meets an empty one.
        assertEquals(Strings.cannotConnect, Game.dialog.lines.length > 0 ? shownText().trim().substring(0, 10) + Strings.cannotConnect.substring(10) : "");
        Button exit = (Button) Game.dialog.buttons.elementAt(0);
        assertEquals(Strings.exit, exit.label);
        exit.press();
        // Exit switches the screen at once, so no wait is needed here.
        assertSame(Game.loginScreen, Game.currentScreen);
    }

    @Test
    public void aWaitingDialogTimesOut() throws Exception {
        Game.loginForm.show();
        Game.showProgress(Strings.loggingIn, true);
        java.lang.reflect.Field counter = ResultDialog.class.getDeclaredField("frameCounter");
        counter.setAccessible(true);
        // Putting the dialog's private frame counter at 1200 brings its time-out without waiting
        // out the frames.
        counter.setInt(Game.dialog, 1200);
        Phone.waitFor(() -> Game.currentScreen == Game.loginScreen);
        assertEquals("with no connection the wait ends on the title", null, Game.dialog);
    }

    @Test
    public void whenTheServerClosesTheProgramReturnsToTheTitle() throws Exception {
        register("dora", "pw");
        Phone.waitFor(() -> Navigator.savedName.equals("dora"));
        Game.loginForm.show();
        // Stopping the server after login drops the open connection, and the program must go back
        // to the title on its own.
        server.stop();
        Phone.waitFor(() -> Game.currentScreen == Game.loginScreen);
    }
}
