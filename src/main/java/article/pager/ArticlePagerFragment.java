/*
 * Fragment that pages through article URLs in a ViewPager under a header with title, back and
 * share buttons, all inside a swipe-back layout that fades as it is dragged. onCreate turns the
 * arguments into an ArticlePagerPresenter. onStart gives that presenter the view, fresh
 * subscription holders and a config subscription whose result builds the adapter in showPages.
 * onStop disposes all of these. The page-change and click listeners live only between onResume and
 * onPause. The presenter's currentPosition, written on each page change, drives the header counter
 * and the share target.
 */
package article.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.article.pager.ArticlePagerAdapter;
import app.base.BaseFragment;
import app.article.presenter.ArticlePaywallPresenter;
import app.main.viewmodel.MainViewModel;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.auth.AuthViewModel;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;
import com.fenrevia.noz_shz.presentation.lib.ui.SwipeBackLayout;
import com.fenrevia.noz_shz.presentation.lib.ui.FabQuickMenuViewModel;

import de.shz.R;

import java.util.ArrayList;
import java.util.List;

public class ArticlePagerFragment extends BaseFragment implements ArticlePagerView, ViewPager.OnPageChangeListener, View.OnClickListener, SwipeBackLayout.OnSwipeBackListener {

    public ViewPager articlePager;

    public ArticlePagerPresenter presenter;

    public boolean openWeb = false;

    public boolean openWebRessort;

    public boolean outbrainArticle;

    public View pagerHeader;
    public TextView headerTitle;
    public View headerButtonLeft;
    public View headerButtonShare;
    public SwipeBackLayout swipeBackLayout;

    public boolean isPushInboxMessages;

    public boolean isPushed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> urls = null;
        int selectedUrl = 0;

        Bundle args = getArguments();


        // getArguments() is dereferenced without a check, so the fragment needs arguments. ARG_URL
        // wins over ARG_URLS, and a single URL always starts at position 0.
        if (args.containsKey(ARG_URL)) {
            urls = new SingleUrlList(args);
        } else {
            // May be null when neither key is present; showPages then returns without building
            // pages.
            urls = getArguments().getStringArrayList(ARG_URLS);
            selectedUrl = getArguments().getInt(ARG_URLS_POSITION, 0);
        }

        if (args.containsKey(ARG_RESSORT_OPEN_WEB)) {
            openWebRessort = args.getBoolean(ARG_RESSORT_OPEN_WEB, false);
        } else {
            openWebRessort = false;
        }

        if (args.containsKey(ARG_RESSORT_OUTBRAIN_ARTICLE)) {
            outbrainArticle = args.getBoolean(ARG_RESSORT_OUTBRAIN_ARTICLE, false);
        } else {
            outbrainArticle = false;
        }

        isPushInboxMessages = getArguments().getBoolean(ARG_IS_PUSH_INBOX_MESSAGES, false);
        isPushed = getArguments().getBoolean(ARG_IS_PUSHED, false);
        // Activity-scoped, so the auth state is the one shared with the rest of the activity. The
        // paywall presenter built from it is attached in onStart and disposed in onStop.
        AuthViewModel authViewModel = new ViewModelProvider(requireActivity()).get(AuthViewModel.class);
        authTracker = new ArticlePaywallPresenter(authViewModel);

        openWeb = getArguments().getBoolean(ARG_OPEN_WEB, false);

        // Same activity-scoped instance that onPageSelected later fetches to post the selected
        // tab.
        MainViewModel authStatusHolder = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        ConfigResortUseCase configResortUseCase = ConfigResortUseCase.create(App.instance);
        // Result is not used; only the lookup itself is made.
        App.instance.getApplicationComponent().getSharedPreferencesModule();
        // Creates the fragment-scoped quick menu view model.
        new ViewModelProvider(this).get(FabQuickMenuViewModel.class);

        // Arguments map by position: explicit-no-browser fills isSharingAllowed, AMP story fills
        // hasBackgroundColor, isPushed fills isAmpStory, audio-widget fills isPushedFromInbox,
        // push-inbox fills isAudioWidgetPossible, openWeb fills openWebFlag and openWebRessort
        // fills outbrainFlag.
        presenter = new ArticlePagerPresenter(
                authStatusHolder,
                getArguments().getString(ARG_TITLE),
                urls,
                selectedUrl,
                getArguments().getBoolean(ARG_EXPLICIT_NO_BROWSER, false),
                getArguments().getBoolean(ARG_IS_AMP_STORY, false),
                isPushed,
                getArguments().getBoolean(ARG_AUDIO_WIDGET_POSSIBLE, false),
                configResortUseCase,
                isPushInboxMessages,
                openWeb,
                openWebRessort
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_article_pager, container, false);
        articlePager = root.findViewById(R.id.article_viewpager);
        pagerHeader = root.findViewById(R.id.pager_header);
        headerTitle = root.findViewById(R.id.header_title);
        headerButtonLeft = root.findViewById(R.id.header_button_left);
        headerButtonShare = root.findViewById(R.id.header_button_share);

