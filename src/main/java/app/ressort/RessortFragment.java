/*
 * Shows one ressort's teaser list in a RecyclerView and connects it to a TeaserListPresenter.
 * onCreateView inflates the layout, builds a new presenter from the arguments written by
 * newInstance, and adds a scroll listener chosen by the parent fragment. onViewCreated then wires
 * the presenter to this fragment, registers its observers and local receivers, and starts the
 * load; onDestroyView removes those registrations. Loaded lists come back through showItems, which
 * callbacks such as ResultConsumer and RessortDataLoader call with an ArticleList. Teaser clicks
 * are debounced through the presenter's lastLoadTime.
 */
package app.ressort;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import article.ArticleList;

import app.base.BaseFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.api.model.story.StoryTeaser;
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import de.shz.R;

import app.dispatch3.CallbackDispatcher;


import items.AdItem;
import items.ArticleItem;
import items.ArticleTimeItem;
import items.SectionConfigItem;
import items.StoryTeaserGroup;

import java.util.stream.Stream;

import java.util.ArrayList;
import java.util.function.Predicate;

import app.livedata.SingleLiveEvent;

import locator.ComponentLocator;

import app.main.PropertyChangeDispatcher;
import app.navigation.MenuBottomHelper;

import app.article.pager.ActionObserver;
import app.article.pager.SwitchObserver2;

import app.resort.ResortPagerFragment;

import app.support.DeviceUtils;
import support.SpacingItemDecoration;

import app.main.viewmodel.MainViewModel;
import app.main.viewmodel.QuickMenuViewModel;

