/*
 * Returns the cached session-init response only when it is fresh and matches the session being
 * started; otherwise it wipes both the session-init and media caches and throws NotFoundException.
 * checkIsDataValid decides the match, and load turns the stored JSON and token into a
 * SessionInitResultDto.
 */
package tv.calbeto.android.play.system.cache.use_cases;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.exception.NotFoundException;
import tv.calbeto.android.play.system.cache.domain.ISessionInitResult;
import tv.calbeto.android.play.system.cache.domain.SessionInitResultDto;
import tv.calbeto.android.play.system.cache.repository.entity.SessionInitResultEntity;
import tv.calbeto.android.play.system.cache.repository.media.IMediaCache;
import tv.calbeto.android.play.system.cache.repository.session_init.ISessionInitCache;

public class LoadSessionInitResponseFromCacheUseCase implements ILoadSessionInitResponseFromCacheUseCase {
    private final ISessionInitCache cacheDB;
    private final IMediaCache mediaCache;

    public LoadSessionInitResponseFromCacheUseCase(
            ISessionInitCache cacheDB,
            IMediaCache mediaCache
    ) {
        this.cacheDB = cacheDB;
        this.mediaCache = mediaCache;
    }

    private long leastValidTimestamp() {
        return System.currentTimeMillis() - 1800000L;
    }

    /**
     * An empty cid or userHash and a zero domainId or deliveryPartner act as wildcards, while
     * isStaticMode must always equal the stored flag. For example, cid "" and domainId 0 accept an
     * entry with cid "123" and domain 5, provided it is under 30 minutes old and its static flag
     * matches.
     */
    private boolean checkIsDataValid(boolean isStaticMode, SessionInitResultEntity sr, long leastTimeStamp, String cid, int domainId, int deliveryPartner, String userHash) {
        if (sr.getTimestamp() < leastTimeStamp)
            return false;

        if (!cid.isEmpty() && !cid.equals(sr.getCid()))
            return false;

        if (isStaticMode != sr.isStaticDataMode())
            return false;

        if (domainId != 0 && domainId != sr.getDomainID())
            return false;

        if (deliveryPartner != 0 && deliveryPartner != sr.getDeliveryPartner())
            return false;

        if (!userHash.isEmpty() && !userHash.equals(sr.getUserHash()))
            return false;

        return true;
    }

    @Override
    public ISessionInitResult load(
            boolean isStaticMode,
            String cid,
            int domainId,
            int deliveryPartner,
            String userHash
    ) throws RuntimeException{
        long leastTimeStamp = leastValidTimestamp();

        // An absent or unreadable entry throws NotFoundException here, before any validity check
        // or clearing happens.
        SessionInitResultEntity sr = cacheDB.loadSessionInitResponse();

        boolean isDataValid = checkIsDataValid(isStaticMode, sr, leastTimeStamp, cid, domainId, deliveryPartner, userHash);

        if(isDataValid) {
            String responseJson = sr.getResponseJson();
            String token = sr.getToken();

            // An anonymous TypeToken subclass keeps the generic ApiResponse<SessionInitResult>
            // type available to Gson.
            Type type = new TypeToken<ApiResponse<SessionInitResult>>() {
            }.getType();
            ApiResponse<SessionInitResult> response;

            try {
                response = new Gson().fromJson(responseJson, type);
            } catch (Exception e) {
                throw new NotFoundException(e.getMessage());
            }

            return new SessionInitResultDto(token, response);
        } else {
            // On a mismatch, the stored session entry is dropped so it is not checked again.
            cacheDB.clear();

            // The media cache is cleared on a pool thread, so load throws without waiting for that
            // work to finish.
            Executors.newCachedThreadPool().execute(mediaCache::clear); // run in a separate thread

            throw new NotFoundException();
        }
    }
}
