/*
 * Drives the push-permission onboarding step: the permission result enters through postResult,
 * which moves to the main thread and then either activates push or skips it. Both paths log an
 * analytics event and store the choice in shared preferences. Skip also marks onboarding as done
 * and leaves the screen, while activate shows progress and starts the topic subscription. The view
 * must be a PushFragment and a BaseFragment, and notificationPermission must be set before
 * activate runs.
 */
package onboarding.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import android.view.View;

import app.base.BaseFragment;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.page.onboarding.push.PushFragment;

import app.support.AppUtils;
import app.support.TopicSubscriber;

import de.shz.R;

import mvp.Presenter;

import app.logging.Logger;
import io.reactivex.disposables.CompositeDisposable;

public final class PushOnboardingPresenter implements Presenter<PushOnboardingView> {
    /**
     * Attached view; trackEvent, skip and activate cast it without checks, so it must be set
     * before any of them runs.
     */
    public PushOnboardingView view;
    public CompositeDisposable disposables;
    public final ThreadingModule threadingModule;
    public final SharedPreferencesModule sharedPreferencesModule;
    public final ConfigResortUseCase configResortUseCase;
    public TopicSubscriber notificationPermission;

    public PushOnboardingPresenter(final ThreadingModule threadingModule,
                                   final SharedPreferencesModule sharedPreferencesModule,
                                   final ConfigResortUseCase configResortUseCase) {
        this.threadingModule = threadingModule;
        this.sharedPreferencesModule = sharedPreferencesModule;
        this.configResortUseCase = configResortUseCase;
    }

    /**
     * Sends a push_notifications event whose label is Aktivieren when activate is true and
     * Überspringen otherwise.
     */
    public final void trackEvent(final boolean activate) {
        ((BaseFragment) view).logEvent(
                "push_notifications",
                AppUtils.createBundle(
                        "event_category", "push_notifications",
                        "event_action", "Onboarding",
                        "event_label", activate ? "Aktivieren" : "\u00dcberspringen"
                )
        );
    }

    public final void skip() {
        trackEvent(false);
        // Both flags are written before any navigation, so they are in place when the activity is
        // finished below.
        sharedPreferencesModule.putBooleanSynchronously("pushEnabled_key", false);
        sharedPreferencesModule.putBooleanSynchronously("onboarding_key", true);
        ((BaseFragment) view).logTutorialComplete();
        final PushFragment fragment = (PushFragment) view;
        // Missing arguments count as not opened from main: the app then goes to the main activity
        // and finishes the current one; only the opened-from-main case just closes the fragment.
        if (fragment.getArguments() != null && fragment.getArguments().getBoolean("arg_opened_from_main", false)) {
            fragment.close();
        } else {
            fragment.navigateTo(R.id.mainActivity);
            fragment.requireActivity().finish();
        }
    }

    public final void postResult(final boolean granted) {
        if (granted) {
            // Each outcome runs later on the main thread, after postResult has returned.
            new Handler(Looper.getMainLooper()).post(this::activate);
        } else {
            new Handler(Looper.getMainLooper()).post(this::skip);
        }
    }

    /**
     * Push was allowed: records the choice, turns push on and subscribes the default topics;
     * OnboardingConfigHandler.onTopicsLoaded then leaves the screen. A failure is logged and the
     * progress hidden.
     */
    public final void activate() {
        trackEvent(true);
        sharedPreferencesModule.putBooleanSynchronously("pushEnabled_key", true);
        final PushFragment fragment = (PushFragment) view;
        fragment.progressLayout.setVisibility(View.VISIBLE);
        notificationPermission.subscribeAndLoadTopics(new OnboardingConfigHandler(this), e -> {
            Logger.logError(e);
            new Handler(Looper.getMainLooper()).post(() -> fragment.progressLayout.setVisibility(View.GONE));
        });
    }
}
