package tracker;

import dispatch.EventDispatcher;

import app.tracking.events.TrackableEvent;

import java.util.HashMap;

// Passes the "event" entry of a notification on to the tracker while the primary flag is set
public final class PrimaryEventForwarder extends EventDispatcher.EventListener {

    public final Tracker tracker;

    public PrimaryEventForwarder(Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(HashMap hashMap) {
        Tracker tracker = this.tracker;
        // The flag is read on every notification, so toggling it takes effect on the next event
        // without re-registering.
        if (tracker.forwardPrimaryEvents) {
            Object obj = hashMap.get("event");
            // A missing or non-TrackableEvent "event" entry is dropped silently instead of failing
            // the cast.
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
