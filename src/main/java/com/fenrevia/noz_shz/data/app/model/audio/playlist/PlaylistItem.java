/*
 * Audio playlist entry handed to the player as a PlaylistEntry; only articleMetaData is fixed by
 * the constructor, and every other public field stays null or zero until a caller assigns it.
 */
package com.fenrevia.noz_shz.data.app.model.audio.playlist;

import player.PlaylistEntry;

public class PlaylistItem implements PlaylistEntry {
    public final PlaylistItemArticleMetadata articleMetaData;

    public String title;
    public String description;
    public String streamType;
    public int file;
    public String secondtitle;
    public String dataid;
    public PlaylistItemMetadata metadata;
    public float vlength;

    public PlaylistItem(PlaylistItemArticleMetadata articleMetaData) {
        this.articleMetaData = articleMetaData;
    }
}
