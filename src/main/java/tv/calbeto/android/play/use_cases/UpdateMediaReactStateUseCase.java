/*
 * Keeps the API controller and the media cache removal use case in final fields set once at
 * construction. It adds no methods to IUpdateMediaReactStateUseCase, whose declaration is empty.
 */
package tv.calbeto.android.play.use_cases;

import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.system.cache.use_cases.IRemoveMediaResponseFromCacheUseCase;

/**
 * Built by UpdateMediaReactStateUseCaseProvider with the shared API controller and cache removal.
 */
public class UpdateMediaReactStateUseCase implements IUpdateMediaReactStateUseCase {
    private final IApiController apiController;
    private final IRemoveMediaResponseFromCacheUseCase removeMediaResponseFromCacheUseCase;

    public UpdateMediaReactStateUseCase(IApiController apiController, IRemoveMediaResponseFromCacheUseCase removeMediaResponseFromCacheUseCase) {
        this.apiController = apiController;
        this.removeMediaResponseFromCacheUseCase = removeMediaResponseFromCacheUseCase;
    }
}
