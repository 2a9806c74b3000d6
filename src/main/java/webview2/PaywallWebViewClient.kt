package webview2

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import de.shz.R

/**
 * Web view client of the puzzle tab: the pages stay in the tab, the progress view shows while a
 * page loads, and a failed main page shows the tab's error view.
 */
class PaywallWebViewClient(private val fragment: PendingDialogHelper) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        fragment.view?.findViewById<View>(R.id.progress_layout)?.visibility = View.VISIBLE
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        fragment.view?.findViewById<View>(R.id.progress_layout)?.visibility = View.GONE
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame) {
            val root = fragment.view ?: return
            root.findViewById<View>(R.id.progress_layout)?.visibility = View.GONE
            root.findViewById<View>(R.id.error_container)?.visibility = View.VISIBLE
            view.visibility = View.GONE
        }
    }
}
