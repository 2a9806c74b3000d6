/*
 * Decides whether the reader may open paid content and, for article pages, which paywall screen to
 * show. checkAccess and checkPaywall test in the same order: paywall switched off or user
 * subscribed, then the login flag in shared preferences, then the status code from the auth view
 * model, with a freemium exception when filtered external ids exist. attachView must run before
 * onViewAction, reportPaywallEvent or disposeSubscriptions, because it sets the lateinit view and
 * subscription component they use.
 */
package app.article.presenter

import access.AccessCheck
import app.article.paywall.RessortConfig
import app.base.BaseFragment
import app.di.UrlUtils
import app.paywall.PaywallMonthpassFragment
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.auth.AuthViewModel
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
import contract.CompositeTask
import contract.PaywallContract
import contract.ViewAction
import app.functional.Callback
import mvp.TrackingView
import paywall.PaywallFragment

class ArticlePaywallPresenter(private val authViewModel: AuthViewModel) : PaywallContract {
    private lateinit var view: TrackingView
    private val configResortUseCase: ConfigResortUseCase
    private val sharedPreferences: SharedPreferencesModule
    private lateinit var subscribeComponent: SubscribeComponent

    init {
        configResortUseCase = App.instance.applicationComponent.dataModule.configResortUseCase
        sharedPreferences = App.instance.applicationComponent.getSharedPreferencesModule()
    }

    /**
     * Sets the view and creates a new subscription component; the other methods read both, so this
     * call comes first.
     */
    fun attachView(view: TrackingView) {
        this.view = view
        subscribeComponent = SubscribeComponent()
    }

    fun disposeSubscriptions() {
        subscribeComponent.dispose()
    }

    /**
     * The view action itself is passed as the access callback, so its result methods receive the
     * decision when the view runs the wrapped call.
     */
    override fun onViewAction(viewAction: ViewAction) {
        view.observeAndHandle(Callback { checkAccess(viewAction) })
    }

    /**
     * Each branch calls exactly one callback method. Example: paywall enabled, not a subscriber,
     * logged in, status 403, FREEMIUM mode with one external id gives onAccessGranted; with no ids
     * it gives onSubscriptionRequired. Status 200 grants access.
     */
    override fun checkAccess(callback: AccessCheck.Callback) {
        if (UrlUtils.PAYWALL_ENABLED) {
            val billingHelper = App.instance.applicationComponent.billingHelper
            if (billingHelper.isUserSubscriber) {
                // we have a subscription
                callback.onAccessGranted()
            } else if (!sharedPreferences.getBooleanSynchronously("is_user_logged_in_key", false)) {
                // we don't have a subscription and the user is not logged in
                callback.onLoginRequired()
            } else if (authViewModel.pianoComponent.statusCode() != 200) {
                if (UrlUtils.paywallMode === UrlUtils.PaywallMode.FREEMIUM && authViewModel.getFilteredExternalIds().isNotEmpty()) {
                    callback.onAccessGranted()
                } else {
                    callback.onSubscriptionRequired()
                }
            } else {
                callback.onAccessGranted()
            }
        } else {
            callback.onAccessGranted()
        }
    }

    override fun reportPaywallEvent(compositeTask: CompositeTask) {
        view.observeAndHandle(Callback { checkAccess(compositeTask) })
    }

    /**
     * Returns null to let the article show, or a fragment to show in its place: PaywallFragment
     * when not logged in, PaywallMonthpassFragment when logged in but failing the status check
     * outside the freemium exception.
     */
    override fun checkPaywall(url: String, pos: Int, articlePagerViewModel: RessortConfig): BaseFragment? {
        // With restrictToBaseUrl set, any URL outside BASE_URL gets no paywall.
        if (articlePagerViewModel.restrictToBaseUrl && !url.startsWith(UrlUtils.BASE_URL)) {
            return null
        }

        // Only positions flagged true are checked; a null paywallData or flag list gives null. pos
        // must lie within the flag list's bounds.
        if (UrlUtils.PAYWALL_ENABLED && articlePagerViewModel.paywallData?.articlePaid?.get(pos) == true) {
            // Falls back to an empty id when there is no articles list or no entry at pos.
            val articleId = articlePagerViewModel.articles?.get(pos)?.let { it.articleId.toString() } ?: ""
            val billingHelper = App.instance.applicationComponent.billingHelper
            if (billingHelper.isUserSubscriber) {
                return null
            } else if (!sharedPreferences.getBooleanSynchronously("is_user_logged_in_key", false)) {
                return PaywallFragment.newInstance(articleId, false, false)
            } else if (authViewModel.pianoComponent.statusCode() != 200) {
                if (UrlUtils.paywallMode === UrlUtils.PaywallMode.FREEMIUM && authViewModel.getFilteredExternalIds().isNotEmpty()) {
                    return null
                } else {
                    return PaywallMonthpassFragment.newInstance(articleId, false)
                }
            } else {
                return null
            }
        } else {
            return null
        }
    }
}
