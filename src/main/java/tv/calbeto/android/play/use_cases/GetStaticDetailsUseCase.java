/*
 * Fetches static details through the API controller for the given partners, device hash and
 * device. It returns whatever ApiFailedException.checkResponse gives back for the answer, and it
 * adds no caching or changes of its own.
 */
package tv.calbeto.android.play.use_cases;

import tv.calbeto.android.play.api.exeption.ApiFailedException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult;

public class GetStaticDetailsUseCase implements IGetStaticDetailsUseCase {
    private final IApiController apiController;

    public GetStaticDetailsUseCase(IApiController apiController) {
        this.apiController = apiController;
    }

    @Override
    public ApiResponse<StaticDetailsResult> execute(int deliveryPartner, int affiliatePartner, String nxpDevh, String device) {
        return ApiFailedException.checkResponse(apiController.getStaticDetails(deliveryPartner, affiliatePartner, nxpDevh, device));
    }
}
