package unnamed;

/**
 * The base of the world's monsters and pets: an object with a home spot (its spawn point), a
 * wander walk around it, a walk to a target along a route, a pursuit of another object with a
 * time limit, and an animation row by animState (0 idle, 1 walk, 2 and 3 actions, 4 death).
 * A pet (owner set) follows its owner to the spot that it picks into lastX, lastY.
 */
public class Creature extends Actor2 {
    /** A chase: the object chased, where to go, and the waypoints ({x, y} each) on the way. */
    public static class Pursuit {
        public Actor2 target;

        // {x, y}
        public int[] destination;

        // int[] {x, y} waypoints, taken from the front as they are reached.
        public ObjectList route;

        public Pursuit(Actor2 target, int[] destination, ObjectList route) {
            this.target = target;
            this.destination = destination;
            this.route = route;
        }
    }

    // Home: where the creature was spawned and goes back to.
    public int spawnX;

    public int spawnY;

    // The probe ahead of a wander walk: the walk heads this way, and the tile there is checked.
    // (offsetX is Actor2's.)
    public int offsetY;

    // The spawn data (SpawnInfo) that the creature keeps (typeId and variant are Actor2's).
    public byte spawnFlags;

    public byte tier;

    public short extra;

    public byte pickupFlag;

    // Behaviour: ranges in pixels, timers in frames.
    public int aggroRange = 60;

    public int moveRange = 16;

    public int thinkTime = 120;

    public int idleChance = 80;

    public long actionTimer;

    public long pauseCharges;

    public int delayTimer;

    public int maxLeash;

    public boolean aggressive;

    // The object the creature keeps beside (an aggressive creature with a leash turns to it).
    public Actor2 friend;

    // The chase, the spot it gives up to, when it began (ms) and how long it may last (ms).
    public Pursuit pursuit;

    public int[] pursuitTarget;

    public long pauseTime;

    public long chaseTimeout = 2000;

    // The route being walked (int[] {x, y} waypoints), null when walking straight, and the
    // spot at its end.
    public ObjectList route;

    public int destX = -1;

    public int destY = -1;

    // Pixels a frame when wandering, and when chasing or following a route.
    public int walkSpeed = 1;

    public int runSpeed = 4;

    public boolean running;

    public long spawnTick;

    // Animation: the row (animState) and the death sequence's clock.
    public int animState;

    public int animTick;

    public int animLimit = 30;

    public int bobTimer;

    public int bobAmount;

    public int phaseLength = 5;

    // Drawing: the shadow's size (-1: none), the shadow's and body's vertical offsets, the raise.
    public int shadowSize = 1;

    public int drawOffsetY;

    public int yOffset;

    public int frameOffset;

    public boolean spriteReady;

    // A single frame sequence that stands in for the table's row.
    public int[] seq;

    // The direction the creature last walked in.
    public byte lastDir;

    // The footprints left behind (Particle).
    public ObjectList particles = new ObjectList();

    // A pet's owner, looked up by id.
    public short ownerId;

    public Actor2 owner;

    public boolean flashing;

    public int baseOffset;

    public int ownerYOffset;

    public Creature() {
        this.targetX = -1;
        this.targetY = -1;
    }

    public Creature(short id, int x, int y) {
        this();
        this.id = id;
        this.x = x;
        this.y = y;
        this.lastX = x;
        this.lastY = y;
        this.spawnX = x;
        this.spawnY = y;
        this.spawnTick = Game.currentTime;
        this.pauseTime = Game.currentTime;
    }

    // The object of the world with this id and type, or null.
    public static Actor2 findActor(short id, byte type) {
        return Actor2.find(id, type);
    }

    // Resets the behaviour once the spawn data is in: standing idle at home, no walk or chase.
    public void initStats() {
        this.animState = 0;
        this.animTick = 0;
        this.frameIndex = 0;
        this.actionTimer = 0L;
        this.pauseCharges = 0L;
        this.offsetX = 0;
        this.offsetY = 0;
        this.bobTimer = 0;
        this.bobAmount = 0;
        this.velX = 0;
        this.velY = 0;
        this.targetX = -1;
        this.targetY = -1;
        this.route = null;
        this.running = false;
        this.pursuit = null;
        this.pauseTime = Game.currentTime;
        if (this.moveRange <= 0) {
            this.moveRange = 16;
        }
        if (this.aggroRange < this.moveRange) {
            this.aggroRange = this.moveRange * 2;
        }
    }