public class RessortFragment
extends BaseFragment
implements FavouriteRequestCall,
View.OnClickListener,
SwipeRefreshLayout.OnRefreshListener {
    public static final int NO_VALUE = 0;
    public BroadcastReceiver networkReceiver;
    public TeaserListPresenter presenter;
    public String ressortId;
    public String ressortTitle;
    public RecyclerView recyclerView;
    public String trackingScreenId;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set in onCreateView to the content fetcher of a ResortPagerFragment parent. The scroll
     * listener added there casts it to MainFragment.
     */
    public ContentFetcher view;
    public ArticleAdapter adapter;
    /**
     * Backing list that each showItems call creates anew; the grid span lookup reads items from it
     * by adapter position.
     */
    public ArrayList items;

    /**
     * True when the stored "imageSize_key" value is 0 (also the default when nothing is stored) or
     * 1; a value of 2 or any other gives false. Together with DeviceUtils.isTablet, it decides
     * between the two-column grid and a single column.
     */
    public static boolean usesSmallImages() {
        int intValue = App.instance.getApplicationComponent().getSharedPreferencesModule().getIntSynchronously("imageSize_key", 0);
        return intValue == 1 || intValue == 0;
    }

    /**
     * Puts all six values in the argument bundle under the keys that onCreate and onCreateView
     * read back, so a fragment recreated by the system gets the same ressort. It also removes the
     * ads cache entries for this ressort id, as onRefresh does on each pull.
     */
    public static RessortFragment newInstance(RessortState ressortState, String ressortId, String title, boolean scrollLocalbox, String trackingScreenId, String url) {
        RessortFragment ressortFragment = new RessortFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("RESSORT_TYPE", ressortState);
        bundle.putString("RESSORT_ID_BUNDLE_ID", ressortId);
        bundle.putString("RESSORT_TITLE", title);
        bundle.putString("RESSORT_TRACKING_SCREEN_BUNDLE_ID", trackingScreenId);
        bundle.putString("RESSORT_URL", url);
        bundle.putBoolean("RESSORT_SCROLL_LOCALBOX_BUNDLE_ID", scrollLocalbox);
        ressortFragment.setArguments(bundle);
        App.instance.applicationComponent.getDataModule().getAdsCache().removeRessortEntries(ressortId);
        return ressortFragment;
    }

    public final void showItems(ArticleList articleList) {
        // Each call builds a new list and a new adapter, so items from a previous list are
        // replaced, not merged.
        ArrayList list = items = new ArrayList<>();
        adapter = new ArticleAdapter(list, getContext(), this);
        // Tablets with small images get a two-column grid; all other cases get a single-column
        // linear list.
        if (DeviceUtils.isTablet() && usesSmallImages()) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 2);
            try {
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public final int getSpanSize(int position) {
                        RessortFragment ressortFragment = RessortFragment.this;
                        ArrayList list = ressortFragment.items;
                        if (list != null && !list.isEmpty()) {
                            // For items built by RessortDataLoader, the title field holds the size
                            // label "big" or "small".
                            String size = ((ArticleAdapter.AdapterItem) ressortFragment.items.get(position)).title;
                            String simpleName = ((ArticleAdapter.AdapterItem) ressortFragment.items.get(position))
                                    .getClass().getSimpleName();
                            // Types are compared by simple class name, so a subclass of
                            // ArticleItem counts as a different type.
                            if (!simpleName.equals(ArticleItem.class.getSimpleName())
                                    && !simpleName.equals(ArticleTimeItem.class.getSimpleName())
                                    && !simpleName.equals(AdItem.class.getSimpleName())) {
                                if (simpleName.equals(SectionConfigItem.class.getSimpleName()) && size != null && !size.equals("small")) {
                                    return 1;
                                }
                                return 2;
                            }
                            if (size != null && size.equals("small")) {
                                return 2;
                            }
                        }
                        return 1;
                    }
                });
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerView.setAdapter(adapter);
        items.addAll(articleList.articles);
        adapter.refresh();
        // A scrollPosition of 0 or more jumps to that adapter position. Otherwise a positive
        // scrollOffset scrolls down by that many pixels. A negative position with an offset of 0
        // or less leaves the list at its start.
        int scrollPosition = articleList.scrollPosition;
        if (scrollPosition >= 0) {
            recyclerView.getLayoutManager().scrollToPosition(scrollPosition);
        } else {
            int scrollOffset = articleList.scrollOffset;
            if (scrollOffset > 0) {
                recyclerView.scrollBy(0, scrollOffset);
            }
        }
    }

    @Override
    public final void onRefresh() {
        // Clears the ad cache entries for the ressort before the presenter reloads.
        if (ressortId != null) {
            App.instance.applicationComponent.getDataModule().getAdsCache().removeRessortEntries(ressortId);
        }
        presenter.refresh();
        // Tracks the page view after the refresh. For TICKER_BOTTOM_NAVI the name comes from the
        // MY_NEWS bottom menu entry. For HOME_BOTTOM_NAVI it comes from the entry with id
        // "ece_frontpage", found through MenuPredicate(0). For other states it is
        // trackingScreenId, and an empty id skips tracking. In both menu cases an entry must
        // match, since Optional.get throws NoSuchElementException when findFirst finds none.
        RessortState ressortState = (RessortState) getArguments().get("RESSORT_TYPE");
        Stream stream;
        Predicate predicate;
        String trackingName;
        if (ressortState == RessortState.TICKER_BOTTOM_NAVI) {
            stream = App.config.menuBottom.stream();
            predicate = menu -> MenuBottomHelper.find(App.config.menuBottom, MenuBottomHelper.Type.MY_NEWS) == menu;
            trackingName = ((MenuBottom) stream.filter(predicate).findFirst().get()).getTrackingName();
        } else if (ressortState != RessortState.HOME_BOTTOM_NAVI) {
            if (trackingScreenId.isEmpty()) {
                return;
            }
            trackingName = trackingScreenId;
        } else {
            stream = App.config.menuBottom.stream();
            predicate = new MenuPredicate(0);
            trackingName = ((MenuBottom) stream.filter(predicate).findFirst().get()).getTrackingName();
        }
        trackPage(trackingName, null);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Tablets with small images get 5 dp of spacing between grid cells.
        if (DeviceUtils.isTablet() && usesSmallImages()) {
            recyclerView.addItemDecoration(new SpacingItemDecoration(DeviceUtils.dpToPx(5.0F)));
        }
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public final void onGlobalLayout() {
                RessortFragment ressortFragment = RessortFragment.this;
                if ((RessortState) ressortFragment.getArguments().get("RESSORT_TYPE") == RessortState.HOME_BOTTOM_NAVI) {
                    int noValue = RessortFragment.NO_VALUE;
                    FragmentActivity activity = ressortFragment.getActivity();
                    if (activity != null) {
                        ((MainViewModel) ComponentLocator.get(activity, MainViewModel.class)).navigationEvents.setValue("");
                    }
                }
                ressortFragment.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public final void onClick(View view) {
        TeaserListPresenter presenter = this.presenter;
        view.getId();
        Object tag = view.getTag();
        // Ignore clicks that follow the previous one within a second
        if (SystemClock.elapsedRealtime() - presenter.lastLoadTime >= 1000L) {
            // The timestamp is updated before the tag is checked, so a tap on an unhandled view
            // still starts the one-second wait.
            presenter.lastLoadTime = SystemClock.elapsedRealtime();
            Article article;
            int articleId;
            String title;
            String subtitle;
            // ArticleItem and ArticleTimeItem both lead to showPush with the article id, title and
            // subtitle; ArticleTimeItem reads its title from title9.
            if (tag instanceof ArticleItem) {
                ArticleItem articleItem = (ArticleItem) tag;
                article = articleItem.article;
                articleId = article.articleId;
                title = articleItem.title;
                subtitle = articleItem.subtitle;
            } else {
                if (!(tag instanceof ArticleTimeItem)) {
                    // A carousel tap is tracked with the link of the story at the group's current
                    // index and then handled through a CallbackDispatcher. Carousel taps and all
                    // other tags return without calling showPush.
                    if (tag instanceof StoryTeaserGroup) {
                        StoryTeaserGroup storyTeaserGroup = (StoryTeaserGroup) tag;
                        StoryTeaser storyTeaser = storyTeaserGroup.stories.get(storyTeaserGroup.index);
                        ((BaseFragment) presenter.view).trackEvent("karussell_klick", "karussell", "klick", storyTeaser.link, "");
                        ((BaseFragment) presenter.view).observeAndHandle(new CallbackDispatcher(15, presenter, storyTeaserGroup));
                    }
                    return;
                }
                ArticleTimeItem articleTimeItem = (ArticleTimeItem) tag;
                article = articleTimeItem.article;
                articleId = article.articleId;
                title = articleTimeItem.title9;
                subtitle = articleTimeItem.subtitle;
            }
            presenter.showPush(articleId, title, subtitle, 0, article.froomle_request_id, article.froomle_user_group, article.froomle_version);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // On non-tablets this method does nothing. commitAllowingStateLoss lets both transactions
        // run even after the state has been saved, at the cost of their not being restored with
        // that state.
        if (DeviceUtils.isTablet()) {
            // Detach and re-attach the fragment so its views are rebuilt for the new configuration
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().detach(this).commitAllowingStateLoss();
            }
            super.onConfigurationChanged(configuration);
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().attach(this).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Reads the arguments written by newInstance. The image-size receiver reloads the list and is
     * unregistered in onDestroy, where its field is cleared.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ressortId = getArguments().getString("RESSORT_ID_BUNDLE_ID");
        ressortTitle = getArguments().getString("RESSORT_TITLE");
        trackingScreenId = getArguments().getString("RESSORT_TRACKING_SCREEN_BUNDLE_ID");
        BroadcastReceiver receiver = networkReceiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {
                RessortFragment.this.presenter.refresh();
            }
        };
        App.instance.registerLocalReceiver(receiver, new IntentFilter("actionImageSizeChanged"));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_ressort, group, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.ressort_recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // A new presenter is built each time the view is created. A missing ressort id or url
        // becomes an empty string. requireActivity is used for the view models, so the fragment
        // must be attached.
        presenter = new TeaserListPresenter(App.instance.getApplicationComponent().getThreadingModule(), com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase.create(App.instance),
                App.instance.getApplicationComponent().getDataModule().getSearchRepository(), App.instance.getApplicationComponent().getDataModule().getAudioRepository(),
                App.instance.getApplicationComponent().getSharedPreferencesModule(), App.instance.getApplicationComponent().getJsonModule(),
                getArguments().getString("RESSORT_ID_BUNDLE_ID", ""), getArguments().getString("RESSORT_URL", ""),
                (RessortState) getArguments().get("RESSORT_TYPE"),
                getArguments().getBoolean("RESSORT_SCROLL_LOCALBOX_BUNDLE_ID"),
                new ViewModelProvider(requireActivity()).get(MainViewModel.class), new ViewModelProvider(requireActivity()).get(QuickMenuViewModel.class),
                getViewLifecycleOwner(), recyclerView, requireActivity());
        // The scroll listener depends on the parent. A single ressort screen hides its feature
        // container. A ResortPagerFragment with a content fetcher hides the FAB container. Any
        // other parent gets no listener.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ui.ressort.RessortFragment) {
            recyclerView.addOnScrollListener(new FragmentScrollListener(parentFragment));
        } else if (parentFragment instanceof ResortPagerFragment && (this.view = ((ResortPagerFragment) parentFragment).contentFetcher) != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Acts only once the main fragment's FAB menu is ready. Scrolling down (dy >
                    // 0) sets the ressort FAB container to View.INVISIBLE, and any other dy sets
                    // View.VISIBLE.
                    super.onScrolled(recyclerView, dx, dy);
                    MainFragment mainFragment = (MainFragment) RessortFragment.this.view;
                    if (mainFragment.fabMenuReady) {
                        mainFragment.ressortFabContainer.setVisibility(dy > 0 ? 4 : 0);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public final void onDestroy() {
        // Clearing the field after unregistering means a repeated call finds null and unregisters
        // nothing.
        BroadcastReceiver receiver = networkReceiver;
        if (receiver != null) {
            App.instance.unregisterLocalReceiver(receiver);
            networkReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // Reverses what onViewCreated set up. It disposes the subscriptions, removes the property
        // change listener and both LiveData observers, and detaches the auth subscriptions. It
        // then unregisters both local receivers and nulls their fields. The next view gets a fresh
        // set in onViewCreated.
        TeaserListPresenter presenter = this.presenter;
        presenter.disposables.dispose();
        MainViewModel mainViewModel = presenter.itemClickHandler;
        mainViewModel.propertyChangeSupport.removePropertyChangeListener(presenter.propertyChangeDispatcher);
        ActionObserver sectionPager = presenter.actionObserver;
        mainViewModel.errorEvents.removeObserver(sectionPager);
        SwitchObserver2 sectionAdapter = presenter.switchObserver;
        mainViewModel.searchEvents.removeObserver(sectionAdapter);
        presenter.stateHandler.fabVisibleLive.removeObserver(null);
        presenter.authWrapper.disposeSubscriptions();
        PlaylistUpdateReceiver listener = presenter.listener;
        if (listener != null) {
            App.instance.unregisterLocalReceiver(listener);
            presenter.listener = null;
        }
        DispatchRequestCall callback = presenter.callback;
        if (callback != null) {
            App.instance.unregisterLocalReceiver(callback);
            presenter.callback = null;
        }
        super.onDestroyView();
    }

    /**
     * The refresh listener is attached only between onResume and onPause, so a pull while the
     * fragment is paused reaches no listener.
     */
    @Override
    public final void onPause() {
        super.onPause();
        swipeRefreshLayout.setOnRefreshListener(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Must run after onCreateView, which created the presenter. Setting presenter.view lets
        // callbacks such as ResultConsumer deliver lists; they skip delivery while it is null.
        super.onViewCreated(view, bundle);
        TeaserListPresenter presenter = this.presenter;
        presenter.view = this;
        // Each view needs a new CompositeDisposable, because onDestroyView disposes the old one,
        // and a disposed CompositeDisposable immediately disposes anything added to it.
        presenter.disposables = new io.reactivex.disposables.CompositeDisposable();
        MainViewModel mainViewModel = presenter.itemClickHandler;
        mainViewModel.propertyChangeSupport.addPropertyChangeListener(presenter.propertyChangeDispatcher = new PropertyChangeDispatcher(presenter, 2));
        ActionObserver sectionPager = presenter.actionObserver = new ActionObserver(presenter, 4);
        SingleLiveEvent errorEvents = mainViewModel.errorEvents;
        LifecycleOwner lifecycleOwner = presenter.lifecycle;
        // Both observers are bound to the presenter's lifecycle owner and are also removed
        // explicitly in onDestroyView.
        errorEvents.observe(lifecycleOwner, sectionPager);
        SwitchObserver2 sectionAdapter = presenter.switchObserver = new SwitchObserver2(presenter, 4);
        mainViewModel.searchEvents.observe(lifecycleOwner, sectionAdapter);
        presenter.authWrapper.attachView(this);
        String string2 = "RessortPresenter_Reload_Ressort_" + presenter.sectionId;
        // When useOneHitFeatureSynchronously returns true for a key such as
        // "RessortPresenter_Reload_Ressort_42" (section 42), the load uses CLOUD_ONLY; otherwise
        // it uses DEFAULT.
        presenter.load(presenter.sharedPreferences.useOneHitFeatureSynchronously(string2) ? DataSourceStrategy.CLOUD_ONLY : DataSourceStrategy.DEFAULT);
        PlaylistUpdateReceiver listener = presenter.listener = new PlaylistUpdateReceiver(this);
        // The two local receivers listen for "playlist_updated" and "remove_ad_and_reload_ressort"
        // and are unregistered in onDestroyView.
        App.instance.registerLocalReceiver(listener, new IntentFilter("playlist_updated"));
        DispatchRequestCall callback = presenter.callback = new DispatchRequestCall(presenter);
        App.instance.registerLocalReceiver(callback, new IntentFilter("remove_ad_and_reload_ressort"));
    }

}
