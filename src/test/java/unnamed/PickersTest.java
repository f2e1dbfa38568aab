package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The windows that the server opens on a chat line: the crafting panel, the picture, the tiles. */
public class PickersTest extends InTheWorld {

    // Writes the line to everyone, as the chat window sends it; the panel that it opens.
    private static ResultDialog open(String line, ResultDialog before) {
        NetworkClient.getInstance().sendChat("", line);
        return shown(before);
    }

    // The same for the tile grid, which opens in the dialog slot.
    private static ResultDialog openTiles(String line) {
        NetworkClient.getInstance().sendChat("", line);
        Phone.waitFor(() -> Game.dialog instanceof TileGridScreen);
        Phone.frames(2);
        return Game.dialog;
    }

    // The panel that replaced that one, once it is drawn.
    private static ResultDialog shown(ResultDialog before) {
        Phone.waitFor(() -> Game.popup != null && Game.popup != before);
        Phone.frames(2);
        return Game.popup;
    }

    private static ResultDialog tap(ResultDialog panel, String label) {
        for (int i = 0; i < panel.buttons.size(); i++)
            if (((Button) panel.buttons.elementAt(i)).label.equals(label))
                Phone.tap((Button) panel.buttons.elementAt(i));
        return shown(panel);
    }

    @Test
    public void theCraftingPanelCountsThePartsHeldAndMakesTheChestOfThem() throws Exception {
        ResultDialog panel = open("/craft", null);
        // Three Herbs of three, two Mosaic stones of three.
        assertArrayEquals(new byte[] {3, 2, 0}, (byte[]) Phone.field(panel, "currentCounts"));
        assertFalse((Boolean) Phone.field(panel, "canCraft"));
        // A Gift box for the missing stone.
        panel = tap(panel, Strings.giftLabel2);
        assertArrayEquals(new byte[] {3, 3, 0}, (byte[]) Phone.field(panel, "currentCounts"));
        assertTrue((Boolean) Phone.field(panel, "canCraft"));
        panel = tap(panel, Strings.giftLabel);
        assertArrayEquals(new byte[] {0, 0, 0}, (byte[]) Phone.field(panel, "currentCounts"));
        assertTrue(item("Gift Chest") != null);
    }

    @Test
    public void thePictureShowsThePiecesHeldAndGivesItsPrizeWhenComplete() throws Exception {
        ResultDialog picture = open("/picture", null);
        assertArrayEquals(new int[] {0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0}, (int[]) Phone.field(picture, "slotCounters"));
        // Taking the prize of an incomplete picture changes nothing.
        picture = tap(picture, Strings.giftLabel);
        assertFalse((Boolean) Phone.field(picture, "canCraft"));
        picture = tap(picture, Strings.giftLabel2);
        picture = tap(picture, Strings.giftLabel2);
        assertTrue((Boolean) Phone.field(picture, "canCraft"));
        picture = tap(picture, Strings.giftLabel);
        assertArrayEquals(new int[14], (int[]) Phone.field(picture, "slotCounters"));
        assertTrue(item("Gift Chest") != null);
    }

    // Taps the tile of that index (the first row); the grid closes and the server's answer shows.
    private static String tapTile(ResultDialog grid, int index) {
        Phone.tap(grid.left + index * 30 + 12, grid.top + 12);
        Phone.waitFor(() -> Game.dialog != null && Game.dialog != grid);
        return String.join(" ", Game.dialog.lines);
    }

    @Test
    public void theTilesChooseAnAreaAndTeleportToOne() throws Exception {
        ResultDialog grid = openTiles("/tiles 0");
        assertEquals(Strings.tileGridTitle, grid.title);
        // Usopp is in the first area.
        assertArrayEquals(new byte[] {1, 0, 0, 0, 0, 0}, (byte[]) Phone.field(grid, "tileTypes"));
        assertEquals("You are in area 3.", tapTile(grid, 2));
        grid = openTiles("/tiles 1");
        assertEquals(Strings.tileGridTitleAlt, grid.title);
        assertArrayEquals(new byte[] {0, 0, 1, 0, 0, 0}, (byte[]) Phone.field(grid, "tileTypes"));
        assertEquals("You teleport to area 4.", tapTile(grid, 3));
    }

    @Test
    public void aQuickClickOnATileChoosesIt() throws Exception {
        ResultDialog grid = openTiles("/tiles 0");
        // Pressed and released before the next frame.
        Game.instance.pointerPressed(grid.left + 2 * 30 + 12, grid.top + 12);
        Game.instance.pointerReleased(grid.left + 2 * 30 + 12, grid.top + 12);
        Phone.waitFor(() -> Game.dialog != null && Game.dialog != grid);
        assertEquals("You are in area 3.", String.join(" ", Game.dialog.lines));
    }
}
