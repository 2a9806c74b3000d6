package app.playlist;

import app.audio.player.PlaylistManager;
import app.resort.RessortPresenter;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.SinglePlaylist;

/**
 * Takes the user's playlists loaded at start into the playlist manager: the playlist
 * configuration, and the server's playlist and recently-heard list where they are newer than the
 * local ones (a zero timestamp is ignored; equal timestamps keep the local items). kind only
 * tells the call sites apart.
 */
public final class PlaylistCallback implements io.reactivex.functions.Consumer<Object> {
    public final Object owner;
    public final int kind;

    public PlaylistCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        RessortPresenter.PlaylistResult result = (RessortPresenter.PlaylistResult) value;
        PlaylistManager manager = PlaylistManager.INSTANCE;
        if (result.configuration != null) {
            manager.setPlaylistConfiguration(result.configuration);
        }
        Playlists playlists = result.response != null ? result.response.playlists : null;
        if (playlists == null) {
            return;
        }
        SinglePlaylist main = playlists.main;
        if (main != null && main.lastModified != 0.0 && manager.getAddedTimestamp() < main.lastModified) {
            PlaylistManager.playlistItems = main.items;
        }
        SinglePlaylist recentlyHeard = playlists.recentlyHeard;
        if (recentlyHeard != null && recentlyHeard.lastModified != 0.0 && manager.getRecentTimestamp() < recentlyHeard.lastModified) {
            manager.replaceRecentlyHeard(recentlyHeard.items);
        }
    }
}
