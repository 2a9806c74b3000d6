package app.piano

import app.auth.login.Result
import com.fenrevia.noz_shz.data.app.model.config.Paywall
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse
import kotlinx.coroutines.flow.FlowCollector
import java.net.URLEncoder

/**
 * Logs the user in at Piano and saves the returned tokens.
 *
 * Emits:
 *   SuccessResult(null, null, null) — before the network call
 *   ErrorResult(...)                — on empty input or wrong credentials (403)
 *   FailureResult(...)              — after tokens are saved
 *   ErrorResult(message, 1, true, e) — on exception
 */
internal suspend fun FlowCollector<Result<Any?>>.login(email: String, password: String, paywall: Paywall, auth: AuthService) {
    emit(Result.SuccessResult(null, null, null))
    // This check runs after the first emit, so collectors see SuccessResult followed by
    // ErrorResult. Only empty strings are rejected.
    if (email.isEmpty() || password.isEmpty()) {
        emit(Result.ErrorResult("Email or pass empty", 400, false))
        return
    }

    try {
        val piano = paywall.piano?.get(0)
        // All form values are UTF-8 URL-encoded; for example, "a+b@x" becomes "a%2Bb%40x". A null
        // aid makes encode throw, which ends in the catch below.
        val domain = URLEncoder.encode(piano?.aid, "UTF-8")
        val e = URLEncoder.encode(email, "UTF-8")
        // encode raw password
        val p = URLEncoder.encode(password, "UTF-8")
        val accessListAuthType = URLEncoder.encode(AuthService.authType(piano?.apiType), "UTF-8")

        val urlLogin = piano?.apiBaseUrl + "/id/api/v1/publisher/login"
        val loginResponse = auth.pianoService
            .login(urlLogin, e, p, domain, accessListAuthType)
            .execute()

        // Only 403 maps to wrong credentials. Any other response without a body ends in an
        // ErrorResult carrying the response code.
        if (loginResponse.code() == 403) {
            emit(Result.ErrorResult("Wrong email or pass", 403, false))
            return
        }

        val body = loginResponse.body()
        if (body != null) {
            AuthService.saveTokens(body.access_token, body.refresh_token)
            emit(Result.FailureResult(UserLoginPostResponse(), null, null))
        } else {
            emit(Result.ErrorResult("Login failed", loginResponse.code(), false))
        }
    } catch (e: Exception) {
        emit(Result.ErrorResult(e.toString(), 1, true, e))
    }
}
