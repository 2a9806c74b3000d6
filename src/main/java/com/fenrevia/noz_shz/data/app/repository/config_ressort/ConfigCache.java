package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import hf.n_2;

import uf.a0_2;

public class ConfigCache {

    private final ConfigStore configStore;

    // CACHE
    private Config configCache = null;

    public ConfigCache(ConfigStore configStore) {
        this.configStore = configStore;
    }

    public n_2<Config> get() {
        return n_2.create(emitter -> {
            // With no saved config nothing is handed to the emitter, which ConfigRepository then
            // treats as empty.
            if (configCache != null) {
                ((a0_2.a_2) emitter).c(configCache);
            }
            ((a0_2.a_2) emitter).a();
        });
    }

    public n_2<Config> save(Config config) {
        return n_2.create(emitter -> {
            // Memory is set before persisting, so a later get() sees this config even if
            // persistConfig throws.
            configCache = config;
            configStore.persistConfig(config);
            ((a0_2.a_2) emitter).c(configCache);
            ((a0_2.a_2) emitter).a();
        });
    }

    public hf.b_2 clear() {
        return new qf.a_2(subscriber -> {
            // Only the in-memory copy is dropped; whatever configStore persisted stays.
            configCache = null;
            ((qf.a_2.a_3) subscriber).a();
        });
    }

}
