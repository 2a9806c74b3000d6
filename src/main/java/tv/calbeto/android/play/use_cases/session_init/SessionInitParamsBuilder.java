/*
 * Collects the query parameters for a session init request into the map inherited from
 * ParamsBuilder and returns that map. Values from APIManager are added only when one is given. The
 * device type reported by DeviceManager then picks which gateway and ad gateway are sent.
 */
package tv.calbeto.android.play.use_cases.session_init;

import java.util.Map;

import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.use_cases.ParamsBuilder;

public class SessionInitParamsBuilder extends ParamsBuilder {
    private final APIManager apiManager;

    public SessionInitParamsBuilder(APIManager apiManager) {
        this.apiManager = apiManager;
    }

    public Map<String, String> build() {
        // 0 is the value sent when no APIManager is given; with one, explicitLanguage is added
        // again from it.
        addParam("explicitLanguage", 0);

        if (apiManager != null) {
            addParam("nxp_devh", apiManager.getVariables().nxp_devh);
            addParam("cid", apiManager.getVariables().cid);
            addParam("supportsAdStreamtypes", 1);
            addParam("externalUserReference", apiManager.getExternalUserReference());
            addParam("explicitLanguage", apiManager.getExplicitLanguage());
            addParam("currentSession", apiManager.getPreCID());
            addParam("nxp_userh", apiManager.getUserhash());
            addParam("deliveryPartner", apiManager.getVariables().deliveryPartner);
            addParam("affiliatePartner",apiManager.getVariables().affiliatePartner);
        }

        // Language templates are requested on TV devices and whenever a Chromecast session is
        // active.
        if (DeviceManager.getInstance().isTV() || GlobalPlayerSettings.getInstance().hasActiveChromecast) {
            addParam("addLanguageTemplates", 1);
        }
        addParam("imageFormat", CodecManager.getInstance().getImageFormat());
        addParam("addAdModel", 1);
        addParam("addDomainData", 1);
        addParam("addTextTemplates", 1);
        String gateway;
        String ad_gateway = null;
        // The checks run in this order, so a device that reports both TV and another type is sent
        // as "atv".
        if (DeviceManager.getInstance().isTV()) {
            gateway = "atv";
        } else if (DeviceManager.getInstance().isCar()) {
            gateway = "andauto";
        } else if (DeviceManager.getInstance().isChromeOS()) {
            gateway = "chromeos";
        } else if (DeviceManager.getInstance().isWindows()) {
            gateway = "win8";
        } else {
            gateway = "android";
            // Only the generic Android branch sets an ad gateway; every other branch leaves
            // adGateway null.
            ad_gateway = DeviceManager.getInstance().isTablet() ? "appandroidtablet" : "appandroidphone";
        }
        addParam("gateway", gateway);
        addParam("adGateway", ad_gateway);

        return params;
    }
}
