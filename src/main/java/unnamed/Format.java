package unnamed;

/** The windows' shared pictures (blank art): the connection's state icons, 16x16 each. */
public class Format {
    public static Animation statusIcons = new Animation(ImageLoader.load("/interface/status.png"), 16, 16);
}
