package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * A menu of the world's bar: which mode it shows and the dialog that handles its choices. It also
 * keeps the name of the last account that logged in, which the title screen offers to continue.
 */
public class Navigator {
    public static String savedName = "";

    public int mode;

    public boolean enabled;

    // The part of the menu that takes its choices.
    public Navigator handler;

    // The world's bar is not joined yet: these show it again after a tutorial step or a setting
    // changed, and start its list again (reset) or open its choice (open).
    public void apply() {
    }

    public void refresh() {
    }

    public void reset() {
    }

    public void open() {
    }

    // Reads record "MAIN_user_last": the UTF name, optionally followed by the server index byte.
    public static void loadSaved() {
        try {
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(RandomUtil.loadRecord("MAIN_user_last")));
            savedName = input.readUTF();
            if (input.available() > 0)
                Game.serverIndex = input.readByte();
        } catch (Exception e) {
            savedName = "";
        }
    }
}
