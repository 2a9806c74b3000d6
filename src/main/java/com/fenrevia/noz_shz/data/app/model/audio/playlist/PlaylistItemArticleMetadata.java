package com.fenrevia.noz_shz.data.app.model.audio.playlist;

import com.google.gson.annotations.SerializedName;

/**
 * The article an audio playlist item belongs to: its id, 3Q data id, texts and links.
 */
public class PlaylistItemArticleMetadata {
    public int articleId;
    @SerializedName("3qDataId")
    public String threeQdataId;
    public String title;
    public String subtitle;
    public String image;
    public String shareLink;
    public String ampLink;
}
