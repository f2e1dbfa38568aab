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

    static class Monster {
        short id;
        short x;
        short y;
        int hp = 30;
        boolean aggressive;
        // The super boss (group 1, tier 2), which the boss follower looks for.
        boolean boss;
        long readyAt;
    }

    // An item of a bag or an equipment slot. For equipment, slot and level are both its slot.
    static class Item {
        short key;
        short itemId;
        byte kind;
        byte slot;
        byte state;
        byte tier;
        byte bonus;
        short count;
        String name;

        Item(short key, int itemId, int kind, int slot, int state, int bonus, int count, String name) {
            this.key = key;
            this.itemId = (short) itemId;
            this.kind = (byte) kind;
            this.slot = (byte) slot;
            this.state = (byte) state;
            this.tier = (byte) (10 * slot);
            this.bonus = (byte) bonus;
            this.count = (short) count;
            this.name = name;
        }

        Object[] fields() {
            return new Object[] {key, itemId, kind, slot, slot, state, tier, bonus, 0, count, name};
        }
    }

    // What a sale brings: a usable item's count times SELL_RATE; equipment 30 plus (quality x 2 +
    // tier / 10 + 1) times SELL_RATE_LOW, at most SELL_CAP_LOW (the client's rates, sent with the bag).
    static final short SELL_RATE = 5;
    static final short SELL_RATE_LOW = 10;
    static final short SELL_CAP_LOW = 120;
    // The attributes, the value each gives (name, then per level) and the highest level.
    static final String[] ATTRIBUTES = {"Strength", "Defense", "Vitality", "Intelligence", "Agility"};
    static final String[] VALUES = {"Attack", "Armor", "Max HP", "Max MP", "Dodge"};
    static final int[] PER_LEVEL = {2, 2, 10, 5, 1};
    static final int MAX_LEVEL = 80;

    // The skills: the class's attack (its id by class, SKILLS), a second attack and a support skill;
    // their ids, types (1 attack, 2 support) and the highest level.
    static final String[] SKILL_NAMES = {"Strike", "Whirl", "Guard"};
    static final short[] SKILL_IDS = {0, 40, 41};
    static final byte[] SKILL_TYPES = {1, 1, 2};
    static final int MAX_SKILL_LEVEL = 10;

    // What a potion gives back.
    static final int POTION = 30;

    static class Hero {
        Client online;
        short id;
        String name;
        byte headType;
        short headId;
        short hairId;
        short x = 240;
        short y = 200;
        // A new character starts a little hurt, so that a potion shows.
        int hp = 70;
        // The tutorial's step: 0 for a new character, -1 once it is over; whether the bubble of the
        // quest taken (14, option 1) was sent: it comes once.
        int tutorial;
        boolean questBubbleSent;
        // The repeat quest of the Quest Master: 0 offered, 1 hunting, 2 to hand in; its kills.
        int quest;
        int kills;
        int bread = 5;
        int bagSize = 20;
        int mp = 20;
        // Unspent stat points and the level of each attribute (Strength, Defense, Vitality,
        // Intelligence, Agility).
        int points = 12;
        final int[] attributes = {5, 5, 5, 5, 5};
        // Unspent skill points and the level of each skill (SKILL_NAMES; the first is the class's).
        // Its friends (by name), its role in the crew (-1 none, 0 captain, 3 member) and the
        // requests it was sent that wait for its answer (id -> sender).
        final java.util.Set<String> friends = new java.util.TreeSet<>();
        int crewRole = -1;
        final Map<Short, String> requests = new HashMap<>();
        // The kind of each of those requests (the action that sent it), and the party it is in:
        // its leader's id (its own when it leads, or is alone).
        final Map<Short, Byte> requestKinds = new HashMap<>();
        short party;
        // The map it is on (1, or the PvP map).
        short map = 1;
        // The challenge list: the bet it waits with (in thousands) and its state there (1 it
        // waits for an opponent, 2 it is matched); whether it asked for the list or was matched.
        int bet = 5;
        byte duel = 1;
        boolean duelList;
        int skillPoints = 3;
        final int[] skillLevels = {1, 0, 1};
        int money = startingMoney;
        // The end of the dice round that its table was opened for.
        long tableRound;
        // The materials put into the chest: how many of each kind.
        final Map<Byte, Integer> chest = new java.util.TreeMap<>();
        short nextKey = 1;
        final java.util.List<Item> bag = new java.util.ArrayList<>();
        final Map<Byte, Item> worn = new java.util.TreeMap<>();

        // A new character's things: potions, some equipment in the bag and on.
        {
            bag.add(new Item(nextKey++, 1, 4, 0, 0, 0, 5, "Red potion"));
            bag.add(new Item(nextKey++, 2, 8, 0, 0, 0, 5, "Blue potion"));
            bag.add(new Item(nextKey++, 10, 3, 0, 1, 5, 1, "Sword"));
            bag.add(new Item(nextKey++, 11, 3, 2, 0, 0, 1, "Hat"));
            bag.add(new Item(nextKey++, 12, 3, 3, 0, 0, 1, "Boots"));
            bag.add(new Item(nextKey++, 13, 3, 1, 2, 0, 1, "Coat"));
            bag.add(new Item(nextKey++, 30, 5, 0, 0, 0, 10, "Gift box"));
            bag.add(new Item(nextKey++, 31, 7, 0, 0, 0, 3, "Herb"));
            bag.add(new Item(nextKey++, 32, 9, 0, 0, 0, 2, "Mosaic stone"));
            bag.add(new Item(nextKey++, 33, 6, 0, 0, 0, 1, "Revive"));
            Item knife = new Item(nextKey++, 14, 3, 0, 0, 2, 1, "Knife");
            worn.put(knife.slot, knife);
        }

        Item find(short key) {
            for (Item item : bag)
                if (item.key == key)
                    return item;
            return null;
        }

        // The picture of fourteen pieces: which of its twelve pieces it holds (a new character
        // holds the first ten); the area of the map it is in.
        final byte[] pieces = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0};
        int area;
        // The crabs it has defeated (a ruby each for the milestones) and the lines it has written
        // to everyone; the milestone rewards (MILESTONES) and the daily achievements (DAILY) it
        // has taken.
        int crabs;
        int lines;
        final java.util.Set<Integer> milestonesTaken = new java.util.TreeSet<>();
        final java.util.Set<Integer> dailyTaken = new java.util.TreeSet<>();
    }

    // The milestone rewards: the rubies that reach each, and the Beri it gives. The daily
    // achievements: title, what it needs (entering the world, lines written to everyone, crabs
    // defeated), the Beri it gives, and the one taken before it unlocks (-1 none).
    static final int[] MILESTONES = {1, 3, 5};
    static final int[] MILESTONE_BERI = {100, 300, 500};
    static final String[] DAILY = {"Enter the world", "Write in the chat", "Defeat 2 crabs", "Defeat 5 crabs"};
    static final int[] DAILY_NEED = {1, 1, 2, 5};
    static final int[] DAILY_BERI = {50, 80, 100, 200};
    static final int[] DAILY_UNLOCKED_BY = {-1, -1, -1, 2};

    // The quest's NPC, what it asks (two crabs) and where it stands.
    static final short NPC_ID = 600;
    static final String NPC_NAME = "Quest Master";
    static final short NPC_X = 360;
    static final short NPC_Y = 150;
    static final String QUEST_TARGET = "Crab";
    static final int QUEST_KILLS = 2;
    private short nextMonsterId = 500;
    // The skill each class casts on the attack key, and the aggressive monster's boss action.
    static final short[] SKILLS = {16, 25, 26};
    static final short BOSS_ACTION = 282;
    // The basic skill's action and damage; the super boss, its name (with its level) and place;
    // the server of the list (its index) whose characters are on the PvP map, in two teams.
    static final short BASIC_ACTION = 1;
    static final int BASIC_DAMAGE = 5;
    static final String SUPER_BOSS = "Super Boss 10";
    static final short PVP_MAP = 157;
    static final int PVP_SERVER = 2;
    static final int BOSS_DAMAGE = 6;
    static final long BOSS_PAUSE = 5000;

    private final ServerSocket socket;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Hero> heroes = new HashMap<>();
    private short nextId = 1;
    // The one crew: its name, level, experience, stat points, six stats (at most MAX_CREW_STAT)
    // and announcement; the ids of the requests.
    static final String CREW = "Straw Hats";
    static final int MAX_CREW_STAT = 10;
    // The crafting panel's type, its rows (a Herb and a Mosaic stone, three of each, then the
    // Gift Chest they make), the Gift box that a missing part or piece is exchanged for; the
    // map's areas.
    static final byte CRAFT_TYPE = 4;
    static final short GIFT_BOX = 30;
    static final short CHEST = 34;
    static final short[][] CRAFT = {{31, 2, -50, -20, 3, 3, 0, 14}, {32, 2, 50, -20, 3, 3, 0, 14}, {CHEST, 1, 0, 30, 3, -1, 0, 0}};
    static final int AREAS = 6;
    private int crewLevel = 1;
    private int crewExperience = 100;
    private int crewStatPoints = 3;
    private final int[] crewStats = {1, 1, 1, 1, 1, 1};
    private String crewDescription = "";
    private short nextRequest = 1;
    private final java.util.List<Monster> monsters = new java.util.ArrayList<>();
    // The items on the ground, as -28 carries them: id, type (the kind: 4, a Red potion), the
    // pick-up class (5), x, y.
    private final java.util.List<Object[]> ground = new java.util.ArrayList<>();

    {
        // A few monsters round the place where characters start.
        short[][] spots = {{330, 200}, {400, 300}, {180, 330}};
        for (int i = 0; i < spots.length; i++)
            monsters.add(spawn(spots[i][0], spots[i][1], i == 0));
    }

    private Monster spawn(short x, short y, boolean aggressive) {
        Monster monster = new Monster();
        monster.id = nextMonsterId++;
        monster.x = x;
        monster.y = y;
        monster.aggressive = aggressive;
        return monster;
    }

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
        if (rounds != null)
            rounds.cancel();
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

    // The market: each listing's id, seller, item (a count of it; Beri is key 0, kind 4, counted in
    // millions), page (its trade type), price, status (1 selling, 2 sold, 3 stopped or expired)
    // and when its sale ends. A listing costs twice what the shop gives for it, Beri its worth.
    static class Listing {
        short id;
        Hero seller;
        Item item;
        byte type;
        int price;
        byte status = 1;
        long endsAt = System.currentTimeMillis() + SALE_TIME;
    }

    static final long SALE_TIME = 24 * 3600 * 1000L;
    static final int MILLION = 1000000;
    private final java.util.List<Listing> market = new java.util.ArrayList<>();
    private short nextListing = 1;

    class Client implements Runnable {
        private final Socket connection;
        private final DataOutputStream output;
        private String account;
        // The server of the list that the login or the new account chose.
        private int server;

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
                    Hero left = hero();
                    if (left != null && left.online == this) {
                        left.online = null;
                        broadcast(this, -19, (byte) 0, left.id);
                        broadcast(this, -19, (byte) 10, (short) (1000 + left.id));
                    }
                }
                close();
            }
        }

        // Sends a message to every other client whose character is in the world.
        void broadcast(Client from, int command, Object... values) {
            for (Hero other : heroes.values())
                if (other.online != null && other.online != from) {
                    try {
                        other.online.send(command, values);
                    } catch (IOException e) {
                        // that client is leaving
                    }
                }
        }

        private void handle(byte command, DataInputStream request) throws IOException {
            switch (command) {
                case 1:
                    login(request.readUTF(), request.readUTF(), request.available() > 0 ? request.readByte() : 0);
                    break;
                case 2:
                    send(-29, "Register", new String[] {"Account name", "Password"});
                    break;
                case 3:
                    String[] fields = new String[request.readByte()];
                    for (int i = 0; i < fields.length; i++)
                        fields[i] = request.readUTF();
                    server = request.available() > 0 ? request.readByte() : 0;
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
                        broadcast(this, -20, (byte) 0, walker.id, toX, toY);
                        // The guide's step 11 sends the character to the Quest Master: near it,
                        // the bubble of step 14 follows.
                        if (walker.tutorial == 11 && Math.abs(toX - NPC_X) <= 64 && Math.abs(toY - NPC_Y) <= 64) {
                            walker.tutorial = 14;
                            send(-7, (byte) 14, (byte) 0);
                        }
                        // An aggressive monster chases a character that comes within its reach.
                        for (Monster monster : monsters)
                            if (monster.aggressive && Math.abs(monster.x - toX) <= 60 && Math.abs(monster.y - toY) <= 60) {
                                send(-10, monster.id, walker.id);
                                // and strikes it with its boss action, once in BOSS_PAUSE ms.
                                if (System.currentTimeMillis() < monster.readyAt)
                                    continue;
                                monster.readyAt = System.currentTimeMillis() + BOSS_PAUSE;
                                walker.hp = Math.max(0, walker.hp - BOSS_DAMAGE);
                                Object[] cast = {(byte) 1, monster.id, BOSS_ACTION, (byte) 1, (byte) 0, walker.id, BOSS_DAMAGE, walker.hp};
                                send(-13, cast);
                                broadcast(this, -13, cast);
                            }
                    }
                    break;
                case 9:
                    pick(request.readByte(), request.readShort());
                    break;
                case 14:
                    attack(request.readShort(), request.available() > 0 ? request.readByte() : 1);
                    break;
                case 5:
                    // A tutorial step is done: the bubble that it names (the step, with the value as
                    // the bubble's option) follows.
                    byte step = request.readByte();
                    byte value = request.readByte();
                    if (hero() != null && hero().tutorial >= 0) {
                        hero().tutorial = step;
                        if (step > 0 && step <= 21)
                            send(-7, step, value);
                        else
                            hero().tutorial = -1;
                    }
                    break;
                case 18:
                case 8:
                    use(request.readShort());
                    break;
                case 26:
                    addPoints(request.readByte(), request.readShort());
                    break;
                case 27:
                    learn(request.readShort(), request.readShort());
                    break;
                case 19:
                    byte op = request.readByte();
                    short key = request.readShort();
                    request.readByte();
                    sell(op, key, request.readShort());
                    break;
                case 20:
                    // Opens one of the item: it goes, and what it held (a shell) comes into the bag.
                    Hero opener = hero();
                    Item box = opener == null ? null : opener.find(request.readShort());
                    if (box != null && opener.bag.size() < opener.bagSize) {
                        if (--box.count == 0)
                            opener.bag.remove(box);
                        opener.bag.add(new Item(opener.nextKey++, 20, 5, 0, 0, 0, 1, "Shell"));
                        sendBag(opener);
                    }
                    break;
                case 25:
                    // Op 5: every item of the kind goes from the bag into the chest.

                    byte move = request.readByte();
                    byte kind = request.readByte();
                    Hero owner = hero();
                    if (move == 5 && owner != null) {
                        for (Item item : new java.util.ArrayList<>(owner.bag))
                            if (item.kind == kind) {
                                owner.chest.merge(kind, (int) item.count, Integer::sum);
                                owner.bag.remove(item);
                            }
                        sendBag(owner);
                    }
                    break;
                case 16:
                    questAction(request.readByte(), request.readUTF());
                    break;
                case 7:
                    // The welcome is closed: the question whether to follow the guide.
                    if (hero() != null && hero().tutorial == 0)
                        send(-7, (byte) 18, (byte) 0);
                    break;
                case 15:
                    byte action = request.readByte();
                    String name = request.readUTF();
                    Hero asked = heroes.get(name);
                    int about = request.readInt();
                    for (Hero other : heroes.values())
                        if (asked == null && about != 0 && other.id == about)
                            asked = other;
                    byte choice = request.readByte();
                    if (hero() != null && crewRequest(action, name, about, choice))
                        break;
                    if (hero() != null && asked != null && action == 23)
                        sendCard(asked);
                    else if (hero() != null && asked != null && asked.online != null)
                        asked.online.send(-26, hero().name + " sent you a request (" + action + ").");
                    break;
                case 29:
                    // The party list: op 1 kicks the member of that id (by the leader), 2 leaves
                    // the party (a leader who leaves hands it to the next member).
                    byte partyOp = request.readByte();
                    int partyMember = request.readInt();
                    Hero leaver = hero();
                    short next = -1;
                    for (Hero other : heroes.values()) {
                        if (partyOp == 1 && other.id == partyMember && other != leaver && other.party == leaver.id)
                            other.party = other.id;
                        if (partyOp == 2 && leaver.party == leaver.id && other != leaver && other.party == leaver.id)
                            other.party = next = next < 0 ? other.id : next;
                    }
                    if (partyOp == 2)
                        leaver.party = leaver.id;
                    for (Hero other : heroes.values())
                        sendParty(other);
                    break;
                case 30:
                    // The challenge list (op 0), or ready (op 1) against the first other character
                    // that waits with that bet: both are matched, and the list is sent again to
                    // each character that asked for it or was matched.
                    byte duelOp = request.readByte();
                    short duelBet = request.readShort();
                    Hero challenger = hero();
                    challenger.duelList |= duelOp == 0;
                    for (Hero other : heroes.values())
                        if (duelOp == 1 && challenger.duel == 1 && other != challenger && other.online != null && other.duel == 1 && other.bet == duelBet) {
                            challenger.duel = other.duel = 2;
                            other.duelList = true;
                            challenger.bet = duelBet;
                            for (Hero fighter : new Hero[] {challenger, other})
                                fighter.online.send(-26, challenger.name + " and " + other.name + " fight for " + duelBet + "K.");
                        }
                    for (Hero other : heroes.values())
                        if (other.online != null && (duelOp == 1 && other.duelList || other == challenger))
                            other.online.sendDuels(other);
                    break;
                case 44:
                    takeMilestone(request.readByte(), request.readByte());
                    break;
                case 45:
                    takeDaily(request.readByte(), request.readByte());
                    break;
                case 17:
                    // A chat line: to every other character for an empty name, else to the one
                    // of that name, as a private line from its sender.
                    String to = request.readUTF();
                    String line = request.readUTF();
                    Hero reader = heroes.get(to);
                    if (hero() == null)
                        break;
                    if (to.length() == 0)
                        hero().lines++;
                    if (to.length() == 0 && line.startsWith("/"))
                        command(hero(), line.substring(1).trim().split(" +"));
                    else if (to.length() == 0)
                        broadcast(this, -4, (byte) 0, hero().name, line);
                    else if (reader != null && reader.online != null)
                        reader.online.send(-4, (byte) 1, hero().name, line);
                    break;
                case 40:
                    craft(request.readByte(), request.readByte());
                    break;
                case 41:
                    picture(request.readByte());
                    break;
                case 42:
                    request.readByte();
                    toArea(request.readByte(), "You are in area ");
                    break;
                case 43:
                    request.readByte();
                    request.readByte();
                    toArea(request.readShort(), "You teleport to area ");
                    break;
                case 23:
                    // The bag's listing on the market (op 10): owner (not read), key, kind, count.
                    if (request.readByte() == 10) {
                        request.readShort();
                        list(request.readShort(), request.readByte(), request.readShort());
                    }
                    break;
                case 46:
                    trade(request.readByte(), request.readByte(), request.readShort());
                    break;
                case 47:
                    request.readByte();
                    byte mergeOp = request.readByte();
                    short mergeId = request.readShort();
                    request.readByte();
                    combine(mergeOp, mergeId, request.readShort());
                    break;
                case 48:
                    request.readByte();
                    dice(request.readByte(), request.readInt(), request.readByte());
                    break;
                case 50:
                case 51:
                case 52:
                    // The upgrade screen: an upgrade, a merge, an upgrade by amounts.
                    upgradeRequest(request.readByte(), request.readShort(), request.readByte(), request.readByte());
                    break;
                case 53:
                    // The combine screen's combine (op 20).
                    if (request.readByte() == 20)
                        combine(request.readShort());
                    break;
                default:
                    System.out.println("stand-in server: no request " + command);
            }
        }

        // A line to everyone that begins with "/" asks the stand-in for a window that only the
        // server opens: its first word names it (README, "Windows the server opens").
        void command(Hero hero, String[] words) throws IOException {
            switch (words[0]) {
                case "craft":
                    sendCraft(hero);
                    break;
                case "picture":
                    sendPicture(hero);
                    break;
                case "tiles":
                    sendTiles(hero, words.length > 1 && words[1].equals("1") ? 1 : 0);
                    break;
                case "rewards":
                    sendMilestones(hero);
                    break;
                case "daily":
                    sendDaily(hero);
                    break;
                case "combine":
                    openCombine();
                    break;
                case "dice":
                    openTable(hero);
                    break;
                case "upgrade":
                    openUpgrade(hero, words.length > 1 && words[1].matches("\\d{1,2}") ? Byte.parseByte(words[1]) : 5);
                    break;
                default:
                    send(-26, "No window " + words[0] + ".");
            }
        }

        // The character of the account that logged in on this connection, or null.
        Hero hero() {
            Account owner = account == null ? null : accounts.get(account);
            return owner == null ? null : owner.hero;
        }

        private void login(String name, String password, int server) throws IOException {
            this.server = server;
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
                hero.id = hero.party = nextId++;
                hero.name = name;
                hero.headType = headType;
                hero.headId = headId;
                hero.hairId = hairId;
                heroes.put(name, hero);
                owner.hero = hero;
                sendHero(hero);
            }
        }

        // The character enters the world: it, then who and what is there, and the others see it.
        private void sendHero(Hero hero) throws IOException {
            hero.online = this;
            hero.map = server == PVP_SERVER ? PVP_MAP : 1;
            // The super boss comes back when a character enters and it is not there.
            if (monsters.stream().noneMatch(monster -> monster.boss)) {
                Monster boss = spawn((short) 600, (short) 200, false);
                boss.boss = true;
                boss.hp = 60;
                monsters.add(boss);
                broadcast(this, -15, boss.id, boss.x, boss.y, (short) 1, (byte) 0, (byte) 34, (byte) 0, (byte) 1, (byte) 0, (byte) 2, (short) 0, boss.hp, SUPER_BOSS);
            }
            send(-24, hero.id, hero.name, hero.headType, hero.headId, hero.hairId, hero.x, hero.y, hero.hp);
            for (Hero other : heroes.values())
                if (other != hero && other.online != null) {
                    send(-23, other.id, other.name, other.headType, other.headId, other.hairId, other.x, other.y, other.hp);
                    send(-11, (short) (1000 + other.id), other.id, (short) 1, (byte) 0);
                }
            send(-11, (short) (1000 + hero.id), hero.id, (short) 1, (byte) 0);
            if (hero.tutorial == 0)
                send(-7, (byte) 0, (byte) 0);
            for (Monster monster : monsters)
                sendMonster(this, monster);
            send(-6, NPC_ID, NPC_NAME, NPC_X, NPC_Y);
            for (Object[] drop : ground)
                send(-28, drop);
            sendQuest(hero);
            sendBag(hero);
            sendCrew(hero);
            sendParty(hero);
            appear(hero);
            broadcast(this, -11, (short) (1000 + hero.id), hero.id, (short) 1, (byte) 0);
        }

        // The others see the character (-23) in place of one they had (-19, as after a login again
        // or a revive); then the map (36) and the teams on it, to every character there.
        void appear(Hero hero) throws IOException {
            broadcast(this, -19, (byte) 0, hero.id);
            broadcast(this, -23, hero.id, hero.name, hero.headType, hero.headId, hero.hairId, hero.x, hero.y, hero.hp);
            java.util.List<Object> teams = new java.util.ArrayList<>(java.util.List.of(hero.map, (byte) 0));
            for (Hero other : heroes.values())
                if (other.online != null && other.map == hero.map)
                    teams.addAll(java.util.List.of(other.id, (byte) (hero.map == PVP_MAP ? team(other) : 0)));
            teams.set(1, (byte) ((teams.size() - 2) / 2));
            for (Hero other : heroes.values())
                if (other.online != null && other.map == hero.map)
                    other.online.send(36, teams.toArray());
        }

        void sendMonster(Client to, Monster monster) throws IOException {
            to.send(-15, monster.id, monster.x, monster.y, (short) 1, (byte) 0, (byte) 34, (byte) 0, (byte) (monster.boss ? 1 : 0), (byte) 0, (byte) (monster.boss ? 2 : 0), (short) 0, monster.hp,
                    monster.boss ? SUPER_BOSS : QUEST_TARGET);
        }

        // The team of a character on the PvP map: 1 or 2, by its id.
        int team(Hero hero) {
            return hero.id % 2 + 1;
        }

        // The character's quest list: its stock, then the one repeat quest at its step.
        void sendQuest(Hero hero) throws IOException {
            String[] part = {QUEST_TARGET};
            send(-5, (byte) hero.bread, (byte) hero.bagSize, (byte) hero.bag.size(), (byte) 1, (byte) (hero.quest == 0 ? 0 : hero.quest), NPC_ID, NPC_ID, NPC_NAME, 100,
                    (byte) (hero.quest == 0 ? 0 : 1), "Hunt " + QUEST_KILLS + " crabs", (byte) 1, QUEST_TARGET, (short) hero.kills, (short) QUEST_KILLS);
        }

        // 1 takes the quest, 4 hands it in when the bag has room for the reward.
        void questAction(byte action, String npc) throws IOException {
            Hero hero = hero();
            if (hero == null || !NPC_NAME.equals(npc))
                return;
            if (action == 1 && hero.quest == 0) {
                hero.quest = 1;
                hero.kills = 0;
                hero.bread--;
                if (hero.tutorial == 14 && !hero.questBubbleSent) {
                    hero.questBubbleSent = true;
                    send(-7, (byte) 14, (byte) 1);
                }
            } else if (action == 4 && hero.quest == 2) {
                if (hero.bagSize - hero.bag.size() < 2) {
                    send(-26, "Your bag is full.");
                    return;
                }
                hero.bag.add(new Item(hero.nextKey++, 20, 5, 0, 0, 0, 1, "Shell"));
                sendBag(hero);
                hero.quest = 0;
                send(-26, "New Quest: come back to " + NPC_NAME + ".");
            }
            sendQuest(hero);
        }

        // The bag (20): its size, the sale's rates, its items; then the character (21): hit points,
        // energy, what it wears (slot and item), its values and money.
        void sendBag(Hero hero) throws IOException {
            java.util.List<Object> values = new java.util.ArrayList<>(java.util.List.of((byte) hero.bagSize, SELL_RATE, SELL_RATE_LOW, SELL_CAP_LOW, (byte) hero.bag.size()));
            for (Item item : hero.bag)
                values.addAll(java.util.List.of(item.fields()));
            send(20, values.toArray());
            values = new java.util.ArrayList<>(java.util.List.of(hero.hp, 100, hero.mp, 50, (byte) hero.worn.size()));
            int bonus = 0;
            for (Item item : hero.worn.values()) {
                values.add(item.slot);
                values.addAll(java.util.List.of(item.fields()));
                bonus += item.bonus;
            }
            values.addAll(java.util.List.of((byte) 3, (short) (10 + bonus), (short) (5 + hero.headType), (short) hero.worn.size(), hero.money));
            send(21, values.toArray());
            // The stat points (22): unspent, each attribute with the value it gives, then the
            // character's values.
            values = new java.util.ArrayList<>(java.util.List.of((short) hero.points, (byte) ATTRIBUTES.length));
            for (int i = 0; i < ATTRIBUTES.length; i++)
                values.addAll(java.util.List.of(ATTRIBUTES[i], (byte) hero.attributes[i], (short) 0, (byte) 1, VALUES[i], hero.attributes[i] * PER_LEVEL[i]));
            values.add((byte) VALUES.length);
            for (int i = 0; i < VALUES.length; i++)
                values.addAll(java.util.List.of((byte) i, VALUES[i], hero.attributes[i] * PER_LEVEL[i]));
            send(22, values.toArray());
            // The skills (23).
            values = new java.util.ArrayList<>(java.util.List.of((short) hero.skillPoints, (byte) 2, (byte) MAX_SKILL_LEVEL, (byte) SKILL_NAMES.length));
            for (int i = 0; i < SKILL_NAMES.length; i++)
                values.addAll(java.util.List.of(skillId(hero, i), SKILL_NAMES[i], SKILL_TYPES[i] == 2 ? "Raises armor" : "", (byte) hero.skillLevels[i], (byte) 0, SKILL_TYPES[i], (short) 0, (short) 0, 0, 0));
            send(23, values.toArray());
        }

        short skillId(Hero hero, int skill) {
            return skill == 0 ? SKILLS[hero.headType % SKILLS.length] : SKILL_IDS[skill];
        }

        // Raises the skill by up to count levels, as many as there are points and fit below the
        // highest level.
        void learn(short id, short count) throws IOException {
            Hero hero = hero();
            for (int i = 0; hero != null && i < SKILL_NAMES.length; i++)
                if (skillId(hero, i) == id) {
                    int added = Math.max(0, Math.min(count, Math.min(hero.skillPoints, MAX_SKILL_LEVEL - hero.skillLevels[i])));
                    hero.skillLevels[i] += added;
                    hero.skillPoints -= added;
                    sendBag(hero);
                }
        }

        // The clan window's requests (15): invite to the crew (26, or 0 by id from the member card) or
        // as a friend (27) sends the
        // other a request (27); its answer, yes (7) or no (16, also a kick of a member by the
        // captain); the members (17 with id 0; with an id: leave the crew); the crew's stat point
        // on a stat (6), announcement (5) and level-up (13). True when the request was one of them.
        boolean crewRequest(byte action, String name, int about, byte value) throws IOException {
            Hero me = hero();
            Hero other = heroes.get(name);
            // The member card's invite (0) names the member by its id.
            for (Hero member : heroes.values())
                if (action == 0 && member.id == about)
                    other = member;
            if ((action == 26 || action == 27 || action == 0 || action == 20) && other != null && other.online != null) {
                short id = nextRequest++;
                other.requests.put(id, me.name);
                other.requestKinds.put(id, action);
                other.online.send(27, id, me.name, (action == 20 ? "invites you to the party" : action != 27 ? "invites you to the crew " + CREW : "asks to be your friend"), me.id);
            } else if ((action == 7 || action == 16) && me.requests.get((short) about) != null && me.requests.get((short) about).equals(name)) {
                me.requests.remove((short) about);
                send(29, (short) about);
                if (action == 16) {
                    if (other != null && other.online != null)
                        other.online.send(-26, me.name + " refused.");
                    return true;
                }
                if (Byte.valueOf((byte) 20).equals(me.requestKinds.remove((short) about))) {
                    me.party = other.party;
                    for (Hero member : heroes.values())
                        sendParty(member);
                    return true;
                }
                me.friends.add(name);
                other.friends.add(me.name);
                if (other.crewRole < 0)
                    other.crewRole = 0;
                me.crewRole = 3;
                sendCrewToAll();
            } else if (action == 16 && other != null && me.crewRole == 0 && other.crewRole > 0) {
                other.crewRole = -1;
                sendCrewToAll(other);
            } else if (action == 18 && me.crewRole >= 0) {
                for (Hero member : heroes.values())
                    if (member.crewRole >= 0 && member.online != null)
                        member.online.send(28, me.name, name);
            } else if (action == 2) {
                // The list window's characters (32): those in the world but this one.
                java.util.List<Object> values = new java.util.ArrayList<>(java.util.List.of((short) 0));
                for (Hero listed : heroes.values())
                    if (listed != me && listed.online != null)
                        values.addAll(memberRow(listed));
                values.set(0, (short) ((values.size() - 1) / 9));
                send(32, values.toArray());
            } else if (action == 3) {
                sendBag(me);
            } else if (action == 17 && about != 0 && me.id == about) {
                me.crewRole = -1;
                sendCrewToAll(me);
            } else if (action == 17) {
                sendCrew(me);
            } else if (action == 6 && me.crewRole == 0 && crewStatPoints > 0 && value >= 0 && value < crewStats.length && crewStats[value] < MAX_CREW_STAT) {
                crewStats[value]++;
                crewStatPoints--;
                sendCrewToAll();
            } else if (action == 5 && (me.crewRole == 0 || me.crewRole == 1)) {
                crewDescription = name;
                sendCrewToAll();
            } else if (action == 13 && me.crewRole == 0 && crewExperience >= 100 * crewLevel) {
                crewExperience -= 100 * crewLevel++;
                crewStatPoints += 3;
                sendCrewToAll();
            } else {
                return action == 6 || action == 5 || action == 13 || action == 7;
            }
            return true;
        }

        // A change of the crew: to each member online and to those that it has just left.
        void sendCrewToAll(Hero... left) throws IOException {
            for (Hero member : heroes.values())
                if (member.crewRole >= 0)
                    sendCrew(member);
            for (Hero hero : left)
                sendCrew(hero);
        }

        // The character's friends and itself, last (26), and its crew (25: none when it has no role).
        void sendCrew(Hero hero) throws IOException {
            if (hero.online == null)
                return;
            java.util.List<Object> values = new java.util.ArrayList<>(java.util.List.of((short) (hero.friends.size() + 1)));
            for (String friendName : hero.friends)
                values.addAll(memberRow(heroes.get(friendName)));
            values.addAll(memberRow(hero));
            hero.online.send(26, values.toArray());
            int members = 0;
            for (Hero member : heroes.values())
                if (member.crewRole >= 0)
                    members++;
            boolean in = hero.crewRole >= 0;
            String captain = "";
            for (Hero member : heroes.values())
                if (member.crewRole == 0)
                    captain = member.name;
            hero.online.send(25, in ? CREW : "", in ? captain : "", (short) 0, crewLevel, crewExperience, 100 * crewLevel, (byte) (crewExperience >= 100 * crewLevel ? 1 : 0), members, 20, 1, 0, 1, 0, 0,
                    (short) crewStatPoints, (byte) 6, crewStats[0], crewStats[1], crewStats[2], crewStats[3], crewStats[4], crewStats[5], MAX_CREW_STAT, crewDescription, (byte) hero.crewRole);
        }

        // A member's row (26, 31, 32): id, name, crew role, rank, level (the stand-in keeps none:
        // 10), head, hair, face, icon.
        java.util.List<Object> memberRow(Hero member) {
            return java.util.List.of(member.id, member.name, (byte) (member.crewRole < 0 ? 3 : member.crewRole), 0, 10, member.headId, member.hairId, (short) 0, (byte) 0);
        }

        // The challenge list (33) as the character sees it: each character in the world with its
        // bet, money (in thousands) and state (its own row 2).
        void sendDuels(Hero viewer) throws IOException {
            java.util.List<Object> values = new java.util.ArrayList<>(java.util.List.of((byte) 0));
            for (Hero listed : heroes.values())
                if (listed.online != null)
                    values.addAll(java.util.List.of(listed.name, listed.bet, listed.money / 1000, (byte) (listed == viewer ? 2 : listed.duel)));
            values.set(0, (byte) ((values.size() - 1) / 4));
            send(33, values.toArray());
        }

        // The party of the character (31): its id, its leader, its members.
        void sendParty(Hero hero) throws IOException {
            if (hero.online == null)
                return;
            Hero leader = hero;
            java.util.List<Object> values = new java.util.ArrayList<>();
            for (Hero member : heroes.values())
                if (member.party == hero.party) {
                    values.addAll(memberRow(member));
                    if (member.id == hero.party)
                        leader = member;
                }
            values.addAll(0, java.util.List.of(hero.party, leader.name, (short) (values.size() / 9)));
            hero.online.send(31, values.toArray());
        }

        // Another character's card (24), for the other-player menu's Information: its level (the
        // stand-in keeps none: 10), hit points, energy, what it wears.
        void sendCard(Hero shown) throws IOException {
            java.util.List<Object> values = new java.util.ArrayList<>(java.util.List.of(shown.id, (byte) 10, shown.hp, 100, shown.mp, 50, (byte) shown.worn.size()));
            for (Item item : shown.worn.values()) {
                values.add(item.slot);
                values.addAll(java.util.List.of(item.fields()));
            }
            send(24, values.toArray());
        }

        // Adds up to count stat points to the attribute, as many as are unspent and fit below
        // MAX_LEVEL.
        void addPoints(byte attribute, short count) throws IOException {
            Hero hero = hero();
            if (hero == null || attribute < 0 || attribute >= ATTRIBUTES.length)
                return;
            int added = Math.max(0, Math.min(count, Math.min(hero.points, MAX_LEVEL - hero.attributes[attribute])));
            hero.attributes[attribute] += added;
            hero.points -= added;
            sendBag(hero);
        }

        // Uses an item of the bag: a potion gives back hit points (4) or energy (8); equipment is
        // put on in its slot, and what was there goes back to the bag.
        void use(short key) throws IOException {
            Hero hero = hero();
            Item item = hero == null ? null : hero.find(key);
            if (item == null)
                return;
            if (item.kind == 3) {
                hero.bag.remove(item);
                Item was = hero.worn.put(item.slot, item);
                if (was != null)
                    hero.bag.add(was);
            } else if (item.kind == 4 || item.kind == 8 || item.kind == 6 && hero.hp == 0) {
                // A revive item (6) brings a fallen character back with its most hit points.
                if (item.kind == 6) {
                    hero.hp = 100;
                    // The others see it stand again.
                    appear(hero);
                } else if (item.kind == 4)
                    hero.hp = Math.min(100, hero.hp + POTION);
                else
                    hero.mp = Math.min(50, hero.mp + POTION);
                if (--item.count == 0)
                    hero.bag.remove(item);
            }
            sendBag(hero);
        }

        // Sells (op 0) or throws away (op 1) up to count of an item; a sale brings its price.
        void sell(byte op, short key, int count) throws IOException {
            Hero hero = hero();
            Item item = hero == null ? null : hero.find(key);
            if (item == null || count <= 0)
                return;
            count = Math.min(count, item.count);
            if (op == 0)
                hero.money += worth(item, count);
            item.count -= count;
            if (item.count <= 0)
                hero.bag.remove(item);
            sendBag(hero);
        }

        // The character hits a monster within its reach: the damage grows with its class.
        private void attack(short id, byte skill) throws IOException {
            Hero attacker = hero();
            if (attacker == null)
                return;
            // The hit is the character's skill (by class), or the basic skill (0): the cast
            // carries the damage and the hit points it leaves.
            int damage = skill == 0 ? BASIC_DAMAGE : 8 + 2 * attacker.headType;
            short action = skill == 0 ? BASIC_ACTION : SKILLS[attacker.headType % SKILLS.length];
            // On the PvP map a character of the other team can be hit; at 0 it lies until it is
            // revived.
            for (Hero other : heroes.values())
                if (other.id == id && other.online != null && attacker.map == PVP_MAP && other.map == PVP_MAP && team(other) != team(attacker)
                        && Math.abs(other.x - attacker.x) <= 64 && Math.abs(other.y - attacker.y) <= 64 && other.hp > 0) {
                    other.hp = Math.max(0, other.hp - damage);
                    Object[] cast = {(byte) 0, attacker.id, action, (byte) 1, (byte) 0, other.id, damage, other.hp};
                    send(-13, cast);
                    broadcast(this, -13, cast);
                }
            for (Monster monster : monsters)
                if (monster.id == id && Math.abs(monster.x - attacker.x) <= 64 && Math.abs(monster.y - attacker.y) <= 64) {
                    monster.hp = Math.max(0, monster.hp - damage);
                    Object[] cast = {(byte) 0, attacker.id, action, (byte) 1, (byte) 1, monster.id, damage, monster.hp};
                    send(-13, cast);
                    broadcast(this, -13, cast);
                    if (monster.hp == 0) {
                        monsters.remove(monster);
                        if (monster.boss)
                            return;
                        attacker.crabs++;
                        if (attacker.quest == 1 && ++attacker.kills >= QUEST_KILLS)
                            attacker.quest = 2;
                        if (attacker.quest > 0)
                            sendQuest(attacker);
                        // A crab comes back where it fell.
                        Monster next = spawn(monster.x, monster.y, false);
                        monsters.add(next);
                        sendMonster(this, next);
                        for (Hero other : heroes.values())
                            if (other.online != null && other.online != this)
                                sendMonster(other.online, next);
                        // and leaves a Red potion on the ground there.
                        Object[] drop = {nextMonsterId++, (byte) 4, (short) 5, monster.x, monster.y};
                        ground.add(drop);
                        send(-28, drop);
                        broadcast(this, -28, drop);
                    }
                    return;
                }
        }

        // Puts count of the bag's item on the market (key 0, kind 4: count million Beri of the
        // character's money) and says so; its page: 0 weapons and hats (slots 0, 2), 1 clothes (1, 3), 2
        // jewelry (other slots), 4 other items and Beri.
        void list(short key, byte kind, short count) throws IOException {
            Hero hero = hero();
            Item owned = hero == null ? null : hero.find(key);
            Listing listing = new Listing();
            if (hero == null || !(key == 0 && kind == 4) && owned == null) {
                return;
            } else if (key == 0 && kind == 4 && (count <= 0 || hero.money < count * MILLION)) {
                send(-26, "Not enough Beri.");
                return;
            } else if (key == 0 && kind == 4) {
                hero.money -= count * MILLION;
                listing.item = new Item((short) 0, 0, 4, 0, 0, 0, count, "Beri");
                listing.price = count * MILLION;
            } else {
                count = (short) Math.max(1, Math.min(count, owned.count));
                listing.item = new Item(owned.key, owned.itemId, owned.kind, owned.slot, owned.state, owned.bonus, count, owned.name);
                listing.price = 2 * worth(owned, count);
                if ((owned.count -= count) <= 0)
                    hero.bag.remove(owned);
            }
            byte slot = listing.item.slot;
            listing.type = (byte) (listing.item.kind != 3 ? 4 : slot == 0 || slot == 2 ? 0 : slot == 1 || slot == 3 ? 1 : 2);
            listing.id = nextListing++;
            listing.seller = hero;
            market.add(listing);
            send(-26, listing.item.name + " is on sale at " + listing.price + " Beri.");
            sendBag(hero);
            sendMarket(hero, (byte) 3);
        }

        // What the shop gives for count of the item (as sell).
        int worth(Item item, int count) {
            return item.kind == 3 ? Math.min(SELL_CAP_LOW, 30 + (item.state * 2 + item.tier / 10 + 1) * SELL_RATE_LOW) : count * SELL_RATE;
        }

        // A request of a market page: 0 buy (with money enough, not one's own), and on the own page
        // (3) 5 get (a sale's money, or a stopped item back), 6 stop selling, 11 exchange (stopped
        // equipment for what the shop gives); 8 and 9 only ask for the page again.
        void trade(byte op, byte type, short id) throws IOException {
            Hero hero = hero();
            Listing listing = null;
            for (Listing each : market)
                if ((byte) each.id == (byte) id)
                    listing = each;
            if (hero == null)
                return;
            if (op == 0 && listing != null && listing.status == 1 && listing.endsAt > System.currentTimeMillis()) {
                if (listing.seller == hero || hero.money < listing.price) {
                    send(-26, listing.seller == hero ? "That is your own." : "Not enough Beri.");
                } else {
                    hero.money -= listing.price;
                    give(hero, listing.item);
                    listing.status = 2;
                    sendBag(hero);
                    if (listing.seller.online != null)
                        listing.seller.online.sendMarket(listing.seller, (byte) 3);
                }
            } else if (listing != null && listing.seller == hero) {
                if (op == 5 && listing.status == 2)
                    hero.money += listing.price;
                else if (op == 5 && listing.status == 3)
                    give(hero, listing.item);
                else if (op == 11 && listing.status == 3 && listing.item.kind == 3)
                    hero.money += worth(listing.item, 1);
                if (op == 6 && listing.status == 1)
                    listing.status = 3;
                else if (op == 5 && listing.status != 1 || op == 11 && listing.status == 3 && listing.item.kind == 3)
                    market.remove(listing);
                sendBag(hero);
            }
            sendMarket(hero, type);
        }

        // An item of the market into the character's bag (onto a stack of the same usable item),
        // or Beri into its money.
        void give(Hero hero, Item item) {
            Item stack = null;
            for (Item each : hero.bag)
                if (each.itemId == item.itemId && item.kind != 3)
                    stack = each;
            if (item.itemId == 0 && item.kind == 4)
                hero.money += item.count * MILLION;
            else if (stack != null)
                stack.count += item.count;
            else
                hero.bag.add(new Item(hero.nextKey++, item.itemId, item.kind, item.slot, item.state, item.bonus, item.count, item.name));
        }

        // A market page (79): its type, then its listings: on the own page (3) the character's,
        // on another those of that type on sale. A sale whose time is over is stopped.
        void sendMarket(Hero hero, byte type) throws IOException {
            long now = System.currentTimeMillis();
            java.util.List<Listing> shown = new java.util.ArrayList<>();
            for (Listing listing : market) {
                if (listing.status == 1 && listing.endsAt <= now)
                    listing.status = 3;
                if (type == 3 ? listing.seller == hero : listing.type == type && listing.status == 1)
                    shown.add(listing);
            }
            java.util.List<Object> values = new java.util.ArrayList<>(java.util.List.of(type, (byte) shown.size()));
            for (Listing listing : shown) {
                values.add((byte) listing.id);
                values.addAll(java.util.List.of(listing.item.fields()));
                values.addAll(java.util.List.of(listing.price, listing.status, (int) ((listing.endsAt - now) / 1000), (byte) 0));
            }
            send(79, values.toArray());
        }

        // The upgrade screen open on this connection (/upgrade): its type, the keys of the items in
        // its slots (0 empty) with the amount of each, and the key of the item that a combine makes.
        int upgradeType;
        short[] upgradeSlots = new short[0];
        int[] upgradeAmounts = new int[0];
        short combineKey;

        // Opens the upgrade screen of that type (69) with its slots (70). Whenever the bag holds
        // no Lucky star it puts the materials in the bag: lucky stars (category 1, the upgrade's
        // material), turtle shells (3, a charm by amount) and shields (7, a protection).
        void openUpgrade(Hero hero, byte type) throws IOException {
            if (find(hero, "Lucky star") == null) {
                hero.bag.add(new Item(hero.nextKey++, 37, 7, 1, 0, 0, 3, "Lucky star"));
                hero.bag.add(new Item(hero.nextKey++, 35, 7, 3, 0, 0, 5, "Turtle shell"));
                hero.bag.add(new Item(hero.nextKey++, 36, 7, 7, 0, 0, 2, "Shield"));
                sendBag(hero);
            }
            upgradeType = type;
            Item made = find(hero, COMBINED);
            combineKey = made != null ? made.key : combineKey != 0 ? combineKey : hero.nextKey++;
            upgradeSlots = new short[type == 20 ? 2 : type == 18 ? 7 : type == 15 || type == 22 ? 6 : 5];
            upgradeAmounts = new int[upgradeSlots.length];
            java.util.List<Object> values = new java.util.ArrayList<>(java.util.List.of(type, (byte) (type == 20 ? 1 : -1), (byte) UPGRADE_RATES.length));
            for (short rate : UPGRADE_RATES)
                values.add(rate);
            values.addAll(java.util.List.of(BONUS_DIVISOR, BASE_CHANCE, CHANCE_REDUCTION, COMBINE_RATE, 0, 0, 0, (byte) 1, combineKey));
            send(69, values.toArray());
            sendSlots(hero);
        }

        Item find(Hero hero, String name) {
            for (Item item : hero.bag)
                if (item.name.equals(name))
                    return item;
            return null;
        }

        // The slots (70): each item as in the bag (its level the upgrade, its count the amount put
        // in); a combine's input is the herb, with the bag's count, and then the item it makes (its
        // count: how many a combine makes).
        void sendSlots(Hero hero) throws IOException {
            java.util.List<Object> values = new java.util.ArrayList<>();
            values.add((byte) upgradeSlots.length);
            if (upgradeType == 20) {
                Item herb = find(hero, "Herb");
                values.addAll(slot(herb != null ? herb : new Item((short) 0, 31, 7, 0, 0, 0, 0, "Herb"), herb != null ? herb.count : 0));
                values.addAll(slot(new Item(combineKey, 40, 7, 0, 0, 0, 0, COMBINED), 1));
            } else
                for (int i = 0; i < upgradeSlots.length; i++) {
                    Item item = hero.find(upgradeSlots[i]);
                    if (item == null)
                        values.add((byte) 0);
                    else
                        values.addAll(slot(item, upgradeAmounts[i]));
                }
            send(70, values.toArray());
        }

        java.util.List<Object> slot(Item item, int count) {
            Object[] fields = item.fields();
            fields[4] = item.bonus;
            fields[9] = (short) count;
            java.util.List<Object> values = new java.util.ArrayList<>(java.util.List.of((byte) 1));
            values.addAll(java.util.List.of(fields));
            return values;
        }

        // An upgrade screen's request: op 4 puts a piece of equipment in the main slot (and empties
        // the others), 5 the material in slot 1, 6 a charm in slot 2, 14 a protection in slot 3
        // (mode 0 puts one in or takes it out again, 1 puts amount in); 1 and 2 (again, for an auto
        // round) start: the chance is drawn (upgradeDraws) and the materials go.
        void upgradeRequest(byte op, short key, byte mode, byte amount) throws IOException {
            Hero hero = hero();
            Item item = hero == null ? null : hero.find(key);
            if (item == null || upgradeSlots.length == 0 || upgradeType == 20)
                return;
            int slot = op == 4 ? 0 : op == 5 ? 1 : op == 6 ? 2 : op == 14 ? 3 : -1;
            int category = op == 5 ? 1 : op == 6 ? 3 : 7;
            if (op == 1 || op == 2) {
                upgrade(hero);
                return;
            }
            if (slot < 0 || slot == 0 && item.kind != 3 || slot > 0 && (item.kind != 7 || item.slot != category))
                return;
            if (slot == 0)
                java.util.Arrays.fill(upgradeSlots, (short) 0);
            if (mode == 0 && slot > 0 && upgradeSlots[slot] == key) {
                upgradeSlots[slot] = 0;
            } else {
                upgradeSlots[slot] = key;
                upgradeAmounts[slot] = Math.max(1, Math.min(mode == 1 ? amount : 1, item.count));
            }
            sendSlots(hero);
        }

        // One round: the chance of the screen's type, as the client shows it, against a draw of
        // 0-99; a success raises the main item's upgrade. The materials go either way; the bag
        // (20) and the result (71) follow, with the param of the next auto round (1, or 2 with a
        // charm; -1 and the end of the loop at the highest upgrade).
        void upgrade(Hero hero) throws IOException {
            Item main = hero.find(upgradeSlots[0]);
            if (main == null) {
                send(-26, "Put an item in first.");
                return;
            }
            for (int i = 1; i < 4; i++) {
                Item material = hero.find(upgradeSlots[i]);
                if (upgradeSlots[i] != 0 && (material == null || material.count < upgradeAmounts[i])) {
                    send(-26, "Not enough " + (material == null ? "materials" : material.name) + ".");
                    return;
                }
            }
            int level = main.bonus;
            boolean charm = upgradeSlots[2] != 0;
            boolean protection = upgradeSlots[3] != 0;
            int chance;
            if (upgradeType == 15)
                chance = level >= MAX_UPGRADE ? 0 : 80 - Math.min(80, (charm ? upgradeAmounts[2] * 15 : 0) + (protection ? 20 : 0));
            else if (upgradeType == 18)
                chance = level == 0 || level >= MAX_UPGRADE ? 0 : BASE_CHANCE - CHANCE_REDUCTION - (protection ? 20 : 0);
            else
                chance = level >= UPGRADE_RATES.length ? 0 : UPGRADE_RATES[level] / 10 + (upgradeSlots[1] != 0 ? UPGRADE_RATES[level] / BONUS_DIVISOR : 0);
            boolean success = GameServer.upgradeDraws.nextInt(100) < chance;
            if (success)
                main.bonus++;
            for (int i = 1; i < 4; i++) {
                Item material = hero.find(upgradeSlots[i]);
                if (material != null && (material.count -= upgradeAmounts[i]) <= 0)
                    hero.bag.remove(material);
            }
            sendBag(hero);
            boolean highest = main.bonus >= MAX_UPGRADE;
            send(71, (byte) (success ? 1 : 2), success ? main.name + " +" + main.bonus : "Failed: " + main.name + " stays +" + main.bonus, (byte) (highest ? -1 : charm ? 2 : 1), (byte) (highest ? 1 : 0));
        }

        // A combine (53): a herb makes one of COMBINED at COMBINE_RATE in 100; the herb goes either
        // way. The bag (20) and the result (71) follow.
        void combine(short key) throws IOException {
            Hero hero = hero();
            Item herb = hero == null ? null : find(hero, "Herb");
            if (herb == null || key != combineKey) {
                send(-26, "Not enough Herb.");
                return;
            }
            boolean success = GameServer.upgradeDraws.nextInt(100) < COMBINE_RATE;
            if (--herb.count == 0)
                hero.bag.remove(herb);
            Item made = find(hero, COMBINED);
            if (success && made == null)
                hero.bag.add(made = new Item(combineKey, 40, 7, 0, 0, 0, 0, COMBINED));
            if (success)
                made.count++;
            sendBag(hero);
            send(71, (byte) (success ? 1 : 2), success ? "1 " + COMBINED + " made." : "The combine failed.", (byte) -1, (byte) 0);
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

        // The crafting panel (62), type CRAFT_TYPE: a Gift Chest of three Herbs and three Mosaic
        // stones (rows: item id, frames, dx, dy, anchor, need, the count's dx, dy; the chest's row,
        // need -1, shows once all is there), then how many of each part the bag holds.
        void sendCraft(Hero hero) throws IOException {
            java.util.List<Object> values = new java.util.ArrayList<>(java.util.List.of(CRAFT_TYPE, (byte) CRAFT.length));
            for (short[] row : CRAFT)
                for (short value : row)
                    values.add(value);
            values.add((byte) 2);
            for (int part = 0; part < 2; part++)
                values.addAll(java.util.List.of(CRAFT[part][0], (byte) Math.min(127, held(hero, CRAFT[part][0]))));
            send(62, values.toArray());
        }

        // Choice 0 makes the chest of the parts, when all are there; 1 gives a Gift box for one
        // of the first part short.
        void craft(byte type, byte choice) throws IOException {
            Hero hero = hero();
            if (hero == null || type != CRAFT_TYPE)
                return;
            boolean all = true;
            for (int part = 0; part < 2; part++)
                all &= held(hero, CRAFT[part][0]) >= CRAFT[part][5];
            if (choice == 0 && all) {
                for (int part = 0; part < 2; part++)
                    take(hero, CRAFT[part][0], CRAFT[part][5]);
                give(hero, CHEST, 5, "Gift Chest");
            } else if (choice == 1 && !all && held(hero, GIFT_BOX) > 0) {
                int part = held(hero, CRAFT[0][0]) < CRAFT[0][5] ? 0 : 1;
                take(hero, GIFT_BOX, 1);
                give(hero, CRAFT[part][0], part == 0 ? 7 : 9, part == 0 ? "Herb" : "Mosaic stone");
            }
            sendBag(hero);
            sendCraft(hero);
        }

        // The picture (63): the twelve pieces, 1 for each held.
        void sendPicture(Hero hero) throws IOException {
            java.util.List<Object> values = new java.util.ArrayList<>(java.util.List.of((byte) hero.pieces.length));
            for (byte piece : hero.pieces)
                values.add(piece);
            send(63, values.toArray());
        }

        // Choice 0 takes the picture's prize (a Gift Chest) when every piece is held, and it
        // starts over; 1 gives a Gift box for the first piece missing.
        void picture(byte choice) throws IOException {
            Hero hero = hero();
            if (hero == null)
                return;
            int missing = 0;
            while (missing < hero.pieces.length && hero.pieces[missing] != 0)
                missing++;
            if (choice == 0 && missing == hero.pieces.length) {
                java.util.Arrays.fill(hero.pieces, (byte) 0);
                give(hero, CHEST, 5, "Gift Chest");
            } else if (choice == 1 && missing < hero.pieces.length && held(hero, GIFT_BOX) > 0) {
                take(hero, GIFT_BOX, 1);
                hero.pieces[missing] = 1;
            }
            sendBag(hero);
            sendPicture(hero);
        }

        // The tile grid (64) of the map's areas in that mode (0 choose, 1 teleport): each tile's
        // type is how many characters are in the area, at most 3.
        void sendTiles(Hero hero, int mode) throws IOException {
            java.util.List<Object> values = new java.util.ArrayList<>(java.util.List.of((byte) mode, (byte) AREAS));
            for (int area = 0; area < AREAS; area++) {
                int there = 0;
                for (Hero other : heroes.values())
                    if (other.online != null && other.area == area)
                        there++;
                values.add((byte) Math.min(3, there));
            }
            send(64, values.toArray());
        }

        // The character goes to the area of that index.
        void toArea(int area, String message) throws IOException {
            Hero hero = hero();
            if (hero != null && area >= 0 && area < AREAS) {
                hero.area = area;
                send(-26, message + (area + 1) + ".");
            }
        }

        // How many of the item the bag holds; takes that many of it; puts one in.
        int held(Hero hero, short itemId) {
            int count = 0;
            for (Item item : hero.bag)
                if (item.itemId == itemId)
                    count += item.count;
            return count;
        }

        void take(Hero hero, short itemId, int count) {
            for (Item item : new java.util.ArrayList<>(hero.bag))
                if (item.itemId == itemId && count > 0) {
                    int taken = Math.min(count, item.count);
                    item.count -= taken;
                    count -= taken;
                    if (item.count == 0)
                        hero.bag.remove(item);
                }
        }

        // Takes the item on the ground of that type and id (9) into the bag: it leaves the world.
        void pick(byte type, short id) throws IOException {
            Hero hero = hero();
            for (Object[] drop : ground)
                if (hero != null && drop[0].equals(id) && drop[1].equals(type)) {
                    ground.remove(drop);
                    give(hero, (short) 1, 4, "Red potion");
                    send(-19, type, id);
                    broadcast(this, -19, type, id);
                    sendBag(hero);
                    return;
                }
        }

        void give(Hero hero, short itemId, int kind, String name) {
            give(hero, new Item((short) 0, itemId, kind, 0, 0, 0, 1, name));
        }

        // The milestone rewards (72, op 0): the rubies reached, then each reward with its state.
        void sendMilestones(Hero hero) throws IOException {
            java.util.List<Object> values = new java.util.ArrayList<>(java.util.List.of((byte) 0, hero.crabs, (byte) MILESTONES.length));
            for (int i = 0; i < MILESTONES.length; i++)
                values.addAll(java.util.List.of((byte) i, MILESTONES[i], milestoneState(hero, i), MILESTONE_BERI[i] + " Beri", (byte) 1, "Beri:", "" + MILESTONE_BERI[i]));
            send(72, values.toArray());
        }

        byte milestoneState(Hero hero, int i) {
            return (byte) (hero.milestonesTaken.contains(i) ? 2 : hero.crabs >= MILESTONES[i] ? 1 : 0);
        }

        // Takes a reached milestone's Beri (op 1): the bag and the character (20, 21), then the
        // row taken (72, op 1); otherwise a refusal.
        void takeMilestone(byte op, byte id) throws IOException {
            Hero hero = hero();
            if (hero == null || op != 1 || id < 0 || id >= MILESTONES.length)
                return;
            if (milestoneState(hero, id) != 1) {
                send(-26, milestoneState(hero, id) == 2 ? "This reward is already received." : "This milestone is not reached yet.");
                return;
            }
            hero.milestonesTaken.add((int) id);
            hero.money += MILESTONE_BERI[id];
            sendBag(hero);
            send(72, (byte) 1, id);
        }

        // The daily achievements (73): each with its progress in crabs and its state.
        void sendDaily(Hero hero) throws IOException {
            java.util.List<Object> values = new java.util.ArrayList<>(java.util.List.of("Daily achievements", (byte) DAILY.length));
            for (int i = 0; i < DAILY.length; i++)
                values.addAll(java.util.List.of((short) i, dailyState(hero, i), DAILY[i], dailyDone(hero, i), DAILY_NEED[i], (short) 0, "Reward: " + DAILY_BERI[i] + " Beri"));
            send(73, values.toArray());
        }

        int dailyDone(Hero hero, int i) {
            return Math.min(DAILY_NEED[i], i == 0 ? 1 : i == 1 ? hero.lines : hero.crabs);
        }

        byte dailyState(Hero hero, int i) {
            if (hero.dailyTaken.contains(i))
                return 2;
            if (DAILY_UNLOCKED_BY[i] >= 0 && !hero.dailyTaken.contains(DAILY_UNLOCKED_BY[i]))
                return 3;
            return (byte) (dailyDone(hero, i) >= DAILY_NEED[i] ? 1 : 0);
        }

        // Takes a complete daily achievement's Beri (op 1): the bag and the character, then the
        // list again; a locked, unfinished or taken one is refused.
        void takeDaily(byte row, byte op) throws IOException {
            Hero hero = hero();
            if (hero == null || op != 1 || row < 0 || row >= DAILY.length)
                return;
            byte state = dailyState(hero, row);
            if (state != 1) {
                send(-26, state == 3 ? "This achievement is locked." : state == 2 ? "This reward is already received." : "This achievement is not complete yet.");
                return;
            }
            hero.dailyTaken.add((int) row);
            hero.money += DAILY_BERI[row];
            sendBag(hero);
            sendDaily(hero);
        }

        // The merge screen (/combine, -62; 47): one recipe, an Elixir of a Red potion and a Blue
        // potion. Op 1 makes count Elixirs of the bag's potions, or says which it lacks; op 4
        // (done with the result) opens the screen again.
        void openCombine() throws IOException {
            java.util.List<Object> values = new java.util.ArrayList<>(java.util.List.of((byte) 0, "Combine a Red potion and a Blue potion into an Elixir.", (byte) RECIPE.length));
            for (Item item : RECIPE)
                values.addAll(java.util.List.of(item.fields()));
            send(-62, values.toArray());
        }

        void combine(byte op, short id, short count) throws IOException {
            Hero hero = hero();
            if (hero == null)
                return;
            if (op == 4) {
                openCombine();
                return;
            }
            if (op != 1 || id != RECIPE[0].itemId || count <= 0)
                return;
            for (int i = 1; i < RECIPE.length; i++) {
                if (held(hero, RECIPE[i].itemId) < count * RECIPE[i].count) {
                    send(-26, "Not enough " + RECIPE[i].name + ".");
                    return;
                }
            }
            Item made = null;
            for (Item item : hero.bag)
                made = item.itemId == id ? item : made;
            if (made == null && hero.bag.size() >= hero.bagSize) {
                send(-26, "Your bag is full.");
                return;
            }
            for (int i = 1; i < RECIPE.length; i++)
                take(hero, RECIPE[i].itemId, count * RECIPE[i].count);
            if (made == null)
                hero.bag.add(made = new Item(hero.nextKey++, id, RECIPE[0].kind, 0, 0, 0, 0, RECIPE[0].name));
            made.count += count;
            sendBag(hero);
            java.util.List<Object> values = new java.util.ArrayList<>(java.util.List.of((byte) 1, (byte) 0));
            values.addAll(java.util.List.of(new Item(made.key, id, made.kind, 0, 0, 0, count, made.name).fields()));
            send(-62, values.toArray());
        }

        // The dice table (/dice, -61; 48): opens it with the round's seconds left (the rounds begin
        // when it is first opened). Op 1 a bet of amount on side (1 over, 0 under) from the
        // character's money; 3 the amounts; 2 the last round's result; 0 (its result was shown)
        // the table again, for the round that runs. A bet after the round that the character's
        // table was opened for is refused.
        void openTable(Hero hero) throws IOException {
            long now = System.currentTimeMillis();
            if (rounds == null) {
                roundEnd = now + roundSeconds * 1000L;
                rounds = new java.util.Timer(true);
                rounds.scheduleAtFixedRate(new java.util.TimerTask() {
                    public void run() {
                        synchronized (GameServer.this) {
                            settle();
                        }
                    }
                }, roundSeconds * 1000L, roundSeconds * 1000L);
            }
            int[] bet = bets.get(hero);
            hero.tableRound = roundEnd;
            send(-61, (byte) 0, "Over / Under", sides[1], sides[0], sides[0] + sides[1], (byte) (bet == null ? -1 : bet[2]), (short) Math.max(1, (roundEnd - now + 999) / 1000));
        }

        void dice(byte op, int amount, byte side) throws IOException {
            Hero hero = hero();
            if (hero == null || rounds == null)
                return;
            if (op == 1 && (amount <= 0 || amount > hero.money || side < 0 || side > 1)) {
                send(-26, "You do not have " + amount + " beri.");
            } else if (op == 1 && hero.tableRound != roundEnd) {
                send(-26, "Betting has ended for this round.");
            } else if (op == 1) {
                hero.money -= amount;
                sides[side] += amount;
                int[] bet = bets.computeIfAbsent(hero, key -> new int[3]);
                bet[side] += amount;
                bet[2] = side;
                send(-61, (byte) 2, sides[1], sides[0], sides[0] + sides[1], side);
                sendBag(hero);
            } else if (op == 3) {
                send(-61, (byte) 3, sides[1], sides[0]);
            } else if (op == 2 && result != null) {
                send(-61, (byte) 1, result[0], result[1], result[2], result[3], (byte) 1);
            } else if (op == 0) {
                openTable(hero);
            }
        }
    }

    // The merge screen's recipe: the result, then each ingredient with its count for one.
    static final Item[] RECIPE = {new Item((short) 3, 3, 4, 0, 0, 0, 1, "Elixir"), new Item((short) 1, 1, 4, 0, 0, 0, 1, "Red potion"), new Item((short) 2, 2, 8, 0, 0, 0, 1, "Blue potion")};

    // The money that a new character starts with (a test may set it before the character is made).
    public static final int STARTING_MONEY = 5000000;
    public static int startingMoney = STARTING_MONEY;

    // The dice table's rounds: their length and the dice's draws (a test may set both before the
    // table is first opened), the timer that ends each round and when the one that runs ends; the
    // amounts bet on side 0 and side 1, each character's bets (on side 0, on side 1, its last
    // side) and the last round's result (side, then the three dice).
    public static int roundSeconds = 30;
    public static java.util.Random random = new java.util.Random();
    private java.util.Timer rounds;
    private long roundEnd;
    private final int[] sides = new int[2];
    private final Map<Hero, int[]> bets = new HashMap<>();
    private byte[] result;

    // Ends the round: three dice, over (side 1) at 11 and above; each bet on that side is paid
    // twice its amount, and every character that bet gets its money (21) anew.
    void settle() {
        byte[] rolled = {0, (byte) (1 + random.nextInt(6)), (byte) (1 + random.nextInt(6)), (byte) (1 + random.nextInt(6))};
        rolled[0] = (byte) (rolled[1] + rolled[2] + rolled[3] >= 11 ? 1 : 0);
        result = rolled;
        for (Map.Entry<Hero, int[]> bet : bets.entrySet()) {
            Hero hero = bet.getKey();
            hero.money += 2 * bet.getValue()[result[0]];
            try {
                if (hero.online != null)
                    hero.online.sendBag(hero);
            } catch (IOException e) {
                // that client is leaving
            }
        }
        bets.clear();
        sides[0] = sides[1] = 0;
        roundEnd = System.currentTimeMillis() + roundSeconds * 1000L;
    }

    // The upgrade screen's figures: the success rates by upgrade level (per mille; the material
    // adds rate / BONUS_DIVISOR percent), the highest upgrade, the chance of an upgrade by
    // amounts and its reduction, the combine's rate and what it makes. A test may replace the
    // draws.
    static final short[] UPGRADE_RATES = {600, 500, 400, 300, 250, 200, 150, 100, 50, 20};
    static final short BONUS_DIVISOR = 50;
    static final int MAX_UPGRADE = 10;
    static final short BASE_CHANCE = 70;
    static final short CHANCE_REDUCTION = 10;
    static final int COMBINE_RATE = 80;
    static final String COMBINED = "Herb tonic";
    public static java.util.Random upgradeDraws = new java.util.Random();
}
