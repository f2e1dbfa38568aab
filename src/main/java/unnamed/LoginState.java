package unnamed;

/** What the login in progress has chosen. */
public class LoginState {
    // The server that a login picked, -1 while the title screen's choice stands.
    public static int selectedServer = -1;
}
