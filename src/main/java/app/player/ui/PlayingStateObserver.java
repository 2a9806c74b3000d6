/*
 * Picks one row's play/pause icon from each boolean the LiveData emits. Only a row whose item
 * matches the captured current item by threeQdataId can show pause; every other row shows play.
 */
package app.player.ui;

import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import de.shz.R;

public final class PlayingStateObserver implements Observer<Boolean> {

    public final PlaylistViewHolder holder;
    public final PlaylistItem currentItem;
    /**
     * Captured at bind time and not read again when the value changes.
     */
    public final PlaylistItem item;

    public PlayingStateObserver(final PlaylistViewHolder holder, final PlaylistItem currentItem, final PlaylistItem item) {
        this.holder = holder;
        this.currentItem = currentItem;
        this.item = item;
    }

    @Override
    public void onChanged(final Boolean isPlaying) {
        int playIcon = R.drawable.ic_audio_player_play;
        // A null current item keeps the play icon, whatever the boolean.
        if (currentItem != null && currentItem.articleMetaData.threeQdataId.equals(item.articleMetaData.threeQdataId)) {
            if (isPlaying) {
                playIcon = R.drawable.ic_pause_big;
            } else {
                playIcon = R.drawable.ic_audio_player_play;
            }
        }
        holder.playPauseButton.setImageResource(playIcon);
    }
}
