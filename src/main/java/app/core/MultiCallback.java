/*
 * Routes many unrelated callback interfaces through one class: each instance pairs a target object
 * with an integer kind, and the interface method that runs (plus kind, where that method switches
 * on it) decides how target is cast and used. accept() takes single values or errors, such as
 * loaded configs, playlist responses, articles and failures, and pushes them into presenters and
 * their views. invoke() forwards Media3 player events to each listener, with target as the event
 * payload. apply, onBackPressed, create, transformPage and the two-argument invoke ignore kind and
 * cast target to one fixed type. A caller must pair each kind with the matching target type, or a
 * ClassCastException is thrown when the callback fires. The only shared state is the static
 * Picasso instance for e-paper covers, which is built lazily.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.viewpager2.widget.ViewPager2;

import app.article.pager.ArticleActions;
import app.article.pager.ArticlePagerPresenter;
import app.article.paywall.RessortConfig;
import app.audio.player.PlaylistManager;
import app.audio.settings.AudioSettingsPresenter;
import app.audio.settings.AudioSettingsView;
import app.main.viewmodel.MainViewModel;
import app.base.BaseFragment;
import app.bundle.BundleCallback;
import app.bundle.BundleDecoder;
import app.di.UrlUtils;
import app.drawer.DrawerFragment;
import app.functional.Callback;
import app.functional.ThrowingBiFunction;
import app.functional.ThrowingConsumer;
import app.logging.Logger;
import app.main.MainFragmentPresenter;
import app.presenter.StartupPresenter;
import app.resort.RessortPresenter;
import app.splash.SplashController;
import app.support.AppUtils;
import app.support.ArticleReadStatus;
import app.support.PassThroughInterceptor;
import app.support.ShadowBitmapTransform;
import app.support.TopicSubscriber;
import app.topics.TopicConfigConsumer;
import ui.epaper.EpaperFragment;
import ui.epaper.EpaperPresenter;
import onboarding.push.PushOnboardingPresenter;
import paywall.PaywallFragment;
import paywall.PaywallPresenter;
import webview.ArticleRenderer;
import webview.ArticleViewModel;
import webview.ReloadTimerTask;
import webview.WebviewFragment;

import consent.ConsentFlags;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import androidx.media3.common.util.ListenerSet;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.navigation.BackPressHandler;
import androidx.core.content.ContextCompat;
import io.reactivex.Observable;

import com.elronex.banner.AppBannerPopup;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigEpaperApp;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.PaywallScreenOS;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.search.Search;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.MultiTypeHandler;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.push.PushFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.splash.SplashFragment;
import com.fenrevia.noz_shz.widget.NOZWidgetService;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;

import de.shz.R;

/**
 * Shared callback implementation; which behaviour runs is selected by {@link #kind}.
 */
public final class MultiCallback implements ListenerSet.Event, ListenerSet.IterationFinishedEvent, ViewPager2.PageTransformer, ThrowingBiFunction, ThrowingConsumer, BackPressHandler.Listener, EventListener.Factory {
    // Selects the branch taken by accept() and invoke()
    public final int kind;
    /**
     * Object the chosen behaviour works on. Its required type depends on kind and on which
     * interface method runs; for example, kind 22 in accept() needs a PaywallPresenter.
     */
    public final Object target;

    // Picasso instance for e-paper covers, built once and reused
    private static Picasso epaperPicasso;

    /**
     * Stores both values without checking them, so a mismatch between target's type and kind only
     * shows up as a ClassCastException when a callback fires.
     */
    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Combines a loaded Config with a Search result. target must be an ArticlePagerPresenter,
     * first a Config and second a Search; the result is whatever buildRessortConfig derives from
     * the config and the search's ressorts.
     */
    @Override
    public final Object apply(Object first, Object second) {
        ArticlePagerPresenter presenter = (ArticlePagerPresenter) target;
        Config config = (Config) first;
        Search search = (Search) second;
        // getClass() throws a NullPointerException here if target is null, before any other work
        // is done.
        presenter.getClass();
        return presenter.buildRessortConfig(config, search.ressorts);
    }

