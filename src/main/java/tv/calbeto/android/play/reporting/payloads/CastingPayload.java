/*
 * Holds the device reported for casting, under the event type P_CASTING; it is written only
 * through its setter.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * Casting to a device.
 */
public class CastingPayload implements IReportingPayload {
    private String device;

    @Override
    public String getEventType() {
        return "P_CASTING";
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
