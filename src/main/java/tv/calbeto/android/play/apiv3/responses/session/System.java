/*
 * Gson mapping for the system part of a session: domain status, SDK status and two service tokens.
 * Because the class is named System, that simple name means this class everywhere in this package,
 * so code here must write java.lang.System to reach the standard class.
 */
package tv.calbeto.android.play.apiv3.responses.session;

import com.google.gson.annotations.SerializedName;

public class System {
    @SerializedName("domainstatus")
    private String domainstatus;
    @SerializedName("firebaseToken")
    private String firebaseToken;
    @SerializedName("samaritanToken")
    private String samaritanToken;
    /**
     * Primitive int, so an absent key reads as 0.
     */
    @SerializedName("sdkstatus")
    private int sdkstatus;

    /**
     * Prints all four fields, with the strings in single quotes and sdkstatus bare.
     */
    @Override
    public String toString() {
        return "System{domainstatus='" + this.domainstatus + '\'' + ", samaritanToken='" + this.samaritanToken + '\'' + ", " + "sdkstatus=" + this.sdkstatus + ", firebaseToken='" + this.firebaseToken + "'}";
    }

    public String getDomainstatus() {
        return this.domainstatus;
    }

    public String getFirebaseToken() {
        return this.firebaseToken;
    }

    public String getSamaritanToken() {
        return this.samaritanToken;
    }

    public int getSdkstatus() {
        return this.sdkstatus;
    }
}
