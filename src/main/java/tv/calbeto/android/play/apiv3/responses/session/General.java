/*
 * Gson mapping for the general part of a session: partner ids, demographics, location, language,
 * portal, session flags and consent data. Boxed Doubles for latitude, longitude and temperature
 * stay null when absent, while the int fields fall back to 0. The nested TCF object keeps the
 * consent string and version, and reads gdprApplies from its enclosing General.
 */
package tv.calbeto.android.play.apiv3.responses.session;

import com.google.gson.annotations.SerializedName;

public class General {
    /**
     * The initializer runs when the object is built through its no-argument constructor, so
     * gdprApplies is 1 unless the JSON supplies another value.
     */
    @SerializedName("gdprApplies")
    private int gdprApplies = 1;
    @SerializedName("affiliatePartner")
    private int affiliatePartner;
    @SerializedName("age")
    private int age;
    @SerializedName("cid")
    private String cid;
    @SerializedName("clid")
    private int clid;
    @SerializedName("condition")
    private int condition;
    @SerializedName("deliveryPartner")
    private int deliveryPartner;
    @SerializedName("deliveryPartnerAdref")
    private String deliveryPartnerAdref;
    @SerializedName("gateway")
    private String gateway;
    @SerializedName("gender")
    private String gender;
    @SerializedName("geocode")
    private String geocode;
    @SerializedName("georegion")
    private int georegion;
    @SerializedName("isNewSession")
    private int isNewSession;
    @SerializedName("language")
    private String language;
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("portal")
    private String portal;
    @SerializedName("sessionIndex")
    private int sessionIndex;
    @SerializedName("temperature")
    private Double temperature;
    private TCF tcf = new TCF();
    @SerializedName("uid")
    private int uid;

    /**
     * A non-static inner class, so each TCF belongs to one General object; that link is what lets
     * getGdprApplies read the outer field.
     */
    public class TCF {
        /**
         * Starts as an empty string rather than null, which is the state that makes getVersion
         * return the stored version.
         */
        private String consentString = "";
        private int sdkBlocked = 0;
        private int version = 0;

        public TCF() {
        }

        public String getConsentString() {
            return this.consentString;
        }

        /**
         * Not stored in TCF: this reads the enclosing General's gdprApplies, so it changes
         * whenever that object's value changes.
         */
        public int getGdprApplies() {
            return General.this.gdprApplies;
        }

        public int getSdkBlocked() {
            return this.sdkBlocked;
        }

        /**
         * A non-empty consent string overrides the stored version. For example, after
         * setVersion(2) with consentString "" this returns 2, but once setConsentString gives any
         * non-empty text it returns -1, whatever version was set.
         */
        public int getVersion() {
            if (!this.consentString.isEmpty()) {
                return -1;
            }
            return this.version;
        }

        public void setConsentString(String consentString) {
            this.consentString = consentString;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    public int getAffiliatePartner() {
        return this.affiliatePartner;
    }

    public int getAge() {
        return this.age;
    }

    public String getCid() {
        return this.cid;
    }

    public int getClid() {
        return this.clid;
    }

    public int getCondition() {
        return this.condition;
    }

    public int getDeliveryPartner() {
        return this.deliveryPartner;
    }

    public String getDeliveryPartnerAdref() {
        return this.deliveryPartnerAdref;
    }

    public String getGateway() {
        return this.gateway;
    }

    public String getGender() {
        return this.gender;
    }

    public String getGeocode() {
        return this.geocode;
    }

    public int getGeoregion() {
        return this.georegion;
    }

    public int getIsNewSession() {
        return this.isNewSession;
    }

    public String getLanguage() {
        return this.language;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public String getPortal() {
        return this.portal;
    }

    public int getSessionIndex() {
        return this.sessionIndex;
    }

    public TCF getTcf() {
        return this.tcf;
    }

    public Double getTemperature() {
        return this.temperature;
    }

    public int getUid() {
        return this.uid;
    }
}
