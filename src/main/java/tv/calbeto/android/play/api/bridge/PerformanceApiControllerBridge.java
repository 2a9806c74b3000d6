/*
 * Wraps another IApiController so each API call passes through one timing helper, measure, which
 * runs the delegated call and then, in a finally block, derives duration, server processing time
 * and status from whatever came back and hands them to the reporting manager. Every override is a
 * one-line lambda naming a verb label and a method path segment; the delegate does the actual
 * work, and its result or exception reaches the caller unchanged. sendReporting alone bypasses
 * measure.
 */
package tv.calbeto.android.play.api.bridge;

import java.util.Map;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.MediaDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.PaymentResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoinResult;
import tv.calbeto.android.play.apiv3.responses.impls.PrepareDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.enums.ExitPlayMediaType;
import tv.calbeto.android.play.enums.HTTPVerb;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.reporting.request.RequestObject;

/**
 * Outermost layer of the API stack: times every call of origin and reports it as an API
 * performance event (method, duration in seconds, the API's processing time and status). Calls
 * that throw are reported with status 0 and the exception passes on.
 */
public class PerformanceApiControllerBridge implements IApiController {

    /**
     * The wrapped controller; every call is forwarded to it, and its return value is passed back
     * as is.
     */
    private final IApiController origin;
    private final ReportingManager reportingManager;
    /**
     * Read at report time, so the domain ID in the reported path is whatever it holds when the
     * call finishes, not when the bridge was built.
     */
    private final GlobalPlayerSettings globalPlayerSettings;

    public PerformanceApiControllerBridge(final IApiController origin, final ReportingManager reportingManager,
                                          final GlobalPlayerSettings globalPlayerSettings) {
        this.origin = origin;
        this.reportingManager = reportingManager;
        this.globalPlayerSettings = globalPlayerSettings;
    }

    /**
     * Own functional interface so each endpoint can be passed as a lambda; run declares no checked
     * exception, so only unchecked ones can leave it.
     */
    private interface Call<T> {
        T run();
    }

    @SuppressWarnings("deprecation")
    private <T> T measure(HTTPVerb verb, String method, Call<T> call) {
        final long start = System.currentTimeMillis();
        // Stays null if run throws, which is what makes a failed call report status 0 and
        // processing 0.
        T result = null;
        try {
            // Assigned before returning so the finally block sees the result of a successful call.
            result = call.run();
            return result;
        } finally {
            // Wall-clock milliseconds turned into seconds: a call started at 1000 ms and finished
            // at 2250 ms reports 1.25.
            final float duration = (System.currentTimeMillis() - start) / 1000f;
            float processing = 0f;
            int code = 0;
            // Status and processing time come from the response metadata; an ApiResponse without
            // metadata, like any other non-null result, falls to the next branch and is reported
            // as 200 with processing 0.
            if (result instanceof ApiResponse && ((ApiResponse<?>) result).getMetadata() != null) {
                processing = ((ApiResponse<?>) result).getMetadata().getProcessingtime();
                code = ((ApiResponse<?>) result).getMetadata().getStatus();
            } else if (result != null) {
                code = 200;
            }
            // The path is "/" + method + "/" + domainId, e.g. "/getmediabyid/" followed by the
            // domain ID; a null domainId is concatenated as the text null. An exception thrown by
            // this report replaces any exception from run, and on success it propagates instead of
            // the result, since it is raised in finally.
            reportingManager.executeApiPerformanceEvent(verb, "/" + method + "/" + globalPlayerSettings.domainId, duration, processing, code);
        }
    }

    @Override
    public ApiResponse<SessionInitResult> sessionInit(Map<String, String> params) {
        // Each override picks its verb label and path segment by hand; nothing ties them to the
        // request the delegate actually sends.
        return measure(HTTPVerb.POST, "sessioninit", () -> origin.sessionInit(params));
    }

    @Override
    public ApiResponse<SessionInitResult> staticSessionInit(Map<String, String> params) {
        // The static variants get their own path segments, so their timings are reported
        // separately from the live calls.
        return measure(HTTPVerb.GET, "staticsessioninit", () -> origin.staticSessionInit(params));
    }

    @Override
    public ApiResponse<StaticDetailsResult> getStaticDetails(int deliveryPartner, int affiliatePartner, String nxpDevh, String device) {
        return measure(HTTPVerb.GET, "getstaticdetails", () -> origin.getStaticDetails(deliveryPartner, affiliatePartner, nxpDevh, device));
    }

    /**
     * The wildcard response type still passes the ApiResponse check in measure, so the metadata
     * status is reported for any payload type.
     */
    @Override
    public ApiResponse<?> getMediaById(Map<String, String> params, PlayMode playMode, String mediaId) {
        return measure(HTTPVerb.GET, "getmediabyid", () -> origin.getMediaById(params, playMode, mediaId));
    }

    @Override
    public ApiResponse<?> getRemoteMediaById(Map<String, String> params, String streamtype, String reference) {
        return measure(HTTPVerb.GET, "getremotemediabyid", () -> origin.getRemoteMediaById(params, streamtype, reference));
    }

    @Override
    public ApiResponse<?> getGlobalMediaById(Map<String, String> params, int globalId) {
        return measure(HTTPVerb.GET, "getglobalmediabyid", () -> origin.getGlobalMediaById(params, globalId));
    }

