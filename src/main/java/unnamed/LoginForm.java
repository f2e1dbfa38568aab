package unnamed;

/** The form with the account's name and password that the title screen's buttons open. */
public class LoginForm extends BaseScreen {
    public TextField userField;

    public TextField passwordField;

    private ObjectList buttons = new ObjectList();

    private int focusIndex;

    public LoginForm() {
        int left = Screen.centerX - 60;
        userField = new TextField(left, Screen.centerY - 40, 120);
        userField.setLabel(Strings.emailOrPhone);
        passwordField = new TextField(left, Screen.centerY, 120);
        passwordField.setLabel(Strings.passwordLabel);
        passwordField.constraints = javax.microedition.lcdui.TextField.PASSWORD;
        buttons.add(userField.actionButton);
        buttons.add(passwordField.actionButton);
        addButton(Strings.back, 2, Screen.centerX, Screen.height - 20);
    }

    private void addButton(String label, int action, int x, int y) {
        Button button = new Button(label, action, this);
        button.place(x, y, null, label);
        button.measure();
        buttons.add(button);
    }

    // Fills the fields and, with show, shows the form.
    public void open(boolean show, byte mode, String user, String password) {
        userField.setText(user);
        passwordField.setText(password);
        if (show)
            show();
    }

    public void show() {
        focusIndex = 0;
        super.show();
    }

    public void performAction(int action, int index) {
        if (action == 2)
            Game.loginScreen.show();
    }

    public void update() {
        if (Game.isKeyDown(1)) {
            Game.consumeKey(1);
            focusIndex--;
        } else if (Game.isKeyDown(3)) {
            Game.consumeKey(3);
            focusIndex++;
        }
        focusIndex = wrapIndex(focusIndex, buttons.size() - 1, false);
        for (int i = 0; i < buttons.size(); i++)
            ((Button) buttons.get(i)).focused = Game.useKeys() && i == focusIndex;
        if (Game.keys[5]) {
            Game.clearKey(5);
            ((Button) buttons.get(focusIndex)).press();
        }
    }

    public void handleInput() {
        for (int i = 0; i < buttons.size(); i++)
            ((Button) buttons.get(i)).handleInput();
    }

    public void draw(Graphics g) {
        if (Game.backdrop != null)
            Game.backdrop.drawFar(g);
        g.setColor(0xFFFFFF);
        g.drawString(Strings.loginTitle, Screen.centerX, 4, 17);
        userField.draw(g);
        passwordField.draw(g);
        for (int i = 2; i < buttons.size(); i++) {
            Button button = (Button) buttons.get(i);
            button.draw(g, button.x, button.y);
        }
    }
}
