/*
 * Keeps the last Config in memory and exposes it through observables whose work runs at
 * subscription, not when the method is called; get, save and clear all act on the single
 * configCache field.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import io.reactivex.Observable;

public class ConfigCache {

    private final ConfigStore configStore;

    // CACHE
    private Config configCache = null;

    public ConfigCache(ConfigStore configStore) {
        this.configStore = configStore;
    }

    public Observable<Config> get() {
        return Observable.create(emitter -> {
            // With nothing held the stream completes without a value, which lets ConfigRepository
            // fall through with switchIfEmpty.
            if (configCache != null) {
                emitter.onNext(configCache);
            }
            emitter.onComplete();
        });
    }

    public Observable<Config> save(Config config) {
        return Observable.create(emitter -> {
            // The memory copy changes before persistConfig runs, so if persisting throws, the
            // subscriber gets the error but the new config is already held.
            configCache = config;
            configStore.persistConfig(config);
            emitter.onNext(configCache);
            emitter.onComplete();
        });
    }

    public io.reactivex.Completable clear() {
        return io.reactivex.Completable.create(subscriber -> {
            // Only the memory copy is dropped; whatever ConfigStore persisted is left as it is.
            configCache = null;
            subscriber.onComplete();
        });
    }

}
