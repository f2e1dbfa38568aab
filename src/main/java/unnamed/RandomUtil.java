package unnamed;

import javax.microedition.rms.RecordStore;

/** Number helpers and the phone's record store, one record a name. */
public class RandomUtil {
    private static java.util.Random random = new java.util.Random();

    // sin of 0 to 359 degrees, in thousandths.
    private static int[] sines = new int[360];

    static {
        for (int i = 0; i < 360; i++)
            sines[i] = (int) Math.floor(Math.sin(Math.toRadians(i)) * 1000 + 0.5);
    }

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

    // -spread up to spread, both ends included.
    public static int spread(int spread) {
        return randomOffset(spread);
    }

    public static int nextSigned(int spread) {
        return randomOffset(spread);
    }

    public static int randomSigned(int spread) {
        return randomOffset(spread);
    }

    public static int randSigned(int spread) {
        return randomOffset(spread);
    }

    public static int offset(int spread) {
        return randomOffset(spread);
    }

    public static int nextOffset(int spread) {
        return randomOffset(spread);
    }

    public static int randomTo(int spread) {
        return randomOffset(spread);
    }

    // 0 up to, not including, bound.
    public static int range(int bound) {
        return nextInt(bound);
    }

    public static int next(int bound) {
        return nextInt(bound);
    }

    public static int random(int bound) {
        return nextInt(bound);
    }

    public static int randomBelow(int bound) {
        return nextInt(bound);
    }

    public static int randomInt(int bound) {
        return nextInt(bound);
    }

    public static int randIndex(int bound) {
        return nextInt(bound);
    }

    public static int roll(int bound) {
        return nextInt(bound);
    }

    // from up to to, both ends included.
    public static int between(int from, int to) {
        return range(from, to + 1);
    }

    public static int randomBetween(int from, int to) {
        return between(from, to);
    }

    public static int randomRange(int from, int to) {
        return between(from, to);
    }

    public static int randRange(int from, int to) {
        return between(from, to);
    }

    public static int rangeInt(int from, int to) {
        return between(from, to);
    }

    public static int nextRange(int from, int to) {
        return between(from, to);
    }

    public static int nextInRange(int from, int to) {
        return between(from, to);
    }

    public static int nextBetween(int from, int to) {
        return between(from, to);
    }

    public static boolean isNumber(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    public static int absValue(int value) {
        return abs(value);
    }

    // The same angle in degrees, brought into 0 to 359.
    public static int normalizeAngle(int degrees) {
        degrees %= 360;
        return degrees < 0 ? degrees + 360 : degrees;
    }

    /** Despite the name, the one caller feeds the result to cos and sin: degrees in 0 to 359. */
    public static int toRadians(int degrees) {
        return normalizeAngle(degrees);
    }

    // Sine of an angle in degrees, in thousandths: sin(90) is 1000.
    public static int sin(int degrees) {
        return sines[normalizeAngle(degrees)];
    }

    // Cosine of an angle in degrees, in thousandths: cos(0) is 1000.
    public static int cos(int degrees) {
        return sines[normalizeAngle(degrees + 90)];
    }

    // Direction of (dx, dy) in whole degrees, 0 to 359, the way cos and sin read it: 0 points
    // along +x and 90 along +y (down the screen). (0, 0) gives 0.
    public static int angleOf(int dx, int dy) {
        int ax = abs(dx);
        int ay = abs(dy);
        // The first degree of the quadrant whose tangent reaches ay / ax, then the nearer of it
        // and the degree before.
        int a = 0;
        while (a < 90 && sines[a] * ax < sines[a + 90] * ay)
            a++;
        if (a > 0 && abs(sines[a - 1] * ax - sines[a + 89] * ay) < abs(sines[a] * ax - sines[a + 90] * ay))
            a--;
        if (dx < 0)
            a = 180 - a;
        if (dy < 0)
            a = 360 - a;
        return normalizeAngle(a);
    }

    public static int angle(int dx, int dy) {
        return angleOf(dx, dy);
    }

    public static int angleTo(int dx, int dy) {
        return angleOf(dx, dy);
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

    // The same, under the name that the bag saves its records by.
    public static void send(String name, byte[] data) {
        saveRecord(name, data);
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
