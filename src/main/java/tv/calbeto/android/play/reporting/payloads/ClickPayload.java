/*
 * Holds the item, stream type and URL reported for a click, under the event type P_CLICK; fields
 * are only written, through setters.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * A click on an item or link in the player.
 */
public class ClickPayload implements IReportingPayload {
    private int item;
    private String streamtype;
    private String url;

    @Override
    public String getEventType() {
        return "P_CLICK";
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setStreamtype(String streamtype) {
        this.streamtype = streamtype;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
