/*
 * Shows the tracking opt-out screen, with texts from the app config, a toggle and save, privacy
 * and close buttons, and keeps its state in an OptOutPresenter. onCreate builds the presenter
 * once, and onCreateView fills the toggle from the stored preference. onStart attaches the
 * presenter to this fragment and loads the config, and onStop drops that load. onResume attaches
 * the click and toggle listeners and onPause removes them, so input only counts while the screen
 * is resumed. A toggle change stays in memory until save writes it and closes the screen.
 */
package app.optout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.base.BaseFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuMetaLink;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import app.core.ErrorHandler;
import app.support.AppUtils;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;

import de.shz.R;

import io.reactivex.Observable;

import app.main.viewmodel.MainViewModel;

import locator.ComponentLocator;

import io.reactivex.disposables.CompositeDisposable;

public class OptOutFragment extends BaseFragment implements OptOutView, View.OnClickListener {
    public View button_close;
    public TextView button_privacy;
    public TextView button_save;
    public SwitchCompat opt_in_toggle;
    public OptOutPresenter presenter;
    public TextView text;
    public TextView title;
    public TextView toggle_text;

    /**
     * Dispatches on the clicked view's id. Save stores the choice and then falls through to close;
     * privacy never closes the screen; any other id that is not close does nothing.
     */
    @Override
    public final void onClick(View view) {
        OptOutPresenter presenter = this.presenter;
        int id = view.getId();
        view.getTag();
        if (id == R.id.button_save) {
            // This stores presenter.optedIn, which holds the last toggle position, so a toggle
            // flip without save is never written.
            presenter.sharedPreferencesModule.putBooleanSynchronously("tracking_opt_in_key", presenter.optedIn);
            // Analytics collection follows the saved choice at once. The cast relies on onStart
            // having set presenter.view to this fragment.
            FirebaseAnalytics.getInstance(((OptOutFragment) presenter.view).getContext())
                    .setAnalyticsCollectionEnabled(presenter.optedIn);
        } else {
            if (id == R.id.button_privacy) {
                ConfigMenuMetaLink privacyLink = null;
                // The config is null until the subscription made in onStart delivers it, so a
                // privacy click before then is ignored.
                if (presenter.config == null) {
                    return;
                }
                // The first link whose id is "privacy" is used, and later duplicates are skipped.
                for (ConfigMenuMetaLink link : presenter.config.menuMetaLinks) {
                    if (link.id.contentEquals("privacy")) {
                        privacyLink = link;
                        break;
                    }
                }
                // If the config has no privacy link, the click does nothing and the screen stays
                // open.
                if (privacyLink != null) {
                    ((BaseFragment) presenter.view).trackPage(privacyLink.trackingName, null);
                    Fragment fragment = (OptOutFragment) presenter.view;
                    Bundle bundle = new Bundle();
                    // The URL and title go to the URL screen under the keys "arg_url" and
                    // "arg_title".
                    bundle.putString("arg_url", privacyLink.url);
                    bundle.putString("arg_title", privacyLink.title);
                    ((MainViewModel) ComponentLocator.get(fragment.getActivity(), MainViewModel.class)).openUrlFragment(bundle);
                }
                return;
            }
            if (id != R.id.button_close) {
                return;
            }
        }
        ((BaseFragment) presenter.view).close();
    }

    /**
     * The presenter is built once per fragment instance, so its state survives view recreation.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThreadingModule threadingModule = App.instance.getApplicationComponent().getThreadingModule();
        SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
        ConfigResortUseCase configResortUseCase = ConfigResortUseCase.create(App.instance);
        this.presenter = new OptOutPresenter(threadingModule, sharedPreferencesModule, configResortUseCase);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The root is not attached here because the fragment manager adds the returned view
        // itself.
        View view = layoutInflater.inflate(R.layout.fragment_optout, viewGroup, false);
        this.button_close = view.findViewById(R.id.button_close);
        this.title = (TextView) view.findViewById(R.id.title);
        this.text = (TextView) view.findViewById(R.id.text);
        this.toggle_text = (TextView) view.findViewById(R.id.toggle_text);
        this.opt_in_toggle = (SwitchCompat) view.findViewById(R.id.opt_in_toggle);
        this.button_save = (TextView) view.findViewById(R.id.button_save);
        this.button_privacy = (TextView) view.findViewById(R.id.button_privacy);
        // The toggle starts from the stored preference, and onStart copies the toggle into
        // presenter.optedIn.
        boolean hasOptedIn = App.instance.getApplicationComponent().getSharedPreferencesModule()
                .getBooleanSynchronously("tracking_opt_in_key");
        // The toggle listener is only attached in onResume, so this initial value does not reach
        // the presenter through onCheckedChanged.
        this.opt_in_toggle.setChecked(hasOptedIn);
        return view;
    }

    /**
     * Removing the listeners means clicks and toggle changes made while paused are not handled.
     */
    @Override
    public final void onPause() {
        this.button_close.setOnClickListener(null);
        this.button_save.setOnClickListener(null);
        this.button_privacy.setOnClickListener(null);
        this.opt_in_toggle.setOnCheckedChangeListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.button_close.setOnClickListener(this);
        this.button_save.setOnClickListener(this);
        this.button_privacy.setOnClickListener(this);
        // Each flip only updates presenter.optedIn; nothing is stored until save is clicked.
        this.opt_in_toggle.setOnCheckedChangeListener(this.presenter);
    }

    @Override
    public final void onStart() {
        super.onStart();
        OptOutPresenter presenter = this.presenter;
        presenter.view = this;
        // A new CompositeDisposable is needed on every start, because onStop disposed the previous
        // one and a disposed container would dispose anything added to it at once.
        presenter.disposables = new CompositeDisposable();
        // This takes the value the toggle shows, so an unsaved toggle change is kept after the
        // screen stops.
        presenter.optedIn = this.opt_in_toggle.isChecked();
        CompositeDisposable disposables = presenter.disposables;
        Observable<Config> config = presenter.configResortUseCase.getConfig();
        ThreadingModule threadingModule = presenter.threadingModule;
        // The config loads on the IO scheduler and is delivered on the main scheduler, because the
        // callback writes to views.
        disposables.add(config.subscribeOn(threadingModule.getIoScheduler()).observeOn(threadingModule.getMainScheduler())
                .subscribe(value -> {
                    // Keeps the config for the privacy link and shows the texts of the opt-out
                    // setting.
                    presenter.config = value;
                    ConfigMenuSetting setting = AppUtils.findMenuSetting(value, "trackingOptOut");
                    // If the config has no "trackingOptOut" setting, the title and text keep what
                    // the layout gave them.
                    if (setting != null) {
                        this.title.setText(setting.headline);
                        this.text.setText(setting.txt);
                    }
                }, new ErrorHandler(2)));
    }

    @Override
    public final void onStop() {
        // Disposing ends the config subscription, so its callback cannot touch the views after the
        // screen stops.
        this.presenter.disposables.dispose();
        super.onStop();
    }
}
