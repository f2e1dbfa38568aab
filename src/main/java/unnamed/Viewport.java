package unnamed;

/** The screen's size under the name that the chat window reads it by. */
public class Viewport extends Screen {
}
