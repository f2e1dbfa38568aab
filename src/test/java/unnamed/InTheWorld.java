package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import org.junit.After;
import org.junit.Before;

/** Tests that start in the world with a new character, and a second client beside it. */
public abstract class InTheWorld extends WithServer {


    protected Socket other;

    @org.junit.Rule
    public org.junit.rules.TestName test = new org.junit.rules.TestName();

    @Before
    public void enterTheWorld() throws Exception {
        // On the first server of the title's list: the ordinary map.
        Game.serverIndex = 0;
        Phone.newAccount("jan");
        Phone.createCharacter("Usopp");
        Phone.waitFor(() -> Game.currentScreen instanceof GameScreen);
        Phone.waitFor(() -> Game.popup != null);
        if (!test.getMethodName().contains("utorial"))
            Phone.skipTutorial();
    }

    @After
    public void closeSecondClient() throws Exception {
        if (other != null)
            other.close();
    }

    // A second client, speaking the protocol: registers, creates a character and sends requests.
    protected DataInputStream secondClient(String name) throws Exception {
        other = new Socket(java.net.InetAddress.getLoopbackAddress(), 19000);
        other.setSoTimeout(10000);
        send(3, name, "pw");
        send(4, name);
        return new DataInputStream(other.getInputStream());
    }

    // Writes a line to everyone in the chat window (a line that begins with / asks the stand-in
    // for a window).
    protected static void write(String line) {
        Phone.key(javax.microedition.lcdui.Canvas.KEY_STAR);
        Widget world = Game.chatScreen.selectedTab;
        world.inputPanel.field.setText(line);
        Phone.tap(world.inputPanel.sendButton);
    }

    // Presses the bar's entry of that row (from the world).
    protected static void bar(int entry) {
        Phone.key(-6);
        Phone.waitFor(() -> Game.popup != null);
        Phone.tap((Button) Game.popup.buttons.elementAt(entry));
    }

    // The text of the dialog shown, its wrapped lines joined again (null: none).
    protected static String shown() {
        if (Game.dialog == null)
            return null;
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < Game.dialog.lines.length; i++)
            text.append(i > 0 ? " " : "").append(Game.dialog.lines[i].trim());
        return text.toString();
    }

    // The bag's item of that name, or null.
    protected static Entry item(String name) {
        for (int i = 0; i < Player2.inventory.size(); i++)
            if (((Entry) Player2.inventory.elementAt(i)).name.equals(name))
                return (Entry) Player2.inventory.elementAt(i);
        return null;
    }

    // Taps the other character of that name in the world, once it is there: its menu opens.
    protected static Actor2 tapPlayer(String name) {
        Actor2[] found = new Actor2[1];
        Phone.waitFor(() -> {
            for (int i = 0; i < GameScreen.players.size(); i++)
                if (name.equals(((Actor2) GameScreen.players.elementAt(i)).playerName))
                    found[0] = (Actor2) GameScreen.players.elementAt(i);
            return found[0] != null;
        });
        Phone.tap(found[0].x - Camera.originX, found[0].y - 12 - Camera.originY);
        return found[0];
    }

    // Presses the button of that label in the menu or dialog shown (long labels side by side
    // overlap, so a tap could take its neighbour).
    protected static void press(String label) {
        Phone.waitFor(() -> Game.popup != null || Game.dialog != null);
        ResultDialog shown = Game.popup != null ? Game.popup : Game.dialog;
        for (int i = 0; i < shown.buttons.size(); i++)
            if (((Button) shown.buttons.elementAt(i)).label.equals(label)) {
                ((Button) shown.buttons.elementAt(i)).press();
                Phone.frames(3);
                return;
            }
        throw new AssertionError("no " + label + " in " + String.join(" ", shown.lines));
    }

    // The second client says yes to the request that it is sent (27) by the sender.
    protected void accept(DataInputStream in, String sender) throws Exception {
        DataInputStream request = readUntil(in, 27);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(7);
        out.writeUTF(sender);
        out.writeInt(request.readShort());
        out.writeByte(0);
        sendRaw(15, bytes.toByteArray());
    }

    protected void send(int command, String... texts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (command == 3)
            out.writeByte(texts.length);
        for (String text : texts)
            out.writeUTF(text);
        // A login (1) is on the third server (2): the PvP map.
        if (command == 1)
            out.writeByte(2);
        if (command == 4) {
            out.writeByte(2);
            out.writeShort(0);
            out.writeShort(24);
        }
        sendRaw(command, bytes.toByteArray());
    }

    protected void sendRaw(int command, byte[] payload) throws Exception {
        DataOutputStream out = new DataOutputStream(other.getOutputStream());
        out.writeByte(command);
        out.writeInt(payload.length);
        out.write(payload);
        out.flush();
    }

    // Reads the second client's messages up to the first of that command: its payload.
    protected static DataInputStream readUntil(DataInputStream in, int command) throws Exception {
        while (true) {
            byte read = in.readByte();
            byte[] payload = new byte[in.readInt()];
            in.readFully(payload);
            if (read == command)
                return new DataInputStream(new java.io.ByteArrayInputStream(payload));
        }
    }
}
