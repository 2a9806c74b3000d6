/*
 * Carries one audio decoder initialization (event time, decoder name, initialization duration and
 * timestamp) and replays it to an AnalyticsListener cast from the listener argument. invoke fires
 * three callbacks in a fixed order: the short form with the duration only, the long form with
 * timestamp and duration, and the generic decoder callback.
 */
package app.dispatch3;

import app.util.ListenerSet;

public final class AudioDecoderInitEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final String decoderName;
    public final long initializationDurationMs;
    public final long initializedTimestampMs;

    public AudioDecoderInitEvent(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs, long initializedTimestampMs) {
        this.eventTime = eventTime;
        this.decoderName = decoderName;
        this.initializationDurationMs = initializationDurationMs;
        this.initializedTimestampMs = initializedTimestampMs;
    }

    @Override // app.util.ListenerSet.Event
    public final void invoke(Object listener) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        String decoderName = this.decoderName;
        long initializationDurationMs = this.initializationDurationMs;
        long initializedTimestampMs = this.initializedTimestampMs;
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        analyticsListener.onAudioDecoderInitialized(eventTime, decoderName, initializationDurationMs);
        // The timestamp is passed before the duration here, which is the reverse of the field
        // order.
        analyticsListener.onAudioDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
        // The generic callback gets 1, the same track value DecoderEnabledNotifier pairs with its
        // audio callbacks.
        analyticsListener.onDecoderInitialized(eventTime, 1, decoderName, initializationDurationMs);
    }
}
