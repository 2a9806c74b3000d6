/*
 * Holds an event time and a playing flag, and when invoked passes both to onIsPlayingChanged on
 * the listener, which is cast to AnalyticsListener.
 */
package app.dispatch3;

import app.util.ListenerSet;

public final class IsPlayingEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final boolean isPlaying;

    public IsPlayingEvent(AnalyticsListener.EventTime eventTime, boolean isPlaying) {
        this.eventTime = eventTime;
        this.isPlaying = isPlaying;
    }

    @Override // app.util.ListenerSet.Event
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onIsPlayingChanged(this.eventTime, this.isPlaying);
    }
}
