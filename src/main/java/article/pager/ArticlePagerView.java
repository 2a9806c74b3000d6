/*
 * View contract for the article pager; adds nothing to TrackingView.
 */
package article.pager;

import mvp.TrackingView;

public interface ArticlePagerView extends TrackingView {


}
