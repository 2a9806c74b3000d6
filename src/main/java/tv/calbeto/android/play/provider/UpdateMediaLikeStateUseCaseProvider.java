/*
 * Lazily creates the single like-state use case, wired to the shared API controller and the shared
 * cache-removal use case.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import tv.calbeto.android.play.use_cases.IUpdateMediaLikeStateUseCase;
import tv.calbeto.android.play.use_cases.UpdateMediaLikeStateUseCase;

public class UpdateMediaLikeStateUseCaseProvider {
    private UpdateMediaLikeStateUseCaseProvider() {}

    private static volatile IUpdateMediaLikeStateUseCase instance;

    /**
     * The first call may construct both dependencies, each under its own class lock, while this
     * lock is held. Later calls return the cached instance without locking.
     */
    public static IUpdateMediaLikeStateUseCase get(Context context) {
        if(instance == null) {
            synchronized (UpdateMediaLikeStateUseCaseProvider.class) {
                if(instance == null) {
                    instance = new UpdateMediaLikeStateUseCase(ApiControllerProvider.get(context), RemoveMediaResponseFromCacheUseCaseProvider.get(context));
                }
            }
        }

        return instance;
    }
}
