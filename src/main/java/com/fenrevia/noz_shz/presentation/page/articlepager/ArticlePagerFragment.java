/*
 * Reads the opening arguments in onCreate, builds the paywall presenter and an
 * ArticlePagerPresenter from application-wide modules and activity-scoped view models, and
 * inflates the pager screen in onCreateView. Both presenters are attached in onViewCreated.
 * showRessortConfig takes a loaded RessortConfig, creates the ArticlePagerAdapter and moves to the
 * start page. Page changes run through onPageSelected to the adapter and the presenter, and the
 * back and share buttons go through onClick. onDestroyView disposes subscriptions, removes
 * listeners and sends a local broadcast.
 */
package com.fenrevia.noz_shz.presentation.page.articlepager;

import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.article.pager.ArticleActions;
import app.article.pager.ArticlePagerAdapter;
import app.article.pager.ArticlePagerPresenter;
import app.article.pager.SwitchObserver;
import app.article.pager.UiChangeObserver;
import app.article.paywall.RessortConfig;
import app.article.presenter.ArticlePaywallPresenter;
import app.base.BaseFragment;
import app.contract.FabHost;
import app.di.UrlUtils;
import app.main.viewmodel.MainViewModel;
import app.main.viewmodel.QuickMenuViewModel;
import app.navigation.NavigationViewModel;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.auth.AuthViewModel;
import com.fenrevia.noz_shz.component.ApplicationComponent;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.lib.ui.FabQuickMenuViewModel;

import de.shz.R;

/**
 * Pages through the articles of the list an article was opened from (or through the urls of a
 * push or deep link), one web page per article; paid articles get the paywall page in their place.
 * Opened with the "pcsOpenArticlePagerAction" bundle: either the article id with the id and url of
 * its list, or the article url with the urls to page through.
 */
