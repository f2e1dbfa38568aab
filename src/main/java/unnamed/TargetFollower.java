/*
 * Automates attacking one kind of actor through static flags and a per-tick method with two
 * phases. While attacking, it picks the first live actor with kind 1, group 1 and role 2, keeps
 * GameScreen.target while that still matches, and records its name. It attacks within 180 units,
 * or else switches to moving. While moving, it walks toward the target and switches back to
 * attacking under 160 units, so gaps from 160 to 180 keep the current phase. It ends with a
 * message when no candidate was ever found or a matching target dies.
 */
package unnamed;

public final class TargetFollower extends Actor2{

    public static boolean attacking = false;

    private static boolean stopped = false;

    private static String targetName = "";

    private boolean closeEnough = false;

    private static boolean needsMove = false;

    /**
     * Clears all flags and the recorded name and turns autoSkillTwoOn off, which halts both phases
     * of tick.
     */
    public static void reset() {
        Player2.idleTicks = 0;
        targetName = "";
        attacking = false;
        stopped = false;
        needsMove = false;
        GameScreen.autoSkillTwoOn = false;
        Game.resetAuto();
    }



    /**
     * Returns the first actor with kind 1, group 1, role 2 and hp above 0, or null when none
     * matches.
     */
    private static Actor2 findNearbyTarget() {
        Actor2 found = null;

        for (int i = 0; i < GameScreen.players.size(); ++i) {
            Actor2 body;
            if ((body = (Actor2) GameScreen.players.get(i)).kind == 1 && body.group == 1 && body.role == 2 && body.hp > 0) {
                found = body;
                break;
            }
        }

        return found;
    }

    public final void tick() {
        if(GameScreen.autoSkillTwoOn&&this.attacking&&!stopped) {
            GameScreen.autoSkillTwoOn = true;
            if(!Camera.paused) {
                Game.navigator.refresh();
            }

            TargetFollower follower = this;
            Actor2 candidate;
            if ((candidate = follower.findNearbyTarget()) != null) {
                // The current target is replaced only when it is missing, dead or no longer
                // matches those three fields.
                if (GameScreen.target == null || GameScreen.target.dead || GameScreen.target.hp <= 0 || GameScreen.target.kind != 1 || GameScreen.target.group != 1 || GameScreen.target.role != 2) {
                    GameScreen.target=candidate;
                }

                if (GameScreen.target != null) {
                    targetName = GameScreen.target.playerName;
                    int distance = Actor2.distance(GameScreen.localPlayer.x, GameScreen.localPlayer.y, GameScreen.target.x, GameScreen.target.y);
                    // For example, a gap of 200 switches to the moving phase, which hands back
                    // only once the gap is under 160.
                    if (distance > 180) {
                        this.attacking = false;
                        needsMove = true;
                    } else {
                        GameScreen.localPlayer.setAction(2);
                    }
                }
            } else if (this.targetName.equals("")) {
                TargetFollower.reset();
                Game.showMessage(Strings.superBossNotFound);
            }

            Actor2 current;
            // Finishing needs the recorded name to contain "10" and the current target to be dead.
            if ((current = GameScreen.target) != null && this.targetName.indexOf("10") >= 0 && (current.dead || current.hp <= 0)) {
                stopped = true;
                reset();
                Game.showMessage(Strings.superBossKilled);
            }
        }

        if(GameScreen.autoSkillTwoOn&&needsMove) {
            if(!Camera.paused) {
                Game.navigator.refresh();
            }

            TargetFollower bot = this;
            Actor2 goal;
            // Prefers the current target and falls back to a fresh candidate search.
            if ((goal = GameScreen.target != null ? GameScreen.target : findNearbyTarget()) != null) {
                int distance = Actor2.distance(GameScreen.localPlayer.x,GameScreen.localPlayer.y,goal.x,goal.y);
                if(goal != null){
                    GameScreen.localPlayer.moveX=goal.x;
                    GameScreen.localPlayer.moveY=goal.y;
                    // Under twice the player's range the player is placed on the goal at once;
                    // otherwise pathPending is set.
                    if (Actor2.distance(GameScreen.localPlayer.x, GameScreen.localPlayer.y, GameScreen.localPlayer.moveX, GameScreen.localPlayer.moveY) < (GameScreen.localPlayer.range << 1)) {
                        GameScreen.localPlayer.x = goal.x;
                        GameScreen.localPlayer.y = goal.y;
                    } else {
                        GameScreen.localPlayer.pathPending = true;
                    }

                    // Uses the gap before this move, so a snap is only counted on the next call.
                    bot.closeEnough = distance < 160;
                }
            }

            if (bot.closeEnough) {
                needsMove = false;
                attacking = true;
            }
        }
    }
}
