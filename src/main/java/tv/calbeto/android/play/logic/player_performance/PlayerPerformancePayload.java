package tv.calbeto.android.play.logic.player_performance;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * Time from the start call to the display of the media (seconds), with the data mode.
 */
public class PlayerPerformancePayload implements IReportingPayload {
    private final float timeToDisplay;
    private final String dataMode;

    public PlayerPerformancePayload(float timeToDisplay, String dataMode) {
        this.timeToDisplay = timeToDisplay;
        this.dataMode = dataMode;
    }

    @Override
    public String getEventType() {
        return "S_PLAYERPERFORMANCE";
    }
}