        // Shown by default and hidden below only when the sharing argument is present and false; a
        // missing key counts as true.
        headerButtonShare.setVisibility(View.VISIBLE);

        swipeBackLayout = root.findViewById(R.id.swipeBackLayout);
        // The drag starts at the top edge. Progress reports go to onSwipeProgress, which fades the
        // layout.
        swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.TOP);
        swipeBackLayout.setOnSwipeBackListener(this);
        swipeBackLayout.setShouldEndActivity(false);

        Bundle args = getArguments();
        if (args != null && !args.getBoolean(ARG_IS_SHARING_ALLOWED, true)) {
            headerButtonShare.setVisibility(View.GONE);
        }
        String title = null;

        if (args != null) {
            title = args.getString(ARG_TITLE, null);
        }

        // Without a title the whole header goes, including the back and share buttons.
        if (title != null) {
            headerTitle.setText(title);
        } else {
            pagerHeader.setVisibility(View.GONE);
        }

        // Set from the AMP story argument. It gives a black container and a pager whose height is
        // derived from its width.
        if (presenter.hasBackgroundColor) {
            root.findViewById(R.id.article_viewpager_and_header_container).setBackgroundColor(getResources().getColor(R.color.black));
            if (articlePager.getLayoutParams() instanceof ViewGroup.LayoutParams) {
                // The cast needs the pager's parent to be a ConstraintLayout.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) articlePager.getLayoutParams();
                // Ratio width:height 9:16 with the height computed, so a 900 px wide pager becomes
                // 1600 px tall.
                layoutParams.dimensionRatio = "H,9:16";
                articlePager.setLayoutParams(layoutParams);
            }
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        // Sent every time the view is destroyed, before the superclass tears it down.
        Intent intent = new Intent("article_activity_closed");
        App.instance.sendLocalBroadcast(intent);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Removes exactly what onResume adds, so each resume leaves one registration of each
        // listener.
        articlePager.removeOnPageChangeListener(this);

        headerButtonShare.setOnClickListener(null);
        headerButtonLeft.setOnClickListener(null);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        articlePager.addOnPageChangeListener(this);

        headerButtonShare.setOnClickListener(this);
        headerButtonLeft.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paywall tracking is attached before the presenter is wired, and detached in onStop.
        authTracker.attachView(this);
        ArticlePagerPresenter presenter = this.presenter;
        // The view must be set before the subscription, since showPages and the presenter's click
        // handling reach the fragment through presenter.view.
        presenter.view = this;
        // Created anew on every start because onStop disposes the previous ones, and a disposed
        // holder cannot be reused.
        presenter.disposables = new io.reactivex.disposables.CompositeDisposable();
        presenter.subscribeComponent = new SubscribeComponent();
        // Holds the audio-widget argument, because of how the constructor maps its arguments.
        // onStop sends the matching FALSE.
        if (presenter.isPushedFromInbox) {
            presenter.authStatusHolder.notifyAudioPlayerWidgetDirect(Boolean.TRUE);
        }
        // Every config emission rebuilds the adapter in showPages.
        presenter.subscribeComponent.subscribeT(presenter.configResortUseCase.getConfig(), this::showPages);
    }

    @Override
    public void onStop() {
        ArticlePagerPresenter presenter = this.presenter;
        boolean audioWidgetPossible = presenter.isPushedFromInbox;
        MainViewModel authStatusHolder = presenter.authStatusHolder;
        if (audioWidgetPossible) {
            authStatusHolder.notifyAudioPlayerWidgetDirect(Boolean.FALSE);
        }
        // With old and new values both null, PropertyChangeSupport still delivers the event, so
        // listeners get a plain refresh signal on each stop.
        authStatusHolder.propertyChangeSupport.firePropertyChange("pcsRefreshRessortpagerAction", null, null);
        // Both holders are disposed here, and onStart replaces them with new ones.
        presenter.subscribeComponent.dispose();
        presenter.disposables.dispose();
        authTracker.disposeSubscriptions();

        super.onStop();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ArticlePagerPresenter presenter = this.presenter;
        // Read later by the share button, so sharing always targets the page shown last.
        presenter.currentPosition = position;
        timber.log.Timber.d("currentPagerPosition: %s", position);


        // Gated by the push-inbox argument, which fills isAudioWidgetPossible. Position 2 of 5
        // URLs shows "3 von 5".
        if (presenter.isAudioWidgetPossible && presenter.urls.size() > 1) {
            ((ArticlePagerFragment) presenter.view).headerTitle.setText((presenter.currentPosition + 1) + " von " + presenter.urls.size());
        }

        // Cleared on every page change, so what the swipe layout stored for the page left behind
        // is not reused.
        swipeBackLayout.targetView = null;
        swipeBackLayout.scrollChild = null;
        if (isPushInboxMessages) {
            // postValue hands the index to the activity's MainViewModel asynchronously, only for
            // push inbox messages.
            new ViewModelProvider(requireActivity()).get(MainViewModel.class).selectedTabIndex.postValue(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        ArticlePagerPresenter presenter = this.presenter;
        int id = view.getId();
        view.getTag();
        // presenter.view is this fragment, so the back button closes it through BaseFragment.
        if (id == R.id.header_button_left) {
            ((BaseFragment) presenter.view).close();
        } else if (id == R.id.header_button_share) {
            int position = presenter.currentPosition;
            // currentPosition starts at 0 and takes values only from onPageSelected, so this holds
            // once the presenter exists.
            if (position >= 0) {
                String title = presenter.title;
                List<String> urls = presenter.urls;
                timber.log.Timber.d("share title:%s, url:%s", title, urls.get(position));
                // The shared title is the one pager title from the arguments, paired with the URL
                // of the current page.
                String url = urls.get(presenter.currentPosition);
                BaseActivity activity = (BaseActivity) ((ArticlePagerFragment) presenter.view).getActivity();
                // A fragment that is not attached has no activity, and then nothing is shared.
                if (activity != null) {
                    activity.shareText(title, url);
                }
            }
        }
    }

    @Override
    public void onSwipeProgress(float progress) {
        // Fades as the drag proceeds: progress 0.25 gives alpha 0.75, and full progress makes it
        // invisible.
        swipeBackLayout.setAlpha(1.0f - progress);
    }

    public static final class SingleUrlList extends ArrayList<String> {
        /**
         * Wraps the single ARG_URL value into a one-element list, so the rest of the code handles
         * one URL and many the same way.
         */
        public SingleUrlList(Bundle bundleWithUrl) {
            String singleUrl = bundleWithUrl.getString(ARG_URL);
            add(singleUrl);
        }
    }

    public static final String ARG_URL = "arg_url";
    public static final String ARG_URLS = "arg_urls";
    public static final String ARG_URLS_POSITION = "arg_urls_position";
    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_EXPLICIT_NO_BROWSER = "arg_explicit_no_browser";
    public static final String ARG_IS_AMP_STORY = "arg_is_amp_story";
    public static final String ARG_IS_PUSHED = "arg_is_pushed";
    public static final String ARG_AUDIO_WIDGET_POSSIBLE = "arg_audio_widget_possible";
    public static final String ARG_IS_PUSH_INBOX_MESSAGES = "arg_is_push_inbox_messages";
    public static final String ARG_IS_SHARING_ALLOWED = "arg_is_sharing_allowed";
    public static final String ARG_OPEN_WEB = "arg_open_web";
    public static final String ARG_RESSORT_OPEN_WEB = "arg_ressort_open_web";
    public static final String ARG_RESSORT_OUTBRAIN_ARTICLE = "arg_ressort_outbrain_article";


    /**
     * Built anew in showPages each time a config arrives.
     */
    public ArticlePagerAdapter articleViewModel;

    /**
     * Shows the urls as pages once the config is there, starting at the selected one. Paid pages
     * get the paywall page in their place (ArticlePaywallPresenter.checkPaywall).
     */
    public final void showPages(com.fenrevia.noz_shz.data.app.model.config.Config config) {
        ArticlePagerPresenter presenter = this.presenter;
        // Config can arrive after the fragment leaves its host, and a null URL list means there is
        // nothing to page.
        if (!isAdded() || presenter.urls == null) {
            return;
        }
        app.article.paywall.RessortConfig ressortConfig = new app.article.paywall.RessortConfig(presenter.urls,
                presenter.initialPosition, app.article.pager.ArticlePagerPresenter.getArticleSwipeTooltip(config), config,
                presenter.urls.size(), null, null, false, null);
        // isSharingAllowed holds the explicit-no-browser argument, so that value reaches the
        // config unchanged.
        ressortConfig.explicitNoBrowser = presenter.isSharingAllowed;
        ressortConfig.isAmpStory = presenter.isAmpStory;
        ressortConfig.isPushed = isPushed;
        // Read once per config emission, so a subscription change takes effect at the next
        // rebuild.
        boolean hasSubscription = App.instance.getApplicationComponent().getBillingHelper().isUserSubscriber();
        articleViewModel = new ArticlePagerAdapter(getChildFragmentManager(), presenter, ressortConfig, authTracker,
                hasSubscription, isPushed, presenter.urls.size() == 1, null, false);
        articleViewModel.pageIds = presenter.urls;
        articlePager.setAdapter(articleViewModel);
        // Jumps to the selected URL without animation.
        articlePager.setCurrentItem(presenter.initialPosition, false);
    }
    public ArticlePaywallPresenter authTracker;
}
