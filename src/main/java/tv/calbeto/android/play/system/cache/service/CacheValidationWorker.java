/*
 * Removes cache data that is older than the age limit. The session-init entry is cleared as a
 * whole when it is stale, and media entries are deleted by timestamp. Each execute call makes one
 * pass.
 */
package tv.calbeto.android.play.system.cache.service;

import tv.calbeto.android.play.exception.NotFoundException;
import tv.calbeto.android.play.system.cache.repository.entity.SessionInitResultEntity;
import tv.calbeto.android.play.system.cache.repository.media.IMediaCache;
import tv.calbeto.android.play.system.cache.repository.session_init.ISessionInitCache;

class CacheValidationWorker implements CacheWorker {
    private final ISessionInitCache sessionInitCache;
    private final IMediaCache mediaCache;

    public CacheValidationWorker(
            ISessionInitCache sessionInitCache,
            IMediaCache mediaCache
    ) {
        this.sessionInitCache = sessionInitCache;
        this.mediaCache = mediaCache;
    }

    private long leastValidTimestamp() {
        // 1800000 ms is 30 minutes. With the current time at 10,000,000, the cutoff is 8,200,000,
        // and anything stamped earlier counts as stale.
        return System.currentTimeMillis() - 1800000L;
    }

    @Override
    public void execute() {
        try {
            long leastTimeStamp = leastValidTimestamp();

            try {
                SessionInitResultEntity sir = sessionInitCache.loadSessionInitResponse();
                // Absent or unreadable session data raises NotFoundException, which is ignored so
                // that the media pass still runs.
                if (sir.getTimestamp() < leastTimeStamp) sessionInitCache.clear();
            } catch (NotFoundException e) {
                // do nothing
            }

            mediaCache.deleteOldEntries(leastTimeStamp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
