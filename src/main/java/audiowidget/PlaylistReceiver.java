package audiowidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Brings the audio player bar up to date on every "playlist_updated" broadcast.
 */
public final class PlaylistReceiver extends BroadcastReceiver {
    public final PageListener listener;

    public PlaylistReceiver(PageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("playlist_updated".equals(intent.getAction())) {
            listener.updateAudioPlayer();
        }
    }
}
