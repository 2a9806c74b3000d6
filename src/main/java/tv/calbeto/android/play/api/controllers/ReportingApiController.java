package tv.calbeto.android.play.api.controllers;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import tv.calbeto.android.play.reporting.data.ReportingEvent;

/**
 * The reporting (events) endpoint; authorization is the report token as a shared access
 * signature.
 */
public interface ReportingApiController {

    @POST("events")
    Call<Void> sendReporting(@Header("Authorization") String authorization, @Body ReportingEvent event);
}
