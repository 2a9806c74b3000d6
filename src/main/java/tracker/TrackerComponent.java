/*
 * Contract a tracker provider implements for its config, subject, session and tracker.
 */
package tracker;

import app.settings.ServerOptions;

public interface TrackerComponent {
    boolean isEnabled();

    ServerOptions getConfig();

    SubjectController getSubject();

    Session getSession();

    Tracker getTracker();
}
