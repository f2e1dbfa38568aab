package unnamed;

/** An item an actor wears: StageScene picks other art for item 2037. */
public class ItemData {
    public int itemId;
}
