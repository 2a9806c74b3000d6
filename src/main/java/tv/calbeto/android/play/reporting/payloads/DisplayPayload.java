/*
 * Carries no fields: the event type P_DISPLAY alone reports that the player was displayed.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * The player was displayed.
 */
public class DisplayPayload implements IReportingPayload {
    @Override
    public String getEventType() {
        return "P_DISPLAY";
    }
}
