package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Froomle's answer to an event batch. A body without "success" leaves it null.
 */
class StatusResponse(
    @Expose
    @SerializedName("success")
    val success: Boolean? = null,
    @Expose
    @SerializedName("message")
    val message: String? = null
)
