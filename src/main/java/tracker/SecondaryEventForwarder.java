package tracker;

import dispatch.EventDispatcher;

import app.tracking.events.TrackableEvent;

import java.util.HashMap;

// Passes the "event" entry of a notification on to the tracker while the secondary flag is set
public final class SecondaryEventForwarder extends EventDispatcher.EventListener {

    public final Tracker tracker;

    public SecondaryEventForwarder(Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onEvent(HashMap hashMap) {
        Tracker tracker = this.tracker;
        // Checked per notification, so flipping the secondary flag applies to the next event
        // without re-registering.
        if (tracker.forwardSecondaryEvents) {
            Object obj = hashMap.get("event");
            // Anything other than a TrackableEvent under "event", including absence, is ignored
            // rather than throwing.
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
