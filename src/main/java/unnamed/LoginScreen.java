/*
 * Front screen that offers continue, log in, register and server choice, and hands each choice to
 * the login form or the network client. The constructor and rebuildButtons turn the saved account
 * and the shared Game.serverGroup and Game.serverIndex into a list of placed buttons, which draw,
 * update and handleInput walk for painting, key focus and presses. Choosing a server swaps that
 * list for one button per server (action 4), and the normal list is rebuilt once a server is
 * picked (action 5). The remembered user name comes from the stored first-login record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class LoginScreen extends BaseScreen {
    /**
     * Continue button, action 0; it is placed in the list only when a saved name exists, and its
     * label then carries that name on a second line.
     */
    public Button titleLabel;

    private Button registerButton;

    private Button infoLabel;

    private Button loginButton;

    /**
     * Buttons currently on screen, in focus order: either the main set or the server list.
     */
    private ObjectList buttons = new ObjectList();

    /**
     * Name read from the first-login record; it is empty when there is no record or the record
     * cannot be read.
     */
    private static String lastUser = "";

    /**
     * Dialog whose input fields action 3 reads and submits.
     */
    public static Dialog accountList;

    public static Button backButton;

    /**
     * Half the span of the server list, used to centre server buttons spaced 76 pixels apart: with
     * three servers it is 76, and the buttons sit at centerX - 76, centerX and centerX + 76.
     */
    private int listOffsetX = 0;

    /**
     * Index in buttons of the button that has key focus.
     */
    private int selectedIndex = 0;

    public LoginScreen() {
        titleLabel = new Button(Strings.continueLabel, 0, 0, this);
        // The saved name is cleared first, so rebuildButtons picks the continue layout only if
        // savedName is non-empty after loading.
        Navigator.savedName = "";
        if (RandomUtil.loadRecord("MAIN_user_last") != null) {
            Navigator navigator = Game.navigator;
            Navigator.loadSaved();
        } else {
            // Without a stored last user, the last server of the current group is preselected.
            Game.serverIndex = Game.serverNames[Game.serverGroup].length - 1;
        }
        // Clamps the group and the index to the ends of the server tables before they are used for
        // the server label.
        if (Game.serverGroup > Game.serverNames.length - 1)
            Game.serverGroup = 0;
        if (Game.serverIndex >= Game.serverNames[Game.serverGroup].length)
            Game.serverIndex = Game.serverNames[Game.serverGroup].length - 1;
        backButton = new Button(Strings.sendLabel, 3, this);
        infoLabel = new Button(new StringBuffer(String.valueOf(Strings.serverLabel)).append("\n").append(Game.serverNames[Game.serverGroup][Game.serverIndex]).toString(), 4, this);
        listOffsetX = (Game.serverNames[Game.serverGroup].length - 1) * 38;
        rebuildButtons();
        if (Scenery.mode == 0)
            Scenery.mode = Scenery.defaultMode;
    }

    /**
     * Clears state left by a previous session (effects, the game screen instance and game data),
     * restarts the scenery and stops sound.
     */
    public final void show() {
        if (GameScreen.effects != null)
            GameScreen.effects.clear();
        if (Game.backdrop == null) {
            Game.backdrop = new Backdrop();
        }
        Game.backdrop.reset();
        GameScreen.instance = null;
        GameData.getInstance().reset();
        selectedIndex = 0;
        // Key focus is shown only when keys are in use; the first button gets it.
        if (!Game.touchMode || Game.hasKeys())
            for (int i1 = 0; i1 < buttons.size(); i1++) {
                Button button = (Button) buttons.get(i1);
                if (i1 == selectedIndex) {
                    button.focused = true;
                } else {
                    button.focused = false;
                }
            }
        // The scenery is stopped only when arriving from a screen other than the login and account
        // forms; it is started in every case.
        if (Game.currentScreen != null && Game.currentScreen != Game.loginForm && Game.currentScreen != Game.accountForm)
            Scenery.stop();
        Scenery.start();
        super.show();
        Sound.stop();
    }

    public final void resetLayout() {
        Game.leftKeyMode = 2;
        Game.rightKeyMode = 2;
    }

    /**
     * With a stored password record, the login form opens in mode 0 with its own current user and
     * password text. Otherwise the form opens from the first-login record if one exists, and the
     * button list is rebuilt.
     */
    public final void autoLogin() {
        if (RandomUtil.loadRecord("MAIN_user_pass") != null) {
            Game.loginForm.show();
            Game.loginForm.open(true, (byte) 0, Game.loginForm.userField.getText(), Game.loginForm.passwordField.getText());
        } else {
            tryRememberedLogin(false);
            rebuildButtons();
        }
    }

    // Opens the login form filled with the name stored at the first login.
    public static void tryRememberedLogin(boolean force) {
        byte[] bs;
        // With force and no record, the stream is built on null; the NullPointerException this
        // raises is caught below, so the form opens with an empty name.
        if ((bs = RandomUtil.loadRecord("MAIN_frist_login")) != null || force) {
            LoginState.selectedServer = -1;
            lastUser = "";
            try {
                ByteArrayInputStream stream = new ByteArrayInputStream(bs);
                DataInputStream input;
                // Record layout: a UTF string holding the name, then an optional byte used as the
                // server index.
                lastUser = (input = new DataInputStream(stream)).readUTF();
                if (input.available() > 0)
                    Game.serverIndex = input.readByte();
            } catch (Exception e) {
                lastUser = "";
            }
            Game.loginForm.open(true, (byte) 1, lastUser, "");
        }
    }

    /**
     * Actions: 0 continues with the remembered name, 1 shows the login form, 2 opens it empty, 3
     * submits the account dialog, 4 lists the servers and 5 picks the server at index.
     */
    public final void performAction(int action, int index) {
        switch (action) {
            case 0:
                LoginState.selectedServer = -1;
                lastUser = "";
                byte[] bs;
                // Reads the record the same way as tryRememberedLogin, but here the form opens
                // even when there is no record, with an empty name.
                if ((bs = RandomUtil.loadRecord("MAIN_frist_login")) != null) {
                    try {
                        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
                        DataInputStream input;
                        lastUser = (input = new DataInputStream(stream)).readUTF();
                        if (input.available() > 0)
                            Game.serverIndex = input.readByte();
                    } catch (Exception e) {
                        lastUser = "";
                    }
                }
                Game.loginForm.open(true, (byte) 1, lastUser, "");
                break;
            case 1:
                Game.loginForm.show();
                break;
            case 2:
                Game.loginForm.open(true, (byte) 1, "", "");
                break;
            case 3:
                // Copies each account field's text, in field order, for submitForm.
                String[] ss = new String[accountList.inputs.length];
                for (int i2 = 0; i2 < ss.length; i2++) {
                    if (accountList.inputs[i2].getText().length() > 0)
                        ss[i2] = accountList.inputs[i2].getText();
                    else
                        ss[i2] = "";
                }
                NetworkClient.getInstance().submitForm(ss);
                break;
            case 4:
                // With a single server there is nothing to choose; this return also skips
                // super.performAction.
                if (Game.serverNames[Game.serverGroup].length == 1)
                    return;
                buttons.clear();
                // One button per server, each with action 5 and its own index, placed 76 pixels
                // apart, centred by listOffsetX and 60 pixels above the bottom.
                for (int i2 = 0; i2 < Game.serverNames[Game.serverGroup].length; i2++) {
                    Button button;
                    (button = new Button(new StringBuffer(String.valueOf(Strings.sv)).append("\n").append(Game.serverNames[Game.serverGroup][i2]).toString(), 5, i2, this)).place(Screen.centerX - listOffsetX + i2 * 76, Screen.height - 60, null, button.label);
                    button.measure();
                    buttons.add(button);
                }
                break;
            case 5:
                // index is the position passed by the server's button; the main buttons are then
                // rebuilt with the new server label.
                Game.serverIndex = index;
                rebuildButtons();
                break;
        }
        super.performAction(action, index);
    }

    /**
     * Rebuilds the main buttons and moves focus back to the first. With a saved name they form a 2
     * by 2 grid 38 pixels either side of centre: continue and log in at 98 pixels above the
     * bottom, register and server at 46. Without a saved name, log in, register and server sit in
     * one row at -76, 0 and +76, 60 pixels above the bottom.
     */
    private void rebuildButtons() {
        buttons.clear();
        if (Game.serverGroup > Game.serverNames.length - 1)
            Game.serverGroup = 0;
        if (Game.serverIndex > Game.serverNames[Game.serverGroup].length - 1)
            Game.serverIndex = Game.serverNames[Game.serverGroup].length - 1;
        if (Navigator.savedName.length() > 0) {
            titleLabel.label = new StringBuffer(String.valueOf(Strings.continueLabel)).append("\n ").append(Navigator.savedName).toString();
            titleLabel.place(Screen.centerX - 38, Screen.height - 98, null, titleLabel.label);
            titleLabel.measure();
            buttons.add(titleLabel);
            loginButton = new Button(Strings.loginLabel, 2, 0, this);
            loginButton.place(Screen.centerX + 38, Screen.height - 98, null, loginButton.label);
            loginButton.measure();
            buttons.add(loginButton);
            registerButton = new Button(Strings.registerLabel, 1, 0, this);
            registerButton.place(Screen.centerX - 38, Screen.height - 46, null, registerButton.label);
            registerButton.measure();
            buttons.add(registerButton);
            infoLabel.label = new StringBuffer(String.valueOf(Strings.serverLabel)).append("\n").append(Game.serverNames[Game.serverGroup][Game.serverIndex]).toString();
            infoLabel.place(Screen.centerX + 38, Screen.height - 46, null, infoLabel.label);
            infoLabel.measure();
            buttons.add(infoLabel);
        } else {
            loginButton = new Button(Strings.loginLabel, 2, 0, this);
            loginButton.place(Screen.centerX - 76, Screen.height - 60, null, loginButton.label);
            loginButton.measure();
            buttons.add(loginButton);
            registerButton = new Button(Strings.registerLabel, 1, 0, this);
            registerButton.place(Screen.centerX, Screen.height - 60, null, registerButton.label);
            registerButton.measure();
            buttons.add(registerButton);
            infoLabel.label = new StringBuffer(String.valueOf(Strings.serverLabel)).append("\n").append(Game.serverNames[Game.serverGroup][Game.serverIndex]).toString();
            infoLabel.place(Screen.centerX + 76, Screen.height - 60, null, infoLabel.label);
            infoLabel.measure();
            buttons.add(infoLabel);
        }
        selectedIndex = 0;
        if (!Game.touchMode || Game.hasKeys())
            for (int i1 = 0; i1 < buttons.size(); i1++) {
                Button button = (Button) buttons.get(i1);
                if (i1 == selectedIndex) {
                    button.focused = true;
                } else {
                    button.focused = false;
                }
            }
    }

    /**
     * Draws in layers: backdrop, scenery background and title, buttons, then whatever super.draw
     * adds.
     */
    public final void draw(Graphics g) {
        if (Game.backdrop != null) {
            Game.backdrop.drawFar(g);
            Game.backdrop.drawMid(g);
            Game.backdrop.drawNear(g);
        }
        Scenery.drawBackground(g);
        Scenery.drawTitle(g, Screen.centerX);
        Game.resetGraphics(g);
        for (int i1 = 0; i1 < buttons.size(); i1++) {
            Button button;
            (button = (Button) buttons.get(i1)).draw(g, button.x, button.y);
        }
        super.draw(g);
    }

    public final void unload() {
        Scenery.setMode(Scenery.defaultMode);
        Scenery.update();
    }

    /**
     * Direction 0 moves focus back and direction 2 moves it forward; UiUtil.wrapIndex is given
     * count - 1 as the highest index. The focus flags are rewritten only when the index changed.
     */
    public final void update() {
        int count = buttons.size();
        if ((!Game.touchMode || Game.hasKeys()) && count > 0) {
            int oldIndex = selectedIndex;
            if (Game.isDirectionDown(0)) {
                selectedIndex--;
                Game.clearDirection(0);
            } else if (Game.isDirectionDown(2)) {
                selectedIndex++;
                Game.clearKey(6);
                Game.clearDirection(2);
            }
            selectedIndex = UiUtil.wrapIndex(selectedIndex, count - 1, false);
            if (oldIndex != selectedIndex && (!Game.touchMode || Game.hasKeys()))
                for (int i1 = 0; i1 < count; i1++) {
                    Button button = (Button) buttons.get(i1);
                    if (i1 == selectedIndex) {
                        button.focused = true;
                    } else {
                        button.focused = false;
                    }
                }
        }
        // Key 5 presses the focused button, but only while selectedIndex points inside the list.
        if (Game.keys[5]) {
            Game.clearKey(5);
            if (buttons != null && selectedIndex < buttons.size())
                ((Button) buttons.get(selectedIndex)).press();
        }
        super.update();
        updateCommands();
    }

    public final void handleInput() {
        // Lets each button process its input before the base screen does.
        for (int i1 = 0; i1 < buttons.size(); i1++) {
            Button button;
            (button = (Button) buttons.get(i1)).update();
        }
        super.handleInput();
    }
}
