/*
 * Onboarding screen where the user picks a local edition. onStart connects the StartupPresenter to
 * this fragment, gives it a new SubscribeComponent and TopicSubscriber, and subscribes to the
 * config so showLocalEditions fills the spinner titles; onStop disposes that component. Clicks act
 * through the presenter's fields. Close may ask the main screen to reload its quick menu, next
 * either shows a toast or fetches the config into a MultiTypeHandler, and the title opens a
 * SpinnerDialog whose pick goes to selectLocalEdition. Click listeners are attached only between
 * onResume and onPause.
 */
package com.fenrevia.noz_shz.presentation.page.onboarding.localarea;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.base.BaseFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.MultiTypeHandler;

import de.shz.R;

import java.util.ArrayList;

import androidx.lifecycle.ViewModelProvider;

import app.presenter.StartupPresenter;
import app.presenter.StartupView;

import ui.spinner.SpinnerDialog;

import app.support.ArticleReadStatus;
import app.support.TopicSubscriber;

import app.main.viewmodel.MainViewModel;

public class LocalFragment extends BaseFragment implements StartupView, View.OnClickListener {
    public static final int defaultValue = 0;
    public View closeButton;
    public TextView titleView;
    public TextView textView;
    public TextView nextButton;
    public TextView localSpinnerTitle;
    public StartupPresenter presenter;
    /**
     * Starts as "" and is replaced by the stored publication title in showLocalEditions; the
     * spinner dialog gets it as the current choice.
     */
    public String selectedArea = "";
    public final ArticleReadStatus resortFilter = ArticleReadStatus.INSTANCE;
    /**
     * Titles are added in config order, so a dialog position indexes this list and
     * presenter.localEditions alike, e.g. position 1 is the second edition in both.
     */
    public ArrayList areas = new ArrayList();

    /**
     * Missing arguments or a missing flag both count as false.
     */
    public final boolean isOpenedFromDrawer() {
        Bundle arguments = getArguments();
        return arguments != null && arguments.getBoolean("arg_opened_from_drawer", false);
    }

    @Override
    public void onClick(View view) {
        // Every branch goes through presenter.view, which onStart sets to this fragment, so the
        // casts below hold.
        StartupPresenter startupPresenter = this.presenter;
        int id = view.getId();
        view.getTag();
        if (id == R.id.button_close) {
            final LocalFragment startupView = (LocalFragment) startupPresenter.view;
            // Only a fragment opened from the drawer notifies the main screen; in both cases it
            // then closes.
            if (startupView.isOpenedFromDrawer()) {
                final FragmentActivity activity = startupView.getActivity();
                // asks the main screen to reload its quick menu
                if (activity != null) {
                    // The view model is scoped to the activity, so the activity's other screens
                    // share it. With null old and new values firePropertyChange still fires, since
                    // it skips only equal non-null values.
                    new ViewModelProvider(activity).get(MainViewModel.class).propertyChangeSupport
                            .firePropertyChange("pcsReloadQuickmenuAction", null, null);
                }
            }
            ((BaseFragment) startupPresenter.view).close();
        } else if (id == R.id.button_next) {
            // An empty local edition id blocks going on and shows a toast built from the
            // presenter's selectedId.
            if (ArticleReadStatus.INSTANCE.getLocalEditionId().isEmpty()) {
                StartupView startupView = startupPresenter.view;
                ((BaseFragment) startupView).showToast(startupPresenter.selectedId);
            } else {
                // Otherwise the config is fetched again through the same SubscribeComponent that
                // onStop disposes, and handled by a MultiTypeHandler bound to the presenter with
                // 19.
                startupPresenter.subscribeComponent.subscribeT(startupPresenter.resortUseCase.getConfig(), new MultiTypeHandler(startupPresenter, 19));
            }
        } else if (id == R.id.spinner_local_title) {
            final LocalFragment localFragment = (LocalFragment) startupPresenter.view;
            // A new dialog is made on each click. The lambda receives it so selectLocalEdition can
            // dismiss it.
            final SpinnerDialog spinnerDialog = new SpinnerDialog(localFragment.requireContext());
            spinnerDialog.showWithItems(localFragment.selectedArea, localFragment.areas, position -> localFragment.selectLocalEdition(position, spinnerDialog));
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Built once per fragment instance from the app's modules and this fragment's arguments;
        // onStart rewires it on every start.
        this.presenter = new StartupPresenter(App.instance.getApplicationComponent().getThreadingModule(),
                App.instance.getApplicationComponent().getSharedPreferencesModule(),
                App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase(), this.getArguments());
    }

    @Override
    public void onStart() {
        super.onStart();
        final StartupPresenter presenter = this.presenter;
        // The view and a new component are set on every start, so each start has a component that
        // onStop has not yet disposed. The TopicSubscriber is made afterwards so it can receive
        // that component's CompositeDisposable.
        presenter.view = this;
        presenter.subscribeComponent = new SubscribeComponent();
        presenter.topicSubscriber = new TopicSubscriber(presenter.subscribeComponent.getCompositeDisposable(), presenter.resortUseCase, presenter.threadingModule);
        // The emitted value is cast to Config before it fills the spinner.
        presenter.subscribeComponent.subscribeT(presenter.resortUseCase.getConfig(), config -> showLocalEditions((Config) config));
    }

    @Override
    public void onStop() {
        // Ends the work that onStart subscribed through this component.
        this.presenter.subscribeComponent.dispose();
        super.onStop();
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_local, viewGroup, false);
        this.closeButton = inflate.findViewById(R.id.button_close);
        this.titleView = (TextView) inflate.findViewById(R.id.title);
        this.textView = (TextView) inflate.findViewById(R.id.text);
        this.localSpinnerTitle = (TextView) inflate.findViewById(R.id.spinner_local_title);
        this.nextButton = (TextView) inflate.findViewById(R.id.button_next);
        return inflate;
    }

    /**
     * Fills the spinner with the titles of the config's local editions and shows the stored
     * choice ("" while none is stored).
     */
    public final void showLocalEditions(Config config) {
        // The presenter keeps the config's list, which selectLocalEdition indexes. A null list
        // leaves areas empty, so the dialog then offers no items.
        presenter.localEditions = config.localEditions;
        // Cleared first, so a second config emission replaces the titles instead of appending
        // duplicates.
        areas.clear();
        if (config.localEditions != null) {
            for (ConfigLocalEdition edition : config.localEditions) {
                areas.add(edition.title);
            }
        }
        // The shown choice comes from the stored title, not from the config.
        selectedArea = ArticleReadStatus.getPublicationTitle();
        localSpinnerTitle.setText(selectedArea);
    }

    /**
     * Stores the edition picked in the spinner as the local edition, shows it and closes the
     * spinner.
     */
    public final void selectLocalEdition(int position, SpinnerDialog spinnerDialog) {
        // Guards against a null list and out-of-range positions, e.g. position 2 with two
        // editions; nothing is saved then, but the dialog still closes.
        if (presenter.localEditions != null && position >= 0 && position < presenter.localEditions.size()) {
            ConfigLocalEdition edition = presenter.localEditions.get(position);
            ArticleReadStatus.saveLocalTitle(edition.id, edition.title);
            selectedArea = edition.title;
            localSpinnerTitle.setText(selectedArea);
        }
        spinnerDialog.dismiss();
    }

    @Override
    public void onPause() {
        // Removed here and set again in onResume, so clicks are handled only while the fragment is
        // resumed.
        this.closeButton.setOnClickListener(null);
        this.nextButton.setOnClickListener(null);
        this.localSpinnerTitle.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.closeButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.localSpinnerTitle.setOnClickListener(this);
    }
}
