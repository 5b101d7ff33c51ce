/*
 * Process-wide click debounce built on one shared static timestamp, so a click anywhere counts
 * against clicks everywhere.
 */
package app.util.throttle;

public class ClickThrottle {

    private static long lastCallTime = 0L;

    public static boolean isRapidClick() {
        return isRapidClickWithin(200);
    }

    public static boolean isRapidClickWithin(long intervalMs) {
        long now = System.currentTimeMillis();
        long diff = now - lastCallTime;
        // Rapid clicks don't move lastCallTime, so the window runs from the last accepted click;
        // with 200 ms, clicks at 0, 150 and 250 give false, true, false. A diff of 0 or less
        // counts as not rapid.
        if (diff < intervalMs && diff > 0) {
            return true;
        } else {
            lastCallTime = now;
            return false;
        }
    }
    
}
