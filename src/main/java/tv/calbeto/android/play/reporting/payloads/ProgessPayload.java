/*
 * Reporting payload for the progress event, carrying an integer progress value that starts at 0.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class ProgessPayload implements IReportingPayload {
    int progress = 0;

    @Override
    public String getEventType() {
        return "P_PROGRESS";
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
