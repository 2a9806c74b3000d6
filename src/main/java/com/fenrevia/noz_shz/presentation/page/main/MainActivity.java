/*
 * Hosts the app's main screen: a toolbar header, a side drawer, an optional audio player widget
 * and a bottom navigation whose tabs are built from a Config. In onCreate the presenter loads the
 * config on the IO scheduler and receives it on the main scheduler in onConfigLoaded.
 * buildBottomNavigation turns a Config into tabs, and onNavigationItemSelected shows either the
 * home fragment in mainFragmentContainer or one of the other tab fragments in
 * bnFragmentsContainer. The activity also observes the process lifecycle: it clears auth caches on
 * a fresh start and returns to the home tab after a long enough stay in the background. Receivers
 * and view-model listeners registered in onCreate and setupAudioPlayer are released in onDestroy.
 * updateLauncher must be registered in onCreate before showConsentFragmentStart builds the
 * InAppUpdate that uses it.
 */
package com.fenrevia.noz_shz.presentation.page.main;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.elronex.ElroNex;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.ConsentFragment;
import com.fenrevia.noz_shz.auth.AuthViewModel;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlowUtil;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.froomle.TaskSuccessListener;
import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget;
import com.fenrevia.noz_shz.presentation.page.inbox.NozInboxFragment;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.push.PushFragment;
import com.fenrevia.noz_shz.presentation.page.resortpager.AmpRequestReceiver;
import com.fenrevia.noz_shz.presentation.page.resortpager.ArticleActivityClosedReceiver;

import de.shz.R;

