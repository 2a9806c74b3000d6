package app.ressort;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On every "playlist_updated" broadcast the shown teaser rows are bound again, so their playlist
 * icons follow the playlist.
 */
public final class PlaylistUpdateReceiver extends BroadcastReceiver {
    public final RessortFragment fragment;

    public PlaylistUpdateReceiver(RessortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
