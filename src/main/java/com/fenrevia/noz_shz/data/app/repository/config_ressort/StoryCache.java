package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;

import hf.n_2;

import uf.a0_2;

/**
 * Holds one ApiRootStories in memory only. Unlike ConfigCache nothing is persisted, so clear()
 * loses it for good.
 */
public class StoryCache {

    // CACHE
    private ApiRootStories storyCache = null;

    public StoryCache() {
    }

    public n_2<ApiRootStories> get() {
        return n_2.create(emitter -> {
            // Nothing is handed to the emitter before save() or after clear().
            if (storyCache != null) {
                ((a0_2.a_2) emitter).c(storyCache);
            }
            ((a0_2.a_2) emitter).a();
        });
    }

    public n_2<ApiRootStories> save(final ApiRootStories stories) {
        return n_2.create(emitter -> {
            storyCache = stories;
            ((a0_2.a_2) emitter).c(storyCache);
            ((a0_2.a_2) emitter).a();
        });
    }

    public hf.b_2 clear() {
        return new qf.a_2(subscriber -> {
            storyCache = null;
            ((qf.a_2.a_3) subscriber).a();
        });
    }

}
