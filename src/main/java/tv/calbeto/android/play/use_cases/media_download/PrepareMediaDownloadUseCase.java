/*
 * Passes a ready parameter map, such as one PrepareMediaDownloadParamsBuilder makes from item and
 * stream type, to the controller's prepare download call and returns the response after
 * ApiFailedException.checkResponse; the map is not altered here.
 */
package tv.calbeto.android.play.use_cases.media_download;

import java.util.Map;

import tv.calbeto.android.play.api.exeption.ApiFailedException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.MediaDownloadResult;

public class PrepareMediaDownloadUseCase implements IPrepareMediaDownloadUseCase {
    private final IApiController apiController;

    public PrepareMediaDownloadUseCase(IApiController apiController) {
        this.apiController = apiController;
    }

    @Override
    public ApiResponse<MediaDownloadResult> execute(Map<String, String> params) {
        return ApiFailedException.checkResponse(apiController.prepareMediaDownload(params));
    }
}
