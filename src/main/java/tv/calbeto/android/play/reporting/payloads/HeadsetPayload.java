/*
 * Carries no fields: the event type P_HEADSET alone reports that a headset was connected.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * A headset was connected.
 */
public class HeadsetPayload implements IReportingPayload {
    @Override
    public String getEventType() {
        return "P_HEADSET";
    }
}
