/*
 * Decides where each link followed in the article WebView goes, and reacts to page lifecycle
 * events. Both shouldOverrideUrlLoading overloads claim the navigation, set navigationRequested
 * and pass the URL to handleUrl. handleUrl routes it to login, email, the paywall broadcast, a
 * deep link, openUrl, the presenter's article view or back into the WebView. onTouch raises
 * userTouched; onPageFinished clears it and records lastUrl, which handleUrl compares to tell a
 * tapped link from a reload. onPageFinished also stores the analytics client id and starts or
 * shows article audio.
 */
package app.webview

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.article.ArticleIdParser
import app.base.BaseFragment
import app.di.ApiConstants
import app.di.UrlUtils
import app.locator.ComponentLocator
import app.login.LoginFragment
import app.logging.Logger
import app.navigation.NavigationViewModel
import app.url.UrlBuilder
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity
import webview.ArticleViewModel
import webview.WebviewFragment
import java.net.URI
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

class ArticleWebViewClient(
    fragment: WebviewFragment?,
    parent: WebviewFragment,
    private val sessionKey: String,
    private val trackingId: String,
    private val baseUrl: String,
    private val openExternally: Boolean,
    private val paywallEnabled: Boolean,
    private val shouldTrack: Boolean,
    private val articleViewModel: ArticleViewModel?,
) : WebViewClient(), View.OnTouchListener {

    companion object {
        /**
         * Captures the _ga cookie value up to the next semicolon: "a=1; _ga=GA1.2.3; b=2" yields
         * "GA1.2.3", but a _ga cookie at the very end with no semicolon after it gives no match.
         */
        private val GA_COOKIE_PATTERN = Pattern.compile(".*_ga=(.+?);.*")
    }

    private var baseUrlVisited: Boolean = false
    /**
     * Set by the shouldOverrideUrlLoading overloads; onPageFinished uses it to choose between the
     * finished URL and the presenter's stored URL for audio.
     */
    private var navigationRequested: Boolean = false
    private var userTouched: Boolean = false
    private val webFragment: WebviewFragment? = fragment
    private val parentFragment: WebviewFragment = parent

    private var lastUrl: String? = null

    /** eigene Domain für erkennung innerhalb der Webview */
    private val baseHost: String = try {
        (URI(baseUrl).host ?: baseUrl).lowercase(Locale.getDefault()).replace("www.", "")
    } catch (e: Exception) {
        Logger.logError(e)
        ""
    }

    /**
     * The first matching branch returns, so the order of the checks decides which handler wins;
     * gestureDetected only gates the login shortcut, and a null URL is ignored.
     */
    private fun handleUrl(webView: WebView, originalUrl: String?, gestureDetected: Boolean) {
        val url = originalUrl ?: return

        if (gestureDetected) {
            val index = url.indexOf('?')
            // urlWithoutQuery beinhaltet alles außer Token aus externen Links etc.
            val urlWithoutQuery = if (index > -1) url.substring(0, index) else url

            val pattern = Pattern.compile("^https://login\\.${Pattern.quote("newsportal")}\\.example/?$")
            val matcher = pattern.matcher(urlWithoutQuery)
            // A match opens LoginFragment in the main activity instead of loading the page; the
            // cast needs webFragment to be present.
            if (matcher.matches()) {
                (webFragment as BaseFragment).navigateInMainActivity(
                    LoginFragment().apply { arguments = Bundle() },
                    LoginFragment::class.java.simpleName,
                )
                return
            }
        }

        // mail handling
        if (url.startsWith("mailto:")) {
            var emailTo = url.replace("mailto:", "")
            emailTo = if (emailTo.startsWith("//")) emailTo.substring(2) else emailTo
            (webFragment as WebviewFragment).sendEmail(emailTo, "", "", "")
            return
        }

        if (url.contains(baseUrl) && shouldTrack && !baseUrlVisited) {
            baseUrlVisited = true
        }

        // With the paywall on, every URL reaching this point leaves the normal flow: deep links go
        // to the paywall handler, and everything else is broadcast to the paywall.
        if (this.paywallEnabled) {
            if (url.startsWith("newsapp://")) {
                val deeplink = url.substring(10)
                val presenter = parentFragment.presenter
                presenter.subscriber.subscribeT(presenter.repository.getConfig()) { config ->
                    presenter.handlePaywallDeeplink(config, deeplink)
                }
                return
            }

            // Empty URLs pass unchanged; others are normalised and get the session key and
            // tracking id appended.
            val externalUrl = if (url.isNotEmpty()) {
                UrlBuilder.appendParameters(UrlBuilder.normalize(url), sessionKey, trackingId)
            } else {
                url
            }
            // when paywall enabled, leave the webview
            parentFragment.activity!!.onBackPressed()
            // send url with paywall later to paywall fragment
            Intent("extern_paywall_request").apply {
                // The back press comes before the broadcast, so the WebView is left first and the
                // receiver then gets the parameterised URL.
                putExtra("extra_send_url_to_paywall", externalUrl)
            }.also { intent ->
                App.instance.sendBroadcast(intent)
            }
            return
        }

        if (url.startsWith("newsapp://")) {
            val deeplink = url.substring(10)
            parentFragment.presenter.viewModel.deepLinkNavigationRequest.value =
                deeplink
            return
        }

        // Later checks test this parameterised form, while openUrl receives plainUrl, the
        // normalised URL without the added parameters.
        val externalUrl = if (url.isNotEmpty()) {
            UrlBuilder.appendParameters(UrlBuilder.normalize(url), sessionKey, trackingId)
        } else {
            url
        }

        if (this.openExternally) {
            webView.loadUrl(
                externalUrl,
                ApiConstants.defaultHeaders,
            )
            return
        }

        val plainUrl = if (url.isNotEmpty()) UrlBuilder.normalize(url) else url
        if (externalUrl.contains("paid.outbrain")) {
            (parentFragment.activity as BaseActivity).openUrl(plainUrl)
            return
        }

        if (!externalUrl.contains("traffic.outbrain")) {
            val isOwnHost = try {
                URI(externalUrl).host.lowercase(Locale.getDefault()).endsWith(baseHost)
            } catch (e: Exception) {
                Logger.logError(e)
                false
            }
            if (!isOwnHost) {
                (parentFragment.activity as BaseActivity).openUrl(plainUrl)
                return
            }
        }

        if (externalUrl.contains("traffic.outbrain")) {
            parentFragment.presenter.openArticle(externalUrl)
            return
        }

        /**
         * User has auf kleine Artikel geklickt bzw. gescrolled und
         * erwartet einen Article view
         */
        if ((userTouched && externalUrl != lastUrl)
            || parentFragment.ressortOutbrainArticle
        ) {
            // A touched link to a new URL, or any URL when ressortOutbrainArticle is set, opens as
            // an article. It goes through the article view model when one exists and the URL is an
            // article URL, and otherwise through the presenter.
            if (UrlUtils.isArticleUrl(externalUrl)) {
                val viewModel = articleViewModel
                if (viewModel != null) {
                    viewModel.subscriber.subscribeT(viewModel.repository.getArticle(externalUrl)) { article ->
                        viewModel.onArticleLoaded(article, externalUrl)
                    }
                    return
                }
            }
            parentFragment.presenter.openArticle(externalUrl)
        } else {
            // User hat nicht geklickt (z.B. anchor), neu laden
            webView.loadUrl(externalUrl, ApiConstants.defaultHeaders)
        }
    }

    override fun onPageFinished(webView: WebView, url: String) {
        // Clearing here means only a touch made after this page finished marks the next URL as
        // user-opened.
        userTouched = false
        lastUrl = webView.url

        // Events für Tracker
        val cookies: String? = CookieManager.getInstance().getCookie(url)
        var gaClientId: String? = null
        if (cookies != null) {
            val m: Matcher = GA_COOKIE_PATTERN.matcher(cookies)
            if (m.find()) {
                gaClientId = m.group(1)
            }
        }
        BaseFragment.clientId = gaClientId
        webFragment?.apply {
            progressLayout.visibility = View.GONE
            val requested = navigationRequested
            val presenter = presenter
            // Audio needs presenter audio enabled and the feature flag; a parsed article id of 0
            // means no audio is attempted.
            if (!presenter.audioDisabled && AudioRepository.HAS_AUDIO_FEATURE) {
                if (requested) {
                    val articleId = ArticleIdParser.parseArticleId(url)
                    if (articleId != 0) {
                        presenter.currentUrl = url
                        presenter.loadAudio(articleId, url)
                    }
                } else {
                    val articleId = ArticleIdParser.parseArticleId(presenter.currentUrl)
                    if (articleId != 0) {
                        val audioRepository = presenter.audioRepository
                        // A cache hit shows the player with the cached metadata and whether this
                        // article is already playing; a miss loads the audio instead.
                        if (audioRepository.existInCache(articleId)) {
                            val metadata: ArticleAudioMetadata? = audioRepository.getFromCache(articleId)
                            val audioPlayer = presenter.audioPlayer
                            val audioConfig: AudioConfig? = audioPlayer.audioConfig
                            val isPlaying = audioPlayer.isPlaying(articleId)
                            (presenter.view as WebviewFragment).showAudioPlayer(metadata, isPlaying)
                        } else {
                            presenter.loadAudio(articleId, presenter.currentUrl)
                        }
                    }
                }
            }
        }

        super.onPageFinished(webView, url)
    }

    /**
     * Diese Methode wird jedes mal aufgerufen wenn etwas im Client geladen wird
     */
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        webFragment?.activity?.let {
            // Empties the navigation event signal on each page start; this is skipped when no
            // fragment or activity is attached.
            ComponentLocator.get(it, NavigationViewModel::class.java)
                .eventSignal.value = ""
        }
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView,
        handler: HttpAuthHandler,
        host: String?,
        realm: String?,
    ) {
        // Credentials go only to baseHost or its subdomains, compared case-insensitively. For
        // "example.org", "a.example.org" matches, but "badexample.org" does not because of the
        // leading dot. Other hosts, and an empty baseHost, fall back to the default handling.
        val requestHost = host?.lowercase(Locale.getDefault())
        if (requestHost != null && baseHost.isNotEmpty() &&
            (requestHost == baseHost || requestHost.endsWith(".$baseHost"))
        ) {
            handler.proceed("HTTP_AUTH_USER", "HTTP_AUTH_PASSWORD")
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?,
    ) {
        // Hides the progress view after the default handling so it does not stay up once loading
        // has stopped; onTooManyRedirects does the same.
        super.onReceivedHttpError(view, request, errorResponse)
        webFragment?.progressLayout?.visibility = View.GONE
    }

    override fun onTooManyRedirects(
        view: WebView,
        cancelMsg: Message?,
        continueMsg: Message?,
    ) {
        super.onTooManyRedirects(view, cancelMsg, continueMsg)
        webFragment?.progressLayout?.visibility = View.GONE
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            userTouched = true
        }
        // Returning false leaves the event unconsumed, so the WebView still scrolls and follows
        // taps.
        return false
    }

    @TargetApi(21)
    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest?,
    ): WebResourceResponse? {
        return super.shouldInterceptRequest(view, request)
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest?,
    ): Boolean {
        // Any request with a URL is claimed by returning true, so the WebView does not load it on
        // its own. handleUrl decides instead, and calls loadUrl explicitly where the page should
        // stay in the WebView.
        if (request?.url != null) {
            request.url?.toString()?.let { url ->
                this.navigationRequested = true
                handleUrl(view, url, request.hasGesture())
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldInterceptRequest(view: WebView, url: String?): WebResourceResponse? {
        return super.shouldInterceptRequest(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        // Acts only below API N, where the request overload is not called, so a link is not
        // handled twice; without gesture information the login shortcut never fires here.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.N) && url != null) {
            this.navigationRequested = true
            handleUrl(view, url, false)
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }
}
