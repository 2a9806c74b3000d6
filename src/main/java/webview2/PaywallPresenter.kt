package webview2

import access.AccessCheck
import androidx.fragment.app.FragmentActivity
import app.article.paywall.TypeInfo
import app.article.presenter.ArticlePaywallPresenter
import app.paywall.PaywallMonthpassFragment
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
import io.reactivex.disposables.CompositeDisposable
import mvp.Presenter
import paywall.PaywallFragment

/**
 * Presenter of the puzzle tab (PendingDialogHelper). The page is the bottom menu's "raetsel" url
 * (navUrl, or the config's entry when the argument is absent). Content is loaded once it was
 * requested and the config is there; the access check of [paywallBinder] decides between the
 * page and a paywall screen. The fragment sets view and paywallBinder after construction.
 */
class PaywallPresenter(
    val activity: FragmentActivity,
    private val navUrl: String?,
    val configResortUseCase: ConfigResortUseCase,
) : Presenter<PaywallView> {
    var view: PaywallView? = null
    var paywallBinder: ArticlePaywallPresenter? = null
    val subscriber = SubscribeComponent()
    val disposables = CompositeDisposable()

    private var config: Config? = null
    private var cookies: List<String> = ArrayList()
    private var contentRequested = false

    /** Keeps the config and the cookies for the page; loads it if it was requested already. */
    fun onConfigLoaded(config: Config, cookies: List<String>) {
        this.config = config
        this.cookies = cookies
        if (contentRequested) {
            requestContent()
        }
    }

    /**
     * Asks for the page. Before the config is there, the request waits for onConfigLoaded.
     * Without a granted access a paywall is shown instead; closing it requests the page again.
     */
    fun requestContent() {
        contentRequested = true
        val config = config ?: return
        val binder = paywallBinder ?: return
        val url = navUrl ?: config.menuBottom?.firstOrNull { it.id == "raetsel" }?.url
        binder.checkAccess(object : AccessCheck.Callback {
            override fun onAccessGranted() {
                view?.loadContent(TypeInfo(url, cookies))
            }

            override fun onLoginRequired() {
                view?.showPaywall(PaywallFragment.newInstance("", true, true))
            }

            override fun onSubscriptionRequired() {
                view?.showPaywall(PaywallMonthpassFragment.newInstance("", true))
            }
        })
    }
}
