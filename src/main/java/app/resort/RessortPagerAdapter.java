/*
 * Feeds the ressort pager one fragment per ContentItem: a swipeable web fragment for WEBVIEW items
 * and a RessortFragment for all others. When the pager settles on a page with a new tracking id,
 * setPrimaryItem logs navigation, flushes cached impressions for that page and sends a page-visit
 * event when consent is given. It also pushes the page id into the quick menu once the config
 * arrives and, while the presenter is resumed, schedules the presenter's delayed task. The
 * presenter supplies the config source, disposables, threading and the view, which must be a
 * ResortPagerFragment.
 */
package app.resort;

import app.article.paywall.ContentItem;
import app.base.BaseFragment;
import androidx.lifecycle.ViewModelProvider;
import app.core.ErrorHandler;
import app.main.viewmodel.MainViewModel;
import app.main.viewmodel.QuickMenuViewModel;
import app.main.viewmodel.RessortPropagator;
import app.ressort.RessortFragment;
import app.ressort.RessortState;
import io.reactivex.Observable;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import app.support.AppUtils;
import app.support.ArticleReadStatus;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenrevia.noz_shz.froomle.FroomePageType;
import com.fenrevia.noz_shz.froomle.FroomleService;
import com.fenrevia.noz_shz.froomle.ImpressionEvent;
import com.fenrevia.noz_shz.presentation.lib.ui.parallax.ParallaxViewHolder;

import java.util.List;

import webview.SwipeWebFragment;
import webview.WebviewFragment;

