package unnamed;

/**
 * The base of a table that the server runs in rounds (the dice table, TaiXiuPanel): its buttons,
 * which a tap presses; the step of its round (state) and the frames spent in it (stateTimer),
 * which tickState moves on each frame; and the effects that play over it (TimedEntry.add).
 */
public class RoundTableScreen extends BaseScreen {
    public ObjectList buttons = new ObjectList();

    public int state;

    public int stateTimer;

    public static ObjectList effects = new ObjectList();

    // Each frame: the round's step, then the effects (a finished one leaves the list).
    public void onUpdate() {
        tickState();
        for (int i = 0; i < effects.size(); i++) {
            Actor effect = (Actor) effects.elementAt(i);
            effect.update();
            if (effect.finished)
                effects.removeElementAt(i--);
        }
    }

    public void tickState() {
    }

    // The taps: the table's buttons, then the soft keys' buttons.
    public void handleInput() {
        updateButtons();
    }

    public void updateButtons() {
        handleClick();
    }

    // The top of the table's picture: the effects of that draw layer, then the soft keys' buttons.
    public void paintLayer(Graphics g, int layer) {
        for (int i = 0; i < effects.size(); i++) {
            Actor effect = (Actor) effects.elementAt(i);
            if (effect.drawOrder == layer)
                effect.draw(g);
        }
        draw(g);
    }
}
