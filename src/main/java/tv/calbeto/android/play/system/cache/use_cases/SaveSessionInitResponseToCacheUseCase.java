/*
 * Converts a session init answer into a SessionInitResultEntity and hands it to the session init
 * cache. The answer is written as JSON with a new Gson instance, and the entity is stamped with
 * the current time in epoch ms, which is the base for the 30-minute age check on load. Token,
 * domain ID, delivery partner and data mode go in unchanged.
 */
package tv.calbeto.android.play.system.cache.use_cases;

import com.google.gson.Gson;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.system.cache.repository.entity.SessionInitResultEntity;
import tv.calbeto.android.play.system.cache.repository.session_init.ISessionInitCache;

public class SaveSessionInitResponseToCacheUseCase implements ISaveSessionInitResponseToCacheUseCase {
    private final ISessionInitCache sessionInitCache;

    public SaveSessionInitResponseToCacheUseCase(ISessionInitCache sessionInitCache) {
        this.sessionInitCache = sessionInitCache;
    }

    /**
     * Null session ID and user hash are stored as "", so the validity check compares them like
     * the load side does.
     */
    @Override
    public void save(ApiResponse<SessionInitResult> response, String token, String cid, int domainId, int deliveryPartner,
                     String userHash, boolean isStaticDataMode) {
        // For example, a call with cid "abc", domain 5, partner 2 and user hash "u1" stores
        // exactly these four values next to the JSON and the token.
        sessionInitCache.saveSessionInitResponse(new SessionInitResultEntity(
                new Gson().toJson(response),
                token,
                cid == null ? "" : cid,
                domainId,
                deliveryPartner,
                userHash == null ? "" : userHash,
                isStaticDataMode,
                System.currentTimeMillis()));
    }
}
