/*
 * Holds an event time, the playWhenReady flag and a reason code, and when invoked forwards all
 * three to onPlayWhenReadyChanged on the listener, which is cast to AnalyticsListener.
 */
package app.dispatch3;

import app.util.ListenerSet;

public final class PlayWhenReadyEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final boolean playWhenReady;
    public final int reason;

    public PlayWhenReadyEvent(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {
        this.eventTime = eventTime;
        this.playWhenReady = playWhenReady;
        this.reason = reason;
    }

    @Override // app.util.ListenerSet.Event
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onPlayWhenReadyChanged(this.eventTime, this.playWhenReady, this.reason);
    }
}
