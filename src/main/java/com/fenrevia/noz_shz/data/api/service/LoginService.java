/*
 * Retrofit calls for login and the device session list; each returns an RxJava Single that emits
 * one parsed answer or an error.
 */
package com.fenrevia.noz_shz.data.api.service;

import com.fenrevia.noz_shz.data.api.model.login.ApiAuth;
import com.fenrevia.noz_shz.data.api.model.session.ApiRootSessions;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Login and device sessions (device limit). The paths come from UrlUtils.
 */
public interface LoginService {

    /**
     * Sends mail and password as form-encoded fields; the password goes out as the caller passes
     * it, and nothing here encodes it.
     */
    @FormUrlEncoded
    @POST
    Single<ApiAuth> getAuth(@Url String url, @Field("mail") String mail, @Field("password") String base64);

    /**
     * The Authorization header carries the caller's string unchanged; the device id and device
     * name are sent as query parameters.
     */
    @GET
    Single<ApiRootSessions> getSessions(@Url String url, @Header("Authorization") String authorization,
                                        @Query("deviceId") String deviceId, @Query("deviceName") String deviceName);
}
