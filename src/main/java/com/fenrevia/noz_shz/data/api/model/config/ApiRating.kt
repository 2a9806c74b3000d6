/*
 * Gson model for a rating prompt: heading, body text, three button labels, a show flag and two
 * integer time values, each null when its key is missing.
 */
package com.fenrevia.noz_shz.data.api.model.config

import com.google.gson.annotations.SerializedName

data class ApiRating(

    @SerializedName("btn1")
    val btn1: String? = null,

    @SerializedName("btn2")
    val btn2: String? = null,

    @SerializedName("btn3")
    val btn3: String? = null,

    @SerializedName("h1")
    val h1: String? = null,

    @SerializedName("show")
    val show: Boolean? = null,

    @SerializedName("time")
    val time: Int? = null,

    @SerializedName("timeReminder")
    val timeReminder: Int? = null,

    @SerializedName("txt")
    val txt: String? = null
)
