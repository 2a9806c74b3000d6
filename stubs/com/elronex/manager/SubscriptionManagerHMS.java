// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.manager;

import com.elronex.ElroNex;

/**
 * Subscribes devices that use the Huawei push service. The stand-in has no such service: a
 * token handed in is taken as the subscription.
 */
public class SubscriptionManagerHMS {
    private final ElroNex elroNex;
    private String token;
    private String appId;

    public SubscriptionManagerHMS(ElroNex elroNex) {
        this.elroNex = elroNex;
    }

    /** The push service gave token for appId; the device gets subscribed. */
    public void onTokenReceived(String token, String appId) {
        this.token = token;
        this.appId = appId;
        elroNex.subscribe();
    }

    public String getToken() {
        return token;
    }

    public String getAppId() {
        return appId;
    }
}
