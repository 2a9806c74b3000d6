package com.fenrevia.noz_shz.data.api.model.story;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The story carousel: {"storyTeaser": [...]}. An empty instance (no list) shows no carousel.
 */
public class ApiRootStories {
    @Expose
    @SerializedName("storyTeaser")
    public List<StoryTeaser> storyTeaser;

    public ApiRootStories() {
    }
}
