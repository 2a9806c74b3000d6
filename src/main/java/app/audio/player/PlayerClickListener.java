/*
 * Click handler for the player screen, picked by kind. Kind 0 closes the fragment. Any other kind
 * acts as play/pause: if the player's playlist.showPlaylist flag is set it pauses, otherwise it
 * replays the current item, or does nothing when there is none.
 */
package app.audio.player;

import android.view.View;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import app.logging.Logger;

public final class PlayerClickListener implements View.OnClickListener {
    public final int kind;
    public final AudioPlayerFragment owner;

    public PlayerClickListener(AudioPlayerFragment audioPlayerFragment, int kind) {
        this.kind = kind;
        this.owner = audioPlayerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AudioPlayerFragment audioPlayerFragment = this.owner;
                int i = AudioPlayerFragment.DEFAULT_STATE;
                audioPlayerFragment.close();
                return;
            default:
                AudioPlayerFragment audioPlayerFragment2 = this.owner;
                // The flag is read before the current item is looked up, and it alone decides
                // between pausing and playing.
                boolean isPlaying = audioPlayerFragment2.presenter.getPlayer().playlist.showPlaylist;
                AudioPlaybackController audioPlaybackController = audioPlayerFragment2.presenter;
                audioPlaybackController.getClass();
                PlaylistItem playlistItem = null;
                // A lookup failure is logged and leaves playlistItem null, so the click then does
                // nothing instead of crashing.
                try {
                    if (audioPlaybackController.getPlayer() != null) {
                        playlistItem = audioPlaybackController.getPlayer().getCurrentPlaylistItem();
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
                if (isPlaying) {
                    audioPlayerFragment2.presenter.getPlayer().pausePlayback();
                    return;
                } else if (playlistItem != null) {
                    audioPlayerFragment2.presenter.getPlayer().playItem(playlistItem);
                    return;
                } else {
                    return;
                }
        }
    }
}
