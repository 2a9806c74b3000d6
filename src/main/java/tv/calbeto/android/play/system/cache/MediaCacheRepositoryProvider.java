/*
 * Lazily builds one MediaCacheRepository for the whole process with double-checked locking; the
 * volatile field lets other threads see only a fully built instance, and later calls ignore their
 * context because the first caller's context built it.
 */
package tv.calbeto.android.play.system.cache;

import android.content.Context;

import tv.calbeto.android.play.system.cache.repository.media.IMediaCache;
import tv.calbeto.android.play.system.cache.repository.media.MediaCacheRepository;

/**
 * Gives the one media answer cache of the process.
 */
public class MediaCacheRepositoryProvider {
    private static volatile IMediaCache instance;

    private MediaCacheRepositoryProvider() {
    }

    public static IMediaCache get(Context context) {
        if (instance == null) {
            synchronized (MediaCacheRepositoryProvider.class) {
                // Checked again under the lock so two threads that both passed the first check
                // still create only one repository.
                if (instance == null) {
                    instance = new MediaCacheRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * Empties the media answer cache.
     */
    public static void reset(Context context) {
        get(context).clear();
    }
}
