/*
 * Produces the session init response, first from a cache and, on a miss, from the API. A cache hit
 * restores the saved domain token into the token repository. A miss calls either the static or the
 * live session init, depending on the global data mode, then validates the response, fills in its
 * ad models and stores it back in the cache with the current token. The token repository is shared
 * state: the static path fills it through TokenHandler, and validation in live mode requires it to
 * be set.
 */
package tv.calbeto.android.play.use_cases.session_init;

import android.content.Context;

import java.util.Map;

import tv.calbeto.android.play.api.exeption.ApiFailedException;
import tv.calbeto.android.play.api.interceptor.TokenHandler;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.api.security.IXDomainTokenRepository;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.apiv3.transactions.APIError;
import tv.calbeto.android.play.apiv3.transactions.StaticAdModelsHandler;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.exception.NotFoundException;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.persistant.IDomainSecretRepository;
import tv.calbeto.android.play.system.cache.configs.GlobalCacheConfigsProvider;
import tv.calbeto.android.play.system.cache.domain.ISessionInitResult;
import tv.calbeto.android.play.system.cache.use_cases.ILoadSessionInitResponseFromCacheUseCase;
import tv.calbeto.android.play.system.cache.use_cases.ISaveSessionInitResponseToCacheUseCase;
import tv.calbeto.android.play.system.dto.AdModel;
import tv.calbeto.android.play.util.OmniaUtils;
import tv.calbeto.android.play.util.Utils;

public class SessionInitUseCase implements ISessionInitUseCase {

    private static final String TAG = SessionInitUseCase.class.getSimpleName();

    private final Context context;
    private final IApiController apiController;
    private final IXDomainTokenRepository xDomainTokenRepository;
    private final GlobalPlayerSettings globalPlayerSettings;
    private final TokenHandler tokenHandler;
    private final ILoadSessionInitResponseFromCacheUseCase loadSessionInitResponseFromCacheUseCase;
    private final ISaveSessionInitResponseToCacheUseCase saveSessionInitResponseToCacheUseCase;
    private final StaticAdModelsHandler staticAdModelsHandler;

    public SessionInitUseCase(Context context,
                              IApiController apiController,
                              ILoadSessionInitResponseFromCacheUseCase loadSessionInitResponseFromCacheUseCase,
                              ISaveSessionInitResponseToCacheUseCase saveSessionInitResponseToCacheUseCase,
                              IXDomainTokenRepository xDomainTokenRepository,
                              IDomainSecretRepository domainSecretRepository) {
        this.context = context;
        this.apiController = apiController;
        this.loadSessionInitResponseFromCacheUseCase = loadSessionInitResponseFromCacheUseCase;
        this.saveSessionInitResponseToCacheUseCase = saveSessionInitResponseToCacheUseCase;
        this.xDomainTokenRepository = xDomainTokenRepository;
        this.tokenHandler = new TokenHandler(this.xDomainTokenRepository, domainSecretRepository);
        this.globalPlayerSettings = GlobalPlayerSettings.getInstance();
        this.staticAdModelsHandler = new StaticAdModelsHandler();
    }

    /**
     * Throws an ApiFailedException for the first check that fails; the null and status check comes
     * first so the later checks can read the result. A status outside 200..299, such as 404, fails
     * as "API ERROR", and a missing token fails as "offline" only outside static mode.
     */
    private void checkResponse(ApiResponse<SessionInitResult> response, boolean isStaticModeEnabled) {
        if (response == null || response.getMetadata().getStatus() < 200 || response.getMetadata().getStatus() > 299) {
            Utils.log(TAG, "fail");
            throw createSessionInitFailedException("API ERROR", response);
        } else if (xDomainTokenRepository.load() == null && !isStaticModeEnabled) {
            Utils.log(TAG, "token == null");
            throw createSessionInitFailedException("offline", response);
        } else if (response.getResult().getSystem().getSdkstatus() == 0) {
            throw createSessionInitFailedException("SDK status = 0", response);
        } else if (OmniaUtils.domainIsOMNIA(GlobalPlayerSettings.getInstance().domainId) &&
                !context.getPackageName().startsWith("tv.calbeto.android.")) {
            throw createSessionInitFailedException("OMNIA ID is not allowed on this Package", response);
        }
    }

    /**
     * The response is attached to the error only when one exists, so a null response still yields
     * an exception.
     */
    private ApiFailedException createSessionInitFailedException(String msg, ApiResponse response) {
        APIError error = new APIError(new Exception(msg));

        if (response != null) {
            error.setResponse(response);
        }

        return new ApiFailedException(error);
    }

    /**
     * Throwing NotFoundException when caching is turned off sends execute down the API path, the
     * same as a cache miss.
     */
    private ApiResponse<SessionInitResult> loadFromCache(Map<String, String> params, boolean isStaticModeEnabled, int domainId) throws NotFoundException {
        if (!GlobalCacheConfigsProvider.get().isUseCache()) {
            throw new NotFoundException();
        }
        String preCID = params.get("currentSession");
        String externalRef = params.get("nxp_userh");
        // Missing currentSession or nxp_userh values are passed as empty strings. Both the domain
        // from global settings and the given domainId form part of the lookup.
        ISessionInitResult resultFromCache = loadSessionInitResponseFromCacheUseCase.load(
                isStaticModeEnabled,
                preCID == null ? "" : preCID,
                Integer.parseInt(globalPlayerSettings.domainId),
                domainId,
                externalRef == null ? "" : externalRef
        );
        if (resultFromCache.getToken() != null) {
            xDomainTokenRepository.save(resultFromCache.getToken());
        }
        return resultFromCache.getResponse();
    }

    @Override
    public ApiResponse<SessionInitResult> execute(Map<String, String> params, int domainId) {
        ApiResponse<SessionInitResult> response;
        // The mode is read once, so the API call, the token check and the ad model step all follow
        // the same mode even if the setting changes meanwhile.
        boolean isStaticModeEnabled = globalPlayerSettings.dataMode == DataMode.STATIC;

        try {
            response = loadFromCache(params, isStaticModeEnabled, domainId);
        } catch (NotFoundException e) {
            if (isStaticModeEnabled) {
                response = apiController.staticSessionInit(params);
                // The token is taken from the result's device data only when a result came back; a
                // null response is left for checkResponse to reject.
                if (response != null && response.getResult() != null) {
                    tokenHandler.handleHeaders(response.getResult().getDevice().getDomainToken());
                }
            } else {
                response = apiController.sessionInit(params);
            }
            checkResponse(response, isStaticModeEnabled);

            AdModel[] adModels;

            // Static mode builds the ad models from the result and its delivery partner; live mode
            // keeps the ones already in the result.
            if (isStaticModeEnabled) {
                adModels = staticAdModelsHandler.handleStaticAdModelsFull(response.getResult(), response.getResult().getGeneral().getDeliveryPartner());
            } else {
                adModels = response.getResult().getAdModels();
            }

            response.getResult().setAdModels(adModels);
            // Saved after the ad models are set, so a later cache hit returns them already
            // resolved; the token saved is whatever the repository holds at this point.
            saveSessionInitResponseToCacheUseCase.save(response,
                    xDomainTokenRepository.load(),
                    params.get("cid"),
                    Integer.parseInt(globalPlayerSettings.domainId),
                    domainId,
                    params.get("nxp_userh"),
                    isStaticModeEnabled);
        }

        return response;
    }
}
