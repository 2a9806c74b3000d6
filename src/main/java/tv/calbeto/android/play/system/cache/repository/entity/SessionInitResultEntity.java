package tv.calbeto.android.play.system.cache.repository.entity;

/**
 * The cached session init answer (as JSON) with the domain token and what it is valid for:
 * session ID, domain, delivery partner, user hash and data mode, and when it was stored (epoch
 * ms).
 */
public class SessionInitResultEntity {
    private final String responseJson;
    private final String token;
    private final String cid;
    private final int domainID;
    private final int deliveryPartner;
    private final String userHash;
    private final boolean staticDataMode;
    private final long timestamp;

    public SessionInitResultEntity(String responseJson, String token, String cid, int domainID, int deliveryPartner,
                                   String userHash, boolean staticDataMode, long timestamp) {
        this.responseJson = responseJson;
        this.token = token;
        this.cid = cid;
        this.domainID = domainID;
        this.deliveryPartner = deliveryPartner;
        this.userHash = userHash;
        this.staticDataMode = staticDataMode;
        this.timestamp = timestamp;
    }

    public String getResponseJson() {
        return responseJson;
    }

    public String getToken() {
        return token;
    }

    public String getCid() {
        return cid;
    }

    public int getDomainID() {
        return domainID;
    }

    public int getDeliveryPartner() {
        return deliveryPartner;
    }

    public String getUserHash() {
        return userHash;
    }

    public boolean isStaticDataMode() {
        return staticDataMode;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
