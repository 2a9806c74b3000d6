package tv.calbeto.android.play.use_cases.payment_item_state;

import java.util.Map;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PaymentResponse;

/**
 * Asks the API whether the user may play a paid item.
 */
public interface IGetPaymentItemStateUseCase {

    ApiResponse<PaymentResponse> execute(Map<String, String> params);
}
