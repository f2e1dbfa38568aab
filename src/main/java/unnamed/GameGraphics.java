package unnamed;

/** Graphics as the page of buttons (ItemListPanel2) names it for its clip and translate calls. */
public class GameGraphics extends Graphics {
}
