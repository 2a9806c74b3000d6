/*
 * Hosts an article page in a web view and connects it to the app's audio player and playlist.
 * onCreate turns the bundle written by createArguments into an ArticleViewModel. onCreateView
 * inflates the layout, installs JsBridge as the page's "Android" object and, unless the article
 * pager holds activation back, calls initPresenter. initPresenter binds the presenter to this
 * fragment, loads the page once the config arrives, registers the playlist receiver and observes
 * audio events. JsBridge turns page button presses into player and playlist actions and reports
 * state back through page functions such as setPlaying, setTimeCode and setOnPlaylist.
 * onDestroyView tears all of this down again.
 */
package webview;

import locator.ComponentLocator;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import app.base.BaseFragment;
import chrome.WebViewHost;
import app.article.paywall.RessortConfig;
import consent.ConsentFlags;
import app.di.ApiConstants;
import app.di.UrlUtils;
import host.FragmentHost;
import app.core.MultiCallback;
import app.logging.Logger;
import app.main.viewmodel.MainViewModel;
import app.navigation.NavigationViewModel;
import app.article.pager.SwitchObserver;
import app.audio.player2.PlaybackController;
import app.audio.player.PlaylistManager;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import app.support.AppUtils;
import app.support.DeviceUtils;
import app.core.ActionRunnable;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;
import com.fenrevia.noz_shz.presentation.lib.web.VideoEnabledWebView;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;
import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget;

import de.shz.R;

import java.util.ArrayList;
import java.util.Timer;

public class WebviewFragment extends BaseFragment implements ArticleRenderer, FragmentHost, View.OnClickListener, WebViewHost {
    public static final int DEFAULT_REQUEST_ID;
    public ArticleAudioMetadata audioMetadata;
    public Article article;
    public JsBridge jsBridge;
    public View nonVideoLayout;
    public ArticleViewModel presenter;
    public RelativeLayout progressLayout;
    public RelativeLayout errorContainer;
    public TextView retryButton;
    public String ressortId;
    public String ressortTrackingScreenId;
    /**
     * Becomes true once initPresenter has run with a presenter, and stays false if activation was
     * held back or no presenter existed.
     */
    public boolean subscribed = false;
    public ViewGroup videoLayout;
    public VideoEnabledWebView webView;
    public boolean playerVisible = false;
    public boolean playlistVisible = false;
    public boolean articleSubscribed = false;
    public boolean openWeb = false;
    public boolean ressortOpenWeb = false;
    public boolean ressortOutbrainArticle = false;
    /**
     * Set by FullscreenListener on entry and cleared by leaveFullscreen. onDestroyView reads it to
     * restore the window.
     */
    public boolean fullscreen = false;
    public boolean paywallShown = false;
    public boolean audioLoaded = false;

    static {
        DEFAULT_REQUEST_ID = 0;
    }

