package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The connection to the game's server and the requests that the client sends on it. A message,
 * either way, is its command byte, the payload's length as an int, then the payload. The server's
 * address is the MIDlet's Server-Host and Server-Port properties. Packets that come in wait until
 * the game loop hands them to the handler, so that they are handled between two frames.
 */
public class NetworkClient implements Runnable {
    private static NetworkClient instance;

    public BaseNetworkHandler handler;

    private StreamConnection connection;

    private DataOutputStream output;

    // Requests sent before the connection opened, written once it is open.
    private ByteArrayOutputStream pending = new ByteArrayOutputStream();

    private ObjectList received = new ObjectList();

    // Connection events for the game loop: 1 opened, 2 failed, 3 closed.
    private ObjectList events = new ObjectList();

    private boolean connecting;

    private ByteArrayOutputStream bytes;

    public static NetworkClient getInstance() {
        if (instance == null)
            instance = new NetworkClient();
        return instance;
    }

    public static NetworkClient instance() { return getInstance(); }

    public boolean isConnected() {
        return output != null;
    }

    // Opens the connection unless it is open or opening.
    public synchronized void connect(BaseNetworkHandler handler) {
        this.handler = handler;
        if (connecting || output != null)
            return;
        connecting = true;
        new Thread(this).start();
    }

    public void run() {
        StreamConnection opened = null;
        // True once this thread's connection is the client's (connecting is then over).
        boolean joined = false;
        try {
            String address = "socket://" + GameMidlet.instance.getAppProperty("Server-Host") + ":" + GameMidlet.instance.getAppProperty("Server-Port");
            opened = (StreamConnection) Connector.open(address);
            DataInputStream input = opened.openDataInputStream();
            synchronized (this) {
                connection = opened;
                output = opened.openDataOutputStream();
                output.write(pending.toByteArray());
                output.flush();
                pending.reset();
                connecting = false;
                joined = true;
            }
            events.addElement(new Integer(1));
            while (true) {
                byte command = input.readByte();
                byte[] payload = new byte[input.readInt()];
                input.readFully(payload);
                received.addElement(new Packet(command, payload));
            }
        } catch (Exception e) {
            try {
                if (opened != null)
                    opened.close();
            } catch (IOException closed) {
                // closed already
            }
            synchronized (this) {
                boolean wasOpen = opened != null && connection == opened;
                if (!joined || wasOpen) {
                    connection = null;
                    output = null;
                    connecting = false;
                    pending.reset();
                    events.addElement(new Integer(wasOpen ? 3 : 2));
                }
            }
        }
    }

    // Called by the game loop each frame: hands on the connection events and the packets.
    public void update() {
        while (handler != null && events.size() > 0) {
            int event = ((Integer) events.elementAt(0)).intValue();
            events.removeElementAt(0);
            if (event == 1)
                handler.reset();
            else if (event == 2)
                handler.connect();
            else
                handler.disconnect();
        }
        while (handler != null && received.size() > 0) {
            Packet packet = (Packet) received.elementAt(0);
            received.removeElementAt(0);
            handler.dispatchPacket(packet);
        }
    }

    // Closes the connection and drops what it still had to hand on, without telling the handler.
    public synchronized void close() {
        try {
            if (connection != null)
                connection.close();
        } catch (IOException e) {
            // already closed
        }
        connection = null;
        output = null;
        received.removeAllElements();
        events.removeAllElements();
    }

    DataOutputStream begin() {
        bytes = new ByteArrayOutputStream();
        return new DataOutputStream(bytes);
    }

    synchronized void flush(int command) {
        byte[] payload = bytes.toByteArray();
        try {
            DataOutputStream out = output != null ? output : new DataOutputStream(pending);
            out.writeByte(command);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
        } catch (IOException e) {
            close();
            events.addElement(new Integer(3));
        }
    }

