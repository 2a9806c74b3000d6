package tv.calbeto.android.play.apiv3.responses.session;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import tv.calbeto.android.play.system.dto.AdModel;

/**
 * The session init answer: session data (general), device and system state (sdkstatus, domain
 * status), the domain settings, ad models, text templates and the logged-in user, if any.
 */
public class SessionInitResult {
    @SerializedName("general")
    private General general;
    @SerializedName("device")
    private Device device;
    @SerializedName("system")
    private System system;
    @SerializedName("domaindata")
    private Domain domainData;
    @SerializedName("admodels")
    private AdModel[] adModels;
    @SerializedName("admodelsfull")
    private Map<String, AdModel[]> adModelsFull;
    @SerializedName("admodelcast")
    private AdModel[] adModelCast;
    @SerializedName("texttemplates")
    private HashMap<String, String> textTemplates;
    @SerializedName("languagetemplates")
    private HashMap<String, String> languageTemplates;
    @SerializedName("user")
    private LoggedInUser loggedInUser;
    @SerializedName("appdata")
    private tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult.AppData appData;

    public General getGeneral() {
        return general;
    }

    public Device getDevice() {
        return device;
    }

    public System getSystem() {
        return system;
    }

    public Domain getDomainData() {
        return domainData;
    }

    public AdModel[] getAdModels() {
        return adModels;
    }

    public void setAdModels(AdModel[] adModels) {
        this.adModels = adModels;
    }

    public Map<String, AdModel[]> getAdModelsFull() {
        return adModelsFull;
    }

    public AdModel[] getAdModelCast() {
        return adModelCast;
    }

    public HashMap<String, String> getTextTemplates() {
        return textTemplates;
    }

    public HashMap<String, String> getLanguageTemplates() {
        return languageTemplates;
    }

    /**
     * Null when no user is logged in for this session.
     */
    public LoggedInUser getLoggedInUser() {
        return loggedInUser;
    }

    /**
     * The host app as the domain knows it; null when the domain sends none.
     */
    public tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult.AppData getAppData() {
        return appData;
    }
}
