package unnamed;

/** Sound under the name that the upgrade screen stops it by. */
public class SoundManager extends Sound {
}
