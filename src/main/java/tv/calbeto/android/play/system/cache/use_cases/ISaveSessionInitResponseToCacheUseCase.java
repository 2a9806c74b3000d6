package tv.calbeto.android.play.system.cache.use_cases;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;

/**
 * Stores a session init answer with its token and what it is valid for.
 */
public interface ISaveSessionInitResponseToCacheUseCase {

    void save(ApiResponse<SessionInitResult> response, String token, String cid, int domainId, int deliveryPartner,
              String userHash, boolean isStaticDataMode);
}
