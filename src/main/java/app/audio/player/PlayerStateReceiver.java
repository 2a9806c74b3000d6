/*
 * Broadcast receiver that tells the player fragment to refresh its article info, but only while
 * the shared PlaylistManager holds at least one item.
 */
package app.audio.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PlayerStateReceiver extends BroadcastReceiver {
    public final PlayerView2 owner;

    public PlayerStateReceiver(PlayerView2 playerView2) {
        this.owner = playerView2;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        if (PlaylistManager.INSTANCE.playlistItems.isEmpty()) {
            PlayerView2 playerView2 = this.owner;
            // With an empty playlist it only null-checks the owner and returns without touching
            // the view.
            playerView2.getClass();
            return;
        }
        ((AudioPlayerFragment) this.owner).updateArticleInfo();
    }
}
