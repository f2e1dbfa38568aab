package unnamed;

/** The base of every part of the interface that owns buttons, and the interface's shared helpers. */
public class UiUtil {
    // Called by a pressed button with its action and index.
    public void performAction(int action, int index) {
    }

    // Keeps an index in 0..max: past either end it stops there (clamp) or comes round to the other.
    public static int wrapIndex(int index, int max, boolean clamp) {
        if (index < 0)
            return clamp ? 0 : max;
        if (index > max)
            return clamp ? max : 0;
        return index;
    }
}
