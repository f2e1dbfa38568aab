package unnamed;

import javax.microedition.rms.RecordStore;

/** Starts the program once in the emulator, headless in the test JVM, and drives its canvas. */
public class Phone {
    private static boolean started;

    // Starts the phone once; the program's classes load inside the emulator that it starts.
    static synchronized void start() {
        if (started)
            return;
        started = true;
        org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "unnamed.GameMidlet", "--propertiesjad", "client.jad"});
        waitFor(() -> Game.running);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    // Waits up to thirty seconds for the condition, then fails.
    static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                if (condition.holds())
                    return;
            } catch (Exception e) {
                // not yet
            }
            if (System.currentTimeMillis() > end)
                throw new AssertionError("the program did not get there in time");
            frames(1);
        }
    }

    static void frames(int count) {
        try {
            Thread.sleep(60L * count);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    // Presses a key and lets two frames at least take it, so that two presses never fall in one.
    static void key(int keyCode) {
        int frame = Game.frameCounter;
        Game.instance.keyPressed(keyCode);
        frames(3);
        waitFor(() -> Game.frameCounter >= frame + 2);
    }

    static void tap(int x, int y) {
        Game.instance.pointerPressed(x, y);
        frames(2);
        Game.instance.pointerReleased(x, y);
        frames(1);
    }

    static void tap(Button button) {
        tap(button.x, button.y);
    }

    static void saveRecord(String name, byte[] data) throws Exception {
        deleteRecord(name);
        RecordStore store = RecordStore.openRecordStore(name, true);
        store.addRecord(data, 0, data.length);
        store.closeRecordStore();
    }

    static void deleteRecord(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
            // there was none
        }
    }

    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    // The stand-in server on the port of client.jad, once the last test's connections let go of it.
    static server.GameServer server() {
        server.GameServer[] started = new server.GameServer[1];
        waitFor(() -> (started[0] = new server.GameServer(19000).start()) != null);
        return started[0];
    }

    // Registers an account through the server's form; the character creation opens.
    static void newAccount(String name) {
        Game.loginForm.performAction(1, 0);
        waitFor(() -> Game.currentScreen == Game.accountForm);
        LoginScreen.accountList.inputs[0].setText(name);
        LoginScreen.accountList.inputs[1].setText("pw");
        LoginScreen.backButton.press();
        waitFor(() -> Game.currentScreen == CharCreateScreen.instance);
    }

    static void createCharacter(String name) throws Exception {
        ((TextField) field(CharCreateScreen.instance, "input")).setText(name);
        CharCreateScreen.instance.performAction(0, 0);
    }

    // A new character is welcomed by the tutorial: closes the welcome and skips the guide.
    static void skipTutorial() {
        waitFor(() -> Game.popup != null);
        ((Button) Game.popup.buttons.elementAt(0)).press();
        waitFor(() -> Game.popup != null && Game.popup.buttons.size() == 2);
        ((Button) Game.popup.buttons.elementAt(1)).press();
    }
}
