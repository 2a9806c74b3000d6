package com.fenrevia.noz_shz.data.app.model.config;

/**
 * The story carousel on the home page: shown only when showStories is set, loaded from storyUrl.
 */
public class Stories {
    public boolean showStories;
    public String storyUrl;
}
