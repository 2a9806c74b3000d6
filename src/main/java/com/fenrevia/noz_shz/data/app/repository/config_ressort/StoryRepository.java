/*
 * Serves a resort's stories in one of two ways: from the server, saving them to the cache, or from
 * the cache first with a server fallback. cachedResortId records which resort the server path last
 * filled the cache for, and the cache-first path reads the cache only for that id.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

import io.reactivex.Completable;
import io.reactivex.Observable;

public class StoryRepository {

    private final StoryCache cache;
    private final StoryCloud cloud;
    /**
     * Starts null and is set only when cache.save emits an item. It is volatile, so a value
     * written on one thread is seen by calls made on another. clearCache leaves it unchanged.
     */
    private volatile String cachedResortId;

    public StoryRepository(StoryCache cache, StoryCloud cloud) {
        this.cache = cache;
        this.cloud = cloud;
    }

    public Completable clearCache() {
        return cache.clear();
    }

    public Observable<ApiRootStories> getStories(String resortId, DataSourceStrategy dataSourceStrategy) {
        if (dataSourceStrategy.equals(DataSourceStrategy.CLOUD_ONLY)) {
            return getFromServerAndCache(resortId);
        } else {
            return getFromCacheFirst(resortId);
        }
    }

    /**
     * The cache holds one resort's stories, so it is only read when it was last filled for this
     * resort id; otherwise, or when the cache yields nothing, the server is asked.
     */
    private Observable<ApiRootStories> getFromCacheFirst(String resortId) {
        // Null-tolerant inequality check. For example, id "5" against a stored null or a stored
        // "7" goes to the server, while null against null counts as a match and reads the cache.
        if (resortId == null ? cachedResortId != null : !resortId.equals(cachedResortId)) {
            return getFromServerAndCache(resortId);
        }
        return getConfigFromCacheOnly()
                .switchIfEmpty(getFromServerAndCache(resortId));
    }

    private Observable<ApiRootStories> getFromServerAndCache(String resortId) {
        return cloud
                .get(resortId)
                .flatMap((storys) -> cache.save(storys))
                .doOnNext((saved) -> cachedResortId = resortId);
    }

    private Observable<ApiRootStories> getConfigFromCacheOnly() {
        return cache.get();
    }
}
