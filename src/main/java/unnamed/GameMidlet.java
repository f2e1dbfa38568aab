package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: loads the texts, creates the canvas, shows it and starts the game loop. */
public class GameMidlet extends MIDlet {
    public static GameMidlet instance;

    public GameMidlet() {
        instance = this;
    }

    protected void startApp() {
        if (Game.instance != null) {
            Display.getDisplay(this).setCurrent(Game.instance);
            return;
        }
        DefaultStrings.loadStrings();
        Game game = new Game();
        Display.getDisplay(this).setCurrent(game);
        game.start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        Game.running = false;
    }
}
