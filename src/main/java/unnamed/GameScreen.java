package unnamed;

/**
 * The world screen, current while a character plays: the map, every object on it and the camera
 * that follows the local player. The keys and taps walk the local player; the server learns
 * where it goes.
 */
public class GameScreen extends BaseScreen {
    public static GameScreen instance;

    // Enters the world with the local player.
    public GameScreen(Player hero) {
        instance = this;
        Game.mainScreen = this;
        Game.menus = new Menus(this);
        Game.world = new TileMap(960, 720);
        players.removeAllElements();
        spawns.removeAllElements();
        menuButtons.removeAllElements();
        targetIndex = -1;
        autoSkillOn = autoSkillTwoOn = autoSkillThreeOn = false;
        localPlayer = hero;
        players.addElement(hero);
        active = true;
        // The left soft key opens the menu of the auto-play options.
        focusUp = UiUtil.placeSoftKey(new Button(Strings.menu, 33, this), 1);
    }

    public void update() {
        super.update();
        Player hero = localPlayer;
        int step = TileMap.TILE;
        if (active && hero.state != 4) {
            int toX = -1;
            int toY = -1;
            for (int direction = 0; direction < 4; direction++) {
                if (Game.isKeyDown(direction)) {
                    Game.consumeKey(direction);
                    toX = hero.x + (direction == 0 ? -step : direction == 2 ? step : 0);
                    toY = hero.y + (direction == 1 ? -step : direction == 3 ? step : 0);
                }
            }
            if (toX >= 0 && Game.world.tileAt(toX, toY) != TileMap.BLOCKED) {
                hero.moveTo(toX, toY);
                NetworkClient.getInstance().sendPosition((short) toX, (short) toY);
            }
        }
        // The tutorial's bubbles take the fire key and the taps while they show.
        for (int i = 0; i < menuButtons.size(); i++) {
            MenuButton bubble = (MenuButton) menuButtons.elementAt(i);
            bubble.update();
            if (bubble.finished)
                menuButtons.removeElementAt(i--);
        }
        if (menuButtons.size() > 0)
            Game.clearKey(5);
        if (Game.keys[5]) {
            Game.clearKey(5);
            Actor2 nearest = null;
            for (int i = 0; i < players.size(); i++) {
                Actor2 actor = (Actor2) players.elementAt(i);
                if (actor.kind == 1 && actor.hp > 0 && (nearest == null || Actor2.distance(hero.x, hero.y, actor.x, actor.y) < Actor2.distance(hero.x, hero.y, nearest.x, nearest.y)))
                    nearest = actor;
            }
            if (nearest != null)
                select(nearest);
        }
        AutoFight.tick();
        follower.tick();
        questBot.tick();
        if (hero.pathPending) {
            hero.pathPending = false;
            hero.moveTo(hero.moveX, hero.moveY);
            NetworkClient.getInstance().sendPosition((short) hero.moveX, (short) hero.moveY);
        }
        for (int i = 0; i < players.size(); i++) {
            Actor2 actor = (Actor2) players.elementAt(i);
            if (actor == hero)
                hero.updateMotion();
            actor.update();
            if (actor.dead) {
                players.removeElementAt(i--);
                spawns.removeElement(findEffect(actor.id, actor.type));
            }
        }
        Camera.posX = hero.x - Screen.width / 2;
        Camera.posY = hero.y - Screen.height / 2;
    }

    // Another player's menu opens; a monster is attacked when in reach, else walked to.
    private void select(Actor2 actor) {
        target = actor;
        if (actor instanceof PlayerShipActor) {
            ((PlayerShipActor) actor).onInteract();
        } else if (actor.kind == 1) {
            localPlayer.setAction(2);
        }
    }

    // The menu's choices open the auto-play options; the choice of another player's menu goes to
    // the server with that player.
    public void performAction(int action, int index) {
        Game.closeMenu();
        if (action == 33) {
            ObjectList options = new ObjectList();
            options.addElement(new Button(Strings.autoAttack, 30, this));
            options.addElement(new Button(Strings.autoHeal, 31, this));
            options.addElement(new Button(Strings.autoCollectItems, 32, this));
            options.addElement(new Button(Strings.autoQuestLabel, 34, this));
            Game.openMenu(Strings.menu, options, true);
        } else if (action == 30) {
            SettingsScreen options = new SettingsScreen();
            options.initMenu();
            Game.dialog = options;
        } else if (action == 31) {
            PercentSettingsMenu options = new PercentSettingsMenu();
            options.initMenu();
            Game.dialog = options;
        } else if (action == 34) {
            if (AutoBot.ensureEvent()) {
                AutoBot.running = true;
                autoSkillOn = true;
                Game.showMessage(Strings.autoQuestOn);
            }
        } else if (action == 32) {
            ResourceSelectMenu options = new ResourceSelectMenu();
            options.initMenu();
            Game.dialog = options;
        }
        if (action >= 20 && menuTarget != null)
            NetworkClient.getInstance().sendRequest((byte) action, menuTarget.playerName, menuTarget.id, (byte) 0);
        super.performAction(action, index);
    }

