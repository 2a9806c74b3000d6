package tv.calbeto.android.play;

import tv.calbeto.android.play.enums.DataMode;

/**
 * Told when the player logic switched the data mode (e.g. back to API for container play modes).
 */
public interface DataModeUpdateListener {

    void update(DataMode dataMode);
}
