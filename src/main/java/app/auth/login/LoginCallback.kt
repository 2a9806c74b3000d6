/*
 * Runs one of two jobs, chosen by which interface method is called, so the constructor arguments
 * must fit that job or the casts throw ClassCastException. accept logs in against the config's
 * first paywall, runs the login flow on the IO dispatcher and posts each emitted Result as a
 * LoginState to the view model. subscribe writes a string set to preferences synchronously, then
 * emits that set and completes.
 */
package app.auth.login

import androidx.lifecycle.viewModelScope
import com.fenrevia.noz_shz.auth.AuthViewModel
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.config.Paywall
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.functional.ThrowingConsumer

// Serves two callbacks: login (view model, e-mail, password) and preferences (wrapper, key, string set)
class LoginCallback(private val target: Any, private val key: String, private val extra: Any) : ThrowingConsumer<Config>,
    ObservableOnSubscribe<Any?> {
    override fun accept(config: Config) {
        val viewModel = target as AuthViewModel
        val email = key
        val password = extra as String
        // An empty paywall list throws here, before any login starts.
        val paywall: Paywall = config.paywall[0]
        // The flow is cold: nothing runs until launchIn collects it, and collection stops when the
        // view model's scope is cancelled.
        viewModel.pianoComponent.login(email, password, paywall)
            .flowOn(Dispatchers.IO)
            .onEach { result ->
                // The login screen observes state: loading, then data on success or an error text
                // from the login screen's config (403: wrong credentials).
                val screen = paywall.screenLogin?.firstOrNull()?.android?.firstOrNull()
                // For an ErrorResult with code 500 the text is loginError; if the screen or that
                // text is null, the exception's string is used.
                when (result) {
                    is Result.SuccessResult -> viewModel.state.postValue(LoginState(isLoading = true))
                    is Result.FailureResult -> viewModel.state.postValue(LoginState(data = result.value as UserLoginPostResponse?))
                    is Result.ErrorResult -> viewModel.state.postValue(LoginState(code = result.code,
                        error = (if (result.code == 403) screen?.loginErrorCredentialsIncorrect else screen?.loginError)
                            ?: result.exception?.toString(), exception = result.exception))
                }
            }
            .launchIn(viewModel.viewModelScope)
    }

    @Suppress("UNCHECKED_CAST")
    override fun subscribe(callback: ObservableEmitter<Any?>) {
        (target as SharedPreferencesWrapper).putSetSynchronously(key, extra as Set<String>)
        // Emitting only after the synchronous write means subscribers get the set once it is
        // stored.
        callback.onNext(extra)
        callback.onComplete()
    }
}
