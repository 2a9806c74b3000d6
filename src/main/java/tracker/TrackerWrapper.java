/*
 * Forwards track calls and subject lookups to the provider's tracker and subject controller.
 */
package tracker;

import api.EventTracker;

import app.tracking.events.SchemaContextBase;

import java.util.UUID;

import app.lifecycle.LifecycleProvider;

import log.RetryPolicy;

final public class TrackerWrapper extends LifecycleProvider implements EventTracker {
    public TrackerWrapper(TrackerComponent provider) {
        super(provider);
    }

    @Override
    public final UUID track(SchemaContextBase event) {
        // A disabled provider only triggers a log message, and only when the delegate is set; the
        // event is still passed to the provider's tracker, whose UUID is returned.
        if (!((TrackerComponent) provider).isEnabled()) {
            RetryPolicy retryPolicy = PlayerClickListener.delegate;
            if (retryPolicy != null) {
                retryPolicy.d("a0", "Recreating tracker instance after it was removed. This will not be supported in future versions.");
            }
        }
        return ((TrackerComponent) provider).getTracker().track(event);
    }

    @Override
    public final SubjectController getSubject() {
        return ((TrackerComponent) provider).getSubject();
    }
}
