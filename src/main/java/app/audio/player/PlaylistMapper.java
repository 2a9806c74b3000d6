/*
 * A ThrowingFunction with two uses, chosen by which constructor built it. The PlaylistManager form
 * takes a PlaylistResponse, adopts any server playlist newer than the local copy, then returns the
 * repository call that posts the merged state back. The DeviceLimitPresenter form takes an Auth
 * and returns the session lookup for its token. The meaning of id, source and extra depends on
 * kind.
 */
package app.audio.player;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.SinglePlaylist;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.login.Auth;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;

import devicelimit.DeviceLimitPresenter;

import app.functional.ThrowingFunction;

public final class PlaylistMapper implements ThrowingFunction {
    public final int kind;
    public final String id;
    public final Object source;
    public final Object extra;

    /**
     * Kind 0: id is the identifier passed to postPlaylist along with the project id.
     */
    public PlaylistMapper(PlaylistManager playlistManager, AudioRepository audioRepository, String id) {
        this.kind = 0;
        this.source = playlistManager;
        this.extra = audioRepository;
        this.id = id;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                PlaylistManager playlistManager = (PlaylistManager) this.source;
                AudioRepository audioRepository = (AudioRepository) this.extra;
                PlaylistResponse response = (PlaylistResponse) obj;
                // Take over server playlists that are newer than the local ones
                if (response != null) {
                    Playlists playlists = response.playlists;
                    if (playlists != null) {
                        SinglePlaylist main = playlists.main;
                        if (main != null) {
                            double lastModified = main.lastModified;
                            // A lastModified of 0 counts as "no timestamp" and never replaces
                            // local items. Example: with a local timestamp of 1000, a server value
                            // of 1500 replaces the items and 900 keeps them.
                            if (lastModified != 0.0 && playlistManager.getAddedTimestamp() < lastModified) {
                                playlistManager.playlistItems = main.items;
                            }
                        }
                        SinglePlaylist recentlyHeard = playlists.recentlyHeard;
                        if (recentlyHeard != null) {
                            double lastModified = recentlyHeard.lastModified;
                            if (lastModified != 0.0 && playlistManager.getRecentTimestamp() < lastModified) {
                                playlistManager.recentlyHeard = recentlyHeard.items;
                            }
                        }
                    }
                }
                // The post happens even when the response was null or nothing was adopted, so the
                // server always receives the current local state.
                return audioRepository.postPlaylist(playlistManager.audioConfig.projectId, this.id,
                        playlistManager.toPostModel());
            default:
                String deviceId = this.id;
                String deviceName = (String) this.extra;
                return ((DeviceLimitPresenter) this.source).loginRepository
                        .getSessions(((Auth) obj).token, deviceId, deviceName);
        }
    }

    /**
     * Kind 1: id is the device id and extra the device name, passed to getSessions in that order.
     */
    public PlaylistMapper(DeviceLimitPresenter deviceLimitPresenter, String id, String extra) {
        this.kind = 1;
        this.source = deviceLimitPresenter;
        this.id = id;
        this.extra = extra;
    }
}
