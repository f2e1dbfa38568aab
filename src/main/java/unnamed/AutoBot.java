/*
 * Automates a quest loop for the local player using static flags, a shared stage counter and a
 * per-tick method. onEvent schedules five one-shot timer tasks. Stages 2 to 5 each advance stage
 * only from the value the previous stage set, so a rejected or stopped chain halts the rest. tick
 * works in two phases. While running and not stopped, it finds the quest node tied to the actor
 * named Strings.selfName and walks to it or hands off by node type. Once stopped, it hunts or
 * patrols for a player named by an unfinished quest part, attacks, and resumes running when a
 * new-quest dialog appears.
 */
package unnamed;

import java.util.Timer;

public final class AutoBot extends Actor2 {

    /**
     * Progress of the timed stage chain: 0 at start, 1 to 5 as stages succeed, and -1 after stop
     * or a rejected quest. Stages 2 to 5 act only when it holds the previous stage's number.
     */
    private static int stage = 0;

    /**
     * Fixed point walked to by clickAt for type-1 nodes and stage 4; clickY is also the row used
     * by the patrol walk.
     */
    private static int clickX = 500;

    private static int clickY = 237;


    /**
     * Selects tick's phase: false (with running) runs the quest-walking phase, true runs the
     * hunting phase.
     */
    private static boolean stopped = false;

    public static boolean running = false;

    /**
     * While true, clickAt returns true at once without moving, which holds the player beside a
     * named target.
     */
    private static boolean tracking = false;

    public static boolean noTarget = false;

    /**
     * Patrol direction: false walks to the point 140 units from the right edge, true walks back to
     * the middle.
     */
    private static boolean retreating = false;

    /**
     * True when the target came from the map-wide name search, false when it came from the
     * 140-unit nearby search; decides whether tick walks beside the target first.
     */
    public static boolean targetByName = false;

    /**
     * Set by moveTowardTarget when the gap to the own unit, measured before moving, is under 10.
     */
    private boolean closeEnough = false;

    private String targetName = "";

    /**
     * Gates both name searches. Each search clears it when it runs, so a kept target is reused
     * across ticks until something sets the flag back to true.
     */
    public static boolean searchPending = true;

    public static Actor2 target = null;

    public AutoBot() {

    }

    /**
     * Steers the local player to the actor named Strings.selfName and makes that actor
     * GameScreen.target. A goal under twice the player's range is reached by setting x and y at
     * once; farther goals set pathPending instead. closeEnough uses the gap before this move: at
     * 30 units with range 20 the player snaps there, but closeEnough stays false until the next
     * call finds a gap of 0.
     */
    private void moveTowardTarget() {
        Actor2 self = getSelf();
        if(self == null) {
            return;
        }

        int distance = Actor2.distance(GameScreen.localPlayer.x,GameScreen.localPlayer.y,self.x,self.y);
        GameScreen.localPlayer.moveX = self.x;
        GameScreen.localPlayer.moveY = self.y;
        if (Actor2.distance(GameScreen.localPlayer.x, GameScreen.localPlayer.y, GameScreen.localPlayer.moveX, GameScreen.localPlayer.moveY) < (GameScreen.localPlayer.range << 1)) {
            GameScreen.localPlayer.x = self.x;
            GameScreen.localPlayer.y = self.y;
        } else {
            GameScreen.localPlayer.pathPending = true;
        }

        this.closeEnough = distance < 10;
        GameScreen.target = self;
    }

    /**
     * Walks the local player toward (x, y) the same way and reports arrival, meaning the gap
     * before this call was exactly 0. A snap therefore reports true only on the following call.
     * Returns true without moving while tracking is set.
     */
    private static boolean clickAt(int x, int y) {
        if (tracking) {
            return true;
        }
        GameScreen.localPlayer.moveX = x;
        GameScreen.localPlayer.moveY = y;
        int distance = Actor2.distance(GameScreen.localPlayer.x,GameScreen.localPlayer.y, x, y);
        if (Actor2.distance(GameScreen.localPlayer.x, GameScreen.localPlayer.y, GameScreen.localPlayer.moveX, GameScreen.localPlayer.moveY) < (GameScreen.localPlayer.range << 1)) {
            GameScreen.localPlayer.x = x;
            GameScreen.localPlayer.y = y;
        } else {
            GameScreen.localPlayer.pathPending = true;
        }

        boolean arrived = distance == 0;
        return arrived;
    }

