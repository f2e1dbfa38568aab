package unnamed;

/** Switches fixed when the client is built. */
public class Settings {
    // The skill and boss effects (StageScene) are set up: without it every StageScene constructor
    // returns at once and no effect plays.
    public static final boolean UNSTABLE = true;
}
