/*
 * Holds the action, context, item, stream type and value of an engagement, under the event type
 * P_ENGAGE. Item and value are ints, so an unset one reads as 0, and this class does not restrict
 * which actions or values are allowed.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * An engagement (like, rate, favourite ...) with a media.
 */
public class EngagePayload implements IReportingPayload {
    private String action;
    private String context;
    private int item;
    private String streamType;
    private int value;

    @Override
    public String getEventType() {
        return "P_ENGAGE";
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
