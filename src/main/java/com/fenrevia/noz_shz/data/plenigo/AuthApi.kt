/*
 * Declares Retrofit suspend calls that post form-encoded fields to a URL supplied per call and map
 * the replies with Gson. The token request takes plain credentials, while login and entitlement
 * checks also need an Authorization header value from the caller.
 */
package com.fenrevia.noz_shz.data.plenigo

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface AuthApi {

    @FormUrlEncoded
    @POST
    suspend fun authToken(
        @Url fullUrl: String,
        @Field("username") username: String,
        @Field("password") password: String
    ): AuthTokenPostResponse


    /**
     * The token string goes into the header exactly as given, so any scheme prefix must already be
     * part of it.
     */
    @FormUrlEncoded
    @POST
    suspend fun userLogin(
        @Header("Authorization") token: String,
        @Url fullUrl: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("browser") browser: String,
        @Field("os") os: String,
        @Field("source") source: String,
    ): UserLoginPostResponse


    /**
     * Each list element becomes its own productId[] form pair, and an empty list sends none.
     */
    @FormUrlEncoded
    @POST
    suspend fun checkEntitlements(
        @Header("Authorization") token: String,
        @Url fullUrl: String,
        @Field("customerId") customerId: String,
        @Field("productId[]") productId: List<String>
    ): CheckEntitlementsPostResponse
}
