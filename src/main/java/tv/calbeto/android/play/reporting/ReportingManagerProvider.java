/*
 * Hands out one lazily created ReportingManager shared across the process.
 */
package tv.calbeto.android.play.reporting;

import android.content.Context;

public class ReportingManagerProvider {
    private static volatile ReportingManager instance;

    /**
     * Double-checked locking on the volatile field creates the manager once; only the first
     * caller's context is used, and later ones are ignored.
     */
    public static ReportingManager get(Context context) {
        if (instance == null) {
            synchronized (ReportingManagerProvider.class) {
                if (instance == null) {
                    instance = new ReportingManager(context);
                }
            }
        }
        return instance;
    }

    private ReportingManagerProvider() {
        // No instantiation
    }
}
