package com.fenrevia.noz_shz.data.app.model.audio.playlist;

import java.util.ArrayList;
import java.util.List;

/**
 * One playlist (the main list or the recently heard list) with the client that wrote it and the
 * time of its last change in seconds.
 */
public class SinglePlaylist {
    public final List<PlaylistItem> items;
    public final String client;
    public final long lastModified;

    public SinglePlaylist(List<PlaylistItem> items, String client, long lastModified) {
        this.items = items;
        this.client = client;
        this.lastModified = lastModified;
    }

    /**
     * An empty, never modified playlist (lastModified 0), so any stored list counts as newer.
     */
    public static SinglePlaylist getEmptySinglePlaylist() {
        return new SinglePlaylist(new ArrayList<>(), null, 0);
    }
}
