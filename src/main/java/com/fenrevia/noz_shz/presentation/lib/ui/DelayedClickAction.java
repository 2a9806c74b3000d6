package com.fenrevia.noz_shz.presentation.lib.ui;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import app.audio.player.AudioPlayerFragment;
import app.audio.player2.PlaybackController;

/**
 * Deferred single-tap action, run by DoubleClickListener's handler. It only acts while
 * awaitingSecondTap is still set, then replays the current item remotely. The owner must be a
 * AudioPlayerFragment.PlayerClickListener.
 */
public final class DelayedClickAction implements Runnable {
    public final DoubleClickListener owner;

    public DelayedClickAction(DoubleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.awaitingSecondTap) {
            PlaybackController controller = ((AudioPlayerFragment.PlayerClickListener) owner).getFragment().presenter.getPlayer();
            PlaylistItem currentItem = controller.playlist.currentItem;
            if (currentItem != null) {
                controller.playRemoteItem(currentItem);
            }
        }
    }
}
