/*
 * Configuration entry read by Gson, with each field taken from the JSON key named in its
 * @SerializedName; Config holds a list of these. When a key is missing, the int and boolean fields
 * fall back to 0 or false.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import com.google.gson.annotations.SerializedName;

public class Cmp {
    @SerializedName("accountId")
    public int accountId;
    @SerializedName("propertyId")
    public int propertyId;
    @SerializedName("consentLanguage")
    public String consentLanguage;
    @SerializedName("app")
    public String app;
    @SerializedName("showCmp")
    public boolean showCmp;
    @SerializedName("messageTimeoutInSeconds")
    public int messageTimeoutInSeconds;
    @SerializedName("pmId")
    public String pmId;
    @SerializedName("propertyName")
    public String propertyName;
    @SerializedName("webCookieDomain")
    public String webCookieDomain;
    @SerializedName("webCookieConsent")
    public String webCookieConsent;

    /**
     * The _v2 keys are separate values read alongside the unsuffixed ones, and nothing in this
     * class chooses between the two.
     */
    @SerializedName("propertyId_v2")
    public int propertyId_v2;
    @SerializedName("propertyName_v2")
    public String propertyName_v2;
    @SerializedName("pmId_v2")
    public String pmId_v2
    ;}
