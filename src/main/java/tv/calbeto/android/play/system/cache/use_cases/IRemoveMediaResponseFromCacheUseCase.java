package tv.calbeto.android.play.system.cache.use_cases;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;

/**
 * Drops the cached media answer of a media (by the cache's init mode), so the next request loads
 * it from the API again.
 */
public interface IRemoveMediaResponseFromCacheUseCase {

    void execute(Media media, PlayMode playMode);
}
