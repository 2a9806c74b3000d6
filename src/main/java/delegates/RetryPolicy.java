package delegates;

/**
 * Receives the tracker's log messages (tag and text) by level; the application implements it.
 */
public interface RetryPolicy {
    void logVerbose(String tag, String msg);

    void logWarning(String tag, String msg);

    void logInfo(String tag, String msg);
}
