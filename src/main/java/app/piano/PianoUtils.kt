package app.piano

import android.webkit.CookieManager
import com.fenrevia.noz_shz.App

/**
 * Piano helpers for web views.
 */
object PianoUtils {

    /**
     * Called after a page was handed to a web view: the Piano session travels with web pages as
     * the "__utp" cookie on the configured web cookie domain, as CookiesInterceptor adds it to the
     * app's own requests. Without a session or a cookie domain nothing is set.
     */
    @JvmStatic
    fun onUrlLoaded() {
        val piano = App.config?.paywall?.getOrNull(0)?.piano?.getOrNull(0) ?: return
        val domain = piano.webCookieDomain
        if (domain.isNullOrEmpty() || !AuthService.UserSessionStore.isLoggedIn()) return
        val cookies = CookieManager.getInstance()
        cookies.setCookie(domain, "__utp=" + AuthService.UserSessionStore.getAccessToken())
        cookies.flush()
    }
}
