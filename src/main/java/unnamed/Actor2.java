package unnamed;

import javax.microedition.lcdui.Image;

/** The base of the objects of the world: players, monsters, NPCs and pets. */
public class Actor2 {
    // The arrow drawn beside the status values (blank art).
    public static Image arrowIcon;

    public short id;

    public byte type;

    public int x;

    public int y;

    // Drops the selection of the object with this id.
    public void cancel(short id) {
        if (this.id == id && Player2.selected == this)
            Player2.selected = null;
    }
}
