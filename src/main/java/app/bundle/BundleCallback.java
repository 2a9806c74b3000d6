package app.bundle;

import java.util.List;

import app.logging.Logger;
import app.support.TopicSubscriber;

/**
 * Callback for topic loads whose result needs no further handling; kind tells the call sites
 * apart in the log.
 */
public final class BundleCallback implements TopicSubscriber.TopicsCallback {
    public final int kind;

    public BundleCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onTopicsLoaded(List<String> list) {
        // The topics are already subscribed when this runs; only their number is logged.
        Logger.forest.logInfo("topics loaded (" + kind + "): " + (list == null ? 0 : list.size()));
    }
}
