/*
 * Wraps a TrackerComponent provider without adding any behavior.
 */
package tracker;

import app.lifecycle.LifecycleProvider;

final public class TrackerAccess extends LifecycleProvider {
    public TrackerAccess(TrackerComponent provider) {
        super(provider);
    }
}
