/*
 * Builds the list PlaylistFragment2 shows from PlaylistManager's recently heard entries, with a
 * single NoTrackEntry when there are none, and gives it to the fragment's adapter with a full
 * refresh.
 */
package app.player.ui;

import player.PlaylistEntry;
import app.audio.player.PlaylistManager;
import mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistPresenter2 implements Presenter<PlaylistView2> {

    public PlaylistView2 view;
    public PlaylistUpdateReceiver2 receiver;

    public void refreshList() {
        PlaylistManager pm = PlaylistManager.INSTANCE;
        List<PlaylistEntry> items = new ArrayList<>();
        if (pm.recentlyHeard.isEmpty()) {
            items.add(new NoTrackEntry());
        } else {
            items.addAll(pm.recentlyHeard);
        }
        // view must be a PlaylistFragment2 and already set, as onStart does.
        PlaylistAdapter adapter = ((PlaylistFragment2) view).adapter;
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }
}
