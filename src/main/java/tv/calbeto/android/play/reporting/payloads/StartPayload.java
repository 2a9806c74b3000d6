package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * The first start of a media.
 */
public class StartPayload implements IReportingPayload {
    @Override
    public String getEventType() {
        return "P_START";
    }
}
