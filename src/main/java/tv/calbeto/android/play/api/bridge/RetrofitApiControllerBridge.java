/*
 * Adapts the IApiController interface onto Retrofit. Each method makes one blocking call on one of
 * four injected controllers: session init, static, general or reporting. Each request runs inside
 * a CheckedRequest, which executes the Retrofit call on the caller's thread and turns I/O errors
 * into RequestFailedException. A non-2xx reply also throws RequestFailedException, either carrying
 * the response or, for media lookups, after logging it, a fixed "notfound" reason. Media lookup
 * bodies are serialised back to JSON and reparsed by parseMediaResult into concrete media results.
 * Static endpoints take a minute-resolution timestamp instead of request headers, and a failed
 * addtowatched request is kept in the local database.
 */
package tv.calbeto.android.play.api.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.api.controllers.ReportingApiController;
import tv.calbeto.android.play.api.controllers.RetrofitApiController;
import tv.calbeto.android.play.api.controllers.SessionInitApiController;
import tv.calbeto.android.play.api.controllers.StaticRetrofitApiController;
import tv.calbeto.android.play.api.exeption.ExceptionHelper;
import tv.calbeto.android.play.api.exeption.RequestFailedException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.ResponseType;
import tv.calbeto.android.play.apiv3.responses.impls.MediaDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.PaymentResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoinResult;
import tv.calbeto.android.play.apiv3.responses.impls.PrepareDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.apiv3.sequencing.APIDatabase;
import tv.calbeto.android.play.enums.ExitPlayMediaType;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.reporting.data.ReportingEvent;
import tv.calbeto.android.play.reporting.request.RequestObject;

public class RetrofitApiControllerBridge implements IApiController {

    private static final String TAG = "RetrofitApiControllerBridge";

    /**
     * Header prefix for the reporting endpoint. The trailing space matters: sendReporting appends
     * the report token directly, giving "SharedAccessSignature " followed by the token.
     */
    private static final String SHARED_ACCESS_SIGNATURE = "SharedAccessSignature ";

    /**
     * Used only by saveRequest, to open the local APIDatabase.
     */
    private final Context context;

    private final SessionInitApiController sessionInitApiController;

    private final StaticRetrofitApiController staticRetrofitApiController;

    private final RetrofitApiController retrofitApiController;

    private final ReportingApiController reportingApiController;

    /**
     * Its domainId is read again on every request, not copied at construction, so a change to it
     * applies from the next call onward.
     */
    private final GlobalPlayerSettings globalPlayerSettings;

    public RetrofitApiControllerBridge(final Context context,
                                       final SessionInitApiController sessionInitApiController,
                                       final StaticRetrofitApiController staticRetrofitApiController,
                                       final RetrofitApiController retrofitApiController,
                                       final ReportingApiController reportingApiController,
                                       final GlobalPlayerSettings globalPlayerSettings) {
        this.context = context;
        this.retrofitApiController = retrofitApiController;
        this.sessionInitApiController = sessionInitApiController;
        this.staticRetrofitApiController = staticRetrofitApiController;
        this.reportingApiController = reportingApiController;
        this.globalPlayerSettings = globalPlayerSettings;
    }