    // Starts a chase of target that gives up after chaseTimeout ms and then goes to giveUpAt.
    public void startPursuit(Actor2 target, int[] destination, ObjectList route, int[] giveUpAt) {
        this.pursuit = new Pursuit(target, destination, route);
        this.pursuitTarget = giveUpAt;
        this.pauseTime = Game.currentTime;
    }

    // Starts the death sequence: the body is thrown by (vx, vy) and bounces until animLimit.
    public void startDeath(int vx, int vy) {
        this.animState = 4;
        this.animTick = 0;
        this.frameIndex = 0;
        this.velX = vx;
        this.velY = vy;
        this.bobAmount = 10;
        this.bobTimer = 10;
        this.offsetX = 0;
        this.offsetY = 0;
        this.targetX = -1;
        this.targetY = -1;
        this.route = null;
        this.pursuit = null;
    }

    // A wander walk of range pixels in the facing direction (0 left, 1 up, 2 right, 3 down).
    public void startMove(int range) {
        if (range < 1) {
            range = 1;
        }
        this.offsetX = 0;
        this.offsetY = 0;
        switch (this.facing) {
            case 0:
                this.offsetX = -range;
                break;
            case 1:
                this.offsetY = -range;
                break;
            case 2:
                this.offsetX = range;
                break;
            default:
                this.offsetY = range;
        }
        this.lastDir = (byte) this.facing;
        this.animState = 1;
        this.targetX = -1;
        this.targetY = -1;
        this.route = null;
        this.running = false;
    }

    // Walks to destination ({x, y}) by the waypoints of route (int[] {x, y} each; may be null).
    public void moveTo(int[] destination, ObjectList route) {
        if (destination == null) {
            return;
        }
        this.route = route;
        this.destX = destination[0];
        this.destY = destination[1];
        this.running = true;
        this.offsetX = 0;
        this.offsetY = 0;
        this.nextWaypoint(this.destX, this.destY);
    }

    // Runs straight at (targetX, targetY), the spot of the object chased; any route is dropped.
    public void moveAlongPath() {
        this.route = null;
        if (this.targetX < 0) {
            return;
        }
        this.destX = this.targetX;
        this.destY = this.targetY;
        this.running = true;
        this.offsetX = 0;
        this.offsetY = 0;
        if (this.x != this.targetX || this.y != this.targetY) {
            this.animState = 1;
        }
    }

    // Heads for the first waypoint not yet reached, or for (toX, toY) once the route is done.
    private void nextWaypoint(int toX, int toY) {
        while (this.route != null && this.route.size() > 0) {
            int[] point = (int[]) this.route.elementAt(0);
            if (RandomUtil.abs(point[0] - this.x) <= this.stepSize() && RandomUtil.abs(point[1] - this.y) <= this.stepSize()) {
                this.route.removeElementAt(0);
            } else {
                this.targetX = point[0];
                this.targetY = point[1];
                if (this.x != this.targetX || this.y != this.targetY) {
                    this.animState = 1;
                }
                return;
            }
        }
        this.targetX = toX;
        this.targetY = toY;
        if (this.x != toX || this.y != toY) {
            this.animState = 1;
        }
    }

    // Walks straight back to (targetX, targetY), dropping any wander walk, route or chase.
    public void resetTarget() {
        this.route = null;
        this.pursuit = null;
        this.offsetX = 0;
        this.offsetY = 0;
        this.running = false;
        this.actionTimer = 0L;
        this.destX = this.targetX;
        this.destY = this.targetY;
        if (this.targetX >= 0 && (this.x != this.targetX || this.y != this.targetY)) {
            this.animState = 1;
            this.faceToward(this.targetX, this.targetY);
        }
    }

    private int stepSize() {
        int speed = this.running ? this.runSpeed : this.walkSpeed;
        return speed < 1 ? 1 : speed;
    }

    private void faceToward(int toX, int toY) {
        if (RandomUtil.abs(toX - this.x) >= RandomUtil.abs(toY - this.y)) {
            this.facing = toX < this.x ? 0 : 2;
        } else {
            this.facing = toY < this.y ? 1 : 3;
        }
    }

    private static int clampStep(int delta, int step) {
        return delta > step ? step : delta < -step ? -step : delta;
    }

    private static boolean open(int x, int y) {
        return Game.world == null || Game.world.tileAt(x, y) != TileMap.BLOCKED;
    }