    @Override
    public ApiResponse<?> getStaticMediaById(PlayMode playMode, String mediaId) {
        return measure(HTTPVerb.GET, "getstaticmediabyid", () -> origin.getStaticMediaById(playMode, mediaId));
    }

    @Override
    public ApiResponse<?> getStaticGlobalMediaById(int globalId) {
        return measure(HTTPVerb.GET, "getstaticglobalmediabyid", () -> origin.getStaticGlobalMediaById(globalId));
    }

    @Override
    public ApiResponse<MediaResult[]> getExitDisplayMedia(Map<String, String> params, Streamtype streamtype, ExitPlayMediaType exitPlayMediaType, String mediaId) {
        return measure(HTTPVerb.GET, "getexitdisplaymedia", () -> origin.getExitDisplayMedia(params, streamtype, exitPlayMediaType, mediaId));
    }

    @Override
    public ApiResponse<PaymentResponse> getPaymentItemState(Map<String, String> params) {
        return measure(HTTPVerb.GET, "getpaymentitemstate", () -> origin.getPaymentItemState(params));
    }

    @Override
    public ApiResponse<TextTrack> getTextTrackData(String streamtype, String mediaId, String language, String format) {
        return measure(HTTPVerb.GET, "gettexttrackdata", () -> origin.getTextTrackData(streamtype, mediaId, language, format));
    }

    @Override
    public ApiResponse<Object> keepAlive() {
        // Reported like any other call, so each keep-alive adds one performance event.
        return measure(HTTPVerb.POST, "keepalive", () -> origin.keepAlive());
    }

    @Override
    public ApiResponse<PremiereJoinResult> premiereJoin(String streamtype, String item) {
        return measure(HTTPVerb.POST, "premierejoin", () -> origin.premiereJoin(streamtype, item));
    }

    @Override
    public ApiResponse<PremiereJoinResult> premiereUnjoin(String streamtype, String item) {
        return measure(HTTPVerb.POST, "premiereunjoin", () -> origin.premiereUnjoin(streamtype, item));
    }

    @Override
    public ApiResponse<PrepareDownloadResult> prepareDownload(String version, String streamtype, String item) {
        return measure(HTTPVerb.POST, "preparedownload", () -> origin.prepareDownload(version, streamtype, item));
    }

    @Override
    public ApiResponse<MediaDownloadResult> prepareMediaDownload(Map<String, String> params) {
        return measure(HTTPVerb.POST, "preparemediadownload", () -> origin.prepareMediaDownload(params));
    }

    @Override
    public ApiResponse<Object> finishMediaDownload(Map<String, String> params) {
        return measure(HTTPVerb.POST, "finishmediadownload", () -> origin.finishMediaDownload(params));
    }

    /**
     * Raw ApiResponse results are measured the same way; the metadata is read through the
     * ApiResponse<?> cast.
     */
    @Override
    public ApiResponse addLike(int mediaId, String streamtype, float score) {
        return measure(HTTPVerb.POST, "addlike", () -> origin.addLike(mediaId, streamtype, score));
    }

    @Override
    public ApiResponse removeLike(int mediaId, String streamtype, float score) {
        return measure(HTTPVerb.POST, "removelike", () -> origin.removeLike(mediaId, streamtype, score));
    }

    @Override
    public ApiResponse addRate(int mediaId, int rateMediaId, String streamtype, float score) {
        return measure(HTTPVerb.POST, "addrate", () -> origin.addRate(mediaId, rateMediaId, streamtype, score));
    }

    @Override
    public ApiResponse removeRate(int mediaId, int rateMediaId, String streamtype, float score) {
        return measure(HTTPVerb.POST, "removerate", () -> origin.removeRate(mediaId, rateMediaId, streamtype, score));
    }

    @Override
    public ApiResponse addReaction(String source, int targetId, String type, float score) {
        return measure(HTTPVerb.POST, "addreaction", () -> origin.addReaction(source, targetId, type, score));
    }

    @Override
    public ApiResponse removeReaction(String source, int targetId, String type, float score) {
        return measure(HTTPVerb.POST, "removereaction", () -> origin.removeReaction(source, targetId, type, score));
    }

    @Override
    public ApiResponse addToFavourites(int mediaId, String streamtype, float value) {
        return measure(HTTPVerb.POST, "addtofavourites", () -> origin.addToFavourites(mediaId, streamtype, value));
    }

    @Override
    public ApiResponse removeFromFavourites(int mediaId, String streamtype, float value) {
        return measure(HTTPVerb.POST, "removefromfavourites", () -> origin.removeFromFavourites(mediaId, streamtype, value));
    }

    /**
     * All ten arguments are captured by the lambda and forwarded in the same order.
     */
    @Override
    public ApiResponse addToWatched(int mediaId, String sessionId, String streamtype, String containerType, String parentId, String payContext, int isPreview, int isMuted, int isBumper, int isLocalPlayback) {
        return measure(HTTPVerb.POST, "addtowatched", () -> origin.addToWatched(mediaId, sessionId, streamtype, containerType, parentId, payContext, isPreview, isMuted, isBumper, isLocalPlayback));
    }

    /** Not measured: the measurement is itself reported through this call. */
    @Override
    public Object sendReporting(RequestObject requestObject) {
        return origin.sendReporting(requestObject);
    }
}
