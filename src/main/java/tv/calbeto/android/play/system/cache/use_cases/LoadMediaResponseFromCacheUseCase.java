/*
 * Reads one cached API response by keyword and returns it as an IMediaResult if it is at most 30
 * minutes old. A missing or stale entry ends in NotFoundException, and a stale entry is also
 * deleted from the media cache on the way.
 */
package tv.calbeto.android.play.system.cache.use_cases;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.ResponseType;
import tv.calbeto.android.play.exception.NotFoundException;
import tv.calbeto.android.play.system.cache.domain.IMediaResult;
import tv.calbeto.android.play.system.cache.domain.IMediaResultCacheData;
import tv.calbeto.android.play.system.cache.domain.MediaResultDto;
import tv.calbeto.android.play.system.cache.repository.media.IMediaCache;

public class LoadMediaResponseFromCacheUseCase implements ILoadMediaResponseFromCacheUseCase {
    private final IMediaCache mediaCache;

    public LoadMediaResponseFromCacheUseCase(
            IMediaCache mediaCache
    ) {
        this.mediaCache = mediaCache;
    }

    private long leastValidTimestamp() {
        return System.currentTimeMillis() - 1800000L;
    }

    @Override
    public IMediaResult load(
            String cacheKeyWord,
            Type apiResponseType
    ) {
        IMediaResultCacheData cacheResponse = mediaCache.getByKeyWord(cacheKeyWord);
        long leastTimeStamp = leastValidTimestamp();
        if (cacheResponse == null) throw new NotFoundException();

        if(cacheResponse.getTimestamp() < leastTimeStamp) {
            // The stale entry is removed here so it is not found again on the next lookup.
            mediaCache.delete(cacheResponse);
            throw new NotFoundException();
        }

        // A ResponseType built from the caller's apiResponseType is passed to Gson as the target
        // type for the stored JSON.
        ApiResponse response = new Gson().fromJson(cacheResponse.getResponse(), new ResponseType(apiResponseType));
        return new MediaResultDto(response);
    }
}
