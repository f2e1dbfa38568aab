package unnamed;

/** Where the list window's tabs were left: the row of each, restored when it is built again. */
public class ScreenData {
    public int listIndex, chatIndex, sideIndex;
}
