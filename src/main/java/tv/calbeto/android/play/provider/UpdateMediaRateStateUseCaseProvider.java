/*
 * Lazily creates the single rate-state use case, wired to the shared API controller and the shared
 * cache-removal use case.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import tv.calbeto.android.play.use_cases.IUpdateMediaRateStateUseCase;
import tv.calbeto.android.play.use_cases.UpdateMediaRateStateUseCase;

public class UpdateMediaRateStateUseCaseProvider {
    private UpdateMediaRateStateUseCaseProvider() {}

    private static volatile IUpdateMediaRateStateUseCase instance;

    /**
     * The volatile field lets later calls skip the lock, and the inner null check keeps racing
     * first calls to one instance. Only the first context is used.
     */
    public static IUpdateMediaRateStateUseCase get(Context context) {
        if(instance == null) {
            synchronized (UpdateMediaRateStateUseCaseProvider.class) {
                if(instance == null) {
                    instance = new UpdateMediaRateStateUseCase(ApiControllerProvider.get(context), RemoveMediaResponseFromCacheUseCaseProvider.get(context));
                }
            }
        }

        return instance;
    }
}
