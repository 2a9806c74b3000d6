package tv.calbeto.android.play.persistant;

/**
 * Keeps the device's domain secret, from which the domain token is cut.
 */
public interface IDomainSecretRepository {

    /**
     * Throws NotFoundException when no secret is stored.
     */
    String loadDomainSecret();

    /**
     * Stores the secret and returns it as stored.
     */
    String saveDomainSecret(String value);
}
