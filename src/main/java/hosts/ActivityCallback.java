package hosts;

import listeners.AppStateListener;

/**
 * An activity of the app start that registers with install.referrer.AppState while it lives.
 */
public interface ActivityCallback extends AppStateListener {
}
