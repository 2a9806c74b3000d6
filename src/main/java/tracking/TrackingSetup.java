package tracking;

/**
 * Starts the reach tracking once the user has granted the tracking purpose. The key identifies
 * the app's offer at the tracking service; a second start with the same key changes nothing.
 */
public final class TrackingSetup {
    private static volatile String startedKey = null;

    private TrackingSetup() {
    }

    public static synchronized void start(String trackingKey) {
        if (trackingKey == null || trackingKey.isEmpty() || trackingKey.equals(startedKey)) {
            return;
        }
        startedKey = trackingKey;
    }

    public static boolean isStarted() {
        return startedKey != null;
    }

    public static String getTrackingKey() {
        return startedKey;
    }
}
