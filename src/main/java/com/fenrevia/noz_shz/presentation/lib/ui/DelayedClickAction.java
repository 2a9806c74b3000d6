package com.fenrevia.noz_shz.presentation.lib.ui;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import app.audio.player.PlayerTicker;
import app.audio.player2.PlaybackController;

/**
 * Deferred single-tap action, run by DoubleClickListener's handler. It only acts while
 * awaitingSecondTap is still set, then replays the current item remotely. The owner must be a
 * PlayerTicker.PlayerClickListener.
 */
public final class DelayedClickAction implements Runnable {
    public final DoubleClickListener owner;

    public DelayedClickAction(DoubleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.awaitingSecondTap) {
            PlaybackController controller = ((PlayerTicker.PlayerClickListener) owner).val$f.player.getPlaybackController();
            PlaylistItem currentItem = controller.playlistManager.currentItem;
            if (currentItem != null) {
                controller.clearPlayerAndPlayRemoteItem(currentItem);
            }
        }
    }
}
