package tv.calbeto.android.play.api.controllers;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;

/**
 * Session init of the player API (its client signs the request with the domain secret).
 */
public interface SessionInitApiController {

    @FormUrlEncoded
    @POST("{domainId}/session/init")
    Call<ApiResponse<SessionInitResult>> sessionInit(@Path("domainId") String domainId, @FieldMap Map<String, String> params);
}
