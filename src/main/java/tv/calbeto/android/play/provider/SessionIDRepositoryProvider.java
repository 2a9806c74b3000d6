/*
 * Keeps one session ID repository per process, backed by an InMemoryPreferencesStore.
 * AddToWatchedUseCase and the authorization interceptor get the same instance.
 */
package tv.calbeto.android.play.provider;

import tv.calbeto.android.play.api.security.ISessionIDRepository;
import tv.calbeto.android.play.domain.security.PreferencesSessionIDRepository;
import tv.calbeto.android.play.persistant.InMemoryPreferencesStore;

public final class SessionIDRepositoryProvider {
    private SessionIDRepositoryProvider() {}

    private static volatile ISessionIDRepository instance;

    /**
     * Needs no context. Double-checked locking on the volatile field keeps it to one instance even
     * under concurrent first calls.
     */
    public static ISessionIDRepository get() {
        if(instance == null) {
            synchronized (SessionIDRepositoryProvider.class) {
                if(instance == null) {
                    instance = new PreferencesSessionIDRepository(new InMemoryPreferencesStore());
                }
            }
        }

        return instance;
    }
}
