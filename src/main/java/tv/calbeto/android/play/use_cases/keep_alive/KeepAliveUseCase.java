/*
 * Sends the keep-alive call through the injected API controller and returns its response after
 * ApiFailedException.checkResponse; the use case takes no parameters and keeps no state besides
 * the controller.
 */
package tv.calbeto.android.play.use_cases.keep_alive;

import tv.calbeto.android.play.api.exeption.ApiFailedException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;

public class KeepAliveUseCase implements IKeepAliveUseCase {
    private final IApiController apiController;

    public KeepAliveUseCase(IApiController apiController) {
        this.apiController = apiController;
    }

    @Override
    public ApiResponse<Object> execute() {
        return ApiFailedException.checkResponse(apiController.keepAlive());
    }
}
