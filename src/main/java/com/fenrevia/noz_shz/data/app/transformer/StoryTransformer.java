package com.fenrevia.noz_shz.data.app.transformer;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.google.gson.JsonElement;

/**
 * Reads the raw story answer into ApiRootStories. A JSON null gives an empty ApiRootStories.
 */
public final class StoryTransformer {

    private StoryTransformer() {
    }

    public static ApiRootStories transform(JsonModule jsonModule, JsonElement storyElement) {
        if (storyElement == null || storyElement.isJsonNull()) {
            return new ApiRootStories();
        }
        return jsonModule.getGson().fromJson(storyElement, ApiRootStories.class);
    }
}
