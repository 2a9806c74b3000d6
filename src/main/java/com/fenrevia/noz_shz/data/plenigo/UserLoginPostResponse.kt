package com.fenrevia.noz_shz.data.plenigo

import com.google.gson.annotations.SerializedName

/**
 * Answer to a login. All fields default to null, so a successful login with nothing more to
 * report is UserLoginPostResponse().
 */
data class UserLoginPostResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("access_token") val access_token: String? = null,
)