    public void login(String name, String password, int server) {
        try {
            DataOutputStream out = begin();
            out.writeUTF(name);
            out.writeUTF(password);
            out.writeByte(server);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(1);
    }

    // Asks for the form that registers a new account.
    public void requestRegisterForm() {
        begin();
        flush(2);
    }

    // Sends the filled fields of a form that the server sent, and the server chosen on the title.
    public void submitForm(String[] fields) {
        try {
            DataOutputStream out = begin();
            out.writeByte(fields.length);
            for (int i = 0; i < fields.length; i++)
                out.writeUTF(fields[i]);
            out.writeByte(Game.serverIndex);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(3);
    }

    public void createCharacter(String name, byte headType, short headId, short hairId) {
        try {
            DataOutputStream out = begin();
            out.writeUTF(name);
            out.writeByte(headType);
            out.writeShort(headId);
            out.writeShort(hairId);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(4);
    }

    // Answers a question of the server's (the dialog's choice).
    public void sendChoice(byte value) {
        try {
            begin().writeByte(value);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(6);
    }

    // Leaves the world and the account.
    public void logout() {
        begin();
        flush(7);
    }

    // Puts the chosen entry into the slot of the panel that listed it.
    public void sendTarget(short id, short slot) {
        try {
            DataOutputStream out = begin();
            out.writeShort(id);
            out.writeShort(slot);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(8);
    }

    // Takes the quest of the dialog (kind 2), or the item on the ground of that type (3, 4, 7) and
    // id.
    public void sendItemRequest(byte kind, short id) {
        try {
            DataOutputStream out = begin();
            out.writeByte(kind);
            out.writeShort(id);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(9);
    }

    // Buys the shop's item (kind 0).
    public void sendShopRequest(byte kind, short id) {
        try {
            DataOutputStream out = begin();
            out.writeByte(kind);
            out.writeShort(id);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(10);
    }

    // Accepts another player's request.
    public void sendAccept(int requestId) {
        try {
            begin().writeInt(requestId);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(11);
    }

    // Asks where an object that went out of view is now.
    public void requestSync(short id) {
        try {
            begin().writeShort(id);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(12);
    }

    // Tells the server where the local player walks to.
    public void sendPosition(short x, short y) {
        try {
            DataOutputStream out = begin();
            out.writeShort(x);
            out.writeShort(y);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(13);
    }

    // Attacks the monster (or, on a PvP map, the player) with the basic skill (0) or the class's (1).
    public void sendAttack(short id, byte skill) {
        try {
            DataOutputStream out = begin();
            out.writeShort(id);
            out.writeByte(skill);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(14);
    }

    // The same request under the names that the windows send it by: send, sendText, and the forms
    // with no name or no id.
    public void send(byte action, String name, int id, byte value) {
        sendRequest(action, name, id, value);
    }

    public void sendText(byte action, String name, short id, byte value) {
        sendRequest(action, name, id, value);
    }

    public void send(byte action, short id) {
        sendRequest(action, "", id, (byte) 0);
    }

    public void sendRequest(byte action, short id) {
        sendRequest(action, "", id, (byte) 0);
    }

    public void send(byte action) {
        sendRequest(action, "", 0, (byte) 0);
    }

    public void send(byte action, String text) {
        sendRequest(action, text, 0, (byte) 0);
    }

    public void flag(byte action, byte value) {
        sendRequest(action, "", 0, value);
    }

    // A request about another player (the menu's choice), with its name and id.
    public void sendRequest(byte action, String name, int id, byte value) {
        try {
            DataOutputStream out = begin();
            out.writeByte(action);
            out.writeUTF(name);
            out.writeInt(id);
            out.writeByte(value);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(15);
    }

    // A chat line: to every character for an empty name, else to the character of that name.
    public void sendChat(String name, String text) {
        try {
            DataOutputStream out = begin();
            out.writeUTF(name);
            out.writeUTF(text);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(17);
    }

    // A quest action at the NPC of that name: 1 takes the quest, 4 hands it in.
    public void sendAction(byte action, String npcName) {
        try {
            DataOutputStream out = begin();
            out.writeByte(action);
            out.writeUTF(npcName);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(16);
        // The tutorial's step that asks to finish the quest is done, once.
        if (action == 4 && GameScreen.targetIndex == 13) {
            MenuButton.handleBack(true);
            GameScreen.targetIndex = -1;
        }
    }
    // Uses the bag's item of that key and kind (equipment is put on).
    public void sendInfo(short key, byte kind) {
        try {
            DataOutputStream out = begin();
            out.writeShort(key);
            out.writeByte(kind);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(18);
    }

    // Sells (op 0) or throws away (op 1) that many of the bag's item.
    public void sendSell(byte op, short key, byte kind, short count) {
        try {
            DataOutputStream out = begin();
            out.writeByte(op);
            out.writeShort(key);
            out.writeByte(kind);
            out.writeShort(count);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(19);
    }

    // Sells one of the bag's item of that key.
    public void sendSellItem(short key) {
        try {
            begin().writeShort(key);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(20);
    }

    // Moves that many of the item between the bag and the crew's bag (op 1).
    public void sendOrder(byte op, short key, byte kind, int count) {
        try {
            DataOutputStream out = begin();
            out.writeByte(op);
            out.writeShort(key);
            out.writeByte(kind);
            out.writeInt(count);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(21);
    }

    public void sendDrop(byte op, short key, byte value) {
        try {
            DataOutputStream out = begin();
            out.writeByte(op);
            out.writeShort(key);
            out.writeByte(value);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(22);
    }

    // Puts that many of the item on the market's stock of its owner (op 10).
    public void sendStockChange(byte op, short owner, short key, byte kind, short count) {
        try {
            DataOutputStream out = begin();
            out.writeByte(op);
            out.writeShort(owner);
            out.writeShort(key);
            out.writeByte(kind);
            out.writeShort(count);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(23);
    }

    // Turns an item on (1) or off (0), or moves it (sendMove), by its item or key.
    public void sendUse(byte op, byte on, int id) {
        try {
            DataOutputStream out = begin();
            out.writeByte(op);
            out.writeByte(on);
            out.writeShort(id);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(24);
    }

    public void sendMove(byte op, byte on, short key) {
        try {
            DataOutputStream out = begin();
            out.writeByte(op);
            out.writeByte(on);
            out.writeShort(key);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(25);
    }

    // Adds that many stat points to the attribute.
    public void sendPurchase(byte attribute, short count) {
        try {
            DataOutputStream out = begin();
            out.writeByte(attribute);
            out.writeShort(count);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(26);
        // The tutorial's step that asks to add the points is done.
        if (GameScreen.targetIndex == 16)
            MenuButton.handleBack(true);
    }

    // Raises the skill by that many levels.
    public void learnSkill(short skill, short count) {
        try {
            DataOutputStream out = begin();
            out.writeShort(skill);
            out.writeShort(count);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(27);
    }

    // An item command about another player's item (op 1: take it).
    public void sendItemCommand(byte op, short id, byte value) {
        try {
            DataOutputStream out = begin();
            out.writeByte(op);
            out.writeShort(id);
            out.writeByte(value);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(28);
    }

    // A party request (op 1 kick the member of that id, 2 leave the party).
    public void requestAction(byte op, int id) {
        try {
            DataOutputStream out = begin();
            out.writeByte(op);
            out.writeInt(id);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(29);
    }

    // The challenge list (op 0), or a choice in it (op 1: ready, with the bet).
    public void sendSelect(byte op, short value) {
        try {
            DataOutputStream out = begin();
            out.writeByte(op);
            out.writeShort(value);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(30);
    }

    // The card of the member of that id, as Information asks it by name.
    public void requestDetails(short id) {
        sendRequest((byte) 23, "", id, (byte) 0);
    }

    // The crafting panel's choice (0 or 1) on the panel of that type.
    public void sendCraftChoice(byte type, byte choice) {
        sendBytes(40, type, choice);
    }

    // The picture of fourteen pieces' choice (0 or 1).
    public void sendRewardChoice(byte choice) {
        try {
            begin().writeByte(choice);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(41);
    }

    // The tile grid's choice of the tile at that index (op 0).
    public void sendTileChoice(byte op, byte index) {
        sendBytes(42, op, index);
    }

    // Uses the tile at that index (op 1) from the slot (-1: none), that many times.
    public void sendTileUse(byte op, byte slot, short index, byte kind, short count) {
        sendCounted(43, op, slot, index, kind, count);
    }

    // A request of the market's page (ItemTradeScreen): op (9 load, 8 refresh, 0 buy, 5 get, 6 stop
    // selling, 11 exchange), the page's trade type, the listing's id, its kind and a count.
    public void sendTrade(byte op, byte type, short id, byte kind, short count) {
        sendCounted(46, op, type, id, kind, count);
    }

    // A milestone reward (op 1: take it), by its id.
    public void sendItemCommand(byte op, byte id) {
        sendBytes(44, op, id);
    }

    // A daily achievement, by its row (op 1: take its reward).
    public void sendArchiveRequest(byte row, byte op) {
        sendBytes(45, row, op);
    }

    // The merge screen's request (47): op 1 combines the recipe of that result (id, kind) count
    // times, op 4 (all else 0) is done with the result; kind is the screen's (1).
    public void sendCombine(byte kind, byte op, short id, byte type, short count) {
        sendCounted(47, kind, op, id, type, count);
    }

    // The dice table's requests (48): the table, the op (0 the result was shown, 2 the round's
    // result, 3 the amounts; 1 a bet, sendBet), and a bet's amount, side (1 over, 0 under) and
    // whether it is a preset (1) or an amount typed in (0).
    public void sendBet(byte table, byte op, int amount, byte side, byte preset) {
        try {
            DataOutputStream out = begin();
            out.writeByte(table);
            out.writeByte(op);
            out.writeInt(amount);
            out.writeByte(side);
            out.writeByte(preset);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(48);
    }

    public void sendRequest(byte table, byte op) {
        sendBet(table, op, 0, (byte) -1, (byte) 0);
    }

    // The upgrade screen's requests (UpgradeScreen): an upgrade (50), a merge (51), an upgrade by
    // amounts (52), each with an op (1 start, 2 start again with the param, 4 put the main item
    // in, 5 a material, 6 a charm, 14 a protection, 8 the screen's extra) and the item's key; a
    // combine (53, op 20) and an enchant (54).
    public void sendUpgrade(byte op, short key, byte value) {
        sendUpgradeRequest(50, op, key, value, (byte) 0);
    }

    public void sendMerge(byte op, short key, byte mode, byte amount) {
        sendUpgradeRequest(51, op, key, mode, amount);
    }

    public void sendUpgradeAmount(byte op, short key, byte mode, byte amount) {
        sendUpgradeRequest(52, op, key, mode, amount);
    }

    private void sendUpgradeRequest(int command, byte op, short key, byte mode, byte amount) {
        try {
            DataOutputStream out = begin();
            out.writeByte(op);
            out.writeShort(key);
            out.writeByte(mode);
            out.writeByte(amount);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(command);
    }

    public void sendItemAction(byte op, short key, byte kind, short value) {
        try {
            DataOutputStream out = begin();
            out.writeByte(op);
            out.writeShort(key);
            out.writeByte(kind);
            out.writeShort(value);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(53);
    }

    public void sendEnchant(byte type, byte op, short key, byte kind, short value) {
        sendCounted(54, type, op, key, kind, value);
    }

    // A request of two bytes (40, 42, 44, 45).
    private void sendBytes(int command, byte first, byte second) {
        try {
            DataOutputStream out = begin();
            out.writeByte(first);
            out.writeByte(second);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(command);
    }

    // A request of two bytes, a short, a byte and a short (43, 46, 47, 54).
    private void sendCounted(int command, byte first, byte second, short id, byte kind, short count) {
        try {
            DataOutputStream out = begin();
            out.writeByte(first);
            out.writeByte(second);
            out.writeShort(id);
            out.writeByte(kind);
            out.writeShort(count);
        } catch (IOException e) {
            // writes to memory do not fail
        }
        flush(command);
    }
}
