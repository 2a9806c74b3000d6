package app.piano

import app.auth.login.Result
import app.logging.Logger
import app.support.AppUtils
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.plenigo.LogoutResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs the user out at Piano and clears the local session.
 *
 * Emits:
 *   FailureResult(LogoutResponse) — after the session has been cleared; on exception nothing is emitted
 */
internal suspend fun FlowCollector<Result<Any?>>.logout(auth: AuthService) {
    val paywall = App.config?.paywall
    val piano = paywall?.get(0)?.piano?.get(0)
    try {
        val apiUrl = "${piano?.apiBaseUrl}/id/api/v1/publisher/logout"
        // only call logout endpoint when aid is available
        if (piano?.aid != null) {
            auth.pianoService.logout(
                apiUrl,
                piano.aid,
                AuthService.authType(piano.apiType),
                AuthService.deviceId()
            )
        }

        auth.clearSession()
        // Customer types are recomputed after clearSession so they reflect the cleared session.
        App.instance.applicationComponent.dataModule.pushController.setCustomerTypes(AuthService.customerTypes())

        emit(Result.FailureResult(LogoutResponse(), null, null))
    } catch (e: Exception) {
        // Exceptions are only logged, and no Result is emitted.
        if (piano?.debug == true) {
            AppUtils.logCrash("/id/api/v1/publisher/logout", e.localizedMessage)
        }
        Logger.logThrowable(e)
    }
}
