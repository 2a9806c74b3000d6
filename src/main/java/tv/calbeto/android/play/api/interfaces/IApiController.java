/*
 * Declares the blocking API calls as one interface, so the use cases depend on it and not on a
 * concrete client. Each call returns an ApiResponse envelope whose type argument says how its
 * result field is typed, except sendReporting, which returns a plain Object. Calls that take a Map
 * pass the caller's named values as key-value strings. getStaticMediaById and
 * getStaticGlobalMediaById take no map, unlike their counterparts.
 */
package tv.calbeto.android.play.api.interfaces;

import java.util.Map;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.MediaDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.PaymentResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoinResult;
import tv.calbeto.android.play.apiv3.responses.impls.PrepareDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.enums.ExitPlayMediaType;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.reporting.request.RequestObject;

/**
 * The player API as the use cases call it: session init, media by ID, remote reference or global
 * ID (live or static), exit display media, interactions, downloads, text tracks and reporting.
 * The calls are blocking; failures throw unchecked exceptions.
 */
public interface IApiController {

    ApiResponse<SessionInitResult> sessionInit(Map<String, String> params);

    ApiResponse<SessionInitResult> staticSessionInit(Map<String, String> params);

    ApiResponse<StaticDetailsResult> getStaticDetails(int deliveryPartner, int affiliatePartner, String nxpDevh, String device);

    /**
     * The result is a wildcard type, so callers cannot read a typed result without a cast; the
     * same holds for the other media lookups below.
     */
    ApiResponse<?> getMediaById(Map<String, String> params, PlayMode playMode, String mediaId);

    ApiResponse<?> getRemoteMediaById(Map<String, String> params, String streamtype, String reference);

    ApiResponse<?> getGlobalMediaById(Map<String, String> params, int globalId);

    /**
     * Unlike getMediaById, takes no params map; only the play mode and the media ID are passed.
     */
    ApiResponse<?> getStaticMediaById(PlayMode playMode, String mediaId);

    ApiResponse<?> getStaticGlobalMediaById(int globalId);

    /**
     * Returns MediaResult items, which toMediaEntry can flatten for the media list.
     */
    ApiResponse<MediaResult[]> getExitDisplayMedia(Map<String, String> params, Streamtype streamtype, ExitPlayMediaType exitPlayMediaType, String mediaId);

    ApiResponse<PaymentResponse> getPaymentItemState(Map<String, String> params);

    ApiResponse<TextTrack> getTextTrackData(String streamtype, String mediaId, String language, String format);

    ApiResponse<Object> keepAlive();

    /**
     * Join and unjoin take the same arguments and share the PremiereJoinResult type.
     */
    ApiResponse<PremiereJoinResult> premiereJoin(String streamtype, String item);

    ApiResponse<PremiereJoinResult> premiereUnjoin(String streamtype, String item);

    ApiResponse<PrepareDownloadResult> prepareDownload(String version, String streamtype, String item);

    ApiResponse<MediaDownloadResult> prepareMediaDownload(Map<String, String> params);

    ApiResponse<Object> finishMediaDownload(Map<String, String> params);

    /**
     * Raw ApiResponse with no type argument, as for each interaction call below; the add and
     * remove calls of a pair take identical arguments.
     */
    ApiResponse addLike(int mediaId, String streamtype, float score);

    ApiResponse removeLike(int mediaId, String streamtype, float score);

    /**
     * Takes two IDs, the media and the rated media, unlike addLike.
     */
    ApiResponse addRate(int mediaId, int rateMediaId, String streamtype, float score);

    ApiResponse removeRate(int mediaId, int rateMediaId, String streamtype, float score);

    /**
     * Reactions are keyed by source and target ID rather than by media ID and stream type.
     */
    ApiResponse addReaction(String source, int targetId, String type, float score);

    ApiResponse removeReaction(String source, int targetId, String type, float score);

    ApiResponse addToFavourites(int mediaId, String streamtype, float value);

    ApiResponse removeFromFavourites(int mediaId, String streamtype, float value);

    /**
     * Reports that a media was watched. A failed call is kept and sent again with the next
     * session.
     */
    ApiResponse addToWatched(int mediaId, String sessionId, String streamtype, String containerType, String parentId,
                             String payContext, int isPreview, int isMuted, int isBumper, int isLocalPlayback);

    /**
     * The only call here that does not return an ApiResponse envelope.
     */
    Object sendReporting(RequestObject requestObject);
}
