/*
 * Shows web content in a VideoEnabledWebView and can overlay a paywall fragment in a child
 * container. onCreate builds a PaywallPresenter from the nav_url argument. onCreateView binds the
 * views and registers this fragment as the presenter's view. It then starts the config load and
 * requests content, either directly or, for a logged-in user, once a stored user id is available.
 * loadContent, the PaywallView callback, sets cookies and web settings and loads the URL with
 * consent parameters added. closePaywall removes the overlay and requests content again.
 * onDestroyView disposes the presenter's subscriptions and destroys the web view.
 */
package webview2

import app.piano.PianoUtils
import app.support.AppUtils
import app.support.DeviceUtils
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.lifecycle.ViewModelProvider
import consent.ConsentFlags
import app.base.BaseFragment
import app.piano.AuthService
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.auth.AuthViewModel
import com.fenrevia.noz_shz.presentation.lib.web.VideoEnabledWebView
import com.fenrevia.noz_shz.presentation.page.main.MainActivity
import de.shz.R
import app.logging.Logger
import app.article.paywall.TypeInfo
import app.article.presenter.ArticlePaywallPresenter
import app.di.ApiConstants
import app.di.UrlUtils

class PendingDialogHelper : BaseFragment(), PaywallView,
    View.OnClickListener {
    private var videoContainer: ViewGroup? = null
    private var webView: VideoEnabledWebView? = null
    private var progressLayout: RelativeLayout? = null
    private var errorContainer: RelativeLayout? = null
    /**
     * Created in onCreate, so it exists before onCreateView and every later lifecycle call.
     */
    private lateinit var presenter: PaywallPresenter

    /**
     * Attached to this fragment in onCreateView and handed to the presenter at the end of that
     * method.
     */
    private var paywallBinder: ArticlePaywallPresenter? = null
    private var paywallContainer: View? = null

    fun closePaywall() {
        try {
            // The removal uses commitNow, so it happens at once. If hiding or removal fails, the
            // error is logged and content is not requested again.
            paywallContainer?.visibility = View.GONE
            childFragmentManager.findFragmentById(R.id.child_paywall_container)?.let { childFragmentManager.beginTransaction().remove(it).commitNow() }
        } catch (ex: Exception) {
            Logger.logError(ex)
            return
        }

        try {
            // Reloads content after the paywall is gone. Any failure here is swallowed.
            presenter.requestContent()
        } catch (ex: Exception) {
            // ignore
        }
    }

    fun isPaywallVisible(): Boolean {
        // Returns false both before the container is bound and while it is hidden.
        return paywallContainer != null && paywallContainer?.visibility == View.VISIBLE
    }

    override fun showPaywall(paywall: BaseFragment) {
        paywallContainer?.visibility = View.VISIBLE
        // Adds the paywall with its class simple name as tag, sliding up from the bottom. This
        // commit is asynchronous, unlike the removal in closePaywall.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_bottom_up, R.anim.slide_out_top_down, 0, 0)
            .add(R.id.child_paywall_container, paywall, paywall.javaClass.simpleName)
            .commit()
    }

    override fun onClick(v: View) {
        // the click is read but not acted upon; the presenter has to be set up
        presenter
        v.id
        v.tag
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing arguments bundle or nav_url key gives the presenter a null URL.
        val navUrl = arguments?.getString("nav_url")

        presenter = PaywallPresenter(
            requireActivity(),
            navUrl,
            App.instance.applicationComponent.dataModule.configResortUseCase
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_bottomnavi_webview, container, false)

        // Scoped to the activity, so this auth view model is shared with the activity's other
        // fragments.
        val authViewModel = ViewModelProvider(requireActivity()).get(AuthViewModel::class.java)
        paywallBinder = ArticlePaywallPresenter(authViewModel).apply {
            attachView(this@PendingDialogHelper)
        }

        paywallContainer = view.findViewById(R.id.child_paywall_container)

        val nonVideoLayout = view.findViewById<RelativeLayout>(R.id.nonVideoLayout)

        // The videoLayout view must be a ViewGroup, or this cast throws.
        videoContainer = view.findViewById<View>(R.id.videoLayout) as ViewGroup
        webView = view.findViewById<VideoEnabledWebView>(R.id.webview)

        errorContainer = view.findViewById(R.id.error_container)
        if (null != errorContainer) {
            val errorContainerRetryContainer =
                errorContainer!!.findViewById<TextView>(R.id.click_area_retry)
        }

        progressLayout = view.findViewById(R.id.progress_layout)

        val progressBar: ProgressBar? = view.findViewById(R.id.progressbar)
        DeviceUtils.tintProgressBar(progressBar, R.color.colorPrimary)

        // Set before the config load and content requests below are started.
        presenter.view = this

        // cookie with the device id for the configured domain
        var elroNexJsCode: ArrayList<String> = arrayListOf()

        if (UrlUtils.cookieEnabled) {
            // The cookie string joins the configured name, the device id and the domain. It is
            // passed to onConfigLoaded with the config result.
            elroNexJsCode.add("${UrlUtils.cookieName}=${AppUtils.getDeviceId()} ;Domain=${UrlUtils.cookieDomain}")
        }

        presenter.subscriber.subscribeT(presenter.configResortUseCase.getConfig()) { result ->
            presenter.onConfigLoaded(result, elroNexJsCode)
        }

        // The hosting activity must be a MainActivity, or this cast throws.
        val mainActivity = presenter.activity as MainActivity
        val activityAuthViewModel = mainActivity.authViewModel

        // For a logged-in user, content is requested right away if a non-zero id is stored.
        // Otherwise it is requested after the activity's config load returns. The consumer ignores
        // the id value itself.
        if (activityAuthViewModel.pianoComponent.isLoggedIn()) {
            val onUserId = Consumer<Int> { userId ->
                presenter.requestContent()
            }
            if (AuthService.getStoredId() != 0) {
                onUserId.accept(AuthService.getStoredId())
            } else {
                activityAuthViewModel.subscribeComponent.subscribeT(activityAuthViewModel.configResortUseCase.getConfig()) { _ ->
                    onUserId.accept(AuthService.getStoredId())
                }
            }
        } else {
            presenter.requestContent()
        }

        // Assigned only after the content requests above have been started.
        presenter.paywallBinder = paywallBinder

        return view
    }

    override fun onDestroyView() {
        // Both of the presenter's subscription holders are disposed before the web view is torn
        // down.
        presenter.subscriber.dispose()
        presenter.disposables.dispose()

        if (webView != null) {
            webView!!.removeAllViewsInLayout()
            webView!!.destroy()
            webView!!.removeAllViews()
            // Nulling the field lets onStart look the web view up again from a re-created view.
            webView = null
        }

        super.onDestroyView()
    }

    override fun onStart() {
        Logger.forest.logInfo("onStart")
        super.onStart()

        val view = view
        // Re-binds the web view after onDestroyView cleared it, provided the fragment has a view.
        if (webView == null && view != null) {
            webView = view.findViewById<VideoEnabledWebView>(R.id.webview)
        }
    }

    override fun loadContent(info: TypeInfo) {
        // The web view client receives this fragment.
        webView?.webViewClient = PaywallWebViewClient(this)

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        // Each entry in info.arguments is set as a cookie for the URL held in info.outerType, and
        // the cookies are flushed once all are set.
        info.arguments?.let { cookies ->
            cookies.forEach {
                cookieManager.setCookie(
                    info.outerType as String?,
                    it as String?
                )
            }

            cookieManager.flush()
        }

        val webSettings = webView?.settings
        if (webSettings != null) {
            // Enables JavaScript, DOM storage and pinch zoom, but shows no on-screen zoom buttons.
            webSettings.javaScriptEnabled = true
            webSettings.domStorageEnabled = true
            webSettings.setSupportZoom(true)
            webSettings.builtInZoomControls = true
            webSettings.displayZoomControls = false
            // Extends the existing user agent rather than replacing it.
            webSettings.userAgentString += " _newsapp_android"

            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        }

        // info.classifier carries the URL to load.
        val url = info.classifier as String?

        Log.d("WebviewFragment", " loadUrl was called - $url")

        CookieManager.getInstance().getCookie("https://www.newspaper.example")

        // Hides any earlier error view before the load starts.
        errorContainer?.visibility = View.GONE
        webView?.visibility = View.VISIBLE

        // append the query parameters
        val secureUrl = ConsentFlags.appendTo(url)

        // Loads the URL with consent parameters added, sending the default headers.
        webView?.loadUrl(secureUrl, ApiConstants.defaultHeaders)

        PianoUtils.onUrlLoaded()
    }

    companion object {
        const val DEFAULT_ZERO: Int = 0
    }
}