    /**
     * Builds a twelve-digit year-to-minute stamp in the device's default time zone. Static
     * requests made within the same minute therefore send the same value. A new formatter is
     * created on every call, so no SimpleDateFormat instance is shared between threads.
     */
    private String getDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
        return formatter.format(new Date());
    }

    /**
     * Deserialises jsonString into an ApiResponse whose generic type comes from the ResponseType
     * built from tClass. Gson throws JsonSyntaxException when the JSON shape does not match that
     * type, and parseMediaResult relies on this to choose between a single result and an array.
     */
    private ApiResponse<?> mapResponse(String jsonString, Class<?> tClass) {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new ResponseType(tClass);
        ApiResponse<?> response = gson.fromJson(jsonString, type);
        return response;
    }

    // Parses the payload as a single media result first, falling back to an array of results.
    private ApiResponse<?> parseMediaResult(String content) {
        // Stays null if both the object parse and the array parse throw, and callers return that
        // null unchanged. Gson errors other than JsonSyntaxException are not caught here and
        // propagate to the caller.
        ApiResponse<?> response = null;
        try {
            response = mapResponse(content, MediaResult.class);
        } catch (JsonSyntaxException e1) {
            try {
                response = mapResponse(content, MediaResult[].class);
            } catch (JsonSyntaxException e2) {
                // Only the second failure is printed. The first is expected whenever the content
                // holds an array.
                e2.printStackTrace();
            }

        }
        return response;
    }

    /**
     * Serialises an already-deserialised body back to JSON. Media endpoints are declared with
     * ApiResponse<Object>, so the concrete type is only applied when parseMediaResult reparses
     * this string.
     */
    private String responseToJson(ApiResponse<?> response) {
        Gson gson = new Gson();
        return gson.toJson(response);
    }

    /**
     * A single blocking request step that is allowed to throw IOException, as Retrofit's
     * Call.execute does. The lambdas in this class implement it.
     */
    public static interface RequestCall<T> {
        public T call() throws IOException;
    }

    /**
     * Runs a RequestCall and turns any IOException into RequestFailedException("general").
     * Exceptions of any other type thrown inside the lambda pass through as they are.
     */
    public static final class CheckedRequest<T> {
        private final RequestCall<T> requestCall;

        public CheckedRequest(final RequestCall<T> requestCall) {
            this.requestCall = requestCall;
        }

        /**
         * The wrapped call runs synchronously here, so every public method of the bridge blocks
         * its calling thread until the HTTP exchange finishes.
         */
        public T call() {
            T response;

            try {
                response = requestCall.call();
            } catch (IOException e) {
                e.printStackTrace();
                throw new RequestFailedException("general");
            }

            return response;
        }
    }

    // Stores failed addtowatched requests in the local database.
    private void saveRequest(final String request) {
        // A failed request is stored only if its URL contains "addtowatched". For every other URL
        // this method does nothing.
        if (request.contains("addtowatched")) {
            // A new database helper is made for each failed request. A malformed URL or a storage
            // error is printed and swallowed, so the caller still goes on to throw its own
            // RequestFailedException.
            APIDatabase api = new APIDatabase(context);
            try {
                api.saveAddToWatched(new URL(request));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Executes the like request on the general controller and returns the response body. The
     * domain id is taken from globalPlayerSettings, and only the channel, name and score come from
     * the caller.
     */
    @Override
    public ApiResponse addLike(int playChannelID, String playChannelName, float score) {
        return new CheckedRequest<>(() -> {
            final Call<ApiResponse> call = retrofitApiController.addLike(globalPlayerSettings.domainId, playChannelID, playChannelName, score);
            final Response<ApiResponse> response = call.execute();

            // Any non-2xx status ends here. The exception carries the whole Response so that its
            // status and error body remain available.
            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }

    @Override
    public ApiResponse addRate(int playChannelID, int mediaID, String playChannelName, float score) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse> call = retrofitApiController.addRate(globalPlayerSettings.domainId, playChannelID, mediaID, playChannelName, score);
            Response<ApiResponse> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }

    @Override
    public ApiResponse addReaction(String source, int targetID, String type, float score) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse> call = retrofitApiController.addReaction(globalPlayerSettings.domainId, source, targetID, type, score);
            final Response<ApiResponse> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }

    @Override
    public ApiResponse addToFavourites(int channelId, String channelType, float value) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse> call = retrofitApiController.addToFavourites(globalPlayerSettings.domainId, channelId, channelType, value);
            Response<ApiResponse> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }

    /**
     * The only method that keeps a record of its failures. Before throwing, it hands the URL of
     * the failed request to saveRequest.
     */
    @Override
    public ApiResponse addToWatched(int mediaID, String sessionID, String channel, String mediaType, String document, String domainID, int fragmentStart, int fragmentCount, int begin, int duration) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse> call = retrofitApiController.addToWatched(globalPlayerSettings.domainId, mediaID, sessionID, channel, mediaType, document, domainID, fragmentStart, fragmentCount, begin, duration);
            Response<ApiResponse> response = call.execute();
            if (!response.isSuccessful()) {
                // The URL is read from the raw OkHttp request that was actually sent, so it
                // includes the query parameters built from all the arguments.
                saveRequest(response.raw().request().url().toString());
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }

    @Override
    public ApiResponse<Object> finishMediaDownload(Map<String, String> headers) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse<Object>> call = retrofitApiController.finishMediaDownload(globalPlayerSettings.domainId, headers);
            Response<ApiResponse<Object>> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }

    /**
     * Returns exit media as an array of MediaResult, typed directly by Retrofit, so
     * parseMediaResult is not needed here.
     */
    @Override
    public ApiResponse<MediaResult[]> getExitDisplayMedia(Map<String, String> headers, Streamtype mediaResultType, ExitPlayMediaType outroMediaType, String outterOutroMediaId) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse<MediaResult[]>> call;

            // A null or empty outterOutroMediaId selects the overload without that argument; any
            // other value is passed as an extra argument.
            if (TextUtils.isEmpty(outterOutroMediaId)) {
                call = retrofitApiController.getExitDisplayMedia(globalPlayerSettings.domainId, Streamtype.getPlural(mediaResultType.name()), outroMediaType.name(), headers);
            } else {
                call = retrofitApiController.getExitDisplayMedia(globalPlayerSettings.domainId, Streamtype.getPlural(mediaResultType.name()), outroMediaType.name(), outterOutroMediaId, headers);
            }

            Response<ApiResponse<MediaResult[]>> response = call.execute();

            if (!response.isSuccessful()) {
                Log.e(TAG, ExceptionHelper.toErrorString(response));
                // The logged error string keeps the details, while the thrown exception only
                // carries "notfound". The media lookup methods below follow the same pattern.
                throw new RequestFailedException("notfound");
            }

            return response.body();
        }).call();
    }

    /**
     * Fetches media by numeric id with the caller's headers. The body comes back untyped and is
     * reparsed into a single MediaResult or an array.
     */
    @Override
    public ApiResponse<?> getGlobalMediaById(Map<String, String> headers, int mediaID) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse<Object>> call = retrofitApiController.getGlobalMediaById(globalPlayerSettings.domainId, mediaID, headers);
            Response<ApiResponse<Object>> response = call.execute();

            if (!response.isSuccessful()) {
                Log.e(TAG, ExceptionHelper.toErrorString(response));
                throw new RequestFailedException("notfound");
            }

            // Round trip: Object body, then JSON string, then a typed ApiResponse. A body that
            // fits neither shape makes this method return null instead of throwing.
            return parseMediaResult(responseToJson(response.body()));
        }).call();

    }

    /**
     * Selects the endpoint from the play mode. List modes go to getMediaByItemList, and all others
     * go to getMediaById.
     */
    @Override
    public ApiResponse<?> getMediaById(Map<String, String> headers, PlayMode mediaResultType, String channelId) {
        return new CheckedRequest<>(() -> {
            // In the list branch, every "list" substring is removed from the enum name before
            // pluralising. If a list mode were named "videolist", getPlural would receive "video".
            // The non-list branch pluralises toString() without changing it.
            Call<ApiResponse<Object>> call = PlayMode.isList(mediaResultType)
                    ? retrofitApiController.getMediaByItemList(globalPlayerSettings.domainId, Streamtype.getPlural(mediaResultType.name().replace("list", "")), channelId, headers)
                    : retrofitApiController.getMediaById(globalPlayerSettings.domainId, Streamtype.getPlural(mediaResultType.toString()), channelId, headers);
            Response<ApiResponse<Object>> response = call.execute();

            if (!response.isSuccessful()) {
                Log.e(TAG, ExceptionHelper.toErrorString(response));
                throw new RequestFailedException("notfound");
            }

            return parseMediaResult(responseToJson(response.body()));
        }).call();
    }

    /**
     * Returns the typed PaymentResponse body unchanged. Failures carry the full Response, not
     * "notfound".
     */
    @Override
    public ApiResponse<PaymentResponse> getPaymentItemState(Map<String, String> headers) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse<PaymentResponse>> call = retrofitApiController.getPaymentItemState(globalPlayerSettings.domainId, headers);
            Response<ApiResponse<PaymentResponse>> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }

    /**
     * Same reparsing path as getGlobalMediaById, but the media is found by network id and channel
     * id.
     */
    @Override
    public ApiResponse<?> getRemoteMediaById(Map<String, String> headers, String networkId, String channelId) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse<Object>> call = retrofitApiController.getRemoteMediaById(globalPlayerSettings.domainId, networkId, channelId, headers);
            Response<ApiResponse<Object>> response = call.execute();

            if (!response.isSuccessful()) {
                Log.e(TAG, ExceptionHelper.toErrorString(response));
                throw new RequestFailedException("notfound");
            }

            return parseMediaResult(responseToJson(response.body()));
        }).call();
    }

    /**
     * Typed StaticDetailsResult request with no headers argument. All identifying values are
     * passed straight through.
     */
    @Override
    public ApiResponse<StaticDetailsResult> getStaticDetails(int mediaId, int playChannelId, String mediaType, String type) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse<StaticDetailsResult>> call = retrofitApiController.getStaticDetails(globalPlayerSettings.domainId, mediaId, playChannelId, mediaType, type);
            Response<ApiResponse<StaticDetailsResult>> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }
            return response.body();
        }).call();
    }

    /**
     * Uses the static controller, which takes no domain id or headers, only the media id and the
     * current getDate stamp.
     */
    @Override
    public ApiResponse<?> getStaticGlobalMediaById(int mediaID) {
        return new CheckedRequest<>(() -> {
            // The timestamp is computed separately for each request, so two calls made in
            // different minutes send different stamps.
            Call<ApiResponse<Object>> call = staticRetrofitApiController.getGlobalMediaById(mediaID, getDate());
            Response<ApiResponse<Object>> response = call.execute();

            if (!response.isSuccessful()) {
                Log.e(TAG, ExceptionHelper.toErrorString(response));
                throw new RequestFailedException("notfound");
            }

            return parseMediaResult(responseToJson(response.body()));
        }).call();
    }

    /**
     * Unlike getMediaById, this uses getSingular on toString() and has no separate list branch, so
     * every play mode goes to the same static endpoint.
     */
    @Override
    public ApiResponse<?> getStaticMediaById(PlayMode mediaResultType, String channelId) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse<Object>> call = staticRetrofitApiController.getMediaById(Streamtype.getSingular(mediaResultType.toString()), channelId, getDate());
            final Response<ApiResponse<Object>> response = call.execute();

            if (!response.isSuccessful()) {
                Log.e(TAG, ExceptionHelper.toErrorString(response));
                throw new RequestFailedException("notfound");
            }

            return parseMediaResult(responseToJson(response.body()));
        }).call();
    }

    /**
     * Returns the text track descriptor picked by network, channel, track type and uid. The body
     * is typed directly as TextTrack.
     */
    @Override
    public ApiResponse<TextTrack> getTextTrackData(String networkId, String channelId, String type, String uid) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse<TextTrack>> call = retrofitApiController.getTextTrackData(globalPlayerSettings.domainId, networkId, channelId, type, uid);
            Response<ApiResponse<TextTrack>> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }

    /**
     * Sends only the domain id. The result is the untyped response body.
     */
    @Override
    public ApiResponse<Object> keepAlive() {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse<Object>> call = retrofitApiController.keepAlive(globalPlayerSettings.domainId);
            Response<ApiResponse<Object>> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }

    /**
     * Joins a premiere with the given play token and returns the typed PremiereJoinResult body.
     */
    @Override
    public ApiResponse<PremiereJoinResult> premiereJoin(String premiereId, String playToken) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse<PremiereJoinResult>> call = retrofitApiController.premiereJoin(globalPlayerSettings.domainId, premiereId, playToken);
            Response<ApiResponse<PremiereJoinResult>> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }

    /**
     * Uses the same PremiereJoinResult body type as premiereJoin. Only the domain id and play
     * token are sent to the controller.
     */
    @Override
    public ApiResponse<PremiereJoinResult> premiereUnjoin(String premiereId, String playToken) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse<PremiereJoinResult>> call = retrofitApiController.premiereUnjoin(globalPlayerSettings.domainId, playToken);
            Response<ApiResponse<PremiereJoinResult>> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }

    /**
     * Forwards the three strings unchanged, after the domain id, and returns the typed
     * PrepareDownloadResult.
     */
    @Override
    public ApiResponse<PrepareDownloadResult> prepareDownload(String version, String other1, String other2) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse<PrepareDownloadResult>> call = retrofitApiController.prepareDownload(globalPlayerSettings.domainId, version, other1, other2);
            Response<ApiResponse<PrepareDownloadResult>> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }

    /**
     * The map is passed as-is to the controller, together with the domain id.
     */
    @Override
    public ApiResponse<MediaDownloadResult> prepareMediaDownload(Map<String, String> other) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse<MediaDownloadResult>> call = retrofitApiController.prepareMediaDownload(globalPlayerSettings.domainId, other);
            Response<ApiResponse<MediaDownloadResult>> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }

    /**
     * Counterpart of addToFavourites with the same arguments. Failures are not recorded locally.
     */
    @Override
    public ApiResponse removeFromFavourites(int channelId, String channelType, float value) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse> call = retrofitApiController.removeFromFavourites(globalPlayerSettings.domainId, channelId, channelType, value);
            Response<ApiResponse> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }

    /**
     * Counterpart of addLike. It takes the same channel id, name and score.
     */
    @Override
    public ApiResponse removeLike(int playChannelID, String playChannelName, float score) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse> call = retrofitApiController.removeLike(globalPlayerSettings.domainId, playChannelID, playChannelName, score);
            Response<ApiResponse> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }

    /**
     * Counterpart of addRate. It identifies the target by both the channel id and the media id.
     */
    @Override
    public ApiResponse removeRate(int playChannelID, int mediaID, String playChannelName, float score) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse> call = retrofitApiController.removeRate(globalPlayerSettings.domainId, playChannelID, mediaID, playChannelName, score);
            Response<ApiResponse> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }

    /**
     * Counterpart of addReaction. It takes the same source, target, type and score.
     */
    @Override
    public ApiResponse removeReaction(String source, int targetID, String type, float score) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse> call = retrofitApiController.removeReaction(globalPlayerSettings.domainId, source, targetID, type, score);
            Response<ApiResponse> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }

    /**
     * Posts one reporting event to the reporting controller, authorised by the token that the
     * RequestObject carries. It does not use the domain id.
     */
    @Override
    public Object sendReporting(RequestObject other) {
        return new CheckedRequest<>(() -> {
            // A stored JSON payload takes precedence over the in-memory event.
            ReportingEvent event = other.getReportingJson().length() > 0
                    ? new Gson().fromJson(other.getReportingJson(), ReportingEvent.class)
                    : other.getReportingEvent();
            // The Authorization-style value is the prefix constant followed directly by the token,
            // with no further formatting.
            Call<Void> call = reportingApiController.sendReporting(SHARED_ACCESS_SIGNATURE + other.getReportToken(), event);
            Response<Void> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            // The call is typed as Call<Void>, so a successful response has no usable body. The
            // Object returned here is expected to be null.
            return response.body();
        }).call();
    }

    /**
     * Starts a session through the dedicated session init controller with the caller's map. The
     * typed SessionInitResult body is returned.
     */
    @Override
    public ApiResponse<SessionInitResult> sessionInit(Map<String, String> other) {
        return new CheckedRequest<>(() -> {
            Call<ApiResponse<SessionInitResult>> call = sessionInitApiController.sessionInit(globalPlayerSettings.domainId, other);
            Response<ApiResponse<SessionInitResult>> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }

    @Override
    public ApiResponse<SessionInitResult> staticSessionInit(Map<String, String> other) {
        return new CheckedRequest<>(() -> {
            // The caller's map is not forwarded. The static session request is made from the
            // domain id and the current getDate stamp alone.
            Call<ApiResponse<SessionInitResult>> call = staticRetrofitApiController.sessionInit(globalPlayerSettings.domainId, getDate());
            Response<ApiResponse<SessionInitResult>> response = call.execute();

            if (!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }

            return response.body();
        }).call();
    }
}
