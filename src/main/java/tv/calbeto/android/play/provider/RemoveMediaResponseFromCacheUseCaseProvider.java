/*
 * Provides one shared use case for removing cached media responses. It is built from the media
 * cache repository, a fresh MediaResultKeyWordBuilder and the global cache configs. The favorite,
 * like, rate and react state use case providers all pass this same instance into their use cases.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import tv.calbeto.android.play.system.cache.MediaCacheRepositoryProvider;
import tv.calbeto.android.play.system.cache.MediaResultKeyWordBuilder;
import tv.calbeto.android.play.system.cache.configs.GlobalCacheConfigsProvider;
import tv.calbeto.android.play.system.cache.use_cases.IRemoveMediaResponseFromCacheUseCase;
import tv.calbeto.android.play.system.cache.use_cases.RemoveMediaResponseFromCacheUseCase;

public class RemoveMediaResponseFromCacheUseCaseProvider {
    private RemoveMediaResponseFromCacheUseCaseProvider() {}

    private static volatile IRemoveMediaResponseFromCacheUseCase instance;

    /**
     * The volatile field plus the second null check inside the lock keep this to one instance when
     * threads race on the first call. That call's context is the one the cache repository
     * receives.
     */
    public static IRemoveMediaResponseFromCacheUseCase get(Context context) {
        if(instance == null) {
            synchronized (RemoveMediaResponseFromCacheUseCaseProvider.class) {
                if(instance == null) {
                    instance = new RemoveMediaResponseFromCacheUseCase(
                                        MediaCacheRepositoryProvider.get(context),
                                        new MediaResultKeyWordBuilder(),
                                        GlobalCacheConfigsProvider.get()
                                    );
                }
            }
        }

        return instance;
    }
}
