package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The base of the objects of the world: players, monsters, NPCs and pets. An object stands at
 * (x, y) on the map, walks by its velocity towards where the server or its owner sends it, and
 * draws a strip of frames by its state (no art ships: the strips are blank placeholders).
 */
public class Actor2 extends UiUtil {
    // The shadow under a body (blank art).
    public static Image SHADOW_SPRITE = ImageLoader.load("/interface/shadow.png");

    // Frame numbers of the plain idle strip.
    public static int[] animFrames = {0, 1, 2, 3, 4};

    // Walking speed in pixels a frame.
    public static final int SPEED = 3;

    public short id;

    public byte type;

    // What the object is: 1 a monster, 2 an NPC; its group, and whether it died.
    public byte kind;

    public byte group;

    // A monster's role in its group: 2 the boss.
    public byte role;

    // A player's team (-1 none), weapon, id on the network and mode (0 free to fight).
    public byte team = -1;

    public Entry weapon;

    public short netId;

    public int mode;

    public boolean dead;

    public int hp;

    // A pet follows this object.
    public boolean attached;

    public String playerName = "";

    public int x;

    public int y;

    // Where the object stood last frame, and the last spot it stood free of obstacles.
    public int lastX;

    public int lastY;

    public int safeX;

    public int safeY;

    // Where the server asked the object to be, -1 while no jump is pending.
    public int pendingX = -1;

    public int pendingY = -1;

    // Where it walks to, and its step this frame.
    public int targetX = -1;

    public int targetY = -1;

    public int velX;

    public int velY;

    // 0 idle, 1 walking, 2 attacking, 4 dead, 5 held.
    public int state;

    // 0 left, 1 up, 2 right, 3 down.
    public int facing;

    // The frame table by state, the strip's frame count and size, and the frame shown.
    public int[][] frames;

    public int frameCount = 5;

    public int frameWidth;

    public int frameHeight;

    public int frameIndex;

    public byte animKind;

    public int effectFrame;

    public int spawnDelay;

    // Hit box half sizes.
    public int boxWidth;

    public int boxHeight;

    public byte labelColor;

    public int hoverOffset;

    public int heightOffset;

    public int offsetX;

    public int baseY;

    public int markX;

    public int markY;

    public int markHeight;

    public int drawFlags;

    public byte hitEffectKind;

    public short spriteId;

    public int attackRange = 8;

    public boolean visible = true;

    public boolean hidden;

    public boolean highlighted;

    public boolean active;

    // Frames left of an action that holds the object.
    public int busyTimer;

    public Actor2 partner;

    public Object leaderRef;

    public int menuChoice;

    public long lastSyncTime;

    // The server's events for this object, played one at a time.
    public ObjectList effects = new ObjectList();

    public EventEntry event;

    // The effect that plays on the object, if any.
    public Actor effect;

    // The tile kind under the object.
    public int tile;

    // A character's class and looks.
    public byte headType;

    public short headId;

    public short hairId;

    public short faceId;

    public short bodyId;

    public short legId;

    public short weaponId;

    public short iconId;

    public String typeName = "";

    // What StageScene's actions set on their caster and target.
    // When the object last cast or was hit (ms).
    /** The body's height (the plain figure's): effects aim at its middle, y - height / 2. */
    public int height = 20;

    /** How far an action lifts the body off the ground. */
    public int lift;

    // The creature's kind and colour (from its spawn data).
    public short typeId;

    public byte variant;

    // What actions write or read on the actor beside the above (StageScene).
    public int offsetY;

    public int size;

    public int bodyHeight;

    public int jumpHeight;

    public int viewHeight;

    public int topOffset;

    public int elevation;

    public int bobOffset;

    public int velocityX;

    public int speed;

    public int playerIndex;

    public int castDir;

    public int lookX;

    public int lookY;

    public int savedX;

    public int savedY;

    public int homeX;

    public int homeY;

    public int width;

    public int shade;

    public int colorIndex;

    public int kindId;

    public int uniqueId;

    public int instanceId;

    public int sheet;

    public int frame;

    public int stage;

    public Actor stateEffect;

    // The camera holds on the actor while an action runs.
    public boolean cameraLocked;

    // 1 when the actor's hits heal: their numbers show as gains.
    public int healMode;

    // The animation an action started on the actor, and until when (ms; 0: its own length).
    public short animationId;

    public long animationEnd;

    public long lastHitTime;

    public long lastActionTime;

    // Where the object stood when an action began.
    public int anchorX;

