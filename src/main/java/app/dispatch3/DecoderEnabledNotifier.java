/*
 * Replays a decoder enable or disable notification to an AnalyticsListener. The variant decides
 * which pair of callbacks fires: a specific video or audio callback, followed by the generic
 * decoder callback with a track value.
 */
package app.dispatch3;

import app.core.DecoderCounters;
import app.util.ListenerSet;

public final class DecoderEnabledNotifier implements ListenerSet.Event {
    public final int variant;
    public final AnalyticsListener.EventTime eventTime;
    public final DecoderCounters decoderCounters;

    public DecoderEnabledNotifier(AnalyticsListener.EventTime eventTime, int variant, DecoderCounters decoderCounters) {
        this.variant = variant;
        this.eventTime = eventTime;
        this.decoderCounters = decoderCounters;
    }

    @Override // app.util.ListenerSet.Event
    public final void invoke(Object listener) {
        int variant = this.variant;
        DecoderCounters decoderCounters = this.decoderCounters;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        // Variant 0 reports video enabled and 1 reports audio enabled; any other value reports
        // video disabled. The generic callback receives 2 next to video and 1 next to audio.
        switch (variant) {
            case 0:
                AnalyticsListener analyticsListener = (AnalyticsListener) listener;
                analyticsListener.onVideoEnabled(eventTime, decoderCounters);
                analyticsListener.onDecoderEnabled(eventTime, 2, decoderCounters);
                return;
            case 1:
                AnalyticsListener audioListener = (AnalyticsListener) listener;
                audioListener.onAudioEnabled(eventTime, decoderCounters);
                audioListener.onDecoderEnabled(eventTime, 1, decoderCounters);
                return;
            default:
                AnalyticsListener disabledListener = (AnalyticsListener) listener;
                disabledListener.onVideoDisabled(eventTime, decoderCounters);
                disabledListener.onDecoderDisabled(eventTime, 2, decoderCounters);
                return;
        }
    }
}
