package unnamed;

/** What the phone offers: touch is true on a touch screen (set with Game.touchMode). */
public class Platform {
    public static boolean touch;

    public static boolean touchMode;
}