    /**
     * Handles the own unit's quest node by type. Type 0 shows the quest dialog and, if not
     * running, starts the five timed stages. Type 1 walks to the fixed point and switches to the
     * hunting phase on arrival. Other types do nothing.
     */
    private void onEvent(AutoPathNode info) {
        byte type = info.type;
        ObjectList list = new ObjectList();
        switch (type) {
            case 0:
                // The button label is the amount, followed by the node description only when sub
                // is 0.
                list.add(new Button(new StringBuffer(String.valueOf(info.amount)).append(info.sub == 0 ? info.describe() : "").toString(), 1, this));
                (Game.dialog = new ResultDialog()).showDialog(Strings.questTitle, list, false, (byte) 0);
                if (!running) {
                    AutoBot bot = this;
                    // Stage delays shrink as the game speed grows
                    int delay1 = (int) (1000.0D / (1.0D + Game.speed / 100.0D));
                    int delay2 = (int) (2000.0D / (1.0D + Game.speed / 100.0D));
                    int delay3 = (int) (3000.0D / (1.0D + Game.speed / 100.0D));
                    int delay4 = (int) (5000.0D / (1.0D + Game.speed / 100.0D));
                    int delay5 = (int) (10000.0D / (1.0D + Game.speed / 100.0D));
                    // Each task gets its own Timer, which the task cancels after its one run. At
                    // speed 100 the divisor is 2, so the stages fire after 500, 1000, 1500, 2500
                    // and 5000 ms.
                    Timer timer;
                    (timer = new Timer()).schedule(new Stage1Task(bot, timer), delay1);
                    (timer = new Timer()).schedule(new Stage2Task(bot, timer), delay2);
                    (timer = new Timer()).schedule(new Stage3Task(bot, timer), delay3);
                    (timer = new Timer()).schedule(new Stage4Task(bot, timer), delay4);
                    (timer = new Timer()).schedule(new Stage5Task(bot, timer), delay5);
                }
                break;
            case 1:
                if (!clickAt(clickX, clickY)) {
                    return;
                }
                // Only an arrival switches tick to the hunting phase; until then each call steps
                // closer.
                stopped = true;
                break;
        }
    }

    /**
     * Returns the first quest node whose owner or target id equals the own unit's id, whatever its
     * type. Returns null when the own unit is missing, no node matches or reading the list throws.
     */
    private static AutoPathNode findEventForSelf() {
        Actor2 self;
        if ((self = getSelf()) == null) {
            return null;
        } else {
            try {
                AutoPathNode found = null;

                for (int i = 0; i < Player2.quest.size(); ++i) {
                    AutoPathNode node;
                    if ((node = (AutoPathNode) Player2.quest.get(i)).ownerId == self.id || node.targetId == self.id) {
                        found = node;
                        break;
                    }
                }

                return found;
            } catch (Exception ignored) {
                return null;
            }
        }
    }

    /**
     * Same search as findEventForSelf, limited to nodes of type 2; tick uses it to walk back and
     * send action 4.
     */
    private static AutoPathNode findAttackEvent() {
        Actor2 self;
        if ((self = getSelf()) == null) {
            return null;
        } else {
            try {
                AutoPathNode found = null;

                for (int i = 0; i < Player2.quest.size(); ++i) {
                    AutoPathNode node;
                    if (((node = (AutoPathNode) Player2.quest.get(i)).ownerId == self.id || node.targetId == self.id) && node.type == 2) {
                        found = node;
                        break;
                    }
                }

                return found;
            } catch (Exception ignored) {
                return null;
            }
        }
    }

    /**
     * Same search, limited to type-1 nodes; it gates stage 4 and the hunting phase.
     */
    private static AutoPathNode findTypeOneEvent() {
        Actor2 self;
        if ((self = getSelf()) == null) {
            return null;
        } else {
            try {
                AutoPathNode found = null;

                for (int i = 0; i < Player2.quest.size(); ++i) {
                    AutoPathNode node;
                    if (((node = (AutoPathNode) Player2.quest.get(i)).ownerId == self.id || node.targetId == self.id) && node.type == 1) {
                        found = node;
                        break;
                    }
                }

                return found;
            } catch (Exception ignored) {
                return null;
            }
        }
    }