    public int anchorY;

    // Effects that play with the object, switched on (1) and off (0) by an action.
    public Actor attachedEffect;

    public Actor attachment;

    public Actor controller;

    public Actor linkedEffect;

    public Actor ambient;

    public Sound audio;

    // What the object wears: Entry objects (an Entry is an ItemData) by slot number as text.
    public ObjectMap equipment = new ObjectMap();

    // What another player's card shows (QuickSlotPanel): its name as the card reads it, level and
    // its progress (tenths of a percent), mastery past level 100, the most hit points and energy,
    // energy, a bonus to hit points, rank, emblem, badges (-1 none), the sprite's height; removed
    // and status 0 while it is in the world.
    public String name = "";

    public int level;

    public int levelProgress;

    public int masteryLevel;

    public int masteryProgress;

    public int maxHp;

    public int mp;

    public int maxMp;

    public int hpBonus;

    public int rank;

    public Emblem emblem;

    public int firstBadge = -1;

    public int secondBadge = -1;

    public int spriteHeight;

    public boolean removed;

    public int status;

    public ObjectList items;

    // An action holds the object: it neither walks nor takes the player's keys.
    public boolean paused;

    public boolean frozen;

    public boolean busy;

    public boolean locked;

    public boolean lockInput;

    public boolean inputLocked;

    public boolean controlLocked;

    public boolean canMove = true;

    public boolean moving;

    public boolean enabled;

    public boolean invulnerable;

    public boolean hitFlash;

    public boolean overlayOn;

    public boolean barrierActive;

    public boolean bossAlert;

    public boolean finale;

    // An action marked the object done with it.
    public boolean finished;

    public boolean done;

    // Pushed aside by a hit: flagged, thrown by knockback pixels and verticalSpeed, in state 3
    // for stateTimer frames.
    public boolean struck;

    public int knockback;

    public int verticalSpeed;

    public int stateTimer;

    public int idleTimer;

    public int phase;

    public int pendingAction;

    public int moveState;

    public int moveSpeed;

    public int pushSpeed;

    // Steps that an action adds to the object's position.
    public int shiftX;

    public int shiftY;

    public int drift;

    public int driftX;

    // 1 or -1: the side the object faces.
    public int facingSign;

    public int focusOffset;

    public int bodyOffsetY;

    // Where a hit on the object lands.
    public int hitX;

    public int hitY;

    // Transforms of the body's strip.
    public int drawFlip;

    public int flipMode;

    public int sideMode;

    public int spectating;

    public int element;

    public int power;

    public int projKind;

    // The camera while an action plays on the object.
    public boolean lockCamera;

    public boolean invertCamera;

    public int cameraShift;

    // The values of the status codes that hits gave the object, by code.
    public short[] statValues = new short[18];

    // The object of the world with this id and type (0 a player, 1 a monster, 2 an NPC), or null.
    public static Actor2 find(int id, int type) {
        ObjectList list = GameScreen.players;
        for (int i = 0; i < list.size(); i++) {
            Actor2 actor = (Actor2) list.elementAt(i);
            if (actor.id == id && actor.type == type)
                return actor;
        }
        return null;
    }

    public static Actor2 lookup(int id, int type) {
        return find(id, type);
    }

    public static Actor2 findById(int id, int type) {
        return find(id, type);
    }

    public static Actor2 findAt(int id, int type) {
        return find(id, type);
    }

