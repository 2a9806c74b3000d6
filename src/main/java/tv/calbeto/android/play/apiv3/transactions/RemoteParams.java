package tv.calbeto.android.play.apiv3.transactions;

/**
 * A media addressed by the reference a remote provider (e.g. "3q") knows it by, instead of by its
 * media ID.
 */
public class RemoteParams {
    private final String reference;
    private final String provider;

    public RemoteParams(String reference, String provider) {
        this.reference = reference;
        this.provider = provider;
    }

    public String getReference() {
        return reference;
    }

    public String getProvider() {
        return provider;
    }
}
