package unnamed;

/** The bag's grid of item cells. */
public class Grid {
    // Cells a row, set when the bag lays itself out.
    public static int columns;
}
