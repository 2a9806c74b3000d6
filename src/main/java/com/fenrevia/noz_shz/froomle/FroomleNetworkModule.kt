/*
 * Builds one Retrofit client at construction and posts event bodies to the event URL from the
 * Froomle config. The logging interceptor, HTTP client, Retrofit instance and API proxy are built
 * in that order, since each needs the one before it. A null config gives an error Single.
 */
package com.fenrevia.noz_shz.froomle

import util.SingletonHolder

import com.fenrevia.noz_shz.data.app.model.config.Froomle

import io.reactivex.Single

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class FroomleNetworkModule(val froomleFirebaseConfig: Froomle?) {

    private var interceptor: HttpLoggingInterceptor
    private var client: OkHttpClient
    private var retrofit: Retrofit
    private var serviceApi: FroomleApi

    init {
        interceptor = HttpLoggingInterceptor()
        // BODY level logs the headers and the full request and response bodies of each call.
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .build()
        // The real target URL is passed per request, so the base URL is only a placeholder
        retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("http://localhost/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
        serviceApi = retrofit.create(FroomleApi::class.java)
    }

    fun sendPageVisitEvent(body: PageVisitEventRequestBody): Single<StatusResponse> {
        val config = froomleFirebaseConfig
        if (config != null) {
            // The config's eventUrl becomes the whole request path through the encoded fullUrl
            // parameter.
            return serviceApi.sendPageVisitEvent(config.eventUrl, body)
        }
        val e = Throwable("froomleFirebaseConfig is null.")
        // No request is made, and subscribers get this error instead.
        return Single.error(e)
    }

    /**
     * The companion passes SingletonHolder a factory that builds the module from a Froomle config.
     */
    companion object :
        SingletonHolder<FroomleNetworkModule, Froomle>({ FroomleNetworkModule(it) })
}
