package tv.calbeto.android.play.system.cache.domain;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;

/**
 * A session init answer from the cache, with the domain token it was received with.
 */
public interface ISessionInitResult {

    String getToken();

    ApiResponse<SessionInitResult> getResponse();
}
