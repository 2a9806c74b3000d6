/*
 * Supplies a tracker, a target Uri and a pass over an untyped event list.
 */
package app.tracking;

import android.net.Uri;

import java.util.ArrayList;

public interface TrackingEventProvider {

    c_2 getTracker();
    Uri getUri();
    ArrayList processEvents(ArrayList events);

}
