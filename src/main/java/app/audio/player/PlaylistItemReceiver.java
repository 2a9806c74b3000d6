/*
 * Broadcast receiver that handles a single-item download announcement. A non-empty "playlistItem"
 * string extra is passed to the fragment as the downloaded item id. Both skip buttons are then
 * disabled, with listeners cleared and grey icons shown. A missing or empty extra leaves the
 * screen untouched.
 */
package app.audio.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.shz.R;

public final class PlaylistItemReceiver extends BroadcastReceiver {
    public final PlayerView2 owner;

    public PlaylistItemReceiver(PlayerView2 playerView2) {
        this.owner = playerView2;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String stringExtra = intent.getStringExtra("playlistItem");
        if (stringExtra != null && !stringExtra.isEmpty()) {
            AudioPlayerFragment audioPlayerFragment = (AudioPlayerFragment)
                    this.owner;
            audioPlayerFragment.setDownloadedItemId(stringExtra);
            // Listeners are cleared along with the icons so a disabled-looking button cannot still
            // skip.
            audioPlayerFragment.nextButton.setOnClickListener(null);
            audioPlayerFragment.nextButton.setImageDrawable(audioPlayerFragment.getResources()
                    .getDrawable(R.drawable.ic_skip_next_disabled));
            audioPlayerFragment.prevButton.setOnClickListener(null);
            audioPlayerFragment.prevButton.setImageDrawable(audioPlayerFragment.getResources()
                    .getDrawable(R.drawable.ic_skip_back_disabled));
        }
    }
}
