/*
 * Splash screen that waits for the app config and then routes onward. onStart starts a
 * ConfigLoadJob while App.config is null, schedules a SplashTimerTask every second, and subscribes
 * to the config so navigateNext runs when it arrives. It also runs a PlayerCallbacks observable
 * whose results go to the controller. onStop disposes the config subscription, stops the timer and
 * unregisters from AppState. navigateNext stays on a shown error, opens OnboardingActivity for
 * build numbers above 1149, or else picks the welcome screen or consent by the onboarding_key
 * preference. The error layout offers buttons to restart and to send feedback.
 */
package com.fenrevia.noz_shz.presentation.page.onboarding.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ProcessLifecycleOwner;

import appconfig.BuildConfig;
import appconfig.ConfigLoadJob;

import install.referrer.AppState;

import app.base.BaseFragment;

import app.core.MultiCallback;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.DataModule;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.MultiTypeHandler;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import de.shz.R;

import io.reactivex.Observable;

import java.util.Timer;

import listeners.AppStateListener;

import app.logging.Logger;

import app.splash.SplashController;
import app.splash.SplashTimerTask;
import app.splash.SplashView;

import app.support.AppUtils;
import app.support.DeviceUtils;
import app.support.PlayerCallbacks;
import app.support.LoadStatus;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuMetaLink;
import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity;

public class SplashFragment extends BaseFragment implements SplashView, AppStateListener {
    public static final int defaultValue = 0;
    public ProgressBar progressBar;
    public ViewGroup errorLayout;
    public View errorNetworkLayout;
    public View feedbackButton;
    public SplashController presenter;

    /**
     * Swaps the progress bar for the network error layout, hides the feedback button and stops the
     * controller's timer.
     */
    public void showError() {
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        feedbackButton.setVisibility(View.GONE);
        errorNetworkLayout.setVisibility(View.VISIBLE);
        presenter.stopTimer();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
        ConfigResortUseCase resortUseCase = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();
        ThreadingModule threadingModule = App.instance.getApplicationComponent().getThreadingModule();
        // Built once per fragment instance; onStart supplies the view, the disposables and the
        // timer on every start.
        presenter = new SplashController(threadingModule, sharedPreferencesModule, resortUseCase);
    }

    @Override
    public void onStart() {
        super.onStart();

        // start loading the config if it is not there yet
        if (App.config == null) {
            App app = App.instance;
            // Before a new ConfigLoadJob starts, the load status is reset, marked as not loaded
            // and named "getConfig". The job runs in the process lifecycle scope, so it does not
            // end with this fragment.
            App.config = null;
            LoadStatus loadStatus = App.analyticsHelper;
            loadStatus.reset();
            loadStatus.configLoaded = false;
            loadStatus.processingFunction = "getConfig";
            DataModule dataModule = app.getApplicationComponent().getDataModule();
            // A null DataModule passes a null use case to the job instead of throwing here.
            ConfigResortUseCase resortUseCase = dataModule != null ? dataModule.getConfigResortUseCase() : null;
            new ConfigLoadJob(app, resortUseCase).start(LifecycleOwnerKt.getLifecycleScope(ProcessLifecycleOwner.get()));
        } else {
            App.analyticsHelper.reset();
        }

        SplashController presenter = this.presenter;
        presenter.view = this;
        presenter.loader = new io.reactivex.disposables.CompositeDisposable();
        // The counter restarts at 1 on every start. The task runs at once and then every 1000 ms,
        // on a Timer named splash_screen_timer that is created only if none exists.
        presenter.timeoutCounter = 1L;
        SplashTimerTask timerTask = new SplashTimerTask(presenter);
        if (presenter.timer == null) {
            presenter.timer = new Timer("splash_screen_timer");
        }
        presenter.timer.schedule(timerTask, 0L, 1000L);
        io.reactivex.disposables.CompositeDisposable compositeDisposable = presenter.loader;
        Observable<Config> config = presenter.resortUseCase.getConfig();
        ThreadingModule threadingModule = presenter.threading;
        // When the config arrives on the main thread it is stored on the controller, where
        // showStartActivity and sendFeedback read it, and navigateNext runs.
        compositeDisposable.add(config.subscribeOn(threadingModule.getIoScheduler()).observeOn(threadingModule.getMainScheduler())
                .subscribe(loaded -> {
                    presenter.config = loaded;
                    navigateNext();
                }, Logger::logError));
        SplashController controller = this.presenter;
        // Results go to a MultiTypeHandler and errors to a MultiCallback, both bound to the
        // controller with the codes 20 and 21.
        Observable.create(new PlayerCallbacks(0)).subscribeOn(App.instance.getApplicationComponent().getThreadingModule().getIoScheduler())
                .observeOn(App.instance.getApplicationComponent().getThreadingModule().getMainScheduler())
                .subscribe(new MultiTypeHandler(controller, 20), new MultiCallback(controller, 21));
        // Removed again in onStop, so the fragment listens only while started.
        AppState.register(this);
    }