    // The length of the step (dx, dy).
    public static int distance(int dx, int dy) {
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    public void setSize(int halfWidth, int halfHeight) {
        boxWidth = halfWidth;
        boxHeight = halfHeight;
    }

    public void initState() {
        state = 0;
        velX = 0;
        velY = 0;
        targetX = -1;
        targetY = -1;
    }

    // An item on the ground: its type is the item's kind (3 equipment, 4 a potion, 7 a material).
    public boolean isItem() {
        return type == 3 || type == 4 || type == 7;
    }

    // On screen: inside the camera's view.
    public boolean isVisibleNow() {
        return visible && x + 40 >= Camera.originX && x - 40 <= Camera.originX + Screen.width && y + 60 >= Camera.originY
                && y - 20 <= Camera.originY + Screen.height;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean hasPartner() {
        return partner != null;
    }

    // Counts down the frames of an action that holds the object.
    public void tickTimers() {
        if (busyTimer > 0)
            busyTimer--;
    }

    // Advances the strip while the action holds the object.
    public void tickChart() {
        frameIndex++;
        if (frameCount > 0 && frameIndex >= frameCount)
            frameIndex = 0;
    }

    // Takes the step towards the target, and the frame of the walk.
    public void updateMotion() {
        lastX = x;
        lastY = y;
        if (targetX < 0 || state == 4) {
            velX = 0;
            velY = 0;
            return;
        }
        int dx = targetX - x;
        int dy = targetY - y;
        if (dx == 0 && dy == 0) {
            targetX = -1;
            targetY = -1;
            velX = 0;
            velY = 0;
            if (state == 1)
                state = 0;
            return;
        }
        velX = dx > SPEED ? SPEED : dx < -SPEED ? -SPEED : dx;
        velY = dy > SPEED ? SPEED : dy < -SPEED ? -SPEED : dy;
        if (velX != 0)
            facing = velX < 0 ? 0 : 2;
        else
            facing = velY < 0 ? 1 : 3;
        if (state == 0)
            state = 1;
        x += velX;
        y += velY;
    }

    public void moveTo(int x, int y) {
        targetX = x;
        targetY = y;
    }

    // Walks to the position that the server reported last.
    public void moveAlongPath() {
        if (pendingX >= 0 && pendingY >= 0)
            moveTo(pendingX, pendingY);
    }

    public void updatePath() {
        if (targetX >= 0 && distance(x, y, targetX, targetY) <= SPEED)
            moveTo(x, y);
    }

    // Faces the local player when close.
    public void updateTarget() {
        Player hero = GameScreen.localPlayer;
        if (hero != null && hero != this && distance(x, y, hero.x, hero.y) < 50)
            facing = hero.x < x ? 0 : 2;
    }

    // Plays the strip of the current state while on screen.
    public void updateVisible() {
        if (Game.frameCounter % 3 == 0)
            tickChart();
    }

    // Loads the strips of the current event's action (blank art: nothing to load).
    public void loadSprites() {
        frameHeight = 0;
    }

    // An object stands on open ground: the map has no blocking tile under its box.
    public static boolean isBlocked(Actor2 actor) {
        return Game.world == null || Game.world.tileAt(actor.x, actor.y) != TileMap.BLOCKED;
    }

    // Whether a box of this size at (x, y) hits an obstacle.
    public boolean overlaps(int x, int y, int w, int h) {
        return Game.world != null && Game.world.tileAt(x, y) == TileMap.BLOCKED;
    }

    // Keeps the object inside the map.
    public void clampPosition() {
        if (Game.world == null)
            return;
        if (x < boxWidth)
            x = boxWidth;
        if (y < boxHeight)
            y = boxHeight;
        if (x > Game.world.width - boxWidth)
            x = Game.world.width - boxWidth;
        if (y > Game.world.height - boxHeight)
            y = Game.world.height - boxHeight;
        safeX = x;
        safeY = y;
    }

    // Notes the tile under the object.
    public void drawSprite(int tile) {
        this.tile = tile;
    }

    public void update() {
        if (spawnDelay > 0)
            spawnDelay--;
    }

    public void paint(Graphics g) {
        drawShadow(g, x);
        drawPlain(g, x);
        drawLabel(g, labelColor, 0);
    }

    // The body: a blank strip, so a plain figure of the object's colour.
    public void drawPlain(Graphics g, int x) {
        g.setColor(type == 1 ? 0xC04040 : 0x40A040);
        g.fillRect(x - 6, y - 20 - hoverOffset, 12, 20);
    }

    public void drawEffect(Graphics g, int x, int y, int frame) {
        g.drawImage(SHADOW_SPRITE, x, this.y + y, 3);
    }

    public void drawShadow(Graphics g, int x) {
        g.setColor(0x202020);
        g.fillRoundRect(x - 8, y - 3, 16, 6, 6, 6);
    }

    public void draw(Graphics g, int x, int y, boolean facingRight) {
        // The plain body is 20 px tall; the head's middle sits on its top.
        drawHead(g, headId, hairId, faceId, x, y + 17, 1);
        drawPlain(g, x);
    }

    // The card's name line at (centerX, y), and the figure standing at (x, y).
    public void paintInfo(Graphics g, int y, int centerX) {
        Fonts.normal.drawString(g, name, centerX, y - Game.lineHeight, 2);
    }

    public void paintStats(Graphics g, int x, int y, boolean shadow) {
        draw(g, x, y - 20, true);
    }

    public void drawStatus(Graphics g, int offset) {
        drawPlain(g, x);
    }

    public void drawPlate(Graphics g, int offset) {
        drawShadow(g, x);
    }

    public void drawMark(Graphics g, int x, int y) {
        g.setColor(0xF0F040);
        g.fillRect(x - 2, y - 2, 4, 4);
    }

    // The name over the object, in the tint of its relation to the local player.
    public void drawLabel(Graphics g, byte tint, int offset) {
        if (playerName.length() > 0)
            UiUtil.drawLabel(g, playerName, x, y - 36 - hoverOffset + offset, 2, tint, 5);
    }

    // Layers of a ridden partner; a blank strip draws as the partner's plain body.
    public void drawBack(Graphics g) {
    }

    public void drawFront(Graphics g) {
        drawPlain(g, x);
    }

    public void drawOverlay(Graphics g) {
    }

    public void drawExtra(Graphics g) {
    }

    // Steps the animation by the given number of frames.
    public void animate(int steps) {
        for (int i = 0; i < steps; i++)
            tickChart();
    }

    // The head of a figure of the given looks whose foot is at (x, y): its middle is 37 px higher
    // (blank art: a plain face, scaled; 0 the natural size, as 1).
    public static void drawFigure(Graphics g, short headId, short hairId, short faceId, int x, int y, int scale) {
        drawHead(g, headId, hairId, faceId, x, y, scale);
    }

    public static void drawPortrait(Graphics g, short headId, short hairId, short faceId, int x, int y, int scale) {
        drawHead(g, headId, hairId, faceId, x, y, scale);
    }

    public static void drawStats(Graphics g, short headId, short hairId, short faceId, int x, int y, int scale) {
        drawHead(g, headId, hairId, faceId, x, y, scale);
    }

    public static void drawHead(Graphics g, short headId, short hairId, short faceId, int x, int y, int scale) {
        y -= 37;
        scale = Math.max(scale, 1);
        g.setColor(0xF0C090);
        g.fillRoundRect(x - 4 * scale, y - 4 * scale, 8 * scale, 8 * scale, 4, 4);
        g.setColor(0x603010 + hairId * 0x010101);
        g.fillRect(x - 4 * scale, y - 5 * scale, 8 * scale, 3 * scale);
    }

    // Another player's second interaction: its trade or party request.
    public void interactAlt() {
        menuChoice = 0;
    }

    public void showPrompt(String text, boolean ok) {
        Game.showMessage(text);
    }

    // Drops the selection of the object with this id.
    public void cancel(short id) {
        if (this.id == id && Player2.selected == this)
            Player2.selected = null;
    }

    // Gone from the world: dead, or no longer among its objects.
    public boolean isRemoved() {
        return dead || !GameScreen.players.contains(this);
    }

    public boolean isFinished() {
        return finished;
    }

    // Plays the current state again from its first frame.
    // Starts animation id on the actor for time ms (0: once through), from its first frame.
    public void startAnimation(short id, int time) {
        animationId = id;
        animationEnd = time > 0 ? Game.currentTime + time : 0;
        refreshState();
    }

    public void refreshState() {
        frameIndex = 0;
    }

    public void applyVelocity() {
        x += velX;
        y += velY;
    }

    // Keeps the value that a hit's status code gives the object.
    public void applyStat(short code, short value) {
        if (code >= 0 && code < statValues.length)
            statValues[code] = value;
    }

    // The object dies by killer's hand: it stops, and a creature's body is thrown away from the
    // killer.
    public void onDeath(Actor2 killer) {
        state = 4;
        velX = 0;
        velY = 0;
        targetX = -1;
        targetY = -1;
        if (this instanceof Creature)
            ((Creature) this).startDeath(killer != null && killer.x > x ? -4 : 4, -2);
    }

    public void die(Actor2 killer) {
        onDeath(killer);
    }

    // A copy of the body standing at (x, y), with its shadow when asked (blank art: the plain
    // figure, whatever the sprite and transform).
    public void drawPanel(Graphics g, int x, int y, int sprite, int transform, boolean shadow) {
        if (shadow) {
            g.setColor(0x202020);
            g.fillRoundRect(x - 8, y - 3, 16, 6, 6, 6);
        }
        g.setColor(type == 1 ? 0xC04040 : 0x40A040);
        g.fillRect(x - 6, y - 20, 12, 20);
    }

    public void drawTile(Graphics g, int x, int y, int sprite, int transform, boolean shadow) {
        drawPanel(g, x, y, sprite, transform, shadow);
    }
}
