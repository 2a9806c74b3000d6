/*
 * Wraps another IApiController and forwards each call to it unchanged, after checking the data
 * mode held in GlobalPlayerSettings. Most methods run only when the mode is API; sendReporting is
 * refused only when the mode is OFFLINE; the static lookups, staticSessionInit, getStaticDetails,
 * prepareMediaDownload and finishMediaDownload pass straight through without any check. A refused
 * call throws ApiUnavailableException before origin is touched, so the wrapped controller never
 * sees it. The mode is read afresh on each call, so whichever value is current at call time
 * decides.
 */
package tv.calbeto.android.play.api.bridge;

import java.util.Map;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.api.exeption.ApiUnavailableException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.MediaDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.PaymentResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoinResult;
import tv.calbeto.android.play.apiv3.responses.impls.PrepareDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.ExitPlayMediaType;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.reporting.request.RequestObject;

public class SettingApiControllerBridge implements IApiController {
    /**
     * The controller that does the real work; every method ends by delegating to it with the same
     * arguments and returning its result as is.
     */
    private final IApiController origin;
    /**
     * Read on every guarded call for its dataMode; no copy of the mode is kept in this class.
     */
    private final GlobalPlayerSettings globalPlayerSettings;

    public SettingApiControllerBridge(final IApiController origin, GlobalPlayerSettings globalPlayerSettings) {
        this.origin = origin;
        this.globalPlayerSettings = globalPlayerSettings;
    }

    /**
     * Strict guard: any mode other than API throws, so OFFLINE and any other non-API mode are both
     * refused. Example: with dataMode OFFLINE, addLike throws here and origin.addLike is never
     * reached.
     */
    private void checkIsApiAvailable() {
        if (DataMode.API != globalPlayerSettings.dataMode) {
            throw new ApiUnavailableException("Api not available");
        }
    }

    /**
     * Looser guard used only by sendReporting: it throws just for OFFLINE, so a mode that is
     * neither API nor OFFLINE still lets the call through, unlike checkIsApiAvailable.
     */
    private void checkIsNotOffline() {
        if (DataMode.OFFLINE == globalPlayerSettings.dataMode) {
            throw new ApiUnavailableException("Api not available");
        }
    }

    @Override
    public ApiResponse addLike(int playableFileID, String mediaID, float position) {
        // The guard runs before delegation; each guarded method below follows this same two-step
        // pattern.
        checkIsApiAvailable();
        return origin.addLike(playableFileID, mediaID, position);
    }

    @Override
    public ApiResponse addRate(int rate, int playableFileID, String mediaID, float position) {
        checkIsApiAvailable();
        return origin.addRate(rate, playableFileID, mediaID, position);
    }

    @Override
    public ApiResponse addReaction(String reaction, int playableFileID, String mediaID, float position) {
        checkIsApiAvailable();
        return origin.addReaction(reaction, playableFileID, mediaID, position);
    }

    @Override
    public ApiResponse addToFavourites(int playableFileID, String mediaID, float position) {
        checkIsApiAvailable();
        return origin.addToFavourites(playableFileID, mediaID, position);
    }

    @Override
    public ApiResponse addToWatched(int playableFileID, String mediaID, String params_quality, String params_format, String params_localstart, String eid, int progress, int position, int groupPosition, int groupLength) {
        checkIsApiAvailable();
        return origin.addToWatched(playableFileID, mediaID, params_quality, params_format, params_localstart, eid, progress, position, groupPosition, groupLength);
    }

    /**
     * No mode check: finishMediaDownload reaches origin in every data mode, including OFFLINE.
     */
    @Override
    public ApiResponse<Object> finishMediaDownload(Map<String, String> params) {
        return origin.finishMediaDownload(params);
    }

    @Override
    public ApiResponse<MediaResult[]> getExitDisplayMedia(Map<String, String> params, Streamtype streamtype, ExitPlayMediaType playMediaType, String videoId) {
        checkIsApiAvailable();
        return origin.getExitDisplayMedia(params, streamtype, playMediaType, videoId);
    }

    @Override
    public ApiResponse<?> getGlobalMediaById(Map<String, String> headers, int mediaId) {
        checkIsApiAvailable();
        return origin.getGlobalMediaById(headers, mediaId);
    }

    @Override
    public ApiResponse<?> getMediaById(Map<String, String> headers, PlayMode playMode, String mediaId) {
        checkIsApiAvailable();
        return origin.getMediaById(headers, playMode, mediaId);
    }

