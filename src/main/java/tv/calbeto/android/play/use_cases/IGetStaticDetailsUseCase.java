package tv.calbeto.android.play.use_cases;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult;

/**
 * Gets the details a static session lacks (app ID, geo and session data) for the delivery and
 * affiliate partner, device hash and device class.
 */
public interface IGetStaticDetailsUseCase {

    ApiResponse<StaticDetailsResult> execute(int deliveryPartner, int affiliatePartner, String nxpDevh, String device);
}
