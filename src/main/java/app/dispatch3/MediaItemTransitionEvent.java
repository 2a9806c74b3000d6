/*
 * Holds an event time, the mediaItem value and a reason code, and when invoked forwards all three
 * unchanged to onMediaItemTransition on the listener after casting it to AnalyticsListener.
 */
package app.dispatch3;

import app.util.ListenerSet;

public final class MediaItemTransitionEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final androidx.media3.common.k_2 mediaItem;
    public final int reason;

    public MediaItemTransitionEvent(AnalyticsListener.EventTime eventTime, androidx.media3.common.k_2 mediaItem, int reason) {
        this.eventTime = eventTime;
        this.mediaItem = mediaItem;
        this.reason = reason;
    }

    @Override // app.util.ListenerSet.Event
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onMediaItemTransition(this.eventTime, this.mediaItem, this.reason);
    }
}
