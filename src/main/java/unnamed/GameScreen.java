package unnamed;

/**
 * The world screen, current while a character plays: the map, every object on it and the camera
 * that follows the local player. The keys and taps walk the local player; the server learns
 * where it goes.
 */
public class GameScreen extends BaseScreen {
    public static GameScreen instance;

    // The local player's name, as the chat window signs its lines.
    public String playerName;

    // The local character's id.
    public short charId;

    // Enters the world with the local player.
    public GameScreen(Player hero) {
        instance = this;
        Game.mainScreen = Game.homeScreen = Game.worldScreen = Game.gameScreen = Game.sideBar = this;
        Game.parentTab = this;
        playerName = hero.playerName;
        charId = hero.id;
        // The chat window of this character: its first tab is the world's channel.
        Game.chatScreen = Game.chatWindow = new ChatTabScreen();
        Game.inbox = new Widget(Strings.messages, (byte) 2);
        Game.chatScreen.openTabAtEnd(Strings.worldChannel, "", "", (byte) 0, true);
        Game.chatScreen.selectTab(0);
        Game.menus = new Menus(this);
        Game.world = Game.terrain = Game.map = new TileMap(960, 720);
        players.removeAllElements();
        spawns.removeAllElements();
        effects.removeAllElements();
        firingObjects.removeAllElements();
        shakeMode = 0;
        menuButtons.removeAllElements();
        targetIndex = Navigator.openedStep = -1;
        // The quest bot of an earlier entry stops, with its stages.
        AutoBot.stop();
        autoSkillTwoOn = autoSkillThreeOn = false;
        localPlayer = GameState.player = hero;
        Game.hero = hero;
        playerInfo = hero.clanInfo;
        Game.clanWindow = null;
        players.addElement(hero);
        active = true;
        // The left soft key opens the world's bar.
        focusUp = UiUtil.placeSoftKey(new Button(Strings.menu, 35, this), 1);
        // The screen points that the tutorial's bubbles point at: the skills at the bottom right,
        // the switches of focus and of the skill bar at the right edge, the chat, the messages
        // and the menu at the left edge.
        Camera.positions[1] = Camera.positions[2] = new int[] {Screen.width - 60, Screen.bottomY};
        Camera.anchors[3] = new int[] {Screen.width - 10, 60};
        Camera.anchors[2] = new int[] {Screen.width - 10, Screen.bottomY - 80};
        Camera.anchors[1] = Camera.anchors[4] = new int[] {10, 60};
        Camera.hudX = 10;
        Camera.hudY = 100;
        // The chat button, where the tutorial points at it; the * and # keys do the same.
        focusLeft = chatButton = new Button(Strings.chat, 36, this);
        chatButton.place(Camera.anchors[1][0] + 15, Camera.anchors[1][1] + 15, null, Strings.chat);
        chatButton.measure();
    }

    // The chat window over the world, on the tab of the newest line not seen yet; the tutorial's
    // step that asks for it is done.
    public void openChat() {
        for (int i = 0; i < Game.inbox.items.size(); i++) {
            Item notice = (Item) Game.inbox.items.elementAt(i);
            for (int j = 0; j < Game.chatScreen.tabList.size() && notice.unread; j++)
                if (((Widget) Game.chatScreen.tabList.elementAt(j)).name.equals(notice.name))
                    Game.chatScreen.selectedIndex = j;
        }
        Game.chatScreen.onShow(this);
        if (targetIndex == 8)
            MenuButton.handleBack(true);
    }

    // The character window over the world: its tab list at the left, the pages right of it.
    public void openCharacter() {
        layOutWindow();
        EffectTabScreen window = new EffectTabScreen(Layout.contentArea, (byte) 0);
        ObjectList pages = new ObjectList();
        Game.inventoryTab = new InventoryTab(Strings.inventory, Player2.inventory, (byte) 0, Layout.contentArea);
        Game.inventoryTab.showAll();
        pages.addElement(Game.inventoryTab);
        pages.addElement(new CellGrid(Strings.equipment));
        pages.addElement(new ItemListMenu(Strings.skill));
        pages.addElement(new ShopScreen(Strings.potential));
        window.setTabs(pages);
        window.onEnter(this);
        Game.effectTab = window;
    }

