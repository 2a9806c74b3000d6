package webview;

import mvp.TrackingView;

/**
 * The view an ArticleViewModel shows its article page in (WebviewFragment).
 */
public interface ArticleRenderer extends TrackingView {
}
