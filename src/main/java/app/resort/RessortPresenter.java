/*
 * Coordinates the ressort pager screen. loadConfig fetches the app config on the IO scheduler
 * while the progress layout is shown, and buildItems turns the quick-menu ressort ids into pager
 * items. loadAudioPlaylists fetches playlists together with their configuration, and
 * scheduleTooltip arranges a delayed interstitial-ad load for pages whose tracking name is not yet
 * in the app state's set. Results are delivered on the main scheduler to callbacks that receive
 * this presenter. Every subscription goes into disposables, which must be assigned before any of
 * these calls, and several paths cast view to ResortPagerFragment.
 */
package app.resort;

import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import app.article.paywall.ContentItem;
import app.article.paywall.RessortConfig;
import app.article.paywall.WebPage;
import app.article.presenter.ArticlePaywallPresenter;
import app.dispatch3.ConfigLoadCallback;
import app.core.MultiCallback;
import app.core.ErrorHandler;
import app.drawer.PropertyChangeRouter;
import app.article.pager.SwitchObserver;
import app.di.UrlUtils;
import app.main.viewmodel.MainViewModel;
import app.main.viewmodel.QuickMenuViewModel;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import app.support.AppUtils;
import app.support.ArticleReadStatus;
import app.tasks.TaskRunnable;

import com.fenrevia.noz_shz.auth.AuthViewModel;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import java.util.ArrayList;
import java.util.List;

import mvp.Presenter;

public final class RessortPresenter implements Presenter<RessortView> {
    public final ThreadingModule threading;
    public final ArticleReadStatus readStatus = ArticleReadStatus.INSTANCE;
    public final LifecycleOwner lifecycleOwner;
    public final MainViewModel appState;
    public final ConfigResortUseCase configResortUseCase;
    public Config config;
    /**
     * Reset to zero by the delayed task before it loads the ad.
     */
    public int delayCounter;
    public CompositeDisposable disposables;
    public SwitchObserver ressortsObserver;
    /** Whether the pages show ads (the config's first ads entry). */
    public boolean showAds;
    /** The paging tour is shown once; the config callback clears it. */
    public boolean showPagingTour = true;
    public SwitchObserver playlistLoader;
    public PropertyChangeRouter configLoader;
    /**
     * Read by the pager adapter; while it is false, page changes schedule no delayed task.
     */
    public boolean isResumed;
    /**
     * Page id that the delayed task passes to the ad load; it is read when the task runs.
     */
    public String pendingPageId;
    public String pendingTrackingName;
    public String selectedTrackingName;
    public final SharedPreferencesModule preferences;
    public final ArticlePaywallPresenter authHelper;
    public RessortView view;
    public final QuickMenuViewModel navigationStore;
    /**
     * Handler holding the pending delayed task; scheduling again cancels the earlier pending task.
     */
    public Handler tooltipHandler;
    public final AudioRepository audioRepository;

    public RessortPresenter(LifecycleOwner lifecycleOwner2, ThreadingModule threading2, ConfigResortUseCase configResortUseCase2, AudioRepository audioRepository2, SharedPreferencesModule preferences2, MainViewModel appState2, QuickMenuViewModel navigationStore2, FragmentActivity activity) {
        this.lifecycleOwner = lifecycleOwner2;
        this.threading = threading2;
        this.configResortUseCase = configResortUseCase2;
        this.audioRepository = audioRepository2;
        this.preferences = preferences2;
        this.appState = appState2;
        this.navigationStore = navigationStore2;
        // The auth view model is taken at activity scope, so it is shared with other users of the
        // same activity.
        AuthViewModel model = new ViewModelProvider(activity).get(AuthViewModel.class);
        this.authHelper = new ArticlePaywallPresenter(model);
    }

