/*
 * Holds the position, progress figures and reasons reported when the player is left during
 * playback, under the event type P_EXIT. Nothing here bounds percentage to 0 to 100 or ties it to
 * position. Unset numbers stay 0 and unset strings stay null.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * The player was left during playback.
 */
public class ExitPayload implements IReportingPayload {
    private int onAd;
    private int percentage;
    private String playReason;
    private float position;
    private String reason;
    private double slice;

    @Override
    public String getEventType() {
        return "P_EXIT";
    }

    public void setOnAd(int onAd) {
        this.onAd = onAd;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public void setPlayReason(String playReason) {
        this.playReason = playReason;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSlice(double slice) {
        this.slice = slice;
    }
}
