package tv.calbeto.android.play.system.cache.use_cases;

import java.lang.reflect.Type;

import tv.calbeto.android.play.system.cache.domain.IMediaResult;

/**
 * Reads a cached media answer younger than 30 minutes; throws NotFoundException otherwise.
 */
public interface ILoadMediaResponseFromCacheUseCase {

    IMediaResult load(String cacheKeyWord, Type apiResponseType);
}
