package com.fenrevia.noz_shz.data.app.model.audio.configuration;

/**
 * The 3Q playlist configuration of a domain: how many items each playlist keeps.
 */
public class PlaylistConfiguration {
    public ConfigurationData config;

    public static class ConfigurationData {
        public PlaylistsConfiguration playlists;
        /**
         * How long the playlists are served from the local cache, in milliseconds.
         */
        public int localCacheTime;
        /**
         * Age in seconds after which the sticky player no longer opens the stored playlist.
         */
        public Integer openStickyPlayerPlaylistAge;
        /**
         * Read timeout for the 3Q requests in milliseconds; null or 0 keeps the default.
         */
        public Integer _3qRequestTimeout;
        /**
         * Shown when an article does not fit into the full playlist.
         */
        public String playlistFullText;
    }

    public static class PlaylistsConfiguration {
        public PlaylistLimits main;
        public PlaylistLimits recentlyHeard;
    }

    public static class PlaylistLimits {
        public int maxItems;
    }
}
