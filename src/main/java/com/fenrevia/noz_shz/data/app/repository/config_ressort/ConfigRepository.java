/*
 * Picks where a Config comes from by DataSourceStrategy, combining the in-memory ConfigCache with
 * ConfigCloud; anything from the server passes through the cache's save before callers see it.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

import io.reactivex.Observable;

public class ConfigRepository {

    final ConfigStore store;

    private final ConfigCache cache;

    private final ConfigCloud cloud;

    public ConfigRepository(ConfigCache cache, ConfigCloud cloud, ConfigStore store) {
        this.cache = cache;
        this.cloud = cloud;
        this.store = store;
    }

    public io.reactivex.Completable clearCache() {
        return cache.clear();
    }

    public ConfigCloud getCloud() {
        return cloud;
    }

    /**
     * CLOUD_ONLY always goes to the server, TEST_CACHE_ONLY reads the cache only and may complete
     * empty, and any other strategy reads the cache first.
     */
    public Observable<Config> fetchConfig(DataSourceStrategy dataSourceStrategy) {

        if (dataSourceStrategy.equals(DataSourceStrategy.CLOUD_ONLY)) {
            return getConfigFromServerAndCache();
        }

        if (dataSourceStrategy.equals(DataSourceStrategy.TEST_CACHE_ONLY)){
            return getConfigFromCacheOnly();
        }

        return getConfigFromCacheFirst();
    }

    private Observable<Config> getConfigFromCacheOnly() {
        return cache.get();
    }

    private Observable<Config> getConfigFromCacheFirst() {
        final Observable<Config> config = cache.get();
        // The server chain is assembled right away, so cloud.get and its preference read run even
        // on a cache hit, but it is subscribed only when the cache completes empty.
        return config.switchIfEmpty(getConfigFromServerAndCache());
    }

    private Observable<Config> getConfigFromServerAndCache() {
        // flatMap through save stores the fetched config in memory and in ConfigStore, then emits
        // it.
        return cloud.get().flatMap(cache::save);
    }

}
