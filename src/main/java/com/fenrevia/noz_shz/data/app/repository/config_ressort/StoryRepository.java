package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

import hf.b_2;
import hf.n_2;

public class StoryRepository {

    private final StoryCache cache;
    private final StoryCloud cloud;

    public StoryRepository(StoryCache cache, StoryCloud cloud) {
        this.cache = cache;
        this.cloud = cloud;
    }

    public b_2 clearCache() {
        return cache.clear();
    }

    /**
     * CLOUD_ONLY always asks the server and refreshes the cache. Every other strategy tries the
     * cache first. A null strategy throws NullPointerException.
     */
    public n_2<ApiRootStories> getStories(String resortId, DataSourceStrategy dataSourceStrategy) {
        if (dataSourceStrategy.equals(DataSourceStrategy.CLOUD_ONLY)) {
            return getFromServerAndCache(resortId);
        } else {
            return getFromCacheFirst(resortId);
        }
    }

    /**
     * The cache is read without the resort id, so the id only matters when the cache yields
     * nothing and the server is asked.
     */
    private n_2<ApiRootStories> getFromCacheFirst(String resortId) {
        return getConfigFromCacheOnly()
                .switchIfEmpty(getFromServerAndCache(resortId));
    }

    /**
     * Callers receive whatever cache.save emits for the fetched stories, so saving is part of the
     * result.
     */
    private n_2<ApiRootStories> getFromServerAndCache(String resortId) {
        return cloud
                .get(resortId)
                .flatMap((storys) -> cache.save(storys));
    }

    private n_2<ApiRootStories> getConfigFromCacheOnly() {
        return cache.get();
    }
}
