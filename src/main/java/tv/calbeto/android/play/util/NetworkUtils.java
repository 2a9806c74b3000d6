/*
 * Maps the device's active network to one of four int codes used by ConnectionStateCallback. The
 * manager, the active network and its capabilities are checked in turn, and a missing one, or a
 * network without internet capability, yields 0.
 */
package tv.calbeto.android.play.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Connectivity of the device.
 */
public final class NetworkUtils {

    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_OTHER = 3;

    private NetworkUtils() {
    }

    /**
     * 0 when there is no connection with internet capability, else 1 for Wi-Fi, 2 for cellular
     * and 3 for any other transport (ethernet, VPN ...).
     */
    public static int getConnectivityStatus(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return TYPE_NOT_CONNECTED;
        }
        final Network network = cm.getActiveNetwork();
        if (network == null) {
            return TYPE_NOT_CONNECTED;
        }
        final NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        // Internet capability is checked before transports, so a Wi-Fi network without it still
        // returns 0.
        if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return TYPE_NOT_CONNECTED;
        }
        // Wi-Fi is tested first, so a network with both Wi-Fi and cellular transports reports 1.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return TYPE_WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return TYPE_MOBILE;
        }
        return TYPE_OTHER;
    }
}
