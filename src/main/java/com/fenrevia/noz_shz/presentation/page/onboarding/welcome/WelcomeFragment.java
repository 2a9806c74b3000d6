/*
 * Shows the first onboarding page: a hand-built WelcomePresenter loads the app config while the
 * fragment is started, and the next button logs a tutorial-begin event and navigates to the
 * consent page. onCreate must run before onStart, which reads the presenter's use case and
 * threading module and sets its view. onStop disposes what onStart subscribed. The click listener
 * is attached only between onResume and onPause.
 */
package com.fenrevia.noz_shz.presentation.page.onboarding.welcome;

import app.base.BaseFragment;
import app.core.ErrorHandler;
import app.logging.Logger;
import app.support.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import de.shz.R;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import welcome.WelcomePresenter;
import welcome.WelcomeView;

public class WelcomeFragment extends BaseFragment implements WelcomeView, View.OnClickListener {
    public TextView titleView;
    public TextView textView;
    public TextView nextButton;

    public WelcomePresenter presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThreadingModule threadingModule = App.instance.applicationComponent.getThreadingModule();
        ConfigResortUseCase configResortUseCase = App.instance.applicationComponent.getDataModule().getConfigResortUseCase();
        WelcomePresenter welcomePresenter = new WelcomePresenter();
        welcomePresenter.threadingModule = threadingModule;
        welcomePresenter.configResortUseCase = configResortUseCase;
        presenter = welcomePresenter;
        trackPage("newsapp/einfuehrung/1", "WelcomeFragment");
    }

    @Override
    public final void onStart() {
        super.onStart();
        WelcomePresenter presenter = this.presenter;
        presenter.view = this;
        // A fresh container is needed on each start because onStop disposes the previous one, and
        // a disposed CompositeDisposable at once disposes anything added to it later.
        CompositeDisposable disposables = presenter.disposables = new CompositeDisposable();
        Observable<Config> config = presenter.configResortUseCase.getConfig();
        ThreadingModule threadingModule = presenter.threadingModule;
        // The config loads on the IO scheduler and reaches presenter.showConfig on the main
        // scheduler; errors go to ErrorHandler instead of breaking the app.
        disposables.add(config.subscribeOn(threadingModule.getIoScheduler()).observeOn(threadingModule.getMainScheduler())
                .subscribe(presenter::showConfig, new ErrorHandler(0)));
    }

    @Override
    public final void onStop() {
        // Disposing here stops a pending config load from calling back into the view after the
        // fragment has stopped.
        presenter.disposables.dispose();
        super.onStop();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        titleView = view.findViewById(R.id.title);
        textView = view.findViewById(R.id.text);
        nextButton = view.findViewById(R.id.button_next);
        return view;
    }

    @Override
    public final void onPause() {
        nextButton.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with clearing the listener in onPause, so taps are ignored while the fragment is
        // not in the foreground.
        nextButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        WelcomePresenter presenter = this.presenter;
        int id = v.getId();
        v.getTag();
        if (id == R.id.button_next) {
            WelcomeView view = presenter.view;
            Bundle eventParams = AppUtils.createBundle("event_category", "tutorial", "event_action", "begin");
            ((BaseFragment) view).logEvent("tutorial_begin", eventParams);
            WelcomeFragment fragment = (WelcomeFragment) presenter.view;
            Bundle args = new Bundle();
            args.putString("source_action_id", "source_action_value_onboarding");
            try {
                // Exceptions are logged rather than thrown, for example when a second tap finds
                // that the current destination no longer has this action.
                NavHostFragment.findNavController(fragment).navigate(R.id.action_welcomeFragment_to_consentFragment, args);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
    }
}
