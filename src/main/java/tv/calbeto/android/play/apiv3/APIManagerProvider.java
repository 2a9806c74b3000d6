/*
 * Hands out one shared APIManager, built lazily on the first get and torn down by reset. After
 * reset, the next get builds a fresh manager, using the reporting manager from
 * ReportingManagerProvider and the API data mode.
 */
package tv.calbeto.android.play.apiv3;

import android.content.Context;

import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.reporting.ReportingManagerProvider;

public class APIManagerProvider {

    /**
     * Volatile, so a thread that sees a non-null value outside the lock also sees a fully built
     * manager.
     */
    private static volatile APIManager instance;

    private APIManagerProvider() {
    }

    public static APIManager get(Context context) {
        if(instance == null) {
            synchronized (APIManagerProvider.class) {
                // Checked again under the lock, so two threads that both saw null still build only
                // one manager.
                if(instance == null) {
                    instance = new APIManager(ReportingManagerProvider.get(context), context, DataMode.API);
                }
            }
        }
        return instance;
    }

    public static void reset() {
        // The old manager gets onDestroy before the reference is dropped.
        if(instance != null) {
            instance.onDestroy();
        }
        instance = null;
    }


}
