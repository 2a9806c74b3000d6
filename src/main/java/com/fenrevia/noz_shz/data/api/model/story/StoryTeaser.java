package com.fenrevia.noz_shz.data.api.model.story;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One story of the carousel: its image and the link opened on a tap.
 */
public class StoryTeaser {
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("teaserImg")
    public String teaserImg;
    @Expose
    @SerializedName("link")
    public String link;
}
