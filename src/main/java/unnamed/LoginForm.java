package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * The form with the account's name and password that the title screen's buttons open. Login sends
 * them to the server; Register asks the server for its form of a new account.
 */
public class LoginForm extends Dialog {
    public TextField userField;

    public TextField passwordField;

    public LoginForm() {
        title = Strings.loginTitle;
        setInputs(new String[] {Strings.emailOrPhone, Strings.passwordLabel});
        userField = inputs[0];
        passwordField = inputs[1];
        passwordField.constraints = javax.microedition.lcdui.TextField.PASSWORD;
        addButton(new Button(Strings.login, 0, this));
        addButton(new Button(Strings.register, 1, this));
        addButton(new Button(Strings.back, 2, this));
        // Record "MAIN_user_pass" keeps the last login's name and password (UTF, UTF).
        try {
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(RandomUtil.loadRecord("MAIN_user_pass")));
            userField.setText(input.readUTF());
            passwordField.setText(input.readUTF());
        } catch (Exception e) {
            // no login kept
        }
    }

    // Fills the fields and, with show, shows the form; mode 0 logs in with them at once.
    public void open(boolean show, byte mode, String user, String password) {
        userField.setText(user);
        passwordField.setText(password);
        if (show)
            show();
        if (mode == 0)
            performAction(0, 0);
    }

    public void performAction(int action, int index) {
        switch (action) {
            case 0:
                if (userField.getText().length() == 0 || passwordField.getText().length() == 0) {
                    Game.showMessage(Strings.nameAndPasswordRequired);
                    return;
                }
                Game.session = NetworkClient.getInstance();
                Game.showProgress(Strings.loggingIn, true);
                Game.session.connect(ServerConnection.instance);
                Game.session.login(userField.getText(), passwordField.getText(), Game.serverIndex);
                break;
            case 1:
                Game.session = NetworkClient.getInstance();
                Game.showProgress(Strings.loggingIn, true);
                Game.session.connect(ServerConnection.instance);
                Game.session.requestRegisterForm();
                break;
            case 2:
                Game.loginScreen.show();
                break;
        }
    }
}
