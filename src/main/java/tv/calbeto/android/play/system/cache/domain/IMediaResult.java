package tv.calbeto.android.play.system.cache.domain;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;

/**
 * A media answer read from the cache.
 */
public interface IMediaResult {

    ApiResponse<?> getResponse();
}
