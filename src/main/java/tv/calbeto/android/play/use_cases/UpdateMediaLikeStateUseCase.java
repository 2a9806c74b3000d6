/*
 * Sets or clears a like on a media with one API call, chosen by the like flag. The call uses the
 * stream type name derived from the play mode. Only after that call's answer passes checkResponse
 * is the cached media answer for the media and play mode removed. If the check throws, the cache
 * stays as it was.
 */
package tv.calbeto.android.play.use_cases;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.api.exeption.ApiFailedException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.system.cache.use_cases.IRemoveMediaResponseFromCacheUseCase;
import tv.calbeto.android.play.util.Utils;

public class UpdateMediaLikeStateUseCase implements IUpdateMediaLikeStateUseCase {
    private final IApiController apiController;
    private final IRemoveMediaResponseFromCacheUseCase removeMediaResponseFromCacheUseCase;

    public UpdateMediaLikeStateUseCase(IApiController apiController, IRemoveMediaResponseFromCacheUseCase removeMediaResponseFromCacheUseCase) {
        this.apiController = apiController;
        this.removeMediaResponseFromCacheUseCase = removeMediaResponseFromCacheUseCase;
    }

    /**
     * true calls addLike, false removeLike (value 1). The cached media answer still carries the old
     * state, so it is dropped after a successful call.
     */
    @Override
    public boolean execute(Media media, PlayMode playMode, boolean like) {
        String streamtype = Utils.playModeToStreamType(playMode).name();
        if (like) {
            ApiFailedException.checkResponse(apiController.addLike(media.getId(), streamtype, 1f));
        } else {
            ApiFailedException.checkResponse(apiController.removeLike(media.getId(), streamtype, 1f));
        }
        removeMediaResponseFromCacheUseCase.execute(media, playMode);
        // The result echoes the argument rather than the answer. For example, execute(m, mode,
        // true) returns true after the addLike answer has been checked and the cache entry
        // removed.
        return like;
    }
}
