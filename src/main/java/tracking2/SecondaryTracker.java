/*
 * Lazily created tracker instance reporting type OEWA; getInstance also creates the shared
 * TrackingThread if none exists, without starting it.
 */
package tracking2;

public final class SecondaryTracker extends Tracker {

    public static SecondaryTracker instance = null;

    public static SecondaryTracker getInstance() {
        if (instance == null) instance = new SecondaryTracker();
        if (thread == null) thread = new TrackingThread();
        return instance;
    }

    @Override
    public final TrackerType getType() {
        return TrackerType.OEWA;
    }
}
