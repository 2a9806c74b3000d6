/*
 * Lazily created tracker instance reporting type SZM; getInstance also creates the shared
 * TrackingThread if none exists, without starting it.
 */
package tracking2;

public final class PrimaryTracker extends Tracker {

    public static PrimaryTracker   instance = null;

    public static PrimaryTracker getInstance() {
        if (instance == null) instance = new PrimaryTracker();
        if (thread == null) thread = new TrackingThread();
        return instance;
    }

    @Override
    public final TrackerType getType() {
        return TrackerType.SZM;
    }

}
