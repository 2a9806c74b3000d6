/*
 * Stores an event time and replays it to an AnalyticsListener cast from the listener argument,
 * reporting a seek start or loaded DRM keys depending on the variant.
 */
package app.dispatch3;

import app.util.ListenerSet;

public final class SeekOrDrmEvent implements ListenerSet.Event {
    public final int variant;
    public final AnalyticsListener.EventTime eventTime;

    public SeekOrDrmEvent(AnalyticsListener.EventTime eventTime, int variant) {
        this.variant = variant;
        this.eventTime = eventTime;
    }

    @Override // app.util.ListenerSet.Event
    public final void invoke(Object listener) {
        int variant = this.variant;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        // Only 0 is special-cased, so every nonzero variant, not just 1, reports DRM keys loaded.
        switch (variant) {
            case 0:
                ((AnalyticsListener) listener).onSeekStarted(eventTime);
                return;
            default:
                ((AnalyticsListener) listener).onDrmKeysLoaded(eventTime);
                return;
        }
    }
}
