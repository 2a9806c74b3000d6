/*
 * Holds one track row's views, the presenter and lifecycle owner the adapter copies in, and the
 * row's current play-state observer. Its inner listener toggles playback. Clicking the current
 * item while showPlaylist is set pauses and clears the flag; any other click sets the flag and
 * plays the clicked item.
 */
package app.player.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.player.PlaylistManager;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

public final class PlaylistViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_TYPE = 0;

    public TextView titleView;
    public ImageView playPauseButton;
    public ImageView closeButton;
    public ImageView downloadStatusIcon;
    public ProgressBar progressBar;
    public RelativeLayout downloadProgressLayout;

    public PlaylistPresenter controller;
    public LifecycleOwner lifecycleOwner;
    /** The play-state observer of the item bound last, removed at the next bind. */
    public PlayingStateObserver playingStateObserver;

    public PlaylistViewHolder(View itemView) {
        super(itemView);
    }

    public final class PlayPauseClickListener implements View.OnClickListener {
        public final PlaylistItem item;

        public PlayPauseClickListener(final PlaylistItem item) {
            this.item = item;
        }

        @Override
        public void onClick(final View view) {
            // toggle playback of this item
            PlaylistManager pm = PlaylistManager.INSTANCE;
            // All three conditions must hold to pause; for example, the current item with
            // showPlaylist false calls playItem again rather than pausing.
            if (pm.currentItem != null &&
                    pm.currentItem.articleMetaData.threeQdataId.equals(this.item.articleMetaData.threeQdataId) &&
                    pm.showPlaylist) {
                pm.setShowPlaylist(false);
                controller.playService.pausePlayback();
            } else {
                pm.setShowPlaylist(true);
                // playItem receives this row's item, not the current one.
                controller.playService.playItem(this.item);
            }
        }
    }
}
