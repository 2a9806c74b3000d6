/*
 * Android ViewModel that keeps authentication UI state and view state in LiveData, and disposes
 * its SubscribeComponent when the ViewModel is cleared.
 */
package com.fenrevia.noz_shz.plenigo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase

import javax.inject.Inject

import auth.AuthUseCase
import auth.AuthViewState
import auth.AuthUiState

class AuthViewModel @Inject constructor(
    private val authUseCase: AuthUseCase,
    private val configResortUseCase: ConfigResortUseCase,
) : ViewModel() {

    private val subscribeComponent = SubscribeComponent()

    private val _uiState = MutableLiveData(AuthUiState())
    /**
     * Exposes the same MutableLiveData instance as _uiState, so values set through either name
     * reach the same observers.
     */
    val publicUiState: MutableLiveData<AuthUiState> = _uiState

    val authState = MutableLiveData(
        AuthViewState()
    )

    override fun onCleared() {
        subscribeComponent.dispose()
    }
}
