/*
 * Decides when a season container should be reported, remembering the last season id so that a
 * season is reported once per run of consecutive episodes.
 */
package tv.calbeto.android.play.reporting;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;

public class EpisodeContainerReportingHelper implements IEpisodeContainerReportingHelper {
    private static final int ID_NOT_SET = -1;

    /**
     * Season id last reported; ID_NOT_SET means none has been reported yet.
     */
    private int playlist = ID_NOT_SET;

    @Override
    public boolean isEpisode(Media media) {
        return media.isEpisode();
    }

    @Override
    public boolean needToReportContainer(Media media, PlayMode mode, PlayMode lastMode) {
        // Reports only on a video start of an episode with no previous mode. For episodes from
        // seasons 12, 12, 13 this returns true, false, true.
        if (mode != PlayMode.video || lastMode != null || !isEpisode(media)) {
            return false;
        }

        int seasonIdValue = media.getOriginalResult().getParentMedia().getSeason().getID();

        if (playlist == ID_NOT_SET) {
            playlist = seasonIdValue;
            return true;
        } else {
            if (playlist != seasonIdValue) {
                playlist = seasonIdValue;
                return true;
            }
        }
        return false;
    }
}
