package unnamed;

/**
 * Whose lines the chat takes: blocked[kind] is set while lines of that kind from players who are
 * not in an open tab are refused (the chat window asks for kind 2); nothing sets it yet.
 */
public class ChatFilter {
    public static boolean[] blocked = new boolean[8];

    public static boolean isRestricted(int kind, String name) {
        return blocked[kind];
    }
}