    // The places of the window's parts (Layout), for the character window and the market.
    private static void layOutWindow() {
        Layout.left = Layout.contentArea = Layout.layoutX = 2;
        Layout.top = Layout.topY = Layout.layoutY = topOffset + 2;
        Layout.unit = Layout.layoutWidth = Screen.width - 2 * Layout.left;
        Layout.scrollAmount = Game.lineHeight;
        Layout.rowHeight = Game.touchMode ? 32 : 28;
        Layout.width = Layout.left + Layout.unit - (Layout.left + 22 + Layout.rowHeight / 2 + 4) - 4;
        Layout.height = Screen.bottomY - (Layout.top + 30) - 4;
        Layout.cellW = Layout.cellHeight = 24;
    }

    // The member card's chat: the chat window opens on that member's tab; a private message also
    // opens the phone's editor on its input line.
    public static void sendChat(String name) {
        Game.closeMenu();
        Game.chatScreen.openTabAtEnd(name, "", "", (byte) 0, true);
        Game.chatScreen.onShow(instance);
    }

    public static void sendPrivateMessage(String name) {
        sendChat(name);
        Game.chatScreen.selectedTab.inputPanel.field.performAction(0, 0);
    }

    // While an auto-play helper is on: the revive item (kind 6) on death when its option is on,
    // and a potion of hit points (kind 4) or energy (8) below the auto heal's percentages (the
    // first of the bag, or the last as its second mode chose).
    private static void autoUse(Player hero) {
        if (hero.hp <= 0 && Player.autoFlag == 1 && useItem(6, 0))
            Game.showMessage(Strings.autoReviveUsed);
        if (hero.hp > 0 && hero.hp * 100 < Player2.maxHp * PercentSettingsMenu.healthPercent)
            useItem(4, PercentSettingsMenu.modeIndex);
        if (Player2.mp * 100 < Player2.maxMp * PercentSettingsMenu.attackPercent)
            useItem(8, PercentSettingsMenu.modeIndex);
        // The items on the ground in view that the pick-up choices marked are taken.
        for (int i = 0; i < players.size(); i++)
            if (((Actor2) players.elementAt(i)).isItem() && ((Creature) players.elementAt(i)).pickupFlag == 1 && ((Actor2) players.elementAt(i)).isVisibleNow())
                take((Actor2) players.elementAt(i));
    }

    private static boolean useItem(int kind, int last) {
        Entry found = null;
        for (int i = 0; i < Player2.inventory.size(); i++) {
            Entry entry = (Entry) Player2.inventory.elementAt(i);
            if (entry.kind == kind && (found == null || last == 1))
                found = entry;
        }
        if (found != null)
            found.use();
        return found != null;
    }

    // Shows the world again, with nothing over it.
    public void open() {
        onShow(null);
    }

    public void resume() {
        open();
    }

    public void refresh() {
        open();
    }

    // A member's profile: its card, asked by name as the other-player menu's Information.
    public static void openProfile(String name) {
        NetworkClient.getInstance().sendRequest((byte) 23, name, 0, (byte) 0);
    }

    // The keys: the soft keys, the walk, the tutorial's bubbles and the attack.
    public void processInput() {
        super.processInput();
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
        // The tutorial's bubbles take the fire key and the taps while they show, also the press
        // that closes the last of them.
        boolean bubbles = takeInput();
        updateBubbles();
        if (bubbles)
            Game.clearKey(5);
        if (Game.keys[10] || Game.keys[11]) {
            Game.clearKey(10);
            Game.clearKey(11);
            openChat();
        }
        // A shortcut slot's key (1, 3, 5, 7, 9) uses the bag's item on it.
        for (int slot = 0; slot < quickPotionList.size(); slot++) {
            QuickSlot quick = (QuickSlot) quickPotionList.elementAt(slot);
            Entry item = Entry.find(quick.kind, quick.key, Player2.inventory);
            if (Game.keys[2 * slot + 1] && item != null) {
                Game.clearKey(2 * slot + 1);
                item.use();
            }
        }
        // Fire takes an item on the ground in view, before it attacks.
        for (int i = 0; i < players.size() && Game.keys[5]; i++)
            if (((Actor2) players.elementAt(i)).isItem() && ((Actor2) players.elementAt(i)).isVisibleNow()) {
                Game.clearKey(5);
                take((Actor2) players.elementAt(i));
            }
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
    }

