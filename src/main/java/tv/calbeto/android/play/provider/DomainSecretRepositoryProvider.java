/*
 * Holds a single lazily created DomainSecretRepository, which ControllerProviderHelper hands to
 * the session-init interceptor.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import tv.calbeto.android.play.persistant.DomainSecretRepository;
import tv.calbeto.android.play.persistant.IDomainSecretRepository;

public final class DomainSecretRepositoryProvider {
    private DomainSecretRepositoryProvider() {}

    private static volatile IDomainSecretRepository instance;

    /**
     * Only the first caller's context reaches the repository. The volatile field and inner check
     * keep racing first calls from creating two.
     */
    public static IDomainSecretRepository get(Context context) {
        if(instance == null) {
            synchronized (DomainSecretRepositoryProvider.class) {
                if(instance == null) {
                    instance = new DomainSecretRepository(context);
                }
            }
        }

        return instance;
    }
}
