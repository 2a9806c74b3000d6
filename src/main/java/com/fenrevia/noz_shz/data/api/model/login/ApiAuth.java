/*
 * The login service's answer as Gson reads it: one token string.
 */
package com.fenrevia.noz_shz.data.api.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiAuth {
    @Expose
    @SerializedName("token")
    public String token;
}
