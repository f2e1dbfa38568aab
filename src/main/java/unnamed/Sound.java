package unnamed;

/** Music and sound effects. No sound ships with the client, so nothing plays. */
public class Sound {

    public static void stop() {
    }

    // Stops the sound that plays (silent); StageScene.24 calls stop() under this name.
    public static void _stop() {
        stop();
    }

    // Plays the effect sound of the current action (silent).
    public static void play() {
    }

    // Plays the last sound again (silent).
    public static void replay() {
    }

    // Plays the next beat of a sound that repeats within an action (silent).
    public static void update() {
    }

    // Starts the current sound over from its beginning (silent).
    public static void reset() {
    }

    /** Plays sound id (silent: no sound ships). */
    public static void play(byte id) {
    }
}
