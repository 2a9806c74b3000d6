package control;

import java.util.UUID;

/**
 * The app's event tracker as the application holds it (App.extraHelper): set once the tracking
 * configuration has set up a tracker, null before.
 */
public interface TrackerHandle {
    /**
     * Sends one event (screen view, deep link, ...) and returns the id it was sent under.
     */
    UUID track(Object event);

    /**
     * Sets the user id sent with every later event.
     */
    void setUserId(String userId);
}