    @Override
    public ApiResponse<PaymentResponse> getPaymentItemState(Map<String, String> headers) {
        checkIsApiAvailable();
        return origin.getPaymentItemState(headers);
    }

    @Override
    public ApiResponse<?> getRemoteMediaById(Map<String, String> headers, String mediaId, String remoteId) {
        checkIsApiAvailable();
        return origin.getRemoteMediaById(headers, mediaId, remoteId);
    }

    /**
     * Unguarded like the static lookups, so it is forwarded even when the mode is OFFLINE.
     */
    @Override
    public ApiResponse<StaticDetailsResult> getStaticDetails(int playableFileID, int playableFile_id, String mediaDomainID, String queryParams) {
        return origin.getStaticDetails(playableFileID, playableFile_id, mediaDomainID, queryParams);
    }

    /**
     * Static variant of getGlobalMediaById: no headers and no guard, while the non-static form
     * requires API mode.
     */
    @Override
    public ApiResponse<?> getStaticGlobalMediaById(int mediaId) {
        return origin.getStaticGlobalMediaById(mediaId);
    }

    /**
     * Same split as above: getMediaById is guarded, this static form is not.
     */
    @Override
    public ApiResponse<?> getStaticMediaById(PlayMode playMode, String mediaId) {
        return origin.getStaticMediaById(playMode, mediaId);
    }

    @Override
    public ApiResponse<TextTrack> getTextTrackData(String queryParams, String mediaId, String langCode, String format) {
        checkIsApiAvailable();
        return origin.getTextTrackData(queryParams, mediaId, langCode, format);
    }

    /**
     * keepAlive is guarded too, so it throws rather than reaching origin whenever the mode is not
     * API.
     */
    @Override
    public ApiResponse<Object> keepAlive() {
        checkIsApiAvailable();
        return origin.keepAlive();
    }

    @Override
    public ApiResponse<PremiereJoinResult> premiereJoin(String appId, String mediaId) {
        checkIsApiAvailable();
        return origin.premiereJoin(appId, mediaId);
    }

    @Override
    public ApiResponse<PremiereJoinResult> premiereUnjoin(String appId, String mediaId) {
        checkIsApiAvailable();
        return origin.premiereUnjoin(appId, mediaId);
    }

    /**
     * Guarded, unlike prepareMediaDownload and finishMediaDownload, which are forwarded in any
     * mode.
     */
    @Override
    public ApiResponse<PrepareDownloadResult> prepareDownload(String pkSID, String dataMode, String deviceId) {
        checkIsApiAvailable();
        return origin.prepareDownload(pkSID, dataMode, deviceId);
    }

    /**
     * No mode check, so this works in OFFLINE mode too.
     */
    @Override
    public ApiResponse<MediaDownloadResult> prepareMediaDownload(Map<String, String> params) {
        return origin.prepareMediaDownload(params);
    }

    @Override
    public ApiResponse removeFromFavourites(int playableFileID, String mediaID, float position) {
        checkIsApiAvailable();
        return origin.removeFromFavourites(playableFileID, mediaID, position);
    }

    @Override
    public ApiResponse removeLike(int playableFileID, String mediaID, float position) {
        checkIsApiAvailable();
        return origin.removeLike(playableFileID, mediaID, position);
    }

    @Override
    public ApiResponse removeRate(int rate, int playableFileID, String mediaID, float position) {
        checkIsApiAvailable();
        return origin.removeRate(rate, playableFileID, mediaID, position);
    }

    @Override
    public ApiResponse removeReaction(String reaction, int playableFileID, String mediaID, float position) {
        checkIsApiAvailable();
        return origin.removeReaction(reaction, playableFileID, mediaID, position);
    }

    @Override
    public Object sendReporting(RequestObject requestObject) {
        // Uses the looser guard, so reporting is sent in API mode and in any other mode except
        // OFFLINE.
        checkIsNotOffline();
        return origin.sendReporting(requestObject);
    }

    @Override
    public ApiResponse<SessionInitResult> sessionInit(Map<String, String> params) {
        // Needs API mode, whereas staticSessionInit below is forwarded without a check.
        checkIsApiAvailable();
        return origin.sessionInit(params);
    }

    @Override
    public ApiResponse<SessionInitResult> staticSessionInit(Map<String, String> params) {
        return origin.staticSessionInit(params);
    }
}
