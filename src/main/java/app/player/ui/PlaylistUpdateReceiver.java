/*
 * Rebuilds the playlist rows from PlaylistManager's current items each time it runs, whether from
 * a "playlist_updated" broadcast or a direct call. It ignores its context and intent, so either
 * may be null.
 */
package app.player.ui;

import player.PlaylistEntry;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistUpdateReceiver extends BroadcastReceiver {
    /**
     * Must be a PlaylistFragment, since onReceive casts it.
     */
    public final PlaylistView owner;

    public PlaylistUpdateReceiver(final PlaylistView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final PlaylistPresenter presenter = ((PlaylistFragment) this.owner).presenter;
        final List<PlaylistItem> playlistItems = presenter.repository.playlistItems;
        final ArrayList<PlaylistEntry> l = new ArrayList<>();
        // An empty playlist becomes a single NoTrackEntry, so the list shows one placeholder row
        // instead of none.
        if (!playlistItems.isEmpty()) {
            l.addAll(playlistItems);
        } else {
            l.add(new NoTrackEntry());
        }
        final PlaylistAdapter2 adapter = ((PlaylistFragment) presenter.view).adapter;
        // The adapter's items are replaced by a new list; the old list is left unchanged.
        adapter.items = l;
        adapter.notifyDataSetChanged();
    }
}
