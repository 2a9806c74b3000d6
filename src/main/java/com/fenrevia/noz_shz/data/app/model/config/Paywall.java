/*
 * Immutable paywall configuration, of which Config holds a list. Each instance is built by one
 * 29-argument constructor that assigns every parameter to the public final field of the same name.
 * Nothing here checks or defaults any value, so null Strings and lists reach readers exactly as
 * they came in.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

public class Paywall {

    /**
     * Primitive flags: active, freemiumPaidDefault, showRegInMenu and showLoginInMenu are always
     * true or false, never null.
     */
    public final boolean active;
    public final String method;
    public final String provider;
    public final boolean freemiumPaidDefault;
    public final String inAppAndroidProductIdMonthly;
    /**
     * Kept apart from the single inAppAndroidProductIdMonthly value; the two are independent, and
     * either may be null.
     */
    public final List<String> inAppAndroidProductIds;

    public final boolean showRegInMenu;
    public final boolean showLoginInMenu;

    /**
     * These endpoint and cookie Strings, and timeToLogin and timeToPay below, are stored as raw
     * text, so any numeric use needs parsing by the reader.
     */
    public final String registerUrl;
    public final String passwordUrl;
    public final String webCookieDomain;
    public final String webCookieTrackingId;
    public final String webCookieGlobalId;
    public final String webCookieSessionId;
    public final String timeToLogin;
    public final String timeToPay;
    public final String deviceLimitApi;
    public final String deviceLimitAuthApi;
    public final String apiProxyUserLogin;
    public final String apiProxyAuthToken;
    public final String apiProxyCheckEntitlements;

    /**
     * Holds only a reference to the caller's list; final stops reassignment, not changes to the
     * list's contents.
     */
    public final List<String> allowedEntitlements;
    /**
     * Four separate screen lists, each a List of PaywallScreen; nothing here replaces a null with
     * an empty list.
     */
    public final List<PaywallScreen> screen1;
    public final List<PaywallScreen> screenLogin;
    public final List<PaywallScreen> screenTestmonat;
    public final List<PaywallScreen> screenKauf;

    public final String c1UserPropertyDateOfFirstLogin;
    public final String c1UserPropertyDateOfFirstInstall;

    /**
     * Stored as passed, with no check for null or empty.
     */
    public final List<PianoData> piano;

    /**
     * Parameter order must match the field order exactly. Most neighbours share the type String or
     * List, so a swapped pair compiles and quietly lands in the wrong field.
     */
    public Paywall(boolean active,
                   String method,
                   String provider,
                   boolean freemiumPaidDefault,
                   String inAppAndroidProductIdMonthly,
                   List<String> inAppAndroidProductIds,
                   boolean showRegInMenu,
                   boolean showLoginInMenu,
                   String registerUrl,
                   String passwordUrl,
                   String webCookieDomain,
                   String webCookieTrackingId,
                   String webCookieGlobalId,
                   String webCookieSessionId,
                   String timeToLogin,
                   String timeToPay,
                   String deviceLimitApi,
                   String deviceLimitAuthApi,
                   String apiProxyUserLogin,
                   String apiProxyAuthToken,
                   String apiProxyCheckEntitlements,
                   List<String> allowedEntitlements,
                   List<PaywallScreen> screen1,
                   List<PaywallScreen> screenLogin,
                   List<PaywallScreen> screenTestmonat,
                   List<PaywallScreen> screenKauf,
                   String c1UserPropertyDateOfFirstLogin,
                   String c1UserPropertyDateOfFirstInstall,
                   List<PianoData> piano) {
        this.active = active;
        this.method = method;
        this.provider = provider;
        this.freemiumPaidDefault = freemiumPaidDefault;
        this.inAppAndroidProductIdMonthly = inAppAndroidProductIdMonthly;
        this.inAppAndroidProductIds = inAppAndroidProductIds;
        this.showRegInMenu = showRegInMenu;
        this.showLoginInMenu = showLoginInMenu;
        this.registerUrl = registerUrl;
        this.passwordUrl = passwordUrl;
        this.webCookieDomain = webCookieDomain;
        this.webCookieTrackingId = webCookieTrackingId;
        this.webCookieGlobalId = webCookieGlobalId;
        this.webCookieSessionId = webCookieSessionId;
        this.timeToLogin = timeToLogin;
        this.timeToPay = timeToPay;
        this.deviceLimitApi = deviceLimitApi;
        this.deviceLimitAuthApi = deviceLimitAuthApi;
        this.apiProxyUserLogin = apiProxyUserLogin;
        this.apiProxyAuthToken = apiProxyAuthToken;
        this.apiProxyCheckEntitlements = apiProxyCheckEntitlements;
        this.allowedEntitlements = allowedEntitlements;
        this.screen1 = screen1;
        this.screenLogin = screenLogin;
        this.screenTestmonat = screenTestmonat;
        this.screenKauf = screenKauf;
        this.c1UserPropertyDateOfFirstLogin = c1UserPropertyDateOfFirstLogin;
        this.c1UserPropertyDateOfFirstInstall = c1UserPropertyDateOfFirstInstall;
        this.piano = piano;
    }
}
