package com.fenrevia.noz_shz.data.app.model.audio.playlist.post;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;

/**
 * The 3Q playlist service's answer: the user's stored playlists (null when none were stored).
 */
public class PlaylistResponse {
    public final Playlists playlists;

    public PlaylistResponse(Playlists playlists) {
        this.playlists = playlists;
    }
}
