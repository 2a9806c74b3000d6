/*
 * Shows the device-limit screen: onCreateView inflates the layout and builds a
 * DeviceLimitPresenter from the "arg_user_id_key" argument and the App components, and the
 * fragment then runs the presenter's requests itself. onStart attaches this fragment as the
 * presenter's view, opens a fresh CompositeDisposable and loads the config; once the config
 * arrives, it requests the account's sessions. onStop disposes both requests. Click listeners
 * exist only between onResume and onPause, and onClick handles the close and save buttons plus the
 * per-session buttons tagged with a SessionListItem.
 */
package devicelimit;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.MultiTypeHandler;

import app.piano.AuthService;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import de.shz.R;

import app.core.ErrorHandler;

import locator.ComponentLocator;

import app.support.AppUtils;

import app.main.viewmodel.MainViewModel;

public class DeviceLimitFragment extends BaseFragment implements DeviceLimitView, View.OnClickListener {

    public DeviceLimitPresenter presenter;

    public View closeButton;
    public View saveButton;
    public RecyclerView recyclerView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_devicelimit, container, false);

        closeButton = rootView.findViewById(R.id.button_close);
        saveButton = rootView.findViewById(R.id.button_save);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        // getArguments() must be set when the fragment is created, or this line throws; a missing
        // key gives a null userId.
        String userId = getArguments().getString("arg_user_id_key");

        presenter = new DeviceLimitPresenter(
                userId,
                ConfigResortUseCase.create(App.instance),
                App.instance.getApplicationComponent().getDataModule().getLoginRepository(),
                App.instance.getApplicationComponent().getThreadingModule()
        );

        return rootView;
    }

    @Override
    public final void onPause() {
        closeButton.setOnClickListener(null);
        saveButton.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        DeviceLimitPresenter presenter = this.presenter;
        presenter.view = this;
        // A new container is needed on every start because onStop disposes the previous one, and a
        // disposed CompositeDisposable disposes anything added to it afterwards.
        presenter.disposables = new CompositeDisposable();
        trackPage("newsapp/paywall/devicelimit", "paywall_abo");
        CompositeDisposable disposables = presenter.disposables;
        Observable<Config> config = presenter.configUseCase.getConfig();
        ThreadingModule threadingModule = presenter.threadingModule;
        // The config is fetched on the IO scheduler and handled on the main thread; its value is
        // ignored, and only its arrival triggers loadSessions.
        disposables.add(config.subscribeOn(threadingModule.getIoScheduler()).observeOn(threadingModule.getMainScheduler())
                .subscribe(loaded -> loadSessions(), new ErrorHandler(28)));
    }

    /**
     * With the config loaded, the account's sessions are listed (MultiTypeHandler kind 22 shows them).
     */
    private void loadSessions() {
        // Depends on presenter.disposables set in onStart; the request carries the stored access
        // token, the device id and Build.MODEL, and its result goes to a MultiTypeHandler bound to
        // the presenter.
        presenter.disposables.add(presenter.loginRepository
                .getSessions(AuthService.UserSessionStore.getAccessToken(), AppUtils.getDeviceId(), Build.MODEL)
                .subscribeOn(presenter.threadingModule.getIoScheduler()).observeOn(presenter.threadingModule.getMainScheduler())
                .subscribe(new MultiTypeHandler(presenter, 22), new ErrorHandler(28)));
    }

    @Override
    public final void onStop() {
        // Disposing here stops pending config or session callbacks from reaching the view after
        // the fragment stops.
        presenter.disposables.dispose();
        super.onStop();
    }

    @Override
    public final void onClick(View view) {
        DeviceLimitPresenter presenter = this.presenter;
        // Buttons are matched by id first; any other view counts only if its tag is a
        // SessionListItem, which SessionViewHolder sets on each row's close button.
        int id = view.getId();
        Object tag = view.getTag();
        if (id == R.id.button_close) {
            ((BaseFragment) presenter.view).close();
        } else if (id == R.id.button_save) {
            DeviceLimitView limitView = presenter.view;
            // The event label is the session count, or 0 while presenter.sessions is not yet loaded.
            Bundle bundle = AppUtils.createBundle("event_category", "device_limit", "event_action", "click", "event_label",
                    String.valueOf(presenter.sessions == null ? 0 : presenter.sessions.size()));
            ((BaseFragment) limitView).logEvent("device_limit", bundle);
            // With no attached activity the refresh signal is skipped, but the screen still
            // closes.
            FragmentActivity activity = ((BaseFragment) presenter.view).getCurrentActivity();
            if (activity != null) {
                ((MainViewModel) ComponentLocator.get(activity, MainViewModel.class)).getRefreshEvents().setValue("");
            }
            ((BaseFragment) presenter.view).close();
        } else if (tag instanceof SessionListItem) {
            SessionListItem listItem = (SessionListItem) tag;
            ((BaseFragment) presenter.view).trackEvent("paywall_geraet_terminieren", "paywall_abo", "terminieren", "klick", "paywall");
            String sessionId = listItem.session.sessionId;
        }
    }
}
