package com.fenrevia.noz_shz.data.app.model.config;

/**
 * Switches and ids of the article audio (3Q) feature. Only the first entry of the config's list
 * is read.
 */
public class AudioConfig {
    public boolean showAudioPlayer;
    public boolean downloadPlaylist;
    public boolean showPlaylist;
    public boolean showPlaylistIcon;
    public String threeQDomainId;
    public String projectId;
}
