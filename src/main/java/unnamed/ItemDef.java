package unnamed;

/** An item's description as Entry.templates keeps it by item id. */
public class ItemDef extends Entry {
}
