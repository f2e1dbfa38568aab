package unnamed;

/** The local player in the world, with what it wears, and the request that waits for its answer. */
public class Player extends Actor2 {
    // How the auto-play helpers attack: 1 with the class's skill, 2 with the basic skill, -1 not
    // at all (4: the auto PK does not).
    public static int attackMode = 1;

    // The request that waits for the player's accept, or null.
    public static PlayerInfo pendingRequest;

    // The auto-fight options that SettingsScreen saves: combatMode 1 all skills, 2 basic skills
    // only, -1 off (attackMode follows it); skillsEnabled 1 while any support skill of
    // SettingsScreen.skillToggles is on; autoFlag 1 while "Auto use revive item" is ticked.
    public static int combatMode = 1;

    public static int skillsEnabled = 1;

    public static byte autoFlag;

    // A skill effect (StageScene's action 2000) holds the local player's input until it has played.
    public static boolean inputLocked;

    // The local player's skills (ShopItem), as the server last sent them.
    public static ObjectList listSkill = new ObjectList();

    public int playerId;

    // Where the player is sent to walk, once pathPending asks the world to send it there; its reach.
    public int moveX;

    public int moveY;

    public boolean pathPending;

    public int range = 40;

    // The pair of a trade under way: the other player and what is offered.
    public Actor2 tradeTarget;

    public Object tradeOffer;

    // The animation of the player's bar.
    public int hudKey;

    // The figure's height, drawn upward from its feet.
    public int hudOffset = 40;

    // Effects aim at the figure's middle.
    {
        height = hudOffset;
    }

    // The fifth value under the bars of the equipment tab.
    public int shakeMode;

    // The character's values (ItemEntry lines, the stat-point page's personal side), and what adds
    // to them: groups of lines (Item.entries) and single lines.
    public ObjectList inventory = new ObjectList();

    // The crew of the character, as the clan window shows it.
    public PlayerInfo clanInfo = new PlayerInfo();

    public ObjectList itemGroups = new ObjectList();

    public ObjectList extras = new ObjectList();

    // Whether the local player has that object in view.
    public boolean isTargetedBy(Actor2 actor) {
        return GameScreen.target == actor;
    }

    // An action on the object in view: 2 attacks it when in reach, else walks to it. While an
    // auto-play helper is on, it attacks as the auto-fight options chose (attackMode).
    public void setAction(int action) {
        Actor2 target = GameScreen.target;
        boolean auto = GameScreen.autoSkillOn || GameScreen.autoSkillTwoOn || GameScreen.autoSkillThreeOn;
        if (action != 2 || target == null || auto && attackMode == -1)
            return;
        if (distance(x, y, target.x, target.y) <= range) {
            state = 2;
            NetworkClient.getInstance().sendAttack(target.id, (byte) (auto && attackMode == 2 ? 0 : 1));
            // The tutorial's step that asks for a skill is done.
            if (GameScreen.targetIndex == 2)
                MenuButton.handleBack(true);
        } else {
            moveX = target.x;
            moveY = target.y;
            pathPending = true;
        }
    }

    // Uses the skill that the auto-fight options chose on the object in view.
    public void useAutoSkill() {
        setAction(2);
    }

    // A dialog has changed what is shown: draw again.
    public void refresh() {
        Game.redraw();
    }

    // No art ships: the figure is a plain body standing at (x, y), with its shadow when asked.
    public void drawStatus(Graphics g, int x, int y, boolean shadow) {
        if (shadow) {
            g.setColor(0x101018);
            g.g.fillArc(x - 10, y - 3, 20, 6, 0, 360);
        }
        g.setColor(0x6080C0);
        g.fillRoundRect(x - 8, y - hudOffset, 16, hudOffset, 8, 8);
    }

    // The character's class (headType), as the market's page reads it.
    public byte classId;

    // The statuses on the player, as the upgrade screen's player page reads them.
    public ObjectList statusList = new ObjectList();
}
