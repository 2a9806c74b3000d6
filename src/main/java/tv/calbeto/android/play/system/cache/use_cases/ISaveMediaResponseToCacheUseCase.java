package tv.calbeto.android.play.system.cache.use_cases;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;

/**
 * Stores a media answer in the cache under a key word.
 */
public interface ISaveMediaResponseToCacheUseCase {

    void save(ApiResponse<?> response, String cacheKeyWord);
}
