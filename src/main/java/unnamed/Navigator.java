package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** Keeps the name of the last account that logged in, which the title screen offers to continue. */
public class Navigator {
    public static String savedName = "";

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