public class ArticlePagerFragment extends BaseFragment implements ArticleActions, FabHost,
        ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    public static final String ARG_ARTICLE_ID = "arg_article_id";
    /** Id of the list (page) the article was opened from, e.g. "ece_frontpage" or "ticker". */
    public static final String ARG_RESSORT_ID = "arg_ressort_id";
    /** Url of that list; "suche" for the search list. */
    public static final String ARG_RESSORT_URL = "arg_ressort_url";
    /**
     * Url of a single opened article; it becomes the only page when ARG_ARTICLE_URLS is absent,
     * and the list url when no ressort id is given.
     */
    public static final String ARG_ARTICLE_URL = "arg_article_url";
    public static final String ARG_ARTICLE_URLS = "arg_article_urls";
    public static final String ARG_IS_PUSHED = "arg_is_pushed";
    public static final String ARG_IS_DEEPLINK = "arg_is_deeplink";

    public ArticlePagerPresenter presenter;
    public ArticlePaywallPresenter paywallPresenter;
    public ArticlePagerAdapter pagerAdapter;
    /**
     * Null until showRessortConfig has run; sharing and the swipe hint check for that.
     */
    public RessortConfig ressortConfig;

    public LockableViewPager pager;
    public View controlsLayout;
    public TextView pageCounterView;
    public View paywallView;
    public ArticleFabFeature fabFeature;
    public View overlay;

    public boolean isPushed;
    public boolean isDeeplink;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments are read as an empty bundle, so every key falls back to its default:
        // article id 0, null strings and false flags.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int articleId = args.getInt(ARG_ARTICLE_ID, 0);
        String ressortId = args.getString(ARG_RESSORT_ID);
        String ressortUrl = args.getString(ARG_RESSORT_URL);
        isPushed = args.getBoolean(ARG_IS_PUSHED, false);
        isDeeplink = args.getBoolean(ARG_IS_DEEPLINK, false);

        // An article opened by its url pages through the given urls (or just its own).
        ArrayList<String> urls = args.getStringArrayList(ARG_ARTICLE_URLS);
        String articleUrl = args.getString(ARG_ARTICLE_URL);
        if (urls == null && articleUrl != null) {
            urls = new ArrayList<>();
            urls.add(articleUrl);
        }
        // The page urls also serve as article ids; this is a separate copy, and it is null when
        // the screen was opened from a list.
        ArrayList<String> articleIds = urls != null ? new ArrayList<>(urls) : null;

        ViewModelProvider activityModels = new ViewModelProvider(requireActivity());
        AuthViewModel authViewModel = activityModels.get(AuthViewModel.class);
        paywallPresenter = new ArticlePaywallPresenter(authViewModel);

        ApplicationComponent component = App.instance.getApplicationComponent();
        // The ressort url falls back to the article url when no ressort id was passed, so an
        // opening by push or deep link still hands a url to the presenter. The page count is the
        // number of urls, or 0 when opened from a list.
        presenter = new ArticlePagerPresenter(
                component.getThreadingModule(),
                component.getDataModule().getConfigResortUseCase(),
                component.getDataModule().getSearchRepository(),
                component.getSharedPreferencesModule(),
                articleId,
                ressortId,
                ressortId == null ? articleUrl : ressortUrl,
                null,
                articleIds,
                UrlUtils.PAYWALL_ENABLED,
                urls != null ? urls.size() : 0,
                this,
                activityModels.get(NavigationViewModel.class),
                activityModels.get(MainViewModel.class),
                new ViewModelProvider(this).get(FabQuickMenuViewModel.class),
                activityModels.get(QuickMenuViewModel.class),
                articleId);
        // Starts at -1, an index no page has, until a page is selected.
        presenter.currentIndex = -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_article_id_pager, container, false);
        pager = root.findViewById(R.id.article_id_viewpager);
        controlsLayout = root.findViewById(R.id.article_pager_controls);
        pageCounterView = root.findViewById(R.id.article_pager_counter);
        paywallView = root.findViewById(R.id.article_pager_paywall);
        fabFeature = root.findViewById(R.id.article_pager_fab_feature);
        overlay = root.findViewById(R.id.article_pager_overlay);
        root.findViewById(R.id.article_pager_back).setOnClickListener(this);
        root.findViewById(R.id.article_pager_share).setOnClickListener(this);
        // The fragment listens to its own pager's page changes; the listener is removed again in
        // onDestroyView.
        pager.addOnPageChangeListener(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        paywallPresenter.attachView(this);
        // The FAB feature reports whether its menu is open for the current page, and asks for a
        // quick menu reload.
        fabFeature.getStickyButtonState().observe(getViewLifecycleOwner(), new SwitchObserver(this, 0));
        fabFeature.getStickyQuickMenuRefresh().observe(getViewLifecycleOwner(), new UiChangeObserver(this, 0));
        // The pager presenter is attached after the FAB observers are registered.
        presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        // Both are checked for null, since the presenter may not have created them yet when the
        // view is destroyed.
        if (presenter.disposables != null) {
            presenter.disposables.dispose();
        }
        if (presenter.settingsObserver != null) {
            presenter.settingsViewModel.propertyChangeSupport.removePropertyChangeListener(presenter.settingsObserver);
        }
        paywallPresenter.disposeSubscriptions();
        pager.removeOnPageChangeListener(this);
        // The lists reload on it, so the articles read here show as read.
        App.instance.sendLocalBroadcast(new Intent("article_activity_closed"));
        super.onDestroyView();
    }

    /**
     * Shows the pages of the loaded list, starting at the opened article.
     */
    public final void showRessortConfig(RessortConfig config) {
        // A config that arrives after the fragment was detached or its view destroyed is ignored.
        if (!isAdded() || getView() == null) {
            return;
        }
        ressortConfig = config;
        config.isPushed = isPushed;
        // Subscription state is read once, when the adapter is built; a later change takes effect
        // only through a new adapter.
        boolean hasSubscription = App.instance.getApplicationComponent().getBillingHelper().isUserSubscriber();
        List<String> urls = config.urls;
        pagerAdapter = new ArticlePagerAdapter(getChildFragmentManager(), presenter, config, paywallPresenter,
                hasSubscription, isPushed, urls != null && urls.size() == 1, this, false);
        pagerAdapter.pageIds = urls;
        pager.setAdapter(pagerAdapter);
        // Clamps the start into the valid pages: with 5 pages, 7 becomes 4 and -2 becomes 0; with
        // no pages, min(start, -1) is raised to 0.
        int start = Math.max(0, Math.min(config.startIndex, pagerAdapter.getCount() - 1));
        // setCurrentItem reports a new page, but not the page it is already on.
        if (pager.getCurrentItem() != start) {
            pager.setCurrentItem(start, false);
        } else if (presenter.articles != null && start < presenter.articles.size()) {
            presenter.onPageSelected(start);
        } else {
            pageCounterView.setText((start + 1) + " von " + Math.max(1, pagerAdapter.getCount()));
        }
    }

    /**
     * Shows the config's swipe hint once the pager has been opened.
     */
    public final void showSwipeTooltip() {
        RessortConfig config = ressortConfig;
        // The hint appears only when there is a page to swipe to, i.e. more than one page, and
        // only when the hint text is not empty.
        if (isAdded() && config != null && config.articleSwipeTooltip != null && !config.articleSwipeTooltip.isEmpty()
                && pagerAdapter != null && pagerAdapter.getCount() > 1) {
            showToast(config.articleSwipeTooltip);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages other than the first start loading when they are selected.
        if (pagerAdapter != null) {
            pagerAdapter.refreshPage(position);
        }
        // Positions beyond the loaded article list, as in url paging, only update the index and
        // the counter here; e.g. position 2 of 5 pages shows "3 von 5".
        if (presenter.articles != null && position < presenter.articles.size()) {
            presenter.onPageSelected(position);
        } else {
            presenter.currentIndex = position;
            if (pagerAdapter != null) {
                pageCounterView.setText((position + 1) + " von " + Math.max(1, pagerAdapter.getCount()));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.article_pager_back) {
            close();
        } else if (id == R.id.article_pager_share) {
            // Shares the article's share link, or its AMP link when that is missing; without an
            // article at this position the page url is shared with an empty title. Nothing is
            // shared when no url is found or the activity is not a BaseActivity.
            int position = pager.getCurrentItem();
            String title = "";
            String url = null;
            List<Article> articles = presenter.articles;
            if (articles != null && position < articles.size()) {
                Article article = articles.get(position);
                title = article.title != null ? article.title : "";
                url = article.shareLink != null ? article.shareLink : article.ampLink;
            } else if (ressortConfig != null && ressortConfig.urls != null && position < ressortConfig.urls.size()) {
                url = ressortConfig.urls.get(position);
            }
            if (url != null && getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).shareText(title, url);
            }
        }
    }

    /**
     * The pager of the article pages; paging by swipe can be switched off (while a page shows
     * something full screen).
     */
    public static class LockableViewPager extends ViewPager {
        /**
         * When false, swiping and interception both stop, so touches go to the page content.
         */
        public boolean pagingEnabled = true;

        public LockableViewPager(Context context) {
            super(context);
        }

        public LockableViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Short-circuits: with paging off, the ViewPager never sees the event and it is
            // reported as not handled.
            return pagingEnabled && super.onTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return pagingEnabled && super.onInterceptTouchEvent(ev);
        }
    }
}
