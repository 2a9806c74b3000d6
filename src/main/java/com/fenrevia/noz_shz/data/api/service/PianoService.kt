/*
 * Declares Retrofit calls for Piano token validation, the access list, login and logout. Each
 * method takes the full request address through @Url, so the caller picks the endpoint at call
 * time. The first three return a Call that the caller must execute or enqueue. Logout is a suspend
 * function instead.
 */
package com.fenrevia.noz_shz.data.api.service

import com.fenrevia.noz_shz.data.api.model.piano.PianoModels
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface PianoService {
    /**
     * The Authorization value is sent verbatim, so any scheme prefix must already be part of the
     * argument.
     */
    @GET
    fun validateToken(
        @Url fullUrl: String,
        @Query("client_id") clientId: String,
        @Header("Authorization") authorization: String
    ): Call<PianoModels.PianoValidationResponse>

    /**
     * Offset and limit page through the list, and the Boolean flags go into the query as "true" or
     * "false".
     */
    @GET
    fun getAccessList(
        @Url fullUrl: String,
        @Query("aid") aid: String,
        @Query("api_token") apiToken: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query(value = "cross_app") crossApp: Boolean,
        @Query(value = "expand_bundled") expandBundled: Boolean,
        @Query("uid") uid: String
    ): Call<PianoModels.AccessListResponse>

    /**
     * The caller URL-encodes every value itself: the credentials go in the form body, not the URL.
     */
    @FormUrlEncoded
    @POST
    fun login(
        @Url fullUrl: String,
        @Field("email", encoded = true) email: String,
        @Field("password", encoded = true) apiToken: String,
        @Query("aid", encoded = true) aid: String,
        @Query("api_token", encoded = true) token: String,
        @Query(value = "remember") remember: Boolean = true
    ): Call<PianoModels.PianoLoginResponse>

    /**
     * All values go in the query string. As a suspend call it throws HttpException on a non-2xx
     * reply, and otherwise returns the raw body.
     */
    @Headers("Content-Type: application/json")
    @POST
    suspend fun logout(
        @Url fullUrl: String,
        @Query("aid") aid: String,
        @Query("api_token") apiToken: String,
        @Query("token") token: String
    ): ResponseBody
}
