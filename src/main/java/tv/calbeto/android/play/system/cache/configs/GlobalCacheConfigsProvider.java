package tv.calbeto.android.play.system.cache.configs;

/**
 * Gives the one process-wide cache settings instance.
 */
public final class GlobalCacheConfigsProvider {

    private static final ICacheConfigs instance = new GlobalCacheConfigs();

    private GlobalCacheConfigsProvider() {
    }

    public static ICacheConfigs get() {
        return instance;
    }
}