public final class RessortPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Static, so it is shared by all adapter instances. It follows the last RessortFragment made
     * primary, even when that fragment's tracking id did not change.
     */
    public static String currentPageId = "";
    public Fragment currentFragment;
    /**
     * Last tracking id acted on; setPrimaryItem compares against it so that repeated calls for the
     * same page do nothing.
     */
    public String currentTrackingName;
    /**
     * Null means an empty pager; getPageTitle and getItem expect it to be set whenever the count
     * is above zero.
     */
    public List<ContentItem> items;
    public final RessortPresenter presenter;

    public RessortPagerAdapter(FragmentManager fm, RessortPresenter presenter2) {
        super(fm);
        this.presenter = presenter2;
    }

    @Override
    public final int getCount() {
        List<ContentItem> list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so every page fragment is dropped and rebuilt after
        // notifyDataSetChanged, for example when items is replaced.
        return -2;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return this.items.get(position).title;
    }

    @Override
    public final Fragment getItem(int position) {
        ContentItem item = this.items.get(position);
        RessortState type = item.type;
        if (type == RessortState.WEBVIEW) {
            // The web item carries its own config and the ressort's openWeb flag into the fragment
            // arguments.
            Bundle bundle = WebviewFragment.createArguments(item.url, item.config, item.ressort.openWeb, false, false, true, true);
            Fragment fragment = new SwipeWebFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
        return RessortFragment.newInstance(type, item.ressortId, item.title, item.hasSmallImages, item.trackingName, item.url);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (this.currentFragment != object) {
            this.currentFragment = (Fragment) object;
        }
        // The pager calls this repeatedly for the same page, so the work below runs only when the
        // tracking id is non-null and differs from currentTrackingName. Example: moving from
        // "Politik" to "Sport" runs it once, and later calls for "Sport" skip it.
        if (this.currentFragment instanceof RessortFragment) {
            RessortFragment fragment = (RessortFragment) this.currentFragment;
            currentPageId = fragment.ressortId;
            if (!(fragment.trackingScreenId == null || (this.currentTrackingName != null && this.currentTrackingName.contentEquals(fragment.trackingScreenId)))) {
                this.currentTrackingName = fragment.trackingScreenId;
                trackNavigation();
                flushImpressions(fragment.ressortId);
                if (AppUtils.isFroomleConsentGiven()) {
                    FroomleService.INSTANCE.sendPageVisitEvent(FroomePageType.HOME);
                }
                String ressortId = fragment.ressortId;
                QuickMenuViewModel navigationStore = this.presenter.navigationStore;
                if (ressortId != null) {
                    // The navigation store gets the page id only after the config is fetched on
                    // the IO scheduler and delivered on the main one. The subscription joins the
                    // presenter's disposables, so it ends with them.
                    Observable<Config> config = this.presenter.configResortUseCase.getConfig();
                    RessortPropagator observer = new RessortPropagator(ressortId, navigationStore, false);
                    this.presenter.disposables.add(config.subscribeOn(this.presenter.threading.getIoScheduler()).observeOn(this.presenter.threading.getMainScheduler()).subscribe(observer, new ErrorHandler(0)));
                }
                String trackingName = this.currentTrackingName;
                String pageId = fragment.ressortId;
                // While the presenter is paused, the selection is not recorded and no delayed task
                // is scheduled.
                if (this.presenter.isResumed) {
                    this.presenter.selectedTrackingName = trackingName;
                    // the local ressort is shown under the id of the chosen region
                    if (pageId != null && pageId.contentEquals("lokales")) {
                        pageId = ArticleReadStatus.getLocalEditionId();
                    }
                    this.presenter.scheduleTooltip(trackingName, pageId);
                }
            }
        } else if (this.currentFragment instanceof WebviewFragment) {
            // Same steps as the RessortFragment branch, keyed on the web fragment's ressort
            // tracking id and id; currentPageId is not updated here.
            WebviewFragment fragment2 = (WebviewFragment) this.currentFragment;
            if (!(fragment2.ressortTrackingScreenId == null || (this.currentTrackingName != null && this.currentTrackingName.contentEquals(fragment2.ressortTrackingScreenId)))) {
                this.currentTrackingName = fragment2.ressortTrackingScreenId;
                trackNavigation();
                flushImpressions(fragment2.ressortId);
                if (AppUtils.isFroomleConsentGiven()) {
                    FroomleService.INSTANCE.sendPageVisitEvent(FroomePageType.HOME);
                }
                String ressortId = fragment2.ressortId;
                QuickMenuViewModel navigationStore = this.presenter.navigationStore;
                if (ressortId != null) {
                    Observable<Config> config = this.presenter.configResortUseCase.getConfig();
                    RessortPropagator observer = new RessortPropagator(ressortId, navigationStore, false);
                    this.presenter.disposables.add(config.subscribeOn(this.presenter.threading.getIoScheduler()).observeOn(this.presenter.threading.getMainScheduler()).subscribe(observer, new ErrorHandler(0)));
                }
                String trackingName = this.currentTrackingName;
                String pageId = fragment2.ressortId;
                if (this.presenter.isResumed) {
                    this.presenter.selectedTrackingName = trackingName;
                    if (pageId != null && pageId.contentEquals("lokales")) {
                        pageId = ArticleReadStatus.getLocalEditionId();
                    }
                    this.presenter.scheduleTooltip(trackingName, pageId);
                }
            }
        }
        // The base class must still run so that it updates the visible fragment's menu and
        // user-visible state.
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Publishes the tracking name as MainViewModel's current ressort at activity scope, then logs
     * a "navigation" analytics event. The view must be attached to an activity, because
     * requireActivity throws otherwise.
     */
    public final void trackNavigation() {
        String name = this.currentTrackingName;
        new ViewModelProvider(((ResortPagerFragment) this.presenter.view).requireActivity()).get(MainViewModel.class).currentRessort.setValue(name);
        Bundle bundle = AppUtils.createBundle(new String[]{"navigation_bar", "main_navigation", "navigation_item", name, "event_category", "navigation", "event_action", "main_navigation", "event_label", name});
        ((BaseFragment) this.presenter.view).logEvent("navigation", bundle);
    }

    /**
     * Sends and discards the impressions cached for a page id. For a null or empty id, or without
     * consent, nothing happens and the cache entry stays. Otherwise each event is sent, the list
     * is cleared and the key is removed, so those impressions are not sent again from this cache.
     */
    public static void flushImpressions(String id) {
        List<ImpressionEvent> impressions;
        if (!(id == null || id.isEmpty()) && AppUtils.isFroomleConsentGiven()) {
            if (!(id == null || id.isEmpty()) && ParallaxViewHolder.impressionCache.containsKey(id)) {
                impressions = ParallaxViewHolder.impressionCache.get(id);
                if (impressions != null) {
                    for (ImpressionEvent event : impressions) {
                        FroomleService.INSTANCE.sendImpressionEvent(event);
                    }
                    impressions.clear();
                }
                ParallaxViewHolder.impressionCache.remove(id);
            }
        }
    }
}
