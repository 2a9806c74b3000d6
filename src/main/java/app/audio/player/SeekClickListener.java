/*
 * Player-button click handler, picked by kind. Kind 0 skips forward 15 seconds without going past
 * 2 seconds before the end. Any other kind calls syncPlayback on the player; the presenter
 * installs kind 1 on the next button.
 */
package app.audio.player;

import android.view.View;

import app.audio.player2.PlaybackController;

import tv.calbeto.android.play.CurrentPlaybackState;

public final class SeekClickListener implements View.OnClickListener {
    public final int kind;
    public final AudioPlayerFragment owner;

    public SeekClickListener(AudioPlayerFragment audioPlayerFragment, int kind) {
        this.kind = kind;
        this.owner = audioPlayerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PlaybackController player =
                        this.owner.presenter.getPlayer();
                CurrentPlaybackState currentPlaybackState = player.player
                        .getCurrentPlaybackState();
                if (currentPlaybackState != null) {
                    float currentTime = currentPlaybackState.getCurrentTime();
                    float durationSeconds = player.durationSeconds();
                    // Example with duration 100: at 50 it seeks to 65; at 90 (10 left) it seeks to
                    // 98; at 99 (1 left) it stays put.
                    if (durationSeconds - currentTime <= 15.0d) {
                        if (!(durationSeconds - currentTime <= 2.0d)) {
                            player.player.seekTo(durationSeconds - 2.0f);
                            return;
                        }
                        return;
                    }
                    player.player.seekTo(currentTime + 15.0f);
                    return;
                }
                return;
            default:
                this.owner.presenter.getPlayer()
                        .syncPlayback();
                return;
        }
    }
}
