/*
 * Holds the type reported when the player goes to picture-in-picture, under the event type P_PIP.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * The player went to picture-in-picture.
 */
public class PiPPayload implements IReportingPayload {
    private String type;

    @Override
    public String getEventType() {
        return "P_PIP";
    }

    public void setType(String type) {
        this.type = type;
    }
}
