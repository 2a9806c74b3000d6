/*
 * Lazily creates the one favorite-state use case, giving it the shared API controller and the
 * shared cache-removal use case.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import tv.calbeto.android.play.use_cases.IUpdateMediaFavoriteStateUseCase;
import tv.calbeto.android.play.use_cases.UpdateMediaFavoriteStateUseCase;

public class UpdateMediaFavoriteStateUseCaseProvider {
    private UpdateMediaFavoriteStateUseCaseProvider() {}

    private static volatile IUpdateMediaFavoriteStateUseCase instance;

    /**
     * Building it may also build the API controller and the cache-removal use case. Their own
     * class locks are taken while this class lock is held.
     */
    public static IUpdateMediaFavoriteStateUseCase get(Context context) {
        if(instance == null) {
            synchronized (UpdateMediaFavoriteStateUseCaseProvider.class) {
                if(instance == null) {
                    instance = new UpdateMediaFavoriteStateUseCase(ApiControllerProvider.get(context), RemoveMediaResponseFromCacheUseCaseProvider.get(context));
                }
            }
        }

        return instance;
    }
}
