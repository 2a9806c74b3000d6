/*
 * Keeps three cache settings in volatile fields, so a value written on one thread is seen by
 * readers on other threads without locking; isUseCache just reports the session storage flag.
 */
package tv.calbeto.android.play.system.cache.configs;

import tv.calbeto.android.play.enums.InitMode;

/**
 * The process-wide cache settings. Caching is on only while the domain allows session storage.
 */
class GlobalCacheConfigs implements ICacheConfigs {

    private volatile boolean useSessionStorage;
    private volatile boolean loggedIn;
    /**
     * Starts as NORMAL, so readers get a non-null init mode even before setInitMode is called.
     */
    private volatile InitMode initMode = InitMode.NORMAL;

    @Override
    public boolean isUseCache() {
        return useSessionStorage;
    }

    @Override
    public void setUseSessionStorage(boolean useSessionStorage) {
        this.useSessionStorage = useSessionStorage;
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    @Override
    public InitMode getInitMode() {
        return initMode;
    }

    @Override
    public void setInitMode(InitMode initMode) {
        this.initMode = initMode;
    }
}
