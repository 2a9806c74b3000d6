/*
 * Reporting payload for the time event, carrying a duration and a playback position.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class TimePayload implements IReportingPayload {
    private long duration = 0;
    private float position = 0;
    private boolean isMinute = false;

    public long getDuration() {
        return duration;
    }

    @Override
    public String getEventType() {
        return "P_TIME";
    }

    public float getPosition() {
        return position;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        // True when the duration is a multiple of 60: 120 gives true, 90 gives false, and 0 gives
        // true.
        this.isMinute = duration % 60 == 0;
    }

    public void setPosition(float position) {
        this.position = position;
    }
}
