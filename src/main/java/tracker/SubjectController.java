/*
 * Exposes the tracker session and sets a user id via the TrackerComponent provider.
 */
package tracker;

import app.lifecycle.LifecycleProvider;

final public class SubjectController extends LifecycleProvider {
    public SubjectController(TrackerComponent provider) {
        super(provider);
    }

    /**
     * Writes the id into the config's apiKey field and into the session attributes under "uid".
     */
    public final void setUserId(String userId) {
        ((TrackerComponent) provider).getConfig().apiKey = userId;
        Session session = getSession();
        session.attributes.put("uid", userId);
    }

    public final Session getSession() {
        return ((TrackerComponent) provider).getSession();
    }
}
