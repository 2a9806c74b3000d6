package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

import hf.n_2;

public class ConfigRepository {

    final ConfigStore store;

    private final ConfigCache cache;

    private final ConfigCloud cloud;

    public ConfigRepository(ConfigCache cache, ConfigCloud cloud, ConfigStore store) {
        this.cache = cache;
        this.cloud = cloud;
        this.store = store;
    }

    public hf.b_2 clearCache() {
        return cache.clear();
    }

    public ConfigCloud getCloud() {
        return cloud;
    }

    /**
     * CLOUD_ONLY always refetches and overwrites the cache. TEST_CACHE_ONLY never reaches the
     * server and may yield nothing. Every other strategy tries the cache first.
     */
    public n_2<Config> fetchConfig(DataSourceStrategy dataSourceStrategy) {

        if (dataSourceStrategy.equals(DataSourceStrategy.CLOUD_ONLY)) {
            return getConfigFromServerAndCache();
        }

        if (dataSourceStrategy.equals(DataSourceStrategy.TEST_CACHE_ONLY)){
            return getConfigFromCacheOnly();
        }

        return getConfigFromCacheFirst();
    }

    private n_2<Config> getConfigFromCacheOnly() {
        return cache.get();
    }

    private n_2<Config> getConfigFromCacheFirst() {
        final n_2<Config> config = cache.get();
        // getConfigFromServerAndCache() runs right here, so the test-config preference is read
        // even on a cache hit.
        return config.switchIfEmpty(getConfigFromServerAndCache());
    }

    private n_2<Config> getConfigFromServerAndCache() {
        return cloud.get().flatMap(cache::save);
    }

}
