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

import androidx.fragment.app.p0_2;
import androidx.lifecycle.d0_2;

import appconfig.BuildConfig;
import appconfig.ConfigLoadJob;

import install.referrer.AppState;

import app.base.BaseFragment;

import callbacks.ResultCallback;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.DataModule;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.MultiTypeHandler;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import de.shz.R;

import errorhandling.ErrorConsumer;

import hf.n_2;

import java.util.Timer;

import listeners.AppStateListener;

import app.logging.Logger;

import app.splash.SplashController;
import app.splash.SplashTimerTask;
import app.splash.SplashView;

import app.support.AppUtils;
import app.support.DeviceUtils;
import support.EmitterTask;
import app.support.LoadStatus;

import yj.e_2;

/**
 * Splash screen: starts loading the config if it is absent, runs a one-second timer and decides
 * where to go in navigateNext.
 */
public class SplashFragment extends BaseFragment implements SplashView, AppStateListener {
    public static final int defaultValue = 0;
    public ProgressBar progressBar;
    public ViewGroup errorLayout;
    public View errorNetworkLayout;
    public View feedbackButton;
    public SplashController presenter;

    /**
     * The timer is stopped so the splash stops ticking while the network error is shown.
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
        ConfigResortUseCase resortUseCase = android.support.v4.media.a_2.f(App.instance);
        ThreadingModule threadingModule = App.instance.getApplicationComponent().getThreadingModule();
        presenter = new SplashController(threadingModule, sharedPreferencesModule, resortUseCase);
    }

    @Override
    public void onStart() {
        super.onStart();

        // start loading the config if it is not there yet
        if (App.config == null) {
            App app = App.instance;
            App.config = null;
            LoadStatus loadStatus = App.loadStatus;
            // The load status is restarted and set to the getConfig step before the load job is
            // launched.
            loadStatus.start();
            loadStatus.completed = false;
            loadStatus.currentStep = "getConfig";
            DataModule dataModule = app.getApplicationComponent().getDataModule();
            ConfigResortUseCase resortUseCase = dataModule != null ? dataModule.getConfigResortUseCase() : null;
            // When the data module is null, ConfigLoadJob receives a null use case.
            e_2.b(a.a_2.B(d0_2.j), null, null, new ConfigLoadJob(app, resortUseCase, null), 3);
        }

        SplashController presenter = this.presenter;
        presenter.view = this;
        presenter.compositeDisposable = new jf.a_2();
        // The tick count restarts at 1 on every start.
        presenter.tickCount = 1L;
        App.loadStatus.start();
        SplashTimerTask timerTask = new SplashTimerTask(presenter);
        // An existing timer is reused; a new one is created only when none is held.
        if (presenter.timer == null) {
            presenter.timer = new Timer("splash_screen_timer");
        }
        // The first tick runs at once, then every 1000 ms.
        presenter.timer.schedule(timerTask, 0L, 1000L);
        jf.a_2 compositeDisposable = presenter.compositeDisposable;
        n_2<Config> config = presenter.resortUseCase.getConfig();
        ThreadingModule threadingModule = presenter.threadingModule;
        compositeDisposable.c(config.subscribeOn(threadingModule.getIoScheduler()).observeOn(threadingModule.getMainScheduler())
                .subscribe(new androidx.core.app.b_2(presenter, 24), new ErrorConsumer(29)));
        SplashController controller = this.presenter;
        // This subscription is not added to compositeDisposable, so onStop does not cancel it.
        n_2.create(new EmitterTask(0)).subscribeOn(App.instance.getApplicationComponent().getThreadingModule().getIoScheduler())
                .observeOn(App.instance.getApplicationComponent().getThreadingModule().getMainScheduler())
                .subscribe(new MultiTypeHandler(controller, 20), new ResultCallback(controller, 21));
        // Registered on start and removed in onStop, so it is registered only while the fragment
        // is started.
        AppState.register(this);
    }

    @Override
    public void onStop() {
        presenter.compositeDisposable.dispose();
        presenter.stopTimer();
        AppState.listeners.remove(this);
        super.onStop();
    }

    @Override
    @SuppressLint("CheckResult")
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        resetFontScale(getActivity());
        View inflate = layoutInflater.inflate(R.layout.fragment_splash, viewGroup, false);
        this.errorLayout = (ViewGroup)inflate.findViewById(R.id.error_layout);
        this.errorNetworkLayout = inflate.findViewById(R.id.error_network_layout);
        inflate.findViewById(R.id.button_restart_app).setOnClickListener(new androidx.media3.ui.d_2(this, 7));
        (feedbackButton = inflate.findViewById(R.id.button_feedback)).setOnClickListener(new androidx.media3.ui.n_2(this, 7));
        progressBar = (ProgressBar)inflate.findViewById(R.id.progressbar);
        DeviceUtils.setProgressColor(progressBar, R.color.splash_progress_color);
        return inflate;
    }

    @Override
    public void navigateNext() {
        presenter.stopTimer();
        // While the error layout is visible, the splash stays on the error and does not navigate.
        if (errorLayout.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            presenter.stopTimer();
        } else {
            final SplashController splashController = presenter;
            final SplashView view = splashController.view;
            final Bundle bundle = AppUtils.createBundle("event_category", "splashscreen");
            ((BaseFragment) view).logEvent("splashscreen", bundle);
            int parsedVersion;
            // A non-numeric build number counts as 0 and so takes the onboarding path below.
            try {
                parsedVersion = Integer.parseInt(BuildConfig.buildNumber);
            } catch (final Exception ignored) {
                parsedVersion = 0;
            }
            // Builds numbered above 1149 post to the main looper and return, skipping the
            // onboarding_key check. For example, "1150" takes this branch, while "1149" and "abc"
            // do not.
            if (1149 < parsedVersion) {
                final SplashFragment splashFragment = (SplashFragment) splashController.view;
                final Context context = splashFragment.getContext();
                // Nothing is posted when the fragment is detached and has no context.
                if (context != null) {
                    new Handler(Looper.getMainLooper())
                            .post(new p0_2(24, splashFragment, context));
                }

                return;
            }

            // onboarding_key defaults to false, so when it has never been stored the welcome
            // screen opens.
            final boolean onboardingSeen = splashController.preferences.getBooleanSynchronously("onboarding_key", Boolean.FALSE);
            final SplashFragment splashView = (SplashFragment) splashController.view;
            if (!onboardingSeen) {
                splashView.navigateTo(R.id.action_splashFragment_to_welcomFragment);
            } else {
                // If the host is not a MainActivity, the cast fails and the exception is logged
                // instead of crashing.
                try {
                    ((MainActivity) splashView.getActivity()).onSplashFinished();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }
}
