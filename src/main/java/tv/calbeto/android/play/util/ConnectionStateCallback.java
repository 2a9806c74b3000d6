/*
 * A process-wide singleton that registers itself as the default network callback once enabled,
 * maps each network change to a ConnectionType and pushes it to every subscribed listener. enable
 * must come first: it stores the application context that updateCurrentConnectivityState needs,
 * and without it that method sends nothing. disable unregisters and clears the listeners, so
 * subscribers must subscribe again after a later enable.
 */
package tv.calbeto.android.play.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Watches the device's network while enabled and tells its subscribers the connection type on
 * every change.
 */
public class ConnectionStateCallback extends ConnectivityManager.NetworkCallback {

    /**
     * Connection types as reported (their names go into reporting).
     */
    public enum ConnectionType {
        none,
        wifi,
        mobile,
        other
    }

    /**
     * Receives the connection type after each change.
     */
    public interface ConnectionStateCallbackListener {
        void onConnectionChanged(ConnectionType connectionType);
    }

    /**
     * Created lazily under the class lock in getInstance and never reset, so disable followed by
     * enable reuses the same object.
     */
    private static ConnectionStateCallback instance;

    /**
     * Copy-on-write, so listeners can subscribe while the system callback thread iterates; adding
     * the same listener twice keeps one entry.
     */
    private final Set<ConnectionStateCallbackListener> listeners = new CopyOnWriteArraySet<>();
    private ConnectivityManager connectivityManager;
    private Context context;

    private ConnectionStateCallback() {
    }

    public static synchronized ConnectionStateCallback getInstance() {
        if (instance == null) {
            instance = new ConnectionStateCallback();
        }
        return instance;
    }

    /**
     * Starts watching; enabling twice registers once.
     */
    public synchronized void enable(Context context) {
        // A non-null manager marks the registered state; a second enable returns here, and the
        // context of the first call stays.
        if (connectivityManager != null) {
            return;
        }
        // The application context is kept rather than the caller's, so an activity passed here is
        // not held.
        this.context = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            connectivityManager.registerDefaultNetworkCallback(this);
        }
    }

    /**
     * Stops watching and drops all subscribers.
     */
    public synchronized void disable() {
        if (connectivityManager != null) {
            try {
                // Unregistering a callback that is not registered throws IllegalArgumentException;
                // it is swallowed so disable still resets and clears.
                connectivityManager.unregisterNetworkCallback(this);
            } catch (IllegalArgumentException ignored) {
                // not registered
            }
            connectivityManager = null;
        }
        listeners.clear();
    }

    public void subscribe(ConnectionStateCallbackListener listener) {
        listeners.add(listener);
    }

    /**
     * Sends the current connection type to the subscribers.
     */
    public void updateCurrentConnectivityState() {
        if (context == null) {
            return;
        }
        notifyListeners(toType(NetworkUtils.getConnectivityStatus(context)));
    }

    @Override
    public void onAvailable(Network network) {
        updateCurrentConnectivityState();
    }

    @Override
    public void onLost(Network network) {
        notifyListeners(ConnectionType.none);
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        updateCurrentConnectivityState();
    }

    /**
     * Unknown statuses, including TYPE_OTHER, fall to other; for example 3 maps to other.
     */
    private static ConnectionType toType(int status) {
        switch (status) {
            case NetworkUtils.TYPE_NOT_CONNECTED:
                return ConnectionType.none;
            case NetworkUtils.TYPE_WIFI:
                return ConnectionType.wifi;
            case NetworkUtils.TYPE_MOBILE:
                return ConnectionType.mobile;
            default:
                return ConnectionType.other;
        }
    }

    private void notifyListeners(ConnectionType type) {
        for (ConnectionStateCallbackListener listener : listeners) {
            listener.onConnectionChanged(type);
        }
    }
}