    // The world goes on, also under a window opened over it.
    public void onUpdate() {
        Player hero = localPlayer;
        if (Game.frameCounter % 20 == 0 && (autoSkillOn || autoSkillTwoOn || autoSkillThreeOn))
            autoUse(hero);
        int fromX = hero.x, fromY = hero.y;
        AutoFight.tick();
        follower.tick();
        questBot.tick();
        // Over the character window the bubbles of its steps go on.
        if (Game.currentScreen == Game.effectTab)
            updateBubbles();
        if (hero.pathPending) {
            hero.pathPending = false;
            hero.moveTo(hero.moveX, hero.moveY);
            NetworkClient.getInstance().sendPosition((short) hero.moveX, (short) hero.moveY);
        } else if (hero.x != fromX || hero.y != fromY) {
            // A helper set the hero down on its point: the walk under way ends there.
            hero.moveTo(hero.x, hero.y);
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
        for (int i = 0; i < effects.size(); i++) {
            Actor effect = (Actor) effects.elementAt(i);
            effect.update();
            if (effect.finished)
                effects.removeElementAt(i--);
        }
        // A scene sets its action up on its first frame (a false setup drops it), then plays it a
        // frame at a time until it finishes.
        for (int i = 0; i < firingObjects.size(); i++) {
            StageScene scene = (StageScene) firingObjects.elementAt(i);
            if (scene.tick < 0 && !scene.finished && !scene.updateState())
                scene.finished = true;
            if (!scene.finished)
                scene.step();
            if (scene.finished)
                firingObjects.removeElementAt(i--);
        }
        int strength = Math.max(Screen.shakeAmount, Collision.shakeLevel);
        shakeX = shakeMode == 1 ? RandomUtil.randomOffset(strength) : 0;
        shakeY = shakeMode == 1 ? RandomUtil.randomOffset(strength) : 0;
        Camera.originX = hero.x - Screen.width / 2;
        Camera.originY = hero.y - Screen.height / 2;
        Camera.posX = hero.x - Camera.originX;
        Camera.posY = hero.y - Camera.originY;
    }

    // Another player's menu opens; a monster is attacked when in reach, else walked to; an item
    // on the ground is taken.
    private void select(Actor2 actor) {
        if (actor.isItem()) {
            take(actor);
            return;
        }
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
        if (action == 35)
            Game.navigator.open();
        if (action == 36)
            openChat();
        if (action == 33) {
            ObjectList options = new ObjectList();
            options.addElement(new Button(Strings.autoAttack, 30, this));
            options.addElement(new Button(Strings.autoHeal, 31, this));
            options.addElement(new Button(Strings.autoCollectItems, 32, this));
            options.addElement(new Button(Strings.autoQuestLabel, 34, this));
            options.addElement(new Button(Strings.autoSuperBossLabel, 37, this));
            Game.openMenu(Strings.menu, options, true);
        } else if (action == 30) {
            SettingsScreen options = new SettingsScreen();
            options.initMenu();
            Game.dialog = options;
        } else if (action == 31) {
            PercentSettingsMenu options = new PercentSettingsMenu();
            options.initMenu();
            Game.dialog = options;
        } else if (action == 34 && autoSkillOn) {
            AutoBot.stop();
            Game.showMessage(Strings.autoQuestOff);
        } else if (action == 37 && autoSkillTwoOn) {
            TargetFollower.reset();
            Game.showMessage(Strings.autoSuperBossOff);
        } else if (action == 37) {
            Game.showConfirm(Strings.autoSuperBossPrompt, new Button(Strings.start, 38, this), true);
        } else if (action == 38) {
            // The super-boss follower starts.
            Game.closeDialog();
            autoSkillTwoOn = TargetFollower.attacking = true;
            Game.showMessage(Strings.autoSuperBossOn);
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
        if (action >= 20 && action <= 29 && menuTarget != null)
            NetworkClient.getInstance().sendRequest((byte) action, menuTarget.playerName, menuTarget.id, (byte) 0);
        super.performAction(action, index);
    }

    // A tap on an object selects it; a tap on the map walks the local player there.
    public void handleInput() {
        super.handleInput();
        if (active && Game.pointerPressed && !takeInput()) {
            for (int i = players.size() - 1; i >= 0; i--) {
                Actor2 actor = (Actor2) players.elementAt(i);
                if ((actor instanceof PlayerShipActor || actor.kind == 1 || actor.isItem()) && Game.pressedIn(actor.x - 12 - Camera.originX, actor.y - 28 - Camera.originY, 24, 32)) {
                    Game.pointerPressed = false;
                    select(actor);
                    return;
                }
            }
            int toX = Game.pointerX + Camera.originX;
            int toY = Game.pointerY + Camera.originY;
            if (Game.world.tileAt(toX, toY) != TileMap.BLOCKED) {
                Game.pointerPressed = false;
                localPlayer.moveTo(toX, toY);
                NetworkClient.getInstance().sendPosition((short) toX, (short) toY);
            }
        }
    }

    // The map's tiles are blank placeholders: open ground and the walls round it in two colours.
    // The markers lie under the objects and the other effects over them; all of it shakes while
    // a shake runs.
    public void draw(Graphics g) {
        Graphics.pushTranslate();
        g.translate(shakeX, shakeY);
        int tile = TileMap.TILE;
        for (int y = Camera.originY - Camera.originY % tile - tile; y < Camera.originY + Screen.height + tile; y += tile)
            for (int x = Camera.originX - Camera.originX % tile - tile; x < Camera.originX + Screen.width + tile; x += tile) {
                g.setColor(Game.world.tileAt(x, y) == TileMap.BLOCKED ? 0x505050 : (x / tile + y / tile) % 2 == 0 ? 0x5A9A48 : 0x609F4E);
                g.fillRect(x - Camera.originX, y - Camera.originY, tile, tile);
            }
        Graphics.pushTranslate();
        g.translate(-Camera.originX, -Camera.originY);
        paintEffects(g, true);
        for (int i = 0; i < players.size(); i++)
            ((Actor2) players.elementAt(i)).paint(g);
        for (int i = 0; i < firingObjects.size(); i++)
            ((StageScene) firingObjects.elementAt(i)).drawFrame(g);
        paintEffects(g, false);
        paintBubbles(g, true);
        Graphics.endTranslate();
        Graphics.endTranslate();
        paintBubbles(g, false);
        super.draw(g);
    }

    // The effects under the objects (a draw order below 0), or the others.
    private static void paintEffects(Graphics g, boolean under) {
        for (int i = 0; i < effects.size(); i++) {
            Actor effect = (Actor) effects.elementAt(i);
            if (effect.drawOrder < 0 == under && !effect.hidden)
                effect.paint(g);
        }
    }

    // The skill and world effects that play on the world (Actors: each updates once a frame and
    // leaves the list when finished).
    public static ObjectList effects = new ObjectList();

    // The character's crew (the local player's clanInfo).
    public PlayerInfo playerInfo;

    // The shortcut slots (QuickSlot), by slot.
    public static ObjectList quickPotionList = new ObjectList();

    // The skill actions that fire on the world now; the scenes of far players are skipped while
    // there are over 30. The finished ones leave the list.
    public static ObjectList firingObjects = new ObjectList();

    // 1 while the screen shakes, 0 otherwise.
    public static int shakeMode;

    // How far the world is drawn off its place in this frame of a shake.
    public static int shakeX;

    public static int shakeY;

    // The damage that the local player deals also goes to the console.
    public static boolean showDamage;

    // Set when a dash of the local player ends (what it holds back is not known yet: nothing reads it).
    public static boolean paused;

    // Every object of the world, the local player among them.
    public static ObjectList players = new ObjectList();

    public static Player localPlayer;

    // The tutorial's bubbles and the step they show (-1: the tutorial is over).
    public static ObjectList menuButtons = new ObjectList();

    public static int targetIndex = -1;

    // Whether the bubbles shown take the keys and taps: the item step's (type 8, target 9) leaves
    // them to the world, where its item is taken.
    private static boolean takeInput() {
        return menuButtons.size() > 0 && targetIndex != 9;
    }

    // The bubbles' frame: a finished one leaves.
    public static void updateBubbles() {
        for (int i = 0; i < menuButtons.size(); i++) {
            MenuButton bubble = (MenuButton) menuButtons.elementAt(i);
            bubble.update();
            if (bubble.finished)
                menuButtons.removeElementAt(i--);
        }
    }

    // The bubbles in the world (selected: the item step's, over its item) or on the screen.
    public static void paintBubbles(Graphics g, boolean inWorld) {
        for (int i = 0; i < menuButtons.size(); i++)
            if (((MenuButton) menuButtons.elementAt(i)).selected == inWorld)
                ((MenuButton) menuButtons.elementAt(i)).paint(g);
    }

    // Takes an item on the ground (9): the server puts it in the bag. The tutorial's step that
    // asks for it is done.
    public static void take(Actor2 item) {
        NetworkClient.getInstance().sendItemRequest(item.type, item.id);
        if (targetIndex == 9)
            MenuButton.handleBack(true);
    }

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

    /**
     * An effect of the world: the pictures of effect effectId at x, y, played once (or over and
     * over until its time is up), or a number that rises over an object; finished when done.
     */
    public static class WorldEffect extends Actor {
        public int variant;

        // 2 draws the pictures mirrored.
        public int facing;

        // How long a timed effect plays, in ms (0: its pictures play once).
        public int millis;

        // A moving effect travels to targetX, targetY at speed units a frame and ends there.
        public boolean moving;

        // An aimed effect travels to the object of this id and type (-1: none).
        public int aimId = -1;

        public int aimType;

        // The spawn entry that a targeted effect is aimed at.
        public Object entry;

        // A pop-up's text, its colour (an index of UiUtil's palette) and the kind of its number.
        public String text;

        public int color;

        public int kind;

        // Starts effect effectId at x, y, facing that way, for owner; it plays its pictures once.
        public WorldEffect start(short effectId, int variant, int x, int y, int facing, Actor2 owner) {
            this.effectId = effectId;
            this.variant = variant;
            this.x = startX = x;
            this.y = startY = y;
            this.facing = facing;
            world = owner;
            speed = EFFECT_SPEED;
            startTime = System.currentTimeMillis();
            duration = sheet(effectId).frameCount * FRAME_TICKS;
            return this;
        }

        // It travels from where it starts to toX, toY.
        public WorldEffect travel(int toX, int toY) {
            targetX = endX = toX;
            targetY = endY = toY;
            moving = true;
            return this;
        }

        public void update() {
            step();
            if (aimId >= 0) {
                Actor2 aim = Actor2.find(aimId, aimType);
                if (aim != null) {
                    targetX = aim.x;
                    targetY = aim.y;
                    moving = true;
                }
            }
            if (moving) {
                int dx = targetX - x;
                int dy = targetY - y;
                int distance = Actor2.distance(dx, dy);
                if (distance <= speed) {
                    x = targetX;
                    y = targetY;
                    finished = true;
                } else {
                    x += dx * speed / distance;
                    y += dy * speed / distance;
                }
            } else if (text != null) {
                y--;
            }
            if (millis > 0 ? System.currentTimeMillis() - startTime >= millis : !moving && frame >= duration)
                finished = true;
        }

        public void paint(Graphics g) {
            if (text != null) {
                UiUtil.drawLabel(g, text, x, y, 2, color, 5);
                return;
            }
            Animation2 sheet = sheet(effectId);
            if (sheet.frameCount <= 0)
                return;
            int side = sheet.frameHeight;
            g.drawRegion(sheet.image, 0, frame / FRAME_TICKS % sheet.frameCount * side, side, side,
                    facing == 2 ? 2 : 0, x, y, 3);
        }
    }

    // The frames of the world that each picture of an effect shows for.
    public static final int FRAME_TICKS = 2;

    // The units a moving effect travels in a frame (a line of 12 steps spans 120 units).
    public static final int EFFECT_SPEED = 10;

    // The frames that a number rises for.
    public static final int NUMBER_FRAMES = 20;

    // The pictures of each effect by id: square frames stacked top to bottom, loaded once.
    private static java.util.Hashtable effectSheets = new java.util.Hashtable();

    public static Animation2 sheet(int effectId) {
        Integer key = new Integer(effectId);
        Animation2 sheet = (Animation2) effectSheets.get(key);
        if (sheet == null) {
            sheet = new Animation2(ImageLoader.load("/eff/" + effectId + ".png"));
            sheet.computeFrames();
            effectSheets.put(key, sheet);
        }
        return sheet;
    }

    // Starts effect effectId at x, y, facing that way, for owner; it plays its pictures once.
    public static WorldEffect playEffect(short effectId, int variant, int x, int y, int facing, Actor2 owner) {
        WorldEffect effect = new WorldEffect().start(effectId, variant, x, y, facing, owner);
        effects.addElement(effect);
        return effect;
    }

    // As playEffect, travelling from x, y to toX, toY.
    public static WorldEffect playMoving(short effectId, int variant, int x, int y, int toX, int toY, int facing, Actor2 owner) {
        return playEffect(effectId, variant, x, y, facing, owner).travel(toX, toY);
    }

    // As playEffect, travelling to the object of that id and type while it is in the world.
    public static WorldEffect playAimed(short effectId, int variant, int x, int y, int aimId, int aimType, int facing, Actor2 owner) {
        WorldEffect effect = playEffect(effectId, variant, x, y, facing, owner);
        effect.aimId = aimId;
        effect.aimType = aimType;
        return effect;
    }

    // Plays an effect on the world at x, y; facing 2 mirrors it.
    public static void spawnEffect(short effectId, int variant, int x, int y, int facing, Actor2 owner) {
        playEffect(effectId, variant, x, y, facing, owner);
    }

    // The draw layer in place of the owner: below 0 under the objects.
    public static void spawnEffect(short effectId, int variant, int x, int y, int facing, int layer) {
        playEffect(effectId, variant, x, y, facing, null).drawOrder = layer;
    }

    // An effect of source's at x, y aimed at a spawn entry.
    public static void spawnEffect(short effectId, Actor2 source, Object entry, int x, int y) {
        playEffect(effectId, 0, x, y, 0, source).entry = entry;
    }

    // An effect that plays over and over for millis ms.
    public static void spawnEffect(short effectId, int variant, int x, int y, int millis, int facing, Actor2 owner) {
        playEffect(effectId, variant, x, y, facing, owner).millis = millis;
    }

    public static void spawnEffect(short effectId, int variant, int x, int y, int millis, int facing, int layer) {
        WorldEffect effect = playEffect(effectId, variant, x, y, facing, null);
        effect.millis = millis;
        effect.drawOrder = layer;
    }

    // An effect that travels from x, y to toX, toY.
    public static void spawnEffect(short effectId, int variant, int x, int y, int toX, int toY, int facing, Actor2 owner) {
        playMoving(effectId, variant, x, y, toX, toY, facing, owner);
    }

    public static void spawnEffect(short effectId, int variant, int x, int y, int toX, int toY, int facing, int layer) {
        playMoving(effectId, variant, x, y, toX, toY, facing, null).drawOrder = layer;
    }

    public static void spawn(short effectId, int variant, int x, int y, int facing, Actor2 owner) {
        playEffect(effectId, variant, x, y, facing, owner);
    }

    public static void spawnShortEffect(short effectId, int variant, int x, int y, int facing, Actor2 owner) {
        playEffect(effectId, variant, x, y, facing, owner);
    }

    public static void addEffect(short effectId, int variant, int x, int y, int facing, Actor2 owner) {
        playEffect(effectId, variant, x, y, facing, owner);
    }

    public static void addEffect(short effectId, int variant, int x, int y, int facing, int layer) {
        playEffect(effectId, variant, x, y, facing, null).drawOrder = layer;
    }

    // One piece passes its start time where the facing goes (it reads 0 or 2 only when small).
    public static void addEffect(short effectId, int variant, int x, int y, long facing, int layer) {
        playEffect(effectId, variant, x, y, (int) facing, null).drawOrder = layer;
    }

    public static void addEffect(short effectId, int variant, int x, int y, int toX, int toY, int facing, Actor2 owner) {
        playMoving(effectId, variant, x, y, toX, toY, facing, owner);
    }

    // A number over an object: amount (below 0 a heal, shown with +) of kind, in the style's colour.
    public static void addEffect(int amount, int kind, int x, int y, byte style) {
        addEffect(amount > 0 ? "-" + amount : amount < 0 ? "+" + -amount : "0", x, y, style).kind = kind;
    }

    // A text that rises over x, y for NUMBER_FRAMES frames, in the style's colour.
    public static WorldEffect addEffect(String text, int x, int y, byte style) {
        WorldEffect effect = new WorldEffect();
        effect.text = text;
        effect.x = effect.startX = x;
        effect.y = effect.startY = y;
        effect.color = numberColor(style);
        effect.duration = NUMBER_FRAMES;
        effect.startTime = System.currentTimeMillis();
        effects.addElement(effect);
        return effect;
    }

    public static void showNumber(int amount, int kind, int x, int y, byte style) {
        addEffect(amount, kind, x, y, style);
    }

    // The palette colour of a number's style: 13 the local player's hits (yellow), 14 heals
    // (green), 16 critical or special hits (red), 25 a hit's second number (blue), 11 a text
    // (cream); the others (15 other players' hits, 17 a zero) white.
    public static int numberColor(byte style) {
        switch (style) {
            case 13:
                return 3;
            case 14:
                return 2;
            case 16:
                return 1;
            case 25:
                return 4;
            case 11:
                return 6;
            default:
                return 0;
        }
    }

    public static void addTimedEffect(short effectId, int variant, int x, int y, int millis, int facing, Actor2 owner) {
        spawnEffect(effectId, variant, x, y, millis, facing, owner);
    }

    public static void addTimedEffect(short effectId, int variant, int x, int y, int millis, int facing, int layer) {
        spawnEffect(effectId, variant, x, y, millis, facing, layer);
    }

    public static void spawnTimedEffect(short effectId, int variant, int x, int y, int millis, int facing, Actor2 owner) {
        spawnEffect(effectId, variant, x, y, millis, facing, owner);
    }

    public static void spawnEffectTimed(short effectId, int variant, int x, int y, int millis, int facing, Actor2 owner) {
        spawnEffect(effectId, variant, x, y, millis, facing, owner);
    }

    // A line of the effect from x, y to toX, toY: the effect travels along it.
    public static void spawnEffectLine(short effectId, int variant, int x, int y, int toX, int toY, int facing, Actor2 owner) {
        playMoving(effectId, variant, x, y, toX, toY, facing, owner);
    }

    public static void spawnLinkedEffect(short effectId, int variant, int x, int y, int toX, int toY, int facing, Actor2 owner) {
        playMoving(effectId, variant, x, y, toX, toY, facing, owner);
    }

    // An effect that travels from x, y to the object of aimType and aimId.
    public static void spawnEffectAt(short effectId, int variant, int x, int y, int aimType, int aimId, int facing, Actor2 owner) {
        playAimed(effectId, variant, x, y, aimId, aimType, facing, owner);
    }

    public static void spawnTargetedEffect(short effectId, int variant, int x, int y, int aimType, int aimId, int facing, Actor2 owner) {
        playAimed(effectId, variant, x, y, aimId, aimType, facing, owner);
    }

    // As spawnEffectAt with the object's id first, then its type.
    public static void addActorEffect(short effectId, int variant, int x, int y, int aimId, int aimType, int facing, Actor2 owner) {
        playAimed(effectId, variant, x, y, aimId, aimType, facing, owner);
    }

    public static void addTargetedEffect(short effectId, Actor2 source, Object entry, int x, int y) {
        spawnEffect(effectId, source, entry, x, y);
    }

    // A mark on the ground at x, y, under the objects.
    public static void addMarker(short effectId, int x, int y) {
        playEffect(effectId, 0, x, y, 0, null).drawOrder = -1;
    }

    // Plays sequence sequenceId at x, y (its pictures are an effect's of that id).
    public static void spawnSequence(short sequenceId, int x, int y) {
        playEffect(sequenceId, 0, x, y, 0, null);
    }

    public static void spawnSequenceMirrored(short sequenceId, int x, int y, boolean mirrored) {
        playEffect(sequenceId, 0, x, y, mirrored ? 2 : 0, null);
    }

    // The screen shakes (by Screen.shakeAmount or Collision.shakeLevel) until stopShake.
    public static void setShake(boolean on) {
        shakeMode = on ? 1 : 0;
    }

    public static void stopShake() {
        shakeMode = 0;
        shakeX = 0;
        shakeY = 0;
    }

    // Whether the world takes the keys and taps.
    public static void setActive(boolean on) {
        if (instance != null)
            instance.active = on;
    }

    public static void setPaused(boolean on) {
        paused = on;
    }
    // The pick-up classes (typeId) of the items on the ground that a helper takes (pickupFlag).
    public static int[] pickupIds = new int[0];

    // The object whose bar the world shows, and its key in Animations.
    public static Player hudOwner;

    public static void setOption(int step, int value) { sendAction(step, value); }

    // The index of the first place in the list that holds nothing or an effect that has ended, or
    // the list's size.
    public static int firstFreeSlot(ObjectList list) {
        for (int i = 0; i < list.size(); i++) {
            Actor effect = (Actor) list.elementAt(i);
            if (effect == null || effect.dead || effect.finished)
                return i;
        }
        return list.size();
    }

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

    // The market's header stands where the window's top does.
    public static int hintOffsetY = topOffset;

    // The market (the bar's Auction): the character window with a page of each trade type
    // (ItemTradeScreen; 3 the character's own listings) and the bag that lists an item for sale
    // (InventoryTab's mode 5). A page loads its list when asked.
    public void openMarket() {
        layOutWindow();
        EffectTabScreen window = Game.effectTab = new EffectTabScreen(Layout.contentArea, (byte) 0);
        ObjectList pages = new ObjectList();
        for (int type = 0; type < Strings.tradeTypeNames.length; type++)
            pages.addElement(new ItemTradeScreen(Strings.tradeTypeNames[type], null, window, (byte) type));
        Game.inventoryTab = new InventoryTab(Strings.inventory, Player2.inventory, (byte) 5, -1);
        Game.inventoryTab.showAll();
        pages.addElement(Game.inventoryTab);
        window.setTabs(pages);
        window.onEnter(this);
    }

    // An effect that a window plays in its own list, from x, y to toX, toY.
    public static Actor createEffect(short effectId, int variant, int x, int y, int toX, int toY) { return new Effect(effectId, (byte) variant, x, y, toX, toY, (byte) 0, null); }

    // The upgrade screen's names: back to the world, and the items that a combine makes by the
    // batch (the server sends them with the combine screen).
    public void activate() { show(); }
    public static short[] batchItemIds = new short[0];
}
