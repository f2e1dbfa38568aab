package unnamed;

/** The map of the world: its size in pixels and the kind of each tile (no art: tiles are blank). */
public class TileMap {
    public static final int TILE = 24;

    // Tile kinds: 0 open ground, 1 blocked, 2 water.
    public static final int OPEN = 0;

    public static final int BLOCKED = 1;

    public int width;

    public int height;

    private byte[] tiles;

    private int columns;

    // An open map of the given size, walled round its edge.
    public TileMap(int width, int height) {
        this.width = width;
        this.height = height;
        columns = (width + TILE - 1) / TILE;
        int rows = (height + TILE - 1) / TILE;
        tiles = new byte[columns * rows];
        for (int i = 0; i < tiles.length; i++)
            if (i < columns || i >= tiles.length - columns || i % columns == 0 || i % columns == columns - 1)
                tiles[i] = BLOCKED;
    }

    // The kind of the tile under (x, y); outside the map is blocked.
    public int tileAt(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height)
            return BLOCKED;
        return tiles[y / TILE * columns + x / TILE];
    }

    // StageScene's pieces ask for the tile kind under these names too.
    public int getTile(int x, int y) {
        return tileAt(x, y);
    }

    public int cellAt(int x, int y) {
        return tileAt(x, y);
    }

    public int collisionAt(int x, int y) {
        return tileAt(x, y);
    }

    public int blockAt(int x, int y) {
        return tileAt(x, y);
    }

    // The map is still loading.
    public boolean isBusy() {
        return false;
    }
}
