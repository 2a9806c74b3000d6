package tv.calbeto.android.play.system.cache.configs;

import tv.calbeto.android.play.enums.InitMode;

/**
 * Settings of the response caches: whether caching is on (the domain's session storage), whether
 * a user is logged in (answers then depend on the user), and how the current media was started
 * (part of the cache keys).
 */
public interface ICacheConfigs {

    boolean isUseCache();

    void setUseSessionStorage(boolean useSessionStorage);

    boolean isLoggedIn();

    void setLoggedIn(boolean loggedIn);

    InitMode getInitMode();

    void setInitMode(InitMode initMode);
}
