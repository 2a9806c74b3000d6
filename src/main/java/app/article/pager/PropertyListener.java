/*
 * Reacts to property-change events for one of three presenter types, chosen by the kind given at
 * construction. Kind 0 rebuilds the article pager after login, purchase or refresh events and
 * re-sends screen-view tracking for the current article. Kind 1 hands every event to the main
 * fragment presenter. Any other kind closes or notifies the paywall after purchase, purchase-error
 * or login events. Each branch that switches on the property name ignores names it does not list.
 */
package app.article.pager;

import com.google.android.material.snackbar.Snackbar;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;

public final class PropertyListener implements java.beans.PropertyChangeListener {
    public final mvp.Presenter target;
    public final int kind;

    @Override
    public final void propertyChange(java.beans.PropertyChangeEvent event) {
        int kind2 = this.kind;
        if (kind2 == 0) {
            ArticlePagerPresenter presenter = (ArticlePagerPresenter) this.target;
            presenter.getClass();
            java.lang.String propertyName = event.getPropertyName();
            propertyName.getClass();
            switch (propertyName) {
                case "pcsLoginPageClosedAction":
                case "pcsSubscriptionPurchasedAction":
                    ArticlePagerFragment fragment = (ArticlePagerFragment) presenter.view;
                    fragment.getClass();
                    try {
                        // Rebuilds all pager pages. A failure is only printed, so the tracking
                        // below still runs.
                        fragment.pagerAdapter.notifyDataSetChanged();
                    } catch (java.lang.Exception e) {
                        e.printStackTrace();
                    }
                    ArticlePagerPresenter presenter2 = ((ArticlePagerFragment) presenter.view).presenter;
                    if (presenter2 != null && app.di.UrlUtils.trackingEnabled) {
                        Article currentArticleSnow;
                        // The current article is null when currentIndex is -1, when the list is
                        // null or empty, or when get throws (for example on an index past the
                        // end). In those cases no tracking is sent.
                        if (presenter2.currentIndex != -1) {
                            java.util.ArrayList articles = presenter2.articles;
                            if (articles != null && !articles.isEmpty()) {
                                try {
                                    currentArticleSnow = (Article) presenter2.articles.get(presenter2.currentIndex);
                                } catch (java.lang.Exception e3) {
                                    e3.printStackTrace();
                                    currentArticleSnow = null;
                                }
                            } else {
                                currentArticleSnow = null;
                            }
                        } else {
                            currentArticleSnow = null;
                        }
                        if (currentArticleSnow != null) {
                            // Tracks the screen view, then a page view named articlePush for a
                            // pushed pager or article otherwise, and finally sets the shared
                            // shouldSkipEvents flag to false.
                            com.fenrevia.noz_shz.data.app.model.config.SnowPlow.trackScreenViewEvent(presenter2.disposables, currentArticleSnow, java.lang.Boolean.TRUE);
                            java.lang.String str = ((ArticlePagerFragment) presenter2.view).isPushed ? "articlePush" : "article";
                            com.fenrevia.noz_shz.App.instance.applicationComponent.getDataModule().getPushController().trackPageView(str);
                            com.fenrevia.noz_shz.data.app.model.config.SnowPlow.shouldSkipEvents = false;
                            return;
                        }
                        return;
                    }
                    return;
                // A refresh only rebuilds the pages, without tracking.
                case "pcsRefreshArticlePagerAction":
                    ArticlePagerFragment fragment2 = (ArticlePagerFragment) presenter.view;
                    fragment2.getClass();
                    try {
                        fragment2.pagerAdapter.notifyDataSetChanged();
                        return;
                    } catch (java.lang.Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                default:
                    return;
            }
        } else if (kind2 == 1) {
            ((app.main.MainFragmentPresenter) this.target).handleEvent(event);
        } else {
            paywall.PaywallPresenter paywallPresenter = (paywall.PaywallPresenter) this.target;
            paywallPresenter.getClass();
            java.lang.String propertyName2 = event.getPropertyName();
            propertyName2.getClass();
            switch (propertyName2) {
                case "pcsSubscriptionPurchasedAction":
                    java.lang.String str3 = (java.lang.String) event.getNewValue();
                    app.base.BaseFragment baseFragment = (app.base.BaseFragment) paywallPresenter.view;
                    baseFragment.getClass();
                    try {
                        // Shows a short Snackbar on the activity's content view, falling back to a
                        // toast if building or showing it throws; the paywall then closes either
                        // way.
                        Snackbar.make(baseFragment.getCurrentActivity().findViewById(android.R.id.content), "Abonnement aktiviert", -1).show();
                    } catch (java.lang.Exception e4) {
                        baseFragment.showToast("Abonnement aktiviert");
                    }
                    paywallPresenter.onCloseRequested();
                    return;
                case "pcsSubscriptionPurchasingErrorAction":
                    java.lang.String str4 = (java.lang.String) event.getNewValue();
                    ((app.base.BaseFragment) paywallPresenter.view).postToMainThread(str4);
                    return;
                case "pcsLoginPageClosedAction":
                    // closeFragmentOnLogin is checked first, so the new value is unboxed only when
                    // closing on login is enabled; the paywall closes only if that value is TRUE.
                    if (paywallPresenter.closeFragmentOnLogin && (java.lang.Boolean) event.getNewValue()) {
                        paywallPresenter.onCloseRequested();
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public PropertyListener(mvp.Presenter presenter, int i) {
        this.kind = i;
        this.target = presenter;
    }
}