    @Override
    public void onStop() {
        presenter.loader.dispose();
        presenter.stopTimer();
        AppState.listeners.remove(this);
        super.onStop();
    }

    @Override
    @SuppressLint("CheckResult")
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        resetFontScale(getActivity());
        View root = layoutInflater.inflate(R.layout.fragment_splash, viewGroup, false);
        this.errorLayout = (ViewGroup)root.findViewById(R.id.error_layout);
        this.errorNetworkLayout = root.findViewById(R.id.error_network_layout);
        // These click handlers are set once here rather than in onResume, so they stay active for
        // the life of the view.
        root.findViewById(R.id.button_restart_app).setOnClickListener(v -> restartApp());
        (feedbackButton = root.findViewById(R.id.button_feedback)).setOnClickListener(v -> sendFeedback());
        progressBar = (ProgressBar)root.findViewById(R.id.progressbar);
        DeviceUtils.tintProgressBar(progressBar, R.color.splash_progress_color);
        return root;
    }

    @Override
    public void navigateNext() {
        // The timer is stopped on every path through this method.
        presenter.stopTimer();
        // A visible error layout means no navigation. The error stays shown and the progress bar
        // stays hidden.
        if (errorLayout.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            presenter.stopTimer();
        } else {
            final SplashController splashController = presenter;
            final SplashView view = splashController.view;
            // A "splashscreen" event is logged through the view before routing.
            final Bundle bundle = AppUtils.createBundle("event_category", "splashscreen");
            ((BaseFragment) view).logEvent("splashscreen", bundle);
            int parsedVersion;
            try {
                // A build number that is not a decimal integer counts as 0 and falls through to
                // the preference check.
                parsedVersion = Integer.parseInt(BuildConfig.buildNumber);
            } catch (final Exception ignored) {
                parsedVersion = 0;
            }
            // Example: build number 1150 opens OnboardingActivity and returns, while 1149 or lower
            // goes on to the onboarding_key check.
            if (1149 < parsedVersion) {
                final SplashFragment splashFragment = (SplashFragment) splashController.view;
                final Context context = splashFragment.getContext();
                if (context != null) {
                    // Posted to the main looper, and skipped when the fragment has no context.
                    new Handler(Looper.getMainLooper())
                            .post(() -> context.startActivity(new Intent(context, OnboardingActivity.class)));
                }

                return;
            }

            // A missing key reads as false, so without a stored flag the welcome screen follows;
            // otherwise the host is cast to MainActivity, and a failed cast is only logged.
            final boolean onboardingSeen = splashController.preferences.getBooleanSynchronously("onboarding_key", Boolean.FALSE);
            final SplashFragment splashView = (SplashFragment) splashController.view;
            if (!onboardingSeen) {
                splashView.navigateTo(R.id.action_splashFragment_to_welcomFragment);
            } else {
                try {
                    ((MainActivity) splashView.getActivity()).showConsentFragmentStart();
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
        }
    }

    /**
     * The connectivity check found no connection without failing: startup goes on with what is
     * stored.
     */
    public void continueStartup() {
        // Goes through navigateNext, so a visible error layout still blocks navigation.
        navigateNext();
    }

    /**
     * Runs on the main thread once the startup timeout is reached or a network error is known. With
     * a config the splash goes on; without one it shows the network error with its restart button.
     */
    @Override
    public void showStartActivity() {
        // Ignored when the fragment is not added or its views were never created.
        if (!isAdded() || errorLayout == null) {
            return;
        }
        // Example: controller config null but App.config set, so it is copied over and navigation
        // follows; both null shows the error instead.
        if (presenter.config != null || App.config != null) {
            if (presenter.config == null) {
                presenter.config = App.config;
            }
            navigateNext();
        } else {
            showError();
        }
    }

    /**
     * The restart button: starts the hosting activity's task again from the launcher activity.
     */
    public void restartApp() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            // Without a launch intent for the package, OnboardingActivity is started instead.
            // NEW_TASK with CLEAR_TASK starts it in a new task and removes the current one.
            intent = new Intent(context, OnboardingActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The feedback button mails the config's "feedback" meta link with the technical protocol.
     */
    public void sendFeedback() {
        // The controller's config wins over App.config; without a config or its meta links nothing
        // happens.
        Config config = presenter.config != null ? presenter.config : App.config;
        if (config == null || config.menuMetaLinks == null) {
            return;
        }
        for (ConfigMenuMetaLink metaLink : config.menuMetaLinks) {
            // Only the first non-null link with the id "feedback" is mailed, with its mail,
            // subject and cc, and the body is built from the config.
            if (metaLink != null && "feedback".equals(metaLink.id)) {
                sendEmail(metaLink.mail, metaLink.subject, buildFeedbackBody(config), metaLink.cc);
                return;
            }
        }
    }
}
