/*
 * Keeps the audio settings switch changes in memory and writes them to shared preferences only
 * when save is called. onCheckedChanged records each toggle under a key. save persists the
 * recorded values, logs a tracking event built from the stored state and the playing item, removes
 * the delete handler and closes the screen. onTouch drives the delete-playlist button's press
 * colouring and, on release, requests the deletion and a delayed storage recalculation. The
 * fragment owns the view, hasChanges and subscription fields, setting them in onStart and onStop.
 */
package app.audio.settings;

import app.support.AppUtils;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import app.base.BaseFragment;
import app.core.MultiCallback;
import app.navigation.BackPressHandler;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItemArticleMetadata;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import de.shz.R;

import java.util.HashMap;

import mvp.Presenter;

public final class AudioSettingsPresenter implements Presenter<AudioSettingsView>, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {
    public final SharedPreferencesModule sharedPreferencesModule;
    public final ConfigResortUseCase configResortUseCase;
    /**
     * Built from the activity with a MultiCallback on this presenter, and removed in save before
     * the screen closes.
     */
    public final BackPressHandler deleteHandler;

    /**
     * Maps "autoPlaylistDownload" and "noWifiNetworkDownload" to the last Boolean set by the
     * matching switch. Repeated toggles overwrite one another, so only the final state is saved.
     */
    public final HashMap<String, Object> pendingChanges = new HashMap<>();
    /**
     * Set true on any recorded switch change and reset to false by the fragment's onStart.
     */
    public boolean hasChanges;
    public SubscribeComponent subscription;
    /**
     * Non-null only between the fragment's onStart and onStop. The methods below cast it to the
     * fragment and expect it to be attached.
     */
    public AudioSettingsView view;

    public AudioSettingsPresenter(ConfigResortUseCase configResortUseCase, SharedPreferencesModule sharedPreferencesModule, FragmentActivity fragmentActivity) {
        this.configResortUseCase = configResortUseCase;
        this.sharedPreferencesModule = sharedPreferencesModule;

        deleteHandler = new BackPressHandler(fragmentActivity, new MultiCallback(this, 24));
    }

    public final void save() {
        /* The preferences are stored on save and not on each switch state change */
        if (pendingChanges.containsKey("autoPlaylistDownload")) {
            // Values are written only when a key is present and non-null, so an untouched switch
            // keeps its stored preference.
            Boolean autoPlaylistDownload = (Boolean) pendingChanges.get("autoPlaylistDownload");
            if (autoPlaylistDownload != null) {
                sharedPreferencesModule.putBooleanSynchronously("isAutomaticDownloadingEnabled", autoPlaylistDownload);
            }
        }

        if (pendingChanges.containsKey("noWifiNetworkDownload")) {
            Boolean noWifiNetworkDownload = (Boolean) pendingChanges.get("noWifiNetworkDownload");
            if (noWifiNetworkDownload != null) {
                sharedPreferencesModule.putBooleanSynchronously("isDownloadOnWifiNetworksEnabled", noWifiNetworkDownload);
            }
        }

        //Track both switch states in a single field using the following format "XXX | YYY"
        String eventActionName = null;
        // The action is read back from preferences after writing, so it reflects both new and
        // unchanged settings. Both on gives "download | download_mobil", only the second gives
        // "download_mobil", and neither leaves it null.
        if (sharedPreferencesModule.getBooleanSynchronously("isAutomaticDownloadingEnabled"))
            eventActionName = "download";
        if (sharedPreferencesModule.getBooleanSynchronously("isDownloadOnWifiNetworksEnabled")) {
            eventActionName = eventActionName == null ? "download_mobil" : eventActionName.concat(" | download_mobil");
        }

        // With an item whose metadata is present, the event carries its title and article id.
        // Otherwise audio_name, article_id and audio_type are sent as null.
        PlaylistItem playlistItem = App.instance.getAudioPlayerWidget().getCurrentPlayingItem();

        if (playlistItem != null && playlistItem.articleMetaData != null) {
            PlaylistItemArticleMetadata articleMetadata = playlistItem.articleMetaData;
            Bundle bundle = AppUtils.createBundle("audio_name",
                    articleMetadata.title,
                    "article_id", String.valueOf(articleMetadata.articleId),
                    "audio_type", "Hörartikel",
                    "event_category", "audio_settings",
                    "event_action", eventActionName);
            ((BaseFragment) view).logEvent("audio_settings", bundle);
        } else {
            Bundle bundle = AppUtils.createBundle("audio_name",
                    null,
                    "article_id",
                    null,
                    "audio_type",
                    null,
                    "event_category", "audio_settings",
                    "event_action", eventActionName);
            ((BaseFragment) view).logEvent("audio_settings", bundle);
        }
        // The handler is removed before close, so it no longer acts once the screen is gone.
        deleteHandler.remove();
        ((BaseFragment) view).close();
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean value) {
        String changesKey;

        int id = compoundButton.getId();
        // Only the two known switch ids map to a key. Any other button returns early without
        // marking a change.
        if (id == R.id.allow_downloads_on_non_wifi_connections_switch) {
            changesKey = "noWifiNetworkDownload";
        } else if (id == R.id.playlist_automatic_download_switch) {
            changesKey = "autoPlaylistDownload";
        } else {
            return;
        }

        // The boolean is boxed into the map and hasChanges is raised for every recorded toggle.
        pendingChanges.put(changesKey, value);
        hasChanges = true;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Pressing dims the button text to white_thirty, and a move restores plain white as
            // the only visual feedback.
            case MotionEvent.ACTION_DOWN: {
                AudioSettingsFragment fragment = (AudioSettingsFragment) view;
                fragment.deletePlaylistButton.setTextColor(fragment.getResources().getColor(R.color.white_thirty));
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                AudioSettingsFragment fragment = (AudioSettingsFragment) view;
                fragment.deletePlaylistButton.setTextColor(fragment.getResources().getColor(R.color.white));
                break;
            }
            case MotionEvent.ACTION_UP: {
                App.instance.getApplicationComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.DeletePlaylistDownloads());
                AudioSettingsFragment fragment = (AudioSettingsFragment) view;
                fragment.deletePlaylistButton.setTextColor(fragment.getResources().getColor(R.color.white));
                // A Handler built with no arguments uses the current thread's looper, so the
                // storage recalculation is posted there one second after the delete request.
                new Handler().postDelayed(() -> App.instance.getApplicationComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.CalculateUsedStorage()), 1000L);
                PlaylistItem playlistItem = App.instance.getAudioPlayerWidget().getCurrentPlayingItem();
                if (playlistItem != null && playlistItem.articleMetaData != null) {
                    PlaylistItemArticleMetadata articleMetadata = playlistItem.articleMetaData;
                    // This event takes its audio name from the item's own title, whereas save uses
                    // the article metadata title.
                    Bundle bundle = AppUtils.createBundle("audio_name",
                            playlistItem.title,
                            "article_id", String.valueOf(articleMetadata.articleId),
                            "audio_type", "Hörartikel",
                            "event_category", "audio_settings",
                            "event_action", "delete_playlist");
                    ((BaseFragment) view).logEvent("audio_settings", bundle);
                } else {
                    Bundle bundle = AppUtils.createBundle("audio_name",
                            null,
                            "article_id",
                            null,
                            "audio_type",
                            null,
                            "event_category", "audio_settings",
                            "event_action", "delete_playlist");
                    ((BaseFragment) view).logEvent("audio_settings", bundle);
                }
                break;
            }
        }
        // Returning true consumes every touch event, including unhandled actions such as cancel,
        // so the button's own click handling never runs.
        return true;
    }
}
