/*
 * Holds the rendition and measurements reported for playback quality, under the event type
 * P_QUALITY.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * Playback quality: rendition, dropped frame ratio and live latency.
 */
public class QualityPayload implements IReportingPayload {
    /**
     * These are boxed Floats, so they stay null when never set or when set to null. The primitive
     * quality field falls back to 0 instead.
     */
    private Float dropRatio;
    private Float liveLatency;
    private int quality;

    @Override
    public String getEventType() {
        return "P_QUALITY";
    }

    public void setDropRatio(Float dropRatio) {
        this.dropRatio = dropRatio;
    }

    public void setLiveLatency(Float liveLatency) {
        this.liveLatency = liveLatency;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
