package unnamed;

/** The close icon's Button style as the daily achievements name it. */
public class SessionEntry {
    public static final Object anchor = UiUtil.closeIcon;
}
