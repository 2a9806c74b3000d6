/*
 * Backs the login screen: it holds a LoginState in LiveData, picks which configured external ids
 * the auth service knows, and runs logout. Logout collects the piano component's flow in
 * viewModelScope, and onCleared disposes the subscribe component when the view model is discarded.
 */
package com.fenrevia.noz_shz.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.login.LoginState
import app.auth.login.Result
import app.functional.Callback
import app.piano.AuthService
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class AuthViewModel @Inject constructor(val configResortUseCase: ConfigResortUseCase) :
    ViewModel() {

    val subscribeComponent = SubscribeComponent()
    /**
     * Read once from the application holder when the view model is constructed.
     */
    val pianoComponent = App.AppHolder.getInstance().applicationComponent.dataModule.getPianoComponent()

    private val mutableState = MutableLiveData(LoginState())
    val state: MutableLiveData<LoginState> = mutableState

    override fun onCleared() {
        subscribeComponent.dispose()
    }

    /**
     * Keeps, in config order, each id from the first piano entry of the first paywall config that
     * appears in AuthService.resourceIds or bundleIds. For example, allowed [a, b, c] with
     * resourceIds {a} and bundleIds {c} gives [a, c]. A null config gives an empty list, and an
     * exception such as one from an empty paywall list is logged before the ids gathered so far
     * are returned.
     */
    fun getFilteredExternalIds(): ArrayList<String> {
        val externalIds = ArrayList<String>()
        try {
            val allowedExternalIds: List<String>? = App.config?.paywall?.get(0)?.piano?.get(0)?.allowedExternalIds
            allowedExternalIds?.let {
                for (pianoExternalId in it) {
                    if (pianoExternalId.let {
                            AuthService.resourceIds.contains(pianoExternalId) || pianoExternalId.let {
                                AuthService.bundleIds.contains(pianoExternalId)
                            }
                        }) {
                        externalIds.add(pianoExternalId)
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            Timber.e(e)
        }

        return externalIds
    }


    fun logout(callback: Callback) {
        // flowOn moves only the upstream logout work to IO, and the handler below runs in
        // viewModelScope, which cancels collection when the view model is cleared. The callback
        // runs only on a failure result.
        pianoComponent.logoutFlow()
            .flowOn(Dispatchers.IO)
            .onEach { event ->
                when (event) {
                    is Result.SuccessResult<*> -> {
                    }

                    is Result.FailureResult<*> -> {
                        callback.run()
                    }

                    is Result.ErrorResult<*> -> {
                        Timber.e("logout error")
                    }
                }
            }
            .launchIn(viewModelScope)
    }
}
