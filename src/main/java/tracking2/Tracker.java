/*
 * Base for the two tracker instances, which forType picks by TrackerType. All trackers share one
 * static activity list and one static TrackingThread, created by whichever subclass getInstance
 * runs first. Starting that thread catches any Exception instead of passing it to the caller.
 */
package tracking2;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Tracker {

    /**
     * Each single call locks the wrapper, but iterating the list needs the caller to hold
     * synchronized(activities) itself.
     */
    public static final List<Activity> activities = Collections.synchronizedList(new ArrayList<Activity>());
    /**
     * Stays null until PrimaryTracker or SecondaryTracker getInstance is first called; those calls
     * create it but do not start it.
     */
    public static               TrackingThread              thread     = null;

    public static Tracker forType(TrackerType type) {
        // A null type throws NullPointerException at this switch; the return after it yields the
        // SZM tracker.
        switch (type) {
            case SZM:  return PrimaryTracker.getInstance();
            case OEWA: return SecondaryTracker.getInstance();
        }
        return PrimaryTracker.getInstance();
    }

    static {
    }

    /**
     * Makes sure both tracker instances and the shared thread exist, then returns a new empty raw
     * list.
     */
    public static ArrayList createList() {
        ArrayList list = new ArrayList();
        PrimaryTracker.getInstance();
        SecondaryTracker.getInstance();
        return list;
    }

    public abstract TrackerType getType();

    // Custom HandlerThread implementation
    public static final class TrackingThread extends HandlerThread {
        public TrackingThread() {
            super("TrackingThread");
        }

        @Override
        public final void start() {
            // getLooper blocks until the started thread has prepared its looper, so the Handler is
            // bound to a live looper.
            try {
                super.start();
                new Handler(getLooper());
            } catch (IllegalThreadStateException e) {
                // IllegalThreadStateException comes from starting an already started thread, so a
                // repeated start returns without throwing.
                int index = Defaults.defaultValue;
                List<Activity> current = activities;
                toString();
            } catch (Exception ignored) {
                // Any other Exception is absorbed too, so start never throws an Exception to its
                // caller.
                List<Activity> current = activities;
            }
        }

        @Override
        public final String toString() {
            // Appends the Thread.State, for example NEW before start, to the inherited thread
            // description.
            return super.toString() + "_STATE[" + getState() + "]";
        }
    }

}
