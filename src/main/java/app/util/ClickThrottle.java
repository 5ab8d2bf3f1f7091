/*
 * Debounces repeated taps with one static timestamp shared by every caller in the process, so
 * isIntervalElapsed returns true at most once per second.
 */
package app.util;

public abstract class ClickThrottle {

    private static int INTERVAL_MS = 1000;

    private static long lastPassMillis = 0;

    public static boolean isIntervalElapsed() {
        long nowMillis = System.currentTimeMillis();
        // The first call passes because lastPassMillis starts at 0; a rejected call leaves the
        // timestamp unchanged, so the wait counts from the last accepted call.
        if (nowMillis - lastPassMillis >= INTERVAL_MS) {
            lastPassMillis = nowMillis;
            return true;
        }

        return false;
    }
}