import mainpage.ActivityResultHandler;
import app.main.InjectableActivity;
import app.main.MainActivityActionRunnable;
import mainpage.MainActivityHost;
import mainpage.MainActivityPresenter;
import app.main.MainActivityReceiver;
import app.main.viewmodel.MainViewModel;
import audiowidget.AudioPlayerPresenter;
import audiowidget.PageListener;
import audiowidget.PlaylistReceiver;
import app.audio.player.PlaylistManager;
import app.audio.player.PlayerPropertyListener;
import app.ressort.RessortFragment;
import app.ressort.RessortState;
import webview2.PendingDialogHelper;
import app.drawer.DrawerFragment;
import app.base.BaseFragment;
import hosts.ActivityCallback;
import flags.FeatureFlags;
import app.logging.Logger;
import app.piano.AuthService;
import app.main.MainActivityCoroutines;
import app.support.AppUtils;
import app.support.DeviceUtils;
import app.update.InAppUpdate;
import app.update.UpdateStateHandler;
import install.referrer.AppState;
import tracking.ReferrerTracker;
import push.PushController;
import push.NotificationFetchCallback;
import consent.ConsentFlags;
import app.di.UrlUtils;
import app.main.MainActivityStartupRunnable;
import app.ressort.RessortFragment;
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;
import android.view.Menu;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends InjectableActivity implements LifecycleObserver, PageListener, BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemReselectedListener, MainActivityHost, View.OnClickListener, DrawerLayout.DrawerListener, ActivityCallback {

    /**
     * Owns the subscription that refreshConfigReceiver starts; it is disposed in onDestroy.
     */
    public SubscribeComponent subscribeComponent;

    public boolean featureFlag;
    /**
     * Set by the process ON_CREATE event so that the first ON_START only resets the auth caches
     * and skips the background-timeout check.
     */
    public boolean reloadPending = false;

    /**
     * True between the process ON_START and ON_STOP events; refreshConfigReceiver ignores
     * broadcasts while it is false.
     */
    public boolean inForeground = true;

    /**
     * Guards setupAudioPlayer so the widget is wired only once for this activity instance.
     */
    public boolean audioInitialized = false;

    /**
     * Seconds from ConsentFlags.currentTimeSeconds at the last process stop; while it is 0 (before
     * any stop), startSomething skips the timeout check.
     */
    public long backgroundTimestamp;


    /**
     * Holds the home tab (MainFragment). It is visible only while tab 1 is selected;
     * showBottomNavFragment hides it.
     */
    public FrameLayout mainFragmentContainer;

    /**
     * Holds the fragment of tabs 2 to 4, replaced on each switch; it is hidden while the home tab
     * shows.
     */
    public FrameLayout bnFragmentsContainer;


    public View actionbarLogo;

    public View overlay;


    public RelativeLayout ressortTooltip;
    public View pagerTooltipLabel;
    public TextView tooltipInfoText;

    /**
     * Fragment of tab 2, created lazily on the first selection and reused after that.
     */
    public RessortFragment ressortFragment;

    /**
     * Fragment of tab 4, created lazily with the riddle entry's URL and reused after that.
     */
    public PendingDialogHelper tickerFragment;

    /**
     * Created in onCreate and reused every time tab 3 is selected.
     */
    public NozInboxFragment inboxFragment;

    public AudioPlayerWidget audioPlayerWidget;

    public FrameLayout audioPlayerContainer;

    public DrawerLayout drawerLayout;

    public FrameLayout drawerContainer;

    public BottomNavigationView bottomNavigationView;


    /**
     * Added to mainViewModel's property change support in onCreate and removed again in onDestroy.
     */
    public PlayerPropertyListener viewModelListener;

    public View menuIcon;

    public TextView headerTitle;

    public ImageView pushSettingsIcon;

    public ImageView pushItemsDeleteIcon;

    public MainViewModel mainViewModel;

    public AuthViewModel authViewModel;

    /**
     * Its view points to this activity from onCreate until onDestroy clears it; onClick and the
     * delayed drawer tooltip reach the activity only through it, so they do nothing after destroy.
     */
    public MainActivityPresenter ressortPagerPresenter;

    /**
     * Set by buildBottomNavigation; ressortMenuItem and newsMenuItem are the same item as
     * homeMenuItem, and the others stay null when the config has no matching entry.
     */
    public MenuItem newsMenuItem, ressortMenuItem, homeMenuItem, tickerMenuItem, inboxMenuItem, raetselMenuItem;

    /**
     * Bottom margin of bnFragmentsContainer as laid out, read in onCreate;
     * setFragmentsBottomMargin(true) puts it back.
     */
    public int defaultBottomMargin = 0;

    public RelativeLayout divider1, divider2, divider3, divider4;

    public View divider1Border, divider2Border, divider3Border;

    /**
     * Shown or hidden by orientation on tablets in onConfigurationChanged.
     */
    public LinearLayout dividerContainer;

    @Override
    public void onPageChanged() {
    }

    @Override
    public void onPageRefreshed() {
    }

    /**
     * Decides whether the audio widget is visible from the player state and the shared playlist,
     * then shows the current item's title.
     */
    @Override
    public void updateAudioPlayer() {
        if (audioPlayerWidget != null) {
            PlaylistManager playlistManager = PlaylistManager.INSTANCE;
            // Shown when playing and not refreshing, or when paused with a current item, a
            // non-empty playlist and no refresh running.
            if ((audioPlayerWidget.presenter.getPlaybackController().player.isPlaying() && !audioPlayerWidget.refreshing) ||
                    (!audioPlayerWidget.presenter.getPlaybackController().player.isPlaying() && audioPlayerWidget.presenter.getPlaybackController().getCurrentPlaylistItem() != null && !audioPlayerWidget.refreshing && !playlistManager.playlistItems.isEmpty())
            ) {
                audioPlayerWidget.setVisibile(true);
            } else if (playlistManager.playlistItems.isEmpty() || AudioRepository.HAS_AUDIO_FEATURE == false) {
                audioPlayerWidget.setVisibile(false);
            }

            PlaylistItem pi = playlistManager.currentItem;
            // With no current item the title is cleared to an empty string.
            audioPlayerWidget.trackTitle.setText(pi != null ? pi.articleMetaData.title : "");
        }
    }

    @Override
    public void onBackPressed() {
        // Runs first on every back press, including one that only closes the drawer.
        MainActivityCoroutines.reloadPushSignals(0L);
        if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerContainer)) {
            drawerLayout.closeDrawers();
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        List<Fragment> onlyShowingList = new ArrayList<>();

        // The drawer, the nav host and the three reusable tab fragments do not count as screens to
        // go back from; any other fragment does.
        if (!fragmentList.isEmpty()) {
            for (Fragment f : fragmentList) {
                if (!(f instanceof DrawerFragment) && !(f instanceof NavHostFragment) && f != ressortFragment && f != inboxFragment && f != tickerFragment)
                    onlyShowingList.add(f);
            }
        }

        // finishAffinity finishes this task's activities, but the method still carries on with the
        // steps below.
        if (onlyShowingList.isEmpty()) ActivityCompat.finishAffinity(this);


        // The full-view container holds overlays such as the consent screen and the notification
        // settings.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fullview_fragment_container);

        if (fragment != null) {
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            // Allowing state loss lets the removal go through even after the state was saved,
            // instead of throwing.
            fragmentTransaction.commitAllowingStateLoss();

            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(new MainActivityActionRunnable(this, 0), 500);
        } else {
            // With no overlay open, the default back handling runs.
            super.onBackPressed();
        }

        // bottom navigation items use the ids 1 to 4
        try {
            // Tracks the selected tab's screen again: tab 1 by a view-model event, tabs 2 to 4 as
            // screen views under their tracking names; ids outside 1 to 4 track nothing.
            int pos = bottomNavigationView.getSelectedItemId();
            switch (pos) {
                case 1:
                    mainViewModel.propertyChangeSupport.firePropertyChange("pcsTrackCurrentRessortAction", null, RessortState.TICKER_BOTTOM_NAVI);
                    break;
                case 2:
                    SnowPlow.trackScreenView(SnowPlowUtil.Companion.getTrackingNameById("ticker"), false);
                    break;
                case 3:
                    SnowPlow.trackScreenView(SnowPlowUtil.Companion.getTrackingNameById("pushInbox"), false);
                    break;
                case 4:
                    SnowPlow.trackScreenView(SnowPlowUtil.Companion.getTrackingNameById("raetsel"), false);
                    break;
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public void expandAppBar() {
        // The layout may have no app bar, in which case nothing happens.
        final AppBarLayout appBar = findViewById(R.id.app_bar);
        if (appBar != null) {
            appBar.setExpanded(true, true);
        }
    }


    /**
     * Observed on ProcessLifecycleOwner, so this is the process-level ON_CREATE, delivered once
     * when onCreate adds the observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void createSomething() {
        reloadPending = true;
    }

    /**
     * Example: refreshToHome "30" gives 1800 seconds; coming back after 1900 seconds clears the
     * auth caches, sets pendingRedirect, selects the home tab and reloads the quick menu. Coming
     * back after 600 seconds changes nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void startSomething() {
        inForeground = true;

        // First start after the process was created: only the caches are reset.
        if (reloadPending) {
            reloadPending = false;
            AuthService.resourceIds = new ArrayList<>();
            AuthService.customerTypeCache = new ArrayList<>();
        } else if (backgroundTimestamp > 0) {
            Config config = mainViewModel.config;
            if (config != null) {
                // refreshToHome holds minutes as text; multiplying by 60 gives seconds, the same
                // unit as backgroundTimestamp.
                long refreshTimeout = Long.parseLong(config.refreshToHome);
                refreshTimeout *= 60;

                long elapsedSeconds = ConsentFlags.currentTimeSeconds() - backgroundTimestamp;
                if (elapsedSeconds >= refreshTimeout) {
                    AuthService.resourceIds = new ArrayList<>();
                    AuthService.customerTypeCache = new ArrayList<>();
                    mainViewModel.pendingRedirect = true;

                    if (homeMenuItem != null && bottomNavigationView != null) {
                        // Selecting the home id runs onNavigationItemSelected, which shows the
                        // home tab.
                        bottomNavigationView.setSelectedItemId(homeMenuItem.getItemId());
                    }

                    try {
                        mainViewModel.propertyChangeSupport.firePropertyChange("pcsReloadQuickmenuAction", null, null);
                    } catch (Exception e) {
                        Logger.logError(e);
                    }
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stopSomething() {
        inForeground = false;

        // Read by the next ON_START to measure how long the app stayed in the background.
        backgroundTimestamp = ConsentFlags.currentTimeSeconds();
    }

    /**
     * Runs 5 seconds after onCreate; the callback gets both the push controller and this activity.
     */
    public void registerPush() {
        PushController pushController = App.instance.getApplicationComponent().getDataModule().getPushController();
        // The cast passes the callback where the Kotlin API expects a one-argument function.
        pushController.fetchNotifications((kotlin.jvm.functions.Function1) new NotificationFetchCallback(pushController, this));
    }

    public void showConsentFragment() {
        try {

            // The argument tells the consent screen it was opened from the main screen.
            Fragment fragment = new ConsentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("source_action_id", "source_action_value_main");
            fragment.setArguments(bundle);

            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fullview_fragment_container, fragment, ConsentFragment.class.getName());
            // Being on the back stack lets a back press pop it; commit throws once state is saved,
            // which the catch below logs.
            fragmentTransaction.addToBackStack(ConsentFragment.class.getName());
            fragmentTransaction.commit();
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public void showFullViewFragment(BaseFragment fragment, String fragmentTag) {
        // Called with true, which sets the audio player container's bottom margin to 0 while the
        // overlay is open.
        setAudioPlayerBottomInset(true);

        FragmentManager manager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // Slide animations apply only to enter and exit; the pop animations are 0, so none play.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_bottom_up, R.anim.slide_out_top_down, 0, 0);
        fragmentTransaction.add(R.id.fullview_fragment_container, fragment, fragmentTag);
        // Not added to the back stack; onBackPressed removes whatever sits in this container by
        // hand.
        fragmentTransaction.commit();
    }


    public void showBottomNavFragment(BaseFragment fragment) {
        bnFragmentsContainer.setVisibility(View.VISIBLE);
        mainFragmentContainer.setVisibility(View.GONE);

        FragmentManager manager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // Tagged by simple class name, so PushFragment and NotificationFragment lookups by tag in
        // onResume can find fragments shown this way.
        fragmentTransaction.replace(R.id.bnFragmentsContainer, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    @Override
    public void showConsentFragmentStart() {
        // Runs outside the try, so its errors are not caught here; update check, referrer tracking
        // and clearing notifications share one catch and stop at the first failure.
        prepareStartup();
        try {
            // The launcher is registered in onCreate: registerForActivityResult throws once the
            // activity is STARTED, which it is when the splash calls this.
            this.permissionHelper = new InAppUpdate(updateLauncher, drawerLayout, this);
            this.permissionHelper.checkForUpdate();
            ReferrerTracker rt = new ReferrerTracker();
            rt.track(this);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // cancelAll removes every notification this app has posted.
                notificationManager.cancelAll();
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public ArticleActivityClosedReceiver articleClosedReceiver;
    public AmpRequestReceiver ampRequestReceiver;
    public BroadcastReceiver refreshConfigReceiver;

    public ConfigResortUseCase configResortUseCase;

    /**
     * Stays null until showConsentFragmentStart; onResume checks the update state only once it is
     * set.
     */
    public InAppUpdate permissionHelper;
    private androidx.activity.result.ActivityResultLauncher<androidx.activity.result.IntentSenderRequest> updateLauncher;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state means fragments are not restored by the
        // framework after a recreation; each one is built again.
        super.onCreate(null);
        updateLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultHandler(0));

        // Phones are locked to portrait; tablets may rotate, which onConfigurationChanged handles.
        if (DeviceUtils.isTablet() == false)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_main);

        inboxFragment = new NozInboxFragment();

        ThreadingModule threadingModule = App.instance.getApplicationComponent().getThreadingModule();
        ConfigResortUseCase cruc = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();
        SharedPreferencesModule spm = App.instance.getApplicationComponent().getSharedPreferencesModule();
        ressortPagerPresenter = new MainActivityPresenter(threadingModule, spm, cruc);
        ressortPagerPresenter.view = this;

        // The config is loaded on the IO scheduler and delivered on the main scheduler to the
        // presenter; the disposable goes into the presenter's container, which onDestroy disposes.
        Disposable ds = cruc.getConfig()
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(
                        ressortPagerPresenter::onConfigLoaded,
                        Logger::logError
                );
        ressortPagerPresenter.disposables.add(ds);


        overlay = findViewById(R.id.overlay);
        menuIcon = findViewById(R.id.hh_icon);
        headerTitle = findViewById(R.id.header_title);
        pushSettingsIcon = findViewById(R.id.pushSettingsIcon);
        pushItemsDeleteIcon = findViewById(R.id.pushItemsDeleteIcon);
        actionbarLogo = findViewById(R.id.actionbar_logo);
        drawerLayout = findViewById(R.id.drawer_layout);
        ressortTooltip = findViewById(R.id.ressort_tool_tip);
        pagerTooltipLabel = findViewById(R.id.pager_tooltip_label);
        tooltipInfoText = findViewById(R.id.tooltip_infotext);

        // These two icons keep their listeners through pauses; the header icons set in onResume
        // are cleared in onPause.
        pushSettingsIcon.setOnClickListener(v -> showNotificationSettings());
        pushItemsDeleteIcon.setOnClickListener(v -> deleteInboxItems());

        drawerContainer = findViewById(R.id.drawer_container);
        // ARGB value: alpha 0x99 (153 of 255, about 60 percent) over black.
        drawerLayout.setScrimColor(0x99000000);

        mainFragmentContainer = findViewById(R.id.mainFragmentContainer);
        bnFragmentsContainer = findViewById(R.id.bnFragmentsContainer);

        LinearLayout bottomNavBarContainer = findViewById(R.id.bottom_navigation);
        bottomNavigationView = bottomNavBarContainer.findViewById(R.id.bottomNavigationView);

        // Only the selection listener is set here; the reselection listener is added by
        // buildBottomNavigation.
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        try {
            // If the container's parent does not give CoordinatorLayout params the cast fails and
            // the default margin stays 0.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bnFragmentsContainer.getLayoutParams();
            defaultBottomMargin = layoutParams.bottomMargin;
        } catch (Exception e) {
            defaultBottomMargin = 0;
        }

        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        divider3 = findViewById(R.id.divider3);
        divider4 = findViewById(R.id.divider4);
        divider1Border = findViewById(R.id.divider1_border);
        divider2Border = findViewById(R.id.divider2_border);
        divider3Border = findViewById(R.id.divider3_border);
        dividerContainer = findViewById(R.id.dividerContainer);

        audioInitialized = false;
        // Providers scoped to this activity return the same instances later, as in onDrawerClosed
        // and onDrawerOpened.
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);

        // Adding the observer brings it up to the process's current state, so createSomething and,
        // if the app is in the foreground, startSomething can run at once; mainViewModel must
        // already be set for that.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        viewModelListener = new PlayerPropertyListener(this, 1);
        // Property events fired on the view model, such as the quick-menu reload in onResume,
        // reach this listener.
        mainViewModel.propertyChangeSupport.addPropertyChangeListener(viewModelListener);

        configResortUseCase = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();
        subscribeComponent = new SubscribeComponent();

        refreshConfigReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (inForeground) {
                    // The fetch is only started while in the foreground; the result replaces
                    // App.config.
                    subscribeComponent.subscribeT(configResortUseCase.fetchConfig(), config -> App.config = config);
                }
            }
        };
        // Local broadcasts: refresh_config, extern_paywall_request, article_activity_closed and
        // refresh_inbox_count each go to their own receiver.
        App.instance.registerLocalReceiver(refreshConfigReceiver, new IntentFilter("refresh_config"));

        ampRequestReceiver = new AmpRequestReceiver(mainViewModel);
        App.instance.registerLocalReceiver(ampRequestReceiver, new IntentFilter("extern_paywall_request"));

        articleClosedReceiver = new ArticleActivityClosedReceiver(mainViewModel);
        App.instance.registerLocalReceiver(articleClosedReceiver, new IntentFilter("article_activity_closed"));

        MainActivityReceiver broadcastReceiver = new MainActivityReceiver(this);
        App.instance.registerLocalReceiver(broadcastReceiver, new IntentFilter("refresh_inbox_count"));

        final Handler handler = new Handler();
        // A Handler built without a looper uses the looper of the current thread, here the main
        // thread, so registerPush runs there 5 seconds later.
        handler.postDelayed(() -> registerPush(), 5000);

        // Removed again through AppState.listeners in onDestroy.
        AppState.register(this);
        ElroNex.getInstance(this).setCustomActivity(this);


    }

    /**
     * Called on every resume; if the audio feature is off, audioInitialized stays false and the
     * check repeats on the next resume.
     */
    public void setupAudioPlayer() {
        if (audioInitialized) {
            return;
        }

        if (AudioRepository.HAS_AUDIO_FEATURE) {
            audioInitialized = true;
            audioPlayerContainer = findViewById(R.id.audio_player_widget_container);
            audioPlayerWidget = findViewById(R.id.view_audio_player_widget);
            audioPlayerWidget.setup(this);
            App.instance.setAudioPlayerWidget(audioPlayerWidget);

            PlaylistManager playlistManager = PlaylistManager.INSTANCE;
            playlistManager.setPlayerViewModel(mainViewModel);

            AudioPlayerPresenter presenter = audioPlayerWidget.getPresenter();
            // A weak reference lets the presenter point at the activity without keeping it alive.
            presenter.view = new WeakReference<>(this);
            // A fresh container each time, because onDestroy disposes the previous one and sets it
            // to null, and a disposed container disposes anything added to it later.
            presenter.disposables = new io.reactivex.disposables.CompositeDisposable();
            presenter.playlistReceiver = new PlaylistReceiver(this);
            // Unregistered in onDestroy together with the presenter's disposables.
            App.instance.registerLocalReceiver(presenter.playlistReceiver, new IntentFilter("playlist_updated"));
            ThreadingModule threadingModule = presenter.threadingModule;
            presenter.disposables.add(presenter.configResortUseCase.getConfig()
                    .subscribeOn(threadingModule.getIoScheduler())
                    .observeOn(threadingModule.getMainScheduler())
                    .subscribe(presenter::onConfigLoaded, Logger::logError));
        }
    }

    @Override
    public void onDestroy() {
        // The view is cleared before disposing, so callbacks that check presenter.view stop acting
        // on this activity.
        ressortPagerPresenter.view = null;
        ressortPagerPresenter.disposables.dispose();
        subscribeComponent.dispose();

        mainViewModel.propertyChangeSupport.removePropertyChangeListener(viewModelListener);

        if (AudioRepository.HAS_AUDIO_FEATURE && audioPlayerWidget != null) {
            AudioPlayerPresenter presenter = audioPlayerWidget.getPresenter();
            long now = ConsentFlags.currentTimeSeconds();
            // Stores the time in seconds under app_goes_background_timestamp, written before the
            // process ends below.
            App.instance.getApplicationComponent().getSharedPreferencesModule().putLongSynchronously("app_goes_background_timestamp", now);
            presenter.disposables.dispose();
            presenter.disposables = null;
            if (presenter.playlistReceiver != null) {
                App.instance.unregisterLocalReceiver(presenter.playlistReceiver);
                presenter.playlistReceiver = null;
            }
        }

        // Receivers registered in onCreate for config refresh, article closing and the paywall
        // request are unregistered here.
        App.instance.unregisterLocalReceiver(refreshConfigReceiver);
        App.instance.unregisterLocalReceiver(articleClosedReceiver);
        App.instance.unregisterLocalReceiver(ampRequestReceiver);

        AppState.listeners.remove(this);

        super.onDestroy();

        // the process is ended together with the main screen
        try {
            System.exit(0);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent instead of the one that
        // started the activity.
        setIntent(intent);
        // Setting a value on the live data notifies its active observers that a new intent
        // arrived.
        mainViewModel.subscriptionEvents.setValue("");
    }

    @Override
    public void onResume() {
        super.onResume();

        // First call wires the audio widget; later calls return at once.
        setupAudioPlayer();

        // Registered on every resume; the earlier registration is removed first, so it is held
        // once. It stays through a pause, so a drawer that closes meanwhile is still reported.
        drawerLayout.removeDrawerListener(this);
        drawerLayout.addDrawerListener(this);

        // Header click listeners are set here and cleared in onPause, so taps reach onClick only
        // while resumed.
        menuIcon.setOnClickListener(this);
        actionbarLogo.setOnClickListener(this);
        pagerTooltipLabel.setOnClickListener(this);

        AuthService piano = App.instance.getApplicationComponent().getDataModule().getPianoComponent();
        // A logged-in user's token is checked; otherwise the push controller gets the customer
        // types from AuthService.
        if (piano.isLoggedIn()) {
            MainActivityCoroutines.validateToken(piano);
        } else {
            PushController pushController = App.Companion.getInstance().getApplicationComponent().getDataModule().getPushController();
            String[] cpArray = AuthService.customerTypes();
            pushController.setCustomerTypes(cpArray);
        }

        // Only once showConsentFragmentStart has created the update helper is the update state
        // checked on each resume.
        if (this.permissionHelper != null) {
            Task task = this.permissionHelper.getAppUpdateManager().getAppUpdateInfo();
            UpdateStateHandler stateHandler = new UpdateStateHandler(this.permissionHelper);
            task.addOnSuccessListener(new TaskSuccessListener(2, stateHandler));
        }

        FirebaseCrashlytics.getInstance().setUserId(AppUtils.getDeviceId());

        try {
            PushController ps = App.instance.getApplicationComponent().getDataModule().getPushController();
            // The current notification permission is stored under pushEnabled_key, so the stored
            // value follows changes made while the app was away.
            boolean isAllowed = ps.checkNotificationPermission();
            App.Companion.getInstance().getApplicationComponent().getSharedPreferencesModule().putBooleanSynchronously("pushEnabled_key", isAllowed);

            bottomNavigationView.setSelectedItemId(bottomNavigationView.getSelectedItemId());

            // An open push onboarding screen gets the permission result; otherwise an open
            // notification settings screen re-checks the permission itself.
            Fragment ff = getSupportFragmentManager().findFragmentByTag("PushFragment");
            if (ff instanceof PushFragment) {
                PushFragment pushFragment = ((PushFragment) ff);
                pushFragment.presenter.postResult(ps.checkNotificationPermission());
            } else {
                Fragment fff = getSupportFragmentManager().findFragmentByTag("NotificationFragment");
                if (fff instanceof NotificationFragment) {
                    NotificationFragment nf = (NotificationFragment) fff;
                    nf.getPresenter().checkPushPermission();
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }

        if (mainViewModel != null) {
            // The quick menu is asked to reload on every resume.
            mainViewModel.propertyChangeSupport.firePropertyChange("pcsReloadQuickmenuAction", null, null);
        }
    }

    @Override
    public void onPause() {
        // Drawer listener is kept (see onResume); only the header click listeners are cleared.
        menuIcon.setOnClickListener(null);
        actionbarLogo.setOnClickListener(null);
        pagerTooltipLabel.setOnClickListener(null);

        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Goes through the presenter's view, which is null after onDestroy, so clicks then are
        // ignored.
        MainActivityPresenter presenter = ressortPagerPresenter;
        if (presenter != null) {
            final int view = v.getId();
            v.getTag();
            MainActivityHost host = presenter.view;
            if (host != null) {
                if (view == R.id.hh_icon) {
                    ((MainActivity) host).toggleDrawer();
                } else if (view == R.id.pager_tooltip_label) {
                    ((MainActivity) host).ressortTooltip.setVisibility(View.GONE);
                    // Hides the ressort tooltip and stores that it was dismissed, using the
                    // synchronous write.
                    presenter.preferences.putBooleanSynchronously("RessortPager.Tooltip.Done", true);
                } else if (view == R.id.actionbar_logo) {
                    MainActivity activity = (MainActivity) host;
                    // The logo jumps to the top news ressort only while the home tab (id 1) is
                    // selected.
                    if (activity.bottomNavigationView.getSelectedItemId() == 1) {
                        MainViewModel viewModel = activity.mainViewModel;
                        if (viewModel != null) {
                            viewModel.propertyChangeSupport.firePropertyChange("pcsSwitchToTopNewsRessortAction", null, null);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // The view-model provider returns the activity's existing MainViewModel instance.
        MainViewModel viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        if (drawerView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputMethodManager != null) {
                // Hides any keyboard opened from inside the drawer once it is closed.
                inputMethodManager.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
            }
        }
        // Paired with onDrawerOpened, which passes false.
        viewModel.notifyAudioPlayerWidget(true);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        MainActivityPresenter presenter = ressortPagerPresenter;
        if (FeatureFlags.drawerTooltipEnabled) {
            // the drawer tooltip is shown only once
            if (presenter.preferences.useOneHitFeatureSynchronously("Drawer.Tooltip")) {
                Handler handler = new Handler();
                // Shown 800 ms later, and only if the activity has not been destroyed by then.
                handler.postDelayed(() -> {
                    if (presenter.view != null) ((MainActivity) presenter.view).showDrawerTooltip();
                }, 800);
            }
        }

        MainViewModel viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        viewModel.notifyAudioPlayerWidget(false);
    }

    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(drawerContainer)) {
            drawerLayout.closeDrawers();
        } else {
            // Opens the drawer with animation.
            drawerLayout.openDrawer(drawerContainer, true);
        }
    }

    /**
     * Same header as showTitle, but with the inbox title and the push settings icon shown.
     */
    public void showInboxTitle() {
        String inboxTitle = getString(R.string.inbox_title);

        headerTitle.setText(inboxTitle);
        headerTitle.setVisibility(View.VISIBLE);
        actionbarLogo.setVisibility(View.GONE);
        menuIcon.setVisibility(View.VISIBLE);
        pushSettingsIcon.setVisibility(View.VISIBLE);
    }

    public void showTitle(String title) {
        headerTitle.setText(title);
        headerTitle.setVisibility(View.VISIBLE);
        actionbarLogo.setVisibility(View.GONE);
        menuIcon.setVisibility(View.VISIBLE);
        pushSettingsIcon.setVisibility(View.GONE);
    }

    /**
     * Only tablets react: landscape hides the dividers but keeps their space (INVISIBLE), portrait
     * shows them; other orientation values leave them as they are.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceUtils.isTablet()) {
            if (dividerContainer != null) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    dividerContainer.setVisibility(View.INVISIBLE);
                else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
                    dividerContainer.setVisibility(View.VISIBLE);
            }
        }
    }


    public void trackRiddleScreen() {
        // No screen view is tracked before tab 4's fragment exists; the second argument is whether
        // its paywall is visible.
        if (tickerFragment != null) {
            String title = SnowPlowUtil.Companion.getTrackingNameById("raetsel");
            boolean refreshing = tickerFragment.isPaywallVisible();
            SnowPlow.trackScreenView(title, refreshing);
        }
    }

    /**
     * true restores the margin read in onCreate, false sets it to 0; any failure, such as other
     * layout params, leaves the layout as it was.
     */
    public void setFragmentsBottomMargin(boolean withAudioPlayer) {
        try {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bnFragmentsContainer.getLayoutParams();

            if (withAudioPlayer) {
                layoutParams.bottomMargin = defaultBottomMargin;
            } else {
                layoutParams.bottomMargin = 0;
            }

            bnFragmentsContainer.setLayoutParams(layoutParams);
        } catch (Exception e) {
        }
    }

    /**
     * false lifts the audio player above the bottom navigation by its height; true puts it at the
     * bottom. Before setupAudioPlayer sets the container, nothing happens.
     */
    public void setAudioPlayerBottomInset(boolean withAudioPlayer) {
        if (audioPlayerContainer != null) {
            FrameLayout.LayoutParams bottomNavParams = (FrameLayout.LayoutParams) audioPlayerContainer.getLayoutParams();

            if (withAudioPlayer == false) {
                bottomNavParams.bottomMargin = (int) getResources().getDimension(R.dimen.bottom_navigation_height);
            } else {
                bottomNavParams.bottomMargin = 0;
            }

            audioPlayerContainer.setLayoutParams(bottomNavParams);
        }
    }

    public void selectBottomNavItem(int id) {
        try {
            if (bottomNavigationView != null) {
                Handler myHandler = new Handler(Looper.getMainLooper());
                // id is the inbox's unread count, shown as the badge on the push inbox item.
                myHandler.post(() -> {
                    // Example: 3 shows a badge reading 3; 0 or a negative count removes the badge.
                    // Posting to the main looper lets this be called from any thread.
                    if (id > 0) {
                        AppUtils.showNewsBadge(App.instance, bottomNavigationView, String.valueOf(id));
                    } else {
                        AppUtils.removeBadge(bottomNavigationView);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The item whose tab is shown; MainFragment compares against it before selecting its tab.
     */
    public MenuItem selectedMenuItem;

    /**
     * Tab 1 (home): the ressort pager, created once and kept in mainFragmentContainer.
     */
    public MainFragment mainFragment;

    /**
     * Bottom navigation items use the ids 1 to 4: 1 home (ressorts), 2 ticker, 3 push inbox, 4
     * riddle. They are built from config.menuBottom; an entry of unknown id gets no tab, and home
     * is always there.
     */
    public void buildBottomNavigation(Config config) {
        Menu menu = bottomNavigationView.getMenu();
        // Clearing the menu and the item fields lets a new config rebuild the tabs without
        // duplicates.
        menu.clear();
        homeMenuItem = null;
        tickerMenuItem = null;
        inboxMenuItem = null;
        raetselMenuItem = null;
        String homeTitle = getString(R.string.app_name);
        if (config != null && config.menuBottom != null) {
            for (MenuBottom entry : config.menuBottom) {
                String id = entry.getId();
                // A missing title becomes an empty string.
                String title = entry.getTitle() != null ? entry.getTitle() : "";
                // The first entry with each id wins; later duplicates are skipped by the null
                // checks.
                if ("ece_frontpage".equals(id) && homeMenuItem == null) {
                    homeTitle = title;
                    homeMenuItem = menu.add(Menu.NONE, 1, 1, title).setIcon(R.drawable.ic_bnv_top_news_active);
                } else if ("ticker".equals(id) && tickerMenuItem == null && config.tickerEnabled) {
                    tickerMenuItem = menu.add(Menu.NONE, 2, 2, title).setIcon(R.drawable.ic_bnv_my_news);
                } else if ("pushInbox".equals(id) && inboxMenuItem == null && !Boolean.FALSE.equals(config.pushActive)) {
                    inboxMenuItem = menu.add(Menu.NONE, 3, 3, title).setIcon(R.drawable.ic_bnv_push_inbox);
                } else if ("raetsel".equals(id) && raetselMenuItem == null) {
                    raetselMenuItem = menu.add(Menu.NONE, 4, 4, title).setIcon(R.drawable.ic_bnv_raetsel);
                }
            }
        }
        // No frontpage entry matched, so homeTitle is still the app name here.
        if (homeMenuItem == null) {
            homeMenuItem = menu.add(Menu.NONE, 1, 1, homeTitle).setIcon(R.drawable.ic_bnv_top_news_active);
        }
        ressortMenuItem = homeMenuItem;
        newsMenuItem = homeMenuItem;
        bottomNavigationView.setOnNavigationItemReselectedListener(this);
        bottomNavigationView.setVisibility(View.VISIBLE);
        // Selecting runs onNavigationItemSelected, which shows the tab.
        MenuItem selected = selectedMenuItem != null ? menu.findItem(selectedMenuItem.getItemId()) : null;
        // The tab that was selected before the rebuild is kept if it still exists; otherwise home
        // is selected.
        bottomNavigationView.setSelectedItemId(selected != null ? selected.getItemId() : homeMenuItem.getItemId());
        // Example: tab 2 was selected and the new config disables the ticker, so home is selected
        // and, through this call, shown even when the selection above did not run the listener.
        if (selectedMenuItem == null || menu.findItem(selectedMenuItem.getItemId()) == null) {
            onNavigationItemSelected(homeMenuItem);
        }
    }

    private MenuBottom findMenuBottom(String id) {
        // Reads the presenter's config, not App.config; with no config or no menu entries it
        // returns null.
        Config config = ressortPagerPresenter != null ? ressortPagerPresenter.config : null;
        if (config == null || config.menuBottom == null) {
            return null;
        }
        for (MenuBottom entry : config.menuBottom) {
            // The first entry whose id matches is returned; id must not be null.
            if (id.equals(entry.getId())) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Recorded before the switch, even for an unknown id that returns false.
        selectedMenuItem = item;
        switch (item.getItemId()) {
            case 1: {
                bnFragmentsContainer.setVisibility(View.GONE);
                mainFragmentContainer.setVisibility(View.VISIBLE);
                // A MainFragment already in the fragment manager is reused instead of replaced.
                Fragment existing = getSupportFragmentManager().findFragmentByTag(MainFragment.class.getSimpleName());
                if (existing instanceof MainFragment) {
                    mainFragment = (MainFragment) existing;
                } else {
                    mainFragment = new MainFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.mainFragmentContainer, mainFragment, MainFragment.class.getSimpleName())
                            .commit();
                }
                headerTitle.setVisibility(View.GONE);
                actionbarLogo.setVisibility(View.VISIBLE);
                menuIcon.setVisibility(View.VISIBLE);
                pushSettingsIcon.setVisibility(View.GONE);
                pushItemsDeleteIcon.setVisibility(View.GONE);
                // Returning true lets the navigation view mark the item as selected.
                return true;
            }
            case 2: {
                MenuBottom entry = findMenuBottom("ticker");
                if (ressortFragment == null) {
                    // Created only once, so the title, tracking name and URL come from the config
                    // present at the first selection; missing entry fields become empty strings.
                    ressortFragment = RessortFragment.newInstance(RessortState.TICKER_BOTTOM_NAVI, "ticker",
                            String.valueOf(item.getTitle()), false,
                            entry != null && entry.getTrackingName() != null ? entry.getTrackingName() : "",
                            entry != null && entry.getUrl() != null ? entry.getUrl() : "");
                }
                showBottomNavFragment(ressortFragment);
                showTitle(String.valueOf(item.getTitle()));
                pushItemsDeleteIcon.setVisibility(View.GONE);
                return true;
            }
            case 3: {
                showBottomNavFragment(inboxFragment);
                showInboxTitle();
                pushItemsDeleteIcon.setVisibility(View.VISIBLE);
                return true;
            }
            case 4: {
                MenuBottom entry = findMenuBottom("raetsel");
                if (tickerFragment == null) {
                    tickerFragment = new PendingDialogHelper();
                    Bundle args = new Bundle();
                    // With no riddle entry the URL argument is null.
                    args.putString("nav_url", entry != null ? entry.getUrl() : null);
                    tickerFragment.setArguments(args);
                }
                showBottomNavFragment(tickerFragment);
                showTitle(String.valueOf(item.getTitle()));
                pushItemsDeleteIcon.setVisibility(View.GONE);
                trackRiddleScreen();
                return true;
            }
            default:
                // Returning false leaves the item unselected.
                return false;
        }
    }

    /**
     * Tapping the home tab again goes back to the top news ressort.
     */
    @Override
    public void onNavigationItemReselected(MenuItem item) {
        // Only the home tab reacts to reselection; the others ignore it.
        if (item.getItemId() == 1 && mainViewModel != null) {
            mainViewModel.propertyChangeSupport.firePropertyChange("pcsSwitchToTopNewsRessortAction", null, null);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * Puts the drawer's content into its container once.
     */
    public void setupDrawer() {
        // Adds the drawer fragment only when the container is empty, so repeated calls do not
        // replace it.
        if (getSupportFragmentManager().findFragmentById(R.id.drawer_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.drawer_container, new DrawerFragment(), DrawerFragment.class.getSimpleName())
                    .commitNowAllowingStateLoss();
        }
    }

    /**
     * After the splash: the consent screen when the consent library is used (it continues the
     * start itself), otherwise the start goes on at once.
     */
    public void prepareStartup() {
        if (UrlUtils.useConsentLib) {
            showConsentFragment();
        } else {
            // Posted rather than run inline, so the startup step runs after the current
            // main-thread message finishes.
            new Handler(Looper.getMainLooper()).post(new MainActivityStartupRunnable(this, 1));
        }
    }

    /**
     * The drawer's tooltip over its tabs; dismissed by tapping its label (DrawerFragment).
     */
    public void showDrawerTooltip() {
        Fragment drawer = getSupportFragmentManager().findFragmentById(R.id.drawer_container);
        // The tooltip is shown only once the drawer fragment has created its view.
        if (drawer instanceof DrawerFragment && drawer.getView() != null) {
            ((DrawerFragment) drawer).showTooltip();
        }
    }

    /**
     * The push settings icon of the inbox header opens the notification settings.
     */
    public void showNotificationSettings() {
        showFullViewFragment(new NotificationFragment(), "NotificationFragment");
    }

    /**
     * The delete icon of the inbox header removes every stored notification, then refreshes the
     * inbox and its count.
     */
    public void deleteInboxItems() {
        final ElroNex elroNex = ElroNex.getInstance(this);
        // Removal runs inside the fetch callback; with a null list nothing is removed, but the
        // push signals are still reloaded.
        elroNex.getNotifications(false, notifications -> {
            if (notifications != null) {
                for (com.elronex.Notification notification : notifications) {
                    elroNex.removeNotification(notification.getId());
                }
            }
            MainActivityCoroutines.reloadPushSignals(0L);
        });
    }
}
