/*
 * Fetches one media item, or a list for list play modes, by trying the media cache first and then
 * calling the API. loadFromCache signals "not cached" by throwing NotFoundException, and execute
 * catches that to choose an API call. The choice depends on the global data mode, remote params
 * and global id. A fresh response is checked with ApiFailedException.checkResponse and only then
 * passed to saveResponse. saveResponse stores single items under a key built the same way as the
 * lookup key, so a later load can find them.
 */
package tv.calbeto.android.play.use_cases.get_media;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.api.exeption.ApiFailedException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.transactions.RemoteParams;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.InitMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.exception.NotFoundException;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.system.cache.IMediaResultKeyWordBuilder;
import tv.calbeto.android.play.system.cache.configs.GlobalCacheConfigsProvider;
import tv.calbeto.android.play.system.cache.configs.ICacheConfigs;
import tv.calbeto.android.play.system.cache.use_cases.ILoadMediaResponseFromCacheUseCase;
import tv.calbeto.android.play.system.cache.use_cases.ISaveMediaResponseToCacheUseCase;

public class GetMediaByIdUseCase implements IGetMediaByIdUseCase {
    private final IApiController apiController;
    private final ILoadMediaResponseFromCacheUseCase loadMediaResponseFromCacheUseCase;
    private final ISaveMediaResponseToCacheUseCase saveMediaResponseToCacheUseCase;
    private final IMediaResultKeyWordBuilder mediaResultKeyWordBuilder;
    private final GlobalPlayerSettings globalPlayerSettings;

    public GetMediaByIdUseCase(final IApiController apiController,
                               final ILoadMediaResponseFromCacheUseCase loadMediaResponseFromCacheUseCase,
                               final ISaveMediaResponseToCacheUseCase saveMediaResponseToCacheUseCase,
                               final IMediaResultKeyWordBuilder mediaResultKeyWordBuilder) {
        this.apiController = apiController;
        this.loadMediaResponseFromCacheUseCase = loadMediaResponseFromCacheUseCase;
        this.saveMediaResponseToCacheUseCase = saveMediaResponseToCacheUseCase;
        this.mediaResultKeyWordBuilder = mediaResultKeyWordBuilder;
        // Read once here, so execute sees this singleton's dataMode each time it runs.
        globalPlayerSettings = GlobalPlayerSettings.getInstance();
    }

    /**
     * Uses the cache only when caching is enabled and the init mode is not REMOTE. Otherwise it
     * throws NotFoundException so that the caller goes to the API. The key combines the init mode,
     * the media cache key id and the play mode name. List modes expect a MediaResult[] payload,
     * and all other modes expect a single MediaResult.
     */
    private ApiResponse<?> loadFromCache(final String mediaId, final PlayMode mode, final int globalId, final RemoteParams remoteParams) throws NotFoundException {
        final ICacheConfigs cacheConfigs = GlobalCacheConfigsProvider.get();
        if (cacheConfigs.isUseCache() && cacheConfigs.getInitMode() != InitMode.REMOTE) {
            return loadMediaResponseFromCacheUseCase.load(mediaResultKeyWordBuilder.build(cacheConfigs.getInitMode().toString(), APIManager.getMediaCacheKeyId(mediaId, String.valueOf(globalId), remoteParams), mode.name()), PlayMode.isList(mode) ? MediaResult[].class : MediaResult.class).getResponse();
        }

        throw new NotFoundException();
    }

    /**
     * An array result fails the instanceof check, so list responses are not saved here. A single
     * item is saved only when its status data has shouldBeCached == 1 and it has no protection
     * data or an empty protection method.
     */
    private void saveResponse(final ApiResponse<?> response, final String mediaId, final int globalId, final RemoteParams remoteParams, final PlayMode mode) {
        if (response.getResult() instanceof MediaResult) {
            final MediaResult mediaResult = (MediaResult) response.getResult();
            if (mediaResult != null && mediaResult.getStatusdata() != null && mediaResult.getStatusdata().getShouldBeCached() == 1 &&
                    (mediaResult.getProtectiondata() == null || mediaResult.getProtectiondata().method.isEmpty())) {
                saveMediaResponseToCacheUseCase.save(response, mediaResultKeyWordBuilder.build(GlobalCacheConfigsProvider.get().getInitMode().toString(), APIManager.getMediaCacheKeyId(mediaId, String.valueOf(globalId), remoteParams), mode.name()));
            }
        }
    }

    /**
     * Tries the cache first and falls back to the network only when loadFromCache throws
     * NotFoundException.
     */
    @Override
    public ApiResponse<?> execute(final GetMediaParamsBuilder getMediaParamsBuilder,
                                  final String id,
                                  final PlayMode mode,
                                  final int globalId,
                                  final RemoteParams remoteParams) {
        try {
            return loadFromCache(id, mode, globalId, remoteParams);
        } catch (NotFoundException e) {
            ApiResponse<?> response;

            // In STATIC data mode, remoteParams and the params builder are ignored. A globalId
            // below 1 means the item is looked up by mode and id.
            if (globalPlayerSettings.dataMode == DataMode.STATIC) {
                if (globalId < 1)
                    response = apiController.getStaticMediaById(mode, id);
                else
                    response = apiController.getStaticGlobalMediaById(globalId);
            } else {
                // The order of precedence is remote params, then a positive globalId, then the
                // plain id. Each choice builds its params with the matching InitMode.
                if (remoteParams != null)
                    response = apiController.getRemoteMediaById(getMediaParamsBuilder.build(InitMode.REMOTE, mode, remoteParams), Streamtype.getPlural(mode.name()), remoteParams.getReference());
                else if (globalId > 0)
                    response = apiController.getGlobalMediaById(getMediaParamsBuilder.build(InitMode.GLOBAL_ID, mode, null), globalId);
                else
                    response = apiController.getMediaById(getMediaParamsBuilder.build(InitMode.NORMAL, mode, null), mode, id);
            }

            // Runs before saving, so a response that this check rejects by throwing never reaches
            // the cache.
            ApiFailedException.checkResponse(response);

            saveResponse(response, id, globalId, remoteParams, mode);

            return response;
        }
    }
}
