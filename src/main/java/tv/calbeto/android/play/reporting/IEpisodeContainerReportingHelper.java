package tv.calbeto.android.play.reporting;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;

/**
 * Decides when the season of an episode is reported as its container.
 */
public interface IEpisodeContainerReportingHelper {

    boolean isEpisode(Media media);

    /**
     * True for the first episode of a season played as a single video, and again when the season
     * changes.
     */
    boolean needToReportContainer(Media media, PlayMode mode, PlayMode lastMode);
}
