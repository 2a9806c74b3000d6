/*
 * Fetches the stories for a resort id from the story service and converts each raw JSON response
 * into ApiRootStories through StoryTransformer, using the shared JsonModule.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.google.gson.JsonElement;
import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.data.api.service.StoryService;
import com.fenrevia.noz_shz.data.app.transformer.StoryTransformer;

import io.reactivex.Observable;

public class StoryCloud {

    private final JsonModule jsonModule;

    private final StoryService service;


    public StoryCloud(JsonModule jsonModule, StoryService service) {
        this.jsonModule = jsonModule;
        this.service = service;
    }

    public Observable<ApiRootStories> get(String resortId) {
        // An exception thrown by toStories inside map ends the stream with onError instead of
        // reaching the caller directly.
        return service.getStories(resortId)
                .map((story) -> toStories(story));
    }

    /**
     * Package-private, so CloudResultMapper in this package can also call it as a mapping step.
     */
    ApiRootStories toStories(JsonElement storyELement) throws Exception {
        return StoryTransformer.transform(jsonModule, storyELement);
    }
}