    /**
     * Appends one item per quick-menu ressort id found in the config, in quick-menu order.
     * "ticker" is always skipped, and ids absent from the config are dropped. For each added
     * ressort, a one-hit reload flag keyed by ressort id is stored as the opposite of skipReload.
     * Example: ids [ticker, politik, lokales] with the local ressort disabled yield only the
     * politik item.
     */
    public final void buildItems(ArrayList list, Config config2, boolean skipReload) {
        for (String ressortId : (List<String>) ArticleReadStatus.getQuickMenuRessortIds()) {
            if (ressortId.contentEquals("ticker")) {
                continue;
            }
            boolean isLocal = ressortId.contentEquals("lokales");
            SharedPreferencesModule prefs = this.preferences;
            if (isLocal) {
                if (UrlUtils.localRessortEnabled) {
                    // "lokales" is resolved through the chosen local edition id, but its reload
                    // flag keeps the fixed "lokales" key.
                    ConfigMenuRessort ressort = AppUtils.findRessortById(ArticleReadStatus.getLocalEditionId(), config2.menuRessorts);
                    if (ressort != null) {
                        prefs.setOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_lokales", !skipReload);
                        String title = ressort.title;
                        String trackingName = ressort.trackingName;
                        list.add(new ContentItem(title, trackingName, ressort));
                    }
                }
                continue;
            }
            ConfigMenuRessort ressort = AppUtils.findRessortById(ressortId, config2.menuRessorts);
            if (ressort != null) {
                prefs.setOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_" + ressort.id, !skipReload);
                if (ressort.openWeb) {
                    String url = ressort.url;
                    String id = ressort.id;
                    String trackingName = ressort.trackingName;
                    WebPage page = new WebPage(url);
                    // Web ressorts carry a RessortConfig with the page URL plus the ressort's id
                    // and tracking name.
                    RessortConfig ressortConfig = new RessortConfig(page, 0, "", config2, true, 0, null, false, false, null);
                    ressortConfig.ressortId = id;
                    ressortConfig.trackingName = trackingName;
                    list.add(new ContentItem(ressort.id, ressort.title, ressort.trackingName, ressort.url, ressortConfig, ressort));
                    continue;
                }
                list.add(new ContentItem(ressort.id, ressort.title, ressort.trackingName, ressort.url, ressort));
            }
        }
    }

    public final void loadConfig(boolean forceUpdate) {
        Observable<Config> configSource = this.configResortUseCase.getConfig();
        // Progress is shown on subscribe (visibility 0 is View.VISIBLE) and hidden by
        // PlaylistCombiner.run on completion or error. The config itself goes to
        // ConfigLoadCallback along with forceUpdate.
        this.disposables.add(configSource.subscribeOn(this.threading.getIoScheduler()).observeOn(this.threading.getMainScheduler()).doOnSubscribe(disposable -> ((ResortPagerFragment) this.view).progressLayout.setVisibility(0)).doOnTerminate(new PlaylistCombiner(this)).subscribe(new ConfigLoadCallback(this, forceUpdate), new ErrorHandler(29)));
    }

    public final void loadAudioPlaylists(Config config2) {
        List<AudioConfig> configs = config2.audioConfigs;
        if (configs != null && !configs.isEmpty()) {
            // Only the first audio config is used, and nothing loads without the audio feature or
            // a temporary user id.
            AudioConfig audioConfig = config2.audioConfigs.get(0);
            if (AudioRepository.HAS_AUDIO_FEATURE) {
                String projectId = audioConfig.projectId;
                String userId = AppUtils.getTempUserId(this.preferences);
                if (userId != null) {
                    String playlistId = AppUtils.getOrCreatePlaylistId(userId, this.preferences);
                    // Playlists and their configuration reach MultiCallback (23) together, as one
                    // PlaylistResult built by PlaylistCombiner.apply.
                    Observable source = this.audioRepository.getPlaylists(projectId, playlistId).zipWith(this.audioRepository.getPlaylistConfiguration(projectId), new PlaylistCombiner(this));
                    // zipWith emits one result per matching pair, so each playlist emission waits
                    // for a configuration emission.
                    this.disposables.add(source.subscribeOn(this.threading.getIoScheduler()).observeOn(this.threading.getMainScheduler()).subscribe(new MultiCallback(this, 23), new ErrorHandler(24)));
                }
            }
        }
    }

    /**
     * While the "RessortPager.Tooltip.Done" preference is false, it only posts a TaskRunnable
     * after 100 ms. Once the preference is true, any pending delayed task is cancelled. If the
     * tracking name is not in the app state's string set, a DeferredTask is then posted for 2
     * seconds to load the interstitial ad for pageId.
     */
    public final void scheduleTooltip(String trackingName, String pageId) {
        Boolean fallback = Boolean.FALSE;
        // retry shortly until the tooltip has been completed
        if (!this.preferences.getBooleanSynchronously("RessortPager.Tooltip.Done", fallback)) {
            new Handler().postDelayed(new TaskRunnable(this, trackingName, pageId, 7), 100L);
            return;
        }
        Handler handler = this.tooltipHandler;
        if (handler != null) {
            // Removing all callbacks of the old handler cancels the task posted by an earlier
            // call, so only the newest page triggers the ad.
            handler.removeCallbacksAndMessages(null);
            this.tooltipHandler = null;
        }
        if (!this.appState.getStringSet().contains(trackingName)) {
            this.pendingTrackingName = trackingName;
            this.pendingPageId = pageId;
            (this.tooltipHandler = new Handler()).postDelayed(new DeferredTask(this, 0), 2000L);
        }
    }

    /**
     * Pairs one playlist response with its configuration; PlaylistCombiner.apply builds it for the
     * playlist callback.
     */
    public final class PlaylistResult {
        public PlaylistResponse response;
        public PlaylistConfiguration configuration;
    }
}
