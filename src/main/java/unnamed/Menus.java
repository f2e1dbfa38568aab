/*
 * Builds the buttons of another player's menu once, in the constructor, each carrying its label,
 * an action id and the owner it reports to, so the owner's handling of those ids decides what each
 * entry does.
 */
package unnamed;

/** The entries of another player's menu; the world screen takes their actions. */
public class Menus {
    public Button partyMenu;

    public Button itemMenu;

    public Button tradeMenu;

    public Button statusMenu;

    public Button skillMenu;

    public Button questMenu;

    public Button inviteMenu;

    public Button optionMenu;

    public Button leaveMenu;

    public Button kickMenu;

    public Button closeMenu;

    /**
     * The ids run 20 to 29 in field order, and close alone takes -1; the owner's action numbers
     * must keep matching these.
     */
    public Menus(UiUtil owner) {
        partyMenu = new Button(Strings.inviteParty, 20, owner);
        itemMenu = new Button(Strings.item, 21, owner);
        tradeMenu = new Button(Strings.trade, 22, owner);
        statusMenu = new Button(Strings.information, 23, owner);
        skillMenu = new Button(Strings.skillTitle, 24, owner);
        questMenu = new Button(Strings.quest, 25, owner);
        inviteMenu = new Button(Strings.inviteToCrew, 26, owner);
        // optionMenu carries the add-friend label with id 27.
        optionMenu = new Button(Strings.addFriend, 27, owner);
        leaveMenu = new Button(Strings.leave, 28, owner);
        kickMenu = new Button(Strings.kick, 29, owner);
        closeMenu = new Button(Strings.close, -1, owner);
    }
}
