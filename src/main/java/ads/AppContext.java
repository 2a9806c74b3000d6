package ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Application-wide ad setup: starts the ad SDK once with the application context and keeps the
 * consent for precise position that ad requests may use.
 */
public final class AppContext {
    private static Context context;
    private static boolean preciseLocationConsent = false;

    private AppContext() {
    }

    /** Starts the ad SDK on the first call; later calls only keep the context. */
    public static void initialize(Context applicationContext) {
        boolean first = context == null;
        context = applicationContext.getApplicationContext();
        if (first) {
            MobileAds.initialize(context);
        }
    }

    public static void applyAdConsent(boolean precisePositionConsent) {
        preciseLocationConsent = precisePositionConsent;
    }

    public static boolean hasPreciseLocationConsent() {
        return preciseLocationConsent;
    }

    public static Context getContext() {
        return context;
    }
}
