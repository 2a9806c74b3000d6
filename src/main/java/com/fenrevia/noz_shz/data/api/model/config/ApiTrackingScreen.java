/*
 * Holds the five text strings of one ApiTracking.screen1 entry as Gson reads them: a heading, two
 * text blocks, a button label and a link label.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiTrackingScreen {
    @Expose
    @SerializedName("h1")
    private String h1;
    @Expose
    @SerializedName("txt1")
    private String txt1;
    @Expose
    @SerializedName("txt2")
    private String txt2;
    @Expose
    @SerializedName("btn1")
    private String btn1;
    @Expose
    @SerializedName("lnk1")
    private String lnk1;
}
