package app.audio.player;

import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import app.audio.player2.PlaybackController;

import app.base.BaseFragment;

import app.main.viewmodel.MainViewModel;

import app.support.AppUtils;

import java.util.Timer;

import mvp.Presenter;

public final class AudioPlaybackController implements Presenter<PlayerView2> {
    public Handler handler;
    public PlayerStateReceiver stateReceiver;
    public PlaylistItemReceiver itemReceiver;
    public PlaybackController player;
    public Timer timer;
    public PlayerView2 view;
    public PlaylistManager store;
    public MainViewModel widget;

    /**
     * Created lazily; stays null while the fragment has no activity, and a later call tries again.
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

    public final void logOption(String action) {
        String title;
        // Needs a non-null player; with no current item, title and article id are logged as null.
        PlaylistItem currentItem = getPlayer().getCurrentItem();
        String articleId = null;
        if (currentItem != null) {
            title = currentItem.title;
            articleId = String.valueOf(currentItem.articleMetaData.articleId);
        } else {
            title = null;
        }
        // audio_type is the same fixed value for every option event.
        PlayerView2 playerView2 = this.view;
        ((BaseFragment) playerView2).logEvent("audio_option",
                AppUtils.createBundle("audio_name", title, "article_id", articleId, "audio_type",
                        "H\u00f6rartikel", "event_category", "audio_option", "event_action", action));
    }

    public final void logOpenPlayerEvent(String action) {
        // Any failure, including a null player, is printed and never propagates.
        try {
            PlaylistItem currentItem = getPlayer().getCurrentItem();
            ((BaseFragment) this.view).logEvent("audio_open_player", AppUtils.createBundle("event_category"
                    , "audio_open_player", "event_action", action, "event_label",
                    currentItem != null ? String.valueOf(currentItem.articleMetaData.articleId) :
                            null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both article_id and event_label carry the article id; author, type and date are sent as
     * null.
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
}
