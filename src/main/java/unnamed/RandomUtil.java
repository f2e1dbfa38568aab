package unnamed;

import javax.microedition.rms.RecordStore;

/** Number helpers and the phone's record store, one record a name. */
public class RandomUtil {
    // The bytes stored under the name, or null when there are none.
    public static byte[] loadRecord(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            try {
                return store.getRecord(1);
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
