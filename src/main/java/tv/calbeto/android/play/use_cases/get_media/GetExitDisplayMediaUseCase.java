/*
 * Fetches the exit display media list. The builder's map, built with the autofill method and UGC
 * flag, goes to the API controller together with the stream type, list kind and media ID, and the
 * response passes through ApiFailedException.checkResponse before it is returned.
 */
package tv.calbeto.android.play.use_cases.get_media;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.api.exeption.ApiFailedException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.enums.ExitPlayMediaType;

public class GetExitDisplayMediaUseCase implements IGetExitDisplayMediaUseCase {
    private final IApiController apiController;

    public GetExitDisplayMediaUseCase(IApiController apiController) {
        this.apiController = apiController;
    }

    @Override
    public ApiResponse execute(ExitDisplayMediaParamsBuilder paramsBuilder, Streamtype streamtype, ExitPlayMediaType type,
                               String autofillWithMethod, String mediaId, boolean includeUGC) {
        // build writes into the builder's own params map without clearing it, so a reused builder
        // keeps keys from an earlier call.
        return ApiFailedException.checkResponse(apiController.getExitDisplayMedia(
                paramsBuilder.build(autofillWithMethod, includeUGC), streamtype, type, mediaId));
    }
}
