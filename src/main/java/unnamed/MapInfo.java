package unnamed;

/** The map that the local player is on. */
public class MapInfo {
    public int mapId;
}
