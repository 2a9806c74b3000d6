package tv.calbeto.android.play.use_cases.keep_alive;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;

/**
 * Keeps the API session alive.
 */
public interface IKeepAliveUseCase {

    ApiResponse<Object> execute();
}
