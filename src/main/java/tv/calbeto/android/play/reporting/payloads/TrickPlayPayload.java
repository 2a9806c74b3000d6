/*
 * Holds the playback speed reported when it changes, under the event type P_TRICKPLAY; any float
 * is accepted.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * Playback speed was changed.
 */
public class TrickPlayPayload implements IReportingPayload {
    private float speed;

    @Override
    public String getEventType() {
        return "P_TRICKPLAY";
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
