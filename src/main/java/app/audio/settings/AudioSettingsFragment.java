/*
 * Audio download settings screen: it inflates the layout, hides controls that the AudioRepository
 * flags rule out, and hands all logic to an AudioSettingsPresenter built in onCreate. onStart
 * attaches this fragment as the presenter's view, resets hasChanges, subscribes to the config for
 * the description text, loads the stored switch states and requests a storage recalculation.
 * onResume attaches the listeners and onPause removes them. onStop detaches the view and disposes
 * the subscription, so the presenter's view is only usable between onStart and onStop.
 */
package app.audio.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.article.pager.SwitchObserver2;
import app.base.BaseFragment;
import app.main.viewmodel.MainViewModel;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.lib.ui.CustomTextView;

import de.shz.R;

import app.support.AppUtils;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;

public class AudioSettingsFragment extends BaseFragment implements AudioSettingsView, View.OnClickListener {

    /**
     * These views are bound in onCreateView and are public because the presenter reads them by
     * casting its view back to this class.
     */
    public TextView descriptionText;
    public CustomTextView storageUsageText;
    public SwitchCompat playlistDownloadSwitch;
    public SwitchCompat nonWifiDownloadSwitch;
    public ImageView saveButton;
    public Button deletePlaylistButton;

    public AudioSettingsPresenter presenter;

    public static final int DEFAULT_ID = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.instance.getApplicationComponent().getDataModule().getAudioRepository();
        ConfigResortUseCase configResortUseCase = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();
        SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
        new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        FragmentActivity activity = requireActivity();
        // The presenter is built once per fragment instance, before onStart gives it this fragment
        // as its view.
        presenter = new AudioSettingsPresenter(configResortUseCase, sharedPreferencesModule, activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_settings, container, false);
        descriptionText = view.findViewById(R.id.audio_settings_description);
        storageUsageText = view.findViewById(R.id.storage_usage_text);
        playlistDownloadSwitch = view.findViewById(R.id.playlist_automatic_download_switch);
        nonWifiDownloadSwitch = view.findViewById(R.id.allow_downloads_on_non_wifi_connections_switch);
        saveButton = view.findViewById(R.id.button_save);
        deletePlaylistButton = view.findViewById(R.id.audio_settings_delete_playlist);
        // When SHOW_PLAYLIST is false, the delete button stays gone, so its touch listener from
        // onResume never fires.
        if (!AudioRepository.SHOW_PLAYLIST) {
            deletePlaylistButton.setVisibility(View.GONE);
        }
        // Without playlist download support, both switches and their label texts are hidden
        // together, so no orphaned label remains.
        if (!AudioRepository.CAN_DOWNLOAD_PLAYLIST) {
            playlistDownloadSwitch.setVisibility(View.GONE);
            nonWifiDownloadSwitch.setVisibility(View.GONE);
            TextView automaticDownloadsSwitchText = view.findViewById(R.id.playlist_automatic_download_text);
            TextView allowDownloadsNonWifiSwitchText = view.findViewById(R.id.allow_downloads_on_non_wifi_connections_text);
            automaticDownloadsSwitchText.setVisibility(View.GONE);
            allowDownloadsNonWifiSwitchText.setVisibility(View.GONE);
        }
        // The close button's listener is set once here, while the save button's listener is set
        // and cleared with resume and pause.
        view.findViewById(R.id.button_close).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onPause() {
        // Listeners are cleared on pause and set again in onResume, so switch changes and delete
        // touches reach the presenter only while the screen is resumed.
        playlistDownloadSwitch.setOnCheckedChangeListener(null);
        nonWifiDownloadSwitch.setOnCheckedChangeListener(null);
        saveButton.setOnClickListener(null);
        deletePlaylistButton.setOnTouchListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume runs after onStart has called setChecked with the stored values, so those calls
        // find no listener and are not recorded as pending changes.
        playlistDownloadSwitch.setOnCheckedChangeListener(presenter);
        nonWifiDownloadSwitch.setOnCheckedChangeListener(presenter);
        saveButton.setOnClickListener(this);
        deletePlaylistButton.setOnTouchListener(presenter);
    }

    @Override
    public final void onStart() {
        super.onStart();
        AudioSettingsPresenter presenter = this.presenter;
        // The view and the subscription are set here and undone in onStop. A new
        // SubscribeComponent is needed on each start because onStop disposes the previous one.
        presenter.view = this;
        presenter.hasChanges = false;
        presenter.subscription = new SubscribeComponent();
        presenter.subscription.subscribeT(presenter.configResortUseCase.getConfig(),
                (Config config) -> {
                    // The description is the text of the "audio" menu setting, when the config has one.
                    ConfigMenuSetting setting = AppUtils.findMenuSetting(config, "audio");
                    // The callback checks presenter.view because onStop may already have set it to
                    // null when the config arrives.
                    if (setting != null && setting.txt != null && presenter.view != null) {
                        ((AudioSettingsFragment) presenter.view).descriptionText.setText(setting.txt);
                    }
                });

        SharedPreferencesModule sharedPreferencesModule = presenter.sharedPreferencesModule;
        // Automatic downloading defaults to true when nothing is stored. The second key takes the
        // one-argument overload and drives the non-Wi-Fi switch.
        boolean isAutomaticDownloadingEnabled = sharedPreferencesModule.getBooleanSynchronously("isAutomaticDownloadingEnabled", true);
        boolean isDownloadOnWifiNetworksEnabled = sharedPreferencesModule.getBooleanSynchronously("isDownloadOnWifiNetworksEnabled");

        AudioSettingsFragment fragment = (AudioSettingsFragment) presenter.view;
        fragment.playlistDownloadSwitch.setChecked(isAutomaticDownloadingEnabled);
        fragment.nonWifiDownloadSwitch.setChecked(isDownloadOnWifiNetworksEnabled);

        // Asks for the used storage to be recalculated on each start through the app event bus.
        App.instance.getApplicationComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.CalculateUsedStorage());
    }

    @Override
    public final void onStop() {
        AudioSettingsPresenter presenter = this.presenter;
        // The view is cleared before dispose so that a config callback arriving late finds null
        // and skips the text update.
        presenter.view = null;
        presenter.subscription.dispose();
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainViewModel mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        // The observer is bound to the view lifecycle owner, so it stops receiving data when the
        // view is destroyed rather than when the fragment is.
        mainViewModel.getStringData().observe(getViewLifecycleOwner(), new SwitchObserver2(this, 5));
    }

    @Override
    public final void onClick(View view) {
        AudioSettingsPresenter presenter = this.presenter;
        int id = view.getId();
        view.getTag();
        // Only the close and save ids act. Both reach the fragment through presenter.view, so a
        // click outside onStart to onStop would see a null view.
        if (id != R.id.button_close) {
            if (id == R.id.button_save) {
                presenter.save();
            }
        } else {
            ((BaseFragment) presenter.view).close();
        }
    }
}
