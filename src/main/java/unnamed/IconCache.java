package unnamed;

import java.util.Hashtable;

/** The sprite strips of the world's objects by id, loaded once (no art ships: blank strips). */
public class IconCache {
    public static Hashtable defaultSet = new Hashtable();

    // The pickers' icons (sheet) and the crafting panel's side pulses (sheet2).
    public static Hashtable sheet = new Hashtable(), sheet2 = new Hashtable();

    public static Animation2 get(int id, Hashtable set, int limit) {
        Integer key = new Integer(id);
        Animation2 strip = (Animation2) set.get(key);
        if (strip == null) {
            if (set.size() >= limit)
                set.clear();
            strip = new Animation2(ImageLoader.load("/sprite/" + id + ".png"));
            set.put(key, strip);
        }
        return strip;
    }

    public static Animation2 load(int id, Hashtable set, int limit) { return get(id, set, limit); }

    public static Hashtable cache = defaultSet;
}
