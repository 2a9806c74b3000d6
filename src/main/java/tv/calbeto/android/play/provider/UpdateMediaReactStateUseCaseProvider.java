/*
 * Lazily creates the single react-state use case, wired to the shared API controller and the
 * shared cache-removal use case.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import tv.calbeto.android.play.use_cases.IUpdateMediaReactStateUseCase;
import tv.calbeto.android.play.use_cases.UpdateMediaReactStateUseCase;

public class UpdateMediaReactStateUseCaseProvider {
    private UpdateMediaReactStateUseCaseProvider() {}

    private static volatile IUpdateMediaReactStateUseCase instance;

    /**
     * The first call may also build the API controller and cache-removal use case from this
     * context. Every later call returns the same instance.
     */
    public static IUpdateMediaReactStateUseCase get(Context context) {
        if(instance == null) {
            synchronized (UpdateMediaReactStateUseCaseProvider.class) {
                if(instance == null) {
                    instance = new UpdateMediaReactStateUseCase(ApiControllerProvider.get(context), RemoveMediaResponseFromCacheUseCaseProvider.get(context));
                }
            }
        }

        return instance;
    }
}
