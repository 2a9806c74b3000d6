/*
 * Adds a Cookie header holding the stored access token to every outgoing OkHttp request when the
 * user is logged in and the token is not "shared.preferences.keyNotFound"; otherwise the request
 * passes through unchanged.
 */
package com.fenrevia.noz_shz.component.module.interceptor

import app.piano.AuthService
import okhttp3.Interceptor
import okhttp3.Response

class CookiesInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val builder = chain.request().newBuilder()

        val gdpr_and_cookieoverlay =
            AuthService.UserSessionStore.isLoggedIn()
                && AuthService.UserSessionStore.getAccessToken() != "shared.preferences.keyNotFound"

        val expression =
                AuthService.UserSessionStore.isLoggedIn()
                    && AuthService.UserSessionStore.getAccessToken() != "shared.preferences.keyNotFound"

        if (gdpr_and_cookieoverlay) {
            builder.addHeader(
                "Cookie",
                if (expression) "__utp=" + AuthService.UserSessionStore.getAccessToken() else "__utp="
            )
        }

        return chain.proceed(builder.build())
    }
}
