/*
 * Handles the login action: it reads the email and password fields of the view, which it treats as
 * a LoginFragment, and either passes them to the auth view model's subscribe component through a
 * LoginCallback or shows a configured error dialog. The view must be assigned before login is
 * called, and any exception during the attempt is logged instead of thrown.
 */
package app.login

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.article.pager.SwitchObserver2
import app.auth.login.LoginCallback
import app.logging.Logger
import app.main.viewmodel.MainViewModel
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.auth.AuthViewModel
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule
import com.fenrevia.noz_shz.data.app.model.config.Paywall
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
import mvp.Presenter

class LoginPresenter
    : Presenter<LoginView> {
    lateinit var subscribeComponent: SubscribeComponent
    val lifecycleOwner: LifecycleOwner?
    val subscriptionStore: MainViewModel?
    lateinit var view: LoginView
    lateinit var navigation: SwitchObserver2
    val sharedPreferencesModule: SharedPreferencesModule?
    val authViewModel: AuthViewModel
    lateinit var paywall: Paywall

    // Keeps the main view model as subscriptionStore; lateinit fields such as view are not set
    // here and must be assigned before they are read.
    constructor(configResortUseCase: ConfigResortUseCase,sharedPreferencesModule: SharedPreferencesModule?, tmplApplication: MainViewModel?, lifecycleOwner: LifecycleOwner?,  authViewModel: AuthViewModel) {
        this.sharedPreferencesModule = sharedPreferencesModule
        this.subscriptionStore = tmplApplication
        this.lifecycleOwner = lifecycleOwner
        this.authViewModel = authViewModel
    }

    fun login() {
            (view as LoginFragment).errorText.setVisibility(View.GONE)
            try{
                if (!(view as LoginFragment).emailInput.text.toString()
                        .isEmpty() && !(view as LoginFragment).passwordInput.text.toString().isEmpty()) {
                    val email = (view as LoginFragment).emailInput.text.toString()
                    val pass = (view as LoginFragment).passwordInput.text.toString()
                    // Uses the auth view model's own subscribe component and config rather than
                    // this presenter's fields.
                    this.authViewModel.subscribeComponent.subscribeT(this.authViewModel.configResortUseCase.config, LoginCallback(this.authViewModel, email,pass))
                } else {
                    // Reached when either field is empty; the message is the first Android
                    // login-screen entry of the first paywall, and a missing config or empty list
                    // throws into the catch below.
                    val loginErrorCredentialsIncorrect = App.config?.paywall!!.stream().findFirst().get().screenLogin.stream().findFirst().get().android.stream().findFirst().get().loginErrorCredentialsIncorrect
                        (view as LoginFragment).showDialog(loginErrorCredentialsIncorrect)
                }
            } catch (ex: Exception) {
                Logger.logError(ex)
            }

        }
}
