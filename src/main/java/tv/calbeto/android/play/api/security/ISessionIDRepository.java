package tv.calbeto.android.play.api.security;

/**
 * Keeps the ID (cid) of the current API session.
 */
public interface ISessionIDRepository {

    /**
     * The stored session ID, or null when there is no session yet.
     */
    String load();

    void save(String sessionId);
}
