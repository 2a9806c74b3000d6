package tv.calbeto.android.play.apiv3.transactions;

import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.system.dto.AdModel;

/**
 * Picks the ad models for this device from a static session init answer.
 */
public interface IStaticAdModelsHandler {

    AdModel[] handleStaticAdModelsFull(SessionInitResult sessionInitResult, int adig);
}
