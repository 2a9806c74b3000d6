/*
 * Holds one ApiRootStories in memory: get emits it or completes empty, save replaces and emits it,
 * and clear drops it. Unlike ConfigCache nothing is persisted, so the value lasts only as long as
 * this instance.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;

import io.reactivex.Observable;

public class StoryCache {

    // CACHE
    private ApiRootStories storyCache = null;

    public StoryCache() {
    }

    public Observable<ApiRootStories> get() {
        return Observable.create(emitter -> {
            if (storyCache != null) {
                emitter.onNext(storyCache);
            }
            emitter.onComplete();
        });
    }

    public Observable<ApiRootStories> save(final ApiRootStories stories) {
        return Observable.create(emitter -> {
            storyCache = stories;
            emitter.onNext(storyCache);
            emitter.onComplete();
        });
    }

    public io.reactivex.Completable clear() {
        return io.reactivex.Completable.create(subscriber -> {
            storyCache = null;
            subscriber.onComplete();
        });
    }

}
