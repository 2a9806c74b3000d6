/*
 * Static hooks that take an InitializeListener on push setup success or failure; neither method
 * body does anything with its arguments.
 */
package app.push;

import com.elronex.listener.InitializeListener;

public final class PushInitializeNotifier {
    public static void notifySuccess(InitializeListener initializeListener) {
    }

    public static void notifyFailure(InitializeListener initializeListener, Throwable t) {
    }
}
