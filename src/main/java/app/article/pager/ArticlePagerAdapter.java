/*
 * Supplies the article pager's pages: each page id becomes either a paywall fragment from the
 * paywall checker or a WebviewFragment built from the id and the ressort config. getItem stores
 * each webview page in fragments so that refreshPage can reinitialise it later. setPrimaryItem
 * tracks the page on screen, updates the host's article FAB and reports paywall pages to the pager
 * listener. Because getItemPosition treats every page as gone, notifyDataSetChanged makes the
 * pager rebuild all pages through getItem.
 */
package app.article.pager;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.article.paywall.RessortConfig;
import app.article.presenter.ArticlePaywallPresenter;
import app.base.BaseFragment;
import app.contract.FabHost;
import app.contract.PageSource;
import app.contract.PagerListener;
import app.logging.Logger;
import app.pages.PaywallChecker;
import app.paywall.PaywallMonthpassFragment;
import consent.ConsentFlags;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;
import paywall.PaywallFragment;
import webview.WebviewFragment;

import java.util.HashMap;
import java.util.List;

public final class ArticlePagerAdapter extends FragmentStatePagerAdapter implements PageSource {


    /**
     * Starts at 0, so the first page becoming primary skips the FAB and paywall handling in
     * setPrimaryItem; only a later change of position runs it.
     */
    public int currentPosition;
    public Fragment currentFragment;
    /**
     * Webview fragments keyed by page position, written by getItem and read by refreshPage;
     * paywall pages are not stored here.
     */
    public final HashMap<Integer, Fragment> fragments;
    public final boolean hasSubscription;
    public final boolean isPush;
    public final boolean isSinglePage;
    public final PagerListener pagerListener;
    public final RessortConfig params;
    public final PaywallChecker fragmentFactory;
    public List<String> pageIds;
    public final boolean isPreview;
    public final FabHost fabHost;

    @Override
    public final int getCount() {
        // A null id list yields an empty pager.
        return pageIds == null ? 0 : pageIds.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return String.valueOf(position);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (currentFragment != object) {
            currentFragment = (Fragment) object;
        }
        if (position != currentPosition) {
            currentPosition = position;
            if (fabHost != null) {
                // Paywall pages always hide the FAB. Other pages show it only if it reports having
                // been shown to the user, then open or close its menu from the visibility the
                // presenter stored for this position; a missing entry counts as closed.
                boolean isPaywall = currentFragment instanceof PaywallFragment
                        || currentFragment instanceof PaywallMonthpassFragment;
                // The constructor accepts only an ArticlePagerFragment for fabHost, so this cast
                // holds for adapters built through it.
                ArticlePagerFragment host = (ArticlePagerFragment) fabHost;
                if (isPaywall) {
                    host.fabFeature.setVisibility(8);
                } else {
                    ArticleFabFeature fab = host.fabFeature;
                    fab.setVisibility(fab.getShownToUser() ? 0 : 8);
                    boolean pageVisible = Boolean.TRUE.equals(host.presenter.pageVisibility.get(position));
                    if (pageVisible) {
                        fab.animateMenu(true, true);
                    } else {
                        fab.animateMenu(false, true);
                    }
                }
            }
            if (currentFragment instanceof PaywallFragment) {
                // Fires on each change of position onto a PaywallFragment, not when the same page
                // is set primary again.
                pagerListener.onPaywallLoginClick();
            }
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public final Fragment getItem(int position) {
        String s = pageIds.get(position);

        // Use the paywall fragment if one applies to this page
        BaseFragment paywall = fragmentFactory.checkPaywall(s, position, params);
        if (paywall != null) return paywall;
        
        // Handle widget URLs
        if (params.widgetFlags != 0 && params.widgetPageId != null &&
                params.widgetPageId.contentEquals(s)) {
            // Bit 1 wins over bit 2, so flags 3 append the widget referrer, not the watch one.
            // Either parameter is added only when the page id equals the configured widget page.
            if ((params.widgetFlags & 1) != 0) {
                s = ConsentFlags.appendQueryParam(s, "r=android-widget");
            } else if ((params.widgetFlags & 2) != 0) {
                s = ConsentFlags.appendQueryParam(s, "r=android-watch");
            }
        }
        
        // The last flag is position == 0, so only the first page gets true.
        Bundle args = WebviewFragment.createArguments(s, params, hasSubscription,
                isPush, isSinglePage, isPreview, position == 0);

        Fragment fr = new WebviewFragment();
        fr.setArguments(args);
        fragments.put(position, fr);
        return fr;
    }

    public final void refreshPage(int position) {
        try {
            if (fragments.get(position) != null) {
                WebviewFragment F = (WebviewFragment) fragments.get(position);
                // An existing fragment is reinitialised only if it is not yet subscribed; either
                // way the method returns without retrying.
                if (F != null && !F.subscribed) F.initPresenter();

                return;
            }
            // The page fragment does not exist yet, try again later
            try {

                Handler handler = new Handler();
                // Reposts itself every 500 ms, with no limit, until getItem has stored a fragment
                // for this position.
                handler.postDelayed(() -> refreshPage(position), 500);

            } catch (Exception e) {
                Logger.logError(e);
            }

        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public ArticlePagerAdapter(
            FragmentManager fm,
            PagerListener pagerListener,
            RessortConfig params,
            ArticlePaywallPresenter fragmentFactory,
            boolean hasSubscription,
            boolean isPush,
            boolean isSinglePage,
            ArticlePagerFragment fabHost,
            boolean isPreview
    ) {
        super(fm);
        currentPosition = 0;
        fragments = new HashMap<>();
        this.pagerListener = pagerListener;
        this.params = params;
        this.fragmentFactory = fragmentFactory;
        this.hasSubscription = hasSubscription;
        this.isPush = isPush;
        this.isSinglePage = isSinglePage;
        this.fabHost = fabHost;
        this.isPreview = isPreview;
    }

}
