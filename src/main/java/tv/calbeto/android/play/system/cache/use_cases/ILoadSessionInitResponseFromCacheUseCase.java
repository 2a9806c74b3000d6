package tv.calbeto.android.play.system.cache.use_cases;

import tv.calbeto.android.play.system.cache.domain.ISessionInitResult;

/**
 * Reads the cached session init answer if it is younger than 30 minutes and matches the session,
 * domain, delivery partner, user and data mode; throws NotFoundException otherwise.
 */
public interface ILoadSessionInitResponseFromCacheUseCase {

    ISessionInitResult load(boolean isStaticMode, String cid, int domainId, int deliveryPartner, String userHash);
}
