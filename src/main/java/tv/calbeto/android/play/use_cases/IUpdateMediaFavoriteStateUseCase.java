package tv.calbeto.android.play.use_cases;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;

/**
 * Sets or clears the favourite of a media for the user. Blocking; a failed call throws.
 */
public interface IUpdateMediaFavoriteStateUseCase {

    /**
     * @return the favourite state after the call
     */
    boolean execute(Media media, PlayMode playMode, boolean favourite);
}