    /**
     * Writes every key that onCreate and onCreateView read from the arguments, besides several
     * config values. RessortConfig, its config and its paywall list must be non-null.
     */
    public static Bundle createArguments(String url, RessortConfig ressortConfig, boolean openWeb, boolean ressortOpenWeb, boolean ressortOutbrainArticle, boolean isShownAsAWebRessort, boolean shouldActivateDirectly) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("openWeb", openWeb);
        Config config = ressortConfig.config;
        // Only the first paywall entry is used, so an empty paywall list throws
        // IndexOutOfBoundsException here.
        Paywall paywall = config.paywall.get(0);
        bundle.putString("baseUrl", config.baseUrl);
        bundle.putString("webCookieDomain", paywall.webCookieDomain);
        Config config1 = ressortConfig.config;
        String additionalGetParameterForWebview = config1.additionalGetParameterForWebview;
        String additionalGetParameterForWebviewValue = config1.additionalGetParameterForWebviewValue;
        bundle.putString("additionalGetParam", additionalGetParameterForWebview);
        bundle.putString("additionalGetParamValue", additionalGetParameterForWebviewValue);
        // Under "configHost" this writes the same first-paywall cookie domain as under
        // "webCookieDomain".
        bundle.putString("configHost", config1.paywall.get(0).webCookieDomain);
        bundle.putBoolean("explicit_no_browser", ressortConfig.explicitNoBrowser);
        bundle.putBoolean("is_amp_story", ressortConfig.isAmpStory);
        bundle.putBoolean("is_pushed", ressortConfig.isPushed);
        bundle.putBoolean("arg_ressort_open_web", ressortOpenWeb);
        bundle.putBoolean("arg_ressort_outbrain_article", ressortOutbrainArticle);
        bundle.putBoolean("is_shown_as_a_web_ressort", isShownAsAWebRessort);
        bundle.putString("RESSORT_ID_BUNDLE_ID", ressortConfig.ressortId);
        bundle.putString("RESSORT_TRACKING_SCREEN_BUNDLE_ID", ressortConfig.trackingName);
        bundle.putBoolean("should_activate_directly", shouldActivateDirectly);
        return bundle;
    }

    /**
     * Binds the presenter to this fragment and starts its work. The page is not loaded here
     * directly: the load waits for the config subscription. With a null presenter, nothing happens
     * and subscribed stays false.
     */
    public final void initPresenter() {
        ArticleViewModel presenter = this.presenter;
        if (presenter != null) {
            presenter.renderer = this;
            presenter.subscribeComponent = new SubscribeComponent();
            presenter.disposables = new CompositeDisposable();
            ArrayList<String> list = new ArrayList<>();
            // The device cookie is only prepared when cookies are enabled. Otherwise the list
            // stays empty and the config callback sets no cookie before loading.
            if (UrlUtils.cookieEnabled) {
                String cookieName = UrlUtils.cookieName;
                int networkType = BaseActivity.NONE;
                // Produces a cookie string in the form name=deviceId ;Domain=domain. For example,
                // name "c", id "42" and domain "d.example" give "c=42 ;Domain=d.example".
                list.add(cookieName + "=" + AppUtils.getDeviceId() + " ;Domain=" + UrlUtils.cookieDomain);
            }

            SubscribeComponent subscribeComponent = presenter.subscribeComponent;
            ConfigResortUseCase configResortUseCase = presenter.configResortUseCase;
            // With the config there, the device cookie is set for the config's base url and the
            // page is loaded.
            subscribeComponent.subscribeT(configResortUseCase.getConfig(), (Consumer<Config>) config -> {
                CookieManager cookieManager = CookieManager.getInstance();
                for (String cookie : list) {
                    cookieManager.setCookie(config.baseUrl, cookie);
                }
                loadUrl(presenter.url);
            });
            // The receiver is kept on the presenter so that onDestroyView can unregister it.
            PlaylistStateReceiver receiver = presenter.receiver = new PlaylistStateReceiver(presenter);
            App.instance.registerLocalReceiver(receiver, new IntentFilter("playlist_item_state_updated"));
            LiveData audioEvents = presenter.mainViewModel.audioEvents;
            // Audio events are observed with the presenter's lifecycle owner, so delivery follows
            // that owner's lifecycle rather than this view's.
            SwitchObserver observer = new SwitchObserver(presenter, 6);
            audioEvents.observe(presenter.lifecycleOwner, observer);
            // The article record is fetched only for articles that are neither pushed nor
            // standalone and whose id passes UrlUtils.isArticleUrl. Its result goes to the
            // presenter through MultiCallback.
            if (!presenter.pushed && !presenter.standalone && UrlUtils.isArticleUrl(presenter.articleId)) {
                presenter.subscribeComponent.subscribeT(configResortUseCase.getArticle(presenter.articleId), new MultiCallback(presenter, 25));
            }

            this.subscribed = true;
        }
    }

    /**
     * Reloads through the presenter's loadArticle, posted to the main thread. SwipeWebFragment
     * overrides this to reload the URL into the web view instead.
     */
    public void refresh() {
        if (this.presenter != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            ArticleViewModel presenter = this.presenter;
            Runnable task = () -> presenter.loadArticle(presenter.url);
            handler.post(task);
        }
    }

    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    /**
     * Undoes each step of FullscreenListener's entry: it clears the fullscreen field, requests
     * portrait, sets the navigation state to false, clears the fullscreen and keep-screen-on bits
     * and sets a low-profile system UI.
     */
    public final void leaveFullscreen() {
        this.fullscreen = false;
        Logger.forest.logDebug("Leave Fullscreen");
        try {
            // A failed orientation request is ignored so that the window is still restored.
            getActivity().setRequestedOrientation(1);  // PORTRAIT
        } catch (Exception exception) {
            // NOP
        }
        FragmentActivity activity = getActivity();
        if (activity != null)
            ComponentLocator.get(activity, NavigationViewModel.class).state.setValue(false);
        android.view.WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        // AND with the complement clears only these two bits. For example, FLAG_FULLSCREEN
        // together with an unrelated flag leaves only the unrelated flag set.
        attributes.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getWindow().setAttributes(attributes);
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * After onDestroyView has nulled the web view, this call does nothing. Otherwise it hides any
     * error panel, shows the web view and loads the URL with the consent parameters appended and
     * the app's default headers.
     */
    public final void loadUrl(String url) {
        if (this.webView != null) {
            Log.d("WebviewFragment", " loadUrl was called - " + url);
            CookieManager cookies = CookieManager.getInstance();
            String cookie = cookies.getCookie("https://www.news.example");
            this.errorContainer.setVisibility(View.GONE);
            this.webView.setVisibility(View.VISIBLE);
            String finalUrl = ConsentFlags.appendTo(url);
            this.webView.loadUrl(finalUrl, ApiConstants.defaultHeaders);
        }
    }

    /**
     * Brings the page's audio controls into line with the player. The presenter must be non-null.
     * If this article is the one playing, the page gets the widget's remaining time and state.
     * Otherwise it gets the article's full duration and a paused state, but only when audio
     * metadata is known.
     */
    public final void updateAudioPlayer() {
        if (this.presenter.isArticlePlaying()) {
            String countDownTimeCode = App.instance.getAudioPlayerWidget().getCountDownTimeCode();
            if (this.jsBridge != null) {
                // The value sent as the playing state is the playlist's showPlaylist flag, the
                // same flag that playButtonClicked checks before pausing.
                boolean playing = App.instance.getAudioPlayerWidget().presenter.playbackController.playlist.showPlaylist;
                JsBridge bridge = this.jsBridge;
                if (bridge != null) {
                    JsBridge.setPlaying(bridge, playing);
                }

                // A countdown of "00:00" is not sent, so the page keeps the last time code it was
                // given.
                if (!countDownTimeCode.equals("00:00")) {
                    JsBridge.setTimeCode(this.jsBridge, countDownTimeCode);
                }
            }
        } else if (this.jsBridge != null) {
            ArticleAudioMetadata metadata = this.audioMetadata;
            if (metadata != null) {
                // formatElapsedTime works in seconds. A duration of 125 becomes "02:05", and 3725
                // becomes "1:02:05".
                String time = android.text.format.DateUtils.formatElapsedTime(metadata.duration);
                JsBridge.setTimeCode(this.jsBridge, time);
                JsBridge.setPlaying(this.jsBridge, false);
            }
        }
    }

    /**
     * Shows the page's audio player for the given metadata. Nothing is stored or sent until
     * JsBridge exists, so an early call loses the metadata that updateAudioPlayer needs.
     */
    public final void setArticleAudio(ArticleAudioMetadata param, boolean onPlaylist) {
        JsBridge bridge = this.jsBridge;
        if (bridge != null) {
            this.audioMetadata = param;
            bridge.evaluateJs("setPlayerVisibility(" + Boolean.toString(true) + ")");
            JsBridge s2 = this.jsBridge;
            s2.evaluateJs("setNarratedBy(\"Diesen Artikel hören\")");
            String time = android.text.format.DateUtils.formatElapsedTime(param.duration);

            try {
                AudioPlayerWidget widget = App.instance.getAudioPlayerWidget();
                String dataId = param.dataId;
                // The live player state is used only when the current playlist item has the same
                // 3Q data id. A null dataId or a missing widget throws and lands in the catch,
                // which shows the full duration and a paused state, as the else branch does.
                if (widget.presenter.playbackController.getCurrentPlaylistItem() != null && dataId.equals(widget.presenter.playbackController.getCurrentPlaylistItem().articleMetaData.threeQdataId)) {
                    updateAudioPlayer();
                } else {
                    JsBridge.setTimeCode(this.jsBridge, time);
                    JsBridge.setPlaying(this.jsBridge, false);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                JsBridge.setTimeCode(this.jsBridge, time);
                JsBridge.setPlaying(this.jsBridge, false);
            }

            JsBridge s3 = this.jsBridge;
            // The playlist icon is shown or hidden according to the repository flag. The
            // add/remove state is sent only when the icon is shown.
            boolean showPlaylistIcon = AudioRepository.SHOW_PLAYLIST_ICON;
            s3.evaluateJs("showPlaylist(" + Boolean.toString(showPlaylistIcon) + ")");
            if (AudioRepository.SHOW_PLAYLIST_ICON) {
                JsBridge s4 = this.jsBridge;
                s4.evaluateJs("setOnPlaylist(" + Boolean.toString(onPlaylist) + ")");
            }

        }
    }

    /**
     * Asks the main view model to open a linked article by firing a property change whose new
     * value is a bundle with the URL and article id. When the fragment is detached, nothing is
     * fired.
     */
    public final void openLinkedArticle(String url, String articleId) {
        BaseBundle arguments = new Bundle();
        arguments.putString("argLinkArticleUrl", url);
        arguments.putString("argLinkArticleId", articleId);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MainViewModel mainViewModel = (MainViewModel) ComponentLocator.get(activity, MainViewModel.class);
            // The old value is null and the new value is a non-null bundle, so the change always
            // counts as a real change and is delivered.
            mainViewModel.propertyChangeSupport.firePropertyChange("pcsOpenLinkedPaidArticleAction", null, arguments);
        }
    }

    @Override
    public final void onClick(View clickedView) {
        ArticleViewModel presenter = this.presenter;
        int id  = clickedView.getId();
        clickedView.getTag();
        // Only the retry area reacts. It reloads the presenter's URL, and loadUrl hides the error
        // container again.
        if (id == R.id.click_area_retry) {
            ArticleRenderer renderer = presenter.renderer;
            String url = presenter.url;
            ((WebviewFragment) renderer).loadUrl(url);
        }

    }

    /**
     * Creates the presenter from the arguments, so it exists before onCreateView calls
     * initPresenter. Key names must match the ones createArguments writes.
     */
    @Override
    public final void onCreate(Bundle parent) {
        super.onCreate(parent);
        BaseBundle arguments = this.getArguments();
        // Without arguments, all three open flags fall back to false.
        if (this.getArguments() != null) {
            this.openWeb = this.getArguments().getBoolean("openWeb", false);
            this.ressortOpenWeb = this.getArguments().getBoolean("arg_ressort_open_web", false);
            this.ressortOutbrainArticle = this.getArguments().getBoolean("arg_ressort_outbrain_article", false);
            this.getArguments().getBoolean("is_shown_as_a_web_ressort", false);
        } else {
            this.openWeb = false;
            this.ressortOpenWeb = false;
            this.ressortOutbrainArticle = false;
        }

        this.ressortId = this.getArguments().getString("RESSORT_ID_BUNDLE_ID");
        this.ressortTrackingScreenId = this.getArguments().getString("RESSORT_TRACKING_SCREEN_BUNDLE_ID");
        FragmentActivity activity = this.getActivity();
        MainViewModel mainViewModel = (MainViewModel) ComponentLocator.get(this.getActivity(), MainViewModel.class);
        App application = App.instance;
        ConfigResortUseCase configResortUseCase = ConfigResortUseCase.create(application);
        AudioRepository audioRepository = App.instance.getApplicationComponent().getDataModule().getAudioRepository();
        String url = arguments.getString("url");
        String baseUrl = arguments.getString("baseUrl");
        String webCookieDomain = arguments.getString("webCookieDomain");
        String webCookieTrackingId = arguments.getString("webCookieTrackingId");
        String webCookieGlobalId = arguments.getString("webCookieGlobalId");
        String webCookieSessionId = arguments.getString("webCookieSessionId");
        String additionalParam = arguments.getString("additionalGetParam");
        String additionalValue = arguments.getString("additionalGetParamValue");
        boolean openWeb = this.openWeb;
        boolean ressortOpenWeb = this.ressortOpenWeb;
        boolean ressortOutbraInArticle = this.ressortOutbrainArticle;
        // The open flags are passed as read above, so a missing key counts as false.
        ArticleArgs articleArgs = new ArticleArgs(activity, mainViewModel, configResortUseCase, audioRepository, url, baseUrl, additionalParam, additionalValue, openWeb, ressortOpenWeb, ressortOutbraInArticle);
        presenter = new ArticleViewModel(articleArgs);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle parent) {
        View fragmentView = layoutInflater.inflate(this.getLayoutId(), viewGroup, false);
        this.nonVideoLayout = fragmentView.findViewById(R.id.nonVideoLayout);
        this.videoLayout = (ViewGroup) fragmentView.findViewById(R.id.videoLayout);
        this.webView = (VideoEnabledWebView) fragmentView.findViewById(R.id.webview);
        // The page's audio and playlist buttons call the bridge; the app answers through evaluateJs.
        this.jsBridge = new JsBridge();
        // JavaScript must be enabled and the bridge added before initPresenter starts any load,
        // because an object added to a WebView becomes visible to the page only on the next load.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(this.jsBridge, "Android");
        this.errorContainer = (RelativeLayout) fragmentView.findViewById(R.id.error_container);
        this.retryButton = (TextView) this.errorContainer.findViewById(R.id.click_area_retry);
        this.progressLayout = (RelativeLayout) fragmentView.findViewById(R.id.progress_layout);
        ProgressBar progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressbar);
        DeviceUtils.tintProgressBar(progressBar, R.color.hh_gray);
        try {
            // Inside the article pager the fragment is only activated when requested
            boolean activate = true;
            // Outside the article pager the presenter is started at once. Inside it,
            // "should_activate_directly" decides, and if the arguments cannot be read, activation
            // is held back.
            if (getParentFragment() instanceof ArticlePagerFragment) {
                try {
                    activate = getArguments().getBoolean("should_activate_directly", true);
                } catch (Exception e) {
                    Logger.logError(e);
                    activate = false;
                }
            }
            if (activate) {
                initPresenter();
            }
        } catch (Exception e) {
            // A failure while starting the presenter is only logged, so the view is still returned
            // and shown.
            Logger.logError(e);
        }
        // Cookies set for the page (device id, sign-in) are written out before it loads.
        CookieManager.getInstance().flush();
        return fragmentView;
    }

    @Override
    public final void onDestroyView() {
        ArticleViewModel presenter = this.presenter;
        // initPresenter sets the renderer together with the subscription holder and disposables
        // that this block disposes. The receiver and timer are cleared so that they do not run
        // against a destroyed view.
        if (presenter.renderer != null) {
            presenter.subscribeComponent.dispose();
            presenter.disposables.dispose();
            PlaylistStateReceiver receiver = presenter.receiver;
            if (receiver != null) {
                App.instance.unregisterLocalReceiver(receiver);
                presenter.receiver = null;
            }

            Timer reloadTimer = presenter.reloadTimer;
            if (reloadTimer != null) {
                presenter.reloadTimer.cancel();
                presenter.reloadTimer = null;
            }
        }

        // The web view is destroyed and the field nulled, so a later loadUrl does nothing instead
        // of touching a destroyed view.
        if (this.webView != null) {
            this.webView.removeAllViewsInLayout();
            this.webView.destroy();
            this.webView.removeAllViews();
            this.webView = null;
        }

        // The window is restored here in case the view goes away while it is still fullscreen,
        // since otherwise the flags and orientation would stay on the activity.
        if (this.fullscreen) {
            this.leaveFullscreen();
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The retry listener is attached only while the fragment is resumed, and is removed here
        // before pausing.
        this.retryButton.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.webView.onResume();
        this.retryButton.setOnClickListener(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        View view = getView();
        // The web view is looked up again only when the field is null and a view exists.
        if (this.webView == null && view != null) {
            this.webView = (VideoEnabledWebView) view.findViewById(R.id.webview);
        }

    }

    /**
     * The playlist entry of an article: its id, 3Q data id, texts and links.
     */
    public static PlaylistItem toPlaylistItem(Article article) {
        // The fields are copied from the article one by one. playButtonClicked plays this item and
        // playlistButtonClicked adds it to the playlist.
        com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItemArticleMetadata metadata =
                new com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItemArticleMetadata();
        metadata.articleId = article.articleId;
        metadata.threeQdataId = article.threeQdataId;
        metadata.title = article.title;
        metadata.subtitle = article.subtitle;
        metadata.image = article.image;
        metadata.shareLink = article.shareLink;
        metadata.ampLink = article.ampLink;
        return new PlaylistItem(metadata);
    }

    /**
     * Object exposed to the page under the name "Android". Methods marked with JavascriptInterface
     * are called by the WebView off the main thread, so each one posts its work to the main
     * looper. evaluateJs posts outgoing scripts in the same way.
     */
    public final class JsBridge {
        public final WebviewFragment owner = WebviewFragment.this;

        /**
         * Builds a call such as "setPlaying(true)".
         */
        public static void setPlaying(JsBridge bridge, boolean playing) {
            bridge.evaluateJs("setPlaying(" + Boolean.toString(playing) + ")");
        }

        /**
         * Wraps the time code in double quotes, so "02:05" becomes setTimeCode("02:05").
         */
        public static void setTimeCode(JsBridge bridge, String timeCode) {
            bridge.evaluateJs("setTimeCode(\"" + timeCode + "\")");
        }

        public final void evaluateJs(String script) {
            (new Handler(Looper.getMainLooper())).post(new ActionRunnable(16, this, script));
        }

        /**
         * Plays or pauses this article from the page button. Without an article it does nothing,
         * and without a 3Q data id it only logs. It pauses when the presenter reports this article
         * playing and showPlaylist is set. Otherwise it resumes the current item if that item is
         * this article, or starts a new item for it. Either way, the page is told the new state
         * and the action is passed to updateAudioState.
         */
        @JavascriptInterface
        public void playButtonClicked() {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public final void run() {
                    WebviewFragment fragment = WebviewFragment.this;
                    ArticleViewModel presenter = fragment.presenter;
                    Article article = fragment.article;
                    if (article != null) {
                        if (article.threeQdataId == null) {
                            Logger.forest.logInfo("Article threeQdataId is Null. Most probably Article /newsapp/json not called.", new Object[0]);
                        } else {
                            boolean playing = App.instance.getAudioPlayerWidget().presenter.playbackController.playlist.showPlaylist;
                            String action;
                            if (presenter.isArticlePlaying() && playing) {
                                App.instance.getAudioPlayerWidget().presenter.playbackController.pausePlayback();
                                JsBridge bridge = ((WebviewFragment) presenter.renderer).jsBridge;
                                if (bridge != null) {
                                    JsBridge.setPlaying(bridge, false);
                                }
                                action = "pause";
                            } else {
                                AudioPlayerWidget widget = App.instance.getAudioPlayerWidget();
                                String threeQdataId = article.threeQdataId;
                                // Matching is done on the 3Q data id. A match resumes the existing
                                // player without rebuilding the item; any other article replaces
                                // the current item.
                                if (widget.presenter.playbackController.getCurrentPlaylistItem() != null && threeQdataId.equals(widget.presenter.playbackController.getCurrentPlaylistItem().articleMetaData.threeQdataId)) {
                                    PlaybackController playbackController = App.instance.getAudioPlayerWidget().presenter.playbackController;
                                    playbackController.player.play();
                                    playbackController.playlist.setShowPlaylist(true);
                                } else {
                                    AudioPlayerWidget playerWidget = App.instance.getAudioPlayerWidget();
                                    PlaylistItem item = toPlaylistItem(article);
                                    playerWidget.presenter.playbackController.playItem(item);
                                }

                                JsBridge bridge = ((WebviewFragment) presenter.renderer).jsBridge;
                                if (bridge != null) {
                                    JsBridge.setPlaying(bridge, true);
                                }
                                action = "play";
                            }

                            // Runs after both branches, with "pause" or "play", so the presenter
                            // records every button press.
                            presenter.updateAudioState(article, action);
                            App.instance.getAudioPlayerWidget().refreshTrackInfo();
                        }
                    }

                }
            });
        }

        /**
         * Toggles this article's playlist membership from the page button. Logged-out users get a
         * short toast, and nothing happens without an article. Removing and adding both update the
         * page's button and the presenter. A full playlist only shows a message.
         */
        @JavascriptInterface
        public void playlistButtonClicked() {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public final void run() {
                    WebviewFragment fragment = WebviewFragment.this;
                    ArticleViewModel presenter = fragment.presenter;
                    Article article = fragment.article;
                    if (!App.instance.getApplicationComponent().getSharedPreferencesModule().getBooleanSynchronously("is_user_logged_in_key")) {
                        BaseFragment renderer = (BaseFragment) presenter.renderer;
                        String message = renderer.getStringOrEmpty(R.string.audio_auth_user_required);
                        Context context = renderer.getContext();
                        if (context != null) {
                            Toast.makeText(context, message, 0).show();
                        }

                    } else if (article != null) {
                        int articleId = article.articleId;
                        PlaylistManager playlistManager = presenter.playlistManager;
                        // The playlist is full when one more item would exceed the maximum. With a
                        // maximum of 10, a size of 10 gives 11 > 10 and is refused, while a size
                        // of 9 is still added.
                        if (playlistManager.containsArticle(articleId)) {
                            playlistManager.removeAndRecord(article.articleId, true, true);
                            JsBridge bridge = ((WebviewFragment) presenter.renderer).jsBridge;
                            if (bridge != null) {
                                bridge.evaluateJs("setOnPlaylist(false)");
                            }

                            presenter.updatePlaylistState(article, false);
                        } else if (playlistManager.playlistItems.size() + 1 > playlistManager.getMaxItems()) {
                            String message = "No more space for articles";
                            try {
                                // If the configured text cannot be read, the built-in message is
                                // kept.
                                message = playlistManager.getPlaylistConfiguration().config.playlistFullText;
                            } catch (Exception exception) {
                                // keep the default text
                            }

                            Toast.makeText(App.instance.getApplicationContext(), message, 0).show();
                        } else {
                            playlistManager.addItem(toPlaylistItem(article));
                            JsBridge bridge = ((WebviewFragment) presenter.renderer).jsBridge;
                            if (bridge != null) {
                                bridge.evaluateJs("setOnPlaylist(true)");
                            }

                            Fragment renderer = (WebviewFragment) presenter.renderer;
                            Dialog dialog = new Dialog(renderer.getContext());
                            dialog.setContentView(R.layout.dialog_playlist_info_dialog);
                            // Colour 0 gives the dialog a transparent background, so only its
                            // layout content is visible.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            // The dismissal is scheduled on the main thread's handler, because
                            // this code runs in a main-looper post. The dialog closes 2000 ms
                            // after it is shown.
                            new Handler().postDelayed(dialog::dismiss, 2000L);
                            dialog.show();
                            presenter.updatePlaylistState(article, true);
                        }

                    }
                }
            });
        }
    }
}
