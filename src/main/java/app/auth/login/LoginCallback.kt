package app.auth.login

import androidx.lifecycle.viewModelScope
import com.fenrevia.noz_shz.auth.AuthViewModel
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.config.Paywall
import hf.ResultListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.functional.ThrowingConsumer
import uf.SharedPrefsEvents

// Serves two callbacks: login (view model, e-mail, password) and preferences (wrapper, key, string set)
class LoginCallback(private val target: Any, private val key: String, private val extra: Any) : ThrowingConsumer<Config>,
    ResultListener {
    /**
     * Login form only: target must be an AuthViewModel and extra a String, or the casts throw.
     */
    override fun accept(config: Config) {
        val viewModel = target as AuthViewModel
        val email = key
        val password = extra as String
        // Only the first paywall is used; an empty list throws.
        val paywall: Paywall = config.paywall[0]
        // Runs on IO; collection stops when the view model's scope is cancelled.
        viewModel.pianoComponent.login(email, password, paywall)
            .flowOn(Dispatchers.IO)
            .onEach {
            }
            .launchIn(viewModel.viewModelScope)
    }

    override fun onResult(callback: SharedPrefsEvents.Callback) {
        SharedPreferencesWrapper.saveStringSet(target as SharedPreferencesWrapper, key, extra as Set<*>, callback)
    }
}