    /**
     * Back press on the audio settings screen: target must be an AudioSettingsPresenter, which
     * either asks about unsaved changes or closes at once.
     */
    @Override
    public final void onBackPressed() {
        AudioSettingsPresenter presenter = (AudioSettingsPresenter) target;
        // With pending changes, nothing closes here; the view shows its unsaved-changes dialog,
        // with presenter.save as the first argument and a MultiTypeHandler built with kind 26 as
        // the second.
        if (presenter.hasChanges) {
            AudioSettingsView audioSettingsView = presenter.view;
            Callback presenterAction = presenter::save;
            MultiTypeHandler multiTypeHandler = new MultiTypeHandler(presenter, 26);
            ((BaseFragment) audioSettingsView).showUnsavedChangesDialog(presenterAction, multiTypeHandler);
        } else {
            // Without changes, the delete handler is removed before the view closes.
            presenter.deleteHandler.remove();
            ((BaseFragment) presenter.view).close();
        }
    }

    /**
     * Dispatches one value by kind; kinds that have no case here, such as 17, 20 or 24, return
     * without doing anything.
     */
    @Override
    public final void accept(Object value) {
        int type = kind;
        Object owner = target;
        switch (type) {
            // Hands the built ressort config to the article pager fragment, which must be the
            // ArticleActions target.
            case 14:
                ArticleActions articleActions = (ArticleActions) owner;
                RessortConfig ressortConfig = (RessortConfig) value;
                ((ArticlePagerFragment) articleActions).showRessortConfig(ressortConfig);
                return;
            // Error path for playlist loading: the throwable is logged, then turned into a toast
            // message fired as the property pcsToastAction with an old value of null.
            case 15:
                PlaylistManager playlistManager = (PlaylistManager) owner;
                Throwable error = (Throwable) value;
                String label = PlaylistManager.INSTANCE.getAppLabel();
                playlistManager.getClass();
                Logger.logThrowable(error);
                // A CompositeException is flattened: each inner exception's toString() is appended
                // with a space after it, so two causes A and B give "A B " with a trailing space.
                // A null or empty list fires nothing.
                if (error instanceof CompositeException) {
                    CompositeException compositeException = (CompositeException) error;
                    List<Throwable> list = compositeException.getExceptions();
                    if (list != null && !list.isEmpty()) {
                        String message = "";
                        for (Throwable cause : compositeException.getExceptions()) {
                            message = new StringBuilder(message).append(cause.toString()).append(" ").toString();
                        }
                        playlistManager.playerViewModel.propertyChangeSupport.firePropertyChange("pcsToastAction", null, message);
                    }
                } else {
                    // Any other throwable becomes the toast text through its toString().
                    MainViewModel playerViewModel = playlistManager.playerViewModel;
                    String message = error.toString();
                    playerViewModel.propertyChangeSupport.firePropertyChange("pcsToastAction", null, message);
                }
                return;
            // Loads the e-paper cover for the stored local edition: it finds the edition whose id
            // equals the stored edition id, then the e-paper app whose id equals that edition's
            // appId.
            case 16:
                EpaperPresenter epaperPresenter = (EpaperPresenter) owner;
                Config config = (Config) value;
                epaperPresenter.resolver.getClass();
                String editionId = ArticleReadStatus.getLocalEditionId();
                // With no stored edition id, nothing happens. The inner loop returns from accept()
                // once the app list runs out, so only the first matching edition is ever tried.
                if (editionId != null) {
                    Iterator<ConfigLocalEdition> editions = config.localEditions.iterator();
                    while (true) {
                        if (!editions.hasNext()) {
                            return;
                        }
                        ConfigLocalEdition edition = editions.next();
                        if (edition.id.contentEquals(editionId)) {
                            Iterator<ConfigEpaperApp> apps = config.epaper.apps.iterator();
                            while (true) {
                                if (!apps.hasNext()) {
                                    return;
                                }
                                ConfigEpaperApp epaperApp = apps.next();
                                if (epaperApp.id.contentEquals(edition.appId)) {
                                    // Extracts the package name from the e-paper app deeplink
                                    Matcher matcher = Pattern.compile(".*package=(.+);end$").matcher(epaperApp.deeplinkAndroid);
                                    // appPackage gets the captured group, or null when no match is
                                    // found. For example, "x;package=a.b;end" gives "a.b", because
                                    // (.+) captures everything after "package=" up to the final
                                    // ";end".
                                    epaperPresenter.appPackage = matcher.find() ? matcher.group(1) : null;
                                    String epaperCover = edition.epaperCover;
                                    ImageView imageView = ((EpaperFragment) epaperPresenter.view).newspaperImage;
                                    // If the fragment has no image view, no cover is loaded, but
                                    // appPackage has already been set.
                                    if (imageView == null) {
                                        return;
                                    }
                                    Context context = imageView.getContext();
                                    // A client and Picasso instance are built on the first call
                                    // and shared afterwards.
                                    if (epaperPicasso == null) {
                                        // The builder gets the application context rather than the
                                        // image view's context, because the instance is kept in a
                                        // static field and reused on later calls.
                                        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new PassThroughInterceptor()).build();
                                        Picasso.Builder builder = new Picasso.Builder(context.getApplicationContext());
                                        OkHttp3Downloader downloader = new OkHttp3Downloader(client);
                                        builder.downloader(downloader);
                                        epaperPicasso = builder.build();
                                    }
                                    Picasso picasso = epaperPicasso;
                                    try {
                                        if (epaperCover != null) {
                                            ShadowBitmapTransform transform = new ShadowBitmapTransform();
                                            RequestCreator request = picasso.load(epaperCover);
                                            // No placeholder is set, ShadowBitmapTransform is
                                            // applied, and NO_STORE is used for both memory and
                                            // network policies, so the loaded cover is not written
                                            // to Picasso's caches.
                                            request.placeholder((Drawable) null);
                                            request.transform(transform);
                                            request.memoryPolicy(MemoryPolicy.NO_STORE);
                                            request.networkPolicy(NetworkPolicy.NO_STORE);
                                            request.into(imageView, null);
                                            picasso.setLoggingEnabled(false);
                                        } else {
                                            // A null cover URL shows the bundled default teaser
                                            // image instead of making a network request.
                                            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_default_image_big_teaser));
                                        }
                                        return;
                                    } catch (Exception unused) {
                                        // Any exception while building or starting the request
                                        // falls back to the default image, loaded through the
                                        // global Picasso instance, decoded as RGB_565 and shown
                                        // without a fade.
                                        RequestCreator fallback = Picasso.get().load(R.drawable.ic_default_image_big_teaser);
                                        fallback.placeholder((Drawable) null);
                                        fallback.noFade();
                                        Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
                                        fallback.config(bitmapConfig);
                                        fallback.into(imageView, null);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            // Applies a new Config to the main screen, attaches the drawer, and may open the push
            // onboarding screen.
            case 18:
                MainFragmentPresenter mainFragmentPresenter = (MainFragmentPresenter) owner;
                Config config2 = (Config) value;
                mainFragmentPresenter.ressortViewModel.config = config2;
                // The floating button flag is true only when showActionButtonOnRessort is non-null
                // and true; null maps to false.
                mainFragmentPresenter.mainViewModel.getFabPushAllowed().setValue(Boolean.valueOf(config2.showActionButtonOnRessort != null && config2.showActionButtonOnRessort.booleanValue()));
                MainFragment mainFragment = (MainFragment) mainFragmentPresenter.view;
                FragmentActivity activity = mainFragment.getActivity();
                // The drawer is only touched when the hosting activity is a MainActivity.
                if (activity instanceof MainActivity) {
                    FragmentManager supportFragmentManager = ((MainActivity) activity).getSupportFragmentManager();
                    Fragment fragment = supportFragmentManager.findFragmentById(R.id.drawer_container);
                    try {
                        // With no fragment in drawer_container, a new DrawerFragment is added
                        // using commitAllowingStateLoss, which does not throw if the activity
                        // state is already saved. An existing drawer only has its drawerView
                        // rebound to this fragment.
                        if (fragment == null) {
                            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                            DrawerFragment drawerFragment = new DrawerFragment();
                            drawerFragment.drawerView = mainFragment;
                            transaction.add(R.id.drawer_container, drawerFragment, null);
                            transaction.commitAllowingStateLoss();
                        } else {
                            ((DrawerFragment) fragment).drawerView = mainFragment;
                        }
                    } catch (Exception e) {
                        // Failures, such as a fragment of another type in the container, are
                        // logged, and the method goes on to the push check.
                        Logger.logError(e);
                    }
                }
                SharedPreferencesModule sharedPreferencesModule = mainFragmentPresenter.preferences;
                boolean pushEnabled = sharedPreferencesModule.getBooleanSynchronously("pushEnabled_key", Boolean.FALSE);
                // The prompt opens only when the global switch is on, push is off (a missing
                // preference reads as false), this is exactly the third app start, and it was not
                // asked before. For example, appStartCount 4 never shows it.
                if (!UrlUtils.pushPromptEnabled || pushEnabled || mainFragmentPresenter.appStartCount != 3 || mainFragmentPresenter.askedForPushEnabling) {
                    return;
                }
                // The asked flag is saved to preferences and set in memory before navigating, so
                // later configs on this presenter do not open the prompt again.
                sharedPreferencesModule.putBooleanSynchronously("hasAskedForPushEnabling_key", true);
                mainFragmentPresenter.askedForPushEnabling = true;
                BaseFragment baseFragment = (MainFragment) mainFragmentPresenter.view;
                baseFragment.getClass();
                // Both boolean arguments are set to true before PushFragment is opened in the main
                // activity under the tag "PushFragment".
                Bundle bundle = new Bundle();
                bundle.putBoolean("arg_should_redirect_to_notification_fragment", true);
                bundle.putBoolean("arg_opened_from_main", true);
                PushFragment pushFragment = new PushFragment();
                pushFragment.setArguments(bundle);
                baseFragment.navigateInMainActivity(pushFragment, "PushFragment");
                return;
            // At startup, looks up the local edition for the stored edition id. If one is found,
            // it starts a config load whose result goes to a TopicConfigConsumer together with
            // that edition's pushChannel.
            case 19:
                StartupPresenter startupPresenter = (StartupPresenter) owner;
                Config startupConfig = (Config) value;
                startupPresenter.scheduler.getClass();
                ConfigLocalEdition localEdition = AppUtils.findLocalEdition(startupConfig, ArticleReadStatus.getLocalEditionId());
                if (localEdition != null) {
                    final TopicSubscriber topicSubscriber = startupPresenter.topicSubscriber;
                    final String pushChannel = localEdition.pushChannel;
                    final BundleCallback bundleCallback = new BundleCallback(28);
                    final BundleDecoder bundleDecoder = new BundleDecoder(27);
                    Observable<Config> configObservable = topicSubscriber.resortUseCase.getConfig();
                    ThreadingModule threadingModule = topicSubscriber.threadingModule;
                    // The config is fetched on the io scheduler and delivered on the main
                    // scheduler; errors go to a BundleDecoder built with kind 26.
                    Disposable disposable = configObservable.subscribeOn(threadingModule.getIoScheduler()).observeOn(threadingModule.getMainScheduler()).subscribe(new TopicConfigConsumer(topicSubscriber, pushChannel, bundleCallback, bundleDecoder, 1), new BundleDecoder(26));
                    // The subscription is kept in elroNexProvider rather than dropped.
                    topicSubscriber.elroNexProvider.add(disposable);
                    return;
                }
                return;
            // A startup error switches the splash fragment to its error state; the throwable's
            // content does not affect what is shown.
            case 21:
                SplashController splashController = (SplashController) owner;
                Throwable throwable = (Throwable) value;
                ((SplashFragment) splashController.view).showError();
                return;
            // Fills the paywall screen from the first paywall entry, its first screen1 entry and
            // that entry's first android variant.
            case 22:
                PaywallPresenter paywallPresenter = (PaywallPresenter) owner;
                paywallPresenter.config = (Config) value;
                PaywallScreenOS paywallScreenOS = paywallPresenter.config.paywall.get(0).screen1.get(0).android.get(0);
                PaywallFragment paywallFragment = (PaywallFragment) paywallPresenter.view;
                // Login and register button visibility come from btn1Active and btn2Active through
                // booleanToVisibility.
                paywallFragment.loginButton.setVisibility(BaseFragment.booleanToVisibility(paywallScreenOS.btn1Active));
                paywallFragment.registerButton.setVisibility(BaseFragment.booleanToVisibility(paywallScreenOS.btn2Active));
                Boolean btn3Active = paywallScreenOS.btn3Active;
                // The purchase button is hidden when either its active flag or
                // its text is missing.
                if (btn3Active == null || paywallScreenOS.btn3 == null) {
                    paywallFragment.purchaseButton.setVisibility(View.GONE);
                } else {
                    paywallFragment.purchaseButton.setVisibility(BaseFragment.booleanToVisibility(btn3Active));
                    paywallFragment.purchaseButton.setText(paywallScreenOS.btn3);
                }
                paywallFragment.titleView.setText(paywallScreenOS.h1);
                paywallFragment.textView.setText(paywallScreenOS.txt);
                paywallFragment.loginButton.setText(paywallScreenOS.btn1);
                paywallFragment.registerButton.setText(paywallScreenOS.btn2);
                return;
            // Applies a playlist response: it copies limits into the shared PlaylistManager,
            // schedules a push to the server, loads items, and decides whether the player widget
            // shows.
            case 23:
                RessortPresenter ressortPresenter = (RessortPresenter) owner;
                RessortPresenter.PlaylistResult playlistResult = (RessortPresenter.PlaylistResult) value;
                ressortPresenter.getClass();
                Playlists playlists = playlistResult.response.playlists;
                final PlaylistManager playlistManager2 = PlaylistManager.INSTANCE;
                playlistManager2.playlistConfiguration = playlistResult.configuration;
                // All four setters share one try block, so the first missing field is logged and
                // the setters after it are skipped.
                try {
                    playlistManager2.setTimeoutMillis(playlistResult.configuration.config.localCacheTime);
                    playlistManager2.setMaxItems(playlistResult.configuration.config.playlists.main.maxItems);
                    playlistManager2.setMaxRecentItems(playlistResult.configuration.config.playlists.recentlyHeard.maxItems);
                    playlistManager2.setExpirySeconds(playlistResult.configuration.config.openStickyPlayerPlaylistAge.intValue());
                } catch (Exception e) {
                    Logger.logThrowable(e);
                }
                // The push runs once, after whatever getTimeoutMillis() returns at this point, on
                // the looper of the thread that runs this callback.
                new Handler().postDelayed(playlistManager2::pushPlaylistToServer, playlistManager2.getTimeoutMillis());
                // Missing or empty lists leave the manager's current items unchanged rather than
                // clearing them.
                if (playlists != null && playlists.main != null && !playlists.main.items.isEmpty()) {
                    playlistManager2.playlistItems = playlists.main.items;
                }
                if (playlists != null && playlists.recentlyHeard != null && !playlists.recentlyHeard.items.isEmpty()) {
                    playlistManager2.replaceRecentlyHeard(playlists.recentlyHeard.items);
                }
                SharedPreferencesModule sharedPreferencesModule2 = App.instance.getApplicationComponent().getSharedPreferencesModule();
                // The background timestamp is read and reset to -1 straight away, so only one
                // response can use it.
                long backgroundTimestamp = sharedPreferencesModule2.getLongSynchronously("app_goes_background_timestamp", -1L);
                sharedPreferencesModule2.putLongSynchronously("app_goes_background_timestamp", -1L);
                // With a positive timestamp, the widget shows only if items exist and the time
                // since going to the background is below getExpirySeconds(). For example, 100
                // elapsed against an expiry of 300 shows it, and 400 does not. Without a
                // timestamp, any items are enough.
                if (backgroundTimestamp > 0 ? ConsentFlags.currentTime() - backgroundTimestamp < playlistManager2.getExpirySeconds() && !playlistManager2.playlistItems.isEmpty() : !playlistManager2.playlistItems.isEmpty()) {
                    App.instance.getAudioPlayerWidget().setVisibile(true);
                }
                // A nonzero request timeout rebuilds the audio service with that value; zero
                // leaves the service as it is.
                if (playlistResult.configuration != null && playlistResult.configuration.config != null && playlistResult.configuration.config._3qRequestTimeout.intValue() != 0) {
                    App.instance.getApplicationComponent().getDataModule().recreateAudioService(playlistResult.configuration.config._3qRequestTimeout);
                }
                return;
            // Binds a loaded article to the web view: it stores the article on the fragment and
            // this view model, tells the page whether the article is on the playlist, and restarts
            // the reload timer.
            case 25:
                ArticleViewModel articleViewModel = (ArticleViewModel) owner;
                Article article = (Article) value;
                WebviewFragment webviewFragment = (WebviewFragment) articleViewModel.renderer;
                webviewFragment.article = article;
                ArticleViewModel articleViewModel2 = webviewFragment.presenter;
                // The playlist check goes through the fragment's own presenter. It is skipped for
                // a null article, when skipPlaylistCheck is set, or when the fragment has no JS
                // bridge.
                if (!articleViewModel2.skipPlaylistCheck && article != null) {
                    ArticleRenderer renderer = articleViewModel2.renderer;
                    boolean onPlaylist = articleViewModel2.playlist.containsArticle(article.articleId);
                    WebviewFragment.JsBridge scriptBridge = ((WebviewFragment) renderer).jsBridge;
                    if (scriptBridge != null) {
                        // For example, an article already on the playlist evaluates
                        // setOnPlaylist(true) in the page.
                        scriptBridge.evaluateJs("setOnPlaylist(" + onPlaylist + ")");
                    }
                }
                int articleId = article != null ? article.articleId : 0;
                articleViewModel.currentArticle = article;
                // Any running timer is cancelled before a new one is created, so only one
                // ReloadTimerTask runs per view model. It fires at once and then every 1000 ms.
                if (AudioRepository.HAS_AUDIO_FEATURE) {
                    Timer timer = articleViewModel.reloadTimer;
                    if (timer != null) {
                        timer.cancel();
                        articleViewModel.reloadTimer = null;
                    }
                    Timer timer2 = new Timer();
                    articleViewModel.reloadTimer = timer2;
                    timer2.schedule(new ReloadTimerTask(articleViewModel), 0L, 1000L);
                    return;
                }
                return;
            // Errors from the widget's article list go to the factory's static logError.
            case 26:
                NOZWidgetService.ArticleListFactory.logError((NOZWidgetService.ArticleListFactory) owner, (Throwable) value);
                return;
        }
    }

    /**
     * Returns the same target for every call, so all HTTP calls share one EventListener instance.
     */
    @Override
    public final EventListener create(Call call) {
        return (EventListener) target;
    }

    /**
     * Delegates each page transform straight to the banner popup target.
     */
    @Override
    public final void transformPage(View page, float position) {
        ((AppBannerPopup) target).transformPage(page, position);
    }

    /**
     * Player listener event: target is the payload, and kind picks which Player.Listener method
     * receives it.
     */
    @Override
    public final void invoke(Object listener) {
        int type = kind;
        Object owner = target;
        switch (type) {
            case 0:
                ((Player.Listener) listener).onMediaMetadataChanged((MediaMetadata) owner);
                return;
            // For kind 2, target must be a List of cues.
            case 2:
                ((Player.Listener) listener).onCues((List) owner);
                return;
            case 3:
                ((Player.Listener) listener).onDeviceInfoChanged((DeviceInfo) owner);
                return;
            // Any kind other than 0, 2 and 3 reports target as a PlaybackException.
            default:
                ((Player.Listener) listener).onPlayerErrorChanged((PlaybackException) owner);
                return;
        }
    }

    /**
     * Wraps the flag set in Player.Events and passes target as the player to the listener's
     * onEvents.
     */
    @Override
    public final void invoke(Object listener, FlagSet flags) {
        Player player = (Player) target;
        ((Player.Listener) listener).onEvents(player, new Player.Events(flags));
    }

}
