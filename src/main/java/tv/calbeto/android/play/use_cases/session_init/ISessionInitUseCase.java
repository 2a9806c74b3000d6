package tv.calbeto.android.play.use_cases.session_init;

import java.util.Map;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;

/**
 * Starts (or takes from the cache) the API session for the parameters and delivery partner.
 */
public interface ISessionInitUseCase {

    ApiResponse<SessionInitResult> execute(Map<String, String> params, int domainId);
}
