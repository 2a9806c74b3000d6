package tv.calbeto.android.play.api.controllers;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;

/**
 * The static (pre-rendered) API of the asset root, used in STATIC data mode. date (yyyyMMddHHmm)
 * makes the answers change at most once a minute for caches.
 */
public interface StaticRetrofitApiController {

    @GET("static/{domainId}/session.json")
    Call<ApiResponse<SessionInitResult>> sessionInit(@Path("domainId") String domainId, @Query("d") String date);

    @GET("static/{streamtype}/{mediaId}.json")
    Call<ApiResponse<Object>> getMediaById(@Path("streamtype") String streamtype, @Path("mediaId") String mediaId, @Query("d") String date);

    @GET("static/global/{globalId}.json")
    Call<ApiResponse<Object>> getGlobalMediaById(@Path("globalId") int globalId, @Query("d") String date);
}