    // A tap on an object selects it; a tap on the map walks the local player there.
    public void handleInput() {
        super.handleInput();
        if (active && Game.pointerPressed && menuButtons.size() == 0) {
            for (int i = players.size() - 1; i >= 0; i--) {
                Actor2 actor = (Actor2) players.elementAt(i);
                if ((actor instanceof PlayerShipActor || actor.kind == 1) && Game.pressedIn(actor.x - 12 - Camera.posX, actor.y - 28 - Camera.posY, 24, 32)) {
                    Game.pointerPressed = false;
                    select(actor);
                    return;
                }
            }
            int toX = Game.pointerX + Camera.posX;
            int toY = Game.pointerY + Camera.posY;
            if (Game.world.tileAt(toX, toY) != TileMap.BLOCKED) {
                Game.pointerPressed = false;
                localPlayer.moveTo(toX, toY);
                NetworkClient.getInstance().sendPosition((short) toX, (short) toY);
            }
        }
    }

    // The map's tiles are blank placeholders: open ground and the walls round it in two colours.
    public void draw(Graphics g) {
        int tile = TileMap.TILE;
        for (int y = Camera.posY - Camera.posY % tile - tile; y < Camera.posY + Screen.height + tile; y += tile)
            for (int x = Camera.posX - Camera.posX % tile - tile; x < Camera.posX + Screen.width + tile; x += tile) {
                g.setColor(Game.world.tileAt(x, y) == TileMap.BLOCKED ? 0x505050 : (x / tile + y / tile) % 2 == 0 ? 0x5A9A48 : 0x609F4E);
                g.fillRect(x - Camera.posX, y - Camera.posY, tile, tile);
            }
        Graphics.pushTranslate();
        g.translate(-Camera.posX, -Camera.posY);
        for (int i = 0; i < players.size(); i++)
            ((Actor2) players.elementAt(i)).paint(g);
        Graphics.endTranslate();
        for (int i = 0; i < menuButtons.size(); i++)
            ((MenuButton) menuButtons.elementAt(i)).paint(g);
        super.draw(g);
    }

    // The skill and world effects that play on the world.
    public static ObjectList effects = new ObjectList();

    // Every object of the world, the local player among them.
    public static ObjectList players = new ObjectList();

    public static Player localPlayer;

    // The tutorial's bubbles and the step they show (-1: the tutorial is over).
    public static ObjectList menuButtons = new ObjectList();

    public static int targetIndex = -1;

    // The command of the dialog that the connection's loss shows.
    public static MenuCommand dialogCommand;

    // The world's chat button, that a dialog waiting on the chat presses.
    public static Button chatButton;

    // The object that the local player has in view, and whether the world takes input.
    public static Actor2 target;

    public boolean active;

    // The auto-play helpers that are on: the quest bot, the boss follower and the PvP target.
    public static boolean autoSkillOn;

    public static boolean autoSkillTwoOn;

    public static boolean autoSkillThreeOn;

    // The boss follower, which acts while autoSkillTwoOn is set.
    public static TargetFollower follower = new TargetFollower();

    // The quest bot, which acts while autoSkillOn is set.
    public static AutoBot questBot = new AutoBot();

    // The object whose menu is open.
    public static Actor2 menuTarget;

    // The height of the bar over the world.
    public static int topOffset = 0;

    // The last position that the server reported for each object.
    public static ObjectList spawns = new ObjectList();

    public static SpawnInfo findEffect(short id, byte type) {
        for (int i = 0; i < spawns.size(); i++) {
            SpawnInfo record = (SpawnInfo) spawns.elementAt(i);
            if (record.id == id && record.type == type)
                return record;
        }
        return null;
    }

    // Plays an effect on the world (the effects are not joined yet: nothing plays).
    public static void spawnEffect(short effectId, int variant, int x, int y, byte facing, Actor2 owner) {
    }

    // The type ids of the monsters whose drops the local player picks up.
    public static int[] pickupIds = new int[0];

    // The object whose bar the world shows, and its key in Animations.
    public static Player hudOwner;

    // Tells the server that the tutorial reached a step.
    public static void sendAction(int step, int value) {
        NetworkClient client = NetworkClient.getInstance();
        try {
            java.io.DataOutputStream out = client.begin();
            out.writeByte(step);
            out.writeByte(value);
        } catch (java.io.IOException e) {
            // writes to memory do not fail
        }
        client.flush(5);
    }
}
