/*
 * Presenter for the audio player screen. It fetches the playback service lazily, points the
 * previous and next buttons at the neighbouring items PlaylistManager reports, and refreshes the
 * seek bar and time labels each time ProgressTimerTask posts updateProgress to the handler. It
 * also sends analytics events through the fragment. Its instance methods cast the view to
 * AudioPlayerFragment or BaseFragment, so the attached view must be that fragment.
 */
package app.audio.player;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import app.audio.player2.PlaybackController;

import app.base.BaseFragment;

import app.main.viewmodel.MainViewModel;

import app.support.AppUtils;

import java.util.Locale;
import java.util.Timer;

import de.shz.R;
import tv.calbeto.android.play.CurrentPlaybackState;

import mvp.Presenter;

public final class AudioPlaybackController implements Presenter<PlayerView2> {
    /**
     * Thread that ProgressTimerTask posts updateProgress to; it must be set before the timer runs,
     * since the task dereferences it on every tick.
     */
    public Handler handler;
    public PlayerStateReceiver stateReceiver;
    public PlaylistItemReceiver itemReceiver;
    public PlaybackController player;
    public Timer timer;
    public PlayerView2 view;
    public PlaylistManager store;
    public MainViewModel widget;

    /**
     * Lazily obtains the playback service from the app's data module using the fragment's
     * activity. If the fragment has no activity yet, the field stays null and the next call tries
     * again; callers such as onSeekBackClicked and updateProgress check for that null.
     */
    public final PlaybackController getPlayer() {
        if (this.player == null) {
            FragmentActivity activity = ((AudioPlayerFragment) this.view).getActivity();
            this.player = activity != null ?
                    App.instance.getApplicationComponent().getDataModule()
                            .getNexxPlayService(activity)
                    : null;
        }
        return this.player;
    }

    /**
     * Sends an "audio_option" event naming the current item's title and article id, both null when
     * nothing is loaded. AppUtils.createBundle takes alternating key and value arguments.
     */
    public final void logOption(String action) {
        String title;
        PlaylistItem currentItem = getPlayer().getCurrentPlaylistItem();
        String articleId = null;
        if (currentItem != null) {
            title = currentItem.title;
            articleId = String.valueOf(currentItem.articleMetaData.articleId);
        } else {
            title = null;
        }
        PlayerView2 playerView2 = this.view;
        ((BaseFragment) playerView2).logEvent("audio_option",
                AppUtils.createBundle("audio_name", title, "article_id", articleId, "audio_type",
                        "H\u00f6rartikel", "event_category", "audio_option", "event_action", action));
    }

    /**
     * Same pattern as logOption, but any exception, including one from a missing player, is caught
     * and printed so opening the player never fails on logging.
     */
    public final void logOpenPlayerEvent(String action) {
        try {
            PlaylistItem currentItem = getPlayer().getCurrentPlaylistItem();
            ((BaseFragment) this.view).logEvent("audio_open_player", AppUtils.createBundle("event_category"
                    , "audio_open_player", "event_action", action, "event_label",
                    currentItem != null ? String.valueOf(currentItem.articleMetaData.articleId) :
                            null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike logOption, this reads the title from articleMetaData and sends the article id twice,
     * as article_id and as event_label; author, type and date go out as null.
     */
    public final void logProgress(PlaylistItem playlistItem, String action) {
        PlayerView2 playerView2 = this.view;
        ((BaseFragment) playerView2).logEvent("audio_progress", AppUtils.createBundle(
                "audio_name", playlistItem.articleMetaData.title,
                "article_id", String.valueOf(playlistItem.articleMetaData.articleId),
                "article_author", null,
                "audio_type", null,
                "article_date", null,
                "event_category", "audio_progress", "event_action",
                action, "event_label", String.valueOf(playlistItem.articleMetaData.articleId)));
    }

    /** Seek back button: 15 seconds back, at most to the start. */
    public final void onSeekBackClicked(View v) {
        // Example: at 40.0 s it seeks to 25.0 s; at 10.0 s the result -5.0 is clamped to 0.
        PlaybackController playback = getPlayer();
        CurrentPlaybackState state = playback != null ? playback.player.getCurrentPlaybackState() : null;
        if (state != null) {
            playback.player.seekTo(Math.max(0f, state.getCurrentTime() - 15.0f));
        }
    }

    /**
     * The item before the current one (PlaylistManager.moveToPrevious): the previous button is
     * enabled and plays it, or disabled when there is none.
     */
    public final void onSelectionChanged(PlaylistItem previousItem) {
        // A view detached from its context cannot load drawables, so the update is skipped.
        AudioPlayerFragment fragment = (AudioPlayerFragment) this.view;
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        if (previousItem != null) {
            fragment.prevButton.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_skip_back));
            // The listener captures this specific item, so each change of neighbour must rebind
            // the button.
            fragment.prevButton.setOnClickListener(v -> getPlayer().playItem(previousItem));
        } else {
            fragment.prevButton.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_skip_back_disabled));
            fragment.prevButton.setOnClickListener(null);
        }
    }

    /**
     * The item after the current one (PlaylistManager.moveToNext): the next button is enabled and
     * moves on to it (SeekClickListener kind 1), or disabled when there is none.
     */
    public final void onPlaylistItemChanged(PlaylistItem nextItem) {
        AudioPlayerFragment fragment = (AudioPlayerFragment) this.view;
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        if (nextItem != null) {
            fragment.nextButton.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_skip_next));
            fragment.nextButton.setOnClickListener(new SeekClickListener(fragment, 1));
        } else {
            fragment.nextButton.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_skip_next_disabled));
            fragment.nextButton.setOnClickListener(null);
        }
    }

    /**
     * Run by ProgressTimerTask on the handler's thread: seek bar (seconds), elapsed and remaining
     * time. Skipped while the user drags the seek bar or without a playback state.
     */
    public final void updateProgress() {
        // Returns early while the user drags the seek bar, so the timer does not pull the thumb
        // away from the finger.
        AudioPlayerFragment fragment = (AudioPlayerFragment) this.view;
        PlaybackController playback = getPlayer();
        if (fragment == null || playback == null || fragment.isSeeking()) {
            return;
        }
        CurrentPlaybackState state = playback.player.getCurrentPlaybackState();
        if (state == null) {
            return;
        }
        // The seek bar's scale is whole seconds: for duration 300 and current time 125.7, position
        // truncates to 125, giving "02:05" elapsed and "-02:55" remaining.
        int duration = playback.durationSeconds();
        int position = (int) state.getCurrentTime();
        fragment.progressBar.setMax(duration);
        fragment.progressBar.setProgress(position);
        fragment.trackProgress.setText(formatTime(position));
        // Clamped at zero so a position past the reported duration shows "-00:00" rather than a
        // negative time.
        fragment.trackRemaining.setText("-" + formatTime(Math.max(0, duration - position)));
    }

    /** 125 seconds give "02:05". */
    static String formatTime(int seconds) {
        // Minutes are not wrapped into hours, so 6000 seconds prints as "100:00".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
