package tv.calbeto.android.play.system.cache.repository.session_init;

import tv.calbeto.android.play.system.cache.repository.entity.SessionInitResultEntity;

/**
 * Store of the one cached session init answer.
 */
public interface ISessionInitCache {

    void clear();

    /**
     * Throws NotFoundException when nothing (readable) is stored.
     */
    SessionInitResultEntity loadSessionInitResponse();

    void removeSessionInitResponse();

    void saveSessionInitResponse(SessionInitResultEntity sessionInitResultEntity);
}
