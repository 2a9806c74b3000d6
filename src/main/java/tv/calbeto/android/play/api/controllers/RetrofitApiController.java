/*
 * Declares the HTTP endpoints of the domain's player API for Retrofit: each method maps to one
 * relative path that starts with the domain ID, with media and reactions addressed by streamtype
 * or source plus an ID in the path. GET methods carry their options as query parameters; POST
 * methods send theirs as query parameters or, for the two media download calls, as form fields.
 * The client built from this interface turns each method into a Call that the caller runs.
 */
package tv.calbeto.android.play.api.controllers;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.MediaDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.PaymentResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoinResult;
import tv.calbeto.android.play.apiv3.responses.impls.PrepareDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult;

/**
 * The player API for a domain (its client adds the session's authorization). Media answers are
 * read untyped (Object) and parsed as one media result or a list afterwards.
 */
public interface RetrofitApiController {

    @GET("{domainId}/{streamtype}/byid/{mediaId}")
    Call<ApiResponse<Object>> getMediaById(@Path("domainId") String domainId, @Path("streamtype") String streamtype,
                                          @Path("mediaId") String mediaId, @QueryMap Map<String, String> params);

    /**
     * All IDs go into one path segment; the separator between them is whatever the caller puts
     * into mediaIds.
     */
    @GET("{domainId}/{streamtype}/byitemlist/{mediaIds}")
    Call<ApiResponse<Object>> getMediaByItemList(@Path("domainId") String domainId, @Path("streamtype") String streamtype,
                                                @Path("mediaIds") String mediaIds, @QueryMap Map<String, String> params);

    /**
     * Same shape as getMediaById, but the last segment is a remote reference instead of a media
     * ID.
     */
    @GET("{domainId}/{streamtype}/byremotereference/{reference}")
    Call<ApiResponse<Object>> getRemoteMediaById(@Path("domainId") String domainId, @Path("streamtype") String streamtype,
                                                @Path("reference") String reference, @QueryMap Map<String, String> params);

    /**
     * Uses the fixed allmedia segment in place of a streamtype; the global ID is an int, written
     * as plain decimal.
     */
    @GET("{domainId}/allmedia/byglobalid/{globalId}")
    Call<ApiResponse<Object>> getGlobalMediaById(@Path("domainId") String domainId, @Path("globalId") int globalId,
                                                @QueryMap Map<String, String> params);

    /**
     * Two overloads of the same call: this one ends at method, the next appends mediaId; the
     * caller chooses which endpoint name goes into method.
     */
    @GET("{domainId}/{streamtype}/{method}")
    Call<ApiResponse<tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult[]>> getExitDisplayMedia(@Path("domainId") String domainId, @Path("streamtype") String streamtype,
                                                 @Path("method") String method, @QueryMap Map<String, String> params);

    @GET("{domainId}/{streamtype}/{method}/{mediaId}")
    Call<ApiResponse<tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult[]>> getExitDisplayMedia(@Path("domainId") String domainId, @Path("streamtype") String streamtype,
                                                 @Path("method") String method, @Path("mediaId") String mediaId,
                                                 @QueryMap Map<String, String> params);

    /**
     * Session endpoints use the fixed session segment in place of a streamtype.
     */
    @GET("{domainId}/session/getpaymentitemstate")
    Call<ApiResponse<PaymentResponse>> getPaymentItemState(@Path("domainId") String domainId, @QueryMap Map<String, String> params);

    @GET("{domainId}/session/staticdetails")
    Call<ApiResponse<StaticDetailsResult>> getStaticDetails(@Path("domainId") String domainId, @Query("deliveryPartner") int deliveryPartner,
                                                           @Query("affiliatePartner") int affiliatePartner, @Query("nxp_devh") String nxpDevh,
                                                           @Query("device") String device);

    @GET("{domainId}/{streamtype}/texttrack/{mediaId}/{language}")
    Call<ApiResponse<TextTrack>> getTextTrackData(@Path("domainId") String domainId, @Path("streamtype") String streamtype,
                                                 @Path("mediaId") String mediaId, @Path("language") String language,
                                                 @Query("format") String format);

    /**
     * POST with no body; the session is identified only by what the client adds to the request.
     */
    @POST("{domainId}/session/keepalive")
    Call<ApiResponse<Object>> keepAlive(@Path("domainId") String domainId);

