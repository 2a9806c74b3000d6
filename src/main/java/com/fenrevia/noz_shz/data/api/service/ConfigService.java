package com.fenrevia.noz_shz.data.api.service;

import com.fenrevia.noz_shz.data.api.model.config.ApiRootConfig;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The app config, relative to the content backend's base URL.
 */
public interface ConfigService {

    @GET("config")
    Observable<ApiRootConfig> getConfig();

    /**
     * The test config, used while the use_live_test_config preference is set.
     */
    @GET("config-test")
    Observable<ApiRootConfig> getConfigTest();
}
