/*
 * Pairs the main playlist with the recently heard one; both are fixed when the object is built.
 */
package com.fenrevia.noz_shz.data.app.model.audio.playlist;

/**
 * The user's two audio playlists.
 */
public class Playlists {
    public final SinglePlaylist main;
    public final SinglePlaylist recentlyHeard;

    public Playlists(SinglePlaylist main, SinglePlaylist recentlyHeard) {
        this.main = main;
        this.recentlyHeard = recentlyHeard;
    }
}
