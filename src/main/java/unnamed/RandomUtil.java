package unnamed;

import javax.microedition.rms.RecordStore;

/** Number helpers and the phone's record store, one record a name. */
public class RandomUtil {
    private static java.util.Random random = new java.util.Random();

    // 0 up to, not including, bound.
    public static int nextInt(int bound) {
        return bound <= 0 ? 0 : random.nextInt(bound);
    }

    // from up to, not including, to.
    public static int range(int from, int to) {
        return from + nextInt(to - from);
    }

    // -spread up to spread.
    public static int randomOffset(int spread) {
        return range(-spread, spread + 1);
    }

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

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

    // Stores the bytes under the name, in place of what it held.
    public static void saveRecord(String name, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            try {
                if (store.getNumRecords() > 0)
                    store.setRecord(1, data, 0, data.length);
                else
                    store.addRecord(data, 0, data.length);
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            // the phone keeps no records
        }
    }
}
