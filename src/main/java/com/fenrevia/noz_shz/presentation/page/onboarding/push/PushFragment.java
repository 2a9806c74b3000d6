/*
 * Onboarding screen for push notification permission. onCreate builds a PushOnboardingPresenter
 * from the app's threading, shared-preferences and config modules. onStart points that presenter
 * at this fragment, gives it a new CompositeDisposable and TopicSubscriber, and subscribes to the
 * config, whose results an OnboardingConfigHandler takes on the main scheduler; onStop disposes
 * that subscription. Next requests the permission through the hosting BaseActivity and skip calls
 * presenter.skip, and either button then marks the screen as seen in shared preferences.
 */
package com.fenrevia.noz_shz.presentation.page.onboarding.push;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.BaseFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;

import de.shz.R;

import io.reactivex.disposables.CompositeDisposable;

import app.logging.Logger;

import onboarding.push.OnboardingConfigHandler;
import onboarding.push.PushOnboardingPresenter;
import onboarding.push.PushOnboardingView;

import app.support.DeviceUtils;
import app.support.TopicSubscriber;

public class PushFragment extends BaseFragment implements PushOnboardingView, View.OnClickListener {

    public static final int defaultValue = 0;

    public TextView titleView;
    public TextView textView;
    public TextView nextButton;
    public TextView skipButton;
    public PushOnboardingPresenter presenter;
    public RelativeLayout progressLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThreadingModule threadingModule = App.instance.getApplicationComponent().getThreadingModule();
        SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
        ConfigResortUseCase resortUseCase = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();
        // Made once per fragment instance; onStart only supplies the view and the per-start state.
        presenter = new PushOnboardingPresenter(threadingModule, sharedPreferencesModule, resortUseCase);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_push, container, false);
        titleView = view.findViewById(R.id.title);
        textView = view.findViewById(R.id.text);
        nextButton = view.findViewById(R.id.button_next);
        skipButton = view.findViewById(R.id.button_skip);
        progressLayout = view.findViewById(R.id.progress_layout);
        final ProgressBar progressbar = view.findViewById(R.id.progressbar);
        DeviceUtils.tintProgressBar(progressbar, R.color.push_fragment_progress_color);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        PushOnboardingPresenter presenter = this.presenter;
        presenter.view = this;
        // A new CompositeDisposable on every start, because onStop disposes the old one and a
        // disposed CompositeDisposable disposes anything added to it later.
        CompositeDisposable compositeDisposable = presenter.disposables = new CompositeDisposable();
        ConfigResortUseCase resortUseCase = presenter.configResortUseCase;
        ThreadingModule threadingModule = presenter.threadingModule;
        // Receives the same disposable, config use case and threading module as the presenter.
        presenter.notificationPermission = new TopicSubscriber(compositeDisposable, resortUseCase, threadingModule);
        // The config loads on the IO scheduler and reaches the handler on the main scheduler.
        // Errors go to Logger.logError, so the stream has an error handler.
        presenter.disposables.add(resortUseCase.getConfig().subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(new OnboardingConfigHandler(presenter), Logger::logError));
    }

    @Override
    public void onStop() {
        presenter.disposables.dispose();
        super.onStop();
    }

    @Override
    public void onPause() {
        // Set again in onResume, so a click cannot arrive while the fragment is paused.
        nextButton.setOnClickListener(null);
        skipButton.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        nextButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        PushOnboardingPresenter presenter = this.presenter;
        int id = view.getId();
        view.getTag();
        if (id == R.id.button_next) {
            // presenter.view was set to this fragment in onStart, so the cast holds.
            Fragment fragment = (PushFragment) presenter.view;
            // A host that is missing or not a BaseActivity throws; the exception is printed and no
            // permission is requested. When the activity calls back, the presenter receives true.
            try {
                ((BaseActivity) fragment.getActivity()).requestNotificationPermission(() -> presenter.postResult(true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.button_skip) {
            presenter.skip();
        }
        // Runs after either button, even when the permission request threw, so
        // push_screen_seen_key is written in both cases.
        presenter.sharedPreferencesModule.putBooleanSynchronously("push_screen_seen_key", true);
    }
}
