package com.fenrevia.noz_shz.presentation.page.onboarding.localarea;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.e_2;

import app.base.BaseFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.MultiTypeHandler;

import de.shz.R;

import handlers.ErrorHandler;

import java.util.ArrayList;

import locator.ComponentLocator;

import app.presenter.StartupPresenter;
import app.presenter.StartupView;

import ui.spinner.SpinnerDialog;

import app.support.ArticleReadStatus;
import app.support.TopicSubscriber;

import app.main.viewmodel.MainViewModel;

/**
 * Onboarding step for choosing a local area; clicks go through the StartupPresenter state that
 * onStart sets up.
 */
public class LocalFragment extends BaseFragment implements StartupView, View.OnClickListener {
    public static final int defaultValue = 0;
    public View closeButton;
    public TextView titleView;
    public TextView textView;
    public TextView nextButton;
    public TextView localSpinnerTitle;
    public StartupPresenter presenter;
    public String selectedArea = "";
    public final ArticleReadStatus resortFilter = ArticleReadStatus.INSTANCE;
    public ArrayList areas = new ArrayList();

    /**
     * True only when the arguments carry arg_opened_from_drawer set to true; missing arguments
     * count as false.
     */
    public final boolean isOpenedFromDrawer() {
        Bundle arguments = getArguments();
        return arguments != null && arguments.getBoolean("arg_opened_from_drawer", false);
    }

    @Override
    public void onClick(View view) {
        StartupPresenter startupPresenter = this.presenter;
        int id = view.getId();
        view.getTag();
        if (id == R.id.button_close) {
            final LocalFragment startupView = (LocalFragment) startupPresenter.view;
            if (startupView.isOpenedFromDrawer()) {
                final FragmentActivity activity = startupView.getActivity();
                // asks the main screen to reload its quick menu
                if (activity != null) {
                    ((MainViewModel) ComponentLocator.get(activity, MainViewModel.class)).propertyChangeSupport
                            .firePropertyChange("pcsReloadQuickmenuAction", null, null);
                }
            }
            ((BaseFragment) startupPresenter.view).close();
        } else if (id == R.id.button_next) {
            // With no read ids, Next only shows a toast for presenter.selectedId; otherwise the
            // config is loaded again and passed to MultiTypeHandler.
            if (ArticleReadStatus.getReadIds().isEmpty()) {
                StartupView startupView = startupPresenter.view;
                ((BaseFragment) startupView).showToast(startupPresenter.selectedId);
            } else {
                startupPresenter.subscribeComponent.subscribeT(startupPresenter.resortUseCase.getConfig(), new MultiTypeHandler(startupPresenter, 19));
            }
        } else if (id == R.id.spinner_local_title) {
            final LocalFragment localFragment = (LocalFragment) startupPresenter.view;
            final SpinnerDialog spinnerDialog = new SpinnerDialog(localFragment.requireContext());
            // The dialog opens on the current selectedArea among the loaded areas.
            spinnerDialog.showWithItems(localFragment.selectedArea, localFragment.areas, new e_2(17, localFragment, spinnerDialog));
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The presenter is built once per fragment instance, while its view and subscriptions are
        // rebuilt on every onStart.
        this.presenter = new StartupPresenter(App.instance.getApplicationComponent().getThreadingModule(),
                App.instance.getApplicationComponent().getSharedPreferencesModule(),
                android.support.v4.media.a_2.f(App.instance), this.getArguments());
    }

    @Override
    public void onStart() {
        super.onStart();
        final StartupPresenter presenter = this.presenter;
        presenter.view = this;
        // A fresh SubscribeComponent is created on each start because onStop disposes the previous
        // one. TopicSubscriber is built after it so both share its composite disposable.
        presenter.subscribeComponent = new SubscribeComponent();
        presenter.topicSubscriber = new TopicSubscriber(presenter.subscribeComponent.getCompositeDisposable(), presenter.resortUseCase, presenter.threadingModule);
        presenter.subscribeComponent.subscribeT(presenter.resortUseCase.getConfig(), new ErrorHandler(presenter, 17));
    }

    @Override
    public void onStop() {
        // Pairs with onStart, which creates the next SubscribeComponent; config results are not
        // delivered between stop and the next start.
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

    @Override
    public void onPause() {
        // Listeners are attached only between onResume and onPause, so clicks are ignored while
        // the fragment is not resumed.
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
