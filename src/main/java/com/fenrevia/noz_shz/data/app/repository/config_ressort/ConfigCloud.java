/*
 * Loads the app Config from ConfigService and converts each ApiRootConfig with ConfigTransformer
 * and the shared JsonModule. A boolean preference picks the test or the regular endpoint, and
 * either way the emitted value comes from the same transformer.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.api.model.config.ApiRootConfig;
import com.fenrevia.noz_shz.data.api.service.ConfigService;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.transformer.ConfigTransformer;

import io.reactivex.Observable;

public class ConfigCloud {

    private final ConfigService configService;

    private final JsonModule jsonModule;

    private final SharedPreferencesModule sharedPreferencesModule;

    public ConfigCloud(JsonModule jsonModule, ConfigService configService, SharedPreferencesModule sharedPreferencesModule) {
        this.jsonModule = jsonModule;
        this.configService = configService;
        this.sharedPreferencesModule = sharedPreferencesModule;
    }

    public ConfigService getService() {
        return configService;
    }

    public Observable<Config> get() {
        // The preference is read synchronously each time get is called, defaulting to false, so
        // changing it affects only observables built afterwards; one already built keeps its
        // endpoint.
        if (sharedPreferencesModule.getBooleanSynchronously("use_live_test_config", Boolean.FALSE)) {
            return configService.getConfigTest().map(this::transformConfigLive);
        } else {
            return configService.getConfig().map(this::transformConfig);
        }
    }

    /**
     * Package-private, unlike transformConfigLive; both delegate to the same transformer call.
     */
    Config transformConfig(ApiRootConfig rootConfig) {
        return ConfigTransformer.transform(jsonModule, rootConfig);
    }

    private Config transformConfigLive(ApiRootConfig rootConfig) {
        return ConfigTransformer.transform(jsonModule, rootConfig);
    }

}
