/*
 * Holds a WebviewFragment for the NestedWebView callback interface and adds no behaviour of its
 * own.
 */
package webview;

import com.fenrevia.noz_shz.presentation.lib.web.NestedWebView;

public final class NestedWebViewListener implements NestedWebView.Callback {
    public final WebviewFragment webViewFragment;

    public NestedWebViewListener(WebviewFragment webViewFragment) {
        this.webViewFragment = webViewFragment;
    }
}
