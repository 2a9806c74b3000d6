/*
 * Writes an info log line for each ads adapter once the ads SDK reports that it has started, then
 * a summary line with the adapter count.
 */
package startup;

import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

/**
 * Logs the state of each ads adapter once the ads SDK has started.
 */
public final class AdsInitListener implements OnInitializationCompleteListener {
    private static final String TAG = "AdsInitListener";

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        Map<String, AdapterStatus> adapters = initializationStatus.getAdapterStatusMap();
        for (Map.Entry<String, AdapterStatus> entry : adapters.entrySet()) {
            // How the adapter's state reads in the log depends on AdapterStatus's own toString.
            Log.i(TAG, "Ads adapter " + entry.getKey() + ": " + entry.getValue());
        }
        // Written after the loop, so an empty map gives only this line, with a count of 0.
        Log.i(TAG, "Ads SDK initialised, " + adapters.size() + " adapters");
    }
}
