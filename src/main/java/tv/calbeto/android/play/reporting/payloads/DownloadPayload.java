/*
 * Holds the item, mode and stream type reported for a download, under the event type P_DOWNLOAD;
 * fields are only written, through setters.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * A download of a media.
 */
public class DownloadPayload implements IReportingPayload {
    private int item;
    private String mode;
    private String streamtype;

    @Override
    public String getEventType() {
        return "P_DOWNLOAD";
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setStreamtype(String streamtype) {
        this.streamtype = streamtype;
    }
}
