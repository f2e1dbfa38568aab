package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * An animation's frame table, read from /anim/<id>_<variant>.dat: a count, then that many frame
 * numbers (shorts). No tables ship, so frames is empty.
 */
public class AnimationData {
    public int[] frames = new int[0];

    public AnimationData(short id, int variant) {
        InputStream in = AnimationData.class.getResourceAsStream("/anim/" + id + "_" + variant + ".dat");
        if (in == null)
            return;
        try {
            DataInputStream data = new DataInputStream(in);
            frames = new int[data.readShort()];
            for (int i = 0; i < frames.length; i++)
                frames[i] = data.readShort();
            data.close();
        } catch (java.io.IOException e) {
            frames = new int[0];
        }
    }
}
