package tv.calbeto.android.play.use_cases;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;

/**
 * Sets or clears the like of a media for the user. Blocking; a failed call throws.
 */
public interface IUpdateMediaLikeStateUseCase {

    /**
     * @return the like state after the call
     */
    boolean execute(Media media, PlayMode playMode, boolean like);
}