    /**
     * One frame of the creature's own walk: a pet steps toward the spot its owner gave it
     * (lastX, lastY); otherwise the creature steps toward (targetX, targetY) and its route, or
     * along its wander walk. The death drift (animState 4) is left to the subclass, and velX,
     * velY are not touched.
     */
    public void updateMotion() {
        if (this.animState == 4) {
            return;
        }
        if (this.owner != null) {
            this.followStep();
            return;
        }
        int step = this.stepSize();
        if (this.targetX >= 0 && this.targetY >= 0) {
            int dx = this.targetX - this.x;
            int dy = this.targetY - this.y;
            if (dx == 0 && dy == 0) {
                if (this.route != null && this.route.size() > 0) {
                    // a waypoint reached: on to the next one, or to the end of the route
                    this.nextWaypoint(this.destX, this.destY);
                    return;
                }
                this.targetX = -1;
                this.targetY = -1;
                this.running = false;
                if (this.animState == 1) {
                    this.animState = 0;
                }
                return;
            }
            int sx = clampStep(dx, step);
            int sy = clampStep(dy, step);
            if (open(this.x + sx, this.y + sy)) {
                this.x += sx;
                this.y += sy;
            } else if (sx != 0 && open(this.x + sx, this.y)) {
                this.x += sx;
            } else if (sy != 0 && open(this.x, this.y + sy)) {
                this.y += sy;
            } else {
                // stuck: give the walk up
                this.targetX = -1;
                this.targetY = -1;
                this.route = null;
                this.running = false;
                if (this.animState == 1) {
                    this.animState = 0;
                }
                return;
            }
            if (this.running) {
                this.faceToward(this.targetX, this.targetY);
            }
            this.animState = 1;
        } else if (this.animState == 1 && (this.offsetX != 0 || this.offsetY != 0)) {
            int sx = this.offsetX > 0 ? step : this.offsetX < 0 ? -step : 0;
            int sy = this.offsetY > 0 ? step : this.offsetY < 0 ? -step : 0;
            if (open(this.x + sx, this.y + sy)) {
                this.x += sx;
                this.y += sy;
            } else {
                this.stopWalk();
            }
        }
    }

    // A pet's step toward its spot: state 1 while on the way, 0 once there.
    private void followStep() {
        int dx = this.lastX - this.x;
        int dy = this.lastY - this.y;
        if (dx == 0 && dy == 0) {
            if (this.state == 1) {
                this.state = 0;
            }
            return;
        }
        // farther spots are reached faster
        int step = Actor2.distance(this.x, this.y, this.lastX, this.lastY) > 100 ? 6 : 2;
        this.x += clampStep(dx, step);
        this.y += clampStep(dy, step);
        if (dx != 0) {
            this.facing = dx < 0 ? 0 : 2;
        }
        if (this.state == 0) {
            this.state = 1;
        }
    }

    private void stopWalk() {
        this.animState = 0;
        this.actionTimer = 0L;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    // The tile at the probe ahead of the walk: a blocking tile ends the wander walk there.
    public void drawSprite(int tile) {
        super.drawSprite(tile);
        if (tile == TileMap.BLOCKED && this.animState == 1 && (this.offsetX != 0 || this.offsetY != 0)) {
            this.lastDir = (byte) this.facing;
            this.stopWalk();
        }
    }

    /**
     * Steps the frame of the animState row of the frame table. An action row (2, 3) plays
     * once and returns to idle; the death row (4) holds its last frame; the others loop.
     */
    public void updateAnimation() {
        if (this.frames == null || this.frames.length == 0) {
            return;
        }
        int row = this.animState;
        if (row > this.frames.length - 1) {
            row = 0;
        }
        int length = this.frames[row].length;
        ++this.frameIndex;
        if (this.frameIndex >= length) {
            if (this.animState == 4) {
                this.frameIndex = length - 1;
            } else {
                this.frameIndex = 0;
                if (this.animState == 2 || this.animState == 3) {
                    this.animState = 0;
                }
            }
        }
    }

    // The mark under a creature that the local player has in view, yOffset below its feet.
    public void drawBody(Graphics g, int yOffset) {
        if (GameScreen.target == this) {
            this.drawMark(g, this.x, this.y - yOffset);
        }
        // No art ships: an item on the ground is a small box.
        if (isItem()) {
            g.setColor(0xE04040);
            g.fillRect(x - 5, y - 10, 10, 10);
            g.setColor(0xF0F0F0);
            g.drawRect(x - 5, y - 10, 9, 9);
        }
    }
}
