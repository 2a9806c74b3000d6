/*
 * Immutable snapshot the login screen observes: loading flag, response data, and error code, text
 * and exception.
 */
package app.auth.login

import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse

data class LoginState(
    val isLoading: Boolean = false,
    val data: UserLoginPostResponse? = null,
    val code: Int? = null,
    val error: String? = null,
    val exception: Exception? = null
)
