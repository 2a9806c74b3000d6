package install.referrer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listeners.AppStateListener;

/**
 * Start-up state shared by the screens of the app start. Screens register in onCreate/onStart and
 * remove themselves from listeners when they end.
 */
public final class AppState {
    /** Set once the config has been loaded and the app is usable; reported in the splash protocol. */
    public static volatile boolean initialized = false;

    public static final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();

    private AppState() {
    }

    /** A listener registered twice is kept once. */
    public static void register(AppStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
