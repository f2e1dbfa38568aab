package unnamed;

/** Flags that the auto-play dialogs raise when they close; nothing in the build reads them yet. */
public class GameFlags {
    // PercentSettingsMenu (auto potion) was closed.
    public static boolean percentMenuClosed;

    // ResourceSelectMenu (auto pick-up) was closed.
    public static boolean exitRequested;
}
