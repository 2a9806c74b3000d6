/*
 * Holds the type reported when playback goes on with the screen off, under the event type
 * P_NOSCREEN.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * Playback went on with the screen off.
 */
public class NoScreenPayload implements IReportingPayload {
    private String type;

    @Override
    public String getEventType() {
        return "P_NOSCREEN";
    }

    public void setType(String type) {
        this.type = type;
    }
}
