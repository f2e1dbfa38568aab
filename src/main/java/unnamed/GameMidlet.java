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
        Strings.setOtherNames();
        Game game = new Game();
        Display.getDisplay(this).setCurrent(game);
        game.start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        Game.running = false;
    }

    // Asks the phone to open a link in its browser.
    public static void openUrl(String url) {
        try {
            instance.platformRequest(url);
        } catch (Exception e) {
            // the phone cannot open links
        }
    }

    // The text with each %s replaced by the next of the values.
    public static String format(String text, String[] values) {
        for (int i = 0; i < values.length; i++)
            text = format(text, values[i]);
        return text;
    }

    // The text with its first %s replaced by the value.
    public static String format(String text, String value) {
        int at = text.indexOf("%s");
        if (at < 0)
            return text;
        return new StringBuffer(text.substring(0, at)).append(value).append(text.substring(at + 2)).toString();
    }
}
