package tv.calbeto.android.play.system.cache.use_cases;

import com.google.gson.Gson;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.system.cache.repository.media.IMediaCache;

public class SaveMediaResponseToCacheUseCase implements ISaveMediaResponseToCacheUseCase {
    private final IMediaCache mediaCache;

    public SaveMediaResponseToCacheUseCase(IMediaCache mediaCache) {
        this.mediaCache = mediaCache;
    }

    /**
     * The answer is stored as JSON; the load use case parses it back with the requested type.
     */
    @Override
    public void save(ApiResponse<?> response, String cacheKeyWord) {
        mediaCache.insert(cacheKeyWord, new Gson().toJson(response));
    }
}
