package com.fenrevia.noz_shz.data.app.model.audio.playlist.post;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;

/**
 * The body posted to (and echoed by) the 3Q playlist service.
 */
public class PlaylistPostModel {
    public final Playlists playlists;

    public PlaylistPostModel(Playlists playlists) {
        this.playlists = playlists;
    }
}
