/*
 * Shows the image-size setting as three switches that behave as one exclusive choice, while the
 * presenter holds the selection. onCreateView inflates the layout and builds a new
 * ImageSizePresenter. onStart binds the presenter to this view and subscribes to the config, and
 * the mapped ImageSizeState fills the texts and checks the stored size; onStop disposes that
 * subscription. Click handling is attached in onResume and detached in onPause. Switch taps mark
 * the selection as changed, which the back-press path checks before closing.
 */
package app.imagesize;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;
import app.core.ErrorHandler;

import app.base.BaseFragment;
import locator.ComponentLocator;
import app.player.ui.ConfigMapper;
import app.support.DeviceUtils;
import app.main.viewmodel.MainViewModel;

import com.fenrevia.noz_shz.App;

import de.shz.R;

public class ImageSizeFragment extends BaseFragment implements ImageSizeView, View.OnClickListener {

    public View closeButton;
    public TextView titleView;
    public TextView textView;
    public View saveButton;
    public SwitchCompat standardSwitch;
    public SwitchCompat bigSwitch;
    public SwitchCompat smallSwitch;

    /**
     * Rebuilt in every onCreateView; onStart relies on it already existing.
     */
    public ImageSizePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imagesize, container, false);
        closeButton = view.findViewById(R.id.button_close);
        titleView = view.findViewById(R.id.title);
        textView = view.findViewById(R.id.text);
        saveButton = view.findViewById(R.id.button_save);
        standardSwitch = view.findViewById(R.id.standard_images_switch);
        bigSwitch = view.findViewById(R.id.big_images_switch);
        smallSwitch = view.findViewById(R.id.small_images_switch);
        MainViewModel viewModel = (MainViewModel) ComponentLocator.get(requireActivity(), MainViewModel.class);
        // A new presenter is built on each view creation, so the selection and the unsaved flag do
        // not outlive the view. The previous view's back-press handler goes with it.
        if (presenter != null) {
            presenter.navigator.remove();
        }
        presenter = new ImageSizePresenter(
                App.instance.getApplicationComponent().getThreadingModule(),
                com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase.create(App.instance),
                App.instance.getApplicationComponent().getSharedPreferencesModule(),
                requireActivity());
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On tablets the fragment is detached and reattached around the change, which rebuilds its
        // view and runs onCreateView again under the new configuration; on other devices the body
        // is skipped.
        if (DeviceUtils.isTablet()) {
            // Commit one transaction before and one after applying the new configuration
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().detach(this).commitAllowingStateLoss();
            }

            super.onConfigurationChanged(newConfig);

            if (fragmentManager != null) {
                fragmentManager.beginTransaction().attach(this).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onPause() {
        // Listeners are cleared here and set again in onResume, so clicks are not handled while
        // paused.
        closeButton.setOnClickListener(null);
        saveButton.setOnClickListener(null);
        standardSwitch.setOnClickListener(null);
        bigSwitch.setOnClickListener(null);
        smallSwitch.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Each switch's tag is its ImageSize, and onClick casts the tag, so the tag is set before
        // the listener that can fire.
        standardSwitch.setTag(ImageSize.DEFAULT);
        standardSwitch.setOnClickListener(this);
        bigSwitch.setTag(ImageSize.BIG);
        bigSwitch.setOnClickListener(this);
        smallSwitch.setTag(ImageSize.SMALL);
        smallSwitch.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // view must be set before the subscription, since selectSize casts it to ImageSizeFragment
        // to reach the switches.
        presenter.view = this;
        // A new CompositeDisposable on each start, because onStop disposes the previous one and a
        // disposed one cannot hold new subscriptions.
        presenter.disposables = new io.reactivex.disposables.CompositeDisposable();
        // Reset so that edits from an earlier start do not bring up the unsaved-changes dialog.
        presenter.changed = false;
        // The config is loaded on the io scheduler and delivered on the main scheduler, where
        // views may be touched; errors go to ErrorHandler.
        presenter.disposables.add(presenter.configUseCase.getConfig()
                .map(new ConfigMapper(presenter, 1))
                .subscribeOn(presenter.threadingModule.getIoScheduler())
                .observeOn(presenter.threadingModule.getMainScheduler())
                .subscribe(value -> {
                    // Shows the setting's texts and checks the stored size.
                    ImageSizeState state = (ImageSizeState) value;
                    titleView.setText(state.headline);
                    textView.setText(state.text);
                    presenter.selectSize(state.imageSize);
                }, new ErrorHandler(3)));
    }

    @Override
    public void onStop() {
        // Disposing keeps a pending config load from calling selectSize after the view has
        // stopped.
        presenter.disposables.dispose();
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Object tag = v.getTag();
        switch (id) {
            case R.id.big_images_switch:
            case R.id.small_images_switch:
            case R.id.standard_images_switch:
                // The switch has already toggled itself, and selectSize then sets all three; for
                // example, tapping the checked big switch unchecks it, and selectSize(1) checks it
                // again, so one switch stays on.
                presenter.selectSize(((ImageSize) tag).value);
                presenter.changed = true;
                break;
            case R.id.button_close:
                ((BaseFragment) presenter.view).close();
                break;
            case R.id.button_save:
                presenter.saveSize();
                break;
            default:
                break;
        }
    }
}
