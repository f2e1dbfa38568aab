package unnamed;

/** An entry of a Session: the slot that it holds. */
public class SessionEntry {
    // The close icon's style, as the tile grid and the daily achievements name it.
    public static final Object anchor = Layout.closeIcon;

    public byte m_ushSlot;
}