    @POST("{domainId}/{streamtype}/joinpremiere/{item}")
    Call<ApiResponse<PremiereJoinResult>> premiereJoin(@Path("domainId") String domainId, @Path("streamtype") String streamtype,
                                                      @Path("item") String item);

    /**
     * Unlike premiereJoin, leaving a premiere goes through the session segment and takes no
     * streamtype.
     */
    @POST("{domainId}/session/unjoinpremiere/{item}")
    Call<ApiResponse<PremiereJoinResult>> premiereUnjoin(@Path("domainId") String domainId, @Path("item") String item);

    /**
     * Parameter order does not matter to Retrofit; version is sent as a query parameter even
     * though it is declared among the path values.
     */
    @POST("{domainId}/{streamtype}/preparedownload/{item}")
    Call<ApiResponse<PrepareDownloadResult>> prepareDownload(@Path("domainId") String domainId, @Query("version") String version,
                                                            @Path("streamtype") String streamtype, @Path("item") String item);

    @FormUrlEncoded
    @POST("{domainId}/session/preparemediadownload")
    Call<ApiResponse<MediaDownloadResult>> prepareMediaDownload(@Path("domainId") String domainId, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{domainId}/session/finishmediadownload")
    Call<ApiResponse<Object>> finishMediaDownload(@Path("domainId") String domainId, @FieldMap Map<String, String> params);

    @POST("{domainId}/{streamtype}/like/{mediaId}")
    Call<ApiResponse> addLike(@Path("domainId") String domainId, @Path("mediaId") int mediaId, @Path("streamtype") String streamtype,
                              @Query("score") float score);

    @POST("{domainId}/{streamtype}/unlike/{mediaId}")
    Call<ApiResponse> removeLike(@Path("domainId") String domainId, @Path("mediaId") int mediaId, @Path("streamtype") String streamtype,
                                 @Query("score") float score);

    /**
     * The rated media sits in the path while rateMediaId is sent as the item query parameter;
     * score is formatted with String.valueOf, so 4f goes out as 4.0.
     */
    @POST("{domainId}/{streamtype}/rate/{mediaId}")
    Call<ApiResponse> addRate(@Path("domainId") String domainId, @Path("mediaId") int mediaId, @Query("item") int rateMediaId,
                              @Path("streamtype") String streamtype, @Query("score") float score);

    @POST("{domainId}/{streamtype}/unrate/{mediaId}")
    Call<ApiResponse> removeRate(@Path("domainId") String domainId, @Path("mediaId") int mediaId, @Query("item") int rateMediaId,
                                 @Path("streamtype") String streamtype, @Query("score") float score);

    @POST("{domainId}/{source}/react/{targetId}")
    Call<ApiResponse> addReaction(@Path("domainId") String domainId, @Path("source") String source, @Path("targetId") int targetId,
                                  @Query("reaction") String type, @Query("score") float score);

    @POST("{domainId}/{source}/unreact/{targetId}")
    Call<ApiResponse> removeReaction(@Path("domainId") String domainId, @Path("source") String source, @Path("targetId") int targetId,
                                     @Query("reaction") String type, @Query("score") float score);

    @POST("{domainId}/{streamtype}/favourite/{mediaId}")
    Call<ApiResponse> addToFavourites(@Path("domainId") String domainId, @Path("mediaId") int mediaId, @Path("streamtype") String streamtype,
                                      @Query("value") float value);

    @POST("{domainId}/{streamtype}/unfavourite/{mediaId}")
    Call<ApiResponse> removeFromFavourites(@Path("domainId") String domainId, @Path("mediaId") int mediaId, @Path("streamtype") String streamtype,
                                           @Query("value") float value);

    /**
     * Everything, including the session ID under cid, travels in the query string of this POST;
     * the int flags are sent as numbers, e.g. isMuted=1.
     */
    @POST("{domainId}/session/addtowatched")
    Call<ApiResponse> addToWatched(@Path("domainId") String domainId, @Query("item") int mediaId,
                                   @Query("cid") String sessionId, @Query("streamtype") String streamtype,
                                   @Query("containerType") String containerType, @Query("parentID") String parentId,
                                   @Query("payContext") String payContext, @Query("isPreview") int isPreview,
                                   @Query("isMuted") int isMuted, @Query("isBumper") int isBumper,
                                   @Query("isLocalPlayback") int isLocalPlayback);
}
