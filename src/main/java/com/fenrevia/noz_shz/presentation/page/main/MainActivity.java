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
import riddle.PendingDialogHelper;
import app.drawer.DrawerFragment;
import app.base.BaseFragment;
import hosts.ActivityCallback;
import flags.FeatureFlags;
import app.logging.Logger;
import app.piano.AuthService;
import piano.CustomerTypes;
import app.piano.ValidateTokenFlow;
import app.support.AppUtils;
import app.support.DeviceUtils;
import app.update.InAppUpdate;
import app.update.UpdateStateHandler;
import install.referrer.AppState;
import tracking.ReferrerTracker;
import push.PushController;
import push.NotificationFetchCallback;
import push.PushSyncAction;
import common.ConsentFlags;
import f.e_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends InjectableActivity implements LifecycleObserver, PageListener, BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemReselectedListener, MainActivityHost, View.OnClickListener, DrawerLayout.DrawerListener, ActivityCallback {
    public SubscribeComponent subscribeComponent;

    public boolean featureFlag;
    /**
     * Set on ON_CREATE and consumed by the first ON_START.
     */
    public boolean reloadPending = false;

    /**
     * Cleared on ON_STOP and set on ON_START. refresh_config broadcasts are ignored while this is
     * false.
     */
    public boolean inForeground = true;

    /**
     * Reset in onCreate so each activity instance wires the audio widget exactly once.
     */
    public boolean audioInitialized = false;

    /**
     * Seconds from ConsentFlags.currentTimeSeconds(); 0 means no ON_STOP has happened yet.
     */
    public long backgroundTimestamp;


    public FrameLayout mainFragmentContainer;

    public FrameLayout bnFragmentsContainer;


    public View actionbarLogo;

    public View overlay;


    public RelativeLayout ressortTooltip;
    public View pagerTooltipLabel;
    public TextView tooltipInfoText;

    public RessortFragment ressortFragment;

    public PendingDialogHelper tickerFragment;

    public NozInboxFragment inboxFragment;

    public AudioPlayerWidget audioPlayerWidget;

    public FrameLayout audioPlayerContainer;

    public DrawerLayout drawerLayout;

    public FrameLayout drawerContainer;

    public BottomNavigationView bottomNavigationView;


    public PlayerPropertyListener viewModelListener;

    public View menuIcon;

    public TextView headerTitle;

    public ImageView pushSettingsIcon;

    public ImageView pushItemsDeleteIcon;

    public MainViewModel mainViewModel;

    public AuthViewModel authViewModel;

    public MainActivityPresenter ressortPagerPresenter;

    public MenuItem newsMenuItem, ressortMenuItem, homeMenuItem, tickerMenuItem, inboxMenuItem, raetselMenuItem;

    /**
     * Bottom margin of bnFragmentsContainer from the layout, kept so setFragmentsBottomMargin can
     * restore it.
     */
    public int defaultBottomMargin = 0;

    public RelativeLayout divider1, divider2, divider3, divider4;

    public View divider1Border, divider2Border, divider3Border;

    public LinearLayout dividerContainer;

    @Override
    public void onPageChanged() {
    }

    @Override
    public void onPageRefreshed() {
    }

    @Override
    public void updateAudioPlayer() {
        if (audioPlayerWidget != null) {
            PlaylistManager playlistManager = PlaylistManager.INSTANCE;
            // The player is shown while playing, or while paused with a current item and a
            // non-empty playlist, but never during a refresh. It is hidden when the playlist is
            // empty or the audio feature is off. In any other case, such as a refresh, its
            // visibility is left unchanged.
            if ((audioPlayerWidget.presenter.audioPlaybackController.state.playing && !audioPlayerWidget.refreshing) ||
                    (!audioPlayerWidget.presenter.audioPlaybackController.state.playing && audioPlayerWidget.presenter.audioPlaybackController.getCurrentItem() != null && !audioPlayerWidget.refreshing && !playlistManager.playlistItems.isEmpty())
            ) {
                audioPlayerWidget.setVisibile(true);
            } else if (playlistManager.playlistItems.isEmpty() || AudioRepository.HAS_AUDIO_FEATURE == false) {
                audioPlayerWidget.setVisibile(false);
            }

            PlaylistItem pi = playlistManager.currentItem;
            audioPlayerWidget.trackTitle.setText(pi != null ? pi.articleMetaData.title : "");
        }
    }

    /**
     * Back closes an open drawer first and does nothing else in that case.
     */
    @Override
    public void onBackPressed() {
        yj.e_2.b(
                a.a_2.B(ProcessLifecycleOwner.j),
                null, null, new PushSyncAction(0L, null), 3);
        if (drawerLayout != null && DrawerLayout.m(drawerContainer)) {
            drawerLayout.d(false);
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.c.f();
        List<Fragment> onlyShowingList = new ArrayList<>();

        if (!fragmentList.isEmpty()) {
            // Collects the fragments other than the drawer, the nav host and the three tab
            // fragments.
            for (Fragment f : fragmentList) {
                if (!(f instanceof DrawerFragment) && !(f instanceof NavHostFragment) && f != ressortFragment && f != inboxFragment && f != tickerFragment)
                    onlyShowingList.add(f);
            }
        }

        if (onlyShowingList.isEmpty()) androidx.core.app.a_2.a_3.a(this);


        // With a fragment in the full-view container, the default back handling is skipped and
        // MainActivityActionRunnable is posted to run 500 ms later.
        Fragment fragment = fragmentManager.B(R.id.fullview_fragment_container);

        if (fragment != null) {
            androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
            fragmentTransaction.k(fragment);
            fragmentTransaction.g(true);

            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(new MainActivityActionRunnable(this, 0), 500);
        } else {
            super.onBackPressed();
        }

        // bottom navigation items use the ids 1 to 4
        try {
            // Records the screen view again for the tab that is selected after back. Tab 1 goes
            // through the view model; ids outside 1 to 4 track nothing.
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
            Logger.log(e);
        }
    }

    public void expandAppBar() {
        final AppBarLayout appBar = findViewById(R.id.app_bar);
        if (appBar != null) {
            appBar.setExpanded(true, true);
        }
    }


    /**
     * Runs on ON_CREATE and sets reloadPending, so the next ON_START clears the caches
     * unconditionally instead of applying the refresh timeout.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void createSomething() {
        reloadPending = true;
    }

    /**
     * reloadPending takes priority over the timeout check. backgroundTimestamp stays 0 until the
     * first ON_STOP, so before that nothing is refreshed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void startSomething() {
        inForeground = true;

        if (reloadPending) {
            reloadPending = false;
            AuthService.accessCache = new ArrayList<>();
            AuthService.customerTypeCache = new ArrayList<>();
        } else if (backgroundTimestamp > 0) {
            Config config = mainViewModel.config;
            if (config != null) {
                // refreshToHome holds whole minutes and must parse as a long. It is converted to
                // seconds to match backgroundTimestamp; for example, "30" becomes 1800.
                long refreshTimeout = Long.parseLong(config.refreshToHome);
                refreshTimeout *= 60;

                long elapsedSeconds = ConsentFlags.currentTimeSeconds() - backgroundTimestamp;
                // With refreshToHome "30", coming back after 2000 s clears the access caches,
                // selects the home tab and reloads the quick menu. Coming back after 1000 s
                // changes nothing.
                if (elapsedSeconds >= refreshTimeout) {
                    AuthService.accessCache = new ArrayList<>();
                    AuthService.customerTypeCache = new ArrayList<>();
                    mainViewModel.pendingRedirect = true;

                    if (homeMenuItem != null && bottomNavigationView != null) {
                        bottomNavigationView.setSelectedItemId(homeMenuItem.getItemId());
                    }

                    try {
                        mainViewModel.propertyChangeSupport.firePropertyChange("pcsReloadQuickmenuAction", null, null);
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }
        }
    }

    /**
     * Stores the stop time in seconds, the same unit ON_START compares against.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stopSomething() {
        inForeground = false;

        backgroundTimestamp = ConsentFlags.currentTimeSeconds();
    }

    public void registerPush() {
        PushController pushController = App.instance.component.getDataModule().getPushController();
        pushController.fetchNotifications(new NotificationFetchCallback(pushController, this));
    }

    /**
     * Any failure while building or committing the consent screen is logged, and the screen is not
     * shown.
     */
    public void showConsentFragment() {
        try {

            Fragment fragment = new ConsentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("source_action_id", "source_action_value_main");
            fragment.setArguments(bundle);

            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
            fragmentTransaction.d(R.id.fullview_fragment_container, fragment, ConsentFragment.class.getName(), 1);
            fragmentTransaction.c(ConsentFragment.class.getName());
            fragmentTransaction.g(false);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public void showFullViewFragment(BaseFragment fragment, String fragmentTag) {
        // true sets the player's bottom margin to 0, so it sits at the screen bottom while the
        // full view is shown.
        setAudioPlayerBottomInset(true);

        FragmentManager manager = getSupportFragmentManager();
        androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(manager);
        fragmentTransaction.b = R.anim.slide_in_bottom_up;
        fragmentTransaction.c = R.anim.slide_out_top_down;
        fragmentTransaction.d = 0;
        fragmentTransaction.e = 0;
        fragmentTransaction.d(R.id.fullview_fragment_container, fragment, fragmentTag, 1);
        fragmentTransaction.g(false);
    }


    public void showBottomNavFragment(BaseFragment fragment) {
        // Swaps the visible container, so only one of the two fragment areas is shown at a time.
        bnFragmentsContainer.setVisibility(View.VISIBLE);
        mainFragmentContainer.setVisibility(View.GONE);

        FragmentManager manager = getSupportFragmentManager();
        androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(manager);
        fragmentTransaction.e(R.id.bnFragmentsContainer, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.g(false);
    }

    /**
     * permissionHelper is first created here, so onResume only checks the update state once this
     * has run.
     */
    @Override
    public void showConsentFragmentStart() {
        prepareStartup();
        try {
            // registerForActivityResult is only allowed before the activity reaches STARTED.
            // Called later, it throws, and the exception below skips the referrer tracking and the
            // notification cleanup too.
            this.permissionHelper = new InAppUpdate(this.registerForActivityResult(new e_2(), new ActivityResultHandler(0)), drawerLayout, this);
            this.permissionHelper.checkForUpdate();
            ReferrerTracker rt = new ReferrerTracker();
            rt.track(this);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Removes every notification this app has posted.
                notificationManager.cancelAll();
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public ArticleActivityClosedReceiver articleClosedReceiver;
    public AmpRequestReceiver ampRequestReceiver;
    public BroadcastReceiver refreshConfigReceiver;

    public ConfigResortUseCase configResortUseCase;

    public InAppUpdate permissionHelper;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means no saved fragment or view state is
        // restored, so every start builds the screen from scratch.
        super.onCreate(null);

        if (DeviceUtils.isTablet() == false)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_main);

        inboxFragment = new NozInboxFragment();

        ThreadingModule threadingModule = App.instance.getApplicationComponent().getThreadingModule();
        ConfigResortUseCase cruc = android.support.v4.media.a_2.f(App.instance);
        SharedPreferencesModule spm = App.instance.getApplicationComponent().getSharedPreferencesModule();
        ressortPagerPresenter = new MainActivityPresenter(threadingModule, spm, cruc);
        ressortPagerPresenter.view = this;

        jf.b_2 ds = cruc.getConfig()
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(
                        new androidx.core.app.b_2(ressortPagerPresenter, 23),
                        new t1.c_2(28)
                );
        // Kept in the presenter's disposables so onDestroy can end the config subscription.
        ressortPagerPresenter.disposables.c(ds);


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

        pushSettingsIcon.setOnClickListener(new com.elronex.inbox.a_2(MainActivity.this, 4));
        pushItemsDeleteIcon.setOnClickListener(new androidx.media3.ui.c_2(MainActivity.this, 6));

        drawerContainer = findViewById(R.id.drawer_container);
        // ARGB: black at alpha 0x99, about 60 % opacity.
        drawerLayout.setScrimColor(0x99000000);

        mainFragmentContainer = findViewById(R.id.mainFragmentContainer);
        bnFragmentsContainer = findViewById(R.id.bnFragmentsContainer);

        LinearLayout bottomNavBarContainer = findViewById(R.id.bottom_navigation);
        bottomNavigationView = bottomNavBarContainer.findViewById(R.id.bottomNavigationView);

        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        try {
            // If the layout params are not CoordinatorLayout params, the cast fails and the margin
            // falls back to 0.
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
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);

        ProcessLifecycleOwner.j.g.a(this);

        viewModelListener = new PlayerPropertyListener(this, 1);
        mainViewModel.propertyChangeSupport.addPropertyChangeListener(viewModelListener);

        configResortUseCase = android.support.v4.media.a_2.f(App.instance);
        subscribeComponent = new SubscribeComponent();

        refreshConfigReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Config is only refetched while in the foreground; broadcasts arriving in the
                // background are dropped, not queued.
                if (inForeground) {
                    subscribeComponent.subscribeT(configResortUseCase.fetchConfig(), new t1.l_2(25));
                }
            }
        };
        App.instance.registerLocalReceiver(refreshConfigReceiver, new IntentFilter("refresh_config"));

        ampRequestReceiver = new AmpRequestReceiver(mainViewModel);
        App.instance.registerLocalReceiver(ampRequestReceiver, new IntentFilter("extern_paywall_request"));

        articleClosedReceiver = new ArticleActivityClosedReceiver(mainViewModel);
        App.instance.registerLocalReceiver(articleClosedReceiver, new IntentFilter("article_activity_closed"));

        MainActivityReceiver broadcastReceiver = new MainActivityReceiver(this);
        App.instance.registerLocalReceiver(broadcastReceiver, new IntentFilter("refresh_inbox_count"));

        final Handler handler = new Handler();
        // Fetching notifications is deferred by 5 s after creation.
        handler.postDelayed(() -> registerPush(), 5000);

        AppState.register(this);
        ElroNex.getInstance(this).setCustomActivity(this);


    }

    /**
     * Called on every onResume; the flag makes every call after the first a no-op. Nothing happens
     * at all without the audio feature.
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
            App.instance.audioPlayerWidget = audioPlayerWidget;

            PlaylistManager playlistManager = PlaylistManager.INSTANCE;
            playlistManager.viewModel = mainViewModel;

            AudioPlayerPresenter presenter = audioPlayerWidget.getPresenter();
            presenter.view = new WeakReference<>(this);
            presenter.disposables = new jf.a_2();
            presenter.playlistReceiver = new PlaylistReceiver(this);
            // This receiver, and the disposables created here, are released in onDestroy.
            App.instance.registerLocalReceiver(presenter.playlistReceiver, new IntentFilter("playlist_updated"));
            ThreadingModule threadingModule = presenter.threadingModule;
            presenter.disposables.c(presenter.configUseCase.getConfig()
                    .subscribeOn(threadingModule.getIoScheduler())
                    .observeOn(threadingModule.getMainScheduler())
                    .subscribe(new k2.f0_2(presenter, 15), new y1.u_2(11)));
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the view makes onClick and the drawer tooltip do nothing after destruction, and
        // disposing ends pending config results.
        ressortPagerPresenter.view = null;
        ressortPagerPresenter.disposables.dispose();
        subscribeComponent.dispose();

        mainViewModel.propertyChangeSupport.removePropertyChangeListener(viewModelListener);

        if (AudioRepository.HAS_AUDIO_FEATURE && audioPlayerWidget != null) {
            AudioPlayerPresenter presenter = audioPlayerWidget.getPresenter();
            long now = ConsentFlags.currentTimeSeconds();
            // The teardown time is stored in seconds before the player's subscriptions are
            // dropped.
            App.instance.getApplicationComponent().getSharedPreferencesModule().putLongSynchronously("app_goes_background_timestamp", now);
            presenter.disposables.dispose();
            // Set to null after disposing, so the next setupAudioPlayer creates a fresh container.
            presenter.disposables = null;
            if (presenter.playlistReceiver != null) {
                App.instance.unregisterLocalReceiver(presenter.playlistReceiver);
                presenter.playlistReceiver = null;
            }
        }

        App.instance.unregisterLocalReceiver(refreshConfigReceiver);
        App.instance.unregisterLocalReceiver(articleClosedReceiver);
        App.instance.unregisterLocalReceiver(ampRequestReceiver);

        AppState.activities.remove(this);

        super.onDestroy();

        // the process is ended together with the main screen
        try {
            System.exit(0);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mainViewModel.intentUrl.setValue("");
    }

    @Override
    public void onResume() {
        super.onResume();

        setupAudioPlayer();

        // Registered on every resume.
        drawerLayout.a(this);

        // Click listeners are attached on resume and removed in onPause, so these views only react
        // while the activity is resumed.
        menuIcon.setOnClickListener(this);
        actionbarLogo.setOnClickListener(this);
        pagerTooltipLabel.setOnClickListener(this);

        AuthService piano = App.instance.component.getDataModule().getPianoComponent();
        // Logged-in users get a token check in the background; otherwise the push controller
        // receives the customer types directly.
        if (piano.isLoggedIn()) {
            yj.e_2.b(
                    a.a_2.B(ProcessLifecycleOwner.j),
                    yj.r0_2.b,
                    null,
                    new ValidateTokenFlow(piano, null),
                    2);
        } else {
            PushController pushController = App.Companion.getInstance().getApplicationComponent().getDataModule().getPushController();
            String[] cpArray = CustomerTypes.get();
            pushController.setCustomerTypes(cpArray);
        }

        // Null until showConsentFragmentStart has run.
        if (this.permissionHelper != null) {
            Task task = this.permissionHelper.updateManager.b();
            UpdateStateHandler stateHandler = new UpdateStateHandler(this.permissionHelper);
            task.addOnSuccessListener(new TaskSuccessListener(2, stateHandler));
        }

        FirebaseCrashlytics.getInstance().setUserId(AppUtils.getDeviceId());

        try {
            PushController ps = App.instance.component.getDataModule().getPushController();
            boolean isAllowed = ps.checkNotificationPermission();
            // The current permission state is stored on every resume, because it may have been
            // changed in the system settings meanwhile.
            App.Companion.getInstance().getApplicationComponent().getSharedPreferencesModule().putBooleanSynchronously("pushEnabled_key", isAllowed);

            // Setting the already selected id again re-runs the selection handling for the current
            // tab.
            bottomNavigationView.setSelectedItemId(bottomNavigationView.getSelectedItemId());

            // A PushFragment gets the fresh permission result; only without one is a
            // NotificationFragment refreshed.
            Fragment ff = getSupportFragmentManager().C("PushFragment");
            if (ff instanceof PushFragment) {
                PushFragment pushFragment = ((PushFragment) ff);
                pushFragment.presenter.postResult(ps.checkNotificationPermission());
            } else {
                Fragment fff = getSupportFragmentManager().C("NotificationFragment");
                if (fff instanceof NotificationFragment) {
                    NotificationFragment nf = (NotificationFragment) fff;
                    nf.presenter.refresh();
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }

        if (mainViewModel != null) {
            mainViewModel.propertyChangeSupport.firePropertyChange("pcsReloadQuickmenuAction", null, null);
        }
    }

    @Override
    public void onPause() {
        menuIcon.setOnClickListener(null);
        actionbarLogo.setOnClickListener(null);
        pagerTooltipLabel.setOnClickListener(null);

        super.onPause();
    }

    /**
     * Clicks go through the presenter's view, so once that is cleared in onDestroy every click is
     * ignored.
     */
    @Override
    public void onClick(View v) {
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
                    // Stored synchronously so the tooltip stays dismissed even if the process ends
                    // right away.
                    presenter.preferences.putBooleanSynchronously("RessortPager.Tooltip.Done", true);
                } else if (view == R.id.actionbar_logo) {
                    MainActivity activity = (MainActivity) host;
                    // The logo switches to top news only while tab 1 is selected; on other tabs it
                    // does nothing.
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

    /**
     * Hides a keyboard opened from the drawer. The audio widget is notified with true on close and
     * false on open.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        MainViewModel viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        if (drawerView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
            }
        }
        viewModel.notifyAudioPlayerWidget(true);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        MainActivityPresenter presenter = ressortPagerPresenter;
        if (FeatureFlags.drawerTooltipEnabled) {
            // the drawer tooltip is shown only once
            if (presenter.preferences.useOneHitFeatureSynchronously("Drawer.Tooltip")) {
                Handler handler = new Handler();
                // The tooltip appears 800 ms after the drawer opens.
                handler.postDelayed(new androidx.activity.j_2(presenter.view, 28), 800);
            }
        }

        MainViewModel viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        viewModel.notifyAudioPlayerWidget(false);
    }

    /**
     * Opens the drawer with animation when closed; otherwise closes it.
     */
    public void toggleDrawer() {
        if (DrawerLayout.m(drawerContainer)) {
            drawerLayout.d(false);
        } else {
            drawerLayout.p(drawerContainer, true);
        }
    }

    /**
     * Unlike showTitle, this also shows the push settings icon.
     */
    public void showInboxTitle() {
        String inboxTitle = getString(R.string.inbox_title);

        headerTitle.setText(inboxTitle);
        headerTitle.setVisibility(View.VISIBLE);
        actionbarLogo.setVisibility(View.GONE);
        menuIcon.setVisibility(View.VISIBLE);
        pushSettingsIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the push settings icon that showInboxTitle shows.
     */
    public void showTitle(String title) {
        headerTitle.setText(title);
        headerTitle.setVisibility(View.VISIBLE);
        actionbarLogo.setVisibility(View.GONE);
        menuIcon.setVisibility(View.VISIBLE);
        pushSettingsIcon.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets rotate, since phones are locked to portrait in onCreate. INVISIBLE keeps
        // the divider space in landscape, and other orientation values leave it unchanged.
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
        if (tickerFragment != null) {
            String title = SnowPlowUtil.Companion.getTrackingNameById("raetsel");
            boolean refreshing = tickerFragment.isRefreshing();
            SnowPlow.trackScreenView(title, refreshing);
        }
    }

    /**
     * true restores the layout's margin and false removes it. A failure leaves the margin as it
     * was.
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
     * The flag reads inversely: false lifts the player above the bottom navigation by its height,
     * and true puts it at the bottom edge.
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

    /**
     * Posted to the main looper, so it may be called from any thread; it runs after the current
     * message.
     */
    public void selectBottomNavItem(int id) {
        try {
            if (bottomNavigationView != null) {
                Handler myHandler = new Handler(Looper.getMainLooper());
                myHandler.post(new h0.i_2(id, 3, this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
