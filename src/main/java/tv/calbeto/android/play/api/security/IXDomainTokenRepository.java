package tv.calbeto.android.play.api.security;

/**
 * Keeps the domain token (client token) the API issued for this session.
 */
public interface IXDomainTokenRepository {

    /**
     * The stored token, or null when none was received yet.
     */
    String load();

    void save(String token);
}
