/*
 * Holds the result of validating a cockpit configuration: whether it is enabled, plus client id,
 * provider id and name, and a webview redirect URI. The values are exposed only through getters,
 * and toString hands the whole object to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Model for a validate cockpit configuration response
 */
public class C1ValidateCockpitConfigurationResponse {

    private boolean enabled;
    private String client_id;
    private String provider_id;
    private String provider_name;

    private String webview_redirect_uri;


    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    public String getClient_id() {
        return client_id;
    }

    public String getProvider_id() {
        return provider_id;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public String getWebview_redirect_uri() {
        return webview_redirect_uri;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
