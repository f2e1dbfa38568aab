/*
 * Picks a hostile player and orders the local player to attack it, but only while auto fight is on
 * and only on five map ids. tick looks for an eligible player closer than threshold, falls back to
 * any eligible player farther away, stores it in GameScreen.target and sets action 2. The shared
 * enabled flag then holds off the next attack until the frame counter reaches a multiple of 20.
 * start and stop switch GameScreen.autoSkillThreeOn, and stop also clears enabled.
 */
package unnamed;

public final class AutoFight extends Actor2 {
    /**
     * Splits the two searches: a distance under 140 is near, 140 or more is far.
     */
    private static int threshold = 140;
    public static boolean enabled = false;

    /**
     * Returns the first eligible player in list order, not the closest one; any exception gives
     * null.
     */
    private static Actor2 findNearbyTarget() {
        try {
            Actor2 result = null;
            byte ownTeam = GameScreen.localPlayer.team;
            short ownWeaponId = GameScreen.localPlayer.weapon == null?(short)-1:GameScreen.localPlayer.weapon.id;
            for(int i = 0; i < GameScreen.players.size(); ++i) {
                Actor2 other;
                if((other = (Actor2)GameScreen.players.get(i)) != null && other.netId != GameScreen.localPlayer.netId) {
                    byte otherTeam = other.team;
                    int dist = Actor2.distance(GameScreen.localPlayer.x, GameScreen.localPlayer.y, other.x, other.y);
                    short otherWeaponId = other.weapon != null?other.weapon.id:(short)-1;
                    // A player whose own team is 0 or less never finds a target. Example: own team
                    // 3 and other team 3 still match when the weapon ids differ, say 5 against -1
                    // for no weapon; any other equal team is skipped.
                    if(ownTeam > 0 && (otherTeam != ownTeam || otherTeam == 3 && ownWeaponId != otherWeaponId) && otherTeam != -1 && other.mode == 0 && (!other.dead || other.hp > 0) && dist < threshold) {
                        return other;
                    }
                }
            }
            return result;
        } catch(Exception e) {
            return null;
        }
    }
    /**
     * Uses the same test with the distance reversed, so after an empty near search it returns the
     * first eligible player at any range.
     */
    private static Actor2 findFarTarget() {
        try {
            Actor2 result = null;
            byte ownTeam = GameScreen.localPlayer.team;
            short ownWeaponId = GameScreen.localPlayer.weapon == null?(short)-1:GameScreen.localPlayer.weapon.id;
            for(int i = 0; i < GameScreen.players.size(); ++i) {
                Actor2 other;
                if((other = (Actor2)GameScreen.players.get(i)) != null && other.netId != GameScreen.localPlayer.netId) {
                    byte otherTeam = other.team;
                    int dist = Actor2.distance(GameScreen.localPlayer.x, GameScreen.localPlayer.y, other.x, other.y);
                    short otherWeaponId = other.weapon != null?other.weapon.id:(short)-1;
                    if(ownTeam > 0 && (otherTeam != ownTeam || otherTeam == 3 && ownWeaponId != otherWeaponId) && otherTeam != -1 && other.mode == 0 && (!other.dead || other.hp > 0) && dist >= threshold) {
                        return other;
                    }
                }
            }
            return result;
        } catch(Exception e) {
            return null;
        }
    }

    public static boolean isStateAllowed() {
        int mapId;
		return (mapId = Game.mapInfo.mapId) == 157 || mapId == 159 || mapId == 161 || mapId == 163 || mapId == 165;
    }

    public static void start() {
        // On any other map, start acts as stop and shows the stopped message.
        if(isStateAllowed()) {
            GameScreen.autoSkillThreeOn = true;
            Game.showMessage(Strings.autoFightStarted);
        } else {
            stop();
            Game.showMessage(Strings.autoFightStopped);
        }

    }

    public static void tick() {
        // A walk or a refused attack brings no answer: the PK acts again every 20 frames.
        if(Game.frameCounter % 20 == 0)
            enabled = true;
        if(GameScreen.autoSkillThreeOn && enabled) {
            Actor2 target;
            if((target = findNearbyTarget()) == null) {
                target = findFarTarget();
            }
            if(target != null) {
                GameScreen.target = target;
                if(!(GameScreen.localPlayer.hp <= 0 || GameScreen.localPlayer.attackMode == 4)) {
                    GameScreen.localPlayer.setAction(2);
                    // Without this reset an attack would be ordered on every tick.
                    enabled = false;
                } else {
                    // A dead player or attackMode 4 keeps the target but drops the pending attack,
                    // and enabled stays true, so the search runs again next tick.
                    Player2.pendingAttack = 0;
                }
            }

        }
    }
    public static void stop() {
        GameScreen.autoSkillThreeOn = false;
        enabled = false;
    }
}
