package unnamed;

/** One element of a scene's layout. */
public class SceneElement {
}
