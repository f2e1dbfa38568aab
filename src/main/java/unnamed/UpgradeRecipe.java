package unnamed;

/** What an upgrade level asks for (UpgradeScreen.recipes): each ingredient {item id, count, variant (-1 any)}. */
public class UpgradeRecipe {
    public short[][] ingredients = new short[0][];
}
