/*
 * A stand-in for the game's server, which is not part of this project: a plain socket server
 * that keeps accounts and characters in memory and answers the client's requests from what they
 * carry. It speaks the client's framing: a command byte, the payload's length as an int, then the
 * payload. README.md keeps the table of the codes.
 * Start: java -cp target/classes server.GameServer [port]   (the port defaults to 19000)
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class GameServer implements Runnable {
    static class Account {
        String password;
        Hero hero;
    }

    static class Hero {
        short id;
        String name;
        byte headType;
        short headId;
        short hairId;
        short x = 240;
        short y = 200;
    }

    private final ServerSocket socket;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Hero> heroes = new HashMap<>();
    private short nextId = 1;

    public GameServer(int port) throws IOException {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 19000);
        System.out.println("stand-in server on port " + server.socket.getLocalPort());
        server.run();
    }

    public GameServer start() {
        new Thread(this).start();
        return this;
    }

    // Stops listening and closes every client's connection.
    public void stop() throws IOException {
        socket.close();
        synchronized (this) {
            for (Client client : clients)
                client.close();
        }
    }

    private final java.util.List<Client> clients = new java.util.ArrayList<>();

    public void run() {
        try {
            while (true) {
                Client client = new Client(socket.accept());
                synchronized (this) {
                    clients.add(client);
                }
                new Thread(client).start();
            }
        } catch (IOException e) {
            // stopped
        }
    }

    class Client implements Runnable {
        private final Socket connection;
        private final DataOutputStream output;
        private String account;

        Client(Socket connection) throws IOException {
            this.connection = connection;
            output = new DataOutputStream(connection.getOutputStream());
        }

        void close() {
            try {
                connection.close();
            } catch (IOException e) {
                // closed already
            }
        }

        public void run() {
            try {
                DataInputStream input = new DataInputStream(connection.getInputStream());
                while (true) {
                    byte command = input.readByte();
                    byte[] payload = new byte[input.readInt()];
                    input.readFully(payload);
                    DataInputStream request = new DataInputStream(new java.io.ByteArrayInputStream(payload));
                    synchronized (GameServer.this) {
                        handle(command, request);
                    }
                }
            } catch (IOException e) {
                synchronized (GameServer.this) {
                    clients.remove(this);
                }
                close();
            }
        }

        private void handle(byte command, DataInputStream request) throws IOException {
            switch (command) {
                case 1:
                    login(request.readUTF(), request.readUTF());
                    break;
                case 2:
                    send(-29, "Register", new String[] {"Account name", "Password"});
                    break;
                case 3:
                    String[] fields = new String[request.readByte()];
                    for (int i = 0; i < fields.length; i++)
                        fields[i] = request.readUTF();
                    register(fields);
                    break;
                case 4:
                    createHero(request.readUTF(), request.readByte(), request.readShort(), request.readShort());
                    break;
                case 13:
                    Hero walker = hero();
                    short toX = request.readShort();
                    short toY = request.readShort();
                    if (walker != null) {
                        walker.x = toX;
                        walker.y = toY;
                    }
                    break;
                default:
                    System.out.println("stand-in server: no request " + command);
            }
        }

        // The character of the account that logged in on this connection, or null.
        Hero hero() {
            Account owner = account == null ? null : accounts.get(account);
            return owner == null ? null : owner.hero;
        }

        private void login(String name, String password) throws IOException {
            Account found = accounts.get(name);
            if (found == null || !found.password.equals(password)) {
                send(-26, "Wrong account name or password.");
                return;
            }
            enter(name, found);
        }

        private void enter(String name, Account found) throws IOException {
            account = name;
            send(-101, name, found.password);
            if (found.hero == null)
                send(-2);
            else
                sendHero(found.hero);
        }

        private void register(String[] fields) throws IOException {
            if (fields.length < 2 || fields[0].length() == 0 || fields[1].length() == 0) {
                send(-26, "Name and password are required.");
            } else if (accounts.containsKey(fields[0])) {
                send(-26, "The account name " + fields[0] + " is taken.");
            } else {
                Account created = new Account();
                created.password = fields[1];
                accounts.put(fields[0], created);
                enter(fields[0], created);
            }
        }

        private void createHero(String name, byte headType, short headId, short hairId) throws IOException {
            Account owner = account == null ? null : accounts.get(account);
            if (owner == null || owner.hero != null) {
                send(-26, "Log in with an account that has no character.");
            } else if (name.length() == 0 || headType < 1 || headType > 5) {
                send(-26, "Choose a class and a name.");
            } else if (heroes.containsKey(name)) {
                send(-26, "The name " + name + " is taken.");
            } else {
                Hero hero = new Hero();
                hero.id = nextId++;
                hero.name = name;
                hero.headType = headType;
                hero.headId = headId;
                hero.hairId = hairId;
                heroes.put(name, hero);
                owner.hero = hero;
                sendHero(hero);
            }
        }

        private void sendHero(Hero hero) throws IOException {
            send(-24, hero.id, hero.name, hero.headType, hero.headId, hero.hairId, hero.x, hero.y);
        }

        // Writes one message: each value as the client reads it (Byte, Short, String, String[]).
        void send(int command, Object... values) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream payload = new DataOutputStream(bytes);
            for (Object value : values) {
                if (value instanceof Byte)
                    payload.writeByte((Byte) value);
                else if (value instanceof Short)
                    payload.writeShort((Short) value);
                else if (value instanceof Integer)
                    payload.writeInt((Integer) value);
                else if (value instanceof String)
                    payload.writeUTF((String) value);
                else {
                    String[] list = (String[]) value;
                    payload.writeByte(list.length);
                    for (String item : list)
                        payload.writeUTF(item);
                }
            }
            synchronized (output) {
                output.writeByte(command);
                output.writeInt(bytes.size());
                output.write(bytes.toByteArray());
                output.flush();
            }
        }
    }
}
