/*
 * Holds the texts of one paywall screen as Gson reads them: headings, body text, three button
 * labels, two link labels and two login error messages. Some labels come with a Boolean Active
 * flag (h2, btn1, btn2, btn3, lnk1), while h1, txt, txt1 and lnk2 have none.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiPaywallScreenOS {
    @Expose
    @SerializedName("h1")
    private String h1;
    @Expose
    @SerializedName("h2")
    private String h2;
    /**
     * Boxed like the other Active flags, so each one is null when its key is missing, and the
     * reader decides what null means.
     */
    @Expose
    @SerializedName("h2Active")
    private Boolean h2Active;
    @Expose
    @SerializedName("txt")
    private String txt;
    @Expose
    @SerializedName("txt1")
    private String txt1;
    @Expose
    @SerializedName("btn1")
    private String btn1;
    @Expose
    @SerializedName("btn1Active")
    private Boolean btn1Active;
    /**
     * Only btn1 carries a price string.
     */
    @Expose
    @SerializedName("btn1Price")
    private String btn1Price;
    @Expose
    @SerializedName("btn2")
    private String btn2;
    @Expose
    @SerializedName("btn2Active")
    private Boolean btn2Active;
    @Expose
    @SerializedName("btn3")
    private String btn3;
    @Expose
    @SerializedName("btn3Active")
    private Boolean btn3Active;
    @Expose
    @SerializedName("lnk1")
    private String lnk1;
    @Expose
    @SerializedName("lnk1Active")
    private Boolean lnk1Active;
    @Expose
    @SerializedName("lnk2")
    private String lnk2;
    @Expose
    @SerializedName("loginErrorNotActivated")
    private String loginErrorNotActivated;
    @Expose
    @SerializedName("loginErrorCredentialsIncorrect")
    private String loginErrorCredentialsIncorrect;
}
