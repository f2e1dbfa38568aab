package unnamed;

import java.util.Hashtable;

/** The icons by id (flags, shop items), each made on first use and kept. */
public class Animations {
    private static Hashtable icons = new Hashtable();

    public static Animation2 get(int id) {
        Integer key = new Integer(id);
        Animation2 icon = (Animation2) icons.get(key);
        if (icon == null) {
            icon = new Animation2(ImageLoader.load("/icon/" + id + ".png"));
            icons.put(key, icon);
        }
        return icon;
    }
}
