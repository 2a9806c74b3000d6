package webview2

import app.article.paywall.TypeInfo
import app.base.BaseFragment
import mvp.TrackingView

/**
 * The puzzle web tab as its [PaywallPresenter] drives it: it either shows the page the presenter
 * hands over or, when the reader has no access, a paywall screen as a child.
 */
interface PaywallView : TrackingView {
    /** Shows the paywall screen in the tab's paywall container. */
    fun showPaywall(paywall: BaseFragment)

    /** Loads the page: classifier is the url, arguments the cookies, outerType the cookie url. */
    fun loadContent(info: TypeInfo)
}
