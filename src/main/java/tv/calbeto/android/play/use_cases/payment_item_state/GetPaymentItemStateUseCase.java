/*
 * Hands the payment item state parameters (as PaymentItemStateParamsBuilder builds them: item,
 * stream type, perform transaction flag) to the API controller and returns the response after
 * ApiFailedException.checkResponse.
 */
package tv.calbeto.android.play.use_cases.payment_item_state;

import java.util.Map;

import tv.calbeto.android.play.api.exeption.ApiFailedException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PaymentResponse;

public class GetPaymentItemStateUseCase implements IGetPaymentItemStateUseCase {
    private final IApiController apiController;

    public GetPaymentItemStateUseCase(IApiController apiController) {
        this.apiController = apiController;
    }

    @Override
    public ApiResponse<PaymentResponse> execute(Map<String, String> params) {
        return ApiFailedException.checkResponse(apiController.getPaymentItemState(params));
    }
}
