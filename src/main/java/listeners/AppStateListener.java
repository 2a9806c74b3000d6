package listeners;

/**
 * Marks a screen that takes part in the app start (onboarding activity, splash, main activity).
 * install.referrer.AppState keeps the registered ones while they live.
 */
public interface AppStateListener {
}
