/*
 * Waits for `App.config`, then asks Piano to validate the stored token using the first paywall's
 * first Piano entry. An `access_denied` error clears the session. A returned access token is
 * saved, and the entitlement check is then launched in a detached scope on IO, and each
 * `FailureResult` from it refreshes the push customer types. Exceptions are only logged, and only
 * when the entry's debug flag is set.
 */
package app.piano

import app.auth.login.Result
import app.support.AppUtils
import com.fenrevia.noz_shz.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Validates the stored Piano token and, when a new access token is returned,
 * saves it and starts the entitlement check.
 */
internal suspend fun validateUserToken(auth: AuthService) {
    // wait for the config to be loaded before continuing
    var config = App.config
    // The loop has no timeout, so this suspends forever if the config is never set.
    while (config == null) {
        delay(1000)
        config = App.config
    }

    val paywall = config.paywall?.get(0)
    val piano = paywall?.piano?.get(0)
    try {
        val domain = piano?.aid
        val apiUrl = "${piano?.apiBaseUrl}/id/api/v1/identity/token/validation"
        if (!domain.isNullOrEmpty()) {
            val response = auth.pianoService
                .validateToken(apiUrl, domain, AuthService.deviceId())
                .execute()
            val body = response.body()
            // `access_denied` wins over any token that might also be in the body.
            if (body?.error != null && body.error == "access_denied") {
                auth.clearSession()
            } else if (body != null) {
                body.access_token?.let {
                    // A null refresh token is passed, so only the access token is replaced here.
                    AuthService.saveTokens(it, null)
                    // A non-empty domain requires a non-null piano, which came from paywall, so
                    // `paywall!!` cannot throw here.
                    flow<Result<Any?>> { checkEntitlements(paywall!!, auth) }
                        .flowOn(Dispatchers.IO)
                        .onEach { result ->
                            when (result) {
                                is Result.FailureResult -> {
                                    App.instance.applicationComponent.dataModule.pushController.setCustomerTypes(AuthService.customerTypes())
                                }
                                is Result.SuccessResult -> Unit
                                is Result.ErrorResult -> Unit
                            }
                        }
                        .launchIn(CoroutineScope(Job()))
                }
            }
        }
    } catch (e: Exception) {
        piano?.let {
            if (it.debug == true) {
                AppUtils.logCrash("/id/api/v1/identity/token/validation", e.localizedMessage)
            }
        }
    }
}
