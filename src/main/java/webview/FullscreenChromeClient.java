/*
 * Chrome client for the article web view that hides the parent article pager's overlay while the
 * page shows a custom view and brings it back when that view closes. Each callback runs the
 * inherited handling first and only then touches the overlay. The constructor fills the inherited
 * view, web view and context fields that this handling works with. Console output from the page is
 * swallowed.
 */
package webview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import chrome.VideoChromeClient;
import app.logging.Logger;

import com.fenrevia.noz_shz.presentation.lib.web.VideoEnabledWebView;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;

public final class FullscreenChromeClient extends VideoChromeClient {
    public final WebviewFragment fragment;

    public FullscreenChromeClient(WebviewFragment fragment, View view, ViewGroup videoLayout, VideoEnabledWebView webView, Context context) {
        super(0);
        this.fragment = fragment;
        this.nonVideoView = view;
        this.videoView = videoLayout;
        // No loading view is supplied, and the client starts out of video fullscreen.
        loadingView = null;
        this.webView = webView;
        videoFullscreen = false;
        this.context = context;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true reports each console message as handled, so the WebView's default console
        // handling is not used for this page.
        return true;
    }

    @Override
    public final void onHideCustomView() {
        super.onHideCustomView();
        // Visibility 0 is View.VISIBLE, so the pager overlay returns once the custom view is gone.
        // A parent that is missing or is not an ArticlePagerFragment ends in the catch and is only
        // logged.
        try {
            ((ArticlePagerFragment) this.fragment.getParentFragment()).overlay.setVisibility(0);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
        // Visibility 8 is View.GONE, so the overlay takes no space while the custom view is shown.
        // Casting or lookup failures are only logged.
        try {
            ((ArticlePagerFragment) this.fragment.getParentFragment()).overlay.setVisibility(8);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}
