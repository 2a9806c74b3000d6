/*
 * Lazily builds one process-wide AddToWatchedUseCase wired to the shared API controller and
 * session ID repository.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import tv.calbeto.android.play.use_cases.AddToWatchedUseCase;
import tv.calbeto.android.play.use_cases.IAddToWatchedUseCase;

public class AddToWatchedUseCaseProvider {
    private AddToWatchedUseCaseProvider() {}

    private static volatile IAddToWatchedUseCase instance;

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the inner
     * null check stops two racing threads from both building an instance. Only the first call's
     * context is used.
     */
    public static IAddToWatchedUseCase get(Context context) {
        if(instance == null) {
            synchronized (AddToWatchedUseCaseProvider.class) {
                if(instance == null) {
                    instance = new AddToWatchedUseCase(ApiControllerProvider.get(context), SessionIDRepositoryProvider.get());
                }
            }
        }

        return instance;
    }
}
