/*
 * Shows the consent screen layout and, once consent handling ends, routes onward according to the
 * "source_action_id" argument. The onResume method either registers routing as the hosting
 * BaseActivity's finish and error actions and asks that activity's consent library to load a
 * message, or routes at once when UrlUtils.useConsentLib is false. The subscription holder is
 * created in onCreate and disposed in onDestroy, bracketing the config subscription that
 * onboarding routing opens.
 */
package com.fenrevia.noz_shz;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import app.base.BaseFragment;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.sourcepoint.cmplibrary.SpConsentLib;

import de.shz.R;

import app.di.UrlUtils;

import app.main.MainActivityStartupRunnable;

import app.support.AppUtils;
import app.support.ArticleReadStatus;

public class ConsentFragment extends BaseFragment {
    public static final int DEFAULT_ID;
    /**
     * Read from the application component in the constructor, so App.instance must be set before
     * the fragment is created.
     */
    public final SharedPreferencesModule sharedPreferencesModule;
    public SubscribeComponent subscribeComponent;
    public final ArticleReadStatus articleReadStatus;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // routeBySourceAction relies on this holder being non-null, so routing must not run before
        // onCreate.
        this.subscribeComponent = new SubscribeComponent();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consent, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.subscribeComponent.dispose();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (UrlUtils.useConsentLib) {
            BaseActivity activity = (BaseActivity)this.getActivity();
            // Finish and error share one target, so either outcome of the consent message leads to
            // the same routing.
            Runnable finishedAction = this::routeBySourceAction;
            Runnable errorAction = this::routeBySourceAction;
            activity.finishedAction = finishedAction;
            activity.errorAction = errorAction;
            String deviceId = AppUtils.getDeviceId();
            // The library is set up lazily on first need, and loadMessage runs only if the
            // activity holds one afterwards.
            if (activity.consentLib == null) {
                activity.initConsentLib();
            }

            SpConsentLib consentLib = activity.consentLib;
            if (consentLib != null) {
                consentLib.loadMessage(deviceId);
            }
        } else {
            this.routeBySourceAction();
        }
    }

    public final void routeBySourceAction() {
        // Expects arguments holding a "source_action_id" string; a missing bundle or key throws
        // NullPointerException, and values other than the three checked do nothing.
        if (this.getArguments().getString("source_action_id").equals("source_action_value_onboarding")) {
            // Navigation to the local screen waits for the config use case to emit; the emitted
            // config itself is ignored.
            this.subscribeComponent.subscribeT(App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase().getConfig(), config -> navigateTo(R.id.action_consentFragment_to_localFragment));
        } else if (this.getArguments().getString("source_action_id").equals("source_action_value_main") || this.getArguments().getString("source_action_id").equals("source_action_value_menu")) {
            // The host must be a MainActivity or this cast throws ClassCastException; the startup
            // runnable is posted on the main looper to run after 1000 ms.
            MainActivity activity = (MainActivity)this.getActivity();
            (new Handler(Looper.getMainLooper())).postDelayed(new MainActivityStartupRunnable(activity, 1), 1000L);
        }

    }

    public ConsentFragment() {
        this.sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
        this.articleReadStatus = ArticleReadStatus.INSTANCE;
    }

    static {
        DEFAULT_ID = 0;
    }
}
