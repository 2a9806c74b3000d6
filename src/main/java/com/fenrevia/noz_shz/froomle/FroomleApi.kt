/*
 * A Retrofit interface that posts an event body to a URL given on each call and returns a single
 * StatusResponse.
 */
package com.fenrevia.noz_shz.froomle

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface FroomleApi {
    /**
     * encoded = true keeps the slashes in fullUrl as path separators rather than percent-encoding
     * them.
     */
    @POST("{fullUrl}")
    fun sendPageVisitEvent(
        @Path(value = "fullUrl", encoded = true) fullUrl: String, @Body body: PageVisitEventRequestBody
    ): Single<StatusResponse>
}
