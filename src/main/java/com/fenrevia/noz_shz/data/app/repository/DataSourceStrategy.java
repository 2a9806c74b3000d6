package com.fenrevia.noz_shz.data.app.repository;

/**
 * Where the repositories take their data from. CLOUD_ONLY always asks the server and refreshes the
 * cache, TEST_CACHE_ONLY reads the cache only (config), and DEFAULT and ANY try the cache first and
 * fall back to the server.
 */
public enum DataSourceStrategy {
    DEFAULT,
    ANY,
    CLOUD_ONLY,
    TEST_CACHE_ONLY
}
