package tracker;

import dispatch.EventDispatcher;

import app.tracking.events.TrackableEvent;

import java.util.HashMap;

// Passes the "event" entry of a notification on to the tracker while the tertiary flag is set
public final class TertiaryEventForwarder extends EventDispatcher.EventListener {

    public final Tracker tracker;

    public TertiaryEventForwarder(Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(HashMap hashMap) {
        Tracker tracker = this.tracker;
        // Evaluated on each notification, so changing the tertiary flag applies to the next event
        // at once.
        if (tracker.forwardTertiaryEvents) {
            Object obj = hashMap.get("event");
            // Entries that are missing or of another type become null and are skipped without an
            // error.
            if (!(obj instanceof TrackableEvent)) {
                obj = null;
            }
            TrackableEvent event = (TrackableEvent) obj;
            if (event != null) {
                tracker.track(event);
            }
        }
    }
}
