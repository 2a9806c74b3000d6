/*
 * Declares no members of its own; it only extends TrackingView.
 */
package app.article.pager;

import mvp.TrackingView;

public interface ArticleActions extends TrackingView {
}
