/*
 * Holds the type reported when the player goes to fullscreen, under the event type P_FULLSCREEN.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * The player went to fullscreen.
 */
public class FullScreenPayload implements IReportingPayload {
    private String type;

    @Override
    public String getEventType() {
        return "P_FULLSCREEN";
    }

    public void setType(String type) {
        this.type = type;
    }
}
