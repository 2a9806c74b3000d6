/*
 * Lazily creates one shared ISessionInitCache backed by SessionInitCacheRepository and hands the
 * same object to every caller; reset clears its stored data rather than replacing the object.
 */
package tv.calbeto.android.play.system.cache;

import android.content.Context;

import tv.calbeto.android.play.system.cache.repository.session_init.ISessionInitCache;
import tv.calbeto.android.play.system.cache.repository.session_init.SessionInitCacheRepository;

public class SessionInitCacheRepositoryProvider {
    private static volatile ISessionInitCache instance;

    private SessionInitCacheRepositoryProvider() {
    }

    public static ISessionInitCache get(Context context) {
        // Double-checked locking on the volatile field builds the object once; only the context
        // passed by the first caller is used, and later ones are ignored.
        if (instance == null) {
            synchronized (SessionInitCacheRepositoryProvider.class) {
                if (instance == null) {
                    instance = new SessionInitCacheRepository(context);
                }
            }
        }
        return instance;
    }

    public static void reset(Context context) {
        SessionInitCacheRepositoryProvider.get(context).clear();
    }
}
