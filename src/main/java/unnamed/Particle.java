package unnamed;

/** A footprint that a walking monster leaves: where it lies, how old it is and its mirroring. */
public class Particle {
    public int x;

    public int y;

    // Updates since it was dropped; the renderer shows frame age / 2.
    public int age;

    // The transform it is drawn with: 2 mirrors it, 0 does not.
    public int flip;

    public Particle() {
    }

    public Particle(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
