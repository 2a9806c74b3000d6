package tv.calbeto.android.play.logic.player_performance;

import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * Measures how long the player takes from a start call to the display of the media.
 */
public interface IPlayerPerformanceSystem {

    /**
     * Marks the start call.
     */
    void initInitTime();

    /**
     * Marks the display of the media.
     */
    void initDisplayTime();

    /**
     * Whether a measurement is complete and not yet reported.
     */
    boolean isEnable();

    void setDataMode(DataMode dataMode);

    /**
     * The measurement as a reporting payload; taking it ends the measurement.
     */
    IReportingPayload getPayload();
}
