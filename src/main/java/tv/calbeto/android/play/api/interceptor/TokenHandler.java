package tv.calbeto.android.play.api.interceptor;

import java.util.UUID;

import tv.calbeto.android.play.api.security.IXDomainTokenRepository;
import tv.calbeto.android.play.exception.NotFoundException;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.persistant.IDomainSecretRepository;
import tv.calbeto.android.play.util.Utils;

public class TokenHandler {

    private static final String TAG = TokenHandler.class.getSimpleName();

    private final IXDomainTokenRepository xDomainTokenRepository;
    private final IDomainSecretRepository domainSecretRepository;

    public TokenHandler(IXDomainTokenRepository xDomainTokenRepository, IDomainSecretRepository domainSecretRepository) {
        this.xDomainTokenRepository = xDomainTokenRepository;
        this.domainSecretRepository = domainSecretRepository;
    }

    /**
     * Loads the stored secret, or creates one and persists it on first use. Every later token is
     * then cut with the same offsets.
     */
    private String domainSecret() {
        /*
          The domain secret starts with a random digit between 1 and 4,
          followed by a colon, a UUID and a random digit between 1 and 9.
          The first digit of the domain secret is used as an offset to cut the token from the beginning.
          The last digit of the domain secret is used as an offset to cut the token from the end.
          The XDomainToken is therefore the token cut by the numbers identified in the domain secret.
        */
        try {
            return domainSecretRepository.loadDomainSecret();
        } catch (NotFoundException e) {
            // Returns what saveDomainSecret hands back, so callers see the value as the repository
            // stored it.
            return domainSecretRepository.saveDomainSecret(randomDomainSecret());
        }
    }

    /**
     * Builds "<1..4>:<UUID><1..9>". A UUID string is 36 characters, so the result is always 39
     * characters, with one digit at each end.
     */
    private String randomDomainSecret() {
        // Math.random() is in [0,1), so this gives 1 to 4 after truncation and is never 0 or 5.
        int firstDigit = (int) (Math.random() * 4 + 1);
        // Same truncation gives 1 to 9, so at least one character is always cut from the end.
        int lastDigit = (int) (Math.random() * 9 + 1);
        StringBuilder builder = new StringBuilder();
        builder.append(firstDigit);
        builder.append(":");
        builder.append(UUID.randomUUID());
        builder.append(lastDigit);
        return builder.toString();
    }

    /**
     * A null token is ignored and leaves the stored token and domainHash unchanged.
     */
    public void handleHeaders(String xDomainToken) {
        if(xDomainToken != null) {
            Utils.log(TAG, "Received client token");
            String domainSecret = domainSecret();
            // Parsing a single character only works because randomDomainSecret writes a one-digit
            // prefix.
            int firstDigit = Integer.parseInt(domainSecret.substring(0, 1));
            int lastDigit = Integer.parseInt(domainSecret.substring(domainSecret.length() - 1));
            // Example: with secret "3:…7" and a 12-character token, 3 characters are dropped here
            // and 7 below, leaving 2. A token shorter than the two digits combined makes substring
            // throw StringIndexOutOfBoundsException.
            String withoutStart = xDomainToken.substring(firstDigit);
            String withoutEnd = withoutStart.substring(0, withoutStart.length() - lastDigit);
            // Stored and published under the same value, so the repository and
            // GlobalPlayerSettings stay in step.
            xDomainTokenRepository.save(withoutEnd);
            GlobalPlayerSettings.getInstance().domainHash = withoutEnd;
        }
    }
}
