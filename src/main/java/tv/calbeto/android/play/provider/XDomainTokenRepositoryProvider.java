/*
 * Keeps one x-domain token repository, backed by an InMemoryPreferencesStore.
 * ControllerProviderHelper gives it to both the session-init and authorization interceptors, so
 * they read the same token store.
 */
package tv.calbeto.android.play.provider;

import tv.calbeto.android.play.api.security.IXDomainTokenRepository;
import tv.calbeto.android.play.domain.security.PreferencesXDomainTokenRepository;
import tv.calbeto.android.play.persistant.InMemoryPreferencesStore;

public final class XDomainTokenRepositoryProvider {
    private XDomainTokenRepositoryProvider() {}

    private static volatile IXDomainTokenRepository instance;

    /**
     * Takes no context. Double-checked locking on the volatile field ensures both interceptor
     * kinds receive the identical instance.
     */
    public static IXDomainTokenRepository get() {
        if(instance == null) {
            synchronized (XDomainTokenRepositoryProvider.class) {
                if(instance == null) {
                    instance = new PreferencesXDomainTokenRepository(new InMemoryPreferencesStore());
                }
            }
        }

        return instance;
    }
}
