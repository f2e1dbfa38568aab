package unnamed;

/** Music and sound effects. No sound ships with the client, so nothing plays. */
public class Sound {
    public static float volume = 1f;

    public static void stop() {
    }
}