    /**
     * Runs only when searchPending is set, and clears it. Returns the first alive kind-1 actor
     * with hp above 0 whose name matches the open quest part's label, ignoring case, and that
     * stands under 140 units from the local player; marks it as not found by name. Returns null
     * when the search is skipped, no label exists or no actor qualifies.
     */
    private Actor2 findNearbyNamedTarget(AutoPathNode autoPathNode) {
        Actor2 found=null;
        try {
            if (searchPending) {
                searchPending = false;
                targetName = getEventTargetName(autoPathNode);
                if (targetName==null) {
                    return null;
                }
                if (targetName=="") {
                    return null;
                }

                for (int i = 0; i < GameScreen.players.size(); ++i) {
                    Actor2 candidate;
                    if ((candidate = (Actor2) GameScreen.players.get(i)).kind == 1) {
                        int distance = Actor2.distance(GameScreen.localPlayer.x, GameScreen.localPlayer.y, candidate.x, candidate.y);
                        if (targetName == "" || !candidate.playerName.equalsIgnoreCase(targetName) || candidate.dead || candidate.hp <= 0 || distance >= 140) {
                            continue;
                        }

                        found = candidate;
                        targetByName = false;
                        break;
                    }
                }
            }
            return found;
        }catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Map-wide variant of findNearbyNamedTarget with no distance limit. A match sets targetByName
     * and clears tracking, so tick walks beside the new target before attacking.
     */
    private Actor2 findNamedTarget(AutoPathNode autoPathNode) {
        Actor2 found=null;
        try {
            if (searchPending) {
                searchPending = false;
                targetName = getEventTargetName(autoPathNode);
                if (targetName==null) {
                    return null;
                }
                if (targetName=="") {
                    return null;
                }

                for (int i = 0; i < GameScreen.players.size(); ++i) {
                    Actor2 candidate;
                    if ((candidate = (Actor2) GameScreen.players.get(i)).kind == 1 && targetName != "") {
                        String name;
                        if ((name = candidate.playerName).equalsIgnoreCase(targetName) && !candidate.dead && candidate.hp > 0) {
                            found = candidate;
                            targetByName = true;
                            tracking = false;
                            break;
                        }
                    }
                }
            }
            return found;
        }catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns the label of the first part still short of its count (required above 0, current
     * below it), but only when the node's sub is non-zero. For example, parts at 5/5 and 1/3 give
     * the second part's label. Returns an empty string otherwise or on error.
     */
    private static String getEventTargetName(AutoPathNode autoPathNode) {
        try {
            String result = "";
            int count;
            if ((count = autoPathNode.parts.size()) > 0) {
                for (int i = 0; i < count; ++i) {
                    EventPart part;
                    if ((part = (EventPart) autoPathNode.parts.get(i)).required > 0 && part.current < part.required && autoPathNode.sub != 0) {
                        return part.label;
                    }
                }
            }
            return result;
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * True only when Game.dialog is a type-0 ResultDialog whose first line contains
     * Strings.newQuest. A failed cast or unreadable first line lands in the catch and gives false.
     */
    private static boolean isDialogOpen() {
        boolean open = false;

        try {
            BaseWidget screen;
            ResultDialog panel;
            if ((screen = Game.dialog) != null && (panel = (ResultDialog) screen) != null &&  panel.dialogType == 0 && panel.lines[0].indexOf(Strings.newQuest) >= 0 ) {
                open = true;
            }

            return open;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Compares the saved count with the current inventory size. A drop of less than 2 (for example
     * 20 saved, 19 now) resets the bot, closes the dialog, shows the need-slots message and
     * returns true, so tick skips sending action 4.
     */
    private static boolean checkIdleTimeout() {
        boolean timedOut = false;

        try {
            int count = Player2.inventory.size();
            if (Player2.savedCount - count < 2) {
                timedOut = true;
                reset();
                Game.closeDialog();
                Game.showMessage(Strings.autoQuestNeedSlots);
            }

            return timedOut;
        } catch (Exception ignored) {
            return false;
        }
    }

    // The bot's Off: reset, and the stages under way end.
    public static void stop() {
        // The value -1 makes stages 2 to 5 skip; stage 1 is held off instead because reset clears
        // autoSkillOn.
        stage = -1;
        reset();
    }

    /**
     * Clears only the running flags, the tracking flag and the idle counter; stage, target and
     * search fields keep their values.
     */
    public static void reset() {
        Player2.idleTicks = 0;
        stopped = false;
        tracking = false;
        running = false;
        // Clearing autoSkillOn also halts both phases of tick and keeps beginStage1 from acting.
        GameScreen.autoSkillOn = false;
        Game.resetAuto();
    }

    private static boolean isStateReady() {
        try {
            // Ready means actionCount is at least 3; otherwise tick resets the bot and shows a
            // message.
            if (Player2.actionCount >= 3) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Index of the first kind-2 actor whose name equals Strings.selfName, ignoring case; actors
     * with no name are skipped. Returns -1 when none matches or reading the list throws.
     */
    private static int indexOfSelf() {
        int index = -1;

        try {
            for (int i = 0; i < GameScreen.players.size(); ++i) {
                Actor2 body;
                if ((body = (Actor2) GameScreen.players.get(i)).playerName != null && body.playerName.equalsIgnoreCase(Strings.selfName) && body.kind == 2) {
                    index = i;
                    break;
                }
            }

            return index;
        } catch (Exception ignored) {
            return -1;
        }
    }

    /**
     * Resolves indexOfSelf to the actor, or null when it is absent or on error.
     */
    private static Actor2 getSelf() {
        try {
            int index;
            Actor2 self = null;
            if ((index = indexOfSelf()) >= 0) {
                self = (Actor2) GameScreen.players.get(index);
            }

            return self;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * First stage: needs autoSkillOn and a quest node for the own unit. It applies the node found
     * by the owner's name with the owner id, and sets stage 1 even when that lookup finds nothing.
     */
    public static void beginStage1() {
        if (!GameScreen.autoSkillOn)
            return;
        AutoPathNode node;
        if ((node = findEventForSelf()) != null) {
            AutoPathNode item;
            if ((item = AutoPathNode.find(node.ownerName)) != null) {
                item.apply((short) node.ownerId);
            }

            stage = 1;
        }
    }

    /**
     * Needs stage 1: stops AutoFight and sends action 1 with the owner's name.
     */
    public static void beginStage2() {
        AutoPathNode node;
        if ((node = findEventForSelf()) != null && stage == 1) {
            AutoFight.stop();
            NetworkClient.instance().sendAction((byte) 1, node.ownerName);
            stage = 2;
        }
    }

    public static void beginStage3() {
        // With no quest dialog open (closed, or not come yet) the stage fails and the rest halt.
        if (!(Game.dialog instanceof ResultDialog))
            return;
        if (stage == 2) {
            // Picks the outcome from the first label of the open screen
            int choice = 0;
            BaseWidget screen;
            if ((screen = Game.dialog) != null) {
                if (screen.lines[0].indexOf(Strings.onlyFor) >= 0) {
                    choice = 1;
                } else if (screen.lines[0].indexOf(Strings.levelTooLow) >= 0) {
                    choice = 2;
                }
            }

            // Outcomes 1 and 2 reset the bot and set stage -1, so stages 4 and 5 do nothing.
            switch (choice) {
                case 0:
                    ResultDialog dialog;
                    ((Button) (dialog = (ResultDialog) Game.dialog).buttons.get(0)).press();
                    stage = 3;
                    break;
                case 1:
                    reset();
                    Game.showMessage(Strings.autoQuestNotQualified);
                    stage = -1;
                    break;
                case 2:
                    reset();
                    Game.showMessage(Strings.autoQuestLevelTooLow);
                    stage = -1;
            }
        }
    }

    /**
     * Needs stage 3 and a type-1 node. Takes one step toward the fixed point and moves to stage 4
     * whether or not it arrived.
     */
    public static void beginStage4() {
        if (stage == 3) {
            AutoPathNode node;
            if ((node = findTypeOneEvent()) != null) {
                clickAt(clickX, clickY);
                stage = 4;
            }
        }
    }

    /**
     * Last stage: closes the dialog and sets stopped, so the next tick runs the hunting phase.
     */
    public static void beginStage5() {
        if (stage == 4) {
            Game.closeDialog();
            stopped = true;
            stage = 5;
        }
    }

    /**
     * Runs both phases in one call. The quest phase may set stopped, which lets the hunting phase
     * run in the same call.
     */
    public final void tick() {
        if(GameScreen.autoSkillOn&&running&&!stopped) {
            GameScreen.autoSkillOn = true;
            if(!Camera.paused) {
                Game.navigator.refresh();
            }

            AutoBot bot = this;
            // A running tick drops any kept target, so the hunting phase searches anew.
            searchPending = true;
            target = null;
            // A dead player or mode 4 skips the quest work and only clears the idle counter.
            if (GameScreen.localPlayer.hp > 0 && GameScreen.localPlayer.mode != 4) {
                Player2.idleTicks = 0;
                AutoPathNode event;
                // Does nothing here when the own unit has no event.
                if ((event = AutoBot.findEventForSelf()) != null) switch (event.type) {
                    case 0:
                        boolean isReady = AutoBot.isStateReady();
                        if(!isReady){
                            AutoBot.reset();
                            Game.showMessage(Strings.autoQuestNoBread);
                        }else{
                            bot.moveTowardTarget();
                            if(bot.closeEnough){
                                // running is cleared before onEvent, so onEvent's !running check
                                // passes and the five stages are scheduled.
                                running=false;
                                bot.closeEnough=false;
                                Game.resetAuto();
                                bot.onEvent(event);
                            }
                        }
                        break;
                    case 1:
                        bot.onEvent(event);
                        break;
                    case 2:
                        // Type-2 nodes go straight to the hunting phase, where findAttackEvent
                        // handles them.
                        stopped=true;
                        break;
                }
            }else{
                Player2.idleTicks = 0;
            }
        }

        if(GameScreen.autoSkillOn&&stopped) {
            GameScreen.autoSkillOn = true;
            if(!Camera.paused) {
                Game.navigator.refresh();
            }

            AutoBot bot = this;
            AutoPathNode event;
            // Returning here also skips the new-quest check below, so the phase stays stopped
            // until the player is alive and out of mode 4.
            if (GameScreen.localPlayer.hp <= 0 || GameScreen.localPlayer.mode == 4) {
                Player2.idleTicks = 0;
                return;
            }

            if ((event = findTypeOneEvent()) != null) {
                // The nearby search runs first and clears searchPending, so the flag is set again
                // before the map-wide search. When a target was kept from an earlier tick and
                // searchPending is false, both searches are skipped.
                if (searchPending) {
                    target = bot.findNearbyNamedTarget(event);
                }

                if (target == null) {
                    searchPending = true;
                    target = bot.findNamedTarget(event);
                }

                if (target == null) {
                    Player2.idleTicks = 0;
                    noTarget = true;
                    tracking = false;
                    // No target found: walk back and forth across the view
                    if (!retreating) {
                        // Arrival needs a gap of exactly 0, so each patrol leg takes at least two
                        // calls before the direction flips.
                        if (clickAt(Game.world.width - 140, clickY)) {
                            retreating = true;
                        }
                    } else if (clickAt(Game.world.width / 2, clickY)) {
                        retreating = false;
                    }
                } else {
                    noTarget = false;
                    // A dead target is dropped and searchPending set, so the next tick searches
                    // again.
                    if (target.dead || target.hp <= 0) {
                        target = null;
                        GameScreen.target = null;
                        searchPending = true;
                        return;
                    }

                    byte previousKind = 0;
                    Actor2 previous = GameScreen.target;
                    if (previous != null && !previous.dead && previous.hp > 0) {
                        previousKind = previous.kind;
                    }

                    if ((GameScreen.target = target) != null) {
                        Player2.idleTicks = 0;
                        // A nearby target is attacked at once; a map-wide one is first approached
                        // to a point 100 units left of it.
                        if (!targetByName) {
                            GameScreen.localPlayer.setAction(2);
                        }

                        if (targetByName) {
                            if (clickAt(GameScreen.target.x - 100, GameScreen.target.y)) {
                                // tracking freezes clickAt, so later calls return true and keep
                                // attacking without moving until a new named search clears it.
                                tracking = true;
                            }

                            if (tracking) {
                                GameScreen.localPlayer.setAction(2);
                            }
                        }
                    }
                }
            }

            AutoPathNode attackEvent;
            // A type-2 node makes the player walk to the own unit. Within 10 units it sends action
            // 4 with the owner's name, unless checkIdleTimeout has just reset the bot.
            if ((attackEvent = findAttackEvent()) != null) {
                Player2.idleTicks = 0;
                bot.moveTowardTarget();
                if (bot.closeEnough) {
                    if (checkIdleTimeout()) {
                        return;
                    }

                    NetworkClient.instance().sendAction((byte) 4, attackEvent.ownerName);
                    Player2.lastTargetId = (short) attackEvent.ownerId;
                }
            }

            // A new-quest dialog switches tick back to the quest phase.
            if (isDialogOpen()) {
                stopped = false;
                running = true;
            }
        }
    }




    /**
     * Returns whether the own unit has a quest node; when it has none, resets the bot and shows
     * the no-repeat message.
     */
    public static boolean ensureEvent() {
        AutoPathNode node;
        if ((node = findEventForSelf()) == null) {
            reset();
            Game.showMessage(Strings.autoQuestNoRepeat);
            return false;
        } else {
            return true;
        }
    }
}
